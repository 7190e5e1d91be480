/*
 * Maps folder entities to the FOLDER_BEAN table and back. The Properties ordinals, the column
 * order in createTable, the 1-based parameter indices in both bindValues methods and the cursor
 * offsets in the readEntity methods all follow one column sequence, _id through IS_SELECTED.
 * Writes go through bindValues, where null fields are left unbound and therefore stored as NULL.
 * Reads go through readKey and readEntity, which turn NULL back into null. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, so later updates and deletes find
 * the row.
 */
package com.xp.xprinting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xp.xprinting.greenbean.FolderBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FOLDER_BEAN".
*/
public class FolderBeanDao extends AbstractDao<FolderBean, Long> {

    /**
     * Table name that the createTable and dropTable SQL also spells out literally; changing one
     * without the other would point them at different tables.
     */
    public static final String TABLENAME = "FOLDER_BEAN";

    /**
     * Properties of entity FolderBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in cursor reads; the bind
         * parameter index is the ordinal plus one, for example Name is ordinal 1 and parameter 2.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property CreateData = new Property(2, String.class, "CreateData", false, "CREATE_DATA");
        public final static Property ChildFolders = new Property(3, String.class, "ChildFolders", false, "CHILD_FOLDERS");
        public final static Property Permission = new Property(4, Boolean.class, "Permission", false, "PERMISSION");
        public final static Property Topic = new Property(5, Boolean.class, "Topic", false, "TOPIC");
        public final static Property IsHide = new Property(6, Boolean.class, "IsHide", false, "IS_HIDE");
        public final static Property Parent = new Property(7, String.class, "Parent", false, "PARENT");
        /**
         * Highest ordinal, 8, which matches the ninth and last bind parameter and the last cursor
         * offset.
         */
        public final static Property IsSelected = new Property(8, Boolean.class, "IsSelected", false, "IS_SELECTED");
    }


    /**
     * Builds the DAO without a session; the session-taking constructor below is the one DaoSession
     * uses.
     */
    public FolderBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FolderBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes "CREATE TABLE IF NOT EXISTS ...", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Boolean fields are stored as INTEGER columns holding 1 or 0. Because _id is INTEGER
        // PRIMARY KEY AUTOINCREMENT, inserting a NULL id makes SQLite pick a new, never reused row
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"NAME\" TEXT," + // 1: Name
                "\"CREATE_DATA\" TEXT," + // 2: CreateData
                "\"CHILD_FOLDERS\" TEXT," + // 3: ChildFolders
                "\"PERMISSION\" INTEGER," + // 4: Permission
                "\"TOPIC\" INTEGER," + // 5: Topic
                "\"IS_HIDE\" INTEGER," + // 6: IsHide
                "\"PARENT\" TEXT," + // 7: Parent
                "\"IS_SELECTED\" INTEGER);"); // 8: IsSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists false makes the drop fail when the table is absent; true makes it a
        // no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLDER_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity; parameter positions must stay in step
     * with the createTable column order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FolderBean entity) {
        // Clears values left from a previous entity, so a null field here is bound as NULL rather
        // than keeping the old row's value.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            // A null Id stays unbound, so on insert SQLite assigns the next row id; a set Id
            // writes that exact key.
            stmt.bindLong(1, Id);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String CreateData = entity.getCreateData();
        if (CreateData != null) {
            stmt.bindString(3, CreateData);
        }
 
        String ChildFolders = entity.getChildFolders();
        if (ChildFolders != null) {
            stmt.bindString(4, ChildFolders);
        }
 
        Boolean Permission = entity.getPermission();
        if (Permission != null) {
            // Booleans become 1 or 0. For example, Permission true binds 1 at parameter 5, while a
            // null Permission leaves the column NULL.
            stmt.bindLong(5, Permission ? 1L: 0L);
        }
 
        Boolean Topic = entity.getTopic();
        if (Topic != null) {
            stmt.bindLong(6, Topic ? 1L: 0L);
        }
 
        Boolean IsHide = entity.getIsHide();
        if (IsHide != null) {
            stmt.bindLong(7, IsHide ? 1L: 0L);
        }
 
        String Parent = entity.getParent();
        if (Parent != null) {
            stmt.bindString(8, Parent);
        }
 
        Boolean IsSelected = entity.getIsSelected();
        if (IsSelected != null) {
            stmt.bindLong(9, IsSelected ? 1L: 0L);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement; a
     * change to one overload has to be made to the other as well.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FolderBean entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String CreateData = entity.getCreateData();
        if (CreateData != null) {
            stmt.bindString(3, CreateData);
        }
 
        String ChildFolders = entity.getChildFolders();
        if (ChildFolders != null) {
            stmt.bindString(4, ChildFolders);
        }
 
        Boolean Permission = entity.getPermission();
        if (Permission != null) {
            stmt.bindLong(5, Permission ? 1L: 0L);
        }
 
        Boolean Topic = entity.getTopic();
        if (Topic != null) {
            stmt.bindLong(6, Topic ? 1L: 0L);
        }
 
        Boolean IsHide = entity.getIsHide();
        if (IsHide != null) {
            stmt.bindLong(7, IsHide ? 1L: 0L);
        }
 
        String Parent = entity.getParent();
        if (Parent != null) {
            stmt.bindString(8, Parent);
        }
 
        Boolean IsSelected = entity.getIsSelected();
        if (IsSelected != null) {
            stmt.bindLong(9, IsSelected ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, which lets the
        // entity's columns start partway into a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FolderBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from nine consecutive columns starting at offset. For example, with
        // offset 3, Name is read from column 4 and IsSelected from column 11.
        FolderBean entity = new FolderBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CreateData
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ChildFolders
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // Permission
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // Topic
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // IsHide
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Parent
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // IsSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FolderBean entity, int offset) {
        // Overwrites every field of an existing entity, including setting fields to null where the
        // column is NULL, so no stale value survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChildFolders(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPermission(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setTopic(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsHide(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setParent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsSelected(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FolderBean entity, long rowId) {
        // Writes SQLite's new row id back into the entity, so later updates, deletes and
        // identity-scope lookups can use its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FolderBean entity) {
        // Returns null for a null entity instead of throwing; a non-null entity that was never
        // inserted also gives null, through its unset Id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update and refresh existing rows of this table.
        return true;
    }
    
}
