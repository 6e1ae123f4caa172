/*
 * Shows one feedback entry and, once it has been answered, the reply to it. The entry is picked
 * from FeedbackManager.instance.items by an index passed in the intent. Feedback and reply texts
 * are stored as Base64 and decoded as UTF-8 for display. Image paths get a host URL resolved from
 * the entry as a prefix and are listed in two horizontal RecyclerViews. If the reply exists and is
 * unread, ReplyViewModel.submitReply is called with its id, and observeData only logs the status
 * that comes back. replyIndex must be set before initViews runs.
 */
package com.evsatia.module_me.ui.activity

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppBootstrap
import app.lang.AppInit
import app.base.activity.BasePortraitActivity
import log.Logger
import app.core.me.IdResources
import app.core.me.LayoutResources
import app.feedback.adapter.ReplyPicAdapter
import app.startup.FeedbackManager
import app.me.viewmodel.ReplyViewModel

class ReplyShowActivity : BasePortraitActivity() {
    private lateinit var tvTitle: TextView  //标题
    private lateinit var ivBack: ImageView

    private lateinit var rvFeedbackImgList: RecyclerView  //反馈图片列表
    private lateinit var rvReplyImgList: RecyclerView  //回复图片列表
    private lateinit var clReply: ConstraintLayout
    private lateinit var tvFeedbackDetail: TextView
    private lateinit var tvReply: TextView
    private lateinit var tvReplyDetail: TextView
    private lateinit var tvFeedbackDes: TextView
    private lateinit var tvNoReplyYet: TextView

    private lateinit var feedbackImgAdapter: ReplyPicAdapter
    private lateinit var replyImgAdapter: ReplyPicAdapter
    /**
     * Position of the entry in FeedbackManager.instance.items; 0 when the intent lacks the extra.
     */
    private var replyIndex: Int = 0
    /**
     * Full image URLs (host plus path) that back the two adapters; filled once in initViews.
     */
    private val feedbackImages = mutableListOf<String>()
    private val replyImages = mutableListOf<String>()

    // MVVM 初始化
    private val viewModel by lazy { ViewModelProvider(this)[ReplyViewModel::class.java] }

    override fun isSecure() = false

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        // Read before initViews, which uses it to choose the entry.
        replyIndex = intent.getIntExtra(AppInit.getString3(30603), 0)
        setContentView(LayoutResources.me_activity_reply)
        barColor.init(this)

        initViews()

        bindBackButton()   // 绑定返回按钮事件
        // Runs after initViews, which may already have called submitReply; LiveData still delivers
        // its latest value to an observer once it becomes active, so that status is logged too.
        observeData()      // 监听 LiveData 返回结果
    }


    private fun bindBackButton() {
        ivBack.setOnClickListener { onBackClicked(it) }
    }

    /** 监听 LiveData 返回结果 */
    private fun observeData() {
        viewModel.getReplyStatus().observe(this, Observer { success ->
            Logger.printDebug(AppInit.getString3(30605), "$success")
        })
    }

    private fun initViews() {
        val feedbackData = FeedbackManager.instance.items?.get(replyIndex)

        tvTitle = findViewById(IdResources.biz_activity_tv_title)
        ivBack = findViewById(IdResources.biz_activity_iv_top_back)
        rvFeedbackImgList = findViewById(IdResources.me_activity_reply_rv_image_list)
        rvReplyImgList = findViewById(IdResources.me_activity_reply_rv_reply_image_list)
        clReply = findViewById(IdResources.me_activity_reply_cl_reply)
        tvFeedbackDetail = findViewById(IdResources.me_activity_reply_tv_feedback_detail)
        tvReplyDetail = findViewById(IdResources.me_activity_reply_tv_reply_detail)
        tvReply = findViewById(IdResources.me_activity_reply_tv_reply)
        tvFeedbackDes = findViewById(IdResources.me_activity_reply_tv_feedback_des)
        tvNoReplyYet = findViewById(IdResources.me_activity_reply_tv_no_reply_yet)

        // The reply section is shown only when isReplied is true; a null entry or false hides it.
        clReply.visibility = if (feedbackData?.isReplied == true) View.VISIBLE else View.GONE

        tvTitle.text = AppInit.getString3(60319)
        tvFeedbackDes.text = AppInit.getString3(60331)
        // Decoded with Base64.DEFAULT and read as UTF-8, e.g. content "SGk=" displays as "Hi".
        tvFeedbackDetail.text = String(Base64.decode(feedbackData?.content?.encodeToByteArray(), Base64.DEFAULT), Charsets.UTF_8)
        tvNoReplyYet.text = AppInit.getString3(60332)

        tvReply.text = AppInit.getString3(60333)
        // Without a reply the detail text keeps whatever the layout supplies.
        if(feedbackData?.isReplied == true)
            tvReplyDetail.text = String(Base64.decode(feedbackData.replyInfo?.content?.encodeToByteArray(), Base64.DEFAULT), Charsets.UTF_8)

        // The resolved base is joined to each relative image path with no separator added, e.g.
        // base "B" and path "a.png" give "Ba.png", so the slash must come from one side.
        val hostUrl = AppBootstrap.resolveHost(feedbackData?.host!!)
        feedbackData?.images?.forEach {
            feedbackImages.add(hostUrl + it)
        }
        feedbackImgAdapter = ReplyPicAdapter(this, LayoutResources.me_item_reply_pic, feedbackImages)
        rvFeedbackImgList.adapter = feedbackImgAdapter
        rvFeedbackImgList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Reply images use the same resolved host as the feedback images.
        feedbackData?.replyInfo?.images?.forEach {
            replyImages.add(hostUrl + it)
        }
        replyImgAdapter = ReplyPicAdapter(this, LayoutResources.me_item_reply_pic, replyImages)
        rvReplyImgList.adapter = replyImgAdapter
        rvReplyImgList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // submitReply runs only for a replied entry whose reply is still unread; the isRead flag
        // is not changed here, so this check depends on the items held by FeedbackManager.
        if(feedbackData?.isReplied == true && !feedbackData.replyInfo!!.isRead)
            viewModel.submitReply(feedbackData.replyInfo!!.replyId)
    }

    override fun onSaveState(outState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    /** 点击返回按钮 */
    fun onBackClicked(view: View) {
        onBackPressedDefault()
    }
}
