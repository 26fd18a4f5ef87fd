/*
 * Maps AttachmentFile objects to rows through greenDAO's AbstractDao: bindValues writes fields
 * into statements, readEntity and readKey read them back from a cursor, and updateKeyAfterInsert
 * stores the new row id. All of these share the column order of Properties, in which the "_id" key
 * is the third column, so the key sits at index 2. The DAO also keeps the session and hands it to
 * every entity it attaches. It answers the to-many lookup that lists attachment rows by FILE_ID,
 * using one query built lazily and then copied for each thread.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ATTACHMENT_FILE": maps AttachmentFile entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class AttachmentFileDao extends AbstractDao<AttachmentFile, Long> {

    public static final String TABLENAME = "ATTACHMENT_FILE";

    /**
     * Properties of entity AttachmentFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals fix both the cursor column and the bind index, so reordering them means
         * changing createTable, bindValues and readEntity together.
         */
        public final static Property File_id = new Property(0, Long.class, "file_id", false, "FILE_ID");
        public final static Property Comment = new Property(1, String.class, "comment", false, "COMMENT");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Visit_id = new Property(7, Long.class, "visit_id", false, "VISIT_ID");
    }

    /**
     * Set only by the two-argument constructor and handed to each entity in attachEntity; with the
     * one-argument constructor, entities receive null.
     */
    private DaoSession daoSession;

    /**
     * Built on first use inside _queryFile_AttachmentFile and then shared by all threads; each
     * call works on a per-thread copy, never on this instance directly.
     */
    private Query<AttachmentFile> file_AttachmentFileQuery;

    public AttachmentFileDao(DaoConfig config) {
        super(config);
    }
    
    public AttachmentFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FILE_ID and VISIT_ID are plain INTEGER columns with no foreign-key constraint, so the
        // database does not check that the rows they name exist. SID is UNIQUE, so a repeated
        // non-null SID fails on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT_FILE\" (" + //
                "\"FILE_ID\" INTEGER," + // 0: file_id
                "\"COMMENT\" TEXT," + // 1: comment
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER," + // 6: updatedAt
                "\"VISIT_ID\" INTEGER);"); // 7: visit_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttachmentFile entity) {
        // Because the statement is reused, clearing stops a null field from inheriting the
        // previous entity's value; unbound parameters are written as SQL NULL.
        stmt.clearBindings();
 
        Long file_id = entity.getFile_id();
        if (file_id != null) {
            stmt.bindLong(1, file_id);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(2, comment);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // An entity that already has an id writes that exact _id; a null id leaves the column
            // NULL, and SQLite then assigns the next key.
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // true is stored as 1 and false as 0; readEntity reads any non-zero value as true.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
 
        // No null check, matching the NOT NULL column; an entity without a creation date throws a
        // NullPointerException here.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(8, visit_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AttachmentFile entity) {
        // Must bind exactly as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long file_id = entity.getFile_id();
        if (file_id != null) {
            stmt.bindLong(1, file_id);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(2, comment);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
 
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(8, visit_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column 2 because "_id" is the third column: with offset 0 it is read from
        // cursor column 2.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public AttachmentFile readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order of Properties; a column added to the table needs a
        // matching constructor parameter in the same position.
        AttachmentFile entity = new AttachmentFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // file_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comment
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // updatedAt
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // visit_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AttachmentFile entity, int offset) {
        entity.setFile_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComment(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // No null check, because CREATED_AT is NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setVisit_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AttachmentFile entity, long rowId) {
        // Copies the database-assigned row id into the entity, so later updates and deletes
        // address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AttachmentFile entity) {
        // A null entity yields a null key; hasKey below has no such guard.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AttachmentFile entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(AttachmentFile entity) {
        // The base class does its bookkeeping first; then the entity gets the session, so it can
        // reach other DAOs from code that works on the loaded object.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "attachmentFile" to-many relationship of File. */
    public List<AttachmentFile> _queryFile_AttachmentFile(Long file_id) {
        // Locking on the DAO lets only one thread build the shared query; without it, two threads
        // could each build one and overwrite the field.
        synchronized (this) {
            if (file_AttachmentFileQuery == null) {
                QueryBuilder<AttachmentFile> queryBuilder = queryBuilder();
                // The null given to eq only creates parameter 0; the real file id is set on each
                // call below.
                queryBuilder.where(Properties.File_id.eq(null));
                file_AttachmentFileQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to this thread, so setting the parameter cannot
        // change the value another thread is using with the same query.
        Query<AttachmentFile> query = file_AttachmentFileQuery.forCurrentThread();
        query.setParameter(0, file_id);
        // No ordering is set, so for file_id 7 this returns every row whose FILE_ID is 7 in the
        // database's own order, or an empty list if there are none.
        return query.list();
    }

}
