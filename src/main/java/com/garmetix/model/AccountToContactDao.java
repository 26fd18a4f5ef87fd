/*
 * Maps AccountToContact objects to rows of ACCOUNT_TO_CONTACT and back through greenDAO's
 * AbstractDao hooks. The seven Properties fix the column order. bindValues writes the entity into
 * statement slots 1 to 7 in that order, and readEntity and readKey read the same columns at offset
 * plus 0 to 6, so the three must stay aligned. The local _id is the key: SQLite assigns it on
 * insert, and updateKeyAfterInsert copies it back onto the entity. Two lazily built, cached
 * queries list the link rows for one account or for one contact.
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
 * DAO for table "ACCOUNT_TO_CONTACT": maps AccountToContact entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class AccountToContactDao extends AbstractDao<AccountToContact, Long> {

    /**
     * createTable and dropTable spell the same name as a literal, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "ACCOUNT_TO_CONTACT";

    /**
     * Properties of entity AccountToContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal must equal its cursor offset in readEntity and its bind slot
         * minus one in bindValues.
         */
        public final static Property Account_id = new Property(0, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        /**
         * The only primary-key property (the true flag); it maps to the "_id" column.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Built on first use under the DAO's lock and then reused. Each call takes a per-thread copy,
     * so a parameter set by one thread does not leak into another.
     */
    private Query<AccountToContact> account_ContactsQuery;
    private Query<AccountToContact> contact_AccountsQuery;

    public AccountToContactDao(DaoConfig config) {
        super(config);
    }
    
    public AccountToContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The optional clause lets createTable run on an existing database without failing when
        // the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT is NOT NULL and SID is UNIQUE, so two rows cannot share one server id; the
        // other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_TO_CONTACT\" (" + //
                "\"ACCOUNT_ID\" INTEGER," + // 0: account_id
                "\"CONTACT_ID\" INTEGER," + // 1: contact_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_TO_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountToContact entity) {
        // Clearing first matters because the statement is reused. A null field skips its bind, and
        // without this its slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(1, account_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // On insert a null id leaves slot 3 NULL, so SQLite's AUTOINCREMENT chooses the key.
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
 
        // createdAt is bound without a null check, so it must be set before insert or update; a
        // null value throws NullPointerException here, in line with the NOT NULL column. Dates are
        // stored as epoch milliseconds.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountToContact entity) {
        // Same binding as the DatabaseStatement overload, but for a platform SQLiteStatement; a
        // change to one must be made in the other.
        stmt.clearBindings();
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(1, account_id);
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
        // Offset 2 is the _id column. The offset lets the entity be read from a cursor whose
        // columns start later, such as a joined query.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public AccountToContact readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and a NULL column becomes a null field. The exception
        // is createdAt, which is read directly because its column cannot be NULL.
        AccountToContact entity = new AccountToContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // account_id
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
    public void readEntity(Cursor cursor, AccountToContact entity, int offset) {
        // Refreshes an existing instance in place, using the same mapping as the constructing
        // overload.
        entity.setAccount_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AccountToContact entity, long rowId) {
        // rowId is the key SQLite assigned on insert; setting it here lets later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AccountToContact entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountToContact entity) {
        // An entity without an id has not been inserted yet. Unlike getKey, a null entity throws
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "contacts" to-many relationship of Account. */
    public List<AccountToContact> _queryAccount_Contacts(Long account_id) {
        // Locking on the DAO builds the cached query only once, even when two threads call at the
        // same time.
        synchronized (this) {
            if (account_ContactsQuery == null) {
                QueryBuilder<AccountToContact> queryBuilder = queryBuilder();
                // eq(null) is a placeholder that setParameter(0, ...) fills on each call. Example:
                // _queryAccount_Contacts(7) lists the rows whose ACCOUNT_ID is 7.
                queryBuilder.where(Properties.Account_id.eq(null));
                account_ContactsQuery = queryBuilder.build();
            }
        }
        Query<AccountToContact> query = account_ContactsQuery.forCurrentThread();
        query.setParameter(0, account_id);
        // Each call runs the query again, so the list reflects the table at that moment.
        return query.list();
    }

    /** Internal query to resolve the "accounts" to-many relationship of Contact. */
    public List<AccountToContact> _queryContact_Accounts(Long contact_id) {
        synchronized (this) {
            if (contact_AccountsQuery == null) {
                QueryBuilder<AccountToContact> queryBuilder = queryBuilder();
                // Mirror of the account query, keyed on CONTACT_ID: for contact_id 12 it returns
                // every link row naming that contact.
                queryBuilder.where(Properties.Contact_id.eq(null));
                contact_AccountsQuery = queryBuilder.build();
            }
        }
        Query<AccountToContact> query = contact_AccountsQuery.forCurrentThread();
        query.setParameter(0, contact_id);
        return query.list();
    }

}
