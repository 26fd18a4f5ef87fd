/*
 * Maps File entities to rows of the FILE table for greenDAO and back again. Properties gives each
 * field an ordinal that fixes its column position: the CREATE TABLE order, the cursor offsets in
 * readKey and readEntity, and the bind index (ordinal plus one) in the two bindValues overloads
 * must all agree. greenDAO calls bindValues on insert and update, updateKeyAfterInsert after an
 * insert, and attachEntity when an entity enters its identity scope, which gives the entity its
 * session.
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
 * DAO for table "FILE": maps File entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class FileDao extends AbstractDao<File, Long> {

    /**
     * Name of the table that this DAO reads and writes.
     */
    public static final String TABLENAME = "FILE";

    /**
     * Properties of entity File.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, property name, whether it is the primary
         * key, and its column name; File builds its JSON keys from the property name and its raw
         * SQL from the column name.
         */
        public final static Property FileName = new Property(0, String.class, "fileName", false, "FILE_NAME");
        public final static Property Extention = new Property(1, String.class, "extention", false, "EXTENTION");
        public final static Property OrginalFileName = new Property(2, String.class, "orginalFileName", false, "ORGINAL_FILE_NAME");
        public final static Property MineType = new Property(3, String.class, "mineType", false, "MINE_TYPE");
        public final static Property FileSize = new Property(4, Double.class, "fileSize", false, "FILE_SIZE");
        /**
         * The only primary-key property; its column is "_id" and not "ID".
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stored so that attachEntity can pass it to each File; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public FileDao(DaoConfig config) {
        super(config);
    }
    
    public FileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE\" (" + //
                "\"FILE_NAME\" TEXT," + // 0: fileName
                "\"EXTENTION\" TEXT," + // 1: extention
                "\"ORGINAL_FILE_NAME\" TEXT," + // 2: orginalFileName
                "\"MINE_TYPE\" TEXT," + // 3: mineType
                "\"FILE_SIZE\" REAL," + // 4: fileSize
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, File entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below
        // and must not keep a value from the previous entity.
        stmt.clearBindings();
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(1, fileName);
        }
 
        String extention = entity.getExtention();
        if (extention != null) {
            stmt.bindString(2, extention);
        }
 
        String orginalFileName = entity.getOrginalFileName();
        if (orginalFileName != null) {
            stmt.bindString(3, orginalFileName);
        }
 
        String mineType = entity.getMineType();
        if (mineType != null) {
            stmt.bindString(4, mineType);
        }
 
        Double fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindDouble(5, fileSize);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // The id is bound when present, so an entity that already has a key is written under
            // that key.
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0 and read back with getShort(...) != 0.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
 
        // Bound without a null check, which matches the NOT NULL column; an entity with no
        // createdAt cannot be bound.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, File entity) {
        // Same binding as the DatabaseStatement overload above, for the Android SQLiteStatement
        // type; a change to one must be made to the other.
        stmt.clearBindings();
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(1, fileName);
        }
 
        String extention = entity.getExtention();
        if (extention != null) {
            stmt.bindString(2, extention);
        }
 
        String orginalFileName = entity.getOrginalFileName();
        if (orginalFileName != null) {
            stmt.bindString(3, orginalFileName);
        }
 
        String mineType = entity.getMineType();
        if (mineType != null) {
            stmt.bindString(4, mineType);
        }
 
        Double fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindDouble(5, fileSize);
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
        // Offset plus 5 is the "_id" column, matching the Id property's ordinal.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    @Override
    public File readEntity(Cursor cursor, int offset) {
        // Arguments follow the File constructor's parameter order, which matches the column
        // ordinals 0 to 9.
        File entity = new File( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // extention
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orginalFileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mineType
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // fileSize
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // valid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, File entity, int offset) {
        // Overwrites every field of an existing entity, so a column that is null in the cursor
        // clears the field it maps to.
        entity.setFileName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExtention(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrginalFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMineType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSize(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(File entity, long rowId) {
        // Writes the new row id back into the entity so that later updates and relation queries
        // use it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(File entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(File entity) {
        // An entity with a null id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(File entity) {
        // Passing the session on is what allows File.getAttachmentFile, delete, refresh and update
        // to work on this entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
