/*
 * Maps MarketingMsgFormToMarketingMsg entities to and from the MARKETING_MSG_FORM_TO_MARKETING_MSG
 * table for greenDAO, keyed by the autoincrement _id. The Properties ordinals, the CREATE TABLE
 * column order, the bind indexes (ordinal plus one) and the cursor offsets in readEntity must all
 * stay in the same order. attachEntity passes the session to each entity the base class attaches,
 * which lets the entity's to-one getters load linked rows. Two cached, parameterised queries list
 * link rows by message id or by form id. The deep-load methods join both related tables in one
 * SELECT, so both ends are filled without extra queries.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "MARKETING_MSG_FORM_TO_MARKETING_MSG".
 */
public class MarketingMsgFormToMarketingMsgDao extends AbstractDao<MarketingMsgFormToMarketingMsg, Long> {

    public static final String TABLENAME = "MARKETING_MSG_FORM_TO_MARKETING_MSG";

    /**
     * Properties of entity MarketingMsgFormToMarketingMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, and the boolean marks the primary key, which
         * is true only for Id (mapped to _id).
         */
        public final static Property MarketingMsg_form_id = new Property(0, Long.class, "marketingMsg_form_id", false, "MARKETING_MSG_FORM_ID");
        public final static Property MarketingMsg_id = new Property(1, Long.class, "marketingMsg_id", false, "MARKETING_MSG_ID");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * This is null when the one-argument constructor is used, but getSelectDeep and
     * loadCurrentDeep dereference it, so deep loading needs the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Both queries are built once, on first use, and then reused by the to-many query methods.
     */
    private Query<MarketingMsgFormToMarketingMsg> marketingMsg_MarketingMsgFormToMarketingMsgQuery;
    private Query<MarketingMsgFormToMarketingMsg> marketingMsgForm_MarketingMsgFormToMarketingMsgQuery;

    public MarketingMsgFormToMarketingMsgDao(DaoConfig config) {
        super(config);
    }
    
    public MarketingMsgFormToMarketingMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // CREATED_AT is NOT NULL and SID is UNIQUE, so every insert needs a creation date and no
        // two rows may share an SID; the two foreign key columns are plain integers with no
        // constraint.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MARKETING_MSG_FORM_TO_MARKETING_MSG\" (" + //
                "\"MARKETING_MSG_FORM_ID\" INTEGER," + // 0: marketingMsg_form_id
                "\"MARKETING_MSG_ID\" INTEGER," + // 1: marketingMsg_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARKETING_MSG_FORM_TO_MARKETING_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketingMsgFormToMarketingMsg entity) {
        // Bindings are cleared first because the compiled statement is reused, so a null field
        // stays unbound and is written as NULL instead of the previous row's value.
        stmt.clearBindings();
 
        Long marketingMsg_form_id = entity.getMarketingMsg_form_id();
        if (marketingMsg_form_id != null) {
            stmt.bindLong(1, marketingMsg_form_id);
        }
 
        Long marketingMsg_id = entity.getMarketingMsg_id();
        if (marketingMsg_id != null) {
            stmt.bindLong(2, marketingMsg_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0, and readEntity treats any non-zero value as true.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // createdAt is dereferenced without a check, so inserting through the DAO without a
        // creation date throws NullPointerException.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    /**
     * These are the same bindings as the Database variant above, for the platform SQLiteStatement;
     * the two methods must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketingMsgFormToMarketingMsg entity) {
        stmt.clearBindings();
 
        Long marketingMsg_form_id = entity.getMarketingMsg_form_id();
        if (marketingMsg_form_id != null) {
            stmt.bindLong(1, marketingMsg_form_id);
        }
 
        Long marketingMsg_id = entity.getMarketingMsg_id();
        if (marketingMsg_id != null) {
            stmt.bindLong(2, marketingMsg_id);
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
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(MarketingMsgFormToMarketingMsg entity) {
        super.attachEntity(entity);
        // Handing over the session is what enables the entity's lazy getters and its delete,
        // refresh and update methods.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the third column, hence offset + 2; offset lets the entity start partway through
        // a row, as it does in the deep join.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public MarketingMsgFormToMarketingMsg readEntity(Cursor cursor, int offset) {
        // Column 5 (CREATED_AT) is read without a null check, which relies on its NOT NULL
        // constraint.
        MarketingMsgFormToMarketingMsg entity = new MarketingMsgFormToMarketingMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // marketingMsg_form_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // marketingMsg_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MarketingMsgFormToMarketingMsg entity, int offset) {
        // Overwrites an existing instance in place, using the same column mapping as the
        // readEntity variant that constructs a new object.
        entity.setMarketingMsg_form_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMarketingMsg_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MarketingMsgFormToMarketingMsg entity, long rowId) {
        // SQLite's row id is copied into the entity, because _id is AUTOINCREMENT and is left
        // unbound when id is null.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MarketingMsgFormToMarketingMsg entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketingMsgFormToMarketingMsg entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve a to-many relationship of MarketingMsg. */
    public List<MarketingMsgFormToMarketingMsg> _queryMarketingMsg_MarketingMsgFormToMarketingMsg(Long marketingMsg_id) {
        // The synchronized block stops two threads from building the query twice. eq(null) only
        // creates the placeholder, and forCurrentThread gives this thread its own copy whose
        // parameter 0 is then set; for example, an id of 3 lists every link row with
        // MARKETING_MSG_ID = 3.
        synchronized (this) {
            if (marketingMsg_MarketingMsgFormToMarketingMsgQuery == null) {
                QueryBuilder<MarketingMsgFormToMarketingMsg> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MarketingMsg_id.eq(null));
                marketingMsg_MarketingMsgFormToMarketingMsgQuery = queryBuilder.build();
            }
        }
        Query<MarketingMsgFormToMarketingMsg> query = marketingMsg_MarketingMsgFormToMarketingMsgQuery.forCurrentThread();
        query.setParameter(0, marketingMsg_id);
        return query.list();
    }

    /** Internal query to resolve a to-many relationship of MarketingMsgForm. */
    public List<MarketingMsgFormToMarketingMsg> _queryMarketingMsgForm_MarketingMsgFormToMarketingMsg(Long marketingMsg_form_id) {
        // Same pattern as the message query above, filtering on MARKETING_MSG_FORM_ID instead.
        synchronized (this) {
            if (marketingMsgForm_MarketingMsgFormToMarketingMsgQuery == null) {
                QueryBuilder<MarketingMsgFormToMarketingMsg> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MarketingMsg_form_id.eq(null));
                marketingMsgForm_MarketingMsgFormToMarketingMsgQuery = queryBuilder.build();
            }
        }
        Query<MarketingMsgFormToMarketingMsg> query = marketingMsgForm_MarketingMsgFormToMarketingMsgQuery.forCurrentThread();
        query.setParameter(0, marketingMsg_form_id);
        return query.list();
    }

    /**
     * Cached SQL prefix shared by every deep load; it is built on first use.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns come in the order link row (alias T), then form (T0), then message (T1), and
            // loadCurrentDeep reads them at offsets in the same order. LEFT JOIN keeps link rows
            // whose targets are missing, and the trailing space lets callers append a WHERE clause
            // directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMarketingMsgFormDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMarketingMsgDao().getAllColumns());
            builder.append(" FROM MARKETING_MSG_FORM_TO_MARKETING_MSG T");
            builder.append(" LEFT JOIN MARKETING_MSG_FORM T0 ON T.\"MARKETING_MSG_FORM_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN MARKETING_MSG T1 ON T.\"MARKETING_MSG_ID\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MarketingMsgFormToMarketingMsg loadCurrentDeep(Cursor cursor, boolean lock) {
        MarketingMsgFormToMarketingMsg entity = loadCurrent(cursor, 0, lock);
        // Each offset advances by the previous table's column count: with seven link columns the
        // form starts at offset 7, and the message starts after all of the form's columns.
        int offset = getAllColumns().length;

        MarketingMsgForm marketingMsg_Forms = loadCurrentOther(daoSession.getMarketingMsgFormDao(), cursor, offset);
        // Going through the to-one setters marks each object as resolved, so later getter calls
        // need no query.
        entity.setMarketingMsg_Forms(marketingMsg_Forms);
        offset += daoSession.getMarketingMsgFormDao().getAllColumns().length;

        MarketingMsg marketingMsgs = loadCurrentOther(daoSession.getMarketingMsgDao(), cursor, offset);
        entity.setMarketingMsgs(marketingMsgs);

        return entity;    
    }

    public MarketingMsgFormToMarketingMsg loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a condition matching the link's _id against the single bound argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // Zero rows return null, while more than one row throws, because a primary key lookup
            // must give at most one result.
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
    
    /** Reads all available rows from the given cursor and returns a list of new MarketingMsgFormToMarketingMsg objects. */
    public List<MarketingMsgFormToMarketingMsg> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MarketingMsgFormToMarketingMsg> list = new ArrayList<MarketingMsgFormToMarketingMsg>(count);
        
        // An empty cursor returns an empty list without touching the identity scope. Otherwise the
        // scope is locked once for the whole loop and sized for count rows, each row is loaded
        // with lock false, and the finally block releases the lock even if a row fails to load.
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
    
    /**
     * The cursor is closed even when loading throws.
     */
    protected List<MarketingMsgFormToMarketingMsg> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MarketingMsgFormToMarketingMsg> queryDeep(String where, String... selectionArg) {
        // where is appended as given after the joined SELECT, so it must begin with its own clause
        // keyword and use the aliases T, T0 and T1; for example, queryDeep("WHERE T.\"SID\" = ?",
        // "42") returns the link with SID 42 together with both ends.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
