package h.q.s

import com.evsatia.roamboxpro.R

/** R view ids used by PaymentAdapter, PrivilegeAdapter, SectionAdapter. */
object ViewIds {
    @JvmField val d1 = R.id.d1
    @JvmField val e1 = R.id.e1
    @JvmField val f1 = R.id.f1
    @JvmField val g1 = R.id.g1
    @JvmField val h1 = R.id.h1
    @JvmField val i1 = R.id.i1
    @JvmField val j1 = R.id.j1
    @JvmField val k1 = R.id.k1
    @JvmField val o0 = R.id.o0
    @JvmField val p0 = R.id.p0
    @JvmField val q0 = R.id.q0
    @JvmField val s0 = R.id.s0
    @JvmField val t0 = R.id.t0
}
