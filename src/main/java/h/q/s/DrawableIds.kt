package h.q.s

import com.evsatia.roamboxpro.R

/** R drawables used by PropsRepository. */
object DrawableIds {
    @JvmField val ic_props = R.drawable.ic_props
}
