/*
 * Maps CenterPhone objects to rows of the CENTER_PHONE SQLite table through greenDAO, and back. A
 * property's ordinal in Properties is also its column position. Write paths (bindValues) bind
 * ordinal + 1, and read paths (readKey, readEntity) read offset + ordinal, so the CREATE TABLE
 * column order, Properties and these methods must change together. Booleans are stored as 1/0
 * integers and dates as epoch milliseconds. _queryCenter_Phones lists the phones that belong to
 * one owner id through a cached, thread-local query.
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
 * DAO for table "CENTER_PHONE".
*/
public class CenterPhoneDao extends AbstractDao<CenterPhone, Long> {

    public static final String TABLENAME = "CENTER_PHONE";

    /**
     * Properties of entity CenterPhone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal fixes the column position, e.g. SID has ordinal 5, so it is bound at index
         * 6 and read at offset + 5.
         */
        public final static Property Phone = new Property(0, String.class, "phone", false, "PHONE");
        public final static Property Primary = new Property(1, Boolean.class, "primary", false, "PRIMARY");
        /**
         * The deleted property is stored in column IS_DELETED, not DELETED.
         */
        public final static Property Deleted = new Property(2, Boolean.class, "deleted", false, "IS_DELETED");
        /**
         * The primary key is the fourth column (ordinal 3), not the first, so key reads use offset
         * + 3.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Owner_id = new Property(8, Long.class, "owner_id", false, "OWNER_ID");
    };


    public CenterPhoneDao(DaoConfig config) {
        super(config);
    }
    
    public CenterPhoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PHONE and CREATED_AT are NOT NULL. SID is UNIQUE, so inserting a second row with an
        // existing SID fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"CENTER_PHONE\" (" + //
                "\"PHONE\" TEXT NOT NULL ," + // 0: phone
                "\"PRIMARY\" INTEGER," + // 1: primary
                "\"IS_DELETED\" INTEGER," + // 2: deleted
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER," + // 7: updatedAt
                "\"OWNER_ID\" INTEGER);"); // 8: owner_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CENTER_PHONE\"";
        db.execSQL(sql);
    }

    /**
     * Binds against greenDAO's Database abstraction. clearBindings runs first so that a nullable
     * field skipped below stays NULL and does not keep a value from the last entity bound to the
     * same reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CenterPhone entity) {
        stmt.clearBindings();
        // Phone is bound without a null check, so it must be set before insert or update (column
        // NOT NULL).
        stmt.bindString(1, entity.getPhone());
 
        Boolean primary = entity.getPrimary();
        if (primary != null) {
            // A Boolean is written as 1 or 0. A null Boolean leaves the parameter unbound, which
            // stores NULL.
            stmt.bindLong(2, primary ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(3, deleted ? 1L: 0L);
        }
 
        Long id = entity.getId();
        // A null id leaves _id as NULL on insert, so AUTOINCREMENT assigns a new key.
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
        // createdAt is dereferenced unguarded, so a null value throws NullPointerException.
        // Otherwise it is stored as epoch milliseconds, e.g. new Date(1000) is stored as 1000.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(9, owner_id);
        }
    }

    /**
     * Same bindings as the method above but on a raw Android SQLiteStatement; both must stay in
     * step with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CenterPhone entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getPhone());
 
        Boolean primary = entity.getPrimary();
        if (primary != null) {
            stmt.bindLong(2, primary ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(3, deleted ? 1L: 0L);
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
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(9, owner_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the fourth column of this entity's block in the cursor. A NULL there yields a
        // null key.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public CenterPhone readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is non-zero when
        // the row also holds other tables' columns. Boolean columns read any non-zero value as
        // true, e.g. 2 becomes true, and NULL as null.
        CenterPhone entity = new CenterPhone( //
            cursor.getString(offset + 0), // phone
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // primary
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // deleted
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // updatedAt
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // owner_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CenterPhone entity, int offset) {
        // Refreshes an existing object in place, using the same column-to-field mapping as the
        // constructor-based readEntity above.
        entity.setPhone(cursor.getString(offset + 0));
        entity.setPrimary(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setDeleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setOwner_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CenterPhone entity, long rowId) {
        // Writes the SQLite row id back into the entity, e.g. the first insert into an empty table
        // sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CenterPhone entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CenterPhone entity) {
        // Unlike getKey, this has no null guard, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this table.
        return true;
    }
    
    /**
     * Built lazily on first use and then shared by every call. Each caller gets its own
     * thread-bound copy.
     */
    private Query<CenterPhone> center_PhonesQuery;

    /** Internal query to resolve the "center_Phones" to-many relationship. */
    public List<CenterPhone> _queryCenter_Phones(Long owner_id) {
        // The lock makes sure only one thread builds and stores the shared query.
        synchronized (this) {
            if (center_PhonesQuery == null) {
                QueryBuilder<CenterPhone> queryBuilder = queryBuilder();
                // eq(null) only creates parameter 0 as a placeholder; each call replaces it with
                // the real owner id.
                queryBuilder.where(Properties.Owner_id.eq(null));
                center_PhonesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setParameter here cannot change
        // the parameter another thread is using.
        Query<CenterPhone> query = center_PhonesQuery.forCurrentThread();
        query.setParameter(0, owner_id);
        // Returns every row whose OWNER_ID equals owner_id. A null owner_id matches no rows,
        // because SQL = with NULL is never true.
        return query.list();
    }

}
