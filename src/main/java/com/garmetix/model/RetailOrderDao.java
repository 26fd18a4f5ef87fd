/*
 * Maps RetailOrder entities to the RETAIL_ORDER SQLite table for greenDAO. The schema methods, the
 * Properties ordinals, both bindValues overloads and both readEntity overloads all use the same
 * positional column order, so any column change must be made in every one of them. Deep loading
 * builds one SELECT that left-joins the contact, retail customer and visit tables, then splits
 * each row by column counts into the order and its three related objects. The to-many query for a
 * contact's orders is compiled once and reused through per-thread copies.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class RetailOrderDao extends AbstractDao<RetailOrder, Long> {

    public static final String TABLENAME = "RETAIL_ORDER";

    /**
     * Properties of entity RetailOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's index relative to a cursor offset and is one less
         * than its bind index. For example, Id has ordinal 7, so readKey reads offset + 7 and
         * bindValues binds it at parameter 8.
         */
        public final static Property Retial_customer_id = new Property(0, Long.class, "retial_customer_id", false, "RETIAL_CUSTOMER_ID");
        public final static Property Related_contact_id = new Property(1, Long.class, "related_contact_id", false, "RELATED_CONTACT_ID");
        public final static Property Job_license = new Property(2, String.class, "job_license", false, "JOB_LICENSE");
        public final static Property Related_customer_id = new Property(3, Long.class, "related_customer_id", false, "RELATED_CUSTOMER_ID");
        public final static Property Visit_id = new Property(4, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Attachment_file_id = new Property(5, Long.class, "Attachment_file_id", false, "ATTACHMENT_FILE_ID");
        public final static Property Related_contact_str = new Property(6, String.class, "related_contact_str", false, "RELATED_CONTACT_STR");
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(8, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(9, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(10, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(11, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Only the two-argument constructor sets this. attachEntity hands it to each entity, and the
     * deep-loading methods use it to reach the contact, retail customer and visit DAOs.
     */
    private DaoSession daoSession;

    /**
     * Built on the first _queryContact_ReatilOrders call and shared after that; the build is
     * guarded by synchronizing on this DAO.
     */
    private Query<RetailOrder> contact_ReatilOrdersQuery;

    public RetailOrderDao(DaoConfig config) {
        super(config);
    }
    
    public RetailOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as epoch milliseconds in INTEGER columns. SID is UNIQUE, so two rows
        // cannot share the same non-null SID. CREATED_AT is NOT NULL, which is why both binders
        // and both readers treat it without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"RETAIL_ORDER\" (" + //
                "\"RETIAL_CUSTOMER_ID\" INTEGER," + // 0: retial_customer_id
                "\"RELATED_CONTACT_ID\" INTEGER," + // 1: related_contact_id
                "\"JOB_LICENSE\" TEXT," + // 2: job_license
                "\"RELATED_CUSTOMER_ID\" INTEGER," + // 3: related_customer_id
                "\"VISIT_ID\" INTEGER," + // 4: visit_id
                "\"ATTACHMENT_FILE_ID\" INTEGER," + // 5: Attachment_file_id
                "\"RELATED_CONTACT_STR\" TEXT," + // 6: related_contact_str
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 7: id
                "\"VALID\" INTEGER," + // 8: valid
                "\"SID\" INTEGER UNIQUE ," + // 9: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 10: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RETAIL_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RetailOrder entity) {
        // Null fields are skipped rather than bound, so bindings are cleared first. Without this,
        // a reused statement would keep the previous entity's value for any field that is null in
        // this entity.
        stmt.clearBindings();
 
        Long retial_customer_id = entity.getRetial_customer_id();
        if (retial_customer_id != null) {
            // The bind index is the column ordinal plus one; for example, retial_customer_id has
            // ordinal 0 and is bound at parameter 1.
            stmt.bindLong(1, retial_customer_id);
        }
 
        Long related_contact_id = entity.getRelated_contact_id();
        if (related_contact_id != null) {
            stmt.bindLong(2, related_contact_id);
        }
 
        String job_license = entity.getJob_license();
        if (job_license != null) {
            stmt.bindString(3, job_license);
        }
 
        Long related_customer_id = entity.getRelated_customer_id();
        if (related_customer_id != null) {
            stmt.bindLong(4, related_customer_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(5, visit_id);
        }
 
        Long Attachment_file_id = entity.getAttachment_file_id();
        if (Attachment_file_id != null) {
            stmt.bindLong(6, Attachment_file_id);
        }
 
        String related_contact_str = entity.getRelated_contact_str();
        if (related_contact_str != null) {
            stmt.bindString(7, related_contact_str);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 8 stays NULL, and SQLite assigns the next key to the
            // AUTOINCREMENT _id column.
            stmt.bindLong(8, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as integers: true becomes 1 and false becomes 0. A null value
            // leaves the column NULL.
            stmt.bindLong(9, valid ? 1l: 0l);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(10, SID);
        }
        // createdAt must be non-null: it is dereferenced without a check to fill the NOT NULL
        // CREATED_AT column.
        stmt.bindLong(11, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RetailOrder entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // overloads must stay identical in indexes and null handling.
        stmt.clearBindings();
 
        Long retial_customer_id = entity.getRetial_customer_id();
        if (retial_customer_id != null) {
            stmt.bindLong(1, retial_customer_id);
        }
 
        Long related_contact_id = entity.getRelated_contact_id();
        if (related_contact_id != null) {
            stmt.bindLong(2, related_contact_id);
        }
 
        String job_license = entity.getJob_license();
        if (job_license != null) {
            stmt.bindString(3, job_license);
        }
 
        Long related_customer_id = entity.getRelated_customer_id();
        if (related_customer_id != null) {
            stmt.bindLong(4, related_customer_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(5, visit_id);
        }
 
        Long Attachment_file_id = entity.getAttachment_file_id();
        if (Attachment_file_id != null) {
            stmt.bindLong(6, Attachment_file_id);
        }
 
        String related_contact_str = entity.getRelated_contact_str();
        if (related_contact_str != null) {
            stmt.bindString(7, related_contact_str);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(9, valid ? 1l: 0l);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(10, SID);
        }
        stmt.bindLong(11, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(RetailOrder entity) {
        super.attachEntity(entity);
        // Runs after the base attach and passes on this DAO's session, which is null if the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key sits in column offset + 7; a NULL there yields a null key.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public RetailOrder readEntity(Cursor cursor, int offset) {
        // The arguments follow column order. The isNull checks turn SQL NULL into Java null rather
        // than the primitive value the getter would return. For valid, any nonzero short gives
        // true, so 1 gives true and 0 gives false. CREATED_AT is read without a check because its
        // column is NOT NULL.
        RetailOrder entity = new RetailOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // retial_customer_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // related_contact_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // job_license
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // related_customer_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // visit_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // Attachment_file_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // related_contact_str
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // valid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // SID
            new Date(cursor.getLong(offset + 10)), // createdAt
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RetailOrder entity, int offset) {
        // Refreshes an existing instance in place from the same column positions as the
        // constructor-based readEntity; the two readers must change together.
        entity.setRetial_customer_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRelated_contact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setJob_license(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRelated_customer_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVisit_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAttachment_file_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRelated_contact_str(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setValid(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 10)));
        entity.setUpdatedAt(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RetailOrder entity, long rowId) {
        // Writes the SQLite row id back into the entity. The row id is the _id value because _id
        // is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RetailOrder entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RetailOrder entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert wrote it
        // after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "reatilOrders" to-many relationship of Contact. */
    public List<RetailOrder> _queryContact_ReatilOrders(Long related_contact_id) {
        // The lock covers only the lazy build of the shared query; setting the parameter and
        // listing happen on the per-thread copy outside the lock.
        synchronized (this) {
            if (contact_ReatilOrdersQuery == null) {
                QueryBuilder<RetailOrder> queryBuilder = queryBuilder();
                // eq(null) only reserves the first WHERE parameter; the real contact id is
                // supplied through setParameter(0, ...) on each call.
                queryBuilder.where(Properties.Related_contact_id.eq(null));
                contact_ReatilOrdersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so parameters set on one
        // thread do not leak into another thread's call.
        Query<RetailOrder> query = contact_ReatilOrdersQuery.forCurrentThread();
        query.setParameter(0, related_contact_id);
        return query.list();
    }

    /**
     * Cached text of the deep SELECT; it depends only on the column lists, so it is built once and
     * reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column order is order columns under alias T, then contact (T0), retail customer
            // (T1) and visit (T2); loadCurrentDeep reads the row in exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getContactDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRetailCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getVisitDao().getAllColumns());
            builder.append(" FROM RETAIL_ORDER T");
            // Left joins keep orders whose foreign keys are null or match no row; the related
            // columns then come back NULL.
            builder.append(" LEFT JOIN CONTACT T0 ON T.\"RELATED_CONTACT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN RETAIL_CUSTOMER T1 ON T.\"RETIAL_CUSTOMER_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN VISIT T2 ON T.\"VISIT_ID\"=T2.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their clause directly to the
            // cached text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected RetailOrder loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is forwarded to loadCurrent. loadDeep passes true, while
        // loadAllDeepFromCursor passes false because it already holds the identity-scope lock.
        RetailOrder entity = loadCurrent(cursor, 0, lock);
        // The order contributes 12 columns, so the contact's columns start at offset 12. The
        // offset then advances by the contact DAO's column count to reach the customer, and by the
        // customer DAO's count to reach the visit.
        int offset = getAllColumns().length;

        Contact contact = loadCurrentOther(daoSession.getContactDao(), cursor, offset);
        entity.setContact(contact);
        offset += daoSession.getContactDao().getAllColumns().length;

        RetailCustomer customer = loadCurrentOther(daoSession.getRetailCustomerDao(), cursor, offset);
        entity.setCustomer(customer);
        offset += daoSession.getRetailCustomerDao().getAllColumns().length;

        Visit visit = loadCurrentOther(daoSession.getVisitDao(), cursor, offset);
        // Visit is the last joined block, so the offset is not advanced after it.
        entity.setVisit(visit);

        return entity;    
    }

    public RetailOrder loadDeep(Long key) {
        // Requires a single-column primary key; a null key returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder on T's one primary-key column, so the key is
        // matched through a bound argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only String arguments, so the Long key is passed as text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No matching row returns null, and more than one row throws IllegalStateException
            // with the row count; only exactly one row is loaded.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including when the exception is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new RetailOrder objects. */
    public List<RetailOrder> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the cursor's row count; an empty cursor skips the loop and
        // returns this empty list without locking.
        List<RetailOrder> list = new ArrayList<RetailOrder>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries. The unlock in finally keeps an exception in any row from leaving the scope
            // locked.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes false for the lock flag because the scope, if any, is already locked
                    // above.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<RetailOrder> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // loadAllDeepFromCursor leaves the cursor open, so this wrapper closes it even when
            // loading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RetailOrder> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the joined SELECT, so it must supply its own
        // keyword and use the aliases. For example, "WHERE T.\"VISIT_ID\"=?" with the visit id as
        // the one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
