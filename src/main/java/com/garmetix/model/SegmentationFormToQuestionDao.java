/*
 * Maps SegmentationFormToQuestion join rows, each pairing a question form id with a question id,
 * to a seven-column SQLite table for greenDAO. Each Properties ordinal fixes a column's position:
 * bindValues binds a field at ordinal plus one, and readEntity reads it at cursor offset plus
 * ordinal. On insert a null id is left unbound so SQLite assigns the key, and updateKeyAfterInsert
 * copies it back. Two lazily built, cached queries list the rows for one question or for one form,
 * and the stored session is handed to each entity the base class attaches.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SEGMENTATION_FORM_TO_QUESTION" (entity {@link SegmentationFormToQuestion}):
 * join rows linking segmentation question forms to their questions.
 */
public class SegmentationFormToQuestionDao extends AbstractDao<SegmentationFormToQuestion, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "SEGMENTATION_FORM_TO_QUESTION";

    /**
     * Properties of entity SegmentationFormToQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 give the cursor column and, plus one, the bind index; for example Id,
         * ordinal 2, is read at offset + 2 and bound at index 3.
         */
        public final static Property Question_form_id = new Property(0, Long.class, "question_form_id", false, "QUESTION_FORM_ID");
        public final static Property Question_id = new Property(1, Long.class, "question_id", false, "QUESTION_ID");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor, attachEntity
     * hands null to entities.
     */
    private DaoSession daoSession;

    /**
     * One cached query for each side of the join; each is built once under the DAO lock and then
     * rerun with a new parameter value.
     */
    private Query<SegmentationFormToQuestion> segmentationQuestion_SegmentationFormToQuestionQuery;
    private Query<SegmentationFormToQuestion> segmentationQuestionForm_SegmentationFormToQuestionQuery;

    public SegmentationFormToQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public SegmentationFormToQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call on an existing table into a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only SID carries a UNIQUE constraint, so the table accepts the same form and question
        // pair more than once as long as the SIDs differ or are null. CREATED_AT is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEGMENTATION_FORM_TO_QUESTION\" (" + //
                "\"QUESTION_FORM_ID\" INTEGER," + // 0: question_form_id
                "\"QUESTION_ID\" INTEGER," + // 1: question_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEGMENTATION_FORM_TO_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SegmentationFormToQuestion entity) {
        // The statement is reused, and null fields are skipped rather than bound as NULL, so this
        // clear is what makes a skipped column NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long question_form_id = entity.getQuestion_form_id();
        if (question_form_id != null) {
            stmt.bindLong(1, question_form_id);
        }
 
        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(2, question_id);
        }
 
        // A null id leaves _id NULL, which lets AUTOINCREMENT choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; readEntity treats any nonzero value as true.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
 
        // createdAt must be non-null, since getTime() is called directly; this matches the NOT
        // NULL column.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SegmentationFormToQuestion entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android statement; keep both
        // in step when columns change.
        stmt.clearBindings();
 
        Long question_form_id = entity.getQuestion_form_id();
        if (question_form_id != null) {
            stmt.bindLong(1, question_form_id);
        }
 
        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(2, question_id);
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
    protected final void attachEntity(SegmentationFormToQuestion entity) {
        // The base class attaches the entity first, and only then does the entity receive the
        // session stored by the constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is at offset + 2;
        // NULL gives a null key.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public SegmentationFormToQuestion readEntity(Cursor cursor, int offset) {
        // isNull checks turn SQL NULL into Java null rather than 0 or false; createdAt is read
        // unchecked because its column is NOT NULL.
        SegmentationFormToQuestion entity = new SegmentationFormToQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_form_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SegmentationFormToQuestion entity, int offset) {
        // Refills an existing instance from the same column positions as the constructor-based
        // readEntity, which it must keep matching.
        entity.setQuestion_form_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SegmentationFormToQuestion entity, long rowId) {
        // For this INTEGER PRIMARY KEY table the new row id equals _id, so copying it makes hasKey
        // true for the inserted entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SegmentationFormToQuestion entity) {
        // A null entity returns a null key rather than throwing; an entity that has not been
        // inserted also returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SegmentationFormToQuestion entity) {
        // True once an id is set, either by updateKeyAfterInsert or by reading the entity from a
        // row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "segmentationFormToQuestion" to-many relationship of SegmentationQuestion. */
    public List<SegmentationFormToQuestion> _querySegmentationQuestion_SegmentationFormToQuestion(Long question_id) {
        // The null check runs inside the lock, so concurrent first calls build and cache the query
        // only once.
        synchronized (this) {
            if (segmentationQuestion_SegmentationFormToQuestionQuery == null) {
                QueryBuilder<SegmentationFormToQuestion> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; each call writes the real question id
                // into it below.
                queryBuilder.where(Properties.Question_id.eq(null));
                segmentationQuestion_SegmentationFormToQuestionQuery = queryBuilder.build();
            }
        }
        // forCurrentThread yields this thread's own copy of the cached query, so the parameter set
        // next is not seen by other threads.
        Query<SegmentationFormToQuestion> query = segmentationQuestion_SegmentationFormToQuestionQuery.forCurrentThread();
        query.setParameter(0, question_id);
        // Returns every join row for the question, which is an empty list when the question
        // belongs to no form.
        return query.list();
    }

    /** Internal query to resolve the "segmentationFormToQuestion" to-many relationship of SegmentationQuestionForm. */
    public List<SegmentationFormToQuestion> _querySegmentationQuestionForm_SegmentationFormToQuestion(Long question_form_id) {
        // Follows the same lazy, locked build as the question query, filtered on QUESTION_FORM_ID.
        synchronized (this) {
            if (segmentationQuestionForm_SegmentationFormToQuestionQuery == null) {
                QueryBuilder<SegmentationFormToQuestion> queryBuilder = queryBuilder();
                // The null here is only a placeholder; the form id is supplied through
                // setParameter on each call.
                queryBuilder.where(Properties.Question_form_id.eq(null));
                segmentationQuestionForm_SegmentationFormToQuestionQuery = queryBuilder.build();
            }
        }
        // A per-thread copy again, so concurrent callers with different form ids do not overwrite
        // each other's parameter.
        Query<SegmentationFormToQuestion> query = segmentationQuestionForm_SegmentationFormToQuestionQuery.forCurrentThread();
        query.setParameter(0, question_form_id);
        // Lists all join rows of the form, one for each stored link to a question.
        return query.list();
    }

}
