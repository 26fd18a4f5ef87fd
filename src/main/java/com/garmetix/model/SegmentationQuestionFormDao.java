/*
 * Maps SegmentationQuestionForm objects to rows of the 13-column SEGMENTATION_QUESTION_FORM SQLite
 * table through the AbstractDao overrides below. bindValues writes an entity into statement
 * parameters 1–13. The two readEntity methods build or refresh an entity from cursor columns
 * offset+0 to offset+12, and readKey takes only the _id column at position 8. Four columns hold
 * dates as epoch milliseconds and three hold Booleans as 0 or 1. The createTable column order, the
 * Properties ordinals, the bind indexes and the cursor positions form one layout that has to
 * change as a whole.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEGMENTATION_QUESTION_FORM" (entity {@link SegmentationQuestionForm}):
 * segmentation question forms, valid from FROM to TO, optionally for a product spec or group.
 */
public class SegmentationQuestionFormDao extends AbstractDao<SegmentationQuestionForm, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out and must agree with it.
     */
    public static final String TABLENAME = "SEGMENTATION_QUESTION_FORM";

    /**
     * Properties of entity SegmentationQuestionForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n in createTable, parameter n+1 in bindValues and cursor column
         * offset+n in readEntity.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        /**
         * From and To are java.util.Date values held as INTEGER milliseconds; both may be null.
         */
        public final static Property From = new Property(3, java.util.Date.class, "from", false, "FROM");
        public final static Property To = new Property(4, java.util.Date.class, "to", false, "TO");
        public final static Property ProductSpecId = new Property(5, Long.class, "productSpecId", false, "PRODUCT_SPEC_ID");
        public final static Property ProductGroupId = new Property(6, Long.class, "productGroupId", false, "PRODUCT_GROUP_ID");
        public final static Property Is_required = new Property(7, Boolean.class, "is_required", false, "IS_REQUIRED");
        /**
         * Primary key stored in "_id", at position 8 after the eight data columns.
         */
        public final static Property Id = new Property(8, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(9, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(10, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(11, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(12, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity passes on whatever is held.
     */
    private DaoSession daoSession;

    public SegmentationQuestionFormDao(DaoConfig config) {
        super(config);
    }
    
    public SegmentationQuestionFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets columns named FROM and TO exist even
        // though FROM is a reserved SQL word and TO is an SQLite keyword. _id AUTOINCREMENT
        // assigns a key when NULL is inserted, SID UNIQUE rejects a repeated non-null SID, and
        // CREATED_AT is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEGMENTATION_QUESTION_FORM\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"TYPE\" TEXT," + // 2: type
                "\"FROM\" INTEGER," + // 3: from
                "\"TO\" INTEGER," + // 4: to
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 5: productSpecId
                "\"PRODUCT_GROUP_ID\" INTEGER," + // 6: productGroupId
                "\"IS_REQUIRED\" INTEGER," + // 7: is_required
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 8: id
                "\"VALID\" INTEGER," + // 9: valid
                "\"SID\" INTEGER UNIQUE ," + // 10: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 11: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 12: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEGMENTATION_QUESTION_FORM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SegmentationQuestionForm entity) {
        // Clearing matters because nullable fields are simply not bound; without it a reused
        // statement would carry the previous form's values into those parameters.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        java.util.Date from = entity.getFrom();
        if (from != null) {
            // from is stored as its getTime() milliseconds: a Date of 86400000 ms binds 86400000,
            // and a null from leaves parameter 4 NULL.
            stmt.bindLong(4, from.getTime());
        }
 
        java.util.Date to = entity.getTo();
        if (to != null) {
            stmt.bindLong(5, to.getTime());
        }
 
        Long productSpecId = entity.getProductSpecId();
        if (productSpecId != null) {
            stmt.bindLong(6, productSpecId);
        }
 
        Long productGroupId = entity.getProductGroupId();
        if (productGroupId != null) {
            stmt.bindLong(7, productGroupId);
        }
 
        Boolean is_required = entity.getIs_required();
        if (is_required != null) {
            // is_required and valid both use 1 for true and 0 for false.
            stmt.bindLong(8, is_required ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 9 NULL so SQLite assigns the key on insert.
            stmt.bindLong(9, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
 
        // Bound with no null check, so a form whose createdAt is null throws NullPointerException
        // before reaching the database.
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SegmentationQuestionForm entity) {
        // Same binding for the plain SQLiteStatement; keep both overloads identical in indexes and
        // null handling.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        java.util.Date from = entity.getFrom();
        if (from != null) {
            stmt.bindLong(4, from.getTime());
        }
 
        java.util.Date to = entity.getTo();
        if (to != null) {
            stmt.bindLong(5, to.getTime());
        }
 
        Long productSpecId = entity.getProductSpecId();
        if (productSpecId != null) {
            stmt.bindLong(6, productSpecId);
        }
 
        Long productGroupId = entity.getProductGroupId();
        if (productGroupId != null) {
            stmt.bindLong(7, productGroupId);
        }
 
        Boolean is_required = entity.getIs_required();
        if (is_required != null) {
            stmt.bindLong(8, is_required ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(9, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
 
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(SegmentationQuestionForm entity) {
        super.attachEntity(entity);
        // After the base class attaches the form, the session reference is given to it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone from position 8, returning null for a NULL _id.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    @Override
    public SegmentationQuestionForm readEntity(Cursor cursor, int offset) {
        // Each column is taken at offset plus its ordinal; with offset 2, for example, the key is
        // read from column 10. from, to and updatedAt become null when NULL, while IS_REQUIRED and
        // VALID map any non-zero value to true.
        SegmentationQuestionForm entity = new SegmentationQuestionForm( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // from
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // to
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // productSpecId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // productGroupId
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_required
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // id
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // valid
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // SID
            new java.util.Date(cursor.getLong(offset + 11)), // createdAt
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SegmentationQuestionForm entity, int offset) {
        // Updates an existing instance, copying NULL columns as null and so clearing previously
        // set fields.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrom(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setTo(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setProductSpecId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setProductGroupId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIs_required(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setValid(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // createdAt has no isNull check, relying on the NOT NULL column.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 11)));
        entity.setUpdatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SegmentationQuestionForm entity, long rowId) {
        // Sets the entity's id to the rowid of the inserted row, which equals _id for an INTEGER
        // PRIMARY KEY column, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SegmentationQuestionForm entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SegmentationQuestionForm entity) {
        // No null check on the entity here, unlike in getKey, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows loaded forms to be refreshed in place through the three-argument readEntity.
        return true;
    }
    
}
