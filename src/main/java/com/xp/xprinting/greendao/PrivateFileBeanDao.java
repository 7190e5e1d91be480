/*
 * Maps PrivateFileBean objects to rows of the PRIVATE_FILE_BEAN SQLite table through greenDAO's
 * AbstractDao, keyed by the Long "_id" column. Writes go through bindValues, which fills statement
 * parameters 1 to 9 in column order. Reads go through readEntity, which takes the same nine
 * columns from a cursor starting at a given offset. Properties, createTable, bindValues and
 * readEntity share one column order, so adding or moving a column means changing all four
 * together. After an insert, updateKeyAfterInsert copies SQLite's row id back into the entity.
 */
package com.xp.xprinting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xp.xprinting.greenbean.PrivateFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PRIVATE_FILE_BEAN".
*/
public class PrivateFileBeanDao extends AbstractDao<PrivateFileBean, Long> {

    /**
     * Matches the quoted table name written out in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "PRIVATE_FILE_BEAN";

    /**
     * Properties of entity PrivateFileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: it equals the cursor offset in
         * readEntity and is one less than the bind index, e.g. Url is ordinal 7, read at offset +
         * 7 and bound to parameter 8.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property FatherId = new Property(2, String.class, "FatherId", false, "FATHER_ID");
        public final static Property CreateDataTime = new Property(3, String.class, "CreateDataTime", false, "CREATE_DATA_TIME");
        public final static Property Childid = new Property(4, String.class, "Childid", false, "CHILDID");
        public final static Property FileType = new Property(5, String.class, "FileType", false, "FILE_TYPE");
        public final static Property IsSelected = new Property(6, Boolean.class, "IsSelected", false, "IS_SELECTED");
        public final static Property Url = new Property(7, String.class, "Url", false, "URL");
        public final static Property MD5 = new Property(8, String.class, "MD5", false, "MD5");
    }


    public PrivateFileBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PrivateFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with a NULL id gets a
        // fresh row id that is not reused after deletes; IS_SELECTED is INTEGER because the
        // Boolean is stored as 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"PRIVATE_FILE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"NAME\" TEXT," + // 1: Name
                "\"FATHER_ID\" TEXT," + // 2: FatherId
                "\"CREATE_DATA_TIME\" TEXT," + // 3: CreateDataTime
                "\"CHILDID\" TEXT," + // 4: Childid
                "\"FILE_TYPE\" TEXT," + // 5: FileType
                "\"IS_SELECTED\" INTEGER," + // 6: IsSelected
                "\"URL\" TEXT," + // 7: Url
                "\"MD5\" TEXT);"); // 8: MD5
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, DROP TABLE fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRIVATE_FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrivateFileBean entity) {
        // Null fields are skipped below, so without clearing, a reused statement would keep the
        // previous entity's value for that parameter instead of NULL.
        stmt.clearBindings();

        // A null Id leaves parameter 1 unbound, i.e. NULL, which lets SQLite choose the row id on
        // insert.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }

        String FatherId = entity.getFatherId();
        if (FatherId != null) {
            stmt.bindString(3, FatherId);
        }

        String CreateDataTime = entity.getCreateDataTime();
        if (CreateDataTime != null) {
            stmt.bindString(4, CreateDataTime);
        }

        String Childid = entity.getChildid();
        if (Childid != null) {
            stmt.bindString(5, Childid);
        }

        String FileType = entity.getFileType();
        if (FileType != null) {
            stmt.bindString(6, FileType);
        }

        Boolean IsSelected = entity.getIsSelected();
        if (IsSelected != null) {
            // true is stored as 1 and false as 0; null leaves the column NULL, so all three states
            // survive a round trip.
            stmt.bindLong(7, IsSelected ? 1L : 0L);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(8, Url);
        }

        String MD5 = entity.getMD5();
        if (MD5 != null) {
            stmt.bindString(9, MD5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrivateFileBean entity) {
        // Must bind the same fields in the same order as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }

        String FatherId = entity.getFatherId();
        if (FatherId != null) {
            stmt.bindString(3, FatherId);
        }

        String CreateDataTime = entity.getCreateDataTime();
        if (CreateDataTime != null) {
            stmt.bindString(4, CreateDataTime);
        }

        String Childid = entity.getChildid();
        if (Childid != null) {
            stmt.bindString(5, Childid);
        }

        String FileType = entity.getFileType();
        if (FileType != null) {
            stmt.bindString(6, FileType);
        }

        Boolean IsSelected = entity.getIsSelected();
        if (IsSelected != null) {
            stmt.bindLong(7, IsSelected ? 1L : 0L);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(8, Url);
        }

        String MD5 = entity.getMD5();
        if (MD5 != null) {
            stmt.bindString(9, MD5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PrivateFileBean readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null rather than 0, "" or false; the constructor arguments follow
        // the Properties ordinals.
        PrivateFileBean entity = new PrivateFileBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FatherId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CreateDataTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Childid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // FileType
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // IsSelected
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // MD5
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PrivateFileBean entity, int offset) {
        // Refreshes an existing object in place using the same per-column rules as the constructor
        // form above, so the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFatherId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateDataTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChildid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads back as true, e.g. 1 gives true and 0 gives false.
        entity.setIsSelected(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMD5(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PrivateFileBean entity, long rowId) {
        // The caller's object now carries the key it was inserted under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PrivateFileBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows existing objects to be refreshed through the setter-based readEntity.
        return true;
    }
    
}
