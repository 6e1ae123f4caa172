package app.client.core

import com.evsatia.roamboxpro.R

/** R drawables used by StatusViewHelper. */
object DrawableRes {
    @JvmField val statusEmpty = R.drawable.status_empty
    @JvmField val statusError = R.drawable.status_error
    @JvmField val statusLoading = R.drawable.status_loading
}
