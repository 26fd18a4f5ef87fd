/*
 * Maps one row of the TASK_LIST table to a greenDAO entity that also meets the GarmetixEntity
 * contract for syncing with a server. setJSON fills the fields from a server JSON object, turning
 * the server campaign SID into a local campaign id and reading dates as epoch milliseconds.
 * getInsertStatement and getUpdateStatement then compile SQL against the writable database and
 * bind the fields in the column order of their SQL text. The relation getters use the attached
 * DaoSession to load the campaign by campaign_id and the tasks by id, and cache the results
 * between calls.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "TASK_LIST".
 */
public class TaskList extends GarmetixEntity {

    /**
     * Local primary key. getTasks queries tasks by this value, while the SQL statements below use
     * SID instead.
     */
    private Long id;
    private String name;
    private java.util.Date endDate;
    private java.util.Date startDate;
    private java.util.Date lockDate;
    /**
     * Filled by setJSON from the JSON key "unlockFromDate", not from a property name.
     */
    private java.util.Date fromLockDate;
    private String confirmationMethod;
    private String related_activity_class;
    private String description;
    private Boolean lock;
    private Long total_number;
    /**
     * Local Campaign id, not the campaign's server SID. setJSON converts the SID it receives into
     * this id.
     */
    private Long campaign_id;
    /**
     * isValid unboxes this Boolean, so it must be non-null there. The insert and update statements
     * ignore it and always write true.
     */
    private Boolean valid;
    /**
     * Server-side id. getUpdateStatement uses it to find the row to change.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TaskListDao myDao;

    /**
     * Cached result of getCampign, valid only while campign__resolvedKey equals campaign_id.
     */
    private Campaign campign;
    /**
     * The campaign_id value that campign was loaded for. A mismatch with the current campaign_id
     * makes getCampign query again.
     */
    private transient Long campign__resolvedKey;

    /**
     * Null means not loaded yet. getTasks fills it on first access, and resetTasks clears it.
     */
    private List<Task> tasks;

    public TaskList() {
    }

    public TaskList(Long id) {
        this.id = id;
    }

    /**
     * Parameter order differs from field order: id comes after campaign_id, not first, so callers
     * must pass arguments in this order.
     */
    public TaskList(String name, java.util.Date endDate, java.util.Date startDate, java.util.Date lockDate, java.util.Date fromLockDate, String confirmationMethod, String related_activity_class, String description, Boolean lock, Long total_number, Long campaign_id, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.name = name;
        this.endDate = endDate;
        this.startDate = startDate;
        this.lockDate = lockDate;
        this.fromLockDate = fromLockDate;
        this.confirmationMethod = confirmationMethod;
        this.related_activity_class = related_activity_class;
        this.description = description;
        this.lock = lock;
        this.total_number = total_number;
        this.campaign_id = campaign_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getLockDate() {
        return lockDate;
    }

    public void setLockDate(java.util.Date lockDate) {
        this.lockDate = lockDate;
    }

    public java.util.Date getFromLockDate() {
        return fromLockDate;
    }

    public void setFromLockDate(java.util.Date fromLockDate) {
        this.fromLockDate = fromLockDate;
    }

    public String getConfirmationMethod() {
        return confirmationMethod;
    }

    public void setConfirmationMethod(String confirmationMethod) {
        this.confirmationMethod = confirmationMethod;
    }

    public String getRelated_activity_class() {
        return related_activity_class;
    }

    public void setRelated_activity_class(String related_activity_class) {
        this.related_activity_class = related_activity_class;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public Long getTotal_number() {
        return total_number;
    }

    public void setTotal_number(Long total_number) {
        this.total_number = total_number;
    }

    public Long getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(Long campaign_id) {
        this.campaign_id = campaign_id;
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
    public Campaign getCampign() {
        // Reads campaign_id once, so the comparison, the load and the stored key all use the same
        // value even if the field changes meanwhile.
        Long __key = this.campaign_id;
        // Reloads when nothing has been resolved yet or when campaign_id has changed since the
        // last load. For example, after campaign_id changes from 3 to 5, the next call loads
        // campaign 5.
        if (campign__resolvedKey == null || !campign__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CampaignDao targetDao = daoSession.getCampaignDao();
            // The load runs outside the lock, so concurrent callers may each query. The lock below
            // only keeps campign and its key consistent with each other.
            Campaign campignNew = targetDao.load(__key);
            // Sets campign and campign__resolvedKey together, so a reader never sees a campaign
            // paired with another campaign's key.
            synchronized (this) {
                campign = campignNew;
            	campign__resolvedKey = __key;
            }
        }
        return campign;
    }

    public void setCampign(Campaign campign) {
        synchronized (this) {
            this.campign = campign;
            // Keeps campaign_id in step with the given object, and a null campaign clears it.
            campaign_id = campign == null ? null : campign.getId();
            // Marks the new campaign as already resolved, so the next getCampign returns it
            // without a database query.
            campign__resolvedKey = campaign_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Task> getTasks() {
        if (tasks == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskDao targetDao = daoSession.getTaskDao();
            // Queries the tasks by this entity's local id, not by SID.
            List<Task> tasksNew = targetDao._queryTaskList_Tasks(id);
            synchronized (this) {
                // Checks again under the lock, so if another thread stored a list first, that list
                // is kept and this query result is dropped.
                if(tasks == null) {
                    tasks = tasksNew;
                }
            }
        }
        return tasks;
    }

    /**
     * The next getTasks call queries the database again, picking up changes made through the Task
     * entities.
     */
    public synchronized void resetTasks() {
        tasks = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
        // Detaching by passing null also clears myDao, so delete, refresh and update then throw.
        myDao = daoSession != null ? daoSession.getTaskListDao() : null;
    }

    @Override
    public String getTableName() {
        // Must match the table named in the SQL that getInsertStatement and getUpdateStatement
        // build through this method.
        return "TASK_LIST";
    }

    @Override
    public JSONObject getJSON(Context paramContext) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context paramContext) throws JSONException, GarmetixException {
        // Each optional key only overwrites its field when present and non-null, so missing keys
        // keep the current values. The id and valid fields are never read from JSON.
        if (!jsonObject.isNull(TaskListDao.Properties.SID.name))
            setSID(jsonObject.getLong(TaskListDao.Properties.SID.name));

        if (!jsonObject.isNull(TaskListDao.Properties.Name.name))
            setName(jsonObject.getString(TaskListDao.Properties.Name.name));

        if (!jsonObject.isNull(TaskListDao.Properties.ConfirmationMethod.name))
            setConfirmationMethod(jsonObject.getString(TaskListDao.Properties.ConfirmationMethod.name));

        if (!jsonObject.isNull(TaskListDao.Properties.Description.name))
            setDescription(jsonObject.getString(TaskListDao.Properties.Description.name));

        if (!jsonObject.isNull(TaskListDao.Properties.Related_activity_class.name))
            setRelated_activity_class(jsonObject.getString(TaskListDao.Properties.Related_activity_class.name));

        if (!jsonObject.isNull(TaskListDao.Properties.Lock.name))
            setLock(jsonObject.getBoolean(TaskListDao.Properties.Lock.name));

        if (!jsonObject.isNull(TaskListDao.Properties.Total_number.name))
            setTotal_number(jsonObject.getLong(TaskListDao.Properties.Total_number.name));

        // The JSON campaign value is a server SID. It is resolved to the local campaign's id, and
        // if no campaign has that SID, campaign_id keeps its old value.
        if (!jsonObject.isNull(TaskListDao.Properties.Campaign_id.name)) {
            Campaign campaign = DataBaseManager.instance(paramContext).loadCampignBySID(
                    jsonObject.getLong(TaskListDao.Properties.Campaign_id.name));
            if (campaign != null)
                setCampaign_id(campaign.getId());
        } else { // Default to the campaign with the latest end date
            // Selects the id of the campaign with the latest EndDate. For example, if campaign 3
            // ends in June and campaign 5 ends in March, campaign 3 is chosen.
            String sql = "select distinct " + CampaignDao.Properties.Id.columnName +
                    " from " + "CAMPAIGN" +
                    " ORDER BY " + CampaignDao.Properties.EndDate.columnName + " Desc limit 1 ";
            Cursor cursor = DataBaseManager.instance(paramContext).select(sql);
            // Zero stands for "no campaign found". Only a positive id is stored, so an empty
            // CAMPAIGN table leaves campaign_id unchanged.
            Long campaignId = 0l;
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    campaignId = cursor.getLong(cursor.getColumnIndex(CampaignDao.Properties.Id.columnName));
                } 
            }
            // Closed on every path through this branch, whether or not a row was found.
            cursor.close();
            if (campaignId > 0)
                setCampaign_id(campaignId);
        }

        // Server dates are epoch milliseconds. For example, 86400000 becomes one day after 1
        // January 1970 UTC.
        if (!jsonObject.isNull(TaskListDao.Properties.EndDate.name)) {
            Date date = new Date();
            date.setTime(jsonObject.getLong(TaskListDao.Properties.EndDate.name));
            setEndDate(date);
        }


        if (!jsonObject.isNull(TaskListDao.Properties.LockDate.name)) {
            Date date = new Date();
            date.setTime(jsonObject.getLong(TaskListDao.Properties.LockDate.name));
            setLockDate(date);
        }
        // Stored in fromLockDate although the JSON key is named differently.
        if (!jsonObject.isNull("unlockFromDate")) {
            Date date = new Date();
            date.setTime(jsonObject.getLong("unlockFromDate"));
            setFromLockDate(date);
        }

        if (!jsonObject.isNull(TaskListDao.Properties.StartDate.name)) {
            Date date = new Date();
            date.setTime(jsonObject.getLong(TaskListDao.Properties.StartDate.name));
            setStartDate(date);
        }
        Date date = new Date();

        // Unlike the other fields, createdAt and updatedAt are read without a null check.
        // JSONObject.getLong throws JSONException if either key is missing or not numeric, which
        // stops the method after the earlier fields have already been set.
        date.setTime(jsonObject.getLong(TaskListDao.Properties.CreatedAt.name));
        setCreatedAt(date);

        // A new Date is needed because Date is mutable. Reusing the first object would make
        // createdAt and updatedAt the same instance, both holding the updated time.
        date = new Date();
        date.setTime(jsonObject.getLong(TaskListDao.Properties.UpdatedAt.name));
        setUpdatedAt(date);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void save(Context paramContext, boolean paramBoolean) throws GarmetixException {
        // Uses the application-wide DaoSession from Garmetix, not this entity's daoSession, so it
        // also works on an entity that has never been attached.
        _save(paramContext, Garmetix.getDaoSession().getTaskListDao(), paramBoolean);

    }

    @Override
    public void remove(Context paramContext) throws GarmetixException {
        _remove(paramContext, Garmetix.getDaoSession().getTaskListDao());
    }

    @Override
    public boolean isValid(Context paramContext) {
        // Requires valid to be set, because the Boolean is unboxed to the primitive return type.
        return getValid();
    }

    @Override
    public boolean isSendable(Context paramContext) {
        // An entity can be sent exactly when isValid is true, so this has no separate rule of its
        // own.
        return isValid(paramContext);
    }

    @Override
    public void removeCompletely(Context paramContext) throws GarmetixException {
        // Does the same as remove. No related rows, such as this list's tasks, are removed here.
        remove(paramContext);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context paramContext) throws Exception {

        Date now = new Date();
        // Lists 15 columns matching 15 placeholders. The bind indexes below are 1-based and follow
        // this column order, so adding or moving a column means renumbering every later bind.
        String sql = "INSERT INTO " + getTableName() + " " +
                "(" + TaskListDao.Properties.Name.columnName + ", " +
                TaskListDao.Properties.Description.columnName + ", " +
                TaskListDao.Properties.EndDate.columnName + ", " +
                TaskListDao.Properties.StartDate.columnName + ", " +
                TaskListDao.Properties.Related_activity_class.columnName + ", " +
                TaskListDao.Properties.Lock.columnName + ", " +
                TaskListDao.Properties.Valid.columnName + ", " +
                TaskListDao.Properties.SID.columnName + ", " +
                TaskListDao.Properties.Total_number.columnName + ", " +
                TaskListDao.Properties.Campaign_id.columnName + ", " +
                TaskListDao.Properties.LockDate.columnName + ", " +
                TaskListDao.Properties.ConfirmationMethod.columnName + ", " +
                TaskListDao.Properties.FromLockDate.columnName + ", " +
                TaskListDao.Properties.CreatedAt.columnName + ", " +
                TaskListDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        // The statement is compiled and bound but returned unexecuted. Executing and closing it
        // are left to the caller.
        SQLiteStatement prepareStatement = DataBaseManager.instance(paramContext).getWritableDatabase()
                .compileStatement(sql);

        bindString(prepareStatement, 1, getName());
        bindString(prepareStatement, 2, getDescription());
        bindDate(prepareStatement, 3, getEndDate());
        bindDate(prepareStatement, 4, getStartDate());
        bindString(prepareStatement, 5, getRelated_activity_class());
        bindBoolean(prepareStatement, 6, getLock());
        // Valid is written as true whatever the valid field holds.
        bindBoolean(prepareStatement, 7, true);
        bindLong(prepareStatement, 8, getSID());
        // Nullable numbers and dates get an explicit bindNull, so a missing value is stored as SQL
        // NULL.
        if (getTotal_number() != null)
            bindLong(prepareStatement, 9, getTotal_number());
        else
            prepareStatement.bindNull(9);

        if (getCampaign_id() != null)
            bindLong(prepareStatement, 10, getCampaign_id());
        else
            prepareStatement.bindNull(10);

        if (getLockDate() != null)
            bindDate(prepareStatement, 11, getLockDate());
        else
            prepareStatement.bindNull(11);

        bindString(prepareStatement, 12, getConfirmationMethod());

        if (getFromLockDate() != null)
            bindDate(prepareStatement, 13, getFromLockDate());
        else
            prepareStatement.bindNull(13);

        bindDate(prepareStatement, 14, getCreatedAt());
        bindDate(prepareStatement, 15, getUpdatedAt());

        return prepareStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context paramContext) {
        Date now = new Date();
        // Sets 14 columns, and the WHERE clause on SID takes the 15th placeholder, so SID itself
        // is never changed by this statement. Placeholder numbers here differ from the insert's,
        // because SID sits in the middle of the insert but at the end of the update.
        String sql = "UPDATE " + getTableName() + " SET " +
                TaskListDao.Properties.Name.columnName + " = ?, " +
                TaskListDao.Properties.Description.columnName + " = ?, " +
                TaskListDao.Properties.EndDate.columnName + " = ?, " +
                TaskListDao.Properties.StartDate.columnName + " = ?, " +
                TaskListDao.Properties.Related_activity_class.columnName + " = ?, " +
                TaskListDao.Properties.Lock.columnName + " = ?, " +
                TaskListDao.Properties.Valid.columnName + " = ?, " +
                TaskListDao.Properties.Total_number.columnName + " = ?, " +
                TaskListDao.Properties.Campaign_id.columnName + " = ?, " +
                TaskListDao.Properties.LockDate.columnName + " = ?, " +
                TaskListDao.Properties.ConfirmationMethod.columnName + " = ?, " +
                TaskListDao.Properties.FromLockDate.columnName + " = ?, " +
                TaskListDao.Properties.CreatedAt.columnName + " = ?, " +
                TaskListDao.Properties.UpdatedAt.columnName +" = ?"+
                " WHERE " +
                TaskListDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement prepareStatement = DataBaseManager.instance(paramContext).getWritableDatabase()
                .compileStatement(sql);
        if (getName() != null)
            prepareStatement.bindString(1, getName());
        else
            prepareStatement.bindNull(1);
        // Description is bound with bindString when present and with bindNull when absent.
        if (getDescription() != null)
            prepareStatement.bindString(2,getDescription());
        else
            prepareStatement.bindNull(2);
        bindDate(prepareStatement, 3, getEndDate());
        bindDate(prepareStatement, 4, getStartDate());
        if (getRelated_activity_class() != null)
            prepareStatement.bindString(5,getRelated_activity_class());
        else
            prepareStatement.bindNull(5);
        bindBoolean(prepareStatement, 6, getLock());
        // Like the insert, marks the row valid regardless of the field.
        bindBoolean(prepareStatement, 7, true);
        if (getTotal_number() != null)
            bindLong(prepareStatement, 8, getTotal_number());
        else
            prepareStatement.bindNull(8);

        if (getCampaign_id() != null)
            bindLong(prepareStatement, 9, getCampaign_id());
        else
            prepareStatement.bindNull(9);

        if (getLockDate() != null)
            bindDate(prepareStatement, 10, getLockDate());
        else
            prepareStatement.bindNull(10);
        bindString(prepareStatement, 11, getConfirmationMethod());

        if (getFromLockDate() != null)
            bindDate(prepareStatement, 12, getFromLockDate());
        else
            prepareStatement.bindNull(12);

        bindDate(prepareStatement, 13, getCreatedAt());
        bindDate(prepareStatement, 14, getUpdatedAt());
        // Binds the WHERE placeholder. If no row has this SID, the update matches nothing.
        bindLong(prepareStatement, 15, getSID());

        return prepareStatement;
    }

}
