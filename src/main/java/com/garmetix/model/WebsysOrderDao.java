/*
 * Persists WebsysOrder objects in a 26-column SQLite table through greenDAO's AbstractDao, which
 * drives these hooks. bindValues fills insert and update statements, readEntity and readKey turn
 * cursor rows back into objects, and updateKeyAfterInsert stores the new row id. Most columns are
 * nullable long ids of related records, plus a delivery date, a sent flag, a REAL total amount and
 * the common _id, VALID, SID and timestamp columns. Property ordinals, CREATE TABLE order, 1-based
 * bind indexes and cursor offsets describe one layout and must change together. Three lazily
 * built, per-thread queries list the orders for one account, customer or visit id, and attached
 * entities receive the DaoSession.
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
 * DAO for table "WEBSYS_ORDER" (entity {@link WebsysOrder}):
 * sales order headers; their items are in WEBSYS_ORDER_ITEM.
 */
public class WebsysOrderDao extends AbstractDao<WebsysOrder, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "WEBSYS_ORDER";

    /**
     * Properties of entity WebsysOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 25 are column positions: ordinal n is bound at index n + 1 and read at
         * offset + n, so Account_id is bound at index 1 and read at offset + 0.
         */
        public final static Property Account_id = new Property(0, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Doc_type_id = new Property(1, Long.class, "doc_type_id", false, "DOC_TYPE_ID");
        public final static Property Contact_id = new Property(2, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Customer_id = new Property(3, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Address_id = new Property(4, Long.class, "address_id", false, "ADDRESS_ID");
        public final static Property Visit_id = new Property(5, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Payer_id = new Property(6, Long.class, "payer_id", false, "PAYER_ID");
        public final static Property StockRoom_id = new Property(7, Long.class, "stockRoom_id", false, "STOCK_ROOM_ID");
        public final static Property PostingLocation_id = new Property(8, Long.class, "postingLocation_id", false, "POSTING_LOCATION_ID");
        public final static Property BankAccount_id = new Property(9, Long.class, "bankAccount_id", false, "BANK_ACCOUNT_ID");
        public final static Property MaintenanceCenter_id = new Property(10, Long.class, "maintenanceCenter_id", false, "MAINTENANCE_CENTER_ID");
        public final static Property PaymentTerm_id = new Property(11, Long.class, "paymentTerm_id", false, "PAYMENT_TERM_ID");
        public final static Property Employee_id = new Property(12, Long.class, "employee_id", false, "EMPLOYEE_ID");
        public final static Property SellType_id = new Property(13, Long.class, "sellType_id", false, "SELL_TYPE_ID");
        public final static Property SellCenter_id = new Property(14, Long.class, "sellCenter_id", false, "SELL_CENTER_ID");
        public final static Property DiscountPercentage_id = new Property(15, Long.class, "discountPercentage_id", false, "DISCOUNT_PERCENTAGE_ID");
        public final static Property PaymentDuration = new Property(16, Long.class, "paymentDuration", false, "PAYMENT_DURATION");
        /**
         * Like CreatedAt and UpdatedAt, Delivery_date is stored as epoch milliseconds in an
         * INTEGER column, but unlike CreatedAt it may be NULL.
         */
        public final static Property Delivery_date = new Property(17, java.util.Date.class, "delivery_date", false, "DELIVERY_DATE");
        /**
         * A nullable Boolean kept as 0 or 1, so it has three states: null, false and true.
         */
        public final static Property Sent = new Property(18, Boolean.class, "sent", false, "SENT");
        public final static Property Channel_id = new Property(19, Long.class, "channel_id", false, "CHANNEL_ID");
        /**
         * The only Double property; it maps to a REAL column and is bound with bindDouble, so
         * fractional amounts survive the round trip.
         */
        public final static Property TotalAmount = new Property(20, Double.class, "totalAmount", false, "TOTAL_AMOUNT");
        /**
         * Primary key (fourth argument true) in the "_id" column, at ordinal 21, which is where
         * readKey looks.
         */
        public final static Property Id = new Property(21, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(22, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(23, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(24, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(25, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null when the one-argument constructor was used; attachEntity passes on whatever is stored
     * here.
     */
    private DaoSession daoSession;

    /**
     * Each of these three queries is built on first use by its _query method under
     * synchronized(this) and then reused for every later call.
     */
    private Query<WebsysOrder> account_OrdersQuery;
    private Query<WebsysOrder> customer_OrdersQuery;
    private Query<WebsysOrder> visit_OrdersQuery;

    public WebsysOrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can hand it to each entity the base class attaches.
     */
    public WebsysOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id gets a key constraint. The related-record id columns are plain INTEGERs with no
        // foreign-key clause, so the database itself does not check them. SID is UNIQUE for
        // non-null values, and CREATED_AT is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEBSYS_ORDER\" (" + //
                "\"ACCOUNT_ID\" INTEGER," + // 0: account_id
                "\"DOC_TYPE_ID\" INTEGER," + // 1: doc_type_id
                "\"CONTACT_ID\" INTEGER," + // 2: contact_id
                "\"CUSTOMER_ID\" INTEGER," + // 3: customer_id
                "\"ADDRESS_ID\" INTEGER," + // 4: address_id
                "\"VISIT_ID\" INTEGER," + // 5: visit_id
                "\"PAYER_ID\" INTEGER," + // 6: payer_id
                "\"STOCK_ROOM_ID\" INTEGER," + // 7: stockRoom_id
                "\"POSTING_LOCATION_ID\" INTEGER," + // 8: postingLocation_id
                "\"BANK_ACCOUNT_ID\" INTEGER," + // 9: bankAccount_id
                "\"MAINTENANCE_CENTER_ID\" INTEGER," + // 10: maintenanceCenter_id
                "\"PAYMENT_TERM_ID\" INTEGER," + // 11: paymentTerm_id
                "\"EMPLOYEE_ID\" INTEGER," + // 12: employee_id
                "\"SELL_TYPE_ID\" INTEGER," + // 13: sellType_id
                "\"SELL_CENTER_ID\" INTEGER," + // 14: sellCenter_id
                "\"DISCOUNT_PERCENTAGE_ID\" INTEGER," + // 15: discountPercentage_id
                "\"PAYMENT_DURATION\" INTEGER," + // 16: paymentDuration
                "\"DELIVERY_DATE\" INTEGER," + // 17: delivery_date
                "\"SENT\" INTEGER," + // 18: sent
                "\"CHANNEL_ID\" INTEGER," + // 19: channel_id
                "\"TOTAL_AMOUNT\" REAL," + // 20: totalAmount
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 21: id
                "\"VALID\" INTEGER," + // 22: valid
                "\"SID\" INTEGER UNIQUE ," + // 23: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 24: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 25: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEBSYS_ORDER\"";
        db.execSQL(sql);
    }

    /**
     * Binds all 26 fields at indexes 1 to 26 in column order. Each null field is skipped and stays
     * NULL because clearBindings runs first.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WebsysOrder entity) {
        // Needed because the base class reuses statements: without it, a null field here would
        // keep the value bound for the previous order.
        stmt.clearBindings();
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(1, account_id);
        }
 
        Long doc_type_id = entity.getDoc_type_id();
        if (doc_type_id != null) {
            stmt.bindLong(2, doc_type_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(3, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(4, customer_id);
        }
 
        Long address_id = entity.getAddress_id();
        if (address_id != null) {
            stmt.bindLong(5, address_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(6, visit_id);
        }
 
        Long payer_id = entity.getPayer_id();
        if (payer_id != null) {
            stmt.bindLong(7, payer_id);
        }
 
        Long stockRoom_id = entity.getStockRoom_id();
        if (stockRoom_id != null) {
            stmt.bindLong(8, stockRoom_id);
        }
 
        Long postingLocation_id = entity.getPostingLocation_id();
        if (postingLocation_id != null) {
            stmt.bindLong(9, postingLocation_id);
        }
 
        Long bankAccount_id = entity.getBankAccount_id();
        if (bankAccount_id != null) {
            stmt.bindLong(10, bankAccount_id);
        }
 
        Long maintenanceCenter_id = entity.getMaintenanceCenter_id();
        if (maintenanceCenter_id != null) {
            stmt.bindLong(11, maintenanceCenter_id);
        }
 
        Long paymentTerm_id = entity.getPaymentTerm_id();
        if (paymentTerm_id != null) {
            stmt.bindLong(12, paymentTerm_id);
        }
 
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(13, employee_id);
        }
 
        Long sellType_id = entity.getSellType_id();
        if (sellType_id != null) {
            stmt.bindLong(14, sellType_id);
        }
 
        Long sellCenter_id = entity.getSellCenter_id();
        if (sellCenter_id != null) {
            stmt.bindLong(15, sellCenter_id);
        }
 
        Long discountPercentage_id = entity.getDiscountPercentage_id();
        if (discountPercentage_id != null) {
            stmt.bindLong(16, discountPercentage_id);
        }
 
        Long paymentDuration = entity.getPaymentDuration();
        if (paymentDuration != null) {
            stmt.bindLong(17, paymentDuration);
        }
 
        // Dates go in as epoch milliseconds; a null delivery date leaves the column NULL.
        java.util.Date delivery_date = entity.getDelivery_date();
        if (delivery_date != null) {
            stmt.bindLong(18, delivery_date.getTime());
        }
 
        Boolean sent = entity.getSent();
        if (sent != null) {
            // true for sent is stored as 1, false as 0.
            stmt.bindLong(19, sent ? 1L: 0L);
        }
 
        Long channel_id = entity.getChannel_id();
        if (channel_id != null) {
            stmt.bindLong(20, channel_id);
        }
 
        Double totalAmount = entity.getTotalAmount();
        if (totalAmount != null) {
            // Bound as a double to match the REAL column, so a total of 12.5 is stored as 12.5 and
            // not truncated.
            stmt.bindDouble(21, totalAmount);
        }
 
        // A null id leaves _id NULL so SQLite assigns one on insert; a set id is written as given.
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
 
        // createdAt is dereferenced with no null check to match CREATED_AT NOT NULL, so a null
        // date throws NullPointerException before the statement runs.
        stmt.bindLong(25, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(26, updatedAt.getTime());
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep both in the
     * same index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WebsysOrder entity) {
        // Cleared for the same reason as in the other overload: a reused statement keeps its
        // earlier bindings.
        stmt.clearBindings();
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(1, account_id);
        }
 
        Long doc_type_id = entity.getDoc_type_id();
        if (doc_type_id != null) {
            stmt.bindLong(2, doc_type_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(3, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(4, customer_id);
        }
 
        Long address_id = entity.getAddress_id();
        if (address_id != null) {
            stmt.bindLong(5, address_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(6, visit_id);
        }
 
        Long payer_id = entity.getPayer_id();
        if (payer_id != null) {
            stmt.bindLong(7, payer_id);
        }
 
        Long stockRoom_id = entity.getStockRoom_id();
        if (stockRoom_id != null) {
            stmt.bindLong(8, stockRoom_id);
        }
 
        Long postingLocation_id = entity.getPostingLocation_id();
        if (postingLocation_id != null) {
            stmt.bindLong(9, postingLocation_id);
        }
 
        Long bankAccount_id = entity.getBankAccount_id();
        if (bankAccount_id != null) {
            stmt.bindLong(10, bankAccount_id);
        }
 
        Long maintenanceCenter_id = entity.getMaintenanceCenter_id();
        if (maintenanceCenter_id != null) {
            stmt.bindLong(11, maintenanceCenter_id);
        }
 
        Long paymentTerm_id = entity.getPaymentTerm_id();
        if (paymentTerm_id != null) {
            stmt.bindLong(12, paymentTerm_id);
        }
 
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(13, employee_id);
        }
 
        Long sellType_id = entity.getSellType_id();
        if (sellType_id != null) {
            stmt.bindLong(14, sellType_id);
        }
 
        Long sellCenter_id = entity.getSellCenter_id();
        if (sellCenter_id != null) {
            stmt.bindLong(15, sellCenter_id);
        }
 
        Long discountPercentage_id = entity.getDiscountPercentage_id();
        if (discountPercentage_id != null) {
            stmt.bindLong(16, discountPercentage_id);
        }
 
        Long paymentDuration = entity.getPaymentDuration();
        if (paymentDuration != null) {
            stmt.bindLong(17, paymentDuration);
        }
 
        java.util.Date delivery_date = entity.getDelivery_date();
        if (delivery_date != null) {
            stmt.bindLong(18, delivery_date.getTime());
        }
 
        Boolean sent = entity.getSent();
        if (sent != null) {
            stmt.bindLong(19, sent ? 1L: 0L);
        }
 
        Long channel_id = entity.getChannel_id();
        if (channel_id != null) {
            stmt.bindLong(20, channel_id);
        }
 
        Double totalAmount = entity.getTotalAmount();
        if (totalAmount != null) {
            stmt.bindDouble(21, totalAmount);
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
 
        // Same NOT NULL requirement as above: a null createdAt throws here.
        stmt.bindLong(25, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(26, updatedAt.getTime());
        }
    }

    /**
     * Runs the base attach first, then gives the entity the stored session, which is null if the
     * one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(WebsysOrder entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the _id at offset + 21, without building an entity; NULL gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21);
    }    

    /**
     * Builds a new order from 26 columns starting at offset, so the order columns may follow other
     * columns in a joined cursor. Nullable columns are checked with isNull first, because getLong,
     * getShort and getDouble on a NULL column do not return null.
     */
    @Override
    public WebsysOrder readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, from offset + 0 through offset + 25, matching the
        // Properties ordinals.
        WebsysOrder entity = new WebsysOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // account_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // doc_type_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contact_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // customer_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // address_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // visit_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // payer_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // stockRoom_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // postingLocation_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // bankAccount_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // maintenanceCenter_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // paymentTerm_id
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // employee_id
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // sellType_id
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // sellCenter_id
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // discountPercentage_id
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // paymentDuration
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // delivery_date
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // sent
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // channel_id
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // totalAmount
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // id
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // valid
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // SID
            new java.util.Date(cursor.getLong(offset + 24)), // createdAt
            cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)) // updatedAt
        );
        return entity;
    }
     
    /**
     * Refills an existing order in place, in the same column order, writing null for NULL columns
     * so no earlier field value is left behind.
     */
    @Override
    public void readEntity(Cursor cursor, WebsysOrder entity, int offset) {
        entity.setAccount_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoc_type_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContact_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCustomer_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAddress_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setVisit_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPayer_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStockRoom_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPostingLocation_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setBankAccount_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMaintenanceCenter_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPaymentTerm_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setEmployee_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSellType_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setSellCenter_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setDiscountPercentage_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setPaymentDuration(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // A NULL delivery date stays null; otherwise the stored milliseconds become a Date.
        entity.setDelivery_date(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        // sent reads as true for any non-zero stored value, so 1 and 2 both give true.
        entity.setSent(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setChannel_id(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setTotalAmount(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setValid(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setSID(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        // No isNull check here: a NULL CREATED_AT, which the table forbids, would not give null.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 24)));
        entity.setUpdatedAt(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
     }
    
    /**
     * SQLite's returned row id is the _id value because _id is INTEGER PRIMARY KEY; storing it on
     * the entity lets later updates and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(WebsysOrder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe: returns null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(WebsysOrder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Must not be given null; true only when the order already has an _id.
     */
    @Override
    public boolean hasKey(WebsysOrder entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class write back into existing instances, as
     * updateKeyAfterInsert and the three-argument readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "Orders" to-many relationship of Account. */
    public List<WebsysOrder> _queryAccount_Orders(Long account_id) {
        // The lock ensures only one thread builds account_OrdersQuery. eq(null) only reserves
        // parameter 0 for the real id.
        synchronized (this) {
            if (account_OrdersQuery == null) {
                QueryBuilder<WebsysOrder> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Account_id.eq(null));
                account_OrdersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting parameter 0 cannot disturb a
        // query running on another thread. For account_id 3 the list holds every order whose
        // ACCOUNT_ID is 3, possibly none.
        Query<WebsysOrder> query = account_OrdersQuery.forCurrentThread();
        query.setParameter(0, account_id);
        return query.list();
    }

    /** Internal query to resolve the "Orders" to-many relationship of Customer. */
    public List<WebsysOrder> _queryCustomer_Orders(Long customer_id) {
        // Same one-time build under the lock, filtering on CUSTOMER_ID.
        synchronized (this) {
            if (customer_OrdersQuery == null) {
                QueryBuilder<WebsysOrder> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Customer_id.eq(null));
                customer_OrdersQuery = queryBuilder.build();
            }
        }
        // Thread-local copy with the customer id bound; returns every matching order or an empty
        // list.
        Query<WebsysOrder> query = customer_OrdersQuery.forCurrentThread();
        query.setParameter(0, customer_id);
        return query.list();
    }

    /** Internal query to resolve the "Orders" to-many relationship of Visit. */
    public List<WebsysOrder> _queryVisit_Orders(Long visit_id) {
        // Same one-time build under the lock, filtering on VISIT_ID.
        synchronized (this) {
            if (visit_OrdersQuery == null) {
                QueryBuilder<WebsysOrder> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Visit_id.eq(null));
                visit_OrdersQuery = queryBuilder.build();
            }
        }
        // Thread-local copy with the visit id bound; returns every order for that visit, with no
        // sort order set by this query.
        Query<WebsysOrder> query = visit_OrdersQuery.forCurrentThread();
        query.setParameter(0, visit_id);
        return query.list();
    }

}
