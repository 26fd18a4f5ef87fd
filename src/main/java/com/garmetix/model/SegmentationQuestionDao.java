/*
 * Maps SegmentationQuestion objects to rows of the SEGMENTATION_QUESTION SQLite table through the
 * AbstractDao overrides below. Writes pass each entity through bindValues into statement
 * parameters 1–9. Reads build or refresh an entity from cursor columns offset+0 to offset+8, and
 * readKey takes just the _id column at position 4. The column order in createTable, the Properties
 * ordinals, the bind indexes and the cursor positions describe one layout and must change in step.
 * Attached entities receive the DaoSession.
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
 * DAO for table "SEGMENTATION_QUESTION" (entity {@link SegmentationQuestion}):
 * segmentation questions.
 */
public class SegmentationQuestionDao extends AbstractDao<SegmentationQuestion, Long> {

    /**
     * Must match the table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "SEGMENTATION_QUESTION";

    /**
     * Properties of entity SegmentationQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n of the table, bind parameter n+1 and cursor column offset+n; id
         * sits at 4, between the text columns and VALID.
         */
        public final static Property Question = new Property(0, String.class, "question", false, "QUESTION");
        public final static Property QuestionType = new Property(1, String.class, "questionType", false, "QUESTION_TYPE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * Primary key, kept in the "_id" column.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null when built with the one-argument constructor; attachEntity passes it on unchanged.
     */
    private DaoSession daoSession;

    public SegmentationQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public SegmentationQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, only SID and CREATED_AT carry constraints. SID is UNIQUE, so a
        // repeated non-null value is rejected while NULL may appear more than once, and CREATED_AT
        // is NOT NULL. _id AUTOINCREMENT lets SQLite assign the key when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"SEGMENTATION_QUESTION\" (" + //
                "\"QUESTION\" TEXT," + // 0: question
                "\"QUESTION_TYPE\" TEXT," + // 1: questionType
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"TYPE\" TEXT," + // 3: type
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEGMENTATION_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SegmentationQuestion entity) {
        // Clearing first means a field skipped below because it is null is written as NULL, not as
        // whatever the reused statement held from the last entity.
        stmt.clearBindings();
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(1, question);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(2, questionType);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound for a new question so the database supplies the key;
            // updateKeyAfterInsert then copies it back.
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // true is stored as 1 and false as 0; readEntity treats any non-zero value as true.
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        // The only value bound unconditionally, so a null createdAt throws NullPointerException. A
        // Date of 1500 ms is stored as 1500.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SegmentationQuestion entity) {
        // Raw SQLiteStatement twin of the overload above; both must use the same indexes and null
        // rules.
        stmt.clearBindings();
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(1, question);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(2, questionType);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(SegmentationQuestion entity) {
        super.attachEntity(entity);
        // Hands the session reference to the entity after the base class attaches it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Position 4 is the _id column; NULL gives a null key.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public SegmentationQuestion readEntity(Cursor cursor, int offset) {
        // Column positions are relative to offset, so the entity can be read from a wider row.
        // With offset 0, for example, question comes from column 0 and createdAt from column 7.
        SegmentationQuestion entity = new SegmentationQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // question
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SegmentationQuestion entity, int offset) {
        // Refreshes an existing instance field by field; NULL columns clear the matching field.
        entity.setQuestion(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuestionType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // createdAt is read without an isNull check, relying on the NOT NULL column.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SegmentationQuestion entity, long rowId) {
        // Stores the rowid of the new row as the entity's id and returns it as the key. Since _id
        // is INTEGER PRIMARY KEY, the rowid and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SegmentationQuestion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SegmentationQuestion entity) {
        // A null entity is not guarded against here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits loaded SegmentationQuestion objects to be refreshed in place through the
        // three-argument readEntity.
        return true;
    }
    
}
