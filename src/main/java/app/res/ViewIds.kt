package app.res

import com.evsatia.roamboxpro.R

/** R view ids used by DiamondActivity, DiamondRecordsActivity, MultiTypeAdapter, OrderConfirmDialog and others. */
object ViewIds {
    @JvmField val bizActivityIvTopBack = R.id.rblibrary_id_iv_disc_back
    @JvmField val bizActivityTvSave = R.id.bizActivityTvSave
    @JvmField val bizActivityTvTitle = R.id.bizActivityTvTitle
    @JvmField val clPayment = R.id.clPayment
    @JvmField val imgIcon = R.id.imgIcon
    @JvmField val ivPayColumnCheck = R.id.ivPayColumnCheck
    @JvmField val ivPayColumnIcon = R.id.ivPayColumnIcon
    @JvmField val ivRechargeIcon = R.id.ivRechargeIcon
    @JvmField val orderCancel = R.id.orderCancel
    @JvmField val orderConfirm = R.id.orderConfirm
    @JvmField val orderMessage = R.id.orderMessage
    @JvmField val orderRoot = R.id.orderRoot
    @JvmField val orderSubtitle = R.id.orderSubtitle
    @JvmField val orderTitle = R.id.orderTitle
    @JvmField val propsAction = R.id.propsAction
    @JvmField val propsCheck = R.id.propsCheck
    @JvmField val propsIcon = R.id.propsIcon
    @JvmField val propsLabel = R.id.propsLabel
    @JvmField val propsName = R.id.propsName
    @JvmField val propsQuantity = R.id.propsQuantity
    @JvmField val rvPaymentList = R.id.rvPaymentList
    @JvmField val tvCurrencyCount = R.id.tvCurrencyCount
    @JvmField val tvDiscount = R.id.tvDiscount
    @JvmField val tvPayColumnName = R.id.tvPayColumnName
    @JvmField val tvPrice = R.id.tvPrice
    @JvmField val tvRechargeCost = R.id.tvRechargeCost
    @JvmField val tvRechargeState = R.id.tvRechargeState
    @JvmField val tvRechargeTime = R.id.tvRechargeTime
    @JvmField val tvRetry = R.id.tvRetry
    @JvmField val wallet1stActivityRvCharge = R.id.wallet1stActivityRvCharge
    @JvmField val wallet1stActivityTopTvMyPoint = R.id.wallet1stActivityTopTvMyPoint
    @JvmField val wallet1stActivityTopTvPoint = R.id.wallet1stActivityTopTvPoint
    @JvmField val wallet1stActivityTvDes = R.id.wallet1stActivityTvDes
    @JvmField val walletRecordsActivityDataList = R.id.walletRecordsActivityDataList
    @JvmField val walletRecordsActivityDataLoading = R.id.walletRecordsActivityDataLoading
    @JvmField val walletRecordsActivityTopTips = R.id.walletRecordsActivityTopTips
    @JvmField val wallet1stActivityTvRecharge = R.id.wallet1stActivityTvRecharge
}
