/*
 * Maps Lead objects to the thirteen columns of the LEAD table for greenDAO, and maps those rows
 * back to Lead objects. The Properties ordinals, the column order in createTable, the bind
 * positions (ordinal + 1) and the cursor offsets in readKey and both readEntity methods must
 * agree, because each reads or writes by position. The local key lives in "_id" at ordinal 8 and
 * is copied from the SQLite row id after insert, while SID is a separate unique column.
 * attachEntity hands each entity the session, so Lead's delete, refresh and update can work.
 * Customer's leads are served by a cached query that takes one parameter.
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
 * DAO for table "LEAD": maps Lead entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class LeadDao extends AbstractDao<Lead, Long> {

    public static final String TABLENAME = "LEAD";

    /**
     * Properties of entity Lead.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the cursor offsets in readEntity and one less than the bind positions in
         * bindValues. Lead also uses the names as JSON keys and the column names in its own SQL.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property PhoneNumber = new Property(4, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Lead_address_id = new Property(5, Long.class, "lead_address_id", false, "LEAD_ADDRESS_ID");
        public final static Property Contact_id = new Property(6, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Customer_id = new Property(7, Long.class, "customer_id", false, "CUSTOMER_ID");
        /**
         * The only property marked as the primary key; its ordinal is 8, so readKey reads offset +
         * 8.
         */
        public final static Property Id = new Property(8, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(9, Boolean.class, "valid", false, "VALID");
        /**
         * The table declares this column UNIQUE. Inserting a second row with the same non-null SID
         * fails, while SQLite allows any number of rows with a NULL SID.
         */
        public final static Property SID = new Property(10, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(11, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(12, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it, possibly null, to each
     * Lead.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryCustomer_Leads and reused afterwards; creating it is
     * guarded by this DAO's monitor.
     */
    private Query<Lead> customer_LeadsQuery;

    public LeadDao(DaoConfig config) {
        super(config);
    }
    
    public LeadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT is the only NOT NULL column, which is why bindValues binds it unchecked and
        // both readEntity methods read it without isNull.
        db.execSQL("CREATE TABLE " + constraint + "\"LEAD\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"FIRST_NAME\" TEXT," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"PHONE_NUMBER\" TEXT," + // 4: phoneNumber
                "\"LEAD_ADDRESS_ID\" INTEGER," + // 5: lead_address_id
                "\"CONTACT_ID\" INTEGER," + // 6: contact_id
                "\"CUSTOMER_ID\" INTEGER," + // 7: customer_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 8: id
                "\"VALID\" INTEGER," + // 9: valid
                "\"SID\" INTEGER UNIQUE ," + // 10: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 11: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 12: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lead entity) {
        // Clearing first resets every parameter to NULL. A null field skipped below is therefore
        // stored as NULL, not as a value left over from the previous Lead bound to the reused
        // statement.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }
 
        Long lead_address_id = entity.getLead_address_id();
        if (lead_address_id != null) {
            stmt.bindLong(6, lead_address_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(7, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(8, customer_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(9, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(10, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
 
        // createdAt must not be null here: a Lead without it throws a NullPointerException, which
        // fits the NOT NULL column.
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Lead entity) {
        // Binds the same thirteen positions as the DatabaseStatement overload, for the plain
        // Android statement type; the two overloads must stay in step.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }
 
        Long lead_address_id = entity.getLead_address_id();
        if (lead_address_id != null) {
            stmt.bindLong(6, lead_address_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(7, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(8, customer_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(9, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
 
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // "_id" is the ninth column, so the key sits at offset + 8. The offset lets greenDAO read
        // a Lead from a row whose Lead columns do not start at 0.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    @Override
    public Lead readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so that SQL NULL becomes a Java null.
        // createdAt is read unchecked because its column is NOT NULL, and a stored 0 or 1 for
        // valid becomes false or true.
        Lead entity = new Lead( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneNumber
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lead_address_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // contact_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // customer_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // id
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // valid
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // SID
            new java.util.Date(cursor.getLong(offset + 11)), // createdAt
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Lead entity, int offset) {
        // Overwrites every field of an existing Lead from the current row, using the same offsets
        // as the constructor call above.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLead_address_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setContact_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCustomer_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setValid(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 11)));
        entity.setUpdatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Lead entity, long rowId) {
        // The SQLite row id equals the INTEGER PRIMARY KEY value, so it becomes the local id. For
        // example, an insert that returns row id 15 leaves the Lead with id 15 and returns 15 as
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Lead entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Lead entity) {
        // A Lead counts as stored once it has a local id; a new Lead has none until it is
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing Lead in place through the
        // three-argument readEntity.
        return true;
    }

    @Override
    protected final void attachEntity(Lead entity) {
        super.attachEntity(entity);
        // Gives each Lead this DAO's session, which sets the Lead's own DAO reference so its
        // delete, refresh and update calls work.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "leads" to-many relationship of Customer. */
    public List<Lead> _queryCustomer_Leads(Long customer_id) {
        // The query is built once under this DAO's lock, so threads that call at the same time do
        // not both build it.
        synchronized (this) {
            if (customer_LeadsQuery == null) {
                QueryBuilder<Lead> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 as a placeholder; the customer id is set on
                // every call below.
                queryBuilder.where(Properties.Customer_id.eq(null));
                customer_LeadsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance tied to the calling thread, so setting the
        // parameter does not affect another thread using the same query. For example, a call with
        // customer id 3 lists every Lead whose CUSTOMER_ID is 3.
        Query<Lead> query = customer_LeadsQuery.forCurrentThread();
        query.setParameter(0, customer_id);
        return query.list();
    }

}
