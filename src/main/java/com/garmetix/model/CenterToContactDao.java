/*
 * Maps CenterToContact objects to rows of the CENTER_TO_CONTACT table for greenDAO and runs the
 * lookups of links by local center id or local contact id. The Properties ordinals, the column
 * order in createTable, the bind positions in bindValues and the cursor offsets in readEntity
 * share one 0 to 7 sequence, so any column change must touch all of them. greenDAO calls
 * bindValues on writes, readEntity and readKey on reads, updateKeyAfterInsert after inserts, and
 * attachEntity to give each entity this session. CenterToContact needs that session for getCenter,
 * getContact, delete, refresh and update. Each _query method builds its query once and then reuses
 * it on every call.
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
 * DAO for table "CENTER_TO_CONTACT": maps CenterToContact entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class CenterToContactDao extends AbstractDao<CenterToContact, Long> {

    public static final String TABLENAME = "CENTER_TO_CONTACT";

    /**
     * Properties of entity CenterToContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Center_id = new Property(0, Long.class, "center_id", false, "CENTER_ID");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Is_deleted = new Property(2, Boolean.class, "is_deleted", false, "IS_DELETED");
        /**
         * The only primary-key property, at ordinal 3; readKey, getKey and hasKey all use it.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        /**
         * Server id; the column is UNIQUE, so inserting a row with an SID already in the table
         * fails, while several rows may hold NULL.
         */
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Session passed to every attached entity; it stays null when the single-argument constructor
     * is used.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryContact_CenterToContact and reused afterwards; it is only
     * created inside a block synchronized on this DAO.
     */
    private Query<CenterToContact> contact_CenterToContactQuery;
    /**
     * Built on first use by _queryCenter_CenterToContact, under the same lock as the contact
     * query.
     */
    private Query<CenterToContact> center_CenterToContactQuery;

    public CenterToContactDao(DaoConfig config) {
        super(config);
    }
    
    public CenterToContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CENTER_TO_CONTACT\" (" + //
                "\"CENTER_ID\" INTEGER," + // 0: center_id
                "\"CONTACT_ID\" INTEGER," + // 1: contact_id
                "\"IS_DELETED\" INTEGER," + // 2: is_deleted
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CENTER_TO_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CenterToContact entity) {
        // clearBindings sets all eight slots to NULL, so a field that is skipped below because it
        // is null is written as NULL and never keeps a value from the entity bound before.
        stmt.clearBindings();
 
        Long center_id = entity.getCenter_id();
        if (center_id != null) {
            stmt.bindLong(1, center_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Boolean is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            // Booleans are stored as 1 or 0.
            stmt.bindLong(3, is_deleted ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
 
        // createdAt is bound without a null check, matching the NOT NULL CREATED_AT column.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CenterToContact entity) {
        // Same bindings as the DatabaseStatement overload above, for Android's SQLiteStatement;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long center_id = entity.getCenter_id();
        if (center_id != null) {
            stmt.bindLong(1, center_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Boolean is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            stmt.bindLong(3, is_deleted ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
 
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so _id sits at offset + 3.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    @Override
    public CenterToContact readEntity(Cursor cursor, int offset) {
        // Any non-zero short reads back as true, and NULL reads back as null; CREATED_AT is read
        // without a null check because the column is NOT NULL.
        CenterToContact entity = new CenterToContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // center_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // is_deleted
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CenterToContact entity, int offset) {
        // Fills an existing instance instead of creating one; every field is overwritten, and a
        // NULL column sets the field to null.
        entity.setCenter_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIs_deleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CenterToContact entity, long rowId) {
        // Copies SQLite's row id into the entity after the insert; _id is an INTEGER PRIMARY KEY,
        // so the row id and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CenterToContact entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CenterToContact entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(CenterToContact entity) {
        // Runs the base attach first, then passes the session so the entity can resolve its center
        // and contact.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query for the center links of a Contact. */
    public List<CenterToContact> _queryContact_CenterToContact(Long contact_id) {
        synchronized (this) {
            // The query is built once with a null placeholder for contact_id, and each call fills
            // in the real value with setParameter.
            if (contact_CenterToContactQuery == null) {
                QueryBuilder<CenterToContact> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Contact_id.eq(null));
                contact_CenterToContactQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the shared query, so setting the
        // parameter here does not disturb other threads.
        Query<CenterToContact> query = contact_CenterToContactQuery.forCurrentThread();
        // Parameter 0 is the contact_id placeholder; a null id is compared with = and so matches
        // no rows.
        query.setParameter(0, contact_id);
        return query.list();
    }

    /** Internal query to resolve the "centerToContact" to-many relationship of Center. */
    public List<CenterToContact> _queryCenter_CenterToContact(Long center_id) {
        synchronized (this) {
            // Same build-once scheme as the contact query, keyed by center_id.
            if (center_CenterToContactQuery == null) {
                QueryBuilder<CenterToContact> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Center_id.eq(null));
                center_CenterToContactQuery = queryBuilder.build();
            }
        }
        // Each call works on this thread's own copy, so concurrent callers with different center
        // ids don't clash.
        Query<CenterToContact> query = center_CenterToContactQuery.forCurrentThread();
        // Parameter 0 is the center_id placeholder; a null id is compared with = and so matches no
        // rows.
        query.setParameter(0, center_id);
        return query.list();
    }

}
