/*
 * Resolves numeric string ids to display text and runs the app's start-up sequence. getString3
 * reads the raw text from LanguageStrings and prefers a non-empty translation, and the aliases
 * below forward to it. init first reconfigures logging, then hands each named asset to its loader,
 * and loads the two string dictionaries last, so lookups through getString3 depend on the
 * dictionaries set at the end of init.
 */
package app.lang

import android.app.Application
import android.text.TextUtils
import app.R
import app.config.AppConfig
import app.util.translation.TranslationHelper
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.CsvFormatStrategy
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import h.o.a.d

object AppInit {

    @JvmStatic
    fun getString3(strId: Int): String{
        // Throws if the dictionary for this id's range has not been loaded, because
        // LanguageStrings asserts it non-null.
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

    // The other names callers use for getString3 and passThrough
    val instance: AppInit get() = this
    fun getString(strId: Int) = getString3(strId)
    fun getString2(strId: Int) = getString3(strId)
    fun string(strId: Int) = getString3(strId)
    fun stringOf(strId: Int) = getString3(strId)
    fun text(strId: Int) = getString3(strId)
    fun decode(strId: Int) = getString3(strId)
    /**
     * checkKey does no lookup: it returns key unchanged through passThrough.
     */
    fun checkKey(key: String) = passThrough(key)

    /**
     * Same raw lookup as getString3 but never consults TranslationHelper.
     */
    fun getRawString(strId: Int): String{
        return LanguageStrings.getInstance().getString2(strId)
    }


    fun init(application:Application){
        initStrings(application)
        h.l.a.b.c(application,"a1-result.png")
        d.c(application,"a2-result.png")
        h.t.c.f_2.o(application,"a7-result.png")
        h.f.a.d.f(application,"a4-result.png")
        h.t.b.a_2.p(application,"a6-result.png","a5-result.png")
        // The other dictionary is loaded before the language one; each init method logs through
        // its own dictionary right after assigning it.
        LanguageStrings.getInstance().initOtherStrings(application,"a10-result.png")
        LanguageStrings.getInstance().initLangStrings(application,"a9-result.png")
    }

    // 以应用名为标签重新配置日志适配器，两种适配器均不输出日志
    private fun initStrings(app:Application){
        val appName = app.resources.getString(R.string.app_name)
        // Removing earlier adapters leaves the one added below as Logger's only adapter.
        Logger.clearLogAdapters()
        val cacheManager: LogAdapter
        cacheManager = if (AppConfig.instance.isPreview) {
            object : DiskLogAdapter(CsvFormatStrategy.newBuilder().tag(appName).build()) {
                override fun isLoggable(priority: Int, tag: String?): Boolean {
                    return false
                }
            }
        } else {
            object : AndroidLogAdapter(PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0).tag(appName).build()) {
                override fun isLoggable(priority: Int, tag: String?): Boolean {
                    return false
                }
            }
        }
        Logger.addLogAdapter(cacheManager)
    }
}
