/*
 * Maps RetailCustomer objects to RETAIL_CUSTOMER rows for greenDAO, following the same pattern as
 * the other DAOs. The columns are written by the two bindValues overloads and read back by readKey
 * and the two readEntity overloads. The name and number columns come first, and the key column _id
 * sits at position 4, so the key is bound at index 5 and read at offset + 4. The valid flag is
 * stored as 1 or 0, dates as epoch milliseconds, and SID is unique across rows. CREATED_AT is the
 * only value the binders require: it is bound without a null check.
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
 * DAO for table "RETAIL_CUSTOMER" (entity {@link RetailCustomer}):
 * end customers named on retail orders.
 */
public class RetailCustomerDao extends AbstractDao<RetailCustomer, Long> {

    public static final String TABLENAME = "RETAIL_CUSTOMER";

    /**
     * Properties of entity RetailCustomer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the createTable column order; because Id is ordinal 4, every key read
         * and bind uses offset + 4 or index 5.
         */
        public final static Property FirstName = new Property(0, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(1, String.class, "lastName", false, "LAST_NAME");
        public final static Property MobileNumber = new Property(2, String.class, "mobileNumber", false, "MOBILE_NUMBER");
        public final static Property PhoneNumber = new Property(3, String.class, "PhoneNumber", false, "PHONE_NUMBER");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public RetailCustomerDao(DaoConfig config) {
        super(config);
    }
    
    public RetailCustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite rejects a second row with an SID that is already stored because of UNIQUE, and
        // rejects a row without CREATED_AT because of NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RETAIL_CUSTOMER\" (" + //
                "\"FIRST_NAME\" TEXT," + // 0: firstName
                "\"LAST_NAME\" TEXT," + // 1: lastName
                "\"MOBILE_NUMBER\" TEXT," + // 2: mobileNumber
                "\"PHONE_NUMBER\" TEXT," + // 3: PhoneNumber
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RETAIL_CUSTOMER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RetailCustomer entity) {
        // The statement may be reused for the next customer, so bindings are cleared first; any
        // field skipped below then binds as NULL.
        stmt.clearBindings();
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(1, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(2, lastName);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(3, mobileNumber);
        }
 
        String PhoneNumber = entity.getPhoneNumber();
        if (PhoneNumber != null) {
            stmt.bindString(4, PhoneNumber);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // The id goes in slot 5 because _id is the fifth column; when it is null the slot
            // stays NULL and SQLite assigns the key.
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // A Boolean is stored as 1 or 0, and a null leaves the column NULL, so true, false and
            // unset all survive a round trip.
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        // Bound without a check to match the NOT NULL column; a null createdAt throws
        // NullPointerException here, before anything is written.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    /**
     * Makes the same bindings for Android's own statement type; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RetailCustomer entity) {
        stmt.clearBindings();
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(1, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(2, lastName);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(3, mobileNumber);
        }
 
        String PhoneNumber = entity.getPhoneNumber();
        if (PhoneNumber != null) {
            stmt.bindString(4, PhoneNumber);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key lives at offset + 4, so with offset 0 it is read from column 4.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public RetailCustomer readEntity(Cursor cursor, int offset) {
        // Stored flags are read back with getShort != 0, so 1 gives true, 0 gives false and NULL
        // gives null; createdAt has no null check because its column is NOT NULL.
        RetailCustomer entity = new RetailCustomer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // firstName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lastName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobileNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // PhoneNumber
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RetailCustomer entity, int offset) {
        // Overwrites every field of an existing object from the row, in the same column order as
        // the constructor call above.
        entity.setFirstName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLastName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobileNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RetailCustomer entity, long rowId) {
        // The rowId from the insert becomes the local id; an insert returning 12 sets id to 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RetailCustomer entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RetailCustomer entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the assigned key back into RetailCustomer objects.
        return true;
    }
    
}
