/*
 * Holds the latest AdsOpenConfig; null until one is assigned.
 */
package ad.splash.config

/**
 * 开屏广告配置持有者
 * 用于存储和传递开屏广告配置
 */
class SplashConfigHolder {
    var config: AdsOpenConfig? = null
}
