/*
 * Maps BrowseInfo entities to a SQLite table through greenDAO. Each row stores a content type, a
 * host and a list of content ids, and idListConverter packs the list into one text column.
 * createTable and dropTable manage the schema, bindValues writes an entity into a statement, and
 * readKey and the readEntity overloads rebuild it from a cursor row at a given column offset.
 */
package com.privalio.db.entities.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.storage.local.db.browse.BrowseInfo;
import app.storage.local.db.converter.StringListConverter;
import app.db2.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the browse info table.
 */
public class DBBrowseInfoDao extends AbstractDao<BrowseInfo, Long> {

    /**
     * The name is always quoted in SQL, because dots in an unquoted name would be read as a schema
     * qualifier.
     */
    public static final String TABLENAME = "com.roambox.bage.browse_info";

    /**
     * Properties of entity BrowseInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "com.roambox.bage._id");
        public final static Property ContentType = new Property(1, String.class, "contentType", false, "com.roambox.bage.content_type");
        public final static Property Host = new Property(2, String.class, "host", false, "com.roambox.bage.host");
        /**
         * This column name must match the string in createTable character for character, because
         * queries built from Properties refer to it by name.
         */
        public final static Property ContentIds = new Property(3, String.class, "contentIds", false, "com.roambox.bagecontent_id_list");
    }

    /**
     * Converts the id list to a single string for the last column and back; it runs only for
     * non-null values.
     */
    public final StringListConverter idListConverter = new StringListConverter();

    public DaoSession daoSession;


    public DBBrowseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // content_type is UNIQUE, so at most one row exists for each non-null content type;
        // inserting a second row with the same type fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"com.roambox.bage.browse_info\" (" + //
                "\"com.roambox.bage._id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"com.roambox.bage.content_type\" TEXT UNIQUE ," + // 1: contentType
                "\"com.roambox.bage.host\" TEXT," + // 2: host
                "\"com.roambox.bagecontent_id_list\" TEXT);"); // 3: contentIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"com.roambox.bage.browse_info\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BrowseInfo entity) {
        // The statement is reused, so clearing comes first: a null field skipped below stays NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(2, contentType);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(3, host);
        }
 
        List<String> contentIds = entity.getContentIds();
        // A null list leaves the column NULL and reads back as null; an empty list still goes
        // through the converter, so what it reads back depends on that converter.
        if (contentIds != null) {
            stmt.bindString(4, idListConverter.convertToDatabaseValue(contentIds));
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BrowseInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(2, contentType);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(3, host);
        }
 
        List<String> contentIds = entity.getContentIds();
        if (contentIds != null) {
            stmt.bindString(4, idListConverter.convertToDatabaseValue(contentIds));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with an offset of 4
        // the id is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BrowseInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 3 in Properties order; the converter runs only
        // when the list column is not NULL.
        BrowseInfo entity = new BrowseInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // host
            cursor.isNull(offset + 3) ? null : idListConverter.convertToEntityProperty(cursor.getString(offset + 3)) // contentIds
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BrowseInfo entity, int offset) {
        // Refills an existing entity in place, with the same mapping as the readEntity that
        // creates one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHost(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentIds(cursor.isNull(offset + 3) ? null : idListConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(BrowseInfo entity, long rowId) {
        // SQLite passes in the row id it assigned, which for this INTEGER PRIMARY KEY is the id
        // itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BrowseInfo entity) {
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
    public boolean hasKey(BrowseInfo entity) {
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
    public final void attachEntity(BrowseInfo entity) {
        // The base class registers the entity first, and then the entity receives the session this
        // DAO holds.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

}
