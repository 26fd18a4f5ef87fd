/*
 * Holds one row of the CONTACT_RELATED_B2B table, which links a customer and a contact and may
 * also link a contact address, a center address and a percentage. The foreign keys are local row
 * ids. getJSON swaps each one for the linked record's SID on export, and setJSON maps incoming
 * SIDs back to local ids through DataBaseManager lookups. The insert and update statements are
 * built as raw SQL from the DAO column names. The to-one getters load linked entities lazily
 * through the DaoSession that __setDaoSession attaches, so that call must come first.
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

public class ContactRelatedB2B extends GarmetixEntity {
	
	/**
	 * Local row id of the Customer, not its SID; getJSON converts it to the customer's SID when
	 * exporting.
	 */
	private Long customer_id;
	private Long contact_id;
	private Long contact_address_id;
	private Long center_address_id;
	/**
	 * Optional; when null it is left out of the JSON and bound as NULL in SQL.
	 */
	private Long percentage;
	/**
	 * Local primary key, exported as "AID"; SID below is the separate server-side id.
	 */
	private Long id;

	private Boolean valid;

	private Long SID;
	private java.util.Date createdAt;
	private java.util.Date updatedAt;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient ContactRelatedB2BDao myDao;

	private Customer customer;

	/**
	 * Key that the cached customer was last loaded for. getCustomer compares it with customer_id,
	 * so changing customer_id forces a reload on the next access.
	 */
	private transient Long customer__resolvedKey;

	private Contact contact;

	private transient Long contact__resolvedKey;

	private ContactAddress contactAddress;

	private transient Long contactAddress__resolvedKey;

	private Address centerAddress;

	private transient Long centerAddress__resolvedKey;

	public ContactRelatedB2B() {
	}

	public ContactRelatedB2B(Long id) {
		this.id = id;
	}

	public ContactRelatedB2B(Long customer_id, Long contact_id,
			Long contact_address_id, Long center_address_id, Long percentage,
			Long id, Boolean valid, Long SID, java.util.Date createdAt,
			java.util.Date updatedAt) {
		this.customer_id = customer_id;
		this.contact_id = contact_id;
		this.contact_address_id = contact_address_id;
		this.center_address_id = center_address_id;
		this.percentage = percentage;
		this.id = id;
		this.valid = valid;
		this.SID = SID;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
	}

	@Override
	public Long getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(Long customer_id) {
		this.customer_id = customer_id;
	}

	@Override
	public Long getContact_id() {
		return contact_id;
	}

	public void setContact_id(Long contact_id) {
		this.contact_id = contact_id;
	}

	public Long getContact_address_id() {
		return contact_address_id;
	}

	public void setContact_address_id(Long contact_address_id) {
		this.contact_address_id = contact_address_id;
	}

	public Long getCenter_address_id() {
		return center_address_id;
	}

	public void setCenter_address_id(Long center_address_id) {
		this.center_address_id = center_address_id;
	}

	public Long getPercentage() {
		return percentage;
	}

	public void setPercentage(Long percentage) {
		this.percentage = percentage;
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
	public void setSID(Long sID) {
		SID = sID;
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
		return "CONTACT_RELATED_B2B";
	}

	@Override
	public JSONObject getJSON(Context context) throws JSONException {
		JSONObject obj = new JSONObject();
		// val1 is reused for the contact and then the customer; val2 and val3 serve the two
		// addresses.
		Object val1 = null, val2 = null, val3 = null;
		if (getContact_id() != null) {
			val1 = Garmetix.getDaoSession().getContactDao()
					.load(getContact_id());
			if (val1 != null) {
				val1 = ((Contact) val1).getSID();
			}
		}
		// A missing id, or an id whose record no longer loads, is exported as an empty string
		// rather than omitted.
		if (val1 == null)
			val1 = "";
		obj.put(ContactRelatedB2BDao.Properties.Contact_id.name, val1);
		// Reset so that a null customer_id does not leave the contact's SID in val1, where it
		// would be exported as the customer.
		val1 = null;
		if (getCustomer_id() != null) {
			val1 = Garmetix.getDaoSession().getCustomerDao()
					.load(getCustomer_id());
			if (val1 != null) {
				val1 = ((Customer) val1).getSID();
			}
		}
		if (val1 == null)
			val1 = "";
		if (getContact_address_id() != null) {
			val2 = Garmetix.getDaoSession().getContactAddressDao()
					.load(getContact_address_id());
			if (val2 != null) {
				val2 = ((ContactAddress) val2).getSID();
			}
		}
		if (getCenter_address_id() != null) {
			val3 = Garmetix.getDaoSession().getAddressDao()
					.load(getCenter_address_id());
			if (val3 != null) {
				val3 = ((Address) val3).getSID();
			}
		}

		// Export order is contact, customer, contact address, center address; unresolved addresses
		// also become "".
		obj.put(ContactRelatedB2BDao.Properties.Customer_id.name, val1);
		obj.put(ContactRelatedB2BDao.Properties.Contact_address_id.name,
				val2 != null ? val2 : "");
		obj.put(ContactRelatedB2BDao.Properties.Center_address_id.name,
				val3 != null ? val3 : "");
		if (getPercentage() != null)
			obj.put(ContactRelatedB2BDao.Properties.Percentage.name,
					getPercentage());
		// Dates go out as epoch milliseconds, e.g. a Date of 1000 ms exports as 1000; a null date
		// exports as "".
		obj.put(ContactRelatedB2BDao.Properties.CreatedAt.name,
				getCreatedAt() != null ? getCreatedAt().getTime() : "");
		obj.put(ContactRelatedB2BDao.Properties.UpdatedAt.name,
				getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
		// Android's JSONObject.put drops the key when the value is null, so an unsaved entity has
		// no "AID" and one without a server id has no "SID".
		obj.put("AID", getId());
		obj.put("SID", getSID());
		return obj;
	}

	@Override
	public void setJSON(JSONObject obj, Context context) throws JSONException,
			GarmetixException {
		// Contact_id and Customer_id are read with getLong, so both keys must be present and
		// numeric or a JSONException is thrown. An SID with no local match leaves the current id
		// unchanged.
		Contact con = DataBaseManager.instance(context).loadContactBySID(
				obj.getLong(ContactRelatedB2BDao.Properties.Contact_id.name));
		if (con != null)
			setContact_id(con.getId());
		Customer cus = DataBaseManager.instance(context).loadCustomerBySID(
				obj.getLong(ContactRelatedB2BDao.Properties.Customer_id.name));
		if (cus != null)
			setCustomer_id(cus.getId());
		// The optional keys are skipped when absent or JSON null, so their local values stay as
		// they were.
		if (!obj.isNull(ContactRelatedB2BDao.Properties.Contact_address_id.name)) {
			ContactAddress add = DataBaseManager
					.instance(context)
					.loadContactAddressBySID(
							obj.getLong(ContactRelatedB2BDao.Properties.Contact_address_id.name));
			if (add != null)
				setContact_address_id(add.getId());
		}
		if (!obj.isNull(ContactRelatedB2BDao.Properties.Center_address_id.name)) {
			Address add = DataBaseManager.instance(context).loadAddressBySID(
					obj.getLong(ContactRelatedB2BDao.Properties.Center_address_id.name));
			if (add != null)
				setCenter_address_id(add.getId());
		}
		if (!obj.isNull(ContactRelatedB2BDao.Properties.Percentage.name))
			setPercentage(obj
					.getLong(ContactRelatedB2BDao.Properties.Percentage.name));
		// The incoming Id property carries the server id, which is stored as SID; the local id is
		// not touched.
		if (!obj.isNull(ContactRelatedB2BDao.Properties.Id.name))
			setSID(obj.getLong(ContactRelatedB2BDao.Properties.Id.name));
	}

	@Override
	public boolean isSendable(Context context) {
		return true;
	}

	@Override
	public boolean isValid(Context context) {
		return true;
	}

	@Override
	public void save(Context context, boolean updateExisting)
			throws GarmetixException {
		_save(context, Garmetix.getDaoSession().getContactRelatedB2BDao(),
				updateExisting);
	}

	@Override
	public void remove(Context context) throws GarmetixException {
		_remove(context, Garmetix.getDaoSession().getContactRelatedB2BDao());
	}

	@Override
	public void removeCompletely(Context context) throws GarmetixException {
		
	}

	@Override
	public SQLiteStatement getInsertStatement(Context context)
			throws Exception {
		// Customer and contact are required links. Without either one no statement is built and
		// null is returned, which callers must handle.
		if(getCustomer_id()==null || getContact_id()==null)
			return null;
		// The id column is not in the column list. Placeholders 1 to 8 follow the column order
		// written here: customer, contact, SID, contact address, percentage, center address,
		// createdAt, updatedAt.
		String sql = "INSERT INTO " + getTableName() + " ("
				+ ContactRelatedB2BDao.Properties.Customer_id.columnName + ", "
				+ ContactRelatedB2BDao.Properties.Contact_id.columnName + ", "
				+ ContactRelatedB2BDao.Properties.SID.columnName + ", "
				+ ContactRelatedB2BDao.Properties.Contact_address_id.columnName
				+ ", " + ContactRelatedB2BDao.Properties.Percentage.columnName
				+ ", "
				+ ContactRelatedB2BDao.Properties.Center_address_id.columnName
				+ ", " + ContactRelatedB2BDao.Properties.CreatedAt.columnName
				+ ", " + ContactRelatedB2BDao.Properties.UpdatedAt.columnName
				+ ") VALUES (?,?,?,?,?,?,?,?);";
		SQLiteStatement statement = DataBaseManager.instance(context)
				.getWritableDatabase().compileStatement(sql);
		bindLong(statement, 1, getCustomer_id());
		bindLong(statement, 2, getContact_id());
		bindLong(statement, 3, getSID());
		// Each optional column is bound as NULL when unset, so a value left over from an earlier
		// binding on this statement can't carry over.
		if(getContact_address_id()!=null)
			bindLong(statement, 4, getContact_address_id());
			else
				statement.bindNull(4);
		if(getPercentage()!=null)
			bindLong(statement, 5, getPercentage());
			else
				statement.bindNull(5);
		if(getCenter_address_id()!=null)
			bindLong(statement, 6, getCenter_address_id());
			else
				statement.bindNull(6);
		// The createdAt and updatedAt fields are ignored here; both columns get the same current
		// time.
		java.util.Date date = new Date();
		bindLong(statement, 7, date.getTime());
		bindLong(statement, 8, date.getTime());
		return statement;
	}

	/**
	 * createdAt keeps its stored value (the current time only when empty); updatedAt is set to the
	 * current time. Rows are matched by SID, so the entity must have a server id.
	 */
	@Override
	public SQLiteStatement getUpdateStatement(Context context) {
		java.util.Date date = new Date();
		String sql = "UPDATE "+getTableName()+" SET "
				+ ContactRelatedB2BDao.Properties.Customer_id.columnName
				+ "= ? , "
				+ ContactRelatedB2BDao.Properties.Contact_id.columnName
				+ " = ? , " + ContactRelatedB2BDao.Properties.CreatedAt.columnName
				+ "= COALESCE(" + ContactRelatedB2BDao.Properties.CreatedAt.columnName + ", ?) , " + ContactRelatedB2BDao.Properties.UpdatedAt.columnName
				+ "= ? , "
				+ ContactRelatedB2BDao.Properties.Contact_address_id.columnName
				+ "= ? , "
				+ ContactRelatedB2BDao.Properties.Percentage.columnName
				+ "= ? , "
				+ ContactRelatedB2BDao.Properties.Center_address_id.columnName
				+ "= ?  WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";

		SQLiteStatement statement = DataBaseManager.instance(context)
				.getWritableDatabase().compileStatement(sql);
		// These values are unboxed for the primitive bindLong, so customer_id and contact_id must
		// be non-null before this is called.
		statement.bindLong(1, getCustomer_id());
		statement.bindLong(2, getContact_id());
		// The same timestamp fills both slots; placeholder 3 only takes effect when the stored
		// createdAt is NULL, because of the COALESCE.
		bindLong(statement, 3, date.getTime());
		bindLong(statement, 4, date.getTime());
		if(getContact_address_id()!=null)
			bindLong(statement, 5, getContact_address_id());
			else
				statement.bindNull(5);
		if(getPercentage()!=null)
			bindLong(statement, 6, getPercentage());
			else
				statement.bindNull(6);
		if(getCenter_address_id()!=null)
			bindLong(statement, 7, getCenter_address_id());
			else
				statement.bindNull(7);
		// getSID is unboxed here too, so an entity without a server id can't produce an update
		// statement.
		statement.bindLong(8, getSID());
		return statement;
	}

	@Override
	public boolean isBaseData() {
		return false;
	}

	/** To-one relationship, resolved on first access. */
	public Customer getCustomer() {
		// The entity is reloaded when nothing is cached yet or the key has changed. For example,
		// if customer 5 was loaded and setCustomer_id(7) is then called, the next call loads 7. A
		// DaoException is thrown if no session was attached.
		Long __key = this.customer_id;
		if (customer__resolvedKey == null
				|| !customer__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			CustomerDao targetDao = daoSession.getCustomerDao();
			Customer customerNew = targetDao.load(__key);
			// The load runs outside the lock; only the object and its key are swapped together, so
			// other threads never see a mismatched pair.
			synchronized (this) {
				customer = customerNew;
				customer__resolvedKey = __key;
			}
		}
		return customer;
	}

	public void setCustomer(Customer customer) {
		synchronized (this) {
			this.customer = customer;
			// Keeps the id and the cache key in step with the given object, so the next
			// getCustomer returns it without a query; null clears both.
			customer_id = customer == null ? null : customer.getId();
			customer__resolvedKey = customer_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Contact getContact() {
		// Same lazy rule as getCustomer, keyed on contact_id.
		Long __key = this.contact_id;
		if (contact__resolvedKey == null
				|| !contact__resolvedKey.equals(__key)) {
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
			// Assigning a contact overwrites contact_id with that contact's local id; null clears
			// it.
			contact_id = contact == null ? null : contact.getId();
			contact__resolvedKey = contact_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public ContactAddress getContactAddress() {
		// Same lazy rule, keyed on contact_address_id, which may be null for this optional link.
		Long __key = this.contact_address_id;
		if (contactAddress__resolvedKey == null
				|| !contactAddress__resolvedKey.equals(__key)) {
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
			// Keeps contact_address_id and the cache key in step with the assigned object.
			contact_address_id = contactAddress == null ? null : contactAddress
					.getId();
			contactAddress__resolvedKey = contact_address_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Address getCenterAddress() {
		// Same lazy rule, keyed on center_address_id; the target is a plain Address loaded through
		// AddressDao.
		Long __key = this.center_address_id;
		if (centerAddress__resolvedKey == null
				|| !centerAddress__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AddressDao targetDao = daoSession.getAddressDao();
			Address centerAddressNew = targetDao.load(__key);
			synchronized (this) {
				centerAddress = centerAddressNew;
				centerAddress__resolvedKey = __key;
			}
		}
		return centerAddress;
	}

	public void setCenterAddress(Address centerAddress) {
		synchronized (this) {
			this.centerAddress = centerAddress;
			// Keeps center_address_id and the cache key in step with the assigned address.
			center_address_id = centerAddress == null ? null : centerAddress
					.getId();
			centerAddress__resolvedKey = center_address_id;
		}
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		// myDao is set only by __setDaoSession, so an entity that was built directly and never
		// attached fails here.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must
	 * attached to an entity context.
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
		// Passing null detaches the entity: the lazy getters and delete, refresh and update then
		// throw DaoException.
		myDao = daoSession != null ? daoSession.getContactRelatedB2BDao()
				: null;
	}

}
