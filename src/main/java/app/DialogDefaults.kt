package app

import com.evsatia.roamboxpro.R

/** R styles used by BaseDialog, ConfirmDialog2, LoadingDialog, UpdateDialog. */
object DialogDefaults {
    @JvmField val b = R.style.DialogTheme
    @JvmField val defaultTheme = R.style.DialogTheme
}
