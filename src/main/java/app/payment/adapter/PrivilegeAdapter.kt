/*
 * Displays a static list of VIP privileges, each row filling an icon, a title and a description
 * from one VipPrivilegesEntity, with no click handling. As in the payment adapter, the layout
 * resource passed to the constructor is stored through setSelectedPosition and read back when a
 * row is inflated.
 */
package app.payment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.base.BaseListAdapter
import app.stack.adapter.BaseViewHolder
import app.vip.model.VipPrivilegesEntity
import h.q.s.ViewIds

class PrivilegeAdapter(context: Context,layout:Int, data: MutableList<VipPrivilegesEntity>) :
    BaseListAdapter<VipPrivilegesEntity, PrivilegeAdapter.PrivilegeHolder>(context,layout,data) {

    class PrivilegeHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivIcon : ImageView = itemView.findViewById(ViewIds.i1)
        val tvTitle : TextView = itemView.findViewById(ViewIds.k1)
        val tvDesc : TextView = itemView.findViewById(ViewIds.j1)

        fun bind(privilegesEntity: VipPrivilegesEntity) {
            // img is handed to setImageResource, so it must be a drawable resource id.
            ivIcon.setImageResource(privilegesEntity.img)
            tvTitle.text = privilegesEntity.textLabel
            tvDesc.text = privilegesEntity.textDes
        }
    }

    init {
        setContext(context)
        setSelectedPosition(layout)
        setData(data)
    }

    /**
     * Binding overwrites all three views from the entity, so no state from a recycled holder
     * survives.
     */
    override fun onBindViewHolder(holder: PrivilegeAdapter.PrivilegeHolder, position: Int) {
        val payment = getData()[position]
        holder.bind(payment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeAdapter.PrivilegeHolder {
        return PrivilegeHolder(inflateItemView(parent, getSelectedPosition()))
    }

}
