/*
 * Records one contact's presence at a calendar event report as a greenDAO entity that links the
 * report and the contact by their local primary keys. Related objects are loaded lazily through
 * the DaoSession attached by __setDaoSession and cached together with the key they were loaded
 * for. getJSON and setJSON translate between these local keys and the SID values used in JSON by
 * looking up the related rows. getInsertStatement and getUpdateStatement build raw SQLite
 * statements from the same fields. The relation getters and delete, refresh and update need a
 * session attached first, while getJSON, save and remove use the global session from Garmetix.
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
 * Entity mapped to table "CALENDER_EVENT_REPORT_TO_GUEST".
 */
public class CalenderEventReportToGuest extends GarmetixEntity {

    /**
     * Local primary key of the linked CalenderEventReport; getJSON replaces it with that report's
     * SID before export, and setJSON fills it by resolving an incoming SID.
     */
    private Long event_report_id;
    private Long contact_id;
    private Boolean present;
    private Long id;
    private Boolean valid;
    /**
     * Identifier exchanged in JSON as SID and used by getUpdateStatement to choose the row to
     * update; setJSON fills it from the Id key when that key is present and non-null.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CalenderEventReportToGuestDao myDao;

    private CalenderEventReport event_report;
    /**
     * Key that event_report was last loaded for; getEvent_report reloads whenever this differs
     * from event_report_id, so calling setEvent_report_id alone invalidates the cached object
     * without clearing it.
     */
    private transient Long event_report__resolvedKey;

    private Contact contact;
    /**
     * Cache key for contact, compared against contact_id in the same way event_report__resolvedKey
     * is compared against event_report_id.
     */
    private transient Long contact__resolvedKey;


    public CalenderEventReportToGuest() {
    }

    public CalenderEventReportToGuest(Long id) {
        this.id = id;
    }

    public CalenderEventReportToGuest(Long event_report_id, Long contact_id, Boolean present, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.event_report_id = event_report_id;
        this.contact_id = contact_id;
        this.present = present;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getEvent_report_id() {
        return event_report_id;
    }

    public void setEvent_report_id(Long event_report_id) {
        this.event_report_id = event_report_id;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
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

    @Override
    public Long getSID() {
        return SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    /** To-one relationship, resolved on first access. */
    public CalenderEventReport getEvent_report() {
        // The id is read once so the comparison, the load and the stored key all use one value.
        // With a null id the resolved key stays null, so the lookup runs again on every call.
        Long __key = this.event_report_id;
        if (event_report__resolvedKey == null || !event_report__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalenderEventReportDao targetDao = daoSession.getCalenderEventReportDao();
            CalenderEventReport event_reportNew = targetDao.load(__key);
            // The object and its key are assigned together under the lock, as in setEvent_report,
            // so they change as a pair.
            synchronized (this) {
                event_report = event_reportNew;
            	event_report__resolvedKey = __key;
            }
        }
        return event_report;
    }

    public void setEvent_report(CalenderEventReport event_report) {
        synchronized (this) {
        	this.event_report = event_report;
        	// The foreign key comes from the object and is marked resolved at once, so the next
        	// getEvent_report returns this instance without a load. For example, a report with id
        	// 7 sets both event_report_id and the cached key to 7, and null clears both.
        	this.event_report_id = event_report == null ? null : event_report.getId();
        	this.event_report__resolvedKey = this.event_report_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        // Same lazy resolution as getEvent_report, keyed by contact_id and loaded from the contact
        // DAO.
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
        	this.contact_id = contact == null ? null : contact.getId();
        	this.contact__resolvedKey = this.contact_id;
        }
    }

    @Override
    public String getTableName() {

        return "CALENDER_EVENT_REPORT_TO_GUEST";
    }

    @Override
    public boolean isSendable(Context c) {
        // isValid returns true unconditionally here, so every instance counts as sendable.
        return isValid(c);
    }

    @Override
    public boolean isValid(Context c) {

       return true ;
    }

    @Override
    public boolean isDetail(Context c) {
        return true ;
    }
    @Override
    public boolean isBaseData() {
        return false ;
    }


    @Override
    public  JSONObject getJSON(Context c) throws JSONException {
        JSONObject object = new JSONObject();
        // Foreign keys are exported as SIDs: each local id is loaded from the global session and
        // replaced by the related row's SID, and an unset id becomes an empty string in the
        // output.
        final Object contact_sid = getContact_id() != null ? Garmetix.getDaoSession().getContactDao().load(getContact_id()).getSID() : null;
        final Object event_report_sid = getEvent_report_id() != null ? Garmetix.getDaoSession().getCalenderEventReportDao().load(getEvent_report_id()).getSID() : null;
        object.put(CalenderEventReportToGuestDao.Properties.Contact_id.name, (contact_sid == null ? "" : contact_sid));
        // present defaults to false when unset, and the dates are written as epoch milliseconds,
        // or as an empty string when null.
        object.put(CalenderEventReportToGuestDao.Properties.Present.name, (getPresent() != null ? getPresent() : false));
        object.put(CalenderEventReportToGuestDao.Properties.Event_report_id.name, (event_report_sid == null ? "" : event_report_sid));
        object.put(CalenderEventReportToGuestDao.Properties.CreatedAt.name, (getCreatedAt() != null ? getCreatedAt().getTime() : ""));
        object.put(CalenderEventReportToGuestDao.Properties.UpdatedAt.name, (getUpdatedAt() != null ? getUpdatedAt().getTime() : ""));
        // AID carries the local primary key next to SID, so both identifiers travel with the
        // record.
        object.put("AID", getId());
        object.put("SID", getSID());
        return object;
    }

    @Override
    public void setJSON(JSONObject o , Context c) throws JSONException, GarmetixException {
        // The incoming Contact_id value is a SID, which is mapped back to a local contact id. If
        // no contact matches, contact_id keeps its current value.
        if (!o.isNull(CalenderEventReportToGuestDao.Properties.Contact_id.name)) {
            Contact contact = DataBaseManager.instance(c).loadContactBySID(o.getLong(CalenderEventReportToGuestDao.Properties.Contact_id.name));
            if(contact!= null)
                setContact_id(contact.getId());
        }
        if (!o.isNull(CalenderEventReportToGuestDao.Properties.Event_report_id.name)) {
            CalenderEventReport event_report = DataBaseManager.instance(c).loadEventReportBySID(o.getLong(CalenderEventReportToGuestDao.Properties.Event_report_id.name));
            if(event_report!= null)
                setEvent_report_id(event_report.getId());
        }

        // The Id key takes precedence over SID, and either value is stored in SID, never in the
        // local id. For example, Id 42 with SID 9 sets SID to 42.
        if (!o.isNull(CalenderEventReportToGuestDao.Properties.Id.name)) {
            setSID(o.getLong(CalenderEventReportToGuestDao.Properties.Id.name));
        }else if (!o.isNull(CalenderEventReportToGuestDao.Properties.SID.name)) {
            setSID(o.getLong(CalenderEventReportToGuestDao.Properties.SID.name));
        }

        // present changes only when its key holds a non-null value; createdAt, updatedAt and valid
        // are not read from JSON.
        if (!o.isNull(CalenderEventReportToGuestDao.Properties.Present.name)) {
            setPresent(o.getBoolean(CalenderEventReportToGuestDao.Properties.Present.name));
        }


    }

    @Override
    public void removeCompletely(Context c) throws GarmetixException {

    }

    @Override
    public void save(Context c, boolean f) throws GarmetixException {
        // Persists through the inherited _save helper with this type's DAO from the global
        // session, passing the flag through unchanged.
        _save(c,Garmetix.getDaoSession().getCalenderEventReportToGuestDao(),f);
    }

    @Override
    public void remove(Context c) throws GarmetixException {
        _remove(c,Garmetix.getDaoSession().getCalenderEventReportToGuestDao());
    }


    @Override
    public SQLiteStatement getInsertStatement(Context c) throws Exception {

        // Both foreign keys are required. Otherwise no statement is compiled and null is returned,
        // so callers must check for null before executing.
        if(getEvent_report_id() != null && getContact_id() != null) {

            String sql = "INSERT INTO " + getTableName() + " (" + CalenderEventReportToGuestDao.Properties.Event_report_id.columnName + ", " + CalenderEventReportToGuestDao.Properties.Contact_id.columnName + ", " + CalenderEventReportToGuestDao.Properties.SID.columnName + ", " + CalenderEventReportToGuestDao.Properties.Present.columnName + ", " + CalenderEventReportToGuestDao.Properties.CreatedAt.columnName + ", " + CalenderEventReportToGuestDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?);";
            SQLiteStatement stmt = DataBaseManager.instance(c).getWritableDatabase().compileStatement(sql);
            bindLong(stmt, 1, getEvent_report_id());
            bindLong(stmt, 2, getContact_id());
            bindLong(stmt, 3, getSID());
            bindBoolean(stmt, 4, getPresent());

            // createdAt and updatedAt both receive this single timestamp, whatever the object's
            // own date fields hold.
            Date now = new Date();
            bindLong(stmt, 5, now.getTime());
            bindLong(stmt, 6, now.getTime());
            return stmt;
        }
        return null;
    }



    /**
     * Rows are matched by SID. event_report_id, contact_id and SID go through stmt.bindLong, which
     * unboxes them, so all three must be non-null or a NullPointerException is thrown. updatedAt
     * is set to the current time; createdAt keeps its stored value unless empty.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context c) {

        Date now = new Date();
        // Placeholders in order are report id, contact id, createdAt fallback, updatedAt, present,
        // and the SID in the WHERE clause; the binds below must keep this order.
        String sql = "UPDATE " + getTableName() + " SET " + CalenderEventReportToGuestDao.Properties.Event_report_id.columnName + "= ? , " + CalenderEventReportToGuestDao.Properties.Contact_id.columnName + " = ? , "+CalenderEventReportToGuestDao.Properties.CreatedAt.columnName+"= COALESCE("+CalenderEventReportToGuestDao.Properties.CreatedAt.columnName+", ?) , "+CalenderEventReportToGuestDao.Properties.UpdatedAt.columnName+"= ? , " + CalenderEventReportToGuestDao.Properties.Present.columnName + "= ?  WHERE " + TaskDao.Properties.SID.columnName + " = ? ;" ;
        SQLiteStatement stmt = DataBaseManager.instance(c).getWritableDatabase().compileStatement(sql);
        stmt.bindLong(1, getEvent_report_id());
        stmt.bindLong(2, getContact_id());
        // The same now fills the COALESCE fallback and updatedAt, so a row whose createdAt was
        // empty ends with both timestamps equal.
        bindLong(stmt, 3, now.getTime());
        bindLong(stmt, 4, now.getTime());
        bindBoolean(stmt, 5, getPresent());
        stmt.bindLong(6, getSID());
        return stmt;
    }


    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Active-record calls need a DAO attached by __setDaoSession; an instance built with a
        // constructor has none and throws.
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


    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which the relation getters and delete, refresh
        // and update throw DaoException.
        myDao = daoSession != null ? daoSession.getCalenderEventReportToGuestDao() : null;
    }


}
