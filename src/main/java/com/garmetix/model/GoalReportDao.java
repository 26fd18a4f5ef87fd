/*
 * greenDAO data-access object that maps GoalReport to the GOAL_REPORT table. Properties assigns
 * each field an ordinal, and that ordinal ties three things together: the column's position in
 * createTable, its bind index (ordinal + 1) in bindValues, and its cursor position (offset +
 * ordinal) in readEntity and readKey. After an insert, updateKeyAfterInsert writes the generated
 * row id back into the entity. Adding or reordering a column therefore needs matching changes in
 * Properties, createTable, both bindValues methods, both readEntity methods and GoalReport's full
 * constructor.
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
 * DAO for table "GOAL_REPORT".
 */
public class GoalReportDao extends AbstractDao<GoalReport, Long> {

    public static final String TABLENAME = "GOAL_REPORT";

    /**
     * Properties of entity GoalReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. The third is the property name, which GoalReport also
         * uses as its JSON key, and the last is the SQL column name.
         */
        public final static Property Visit_id = new Property(0, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Task_id = new Property(1, Long.class, "task_id", false, "TASK_ID");
        public final static Property Goal_id = new Property(2, Long.class, "goal_id", false, "GOAL_ID");
        public final static Property Contact_id = new Property(3, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Customer_id = new Property(4, Long.class, "customer_id", false, "CUSTOMER_ID");
        /**
         * Id is the only property flagged as primary key. It maps to the column _id, not ID.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        /**
         * A plain property here, but createTable declares the SID column UNIQUE, so two rows
         * cannot share a non-null SID.
         */
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public GoalReportDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same setup as the config-only constructor, but also hands the DaoSession to greenDAO's
     * AbstractDao.
     */
    public GoalReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, which does nothing
        // when the table is already there. With false, the statement fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds and VALID as INTEGER 0 or 1. CREATED_AT is the
        // only NOT NULL column, which is why it is bound and read without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"GOAL_REPORT\" (" + //
                "\"VISIT_ID\" INTEGER," + // 0: visit_id
                "\"TASK_ID\" INTEGER," + // 1: task_id
                "\"GOAL_ID\" INTEGER," + // 2: goal_id
                "\"CONTACT_ID\" INTEGER," + // 3: contact_id
                "\"CUSTOMER_ID\" INTEGER," + // 4: customer_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOAL_REPORT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GoalReport entity) {
        // Clearing first stops values bound for a previous entity on the same statement from
        // carrying over. After that, a null field is simply left unbound, which SQLite reads as
        // NULL.
        stmt.clearBindings();
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(1, visit_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(2, task_id);
        }
 
        Long goal_id = entity.getGoal_id();
        if (goal_id != null) {
            stmt.bindLong(3, goal_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(4, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(5, customer_id);
        }
 
        // A non-null id is bound so the row keeps that key. A null id leaves _id unbound, so
        // AUTOINCREMENT assigns one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // True becomes 1 and false becomes 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
        // Bound unconditionally to match the NOT NULL column, so a GoalReport whose createdAt is
        // null throws NullPointerException here.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GoalReport entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; the
        // two bodies must stay identical.
        stmt.clearBindings();
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(1, visit_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(2, task_id);
        }
 
        Long goal_id = entity.getGoal_id();
        if (goal_id != null) {
            stmt.bindLong(3, goal_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(4, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(5, customer_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset+5, the Id ordinal. The offset lets this entity's columns start
        // anywhere in a wider cursor row.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    
    
    /** @inheritdoc */
    @Override
    public GoalReport readEntity(Cursor cursor, int offset) {
        // Columns pass to the ten-argument constructor by position. A NULL column becomes a null
        // field, except createdAt, which is read without a check. For example, VALID 0 gives
        // false, 1 gives true and NULL gives null.
        GoalReport entity = new GoalReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // visit_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // task_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // goal_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // contact_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // customer_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // valid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoalReport entity, int offset) {
        // Refills an existing object in place, using the same column-to-field mapping as the
        // constructor path above.
        entity.setVisit_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTask_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoal_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContact_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCustomer_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        // Read without an isNull check, relying on the NOT NULL constraint on CREATED_AT.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GoalReport entity, long rowId) {
        // Copies the SQLite row id into the entity. For an INTEGER PRIMARY KEY column, the row id
        // is the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GoalReport entity) {
        // Returns null for a null entity, whereas hasKey reads the id directly and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GoalReport entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations for this entity type.
        return true;
    }
    
}
