/*
 * Turns the purchase placements held in PurchaseRouter's shared cache into payment columns and
 * flattens them into rows for a SectionAdapter. initSkus stores the account prefix used in every
 * business key and clears the column cache. buildDisplayItems then rebuilds the columns on demand
 * through refreshCachedItems, which calls createItem for each placement, and createItem loads
 * entities through loadGoogleItems or loadEWalletItems. The entity lists and their per-sku maps
 * persist for the model's lifetime, so each skuId becomes an entity only once.
 */
package store.billing.sku

import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.data.Placement
import app.lang.AppInit
import app.module.ModuleManager
import app.net.bean.ResponseBean
import app.subscription.DiamondNavigation
import diamond.payment.model.DiamondPaymentColumn
import diamond.payment.model.DiamondPaymentEntity
import log.Logger
import store.DrawableIds
import app.adapter.base.SectionAdapter
import app.wallet.services.purchase.PurchaseRouter
import user.wallet.cache.WalletCache

/**
 * Each callback is stored in every entity of its channel, so taps are routed by channel.
 */
class SkuListModel(private val googleTap:(Int,DiamondPaymentEntity)->Unit,private val eWalletTap:(Int,DiamondPaymentEntity)->Unit) {
    
    /**
     * Set only in initSkus, so entities built earlier keep the prefix that was current when they
     * were made.
     */
    private var accountId=""
    private val googleItems=ArrayList<DiamondPaymentEntity>()
    private val eWalletItems=ArrayList<DiamondPaymentEntity>()
    /**
     * Keyed by skuId to skip skus already built; these maps are never cleared, so later loads only
     * append unseen skus, in first-seen order.
     */
    private val googleItemsBySku=LinkedHashMap<String,DiamondPaymentEntity>()
    private val eWalletItemsBySku=LinkedHashMap<String,DiamondPaymentEntity>()
    private val cachedItems=ArrayList<DiamondPaymentColumn>()
    
    /**
     * For three columns where the second has no payments, this yields eight rows at positions 0 to
     * 7: header, list, separator, header, empty, separator, header, list.
     */
    fun buildDisplayItems():List<SectionAdapter.SectionItem<DiamondPaymentColumn>>{
        val result=ArrayList<SectionAdapter.SectionItem<DiamondPaymentColumn>>()
        var nextIndex=0
        // An empty cache is rebuilt from PurchaseRouter; if that also yields nothing, the rows are
        // empty and the next call tries again.
        val dataSource=if(cachedItems.isEmpty()) refreshCachedItems() else cachedItems
        // view types: 0 section header, 1 item list, 4 empty list, 2 separator between sections
        dataSource.forEachIndexed { section, entry->
            result.add(SectionAdapter.SectionItem(nextIndex++,0,entry))
            if(entry.paymentList.isEmpty()){
                result.add(SectionAdapter.SectionItem(nextIndex++,4,entry))
            }else{
                result.add(SectionAdapter.SectionItem(nextIndex++,1,entry))
            }
            // No separator follows the last column, so a single column gives just two rows.
            if(dataSource.size>1&&section<dataSource.size-1){
                result.add(SectionAdapter.SectionItem(nextIndex++,2,entry))
            }
        }
        return result
    }
    
    /**
     * Returns the live list without rebuilding it; the list is empty after initSkus until the next
     * rebuild.
     */
    fun getColumns():List<DiamondPaymentColumn>{
        return cachedItems
    }
    
    fun loadGoogleItems():List<DiamondPaymentEntity>{
        val list=PurchaseRouter.getInstance().cache.skuGroups[1]
        // Without a group stored under key 1, the entity list is emptied and returned.
        if(list==null){
            googleItems.clear()
            return googleItems
        }
        list.forEach {
            if(googleItemsBySku.containsKey(it.data.skuId)){
                return@forEach
            }
            val businessKey=accountId+it.data?.target?.source
            val entity = DiamondPaymentEntity(
                it.data.productType,
                it.data.currencyProductId,
                it.data.validTime,
                it.data.diamondCount,
                it.data.skuId,
                it.showPrice,
                it.showOriginPrice,
                it.data.price,
                it.data.tag ?: "",
                it.data?.isHot ?: false,
                false,
                businessKey,
                googleTap
            )
            googleItems.add(entity)
            googleItemsBySku[it.data.skuId]=entity
        }
        return googleItems
    }
    
    fun refreshCachedItems():List<DiamondPaymentColumn>{
        Logger.logDebug(AppInit.getString3(30494))
        val placements=PurchaseRouter.getInstance().cache.placements
        val result=ArrayList<DiamondPaymentColumn>()
        for(i in 0 until placements.size){
            // The index is the placement's position, not the column's: for ranks 0, 7 and 1000,
            // the rank-7 placement is dropped and the two columns get indexes 0 and 2.
            val item=createItem(placements[i],placements[i]?.rank?:0,i)
            if(item!=null){
                result.add(item)
            }
        }
        
        // The list is replaced in place, so lists returned earlier by getColumns see the new
        // columns.
        cachedItems.clear()
        cachedItems.addAll(result)
        return cachedItems
    }
    
    fun loadEWalletItems():List<DiamondPaymentEntity>{
        // Creatives always come from the placement stored under type 1000, not from the placement
        // passed to createItem.
        val placement=PurchaseRouter.getInstance().cache.placementsByType[1000]
        if(placement==null||placement.creatives.isNullOrEmpty()){
            eWalletItems.clear()
        }else{
            placement.creatives!!.forEach {
                if(eWalletItemsBySku.containsKey(it.skuId)){
                    return@forEach
                }
                val businessKey=accountId+it?.target?.source
                // E-wallet entities show the raw price text as both the display price and the
                // original price.
                val entity=DiamondPaymentEntity(
                    it.productType,
                    it.currencyProductId,
                    it.validTime,
                    it.diamondCount,
                    it.skuId,
                    it.price.toString(),
                    it.price.toString(),
                    it.price,
                    it.tag?:"",
                    it?.isHot?:false,
                    false,
                    businessKey,
                    eWalletTap
                )
                eWalletItems.add(entity)
                eWalletItemsBySku[it.skuId]=entity
            }
        }
        return eWalletItems
    }
    
    fun isGoogleDataLoaded():Boolean{
        return PurchaseRouter.getInstance().cache.skuGroups[1]!=null
    }
    
    /**
     * type is the placement rank: 0 builds a Google column, 1 and 1000 both build a column stamped
     * 1000, and any other rank yields null, which refreshCachedItems skips.
     */
    fun createItem(placement: Placement?,type:Int,index:Int): DiamondPaymentColumn? {
        val businessKey=accountId+placement?.target?.source
        return when(type){
            0->{
                DiamondPaymentColumn(
                        type,
                        DrawableIds.googleIcon,
                        placement?.title?:"",
                        index,
                        businessKey,
                        false,
                        loadGoogleItems()
                )
            }
            1,
            1000->{
                DiamondPaymentColumn(
                        1000,
                        DrawableIds.eWalletIcon,
                        placement?.title?:"",
                        index,
                        businessKey,
                        false,
                        loadEWalletItems()
                )
            }
            else->null
        }
    }
    
    fun initSkus(skuInitResult:(Boolean)->Unit){
        // Whether or not the call succeeded, the cache is cleared so the next buildDisplayItems
        // rebuilds, the prefix is replaced and the module is opened, all before the caller gets
        // the success flag.
        ApiRepository.fetchReadingConfig { resp->
            cachedItems.clear()
            accountId=AppBootstrap.resolveHost(resp.data?.title?:"")
            ModuleManager.getInstance().getModule(DiamondNavigation::class.java).open(1,resp)
            skuInitResult(resp.isSuccess)
        }
    }
    
    fun checkDiamondBalance(diamondResult:(Boolean)->Unit){
        WalletCache.getInstance().fetchStatus(DiamondResultCallback(diamondResult))
    }
    
    /**
     * 钻石查询结果回调处理类
     * 处理用户钻石余额查询的结果，并根据查询状态通知调用方
     */
    private class DiamondResultCallback(
        private val diamondResult:(Boolean)->Unit
    ):Function1<ResponseBean<Boolean>,Unit>{
        
        override fun invoke(p1:ResponseBean<Boolean>){
            handleDiamondResult(p1)
        }
        
        private fun handleDiamondResult(resp:ResponseBean<Boolean>){
            // A failed response, false data or null data all report false.
            val hasDiamond=resp.isSuccess&&resp.data==true
            diamondResult(hasDiamond)
        }
    }
}
