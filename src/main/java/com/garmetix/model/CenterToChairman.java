/*
 * A row of CENTER_CHAIRMEN that links a Center to a Contact through their local ids. getCenter and
 * getContact load the linked objects lazily and cache them, and they need a DaoSession attached by
 * __setDaoSession. For sync, getJSON and setJSON translate the local foreign keys to and from the
 * linked rows' SIDs, and the local id is mapped to the SID. getInsertStatement and
 * getUpdateStatement build raw SQLite statements on the DataBaseManager database; the update
 * statement finds its row by SID.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "CENTER_CHAIRMEN".
 */
public class CenterToChairman extends GarmetixEntity {

    /**
     * Holds the local id of the linked Center, not its SID; contact_id likewise holds a local
     * Contact id.
     */
    private Long center_id;
    private Long contact_id;
    private Boolean is_deleted;
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CenterToChairmanDao myDao;

    /**
     * Cached Center. center__resolvedKey records which center_id it was loaded for, so getCenter
     * reloads after center_id changes.
     */
    private Center center;
    private transient Long center__resolvedKey;

    private Contact contact;
    private transient Long contact__resolvedKey;


    public CenterToChairman() {
    }

    public CenterToChairman(Long id) {
        this.id = id;
    }

    public CenterToChairman(Long center_id, Long contact_id, Boolean is_deleted, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.center_id = center_id;
        this.contact_id = contact_id;
        this.is_deleted = is_deleted;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getCenter_id() {
        return center_id;
    }

    public void setCenter_id(Long center_id) {
        this.center_id = center_id;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    public Boolean getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(Boolean is_deleted) {
        this.is_deleted = is_deleted;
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
    public Long getSID() {
        return SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    /** To-one relationship, resolved on first access. */
    public Center getCenter() {
        // The key is read once and used both for the load and as the recorded resolved key, so the
        // cache always matches the key it was loaded with.
        Long __key = this.center_id;
        // Loads when nothing has been resolved yet or when the key changed, e.g. resolved key 5
        // with center_id now 7 loads Center 7.
        if (center__resolvedKey == null || !center__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CenterDao targetDao = daoSession.getCenterDao();
            Center centerNew = targetDao.load(__key);
            // Only the cache update is locked, so the load runs outside the lock and another
            // thread never sees a Center paired with the wrong key.
            synchronized (this) {
                center = centerNew;
            	center__resolvedKey = __key;
            }
        }
        return center;
    }

    public void setCenter(Center center) {
        synchronized (this) {
            this.center = center;
            // Also sets the foreign key, and marks it resolved so the next getCenter skips the
            // load. A null Center clears center_id.
            center_id = center == null ? null : center.getId();
            center__resolvedKey = center_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        // Same lazy resolution as getCenter, keyed on contact_id.
        Long __key = this.contact_id;
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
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
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    @Override
    public String getTableName() {
        return "CENTER_CHAIRMEN";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Builds the sync payload. Links are sent as the linked rows' SIDs, not as local ids.
        JSONObject object = new JSONObject();

        Contact contact = null;
        // Uses the global session from Garmetix rather than the attached daoSession, so this works
        // for a detached entity too.
        if (getContact_id() != null)
            contact = Garmetix.getDaoSession().getContactDao().load(getContact_id());
        Long contactSid = null;
        if (contact != null) {
            contactSid = contact.getSID();
        }
        // A missing Contact, or one without an SID, is sent as an empty string.
        object.put(CenterToChairmanDao.Properties.Contact_id.name, contactSid != null ? contactSid : "");

        Center center = null;
        if (getCenter_id() != null) {
            center = Garmetix.getDaoSession().getCenterDao().load(getCenter_id());
        }
        Long centerSid = null;
        if (center != null)
            centerSid = center.getSID();

        object.put(CenterToChairmanDao.Properties.Center_id.name, centerSid != null ? centerSid : "");
        // Dates are sent in whole seconds through integer division, e.g. 5999 ms becomes 5. A null
        // date becomes "".
        object.put(CenterToChairmanDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() / 1000 : "");
        object.put(CenterToChairmanDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() / 1000 : "");

        // AID carries the local id and SID the SID. A null value drops the key, since
        // JSONObject.put with null removes the name.
        object.put("AID", getId());
        object.put("SID", getSID());

        return object;
    }

    @Override
    public void setJSON(JSONObject object, Context context) throws JSONException, GarmetixException {
        // The payload carries SIDs, which are mapped back to local ids. getLong throws
        // JSONException if the key is absent. An unknown SID leaves the current foreign key
        // unchanged.
        Contact contact = DataBaseManager.instance(context).loadContactBySID(object.getLong(CenterToChairmanDao.Properties.Contact_id.name));
        if (contact != null)
            setContact_id(contact.getId());

        Center center = DataBaseManager.instance(context).loadCenterBySID(object.getLong(CenterToChairmanDao.Properties.Center_id.name));
        if (center != null)
            setCenter_id(center.getId());

        // The id key takes precedence and is stored as the SID. The SID key is a fallback. If both
        // are null, the SID is left unchanged.
        if (!object.isNull(CenterToChairmanDao.Properties.Id.name)) {
            setSID(object.getLong(CenterToChairmanDao.Properties.Id.name));
        } else {
            if (!object.isNull(CenterToChairmanDao.Properties.SID.name)) {
                setSID(object.getLong(CenterToChairmanDao.Properties.SID.name));
            }
        }
    }


    @Override
    public void save(Context context, boolean updateInServer) throws GarmetixException {
        // Saves through the global session's DAO, not the attached myDao.
        DaoSession daoSession = Garmetix.getDaoSession();
        CenterToChairmanDao dao = daoSession.getCenterToChairmanDao();
        _save(context, dao, updateInServer);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCenterToChairmanDao());
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as not valid.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Sendable exactly when isValid is true.
        return isValid(context);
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
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Builds an insert only when both foreign keys are set; otherwise it returns null, and the
        // caller must handle that.
        if (getCenter_id() != null && getContact_id() != null) {
            String sql = "INSERT INTO " + getTableName() + " (" +
                    CenterToChairmanDao.Properties.Center_id.columnName + ", " +
                    CenterToChairmanDao.Properties.Contact_id.columnName + ", " +
                    CenterToChairmanDao.Properties.SID.columnName + ", " +
                    CenterToChairmanDao.Properties.CreatedAt.columnName + ", " +
                    CenterToChairmanDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                    "?,?,?,?,?);";
            SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
            SQLiteStatement statement = db.compileStatement(sql);
            // Bind Values
            bindLong(statement, 1, getCenter_id());
            bindLong(statement, 2, getContact_id());
            bindLong(statement, 3, getSID());
            // One Date is shared by both columns, so createdAt equals updatedAt on a new row.
            Date date = new Date();
            bindLong(statement, 4, date.getTime());
            bindLong(statement, 5, date.getTime());
            return statement;
        } else
            return null;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // updatedAt is set to the current time; createdAt keeps its stored value unless empty.
        Date date = new Date();
        // The row is found by SID, so the entity must carry the SID assigned to that row.
        String sql = "UPDATE " + getTableName() + " SET " +
                CenterToChairmanDao.Properties.Center_id.columnName + "= ? , " +
                CenterToChairmanDao.Properties.Contact_id.columnName + " = ? , " +
                CenterToChairmanDao.Properties.CreatedAt.columnName + "= COALESCE(" + CenterToChairmanDao.Properties.CreatedAt.columnName + ", ?) , " +
                CenterToChairmanDao.Properties.UpdatedAt.columnName + "= ?  WHERE " +
                TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(sql);
        //Bind Values
        bindLong(statement, 1, getCenter_id());
        bindLong(statement, 2, getContact_id());
        // Parameter 3 takes effect only when the stored createdAt is NULL.
        bindLong(statement, 3, date.getTime());
        bindLong(statement, 4, date.getTime());
        bindLong(statement, 5, getSID());
        return statement;
    }

    @Override
    public String[] getPrerequisites() {
        // Names the two tables that this table's foreign keys point to.
        return new String[]{"CENTER", "CONTACT"};
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires an attached DAO, set by __setDaoSession; otherwise it throws DaoException.
        // refresh and update below follow the same rule.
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

    /** Attaches this entity to the given session and its DAO. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which delete, refresh, update and the relation
        // getters that must load throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCenterToChairmanDao() : null;
    }
}
