/*
 * Maps DeviceInfo objects to and from the DEVICE_INFO table through greenDAO's AbstractDao with a
 * Long key. The ordinals in Properties fix one column order that createTable, both bindValues
 * methods (ordinal plus one as the binding position) and the readEntity cursor offsets all repeat
 * by hand, so adding or moving a column means changing every one of them together. The primary key
 * _id sits at ordinal 8 rather than first, which is why readKey reads offset + 8. After an insert
 * the generated row id is copied back into the entity, after which hasKey reports it as stored.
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
 * DAO for table "DEVICE_INFO".
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property lists ordinal, Java type, property name, primary-key flag and column name.
         * The property name is also the JSON key DeviceInfo.getJSON writes, so renaming one
         * changes the JSON sent out.
         */
        public final static Property Device_id = new Property(0, String.class, "device_id", false, "DEVICE_ID");
        public final static Property Os_device_id = new Property(1, String.class, "os_device_id", false, "OS_DEVICE_ID");
        public final static Property Os_type = new Property(2, String.class, "os_type", false, "OS_TYPE");
        public final static Property Os_version = new Property(3, String.class, "os_version", false, "OS_VERSION");
        public final static Property Device_brand = new Property(4, String.class, "device_brand", false, "DEVICE_BRAND");
        public final static Property Device_model = new Property(5, String.class, "device_model", false, "DEVICE_MODEL");
        public final static Property App_version = new Property(6, String.class, "app_version", false, "APP_VERSION");
        public final static Property Last_updated = new Property(7, java.util.Date.class, "last_updated", false, "LAST_UPDATED");
        /**
         * The only primary key; its column is named _id, and its ordinal 8 drives readKey's offset
         * + 8 and binding position 9.
         */
        public final static Property Id = new Property(8, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(9, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(10, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(11, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(12, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Dates and the Boolean are stored as INTEGER (epoch milliseconds, and 0 or 1).
        // AUTOINCREMENT on _id keeps SQLite from reusing ids of deleted rows, SID is UNIQUE while
        // SQLite still allows several NULLs in it, and CREATED_AT is the only column declared NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"DEVICE_ID\" TEXT," + // 0: device_id
                "\"OS_DEVICE_ID\" TEXT," + // 1: os_device_id
                "\"OS_TYPE\" TEXT," + // 2: os_type
                "\"OS_VERSION\" TEXT," + // 3: os_version
                "\"DEVICE_BRAND\" TEXT," + // 4: device_brand
                "\"DEVICE_MODEL\" TEXT," + // 5: device_model
                "\"APP_VERSION\" TEXT," + // 6: app_version
                "\"LAST_UPDATED\" INTEGER," + // 7: last_updated
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 8: id
                "\"VALID\" INTEGER," + // 9: valid
                "\"SID\" INTEGER UNIQUE ," + // 10: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 11: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 12: updatedAt
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // greenDAO reuses statements across entities, so clearing first is what turns every
        // skipped null field into NULL; without it a null field would keep the value bound for the
        // previous entity.
        stmt.clearBindings();

        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(1, device_id);
        }

        String os_device_id = entity.getOs_device_id();
        if (os_device_id != null) {
            stmt.bindString(2, os_device_id);
        }

        String os_type = entity.getOs_type();
        if (os_type != null) {
            stmt.bindString(3, os_type);
        }

        String os_version = entity.getOs_version();
        if (os_version != null) {
            stmt.bindString(4, os_version);
        }

        String device_brand = entity.getDevice_brand();
        if (device_brand != null) {
            stmt.bindString(5, device_brand);
        }

        String device_model = entity.getDevice_model();
        if (device_model != null) {
            stmt.bindString(6, device_model);
        }

        String app_version = entity.getApp_version();
        if (app_version != null) {
            stmt.bindString(7, app_version);
        }

        java.util.Date last_updated = entity.getLast_updated();
        if (last_updated != null) {
            stmt.bindLong(8, last_updated.getTime());
        }

        Long id = entity.getId();
        if (id != null) {
            // Left unbound while id is null, so the insert binds NULL to _id and SQLite assigns
            // the next row id.
            stmt.bindLong(9, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // TRUE is stored as 1 and FALSE as 0, matching the getShort(...) != 0 read in
            // readEntity.
            stmt.bindLong(10, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
        // Bound without a null check to satisfy the NOT NULL column, so an entity whose createdAt
        // is null makes this method throw before the statement runs.
        stmt.bindLong(12, entity.getCreatedAt().getTime());

        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android SQLiteStatement
        // path; the two must be kept identical.
        stmt.clearBindings();

        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(1, device_id);
        }

        String os_device_id = entity.getOs_device_id();
        if (os_device_id != null) {
            stmt.bindString(2, os_device_id);
        }

        String os_type = entity.getOs_type();
        if (os_type != null) {
            stmt.bindString(3, os_type);
        }

        String os_version = entity.getOs_version();
        if (os_version != null) {
            stmt.bindString(4, os_version);
        }

        String device_brand = entity.getDevice_brand();
        if (device_brand != null) {
            stmt.bindString(5, device_brand);
        }

        String device_model = entity.getDevice_model();
        if (device_model != null) {
            stmt.bindString(6, device_model);
        }

        String app_version = entity.getApp_version();
        if (app_version != null) {
            stmt.bindString(7, app_version);
        }

        java.util.Date last_updated = entity.getLast_updated();
        if (last_updated != null) {
            stmt.bindLong(8, last_updated.getTime());
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(9, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
        stmt.bindLong(12, entity.getCreatedAt().getTime());

        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key at ordinal 8
        // is at offset + 8; a NULL _id yields null.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's ordinal order. With column offset + 9 holding 1,
        // valid becomes true, 0 gives false and NULL gives null. createdAt is read without an
        // isNull check because its column is NOT NULL.
        DeviceInfo entity = new DeviceInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // device_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // os_device_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // os_type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // os_version
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // device_brand
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // device_model
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // app_version
                cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // last_updated
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // id
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // valid
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // SID
                new java.util.Date(cursor.getLong(offset + 11)), // createdAt
                cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // updatedAt
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructing readEntity, so a NULL column clears the matching field.
        entity.setDevice_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOs_device_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOs_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOs_version(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevice_brand(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevice_model(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setApp_version(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLast_updated(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setValid(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 11)));
        entity.setUpdatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the
        // row id returned by the insert is the entity's key; storing it lets later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DeviceInfo entity) {
        // A null entity yields null rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DeviceInfo entity) {
        // True once the entity holds an id, which updateKeyAfterInsert sets after the first
        // insert; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run UPDATE statements for this entity, matching rows by _id.
        return true;
    }

}
