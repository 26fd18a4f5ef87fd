/*
 * Maps Section objects to rows of the SECTION table and back for greenDAO, keyed by the
 * auto-incremented _id. Each property's ordinal is both the 1-based bind index minus one in
 * bindValues and the cursor offset in readKey and readEntity, so a column change must touch
 * createTable, Properties, both bindValues overloads and both readEntity methods together.
 * attachEntity gives each loaded or inserted entity the DaoSession, which the entity's lazy
 * relation lists and its delete, refresh and update calls need. _queryCenter_Sections lists a
 * center's sections through a cached query reused per thread.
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
 * DAO for table "SECTION": maps Section entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class SectionDao extends AbstractDao<Section, Long> {

    public static final String TABLENAME = "SECTION";

    /**
     * Properties of entity Section.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: Name is 0, so it binds as parameter 1 and
         * reads at cursor offset + 0. Id is the only primary key, mapped to _id at ordinal 7.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property SectionType = new Property(2, String.class, "sectionType", false, "SECTION_TYPE");
        public final static Property Capacity = new Property(3, Long.class, "capacity", false, "CAPACITY");
        public final static Property MonthlyTurnOver = new Property(4, Long.class, "monthlyTurnOver", false, "MONTHLY_TURN_OVER");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property CenterId = new Property(6, Long.class, "centerId", false, "CENTER_ID");
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(8, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(9, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(10, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(11, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then hands entities a null session.
     */
    private DaoSession daoSession;

    /**
     * Built on the first _queryCenter_Sections call under synchronized(this), then shared by all
     * callers.
     */
    private Query<Section> center_SectionsQuery;

    public SectionDao(DaoConfig config) {
        super(config);
    }
    
    public SectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT is NOT NULL and SID is UNIQUE. bindValues and readEntity assume the first,
        // and setJSON's center lookup style relies on the second for the sections' own SIDs.
        db.execSQL("CREATE TABLE " + constraint + "\"SECTION\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"CODE\" TEXT," + // 1: code
                "\"SECTION_TYPE\" TEXT," + // 2: sectionType
                "\"CAPACITY\" INTEGER," + // 3: capacity
                "\"MONTHLY_TURN_OVER\" INTEGER," + // 4: monthlyTurnOver
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"CENTER_ID\" INTEGER," + // 6: centerId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 7: id
                "\"VALID\" INTEGER," + // 8: valid
                "\"SID\" INTEGER UNIQUE ," + // 9: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 10: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Section entity) {
        // The statement is reused, so clearing first makes every parameter skipped for a null
        // field bind as SQL NULL instead of keeping an earlier entity's value.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String sectionType = entity.getSectionType();
        if (sectionType != null) {
            stmt.bindString(3, sectionType);
        }
 
        Long capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindLong(4, capacity);
        }
 
        Long monthlyTurnOver = entity.getMonthlyTurnOver();
        if (monthlyTurnOver != null) {
            stmt.bindLong(5, monthlyTurnOver);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        Long centerId = entity.getCenterId();
        if (centerId != null) {
            stmt.bindLong(7, centerId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0. readEntity turns them back with getShort != 0.
            stmt.bindLong(9, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(10, SID);
        }
 
        // createdAt has no null check because the column is NOT NULL. A Section passed to the DAO
        // without createdAt makes getTime throw a NullPointerException.
        stmt.bindLong(11, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Section entity) {
        // Same bindings as the DatabaseStatement overload. The indexes in the two must stay
        // identical.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String sectionType = entity.getSectionType();
        if (sectionType != null) {
            stmt.bindString(3, sectionType);
        }
 
        Long capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindLong(4, capacity);
        }
 
        Long monthlyTurnOver = entity.getMonthlyTurnOver();
        if (monthlyTurnOver != null) {
            stmt.bindLong(5, monthlyTurnOver);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        Long centerId = entity.getCenterId();
        if (centerId != null) {
            stmt.bindLong(7, centerId);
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
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column, ordinal 7, hence offset + 7.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    @Override
    public Section readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor (non-zero when rows come from
        // a join). Each value is read at offset plus its ordinal, in the same order as the Section
        // constructor's parameters.
        Section entity = new Section( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sectionType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // capacity
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // monthlyTurnOver
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // centerId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // valid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // SID
            new java.util.Date(cursor.getLong(offset + 10)), // createdAt
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Section entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSectionType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCapacity(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMonthlyTurnOver(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCenterId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setValid(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        // Read without an isNull check because CREATED_AT is NOT NULL. The other nullable columns
        // become null when empty.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 10)));
        entity.setUpdatedAt(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Section entity, long rowId) {
        // _id is AUTOINCREMENT, so SQLite's row id becomes the entity's id, which Section's
        // relation queries and key-based updates then use.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Section entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Section entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Section entity) {
        // The base class registers the entity first, then the session is handed over so the
        // entity's lazy lists and delete, refresh and update work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "sections" to-many relationship of Center. */
    public List<Section> _queryCenter_Sections(Long centerId) {
        synchronized (this) {
            if (center_SectionsQuery == null) {
                QueryBuilder<Section> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 while the query is built. The real center id
                // is set on every call below.
                queryBuilder.where(Properties.CenterId.eq(null));
                center_SectionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query. Setting parameter 0
        // to, say, 5 yields the sections whose CENTER_ID is 5.
        Query<Section> query = center_SectionsQuery.forCurrentThread();
        query.setParameter(0, centerId);
        return query.list();
    }

}
