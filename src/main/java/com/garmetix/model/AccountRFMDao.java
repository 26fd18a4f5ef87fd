/*
 * Maps AccountRFM entities to and from the ACCOUNT_RFM SQLite table through greenDAO's
 * AbstractDao, keyed by the autoincrement _id column. Writes go through bindValues, which binds
 * each entity field to a 1-based statement parameter in the column order fixed by createTable and
 * Properties. Reads go through readKey and readEntity, which use 0-based cursor positions counted
 * from a caller-given offset. Two lazily built, cached queries load rows by account_id or
 * product_spec_id. Deep loading builds one SELECT with three LEFT JOINs and splits each joined row
 * by column counts to fill the entity and its related Account, ProductSpec and ProductBrand; it
 * needs the DaoSession from the two-argument constructor.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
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
 * DAO for table "ACCOUNT_RFM".
*/
public class AccountRFMDao extends AbstractDao<AccountRFM, Long> {

    /**
     * The same table name is also written literally in createTable, dropTable and the deep SELECT,
     * so renaming the table means changing all four places.
     */
    public static final String TABLENAME = "ACCOUNT_RFM";

    /**
     * Properties of entity AccountRFM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is its ordinal, which must match the column's position in
         * createTable and the 0-based cursor index in readEntity; bindValues uses ordinal + 1 as
         * the parameter index. For example, Account_id has ordinal 0, so it is read at offset + 0
         * and bound at parameter 1. The ordinals run 0 to 25, giving 26 columns.
         */
        public final static Property Account_id = new Property(0, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property AccountName = new Property(1, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property LastPurchased = new Property(2, java.util.Date.class, "lastPurchased", false, "LAST_PURCHASED");
        public final static Property LastPurchaseAmount = new Property(3, Double.class, "lastPurchaseAmount", false, "LAST_PURCHASE_AMOUNT");
        public final static Property PurchaseFrequency = new Property(4, Long.class, "purchaseFrequency", false, "PURCHASE_FREQUENCY");
        public final static Property TotalPurchase = new Property(5, Double.class, "totalPurchase", false, "TOTAL_PURCHASE");
        public final static Property ProductSpecName = new Property(6, String.class, "productSpecName", false, "PRODUCT_SPEC_NAME");
        public final static Property Product_spec_id = new Property(7, Long.class, "product_spec_id", false, "PRODUCT_SPEC_ID");
        public final static Property Customer_sid = new Property(8, Long.class, "customer_sid", false, "CUSTOMER_SID");
        public final static Property Contact_sid = new Property(9, Long.class, "contact_sid", false, "CONTACT_SID");
        public final static Property Order_item_sid = new Property(10, Long.class, "order_item_sid", false, "ORDER_ITEM_SID");
        public final static Property Order_sid = new Property(11, Long.class, "order_sid", false, "ORDER_SID");
        public final static Property CustomerName = new Property(12, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property Brand_id = new Property(13, Long.class, "brand_id", false, "BRAND_ID");
        public final static Property BrandName = new Property(14, String.class, "brandName", false, "BRAND_NAME");
        public final static Property Qty = new Property(15, Long.class, "qty", false, "QTY");
        public final static Property Price = new Property(16, Double.class, "price", false, "PRICE");
        public final static Property Total = new Property(17, Double.class, "total", false, "TOTAL");
        public final static Property Date = new Property(18, java.util.Date.class, "date", false, "DATE");
        public final static Property CampaignName = new Property(19, String.class, "campaignName", false, "CAMPAIGN_NAME");
        public final static Property ChannelName = new Property(20, String.class, "channelName", false, "CHANNEL_NAME");
        /**
         * Id is the only property flagged as primary key (the true argument), mapped to column
         * "_id". Its ordinal 21 is why readKey reads offset + 21 and bindValues binds parameter
         * 22.
         */
        public final static Property Id = new Property(21, Long.class, "id", true, "_id");
        /**
         * Stored as INTEGER 1 or 0. NULL stays distinct, so the field has three states: true,
         * false and unknown.
         */
        public final static Property Valid = new Property(22, Boolean.class, "valid", false, "VALID");
        /**
         * The column is declared UNIQUE, so inserting a second row with the same non-null SID
         * fails. SQLite allows several rows whose SID is NULL.
         */
        public final static Property SID = new Property(23, Long.class, "SID", false, "SID");
        /**
         * CREATED_AT is NOT NULL, and both bindValues overloads and both readEntity methods handle
         * it without a null check, so every entity written here must carry a createdAt value.
         */
        public final static Property CreatedAt = new Property(24, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(25, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity then hands null to each
     * entity, and the deep-loading methods, which call daoSession getters, cannot be used.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once on first use inside synchronized(this) and then reused. Every call
     * gets a thread-local copy whose single parameter is replaced by the caller's value.
     */
    private Query<AccountRFM> account_AccountRFMsQuery;
    private Query<AccountRFM> productSpec_AccountRFMsQuery;

    /**
     * No session is stored here; only the non-deep operations work with an instance built this
     * way.
     */
    public AccountRFMDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class and also kept locally for attachEntity and the joins
     * to the Account, ProductSpec and ProductBrand DAOs.
     */
    public AccountRFMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order, and that order defines every index used by
        // bindValues and readEntity. Dates are INTEGER milliseconds since the epoch, and Booleans
        // are INTEGER. Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns a new row
        // id when NULL is bound for it.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_RFM\" (" + //
                "\"ACCOUNT_ID\" INTEGER," + // 0: account_id
                "\"ACCOUNT_NAME\" TEXT," + // 1: accountName
                "\"LAST_PURCHASED\" INTEGER," + // 2: lastPurchased
                "\"LAST_PURCHASE_AMOUNT\" REAL," + // 3: lastPurchaseAmount
                "\"PURCHASE_FREQUENCY\" INTEGER," + // 4: purchaseFrequency
                "\"TOTAL_PURCHASE\" REAL," + // 5: totalPurchase
                "\"PRODUCT_SPEC_NAME\" TEXT," + // 6: productSpecName
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 7: product_spec_id
                "\"CUSTOMER_SID\" INTEGER," + // 8: customer_sid
                "\"CONTACT_SID\" INTEGER," + // 9: contact_sid
                "\"ORDER_ITEM_SID\" INTEGER," + // 10: order_item_sid
                "\"ORDER_SID\" INTEGER," + // 11: order_sid
                "\"CUSTOMER_NAME\" TEXT," + // 12: customerName
                "\"BRAND_ID\" INTEGER," + // 13: brand_id
                "\"BRAND_NAME\" TEXT," + // 14: brandName
                "\"QTY\" INTEGER," + // 15: qty
                "\"PRICE\" REAL," + // 16: price
                "\"TOTAL\" REAL," + // 17: total
                "\"DATE\" INTEGER," + // 18: date
                "\"CAMPAIGN_NAME\" TEXT," + // 19: campaignName
                "\"CHANNEL_NAME\" TEXT," + // 20: channelName
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 21: id
                "\"VALID\" INTEGER," + // 22: valid
                "\"SID\" INTEGER UNIQUE ," + // 23: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 24: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 25: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_RFM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountRFM entity) {
        // The statement is reused across entities, and null fields are skipped below rather than
        // bound. Clearing first makes each skipped parameter NULL; without it, a null field would
        // silently keep the previous entity's value.
        stmt.clearBindings();
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            // Parameter index is the property ordinal plus one: account_id has ordinal 0 and binds
            // to parameter 1.
            stmt.bindLong(1, account_id);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(2, accountName);
        }
 
        java.util.Date lastPurchased = entity.getLastPurchased();
        if (lastPurchased != null) {
            // Dates are written as epoch milliseconds from getTime(), and readEntity rebuilds them
            // with new Date(long).
            stmt.bindLong(3, lastPurchased.getTime());
        }
 
        Double lastPurchaseAmount = entity.getLastPurchaseAmount();
        if (lastPurchaseAmount != null) {
            stmt.bindDouble(4, lastPurchaseAmount);
        }
 
        Long purchaseFrequency = entity.getPurchaseFrequency();
        if (purchaseFrequency != null) {
            stmt.bindLong(5, purchaseFrequency);
        }
 
        Double totalPurchase = entity.getTotalPurchase();
        if (totalPurchase != null) {
            stmt.bindDouble(6, totalPurchase);
        }
 
        String productSpecName = entity.getProductSpecName();
        if (productSpecName != null) {
            stmt.bindString(7, productSpecName);
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(8, product_spec_id);
        }
 
        Long customer_sid = entity.getCustomer_sid();
        if (customer_sid != null) {
            stmt.bindLong(9, customer_sid);
        }
 
        Long contact_sid = entity.getContact_sid();
        if (contact_sid != null) {
            stmt.bindLong(10, contact_sid);
        }
 
        Long order_item_sid = entity.getOrder_item_sid();
        if (order_item_sid != null) {
            stmt.bindLong(11, order_item_sid);
        }
 
        Long order_sid = entity.getOrder_sid();
        if (order_sid != null) {
            stmt.bindLong(12, order_sid);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(13, customerName);
        }
 
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(14, brand_id);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(15, brandName);
        }
 
        Long qty = entity.getQty();
        if (qty != null) {
            stmt.bindLong(16, qty);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(17, price);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(18, total);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(19, date.getTime());
        }
 
        String campaignName = entity.getCampaignName();
        if (campaignName != null) {
            stmt.bindString(20, campaignName);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(21, channelName);
        }
 
        // A null id leaves parameter 22 NULL, so SQLite's autoincrement picks the row id.
        // updateKeyAfterInsert then copies that id back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(22, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are encoded as 1L or 0L. readEntity decodes any non-zero value as true.
            stmt.bindLong(23, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(24, SID);
        }
        // No null check is made here, so a null createdAt throws NullPointerException from
        // getTime(). This matches the NOT NULL column.
        stmt.bindLong(25, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(26, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountRFM entity) {
        // This overload takes Android's SQLiteStatement and binds the same parameters in the same
        // order and with the same null handling as the DatabaseStatement version. A change to one
        // must be copied to the other.
        stmt.clearBindings();
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(1, account_id);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(2, accountName);
        }
 
        java.util.Date lastPurchased = entity.getLastPurchased();
        if (lastPurchased != null) {
            stmt.bindLong(3, lastPurchased.getTime());
        }
 
        Double lastPurchaseAmount = entity.getLastPurchaseAmount();
        if (lastPurchaseAmount != null) {
            stmt.bindDouble(4, lastPurchaseAmount);
        }
 
        Long purchaseFrequency = entity.getPurchaseFrequency();
        if (purchaseFrequency != null) {
            stmt.bindLong(5, purchaseFrequency);
        }
 
        Double totalPurchase = entity.getTotalPurchase();
        if (totalPurchase != null) {
            stmt.bindDouble(6, totalPurchase);
        }
 
        String productSpecName = entity.getProductSpecName();
        if (productSpecName != null) {
            stmt.bindString(7, productSpecName);
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(8, product_spec_id);
        }
 
        Long customer_sid = entity.getCustomer_sid();
        if (customer_sid != null) {
            stmt.bindLong(9, customer_sid);
        }
 
        Long contact_sid = entity.getContact_sid();
        if (contact_sid != null) {
            stmt.bindLong(10, contact_sid);
        }
 
        Long order_item_sid = entity.getOrder_item_sid();
        if (order_item_sid != null) {
            stmt.bindLong(11, order_item_sid);
        }
 
        Long order_sid = entity.getOrder_sid();
        if (order_sid != null) {
            stmt.bindLong(12, order_sid);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(13, customerName);
        }
 
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(14, brand_id);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(15, brandName);
        }
 
        Long qty = entity.getQty();
        if (qty != null) {
            stmt.bindLong(16, qty);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(17, price);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(18, total);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(19, date.getTime());
        }
 
        String campaignName = entity.getCampaignName();
        if (campaignName != null) {
            stmt.bindString(20, campaignName);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(21, channelName);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(22, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(23, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(24, SID);
        }
        stmt.bindLong(25, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(26, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(AccountRFM entity) {
        // The base class attaches the entity first. The session from the constructor is then
        // stored on the entity through __setDaoSession; it is null when the one-argument
        // constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column 21 relative to offset, the position of _id. A NULL there
        // gives a null key.
        return cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21);
    }    

    /** @inheritdoc */
    @Override
    public AccountRFM readEntity(Cursor cursor, int offset) {
        // The offset lets this method read the entity's 26 columns out of a wider row. Deep loads
        // pass 0 because this table's columns come first in the joined SELECT. Each nullable
        // column is checked with isNull so SQL NULL becomes Java null. createdAt is read without a
        // check, and valid is true for any non-zero value.
        AccountRFM entity = new AccountRFM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // account_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountName
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // lastPurchased
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // lastPurchaseAmount
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // purchaseFrequency
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // totalPurchase
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productSpecName
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // product_spec_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // customer_sid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // contact_sid
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // order_item_sid
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // order_sid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // customerName
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // brand_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // brandName
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // qty
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // price
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // total
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // date
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // campaignName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // channelName
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // id
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // valid
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // SID
            new java.util.Date(cursor.getLong(offset + 24)), // createdAt
            cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountRFM entity, int offset) {
        // Overwrites every field of an existing instance in place, id included. It uses the same
        // column positions and null handling as the constructor-based readEntity, so both must
        // change together.
        entity.setAccount_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastPurchased(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setLastPurchaseAmount(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPurchaseFrequency(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTotalPurchase(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setProductSpecName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProduct_spec_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCustomer_sid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setContact_sid(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setOrder_item_sid(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setOrder_sid(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCustomerName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBrand_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setBrandName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setQty(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setPrice(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setTotal(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setDate(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setCampaignName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setChannelName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setValid(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setSID(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        // createdAt is read without an isNull check, matching its NOT NULL column.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 24)));
        entity.setUpdatedAt(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AccountRFM entity, long rowId) {
        // rowId is the row id SQLite assigned on insert. Setting it on the entity gives the entity
        // its key, and the returned value is used as that key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AccountRFM entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AccountRFM entity) {
        // Unlike getKey, this dereferences the entity directly, so the entity must be non-null. An
        // entity whose id is null counts as not yet inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true: AccountRFM exposes setters for all of its fields, so instances can be
        // changed in place.
        return true;
    }
    
    /** Loads the entities whose account_id equals the given value. */
    public List<AccountRFM> _queryAccount_AccountRFMs(Long account_id) {
        // The lock makes sure only one thread builds and stores the cached query. The later steps
        // run outside the lock because each thread works on its own copy.
        synchronized (this) {
            if (account_AccountRFMsQuery == null) {
                QueryBuilder<AccountRFM> queryBuilder = queryBuilder();
                // eq(null) creates a placeholder parameter at index 0; the real account_id is
                // supplied per call through setParameter(0, ...).
                queryBuilder.where(Properties.Account_id.eq(null));
                account_AccountRFMsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so setting the parameter
        // here cannot change a query another thread is running.
        Query<AccountRFM> query = account_AccountRFMsQuery.forCurrentThread();
        query.setParameter(0, account_id);
        return query.list();
    }

    /** Loads the entities whose product_spec_id equals the given value. */
    public List<AccountRFM> _queryProductSpec_AccountRFMs(Long product_spec_id) {
        // Same lazy, locked construction as the account query, but filtered on PRODUCT_SPEC_ID.
        synchronized (this) {
            if (productSpec_AccountRFMsQuery == null) {
                QueryBuilder<AccountRFM> queryBuilder = queryBuilder();
                // The placeholder at index 0 is filled with product_spec_id on each call below.
                queryBuilder.where(Properties.Product_spec_id.eq(null));
                productSpec_AccountRFMsQuery = queryBuilder.build();
            }
        }
        Query<AccountRFM> query = productSpec_AccountRFMsQuery.forCurrentThread();
        query.setParameter(0, product_spec_id);
        return query.list();
    }

    /**
     * Holds the deep SELECT prefix once it is built. Every build gives the same string, so it is
     * reused for all deep queries.
     */
    private String selectDeep;

    /**
     * Columns are appended in a fixed order: this table as T, then Account as T0, ProductSpec as
     * T1 and ProductBrand as T2. loadCurrentDeep depends on that order to find each block. With
     * this table's 26 columns, Account's columns start at index 26, and ProductSpec's start at 26
     * plus Account's column count.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductSpecDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProductBrandDao().getAllColumns());
            builder.append(" FROM ACCOUNT_RFM T");
            // LEFT JOIN keeps every ACCOUNT_RFM row even when the referenced row is missing or the
            // foreign key is NULL; the joined columns are then all NULL.
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_SPEC T1 ON T.\"PRODUCT_SPEC_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_BRAND T2 ON T.\"BRAND_ID\"=T2.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads this entity from offset 0, then each related entity at a running offset that grows by
     * each DAO's column count. The order must match getSelectDeep. The lock flag is passed through
     * to loadCurrent. loadAllDeepFromCursor passes false because it already holds the
     * identity-scope lock, and loadDeep passes true.
     */
    protected AccountRFM loadCurrentDeep(Cursor cursor, boolean lock) {
        AccountRFM entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Account account = loadCurrentOther(daoSession.getAccountDao(), cursor, offset);
        entity.setAccount(account);
        // The offset advances past Account's columns so the next block starts at ProductSpec's
        // first column.
        offset += daoSession.getAccountDao().getAllColumns().length;

        ProductSpec productSpec = loadCurrentOther(daoSession.getProductSpecDao(), cursor, offset);
        entity.setProductSpec(productSpec);
        offset += daoSession.getProductSpecDao().getAllColumns().length;

        // Brand is the last block, so the offset does not need to advance again.
        ProductBrand brand = loadCurrentOther(daoSession.getProductBrandDao(), cursor, offset);
        entity.setBrand(brand);

        return entity;    
    }

    /**
     * Requires a single-column primary key and returns null for a null key. The SQL becomes the
     * deep SELECT followed by "WHERE T."_id"=?", with the key passed as its string form.
     */
    public AccountRFM loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row gives null. moveToFirst must run before isLast can tell whether more
            // than one row came back.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new AccountRFM objects. */
    public List<AccountRFM> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and reserves room in the identity scope before any rows
        // are read.
        int count = cursor.getCount();
        List<AccountRFM> list = new ArrayList<AccountRFM>(count);
        
        // An empty cursor skips the loop and returns an empty list without taking the
        // identity-scope lock.
        if (cursor.moveToFirst()) {
            // identityScope is null when the DAO runs without an identity scope. Otherwise the
            // lock is held for the whole loop, so rows are read with lock false and the lock is
            // not taken again for each row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws, so the caller must not use the cursor
     * afterwards.
     */
    protected List<AccountRFM> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AccountRFM> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep SELECT. It must
        // start with its own keyword and refer to columns by the aliases T, T0, T1 or T2, for
        // example queryDeep("WHERE T.\"ACCOUNT_ID\"=?", "5"). Each ? is bound from selectionArg in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
