package app.task.dialog

import f.m.d.d

/**
 * Single-method contract for handing a dialog to whoever displays it.
 */
interface TaskDialogShower {
    fun showDialog(dialog: d)
}
