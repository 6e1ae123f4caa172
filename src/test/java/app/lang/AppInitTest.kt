package app.lang

import android.app.Application
import com.orhanobut.logger.AndroidLogAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppInitTest {
    private val application: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun idsFrom60000ReadTheLanguageDictionaryAndEachRangeThrowsUntilItsInitRan() {
        val strings = LanguageStrings()
        assertThrows(NullPointerException::class.java) { strings.getString2(30028) }

        strings.initOtherStrings(application, "a10-result.png")
        assertEquals("59999", strings.getString2(59999))
        assertThrows(NullPointerException::class.java) { strings.getString2(60000) }

        strings.initLangStrings(application, "a9-result.png")
        assertEquals("60000", strings.getString2(60000))
    }

    @Test
    fun everyLookupNameTakesAppInitsPath() {
        val lookups = listOf<(Int) -> String>(
            AppInit::getString3, AppInit::getString, AppInit::getString2, AppInit::string, AppInit::stringOf,
            AppInit::text, AppInit::decode, { AppInit.instance.getString(it) },
            app.base.text.StringTable::get, app.core.base.text.StringTable::get, StringTable::get,
            app.res.StringTable::lookup, app.shared.base.text.StringTable::get, app.util.StringTable::getString3,
            h.q.b.m.b.StringTable::lookup, app.common.biz.lang.LanguageStrings::get,
            app.core.biz.text.LocalizedStrings::getString, app.wallet.core.text.LocalizedStrings::get,
            com.evsatia.common.lang.LanguageManager::getString, LangStrings::getString,
            com.evsatia.base.lang.LangStrings::get, app.text.StringDecoder::decode, app.text.EncodedStrings::decode,
            app.modules.base.strings.StringPool::get, com.evsatia.base.text.StringPool::get,
            com.zalratec.base.util.text.StringPool::get, app.strings.ProguardAES::getString3,
            app.client.core.text.TextProvider::getText, app.Logger::getKey, app.Logger::string, app.Logger::text,
            app.core.api.Logger::decode, app.core.api.Logger::getString, app.core.net.Logger::text,
            app.net.Logger::getString, app.client.core.Logger::lookup, app.lib.core.Logger::getString,
            app.sdk.core.Logger::getString, app.core.CoreModule::getString, app.sync.SyncRuntime::getString,
            app.db.AppUtil::getString,
        )
        // before the dictionaries load, every name fails the way LanguageStrings does
        listOf("mOtherStringsManager", "mLangStringsManager").forEach { name ->
            LanguageStrings::class.java.getDeclaredField(name).apply { isAccessible = true }
                .set(LanguageStrings.getInstance(), null)
        }
        lookups.forEach { lookup -> assertThrows(NullPointerException::class.java) { lookup(25) } }

        AppInit.init(application)
        lookups.forEach { lookup ->
            assertEquals("25", lookup(25))
            assertEquals("60018", lookup(60018))
        }
        assertEquals("his", AppInit.checkKey("his"))
        listOf(app.Logger.get(), app.Logger.getInstance(), app.core.api.Logger.getInstance(),
            app.core.net.Logger.getInstance(), app.net.Logger.get(), app.net.Logger.getInstance(),
            app.client.core.Logger.getInstance(), app.lib.core.Logger.getInstance(),
            app.sdk.core.Logger.getInstance(), app.core.CoreModule.getLogger(), app.sync.SyncRuntime.getLogger(),
            app.db.AppUtil.getLogger()).forEach { assertSame(log.Logger, it) }
    }

    @Test
    fun initReplacesTheLoggingLibrarysAdaptersWithOneThatWritesNothing() {
        com.orhanobut.logger.Logger.clearLogAdapters()
        com.orhanobut.logger.Logger.addLogAdapter(AndroidLogAdapter())
        com.orhanobut.logger.Logger.d("before init")
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("before init") })

        AppInit.init(application)
        com.orhanobut.logger.Logger.d("after init")
        com.orhanobut.logger.Logger.e("after init")

        assertTrue(ShadowLog.getLogs().none { it.msg.contains("after init") })
    }
}
