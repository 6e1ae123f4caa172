package app.core.gallery.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import gallery.model.GalleryPreviewRVInfo

/**
 * The preview's row of thumbnails. A tap marks the thumbnail as selected and hands its item id and
 * position to the item's onSelected, which the preview turns into the large picture.
 */
class GalleryThumbAdapter : RecyclerView.Adapter<GalleryThumbAdapter.ThumbHolder>() {
    private val items = mutableListOf<GalleryPreviewRVInfo>()
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setItems(list: List<GalleryPreviewRVInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbHolder {
        val view = ImageView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(THUMB_WIDTH, THUMB_HEIGHT)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return ThumbHolder(view)
    }

    override fun onBindViewHolder(holder: ThumbHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView as ImageView
        ImageLoader.loadUrlResized(view, item.url, THUMB_WIDTH, THUMB_HEIGHT)
        view.isSelected = position == selectedPosition
        // The selected thumbnail shows in full, the others dimmed.
        view.alpha = if (view.isSelected) 1f else 0.5f
        view.setOnClickListener {
            val old = selectedPosition
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            selectedPosition = pos
            notifyItemChanged(old)
            notifyItemChanged(pos)
            items[pos].onSelected(items[pos].itemId, pos)
        }
    }

    class ThumbHolder(view: ImageView) : RecyclerView.ViewHolder(view)

    companion object {
        private const val THUMB_WIDTH = 150
        private const val THUMB_HEIGHT = 200
    }
}
