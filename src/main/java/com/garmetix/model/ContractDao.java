/*
 * Maps Contract objects to rows of the CONTRACT table through greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity's sixteen fields into a prepared statement, and
 * readEntity and readKey turn a cursor row back into an entity. Each Properties ordinal is both
 * the zero-based cursor offset and, plus one, the bind index, and it matches the column order in
 * createTable, so all these places must change together. After an insert, the new row id comes
 * back through updateKeyAfterInsert, and two lazily built, cached queries fetch the contracts of
 * one customer or one visit.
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
 * DAO for table "CONTRACT": maps Contract entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class ContractDao extends AbstractDao<Contract, Long> {

    /**
     * Table name known to greenDAO; createTable and dropTable write the quoted literal themselves,
     * so a rename must change them too.
     */
    public static final String TABLENAME = "CONTRACT";

    /**
     * Properties of entity Contract.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal fixes where the column is read in a cursor, so Contact_id is read at offset + 0.
         */
        public final static Property Contact_id = new Property(0, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Customer_id = new Property(1, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Group_id = new Property(2, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Visit_id = new Property(3, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property DocDate = new Property(6, java.util.Date.class, "docDate", false, "DOC_DATE");
        public final static Property FromDate = new Property(7, java.util.Date.class, "fromDate", false, "FROM_DATE");
        public final static Property ToDate = new Property(8, java.util.Date.class, "toDate", false, "TO_DATE");
        public final static Property DocStatus = new Property(9, String.class, "docStatus", false, "DOC_STATUS");
        public final static Property DocNumber = new Property(10, String.class, "docNumber", false, "DOC_NUMBER");
        /**
         * Id is the primary key but sits at ordinal 11, not 0, which is why readKey reads offset +
         * 11 and bindValues binds it at index 12.
         */
        public final static Property Id = new Property(11, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(12, Boolean.class, "valid", false, "VALID");
        /**
         * SID is a key separate from the local id; the table declares it UNIQUE.
         */
        public final static Property SID = new Property(13, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(14, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(15, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then hands null to
     * each entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and reused with a new parameter on each call; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<Contract> customer_ContractsQuery;
    private Query<Contract> visit_ContractsQuery;

    /**
     * Leaves daoSession null, so entities attached through this DAO get no session.
     */
    public ContractDao(DaoConfig config) {
        super(config);
    }
    
    public ContractDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling createTable on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a row inserted with no id gets a fresh rowid; SID is UNIQUE, so
        // a second row with the same non-null SID is rejected while SQLite allows many NULL SIDs;
        // CREATED_AT is the only NOT NULL column. Dates are INTEGER epoch milliseconds and VALID
        // is an INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTRACT\" (" + //
                "\"CONTACT_ID\" INTEGER," + // 0: contact_id
                "\"CUSTOMER_ID\" INTEGER," + // 1: customer_id
                "\"GROUP_ID\" INTEGER," + // 2: group_id
                "\"VISIT_ID\" INTEGER," + // 3: visit_id
                "\"NAME\" TEXT," + // 4: name
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"DOC_DATE\" INTEGER," + // 6: docDate
                "\"FROM_DATE\" INTEGER," + // 7: fromDate
                "\"TO_DATE\" INTEGER," + // 8: toDate
                "\"DOC_STATUS\" TEXT," + // 9: docStatus
                "\"DOC_NUMBER\" TEXT," + // 10: docNumber
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 11: id
                "\"VALID\" INTEGER," + // 12: valid
                "\"SID\" INTEGER UNIQUE ," + // 13: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 14: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 15: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table passes without an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTRACT\"";
        db.execSQL(sql);
    }

    /**
     * Fills the greenDAO statement wrapper; the SQLiteStatement overload below must bind the same
     * values at the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contract entity) {
        // The statement is reused between entities, so without clearing, a field that is null now
        // and skipped below would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(2, customer_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(3, group_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(4, visit_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        // Dates are bound as getTime(), milliseconds since the epoch, and readEntity rebuilds them
        // with new Date(long).
        java.util.Date docDate = entity.getDocDate();
        if (docDate != null) {
            stmt.bindLong(7, docDate.getTime());
        }
 
        java.util.Date fromDate = entity.getFromDate();
        if (fromDate != null) {
            stmt.bindLong(8, fromDate.getTime());
        }
 
        java.util.Date toDate = entity.getToDate();
        if (toDate != null) {
            stmt.bindLong(9, toDate.getTime());
        }
 
        String docStatus = entity.getDocStatus();
        if (docStatus != null) {
            stmt.bindString(10, docStatus);
        }
 
        String docNumber = entity.getDocNumber();
        if (docNumber != null) {
            stmt.bindString(11, docNumber);
        }
 
        // A null id is left unbound, so the column gets NULL and SQLite assigns the key; a set id
        // is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(12, id);
        }
 
        // Stored as 1 or 0; a null flag stays NULL, so the column holds three states.
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(13, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(14, SID);
        }
 
        // No null check because the column is NOT NULL; an entity without createdAt throws
        // NullPointerException here and is not written.
        stmt.bindLong(15, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(16, updatedAt.getTime());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android statement; bind index n
     * holds Properties ordinal n - 1.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contract entity) {
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(2, customer_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(3, group_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(4, visit_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        java.util.Date docDate = entity.getDocDate();
        if (docDate != null) {
            stmt.bindLong(7, docDate.getTime());
        }
 
        java.util.Date fromDate = entity.getFromDate();
        if (fromDate != null) {
            stmt.bindLong(8, fromDate.getTime());
        }
 
        java.util.Date toDate = entity.getToDate();
        if (toDate != null) {
            stmt.bindLong(9, toDate.getTime());
        }
 
        String docStatus = entity.getDocStatus();
        if (docStatus != null) {
            stmt.bindString(10, docStatus);
        }
 
        String docNumber = entity.getDocNumber();
        if (docNumber != null) {
            stmt.bindString(11, docNumber);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(12, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(13, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(14, SID);
        }
 
        // Same rule as above: a null createdAt fails here before anything is written.
        stmt.bindLong(15, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(16, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; the key is the twelfth
        // column, so with offset 0 it is read at index 11, and a NULL _id gives null.
        return cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
    }    

    @Override
    public Contract readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order. Each nullable column is checked with isNull first
        // because getLong returns a primitive long and cannot express NULL; createdAt skips the
        // check since its column is NOT NULL.
        Contract entity = new Contract( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contact_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // customer_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // group_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // visit_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // docDate
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // fromDate
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // toDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // docStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // docNumber
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // id
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // valid
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // SID
            new java.util.Date(cursor.getLong(offset + 14)), // createdAt
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)) // updatedAt
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, so the entity can be refreshed in
     * place; offsets match the constructor form, and a non-zero short in VALID reads as true.
     */
    @Override
    public void readEntity(Cursor cursor, Contract entity, int offset) {
        entity.setContact_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomer_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroup_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVisit_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDocDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setFromDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setToDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setDocStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDocNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setValid(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSID(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 14)));
        entity.setUpdatedAt(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
     }
    
    /**
     * Receives the rowid SQLite assigned on insert; storing it as id lets later update and delete
     * calls find the row. Because _id is the INTEGER PRIMARY KEY, the rowid and the key are the
     * same value.
     */
    @Override
    protected final Long updateKeyAfterInsert(Contract entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Contract entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contract entity) {
        // Decides by id alone whether the entity has a row key; the entity itself must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls through this DAO.
        return true;
    }

    @Override
    protected final void attachEntity(Contract entity) {
        // Runs the base attachment first, then hands the entity this DAO's session so its
        // session-based methods can reach other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "contracts" to-many relationship of Customer. */
    public List<Contract> _queryCustomer_Contracts(Long customer_id) {
        // Synchronizing on the DAO makes the lazy build happen once even if two threads arrive
        // together.
        synchronized (this) {
            if (customer_ContractsQuery == null) {
                QueryBuilder<Contract> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real customer id is set on each
                // call below.
                queryBuilder.where(Properties.Customer_id.eq(null));
                customer_ContractsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter does not disturb another thread using the cached query. Example:
        // _queryCustomer_Contracts(5) lists the contracts whose CUSTOMER_ID is 5.
        Query<Contract> query = customer_ContractsQuery.forCurrentThread();
        query.setParameter(0, customer_id);
        return query.list();
    }

    /** Internal query to resolve the "contracts" to-many relationship of Visit. */
    public List<Contract> _queryVisit_Contracts(Long visit_id) {
        // Same pattern as the customer query, filtered on VISIT_ID instead.
        synchronized (this) {
            if (visit_ContractsQuery == null) {
                QueryBuilder<Contract> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Visit_id.eq(null));
                visit_ContractsQuery = queryBuilder.build();
            }
        }
        Query<Contract> query = visit_ContractsQuery.forCurrentThread();
        query.setParameter(0, visit_id);
        return query.list();
    }

}
