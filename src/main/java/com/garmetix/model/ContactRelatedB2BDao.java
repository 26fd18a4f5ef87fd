/*
 * Maps ContactRelatedB2B entities to and from the CONTACT_RELATED_B2B SQLite table through
 * greenDAO. Writes bind entity fields to statement parameters in the same order as the Properties
 * ordinals and the CREATE TABLE columns, and reads pull them back from cursor positions in that
 * order. The DaoSession given at construction is handed to every attached entity and supplies the
 * Customer, Contact, ContactAddress and Address DAOs. Those DAOs back the deep select, which LEFT
 * JOINs all four related tables so one row fills an entity and its related objects. Three cached
 * parameterised queries list rows by contact, contact address or customer id.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "CONTACT_RELATED_B2B".
*/
public class ContactRelatedB2BDao extends AbstractDao<ContactRelatedB2B, Long> {

    /**
     * Table name, matching the name quoted in createTable, dropTable and the deep select.
     */
    public static final String TABLENAME = "CONTACT_RELATED_B2B";

    /**
     * Properties of entity ContactRelatedB2B.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which is also the cursor offset
         * used by readEntity and one less than the parameter index used by bindValues.
         */
        public final static Property Customer_id = new Property(0, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Contact_address_id = new Property(2, Long.class, "contact_address_id", false, "CONTACT_ADDRESS_ID");
        public final static Property Center_address_id = new Property(3, Long.class, "center_address_id", false, "CENTER_ADDRESS_ID");
        public final static Property Percentage = new Property(4, Long.class, "percentage", false, "PERCENTAGE");
        /**
         * The only property flagged as primary key, mapped to the "_id" column that getKey, hasKey
         * and readKey use.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when built through the one-argument constructor; attachEntity and every
     * deep-loading method read it, so those need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use by the matching _query method and then reused by every later call.
     */
    private Query<ContactRelatedB2B> contact_ContactRelatedB2BQuery;
    private Query<ContactRelatedB2B> contactAddress_ContactRelatedB2BQuery;
    private Query<ContactRelatedB2B> customer_ContactRelatedB2BQuery;

    public ContactRelatedB2BDao(DaoConfig config) {
        super(config);
    }
    
    public ContactRelatedB2BDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_RELATED_B2B\" (" + //
                "\"CUSTOMER_ID\" INTEGER," + // 0: customer_id
                "\"CONTACT_ID\" INTEGER," + // 1: contact_id
                "\"CONTACT_ADDRESS_ID\" INTEGER," + // 2: contact_address_id
                "\"CENTER_ADDRESS_ID\" INTEGER," + // 3: center_address_id
                "\"PERCENTAGE\" INTEGER," + // 4: percentage
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_RELATED_B2B\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactRelatedB2B entity) {
        // Clearing first matters because the statement may be reused: a null field is skipped, not
        // bound, so it must read as SQL NULL and not as the previous entity's value.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Long contact_address_id = entity.getContact_address_id();
        if (contact_address_id != null) {
            stmt.bindLong(3, contact_address_id);
        }
 
        Long center_address_id = entity.getCenter_address_id();
        if (center_address_id != null) {
            stmt.bindLong(4, center_address_id);
        }
 
        Long percentage = entity.getPercentage();
        if (percentage != null) {
            stmt.bindLong(5, percentage);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
        // createdAt must be set before saving; a null here throws NullPointerException. The date
        // is stored as epoch milliseconds.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactRelatedB2B entity) {
        // Same binding order and null rules as the DatabaseStatement overload above, for the
        // platform SQLiteStatement type.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Long contact_address_id = entity.getContact_address_id();
        if (contact_address_id != null) {
            stmt.bindLong(3, contact_address_id);
        }
 
        Long center_address_id = entity.getCenter_address_id();
        if (center_address_id != null) {
            stmt.bindLong(4, center_address_id);
        }
 
        Long percentage = entity.getPercentage();
        if (percentage != null) {
            stmt.bindLong(5, percentage);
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
    protected final void attachEntity(ContactRelatedB2B entity) {
        super.attachEntity(entity);
        // Gives the entity the session so it can resolve its related objects later; with the
        // one-argument constructor the session passed is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in column 5 of this entity's block, so with offset 0 it reads cursor column
        // 5. A NULL there yields a null key.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public ContactRelatedB2B readEntity(Cursor cursor, int offset) {
        // Builds a new entity from ten consecutive cursor columns beginning at offset. This lets
        // the same code read this table's block inside a wider joined row.
        ContactRelatedB2B entity = new ContactRelatedB2B( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customer_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contact_address_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // center_address_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // percentage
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
    public void readEntity(Cursor cursor, ContactRelatedB2B entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor-based readEntity.
        entity.setCustomer_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContact_address_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCenter_address_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPercentage(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactRelatedB2B entity, long rowId) {
        // The SQLite rowid returned by the insert equals the "_id" primary key, so it is written
        // back to the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactRelatedB2B entity) {
        // Returns null for a null entity rather than throwing, unlike hasKey below.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactRelatedB2B entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of Contact. */
    public List<ContactRelatedB2B> _queryContact_ContactRelatedB2B(Long contact_id) {
        // The lock makes sure only one thread builds and assigns the shared query.
        synchronized (this) {
            if (contact_ContactRelatedB2BQuery == null) {
                QueryBuilder<ContactRelatedB2B> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder parameter; setParameter below supplies the
                // real contact id on every call.
                queryBuilder.where(Properties.Contact_id.eq(null));
                contact_ContactRelatedB2BQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance, so setting its parameter does not
        // disturb other threads using the cached query.
        Query<ContactRelatedB2B> query = contact_ContactRelatedB2BQuery.forCurrentThread();
        query.setParameter(0, contact_id);
        return query.list();
    }

    /** Internal query to resolve the to-many relationship of ContactAddress. */
    public List<ContactRelatedB2B> _queryContactAddress_ContactRelatedB2B(Long contact_address_id) {
        // Same lazy, locked build pattern as _queryContact_ContactRelatedB2B, filtering on
        // CONTACT_ADDRESS_ID.
        synchronized (this) {
            if (contactAddress_ContactRelatedB2BQuery == null) {
                QueryBuilder<ContactRelatedB2B> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Contact_address_id.eq(null));
                contactAddress_ContactRelatedB2BQuery = queryBuilder.build();
            }
        }
        Query<ContactRelatedB2B> query = contactAddress_ContactRelatedB2BQuery.forCurrentThread();
        query.setParameter(0, contact_address_id);
        return query.list();
    }

    /** Internal query to resolve the to-many relationship of Customer. */
    public List<ContactRelatedB2B> _queryCustomer_ContactRelatedB2B(Long customer_id) {
        // Same lazy, locked build pattern, filtering on CUSTOMER_ID.
        synchronized (this) {
            if (customer_ContactRelatedB2BQuery == null) {
                QueryBuilder<ContactRelatedB2B> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Customer_id.eq(null));
                customer_ContactRelatedB2BQuery = queryBuilder.build();
            }
        }
        Query<ContactRelatedB2B> query = customer_ContactRelatedB2BQuery.forCurrentThread();
        query.setParameter(0, customer_id);
        return query.list();
    }

    /**
     * Cached deep SELECT text, built once by getSelectDeep and then reused.
     */
    private String selectDeep;

    /**
     * The column order emitted here is T, then T0 Customer, T1 Contact, T2 ContactAddress, T3
     * Address. loadCurrentDeep walks the row with offsets in exactly that order, so the two must
     * change together.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getContactDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getContactAddressDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getAddressDao().getAllColumns());
            // LEFT JOIN keeps rows whose foreign key is NULL or has no matching row, leaving that
            // related table's columns NULL.
            builder.append(" FROM CONTACT_RELATED_B2B T");
            builder.append(" LEFT JOIN CUSTOMER T0 ON T.\"CUSTOMER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN CONTACT T1 ON T.\"CONTACT_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CONTACT_ADDRESS T2 ON T.\"CONTACT_ADDRESS_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN ADDRESS T3 ON T.\"CENTER_ADDRESS_ID\"=T3.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: this entity from offset 0, then each related entity from the offset
     * after the previous block. Because this table has 10 columns, the Customer block starts at
     * offset 10, and each later block starts after the column count of the DAO before it.
     */
    protected ContactRelatedB2B loadCurrentDeep(Cursor cursor, boolean lock) {
        ContactRelatedB2B entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Customer customer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        entity.setCustomer(customer);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        Contact contact = loadCurrentOther(daoSession.getContactDao(), cursor, offset);
        entity.setContact(contact);
        offset += daoSession.getContactDao().getAllColumns().length;

        ContactAddress contactAddress = loadCurrentOther(daoSession.getContactAddressDao(), cursor, offset);
        entity.setContactAddress(contactAddress);
        offset += daoSession.getContactAddressDao().getAllColumns().length;

        // The Address block is last, so the offset does not need advancing after it.
        Address centerAddress = loadCurrentOther(daoSession.getAddressDao(), cursor, offset);
        entity.setCenterAddress(centerAddress);

        return entity;    
    }

    /**
     * Loads one row by primary key together with its related entities, or returns null for a null
     * key or no match.
     */
    public ContactRelatedB2B loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary key equality test against the T alias, with a placeholder bound from
        // keyArray below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes string arguments, so a key of 42 is passed as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The finally block closes the cursor on every path, including the early null return
            // and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ContactRelatedB2B objects. */
    public List<ContactRelatedB2B> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front and lets the identity scope reserve room for that many
        // entities.
        int count = cursor.getCount();
        List<ContactRelatedB2B> list = new ArrayList<ContactRelatedB2B>(count);
        
        // An empty cursor skips the loop and returns an empty list without touching the identity
        // scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop, which is why
                // loadCurrentDeep is called with lock false; the finally block always releases it.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Unlike loadAllDeepFromCursor, this closes the cursor afterwards, even if reading fails.
     */
    protected List<ContactRelatedB2B> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ContactRelatedB2B> queryDeep(String where, String... selectionArg) {
        // The where text is appended unchanged after the deep SELECT, so it must start with a
        // clause such as "WHERE" and use the T, T0 to T3 aliases for columns. selectionArg values
        // fill its placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
