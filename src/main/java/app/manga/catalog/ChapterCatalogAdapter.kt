/*
 * Lists a book's chapters and shows each one's number, translated state and VIP flag, plus its
 * unlock state: purchased, diamond price, coupon icon or a coupon countdown. Purchase and lock
 * state is read at bind time from DetailStore and from the chapter navigator's lock end times.
 * Countdowns are measured against PausableTimer's session time. The highlighted row is tracked by
 * selectedPosition and by the last holder bound at it, and only selectChapter or
 * selectChapterInOrder move it. displayOrder decides how a tapped position maps back to a chapter
 * index.
 */
package app.manga.catalog

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.util.ImageLoader
import ui.click.ClickDebouncer
import app.core.manga.CommonIds
import app.core.manga.CommonLayouts
import app.core.manga.ResColors
import app.manga.bookinfo.MangaBookCatalogInfo
import app.manga.bookinfo.MangaBookInfo as MangaBookDetailInfo
import manga.detail.store.DetailStore
import reader.chapter.ChapterNavigator

class ChapterCatalogAdapter(
    bookId: String,
    data: List<MangaBookCatalogInfo>,
    private val onChapterTapped: (Int, MangaBookCatalogInfo) -> Unit
) : RecyclerView.Adapter<ChapterCatalogAdapter.ChapterViewHolder>() {

    class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: ConstraintLayout = itemView.findViewById(CommonIds.clRoot)
        val chapterNameView: TextView = itemView.findViewById(CommonIds.rcyTvChapterName)
        val chapterIndexView: TextView = itemView.findViewById(CommonIds.rcyTvChapterListOrder)
        val vipFlagView: ImageView = itemView.findViewById(CommonIds.rcyIvChapterListVipFlag)
        val translatedView: TextView = itemView.findViewById(CommonIds.rcyTvChapterTranslated)
        val diamondIconView: ImageView = itemView.findViewById(CommonIds.rcyIvChapterListColorDiamond)
        val diamondDescView: TextView = itemView.findViewById(CommonIds.rcyTvChapterDiamondDesc)
        val diamondPurchasedView: TextView = itemView.findViewById(CommonIds.rcyTvDiamondPurchased)
        val dividerView: View = itemView.findViewById(CommonIds.rcyView)
        val couponsIconView: ImageView = itemView.findViewById(CommonIds.rcyIvChapterCoupons)
        val splitView: TextView = itemView.findViewById(CommonIds.tvSplit)

        fun resetSelection() {
            rootLayout.isSelected = false
            chapterNameView.setTextColor(Color.BLACK)
        }

        fun hideDiamondInfo() {
            diamondDescView.visibility = View.GONE
            diamondIconView.visibility = View.GONE
        }

        fun hideCouponInfo() {
            couponsIconView.visibility = View.GONE
            splitView.visibility = View.GONE
        }

        fun showDiamondPrice(price: Long, iconUrl: String) {
            diamondDescView.visibility = View.VISIBLE
            diamondIconView.visibility = View.VISIBLE
            diamondDescView.text = price.toString()
            diamondPurchasedView.visibility = View.GONE
            ImageLoader.loadUrlSimple(diamondIconView, iconUrl)
        }

        fun showCoupon(split: String, iconUrl: String, showSplit: Boolean) {
            couponsIconView.visibility = View.VISIBLE
            if (showSplit) {
                splitView.visibility = View.VISIBLE
                splitView.text = split
            } else {
                splitView.visibility = View.GONE
            }
            ImageLoader.loadUrlSimple(couponsIconView, iconUrl)
        }
    }

    private val chapters: MutableList<MangaBookCatalogInfo> = mutableListOf()
    private var bookId: String = ""
    private var bookPurchased: Boolean = true
    private var splitText: String = ""
    private var countdownFormat: String = ""

    private var selectedPosition: Int = 0
    private var displayOrder: Int = 1
    private var selectedHolder: ChapterViewHolder? = null

    init {
        // A book missing from DetailStore counts as bookPurchased = true, the same as onlyForVip
        // being true. The two localized strings are fetched once here instead of on every bind.
        this.bookId = bookId
        val book: MangaBookDetailInfo? = DetailStore.instance.getBookInfo(bookId)
        this.bookPurchased = book?.onlyForVip ?: true
        chapters.clear()
        chapters.addAll(data)
        splitText = AppInit.getString3(30276)
        countdownFormat = AppInit.getString3(30289)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(CommonLayouts.manga_recyclerview_repeat_item2,parent,false)
        return ChapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val chapter: MangaBookCatalogInfo = chapters[position]

        holder.chapterNameView.text = "${AppInit.getString3(60245)} ${chapter.episodeId}"

        // The divider is hidden on the first row, the selected row and the row below it; with
        // selectedPosition 3, rows 0, 3 and 4 have no divider.
        if (selectedPosition + 1 == position || position == selectedPosition || position == 0) {
            holder.dividerView.visibility = View.GONE
        } else {
            holder.dividerView.visibility = View.VISIBLE
        }

        if (position == selectedPosition) {
            holder.rootLayout.isSelected = true
            // Remembered so the next selection change can reset this row's look directly, because
            // the notify calls only rebind the new position and the row after it.
            selectedHolder = holder
            holder.chapterNameView.setTextColor(holder.itemView.context.resources.getColor(ResColors.brand_color))
        } else {
            holder.rootLayout.isSelected = false
            holder.chapterNameView.setTextColor(Color.BLACK)
        }

        holder.chapterIndexView.text = chapter.episodeId

        if (chapter.isTranslated) {
            holder.translatedView.isSelected = true
            holder.translatedView.setTextColor(holder.itemView.context.resources.getColor(ResColors.text_color))
            holder.translatedView.text =AppInit.getString3(60007)
        } else {
            holder.translatedView.isSelected = false
            holder.translatedView.setTextColor(holder.itemView.context.resources.getColor(ResColors.info_bg_color))
            holder.translatedView.text = AppInit.getString3(60008)
        }

        // isVipOnly is true only when unlockCondition is 0 or 1 and bookPurchased is false. In
        // that case the flag is made INVISIBLE, which keeps its space, and both the purchased
        // label and the price are skipped below.
        val isVip: Boolean = chapter.unlockCondition == 0 || chapter.unlockCondition == 1
        val isVipOnly: Boolean
        if (!isVip || bookPurchased) {
            holder.vipFlagView.visibility = View.VISIBLE
            isVipOnly = false
        } else {
            holder.vipFlagView.visibility = View.INVISIBLE
            isVipOnly = true
        }

        // Any one of three sources is enough: the chapter's own flag, a whole-book purchase in
        // DetailStore, or the episode id in the book's unlocked set.
        val isPurchased: Boolean = chapter.hasPurchased ||
                DetailStore.instance.isPurchased(bookId) ||
                DetailStore.instance.getUnlockedEpisodeIds(chapter.bookId).contains(chapter.episodeId)

        // Reset first because holders are recycled, and a row bound earlier as purchased or
        // counting down would otherwise keep the label.
        holder.diamondPurchasedView.visibility = View.GONE
        if (isPurchased && !isVipOnly) {
            holder.diamondPurchasedView.text = AppInit.getString3(60265)
            holder.diamondPurchasedView.visibility = View.VISIBLE
            holder.hideDiamondInfo()
            holder.hideCouponInfo()
        }

        // Passed to showCoupon so the separator text appears only when a price sits beside the
        // coupon icon.
        var priceVisible: Boolean = false
        if (!isPurchased && chapter.purchaseInfo != null && !isVipOnly) {
            priceVisible = true
            val url = "" + chapter.host + chapter.purchaseInfo?.currencyIcon?.filePath
            holder.showDiamondPrice(chapter.purchaseInfo!!.price, url)
        } else {
            holder.hideDiamondInfo()
        }

        if (chapter.unlockCouponsInfo.supportCoupons && !isPurchased) {
            // Throws if the book's detail holder has no chapter navigator, so the navigator must
            // exist before a coupon chapter is bound.
            val navigator: ChapterNavigator = DetailStore.instance.getDetailHolder(bookId).chapterNavigator!!
            val lockTime: Long = navigator.chapterStatus.lockEndTimes[chapter.episodeId] ?: 0L
            var limitedFlag: Boolean = chapter.unlockCouponsInfo.isUnlockedByCoupons || lockTime > 0L
            // Coupon-unlocked chapters count down to the coupon's invalidTime and the others to
            // the lock time. For example, an end time of 9,000,000 against a session time of
            // 3,600,000 shows the countdown. An end time at or before the session time falls
            // through to the coupon icon.
            val limitedEndTime: Long = if (chapter.unlockCouponsInfo.isUnlockedByCoupons) {
                chapter.unlockCouponsInfo.invalidTime
            } else {
                lockTime
            }
            if (limitedFlag && limitedEndTime > PausableTimer.instance.sessionTime) {
                holder.hideDiamondInfo()
                holder.hideCouponInfo()
                val countdownText = CountdownFormatter.formatCountdown(countdownFormat, limitedEndTime)
                holder.diamondPurchasedView.text = AppInit.getString3(60267) + countdownText
                holder.diamondPurchasedView.visibility = View.VISIBLE
            } else {
                val couponsUrl = "" + chapter.unlockCouponsInfo.iconUrl
                holder.showCoupon(splitText, couponsUrl, priceVisible)
            }
        } else {
            holder.hideCouponInfo()
        }

        // The old listener is dropped before the new one captures this bind's position and
        // chapter.
        holder.itemView.setOnClickListener(null)
        holder.itemView.setOnClickListener {
            if (!ClickDebouncer.checkDebounce(it)) {
                var clickedIndex = position
                // When displayOrder is 0 the reported index is mirrored: with 10 items, position 2
                // reports index 7. The chapter passed along is still the one bound at position 2.
                if (displayOrder == 0) {
                    clickedIndex = itemCount - 1 - position
                }
                onChapterTapped(clickedIndex, chapter)
            }
        }
    }

    /**
     * Nothing is redrawn until some row has been bound as selected. The previous holder is then
     * reset in place, and the new position and the row after it are rebound, because that row's
     * divider depends on the selection. With forceRefresh false, only the stored position changes,
     * and it shows on the next bind.
     */
    fun selectChapter(chapterIndex: Int, forceRefresh: Boolean = true) {
        selectedPosition = chapterIndex
        if (selectedHolder != null) {
            selectedHolder?.resetSelection()
            val nextPosition = selectedPosition + 1
            if (forceRefresh) {
                if (nextPosition <= itemCount) {
                    notifyItemRangeChanged(selectedPosition, 2)
                } else {
                    notifyItemChanged(selectedPosition)
                }
            }
        }
    }

    /**
     * Works like selectChapter, but also stores the order that maps tapped positions back to
     * chapter indices.
     */
    fun selectChapterInOrder(chapterIndex: Int, order: Int, forceRefresh: Boolean = true) {
        selectedPosition = chapterIndex
        displayOrder = order
        if (selectedHolder != null) {
            selectedHolder?.resetSelection()
            val nextPosition = selectedPosition + 1
            if (forceRefresh) {
                if (nextPosition <= itemCount) {
                    notifyItemRangeChanged(selectedPosition, 2)
                } else {
                    notifyItemChanged(selectedPosition)
                }
            }
        }
    }

    fun setDisplayOrder(order: Int) {
        displayOrder = order
    }

    /**
     * No notify call is made here, so the new list appears only when the adapter is next
     * refreshed.
     */
    fun setChapters(data: List<MangaBookCatalogInfo>) {
        chapters.clear()
        chapters.addAll(data)
    }

    companion object CountdownFormatter {
        /**
         * Splits the time left until endTime into whole hours and minutes and fills them into
         * format, which takes two integer arguments. For example, 5,430,000 ms left is 5430 s,
         * which gives 1 hour and 30 minutes. A non-positive endTime, or one already passed, gives
         * 0 and 0.
         */
        fun formatCountdown(format: String, endTime: Long): String {
            val pausableTimer: PausableTimer = PausableTimer.Companion.instance
            val sessionTime: Long = pausableTimer.sessionTime
            val timeLeft = endTime - sessionTime
            val text: String

            if (endTime > 0L && timeLeft > 0L) {
                // Calculate hours and minutes
                val totalSeconds = (timeLeft / 1000).toInt()
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60

                text = String.format(format, hours, minutes)
            } else {
                // Fallback to zero time
                text = String.format(format, 0, 0)
            }

            return text
        }
    }
}
