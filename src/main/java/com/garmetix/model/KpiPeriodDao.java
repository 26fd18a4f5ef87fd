/*
 * Maps KpiPeriod objects to rows of the SQLite table KPI_PERIOD and back, as a greenDAO DAO. The
 * table has 25 columns: a text period name, twenty REAL metrics, the _id key, a validity flag, a
 * unique SID and two timestamps. One numbering ties everything together: a property's ordinal is
 * its column position in createTable, its cursor index (relative to offset) in readEntity, and one
 * less than its parameter index in bindValues. Writes go through bindValues, and the row id SQLite
 * returns is copied back by updateKeyAfterInsert. Reads go through readEntity or readKey. A column
 * added or moved must change all of these places in step.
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
 * DAO for table "KPI_PERIOD".
*/
public class KpiPeriodDao extends AbstractDao<KpiPeriod, Long> {
    
    /**
     * Table name for outside queries; createTable and dropTable spell the same name literally, so
     * a rename has to touch all three.
     */
    public static final String TABLENAME = "KPI_PERIOD";

    /**
     * Properties of entity KpiPeriod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, and it must equal the column
         * position in createTable. For example, Count_dr has ordinal 1, so it is bound at
         * parameter 2 and read from cursor index offset + 1.
         */
        public final static Property PeriodName = new Property(0, String.class, "periodName", false, "PERIOD_NAME");
        public final static Property Count_dr = new Property(1, Double.class, "count_dr", false, "COUNT_DR");
        public final static Property Count_ph = new Property(2, Double.class, "count_ph", false, "COUNT_PH");
        public final static Property Count_event = new Property(3, Double.class, "count_event", false, "COUNT_EVENT");
        public final static Property Count_office = new Property(4, Double.class, "count_office", false, "COUNT_OFFICE");
        public final static Property Count_other = new Property(5, Double.class, "count_other", false, "COUNT_OTHER");
        public final static Property Count_total = new Property(6, Double.class, "count_total", false, "COUNT_TOTAL");
        public final static Property Total_dr = new Property(7, Double.class, "total_dr", false, "TOTAL_DR");
        public final static Property Total_ph = new Property(8, Double.class, "total_ph", false, "TOTAL_PH");
        public final static Property Total_event = new Property(9, Double.class, "total_event", false, "TOTAL_EVENT");
        public final static Property Total_office = new Property(10, Double.class, "total_office", false, "TOTAL_OFFICE");
        public final static Property Total_other = new Property(11, Double.class, "total_other", false, "TOTAL_OTHER");
        public final static Property Total = new Property(12, Double.class, "total", false, "TOTAL");
        public final static Property Total_field = new Property(13, Double.class, "total_field", false, "TOTAL_FIELD");
        public final static Property Total_non_field = new Property(14, Double.class, "total_non_field", false, "TOTAL_NON_FIELD");
        public final static Property Callperday_dr = new Property(15, Double.class, "callperday_dr", false, "CALLPERDAY_DR");
        public final static Property Callperday_ph = new Property(16, Double.class, "callperday_ph", false, "CALLPERDAY_PH");
        public final static Property Callperday_event = new Property(17, Double.class, "callperday_event", false, "CALLPERDAY_EVENT");
        public final static Property Callperday_office = new Property(18, Double.class, "callperday_office", false, "CALLPERDAY_OFFICE");
        public final static Property Callperday_total = new Property(19, Double.class, "callperday_total", false, "CALLPERDAY_TOTAL");
        /**
         * The only property flagged as primary key; it maps to the "_id" column at ordinal 20,
         * which is why readKey reads offset + 20.
         */
        public final static Property Id = new Property(20, Long.class, "id", true, "_id");
        /**
         * Stored as an INTEGER column holding 1 or 0; it is converted back to a Boolean when read.
         */
        public final static Property Valid = new Property(21, Boolean.class, "valid", false, "VALID");
        /**
         * Backed by a UNIQUE column, so inserting a second row with the same non-null SID is
         * rejected by SQLite.
         */
        public final static Property SID = new Property(22, Long.class, "SID", false, "SID");
        /**
         * Stored as epoch milliseconds in a NOT NULL INTEGER column, so every entity needs a
         * createdAt before it is written.
         */
        public final static Property CreatedAt = new Property(23, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(24, Date.class, "updatedAt", false, "UPDATED_AT");
    };


    /**
     * Builds the DAO from its table config alone, without a DaoSession.
     */
    public KpiPeriodDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO bound to the DaoSession that owns it.
     */
    public KpiPeriodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the ordinals used by Properties, bindValues and readEntity.
        // Doubles are REAL columns, and Boolean and Date are INTEGER columns. AUTOINCREMENT makes
        // SQLite pick _id values above any it has handed out before, rather than reusing freed
        // ids.
        db.execSQL("CREATE TABLE " + constraint + "\"KPI_PERIOD\" (" + //
                "\"PERIOD_NAME\" TEXT," + // 0: periodName
                "\"COUNT_DR\" REAL," + // 1: count_dr
                "\"COUNT_PH\" REAL," + // 2: count_ph
                "\"COUNT_EVENT\" REAL," + // 3: count_event
                "\"COUNT_OFFICE\" REAL," + // 4: count_office
                "\"COUNT_OTHER\" REAL," + // 5: count_other
                "\"COUNT_TOTAL\" REAL," + // 6: count_total
                "\"TOTAL_DR\" REAL," + // 7: total_dr
                "\"TOTAL_PH\" REAL," + // 8: total_ph
                "\"TOTAL_EVENT\" REAL," + // 9: total_event
                "\"TOTAL_OFFICE\" REAL," + // 10: total_office
                "\"TOTAL_OTHER\" REAL," + // 11: total_other
                "\"TOTAL\" REAL," + // 12: total
                "\"TOTAL_FIELD\" REAL," + // 13: total_field
                "\"TOTAL_NON_FIELD\" REAL," + // 14: total_non_field
                "\"CALLPERDAY_DR\" REAL," + // 15: callperday_dr
                "\"CALLPERDAY_PH\" REAL," + // 16: callperday_ph
                "\"CALLPERDAY_EVENT\" REAL," + // 17: callperday_event
                "\"CALLPERDAY_OFFICE\" REAL," + // 18: callperday_office
                "\"CALLPERDAY_TOTAL\" REAL," + // 19: callperday_total
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 20: id
                "\"VALID\" INTEGER," + // 21: valid
                "\"SID\" INTEGER UNIQUE ," + // 22: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 23: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 24: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not fail; in both cases all
        // stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KPI_PERIOD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KpiPeriod entity) {
        // The statement may be reused across entities, so old values are cleared first. A null
        // field then leaves its parameter unbound, which SQLite treats as NULL, instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        String periodName = entity.getPeriodName();
        if (periodName != null) {
            // SQLite parameters are 1-based, so ordinal 0 (periodName) goes to parameter 1; each
            // later field follows the same ordinal + 1 rule.
            stmt.bindString(1, periodName);
        }
 
        Double count_dr = entity.getCount_dr();
        if (count_dr != null) {
            stmt.bindDouble(2, count_dr);
        }
 
        Double count_ph = entity.getCount_ph();
        if (count_ph != null) {
            stmt.bindDouble(3, count_ph);
        }
 
        Double count_event = entity.getCount_event();
        if (count_event != null) {
            stmt.bindDouble(4, count_event);
        }
 
        Double count_office = entity.getCount_office();
        if (count_office != null) {
            stmt.bindDouble(5, count_office);
        }
 
        Double count_other = entity.getCount_other();
        if (count_other != null) {
            stmt.bindDouble(6, count_other);
        }
 
        Double count_total = entity.getCount_total();
        if (count_total != null) {
            stmt.bindDouble(7, count_total);
        }
 
        Double total_dr = entity.getTotal_dr();
        if (total_dr != null) {
            stmt.bindDouble(8, total_dr);
        }
 
        Double total_ph = entity.getTotal_ph();
        if (total_ph != null) {
            stmt.bindDouble(9, total_ph);
        }
 
        Double total_event = entity.getTotal_event();
        if (total_event != null) {
            stmt.bindDouble(10, total_event);
        }
 
        Double total_office = entity.getTotal_office();
        if (total_office != null) {
            stmt.bindDouble(11, total_office);
        }
 
        Double total_other = entity.getTotal_other();
        if (total_other != null) {
            stmt.bindDouble(12, total_other);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(13, total);
        }
 
        Double total_field = entity.getTotal_field();
        if (total_field != null) {
            stmt.bindDouble(14, total_field);
        }
 
        Double total_non_field = entity.getTotal_non_field();
        if (total_non_field != null) {
            stmt.bindDouble(15, total_non_field);
        }
 
        Double callperday_dr = entity.getCallperday_dr();
        if (callperday_dr != null) {
            stmt.bindDouble(16, callperday_dr);
        }
 
        Double callperday_ph = entity.getCallperday_ph();
        if (callperday_ph != null) {
            stmt.bindDouble(17, callperday_ph);
        }
 
        Double callperday_event = entity.getCallperday_event();
        if (callperday_event != null) {
            stmt.bindDouble(18, callperday_event);
        }
 
        Double callperday_office = entity.getCallperday_office();
        if (callperday_office != null) {
            stmt.bindDouble(19, callperday_office);
        }
 
        Double callperday_total = entity.getCallperday_total();
        if (callperday_total != null) {
            stmt.bindDouble(20, callperday_total);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite generates _id on insert; a set id is written as
            // given.
            stmt.bindLong(21, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Converts the Boolean to 1 or 0 for the INTEGER column; readEntity maps any non-zero
            // value back to true.
            stmt.bindLong(22, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            // Written only when present; several rows may have NULL SID, but two equal non-null
            // values violate the UNIQUE constraint.
            stmt.bindLong(23, SID);
        }
        // There is no null check here, matching the NOT NULL column: getCreatedAt() must return a
        // Date, and its epoch-millisecond value is stored.
        stmt.bindLong(24, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Optional timestamp: a null updatedAt leaves the column NULL, and readEntity turns
            // NULL back into null.
            stmt.bindLong(25, updatedAt.getTime());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
     * overloads must keep identical parameter indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KpiPeriod entity) {
        stmt.clearBindings();
 
        String periodName = entity.getPeriodName();
        if (periodName != null) {
            stmt.bindString(1, periodName);
        }
 
        Double count_dr = entity.getCount_dr();
        if (count_dr != null) {
            stmt.bindDouble(2, count_dr);
        }
 
        Double count_ph = entity.getCount_ph();
        if (count_ph != null) {
            stmt.bindDouble(3, count_ph);
        }
 
        Double count_event = entity.getCount_event();
        if (count_event != null) {
            stmt.bindDouble(4, count_event);
        }
 
        Double count_office = entity.getCount_office();
        if (count_office != null) {
            stmt.bindDouble(5, count_office);
        }
 
        Double count_other = entity.getCount_other();
        if (count_other != null) {
            stmt.bindDouble(6, count_other);
        }
 
        Double count_total = entity.getCount_total();
        if (count_total != null) {
            stmt.bindDouble(7, count_total);
        }
 
        Double total_dr = entity.getTotal_dr();
        if (total_dr != null) {
            stmt.bindDouble(8, total_dr);
        }
 
        Double total_ph = entity.getTotal_ph();
        if (total_ph != null) {
            stmt.bindDouble(9, total_ph);
        }
 
        Double total_event = entity.getTotal_event();
        if (total_event != null) {
            stmt.bindDouble(10, total_event);
        }
 
        Double total_office = entity.getTotal_office();
        if (total_office != null) {
            stmt.bindDouble(11, total_office);
        }
 
        Double total_other = entity.getTotal_other();
        if (total_other != null) {
            stmt.bindDouble(12, total_other);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(13, total);
        }
 
        Double total_field = entity.getTotal_field();
        if (total_field != null) {
            stmt.bindDouble(14, total_field);
        }
 
        Double total_non_field = entity.getTotal_non_field();
        if (total_non_field != null) {
            stmt.bindDouble(15, total_non_field);
        }
 
        Double callperday_dr = entity.getCallperday_dr();
        if (callperday_dr != null) {
            stmt.bindDouble(16, callperday_dr);
        }
 
        Double callperday_ph = entity.getCallperday_ph();
        if (callperday_ph != null) {
            stmt.bindDouble(17, callperday_ph);
        }
 
        Double callperday_event = entity.getCallperday_event();
        if (callperday_event != null) {
            stmt.bindDouble(18, callperday_event);
        }
 
        Double callperday_office = entity.getCallperday_office();
        if (callperday_office != null) {
            stmt.bindDouble(19, callperday_office);
        }
 
        Double callperday_total = entity.getCallperday_total();
        if (callperday_total != null) {
            stmt.bindDouble(20, callperday_total);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(21, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(22, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(23, SID);
        }
        stmt.bindLong(24, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(25, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, so one cursor can hold
        // several entities. With offset 0 the key comes from column 20; with offset 25 it comes
        // from column 45.
        return cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20);
    }    

    /** @inheritdoc */
    @Override
    public KpiPeriod readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order and must match the KpiPeriod constructor's
        // parameter order. Each nullable column becomes null when SQL NULL. createdAt is read
        // without an isNull check because its column is NOT NULL.
        KpiPeriod entity = new KpiPeriod( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // periodName
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // count_dr
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // count_ph
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // count_event
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // count_office
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // count_other
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // count_total
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // total_dr
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // total_ph
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // total_event
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // total_office
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // total_other
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // total
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // total_field
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // total_non_field
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // callperday_dr
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // callperday_ph
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // callperday_event
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // callperday_office
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // callperday_total
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // id
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // valid
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // SID
            new java.util.Date(cursor.getLong(offset + 23)), // createdAt
            cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)) // updatedAt
        );
        // A new instance is built on every call.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KpiPeriod entity, int offset) {
        // Refills an existing instance instead of creating one. Every field is overwritten, so a
        // NULL column clears the field rather than keeping the entity's old value.
        entity.setPeriodName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCount_dr(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setCount_ph(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setCount_event(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setCount_office(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setCount_other(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCount_total(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setTotal_dr(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setTotal_ph(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setTotal_event(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setTotal_office(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setTotal_other(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setTotal(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setTotal_field(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setTotal_non_field(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setCallperday_dr(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setCallperday_ph(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setCallperday_event(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setCallperday_office(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setCallperday_total(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        // Non-zero is true and 0 is false, the reverse of the 1L/0L encoding in bindValues.
        entity.setValid(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setSID(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        // Not null-guarded, like the constructor path, because CREATED_AT is declared NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 23)));
        entity.setUpdatedAt(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(KpiPeriod entity, long rowId) {
        // The _id column is INTEGER PRIMARY KEY, so it is the SQLite rowid; the rowId from the
        // insert is the new key. It is written into the entity and also returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KpiPeriod entity) {
        // Null-tolerant: a null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(KpiPeriod entity) {
        // Unlike getKey, this calls getId() directly and needs a non-null entity. It returns false
        // while the id is still null, for example before the first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets rows of this table be updated in place; readEntity(Cursor,
        // KpiPeriod, int) refreshes an existing instance.
        return true;
    }
    
}
