/*
 * Maps MemoBean objects to the MEMO_BEAN table and back for greenDAO. Column order is shared by
 * Properties, createTable, the bind slots (index+1) and the cursor reads (offset+index), so all of
 * them must change together. Unlike FileBeanDao, it keeps the DaoSession it was built with and
 * attaches it to each entity in attachEntity. Every column is nullable, and each null field is
 * left unbound on write and read back as null.
 */
package com.xp.xprinting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xp.xprinting.greenbean.MemoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MEMO_BEAN".
*/
public class MemoBeanDao extends AbstractDao<MemoBean, Long> {

    public static final String TABLENAME = "MEMO_BEAN";

    /**
     * Properties of entity MemoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key, in column _id; the index is also the cursor position
         * relative to offset.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Titile = new Property(1, String.class, "Titile", false, "TITILE");
        public final static Property Content = new Property(2, String.class, "Content", false, "CONTENT");
        public final static Property CreateTime = new Property(3, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property UpdataTime = new Property(4, String.class, "UpdataTime", false, "UPDATA_TIME");
        public final static Property Categroy = new Property(5, String.class, "Categroy", false, "CATEGROY");
        /**
         * TableId and ColorId are Long values stored as INTEGER. The table definition declares no
         * foreign key on them, so SQLite does not check that they match any row.
         */
        public final static Property TableId = new Property(6, Long.class, "TableId", false, "TABLE_ID");
        public final static Property ColorId = new Property(7, Long.class, "ColorId", false, "COLOR_ID");
        public final static Property Sort = new Property(8, String.class, "Sort", false, "SORT");
        public final static Property DelFlag = new Property(9, String.class, "DelFlag", false, "DEL_FLAG");
        /**
         * IsCloud is a String stored as TEXT here, unlike the INTEGER flag of the same name in
         * FILE_BEAN.
         */
        public final static Property IsCloud = new Property(10, String.class, "IsCloud", false, "IS_CLOUD");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity hands null to the bean.
     */
    private DaoSession daoSession;


    public MemoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MemoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can pass it on to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes CREATE TABLE throw if MEMO_BEAN already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Eleven columns in the same order as Properties. AUTOINCREMENT on _id stops ids of
        // deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"TITILE\" TEXT," + // 1: Titile
                "\"CONTENT\" TEXT," + // 2: Content
                "\"CREATE_TIME\" TEXT," + // 3: CreateTime
                "\"UPDATA_TIME\" TEXT," + // 4: UpdataTime
                "\"CATEGROY\" TEXT," + // 5: Categroy
                "\"TABLE_ID\" INTEGER," + // 6: TableId
                "\"COLOR_ID\" INTEGER," + // 7: ColorId
                "\"SORT\" TEXT," + // 8: Sort
                "\"DEL_FLAG\" TEXT," + // 9: DelFlag
                "\"IS_CLOUD\" TEXT);"); // 10: IsCloud
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemoBean entity) {
        // Clearing first means a field that is null in this entity binds NULL, rather than the
        // value left by the previous entity on the reused statement.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null Id leaves slot 1 as NULL, letting SQLite assign the key on insert.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Titile = entity.getTitile();
        if (Titile != null) {
            stmt.bindString(2, Titile);
        }

        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(3, Content);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(4, CreateTime);
        }

        String UpdataTime = entity.getUpdataTime();
        if (UpdataTime != null) {
            stmt.bindString(5, UpdataTime);
        }

        String Categroy = entity.getCategroy();
        if (Categroy != null) {
            stmt.bindString(6, Categroy);
        }

        Long TableId = entity.getTableId();
        if (TableId != null) {
            // For example, a TableId of 7 binds the integer 7 in slot 7; a null TableId leaves the
            // column NULL.
            stmt.bindLong(7, TableId);
        }

        Long ColorId = entity.getColorId();
        if (ColorId != null) {
            stmt.bindLong(8, ColorId);
        }

        String Sort = entity.getSort();
        if (Sort != null) {
            stmt.bindString(9, Sort);
        }

        String DelFlag = entity.getDelFlag();
        if (DelFlag != null) {
            stmt.bindString(10, DelFlag);
        }

        String IsCloud = entity.getIsCloud();
        if (IsCloud != null) {
            // Bound with bindString because this column is TEXT, so the stored value is whatever
            // string the bean holds.
            stmt.bindString(11, IsCloud);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemoBean entity) {
        // Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement
        // type; the two overloads must change together.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Titile = entity.getTitile();
        if (Titile != null) {
            stmt.bindString(2, Titile);
        }

        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(3, Content);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(4, CreateTime);
        }

        String UpdataTime = entity.getUpdataTime();
        if (UpdataTime != null) {
            stmt.bindString(5, UpdataTime);
        }

        String Categroy = entity.getCategroy();
        if (Categroy != null) {
            stmt.bindString(6, Categroy);
        }

        Long TableId = entity.getTableId();
        if (TableId != null) {
            stmt.bindLong(7, TableId);
        }

        Long ColorId = entity.getColorId();
        if (ColorId != null) {
            stmt.bindLong(8, ColorId);
        }

        String Sort = entity.getSort();
        if (Sort != null) {
            stmt.bindString(9, Sort);
        }

        String DelFlag = entity.getDelFlag();
        if (DelFlag != null) {
            stmt.bindString(10, DelFlag);
        }

        String IsCloud = entity.getIsCloud();
        if (IsCloud != null) {
            stmt.bindString(11, IsCloud);
        }
    }

    @Override
    protected final void attachEntity(MemoBean entity) {
        // The base class attaches first, then the bean receives the session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is in column offset+0, checked with isNull so an absent key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MemoBean readEntity(Cursor cursor, int offset) {
        // Argument k reads cursor column offset+k, matching Properties index k. Each column is
        // checked with isNull first, so a NULL in TABLE_ID, for example, becomes a null Long and
        // not a number.
        MemoBean entity = new MemoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Titile
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CreateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UpdataTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Categroy
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // TableId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // ColorId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Sort
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // DelFlag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // IsCloud
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemoBean entity, int offset) {
        // Refreshes an existing object in place from the current row, with the same column order
        // and null handling as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdataTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategroy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTableId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setColorId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSort(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDelFlag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsCloud(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemoBean entity, long rowId) {
        // Puts the row id SQLite assigned into the bean, so after the insert getKey returns it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemoBean entity) {
        // A null entity or a not-yet-inserted bean both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to update existing rows by key.
        return true;
    }
    
}
