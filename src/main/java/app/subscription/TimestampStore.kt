/*
 * Module keeping last and next sync times, plus a blocking sync wait.
 */
package app.subscription

import app.module.Module

interface TimestampStore : Module {
    var lastSyncTime: Long

    var nextSyncTime: Long

    @Throws(InterruptedException::class)
    fun awaitSync(resetCache: Boolean)
}
