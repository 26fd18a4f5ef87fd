/*
 * Maps VisitTaskGoal entities to rows of the VISIT_TASK_GOAL SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when it creates, writes, reads and keys entities. One
 * column order runs through the whole class: the Properties ordinals 0–7, the CREATE TABLE column
 * list, the bind indexes 1–8 (ordinal plus one) and the cursor offsets. The primary key "_id" is
 * the fourth column (ordinal 3), not the first. After an insert, updateKeyAfterInsert copies the
 * new row id back into the entity.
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
 * DAO for table "VISIT_TASK_GOAL".
*/
public class VisitTaskGoalDao extends AbstractDao<VisitTaskGoal, Long> {

    public static final String TABLENAME = "VISIT_TASK_GOAL";

    /**
     * Properties of entity VisitTaskGoal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give each column's position. Bind index is ordinal + 1 and cursor offset is
         * ordinal, so reordering here without changing createTable, bindValues and readEntity
         * misaligns every column.
         */
        public final static Property Visit_id = new Property(0, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Task_id = new Property(1, Long.class, "task_id", false, "TASK_ID");
        public final static Property Goal_id = new Property(2, Long.class, "goal_id", false, "GOAL_ID");
        /**
         * The only property flagged as primary key; it maps to the "_id" column rather than "ID".
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        /**
         * SID is declared UNIQUE in createTable, so two rows cannot share a non-null SID.
         */
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        /**
         * CREATED_AT is NOT NULL in the table, and both bindValues and readEntity treat it as
         * always present.
         */
        public final static Property CreatedAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public VisitTaskGoalDao(DaoConfig config) {
        super(config);
    }
    
    public VisitTaskGoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, "IF NOT EXISTS " is inserted so an existing table is left alone
        // instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is INTEGER PRIMARY KEY, SQLite makes it an alias of the rowid, and
        // AUTOINCREMENT keeps ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT_TASK_GOAL\" (" + //
                "\"VISIT_ID\" INTEGER," + // 0: visit_id
                "\"TASK_ID\" INTEGER," + // 1: task_id
                "\"GOAL_ID\" INTEGER," + // 2: goal_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT_TASK_GOAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitTaskGoal entity) {
        // Null fields are skipped rather than bound, so clearing first is what leaves them NULL.
        // Without it a reused statement would keep the previous entity's value in those slots.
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
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0 in the INTEGER column.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        // createdAt is bound without a null check, so an entity with a null createdAt throws
        // NullPointerException here.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitTaskGoal entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // must stay identical.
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
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(5, valid ? 1L: 0L);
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
        // The key sits at offset + 3; with offset 0 that is column 3, "_id". A NULL key reads as
        // null rather than 0.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    
    
    /** @inheritdoc */
    @Override
    public VisitTaskGoal readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Valid is read with getShort and any nonzero value becomes
        // true. createdAt has no isNull check, relying on the NOT NULL column.
        VisitTaskGoal entity = new VisitTaskGoal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // visit_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // task_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // goal_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VisitTaskGoal entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructor path above.
        entity.setVisit_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTask_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoal_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VisitTaskGoal entity, long rowId) {
        // The row id SQLite returns becomes the entity's id, since "_id" is the rowid alias.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VisitTaskGoal entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VisitTaskGoal entity) {
        // Unlike getKey, a null entity here throws NullPointerException; a null id means the
        // entity has not been inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity type.
        return true;
    }
    
}
