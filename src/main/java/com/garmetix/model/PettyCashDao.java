/*
 * Stores PettyCash funds in PETTY_CASH for greenDAO. The Properties ordinals set the column order
 * in createTable, the bind index (ordinal + 1) in both bindValues overloads and the cursor offset
 * in readKey and readEntity. The key is at ordinal 4. Every column except _id and SID is NOT NULL
 * and is bound without checks, so name, both credit amounts, the three flags and both timestamps
 * must be set before a write. The DAO keeps the DaoSession and gives it to each entity in
 * attachEntity.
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
 * DAO for table "PETTY_CASH" (entity {@link PettyCash}):
 * petty cash funds with their credit limit and current credit.
 */
public class PettyCashDao extends AbstractDao<PettyCash, Long> {

    public static final String TABLENAME = "PETTY_CASH";

    /**
     * Properties of entity PettyCash.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property MaxCredit = new Property(1, Double.class, "maxCredit", false, "MAX_CREDIT");
        public final static Property CurrentCredit = new Property(2, Double.class, "currentCredit", false, "CURRENT_CREDIT");
        public final static Property Open = new Property(3, Boolean.class, "open", false, "OPEN");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property ProjectRequire = new Property(7, Boolean.class, "projectRequire", false, "PROJECT_REQUIRE");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes null on.
     */
    private DaoSession daoSession;

    public PettyCashDao(DaoConfig config) {
        super(config);
    }
    
    public PettyCashDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The credit amounts are REAL columns, stored as doubles with no fixed precision.
        db.execSQL("CREATE TABLE " + constraint + "\"PETTY_CASH\" (" + //
                "\"NAME\" TEXT NOT NULL ," + // 0: name
                "\"MAX_CREDIT\" REAL NOT NULL ," + // 1: maxCredit
                "\"CURRENT_CREDIT\" REAL NOT NULL ," + // 2: currentCredit
                "\"OPEN\" INTEGER NOT NULL ," + // 3: open
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER NOT NULL ," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"PROJECT_REQUIRE\" INTEGER NOT NULL ," + // 7: projectRequire
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL );"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PETTY_CASH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PettyCash entity) {
        // greenDAO reuses statements, so bindings from the previous entity are cleared first.
        // Skipped indexes then bind as NULL.
        stmt.clearBindings();
 
        // name is bound without a null check; a null name makes bindString throw before the NOT
        // NULL constraint is reached.
        stmt.bindString(1, entity.getName());
 
        // Both credit values are bound directly, so they must hold numbers before the entity is
        // written.
        stmt.bindDouble(2, entity.getMaxCredit());
 
        stmt.bindDouble(3, entity.getCurrentCredit());
 
        // The open, valid and projectRequire flags are stored as 1 or 0.
        stmt.bindLong(4, entity.getOpen() ? 1L: 0L);
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns the AUTOINCREMENT key.
            stmt.bindLong(5, id);
        }
 
        stmt.bindLong(6, entity.getValid() ? 1L: 0L);
 
        Long SID = entity.getSID();
        if (SID != null) {
            // SID is UNIQUE: a repeated non-null SID fails the write, while NULL SIDs may repeat.
            stmt.bindLong(7, SID);
        }
 
        stmt.bindLong(8, entity.getProjectRequire() ? 1L: 0L);
 
        // Timestamps are stored as epoch milliseconds and dereferenced directly, so a null date
        // throws NullPointerException.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        stmt.bindLong(10, entity.getUpdatedAt().getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PettyCash entity) {
        // Same mapping for a raw Android statement; both overloads must stay identical.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getName());
 
        stmt.bindDouble(2, entity.getMaxCredit());
 
        stmt.bindDouble(3, entity.getCurrentCredit());
 
        stmt.bindLong(4, entity.getOpen() ? 1L: 0L);
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        stmt.bindLong(6, entity.getValid() ? 1L: 0L);
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        stmt.bindLong(8, entity.getProjectRequire() ? 1L: 0L);
 
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        stmt.bindLong(10, entity.getUpdatedAt().getTime());
    }

    @Override
    protected final void attachEntity(PettyCash entity) {
        // The base class registers the entity first; then the entity is given this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is ordinal 4, so it is read at offset + 4.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public PettyCash readEntity(Cursor cursor, int offset) {
        // Only id and SID are nullable here, and all other columns are read directly. Flags decode
        // as nonzero means true, so a stored 1 in OPEN gives open = true.
        PettyCash entity = new PettyCash( //
            cursor.getString(offset + 0), // name
            cursor.getDouble(offset + 1), // maxCredit
            cursor.getDouble(offset + 2), // currentCredit
            cursor.getShort(offset + 3) != 0, // open
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            cursor.getShort(offset + 7) != 0, // projectRequire
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PettyCash entity, int offset) {
        // Refreshes an existing instance in place, using the same layout as the constructor path.
        entity.setName(cursor.getString(offset + 0));
        entity.setMaxCredit(cursor.getDouble(offset + 1));
        entity.setCurrentCredit(cursor.getDouble(offset + 2));
        entity.setOpen(cursor.getShort(offset + 3) != 0);
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setProjectRequire(cursor.getShort(offset + 7) != 0);
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PettyCash entity, long rowId) {
        // Stores the SQLite row id as the local id right after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PettyCash entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PettyCash entity) {
        // An entity without a local id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
