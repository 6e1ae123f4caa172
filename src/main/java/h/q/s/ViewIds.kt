package h.q.s

import com.evsatia.roamboxpro.R

/** R view ids used by PaymentAdapter, PrivilegeAdapter, SectionAdapter. */
object ViewIds {
    @JvmField val d1 = R.id.vip_pay_option_text
    @JvmField val e1 = R.id.vip_pay_option_note
    @JvmField val f1 = R.id.vip_pay_option_discount
    @JvmField val g1 = R.id.vip_pay_option_price
    @JvmField val h1 = R.id.vip_pay_option_title
    @JvmField val i1 = R.id.vip_privilege_icon
    @JvmField val j1 = R.id.vip_privilege_desc
    @JvmField val k1 = R.id.vip_privilege_title
    @JvmField val o0 = R.id.vip_pay_section_icon
    @JvmField val p0 = R.id.vip_pay_section_check
    @JvmField val q0 = R.id.vip_pay_section_label
    @JvmField val s0 = R.id.vip_pay_retry_text
    @JvmField val t0 = R.id.vip_pay_grid_list
}
