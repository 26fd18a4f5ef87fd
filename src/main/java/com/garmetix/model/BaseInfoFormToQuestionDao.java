/*
 * Maps BaseInfoFormToQuestion objects to the BASE_INFO_FORM_TO_QUESTION table for greenDAO. Each
 * Properties ordinal is also the column's position in createTable, its cursor offset in readEntity
 * and, plus one, its bind index in bindValues, so these four must change together. The local key
 * _id sits at ordinal 2 rather than first, which is why readKey reads offset + 2. After an insert,
 * updateKeyAfterInsert writes the new row id back into the object.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BASE_INFO_FORM_TO_QUESTION": the links between base-information forms and their questions.
 */
public class BaseInfoFormToQuestionDao extends AbstractDao<BaseInfoFormToQuestion, Long> {

    /**
     * Also returned by the entity's getTableName, so the hand-written SQL and greenDAO use the
     * same table.
     */
    public static final String TABLENAME = "BASE_INFO_FORM_TO_QUESTION";

    /**
     * Properties of entity BaseInfoFormToQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property FormId = new Property(0, Long.class, "formId", false, "FORM_ID");
        public final static Property QuestionId = new Property(1, Long.class, "questionId", false, "QUESTION_ID");
        /**
         * The only primary-key property; its name "id" is also the fallback JSON key for the
         * server key in setJSON.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        /**
         * Server key; the column is UNIQUE, so a second row with the same SID fails to insert, and
         * the entity's update statement uses it to find its row.
         */
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public BaseInfoFormToQuestionDao(DaoConfig config) {
        super(config);
    }

    public BaseInfoFormToQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op; with false, the statement
        // fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_INFO_FORM_TO_QUESTION\" (" +
                "\"FORM_ID\" INTEGER," + // 0: formId
                "\"QUESTION_ID\" INTEGER," + // 1: questionId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_INFO_FORM_TO_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseInfoFormToQuestion entity) {
        // Cleared first because null fields are skipped below; without this, a reused statement
        // would keep the previous object's values where this one has nulls.
        stmt.clearBindings();

        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(1, formId);
        }

        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(2, questionId);
        }

        // An object that already has an id writes that _id; when it is null the slot stays NULL
        // and SQLite picks the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0 and read back by readEntity as getShort != 0.
            stmt.bindLong(4, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // Read without a null check: a null createdAt throws NullPointerException here, which
        // matches the NOT NULL column.
        stmt.bindLong(6, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseInfoFormToQuestion entity) {
        // Same bindings as the DatabaseStatement overload, for the raw SQLiteStatement type; an
        // edit to one must be repeated in the other.
        stmt.clearBindings();

        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(1, formId);
        }

        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(2, questionId);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(4, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        stmt.bindLong(6, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at ordinal 2 past offset; a NULL column gives null.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public BaseInfoFormToQuestion readEntity(Cursor cursor, int offset) {
        // offset is added to every index so the entity can be read from a cursor where this
        // table's columns start later, as in a joined query.
        BaseInfoFormToQuestion entity = new BaseInfoFormToQuestion(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // formId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BaseInfoFormToQuestion entity, int offset) {
        entity.setFormId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Any non-zero stored value reads as true; NULL stays null rather than false.
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // No isNull check here; it relies on the NOT NULL constraint on CREATED_AT.
        entity.setCreatedAt(new Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(BaseInfoFormToQuestion entity, long rowId) {
        // Copies the row id chosen by SQLite into the object so the object carries its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BaseInfoFormToQuestion entity) {
        // Null-safe, unlike hasKey, which needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseInfoFormToQuestion entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write values back into existing objects, such as the key after an
        // insert.
        return true;
    }

}
