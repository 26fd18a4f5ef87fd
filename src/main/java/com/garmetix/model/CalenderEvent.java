/*
 * Represents one calendar event stored in the CALENDER_EVENT table and moves it between three
 * forms: a greenDAO entity with lazily loaded relations, a JSONObject, and hand-built SQLite
 * insert and update statements. Relations are held as local row ids, but in JSON each related
 * record is named by its SID. getJSON turns ids into SIDs by loading the related entities, and
 * setJSON turns SIDs back into local ids through DataBaseManager lookups. The relation getters,
 * getJSON, delete, refresh and update depend on __setDaoSession having attached a session and can
 * throw DaoException without it. The update statement finds its row by SID rather than by the
 * local id.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "CALENDER_EVENT".
 */
public class CalenderEvent extends GarmetixEntity {

	/**
	 * Local row key, returned by getId and sent in JSON only under "AID"; the to-many queries are
	 * keyed on it.
	 */
	private Long id;
    /**
     * The five *_id fields hold local row ids of related entities, not SIDs; setJSON converts
     * incoming SIDs into these ids.
     */
    private Long contact_id;
    private Long customer_id;
    private Long center_id;
    private Long visit_id;
    private Long visit_category_id;
    private String title;
    private String description;
    private String background_color;
    private java.util.Date start;
    private java.util.Date end;
    /**
     * Primitive, so a new event is not all-day unless told otherwise; setJSON keeps this default
     * when the key is absent or null.
     */
    private boolean all_day;
    private String city;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;
    private Boolean valid;
    /**
     * Identifier sent in JSON under both the Id and SID keys, and the key the update statement's
     * WHERE clause matches on.
     */
    private Long SID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CalenderEventDao myDao;

    /**
     * Each to-one relation pairs a cached object with the key it was loaded for; the getter
     * reloads whenever the current *_id differs from that key.
     */
    private Customer customer;
    private transient Long customer__resolvedKey;

    private Center center;
    private transient Long center__resolvedKey;

    private Visit visit;
    private transient Long visit__resolvedKey;

    private Contact contact;
    private transient Long contact__resolvedKey;

    private VisitCategory visit_category;
    private transient Long visit_category__resolvedKey;

    /**
     * Null means not yet loaded; the getters fill these on first use and the reset methods set
     * them back to null.
     */
    private List<CalenderEventToGuest> eventToContact;
    private List<CalenderEventReport> events;

    public CalenderEvent() {
    }

    public CalenderEvent(Long id) {
        this.id = id;
    }

	/**
	 * The parameter order differs from the field order: id comes thirteenth, after city, followed
	 * by valid, SID, createdAt and updatedAt, so callers must match positions carefully.
	 */
	public CalenderEvent(Long contact_id, Long customer_id, Long center_id, Long visit_id,
                         Long visit_category_id, String title, String description, String background_color,
                         java.util.Date start, java.util.Date end, boolean all_day, String city, Long id,
                         Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.contact_id = contact_id;
        this.customer_id = customer_id;
        this.center_id = center_id;
        this.visit_id = visit_id;
        this.visit_category_id = visit_category_id;
        this.title = title;
        this.description = description;
        this.background_color = background_color;
        this.start = start;
        this.end = end;
        this.all_day = all_day;
        this.city = city;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    @Override
    public Long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }

    public Long getCenter_id() {
        return center_id;
    }

    public void setCenter_id(Long center_id) {
        this.center_id = center_id;
    }

    public Long getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    public Long getVisit_category_id() {
        return visit_category_id;
    }

    public void setVisit_category_id(Long visit_category_id) {
        this.visit_category_id = visit_category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public java.util.Date getStart() {
        return start;
    }

    public void setStart(java.util.Date start) {
        this.start = start;
    }

    public java.util.Date getEnd() {
        return end;
    }

    public void setEnd(java.util.Date end) {
        this.end = end;
    }

    /**
     * Returns the same value as isAll_day; getJSON and the SQL builders use this form.
     */
    public boolean getAll_day() {
        return all_day;
    }

    public void setAll_day(boolean all_day) {
        this.all_day = all_day;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public boolean isAll_day() {
        return all_day;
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
    public Contact getContact() {
        // Example: contact_id moves from 5 to 7 through setContact_id while contact__resolvedKey
        // is still 5, so the next call loads contact 7 and records 7 as resolved.
        Long __key = this.contact_id;
        // When both the key and the resolved key are null the test still passes, so an event with
        // no contact queries the DAO on every call.
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            Contact contactNew = targetDao.load(__key);
            // Only the assignment is locked; the load above runs unlocked, so two threads may both
            // load and the later write is kept.
            synchronized (this) {
                contact = contactNew;
            	contact__resolvedKey = __key;
            }
        }
        return contact;
    }

    /**
     * Sets the id and the resolved key together so the next getContact returns this object without
     * touching the database, even while detached.
     */
    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        // Same reload-on-key-change scheme as getContact, keyed on customer_id.
        Long __key = this.customer_id;
        if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            Customer customerNew = targetDao.load(__key);
            synchronized (this) {
                customer = customerNew;
            	customer__resolvedKey = __key;
            }
        }
        return customer;
    }

    /**
     * Keeps customer_id and the resolved key in step, as setContact does.
     */
    public void setCustomer(Customer customer) {
        synchronized (this) {
            this.customer = customer;
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Center getCenter() {
        // Same scheme as getContact, keyed on center_id.
        Long __key = this.center_id;
        if (center__resolvedKey == null || !center__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CenterDao targetDao = daoSession.getCenterDao();
            Center centerNew = targetDao.load(__key);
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
            center_id = center == null ? null : center.getId();
            center__resolvedKey = center_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Visit getVisit() {
        // Same scheme as getContact, keyed on visit_id.
        Long __key = this.visit_id;
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(__key)) {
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

    /** To-one relationship, resolved on first access. */
    public VisitCategory getVisit_category() {
        // Same scheme as getContact, keyed on visit_category_id.
        Long __key = this.visit_category_id;
        if (visit_category__resolvedKey == null || !visit_category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitCategoryDao targetDao = daoSession.getVisitCategoryDao();
            VisitCategory visit_categoryNew = targetDao.load(__key);
            synchronized (this) {
                visit_category = visit_categoryNew;
            	visit_category__resolvedKey = __key;
            }
        }
        return visit_category;
    }

    public void setVisit_category(VisitCategory visit_category) {
        synchronized (this) {
            this.visit_category = visit_category;
            visit_category_id = visit_category == null ? null : visit_category.getId();
            visit_category__resolvedKey = visit_category_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CalenderEventToGuest> getEventToContact() {
        if (eventToContact == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalenderEventToGuestDao targetDao = daoSession.getCalenderEventToGuestDao();
            // Selects the guest rows whose foreign key equals this event's local id.
            List<CalenderEventToGuest> eventToContactNew = targetDao._queryCalenderEvent_EventToContact(id);
            synchronized (this) {
                // Checked again under the lock so a list stored by another thread after the first
                // check is kept rather than replaced.
                if(eventToContact == null) {
                    eventToContact = eventToContactNew;
                }
            }
        }
        return eventToContact;
    }

    /**
     * Forces the next getEventToContact to query again; needed after guest rows change, since
     * edits to the cached list are not saved.
     */
    public synchronized void resetEventToContact() {
        eventToContact = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CalenderEventReport> getEvents() {
        if (events == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalenderEventReportDao targetDao = daoSession.getCalenderEventReportDao();
            // Selects the report rows whose foreign key equals this event's local id.
            List<CalenderEventReport> eventsNew = targetDao._queryCalenderEvent_Events(id);
            synchronized (this) {
                if(events == null) {
                    events = eventsNew;
                }
            }
        }
        return events;
    }

    /**
     * Forces the next getEvents to query again.
     */
    public synchronized void resetEvents() {
        events = null;
    }

    /** Deletes this entity through its DAO; the entity must be attached to a DAO session. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Reloads this entity from the database; the entity must be attached to a DAO session. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields with the stored row.
        myDao.refresh(this);
    }

    /** Writes this entity to the database; the entity must be attached to a DAO session. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Attaches this entity to a DAO session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh, update and unresolved
        // relation getters throw.
        myDao = daoSession != null ? daoSession.getCalenderEventDao() : null;
    }

    @Override
    public String getTableName() {
        // Also used as the target table when building the insert and update SQL.
        return "CALENDER_EVENT";
    }

    @Override
    public JSONObject getJSON(Context paramContext) throws JSONException {
        JSONObject output = new JSONObject();
        // Relations go out as SIDs, so each line here may load the related entity and throw
        // DaoException if the entity is detached and the relation is unresolved; a null relation
        // is written as a JSON null.
        output.put(CalenderEventDao.Properties.Contact_id.name, getContact() == null ? null : getContact().getSID());
        output.put(CalenderEventDao.Properties.Description.name, getDescription());
        output.put(CalenderEventDao.Properties.City.name, getCity());
        // The Id key carries the SID, not the local id; the local id goes out separately under
        // "AID".
        output.put(CalenderEventDao.Properties.Id.name, getSID());
        // createdAt, updatedAt and start must be set before calling, since getTime is called on
        // each; times are epoch milliseconds.
        output.put(CalenderEventDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        output.put(CalenderEventDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // Like the other relations, the visit category is sent as its SID, and setJSON
        // reads this same key back as an SID.
        output.put(CalenderEventDao.Properties.Visit_category_id.name, getVisit_category() == null ? null : getVisit_category().getSID());
        output.put(CalenderEventDao.Properties.Customer_id.name, getCustomer() == null ? null : getCustomer().getSID());
        output.put(CalenderEventDao.Properties.Center_id.name, getCenter() == null ? null : getCenter().getSID());
        output.put(CalenderEventDao.Properties.Visit_id.name, getVisit() == null ? null : getVisit().getSID());
        output.put(CalenderEventDao.Properties.Title.name, getTitle());
        output.put(CalenderEventDao.Properties.Start.name, getStart().getTime());
        // End is optional, so the key is left out entirely when no end is set.
        if (getEnd()!=null)
            output.put(CalenderEventDao.Properties.End.name, getEnd().getTime());
        output.put(CalenderEventDao.Properties.All_day.name, getAll_day());

        output.put(CalenderEventDao.Properties.SID.name, getSID());
        output.put("AID",getId());

        return output;
    }


    @Override
    public void setJSON(JSONObject json, Context paramContext) throws JSONException, GarmetixException {
        // Merges the JSON into this object: a key that is absent or JSON null leaves its field
        // unchanged.
        DataBaseManager manager = DataBaseManager.instance(paramContext);
        if (!json.isNull(CalenderEventDao.Properties.Contact_id.name)) {
            // Example: a Contact_id of 42 is looked up by SID; if that contact's local id is 7,
            // contact_id becomes 7. With no match, contact_id keeps its old value.
            Contact contact = manager.loadContactBySID(json.getLong(CalenderEventDao.Properties.Contact_id.name));
            if (contact != null)
                setContact_id(contact.getId());
        }
        if (!json.isNull(CalenderEventDao.Properties.Customer_id.name)) {
            Customer customer = manager.loadCustomerBySID(json.getLong(CalenderEventDao.Properties.Customer_id.name));
            if (customer != null)
                setCustomer_id(customer.getId());
        }
        if (!json.isNull(CalenderEventDao.Properties.Center_id.name)) {
            Center center = manager.loadCenterBySID(json.getLong(CalenderEventDao.Properties.Center_id.name));
            if (center != null)
                setCenter_id(center.getId());
        }
        if (!json.isNull(CalenderEventDao.Properties.Visit_id.name)) {
            Visit visit = manager.loadVisitBySID(json.getLong(CalenderEventDao.Properties.Visit_id.name));
            if (visit != null)
                setVisit_id(visit.getId());
        }
        if (!json.isNull(CalenderEventDao.Properties.Description.name)) {
            setDescription(json.getString(CalenderEventDao.Properties.Description.name));
        }
        if (!json.isNull(CalenderEventDao.Properties.City.name)) {
            setCity(json.getString(CalenderEventDao.Properties.City.name));
        }
        if (!json.isNull(CalenderEventDao.Properties.Background_color.name)) {
            setBackground_color(json.getString(CalenderEventDao.Properties.Background_color.name));
        }
        if (!json.isNull(CalenderEventDao.Properties.Title.name)) {
            setTitle(json.getString(CalenderEventDao.Properties.Title.name));
        }
        // Start and end arrive as epoch milliseconds and are turned back into Date objects.
        if (!json.isNull(CalenderEventDao.Properties.Start.name)) {
            Date date = new Date();
            date.setTime(json.getLong(CalenderEventDao.Properties.Start.name));
            setStart(date);
        }

        if (!json.isNull(CalenderEventDao.Properties.End.name)) {
            Date date = new Date();
            date.setTime(json.getLong(CalenderEventDao.Properties.End.name));
            setEnd(date);
        }

        // If both keys are present, Id wins; getJSON writes the same SID under both.
        if (!json.isNull(CalenderEventDao.Properties.Id.name)) {
            setSID(json.getLong(CalenderEventDao.Properties.Id.name));
        } else if (!json.isNull(CalenderEventDao.Properties.SID.name)) {
            setSID(json.getLong(CalenderEventDao.Properties.SID.name));
        }
        if (!json.isNull(CalenderEventDao.Properties.Visit_category_id.name)) {
            // Resolved from SID to local id like the other relations; an unknown SID leaves the
            // field unchanged.
            VisitCategory visitCategory =  manager.loadVisitCategoryBySID(json.getLong(CalenderEventDao.Properties.Visit_category_id.name));
            if (visitCategory != null)
                setVisit_category_id(visitCategory.getId());
        }

        if (!json.isNull(CalenderEventDao.Properties.All_day.name)) {
            setAll_day(json.getBoolean(CalenderEventDao.Properties.All_day.name));
        }

        // createdAt and updatedAt are required: getLong throws JSONException when either is
        // missing, after the fields above have already been changed.
        Date date = new Date();
        date.setTime(json.getLong(CalenderEventDao.Properties.CreatedAt.name));
        setCreatedAt(date);

        Date date1 = new Date();
        date1.setTime(json.getLong(CalenderEventDao.Properties.UpdatedAt.name));
        setUpdatedAt(date1);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context paramContext)
            throws Exception {
        // Fifteen columns map in order to placeholders 1 to 15; the bind calls below must use the
        // same positions.
        String sql = "INSERT INTO "+getTableName()+
                " ("+
                CalenderEventDao.Properties.Contact_id.columnName+", "+
                CalenderEventDao.Properties.Customer_id.columnName+", "+
                CalenderEventDao.Properties.Center_id.columnName+", "+
                CalenderEventDao.Properties.Visit_category_id.columnName+", "+
                CalenderEventDao.Properties.Start.columnName+", "+
                CalenderEventDao.Properties.End.columnName+", "+
                CalenderEventDao.Properties.All_day.columnName+", "+
                CalenderEventDao.Properties.Description.columnName+", "+
                CalenderEventDao.Properties.Title.columnName+", "+
                CalenderEventDao.Properties.Background_color.columnName+", "+

                CalenderEventDao.Properties.SID.columnName+", "+
                CalenderEventDao.Properties.CreatedAt.columnName+", "+
                CalenderEventDao.Properties.UpdatedAt.columnName+", "+
                CalenderEventDao.Properties.City.columnName+", "+
                CalenderEventDao.Properties.Valid.columnName+

                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        DataBaseManager dataBaseManager = DataBaseManager.instance(paramContext);
        SQLiteDatabase writableDatabase = dataBaseManager.getWritableDatabase();
        // The statement is compiled on the writable database and returned without being executed;
        // the caller runs and closes it.
        SQLiteStatement stmt = writableDatabase.compileStatement(sql);

        // A placeholder left unbound is NULL in SQLite, so a missing contact, customer or center
        // is inserted as NULL.
        if (getContact_id() != null)
            bindLong(stmt,1,getContact_id());
        if (getCustomer_id() != null)
            bindLong(stmt,2,getCustomer_id());
        if (getCenter_id() != null)
            bindLong(stmt,3,getCenter_id());
        // TODO visit_id
        bindLong(stmt,4,getVisit_category_id());
        bindDate(stmt,5,getStart());
        // End is likewise left NULL when unset.
        if (getEnd() != null)
            bindDate(stmt,6,getEnd());
        bindBoolean(stmt,7,getAll_day());
        bindString(stmt,8,getDescription());
        bindString(stmt,9,getTitle());
        if (getBackground_color()!=null)
            bindString(stmt,10,getBackground_color());


        // Position 11 is the SID column, which the update statement later uses to find this row.
        bindLong(stmt,11,getSID());
        bindDate(stmt,12,getCreatedAt());
        bindDate(stmt,13,getUpdatedAt());
        bindString(stmt,14,getCity());
        // The Valid column is always written as true, whatever the valid field holds.
        bindBoolean(stmt,15,true);

        return stmt;
    }

    @Override
    public boolean isBaseData() {
        // Always reports false for this entity type.
        return false;
    }

    @Override
    public boolean isSendable(Context paramContext) {
        // Always reports false, whatever the context.
        return false;
    }

    @Override
    public boolean isValid(Context paramContext) {
        // Always reports true; no field is checked.
        return true;
    }

    @Override
    public void save(Context paramContext, boolean localMode) throws GarmetixException {
        // Saves through the global DAO session from Garmetix rather than this entity's own myDao, so
        // it works even when the entity is detached. It passes the application context, not the
        // caller's.
        _save(paramContext.getApplicationContext(), Garmetix.getDaoSession()
                .getCalenderEventDao(), localMode);
    }

    @Override
    public void remove(Context paramContext) throws GarmetixException {
        // Like save, goes through the global DAO session, but passes the caller's context as
        // given.
        _remove(paramContext, Garmetix.getDaoSession()
                .getCalenderEventDao());
    }

    @Override
    public void removeCompletely(Context paramContext) throws GarmetixException {
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context paramContext) {
        // Captured when the statement is built, so updatedAt reflects build time, not execution
        // time.
        Date currentDate = new Date();
        // Placeholders 1 to 14 are the SET values and 15 is the SID in the WHERE clause; a row
        // whose SID does not match is left untouched.
        String sql = "UPDATE "+getTableName()+
                " SET "+
                CalenderEventDao.Properties.Contact_id.columnName     +" = ?, "+
                CalenderEventDao.Properties.Customer_id.columnName    +" = ?, "+
                CalenderEventDao.Properties.Center_id.columnName      +" = ?, "+
                CalenderEventDao.Properties.Visit_category_id.columnName  +" = ?, "+
                CalenderEventDao.Properties.Start.columnName        + " = ?, "+
                CalenderEventDao.Properties.End.columnName          + " = ?, "+
                CalenderEventDao.Properties.All_day.columnName      + " = ?, "+
                CalenderEventDao.Properties.Description.columnName    +" = ?, "+
                CalenderEventDao.Properties.Title.columnName              +" = ?, "+
                CalenderEventDao.Properties.Background_color.columnName   +" = ?, "+
                CalenderEventDao.Properties.CreatedAt.columnName        + " = ?, "+
                CalenderEventDao.Properties.UpdatedAt.columnName        + " = ?, "+
                CalenderEventDao.Properties.City.columnName        + " = ?, "+
                CalenderEventDao.Properties.Valid.columnName        + " = ? WHERE "+CalenderEventDao.Properties.SID.columnName + " = ? "+
                ";";

        DataBaseManager dataBaseManager = DataBaseManager.instance(paramContext);
        SQLiteDatabase writableDatabase = dataBaseManager.getWritableDatabase();
        SQLiteStatement stmt = writableDatabase.compileStatement(sql);

        // Each null field leaves its placeholder unbound, which is NULL in SQLite, so the update
        // clears that column rather than keeping the stored value.
        if (getContact_id()!= null)
            bindLong(stmt,1,getContact_id());
        if (getCustomer_id() != null)
            bindLong(stmt,2,getCustomer_id());
        if (getCenter_id() != null)
            bindLong(stmt,3,getCenter_id());
        // TODO visit_id
        if (getVisit_category_id()!= null)
            bindLong(stmt,4,getVisit_category_id());
        if (getStart() != null)
            bindDate(stmt,5,getStart());
        if (getEnd() != null)
            bindDate(stmt, 6, getEnd());
        bindBoolean(stmt, 7, getAll_day());
        if (getDescription()!= null)
            bindString(stmt, 8, getDescription());
        if (getTitle() != null)
            bindString(stmt, 9, getTitle());
        if (getBackground_color()!= null)
            bindString(stmt, 10, getBackground_color());
        // Bound out of order: position 15 is the WHERE key, matched against the stored SID.
        bindLong(stmt,15,getSID());
        // createdAt (11) is written from the record, as in the insert; updatedAt (12) is set to
        // the current time as epoch milliseconds.
        bindDate(stmt,11,getCreatedAt());

        // createdAt &  updateAt
        bindLong(stmt,12,currentDate.getTime());
        // Position 13 is City; position 14, Valid, is always set to true, as on insert.
        bindString(stmt,13,getCity());
        bindBoolean(stmt, 14, true);

        // Returned unexecuted; the caller runs and closes it.
        return stmt;
    }

}
