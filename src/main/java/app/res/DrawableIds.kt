package app.res

import com.evsatia.roamboxpro.R

/** R drawables used by DiamondRecordsActivity, SkuListManager. */
object DrawableIds {
    @JvmField val bgRechargeLineColor = R.drawable.bg_recharge_line_color
    @JvmField val eWalletSectionIcon = R.drawable.e_wallet_section_icon
    @JvmField val firstPaymentIcon = R.drawable.first_payment_icon
    @JvmField val fourthPaymentIcon = R.drawable.fourth_payment_icon
    @JvmField val googleSectionIcon = R.drawable.google_section_icon
    @JvmField val secondPaymentIcon = R.drawable.second_payment_icon
    @JvmField val thirdPaymentIcon = R.drawable.third_payment_icon
}
