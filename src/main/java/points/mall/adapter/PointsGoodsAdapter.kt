/*
 * Binds a list of MelnoVikItemState entries into goods rows, each showing an image loaded from a
 * URL, a description and a point cost. onCreateViewHolder inflates the row, GoodsViewHolder looks
 * up its views once, and onBindViewHolder fills them and sets a click listener. A tap goes through
 * handleItemClick, which drops it if ClickDebouncer reports it came too soon, and otherwise passes
 * the holder's current position and the bound item to onItemTaped.
 */
package points.mall.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.base.BaseListAdapter
import app.stack.adapter.BaseViewHolder
import app.util.ImageLoader
import points.mall.state.MelnoVikItemState
import store.LayoutIds
import store.ViewIds
import ui.click.ClickDebouncer

class PointsGoodsAdapter(
    mContext: Context,
    dataList: List<MelnoVikItemState>,
    val onItemTaped: (Int, MelnoVikItemState) -> Unit
) :

    BaseListAdapter<MelnoVikItemState, PointsGoodsAdapter.GoodsViewHolder>(mContext, LayoutIds.pointsGoodsItem, dataList) {

    private fun handleItemClick(
        viewHolder: GoodsViewHolder,
        item: MelnoVikItemState,
        view: View
    ) {
        // Ignore taps that come too quickly after the previous one
        if (ClickDebouncer.checkDebounce(view)) {
            return
        }

        // adapterPosition is read at tap time, so it follows any moves since binding; it can be
        // RecyclerView.NO_POSITION once the holder has left the adapter.
        onItemTaped(viewHolder.adapterPosition, item)
    }

    override fun onBindViewHolder(
        viewHolder: GoodsViewHolder,
        position: Int
    ) {
        val goodsRecord = getData()[position] ?: return

        ImageLoader.loadUrl(viewHolder.icon, goodsRecord.goodsIconUrl)

        viewHolder.des.text = goodsRecord.des
        viewHolder.pointsCost.text = goodsRecord.pointsCost.toString()

        // The listener is set again on every bind so that the closure holds this row's item;
        // otherwise a recycled holder would report the item it showed before.
        viewHolder.itemView.setOnClickListener {
            handleItemClick(viewHolder, goodsRecord, it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GoodsViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout params resolve.
        val layout = LayoutInflater.from(parent.context).inflate(
            getLayoutResId(),
            parent,
            false
        )
        return GoodsViewHolder(layout)
    }

    class GoodsViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(ViewIds.goodsIcon)

        init {
            itemView.findViewById<ImageView>(ViewIds.goodsPointsIcon)
        }

        val des: TextView = itemView.findViewById(ViewIds.goodsDes)
        val pointsCost: TextView = itemView.findViewById(ViewIds.goodsPointsCost)
    }
}
