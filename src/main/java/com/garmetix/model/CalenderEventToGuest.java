/*
 * Records whether a contact is a guest at a calendar event, including presence and invitation
 * flags, as a greenDAO entity that links the event and the contact by their local primary keys.
 * The related event and contact load lazily through the session attached by __setDaoSession and
 * are cached with the key they were loaded for. getJSON exports the foreign keys as the related
 * rows' SIDs, and setJSON maps incoming SIDs back to local ids. getInsertStatement and
 * getUpdateStatement compile raw SQLite statements from the same fields. JSON export, save and
 * remove use the global Garmetix session, while the relation getters and the active-record calls
 * need an attached one.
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
 * Entity mapped to table "CALENDER_EVENT_TO_GUEST".
 */
public class CalenderEventToGuest extends GarmetixEntity {

    /**
     * Local primary key of the linked CalenderEvent; it is exported as that event's SID and
     * imported by resolving an incoming SID.
     */
    private Long event_id;
    private Long contact_id;
    private Boolean present;
    /**
     * Invitation flag; like present, it defaults to false in getJSON and is bound with bindBoolean
     * in both SQL statements.
     */
    private Boolean has_invite;
    private Long id;
    private Boolean valid;
    /**
     * Identifier exchanged in JSON and used as the WHERE match in getUpdateStatement; setJSON
     * prefers the Id key when filling it.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CalenderEventToGuestDao myDao;

    private CalenderEvent event;
    /**
     * Key that event was last loaded for; getEvent reloads whenever this no longer equals
     * event_id, so changing event_id directly forces a fresh load on the next access.
     */
    private transient Long event__resolvedKey;

    private Contact contact;
    /**
     * Cache key for contact, checked against contact_id before reuse.
     */
    private transient Long contact__resolvedKey;


    public CalenderEventToGuest() {
    }

    public CalenderEventToGuest(Long id) {
        this.id = id;
    }

    public CalenderEventToGuest(Long event_id, Long contact_id, Boolean present, Boolean has_invite, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.event_id = event_id;
        this.contact_id = contact_id;
        this.present = present;
        this.has_invite = has_invite;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(Long event_id) {
        this.event_id = event_id;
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

    public Boolean getHas_invite() {
        return has_invite;
    }

    public void setHas_invite(Boolean has_invite) {
        this.has_invite = has_invite;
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
    public CalenderEvent getEvent() {
        // The id is captured once so the check, the load and the stored key agree. While event_id
        // is null the cached key is also null, so each call repeats the lookup.
        Long __key = this.event_id;
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalenderEventDao targetDao = daoSession.getCalenderEventDao();
            CalenderEvent eventNew = targetDao.load(__key);
            // The object and key are assigned together under the lock, as setEvent does, so they
            // are updated as a pair.
            synchronized (this) {
                event = eventNew;
            	event__resolvedKey = __key;
            }
        }
        return event;
    }

    public void setEvent(CalenderEvent event) {
        synchronized (this) {
        	this.event = event;
        	// The foreign key is taken from the object and recorded as resolved, so getEvent
        	// returns this instance without a query. For example, an event with id 12 sets
        	// event_id and the cached key to 12, and null clears both.
        	this.event_id = event == null ? null : event.getId();
        	this.event__resolvedKey = this.event_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        // Same lazy lookup as getEvent, keyed by contact_id and loaded from the contact DAO.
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

        return "CALENDER_EVENT_TO_GUEST";
    }

    @Override
    public boolean isSendable(Context c) {
        // isValid always returns true here, so every instance is reported as sendable.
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

        // Local foreign keys are swapped for SIDs by loading each related row from the global
        // session; an unset id is exported as an empty string.
        final Object contact_sid = getContact_id() != null ? Garmetix.getDaoSession().getContactDao().load(getContact_id()).getSID() : null;
        final Object event_sid = getEvent_id() != null ? Garmetix.getDaoSession().getCalenderEventDao().load(getEvent_id()).getSID() : null;
        object.put(CalenderEventToGuestDao.Properties.Contact_id.name, (contact_sid == null ? "" : contact_sid));
        // Both boolean flags fall back to false when unset, and dates are exported as epoch
        // milliseconds, or as an empty string when null.
        object.put(CalenderEventToGuestDao.Properties.Present.name, (getPresent() != null ? getPresent() : false));
        object.put(CalenderEventToGuestDao.Properties.Has_invite.name, (getHas_invite() != null ? getHas_invite() : false));
        object.put(CalenderEventToGuestDao.Properties.Event_id.name, (event_sid == null ? "" : event_sid));
        object.put(CalenderEventToGuestDao.Properties.CreatedAt.name, (getCreatedAt() != null ? getCreatedAt().getTime() : ""));
        object.put(CalenderEventToGuestDao.Properties.UpdatedAt.name, (getUpdatedAt() != null ? getUpdatedAt().getTime() : ""));
        // AID carries the local primary key alongside SID.
        object.put("AID", getId());
        object.put("SID", getSID());
        return object;
    }

    @Override
    public void setJSON(JSONObject o , Context c) throws JSONException, GarmetixException {
        // The incoming Contact_id holds a SID that is resolved to a local contact id. When no
        // contact matches, contact_id is left as it was.
        if (!o.isNull(CalenderEventToGuestDao.Properties.Contact_id.name)) {
            Contact contact = DataBaseManager.instance(c).loadContactBySID(o.getLong(CalenderEventToGuestDao.Properties.Contact_id.name));
            if(contact!= null)
                setContact_id(contact.getId());
        }
        if (!o.isNull(CalenderEventToGuestDao.Properties.Event_id.name)) {
            CalenderEvent event = DataBaseManager.instance(c).loadEventBySID(o.getLong(CalenderEventToGuestDao.Properties.Event_id.name));
            if(event!= null)
                setEvent_id(event.getId());
        }

        // The Id key wins over SID, and either one is stored in SID rather than the local id. For
        // example, Id 42 with SID 9 yields SID 42.
        if (!o.isNull(CalenderEventToGuestDao.Properties.Id.name)) {
            setSID(o.getLong(CalenderEventToGuestDao.Properties.Id.name));
        }else if (!o.isNull(CalenderEventToGuestDao.Properties.SID.name)) {
            setSID(o.getLong(CalenderEventToGuestDao.Properties.SID.name));
        }

        // Each flag is updated only when its key holds a non-null value; createdAt, updatedAt and
        // valid are never read from JSON.
        if (!o.isNull(CalenderEventToGuestDao.Properties.Present.name)) {
            setPresent(o.getBoolean(CalenderEventToGuestDao.Properties.Present.name));
        }

        if (!o.isNull(CalenderEventToGuestDao.Properties.Has_invite.name)) {
            setHas_invite(o.getBoolean(CalenderEventToGuestDao.Properties.Has_invite.name));
        }


    }

    @Override
    public void removeCompletely(Context c) throws GarmetixException {

    }

    @Override
    public void save(Context c, boolean f) throws GarmetixException {
        // Saves through the inherited _save helper with this type's DAO from the global session,
        // forwarding the flag unchanged.
        _save(c,Garmetix.getDaoSession().getCalenderEventToGuestDao(),f);
    }

    @Override
    public void remove(Context c) throws GarmetixException {
        _remove(c,Garmetix.getDaoSession().getCalenderEventToGuestDao());
    }


    @Override
    public SQLiteStatement getInsertStatement(Context c) throws Exception {

        // Without both an event and a contact id, null is returned and nothing is compiled, so
        // callers must handle a null statement.
        if(getEvent_id() != null && getContact_id() != null) {

            String sql = "INSERT INTO " + getTableName() + " (" + CalenderEventToGuestDao.Properties.Event_id.columnName + ", " + CalenderEventToGuestDao.Properties.Contact_id.columnName + ", " + CalenderEventToGuestDao.Properties.SID.columnName + ", " + CalenderEventToGuestDao.Properties.Present.columnName + ", " + CalenderEventToGuestDao.Properties.Has_invite.columnName + ", " + CalenderEventToGuestDao.Properties.CreatedAt.columnName + ", " + CalenderEventToGuestDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?);";
            SQLiteStatement stmt = DataBaseManager.instance(c).getWritableDatabase().compileStatement(sql);
            bindLong(stmt, 1, getEvent_id());
            bindLong(stmt, 2, getContact_id());
            bindLong(stmt, 3, getSID());
            bindBoolean(stmt, 4, getPresent());
            bindBoolean(stmt, 5, getHas_invite());

            // A single timestamp is bound to both createdAt and updatedAt, ignoring the object's
            // own date fields.
            Date now = new Date();
            bindLong(stmt, 6, now.getTime());
            bindLong(stmt, 7, now.getTime());
            return stmt;
        }
        return null;
    }



    /**
     * Matches rows by SID and stamps updatedAt with now; createdAt keeps its stored value unless
     * empty. event_id, contact_id and SID are unboxed by stmt.bindLong, so each must be non-null
     * or a NullPointerException follows.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context c) {

        Date now = new Date();
        // Placeholders in order are event id, contact id, createdAt fallback, updatedAt, present,
        // has_invite, and the SID in the WHERE clause; the binds below must follow this order.
        String sql = "UPDATE " + getTableName() + " SET " + CalenderEventToGuestDao.Properties.Event_id.columnName + "= ? , " + CalenderEventToGuestDao.Properties.Contact_id.columnName + " = ? , "+CalenderEventToGuestDao.Properties.CreatedAt.columnName+"= COALESCE("+CalenderEventToGuestDao.Properties.CreatedAt.columnName+", ?) , "+CalenderEventToGuestDao.Properties.UpdatedAt.columnName+"= ? , " + CalenderEventToGuestDao.Properties.Present.columnName + "= ? , " + CalenderEventToGuestDao.Properties.Has_invite.columnName + "= ?  WHERE " + TaskDao.Properties.SID.columnName + " = ? ;" ;
        SQLiteStatement stmt = DataBaseManager.instance(c).getWritableDatabase().compileStatement(sql);
        stmt.bindLong(1, getEvent_id());
        stmt.bindLong(2, getContact_id());
        // One now value serves as both the COALESCE fallback and updatedAt, so a row with an empty
        // createdAt ends with the two timestamps equal.
        bindLong(stmt, 3, now.getTime());
        bindLong(stmt, 4, now.getTime());
        bindBoolean(stmt, 5, getPresent());
        bindBoolean(stmt, 6, getHas_invite());
        stmt.bindLong(7, getSID());
        return stmt;
    }


    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The active-record methods rely on myDao from __setDaoSession; a constructed but
        // unattached instance throws here.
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
        // A null session detaches the entity, and afterwards the relation getters and delete,
        // refresh and update throw DaoException.
        myDao = daoSession != null ? daoSession.getCalenderEventToGuestDao() : null;
    }


}
