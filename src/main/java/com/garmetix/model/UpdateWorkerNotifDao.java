/*
 * Maps UpdateWorkerNotif objects to rows of the WORKER table for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's five fields into
 * statement slots 1 to 5 in column order, and the readEntity overloads build or refill an entity
 * from a cursor starting at a column offset. After an insert, greenDAO passes the new row id to
 * updateKeyAfterInsert, which stores it on the entity so later updates and deletes find the row.
 * Property ordinals, CREATE TABLE column order, bind indexes (ordinal + 1) and cursor offsets must
 * stay aligned, so a change to one means changing all four.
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
 * DAO for table "WORKER": maps UpdateWorkerNotif entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class UpdateWorkerNotifDao extends AbstractDao<UpdateWorkerNotif, Long> {

    /**
     * Unquoted form of the name that createTable and dropTable quote; both must name the same
     * table.
     */
    public static final String TABLENAME = "WORKER";

    /**
     * Properties of entity UpdateWorkerNotif.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position that readEntity adds to its cursor offset; the
         * bind index is that position plus one, so Id binds to slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TableName = new Property(1, String.class, "tableName", false, "TABLE_NAME");
        public final static Property PropertyId = new Property(2, Long.class, "propertyId", false, "PROPERTY_ID");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property CreatedAt = new Property(4, Long.class, "createdAt", false, "CREATED_AT");
    }

    public UpdateWorkerNotifDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session only goes to the superclass here, because UpdateWorkerNotif has no session hook
     * and attachEntity is not overridden.
     */
    public UpdateWorkerNotifDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused after rows are deleted;
        // every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TABLE_NAME\" TEXT," + // 1: tableName
                "\"PROPERTY_ID\" INTEGER," + // 2: propertyId
                "\"STATUS\" TEXT," + // 3: status
                "\"CREATED_AT\" INTEGER);"); // 4: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpdateWorkerNotif entity) {
        // Statements are reused across entities, and a null field leaves its slot unbound, so
        // without clearing, a previous entity's value would be written into that column.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so on insert SQLite assigns the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(2, tableName);
        }
 
        Long propertyId = entity.getPropertyId();
        if (propertyId != null) {
            stmt.bindLong(3, propertyId);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        // createdAt is stored exactly as held, in epoch milliseconds, with no conversion.
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(5, createdAt);
        }
    }

    /**
     * Same binding for the Android SQLiteStatement path; both overloads must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UpdateWorkerNotif entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(2, tableName);
        }
 
        Long propertyId = entity.getPropertyId();
        if (propertyId != null) {
            stmt.bindLong(3, propertyId);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(5, createdAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UpdateWorkerNotif readEntity(Cursor cursor, int offset) {
        // The offset lets these columns sit after other columns in a joined cursor; each NULL
        // column becomes a null field.
        UpdateWorkerNotif entity = new UpdateWorkerNotif( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tableName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // propertyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // createdAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UpdateWorkerNotif entity, int offset) {
        // Refills an existing instance in place, as a refresh does, instead of building a new
        // object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTableName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPropertyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UpdateWorkerNotif entity, long rowId) {
        // For example, inserting an entity whose id is null yields rowId 7, and the entity's id
        // becomes 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UpdateWorkerNotif entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UpdateWorkerNotif entity) {
        // True only once an id was set by the caller or assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill existing instances through the three-argument
        // readEntity.
        return true;
    }

}
