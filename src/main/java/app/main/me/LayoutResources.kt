package app.main.me

import com.evsatia.roamboxpro.R

/** R layouts used by BaseVp2Fragment, ChooseGenderDialog, ReplyFragment, RoamCommunityRulesFragment and others. */
object LayoutResources {
    @JvmField val baseVp2Fragment = R.layout.base_vp2_fragment
    @JvmField val chooseGenderDialog = R.layout.choose_gender_dialog
    @JvmField val communityRules = R.layout.community_rules
    @JvmField val contribute = R.layout.contribute
    @JvmField val replyFragment = R.layout.reply_fragment
    @JvmField val replyItem = R.layout.reply_item
}
