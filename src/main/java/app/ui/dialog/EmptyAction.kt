/*
 * Provides one shared no-op function object for any place that expects a () -> Unit.
 */
package app.ui.dialog

object EmptyAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
