package ad.splash.config

/**
 * 开屏广告配置数据类
 * 包含广告展示相关的配置参数
 * @property adSourceType 广告源类型
 * @property adShowCount 广告展示次数
 * @property adShowInterval 广告展示间隔时间
 * @property open 广告位是否开启
 */
data class AdsOpenConfig(
    val adSourceType: Int,
    val adShowCount: Int,
    val adShowInterval: Int,
    val open: Boolean
) {
}
