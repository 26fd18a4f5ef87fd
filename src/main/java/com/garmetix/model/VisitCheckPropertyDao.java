/*
 * Maps VisitCheckProperty objects to rows of the VISIT_CHECK_PROPERTY table for greenDAO's
 * AbstractDao. It creates and drops the table, binds an entity's fields into a prepared statement,
 * and rebuilds entities from cursor rows. All of these rely on one fixed column order, given by
 * the ordinals in Properties. The primary key is the "_id" column at ordinal 7. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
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
 * DAO for table "VISIT_CHECK_PROPERTY".
*/
public class VisitCheckPropertyDao extends AbstractDao<VisitCheckProperty, Long> {

    public static final String TABLENAME = "VISIT_CHECK_PROPERTY";

    /**
     * Properties of entity VisitCheckProperty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. It must match the column order in
         * createTable, the bind index in bindValues (ordinal + 1) and the cursor index in
         * readEntity (offset + ordinal), so a change to one means changing all four.
         */
        public final static Property InClickTime = new Property(0, Long.class, "inClickTime", false, "IN_CLICK_TIME");
        public final static Property InSubmitTime = new Property(1, Long.class, "inSubmitTime", false, "IN_SUBMIT_TIME");
        public final static Property OutClickTime = new Property(2, Long.class, "outClickTime", false, "OUT_CLICK_TIME");
        public final static Property OutSubmitTime = new Property(3, Long.class, "outSubmitTime", false, "OUT_SUBMIT_TIME");
        public final static Property BootCountStart = new Property(4, Long.class, "bootCountStart", false, "BOOT_COUNT_START");
        public final static Property BootCountEnd = new Property(5, Long.class, "bootCountEnd", false, "BOOT_COUNT_END");
        public final static Property VisitId = new Property(6, Long.class, "visitId", false, "VISIT_ID");
        /**
         * This is the only property flagged as primary key, mapped to "_id". Because it sits at
         * ordinal 7 rather than 0, readKey reads offset + 7.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(8, Boolean.class, "valid", false, "VALID");
        /**
         * Dates are stored as INTEGER milliseconds from Date.getTime() and read back with new
         * Date(long).
         */
        public final static Property CreatedAt = new Property(9, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(10, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public VisitCheckPropertyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant links this DAO to a DaoSession; the single-argument form passes only the
     * config to AbstractDao.
     */
    public VisitCheckPropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table is not an error. With false,
        // SQLite rejects the CREATE when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT is the only NOT NULL column. AUTOINCREMENT on _id makes SQLite assign
        // increasing ids that are not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT_CHECK_PROPERTY\" (" +
                "\"IN_CLICK_TIME\" INTEGER," + // 0: inClickTime
                "\"IN_SUBMIT_TIME\" INTEGER," + // 1: inSubmitTime
                "\"OUT_CLICK_TIME\" INTEGER," + // 2: outClickTime
                "\"OUT_SUBMIT_TIME\" INTEGER," + // 3: outSubmitTime
                "\"BOOT_COUNT_START\" INTEGER," + // 4: bootCountStart
                "\"BOOT_COUNT_END\" INTEGER," + // 5: bootCountEnd
                "\"VISIT_ID\" INTEGER," + // 6: visitId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 7: id
                "\"VALID\" INTEGER," + // 8: valid
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 9: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 10: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT_CHECK_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitCheckProperty entity) {
        // Null fields are skipped rather than bound. Clearing first makes those parameters NULL
        // instead of keeping a value from a previous entity when the statement is reused.
        stmt.clearBindings();
 
        Long inClickTime = entity.getInClickTime();
        if (inClickTime != null) {
            // SQLite parameters are 1-based, so inClickTime at ordinal 0 binds at index 1.
            stmt.bindLong(1, inClickTime);
        }
 
        Long inSubmitTime = entity.getInSubmitTime();
        if (inSubmitTime != null) {
            stmt.bindLong(2, inSubmitTime);
        }
 
        Long outClickTime = entity.getOutClickTime();
        if (outClickTime != null) {
            stmt.bindLong(3, outClickTime);
        }
 
        Long outSubmitTime = entity.getOutSubmitTime();
        if (outSubmitTime != null) {
            stmt.bindLong(4, outSubmitTime);
        }
 
        Long bootCountStart = entity.getBootCountStart();
        if (bootCountStart != null) {
            stmt.bindLong(5, bootCountStart);
        }
 
        Long bootCountEnd = entity.getBootCountEnd();
        if (bootCountEnd != null) {
            stmt.bindLong(6, bootCountEnd);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(7, visitId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound (NULL), so SQLite assigns a new id on insert.
            stmt.bindLong(8, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; a null stays NULL, so the column holds three states.
            stmt.bindLong(9, valid ? 1L: 0L);
        }
        // createdAt is bound without a null check, matching the NOT NULL column. An entity with a
        // null createdAt throws NullPointerException here.
        stmt.bindLong(10, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitCheckProperty entity) {
        // Same binding as the DatabaseStatement version but for Android's SQLiteStatement. Both
        // bodies must stay in step.
        stmt.clearBindings();
 
        Long inClickTime = entity.getInClickTime();
        if (inClickTime != null) {
            stmt.bindLong(1, inClickTime);
        }
 
        Long inSubmitTime = entity.getInSubmitTime();
        if (inSubmitTime != null) {
            stmt.bindLong(2, inSubmitTime);
        }
 
        Long outClickTime = entity.getOutClickTime();
        if (outClickTime != null) {
            stmt.bindLong(3, outClickTime);
        }
 
        Long outSubmitTime = entity.getOutSubmitTime();
        if (outSubmitTime != null) {
            stmt.bindLong(4, outSubmitTime);
        }
 
        Long bootCountStart = entity.getBootCountStart();
        if (bootCountStart != null) {
            stmt.bindLong(5, bootCountStart);
        }
 
        Long bootCountEnd = entity.getBootCountEnd();
        if (bootCountEnd != null) {
            stmt.bindLong(6, bootCountEnd);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(7, visitId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(9, valid ? 1L: 0L);
        }
        stmt.bindLong(10, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. For example, with offset
        // 3 the key is read from column 10.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public VisitCheckProperty readEntity(Cursor cursor, int offset) {
        // Arguments must follow the entity constructor's parameter order. For valid, a stored 0
        // reads back as false, any nonzero value as true, and NULL as null.
        VisitCheckProperty entity = new VisitCheckProperty(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // inClickTime
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // inSubmitTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outClickTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // outSubmitTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // bootCountStart
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // bootCountEnd
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // visitId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // valid
            new java.util.Date(cursor.getLong(offset + 9)), // createdAt
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VisitCheckProperty entity, int offset) {
        // Overwrites every field of an existing entity in place rather than creating a new one,
        // using the same column offsets as the constructor form.
        entity.setInClickTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInSubmitTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutClickTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOutSubmitTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBootCountStart(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBootCountEnd(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setVisitId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setValid(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 9)));
        entity.setUpdatedAt(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VisitCheckProperty entity, long rowId) {
        // The rowid from the insert is written into the entity so later update, delete and refresh
        // calls can find its row. For an INTEGER PRIMARY KEY column, the rowid is the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VisitCheckProperty entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(VisitCheckProperty entity) {
        // Unlike getKey there is no null check, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update operations be used for this entity type.
        return true;
    }
    
}
