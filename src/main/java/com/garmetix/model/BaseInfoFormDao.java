/*
 * Maps BaseInfoForm objects to the nine-column BASE_INFO_FORM table for greenDAO's AbstractDao.
 * bindValues writes an entity into a statement, readEntity and readKey read cursor rows back, and
 * updateKeyAfterInsert stores the new row id. The Properties ordinals give each column's position,
 * its parameter index minus one, and its cursor offset. BaseInfoForm's raw SQL also takes its
 * column names from Properties. attachEntity hands the session to each form so that
 * BaseInfoForm.getQuestions can query.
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
 * DAO for table "BASE_INFO_FORM": the base-information forms.
 */
public class BaseInfoFormDao extends AbstractDao<BaseInfoForm, Long> {

    public static final String TABLENAME = "BASE_INFO_FORM";

    /**
     * Properties of entity BaseInfoForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 follow the column order; the key, Id, is in the middle at ordinal 4.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property IsEnable = new Property(3, Boolean.class, "isEnable", false, "IS_ENABLE");
        /**
         * Property name "id", column "_id"; SQL must use columnName.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        /**
         * SID's name and column are both "SID", so setJSON uses this name as a JSON key.
         */
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Passed to each attached form; it is null with the one-argument constructor, which makes
     * getQuestions throw.
     */
    private DaoSession daoSession;

    public BaseInfoFormDao(DaoConfig config) {
        super(config);
    }

    public BaseInfoFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true makes a second call a no-op; false makes it fail on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must equal the ordinals, since reads are positional. UNIQUE on SID rejects
        // duplicate non-null SIDs, and CREATED_AT must never be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_INFO_FORM\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"TYPE\" TEXT," + // 2: type
                "\"IS_ENABLE\" INTEGER," + // 3: isEnable
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_INFO_FORM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseInfoForm entity) {
        // Every parameter goes back to NULL first, so fields skipped below for being null are
        // written as NULL.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        Boolean isEnable = entity.getIsEnable();
        if (isEnable != null) {
            // Booleans are stored as 1 or 0; null leaves the column NULL.
            stmt.bindLong(4, isEnable ? 1L : 0L);
        }

        Long id = entity.getId();
        if (id != null) {
            // Index 5 is ordinal 4 plus one; a null id lets SQLite assign _id on insert.
            stmt.bindLong(5, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        // No null check: createdAt must be set before saving, matching the NOT NULL column. It is
        // stored as epoch milliseconds.
        stmt.bindLong(8, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseInfoForm entity) {
        // Same bindings as the DatabaseStatement overload; a column change has to be made in both.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        Boolean isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindLong(4, isEnable ? 1L : 0L);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L : 0L);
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
    protected final void attachEntity(BaseInfoForm entity) {
        // Base attach first, then the session that BaseInfoForm.getQuestions needs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is ordinal 4; with offset 3, it is read from cursor column 7.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }

    @Override
    public BaseInfoForm readEntity(Cursor cursor, int offset) {
        // Arguments follow the BaseInfoForm constructor, which matches column order. Booleans read
        // as getShort != 0, so any non-zero value is true. createdAt has no NULL check.
        BaseInfoForm entity = new BaseInfoForm(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isEnable
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BaseInfoForm entity, int offset) {
        // Updates an existing instance in place, using the same offsets as the constructing
        // overload.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsEnable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Relies on CREATED_AT being NOT NULL.
        entity.setCreatedAt(new Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
    }

    @Override
    protected final Long updateKeyAfterInsert(BaseInfoForm entity, long rowId) {
        // Stores SQLite's new row id in the entity, so hasKey becomes true and getQuestions can
        // query by it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BaseInfoForm entity) {
        // A null entity gives null here, while hasKey would throw.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseInfoForm entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
