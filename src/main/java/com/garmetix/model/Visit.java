/*
 * Visit is a persisted customer or contact visit that links to contacts, addresses, accounts,
 * tasks and users, and to the forms, orders, cases and other records captured during it. The
 * to-one getters load related rows lazily through the attached DaoSession, keyed by the stored
 * ids. The to-many getters cache query results until a reset method clears them. getJSON turns
 * local ids into server SIDs for upload, and setJSON maps server SIDs back to local ids. The SQL
 * statement builders write rows directly, and remove deletes every dependent record and its outbox
 * entry before deleting the visit row. Static helpers decide whether a visit may start and apply
 * server visit payloads inside a transaction.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.SystemClock;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VRelatedRecord;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overrides of GarmetixEntity supply the JSON round trip, validity, sendability, removal and
 * raw SQL statements. The base class's _save and _remove perform the actual persistence through
 * VisitDao.
 */
public class Visit extends GarmetixEntity {

    /**
     * Local primary key. The server's identifier is kept separately in SID, and getJSON sends
     * both: SID under the Id property name and this local id under "AID".
     */
    private Long id;
    private Long contact_id;
    private Long address_id;
    private Long category_id;
    private Long account_id;
    private Long customer_id;
    private Long task_id;
    /**
     * Coordinates are kept as the strings they arrive in, and getJSON and the SQL binders copy
     * them through unchanged, with no numeric parsing.
     */
    private String inLatitude;
    private String inLongtitude;
    private String in_loctype;
    private String outLatitude;
    private String outLongtitude;
    private String out_loctype;
    private Date inTime;
    private Date outTime;

    /**
     * SystemClock.elapsedRealtime() values in milliseconds since boot. setInTime and setOutTime
     * stamp them automatically, so they track the device clock at the moment the time was set and
     * are not affected by changes to wall-clock time.
     */
    private Long inElapsedTime;
    private Long outElapsedTime;
    /**
     * outClickedTime is uploaded by getJSON under the key "sendingTime". inClickedTime is only
     * stored.
     */
    private Date inClickedTime;
    private Date outClickedTime;

    private String description;
    /**
     * setJSON always sets this to true for visits that come from the server.
     */
    private Boolean sent;
    private String comment;
    /**
     * JSON text of an object whose keys are "0", "1", and so on, each holding an encoded user
     * object with an "id". getJSON expands it into user_id and related_visitorN_id keys.
     */
    private String relatedVisitors;
    private Boolean present;
    private Long contact_absence_id;
    private Long customer_address_id;
    private Long user_id;
    private Date nextVisitDate;
    private Long next_task_id;
    /**
     * Written by save from _isValid just before persisting, so it reflects validity at the last
     * save.
     */
    private Boolean valid;
    private Boolean isScanned;

    /**
     * Server-side identifier, null until the server assigns one. getUpdateStatement matches rows
     * by this value, and getInsertStatement logs the calling frame when it is already set.
     */
    private Long SID;

    private Date createdAt;

    private Date updatedAt;

    /**
     * Location-type codes for the in and out positions.
     */
    public final static String LOCTYPE_INVALID = "INVALID L";
    public final static String LOCTYPE_GPS = "G";
    public final static String LOCTYPE_NETWORK = "N";

    public static String NO_GPS = "NOGPS";
    /**
     * Configuration key checked with CheckConfig.isConfigActive in _isValid. When it is active and
     * manual GPS is not granted, in and out times are not required.
     */
    public static String NO_VISIT = "NOVisit";


    private ContactAbsence contactAbsence;

    private Account account;

    private Customer customer;

    private Task task;

    private Contact contact;

    private ContactAddress address;

    private VisitCategory category;

    private Address customerAddress;

    private User user;

    /**
     * Cached to-many lists. Each is null until its getter first queries it, and is cleared again
     * by the matching reset method.
     */
    private List<VisitFormData> fromData;

    private List<WebsysOrder> Orders;

    private List<MInOut> mInOuts;


    private List<Inventory> inventory;

    private List<CalenderEvent> event;

    private List<MarketingMsgData> mareketing_visits;

    private List<SegmentationAnswerData> seq_answer_visits;

    private List<CaseEntity> cases;

    private List<Contract> Contracts;

    private List<CalenderEventReport> visits;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient VisitDao myDao;

    /**
     * Assigns fields directly without calling setInTime or setOutTime, so the given elapsed-time
     * values are kept rather than being overwritten with the current clock.
     */
    public Visit(Long contact_id, Long address_id, Long category_id,
            Long account_id, Long customer_id, Long task_id, String inLatitude,
            String inLongtitude, String in_loctype, String outLatitude,
            String outLongtitude, String out_loctype, Date inTime, Date outTime,
            Long inElapsedTime, Long outElapsedTime, Date inClickedTime,
            Date outClickedTime, String description, Boolean sent,
            String comment, String relatedVisitors, Boolean present,
            Long contact_absence_id, Long customer_address_id, Long user_id,
            Date nextVisitDate, Long next_task_id, Long id, Boolean valid,
            Boolean isScanned, Long SID, Date createdAt, Date updatedAt) {
        this.contact_id = contact_id;
        this.address_id = address_id;
        this.category_id = category_id;
        this.account_id = account_id;
        this.customer_id = customer_id;
        this.task_id = task_id;
        this.inLatitude = inLatitude;
        this.inLongtitude = inLongtitude;
        this.in_loctype = in_loctype;
        this.outLatitude = outLatitude;
        this.outLongtitude = outLongtitude;
        this.out_loctype = out_loctype;
        this.inTime = inTime;
        this.outTime = outTime;
        this.inElapsedTime = inElapsedTime;
        this.outElapsedTime = outElapsedTime;
        this.inClickedTime = inClickedTime;
        this.outClickedTime = outClickedTime;
        this.description = description;
        this.sent = sent;
        this.comment = comment;
        this.relatedVisitors = relatedVisitors;
        this.present = present;
        this.contact_absence_id = contact_absence_id;
        this.customer_address_id = customer_address_id;
        this.user_id = user_id;
        this.nextVisitDate = nextVisitDate;
        this.next_task_id = next_task_id;
        this.id = id;
        this.valid = valid;
        this.isScanned = isScanned;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Visit() {
    }

    /**
     * Creates a detached visit with only its local key set. The lazy relation getters throw until
     * __setDaoSession attaches a session.
     */
    public Visit(Long id) {
        this.id = id;
    }

    //<editor-fold defaultstate="collapsed" desc="getter setter">
    @Override
    public Long getContact_id() {
        return this.contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    public Long getAddress_id() {
        return this.address_id;
    }

    public void setAddress_id(Long address_id) {
        this.address_id = address_id;
    }

    public Long getCategory_id() {
        return this.category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    @Override
    public Long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    @Override
    public Long getCustomer_id() {
        return this.customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getInLatitude() {
        return this.inLatitude;
    }

    public void setInLatitude(String inLatitude) {
        this.inLatitude = inLatitude;
    }

    public String getInLongtitude() {
        return this.inLongtitude;
    }

    public void setInLongtitude(String inLongtitude) {
        this.inLongtitude = inLongtitude;
    }

    public String getIn_loctype() {
        return in_loctype;
    }

    public void setIn_loctype(String in_loctype) {
        this.in_loctype = in_loctype;
    }

    public String getOutLatitude() {
        return this.outLatitude;
    }

    public void setOutLatitude(String outLatitude) {
        this.outLatitude = outLatitude;
    }

    public String getOutLongtitude() {
        return this.outLongtitude;
    }

    public void setOutLongtitude(String outLongtitude) {
        this.outLongtitude = outLongtitude;
    }

    public String getOut_loctype() {
        return out_loctype;
    }

    public void setOut_loctype(String out_loctype) {
        this.out_loctype = out_loctype;
    }

    public Date getInTime() {
        return this.inTime;
    }

    /**
     * Also stamps inElapsedTime with the current boot-relative clock. Calling setInElapsedTime
     * afterwards is the only way to keep a different value, and the order of these two calls
     * matters.
     */
    public void setInTime(Date inTime) {
        this.inTime = inTime;
        setInElapsedTime(SystemClock.elapsedRealtime());
    }

    public Date getOutTime() {
        return this.outTime;
    }

    /**
     * Like setInTime, this overwrites outElapsedTime with SystemClock.elapsedRealtime() at the
     * moment of the call.
     */
    public void setOutTime(Date outTime) {
        this.outTime = outTime;
        setOutElapsedTime(SystemClock.elapsedRealtime());
    }

    public Long getInElapsedTime() {
        return inElapsedTime;
    }

    public void setInElapsedTime(Long inElapsedTime) {
        this.inElapsedTime = inElapsedTime;
    }

    public Long getOutElapsedTime() {
        return outElapsedTime;
    }

    public void setOutElapsedTime(Long outElapsedTime) {
        this.outElapsedTime = outElapsedTime;
    }

    public Date getInClickedTime() {
        return inClickedTime;
    }

    public void setInClickedTime(Date inClickedTime) {
        this.inClickedTime = inClickedTime;
    }

    public Date getOutClickedTime() {
        return outClickedTime;
    }

    public void setOutClickedTime(Date outClickedTime) {
        this.outClickedTime = outClickedTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getSent() {
        return this.sent;
    }

    public void setSent(Boolean sent) {
        this.sent = sent;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getPresent() {
        return this.present;
    }

    public void setPresent(Boolean present) {
        this.present = present;
    }

    public Long getCustomer_address_id() {
        return this.customer_address_id;
    }

    public void setCustomer_address_id(Long customer_address_id) {
        this.customer_address_id = customer_address_id;
    }

    public Long getUser_id() {
        return this.user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Date getNextVisitDate() {
        return this.nextVisitDate;
    }

    public void setNextVisitDate(Date nextVisitDate) {
        this.nextVisitDate = nextVisitDate;
    }

    public Long getNext_task_id() {
        return this.next_task_id;
    }

    public void setNext_task_id(Long next_task_id) {
        this.next_task_id = next_task_id;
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
    //</editor-fold>

    private transient Long account__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public Account getAccount() {
        // The cached account is reused only while account__resolvedKey equals the current
        // account_id. After setAccount_id changes the key, the next call reloads the row. For
        // example, changing account_id from 5 to 7 makes the check fail and loads account 7. A
        // detached entity throws DaoException before any load is attempted.
        Long __key = this.account_id;
        if (account__resolvedKey == null || !account__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountDao targetDao = daoSession.getAccountDao();
            Account accountNew = targetDao.load(__key);
            synchronized (this) {
                account = accountNew;
                account__resolvedKey = __key;
            }
        }
        return account;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            account_id = account == null ? null : account.getId();
            account__resolvedKey = account_id;
        }
    }

    private transient Long customer__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public Customer getCustomer() {
        Long __key = this.customer_id;
        if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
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
     * called by internal mechanisms, do not call yourself.
     */
    public void setCustomer(Customer customer) {
        synchronized (this) {
            this.customer = customer;
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

    private transient Long task__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public Task getTask() {
        Long __key = this.task_id;
        if (task__resolvedKey == null || !task__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskDao targetDao = daoSession.getTaskDao();
            Task taskNew = targetDao.load(__key);
            synchronized (this) {
                task = taskNew;
                task__resolvedKey = __key;
            }
        }
        return task;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setTask(Task task) {
        synchronized (this) {
            this.task = task;
            task_id = task == null ? null : task.getId();
            task__resolvedKey = task_id;
        }
    }

    private transient Long contact__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public Contact getContact() {
        Long __key = this.contact_id;
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    private transient Long address__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public ContactAddress getAddress() {
        Long __key = this.address_id;
        if (address__resolvedKey == null || !address__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactAddressDao targetDao = daoSession.getContactAddressDao();
            ContactAddress addressNew = targetDao.load(__key);
            synchronized (this) {
                address = addressNew;
                address__resolvedKey = __key;
            }
        }
        return address;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setAddress(ContactAddress address) {
        synchronized (this) {
            this.address = address;
            address_id = address == null ? null : address.getId();
            address__resolvedKey = address_id;
        }
    }

    private transient Long category__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public VisitCategory getCategory() {
        Long __key = this.category_id;
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitCategoryDao targetDao = daoSession.getVisitCategoryDao();
            VisitCategory categoryNew = targetDao.load(__key);
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setCategory(VisitCategory category) {
        synchronized (this) {
            this.category = category;
            category_id = category == null ? null : category.getId();
            category__resolvedKey = category_id;
        }
    }

    private transient Long customerAddress__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public Address getCustomerAddress() {
        Long __key = this.customer_address_id;
        if (customerAddress__resolvedKey == null || !customerAddress__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setCustomerAddress(Address customerAddress) {
        synchronized (this) {
            this.customerAddress = customerAddress;
            customer_address_id = customerAddress == null ? null : customerAddress.getId();
            customerAddress__resolvedKey = customer_address_id;
        }
    }

    private transient Long user__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public User getUser() {
        Long __key = this.user_id;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            user_id = user == null ? null : user.getId();
            user__resolvedKey = user_id;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<VisitFormData> getFromData() {
        // Queries by this visit's local id only while the cache is null. The second null check
        // inside the lock keeps the first list stored when two threads load at once. Edits to the
        // returned list are not saved, so change the VisitFormData rows themselves.
        if (fromData == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitFormDataDao targetDao = daoSession.getVisitFormDataDao();
            List<VisitFormData> fromDataNew = targetDao._queryVisit_FromData(id);
            synchronized (this) {
                if (fromData == null) {
                    fromData = fromDataNew;
                }
            }
        }
        return fromData;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<WebsysOrder> getOrders() {
        if (Orders == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WebsysOrderDao targetDao = daoSession.getWebsysOrderDao();
            List<WebsysOrder> OrdersNew = targetDao._queryVisit_Orders(id);
            synchronized (this) {
                if (Orders == null) {
                    Orders = OrdersNew;
                }
            }
        }
        return Orders;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<CaseEntity> getCases() {
        if (cases == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CaseEntityDao targetDao = daoSession.getCaseEntityDao();
            List<CaseEntity> casesNew = targetDao._queryVisit_Cases(id);
            synchronized (this) {
                if (cases == null) {
                    cases = casesNew;
                }
            }
        }
        return cases;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<Contract> getContracts() {
        if (Contracts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContractDao targetDao = daoSession.getContractDao();
            List<Contract> ContractsNew = targetDao._queryVisit_Contracts(id);
            synchronized (this) {
                if (Contracts == null) {
                    Contracts = ContractsNew;
                }
            }
        }
        return Contracts;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<Inventory> getInventory() {
        if (inventory == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InventoryDao targetDao = daoSession.getInventoryDao();
            List<Inventory> inventoryNew = targetDao._queryVisit_Inventory(id);
            synchronized (this) {
                if (inventory == null) {
                    inventory = inventoryNew;
                }
            }
        }
        return inventory;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<CalenderEvent> getEvent() {
        if (event == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalenderEventDao targetDao = daoSession.getCalenderEventDao();
            List<CalenderEvent> eventNew = targetDao._queryVisit_Event(id);
            synchronized (this) {
                if (event == null) {
                    event = eventNew;
                }
            }
        }
        return event;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<MarketingMsgData> getMareketing_visits() {
        if (mareketing_visits == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketingMsgDataDao targetDao = daoSession.getMarketingMsgDataDao();
            List<MarketingMsgData> mareketing_visitsNew = targetDao._queryVisit_Mareketing_visits(id);
            synchronized (this) {
                if (mareketing_visits == null) {
                    mareketing_visits = mareketing_visitsNew;
                }
            }
        }
        return mareketing_visits;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<SegmentationAnswerData> getSeq_answer_visits() {
        if (seq_answer_visits == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationAnswerDataDao targetDao = daoSession.getSegmentationAnswerDataDao();
            List<SegmentationAnswerData> seq_answer_visitsNew = targetDao._queryVisit_Seq_answer_visits(id);
            synchronized (this) {
                if (seq_answer_visits == null) {
                    seq_answer_visits = seq_answer_visitsNew;
                }
            }
        }
        return seq_answer_visits;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<CalenderEventReport> getVisits() {
        if (visits == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalenderEventReportDao targetDao = daoSession.getCalenderEventReportDao();
            List<CalenderEventReport> visitsNew = targetDao._queryVisit_Visits(id);
            synchronized (this) {
                if (visits == null) {
                    visits = visitsNew;
                }
            }
        }
        return visits;
    }

    /**
     * Drops the cached list so the next getFromData queries the database again, for example after
     * form data rows are added or removed.
     */
    public synchronized void resetFromData() {
        fromData = null;
    }

    public synchronized void resetOrders() {
        Orders = null;
    }

    public synchronized void resetCases() {
        cases = null;
    }

    public synchronized void resetContracts() {
        Contracts = null;
    }

    /**
     * Builds the upload payload: related local ids are replaced by the related rows' SIDs,
     * optional coordinates and times are added only when set, and dates are written as epoch
     * milliseconds. Lazy getters such as getContact need an attached DaoSession, or DaoException
     * is thrown.
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {

        JSONObject json = new JSONObject();
        json.put(VisitDao.Properties.Contact_id.name, (getContact() == null) ? null : getContact().getSID());
        json.put(VisitDao.Properties.Address_id.name, (getAddress() == null) ? null : getAddress().getSID());
        if (getInLatitude() != null)
            json.put(VisitDao.Properties.InLatitude.name, getInLatitude());
        if (getInLongtitude() != null)
            json.put(VisitDao.Properties.InLongtitude.name, getInLongtitude());
        if (getIn_loctype() != null)
            json.put(VisitDao.Properties.In_loctype.name, getIn_loctype());
        if (getOutLatitude() != null)
            json.put(VisitDao.Properties.OutLatitude.name, getOutLatitude());
        if (getOutLongtitude() != null)
            json.put(VisitDao.Properties.OutLongtitude.name, getOutLongtitude());
        if (getOut_loctype() != null)
            json.put(VisitDao.Properties.Out_loctype.name, getOut_loctype());
        if (getInTime() != null)
            json.put(VisitDao.Properties.InTime.name, getInTime().getTime());
        if (getOutTime() != null)
            json.put(VisitDao.Properties.OutTime.name, getOutTime().getTime());
        if (getInElapsedTime() != null)
            json.put(VisitDao.Properties.InElapsedTime.name, getInElapsedTime());
        if (getOutElapsedTime() != null)
            json.put(VisitDao.Properties.OutElapsedTime.name, getOutElapsedTime());

        //Visit Check Property

        List <VisitCheckProperty> visitCheckProperty = Garmetix.getDaoSession().getVisitCheckPropertyDao().queryBuilder()
                .where(VisitCheckPropertyDao.Properties.VisitId.eq(this.getId())).list();

        // Only the first VisitCheckProperty row for this visit is sent. Its getJSON is called
        // twice, once in the check and once in the put, and a null result leaves the key out.
        if (visitCheckProperty != null && !visitCheckProperty.isEmpty() && visitCheckProperty.get(0) != null && visitCheckProperty.get(0).getJSON(context) != null){
            json.put("visit_check_property", visitCheckProperty.get(0).getJSON(context));
        }

        /* Clicked Time */
        if (getOutClickedTime() != null)
            json.put("sendingTime", getOutClickedTime().getTime());

        // Each key "i" must exist from 0 up to length minus 1, because getString throws
        // JSONException on a missing key. Key "0" becomes user_id, and key "i" for i ≥ 1 becomes
        // "related_visitor(i+1)_id". For example, key "1" with id 42 yields related_visitor2_id =
        // 42.
        if (getRelatedVisitors() != null && !getRelatedVisitors().isEmpty()) {
            JSONObject jsonRelatedVisitorArray = new JSONObject(getRelatedVisitors());
            for (int i = 0; i < jsonRelatedVisitorArray.length(); i++) {
                JSONObject userObject = new JSONObject(jsonRelatedVisitorArray.getString("" + i));
                if (i != 0) {
                    json.put("related_visitor" + (i + 1) + "_id", userObject.getLong("id"));
                } else {
                    json.put("user_id", userObject.getLong("id"));
                }
            }
        }

        json.put(VisitDao.Properties.Description.name, getDescription());

        json.put(VisitDao.Properties.Id.name, getSID());
        // createdAt and updatedAt must be set before serializing, because getTime() is called on
        // them with no null check.
        json.put(VisitDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(VisitDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // A visit without a resolvable category is sent with category SID 1.
        json.put(VisitDao.Properties.Category_id.name, (getCategory() == null) ? 1L : getCategory().getSID().longValue());
        json.put(VisitDao.Properties.Customer_id.name, (getCustomer() == null) ? null : getCustomer().getSID());
        // When account_id is set, it is looked up as a Center row, and that center's SID is sent
        // only if both the center and its SID exist. Otherwise the key is left out.
        if (getAccount_id() != null) {
            Center center = Garmetix.getDaoSession().getCenterDao().load(getAccount_id());
            if (center != null) {
                if (center.getSID() != null) {
                    json.put(VisitDao.Properties.Account_id.name, center.getSID());
                }
            }
        } else {
            json.put(VisitDao.Properties.Account_id.name, (getAccount() == null) ? null : getAccount().getSID());
        }

        json.put(VisitDao.Properties.Customer_address_id.name, (getCustomerAddress() == null) ? null : getCustomerAddress().getSID());
        json.put(VisitDao.Properties.In_loctype.name, getIn_loctype());
        json.put(VisitDao.Properties.Out_loctype.name, getOut_loctype());
        json.put(VisitDao.Properties.SID.name, getSID());
        // Presence defaults to true when it has never been set.
        json.put(VisitDao.Properties.Present.name, (isPresent() != null) ? isPresent() : true);

        JSONArray mInOutArray = new JSONArray();
        if (getUser() != null)
            json.put(VisitDao.Properties.User_id.name, (getUser() == null) ? null : getUser().getSID());

        if (getContact_absence_id() != null) json.put(VisitDao.Properties.User_id.name, (getContactAbsence() == null) ? null : getContactAbsence().getSID());
        // The local id travels under "AID" alongside the SID.
        json.put("AID", getId());

        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException {

        // Inverse of getJSON. Every related SID in the payload is resolved to a local id, and a
        // SID with no matching local row leaves the current field unchanged rather than clearing
        // it.
        DataBaseManager db = DataBaseManager.instance(context);

        if (!json.isNull(VisitDao.Properties.Contact_id.name)){
            Contact contact = db.loadContactBySID(json.getLong(VisitDao.Properties.Contact_id.name));
            if (contact != null) {
                setContact_id(contact.getId());
            }
        }
        if (!json.isNull(VisitDao.Properties.Customer_id.name)){
            Customer customer = db.loadCustomerBySID(json.getLong(VisitDao.Properties.Customer_id.name));
            if (customer != null) {
                setCustomer_id(customer.getId());
            }
        }
        if (!json.isNull(VisitDao.Properties.Address_id.name)) {
            ContactAddress address = db.loadContactAddressBySID(json.getLong(VisitDao.Properties.Address_id.name));
            if (address != null) {
                setAddress_id(address.getId());
            }
        }
        if (!json.isNull(VisitDao.Properties.InLatitude.name)) {
            setInLatitude(json.getString(VisitDao.Properties.InLatitude.name));
        }
        if (!json.isNull(VisitDao.Properties.InLongtitude.name)) {
            setInLongtitude(json.getString(VisitDao.Properties.InLongtitude.name));
        }
        if (!json.isNull(VisitDao.Properties.In_loctype.name)) {
            setIn_loctype(json.getString(VisitDao.Properties.In_loctype.name));
        }
        if (!json.isNull(VisitDao.Properties.OutLatitude.name)) {
            setOutLatitude(json.getString(VisitDao.Properties.OutLatitude.name));
        }
        if (!json.isNull(VisitDao.Properties.OutLongtitude.name)) {
            setOutLongtitude(json.getString(VisitDao.Properties.OutLongtitude.name));
        }
        if (!json.isNull(VisitDao.Properties.Out_loctype.name)) {
            setOut_loctype(json.getString(VisitDao.Properties.Out_loctype.name));
        }
        if (!json.isNull(VisitDao.Properties.InTime.name)) {
            Date date = new Date();
            // Server in and out times arrive in seconds and are scaled to milliseconds, so 1500
            // becomes 1,500,000 ms. Going through setInTime also restamps inElapsedTime with the
            // current device clock.
            date.setTime(json.getLong(VisitDao.Properties.InTime.name) * 1000);
            setInTime(date);
        }
        if (!json.isNull(VisitDao.Properties.OutTime.name)) {
            Date date = new Date();
            date.setTime(json.getLong(VisitDao.Properties.OutTime.name) * 1000);
            setOutTime(date);
        }
        if (!json.isNull(VisitDao.Properties.Description.name)) {
            setDescription(json.getString(VisitDao.Properties.Description.name));
        }
        if (!json.isNull(VisitDao.Properties.Comment.name)) {
            setComment(json.getString(VisitDao.Properties.Comment.name));
        }
        // The payload's Id key carries the server id, so it is stored as SID and the local id is
        // left untouched.
        if (!json.isNull(VisitDao.Properties.Id.name)) {
            setSID(json.getLong(VisitDao.Properties.Id.name));
        }
        if (!json.isNull(VisitDao.Properties.Category_id.name)) {
            VisitCategory visitCategory = db.loadVisitCategoryBySID(json.getLong(VisitDao.Properties.Category_id.name));
            if (visitCategory != null) {
                setCategory_id(visitCategory.getId());
            }
        }
        if (!json.isNull(VisitDao.Properties.Customer_address_id.name)) {
            Address address = db.loadAddressBySID(json.getLong(VisitDao.Properties.Customer_address_id.name));
            if (address != null) {
                setCustomer_address_id(address.getId());
            }
        }
        if (!json.isNull(VisitDao.Properties.Present.name)) {
            setPresent(json.getBoolean(VisitDao.Properties.Present.name));
        }
        if (!json.isNull(VisitDao.Properties.User_id.name)) {
            User u = DataBaseManager.instance(context).loadUserBySID(json.getLong(VisitDao.Properties.User_id.name));
            if (u != null) {
                setUser_id(u.getId());
            }
        }
        // The absence is matched by SID with a direct query, and only the first match's local id
        // is used.
        if (!json.isNull(VisitDao.Properties.Contact_absence_id.name)) {
            List<ContactAbsence> contactAbsences = Garmetix.getDaoSession().getContactAbsenceDao().queryBuilder().
                    where(ContactAbsenceDao.Properties.SID.eq(json.getLong(VisitDao.Properties.Contact_absence_id.name))).list();
            if (!contactAbsences.isEmpty()) {
                setContact_absence_id((contactAbsences.get(0).getId()));
            }
        }
        // Parsed visits are treated as already sent.
        setSent(true);
        Date dateCreated = new Date();
        // CreatedAt and UpdatedAt are required: getLong throws JSONException when they are
        // missing. Unlike in and out times, they are read as milliseconds with no scaling.
        dateCreated.setTime(json.getLong(VisitDao.Properties.CreatedAt.name));
        setCreatedAt(dateCreated);
        Date dateUpdate = new Date();
        dateUpdate.setTime(json.getLong(VisitDao.Properties.UpdatedAt.name));
        setUpdatedAt(dateUpdate);
    }

    @Override
    public void save(Context context, boolean originCall) throws GarmetixException {
        // Validity is computed and stored first, so the persisted valid flag matches the state
        // being saved.
        setValid(_isValid(context.getApplicationContext()));
        _save(context.getApplicationContext(), Garmetix.getDaoSession().getVisitDao(), originCall);
    }

    @Override
    public String getTableName() {
        return "VISIT";
    }

    @Override
    public boolean isValid(Context context) {
        return _isValid(context);
    }

    /**
     * A visit is valid when every linked form data row is valid and, depending on capacity and
     * configuration, both in and out times are set.
     */
    public boolean _isValid(Context context) {

        // With no category, the query uses -1, which finds no structures and skips the form check.
        // A visit id of -1 is used the same way further down.
        List<CategoryFormStructure> categoryFormStructures = Garmetix.getDaoSession().getCategoryFormStructureDao()
                .queryBuilder()
                .where(CategoryFormStructureDao.Properties.Category_id.eq((getCategory_id() == null ? -1 : getCategory_id())))
                .list();
        boolean forms = true;
        // Form validity is checked only when the category defines form structures. Links with a
        // null data id are skipped, and all remaining linked forms must pass.
        if (categoryFormStructures.size() > 0) {
            VisitFormDataDao visitFormDataDao = Garmetix.getDaoSession().getVisitFormDataDao();
            FormDataDao formDataDao = Garmetix.getDaoSession().getFormDataDao();
            List<VisitFormData> visitFormDatas = visitFormDataDao.queryBuilder()
                    .where(VisitFormDataDao.Properties.Visit_id.eq((getId() != null ? getId() : -1)))
                    .list();
            if (visitFormDatas.size() > 0) {
                for (VisitFormData visitFormData : visitFormDatas) {
                    if (visitFormData != null) {
                        if (visitFormData.getData_id() == null)
                            continue;
                        forms = forms && formDataDao.load(visitFormData.getData_id()).isValid(context);
                    }
                }
            }
        }

        boolean capacityManualGPS = DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_manual_gps);
        boolean isConfigActiveNoVisit = CheckConfig.isConfigActive(Visit.NO_VISIT);

        // Time rules: with manual GPS granted, both times are required. Without it, both are
        // required unless the NO_VISIT config is active, in which case forms alone decide. For
        // example, forms valid, no manual GPS, NO_VISIT active and outTime null gives true. The
        // same case with NO_VISIT inactive gives false.
        boolean times = forms;
        if (capacityManualGPS) {
            times = forms && (getInTime() != null && getOutTime() != null);
        } else if (!capacityManualGPS && !isConfigActiveNoVisit) {
            times = forms && (getInTime() != null && getOutTime() != null);
        }
        return times;
    }

    @Override
    public boolean isSendable(Context context) {
        // With instant visit sending configured, a visit is sendable even when it is incomplete.
        // Otherwise validity decides.
        if (CheckConfig.isConfigActive(DataBaseManager.INSTANTVISITSEND))
            return true;

        return isValid(context);
    }

    @Override
    public void remove(Context context) throws GarmetixException {

        // With instant visit sending active and an in-time already recorded, nothing is removed at
        // all. Otherwise the cascade below runs.
        if (CheckConfig.isConfigActive(DataBaseManager.INSTANTVISITSEND) && getInTime() != null) {

        } else {

            // Deletes this contact's absences that have no SID, meaning they never received a
            // server id, together with the visit.
            List<ContactAbsence> contactAbsenceList = Garmetix.getDaoSession().getContactAbsenceDao().queryBuilder().where(ContactAbsenceDao.Properties.SID.isNull(),
                    ContactAbsenceDao.Properties.Contact_id.eq(getContact_id())).list();
            if (contactAbsenceList != null && !contactAbsenceList.isEmpty()) {
                for (int i = 0; i < contactAbsenceList.size(); i++) {
                    contactAbsenceList.get(i).remove(context);
                }
            }

            // For each form link, the form data and the link are deleted along with their outbox
            // entries, so nothing queued for upload still points at the removed rows.
            VisitFormDataDao visitFormDataDao = Garmetix.getDaoSession().getVisitFormDataDao();
            FormDataDao formDataDao = Garmetix.getDaoSession().getFormDataDao();
            List<VisitFormData> visitFormDatas = visitFormDataDao.queryBuilder().where(VisitFormDataDao.Properties.Visit_id.eq(getId())).list();
            for (VisitFormData visitFormData : visitFormDatas) {
                FormData formData = formDataDao.load(visitFormData.getData_id());
                DataBaseManager.instance(context).removeFromOutBox("FORM_DATA", formData.getId());
                formData.remove(context);

                DataBaseManager.instance(context).removeFromOutBox("VISIT_FORM_DATA", visitFormData.getId());
                visitFormData.remove(context);
            }

            // Order items are deleted before their order, and their outbox entries are removed
            // before each row is deleted. The retail order and MInOut blocks below follow the same
            // child-before-parent order.
            List<WebsysOrder> websysOrders = Garmetix.getDaoSession().getWebsysOrderDao().queryBuilder().where(WebsysOrderDao.Properties.Visit_id.eq(getId())).list();
            WebsysOrderItemDao websysOrderItemDao = Garmetix.getDaoSession().getWebsysOrderItemDao();
            for (WebsysOrder websysOrder : websysOrders) {
                List<WebsysOrderItem> websysOrderItems = websysOrderItemDao.queryBuilder().where(WebsysOrderItemDao.Properties.Order_id.eq(websysOrder.getId())).list();
                for (WebsysOrderItem websysOrderItem : websysOrderItems) {
                    DataBaseManager.instance(context).removeFromOutBox("WEBSYS_ORDER_ITEM", websysOrderItem.getId());
                    websysOrderItem.remove(context);
                }
                DataBaseManager.instance(context).removeFromOutBox("WEBSYS_ORDER", websysOrder.getId());
                websysOrder.remove(context);
            }

            List<RetailOrder> retailOrders = Garmetix.getDaoSession().getRetailOrderDao().queryBuilder().where(RetailOrderDao.Properties.Visit_id.eq(getId())).list();
            ProductDao productDao = Garmetix.getDaoSession().getProductDao();
            for (RetailOrder retailOrder : retailOrders) {
                List<Product> products = productDao.queryBuilder().where(ProductDao.Properties.Retail_order_id.eq(retailOrder.getId())).list();
                for (Product product : products) {
                    DataBaseManager.instance(context).removeFromOutBox("PRODUCT", product.getId());
                    product.remove(context);
                }
                DataBaseManager.instance(context).removeFromOutBox("MIN_OUT", retailOrder.getId());
                retailOrder.remove(context);
            }

            List<MInOut> mInOuts = Garmetix.getDaoSession().getMInOutDao().queryBuilder().where(MInOutDao.Properties.Visit_id.eq(getId())).list();
            MInOutLineDao mInOutLineDao = Garmetix.getDaoSession().getMInOutLineDao();
            for (MInOut mInOut : mInOuts) {
                List<MInOutLine> mInOutLines = mInOutLineDao.queryBuilder().where(MInOutLineDao.Properties.MInOutID.eq(mInOut.getId())).list();
                for (MInOutLine mInOutLine : mInOutLines) {
                    DataBaseManager.instance(context).removeFromOutBox("WEBSYS_ORDER_ITEM", mInOutLine.getId());
                    mInOutLine.remove(context);
                }
                DataBaseManager.instance(context).removeFromOutBox("MIN_OUT", mInOut.getId());
                mInOut.remove(context);
            }

            List<SegmentationAnswerData> segmentationAnswerData = Garmetix.getDaoSession().getSegmentationAnswerDataDao().queryBuilder().where(SegmentationAnswerDataDao.Properties.Visit_id.eq(getId())).list();
            for (SegmentationAnswerData segmentationAnswerDataItem : segmentationAnswerData) {
                segmentationAnswerDataItem.remove(context);
            }

            List<MarketingMsgData> marketingMsgData = Garmetix.getDaoSession().getMarketingMsgDataDao().queryBuilder().where(MarketingMsgDataDao.Properties.Visit_id.eq(getId())).list();
            for (MarketingMsgData marketingMsgDataItem : marketingMsgData) {
                marketingMsgDataItem.remove(context);
            }

            List<CaseEntity> caseList = Garmetix.getDaoSession().getCaseEntityDao().queryBuilder().where(CaseEntityDao.Properties.Visit_id.eq(getId())).list();
            if (caseList.size() > 0) {
                for (int i = 0; i < caseList.size(); i++) {
                    caseList.get(i).remove(context);
                }
            }

            // A linked task that is not closed is set back to "open" and saved, and the
            // DataBaseManager is then cleared. Closed tasks, and tasks with a null status, are
            // left as they are.
            if (getTask_id() != null) {
                Task task = Garmetix.getDaoSession().getTaskDao().load(getTask_id());
                if (task != null && task.getStatus() != null && !task.getStatus().equals("closed")) {
                    task.setStatus("open");
                    task.save(context, false);
                    DataBaseManager.instance(context).clear();
                }
            }

            List<VisitTaskGoal> visitTaskGoals = DataBaseManager.instance(context).loadVisitTaskGoalByVisit_id(getId());
            if (visitTaskGoals != null && visitTaskGoals.size() > 0) {
                for (int i = 0; i < visitTaskGoals.size(); i++) {
                    visitTaskGoals.get(i).remove(context);
                }
            }

            List<CalenderEventReport> calenderEventReportList = Garmetix.getDaoSession().getCalenderEventReportDao().queryBuilder()
                    .where(CalenderEventReportDao.Properties.Visit_id.eq(getId()))
                    .list();
            if (calenderEventReportList.size() > 0) {
                for (int i = 0; i < calenderEventReportList.size(); i++) {
                    if (calenderEventReportList.get(i) != null && calenderEventReportList.get(i).getId() != null) {
                        List<CalenderEventReportToGuest> guests = Garmetix.getDaoSession().getCalenderEventReportToGuestDao().queryBuilder()
                                .where(CalenderEventReportToGuestDao.Properties.Event_report_id.eq(calenderEventReportList.get(i).getId()))
                                .list();
                        if (guests.size() > 0) {
                            for (int j = 0; j < guests.size(); j++) {
                                guests.get(j).remove(context);
                            }
                        }
                    }
                    calenderEventReportList.get(i).remove(context);
                }
            }
            // Swap-stock records tied to this visit are deleted through VRelatedRecord by local
            // id.
            VRelatedRecord.delete_swap_stock(context, getId());

            List<AttachmentFile> attachmentFiles = Garmetix.getDaoSession().getAttachmentFileDao().queryBuilder().where(
                    AttachmentFileDao.Properties.Visit_id.eq(getId())).list();
            if (attachmentFiles != null && !attachmentFiles.isEmpty()) {
                for (int i = 0; i < attachmentFiles.size(); i++) {
                    attachmentFiles.get(i).remove(context);
                }
            }

            List<NearbyWifiSnapshot> nearbyWifiSnapshotList = Garmetix.getDaoSession().getNearbyWifiSnapshotDao().queryBuilder().where(
                    NearbyWifiSnapshotDao.Properties.Visit_id.eq(getId())).list();
            if (nearbyWifiSnapshotList != null && !nearbyWifiSnapshotList.isEmpty()) {
                for (int i = 0; i < nearbyWifiSnapshotList.size(); i++) {
                    nearbyWifiSnapshotList.get(i).remove(context);
                }
            }

            List<GeoTrack> geoTracks = Garmetix.getDaoSession().getGeoTrackDao().queryBuilder().where(
                    GeoTrackDao.Properties.Visit_id.eq(getId())).list();
            if (geoTracks != null && !geoTracks.isEmpty()) {
                for (int i = 0; i < geoTracks.size(); i++) {
                    geoTracks.get(i).remove(context);
                }
            }

            // Only one outbox entry is looked up and removed for the visit itself.
            Outbox out = DataBaseManager.instance(context).getOutboxByVisitID(getId());

            if (out != null) {
                out.remove(context);
            }

            List<VisitCheckProperty> visitCheckProperties = Garmetix.getDaoSession().getVisitCheckPropertyDao().queryBuilder().where(
                    VisitCheckPropertyDao.Properties.VisitId.eq(getId())).list();
            if (visitCheckProperties != null && !visitCheckProperties.isEmpty()) {
                for (int i = 0; i < visitCheckProperties.size(); i++) {
                    visitCheckProperties.get(i).remove(context);
                }
            }
            // The visit row is deleted last, after every dependent record is gone.
            inner_remove(context);
        }
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        remove(context);
    }

    /**
     * Deletes only the visit row through the base class, with no cascade. Use remove to delete
     * dependents as well.
     */
    public void inner_remove(Context context) throws GarmetixException {
        _remove(context,
                Garmetix.getDaoSession().getVisitDao());
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // When the visit already has a SID, records which caller asked for an insert statement.
        // The frame three levels up is stored in a RequestLog as class, method and line joined by
        // "|||||", with the SID as before_sid. Any failure during this logging is caught so the
        // statement is still built.
        try {
            if (getSID() != null) {
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                if (stackTrace.length != 0) {
                    String className = stackTrace[3].getClassName();
                    String methodName = stackTrace[3].getMethodName();
                    String lineNumber = "" + stackTrace[3].getLineNumber();
                    RequestLog log = new RequestLog();
                    log.setType(getTableName());
                    log.setAfter_sid(className + "|||||" + methodName + "|||||" + lineNumber);
                    log.setBefore_sid(getSID() + "");
                    log.getInsertStatement(context);
                }
            }
        } catch (Exception e) {

        }

        // Twenty-five columns with one placeholder each. The bind indexes below follow exactly
        // this column order, so adding a column means updating the list, the placeholder count and
        // every later index.
        String sql = "INSERT INTO " + getTableName() + " (" + VisitDao.Properties.Contact_id.columnName + ", " + VisitDao.Properties.Customer_id.columnName + ", " + VisitDao.Properties.Address_id.columnName + ", " + VisitDao.Properties.InLatitude.columnName
                + ", " + VisitDao.Properties.InLongtitude.columnName + ", " + VisitDao.Properties.In_loctype.columnName + ", " + VisitDao.Properties.OutLatitude.columnName + ", " + VisitDao.Properties.OutLongtitude.columnName + ", "
                + VisitDao.Properties.Out_loctype.columnName + ", " + VisitDao.Properties.InTime.columnName + ", " + VisitDao.Properties.OutTime.columnName + ", " +
                VisitDao.Properties.InElapsedTime.columnName + ", " + VisitDao.Properties.OutElapsedTime.columnName + ", " +
                VisitDao.Properties.Description.columnName + ", " + VisitDao.Properties.SID.columnName + ", "
                + VisitDao.Properties.Category_id.columnName + ", " + VisitDao.Properties.Customer_address_id.columnName + ", " + VisitDao.Properties.Present.columnName + ", " + VisitDao.Properties.CreatedAt.columnName + ", "
                + VisitDao.Properties.UpdatedAt.columnName + ", " + VisitDao.Properties.User_id.columnName + ", " + VisitDao.Properties.Valid.columnName + ", " + VisitDao.Properties.Sent.columnName + ", "
                + VisitDao.Properties.Comment.columnName + ", " + VisitDao.Properties.Contact_absence_id.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // The bindLong, bindString, bindDate and bindBoolean helpers come from GarmetixEntity.
        // Customer, user and contact absence explicitly bind NULL when their ids are missing.
        bindLong(statement, 1, getContact_id());
        if (getCustomer_id() != null)
            bindLong(statement, 2, getCustomer_id());
        else
            statement.bindNull(2);
        bindLong(statement, 3, getAddress_id());
        bindString(statement, 4, getInLatitude());
        bindString(statement, 5, getInLongtitude());
        bindString(statement, 6, getIn_loctype());
        bindString(statement, 7, getOutLatitude());
        bindString(statement, 8, getOutLongtitude());
        bindString(statement, 9, getOut_loctype());
        bindDate(statement, 10, getInTime());
        bindDate(statement, 11, getOutTime());
        bindLong(statement, 12, getInElapsedTime());
        bindLong(statement, 13, getOutElapsedTime());
        bindString(statement, 14, getDescription());
        bindLong(statement, 15, getSID());
        bindLong(statement, 16, getCategory_id());
        bindLong(statement, 17, getCustomer_address_id());
        bindBoolean(statement, 18, getPresent());
        bindDate(statement, 19, getCreatedAt());
        bindDate(statement, 20, getUpdatedAt());
        if (getUser_id() != null)
            bindLong(statement, 21, getUser_id());
        else
            statement.bindNull(21);
        // Valid and sent are both written as true here, whatever the fields hold.
        bindBoolean(statement, 22, true);
        bindBoolean(statement, 23, true);
        bindString(statement, 24, getComment());
        if (getContact_absence_id() != null)
            bindLong(statement, 25, getContact_absence_id());
        else
            statement.bindNull(25);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Same columns as the insert minus SID, which moves into the WHERE clause. That makes SID
        // the last parameter, index 25, and the SET indexes run 1 to 24. Rows are matched by
        // server id, so a visit without a SID updates nothing.
        String sql = "UPDATE " + getTableName() + " SET " + VisitDao.Properties.Contact_id.columnName + " = ?, " + VisitDao.Properties.Customer_id.columnName + " = ?, " + VisitDao.Properties.Address_id.columnName + " = ?, "
                + VisitDao.Properties.InLatitude.columnName + " = ?, " + VisitDao.Properties.InLongtitude.columnName + " = ?, " + VisitDao.Properties.In_loctype.columnName + " = ?, " + VisitDao.Properties.OutLatitude.columnName + " = ?, "
                + VisitDao.Properties.OutLongtitude.columnName + " = ?, " + VisitDao.Properties.Out_loctype.columnName + " = ?, " + VisitDao.Properties.InTime.columnName + " = ?, " + VisitDao.Properties.OutTime.columnName + " = ?, " +
                VisitDao.Properties.InElapsedTime.columnName + " = ?, " + VisitDao.Properties.OutElapsedTime.columnName + " = ?, " +
                VisitDao.Properties.Description.columnName + " = ?, "
                + VisitDao.Properties.Category_id.columnName + " = ?,   " + VisitDao.Properties.Customer_address_id.columnName + " = ?, " + VisitDao.Properties.Present.columnName + " = ?, " + VisitDao.Properties.CreatedAt.columnName + " = ?, "
                + VisitDao.Properties.UpdatedAt.columnName + " = ?, " + VisitDao.Properties.User_id.columnName + " = ?, " + VisitDao.Properties.Valid.columnName + " = ?, " + VisitDao.Properties.Sent.columnName + " = ?, "
                + VisitDao.Properties.Comment.columnName + " = ?, " + VisitDao.Properties.Contact_absence_id.columnName + " = ? WHERE " + VisitDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(statement, 1, getContact_id());
        if (getCustomer_id() != null)
            bindLong(statement, 2, getCustomer_id());
        else
            statement.bindNull(2);
        bindLong(statement, 3, getAddress_id());
        bindString(statement, 4, getInLatitude());
        bindString(statement, 5, getInLongtitude());
        bindString(statement, 6, getIn_loctype());
        bindString(statement, 7, getOutLatitude());
        bindString(statement, 8, getOutLongtitude());
        bindString(statement, 9, getOut_loctype());
        bindDate(statement, 10, getInTime());
        bindDate(statement, 11, getOutTime());
        bindLong(statement, 12, getInElapsedTime());
        bindLong(statement, 13, getOutElapsedTime());
        bindString(statement, 14, getDescription());
        bindLong(statement, 15, getCategory_id());
        bindLong(statement, 16, getCustomer_address_id());
        bindBoolean(statement, 17, getPresent());
        bindDate(statement, 18, getCreatedAt());
        bindDate(statement, 19, getUpdatedAt());
        if (getUser_id() != null)
            bindLong(statement, 20, getUser_id());
        else
            statement.bindNull(20);
        bindBoolean(statement, 21, true);
        bindBoolean(statement, 22, true);
        bindString(statement, 23, getComment());
        if (getContact_absence_id() != null)
            bindLong(statement, 24, getContact_absence_id());
        else
            statement.bindNull(24);
        bindLong(statement, 25, getSID());
        return statement;
    }


    /**
     * Alias for getPresent, used by getJSON.
     */
    public Boolean isPresent() {
        return this.getPresent();
    }

    /**
     * Returns the region text of the visit's address, or "" when there is nothing to show. The
     * lookup is skipped entirely unless marketing or segmentation form regions exist.
     */
    public static String getRegionTextVisit(Context context, long visit_id) {
        MarketingMSGFormRegionDao marketingMSGFormRegionDao = Garmetix.getDaoSession().getMarketingMSGFormRegionDao();
        SegmentationFormRegionDao segmentationFormRegionDao = Garmetix.getDaoSession().getSegmentationFormRegionDao();
        String regionName = "";
        if (marketingMSGFormRegionDao.count() > 0 || segmentationFormRegionDao.count() > 0) {
            Visit visit = Garmetix.getDaoSession().getVisitDao().load(visit_id);
            // The contact address takes precedence. The customer address is consulted only when
            // address_id is null, so a contact address with empty region text still yields "".
            if (visit != null && visit.getAddress_id() != null) {
                ContactAddress address = Garmetix.getDaoSession().getContactAddressDao().load(visit.getAddress_id());
                if (address != null && address.getRegionText() != null && !address.getRegionText().equals("")) {
                    regionName = address.getRegionText();
                }
            } else if (visit != null && visit.getCustomer_address_id() != null) {
                Address address = Garmetix.getDaoSession().getAddressDao().load(visit.getCustomer_address_id());
                if (address != null && address.getRegionText() != null && !address.getRegionText().equals("")) {
                    regionName = address.getRegionText();
                }
            }
        }
        return regionName;
    }


    /**
     * Returns true unless a rule forbids the visit. Everything is allowed when the no-constraints
     * capacity is granted, and a contact_id of 0 or less skips the contact checks.
     */
    public static boolean CanStartVisit(Context context, long address_id, long contact_id) {


        boolean canVisit = true;

        if (!DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_visit_not_constraints)) {

            // Without the not-confirm capacity, the contact's is_confirm flag decides directly. A
            // missing contact or a null flag allows the visit.
            if (!DataBaseManager.instance(context).loadCapacityByName(Capacity.capacity_visit_not_confirm)) {
                if (contact_id > 0) {
                    canVisit = (Garmetix.getDaoSession().getContactDao().load(contact_id) != null && Garmetix.getDaoSession().getContactDao().load(contact_id).getIs_confirm() != null
                            ? Garmetix.getDaoSession().getContactDao().load(contact_id).getIs_confirm() : true);
                }
            } else {

                if (contact_id > 0) {
                    Contact contact = (Garmetix.getDaoSession().getContactDao().load(contact_id));
                    // With the not-confirm capacity, an unconfirmed contact gets a cutoff time. It
                    // starts at epoch 0, becomes updatedAt when that is set, and becomes
                    // secretory_birthday instead if that is earlier than updatedAt. For example,
                    // updatedAt 5000 with secretory_birthday 3000 gives a cutoff of 3000.
                    Date contactLastCreateDate = new Date(0);
                    canVisit = (contact != null && contact.getIs_confirm() != null
                            ? contact.getIs_confirm() : true);

                    if (!canVisit) {

                        if (contact.getUpdatedAt() != null) {
                            contactLastCreateDate.setTime(contact.getUpdatedAt().getTime());

                            if (contact.getSecretory_birthday() != null &&
                                    contact.getSecretory_birthday().before(contact.getUpdatedAt())) {
                                contactLastCreateDate.setTime(contact.getSecretory_birthday().getTime());

                            }
                        }
                        // an unconfirmed contact may be visited only once since that time
                        String visitCountQuery = " SELECT * FROM VISIT WHERE " +
                                VisitDao.Properties.Contact_id.columnName + " = " + contact_id + " AND " +
                                VisitDao.Properties.CreatedAt.columnName + " >= " + contactLastCreateDate.getTime();
                        // Any visit to this contact created at or after the cutoff blocks a new
                        // one, so an unconfirmed contact gets exactly one visit after the cutoff.
                        Cursor cursor = DataBaseManager.instance(context).select(visitCountQuery);
                        if (cursor != null && cursor.getCount() >= 1) {
                            canVisit = false;
                        } else {
                            canVisit = true;
                        }
                    }

                }
            }
        }
        return canVisit;
    }

    /**
     * The license rule applies only when at least one of the contact's groups has a job license.
     * In that case the result is is_no_job_license, further required to be a synced contact when
     * JOB_LICENSE_VALIDATE is active. For example, a licensed group, is_no_job_license true,
     * validation on and syncStatus "pending" gives false.
     */
    public static boolean Can_Visit_no_Job_License(Context context, long contact_id, boolean is_no_job_license) {
        boolean check = false;
        boolean canVisit = true;

        List<Long> contactGroupIds = DataBaseManager.instance(context).getContactGroupsByContact(contact_id);
        ContactGroup contactGroup;
        if (contactGroupIds != null && contactGroupIds.size() > 0) { //checkGroups
            for (int i = 0; i < contactGroupIds.size(); i++) {
                contactGroup = Garmetix.getDaoSession().getContactGroupDao().load(contactGroupIds.get(i));
                if (contactGroup != null && contactGroup.getHas_job_license()) {
                    check = true;
                }
            }
        }
        if (check) {
            // The contact row is loaded twice here and must exist, because getSyncStatus is called
            // on the result without a null check.
            boolean existJobLicense = Garmetix.getDaoSession().getContactDao().load(contact_id).getSyncStatus() != null
                    && Garmetix.getDaoSession().getContactDao().load(contact_id).getSyncStatus().equals("synced") ? true : false;

            boolean existJobLicenseNUmber = true;

            if (CheckConfig.isConfigActive(Config.JOB_LICENSE_VALIDATE)) {
                existJobLicenseNUmber = existJobLicense;
            }

            canVisit = is_no_job_license && existJobLicenseNUmber;
        } else
            canVisit = true;
        return canVisit;
    }

    /**
     * Applies only when the ACL allows editing CONTACT. Then, if any of the contact's groups has a
     * true has_mobile flag, the result is has_group_mobile. In every other case the result is
     * true.
     */
    public static boolean Can_Visit_no_Mobile(Context context, long contact_id, boolean has_group_mobile) {

        boolean check = false;
        List<Long> contactGroupIds = DataBaseManager.instance(context).getContactGroupsByContact(contact_id);
        ContactGroup contactGroup;
        if (contactGroupIds != null && contactGroupIds.size() > 0) { //checkGroups
            for (int i = 0; i < contactGroupIds.size(); i++) {
                contactGroup = Garmetix.getDaoSession().getContactGroupDao().load(contactGroupIds.get(i));
                if (contactGroup != null && contactGroup.getHas_mobile() != null && contactGroup.getHas_mobile()) {
                    check = true;
                }
            }
        }
        boolean canVisit = true;
        if (ACLUtil.getACL(context).isEditable("CONTACT")) {
            if (check) {
                canVisit = has_group_mobile;
            } else
                canVisit = true;
        }
        return canVisit;
    }

    /**
     * Applies one server visit payload: parses it into a fresh Visit, tries to insert it, and
     * falls back to an update keyed by SID when the insert throws. It also refreshes the VISIT
     * row's timestamp in UpdateInfo. Everything runs in one transaction on the writable database.
     */
    public static void update_visit(Context context, String response) {

        List<UpdateInfo> updateData = null;
        UpdateInfo updateInfo = null;
        QueryBuilder<UpdateInfo> qb = Garmetix.getDaoSession().getUpdateInfoDao().queryBuilder();
        qb.where(UpdateInfoDao.Properties.Table_name.eq("VISIT"));
        updateData = qb.list();
        // updateInfo stays null when no UpdateInfo row exists for VISIT, and in that case no
        // timestamp is written later.
        if (updateData.size() > 0) {
            if (updateData.size() > 0) {
                updateInfo = updateData.get(0);
            } else
                updateInfo = new UpdateInfo();

            updateInfo.setUpdated_at(DateTimeUtil.getCurrentDate());
        }

        JSONObject json = null;
        try {
            // A parse failure is reported to CrashReporter and json stays null. setJSON then
            // throws, and the generic catch below absorbs it, leaving an empty Visit.
            json = new JSONObject(response);
        } catch (JSONException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        Visit v = new Visit();
        try {
            v.setJSON(json, context);
        } catch (JSONException e) {
            CrashReporter.saveCatchExceptions(e);
        } catch (Exception e) {
        }

        DataBaseManager.instance(context).getWritableDatabase().beginTransaction();
        SQLiteStatement update = null;
        try {
            // The insert statement is built first. An insert that fails when executed, for example
            // on a constraint violation, is caught, and the update statement is run instead.
            update = v.getInsertStatement(context);
        } catch (Exception e) {
            CrashReporter.saveCatchExceptions(e);
        }

        if (update != null) {
            try {
                update.execute();
            } catch (Exception inner) {
                SQLiteStatement insert = null;
                try {
                    insert = v.getUpdateStatement(context);

                    if (insert != null)
                        insert.execute();
                } catch (Exception ignored) {

                }
            }
        }
        if (updateInfo != null) {
            updateInfo.setUpdated_at(DateTimeUtil.getCurrentDate());
            updateInfo.getUpdateStatement(context).execute();

        }
        // The transaction is always marked successful, so whatever statements did execute are
        // committed, even after an ignored failure.
        DataBaseManager.instance(context).getWritableDatabase().setTransactionSuccessful();
        DataBaseManager.instance(context).getWritableDatabase().endTransaction();
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<MInOut> getMInOuts() {
        // Same lazy, double-checked loading as the other to-many getters, keyed by the local visit
        // id. resetMInOuts forces a reload.
        if (mInOuts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MInOutDao targetDao = daoSession.getMInOutDao();
            List<MInOut> mInOutsNew = targetDao._queryVisit_MInOuts(id);
            synchronized (this) {
                if (mInOuts == null) {
                    mInOuts = mInOutsNew;
                }
            }
        }
        return mInOuts;
    }

    public synchronized void resetMInOuts() {
        mInOuts = null;
    }

    public synchronized void resetInventory() {
        inventory = null;
    }

    public synchronized void resetEvent() {
        event = null;
    }

    public synchronized void resetMareketing_visits() {
        mareketing_visits = null;
    }

    public synchronized void resetSeq_answer_visits() {
        seq_answer_visits = null;
    }

    public synchronized void resetVisits() {
        visits = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, refresh and update pass the call to the VisitDao set by __setDaoSession and
        // throw DaoException when the entity is not attached.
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

    private transient Long contactAbsence__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public ContactAbsence getContactAbsence() {
        // Reloads whenever contact_absence_id differs from the last resolved key, in the same way
        // as the other to-one getters.
        Long __key = this.contact_absence_id;
        if (contactAbsence__resolvedKey == null
                || !contactAbsence__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactAbsenceDao targetDao = daoSession.getContactAbsenceDao();
            ContactAbsence contactAbsenceNew = targetDao.load(__key);
            synchronized (this) {
                contactAbsence = contactAbsenceNew;
                contactAbsence__resolvedKey = __key;
            }
        }
        return contactAbsence;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setContactAbsence(ContactAbsence contactAbsence) {
        synchronized (this) {
            this.contactAbsence = contactAbsence;
            contact_absence_id = contactAbsence == null ? null : contactAbsence.getId();
            contactAbsence__resolvedKey = contact_absence_id;
        }
    }

    public void setContact_absence_id(Long contact_absence_id) {
        this.contact_absence_id = contact_absence_id;
    }

    public Long getContact_absence_id() {
        return this.contact_absence_id;
    }

    public Boolean getIsScanned() {
        return this.isScanned;
    }

    public void setIsScanned(Boolean isScanned) {
        this.isScanned = isScanned;
    }

    public String getRelatedVisitors() {
        return this.relatedVisitors;
    }

    public void setRelatedVisitors(String relatedVisitors) {
        this.relatedVisitors = relatedVisitors;
    }

    /**
     * Called by DAO to link entities during refresh() and update().
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaches or detaches the entity. A null session clears myDao too, after which the lazy
        // getters and the active-entity methods throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVisitDao() : null;
    }
}
