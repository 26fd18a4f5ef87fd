/*
 * Maps BaseInfoQuestion objects to and from the BASE_INFO_QUESTION SQLite table for greenDAO. The
 * Properties ordinals fix one column order, and createTable, both bindValues overloads and both
 * readEntity overloads all follow it: a statement index is the ordinal plus one, and a cursor
 * column is the offset plus the ordinal. The local key is stored in _id at ordinal 4, where
 * readKey, getKey and updateKeyAfterInsert find it, and SID is a separate unique column.
 * _queryBaseInfoForm_Questions loads the questions linked to a form through the
 * BaseInfoFormToQuestion table, building its query once and reusing it on later calls.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class BaseInfoQuestionDao extends AbstractDao<BaseInfoQuestion, Long> {

    public static final String TABLENAME = "BASE_INFO_QUESTION";

    /**
     * The ordinals must match the column order in createTable, because bindValues and readEntity
     * address columns by position, not by name, so reordering one means reordering all of them.
     */
    public static class Properties {
        public final static Property Question = new Property(0, String.class, "question", false, "QUESTION");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property IsEnable = new Property(2, Boolean.class, "isEnable", false, "IS_ENABLE");
        public final static Property IsRequired = new Property(3, Boolean.class, "isRequired", false, "IS_REQUIRED");
        /**
         * The primary key sits at ordinal 4, not 0, so readKey and readEntity read it at offset
         * plus 4 and bindValues binds it at index 5.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        /**
         * SID is a separate unique column, kept apart from the local _id key.
         */
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * This is built lazily on the first call to _queryBaseInfoForm_Questions and then cached for
     * the life of this DAO, with its creation guarded by synchronizing on this.
     */
    private Query<BaseInfoQuestion> baseInfoForm_QuestionsQuery;

    public BaseInfoQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public BaseInfoQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 1 or 0, and dates as INTEGER epoch milliseconds from
        // Date.getTime. CREATED_AT is NOT NULL, which matches the way createdAt is always bound
        // and read.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_INFO_QUESTION\" (" + //
                "\"QUESTION\" TEXT," + // 0: question
                "\"TYPE\" TEXT," + // 1: type
                "\"IS_ENABLE\" INTEGER," + // 2: isEnable
                "\"IS_REQUIRED\" INTEGER," + // 3: isRequired
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_INFO_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseInfoQuestion entity) {
        // Null fields are skipped, not bound, so clearing first keeps a reused statement from
        // carrying values over from the previous entity; a parameter left unbound goes in as NULL.
        stmt.clearBindings();
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(1, question);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Boolean isEnable = entity.getIsEnable();
        if (isEnable != null) {
            // A Boolean is written as 1 for true and 0 for false, and a null Boolean leaves the
            // column NULL.
            stmt.bindLong(3, isEnable ? 1L: 0L);
        }
 
        Boolean isRequired = entity.getIsRequired();
        if (isRequired != null) {
            stmt.bindLong(4, isRequired ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and SQLite then assigns the next AUTOINCREMENT value on
            // insert.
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
        // createdAt is bound without a null check, so an entity with a null createdAt throws
        // NullPointerException here.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseInfoQuestion entity) {
        // This is the same binding as the DatabaseStatement overload, for Android's
        // SQLiteStatement. Both must keep the same indexes.
        stmt.clearBindings();
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(1, question);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Boolean isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindLong(3, isEnable ? 1L: 0L);
        }
 
        Boolean isRequired = entity.getIsRequired();
        if (isRequired != null) {
            stmt.bindLong(4, isRequired ? 1L: 0L);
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
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read at
        // offset plus 4 and is null when _id is NULL.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public BaseInfoQuestion readEntity(Cursor cursor, int offset) {
        BaseInfoQuestion entity = new BaseInfoQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // question
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isEnable
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isRequired
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaseInfoQuestion entity, int offset) {
        // This refreshes an existing instance in place and sets every field, so a column that is
        // now NULL clears the matching field.
        entity.setQuestion(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsEnable(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsRequired(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BaseInfoQuestion entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, the insert row id is the _id value. Storing
        // it makes hasKey true for this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BaseInfoQuestion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseInfoQuestion entity) {
        // Unlike getKey, this has no null check, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing instances, as the second
        // readEntity overload does.
        return true;
    }
    
    /** Internal query to resolve the "questions" to-many relationship of BaseInfoForm. */
    public List<BaseInfoQuestion> _queryBaseInfoForm_Questions(Long formId) {
        synchronized (this) {
            if (baseInfoForm_QuestionsQuery == null) {
                QueryBuilder<BaseInfoQuestion> queryBuilder = queryBuilder();
                // Joins this table's key to the link table's QuestionId column and filters on the
                // link's FormId, so only questions attached to the given form come back.
                queryBuilder.join(BaseInfoFormToQuestion.class, BaseInfoFormToQuestionDao.Properties.QuestionId)
                    .where(BaseInfoFormToQuestionDao.Properties.FormId.eq(formId));
                // The formId of the first call only sets the first value of parameter 0, and each
                // call sets it again below.
                baseInfoForm_QuestionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter does not
        // affect other threads using the cached query.
        Query<BaseInfoQuestion> query = baseInfoForm_QuestionsQuery.forCurrentThread();
        // Parameter 0 is the FormId condition from the join above.
        query.setParameter(0, formId);
        return query.list();
    }

}
