/*
 * Maps CustomerGroup entities to the CUSTOMER_GROUP table for greenDAO. Properties fixes each
 * field's ordinal and column name. That ordinal is the cursor offset used by readEntity and
 * readKey, and the bind index is the ordinal plus one. createTable and dropTable manage the
 * schema. The AbstractDao base calls bindValues when writing, readEntity when loading, and
 * updateKeyAfterInsert to copy the new row id back into the entity.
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
 * DAO for table "CUSTOMER_GROUP".
 */
public class CustomerGroupDao extends AbstractDao<CustomerGroup, Long> {

    public static final String TABLENAME = "CUSTOMER_GROUP";

    /**
     * Properties of entity CustomerGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable because rows are read by position.
         * For example, SID has ordinal 3, is read at offset + 3 and is bound at index 4.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(2, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(3, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(4, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(5, Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public CustomerGroupDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SID is UNIQUE, so inserting a second row with the same non-null SID fails; NAME and
        // CREATED_AT reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_GROUP\" (" +
                "\"NAME\" TEXT NOT NULL ," + // 0: name
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"VALID\" INTEGER," + // 2: valid
                "\"SID\" INTEGER UNIQUE ," + // 3: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 4: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 5: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerGroup entity) {
        // Bindings are cleared first because the statement may be reused; a null field is then
        // skipped and binds as NULL instead of keeping an earlier value.
        stmt.clearBindings();
 
        // Name and createdAt are bound unconditionally, matching their NOT NULL columns; a null
        // name or createdAt makes this method throw.
        stmt.bindString(1, entity.getName());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0.
            stmt.bindLong(3, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(4, SID);
        }
        stmt.bindLong(5, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerGroup entity) {
        // Same binding as the Database variant above, for the Android statement type.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getName());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(3, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(4, SID);
        }
        stmt.bindLong(5, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at ordinal 1, not the first column of the row.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public CustomerGroup readEntity(Cursor cursor, int offset) {
        // Any nonzero VALID reads as true, and NULL stays null, so an unset flag is still unset
        // after a write and read.
        CustomerGroup entity = new CustomerGroup( //
            cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // valid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // SID
            new Date(cursor.getLong(offset + 4)), // createdAt
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerGroup entity, int offset) {
        // Fills an existing instance in place, with the same offsets and null handling as the
        // constructing variant.
        entity.setName(cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValid(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 4)));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomerGroup entity, long rowId) {
        // Copies the row id assigned on insert into the entity, so later updates and deletes
        // through this DAO can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomerGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomerGroup entity) {
        // An entity whose id is still null has no key; unlike getKey, a null entity makes this
        // throw.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
