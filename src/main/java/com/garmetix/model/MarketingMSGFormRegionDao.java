/*
 * greenDAO data-access object that maps MarketingMSGFormRegion to the MARKETING_MSG_FORM_REGION
 * table. Each property's ordinal is its column position: cursor reads use offset plus the ordinal,
 * and statement binds use the ordinal plus one. The Properties, the CREATE TABLE text, bindValues
 * and readEntity all rely on this column order, so any change must be made in all of them
 * together. The entity's raw SQL and setJSON also read column names and JSON keys from Properties.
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

public class MarketingMSGFormRegionDao extends AbstractDao<MarketingMSGFormRegion, Long> {
    /**
     * Shared with the entity's getTableName, so the raw SQL and the generated DAO work on the same
     * table.
     */
    public static final String TABLENAME = "MARKETING_MSG_FORM_REGION";

    /**
     * Properties of entity MarketingMSGFormRegion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to cursor offset+0 and bind index 1; the name field is also the JSON key
         * setJSON reads, and columnName is used in raw SQL.
         */
        public final static Property Marketing_msg_form_id = new Property(0, Long.class, "marketing_msg_form_id", false, "MARKETING_MSG_FORM_ID");
        public final static Property RegionText = new Property(1, String.class, "regionText", false, "REGION_TEXT");
        /**
         * The true flag marks the primary key; its column is _id rather than ID.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public MarketingMSGFormRegionDao(DaoConfig config) {
        super(config);
    }

    public MarketingMSGFormRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, "IF NOT EXISTS " is added so an existing table is left as it is
        // instead of making execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SID is UNIQUE, so a second row with the same non-null SID is rejected, while several
        // NULL SIDs are allowed; CREATED_AT is NOT NULL and VALID stores a Boolean as an INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"MARKETING_MSG_FORM_REGION\" (" +
                "\"MARKETING_MSG_FORM_ID\" INTEGER," + // 0: marketing_msg_form_id
                "\"REGION_TEXT\" TEXT," + // 1: regionText
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARKETING_MSG_FORM_REGION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketingMSGFormRegion entity) {
        // The statement may be reused, so old bindings are cleared first; any value skipped below
        // then binds as NULL and not as the previous entity's value.
        stmt.clearBindings();

        Long marketing_msg_form_id = entity.getMarketing_msg_form_id();
        if (marketing_msg_form_id != null) {
            stmt.bindLong(1, marketing_msg_form_id);
        }

        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(2, regionText);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(4, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // No null check here, matching the NOT NULL column; an entity without createdAt throws a
        // NullPointerException at this point.
        stmt.bindLong(6, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketingMSGFormRegion entity) {
        stmt.clearBindings();

        Long marketing_msg_form_id = entity.getMarketing_msg_form_id();
        if (marketing_msg_form_id != null) {
            stmt.bindLong(1, marketing_msg_form_id);
        }

        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(2, regionText);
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
        // Offset 2 is the _id column; a NULL there gives a null key.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public MarketingMSGFormRegion readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches the column order, so offset+n
        // feeds property n.
        MarketingMSGFormRegion entity = new MarketingMSGFormRegion(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // marketing_msg_form_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // regionText
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
                new Date(cursor.getLong(offset + 5)), // createdAt
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MarketingMSGFormRegion entity, int offset) {
        entity.setMarketing_msg_form_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRegionText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(MarketingMSGFormRegion entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's row id is the key value and is stored back on
        // the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MarketingMSGFormRegion entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketingMSGFormRegion entity) {
        // True once an id is assigned, for example after updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
