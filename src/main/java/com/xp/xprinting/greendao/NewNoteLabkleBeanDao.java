/*
 * Maps label entities to the NEW_NOTE_LABKLE_BEAN table and back, with four columns: the _id key,
 * two text fields and one boolean flag. The column order in createTable, the Properties ordinals,
 * the bind parameter indices (ordinal plus one) and the cursor offsets must stay in step.
 * bindValues writes an entity, leaving null fields as NULL, and readEntity rebuilds or refreshes
 * one from a cursor. updateKeyAfterInsert stores the new row id in TableID.
 */
package com.xp.xprinting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xp.xprinting.greenbean.NewNoteLabkleBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NEW_NOTE_LABKLE_BEAN".
*/
public class NewNoteLabkleBeanDao extends AbstractDao<NewNoteLabkleBean, Long> {

    /**
     * Also written out literally in the create and drop SQL below; both spellings have to match.
     */
    public static final String TABLENAME = "NEW_NOTE_LABKLE_BEAN";

    /**
     * Properties of entity NewNoteLabkleBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * TableID is the primary key and maps to the _id column, not to a column named after the
         * field.
         */
        public final static Property TableID = new Property(0, Long.class, "TableID", true, "_id");
        public final static Property TableName = new Property(1, String.class, "TableName", false, "TABLE_NAME");
        public final static Property CreateTime = new Property(2, String.class, "CreateTime", false, "CREATE_TIME");
        /**
         * Last column, ordinal 3, which is bind parameter 4 and cursor offset plus 3.
         */
        public final static Property Selected = new Property(3, Boolean.class, "Selected", false, "SELECTED");
    }


    /**
     * Sessionless constructor; DaoSession builds this DAO through the two-argument one.
     */
    public NewNoteLabkleBeanDao(DaoConfig config) {
        super(config);
    }
    
    public NewNoteLabkleBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds "IF NOT EXISTS ", so creating an existing table succeeds without
        // change.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_NOTE_LABKLE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: TableID
                "\"TABLE_NAME\" TEXT," + // 1: TableName
                "\"CREATE_TIME\" TEXT," + // 2: CreateTime
                "\"SELECTED\" INTEGER);"); // 3: Selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_NOTE_LABKLE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first so that fields that are null now are not filled with values bound
     * for an earlier entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NewNoteLabkleBean entity) {
        stmt.clearBindings();
 
        // A null TableID leaves parameter 1 unbound, so on insert the AUTOINCREMENT key column
        // gets a fresh id from SQLite.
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
 
        Boolean Selected = entity.getSelected();
        if (Selected != null) {
            // Selected true binds 1 and false binds 0; null leaves the column NULL.
            stmt.bindLong(4, Selected ? 1L: 0L);
        }
    }

    /**
     * Raw SQLiteStatement twin of the method above; both must bind the same values at the same
     * positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewNoteLabkleBean entity) {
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
 
        Boolean Selected = entity.getSelected();
        if (Selected != null) {
            stmt.bindLong(4, Selected ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewNoteLabkleBean readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset onward; any nonzero SELECTED value, for example 5, comes
        // back as true.
        NewNoteLabkleBean entity = new NewNoteLabkleBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // TableID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // TableName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CreateTime
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // Selected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewNoteLabkleBean entity, int offset) {
        // Refreshes an existing entity in place; NULL columns reset its fields to null rather than
        // leaving the old values.
        entity.setTableID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTableName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSelected(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewNoteLabkleBean entity, long rowId) {
        // Without this write-back, an entity inserted with a null TableID would still carry no key
        // afterwards.
        entity.setTableID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewNoteLabkleBean entity) {
        // Gives null both for a null entity and for one whose TableID has not been assigned yet.
        if(entity != null) {
            return entity.getTableID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true allows update calls on this DAO to rewrite existing rows.
        return true;
    }
    
}
