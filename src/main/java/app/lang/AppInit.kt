package app.lang

import android.app.Application
import android.text.TextUtils
import app.R
import app.config.AppConfig
import app.util.translation.TranslationHelper
import h.o.a.d
import h.p.a.a_2
import h.p.a.b
import h.p.a.c
import h.p.a.f_2
import h.p.a.i_2
import h.p.a.k_2

object AppInit {

    /**
     * A null or empty translation falls back to the untranslated text.
     */
    fun getString3(strId: Int): String{
        val originString = LanguageStrings.getInstance().getString2(strId)
        val trans = TranslationHelper.getInstance().translate(originString)
        return if (!TextUtils.isEmpty(trans)) {
            // 有翻译时返回翻译
            trans
        } else {
            // 默认返回内部原文
            originString
        }
    }



    fun passThrough(origin:String): String{
        return origin
    }

    /**
     * Same lookup as getString3 but without translation.
     */
    fun getRawString(strId: Int): String{
        return LanguageStrings.getInstance().getString2(strId)
    }


    /**
     * Logging is set up first. The two dictionaries load last, so getString3 lookups in each id
     * range work only after its init has run.
     */
    fun init(application:Application){
        initStrings(application)
        h.l.a.b.c(application,"a1-result.png")
        d.c(application,"a2-result.png")
        h.t.c.f_2.o(application,"a7-result.png")
        h.f.a.d.f(application,"a4-result.png")
        h.t.b.a_2.p(application,"a6-result.png","a5-result.png")
        LanguageStrings.getInstance().initOtherStrings(application,"a10-result.png")
        LanguageStrings.getInstance().initLangStrings(application,"a9-result.png")
    }

    // 以应用名为标签重新配置日志适配器，两种适配器均不输出日志
    private fun initStrings(app:Application){
        val appName = app.resources.getString(R.string.app_name)
        i_2.b()
        val cacheManager: f_2
        // Preview builds and others use different adapters with different settings, both tagged
        // with the app name.
        cacheManager = if (AppConfig.getInstance().isPreview) {
            object : c(b.c().b(appName).a()) {
                override fun b(priority: Int, tag: String?): Boolean {
                    return false
                }
            }
        } else {
            object : a_2(k_2.k().c(false).b(0).d(appName).a()) {
                override fun b(priority: Int, tag: String?): Boolean {
                    return false
                }
            }
        }
        i_2.a(cacheManager)
    }
}
