/*
 * Reads and writes ContactToContact entities for greenDAO in an eight-column SQLite table. The
 * columns are three nullable id columns, the auto-increment primary key _id, a VALID flag, a
 * unique SID, a required CREATED_AT and an optional UPDATED_AT. The Properties ordinals, the
 * column order in createTable, the 1-based bind indices in bindValues and the cursor offsets in
 * readEntity all follow one order, so a column can only be added or moved by changing all four
 * together. greenDAO calls bindValues for inserts and updates, readEntity and readKey when
 * loading, and updateKeyAfterInsert once SQLite has assigned the row id.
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
 * DAO for table "CONTACT_TO_CONTACT".
*/
public class ContactToContactDao extends AbstractDao<ContactToContact, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable below.
     */
    public static final String TABLENAME = "CONTACT_TO_CONTACT";

    /**
     * Properties of entity ContactToContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position in a cursor row and one less than its bind index,
         * e.g. Main_contact_id has ordinal 0 and binds at index 1.
         */
        public final static Property Main_contact_id = new Property(0, Long.class, "main_contact_id", false, "MAIN_CONTACT_ID");
        public final static Property Sub_contact_id = new Property(1, Long.class, "sub_contact_id", false, "SUB_CONTACT_ID");
        public final static Property Contact_address_id = new Property(2, Long.class, "contact_address_id", false, "CONTACT_ADDRESS_ID");
        /**
         * The only primary key: the Java field id maps to the _id column, ordinal 3.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        /**
         * Dates are stored as INTEGER epoch milliseconds, converted with Date.getTime() when
         * binding and new Date(long) when reading.
         */
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public ContactToContactDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the DAO belongs to a DaoSession, which is handed on to the base class.
     */
    public ContactToContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, SID UNIQUE rejects a second
        // row with the same non-null SID, and CREATED_AT NOT NULL rejects rows without a creation
        // time.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_TO_CONTACT\" (" +
                "\"MAIN_CONTACT_ID\" INTEGER," + // 0: main_contact_id
                "\"SUB_CONTACT_ID\" INTEGER," + // 1: sub_contact_id
                "\"CONTACT_ADDRESS_ID\" INTEGER," + // 2: contact_address_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_TO_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactToContact entity) {
        // Clearing first matters because the statement is reused: any field skipped below as null
        // is then bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long main_contact_id = entity.getMain_contact_id();
        if (main_contact_id != null) {
            stmt.bindLong(1, main_contact_id);
        }
 
        Long sub_contact_id = entity.getSub_contact_id();
        if (sub_contact_id != null) {
            stmt.bindLong(2, sub_contact_id);
        }
 
        Long contact_address_id = entity.getContact_address_id();
        if (contact_address_id != null) {
            stmt.bindLong(3, contact_address_id);
        }
 
        // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0; a null valid is stored as NULL.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        // createdAt is the one field bound without a null check; a null createdAt throws
        // NullPointerException here, in line with the NOT NULL column.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactToContact entity) {
        // Same mapping as the DatabaseStatement variant above, for paths that bind the Android
        // SQLiteStatement directly; both methods must stay identical.
        stmt.clearBindings();
 
        Long main_contact_id = entity.getMain_contact_id();
        if (main_contact_id != null) {
            stmt.bindLong(1, main_contact_id);
        }
 
        Long sub_contact_id = entity.getSub_contact_id();
        if (sub_contact_id != null) {
            stmt.bindLong(2, sub_contact_id);
        }
 
        Long contact_address_id = entity.getContact_address_id();
        if (contact_address_id != null) {
            stmt.bindLong(3, contact_address_id);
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
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key is the fourth
        // column of that block, so with offset 0 it is read from column 3.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public ContactToContact readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns offset+0 to offset+7 in Properties order; each nullable
        // column is tested with isNull so SQL NULL becomes a Java null rather than 0, VALID turns
        // any non-zero value into true, and CREATED_AT is read without a null test.
        ContactToContact entity = new ContactToContact(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // main_contact_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sub_contact_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contact_address_id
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
    public void readEntity(Cursor cursor, ContactToContact entity, int offset) {
        // Refills an existing instance in place from the same columns with the same conversions,
        // as greenDAO does when refreshing a loaded entity.
        entity.setMain_contact_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSub_contact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContact_address_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactToContact entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity so later updates and deletes find
        // the row by _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactToContact entity) {
        // Tolerates a null entity, unlike hasKey, which calls getId directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactToContact entity) {
        // True once an id is set, whether by the caller or by updateKeyAfterInsert; a null entity
        // argument throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity type.
        return true;
    }
    
}
