/*
 * Converts Customer objects to and from rows of a 25-column table for greenDAO's AbstractDao.
 * Writing goes through bindValues, which binds each non-null field at its ordinal plus one;
 * reading goes through readKey and the readEntity overloads, which take each column at offset plus
 * ordinal. SQLite assigns the key on insert, and updateKeyAfterInsert copies it into the entity;
 * attachEntity gives each entity the DAO's session. Two lazily built queries, each run on a
 * per-thread copy with its parameter set per call, list customers by account id, or by center
 * through the CenterToCustomer link table.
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
 * DAO for table "CUSTOMER": maps Customer entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class CustomerDao extends AbstractDao<Customer, Long> {

    public static final String TABLENAME = "CUSTOMER";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 24 in the same order as the CREATE TABLE columns, bind indexes 1 to 25
         * and cursor offsets 0 to 24; the key sits in the middle at ordinal 20, not first.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * Contact, account and group references are stored as plain nullable integers; the table
         * declares no foreign keys, so a value with no matching row is accepted.
         */
        public final static Property Contact_id = new Property(3, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Account_id = new Property(4, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Group_id = new Property(5, Long.class, "group_id", false, "GROUP_ID");
        /**
         * avg_sales and count_sales are TEXT columns, so values are stored and returned as strings
         * with no numeric conversion in this class.
         */
        public final static Property Avg_sales = new Property(6, String.class, "avg_sales", false, "AVG_SALES");
        public final static Property Count_sales = new Property(7, String.class, "count_sales", false, "COUNT_SALES");
        /**
         * Stored as 1 or 0; any non-zero value reads back as true.
         */
        public final static Property Is_confirmed = new Property(8, Boolean.class, "is_confirmed", false, "IS_CONFIRMED");
        /**
         * shippingAddress and billingAddress are integer columns, while the street fields at
         * ordinals 11 and 14 are separate TEXT columns; neither pair is kept in step by this
         * class.
         */
        public final static Property ShippingAddress = new Property(9, Long.class, "shippingAddress", false, "SHIPPING_ADDRESS");
        public final static Property BillingAddress = new Property(10, Long.class, "billingAddress", false, "BILLING_ADDRESS");
        public final static Property ShippingAddressStreet = new Property(11, String.class, "shippingAddressStreet", false, "SHIPPING_ADDRESS_STREET");
        public final static Property Rating = new Property(12, String.class, "rating", false, "RATING");
        public final static Property SegRanking = new Property(13, String.class, "segRanking", false, "SEG_RANKING");
        public final static Property BillingAddressStreet = new Property(14, String.class, "billingAddressStreet", false, "BILLING_ADDRESS_STREET");
        public final static Property Fax = new Property(15, String.class, "fax", false, "FAX");
        public final static Property NationalCode = new Property(16, String.class, "nationalCode", false, "NATIONAL_CODE");
        public final static Property NationalId = new Property(17, String.class, "nationalId", false, "NATIONAL_ID");
        public final static Property RelatedContactsStr = new Property(18, String.class, "relatedContactsStr", false, "RELATED_CONTACTS_STR");
        public final static Property VisitFreq = new Property(19, String.class, "visitFreq", false, "VISIT_FREQ");
        /**
         * Ordinal 20 maps to "_id", so the key is bound at index 21 and read at offset + 20.
         */
        public final static Property Id = new Property(20, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(21, Boolean.class, "valid", false, "VALID");
        /**
         * UNIQUE in the table: a second row with the same non-null SID is rejected, while NULL may
         * repeat.
         */
        public final static Property SID = new Property(22, Long.class, "SID", false, "SID");
        /**
         * The only NOT NULL column; bindValues and readEntity handle it without a null check.
         */
        public final static Property CreatedAt = new Property(23, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(24, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Remains null if the one-argument constructor was used.
     */
    private DaoSession daoSession;

    /**
     * Both queries start null and are built once, on first use, under the DAO's lock in their
     * query methods.
     */
    private Query<Customer> account_CustomersQuery;
    private Query<Customer> center_CenterCustomersQuery;

    public CustomerDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of the statement
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"CODE\" TEXT," + // 1: code
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"CONTACT_ID\" INTEGER," + // 3: contact_id
                "\"ACCOUNT_ID\" INTEGER," + // 4: account_id
                "\"GROUP_ID\" INTEGER," + // 5: group_id
                "\"AVG_SALES\" TEXT," + // 6: avg_sales
                "\"COUNT_SALES\" TEXT," + // 7: count_sales
                "\"IS_CONFIRMED\" INTEGER," + // 8: is_confirmed
                "\"SHIPPING_ADDRESS\" INTEGER," + // 9: shippingAddress
                "\"BILLING_ADDRESS\" INTEGER," + // 10: billingAddress
                "\"SHIPPING_ADDRESS_STREET\" TEXT," + // 11: shippingAddressStreet
                "\"RATING\" TEXT," + // 12: rating
                "\"SEG_RANKING\" TEXT," + // 13: segRanking
                "\"BILLING_ADDRESS_STREET\" TEXT," + // 14: billingAddressStreet
                "\"FAX\" TEXT," + // 15: fax
                "\"NATIONAL_CODE\" TEXT," + // 16: nationalCode
                "\"NATIONAL_ID\" TEXT," + // 17: nationalId
                "\"RELATED_CONTACTS_STR\" TEXT," + // 18: relatedContactsStr
                "\"VISIT_FREQ\" TEXT," + // 19: visitFreq
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 20: id
                "\"VALID\" INTEGER," + // 21: valid
                "\"SID\" INTEGER UNIQUE ," + // 22: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 23: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 24: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Customer entity) {
        // Clearing first means each null field below is simply not bound and is written as NULL.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            // Text fields use bindString; an empty string is non-null and is stored as empty text.
            stmt.bindString(1, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(4, contact_id);
        }
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            // ACCOUNT_ID is the column that _queryAccount_Customers filters on.
            stmt.bindLong(5, account_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(6, group_id);
        }
 
        String avg_sales = entity.getAvg_sales();
        if (avg_sales != null) {
            stmt.bindString(7, avg_sales);
        }
 
        String count_sales = entity.getCount_sales();
        if (count_sales != null) {
            stmt.bindString(8, count_sales);
        }
 
        Boolean is_confirmed = entity.getIs_confirmed();
        if (is_confirmed != null) {
            // The flag becomes 1 or 0; a null flag is left unbound and stored as NULL, distinct
            // from false.
            stmt.bindLong(9, is_confirmed ? 1L: 0L);
        }
 
        Long shippingAddress = entity.getShippingAddress();
        if (shippingAddress != null) {
            stmt.bindLong(10, shippingAddress);
        }
 
        Long billingAddress = entity.getBillingAddress();
        if (billingAddress != null) {
            stmt.bindLong(11, billingAddress);
        }
 
        String shippingAddressStreet = entity.getShippingAddressStreet();
        if (shippingAddressStreet != null) {
            stmt.bindString(12, shippingAddressStreet);
        }
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(13, rating);
        }
 
        String segRanking = entity.getSegRanking();
        if (segRanking != null) {
            stmt.bindString(14, segRanking);
        }
 
        String billingAddressStreet = entity.getBillingAddressStreet();
        if (billingAddressStreet != null) {
            stmt.bindString(15, billingAddressStreet);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(16, fax);
        }
 
        String nationalCode = entity.getNationalCode();
        if (nationalCode != null) {
            stmt.bindString(17, nationalCode);
        }
 
        String nationalId = entity.getNationalId();
        if (nationalId != null) {
            stmt.bindString(18, nationalId);
        }
 
        String relatedContactsStr = entity.getRelatedContactsStr();
        if (relatedContactsStr != null) {
            stmt.bindString(19, relatedContactsStr);
        }
 
        String visitFreq = entity.getVisitFreq();
        if (visitFreq != null) {
            stmt.bindString(20, visitFreq);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite picks the key on insert; a set id is written
            // as given.
            stmt.bindLong(21, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(22, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(23, SID);
        }
 
        // Dates are stored as epoch milliseconds; a null createdAt throws a NullPointerException
        // here because CREATED_AT is NOT NULL.
        stmt.bindLong(24, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // updatedAt may be null; it is then left unbound and stored as NULL.
            stmt.bindLong(25, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Customer entity) {
        // Same bindings as the DatabaseStatement overload, on Android's SQLiteStatement; a column
        // change must be made in both.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(4, contact_id);
        }
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(5, account_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(6, group_id);
        }
 
        String avg_sales = entity.getAvg_sales();
        if (avg_sales != null) {
            stmt.bindString(7, avg_sales);
        }
 
        String count_sales = entity.getCount_sales();
        if (count_sales != null) {
            stmt.bindString(8, count_sales);
        }
 
        Boolean is_confirmed = entity.getIs_confirmed();
        if (is_confirmed != null) {
            stmt.bindLong(9, is_confirmed ? 1L: 0L);
        }
 
        Long shippingAddress = entity.getShippingAddress();
        if (shippingAddress != null) {
            stmt.bindLong(10, shippingAddress);
        }
 
        Long billingAddress = entity.getBillingAddress();
        if (billingAddress != null) {
            stmt.bindLong(11, billingAddress);
        }
 
        String shippingAddressStreet = entity.getShippingAddressStreet();
        if (shippingAddressStreet != null) {
            stmt.bindString(12, shippingAddressStreet);
        }
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(13, rating);
        }
 
        String segRanking = entity.getSegRanking();
        if (segRanking != null) {
            stmt.bindString(14, segRanking);
        }
 
        String billingAddressStreet = entity.getBillingAddressStreet();
        if (billingAddressStreet != null) {
            stmt.bindString(15, billingAddressStreet);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(16, fax);
        }
 
        String nationalCode = entity.getNationalCode();
        if (nationalCode != null) {
            stmt.bindString(17, nationalCode);
        }
 
        String nationalId = entity.getNationalId();
        if (nationalId != null) {
            stmt.bindString(18, nationalId);
        }
 
        String relatedContactsStr = entity.getRelatedContactsStr();
        if (relatedContactsStr != null) {
            stmt.bindString(19, relatedContactsStr);
        }
 
        String visitFreq = entity.getVisitFreq();
        if (visitFreq != null) {
            stmt.bindString(20, visitFreq);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(21, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(22, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(23, SID);
        }
 
        stmt.bindLong(24, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(25, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 this reads column 20; when other columns precede Customer's in a cursor,
        // the offset moves all reads by the same amount.
        return cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20);
    }    

    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, the same as the ordinals; NULL
        // becomes null except for createdAt, which is read directly.
        Customer entity = new Customer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // contact_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // account_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // group_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avg_sales
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // count_sales
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // is_confirmed
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // shippingAddress
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // billingAddress
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // shippingAddressStreet
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // rating
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // segRanking
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // billingAddressStreet
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fax
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nationalCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // nationalId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // relatedContactsStr
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // visitFreq
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // id
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // valid
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // SID
            new java.util.Date(cursor.getLong(offset + 23)), // createdAt
            cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // Refills an existing Customer through its setters with the same column mapping as the
        // constructor-based overload.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContact_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAccount_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setGroup_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAvg_sales(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCount_sales(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_confirmed(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setShippingAddress(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setBillingAddress(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setShippingAddressStreet(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRating(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSegRanking(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBillingAddressStreet(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFax(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNationalCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNationalId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRelatedContactsStr(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVisitFreq(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // The id is overwritten too, so the instance takes the key of whatever row the cursor
        // holds.
        entity.setId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setValid(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setSID(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        // Epoch milliseconds are turned back into a Date; updatedAt below returns null for a NULL
        // column.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 23)));
        entity.setUpdatedAt(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Customer entity, long rowId) {
        // rowId is what SQLite returned for the insert; because _id is the INTEGER PRIMARY KEY, it
        // equals the row's key and is stored in the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Customer entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Customer entity) {
        // Throws a NullPointerException for a null entity; false means no key has been assigned
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks Customer instances as mutable for AbstractDao, matching the setter-based
        // readEntity.
        return true;
    }

    @Override
    protected final void attachEntity(Customer entity) {
        // The base class runs first, then the entity is handed this DAO's session, which is null
        // when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "customers" to-many relationship of Account. */
    public List<Customer> _queryAccount_Customers(Long account_id) {
        // Guards only the one-time build, so concurrent first calls do not each build and
        // overwrite the shared query.
        synchronized (this) {
            if (account_CustomersQuery == null) {
                QueryBuilder<Customer> queryBuilder = queryBuilder();
                // The null given to eq is a placeholder for the first parameter, which each call
                // sets to the requested account id.
                queryBuilder.where(Properties.Account_id.eq(null));
                account_CustomersQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets each thread set its own parameter without changing another
        // thread's copy.
        Query<Customer> query = account_CustomersQuery.forCurrentThread();
        query.setParameter(0, account_id);
        // Returns every customer whose ACCOUNT_ID matches; with no match the list is empty.
        return query.list();
    }

    /**
     * Internal query to resolve the "centerCustomers" to-many relationship of Center, joined through
     * CenterToCustomer.
     */
    public List<Customer> _queryCenter_CenterCustomers(Long center_id) {
        // Same one-time build under the lock as the account query, with its own cached field.
        synchronized (this) {
            if (center_CenterCustomersQuery == null) {
                QueryBuilder<Customer> queryBuilder = queryBuilder();
                // Each Customer is joined to CenterToCustomer rows whose Customer_id equals the
                // customer's key, and only rows with the requested Center_id are kept; a customer
                // linked to one center by two link rows appears twice.
                queryBuilder.join(CenterToCustomer.class, CenterToCustomerDao.Properties.Customer_id)
                    .where(CenterToCustomerDao.Properties.Center_id.eq(center_id));
                // The built query keeps the join, so later calls reuse it without joining again.
                center_CenterCustomersQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy before the parameter is set.
        Query<Customer> query = center_CenterCustomersQuery.forCurrentThread();
        // The join condition's value is the query's first parameter, so index 0 takes the center
        // id; the value captured while building is overwritten on each call, including the first.
        query.setParameter(0, center_id);
        // Lists the joined customers for that center, or an empty list when no link row names it.
        return query.list();
    }

}
