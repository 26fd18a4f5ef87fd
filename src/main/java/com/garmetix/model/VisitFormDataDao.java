/*
 * Maps VisitFormData rows, each pairing a visit_id with a data_id, to a seven-column SQLite table
 * through greenDAO's AbstractDao hooks. The base class calls bindValues to fill insert and update
 * statements, and calls readEntity or readKey to turn cursor rows back into objects. Properties
 * ordinals, CREATE TABLE column order, cursor offsets and the 1-based bind indexes all follow the
 * same order. Two lookup methods return every row for one data_id or one visit_id; each builds its
 * query once and reuses it per thread. The session reaches only the base class, and entities are
 * not given one.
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
 * DAO for table "VISIT_FORM_DATA" (entity {@link VisitFormData}):
 * join rows linking visits to the form data filled in during them.
 */
public class VisitFormDataDao extends AbstractDao<VisitFormData, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "VISIT_FORM_DATA";

    /**
     * Properties of entity VisitFormData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: Visit_id at 0 is bound at index 1 and read at offset
         * + 0.
         */
        public final static Property Visit_id = new Property(0, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Data_id = new Property(1, Long.class, "data_id", false, "DATA_ID");
        /**
         * Primary key (fourth argument true), stored in the "_id" column; its ordinal 2 is why
         * readKey reads offset + 2.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Built lazily by _queryFormData_Visits and then reused; creation is guarded by synchronizing
     * on this DAO.
     */
    private Query<VisitFormData> formData_VisitsQuery;
    /**
     * Same lazy, shared pattern, used by _queryVisit_FromData.
     */
    private Query<VisitFormData> visit_FromDataQuery;

    public VisitFormDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class and not kept, so this DAO has nothing to hand
     * to its entities.
     */
    public VisitFormDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone instead of causing an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VISIT_ID and DATA_ID carry no foreign-key or uniqueness clause, so the same pair can be
        // stored twice. SID is UNIQUE for non-null values, and CREATED_AT must not be null.
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT_FORM_DATA\" (" + //
                "\"VISIT_ID\" INTEGER," + // 0: visit_id
                "\"DATA_ID\" INTEGER," + // 1: data_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT_FORM_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Binds the seven fields at indexes 1 to 7 after clearing old bindings, so any null field is
     * left NULL instead of keeping the previous entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitFormData entity) {
        stmt.clearBindings();
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(1, visit_id);
        }
 
        Long data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindLong(2, data_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
 
        // createdAt is dereferenced unchecked, matching the NOT NULL column, so a null date throws
        // NullPointerException. The stored value is epoch milliseconds.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    /**
     * Same as the DatabaseStatement overload, for Android's own SQLiteStatement; the two must keep
     * the same index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitFormData entity) {
        stmt.clearBindings();
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(1, visit_id);
        }
 
        Long data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindLong(2, data_id);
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
     * Reads only the _id column at offset + 2; NULL gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /**
     * Creates a new entity from the seven columns starting at offset. isNull checks keep NULL
     * columns as null, and valid is true for any non-zero stored value.
     */
    @Override
    public VisitFormData readEntity(Cursor cursor, int offset) {
        VisitFormData entity = new VisitFormData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // visit_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // data_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place and sets nulls too, so the entity ends up matching the
     * row exactly.
     */
    @Override
    public void readEntity(Cursor cursor, VisitFormData entity, int offset) {
        entity.setVisit_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /**
     * The row id SQLite returns is the _id value, since _id is INTEGER PRIMARY KEY, so it becomes
     * the entity's id.
     */
    @Override
    protected final Long updateKeyAfterInsert(VisitFormData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe: returns null for a null entity.
     */
    @Override
    public Long getKey(VisitFormData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity directly, so it must not be null; true only when an _id is set.
     */
    @Override
    public boolean hasKey(VisitFormData entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class write keys and values back into existing instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "visits" to-many relationship of FormData. */
    public List<VisitFormData> _queryFormData_Visits(Long data_id) {
        // Builds the query once under the DAO's lock. eq(null) only creates the parameter slot
        // that setParameter fills later.
        synchronized (this) {
            if (formData_VisitsQuery == null) {
                QueryBuilder<VisitFormData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Data_id.eq(null));
                formData_VisitsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting parameter 0 here cannot
        // change a query another thread is running. For data_id 7 the list holds every row whose
        // DATA_ID is 7, possibly none.
        Query<VisitFormData> query = formData_VisitsQuery.forCurrentThread();
        query.setParameter(0, data_id);
        return query.list();
    }

    /** Internal query to resolve the "fromData" to-many relationship of Visit. */
    public List<VisitFormData> _queryVisit_FromData(Long visit_id) {
        // Same one-time build as above, filtering on VISIT_ID instead of DATA_ID.
        synchronized (this) {
            if (visit_FromDataQuery == null) {
                QueryBuilder<VisitFormData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Visit_id.eq(null));
                visit_FromDataQuery = queryBuilder.build();
            }
        }
        // Per-thread copy with the visit id as parameter 0; returns all matching rows, or an empty
        // list.
        Query<VisitFormData> query = visit_FromDataQuery.forCurrentThread();
        query.setParameter(0, visit_id);
        return query.list();
    }

}
