/*
 * Persists MarketingMsg objects in the MARKETING_MSG table with greenDAO, across fifteen columns.
 * These are three text fields, four product-related ids, two flags, a message type id and the
 * shared id, valid, SID and timestamp columns. The schema methods create or drop the table, and
 * the bindValues overloads write an entity into a statement. readKey and readEntity read it back
 * from a cursor, with every method using the same fixed column positions. Entities passing through
 * attachEntity receive the DaoSession given to the two-argument constructor. The _query method in
 * MarketingMsgDataDao filters its own table by a MarketingMsg id taken from this table's _id.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MARKETING_MSG" (entity {@link MarketingMsg}):
 * marketing messages, each aimed at a product spec, a product category or a product usage.
 */
public class MarketingMsgDao extends AbstractDao<MarketingMsg, Long> {

    public static final String TABLENAME = "MARKETING_MSG";

    /**
     * Properties of entity MarketingMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 match the CREATE TABLE order and the cursor offsets. The statement bind
         * index is always the ordinal + 1, so name binds at 1 and updatedAt at 15.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * These four ids and MESSAGE_TYPE_ID are plain INTEGER columns. The table declares no
         * foreign keys, so the database does not check them against any other table.
         */
        public final static Property Product_spec_id = new Property(3, Long.class, "product_spec_id", false, "PRODUCT_SPEC_ID");
        public final static Property Product_cat1_id = new Property(4, Long.class, "product_cat1_id", false, "PRODUCT_CAT1_ID");
        public final static Property Product_cat2_id = new Property(5, Long.class, "product_cat2_id", false, "PRODUCT_CAT2_ID");
        public final static Property Product_usage_id = new Property(6, Long.class, "product_usage_id", false, "PRODUCT_USAGE_ID");
        /**
         * Is_required and Require_feedback are Boolean objects stored as 0/1 integers, and each
         * can also be NULL, giving three states.
         */
        public final static Property Is_required = new Property(7, Boolean.class, "is_required", false, "IS_REQUIRED");
        public final static Property Message_type_id = new Property(8, Long.class, "message_type_id", false, "MESSAGE_TYPE_ID");
        public final static Property Require_feedback = new Property(9, Boolean.class, "require_feedback", false, "REQUIRE_FEEDBACK");
        /**
         * The key is at ordinal 10, not first. readKey therefore reads offset + 10 and bindValues
         * binds it at index 11.
         */
        public final static Property Id = new Property(10, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(11, Boolean.class, "valid", false, "VALID");
        /**
         * SID is declared UNIQUE below, so two rows cannot share a non-null SID.
         */
        public final static Property SID = new Property(12, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(13, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(14, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null
     * and attachEntity passes null on.
     */
    private DaoSession daoSession;

    public MarketingMsgDao(DaoConfig config) {
        super(config);
    }
    
    public MarketingMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so repeated creation is a no-op rather than an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the cursor offsets that readKey and both readEntity
        // methods rely on. Only CREATED_AT is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MARKETING_MSG\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"LABEL\" TEXT," + // 1: label
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 3: product_spec_id
                "\"PRODUCT_CAT1_ID\" INTEGER," + // 4: product_cat1_id
                "\"PRODUCT_CAT2_ID\" INTEGER," + // 5: product_cat2_id
                "\"PRODUCT_USAGE_ID\" INTEGER," + // 6: product_usage_id
                "\"IS_REQUIRED\" INTEGER," + // 7: is_required
                "\"MESSAGE_TYPE_ID\" INTEGER," + // 8: message_type_id
                "\"REQUIRE_FEEDBACK\" INTEGER," + // 9: require_feedback
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 10: id
                "\"VALID\" INTEGER," + // 11: valid
                "\"SID\" INTEGER UNIQUE ," + // 12: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 13: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 14: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARKETING_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketingMsg entity) {
        // The statement is reused across entities, and null fields skip their bind. Clearing first
        // makes those columns NULL instead of leaving the previous entity's values in place.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            // Strings bind only when non-null; an unbound slot is written as NULL.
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
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            // product_spec_id has ordinal 3, so it binds at index 4; the other product ids follow
            // at 5, 6 and 7.
            stmt.bindLong(4, product_spec_id);
        }
 
        Long product_cat1_id = entity.getProduct_cat1_id();
        if (product_cat1_id != null) {
            stmt.bindLong(5, product_cat1_id);
        }
 
        Long product_cat2_id = entity.getProduct_cat2_id();
        if (product_cat2_id != null) {
            stmt.bindLong(6, product_cat2_id);
        }
 
        Long product_usage_id = entity.getProduct_usage_id();
        if (product_usage_id != null) {
            stmt.bindLong(7, product_usage_id);
        }
 
        Boolean is_required = entity.getIs_required();
        if (is_required != null) {
            // true binds 1, false binds 0, and null leaves the slot NULL. readEntity reads any
            // nonzero value as true.
            stmt.bindLong(8, is_required ? 1L: 0L);
        }
 
        Long message_type_id = entity.getMessage_type_id();
        if (message_type_id != null) {
            stmt.bindLong(9, message_type_id);
        }
 
        Boolean require_feedback = entity.getRequire_feedback();
        if (require_feedback != null) {
            stmt.bindLong(10, require_feedback ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null the _id slot stays NULL, so SQLite assigns a fresh key on insert.
            // updateKeyAfterInsert then copies it back.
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
 
        // createdAt is dereferenced without a null check, so every entity must carry one before
        // insert or update. This matches the NOT NULL column.
        stmt.bindLong(14, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Stored as epoch milliseconds; readEntity rebuilds the Date from the same number.
            stmt.bindLong(15, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketingMsg entity) {
        // Same bindings for the platform SQLiteStatement; indexes must stay identical to the
        // DatabaseStatement overload above.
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
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(4, product_spec_id);
        }
 
        Long product_cat1_id = entity.getProduct_cat1_id();
        if (product_cat1_id != null) {
            stmt.bindLong(5, product_cat1_id);
        }
 
        Long product_cat2_id = entity.getProduct_cat2_id();
        if (product_cat2_id != null) {
            stmt.bindLong(6, product_cat2_id);
        }
 
        Long product_usage_id = entity.getProduct_usage_id();
        if (product_usage_id != null) {
            stmt.bindLong(7, product_usage_id);
        }
 
        Boolean is_required = entity.getIs_required();
        if (is_required != null) {
            stmt.bindLong(8, is_required ? 1L: 0L);
        }
 
        Long message_type_id = entity.getMessage_type_id();
        if (message_type_id != null) {
            stmt.bindLong(9, message_type_id);
        }
 
        Boolean require_feedback = entity.getRequire_feedback();
        if (require_feedback != null) {
            stmt.bindLong(10, require_feedback ? 1L: 0L);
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
    protected final void attachEntity(MarketingMsg entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session, which is null if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. With offset 0 the key is column
        // 10; with offset 12 it would be column 22.
        return cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
    }    

    @Override
    public MarketingMsg readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the constructor's parameter order, which must match
        // MarketingMsg's constructor. Swapping two Long arguments would still compile but store
        // values in the wrong fields.
        MarketingMsg entity = new MarketingMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // product_spec_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // product_cat1_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // product_cat2_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // product_usage_id
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_required
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // message_type_id
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // require_feedback
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // id
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // valid
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // SID
            new java.util.Date(cursor.getLong(offset + 13)), // createdAt
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MarketingMsg entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the constructing
        // overload; NULL columns set the field to null.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProduct_spec_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProduct_cat1_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setProduct_cat2_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setProduct_usage_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIs_required(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setMessage_type_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRequire_feedback(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setValid(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSID(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        // createdAt is read without isNull because its column is NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 13)));
        entity.setUpdatedAt(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MarketingMsg entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id SQLite returns from the insert is the key
        // itself.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MarketingMsg entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketingMsg entity) {
        // Needs a non-null entity; it is true once an id is set, for example after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write into existing entity objects, such as setting the key
        // after insert.
        return true;
    }
    
}
