/*
 * Maps ContactGroup entities to the CONTACT_GROUP SQLite table for greenDAO: it creates and drops
 * the table, binds an entity's fields into insert or update statements, and rebuilds entities from
 * cursor rows. Property ordinals, column order in createTable, bind indices (ordinal + 1) and
 * cursor offsets (offset + ordinal) must all agree, so adding or moving a column means changing
 * all four places together. Booleans are stored as 0/1 integers and dates as epoch milliseconds.
 * The primary key is _id at position 8, not the first column, and readKey and both readEntity
 * methods rely on that position.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_GROUP".
 */
public class ContactGroupDao extends AbstractDao<ContactGroup, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out instead of
     * using this constant.
     */
    public static final String TABLENAME = "CONTACT_GROUP";

    /**
     * Properties of entity ContactGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the table and in the cursor; the last is
         * the SQL column name. Id is the only property flagged as primary key and maps to _id.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Has_job_license = new Property(2, Boolean.class, "has_job_license", false, "HAS_JOB_LICENSE");
        public final static Property People = new Property(3, Boolean.class, "people", false, "PEOPLE");
        public final static Property Nurse = new Property(4, Boolean.class, "nurse", false, "NURSE");
        public final static Property Has_mobile = new Property(5, Boolean.class, "has_mobile", false, "HAS_MOBILE");
        public final static Property Has_guest = new Property(6, Boolean.class, "has_guest", false, "HAS_GUEST");
        public final static Property Prefix = new Property(7, String.class, "prefix", false, "PREFIX");
        /**
         * Position 8 is why readKey and readEntity read the key at offset + 8.
         */
        public final static Property Id = new Property(8, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(9, Boolean.class, "valid", false, "VALID");
        public final static Property MainSID = new Property(10, Long.class, "mainSID", false, "MAIN_SID");
        public final static Property SID = new Property(11, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(12, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(13, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null on as-is.
     */
    private DaoSession daoSession;


    public ContactGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ContactGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME and CREATED_AT are NOT NULL, matching the unconditional binds in bindValues.
        // MAIN_SID and SID are UNIQUE, so inserting a second row with the same non-null value
        // fails, while SQLite still allows several NULLs. _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so a row inserted without an id gets a new one that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_GROUP\" (" + //
                "\"NAME\" TEXT NOT NULL ," + // 0: name
                "\"TYPE\" TEXT," + // 1: type
                "\"HAS_JOB_LICENSE\" INTEGER," + // 2: has_job_license
                "\"PEOPLE\" INTEGER," + // 3: people
                "\"NURSE\" INTEGER," + // 4: nurse
                "\"HAS_MOBILE\" INTEGER," + // 5: has_mobile
                "\"HAS_GUEST\" INTEGER," + // 6: has_guest
                "\"PREFIX\" TEXT," + // 7: prefix
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 8: id
                "\"VALID\" INTEGER," + // 9: valid
                "\"MAIN_SID\" INTEGER UNIQUE ," + // 10: mainSID
                "\"SID\" INTEGER UNIQUE ," + // 11: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 12: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 13: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactGroup entity) {
        // Statements are reused across entities; clearing first makes every field skipped below
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Bound without a null check; name must be set to satisfy the NOT NULL column.
        stmt.bindString(1, entity.getName());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Boolean has_job_license = entity.getHas_job_license();
        if (has_job_license != null) {
            // Booleans become 1 or 0, e.g. true is stored as 1 and false as 0.
            stmt.bindLong(3, has_job_license ? 1L: 0L);
        }
 
        Boolean people = entity.getPeople();
        if (people != null) {
            stmt.bindLong(4, people ? 1L: 0L);
        }
 
        Boolean nurse = entity.getNurse();
        if (nurse != null) {
            stmt.bindLong(5, nurse ? 1L: 0L);
        }
 
        Boolean has_mobile = entity.getHas_mobile();
        if (has_mobile != null) {
            stmt.bindLong(6, has_mobile ? 1L: 0L);
        }
 
        Boolean has_guest = entity.getHas_guest();
        if (has_guest != null) {
            stmt.bindLong(7, has_guest ? 1L: 0L);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(8, prefix);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the _id slot NULL so SQLite assigns the key, which
            // updateKeyAfterInsert then copies back into the entity.
            stmt.bindLong(9, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid ? 1L: 0L);
        }
 
        Long mainSID = entity.getMainSID();
        if (mainSID != null) {
            stmt.bindLong(11, mainSID);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(12, SID);
        }
        // createdAt must be non-null, since getTime() on a null date throws NullPointerException;
        // it is stored as epoch milliseconds.
        stmt.bindLong(13, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(14, updatedAt.getTime());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement type; any
     * change to one must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactGroup entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getName());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Boolean has_job_license = entity.getHas_job_license();
        if (has_job_license != null) {
            stmt.bindLong(3, has_job_license ? 1L: 0L);
        }
 
        Boolean people = entity.getPeople();
        if (people != null) {
            stmt.bindLong(4, people ? 1L: 0L);
        }
 
        Boolean nurse = entity.getNurse();
        if (nurse != null) {
            stmt.bindLong(5, nurse ? 1L: 0L);
        }
 
        Boolean has_mobile = entity.getHas_mobile();
        if (has_mobile != null) {
            stmt.bindLong(6, has_mobile ? 1L: 0L);
        }
 
        Boolean has_guest = entity.getHas_guest();
        if (has_guest != null) {
            stmt.bindLong(7, has_guest ? 1L: 0L);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(8, prefix);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(9, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid ? 1L: 0L);
        }
 
        Long mainSID = entity.getMainSID();
        if (mainSID != null) {
            stmt.bindLong(11, mainSID);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(12, SID);
        }
        stmt.bindLong(13, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(14, updatedAt.getTime());
        }
    }

    /**
     * Runs the base attach first, then hands the entity this DAO's session.
     */
    @Override
    protected final void attachEntity(ContactGroup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Returns the _id column at position 8, or null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public ContactGroup readEntity(Cursor cursor, int offset) {
        // Argument order follows ContactGroup's constructor, which here matches the column order.
        // NAME and CREATED_AT are read without null checks because both columns are NOT NULL. Any
        // nonzero integer reads as true, e.g. 2 gives true and 0 gives false.
        ContactGroup entity = new ContactGroup( //
            cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // has_job_license
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // people
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // nurse
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // has_mobile
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // has_guest
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // prefix
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // id
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // valid
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // mainSID
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // SID
            new java.util.Date(cursor.getLong(offset + 12)), // createdAt
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactGroup entity, int offset) {
        // Refreshes an existing instance in place, using the same conversions as the
        // constructor-based readEntity.
        entity.setName(cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHas_job_license(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPeople(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setNurse(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHas_mobile(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHas_guest(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setPrefix(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setValid(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setMainSID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSID(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 12)));
        entity.setUpdatedAt(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactGroup entity, long rowId) {
        // Called with SQLite's row id after an insert; because _id is INTEGER PRIMARY KEY, the row
        // id is the _id value, e.g. rowId 42 sets id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactGroup entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ContactGroup entity) {
        // A non-null id means the entity already has a row key; the entity itself must not be null
        // here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update operations through this DAO.
        return true;
    }
    
}
