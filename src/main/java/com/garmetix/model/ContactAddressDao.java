/*
 * Stores and loads ContactAddress objects in the SQLite table CONTACT_ADDRESS through greenDAO's
 * AbstractDao. The Properties ordinals fix one column order that is shared by several parts:
 * createTable lays the columns out in that order, both bindValues overloads write each field to
 * parameter ordinal + 1, and both readEntity methods read it from cursor position offset +
 * ordinal. The local key lives in "_id" at ordinal 12; readKey and getKey read it, and
 * updateKeyAfterInsert fills it in. attachEntity hands the shared DaoSession to each entity the
 * base class tracks. Reordering a column means changing every one of these places together.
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
 * DAO for table "CONTACT_ADDRESS": maps ContactAddress entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class ContactAddressDao extends AbstractDao<ContactAddress, Long> {

    /**
     * Table name used, quoted, in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "CONTACT_ADDRESS";

    /**
     * Properties of entity ContactAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 17 are the cursor positions used by readEntity and, plus one, the
         * parameter indexes used by bindValues. Only Id is flagged as the primary key.
         */
        public final static Property Label = new Property(0, String.class, "label", false, "LABEL");
        public final static Property Street = new Property(1, String.class, "street", false, "STREET");
        public final static Property Primary = new Property(2, Boolean.class, "primary", false, "PRIMARY");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property PostalCode = new Property(4, String.class, "postalCode", false, "POSTAL_CODE");
        public final static Property RegionText = new Property(5, String.class, "regionText", false, "REGION_TEXT");
        public final static Property Region = new Property(6, String.class, "region", false, "REGION");
        public final static Property Lat = new Property(7, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(8, String.class, "lng", false, "LNG");
        public final static Property District = new Property(9, String.class, "district", false, "DISTRICT");
        public final static Property Area_id = new Property(10, Long.class, "area_id", false, "AREA_ID");
        public final static Property Address_tag_id = new Property(11, Long.class, "address_tag_id", false, "ADDRESS_TAG_ID");
        /**
         * The key column is named "_id". readKey reads it at offset + 12.
         */
        public final static Property Id = new Property(12, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(13, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(14, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(15, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(16, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Owner_id = new Property(17, Long.class, "owner_id", false, "OWNER_ID");
    }

    /**
     * Held so that attachEntity can give every tracked entity this session. It stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    public ContactAddressDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Entities attached through a DAO built this way receive the session. With the single-argument
     * constructor they receive null.
     */
    public ContactAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because reads use positional
        // cursor indexes. "PRIMARY" is an SQL keyword, and quoting every name is what lets it
        // serve as a column name. AUTOINCREMENT lets SQLite pick "_id" when none is bound. SID
        // UNIQUE makes a second row with the same non-null SID fail. CREATED_AT NOT NULL rejects
        // rows without a creation time.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_ADDRESS\" (" + //
                "\"LABEL\" TEXT," + // 0: label
                "\"STREET\" TEXT," + // 1: street
                "\"PRIMARY\" INTEGER," + // 2: primary
                "\"CITY\" TEXT," + // 3: city
                "\"POSTAL_CODE\" TEXT," + // 4: postalCode
                "\"REGION_TEXT\" TEXT," + // 5: regionText
                "\"REGION\" TEXT," + // 6: region
                "\"LAT\" TEXT," + // 7: lat
                "\"LNG\" TEXT," + // 8: lng
                "\"DISTRICT\" TEXT," + // 9: district
                "\"AREA_ID\" INTEGER," + // 10: area_id
                "\"ADDRESS_TAG_ID\" INTEGER," + // 11: address_tag_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 12: id
                "\"VALID\" INTEGER," + // 13: valid
                "\"SID\" INTEGER UNIQUE ," + // 14: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 15: createdAt
                "\"UPDATED_AT\" INTEGER," + // 16: updatedAt
                "\"OWNER_ID\" INTEGER);"); // 17: owner_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactAddress entity) {
        // Statements are reused across entities. Clearing first makes every skipped null field go
        // in as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(2, street);
        }
 
        // Booleans are stored as INTEGER 1 or 0. A null Boolean is left unbound and so stored as
        // NULL.
        Boolean primary = entity.getPrimary();
        if (primary != null) {
            stmt.bindLong(3, primary ? 1L: 0L);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(5, postalCode);
        }
 
        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(6, regionText);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(7, region);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(8, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(9, lng);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(10, district);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(11, area_id);
        }
 
        Long address_tag_id = entity.getAddress_tag_id();
        if (address_tag_id != null) {
            stmt.bindLong(12, address_tag_id);
        }
 
        // A non-null id is written as an explicit key. A null id leaves "_id" unbound, so SQLite
        // assigns a new row id, which updateKeyAfterInsert later copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(13, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(14, valid ? 1L: 0L);
        }
 
        // Binding a SID that another row already holds breaks the UNIQUE constraint, and the
        // statement fails.
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(15, SID);
        }
 
        // There is no null check: createdAt must be set before any insert or update, or getTime()
        // throws NullPointerException. The value stored is milliseconds since the epoch, so new
        // Date(1500) is stored as 1500.
        stmt.bindLong(16, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(17, updatedAt.getTime());
        }
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(18, owner_id);
        }
    }

    /**
     * Same parameter mapping as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * Both must change together, or the two statement paths will write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactAddress entity) {
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(2, street);
        }
 
        Boolean primary = entity.getPrimary();
        if (primary != null) {
            stmt.bindLong(3, primary ? 1L: 0L);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(5, postalCode);
        }
 
        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(6, regionText);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(7, region);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(8, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(9, lng);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(10, district);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(11, area_id);
        }
 
        Long address_tag_id = entity.getAddress_tag_id();
        if (address_tag_id != null) {
            stmt.bindLong(12, address_tag_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(13, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(14, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(15, SID);
        }
 
        // createdAt must be non-null here as well, exactly as in the other overload.
        stmt.bindLong(16, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(17, updatedAt.getTime());
        }
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(18, owner_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, 0 for a plain query. The key
        // is ordinal 12, so with offset 0 this reads position 12 and returns null for a NULL
        // "_id".
        return cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
    }    

    @Override
    public ContactAddress readEntity(Cursor cursor, int offset) {
        // Reads each field at offset + ordinal. Nullable columns are checked with isNull first, so
        // SQL NULL becomes a null field. A stored boolean counts as true for any non-zero value,
        // so 2 reads as true. createdAt skips the null check because its column is NOT NULL, and
        // the stored milliseconds become a new Date.
        ContactAddress entity = new ContactAddress( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // label
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // street
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // primary
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // postalCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // regionText
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // region
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lat
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lng
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // district
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // area_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // address_tag_id
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // id
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // valid
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // SID
            new java.util.Date(cursor.getLong(offset + 15)), // createdAt
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // updatedAt
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // owner_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactAddress entity, int offset) {
        // Refreshes an existing instance in place, using the same mapping as the constructor-based
        // readEntity. Every field is overwritten, with null where the column is NULL.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStreet(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrimary(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPostalCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegionText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLng(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDistrict(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setArea_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setAddress_tag_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setValid(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setSID(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 15)));
        entity.setUpdatedAt(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setOwner_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactAddress entity, long rowId) {
        // Copies the row id of the inserted row into the entity and returns it as the key under
        // which the base class tracks that entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Accepts a null entity and returns a null key, unlike hasKey below, which dereferences its
     * argument.
     */
    @Override
    public Long getKey(ContactAddress entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactAddress entity) {
        // True once the entity carries a local id, for example after updateKeyAfterInsert or after
        // loading. Passing null throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities have setters for every column, which updateKeyAfterInsert and the in-place
        // readEntity rely on. Returning true reports them as mutable.
        return true;
    }

    @Override
    protected final void attachEntity(ContactAddress entity) {
        // The base class registers the entity first. The session is set afterwards, so each
        // tracked entity holds the session this DAO was built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
