/*
 * Maps Outbox objects to rows of the OUTBOX table through greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads write an entity's fourteen fields into a
 * statement by position, and readKey and the two readEntity methods turn a cursor row back into
 * fields. After an insert, the row id the database assigned is written back into the entity, and
 * attachEntity hands the session to each entity the DAO registers. Two queries, built lazily and
 * then cached, return the rows whose ACCOUNT_ID or CUSTOMER_ID equals a given value. Column
 * positions in createTable, in Properties and in every bind and read step must stay aligned.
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
 * DAO for table "OUTBOX": maps Outbox entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class OutboxDao extends AbstractDao<Outbox, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "OUTBOX";

    /**
     * Properties of entity Outbox.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the column's position in createTable, so bindValues binds it at ordinal +
         * 1 and readEntity reads it at offset + ordinal.
         */
        public final static Property Entity = new Property(0, String.class, "entity", false, "ENTITY");
        public final static Property Record_id = new Property(1, Long.class, "record_id", false, "RECORD_ID");
        public final static Property Actointype = new Property(2, String.class, "actointype", false, "ACTOINTYPE");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property IsDetail = new Property(4, Boolean.class, "isDetail", false, "IS_DETAIL");
        public final static Property Sending_rank = new Property(5, Long.class, "sending_rank", false, "SENDING_RANK");
        public final static Property Account_id = new Property(6, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Contact_id = new Property(7, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Customer_id = new Property(8, Long.class, "customer_id", false, "CUSTOMER_ID");
        /**
         * Id is the only primary key and sits at ordinal 9, not 0. That is why readKey reads
         * offset + 9 and bindValues binds it at index 10.
         */
        public final static Property Id = new Property(9, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(10, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(11, Long.class, "SID", false, "SID");
        /**
         * CreatedAt is the one column declared NOT NULL, which is why the bind and read steps
         * handle it without a null check.
         */
        public final static Property CreatedAt = new Property(12, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(13, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes null on.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use by its matching _query method and then reused. It is
     * assigned inside synchronized (this) so only one instance is ever stored.
     */
    private Query<Outbox> account_OutboxesQuery;
    private Query<Outbox> customer_OutboxesQuery;

    public OutboxDao(DaoConfig config) {
        super(config);
    }
    
    public OutboxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. SID is UNIQUE, so a
        // second row with the same non-null SID is rejected, while any number of rows may have a
        // NULL SID.
        db.execSQL("CREATE TABLE " + constraint + "\"OUTBOX\" (" + //
                "\"ENTITY\" TEXT," + // 0: entity
                "\"RECORD_ID\" INTEGER," + // 1: record_id
                "\"ACTOINTYPE\" TEXT," + // 2: actointype
                "\"STATUS\" TEXT," + // 3: status
                "\"IS_DETAIL\" INTEGER," + // 4: isDetail
                "\"SENDING_RANK\" INTEGER," + // 5: sending_rank
                "\"ACCOUNT_ID\" INTEGER," + // 6: account_id
                "\"CONTACT_ID\" INTEGER," + // 7: contact_id
                "\"CUSTOMER_ID\" INTEGER," + // 8: customer_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 9: id
                "\"VALID\" INTEGER," + // 10: valid
                "\"SID\" INTEGER UNIQUE ," + // 11: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 12: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 13: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OUTBOX\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Outbox entity) {
        // Clearing first matters because the statement is reused. A null field is skipped below
        // and would otherwise keep the value bound for the previous entity; parameters left
        // unbound are NULL in SQLite.
        stmt.clearBindings();
 
        String entityName = entity.getEntity();
        if (entityName != null) {
            // Bind indexes are 1-based, one above the Property ordinal: entity (ordinal 0) binds
            // at 1 and updatedAt (ordinal 13) binds at 14.
            stmt.bindString(1, entityName);
        }
 
        Long record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindLong(2, record_id);
        }
 
        String actointype = entity.getActointype();
        if (actointype != null) {
            stmt.bindString(3, actointype);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        Boolean isDetail = entity.getIsDetail();
        if (isDetail != null) {
            // Booleans are stored as INTEGER 1 or 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(5, isDetail ? 1L: 0L);
        }
 
        Long sending_rank = entity.getSending_rank();
        if (sending_rank != null) {
            stmt.bindLong(6, sending_rank);
        }
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(7, account_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(8, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(9, customer_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, index 10 stays NULL and SQLite assigns the next row id on insert,
            // which updateKeyAfterInsert then copies into the entity.
            stmt.bindLong(10, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(11, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(12, SID);
        }
 
        // No null check: getCreatedAt must not return null, in line with the NOT NULL column.
        // Dates are stored as epoch milliseconds from getTime.
        stmt.bindLong(13, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(14, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Outbox entity) {
        // Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement. A
        // column change must be made in both overloads.
        stmt.clearBindings();
 
        String entityName = entity.getEntity();
        if (entityName != null) {
            stmt.bindString(1, entityName);
        }
 
        Long record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindLong(2, record_id);
        }
 
        String actointype = entity.getActointype();
        if (actointype != null) {
            stmt.bindString(3, actointype);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        Boolean isDetail = entity.getIsDetail();
        if (isDetail != null) {
            stmt.bindLong(5, isDetail ? 1L: 0L);
        }
 
        Long sending_rank = entity.getSending_rank();
        if (sending_rank != null) {
            stmt.bindLong(6, sending_rank);
        }
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(7, account_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(8, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(9, customer_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(10, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(11, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(12, SID);
        }
 
        stmt.bindLong(13, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(14, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so a row inside a wider
        // result set can be read too. With offset 0 the key is column 9; with offset 3 it is
        // column 12.
        return cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
    }    

    @Override
    public Outbox readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches column ordinals 0 to 13. Each
        // nullable column becomes null, not 0 or false, when its cell is NULL, and createdAt is
        // read without an isNull check because its column is NOT NULL.
        Outbox entity = new Outbox( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // entity
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // record_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // actointype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDetail
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sending_rank
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // account_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // contact_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // customer_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // id
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // valid
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // SID
            new java.util.Date(cursor.getLong(offset + 12)), // createdAt
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Outbox entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based readEntity, so the two methods must change together.
        entity.setEntity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRecord_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setActointype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDetail(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSending_rank(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAccount_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setContact_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCustomer_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setValid(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setSID(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 12)));
        entity.setUpdatedAt(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Outbox entity, long rowId) {
        // rowId is the SQLite row id of the new row, which equals its _id value because _id is an
        // INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Outbox entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Outbox entity) {
        // Unlike getKey, this dereferences entity, so it must not be null. An entity that has not
        // been inserted yet has a null id and returns false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Outbox entity) {
        // The base call registers the entity with the DAO first; this DAO's session is then passed
        // to the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "outboxes" to-many relationship of Account. */
    public List<Outbox> _queryAccount_Outboxes(Long account_id) {
        // The lock covers only the lazy build, so two threads cannot both build the shared query
        // and store it. The built query itself is not changed afterwards.
        synchronized (this) {
            if (account_OutboxesQuery == null) {
                QueryBuilder<Outbox> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real account_id is set on each call
                // below.
                queryBuilder.where(Properties.Account_id.eq(null));
                account_OutboxesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setParameter here does not
        // alter the query another thread may be running.
        Query<Outbox> query = account_OutboxesQuery.forCurrentThread();
        query.setParameter(0, account_id);
        // Returns the rows whose ACCOUNT_ID equals the argument. For example, 7 gives every row
        // with ACCOUNT_ID 7, or an empty list if there are none.
        return query.list();
    }

    /** Internal query to resolve the "outboxes" to-many relationship of Customer. */
    public List<Outbox> _queryCustomer_Outboxes(Long customer_id) {
        // Same pattern as the account query, on CUSTOMER_ID and with its own cached query field.
        synchronized (this) {
            if (customer_OutboxesQuery == null) {
                QueryBuilder<Outbox> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Customer_id.eq(null));
                customer_OutboxesQuery = queryBuilder.build();
            }
        }
        Query<Outbox> query = customer_OutboxesQuery.forCurrentThread();
        query.setParameter(0, customer_id);
        return query.list();
    }

}
