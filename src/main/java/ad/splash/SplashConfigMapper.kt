/*
 * Copies the extras of a successful Offer response into an AdsOpenConfig kept in one
 * SplashConfigHolder, which callers read back through getHolder.
 */
package ad.splash

import ad.splash.config.AdsOpenConfig
import ad.splash.config.SplashConfigHolder
import app.data.Offer
import app.net.bean.ResponseBean

/**
 * 开屏广告配置映射器
 * 负责将后台广告配置映射到开屏广告配置
 */
class SplashConfigMapper {
    
    private val holder = SplashConfigHolder()

    /**
     * 应用开屏广告配置
     */
    fun applySplashConfig(data: ResponseBean<Offer?>) {
        // A failed or empty response returns early and leaves any earlier config in place.
        if (!data.isSuccess || data.data == null) {
            return
        }

        val offer = data.data!!
        // Null extras also keep the earlier config.
        if (offer.extras != null) {
            holder.config = AdsOpenConfig(
                offer.extras!!.views,
                offer.extras!!.likes,
                offer.extras!!.shares,
                offer.extras!!.isActive
            )
        }
    }

    /**
     * 获取配置持有者
     */
    fun getHolder(): SplashConfigHolder = holder
}
