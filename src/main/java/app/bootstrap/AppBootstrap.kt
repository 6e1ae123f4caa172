/*
 * Stores start-up settings and manages event registrations. The setters and initialize copy texts
 * from AppConfig, the locale, authorization and device id into ConfigStore, and initialize then
 * registers every subscriber from Subscriptions on EventBus. resolveFileUrl and resolveHost
 * rewrite addresses based on AppConfig flags. subscribeAll unsubscribes each subscriber before
 * subscribing it again, so it can be called repeatedly. unsubscribeAll also calls
 * Subscriptions.clear() after its loop.
 */
package app.bootstrap

import app.client.settings.ConfigStore
import app.config.AppConfig
import app.dispatch.EventBus
import app.image.ImageCacheManager

object AppBootstrap {
    fun setAuthorization(authorization: String) {
        ConfigStore.setAuthorization(authorization)
    }

    fun setDeviceId(deviceId: String?) {
        ConfigStore.setDeviceId(deviceId)
    }

    fun setLocale(lang: String, country: String) {
        ConfigStore.setLanguage(lang)
        ConfigStore.setCountry(country)
    }

    fun initialize(appConfig: AppConfig, lang: String, country: String) {
        ConfigStore.setBannerText(appConfig.getBannerText())
        ConfigStore.setTitleText(appConfig.getTitleText())
        ConfigStore.setConfigName(appConfig.getConfigName())
        setLocale(lang, country)
        ConfigStore.setTipText(appConfig.getTipText())
        ConfigStore.setDefaultTitle(appConfig.getDefaultTitle())
        // Subscribing comes last, so subscribers are registered only after ConfigStore holds the
        // new texts and locale.
        subscribeAll()
    }

    // Prefers the cached copy's address when a cache exists and the config allows it
    fun resolveFileUrl(fileOriginUrl: String): String {
        var resolvedUrl = fileOriginUrl
        // Both conditions must hold. With no cache, or when isTrial() is false, the origin URL is
        // returned unchanged, and a null from resolveUrl also keeps the origin.
        if (ImageCacheManager.getInstance().cache != null && AppConfig.getInstance().isTrial()) {
            val localUrl: String? = ImageCacheManager.getInstance().cache?.resolveUrl(resolvedUrl)
            if (localUrl != null) {
                resolvedUrl = localUrl
            }
        }
        return resolvedUrl
    }

    fun resolveHost(originHost: String): String {
        // In test mode originHost is ignored and the whole host becomes getActionTextB().
        return if (AppConfig.getInstance().isTestMode()) {
            AppConfig.getInstance().getActionTextB()
        } else {
            originHost
        }
    }

    // Drops the current registrations before registering the subscribers again
    fun subscribeAll() {
        // Each listed subscriber is unsubscribed from EventBus and registered again; Subscriptions
        // is kept as it is.
        for (subscriber in Subscriptions.list()) {
            EventBus.getInstance().unsubscribe(subscriber)
            EventBus.getInstance().subscribe(subscriber)
        }
    }

    fun unsubscribeAll() {
        for (subscriber in Subscriptions.list()) {
            EventBus.getInstance().unsubscribe(subscriber)
        }

        // The list is cleared only after the loop, so every listed subscriber has been
        // unsubscribed first.
        Subscriptions.clear()
    }
}
