/*
 * Fills a page with ten TextViews from LocalizedStrings and two vertical RecyclerViews, one driven
 * by a RulesAdapter and one by a TableAdapter. Both lists take their rows from a single
 * ItemListViewModel: buildTopItems supplies the upper list and buildBottomItems the lower one. The
 * view model is created lazily on the first getViewModel call, which happens inside bindViews, so
 * the layout must be inflated before any of this runs.
 */
package com.evsatia.services_task.ui.fragment.invitetask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.biz.text.LocalizedStrings
import app.task.adapter.RulesAdapter
import app.task.adapter.TableAdapter
import app.viewmodel.ItemListViewModel
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.services_task.R

class RulesChildFragment : BaseExtFragment() {
    lateinit var tvInvitationRules: TextView
    lateinit var tvInviteFriendTitle: TextView
    lateinit var tvInvitationNotice: TextView
    lateinit var tvNotice1: TextView
    lateinit var tvNotice2: TextView
    lateinit var tvNotice3: TextView
    lateinit var tvNotice4: TextView
    lateinit var tvNotice5: TextView
    lateinit var tvInvitationTableRule: TextView
    lateinit var tvInvitationTableReward: TextView
    lateinit var rvRules: RecyclerView
    lateinit var rvTable: RecyclerView
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the same
     * ItemListViewModel comes back on later lookups and survives configuration changes. The lazy
     * wrapper defers even the first lookup until getViewModel is called.
     */
    val viewModelLazy = lazy { ViewModelProvider(this).get(ItemListViewModel::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rules_child
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateView(inflater, container, savedInstanceState)
        bindViews(view)
        return view
    }

    /**
     * Returns the same instance on every call; only the first call performs the provider lookup.
     */
    fun getViewModel(): ItemListViewModel {
        return viewModelLazy.value
    }

    fun bindViews(rootView: View) {
        tvInvitationRules = rootView.findViewById(R.id.fragment_rules_child_tv_invitation_rules)
        tvInviteFriendTitle = rootView.findViewById(R.id.fragment_rules_child_tv_invite_friend_title)
        tvInvitationNotice = rootView.findViewById(R.id.fragment_rules_child_tv_invitation_notice)
        tvNotice1 = rootView.findViewById(R.id.fragment_rules_child_tv_notice_1)
        tvNotice2 = rootView.findViewById(R.id.fragment_rules_child_tv_notice_2)
        tvNotice3 = rootView.findViewById(R.id.fragment_rules_child_tv_notice_3)
        tvNotice4 = rootView.findViewById(R.id.fragment_rules_child_tv_notice_4)
        tvNotice5 = rootView.findViewById(R.id.fragment_rules_child_tv_notice_5)
        tvInvitationTableRule = rootView.findViewById(R.id.fragment_rules_child_tv_rules)
        tvInvitationTableReward = rootView.findViewById(R.id.fragment_rules_child_tv_points_reward)
        tvInvitationRules.text = LocalizedStrings.getString(60435)
        // The two section headings are wrapped in dashes; for example, a heading string "Notice"
        // displays as "- Notice -".
        tvInviteFriendTitle.text = "- " + LocalizedStrings.getString(60451) + " -"
        tvInvitationNotice.text = "- " + LocalizedStrings.getString(60452) + " -"
        tvNotice1.text = LocalizedStrings.getString(60453)
        tvNotice2.text = LocalizedStrings.getString(60454)
        tvNotice3.text = LocalizedStrings.getString(60455)
        tvNotice4.text = LocalizedStrings.getString(60456)
        tvNotice5.text = LocalizedStrings.getString(60457)
        tvInvitationTableRule.text = LocalizedStrings.getString(60458)
        tvInvitationTableReward.text = LocalizedStrings.getString(60459)
        // Each RecyclerView needs the LinearLayoutManager it is given below, because a
        // RecyclerView without a layout manager lays out no rows.
        rvRules = rootView.findViewById(R.id.fragment_rules_child_rv_rules)
        rvTable = rootView.findViewById(R.id.fragment_rules_child_rv_table)
        rvRules.layoutManager = LinearLayoutManager(requireContext())
        // buildTopItems and buildBottomItems are each called once per bindViews run, so each
        // adapter receives the list as it stood at that moment.
        rvRules.adapter = RulesAdapter(context = requireContext(), resource = R.layout.item_invitation_rules, data = getViewModel().buildTopItems())
        rvTable.layoutManager = LinearLayoutManager(requireContext())
        rvTable.adapter = TableAdapter(context = requireContext(), resource = R.layout.item_invitation_table, data = getViewModel().buildBottomItems())
    }
}
