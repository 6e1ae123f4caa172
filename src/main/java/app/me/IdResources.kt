package app.me

import com.evsatia.roamboxpro.R

/** R view ids used by BrowseHistoryAdapter, FeedbackAdapter, LinkedActivity, MeFragment and others. */
object IdResources {
    @JvmField val biz_activity_iv_back = R.id.biz_activity_iv_back
    @JvmField val biz_activity_iv_top_back = R.id.biz_activity_iv_top_back
    @JvmField val biz_activity_tv_right = R.id.biz_activity_tv_right
    @JvmField val biz_activity_tv_title = R.id.biz_activity_tv_title
    @JvmField val cb_selected = R.id.cb_selected
    @JvmField val feedbackContent = R.id.feedbackContent
    @JvmField val feedbackStatus = R.id.feedbackStatus
    @JvmField val iv_cover = R.id.iv_cover
    @JvmField val meFragmentClBrowseHistory = R.id.meFragmentClBrowseHistory
    @JvmField val meFragmentIvAvatar = R.id.meFragmentIvAvatar
    @JvmField val meFragmentIvEditUserinfo = R.id.meFragmentIvEditUserinfo
    @JvmField val meFragmentIvRecentRightArrow = R.id.meFragmentIvRecentRightArrow
    @JvmField val meFragmentIvVipCrown = R.id.meFragmentIvVipCrown
    @JvmField val meFragmentRvList = R.id.meFragmentRvList
    @JvmField val meFragmentRvRecentHistory = R.id.meFragmentRvRecentHistory
    @JvmField val meFragmentTvId = R.id.meFragmentTvId
    @JvmField val meFragmentTvIdContent = R.id.meFragmentTvIdContent
    @JvmField val meFragmentTvJoinVip = R.id.meFragmentTvJoinVip
    @JvmField val meFragmentTvMore = R.id.meFragmentTvMore
    @JvmField val meFragmentTvOpenVip = R.id.meFragmentTvOpenVip
    @JvmField val meFragmentTvRecent = R.id.meFragmentTvRecent
    @JvmField val meFragmentTvUsername = R.id.meFragmentTvUsername
    @JvmField val meFragmentTvVip = R.id.meFragmentTvVip
    @JvmField val me_activity_link_iv_facebook = R.id.me_activity_link_iv_facebook
    @JvmField val me_activity_link_iv_google = R.id.me_activity_link_iv_google
    @JvmField val me_activity_link_tv_account_uid = R.id.me_activity_link_tv_account_uid
    @JvmField val me_activity_link_tv_facebook = R.id.me_activity_link_tv_facebook
    @JvmField val me_activity_link_tv_facebook_link = R.id.me_activity_link_tv_facebook_link
    @JvmField val me_activity_link_tv_google = R.id.me_activity_link_tv_google
    @JvmField val me_activity_link_tv_google_link = R.id.me_activity_link_tv_google_link
    @JvmField val me_activity_link_tv_link_tip = R.id.me_activity_link_tv_link_tip
    @JvmField val me_activity_link_tv_uid = R.id.me_activity_link_tv_uid
    @JvmField val me_activity_report_et_description = R.id.me_activity_report_et_description
    @JvmField val me_activity_report_tv_content_wrong = R.id.me_activity_report_tv_content_wrong
    @JvmField val me_activity_report_tv_copyright_infringement = R.id.me_activity_report_tv_copyright_infringement
    @JvmField val me_activity_report_tv_count = R.id.me_activity_report_tv_count
    @JvmField val me_activity_report_tv_description = R.id.me_activity_report_tv_description
    @JvmField val me_activity_report_tv_note = R.id.me_activity_report_tv_note
    @JvmField val me_activity_report_tv_plagiarized_content = R.id.me_activity_report_tv_plagiarized_content
    @JvmField val me_activity_report_tv_submit = R.id.me_activity_report_tv_submit
    @JvmField val me_activity_report_tv_type = R.id.me_activity_report_tv_type
    @JvmField val me_activity_report_tv_violating_content = R.id.me_activity_report_tv_violating_content
    @JvmField val pictureAction = R.id.pictureAction
    @JvmField val pictureImage = R.id.pictureImage
    @JvmField val purchaseRecordChapters = R.id.purchaseRecordChapters
    @JvmField val purchaseRecordEpisodeCount = R.id.purchaseRecordEpisodeCount
    @JvmField val purchaseRecordThumbnail = R.id.purchaseRecordThumbnail
    @JvmField val purchaseRecordTitle = R.id.purchaseRecordTitle
    @JvmField val replyImage = R.id.replyImage
    @JvmField val tv_date = R.id.tv_date
    @JvmField val tv_subtitle = R.id.tv_subtitle
    @JvmField val tv_time = R.id.tv_time
    @JvmField val tv_title = R.id.tv_title
}
