/*
 * Maps SectionPhone objects to rows of the SECTION_PHONE table through greenDAO's AbstractDao,
 * keyed by the local _id column. Properties fixes each field's ordinal and column name. bindValues
 * writes each field to slot ordinal plus one, and readEntity reads it back at cursor offset plus
 * ordinal, so all three must follow createTable's column order. Beyond plain CRUD, it returns a
 * Section's phones through a cached query with a parameter. It also offers deep loads that LEFT
 * JOIN SECTION to fill each phone's Section from the same row. The deep and relation methods rely
 * on the DaoSession given to the two-argument constructor.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SectionPhoneDao extends AbstractDao<SectionPhone, Long> {

    public static final String TABLENAME = "SECTION_PHONE";

    /**
     * Properties of entity SectionPhone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 are both the cursor offset and the bind slot minus one; Id is the only
         * primary-key property and maps to _id.
         */
        public final static Property Phone = new Property(0, String.class, "phone", false, "PHONE");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        /**
         * PRIMARY is an SQL keyword, which is why createTable double-quotes it and SectionPhone's
         * raw SQL wraps it in backticks.
         */
        public final static Property Primary = new Property(2, Boolean.class, "primary", false, "PRIMARY");
        /**
         * The deleted field lives in the IS_DELETED column, so SQL must use columnName, not the
         * property name.
         */
        public final static Property Deleted = new Property(3, Boolean.class, "deleted", false, "IS_DELETED");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Owner_id = new Property(9, Long.class, "owner_id", false, "OWNER_ID");
    }

    /**
     * Stays null after the one-argument constructor; attachEntity then hands entities a null
     * session, and the deep queries need it set.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use by _querySection_Phones and reused with a new parameter on each
     * call.
     */
    private Query<SectionPhone> section_PhonesQuery;

    public SectionPhoneDao(DaoConfig config) {
        super(config);
    }

    public SectionPhoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the call does nothing when the table is already
        // present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SID is UNIQUE, so a second row with the same non-null SID is rejected, while many rows
        // may leave SID NULL. PHONE and CREATED_AT are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SECTION_PHONE\" (" + //
                "\"PHONE\" TEXT NOT NULL ," + // 0: phone
                "\"LABEL\" TEXT," + // 1: label
                "\"PRIMARY\" INTEGER," + // 2: primary
                "\"IS_DELETED\" INTEGER," + // 3: deleted
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER," + // 8: updatedAt
                "\"OWNER_ID\" INTEGER);"); // 9: owner_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECTION_PHONE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SectionPhone entity) {
        // Clears earlier bindings first because a compiled statement is reused across entities;
        // any null field below is then left unbound and stored as NULL.
        stmt.clearBindings();

        // phone is bound without a null check, matching the NOT NULL column.
        stmt.bindString(1, entity.getPhone());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
 
        Boolean primary = entity.getPrimary();
        if (primary != null) {
            stmt.bindLong(3, primary ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(4, deleted ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // id fills slot 5, the _id column; when it is null, the insert gets a fresh
            // AUTOINCREMENT key.
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        // createdAt is dereferenced without a check and must be non-null, as its column requires.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(10, owner_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SectionPhone entity) {
        // Same slot layout as the DatabaseStatement variant above; the two must be changed
        // together.
        stmt.clearBindings();

        stmt.bindString(1, entity.getPhone());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
 
        Boolean primary = entity.getPrimary();
        if (primary != null) {
            stmt.bindLong(3, primary ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(4, deleted ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(10, owner_id);
        }
    }

    @Override
    protected final void attachEntity(SectionPhone entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to the entity so its getSection, delete, refresh and update
        // can work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id has ordinal 4, so the key sits at offset + 4; a NULL there yields a null key.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public SectionPhone readEntity(Cursor cursor, int offset) {
        // offset lets the same reader work on joined rows. In a deep query the phone is read from
        // offset 0 and its Section from offset 10.
        SectionPhone entity = new SectionPhone( //
            cursor.getString(offset + 0), // phone
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // primary
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // deleted
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // updatedAt
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // owner_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SectionPhone entity, int offset) {
        // Refills an existing object in place, using the same offsets and null handling as the
        // constructing readEntity.
        entity.setPhone(cursor.getString(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrimary(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setDeleted(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setOwner_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SectionPhone entity, long rowId) {
        // Copies the new rowid into the entity so it gains its key after insert; an INTEGER
        // PRIMARY KEY column holds the same value as the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SectionPhone entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SectionPhone entity) {
        // An entity without an id is treated as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "section_Phones" to-many relationship of Section. */
    public List<SectionPhone> _querySection_Phones(Long owner_id) {
        // Built once under the lock with a placeholder value. forCurrentThread then gives each
        // thread its own copy, so setParameter on one thread does not change another's query. For
        // example, passing 7 returns every phone whose OWNER_ID is 7.
        synchronized (this) {
            if (section_PhonesQuery == null) {
                QueryBuilder<SectionPhone> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Owner_id.eq(null));
                section_PhonesQuery = queryBuilder.build();
            }
        }
        Query<SectionPhone> query = section_PhonesQuery.forCurrentThread();
        query.setParameter(0, owner_id);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built on first call and cached. Phone columns come first under alias T, then all Section
        // columns under T0, so Section's columns start right after the phone's ten. LEFT JOIN
        // keeps phones with no matching Section, and the trailing space lets callers append a
        // clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSectionDao().getAllColumns());
            builder.append(" FROM SECTION_PHONE T");
            builder.append(" LEFT JOIN SECTION T0 ON T.\"OWNER_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SectionPhone loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the phone from offset 0 and the Section from offset getAllColumns().length, which
        // is 10 here, matching getSelectDeep's column order. setSection also sets owner_id from
        // the loaded Section.
        SectionPhone entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Section section = loadCurrentOther(daoSession.getSectionDao(), cursor, offset);
        entity.setSection(section);

        return entity;    
    }

    public SectionPhone loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the condition on T's primary key, bound to the key's string form.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load does not hold the identity-scope lock
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SectionPhone objects. */
    public List<SectionPhone> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor skips the loop and yields an empty list.
        int count = cursor.getCount();
        List<SectionPhone> list = new ArrayList<SectionPhone>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole loop and reserves room for count
            // entries, which is why loadCurrentDeep is called with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<SectionPhone> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed even when reading a row throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SectionPhone> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the joined SELECT, so it must begin with its own
        // keyword and refer to T for phone and T0 for Section columns, as in queryDeep("WHERE
        // T.SID = ?", "340").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
