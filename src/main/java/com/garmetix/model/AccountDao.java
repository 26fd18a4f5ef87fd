/*
 * Maps Account entities to rows of the ACCOUNT table for greenDAO and back. The Properties
 * ordinals fix one column order that createTable, both bindValues methods and both readEntity
 * methods share: a property's ordinal is its cursor offset, and its statement index is that
 * ordinal plus one. After an insert the entity gets the row id SQLite assigned, and attached
 * entities receive this DAO's session so they can resolve their relations.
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
 * DAO for table "ACCOUNT": maps Account entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal; it must match the column position in createTable, the
         * bind index minus one and the cursor offset read below, so adding or moving a property
         * means changing all of them together.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property ShippingAddress = new Property(1, Long.class, "shippingAddress", false, "SHIPPING_ADDRESS");
        public final static Property BillingAddress = new Property(2, Long.class, "billingAddress", false, "BILLING_ADDRESS");
        /**
         * Id is the primary key column "_id", the fourth column, which is why readKey reads offset
         * 3.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        /**
         * SID holds the server id; its column is UNIQUE, so two rows cannot share the same
         * non-null SID.
         */
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property ShippingAddressStreet = new Property(8, String.class, "shippingAddressStreet", false, "SHIPPING_ADDRESS_STREET");
        public final static Property BillingAddressStreet = new Property(9, String.class, "billingAddressStreet", false, "BILLING_ADDRESS_STREET");
        public final static Property Description = new Property(10, String.class, "description", false, "DESCRIPTION");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;

    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"SHIPPING_ADDRESS\" INTEGER," + // 1: shippingAddress
                "\"BILLING_ADDRESS\" INTEGER," + // 2: billingAddress
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER," + // 7: updatedAt
                "\"SHIPPING_ADDRESS_STREET\" TEXT," + // 8: shippingAddressStreet
                "\"BILLING_ADDRESS_STREET\" TEXT," + // 9: billingAddressStreet
                "\"DESCRIPTION\" TEXT);"); // 10: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    /**
     * Binds every column in ordinal order through the greenDAO Database abstraction; the
     * SQLiteStatement overload below does the same for plain Android statements, so both must
     * change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // The statement can be reused, so its bindings are cleared first; a field skipped below
        // because it is null then goes in as NULL rather than a value left from an earlier entity.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Long shippingAddress = entity.getShippingAddress();
        if (shippingAddress != null) {
            stmt.bindLong(2, shippingAddress);
        }
 
        Long billingAddress = entity.getBillingAddress();
        if (billingAddress != null) {
            stmt.bindLong(3, billingAddress);
        }
 
        // A null id leaves _id as NULL, and on insert SQLite then picks a new row id for the
        // INTEGER PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
 
        // createdAt is bound without a null check, so it must be set before saving; the column is
        // also declared NOT NULL.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        // Dates are stored as epoch milliseconds from getTime and rebuilt with new Date(long) when
        // read.
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
 
        String shippingAddressStreet = entity.getShippingAddressStreet();
        if (shippingAddressStreet != null) {
            stmt.bindString(9, shippingAddressStreet);
        }
 
        String billingAddressStreet = entity.getBillingAddressStreet();
        if (billingAddressStreet != null) {
            stmt.bindString(10, billingAddressStreet);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(11, description);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Long shippingAddress = entity.getShippingAddress();
        if (shippingAddress != null) {
            stmt.bindLong(2, shippingAddress);
        }
 
        Long billingAddress = entity.getBillingAddress();
        if (billingAddress != null) {
            stmt.bindLong(3, billingAddress);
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
 
        String shippingAddressStreet = entity.getShippingAddressStreet();
        if (shippingAddressStreet != null) {
            stmt.bindString(9, shippingAddressStreet);
        }
 
        String billingAddressStreet = entity.getBillingAddressStreet();
        if (billingAddressStreet != null) {
            stmt.bindString(10, billingAddressStreet);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(11, description);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column, offset 3 from where this entity's columns start in the
        // cursor; a NULL there yields a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Builds a new Account from the row, passing constructor arguments in ordinal order; each
        // nullable column becomes null when NULL, while CREATED_AT is read directly because the
        // table forbids NULL there.
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // shippingAddress
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // billingAddress
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // updatedAt
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // shippingAddressStreet
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // billingAddressStreet
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // description
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Overwrites every field of an existing entity with the row's values, using the same
        // offsets as the constructor-based readEntity.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShippingAddress(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBillingAddress(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setShippingAddressStreet(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBillingAddressStreet(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // The row id returned by the insert becomes the entity's id; since _id is the INTEGER
        // PRIMARY KEY, it is the value SQLite stores as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Account entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Account entity) {
        // An entity has a key exactly when its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table in place.
        return true;
    }

    @Override
    protected final void attachEntity(Account entity) {
        // After the base class attaches the entity, it receives this DAO's session for its
        // relation getters and active calls; with the one-argument constructor that session is
        // null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
