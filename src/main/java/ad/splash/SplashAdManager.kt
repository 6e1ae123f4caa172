/*
 * Singleton that receives ad configuration through AppConfig.DataCallback and forwards it to a
 * single AdMobOpen instance. initOpenAd ties that ad to the application lifecycle, and each
 * onDataReady maps the response through SplashConfigMapper and then dispatches the holder's
 * config.
 */
package ad.splash

import app.base.BaseApplication
import app.config.AppConfig
import app.data.Offer
import app.net.bean.ResponseBean
import com.evsatia.services_ad.core.type.open.AdMobOpen

/**
 * 开屏广告管理器
 * 负责开屏广告的配置加载和生命周期管理
 */
class SplashAdManager private constructor() : AppConfig.DataCallback {
    private val configMapper = SplashConfigMapper()
    private val openAd = AdMobOpen()  // 开屏广告实例

    companion object {
        @JvmStatic
        val instance: SplashAdManager = SplashAdManager()
    }

    fun initialize(app: BaseApplication) {
    }

    /**
     * 注册开屏广告事件观察者
     * @param app 应用实例
     */
    fun initOpenAd(app: BaseApplication) {
        openAd.registerLifecycle(app)
    }

    /**
     * 广告配置加载完成回调
     * @param data 配置数据响应
     */
    override fun onDataReady(data: ResponseBean<Offer?>?) {
        data?.let { configMapper.applySplashConfig(it) }
        // Runs even when data is null, dispatching the previously stored config, which is null
        // before any mapping.
        openAd.dispatchAd(configMapper.getHolder().config)
    }
}
