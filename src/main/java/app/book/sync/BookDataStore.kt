/*
 * Turns a fetched episode response into page-sized picture items and mask maps and caches them in
 * DetailStore. loadEpisode requests the data and passes it to storeBookData. storeBookData builds
 * the picture list and the tag map, stores an EpisodeDetail, then replaces the cached chapter
 * items. Only when pictures exist and DetailStore reports the book as pending does it call
 * saveBookInfo. saveBookInfo reads that just-stored detail, so it must run after the update.
 */
package app.book.sync

import android.text.TextUtils
import app.account.model.ProfileResponse
import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import com.evsatia.module_manga.lang.pack.LangPackageFactory
import com.zalratec.manga.data.mask.entity.PrivacyMaskItem
import app.data.PrivacyTag.PrivacyMaskItemResponse
import app.net.bean.ResponseBean
import app.util.DensityUtils
import com.zalratec.manga.model.detail.MangaChapterDetailPicItemInfo as ChapterPicItemInfo
import com.zalratec.manga.model.detail.MangaEpisodeDetail as EpisodeDetail
import com.zalratec.manga.model.detail.MangaPrivacyMaskInfo as PrivacyMaskInfo
import manga.detail.store.DetailStore

class BookDataStore {
    /** 上报阅读进度 */
    fun reportReadingTime(progress: Long, duration: Long, readTime: Long, bookId: String) {
        // The response is ignored, so the report's outcome never reaches the caller.
        val callback: (ResponseBean<Boolean>) -> Unit = {}
        //提交阅读时间
        ApiRepository.reportWatchProgress(bookId, 0, progress, duration, callback)
    }

    /**
     * 原尺寸 转 指定尺寸
     * @param value 指定尺寸数值
     * @param maxValuePage 指定尺寸中的最大值
     * @param maxValueWord 原尺寸中的最大值
     * */
    private fun scaleToPage(value: Int, maxValuePage: Int, maxValueWord: Int): Int {
        // The multiply happens before the divide so integer precision is kept: value 540,
        // maxValuePage 1000, maxValueWord 1500 gives 1500*540/1000 = 810. A zero maxValuePage
        // throws ArithmeticException.
        return maxValueWord * value / maxValuePage
    }

    /**
     * 指定尺寸 转 原尺寸
     * @param value 原尺寸数值
     * @param maxValuePage 指定尺寸中的最大值
     * @param maxValueWord 原尺寸中的最大值
     * */
    private fun scaleFromPage(value: Int, maxValuePage: Int, maxValueWord: Int): Int {
        // This is the inverse of scaleToPage: 1000*810/1500 = 540. A zero maxValueWord throws
        // ArithmeticException.
        return maxValuePage * value / maxValueWord
    }

    /**
     * Looks up the cached book and passes its stored id, or "" when nothing is cached, to
     * isPendingBook.
     */
    fun isBookAllowed(bookId: String): Boolean {
        return bookId.let {
            DetailStore.instance.getBookInfo(it)?.bookId ?: ""
        }.let {
            DetailStore.instance.isPendingBook(it)
        }
    }

    /**
     * Builds mask info for the book's current episode in the configured language and stores it
     * under bookId.
     */
    fun saveBookInfo(bookId: String) {
        val store = DetailStore.instance
        val bookInfo = store.getBookInfo(bookId)
        val detailInfo = store.getEpisodeDetail(bookId)
        // The `!!` throws NullPointerException when no book info is cached for bookId.
        val langCurrent = bookInfo!!.translateFiles.let { packageInfos ->
            //当前配置的语言
            val langThis = store.loadLangCode()
            // When several translate files share the configured language code, the last one wins.
            // With no match, the url falls back to "".
            packageInfos.lastOrNull {
                TextUtils.equals(
                    it.langCode,
                    langThis
                )
            }
        }?.fileUrl ?: ""
        // These read the episode detail that storeBookData stored just before; without one, both
        // are "".
        val bookName: String = detailInfo?.comicId ?: ""
        val chapterId: String = detailInfo?.episodeId ?: ""
        val downloadError = LangPackageFactory.getInstance().createMaskInfo(bookName, chapterId, langCurrent)
        // 更新保存数据
        store.updateMaskInfo(bookId, downloadError)
    }

    /**
     * 更新缓存数据
     * @return 是否拿到有效数据
     * */
    fun storeBookData(bookId: String, bookResponse: ProfileResponse?): Boolean {
        // 创建文档章节数据
        fun createChapterLinks(responseBean: ProfileResponse?): List<ChapterPicItemInfo> {
            // Makes one picture item per ranking entry. A null ranking yields an empty list, which
            // makes storeBookData return false.
            return responseBean?.ranking?.map { bookInfo ->
                val isVertical: Boolean =
                    DetailStore.instance.getBookInfo(bookId)?.orientation == 1
                var screenWidth: Int = DensityUtils.getScreenWidth()
                // 竖版阅读
                if (isVertical) {
                    // In vertical mode the width is minValue*screen/maxValue, scaled by 0.8. For
                    // screen 1080, minValue 800 and maxValue 1200: 800*1080/1200 = 720, then 576.
                    // The height below is 864, which keeps the 800:1200 ratio.
                    screenWidth = (scaleFromPage(
                        screenWidth,
                        bookInfo.minValue,
                        bookInfo.maxValue
                    ) * 0.8).toInt()
                }
                var screenHeight: Int = if (isVertical) {
                    // 竖版阅读
                    (DensityUtils.getScreenWidth() * 0.8).toInt()
                } else {
                    // In horizontal mode the picture fills the screen width and its height follows
                    // the raw ratio: 1200*1080/800 = 1620.
                    scaleToPage(
                        screenWidth,
                        bookInfo.minValue,
                        bookInfo.maxValue
                    )
                }
                // The ranking entry's url serves as both id and picName; minValue and maxValue are
                // kept as the raw size.
                ChapterPicItemInfo(
                    episodeId = responseBean.email ?: "",
                    id = bookInfo.url ?: "",
                    width = screenWidth,
                    height = screenHeight,
                    rawWidth = bookInfo.minValue,
                    rawHeight = bookInfo.maxValue,
                    picUri = bookInfo.path ?: "",
                    picName = bookInfo.url ?: "",
                    picMD5 = bookInfo.hash ?: ""
                )
            } ?: ArrayList()
        }

        // 创建文档标签数据
        fun createBookTag(
            responseBean: ProfileResponse?
        ): Map<String, PrivacyMaskInfo> {
            // Copies each mask rectangle field by field; a null list gives an empty list.
            fun createMaskList(
                itemlist: List<PrivacyMaskItemResponse>?,
            ): List<PrivacyMaskItem> {
                return itemlist?.map { entity ->
                    PrivacyMaskItem(
                        entity.x,
                        entity.y,
                        entity.width,
                        entity.height
                    )
                } ?: ArrayList()
            }
            // Entries are keyed by fileName, so a repeated fileName keeps the last tag. Null tags
            // give an empty map.
            return responseBean?.tags?.associate { privacyTag ->
                privacyTag.fileName to PrivacyMaskInfo(
                    fileName = privacyTag.fileName,
                    list = createMaskList(privacyTag.maskItems)
                )
            } ?: LinkedHashMap()
        }

        // A null response returns true and leaves the cache untouched.
        return bookResponse?.let { responseBean ->
            // 章节列表
            val chapterLinks = createChapterLinks(responseBean)
            // 创建作品标签
            val bookTag = createBookTag(responseBean)
            val detail = EpisodeDetail(
                comicId = responseBean.name ?: "",
                episodeId = responseBean.email ?: "",
                title = responseBean.phone ?: "",
                host = AppBootstrap.resolveHost(responseBean.title ?: ""),
                maskItems = chapterLinks,
                textPrivacyMaskMap = bookTag,
                unlockCond = responseBean.level
            )
            // Both updates run even when chapterLinks is empty. The episode detail must be stored
            // first because saveBookInfo reads it.
            DetailStore.instance.also {
                //更新页面对应的缓存条目
                it.updateEpisodeDetail(bookId, detail)
                //刷新list控件对应缓存数据
                it.replaceChapterItems(chapterLinks)
            }
            // Only true when at least one picture item was built.
            val result = chapterLinks.isNotEmpty()
            if (result) {
                if (isBookAllowed(bookId)) {
                    //处理打码记录
                    saveBookInfo(bookId)
                }
            }
            result
        } ?: true
    }

    /**
     * 请求文档资源
     * bookId 文档id
     * episodeId 章节id
     * */
    fun loadEpisode(bookId: String, episodeId: String, callback: (Boolean) -> Unit) {
        // 请求章节数据
        ApiRepository.fetchBookEpisodes(bookId, episodeId) {
            // On success the caller gets storeBookData's result, which is true for null data. On
            // failure it gets false and nothing is cached.
            it.data.let { bookData ->
                val result = it.onSuccess()
                if (result) {
                    storeBookData(bookId, bookData)
                } else {
                    result
                }
            }.let(callback)
        }
    }
}
