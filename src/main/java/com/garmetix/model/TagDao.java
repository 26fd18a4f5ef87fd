/*
 * Maps Tag entities to and from the TAG SQLite table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. The two bindValues overloads copy an entity's fields into statement
 * parameters 1 to 8, and readEntity and readKey read them back from a cursor at a column offset.
 * Four things must stay in step: the Properties ordinals 0 to 7, the CREATE TABLE column order,
 * the bind indexes (ordinal plus one) and the cursor offsets (offset plus ordinal). Changing one
 * without the others shifts values into the wrong columns. Keys come from the autoincrement _id
 * column and are copied back into the entity after insert.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TagDao extends AbstractDao<Tag, Long> {

    /**
     * Same quoted name that createTable and dropTable use.
     */
    public static final String TABLENAME = "TAG";

    /** Properties of entity Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal: it is added to the cursor offset in
         * readEntity and is one less than the bind index in bindValues. Only Id is flagged as
         * primary key, and it maps to the column "_id".
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        /**
         * Both dates are stored as epoch milliseconds in INTEGER columns.
         */
        public final static Property CreatedAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public TagDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class along with the config.
     */
    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated schema setup leaves an existing table untouched instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT is the only NOT NULL column, matching bindValues, which binds it
        // unconditionally. SID is UNIQUE, so two tags with the same non-null SID cannot both be
        // stored, while rows with a NULL SID may repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"TYPE\" TEXT," + // 1: type
                "\"CATEGORY\" TEXT," + // 2: category
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tag entity) {
        // Clearing first leaves every parameter NULL, so skipping the bind for a null field stores
        // NULL rather than a value left from the previous entity that used this statement.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
 
        // A null id leaves _id NULL, so SQLite assigns the next key, which updateKeyAfterInsert
        // then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        // createdAt has to be set before insert or update, because it is read here without a null
        // check.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tag entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // overloads must change together.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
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
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 3 relative to the offset is _id; a NULL there yields a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 7. createdAt is read without an isNull check because
        // its column is NOT NULL.
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // path above.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Tag entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the insert's rowId is the _id itself. For example,
        // the first insert into an empty table returns 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Tag entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Tag entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets the base class refill existing Tag instances through the three-argument
        // readEntity.
        return true;
    }
    
}
