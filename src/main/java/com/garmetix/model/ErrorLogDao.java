/*
 * A greenDAO data access object that maps ErrorLog objects to rows of the ERROR_LOG table. Each
 * Property's ordinal fixes three positions at once: the column's place in createTable, its bind
 * index minus one in bindValues, and its cursor offset in readEntity. createTable and dropTable
 * issue the table's DDL. The two bindValues overloads write an entity into a statement, and the
 * readEntity methods rebuild one from a cursor. The key is the "_id" column at ordinal 3, filled
 * from the row id after an insert. Booleans are stored as 0 or 1 and dates as epoch milliseconds.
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
 * DAO for table "ERROR_LOG".
 */
public class ErrorLogDao extends AbstractDao<ErrorLog, Long> {

    /**
     * This is the same string EntityMap uses as the key for ErrorLog.
     */
    public static final String TABLENAME = "ERROR_LOG";

    /**
     * Properties of entity ErrorLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the ordinal. Reordering a property means changing the
         * DDL column order, both bindValues overloads and both readEntity methods together.
         */
        public final static Property Subject = new Property(0, String.class, "subject", false, "SUBJECT");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property IsRead = new Property(2, Boolean.class, "isRead", false, "IS_READ");
        /**
         * Id is the only property whose primary-key flag is true, and it sits at ordinal 3 rather
         * than 0. Key reads therefore use offset + 3.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        /**
         * The SID column is UNIQUE, so inserting a second row with the same non-null SID fails.
         * SQLite still allows many rows whose SID is NULL.
         */
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public ErrorLogDao(DaoConfig config) {
        super(config);
    }

    public ErrorLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS "ERROR_LOG",
        // so running it again on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ERROR_LOG\" (" + //
                "\"SUBJECT\" TEXT," + // 0: subject
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"IS_READ\" INTEGER," + // 2: isRead
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ERROR_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ErrorLog entity) {
        // The bindings are cleared first so that a reused compiled statement keeps no values from
        // the previous entity. Each null field below is then skipped, which leaves its parameter
        // as SQL NULL.
        stmt.clearBindings();

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(1, subject);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // Boolean true binds 1 and false binds 0. readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(3, isRead ? 1L : 0L);
        }

        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound lets SQLite assign the next AUTOINCREMENT value, which
            // updateKeyAfterInsert then copies into the entity.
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

            // createdAt is bound with no null check, as milliseconds since the epoch; for example,
            // a Date of 1000 ms binds 1000. This matches the NOT NULL CREATED_AT column.
            stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ErrorLog entity) {
        // This overload must keep exactly the same indexes and null handling as the
        // DatabaseStatement version above, because both write the same row layout.
        stmt.clearBindings();

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(1, subject);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(3, isRead ? 1L : 0L);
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
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor. The key is read three
        // columns past that offset because id is ordinal 3.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public ErrorLog readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinal order, and each nullable column is checked with
        // isNull first. For example, an IS_READ value of 1 becomes Boolean.TRUE and a NULL becomes
        // null.
        ErrorLog entity = new ErrorLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // subject
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isRead
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ErrorLog entity, int offset) {
        // This overload refills an existing instance instead of allocating a new one, using the
        // same offsets as the constructor-based version.
        entity.setSubject(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsRead(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ErrorLog entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's rowId is the "_id" value, so storing it here
        // keeps the entity matched to its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ErrorLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ErrorLog entity) {
        // This becomes true once the caller sets an id, or after an insert when
        // updateKeyAfterInsert has stored the row id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity in place rather than treating
        // them as insert-only.
        return true;
    }
    
}
