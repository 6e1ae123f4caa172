/*
 * Shows continuous sign-in rewards in a RecyclerView list. onCreateViewHolder inflates the base
 * class's layoutResId into an ExtraBonusHolder, and onBindViewHolder hands the item at that
 * position to bindData, which fills in the count, name and icon. updateData only swaps the base
 * class's items list, so rows change only after the adapter is notified.
 */
package app.task.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.res.IdRes
import app.signin.ContinuousSignReward
import app.stack.adapter.BaseViewHolder
import app.task.adapter.base.BaseRecyclerAdapter
import app.util.ImageLoader

/**
 * 额外奖励适配器
 */
class ExtraBonusAdapter(context: Context, resId: Int, data: MutableList<ContinuousSignReward>?) :
    BaseRecyclerAdapter<ContinuousSignReward, ExtraBonusAdapter.ExtraBonusHolder>(context, resId, data) {

    /**
     * Looks up its three views once, when the holder is created, so each rebind only sets values.
     */
    class ExtraBonusHolder(itemView: View) : BaseViewHolder(itemView) {
        val amountView = itemView.findViewById<TextView>(IdRes.bonusAmount)
        val nameView = itemView.findViewById<TextView>(IdRes.bonusName)
        val iconView = itemView.findViewById<ImageView>(IdRes.bonusIcon)

        /**
         * The count shown is continuousSignDays, not a separate amount field.
         */
        fun bindData(extraBonusEntity: ContinuousSignReward) {
            // 数量
            amountView.text = extraBonusEntity.continuousSignDays.toString()
            // 描述名称
            nameView.text = extraBonusEntity.rewardName
            // 图标
            if (extraBonusEntity.rewardIcon.isNullOrEmpty()) { // 没有网络图标地址 加载本地图片
                // A null or empty rewardIcon falls back to the bundled drawable rewardIconResId.
                // Otherwise ImageLoader fetches the image from the URL.
                iconView.setImageResource(extraBonusEntity.rewardIconResId)
            } else {
                ImageLoader.loadUrl(iconView, extraBonusEntity.rewardIcon)
            }
        }
    }

    override fun onBindViewHolder(holder: ExtraBonusHolder, position: Int) {
        holder.bindData(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtraBonusHolder {
        return ExtraBonusHolder(inflateItemView(parent, layoutResId))
    }

    /**
     * A null list is ignored, and the previous items stay in place.
     */
    fun updateData(list: MutableList<ContinuousSignReward>?) {
        if (list != null) {
            this.items = list
        }
    }
}
