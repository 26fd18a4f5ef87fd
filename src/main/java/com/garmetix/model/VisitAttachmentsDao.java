/*
 * Maps VisitAttachments objects to and from rows of a ten-column SQLite table through greenDAO's
 * AbstractDao, which calls these hooks. On insert or update the base class hands a statement to
 * bindValues. On load it hands a cursor row to readEntity, and readKey pulls only the _id. The
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the cursor
 * offsets all describe one layout and must change together. Inserted entities get their new row id
 * written back, and attached entities receive the DaoSession.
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
 * DAO for table "VISIT_ATTACHMENTS": maps VisitAttachments entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class VisitAttachmentsDao extends AbstractDao<VisitAttachments, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VISIT_ATTACHMENTS";

    /**
     * Properties of entity VisitAttachments.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: it equals the cursor offset read
         * in readEntity and is one less than the bind index in bindValues, so Path at ordinal 4 is
         * bound at index 5 and read at offset + 4.
         */
        public final static Property Visit_aid = new Property(0, Long.class, "visit_aid", false, "VISIT_AID");
        public final static Property Attachment_aid = new Property(1, Long.class, "attachment_aid", false, "ATTACHMENT_AID");
        public final static Property Visit_id = new Property(2, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Attachment_id = new Property(3, Long.class, "attachment_id", false, "ATTACHMENT_ID");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        /**
         * The only property flagged as primary key (fourth argument true); it maps to SQLite's
         * "_id" column, not to "ID".
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;

    public VisitAttachmentsDao(DaoConfig config) {
        super(config);
    }
    
    public VisitAttachmentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when left NULL and does
        // not reuse ids of deleted rows. SID is UNIQUE, so a second row with the same non-null SID
        // fails to insert, while several NULL SIDs are allowed. CREATED_AT is the only NOT NULL
        // column.
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT_ATTACHMENTS\" (" + //
                "\"VISIT_AID\" INTEGER," + // 0: visit_aid
                "\"ATTACHMENT_AID\" INTEGER," + // 1: attachment_aid
                "\"VISIT_ID\" INTEGER," + // 2: visit_id
                "\"ATTACHMENT_ID\" INTEGER," + // 3: attachment_id
                "\"PATH\" TEXT," + // 4: path
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT_ATTACHMENTS\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement in column order. Bind indexes are 1-based, so property
     * ordinal n goes to index n + 1. Null fields are not bound and therefore end up NULL in the
     * row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitAttachments entity) {
        // The statement is reused across entities, so clearing first makes every skipped null
        // field NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long visit_aid = entity.getVisit_aid();
        if (visit_aid != null) {
            stmt.bindLong(1, visit_aid);
        }
 
        Long attachment_aid = entity.getAttachment_aid();
        if (attachment_aid != null) {
            stmt.bindLong(2, attachment_aid);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(3, visit_id);
        }
 
        Long attachment_id = entity.getAttachment_id();
        if (attachment_id != null) {
            stmt.bindLong(4, attachment_id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        // A null id leaves _id unbound, letting SQLite pick the key on insert; a non-null id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as integers: true becomes 1, false 0.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
 
        // Bound without a null check to match the NOT NULL column, so a null createdAt throws
        // NullPointerException here. Dates are stored as epoch milliseconds from getTime.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both must
     * keep identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitAttachments entity) {
        stmt.clearBindings();
 
        Long visit_aid = entity.getVisit_aid();
        if (visit_aid != null) {
            stmt.bindLong(1, visit_aid);
        }
 
        Long attachment_aid = entity.getAttachment_aid();
        if (attachment_aid != null) {
            stmt.bindLong(2, attachment_aid);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(3, visit_id);
        }
 
        Long attachment_id = entity.getAttachment_id();
        if (attachment_id != null) {
            stmt.bindLong(4, attachment_id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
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

    /**
     * Reads only the key column at offset + 5, so the base class can get the key without building
     * an entity; a NULL _id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /**
     * Builds a new entity from the ten columns starting at offset, so the row's columns may follow
     * other columns in a joined cursor. Each nullable column is checked with isNull first, because
     * getLong on a NULL column would not give null.
     */
    @Override
    public VisitAttachments readEntity(Cursor cursor, int offset) {
        // valid is read with getShort, so any non-zero stored value becomes true. createdAt has no
        // isNull check and relies on the NOT NULL column.
        VisitAttachments entity = new VisitAttachments( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // visit_aid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // attachment_aid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visit_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // attachment_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // valid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the same column layout, setting null where
     * a column is NULL, so no stale value from the entity survives.
     */
    @Override
    public void readEntity(Cursor cursor, VisitAttachments entity, int offset) {
        entity.setVisit_aid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAttachment_aid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVisit_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAttachment_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /**
     * Writes the SQLite row id back as the entity's id. Because _id is declared INTEGER PRIMARY
     * KEY it is the rowid, so the value equals the stored key.
     */
    @Override
    protected final Long updateKeyAfterInsert(VisitAttachments entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe: a null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(VisitAttachments entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so it must not be null. It returns true
     * only when the entity already has an _id.
     */
    @Override
    public boolean hasKey(VisitAttachments entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class write the key and column values back into existing
     * instances, as updateKeyAfterInsert and the three-argument readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Runs the base attach first, then gives the entity the session stored by the two-argument
     * constructor.
     */
    @Override
    protected final void attachEntity(VisitAttachments entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
