/*
 * Maps VideoDetails objects to rows of one SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity's
 * fields into an insert or update statement, and the readEntity overloads build or refresh an
 * entity from a cursor row. Each column's position is fixed in three places: the Property
 * ordinals, the CREATE TABLE column order, and the bind and cursor indices. Those three must stay
 * aligned. List and object fields are stored as TEXT through converter instances held by this DAO,
 * and each instance is used for both writing and reading. Every entity attached here receives the
 * DaoSession passed to the constructor.
 */
package com.privalio.db.entities.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.Attribution;
import app.data.AuthTokens;
import app.data.Coupon;
import app.core.model.data.EpisodeInfo;
import app.core.model.data.HistoryInfo;
import app.data.Targeting;
import app.video.store.db.converter.AuthorInfoConverter;
import app.video.store.db.converter.EpisodeInfoListConverter;
import app.video.store.db.converter.HistoryConverter;
import app.video.store.db.converter.StringListConverter;
import app.video.store.db.converter.SubtitleConverter;
import app.video.store.db.converter.TagInfoListConverter;
import app.video.store.db.converter.ThumbConverter;
import app.video.store.db.details.VideoDetails;
import app.db2.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by the Long id column; greenDAO calls the overrides below when it inserts, updates, loads
 * and queries these entities.
 */
public class DBVideoDetailsInfoDao extends AbstractDao<VideoDetails, Long> {

    /**
     * Table name, also written out literally in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "com.roambox.bage.video_details";

    /**
     * Properties of entity VideoDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary-key property at ordinal 0. Each Property's ordinal is its column position, so
         * readEntity reads it at offset + ordinal and bindValues binds it at ordinal + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "com.roambox.bage._id");


        // The target video ID
        public final static Property MVideoId = new Property(1, String.class, "mVideoId", false, "com.roambox.bage.video_id");

        // The title of current video
        public final static Property MTitle = new Property(2, String.class, "mTitle", false, "com.roambox.bage.title");

        // The description of current video
        public final static Property MDescription = new Property(3, String.class, "mDescription", false, "com.roambox.bage.desc");

        // The amount of episodes of current video
        public final static Property MEpisodesAmount = new Property(4, int.class, "mEpisodesAmount", false, "com.roambox.bage.episodes_count");

        // The tags list of current video
        public final static Property MTagsList = new Property(5, String.class, "mTagsList", false, "com.roambox.bage.tags");

        // The tag info list of current video
        public final static Property MTagInfoList = new Property(6, String.class, "mTagInfoList", false, "com.roambox.bage.tag_info_list");

        // The resolutions list of current video
        public final static Property MResolutionsList = new Property(7, String.class, "mResolutionsList", false, "com.roambox.bage.resolutions");

        // The duration long value of current video
        public final static Property MDuration = new Property(8, long.class, "mDuration", false, "com.roambox.bage.duration");

        // Is current video only for VIP or not
        public final static Property MIsOnlyForVIP = new Property(9, boolean.class, "mIsOnlyForVIP", false, "com.roambox.bage.for_vip");

        // Current video using region id
        public final static Property MRegion = new Property(10, int.class, "mRegion", false, "com.roambox.bage.region");

        // Current video host
        public final static Property MHost = new Property(11, String.class, "mHost", false, "com.roambox.bage.host");

        // Current video total browse count
        public final static Property MTotalBrowse = new Property(12, String.class, "mTotalBrowse", false, "com.roambox.bage.browse");

        // Current video thumbnail
        public final static Property MThumbnail = new Property(13, String.class, "mThumbnail", false, "com.roambox.bage.thumb");

        // Current video preview
        public final static Property MPreview = new Property(14, String.class, "mPreview", false, "com.roambox.bage.preview");

        // Current video episodes info list
        public final static Property MEpisodesInfo = new Property(15, String.class, "mEpisodesInfo", false, "com.roambox.bage.episodes");

        // Check whether current video has collected or not
        public final static Property MHasCollected = new Property(16, boolean.class, "mHasCollected", false, "com.roambox.bage.collected");

        // Current video played history info
        public final static Property MHistoryInfo = new Property(17, String.class, "mHistoryInfo", false, "com.roambox.bage.history");

        // Current video author info
        public final static Property AuthorInfo = new Property(18, String.class, "authorInfo", false, "com.roambox.bage.author_info");

        // Current video publish time
        public final static Property PublishTime = new Property(19, long.class, "publishTime", false, "com.roambox.bage.publish_time");
    }

    /**
     * Session handed to every entity in attachEntity; it is set once, in the constructor.
     */
    public DaoSession daoSession;

    // 将tags的List与String进行类型转换
    public final StringListConverter tagsConverter = new StringListConverter();

    // 将标签列表与String进行类型转换
    public final TagInfoListConverter tagInfoConverter = new TagInfoListConverter();

    // 将分辨率列表与String进行类型转换
    public final StringListConverter resolutionsConverter = new StringListConverter();

    // 将缩略图信息与String进行类型转换
    public final ThumbConverter previewConverter = new ThumbConverter();

    // 将预览信息与String进行类型转换
    public final SubtitleConverter episodesConverter = new SubtitleConverter();

    // 将EpisodeInfo列表与String进行类型转换
    public final EpisodeInfoListConverter episodeInfoListConverter = new EpisodeInfoListConverter();

    // 将HistoryInfo与String进行类型转换
    public final HistoryConverter historyConverter = new HistoryConverter();

    // 将作者信息与String进行类型转换
    public final AuthorInfoConverter authorInfoConverter = new AuthorInfoConverter();


    /**
     * Builds the DAO from a greenDAO DaoConfig; the same session is passed to the superclass and
     * also kept in the field for attachEntity.
     */
    public DBVideoDetailsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix gives a plain CREATE TABLE, which fails if the table already exists;
        // passing true makes repeated calls harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names contain dots, so each one is double-quoted. Primitive fields map to NOT
        // NULL INTEGER columns, and reference fields map to nullable columns. Because of the
        // UNIQUE on the video id column, a second row with the same non-null video id violates the
        // constraint, while SQLite still allows several NULL video ids. INTEGER PRIMARY KEY
        // AUTOINCREMENT makes id the row id and keeps ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"com.roambox.bage.video_details\" (" + //
                "\"com.roambox.bage._id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"com.roambox.bage.video_id\" TEXT UNIQUE ," + // 1: mVideoId
                "\"com.roambox.bage.title\" TEXT," + // 2: mTitle
                "\"com.roambox.bage.desc\" TEXT," + // 3: mDescription
                "\"com.roambox.bage.episodes_count\" INTEGER NOT NULL ," + // 4: mEpisodesAmount
                "\"com.roambox.bage.tags\" TEXT," + // 5: mTagsList
                "\"com.roambox.bage.tag_info_list\" TEXT," + // 6: mTagInfoList
                "\"com.roambox.bage.resolutions\" TEXT," + // 7: mResolutionsList
                "\"com.roambox.bage.duration\" INTEGER NOT NULL ," + // 8: mDuration
                "\"com.roambox.bage.for_vip\" INTEGER NOT NULL ," + // 9: mIsOnlyForVIP
                "\"com.roambox.bage.region\" INTEGER NOT NULL ," + // 10: mRegion
                "\"com.roambox.bage.host\" TEXT," + // 11: mHost
                "\"com.roambox.bage.browse\" TEXT," + // 12: mTotalBrowse
                "\"com.roambox.bage.thumb\" TEXT," + // 13: mThumbnail
                "\"com.roambox.bage.preview\" TEXT," + // 14: mPreview
                "\"com.roambox.bage.episodes\" TEXT," + // 15: mEpisodesInfo
                "\"com.roambox.bage.collected\" INTEGER NOT NULL ," + // 16: mHasCollected
                "\"com.roambox.bage.history\" TEXT," + // 17: mHistoryInfo
                "\"com.roambox.bage.author_info\" TEXT," + // 18: authorInfo
                "\"com.roambox.bage.publish_time\" INTEGER NOT NULL );"); // 19: publishTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQL error rather than a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"com.roambox.bage.video_details\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, VideoDetails entity) {
        // Statements are reused across rows, and SQLite keeps old bindings until they are cleared.
        // Without this call, a null field would carry over the previous entity's value instead of
        // being written as NULL.
        stmt.clearBindings();
 
        // Parameter indices are 1-based, one above the Property ordinal. A null id leaves
        // parameter 1 unbound, so it is NULL, and SQLite assigns the next id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null video id is stored as NULL, which the UNIQUE constraint never counts as a
        // duplicate.
        String mVideoId = entity.getMVideoId();
        if (mVideoId != null) {
            stmt.bindString(2, mVideoId);
        }
 
        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(3, mTitle);
        }
 
        String mDescription = entity.getMDescription();
        if (mDescription != null) {
            stmt.bindString(4, mDescription);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getMEpisodesAmount());
 
        List<String> mTagsList = entity.getMTagsList();
        if (mTagsList != null) {
            // Lists and objects are stored as the TEXT their converter returns; only a null
            // reference is stored as NULL, and an empty list still goes through the converter.
            stmt.bindString(6, tagsConverter.convertToDatabaseValue(mTagsList));
        }
 
        List<Coupon> mTagInfoList = entity.getMTagInfoList();
        if (mTagInfoList != null) {
            stmt.bindString(7, tagInfoConverter.convertToDatabaseValue(mTagInfoList));
        }
 
        List<String> mResolutionsList = entity.getMResolutionsList();
        if (mResolutionsList != null) {
            stmt.bindString(8, resolutionsConverter.convertToDatabaseValue(mResolutionsList));
        }
        stmt.bindLong(9, entity.getMDuration());
        // Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(10, entity.isMIsOnlyForVIP() ? 1L: 0L);
        // The int region is widened to long for binding, and readEntity narrows it back with
        // getInt.
        stmt.bindLong(11, entity.getMRegion());
 
        String mHost = entity.getMHost();
        if (mHost != null) {
            stmt.bindString(12, mHost);
        }
 
        String mTotalBrowse = entity.getMTotalBrowse();
        if (mTotalBrowse != null) {
            stmt.bindString(13, mTotalBrowse);
        }
 
        Targeting mThumbnail = entity.getMThumbnail();
        if (mThumbnail != null) {
            // The thumbnail column is written with previewConverter, and both readEntity overloads
            // read it back through that same field, so the write and read sides must change
            // together.
            stmt.bindString(14, previewConverter.convertToDatabaseValue(mThumbnail));
        }
 
        Attribution mPreview = entity.getMPreview();
        if (mPreview != null) {
            // The preview column goes through episodesConverter on both the write and the read
            // side.
            stmt.bindString(15, episodesConverter.convertToDatabaseValue(mPreview));
        }
 
        List<EpisodeInfo> mEpisodesInfo = entity.getMEpisodesInfo();
        if (mEpisodesInfo != null) {
            stmt.bindString(16, episodeInfoListConverter.convertToDatabaseValue(mEpisodesInfo));
        }
        stmt.bindLong(17, entity.isMHasCollected() ? 1L: 0L);
 
        HistoryInfo mHistoryInfo = entity.getMHistoryInfo();
        if (mHistoryInfo != null) {
            stmt.bindString(18, historyConverter.convertToDatabaseValue(mHistoryInfo));
        }
 
        AuthTokens authorInfo = entity.getAuthorInfo();
        if (authorInfo != null) {
            stmt.bindString(19, authorInfoConverter.convertToDatabaseValue(authorInfo));
        }
        // Parameter 20 corresponds to ordinal 19, the final column of the table.
        stmt.bindLong(20, entity.getPublishTime());
    }

    /**
     * Same bindings for Android's own SQLiteStatement. Any column change must be made identically
     * in both overloads, or rows written through one path will differ from rows written through
     * the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, VideoDetails entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mVideoId = entity.getMVideoId();
        if (mVideoId != null) {
            stmt.bindString(2, mVideoId);
        }
 
        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(3, mTitle);
        }
 
        String mDescription = entity.getMDescription();
        if (mDescription != null) {
            stmt.bindString(4, mDescription);
        }
        stmt.bindLong(5, entity.getMEpisodesAmount());
 
        List<String> mTagsList = entity.getMTagsList();
        if (mTagsList != null) {
            stmt.bindString(6, tagsConverter.convertToDatabaseValue(mTagsList));
        }
 
        List<Coupon> mTagInfoList = entity.getMTagInfoList();
        if (mTagInfoList != null) {
            stmt.bindString(7, tagInfoConverter.convertToDatabaseValue(mTagInfoList));
        }
 
        List<String> mResolutionsList = entity.getMResolutionsList();
        if (mResolutionsList != null) {
            stmt.bindString(8, resolutionsConverter.convertToDatabaseValue(mResolutionsList));
        }
        stmt.bindLong(9, entity.getMDuration());
        stmt.bindLong(10, entity.isMIsOnlyForVIP() ? 1L: 0L);
        stmt.bindLong(11, entity.getMRegion());
 
        String mHost = entity.getMHost();
        if (mHost != null) {
            stmt.bindString(12, mHost);
        }
 
        String mTotalBrowse = entity.getMTotalBrowse();
        if (mTotalBrowse != null) {
            stmt.bindString(13, mTotalBrowse);
        }
 
        Targeting mThumbnail = entity.getMThumbnail();
        if (mThumbnail != null) {
            stmt.bindString(14, previewConverter.convertToDatabaseValue(mThumbnail));
        }
 
        Attribution mPreview = entity.getMPreview();
        if (mPreview != null) {
            stmt.bindString(15, episodesConverter.convertToDatabaseValue(mPreview));
        }
 
        List<EpisodeInfo> mEpisodesInfo = entity.getMEpisodesInfo();
        if (mEpisodesInfo != null) {
            stmt.bindString(16, episodeInfoListConverter.convertToDatabaseValue(mEpisodesInfo));
        }
        stmt.bindLong(17, entity.isMHasCollected() ? 1L: 0L);
 
        HistoryInfo mHistoryInfo = entity.getMHistoryInfo();
        if (mHistoryInfo != null) {
            stmt.bindString(18, historyConverter.convertToDatabaseValue(mHistoryInfo));
        }
 
        AuthTokens authorInfo = entity.getAuthorInfo();
        if (authorInfo != null) {
            stmt.bindString(19, authorInfoConverter.convertToDatabaseValue(authorInfo));
        }
        stmt.bindLong(20, entity.getPublishTime());
    }

    @Override
    public final void attachEntity(VideoDetails entity) {
        // The superclass registers the entity first, and then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 0, and a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoDetails readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, with this table's columns starting at offset; the
        // offset is nonzero when they follow other columns, as in a joined query. For example,
        // with offset 3 the video id is read from column 4. Arguments follow the constructor's
        // parameter order, which matches the column order. Nullable columns are checked with
        // isNull first, so converters never receive null, while NOT NULL columns are read
        // directly.
        VideoDetails entity = new VideoDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mVideoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mDescription
            cursor.getInt(offset + 4), // mEpisodesAmount
            cursor.isNull(offset + 5) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 5)), // mTagsList
            cursor.isNull(offset + 6) ? null : tagInfoConverter.convertToEntityProperty(cursor.getString(offset + 6)), // mTagInfoList
            cursor.isNull(offset + 7) ? null : resolutionsConverter.convertToEntityProperty(cursor.getString(offset + 7)), // mResolutionsList
            cursor.getLong(offset + 8), // mDuration
            cursor.getShort(offset + 9) != 0, // mIsOnlyForVIP
            cursor.getInt(offset + 10), // mRegion
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mHost
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mTotalBrowse
            cursor.isNull(offset + 13) ? null : previewConverter.convertToEntityProperty(cursor.getString(offset + 13)), // mThumbnail
            cursor.isNull(offset + 14) ? null : episodesConverter.convertToEntityProperty(cursor.getString(offset + 14)), // mPreview
            cursor.isNull(offset + 15) ? null : episodeInfoListConverter.convertToEntityProperty(cursor.getString(offset + 15)), // mEpisodesInfo
            cursor.getShort(offset + 16) != 0, // mHasCollected
            cursor.isNull(offset + 17) ? null : historyConverter.convertToEntityProperty(cursor.getString(offset + 17)), // mHistoryInfo
            cursor.isNull(offset + 18) ? null : authorInfoConverter.convertToEntityProperty(cursor.getString(offset + 18)), // authorInfo
            cursor.getLong(offset + 19) // publishTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoDetails entity, int offset) {
        // Refreshes an existing instance in place with the same null handling and converters as
        // the constructing overload. Every field is overwritten, so a NULL column clears a value
        // the entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMEpisodesAmount(cursor.getInt(offset + 4));
        entity.setMTagsList(cursor.isNull(offset + 5) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setMTagInfoList(cursor.isNull(offset + 6) ? null : tagInfoConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setMResolutionsList(cursor.isNull(offset + 7) ? null : resolutionsConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setMDuration(cursor.getLong(offset + 8));
        // getShort(...) != 0 turns the stored 1 or 0 back into a boolean; the same is done for the
        // collected flag below.
        entity.setMIsOnlyForVIP(cursor.getShort(offset + 9) != 0);
        entity.setMRegion(cursor.getInt(offset + 10));
        entity.setMHost(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMTotalBrowse(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMThumbnail(cursor.isNull(offset + 13) ? null : previewConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setMPreview(cursor.isNull(offset + 14) ? null : episodesConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setMEpisodesInfo(cursor.isNull(offset + 15) ? null : episodeInfoListConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setMHasCollected(cursor.getShort(offset + 16) != 0);
        entity.setMHistoryInfo(cursor.isNull(offset + 17) ? null : historyConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setAuthorInfo(cursor.isNull(offset + 18) ? null : authorInfoConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setPublishTime(cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(VideoDetails entity, long rowId) {
        // After an insert, the new row id becomes the entity's id; because id is INTEGER PRIMARY
        // KEY, the row id and the id column hold the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoDetails entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VideoDetails entity) {
        // True once an id is present, whether it was assigned by updateKeyAfterInsert or read from
        // a row; a new entity without an id reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Reports the entity as updatable; it does have the setters that the in-place readEntity
        // calls.
        return true;
    }

}
