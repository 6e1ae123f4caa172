package app.res

import com.evsatia.roamboxpro.R

/** R layouts used by DiamondActivity, DiamondRecordsActivity, MultiTypeAdapter, OrderConfirmDialog and others. */
object LayoutIds {
    @JvmField val diamondActivity = R.layout.diamond_activity
    @JvmField val diamondRecordsActivity = R.layout.diamond_records_activity
    @JvmField val itemPayColumn = R.layout.item_pay_column
    @JvmField val itemPayEmpty = R.layout.item_pay_empty
    @JvmField val itemPayList = R.layout.item_pay_list
    @JvmField val itemPayRetry = R.layout.item_pay_retry
    @JvmField val itemPaymentEntity = R.layout.item_payment_entity
    @JvmField val itemRechargeState = R.layout.item_recharge_state
    @JvmField val orderConfirmDialog = R.layout.order_confirm_dialog
}
