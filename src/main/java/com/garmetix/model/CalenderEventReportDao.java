/*
 * Maps CalenderEventReport to the CALENDER_EVENT_REPORT table for greenDAO. It creates and drops
 * the table, binds entity fields to statement parameters, reads rows back from cursors by column
 * position and manages the _id key. Column positions come from the ordinals in Properties and must
 * agree across createTable, both bindValues methods, readKey and readEntity. Beyond plain loads,
 * it offers cached queries for the to-many relations that CalenderEvent and Visit own, plus deep
 * loads that join the event and visit rows and attach them to each report in a single query.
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
 * DAO for table "CALENDER_EVENT_REPORT".
 */
public class CalenderEventReportDao extends AbstractDao<CalenderEventReport, Long> {

    /**
     * Shared with CalenderEventReport.getTableName and the raw SQL built there.
     */
    public static final String TABLENAME = "CALENDER_EVENT_REPORT";

    /**
     * Properties of entity CalenderEventReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the cursor offset and the bind index minus one, so Id at ordinal 4 binds
         * at index 5 and is read at offset + 4.
         */
        public final static Property Event_id = new Property(0, Long.class, "event_id", false, "EVENT_ID");
        public final static Property Visit_id = new Property(1, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Orginal = new Property(3, Boolean.class, "orginal", false, "ORGINAL");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; attachEntity and all deep-load methods rely on it
     * being present.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and reused; guarded by synchronizing on this DAO.
     */
    private Query<CalenderEventReport> calenderEvent_EventsQuery;
    private Query<CalenderEventReport> visit_VisitsQuery;
    /**
     * Cached deep SELECT prefix, built once by getSelectDeep.
     */
    private String selectDeep;

    public CalenderEventReportDao(DaoConfig config) {
        super(config);
    }

    public CalenderEventReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // CREATED_AT is NOT NULL, so every stored report needs createdAt. SID is UNIQUE, so
        // inserting a duplicate non-null SID fails with a constraint error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDER_EVENT_REPORT\" (" + //
                "\"EVENT_ID\" INTEGER," + // 0: event_id
                "\"VISIT_ID\" INTEGER," + // 1: visit_id
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"ORGINAL\" INTEGER," + // 3: orginal
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDER_EVENT_REPORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CalenderEventReport entity) {
        // After clearBindings every parameter is NULL, so each field skipped below because it is
        // null is stored as NULL.
        stmt.clearBindings();

        Long event_id = entity.getEvent_id();
        if (event_id != null) {
            stmt.bindLong(1, event_id);
        }

        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(2, visit_id);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        Boolean orginal = entity.getOrginal();
        if (orginal != null) {
            stmt.bindLong(4, orginal ? 1L : 0L);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        // Bound without a null check, matching the NOT NULL column, so a report with no createdAt
        // throws here.
        stmt.bindLong(8, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CalenderEventReport entity) {
        // Same binding as the DatabaseStatement variant above, for plain Android statements; both
        // must change together.
        stmt.clearBindings();

        Long event_id = entity.getEvent_id();
        if (event_id != null) {
            stmt.bindLong(1, event_id);
        }

        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(2, visit_id);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        Boolean orginal = entity.getOrginal();
        if (orginal != null) {
            stmt.bindLong(4, orginal ? 1L : 0L);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        stmt.bindLong(8, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(CalenderEventReport entity) {
        super.attachEntity(entity);
        // Gives the entity the session its lazy relation getters and delete, refresh and update
        // need.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the fifth column, hence offset + 4.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CalenderEventReport readEntity(Cursor cursor, int offset) {
        // Booleans are stored as 0 or 1 and any non-zero value reads as true. createdAt is read
        // without a null check because the column is NOT NULL.
        CalenderEventReport entity = new CalenderEventReport( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // event_id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // visit_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // orginal
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
                new Date(cursor.getLong(offset + 7)), // createdAt
                cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CalenderEventReport entity, int offset) {
        // Refills an existing instance in the same column order as the constructor-based
        // readEntity.
        entity.setEvent_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVisit_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrginal(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(CalenderEventReport entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, SQLite's rowid is the _id value, so the new row
        // id is written back as the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(CalenderEventReport entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(CalenderEventReport entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "calenderEvent_Events" to-many relationship of CalenderEvent. */
    public List<CalenderEventReport> _queryCalenderEvent_Events(Long event_id) {
        // The query is built once with a null placeholder for the parameter; later calls only bind
        // the real value.
        synchronized (this) {
            if (calenderEvent_EventsQuery == null) {
                QueryBuilder<CalenderEventReport> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Event_id.eq(null));
                calenderEvent_EventsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setParameter here does not disturb
        // callers on other threads.
        Query<CalenderEventReport> query = calenderEvent_EventsQuery.forCurrentThread();
        query.setParameter(0, event_id);
        return query.list();
    }

    /** Internal query to resolve the "visit_Visits" to-many relationship of Visit. */
    public List<CalenderEventReport> _queryVisit_Visits(Long visit_id) {
        // Same build-once pattern as _queryCalenderEvent_Events, filtering on VISIT_ID.
        synchronized (this) {
            if (visit_VisitsQuery == null) {
                QueryBuilder<CalenderEventReport> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Visit_id.eq(null));
                visit_VisitsQuery = queryBuilder.build();
            }
        }
        Query<CalenderEventReport> query = visit_VisitsQuery.forCurrentThread();
        query.setParameter(0, visit_id);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns come in the order T (report), T0 (event), T1 (visit); loadCurrentDeep reads
            // them back at matching offsets.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCalenderEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getVisitDao().getAllColumns());
            builder.append(" FROM CALENDER_EVENT_REPORT T");
            // LEFT JOINs keep reports whose event or visit row is missing; their joined columns
            // come back as NULL.
            builder.append(" LEFT JOIN CALENDER_EVENT T0 ON T.\"EVENT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN VISIT T1 ON T.\"VISIT_ID\"=T1.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append a clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected CalenderEventReport loadCurrentDeep(Cursor cursor, boolean lock) {
        CalenderEventReport entity = loadCurrent(cursor, 0, lock);
        // The event columns start right after the report's nine columns, at offset 9, and the
        // visit columns start at 9 plus the event column count.
        int offset = getAllColumns().length;

        CalenderEvent reportEvent = loadCurrentOther(daoSession.getCalenderEventDao(), cursor, offset);
        // setReportEvent also writes event_id from the joined event and marks it resolved, so
        // getReportEvent will not query again.
        entity.setReportEvent(reportEvent);
        offset += daoSession.getCalenderEventDao().getAllColumns().length;

        Visit reportVisits = loadCurrentOther(daoSession.getVisitDao(), cursor, offset);
        entity.setReportVisits(reportVisits);

        return entity;
    }

    public CalenderEventReport loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key is passed as a string argument for the ? that appendColumnsEqValue places in the
        // WHERE clause.
        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row returns null, and more than one row throws IllegalStateException with the
            // actual count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true, so loadCurrent takes the identity-scope lock for this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new CalenderEventReport objects. */
    public List<CalenderEventReport> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized up front from the row count; an empty cursor returns an empty list.
        int count = cursor.getCount();
        List<CalenderEventReport> list = new ArrayList<CalenderEventReport>(count);

        if (cursor.moveToFirst()) {
            // The identity scope stays locked for the whole loop, with room reserved for count
            // entries, so each row can pass false to loadCurrentDeep. The finally block always
            // releases the lock.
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

    protected List<CalenderEventReport> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed even if reading a row throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CalenderEventReport> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the SELECT prefix, so it must start with its
        // own keyword, such as WHERE, and refer to the aliases T, T0 and T1. selectionArg values
        // fill the ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
