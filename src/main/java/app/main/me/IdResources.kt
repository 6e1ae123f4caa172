package app.main.me

import com.evsatia.roamboxpro.R

/** R view ids used by BaseVp2Fragment, ChooseGenderDialog, ReplyFragment, RoamCommunityRulesFragment and others. */
object IdResources {
    @JvmField val baseList = R.id.baseList
    @JvmField val chooseGenderTitle = R.id.chooseGenderTitle
    @JvmField val confirmButton = R.id.confirmButton
    @JvmField val contributeDescription = R.id.contributeDescription
    @JvmField val contributeFirstLink = R.id.contributeFirstLink
    @JvmField val contributeSecondLink = R.id.contributeSecondLink
    @JvmField val contributeTitle = R.id.contributeTitle
    @JvmField val copyLinkItem = R.id.copyLinkItem
    @JvmField val femaleLabel = R.id.femaleLabel
    @JvmField val femaleLayout = R.id.femaleLayout
    @JvmField val femaleRadio = R.id.femaleRadio
    @JvmField val loadingIndicator = R.id.loadingIndicator
    @JvmField val loadingLayout = R.id.loadingLayout
    @JvmField val maleLabel = R.id.maleLabel
    @JvmField val maleLayout = R.id.maleLayout
    @JvmField val maleRadio = R.id.maleRadio
    @JvmField val replyList = R.id.replyList
    @JvmField val rulesContent = R.id.rulesContent
}
