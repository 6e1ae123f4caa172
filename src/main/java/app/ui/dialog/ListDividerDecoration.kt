package app.ui.dialog

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The divider drawn between the rows of the record lists (diamond recharges, points exchanges), in the given
 * orientation; setDrawable picks its look.
 */
class ListDividerDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)
