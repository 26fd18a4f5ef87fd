/*
 * Maps Ticket objects to and from the TICKET table for greenDAO. Properties gives each field an
 * ordinal that is also its column position: createTable declares the columns in that order,
 * bindValues writes field n to parameter n+1, and readEntity reads it from cursor offset+n. The
 * local id in position 5 is the primary key; it is filled from the SQLite row id after an insert
 * and is what getKey and hasKey report. Adding, removing or reordering a column therefore needs
 * matching edits in Properties, createTable, both bindValues overloads, readKey and both
 * readEntity methods.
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
 * DAO for table "TICKET".
*/
public class TicketDao extends AbstractDao<Ticket, Long> {

    public static final String TABLENAME = "TICKET";

    /**
     * Properties of entity Ticket.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TicketNumber = new Property(0, String.class, "ticketNumber", false, "TICKET_NUMBER");
        public final static Property ErrorTxt = new Property(1, String.class, "errorTxt", false, "ERROR_TXT");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Status = new Property(3, String.class, "Status", false, "STATUS");
        public final static Property BackUpAddress = new Property(4, String.class, "BackUpAddress", false, "BACK_UP_ADDRESS");
        /**
         * Only Id is flagged as primary key; it maps to SQLite's _id column.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        /**
         * SID is a separate identifier with its own UNIQUE column and is not the DAO key.
         */
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public TicketDao(DaoConfig config) {
        super(config);
    }
    
    public TicketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so calling it when the
        // table already exists does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when it is left NULL;
        // CREATED_AT is the only NOT NULL column, and booleans and dates are stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"TICKET\" (" + //
                "\"TICKET_NUMBER\" TEXT," + // 0: ticketNumber
                "\"ERROR_TXT\" TEXT," + // 1: errorTxt
                "\"TITLE\" TEXT," + // 2: title
                "\"STATUS\" TEXT," + // 3: Status
                "\"BACK_UP_ADDRESS\" TEXT," + // 4: BackUpAddress
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists the statement reads DROP TABLE IF EXISTS, so no error is raised when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TICKET\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Ticket entity) {
        // Clearing first matters because a reused statement would otherwise keep the previous
        // entity's value wherever this entity has null; parameters left unbound are written as
        // NULL.
        stmt.clearBindings();
 
        String ticketNumber = entity.getTicketNumber();
        if (ticketNumber != null) {
            stmt.bindString(1, ticketNumber);
        }
 
        String errorTxt = entity.getErrorTxt();
        if (errorTxt != null) {
            stmt.bindString(2, errorTxt);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(4, Status);
        }
 
        String BackUpAddress = entity.getBackUpAddress();
        if (BackUpAddress != null) {
            stmt.bindString(5, BackUpAddress);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the insert writes NULL to _id and SQLite assigns the
            // next row id.
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            // Parameter indexes are one more than the property ordinal: SID has ordinal 7 and is
            // bound at index 8.
            stmt.bindLong(8, SID);
        }
        // createdAt is bound without a null check to fit the NOT NULL column, so a null createdAt
        // throws NullPointerException here.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Dates are stored as milliseconds since the epoch.
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Ticket entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on a raw Android
        // SQLiteStatement; the two overloads must stay identical.
        stmt.clearBindings();
 
        String ticketNumber = entity.getTicketNumber();
        if (ticketNumber != null) {
            stmt.bindString(1, ticketNumber);
        }
 
        String errorTxt = entity.getErrorTxt();
        if (errorTxt != null) {
            stmt.bindString(2, errorTxt);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(4, Status);
        }
 
        String BackUpAddress = entity.getBackUpAddress();
        if (BackUpAddress != null) {
            stmt.bindString(5, BackUpAddress);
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
        // The key is read from position 5 counted from offset, so a query that puts other columns
        // first passes their count as offset.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public Ticket readEntity(Cursor cursor, int offset) {
        // Columns are read in ordinal order and NULL becomes a null field, except createdAt, which
        // is always turned into a Date; valid is read as a short and is true for any non-zero
        // value.
        Ticket entity = new Ticket( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ticketNumber
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // errorTxt
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // BackUpAddress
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
    public void readEntity(Cursor cursor, Ticket entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setTicketNumber(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setErrorTxt(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBackUpAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Ticket entity, long rowId) {
        // After an insert, the SQLite row id becomes the entity's id, which for an INTEGER PRIMARY
        // KEY column is the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Ticket entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Ticket entity) {
        // Unlike getKey, this does not accept null; an entity counts as stored once it has an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill existing Ticket instances through the in-place
        // readEntity.
        return true;
    }
    
}
