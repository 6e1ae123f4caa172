/*
 * Builds the sectioned list of purchase options from the shared PurchaseRouter state.
 * loadProductSections reads the first ad group list and turns each group's rank, through
 * createSection, into a section whose items come from buildGoogleItems or buildEWalletItems. The
 * result is cached in productSections, and buildListItems flattens those sections into adapter
 * rows. initSkus fetches pay orders, clears that cache so the next buildListItems reloads, and
 * hands the response to the SubscriptionApi module. The item lists and their id maps persist
 * across calls, so later builds append only entries with unseen ids.
 */
package app.sku.list

import app.adapter.base.SectionAdapter
import app.api.request.ApiRepository
import app.lang.AppInit
import app.module.ModuleManager
import app.wallet.services.purchase.PurchaseRouter
import app.res.DrawableIds
import app.subscription.SubscriptionApi
import app.vip.model.VipPrivilegesEntity
import app.vip.model.VipSkuDetailEntity
import app.vip.model.VipSkuEntity
import log.Logger

/**
 * Each Google item gets googleTap and each e-wallet item gets eWalletTap as its last constructor
 * argument.
 */
class SkuListManager(
    private val googleTap: (index: Int, item: VipSkuDetailEntity) -> Unit,
    private val eWalletTap: (index: Int, item: VipSkuDetailEntity) -> Unit
) {
    private val paymentMethodList: MutableList<VipPrivilegesEntity> = mutableListOf()

    /**
     * Filled with four fixed entries on the first read only; the backing list itself is returned,
     * so caller changes persist and a non-empty list is never refilled.
     */
    val paymentMethods: MutableList<VipPrivilegesEntity>
        get() {
            if (paymentMethodList.isNotEmpty()) return paymentMethodList
            paymentMethodList.apply {
                add(VipPrivilegesEntity(DrawableIds.firstPaymentIcon, AppInit.getString3(60169), AppInit.getString3(60165)))
                add(VipPrivilegesEntity(DrawableIds.secondPaymentIcon, AppInit.getString3(60170), AppInit.getString3(60166)))
                add(VipPrivilegesEntity(DrawableIds.thirdPaymentIcon, AppInit.getString3(60172), AppInit.getString3(60168)))
                add(VipPrivilegesEntity(DrawableIds.fourthPaymentIcon, AppInit.getString3(60223), AppInit.getString3(60224)))
            }
            return paymentMethodList
        }

    /**
     * Google entries are keyed by skuId and e-wallet entries by productId; the maps keep an id
     * from being added twice across repeated builds.
     */
    private val googleItems: MutableList<VipSkuDetailEntity> = mutableListOf()
    val productSections: MutableList<VipSkuEntity> = mutableListOf()
    private val eWalletItems: MutableList<VipSkuDetailEntity> = mutableListOf()
    private val googleItemsById: MutableMap<String, VipSkuDetailEntity> = mutableMapOf()
    private val eWalletItemsById: MutableMap<String, VipSkuDetailEntity> = mutableMapOf()

    fun buildListItems(): List<SectionAdapter.SectionItem<VipSkuEntity>> {
        val items = mutableListOf<SectionAdapter.SectionItem<VipSkuEntity>>()
        // An empty cache triggers a reload; if that also yields nothing, no rows are returned.
        val sections = if (productSections.isEmpty()) loadProductSections() else productSections
        var sectionIdx = 0
        // Per section: a row of type 0, a content row (type 1, or 4 without payment items) and a type 2 row between sections
        sections.forEachIndexed { index, s ->
            items += SectionAdapter.SectionItem(sectionIdx++, 0, s)
            if (s.paymentList.isEmpty()) {
                items += SectionAdapter.SectionItem(sectionIdx++, 4, s)
            } else {
                items += SectionAdapter.SectionItem(sectionIdx++, 1, s)
            }
            // Separators go only after non-last sections; for example, a section with payments
            // followed by one without gives row types 0, 1, 2, 0, 4 with indices 0 to 4.
            if (sections.size > 1 && index < sections.size - 1) {
                items += SectionAdapter.SectionItem(sectionIdx++, 2, s)
            }
        }
        return items
    }

    fun buildGoogleItems(): List<VipSkuDetailEntity> {
        // A missing first holder empties the list that was returned earlier instead of returning a
        // new one.
        val skuItems = PurchaseRouter.getInstance().state.skuHolders[0]
        if (skuItems == null) {
            googleItems.clear()
            return googleItems
        }
        skuItems.forEach { item ->
            val id = item.data.skuId
            // Ids already present are skipped, so earlier entries stay in place and keep their
            // order.
            if (googleItemsById.containsKey(id)) return@forEach
            // The 0 here matches the rank that createSection uses for the Google section; the
            // display price comes from showPrice, not from price.
            val item = VipSkuDetailEntity(
                item.data.discountRate,
                "${item.data.quantity}${AppInit.getString3(60175)}",
                item.showPrice,
                item.data.price.toString(),
                item.data.weight,
                item.data.price,
                item.data.subscribeName,
                0,
                item.data.skuId,
                item.data.productId,
                item.data.isAvailable,
                googleTap
            )
            googleItems.add(item)
            googleItemsById[id] = item
        }
        return googleItems
    }

    fun loadProductSections(): List<VipSkuEntity> {
        Logger.logDebug(AppInit.getString3(30494))
        val adGroups = PurchaseRouter.getInstance().state.adGroups[0]
        // Returns without touching productSections, so a previous cache survives.
        if (adGroups == null) return emptyList()
        val sections = mutableListOf<VipSkuEntity>()
        Logger.logDebug(AppInit.getString3(30495) + adGroups.size)
        // adapterIndex is the position in adGroups, not among kept sections; ranks [0, 5, 1] give
        // two sections with adapterIndex 0 and 2.
        repeat(adGroups.size) { index ->
            val payMethod = adGroups[index].rank
            val adapterIndex = index
            val section = createSection(payMethod, adapterIndex)
            section?.let { sections.add(it) }
        }
        productSections.clear()
        productSections.addAll(sections)
        return productSections
    }

    fun buildEWalletItems(): List<VipSkuDetailEntity> {
        // The entry under key 1 of the first product map holds the e-wallet items; either lookup
        // may yield null.
        val ewallet = PurchaseRouter.getInstance().state.products[0]
            ?.get(1)
        if (ewallet == null || ewallet.items.isNullOrEmpty()) {
            eWalletItems.clear()
        } else {
            ewallet.items!!.forEach { item ->
                if (eWalletItemsById.containsKey(item.productId)) return@forEach
                // Uses weight as the display price text and 1 as the type, matching the e-wallet
                // rank.
                val detail =
                    VipSkuDetailEntity(
                        item.discountRate,
                        "${item.quantity}${AppInit.getString3(60175)}",
                        item.weight.toString(),
                        item.price.toString(),
                        item.weight,
                        item.price,
                        item.subscribeName,
                        1,
                        item.skuId,
                        item.productId,
                        item.isAvailable,
                        eWalletTap
                    )
                eWalletItems.add(detail)
                eWalletItemsById[item.productId] = detail
            }
        }

        return eWalletItems
    }

    /**
     * Same check that buildGoogleItems uses before building Google items.
     */
    fun hasSkuData():Boolean = PurchaseRouter.getInstance().state.skuHolders[0] != null

    /**
     * Item lists are built eagerly here, so each section holds the shared, growing list for its
     * kind.
     */
    fun createSection(payMethod: Int, adapterIndex: Int): VipSkuEntity? {
        return when (payMethod) {
            0 -> VipSkuEntity(payMethod, DrawableIds.googleSectionIcon, "", AppInit.getString3(60173), adapterIndex, buildGoogleItems())
            1 -> VipSkuEntity(payMethod, DrawableIds.eWalletSectionIcon, "", AppInit.getString3(60174), adapterIndex, buildEWalletItems())
            else -> null
        }
    }

    /**
     * The cache is cleared before the module is notified, so the next buildListItems rebuilds from
     * the new state.
     */
    fun initSkus(skuInitResult:(success: Boolean)->Unit) {
        ApiRepository.fetchPayOrders(true){ response ->
            productSections.clear()
            ModuleManager.getInstance().getModule(SubscriptionApi::class.java).onSkusLoaded(0, response)
            skuInitResult(response.isSuccess)
        }
    }

}
