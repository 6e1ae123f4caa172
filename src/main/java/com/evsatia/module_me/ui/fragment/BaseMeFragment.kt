package com.evsatia.module_me.ui.fragment

import com.evsatia.bizlibrary.architecture.BaseExtFragment

/**
 * Base of the "me" pages: a page reloads its data each time it becomes visible again.
 */
abstract class BaseMeFragment : BaseExtFragment() {

    /** Binds the paging state views; BaseVp2Fragment calls it once its views are found. */
    open fun attachPaging() {}

    override fun onVisible() {
        super.onVisible()
        refreshData()
    }
}
