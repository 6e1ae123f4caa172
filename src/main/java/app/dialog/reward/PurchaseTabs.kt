/*
 * Provides two-page content for PurchaseDialog: a ViewPager2 with cover and diamond header tabs
 * kept in step with the selected page. The constructor keeps only the cover URL and the
 * cover-first flag from the Bundle. onDialogCreate must run before bindClickListeners, because it
 * sets the layout, looks up the views, attaches the adapter, registers this object as the page
 * callback and picks the starting page. A header click reaches onTabClick through the dialog's
 * onClick, moves the pager and then comes back as onPageSelected, which restyles the headers. Page
 * contents and click results both pass through tabSwapMap, so pager index 0 is not the page bound
 * as TAB_COVER.
 */
package app.dialog.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.AppConfig
import app.lang.AppInit
import app.util.ImageLoader
import app.modules.purchase.ColorIds
import app.modules.purchase.DrawableIds
import app.modules.purchase.LayoutIds
import app.modules.purchase.ViewIds

/**
 * Tab content for diamond/cover tabs.
 */
class PurchaseTabs(args: Bundle) : PurchaseDialog.TabContent, ViewPager2.OnPageChangeCallback() {

    private var pager: ViewPager2? = null
    private var coverTab: TextView? = null
    private var coverIndicator: View? = null
    private var diamondTab: TextView? = null
    private var diamondIndicator: View? = null
    private var overlayLayout: FrameLayout? = null
    private var coverImage: ImageView? = null

    private var coverUrl: String = ""
    private var coverFirst: Boolean = true

    /**
     * Of the values read here, only coverFirst and coverUrl are stored in fields; the rest stay
     * local to this block.
     */
    init {
        val rewardType = args.getInt(AppInit.getString3(30519), 0)
        val isNewUser = args.getBoolean(AppInit.getString3(30513), false)
        val durationMs = args.getLong(AppInit.getString3(30514), 0L)
        val tempCoverUrl = args.getString(AppInit.getString3(30515), "")
        val tempStart = args.getString(AppInit.getString3(30516), "")
        val tempEnd = args.getString(AppInit.getString3(30517), "")
        val diamondCount = args.getInt(AppInit.getString3(30518), 0)
        val tempDiamondUrl = args.getString(AppInit.getString3(30520), "")
        coverFirst = args.getBoolean(AppInit.getString3(30522), true)
        coverUrl = tempCoverUrl
    }

    /**
     * Both stay 0 until onDialogCreate reads them from resources, so updateTabState is meant to
     * run only after that point.
     */
    private var selectedTextColor: Int = 0
    private var unselectedTextColor: Int = 0

    /**
     * setContentView must come first, or every findViewById below returns null and the null-safe
     * calls after it do nothing.
     */
    override fun onDialogCreate(dialog: PurchaseDialog, savedInstanceState: Bundle?) {
        dialog.setContentView(LayoutIds.rewardDialog)
        overlayLayout = dialog.findViewById(ViewIds.overlayLayout)
        coverImage = dialog.findViewById(ViewIds.coverImage)
        coverTab = dialog.findViewById(ViewIds.coverTab)
        coverIndicator = dialog.findViewById(ViewIds.coverIndicator)
        diamondTab = dialog.findViewById(ViewIds.diamondTab)
        diamondIndicator = dialog.findViewById(ViewIds.diamondIndicator)

        coverTab?.text = tabLabels()[TAB_COVER]
        diamondTab?.text = tabLabels()[TAB_DIAMOND]

        selectedTextColor = dialog.context.resources.getColor(android.R.color.white)
        unselectedTextColor = dialog.context.resources.getColor(ColorIds.accentColor)

        val adapter = TabAdapter(coverUrl)
        // Positions pass through tabSwapMap, so the action on page 0 reports result 1 and page 1
        // reports 0. This path never sends -1, so it never counts as a cancellation.
        adapter.setOnItemClick { position ->
            // The clicked page is reported after mapping it through tabSwapMap()
            when (tabSwapMap()[position]) {
                0 -> dialog.notifyResult(0)
                1 -> dialog.notifyResult(1)
            }
        }
        pager = dialog.findViewById(ViewIds.pager)
        pager?.visibility = View.VISIBLE
        pager?.adapter = adapter
        // The callback is registered before the setCurrentItem calls below, so page selections
        // they cause reach onPageSelected and updateTabState.
        pager?.registerOnPageChangeCallback(this)

        // The same isSupported check chooses which header gets the dark background and whether the
        // first setCurrentItem below animates.
        if (AppConfig.getInstance().isSupported()) {
            coverTab?.setBackgroundResource(DrawableIds.tabBackgroundDark)
            diamondTab?.setBackgroundResource(DrawableIds.tabBackgroundLight)
        } else {
            coverTab?.setBackgroundResource(DrawableIds.tabBackgroundLight)
            diamondTab?.setBackgroundResource(DrawableIds.tabBackgroundDark)
        }

        // With coverFirst, the second call leaves the pager on index 1 without animation.
        // Otherwise it stays on index 0.
        if (coverFirst) {
            coverTab?.setTextColor(selectedTextColor)
            diamondTab?.setTextColor(unselectedTextColor)
            pager?.setCurrentItem(coverTabIndex(), AppConfig.getInstance().isSupported())
            pager?.setCurrentItem(diamondTabIndex(), false)
        } else {
            coverTab?.setTextColor(unselectedTextColor)
            diamondTab?.setTextColor(selectedTextColor)
            pager?.setCurrentItem(coverTabIndex(), AppConfig.getInstance().isSupported())
        }
    }

    /**
     * The listener is the dialog, whose onClick asks isTabClick to choose between onTabClick and
     * cancel.
     */
    override fun bindClickListeners(listener: View.OnClickListener) {
        coverTab?.setOnClickListener(listener)
        diamondTab?.setOnClickListener(listener)
        coverImage?.setOnClickListener(listener)
        overlayLayout?.setOnClickListener(listener)
    }

    /**
     * Only the two headers count, so overlay and cover-image clicks fall through to the dialog's
     * cancel.
     */
    override fun isTabClick(view: View?): Boolean {
        val id = view?.id
        return id == ViewIds.diamondTab || id == ViewIds.coverTab
    }

    /**
     * setCurrentItem with its default smooth scroll triggers onPageSelected, which restyles the
     * headers. Ids other than the two headers return without moving the pager.
     */
    override fun onTabClick(dialog: PurchaseDialog, view: View?) {
        val id = view?.id ?: return
        val targetItem = when (id) {
            ViewIds.diamondTab -> DIAMOND_TAB_INDEX
            ViewIds.coverTab -> COVER_TAB_INDEX
            else -> return
        }
        pager?.setCurrentItem(targetItem)
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        updateTabState(position)
    }

    /**
     * Position 0 marks the cover header as selected and shows its indicator. Every other position
     * marks the diamond header instead.
     */
    private fun updateTabState(position: Int) {
        if (position == COVER_TAB_INDEX) {
            coverTab?.isSelected = true
            coverIndicator?.visibility = View.VISIBLE
            diamondTab?.isSelected = false
            diamondIndicator?.visibility = View.INVISIBLE
            coverTab?.setTextColor(selectedTextColor)
            diamondTab?.setTextColor(unselectedTextColor)
        } else {
            coverTab?.isSelected = false
            coverIndicator?.visibility = View.INVISIBLE
            diamondTab?.isSelected = true
            diamondIndicator?.visibility = View.VISIBLE
            coverTab?.setTextColor(unselectedTextColor)
            diamondTab?.setTextColor(selectedTextColor)
        }
    }

    /**
     * Always supplies exactly two pages, both inflated from the same layout regardless of
     * viewType.
     */
    private class TabAdapter(
        private val coverUrl: String
    ) : RecyclerView.Adapter<TabViewHolder>() {
        private var onItemClick: ((Int) -> Unit)? = null

        fun setOnItemClick(click: (Int) -> Unit) {
            onItemClick = click
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.purchaseTab, parent, false)
            return TabViewHolder(view)
        }

        /**
         * Position 0 maps to 1, so it takes the branch that loads coverUrl. Position 1 maps to
         * TAB_COVER and shows the placeholder drawable.
         */
        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            // The page content is chosen after mapping the position through tabSwapMap()
            val isCoverTab = tabSwapMap()[position] == TAB_COVER

            if (isCoverTab) {
                holder.iconView.setImageResource(DrawableIds.coverPlaceholder)
                holder.titleView.setText(AppInit.getString3(60231))
                holder.actionView.setText(AppInit.getString3(60229))
            } else {
                ImageLoader.loadUrl(holder.iconView!!, coverUrl, false)
                holder.titleView.setText(AppInit.getString3(60232))
                holder.actionView.setText(AppInit.getString3(60230))
            }
            // The listener is replaced on every bind and captures the position it was bound at,
            // which the item click handler then maps.
            holder.actionView.setOnClickListener {
                onItemClick?.invoke(position)
            }
        }

        /**
         * Gives each position its own view type, although onCreateViewHolder inflates the same
         * layout for both.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) VIEW_TYPE_COVER else VIEW_TYPE_DIAMOND
        }

        override fun getItemCount(): Int {
            return TAB_COUNT
        }

        companion object {
            private const val TAB_COUNT = 2
        }
    }

    private class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView = itemView.findViewById<ImageView>(ViewIds.tabIcon)
        val titleView = itemView.findViewById<TextView>(ViewIds.tabTitle)
        val actionView = itemView.findViewById<TextView>(ViewIds.tabAction)
    }

    /**
     * TAB_COVER and TAB_DIAMOND key the labels and page contents, while COVER_TAB_INDEX and
     * DIAMOND_TAB_INDEX are pager positions. The two sets are related only through tabSwapMap.
     */
    companion object {
        private const val TAB_COVER = 0
        private const val TAB_DIAMOND = 1
        private const val VIEW_TYPE_COVER = 1
        private const val VIEW_TYPE_DIAMOND = 2

        private const val COVER_TAB_INDEX = 0
        private const val DIAMOND_TAB_INDEX = 1

        /**
         * Builds a new map on each call, and onDialogCreate calls it once per header.
         */
        fun tabLabels(): Map<Int, String> = mapOf(
            TAB_COVER to AppInit.getString3(60220),
            TAB_DIAMOND to AppInit.getString3(60228)
        )

        fun coverTabIndex(): Int = COVER_TAB_INDEX

        /**
         * Swaps 0 and 1. Both onBindViewHolder and the item click handler use this same map, so a
         * page's contents and the result it reports stay paired.
         */
        fun tabSwapMap(): Map<Int, Int> = mapOf(
            0 to 1,
            1 to 0
        )

        fun diamondTabIndex(): Int = DIAMOND_TAB_INDEX

        fun isSwapEnabled(): Boolean = false
    }
}
