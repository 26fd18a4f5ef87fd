/*
 * Maps GarmetixOrderFieldMandatory to its SQLite table for greenDAO. Properties gives each field's
 * index, Java name and column name. createTable and dropTable manage the schema. bindValues writes
 * fields to statement parameters 1 to 7, and readEntity reads them back from a cursor starting at
 * an offset. The Property indexes, the CREATE TABLE column order, the bind indexes (index + 1) and
 * the cursor offsets must stay aligned, or values land in the wrong columns. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity.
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
 * DAO for table "GARMETIX_ORDER_FIELD_MANDATORY".
 */
public class GarmetixOrderFieldMandatoryDao extends AbstractDao<GarmetixOrderFieldMandatory, Long> {

    /**
     * This equals the entity's getTableName(), which GarmetixEntity uses for outbox lookups.
     */
    public static final String TABLENAME = "GARMETIX_ORDER_FIELD_MANDATORY";

    /**
     * Properties of entity GarmetixOrderFieldMandatory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, used both as the cursor offset and, plus one,
         * as the bind index. The third is the property name, which setJSON also uses as the JSON
         * key. Id is the primary key and maps to the "_id" column.
         */
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");

        public final static Property Valid = new Property(2, Boolean.class, "valid", false, "VALID");
        public final static Property Mandatory = new Property(3, Boolean.class, "mandatory", false, "MANDATORY");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public GarmetixOrderFieldMandatoryDao(DaoConfig config) {
        super(config);
    }

    public GarmetixOrderFieldMandatoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CREATED_AT is NOT NULL and SID is UNIQUE, so two rows can't share a server id; booleans
        // are stored as INTEGER 0/1.
        db.execSQL("CREATE TABLE " + constraint + "\"GARMETIX_ORDER_FIELD_MANDATORY\" (" +
                "\"TITLE\" TEXT," + // 0: title
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"VALID\" INTEGER," + // 2: valid
                "\"MANDATORY\" INTEGER," + // 3: mandatory
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GARMETIX_ORDER_FIELD_MANDATORY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GarmetixOrderFieldMandatory entity) {
        // Clearing first matters because the statement is reused: a field that is null is simply
        // not bound, and SQLite treats an unbound parameter as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 2 unbound, and the AUTOINCREMENT key then assigns one.
            stmt.bindLong(2, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(3, valid ? 1 : 0);
        }

        Boolean mandatory = entity.getMandatory();
        if (mandatory != null) {
            stmt.bindLong(4, mandatory ? 1 : 0);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }

        // Bound without a null check, so a null createdAt throws NullPointerException; _save sets
        // createdAt before inserting a new entity.
        stmt.bindLong(6, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GarmetixOrderFieldMandatory entity) {
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(3, valid ? 1 : 0);
        }

        Boolean mandatory = entity.getMandatory();
        if (mandatory != null) {
            stmt.bindLong(4, mandatory ? 1 : 0);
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
        // The key is read from offset + 1 because _id is the second column.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GarmetixOrderFieldMandatory readEntity(Cursor cursor, int offset) {
        // Booleans are read as a short compared with 0, so any nonzero value means true. createdAt
        // is read without a null check, matching its NOT NULL column.
        GarmetixOrderFieldMandatory entity = new GarmetixOrderFieldMandatory( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // valid
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // mandatory
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
                new Date(cursor.getLong(offset + 5)), // createdAt
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // updatedAt
        );

        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, GarmetixOrderFieldMandatory entity, int offset) {
        // Every field is overwritten, including with null where the column is NULL.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValid(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setMandatory(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(GarmetixOrderFieldMandatory entity, long rowId) {
        // The row id becomes the entity id; this is why GarmetixEntity._save can read getId()
        // right after dao.insert.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(GarmetixOrderFieldMandatory entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(GarmetixOrderFieldMandatory entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets dao.update, which _save calls for existing rows, write changes back.
        return true;
    }

}
