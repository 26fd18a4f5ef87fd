/*
 * Stores one quantity line that links a Task to a ProductSpec, and moves it between the local
 * SQLite store and JSON. The related Task and ProductSpec are loaded lazily through the attached
 * DaoSession and cached against the foreign key they were loaded for. Outgoing JSON carries the
 * server SIDs of the task and product spec, and incoming JSON is turned back into local row ids
 * through DataBaseManager lookups. Saving and removing pass this entity's DAO, taken from the
 * global DaoSession, to _save and _remove, while the hand-built insert and update statements bind
 * the same eight columns by position.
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

/**
 * Entity mapped to table "TASK_PRODUCT_SPEC_ITEM".
 */
public class TaskProductSpecItem  extends GarmetixEntity {

    private Long qty;
    /**
     * task_id and product_spec_id hold the local row ids of the related rows, not their server
     * SIDs; setJSON converts incoming SIDs into these ids.
     */
    private Long task_id;
    private Long product_spec_id;
    /**
     * Local primary key, sent as "AID" by getJSON.
     */
    private Long id;
    private Boolean valid;
    private Boolean deleted;
    /**
     * Server-side identifier; getUpdateStatement uses it to find the row to update.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TaskProductSpecItemDao myDao;

    /**
     * Cached Task together with the task_id it was loaded for; getTask reloads whenever task_id no
     * longer equals task__resolvedKey.
     */
    private Task task;
    private transient Long task__resolvedKey;

    /**
     * Cached ProductSpec, with the same cache rule keyed on product_spec_id.
     */
    private ProductSpec productSpec;
    private transient Long productSpec__resolvedKey;


    public TaskProductSpecItem() {
    }

    public TaskProductSpecItem(Long id) {
        this.id = id;
    }

    /**
     * The argument order puts deleted before valid, unlike the field order, so callers must pass
     * the two flags in this order.
     */
    public TaskProductSpecItem(Long qty, Long task_id, Long product_spec_id, Long id, Boolean deleted, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.qty = qty;
        this.task_id = task_id;
        this.product_spec_id = product_spec_id;
        this.id = id;
        this.deleted = deleted;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getQty() {
        return qty;
    }

    public void setQty(Long qty) {
        this.qty = qty;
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
    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public java.util.Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** To-one relationship, resolved on first access. */
    public Task getTask() {
        // The key is copied once so that the check, the load and the cached key all refer to the
        // same value.
        Long __key = this.task_id;
        // A load happens only when nothing is cached or task_id has changed since the last load; a
        // null task_id leaves the resolved key null, so every such call goes back to the DAO.
        if (task__resolvedKey == null || !task__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskDao targetDao = daoSession.getTaskDao();
            Task taskNew = targetDao.load(__key);
            // Only the two assignments are locked, so the cached object and its key change
            // together; the load itself runs outside the lock.
            synchronized (this) {
                task = taskNew;
            	task__resolvedKey = __key;
            }
        }
        return task;
    }

    public void setTask(Task task) {
        synchronized (this) {
            this.task = task;
            // Keeps task_id and the resolved key in step with the given object, so a following
            // getTask returns it without a database load; passing null clears the foreign key.
            task_id = task == null ? null : task.getId();
            task__resolvedKey = task_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductSpec getProductSpec() {
        Long __key = this.product_spec_id;
        // Same rule as getTask: reload only when nothing is cached or product_spec_id has changed
        // since the last load.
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

    public void setProductSpec(ProductSpec productSpec) {
        synchronized (this) {
            this.productSpec = productSpec;
            // As in setTask, the id of the given ProductSpec becomes both the foreign key and the
            // resolved key.
            product_spec_id = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = product_spec_id;
        }
    }

	@Override
	public String getTableName() {
		return "TASK_PRODUCT_SPEC_ITEM";
	}

	@Override
	public JSONObject getJSON(Context context) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(TaskProductSpecItemDao.Properties.Qty.name, this.getQty());

		// Relations go out as the related rows' server SIDs, not as local ids, and the key is left
		// out when the relation is missing or has no SID. getTask needs an attached DaoSession
		// unless the Task is already cached.
		if(this.getTask() != null && this.getTask().getSID() != null)
			json.put(TaskProductSpecItemDao.Properties.Task_id.name, this.getTask().getSID());

		if(this.getProductSpec() != null && this.getProductSpec().getSID() != null)
			json.put(TaskProductSpecItemDao.Properties.Product_spec_id.name, this.getProductSpec().getSID());

		if(this.getSID() != null)
			json.put(TaskProductSpecItemDao.Properties.SID.name,this.getSID());

		// The local id travels under "AID" alongside the SID.
		json.put("AID",this.getId());


		// createdAt is required here, because getTime on a null date throws NullPointerException;
		// it is sent as milliseconds since the epoch.
		json.put(TaskProductSpecItemDao.Properties.CreatedAt.name,this.getCreatedAt().getTime());

		
		return json;
	}

	@Override
	public void setJSON(JSONObject entity, Context context) throws JSONException,GarmetixException {
		// Each field is applied only when its key is present and non-null, so absent keys keep the
		// current values.
		if(!entity.isNull(TaskProductSpecItemDao.Properties.Qty.name))
			this.setQty(entity.getLong(TaskProductSpecItemDao.Properties.Qty.name) );

		if(!entity.isNull(TaskProductSpecItemDao.Properties.Task_id.name)) {
			// Example: an incoming task id of 42 is a server SID; if loadTaskBySID(42) finds the
			// local Task with id 7, task_id becomes 7. When no local Task has that SID, task_id is
			// left unchanged.
			Task task = DataBaseManager.instance(context).loadTaskBySID(entity.getLong(TaskProductSpecItemDao.Properties.Task_id.name));
			if(task != null)
				this.setTask_id(task.getId());
		}
		if(!entity.isNull(TaskProductSpecItemDao.Properties.Product_spec_id.name)) {
			ProductSpec productSpec = DataBaseManager.instance(context).loadProductSpecBySID(entity.getLong(TaskProductSpecItemDao.Properties.Product_spec_id.name));
			
			if(productSpec != null)
				this.setProduct_spec_id(productSpec.getId());
		}
		if(!entity.isNull(TaskProductSpecItemDao.Properties.SID.name))
			this.setSID(entity.getLong(TaskProductSpecItemDao.Properties.SID.name));

		// Defaults to the current time when the JSON has no createdAt. createdAt and updatedAt
		// then share this one Date instance, so changing one changes the other.
		Date createdAt = new Date();
		if(entity.has(TaskProductSpecItemDao.Properties.CreatedAt.name))
			createdAt.setTime(entity.getLong(TaskProductSpecItemDao.Properties.CreatedAt.name));

		this.setCreatedAt(createdAt);
		this.setUpdatedAt(createdAt);
		this.setDeleted(false);
		
	}

	@Override
	public void save(Context context, boolean fromBackground)
			throws GarmetixException {
		
		// Uses the global DaoSession held by Garmetix, not the session set through
		// __setDaoSession.
		_save(context, Garmetix.getDaoSession().getTaskProductSpecItemDao(),fromBackground);

	}

	@Override
	public void remove(Context context) throws GarmetixException {
		_remove(context, Garmetix.getDaoSession().getTaskProductSpecItemDao());

	}

	@Override
	public boolean isValid(Context context) {
		// Unboxes valid, so valid must be set before this is called, or a NullPointerException is
		// thrown.
		return this.getValid();
	}
	
	@Override
	public boolean isSendable(Context context) {
		return this.isValid(context);
	}

	@Override
	public SQLiteStatement getInsertStatement(Context context) throws Exception {
		SQLiteStatement statement = null;
		// Eight columns, matching the eight placeholders that are bound below by position.
		String sql = "INSERT INTO "+this.getTableName() + " ("+
	TaskProductSpecItemDao.Properties.Qty.columnName + ", "+
	TaskProductSpecItemDao.Properties.Task_id.columnName + ", "+
	TaskProductSpecItemDao.Properties.Product_spec_id.columnName + ", "+
	TaskProductSpecItemDao.Properties.SID.columnName + ", "+
	TaskProductSpecItemDao.Properties.Valid.columnName + ", "+
	TaskProductSpecItemDao.Properties.CreatedAt.columnName + ", "+
	TaskProductSpecItemDao.Properties.UpdatedAt.columnName + ", "+
	TaskProductSpecItemDao.Properties.Deleted.columnName + ""+
			") VALUES (?,?,?,?,?,?,?,?);";
	
	statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
	bindLong(statement,1,this.getQty());
	bindLong(statement,2,this.getTask_id());
	bindLong(statement,3,this.getProduct_spec_id());
	bindLong(statement,4,this.getSID());
	// VALID is always written as true, whatever the valid field holds.
	bindBoolean(statement,5,true);
	bindDate(statement,6,this.getCreatedAt());
	// UPDATED_AT also receives createdAt, so a new row starts with both timestamps equal.
	bindDate(statement,7,this.getCreatedAt());
	// A null deleted flag is stored as false.
	if(getDeleted()==null){
		bindBoolean(statement,8,false);
	}else{
		bindBoolean(statement,8,this.getDeleted());
	}return statement;
	}

	@Override
	public SQLiteStatement getUpdateStatement(Context context) {
		SQLiteStatement statement = null;
		Date now = new Date();
		// The row is matched by SID rather than by the local id, so only the row carrying this
		// entity's SID is updated.
		String sql = "UPDATE "+this.getTableName() +
		" SET "+
	TaskProductSpecItemDao.Properties.Qty.columnName + " = ?, "+
	TaskProductSpecItemDao.Properties.Task_id.columnName + " = ?, "+
	TaskProductSpecItemDao.Properties.Product_spec_id.columnName + " = ?, "+
	TaskProductSpecItemDao.Properties.SID.columnName + " = ?, "+
	TaskProductSpecItemDao.Properties.Valid.columnName + " = ?, "+
	TaskProductSpecItemDao.Properties.CreatedAt.columnName + " = ?, "+
	TaskProductSpecItemDao.Properties.UpdatedAt.columnName + " = ?, "+
	TaskProductSpecItemDao.Properties.Deleted.columnName + " = ?"+
	" WHERE "+TaskProductSpecItemDao.Properties.SID.columnName + " = ? ;";
	statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
	bindLong(statement,1,this.getQty());
	bindLong(statement,2,this.getTask_id());
	bindLong(statement,3,this.getProduct_spec_id());
	bindLong(statement,4,this.getSID());
	bindBoolean(statement,5,true);
	bindDate(statement,6,this.getCreatedAt());
	// UPDATED_AT takes the time this statement was built, not the time it runs.
	bindDate(statement,7,now);
	if(getDeleted()==null){
		bindBoolean(statement,8,false);
	}else{
		bindBoolean(statement,8,this.getDeleted());
	}
	// The ninth parameter is the WHERE value, so SID is bound both in SET and in WHERE.
	bindLong(statement,9,this.getSID());
	
	return statement;
	}

	@Override
	public String[] getPrerequisites() {
		// Table names of the two entities that this one refers to by SID.
		return new String[]{"TASK", "PRODUCT_SPEC"};

	}

	@Override
	public void removeCompletely(Context context) throws GarmetixException {
		
	}

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession; without it this entity has no DAO to act
        // through.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, so delete, refresh and update then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getTaskProductSpecItemDao() : null;
    }

	@Override
	public boolean isBaseData() {
		return false;
	}



}
