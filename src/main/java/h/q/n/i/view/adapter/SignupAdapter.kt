/*
 * RecyclerView adapter for sign-up option rows, each styled from a SignupItemEntity's background,
 * icon and text. Items come from setItems, and clicks go by position to the same
 * OnAccountClickListener type the account list uses.
 */
package h.q.n.i.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.stack.adapter.BaseRecyclerAdapter
import app.stack.adapter.BaseViewHolder
import login.LoginIds
import login.LoginLayouts
import app.signup.model.SignupItemEntity

class SignupAdapter : BaseRecyclerAdapter<SignupAdapter.SignupViewHolder>() {

    /**
     * Starts as an owned empty list, so the first setItems call clears nothing the caller holds.
     */
    private var items: MutableList<SignupItemEntity> = ArrayList()
    private var listener: OnAccountClickListener? = null

    /**
     * clear() empties the list passed in the previous call, since items refers to it, unless the
     * same list is passed again. The list
     * passed in must be mutable, because the next call clears it.
     */
    fun setItems(data: List<SignupItemEntity>) {
        if (items !== data) items.clear()
        items = data as MutableList<SignupItemEntity>
    }

    fun setListener(listener: OnAccountClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignupViewHolder {
        // attachToRoot is false because the RecyclerView attaches row views itself; the parent is
        // still passed so that layout params resolve.
        val itemView = LayoutInflater.from(parent.context).inflate(LoginLayouts.LayoutSignupItem,
            parent, false)
        return SignupViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SignupViewHolder, position: Int) {
        holder.bind(items[position])
        // As in AccountAdapter, the position is fixed when the row is bound.
        holder.itemView.setOnClickListener(SignupClickListener(position))
    }

    inner class SignupClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.onAccountClick(view, position)
        }
    }

    inner class SignupViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val signupContainer: ConstraintLayout =
            itemView.findViewById(LoginIds.ConstraintContainer)
        private val iconView: ImageView = itemView.findViewById(LoginIds.IvSignupIcon)
        private val textView: TextView = itemView.findViewById(LoginIds.TvSignupText)

        fun bind(entity: SignupItemEntity?) {
            // A null entity falls back to resource id 0, which makes setBackgroundResource remove
            // the background.
            signupContainer.setBackgroundResource(entity?.signupItemBg ?: 0)
            iconView.setImageResource(entity?.signupIcon ?: 0)
            // A null entity leaves the label empty.
            textView.text = entity?.signupText
        }
    }
}
