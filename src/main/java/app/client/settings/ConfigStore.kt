package app.client.settings

/** The client settings that AppBootstrap writes at start-up: authorization, device, locale and texts. */
object ConfigStore {
    var authorization: String? = null; private set
    var deviceId: String? = null; private set
    var language: String? = null; private set
    var country: String? = null; private set
    var bannerText: String? = null; private set
    var titleText: String? = null; private set
    var configName: String? = null; private set
    var tipText: String? = null; private set
    var defaultTitle: String? = null; private set

    fun setAuthorization(value: String) { authorization = value }
    fun setDeviceId(value: String?) { deviceId = value }
    fun setLanguage(value: String) { language = value }
    fun setCountry(value: String) { country = value }
    fun setBannerText(value: String?) { bannerText = value }
    fun setTitleText(value: String?) { titleText = value }
    fun setConfigName(value: String?) { configName = value }
    fun setTipText(value: String?) { tipText = value }
    fun setDefaultTitle(value: String?) { defaultTitle = value }
}
