/*
 * Lists feedback replies held by FeedbackManager and opens a detail activity when an item is
 * tapped. initViews asks the activity-scoped FeedbackViewModel to check feedback, builds the
 * adapter from the items the manager holds at that moment and wires up the list. observeReplies
 * then listens to feedbackResult, and each successful result reloads the adapter from the manager.
 * refreshData starts the check again, so the same observer picks up the new data.
 */
package com.evsatia.module_me.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsatia.module_me.ui.activity.ReplyShowActivity
import app.data.FeedbackData
import app.feedback.adapter.FeedbackAdapter
import app.lang.AppInit
import app.me.adapter.BaseListAdapter
import app.me.viewmodel.FeedbackViewModel
import app.startup.FeedbackManager
import app.main.me.IdResources
import app.main.me.LayoutResources

class ReplyFragment : BaseMeFragment(), BaseListAdapter.OnItemClickListener {
    /**
     * Scoped to the hosting activity, so every fragment of that activity shares the same instance
     * and the same feedbackResult.
     */
    private val viewModel: FeedbackViewModel by activityViewModels()
    private lateinit var replyList: RecyclerView
    private lateinit var replyAdapter: FeedbackAdapter
    private val replyRepository = FeedbackManager.instance
    /**
     * A snapshot taken in initViews. Later results go straight to the adapter and never update
     * this field.
     */
    private var replies: List<FeedbackData>? = null
    override fun getLayoutId(): Int =
        LayoutResources.replyFragment

    override fun createView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflateView(inflater, container, savedInstanceState)
        initViews(view)
        observeReplies()
        return view
    }

    override fun onItemClick(itemView: View, position: Int) {
        val i = Intent(requireActivity(), ReplyShowActivity::class.java)
        // Only the list position is sent, under the key from string id 30603, not the item itself.
        i.putExtra(AppInit.getString(30603), position)
        startActivity(i)
    }

    private fun observeReplies() {
        // The view is the lifecycle owner, so results stop arriving once this fragment's view is
        // destroyed.
        viewModel.feedbackResult.observe(
            viewLifecycleOwner
        ) { refreshSuccess -> handleRepliesLoaded(refreshSuccess) }
    }

    private fun handleRepliesLoaded(refreshSuccess: Boolean) {
        // A failed refresh leaves the list untouched. A successful one with null items keeps the
        // old data but still redraws the whole list.
        if (refreshSuccess) {
            val latest = replyRepository.items
            if (latest != null) replyAdapter.updateData(latest)
            replyAdapter.notifyDataSetChanged()
        }
    }

    private fun initViews(view: View) {
        viewModel.checkFeedback()
        replies = replyRepository.items
        replyAdapter = FeedbackAdapter(requireActivity(), LayoutResources.replyItem, replies)
        replyList = view.findViewById(IdResources.replyList)
        replyList.adapter = replyAdapter
        replyList.layoutManager = LinearLayoutManager(requireActivity())
        replyAdapter.listener = this
    }

    override fun refreshData() {
        super.refreshData()
        viewModel.checkFeedback()
    }
}
