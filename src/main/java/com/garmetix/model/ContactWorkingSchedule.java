/*
 * Holds one working-schedule slot of a contact: a day of week, a from/to time window, a preferred
 * flag and links to a contact, a center address and a contact address, stored in the
 * CONTACT_WORKING_SCHEDULE table through greenDAO. Data comes in from the server through setJSON,
 * which turns server ids (SIDs) into local row ids, and leaves through getJSON, which turns local
 * ids back into SIDs. getInsertStatement and getUpdateStatement build raw SQL for bulk writes,
 * with SID as the last value and the update's row key. save and remove use the global session,
 * while delete, refresh, update and the lazy relation getters need __setDaoSession to have
 * attached a session first.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.ContactWorkingScheduleDao.Properties;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactWorkingSchedule extends GarmetixEntity{
	
	
	
	/**
	 * Lower-case day names that setJSON compares the incoming DayOfWeek value against to derive
	 * the description.
	 */
	public static String SAT = "saturday";
	public static String SUN = "sunday";
	public static String MON = "monday";
	public static String TUE = "tuesday";
	public static String WED = "wednesday";
	public static String THU = "thursday";
	public static String FRI = "friday";

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContactWorkingScheduleDao myDao;

    /**
     * After setJSON sees a known day name, holds that day's number as text, from "1" for saturday
     * to "7" for friday.
     */
    private String description;
    private String dayOfWeek;
    private Boolean isPreferred;
    /**
     * Local row id of the linked Contact; getContact reloads whenever this differs from
     * contact__resolvedKey.
     */
    private Long contact_id;
    /**
     * Local row id of an Address row, read through getCustomerAddress.
     */
    private Long center_address_id;
    private Long contact_address_id;
    private java.util.Date fromTime;
    private java.util.Date toTime;
    /**
     * Local row key, sent as AID by getJSON.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server-side id; the raw UPDATE finds its row by this value rather than by id.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /**
     * Foreign key value that contact was loaded for; null means nothing was loaded yet, so the
     * next getContact reads the database.
     */
    private transient Long contact__resolvedKey;

    private Contact contact;

    private transient Long customerAddress__resolvedKey;

    private Address customerAddress;

    private transient Long contactAddress__resolvedKey;

    private ContactAddress contactAddress;

    public ContactWorkingSchedule() {
    }

    public ContactWorkingSchedule(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted field at once; relation objects stay unresolved, so the first getter
     * call loads them.
     */
    public ContactWorkingSchedule(String description, String dayOfWeek, Boolean isPreferred, Long contact_id, Long center_address_id, Long contact_address_id, java.util.Date fromTime, java.util.Date toTime, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.description = description;
        this.dayOfWeek = dayOfWeek;
        this.isPreferred = isPreferred;
        this.contact_id = contact_id;
        this.center_address_id = center_address_id;
        this.contact_address_id = contact_address_id;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public Boolean getIsPreferred() {
        return isPreferred;
    }

    public void setIsPreferred(Boolean isPreferred) {
        this.isPreferred = isPreferred;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    public Long getCenter_address_id() {
        return center_address_id;
    }

    public void setCenter_address_id(Long center_address_id) {
        this.center_address_id = center_address_id;
    }

    public Long getContact_address_id() {
        return contact_address_id;
    }

    public void setContact_address_id(Long contact_address_id) {
        this.contact_address_id = contact_address_id;
    }

    public java.util.Date getFromTime() {
        return fromTime;
    }

    public void setFromTime(java.util.Date fromTime) {
        this.fromTime = fromTime;
    }

    public java.util.Date getToTime() {
        return toTime;
    }

    public void setToTime(java.util.Date toTime) {
        this.toTime = toTime;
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



    
    /**
     * getIsPreferred and getPreferred read the same field, and both setters write it.
     */
    public Boolean getPreferred() {
        return isPreferred;
    }

    public void setPreferred(Boolean isPreferred) {
        this.isPreferred = isPreferred;
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        Long __key = this.contact_id;
        // Loads only when nothing was cached yet or contact_id changed since the last load; e.g.
        // cached key 5 with contact_id now 7 triggers a load of row 7.
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            // The database read runs outside the lock; only the object and its key are swapped
            // under synchronized, so they change together.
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
            // Keeps the id and the cached key in step, so the next getContact returns this object
            // without a database read; a null contact clears both.
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Address getCustomerAddress() {
        // Same lazy scheme as getContact, keyed on center_address_id and loading from the Address
        // table.
        Long __key = this.center_address_id;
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
            // Updates the foreign key and cached key together so getCustomerAddress does not
            // reload.
            center_address_id = customerAddress == null ? null : customerAddress.getId();
            customerAddress__resolvedKey = center_address_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ContactAddress getContactAddress() {
        // Same lazy scheme again, keyed on contact_address_id and loading from the ContactAddress
        // table.
        Long __key = this.contact_address_id;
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
            contact_address_id = contactAddress == null ? null : contactAddress.getId();
            contactAddress__resolvedKey = contact_address_id;
        }
    }

    @Override
	public String getTableName() {
		// Table name used by both raw SQL builders.
		return "CONTACT_WORKING_SCHEDULE";
	}

	@Override
	public boolean isBaseData() {
		return false;
	}

	@Override
	public JSONObject getJSON(Context context) throws JSONException {
		
		JSONObject json = new JSONObject();
        // Times go out as epoch milliseconds; a missing value becomes an empty string rather than
        // JSON null.
        json.put(Properties.FromTime.name, getFromTime()!=null ? getFromTime().getTime() : "");
        json.put(Properties.ToTime.name, getToTime()!=null ? getToTime().getTime() : "");
        json.put(Properties.DayOfWeek.name, getDayOfWeek()!=null ? getDayOfWeek() : "");
        // Foreign keys are sent as the linked rows' SIDs, not local ids, so the receiver can match
        // them to its own records.
        json.put(Properties.Contact_id.name, getContact()!=null ? getContact().getSID() : "");
        // The address SIDs are read through the global session's DAOs instead of the lazy getters,
        // so no attached session is needed for these two.
        Long centerAddressSID = getCenter_address_id()!=null ? Garmetix.getDaoSession().getAddressDao().load(getCenter_address_id()).getSID() : null;
        json.put(Properties.Center_address_id.name, centerAddressSID!=null ? centerAddressSID : "");
        Long contactAddressSID = getContact_address_id()!=null ? Garmetix.getDaoSession().getContactAddressDao().load(getContact_address_id()).getSID() : null;
        json.put(Properties.Contact_address_id.name, contactAddressSID!=null ? contactAddressSID : "");
        json.put(Properties.IsPreferred.name, getIsPreferred());
        // Writes the Contact_id key a second time, replacing the value put above; this one is null
        // when contact_id is null.
        json.put(Properties.Contact_id.name, getContact_id()!=null ? Garmetix.getDaoSession().getContactDao().load(getContact_id()).getSID() : null);
        // Creation and update times are sent as epoch milliseconds.
        json.put(Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // Local id goes out under AID and the server id under SID.
        json.put("AID", getId());
        json.put("SID", getSID());
		
		return json;
	}

	@Override
	public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
		
		// The incoming Id property holds the server id, so it is stored as SID; the local id is
		// left unchanged.
		setSID(json.getLong(Properties.Id.name));
		
		// Each optional field is copied only when present and not JSON null, so absent keys keep
		// the entity's current values.
		if (!json.isNull(Properties.FromTime.name)) {
			Date date = new Date();
			date.setTime(json.getLong(Properties.FromTime.name));
			setFromTime(date);
		}
		if (!json.isNull(Properties.ToTime.name)) {
			Date date = new Date();
			date.setTime(json.getLong(Properties.ToTime.name));
			setToTime(date);
		}
		if (!json.isNull(Properties.IsPreferred.name))
			setIsPreferred(json.getBoolean(Properties.IsPreferred.name));
        // A known day name also sets description to its number, saturday first: "monday" gives
        // "3", "friday" gives "7". An unknown name sets dayOfWeek but leaves description as it
        // was, and the Description property is read only when DayOfWeek is absent or null.
        if (!json.isNull(Properties.DayOfWeek.name)){
            String dayOfWeek = json.getString(Properties.DayOfWeek.name);
            setDayOfWeek(dayOfWeek);
            if (dayOfWeek != null && dayOfWeek.equals(SAT)){
                setDescription("1");
            }
            else if (dayOfWeek != null && dayOfWeek.equals(SUN)){
                setDescription("2");
            }
            else if (dayOfWeek != null && dayOfWeek.equals(MON)){
                setDescription("3");
            }
            else if (dayOfWeek != null && dayOfWeek.equals(TUE)){
                setDescription("4");
            }
            else if (dayOfWeek != null && dayOfWeek.equals(WED)){
                setDescription("5");
            }
            else if (dayOfWeek != null && dayOfWeek.equals(THU)){
                setDescription("6");
            }
            else if (dayOfWeek != null && dayOfWeek.equals(FRI)){
                setDescription("7");
            }
        }
        else if (!json.isNull(Properties.Description.name))
            setDescription(json.getString(Properties.Description.name));
        // Incoming SIDs are turned into local ids by lookup; when no local row has that SID, the
        // current foreign key is kept.
        if (!json.isNull(Properties.Contact_id.name)){
            Contact _contact = DataBaseManager.instance(context).loadContactBySID(json.getLong(Properties.Contact_id.name));
            if (_contact != null)
                setContact_id(_contact.getId());
        }
		if (!json.isNull(Properties.Contact_address_id.name)){
            ContactAddress _contactAddress = DataBaseManager.instance(context).loadContactAddressBySID(json.getLong(Properties.Contact_address_id.name));
            if (_contactAddress != null)
                setContact_address_id(_contactAddress.getId());
        }
		if (!json.isNull(Properties.Center_address_id.name)){
            Address _address = DataBaseManager.instance(context).loadAddressBySID(json.getLong(Properties.Center_address_id.name));
            if (_address != null)
                setCenter_address_id(_address.getId());
        }
		
		// CreatedAt and UpdatedAt are read without a presence check, so getLong throws
		// JSONException when either is missing or not a number.
		Date date = new Date();
		date.setTime(json.getLong(Properties.CreatedAt.name));
		setCreatedAt(date);
		date = new Date();
		date.setTime(json.getLong(Properties.UpdatedAt.name));
		setUpdatedAt(date);
	}

	@Override
	public boolean isValid(Context context) {
		// Every schedule counts as valid, which makes isSendable true as well.
		return true;
	}

	@Override
	public void save(Context context, boolean stablished) throws GarmetixException {
        // Storage goes through the shared GarmetixEntity helper with the global session's DAO, not
        // myDao, so it does not need __setDaoSession.
        _save(context, Garmetix.getDaoSession().getContactWorkingScheduleDao(), stablished);
	}

	@Override
	public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getContactWorkingScheduleDao());
	}

	@Override
	public boolean isSendable(Context context) {
		return isValid(context);
	}

	@Override
	public SQLiteStatement getInsertStatement(Context context) throws Exception {
		// One timestamp fills both createdAt and updatedAt, so a new row gets the time the
		// statement was built, not the entity's own dates.
		Date now = new Date();
		// The eleven placeholders follow the column list: description, isPreferred, createdAt,
		// updatedAt, dayOfWeek, fromTime, toTime, contact, contact address, center address, SID;
		// the bind indexes below must keep that order.
		String sql = "INSERT INTO " + getTableName() + " ("
				+ Properties.Description.columnName + ", "
				+ Properties.IsPreferred.columnName + ", "
				+ Properties.CreatedAt.columnName + ", "
				+ Properties.UpdatedAt.columnName + ", "
				+ Properties.DayOfWeek.columnName + ", "
				+ Properties.FromTime.columnName + ", "
				+ Properties.ToTime.columnName + ", "
				+ Properties.Contact_id.columnName + ", "
				+ Properties.Contact_address_id.columnName + ","
				+ Properties.Center_address_id.columnName + ","
				+ Properties.SID.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?,?);";
		// The statement is compiled against the writable database and returned without being
		// executed.
		SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
	    // Nullable text, times and ids are bound as SQL NULL explicitly when absent.
	    if (getDescription() != null) {
	        statement.bindString(1, getDescription());
	    } else {
	        statement.bindNull(1);
	    }
		bindBoolean(statement, 2, getIsPreferred());
		bindLong(statement, 3, now.getTime());
		bindLong(statement, 4, now.getTime());
        if (getDayOfWeek() != null) {
            bindString(statement, 5, getDayOfWeek());
        } else {
        	statement.bindNull(5);
        }
        if (getFromTime() != null) {
            bindLong(statement, 6, getFromTime().getTime());
        } else {
        	statement.bindNull(6);
        }
        if (getToTime() != null) {
            statement.bindDouble(7, getToTime().getTime());
        } else {
        	statement.bindNull(7);
        }
        bindLong(statement, 8, getContact_id());
        if (getContact_address_id() != null) {
            statement.bindLong(9, getContact_address_id());
        } else {
        	statement.bindNull(9);
        }
        
        if (getCenter_address_id() != null) {
            statement.bindLong(10, getCenter_address_id());
        } else {
        	statement.bindNull(10);
        }
		bindLong(statement, 11, getSID());
		return statement;
	}

	@Override
	public SQLiteStatement getUpdateStatement(Context context) {
		Date now = new Date();
		// Uses the same column order as the insert, with SID moved into the WHERE clause as the
		// eleventh placeholder; a SID with no stored row updates nothing.
		String sql = "UPDATE " + getTableName() + " SET " + Properties.Description.columnName + " = ?, "
				+ Properties.IsPreferred.columnName + " = ?, "
				+ Properties.CreatedAt.columnName + " = COALESCE(" + Properties.CreatedAt.columnName + ", ?), "
				+ Properties.UpdatedAt.columnName + " = ?, "
				+ Properties.DayOfWeek.columnName + " = ?, "
				+ Properties.FromTime.columnName + " = ?, "
				+ Properties.ToTime.columnName + " = ?, "
				+ Properties.Contact_id.columnName + " = ?, "
				+ Properties.Contact_address_id.columnName + " = ?, "
				+ Properties.Center_address_id.columnName + " = ?" 
				+ " WHERE " + Properties.SID.columnName + " = ? ;";
		SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
	    if (getDescription() != null) {
	        statement.bindString(1, getDescription());
	    } else {
	        statement.bindNull(1);
	    }
		bindBoolean(statement, 2, getIsPreferred());
		// A stored createdAt is kept; now only fills it when missing.
		bindLong(statement, 3, now.getTime());
		// updatedAt always becomes the time the statement is built.
		bindLong(statement, 4, now.getTime());
        if (getDayOfWeek() != null) {
            bindString(statement, 5, getDayOfWeek());
        } else {
        	statement.bindNull(5);
        }
        if (getFromTime() != null) {
            bindLong(statement, 6, getFromTime().getTime());
        } else {
        	statement.bindNull(6);
        }
        if (getToTime() != null) {
            statement.bindDouble(7, getToTime().getTime());
        } else {
        	statement.bindNull(7);
        }
        bindLong(statement, 8, getContact_id());
        if (getContact_address_id() != null) {
            statement.bindLong(9, getContact_address_id());
        } else {
        	statement.bindNull(9);
        }
        
        if (getCenter_address_id() != null) {
            statement.bindLong(10, getCenter_address_id());
        } else {
        	statement.bindNull(10);
        }
		bindLong(statement, 11, getSID());
		return statement;
	}

	@Override
	public void removeCompletely(Context context) throws GarmetixException {
	}

    /**
     * delete, refresh and update act through myDao and throw DaoException until __setDaoSession
     * has attached a session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Reloads this entity's fields from the database. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, so the DAO methods throw, and the
        // lazy getters throw when they next need a load.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContactWorkingScheduleDao() : null;
    }
	
}
