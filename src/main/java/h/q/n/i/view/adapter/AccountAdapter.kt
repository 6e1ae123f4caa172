/*
 * RecyclerView adapter that lists stored third-party logins, one row each, showing a Google or
 * Facebook icon, a user id line and a masked display name. Rows report clicks by position to an
 * OnAccountClickListener set by the host.
 */
package h.q.n.i.view.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.stack.adapter.BaseRecyclerAdapter
import app.stack.adapter.BaseViewHolder
import app.config.AppConfig
import app.lang.AppInit
import app.util.EmailMasker
import login.LoginIds
import login.LoginLayouts
import login.LoginType
import login.model.ThirdLoginInfo

class AccountAdapter : BaseRecyclerAdapter<AccountAdapter.AccountViewHolder>() {

    private var accounts: List<ThirdLoginInfo>? = ArrayList()

    private var listener: OnAccountClickListener? = null

    /**
     * Only swaps the reference; nothing here refreshes the list, and a null list shows zero rows.
     */
    fun setAccounts(accounts: List<ThirdLoginInfo>?) {
        this.accounts = accounts
    }

    fun setListener(listener: OnAccountClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return accounts?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        return AccountViewHolder(inflateItemView(
            parent,
            LoginLayouts.LayoutUserItem
        ))
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(accounts?.get(position))
        // A new listener per bind captures the position at bind time and forwards it, with the row
        // view, to the current listener if one is set.
        holder.itemView.setOnClickListener(AccountClickListener(position))
    }

    inner class AccountViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val accountTypeIcon: ImageView = itemView.findViewById(LoginIds.IvAccountTypeIcon)
        private val nameText: TextView = itemView.findViewById(LoginIds.TvNickName)
        private val userIdText: TextView = itemView.findViewById(LoginIds.TvUserId)

        fun bind(account: ThirdLoginInfo?) {
            val isSupported = AppConfig.getInstance().isSupported
            val userIdContentBuilder = StringBuilder()
            // isSupported only flips the order: with id 42 and label L, the line reads 42:L when
            // true and L:42 when false.
            if (isSupported) {
                userIdContentBuilder.append(account?.firebaseUserId)
                    .append(':').append(AppInit.getString3(30477))
            } else {
                userIdContentBuilder.append(AppInit.getString3(30477))
                    .append(':').append(account?.firebaseUserId)
            }

            userIdText.text = userIdContentBuilder.toString()

            // Facebook shows the email, or the nickname when there is none;
            // Google shows the nickname, or else the email
            var userName = if (account?.googleLoginInfo == null) {
                accountTypeIcon.setImageResource(LoginType.IcFacebookSign)
                if (TextUtils.isEmpty(account?.facebookLoginInfo?.email)) {
                    account?.facebookLoginInfo?.nickname
                } else {
                    account?.facebookLoginInfo?.email
                }
            } else {
                accountTypeIcon.setImageResource(LoginType.IcGoogleSign)
                // The !! requires the Google email to be present whenever the nickname is null.
                account.googleLoginInfo?.nickname
                    ?: account.googleLoginInfo?.email!!
            }
            // The chosen name, whether email or nickname, goes through EmailMasker.mask before
            // display.
            userName = EmailMasker.mask(userName)
            nameText.text = userName
        }
    }

    inner class AccountClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onAccountClick(v, position)
        }
    }
}
