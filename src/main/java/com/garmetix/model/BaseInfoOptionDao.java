/*
 * Maps BaseInfoOption objects to the BASE_INFO_OPTION table for greenDAO. Each Properties ordinal
 * is at once the column position in createTable, the cursor offset read by readEntity and readKey,
 * and one less than the bind index in bindValues. Adding or moving a column therefore means
 * changing all of them together. The primary key _id is at ordinal 3, after label, isEnable and
 * questionId. The class declares no fields; inserts, loads and key handling run through the
 * greenDAO base class, which calls these overrides.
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
 * DAO for table "BASE_INFO_OPTION": the choices of base-information questions.
 */
public class BaseInfoOptionDao extends AbstractDao<BaseInfoOption, Long> {

    /**
     * Shared with the entity's getTableName, so hand-written statements and greenDAO use one
     * table.
     */
    public static final String TABLENAME = "BASE_INFO_OPTION";

    /**
     * Properties of entity BaseInfoOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Label = new Property(0, String.class, "label", false, "LABEL");
        /**
         * The property name "isEnable" is also the JSON key that setJSON reads the flag from.
         */
        public final static Property IsEnable = new Property(1, Boolean.class, "isEnable", false, "IS_ENABLE");
        public final static Property QuestionId = new Property(2, Long.class, "questionId", false, "QUESTION_ID");
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        /**
         * UNIQUE in the schema, so two options with the same server key cannot both be stored; the
         * entity's update statement finds its row by this key.
         */
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public BaseInfoOptionDao(DaoConfig config) {
        super(config);
    }

    public BaseInfoOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated create a no-op; without it, the call fails on an existing
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_INFO_OPTION\" (" +
                "\"LABEL\" TEXT," + // 0: label
                "\"IS_ENABLE\" INTEGER," + // 1: isEnable
                "\"QUESTION_ID\" INTEGER," + // 2: questionId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_INFO_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseInfoOption entity) {
        // Cleared first because null values are skipped rather than bound; otherwise a reused
        // statement would keep an earlier object's values in those slots and write them.
        stmt.clearBindings();

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }

        Boolean isEnable = entity.getIsEnable();
        if (isEnable != null) {
            // Stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(2, isEnable ? 1L : 0L);
        }

        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(3, questionId);
        }

        Long id = entity.getId();
        // When the object already has an id it is written to _id; when it has none, SQLite assigns
        // one.
        if (id != null) {
            stmt.bindLong(4, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(5, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        // createdAt is dereferenced without a check; a null value throws NullPointerException
        // here, in line with the NOT NULL column.
        stmt.bindLong(7, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseInfoOption entity) {
        // Mirrors the DatabaseStatement overload for the raw SQLiteStatement; the two must be kept
        // identical.
        stmt.clearBindings();

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }

        Boolean isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindLong(2, isEnable ? 1L : 0L);
        }

        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(3, questionId);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(5, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        stmt.bindLong(7, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is at ordinal 3, so the key is read at offset + 3; NULL gives null.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }

    @Override
    public BaseInfoOption readEntity(Cursor cursor, int offset) {
        // Each index adds offset so the entity can be read from a cursor where this table's
        // columns begin later; for example, with offset 2 the label is at column 2 and _id at
        // column 5.
        BaseInfoOption entity = new BaseInfoOption(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // label
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isEnable
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // questionId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BaseInfoOption entity, int offset) {
        // Overwrites every field of an existing object, including id, from the cursor row.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsEnable(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // No isNull check; this relies on CREATED_AT being NOT NULL.
        entity.setCreatedAt(new Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
    }

    @Override
    protected final Long updateKeyAfterInsert(BaseInfoOption entity, long rowId) {
        // Puts the row id that SQLite assigned into the object so the object now carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BaseInfoOption entity) {
        // Accepts null and returns null; hasKey below expects a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseInfoOption entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write back into existing objects, as updateKeyAfterInsert does.
        return true;
    }

}
