package app.me

import com.evsatia.roamboxpro.R

/** R layouts used by BrowseHistoryAdapter, LinkedActivity, MeFragment, PurchaseItemAdapter and others. */
object LayoutResources {
    @JvmField val item_content_list = R.layout.item_content_list
    @JvmField val item_date_list = R.layout.item_date_list
    @JvmField val meFragmentLayout = R.layout.me_fragment_layout
    @JvmField val meListItemLayout = R.layout.me_list_item_layout
    @JvmField val me_activity_link = R.layout.me_activity_link
    @JvmField val me_activity_report = R.layout.me_activity_report
    @JvmField val purchaseRecordItem = R.layout.purchase_record_item
    @JvmField val recentHistoryItemLayout = R.layout.recent_history_item_layout
}
