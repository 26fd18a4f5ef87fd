/*
 * Stores a form definition (name, description and a structure string) as a greenDAO entity and
 * exchanges it with the server as JSON keyed by SID. greenDAO attaches a DaoSession through
 * __setDaoSession, and the lazy getData and getCategory lists and the delete, refresh and update
 * calls only work once it is attached. setJSON copies server fields in, and getJSON exports them
 * with the local id as "AID". getInsertStatement and getUpdateStatement build raw SQL against the
 * same table that the caller executes. isValid and isSendable read only the stored valid flag.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "FORM_STRUCTURE".
 */
public class FormStructure extends GarmetixEntity {

    /**
     * FormData rows whose form foreign key equals this id, loaded on first getData call and
     * cleared by resetData.
     */
    private List<FormData> data;
    /**
     * CategoryFormStructure rows linked to this id, loaded on first getCategory call and cleared
     * by resetCategory.
     */
    private List<CategoryFormStructure> category;
    /**
     * Not-null value.
     */
    private String name;
    private String description;
    private String structure;
    private Long id;
    private Boolean valid;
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
    private transient FormStructureDao myDao;

    public FormStructure() {
    }

    public FormStructure(Long id) {
        this.id = id;
    }

    public FormStructure(String name, String description, String structure, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.name = name;
        this.description = description;
        this.structure = structure;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Not-null value.
     */
    public String getName() {
        return name;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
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
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FormData> getData() {
        if (data == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FormDataDao targetDao = daoSession.getFormDataDao();
            // The query uses the local id, so a structure that has not been inserted yet has no id
            // to match its rows against.
            List<FormData> dataNew = targetDao._queryFormStructure_Data(id);
            // The null check is repeated under the lock, so when two threads race the first stored
            // list is what every caller gets.
            synchronized (this) {
                if (data == null) {
                    data = dataNew;
                }
            }
        }
        return data;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CategoryFormStructure> getCategory() {
        // Follows the same lazy pattern as getData, using the category DAO and this id.
        if (category == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryFormStructureDao targetDao = daoSession.getCategoryFormStructureDao();
            List<CategoryFormStructure> categoryNew = targetDao._queryFormStructure_Category(id);
            synchronized (this) {
                if (category == null) {
                    category = categoryNew;
                }
            }
        }
        return category;
    }

    @Override
    public String getTableName() {
        return "FORM_STRUCTURE";
    }

    @Override
    public JSONObject getJSON(Context applicationContext) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(FormStructureDao.Properties.Description.name, getDescription());
        object.put(FormStructureDao.Properties.Name.name, getName());
        // The server SID goes out under the Id property name ("id"), and the local row id goes out
        // separately as "AID".
        object.put(FormStructureDao.Properties.Id.name, getSID());
        object.put(FormStructureDao.Properties.Structure.name, getStructure());
        // Both timestamps must be non-null here, because getTime is called on each one directly.
        object.put(FormStructureDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        object.put(FormStructureDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        object.put("AID", getId());
        return object;
    }

    @Override
    public void setJSON(JSONObject object, Context applicationContext) throws JSONException, GarmetixException {
        // Only the four server fields are copied; id, valid and the timestamps are left as they
        // were.
        this.setDescription(object.getString(FormStructureDao.Properties.Description.name));
        this.setName(object.getString(FormStructureDao.Properties.Name.name));
        // The server's "id" value becomes SID, which is the key that getUpdateStatement later
        // matches on.
        this.setSID(object.getLong(FormStructureDao.Properties.Id.name));
        this.setStructure(object.getString(FormStructureDao.Properties.Structure.name));
    }

    @Override
    public void save(Context context, boolean saveForServer) throws GarmetixException {
        // Unlike FormData, save does not recompute valid, so the stored flag stays whatever was
        // last set.
        this._save(context, Garmetix.getDaoSession().getFormStructureDao(), saveForServer);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Deletes through the inherited _remove without touching the outbox.
        this._remove(context, Garmetix.getDaoSession().getFormStructureDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isValid(Context context) {
        // A valid flag that was never set counts as not valid. Rows written by getInsertStatement
        // leave VALID NULL.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        // Sendability is the stored valid flag, so a structure whose VALID is NULL is never
        // sendable.
        return isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context applicationContext) throws Exception {
        // VALID is not among the inserted columns, so a new row gets NULL there.
        String sql = "INSERT INTO " + this.getTableName() + " (" +
                FormStructureDao.Properties.Name.columnName + ", " +
                FormStructureDao.Properties.Description.columnName + ", " +
                FormStructureDao.Properties.Structure.columnName + ", " +
                FormStructureDao.Properties.SID.columnName + ", " +
                FormStructureDao.Properties.CreatedAt.columnName + ", " +
                FormStructureDao.Properties.UpdatedAt.columnName + ") " +
                "VALUES (?,?,?,?,?,?);";
        DataBaseManager mgr = DataBaseManager.instance(applicationContext);
        SQLiteStatement insertStmt = mgr.getWritableDatabase().compileStatement(sql);
        // getString values are bound without null checks, so name, description, structure and SID
        // must all be non-null for this call to succeed.
        insertStmt.bindString(1, getName());
        insertStmt.bindString(2, getDescription());
        insertStmt.bindString(3, getStructure());
        insertStmt.bindLong(4, getSID());
        // Both timestamps take the current time and ignore the entity's createdAt and updatedAt.
        java.util.Date currentDate = new java.util.Date();
        this.bindLong(insertStmt, 5, currentDate.getTime());
        this.bindLong(insertStmt, 6, currentDate.getTime());
        return insertStmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context applicationContext) {
        // Rows are matched by server SID; a stored createdAt is kept and the current time only fills
        // it when missing, while updatedAt is set to the current time.
        String sql = "UPDATE " + this.getTableName() + " SET " +
                FormStructureDao.Properties.Name.columnName + " = ?, " +
                FormStructureDao.Properties.Description.columnName + " = ?, " +
                FormStructureDao.Properties.Structure.columnName + " = ?, " +
                FormStructureDao.Properties.CreatedAt.columnName + " = COALESCE(" + FormStructureDao.Properties.CreatedAt.columnName + ", ?), " +
                FormStructureDao.Properties.UpdatedAt.columnName + " = ? " +
                "WHERE " + FormStructureDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement insertStmt = DataBaseManager.instance(applicationContext).getWritableDatabase().compileStatement(sql);
        insertStmt.bindString(1, getName());
        insertStmt.bindString(2, getDescription());
        insertStmt.bindString(3, getStructure());
        java.util.Date currentDate = new java.util.Date();
        this.bindLong(insertStmt, 4, currentDate.getTime());
        this.bindLong(insertStmt, 5, currentDate.getTime());
        // SID is UNIQUE in the schema, so the WHERE clause matches at most one row, and none when
        // no row with that SID exists.
        insertStmt.bindLong(6, getSID());
        return insertStmt;
    }

    /**
     * Clearing the cache makes the next getData call query the database again.
     */
    public synchronized void resetData() {
        data = null;
    }

    public synchronized void resetCategory() {
        category = null;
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
        // A null session also clears myDao, which makes delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getFormStructureDao() : null;
    }

}
