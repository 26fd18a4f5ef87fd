/*
 * Converts ContractToComment objects to and from rows of a seven-column SQLite table on behalf of
 * greenDAO's AbstractDao. The base class calls bindValues when writing and readKey or readEntity
 * when reading a cursor. Property ordinals, the column order in createTable, the bind indexes and
 * the cursor offsets all follow one sequence, so a column added or moved must change in all four
 * places together. After an insert, the generated row id is copied back into the entity. A lazily
 * built query, used through a per-thread copy, lists the rows whose contract id equals a given
 * value.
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
 * DAO for table "CONTRACT_TO_COMMENT": maps ContractToComment entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class ContractToCommentDao extends AbstractDao<ContractToComment, Long> {

    public static final String TABLENAME = "CONTRACT_TO_COMMENT";

    /**
     * Properties of entity ContractToComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: its place in CREATE TABLE, the offset added
         * in readEntity, and one less than the 1-based bind index, e.g. Comment_id is ordinal 1,
         * read at offset + 1 and bound at index 2.
         */
        public final static Property Contract_id = new Property(0, Long.class, "contract_id", false, "CONTRACT_ID");
        public final static Property Comment_id = new Property(1, Long.class, "comment_id", false, "COMMENT_ID");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        /**
         * SID is UNIQUE in the table, so writing a second row with an SID already present fails
         * with a constraint error, while any number of rows may leave it NULL.
         */
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    private DaoSession daoSession;

    /**
     * Built on the first call to _queryComment_ContractToComment and reused for every later call.
     */
    private Query<ContractToComment> comment_ContractToCommentQuery;

    public ContractToCommentDao(DaoConfig config) {
        super(config);
    }
    
    public ContractToCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTRACT_TO_COMMENT\" (" + //
                "\"CONTRACT_ID\" INTEGER," + // 0: contract_id
                "\"COMMENT_ID\" INTEGER," + // 1: comment_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTRACT_TO_COMMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContractToComment entity) {
        // The statement is reused across entities, so bindings are cleared first; a null field is
        // then skipped and reaches SQLite as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long contract_id = entity.getContract_id();
        if (contract_id != null) {
            stmt.bindLong(1, contract_id);
        }
 
        Long comment_id = entity.getComment_id();
        if (comment_id != null) {
            stmt.bindLong(2, comment_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as an integer, 1 for true and 0 for false; readEntity turns any non-zero
            // value back into true.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
 
        // Bound without a null check because the column is NOT NULL; an entity whose createdAt is
        // null throws a NullPointerException here. Dates are stored as epoch milliseconds from
        // getTime().
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContractToComment entity) {
        stmt.clearBindings();
 
        Long contract_id = entity.getContract_id();
        if (contract_id != null) {
            stmt.bindLong(1, contract_id);
        }
 
        Long comment_id = entity.getComment_id();
        if (comment_id != null) {
            stmt.bindLong(2, comment_id);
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
        // The key is ordinal 2, so with offset 0 this reads column 2; a non-zero offset applies
        // when this entity's columns start later in a wider cursor.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public ContractToComment readEntity(Cursor cursor, int offset) {
        // SQL NULL becomes a null field for every column except createdAt, which is read without a
        // check because the table declares it NOT NULL.
        ContractToComment entity = new ContractToComment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contract_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // comment_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContractToComment entity, int offset) {
        entity.setContract_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComment_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContractToComment entity, long rowId) {
        // rowId is the id SQLite returned for the insert; since _id is the INTEGER PRIMARY KEY, an
        // entity inserted with a null id ends up holding the value AUTOINCREMENT assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContractToComment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContractToComment entity) {
        // Unlike getKey, a null entity throws a NullPointerException here; false means the entity
        // has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(ContractToComment entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query for the links of a contract; the contract screen passes the contract id. */
    public List<ContractToComment> _queryComment_ContractToComment(Long contract_id) {
        // The lock only guards the one-time build, so two threads cannot both build and overwrite
        // the cached query; running it happens outside the lock.
        synchronized (this) {
            if (comment_ContractToCommentQuery == null) {
                QueryBuilder<ContractToComment> queryBuilder = queryBuilder();
                // The null given to eq is a placeholder that setParameter replaces on every call;
                // the filter is on the Contract_id column.
                queryBuilder.where(Properties.Contract_id.eq(null));
                comment_ContractToCommentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting its parameter cannot
        // disturb another thread using the same cached query.
        Query<ContractToComment> query = comment_ContractToCommentQuery.forCurrentThread();
        query.setParameter(0, contract_id);
        return query.list();
    }

}
