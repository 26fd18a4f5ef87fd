/*
 * Stores and loads ContactRFM objects in the SQLite table CONTACT_RFM through greenDAO's
 * AbstractDao. The Properties ordinals fix the column order used in four places: createTable, the
 * 1-based parameters of both bindValues overloads (ordinal + 1), and the cursor positions read by
 * both readEntity methods (offset + ordinal). The local key is "_id" at ordinal 10. Two lazily
 * built queries list the rows whose product brand id or product spec id equals a given value; each
 * is built once under a lock and copied per thread before its parameter is set. attachEntity hands
 * the shared DaoSession to each entity the base class tracks.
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
 * DAO for table "CONTACT_RFM": maps ContactRFM entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class ContactRFMDao extends AbstractDao<ContactRFM, Long> {

    public static final String TABLENAME = "CONTACT_RFM";

    /**
     * Properties of entity ContactRFM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 are the cursor positions and, plus one, the bind indexes.
         * Product_spec_id and Product_brand_id are the columns the two relationship queries filter
         * on.
         */
        public final static Property Contact_sid = new Property(0, Long.class, "contact_sid", false, "CONTACT_SID");
        public final static Property ContactName = new Property(1, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property ActivityDate = new Property(2, java.util.Date.class, "activityDate", false, "ACTIVITY_DATE");
        public final static Property Product_spec_id = new Property(3, Long.class, "product_spec_id", false, "PRODUCT_SPEC_ID");
        public final static Property Product_brand_id = new Property(4, Long.class, "product_brand_id", false, "PRODUCT_BRAND_ID");
        public final static Property Customer_sid = new Property(5, Long.class, "customer_sid", false, "CUSTOMER_SID");
        public final static Property BrandName = new Property(6, String.class, "brandName", false, "BRAND_NAME");
        public final static Property Username = new Property(7, String.class, "username", false, "USERNAME");
        public final static Property VisitorName = new Property(8, String.class, "visitorName", false, "VISITOR_NAME");
        /**
         * Rank is the only floating-point column. It is declared REAL and goes through bindDouble
         * and getDouble.
         */
        public final static Property Rank = new Property(9, Double.class, "rank", false, "RANK");
        public final static Property Id = new Property(10, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(11, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(12, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(13, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(14, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Given to every tracked entity in attachEntity. It stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Each query is null until its _query method first runs. It is then built once and reused, and
     * is only touched inside synchronized (this).
     */
    private Query<ContactRFM> productBrand_ContactRFMsQuery;
    private Query<ContactRFM> productSpec_ContactRFMsQuery;

    public ContactRFMDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only DAOs built with this constructor pass a non-null session to their entities.
     */
    public ContactRFMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals. SQLite assigns "_id" when it is left
        // unbound. SID UNIQUE rejects a duplicate non-null SID, and CREATED_AT NOT NULL rejects
        // rows without a creation time. The product id columns carry no foreign-key constraint, so
        // a row may hold any id or NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_RFM\" (" + //
                "\"CONTACT_SID\" INTEGER," + // 0: contact_sid
                "\"CONTACT_NAME\" TEXT," + // 1: contactName
                "\"ACTIVITY_DATE\" INTEGER," + // 2: activityDate
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 3: product_spec_id
                "\"PRODUCT_BRAND_ID\" INTEGER," + // 4: product_brand_id
                "\"CUSTOMER_SID\" INTEGER," + // 5: customer_sid
                "\"BRAND_NAME\" TEXT," + // 6: brandName
                "\"USERNAME\" TEXT," + // 7: username
                "\"VISITOR_NAME\" TEXT," + // 8: visitorName
                "\"RANK\" REAL," + // 9: rank
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 10: id
                "\"VALID\" INTEGER," + // 11: valid
                "\"SID\" INTEGER UNIQUE ," + // 12: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 13: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 14: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_RFM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactRFM entity) {
        // Statements are reused, so clearing first makes each skipped null field go in as SQL NULL
        // rather than the previous entity's value.
        stmt.clearBindings();
 
        Long contact_sid = entity.getContact_sid();
        if (contact_sid != null) {
            stmt.bindLong(1, contact_sid);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(2, contactName);
        }
 
        // Dates are stored as epoch milliseconds. A Date of 86400000 ms is bound as 86400000 and
        // read back as an equal Date.
        java.util.Date activityDate = entity.getActivityDate();
        if (activityDate != null) {
            stmt.bindLong(3, activityDate.getTime());
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(4, product_spec_id);
        }
 
        Long product_brand_id = entity.getProduct_brand_id();
        if (product_brand_id != null) {
            stmt.bindLong(5, product_brand_id);
        }
 
        Long customer_sid = entity.getCustomer_sid();
        if (customer_sid != null) {
            stmt.bindLong(6, customer_sid);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(7, brandName);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
 
        String visitorName = entity.getVisitorName();
        if (visitorName != null) {
            stmt.bindString(9, visitorName);
        }
 
        // A null Double leaves RANK as NULL. Otherwise the double is stored as REAL, so 0.75 stays
        // 0.75.
        Double rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(10, rank);
        }
 
        // A non-null id is inserted as an explicit key. A null id lets SQLite choose one, which
        // updateKeyAfterInsert copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(11, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(12, valid ? 1L: 0L);
        }
 
        // A SID already present in another row violates UNIQUE and makes the statement fail.
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(13, SID);
        }
 
        // createdAt must be set beforehand, or getTime() throws NullPointerException.
        stmt.bindLong(14, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(15, updatedAt.getTime());
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement. The parameter indexes
     * in both must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactRFM entity) {
        stmt.clearBindings();
 
        Long contact_sid = entity.getContact_sid();
        if (contact_sid != null) {
            stmt.bindLong(1, contact_sid);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(2, contactName);
        }
 
        java.util.Date activityDate = entity.getActivityDate();
        if (activityDate != null) {
            stmt.bindLong(3, activityDate.getTime());
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(4, product_spec_id);
        }
 
        Long product_brand_id = entity.getProduct_brand_id();
        if (product_brand_id != null) {
            stmt.bindLong(5, product_brand_id);
        }
 
        Long customer_sid = entity.getCustomer_sid();
        if (customer_sid != null) {
            stmt.bindLong(6, customer_sid);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(7, brandName);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
 
        String visitorName = entity.getVisitorName();
        if (visitorName != null) {
            stmt.bindString(9, visitorName);
        }
 
        Double rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(10, rank);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(11, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(12, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(13, SID);
        }
 
        stmt.bindLong(14, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(15, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is ordinal 10, so with offset 0 this reads cursor position 10. It returns null
        // when "_id" is NULL.
        return cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
    }    

    @Override
    public ContactRFM readEntity(Cursor cursor, int offset) {
        // Each field is read at offset + ordinal, and isNull guards turn SQL NULL into null
        // fields. Booleans read as true for any non-zero value. createdAt has no guard because its
        // column is NOT NULL.
        ContactRFM entity = new ContactRFM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contact_sid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactName
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // activityDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // product_spec_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // product_brand_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // customer_sid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // brandName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // username
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // visitorName
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // rank
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // id
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // valid
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // SID
            new java.util.Date(cursor.getLong(offset + 13)), // createdAt
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactRFM entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same positions as the
        // constructor-based readEntity.
        entity.setContact_sid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActivityDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setProduct_spec_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProduct_brand_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCustomer_sid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setBrandName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUsername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisitorName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRank(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setValid(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSID(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 13)));
        entity.setUpdatedAt(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactRFM entity, long rowId) {
        // Stores the row id of the inserted row in the entity and returns it as the tracked key.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity. hasKey below does not accept null.
     */
    @Override
    public Long getKey(ContactRFM entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactRFM entity) {
        // True only when the entity already has a local id. A null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports entities as mutable, which the setter-based readEntity and updateKeyAfterInsert
        // rely on.
        return true;
    }

    @Override
    protected final void attachEntity(ContactRFM entity) {
        // The entity is registered by the base class first and then receives this DAO's session,
        // which may be null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "contactRFMs" to-many relationship of ProductBrand. */
    public List<ContactRFM> _queryProductBrand_ContactRFMs(Long product_brand_id) {
        // Locking on the DAO and checking inside the lock means concurrent first calls build the
        // query only once.
        synchronized (this) {
            if (productBrand_ContactRFMsQuery == null) {
                QueryBuilder<ContactRFM> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0. The real brand id is supplied on each call
                // by setParameter below.
                queryBuilder.where(Properties.Product_brand_id.eq(null));
                productBrand_ContactRFMsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not clash with other threads sharing the built query.
        Query<ContactRFM> query = productBrand_ContactRFMsQuery.forCurrentThread();
        // Passing null compares PRODUCT_BRAND_ID = NULL, which SQL never treats as true. The
        // result is then an empty list, not the rows without a brand.
        query.setParameter(0, product_brand_id);
        // Loads every matching row as an entity. With no match, the list is empty.
        return query.list();
    }

    /** Internal query to resolve the "contactRFMs" to-many relationship of ProductSpec. */
    public List<ContactRFM> _queryProductSpec_ContactRFMs(Long product_spec_id) {
        // Same one-time build under the lock as the brand query, but filtering on PRODUCT_SPEC_ID.
        synchronized (this) {
            if (productSpec_ContactRFMsQuery == null) {
                QueryBuilder<ContactRFM> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Product_spec_id.eq(null));
                productSpec_ContactRFMsQuery = queryBuilder.build();
            }
        }
        Query<ContactRFM> query = productSpec_ContactRFMsQuery.forCurrentThread();
        // A null spec id compares = NULL and therefore matches no rows.
        query.setParameter(0, product_spec_id);
        return query.list();
    }

}
