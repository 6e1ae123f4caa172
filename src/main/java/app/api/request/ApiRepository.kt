package app.api.request

import app.account.model.AccountInfoResponse
import app.account.model.CategoryResponse
import app.account.model.PagedListRequest
import app.account.model.SearchResponse
import app.billing.AccountInfo
import app.billing.DetailedResponse
import app.billing.ExtraRequest
import app.billing.FlagResponse
import app.billing.FlaggedRequest
import app.billing.GroupsResponse
import app.billing.IntervalResponse
import app.billing.PagedRequest
import app.billing.RowsResponse
import app.billing.SectionsResponse
import app.billing.google.verify.model.VerifiedProfile
import app.cache.fetch.SessionRequest
import app.cache.load.ListRequest
import app.cache.load.PaymentRequest
import app.cache.load.UserInfoRequest
import app.cache.load2.ConfigRequest
import app.cache.load2.SettingsRequest
import app.cache.loaders.FlagLoader
import app.cache.loaders.ItemLoader
import app.cache.loaders.ListLoader
import app.cache.loaders.RecordLoader
import app.cache.loaders.SwitchLoader
import app.cache.loaders.ToggleLoader
import app.cache.readers.AccountLoader
import app.cache.readers.BadgeLoader
import app.cache.readers.LevelLoader
import app.cache.readers.PayloadTask
import app.cache.readers.SettingsLoader
import app.cache.readers.ThemeLoader
import app.data.ApiLoginItem
import app.data.BadgedItemInfo
import app.data.ColumnRepoData
import app.data.Notice
import app.data.FeedbackData
import app.data.GalleryData
import app.data.InfoData
import app.data.ListItem
import app.data.Location
import app.data.Offer
import app.data.Option
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.command.CartCommand
import app.net.command.FeedCommand
import app.net.command.OrderCommand
import app.net.command.ProfileCommand
import app.net.command.UserCommand
import app.net.detail.AccountDetailRequest
import app.net.detail.OrderDetailRequest
import app.net.json.AccountDetails
import app.net.json.EmailParam
import app.net.json.Record
import app.net.json.Score
import app.net.json.Settings2
import app.net.payload.second.AccountResponse
import app.net.payload.second.ContactsResponse
import app.net.payload.second.CounterResponse
import app.net.payload.second.GroupResponse
import app.net.payload.second.LoginBody
import app.net.payload.second.LogoutBody
import app.net.payload.second.MessageBody
import app.net.payload.second.RegistrationBody
import app.net.query2.ChannelQuery
import app.net.query2.ItemListQuery
import app.net.query2.ItemQuery
import app.net.query2.ProfileQuery
import app.net.requests.AccountRequest
import app.net.requests.DeviceRequest
import app.net.requests.FlagRequest
import app.net.requests.ReceiptRequest
import app.net.transport.HttpTransport
import app.proto.net.payload.FlagParam
import app.proto.net.payload.SwitchParam
import app.proto.net.payload.ToggleParam
import app.sync.AccountModel
import app.sync.ItemListResponse
import app.sync.folders.CacheEntryInfo
import app.sync.folders.FolderList
import app.sync.folders.FolderSyncRequest
import app.sync.folders.SyncRequest
import app.sync.records.BatchRecordRequest
import app.sync.tasks.ItemList
import app.user.UserManager
import com.google.gson.reflect.TypeToken
import com.impatiens.requestentitiesv4.common.RecentBrowseHistoryInfo
import com.impatiens.requestentitiesv4.request.UserFeedbackRequest
import h.l.a.campaign.Campaign
import h.l.a.campaign.CampaignParams
import h.l.a.profiles.ContactParams
import h.l.a.rewards.Reward
import model.account.AccountData
import app.user.LoginRequest
import org.json.JSONObject

/**
 * Every server call of the app: each method builds the request whose answer its callback takes,
 * sends it (HttpTransport) and returns the request, which is also the handle callers wait on.
 * Methods no request class of the tree carries use [RepositoryRequest] with a code of their own
 * (183 on; their params are plain JSON keyed by name, see tools/WIRE.md).
 */
object ApiRepository {

    /** The last failure the repository took itself instead of its caller (see [hasLocalRecord]). */
    @Volatile
    var localRecord: FailureBean? = null
        private set

    /**
     * True for the failures the repository takes itself: the server doesn't know the session the
     * request carried (HttpTransport.SESSION_UNKNOWN). Such a failure is recorded and the caller
     * hears nothing of it.
     */
    fun hasLocalRecord(code: Int, type: Int, msg: String?): Boolean = code == HttpTransport.SESSION_UNKNOWN

    fun saveLocalRecord(code: Int, type: Int, msg: String?) {
        localRecord = FailureBean(code, type, msg)
    }

    private fun token(): String? = UserManager.instance.getToken()

    private fun <T : BaseRequest<*, *>> T.sent(): T {
        send()
        return this
    }

    /** A request of the repository's own, answered as R. */
    private inline fun <reified R> own(code: String, param: JSONObject, noinline onResult: (ResponseBean<R>) -> Unit) =
        RepositoryRequest(code, param, object : TypeToken<R>() {}.type, onResult).sent()

    private fun withToken() = JSONObject().put("token", token())

    // ---- account and login

    fun fetchAdConfig(onResult: (ResponseBean<SessionState>) -> Unit) = own("183", withToken(), onResult)

    /** Renews the session (the user is updated silently). */
    fun sendSmsCode(token: String?, onResult: (ResponseBean<Boolean>) -> Unit) =
        FlagLoader(FlagParam(token), onResult).sent()

    fun submitFeedbackEmail(email: String?, message: String?, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("185", withToken().put("email", email).put("message", message), onResult)

    /** Logs this device in: the session it has, else a new visitor; the user is updated. */
    fun uploadDeviceInfo(onResult: (ResponseBean<Boolean>) -> Unit) = ToggleLoader(ToggleParam(token()), onResult).sent()

    /** Logs in with the holder's id and password or third-party account; the user is updated. */
    fun bindAccount(token: String?, holder: LoginRequest, onResult: (ResponseBean<Boolean>) -> Unit) =
        SwitchLoader(SwitchParam(token, holder), onResult).sent()

    /** The interests picked after sign-up (InterestingActivity: comics, pictures, videos, novels; skipped). */
    fun fetchRechargeRecords(
        comics: Boolean, pictures: Boolean, videos: Boolean, novels: Boolean, skipped: Boolean,
        onResult: (ResponseBean<Boolean>) -> Unit
    ) = own("188", withToken().put("comics", comics).put("pictures", pictures).put("videos", videos)
        .put("novels", novels).put("skipped", skipped), onResult)

    fun updateUserInfo(userInfo: AccountData.UserInfo, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("189", withToken().put("user", JSONObject(RepositoryRequest.gson.toJson(userInfo))), onResult)

    fun submitPaymentRequest(bean: LoginRequest.FacebookInfoBean?, google: LoginRequest.GoogleInfoBean?, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("190", withToken().put("google", google?.let { JSONObject(RepositoryRequest.gson.toJson(it)) })
            .put("facebook", bean?.let { JSONObject(RepositoryRequest.gson.toJson(it)) }), onResult)

    fun checkUserName(token: String?, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("191", JSONObject().put("token", token), onResult)

    fun saveUserProfile(option: Option, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("192", withToken().put("profile", JSONObject(RepositoryRequest.gson.toJson(option))), onResult)

    fun submitBindCode(code: String, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("193", withToken().put("code", code), onResult)

    fun fetchInviteInfo(code: String, onResult: (ResponseBean<Score>) -> Unit) =
        SessionRequest(EmailParam().apply { email = code }, onResult).sent()

    fun reportAttribution(appId: String?, channel: String?, json: String?, onResult: (ResponseBean<Any>) -> Unit) =
        own("194", withToken().put("appId", appId).put("channel", channel).put("json", json), onResult)

    fun fetchNotifyConfig(onResult: (ResponseBean<Offer?>) -> Unit) = own("195", withToken(), onResult)

    fun fetchRegionInfo(onResult: (ResponseBean<FlagResponse?>) -> Unit) =
        app.net.requests.SessionRequest(app.billing.SessionRequest().apply { userId = token() }, onResult).sent()

    fun fetchUserPrivilege(onResult: (ResponseBean<Reward>) -> Unit) = own("196", withToken(), onResult)

    // ---- wallet, purchases and orders

    fun fetchPayOrders(all: Boolean, onResult: (ResponseBean<List<ApiLoginItem>>) -> Unit) =
        ListRequest(app.common.list.ListParams(token(), all), onResult).sent()

    fun fetchOrderStatus(url: String, onResult: (ResponseBean<Location>) -> Unit) =
        app.cache.load.OrderRequest(app.common.account.LocationParams(token(), url), onResult).sent()

    fun fetchProductPrice(type: Int, productId: String, onResult: (ResponseBean<Location>) -> Unit) =
        PaymentRequest(ContactParams().apply { name = productId; nickname = type.toString() }, onResult).sent()

    fun unbindDevice(onResult: (ResponseBean<Boolean?>) -> Unit) =
        FlagRequest(app.billing.PurchaseRequest().apply { orderId = token() }, onResult).sent()

    fun fetchSubscriptionOrder(key: String, onResult: (ResponseBean<app.net.payload.second.ProfileResponse>) -> Unit) {
        app.cache.load2.UploadRequest(LoginBody().apply { token = token(); secret = key }, onResult).send()
    }

    fun fetchDownloadList(onResult: (ResponseBean<CacheEntryInfo>) -> Unit) =
        LevelLoader(SyncRequest().apply { token = token() }, onResult).sent()

    fun fetchCurrencyBalance(productId: String, type: Int, verified: Boolean, onResult: (ResponseBean<AccountResponse>) -> Unit) {
        app.cache.load2.LogRequest(RegistrationBody().apply {
            token = token(); secret = productId; retryCount = type; this.verified = verified
        }, onResult).send()
    }

    fun fetchOrderDetail(token: String, json: String, onResult: (ResponseBean<CounterResponse>) -> Unit) =
        UserInfoRequest(MessageBody().apply { this.token = token(); secret = token; email = json }, onResult).sent()

    fun reportPurchaseData(token: String, json: String, onResult: (ResponseBean<BadgedItemInfo>) -> Unit) =
        app.cache.load.ReportRequest(app.net.payload.ReportParams(token(), token, json), onResult).sent()

    fun verifyGoogleOrder(orderId: String, subscription: Boolean, onResult: (ResponseBean<VerifiedProfile>) -> Unit) =
        own("197", withToken().put("orderId", orderId).put("subscription", subscription), onResult)

    fun fetchVipStatus(onResult: (ResponseBean<ContactsResponse>) -> Unit) {
        app.cache.load2.LoginRequest(LogoutBody().apply { token = token() }, onResult).send()
    }

    fun fetchReadingConfig(onResult: (ResponseBean<GroupResponse>) -> Unit) {
        app.cache.load2.RewardRequest(BatchRecordRequest(), onResult).send()
    }

    internal fun fetchBannerCards(page: Int, onResult: (ResponseBean<CategoryResponse>) -> Unit) =
        ConfigRequest(PagedListRequest().apply { appId = token(); this.page = page }, onResult).sent()

    internal fun fetchRecordPage(page: Int, onResult: (ResponseBean<app.sync.SettingsResponse>) -> Unit) =
        SettingsRequest(app.sync.SettingsParams(token(), page), onResult).sent()

    // ---- tasks, check-in, invitations, points mall, props

    fun fetchAppConfig(onResult: (ResponseBean<GroupsResponse?>) -> Unit) =
        AccountRequest(app.billing.AccountRequest().apply { accountId = token() }, onResult).sent()

    fun fetchUserProfile(onResult: (ResponseBean<SectionsResponse?>) -> Unit) =
        DeviceRequest(app.billing.PairRequest().apply { sessionId = token() }, onResult).sent()

    fun fetchTaskDetail(taskId: String, onResult: (ResponseBean<AccountInfo?>) -> Unit) =
        app.net.requests.ConfigRequest(app.billing.PairRequest().apply { sessionId = token(); deviceId = taskId }, onResult).sent()

    fun fetchTagContents(date: String, onResult: (ResponseBean<AccountInfo?>) -> Unit) =
        app.net.requests.SettingsRequest(app.billing.PairRequest().apply { sessionId = token(); deviceId = date }, onResult).sent()

    fun fetchWalletHistory(onResult: (ResponseBean<app.billing.DetailResponse?>) -> Unit) =
        app.net.requests.OrderRequest(app.billing.PairRequest().apply { sessionId = token() }, onResult).sent()

    fun fetchSignDetails(date: String, onResult: (ResponseBean<DetailedResponse?>) -> Unit) =
        ReceiptRequest(FlaggedRequest().apply { sessionId = token(); deviceId = date }, onResult).sent()

    fun fetchUserBadges(onResult: (ResponseBean<AccountDetails>) -> Unit) = ItemQuery(token() ?: "", onResult).sent()

    fun fetchCurrentUserProfile(onResult: (ResponseBean<Settings2>) -> Unit) = ChannelQuery(token() ?: "", onResult).sent()

    fun fetchMyInvitees(onResult: (ResponseBean<List<ListItem>>) -> Unit) = ItemListQuery(token() ?: "", onResult).sent()

    fun fetchInviteRewards(onResult: (ResponseBean<Record>) -> Unit) = ProfileQuery(token() ?: "", onResult).sent()

    fun fetchMessageList(page: Int, size: Int, onResult: (ResponseBean<RowsResponse>) -> Unit) =
        BadgeLoader(PagedRequest().apply { token = token(); pageIndex = page; pageSize = size }, onResult).sent()

    fun submitPurchase(itemId: String, onResult: (ResponseBean<IntervalResponse>) -> Unit) =
        AccountLoader(ExtraRequest().apply { sessionId = token(); deviceId = token(); extra = itemId }, onResult).sent() // the session stands for the device

    fun fetchCheckInStatus(onResult: (ResponseBean<ItemList>) -> Unit) =
        SettingsLoader(app.sync.tasks.Request().apply { sessionId = token() }, onResult).sent()

    fun fetchGoodsList(onResult: (ResponseBean<FolderList?>) -> Unit) =
        PayloadTask(FolderSyncRequest().apply { token = token(); secret = UserManager.instance.sessionKey }, onResult).sent()

    fun fetchGoodsDetail(goodsId: String, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("198", withToken().put("goodsId", goodsId), onResult)

    fun fetchCouponList(onResult: (ResponseBean<List<Notice>>) -> Unit) = own("199", withToken(), onResult)

    // ---- content: manga, video, gallery

    fun fetchDefaultOrderRecords(refresh: Boolean, onResult: (ResponseBean<app.account.model.ListResponse>) -> Unit) =
        UserCommand(app.client.request.command.user.UserParam(token(), refresh, 1), onResult).sent()

    fun fetchBookReviews(page: Int, refresh: Boolean, columnId: String, onResult: (ResponseBean<SearchResponse>) -> Unit) =
        ProfileCommand(app.client.request.command.profile.ProfileParam(token(), page, refresh, columnId), onResult).sent()

    fun fetchBookMeta(id: String, onResult: (ResponseBean<InfoData>) -> Unit) =
        OrderCommand(app.client.request.command.order.OrderParam(token(), id), onResult).sent()

    fun fetchBookChapters(id: String, refresh: Boolean, onResult: (ResponseBean<app.account.model.DetailResponse>) -> Unit) =
        CartCommand(app.client.request.command.cart.CartParam(token(), id, refresh), onResult).sent()

    fun fetchBookEpisodes(bookId: String, episodeId: String, onResult: (ResponseBean<app.account.model.ProfileResponse>) -> Unit) =
        FeedCommand(app.client.request.command.feed.FeedParam(token(), bookId, episodeId), onResult).sent()

    fun fetchChapterContent(comicId: String, episodeId: String, onResult: (ResponseBean<AccountInfoResponse>) -> Unit) {
        app.cache.load2.SessionRequest(app.account.model.AccountRequest().apply {
            appId = token(); accountName = comicId; accountToken = episodeId
        }, onResult).send()
    }

    fun fetchEpisodeDetail(skuId: String, comicId: String, episodeId: String, onResult: (ResponseBean<app.net.payload.first.DetailResponse>) -> Unit) =
        ThemeLoader(app.net.payload.first.ExtendedCredentialsBody().apply {
            token = token(); secret = skuId; deviceId = comicId; pushToken = episodeId
        }, onResult).sent()

    fun fetchVideoDetail(videoId: String, onResult: (ResponseBean<app.video.episode.VideoDetailData>) -> Unit) =
        own("207", withToken().put("videoId", videoId), onResult)

    fun setFavourite(id: String, favourite: Boolean, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("208", withToken().put("id", id).put("favourite", favourite), onResult)

    fun deleteBrowseHistory(contentIds: List<String>, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("209", withToken().put("ids", org.json.JSONArray(contentIds)), onResult)

    fun reportWatchProgress(bookId: String, type: Int, progress: Long, duration: Long, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("200", withToken().put("bookId", bookId).put("type", type).put("progress", progress).put("duration", duration), onResult)

    fun fetchSignInRecord(key: String, page: Int, size: Int, onResult: (ResponseBean<Campaign>) -> Unit, level: Int = 0) =
        app.cache.fetch.ConfigRequest(CampaignParams().apply { name = key; this.level = level; offset = page; count = size }, onResult).sent()

    fun fetchDefaultNoticeList(refresh: Boolean, onResult: (ResponseBean<AccountModel>) -> Unit) = fetchNoticeList(1, refresh, onResult)

    fun fetchNoticeList(page: Int, refresh: Boolean, onResult: (ResponseBean<AccountModel>) -> Unit) =
        AccountDetailRequest(app.param.AccountParam(token(), page, refresh), onResult).sent()

    fun fetchCommentList(page: Int, refresh: Boolean, columnId: String, onResult: (ResponseBean<ItemListResponse>) -> Unit) =
        OrderDetailRequest(app.param.SearchParam(token(), page, refresh, columnId), onResult).sent()

    fun fetchRewardTasks(page: Int, onResult: (ResponseBean<app.feed.model.ListResponse>) -> Unit) = favourites(1, page, onResult)

    fun fetchWelfareTasks(page: Int, onResult: (ResponseBean<app.feed.model.ListResponse>) -> Unit) = favourites(2, page, onResult)

    fun fetchAccountAssets(page: Int, onResult: (ResponseBean<app.feed.model.ListResponse>) -> Unit) = favourites(3, page, onResult)

    /** Favourites of one content type (1 manga, 2 gallery, 3 video). */
    private fun favourites(type: Int, page: Int, onResult: (ResponseBean<app.feed.model.ListResponse>) -> Unit) =
        ItemLoader(app.service.sdk.sync.entries.ItemRequest(token(), type, page), onResult).sent()

    fun fetchTopicList(page: Int, onResult: (ResponseBean<app.feed.model.FeedResponse>) -> Unit) =
        RecordLoader(app.service.sdk.sync.entries.RecordRequest(token(), page), onResult).sent()

    /** The video tab's columns and banners: the same answer as the manga categories, for type 3. */
    fun fetchVideoColumns(refresh: Boolean, onResult: (ResponseBean<app.account.model.ListResponse>) -> Unit) =
        UserCommand(app.client.request.command.user.UserParam(token(), refresh, 3), onResult).sent()

    /** The gallery's columns and banners: the same answer as the manga categories, for type 2. */
    fun fetchDefaultRewardRecords(refresh: Boolean, onResult: (ResponseBean<ColumnRepoData>) -> Unit) =
        UserCommand(app.client.request.command.user.UserParam(token(), refresh, 2), onResult).sent()

    /** A page of a gallery column (117); no column = the gallery tab's banner column. */
    fun fetchGalleryPage(page: Int, refresh: Boolean, columnId: String?, onResult: (ResponseBean<ItemListResponse>) -> Unit) =
        own("117", withToken().put("page", page).put("refresh", refresh).put("columnId", columnId), onResult)

    fun markContentRead(galleryId: String, onResult: (ResponseBean<GalleryData>) -> Unit) =
        own("202", withToken().put("galleryId", galleryId), onResult)

    fun fetchHotSearchWords(onResult: (ResponseBean<List<RecentBrowseHistoryInfo>>) -> Unit) = own("203", withToken(), onResult)

    // ---- me: feedback, replies, reports

    fun fetchPushMessages(onResult: (ResponseBean<List<FeedbackData>>) -> Unit) =
        ListLoader(app.service.sdk.sync.lists.ListRequest(token()), onResult).sent()

    fun submitFeedback(request: UserFeedbackRequest, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("204", withToken().put("feedback", JSONObject(RepositoryRequest.gson.toJson(request))), onResult)

    fun fetchReplyDetail(replyId: String, onResult: (ResponseBean<ReplyState>) -> Unit) =
        own("205", withToken().put("replyId", replyId), onResult)

    fun reportContent(id: String, type: Int, reportType: Int, text: String, onResult: (ResponseBean<Boolean>) -> Unit) =
        own("206", withToken().put("id", id).put("type", type).put("reportType", reportType).put("text", text), onResult)
}
