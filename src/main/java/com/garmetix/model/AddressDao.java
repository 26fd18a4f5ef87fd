/*
 * Maps Address objects to rows of the ADDRESS table for greenDAO: it creates and drops the table,
 * binds an entity's fields into statements and reads them back from cursors. Every column's
 * position is fixed by the ordinal in Properties. The bind index is that ordinal plus one, and the
 * cursor offset is that ordinal added to the given offset. The local "_id" column is the key, and
 * greenDAO writes it back into the entity after an insert. Every entity this DAO attaches receives
 * its session, which enables the entity's own delete, refresh and update calls.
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
 * DAO for table "ADDRESS": maps Address entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class AddressDao extends AbstractDao<Address, Long> {

    /**
     * Must equal the table name in createTable and the name Address.getTableName returns.
     */
    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, the field name used as the JSON key, a
         * primary-key flag and a column name. The ordinal must match the column's position in
         * createTable.
         */
        public final static Property Label = new Property(0, String.class, "label", false, "LABEL");
        public final static Property Street = new Property(1, String.class, "street", false, "STREET");
        public final static Property Street2 = new Property(2, String.class, "street2", false, "STREET2");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property PostalCode = new Property(4, String.class, "postalCode", false, "POSTAL_CODE");
        public final static Property Country = new Property(5, String.class, "country", false, "COUNTRY");
        public final static Property Region = new Property(6, String.class, "region", false, "REGION");
        public final static Property RegionText = new Property(7, String.class, "regionText", false, "REGION_TEXT");
        public final static Property District = new Property(8, String.class, "district", false, "DISTRICT");
        public final static Property Lat = new Property(9, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(10, String.class, "lng", false, "LNG");
        public final static Property NamePrefix = new Property(11, String.class, "namePrefix", false, "NAME_PREFIX");
        public final static Property FirstName = new Property(12, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(13, String.class, "lastName", false, "LAST_NAME");
        public final static Property NameSuffix = new Property(14, String.class, "nameSuffix", false, "NAME_SUFFIX");
        public final static Property Organization = new Property(15, String.class, "organization", false, "ORGANIZATION");
        /**
         * Holds a local id, but the JSON key used for it, "area_id", carries the area's SID.
         */
        public final static Property Area_id = new Property(16, Long.class, "area_id", false, "AREA_ID");
        public final static Property Address_tag_id = new Property(17, Long.class, "address_tag_id", false, "ADDRESS_TAG_ID");
        /**
         * The only property flagged as primary key. Its column "_id" is the value readKey and
         * getKey return.
         */
        public final static Property Id = new Property(18, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(19, Boolean.class, "valid", false, "VALID");
        /**
         * Used by the Address JSON methods and the hand-built UPDATE to match server rows;
         * duplicates are rejected by the UNIQUE column.
         */
        public final static Property SID = new Property(20, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(21, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(22, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Passed to every attached entity. It is null when the one-argument constructor is used, which
     * leaves entities detached.
     */
    private DaoSession daoSession;

    public AddressDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also keeps the session, so attachEntity can hand it to each entity.
     */
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a second call
        // leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the ordinals 0 to 22. "_id" autoincrements, "SID" is UNIQUE,
        // and "CREATED_AT" is NOT NULL. In SQLite a UNIQUE column still allows several NULLs, so
        // many rows may wait without an SID.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"LABEL\" TEXT," + // 0: label
                "\"STREET\" TEXT," + // 1: street
                "\"STREET2\" TEXT," + // 2: street2
                "\"CITY\" TEXT," + // 3: city
                "\"POSTAL_CODE\" TEXT," + // 4: postalCode
                "\"COUNTRY\" TEXT," + // 5: country
                "\"REGION\" TEXT," + // 6: region
                "\"REGION_TEXT\" TEXT," + // 7: regionText
                "\"DISTRICT\" TEXT," + // 8: district
                "\"LAT\" TEXT," + // 9: lat
                "\"LNG\" TEXT," + // 10: lng
                "\"NAME_PREFIX\" TEXT," + // 11: namePrefix
                "\"FIRST_NAME\" TEXT," + // 12: firstName
                "\"LAST_NAME\" TEXT," + // 13: lastName
                "\"NAME_SUFFIX\" TEXT," + // 14: nameSuffix
                "\"ORGANIZATION\" TEXT," + // 15: organization
                "\"AREA_ID\" INTEGER," + // 16: area_id
                "\"ADDRESS_TAG_ID\" INTEGER," + // 17: address_tag_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 18: id
                "\"VALID\" INTEGER," + // 19: valid
                "\"SID\" INTEGER UNIQUE ," + // 20: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 21: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 22: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Resets every placeholder to NULL first. A null field is simply not bound, so without the
        // reset a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(2, street);
        }
 
        String street2 = entity.getStreet2();
        if (street2 != null) {
            stmt.bindString(3, street2);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(5, postalCode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(7, region);
        }
 
        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(8, regionText);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(9, district);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(10, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(11, lng);
        }
 
        String namePrefix = entity.getNamePrefix();
        if (namePrefix != null) {
            stmt.bindString(12, namePrefix);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(13, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(14, lastName);
        }
 
        String nameSuffix = entity.getNameSuffix();
        if (nameSuffix != null) {
            stmt.bindString(15, nameSuffix);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(16, organization);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(17, area_id);
        }
 
        Long address_tag_id = entity.getAddress_tag_id();
        if (address_tag_id != null) {
            stmt.bindLong(18, address_tag_id);
        }
 
        // A null id leaves "_id" NULL, and SQLite then assigns the next key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(19, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(20, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(21, SID);
        }
 
        // Bound without a null check, so greenDAO can write an Address only after its createdAt
        // has been set. The value is epoch milliseconds.
        stmt.bindLong(22, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // A null updatedAt stays NULL in the row, unlike the hand-built statements, which
            // replace it with the current time.
            stmt.bindLong(23, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // Same binding as the DatabaseStatement overload, for the Android statement type. The two
        // must stay in step.
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(2, street);
        }
 
        String street2 = entity.getStreet2();
        if (street2 != null) {
            stmt.bindString(3, street2);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(5, postalCode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(7, region);
        }
 
        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(8, regionText);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(9, district);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(10, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(11, lng);
        }
 
        String namePrefix = entity.getNamePrefix();
        if (namePrefix != null) {
            stmt.bindString(12, namePrefix);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(13, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(14, lastName);
        }
 
        String nameSuffix = entity.getNameSuffix();
        if (nameSuffix != null) {
            stmt.bindString(15, nameSuffix);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(16, organization);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(17, area_id);
        }
 
        Long address_tag_id = entity.getAddress_tag_id();
        if (address_tag_id != null) {
            stmt.bindLong(18, address_tag_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(19, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(20, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(21, SID);
        }
 
        // The same non-null precondition on createdAt applies here as in the other overload.
        stmt.bindLong(22, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(23, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset plus 18 is the "_id" column; a NULL there yields a null key.
        return cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18);
    }    

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Builds a new entity from a cursor row starting at offset. SQL NULL becomes Java null for
        // every column except CREATED_AT, which the table declares NOT NULL. Valid is true for any
        // non-zero value, and dates are read as epoch milliseconds.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // label
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // street
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // street2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // postalCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // country
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // region
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // regionText
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // district
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lat
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lng
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // namePrefix
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // firstName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // nameSuffix
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // organization
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // area_id
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // address_tag_id
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // id
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // valid
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // SID
            new java.util.Date(cursor.getLong(offset + 21)), // createdAt
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructing
        // readEntity; greenDAO uses it for refresh.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStreet(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStreet2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPostalCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRegionText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDistrict(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLat(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLng(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNamePrefix(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFirstName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLastName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNameSuffix(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOrganization(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setArea_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setAddress_tag_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setValid(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setSID(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 21)));
        entity.setUpdatedAt(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // Copies the SQLite row id into the entity, so after an insert the object carries its new
        // local key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Address entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        // greenDAO's save() uses this to choose between update and insert. The entity must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refill and update existing instances instead of treating them as
        // read-only.
        return true;
    }

    @Override
    protected final void attachEntity(Address entity) {
        // Runs greenDAO's own attach logic first and then gives the entity this DAO's session.
        // Entities loaded or inserted here can therefore call delete, refresh and update on
        // themselves.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
