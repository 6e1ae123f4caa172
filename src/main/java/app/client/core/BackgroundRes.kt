package app.client.core

import com.evsatia.roamboxpro.R

/** R drawables used by StatusViewHelper. */
object BackgroundRes {
    @JvmField val retryButtonBackground = R.drawable.retry_button_background
}
