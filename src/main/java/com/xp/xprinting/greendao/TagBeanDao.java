/*
 * Maps TagBean objects to the TAG_BEAN SQLite table through greenDAO's AbstractDao, keyed by the
 * Long Id in "_id". Values go out through bindValues as parameters 1 to 3 (Id, Name, Create). They
 * come back through readEntity from cursor columns offset to offset + 2, and updateKeyAfterInsert
 * writes the new row id into Id. The three columns keep one order across Properties, createTable,
 * bindValues and readEntity.
 */
package com.xp.xprinting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xp.xprinting.greenbean.TagBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TAG_BEAN".
*/
public class TagBeanDao extends AbstractDao<TagBean, Long> {

    public static final String TABLENAME = "TAG_BEAN";

    /**
     * Properties of entity TagBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        /**
         * The property Create maps to column "CREATE", which createTable writes in double quotes
         * because CREATE is an SQL keyword.
         */
        public final static Property Create = new Property(2, String.class, "Create", false, "CREATE");
    }


    public TagBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TagBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting each identifier keeps the keyword column name "CREATE" valid, and AUTOINCREMENT
        // on "_id" gives a NULL Id a fresh row id on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"NAME\" TEXT," + // 1: Name
                "\"CREATE\" TEXT);"); // 2: Create
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagBean entity) {
        // Required because null fields are skipped below; otherwise a reused statement would keep
        // the previous tag's values.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }

        String Create = entity.getCreate();
        if (Create != null) {
            stmt.bindString(3, Create);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TagBean entity) {
        // Mirrors the DatabaseStatement overload above and must bind the same three fields in the
        // same order.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }

        String Create = entity.getCreate();
        if (Create != null) {
            stmt.bindString(3, Create);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TagBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their ordinal, and a NULL becomes null rather than 0 or
        // "".
        TagBean entity = new TagBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Create
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TagBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TagBean entity, long rowId) {
        // Puts the assigned row id into Id, so the inserted object now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TagBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows readEntity to refresh an existing TagBean in place.
        return true;
    }
    
}
