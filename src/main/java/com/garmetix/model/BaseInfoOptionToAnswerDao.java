/*
 * Maps BaseInfoOptionToAnswer entities to rows of the BASE_INFO_ANSWER_TO_OPTION table for
 * greenDAO. Each row links an option id to an answer id and also holds a validity flag, a server
 * SID and timestamps. The Properties ordinals fix the column order shared by createTable, both
 * bindValues methods and both readEntity methods, so a field's cursor column is offset plus its
 * ordinal and its bind slot is its ordinal plus one. The deep-load methods build one cached SELECT
 * that left-joins the option and answer tables, then fill the entity's relations from the same
 * cursor row; they need the DaoSession passed to the two-argument constructor.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "BASE_INFO_ANSWER_TO_OPTION".
*/
public class BaseInfoOptionToAnswerDao extends AbstractDao<BaseInfoOptionToAnswer, Long> {

    /**
     * getSelectDeep and dropTable repeat this name as a literal instead of reading the constant,
     * so a rename must change every copy.
     */
    public static final String TABLENAME = "BASE_INFO_ANSWER_TO_OPTION";

    /**
     * Properties of entity BaseInfoOptionToAnswer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column relative to the read offset and one less than the bind
         * slot; for example, Valid (3) is read at offset + 3 and bound at slot 4.
         */
        public final static Property OptionId = new Property(0, Long.class, "optionId", false, "OPTION_ID");
        public final static Property AnswerId = new Property(1, Long.class, "answerId", false, "ANSWER_ID");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Only the two-argument constructor sets this. getSelectDeep and loadCurrentDeep dereference
     * it and attachEntity hands it on, so a DAO built with the one-argument constructor leaves it
     * null.
     */
    private DaoSession daoSession;

    /**
     * The deep SELECT text, built on the first getSelectDeep call and then reused.
     */
    private String selectDeep;


    public BaseInfoOptionToAnswerDao(DaoConfig config) {
        super(config);
    }
    
    public BaseInfoOptionToAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite fills _id, an AUTOINCREMENT primary key, when it is left unbound. SID is UNIQUE,
        // so a second row with the same non-null SID fails to insert. CREATED_AT is NOT NULL,
        // which matches the reads and binds below that never check createdAt for null.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_INFO_ANSWER_TO_OPTION\" (" + //
                "\"OPTION_ID\" INTEGER," + // 0: optionId
                "\"ANSWER_ID\" INTEGER," + // 1: answerId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_INFO_ANSWER_TO_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseInfoOptionToAnswer entity) {
        // The statement is reused across entities. Clearing it first means each null field below
        // stays unbound, which SQLite stores as NULL, rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindLong(1, optionId);
        }
 
        Long answerId = entity.getAnswerId();
        if (answerId != null) {
            stmt.bindLong(2, answerId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // There is no null check here, so createdAt must be set before every insert or update.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseInfoOptionToAnswer entity) {
        // This overload for the platform SQLiteStatement must bind exactly as the
        // DatabaseStatement overload above does.
        stmt.clearBindings();
 
        Long optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindLong(1, optionId);
        }
 
        Long answerId = entity.getAnswerId();
        if (answerId != null) {
            stmt.bindLong(2, answerId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(BaseInfoOptionToAnswer entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs for its relation lookups and for its own delete,
        // refresh and update calls.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key _id is the third column in the table, so it is read at offset + 2.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public BaseInfoOptionToAnswer readEntity(Cursor cursor, int offset) {
        // A NULL in the cursor becomes a null field for every column except CREATED_AT, which is
        // always read as epoch milliseconds.
        BaseInfoOptionToAnswer entity = new BaseInfoOptionToAnswer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // optionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // answerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaseInfoOptionToAnswer entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // form above.
        entity.setOptionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BaseInfoOptionToAnswer entity, long rowId) {
        // Copies the row id that SQLite generated into the entity, so later update or delete calls
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BaseInfoOptionToAnswer entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseInfoOptionToAnswer entity) {
        // Unlike getKey, this does not guard against a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        // Columns come in the order T (this table), T0 (option) and T1 (answer), and
        // loadCurrentDeep reads them back in that same order. LEFT JOIN keeps link rows whose
        // option or answer is missing, with NULLs in the joined columns. The trailing space lets a
        // WHERE clause be appended directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBaseInfoOptionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getBaseInfoAnswerDao().getAllColumns());
            builder.append(" FROM BASE_INFO_ANSWER_TO_OPTION T");
            builder.append(" LEFT JOIN BASE_INFO_OPTION T0 ON T.\"OPTION_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN BASE_INFO_ANSWER T1 ON T.\"ANSWER_ID\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected BaseInfoOptionToAnswer loadCurrentDeep(Cursor cursor, boolean lock) {
        BaseInfoOptionToAnswer entity = loadCurrent(cursor, 0, lock);
        // Offsets follow the select order. This table has seven columns, so the option columns
        // start at index 7, and the answer columns start after the option DAO's column count.
        int offset = getAllColumns().length;

        BaseInfoOption option = loadCurrentOther(daoSession.getBaseInfoOptionDao(), cursor, offset);
        entity.setOption(option);
        offset += daoSession.getBaseInfoOptionDao().getAllColumns().length;

        BaseInfoAnswer answer = loadCurrentOther(daoSession.getBaseInfoAnswerDao(), cursor, offset);
        entity.setAnswer(answer);

        return entity;    
    }

    public BaseInfoOptionToAnswer loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without querying. Otherwise the key is bound as a string
        // parameter matched against this table's primary key.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new BaseInfoOptionToAnswer objects. */
    public List<BaseInfoOptionToAnswer> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<BaseInfoOptionToAnswer> list = new ArrayList<BaseInfoOptionToAnswer>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole cursor, with room reserved for every
            // row, so each loadCurrentDeep call passes lock=false. An empty cursor returns an
            // empty list without taking the lock.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<BaseInfoOptionToAnswer> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor even when reading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<BaseInfoOptionToAnswer> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the joined SELECT, so it must carry its own keyword and
        // use the T, T0 and T1 aliases. For example, queryDeep("WHERE T.\"VALID\" = ?", "1")
        // returns valid links with their option and answer filled in.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
