/*
 * Stores Center records in SQLite through greenDAO. The static createTable and dropTable methods
 * manage the schema. The two bindValues overloads copy an entity's eighteen fields into a prepared
 * statement, and readKey and the readEntity pair map a cursor row back into fields. The Properties
 * ordinals, the CREATE TABLE column list, the 1-based bind indexes and the 0-based cursor offsets
 * share one column order, so any column change has to touch all of them together. A cached query
 * lists the centers linked to a customer by joining through the CenterToCustomer link table.
 * Loaded entities receive the DAO session through attachEntity.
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
 * DAO for table "CENTER": maps Center entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class CenterDao extends AbstractDao<Center, Long> {

    /**
     * Matches the quoted table name inside createTable and dropTable, so a rename has to change
     * all three.
     */
    public static final String TABLENAME = "CENTER";

    /**
     * Properties of entity Center.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, equal to the cursor offset and one less than the bind
         * index. For example, Website is ordinal 6, bound at 7 and read at offset + 6. Only Id, at
         * ordinal 13, is the primary key and maps to "_id".
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Contact_id = new Property(3, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property CenterAddress = new Property(4, Long.class, "centerAddress", false, "CENTER_ADDRESS");
        public final static Property CenterTypeId = new Property(5, Long.class, "centerTypeId", false, "CENTER_TYPE_ID");
        public final static Property Website = new Property(6, String.class, "website", false, "WEBSITE");
        public final static Property Speciality = new Property(7, String.class, "speciality", false, "SPECIALITY");
        public final static Property Academic = new Property(8, Boolean.class, "academic", false, "ACADEMIC");
        public final static Property Ownership = new Property(9, String.class, "ownership", false, "OWNERSHIP");
        public final static Property SectionCount = new Property(10, Long.class, "sectionCount", false, "SECTION_COUNT");
        public final static Property Military = new Property(11, String.class, "military", false, "MILITARY");
        public final static Property SocialMedia = new Property(12, String.class, "socialMedia", false, "SOCIAL_MEDIA");
        public final static Property Id = new Property(13, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(14, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(15, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(16, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(17, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes that null
     * to entities.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use by _queryCustomer_Centers and reused afterwards, each call running a
     * per-thread copy.
     */
    private Query<Center> customer_CentersQuery;

    public CenterDao(DaoConfig config) {
        super(config);
    }
    
    public CenterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept, so repeated calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Strings go into TEXT columns. Longs, booleans (as 1/0) and dates (as epoch milliseconds)
        // go into INTEGER columns. UNIQUE on SID makes an insert with an already used non-null SID
        // fail, while several NULL SIDs are accepted. CREATED_AT is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CENTER\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"CODE\" TEXT," + // 2: code
                "\"CONTACT_ID\" INTEGER," + // 3: contact_id
                "\"CENTER_ADDRESS\" INTEGER," + // 4: centerAddress
                "\"CENTER_TYPE_ID\" INTEGER," + // 5: centerTypeId
                "\"WEBSITE\" TEXT," + // 6: website
                "\"SPECIALITY\" TEXT," + // 7: speciality
                "\"ACADEMIC\" INTEGER," + // 8: academic
                "\"OWNERSHIP\" TEXT," + // 9: ownership
                "\"SECTION_COUNT\" INTEGER," + // 10: sectionCount
                "\"MILITARY\" TEXT," + // 11: military
                "\"SOCIAL_MEDIA\" TEXT," + // 12: socialMedia
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 13: id
                "\"VALID\" INTEGER," + // 14: valid
                "\"SID\" INTEGER UNIQUE ," + // 15: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 16: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 17: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CENTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Center entity) {
        // Null fields below are skipped instead of bound. Without this reset, a reused statement
        // would keep the previous entity's values in those slots.
        stmt.clearBindings();
 
        // Text fields are bound as strings at positions 1, 2, 3, 7, 8, 10, 12 and 13, matching
        // their TEXT columns.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(4, contact_id);
        }
 
        Long centerAddress = entity.getCenterAddress();
        if (centerAddress != null) {
            stmt.bindLong(5, centerAddress);
        }
 
        Long centerTypeId = entity.getCenterTypeId();
        if (centerTypeId != null) {
            stmt.bindLong(6, centerTypeId);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(7, website);
        }
 
        String speciality = entity.getSpeciality();
        if (speciality != null) {
            stmt.bindString(8, speciality);
        }
 
        Boolean academic = entity.getAcademic();
        if (academic != null) {
            // true binds 1 and false binds 0. When reading, any nonzero stored value becomes true.
            stmt.bindLong(9, academic ? 1L: 0L);
        }
 
        String ownership = entity.getOwnership();
        if (ownership != null) {
            stmt.bindString(10, ownership);
        }
 
        Long sectionCount = entity.getSectionCount();
        if (sectionCount != null) {
            stmt.bindLong(11, sectionCount);
        }
 
        String military = entity.getMilitary();
        if (military != null) {
            stmt.bindString(12, military);
        }
 
        String socialMedia = entity.getSocialMedia();
        if (socialMedia != null) {
            stmt.bindString(13, socialMedia);
        }
 
        // A null id leaves slot 14 NULL, so on insert SQLite picks the next AUTOINCREMENT value. A
        // set id is written unchanged.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(14, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(15, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(16, SID);
        }
 
        // Bound with no null check, as epoch milliseconds: a Date of 2,500 ms stores 2500. A null
        // createdAt throws NullPointerException here.
        stmt.bindLong(17, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(18, updatedAt.getTime());
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, for Android's statement type.
     * Any index change has to be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Center entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(4, contact_id);
        }
 
        Long centerAddress = entity.getCenterAddress();
        if (centerAddress != null) {
            stmt.bindLong(5, centerAddress);
        }
 
        Long centerTypeId = entity.getCenterTypeId();
        if (centerTypeId != null) {
            stmt.bindLong(6, centerTypeId);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(7, website);
        }
 
        String speciality = entity.getSpeciality();
        if (speciality != null) {
            stmt.bindString(8, speciality);
        }
 
        Boolean academic = entity.getAcademic();
        if (academic != null) {
            stmt.bindLong(9, academic ? 1L: 0L);
        }
 
        String ownership = entity.getOwnership();
        if (ownership != null) {
            stmt.bindString(10, ownership);
        }
 
        Long sectionCount = entity.getSectionCount();
        if (sectionCount != null) {
            stmt.bindLong(11, sectionCount);
        }
 
        String military = entity.getMilitary();
        if (military != null) {
            stmt.bindString(12, military);
        }
 
        String socialMedia = entity.getSocialMedia();
        if (socialMedia != null) {
            stmt.bindString(13, socialMedia);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(14, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(15, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(16, SID);
        }
 
        // createdAt goes to slot 17, with the same unguarded getTime call as the other overload.
        stmt.bindLong(17, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(18, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the fourteenth entity column. offset shifts all reads when the entity's
        // columns start later in the row, so offset 2 reads the key from cursor column 15.
        return cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
    }    

    @Override
    public Center readEntity(Cursor cursor, int offset) {
        // Every column except createdAt turns SQL NULL into a Java null. createdAt is read
        // directly because its column is NOT NULL.
        Center entity = new Center( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // contact_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // centerAddress
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // centerTypeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // website
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // speciality
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // academic
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ownership
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // sectionCount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // military
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // socialMedia
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // id
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // valid
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // SID
            new java.util.Date(cursor.getLong(offset + 16)), // createdAt
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)) // updatedAt
        );
        // A new instance is returned on each call. The refresh overload below fills an existing
        // instance instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Center entity, int offset) {
        // Every field is assigned, nulls included, so reloading an instance leaves no stale
        // values.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContact_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCenterAddress(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCenterTypeId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setWebsite(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSpeciality(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAcademic(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setOwnership(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSectionCount(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMilitary(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSocialMedia(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setValid(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setSID(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 16)));
        entity.setUpdatedAt(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Center entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so rowId is the id SQLite just assigned. It is copied
        // into the entity so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Center entity) {
        // Returns null for a null entity, whereas hasKey calls getId on its argument without a
        // check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Center entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh Center instances in place.
        return true;
    }

    @Override
    protected final void attachEntity(Center entity) {
        // Base registration runs first, then the entity receives the session stored by the
        // two-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Internal query to resolve the "centers" to-many relationship of Customer, joined through
     * CenterToCustomer.
     */
    public List<Center> _queryCustomer_Centers(Long customer_id) {
        // The lock ensures only one thread builds the query. The customer_id passed to eq on that
        // first build becomes parameter 0, which setParameter overwrites on every call, so the
        // first caller's value does not persist.
        synchronized (this) {
            if (customer_CentersQuery == null) {
                QueryBuilder<Center> queryBuilder = queryBuilder();
                // join with CenterToCustomer.Center_id matches link rows whose Center_id equals a
                // center's primary key. Each matching link row yields one result row, so a center
                // linked to the same customer twice is listed twice, since the builder does not
                // request DISTINCT.
                queryBuilder.join(CenterToCustomer.class, CenterToCustomerDao.Properties.Center_id)
                    .where(CenterToCustomerDao.Properties.Customer_id.eq(customer_id));
                customer_CentersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so concurrent calls
        // with different customers keep separate parameters.
        Query<Center> query = customer_CentersQuery.forCurrentThread();
        query.setParameter(0, customer_id);
        // Returns an empty list when no link row carries the given customer id.
        return query.list();
    }

}
