/*
 * Maps BannerInfo entities to a SQLite table through greenDAO. Two fields are objects that the
 * typeConverter and recommendConverter turn into strings when writing and back into objects when
 * reading. createTable and dropTable manage the schema, bindValues fills insert and update
 * statements, and readKey and the readEntity overloads rebuild fields from a cursor row. Bind
 * positions and cursor offsets must agree field by field, because the two directions are kept in
 * step only by their order.
 */
package com.privalio.db.entities.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.TagEntry;
import app.data.Targeting;
import app.storage.local.db.banner.BannerInfo;
import app.storage.local.db.converter.RecommendConverter;
import app.storage.local.db.converter.ThumbConverter;
import app.db2.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the banner info table.
 */
public class DBBannerInfoDao extends AbstractDao<BannerInfo, Long> {

    /**
     * The name is always quoted in SQL, because dots in an unquoted name would be read as a schema
     * qualifier.
     */
    public static final String TABLENAME = "com.roambox.bage.banner_info";

    /**
     * Properties of entity BannerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a cursor row and the last is the column
         * name in queries; both follow createTable's order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "com.roambox.bage._id");
        public final static Property MBannerIndex = new Property(1, int.class, "mBannerIndex", false, "com.roambox.bage.index");
        public final static Property MBannerActionType = new Property(2, int.class, "mBannerActionType", false, "com.roambox.bage.action_type");
        public final static Property MBannerId = new Property(3, String.class, "mBannerId", false, "com.roambox.bage.banner_id");
        public final static Property MBannerTitle = new Property(4, String.class, "mBannerTitle", false, "com.roambox.bage.title");
        /**
         * MThumbnail names position 5, but bindValues and readEntity store the converted banner
         * link there and the thumbnail string at position 6, so a query on MThumbnail compares
         * against the stored link text.
         */
        public final static Property MThumbnail = new Property(5, String.class, "mThumbnail", false, "com.roambox.bage.thumbnail");
        public final static Property MBannerLink = new Property(6, String.class, "mBannerLink", false, "com.roambox.bage.banner_link");
        public final static Property MGAPContent = new Property(7, String.class, "mGAPContent", false, "com.roambox.bage.gap_content");
        public final static Property MBannerRecommendInfo = new Property(8, String.class, "mBannerRecommendInfo", false, "com.roambox.bage.recommend");
    }

    public DaoSession daoSession;

    /**
     * Turns the Targeting banner link into a string for the column at position 5 and back; it runs
     * only for non-null values.
     */
    public final ThumbConverter typeConverter = new ThumbConverter();
    /**
     * Turns the recommend info into the string kept in the last column and back.
     */
    public final RecommendConverter recommendConverter = new RecommendConverter();

    public DBBannerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // banner_id is UNIQUE, so two banners with the same non-null id cannot both be stored;
        // index and action_type are NOT NULL and match the int fields that are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"com.roambox.bage.banner_info\" (" + //
                "\"com.roambox.bage._id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"com.roambox.bage.index\" INTEGER NOT NULL ," + // 1: mBannerIndex
                "\"com.roambox.bage.action_type\" INTEGER NOT NULL ," + // 2: mBannerActionType
                "\"com.roambox.bage.banner_id\" TEXT UNIQUE ," + // 3: mBannerId
                "\"com.roambox.bage.title\" TEXT," + // 4: mBannerTitle
                "\"com.roambox.bage.thumbnail\" TEXT," + // 5: mThumbnail
                "\"com.roambox.bage.banner_link\" TEXT," + // 6: mBannerLink
                "\"com.roambox.bage.gap_content\" TEXT," + // 7: mGAPContent
                "\"com.roambox.bage.recommend\" TEXT);"); // 8: mBannerRecommendInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"com.roambox.bage.banner_info\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BannerInfo entity) {
        // The statement is reused, so clearing comes first: any null field skipped below stays
        // NULL instead of keeping the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
        stmt.bindLong(3, entity.getActionType());
 
        String mBannerId = entity.getBannerId();
        if (mBannerId != null) {
            stmt.bindString(4, mBannerId);
        }
 
        String mBannerTitle = entity.getTitle();
        if (mBannerTitle != null) {
            stmt.bindString(5, mBannerTitle);
        }
 
        // Bind position 6 is the thumbnail column in createTable, so the link lands there;
        // readEntity reads it back from offset + 5, which is the same column.
        Targeting mBannerLink = entity.getBannerLink();
        if (mBannerLink != null) {
            // A null link leaves the column NULL and is read back as null without calling the
            // converter.
            stmt.bindString(6, typeConverter.convertToDatabaseValue(mBannerLink));
        }
 
        // Bind position 7 is the banner_link column, and readEntity reads it back from offset + 6
        // as the thumbnail.
        String mThumbnail = entity.getThumbnail();
        if (mThumbnail != null) {
            stmt.bindString(7, mThumbnail);
        }
 
        String mGAPContent = entity.getGapContent();
        if (mGAPContent != null) {
            stmt.bindString(8, mGAPContent);
        }
 
        TagEntry.RecommendInfo mBannerRecommendInfo = entity.getRecommendInfo();
        if (mBannerRecommendInfo != null) {
            // Position 9 is the recommend column, the ninth and last in createTable.
            stmt.bindString(9, recommendConverter.convertToDatabaseValue(mBannerRecommendInfo));
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BannerInfo entity) {
        // This overload must bind exactly what the DatabaseStatement overload binds, because
        // greenDAO may call either one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
        stmt.bindLong(3, entity.getActionType());
 
        String mBannerId = entity.getBannerId();
        if (mBannerId != null) {
            stmt.bindString(4, mBannerId);
        }
 
        String mBannerTitle = entity.getTitle();
        if (mBannerTitle != null) {
            stmt.bindString(5, mBannerTitle);
        }
 
        Targeting mBannerLink = entity.getBannerLink();
        if (mBannerLink != null) {
            stmt.bindString(6, typeConverter.convertToDatabaseValue(mBannerLink));
        }
 
        String mThumbnail = entity.getThumbnail();
        if (mThumbnail != null) {
            stmt.bindString(7, mThumbnail);
        }
 
        String mGAPContent = entity.getGapContent();
        if (mGAPContent != null) {
            stmt.bindString(8, mGAPContent);
        }
 
        TagEntry.RecommendInfo mBannerRecommendInfo = entity.getRecommendInfo();
        if (mBannerRecommendInfo != null) {
            stmt.bindString(9, recommendConverter.convertToDatabaseValue(mBannerRecommendInfo));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with an offset of 2
        // the id comes from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BannerInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 8 and passes them to the constructor in the order
        // bindValues wrote them; converters run only on non-null text at offsets 5 and 8.
        BannerInfo entity = new BannerInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mBannerIndex
            cursor.getInt(offset + 2), // mBannerActionType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mBannerId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mBannerTitle
            cursor.isNull(offset + 5) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 5)), // mBannerLink
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mThumbnail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mGAPContent
            cursor.isNull(offset + 8) ? null : recommendConverter.convertToEntityProperty(cursor.getString(offset + 8)) // mBannerRecommendInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BannerInfo entity, int offset) {
        // Refills an existing entity in place with the same mapping, including the link at offset
        // + 5 and the thumbnail at offset + 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setActionType(cursor.getInt(offset + 2));
        entity.setBannerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBannerLink(cursor.isNull(offset + 5) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setThumbnail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGapContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRecommendInfo(cursor.isNull(offset + 8) ? null : recommendConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(BannerInfo entity, long rowId) {
        // SQLite passes in the row id it assigned, which for this INTEGER PRIMARY KEY is the id
        // itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BannerInfo entity) {
        // A null entity gives a null key, whereas hasKey reads the id directly and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BannerInfo entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public final void attachEntity(BannerInfo entity) {
        // The base class registers the entity first, and then the entity receives the session this
        // DAO holds.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

}
