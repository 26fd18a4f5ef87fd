/*
 * Maps VisitCategory to the VISIT_CATEGORY SQLite table for greenDAO. Properties fixes each
 * field's ordinal and column, and that ordinal drives the rest of the class: the column order in
 * createTable, bind index ordinal + 1 in bindValues, and cursor position offset + ordinal in
 * readKey and readEntity. Entities read or inserted through this DAO are attached to its session
 * so their relation getters and self-operations work, and after an insert the new _id is written
 * back to the entity.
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
 * DAO for table "VISIT_CATEGORY".
 */
public class VisitCategoryDao extends AbstractDao<VisitCategory, Long> {

    /**
     * Same table name that VisitCategory.getTableName returns; createTable and dropTable spell it
     * out separately.
     */
    public static final String TABLENAME = "VISIT_CATEGORY";

    /**
     * Properties of entity VisitCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must stay 0 to 11 in table order. Id at ordinal 7 is the only primary key,
         * which is why readKey reads offset + 7 and bindValues binds id at index 8.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Is_double = new Property(3, Boolean.class, "is_double", false, "IS_DOUBLE");
        public final static Property Is_phone = new Property(4, Boolean.class, "is_phone", false, "IS_PHONE");
        public final static Property No_gps = new Property(5, Boolean.class, "no_gps", false, "NO_GPS");
        public final static Property No_time = new Property(6, Boolean.class, "no_time", false, "NO_TIME");
        /**
         * VisitCategory's JSON code uses this property's name, "id", as the key for the server
         * SID, while the column it names here is the local _id.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(8, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(9, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(10, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(11, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then hands null to entities,
     * leaving them detached.
     */
    private DaoSession daoSession;


    public VisitCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public VisitCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT is NOT NULL, so every insert needs a createdAt. SID is UNIQUE, so SQLite
        // rejects a second row with the same server id but allows several rows whose SID is NULL.
        // The boolean fields live in INTEGER columns holding 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT_CATEGORY\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"TYPE\" TEXT," + // 1: type
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"IS_DOUBLE\" INTEGER," + // 3: is_double
                "\"IS_PHONE\" INTEGER," + // 4: is_phone
                "\"NO_GPS\" INTEGER," + // 5: no_gps
                "\"NO_TIME\" INTEGER," + // 6: no_time
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 7: id
                "\"VALID\" INTEGER," + // 8: valid
                "\"SID\" INTEGER UNIQUE ," + // 9: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 10: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitCategory entity) {
        // Clearing first matters because a compiled statement keeps earlier bindings; a null field
        // is simply not bound and so becomes NULL instead of keeping the previous entity's value.
        // Index n holds property ordinal n - 1, so valid at ordinal 8 binds at index 9.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Boolean is_double = entity.getIs_double();
        if (is_double != null) {
            stmt.bindLong(4, is_double ? 1L: 0L);
        }
 
        Boolean is_phone = entity.getIs_phone();
        if (is_phone != null) {
            stmt.bindLong(5, is_phone ? 1L: 0L);
        }
 
        Boolean no_gps = entity.getNo_gps();
        if (no_gps != null) {
            stmt.bindLong(6, no_gps ? 1L: 0L);
        }
 
        Boolean no_time = entity.getNo_time();
        if (no_time != null) {
            stmt.bindLong(7, no_time ? 1L: 0L);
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
        // createdAt is bound without a null check, matching the NOT NULL column; a null createdAt
        // throws NullPointerException here.
        stmt.bindLong(11, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitCategory entity) {
        // Same binding as the DatabaseStatement overload, for the raw SQLiteStatement form; the
        // two must change together.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Boolean is_double = entity.getIs_double();
        if (is_double != null) {
            stmt.bindLong(4, is_double ? 1L: 0L);
        }
 
        Boolean is_phone = entity.getIs_phone();
        if (is_phone != null) {
            stmt.bindLong(5, is_phone ? 1L: 0L);
        }
 
        Boolean no_gps = entity.getNo_gps();
        if (no_gps != null) {
            stmt.bindLong(6, no_gps ? 1L: 0L);
        }
 
        Boolean no_time = entity.getNo_time();
        if (no_time != null) {
            stmt.bindLong(7, no_time ? 1L: 0L);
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
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(VisitCategory entity) {
        // After the base class registers the entity, the entity receives this DAO's session so its
        // lazy getters and its delete, update and refresh can run.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same reader serves
        // queries with extra leading columns; the key sits at offset + 7.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }
    
    /** @inheritdoc */
    @Override
    public VisitCategory readEntity(Cursor cursor, int offset) {
        // Booleans are read as short values, where any nonzero value is true and NULL stays null.
        // A flag left NULL by bindValues therefore comes back null, while one written as 0 by
        // VisitCategory's raw statements comes back false. createdAt has no null check, matching
        // its NOT NULL column.
        VisitCategory entity = new VisitCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // is_double
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // is_phone
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // no_gps
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // no_time
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // valid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // SID
            new Date(cursor.getLong(offset + 10)), // createdAt
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VisitCategory entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructing
        // form above.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_double(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIs_phone(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setNo_gps(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setNo_time(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setValid(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 10)));
        entity.setUpdatedAt(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VisitCategory entity, long rowId) {
        // Copies the SQLite row id into id, so after an insert through the DAO the entity holds
        // its local key and the relation getters can query by it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VisitCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VisitCategory entity) {
        // Only the local id counts as the key, so an entity that has a SID but no id has no key
        // here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "events" to-many relationship of VisitCategory. */
    public List<VisitCategory> _queryVisitCategory_Events(Long id) {
        // The query is built once under the DAO's lock with a placeholder for _id. Each call then
        // binds the given id on the thread-local copy from forCurrentThread, so concurrent callers
        // do not overwrite each other's parameter. The result is the list of VisitCategory rows
        // whose _id equals id.
        synchronized (this) {
            if (visitCategory_EventsQuery == null) {
                QueryBuilder<VisitCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Id.eq(null));
                visitCategory_EventsQuery = queryBuilder.build();
            }
        }
        Query<VisitCategory> query = visitCategory_EventsQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

    /**
     * Cached between calls; it stays null until the first events lookup builds it.
     */
    private Query<VisitCategory> visitCategory_EventsQuery;

}
