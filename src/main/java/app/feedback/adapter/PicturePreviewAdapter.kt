/*
 * Shows picked image Uris in a list. Each row loads its image with Glide and hands its action icon
 * to the base class's click listener for that position.
 */
package app.feedback.adapter

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.me.IdResources
import app.me.adapter.BaseListAdapter
import app.stack.adapter.BaseViewHolder
import com.bumptech.glide.Glide

class PicturePreviewAdapter(context: Context, layoutResId: Int, data: List<Uri>) : BaseListAdapter<Uri>(context, layoutResId, data) {
    var uris: MutableList<Uri> = ArrayList()

    init {
        this.context = context
        this.layoutId = layoutResId
        // The cast keeps the very list the caller passed in, so changes made to that list appear
        // at the next bind.
        uris = data as MutableList<Uri>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = inflateItemView(parent, layoutId)
        return PictureViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewHolder = holder as PictureViewHolder
        viewHolder.bindImage(uris[position])
        // Only the action icon gets the listener, built with the position at bind time.
        viewHolder.actionView.setOnClickListener(ItemClickListener(position))
    }

    class PictureViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val imageView = itemView.findViewById<ImageView>(IdResources.pictureImage)
        val actionView = itemView.findViewById<ImageView>(IdResources.pictureAction)

        fun bindImage(uri: Uri) {
            // Glide ties the load to the image view, so a recycled row's earlier request is
            // replaced by this one.
            Glide.with(imageView).load(uri).into(imageView)
        }
    }


}
