/*
 * Exposes the chapter picture items held in DetailStore as an observable list for the reading
 * fragment.
 */
package app.manga.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.lifecycle.livedata.ObservableValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.zalratec.manga.model.detail.MangaChapterDetailPicItemInfo as ChapterPicItemInfo
import manga.detail.store.DetailStore

/**
 * 漫画阅读fragment的viewModel
 */
class MangaReadingFragViewModel : ViewModel() {
    /**
     * 列表数据
     */
    private val mutableItems = ObservableValue<MutableList<ChapterPicItemInfo>>()

    /**
     * 列表数据
     */
    val items: ObservableValue<MutableList<ChapterPicItemInfo>>
        get() = mutableItems

    /**
     * 根据bookId读取对应的comicId
     */
    fun getBookName(bookId:String): String {
        // Returns an empty string when the book has no episode detail.
        return DetailStore.getInstance().getEpisodeDetail(bookId)?.comicId?:""
    }
    /**
     * 刷新请求数据
     */
    fun refreshData() {
        // launch returns at once, so the immediate post below goes out first. This one repeats it
        // 600 ms later and picks up any items the store changed in between.
        viewModelScope.launch(Dispatchers.IO) {
            delay(600)
            val listItems = DetailStore.getInstance().chapterItems
            mutableItems.postValue(listItems)
        }
        // Observers get the store's current list at once, before the delayed post arrives.
        val chapterItems = DetailStore.getInstance().chapterItems
        mutableItems.postValue(chapterItems)
    }

}
