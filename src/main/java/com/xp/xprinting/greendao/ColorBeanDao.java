/*
 * Maps ColorBean objects to the three-column COLOR_BEAN table for greenDAO, in the same pattern as
 * BlockBeanDao. The schema methods create and drop the table, bindValues copies ColorId, RGBCon
 * and CreateTime into statement slots 1 to 3, and readEntity reads them back from cursor offsets 0
 * to 2. The Property ordinals tie these positions together and must change in step.
 */
package com.xp.xprinting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xp.xprinting.greenbean.ColorBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ColorBeanDao extends AbstractDao<ColorBean, Long> {

    public static final String TABLENAME = "COLOR_BEAN";

    /**
     * Properties of entity ColorBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key and maps to SQLite's _id column; RGBCon and CreateTime are plain
         * TEXT columns at ordinals 1 and 2.
         */
        public final static Property ColorId = new Property(0, Long.class, "ColorId", true, "_id");
        public final static Property RGBCon = new Property(1, String.class, "RGBCon", false, "RGBCON");
        public final static Property CreateTime = new Property(2, String.class, "CreateTime", false, "CREATE_TIME");
    }


    public ColorBeanDao(DaoConfig config) {
        super(config);
    }

    public ColorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表格
     * @param db
     * @param ifNotExists
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating a table that
        // already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLOR_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ColorId
                "\"RGBCON\" TEXT," + // 1: RGBCon
                "\"CREATE_TIME\" TEXT);"); // 2: CreateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLOR_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ColorBean entity) {
        // Resets all three slots to NULL first, so a null field binds NULL instead of a value left
        // from an earlier entity. A null ColorId lets AUTOINCREMENT pick the key.
        stmt.clearBindings();
 
        Long ColorId = entity.getColorId();
        if (ColorId != null) {
            stmt.bindLong(1, ColorId);
        }
 
        String RGBCon = entity.getRGBCon();
        if (RGBCon != null) {
            stmt.bindString(2, RGBCon);
        }
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(3, CreateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ColorBean entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep the two
        // bodies identical.
        stmt.clearBindings();
 
        Long ColorId = entity.getColorId();
        if (ColorId != null) {
            stmt.bindLong(1, ColorId);
        }
 
        String RGBCon = entity.getRGBCon();
        if (RGBCon != null) {
            stmt.bindString(2, RGBCon);
        }
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(3, CreateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ColorBean readEntity(Cursor cursor, int offset) {
        // Field i is read at offset + i, so with offset 2, RGBCon comes from cursor column 3. NULL
        // columns become null fields.
        ColorBean entity = new ColorBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ColorId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // RGBCon
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // CreateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ColorBean entity, int offset) {
        // Overwrites the fields of an existing ColorBean in place, using the same offsets as the
        // readEntity that calls the constructor.
        entity.setColorId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRGBCon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ColorBean entity, long rowId) {
        // Stores the new SQLite row id in the entity, so getKey returns it for later updates and
        // deletes.
        entity.setColorId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ColorBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getColorId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True because ColorBean has setters, which updateKeyAfterInsert and the in-place
        // readEntity call.
        return true;
    }
    
}
