/*
 * Maps HLeaving objects to and from rows of the HLEAVING table for greenDAO. Each Property's
 * ordinal is the cursor offset that readEntity reads. The same ordinal plus one is the parameter
 * index that both bindValues methods fill. This ordering also matches the column order in
 * createTable, so all four places must change together. Dates are stored as epoch milliseconds and
 * booleans as 1 or 0. The primary key sits at ordinal 9 and is written back from the SQLite row id
 * after an insert. The DAO keeps no session and resolves no relations.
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
 * DAO for table "HLEAVING": the leave requests.
 */
public class HLeavingDao extends AbstractDao<HLeaving, Long> {

    /**
     * The same name is spelled out again inside the SQL strings of createTable and dropTable, so
     * renaming it means editing those too.
     */
    public static final String TABLENAME = "HLEAVING";

    /**
     * Properties of entity HLeaving.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, for example FromDate is 0, so it is read at cursor
         * offset 0 and bound at parameter index 1.
         */
        public final static Property FromDate = new Property(0, Date.class, "FromDate", false, "FROM_DATE");
        public final static Property ToDate = new Property(1, Date.class, "ToDate", false, "TO_DATE");
        public final static Property LeavingType = new Property(2, String.class, "LeavingType", false, "LEAVING_TYPE");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Leave_type_id = new Property(4, Long.class, "leave_type_id", false, "LEAVE_TYPE_ID");
        public final static Property DocDate = new Property(5, Date.class, "DocDate", false, "DOC_DATE");
        public final static Property DocNumber = new Property(6, Long.class, "DocNumber", false, "DOC_NUMBER");
        public final static Property Reason = new Property(7, String.class, "Reason", false, "REASON");
        public final static Property ReasonTitleId = new Property(8, Long.class, "ReasonTitleId", false, "REASON_TITLE_ID");
        /**
         * The only primary-key property (fourth argument true), placed at ordinal 9 rather than
         * first, which is why readKey reads offset + 9.
         */
        public final static Property Id = new Property(9, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(10, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(11, Long.class, "SID", false, "SID");
        /**
         * The only property whose column is declared NOT NULL, so it is the one field read and
         * bound without a null check.
         */
        public final static Property CreatedAt = new Property(12, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(13, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public HLeavingDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is handed to the base class only; no field keeps it, since no relation of
     * HLeaving is resolved here.
     */
    public HLeavingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing; with false, the CREATE fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SID is UNIQUE, so inserting a second row with an SID already present fails with a
        // constraint error. AUTOINCREMENT keeps deleted _id values from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"HLEAVING\" (" +
                "\"FROM_DATE\" INTEGER," + // 0: FromDate
                "\"TO_DATE\" INTEGER," + // 1: ToDate
                "\"LEAVING_TYPE\" TEXT," + // 2: LeavingType
                "\"STATUS\" TEXT," + // 3: status
                "\"LEAVE_TYPE_ID\" INTEGER," + // 4: leave_type_id
                "\"DOC_DATE\" INTEGER," + // 5: DocDate
                "\"DOC_NUMBER\" INTEGER," + // 6: DocNumber
                "\"REASON\" TEXT," + // 7: Reason
                "\"REASON_TITLE_ID\" INTEGER," + // 8: ReasonTitleId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 9: id
                "\"VALID\" INTEGER," + // 10: valid
                "\"SID\" INTEGER UNIQUE ," + // 11: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 12: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 13: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HLEAVING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HLeaving entity) {
        // Null fields below are skipped rather than bound. Clearing first makes them NULL, instead
        // of keeping a value left from an earlier entity bound on the same statement.
        stmt.clearBindings();

        Date FromDate = entity.getFromDate();
        if (FromDate != null) {
            // A Date is stored as its getTime() value in milliseconds, matching the INTEGER column
            // type.
            stmt.bindLong(1, FromDate.getTime());
        }

        Date ToDate = entity.getToDate();
        if (ToDate != null) {
            stmt.bindLong(2, ToDate.getTime());
        }

        String LeavingType = entity.getLeavingType();
        if (LeavingType != null) {
            stmt.bindString(3, LeavingType);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }

        Long leave_type_id = entity.getLeave_type_id();
        if (leave_type_id != null) {
            stmt.bindLong(5, leave_type_id);
        }

        Date DocDate = entity.getDocDate();
        if (DocDate != null) {
            stmt.bindLong(6, DocDate.getTime());
        }

        Long DocNumber = entity.getDocNumber();
        if (DocNumber != null) {
            stmt.bindLong(7, DocNumber);
        }

        String Reason = entity.getReason();
        if (Reason != null) {
            stmt.bindString(8, Reason);
        }

        Long ReasonTitleId = entity.getReasonTitleId();
        if (ReasonTitleId != null) {
            stmt.bindLong(9, ReasonTitleId);
        }

        Long id = entity.getId();
        if (id != null) {
            // When id is null nothing is bound at index 10, so on insert SQLite assigns a new row
            // id, which updateKeyAfterInsert then copies into the entity.
            stmt.bindLong(10, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // true becomes 1 and false becomes 0; null leaves the column NULL, which readEntity
            // turns back into a null Boolean.
            stmt.bindLong(11, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(12, SID);
        }
        // Bound without a check to match the NOT NULL column; an entity with a null createdAt
        // throws NullPointerException here before any SQL runs.
        stmt.bindLong(13, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(14, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HLeaving entity) {
        // Same bindings as the DatabaseStatement overload but for a plain Android SQLiteStatement;
        // the two must stay identical in index and order.
        stmt.clearBindings();

        Date FromDate = entity.getFromDate();
        if (FromDate != null) {
            stmt.bindLong(1, FromDate.getTime());
        }

        Date ToDate = entity.getToDate();
        if (ToDate != null) {
            stmt.bindLong(2, ToDate.getTime());
        }

        String LeavingType = entity.getLeavingType();
        if (LeavingType != null) {
            stmt.bindString(3, LeavingType);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }

        Long leave_type_id = entity.getLeave_type_id();
        if (leave_type_id != null) {
            stmt.bindLong(5, leave_type_id);
        }

        Date DocDate = entity.getDocDate();
        if (DocDate != null) {
            stmt.bindLong(6, DocDate.getTime());
        }

        Long DocNumber = entity.getDocNumber();
        if (DocNumber != null) {
            stmt.bindLong(7, DocNumber);
        }

        String Reason = entity.getReason();
        if (Reason != null) {
            stmt.bindString(8, Reason);
        }

        Long ReasonTitleId = entity.getReasonTitleId();
        if (ReasonTitleId != null) {
            stmt.bindLong(9, ReasonTitleId);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(10, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(11, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(12, SID);
        }
        stmt.bindLong(13, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(14, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 9 is the _id column; the offset lets this row's columns start anywhere in a wider
        // cursor.
        return cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
    }

    @Override
    public HLeaving readEntity(Cursor cursor, int offset) {
        // The cursor getters return primitives, so isNull is checked first to turn SQL NULL into
        // Java null; the argument order must match the HLeaving constructor.
        HLeaving entity = new HLeaving(
            cursor.isNull(offset + 0) ? null : new Date(cursor.getLong(offset + 0)), // FromDate
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // ToDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // LeavingType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // leave_type_id
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // DocDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // DocNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Reason
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // ReasonTitleId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // id
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // valid
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // SID
            new Date(cursor.getLong(offset + 12)), // createdAt
            cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HLeaving entity, int offset) {
        // Refreshes an already existing instance in place, using the same offsets as the
        // constructor path above.
        entity.setFromDate(cursor.isNull(offset + 0) ? null : new Date(cursor.getLong(offset + 0)));
        entity.setToDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setLeavingType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLeave_type_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDocDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setDocNumber(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setReason(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReasonTitleId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        // Any nonzero stored value reads back as true, so only 0 gives false.
        entity.setValid(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setSID(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // No isNull check, relying on the NOT NULL constraint on CREATED_AT.
        entity.setCreatedAt(new Date(cursor.getLong(offset + 12)));
        entity.setUpdatedAt(cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)));
    }

    @Override
    protected final Long updateKeyAfterInsert(HLeaving entity, long rowId) {
        // The new SQLite row id becomes the entity key; for example, row id 42 makes getId()
        // return 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HLeaving entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HLeaving entity) {
        // A null id means the entity has not been inserted yet; unlike getKey, a null entity
        // throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on stored HLeaving rows.
        return true;
    }

}
