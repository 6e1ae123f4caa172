package app.client.core

import com.evsatia.roamboxpro.R

/** R view ids used by StatusViewHelper. */
object ViewIds {
    @JvmField val retryButton = R.id.retryButton
    @JvmField val statusContainer = R.id.statusContainer
    @JvmField val tipsImage = R.id.tipsImage
    @JvmField val tipsText = R.id.tipsText
}
