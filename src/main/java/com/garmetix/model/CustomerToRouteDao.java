/*
 * Maps CustomerToRoute entities to rows of the CUSTOMER_TO_ROUTE table for greenDAO; each row
 * links a customer id and a route id under an autoincrement _id key. The base AbstractDao drives
 * the work: it calls bindValues to fill insert and update statements in column order, readEntity
 * and readKey to turn cursor rows back into objects, and updateKeyAfterInsert to copy the new row
 * id onto the entity. The deep-load methods build one SELECT that left-joins CUSTOMER and ROUTE,
 * then slice each result row by column counts into the link entity and its two related objects.
 * These deep methods and attachEntity rely on the DaoSession passed to the two-argument
 * constructor.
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

/**
 * DAO for table "CUSTOMER_TO_ROUTE".
*/
public class CustomerToRouteDao extends AbstractDao<CustomerToRoute, Long> {

    public static final String TABLENAME = "CUSTOMER_TO_ROUTE";

    /**
     * Properties of entity CustomerToRoute.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Customer_id = new Property(0, Long.class, "customer_id", false, "CUSTOMER_ID");
        /**
         * The route id is stored in the column named CONTACT_ID, and getSelectDeep joins ROUTE
         * through that same column.
         */
        public final static Property Route_id = new Property(1, Long.class, "route_id", false, "CONTACT_ID");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Text of the joined SELECT, built on first use by getSelectDeep and reused after that.
     */
    private String selectDeep;
    /**
     * Session used to reach the customer and route DAOs and handed to attached entities; it stays
     * null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    public CustomerToRouteDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerToRouteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the cursor positions 0 to 6 used by readEntity and the bind
        // indexes 1 to 7 in bindValues. CREATED_AT is NOT NULL, and SID is UNIQUE, so inserting a
        // second row with the same non-null SID fails.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_TO_ROUTE\" (" + //
                "\"CUSTOMER_ID\" INTEGER," + // 0: customer_id
                "\"CONTACT_ID\" INTEGER," + // 1: route_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_TO_ROUTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerToRoute entity) {
        // The statement is reused between entities, and a null field below is simply not bound;
        // clearing first leaves that parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long route_id = entity.getRoute_id();
        if (route_id != null) {
            stmt.bindLong(2, route_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as integers, true as 1 and false as 0; readEntity turns any
            // non-zero value back into true.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // createdAt is bound without a null check, matching the NOT NULL column, so an entity
        // whose createdAt is null makes getTime throw. The Date is stored as epoch milliseconds.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerToRoute entity) {
        // Same binding as the DatabaseStatement version above, for the Android SQLiteStatement
        // type; both must be changed together when columns change.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long route_id = entity.getRoute_id();
        if (route_id != null) {
            stmt.bindLong(2, route_id);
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
    protected final void attachEntity(CustomerToRoute entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, so an entity attached through a DAO built without a
        // session receives null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column, third in the row, hence offset + 2; with offset 0 that is
        // cursor column 2.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public CustomerToRoute readEntity(Cursor cursor, int offset) {
        // Arguments follow the CREATE TABLE column order; offset lets the same code read this
        // entity out of a wider joined row, as loadCurrentDeep does at offset 0.
        CustomerToRoute entity = new CustomerToRoute( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customer_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // route_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerToRoute entity, int offset) {
        entity.setCustomer_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoute_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // createdAt is read without an isNull check because the column is NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomerToRoute entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY it is the SQLite rowid, so the rowid
        // returned by the insert is the entity's new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomerToRoute entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CustomerToRoute entity) {
        // Unlike getKey there is no null check here, so a null entity throws.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Result layout: this table's seven columns under alias T, then every Customer column
            // under T0, then every Route column under T1; loadCurrentDeep depends on exactly this
            // order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRouteDao().getAllColumns());
            builder.append(" FROM CUSTOMER_TO_ROUTE T");
            builder.append(" LEFT JOIN CUSTOMER T0 ON T.\"CUSTOMER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN ROUTE T1 ON T.\"CONTACT_ID\"=T1.\"_id\"");
            // The trailing space lets callers append a clause such as WHERE directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: with this table's seven columns first, the customer starts at column 7
     * and the route at 7 plus the customer column count.
     */
    protected CustomerToRoute loadCurrentDeep(Cursor cursor, boolean lock) {
        CustomerToRoute entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Customer customer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        entity.setCustomer(customer);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        Route route = loadCurrentOther(daoSession.getRouteDao(), cursor, offset);
        entity.setRoute(route);

        return entity;    
    }
    
    public CustomerToRoute loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column, since the WHERE below binds
        // a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on the primary key with a ? placeholder, which keyArray fills
        // below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result gives null; more than one row throws IllegalStateException carrying
            // the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside a locked identity-scope section,
            // unlike loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally also covers the path where the unique-row check throws.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CustomerToRoute objects. */
    public List<CustomerToRoute> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<CustomerToRoute> list = new ArrayList<CustomerToRoute>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count rows, which
            // is why each row below is loaded with lock false.
            if (identityScope != null) {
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
    
    protected List<CustomerToRoute> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CustomerToRoute> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the SELECT text, so it must carry its own keyword, for
        // example WHERE T.VALID = ? with one selection argument; the cursor is closed once read.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
