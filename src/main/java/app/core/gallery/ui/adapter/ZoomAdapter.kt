package app.core.gallery.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import gallery.model.GalleryPreviewRVInfo

/**
 * The preview's zoom pager: one full-size picture per page. A tap on a picture hands its item id to
 * the item's onVpContentTaped, which the preview turns into showing or hiding its bars.
 */
class ZoomAdapter : RecyclerView.Adapter<ZoomAdapter.ZoomHolder>() {
    private val items = mutableListOf<GalleryPreviewRVInfo>()

    fun setItems(list: List<GalleryPreviewRVInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoomHolder {
        // ViewPager2 needs pages that fill it.
        val view = ImageView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        return ZoomHolder(view)
    }

    override fun onBindViewHolder(holder: ZoomHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView as ImageView
        ImageLoader.loadUrlResizedPlain(view, item.url, item.originWidth, item.originHeight)
        view.setOnClickListener { item.onVpContentTaped(item.itemId) }
    }

    class ZoomHolder(view: ImageView) : RecyclerView.ViewHolder(view)
}
