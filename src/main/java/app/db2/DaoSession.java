/*
 * Builds one greenDAO session that owns a DAO for each of 36 entity tables and hands those DAOs
 * out to callers. The constructor reads the shared map of per-DAO configurations and clones each
 * entry. It gives each clone its own identity scope of the requested kind, builds the DAO on that
 * clone with this session as owner, and registers the DAO under an entity class so the base
 * session's class-keyed methods can find it. Configs, DAOs and registrations are done in that
 * order, and every field is final, so the set of DAOs is fixed once construction returns. The
 * getters at the end only return DAOs already built; none of them creates or caches anything.
 */
package app.db2;

import com.privalio.db.entities.gen.DBBackpackGoodsInfoDao;
import com.privalio.db.entities.gen.DBBannerInfoDao;
import com.privalio.db.entities.gen.DBBrowseInfoDao;
import com.privalio.db.entities.gen.DBCatalogInfoDao;
import com.privalio.db.entities.gen.DBColumnDetailsInfoDao;
import com.privalio.db.entities.gen.DBColumnInfoDao;
import com.privalio.db.entities.gen.DBComicBrowseRecordDao;
import com.privalio.db.entities.gen.DBComicDetailsInfoDao;
import com.privalio.db.entities.gen.DBComicEpisodeDetailsDao;
import com.privalio.db.entities.gen.DBComicFavorRecordDao;
import com.privalio.db.entities.gen.DBComicSimpleInfoDao;
import com.privalio.db.entities.gen.DBCurrencyConfigAreaInfoDao;
import com.privalio.db.entities.gen.DBCurrencyConfigInfoDao;
import com.privalio.db.entities.gen.DBFavorInfoDao;
import com.privalio.db.entities.gen.DBFeedbackInfoDao;
import com.privalio.db.entities.gen.DBFullUserInfoDao;
import com.privalio.db.entities.gen.DBGalleryBrowseRecordDao;
import com.privalio.db.entities.gen.DBGalleryDetailsInfoDao;
import com.privalio.db.entities.gen.DBGalleryFavorRecordDao;
import com.privalio.db.entities.gen.DBGallerySimpleInfoDao;
import com.privalio.db.entities.gen.DBHostEntityDao;
import com.privalio.db.entities.gen.DBNoticeInfoEntityDao;
import com.privalio.db.entities.gen.DBNovelBrowseRecordDao;
import com.privalio.db.entities.gen.DBNovelFavorRecordDao;
import com.privalio.db.entities.gen.DBOrderInfoDao;
import com.privalio.db.entities.gen.DBOrderListInfoDao;
import com.privalio.db.entities.gen.DBPointProductInfoDao;
import com.privalio.db.entities.gen.DBPurchaseAreaInfoDao;
import com.privalio.db.entities.gen.DBPurchaseInfoDao;
import com.privalio.db.entities.gen.DBRecentBrowseInfoDao;
import com.privalio.db.entities.gen.DBUserAssetsDao;
import com.privalio.db.entities.gen.DBUserFavorInfoDao;
import com.privalio.db.entities.gen.DBVideoBrowseRecordDao;
import com.privalio.db.entities.gen.DBVideoDetailsInfoDao;
import com.privalio.db.entities.gen.DBVideoFavorRecordDao;
import com.privalio.db.entities.gen.DBVideoSimpleInfoDao;

import app.db.record.BrowseInfo;
import app.db.record.CatalogRecord;
import app.db.record.BrowseInfo2;
import app.db.record.ComicFavorRecord;
import app.db.record.GalleryFavorRecord;
import app.db.record.ArticleRecord;
import app.db.record.NovelFavorRecord;
import app.db.record.ContentRecord;
import app.db.record.UserFavorInfo;
import app.db.record.ChannelInfo;
import app.db.record.VideoFavorRecord;
import app.db.comic.ComicDetails;
import app.db.comic.ComicEpisode;
import app.db.comic.ComicSection;
import app.db.column.BannerInfo;
import app.db.column.CatalogInfo;
import app.db.column.ColumnDetails;
import app.db.column.ColumnInfo;
import app.db.feedback.FeedbackInfo;
import app.model.ItemInfo;
import app.model.ItemBrief;
import app.db.host.HostEntity;
import app.db.notice.NoticeInfoEntity;
import app.db.order.OrderInfo;
import app.db.order.OrderListInfo;
import app.db.point.PointProductInfo;
import app.db.purchase.CurrencyConfigAreaInfo;
import app.db.purchase.CurrencyConfigInfo;
import app.db.purchase.PurchaseAreaInfo;
import app.db.purchase.PurchaseInfo;
import app.db.user.BackpackGoods;
import app.db.user.FavorInfo;
import app.db.user.FullUserInfo;
import app.db.user.UserAssets;
import app.db.video.VideoDetails;
import app.db.video.VideoEpisode;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The database handle passed to super and the entity-class-to-DAO table filled by registerDao live
 * in greenDAO's AbstractDaoSession; this subclass adds typed access to each DAO. No field is ever
 * reassigned, so a session with fresh identity scopes comes only from calling the constructor
 * again.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configurations, each carrying the identity scope its DAO uses.
     * Because initIdentityScope runs on the copy, two sessions built from the same map get
     * separate scopes and do not share cached entities.
     */
    public final DaoConfig browseInfoConfig;
    public final DaoConfig comicBrowseRecordConfig;
    public final DaoConfig comicFavorRecordConfig;
    public final DaoConfig galleryBrowseRecordConfig;
    public final DaoConfig galleryFavorRecordConfig;
    public final DaoConfig novelBrowseRecordConfig;
    public final DaoConfig novelFavorRecordConfig;
    public final DaoConfig recentBrowseInfoConfig;
    public final DaoConfig userFavorInfoConfig;
    public final DaoConfig videoBrowseRecordConfig;
    public final DaoConfig videoFavorRecordConfig;
    public final DaoConfig comicDetailsInfoConfig;
    public final DaoConfig comicEpisodeDetailsConfig;
    public final DaoConfig comicSimpleInfoConfig;
    public final DaoConfig bannerInfoConfig;
    public final DaoConfig catalogInfoConfig;
    public final DaoConfig columnDetailsInfoConfig;
    public final DaoConfig columnInfoConfig;
    public final DaoConfig feedbackInfoConfig;
    public final DaoConfig galleryDetailsInfoConfig;
    public final DaoConfig gallerySimpleInfoConfig;
    public final DaoConfig hostEntityConfig;
    public final DaoConfig noticeInfoEntityConfig;
    public final DaoConfig orderInfoConfig;
    public final DaoConfig orderListInfoConfig;
    public final DaoConfig pointProductInfoConfig;
    public final DaoConfig currencyConfigAreaInfoConfig;
    public final DaoConfig currencyConfigInfoConfig;
    public final DaoConfig purchaseAreaInfoConfig;
    public final DaoConfig purchaseInfoConfig;
    public final DaoConfig backpackGoodsInfoConfig;
    public final DaoConfig favorInfoConfig;
    public final DaoConfig fullUserInfoConfig;
    public final DaoConfig userAssetsConfig;
    public final DaoConfig videoDetailsInfoConfig;
    public final DaoConfig videoSimpleInfoConfig;

    /**
     * One DAO per table, each built on the matching config field above and bound to this session.
     * Reading the public field or calling its getter yields the same instance.
     */
    public final DBBrowseInfoDao browseInfoDao;
    public final DBComicBrowseRecordDao comicBrowseRecordDao;
    public final DBComicFavorRecordDao comicFavorRecordDao;
    public final DBGalleryBrowseRecordDao galleryBrowseRecordDao;
    public final DBGalleryFavorRecordDao galleryFavorRecordDao;
    public final DBNovelBrowseRecordDao novelBrowseRecordDao;
    public final DBNovelFavorRecordDao novelFavorRecordDao;
    public final DBRecentBrowseInfoDao recentBrowseInfoDao;
    public final DBUserFavorInfoDao userFavorInfoDao;
    public final DBVideoBrowseRecordDao videoBrowseRecordDao;
    public final DBVideoFavorRecordDao videoFavorRecordDao;
    public final DBComicDetailsInfoDao comicDetailsInfoDao;
    public final DBComicEpisodeDetailsDao comicEpisodeDetailsDao;
    public final DBComicSimpleInfoDao comicSimpleInfoDao;
    public final DBBannerInfoDao bannerInfoDao;
    public final DBCatalogInfoDao catalogInfoDao;
    public final DBColumnDetailsInfoDao columnDetailsInfoDao;
    public final DBColumnInfoDao columnInfoDao;
    public final DBFeedbackInfoDao feedbackInfoDao;
    public final DBGalleryDetailsInfoDao galleryDetailsInfoDao;
    public final DBGallerySimpleInfoDao gallerySimpleInfoDao;
    public final DBHostEntityDao hostEntityDao;
    public final DBNoticeInfoEntityDao noticeInfoEntityDao;
    public final DBOrderInfoDao orderInfoDao;
    public final DBOrderListInfoDao orderListInfoDao;
    public final DBPointProductInfoDao pointProductInfoDao;
    public final DBCurrencyConfigAreaInfoDao currencyConfigAreaInfoDao;
    public final DBCurrencyConfigInfoDao currencyConfigInfoDao;
    public final DBPurchaseAreaInfoDao purchaseAreaInfoDao;
    public final DBPurchaseInfoDao purchaseInfoDao;
    public final DBBackpackGoodsInfoDao backpackGoodsInfoDao;
    public final DBFavorInfoDao favorInfoDao;
    public final DBFullUserInfoDao fullUserInfoDao;
    public final DBUserAssetsDao userAssetsDao;
    public final DBVideoDetailsInfoDao videoDetailsInfoDao;
    public final DBVideoSimpleInfoDao videoSimpleInfoDao;

    /**
     * The map must hold an entry for every DAO class looked up below. A missing key makes get
     * return null, so the chained clone throws NullPointerException and no session is built. The
     * map is only read, never written. The type argument picks the same scope kind for all 36
     * configs: IdentityScopeType.None turns caching off, while Session makes repeated loads of one
     * key return one object.
     */
    public DaoSession(Database db, IdentityScopeType type, Map
            <Class<? extends AbstractDao<?, ?>>,
                    DaoConfig> daoConfigMap) {
        // Stores db in the base class, where its transaction helpers such as runInTx and callInTx
        // use it; in Java this call has to come before any field work.
        super(db);

        // Cloning before initIdentityScope is needed because calling it on the map's own entry
        // would attach one scope to a config shared by every session built from that map. The same
        // clone-then-scope pair repeats for each table below.
        browseInfoConfig =
                daoConfigMap.get(DBBrowseInfoDao.class).clone();
        // Has to follow the clone and come before the DAO constructor, because a greenDAO DAO
        // takes its identity scope from the config at construction time. A config scoped only
        // after its DAO exists would leave that DAO with the old, empty setting.
        browseInfoConfig.initIdentityScope(type);

        comicBrowseRecordConfig =
                daoConfigMap.get(DBComicBrowseRecordDao.class).clone();
        comicBrowseRecordConfig.initIdentityScope(type);

        comicFavorRecordConfig =
                daoConfigMap.get(DBComicFavorRecordDao.class).clone();
        comicFavorRecordConfig.initIdentityScope(type);

        galleryBrowseRecordConfig =
                daoConfigMap.get(DBGalleryBrowseRecordDao.class).clone();
        galleryBrowseRecordConfig.initIdentityScope(type);

        galleryFavorRecordConfig =
                daoConfigMap.get(DBGalleryFavorRecordDao.class).clone();
        galleryFavorRecordConfig.initIdentityScope(type);

        novelBrowseRecordConfig =
                daoConfigMap.get(DBNovelBrowseRecordDao.class).clone();
        novelBrowseRecordConfig.initIdentityScope(type);

        novelFavorRecordConfig =
                daoConfigMap.get(DBNovelFavorRecordDao.class).clone();
        novelFavorRecordConfig.initIdentityScope(type);

        recentBrowseInfoConfig =
                daoConfigMap.get(DBRecentBrowseInfoDao.class).clone();
        recentBrowseInfoConfig.initIdentityScope(type);

        userFavorInfoConfig =
                daoConfigMap.get(DBUserFavorInfoDao.class).clone();
        userFavorInfoConfig.initIdentityScope(type);

        videoBrowseRecordConfig =
                daoConfigMap.get(DBVideoBrowseRecordDao.class).clone();
        videoBrowseRecordConfig.initIdentityScope(type);

        videoFavorRecordConfig =
                daoConfigMap.get(DBVideoFavorRecordDao.class).clone();
        videoFavorRecordConfig.initIdentityScope(type);

        // From here the comic tables follow the browse and favor record tables. The order among
        // these blocks has no effect, since each config is looked up by its own DAO class key and
        // written to its own field.
        comicDetailsInfoConfig =
                daoConfigMap.get(DBComicDetailsInfoDao.class).clone();
        comicDetailsInfoConfig.initIdentityScope(type);

        comicEpisodeDetailsConfig =
                daoConfigMap.get(DBComicEpisodeDetailsDao.class).clone();
        comicEpisodeDetailsConfig.initIdentityScope(type);

        comicSimpleInfoConfig =
                daoConfigMap.get(DBComicSimpleInfoDao.class).clone();
        comicSimpleInfoConfig.initIdentityScope(type);

        // Banner, catalog and column configs follow the same clone-then-scope rule. A failure in
        // any one block aborts the whole constructor, so no partly scoped session is ever
        // returned.
        bannerInfoConfig =
                daoConfigMap.get(DBBannerInfoDao.class).clone();
        bannerInfoConfig.initIdentityScope(type);

        catalogInfoConfig =
                daoConfigMap.get(DBCatalogInfoDao.class).clone();
        catalogInfoConfig.initIdentityScope(type);

        columnDetailsInfoConfig =
                daoConfigMap.get(DBColumnDetailsInfoDao.class).clone();
        columnDetailsInfoConfig.initIdentityScope(type);

        columnInfoConfig =
                daoConfigMap.get(DBColumnInfoDao.class).clone();
        columnInfoConfig.initIdentityScope(type);

        feedbackInfoConfig =
                daoConfigMap.get(DBFeedbackInfoDao.class).clone();
        feedbackInfoConfig.initIdentityScope(type);

        galleryDetailsInfoConfig =
                daoConfigMap.get(DBGalleryDetailsInfoDao.class).clone();
        galleryDetailsInfoConfig.initIdentityScope(type);

        gallerySimpleInfoConfig =
                daoConfigMap.get(DBGallerySimpleInfoDao.class).clone();
        gallerySimpleInfoConfig.initIdentityScope(type);

        hostEntityConfig =
                daoConfigMap.get(DBHostEntityDao.class).clone();
        hostEntityConfig.initIdentityScope(type);

        noticeInfoEntityConfig =
                daoConfigMap.get(DBNoticeInfoEntityDao.class).clone();
        noticeInfoEntityConfig.initIdentityScope(type);

        orderInfoConfig =
                daoConfigMap.get(DBOrderInfoDao.class).clone();
        orderInfoConfig.initIdentityScope(type);

        orderListInfoConfig =
                daoConfigMap.get(DBOrderListInfoDao.class).clone();
        orderListInfoConfig.initIdentityScope(type);

        pointProductInfoConfig =
                daoConfigMap.get(DBPointProductInfoDao.class).clone();
        pointProductInfoConfig.initIdentityScope(type);

        // The two currency config entries and the two purchase entries below are keyed by four
        // distinct DAO classes. A map that holds one member of a pair still fails on the other.
        currencyConfigAreaInfoConfig =
                daoConfigMap.get(DBCurrencyConfigAreaInfoDao.class).clone();
        currencyConfigAreaInfoConfig.initIdentityScope(type);

        currencyConfigInfoConfig =
                daoConfigMap.get(DBCurrencyConfigInfoDao.class).clone();
        currencyConfigInfoConfig.initIdentityScope(type);

        purchaseAreaInfoConfig =
                daoConfigMap.get(DBPurchaseAreaInfoDao.class).clone();
        purchaseAreaInfoConfig.initIdentityScope(type);

        purchaseInfoConfig =
                daoConfigMap.get(DBPurchaseInfoDao.class).clone();
        purchaseInfoConfig.initIdentityScope(type);

        backpackGoodsInfoConfig =
                daoConfigMap.get(DBBackpackGoodsInfoDao.class).clone();
        backpackGoodsInfoConfig.initIdentityScope(type);

        favorInfoConfig =
                daoConfigMap.get(DBFavorInfoDao.class).clone();
        favorInfoConfig.initIdentityScope(type);

        fullUserInfoConfig =
                daoConfigMap.get(DBFullUserInfoDao.class).clone();
        fullUserInfoConfig.initIdentityScope(type);

        userAssetsConfig =
                daoConfigMap.get(DBUserAssetsDao.class).clone();
        userAssetsConfig.initIdentityScope(type);

        // These are the last two configs. After the next line, all 36 clones have scopes and DAO
        // construction can start.
        videoDetailsInfoConfig =
                daoConfigMap.get(DBVideoDetailsInfoDao.class).clone();
        videoDetailsInfoConfig.initIdentityScope(type);

        videoSimpleInfoConfig =
                daoConfigMap.get(DBVideoSimpleInfoDao.class).clone();
        videoSimpleInfoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has a scope. Passing this hands the DAO a
        // session whose later fields are still null at that moment, so a DAO constructor must not
        // read another DAO from the session.
        browseInfoDao = new DBBrowseInfoDao(browseInfoConfig, this);
        comicBrowseRecordDao = new DBComicBrowseRecordDao(comicBrowseRecordConfig, this);
        comicFavorRecordDao =
                new DBComicFavorRecordDao(comicFavorRecordConfig, this);
        galleryBrowseRecordDao =
                new DBGalleryBrowseRecordDao(galleryBrowseRecordConfig, this);
        galleryFavorRecordDao =
                new DBGalleryFavorRecordDao(galleryFavorRecordConfig, this);
        novelBrowseRecordDao =
                new DBNovelBrowseRecordDao(novelBrowseRecordConfig, this);
        novelFavorRecordDao =
                new DBNovelFavorRecordDao(novelFavorRecordConfig, this);
        recentBrowseInfoDao =
                new DBRecentBrowseInfoDao(recentBrowseInfoConfig, this);
        userFavorInfoDao =
                new DBUserFavorInfoDao(userFavorInfoConfig, this);
        videoBrowseRecordDao =
                new DBVideoBrowseRecordDao(videoBrowseRecordConfig, this);
        videoFavorRecordDao =
                new DBVideoFavorRecordDao(videoFavorRecordConfig, this);
        // The comic DAOs take configs set up earlier in the same constructor. Swapping two config
        // arguments here would still compile, because every field has the same DaoConfig type, but
        // it would bind a DAO to the wrong table metadata.
        comicDetailsInfoDao =
                new DBComicDetailsInfoDao(comicDetailsInfoConfig, this);
        comicEpisodeDetailsDao =
                new DBComicEpisodeDetailsDao(comicEpisodeDetailsConfig, this);
        comicSimpleInfoDao =
                new DBComicSimpleInfoDao(comicSimpleInfoConfig, this);
        bannerInfoDao =
                new DBBannerInfoDao(bannerInfoConfig, this);
        catalogInfoDao =
                new DBCatalogInfoDao(catalogInfoConfig, this);
        columnDetailsInfoDao =
                new DBColumnDetailsInfoDao(columnDetailsInfoConfig, this);
        columnInfoDao =
                new DBColumnInfoDao(columnInfoConfig, this);
        feedbackInfoDao =
                new DBFeedbackInfoDao(feedbackInfoConfig, this);
        galleryDetailsInfoDao =
                new DBGalleryDetailsInfoDao(galleryDetailsInfoConfig, this);
        gallerySimpleInfoDao =
                new DBGallerySimpleInfoDao(gallerySimpleInfoConfig, this);
        hostEntityDao =
                new DBHostEntityDao(hostEntityConfig, this);
        noticeInfoEntityDao =
                new DBNoticeInfoEntityDao(noticeInfoEntityConfig, this);
        orderInfoDao =
                new DBOrderInfoDao(orderInfoConfig, this);
        orderListInfoDao =
                new DBOrderListInfoDao(orderListInfoConfig, this);
        pointProductInfoDao =
                new DBPointProductInfoDao(pointProductInfoConfig, this);
        currencyConfigAreaInfoDao =
                new DBCurrencyConfigAreaInfoDao(currencyConfigAreaInfoConfig, this);
        currencyConfigInfoDao =
                new DBCurrencyConfigInfoDao(currencyConfigInfoConfig, this);
        purchaseAreaInfoDao =
                new DBPurchaseAreaInfoDao(purchaseAreaInfoConfig, this);
        // The purchase, backpack, favor, user and asset DAOs follow the same pattern; only the
        // spacing differs.
        purchaseInfoDao =
                new DBPurchaseInfoDao(purchaseInfoConfig,this);
        backpackGoodsInfoDao =
                new DBBackpackGoodsInfoDao(backpackGoodsInfoConfig,this);
        favorInfoDao =
                new DBFavorInfoDao(favorInfoConfig,this);
        fullUserInfoDao =
                new DBFullUserInfoDao(fullUserInfoConfig,this);
        userAssetsDao =
                new DBUserAssetsDao(userAssetsConfig,this);
        videoDetailsInfoDao =
                new DBVideoDetailsInfoDao(videoDetailsInfoConfig,this);
        // After this assignment every DAO field is set. That is the precondition for the
        // registerDao calls below, which would otherwise store null entries.
        videoSimpleInfoDao =
                new DBVideoSimpleInfoDao(videoSimpleInfoConfig,this);

        // registerDao fills the base session's entity-class table. Generic calls such as
        // insert(entity), load(Class, key) or queryBuilder(Class) use that table to choose a DAO.
        // An entity class left out here makes those calls fail with DaoException, while the typed
        // fields and getters still work.
        registerDao(BrowseInfo.class, browseInfoDao);
        // The pairing comes from this table, not from the names. A CatalogRecord passed to a
        // generic session method is handled by comicBrowseRecordDao, and every line below sets its
        // own class-to-DAO pair in the same way.
        registerDao(CatalogRecord.class, comicBrowseRecordDao);
        registerDao(ComicFavorRecord.class, comicFavorRecordDao);
        // BrowseInfo2 goes to the gallery browse DAO, ArticleRecord two lines down goes to the
        // novel browse DAO, and ContentRecord goes to the recent-browse DAO.
        registerDao(BrowseInfo2.class, galleryBrowseRecordDao);
        registerDao(GalleryFavorRecord.class, galleryFavorRecordDao);
        registerDao(ArticleRecord.class, novelBrowseRecordDao);
        registerDao(NovelFavorRecord.class, novelFavorRecordDao);
        registerDao(ContentRecord.class, recentBrowseInfoDao);
        registerDao(UserFavorInfo.class, userFavorInfoDao);
        // ChannelInfo is served by videoBrowseRecordDao, so a generic insert of a ChannelInfo goes
        // through that DAO.
        registerDao(ChannelInfo.class, videoBrowseRecordDao);
        registerDao(VideoFavorRecord.class, videoFavorRecordDao);
        registerDao(ComicDetails.class, comicDetailsInfoDao);
        registerDao(ComicEpisode.class, comicEpisodeDetailsDao);
        registerDao(ComicSection.class, comicSimpleInfoDao);
        registerDao(BannerInfo.class, bannerInfoDao);
        registerDao(CatalogInfo.class, catalogInfoDao);
        registerDao(ColumnDetails.class, columnDetailsInfoDao);
        registerDao(ColumnInfo.class, columnInfoDao);
        registerDao(FeedbackInfo.class, feedbackInfoDao);
        // The model classes ItemInfo and ItemBrief are routed to the gallery details and gallery
        // simple DAOs. Generic calls on those classes act through those two DAOs.
        registerDao(ItemInfo.class, galleryDetailsInfoDao);
        registerDao(ItemBrief.class, gallerySimpleInfoDao);
        registerDao(HostEntity.class, hostEntityDao);
        registerDao(NoticeInfoEntity.class, noticeInfoEntityDao);
        registerDao(OrderInfo.class, orderInfoDao);
        registerDao(OrderListInfo.class, orderListInfoDao);
        registerDao(PointProductInfo.class, pointProductInfoDao);
        registerDao(CurrencyConfigAreaInfo.class, currencyConfigAreaInfoDao);
        registerDao(CurrencyConfigInfo.class, currencyConfigInfoDao);
        registerDao(PurchaseAreaInfo.class, purchaseAreaInfoDao);
        registerDao(PurchaseInfo.class, purchaseInfoDao);
        // BackpackGoods maps to backpackGoodsInfoDao; each entity class appears exactly once in
        // this table, so no registration overwrites another.
        registerDao(BackpackGoods.class, backpackGoodsInfoDao);
        registerDao(FavorInfo.class, favorInfoDao);
        registerDao(FullUserInfo.class, fullUserInfoDao);
        registerDao(UserAssets.class, userAssetsDao);
        // VideoDetails and, on the next line, VideoEpisode complete the table. VideoEpisode maps
        // to videoSimpleInfoDao, so generic calls on episode objects use that DAO.
        registerDao(VideoDetails.class, videoDetailsInfoDao);
        registerDao(VideoEpisode.class, videoSimpleInfoDao);

    }

    /**
     * Returns the field set in the constructor. Like every getter below, it does no lookup, never
     * returns null once construction has finished, and returns the same DAO on every call.
     */
    public DBPointProductInfoDao getPointProductDao() {
        return pointProductInfoDao;
    }

    public DBPurchaseAreaInfoDao getPurchaseAreaDao() {
        return purchaseAreaInfoDao;
    }

    public DBPurchaseInfoDao getPurchaseDao() {
        return purchaseInfoDao;
    }

    /**
     * Gives the same object as the public recentBrowseInfoDao field, which is the DAO registered
     * for ContentRecord.
     */
    public DBRecentBrowseInfoDao getRecentBrowseDao() {
        return recentBrowseInfoDao;
    }

    public DBUserAssetsDao getUserAssetsDao() {
        return userAssetsDao;
    }

    public DBUserFavorInfoDao getUserFavorDao() {
        return userFavorInfoDao;
    }

    /**
     * This is the DAO that generic session calls use for ChannelInfo entities.
     */
    public DBVideoBrowseRecordDao getVideoBrowseRecordDao() {
        return videoBrowseRecordDao;
    }

    public DBVideoDetailsInfoDao getVideoDetailsDao() {
        return videoDetailsInfoDao;
    }

    public DBVideoFavorRecordDao getVideoFavorRecordDao() {
        return videoFavorRecordDao;
    }

    public DBVideoSimpleInfoDao getVideoSimpleDao() {
        return videoSimpleInfoDao;
    }

    public DBBackpackGoodsInfoDao getBackpackGoodsDao() {
        return backpackGoodsInfoDao;
    }

    public DBBannerInfoDao getBannerDao() {
        return bannerInfoDao;
    }

    /**
     * The only getter whose name keeps the field's Info suffix; the others drop it. For example,
     * getBannerDao returns bannerInfoDao.
     */
    public DBBrowseInfoDao getBrowseInfoDao() {
        return browseInfoDao;
    }

    public DBCatalogInfoDao getCatalogDao() {
        return catalogInfoDao;
    }

    public DBColumnDetailsInfoDao getColumnDetailsDao() {
        return columnDetailsInfoDao;
    }

    public DBColumnInfoDao getColumnDao() {
        return columnInfoDao;
    }

    /**
     * This is the DAO that generic session calls reach for CatalogRecord entities.
     */
    public DBComicBrowseRecordDao getComicBrowseRecordDao() {
        return comicBrowseRecordDao;
    }

    public DBComicDetailsInfoDao getComicDetailsDao() {
        return comicDetailsInfoDao;
    }

    public DBComicEpisodeDetailsDao getComicEpisodeDetailsDao() {
        return comicEpisodeDetailsDao;
    }

    public DBComicFavorRecordDao getComicFavorRecordDao() {
        return comicFavorRecordDao;
    }

    public DBComicSimpleInfoDao getComicSimpleDao() {
        return comicSimpleInfoDao;
    }

    public DBCurrencyConfigAreaInfoDao getCurrencyConfigAreaDao() {
        return currencyConfigAreaInfoDao;
    }

    public DBCurrencyConfigInfoDao getCurrencyConfigDao() {
        return currencyConfigInfoDao;
    }

    /**
     * Returns the DAO registered for FavorInfo, which is a different DAO from the one returned by
     * getUserFavorDao.
     */
    public DBFavorInfoDao getFavorDao() {
        return favorInfoDao;
    }

    public DBFeedbackInfoDao getFeedbackDao() {
        return feedbackInfoDao;
    }

    public DBFullUserInfoDao getFullUserDao() {
        return fullUserInfoDao;
    }

    public DBGalleryBrowseRecordDao getGalleryBrowseRecordDao() {
        return galleryBrowseRecordDao;
    }

    /**
     * This DAO backs ItemInfo for generic calls, and getGallerySimpleDao below backs ItemBrief.
     */
    public DBGalleryDetailsInfoDao getGalleryDetailsDao() {
        return galleryDetailsInfoDao;
    }

    public DBGalleryFavorRecordDao getGalleryFavorRecordDao() {
        return galleryFavorRecordDao;
    }

    public DBGallerySimpleInfoDao getGallerySimpleDao() {
        return gallerySimpleInfoDao;
    }

    public DBHostEntityDao getHostEntityDao() {
        return hostEntityDao;
    }

    /**
     * Returns noticeInfoEntityDao even though the getter name leaves out the Entity part.
     */
    public DBNoticeInfoEntityDao getNoticeInfoDao() {
        return noticeInfoEntityDao;
    }

    public DBNovelBrowseRecordDao getNovelBrowseRecordDao() {
        return novelBrowseRecordDao;
    }

    public DBNovelFavorRecordDao getNovelFavorRecordDao() {
        return novelFavorRecordDao;
    }

    /**
     * Returns the DAO for single OrderInfo rows; getOrderListDao below returns the separate DAO
     * registered for OrderListInfo.
     */
    public DBOrderInfoDao getOrderDao() {
        return orderInfoDao;
    }

    /**
     * The last getter, matching the last field declared. With it, every one of the 36 DAOs has a
     * getter.
     */
    public DBOrderListInfoDao getOrderListDao() {
        return orderListInfoDao;
    }
}
