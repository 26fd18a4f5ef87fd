/*
 * Task maps one row of table TASK and moves it between three forms: a local greenDAO entity, the
 * JSON exchanged with the server, and raw SQLite insert and update statements. In JSON every link
 * to another row is sent as that row's server id (SID); getJSON turns local ids into SIDs by
 * loading each related row, and setJSON turns them back by looking the SID up locally. The insert
 * and update builders bind the fields straight into compiled statements, and the update matches on
 * SID. The to-one getters, the product list and delete, refresh and update need a DAO session set
 * by __setDaoSession first; without it they throw DaoException.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A planned piece of work, mostly a visit (table "TASK"): subject, due date and the window it must
 * fall in, priority, status and confirmation, the contact or customer address it is for, the task
 * list (plan) it belongs to, the visit category and, once done, the visit it led to.
 */
public class Task extends GarmetixEntity {

    private String subject;
    private String description;
    private Date dueDate;
    private String priority;
    private Long lpriority;
    /**
     * With not_sooner, the window the due date must fall in; both go to JSON and to SQL as epoch
     * milliseconds.
     */
    private Date not_later;
    private Date not_sooner;
    /**
     * Kept as Float locally but sent as a double, so 0.1f leaves as 0.10000000149011612 and
     * setJSON casts it back to 0.1f.
     */
    private Float performed_percent;
    /**
     * Stored and sent as given; it is never read to choose which table related_activity_id points
     * to, because getJSON always resolves that id against the Visit table.
     */
    private String related_activity_class;
    private String status;
    private String confirm_status;
    private Boolean confirmed;
    private Boolean reminder;
    private Boolean is_forced;
    /**
     * These six link fields hold local ids (the related row's _id), not server ids; the JSON
     * methods convert them both ways.
     */
    private Long contact_id;
    private Long customer_address_id;
    private Long contact_address_id;
    private Long task_list_id;
    /**
     * Local id of the Visit this task led to, as getJSON loads it from the Visit DAO.
     */
    private Long related_activity_id;
    private Date closed_date;
    private Long category_id;
    private Boolean present;
    /**
     * Local primary key; setJSON never writes it and the insert statement leaves it out, so a row
     * gets it only from the database.
     */
    private Long id;
    /**
     * Set to true by setJSON, and isValid and isSendable both read it; a null counts as false.
     */
    private Boolean valid;
    /**
     * Server id; the update statement finds the row by it, and getJSON sends it next to the local
     * id.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TaskDao myDao;

    private Contact contact;
    /**
     * Each *__resolvedKey holds the id that the cached related object was loaded for; a getter
     * reloads whenever it differs from the current id field.
     */
    private transient Long contact__resolvedKey;

    private Address customerAddress;
    private transient Long customerAddress__resolvedKey;

    private ContactAddress contactAddress;
    private transient Long contactAddress__resolvedKey;

    private TaskList taskList;
    private transient Long taskList__resolvedKey;

    private VisitCategory visitCategory;
    private transient Long visitCategory__resolvedKey;

    /**
     * Empty entity; every field and relation cache is null until set.
     */
    public Task() {
    }

    /**
     * Sets only the local key, leaving all data fields and relation caches null.
     */
    public Task(Long id) {
        this.id = id;
    }

    /**
     * Fills every persisted field at once, in column order; the relation caches stay empty, so
     * each to-one getter loads its object on first access.
     */
    public Task(String subject, String description, Date dueDate, String priority, Long lpriority, Date not_later, Date not_sooner, Float performed_percent, String related_activity_class, String status, String confirm_status, Boolean confirmed, Boolean reminder, Boolean is_forced, Long contact_id, Long customer_address_id, Long contact_address_id, Long task_list_id, Long related_activity_id, Date closed_date, Long category_id, Boolean present, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.subject = subject;
        this.description = description;
        this.dueDate = dueDate;
        this.priority = priority;
        this.lpriority = lpriority;
        this.not_later = not_later;
        this.not_sooner = not_sooner;
        this.performed_percent = performed_percent;
        this.related_activity_class = related_activity_class;
        this.status = status;
        this.confirm_status = confirm_status;
        this.confirmed = confirmed;
        this.reminder = reminder;
        this.is_forced = is_forced;
        this.contact_id = contact_id;
        this.customer_address_id = customer_address_id;
        this.contact_address_id = contact_address_id;
        this.task_list_id = task_list_id;
        this.related_activity_id = related_activity_id;
        this.closed_date = closed_date;
        this.category_id = category_id;
        this.present = present;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public Long getLpriority() {
        return lpriority;
    }

    public void setLpriority(Long lpriority) {
        this.lpriority = lpriority;
    }

    public Date getNot_later() {
        return not_later;
    }

    public void setNot_later(Date not_later) {
        this.not_later = not_later;
    }

    public Date getNot_sooner() {
        return not_sooner;
    }

    public void setNot_sooner(Date not_sooner) {
        this.not_sooner = not_sooner;
    }

    public Float getPerformed_percent() {
        return performed_percent;
    }

    public void setPerformed_percent(Float performed_percent) {
        this.performed_percent = performed_percent;
    }

    public String getRelated_activity_class() {
        return related_activity_class;
    }

    public void setRelated_activity_class(String related_activity_class) {
        this.related_activity_class = related_activity_class;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConfirm_status() {
        return confirm_status;
    }

    public void setConfirm_status(String confirm_status) {
        this.confirm_status = confirm_status;
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public Boolean getReminder() {
        return reminder;
    }

    public void setReminder(Boolean reminder) {
        this.reminder = reminder;
    }

    public Boolean getIs_forced() {
        return is_forced;
    }

    public void setIs_forced(Boolean is_forced) {
        this.is_forced = is_forced;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    public Long getCustomer_address_id() {
        return customer_address_id;
    }

    public void setCustomer_address_id(Long customer_address_id) {
        this.customer_address_id = customer_address_id;
    }

    public Long getContact_address_id() {
        return contact_address_id;
    }

    public void setContact_address_id(Long contact_address_id) {
        this.contact_address_id = contact_address_id;
    }

    public Long getTask_list_id() {
        return task_list_id;
    }

    public void setTask_list_id(Long task_list_id) {
        this.task_list_id = task_list_id;
    }

    public Long getRelated_activity_id() {
        return related_activity_id;
    }

    public void setRelated_activity_id(Long related_activity_id) {
        this.related_activity_id = related_activity_id;
    }

    public Date getClosed_date() {
        return closed_date;
    }

    public void setClosed_date(Date closed_date) {
        this.closed_date = closed_date;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public Boolean getPresent() {
        return present;
    }

    public void setPresent(Boolean present) {
        this.present = present;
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

    @Override
    public String getTableName() {
        // The same name is put into both SQL builders, so it must match the real table.
        return "TASK";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        if (getSubject() != null)
            json.put(TaskDao.Properties.Subject.name, getSubject());
        if (getDescription() != null)
            json.put(TaskDao.Properties.Description.name, getDescription());
        if (getDueDate() != null)
            json.put(TaskDao.Properties.DueDate.name, getDueDate().getTime());
        if (getPriority() != null)
            json.put(TaskDao.Properties.Priority.name, getPriority());
        if (getLpriority() != null)
            json.put(TaskDao.Properties.Lpriority.name, getLpriority());
        if (getNot_later() != null)
            json.put(TaskDao.Properties.Not_later.name, getNot_later().getTime());
        if (getNot_sooner() != null)
            json.put(TaskDao.Properties.Not_sooner.name, getNot_sooner().getTime());
        if (getPerformed_percent() != null)
            json.put(TaskDao.Properties.Performed_percent.name, getPerformed_percent().doubleValue());
        if (getRelated_activity_class() != null)
            json.put(TaskDao.Properties.Related_activity_class.name, getRelated_activity_class());
        if (getStatus() != null)
            json.put(TaskDao.Properties.Status.name, getStatus());
        if (getConfirm_status() != null)
            json.put(TaskDao.Properties.Confirm_status.name, getConfirm_status());
        // These four flags are always written, and a null becomes false; for example confirmed ==
        // null yields "false", unlike the optional fields above that are dropped.
        json.put(TaskDao.Properties.Confirmed.name, getConfirmed() != null && getConfirmed());
        json.put(TaskDao.Properties.Reminder.name, getReminder() != null && getReminder());
        json.put(TaskDao.Properties.Is_forced.name, getIs_forced() != null && getIs_forced());
        if (getClosed_date() != null)
            json.put(TaskDao.Properties.Closed_date.name, getClosed_date().getTime());
        json.put(TaskDao.Properties.Present.name, getPresent() != null && getPresent());
        // Related rows are sent by their server ids; a row without one is left out.
        if (getContact_id() != null) {
            // Loads by local id to read the SID: a task with contact_id 12 whose contact has SID
            // 340 sends 340 under the Contact_id key.
            Contact contact = Garmetix.getDaoSession().getContactDao().load(getContact_id());
            if (contact != null && contact.getSID() != null)
                json.put(TaskDao.Properties.Contact_id.name, contact.getSID());
        }
        if (getCustomer_address_id() != null) {
            Address address = Garmetix.getDaoSession().getAddressDao().load(getCustomer_address_id());
            if (address != null && address.getSID() != null)
                json.put(TaskDao.Properties.Customer_address_id.name, address.getSID());
        }
        if (getContact_address_id() != null) {
            ContactAddress contactAddress = Garmetix.getDaoSession().getContactAddressDao().load(getContact_address_id());
            if (contactAddress != null && contactAddress.getSID() != null)
                json.put(TaskDao.Properties.Contact_address_id.name, contactAddress.getSID());
        }
        if (getTask_list_id() != null) {
            TaskList taskList = Garmetix.getDaoSession().getTaskListDao().load(getTask_list_id());
            if (taskList != null && taskList.getSID() != null)
                json.put(TaskDao.Properties.Task_list_id.name, taskList.getSID());
        }
        if (getRelated_activity_id() != null) {
            Visit visit = Garmetix.getDaoSession().getVisitDao().load(getRelated_activity_id());
            if (visit != null && visit.getSID() != null)
                json.put(TaskDao.Properties.Related_activity_id.name, visit.getSID());
        }
        if (getCategory_id() != null) {
            VisitCategory visitCategory = Garmetix.getDaoSession().getVisitCategoryDao().load(getCategory_id());
            if (visitCategory != null && visitCategory.getSID() != null)
                json.put(TaskDao.Properties.Category_id.name, visitCategory.getSID());
        }
        // Unlike the other fields these two have no null check, so createdAt and updatedAt must be
        // set before this call.
        json.put(TaskDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(TaskDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // AID carries the local id and SID the server id, so the reply can be matched to this row.
        json.put("AID", getId());
        // A task not yet known to the server sends SID as null here, while AID still carries its
        // local id.
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Both checks are needed: has() alone would let an explicit JSON null reach getString, and
        // isNull() alone would not tell a missing key from a null one.
        if (json.has(TaskDao.Properties.Subject.name) && !json.isNull(TaskDao.Properties.Subject.name))
            setSubject(json.getString(TaskDao.Properties.Subject.name));
        if (json.has(TaskDao.Properties.Description.name) && !json.isNull(TaskDao.Properties.Description.name))
            setDescription(json.getString(TaskDao.Properties.Description.name));
        if (json.has(TaskDao.Properties.DueDate.name) && !json.isNull(TaskDao.Properties.DueDate.name))
            setDueDate(new Date(json.getLong(TaskDao.Properties.DueDate.name)));
        if (json.has(TaskDao.Properties.Priority.name) && !json.isNull(TaskDao.Properties.Priority.name))
            setPriority(json.getString(TaskDao.Properties.Priority.name));
        if (json.has(TaskDao.Properties.Lpriority.name) && !json.isNull(TaskDao.Properties.Lpriority.name))
            setLpriority(json.getLong(TaskDao.Properties.Lpriority.name));
        if (json.has(TaskDao.Properties.Not_later.name) && !json.isNull(TaskDao.Properties.Not_later.name))
            setNot_later(new Date(json.getLong(TaskDao.Properties.Not_later.name)));
        if (json.has(TaskDao.Properties.Not_sooner.name) && !json.isNull(TaskDao.Properties.Not_sooner.name))
            setNot_sooner(new Date(json.getLong(TaskDao.Properties.Not_sooner.name)));
        if (json.has(TaskDao.Properties.Performed_percent.name) && !json.isNull(TaskDao.Properties.Performed_percent.name))
            setPerformed_percent((float) json.getDouble(TaskDao.Properties.Performed_percent.name));
        if (json.has(TaskDao.Properties.Related_activity_class.name) && !json.isNull(TaskDao.Properties.Related_activity_class.name))
            setRelated_activity_class(json.getString(TaskDao.Properties.Related_activity_class.name));
        if (json.has(TaskDao.Properties.Status.name) && !json.isNull(TaskDao.Properties.Status.name))
            setStatus(json.getString(TaskDao.Properties.Status.name));
        if (json.has(TaskDao.Properties.Confirm_status.name) && !json.isNull(TaskDao.Properties.Confirm_status.name))
            setConfirm_status(json.getString(TaskDao.Properties.Confirm_status.name));
        // A missing or null flag leaves the old value, so a fresh Task keeps null here and getJSON
        // later sends it as false.
        if (json.has(TaskDao.Properties.Confirmed.name) && !json.isNull(TaskDao.Properties.Confirmed.name))
            setConfirmed(json.getBoolean(TaskDao.Properties.Confirmed.name));
        if (json.has(TaskDao.Properties.Reminder.name) && !json.isNull(TaskDao.Properties.Reminder.name))
            setReminder(json.getBoolean(TaskDao.Properties.Reminder.name));
        if (json.has(TaskDao.Properties.Is_forced.name) && !json.isNull(TaskDao.Properties.Is_forced.name))
            setIs_forced(json.getBoolean(TaskDao.Properties.Is_forced.name));
        if (json.has(TaskDao.Properties.Closed_date.name) && !json.isNull(TaskDao.Properties.Closed_date.name))
            setClosed_date(new Date(json.getLong(TaskDao.Properties.Closed_date.name)));
        if (json.has(TaskDao.Properties.Present.name) && !json.isNull(TaskDao.Properties.Present.name))
            setPresent(json.getBoolean(TaskDao.Properties.Present.name));
        // Related rows come by their server ids and are kept as local ids; an unknown server id
        // leaves the local id unset.
        if (json.has(TaskDao.Properties.Contact_id.name) && !json.isNull(TaskDao.Properties.Contact_id.name)) {
            // Looks up the contact by its server id; if none is found, any local id set before
            // stays as it was.
            Contact contact = DataBaseManager.instance(context).loadContactBySID(json.getLong(TaskDao.Properties.Contact_id.name));
            if (contact != null)
                setContact_id(contact.getId());
        }
        if (json.has(TaskDao.Properties.Customer_address_id.name) && !json.isNull(TaskDao.Properties.Customer_address_id.name)) {
            Address address = DataBaseManager.instance(context).loadAddressBySID(json.getLong(TaskDao.Properties.Customer_address_id.name));
            if (address != null)
                setCustomer_address_id(address.getId());
        }
        if (json.has(TaskDao.Properties.Contact_address_id.name) && !json.isNull(TaskDao.Properties.Contact_address_id.name)) {
            ContactAddress contactAddress = DataBaseManager.instance(context).loadContactAddressBySID(json.getLong(TaskDao.Properties.Contact_address_id.name));
            if (contactAddress != null)
                setContact_address_id(contactAddress.getId());
        }
        if (json.has(TaskDao.Properties.Task_list_id.name) && !json.isNull(TaskDao.Properties.Task_list_id.name)) {
            TaskList taskList = DataBaseManager.instance(context).loadTaskListBySID(json.getLong(TaskDao.Properties.Task_list_id.name));
            if (taskList != null)
                setTask_list_id(taskList.getId());
        }
        if (json.has(TaskDao.Properties.Related_activity_id.name) && !json.isNull(TaskDao.Properties.Related_activity_id.name)) {
            // Related_activity_id is always resolved as a Visit, the same table getJSON reads it
            // from.
            Visit visit = DataBaseManager.instance(context).loadVisitBySID(json.getLong(TaskDao.Properties.Related_activity_id.name));
            if (visit != null)
                setRelated_activity_id(visit.getId());
        }
        if (json.has(TaskDao.Properties.Category_id.name) && !json.isNull(TaskDao.Properties.Category_id.name)) {
            VisitCategory visitCategory = DataBaseManager.instance(context).loadVisitCategoryBySID(json.getLong(TaskDao.Properties.Category_id.name));
            if (visitCategory != null)
                setCategory_id(visitCategory.getId());
        }
        // The server's "id" is the SID; the local _id is never taken from JSON.
        if (!json.isNull(TaskDao.Properties.Id.name))
            setSID(json.getLong(TaskDao.Properties.Id.name));
        else if (!json.isNull(TaskDao.Properties.SID.name))
            setSID(json.getLong(TaskDao.Properties.SID.name));
        // Every parsed task becomes valid, whatever the JSON says, which makes it sendable through
        // isSendable.
        setValid(true);

        // A missing, null or zero timestamp falls back to the current time; for example createdAt
        // 0 gives now, while 1000 gives one second after the epoch.
        Date newDate = new Date();
        if (json.has(TaskDao.Properties.CreatedAt.name) && !json.isNull(TaskDao.Properties.CreatedAt.name) && json.getLong(TaskDao.Properties.CreatedAt.name) != 0)
            newDate.setTime(json.getLong(TaskDao.Properties.CreatedAt.name));
        setCreatedAt(newDate);
        // A fresh Date is needed here; reusing the earlier object would make createdAt and
        // updatedAt the same instance, so changing one would change the other.
        newDate = new Date();
        if (json.has(TaskDao.Properties.UpdatedAt.name) && !json.isNull(TaskDao.Properties.UpdatedAt.name) && json.getLong(TaskDao.Properties.UpdatedAt.name) != 0)
            newDate.setTime(json.getLong(TaskDao.Properties.UpdatedAt.name));
        setUpdatedAt(newDate);
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Hands the save to the base class with this entity's DAO from the global session;
        // updateOutbox is passed through unchanged.
        _save(context, Garmetix.getDaoSession().getTaskDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Same pattern as save: the base class does the work with the task DAO.
        _remove(context, Garmetix.getDaoSession().getTaskDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context context) {
        // Null is treated as false, so a task built by the empty constructor is not valid until
        // setValid(true) or setJSON.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Sending depends only on validity; no other field is checked here.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Every column but _id; rows from the server are stored as valid.
        String sql = "INSERT INTO " + getTableName() + " ("
                + TaskDao.Properties.Subject.columnName + ", "
                + TaskDao.Properties.Description.columnName + ", "
                + TaskDao.Properties.DueDate.columnName + ", "
                + TaskDao.Properties.Priority.columnName + ", "
                + TaskDao.Properties.Lpriority.columnName + ", "
                + TaskDao.Properties.Not_later.columnName + ", "
                + TaskDao.Properties.Not_sooner.columnName + ", "
                + TaskDao.Properties.Performed_percent.columnName + ", "
                + TaskDao.Properties.Related_activity_class.columnName + ", "
                + TaskDao.Properties.Status.columnName + ", "
                + TaskDao.Properties.Confirm_status.columnName + ", "
                + TaskDao.Properties.Confirmed.columnName + ", "
                + TaskDao.Properties.Reminder.columnName + ", "
                + TaskDao.Properties.Is_forced.columnName + ", "
                + TaskDao.Properties.Contact_id.columnName + ", "
                + TaskDao.Properties.Customer_address_id.columnName + ", "
                + TaskDao.Properties.Contact_address_id.columnName + ", "
                + TaskDao.Properties.Task_list_id.columnName + ", "
                + TaskDao.Properties.Related_activity_id.columnName + ", "
                + TaskDao.Properties.Closed_date.columnName + ", "
                + TaskDao.Properties.Category_id.columnName + ", "
                + TaskDao.Properties.Present.columnName + ", "
                + TaskDao.Properties.Valid.columnName + ", "
                + TaskDao.Properties.SID.columnName + ", "
                + TaskDao.Properties.CreatedAt.columnName + ", "
                + TaskDao.Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // Bind indexes follow the column list above one by one, 26 in all; a column added there
        // needs its own placeholder and bind in the same position.
        bindString(stmt, 1, getSubject());
        bindString(stmt, 2, getDescription());
        bindDate(stmt, 3, getDueDate());
        bindString(stmt, 4, getPriority());
        bindLong(stmt, 5, getLpriority());
        bindDate(stmt, 6, getNot_later());
        bindDate(stmt, 7, getNot_sooner());
        // The Float is widened to double, and a null stays null rather than being unboxed.
        bindDouble(stmt, 8, getPerformed_percent() == null ? null : getPerformed_percent().doubleValue());
        bindString(stmt, 9, getRelated_activity_class());
        bindString(stmt, 10, getStatus());
        bindString(stmt, 11, getConfirm_status());
        bindBoolean(stmt, 12, getConfirmed());
        bindBoolean(stmt, 13, getReminder());
        bindBoolean(stmt, 14, getIs_forced());
        bindLong(stmt, 15, getContact_id());
        bindLong(stmt, 16, getCustomer_address_id());
        bindLong(stmt, 17, getContact_address_id());
        bindLong(stmt, 18, getTask_list_id());
        bindLong(stmt, 19, getRelated_activity_id());
        bindDate(stmt, 20, getClosed_date());
        bindLong(stmt, 21, getCategory_id());
        bindBoolean(stmt, 22, getPresent());
        // Valid is bound as true whatever the field holds, matching setJSON.
        bindBoolean(stmt, 23, true);
        bindLong(stmt, 24, getSID());
        // A missing creation time becomes the current time, while updatedAt below has no fallback.
        bindDate(stmt, 25, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 26, getUpdatedAt());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID; its creation time is kept.
        String sql = "UPDATE " + getTableName() + " SET "
                + TaskDao.Properties.Subject.columnName + " = ?, "
                + TaskDao.Properties.Description.columnName + " = ?, "
                + TaskDao.Properties.DueDate.columnName + " = ?, "
                + TaskDao.Properties.Priority.columnName + " = ?, "
                + TaskDao.Properties.Lpriority.columnName + " = ?, "
                + TaskDao.Properties.Not_later.columnName + " = ?, "
                + TaskDao.Properties.Not_sooner.columnName + " = ?, "
                + TaskDao.Properties.Performed_percent.columnName + " = ?, "
                + TaskDao.Properties.Related_activity_class.columnName + " = ?, "
                + TaskDao.Properties.Status.columnName + " = ?, "
                + TaskDao.Properties.Confirm_status.columnName + " = ?, "
                + TaskDao.Properties.Confirmed.columnName + " = ?, "
                + TaskDao.Properties.Reminder.columnName + " = ?, "
                + TaskDao.Properties.Is_forced.columnName + " = ?, "
                + TaskDao.Properties.Contact_id.columnName + " = ?, "
                + TaskDao.Properties.Customer_address_id.columnName + " = ?, "
                + TaskDao.Properties.Contact_address_id.columnName + " = ?, "
                + TaskDao.Properties.Task_list_id.columnName + " = ?, "
                + TaskDao.Properties.Related_activity_id.columnName + " = ?, "
                + TaskDao.Properties.Closed_date.columnName + " = ?, "
                + TaskDao.Properties.Category_id.columnName + " = ?, "
                + TaskDao.Properties.Present.columnName + " = ?, "
                + TaskDao.Properties.Valid.columnName + " = ?, "
                + TaskDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getSubject());
        bindString(stmt, 2, getDescription());
        bindDate(stmt, 3, getDueDate());
        bindString(stmt, 4, getPriority());
        bindLong(stmt, 5, getLpriority());
        bindDate(stmt, 6, getNot_later());
        bindDate(stmt, 7, getNot_sooner());
        bindDouble(stmt, 8, getPerformed_percent() == null ? null : getPerformed_percent().doubleValue());
        bindString(stmt, 9, getRelated_activity_class());
        bindString(stmt, 10, getStatus());
        bindString(stmt, 11, getConfirm_status());
        bindBoolean(stmt, 12, getConfirmed());
        bindBoolean(stmt, 13, getReminder());
        bindBoolean(stmt, 14, getIs_forced());
        bindLong(stmt, 15, getContact_id());
        bindLong(stmt, 16, getCustomer_address_id());
        bindLong(stmt, 17, getContact_address_id());
        bindLong(stmt, 18, getTask_list_id());
        bindLong(stmt, 19, getRelated_activity_id());
        bindDate(stmt, 20, getClosed_date());
        bindLong(stmt, 21, getCategory_id());
        bindBoolean(stmt, 22, getPresent());
        // As in the insert, the row is marked valid regardless of the field.
        bindBoolean(stmt, 23, true);
        // Here the fallback is on updatedAt: a null becomes the time the statement is built.
        bindDate(stmt, 24, getUpdatedAt() != null ? getUpdatedAt() : new Date());
        bindLong(stmt, 25, getSID());
        return stmt;
    }

    @Override
    public String toString() {
        // A null subject gives an empty string instead of "null".
        return subject == null ? "" : subject;
    }

    /**
     * The products planned for this task. Queried on each call, so items added after the task was
     * loaded are seen.
     */
    public List<TaskProductSpecItem> getTaskProductSpecItemList() {
        // Needs the DAO session from __setDaoSession; a task that is only built or parsed from
        // JSON throws here.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Filters by the local id, so items are matched on _id and not on SID.
        return daoSession.getTaskProductSpecItemDao().queryBuilder()
                .where(TaskProductSpecItemDao.Properties.Task_id.eq(id)).list();
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        Long __key = this.contact_id;
        // The cache is used only when it was loaded for the current id; for example after
        // setContact_id(7) on a task last resolved for 5, the keys differ and the contact is
        // loaded again. With a null contact_id the stored key is null too, so every call goes back
        // to the DAO.
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            // The load runs outside the lock; only the two assignments below are guarded, so the
            // object and its key always change together.
            Contact contactNew = targetDao.load(__key);
            synchronized (this) {
                contact = contactNew;
                contact__resolvedKey = __key;
            }
        }
        return contact;
    }

    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            // Keeps the id field and the cache key in step, so the next getContact returns this
            // object without a load; null clears the link. If the given contact has no id yet, the
            // key becomes null and the next getContact goes back to the DAO.
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Address getCustomerAddress() {
        Long __key = this.customer_address_id;
        // Same cache rule as getContact, keyed on customer_address_id and loaded from the Address
        // DAO.
        if (customerAddress__resolvedKey == null || !customerAddress__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AddressDao targetDao = daoSession.getAddressDao();
            Address customerAddressNew = targetDao.load(__key);
            synchronized (this) {
                customerAddress = customerAddressNew;
                customerAddress__resolvedKey = __key;
            }
        }
        return customerAddress;
    }

    public void setCustomerAddress(Address customerAddress) {
        synchronized (this) {
            this.customerAddress = customerAddress;
            // Setting the address object rewrites customer_address_id, so the JSON and SQL forms
            // see the change too.
            customer_address_id = customerAddress == null ? null : customerAddress.getId();
            customerAddress__resolvedKey = customer_address_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ContactAddress getContactAddress() {
        Long __key = this.contact_address_id;
        // Same cache rule, keyed on contact_address_id.
        if (contactAddress__resolvedKey == null || !contactAddress__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactAddressDao targetDao = daoSession.getContactAddressDao();
            ContactAddress contactAddressNew = targetDao.load(__key);
            synchronized (this) {
                contactAddress = contactAddressNew;
                contactAddress__resolvedKey = __key;
            }
        }
        return contactAddress;
    }

    public void setContactAddress(ContactAddress contactAddress) {
        synchronized (this) {
            this.contactAddress = contactAddress;
            // Keeps contact_address_id and the cache key equal, as setContact does.
            contact_address_id = contactAddress == null ? null : contactAddress.getId();
            contactAddress__resolvedKey = contact_address_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TaskList getTaskList() {
        Long __key = this.task_list_id;
        // Same cache rule, keyed on task_list_id.
        if (taskList__resolvedKey == null || !taskList__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskListDao targetDao = daoSession.getTaskListDao();
            TaskList taskListNew = targetDao.load(__key);
            synchronized (this) {
                taskList = taskListNew;
                taskList__resolvedKey = __key;
            }
        }
        return taskList;
    }

    public void setTaskList(TaskList taskList) {
        synchronized (this) {
            this.taskList = taskList;
            // Rewrites task_list_id from the list's local id; null detaches the task from any
            // list.
            task_list_id = taskList == null ? null : taskList.getId();
            taskList__resolvedKey = task_list_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public VisitCategory getVisitCategory() {
        Long __key = this.category_id;
        // The cache is keyed on category_id, whose field name differs from the relation name.
        if (visitCategory__resolvedKey == null || !visitCategory__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitCategoryDao targetDao = daoSession.getVisitCategoryDao();
            VisitCategory visitCategoryNew = targetDao.load(__key);
            synchronized (this) {
                visitCategory = visitCategoryNew;
                visitCategory__resolvedKey = __key;
            }
        }
        return visitCategory;
    }

    public void setVisitCategory(VisitCategory visitCategory) {
        synchronized (this) {
            this.visitCategory = visitCategory;
            // Writes category_id, the column both JSON methods use for the visit category.
            category_id = visitCategory == null ? null : visitCategory.getId();
            visitCategory__resolvedKey = category_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Uses myDao, which is set only through __setDaoSession; a detached task throws before any
        // database work.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads every field from the row with this id, so unsaved changes in memory are lost.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes through the DAO by local id, unlike getUpdateStatement, which matches on SID.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, which detaches the entity so that delete, refresh,
        // update and the relation getters throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTaskDao() : null;
    }
}
