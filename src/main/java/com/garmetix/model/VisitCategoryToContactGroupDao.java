/*
 * Maps VisitCategoryToContactGroup objects to rows of one SQLite table through greenDAO. Each
 * column has a fixed index: the Properties ordinals, the column order in createTable, the bind
 * positions (ordinal plus one) and the cursor offsets all use 0 category_id, 1 group_id, 2 _id, 3
 * valid, 4 SID, 5 createdAt, 6 updatedAt, so a change to one must be made in all of them. Two
 * cached queries list the links for one group or for one category.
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
 * DAO for table "VISIT_CATEGORY_TO_CONTACT_GROUP".
 */
public class VisitCategoryToContactGroupDao extends AbstractDao<VisitCategoryToContactGroup, Long> {

    public static final String TABLENAME = "VISIT_CATEGORY_TO_CONTACT_GROUP";

    /**
     * Properties of entity VisitCategoryToContactGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
         * column name; the entity also uses name as its JSON key.
         */
        public final static Property Category_id = new Property(0, Long.class, "category_id", false, "CATEGORY_ID");
        public final static Property Group_id = new Property(1, Long.class, "group_id", false, "GROUP_ID");
        /**
         * Only Id is the primary key, and its column is named _id.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Both queries start null, are built on first use and then reused; creation is guarded by
     * synchronized (this).
     */
    private Query<VisitCategoryToContactGroup> contactGroup_CategoriesQuery;
    private Query<VisitCategoryToContactGroup> visitCategory_GroupsQuery;

    public VisitCategoryToContactGroupDao(DaoConfig config) {
        super(config);
    }
    
    public VisitCategoryToContactGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept and the statement does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as epoch milliseconds and valid as 0 or 1 in INTEGER columns. SID is
        // UNIQUE, so a second row with the same non-null SID fails to insert, while SQLite allows
        // several NULL SIDs. CREATED_AT is NOT NULL, matching bindValues and readEntity, which
        // never treat it as null.
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT_CATEGORY_TO_CONTACT_GROUP\" (" + //
                "\"CATEGORY_ID\" INTEGER," + // 0: category_id
                "\"GROUP_ID\" INTEGER," + // 1: group_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT_CATEGORY_TO_CONTACT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitCategoryToContactGroup entity) {
        // Clearing first means a field that is null, and so skipped below, binds as NULL instead
        // of keeping a value from an earlier use of the same statement.
        stmt.clearBindings();
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(1, category_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        // The id is bound even on insert; when it is null, position 3 stays NULL and AUTOINCREMENT
        // picks the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // true is stored as 1 and false as 0; readEntity reads any non-zero value back as
            // true.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // Unboxed without a null check: an entity with no createdAt throws NullPointerException
        // here, so it must be set before insert or update.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitCategoryToContactGroup entity) {
        stmt.clearBindings();
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(1, category_id);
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
        // The key sits at offset + 2 because _id is the third column.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public VisitCategoryToContactGroup readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code can read
        // rows of joined queries. Example: with offset 7, group_id comes from column 8 and SID
        // from column 11.
        VisitCategoryToContactGroup entity = new VisitCategoryToContactGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // category_id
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
    public void readEntity(Cursor cursor, VisitCategoryToContactGroup entity, int offset) {
        // Refills an existing object in place with the same column mapping as the
        // constructor-based readEntity above.
        entity.setCategory_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // createdAt is read without a null check, relying on the NOT NULL column.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VisitCategoryToContactGroup entity, long rowId) {
        // Copies the database row id into the entity so it has a key right after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VisitCategoryToContactGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VisitCategoryToContactGroup entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "categories" to-many relationship of ContactGroup. */
    public List<VisitCategoryToContactGroup> _queryContactGroup_Categories(Long group_id) {
        // The query is built only once per DAO, and the lock stops two threads from each building
        // one; eq(null) only reserves the placeholder filled per call.
        synchronized (this) {
            if (contactGroup_CategoriesQuery == null) {
                QueryBuilder<VisitCategoryToContactGroup> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Group_id.eq(null));
                contactGroup_CategoriesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy tied to this thread, so setting parameter 0 here does not
        // change a query another thread is running.
        Query<VisitCategoryToContactGroup> query = contactGroup_CategoriesQuery.forCurrentThread();
        // Parameter 0 is the only placeholder, the group id in the where clause.
        query.setParameter(0, group_id);
        return query.list();
    }

    /** Internal query to resolve the "groups" to-many relationship of VisitCategory. */
    public List<VisitCategoryToContactGroup> _queryVisitCategory_Groups(Long category_id) {
        synchronized (this) {
            if (visitCategory_GroupsQuery == null) {
                QueryBuilder<VisitCategoryToContactGroup> queryBuilder = queryBuilder();
                // Same lazy build as the group query, filtering on category_id instead.
                queryBuilder.where(Properties.Category_id.eq(null));
                visitCategory_GroupsQuery = queryBuilder.build();
            }
        }
        Query<VisitCategoryToContactGroup> query = visitCategory_GroupsQuery.forCurrentThread();
        query.setParameter(0, category_id);
        return query.list();
    }

}
