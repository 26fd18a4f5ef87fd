/*
 * Maps ProductPlanning records, which tie a campaign, a product spec and a region together with
 * two flags and a type text, to the PRODUCT_PLANNING table for greenDAO. On writes, values flow
 * from entity getters into bound statement slots; on reads, from cursor columns into the entity
 * constructor or setters, in the column order fixed by Properties. The three link ids are plain
 * nullable INTEGER columns with no query methods in this DAO. Entities read or inserted get the
 * session through attachEntity.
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
 * DAO for table "PRODUCT_PLANNING" (entity {@link ProductPlanning}):
 * campaign product planning: which product specs are main or secondary in a region.
 */
public class ProductPlanningDao extends AbstractDao<ProductPlanning, Long> {

    public static final String TABLENAME = "PRODUCT_PLANNING";

    /**
     * Properties of entity ProductPlanning.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's ordinal is its cursor offset and, plus one, its bind index: e.g.
         * Region_id is ordinal 2, bind index 3, offset 2.
         */
        public final static Property Campaign_id = new Property(0, Long.class, "campaign_id", false, "CAMPAIGN_ID");
        public final static Property Productspec_id = new Property(1, Long.class, "productspec_id", false, "PRODUCTSPEC_ID");
        public final static Property Region_id = new Property(2, Long.class, "region_id", false, "REGION_ID");
        public final static Property IsMain = new Property(3, Boolean.class, "isMain", false, "IS_MAIN");
        public final static Property IsTehran = new Property(4, Boolean.class, "isTehran", false, "IS_TEHRAN");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        /**
         * _id sits at ordinal 6, so readKey reads offset 6 and bindValues binds it at index 7.
         */
        public final static Property Id = new Property(6, Long.class, "id", true, "_id");
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null to entities.
     */
    private DaoSession daoSession;

    public ProductPlanningDao(DaoConfig config) {
        super(config);
    }
    
    public ProductPlanningDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call is a no-op; without it a second call raises an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Flags are INTEGER 0 or 1 and dates INTEGER epoch milliseconds; SID is UNIQUE, though
        // several NULL SIDs are still allowed, and CREATED_AT is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_PLANNING\" (" + //
                "\"CAMPAIGN_ID\" INTEGER," + // 0: campaign_id
                "\"PRODUCTSPEC_ID\" INTEGER," + // 1: productspec_id
                "\"REGION_ID\" INTEGER," + // 2: region_id
                "\"IS_MAIN\" INTEGER," + // 3: isMain
                "\"IS_TEHRAN\" INTEGER," + // 4: isTehran
                "\"TYPE\" TEXT," + // 5: type
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 6: id
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_PLANNING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductPlanning entity) {
        // Clearing first means every null field below ends up NULL in the row, not a leftover
        // value from the last bound entity.
        stmt.clearBindings();
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(1, campaign_id);
        }
 
        Long productspec_id = entity.getProductspec_id();
        if (productspec_id != null) {
            stmt.bindLong(2, productspec_id);
        }
 
        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(3, region_id);
        }
 
        Boolean isMain = entity.getIsMain();
        if (isMain != null) {
            // A null flag stays NULL, which readEntity maps back to null rather than false.
            stmt.bindLong(4, isMain ? 1L: 0L);
        }
 
        Boolean isTehran = entity.getIsTehran();
        if (isTehran != null) {
            stmt.bindLong(5, isTehran ? 1L: 0L);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value on
            // insert.
            stmt.bindLong(7, id);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
 
        // No null check: createdAt must be set before writing, matching the NOT NULL column, or
        // getTime() throws.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    /**
     * Identical mapping for Android's SQLiteStatement; a column change must be made in both
     * methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductPlanning entity) {
        stmt.clearBindings();
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(1, campaign_id);
        }
 
        Long productspec_id = entity.getProductspec_id();
        if (productspec_id != null) {
            stmt.bindLong(2, productspec_id);
        }
 
        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(3, region_id);
        }
 
        Boolean isMain = entity.getIsMain();
        if (isMain != null) {
            stmt.bindLong(4, isMain ? 1L: 0L);
        }
 
        Boolean isTehran = entity.getIsTehran();
        if (isTehran != null) {
            stmt.bindLong(5, isTehran ? 1L: 0L);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(7, id);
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
    protected final void attachEntity(ProductPlanning entity) {
        super.attachEntity(entity);
        // Gives loaded or inserted entities this DAO's session, which is null if the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 6 is _id; offset moves every position when other columns come before this table's
        // in the cursor row.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    @Override
    public ProductPlanning readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first because getLong and getShort cannot return
        // null; createdAt is read directly since its column is NOT NULL. Any non-zero stored flag
        // reads back as true, e.g. 1 gives true and 0 gives false.
        ProductPlanning entity = new ProductPlanning( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // campaign_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productspec_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // region_id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isMain
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isTehran
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductPlanning entity, int offset) {
        // Overwrites every field of an existing instance from the row, with the same offsets as
        // the constructor path.
        entity.setCampaign_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductspec_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRegion_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsMain(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsTehran(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProductPlanning entity, long rowId) {
        // Copies the database row id into the entity, e.g. rowId 12 makes getId() return 12, so
        // later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductPlanning entity) {
        // Returns null for a null entity; hasKey instead requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductPlanning entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
