/*
 * Maps ContactAbsence objects to and from rows of the CONTACT_ABSENCE SQLite table for greenDAO's
 * AbstractDao, keyed by the Long in the "_id" column. The Properties ordinals fix the column
 * order. createTable declares the columns in that order, bindValues fills statement parameters 1
 * to 9 from it, and both readEntity overloads read cursor columns offset+0 to offset+8 in it, so
 * all of them must change together. Dates are stored as epoch milliseconds in INTEGER columns.
 * When built with a DaoSession, the session is kept and handed to each entity passed to
 * attachEntity.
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
 * DAO for table "CONTACT_ABSENCE": maps ContactAbsence entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class ContactAbsenceDao extends AbstractDao<ContactAbsence, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "CONTACT_ABSENCE";

    /**
     * Properties of entity ContactAbsence.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal. It is also its cursor column
         * relative to offset, and plus one it is its bind parameter index. The fourth argument
         * marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property To_date = new Property(1, java.util.Date.class, "to_date", false, "TO_DATE");
        public final static Property Contact_id = new Property(2, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Customer_id = new Property(3, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Reason_id = new Property(4, Long.class, "reason_id", false, "REASON_ID");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        /**
         * SID is a separate nullable number declared UNIQUE. Two rows with the same non-null SID
         * make an insert fail, while SQLite allows any number of NULL SIDs.
         */
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        /**
         * CreatedAt and UpdatedAt are the only columns declared NOT NULL, which is why bindValues
         * binds them without a null check.
         */
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; it stays null with the one-argument constructor,
     * and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;

    public ContactAbsenceDao(DaoConfig config) {
        super(config);
    }
    
    public ContactAbsenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CONTACT_ABSENCE"
        // (...), so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the _id values of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_ABSENCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TO_DATE\" INTEGER," + // 1: to_date
                "\"CONTACT_ID\" INTEGER," + // 2: contact_id
                "\"CUSTOMER_ID\" INTEGER," + // 3: customer_id
                "\"REASON_ID\" INTEGER," + // 4: reason_id
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL );"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_ABSENCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactAbsence entity) {
        // Null fields skip their bind below, so clearing first makes them NULL. Without it, a
        // reused statement would keep the previous entity's value in that parameter.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date to_date = entity.getTo_date();
        if (to_date != null) {
            // getTime() gives epoch milliseconds, and readEntity rebuilds the Date from the same
            // number, so the round trip keeps millisecond precision.
            stmt.bindLong(2, to_date.getTime());
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(3, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(4, customer_id);
        }
 
        Long reason_id = entity.getReason_id();
        if (reason_id != null) {
            stmt.bindLong(5, reason_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        // createdAt and updatedAt must be set before the entity is bound, otherwise getTime()
        // throws NullPointerException; this matches their NOT NULL columns.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        stmt.bindLong(9, entity.getUpdatedAt().getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactAbsence entity) {
        // Same binding as the DatabaseStatement overload above, for Android's own SQLiteStatement;
        // a change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date to_date = entity.getTo_date();
        if (to_date != null) {
            stmt.bindLong(2, to_date.getTime());
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(3, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(4, customer_id);
        }
 
        Long reason_id = entity.getReason_id();
        if (reason_id != null) {
            stmt.bindLong(5, reason_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        stmt.bindLong(9, entity.getUpdatedAt().getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0 because "_id" is the first property.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactAbsence readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+8, where offset is the cursor position
        // of this entity's first column. createdAt and updatedAt are read without an isNull check
        // because their columns are NOT NULL.
        ContactAbsence entity = new ContactAbsence( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // to_date
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contact_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // customer_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // reason_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactAbsence entity, int offset) {
        // Overwrites every field of an existing entity in place, id included, using the same
        // column positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTo_date(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setContact_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCustomer_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setReason_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactAbsence entity, long rowId) {
        // After an insert the base class passes SQLite's row id, which for an INTEGER PRIMARY KEY
        // column is the _id value itself, so the entity receives its new key here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactAbsence entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactAbsence entity) {
        // Unlike getKey, a null entity here throws NullPointerException; the result is false
        // whenever the local id is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates and refreshes on entities of this type.
        return true;
    }

    @Override
    protected final void attachEntity(ContactAbsence entity) {
        // Gives the entity this DAO's session, which is null if the one-argument constructor was
        // used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
