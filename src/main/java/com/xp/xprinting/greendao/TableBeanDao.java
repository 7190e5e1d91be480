/*
 * Maps TableBean objects to the TABLE_BEAN SQLite table through greenDAO's AbstractDao, with
 * TableID as the Long key stored in "_id". bindValues writes TableID, TableName and CreateTime to
 * parameters 1 to 3. readEntity reads them back from cursor columns offset to offset + 2, and
 * updateKeyAfterInsert puts the new row id into TableID. Properties, createTable, bindValues and
 * readEntity share this column order, so they must change together.
 */
package com.xp.xprinting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xp.xprinting.greenbean.TableBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TABLE_BEAN".
*/
public class TableBeanDao extends AbstractDao<TableBean, Long> {

    public static final String TABLENAME = "TABLE_BEAN";

    /**
     * Properties of entity TableBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column, read at offset + 0 and bound to parameter 1; TableName and
         * CreateTime follow at ordinals 1 and 2.
         */
        public final static Property TableID = new Property(0, Long.class, "TableID", true, "_id");
        public final static Property TableName = new Property(1, String.class, "TableName", false, "TABLE_NAME");
        public final static Property CreateTime = new Property(2, String.class, "CreateTime", false, "CREATE_TIME");
    }


    public TableBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on "_id" means an insert with a NULL TableID gets a new row id that is not
        // reused after deletes; CreateTime is kept as plain text.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: TableID
                "\"TABLE_NAME\" TEXT," + // 1: TableName
                "\"CREATE_TIME\" TEXT);"); // 2: CreateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TableBean entity) {
        // Needed because null fields are skipped; otherwise a reused statement would keep the last
        // entity's value rather than NULL.
        stmt.clearBindings();

        Long TableID = entity.getTableID();
        // Leaving parameter 1 unbound when TableID is null lets SQLite assign the key on insert.
        if (TableID != null) {
            stmt.bindLong(1, TableID);
        }

        String TableName = entity.getTableName();
        if (TableName != null) {
            stmt.bindString(2, TableName);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(3, CreateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TableBean entity) {
        // Must bind the same fields in the same order as the DatabaseStatement overload.
        stmt.clearBindings();

        Long TableID = entity.getTableID();
        if (TableID != null) {
            stmt.bindLong(1, TableID);
        }

        String TableName = entity.getTableName();
        if (TableName != null) {
            stmt.bindString(2, TableName);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(3, CreateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TableBean readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null, and the argument order follows the Properties ordinals.
        TableBean entity = new TableBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // TableID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // TableName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // CreateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TableBean entity, int offset) {
        entity.setTableID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTableName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TableBean entity, long rowId) {
        // Writes the assigned row id into TableID, so the object can later be updated or deleted
        // by key.
        entity.setTableID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TableBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getTableID();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
