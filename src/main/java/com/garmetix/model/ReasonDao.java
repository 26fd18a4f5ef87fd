/*
 * Maps Reason entities to the REASON table for greenDAO. Properties fixes each field's ordinal,
 * Java name and column. createTable lays out the columns in that ordinal order, bindValues writes
 * them to placeholders numbered ordinal plus one, and readEntity reads them at cursor offset plus
 * ordinal, so all four must change together. After an insert, the generated row id is copied into
 * the entity, which is then keyed by its local id.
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

public class ReasonDao extends AbstractDao<Reason, Long> {

    public static final String TABLENAME = "REASON";

    /**
     * Properties of entity Reason.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The name strings double as JSON keys in Reason.setJSON, and the column names feed the
         * raw SQL built in Reason.
         */
        public final static Property ReasonName = new Property(0, String.class, "reasonName", false, "REASON_NAME");
        /**
         * The only primary-key property; readKey and getKey both work through the id it describes.
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(2, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(3, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(4, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(5, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    };


    public ReasonDao(DaoConfig config) {
        super(config);
    }

    public ReasonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SID is UNIQUE, so a second row with the same non-null SID is rejected. CREATED_AT is NOT
        // NULL, matching bindValues and readEntity, which treat it as always present.
        db.execSQL("CREATE TABLE " + constraint + "\"REASON\" (" + //
                "\"REASON_NAME\" TEXT," + // 0: reasonName
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"VALID\" INTEGER," + // 2: valid
                "\"SID\" INTEGER UNIQUE ," + // 3: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 4: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 5: updatedAt
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REASON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Reason entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values; any
        // field skipped below as null is then bound as SQL NULL.
        stmt.clearBindings();

        String reasonName = entity.getReasonName();
        if (reasonName != null) {
            stmt.bindString(1, reasonName);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 for true and 0 for false.
            stmt.bindLong(3, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(4, SID);
        }
        // createdAt is bound without a null check, so the entity must carry one or getTime throws
        // NullPointerException.
        stmt.bindLong(5, entity.getCreatedAt().getTime());

        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Reason entity) {
        stmt.clearBindings();

        String reasonName = entity.getReasonName();
        if (reasonName != null) {
            stmt.bindString(1, reasonName);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(3, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(4, SID);
        }
        stmt.bindLong(5, entity.getCreatedAt().getTime());

        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 1, after REASON_NAME, hence offset + 1.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Reason readEntity(Cursor cursor, int offset) {
        // offset lets the columns start partway through a wider cursor row. A stored VALID of 0
        // reads as false, any other number as true, and NULL as null. CREATED_AT is read without a
        // null check because the schema forbids NULL there.
        Reason entity = new Reason( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // reasonName
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // valid
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // SID
                new java.util.Date(cursor.getLong(offset + 4)), // createdAt
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // updatedAt
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Reason entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the
        // constructor-based overload.
        entity.setReasonName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValid(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Reason entity, long rowId) {
        // Copies the new row id into the entity, so hasKey returns true after the insert.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Reason entity) {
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
    public boolean hasKey(Reason entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
