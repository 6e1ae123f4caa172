/*
 * Exposes a single yes-or-no availability check on a module.
 */
package app.video.callback

import app.module.Module

interface VideoStateChecker : Module {
    fun isAvailable(): Boolean
}
