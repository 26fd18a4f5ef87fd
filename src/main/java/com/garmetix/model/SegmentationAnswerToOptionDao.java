/*
 * Maps SegmentationAnswerToOption entities to the SEGMENTATION_ANSWER_TO_OPTION SQLite table
 * through greenDAO's AbstractDao. Properties fixes each field's ordinal and column, and
 * createTable, bindValues and readEntity all use that same seven-column order, with _id at
 * position 2 as the primary key. Besides single-row access, it caches two parameterized queries
 * that list the links for one answer or one option. It also builds a "deep" SELECT that LEFT JOINs
 * the answer and option tables, so each link comes back with both related entities already set.
 * The deep methods, and the session handed to entities, need the DaoSession given to the
 * two-argument constructor.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SEGMENTATION_ANSWER_TO_OPTION".
*/
public class SegmentationAnswerToOptionDao extends AbstractDao<SegmentationAnswerToOption, Long> {

    public static final String TABLENAME = "SEGMENTATION_ANSWER_TO_OPTION";

    /**
     * Properties of entity SegmentationAnswerToOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. Each
         * ordinal equals the cursor position read in readEntity and is one less than the bind
         * index in bindValues.
         */
        public final static Property Question_answer_id = new Property(0, Long.class, "question_answer_id", false, "QUESTION_ANSWER_ID");
        public final static Property Option_id = new Property(1, Long.class, "option_id", false, "OPTION_ID");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity, getSelectDeep and
     * loadCurrentDeep all rely on it.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once on first use and kept for the life of the DAO. Callers get
     * per-thread copies through forCurrentThread.
     */
    private Query<SegmentationAnswerToOption> segmentationAnswerData_SegmentationAnswerToOptionQuery;
    private Query<SegmentationAnswerToOption> segmentationOption_SegmentationAnswerToOptionQuery;

    public SegmentationAnswerToOptionDao(DaoConfig config) {
        super(config);
    }
    
    public SegmentationAnswerToOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so calling it
        // again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only SID is UNIQUE and only CREATED_AT is NOT NULL. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEGMENTATION_ANSWER_TO_OPTION\" (" + //
                "\"QUESTION_ANSWER_ID\" INTEGER," + // 0: question_answer_id
                "\"OPTION_ID\" INTEGER," + // 1: option_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEGMENTATION_ANSWER_TO_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SegmentationAnswerToOption entity) {
        // Bindings are cleared first because each null field below is skipped. A skipped slot then
        // binds as NULL instead of keeping a value from the previous entity on the reused
        // statement.
        stmt.clearBindings();
 
        Long question_answer_id = entity.getQuestion_answer_id();
        if (question_answer_id != null) {
            stmt.bindLong(1, question_answer_id);
        }
 
        Long option_id = entity.getOption_id();
        if (option_id != null) {
            stmt.bindLong(2, option_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves ?3 unbound, so on insert AUTOINCREMENT assigns the key.
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // The Boolean is stored as 1 or 0. readEntity turns any non-zero value back into true.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // createdAt is bound without a null check, which matches the NOT NULL column. A null date
        // throws NullPointerException here.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SegmentationAnswerToOption entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement. The
        // two overloads must stay identical.
        stmt.clearBindings();
 
        Long question_answer_id = entity.getQuestion_answer_id();
        if (question_answer_id != null) {
            stmt.bindLong(1, question_answer_id);
        }
 
        Long option_id = entity.getOption_id();
        if (option_id != null) {
            stmt.bindLong(2, option_id);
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
    protected final void attachEntity(SegmentationAnswerToOption entity) {
        super.attachEntity(entity);
        // Hands the session to each entity this DAO attaches, which is what enables its lazy
        // relations and its delete, update and refresh calls.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 2 because _id is the third column. The offset lets the same
        // reader work on joined cursors where this table's columns start later.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public SegmentationAnswerToOption readEntity(Cursor cursor, int offset) {
        SegmentationAnswerToOption entity = new SegmentationAnswerToOption( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_answer_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // option_id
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
    public void readEntity(Cursor cursor, SegmentationAnswerToOption entity, int offset) {
        entity.setQuestion_answer_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOption_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SegmentationAnswerToOption entity, long rowId) {
        // Copies the new row id into the entity, so an insert with a null id leaves the entity
        // keyed by the generated value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SegmentationAnswerToOption entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SegmentationAnswerToOption entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of SegmentationAnswerData. */
    public List<SegmentationAnswerToOption> _querySegmentationAnswerData_SegmentationAnswerToOption(Long question_answer_id) {
        // The lazy build is synchronized so two threads cannot build the cached query at the same
        // time.
        synchronized (this) {
            if (segmentationAnswerData_SegmentationAnswerToOptionQuery == null) {
                QueryBuilder<SegmentationAnswerToOption> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0. The real answer id is supplied per call
                // through setParameter.
                queryBuilder.where(Properties.Question_answer_id.eq(null));
                segmentationAnswerData_SegmentationAnswerToOptionQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting the parameter cannot
        // disturb a query running on another thread.
        Query<SegmentationAnswerToOption> query = segmentationAnswerData_SegmentationAnswerToOptionQuery.forCurrentThread();
        query.setParameter(0, question_answer_id);
        return query.list();
    }

    /** Internal query to resolve the to-many relationship of SegmentationOption. */
    public List<SegmentationAnswerToOption> _querySegmentationOption_SegmentationAnswerToOption(Long option_id) {
        synchronized (this) {
            if (segmentationOption_SegmentationAnswerToOptionQuery == null) {
                QueryBuilder<SegmentationAnswerToOption> queryBuilder = queryBuilder();
                // Same placeholder pattern, with parameter 0 later set to the option id.
                queryBuilder.where(Properties.Option_id.eq(null));
                segmentationOption_SegmentationAnswerToOptionQuery = queryBuilder.build();
            }
        }
        Query<SegmentationAnswerToOption> query = segmentationOption_SegmentationAnswerToOptionQuery.forCurrentThread();
        query.setParameter(0, option_id);
        return query.list();
    }

    /**
     * Deep SELECT text, built once by getSelectDeep and then reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns are listed as T (this table), then T0 (answer), then T1 (option).
            // loadCurrentDeep reads the cursor by exactly this order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSegmentationAnswerDataDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSegmentationOptionDao().getAllColumns());
            builder.append(" FROM SEGMENTATION_ANSWER_TO_OPTION T");
            // LEFT JOIN keeps links whose answer or option row is missing. Those joined columns
            // come back NULL instead of the link being dropped.
            builder.append(" LEFT JOIN SEGMENTATION_ANSWER_DATA T0 ON T.\"QUESTION_ANSWER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN SEGMENTATION_OPTION T1 ON T.\"OPTION_ID\"=T1.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SegmentationAnswerToOption loadCurrentDeep(Cursor cursor, boolean lock) {
        SegmentationAnswerToOption entity = loadCurrent(cursor, 0, lock);
        // Starts at this table's column count, 7. The option's columns begin at 7 plus the answer
        // table's column count, so if the answer had 5 columns the option would start at 12.
        int offset = getAllColumns().length;

        SegmentationAnswerData answer = loadCurrentOther(daoSession.getSegmentationAnswerDataDao(), cursor, offset);
        // setAnswer also rewrites question_answer_id from the loaded answer, so a missing joined
        // answer sets it to null on the returned entity.
        entity.setAnswer(answer);
        offset += daoSession.getSegmentationAnswerDataDao().getAllColumns().length;

        SegmentationOption option = loadCurrentOther(daoSession.getSegmentationOptionDao(), cursor, offset);
        entity.setOption(option);

        return entity;    
    }

    public SegmentationAnswerToOption loadDeep(Long key) {
        // Requires exactly one primary-key column, because the WHERE clause binds a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string because rawQuery only takes string arguments.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null. More than one row throws IllegalStateException. The cursor is
            // closed in finally on every path.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity scope.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SegmentationAnswerToOption objects. */
    public List<SegmentationAnswerToOption> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<SegmentationAnswerToOption> list = new ArrayList<SegmentationAnswerToOption>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, with room reserved for count
            // rows, and unlocked in finally even if a row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // lock is false because the scope lock is already held above.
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
    
    protected List<SegmentationAnswerToOption> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SegmentationAnswerToOption> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the deep SELECT. It must include the WHERE
        // keyword and refer to columns through the aliases T, T0 and T1, for example "WHERE
        // T.\"SID\" = ?" with one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
