/*
 * Holds one row that links a visit, a task and a product spec. It is a greenDAO entity whose
 * to-one getters load the linked rows lazily through an attached DaoSession and cache them per
 * foreign key. setJSON turns incoming server ids (SID) into local ids by looking rows up through
 * DataBaseManager, and getJSON does the reverse by resolving each relation and writing out its
 * SID. save and remove hand the work to base-class helpers with this entity's DAO, while the
 * insert and update builders compile raw statements for the caller to run. __setDaoSession must
 * attach the entity before any relation getter, getJSON, delete, refresh or update is used, or
 * those calls throw DaoException.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMarketingMsgProductSpecItem extends GarmetixEntity {

    /**
     * Local row id of the linked visit; setVisit keeps it in step with the cached Visit object.
     */
    private Long visit_id;
    private Long task_id;
    private Long product_spec_id;
    private Long id;
    private Boolean deleted;
    private Boolean valid;
    /**
     * Server-side id, used as the key in JSON exchange and as the WHERE key of the update
     * statement.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;
    /**
     * Set only by __setDaoSession; the relation getters need it to reach the target DAOs.
     */
    private transient DaoSession daoSession;
    private Task task;
    /**
     * The task_id value for which the cached task was last loaded; getTask reloads whenever this
     * differs from task_id.
     */
    private transient Long task__resolvedKey;
    private ProductSpec productSpec;
    private transient Long productSpec__resolvedKey;
    private Visit visit;
    private transient Long visit__resolvedKey;
    /**
     * This entity's own DAO, taken from the session in __setDaoSession and used by delete, refresh
     * and update.
     */
    private transient TaskMarketingMsgProductSpecItemDao myDao;

    public TaskMarketingMsgProductSpecItem() {
    }

    public TaskMarketingMsgProductSpecItem(Long id) {
        this.id = id;
    }

    /**
     * Full constructor that fills every persistent column but no relation caches, so the first
     * relation getter call still loads from the DAO.
     */
    public TaskMarketingMsgProductSpecItem(Long visit_id, Long task_id, Long product_spec_id, Long id, Boolean deleted, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.visit_id = visit_id;
        this.task_id = task_id;
        this.product_spec_id = product_spec_id;
        this.id = id;
        this.deleted = deleted;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    public Long getTask_id() {
        return task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Long getProduct_spec_id() {
        return product_spec_id;
    }

    public void setProduct_spec_id(Long product_spec_id) {
        this.product_spec_id = product_spec_id;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Long getSID() {
        return SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Task getTask() {
        // Reads the key once so the comparison, the load and the cache all use the same value. For
        // example, task_id 5 with no cache loads task 5; after setTask_id(7) the key no longer
        // matches and task 7 is loaded. With task_id null the resolved key stays null, so each
        // call goes back to the DAO.
        Long __key = this.task_id;
        if (task__resolvedKey == null || !task__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskDao targetDao = daoSession.getTaskDao();
            Task taskNew = targetDao.load(__key);
            // The load runs outside the lock and only the two-field update is synchronized, so
            // task and task__resolvedKey always change together.
            synchronized (this) {
                task = taskNew;
                task__resolvedKey = __key;
            }
        }
        return task;
    }

    /**
     * Sets the object, its id and the resolved key together, so the next getTask returns this
     * object without a load; null clears all three.
     */
    public void setTask(Task task) {
        synchronized (this) {
            this.task = task;
            task_id = task == null ? null : task.getId();
            task__resolvedKey = task_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ProductSpec getProductSpec() {
        // Same lazy pattern as getTask, keyed on product_spec_id and cached in
        // productSpec__resolvedKey.
        Long __key = this.product_spec_id;
        if (productSpec__resolvedKey == null || !productSpec__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            ProductSpec productSpecNew = targetDao.load(__key);
            synchronized (this) {
                productSpec = productSpecNew;
                productSpec__resolvedKey = __key;
            }
        }
        return productSpec;
    }

    /**
     * Keeps product_spec_id and the resolved key matched to the given object so getProductSpec
     * will not reload it.
     */
    public void setProductSpec(ProductSpec productSpec) {
        synchronized (this) {
            this.productSpec = productSpec;
            product_spec_id = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = product_spec_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Visit getVisit() {
        Long __key = this.visit_id;
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(__key)) {
            // Reads the session field into a local once, so the null check and the DAO lookup
            // below use the same reference.
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitDao targetDao = daoSession.getVisitDao();
            Visit visitNew = targetDao.load(__key);
            synchronized (this) {
                visit = visitNew;
                visit__resolvedKey = __key;
            }
        }
        return visit;
    }

    public void setVisit(Visit visit) {
        synchronized (this) {
            this.visit = visit;
            visit_id = visit == null ? null : visit.getId();
            visit__resolvedKey = visit_id;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs an attached DAO; a detached entity throws instead of being deleted.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this object's fields from its row through the attached DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes this object back through the attached DAO, unlike getUpdateStatement, which only
        // builds a statement.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both the session and myDao are cleared, and later
        // relation or DAO calls throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTaskMarketingMsgProductSpecItemDao() : null;
    }

    /**
     * Defines corresponding table name
     *
     * @return real table name
     */
    @Override
    public String getTableName() {
        // Table name used by the insert and update statement builders below.
        return "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM";
    }

    /**
     * Converts Objects to JSONObjects
     *
     * @param context Your activity Context
     * @return Converted JSONObject
     * @throws JSONException
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Each relation is resolved through its getter and written as that row's SID, not as the
        // local id, so a relation that cannot be loaded or has no SID is left out of the JSON. The
        // getters need an attached session, so a detached entity throws DaoException here.
        JSONObject json = new JSONObject();
        if (this.getVisit_id() != null && this.getVisit() != null && this.getVisit().getSID() != null) {
            json.put(TaskMarketingMsgProductSpecItemDao.Properties.Visit_id.name, this.getVisit().getSID());
        }
        if (this.getTask() != null && this.getTask().getSID() != null) {
            json.put(TaskMarketingMsgProductSpecItemDao.Properties.Task_id.name, this.getTask().getSID());
        }
        if (this.getProductSpec() != null && this.getProductSpec().getSID() != null) {
            json.put(TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.name, this.getProductSpec().getSID());
        }
        // A row not yet known to the server has no SID, so the key is left out.
        if (this.getSID() != null)
            json.put(TaskMarketingMsgProductSpecItemDao.Properties.SID.name, this.getSID());
        // The local id travels under "AID" alongside the SID, so the two can be matched when a
        // reply comes back.
        json.put("AID", this.getId());
        // createdAt must be set before this call; a null value throws NullPointerException when
        // getTime is called on it.
        json.put(TaskMarketingMsgProductSpecItemDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        return json;
    }

    /**
     * Initializes Objects from JSONObjects
     *
     * @param json    To be parsed JSONObject
     * @param context Your activity Context
     * @throws JSONException
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // isNull is true both for a missing key and for a JSON null, so absent links leave the
        // local id untouched. When the SID lookup finds no local visit, visit_id is also left
        // unchanged rather than cleared.
        if (!json.isNull(TaskMarketingMsgProductSpecItemDao.Properties.Visit_id.name)) {
            Visit visit = DataBaseManager.instance(context).loadVisitBySID(json.getLong(TaskMarketingMsgProductSpecItemDao.Properties.Visit_id.name));
            if (visit != null)
                this.setVisit_id(visit.getId());
        }
        if (!json.isNull(TaskMarketingMsgProductSpecItemDao.Properties.Task_id.name)) {
            Task task = DataBaseManager.instance(context).loadTaskBySID(json.getLong(TaskMarketingMsgProductSpecItemDao.Properties.Task_id.name));
            if (task != null)
                this.setTask_id(task.getId());
        }
        if (!json.isNull(TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.name)) {
            ProductSpec productSpec = DataBaseManager.instance(context).loadProductSpecBySID(json.getLong(TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.name));
            if (productSpec != null)
                this.setProduct_spec_id(productSpec.getId());
        }
        // SID is copied as is, since it needs no translation to a local id.
        if (!json.isNull(TaskMarketingMsgProductSpecItemDao.Properties.SID.name))
            this.setSID(json.getLong(TaskMarketingMsgProductSpecItemDao.Properties.SID.name));
        // createdAt comes from the JSON millisecond value when present, otherwise from the current
        // time. Either way updatedAt gets the same instant; for example, a createdAt of 1000 sets
        // both fields to 1000 ms.
        Date now = new Date();
        if (json.has(TaskMarketingMsgProductSpecItemDao.Properties.CreatedAt.name))
            now.setTime(json.getLong(TaskMarketingMsgProductSpecItemDao.Properties.CreatedAt.name));
        this.setCreatedAt(now);
        this.setUpdatedAt(now);
        // Incoming rows are always marked not deleted; the valid flag is not touched here.
        this.setDeleted(false);
    }

    /**
     * Saves object to related table in local database
     *
     * @param context Your activity Context
     * @param sync    sync flag passed on to the save routine
     * @throws GarmetixException If an unexpected error occurs
     */
    @Override
    public void save(Context context, boolean sync) throws GarmetixException {
        // Uses the application-wide DaoSession from Garmetix, not the attached one, so saving
        // works on a detached entity.
        _save(context, Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao(), sync);
    }

    /**
     * Removes object from related table in local database
     *
     * @param context Your activity Context
     * @throws GarmetixException If an unexpected error occurs
     */
    @Override
    public void remove(Context context) throws GarmetixException {
        // Like save, uses the global DaoSession rather than the attached one.
        _remove(context, Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao());
    }

    /**
     * Does nothing for this entity.
     *
     * @param context Your activity Context
     * @throws GarmetixException If an unexpected error occurs
     */
    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    /**
     * Validates Objects
     *
     * @param context Your activity Context
     * @return true if valid false if not
     */
    @Override
    public boolean isValid(Context context) {
        // The stored valid flag decides validity directly; an unset flag counts as not valid. No
        // field checks are made.
        return this.getValid() != null && this.getValid();
    }

    /**
     * Validates relations ship sendable or not
     *
     * @param context Your activity Context
     * @return true if valid false if not
     */
    @Override
    public boolean isSendable(Context context) {
        // An item can be sent exactly when isValid accepts it, so the stored valid flag decides
        // both.
        return isValid(context);
    }

    /**
     * Compiles the object's values into an insert statement
     *
     * @param context Your activity Context
     * @return Compiled insert statement
     * @throws Exception If an unexpected error occurs
     */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The eight columns here match the bind indexes below in order; the local id column is not
        // among them.
        String sql = "INSERT INTO " + this.getTableName() + " (" +
                TaskMarketingMsgProductSpecItemDao.Properties.Visit_id.columnName + ", " +
                TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + ", " +
                TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName + ", " +
                TaskMarketingMsgProductSpecItemDao.Properties.SID.columnName + ", " +
                TaskMarketingMsgProductSpecItemDao.Properties.Valid.columnName + ", " +
                TaskMarketingMsgProductSpecItemDao.Properties.CreatedAt.columnName + ", " +
                TaskMarketingMsgProductSpecItemDao.Properties.UpdatedAt.columnName + ", " +
                TaskMarketingMsgProductSpecItemDao.Properties.Deleted.columnName + ") VALUES (?,?,?,?,?,?,?,?);";
        // The statement is only compiled here; the caller executes it.
        SQLiteStatement stat = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stat, 1, this.getVisit_id());
        bindLong(stat, 2, this.getTask_id());
        bindLong(stat, 3, this.getProduct_spec_id());
        bindLong(stat, 4, this.getSID());
        // The valid column is always written as true, whatever the valid field holds.
        bindBoolean(stat, 5, true);
        bindDate(stat, 6, this.getCreatedAt());
        // updatedAt is bound from createdAt, so a fresh insert stores the same time in both
        // columns.
        bindDate(stat, 7, this.getCreatedAt());
        // A null deleted flag is stored as false.
        if (this.getDeleted() == null)
            bindBoolean(stat, 8, false);
        else
            bindBoolean(stat, 8, this.getDeleted());
        return stat;
    }

    /**
     * Compiles the object's values into an update statement
     *
     * @param context Your activity Context
     * @return Compiled update statement
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The current time is taken once and bound as updatedAt, while createdAt keeps the
        // object's own value.
        Date now = new Date();
        String sql = "UPDATE " + this.getTableName() + " SET " +
                TaskMarketingMsgProductSpecItemDao.Properties.Visit_id.columnName + " = ?, " +
                TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + " = ?, " +
                TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName + " = ?, " +
                TaskMarketingMsgProductSpecItemDao.Properties.Valid.columnName + " = ?, " +
                TaskMarketingMsgProductSpecItemDao.Properties.CreatedAt.columnName + " = ?, " +
                TaskMarketingMsgProductSpecItemDao.Properties.UpdatedAt.columnName + " = ?, " +
                TaskMarketingMsgProductSpecItemDao.Properties.Deleted.columnName + " = ? WHERE " +
                TaskMarketingMsgProductSpecItemDao.Properties.SID.columnName + " = ? ;";
        // Rows are matched by SID, which the statement never changes, so SID must already be set
        // for the update to reach the intended row.
        SQLiteStatement stat = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stat, 1, this.getVisit_id());
        bindLong(stat, 2, this.getTask_id());
        bindLong(stat, 3, this.getProduct_spec_id());
        // As with the insert, valid is forced to true on every update.
        bindBoolean(stat, 4, true);
        bindDate(stat, 5, this.getCreatedAt());
        bindDate(stat, 6, now);
        if (this.getDeleted() == null)
            bindBoolean(stat, 7, false);
        else
            bindBoolean(stat, 7, this.getDeleted());
        // SID fills the last placeholder, the one in the WHERE clause, after the seven SET values.
        bindLong(stat, 8, this.getSID());
        return stat;
    }

    /**
     * Declaration of prerequisites table names
     *
     * @return String array of table names
     */
    @Override
    public String[] getPrerequisites() {
        // Names the tables whose rows this entity links to through its task and product spec ids.
        String[] prerequisites = {
                "TASK",
                "PRODUCT_SPEC"


        };
        return prerequisites;
    }

    /**
     * Marks this entity as not being base data.
     */
    @Override
    public boolean isBaseData() {
        return false;
    }

}
