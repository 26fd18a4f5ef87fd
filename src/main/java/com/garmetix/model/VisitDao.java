/*
 * Maps Visit objects to rows of the VISIT table in SQLite through greenDAO's AbstractDao, which
 * calls the bind and read methods here whenever it inserts, updates or loads rows. Every method
 * depends on one fixed column order: the ordinal in Properties, the column's place in createTable,
 * the bind index minus one and the cursor offset all name the same column, with the "_id" key at
 * ordinal 28. The five _query methods each fetch the visits that point at one account, contact,
 * customer, task or user, using a query built once and then reused. The deep methods read a visit
 * plus nine referenced rows in a single LEFT JOIN select, then split each result row using column
 * counts taken from the session's other DAOs.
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

/**
 * DAO for table "VISIT".
 */
public class VisitDao extends AbstractDao<Visit, Long> {

    /**
     * createTable and dropTable write the table name literally in their SQL; this constant carries
     * the same name for other callers.
     */
    public static final String TABLENAME = "VISIT";

    /**
     * Properties of entity Visit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, entity field name, a primary-key flag and
         * the column name. The ordinal is the column's position in createTable, so binding uses
         * ordinal + 1 and reading uses offset + ordinal. Reordering or inserting a property means
         * shifting every index in bindValues, readKey and both readEntity methods to match.
         */
        public final static Property Contact_id = new Property(0, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Address_id = new Property(1, Long.class, "address_id", false, "ADDRESS_ID");
        public final static Property Category_id = new Property(2, Long.class, "category_id", false, "CATEGORY_ID");
        public final static Property Account_id = new Property(3, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Customer_id = new Property(4, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Task_id = new Property(5, Long.class, "task_id", false, "TASK_ID");
        /**
         * Coordinates are kept as TEXT columns and bound with bindString, so they are stored
         * exactly as the entity's strings hold them, with no numeric conversion.
         */
        public final static Property InLatitude = new Property(6, String.class, "inLatitude", false, "IN_LATITUDE");
        public final static Property InLongtitude = new Property(7, String.class, "inLongtitude", false, "IN_LONGTITUDE");
        public final static Property In_loctype = new Property(8, String.class, "in_loctype", false, "IN_LOCTYPE");
        public final static Property OutLatitude = new Property(9, String.class, "outLatitude", false, "OUT_LATITUDE");
        public final static Property OutLongtitude = new Property(10, String.class, "outLongtitude", false, "OUT_LONGTITUDE");
        public final static Property Out_loctype = new Property(11, String.class, "out_loctype", false, "OUT_LOCTYPE");
        /**
         * Date properties are stored as INTEGER epoch milliseconds, not as text.
         */
        public final static Property InTime = new Property(12, Date.class, "inTime", false, "IN_TIME");
        public final static Property OutTime = new Property(13, Date.class, "outTime", false, "OUT_TIME");
        /**
         * Elapsed times are plain Long columns, bound and read with no conversion, unlike the Date
         * columns around them.
         */
        public final static Property InElapsedTime = new Property(14, Long.class, "inElapsedTime", false, "IN_ELAPSED_TIME");
        public final static Property OutElapsedTime = new Property(15, Long.class, "outElapsedTime", false, "OUT_ELAPSED_TIME");
        public final static Property InClickedTime = new Property(16, Date.class, "inClickedTime", false, "IN_CLICKED_TIME");
        public final static Property OutClickedTime = new Property(17, Date.class, "outClickedTime", false, "OUT_CLICKED_TIME");
        public final static Property Description = new Property(18, String.class, "description", false, "DESCRIPTION");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and NULL stands for an unset value.
         */
        public final static Property Sent = new Property(19, Boolean.class, "sent", false, "SENT");
        public final static Property Comment = new Property(20, String.class, "comment", false, "COMMENT");
        public final static Property RelatedVisitors = new Property(21, String.class, "relatedVisitors", false, "RELATED_VISITORS");
        public final static Property Present = new Property(22, Boolean.class, "present", false, "PRESENT");
        public final static Property Contact_absence_id = new Property(23, Long.class, "contact_absence_id", false, "CONTACT_ABSENCE_ID");
        public final static Property Customer_address_id = new Property(24, Long.class, "customer_address_id", false, "CUSTOMER_ADDRESS_ID");
        public final static Property User_id = new Property(25, Long.class, "user_id", false, "USER_ID");
        public final static Property NextVisitDate = new Property(26, Date.class, "nextVisitDate", false, "NEXT_VISIT_DATE");
        public final static Property Next_task_id = new Property(27, Long.class, "next_task_id", false, "NEXT_TASK_ID");
        /**
         * The only property marked as primary key, and it sits in the middle of the column list
         * rather than first. That is why readKey reads offset + 28 and bindValues binds the id at
         * index 29.
         */
        public final static Property Id = new Property(28, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(29, Boolean.class, "valid", false, "VALID");
        public final static Property IsScanned = new Property(30, Boolean.class, "isScanned", false, "IS_SCANNED");
        /**
         * SID is a separate numeric column with a UNIQUE constraint in createTable, so writing a
         * second row with the same non-null SID fails. Several rows may still have a NULL SID.
         */
        public final static Property SID = new Property(31, Long.class, "SID", false, "SID");
        /**
         * CreatedAt is the one NOT NULL column; both bindValues methods and both readEntity
         * methods handle it without a null check.
         */
        public final static Property CreatedAt = new Property(32, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(33, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Session passed to the two-argument constructor. attachEntity hands it to each attached
     * Visit, and getSelectDeep and loadCurrentDeep look up the other DAOs through it. The
     * single-argument constructor leaves it null, so those paths need a DAO made with the
     * two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Relation queries built lazily, one per foreign key. Each is created on first use while
     * holding a lock on this DAO, then reused with a new parameter on every call.
     */
    private Query<Visit> account_VisitsQuery;
    private Query<Visit> contact_VisitsQuery;
    private Query<Visit> customer_VisitsQuery;
    private Query<Visit> task_VisitsQuery;
    private Query<Visit> user_VisitsQuery;
    /**
     * Cached text of the joined SELECT built by getSelectDeep; it stays null until the first deep
     * load.
     */
    private String selectDeep;

    public VisitDao(DaoConfig config) {
        super(config);
    }
    
    public VisitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions that the Properties ordinals, bind indexes and
        // cursor offsets rely on. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it
        // when a row is inserted with a NULL id and does not reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT\" (" + //
                "\"CONTACT_ID\" INTEGER," + // 0: contact_id
                "\"ADDRESS_ID\" INTEGER," + // 1: address_id
                "\"CATEGORY_ID\" INTEGER," + // 2: category_id
                "\"ACCOUNT_ID\" INTEGER," + // 3: account_id
                "\"CUSTOMER_ID\" INTEGER," + // 4: customer_id
                "\"TASK_ID\" INTEGER," + // 5: task_id
                "\"IN_LATITUDE\" TEXT," + // 6: inLatitude
                "\"IN_LONGTITUDE\" TEXT," + // 7: inLongtitude
                "\"IN_LOCTYPE\" TEXT," + // 8: in_loctype
                "\"OUT_LATITUDE\" TEXT," + // 9: outLatitude
                "\"OUT_LONGTITUDE\" TEXT," + // 10: outLongtitude
                "\"OUT_LOCTYPE\" TEXT," + // 11: out_loctype
                "\"IN_TIME\" INTEGER," + // 12: inTime
                "\"OUT_TIME\" INTEGER," + // 13: outTime
                "\"IN_ELAPSED_TIME\" INTEGER," + // 14: inElapsedTime
                "\"OUT_ELAPSED_TIME\" INTEGER," + // 15: outElapsedTime
                "\"IN_CLICKED_TIME\" INTEGER," + // 16: inClickedTime
                "\"OUT_CLICKED_TIME\" INTEGER," + // 17: outClickedTime
                "\"DESCRIPTION\" TEXT," + // 18: description
                "\"SENT\" INTEGER," + // 19: sent
                "\"COMMENT\" TEXT," + // 20: comment
                "\"RELATED_VISITORS\" TEXT," + // 21: relatedVisitors
                "\"PRESENT\" INTEGER," + // 22: present
                "\"CONTACT_ABSENCE_ID\" INTEGER," + // 23: contact_absence_id
                "\"CUSTOMER_ADDRESS_ID\" INTEGER," + // 24: customer_address_id
                "\"USER_ID\" INTEGER," + // 25: user_id
                "\"NEXT_VISIT_DATE\" INTEGER," + // 26: nextVisitDate
                "\"NEXT_TASK_ID\" INTEGER," + // 27: next_task_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 28: id
                "\"VALID\" INTEGER," + // 29: valid
                "\"IS_SCANNED\" INTEGER," + // 30: isScanned
                "\"SID\" INTEGER UNIQUE ," + // 31: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 32: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 33: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so a missing table does not make the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Visit entity) {
        // The statement is reused across rows, so old bindings are cleared first. Any field
        // skipped below because it is null then stays unbound, and SQLite treats an unbound
        // parameter as NULL, so the column is written as NULL rather than keeping a previous row's
        // value.
        stmt.clearBindings();
 
        // Parameter indexes start at 1, so the field with ordinal n goes to index n + 1:
        // contact_id, ordinal 0, binds at 1.
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long address_id = entity.getAddress_id();
        if (address_id != null) {
            stmt.bindLong(2, address_id);
        }
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(3, category_id);
        }
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(4, account_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(5, customer_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(6, task_id);
        }
 
        String inLatitude = entity.getInLatitude();
        if (inLatitude != null) {
            stmt.bindString(7, inLatitude);
        }
 
        String inLongtitude = entity.getInLongtitude();
        if (inLongtitude != null) {
            stmt.bindString(8, inLongtitude);
        }
 
        String in_loctype = entity.getIn_loctype();
        if (in_loctype != null) {
            stmt.bindString(9, in_loctype);
        }
 
        String outLatitude = entity.getOutLatitude();
        if (outLatitude != null) {
            stmt.bindString(10, outLatitude);
        }
 
        String outLongtitude = entity.getOutLongtitude();
        if (outLongtitude != null) {
            stmt.bindString(11, outLongtitude);
        }
 
        String out_loctype = entity.getOut_loctype();
        if (out_loctype != null) {
            stmt.bindString(12, out_loctype);
        }
 
        java.util.Date inTime = entity.getInTime();
        if (inTime != null) {
            // A Date is bound as its getTime() milliseconds; a Date one second after the epoch
            // binds as 1000.
            stmt.bindLong(13, inTime.getTime());
        }
 
        java.util.Date outTime = entity.getOutTime();
        if (outTime != null) {
            stmt.bindLong(14, outTime.getTime());
        }
 
        Long inElapsedTime = entity.getInElapsedTime();
        if (inElapsedTime != null) {
            stmt.bindLong(15, inElapsedTime);
        }
 
        Long outElapsedTime = entity.getOutElapsedTime();
        if (outElapsedTime != null) {
            stmt.bindLong(16, outElapsedTime);
        }
 
        java.util.Date inClickedTime = entity.getInClickedTime();
        if (inClickedTime != null) {
            stmt.bindLong(17, inClickedTime.getTime());
        }
 
        java.util.Date outClickedTime = entity.getOutClickedTime();
        if (outClickedTime != null) {
            stmt.bindLong(18, outClickedTime.getTime());
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(19, description);
        }
 
        Boolean sent = entity.getSent();
        if (sent != null) {
            // Booleans become 1 for true and 0 for false, the values readEntity turns back into
            // true and false with getShort != 0.
            stmt.bindLong(20, sent ? 1L: 0L);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(21, comment);
        }
 
        String relatedVisitors = entity.getRelatedVisitors();
        if (relatedVisitors != null) {
            stmt.bindString(22, relatedVisitors);
        }
 
        Boolean present = entity.getPresent();
        if (present != null) {
            stmt.bindLong(23, present ? 1L: 0L);
        }
 
        Long contact_absence_id = entity.getContact_absence_id();
        if (contact_absence_id != null) {
            stmt.bindLong(24, contact_absence_id);
        }
 
        Long customer_address_id = entity.getCustomer_address_id();
        if (customer_address_id != null) {
            stmt.bindLong(25, customer_address_id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(26, user_id);
        }
 
        java.util.Date nextVisitDate = entity.getNextVisitDate();
        if (nextVisitDate != null) {
            stmt.bindLong(27, nextVisitDate.getTime());
        }
 
        Long next_task_id = entity.getNext_task_id();
        if (next_task_id != null) {
            stmt.bindLong(28, next_task_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so on insert the column is NULL and SQLite picks the next
            // AUTOINCREMENT key. A set id is written exactly as given.
            stmt.bindLong(29, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(30, valid ? 1L: 0L);
        }
 
        Boolean isScanned = entity.getIsScanned();
        if (isScanned != null) {
            stmt.bindLong(31, isScanned ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(32, SID);
        }
        // Bound without a null check to match the NOT NULL column, so the entity must hold a
        // createdAt before it is written; otherwise getTime() throws NullPointerException.
        stmt.bindLong(33, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(34, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Visit entity) {
        // Same binding as the Database overload above, but for Android's own SQLiteStatement. The
        // two must stay identical so rows are written the same way whichever statement type is
        // used.
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long address_id = entity.getAddress_id();
        if (address_id != null) {
            stmt.bindLong(2, address_id);
        }
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(3, category_id);
        }
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(4, account_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(5, customer_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(6, task_id);
        }
 
        String inLatitude = entity.getInLatitude();
        if (inLatitude != null) {
            stmt.bindString(7, inLatitude);
        }
 
        String inLongtitude = entity.getInLongtitude();
        if (inLongtitude != null) {
            stmt.bindString(8, inLongtitude);
        }
 
        String in_loctype = entity.getIn_loctype();
        if (in_loctype != null) {
            stmt.bindString(9, in_loctype);
        }
 
        String outLatitude = entity.getOutLatitude();
        if (outLatitude != null) {
            stmt.bindString(10, outLatitude);
        }
 
        String outLongtitude = entity.getOutLongtitude();
        if (outLongtitude != null) {
            stmt.bindString(11, outLongtitude);
        }
 
        String out_loctype = entity.getOut_loctype();
        if (out_loctype != null) {
            stmt.bindString(12, out_loctype);
        }
 
        java.util.Date inTime = entity.getInTime();
        if (inTime != null) {
            stmt.bindLong(13, inTime.getTime());
        }
 
        java.util.Date outTime = entity.getOutTime();
        if (outTime != null) {
            stmt.bindLong(14, outTime.getTime());
        }
 
        Long inElapsedTime = entity.getInElapsedTime();
        if (inElapsedTime != null) {
            stmt.bindLong(15, inElapsedTime);
        }
 
        Long outElapsedTime = entity.getOutElapsedTime();
        if (outElapsedTime != null) {
            stmt.bindLong(16, outElapsedTime);
        }
 
        java.util.Date inClickedTime = entity.getInClickedTime();
        if (inClickedTime != null) {
            stmt.bindLong(17, inClickedTime.getTime());
        }
 
        java.util.Date outClickedTime = entity.getOutClickedTime();
        if (outClickedTime != null) {
            stmt.bindLong(18, outClickedTime.getTime());
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(19, description);
        }
 
        Boolean sent = entity.getSent();
        if (sent != null) {
            stmt.bindLong(20, sent ? 1L: 0L);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(21, comment);
        }
 
        String relatedVisitors = entity.getRelatedVisitors();
        if (relatedVisitors != null) {
            stmt.bindString(22, relatedVisitors);
        }
 
        Boolean present = entity.getPresent();
        if (present != null) {
            stmt.bindLong(23, present ? 1L: 0L);
        }
 
        Long contact_absence_id = entity.getContact_absence_id();
        if (contact_absence_id != null) {
            stmt.bindLong(24, contact_absence_id);
        }
 
        Long customer_address_id = entity.getCustomer_address_id();
        if (customer_address_id != null) {
            stmt.bindLong(25, customer_address_id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(26, user_id);
        }
 
        java.util.Date nextVisitDate = entity.getNextVisitDate();
        if (nextVisitDate != null) {
            stmt.bindLong(27, nextVisitDate.getTime());
        }
 
        Long next_task_id = entity.getNext_task_id();
        if (next_task_id != null) {
            stmt.bindLong(28, next_task_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(29, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(30, valid ? 1L: 0L);
        }
 
        Boolean isScanned = entity.getIsScanned();
        if (isScanned != null) {
            stmt.bindLong(31, isScanned ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(32, SID);
        }
        // Same createdAt precondition as in the other overload: a null value throws before
        // anything is executed.
        stmt.bindLong(33, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(34, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(Visit entity) {
        // After the base class has handled the entity, the session is stored on it, so an attached
        // Visit carries the same session as this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query, and
        // larger inside a joined row. The key sits at ordinal 28, so with offset 0 it is cursor
        // column 28.
        return cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28);
    }    

    /** @inheritdoc */
    @Override
    public Visit readEntity(Cursor cursor, int offset) {
        // Reads all 34 columns in ordinal order into the constructor, turning SQL NULL into Java
        // null for every column except createdAt. Dates are rebuilt from milliseconds and booleans
        // from integers, so a stored 1 in SENT gives sent = true and a 0 gives false.
        Visit entity = new Visit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contact_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // address_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // category_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // account_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // customer_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // task_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // inLatitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // inLongtitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // in_loctype
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // outLatitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // outLongtitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // out_loctype
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // inTime
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // outTime
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // inElapsedTime
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // outElapsedTime
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // inClickedTime
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // outClickedTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // description
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // sent
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // comment
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // relatedVisitors
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // present
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // contact_absence_id
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // customer_address_id
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // user_id
            cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)), // nextVisitDate
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // next_task_id
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // id
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // valid
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // isScanned
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // SID
            new java.util.Date(cursor.getLong(offset + 32)), // createdAt
            cursor.isNull(offset + 33) ? null : new java.util.Date(cursor.getLong(offset + 33)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Visit entity, int offset) {
        // Refreshes an existing object in place from the current row, using the same offsets and
        // conversions as the readEntity that builds a new object. Every field is overwritten, with
        // null where the column is NULL.
        entity.setContact_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategory_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAccount_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCustomer_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTask_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setInLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInLongtitude(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIn_loctype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOutLatitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOutLongtitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOut_loctype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setOutTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setInElapsedTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setOutElapsedTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setInClickedTime(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setOutClickedTime(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setDescription(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSent(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setComment(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRelatedVisitors(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPresent(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setContact_absence_id(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setCustomer_address_id(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setUser_id(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setNextVisitDate(cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)));
        entity.setNext_task_id(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setValid(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setIsScanned(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setSID(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        // No isNull check here; this relies on the NOT NULL constraint on CREATED_AT.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 32)));
        entity.setUpdatedAt(cursor.isNull(offset + 33) ? null : new java.util.Date(cursor.getLong(offset + 33)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Visit entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Because "_id" is the INTEGER PRIMARY KEY,
        // it is the same number, so it is copied into the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Visit entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Visit entity) {
        // Unlike getKey, this reads the entity directly, so it expects a non-null argument. An
        // entity with no id counts as having no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite existing rows of this table.
        return true;
    }
    
    /** Internal query to resolve the "account_Visits" to-many relationship of Account. */
    public List<Visit> _queryAccount_Visits(Long account_id) {
        // The lock on this DAO makes sure the shared query is built and stored once, even if
        // several threads call this at the same time. Later calls find the field set and skip the
        // build.
        synchronized (this) {
            if (account_VisitsQuery == null) {
                QueryBuilder<Visit> queryBuilder = queryBuilder();
                // The null is a placeholder. eq creates parameter 0, and each call fills it in
                // with setParameter.
                queryBuilder.where(Properties.Account_id.eq(null));
                account_VisitsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting parameter 0
        // here does not disturb the same query running on another thread. A null account_id makes
        // the condition ACCOUNT_ID = NULL, which in SQL matches no row.
        Query<Visit> query = account_VisitsQuery.forCurrentThread();
        query.setParameter(0, account_id);
        return query.list();
    }

    /** Internal query to resolve the "contact_Visits" to-many relationship of Contact. */
    public List<Visit> _queryContact_Visits(Long contact_id) {
        // Same build-once pattern as _queryAccount_Visits, filtering on CONTACT_ID.
        synchronized (this) {
            if (contact_VisitsQuery == null) {
                QueryBuilder<Visit> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Contact_id.eq(null));
                contact_VisitsQuery = queryBuilder.build();
            }
        }
        Query<Visit> query = contact_VisitsQuery.forCurrentThread();
        query.setParameter(0, contact_id);
        return query.list();
    }

    /** Internal query to resolve the "customer_Visits" to-many relationship of Customer. */
    public List<Visit> _queryCustomer_Visits(Long customer_id) {
        // Same build-once pattern, filtering on CUSTOMER_ID; a null customer_id returns an empty
        // list.
        synchronized (this) {
            if (customer_VisitsQuery == null) {
                QueryBuilder<Visit> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Customer_id.eq(null));
                customer_VisitsQuery = queryBuilder.build();
            }
        }
        Query<Visit> query = customer_VisitsQuery.forCurrentThread();
        query.setParameter(0, customer_id);
        return query.list();
    }

    /** Internal query to resolve the "task_Visits" to-many relationship of Task. */
    public List<Visit> _queryTask_Visits(Long task_id) {
        // Same build-once pattern, filtering on TASK_ID. NEXT_TASK_ID is not part of this filter.
        synchronized (this) {
            if (task_VisitsQuery == null) {
                QueryBuilder<Visit> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Task_id.eq(null));
                task_VisitsQuery = queryBuilder.build();
            }
        }
        Query<Visit> query = task_VisitsQuery.forCurrentThread();
        query.setParameter(0, task_id);
        return query.list();
    }

    /** Internal query to resolve the "user_Visits" to-many relationship of User. */
    public List<Visit> _queryUser_Visits(Long user_id) {
        // Same build-once pattern, filtering on USER_ID.
        synchronized (this) {
            if (user_VisitsQuery == null) {
                QueryBuilder<Visit> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.User_id.eq(null));
                user_VisitsQuery = queryBuilder.build();
            }
        }
        Query<Visit> query = user_VisitsQuery.forCurrentThread();
        query.setParameter(0, user_id);
        return query.list();
    }

    protected String getSelectDeep() {
        // Built on the first call and cached afterwards. The text depends only on the column lists
        // of this DAO and the joined DAOs.
        if (selectDeep == null) {
            // Visit's own columns come first under alias T, then each joined table's columns under
            // T0 to T8 in exactly this order. loadCurrentDeep walks the row in the same order, so
            // any change here must be made there too.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getContactAbsenceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getTaskDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getContactDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getContactAddressDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getVisitCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getAddressDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T8", daoSession.getUserDao().getAllColumns());
            // LEFT JOIN keeps a visit even when a foreign key is null or points at no row; that
            // table's columns then come back as NULL.
            builder.append(" FROM VISIT T");
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN CONTACT_ABSENCE T1 ON T.\"CONTACT_ABSENCE_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CUSTOMER T2 ON T.\"CUSTOMER_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN TASK T3 ON T.\"TASK_ID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN CONTACT T4 ON T.\"CONTACT_ID\"=T4.\"_id\"");
            // ADDRESS_ID joins CONTACT_ADDRESS, while CUSTOMER_ADDRESS_ID joins ADDRESS.
            // loadCurrentDeep stores these as address and customerAddress respectively.
            builder.append(" LEFT JOIN CONTACT_ADDRESS T5 ON T.\"ADDRESS_ID\"=T5.\"_id\"");
            builder.append(" LEFT JOIN VISIT_CATEGORY T6 ON T.\"CATEGORY_ID\"=T6.\"_id\"");
            builder.append(" LEFT JOIN ADDRESS T7 ON T.\"CUSTOMER_ADDRESS_ID\"=T7.\"_id\"");
            builder.append(" LEFT JOIN USER T8 ON T.\"USER_ID\"=T8.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Visit loadCurrentDeep(Cursor cursor, boolean lock) {
        // Visit's columns start the row, so it is read at offset 0; the lock flag is passed
        // through to the base class's loadCurrent.
        Visit entity = loadCurrent(cursor, 0, lock);
        // offset now points just past Visit's 34 columns, where the account columns begin. Each
        // step below reads one joined entity and then moves offset forward by that DAO's column
        // count. If the account table had, say, 5 columns, the contact absence columns would start
        // at 34 + 5 = 39.
        int offset = getAllColumns().length;

        Account account = loadCurrentOther(daoSession.getAccountDao(), cursor, offset);
        entity.setAccount(account);
        offset += daoSession.getAccountDao().getAllColumns().length;

        ContactAbsence contactAbsence = loadCurrentOther(daoSession.getContactAbsenceDao(), cursor, offset);
        entity.setContactAbsence(contactAbsence);
        offset += daoSession.getContactAbsenceDao().getAllColumns().length;

        Customer customer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        entity.setCustomer(customer);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        Task task = loadCurrentOther(daoSession.getTaskDao(), cursor, offset);
        entity.setTask(task);
        offset += daoSession.getTaskDao().getAllColumns().length;

        Contact contact = loadCurrentOther(daoSession.getContactDao(), cursor, offset);
        entity.setContact(contact);
        offset += daoSession.getContactDao().getAllColumns().length;

        ContactAddress address = loadCurrentOther(daoSession.getContactAddressDao(), cursor, offset);
        entity.setAddress(address);
        offset += daoSession.getContactAddressDao().getAllColumns().length;

        VisitCategory category = loadCurrentOther(daoSession.getVisitCategoryDao(), cursor, offset);
        entity.setCategory(category);
        offset += daoSession.getVisitCategoryDao().getAllColumns().length;

        Address customerAddress = loadCurrentOther(daoSession.getAddressDao(), cursor, offset);
        entity.setCustomerAddress(customerAddress);
        offset += daoSession.getAddressDao().getAllColumns().length;

        // Last block, so offset is not advanced afterwards.
        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);

        return entity;    
    }

    public Visit loadDeep(Long key) {
        // Requires exactly one primary-key column, which holds here because only Id is marked as
        // key.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's key column with a ? placeholder, which the key string
        // below fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key goes in as a string argument for the placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means there is no visit with that key, so null is returned. More than one row
            // means the key matched several rows; this is reported as an IllegalStateException
            // that includes the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this loads a single row, and no outer identity-scope lock is
            // held as there is in loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Visit objects. */
    public List<Visit> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list up front and, below, reserves identity-scope room for that
        // many entities.
        int count = cursor.getCount();
        List<Visit> list = new ArrayList<Visit>(count);
        
        // An empty cursor skips the loop and the locking and returns an empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch, so loadCurrentDeep is
                // called with lock false and each row does not lock again. The finally block
                // releases the lock even if reading a row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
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
    
    protected List<Visit> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor after reading, whether or not reading succeeds, so callers must not
        // use it afterwards.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Visit> queryDeep(String where, String... selectionArg) {
        // The where text is added right after the trailing space of the deep select, so it must
        // start with a clause keyword such as WHERE and refer to Visit columns through alias T,
        // for example WHERE T."SENT"=? with selectionArg "1". The arguments fill the ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
