/*
 * Maps UpdateInfo entities to the UPDATE_INFO SQLite table through greenDAO. Each row has a table
 * name, an update time stored as epoch milliseconds, and an autoincrement _id key. Property
 * ordinals 0 to 2 match the cursor offsets, while the bind indices in bindValues run 1 to 3 in the
 * same order. After an insert, the new row id is written back into the entity.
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

public class UpdateInfoDao extends AbstractDao<UpdateInfo, Long> {

    public static final String TABLENAME = "UPDATE_INFO";

    /**
     * Properties of entity UpdateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal and column order here must stay in step with createTable, bindValues and
         * readEntity.
         */
        public final static Property Table_name = new Property(0, String.class, "table_name", false, "TABLE_NAME");
        public final static Property Updated_at = new Property(1, Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
    }


    public UpdateInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UpdateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of the statement
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATE_INFO\" (" + //
                "\"TABLE_NAME\" TEXT," + // 0: table_name
                "\"UPDATED_AT\" INTEGER," + // 1: updated_at
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpdateInfo entity) {
        // Clearing first means a null field stays unbound and is written as NULL, not as a value
        // left from the previous entity.
        stmt.clearBindings();
 
        String table_name = entity.getTable_name();
        if (table_name != null) {
            stmt.bindString(1, table_name);
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            // Dates are stored as milliseconds since the epoch.
            stmt.bindLong(2, updated_at.getTime());
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns the next autoincrement value.
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpdateInfo entity) {
        stmt.clearBindings();
 
        String table_name = entity.getTable_name();
        if (table_name != null) {
            stmt.bindString(1, table_name);
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(2, updated_at.getTime());
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the third column after offset, matching the Properties.Id ordinal 2.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public UpdateInfo readEntity(Cursor cursor, int offset) {
        UpdateInfo entity = new UpdateInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // table_name
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // updated_at
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UpdateInfo entity, int offset) {
        // Fills an existing entity instead of creating one, using the same offsets.
        entity.setTable_name(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUpdated_at(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UpdateInfo entity, long rowId) {
        // Writes SQLite's row id back so the entity carries its generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UpdateInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UpdateInfo entity) {
        // An entity has a key once its id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows of this entity.
        return true;
    }
    
}
