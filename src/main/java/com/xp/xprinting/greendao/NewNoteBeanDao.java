/*
 * Maps NewNoteBean objects to the NEW_NOTE_BEAN table and back for greenDAO, across eighteen
 * columns. Properties, createTable, the bind slots (index+1) and the cursor reads (offset+index)
 * share one column order and must change together. Nullable fields are skipped when null on write
 * and read back as null. The four primitive boolean fields are different: their columns are NOT
 * NULL, they are always written as 1 or 0, and they are read without a null check.
 */
package com.xp.xprinting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xp.xprinting.greenbean.NewNoteBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NEW_NOTE_BEAN".
*/
public class NewNoteBeanDao extends AbstractDao<NewNoteBean, Long> {

    public static final String TABLENAME = "NEW_NOTE_BEAN";

    /**
     * Properties of entity NewNoteBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key, in column _id; each index is also the cursor position
         * relative to offset.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Title = new Property(1, String.class, "Title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "Content", false, "CONTENT");
        public final static Property CreateTime = new Property(3, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property AlterTime = new Property(4, String.class, "AlterTime", false, "ALTER_TIME");
        public final static Property Stick = new Property(5, String.class, "Stick", false, "STICK");
        public final static Property StickTime = new Property(6, String.class, "StickTime", false, "STICK_TIME");
        public final static Property Type = new Property(7, String.class, "Type", false, "TYPE");
        public final static Property Sort = new Property(8, String.class, "Sort", false, "SORT");
        public final static Property Encryption = new Property(9, String.class, "Encryption", false, "ENCRYPTION");
        public final static Property Lable = new Property(10, String.class, "Lable", false, "LABLE");
        /**
         * Common, IsDelete, StandbyThree and StandbyFour use primitive boolean, so they can never
         * be null and their columns are declared INTEGER NOT NULL.
         */
        public final static Property Common = new Property(11, boolean.class, "Common", false, "COMMON");
        public final static Property IsDelete = new Property(12, boolean.class, "IsDelete", false, "IS_DELETE");
        public final static Property StandbyOne = new Property(13, String.class, "StandbyOne", false, "STANDBY_ONE");
        public final static Property StandbyTwo = new Property(14, String.class, "StandbyTwo", false, "STANDBY_TWO");
        public final static Property StandbyThree = new Property(15, boolean.class, "StandbyThree", false, "STANDBY_THREE");
        public final static Property StandbyFour = new Property(16, boolean.class, "StandbyFour", false, "STANDBY_FOUR");
        public final static Property UserId = new Property(17, String.class, "UserId", false, "USER_ID");
    }


    public NewNoteBeanDao(DaoConfig config) {
        super(config);
    }
    
    public NewNoteBeanDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; no entity attachment is done in this DAO.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes CREATE TABLE throw if NEW_NOTE_BEAN already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Slots 12, 13, 16 and 17 hold the NOT NULL flag columns. Inserting a row that leaves any
        // of them NULL would violate the constraint, which is why bindValues always fills them.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_NOTE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"TITLE\" TEXT," + // 1: Title
                "\"CONTENT\" TEXT," + // 2: Content
                "\"CREATE_TIME\" TEXT," + // 3: CreateTime
                "\"ALTER_TIME\" TEXT," + // 4: AlterTime
                "\"STICK\" TEXT," + // 5: Stick
                "\"STICK_TIME\" TEXT," + // 6: StickTime
                "\"TYPE\" TEXT," + // 7: Type
                "\"SORT\" TEXT," + // 8: Sort
                "\"ENCRYPTION\" TEXT," + // 9: Encryption
                "\"LABLE\" TEXT," + // 10: Lable
                "\"COMMON\" INTEGER NOT NULL," + // 11: Common
                "\"IS_DELETE\" INTEGER NOT NULL," + // 12: IsDelete
                "\"STANDBY_ONE\" TEXT," + // 13: StandbyOne
                "\"STANDBY_TWO\" TEXT," + // 14: StandbyTwo
                "\"STANDBY_THREE\" INTEGER NOT NULL," + // 15: StandbyThree
                "\"STANDBY_FOUR\" INTEGER NOT NULL," + // 16: StandbyFour
                "\"USER_ID\" TEXT);"); // 17: UserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "NEW_NOTE_BEAN".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_NOTE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewNoteBean entity) {
        // Clearing first means a null field here binds NULL rather than a value left over on the
        // reused statement.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null Id leaves slot 1 as NULL, so SQLite assigns the next key on insert.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }

        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(3, Content);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(4, CreateTime);
        }

        String AlterTime = entity.getAlterTime();
        if (AlterTime != null) {
            stmt.bindString(5, AlterTime);
        }

        String Stick = entity.getStick();
        if (Stick != null) {
            stmt.bindString(6, Stick);
        }

        String StickTime = entity.getStickTime();
        if (StickTime != null) {
            stmt.bindString(7, StickTime);
        }

        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(8, Type);
        }

        String Sort = entity.getSort();
        if (Sort != null) {
            stmt.bindString(9, Sort);
        }

        String Encryption = entity.getEncryption();
        if (Encryption != null) {
            stmt.bindString(10, Encryption);
        }

        String Lable = entity.getLable();
        if (Lable != null) {
            stmt.bindString(11, Lable);
        }
        // Primitive flags are bound on every call with no null check. For example, getCommon()
        // returning true puts 1 in slot 12, and getIsDelete() returning false puts 0 in slot 13.
        stmt.bindLong(12, entity.getCommon() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsDelete() ? 1L : 0L);

        String StandbyOne = entity.getStandbyOne();
        if (StandbyOne != null) {
            stmt.bindString(14, StandbyOne);
        }

        String StandbyTwo = entity.getStandbyTwo();
        if (StandbyTwo != null) {
            stmt.bindString(15, StandbyTwo);
        }
        // Same rule for the two other primitive flags: slots 16 and 17 always receive 1 or 0.
        stmt.bindLong(16, entity.getStandbyThree() ? 1L : 0L);
        stmt.bindLong(17, entity.getStandbyFour() ? 1L : 0L);

        String UserId = entity.getUserId();
        // The last column; slot 18 matches Properties index 17.
        if (UserId != null) {
            stmt.bindString(18, UserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewNoteBean entity) {
        // Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement
        // type; the two overloads must change together.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }

        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(3, Content);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(4, CreateTime);
        }

        String AlterTime = entity.getAlterTime();
        if (AlterTime != null) {
            stmt.bindString(5, AlterTime);
        }

        String Stick = entity.getStick();
        if (Stick != null) {
            stmt.bindString(6, Stick);
        }

        String StickTime = entity.getStickTime();
        if (StickTime != null) {
            stmt.bindString(7, StickTime);
        }

        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(8, Type);
        }

        String Sort = entity.getSort();
        if (Sort != null) {
            stmt.bindString(9, Sort);
        }

        String Encryption = entity.getEncryption();
        if (Encryption != null) {
            stmt.bindString(10, Encryption);
        }

        String Lable = entity.getLable();
        if (Lable != null) {
            stmt.bindString(11, Lable);
        }
        stmt.bindLong(12, entity.getCommon() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsDelete() ? 1L : 0L);

        String StandbyOne = entity.getStandbyOne();
        if (StandbyOne != null) {
            stmt.bindString(14, StandbyOne);
        }

        String StandbyTwo = entity.getStandbyTwo();
        if (StandbyTwo != null) {
            stmt.bindString(15, StandbyTwo);
        }
        stmt.bindLong(16, entity.getStandbyThree() ? 1L : 0L);
        stmt.bindLong(17, entity.getStandbyFour() ? 1L : 0L);

        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(18, UserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is in column offset+0, checked with isNull so an absent key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewNoteBean readEntity(Cursor cursor, int offset) {
        // Argument k reads cursor column offset+k. Columns 11, 12, 15 and 16 are read with no
        // isNull check, relying on their NOT NULL definition; getShort(...) != 0 turns a stored 1
        // into true and 0 into false. Every other column maps NULL to null.
        NewNoteBean entity = new NewNoteBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CreateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // AlterTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Stick
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // StickTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Sort
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Encryption
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Lable
            cursor.getShort(offset + 11) != 0, // Common
            cursor.getShort(offset + 12) != 0, // IsDelete
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // StandbyOne
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // StandbyTwo
            cursor.getShort(offset + 15) != 0, // StandbyThree
            cursor.getShort(offset + 16) != 0, // StandbyFour
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // UserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewNoteBean entity, int offset) {
        // Refreshes an existing object in place from the current row, with the same order and null
        // handling as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlterTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStick(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStickTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSort(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEncryption(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLable(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // No null check on the NOT NULL flag columns: a stored 0 sets false, and any non-zero
        // value sets true.
        entity.setCommon(cursor.getShort(offset + 11) != 0);
        entity.setIsDelete(cursor.getShort(offset + 12) != 0);
        entity.setStandbyOne(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStandbyTwo(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStandbyThree(cursor.getShort(offset + 15) != 0);
        entity.setStandbyFour(cursor.getShort(offset + 16) != 0);
        entity.setUserId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NewNoteBean entity, long rowId) {
        // Copies the row id SQLite assigned into the bean. For example, a note inserted with a
        // null Id holds its generated key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewNoteBean entity) {
        // A null entity or an unsaved note both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to update existing notes by the key from getKey.
        return true;
    }
    
}
