/*
 * Maps PostingLocation objects to the POSTING_LOCATION SQLite table for greenDAO. The ordinals in
 * Properties fix each column's position. bindValues writes fields to 1-based statement slots
 * (ordinal + 1), and readEntity reads cursor columns at offset + ordinal. The local "_id" is the
 * key, and updateKeyAfterInsert copies the new row id back into the entity after an insert.
 * createTable and dropTable build and remove the schema.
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

public class PostingLocationDao extends AbstractDao<PostingLocation, Long> {

    /**
     * Must match PostingLocation.getTableName, which the raw insert and update SQL use.
     */
    public static final String TABLENAME = "POSTING_LOCATION";

    public PostingLocationDao(DaoConfig config) {
        super(config);
    }

    public PostingLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * SID is UNIQUE, so two rows cannot share a server id. CREATED_AT is NOT NULL, which is why
     * bindValues and readEntity skip the null check for it.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POSTING_LOCATION\" (" +
                "\"TITLE\" TEXT," + // 0: title
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"VALID\" INTEGER," + // 2: valid
                "\"SID\" INTEGER UNIQUE ," + // 3: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 4: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 5: updatedAt
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POSTING_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PostingLocation entity) {
        // Clearing first matters because the statement may be reused: any null field below is left
        // unbound and is stored as NULL, not as the previous entity's value.
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the slot unbound, so SQLite's AUTOINCREMENT picks the key.
            stmt.bindLong(2, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0 in the INTEGER column.
            stmt.bindLong(3, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(4, SID);
        }
        // createdAt has no null guard, so it must be set before insert or update.
        stmt.bindLong(5, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PostingLocation entity) {
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(3, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(4, SID);
        }
        stmt.bindLong(5, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 1 relative to offset, matching Properties.Id's ordinal.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    @Override
    public PostingLocation readEntity(Cursor cursor, int offset) {
        // Argument order follows the constructor, which matches the column ordinals 0 to 5. Any
        // nonzero VALID reads as true, and CREATED_AT is read without a null check because of its
        // NOT NULL column.
        PostingLocation entity = new PostingLocation(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // valid
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // SID
                new Date(cursor.getLong(offset + 4)), // createdAt
                cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PostingLocation entity, int offset) {
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValid(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 4)));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(PostingLocation entity, long rowId) {
        // Copies the SQLite row id into the entity, so later updates and deletes through the DAO
        // find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostingLocation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PostingLocation entity) {
        // An entity counts as stored once it has a local id; a SID alone does not count.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property holds its ordinal, Java type, field name, primary-key flag and column name.
     * PostingLocation uses the field names as JSON keys and the column names in its raw SQL.
     */
    public static class Properties {
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(2, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(3, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(4, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(5, Date.class, "updatedAt", false, "UPDATED_AT");
    }

}
