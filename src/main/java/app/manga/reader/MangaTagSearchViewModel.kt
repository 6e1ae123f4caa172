/*
 * Backs a tag search screen. It reads a start position and a book id from the launching intent and
 * builds a paged flow of content items from SearchDataSource. Each data source gets this view
 * model as its ResultCallback, so onComplete and onItem arrive here and are posted to loadingEvent
 * and itemClickEvent. readIntent must run before createPagingFlow, or the data source starts from
 * position -1.
 */
package app.manga.reader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config.AppConfig
import app.event.navigation.ActivityNav
import app.lang.StringTable
import app.manga.datasource.search.SearchDataSource
import common.lifecycle.livedata.ObservableValue
import kotlinx.coroutines.flow.Flow
import manga.content.model.ContentItemInfo
import manga.detail.store.ResultCallback

/**
 * 漫画标签搜索activity（MangaTagSearchActivity）的viewModel
 *
 */
class MangaTagSearchViewModel : ViewModel(), ResultCallback<ContentItemInfo> {

    /**
     * 分页请求数据流
     */
    private var pagingFlow: Flow<PagingData<ContentItemInfo>>? = null
    /**
     * 当前选择的漫画item
     */
    private val mutableItemClick = ObservableValue<Pair<Int, String>?>()

    /**
     * item的点击事件
     */
    val itemClickEvent: ObservableValue<Pair<Int, String>?>
        get() = mutableItemClick

    /**
     * 初始刷新结束的事件
     */
    private val mutableLoading = ObservableValue<Boolean?>()

    /**
     * 初始刷新结束的事件
     */
    val loadingEvent: ObservableValue<Boolean?>
        get() = mutableLoading


    /**
     * 预设漫画的位置
     */
    private var initialPosition = -1

    /**
     * 当前的bookId
     */
    private var bookIdExtra = ""

    /**
     * 跳转bookId
     */
    val bookId: String
        get() = bookIdExtra

    override fun onComplete(isEmpty: Boolean) {
        // Tells observers the initial load finished and whether it came back empty.
        mutableLoading.postValue(isEmpty)
    }

    /**
     * 读取界面传递过来的数据信息
     */
    fun readIntent(intent: Intent) {
        // Falls back to -1 and an empty book id when the extras are missing.
        initialPosition = intent.getIntExtra(StringTable.get(30273), -1)
        bookIdExtra = intent.getStringExtra(StringTable.get(30274)) ?: ""
        //列表会按照这个数值来获取对应的数据
    }

    /**
     * 创建分页数据流
     */
    fun createPagingFlow(): Flow<PagingData<ContentItemInfo>> {
        // Positional arguments are page size, prefetch distance, placeholders (disabled) and
        // initial load size. All three sizes use maxRetry.
        val config = PagingConfig(
            AppConfig.getInstance().maxRetry,
            AppConfig.getInstance().maxRetry,
            false,
            AppConfig.getInstance().maxRetry
        )
        // The factory builds a fresh SearchDataSource on each invalidation and reads
        // initialPosition at that moment. cachedIn keeps loaded pages alive for the view model's
        // lifetime, and each call replaces the stored flow.
        pagingFlow = Pager(config = config, pagingSourceFactory = {
            SearchDataSource(this, initialPosition)
        }).flow.cachedIn(viewModelScope)
        return pagingFlow!!
    }

    override fun onItem(index: Int, item: ContentItemInfo) {
        postItemClick(index, item)
    }

    /**
     * 记录当前点击事件
     */
    fun postItemClick(index: Int, item: ContentItemInfo) {
        // Only the index and the contentId are kept for observers.
        mutableItemClick.postValue(Pair(index, item.contentId))
    }

    /**
     * 跳转阅读界面
     * [bookId]是漫画的id信息
     */
    fun openReader(context: Context, bookId: String) {
        val bundle = Bundle()
        //带上漫画的id信息
        bundle.putString(StringTable.get(30216), bookId)
        // The book id travels in the bundle to the route looked up from StringTable.
        ActivityNav.navigate(context, StringTable.get(30167), bundle)
    }
}
