/*
 * Maps Invoice objects to rows of the INVOICE table for greenDAO, and maps those rows back to
 * Invoice objects. Several things follow one column order: the Properties ordinals, the column
 * order in createTable, the bind positions in both bindValues overloads, and the cursor offsets in
 * readKey and both readEntity methods. That order is account_id, id, valid, SID, createdAt,
 * updatedAt, so a column that is added or moved must be changed in all of these places. The local
 * key is the "_id" column, filled from the SQLite row id after insert, while SID is a separate
 * unique column. attachEntity gives each entity the session, and Account's invoices are loaded
 * through a cached query that takes one parameter.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "INVOICE": the invoices of accounts.
 */
public class InvoiceDao extends AbstractDao<Invoice, Long> {

    public static final String TABLENAME = "INVOICE";

    /**
     * Properties of entity Invoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the cursor offsets used by readEntity and one less than the bind
         * positions in bindValues. Id is the only property marked as the primary key, and it is
         * stored in the "_id" column.
         */
        public final static Property Account_id = new Property(0, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(2, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(3, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(4, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(5, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor. After the one-argument constructor it stays null,
     * and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryAccount_Invoices and reused after that; creating it is
     * guarded by this DAO's monitor.
     */
    private Query<Invoice> account_InvoicesQuery;

    public InvoiceDao(DaoConfig config) {
        super(config);
    }

    public InvoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INVOICE\" (" +
                "\"ACCOUNT_ID\" INTEGER," + // 0: account_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"VALID\" INTEGER," + // 2: valid
                "\"SID\" INTEGER UNIQUE ," + // 3: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 4: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 5: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVOICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Invoice entity) {
        // Clearing first resets every parameter to NULL. A null field skipped below is therefore
        // stored as NULL, rather than keeping a value that an earlier entity bound to the reused
        // statement.
        stmt.clearBindings();

        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(1, account_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0 in an INTEGER column; readEntity turns any non-zero
            // value back into true.
            stmt.bindLong(3, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(4, SID);
        }
        // createdAt is bound without a null check, which matches its NOT NULL column, so an
        // Invoice with no creation date throws a NullPointerException here.
        stmt.bindLong(5, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Invoice entity) {
        // Binds the same positions as the DatabaseStatement overload, for the plain Android
        // statement type; the two overloads must stay in step.
        stmt.clearBindings();

        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(1, account_id);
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
    protected final void attachEntity(Invoice entity) {
        super.attachEntity(entity);
        // Hands the entity the session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 1 because "_id" is the second column, after ACCOUNT_ID.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    @Override
    public Invoice readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so that SQL NULL becomes a Java null.
        // createdAt is read unchecked because its column is NOT NULL, and a stored valid of 0 or 1
        // becomes false or true.
        Invoice entity = new Invoice(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // account_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // valid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // SID
            new Date(cursor.getLong(offset + 4)), // createdAt
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Invoice entity, int offset) {
        // Overwrites every field of an existing instance from the current row, using the same
        // offsets as the constructor call above.
        entity.setAccount_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValid(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 4)));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Invoice entity, long rowId) {
        // The SQLite row id is the value of the INTEGER PRIMARY KEY column, so it is copied into
        // id. For example, an insert that returns row id 42 leaves the entity with id 42 and
        // returns 42 as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Invoice entity) {
        // A null entity yields a null key; hasKey below calls getId directly and so has no such
        // case.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Invoice entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing Invoice in place through the
        // three-argument readEntity.
        return true;
    }

    /** Internal query to resolve the "Invoices" to-many relationship of Account. */
    public List<Invoice> _queryAccount_Invoices(Long account_id) {
        // The query is built once under this DAO's lock, so threads that call at the same time do
        // not both build it.
        synchronized (this) {
            if (account_InvoicesQuery == null) {
                QueryBuilder<Invoice> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 as a placeholder; the real account id is set
                // on each call below.
                queryBuilder.where(Properties.Account_id.eq(null));
                account_InvoicesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance tied to the calling thread, so setting the
        // parameter does not disturb a use of the same query on another thread. For example, a
        // call with account id 7 lists every Invoice whose ACCOUNT_ID is 7.
        Query<Invoice> query = account_InvoicesQuery.forCurrentThread();
        query.setParameter(0, account_id);
        return query.list();
    }

}
