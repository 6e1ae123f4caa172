package h.q.s

import com.evsatia.roamboxpro.R

/** R layouts used by SectionAdapter. */
object LayoutIds {
    @JvmField val k = R.layout.vip_pay_option_item
    @JvmField val w = R.layout.vip_pay_section_item
    @JvmField val x = R.layout.vip_pay_empty_item
    @JvmField val y = R.layout.vip_pay_retry_item
    @JvmField val z = R.layout.vip_pay_grid_item
}
