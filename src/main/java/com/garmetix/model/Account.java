package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Generated;
import org.json.JSONException;
import org.json.JSONObject;

public class Account extends GarmetixEntity {

	public long id;
    private String name;
    private Long shippingAddress;
    private Long billingAddress;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;
    private String shippingAddressStreet;
    private String billingAddressStreet;
    private String description;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient AccountDao myDao;

    @Generated
    private Address shippingAddr;
    @Generated
    private transient Long shippingAddr__resolvedKey;

    @Generated
    private Address billingAddr;
    @Generated
    private transient Long billingAddr__resolvedKey;

    @Generated
    private List<AccountToContact> contacts;

    @Generated
    private List<Customer> customers;

    @Generated
    private List<Outbox> outboxes;

    @Generated
    private List<Visit> visits;

    @Generated
    private List<WebsysOrder> Orders;

    @Generated
    private List<Invoice> Invoices;

    @Generated
    private List<AccountRFM> AccountRFMs;

    @Generated
    private List<Call> calls;

    @Generated
    private List<CaseEntity> cases;

    @Generated
    private List<MInOut> mInOuts;

    @Generated
    public Account() {
    }

    public Account(Long id) {
        this.id = id;
    }

    @Generated
    public Account(String name, Long shippingAddress, Long billingAddress, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt, String shippingAddressStreet, String billingAddressStreet, String description) {
        this.name = name;
        this.shippingAddress = shippingAddress;
        this.billingAddress = billingAddress;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.shippingAddressStreet = shippingAddressStreet;
        this.billingAddressStreet = billingAddressStreet;
        this.description = description;
    }

    @Generated
    public Account(long id, String name, Long shippingAddress, Long billingAddress, Boolean valid, Long SID, Date createdAt, Date updatedAt, String shippingAddressStreet, String billingAddressStreet, String description) {
        this.id = id;
        this.name = name;
        this.shippingAddress = shippingAddress;
        this.billingAddress = billingAddress;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.shippingAddressStreet = shippingAddressStreet;
        this.billingAddressStreet = billingAddressStreet;
        this.description = description;
    }

    @Override
    public JSONObject getJSON(Context aContext) throws JSONException {
        JSONObject tmp = new JSONObject();

        tmp.put(AccountDao.Properties.Name.name, getName());
        tmp.put(AccountDao.Properties.Id.name, getSID());
        tmp.put(AccountDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        tmp.put(AccountDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        tmp.put("AID", getId());

        return tmp;
    }

    @Override
    public void setJSON(JSONObject json, Context aContext) throws JSONException, GarmetixException {
        this.setName(json.getString(AccountDao.Properties.Name.name));
        Long shippingAddresSID = null;
        Long billingAddressSID = null;

        if (!json.isNull(AccountDao.Properties.ShippingAddress.name)) {
            shippingAddresSID = json.getLong(AccountDao.Properties.ShippingAddress.name);
        }

        if (shippingAddresSID != null) {
            Long shippingAddressId = DataBaseManager.instance(aContext).loadAddressBySID(shippingAddresSID).getId();
            if (shippingAddressId != null && shippingAddressId > 0) {
                this.setShippingAddress(shippingAddressId);
            }
        }

        if (!json.isNull(AccountDao.Properties.BillingAddress.name)) {
            billingAddressSID = json.getLong(AccountDao.Properties.BillingAddress.name);
        }

        if (billingAddressSID != null) {
            Long billingAddressId = DataBaseManager.instance(aContext).loadAddressBySID(billingAddressSID).getId();
            if (billingAddressId != null && billingAddressId > 0) {
                this.setBillingAddress(billingAddressId);
            }
        }

        this.setSID(json.getLong(AccountDao.Properties.Id.name));
        this.setBillingAddressStreet(json.getString(AccountDao.Properties.BillingAddressStreet.name));
        this.setShippingAddressStreet(json.getString(AccountDao.Properties.ShippingAddressStreet.name));
        this.setDescription(json.getString(AccountDao.Properties.Description.name));


        Date createdAt = new Date();
        createdAt.setTime(json.getLong(AccountDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);

        Date updatedAt = new Date();
        updatedAt.setTime(json.getLong(AccountDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);
    }

    @Override
    public void save(Context aContext, boolean notEditTime) throws GarmetixException {
        this._save(aContext, Garmetix.getDaoSession().getAccountDao(), notEditTime);
    }

    @Override
    public void remove(Context aContext) throws GarmetixException {
        _remove(aContext, Garmetix.getDaoSession().getAccountDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public String getTableName() {
        return "ACCOUNT";
    }

    @Override
    public boolean isValid(Context context) {
        return this.getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return this.isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context aContext) throws Exception {
        String sql = "INSERT INTO " + this.getTableName() + " (" + AccountDao.Properties.ShippingAddressStreet.columnName + ", " + AccountDao.Properties.BillingAddressStreet.columnName + ", " + AccountDao.Properties.Name.columnName + ", " + AccountDao.Properties.ShippingAddress.columnName + ", " + AccountDao.Properties.BillingAddress.columnName + ", " + AccountDao.Properties.SID.columnName + ", " + AccountDao.Properties.CreatedAt.columnName + ", " + AccountDao.Properties.UpdatedAt.columnName + " ," + AccountDao.Properties.Description.columnName + ") VALUES (?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase db = DataBaseManager.instance(aContext).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(sql);

        stmt.bindString(1, this.getShippingAddressStreet());
        stmt.bindString(2, this.getBillingAddressStreet());
        stmt.bindString(3, this.getName());
        this.bindLong(stmt, 4, this.getShippingAddress());
        this.bindLong(stmt, 5, this.getBillingAddress());
        this.bindLong(stmt, 6, this.getSID());
        this.bindLong(stmt, 7, this.getCreatedAt().getTime());
        this.bindLong(stmt, 8, this.getUpdatedAt().getTime());
        stmt.bindString(9, this.getDescription());

        return stmt;
    }

    @Override
    public String toString() {
        return name;
    }


    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(Long shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public Long getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(Long billingAddress) {
        this.billingAddress = billingAddress;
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
    public Long getId() {
        return id;
    }

    public String getShippingAddressStreet() {
        return shippingAddressStreet;
    }

    public void setShippingAddressStreet(String shippingAddressStreet) {
        this.shippingAddressStreet = shippingAddressStreet;
    }

    public String getBillingAddressStreet() {
        return billingAddressStreet;
    }

    public void setBillingAddressStreet(String billingAddressStreet) {
        this.billingAddressStreet = billingAddressStreet;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public Address getShippingAddr() {
        Long __key = this.shippingAddress;
        if (shippingAddr__resolvedKey == null || !shippingAddr__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AddressDao targetDao = daoSession.getAddressDao();
            Address shippingAddrNew = targetDao.load(__key);
            synchronized (this) {
                shippingAddr = shippingAddrNew;
                shippingAddr__resolvedKey = __key;
            }
        }
        return shippingAddr;
    }

    @Generated
    public void setShippingAddr(Address shippingAddr) {
        synchronized (this) {
            this.shippingAddr = shippingAddr;
            shippingAddress = shippingAddr == null ? null : shippingAddr.getId();
            shippingAddr__resolvedKey = shippingAddress;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public Address getBillingAddr() {
        Long __key = this.billingAddress;
        if (billingAddr__resolvedKey == null || !billingAddr__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AddressDao targetDao = daoSession.getAddressDao();
            Address billingAddrNew = targetDao.load(__key);
            synchronized (this) {
                billingAddr = billingAddrNew;
                billingAddr__resolvedKey = __key;
            }
        }
        return billingAddr;
    }

    @Generated
    public void setBillingAddr(Address billingAddr) {
        synchronized (this) {
            this.billingAddr = billingAddr;
            billingAddress = billingAddr == null ? null : billingAddr.getId();
            billingAddr__resolvedKey = billingAddress;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<AccountToContact> getContacts() {
        if (contacts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountToContactDao targetDao = daoSession.getAccountToContactDao();
            List<AccountToContact> contactsNew = targetDao._queryAccount_Contacts(id);
            synchronized (this) {
                if (contacts == null) {
                    contacts = contactsNew;
                }
            }
        }
        return contacts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetContacts() {
        contacts = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<Customer> getCustomers() {
        if (customers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            List<Customer> customersNew = targetDao._queryAccount_Customers(id);
            synchronized (this) {
                if (customers == null) {
                    customers = customersNew;
                }
            }
        }
        return customers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetCustomers() {
        customers = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<Outbox> getOutboxes() {
        if (outboxes == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OutboxDao targetDao = daoSession.getOutboxDao();
            List<Outbox> outboxesNew = targetDao._queryAccount_Outboxes(id);
            synchronized (this) {
                if (outboxes == null) {
                    outboxes = outboxesNew;
                }
            }
        }
        return outboxes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetOutboxes() {
        outboxes = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<Visit> getVisits() {
        if (visits == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitDao targetDao = daoSession.getVisitDao();
            List<Visit> visitsNew = targetDao._queryAccount_Visits(id);
            synchronized (this) {
                if (visits == null) {
                    visits = visitsNew;
                }
            }
        }
        return visits;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetVisits() {
        visits = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<WebsysOrder> getOrders() {
        if (Orders == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WebsysOrderDao targetDao = daoSession.getWebsysOrderDao();
            List<WebsysOrder> OrdersNew = targetDao._queryAccount_Orders(id);
            synchronized (this) {
                if (Orders == null) {
                    Orders = OrdersNew;
                }
            }
        }
        return Orders;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetOrders() {
        Orders = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<Invoice> getInvoices() {
        if (Invoices == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InvoiceDao targetDao = daoSession.getInvoiceDao();
            List<Invoice> InvoicesNew = targetDao._queryAccount_Invoices(id);
            synchronized (this) {
                if (Invoices == null) {
                    Invoices = InvoicesNew;
                }
            }
        }
        return Invoices;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetInvoices() {
        Invoices = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<AccountRFM> getAccountRFMs() {
        if (AccountRFMs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountRFMDao targetDao = daoSession.getAccountRFMDao();
            List<AccountRFM> AccountRFMsNew = targetDao._queryAccount_AccountRFMs(id);
            synchronized (this) {
                if (AccountRFMs == null) {
                    AccountRFMs = AccountRFMsNew;
                }
            }
        }
        return AccountRFMs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetAccountRFMs() {
        AccountRFMs = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<Call> getCalls() {
        if (calls == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CallDao targetDao = daoSession.getCallDao();
            List<Call> callsNew = targetDao._queryAccount_Calls(id);
            synchronized (this) {
                if (calls == null) {
                    calls = callsNew;
                }
            }
        }
        return calls;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetCalls() {
        calls = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<CaseEntity> getCases() {
        if (cases == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CaseEntityDao targetDao = daoSession.getCaseEntityDao();
            List<CaseEntity> casesNew = targetDao._queryAccount_Cases(id);
            synchronized (this) {
                if (cases == null) {
                    cases = casesNew;
                }
            }
        }
        return cases;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetCases() {
        cases = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<MInOut> getMInOuts() {
        if (mInOuts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MInOutDao targetDao = daoSession.getMInOutDao();
            List<MInOut> mInOutsNew = targetDao._queryAccount_MInOuts(id);
            synchronized (this) {
                if (mInOuts == null) {
                    mInOuts = mInOutsNew;
                }
            }
        }
        return mInOuts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetMInOuts() {
        mInOuts = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    @Generated
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    @Generated
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    @Generated
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAccountDao() : null;
    }
}
