/*
 * Maps SalesCountGroup to the SALES_COUNT_GROUP table for greenDAO. Properties fixes each field's
 * position, and createTable, bindValues, readEntity and readKey all use that same order to convert
 * between entity fields and columns. The deep-load methods build one SELECT that left-joins the
 * customer, product group and campaign tables. Each joined entity is then read from its own
 * consecutive column range in the same cursor row and attached through the entity's setters.
 * attachEntity passes the session to each entity, which its lazy relation getters and its delete,
 * refresh and update need.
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
 * DAO for table "SALES_COUNT_GROUP".
*/
public class SalesCountGroupDao extends AbstractDao<SalesCountGroup, Long> {

    public static final String TABLENAME = "SALES_COUNT_GROUP";

    /**
     * Properties of entity SalesCountGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal sets the cursor offset, and the ordinal plus one sets the bind index in
         * bindValues; all must match the column order in createTable. The name is the JSON key
         * that SalesCountGroup reads and writes, and the last argument is the SQL column name.
         */
        public final static Property Customer_id = new Property(0, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Group_id = new Property(1, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Count_value = new Property(2, String.class, "count_value", false, "COUNT_VALUE");
        public final static Property Campaign_id = new Property(3, Long.class, "campaign_id", false, "CAMPAIGN_ID");
        /**
         * The only primary-key property, mapped to SQLite's _id column.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Used by attachEntity and the deep loaders. It stays null with the one-argument constructor,
     * in which case getSelectDeep and loadCurrentDeep throw NullPointerException.
     */
    private DaoSession daoSession;

    /**
     * The deep SELECT prefix, built by getSelectDeep on first use and reused afterwards.
     */
    private String selectDeep;

    public SalesCountGroupDao(DaoConfig config) {
        super(config);
    }
    
    public SalesCountGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so an insert without an id gets a new row id. SID is UNIQUE, so no
        // two rows can share a non-null server id. CREATED_AT is NOT NULL, which matches the
        // unconditional bind and read of createdAt.
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_COUNT_GROUP\" (" + //
                "\"CUSTOMER_ID\" INTEGER," + // 0: customer_id
                "\"GROUP_ID\" INTEGER," + // 1: group_id
                "\"COUNT_VALUE\" TEXT," + // 2: count_value
                "\"CAMPAIGN_ID\" INTEGER," + // 3: campaign_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_COUNT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesCountGroup entity) {
        // Clearing first leaves every unbound position NULL, so a null field becomes a NULL column
        // without an explicit bindNull.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        String count_value = entity.getCount_value();
        if (count_value != null) {
            stmt.bindString(3, count_value);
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
            // Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        // createdAt is bound without a check, so saving an entity whose createdAt is null throws
        // NullPointerException.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesCountGroup entity) {
        // Binds exactly as the DatabaseStatement variant does, but on an Android SQLiteStatement;
        // change the two together.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        String count_value = entity.getCount_value();
        if (count_value != null) {
            stmt.bindString(3, count_value);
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
    protected final void attachEntity(SalesCountGroup entity) {
        super.attachEntity(entity);
        // Gives the entity the session that its lazy getters and its delete, refresh and update
        // require.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 4 is the _id column, matching Properties.Id.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public SalesCountGroup readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+8. offset is nonzero only when this table's columns sit
        // inside a wider joined row.
        SalesCountGroup entity = new SalesCountGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customer_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // count_value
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
    public void readEntity(Cursor cursor, SalesCountGroup entity, int offset) {
        // Overwrites every field of an existing entity from the row, including its id.
        entity.setCustomer_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCount_value(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCampaign_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SalesCountGroup entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so that later updates and lookups by
        // key use it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SalesCountGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SalesCountGroup entity) {
        // entity must be non-null here, unlike in getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        // Columns are selected in the order own table (T), customer (T0), product group (T1),
        // campaign (T2), and loadCurrentDeep reads them back in that order. LEFT JOIN keeps rows
        // whose foreign keys are null or match nothing.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCampaignDao().getAllColumns());
            builder.append(" FROM SALES_COUNT_GROUP T");
            builder.append(" LEFT JOIN CUSTOMER T0 ON T.\"CUSTOMER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_GROUP T1 ON T.\"GROUP_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CAMPAIGN T2 ON T.\"CAMPAIGN_ID\"=T2.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SalesCountGroup loadCurrentDeep(Cursor cursor, boolean lock) {
        SalesCountGroup entity = loadCurrent(cursor, 0, lock);
        // offset moves past each table's column count in turn. Example: this table has 9 columns,
        // so customer columns start at 9; if the customer table had 12 columns, product group
        // columns would start at 21.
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
    
    public SalesCountGroup loadDeep(Long key) {
        // Appends WHERE T._id = ? to the deep SELECT, binds the key as a string, and accepts at
        // most one row.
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
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // Two or more rows raise IllegalStateException, which reports the row count.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not run inside the identity-scope lock
            // that loadAllDeepFromCursor takes.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SalesCountGroup objects. */
    public List<SalesCountGroup> loadAllDeepFromCursor(Cursor cursor) {
        // The identity-scope lock is held for the whole loop, which is why loadCurrentDeep is
        // called with lock false. An empty cursor returns an empty list without locking. This
        // method does not close the cursor.
        int count = cursor.getCount();
        List<SalesCountGroup> list = new ArrayList<SalesCountGroup>(count);
        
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

    protected List<SalesCountGroup> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed even when reading fails.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SalesCountGroup> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must begin with its own clause
        // keyword and refer to this table's columns through alias T; selectionArg fills its ?
        // placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
