/*
 * Callback contract for showing a task dialog from a FragmentActivity.
 */
package app.task.dialog

import androidx.fragment.app.FragmentActivity

interface TaskDialogShower {
    fun showDialog(dialog: FragmentActivity)
}
