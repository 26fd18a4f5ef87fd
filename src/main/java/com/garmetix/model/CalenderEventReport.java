/*
 * Holds one report linked to a calendar event and a visit, stored in the CALENDER_EVENT_REPORT
 * table through greenDAO and exchanged with a server as JSON. Locally the links are the row ids in
 * event_id and visit_id, but the JSON carries the server ids (SID) of the linked visit and event,
 * so getJSON and setJSON translate between the two by loading rows. The relation getters load
 * linked entities lazily through the DaoSession that the DAO hands over in __setDaoSession, and
 * they throw while none is attached. getInsertStatement and getUpdateStatement compile raw SQL as
 * a second write path beside the DAO's own insert and update.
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

public class CalenderEventReport extends GarmetixEntity {

    /**
     * Local primary key, mapped to the autoincrement _id column and filled in by the DAO after an
     * insert.
     */
    private Long id;

    /**
     * Server-side id, stored in a UNIQUE column, so two reports with the same non-null SID cannot
     * both be stored.
     */
    private Long SID;

    private Date createdAt;

    private Date updatedAt;

    /**
     * Local _id of the linked CalenderEvent; getReportEvent resolves it and setReportEvent
     * rewrites it.
     */
    private Long event_id;

    /**
     * Local _id of the linked Visit; getReportVisits resolves it and setReportVisits rewrites it.
     */
    private Long visit_id;

    /**
     * Cached event, valid only while reportEvent__resolvedKey equals event_id.
     */
    private CalenderEvent reportEvent;

    /**
     * Cached to-many list; null means not loaded yet, or cleared by resetEventReportToContact.
     */
    private List<CalenderEventReportToGuest> eventReportToContact;

    private String description;

    private Boolean orginal;

    private Boolean valid;

    private Visit reportVisits;

    /** Used for active entity operations. */
    private transient CalenderEventReportDao myDao;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The event_id for which reportEvent was last loaded or set; any mismatch with event_id makes
     * the next getReportEvent reload.
     */
    private transient Long reportEvent__resolvedKey;

    /**
     * The visit_id for which reportVisits was last loaded or set; a mismatch forces a reload.
     */
    private transient Long reportVisits__resolvedKey;

    /**
     * The parameter order is the DAO column order (event_id, visit_id, description, orginal, id,
     * valid, SID, createdAt, updatedAt), which readEntity relies on, not the field order.
     */
    public CalenderEventReport(Long event_id, Long visit_id, String description, Boolean orginal, Long id,
            Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.event_id = event_id;
        this.visit_id = visit_id;
        this.description = description;
        this.orginal = orginal;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public CalenderEventReport() {
    }

    public CalenderEventReport(Long id) {
        this.id = id;
    }

    public Long getEvent_id() {
        return this.event_id;
    }

    public void setEvent_id(Long event_id) {
        this.event_id = event_id;
    }

    public Long getVisit_id() {
        return this.visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @Override
    public Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Boolean getOrginal() {
        return this.orginal;
    }

    public void setOrginal(Boolean orginal) {
        this.orginal = orginal;
    }

    @Override
    public Long getSID() {
        return this.SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    public void setReportEvent(CalenderEvent reportEvent) {
        synchronized (this) {
            this.reportEvent = reportEvent;
            // Passing null clears the foreign key, and setting the resolved key to it keeps the
            // getter from reloading for this value.
            event_id = reportEvent == null ? null : reportEvent.getId();
            reportEvent__resolvedKey = event_id;
        }
    }

    /**
     * Reloads only when the stored key differs from the resolved one. For example, with
     * resolvedKey 3 and a later setEvent_id(5), key 5 differs, so row 5 is loaded and cached with
     * resolvedKey 5. A detached entity throws only when a reload is needed.
     */
    public CalenderEvent getReportEvent() {
        Long __key = this.event_id;
          if (reportEvent__resolvedKey == null || !reportEvent__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalenderEventDao targetDao = daoSession.getCalenderEventDao();
            CalenderEvent reportEventNew = targetDao.load(__key);
            // The load runs outside the lock; only the cache and key pair are written together, so
            // readers never see one without the other.
            synchronized (this) {
                reportEvent = reportEventNew;
              reportEvent__resolvedKey = __key;
            }
          }
          return reportEvent;
    }

    public void setReportVisits(Visit reportVisits) {
        synchronized (this) {
            this.reportVisits = reportVisits;
            // Same bookkeeping as setReportEvent: visit_id follows the given visit's id, or
            // becomes null.
            visit_id = reportVisits == null ? null : reportVisits.getId();
            reportVisits__resolvedKey = visit_id;
        }
    }

    public Visit getReportVisits() {
        Long __key = this.visit_id;
          // Uses the same key comparison as getReportEvent, with visit_id and VisitDao in place of
          // the event ones.
          if (reportVisits__resolvedKey == null || !reportVisits__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitDao targetDao = daoSession.getVisitDao();
            Visit reportVisitsNew = targetDao.load(__key);
            synchronized (this) {
                reportVisits = reportVisitsNew;
              reportVisits__resolvedKey = __key;
            }
          }
          return reportVisits;
    }

    @Override
    public String getTableName() {
        return CalenderEventReportDao.TABLENAME;
    }

    @Override
    public boolean isValid(Context context) {
        // Every report counts as valid, so isSendable also returns true for each one.
        return true;
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        Visit visit = null;
        CalenderEvent calenderEvent = null;
        if (getVisit_id() != null) {
            // Loads through the global session from Garmetix rather than the attached daoSession,
            // so this works on a detached entity.
            visit = Garmetix.getDaoSession().getVisitDao().load(getVisit_id());
        }
        // Sends an empty string when there is no visit or it has no server id yet; for example,
        // visit_id 12 with that visit's SID 340 sends 340.
        if (visit == null || visit.getSID() == null)
            json.put(CalenderEventReportDao.Properties.Visit_id.name, "");
        else
            json.put(CalenderEventReportDao.Properties.Visit_id.name, visit.getSID());
        if (getEvent_id() != null) {
            calenderEvent = Garmetix.getDaoSession().getCalenderEventDao().load(getEvent_id());
        }
        if (calenderEvent == null || calenderEvent.getSID() == null)
            json.put(CalenderEventReportDao.Properties.Event_id.name, "");
        else
            json.put(CalenderEventReportDao.Properties.Event_id.name, calenderEvent.getSID());
        // Sends milliseconds since the epoch, or an empty string when unset.
        json.put(CalenderEventReportDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(CalenderEventReportDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        // With org.json, putting a null value removes the key, so a null description, id or SID
        // leaves that key out.
        json.put(CalenderEventReportDao.Properties.Description.name, getDescription());
        // AID carries the local row id and SID the server id, so the server can match both.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        if (!json.isNull(CalenderEventReportDao.Properties.Visit_id.name)) {
            // If no local visit has this SID, visit_id keeps its previous value instead of
            // becoming null.
            Visit visit = DataBaseManager.instance(context).loadVisitBySID
                    (json.getLong(CalenderEventReportDao.Properties.Visit_id.name));
            if (visit != null) {
                setVisit_id(visit.getId());
            }
        }
        if (!json.isNull(CalenderEventReportDao.Properties.Event_id.name)) {
            // As with the visit, an unknown event SID leaves event_id unchanged.
            CalenderEvent calenderEvent = DataBaseManager.instance(context).loadEventBySID
                    (json.getLong(CalenderEventReportDao.Properties.Event_id.name));
            if (calenderEvent != null) {
                setEvent_id(calenderEvent.getId());
            }
        }
        if (!json.isNull(CalenderEventReportDao.Properties.Description.name)) {
            setDescription(json.getString(CalenderEventReportDao.Properties.Description.name));
        }
        // The server's "id" key fills the local SID and wins over a "SID" key. For example, {"id":
        // 42, "SID": 7} sets SID to 42.
        if (!json.isNull(CalenderEventReportDao.Properties.Id.name)) {
            setSID(json.getLong(CalenderEventReportDao.Properties.Id.name));
        } else if (!json.isNull(CalenderEventReportDao.Properties.SID.name)) {
            setSID(json.getLong(CalenderEventReportDao.Properties.SID.name));
        }
    }

    @Override
    public void save(Context context, boolean isGuest) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getCalenderEventReportDao(), isGuest);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCalenderEventReportDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        if (getEvent_id() != null && getVisit_id() != null) {
            String sql = "INSERT INTO " + getTableName() + " ("
                    + CalenderEventReportDao.Properties.Event_id.columnName + ", "
                    + CalenderEventReportDao.Properties.Visit_id.columnName + ", "
                    + CalenderEventReportDao.Properties.SID.columnName + ", "
                    + CalenderEventReportDao.Properties.Description.columnName + ", "
                    + CalenderEventReportDao.Properties.CreatedAt.columnName + ", "
                    + CalenderEventReportDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?);";
            SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
            bindLong(statement, 1, getEvent_id());
            bindLong(statement, 2, getVisit_id());
            bindLong(statement, 3, getSID());
            bindString(statement, 4, getDescription());
            // One timestamp is used for both createdAt and updatedAt, so a new row starts with
            // equal values.
            Date date = new Date();
            bindLong(statement, 5, date.getTime());
            bindLong(statement, 6, date.getTime());

            return statement;
        }
        return null;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // updatedAt is set to the current time; createdAt keeps its stored value and takes the
        // current time only when empty.
        Date date = new Date();
        // The row is matched by server id, not by _id, so SID must already be set.
        String sql = "UPDATE " + getTableName() + " SET "
                + CalenderEventReportDao.Properties.Event_id.columnName + "= ? , "
                + CalenderEventReportDao.Properties.Visit_id.columnName + " = ? , "
                + CalenderEventReportDao.Properties.CreatedAt.columnName + "= COALESCE(" + CalenderEventReportDao.Properties.CreatedAt.columnName + ", ?) , "
                + CalenderEventReportDao.Properties.UpdatedAt.columnName + "= ? , "
                + CalenderEventReportDao.Properties.Description.columnName + "= ?  WHERE "
                + TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement updateStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // Plain bindLong unboxes its Long arguments, so event_id, visit_id and SID must be
        // non-null here, or a NullPointerException is thrown.
        updateStatement.bindLong(1, getEvent_id());
        updateStatement.bindLong(2, getVisit_id());
        bindLong(updateStatement, 3, date.getTime());
        bindLong(updateStatement, 4, date.getTime());
        bindString(updateStatement, 5, getDescription());
        updateStatement.bindLong(6, getSID());
        return updateStatement;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isDetail(Context context) {
        return false;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CalenderEventReportToGuest> getEventReportToContact() {
        // Loads rows whose foreign key equals this report's id, once; the result is reused until
        // resetEventReportToContact.
        if (eventReportToContact == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalenderEventReportToGuestDao targetDao = daoSession.getCalenderEventReportToGuestDao();
            List<CalenderEventReportToGuest> eventReportToContactNew = targetDao
                    ._queryCalenderEventReport_EventReportToContact(id);
            synchronized (this) {
                // The second null check inside the lock keeps the first list stored when two
                // threads load at once.
                if (eventReportToContact == null) {
                    eventReportToContact = eventReportToContactNew;
                }
            }
        }
        return eventReportToContact;
    }

    public synchronized void resetEventReportToContact() {
        // Clears the cache so the next getEventReportToContact queries again.
        eventReportToContact = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, refresh and update throw until the
        // entity is attached again.
        myDao = daoSession != null ? daoSession.getCalenderEventReportDao() : null;
    }
}
