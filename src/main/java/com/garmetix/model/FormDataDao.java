/*
 * Maps FormData entities to rows of the FORM_DATA table for greenDAO, in the same way as FileDao
 * but with the columns FORM, DATA and SENT. Property ordinals fix the column order in CREATE
 * TABLE, the cursor offsets and the bind indices (ordinal plus one), so all of them must change
 * together. It also serves the to-many relation from FormStructure: _queryFormStructure_Data
 * returns the rows whose FORM column equals a given key, using a query that is built once and then
 * copied for each thread.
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
 * DAO for table "FORM_DATA": maps FormData entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class FormDataDao extends AbstractDao<FormData, Long> {

    /**
     * Name of the table that this DAO reads and writes.
     */
    public static final String TABLENAME = "FORM_DATA";

    /**
     * Properties of entity FormData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Holds the key of the owning form, and is the column that the relation query filters on.
         */
        public final static Property Form = new Property(0, Long.class, "form", false, "FORM");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        public final static Property Sent = new Property(2, Boolean.class, "sent", false, "SENT");
        /**
         * The only primary-key property; its column is "_id".
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stored so that attachEntity can pass it to each FormData; it stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and then reused; access is guarded by synchronizing on this DAO.
     */
    private Query<FormData> formStructure_DataQuery;

    public FormDataDao(DaoConfig config) {
        super(config);
    }
    
    public FormDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FORM_DATA\" (" + //
                "\"FORM\" INTEGER," + // 0: form
                "\"DATA\" TEXT," + // 1: data
                "\"SENT\" INTEGER," + // 2: sent
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FormData entity) {
        // Bindings are cleared so that a field skipped as null does not keep a value from an
        // earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long form = entity.getForm();
        if (form != null) {
            stmt.bindLong(1, form);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
 
        Boolean sent = entity.getSent();
        if (sent != null) {
            // Booleans such as sent and valid are stored as 1 or 0.
            stmt.bindLong(3, sent ? 1L: 0L);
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
 
        // Bound without a null check because the column is NOT NULL; an entity must have a
        // createdAt before it is written.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FormData entity) {
        // Same binding as the DatabaseStatement overload above, for the Android SQLiteStatement
        // type; keep the two in step.
        stmt.clearBindings();
 
        Long form = entity.getForm();
        if (form != null) {
            stmt.bindLong(1, form);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
 
        Boolean sent = entity.getSent();
        if (sent != null) {
            stmt.bindLong(3, sent ? 1L: 0L);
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
        // Offset plus 3 is the "_id" column, matching the Id property's ordinal.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    @Override
    public FormData readEntity(Cursor cursor, int offset) {
        // Arguments follow the FormData constructor's parameter order, which matches the column
        // ordinals 0 to 7.
        FormData entity = new FormData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // form
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // data
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // sent
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FormData entity, int offset) {
        // Overwrites every field of an existing entity, so a null column clears the field it maps
        // to.
        entity.setForm(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSent(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FormData entity, long rowId) {
        // Writes the new row id back into the entity after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FormData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FormData entity) {
        // An entity with a null id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(FormData entity) {
        // Gives the entity its session so that its own DAO calls work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "data" to-many relationship of FormStructure. */
    public List<FormData> _queryFormStructure_Data(Long form) {
        // Building happens under the lock so that only one thread builds the query; once built, it
        // is reused.
        synchronized (this) {
            if (formStructure_DataQuery == null) {
                QueryBuilder<FormData> queryBuilder = queryBuilder();
                // null is only a placeholder for parameter 0, which is set on each call below.
                queryBuilder.where(Properties.Form.eq(null));
                formStructure_DataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting its parameter does
        // not affect other threads.
        Query<FormData> query = formStructure_DataQuery.forCurrentThread();
        // In SQL, FORM = NULL is never true, so passing a null form returns an empty list.
        query.setParameter(0, form);
        return query.list();
    }

}
