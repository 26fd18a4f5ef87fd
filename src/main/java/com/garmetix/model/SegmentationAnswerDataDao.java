/*
 * Maps SegmentationAnswerData entities to and from rows of an eleven-column SQLite table for
 * greenDAO. Each Properties ordinal fixes a column's position: bindValues writes a field at
 * ordinal plus one, and the readEntity methods read it at cursor offset plus ordinal. On insert a
 * null id is left unbound so SQLite picks the key, and updateKeyAfterInsert copies that key back
 * into the entity. Three lazily built, cached queries list the answers for one question, one
 * question form or one visit. The session stored at construction is handed to each entity that the
 * base class attaches.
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
 * DAO for table "SEGMENTATION_ANSWER_DATA" (entity {@link SegmentationAnswerData}):
 * answers given to segmentation questions for a contact, usually during a visit.
 */
public class SegmentationAnswerDataDao extends AbstractDao<SegmentationAnswerData, Long> {

    /**
     * Must match the name that createTable and dropTable spell out in their SQL, since they do not
     * use this constant.
     */
    public static final String TABLENAME = "SEGMENTATION_ANSWER_DATA";

    /**
     * Properties of entity SegmentationAnswerData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 are both the cursor column used by readEntity and, plus one, the bind
         * index used by bindValues, so createTable's column order must follow them; for example
         * Id, ordinal 6, is read at offset + 6 and bound at index 7.
         */
        public final static Property AnswerStr = new Property(0, String.class, "answerStr", false, "ANSWER_STR");
        public final static Property Score = new Property(1, String.class, "score", false, "SCORE");
        public final static Property Contact_id = new Property(2, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Visit_id = new Property(3, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Question_form_id = new Property(4, Long.class, "question_form_id", false, "QUESTION_FORM_ID");
        public final static Property Question_id = new Property(5, Long.class, "question_id", false, "QUESTION_ID");
        public final static Property Id = new Property(6, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(7, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(8, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(9, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(10, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to entities.
     */
    private DaoSession daoSession;

    /**
     * One cached query per relation; each is built once under the DAO lock and then reused with a
     * new parameter value on every call.
     */
    private Query<SegmentationAnswerData> segmentationQuestion_Seq_answer_questionsQuery;
    private Query<SegmentationAnswerData> segmentationQuestionForm_Seq_answer_question_formsQuery;
    private Query<SegmentationAnswerData> visit_Seq_answer_visitsQuery;

    public SegmentationAnswerDataDao(DaoConfig config) {
        super(config);
    }
    
    public SegmentationAnswerDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the SQL becomes CREATE TABLE IF NOT EXISTS, so calling it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as epoch-millisecond INTEGERs and booleans as 0 or 1. SID is UNIQUE, so
        // a second row with the same non-null SID is rejected, while rows with a null SID are not
        // limited because SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"SEGMENTATION_ANSWER_DATA\" (" + //
                "\"ANSWER_STR\" TEXT," + // 0: answerStr
                "\"SCORE\" TEXT," + // 1: score
                "\"CONTACT_ID\" INTEGER," + // 2: contact_id
                "\"VISIT_ID\" INTEGER," + // 3: visit_id
                "\"QUESTION_FORM_ID\" INTEGER," + // 4: question_form_id
                "\"QUESTION_ID\" INTEGER," + // 5: question_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 6: id
                "\"VALID\" INTEGER," + // 7: valid
                "\"SID\" INTEGER UNIQUE ," + // 8: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 9: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 10: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEGMENTATION_ANSWER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SegmentationAnswerData entity) {
        // The statement is reused between entities, and a null field is simply not bound below, so
        // without this clear the column would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String answerStr = entity.getAnswerStr();
        if (answerStr != null) {
            stmt.bindString(1, answerStr);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(2, score);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(3, contact_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(4, visit_id);
        }
 
        Long question_form_id = entity.getQuestion_form_id();
        if (question_form_id != null) {
            stmt.bindLong(5, question_form_id);
        }
 
        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(6, question_id);
        }
 
        // A null id leaves the _id placeholder NULL, which lets AUTOINCREMENT choose the key on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(7, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(8, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(9, SID);
        }
 
        // createdAt must be non-null here, because getTime() is called without a check, which
        // matches the NOT NULL column.
        stmt.bindLong(10, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SegmentationAnswerData entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android statement; when a
        // column is added or moved, both overloads must change together.
        stmt.clearBindings();
 
        String answerStr = entity.getAnswerStr();
        if (answerStr != null) {
            stmt.bindString(1, answerStr);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(2, score);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(3, contact_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(4, visit_id);
        }
 
        Long question_form_id = entity.getQuestion_form_id();
        if (question_form_id != null) {
            stmt.bindLong(5, question_form_id);
        }
 
        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(6, question_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(7, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(8, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(9, SID);
        }
 
        stmt.bindLong(10, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(SegmentationAnswerData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 0 the key comes
        // from column 6; a NULL _id gives a null key.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    @Override
    public SegmentationAnswerData readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so SQL NULL becomes a Java null rather than
        // 0 or false; createdAt has no check because its column is NOT NULL.
        SegmentationAnswerData entity = new SegmentationAnswerData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // answerStr
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // score
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contact_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // visit_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // question_form_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // question_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // valid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // SID
            new java.util.Date(cursor.getLong(offset + 9)), // createdAt
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SegmentationAnswerData entity, int offset) {
        // Refills an existing instance using the same column positions as the constructor-based
        // readEntity above, so the two must be kept in step.
        entity.setAnswerStr(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScore(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContact_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVisit_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setQuestion_form_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setQuestion_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setValid(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSID(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 9)));
        entity.setUpdatedAt(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SegmentationAnswerData entity, long rowId) {
        // For a table whose INTEGER PRIMARY KEY is _id, the SQLite row id equals _id, so after
        // this copy hasKey is true for the inserted entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SegmentationAnswerData entity) {
        // A null entity yields a null key instead of an exception; an entity that has never been
        // inserted also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SegmentationAnswerData entity) {
        // True once the id has been set, either by updateKeyAfterInsert or when the entity was
        // read from a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "seq_answer_questions" to-many relationship of SegmentationQuestion. */
    public List<SegmentationAnswerData> _querySegmentationQuestion_Seq_answer_questions(Long question_id) {
        // The null check runs inside the lock, so concurrent first calls build and store the query
        // only once.
        synchronized (this) {
            if (segmentationQuestion_Seq_answer_questionsQuery == null) {
                QueryBuilder<SegmentationAnswerData> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0 in the WHERE clause; the real question id
                // is written into that slot on each call below.
                queryBuilder.where(Properties.Question_id.eq(null));
                segmentationQuestion_Seq_answer_questionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy of the cached query that belongs to the calling thread, so
        // setting its parameter does not disturb other threads that use the same query.
        Query<SegmentationAnswerData> query = segmentationQuestion_Seq_answer_questionsQuery.forCurrentThread();
        query.setParameter(0, question_id);
        // Loads every matching row into a list, which is empty when no answer has this question
        // id.
        return query.list();
    }

    /** Internal query to resolve the "seq_answer_question_forms" to-many relationship of SegmentationQuestionForm. */
    public List<SegmentationAnswerData> _querySegmentationQuestionForm_Seq_answer_question_forms(Long question_form_id) {
        // Follows the same lazy, locked build as the question query, filtered on QUESTION_FORM_ID
        // instead.
        synchronized (this) {
            if (segmentationQuestionForm_Seq_answer_question_formsQuery == null) {
                QueryBuilder<SegmentationAnswerData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Question_form_id.eq(null));
                segmentationQuestionForm_Seq_answer_question_formsQuery = queryBuilder.build();
            }
        }
        Query<SegmentationAnswerData> query = segmentationQuestionForm_Seq_answer_question_formsQuery.forCurrentThread();
        // Fills the single placeholder created by eq(null) with the form id before the rows are
        // loaded.
        query.setParameter(0, question_form_id);
        return query.list();
    }

    /** Internal query to resolve the "seq_answer_visits" to-many relationship of Visit. */
    public List<SegmentationAnswerData> _queryVisit_Seq_answer_visits(Long visit_id) {
        // Follows the same lazy, locked build, filtered on VISIT_ID, and returns all answers
        // recorded for one visit.
        synchronized (this) {
            if (visit_Seq_answer_visitsQuery == null) {
                QueryBuilder<SegmentationAnswerData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Visit_id.eq(null));
                visit_Seq_answer_visitsQuery = queryBuilder.build();
            }
        }
        // A per-thread copy again, so the visit id set on the next line stays local to this call's
        // thread.
        Query<SegmentationAnswerData> query = visit_Seq_answer_visitsQuery.forCurrentThread();
        query.setParameter(0, visit_id);
        return query.list();
    }

}
