/*
 * Maps ProductCat2 entities to the PRODUCT_CAT2 table for greenDAO. Properties gives each field a
 * column index and names, createTable and dropTable manage the schema, bindValues writes an entity
 * into a statement, and readKey and the readEntity methods read cursor columns back. The order 0
 * to 6 (name, colorCode, _id, valid, SID, createdAt, updatedAt) is shared by Properties, the
 * CREATE TABLE column list, the bind positions (index plus one) and the cursor offsets, so a
 * change must be made in all of them. Attaching an entity passes this DAO's DaoSession to it for
 * lazy relations.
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
 * DAO for table "PRODUCT_CAT2": the second-level product categorys.
 */
public class ProductCat2Dao extends AbstractDao<ProductCat2, Long> {

    /**
     * Also returned by ProductCat2.getTableName and used in its raw SQL.
     */
    public static final String TABLENAME = "PRODUCT_CAT2";

    /**
     * Properties of entity ProductCat2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * First argument is the column index; name is the JSON key setJSON reads, and the last
         * argument is the SQL column.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property ColorCode = new Property(1, String.class, "colorCode", false, "COLOR_CODE");
        /**
         * The only property flagged as primary key; it maps to _id.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null when built with the config-only constructor; attached entities then get a null session
     * and getProductSpecs throws.
     */
    private DaoSession daoSession;

    public ProductCat2Dao(DaoConfig config) {
        super(config);
    }

    public ProductCat2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SID is UNIQUE, so no two rows share a non-null server key. CREATED_AT is NOT NULL, which
        // bindValues and readEntity rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_CAT2\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"COLOR_CODE\" TEXT," + // 1: colorCode
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_CAT2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductCat2 entity) {
        // Clears bindings from a prior entity so a null field binds as SQL NULL rather than a
        // leftover value.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String colorCode = entity.getColorCode();
        if (colorCode != null) {
            stmt.bindString(2, colorCode);
        }

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound (NULL), letting AUTOINCREMENT choose the key on insert.
            stmt.bindLong(3, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0.
            stmt.bindLong(4, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // Not null-checked: an entity without createdAt throws NullPointerException here.
        stmt.bindLong(6, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductCat2 entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; keep the
        // two in step.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String colorCode = entity.getColorCode();
        if (colorCode != null) {
            stmt.bindString(2, colorCode);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(4, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        stmt.bindLong(6, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(ProductCat2 entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to resolve its product specs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset plus 2 is the _id column in Properties order.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public ProductCat2 readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 6 follow the constructor's argument order. The offset lets the entity sit
        // inside a wider joined row. Any nonzero VALID reads back as true.
        ProductCat2 entity = new ProductCat2(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // colorCode
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductCat2 entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor form.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setColorCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProductCat2 entity, long rowId) {
        // Copies the SQLite row id into the entity so getKey and hasKey see it afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductCat2 entity) {
        // Null-safe, unlike hasKey, which needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductCat2 entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
