/*
 * Maps ComicDetails objects to and from one SQLite table through greenDAO's AbstractDao, which
 * calls back into the methods here whenever it inserts, updates, loads or refreshes a row. The
 * Properties ordinals, the column order in createTable, the one-based bind indices in both
 * bindValues methods and the zero-based cursor offsets in both readEntity methods all describe the
 * same 25 columns and must be changed together. Fields with a nested or list type go through a
 * converter instance that turns them into a TEXT column on write and back into an object on read.
 * A null value in any of those fields becomes SQL NULL, and a NULL column becomes null again. The
 * DaoSession held here is handed to each entity that greenDAO attaches.
 */
package com.privalio.db.entities.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.AuthTokens;
import app.data.Attribution;
import app.data.Coupon;
import app.data.HistoryInfo;
import app.data.LanguagePackage;
import app.data.Targeting;
import app.data.TimedRecord;
import app.db.local.store.converters.AuthorInfoConverter;
import app.db.local.store.converters.HistoryInfoConverter;
import app.db.local.store.converters.LanguageListConverter;
import app.db.local.store.converters.PurchaseInfoConverter;
import app.db.local.store.converters.StringListConverter;
import app.db.local.store.converters.SubtitleConverter;
import app.db.local.store.converters.TagInfoListConverter;
import app.db.local.store.converters.ThumbConverter;
import app.db.local.store.details.ComicDetails;
import app.db2.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "com.roambox.bage.comics_details".
*/
public class DBComicDetailsInfoDao extends AbstractDao<ComicDetails, Long> {

    /**
     * Both createTable and dropTable write this name out again as a literal, so renaming the table
     * means editing all three places.
     */
    public static final String TABLENAME = "com.roambox.bage.comics_details";

    /**
     * Properties of entity ComicDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property is its column index in the cursor, so entry n is read at
         * offset + n and bound at index n + 1. Only Id has the primary-key flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "com.roambox.bage._id");
        /**
         * The DDL gives this column a UNIQUE constraint, so a plain insert of a second row with
         * the same non-null comic id fails in SQLite. Rows whose comic id is NULL do not collide
         * with each other.
         */
        public final static Property MComicId = new Property(1, String.class, "mComicId", false, "com.roambox.bage.comic_id");
        public final static Property MTitle = new Property(2, String.class, "mTitle", false, "com.roambox.bage.title");
        public final static Property MRegion = new Property(3, int.class, "mRegion", false, "com.roambox.bage.region");
        public final static Property MOrientation = new Property(4, int.class, "mOrientation", false, "com.roambox.bage.orientation");
        public final static Property MDescription = new Property(5, String.class, "mDescription", false, "com.roambox.bage.description");
        public final static Property MTags = new Property(6, String.class, "mTags", false, "com.roambox.bage.tags");
        public final static Property MTagInfoList = new Property(7, String.class, "mTagInfoList", false, "com.roambox.bage.tags_info_list");
        public final static Property MTotalEpisodes = new Property(8, int.class, "mTotalEpisodes", false, "com.roambox.bage.total_episodes");
        public final static Property MTotalBrowse = new Property(9, String.class, "mTotalBrowse", false, "com.roambox.bage.total_browse");
        public final static Property MComicState = new Property(10, int.class, "mComicState", false, "com.roambox.bage.comic_state");
        public final static Property MTranslationState = new Property(11, int.class, "mTranslationState", false, "com.roambox.bage.trans_state");
        public final static Property MTranslatedEpisodesAmount = new Property(12, int.class, "mTranslatedEpisodesAmount", false, "com.roambox.bage.trans_episodes");
        /**
         * Boolean properties are stored as INTEGER NOT NULL holding 1 or 0. They are written with
         * bindLong and read with getShort(...) != 0.
         */
        public final static Property MShowMargin = new Property(13, boolean.class, "mShowMargin", false, "com.roambox.bage.show_margin");
        public final static Property MIsOnlyForVIP = new Property(14, boolean.class, "mIsOnlyForVIP", false, "com.roambox.bage.only_vip");
        public final static Property MShowType = new Property(15, int.class, "mShowType", false, "com.roambox.bage.show_type");
        public final static Property MHost = new Property(16, String.class, "mHost", false, "com.roambox.bage.host");
        public final static Property MThumbnail = new Property(17, String.class, "mThumbnail", false, "com.roambox.bage.thumb");
        public final static Property MSubtitle = new Property(18, String.class, "mSubtitle", false, "com.roambox.bage.subtitle");
        public final static Property MAlreadyCollected = new Property(19, boolean.class, "mAlreadyCollected", false, "com.roambox.bage.collected");
        public final static Property MHistoryInfo = new Property(20, String.class, "mHistoryInfo", false, "com.roambox.bage.hist_info");
        public final static Property AuthorInfo = new Property(21, String.class, "authorInfo", false, "com.roambox.bage.author_info");
        /**
         * This is the only long-typed column. It is read with getLong, so values outside the int
         * range are kept intact.
         */
        public final static Property PublishTime = new Property(22, long.class, "publishTime", false, "com.roambox.bage.publish_time");
        public final static Property PurchaseInfo = new Property(23, String.class, "purchaseInfo", false, "com.roambox.bage.purchase_Info");
        public final static Property LanguageList = new Property(24, String.class, "languageList", false, "com.roambox.bage.language_List");
    }

    /**
     * Set once in the constructor. attachEntity passes it to every entity that greenDAO attaches.
     */
    public DaoSession daoSession;

    /**
     * Each converter turns one non-primitive field into a String for its TEXT column and back
     * again. The same instance is used by both bindValues methods and both readEntity methods, so
     * whatever a converter writes, it must also be able to parse.
     */
    public final StringListConverter tagsConverter = new StringListConverter();
    public final TagInfoListConverter tagInfoListConverter = new TagInfoListConverter();
    public final ThumbConverter thumbConverter = new ThumbConverter();
    public final SubtitleConverter subtitleConverter = new SubtitleConverter();
    public final HistoryInfoConverter historyInfoConverter = new HistoryInfoConverter();
    public final AuthorInfoConverter authorInfoConverter = new AuthorInfoConverter();
    public final PurchaseInfoConverter purchaseInfoConverter = new PurchaseInfoConverter();
    public final LanguageListConverter languageListConverter = new LanguageListConverter();

    /**
     * The session is passed to the superclass and also kept in the daoSession field, because
     * attachEntity needs it.
     */
    public DBComicDetailsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists. Without
        // it, a second call fails because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are declared NOT NULL, and columns for object fields may be
        // NULL. This matches how the bind and read methods treat each column. AUTOINCREMENT on the
        // key means SQLite assigns an id when the bound id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"com.roambox.bage.comics_details\" (" +
                "\"com.roambox.bage._id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"com.roambox.bage.comic_id\" TEXT UNIQUE ," + // 1: mComicId
                "\"com.roambox.bage.title\" TEXT," + // 2: mTitle
                "\"com.roambox.bage.region\" INTEGER NOT NULL ," + // 3: mRegion
                "\"com.roambox.bage.orientation\" INTEGER NOT NULL ," + // 4: mOrientation
                "\"com.roambox.bage.description\" TEXT," + // 5: mDescription
                "\"com.roambox.bage.tags\" TEXT," + // 6: mTags
                "\"com.roambox.bage.tags_info_list\" TEXT," + // 7: mTagInfoList
                "\"com.roambox.bage.total_episodes\" INTEGER NOT NULL ," + // 8: mTotalEpisodes
                "\"com.roambox.bage.total_browse\" TEXT," + // 9: mTotalBrowse
                "\"com.roambox.bage.comic_state\" INTEGER NOT NULL ," + // 10: mComicState
                "\"com.roambox.bage.trans_state\" INTEGER NOT NULL ," + // 11: mTranslationState
                "\"com.roambox.bage.trans_episodes\" INTEGER NOT NULL ," + // 12: mTranslatedEpisodesAmount
                "\"com.roambox.bage.show_margin\" INTEGER NOT NULL ," + // 13: mShowMargin
                "\"com.roambox.bage.only_vip\" INTEGER NOT NULL ," + // 14: mIsOnlyForVIP
                "\"com.roambox.bage.show_type\" INTEGER NOT NULL ," + // 15: mShowType
                "\"com.roambox.bage.host\" TEXT," + // 16: mHost
                "\"com.roambox.bage.thumb\" TEXT," + // 17: mThumbnail
                "\"com.roambox.bage.subtitle\" TEXT," + // 18: mSubtitle
                "\"com.roambox.bage.collected\" INTEGER NOT NULL ," + // 19: mAlreadyCollected
                "\"com.roambox.bage.hist_info\" TEXT," + // 20: mHistoryInfo
                "\"com.roambox.bage.author_info\" TEXT," + // 21: authorInfo
                "\"com.roambox.bage.publish_time\" INTEGER NOT NULL ," + // 22: publishTime
                "\"com.roambox.bage.purchase_Info\" TEXT," + // 23: purchaseInfo
                "\"com.roambox.bage.language_List\" TEXT);"); // 24: languageList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"com.roambox.bage.comics_details\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ComicDetails entity) {
        // greenDAO reuses compiled statements across entities. Clearing first makes every
        // parameter that is skipped below, because its field is null, bind as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null the parameter stays NULL, and on insert SQLite then picks a new row
            // id for the AUTOINCREMENT key. updateKeyAfterInsert copies that id back into the
            // entity.
            stmt.bindLong(1, id);
        }
 
        String mComicId = entity.getComicId();
        if (mComicId != null) {
            stmt.bindString(2, mComicId);
        }
 
        String mTitle = entity.getTitle();
        if (mTitle != null) {
            stmt.bindString(3, mTitle);
        }
        // Primitive getters cannot return null, so these columns are always bound. An int widens
        // to long without loss.
        stmt.bindLong(4, entity.getRegion());
        stmt.bindLong(5, entity.getOrientation());
 
        String mDescription = entity.getDescription();
        if (mDescription != null) {
            stmt.bindString(6, mDescription);
        }
 
        List<String> mTags = entity.getTags();
        if (mTags != null) {
            // A null list leaves column 7 NULL, and readEntity turns NULL back into null. An empty
            // list is passed to the converter like any other list, so what it reads back as
            // depends on the converter.
            stmt.bindString(7, tagsConverter.convertToDatabaseValue(mTags));
        }
 
        List<Coupon> mTagInfoList = entity.getTagInfoList();
        if (mTagInfoList != null) {
            // This field and the ones read through thumbConverter, subtitleConverter,
            // historyInfoConverter, authorInfoConverter, purchaseInfoConverter and
            // languageListConverter follow the same rule: null stays NULL, and anything else is
            // stored as the converter's string.
            stmt.bindString(8, tagInfoListConverter.convertToDatabaseValue(mTagInfoList));
        }
        stmt.bindLong(9, entity.getTotalEpisodes());
 
        String mTotalBrowse = entity.getTotalBrowse();
        if (mTotalBrowse != null) {
            stmt.bindString(10, mTotalBrowse);
        }
        stmt.bindLong(11, entity.getComicState());
        stmt.bindLong(12, entity.getTranslationState());
        stmt.bindLong(13, entity.getTranslatedEpisodesAmount());
        // true is stored as 1 and false as 0. Reading compares against zero, so any non-zero value
        // stored by other code also reads as true.
        stmt.bindLong(14, entity.isShowMargin() ? 1L: 0L);
        stmt.bindLong(15, entity.isOnlyForVip() ? 1L: 0L);
        stmt.bindLong(16, entity.getShowType());
 
        String mHost = entity.getHost();
        if (mHost != null) {
            stmt.bindString(17, mHost);
        }
 
        Targeting mThumbnail = entity.getThumb();
        if (mThumbnail != null) {
            stmt.bindString(18, thumbConverter.convertToDatabaseValue(mThumbnail));
        }
 
        Attribution mSubtitle = entity.getSubtitle();
        if (mSubtitle != null) {
            stmt.bindString(19, subtitleConverter.convertToDatabaseValue(mSubtitle));
        }
        stmt.bindLong(20, entity.isAlreadyCollected() ? 1L: 0L);
 
        HistoryInfo mHistoryInfo = entity.getHistInfo();
        if (mHistoryInfo != null) {
            stmt.bindString(21, historyInfoConverter.convertToDatabaseValue(mHistoryInfo));
        }
 
        AuthTokens authorInfo = entity.getAuthorInfo();
        if (authorInfo != null) {
            stmt.bindString(22, authorInfoConverter.convertToDatabaseValue(authorInfo));
        }
        // Always bound because the column is NOT NULL. If the entity's time was never set,
        // whatever default value the primitive holds is written.
        stmt.bindLong(23, entity.getPublishTime());
 
        TimedRecord purchaseInfo = entity.getPurchaseInfo();
        if (purchaseInfo != null) {
            stmt.bindString(24, purchaseInfoConverter.convertToDatabaseValue(purchaseInfo));
        }
 
        List<LanguagePackage> languageList = entity.getLanguageList();
        if (languageList != null) {
            // Index 25 is the last parameter. It corresponds to Properties.LanguageList, ordinal
            // 24, and cursor offset + 24.
            stmt.bindString(25, languageListConverter.convertToDatabaseValue(languageList));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement.
     * greenDAO may call either one, so any change to a column has to be made in both, with
     * identical indices.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ComicDetails entity) {
        // Clearing is needed here for the same reason: the statement is reused, and skipped null
        // fields must not keep stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mComicId = entity.getComicId();
        if (mComicId != null) {
            stmt.bindString(2, mComicId);
        }
 
        String mTitle = entity.getTitle();
        if (mTitle != null) {
            stmt.bindString(3, mTitle);
        }
        stmt.bindLong(4, entity.getRegion());
        stmt.bindLong(5, entity.getOrientation());
 
        String mDescription = entity.getDescription();
        if (mDescription != null) {
            stmt.bindString(6, mDescription);
        }
 
        List<String> mTags = entity.getTags();
        if (mTags != null) {
            stmt.bindString(7, tagsConverter.convertToDatabaseValue(mTags));
        }
 
        List<Coupon> mTagInfoList = entity.getTagInfoList();
        if (mTagInfoList != null) {
            stmt.bindString(8, tagInfoListConverter.convertToDatabaseValue(mTagInfoList));
        }
        stmt.bindLong(9, entity.getTotalEpisodes());
 
        String mTotalBrowse = entity.getTotalBrowse();
        if (mTotalBrowse != null) {
            stmt.bindString(10, mTotalBrowse);
        }
        stmt.bindLong(11, entity.getComicState());
        stmt.bindLong(12, entity.getTranslationState());
        stmt.bindLong(13, entity.getTranslatedEpisodesAmount());
        stmt.bindLong(14, entity.isShowMargin() ? 1L: 0L);
        stmt.bindLong(15, entity.isOnlyForVip() ? 1L: 0L);
        stmt.bindLong(16, entity.getShowType());
 
        String mHost = entity.getHost();
        if (mHost != null) {
            stmt.bindString(17, mHost);
        }
 
        Targeting mThumbnail = entity.getThumb();
        if (mThumbnail != null) {
            stmt.bindString(18, thumbConverter.convertToDatabaseValue(mThumbnail));
        }
 
        Attribution mSubtitle = entity.getSubtitle();
        if (mSubtitle != null) {
            stmt.bindString(19, subtitleConverter.convertToDatabaseValue(mSubtitle));
        }
        stmt.bindLong(20, entity.isAlreadyCollected() ? 1L: 0L);
 
        HistoryInfo mHistoryInfo = entity.getHistInfo();
        if (mHistoryInfo != null) {
            stmt.bindString(21, historyInfoConverter.convertToDatabaseValue(mHistoryInfo));
        }
 
        AuthTokens authorInfo = entity.getAuthorInfo();
        if (authorInfo != null) {
            stmt.bindString(22, authorInfoConverter.convertToDatabaseValue(authorInfo));
        }
        stmt.bindLong(23, entity.getPublishTime());
 
        TimedRecord purchaseInfo = entity.getPurchaseInfo();
        if (purchaseInfo != null) {
            stmt.bindString(24, purchaseInfoConverter.convertToDatabaseValue(purchaseInfo));
        }
 
        List<LanguagePackage> languageList = entity.getLanguageList();
        if (languageList != null) {
            stmt.bindString(25, languageListConverter.convertToDatabaseValue(languageList));
        }
    }

    @Override
    public final void attachEntity(ComicDetails entity) {
        super.attachEntity(entity);
        // Runs after the superclass has registered the entity. The entity then holds the session,
        // which it can use for its own database work.
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL id gives null, not 0, because Cursor.getLong would
        // return 0 for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComicDetails readEntity(Cursor cursor, int offset) {
        // The offset lets this row be read from a wider cursor. With offset 0 the id comes from
        // column 0 and the language list from column 24. If another 25-column entity comes first
        // in a joined query, offset is 25, and these come from columns 25 and 49. Object columns
        // are checked with isNull first, so converters never receive a null string. Primitive
        // columns are read directly, because the DDL declares them NOT NULL.
        ComicDetails entity = new ComicDetails(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mComicId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mTitle
            cursor.getInt(offset + 3), // mRegion
            cursor.getInt(offset + 4), // mOrientation
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mDescription
            cursor.isNull(offset + 6) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 6)), // mTags
            cursor.isNull(offset + 7) ? null : tagInfoListConverter.convertToEntityProperty(cursor.getString(offset + 7)), // mTagInfoList
            cursor.getInt(offset + 8), // mTotalEpisodes
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mTotalBrowse
            cursor.getInt(offset + 10), // mComicState
            cursor.getInt(offset + 11), // mTranslationState
            cursor.getInt(offset + 12), // mTranslatedEpisodesAmount
            cursor.getShort(offset + 13) != 0, // mShowMargin
            cursor.getShort(offset + 14) != 0, // mIsOnlyForVIP
            cursor.getInt(offset + 15), // mShowType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mHost
            cursor.isNull(offset + 17) ? null : thumbConverter.convertToEntityProperty(cursor.getString(offset + 17)), // mThumbnail
            cursor.isNull(offset + 18) ? null : subtitleConverter.convertToEntityProperty(cursor.getString(offset + 18)), // mSubtitle
            cursor.getShort(offset + 19) != 0, // mAlreadyCollected
            cursor.isNull(offset + 20) ? null : historyInfoConverter.convertToEntityProperty(cursor.getString(offset + 20)), // mHistoryInfo
            cursor.isNull(offset + 21) ? null : authorInfoConverter.convertToEntityProperty(cursor.getString(offset + 21)), // authorInfo
            cursor.getLong(offset + 22), // publishTime
            cursor.isNull(offset + 23) ? null : purchaseInfoConverter.convertToEntityProperty(cursor.getString(offset + 23)), // purchaseInfo
            cursor.isNull(offset + 24) ? null : languageListConverter.convertToEntityProperty(cursor.getString(offset + 24)) // languageList
        );
        // The entity is returned unattached. greenDAO attaches it afterwards through attachEntity.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComicDetails entity, int offset) {
        // Overwrites every field of an existing entity in place, as used when refreshing an object
        // that is already loaded. Each column goes to the same field and uses the same converter
        // as the constructor form above, so the two read methods must be kept identical.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComicId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegion(cursor.getInt(offset + 3));
        entity.setOrientation(cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTags(cursor.isNull(offset + 6) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setTagInfoList(cursor.isNull(offset + 7) ? null : tagInfoListConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setTotalEpisodes(cursor.getInt(offset + 8));
        entity.setTotalBrowse(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setComicState(cursor.getInt(offset + 10));
        entity.setTranslationState(cursor.getInt(offset + 11));
        entity.setTranslatedEpisodesAmount(cursor.getInt(offset + 12));
        // Any non-zero stored value counts as true, mirroring the 1/0 written by bindValues.
        entity.setShowMargin(cursor.getShort(offset + 13) != 0);
        entity.setOnlyForVip(cursor.getShort(offset + 14) != 0);
        entity.setShowType(cursor.getInt(offset + 15));
        entity.setHost(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setThumb(cursor.isNull(offset + 17) ? null : thumbConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setSubtitle(cursor.isNull(offset + 18) ? null : subtitleConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setAlreadyCollected(cursor.getShort(offset + 19) != 0);
        entity.setHistInfo(cursor.isNull(offset + 20) ? null : historyInfoConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setAuthorInfo(cursor.isNull(offset + 21) ? null : authorInfoConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setPublishTime(cursor.getLong(offset + 22));
        entity.setPurchaseInfo(cursor.isNull(offset + 23) ? null : purchaseInfoConverter.convertToEntityProperty(cursor.getString(offset + 23)));
        entity.setLanguageList(cursor.isNull(offset + 24) ? null : languageListConverter.convertToEntityProperty(cursor.getString(offset + 24)));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ComicDetails entity, long rowId) {
        // The key column is INTEGER PRIMARY KEY, so SQLite's row id is the id. For example, an
        // entity inserted with a null id that SQLite stores as row 42 gets id 42 here, and 42 is
        // returned to greenDAO for its identity tracking.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComicDetails entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComicDetails entity) {
        // True once the entity has an id, whether it was assigned by updateKeyAfterInsert, read
        // from a cursor or set by the caller.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh operations on ComicDetails rows.
        return true;
    }
    
}
