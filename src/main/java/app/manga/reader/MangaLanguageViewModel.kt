/*
 * Lets the reader pick and download a language package for one book. setBookId must run first,
 * because packageList and the download both look the book up in DetailStore by bookId.
 * selectPackage picks an entry by index from that list. hasLanguageChanged and
 * applySelectedPackage compare the pick with the stored language code or save it.
 * gotoDownloadLangPkg downloads the picked package on an IO coroutine, updates the store's pending
 * flag and mask info, and then posts the outcome to downloadState.
 */
package app.manga.reader

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.lifecycle.livedata.ObservableValue
import com.evsatia.module_manga.lang.pack.LangPackageFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import manga.detail.model.LangPackageInfo
import manga.detail.store.DetailStore

/**
 * 语言切换的ViewModel
 */
class MangaLanguageViewModel : ViewModel() {
    /**
     * 语言包下载的结果
     */
    private var downloading = false
    /**
     * Stays empty until setBookId is called, and every store lookup below uses this value as the
     * key.
     */
    private var bookId = ""
    /**
     * 语言包下载的结果
     */
    private val mutableDownloadState = ObservableValue<Boolean>()
    /**
     * 语言包下载的结果
     */
    val downloadState: ObservableValue<Boolean>
        get() = mutableDownloadState

    /**
     * 当前保存的语言
     */
    val currentLanguage: String
        get() {
            val langCode = DetailStore.getInstance().loadLangCode()
            // A null stored code becomes an empty string.
            return langCode ?: ""
        }
    /**
     * 当前选中的语言环境包
     */
    private var chosenPackage: LangPackageInfo? = null

    /**
     * 当前选中的语言包
     */
    val selectedPackage: LangPackageInfo?
        get() = chosenPackage

    /**
     * 获取并返回下载包列表
     */
    val packageList: MutableList<LangPackageInfo>
        get() {
            //先读取包列表
            val holder = DetailStore.getInstance().getDetailHolder(bookId)
            // Without a chapter navigator the list is empty, so selectPackage ignores every index.
            val navigator = holder.chapterNavigator ?: return ArrayList()
            // Each read of packageList builds a new list from the book state.
            return navigator.bookState.translateFiles.toMutableList()
        }

    fun setBookId(bookId:String){
        this.bookId = bookId
    }
    /**
     * 检查目标语言与当前语言是否一致
     */
    fun hasLanguageChanged(): Boolean {
        //当前选择的语言
        val selected = selectedPackage ?: return false
        val currentLang = DetailStore.getInstance().loadLangCode()
        // Returns true when the stored code differs from the chosen package id, and false when
        // nothing has been chosen.
        return !TextUtils.equals(currentLang, selected.id)
    }

    /**
     * 选择一个语言包
     */
    fun selectPackage(index: Int) {
        // An index past the end leaves the previous choice unchanged.
        if (index >= packageList.size) return
        chosenPackage = packageList[index]
    }
    /**
     * 设置当前语言包为选择语言包
     */
    fun applySelectedPackage() {
        // Requires an earlier successful selectPackage, otherwise the non-null assertion throws.
        DetailStore.getInstance().langCode = selectedPackage!!.id
    }

    /**
     * 去下载语言包
     */
    fun gotoDownloadLangPkg() {
        // Reset first, so a skipped download posts false.
        downloading = false
        viewModelScope.launch(Dispatchers.IO) {
            //下载
            val task = async {
                val selected = selectedPackage
                val packName = selected?.name
                val langCode = selected?.langCode
                val prefix = selected?.prefix
                val suffix = selected?.suffix
                // Downloads only when both the name and the language code are non-empty; otherwise
                // the pending flag is cleared.
                if (!TextUtils.isEmpty(packName) && !TextUtils.isEmpty(langCode)) {
                    downloading =
                        LangPackageFactory.getInstance().downloadPackage(bookId,prefix + packName, suffix, langCode)
                    // The pending flag mirrors whether the download reported success.
                    DetailStore.getInstance().setPendingFlag(bookId,downloading)
                } else {
                    DetailStore.getInstance().setPendingFlag(bookId,false)
                }

                // Runs whether or not a download happened; missing episode details give empty ids
                // for the error info.
                val item = DetailStore.getInstance().getEpisodeDetail(bookId)
                val contentId = item?.comicId ?: ""
                val episodeId = item?.episodeId ?: ""
                val error = LangPackageFactory.getInstance()
                    .createError(contentId, episodeId, langCode)
                DetailStore.getInstance().updateMaskInfo(bookId, error)
            }
            task.await()
            // postValue is used because this runs off the main thread, after the download block
            // has finished.
            mutableDownloadState.postValue(downloading)
        }
    }
}
