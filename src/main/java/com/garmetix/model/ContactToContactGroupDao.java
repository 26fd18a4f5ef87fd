/*
 * Maps ContactToContactGroup entities to a seven-column SQLite table through greenDAO and adds two
 * lookups: all rows for one contact id and all rows for one group id. Each lookup builds a
 * parameterised query once, caches it in a field under the DAO's lock, then takes a per-thread
 * copy, sets its single parameter and lists the matches. Properties ordinals, createTable column
 * order, bind indices and cursor offsets share one order. The entity's hand-written insert, update
 * and JSON code reads its column names and keys from these Properties.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CONTACT_TO_CONTACT_GROUP".
*/
public class ContactToContactGroupDao extends AbstractDao<ContactToContactGroup, Long> {

    /**
     * Also returned by ContactToContactGroup.getTableName, so the entity's hand-written SQL
     * targets this table.
     */
    public static final String TABLENAME = "CONTACT_TO_CONTACT_GROUP";

    /**
     * Properties of entity ContactToContactGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give cursor positions from offset, contact_id 0 through updatedAt 6, and bind
         * indices are ordinal plus one; the name values double as the JSON keys the entity uses.
         */
        public final static Property Contact_id = new Property(0, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Group_id = new Property(1, Long.class, "group_id", false, "GROUP_ID");
        /**
         * Primary key: field id in column _id, ordinal 2.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Cached query behind _queryContact_Group; it stays null until that method's first call.
     */
    private Query<ContactToContactGroup> contact_GroupQuery;
    /**
     * Cached query behind _queryContactGroup_Contact, built the same way.
     */
    private Query<ContactToContactGroup> contactGroup_ContactQuery;

    public ContactToContactGroupDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; the session is handed to the base class.
     */
    public ContactToContactGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated creation do nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite's UNIQUE allows any number of NULL SIDs but only one row per non-null value, so
        // rows inserted with NULL SID do not collide; CREATED_AT NOT NULL matches the unchecked
        // bind in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_TO_CONTACT_GROUP\" (" +
                "\"CONTACT_ID\" INTEGER," + // 0: contact_id
                "\"GROUP_ID\" INTEGER," + // 1: group_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_TO_CONTACT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactToContactGroup entity) {
        // Reset so that fields skipped as null reach the database as NULL rather than as leftovers
        // from the last bind.
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        // Bound only when set; if left NULL, SQLite's AUTOINCREMENT assigns the id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // true and false are stored as 1 and 0.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // No null check: a null createdAt throws NullPointerException before anything is executed.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactToContactGroup entity) {
        // Same mapping for the SQLiteStatement path; any change must be made in both bindValues
        // methods.
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the third column of this entity's block, e.g. column 5 when offset is 3.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public ContactToContactGroup readEntity(Cursor cursor, int offset) {
        // Reads the seven columns in Properties order from offset; isNull checks turn NULL into
        // null, VALID becomes true for any non-zero value, and CREATED_AT is read without a check
        // because its column is NOT NULL.
        ContactToContactGroup entity = new ContactToContactGroup(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contact_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactToContactGroup entity, int offset) {
        // In-place variant used to refresh an existing instance, with the same columns and
        // conversions as above.
        entity.setContact_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactToContactGroup entity, long rowId) {
        // Stores the row id SQLite assigned so the entity now has a key for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactToContactGroup entity) {
        // Returns null for a null entity; hasKey below has no such guard.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactToContactGroup entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO issue UPDATE statements for these entities.
        return true;
    }
    
    /** Lists the rows linked to the given contact id. */
    public List<ContactToContactGroup> _queryContact_Group(Long contact_id) {
        // The lock guards only the lazy creation, so two threads calling at once still build the
        // query once.
        synchronized (this) {
            if (contact_GroupQuery == null) {
                QueryBuilder<ContactToContactGroup> queryBuilder = queryBuilder();
                // eq(null) is a placeholder for parameter 0, which each call fills with
                // setParameter.
                queryBuilder.where(Properties.Contact_id.eq(null));
                contact_GroupQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting its parameter does not
        // interfere with other threads using the same cached query.
        Query<ContactToContactGroup> query = contact_GroupQuery.forCurrentThread();
        query.setParameter(0, contact_id);
        // Runs the query and returns every match at once; an id with no links gives an empty list.
        return query.list();
    }

    /** Lists the rows linked to the given group id. */
    public List<ContactToContactGroup> _queryContactGroup_Contact(Long group_id) {
        // Same lazy build under the DAO lock as _queryContact_Group, filtering on GROUP_ID
        // instead.
        synchronized (this) {
            if (contactGroup_ContactQuery == null) {
                QueryBuilder<ContactToContactGroup> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Group_id.eq(null));
                contactGroup_ContactQuery = queryBuilder.build();
            }
        }
        // A per-thread copy again, so concurrent callers can pass different group ids.
        Query<ContactToContactGroup> query = contactGroup_ContactQuery.forCurrentThread();
        query.setParameter(0, group_id);
        return query.list();
    }
}
