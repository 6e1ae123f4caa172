/*
 * Reads and writes greenDAO entities kept in per-user SQLite files, with one shared manager
 * obtained through getInstance. openDatabase turns a name into the file name name + ".db", opens
 * that file once through getDatabase and caches the DaoSession in databases while holding LOCK.
 * getDatabaseForSource and getDatabaseForEpisode add "." + source and "." + id segments before
 * that suffix, so one user can own several files. getCurrentDatabase picks the file from
 * AppUtil.getCurrentUserId instead of a parameter. Nearly every save, load, find and remove method
 * follows one pattern: return early when c.c accepts an argument, get a session, log through
 * AppUtil.getLogger on failure, then run one DAO call or a query on one key. setContext has to run
 * before the first file is opened, because getDatabase hands context to the open helper.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.privalio.db.entities.gen.DBBackpackGoodsInfoDao;
import com.privalio.db.entities.gen.DBBrowseInfoDao;
import com.privalio.db.entities.gen.DBCatalogInfoDao;
import com.privalio.db.entities.gen.DBColumnDetailsInfoDao;
import com.privalio.db.entities.gen.DBComicDetailsInfoDao;
import com.privalio.db.entities.gen.DBComicEpisodeDetailsDao;
import com.privalio.db.entities.gen.DBComicFavorRecordDao;
import com.privalio.db.entities.gen.DBFullUserInfoDao;
import com.privalio.db.entities.gen.DBGalleryDetailsInfoDao;
import com.privalio.db.entities.gen.DBGalleryFavorRecordDao;
import com.privalio.db.entities.gen.DBHostEntityDao;
import com.privalio.db.entities.gen.DBNovelFavorRecordDao;
import com.privalio.db.entities.gen.DBOrderInfoDao;
import com.privalio.db.entities.gen.DBUserAssetsDao;
import com.privalio.db.entities.gen.DBUserFavorInfoDao;
import com.privalio.db.entities.gen.DBVideoDetailsInfoDao;
import com.privalio.db.entities.gen.DBVideoFavorRecordDao;

import app.db.comic.ComicDetails;
import app.db.comic.ComicEpisode;
import app.db.comic.ComicSection;
import app.db.content.CatalogEntry;
import app.db.content.CatalogInfo;
import app.db.content.ColumnDetails;
import app.db.content.ColumnInfo;
import app.db.currency.CurrencyConfigAreaInfo;
import app.db.currency.CurrencyConfigInfo;
import app.db.currency.PurchaseAreaInfo;
import app.db.currency.PurchaseInfo;
import app.db2.DaoMaster;
import app.db2.DaoSession;
import app.db.feedback.FeedbackInfo;
import app.model.ItemBrief;
import app.model.ItemInfo;
import app.db.host.HostEntity;
import app.db.order.OrderInfo;
import app.db.order.OrderListInfo;
import app.db.point.PointProductInfo;
import app.db.record.ArticleRecord;
import app.db.record.BrowseInfo;
import app.db.record.BrowseInfo2;
import app.db.record.CatalogRecord;
import app.db.record.ChannelInfo;
import app.db.record.ComicFavorRecord;
import app.db.record.ContentRecord;
import app.db.record.GalleryFavorRecord;
import app.db.record.NovelFavorRecord;
import app.db.record.UserFavorInfo;
import app.db.record.VideoFavorRecord;
import app.db.user.BackpackGoods;
import app.db.user.FavorInfo;
import app.db.user.FullUserInfo;
import app.db.user.UserAssets;
import app.db.video.VideoDetails;
import app.db.video.VideoEpisode;

import m.a.a.b.c;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Caches greenDAO sessions by database name and provides accessors for entity CRUD.
 */
public class DatabaseManager {
    /**
     * Kept volatile so a thread whose first, unsynchronized check in getInstance sees a non-null
     * value also sees a fully constructed manager.
     */
    public static volatile DatabaseManager instance;
    /**
     * Shared monitor. getInstance uses it to create the manager once, and openDatabase holds it
     * around both its read of databases and its write to it, so two threads asking for the same
     * file get the same session.
     */
    public static final Object LOCK = new Object();
    /**
     * Android context passed to the open helper in getDatabase. It is assigned through setContext
     * and must hold a value before a file that is not yet cached is opened.
     */
    public Context context;
    /**
     * Cache of open sessions keyed by the full file name, for example "u1.db" or "u1.s.db".
     * Entries are added only in openDatabase and nothing in this class removes them, so each file
     * is opened once for this manager.
     */
    public final Map<String, DaoSession> databases = new HashMap<>();

    /**
     * Returns the singleton instance.
     */
    public static DatabaseManager getInstance() {
        // Double-checked locking. The outer check keeps later calls free of the lock, and the
        // inner check inside LOCK stops two racing threads from both constructing a manager.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Catalog infos saved here go to the userId.<content type 1>.db file through saveCatalogInfos,
     * which matches each item by content id and episode id; findCatalogInfos reads the same file
     * back.
     */
    public void saveCatalogs(String userId, List<CatalogInfo> catalogs) {
        saveCatalogInfos(userId, AppUtil.getContentType1(), catalogs);
    }

    /**
     * Looks up by FavorId, not by comic id. Several rows may match, but only the first in the
     * returned list is given back. Returns null when c.c accepts either id, when no session opens,
     * or when nothing matches. The no-match case logs at debug level, while the others log
     * warnings.
     */
    public ComicFavorRecord findComicFavoriteById(String userId, String favoriteId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(63));
            return null;
        }

        if (c.c(favoriteId)) {
            AppUtil.getLogger().warn(AppUtil.getString(71));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        QueryBuilder<ComicFavorRecord> queryBuilder = session.getComicFavorRecordDao().queryBuilder();
        List<ComicFavorRecord> list = queryBuilder.where(DBComicFavorRecordDao.Properties.FavorId.eq(favoriteId)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().debug(MessageFormat.format(AppUtil.getString(72), favoriteId));
            return null;
        }

        return list.get(0);
    }

    /**
     * The source string is AppUtil.getString(25). findDefaultColumnDetails reads from the same
     * userId.<that string>.db file, so the two methods must keep using the same index or they will
     * address different files.
     */
    public void saveDefaultColumnDetails(String userId, String columnId, ColumnDetails columnDetails) {
        saveColumnDetails(userId, AppUtil.getString(25), columnId, columnDetails);
    }

    /**
     * Returns every comic favorite in the user's main file. Null means the userId was refused or
     * the session could not be opened, while an empty list means the table has no rows.
     */
    public List<ComicFavorRecord> loadComicFavorites(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(63));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getComicFavorRecordDao().loadAll();
    }

    /**
     * Inserts the comic details, or updates the stored record with the same comic id.
     */
    public void saveComicDetails(String userId, ComicDetails details) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(49));
            return;
        }

        if (details == null) {
            return;
        }

        if (c.c(details.getComicId())) {
            AppUtil.getLogger().warn(AppUtil.getString(50));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        QueryBuilder<ComicDetails> queryBuilder = session.getComicDetailsInfoDao().queryBuilder();
        // unique() returns null when no row has this comic id and throws when more than one does,
        // so this upsert relies on comic id being unique in the table.
        ComicDetails result = queryBuilder.where(DBComicDetailsInfoDao.Properties.MComicId.eq(details.getComicId())).unique();
        if (result == null) {
            // With no stored row, insertOrReplace writes the object using whatever key it already
            // carries.
            session.getComicDetailsInfoDao().insertOrReplace(details);
        } else {
            // Copies the stored primary key onto the incoming object so that update() rewrites
            // that row; update locates its row through the entity's key.
            details.setId(result.getId());
            session.getComicDetailsInfoDao().update(details);
        }
    }

    /**
     * Looks up a host entity in the current user's file where InterfaceName equals the userId
     * argument and ContentType equals content type 1. See queryHostEntity.
     */
    public HostEntity findHostEntityType1(String userId) {
        return queryHostEntity(userId, AppUtil.getContentType1());
    }

    /**
     * Comic episodes are not stored in the user's main file. They go to
     * userId.<AppUtil.getString(25)>.<comicId>.db, one file per comic. For example, user "u1",
     * source "s" and comic "c9" write to u1.s.c9.db. Null returns silently, while a comic or
     * episode id accepted by c.c logs a warning.
     */
    public void saveComicEpisode(String userId, ComicEpisode episode) {
        if (episode == null) {
            return;
        }

        if (c.c(episode.getComicId())) {
            AppUtil.getLogger().warn(AppUtil.getString(28));
            return;
        }

        if (c.c(episode.getEpisodeId())) {
            AppUtil.getLogger().warn(AppUtil.getString(29));
            return;
        }

        String source = AppUtil.getString(25);
        DaoSession session = getDatabaseForEpisode(userId, source, episode.getComicId());
        if (session == null) {
            AppUtil.getLogger()
                            .warn(MessageFormat.format(AppUtil.getString(27), userId, source, episode.getComicId()));
            return;
        }

        // insertOrReplace replaces an existing row only when the entity's key or a unique column
        // collides; otherwise it adds a new row.
        session.getComicEpisodeDetailsDao().insertOrReplace(episode);
    }

    /**
     * Convenience loader for comic sections.
     */
    public List<ComicSection> loadComicSections(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(48));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        // A plain loadAll on the user's main file. saveComicSections writes to the same table.
        return session.getComicSectionDao().loadAll();
    }

    /**
     * A null or empty list returns before userId is checked, so nothing is logged in that case.
     * The whole list is written in one transaction by insertOrReplaceInTx.
     */
    public void saveComicFavorites(String userId, List<ComicFavorRecord> list) {
        if ((list == null) || list.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(63));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getComicFavorRecordDao().insertOrReplaceInTx(list);
    }

    /**
     * Loads catalog entries for content type 1.
     *
     * @param userId user identifier
     * @return list of catalog entries, or null if unavailable
     */
    public List<CatalogEntry> loadCatalogEntriesType1(String userId) {
        return loadCatalogEntries(userId, AppUtil.getContentType1());
    }

    /**
     * Uses the same guard order as saveComicFavorites: empty input is a silent no-op, while a
     * userId accepted by c.c logs AppUtil.getString(48).
     */
    public void saveComicSections(String userId, List<ComicSection> list) {
        if ((list == null) || list.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(48));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getComicSectionDao().insertOrReplaceInTx(list);
    }

    /**
     * Reads ColumnInfo rows from the userId.<content type 1>.db file. loadContentItems does no
     * userId check of its own and relies on getDatabaseForSource to refuse bad arguments.
     */
    public List<ColumnInfo> loadContentItemsType1(String userId) {
        return loadContentItems(userId, AppUtil.getContentType1());
    }

    /**
     * Saves catalog entries for content type 1.
     *
     * @param userId  user identifier
     * @param catalogs list of catalog items to upsert
     */
    public void saveCatalogEntriesType1(String userId, List<CatalogEntry> catalogs) {
        saveCatalogEntries(userId, AppUtil.getContentType1(), catalogs);
    }

    /**
     * Returns the first stored currency config area record.
     *
     * @param userId user identifier
     * @return first record or null when table is empty
     */
    public CurrencyConfigAreaInfo findFirstUserProfile(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(53));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        // loadAll applies no ordering, so the "first" record is whichever row the table yields
        // first. With a single stored record, that record is returned.
        List<CurrencyConfigAreaInfo> list = session.getCurrencyConfigAreaInfoDao().loadAll();
        if ((list != null) && (list.size() > 0)) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Upserts content items for content type 1.
     *
     * @param userId user identifier
     * @param columns list of column items to upsert
     */
    public void saveContentItemsType1(String userId, List<ColumnInfo> columns) {
        saveContentItems(userId, AppUtil.getContentType1(), columns);
    }

    /**
     * Reads every CurrencyConfigInfo row from the user's main file, the table that
     * saveNovelChapters writes.
     */
    public List<CurrencyConfigInfo> loadNovelChapters(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(53));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getCurrencyConfigInfoDao().loadAll();
    }

    /**
     * A null area returns before the userId check. The single record is passed to
     * insertOrReplaceInTx, which writes it as a one-item transaction.
     */
    public void saveCurrencyConfigAreaInfo(String userId, CurrencyConfigAreaInfo area) {
        if (area == null) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(53));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getCurrencyConfigAreaInfoDao().insertOrReplaceInTx(area);
    }

    /**
     * Returns every FeedbackInfo row from the user's main file. Both saveGenreRecords and
     * saveFeedbackInfo write this table.
     */
    public List<FeedbackInfo> loadGenreRecords(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(52));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getFeedbackInfoDao().loadAll();
    }

    /**
     * Inserts or replaces the given records in a transaction.
     *
     * @param userId user identifier
     * @param chapters list of records to upsert
     */
    public void saveNovelChapters(String userId, List<CurrencyConfigInfo> chapters) {
        if ((chapters == null) || chapters.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(53));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getCurrencyConfigInfoDao().insertOrReplaceInTx(chapters);
    }

    /**
     * The userId only filters the MUserId column. The file itself comes from getCurrentDatabase,
     * so a record is found only if it was written into the current user's file, which is where
     * saveFullUserInfo writes.
     */
    public FullUserInfo findUserFullInfo(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(74));
            return null;
        }

        DaoSession session = getInstance().getCurrentDatabase();
        if (session == null) {
            AppUtil.getLogger().warn(AppUtil.getString(73));
            return null;
        }

        QueryBuilder<FullUserInfo> queryBuilder = session.getFullUserInfoDao().queryBuilder();
        // Several rows may carry the same MUserId. Only the first one in list order is returned,
        // and an empty result yields null without a log.
        List<FullUserInfo> list = queryBuilder.where(DBFullUserInfoDao.Properties.MUserId.eq(userId)).list();
        if ((list == null) || list.isEmpty()) {
            return null;
        }

        return list.get(0);
    }

    /**
     * A null info returns before the userId check. One row is upserted through insertOrReplace,
     * not as a batch.
     */
    public void saveFeedbackInfo(String userId, FeedbackInfo info) {
        if (info == null) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(52));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getFeedbackInfoDao().insertOrReplace(info);
    }

    /**
     * Loads catalog entries for content type 2.
     *
     * @param userId user identifier
     * @return list of catalog entries, or null if unavailable
     */
    public List<CatalogEntry> loadCatalogEntriesType2(String userId) {
        return loadCatalogEntries(userId, AppUtil.getContentType2());
    }

    /**
     * An empty or null list is a silent no-op. Otherwise the whole list is upserted into the
     * FeedbackInfo table in one transaction.
     */
    public void saveGenreRecords(String userId, List<FeedbackInfo> feedbacks) {
        if ((feedbacks == null) || feedbacks.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(52));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getFeedbackInfoDao().insertOrReplaceInTx(feedbacks);
    }

    /**
     * Returns the browse record whose ContentType is content type 2. It is read from the user's
     * main file, not from a per-source file.
     */
    public BrowseInfo findBrowseRecordType2(String userId) {
        return findBrowseRecord(userId, AppUtil.getContentType2());
    }

    /**
     * Takes no user id. The row goes to the file named by AppUtil.getCurrentUserId, which is where
     * findUserFullInfo looks.
     */
    public void saveFullUserInfo(FullUserInfo info) {
        if (info == null) {
            return;
        }

        DaoSession session = getInstance().getCurrentDatabase();
        if (session == null) {
            AppUtil.getLogger().warn(AppUtil.getString(73));
            return;
        }

        session.getFullUserInfoDao().insertOrReplace(info);
    }

    /**
     * Reads BrowseInfo2 rows. This table is separate from the BrowseInfo rows used by
     * findBrowseRecord and saveBrowseInfo.
     */
    public List<BrowseInfo2> loadBrowseInfos(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(59));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getBrowseInfo2Dao().loadAll();
    }

    public void saveCatalogEntriesType2(String userId, List<CatalogEntry> catalogs) {
        saveCatalogEntries(userId, AppUtil.getContentType2(), catalogs);
    }

    /**
     * Column details stored with source AppUtil.getString(41) live in userId.<that string>.db;
     * saveColumnDetailsType6 writes to the same file.
     */
    public ColumnDetails findColumnDetailsType6(String userId, String columnId) {
        return findColumnDetails(userId, AppUtil.getString(41), columnId);
    }

    public void saveBrowseInfos(String userId, List<BrowseInfo2> infos) {
        if ((infos == null) || infos.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(59));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getBrowseInfo2Dao().insertOrReplaceInTx(infos);
    }

    public List<ColumnInfo> loadContentItemsType2(String userId) {
        return loadContentItems(userId, AppUtil.getContentType2());
    }

    public void saveColumnDetailsType6(String userId, String columnId, ColumnDetails columnDetails) {
        saveColumnDetails(userId, AppUtil.getString(41), columnId, columnDetails);
    }

    /**
     * Reads from the user's main file. unique() on MGalleryId returns null when there is no match
     * and throws when two rows share the id.
     */
    public ItemInfo findGalleryDetails(String userId, String galleryId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(46));
            return null;
        }

        if (c.c(galleryId)) {
            AppUtil.getLogger().warn(AppUtil.getString(47));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        QueryBuilder<ItemInfo> queryBuilder = session.getGalleryDetailsInfoDao().queryBuilder();
        return queryBuilder.where(DBGalleryDetailsInfoDao.Properties.MGalleryId.eq(galleryId)).unique();
    }

    public void saveContentItemsType2(String userId, List<ColumnInfo> columns) {
        saveContentItems(userId, AppUtil.getContentType2(), columns);
    }

    public UserFavorInfo findUserFavorType2(String userId) {
        return findUserFavorByType(userId, AppUtil.getContentType2());
    }

    /**
     * No lookup by gallery id happens before the write, unlike saveComicDetails. Which row gets
     * replaced depends only on the key or unique columns the object carries.
     */
    public void saveGalleryDetails(String userId, ItemInfo details) {
        if (details == null) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(46));
            return;
        }

        if (c.c(details.getGalleryId())) {
            AppUtil.getLogger().warn(AppUtil.getString(47));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getGalleryDetailsInfoDao().insertOrReplace(details);
    }

    /**
     * The session is opened before favoriteId is checked, so a refused favoriteId still opens and
     * caches the user's file. A missing match logs at warn level here, whereas
     * findComicFavoriteById logs at debug level.
     */
    public GalleryFavorRecord findGalleryFavorite(String userId, String favoriteId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(65));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        if (c.c(favoriteId)) {
            AppUtil.getLogger().warn(AppUtil.getString(71));
            return null;
        }

        QueryBuilder<GalleryFavorRecord> queryBuilder = session.getGalleryFavorRecordDao().queryBuilder();
        List<GalleryFavorRecord> list = queryBuilder.where(DBGalleryFavorRecordDao.Properties.FavorId.eq(favoriteId)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(72), favoriteId));
            return null;
        }

        return list.get(0);

    }

    public void saveGalleryFavorites(String userId, List<GalleryFavorRecord> comicRecords) {
        if ((comicRecords == null) || comicRecords.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(65));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getGalleryFavorRecordDao().insertOrReplaceInTx(comicRecords);
    }

    /**
     * Returns all gallery favorites from the user's main file. Null means the userId was refused
     * or no session opened.
     */
    public List<GalleryFavorRecord> loadGalleryFavorites(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(65));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getGalleryFavorRecordDao().loadAll();
    }

    /**
     * ItemBrief rows go to the user's main file in one transaction; loadGalleryRecords reads them
     * back.
     */
    public void saveGalleryRecords(String userId, List<ItemBrief> comicRecords) {
        if ((comicRecords == null) || comicRecords.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(45));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getItemBriefDao().insertOrReplaceInTx(comicRecords);
    }

    public HostEntity findHostEntityType2(String userId) {
        return queryHostEntity(userId, AppUtil.getContentType2());
    }

    /**
     * Upserts a host entity keyed by InterfaceName in the current user's file. An existing row
     * with the same name keeps its id and is updated in place; otherwise the entity is inserted.
     * The session is fetched before the name is checked.
     */
    public void saveHostEntity(HostEntity entity) {
        if (entity == null) {
            return;
        }

        DaoSession session = getCurrentDatabase();
        if (session == null) {
            AppUtil.getLogger().warn(AppUtil.getString(16));
            return;
        }

        if (c.c(entity.getInterfaceName())) {
            AppUtil.getLogger().warn(AppUtil.getString(15));
            return;
        }

        QueryBuilder<HostEntity> queryBuilder = session.getHostEntityDao().queryBuilder();
        // unique() throws when two rows share the name, so this upsert relies on there being at
        // most one row per InterfaceName.
        HostEntity result = queryBuilder.where(DBHostEntityDao.Properties.InterfaceName.eq(entity.getInterfaceName())).unique();
        if (result == null) {
            session.getHostEntityDao().insertOrReplace(entity);
        } else {
            entity.setId(result.getId());
            session.getHostEntityDao().update(entity);
        }
    }

    public List<ItemBrief> loadGalleryRecords(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(45));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getItemBriefDao().loadAll();
    }

    public void saveArticleRecords(String userId, List<ArticleRecord> comicRecords) {
        if ((comicRecords == null) || comicRecords.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(60));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getArticleRecordDao().insertOrReplaceInTx(comicRecords);
    }

    /**
     * Matches InterfaceName against the userId argument, not against a user column, and reads from
     * the current user's file rather than a file chosen by userId.
     */
    public HostEntity queryHostEntity(String userId, String type) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(15));
            return null;
        }

        DaoSession session = getCurrentDatabase();
        if (session == null) {
            AppUtil.getLogger().warn(AppUtil.getString(16));
            return null;
        }

        QueryBuilder<HostEntity> queryBuilder = session.getHostEntityDao().queryBuilder();
        // When c.c(type) is true, the ContentType filter is dropped and any content type matches.
        // unique() then throws if that name is stored with more than one type.
        if (c.c(type)) {
            queryBuilder.where(DBHostEntityDao.Properties.InterfaceName.eq(userId));
        } else {
            queryBuilder.where(DBHostEntityDao.Properties.InterfaceName.eq(userId),
                                DBHostEntityDao.Properties.ContentType.eq(type));
        }
        return queryBuilder.unique();
    }

    /**
     * Upserts novel favorites into the user's main file in one transaction. Empty input returns
     * before the userId check.
     */
    public void saveNovelFavorites(String userId, List<NovelFavorRecord> favorites) {
        if ((favorites == null) || favorites.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(66));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getNovelFavorRecordDao().insertOrReplaceInTx(favorites);
    }

    public BrowseInfo findBrowseRecordType3(String userId) {
        return findBrowseRecord(userId, AppUtil.getContentType3());
    }

    /**
     * Replaces all stored point product records with the given items; an empty list clears them.
     */
    public void replaceShelfItems(String userId, List<PointProductInfo> items) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(75));
            return;
        }

        // An empty list is handed to clearShelfItems, which checks userId again and opens the same
        // file before deleting every row.
        if (items.isEmpty()) {
            clearShelfItems(userId);
        } else {
            DaoSession session = openDatabase(userId);
            if (session == null) {
                AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
                return;
            }
            // Deleting first removes products that are missing from items. deleteAll and
            // insertOrReplaceInTx are two separate calls, not one transaction.
            session.getPointProductInfoDao().deleteAll();
            session.getPointProductInfoDao().insertOrReplaceInTx(items);
        }
    }

    /**
     * Returns all ArticleRecord rows from the user's main file; saveArticleRecords writes the same
     * table.
     */
    public List<ArticleRecord> loadArticleRecords(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(60));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getArticleRecordDao().loadAll();
    }

    /**
     * A null info returns silently. One PurchaseAreaInfo row is upserted as a one-item
     * transaction; findFirstSubscription reads this table.
     */
    public void savePurchaseAreaInfo(String userId, PurchaseAreaInfo info) {
        if (info == null) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(53));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getPurchaseAreaInfoDao().insertOrReplaceInTx(info);
    }

    public UserFavorInfo findUserFavorType3(String userId) {
        return findUserFavorByType(userId, AppUtil.getContentType3());
    }

    /**
     * Writes PurchaseInfo rows in one transaction; loadReadingHistory reads the same table.
     */
    public void saveReadingHistory(String userId, List<PurchaseInfo> list) {
        if ((list == null) || list.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(53));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getPurchaseInfoDao().insertOrReplaceInTx(list);
    }

    /**
     * Matches on FavorId and returns only the first matching novel favorite. A missing match logs
     * a warning with the id and returns null.
     */
    public NovelFavorRecord findNovelFavorite(String userId, String favoriteId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(66));
            return null;
        }

        if (c.c(favoriteId)) {
            AppUtil.getLogger().warn(AppUtil.getString(71));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        QueryBuilder<NovelFavorRecord> queryBuilder = session.getNovelFavorRecordDao().queryBuilder();
        List<NovelFavorRecord> list = queryBuilder.where(DBNovelFavorRecordDao.Properties.FavorId.eq(favoriteId)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(72), favoriteId));
            return null;
        }

        return list.get(0);
    }

    /**
     * When no session opens, this logs AppUtil.getString(16) without the user id, unlike
     * clearShelfItems, which logs AppUtil.getString(20) with it.
     */
    public void clearBackpackGoods(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(75));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(AppUtil.getString(16));
        } else {
            session.getBackpackGoodsInfoDao().deleteAll();
        }
    }

    /**
     * Replaces all content records; an item matching a stored record by type and key keeps that record's id.
     */
    public void saveContentRecords(String userId, List<ContentRecord> records) {
        if ((records == null) || records.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(54));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        // insertList collects records with no stored counterpart, and replaceList collects records
        // that take over a stored row's id.
        List<ContentRecord> insertList = new ArrayList<>();
        List<ContentRecord> replaceList = new ArrayList<>();
        // The stored rows are read before anything is deleted, because their ids are needed to
        // carry over to the matching incoming records.
        List<ContentRecord> tempList = session.getContentRecordDao().loadAll();
        if ((tempList == null) || tempList.isEmpty()) {
            // With an empty table every incoming record is new, so the whole input is copied into
            // insertList and the matching loop is skipped.
            insertList = new ArrayList<>(records);
        } else {
            ContentRecord match;
            for (ContentRecord record : records) {
                if (record == null) {
                    continue;
                }

                match = null;
                // A stored record matches when its type equals the incoming one and c.a accepts
                // the two keys. The first match wins, and the scan is linear for each incoming
                // record.
                for (ContentRecord temp : tempList) {
                    if ((temp != null) && (record.getType() == temp.getType()) &&
                        c.a(record.getKey(), temp.getKey())) {
                        match = temp;
                        break;
                    }
                }

                if (match == null) {
                    insertList.add(record);
                } else {
                    // Example: stored (type 1, key "a", id 5) and incoming (1, "a") and (2, "b").
                    // The first incoming record gets id 5 and goes to replaceList, while the
                    // second goes to insertList.
                    record.setId(match.getId());
                    replaceList.add(record);
                }
            }
        }

        // Everything is deleted before writing, so stored records absent from the input are
        // dropped. Only the incoming set survives, with the old ids kept for matched entries.
        session.getContentRecordDao().deleteAll();
        if (!replaceList.isEmpty()) {
            // Matched records are written with their carried-over ids, so they reappear under the
            // same primary keys as before.
            session.getContentRecordDao().insertOrReplaceInTx(replaceList);
        }
        if (!insertList.isEmpty()) {
            // insertInTx lets the DAO assign keys to the new records. In the example above, (2,
            // "b") gets a fresh id while (1, "a") keeps 5.
            session.getContentRecordDao().insertInTx(insertList);
        }
    }

    public List<NovelFavorRecord> loadNovelFavorites(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(66));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getNovelFavorRecordDao().loadAll();
    }

    /**
     * Deletes every PointProductInfo row in the user's main file. replaceShelfItems calls this for
     * an empty list.
     */
    public void clearShelfItems(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(75));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }
        session.getPointProductInfoDao().deleteAll();
    }

    /**
     * A null info returns before the userId check. One OrderInfo row is upserted; findOrderInfo
     * reads it back by MOrderId.
     */
    public void saveOrderInfo(String userId, OrderInfo info) {
        if (info == null) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(67));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getOrderInfoDao().insertOrReplace(info);
    }

    /**
     * Reads OrderListInfo rows, which are separate from the OrderInfo rows used by saveOrderInfo
     * and findOrderInfo.
     */
    public List<OrderListInfo> loadOrderRecords(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(70));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getOrderListInfoDao().loadAll();
    }

    /**
     * Matches on ComicId, while removeComicFavoriteById matches on FavorId. Only the first
     * matching row is deleted, and true means that one row was removed.
     */
    public boolean removeComicFavorite(String userId, String comicId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(63));
            return false;
        }

        if (c.c(comicId)) {
            AppUtil.getLogger().warn(AppUtil.getString(71));
            return false;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return false;
        }

        QueryBuilder<ComicFavorRecord> queryBuilder = session.getComicFavorRecordDao().queryBuilder();
        List<ComicFavorRecord> list = queryBuilder.where(DBComicFavorRecordDao.Properties.ComicId.eq(comicId)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().debug(MessageFormat.format(AppUtil.getString(76), comicId));
            return false;
        }

        ComicFavorRecord favorite = list.get(0);
        session.getComicFavorRecordDao().delete(favorite);
        return true;
    }

    public void saveOrderRecords(String userId, List<OrderListInfo> records) {
        if ((records == null) || records.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(70));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getOrderListInfoDao().insertOrReplaceInTx(records);
    }

    public List<PointProductInfo> loadShelfItems(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(75));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getPointProductInfoDao().loadAll();
    }

    /**
     * Deletes only the first comic favorite whose FavorId equals id. False covers a refused
     * argument, a missing session and a missing row alike.
     */
    public boolean removeComicFavoriteById(String userId, String id) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(63));
            return false;
        }

        if (c.c(id)) {
            AppUtil.getLogger().warn(AppUtil.getString(71));
            return false;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return false;
        }

        QueryBuilder<ComicFavorRecord> queryBuilder = session.getComicFavorRecordDao().queryBuilder();
        List<ComicFavorRecord> list = queryBuilder.where(DBComicFavorRecordDao.Properties.FavorId.eq(id)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().debug(MessageFormat.format(AppUtil.getString(72), id));
            return false;
        }

        ComicFavorRecord favorite = list.get(0);
        session.getComicFavorRecordDao().delete(favorite);
        return true;
    }

    /**
     * Takes no user id. The row goes to the current user's file, which is where findUserAssets and
     * updateUserAssetsBalance look.
     */
    public void saveUserAssets(UserAssets assets) {
        if (assets == null) {
            return;
        }

        DaoSession session = getCurrentDatabase();
        if (session == null) {
            AppUtil.getLogger().warn(AppUtil.getString(16));
        } else {
            session.getUserAssetsDao().insertOrReplace(assets);
        }
    }

    /**
     * A goodsId accepted by c.c returns without logging. Only the first row with that MGoodsId is
     * deleted, and no result is reported.
     */
    public void deleteBackpackGoods(String userId, String goodsId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(75));
            return;
        }

        if (c.c(goodsId)) {
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(AppUtil.getString(16));
            return;
        }

        QueryBuilder<BackpackGoods> queryBuilder = session.getBackpackGoodsInfoDao().queryBuilder();
        List<BackpackGoods> list = queryBuilder.where(DBBackpackGoodsInfoDao.Properties.MGoodsId.eq(goodsId)).list();
        if ((list == null) || list.isEmpty()) {
            return;
        }

        BackpackGoods entity = list.get(0);
        session.getBackpackGoodsInfoDao().delete(entity);
    }

    /**
     * Returns the first PurchaseAreaInfo row from loadAll, or null when the table is empty. No
     * ordering is applied.
     */
    public PurchaseAreaInfo findFirstSubscription(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(53));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        List<PurchaseAreaInfo> list = session.getPurchaseAreaInfoDao().loadAll();
        if ((list != null) && (list.size() > 0)) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Removes the given id from the favorite ids of every user favor record of the content type.
     *
     * @param userId user identifier
     * @param type   content type
     * @param path   id to remove
     */
    public void removeUserFavorTags(String userId, int type, String path) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(61));
            return;
        }

        if (c.c(path)) {
            AppUtil.getLogger().warn(AppUtil.getString(77));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        QueryBuilder<UserFavorInfo> queryBuilder = session.getUserFavorInfoDao().queryBuilder();
        // Every favor record of the given content type is loaded, so the id is removed from all of
        // them, not just the first.
        List<UserFavorInfo> list = queryBuilder.where(DBUserFavorInfoDao.Properties.ContentType.eq(type)).list();
        if ((list == null) || list.isEmpty()) {
            return;
        }

        // The edits happen on the loaded objects in memory. Nothing is stored until the batch
        // write below, which rewrites every loaded row, changed or not.
        for (UserFavorInfo favor : list) {
            // Records whose favorIds is null are left as they are but are still written back.
            if (favor.getFavorIds() != null) {
                favor.getFavorIds().remove(path);
            }
        }

        session.getUserFavorInfoDao().insertOrReplaceInTx(list);
    }

    public void updateUserAssetsBalance(String userId, long balance) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(75));
            return;
        }

        // Reading the stored row first keeps its id, so insertOrReplace overwrites that row
        // instead of adding a second one. For example, a stored row with id 3 and balance 10
        // becomes id 3 with the new balance.
        UserAssets entity = findUserAssets(userId);
        if (entity == null) {
            // With no stored row, or when findUserAssets could not open a session, a fresh entity
            // is built carrying only the userId and the balance.
            entity = new UserAssets();
        }
        entity.setUserId(userId);
        entity.setBalance(balance);

        DaoSession session = getCurrentDatabase();
        if (session == null) {
            AppUtil.getLogger().warn(AppUtil.getString(16));
            return;
        }
        session.getUserAssetsDao().insertOrReplace(entity);
    }

    /**
     * Returns all PurchaseInfo rows from the user's main file, the table saveReadingHistory
     * writes.
     */
    public List<PurchaseInfo> loadReadingHistory(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(53));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getPurchaseInfoDao().loadAll();
    }

    /**
     * As in findGalleryFavorite, the session is opened before favoriteId is checked. Only the
     * first row with that FavorId is deleted.
     */
    public boolean removeGalleryFavorite(String userId, String favoriteId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(65));
            return false;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return false;
        }

        if (c.c(favoriteId)) {
            AppUtil.getLogger().warn(AppUtil.getString(71));
            return false;
        }

        QueryBuilder<GalleryFavorRecord> queryBuilder = session.getGalleryFavorRecordDao().queryBuilder();
        List<GalleryFavorRecord> list = queryBuilder.where(DBGalleryFavorRecordDao.Properties.FavorId.eq(favoriteId)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(72), favoriteId));
            return false;
        }

        GalleryFavorRecord favorite = list.get(0);
        session.getGalleryFavorRecordDao().delete(favorite);
        return true;
    }

    /**
     * 保存用户偏好信息
     *
     * @param userId    用户ID
     * @param favorInfo 偏好信息
     */
    public void saveUserFavorInfo(String userId, UserFavorInfo favorInfo) {
        // A null info, or one whose favorIds is null or empty, returns silently, so this method
        // does not store a record with no ids. Clearing a record's ids is stored only through
        // removeUserFavorTags.
        if ((favorInfo == null) || (favorInfo.getFavorIds() == null) || favorInfo.getFavorIds().isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(61));
            return;
        }

        if (c.c(favorInfo.getContentType())) {
            AppUtil.getLogger().warn(AppUtil.getString(62));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        // insertOrReplace does no lookup by content type. If several rows of one type end up
        // stored, findUserFavorByType returns the first in list order.
        session.getUserFavorInfoDao().insertOrReplace(favorInfo);
    }

    public List<ContentRecord> loadContentRecords(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(54));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getContentRecordDao().loadAll();
    }

    /**
     * Matches GalleryId rather than FavorId. Only the first matching row is deleted, and a missing
     * match logs AppUtil.getString(76) with the gallery id.
     */
    public boolean removeGalleryFavoriteByGalleryId(String userId, String galleryId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(65));
            return false;
        }

        if (c.c(galleryId)) {
            AppUtil.getLogger().warn(AppUtil.getString(77));
            return false;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return false;
        }

        QueryBuilder<GalleryFavorRecord> queryBuilder = session.getGalleryFavorRecordDao().queryBuilder();
        List<GalleryFavorRecord> list = queryBuilder.where(DBGalleryFavorRecordDao.Properties.GalleryId.eq(galleryId)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(76), galleryId));
            return false;
        }

        GalleryFavorRecord favorite = list.get(0);
        session.getGalleryFavorRecordDao().delete(favorite);
        return true;
    }

    /**
     * Checks userId before the null favor, the reverse of saveOrderInfo, so a null favor combined
     * with a refused userId still logs.
     */
    public void saveFavorInfo(String userId, FavorInfo favor) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(75));
            return;
        }

        if (favor == null) {
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getFavorInfoDao().insertOrReplace(favor);
    }

    /**
     * Several orders may share an MOrderId. The first in list order is returned, and no match
     * gives null without a log.
     */
    public OrderInfo findOrderInfo(String userId, String orderId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(67));
            return null;
        }

        if (c.c(orderId)) {
            AppUtil.getLogger().warn(AppUtil.getString(69));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        QueryBuilder<OrderInfo> queryBuilder = session.getOrderInfoDao().queryBuilder();
        List<OrderInfo> list =
                        queryBuilder.where(DBOrderInfoDao.Properties.MOrderId.eq(orderId)).list();
        if ((list == null) || list.isEmpty()) {
            return null;
        }

        return list.get(0);
    }

    /**
     * Deletes the first novel favorite whose FavorId matches and returns true, or returns false
     * after logging when the argument is refused, no session opens or nothing matches.
     */
    public boolean removeNovelFavorite(String userId, String favoriteId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(66));
            return false;
        }

        if (c.c(favoriteId)) {
            AppUtil.getLogger().warn(AppUtil.getString(71));
            return false;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return false;
        }

        QueryBuilder<NovelFavorRecord> queryBuilder = session.getNovelFavorRecordDao().queryBuilder();
        List<NovelFavorRecord> list = queryBuilder.where(DBNovelFavorRecordDao.Properties.FavorId.eq(favoriteId)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(72), favoriteId));
            return false;
        }

        NovelFavorRecord favorite = list.get(0);
        session.getNovelFavorRecordDao().delete(favorite);
        return true;
    }

    public void saveCatalogEntriesType4(String userId, List<CatalogEntry> catalogs) {
        saveCatalogEntries(userId, AppUtil.getContentType4(), catalogs);
    }

    /**
     * Filters MUserId in the current user's file and returns the first match.
     * updateUserAssetsBalance relies on this to find the row it overwrites.
     */
    public UserAssets findUserAssets(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(75));
            return null;
        }

        DaoSession session = getCurrentDatabase();
        if (session == null) {
            AppUtil.getLogger().warn(AppUtil.getString(16));
            return null;
        }

        QueryBuilder<UserAssets> queryBuilder = session.getUserAssetsDao().queryBuilder();
        List<UserAssets> list =
                        queryBuilder.where(DBUserAssetsDao.Properties.MUserId.eq(userId)).list();
        if ((list == null) || list.isEmpty()) {
            return null;
        }

        return list.get(0);
    }

    /**
     * Matches NovelId rather than FavorId. Only the first matching row is deleted.
     */
    public boolean removeNovelFavoriteByNovelId(String userId, String novelId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(66));
            return false;
        }

        if (c.c(novelId)) {
            AppUtil.getLogger().warn(AppUtil.getString(77));
            return false;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return false;
        }

        QueryBuilder<NovelFavorRecord> queryBuilder = session.getNovelFavorRecordDao().queryBuilder();
        List<NovelFavorRecord> list =
                        queryBuilder.where(DBNovelFavorRecordDao.Properties.NovelId.eq(novelId))
                                        .list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(76), novelId));
            return false;
        }

        NovelFavorRecord favorite = list.get(0);
        session.getNovelFavorRecordDao().delete(favorite);
        return true;
    }

    /**
     * Upserts channel rows into the user's main file in one transaction; loadChannelInfos reads
     * them back.
     */
    public void saveChannelInfos(String userId, List<ChannelInfo> channels) {
        if ((channels == null) || channels.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(58));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getChannelInfoDao().insertOrReplaceInTx(channels);
    }

    /**
     * A missing session logs AppUtil.getString(16) without the user id, the same message
     * clearBackpackGoods uses.
     */
    public List<BackpackGoods> loadBackpackItems(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(75));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(AppUtil.getString(16));
            return null;
        }
        return session.getBackpackGoodsInfoDao().loadAll();
    }

    /**
     * Deletes the first video favorite with this FavorId. removeVideoFavoriteByVideoId instead
     * matches on VideoId.
     */
    public boolean removeVideoFavorite(String userId, String favoriteId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(64));
            return false;
        }

        if (c.c(favoriteId)) {
            AppUtil.getLogger().warn(AppUtil.getString(71));
            return false;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return false;
        }

        QueryBuilder<VideoFavorRecord> queryBuilder = session.getVideoFavorRecordDao().queryBuilder();
        List<VideoFavorRecord> list = queryBuilder.where(DBVideoFavorRecordDao.Properties.FavorId.eq(favoriteId)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(72), favoriteId));
            return false;
        }

        VideoFavorRecord favorite = list.get(0);
        session.getVideoFavorRecordDao().delete(favorite);
        return true;
    }

    public void saveColumnDetailsType5(String userId, String columnId, ColumnDetails columnDetails) {
        saveColumnDetails(userId, AppUtil.getString(39), columnId, columnDetails);
    }

    /**
     * 获取用户偏好设置信息
     *
     * @param userId   用户ID
     * @param catogory 偏好类型
     * @return 偏好信息或null
     */
    public UserFavorInfo findUserFavorByType(String userId, String catogory) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(61));
            return null;
        }

        if (c.c(catogory)) {
            AppUtil.getLogger().warn(AppUtil.getString(62));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        QueryBuilder<UserFavorInfo> queryBuilder = session.getUserFavorInfoDao().queryBuilder();
        // Several rows can share a content type; the first in list order is returned.
        List<UserFavorInfo> list = queryBuilder.where(DBUserFavorInfoDao.Properties.ContentType.eq(catogory)).list();
        if ((list == null) || list.isEmpty()) {
            return null;
        }

        return list.get(0);
    }

    /**
     * Matches VideoId and deletes only the first matching row. A missing match logs
     * AppUtil.getString(76) with the video id.
     */
    public boolean removeVideoFavoriteByVideoId(String userId, String videoId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(64));
            return false;
        }

        if (c.c(videoId)) {
            AppUtil.getLogger().warn(AppUtil.getString(77));
            return false;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return false;
        }

        QueryBuilder<VideoFavorRecord> queryBuilder = session.getVideoFavorRecordDao().queryBuilder();
        List<VideoFavorRecord> list = queryBuilder.where(DBVideoFavorRecordDao.Properties.VideoId.eq(videoId)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(76), videoId));
            return false;
        }

        VideoFavorRecord favorite = list.get(0);
        session.getVideoFavorRecordDao().delete(favorite);
        return true;
    }

    public void saveContentItemsType4(String userId, List<ColumnInfo> columns) {
        saveContentItems(userId, AppUtil.getContentType4(), columns);
    }

    public List<CatalogEntry> loadCatalogEntriesType4(String userId) {
        return loadCatalogEntries(userId, AppUtil.getContentType4());
    }

    /**
     * Opens the file named path through DaoMaster.UpgradingOpenHelper and wraps it in a new
     * session. Nothing is cached here, so callers go through openDatabase to reuse sessions
     * instead of building a new helper on each call.
     */
    public final DaoSession getDatabase(String path) {
        if (c.c(path)) {
            AppUtil.getLogger().warn(AppUtil.getString(4));
            return null;
        }
        // openDatabase calls this while holding LOCK, so the writable open runs inside that lock
        // on the calling thread.
        SQLiteDatabase writableDatabase = new DaoMaster.UpgradingOpenHelper(context, path).getWritableDatabase();
        return new DaoMaster(writableDatabase).newSession();
    }

    /**
     * Inserts or replaces the video details.
     *
     * @param userId user identifier
     * @param detail video info
     */
    public void saveVideoDetails(String userId, VideoDetails detail) {
        // A null detail returns before the userId check. Writes to the user's main file, where
        // findVideoDetails looks it up by MVideoId.
        if (detail == null) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(43));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getVideoDetailsInfoDao().insertOrReplace(detail);
    }

    public BrowseInfo findBrowseRecordType4(String userId) {
        return findBrowseRecord(userId, AppUtil.getContentType4());
    }

    /**
     * Opens the database named {@code userId.source.catalogInfo}.
     */
    public DaoSession getDatabaseForEpisode(String userId, String source, String catalogInfo) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(22));
            return null;
        }

        if (c.c(source)) {
            AppUtil.getLogger().warn(AppUtil.getString(23));
            return null;
        }

        if (c.c(catalogInfo)) {
            AppUtil.getLogger().warn(AppUtil.getString(24));
            return null;
        }

        // For example, "u1", "s" and "c9" give "u1.s.c9", which openDatabase turns into the file
        // u1.s.c9.db and caches under that name.
        String dbName = userId + "." + source + "." + catalogInfo;
        return openDatabase(dbName);
    }

    /**
     * Upserts video favorites into the user's main file in one transaction. Empty input is a
     * silent no-op.
     */
    public void saveVideoFavorites(String userId, List<VideoFavorRecord> list) {
        if ((list == null) || list.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(64));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getVideoFavorRecordDao().insertOrReplaceInTx(list);
    }

    /**
     * Returns all ChannelInfo rows from the user's main file, or null on a refused userId or a
     * missing session.
     */
    public List<ChannelInfo> loadChannelInfos(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(58));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        return session.getChannelInfoDao().loadAll();
    }

    /**
     * Video episodes go to the user's main file, unlike comic episodes, which get one file per
     * comic through getDatabaseForEpisode.
     */
    public void saveVideoEpisodes(String userId, List<VideoEpisode> list) {
        if ((list == null) || list.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(30));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getVideoEpisodeDao().insertOrReplaceInTx(list);
    }

    public ColumnDetails findColumnDetailsType5(String userId, String columnId) {
        return findColumnDetails(userId, AppUtil.getString(39), columnId);
    }

    /**
     * Returns the session of the database named by {@link AppUtil#getCurrentUserId()}.
     *
     * @return session or null
     */
    public DaoSession getCurrentDatabase() {
        // Whatever AppUtil.getCurrentUserId returns is passed straight to openDatabase, which logs
        // and returns null when c.c accepts it.
        String userId = AppUtil.getCurrentUserId();
        return openDatabase(userId);
    }

    /**
     * Loads catalog entries for the given source.
     *
     * @param userId user identifier
     * @param source catalog source
     */
    public List<CatalogEntry> loadCatalogEntries(String userId, String source) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(34));
            return null;
        }

        if (c.c(source)) {
            AppUtil.getLogger().warn(AppUtil.getString(35));
            return null;
        }

        // Entries are stored in the per-source file userId.source.db, which saveCatalogEntries
        // writes, not in the user's main file.
        DaoSession session = getDatabaseForSource(userId, source);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(36), userId, source));
            return null;
        }

        List<CatalogEntry> loadAll = session.getCatalogEntryDao().loadAll();
        return loadAll;
    }

    public List<ColumnInfo> loadContentItemsType4(String userId) {
        return loadContentItems(userId, AppUtil.getContentType4());
    }

    /**
     * Returns the cached session of the database {@code userId + ".db"}, opening it on first use.
     */
    public DaoSession openDatabase(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(2));
            return null;
        }

        DaoSession result;
        // For example, "u1" becomes "u1.db". Compound names from getDatabaseForSource also pass
        // through here, so "u1.s" becomes "u1.s.db".
        String databaseName = userId + ".db";
        // The lookup, the open and the insertion happen under one lock, so two threads that both
        // miss cannot each open the same file.
        synchronized (LOCK) {
            result = databases.get(databaseName);
            if (result == null) {
                result = getDatabase(databaseName);
                // A null from getDatabase is not cached, so a later call tries to open the file
                // again.
                if (result != null) {
                    databases.put(databaseName, result);
                }
            }
        }
        return result;
    }

    public BrowseInfo findBrowseRecord(String userId, String type) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(55));
            return null;
        }

        if (c.c(type)) {
            AppUtil.getLogger().warn(AppUtil.getString(56));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        QueryBuilder<BrowseInfo> queryBuilder = session.getBrowseInfoDao().queryBuilder();
        // unique() on ContentType expects a single row per type. saveBrowseInfo keeps it that way
        // by writing over the stored row of the same type.
        return queryBuilder.where(DBBrowseInfoDao.Properties.ContentType.eq(type)).unique();
    }

    public VideoDetails findVideoDetails(String userId, String videoId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(43));
            return null;
        }

        if (c.c(videoId)) {
            AppUtil.getLogger().warn(AppUtil.getString(44));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        QueryBuilder<VideoDetails> queryBuilder = session.getVideoDetailsInfoDao().queryBuilder();
        // unique() on MVideoId returns null when there is no match and throws if two rows share
        // the video id.
        return queryBuilder.where(DBVideoDetailsInfoDao.Properties.MVideoId.eq(videoId)).unique();
    }

    /**
     * Opens the database named {@code userId.source}.
     *
     * @param userId user identifier
     * @param source source
     */
    public DaoSession getDatabaseForSource(String userId, String source) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(31));
            return null;
        }

        if (c.c(source)) {
            AppUtil.getLogger().warn(AppUtil.getString(32));
            return null;
        }

        // For example, "u1" and "s" give "u1.s", stored on disk as u1.s.db. The userId and source
        // must both pass the c.c checks above.
        String dbName = userId + "." + source;
        return openDatabase(dbName);
    }

    /**
     * Loads the catalog infos of the given content id.
     *
     * @param userId    user identifier
     * @param source    source
     * @param contentId content id
     */
    public List<CatalogInfo> loadCatalogInfos(String userId, String source, String contentId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(17));
            return null;
        }

        if (c.c(source)) {
            AppUtil.getLogger().warn(AppUtil.getString(18));
            return null;
        }

        if (c.c(contentId)) {
            AppUtil.getLogger().warn(AppUtil.getString(19));
            return null;
        }

        // Reads from the per-source file, not the user's main file; saveCatalogInfos writes the
        // same file.
        DaoSession session = getInstance().getDatabaseForSource(userId, source);
        if (session == null) {
            AppUtil.getLogger()
                            .warn(MessageFormat.format(AppUtil.getString(51), userId, source));
            return null;
        }

        QueryBuilder<CatalogInfo> queryBuilder = session.getCatalogInfoDao().queryBuilder();
        List<CatalogInfo> list =
                        queryBuilder.where(DBCatalogInfoDao.Properties.MContentId.eq(contentId))
                                        .list();
        // Unlike the plain loaders, an empty result returns null after a warning rather than an
        // empty list.
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(21), userId, source, contentId));
            return null;
        }
        return list;
    }

    public UserFavorInfo findUserFavorType4(String userId) {
        return findUserFavorByType(userId, AppUtil.getContentType4());
    }

    /**
     * Returns the first video favorite with this FavorId, or null after a warning when the
     * argument is refused, no session opens or nothing matches.
     */
    public VideoFavorRecord findVideoFavorite(String userId, String favoriteId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(64));
            return null;
        }

        if (c.c(favoriteId)) {
            AppUtil.getLogger().warn(AppUtil.getString(71));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        QueryBuilder<VideoFavorRecord> queryBuilder = session.getVideoFavorRecordDao().queryBuilder();
        List<VideoFavorRecord> list = queryBuilder.where(DBVideoFavorRecordDao.Properties.FavorId.eq(favoriteId)).list();
        if ((list == null) || list.isEmpty()) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(72), favoriteId));
            return null;
        }

        return list.get(0);
    }

    /**
     * Returns all video favorites from the user's main file.
     */
    public List<VideoFavorRecord> loadVideoFavorites(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(64));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getVideoFavorRecordDao().loadAll();
    }

    /**
     * Loads column details by column id from the {@code userId.source} database.
     *
     * @param userId   user identifier
     * @param source   catalog source
     * @param columnId column identifier
     */
    public ColumnDetails findColumnDetails(String userId, String source, String columnId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(37));
            return null;
        }

        // columnId is checked before source. A missing session logs AppUtil.getString(20) with
        // only the userId, the same message the main-file methods use.
        if (c.c(columnId)) {
            AppUtil.getLogger().warn(AppUtil.getString(38));
            return null;
        }

        if (c.c(source)) {
            AppUtil.getLogger().warn(AppUtil.getString(40));
            return null;
        }

        DaoSession session = getDatabaseForSource(userId, source);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        QueryBuilder<ColumnDetails> queryBuilder = session.getColumnDetailsInfoDao().queryBuilder();
        // unique() expects one row per MColumnId, which saveColumnDetails maintains by updating
        // the matched row instead of inserting a second one.
        return queryBuilder.where(DBColumnDetailsInfoDao.Properties.MColumnId.eq(columnId))
                        .unique();
    }

    /**
     * Has to be called before any file is opened for the first time, since getDatabase passes
     * context to the open helper at that moment.
     */
    public void setContext(Context ctx) {
        context = ctx;
    }

    public List<ColumnInfo> loadContentItems(String userId, String source) {
        // No checks of its own: getDatabaseForSource logs and returns null for a refused userId or
        // source, and this method then logs again with AppUtil.getString(33).
        DaoSession session = getDatabaseForSource(userId, source);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(33), userId, source));
            return null;
        }

        List<ColumnInfo> loadAll = session.getColumnInfoDao().loadAll();
        return loadAll;
    }

    public HostEntity findHostEntityType4(String userId) {
        return queryHostEntity(userId, AppUtil.getContentType4());
    }

    /**
     * Replaces all backpack goods with the given items; an empty list clears them.
     */
    public void replaceBackpackItems(String userId, List<BackpackGoods> items) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(75));
            return;
        }

        if (items.isEmpty()) {
            clearBackpackGoods(userId);
        } else {
            DaoSession session = openDatabase(userId);
            if (session == null) {
                AppUtil.getLogger().warn(AppUtil.getString(16));
                return;
            }
            // Uses the same delete-then-insert as replaceShelfItems, through a raw AbstractDao
            // reference. Rows absent from items are removed, and the two calls are not joined in
            // one transaction.
            AbstractDao dao = session.getBackpackGoodsInfoDao();
            dao.deleteAll();
            dao.insertOrReplaceInTx(items);
        }
    }

    public BrowseInfo findBrowseRecordType1(String userId) {
        return findBrowseRecord(userId, AppUtil.getContentType1());
    }

    /**
     * Returns all video episodes from the user's main file. loadVideoEpisodesMatching filters this
     * result.
     */
    public List<VideoEpisode> loadVideoEpisodes(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(30));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }
        return session.getVideoEpisodeDao().loadAll();
    }

    /**
     * Saves catalog entries for a specific source in the given user database.
     *
     * @param userId    user identifier
     * @param source source
     * @param catalogs list of catalog items to upsert
     */
    public void saveCatalogEntries(String userId, String source, List<CatalogEntry> catalogs) {
        // Only null is rejected here. An empty list still opens the source file and runs an empty
        // insertOrReplaceInTx.
        if (catalogs == null) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(34));
            return;
        }

        if (c.c(source)) {
            AppUtil.getLogger().warn(AppUtil.getString(35));
            return;
        }

        DaoSession session = getDatabaseForSource(userId, source);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(36), userId, source));
            return;
        }

        session.getCatalogEntryDao().insertOrReplaceInTx(catalogs);
    }

    /**
     * Returns all CatalogRecord rows from the user's main file; saveCatalogRecords writes them.
     */
    public List<CatalogRecord> loadCatalogRecords(String userId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(57));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        return session.getCatalogRecordDao().loadAll();
    }

    /**
     * Loads the video episodes whose id is in {@code ids}; returns all of them when {@code ids} is null.
     */
    public List<VideoEpisode> loadVideoEpisodesMatching(String userId, List<String> ids) {
        List<VideoEpisode> loadAll = loadVideoEpisodes(userId);
        // Null ids means no filter, and a null from loadVideoEpisodes is passed through unchanged.
        if ((ids == null) || (loadAll == null)) {
            return loadAll;
        } else {
            List<VideoEpisode> retList = new ArrayList<>();
            for (VideoEpisode episode : loadAll) {
                // Membership uses ids.contains, so an empty ids list gives an empty result. For
                // example, ids ["e1"] over stored episodes e1 and e2 gives [e1]. Null episodes are
                // dropped.
                if ((episode == null) || !ids.contains(episode.getEpisodeId())) {
                    continue;
                }
                retList.add(episode);
            }
            return retList;
        }
    }

    /**
     * Stores the browse info, reusing the id of a stored record with the same content type.
     */
    public void saveBrowseInfo(String userId, BrowseInfo record) {
        // A record whose browse list is null or empty is not stored, so this method cannot clear a
        // content type's history.
        if ((record == null) || (record.getBrowseList() == null) || record.getBrowseList().isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(55));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        QueryBuilder<BrowseInfo> queryBuilder = session.getBrowseInfoDao().queryBuilder();
        // Several rows could match. The first one's id is reused, so the write replaces that row
        // instead of adding one.
        List<BrowseInfo> list = queryBuilder.where(DBBrowseInfoDao.Properties.ContentType.eq(record.getContentType())).list();
        if ((list == null) || list.isEmpty()) {
            // With no stored row of this content type, insert adds a fresh row and the DAO assigns
            // its key.
            session.getBrowseInfoDao().insert(record);
        } else {
            record.setId(list.get(0).getId());
            session.getBrowseInfoDao().insertOrReplace(record);
        }
    }

    public List<CatalogInfo> findCatalogInfos(String userId, String contentId) {
        // Reads catalog infos for content type 1, the source that saveCatalogs writes, and returns
        // null when none match contentId.
        return loadCatalogInfos(userId, AppUtil.getContentType1(), contentId);
    }

    /**
     * Inserts each catalog info, or updates the stored record with the same content and episode id.
     */
    public void saveCatalogInfos(String userId, String source, List<CatalogInfo> catalogs) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(17));
            return;
        }

        // source is not checked here; getDatabaseForSource refuses it and the session-null branch
        // then logs AppUtil.getString(51).
        if ((catalogs == null) || catalogs.isEmpty()) {
            return;
        }

        DaoSession session = getInstance().getDatabaseForSource(userId, source);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(51), userId, source));
            return;
        }

        for (CatalogInfo catalog : catalogs) {
            if (catalog == null) {
                continue;
            }

            // One query per item, and each lookup sees rows written by earlier iterations. Two
            // items with the same content id and episode id therefore end as one row, with the
            // later item updating the earlier one. There is no enclosing transaction around the
            // loop.
            QueryBuilder<CatalogInfo> queryBuilder = session.getCatalogInfoDao().queryBuilder();
            CatalogInfo result = queryBuilder.where(DBCatalogInfoDao.Properties.MContentId.eq(catalog.getContentId()),
                                DBCatalogInfoDao.Properties.MEpisodeId.eq(catalog.getEpisodeId())).unique();
            if (result == null) {
                session.getCatalogInfoDao().insert(catalog);
                continue;
            }

            // Copying the stored id makes update() target the existing row for this content and
            // episode pair.
            catalog.setId(result.getId());
            session.getCatalogInfoDao().update(catalog);
        }
    }

    public ColumnDetails findDefaultColumnDetails(String userId, String columnId) {
        return findColumnDetails(userId, AppUtil.getString(25), columnId);
    }

    /**
     * Inserts the column details, or updates the stored record with the same column id.
     *
     * @param userId        user identifier
     * @param source        catalog source
     * @param columnId      column identifier
     * @param columnDetails column details to persist
     */
    public void saveColumnDetails(String userId, String source, String columnId, ColumnDetails columnDetails) {
        if (columnDetails == null) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(37));
            return;
        }

        if (c.c(columnId)) {
            AppUtil.getLogger().warn(AppUtil.getString(38));
            return;
        }

        if (c.c(source)) {
            AppUtil.getLogger().warn(AppUtil.getString(40));
            return;
        }

        DaoSession session = getDatabaseForSource(userId, source);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        QueryBuilder<ColumnDetails> queryBuilder = session.getColumnDetailsInfoDao().queryBuilder();
        // The lookup uses the columnId argument, not a field of columnDetails. The object written
        // is whatever columnDetails holds, keyed to the matched row's id.
        ColumnDetails result = queryBuilder.where(DBColumnDetailsInfoDao.Properties.MColumnId.eq(columnId))
                        .unique();
        if (result == null) {
            // With no matching row, insertOrReplace writes the object using whatever key it
            // carries.
            session.getColumnDetailsInfoDao().insertOrReplace(columnDetails);
        } else {
            columnDetails.setId(result.getId());
            session.getColumnDetailsInfoDao().update(columnDetails);
        }
    }

    /**
     * Reads from the user's main file, where saveComicDetails writes. unique() throws if two rows
     * share the comic id.
     */
    public ComicDetails findComicDetails(String userId, String comicId) {
        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(49));
            return null;
        }
        if (c.c(comicId)) {
            AppUtil.getLogger().warn(AppUtil.getString(50));
            return null;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return null;
        }

        QueryBuilder<ComicDetails> queryBuilder = session.getComicDetailsInfoDao().queryBuilder();
        return queryBuilder.where(DBComicDetailsInfoDao.Properties.MComicId.eq(comicId)).unique();
    }

    /**
     * Upserts content items for a specific source from the given user database;
     * items without a column id are skipped.
     *
     * @param source source
     * @param items list of content items to upsert
     */
    public void saveContentItems(String userId, String source, List<ColumnInfo> items) {
        if ((items == null) || items.isEmpty()) {
            return;
        }

        // For example, items [A with column id "1", null, B whose column id c.c accepts] leave
        // columns = [A].
        List<ColumnInfo> columns = new ArrayList<>();
        for (ColumnInfo column : items) {
            if ((column == null) || c.c(column.getColumnId())) {
                continue;
            }
            columns.add(column);
        }

        // If every item was filtered out, the method returns before opening any file. There is no
        // userId check of its own; getDatabaseForSource handles it.
        if (columns.isEmpty()) {
            return;
        }

        DaoSession session = getDatabaseForSource(userId, source);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(33), userId, source));
            return;
        }

        session.getColumnInfoDao().insertOrReplaceInTx(columns);
    }

    public ComicEpisode findComicEpisode(String userId, String comicId, String episodeId) {
        // episodeId is checked first, because it is the only argument getDatabaseForEpisode does
        // not check.
        if (c.c(episodeId)) {
            AppUtil.getLogger().warn(AppUtil.getString(26));
            return null;
        }

        // The episode file is chosen with the same source string that saveComicEpisode uses.
        // userId and comicId are checked inside getDatabaseForEpisode.
        String source = AppUtil.getString(25);
        DaoSession session = getDatabaseForEpisode(userId, source, comicId);
        if (session == null) {
            AppUtil.getLogger()
                            .warn(MessageFormat.format(AppUtil.getString(27), userId, source, comicId));
            return null;
        }

        QueryBuilder<ComicEpisode> queryBuilder = session.getComicEpisodeDetailsDao().queryBuilder();
        // unique() on MEpisodeId within the comic's own file returns null when there is no match
        // and throws if two episodes share the id.
        return queryBuilder.where(DBComicEpisodeDetailsDao.Properties.MEpisodeId.eq(episodeId)).unique();
    }

    /**
     * Upserts CatalogRecord rows into the user's main file in one transaction. Empty input returns
     * before the userId check.
     */
    public void saveCatalogRecords(String userId, List<CatalogRecord> records) {
        if ((records == null) || records.isEmpty()) {
            return;
        }

        if (c.c(userId)) {
            AppUtil.getLogger().warn(AppUtil.getString(57));
            return;
        }

        DaoSession session = openDatabase(userId);
        if (session == null) {
            AppUtil.getLogger().warn(MessageFormat.format(AppUtil.getString(20), userId));
            return;
        }

        session.getCatalogRecordDao().insertOrReplaceInTx(records);
    }

    public UserFavorInfo findUserFavorType1(String userId) {
        return findUserFavorByType(userId, AppUtil.getContentType1());
    }
}
