/*
 * Maps SalesAvgGroup objects to the SALES_AVG_GROUP table for greenDAO: it defines the columns,
 * creates and drops the table, binds an entity's fields into statements and reads rows back from
 * cursors. The positions in Properties, the CREATE TABLE order, the bind indexes and the cursor
 * offsets all follow one column order, so changing one means changing all. Loaded entities receive
 * the DaoSession through attachEntity so their relation getters work. The deep-load methods join
 * the customer, product group and campaign tables into one query and fill all three relations from
 * each cursor row.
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

/**
 * DAO for table "SALES_AVG_GROUP".
*/
public class SalesAvgGroupDao extends AbstractDao<SalesAvgGroup, Long> {

    public static final String TABLENAME = "SALES_AVG_GROUP";

    /**
     * Properties of entity SalesAvgGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position shared by readEntity offsets and bind indexes;
         * the fourth marks the primary key, set only for Id, whose column is _id. The name strings
         * also serve as JSON keys in SalesAvgGroup.setJSON and getJSON.
         */
        public final static Property Customer_id = new Property(0, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Group_id = new Property(1, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Avg_value = new Property(2, String.class, "avg_value", false, "AVG_VALUE");
        public final static Property Campaign_id = new Property(3, Long.class, "campaign_id", false, "CAMPAIGN_ID");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Used by attachEntity and the deep-load methods; it stays null with the single-argument
     * constructor, so entities are then attached with a null session and deep loads need the
     * two-argument form.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    public SalesAvgGroupDao(DaoConfig config) {
        super(config);
    }
    
    public SalesAvgGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it SQLite
        // reports an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SID is UNIQUE, so two rows cannot share one, and CREATED_AT is NOT NULL, matching its
        // unconditional bind at index 8.
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_AVG_GROUP\" (" + //
                "\"CUSTOMER_ID\" INTEGER," + // 0: customer_id
                "\"GROUP_ID\" INTEGER," + // 1: group_id
                "\"AVG_VALUE\" TEXT," + // 2: avg_value
                "\"CAMPAIGN_ID\" INTEGER," + // 3: campaign_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_AVG_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesAvgGroup entity) {
        // Statements are reused across entities, so all bindings are cleared first; a null field
        // is then skipped and stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            // Bind index is the Properties position plus one: customer_id at position 0 binds to
            // 1, SID at 6 binds to 7.
            stmt.bindLong(1, customer_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        String avg_value = entity.getAvg_value();
        if (avg_value != null) {
            stmt.bindString(3, avg_value);
        }
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(4, campaign_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A preset id is kept on insert; when null the column gets NULL and SQLite assigns the
            // next AUTOINCREMENT value.
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0.
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        // No null check: createdAt must be set, or getTime throws before the NOT NULL constraint
        // is reached.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesAvgGroup entity) {
        // Same bindings as the Database overload, for the path using the platform SQLiteStatement;
        // both overloads must stay identical.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        String avg_value = entity.getAvg_value();
        if (avg_value != null) {
            stmt.bindString(3, avg_value);
        }
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(4, campaign_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(SalesAvgGroup entity) {
        super.attachEntity(entity);
        // After the base handling, the entity receives this DAO's session, which enables its lazy
        // relation getters and its delete, refresh and update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id sits at position 4 in the row, per Properties.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public SalesAvgGroup readEntity(Cursor cursor, int offset) {
        // Values go to the constructor positionally in column order; only createdAt is read
        // without a null check, as its column is NOT NULL, and valid is read as a short where any
        // non-zero value means true.
        SalesAvgGroup entity = new SalesAvgGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customer_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avg_value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // campaign_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SalesAvgGroup entity, int offset) {
        // Refills an existing instance in place, with the same column reads as the constructing
        // overload.
        entity.setCustomer_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAvg_value(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCampaign_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SalesAvgGroup entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the rowid from the insert is the new id; writing it
        // back makes hasKey true for the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SalesAvgGroup entity) {
        // Returns the local id, or null for a null entity or one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SalesAvgGroup entity) {
        // True once an id is present, whether preset or written back after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    protected String getSelectDeep() {
        // Column groups appear in the order T, T0, T1, T2, which loadCurrentDeep relies on to find
        // each table's columns. LEFT JOINs keep rows whose foreign keys are null or match nothing,
        // leaving the joined columns NULL. The trailing space lets callers append a WHERE clause
        // directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCampaignDao().getAllColumns());
            builder.append(" FROM SALES_AVG_GROUP T");
            builder.append(" LEFT JOIN CUSTOMER T0 ON T.\"CUSTOMER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_GROUP T1 ON T.\"GROUP_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CAMPAIGN T2 ON T.\"CAMPAIGN_ID\"=T2.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SalesAvgGroup loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offsets walk the joined row in SELECT order: this table has 9 columns, so customer
        // columns start at offset 9 and product group columns at 9 plus the customer column count.
        // Each loaded object, null included, goes through its setter, which also rewrites the
        // foreign key from it and marks it resolved, so the getters need no further query.
        SalesAvgGroup entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Customer customer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        entity.setCustomer(customer);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        ProductGroup productGroup = loadCurrentOther(daoSession.getProductGroupDao(), cursor, offset);
        entity.setProductGroup(productGroup);
        offset += daoSession.getProductGroupDao().getAllColumns().length;

        Campaign campaign = loadCurrentOther(daoSession.getCampaignDao(), cursor, offset);
        entity.setCampaign(campaign);

        return entity;    
    }

    public SalesAvgGroup loadDeep(Long key) {
        // A null key returns null without querying; otherwise the key goes as a string argument to
        // the WHERE on the primary-key column.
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
            // No row gives null and more than one row throws; the finally block closes the cursor
            // on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SalesAvgGroup objects. */
    public List<SalesAvgGroup> loadAllDeepFromCursor(Cursor cursor) {
        // The cursor is read but not closed here, and an empty cursor yields an empty list without
        // touching the identity scope. With a scope, it is locked once for the batch with room for
        // count entries, so each row loads with lock false; the finally block releases the lock
        // even if a row fails.
        int count = cursor.getCount();
        List<SalesAvgGroup> list = new ArrayList<SalesAvgGroup>(count);
        
        if (cursor.moveToFirst()) {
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
    
    protected List<SalesAvgGroup> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SalesAvgGroup> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT, so it must begin with its own
        // keyword such as WHERE and may use the aliases T, T0, T1 and T2; selectionArg fills its ?
        // placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
