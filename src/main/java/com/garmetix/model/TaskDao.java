/*
 * Maps Task objects to rows of the TASK table through greenDAO's AbstractDao, which calls the
 * binding, reading and key hooks here during inserts, updates, loads and refreshes. The ordinals
 * in Properties, the column order in createTable, the statement indices in bindValues (ordinal +
 * 1) and the cursor offsets in readEntity (offset + ordinal) all follow one sequence, so a column
 * added or moved must change in every one of these places together. Lookups of tasks by address,
 * contact address, contact or task list reuse compiled queries that are built lazily and shared.
 * Deep loading joins five related tables into one SELECT and splits each cursor row into the task
 * and its related objects by counting columns.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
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
 * DAO for table "TASK".
*/
public class TaskDao extends AbstractDao<Task, Long> {

    /**
     * Table name that matches the quoted "TASK" used in createTable, dropTable and the FROM clause
     * of getSelectDeep.
     */
    public static final String TABLENAME = "TASK";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, a primary-key flag and the
         * column name; the ordinal is the column's position in the row, so Subject at 0 is read at
         * cursor offset + 0 and bound at statement index 1.
         */
        public final static Property Subject = new Property(0, String.class, "subject", false, "SUBJECT");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property DueDate = new Property(2, java.util.Date.class, "dueDate", false, "DUE_DATE");
        public final static Property Priority = new Property(3, String.class, "priority", false, "PRIORITY");
        public final static Property Lpriority = new Property(4, Long.class, "lpriority", false, "LPRIORITY");
        public final static Property Not_later = new Property(5, java.util.Date.class, "not_later", false, "NOT_LATER");
        public final static Property Not_sooner = new Property(6, java.util.Date.class, "not_sooner", false, "NOT_SOONER");
        public final static Property Performed_percent = new Property(7, Float.class, "performed_percent", false, "PERFORMED_PERCENT");
        public final static Property Related_activity_class = new Property(8, String.class, "related_activity_class", false, "RELATED_ACTIVITY_CLASS");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property Confirm_status = new Property(10, String.class, "confirm_status", false, "CONFIRM_STATUS");
        public final static Property Confirmed = new Property(11, Boolean.class, "confirmed", false, "CONFIRMED");
        public final static Property Reminder = new Property(12, Boolean.class, "reminder", false, "REMINDER");
        public final static Property Is_forced = new Property(13, Boolean.class, "is_forced", false, "IS_FORCED");
        public final static Property Contact_id = new Property(14, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Customer_address_id = new Property(15, Long.class, "customer_address_id", false, "CUSTOMER_ADDRESS_ID");
        public final static Property Contact_address_id = new Property(16, Long.class, "contact_address_id", false, "CONTACT_ADDRESS_ID");
        public final static Property Task_list_id = new Property(17, Long.class, "task_list_id", false, "TASK_LIST_ID");
        public final static Property Related_activity_id = new Property(18, Long.class, "related_activity_id", false, "RELATED_ACTIVITY_ID");
        public final static Property Closed_date = new Property(19, java.util.Date.class, "closed_date", false, "CLOSED_DATE");
        public final static Property Category_id = new Property(20, Long.class, "category_id", false, "CATEGORY_ID");
        public final static Property Present = new Property(21, Boolean.class, "present", false, "PRESENT");
        /**
         * The only property flagged as primary key; its column is "_id" rather than "ID", and
         * ordinal 22 gives cursor offset + 22 in readKey and bind index 23 in bindValues.
         */
        public final static Property Id = new Property(22, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(23, Boolean.class, "valid", false, "VALID");
        /**
         * Column declared UNIQUE in createTable, so SQLite rejects an insert or update whose
         * non-null SID already belongs to another row.
         */
        public final static Property SID = new Property(24, Long.class, "SID", false, "SID");
        /**
         * The only column declared NOT NULL; bindValues and readEntity handle it without a null
         * check, so every Task written must carry a createdAt date.
         */
        public final static Property CreatedAt = new Property(25, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(26, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep read it, so deep loading requires the session-aware constructor.
     */
    private DaoSession daoSession;

    /**
     * Cached per-relation queries, built on first use inside synchronized(this) and reused with a
     * new parameter on each call.
     */
    private Query<Task> address_TasksQuery;
    private Query<Task> contactAddress_TasksQuery;
    private Query<Task> contact_TasksQuery;
    private Query<Task> taskList_TasksQuery;
    /**
     * Joined SELECT text built once by getSelectDeep and reused by every deep load.
     */
    private String selectDeep;

    /**
     * Builds the DAO without a session, leaving daoSession null.
     */
    public TaskDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session both in the base class and locally, so entities can be handed the session
     * and the related DAOs can be reached for deep joins.
     */
    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the CREATE TABLE statement becomes a no-op when the table is
        // already present, so it can run on an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order with _id in the middle at position 22; dates and
        // booleans are stored as INTEGER, and _id is an AUTOINCREMENT alias of SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK\" (" + //
                "\"SUBJECT\" TEXT," + // 0: subject
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"DUE_DATE\" INTEGER," + // 2: dueDate
                "\"PRIORITY\" TEXT," + // 3: priority
                "\"LPRIORITY\" INTEGER," + // 4: lpriority
                "\"NOT_LATER\" INTEGER," + // 5: not_later
                "\"NOT_SOONER\" INTEGER," + // 6: not_sooner
                "\"PERFORMED_PERCENT\" REAL," + // 7: performed_percent
                "\"RELATED_ACTIVITY_CLASS\" TEXT," + // 8: related_activity_class
                "\"STATUS\" TEXT," + // 9: status
                "\"CONFIRM_STATUS\" TEXT," + // 10: confirm_status
                "\"CONFIRMED\" INTEGER," + // 11: confirmed
                "\"REMINDER\" INTEGER," + // 12: reminder
                "\"IS_FORCED\" INTEGER," + // 13: is_forced
                "\"CONTACT_ID\" INTEGER," + // 14: contact_id
                "\"CUSTOMER_ADDRESS_ID\" INTEGER," + // 15: customer_address_id
                "\"CONTACT_ADDRESS_ID\" INTEGER," + // 16: contact_address_id
                "\"TASK_LIST_ID\" INTEGER," + // 17: task_list_id
                "\"RELATED_ACTIVITY_ID\" INTEGER," + // 18: related_activity_id
                "\"CLOSED_DATE\" INTEGER," + // 19: closed_date
                "\"CATEGORY_ID\" INTEGER," + // 20: category_id
                "\"PRESENT\" INTEGER," + // 21: present
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 22: id
                "\"VALID\" INTEGER," + // 23: valid
                "\"SID\" INTEGER UNIQUE ," + // 24: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 25: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 26: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK\"";
        db.execSQL(sql);
    }

    /**
     * Copies a Task into a reused insert or update statement at indices 1 to 27, ordinal + 1 each,
     * because SQLite parameters start at 1. Dates go in as epoch milliseconds and booleans as 1 or
     * 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Task entity) {
        // Compiled statements are reused across entities, so bindings are reset first; each null
        // field is then skipped and its parameter stays NULL instead of carrying the previous
        // entity's value.
        stmt.clearBindings();
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(1, subject);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        java.util.Date dueDate = entity.getDueDate();
        if (dueDate != null) {
            // Stored as milliseconds since the epoch, which readEntity turns back into a Date with
            // new Date(long).
            stmt.bindLong(3, dueDate.getTime());
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(4, priority);
        }
 
        Long lpriority = entity.getLpriority();
        if (lpriority != null) {
            stmt.bindLong(5, lpriority);
        }
 
        java.util.Date not_later = entity.getNot_later();
        if (not_later != null) {
            stmt.bindLong(6, not_later.getTime());
        }
 
        java.util.Date not_sooner = entity.getNot_sooner();
        if (not_sooner != null) {
            stmt.bindLong(7, not_sooner.getTime());
        }
 
        Float performed_percent = entity.getPerformed_percent();
        if (performed_percent != null) {
            // The Float widens to double for binding; readEntity reads it back with getFloat.
            stmt.bindDouble(8, performed_percent);
        }
 
        String related_activity_class = entity.getRelated_activity_class();
        if (related_activity_class != null) {
            stmt.bindString(9, related_activity_class);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String confirm_status = entity.getConfirm_status();
        if (confirm_status != null) {
            stmt.bindString(11, confirm_status);
        }
 
        Boolean confirmed = entity.getConfirmed();
        if (confirmed != null) {
            // True is stored as 1 and false as 0; readEntity treats any nonzero value as true.
            stmt.bindLong(12, confirmed ? 1L: 0L);
        }
 
        Boolean reminder = entity.getReminder();
        if (reminder != null) {
            stmt.bindLong(13, reminder ? 1L: 0L);
        }
 
        Boolean is_forced = entity.getIs_forced();
        if (is_forced != null) {
            stmt.bindLong(14, is_forced ? 1L: 0L);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(15, contact_id);
        }
 
        Long customer_address_id = entity.getCustomer_address_id();
        if (customer_address_id != null) {
            stmt.bindLong(16, customer_address_id);
        }
 
        Long contact_address_id = entity.getContact_address_id();
        if (contact_address_id != null) {
            stmt.bindLong(17, contact_address_id);
        }
 
        Long task_list_id = entity.getTask_list_id();
        if (task_list_id != null) {
            stmt.bindLong(18, task_list_id);
        }
 
        Long related_activity_id = entity.getRelated_activity_id();
        if (related_activity_id != null) {
            stmt.bindLong(19, related_activity_id);
        }
 
        java.util.Date closed_date = entity.getClosed_date();
        if (closed_date != null) {
            stmt.bindLong(20, closed_date.getTime());
        }
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(21, category_id);
        }
 
        Boolean present = entity.getPresent();
        if (present != null) {
            stmt.bindLong(22, present ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id as NULL, so on insert SQLite assigns the next AUTOINCREMENT
            // value, which updateKeyAfterInsert then copies back.
            stmt.bindLong(23, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(24, valid ? 1L: 0L);
        }
 
        Long sID = entity.getSID();
        if (sID != null) {
            stmt.bindLong(25, sID);
        }
        // Bound without a null check to match the NOT NULL column; a Task whose createdAt is null
        // throws a NullPointerException here before anything is written.
        stmt.bindLong(26, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(27, updatedAt.getTime());
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but against Android's SQLiteStatement
     * directly; the two must stay identical in index order and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Task entity) {
        stmt.clearBindings();
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(1, subject);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        java.util.Date dueDate = entity.getDueDate();
        if (dueDate != null) {
            stmt.bindLong(3, dueDate.getTime());
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(4, priority);
        }
 
        Long lpriority = entity.getLpriority();
        if (lpriority != null) {
            stmt.bindLong(5, lpriority);
        }
 
        java.util.Date not_later = entity.getNot_later();
        if (not_later != null) {
            stmt.bindLong(6, not_later.getTime());
        }
 
        java.util.Date not_sooner = entity.getNot_sooner();
        if (not_sooner != null) {
            stmt.bindLong(7, not_sooner.getTime());
        }
 
        Float performed_percent = entity.getPerformed_percent();
        if (performed_percent != null) {
            stmt.bindDouble(8, performed_percent);
        }
 
        String related_activity_class = entity.getRelated_activity_class();
        if (related_activity_class != null) {
            stmt.bindString(9, related_activity_class);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String confirm_status = entity.getConfirm_status();
        if (confirm_status != null) {
            stmt.bindString(11, confirm_status);
        }
 
        Boolean confirmed = entity.getConfirmed();
        if (confirmed != null) {
            stmt.bindLong(12, confirmed ? 1L: 0L);
        }
 
        Boolean reminder = entity.getReminder();
        if (reminder != null) {
            stmt.bindLong(13, reminder ? 1L: 0L);
        }
 
        Boolean is_forced = entity.getIs_forced();
        if (is_forced != null) {
            stmt.bindLong(14, is_forced ? 1L: 0L);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(15, contact_id);
        }
 
        Long customer_address_id = entity.getCustomer_address_id();
        if (customer_address_id != null) {
            stmt.bindLong(16, customer_address_id);
        }
 
        Long contact_address_id = entity.getContact_address_id();
        if (contact_address_id != null) {
            stmt.bindLong(17, contact_address_id);
        }
 
        Long task_list_id = entity.getTask_list_id();
        if (task_list_id != null) {
            stmt.bindLong(18, task_list_id);
        }
 
        Long related_activity_id = entity.getRelated_activity_id();
        if (related_activity_id != null) {
            stmt.bindLong(19, related_activity_id);
        }
 
        java.util.Date closed_date = entity.getClosed_date();
        if (closed_date != null) {
            stmt.bindLong(20, closed_date.getTime());
        }
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(21, category_id);
        }
 
        Boolean present = entity.getPresent();
        if (present != null) {
            stmt.bindLong(22, present ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(23, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(24, valid ? 1L: 0L);
        }
 
        Long sID = entity.getSID();
        if (sID != null) {
            stmt.bindLong(25, sID);
        }
        stmt.bindLong(26, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(27, updatedAt.getTime());
        }
    }

    /**
     * After the base class registers the entity, the session is handed to it so the Task can reach
     * other DAOs for its relations.
     */
    @Override
    protected final void attachEntity(Task entity) {
        super.attachEntity(entity);
        // With the one-argument constructor this passes a null session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 22 and maps SQL NULL to a null key.
        return cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22);
    }    

    /** @inheritdoc */
    @Override
    public Task readEntity(Cursor cursor, int offset) {
        // Builds a new Task from one row, starting at offset so the same code can read task
        // columns that sit anywhere inside a wider row. Each nullable column is tested with
        // isNull, because getLong or getShort alone cannot tell NULL from 0. Boolean columns
        // become getShort(...) != 0, so a stored 2 also reads as true. Arguments go to the
        // constructor in ordinal order, 0 through 26.
        Task entity = new Task( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // subject
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dueDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // priority
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lpriority
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // not_later
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // not_sooner
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // performed_percent
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // related_activity_class
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // confirm_status
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // confirmed
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // reminder
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // is_forced
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // contact_id
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // customer_address_id
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // contact_address_id
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // task_list_id
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // related_activity_id
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // closed_date
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // category_id
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // present
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // id
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // valid
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // SID
            new java.util.Date(cursor.getLong(offset + 25)), // createdAt
            cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        // Fills an existing Task in place with the same column mapping as the constructing
        // overload, so one instance can be reloaded with current column values without creating
        // another object.
        entity.setSubject(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDueDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setPriority(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLpriority(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNot_later(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setNot_sooner(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setPerformed_percent(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setRelated_activity_class(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setConfirm_status(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setConfirmed(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setReminder(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIs_forced(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setContact_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCustomer_address_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setContact_address_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setTask_list_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setRelated_activity_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setClosed_date(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setCategory_id(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setPresent(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setValid(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setSID(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        // Read without an isNull check, as the column is NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 25)));
        entity.setUpdatedAt(cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Task entity, long rowId) {
        // Right after an insert the returned rowId equals the new _id, because an INTEGER PRIMARY
        // KEY column aliases SQLite's rowid; storing it makes the entity keyed for later updates
        // and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Task entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Task entity) {
        // Expects a non-null entity; a Task counts as keyed once its id is set, whether by the
        // caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write changes back to existing rows and refresh
        // entities from the table.
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of Address. */
    public List<Task> _queryAddress_Tasks(Long customer_address_id) {
        // The query is compiled once; the lock keeps two threads from building it at the same
        // moment, and eq(null) only reserves parameter slot 0 for the id given on each call.
        synchronized (this) {
            if (address_TasksQuery == null) {
                QueryBuilder<Task> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Customer_address_id.eq(null));
                address_TasksQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for the calling thread, so setting parameter 0 here
        // does not disturb another thread running the same shared query.
        Query<Task> query = address_TasksQuery.forCurrentThread();
        query.setParameter(0, customer_address_id);
        return query.list();
    }

    /** Internal query to resolve the to-many relationship of ContactAddress. */
    public List<Task> _queryContactAddress_Tasks(Long contact_address_id) {
        // Same lazy build-and-reuse pattern as _queryAddress_Tasks, matching on
        // CONTACT_ADDRESS_ID.
        synchronized (this) {
            if (contactAddress_TasksQuery == null) {
                QueryBuilder<Task> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Contact_address_id.eq(null));
                contactAddress_TasksQuery = queryBuilder.build();
            }
        }
        Query<Task> query = contactAddress_TasksQuery.forCurrentThread();
        query.setParameter(0, contact_address_id);
        return query.list();
    }

    /** Internal query to resolve the to-many relationship of Contact. */
    public List<Task> _queryContact_Tasks(Long contact_id) {
        // Same pattern again, matching on CONTACT_ID.
        synchronized (this) {
            if (contact_TasksQuery == null) {
                QueryBuilder<Task> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Contact_id.eq(null));
                contact_TasksQuery = queryBuilder.build();
            }
        }
        Query<Task> query = contact_TasksQuery.forCurrentThread();
        query.setParameter(0, contact_id);
        return query.list();
    }

    /** Internal query to resolve the to-many relationship of TaskList. */
    public List<Task> _queryTaskList_Tasks(Long task_list_id) {
        // Same pattern again, matching on TASK_LIST_ID.
        synchronized (this) {
            if (taskList_TasksQuery == null) {
                QueryBuilder<Task> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Task_list_id.eq(null));
                taskList_TasksQuery = queryBuilder.build();
            }
        }
        Query<Task> query = taskList_TasksQuery.forCurrentThread();
        query.setParameter(0, task_list_id);
        return query.list();
    }

    /**
     * Builds the deep SELECT text on first call: all task columns under alias T, then all columns
     * of contact (T0), address (T1), contact address (T2), task list (T3) and visit category (T4).
     * This column order is the order in which loadCurrentDeep walks the row, so the two methods
     * must list the joins identically.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getContactDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAddressDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getContactAddressDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getTaskListDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getVisitCategoryDao().getAllColumns());
            // LEFT JOINs keep a task row even when a foreign key is null or points to no row; the
            // joined columns are then NULL and loadCurrentOther yields no related object.
            builder.append(" FROM TASK T");
            builder.append(" LEFT JOIN CONTACT T0 ON T.\"CONTACT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN ADDRESS T1 ON T.\"CUSTOMER_ADDRESS_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CONTACT_ADDRESS T2 ON T.\"CONTACT_ADDRESS_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN TASK_LIST T3 ON T.\"TASK_LIST_ID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN VISIT_CATEGORY T4 ON T.\"CATEGORY_ID\"=T4.\"_id\"");
            // The trailing space lets callers append "WHERE ..." or any other clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Splits one joined row into a Task and its five related objects. The task is read from offset
     * 0 with the identity-scope lock flag passed in, then offset advances by each DAO's column
     * count in the same order as getSelectDeep. For example, the task's 27 columns put the contact
     * at offset 27, and the address starts at 27 plus the contact column count.
     */
    protected Task loadCurrentDeep(Cursor cursor, boolean lock) {
        Task entity = loadCurrent(cursor, 0, lock);
        // Starting offset of the first joined table, equal to the number of task columns.
        int offset = getAllColumns().length;

        Contact contact  = loadCurrentOther(daoSession.getContactDao(), cursor, offset);
        entity.setContact(contact);
        // Advances past the contact columns so the address DAO reads its own columns.
        offset += daoSession.getContactDao().getAllColumns().length;

        Address customerAddress  = loadCurrentOther(daoSession.getAddressDao(), cursor, offset);
        entity.setCustomerAddress(customerAddress);
        offset += daoSession.getAddressDao().getAllColumns().length;

        ContactAddress contactAddress  = loadCurrentOther(daoSession.getContactAddressDao(), cursor, offset);
        entity.setContactAddress(contactAddress);
        offset += daoSession.getContactAddressDao().getAllColumns().length;

        TaskList taskList  = loadCurrentOther(daoSession.getTaskListDao(), cursor, offset);
        entity.setTaskList(taskList);
        offset += daoSession.getTaskListDao().getAllColumns().length;

        VisitCategory visitCategory  = loadCurrentOther(daoSession.getVisitCategoryDao(), cursor, offset);
        entity.setVisitCategory(visitCategory);

        return entity;    
    }

    /**
     * Loads one task with its related objects by primary key; a null key returns null before any
     * query runs.
     */
    public Task loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T."_id"=? so the key is bound as a selection argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key goes in as a string selection argument, which rawQuery requires; SQLite compares
        // it against the integer _id by type affinity.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // A key lookup that returns more than one row is rejected instead of silently
                // taking the first.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load does not already hold the identity-scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Task objects. */
    public List<Task> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and lets the identity scope reserve space for as many
        // entities before the loop.
        int count = cursor.getCount();
        List<Task> list = new ArrayList<Task>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope, when present, is locked once for the whole loop instead of once
            // per row, and unlocked in finally even if a row fails to load; an empty cursor skips
            // locking and returns an empty list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false because this method already holds the identity-scope lock.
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
    
    /**
     * Same as loadAllDeepFromCursor but owns the cursor, closing it even when loading throws.
     */
    protected List<Task> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    } 
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Task> queryDeep(String where, String... selectionArg) {
        // The caller's text follows the joined SELECT directly, so it must start with a clause
        // keyword such as WHERE and refer to task columns through alias T; each ? in it is bound
        // from selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 

}
