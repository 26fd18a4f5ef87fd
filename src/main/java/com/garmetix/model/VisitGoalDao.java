/*
 * Maps VisitGoal objects to rows of the SQLite table VISIT_GOAL through greenDAO's AbstractDao,
 * keyed by the Long primary key in column _id. Writes go through the bindValues overloads, which
 * copy entity fields into statement parameters in the fixed column order declared by Properties
 * and createTable; reads come back through readEntity and readKey, which use the same positions
 * counted from a cursor offset. The deep methods build one LEFT JOIN select against CAMPAIGN, read
 * the VisitGoal columns first and the campaign columns right after them, and need the DaoSession
 * passed to the two-argument constructor. Two cached queries list the goals for one campaign id or
 * one contact group id.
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
 * DAO for table "VISIT_GOAL".
*/
public class VisitGoalDao extends AbstractDao<VisitGoal, Long> {

    /**
     * Table name; it matches the quoted name used in createTable, dropTable and the deep select.
     */
    public static final String TABLENAME = "VISIT_GOAL";

    /**
     * Properties of entity VisitGoal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which must equal the column's position in
         * createTable and readEntity and be one less than its bind index; Name is ordinal 0 and is
         * bound at parameter 1.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Visit_count = new Property(1, Long.class, "visit_count", false, "VISIT_COUNT");
        public final static Property Visit_count_per_contact = new Property(2, Long.class, "visit_count_per_contact", false, "VISIT_COUNT_PER_CONTACT");
        public final static Property Visitable_unit_count = new Property(3, Long.class, "visitable_unit_count", false, "VISITABLE_UNIT_COUNT");
        public final static Property Visitable_unit_type = new Property(4, String.class, "visitable_unit_type", false, "VISITABLE_UNIT_TYPE");
        public final static Property Max_days_between_visits = new Property(5, Long.class, "max_days_between_visits", false, "MAX_DAYS_BETWEEN_VISITS");
        public final static Property Min_days_between_visits = new Property(6, Long.class, "min_days_between_visits", false, "MIN_DAYS_BETWEEN_VISITS");
        public final static Property Rank = new Property(7, String.class, "rank", false, "RANK");
        public final static Property Segment = new Property(8, String.class, "segment", false, "SEGMENT");
        public final static Property Region_name = new Property(9, String.class, "region_name", false, "REGION_NAME");
        public final static Property Industry_id = new Property(10, Long.class, "industry_id", false, "INDUSTRY_ID");
        public final static Property Visit_category_id = new Property(11, Long.class, "visit_category_id", false, "VISIT_CATEGORY_ID");
        public final static Property Contact_group_id = new Property(12, Long.class, "contact_group_id", false, "CONTACT_GROUP_ID");
        public final static Property Region = new Property(13, String.class, "region", false, "REGION");
        public final static Property Rate = new Property(14, String.class, "rate", false, "RATE");
        public final static Property Number = new Property(15, Long.class, "number", false, "NUMBER");
        public final static Property Campaign_id = new Property(16, Long.class, "campaign_id", false, "CAMPAIGN_ID");
        /**
         * Only Id carries the primary-key flag (true), and it maps to column _id rather than ID;
         * readKey, getKey and loadDeep all rely on it.
         */
        public final static Property Id = new Property(17, Long.class, "id", true, "_id");
        /**
         * Valid is a Boolean on the entity but is stored as INTEGER 1 or 0.
         */
        public final static Property Valid = new Property(18, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(19, Long.class, "SID", false, "SID");
        /**
         * Both timestamps are java.util.Date values stored as INTEGER milliseconds since the
         * epoch.
         */
        public final static Property CreatedAt = new Property(20, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(21, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Built on first use by _queryCampaign_VisitGoal and reused afterwards; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<VisitGoal> campaign_VisitGoalQuery;

    /**
     * SQL prefix for deep loads, built by the first getSelectDeep call and cached after that.
     */
    private String selectDeep;

    /**
     * Stays null when the one-argument constructor is used; attachEntity and the deep-load methods
     * read it.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so getSelectDeep and loadCurrentDeep throw NullPointerException when
     * they call getCampaignDao on a DAO built this way.
     */
    public VisitGoalDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so deep loads can reach the CampaignDao and attached entities receive it.
     */
    public VisitGoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "VISIT_GOAL", so
        // calling it when the table already exists does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor positions used by readEntity; _id is an autoincrement
        // primary key, SID must be unique across rows and CREATED_AT may not be null, so SQLite
        // rejects a row with a repeated SID or no creation time.
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT_GOAL\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"VISIT_COUNT\" INTEGER," + // 1: visit_count
                "\"VISIT_COUNT_PER_CONTACT\" INTEGER," + // 2: visit_count_per_contact
                "\"VISITABLE_UNIT_COUNT\" INTEGER," + // 3: visitable_unit_count
                "\"VISITABLE_UNIT_TYPE\" TEXT," + // 4: visitable_unit_type
                "\"MAX_DAYS_BETWEEN_VISITS\" INTEGER," + // 5: max_days_between_visits
                "\"MIN_DAYS_BETWEEN_VISITS\" INTEGER," + // 6: min_days_between_visits
                "\"RANK\" TEXT," + // 7: rank
                "\"SEGMENT\" TEXT," + // 8: segment
                "\"REGION_NAME\" TEXT," + // 9: region_name
                "\"INDUSTRY_ID\" INTEGER," + // 10: industry_id
                "\"VISIT_CATEGORY_ID\" INTEGER," + // 11: visit_category_id
                "\"CONTACT_GROUP_ID\" INTEGER," + // 12: contact_group_id
                "\"REGION\" TEXT," + // 13: region
                "\"RATE\" TEXT," + // 14: rate
                "\"NUMBER\" INTEGER," + // 15: number
                "\"CAMPAIGN_ID\" INTEGER," + // 16: campaign_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 17: id
                "\"VALID\" INTEGER," + // 18: valid
                "\"SID\" INTEGER UNIQUE ," + // 19: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 20: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 21: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT_GOAL\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are 1-based, so each field binds at its Property ordinal plus one, e.g.
     * Campaign_id (ordinal 16) at 17 and Id (ordinal 17) at 18.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitGoal entity) {
        // Clearing first matters because the statement is reused: a field that is null for this
        // entity is simply not bound, and without the clear it would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Long visit_count = entity.getVisit_count();
        if (visit_count != null) {
            stmt.bindLong(2, visit_count);
        }
 
        Long visit_count_per_contact = entity.getVisit_count_per_contact();
        if (visit_count_per_contact != null) {
            stmt.bindLong(3, visit_count_per_contact);
        }
 
        Long visitable_unit_count = entity.getVisitable_unit_count();
        if (visitable_unit_count != null) {
            stmt.bindLong(4, visitable_unit_count);
        }
 
        String visitable_unit_type = entity.getVisitable_unit_type();
        if (visitable_unit_type != null) {
            stmt.bindString(5, visitable_unit_type);
        }
 
        Long max_days_between_visits = entity.getMax_days_between_visits();
        if (max_days_between_visits != null) {
            stmt.bindLong(6, max_days_between_visits);
        }
 
        Long min_days_between_visits = entity.getMin_days_between_visits();
        if (min_days_between_visits != null) {
            stmt.bindLong(7, min_days_between_visits);
        }
 
        String rank = entity.getRank();
        if (rank != null) {
            stmt.bindString(8, rank);
        }
 
        String segment = entity.getSegment();
        if (segment != null) {
            stmt.bindString(9, segment);
        }
 
        String region_name = entity.getRegion_name();
        if (region_name != null) {
            stmt.bindString(10, region_name);
        }
 
        Long industry_id = entity.getIndustry_id();
        if (industry_id != null) {
            stmt.bindLong(11, industry_id);
        }
 
        Long visit_category_id = entity.getVisit_category_id();
        if (visit_category_id != null) {
            stmt.bindLong(12, visit_category_id);
        }
 
        Long contact_group_id = entity.getContact_group_id();
        if (contact_group_id != null) {
            stmt.bindLong(13, contact_group_id);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(14, region);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(15, rate);
        }
 
        Long number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(16, number);
        }
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(17, campaign_id);
        }
 
        // A null id leaves _id unbound, so on insert SQLite assigns the next autoincrement value,
        // which updateKeyAfterInsert then copies back to the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(18, id);
        }
 
        // Booleans are written as 1 for true and 0 for false; readEntity turns any nonzero value
        // back into true.
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(19, valid ? 1L: 0L);
        }
 
        Long sid = entity.getSID();
        if (sid != null) {
            stmt.bindLong(20, sid);
        }
        // createdAt is bound without a null check, matching the NOT NULL column; an entity with no
        // creation date throws NullPointerException here.
        stmt.bindLong(21, entity.getCreatedAt().getTime());
 
        // Dates are stored as the millisecond count returned by getTime.
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(22, updatedAt.getTime());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type; the
     * two must keep identical indexes and null handling, or rows written through one path would
     * read back differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitGoal entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Long visit_count = entity.getVisit_count();
        if (visit_count != null) {
            stmt.bindLong(2, visit_count);
        }
 
        Long visit_count_per_contact = entity.getVisit_count_per_contact();
        if (visit_count_per_contact != null) {
            stmt.bindLong(3, visit_count_per_contact);
        }
 
        Long visitable_unit_count = entity.getVisitable_unit_count();
        if (visitable_unit_count != null) {
            stmt.bindLong(4, visitable_unit_count);
        }
 
        String visitable_unit_type = entity.getVisitable_unit_type();
        if (visitable_unit_type != null) {
            stmt.bindString(5, visitable_unit_type);
        }
 
        Long max_days_between_visits = entity.getMax_days_between_visits();
        if (max_days_between_visits != null) {
            stmt.bindLong(6, max_days_between_visits);
        }
 
        Long min_days_between_visits = entity.getMin_days_between_visits();
        if (min_days_between_visits != null) {
            stmt.bindLong(7, min_days_between_visits);
        }
 
        String rank = entity.getRank();
        if (rank != null) {
            stmt.bindString(8, rank);
        }
 
        String segment = entity.getSegment();
        if (segment != null) {
            stmt.bindString(9, segment);
        }
 
        String region_name = entity.getRegion_name();
        if (region_name != null) {
            stmt.bindString(10, region_name);
        }
 
        Long industry_id = entity.getIndustry_id();
        if (industry_id != null) {
            stmt.bindLong(11, industry_id);
        }
 
        Long visit_category_id = entity.getVisit_category_id();
        if (visit_category_id != null) {
            stmt.bindLong(12, visit_category_id);
        }
 
        Long contact_group_id = entity.getContact_group_id();
        if (contact_group_id != null) {
            stmt.bindLong(13, contact_group_id);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(14, region);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(15, rate);
        }
 
        Long number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(16, number);
        }
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(17, campaign_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(18, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(19, valid ? 1L: 0L);
        }
 
        Long sid = entity.getSID();
        if (sid != null) {
            stmt.bindLong(20, sid);
        }
        stmt.bindLong(21, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(22, updatedAt.getTime());
        }
    }

    /**
     * After the base class attaches the entity, it is handed this DAO's session, which is null if
     * the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(VisitGoal entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in column 17 counted from offset; the offset lets the same method read a
        // VisitGoal that starts partway through a wider joined row.
        return cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17);
    }    

    /** @inheritdoc */
    @Override
    public VisitGoal readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns at offset through offset+21, turning SQL NULL into
        // Java null for every column except CREATED_AT, which is always read as a Date.
        VisitGoal entity = new VisitGoal( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // visit_count
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visit_count_per_contact
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // visitable_unit_count
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // visitable_unit_type
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // max_days_between_visits
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // min_days_between_visits
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rank
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // segment
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // region_name
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // industry_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // visit_category_id
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // contact_group_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // region
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rate
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // number
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // campaign_id
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // id
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // valid
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // SID
            new java.util.Date(cursor.getLong(offset + 20)), // createdAt
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VisitGoal entity, int offset) {
        // Overwrites every field of an existing entity from the row, with the same positions and
        // null handling as the constructing readEntity, so a NULL column clears the matching
        // field.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisit_count(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVisit_count_per_contact(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVisitable_unit_count(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVisitable_unit_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMax_days_between_visits(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMin_days_between_visits(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setRank(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSegment(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRegion_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIndustry_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setVisit_category_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setContact_group_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setRegion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNumber(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCampaign_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setValid(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setSID(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        // CREATED_AT is read without a null check because the column is declared NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 20)));
        entity.setUpdatedAt(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VisitGoal entity, long rowId) {
        // Copies SQLite's row id into the entity after insert; because _id is an INTEGER PRIMARY
        // KEY, the row id is the key value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VisitGoal entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VisitGoal entity) {
        // A VisitGoal counts as having a key only once its id is set, e.g. after an insert or a
        // read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue updates against existing rows.
        return true;
    }
    
    /** Loads all rows deeply (with the joined campaign) and closes the cursor. */
    protected List<VisitGoal> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The finally block closes the cursor even when reading a row throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<VisitGoal> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the select's trailing space, so it must bring its
        // own keyword, e.g. WHERE T.SID = ? with the SID as the argument; the goal table is
        // aliased T and the campaign table T0.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    protected String getSelectDeep() {
        // Built once and cached; every later call returns the same string.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // All VisitGoal columns come first under alias T, so they occupy positions 0 to 21 of
            // each row, and the campaign columns under T0 follow them.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCampaignDao().getAllColumns());
            builder.append(" FROM VISIT_GOAL T");
            // The LEFT JOIN keeps goals whose CAMPAIGN_ID is NULL or matches no campaign row;
            // their T0 columns come back NULL.
            builder.append(" LEFT JOIN CAMPAIGN T0 ON T.\"CAMPAIGN_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected VisitGoal loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the VisitGoal from position 0 of the row; lock tells the base class whether to
        // lock its identity scope for this single read.
        VisitGoal entity = loadCurrent(cursor, 0, lock);
        // The campaign columns start right after the goal's 22 columns, so with 22 properties the
        // campaign is read from position 22.
        int offset = getAllColumns().length;

        // Reads the campaign through CampaignDao at that offset and stores it on the goal with
        // setCampign.
        Campaign campaign = loadCurrentOther(daoSession.getCampaignDao(), cursor, offset);
        entity.setCampign(campaign);

        return entity;    
    }
 
    public VisitGoal loadDeep(Long key) {
        // Deep loading by key requires exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            // A null key returns null without running a query.
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key condition for alias T, matched against the key passed as a
        // string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row for the key throws IllegalStateException
            // carrying the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single read does not run inside an identity scope
            // that is already locked.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }


    /** Reads all available rows from the given cursor and returns a list of new VisitGoal objects. */
    public List<VisitGoal> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the row count; an empty cursor skips the loop and returns an empty
        // list.
        int count = cursor.getCount();
        List<VisitGoal> list = new ArrayList<VisitGoal>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // so each row is read with lock false, and the finally block unlocks the scope even if
            // a row fails.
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
     * Lists the goals whose CAMPAIGN_ID equals the given id.
     */
    public List<VisitGoal> _queryCampaign_VisitGoal(Long Campaign_id) {
        synchronized (this) {
            // The query is built once with a null placeholder for the compared value; later calls
            // reuse it.
            if (campaign_VisitGoalQuery == null) {
                QueryBuilder<VisitGoal> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Campaign_id.eq(null));
                campaign_VisitGoalQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting parameter 0 does
        // not disturb other threads running the same query.
        Query<VisitGoal> query = campaign_VisitGoalQuery.forCurrentThread();
        // Replaces the placeholder with the campaign id; a null id is bound as a value, and an SQL
        // equality against NULL matches no rows.
        query.setParameter(0, Campaign_id);
        return query.list();
    }

    /**
     * Cached like campaign_VisitGoalQuery and built lazily under the same lock on this DAO.
     */
    private Query<VisitGoal> contactGroup_ContactgroupQuery;

    /**
     * Lists the goals whose CONTACT_GROUP_ID equals groupid, with the same one-time build and
     * per-thread parameter handling as _queryCampaign_VisitGoal.
     */
    public List<VisitGoal> _queryContactGroup_Contactgroup(Long groupid) {
        synchronized (this) {
            if (contactGroup_ContactgroupQuery == null) {
                QueryBuilder<VisitGoal> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Contact_group_id.eq(null));
                contactGroup_ContactgroupQuery = queryBuilder.build();
            }
        }
        Query<VisitGoal> query = contactGroup_ContactgroupQuery.forCurrentThread();
        query.setParameter(0, groupid);
        return query.list();
    }

}
