/*
 * Maps MInOut objects to and from rows of the MIN_OUT table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity's fields into a
 * statement, and readKey and readEntity rebuild entities from a cursor. All of these share one
 * column layout: a property with ordinal N binds at index N+1 and is read at cursor column
 * offset+N, so reordering one list means reordering every one. After an insert,
 * updateKeyAfterInsert copies the assigned row id into the entity. Three lazily cached queries
 * list the rows that point at a given account, customer or visit.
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
 * DAO for table "MIN_OUT" (entity {@link MInOut}):
 * material in/out documents (samples received or handed out; TYPE is IN or OUT, SUB_TYPE tells transfers and swaps apart).
 */
public class MInOutDao extends AbstractDao<MInOut, Long> {

    /**
     * Must match the table name that createTable and dropTable spell out literally.
     */
    public static final String TABLENAME = "MIN_OUT";

    /**
     * Properties of entity MInOut.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in createTable and readEntity, and the
         * boolean marks the primary key, which is set only on Id (column _id).
         */
        public final static Property Account_id = new Property(0, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Customer_id = new Property(2, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Visit_id = new Property(3, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Sub_type = new Property(5, String.class, "sub_type", false, "SUB_TYPE");
        /**
         * Id sits in the middle of the layout at ordinal 6, so it binds at index 7 and is read at
         * offset + 6.
         */
        public final static Property Id = new Property(6, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(7, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(8, Long.class, "SID", false, "SID");
        /**
         * CreatedAt is the only NOT NULL column, so the bind and read code below handles it
         * without null checks.
         */
        public final static Property CreatedAt = new Property(9, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(10, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity passes this value on to
     * each attached entity.
     */
    private DaoSession daoSession;

    private Query<MInOut> account_MInOutsQuery;
    private Query<MInOut> customer_MInOutsQuery;
    private Query<MInOut> visit_MInOutsQuery;

    public MInOutDao(DaoConfig config) {
        super(config);
    }
    
    public MInOutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "MIN_OUT" (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL _id on insert makes SQLite assign the row id, and AUTOINCREMENT stops it from
        // reusing ids of deleted rows; SID is UNIQUE, so inserting a second row with an equal
        // non-null SID fails.
        db.execSQL("CREATE TABLE " + constraint + "\"MIN_OUT\" (" + //
                "\"ACCOUNT_ID\" INTEGER," + // 0: account_id
                "\"CONTACT_ID\" INTEGER," + // 1: contact_id
                "\"CUSTOMER_ID\" INTEGER," + // 2: customer_id
                "\"VISIT_ID\" INTEGER," + // 3: visit_id
                "\"TYPE\" TEXT," + // 4: type
                "\"SUB_TYPE\" TEXT," + // 5: sub_type
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 6: id
                "\"VALID\" INTEGER," + // 7: valid
                "\"SID\" INTEGER UNIQUE ," + // 8: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 9: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 10: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MIN_OUT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MInOut entity) {
        // The statement can be reused, so clearing comes first: any field skipped below because it
        // is null is written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            // Each bind index is the property ordinal plus one; account_id has ordinal 0, so it
            // binds at index 1.
            stmt.bindLong(1, account_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(3, customer_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(4, visit_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String sub_type = entity.getSub_type();
        if (sub_type != null) {
            stmt.bindString(6, sub_type);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the insert writes NULL into _id and SQLite picks the
            // next row id.
            stmt.bindLong(7, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as INTEGER 1 or 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(8, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(9, SID);
        }
 
        // No null check here: a null createdAt throws NullPointerException. Dates are stored as
        // epoch milliseconds.
        stmt.bindLong(10, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MInOut entity) {
        // Same bindings as the DatabaseStatement overload above, for Android's SQLiteStatement; a
        // change to one must be made to both.
        stmt.clearBindings();
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(1, account_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(3, customer_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(4, visit_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String sub_type = entity.getSub_type();
        if (sub_type != null) {
            stmt.bindString(6, sub_type);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(7, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(8, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(9, SID);
        }
 
        stmt.bindLong(10, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(MInOut entity) {
        super.attachEntity(entity);
        // Hands the entity the session held by this DAO, which is null if the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; _id is the seventh
        // column, hence offset + 6.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    @Override
    public MInOut readEntity(Cursor cursor, int offset) {
        // Arguments follow the createTable column order; createdAt is read without isNull because
        // its column is NOT NULL.
        MInOut entity = new MInOut( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // account_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // customer_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // visit_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sub_type
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // valid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // SID
            new java.util.Date(cursor.getLong(offset + 9)), // createdAt
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MInOut entity, int offset) {
        // Refreshes an existing entity in place instead of building a new one; NULL columns set
        // the matching fields to null.
        entity.setAccount_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCustomer_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVisit_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSub_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setValid(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSID(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 9)));
        entity.setUpdatedAt(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MInOut entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates and deletes by
        // key find the row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MInOut entity) {
        // Null-safe, unlike hasKey below, which throws NullPointerException on a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MInOut entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "mInOuts" to-many relationship of Account. */
    public List<MInOut> _queryAccount_MInOuts(Long account_id) {
        // The template is built only once, under the DAO's lock so two threads cannot both build
        // it; the null passed to eq is a placeholder that setParameter replaces.
        synchronized (this) {
            if (account_MInOutsQuery == null) {
                QueryBuilder<MInOut> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Account_id.eq(null));
                account_MInOutsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy of the query, so setting its
        // parameter does not disturb other threads.
        Query<MInOut> query = account_MInOutsQuery.forCurrentThread();
        query.setParameter(0, account_id);
        // Returns every row whose ACCOUNT_ID equals the argument; for example, 5 matches the rows
        // with ACCOUNT_ID = 5.
        return query.list();
    }

    /** Internal query to resolve the "mInOuts" to-many relationship of Customer. */
    public List<MInOut> _queryCustomer_MInOuts(Long customer_id) {
        // Same lazy-build and per-thread pattern as _queryAccount_MInOuts, filtering on
        // CUSTOMER_ID.
        synchronized (this) {
            if (customer_MInOutsQuery == null) {
                QueryBuilder<MInOut> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Customer_id.eq(null));
                customer_MInOutsQuery = queryBuilder.build();
            }
        }
        Query<MInOut> query = customer_MInOutsQuery.forCurrentThread();
        query.setParameter(0, customer_id);
        return query.list();
    }

    /** Internal query to resolve the "mInOuts" to-many relationship of Visit. */
    public List<MInOut> _queryVisit_MInOuts(Long visit_id) {
        // Same pattern again, filtering on VISIT_ID.
        synchronized (this) {
            if (visit_MInOutsQuery == null) {
                QueryBuilder<MInOut> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Visit_id.eq(null));
                visit_MInOutsQuery = queryBuilder.build();
            }
        }
        Query<MInOut> query = visit_MInOutsQuery.forCurrentThread();
        query.setParameter(0, visit_id);
        return query.list();
    }

}
