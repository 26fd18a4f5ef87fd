/*
 * Maps Watcher entities to rows of the WATCHER SQLite table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads copy an entity into statement
 * parameters 1 to 8, and the readKey and readEntity methods rebuild entities from a cursor
 * starting at a column offset. One column order is shared by the Properties ordinals, the CREATE
 * TABLE column list, the bind indexes (ordinal plus one) and the cursor offsets, so adding or
 * reordering a column means changing all four together. The key is the _id column at ordinal 3,
 * which updateKeyAfterInsert writes back into the entity after an insert.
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

/** 
 * DAO for table "WATCHER".
*/
public class WatcherDao extends AbstractDao<Watcher, Long> {

    public static final String TABLENAME = "WATCHER";

    /**
     * Properties of entity Watcher.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal here must equal the column's position in createTable and the cursor offset
         * used by readEntity; bind indexes are the ordinal plus one.
         */
        public final static Property Related_entity_class = new Property(0, String.class, "related_entity_class", false, "RELATED_ENTITY_CLASS");
        public final static Property Related_entity_id = new Property(1, Long.class, "related_entity_id", false, "RELATED_ENTITY_ID");
        public final static Property Raci_role_id = new Property(2, Long.class, "raci_role_id", false, "RACI_ROLE_ID");
        /**
         * Id is the only property flagged as primary key, and its column is "_id" rather than
         * "ID".
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        /**
         * Booleans are stored as INTEGER 1 or 0, and dates as epoch milliseconds.
         */
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public WatcherDao(DaoConfig config) {
        super(config);
    }
    
    public WatcherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT is NOT NULL, matching the unconditional bind and read of createdAt below; SID
        // is UNIQUE, so two watchers cannot share the same non-null SID.
        db.execSQL("CREATE TABLE " + constraint + "\"WATCHER\" (" + //
                "\"RELATED_ENTITY_CLASS\" TEXT," + // 0: related_entity_class
                "\"RELATED_ENTITY_ID\" INTEGER," + // 1: related_entity_id
                "\"RACI_ROLE_ID\" INTEGER," + // 2: raci_role_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCHER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Watcher entity) {
        // Null fields are skipped rather than bound, so clearing first is what turns them into
        // NULL; without it a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String related_entity_class = entity.getRelated_entity_class();
        if (related_entity_class != null) {
            stmt.bindString(1, related_entity_class);
        }
 
        Long related_entity_id = entity.getRelated_entity_id();
        if (related_entity_id != null) {
            stmt.bindLong(2, related_entity_id);
        }
 
        Long raci_role_id = entity.getRaci_role_id();
        if (raci_role_id != null) {
            stmt.bindLong(3, raci_role_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // A Boolean true is stored as 1 and false as 0; readEntity turns any non-zero value
            // back into true.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        // createdAt has no null check, so an entity without a creation date fails here with a
        // NullPointerException before anything is written.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Watcher entity) {
        // Same mapping as the DatabaseStatement overload above; a change to either must be made in
        // both.
        stmt.clearBindings();
 
        String related_entity_class = entity.getRelated_entity_class();
        if (related_entity_class != null) {
            stmt.bindString(1, related_entity_class);
        }
 
        Long related_entity_id = entity.getRelated_entity_id();
        if (related_entity_id != null) {
            stmt.bindLong(2, related_entity_id);
        }
 
        Long raci_role_id = entity.getRaci_role_id();
        if (raci_role_id != null) {
            stmt.bindLong(3, raci_role_id);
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
    public Long readKey(Cursor cursor, int offset) {
        // The key lives at offset + 3 because _id is the fourth column; e.g. with offset 0 it
        // reads column 3.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public Watcher readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same reader
        // works when the columns do not start at 0; valid is true for any non-zero stored value,
        // and createdAt is read without a null check because the column is NOT NULL.
        Watcher entity = new Watcher( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // related_entity_class
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // related_entity_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // raci_role_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Watcher entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor call
        // above, replacing every field including the id.
        entity.setRelated_entity_class(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRelated_entity_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRaci_role_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Watcher entity, long rowId) {
        // rowId is the row SQLite just inserted; since _id is INTEGER PRIMARY KEY it is the rowid
        // itself, so the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Watcher entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Watcher entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates for this entity type.
        return true;
    }
    
}
