/*
 * Binds a greenDAO database to one schema, version 7, and to 36 DAO classes. A constructor passes
 * the database and version to AbstractDaoMaster and registers every DAO class, which fills
 * daoConfigMap. newSession then hands the same database and that map to a DaoSession, so a
 * DaoMaster must be built on an open database before any session is made. createAllTables and
 * dropAllTables walk the same DAO list in the same order. SchemaOpenHelper builds every table when
 * a database is first created, and UpgradingOpenHelper handles an upgrade by dropping and
 * rebuilding them all, which throws away all stored rows.
 */
package app.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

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

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to SchemaOpenHelper, so a database stored under a lower
     * number goes through onUpgrade; with UpgradingOpenHelper, raising this value wipes every
     * table on the next open.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO's createTable gets the same flag; true tolerates tables that already exist,
        // while false makes SQLite fail on the first existing table. No transaction is opened
        // here, so a failure partway leaves the earlier tables in place unless the caller wraps
        // the call in one.
        DBBrowseInfoDao.createTable(db, ifNotExists);
        DBComicBrowseRecordDao.createTable(db, ifNotExists);
        DBComicFavorRecordDao.createTable(db, ifNotExists);
        DBGalleryBrowseRecordDao.createTable(db, ifNotExists);
        DBGalleryFavorRecordDao.createTable(db, ifNotExists);
        DBNovelBrowseRecordDao.createTable(db, ifNotExists);
        DBNovelFavorRecordDao.createTable(db, ifNotExists);
        DBRecentBrowseInfoDao.createTable(db, ifNotExists);
        DBUserFavorInfoDao.createTable(db, ifNotExists);
        DBVideoBrowseRecordDao.createTable(db, ifNotExists);
        DBVideoFavorRecordDao.createTable(db, ifNotExists);
        DBComicDetailsInfoDao.createTable(db, ifNotExists);
        DBComicEpisodeDetailsDao.createTable(db, ifNotExists);
        DBComicSimpleInfoDao.createTable(db, ifNotExists);
        DBBannerInfoDao.createTable(db, ifNotExists);
        DBCatalogInfoDao.createTable(db, ifNotExists);
        DBColumnDetailsInfoDao.createTable(db, ifNotExists);
        DBColumnInfoDao.createTable(db, ifNotExists);
        DBFeedbackInfoDao.createTable(db, ifNotExists);
        DBGalleryDetailsInfoDao.createTable(db, ifNotExists);
        DBGallerySimpleInfoDao.createTable(db, ifNotExists);
        DBHostEntityDao.createTable(db, ifNotExists);
        DBNoticeInfoEntityDao.createTable(db, ifNotExists);
        DBOrderInfoDao.createTable(db, ifNotExists);
        DBOrderListInfoDao.createTable(db, ifNotExists);
        DBPointProductInfoDao.createTable(db, ifNotExists);
        DBCurrencyConfigAreaInfoDao.createTable(db, ifNotExists);
        DBCurrencyConfigInfoDao.createTable(db, ifNotExists);
        DBPurchaseAreaInfoDao.createTable(db, ifNotExists);
        DBPurchaseInfoDao.createTable(db, ifNotExists);
        DBBackpackGoodsInfoDao.createTable(db, ifNotExists);
        DBFavorInfoDao.createTable(db, ifNotExists);
        DBFullUserInfoDao.createTable(db, ifNotExists);
        DBUserAssetsDao.createTable(db, ifNotExists);
        DBVideoDetailsInfoDao.createTable(db, ifNotExists);
        DBVideoSimpleInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables table for table; true skips tables that are absent, so a
        // database holding only part of the schema can still be cleared.
        DBBrowseInfoDao.dropTable(db, ifExists);
        DBComicBrowseRecordDao.dropTable(db, ifExists);
        DBComicFavorRecordDao.dropTable(db, ifExists);
        DBGalleryBrowseRecordDao.dropTable(db, ifExists);
        DBGalleryFavorRecordDao.dropTable(db, ifExists);
        DBNovelBrowseRecordDao.dropTable(db, ifExists);
        DBNovelFavorRecordDao.dropTable(db, ifExists);
        DBRecentBrowseInfoDao.dropTable(db, ifExists);
        DBUserFavorInfoDao.dropTable(db, ifExists);
        DBVideoBrowseRecordDao.dropTable(db, ifExists);
        DBVideoFavorRecordDao.dropTable(db, ifExists);
        DBComicDetailsInfoDao.dropTable(db, ifExists);
        DBComicEpisodeDetailsDao.dropTable(db, ifExists);
        DBComicSimpleInfoDao.dropTable(db, ifExists);
        DBBannerInfoDao.dropTable(db, ifExists);
        DBCatalogInfoDao.dropTable(db, ifExists);
        DBColumnDetailsInfoDao.dropTable(db, ifExists);
        DBColumnInfoDao.dropTable(db, ifExists);
        DBFeedbackInfoDao.dropTable(db, ifExists);
        DBGalleryDetailsInfoDao.dropTable(db, ifExists);
        DBGallerySimpleInfoDao.dropTable(db, ifExists);
        DBHostEntityDao.dropTable(db, ifExists);
        DBNoticeInfoEntityDao.dropTable(db, ifExists);
        DBOrderInfoDao.dropTable(db, ifExists);
        DBOrderListInfoDao.dropTable(db, ifExists);
        DBPointProductInfoDao.dropTable(db, ifExists);
        DBCurrencyConfigAreaInfoDao.dropTable(db, ifExists);
        DBCurrencyConfigInfoDao.dropTable(db, ifExists);
        DBPurchaseAreaInfoDao.dropTable(db, ifExists);
        DBPurchaseInfoDao.dropTable(db, ifExists);
        DBBackpackGoodsInfoDao.dropTable(db, ifExists);
        DBFavorInfoDao.dropTable(db, ifExists);
        DBFullUserInfoDao.dropTable(db, ifExists);
        DBUserAssetsDao.dropTable(db, ifExists);
        DBVideoDetailsInfoDao.dropTable(db, ifExists);
        DBVideoSimpleInfoDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase adapter so both
     * constructors share the Database-based path below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Stores the database and schema version first; the registerDaoClass calls that follow
        // fill daoConfigMap, and a session made from this master only gets configs for the classes
        // registered here.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DBBrowseInfoDao.class);
        registerDaoClass(DBComicBrowseRecordDao.class);
        registerDaoClass(DBComicFavorRecordDao.class);
        registerDaoClass(DBGalleryBrowseRecordDao.class);
        registerDaoClass(DBGalleryFavorRecordDao.class);
        registerDaoClass(DBNovelBrowseRecordDao.class);
        registerDaoClass(DBNovelFavorRecordDao.class);
        registerDaoClass(DBRecentBrowseInfoDao.class);
        registerDaoClass(DBUserFavorInfoDao.class);
        registerDaoClass(DBVideoBrowseRecordDao.class);
        registerDaoClass(DBVideoFavorRecordDao.class);
        registerDaoClass(DBComicDetailsInfoDao.class);
        registerDaoClass(DBComicEpisodeDetailsDao.class);
        registerDaoClass(DBComicSimpleInfoDao.class);
        registerDaoClass(DBBannerInfoDao.class);
        registerDaoClass(DBCatalogInfoDao.class);
        registerDaoClass(DBColumnDetailsInfoDao.class);
        registerDaoClass(DBColumnInfoDao.class);
        registerDaoClass(DBFeedbackInfoDao.class);
        registerDaoClass(DBGalleryDetailsInfoDao.class);
        registerDaoClass(DBGallerySimpleInfoDao.class);
        registerDaoClass(DBHostEntityDao.class);
        registerDaoClass(DBNoticeInfoEntityDao.class);
        registerDaoClass(DBOrderInfoDao.class);
        registerDaoClass(DBOrderListInfoDao.class);
        registerDaoClass(DBPointProductInfoDao.class);
        registerDaoClass(DBCurrencyConfigAreaInfoDao.class);
        registerDaoClass(DBCurrencyConfigInfoDao.class);
        registerDaoClass(DBPurchaseAreaInfoDao.class);
        registerDaoClass(DBPurchaseInfoDao.class);
        registerDaoClass(DBBackpackGoodsInfoDao.class);
        registerDaoClass(DBFavorInfoDao.class);
        registerDaoClass(DBFullUserInfoDao.class);
        registerDaoClass(DBUserAssetsDao.class);
        registerDaoClass(DBVideoDetailsInfoDao.class);
        registerDaoClass(DBVideoSimpleInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses session-scoped identity, so within one session, loading the same key returns the
        // same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to turn off
        // that per-session entity cache.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link DaoMaster#createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            // Hands SCHEMA_VERSION to the helper so it can compare it with the version stored in
            // the database file and choose between create and upgrade.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is used because onCreate runs on a database with no tables yet; a leftover
            // table makes the create fail instead of being silently kept.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and recreates them. */
    public static class UpgradingOpenHelper extends SchemaOpenHelper {

        public UpgradingOpenHelper(Context context, String name) {
            // Takes the same name and context as SchemaOpenHelper; the schema version comes from
            // SCHEMA_VERSION and cannot be chosen here.
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are only logged; every upgrade takes the same path
            // whatever versions are involved.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true, so tables missing from the old schema cause no error. For
            // example, a file at version 6 opened under version 7 loses all 36 tables and their
            // data.
            dropAllTables(db, true);
            // Must run after the drop, since onCreate creates tables with ifNotExists false and
            // would fail on any table still present.
            onCreate(db);
        }
    }

}
