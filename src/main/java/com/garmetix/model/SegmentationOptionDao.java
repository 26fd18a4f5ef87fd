/*
 * Maps SegmentationOption objects to rows of the SEGMENTATION_OPTION SQLite table through the
 * AbstractDao overrides below, which greenDAO calls to insert, load and update. Writing goes from
 * the entity through bindValues into statement parameters 1–10. Reading goes from cursor columns
 * offset+0 to offset+9 through readEntity, and readKey reads only the _id column. The column order
 * in createTable, the Properties ordinals, the bind indexes and the cursor positions all describe
 * one layout and must change together. Attached entities receive the DaoSession, and
 * _querySegmentationQuestion_Questions_option lists the options whose QUESTION_ID matches a
 * question, reusing one lazily built query.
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
 * DAO for table "SEGMENTATION_OPTION" (entity {@link SegmentationOption}):
 * answer options of segmentation questions.
 */
public class SegmentationOptionDao extends AbstractDao<SegmentationOption, Long> {

    /**
     * Same name as the one spelled out in the SQL of createTable and dropTable, so a rename has to
     * touch all three.
     */
    public static final String TABLENAME = "SEGMENTATION_OPTION";

    /**
     * Properties of entity SegmentationOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: index 0 here is column 0 in
         * createTable, bind parameter 1 in bindValues and cursor column offset+0 in readEntity.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Question_id = new Property(4, Long.class, "question_id", false, "QUESTION_ID");
        /**
         * The only property whose primary-key flag is true; it maps to the "_id" column rather
         * than a column named ID.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands null
     * to each entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * Shared by all threads and built at most once, on the first call of
     * _querySegmentationQuestion_Questions_option, under this DAO's monitor.
     */
    private Query<SegmentationOption> segmentationQuestion_Questions_optionQuery;

    public SegmentationOptionDao(DaoConfig config) {
        super(config);
    }
    
    public SegmentationOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an AUTOINCREMENT key, so a row inserted with a NULL id gets a new rowid. SID is
        // UNIQUE, so a second row with an equal non-null SID fails to insert, while SQLite lets
        // several rows have a NULL SID. CREATED_AT is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"SEGMENTATION_OPTION\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"LABEL\" TEXT," + // 1: label
                "\"VALUE\" TEXT," + // 2: value
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"QUESTION_ID\" INTEGER," + // 4: question_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEGMENTATION_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SegmentationOption entity) {
        // Statements can be reused across entities, and a skipped bind would otherwise keep the
        // previous entity's value. After clearing, each parameter left unbound below is written as
        // NULL.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(5, question_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 6 NULL so SQLite picks the key. Example: name "Red",
            // question_id 7, id null, valid true and createdAt at 1000 ms binds 1="Red", 5=7, 7=1
            // and 9=1000, and leaves 2, 3, 4, 6, 8 and 10 NULL.
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0; a null Boolean stays NULL, which readEntity turns
            // back into null.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
 
        // Bound without a null check: an entity whose createdAt is null throws
        // NullPointerException here, before the NOT NULL constraint is reached.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Dates are stored as epoch milliseconds from getTime(), the same long that readEntity
            // passes to new Date.
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SegmentationOption entity) {
        // Same mapping as the DatabaseStatement overload, for the raw Android statement type. A
        // change to one must be made to the other, or the two write paths store different rows.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(5, question_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
 
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(SegmentationOption entity) {
        super.attachEntity(entity);
        // Runs after the base class has taken the entity on, and gives the entity this DAO's
        // session reference.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, position 5 in the layout, so the key is available without
        // building the entity.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    @Override
    public SegmentationOption readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; with offset 3, for example, the
        // id is read from column 8. Each nullable column is checked with isNull first, and VALID
        // is read with getShort, so any non-zero value, such as 2, becomes true.
        SegmentationOption entity = new SegmentationOption( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // question_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // valid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SegmentationOption entity, int offset) {
        // Overwrites every field of an existing object from the row, setting a field to null where
        // its column is NULL rather than keeping the old value.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestion_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        // There is no isNull check here, matching the NOT NULL column, so this method never sets
        // createdAt to null.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SegmentationOption entity, long rowId) {
        // rowId is the SQLite rowid of the inserted row, which for an INTEGER PRIMARY KEY column
        // is the _id value. Writing it back gives the entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SegmentationOption entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SegmentationOption entity) {
        // Unlike getKey, a null entity is not handled here and causes a NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows an already loaded object to be refreshed in place through the three-argument
        // readEntity.
        return true;
    }
    
    /** Internal query to resolve the "questions_option" to-many relationship of SegmentationQuestion. */
    public List<SegmentationOption> _querySegmentationQuestion_Questions_option(Long question_id) {
        // The lock covers only the lazy build, so two first callers cannot both build the query.
        synchronized (this) {
            if (segmentationQuestion_Questions_optionQuery == null) {
                QueryBuilder<SegmentationOption> queryBuilder = queryBuilder();
                // null is a placeholder for parameter 0; each call replaces it with the requested
                // question_id.
                queryBuilder.where(Properties.Question_id.eq(null));
                segmentationQuestion_Questions_optionQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here does not
        // disturb a concurrent caller using the shared query.
        Query<SegmentationOption> query = segmentationQuestion_Questions_optionQuery.forCurrentThread();
        query.setParameter(0, question_id);
        // Runs the query and returns every matching option. No ORDER BY is added, so SQLite does
        // not guarantee the order of the list.
        return query.list();
    }

}
