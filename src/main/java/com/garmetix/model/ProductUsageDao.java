/*
 * Maps ProductUsage entities to and from the PRODUCT_USAGE SQLite table for the greenDAO base
 * class, which calls these overrides when it inserts, updates, loads and refreshes rows. Writing
 * goes through bindValues, which turns entity fields into 1-based statement parameters. Reading
 * goes through readKey and readEntity, which take the same columns back by 0-based cursor
 * position. Both directions share one column order with createTable and Properties (name, label,
 * description, _id, valid, SID, CREATED_AT, UPDATED_AT), so a column change must be made in all of
 * them together. The session given at construction is stored and handed to each entity the base
 * class attaches.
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
 * DAO for table "PRODUCT_USAGE" (entity {@link ProductUsage}):
 * product usages that marketing messages and product specs can refer to.
 */
public class ProductUsageDao extends AbstractDao<ProductUsage, Long> {

    /**
     * Same literal as the one written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "PRODUCT_USAGE";

    /**
     * Properties of entity ProductUsage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which equals its column position in
         * the table and its cursor offset in readEntity. Id, at ordinal 3, is the only one flagged
         * as primary key and maps to the "_id" column.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;

    public ProductUsageDao(DaoConfig config) {
        super(config);
    }
    
    public ProductUsageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when the insert leaves it
        // unbound. SID is UNIQUE, so a second row with the same non-null SID fails to insert.
        // CREATED_AT is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_USAGE\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"LABEL\" TEXT," + // 1: label
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_USAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductUsage entity) {
        // The statement may be reused and null fields below are skipped, so clearing first makes a
        // skipped parameter SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        // A null id leaves parameter 4 as NULL, so AUTOINCREMENT picks the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as an integer: true as 1, false as 0, and null stays NULL.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
 
        // Bound with no null check, matching the NOT NULL column, so a null createdAt throws
        // NullPointerException here. Dates are stored as epoch milliseconds from getTime.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductUsage entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement.
        // Both overloads must keep identical parameter numbers.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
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
    protected final void attachEntity(ProductUsage entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, then gives the entity the session
        // stored at construction.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is _id, at position 3 past offset. The offset lets the row start later in a
        // wider cursor; for example, offset 8 reads the key from column 11.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    @Override
    public ProductUsage readEntity(Cursor cursor, int offset) {
        // Builds the entity from the constructor in column order. createdAt is read with no isNull
        // check and relies on the NOT NULL column. valid is read as a short compared to 0, so any
        // nonzero value, such as 2, becomes true.
        ProductUsage entity = new ProductUsage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductUsage entity, int offset) {
        // Refills an existing instance in place, using the same positions as the constructor path
        // above.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProductUsage entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so that it carries its key after
        // insert. Here that row id is _id, because an INTEGER PRIMARY KEY column aliases the
        // SQLite rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductUsage entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductUsage entity) {
        // True once id is set, either by loading a row or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh loaded entities in place through the
        // three-argument readEntity.
        return true;
    }
    
}
