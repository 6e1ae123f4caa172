/*
 * Maps VideoFavorRecord objects to rows of an eight-column table through greenDAO's AbstractDao,
 * following the same pattern as the video details DAO. createTable and dropTable manage the
 * schema, the bindValues overloads write a record into an insert or update statement, and
 * readEntity builds or refreshes a record from a cursor row. The thumbnail is the only field
 * stored through a converter; the other fields are plain strings or longs. Property ordinals,
 * CREATE TABLE order, and bind and cursor indices must stay aligned.
 */
package com.privalio.db.entities.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.Targeting;
import app.video.store.db.converter.ThumbConverter;
import app.video.store.db.favor.VideoFavorRecord;
import app.db2.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by the Long id column, which is also the SQLite row id.
 */
public class DBVideoFavorRecordDao extends AbstractDao<VideoFavorRecord, Long> {

    /**
     * Must match the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "com.roambox.bage.video_favor_records";

    /**
     * Properties of entity VideoFavorRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key at ordinal 0; each ordinal equals the column position that readEntity reads
         * and is one less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "com.roambox.bage._id");


        // Video favor id record
        public final static Property FavorId = new Property(1, String.class, "favorId", false, "com.roambox.bage.favor_id");

        // Target video id
        public final static Property VideoId = new Property(2, String.class, "videoId", false, "com.roambox.bage.video_id");

        // Target video title
        public final static Property Title = new Property(3, String.class, "title", false, "com.roambox.bage.title");

        // Target video thumbnail
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "com.roambox.bage.thumb");

        // Target video total browse count
        public final static Property TotalBrowse = new Property(5, String.class, "totalBrowse", false, "com.roambox.bage.total_browse");

        // Target video duration
        public final static Property Duration = new Property(6, long.class, "duration", false, "com.roambox.bage.duration");

        // Favor record time stamp
        public final static Property FavorTime = new Property(7, long.class, "favorTime", false, "com.roambox.bage.favor_time");
    }

    /**
     * Session handed to each record in attachEntity; it is set once, in the constructor.
     */
    public DaoSession daoSession;

    // 将视频缩略图与String进行类型转换
    public final ThumbConverter thumbnailConverter = new ThumbConverter();


    public DBVideoFavorRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, a plain CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The favor id, not the video id, is UNIQUE, so several records may name the same video,
        // but a second record with the same non-null favor id violates the constraint. Duration
        // and favor time are NOT NULL because they come from primitive longs.
        db.execSQL("CREATE TABLE " + constraint + "\"com.roambox.bage.video_favor_records\" (" + //
                "\"com.roambox.bage._id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"com.roambox.bage.favor_id\" TEXT UNIQUE ," + // 1: favorId
                "\"com.roambox.bage.video_id\" TEXT," + // 2: videoId
                "\"com.roambox.bage.title\" TEXT," + // 3: title
                "\"com.roambox.bage.thumb\" TEXT," + // 4: thumbnail
                "\"com.roambox.bage.total_browse\" TEXT," + // 5: totalBrowse
                "\"com.roambox.bage.duration\" INTEGER NOT NULL ," + // 6: duration
                "\"com.roambox.bage.favor_time\" INTEGER NOT NULL );"); // 7: favorTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"com.roambox.bage.video_favor_records\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, VideoFavorRecord entity) {
        // Clears the previous row's bindings, so that a null field is written as NULL rather than
        // as the last bound value.
        stmt.clearBindings();
 
        // A null id stays unbound, letting SQLite assign one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String favorId = entity.getFavorId();
        if (favorId != null) {
            stmt.bindString(2, favorId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Targeting thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            // The thumbnail is stored as the text produced by thumbnailConverter, and readEntity
            // parses it back with the same instance.
            stmt.bindString(5, thumbnailConverter.convertToDatabaseValue(thumbnail));
        }
 
        String totalBrowse = entity.getTotalBrowse();
        if (totalBrowse != null) {
            stmt.bindString(6, totalBrowse);
        }
        // Primitive longs are always bound; index 8 is the final column, ordinal 7.
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getFavorTime());
    }

    /**
     * Same bindings for Android's SQLiteStatement; the two overloads have to change together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, VideoFavorRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String favorId = entity.getFavorId();
        if (favorId != null) {
            stmt.bindString(2, favorId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Targeting thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnailConverter.convertToDatabaseValue(thumbnail));
        }
 
        String totalBrowse = entity.getTotalBrowse();
        if (totalBrowse != null) {
            stmt.bindString(6, totalBrowse);
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getFavorTime());
    }

    @Override
    public final void attachEntity(VideoFavorRecord entity) {
        // Registers the record with the superclass, then gives it this DAO's session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoFavorRecord readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 7 in constructor order; with offset 0, the favor
        // time is column 7. Nullable columns are checked before they are read, so the converter
        // never receives null.
        VideoFavorRecord entity = new VideoFavorRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // favorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : thumbnailConverter.convertToEntityProperty(cursor.getString(offset + 4)), // thumbnail
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // totalBrowse
            cursor.getLong(offset + 6), // duration
            cursor.getLong(offset + 7) // favorTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoFavorRecord entity, int offset) {
        // Overwrites every field of an existing record from the row, so NULL columns clear earlier
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFavorId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnail(cursor.isNull(offset + 4) ? null : thumbnailConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setTotalBrowse(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setFavorTime(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(VideoFavorRecord entity, long rowId) {
        // The insert's row id becomes the record's id, since id is INTEGER PRIMARY KEY and the two
        // values coincide.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoFavorRecord entity) {
        // A null record yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VideoFavorRecord entity) {
        // False for a record that has not been inserted and was not read from a row.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Reports records as updatable; they have the setters that the in-place readEntity calls.
        return true;
    }

}
