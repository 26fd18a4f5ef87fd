/*
 * Maps VisitFeedBack objects to and from rows of the VISIT_FEED_BACK SQLite table through
 * greenDAO's AbstractDao. bindValues writes an entity's fields into statement parameters 1 to 10,
 * and readEntity and readKey read them back from a cursor starting at a given offset. The
 * Properties ordinals, the CREATE TABLE column order and these bind and read indexes must stay in
 * step. The deep methods add a LEFT JOIN on USER, so one query fills a feedback row and its linked
 * User, whose columns follow this table's columns. The session given to the two-argument
 * constructor is handed to each attached entity and is used to reach the UserDao.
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
 * DAO for table "VISIT_FEED_BACK".
 */
public class VisitFeedBackDao extends AbstractDao<VisitFeedBack, Long> {

    public static final String TABLENAME = "VISIT_FEED_BACK";

    /**
     * Properties of entity VisitFeedBack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in CREATE TABLE and in cursor reads, so reordering
         * a property means changing bindValues and readEntity too.
         */
        public final static Property ServerMsg = new Property(0, String.class, "serverMsg", false, "SERVER_MSG");
        public final static Property VisitorMsg = new Property(1, String.class, "visitorMsg", false, "VISITOR_MSG");
        public final static Property FromTime = new Property(2, java.util.Date.class, "fromTime", false, "FROM_TIME");
        public final static Property ToTime = new Property(3, java.util.Date.class, "toTime", false, "TO_TIME");
        public final static Property User_id = new Property(4, Long.class, "user_id", false, "USER_ID");
        /**
         * The only property flagged as primary key, mapped to "_id" at ordinal 5, which is why
         * readKey reads offset + 5.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Deep loading needs the two-argument constructor, because the one-argument constructor leaves
     * this null and getSelectDeep and loadCurrentDeep call daoSession.getUserDao().
     */
    private DaoSession daoSession;

    /**
     * The joined SELECT text, built on the first call to getSelectDeep and reused after that.
     */
    private String selectDeep;

    public VisitFeedBackDao(DaoConfig config) {
        super(config);
    }    
    
    public VisitFeedBackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps "IF NOT EXISTS" apart from the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds since the epoch. SID is UNIQUE, so inserting a
        // second row with the same non-null SID fails, and CREATED_AT is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT_FEED_BACK\" (" +
                "\"SERVER_MSG\" TEXT," + // 0: serverMsg
                "\"VISITOR_MSG\" TEXT," + // 1: visitorMsg
                "\"FROM_TIME\" INTEGER," + // 2: fromTime
                "\"TO_TIME\" INTEGER," + // 3: toTime
                "\"USER_ID\" INTEGER," + // 4: user_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT_FEED_BACK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitFeedBack entity) {
        // A null field skips its bind call, so clearing first leaves that parameter NULL instead
        // of a value bound for an earlier entity.
        stmt.clearBindings();
 
        String serverMsg = entity.getServerMsg();
        if (serverMsg != null) {
            stmt.bindString(1, serverMsg);
        }
 
        String visitorMsg = entity.getVisitorMsg();
        if (visitorMsg != null) {
            stmt.bindString(2, visitorMsg);
        }
 
        java.util.Date fromTime = entity.getFromTime();
        if (fromTime != null) {
            // A Date is bound as getTime(), for example new Date(1000) binds 1000.
            stmt.bindLong(3, fromTime.getTime());
        }
 
        java.util.Date toTime = entity.getToTime();
        if (toTime != null) {
            stmt.bindLong(4, toTime.getTime());
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(5, user_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the parameter NULL, so AUTOINCREMENT assigns the row id and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // A Boolean is stored as 1 or 0, and a null stays NULL.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
        // createdAt has no null check, matching the NOT NULL column, so an entity with a null
        // createdAt throws NullPointerException here before any SQL runs.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitFeedBack entity) {
        // Same binding as the DatabaseStatement overload above; both must change together.
        stmt.clearBindings();
 
        String serverMsg = entity.getServerMsg();
        if (serverMsg != null) {
            stmt.bindString(1, serverMsg);
        }
 
        String visitorMsg = entity.getVisitorMsg();
        if (visitorMsg != null) {
            stmt.bindString(2, visitorMsg);
        }
 
        java.util.Date fromTime = entity.getFromTime();
        if (fromTime != null) {
            stmt.bindLong(3, fromTime.getTime());
        }
 
        java.util.Date toTime = entity.getToTime();
        if (toTime != null) {
            stmt.bindLong(4, toTime.getTime());
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(5, user_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(VisitFeedBack entity) {
        super.attachEntity(entity);
        // Hands each entity this DAO's session when the entity is attached.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the sixth column, so the key is at offset + 5, and a NULL key gives null.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public VisitFeedBack readEntity(Cursor cursor, int offset) {
        // The offset lets the same reads serve a joined row. loadCurrentDeep reads this table's
        // columns first, at offset 0.
        VisitFeedBack entity = new VisitFeedBack( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // serverMsg
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // visitorMsg
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // fromTime
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // toTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // user_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // valid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VisitFeedBack entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the
        // constructor-based readEntity.
        entity.setServerMsg(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitorMsg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setToTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUser_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VisitFeedBack entity, long rowId) {
        // The insert's row id becomes the entity id, for example a rowId of 42 sets id to 42 and
        // returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VisitFeedBack entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VisitFeedBack entity) {
        // An entity counts as keyed once its id is set, for example after insert through
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO.
        return true;
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Own columns use alias T and come first, and User columns use T0 and follow.
            // loadCurrentDeep depends on this order when it reads the User at offset
            // getAllColumns().length.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM VISIT_FEED_BACK T");
            // A LEFT JOIN keeps feedback rows whose USER_ID matches no user, and their T0 columns
            // come back NULL.
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected VisitFeedBack loadCurrentDeep(Cursor cursor, boolean lock) {
        VisitFeedBack entity = loadCurrent(cursor, 0, lock);
        // Here this is 10, the number of VISIT_FEED_BACK columns, so the User columns start at
        // cursor index 10.
        int offset = getAllColumns().length;

        // Builds the User from the T0 columns starting at offset, and the result is stored on the
        // entity with setUser.
        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);

        return entity;    
    }

    public VisitFeedBack loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality on T's primary key column with a ? placeholder, filled by the key's
        // string form below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single read does not hold the identity scope lock
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every case, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new VisitFeedBack objects. */
    public List<VisitFeedBack> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<VisitFeedBack> list = new ArrayList<VisitFeedBack>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and room reserved for count
            // entries, so each row is read with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock is in finally, so an exception while reading a row still releases the
                // scope.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<VisitFeedBack> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<VisitFeedBack> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the SELECT and must start with its own keyword, for
        // example queryDeep("WHERE T.\"VALID\"=?", "1"). Columns named in both tables need the T
        // or T0 alias.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
