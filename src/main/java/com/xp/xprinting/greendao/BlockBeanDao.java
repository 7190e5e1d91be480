/*
 * Maps BlockBean objects to rows of the BLOCK_BEAN SQLite table for greenDAO. createTable and
 * dropTable manage the schema, the bindValues overloads write an entity's nine fields into a
 * statement, and readEntity and readKey rebuild values from a cursor. All of these rely on one
 * column order, the Property ordinals 0 to 8. A column added or moved must be changed in
 * Properties, createTable, both bindValues bodies and both readEntity bodies together.
 */
package com.xp.xprinting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xp.xprinting.greenbean.BlockBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BlockBeanDao extends AbstractDao<BlockBean, Long> {

    public static final String TABLENAME = "BLOCK_BEAN";

    /**
     * Properties of entity BlockBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ordinal 0 as the primary key, stored in SQLite's _id column. Each
         * later ordinal equals the column's position in createTable and its cursor offset in
         * readEntity.
         */
        public final static Property BlockId = new Property(0, Long.class, "BlockId", true, "_id");
        public final static Property Context = new Property(1, String.class, "Context", false, "CONTEXT");
        public final static Property CreateTime = new Property(2, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property Belong = new Property(3, String.class, "Belong", false, "BELONG");
        public final static Property Color = new Property(4, String.class, "Color", false, "COLOR");
        /**
         * Select, Reservetwo and Operation are Boolean properties kept in INTEGER columns as 1 or
         * 0.
         */
        public final static Property Select = new Property(5, Boolean.class, "Select", false, "SELECT");
        public final static Property Reserveone = new Property(6, String.class, "Reserveone", false, "RESERVEONE");
        public final static Property Reservetwo = new Property(7, Boolean.class, "Reservetwo", false, "RESERVETWO");
        public final static Property Operation = new Property(8, Boolean.class, "Operation", false, "OPERATION");
    }


    public BlockBeanDao(DaoConfig config) {
        super(config);
    }

    public BlockBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表格
     *
     * @param db
     * @param ifNotExists
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is double-quoted, which lets the SELECT column use an SQL keyword as its
        // name. Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert with no id gets a new
        // row id.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: BlockId
                "\"CONTEXT\" TEXT," + // 1: Context
                "\"CREATE_TIME\" TEXT," + // 2: CreateTime
                "\"BELONG\" TEXT," + // 3: Belong
                "\"COLOR\" TEXT," + // 4: Color
                "\"SELECT\" INTEGER," + // 5: Select
                "\"RESERVEONE\" TEXT," + // 6: Reserveone
                "\"RESERVETWO\" INTEGER," + // 7: Reservetwo
                "\"OPERATION\" INTEGER);"); // 8: Operation
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlockBean entity) {
        // Clearing first resets every slot to NULL, so a field skipped below because it is null is
        // stored as NULL rather than a value left from the previous entity.
        stmt.clearBindings();

        Long BlockId = entity.getBlockId();
        if (BlockId != null) {
            // Bind indexes are 1-based, one more than the Property ordinal. A null BlockId leaves
            // _id NULL, so SQLite assigns the key on insert.
            stmt.bindLong(1, BlockId);
        }

        String Context = entity.getContext();
        if (Context != null) {
            stmt.bindString(2, Context);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(3, CreateTime);
        }

        String Belong = entity.getBelong();
        if (Belong != null) {
            stmt.bindString(4, Belong);
        }

        String Color = entity.getColor();
        if (Color != null) {
            stmt.bindString(5, Color);
        }

        Boolean Select = entity.getSelect();
        if (Select != null) {
            // True is written as 1 and false as 0. A null Boolean stays NULL, and readEntity turns
            // it back into null.
            stmt.bindLong(6, Select ? 1L : 0L);
        }

        String Reserveone = entity.getReserveone();
        if (Reserveone != null) {
            stmt.bindString(7, Reserveone);
        }

        Boolean Reservetwo = entity.getReservetwo();
        if (Reservetwo != null) {
            stmt.bindLong(8, Reservetwo ? 1L : 0L);
        }

        Boolean Operation = entity.getOperation();
        if (Operation != null) {
            stmt.bindLong(9, Operation ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlockBean entity) {
        // Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement.
        // Both bodies must stay identical, or rows written through one path will differ from the
        // other.
        stmt.clearBindings();

        Long BlockId = entity.getBlockId();
        if (BlockId != null) {
            stmt.bindLong(1, BlockId);
        }

        String Context = entity.getContext();
        if (Context != null) {
            stmt.bindString(2, Context);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(3, CreateTime);
        }

        String Belong = entity.getBelong();
        if (Belong != null) {
            stmt.bindString(4, Belong);
        }

        String Color = entity.getColor();
        if (Color != null) {
            stmt.bindString(5, Color);
        }

        Boolean Select = entity.getSelect();
        if (Select != null) {
            stmt.bindLong(6, Select ? 1L : 0L);
        }

        String Reserveone = entity.getReserveone();
        if (Reserveone != null) {
            stmt.bindString(7, Reserveone);
        }

        Boolean Reservetwo = entity.getReservetwo();
        if (Reservetwo != null) {
            stmt.bindLong(8, Reservetwo ? 1L : 0L);
        }

        Boolean Operation = entity.getOperation();
        if (Operation != null) {
            stmt.bindLong(9, Operation ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BlockBean readEntity(Cursor cursor, int offset) {
        // offset is added to each index, so the nine columns can sit anywhere in a wider cursor
        // row; with offset 3, for example, Select is read from column 8. A NULL becomes null, and
        // an INTEGER becomes true when nonzero, so 1 maps to true and 0 to false.
        BlockBean entity = new BlockBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // BlockId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Context
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CreateTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Belong
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Color
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // Select
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Reserveone
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // Reservetwo
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // Operation
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BlockBean entity, int offset) {
        // Fills an existing instance through its setters instead of creating one. It uses the same
        // offsets and NULL handling as the readEntity that calls the constructor.
        entity.setBlockId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContext(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBelong(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSelect(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setReserveone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReservetwo(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setOperation(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(BlockBean entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so the object holds its new key
        // after insert.
        entity.setBlockId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(BlockBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getBlockId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks BlockBean as mutable. updateKeyAfterInsert and the in-place
        // readEntity rely on this because both call its setters.
        return true;
    }

}
