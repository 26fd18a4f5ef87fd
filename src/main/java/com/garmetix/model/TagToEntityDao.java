/*
 * Maps TagToEntity objects to rows of TAG_TO_ENTITY through greenDAO's AbstractDao. Unlike the
 * other tables here, the key is not near the front: the class-name, entity-id and tag-id columns
 * come first, so id sits at ordinal 3, bind position 4 and cursor offset + 3, with the valid, SID
 * and date columns after it. Properties, createTable, bindValues and readEntity share that order
 * and must change together. The DaoSession from the two-argument constructor is handed to each
 * entity in attachEntity.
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
 * DAO for table "TAG_TO_ENTITY" (entity {@link TagToEntity}):
 * tags attached to rows of other entities (named by class name and local id).
 */
public class TagToEntityDao extends AbstractDao<TagToEntity, Long> {

    public static final String TABLENAME = "TAG_TO_ENTITY";

    /**
     * Properties of entity TagToEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The three link columns take ordinals 0 to 2, which pushes the key and the shared columns
         * up by three places compared with a table that has one data column.
         */
        public final static Property Related_entity_class = new Property(0, String.class, "related_entity_class", false, "RELATED_ENTITY_CLASS");
        public final static Property Related_entity_id = new Property(1, Long.class, "related_entity_id", false, "RELATED_ENTITY_ID");
        public final static Property Tag_id = new Property(2, Long.class, "tag_id", false, "TAG_ID");
        /**
         * Primary key at ordinal 3; readKey reads it at offset + 3 and bindValues binds it at
         * position 4.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null when the one-argument constructor is used, so attached entities then get a null
     * session.
     */
    private DaoSession daoSession;

    public TagToEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TagToEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only SID carries a UNIQUE constraint, so two rows may hold the same class, entity id and
        // tag id; the link columns have no foreign keys, so nothing in the table checks that the
        // named row or tag exists.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_TO_ENTITY\" (" + //
                "\"RELATED_ENTITY_CLASS\" TEXT," + // 0: related_entity_class
                "\"RELATED_ENTITY_ID\" INTEGER," + // 1: related_entity_id
                "\"TAG_ID\" INTEGER," + // 2: tag_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_TO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagToEntity entity) {
        // Null fields below bind nothing, so clearing first keeps a reused statement from carrying
        // over the previous entity's values instead of NULL.
        stmt.clearBindings();
 
        String related_entity_class = entity.getRelated_entity_class();
        if (related_entity_class != null) {
            stmt.bindString(1, related_entity_class);
        }
 
        Long related_entity_id = entity.getRelated_entity_id();
        if (related_entity_id != null) {
            stmt.bindLong(2, related_entity_id);
        }
 
        Long tag_id = entity.getTag_id();
        if (tag_id != null) {
            stmt.bindLong(3, tag_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // Positions here are ordinal + 1, so id goes to 4, valid to 5 and SID to 6.
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
 
        // Bound without a null check, so an entity whose createdAt is null throws
        // NullPointerException here; dates are stored as epoch milliseconds.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TagToEntity entity) {
        // Same binding as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();
 
        String related_entity_class = entity.getRelated_entity_class();
        if (related_entity_class != null) {
            stmt.bindString(1, related_entity_class);
        }
 
        Long related_entity_id = entity.getRelated_entity_id();
        if (related_entity_id != null) {
            stmt.bindLong(2, related_entity_id);
        }
 
        Long tag_id = entity.getTag_id();
        if (tag_id != null) {
            stmt.bindLong(3, tag_id);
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
    protected final void attachEntity(TagToEntity entity) {
        // The superclass attaches first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the fourth column, so it is read at offset + 3; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    @Override
    public TagToEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 2 are the link fields, 3 the id, 4 valid, 5 SID and 6
        // createdAt, and the constructor arguments are passed in that same order.
        TagToEntity entity = new TagToEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // related_entity_class
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // related_entity_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // tag_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TagToEntity entity, int offset) {
        entity.setRelated_entity_class(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRelated_entity_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTag_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // Read without an isNull check because CREATED_AT cannot hold NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TagToEntity entity, long rowId) {
        // "_id" aliases the rowid, so the insert's row id is the new key and is copied onto the
        // entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TagToEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TagToEntity entity) {
        // Expects a non-null entity; true once an id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that rows of this table may be updated, not only inserted.
        return true;
    }
    
}
