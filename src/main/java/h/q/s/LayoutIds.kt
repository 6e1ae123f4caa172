package h.q.s

import com.evsatia.roamboxpro.R

/** R layouts used by SectionAdapter. */
object LayoutIds {
    @JvmField val k = R.layout.k
    @JvmField val w = R.layout.w
    @JvmField val x = R.layout.x
    @JvmField val y = R.layout.y
    @JvmField val z = R.layout.z
}
