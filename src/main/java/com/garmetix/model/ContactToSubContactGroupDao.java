/*
 * Maps ContactToSubContactGroup entities to the CONTACT_TO_SUB_CONTACT_GROUP table for greenDAO.
 * Properties fixes each field's ordinal. That ordinal is the column's position in createTable, its
 * bind index minus one in bindValues and its cursor offset in readEntity, so all four must change
 * together. greenDAO calls bindValues to write a row, updateKeyAfterInsert to copy the new rowid
 * into the entity, and readKey and readEntity to rebuild entities from results. Two lazily built,
 * cached queries list the links for one contact or for one sub group.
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
 * DAO for table "CONTACT_TO_SUB_CONTACT_GROUP".
*/
public class ContactToSubContactGroupDao extends AbstractDao<ContactToSubContactGroup, Long> {

    /**
     * Also read by the entity to build its own SQL.
     */
    public static final String TABLENAME = "CONTACT_TO_SUB_CONTACT_GROUP";

    /**
     * Properties of entity ContactToSubContactGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property is ordinal, type, field name, primary key flag and column name; the entity
         * uses the field name as its JSON key.
         */
        public final static Property Contact_id = new Property(0, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Sub_group_id = new Property(1, Long.class, "sub_group_id", false, "SUB_GROUP_ID");
        /**
         * _id is the only primary key column and serves as the DAO's Long key.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Each query is built on first use, guarded by synchronized (this), and reused afterwards.
     */
    private Query<ContactToSubContactGroup> contact_SubgroupQuery;
    private Query<ContactToSubContactGroup> subContactGroup_ContactQuery;

    public ContactToSubContactGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ContactToSubContactGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SID is UNIQUE, so a second row with the same non-null SID is rejected. CREATED_AT is NOT
        // NULL, so every written entity needs createdAt.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_TO_SUB_CONTACT_GROUP\" (" + //
                "\"CONTACT_ID\" INTEGER," + // 0: contact_id
                "\"SUB_GROUP_ID\" INTEGER," + // 1: sub_group_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_TO_SUB_CONTACT_GROUP\"";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are ordinal plus one. clearBindings runs first so a null field stays NULL
     * rather than keeping the previous entity's value. createdAt is bound without a null check, so
     * it must be set. Example: valid TRUE binds 1 at index 4, FALSE binds 0, null binds nothing.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactToSubContactGroup entity) {
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long sub_group_id = entity.getSub_group_id();
        if (sub_group_id != null) {
            stmt.bindLong(2, sub_group_id);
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

    /**
     * Same binding as the DatabaseStatement version, applied to a plain Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactToSubContactGroup entity) {
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long sub_group_id = entity.getSub_group_id();
        if (sub_group_id != null) {
            stmt.bindLong(2, sub_group_id);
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

    /**
     * The key sits at offset + 2, the _id column; a NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /**
     * Builds a new entity from the row starting at offset. A NULL column gives a null field,
     * except CREATED_AT, which is read as a Date without a check. VALID holds 0 or 1, and any
     * nonzero value reads as true.
     */
    @Override
    public ContactToSubContactGroup readEntity(Cursor cursor, int offset) {
        ContactToSubContactGroup entity = new ContactToSubContactGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contact_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sub_group_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
    
    /**
     * Refills an existing entity from the row, using the same offsets and conversions as the
     * version above.
     */
    @Override
    public void readEntity(Cursor cursor, ContactToSubContactGroup entity, int offset) {
        entity.setContact_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSub_group_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /**
     * Since _id is an INTEGER PRIMARY KEY, the rowid SQLite assigns equals _id. Storing it lets
     * later updates and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ContactToSubContactGroup entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity or for one not yet inserted.
     */
    @Override
    public Long getKey(ContactToSubContactGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id; the entity itself must not be null.
     */
    @Override
    public boolean hasKey(ContactToSubContactGroup entity) {
        return entity.getId() != null;
    }

    /**
     * Allows greenDAO to run updates for these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Loads the entries that belong to the given contact id. */
    public List<ContactToSubContactGroup> _queryContact_Subgroup(Long contact_id) {
        // The query is built once; eq(null) only reserves parameter 0, which each call replaces
        // with the given id.
        synchronized (this) {
            if (contact_SubgroupQuery == null) {
                QueryBuilder<ContactToSubContactGroup> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Contact_id.eq(null));
                contact_SubgroupQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb other threads using the cached query.
        Query<ContactToSubContactGroup> query = contact_SubgroupQuery.forCurrentThread();
        query.setParameter(0, contact_id);
        return query.list();
    }

    /** Loads the entries that belong to the given sub group id. */
    public List<ContactToSubContactGroup> _querySubContactGroup_Contact(Long sub_group_id) {
        // Same pattern as _queryContact_Subgroup, filtering on SUB_GROUP_ID instead.
        synchronized (this) {
            if (subContactGroup_ContactQuery == null) {
                QueryBuilder<ContactToSubContactGroup> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Sub_group_id.eq(null));
                subContactGroup_ContactQuery = queryBuilder.build();
            }
        }
        Query<ContactToSubContactGroup> query = subContactGroup_ContactQuery.forCurrentThread();
        query.setParameter(0, sub_group_id);
        return query.list();
    }

}
