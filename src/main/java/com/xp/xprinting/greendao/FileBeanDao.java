/*
 * Maps FileBean objects to the FILE_BEAN table and back for greenDAO. Properties gives each field
 * a column index and name, and createTable lists the same columns in the same order. bindValues
 * writes field k into statement slot k+1, and the readers take field k from cursor column
 * offset+k. All these orders must match, so adding or moving a column means changing every one of
 * them. Nulls stay null in both directions, and the two Boolean flags are stored as integers 1 or
 * 0.
 */
package com.xp.xprinting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xp.xprinting.greenbean.FileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FILE_BEAN".
*/
public class FileBeanDao extends AbstractDao<FileBean, Long> {

    public static final String TABLENAME = "FILE_BEAN";

    /**
     * Properties of entity FileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index relative to offset, one less than the bind slot;
         * true marks Id as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property CreateDate = new Property(2, String.class, "CreateDate", false, "CREATE_DATE");
        public final static Property Belong = new Property(3, String.class, "Belong", false, "BELONG");
        public final static Property UpdataData = new Property(4, String.class, "UpdataData", false, "UPDATA_DATA");
        public final static Property IsDel = new Property(5, Boolean.class, "IsDel", false, "IS_DEL");
        public final static Property IsCloud = new Property(6, Boolean.class, "IsCloud", false, "IS_CLOUD");
        public final static Property Category = new Property(7, String.class, "Category", false, "CATEGORY");
        public final static Property Url = new Property(8, String.class, "Url", false, "URL");
        public final static Property Tags = new Property(9, String.class, "Tags", false, "TAGS");
        public final static Property MD5 = new Property(10, String.class, "MD5", false, "MD5");
    }


    public FileBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class; unlike MemoBeanDao, this DAO keeps no
     * reference of its own.
     */
    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes CREATE TABLE throw when FILE_BEAN already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id stops SQLite from reusing the id of a deleted row. Every other
        // column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"NAME\" TEXT," + // 1: Name
                "\"CREATE_DATE\" TEXT," + // 2: CreateDate
                "\"BELONG\" TEXT," + // 3: Belong
                "\"UPDATA_DATA\" TEXT," + // 4: UpdataData
                "\"IS_DEL\" INTEGER," + // 5: IsDel
                "\"IS_CLOUD\" INTEGER," + // 6: IsCloud
                "\"CATEGORY\" TEXT," + // 7: Category
                "\"URL\" TEXT," + // 8: Url
                "\"TAGS\" TEXT," + // 9: Tags
                "\"MD5\" TEXT);"); // 10: MD5
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "FILE_BEAN".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileBean entity) {
        // Statements are reused between entities, so the old bindings must be cleared first. A
        // field that is null now is skipped below and must end up as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null Id leaves slot 1 as NULL, so on insert SQLite assigns the next key itself.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }

        String CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindString(3, CreateDate);
        }

        String Belong = entity.getBelong();
        if (Belong != null) {
            stmt.bindString(4, Belong);
        }

        String UpdataData = entity.getUpdataData();
        if (UpdataData != null) {
            stmt.bindString(5, UpdataData);
        }

        Boolean IsDel = entity.getIsDel();
        if (IsDel != null) {
            // Boolean.TRUE binds 1 and FALSE binds 0. A null flag binds nothing and stays NULL, a
            // third state the readers give back as null.
            stmt.bindLong(6, IsDel ? 1L : 0L);
        }

        Boolean IsCloud = entity.getIsCloud();
        if (IsCloud != null) {
            stmt.bindLong(7, IsCloud ? 1L : 0L);
        }

        String Category = entity.getCategory();
        if (Category != null) {
            stmt.bindString(8, Category);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(9, Url);
        }

        String Tags = entity.getTags();
        if (Tags != null) {
            stmt.bindString(10, Tags);
        }

        String MD5 = entity.getMD5();
        if (MD5 != null) {
            stmt.bindString(11, MD5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileBean entity) {
        // Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement
        // type; the two overloads must change together.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }

        String CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindString(3, CreateDate);
        }

        String Belong = entity.getBelong();
        if (Belong != null) {
            stmt.bindString(4, Belong);
        }

        String UpdataData = entity.getUpdataData();
        if (UpdataData != null) {
            stmt.bindString(5, UpdataData);
        }

        Boolean IsDel = entity.getIsDel();
        if (IsDel != null) {
            stmt.bindLong(6, IsDel ? 1L : 0L);
        }

        Boolean IsCloud = entity.getIsCloud();
        if (IsCloud != null) {
            stmt.bindLong(7, IsCloud ? 1L : 0L);
        }

        String Category = entity.getCategory();
        if (Category != null) {
            stmt.bindString(8, Category);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(9, Url);
        }

        String Tags = entity.getTags();
        if (Tags != null) {
            stmt.bindString(10, Tags);
        }

        String MD5 = entity.getMD5();
        if (MD5 != null) {
            stmt.bindString(11, MD5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is in column offset+0. It is checked with isNull so a missing key comes back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, and argument k here reads
        // column offset+k, matching Properties index k. Flags read as getShort(...) != 0, so a
        // stored 1 gives true, 0 gives false and NULL gives null.
        FileBean entity = new FileBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CreateDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Belong
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UpdataData
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // IsDel
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // IsCloud
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Category
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Tags
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // MD5
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        // Overwrites every field of an existing object from the current row, with the same column
        // order and null handling as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBelong(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdataData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDel(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsCloud(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTags(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMD5(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FileBean entity, long rowId) {
        // Writes the row id SQLite assigned back into the bean. For example, a bean inserted with
        // a null Id holds its new key after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileBean entity) {
        // A null entity yields null instead of throwing. An unsaved bean also yields null because
        // its Id is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to update existing rows, keyed by the id that getKey returns.
        return true;
    }
    
}
