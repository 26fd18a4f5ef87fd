/*
 * Maps RequestLog objects to REQUEST_LOG rows for greenDAO. createTable and dropTable manage the
 * schema, the two bindValues overloads write an entity into statement slots, and readKey and the
 * two readEntity overloads turn cursor rows back into objects. All of them share one column
 * layout: the Properties ordinal, the position in createTable, the bind index minus one and the
 * cursor offset must stay in step, with _id first. After an insert, greenDAO passes the new row id
 * to updateKeyAfterInsert, which writes it into the entity.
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
 * DAO for table "REQUEST_LOG": maps RequestLog entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class RequestLogDao extends AbstractDao<RequestLog, Long> {

    public static final String TABLENAME = "REQUEST_LOG";

    /**
     * Properties of entity RequestLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * Id at ordinal 0 is read at offset + 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Request = new Property(2, String.class, "request", false, "REQUEST");
        public final static Property Before_sid = new Property(3, String.class, "before_sid", false, "BEFORE_SID");
        public final static Property After_sid = new Property(4, String.class, "after_sid", false, "AFTER_SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
    }

    public RequestLogDao(DaoConfig config) {
        super(config);
    }
    
    public RequestLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it,
        // creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REQUEST_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"REQUEST\" TEXT," + // 2: request
                "\"BEFORE_SID\" TEXT," + // 3: before_sid
                "\"AFTER_SID\" TEXT," + // 4: after_sid
                "\"CREATED_AT\" INTEGER);"); // 5: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUEST_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RequestLog entity) {
        // The compiled statement may be reused for the next entity, so clearing first makes every
        // skipped null field bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 as NULL, and SQLite then assigns the next AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String request = entity.getRequest();
        if (request != null) {
            stmt.bindString(3, request);
        }
 
        String before_sid = entity.getBefore_sid();
        if (before_sid != null) {
            stmt.bindString(4, before_sid);
        }
 
        String after_sid = entity.getAfter_sid();
        if (after_sid != null) {
            stmt.bindString(5, after_sid);
        }
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Dates are bound as epoch milliseconds, so a Date of 1000 ms is stored as 1000.
            stmt.bindLong(6, createdAt.getTime());
        }
    }

    /**
     * Makes the same bindings as the overload above, but for Android's own statement type; the two
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RequestLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String request = entity.getRequest();
        if (request != null) {
            stmt.bindString(3, request);
        }
 
        String before_sid = entity.getBefore_sid();
        if (before_sid != null) {
            stmt.bindString(4, before_sid);
        }
 
        String after_sid = entity.getAfter_sid();
        if (after_sid != null) {
            stmt.bindString(5, after_sid);
        }
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(6, createdAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the key
        // is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RequestLog readEntity(Cursor cursor, int offset) {
        RequestLog entity = new RequestLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // request
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // before_sid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // after_sid
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // createdAt
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place instead of building a new one; a NULL column sets its
     * field to null.
     */
    @Override
    public void readEntity(Cursor cursor, RequestLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRequest(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBefore_sid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAfter_sid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedAt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RequestLog entity, long rowId) {
        // rowId is the key SQLite gave the inserted row; for example, 7 becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RequestLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RequestLog entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write values such as the newly assigned key back into
        // entities of this type.
        return true;
    }

}
