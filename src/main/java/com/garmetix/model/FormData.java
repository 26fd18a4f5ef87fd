/*
 * Persists one filled-in form as a JSON string that points at its FormStructure through the form
 * foreign key, and converts it to and from the JSON used for exchange, where the local row id goes
 * out as "AID" and the server SID under the Id property name. greenDAO attaches a DaoSession
 * through __setDaoSession, and getFormStructure, getVisits, delete, refresh and update all need
 * that session before they can run. save recomputes the valid flag before handing the entity to
 * the inherited _save, and remove clears the matching outbox entry before deleting.
 * getInsertStatement and getUpdateStatement build raw SQL that the caller executes, keyed by SID.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "FORM_DATA".
 */
public class FormData extends GarmetixEntity {

    /**
     * Lazily loaded rows of VisitFormData that point at this row's id; null means not loaded yet,
     * and resetVisits sets it back to null.
     */
    private List<VisitFormData> visits;
    public static final String FORM_DATA_ID = "id";
    public static final String FORM_DATA_TYPE = "type";
    public static final String FORM_DATA_VALUE = "value";
    /**
     * Local _id of the owning FormStructure, not its SID.
     */
    private Long form;
    private String data;
    private Boolean sent;
    private Long id;
    private Boolean valid;
    /**
     * Identifier exchanged with the server; getUpdateStatement matches rows on it.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient FormDataDao myDao;

    /**
     * Cached FormStructure together with the form key it was loaded for, so a changed form value
     * causes a reload on the next getFormStructure call.
     */
    private FormStructure formStructure;
    private transient Long formStructureResolvedKey;

    public FormData() {
    }

    public FormData(Long id) {
        this.id = id;
    }

    public FormData(Long form, String data, Boolean sent, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.form = form;
        this.data = data;
        this.sent = sent;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getForm() {
        return form;
    }

    public void setForm(Long form) {
        this.form = form;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Boolean getSent() {
        return sent;
    }

    public void setSent(Boolean sent) {
        this.sent = sent;
    }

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

    public Long getSID() {
        return SID;
    }

    public void setSID(Long SID) {
        this.SID = SID;
    }

    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    public java.util.Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public FormStructure getFormStructure() {
        java.lang.Long __key = this.form;
        // Reloads only when the cached key differs from the current form: with form 5 already
        // resolved, a second call returns the cache, but after setForm(7) the next call loads id
        // 7.
        if (formStructureResolvedKey == null || !formStructureResolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FormStructureDao targetDao = daoSession.getFormStructureDao();
            FormStructure formStructureNew = targetDao.load(__key);
            // The entity and its key are stored together under the lock, so no other thread sees
            // one updated without the other.
            synchronized (this) {
                formStructure = formStructureNew;
                formStructureResolvedKey = __key;
            }
        }
        return formStructure;
    }

    /**
     * Sets the to-one relation together with its foreign key.
     * Make sure to call {@link #update()} to save the changes.
     */
    public void setFormStructure(FormStructure formStructure) {
        synchronized (this) {
            this.formStructure = formStructure;
            // Keeps the foreign key and resolved key equal to the new structure's id, so the next
            // getFormStructure returns it without a database load.
            form = formStructure == null ? null : formStructure.getId();
            formStructureResolvedKey = form;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<VisitFormData> getVisits() {
        if (visits == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitFormDataDao targetDao = daoSession.getVisitFormDataDao();
            List<VisitFormData> visitsNew = targetDao._queryFormData_Visits(id);
            synchronized (this) {
                // Checked again inside the lock so that when two threads load at once, the first
                // list stored wins and is what both threads return.
                if (visits == null) {
                    visits = visitsNew;
                }
            }
        }
        return visits;
    }

    @Override
    public String getTableName() {
        return "FORM_DATA";
    }

    @Override
    public JSONObject getJSON(Context applicationContext) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(FormDataDao.Properties.Data.name, getData());
        // The form is exported as the structure's server SID, so this call needs an attached
        // DaoSession and a form that loads to a non-null structure.
        object.put(FormDataDao.Properties.Form.name, getFormStructure().getSID());
        object.put(FormDataDao.Properties.Id.name, getSID());
        // createdAt must be set, because getTime is called on it directly.
        object.put(FormDataDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        object.put(FormDataDao.Properties.SID.name, getSID());
        object.put("AID", getId());
        return object;
    }

    @Override
    public void setJSON(JSONObject object, Context applicationContext) throws JSONException, GarmetixException {
        this.setData(object.getString(FormDataDao.Properties.Data.name));

        // The incoming form value is a server SID that is translated to the local id; when no
        // structure with that SID is stored, form keeps its previous value.
        FormStructure formStructure = DataBaseManager.instance(applicationContext).loadFormStructureBySID(object.getLong(FormDataDao.Properties.Form.name));
        if (formStructure != null) {
            this.setForm(formStructure.getId());
        }
        // The server id arrives under the Id property name and is stored as SID, while the local
        // id is left unchanged.
        this.setSID(object.getLong(FormDataDao.Properties.Id.name));
    }

    public void save(Context context, boolean saveForServer) throws GarmetixException {
        // valid is recomputed from the current data before saving, so the stored flag follows the
        // content rather than any value set earlier.
        setValid(_isValid(context));
        this._save(context, Garmetix.getDaoSession().getFormDataDao(), saveForServer);
    }

    public void remove(Context context) throws GarmetixException {
        // The outbox entry is removed by table name and local id before the row itself, which
        // makes getId non-null a precondition.
        DataBaseManager.instance(context).removeFromOutBox(getTableName(), getId());
        this._remove(context, Garmetix.getDaoSession().getFormDataDao());
    }

    @Override
    public boolean isValid(Context context) {
        return _isValid(context);
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        remove(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context applicationContext) throws Exception {
        // Fills FORM, DATA, SID and both timestamps and leaves _id to the database; the statement
        // is only compiled and returned, not executed.
        String sql = "INSERT INTO " + this.getTableName() + " (" +
                FormDataDao.Properties.Form.columnName + ", " +
                FormDataDao.Properties.Data.columnName + ", " +
                FormDataDao.Properties.SID.columnName + ", " +
                FormDataDao.Properties.CreatedAt.columnName + ", " +
                FormDataDao.Properties.UpdatedAt.columnName + ", " +
                FormDataDao.Properties.Valid.columnName + ") " +
                "VALUES (?,?,?,?,?,?);";
        DataBaseManager mgr = DataBaseManager.instance(applicationContext);
        SQLiteStatement insertStmt = mgr.getWritableDatabase().compileStatement(sql);
        // bindLong takes a primitive, so a null data or SID throws here instead of binding
        // NULL. A null form binds NULL.
        if (getForm() == null) {
            insertStmt.bindNull(1);
        } else {
            insertStmt.bindLong(1, getForm());
        }
        insertStmt.bindString(2, getData());
        insertStmt.bindLong(3, getSID());
        // One timestamp taken now fills both created and updated columns, whatever createdAt and
        // updatedAt hold on the entity.
        java.util.Date currentDate = new java.util.Date();
        this.bindLong(insertStmt, 4, currentDate.getTime());
        this.bindLong(insertStmt, 5, currentDate.getTime());
        // VALID is written as true here rather than copied from the valid field.
        this.bindBoolean(insertStmt, 6, true);
        return insertStmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context applicationContext) {
        // Matches the row by SID; COALESCE keeps an existing CREATED_AT and only fills it with the
        // bound time when the column is NULL.
        String sql = "UPDATE " + this.getTableName() + " SET " +
                FormDataDao.Properties.Form.columnName + " = ?, " +
                FormDataDao.Properties.Data.columnName + " = ?, " +
                FormDataDao.Properties.CreatedAt.columnName + " = COALESCE(" + FormDataDao.Properties.CreatedAt.columnName + ", ?), " +
                FormDataDao.Properties.UpdatedAt.columnName + " = ?, " +
                FormDataDao.Properties.Valid.columnName + " = ? " +
                "WHERE " + FormDataDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement insertStmt = DataBaseManager.instance(applicationContext).getWritableDatabase().compileStatement(sql);
        // Unlike the insert, form is bound with bindLong directly, so form must be non-null before
        // this is called.
        insertStmt.bindLong(1, getForm());
        insertStmt.bindString(2, getData());
        java.util.Date currentDate = new java.util.Date();
        this.bindLong(insertStmt, 3, currentDate.getTime());
        this.bindLong(insertStmt, 4, currentDate.getTime());
        this.bindBoolean(insertStmt, 5, true);
        insertStmt.bindLong(6, getSID());
        return insertStmt;
    }

    public boolean _isValid(Context context) {
        try {
            // data is expected to be a JSON array of objects that each carry a "value" string; a
            // non-array string throws JSONException here.
            JSONArray array = new JSONArray(getData());

            for (int i = 0; i < array.length(); i++) {
                JSONObject jObj = array.getJSONObject(i);
                String val = jObj.getString(FORM_DATA_VALUE);
                // The first entry whose value is non-empty ends the loop early; for example,
                // [{"value":""},{"value":"a"}] stops at index 1.
                if (val != null && !val.equals("")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // Parse failures, including an entry without "value", are handed to the crash reporter
            // and not rethrown.
            CrashReporter.saveCatchExceptions(e);
        }
        return true;
    }

    public synchronized void resetVisits() {
        visits = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, which detaches the entity for delete, refresh and
        // update.
        myDao = daoSession != null ? daoSession.getFormDataDao() : null;
    }

}
