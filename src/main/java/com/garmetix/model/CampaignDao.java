/*
 * Maps Campaign objects to rows of the CAMPAIGN table for greenDAO. The ordinals in Properties fix
 * three things at once: the column order in createTable, the bind index in bindValues (ordinal
 * plus one) and the cursor position in readKey and readEntity (offset plus ordinal). Writes go
 * entity to statement through bindValues, and reads go cursor to entity through readEntity. After
 * an insert, updateKeyAfterInsert writes the new row id back into the entity. Entities this DAO
 * attaches also receive the DaoSession it was built with.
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
 * DAO for table "CAMPAIGN".
*/
public class CampaignDao extends AbstractDao<Campaign, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out again
     * instead of using this constant.
     */
    public static final String TABLENAME = "CAMPAIGN";

    /**
     * Properties of entity Campaign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. Name is ordinal 0, so bindValues binds it at index 1
         * and readEntity reads it at offset + 0; reordering properties means changing createTable,
         * both bindValues overloads and both readEntity methods together.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property EndDate = new Property(1, Date.class, "endDate", false, "END_DATE");
        public final static Property StartDate = new Property(2, Date.class, "startDate", false, "START_DATE");
        /**
         * Id is the only property flagged as primary key (fourth argument true), and it maps to
         * the column "_id" rather than "ID".
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        /**
         * SID maps to a UNIQUE column, so two rows cannot share the same non-null SID, while
         * SQLite still allows several rows with NULL there.
         */
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        /**
         * CreatedAt is the only NOT NULL column, and it is the one value bound and read without a
         * null check.
         */
        public final static Property CreatedAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Kept only so attachEntity can pass it to entities; it stays null when the config-only
     * constructor is used.
     */
    private DaoSession daoSession;


    public CampaignDao(DaoConfig config) {
        super(config);
    }
    
    public CampaignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds from Date.getTime, and the boolean as INTEGER 1
        // or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"CAMPAIGN\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"END_DATE\" INTEGER," + // 1: endDate
                "\"START_DATE\" INTEGER," + // 2: startDate
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMPAIGN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Campaign entity) {
        // The statement may be reused across entities, so old bindings are cleared first;
        // otherwise a null field, which is simply not bound, would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(2, endDate.getTime());
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(3, startDate.getTime());
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A non-null id is inserted as the _id; when it is null the parameter stays NULL and
            // SQLite assigns the next AUTOINCREMENT value.
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        // getCreatedAt must be non-null here, since it is dereferenced directly to fill the NOT
        // NULL column.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Campaign entity) {
        // Same bindings as the DatabaseStatement overload, but for the platform SQLiteStatement;
        // the two must change together.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(2, endDate.getTime());
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(3, startDate.getTime());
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
    protected final void attachEntity(Campaign entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the entity gets this DAO's session, which is
        // null if the config-only constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; _id has ordinal 3, so with
        // offset 0 the key is read from column 3.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public Campaign readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first so SQL NULL becomes Java null, not 0
        // or false; createdAt skips the check because its column is NOT NULL.
        Campaign entity = new Campaign( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // endDate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // startDate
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
    public void readEntity(Cursor cursor, Campaign entity, int offset) {
        // Refills an existing instance in place, using the same column-to-field mapping as the
        // constructor form above.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEndDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setStartDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Campaign entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid; storing rowId as the id lets
        // later updates and deletes of this entity find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Campaign entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Campaign entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing Campaign rows, not just insert and delete
        // them.
        return true;
    }
    
}
