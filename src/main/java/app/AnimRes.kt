package app

import com.evsatia.roamboxpro.R

/** R animations used by LoadingDialog. */
object AnimRes {
    @JvmField val rotate = R.anim.rotate
}
