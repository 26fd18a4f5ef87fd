/*
 * Maps Notification objects to rows of the NOTIFICATION table for greenDAO. The Properties list
 * fixes one order for the ten columns. Its indexes give the column order in createTable, the
 * 1-based bind positions (index plus one) in bindValues and the cursor offsets in readKey and
 * readEntity, so all four must change together. Null fields are left unbound or read back as null,
 * booleans are stored as 1 or 0, and dates as milliseconds. After an insert the SQLite row id
 * becomes the entity's id, and attachEntity hands the session to the entity so its own delete,
 * refresh and update work.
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
 * DAO for table "NOTIFICATION": maps Notification entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class NotificationDao extends AbstractDao<Notification, Long> {

    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the position used throughout this class, the third is the field
         * name, which Notification also uses as its JSON key, and the last is the column name.
         */
        public final static Property Subject = new Property(0, String.class, "subject", false, "SUBJECT");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property Record_id = new Property(2, Long.class, "record_id", false, "RECORD_ID");
        public final static Property Record_type = new Property(3, String.class, "record_type", false, "RECORD_TYPE");
        public final static Property IsRead = new Property(4, Boolean.class, "isRead", false, "IS_READ");
        /**
         * The only property flagged as primary key; its column is _id, not ID.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Kept only to pass to entities in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public NotificationDao(DaoConfig config) {
        super(config);
    }
    
    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists is a no-op rather than an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SID is UNIQUE, so two notifications with the same server key cannot both be stored.
        // CREATED_AT is NOT NULL, which bindValues and readEntity rely on. AUTOINCREMENT keeps
        // SQLite from reusing the _id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" + //
                "\"SUBJECT\" TEXT," + // 0: subject
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"RECORD_ID\" INTEGER," + // 2: record_id
                "\"RECORD_TYPE\" TEXT," + // 3: record_type
                "\"IS_READ\" INTEGER," + // 4: isRead
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping deletes every stored notification; createTable must run again before the DAO is
        // used.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notification entity) {
        // The statement is reused across entities, and a null field is simply not bound, so only
        // this clear makes it NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(1, subject);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        Long record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindLong(3, record_id);
        }
 
        String record_type = entity.getRecord_type();
        if (record_type != null) {
            stmt.bindString(4, record_type);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // Booleans become 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(5, isRead ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns a new key on insert.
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
 
        // createdAt must be non-null: getTime is called without a check, in line with the NOT NULL
        // column.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notification entity) {
        // Same bindings as the overload above, but for the Android statement type; a change to one
        // must be made to both.
        stmt.clearBindings();
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(1, subject);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        Long record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindLong(3, record_id);
        }
 
        String record_type = entity.getRecord_type();
        if (record_type != null) {
            stmt.bindString(4, record_type);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(5, isRead ? 1L: 0L);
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
        // The key sits at offset 5 because _id is the sixth column in Properties order.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // Offsets follow the Properties indexes, and offset shifts them when these columns do not
        // start at cursor position 0. createdAt is read without a null check because its column is
        // NOT NULL.
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // subject
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // record_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // record_type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isRead
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // valid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting a field to null where
        // its column is NULL, so unsaved in-memory values are lost.
        entity.setSubject(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecord_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRecord_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsRead(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Notification entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value, so copying it keeps
        // the entity and its row in step after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Notification entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Notification entity) {
        // Unlike getKey, this reads the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that rows of this table may be updated in place.
        return true;
    }

    @Override
    protected final void attachEntity(Notification entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the session is passed in so the entity's own
        // delete, refresh and update calls have a DAO.
        entity.__setDaoSession(daoSession);
    }

}
