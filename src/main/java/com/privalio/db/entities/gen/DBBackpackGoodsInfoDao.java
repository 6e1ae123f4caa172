/*
 * Maps BackpackGoods entities to rows of a SQLite table through greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity's fields into a
 * statement, and readKey and the readEntity overloads turn a cursor row back into fields.
 * Properties, createTable, bindValues and readEntity all depend on the same column order, so a
 * column that is added or moved must change in all four. The DAO keeps the session it was built
 * with and gives it to each entity it attaches.
 */
package com.privalio.db.entities.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.storage.local.db.backpack.BackpackGoods;
import app.db2.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the backpack item table.
 */
public class DBBackpackGoodsInfoDao extends AbstractDao<BackpackGoods, Long> {

    /**
     * The name is always quoted in SQL, because dots in an unquoted name would be read as a schema
     * qualifier.
     */
    public static final String TABLENAME = "com.roambox.bage.backpack_item";

    /**
     * Properties of entity BackpackGoods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a cursor row as readEntity uses it, and
         * the last argument is the column name used in queries, matching the quoted names in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "com.roambox.bage._id");
        public final static Property MGoodsId = new Property(1, String.class, "mGoodsId", false, "com.roambox.bage.goods_id");
        public final static Property MGoodsType = new Property(2, int.class, "mGoodsType", false, "com.roambox.bage.type");
        public final static Property MGoodsName = new Property(3, String.class, "mGoodsName", false, "com.roambox.bage.name");
        public final static Property MGoodsIcon = new Property(4, String.class, "mGoodsIcon", false, "com.roambox.bage.icon");
        public final static Property MGoodsCount = new Property(5, int.class, "mGoodsCount", false, "com.roambox.bage.count");
        public final static Property MCanUse = new Property(6, boolean.class, "mCanUse", false, "com.roambox.bage.can_use");
        public final static Property MHost = new Property(7, String.class, "mHost", false, "com.roambox.bage.host");
    }

    public DaoSession daoSession;


    public DBBackpackGoodsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // goods_id is UNIQUE, so a second row with the same non-null goods id fails with a
        // constraint error, while SQLite still allows several NULLs there. The NOT NULL columns
        // match the primitive fields that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"com.roambox.bage.backpack_item\" (" + //
                "\"com.roambox.bage._id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"com.roambox.bage.goods_id\" TEXT UNIQUE ," + // 1: mGoodsId
                "\"com.roambox.bage.type\" INTEGER NOT NULL ," + // 2: mGoodsType
                "\"com.roambox.bage.name\" TEXT," + // 3: mGoodsName
                "\"com.roambox.bage.icon\" TEXT," + // 4: mGoodsIcon
                "\"com.roambox.bage.count\" INTEGER NOT NULL ," + // 5: mGoodsCount
                "\"com.roambox.bage.can_use\" INTEGER NOT NULL ," + // 6: mCanUse
                "\"com.roambox.bage.host\" TEXT);"); // 7: mHost
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"com.roambox.bage.backpack_item\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BackpackGoods entity) {
        // The statement is reused, so clearing comes first: a null field is skipped below and
        // stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mGoodsId = entity.getGoodsId();
        if (mGoodsId != null) {
            stmt.bindString(2, mGoodsId);
        }
        stmt.bindLong(3, entity.getGoodsType());
 
        String mGoodsName = entity.getGoodsName();
        if (mGoodsName != null) {
            stmt.bindString(4, mGoodsName);
        }
 
        String mGoodsIcon = entity.getGoodsIcon();
        if (mGoodsIcon != null) {
            stmt.bindString(5, mGoodsIcon);
        }
        stmt.bindLong(6, entity.getGoodsCount());
        // The boolean is stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(7, entity.isCanUse() ? 1L: 0L);
 
        String mHost = entity.getHost();
        if (mHost != null) {
            stmt.bindString(8, mHost);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BackpackGoods entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mGoodsId = entity.getGoodsId();
        if (mGoodsId != null) {
            stmt.bindString(2, mGoodsId);
        }
        stmt.bindLong(3, entity.getGoodsType());
 
        String mGoodsName = entity.getGoodsName();
        if (mGoodsName != null) {
            stmt.bindString(4, mGoodsName);
        }
 
        String mGoodsIcon = entity.getGoodsIcon();
        if (mGoodsIcon != null) {
            stmt.bindString(5, mGoodsIcon);
        }
        stmt.bindLong(6, entity.getGoodsCount());
        stmt.bindLong(7, entity.isCanUse() ? 1L: 0L);
 
        String mHost = entity.getHost();
        if (mHost != null) {
            stmt.bindString(8, mHost);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with an offset of 3
        // the id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BackpackGoods readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 7 in Properties order; nullable columns become
        // null, and the NOT NULL int columns are read directly.
        BackpackGoods entity = new BackpackGoods( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mGoodsId
            cursor.getInt(offset + 2), // mGoodsType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mGoodsName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mGoodsIcon
            cursor.getInt(offset + 5), // mGoodsCount
            cursor.getShort(offset + 6) != 0, // mCanUse
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // mHost
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BackpackGoods entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the readEntity
        // that creates one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoodsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoodsType(cursor.getInt(offset + 2));
        entity.setGoodsName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodsIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGoodsCount(cursor.getInt(offset + 5));
        entity.setCanUse(cursor.getShort(offset + 6) != 0);
        entity.setHost(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(BackpackGoods entity, long rowId) {
        // SQLite passes in the row id it assigned, which for this INTEGER PRIMARY KEY is the id
        // itself, so the entity now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BackpackGoods entity) {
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
    public boolean hasKey(BackpackGoods entity) {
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
    public final void attachEntity(BackpackGoods entity) {
        super.attachEntity(entity);
        // The base class registers the entity first, and then the entity receives the same session
        // this DAO was built with.
        entity.attachDaoSession(daoSession);
    }

}
