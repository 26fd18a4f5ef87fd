/*
 * Maps MarketingMsgForm objects to rows of the MARKETING_MSG_FORM table for greenDAO. Properties
 * gives each field an ordinal, and that ordinal is used three ways that must stay in step: as the
 * column position in createTable, as the bind index (ordinal plus one) in bindValues, and as the
 * cursor offset in readKey and readEntity. Dates are stored as epoch milliseconds and booleans as
 * 1 or 0. The session passed to the two-argument constructor is handed to every attached entity,
 * so the entity can load its message links.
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
 * DAO for table "MARKETING_MSG_FORM": the marketing message forms.
 */
public class MarketingMsgFormDao extends AbstractDao<MarketingMsgForm, Long> {

    /**
     * The entity's own SQL statements also use this constant, so both paths write the same table.
     */
    public static final String TABLENAME = "MARKETING_MSG_FORM";

    /**
     * Properties of entity MarketingMsgForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 follow the CREATE TABLE column order. Only Id, at ordinal 6, has the
         * primary-key flag set, and it maps to the _id column.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property FromDate = new Property(3, Date.class, "fromDate", false, "FROM_DATE");
        public final static Property ToDate = new Property(4, Date.class, "toDate", false, "TO_DATE");
        public final static Property Is_required = new Property(5, Boolean.class, "is_required", false, "IS_REQUIRED");
        public final static Property Id = new Property(6, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(7, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(8, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(9, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(10, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null when the one-argument constructor is used; attached entities then get a null session
     * and cannot load their relation.
     */
    private DaoSession daoSession;

    public MarketingMsgFormDao(DaoConfig config) {
        super(config);
    }

    public MarketingMsgFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; otherwise creating it a second
        // time fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an autoincrement integer key. SID must be unique across rows, although SQLite
        // still allows several NULLs. CREATED_AT is the only NOT NULL column, which is why
        // bindValues binds it without a check.
        db.execSQL("CREATE TABLE " + constraint + "\"MARKETING_MSG_FORM\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"TYPE\" TEXT," + // 2: type
                "\"FROM_DATE\" INTEGER," + // 3: fromDate
                "\"TO_DATE\" INTEGER," + // 4: toDate
                "\"IS_REQUIRED\" INTEGER," + // 5: is_required
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 6: id
                "\"VALID\" INTEGER," + // 7: valid
                "\"SID\" INTEGER UNIQUE ," + // 8: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 9: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 10: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARKETING_MSG_FORM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketingMsgForm entity) {
        // A compiled statement may be reused across entities, and a null field simply skips its
        // bind; without this clear it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        // A Date binds as its epoch milliseconds; for example, one day after the epoch binds as
        // 86400000.
        Date fromDate = entity.getFromDate();
        if (fromDate != null) {
            stmt.bindLong(4, fromDate.getTime());
        }

        Date toDate = entity.getToDate();
        if (toDate != null) {
            stmt.bindLong(5, toDate.getTime());
        }

        // Booleans bind as 1 or 0; null leaves the slot unbound, which SQLite stores as NULL.
        Boolean is_required = entity.getIs_required();
        if (is_required != null) {
            stmt.bindLong(6, is_required ? 1L : 0L);
        }

        // A null id lets SQLite pick the key on insert; an id that is already set is written
        // explicitly.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(7, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(8, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(9, SID);
        }
        // No null check: createdAt must be set before insert, or getTime throws
        // NullPointerException.
        stmt.bindLong(10, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketingMsgForm entity) {
        // Same bindings as the DatabaseStatement variant, for the plain Android statement type;
        // the two bodies must be changed together.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        Date fromDate = entity.getFromDate();
        if (fromDate != null) {
            stmt.bindLong(4, fromDate.getTime());
        }

        Date toDate = entity.getToDate();
        if (toDate != null) {
            stmt.bindLong(5, toDate.getTime());
        }

        Boolean is_required = entity.getIs_required();
        if (is_required != null) {
            stmt.bindLong(6, is_required ? 1L : 0L);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(7, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(8, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(9, SID);
        }
        stmt.bindLong(10, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(MarketingMsgForm entity) {
        // Besides the base bookkeeping, this gives the entity the session that
        // getMarketingMsgFormToMarketingMsg needs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id has ordinal 6, so the key sits six columns after the row's start offset.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }

    @Override
    public MarketingMsgForm readEntity(Cursor cursor, int offset) {
        // Values are passed positionally to the eleven-argument constructor in ordinal order. Any
        // non-zero stored value reads as true, and createdAt is read without a null check because
        // its column is NOT NULL.
        MarketingMsgForm entity = new MarketingMsgForm(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // fromDate
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // toDate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // is_required
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // valid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // SID
            new Date(cursor.getLong(offset + 9)), // createdAt
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MarketingMsgForm entity, int offset) {
        // Refills an existing instance in place; every field, the id included, is overwritten,
        // nulls included.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setToDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setIs_required(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setValid(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSID(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 9)));
        entity.setUpdatedAt(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
    }

    @Override
    protected final Long updateKeyAfterInsert(MarketingMsgForm entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's rowid is the _id value, so the new row's
        // key is copied back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MarketingMsgForm entity) {
        // Handles a null entity, unlike hasKey, which dereferences its argument.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketingMsgForm entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update rows by _id and refresh loaded entities.
        return true;
    }

}
