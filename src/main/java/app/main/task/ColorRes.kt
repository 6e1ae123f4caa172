package app.main.task

import com.evsatia.roamboxpro.R

/** R colours used by RBCheckInProgressBar. */
object ColorRes {
    @JvmField val checkInDefault = R.color.checkInDefault
    @JvmField val checkInDone = R.color.checkInDone
    @JvmField val checkInText = R.color.checkInText
}
