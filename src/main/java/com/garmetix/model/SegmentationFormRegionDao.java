/*
 * Maps SegmentationFormRegion entities to and from a seven-column SQLite table for greenDAO. Each
 * Properties ordinal fixes a column's position: bindValues writes a field at ordinal plus one, and
 * readEntity reads it at cursor offset plus ordinal. On insert a null id is left unbound so SQLite
 * assigns the key, which updateKeyAfterInsert then copies into the entity. Unlike
 * SegmentationAnswerDataDao, this DAO keeps no session reference, sets none on its entities and
 * defines no relation queries.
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
 * DAO for table "SEGMENTATION_FORM_REGION": the regions segmentation question forms are limited to.
 */
public class SegmentationFormRegionDao extends AbstractDao<SegmentationFormRegion, Long> {

    /**
     * Must match the name that createTable and dropTable write out literally; the entity also uses
     * it for its hand-built INSERT and UPDATE.
     */
    public static final String TABLENAME = "SEGMENTATION_FORM_REGION";

    /**
     * Properties of entity SegmentationFormRegion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 set the cursor column and, plus one, the bind index; for example Id,
         * ordinal 2, is read at offset + 2 and bound at index 3.
         */
        public final static Property Segmentation_form_id = new Property(0, Long.class, "segmentation_form_id", false, "SEGMENTATION_FORM_ID");
        public final static Property RegionText = new Property(1, String.class, "regionText", false, "REGION_TEXT");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public SegmentationFormRegionDao(DaoConfig config) {
        super(config);
    }

    public SegmentationFormRegionDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; this DAO neither stores it nor hands it to
        // entities.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because SID is UNIQUE, the entity's update by SID changes at most one row. CREATED_AT is
        // NOT NULL, which is why createdAt is bound and read below without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"SEGMENTATION_FORM_REGION\" (" +
                "\"SEGMENTATION_FORM_ID\" INTEGER," + // 0: segmentation_form_id
                "\"REGION_TEXT\" TEXT," + // 1: regionText
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEGMENTATION_FORM_REGION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SegmentationFormRegion entity) {
        // Without the clear, a field that is null on this entity would keep the value bound for
        // the previous entity, because null fields are skipped below rather than bound as NULL.
        stmt.clearBindings();

        Long segmentation_form_id = entity.getSegmentation_form_id();
        if (segmentation_form_id != null) {
            stmt.bindLong(1, segmentation_form_id);
        }

        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(2, regionText);
        }

        Long id = entity.getId();
        // A null id stays NULL in the statement so that AUTOINCREMENT picks the key on insert.
        if (id != null) {
            stmt.bindLong(3, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(4, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // createdAt must be set before a save, since getTime() is called on it directly.
        stmt.bindLong(6, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SegmentationFormRegion entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement; both must change
        // together if the columns change.
        stmt.clearBindings();

        Long segmentation_form_id = entity.getSegmentation_form_id();
        if (segmentation_form_id != null) {
            stmt.bindLong(1, segmentation_form_id);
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
        // offset is where this entity's columns start in the cursor, so the key is column offset +
        // 2; NULL gives a null key.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public SegmentationFormRegion readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so SQL NULL becomes null instead of 0 or false;
        // createdAt is read unchecked because its column is NOT NULL.
        SegmentationFormRegion entity = new SegmentationFormRegion(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // segmentation_form_id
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
    public void readEntity(Cursor cursor, SegmentationFormRegion entity, int offset) {
        // Uses the same column positions as the constructor-based readEntity, so the two must
        // change in step.
        entity.setSegmentation_form_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRegionText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(SegmentationFormRegion entity, long rowId) {
        // The row id SQLite returns equals _id for this INTEGER PRIMARY KEY table, so after this
        // hasKey is true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SegmentationFormRegion entity) {
        // A null entity gives a null key instead of an exception, and so does an entity that has
        // not yet been inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SegmentationFormRegion entity) {
        // True once an id has been set, either after insert or when the entity was read from a
        // row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
