/*
 * Binds a list of PropsEntity rows to recycled view holders on top of BaseListAdapter. The int
 * given at construction is stored as the selected position and is also passed to inflateItemView
 * for every holder. Each bind fills the texts and icon from the entity and attaches a new
 * ItemClickListener for that position to the check icon and the action view. isItemIcon lets a
 * click handler tell check-icon clicks apart by view id.
 */
package app.props.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.base.BaseListAdapter
import app.lang.AppInit
import app.res.ViewIds
import app.stack.adapter.BaseViewHolder
import app.util.ImageLoader
import h.q.s.j.model.PropsEntity

class PropsAdapter(
    context: Context,
    params: Int,
    data: List<PropsEntity>?
) :
BaseListAdapter<PropsEntity, PropsAdapter.PropsViewHolder>(context, params, data) {

    /**
     * The same context, int and list also go to the base constructor. Setting them again here
     * leaves the adapter holding them whatever the base class does with them.
     */
    init {
        setContext(context)
        setSelectedPosition(params)
        // A null list is simply not set.
        if (data != null) setData(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropsViewHolder {
        return PropsViewHolder(inflateItemView(parent, getSelectedPosition()))
    }

    override fun onBindViewHolder(holder: PropsViewHolder, position: Int) {
        // position indexes straight into getData(), so the list must not shrink without the
        // adapter being notified.
        val entity = getData()[position]
        holder.bind(entity)

        // Both views get a listener built with the position at bind time. Rebinding replaces it,
        // so a recycled row never keeps a stale position.
        holder.checkView.setOnClickListener(
            ItemClickListener(position),
        )

        holder.actionView.setOnClickListener(
            ItemClickListener(position)
        )

    }

    fun updateData(data: List<PropsEntity>) {
        setData(data)
    }


    inner class PropsViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val quantityView: TextView = itemView.findViewById(ViewIds.propsQuantity)
        val iconView: ImageView = itemView.findViewById(ViewIds.propsIcon)
        val nameView: TextView = itemView.findViewById(ViewIds.propsName)
        val labelView: TextView = itemView.findViewById(ViewIds.propsLabel)
        val checkView: ImageView = itemView.findViewById(ViewIds.propsCheck)
        val actionView: View = itemView.findViewById(ViewIds.propsAction)

        fun bind(propsEntity: PropsEntity) {
            labelView.text = AppInit.getString3(60185)
            // The quantity text is a fixed prefix string followed by the count, for example the
            // prefix plus "3".
            quantityView.text = AppInit.getString3(30623) + propsEntity.propsCount

            nameView.text = propsEntity.propsDes

            ImageLoader.loadUrl(iconView, propsEntity.propsIconUrl)

            // Both branches set the visibility explicitly, so a recycled row that showed the icon
            // for type 2 hides it again for any other type.
            checkView.visibility = if (propsEntity.propsType == 2) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /** Whether the view is an item's check icon. */
        fun isItemIcon(view: View?): Boolean =
            view != null && view.id == ViewIds.propsCheck
    }
}
