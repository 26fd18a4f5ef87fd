/*
 * Maps CategoryFormStructure entities to rows of a seven-column SQLite table for greenDAO. Each
 * row links a category id to a structure id and carries a validity flag, a server-side SID and
 * timestamps. The same column order runs through the Properties ordinals, the column order in
 * createTable, the 1-based bind indexes in bindValues and the cursor offsets in readEntity, so the
 * primary key sits at offset 2 and bind slot 3. Writes go through bindValues, reads go through
 * readEntity and readKey, and after an insert the row id is copied back into the entity. Two
 * cached queries, built lazily, list the rows for a given structure id or category id.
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
 * DAO for table "CATEGORY_FORM_STRUCTURE".
*/
public class CategoryFormStructureDao extends AbstractDao<CategoryFormStructure, Long> {

    public static final String TABLENAME = "CATEGORY_FORM_STRUCTURE";

    /**
     * Properties of entity CategoryFormStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position: it equals the cursor offset read in readEntity and
         * is one less than the bind index in bindValues, so reordering columns means changing all
         * three places together.
         */
        public final static Property Category_id = new Property(0, Long.class, "category_id", false, "CATEGORY_ID");
        public final static Property Structure_id = new Property(1, Long.class, "structure_id", false, "STRUCTURE_ID");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        /**
         * The SID column is UNIQUE, so inserting a second row with the same non-null SID fails,
         * while SQLite treats NULLs as distinct and allows many rows with a null SID.
         */
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Built on the first call to _queryFormStructure_Category and reused afterwards; creation is
     * guarded by this DAO's monitor.
     */
    private Query<CategoryFormStructure> formStructure_CategoryQuery;
    private Query<CategoryFormStructure> visitCategory_StructureQuery;

    public CategoryFormStructureDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryFormStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of the statement
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT is the only NOT NULL column, which is why bindValues binds it without a null
        // check; all dates are stored as epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_FORM_STRUCTURE\" (" +
                "\"CATEGORY_ID\" INTEGER," + // 0: category_id
                "\"STRUCTURE_ID\" INTEGER," + // 1: structure_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_FORM_STRUCTURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryFormStructure entity) {
        // Clearing first means any field skipped below because it is null is bound as NULL instead
        // of keeping a value from the statement's previous use.
        stmt.clearBindings();
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(1, category_id);
        }
 
        Long structure_id = entity.getStructure_id();
        if (structure_id != null) {
            stmt.bindLong(2, structure_id);
        }
 
        // A null id stays NULL, which lets the AUTOINCREMENT primary key assign the next row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // No null check here: an entity without createdAt throws a NullPointerException, in line
        // with the NOT NULL column.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryFormStructure entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; the two
        // overloads must be kept in step.
        stmt.clearBindings();
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(1, category_id);
        }
 
        Long structure_id = entity.getStructure_id();
        if (structure_id != null) {
            stmt.bindLong(2, structure_id);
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
        // Offset 2 is the _id column; the offset shifts every read when this entity's columns
        // start later in a wider cursor.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public CategoryFormStructure readEntity(Cursor cursor, int offset) {
        CategoryFormStructure entity = new CategoryFormStructure(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // category_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // structure_id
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
    public void readEntity(Cursor cursor, CategoryFormStructure entity, int offset) {
        // Fills an existing entity in place using the same offsets as the constructor form above,
        // so both must change together.
        entity.setCategory_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStructure_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CategoryFormStructure entity, long rowId) {
        // rowId is the SQLite row id returned by the insert; because _id is an INTEGER PRIMARY KEY
        // it equals _id, so the entity now carries its generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryFormStructure entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CategoryFormStructure entity) {
        // A null id means the entity has not been inserted or loaded yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "formStructure_Category" to-many relationship of FormStructure. */
    public List<CategoryFormStructure> _queryFormStructure_Category(Long structure_id) {
        synchronized (this) {
            // Built under the DAO lock so that concurrent first callers create the query only
            // once.
            if (formStructure_CategoryQuery == null) {
                QueryBuilder<CategoryFormStructure> queryBuilder = queryBuilder();
                // eq(null) only creates the parameter slot; the real value is supplied on each
                // call through setParameter(0, ...).
                queryBuilder.where(Properties.Structure_id.eq(null));
                formStructure_CategoryQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for this thread, so setting the parameter here does
        // not disturb other threads using the same cached query.
        Query<CategoryFormStructure> query = formStructure_CategoryQuery.forCurrentThread();
        query.setParameter(0, structure_id);
        return query.list();
    }

    /** Internal query to resolve the "visitCategory_Structure" to-many relationship of VisitCategory. */
    public List<CategoryFormStructure> _queryVisitCategory_Structure(Long category_id) {
        synchronized (this) {
            if (visitCategory_StructureQuery == null) {
                QueryBuilder<CategoryFormStructure> queryBuilder = queryBuilder();
                // Same lazy, per-thread pattern as above, filtering on CATEGORY_ID.
                queryBuilder.where(Properties.Category_id.eq(null));
                visitCategory_StructureQuery = queryBuilder.build();
            }
        }
        Query<CategoryFormStructure> query = visitCategory_StructureQuery.forCurrentThread();
        query.setParameter(0, category_id);
        return query.list();
    }

}
