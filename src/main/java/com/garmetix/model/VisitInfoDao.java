/*
 * Maps VisitInfo objects to VISIT_INFO rows for greenDAO. Properties gives each field an ordinal,
 * a Java name and a column name; the ordinal is the column's position in createTable and the
 * cursor offset read back, and it is one less than the bind index. bindValues writes an entity
 * into a statement, and readEntity builds an entity from a cursor row or refreshes an existing
 * one. The key methods expose the auto-incremented _id as the entity key. Dates are stored as
 * epoch milliseconds and the valid flag as 1 or 0.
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
 * DAO for table "VISIT_INFO".
*/
public class VisitInfoDao extends AbstractDao<VisitInfo, Long> {

    /**
     * Matches the name VisitInfo.getTableName returns, which its hand-written SQL relies on.
     */
    public static final String TABLENAME = "VISIT_INFO";

    /**
     * Properties of entity VisitInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ContactName = new Property(0, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property InTime = new Property(2, java.util.Date.class, "inTime", false, "IN_TIME");
        public final static Property OutTime = new Property(3, java.util.Date.class, "outTime", false, "OUT_TIME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        /**
         * Id is the only primary-key property and maps to _id at ordinal 5, which is why readKey
         * reads offset + 5.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        /**
         * SID has a UNIQUE constraint, which lets VisitInfo's update statement address a single
         * row by SID.
         */
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        /**
         * CREATED_AT is the only NOT NULL column, so bindValues binds it unconditionally and
         * readEntity reads it without a null check.
         */
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    };


    public VisitInfoDao(DaoConfig config) {
        super(config);
    }
    
    public VisitInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it,
        // creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT_INFO\" (" + //
                "\"CONTACT_NAME\" TEXT," + // 0: contactName
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"IN_TIME\" INTEGER," + // 2: inTime
                "\"OUT_TIME\" INTEGER," + // 3: outTime
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitInfo entity) {
        // Clearing first matters because the statement is reused: a parameter skipped below for a
        // null field becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(1, contactName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        java.util.Date inTime = entity.getInTime();
        if (inTime != null) {
            stmt.bindLong(3, inTime.getTime());
        }
 
        java.util.Date outTime = entity.getOutTime();
        if (outTime != null) {
            stmt.bindLong(4, outTime.getTime());
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Long id = entity.getId();
        // A null id leaves _id unbound (NULL), so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
        // getCreatedAt() is dereferenced without a check, so an entity with no createdAt throws
        // NullPointerException here.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitInfo entity) {
        // Same binding as the DatabaseStatement overload, but for a raw SQLiteStatement; when a
        // column changes, both overloads must change together.
        stmt.clearBindings();
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(1, contactName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        java.util.Date inTime = entity.getInTime();
        if (inTime != null) {
            stmt.bindLong(3, inTime.getTime());
        }
 
        java.util.Date outTime = entity.getOutTime();
        if (outTime != null) {
            stmt.bindLong(4, outTime.getTime());
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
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
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public VisitInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the property ordinals,
        // so offset + n reads column n. For example, with offset 0 SID comes from column 7.
        VisitInfo entity = new VisitInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contactName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // inTime
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // outTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // valid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VisitInfo entity, int offset) {
        // Refreshes an existing instance in place using the same column mapping as the constructor
        // form.
        entity.setContactName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setOutTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VisitInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so hasKey returns true after an
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VisitInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VisitInfo entity) {
        // Unlike getKey, this dereferences entity, so it must not be called with null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the generated key back through updateKeyAfterInsert
        // after an insert.
        return true;
    }
    
}
