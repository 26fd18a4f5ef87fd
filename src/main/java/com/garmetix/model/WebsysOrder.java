/*
 * Holds one order row, keeps its references to other rows as local ids, and moves it between local
 * storage and JSON. Relation getters load referenced rows lazily through an attached DaoSession,
 * so __setDaoSession must run before they need a database read. getJSON swaps each local foreign
 * id for the SID of the referenced row, and setJSON maps incoming SID values back to local ids.
 * getInsertStatement and getUpdateStatement build raw SQLite statements whose bind positions must
 * follow their column lists. save first recomputes the valid flag from whether item rows exist,
 * and isValid and isSendable later read that stored flag.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class WebsysOrder extends GarmetixEntity {

	/**
	 * Local row key. getItems, _isValid, remove, getChildrenOutBox and the nested item array in
	 * getJSON all find items by it, and getJSON also sends it under "AID".
	 */
	private Long id;
	private Long account_id;
	private Long doc_type_id;
	private Long contact_id;
	private Long customer_id;
	private Long address_id;
	private Long visit_id;
	private Long payer_id;
	private Long stockRoom_id;
	private Long postingLocation_id;
	private Long bankAccount_id;
	private Long maintenanceCenter_id;
	private Long paymentTerm_id;
	private Long employee_id;
	private Long sellType_id;
	private Long sellCenter_id;
	private Long discountPercentage_id;
	/**
	 * A plain number, not a relation. getUpdateStatement writes 0 as NULL, while
	 * getInsertStatement stores 0 as it is.
	 */
	private Long paymentDuration;
	/**
	 * Goes into JSON as epoch milliseconds from getTime, and setJSON rebuilds it with new
	 * Date(long).
	 */
	private java.util.Date delivery_date;
	private Boolean sent;
	private Long channel_id;
	private Double totalAmount;
	/**
	 * Separate from id. getJSON sends it, the update statement matches rows by it in its WHERE
	 * clause, and setJSON fills it from the incoming Id key.
	 */
	private Long SID;
	private java.util.Date createdAt;
	private java.util.Date updatedAt;
	/**
	 * Written by save from _isValid. isValid unboxes it, so it must be non-null before isValid or
	 * isSendable is called, or a NullPointerException follows.
	 */
	private Boolean valid;

	/**
	 * Each cached related object is paired with a transient key that records the foreign id it was
	 * loaded for. A getter reloads only when that key differs from the current foreign id. The
	 * setters update the object, the id and the key together, so the getter then skips the
	 * database.
	 */
	private Account Account;
	private transient Long Account__resolvedKey;
	private Contact contact;
	private transient Long contact__resolvedKey;
	private Customer customer;
	private transient Long customer__resolvedKey;
	private Visit Visit;
	private transient Long Visit__resolvedKey;
	private Payer payer;
	private transient Long payer__resolvedKey;
	private StockRoom stockRoom;
	private transient Long stockRoom__resolvedKey;
	private PostingLocation postingLocation;
	private transient Long postingLocation__resolvedKey;
	private MaintenanceCenter maintenanceCenter;
	private transient Long maintenanceCenter__resolvedKey;
	private User employee;
	private transient Long employee__resolvedKey;
	private SellType sellType;
	private transient Long sellType__resolvedKey;
	private DocType docType;
	private transient Long docType__resolvedKey;
	private SellCenter sellCenter;
	private transient Long sellCenter__resolvedKey;
	private BankAccount bankAccount;
	private transient Long bankAccount__resolvedKey;
	private DiscountPercentage discountPercentage;
	private transient Long discountPercentage__resolvedKey;
	private PaymentTerm paymentTerm;
	private transient Long paymentTerm__resolvedKey;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient WebsysOrderDao myDao;

	/**
	 * This order's items, loaded lazily. null means not loaded yet, or cleared by resetItems, and
	 * in either case the next getItems call queries again.
	 */
	private List<WebsysOrderItem> Items;

	public WebsysOrder() {
	}

	public WebsysOrder(Long id) {
		this.id = id;
	}

	/**
	 * Parameters do not follow field order: id comes twenty-second, after totalAmount and before
	 * valid. Swapping id and SID here would silently mix up the local key and the sync key. No
	 * related objects are set, so each getter loads its row lazily once a session is attached.
	 */
	public WebsysOrder(Long account_id, Long doc_type_id, Long contact_id, Long customer_id, Long address_id, Long visit_id,
			Long payer_id, Long stockRoom_id, Long postingLocation_id, Long bankAccount_id, Long maintenanceCenter_id,
			Long paymentTerm_id, Long employee_id, Long sellType_id, Long sellCenter_id, Long discountPercentage_id,
			Long paymentDuration, java.util.Date delivery_date, Boolean sent, Long channel_id, Double totalAmount, Long id,
			Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
		this.account_id = account_id;
		this.doc_type_id = doc_type_id;
		this.contact_id = contact_id;
		this.customer_id = customer_id;
		this.address_id = address_id;
		this.visit_id = visit_id;
		this.payer_id = payer_id;
		this.stockRoom_id = stockRoom_id;
		this.postingLocation_id = postingLocation_id;
		this.bankAccount_id = bankAccount_id;
		this.maintenanceCenter_id = maintenanceCenter_id;
		this.paymentTerm_id = paymentTerm_id;
		this.employee_id = employee_id;
		this.sellType_id = sellType_id;
		this.sellCenter_id = sellCenter_id;
		this.discountPercentage_id = discountPercentage_id;
		this.paymentDuration = paymentDuration;
		this.delivery_date = delivery_date;
		this.sent = sent;
		this.channel_id = channel_id;
		this.totalAmount = totalAmount;
		this.id = id;
		this.valid = valid;
		this.SID = SID;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
	}
	@Override
	public Long getAccount_id() {
		return account_id;
	}

	public void setAccount_id(Long account_id) {
		this.account_id = account_id;
	}
	
	public Long getDoc_type_id() {
		return doc_type_id;
	}

	public void setDoc_type_id(Long doc_type_id) {
		this.doc_type_id = doc_type_id;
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

	public Long getAddress_id() {
		return address_id;
	}

	public void setAddress_id(Long address_id) {
		this.address_id = address_id;
	}

	public Long getVisit_id() {
		return visit_id;
	}

	public void setVisit_id(Long visit_id) {
		this.visit_id = visit_id;
	}

	public Boolean getSent() {
		return sent;
	}

	public void setSent(Boolean sent) {
		this.sent = sent;
	}

	public Long getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(Long channel_id) {
		this.channel_id = channel_id;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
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

	public Long getPayer_id() {
		return payer_id;
	}

	public void setPayer_id(Long payer_id) {
		this.payer_id = payer_id;
	}

	public Long getStockRoom_id() {
		return stockRoom_id;
	}

	public void setStockRoom_id(Long stockRoom_id) {
		this.stockRoom_id = stockRoom_id;
	}

	public Long getPostingLocation_id() {
		return postingLocation_id;
	}

	public void setPostingLocation_id(Long postingLocation_id) {
		this.postingLocation_id = postingLocation_id;
	}

	public Long getBankAccount_id() {
		return bankAccount_id;
	}

	public void setBankAccount_id(Long bankAccount_id) {
		this.bankAccount_id = bankAccount_id;
	}

	public Long getMaintenanceCenter_id() {
		return maintenanceCenter_id;
	}

	public void setMaintenanceCenter_id(Long maintenanceCenter_id) {
		this.maintenanceCenter_id = maintenanceCenter_id;
	}

	public Long getPaymentTerm_id() {
		return paymentTerm_id;
	}

	public void setPaymentTerm_id(Long paymentTerm_id) {
		this.paymentTerm_id = paymentTerm_id;
	}

	public Long getEmployee_id() {
		return employee_id;
	}

	public void setEmployee_id(Long employee_id) {
		this.employee_id = employee_id;
	}

	public Long getSellType_id() {
		return sellType_id;
	}

	public void setSellType_id(Long sellType_id) {
		this.sellType_id = sellType_id;
	}

	public Long getSellCenter_id() {
		return sellCenter_id;
	}

	public void setSellCenter_id(Long sellCenter_id) {
		this.sellCenter_id = sellCenter_id;
	}

	public Long getDiscountPercentage_id() {
		return discountPercentage_id;
	}

	public void setDiscountPercentage_id(Long discountPercentage_id) {
		this.discountPercentage_id = discountPercentage_id;
	}

	public Long getPaymentDuration() {
		return paymentDuration;
	}

	public void setPaymentDuration(Long paymentDuration) {
		this.paymentDuration = paymentDuration;
	}

	public java.util.Date getDelivery_date() {
		return delivery_date;
	}

	public void setDelivery_date(java.util.Date delivery_date) {
		this.delivery_date = delivery_date;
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

	/** To-one relationship, resolved on first access. */
	public Account getAccount() {
		// The foreign key is copied into a local so that the comparison, the load and the cached
		// key all use one value. The DAO load runs outside the lock, and only the object and its
		// key are assigned under it. When account_id is null, Account__resolvedKey stays null
		// after the load, so every call goes back to the DAO instead of using the cache.
		Long __key = this.account_id;
		if (Account__resolvedKey == null || !Account__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			Account Account = daoSession.getAccountDao().load(__key);
			synchronized (this) {
				this.Account = Account;
				Account__resolvedKey = __key;
			}
		}
		return Account;
	}

	public void setAccount(Account Account) {
		synchronized (this) {
			this.Account = Account;
			// An Account with a null id leaves account_id null too. Passing null clears both the
			// object and the id.
			account_id = Account == null ? null : Account.getId();
			Account__resolvedKey = account_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public DocType getDocType() {
		// Same lazy scheme as getAccount, keyed by doc_type_id. getJSON does not use this getter
		// and sends the raw doc_type_id instead.
		Long __key = this.doc_type_id;
		if (docType__resolvedKey == null || !docType__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			DocType docType = daoSession.getDocTypeDao().load(__key);
			synchronized (this) {
				this.docType = docType;
				docType__resolvedKey = __key;
			}
		}
		return docType;
	}

	public void setDocType(DocType docType) {
		synchronized (this) {
			this.docType = docType;
			doc_type_id = docType == null ? null : docType.getId();
			docType__resolvedKey = doc_type_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Contact getContact() {
		// getJSON reads the contact through this getter, so serializing needs an attached session
		// unless the cache already matches contact_id.
		Long __key = this.contact_id;
		if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			Contact contact = daoSession.getContactDao().load(__key);
			synchronized (this) {
				this.contact = contact;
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

	/** To-one relationship, resolved on first access. */
	public Customer getCustomer() {
		// getJSON uses this getter as well, and sends the loaded customer's SID.
		Long __key = this.customer_id;
		if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			Customer customer = daoSession.getCustomerDao().load(__key);
			synchronized (this) {
				this.customer = customer;
				customer__resolvedKey = __key;
			}
		}
		return customer;
	}

	public void setCustomer(Customer customer) {
		synchronized (this) {
			this.customer = customer;
			customer_id = customer == null ? null : customer.getId();
			customer__resolvedKey = customer_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Visit getVisit() {
		// getJSON calls this twice in a row. With a non-null visit_id, the second call finds
		// Visit__resolvedKey equal to the key and returns the cached Visit without a query.
		Long __key = this.visit_id;
		if (Visit__resolvedKey == null || !Visit__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			Visit Visit = daoSession.getVisitDao().load(__key);
			synchronized (this) {
				this.Visit = Visit;
				Visit__resolvedKey = __key;
			}
		}
		return Visit;
	}

	public void setVisit(Visit Visit) {
		synchronized (this) {
			this.Visit = Visit;
			visit_id = Visit == null ? null : Visit.getId();
			Visit__resolvedKey = visit_id;
		}
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public List<WebsysOrderItem> getItems() {
		// The query runs outside the lock. Its result is installed only if no other thread filled
		// Items first, so two first calls may both query, but all later callers share one list.
		if (Items == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			List<WebsysOrderItem> ItemsNew = daoSession.getWebsysOrderItemDao()._queryWebsysOrder_Items(id);
			synchronized (this) {
				if (Items == null) {
					Items = ItemsNew;
				}
			}
		}
		return Items;
	}

	/**
	 * Clears the cached list so that the next getItems call reads the database again. Without it,
	 * items added or removed elsewhere stay invisible to getItems.
	 */
	public synchronized void resetItems() {
		Items = null;
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an
	 * entity context.
	 */
	public void delete() {
		// These three go through greenDAO's own delete, update and refresh. Unlike remove, delete
		// here does not remove the order's items first.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an
	 * entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an
	 * entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * Both hand-built SQL statements below target whatever table name this returns.
	 */
	@Override
	public String getTableName() {
		return "WEBSYS_ORDER";
	}

	/**
	 * Replaces local foreign ids with the SID of each referenced row. Account, contact, customer
	 * and visit go through the lazy getters, so a detached entity whose cache does not match
	 * throws DaoException. The other references are loaded fresh each time through
	 * Garmetix.getDaoSession(). A reference whose id is null, or whose row is missing, is left out
	 * of the output.
	 */
	@Override
	public JSONObject getJSON(Context context) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		Account account = getAccount();
		if (account != null) {
			jsonObject.put(WebsysOrderDao.Properties.Account_id.name, account.getSID());
		}
		Contact contact = getContact();
		if (contact != null) {
			jsonObject.put(WebsysOrderDao.Properties.Contact_id.name, contact.getSID());
		}
		Customer customer = getCustomer();
		if (customer != null) {
			jsonObject.put(WebsysOrderDao.Properties.Customer_id.name, customer.getSID());
		}
		// The channel key is written only when both the channel row and its SID exist. Otherwise
		// the key is absent.
		if (getChannel_id() != null) {
			Channel channel = Garmetix.getDaoSession().getChannelDao().load(getChannel_id());
			if (channel != null && channel.getSID() != null) {
				jsonObject.put(WebsysOrderDao.Properties.Channel_id.name, channel.getSID());
			}
		}
		// An address id of 0 is treated like null and omitted. When the id is set but no local
		// address row has it, the raw local id is sent in place of a SID. setJSON mirrors this:
		// for address_id 7 with no row, the address key carries 7, and setJSON then finds no
		// address with SID 7 and stores 7 back as address_id.
		if (getAddress_id() != null && getAddress_id() != 0) {
			ContactAddress contactAddress = Garmetix.getDaoSession().getContactAddressDao().load(getAddress_id());
			if (contactAddress != null) {
				jsonObject.put(WebsysOrderDao.Properties.Address_id.name, contactAddress.getSID());
			} else
				jsonObject.put(WebsysOrderDao.Properties.Address_id.name, getAddress_id());
		}
		// The document type id goes out as stored, with no SID lookup, unlike every other
		// reference above and below.
		if (getDoc_type_id() != null) {
			jsonObject.put(WebsysOrderDao.Properties.Doc_type_id.name, getDoc_type_id());
		}
		// org.json's put removes the key when the value is null. So a payer row with a null SID
		// leaves the payer key absent rather than writing JSON null, and the same holds for the
		// lookups that follow.
		if (getPayer_id() != null) {
			Payer payer = Garmetix.getDaoSession().getPayerDao().load(getPayer_id());
			if (payer != null) {
				jsonObject.put(WebsysOrderDao.Properties.Payer_id.name, payer.getSID());
			}
		}
		if (getStockRoom_id() != null) {
			StockRoom stockRoom = Garmetix.getDaoSession().getStockRoomDao().load(getStockRoom_id());
			if (stockRoom != null) {
				jsonObject.put(WebsysOrderDao.Properties.StockRoom_id.name, stockRoom.getSID());
			}
		}
		if (getPostingLocation_id() != null) {
			PostingLocation postingLocation = Garmetix.getDaoSession().getPostingLocationDao()
					.load(getPostingLocation_id());
			if (postingLocation != null) {
				jsonObject.put(WebsysOrderDao.Properties.PostingLocation_id.name, postingLocation.getSID());
			}
		}
		if (getBankAccount_id() != null) {
			BankAccount bankAccount = Garmetix.getDaoSession().getBankAccountDao().load(getBankAccount_id());
			if (bankAccount != null) {
				jsonObject.put(WebsysOrderDao.Properties.BankAccount_id.name, bankAccount.getSID());
			}
		}
		if (getMaintenanceCenter_id() != null) {
			MaintenanceCenter maintenanceCenter = Garmetix.getDaoSession().getMaintenanceCenterDao()
					.load(getMaintenanceCenter_id());
			if (maintenanceCenter != null) {
				jsonObject.put(WebsysOrderDao.Properties.MaintenanceCenter_id.name, maintenanceCenter.getSID());
			}
		}
		if (getPaymentTerm_id() != null) {
			PaymentTerm paymentTerm = Garmetix.getDaoSession().getPaymentTermDao().load(getPaymentTerm_id());
			if (paymentTerm != null) {
				jsonObject.put(WebsysOrderDao.Properties.PaymentTerm_id.name, paymentTerm.getSID());
			}
		}
		if (getEmployee_id() != null) {
			User employee = Garmetix.getDaoSession().getUserDao().load(getEmployee_id());
			if (employee != null) {
				jsonObject.put(WebsysOrderDao.Properties.Employee_id.name, employee.getSID());
			}
		}
		if (getSellType_id() != null) {
			SellType sellType = Garmetix.getDaoSession().getSellTypeDao().load(getSellType_id());
			if (sellType != null) {
				jsonObject.put(WebsysOrderDao.Properties.SellType_id.name, sellType.getSID());
			}
		}
		if (getSellCenter_id() != null) {
			SellCenter sellCenter = Garmetix.getDaoSession().getSellCenterDao().load(getSellCenter_id());
			if (sellCenter != null) {
				jsonObject.put(WebsysOrderDao.Properties.SellCenter_id.name, sellCenter.getSID());
			}
		}
		if (getDiscountPercentage_id() != null) {
			DiscountPercentage discountPercentage = Garmetix.getDaoSession().getDiscountPercentageDao()
					.load(getDiscountPercentage_id());
			if (discountPercentage != null) {
				jsonObject.put(WebsysOrderDao.Properties.DiscountPercentage_id.name, discountPercentage.getSID());
			}
		}
		if (getPaymentDuration() != null) {
			jsonObject.put(WebsysOrderDao.Properties.PaymentDuration.name, getPaymentDuration());
		}
		if (getDelivery_date() != null) {
			jsonObject.put(WebsysOrderDao.Properties.Delivery_date.name, getDelivery_date().getTime());
		}

		// These three puts always run, but a null SID, total or visit SID removes the key instead
		// of storing null. An order without a visit therefore has no visit key at all.
		jsonObject.put(WebsysOrderDao.Properties.SID.name, getSID());
		jsonObject.put(WebsysOrderDao.Properties.TotalAmount.name, getTotalAmount());
		jsonObject.put(WebsysOrderDao.Properties.Visit_id.name, getVisit() == null ? null : getVisit().getSID());
		// createdAt must be non-null, because getTime is called on it without a check. updatedAt
		// is optional.
		jsonObject.put(WebsysOrderDao.Properties.CreatedAt.name, getCreatedAt().getTime());
		if (getUpdatedAt() != null) {
			jsonObject.put(WebsysOrderDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
		}
		// Items are read through DataBaseManager by this order's id, not from the cached Items
		// list. The nested array therefore reflects the database at call time even when resetItems
		// has not been called.
		jsonObject.put("WEBSYS_ORDER_ITEM",
				SyncManager.getJSON(DataBaseManager.instance(context).loadOrderItemsByOrderId(this.getId()), context));
		jsonObject.put("AID", getId());
		return jsonObject;
	}

	/**
	 * Reverses getJSON: each incoming SID is looked up locally, and on a match the local id is
	 * stored. A missing key, a JSON null or a SID with no local row leaves the current field
	 * unchanged rather than clearing it. Account, contact, channel, customer, address and visit
	 * are found through DataBaseManager, and the remaining references through greenDAO queries on
	 * SID.
	 */
	@Override
	public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
		DataBaseManager dataBaseManager = DataBaseManager.instance(context);
		if (!jsonObject.isNull(WebsysOrderDao.Properties.Account_id.name)) {
			Account account = dataBaseManager
					.loadAccountBySID(jsonObject.getLong(WebsysOrderDao.Properties.Account_id.name));
			if (account != null) {
				setAccount_id(account.getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.Contact_id.name)) {
			Contact contact = dataBaseManager
					.loadContactBySID(jsonObject.getLong(WebsysOrderDao.Properties.Contact_id.name));
			if (contact != null) {
				setContact_id(contact.getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.Channel_id.name)) {
			Channel channel = dataBaseManager
					.loadChannelBySID(jsonObject.getLong(WebsysOrderDao.Properties.Channel_id.name));
			if (channel != null) {
				setChannel_id(channel.getId());
			}
		}
		
		if (!jsonObject.isNull(WebsysOrderDao.Properties.Customer_id.name)) {
			Customer customer = dataBaseManager
					.loadCustomerBySID(jsonObject.getLong(WebsysOrderDao.Properties.Customer_id.name));
			if (customer != null) {
				setCustomer_id(customer.getId());
			}
		}
		// When no local address has this SID, the number itself becomes address_id. This matches
		// getJSON, which sends a raw local id when the address row is missing.
		if (!jsonObject.isNull(WebsysOrderDao.Properties.Address_id.name)) {
			ContactAddress contactAddress = dataBaseManager
					.loadContactAddressBySID(jsonObject.getLong(WebsysOrderDao.Properties.Address_id.name));
			if (contactAddress != null) {
				setAddress_id(contactAddress.getId());
			} else
				setAddress_id(jsonObject.getLong(WebsysOrderDao.Properties.Address_id.name));
		}
		// The incoming Id key fills this entity's SID. The local id is never changed here.
		if (!jsonObject.isNull(WebsysOrderDao.Properties.Id.name)) {
			setSID(jsonObject.getLong(WebsysOrderDao.Properties.Id.name));
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.TotalAmount.name)) {
			setTotalAmount(jsonObject.getDouble(WebsysOrderDao.Properties.TotalAmount.name));
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.Visit_id.name)) {
			Visit visit = dataBaseManager
					.loadVisitBySID(jsonObject.getLong(WebsysOrderDao.Properties.Visit_id.name));
			if (visit != null) {
				setVisit_id(visit.getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.Payer_id.name)) {
			// If several payers share the SID, the first row the query returns wins. Every
			// query-based lookup below follows the same rule, and an empty result leaves the field
			// as it was.
			List<Payer> payers = Garmetix.getDaoSession().getPayerDao().queryBuilder().where(PayerDao.Properties.SID.eq(jsonObject.getLong(WebsysOrderDao.Properties.Payer_id.name))).list();
			if (payers != null && !payers.isEmpty()) {
				setPayer_id(payers.get(0).getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.StockRoom_id.name)) {
			List<StockRoom> stockRooms = Garmetix.getDaoSession().getStockRoomDao().queryBuilder().where(StockRoomDao.Properties.SID.eq(jsonObject.getLong(WebsysOrderDao.Properties.StockRoom_id.name))).list();
			if (stockRooms != null && !stockRooms.isEmpty()) {
				setStockRoom_id(stockRooms.get(0).getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.PostingLocation_id.name)) {
			List<PostingLocation> postingLocations = Garmetix.getDaoSession().getPostingLocationDao().queryBuilder().where(PostingLocationDao.Properties.SID.eq(jsonObject.getLong(WebsysOrderDao.Properties.PostingLocation_id.name))).list();
			if (postingLocations != null && !postingLocations.isEmpty()) {
				setPostingLocation_id(postingLocations.get(0).getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.BankAccount_id.name)) {
			List<BankAccount> bankAccounts = Garmetix.getDaoSession().getBankAccountDao().queryBuilder().where(BankAccountDao.Properties.SID.eq(jsonObject.getLong(WebsysOrderDao.Properties.BankAccount_id.name))).list();
			if (bankAccounts != null && !bankAccounts.isEmpty()) {
				setBankAccount_id(bankAccounts.get(0).getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.MaintenanceCenter_id.name)) {
			List<MaintenanceCenter> maintenanceCenters = Garmetix.getDaoSession().getMaintenanceCenterDao().queryBuilder().where(MaintenanceCenterDao.Properties.SID.eq(jsonObject.getLong(WebsysOrderDao.Properties.MaintenanceCenter_id.name))).list();
			if (maintenanceCenters != null && !maintenanceCenters.isEmpty()) {
				setMaintenanceCenter_id(maintenanceCenters.get(0).getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.PaymentTerm_id.name)) {
			List<PaymentTerm> paymentTerms = Garmetix.getDaoSession().getPaymentTermDao().queryBuilder().where(PaymentTermDao.Properties.SID.eq(jsonObject.getLong(WebsysOrderDao.Properties.PaymentTerm_id.name))).list();
			if (paymentTerms != null && !paymentTerms.isEmpty()) {
				setPaymentTerm_id(paymentTerms.get(0).getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.Employee_id.name)) {
			List<User> users = Garmetix.getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.SID.eq(jsonObject.getLong(WebsysOrderDao.Properties.Employee_id.name))).list();
			if (users != null && !users.isEmpty()) {
				setEmployee_id(users.get(0).getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.SellType_id.name)) {
			List<SellType> sellTypes = Garmetix.getDaoSession().getSellTypeDao().queryBuilder().where(SellTypeDao.Properties.SID.eq(jsonObject.getLong(WebsysOrderDao.Properties.SellType_id.name))).list();
			if (sellTypes != null && !sellTypes.isEmpty()) {
				setSellType_id(sellTypes.get(0).getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.SellCenter_id.name)) {
			List<SellCenter> sellCenters = Garmetix.getDaoSession().getSellCenterDao().queryBuilder().where(SellCenterDao.Properties.SID.eq(jsonObject.getLong(WebsysOrderDao.Properties.SellCenter_id.name))).list();
			if (sellCenters != null && !sellCenters.isEmpty()) {
				setSellCenter_id(sellCenters.get(0).getId());
			}
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.DiscountPercentage_id.name)) {
			List<DiscountPercentage> discountPercentages = Garmetix.getDaoSession().getDiscountPercentageDao().queryBuilder().where(DiscountPercentageDao.Properties.SID.eq(jsonObject.getLong(WebsysOrderDao.Properties.DiscountPercentage_id.name))).list();
			if (discountPercentages != null && !discountPercentages.isEmpty()) {
				setDiscountPercentage_id(discountPercentages.get(0).getId());
			}
		}
		// The payment duration is copied as a number, with no lookup. An explicit 0 is kept here,
		// though a later update statement writes it as NULL.
		if (!jsonObject.isNull(WebsysOrderDao.Properties.PaymentDuration.name)) {
			setPaymentDuration(jsonObject.getLong(WebsysOrderDao.Properties.PaymentDuration.name));
		}
		if (!jsonObject.isNull(WebsysOrderDao.Properties.Delivery_date.name)) {
			setDelivery_date(new Date(jsonObject.getLong(WebsysOrderDao.Properties.Delivery_date.name)));
		}
		// Both timestamp keys are required. getLong throws JSONException when a key is missing,
		// null or not numeric. That happens after every field above has been set, so such a
		// failure leaves the entity partly updated.
		java.util.Date created = new java.util.Date();
		created.setTime(jsonObject.getLong(WebsysOrderDao.Properties.CreatedAt.name));
		setCreatedAt(created);
		java.util.Date upadted = new java.util.Date();
		upadted.setTime(jsonObject.getLong(WebsysOrderDao.Properties.UpdatedAt.name));
		setUpdatedAt(upadted);
	}

	/**
	 * Recomputes valid before persisting, so the stored flag reflects whether items exist at this
	 * moment. If id is still null when save is called, the flag is stored as false. isToOutbox is
	 * handed straight to _save.
	 */
	@Override
	public void save(Context context, boolean isToOutbox) throws GarmetixException {
		setValid(_isValid(context));
		_save(context, Garmetix.getDaoSession().getWebsysOrderDao(), isToOutbox);
	}

	/**
	 * Each item matched by Order_id equal to this id is removed through its own remove, and only
	 * then is the order removed through _remove. A GarmetixException from any item stops the loop
	 * before the order row is touched.
	 */
	@Override
	public void remove(Context context) throws GarmetixException {
		List<WebsysOrderItem> items = Garmetix.getDaoSession().getWebsysOrderItemDao().queryBuilder()
				.where(WebsysOrderItemDao.Properties.Order_id.eq(this.getId())).list();
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).remove(context);
			}
		}
		_remove(context, Garmetix.getDaoSession().getWebsysOrderDao());
	}

	/**
	 * Reads the flag that the last save stored rather than querying items again. An order that
	 * gained items after its last save still reports false until it is saved again.
	 */
	@Override
	public boolean isValid(Context context) {
		return getValid();
	}

	/**
	 * An order is sendable exactly when its stored valid flag is true, that is, when it had at
	 * least one item at its last save.
	 */
	@Override
	public boolean isSendable(Context context) {
		return isValid(context);
	}

	/**
	 * Returns false for an order that has no id yet, and otherwise checks the database for item
	 * rows. For example, order id 12 with three item rows gives true, and with none gives false.
	 */
	public boolean _isValid(Context context) {
		if (getId() == null)
			return false;
		List<WebsysOrderItem> items = DataBaseManager.instance(context).loadOrderItemByOrderID(getId());
		return !items.isEmpty();
	}

	@Override
	public void removeCompletely(Context context) throws GarmetixException {}

	@Override
	public boolean isBaseData() {
		return false;
	}

	/**
	 * Builds a 24-column insert whose column list must line up with bind indexes 1 to 24. Adding a
	 * column means a new placeholder and a matching bind at the same position. The statement is
	 * compiled on DataBaseManager's writable database and returned without being executed.
	 */
	@Override
	public SQLiteStatement getInsertStatement(Context context) throws Exception {
		String sql = "INSERT INTO " + getTableName() + " (" + WebsysOrderDao.Properties.Account_id.columnName + ", "
				+ WebsysOrderDao.Properties.Contact_id.columnName + ", "
				+ WebsysOrderDao.Properties.Customer_id.columnName + ", " + WebsysOrderDao.Properties.Visit_id.columnName
				+ ", " + WebsysOrderDao.Properties.SID.columnName + ", "
				+ WebsysOrderDao.Properties.TotalAmount.columnName + ", " + WebsysOrderDao.Properties.CreatedAt.columnName
				+ ", " + WebsysOrderDao.Properties.UpdatedAt.columnName + ","
				+ WebsysOrderDao.Properties.Channel_id.columnName + ", "
				+ WebsysOrderDao.Properties.Doc_type_id.columnName + ", " + WebsysOrderDao.Properties.Valid.columnName
				+ ", " + WebsysOrderDao.Properties.Address_id.columnName + ", "
				+ WebsysOrderDao.Properties.Payer_id.columnName + ", "
				+ WebsysOrderDao.Properties.StockRoom_id.columnName + ", "
				+ WebsysOrderDao.Properties.PostingLocation_id.columnName + ", "
				+ WebsysOrderDao.Properties.BankAccount_id.columnName + ", "
				+ WebsysOrderDao.Properties.MaintenanceCenter_id.columnName + ", "
				+ WebsysOrderDao.Properties.PaymentTerm_id.columnName + ", "
				+ WebsysOrderDao.Properties.Employee_id.columnName + ", "
				+ WebsysOrderDao.Properties.SellType_id.columnName + ", "
				+ WebsysOrderDao.Properties.SellCenter_id.columnName + ", "
				+ WebsysOrderDao.Properties.DiscountPercentage_id.columnName + ", "
				+ WebsysOrderDao.Properties.PaymentDuration.columnName + ", "
				+ WebsysOrderDao.Properties.Delivery_date.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
		SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
		SQLiteStatement statement = database.compileStatement(sql);

		bindLong(statement, 1, getAccount_id());
		bindLong(statement, 2, getContact_id());
		bindLong(statement, 3, getCustomer_id());
		bindLong(statement, 4, getVisit_id());
		bindLong(statement, 5, getSID());
		// A Double cannot go through bindLong, so the total is bound as a double, or as NULL when
		// absent.
		if (getTotalAmount() != null)
			statement.bindDouble(6, getTotalAmount());
		else
			statement.bindNull(6);
		bindDate(statement, 7, getCreatedAt());
		bindDate(statement, 8, getUpdatedAt());
		if (getChannel_id() != null)
			bindLong(statement, 9, getChannel_id());
		else
			statement.bindNull(9);

		if (getDoc_type_id() != null)
			bindLong(statement, 10, getDoc_type_id());
		else
			statement.bindNull(10);
		// The Valid column is written as true no matter what the valid field holds. The update
		// statement does the same.
		bindBoolean(statement, 11, true);
		// Only the address treats 0 as NULL on insert, and the later references bind 0 as given.
		// For example, payer_id 0 is stored as 0 here, but getUpdateStatement would write NULL for
		// it.
		if (getAddress_id() != null && getAddress_id() != 0)
			bindLong(statement, 12, getAddress_id());
		else
			statement.bindNull(12);

		if (getPayer_id() != null)
			bindLong(statement, 13, getPayer_id());
		else
			statement.bindNull(13);
		if (getStockRoom_id() != null)
			bindLong(statement, 14, getStockRoom_id());
		else
			statement.bindNull(14);
		if (getPostingLocation_id() != null)
			bindLong(statement, 15, getPostingLocation_id());
		else
			statement.bindNull(15);
		if (getBankAccount_id() != null)
			bindLong(statement, 16, getBankAccount_id());
		else
			statement.bindNull(16);
		if (getMaintenanceCenter_id() != null)
			bindLong(statement, 17, getMaintenanceCenter_id());
		else
			statement.bindNull(17);
		if (getPaymentTerm_id() != null)
			bindLong(statement, 18, getPaymentTerm_id());
		else
			statement.bindNull(18);
		if (getEmployee_id() != null)
			bindLong(statement, 19, getEmployee_id());
		else
			statement.bindNull(19);
		if (getSellType_id() != null)
			bindLong(statement, 20, getSellType_id());
		else
			statement.bindNull(20);
		if (getSellCenter_id() != null)
			bindLong(statement, 21, getSellCenter_id());
		else
			statement.bindNull(21);
		if (getDiscountPercentage_id() != null)
			bindLong(statement, 22, getDiscountPercentage_id());
		else
			statement.bindNull(22);
		if (getPaymentDuration() != null)
			bindLong(statement, 23, getPaymentDuration());
		else
			statement.bindNull(23);
		if (getDelivery_date() != null)
			bindDate(statement, 24, getDelivery_date());
		else
			statement.bindNull(24);

		return statement;
	}

	/**
	 * Sets 22 columns and matches the row by SID in the WHERE clause at index 23. createdAt and
	 * SID are not in the SET list, so the stored creation time and SID stay as they were. Rows are
	 * found by SID, not by local id.
	 */
	@Override
	public SQLiteStatement getUpdateStatement(Context context) {
		String sql = "UPDATE " + getTableName() + " SET " + WebsysOrderDao.Properties.Account_id.columnName + " = ?, "
				+ WebsysOrderDao.Properties.Contact_id.columnName + " = ?, "
				+ WebsysOrderDao.Properties.Customer_id.columnName + " = ?, " + WebsysOrderDao.Properties.Visit_id.columnName
				+ " = ?, " + WebsysOrderDao.Properties.TotalAmount.columnName + " = ?, "
				+ WebsysOrderDao.Properties.UpdatedAt.columnName + " = ?," + WebsysOrderDao.Properties.Channel_id.columnName
				+ " = ?," + WebsysOrderDao.Properties.Doc_type_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.Valid.columnName + " = ?,"
				+ WebsysOrderDao.Properties.Address_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.Payer_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.StockRoom_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.PostingLocation_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.BankAccount_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.MaintenanceCenter_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.PaymentTerm_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.Employee_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.SellType_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.SellCenter_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.DiscountPercentage_id.columnName + " = ?,"
				+ WebsysOrderDao.Properties.PaymentDuration.columnName + " = ?,"
				+ WebsysOrderDao.Properties.Delivery_date.columnName + " = ?" + " WHERE "
				+ WebsysOrderDao.Properties.SID.columnName + " = ? ;";

		SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
		SQLiteStatement statement = database.compileStatement(sql);
		bindLong(statement, 1, getAccount_id());
		bindLong(statement, 2, getContact_id());
		bindLong(statement, 3, getCustomer_id());
		bindLong(statement, 4, getVisit_id());
		if (getTotalAmount() != null)
			statement.bindDouble(5, getTotalAmount());
		else
			statement.bindNull(5);
		bindDate(statement, 6, getUpdatedAt());
		if (getChannel_id() != null)
			bindLong(statement, 7, getChannel_id());
		else
			statement.bindNull(7);

		if (getDoc_type_id() != null)
			bindLong(statement, 8, getDoc_type_id());
		else
			statement.bindNull(8);
		bindBoolean(statement, 9, true);
		// From the address on, every reference and the payment duration treat 0 as NULL. For
		// example, paymentDuration 0 becomes a NULL column and stockRoom_id 5 stays 5.
		if (getAddress_id() != null && getAddress_id() != 0)
			bindLong(statement, 10, getAddress_id());
		else
			statement.bindNull(10);
		if (getPayer_id() != null && getPayer_id() != 0)
			bindLong(statement, 11, getPayer_id());
		else
			statement.bindNull(11);
		if (getStockRoom_id() != null && getStockRoom_id() != 0)
			bindLong(statement, 12, getStockRoom_id());
		else
			statement.bindNull(12);
		if (getPostingLocation_id() != null && getPostingLocation_id() != 0)
			bindLong(statement, 13, getPostingLocation_id());
		else
			statement.bindNull(13);
		if (getBankAccount_id() != null && getBankAccount_id() != 0)
			bindLong(statement, 14, getBankAccount_id());
		else
			statement.bindNull(14);
		if (getMaintenanceCenter_id() != null && getMaintenanceCenter_id() != 0)
			bindLong(statement, 15, getMaintenanceCenter_id());
		else
			statement.bindNull(15);
		if (getPaymentTerm_id() != null && getPaymentTerm_id() != 0)
			bindLong(statement, 16, getPaymentTerm_id());
		else
			statement.bindNull(16);
		if (getEmployee_id() != null && getEmployee_id() != 0)
			bindLong(statement, 17, getEmployee_id());
		else
			statement.bindNull(17);
		if (getSellType_id() != null && getSellType_id() != 0)
			bindLong(statement, 18, getSellType_id());
		else
			statement.bindNull(18);
		if (getSellCenter_id() != null && getSellCenter_id() != 0)
			bindLong(statement, 19, getSellCenter_id());
		else
			statement.bindNull(19);
		if (getDiscountPercentage_id() != null && getDiscountPercentage_id() != 0)
			bindLong(statement, 20, getDiscountPercentage_id());
		else
			statement.bindNull(20);
		if (getPaymentDuration() != null && getPaymentDuration() != 0)
			bindLong(statement, 21, getPaymentDuration());
		else
			statement.bindNull(21);
		if (getDelivery_date() != null)
			bindDate(statement, 22, getDelivery_date());
		else
			statement.bindNull(22);

		// The WHERE placeholder comes after all SET placeholders, so the SID bind must stay at the
		// last index. Adding a SET column shifts it to 24.
		bindLong(statement, 23, getSID());

		return statement;
	}

	@Override
	public List<Outbox> getChildrenOutBox(Context context) {

		// Outbox rows that belong to this order's items are found in two steps: first the ids of
		// items whose Order_id equals this id, then outbox rows whose Entity is
		// "WEBSYS_ORDER_ITEM" and whose Record_id is among those ids. Rows recorded for the order
		// itself are not included.
		OutboxDao outboxDao = Garmetix.getDaoSession().getOutboxDao();

		/** outbox entries belonging to this order's items */
		List<WebsysOrderItem> items = Garmetix.getDaoSession().getWebsysOrderItemDao().queryBuilder()
				.where(WebsysOrderItemDao.Properties.Order_id.eq(this.getId())).list();
		List<Long> itemsIds = new ArrayList<>();
		for (WebsysOrderItem item : items) {
			itemsIds.add(item.getId());
		}

		QueryBuilder<Outbox> outboxQueryBuilder = outboxDao.queryBuilder();
		return outboxQueryBuilder.where(outboxQueryBuilder.and(
				OutboxDao.Properties.Entity.eq("WEBSYS_ORDER_ITEM"),
				OutboxDao.Properties.Record_id.in(itemsIds))).list();
	}

	/** To-one relationship, resolved on first access. */
	public Payer getPayer() {
		// The getJSON method and both SQL statements read payer_id directly and do not use this
		// cached object.
		Long __key = this.payer_id;
		if (payer__resolvedKey == null || !payer__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			Payer payer = daoSession.getPayerDao().load(__key);
			synchronized (this) {
				this.payer = payer;
				payer__resolvedKey = __key;
			}
		}
		return payer;
	}

	public void setPayer(Payer payer) {
		synchronized (this) {
			this.payer = payer;
			// Like the other setters, this keeps payer_id and payer__resolvedKey equal, so
			// getPayer does not reload the same row.
			payer_id = payer == null ? null : payer.getId();
			payer__resolvedKey = payer_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public StockRoom getStockRoom() {
		Long __key = this.stockRoom_id;
		if (stockRoom__resolvedKey == null || !stockRoom__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			StockRoom stockRoom = daoSession.getStockRoomDao().load(__key);
			synchronized (this) {
				this.stockRoom = stockRoom;
				stockRoom__resolvedKey = __key;
			}
		}
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		synchronized (this) {
			this.stockRoom = stockRoom;
			stockRoom_id = stockRoom == null ? null : stockRoom.getId();
			stockRoom__resolvedKey = stockRoom_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public PostingLocation getPostingLocation() {
		Long __key = this.postingLocation_id;
		if (postingLocation__resolvedKey == null || !postingLocation__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			PostingLocation postingLocation = daoSession.getPostingLocationDao().load(__key);
			synchronized (this) {
				this.postingLocation = postingLocation;
				postingLocation__resolvedKey = __key;
			}
		}
		return postingLocation;
	}

	public void setPostingLocation(PostingLocation postingLocation) {
		synchronized (this) {
			this.postingLocation = postingLocation;
			postingLocation_id = postingLocation == null ? null : postingLocation.getId();
			postingLocation__resolvedKey = postingLocation_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public BankAccount getBankAccount() {
		Long __key = this.bankAccount_id;
		if (bankAccount__resolvedKey == null || !bankAccount__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			BankAccount bankAccount = daoSession.getBankAccountDao().load(__key);
			synchronized (this) {
				this.bankAccount = bankAccount;
				bankAccount__resolvedKey = __key;
			}
		}
		return bankAccount;
	}

	public void setBankAccount(BankAccount bankAccount) {
		synchronized (this) {
			this.bankAccount = bankAccount;
			bankAccount_id = bankAccount == null ? null : bankAccount.getId();
			bankAccount__resolvedKey = bankAccount_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public MaintenanceCenter getMaintenanceCenter() {
		Long __key = this.maintenanceCenter_id;
		if (maintenanceCenter__resolvedKey == null || !maintenanceCenter__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			MaintenanceCenter maintenanceCenter = daoSession.getMaintenanceCenterDao().load(__key);
			synchronized (this) {
				this.maintenanceCenter = maintenanceCenter;
				maintenanceCenter__resolvedKey = __key;
			}
		}
		return maintenanceCenter;
	}

	public void setMaintenanceCenter(MaintenanceCenter maintenanceCenter) {
		synchronized (this) {
			this.maintenanceCenter = maintenanceCenter;
			maintenanceCenter_id = maintenanceCenter == null ? null : maintenanceCenter.getId();
			maintenanceCenter__resolvedKey = maintenanceCenter_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public PaymentTerm getPaymentTerm() {
		Long __key = this.paymentTerm_id;
		if (paymentTerm__resolvedKey == null || !paymentTerm__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			PaymentTerm paymentTerm = daoSession.getPaymentTermDao().load(__key);
			synchronized (this) {
				this.paymentTerm = paymentTerm;
				paymentTerm__resolvedKey = __key;
			}
		}
		return paymentTerm;
	}

	public void setPaymentTerm(PaymentTerm paymentTerm) {
		synchronized (this) {
			this.paymentTerm = paymentTerm;
			paymentTerm_id = paymentTerm == null ? null : paymentTerm.getId();
			paymentTerm__resolvedKey = paymentTerm_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public User getEmployee() {
		// The employee is a User row, loaded through the User DAO and keyed by employee_id.
		Long __key = this.employee_id;
		if (employee__resolvedKey == null || !employee__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			User employee = daoSession.getUserDao().load(__key);
			synchronized (this) {
				this.employee = employee;
				employee__resolvedKey = __key;
			}
		}
		return employee;
	}

	public void setEmployee(User employee) {
		synchronized (this) {
			this.employee = employee;
			employee_id = employee == null ? null : employee.getId();
			employee__resolvedKey = employee_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public SellType getSellType() {
		Long __key = this.sellType_id;
		if (sellType__resolvedKey == null || !sellType__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			SellType sellType = daoSession.getSellTypeDao().load(__key);
			synchronized (this) {
				this.sellType = sellType;
				sellType__resolvedKey = __key;
			}
		}
		return sellType;
	}

	public void setSellType(SellType sellType) {
		synchronized (this) {
			this.sellType = sellType;
			sellType_id = sellType == null ? null : sellType.getId();
			sellType__resolvedKey = sellType_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public SellCenter getSellCenter() {
		Long __key = this.sellCenter_id;
		if (sellCenter__resolvedKey == null || !sellCenter__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			SellCenter sellCenter = daoSession.getSellCenterDao().load(__key);
			synchronized (this) {
				this.sellCenter = sellCenter;
				sellCenter__resolvedKey = __key;
			}
		}
		return sellCenter;
	}

	public void setSellCenter(SellCenter sellCenter) {
		synchronized (this) {
			this.sellCenter = sellCenter;
			sellCenter_id = sellCenter == null ? null : sellCenter.getId();
			sellCenter__resolvedKey = sellCenter_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public DiscountPercentage getDiscountPercentage() {
		Long __key = this.discountPercentage_id;
		if (discountPercentage__resolvedKey == null || !discountPercentage__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			DiscountPercentage discountPercentage = daoSession.getDiscountPercentageDao().load(__key);
			synchronized (this) {
				this.discountPercentage = discountPercentage;
				discountPercentage__resolvedKey = __key;
			}
		}
		return discountPercentage;
	}

	public void setDiscountPercentage(DiscountPercentage discountPercentage) {
		synchronized (this) {
			this.discountPercentage = discountPercentage;
			discountPercentage_id = discountPercentage == null ? null : discountPercentage.getId();
			discountPercentage__resolvedKey = discountPercentage_id;
		}
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		// Attaches or detaches this entity. Passing null also clears myDao, after which delete,
		// update, refresh and any relation getter that needs a load throw DaoException.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getWebsysOrderDao() : null;
	}
}
