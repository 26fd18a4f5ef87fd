/*
 * Stores CategoryMarketingMsgForm records in SQLite through greenDAO. The static createTable and
 * dropTable methods manage the schema. The bindValues overloads copy an entity's eight fields into
 * a prepared insert or update statement, and readKey and the readEntity pair turn a cursor row
 * back into those fields. One column order ties these together: the Properties ordinals, the
 * CREATE TABLE column list, the 1-based bind indexes and the 0-based cursor offsets must all stay
 * in step. Two cached queries return the rows whose group id or category id equals a given value.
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
 * DAO for table "CATEGORY_MARKETING_MSG_FORM": maps CategoryMarketingMsgForm entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class CategoryMarketingMsgFormDao extends AbstractDao<CategoryMarketingMsgForm, Long> {

    /**
     * Matches the quoted table name inside createTable and dropTable, so a rename has to change
     * all three.
     */
    public static final String TABLENAME = "CATEGORY_MARKETING_MSG_FORM";

    /**
     * Properties of entity CategoryMarketingMsgForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal. It equals the column's cursor offset and is
         * one less than its bind index. Only Id is flagged as the primary key, and it maps to the
         * "_id" column.
         */
        public final static Property Category_id = new Property(0, Long.class, "category_id", false, "CATEGORY_ID");
        public final static Property MarketingMsg_form_id = new Property(1, Long.class, "marketingMsg_form_id", false, "MARKETING_MSG_FORM_ID");
        public final static Property Group_id = new Property(2, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands entities
     * that null.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once on first use and reused afterwards. Every call runs a per-thread
     * copy with its own parameter.
     */
    private Query<CategoryMarketingMsgForm> contactGroup_Marketing_groupsQuery;
    private Query<CategoryMarketingMsgForm> visitCategory_Marketing_categorysQuery;

    public CategoryMarketingMsgFormDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryMarketingMsgFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched, so repeated calls do not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans and dates are stored as INTEGER, as 1/0 and as epoch milliseconds. UNIQUE on
        // SID rejects a second row with the same non-null SID, although SQLite accepts many NULL
        // SIDs. CREATED_AT is NOT NULL, so every row needs it.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_MARKETING_MSG_FORM\" (" + //
                "\"CATEGORY_ID\" INTEGER," + // 0: category_id
                "\"MARKETING_MSG_FORM_ID\" INTEGER," + // 1: marketingMsg_form_id
                "\"GROUP_ID\" INTEGER," + // 2: group_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_MARKETING_MSG_FORM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryMarketingMsgForm entity) {
        // Null fields below are skipped rather than bound. Without this reset, a reused statement
        // would keep the previous entity's value in those slots.
        stmt.clearBindings();
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(1, category_id);
        }
 
        Long marketingMsg_form_id = entity.getMarketingMsg_form_id();
        if (marketingMsg_form_id != null) {
            stmt.bindLong(2, marketingMsg_form_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(3, group_id);
        }
 
        // A null id leaves slot 4 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value. A set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // true binds 1 and false binds 0. When reading, any nonzero value becomes true again.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
 
        // Always bound, as epoch milliseconds: a Date of 1,000 ms stores 1000. A null createdAt
        // throws NullPointerException before the statement runs.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for Android's own statement type.
     * Both overloads must keep identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryMarketingMsgForm entity) {
        stmt.clearBindings();
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(1, category_id);
        }
 
        Long marketingMsg_form_id = entity.getMarketingMsg_form_id();
        if (marketingMsg_form_id != null) {
            stmt.bindLong(2, marketingMsg_form_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(3, group_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
 
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the fourth entity column. offset lets the entity's columns begin further into
        // a cursor row, so offset 5 reads cursor column 8.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    @Override
    public CategoryMarketingMsgForm readEntity(Cursor cursor, int offset) {
        // Every column except CREATED_AT turns SQL NULL into a Java null. CREATED_AT is read
        // directly because the schema forbids NULL there.
        CategoryMarketingMsgForm entity = new CategoryMarketingMsgForm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // category_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // marketingMsg_form_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // group_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CategoryMarketingMsgForm entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, so no value from before
        // the reload survives.
        entity.setCategory_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMarketingMsg_form_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroup_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CategoryMarketingMsgForm entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, rowId is the new row's _id. It is stored in the
        // entity so that later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CategoryMarketingMsgForm entity) {
        // A null entity yields a null key here, while hasKey dereferences its entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryMarketingMsgForm entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh instances in place.
        return true;
    }

    @Override
    protected final void attachEntity(CategoryMarketingMsgForm entity) {
        // Registers the entity with the base class first, then passes it the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "marketing_groups" to-many relationship of ContactGroup. */
    public List<CategoryMarketingMsgForm> _queryContactGroup_Marketing_groups(Long group_id) {
        // The lock lets exactly one thread build the query. The null given to eq is only a
        // placeholder for parameter 0.
        synchronized (this) {
            if (contactGroup_Marketing_groupsQuery == null) {
                QueryBuilder<CategoryMarketingMsgForm> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Group_id.eq(null));
                contactGroup_Marketing_groupsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's copy of the cached query, so setting parameter 0
        // does not disturb a concurrent call on another thread.
        Query<CategoryMarketingMsgForm> query = contactGroup_Marketing_groupsQuery.forCurrentThread();
        query.setParameter(0, group_id);
        return query.list();
    }

    /** Internal query to resolve the "marketing_categorys" to-many relationship of VisitCategory. */
    public List<CategoryMarketingMsgForm> _queryVisitCategory_Marketing_categorys(Long category_id) {
        synchronized (this) {
            if (visitCategory_Marketing_categorysQuery == null) {
                QueryBuilder<CategoryMarketingMsgForm> queryBuilder = queryBuilder();
                // Same lazy build as the group query, filtering on CATEGORY_ID instead, with a
                // placeholder that setParameter fills.
                queryBuilder.where(Properties.Category_id.eq(null));
                visitCategory_Marketing_categorysQuery = queryBuilder.build();
            }
        }
        Query<CategoryMarketingMsgForm> query = visitCategory_Marketing_categorysQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause, replaced on every call.
        query.setParameter(0, category_id);
        return query.list();
    }

}
