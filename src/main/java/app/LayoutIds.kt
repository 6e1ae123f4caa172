package app

import com.evsatia.roamboxpro.R

/** R layouts used by CategoryAdapter, ConfirmDialog2, LoadingDialog, MessageDialog and others. */
object LayoutIds {
    @JvmField val categoryItem = R.layout.category_item
    @JvmField val confirmDialog2 = R.layout.confirm_dialog2
    @JvmField val loadingDialog = R.layout.loading_dialog
    @JvmField val messageDialog = R.layout.message_dialog
    @JvmField val updateDialog = R.layout.update_dialog
}
