/*
 * Contract for components that take an Android Context in setup.
 */
package app.data.manager

import android.content.Context

interface ContextInitializer {
    fun setup(context: Context)
}
