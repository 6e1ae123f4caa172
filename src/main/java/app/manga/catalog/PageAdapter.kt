/*
 * Renders a chapter's pages as a RecyclerView list and appends a footer row after the last page.
 * Each picture row loads its bitmap with Glide and, once it arrives, adds text covers, a mosaic
 * and a privacy mask. setItems copies the pages and appends a footer entry. getItemViewType
 * returns each entry's viewType, and onCreateViewHolder combines it with the adapter-wide
 * mangaViewType: 0 selects the text-cover layouts, and any other value selects the frame layouts.
 * Binding reads the host, privacy, VIP and mask data from DetailStore by bookId, so that data
 * should be stored before rows bind.
 */
package app.manga.catalog

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lang.AppInit
import app.user.UserManager
import app.manga.R
import com.zalratec.manga.model.detail.MangaChapterDetailPicItemInfo as ChapterPicItemInfo
import manga.detail.store.DetailStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evsatia.module_manga.pcywbutil.ui.FrameTextCoverLayout
import com.evsatia.module_manga.pcywbutil.ui.MosaicFrameView
import com.evsatia.module_manga.pcywbutil.ui.MosaicView
import com.evsatia.module_manga.pcywbutil.ui.TextCoverLayout

class PageAdapter : RecyclerView.Adapter<PageAdapter.PageViewHolder> {

    /**
     * Pages in display order. After a non-empty setItems, the last element is the footer entry.
     */
    private var items: MutableList<ChapterPicItemInfo> = mutableListOf()

    private var bookId: String = ""
    /**
     * Set once in the constructor. 0 selects the text-cover picture layout and the text footer;
     * any other value selects the frame picture layout and the box footer.
     */
    private var viewType: Int = 0
    /**
     * Read when a row binds, so rows bound before setTapListener keep the callback they already
     * received, possibly null.
     */
    private var tapCallback: (()->Unit)? = null
    /**
     * Read only when a bitmap finishes loading, to decide whether the text cover is drawn over it.
     */
    private var showMask: Boolean = true

    constructor(bookId: String, mangaViewType: Int) : super() {
        this.bookId = bookId
        viewType = mangaViewType
    }

    /**
     * Returns null instead of throwing for a position at or past the end. onBindViewHolder then
     * resets the holder, and getItemViewType falls back to 0.
     */
    fun getItem(position: Int): ChapterPicItemInfo? {
        if(position >= items.size) {
            return null
        }
        return items[position]
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val chapterPicInfo = getItem(position)
        if(chapterPicInfo == null) {
            holder.reset()
            return
        }
        chapterPicInfo.apply {
            // 0: picture page, -1: footer
            when(chapterPicInfo.viewType) {
                0 -> {
                    // When no episode detail is stored, the host part is dropped and picUri is
                    // loaded as given.
                    val picDetailInfo = DetailStore.instance.getEpisodeDetail(bookId)
                    val uriHost = picDetailInfo?.host ?: ""
                    val loadUri = uriHost + this.picUri
                    val privacyMask = DetailStore.instance.getBookInfo(bookId).isPrivacyLocked
                    // The image view takes the page's width and height before the bitmap arrives,
                    // so the row already has its final size while loading.
                    holder.imgContent.layoutParams.height = this.height
                    holder.imgContent.layoutParams.width = this.width
                    // These tags record the position and URL this holder was last bound to. The
                    // Glide callback checks them so a bitmap that arrives after the holder was
                    // rebound is not shown.
                    holder.imgContent.setTag(R.id.rv_item_tag_id, position)
                    holder.imgContent.setTag(R.id.rv_item_tag_id_b, loadUri)
                    holder.label.text = "" + position
                    // Until the bitmap arrives, the image stays hidden and the row shows its
                    // position number. Cover and mosaic are cleared with show=false so a recycled
                    // holder drops the overlays from its previous page.
                    holder.imgContent.visibility = View.INVISIBLE
                    holder.label.visibility = View.VISIBLE
                    holder.bindCover(false, this.width, this.height, this.rawWidth, this.rawHeight, this.comicId)
                    holder.bindMosaic(false, this.width, this.height, this.rawWidth, this.rawHeight, this.comicId, tapCallback)
                    // Position 0 is never masked; see TextCoverViewHolder.bindPrivacy.
                    holder.bindPrivacy(position, privacyMask)

                    // DiskCacheStrategy.DATA keeps the downloaded source data on disk.
                    // SimpleTarget without a size asks Glide for the original dimensions.
                    Glide.with(holder.itemView.context).asBitmap()
                        .load(loadUri)
                        .apply(
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // Results that arrive after the list has been emptied are ignored.
                                if (itemCount <= 0) {
                                    return
                                }
                                val tag = holder.imgContent.getTag(R.id.rv_item_tag_id) as Int
                                val tagUri = holder.imgContent.getTag(R.id.rv_item_tag_id_b) as String
                                // Both checks must pass. For example, a holder bound for position
                                // 3 and then rebound to position 7 has tag 7, so the late bitmap
                                // for 3 is discarded. adapterPosition is also NO_POSITION once the
                                // holder is detached.
                                if (tag == holder.adapterPosition
                                        && TextUtils.equals(tagUri, loadUri)) {
                                    holder.imgContent.visibility = View.VISIBLE
                                    holder.label.visibility = View.GONE
                                    holder.imgContent.setImageBitmap(null)
                                    holder.imgContent.setImageBitmap(resource)
                                    if(showMask) {
                                        holder.bindCover(true, chapterPicInfo.width, chapterPicInfo.height, chapterPicInfo.rawWidth, chapterPicInfo.rawHeight, chapterPicInfo.comicId)
                                    } else {
                                        holder.bindCover(false, chapterPicInfo.width, chapterPicInfo.height, chapterPicInfo.rawWidth, chapterPicInfo.rawHeight, chapterPicInfo.comicId)
                                    }
                                    // The mosaic is drawn only when the user has no active VIP and
                                    // the book is not VIP-only. If either check is true, it stays
                                    // hidden.
                                    val isUserVip = UserManager.instance.isVipActive()
                                    val isVipOnlyBook  = DetailStore.instance.isVipOnly(bookId)
                                    if(isUserVip || isVipOnlyBook) {
                                        holder.bindMosaic(false, chapterPicInfo.width, chapterPicInfo.height, chapterPicInfo.rawWidth, chapterPicInfo.rawHeight, chapterPicInfo.comicId, tapCallback)
                                    } else {
                                        holder.bindMosaic(true, chapterPicInfo.width, chapterPicInfo.height, chapterPicInfo.rawWidth, chapterPicInfo.rawHeight, chapterPicInfo.comicId, tapCallback)
                                    }


                                }
                            }
                        })
                }
                -1 -> {
                    // The cast relies on onCreateViewHolder returning a FooterViewHolder for view
                    // type -1.
                    val footer = (holder as FooterViewHolder).footer
                    // The footer text is the app string from getString3, formatted with the
                    // entry's comicId.
                    val footerResult = String.format(AppInit.getString3(30554), this.comicId
                    )
                    footer.text = footerResult
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        // The result is discarded, so this call has no effect.
        System.currentTimeMillis()
        // Footer rows take the box layout for non-zero mangaViewType and the text layout for 0.
        if(viewType == -1) {
            if(this.viewType != 0) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_pagevh_box, parent, false)
                return FooterViewHolder(bookId, v)
            } else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_pagevh_text, parent, false)
                return FooterViewHolder(bookId, v)
            }
        }
        // Every view type other than -1 gets a picture holder.
        if(this.viewType != 0) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_pagevh_frame, parent, false)
            return FrameViewHolder(bookId, v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_pagevh_cover, parent, false)
            return TextCoverViewHolder(bookId, v)
        }


    }

    /**
     * Holders read tapCallback at bind time, so only rows bound after this call use the new
     * callback.
     */
    fun setTapListener(tap: () -> Unit) {
        tapCallback = tap
    }

    /**
     * Same as setTapListener, under a second name.
     */
    fun setOnMosaicTap(tap: () -> Unit) = setTapListener(tap)

    /**
     * Affects only bitmaps that finish loading after this call. Rows already shown keep their
     * cover state until they rebind.
     */
    fun setShowMask(show: Boolean) {
        showMask = show
    }

    /**
     * Replaces the contents without notifying the RecyclerView, so the caller has to trigger the
     * refresh.
     */
    fun setItems(newData: List<ChapterPicItemInfo>) {
        items.clear()
        items.addAll(newData)
        // An empty input gets no footer, so getItemCount is 0 instead of 1.
        if(items.size > 0) {
            val last = items.last()
            // The footer entry is built from the last page's episodeId plus an app string, with -1
            // and empty values in its other fields.
            val lastFooter =  ChapterPicItemInfo(
                last.episodeId + AppInit.getString3(30532),
                last.episodeId,
                -1,-1, -1, -1, "", "", "", -1)
            items.add(lastFooter)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Out-of-range positions report type 0, the picture type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return 0
        return item.viewType
    }


    /**
     * Picture holder for mangaViewType 0. Besides the image and label, it owns a text cover, a
     * mosaic and a privacy mask, each found by id and handled through null-safe calls.
     */
    class TextCoverViewHolder : PageViewHolder  {
        private var textCover: TextCoverLayout? = null
        private var mosaicView: MosaicView? = null
        private var maskView: View? = null
        constructor(bookId: String, itemView: View) : super(bookId, itemView) {
            textCover = itemView.findViewById(R.id.text_cover)
            mosaicView = itemView.findViewById(R.id.mosaic_view)
            maskView = itemView.findViewById(R.id.privacy_mask)
        }

        override fun reset() {
            super.reset()
            // Clears the previous bitmap so a holder reset for an out-of-range position shows
            // nothing.
            imgContent?.setImageResource(android.R.color.transparent)
        }

        override fun bindPrivacy(position: Int, locked: Boolean) {
            super.bindPrivacy(position, locked)
            // The first page always stays unmasked; later pages are masked only when the book is
            // privacy-locked. With a locked book, position 0 is visible and position 1 is covered.
            if(position == 0 || !locked) {
                maskView?.visibility = View.GONE
            } else {
                maskView?.visibility = View.VISIBLE
            }
        }

        override fun bindMosaic(
            show: Boolean,
            viewWidth: Int,
            viewHeight: Int,
            picWidth: Int,
            picHeight: Int,
            id: String,
            tap: (() -> Unit)?
        ) {
            super.bindMosaic(show, viewWidth, viewHeight, picWidth, picHeight, id, tap)
            // Hiding returns before the store is read, which is the path onBindViewHolder takes
            // before every load.
            if(!show) {
                mosaicView?.visibility = View.GONE
                return
            }
            val find = DetailStore.instance.getEpisodeDetail(bookId)
            // With no episode detail, no mask map, or no entry for this id, the mosaic keeps its
            // earlier visibility; onBindViewHolder's show=false call has already hidden it.
            if(find == null) {
                return
            } else {
                val maskPrivacyResult = find.textPrivacyMaskMap ?: return
                val fmap = maskPrivacyResult?.get(id) ?: return
                mosaicView?.visibility = View.VISIBLE
                // The mosaic gets the displayed size, the raw picture size and the region list for
                // this id.
                mosaicView?.showMosaic(
                    viewWidth,
                    viewHeight,
                    picWidth,
                    picHeight,
                    fmap.list
                )
                // The listener captures the tap passed in at bind time. A null tap makes the click
                // do nothing.
                mosaicView?.setOnMosaicClickListener {
                    tap?.invoke()
                }
            }
        }

        override fun bindCover(
            show: Boolean,
            width: Int,
            height: Int,
            picWidth: Int,
            picHeight: Int,
            chapterId: String
        ) {
            super.bindCover(show, width, height, picWidth, picHeight, chapterId)
            if(!show) {
                textCover?.visibility = View.GONE
                return
            }
            textCover?.visibility = View.VISIBLE
            // The cover is sized to the same width and height as the image view beneath it.
            textCover?.layoutParams?.height = height
            textCover?.layoutParams?.width = width
            val downloadMapResult = DetailStore.instance.getDownloadMap(bookId)
            // The cover is hidden when the book has no download map, the map is empty, or it has
            // no non-empty list for chapterId.
            if(downloadMapResult == null || downloadMapResult.isEmpty()) {
                textCover?.visibility = View.GONE
                return
            }
            val dlist = downloadMapResult?.get(chapterId) ?: null
            if(dlist == null || dlist?.isEmpty() == true) {
                textCover?.visibility = View.GONE
                return
            }
            textCover?.showTextCover(
                width, height, picWidth, picHeight, downloadMapResult?.get(chapterId)
            )
        }

    }

    /**
     * Picture holder for non-zero mangaViewType. It follows the same cover and mosaic rules as
     * TextCoverViewHolder but uses the frame views, and it does not override bindPrivacy, so its
     * rows are never masked.
     */
    class FrameViewHolder : PageViewHolder  {
        private var frameCover: FrameTextCoverLayout? = null
        private var mosaicFrame: MosaicFrameView? = null
        constructor(bookId: String, itemView: View) : super(bookId, itemView) {
            frameCover = itemView.findViewById(R.id.text_cover)
            mosaicFrame = itemView.findViewById(R.id.mosaic_frame)
        }

        override fun reset() {
            super.reset()
            imgContent?.setImageResource(android.R.color.transparent)
        }

        override fun bindMosaic(
            show: Boolean,
            viewWidth: Int,
            viewHeight: Int,
            picWidth: Int,
            picHeight: Int,
            id: String,
            tap: (() -> Unit)?
        ) {
            super.bindMosaic(show, viewWidth, viewHeight, picWidth, picHeight, id, tap)
            if(!show) {
                mosaicFrame?.visibility = View.GONE
                return
            }
            // As in TextCoverViewHolder, a missing detail, map or entry leaves the frame mosaic as
            // the earlier show=false call left it.
            val find = DetailStore.instance.getEpisodeDetail(bookId)
            if(find == null) {
                return
            } else {
                val maskPrivacyResult = find.textPrivacyMaskMap ?: return
                val fmap = maskPrivacyResult?.get(id) ?: return
                mosaicFrame?.visibility = View.VISIBLE
                mosaicFrame?.showMosaic(
                    viewWidth,
                    viewHeight,
                    picWidth,
                    picHeight,
                    fmap.list
                )
                mosaicFrame?.setOnMosaicClickListener {
                    tap?.invoke()
                }
            }
        }

        override fun bindCover(
            show: Boolean,
            width: Int,
            height: Int,
            picWidth: Int,
            picHeight: Int,
            chapterId: String
        ) {
            super.bindCover(show, width, height, picWidth, picHeight, chapterId)
            if(!show) {
                frameCover?.visibility = View.GONE
                return
            }
            frameCover?.visibility = View.VISIBLE
            frameCover?.layoutParams?.height = height
            frameCover?.layoutParams?.width = width
            val downloadMapResult = DetailStore.instance.getDownloadMap(bookId)
            // The cover is hidden unless the book's download map has a non-empty list for
            // chapterId.
            if(downloadMapResult == null || downloadMapResult.isEmpty()) {
                frameCover?.visibility = View.GONE
                return
            }
            val dlist = downloadMapResult?.get(chapterId) ?: null
            if(dlist == null || dlist?.isEmpty() == true) {
                frameCover?.visibility = View.GONE
                return
            }
            frameCover?.showTextCover(
                width, height, picWidth, picHeight, downloadMapResult?.get(chapterId)
            )
        }

    }

    /**
     * Base holder shared by picture and footer rows. It looks up the image and label views by id,
     * and its bind hooks and reset do nothing, so each subclass overrides only the parts its
     * layout has.
     */
    open class PageViewHolder : RecyclerView.ViewHolder {
        val bookId: String
        val imgContent = itemView.findViewById<ImageView>(R.id.img_content)
        val label = itemView.findViewById<TextView>(R.id.tv_label)
        constructor(bookId: String, itemView: View) : super(itemView) {
            this.bookId = bookId
        }

        open fun bindCover(
            show: Boolean,
            viewWidth: Int,
            viewHeight: Int,
            picWidth: Int,
            picHeight: Int,
            chapterId: String
        ) {}


        open fun bindMosaic(
            show: Boolean,
            viewWidth: Int,
            viewHeight: Int,
            picWidth: Int,
            picHeight: Int,
            mangaPrivacyMaskState: String,
            tap: (() -> Unit)?
        ) {
        }

        open fun bindPrivacy(position: Int, locked: Boolean) {

        }


        open fun reset() { }
    }

    /**
     * Footer holder. It only exposes the footer text view, and its reset adds nothing to the base
     * no-op.
     */
    class FooterViewHolder : PageViewHolder {
        val footer = itemView.findViewById<TextView>(R.id.tv_footer)
        constructor(bookId: String, itemView: View) : super(bookId, itemView) {
        }

        override fun reset() {
            super.reset()
        }
    }
}
