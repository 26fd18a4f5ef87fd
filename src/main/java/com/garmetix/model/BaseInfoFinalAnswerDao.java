/*
 * Maps BaseInfoFinalAnswer objects to the BASE_INFO_FINAL_ANSWER table, using the same ten-column
 * layout as BASE_INFO_ANSWER but a table of its own. greenDAO's AbstractDao drives the overrides:
 * bindValues fills insert and update statements, readEntity and readKey turn cursor rows back into
 * objects, and updateKeyAfterInsert stores the new row id. Column positions, parameter indexes and
 * cursor offsets all come from the Properties ordinals, so they must move together. Booleans are
 * kept as 1 or 0 and dates as epoch milliseconds.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BASE_INFO_FINAL_ANSWER": maps BaseInfoFinalAnswer entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class BaseInfoFinalAnswerDao extends AbstractDao<BaseInfoFinalAnswer, Long> {

    public static final String TABLENAME = "BASE_INFO_FINAL_ANSWER";

    /**
     * Properties of entity BaseInfoFinalAnswer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 to 9, in the same order as the columns in createTable; Id is the only property
         * flagged as primary key.
         */
        public final static Property Answer = new Property(0, String.class, "answer", false, "ANSWER");
        public final static Property QuestionId = new Property(1, Long.class, "questionId", false, "QUESTION_ID");
        public final static Property FormId = new Property(2, Long.class, "formId", false, "FORM_ID");
        public final static Property CenterId = new Property(3, Long.class, "centerId", false, "CENTER_ID");
        public final static Property SectionId = new Property(4, Long.class, "sectionId", false, "SECTION_ID");
        /**
         * The field name is "id", but the column is "_id".
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Given to each attached entity; it is null if the one-argument constructor built this DAO.
     */
    private DaoSession daoSession;

    public BaseInfoFinalAnswerDao(DaoConfig config) {
        super(config);
    }
    
    public BaseInfoFinalAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes repeated creation harmless; false makes it an SQL error once the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must equal the Properties ordinals, since reads go by position. SID
        // UNIQUE permits several NULL SIDs but no repeated value. CREATED_AT is declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_INFO_FINAL_ANSWER\" (" + //
                "\"ANSWER\" TEXT," + // 0: answer
                "\"QUESTION_ID\" INTEGER," + // 1: questionId
                "\"FORM_ID\" INTEGER," + // 2: formId
                "\"CENTER_ID\" INTEGER," + // 3: centerId
                "\"SECTION_ID\" INTEGER," + // 4: sectionId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false turns a missing table into an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_INFO_FINAL_ANSWER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseInfoFinalAnswer entity) {
        // Resets every parameter to NULL, so each null field skipped below is stored as NULL
        // rather than as a value left over from an earlier bind.
        stmt.clearBindings();
 
        String answer = entity.getAnswer();
        if (answer != null) {
            // Parameter index is ordinal + 1, e.g. answer at ordinal 0 binds to 1.
            stmt.bindString(1, answer);
        }
 
        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(2, questionId);
        }
 
        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(3, formId);
        }
 
        Long centerId = entity.getCenterId();
        if (centerId != null) {
            stmt.bindLong(4, centerId);
        }
 
        Long sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindLong(5, sectionId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id, _id stays NULL on insert, and SQLite's AUTOINCREMENT assigns it.
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 for true and 0 for false; null leaves the column NULL.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
 
        // Bound unconditionally, so an entity without createdAt cannot be saved through this DAO.
        // The value is epoch milliseconds, e.g. a date 2500 ms after the epoch binds 2500.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // updatedAt is optional and stays NULL when unset.
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseInfoFinalAnswer entity) {
        // Mirrors the DatabaseStatement overload for the Android statement type; a change to one
        // must be made to the other.
        stmt.clearBindings();
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(1, answer);
        }
 
        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(2, questionId);
        }
 
        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(3, formId);
        }
 
        Long centerId = entity.getCenterId();
        if (centerId != null) {
            stmt.bindLong(4, centerId);
        }
 
        Long sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindLong(5, sectionId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
 
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column has ordinal 5, so it is read at offset + 5; with offset 0, that is cursor
        // column 5.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    @Override
    public BaseInfoFinalAnswer readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. For valid, any non-zero stored value
        // reads as true. createdAt is read without a NULL check, relying on the table constraint.
        BaseInfoFinalAnswer entity = new BaseInfoFinalAnswer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // answer
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // formId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // centerId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sectionId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // valid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BaseInfoFinalAnswer entity, int offset) {
        // Overwrites every field of an existing instance from the row, with the same offsets as
        // the constructing overload.
        entity.setAnswer(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFormId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCenterId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSectionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        // No NULL check, since CREATED_AT is NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BaseInfoFinalAnswer entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity now has a key and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BaseInfoFinalAnswer entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseInfoFinalAnswer entity) {
        // Calls getId on the entity directly, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(BaseInfoFinalAnswer entity) {
        super.attachEntity(entity);
        // After the base attach, the entity gets this DAO's session, or null when none was given.
        entity.__setDaoSession(daoSession);
    }

}
