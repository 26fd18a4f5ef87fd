/*
 * Persists MarketingMsgData rows in the MARKETING_MSG_DATA table with greenDAO. Each of the twelve
 * columns holds three text fields, a MARKETING_MSG_ID, a form id, a VISIT_ID, a feedback type id,
 * and the shared id, valid, SID and timestamp columns. Schema creation, statement binding and
 * cursor reading follow fixed column positions as in the other DAOs, and attachEntity gives
 * entities the DaoSession. Two extra methods list the rows that carry a given MARKETING_MSG_ID or
 * VISIT_ID. Each builds its query once, caches it in a field under the DAO's lock, and runs a
 * per-thread copy with the id bound as its only parameter.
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
 * DAO for table "MARKETING_MSG_DATA" (entity {@link MarketingMsgData}):
 * marketing messages presented during a visit, with the form they came from and the feedback given.
 */
public class MarketingMsgDataDao extends AbstractDao<MarketingMsgData, Long> {

    public static final String TABLENAME = "MARKETING_MSG_DATA";

    /**
     * Properties of entity MarketingMsgData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 are the cursor offsets, and each bind index is the ordinal + 1.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * _queryMarketingMsg_MarketingMsgs filters on this column.
         */
        public final static Property MarketingMsg_id = new Property(3, Long.class, "marketingMsg_id", false, "MARKETING_MSG_ID");
        public final static Property MarketingMsg_form_id = new Property(4, Long.class, "marketingMsg_form_id", false, "MARKETING_MSG_FORM_ID");
        /**
         * _queryVisit_Mareketing_visits filters on this column.
         */
        public final static Property Visit_id = new Property(5, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Feedback_type_id = new Property(6, Long.class, "feedback_type_id", false, "FEEDBACK_TYPE_ID");
        /**
         * The key sits at ordinal 7, so readKey reads offset + 7 and bindValues binds it at index
         * 8.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(8, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(9, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(10, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(11, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null unless the two-argument constructor was used; attachEntity passes it to every attached
     * entity.
     */
    private DaoSession daoSession;

    /**
     * Both cached queries stay null until their method is first called; after that, every call
     * reuses the built query.
     */
    private Query<MarketingMsgData> marketingMsg_MarketingMsgsQuery;
    private Query<MarketingMsgData> visit_Mareketing_visitsQuery;

    public MarketingMsgDataDao(DaoConfig config) {
        super(config);
    }
    
    public MarketingMsgDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only on request, so creating an existing table then does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the offsets used by readKey and readEntity. Only CREATED_AT is
        // NOT NULL, and SID is UNIQUE.
        db.execSQL("CREATE TABLE " + constraint + "\"MARKETING_MSG_DATA\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"LABEL\" TEXT," + // 1: label
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"MARKETING_MSG_ID\" INTEGER," + // 3: marketingMsg_id
                "\"MARKETING_MSG_FORM_ID\" INTEGER," + // 4: marketingMsg_form_id
                "\"VISIT_ID\" INTEGER," + // 5: visit_id
                "\"FEEDBACK_TYPE_ID\" INTEGER," + // 6: feedback_type_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 7: id
                "\"VALID\" INTEGER," + // 8: valid
                "\"SID\" INTEGER UNIQUE ," + // 9: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 10: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, a missing table makes the DROP fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARKETING_MSG_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketingMsgData entity) {
        // Clearing is needed because null fields skip their bind; otherwise a reused statement
        // would keep the previous entity's values.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            // name has ordinal 0 and binds at index 1; description at ordinal 2 binds at 3.
            stmt.bindString(1, name);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Long marketingMsg_id = entity.getMarketingMsg_id();
        if (marketingMsg_id != null) {
            // marketingMsg_id (ordinal 3) binds at 4, and a null leaves the column NULL.
            stmt.bindLong(4, marketingMsg_id);
        }
 
        Long marketingMsg_form_id = entity.getMarketingMsg_form_id();
        if (marketingMsg_form_id != null) {
            stmt.bindLong(5, marketingMsg_form_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(6, visit_id);
        }
 
        Long feedback_type_id = entity.getFeedback_type_id();
        if (feedback_type_id != null) {
            stmt.bindLong(7, feedback_type_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, letting SQLite assign the key on insert.
            stmt.bindLong(8, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // valid is stored as 1 or 0, or as NULL when unset.
            stmt.bindLong(9, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(10, SID);
        }
 
        // createdAt is dereferenced unchecked, so it must be set on every entity, matching the NOT
        // NULL column.
        stmt.bindLong(11, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Stored as epoch milliseconds.
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketingMsgData entity) {
        // Platform SQLiteStatement variant; its indexes must stay identical to the overload above.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Long marketingMsg_id = entity.getMarketingMsg_id();
        if (marketingMsg_id != null) {
            stmt.bindLong(4, marketingMsg_id);
        }
 
        Long marketingMsg_form_id = entity.getMarketingMsg_form_id();
        if (marketingMsg_form_id != null) {
            stmt.bindLong(5, marketingMsg_form_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(6, visit_id);
        }
 
        Long feedback_type_id = entity.getFeedback_type_id();
        if (feedback_type_id != null) {
            stmt.bindLong(7, feedback_type_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(9, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(10, SID);
        }
 
        stmt.bindLong(11, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(MarketingMsgData entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which is null after the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 this reads column 7; a cursor holding another entity's columns first
        // passes a larger offset.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    @Override
    public MarketingMsgData readEntity(Cursor cursor, int offset) {
        // Values are passed in MarketingMsgData's constructor order. Reordering two same-typed
        // arguments would compile but swap the stored fields.
        MarketingMsgData entity = new MarketingMsgData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // marketingMsg_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // marketingMsg_form_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // visit_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // feedback_type_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // valid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // SID
            new java.util.Date(cursor.getLong(offset + 10)), // createdAt
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MarketingMsgData entity, int offset) {
        // Overwrites every field of an existing object, setting null where a column is NULL.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMarketingMsg_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMarketingMsg_form_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setVisit_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setFeedback_type_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setValid(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        // No isNull check, because CREATED_AT is NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 10)));
        entity.setUpdatedAt(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MarketingMsgData entity, long rowId) {
        // Since _id is an INTEGER PRIMARY KEY, the returned row id is the key and is stored on the
        // entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MarketingMsgData entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketingMsgData entity) {
        // Requires a non-null entity; true once an id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to modify existing entity objects, such as setting the key after insert.
        return true;
    }
    
    /** Internal query to resolve the "marketingMsgs" to-many relationship of MarketingMsg. */
    public List<MarketingMsgData> _queryMarketingMsg_MarketingMsgs(Long marketingMsg_id) {
        // The lock covers only building the cached query, so two threads making the first call
        // cannot both build it; running the query happens outside the lock.
        synchronized (this) {
            if (marketingMsg_MarketingMsgsQuery == null) {
                QueryBuilder<MarketingMsgData> queryBuilder = queryBuilder();
                // The null is only a placeholder for the single parameter of this where clause;
                // setParameter(0, ...) replaces it on every call.
                queryBuilder.where(Properties.MarketingMsg_id.eq(null));
                marketingMsg_MarketingMsgsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own Query instance, so the setParameter
        // below does not change a query another thread is running.
        Query<MarketingMsgData> query = marketingMsg_MarketingMsgsQuery.forCurrentThread();
        // Index 0 refers to the one parameter created by the where clause above.
        query.setParameter(0, marketingMsg_id);
        // Runs the query and loads all matching rows into a new list, building each entity through
        // readEntity.
        return query.list();
    }

    /** Internal query to resolve the "mareketing_visits" to-many relationship of Visit. */
    public List<MarketingMsgData> _queryVisit_Mareketing_visits(Long visit_id) {
        // Same lazy, locked build as the marketing-message query, cached in its own field.
        synchronized (this) {
            if (visit_Mareketing_visitsQuery == null) {
                QueryBuilder<MarketingMsgData> queryBuilder = queryBuilder();
                // The null placeholder is replaced by visit_id on each call.
                queryBuilder.where(Properties.Visit_id.eq(null));
                visit_Mareketing_visitsQuery = queryBuilder.build();
            }
        }
        // Per-thread copy, so binding visit_id cannot disturb a concurrent caller.
        Query<MarketingMsgData> query = visit_Mareketing_visitsQuery.forCurrentThread();
        query.setParameter(0, visit_id);
        // Returns every row with this VISIT_ID, or an empty list when none match.
        return query.list();
    }

}
