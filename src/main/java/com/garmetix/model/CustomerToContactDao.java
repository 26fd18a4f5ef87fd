/*
 * Maps CustomerToContact link rows, which pair a customer id with a contact id, to the
 * CUSTOMER_TO_CONTACT table for greenDAO. Each entity field has a fixed column position. That
 * position is the bind index minus one in the bindValues methods, the cursor offset in readKey and
 * readEntity, and the order of columns in createTable. After an insert the SQLite row id becomes
 * the entity's id. Attached entities receive this DAO's session. The two lookup methods build one
 * parameterised query each on first use and reuse it to list the links of a given contact or
 * customer.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CUSTOMER_TO_CONTACT": maps CustomerToContact entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class CustomerToContactDao extends AbstractDao<CustomerToContact, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CUSTOMER_TO_CONTACT";

    /**
     * Properties of entity CustomerToContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; bindValues binds at position plus one and
         * readEntity reads at offset plus position, so reordering one requires changing all of
         * them together.
         */
        public final static Property Customer_id = new Property(0, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        /**
         * The only primary-key property; readKey, getKey and updateKeyAfterInsert all work on it.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        /**
         * Declared UNIQUE in the schema, so inserting a second row with the same non-null SID
         * fails with a constraint error.
         */
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        /**
         * NOT NULL in the schema; bindValues and readEntity rely on it and skip the null check for
         * this column only.
         */
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Only set by the two-argument constructor; with the other one, attachEntity hands entities a
     * null session.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and then reused; guarded by synchronizing on this DAO.
     */
    private Query<CustomerToContact> contact_CustomerToContactQuery;
    private Query<CustomerToContact> customer_CustomerToContactQuery;

    public CustomerToContactDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerToContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds when the table is already there instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_TO_CONTACT\" (" + //
                "\"CUSTOMER_ID\" INTEGER," + // 0: customer_id
                "\"CONTACT_ID\" INTEGER," + // 1: contact_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_TO_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerToContact entity) {
        // Clearing first matters because null fields are skipped below; without it a value bound
        // for a previous entity would stay in that slot instead of the NULL an unbound parameter
        // gets.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
 
        // createdAt must be set: a null value throws NullPointerException here, before anything is
        // written.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerToContact entity) {
        // Same binding as the DatabaseStatement overload for Android's SQLiteStatement; the two
        // must stay identical.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
 
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the third column, so it is read at offset + 2.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public CustomerToContact readEntity(Cursor cursor, int offset) {
        // valid is stored as an integer and read back as true for any non-zero value; createdAt is
        // read without a null check because the column is NOT NULL.
        CustomerToContact entity = new CustomerToContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customer_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomerToContact entity, int offset) {
        // Overwrites every field of the given instance, including its id, with the values of the
        // cursor row.
        entity.setCustomer_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomerToContact entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which aliases SQLite's rowid, so the returned row id is
        // the new key and is copied into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomerToContact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomerToContact entity) {
        // Unlike getKey this does not accept null; a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(CustomerToContact entity) {
        // The base class attaches first, then the entity receives the session so its own relation
        // and active-entity calls work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "customerToContact" to-many relationship of Contact. */
    public List<CustomerToContact> _queryContact_CustomerToContact(Long contact_id) {
        synchronized (this) {
            // eq(null) only reserves parameter 0; the real id is set per call below.
            if (contact_CustomerToContactQuery == null) {
                QueryBuilder<CustomerToContact> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Contact_id.eq(null));
                contact_CustomerToContactQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // change a query another thread is running.
        Query<CustomerToContact> query = contact_CustomerToContactQuery.forCurrentThread();
        query.setParameter(0, contact_id);
        return query.list();
    }

    /** Internal query to resolve the "customerToContact" to-many relationship of Customer. */
    public List<CustomerToContact> _queryCustomer_CustomerToContact(Long customer_id) {
        synchronized (this) {
            // Same pattern as the contact lookup, filtering on CUSTOMER_ID instead.
            if (customer_CustomerToContactQuery == null) {
                QueryBuilder<CustomerToContact> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Customer_id.eq(null));
                customer_CustomerToContactQuery = queryBuilder.build();
            }
        }
        Query<CustomerToContact> query = customer_CustomerToContactQuery.forCurrentThread();
        query.setParameter(0, customer_id);
        return query.list();
    }

}
