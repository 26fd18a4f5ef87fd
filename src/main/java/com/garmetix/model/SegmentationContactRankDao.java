/*
 * Maps SegmentationContactRank objects to rows of a fifteen-column SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the CREATE TABLE column order, the statement bind indexes
 * (ordinal plus one) and the cursor offsets all follow one shared column order. Writes pass
 * through bindValues, reads through readEntity, and the "_id" column at position 10 is the key,
 * copied back into the entity after an insert. The deep path builds one SELECT that left-joins six
 * related tables via the shared DaoSession, then slices each cursor row by column counts into the
 * entity and its related objects. Deep loading and attachEntity rely on daoSession, which only the
 * two-argument constructor sets.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SEGMENTATION_CONTACT_RANK".
*/
public class SegmentationContactRankDao extends AbstractDao<SegmentationContactRank, Long> {

    /**
     * Table name also hard-coded in createTable, dropTable and the deep SELECT, so renaming needs
     * all four places changed.
     */
    public static final String TABLENAME = "SEGMENTATION_CONTACT_RANK";

    /**
     * Properties of entity SegmentationContactRank.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal; it must match the position in
         * createTable, the bind index minus one, and the readEntity offset.
         */
        public final static Property Contact_id = new Property(0, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Product_spec_id = new Property(1, Long.class, "product_spec_id", false, "PRODUCT_SPEC_ID");
        public final static Property Product_group_id = new Property(2, Long.class, "product_group_id", false, "PRODUCT_GROUP_ID");
        public final static Property Product_usage_id = new Property(3, Long.class, "product_usage_id", false, "PRODUCT_USAGE_ID");
        public final static Property Contact_group_id = new Property(4, Long.class, "contact_group_id", false, "CONTACT_GROUP_ID");
        /**
         * The Java property is campaign_id but the column name is CAMPIGN_ID; queries and the deep
         * join refer to the column by that exact spelling.
         */
        public final static Property Campaign_id = new Property(5, Long.class, "campaign_id", false, "CAMPIGN_ID");
        public final static Property RegionText = new Property(6, String.class, "regionText", false, "REGION_TEXT");
        public final static Property Rank = new Property(7, String.class, "rank", false, "RANK");
        public final static Property Rank_value = new Property(8, Long.class, "rank_value", false, "RANK_VALUE");
        public final static Property Seg_ranking = new Property(9, String.class, "seg_ranking", false, "SEG_RANKING");
        /**
         * Only property flagged as primary key (true); it maps to the "_id" column at ordinal 10,
         * which readKey and updateKeyAfterInsert use.
         */
        public final static Property Id = new Property(10, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(11, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(12, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(13, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(14, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Session that supplies the related DAOs for deep loading and is handed to each attached
     * entity; null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so getSelectDeep, loadCurrentDeep and attachEntity cannot resolve
     * related DAOs from an instance built this way.
     */
    public SegmentationContactRankDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class and keeps its own reference for the related DAOs used
     * in deep queries.
     */
    public SegmentationContactRankDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER epoch milliseconds and booleans as INTEGER 0 or 1;
        // CREATED_AT is NOT NULL and SID is UNIQUE, so inserting two rows with the same non-null
        // SID fails.
        db.execSQL("CREATE TABLE " + constraint + "\"SEGMENTATION_CONTACT_RANK\" (" + //
                "\"CONTACT_ID\" INTEGER," + // 0: contact_id
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 1: product_spec_id
                "\"PRODUCT_GROUP_ID\" INTEGER," + // 2: product_group_id
                "\"PRODUCT_USAGE_ID\" INTEGER," + // 3: product_usage_id
                "\"CONTACT_GROUP_ID\" INTEGER," + // 4: contact_group_id
                "\"CAMPIGN_ID\" INTEGER," + // 5: campaign_id
                "\"REGION_TEXT\" TEXT," + // 6: regionText
                "\"RANK\" TEXT," + // 7: rank
                "\"RANK_VALUE\" INTEGER," + // 8: rank_value
                "\"SEG_RANKING\" TEXT," + // 9: seg_ranking
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 10: id
                "\"VALID\" INTEGER," + // 11: valid
                "\"SID\" INTEGER UNIQUE ," + // 12: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 13: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 14: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEGMENTATION_CONTACT_RANK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SegmentationContactRank entity) {
        // Bindings are cleared first because a reused statement would otherwise keep values from
        // the previous entity; any null field below is skipped and so stays bound as SQL NULL.
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(2, product_spec_id);
        }
 
        Long product_group_id = entity.getProduct_group_id();
        if (product_group_id != null) {
            stmt.bindLong(3, product_group_id);
        }
 
        Long product_usage_id = entity.getProduct_usage_id();
        if (product_usage_id != null) {
            stmt.bindLong(4, product_usage_id);
        }
 
        Long contact_group_id = entity.getContact_group_id();
        if (contact_group_id != null) {
            stmt.bindLong(5, contact_group_id);
        }
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(6, campaign_id);
        }
 
        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(7, regionText);
        }
 
        String rank = entity.getRank();
        if (rank != null) {
            stmt.bindString(8, rank);
        }
 
        Long rank_value = entity.getRank_value();
        if (rank_value != null) {
            stmt.bindLong(9, rank_value);
        }
 
        String seg_ranking = entity.getSeg_ranking();
        if (seg_ranking != null) {
            stmt.bindString(10, seg_ranking);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(11, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Boolean is stored as 1 or 0 to match the INTEGER VALID column; readEntity turns any
            // non-zero value back into true.
            stmt.bindLong(12, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(13, SID);
        }
        // No null check here: createdAt must be set before insert or update, since getTime() is
        // called on it directly, matching the NOT NULL column.
        stmt.bindLong(14, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(15, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SegmentationContactRank entity) {
        // Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement;
        // both must be kept in step when a column changes.
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(2, product_spec_id);
        }
 
        Long product_group_id = entity.getProduct_group_id();
        if (product_group_id != null) {
            stmt.bindLong(3, product_group_id);
        }
 
        Long product_usage_id = entity.getProduct_usage_id();
        if (product_usage_id != null) {
            stmt.bindLong(4, product_usage_id);
        }
 
        Long contact_group_id = entity.getContact_group_id();
        if (contact_group_id != null) {
            stmt.bindLong(5, contact_group_id);
        }
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(6, campaign_id);
        }
 
        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(7, regionText);
        }
 
        String rank = entity.getRank();
        if (rank != null) {
            stmt.bindString(8, rank);
        }
 
        Long rank_value = entity.getRank_value();
        if (rank_value != null) {
            stmt.bindLong(9, rank_value);
        }
 
        String seg_ranking = entity.getSeg_ranking();
        if (seg_ranking != null) {
            stmt.bindString(10, seg_ranking);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(11, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(12, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(13, SID);
        }
        stmt.bindLong(14, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(15, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(SegmentationContactRank entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base class attaches it, which it needs for lazily
        // resolving its relations.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column 10 of this entity's block; with offset 0 that is the "_id"
        // column, and a NULL there yields a null key.
        return cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
    }    

    /** @inheritdoc */
    @Override
    public SegmentationContactRank readEntity(Cursor cursor, int offset) {
        // Builds a new entity from fifteen consecutive columns starting at offset; createdAt is
        // read without a NULL check, so a NULL CREATED_AT would become the date of epoch 0.
        SegmentationContactRank entity = new SegmentationContactRank( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contact_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // product_spec_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // product_group_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // product_usage_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // contact_group_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // campaign_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // regionText
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rank
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // rank_value
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // seg_ranking
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // id
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // valid
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // SID
            new java.util.Date(cursor.getLong(offset + 13)), // createdAt
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SegmentationContactRank entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets and null
        // handling as the constructing readEntity.
        entity.setContact_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProduct_spec_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProduct_group_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setProduct_usage_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setContact_group_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCampaign_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRegionText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRank(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRank_value(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSeg_ranking(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // getShort(...) != 0 turns the stored 0/1 back into a Boolean; a NULL column gives null
        // rather than false.
        entity.setValid(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSID(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 13)));
        entity.setUpdatedAt(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SegmentationContactRank entity, long rowId) {
        // Called after insert with SQLite's new row id, which becomes the entity's id since "_id"
        // is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SegmentationContactRank entity) {
        // Returns null for a null entity instead of throwing, unlike hasKey below, which
        // dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SegmentationContactRank entity) {
        // An entity with a null id counts as not yet stored, so it has no key to update or delete
        // by.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows the base class to refresh existing entity instances from cursors rather than
        // treating them as read-only.
        return true;
    }
    
    /**
     * Lazily built, cached text of the joined SELECT; it ends with a space so a WHERE clause can
     * be appended directly.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built once per DAO instance without locking; concurrent first calls may each build the
        // same string, and any one result is kept.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getContactDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductSpecDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProductGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getProductUsageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getContactGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getCampaignDao().getAllColumns());
            // Column order in the SELECT list is T, then T0 to T5, which loadCurrentDeep relies on
            // when it steps the offset by each DAO's column count.
            builder.append(" FROM SEGMENTATION_CONTACT_RANK T");
            // LEFT JOINs keep rows whose foreign key is NULL or has no match; the joined columns
            // then come back NULL.
            builder.append(" LEFT JOIN CONTACT T0 ON T.\"CONTACT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_SPEC T1 ON T.\"PRODUCT_SPEC_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_GROUP T2 ON T.\"PRODUCT_GROUP_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_USAGE T3 ON T.\"PRODUCT_USAGE_ID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN CONTACT_GROUP T4 ON T.\"CONTACT_GROUP_ID\"=T4.\"_id\"");
            builder.append(" LEFT JOIN CAMPAIGN T5 ON T.\"CAMPIGN_ID\"=T5.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SegmentationContactRank loadCurrentDeep(Cursor cursor, boolean lock) {
        // The main entity reads the first block of columns, from index 0 onward; lock is passed on
        // to the identity scope handling in the base class.
        SegmentationContactRank entity = loadCurrent(cursor, 0, lock);
        // Related columns start right after this DAO's fifteen, so the Contact block begins at
        // index 15.
        int offset = getAllColumns().length;

        Contact contact = loadCurrentOther(daoSession.getContactDao(), cursor, offset);
        entity.setContact(contact);
        // Each step advances by the previous table's column count; if the Contact table had, say,
        // 8 columns, ProductSpec would start at 15 + 8 = 23.
        offset += daoSession.getContactDao().getAllColumns().length;

        ProductSpec productSpec = loadCurrentOther(daoSession.getProductSpecDao(), cursor, offset);
        entity.setProductSpec(productSpec);
        offset += daoSession.getProductSpecDao().getAllColumns().length;

        ProductGroup productGroup = loadCurrentOther(daoSession.getProductGroupDao(), cursor, offset);
        entity.setProductGroup(productGroup);
        offset += daoSession.getProductGroupDao().getAllColumns().length;

        ProductUsage productUsage = loadCurrentOther(daoSession.getProductUsageDao(), cursor, offset);
        entity.setProductUsage(productUsage);
        offset += daoSession.getProductUsageDao().getAllColumns().length;

        ContactGroup contactGroup = loadCurrentOther(daoSession.getContactGroupDao(), cursor, offset);
        entity.setContactGroup(contactGroup);
        offset += daoSession.getContactGroupDao().getAllColumns().length;

        Campaign campaign = loadCurrentOther(daoSession.getCampaignDao(), cursor, offset);
        // No offset increment after Campaign because it is the last joined block.
        entity.setCampaign(campaign);

        return entity;    
    }

    public SegmentationContactRank loadDeep(Long key) {
        // Deep loading by key requires exactly one primary key column; a null key returns null
        // without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Copies the cached SELECT so appending the WHERE clause does not alter selectDeep.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound string argument for the "=?" condition on T's primary key
        // column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No matching row yields null; a second row causes an IllegalStateException that
            // reports the row count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Reads the single row with lock set to true; the finally block closes the cursor on
            // every path, including exceptions.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SegmentationContactRank objects. */
    public List<SegmentationContactRank> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front; an empty cursor gives an empty list, and
        // the identity scope is then left untouched.
        int count = cursor.getCount();
        List<SegmentationContactRank> list = new ArrayList<SegmentationContactRank>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope, when present, is locked for the whole loop and sized for count
            // entries, so every row is read under a single lock rather than one lock per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                // Each row is loaded with lock set to false because the scope lock is already held
                // here.
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally so an exception while reading a row cannot leave the identity
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Owns the cursor: it is closed whether or not loading succeeds, so callers must not use it
     * afterwards.
     */
    protected List<SegmentationContactRank> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SegmentationContactRank> queryDeep(String where, String... selectionArg) {
        // The where text is appended to the SELECT as is, so it must begin with a keyword such as
        // WHERE and use ? placeholders for selectionArg values.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    public List<SegmentationContactRank> _queryContact_SegmentationContactRank(Long contact_id) {
        synchronized (this) {
            // The relation query is built once under the DAO's lock and shared; later calls reuse
            // the built instance.
            if (contact_SegmentationContactRankQuery == null) {
                QueryBuilder<SegmentationContactRank> queryBuilder = queryBuilder();
                // eq(null) only creates the parameter slot 0 that setParameter fills on each call.
                queryBuilder.where(Properties.Contact_id.eq(null));
                contact_SegmentationContactRankQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not affect other threads using the shared query.
        Query<SegmentationContactRank> query = contact_SegmentationContactRankQuery.forCurrentThread();
        // Rows whose CONTACT_ID equals contact_id are selected; the result is a fresh list each
        // call.
        query.setParameter(0, contact_id);

        return query.list();
    }

	/** Query for the to-many relationship Contact_SegmentationContactRank related to Contact.*/
	private Query<SegmentationContactRank> contact_SegmentationContactRankQuery;

}
