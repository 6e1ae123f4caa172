/*
 * Keeps two string dictionaries loaded from asset files and routes each id lookup to one of them
 * by range; both start null, so getString2 throws until the matching init method has run.
 */
package app.lang

import android.content.Context
import log.Logger
import h.m.a.a_2
import h.m.a.b

/**
 * 字符串字典单例：id 不小于 60000 的取自语言站字典，其余取自其它字典
 */
class LanguageStrings {
    private var mOtherStringsManager:b? = null
    private var mLangStringsManager:b? = null
    fun getString2(id: Int): String {
        // For example 60001 goes to the language dictionary and 30001 to the other one; 60000
        // itself counts as language.
        return if(id>=60000){
            mLangStringsManager!!.getString(id)
        }else{
            mOtherStringsManager!!.getString(id)
        }
    }

    /**
     * 初始化语言站字符串字典数据
     * @param context Context
     * @param fileName String
     */
    fun initLangStrings(context: Context, fileName: String) {
        val panda = a_2.b()
        val manager = panda.c(context, fileName)
        // Assigned before the check below so that the failure message, id 60001, can already be
        // read from this dictionary; a null manager is stored too.
        mLangStringsManager = manager
        if (manager != null) {
            if (!manager.c()) {
                Logger.logDebug(AppInit.getString3(60001))
            }
        }
    }

    /**
     * 初始化其它字符串字典数据
     * @param context Context
     * @param fileName String
     */
    fun initOtherStrings(context: Context, fileName: String) {
        val panda = a_2.b()
        val manager = panda.c(context, fileName)
        mOtherStringsManager = manager
        if (manager != null) {
            if (!manager.c()) {
                Logger.logDebug(AppInit.getString3(30001))
            }
        }
    }

    companion object {
        val sInstance = LanguageStrings()

        fun getInstance(): LanguageStrings {
            return sInstance
        }
    }
}
