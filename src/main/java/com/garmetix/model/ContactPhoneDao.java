/*
 * Maps ContactPhone entities to and from the CONTACT_PHONE table for greenDAO. Properties fixes
 * each field's ordinal and column, and createTable lays the columns out in that same order.
 * bindValues writes a field to placeholder ordinal plus one, and readEntity reads it at cursor
 * offset plus ordinal, so these four must change together. Booleans are stored as 1/0 integers and
 * dates as epoch milliseconds. _queryContact_Phones serves the to-many relation from an owner by
 * reusing one lazily built query whose owner id parameter is set on each call.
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
 * DAO for table "CONTACT_PHONE".
 */
public class ContactPhoneDao extends AbstractDao<ContactPhone, Long> {

    /**
     * Table name; the same literal is written out again inside the SQL of createTable and
     * dropTable.
     */
    public static final String TABLENAME = "CONTACT_PHONE";

    /**
     * Properties of entity ContactPhone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal; it must match the column's position in
         * createTable, since readEntity reads at offset plus ordinal and bindValues binds at
         * ordinal plus one.
         */
        public final static Property Phone = new Property(0, String.class, "phone", false, "PHONE");
        public final static Property Primary = new Property(1, Boolean.class, "primary", false, "PRIMARY");
        public final static Property Is_mobile = new Property(2, Boolean.class, "is_mobile", false, "IS_MOBILE");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        /**
         * Primary key column, named _id; it sits at ordinal 4, so readKey and readEntity read it
         * at offset + 4 rather than first.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        /**
         * SID is declared UNIQUE in the table, so inserting a second row with the same non-null
         * SID fails with a constraint error.
         */
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        /**
         * Stored as epoch milliseconds in a NOT NULL column.
         */
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Owner_id = new Property(9, Long.class, "owner_id", false, "OWNER_ID");
    }

    /**
     * Cached query for _queryContact_Phones, built once on first use while holding this DAO's
     * monitor.
     */
    private Query<ContactPhone> contact_PhonesQuery;

    public ContactPhoneDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the DAO belongs to a DaoSession.
     */
    public ContactPhoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the positions readEntity reads and must follow the Properties
        // ordinals; PHONE and CREATED_AT are NOT NULL and _id autoincrements.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_PHONE\" (" + //
                "\"PHONE\" TEXT NOT NULL ," + // 0: phone
                "\"PRIMARY\" INTEGER," + // 1: primary
                "\"IS_MOBILE\" INTEGER," + // 2: is_mobile
                "\"LABEL\" TEXT," + // 3: label
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER," + // 8: updatedAt
                "\"OWNER_ID\" INTEGER);"); // 9: owner_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_PHONE\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity into a prepared insert or update statement; slot n holds the column with
     * ordinal n minus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactPhone entity) {
        // A null field is simply not bound, so clearing first is what makes it store NULL instead
        // of a value left over from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        // Phone is bound without a null check, matching its NOT NULL column; the entity must carry
        // a phone before it is written.
        stmt.bindString(1, entity.getPhone());
 
        // A nullable Boolean becomes 1 or 0, for example primary true binds 1 into slot 2; null
        // leaves slot 2 unbound and stores NULL.
        Boolean primary = entity.getPrimary();
        if (primary != null) {
            stmt.bindLong(2, primary ? 1L: 0L);
        }
 
        Boolean is_mobile = entity.getIs_mobile();
        if (is_mobile != null) {
            stmt.bindLong(3, is_mobile ? 1L: 0L);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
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
        // createdAt is dereferenced without a check, so an entity with no creation date throws
        // NullPointerException here instead of being written.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(10, owner_id);
        }
    }

    /**
     * Same binding as the Database overload but for a raw Android SQLiteStatement; the two bodies
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactPhone entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getPhone());
 
        Boolean primary = entity.getPrimary();
        if (primary != null) {
            stmt.bindLong(2, primary ? 1L: 0L);
        }
 
        Boolean is_mobile = entity.getIs_mobile();
        if (is_mobile != null) {
            stmt.bindLong(3, is_mobile ? 1L: 0L);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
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
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(10, owner_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key from column offset + 4, returning null for a row with no id.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public ContactPhone readEntity(Cursor cursor, int offset) {
        // Rebuilds the entity column by column; a stored 0 or 1 comes back through getShort != 0
        // as false or true, and SQL NULL stays null for every nullable field.
        ContactPhone entity = new ContactPhone( //
            cursor.getString(offset + 0), // phone
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // primary
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // is_mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // updatedAt
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // owner_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactPhone entity, int offset) {
        // Refills an existing instance in place with the same offsets and conversions as the
        // constructing readEntity.
        entity.setPhone(cursor.getString(offset + 0));
        entity.setPrimary(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setIs_mobile(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // CREATED_AT is NOT NULL in the table, so it is read without an isNull check.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setOwner_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactPhone entity, long rowId) {
        // After an insert, copies the row id SQLite assigned into the entity so later updates and
        // deletes can find it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactPhone entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ContactPhone entity) {
        // Unlike getKey this dereferences the entity, so a null argument throws.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "contact_Phones" to-many relationship by owner id. */
    public List<ContactPhone> _queryContact_Phones(Long owner_id) {
        // Locking only the lazy build keeps two threads from both constructing the query; binding
        // and listing run outside the lock.
        synchronized (this) {
            if (contact_PhonesQuery == null) {
                QueryBuilder<ContactPhone> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real owner id is filled in by
                // setParameter on each call.
                queryBuilder.where(Properties.Owner_id.eq(null));
                contact_PhonesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread yields an instance tied to the calling thread, so setting its parameter
        // cannot disturb another thread using the shared query.
        Query<ContactPhone> query = contact_PhonesQuery.forCurrentThread();
        // Fills slot 0; for example owner id 12 lists every phone whose OWNER_ID is 12.
        query.setParameter(0, owner_id);
        return query.list();
    }

}
