/*
 * Holds one customer row and moves it between three forms: the greenDAO entity with lazily
 * resolved related rows, the JSON exchanged with the server, and hand-built SQLite insert and
 * update statements. Related rows are loaded through the DaoSession attached by __setDaoSession,
 * so that call must come before any relation getter or before delete, refresh or update, all of
 * which throw DaoException when the entity is detached. getJSON and setJSON translate between
 * local row ids and server SIDs, loading each referenced Contact, Account, CustomerGroup or
 * Address to do so. Two static helpers query across the linking tables: one picks a visit category
 * for a billing address, and one rebuilds every linked customer's shipping street text from its
 * contacts' display strings.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the id, SID and timestamp accessors and the JSON and statement builders of
 * GarmetixEntity, so the base class's save and remove run against this table.
 */
public class Customer extends GarmetixEntity {

    /**
     * Local primary key. The to-many getters pass it as the foreign key value to their queries,
     * and getJSON sends it under "AID".
     */
    private Long id;
    private String name;
    private String code;
    private String description;
    /**
     * Local row id of the Contact. getContact compares it with contact__resolvedKey to decide
     * whether its cached Contact is stale.
     */
    private Long contact_id;

    private Contact contact;
    /**
     * Key the cached contact was loaded for. It is null until the first lookup, and transient so
     * that it is not serialized with the entity.
     */
    private transient Long contact__resolvedKey;

    /**
     * Local Account row id, resolved into account by getAccount in the same way that contact_id is
     * resolved.
     */
    private Long account_id;

    private Account account;
    private transient Long account__resolvedKey;

    /**
     * Local CustomerGroup row id. setJSON fills it from a group SID, and getJSON turns it back
     * into that SID.
     */
    private Long group_id;

    private CustomerGroup customer_group;
    private transient Long customer_group__resolvedKey;

    /**
     * Kept as text. The insert and update statements store both an empty string and null as SQL
     * NULL, so an empty value does not survive a round trip through the database.
     */
    private String avg_sales;
    private String count_sales;
    /**
     * Nullable flag. The statement builders write it as 1 only when it is Boolean.TRUE; null and
     * false both become 0.
     */
    private Boolean is_confirmed;

    /**
     * Local Address row id for shipping. getShippingAddr resolves it into shippingAddr.
     */
    private Long shippingAddress;

    private Address shippingAddr;
    private transient Long shippingAddr__resolvedKey;


    /**
     * Local Address row id for billing. getPharmacyVisitCategoryID matches customers on this
     * column.
     */
    private Long billingAddress;

    private Address billingAddr;
    private transient Long billingAddr__resolvedKey;


    /**
     * Free text. update_customer_contact overwrites it with the comma-joined display strings of
     * the customer's linked contacts.
     */
    private String shippingAddressStreet;
    /**
     * Compared as text. The exact value "-1" marks the customer as blacklisted in isBlackListed.
     */
    private String rating;
    private String segRanking;
    private String billingAddressStreet;
    private String fax;

    private String nationalCode;

    private String nationalId;

    private String visitFreq;

    private String relatedContactsStr;

    /**
     * Only Boolean.TRUE makes isValid and isSendable return true. The update statement always
     * writes true to this column, whatever the field holds.
     */
    private Boolean valid;


    /**
     * Server-side id. The update statement uses it as its WHERE key, and getJSON sends it under
     * "SID".
     */
    private Long SID;

    private Date createdAt;

    private Date updatedAt;

    /**
     * Each to-many cache stays null until its getter first runs. The matching reset method sets it
     * back to null so that the next get queries again.
     */
    private List<Outbox> outboxes;
    private List<Visit> visits;

    private List<Route> routes;

    private List<Center> centers;

    private List<WebsysOrder> Orders;
    private List<CustomerToContact> customerToContact;


    private List<ContactRelatedB2B> ContactRelatedB2B;

    private List<Call> calls;

    private List<Lead> leads;


    private List<Contract> Contracts;

    private List<MInOut> mInOuts;

    private List<Inventory> inventory;

    private List<CalenderEvent> events;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;


    /**
     * Used for active entity operations.
     */
    private transient CustomerDao myDao;


    /**
     * Assigns every persisted column. The relation caches, resolved keys and daoSession stay
     * unset, so relation getters throw until __setDaoSession attaches a session.
     */
    public Customer(String name, String code, String description, Long contact_id,
                    Long account_id, Long group_id, String avg_sales, String count_sales,
                    Boolean is_confirmed, Long shippingAddress, Long billingAddress,
                    String shippingAddressStreet, String rating, String segRanking,
                    String billingAddressStreet, String fax, String nationalCode,
                    String nationalId, String relatedContactsStr, String visitFreq,
                    Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.code = code;
        this.description = description;
        this.contact_id = contact_id;
        this.account_id = account_id;
        this.group_id = group_id;
        this.avg_sales = avg_sales;
        this.count_sales = count_sales;
        this.is_confirmed = is_confirmed;
        this.shippingAddress = shippingAddress;
        this.billingAddress = billingAddress;
        this.shippingAddressStreet = shippingAddressStreet;
        this.rating = rating;
        this.segRanking = segRanking;
        this.billingAddressStreet = billingAddressStreet;
        this.fax = fax;
        this.nationalCode = nationalCode;
        this.nationalId = nationalId;
        this.relatedContactsStr = relatedContactsStr;
        this.visitFreq = visitFreq;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Leaves every field null, including valid, so isValid returns false until valid is set.
     */
    public Customer() {
    }

    /**
     * Only the primary key is set. All other columns and relations start out null.
     */
    public Customer(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    @Override
    public Long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public String getAvg_sales() {
        return avg_sales;
    }

    public void setAvg_sales(String avg_sales) {
        this.avg_sales = avg_sales;
    }

    public String getCount_sales() {
        return count_sales;
    }

    public void setCount_sales(String count_sales) {
        this.count_sales = count_sales;
    }

    /**
     * May return null. Callers that unbox it must check for null first, as the statement builders
     * do.
     */
    public Boolean getIs_confirmed() {
        return this.is_confirmed;
    }

    public void setIs_confirmed(Boolean is_confirmed) {
        this.is_confirmed = is_confirmed;
    }

    /**
     * Returns the raw local Address id. getShippingAddr is the way to get the Address row itself.
     */
    public Long getShippingAddress() {
        return this.shippingAddress;
    }

    public void setShippingAddress(Long shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public Long getBillingAddress() {
        return this.billingAddress;
    }

    public void setBillingAddress(Long billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getShippingAddressStreet() {
        return this.shippingAddressStreet;
    }

    public void setShippingAddressStreet(String shippingAddressStreet) {
        this.shippingAddressStreet = shippingAddressStreet;
    }

    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSegRanking() {
        return this.segRanking;
    }

    public void setSegRanking(String segRanking) {
        this.segRanking = segRanking;
    }

    public String getBillingAddressStreet() {
        return this.billingAddressStreet;
    }

    public void setBillingAddressStreet(String billingAddressStreet) {
        this.billingAddressStreet = billingAddressStreet;
    }

    public String getFax() {
        return this.fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getRelatedContactsStr() {
        return this.relatedContactsStr;
    }

    public void setRelatedContactsStr(String relatedContactsStr) {
        this.relatedContactsStr = relatedContactsStr;
    }

    /**
     * Local row id, as opposed to getSID, which returns the server id.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the raw nullable flag. isValid is the null-tolerant check.
     */
    public Boolean getValid() {
        return this.valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @Override
    public Long getSID() {
        return this.SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public String getNationalId() {
        return nationalId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public String getVisitFreq() {
        return visitFreq;
    }

    public void setVisitFreq(String visitFreq) {
        this.visitFreq = visitFreq;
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
    /**
     * Finds a visit category of type 'normal', with both is_double and is_phone false, that
     * belongs to a contact group of a contact linked to any customer with this billing address. It
     * returns that category's id, or 0L when nothing matches.
     */
    public static Long getPharmacyVisitCategoryID(Long billingAddressId) {

        // The nested IN subqueries walk from billing address to customers, then through
        // CUSTOMER_TO_CONTACT to contacts, through CONTACT_TO_CONTACT_GROUP to groups, and through
        // VISIT_CATEGORY_TO_CONTACT_GROUP to categories. The id is concatenated into the text, so
        // a null id yields "= null", which SQL never treats as true, and the result is then 0L.
        String strQuery =
                " WHERE T." + VisitCategoryDao.Properties.Id.columnName +
                        " IN ( " +
                        "SELECT " + VisitCategoryToContactGroupDao.Properties.Category_id.columnName +
                        " FROM VISIT_CATEGORY_TO_CONTACT_GROUP" +
                        " WHERE " + VisitCategoryToContactGroupDao.Properties.Group_id.columnName +
                        " IN (SELECT " + ContactToContactGroupDao.Properties.Group_id.columnName +
                        " FROM CONTACT_TO_CONTACT_GROUP" +
                        " WHERE " + ContactToContactGroupDao.Properties.Contact_id.columnName +
                        " IN (SELECT " + CustomerToContactDao.Properties.Contact_id.columnName +
                        " FROM CUSTOMER_TO_CONTACT" +
                        " WHERE " + CustomerToContactDao.Properties.Customer_id.columnName +
                        " IN (SELECT " + CustomerDao.Properties.Id.columnName +
                        " FROM CUSTOMER" +
                        " WHERE " + CustomerDao.Properties.BillingAddress.columnName + " = " + billingAddressId +
                        ")" +
                        ")" +
                        ")" +
                        ")" +
                        " AND " + VisitCategoryDao.Properties.Type.columnName + " = " + "'normal'" +
                        " AND " + VisitCategoryDao.Properties.Is_double.columnName + " = " + "false" +
                        " AND " + VisitCategoryDao.Properties.Is_phone.columnName + " = " + "false";


        // greenDAO's queryRaw puts this clause after its own SELECT over the visit category table
        // aliased as T. That is why the clause refers to T.
        List<VisitCategory> visitCategoryList = Garmetix.getDaoSession().getVisitCategoryDao()
                .queryRaw(strQuery);

        // The query has no ORDER BY, so when several categories match, the one returned is
        // whichever row SQLite yields first.
        if ((visitCategoryList != null) && !(visitCategoryList.isEmpty())) {
            return visitCategoryList.get(0).getId();
        } else {
            return 0L;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Contact getContact() {
        // Reads the current foreign key each time, so changing contact_id directly still causes a
        // reload on the next call.
        Long __key = this.contact_id;
        // The reload runs when nothing has been resolved yet or the key has moved. For example, a
        // cache loaded for key 5 is discarded once contact_id becomes 7.
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            Contact contactNew = targetDao.load(__key);
            // The object and its key are assigned together under the lock, so a concurrent reader
            // never sees a Contact paired with another contact's key.
            synchronized (this) {
                contact = contactNew;
                contact__resolvedKey = __key;
            }
        }
        return contact;
    }

    /**
     * Sets a new to-one relationship, but the key of the target must be explicitly set.
     */
    public void setContact(Contact contact) {
        // Updates the object, the foreign key and the resolved key together, so the next
        // getContact returns this instance without querying. A contact that has no id yet leaves
        // contact_id null.
        synchronized (this) {
            this.contact = contact;
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Account getAccount() {
        // Same lazy resolution as getContact, keyed on account_id and cached in account.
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
     * Sets a new to-one relationship, but the key of the target must be explicitly set.
     */
    public void setAccount(Account account) {
        // Keeps account_id and account__resolvedKey equal to the given account's id, or null when
        // account is null.
        synchronized (this) {
            this.account = account;
            account_id = account == null ? null : account.getId();
            account__resolvedKey = account_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public CustomerGroup getCustomer_group() {
        // Same lazy resolution as getContact, keyed on group_id.
        Long __key = this.group_id;
        if (customer_group__resolvedKey == null
                || !customer_group__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerGroupDao targetDao = daoSession.getCustomerGroupDao();
            CustomerGroup customer_groupNew = targetDao.load(__key);
            synchronized (this) {
                customer_group = customer_groupNew;
                customer_group__resolvedKey = __key;
            }
        }
        return customer_group;
    }

    /**
     * Sets a new to-one relationship, but the key of the target must be explicitly set.
     */
    public void setCustomer_group(CustomerGroup customer_group) {
        // Setting the group also rewrites group_id, the value getJSON translates into a group SID.
        synchronized (this) {
            this.customer_group = customer_group;
            group_id = customer_group == null ? null : customer_group.getId();
            customer_group__resolvedKey = group_id;
        }
    }

    /**
     * Exposes the cache key. Setting it to null through the setter below forces the next
     * getCustomer_group call to reload.
     */
    public Long getCustomer_group__resolvedKey() {
        return this.customer_group__resolvedKey;
    }

    public void setCustomer_group__resolvedKey(Long customer_group__resolvedKey) {
        this.customer_group__resolvedKey = customer_group__resolvedKey;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Address getShippingAddr() {
        // Resolves shippingAddress into an Address and caches it under shippingAddr__resolvedKey.
        Long __key = this.shippingAddress;
        if (shippingAddr__resolvedKey == null
                || !shippingAddr__resolvedKey.equals(__key)) {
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

    /**
     * Sets a new to-one relationship, but the key of the target must be explicitly set.
     */
    public void setShippingAddr(Address shippingAddr) {
        // Writes the Address id back into shippingAddress, the column the statement builders
        // persist.
        synchronized (this) {
            this.shippingAddr = shippingAddr;
            shippingAddress = shippingAddr == null ? null : shippingAddr.getId();
            shippingAddr__resolvedKey = shippingAddress;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Address getBillingAddr() {
        // Resolves billingAddress the same way, using its own cache key, independent of the
        // shipping one.
        Long __key = this.billingAddress;
        if (billingAddr__resolvedKey == null
                || !billingAddr__resolvedKey.equals(__key)) {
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

    /**
     * Sets a new to-one relationship, but the key of the target must be explicitly set.
     */
    public void setBillingAddr(Address billingAddr) {
        // Writes the Address id back into billingAddress, the column getPharmacyVisitCategoryID
        // filters on.
        synchronized (this) {
            this.billingAddr = billingAddr;
            billingAddress = billingAddr == null ? null : billingAddr.getId();
            billingAddr__resolvedKey = billingAddress;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<Outbox> getOutboxes() {
        // Queries outboxes by this customer's id only while the cache is null. The query runs
        // outside the lock, so if two threads race, both may query, but the second check inside
        // the lock keeps only the first list.
        if (outboxes == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OutboxDao targetDao = daoSession.getOutboxDao();
            List<Outbox> outboxesNew = targetDao._queryCustomer_Outboxes(id);
            synchronized (this) {
                if (outboxes == null) {
                    outboxes = outboxesNew;
                }
            }
        }
        return outboxes;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<Visit> getVisits() {
        // Visits for this customer id, cached until resetVisits. The returned list is the cache
        // itself.
        if (visits == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitDao targetDao = daoSession.getVisitDao();
            List<Visit> visitsNew = targetDao._queryCustomer_Visits(id);
            synchronized (this) {
                if (visits == null) {
                    visits = visitsNew;
                }
            }
        }
        return visits;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<WebsysOrder> getOrders() {
        // Orders keyed on this customer's id. Edits to the returned list are not written to the
        // database.
        if (Orders == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WebsysOrderDao targetDao = daoSession.getWebsysOrderDao();
            List<WebsysOrder> OrdersNew = targetDao._queryCustomer_Orders(id);
            synchronized (this) {
                if (Orders == null) {
                    Orders = OrdersNew;
                }
            }
        }
        return Orders;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<CustomerToContact> getCustomerToContact() {
        // Link rows between this customer and its contacts. update_customer_contact runs the same
        // DAO query directly, without using this cache.
        if (customerToContact == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerToContactDao targetDao = daoSession.getCustomerToContactDao();
            List<CustomerToContact> customerToContactNew = targetDao
                    ._queryCustomer_CustomerToContact(id);
            synchronized (this) {
                if (customerToContact == null) {
                    customerToContact = customerToContactNew;
                }
            }
        }
        return customerToContact;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<ContactRelatedB2B> getContactRelatedB2B() {
        // Cached after the first query, so rows added later stay invisible here until
        // resetContactRelatedB2B runs.
        if (ContactRelatedB2B == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactRelatedB2BDao targetDao = daoSession.getContactRelatedB2BDao();
            List<ContactRelatedB2B> ContactRelatedB2BNew = targetDao
                    ._queryCustomer_ContactRelatedB2B(id);
            synchronized (this) {
                if (ContactRelatedB2B == null) {
                    ContactRelatedB2B = ContactRelatedB2BNew;
                }
            }
        }
        return ContactRelatedB2B;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<Call> getCalls() {
        // Calls for this customer id, using the same cache-once pattern as the other to-many
        // getters.
        if (calls == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CallDao targetDao = daoSession.getCallDao();
            List<Call> callsNew = targetDao._queryCustomer_Calls(id);
            synchronized (this) {
                if (calls == null) {
                    calls = callsNew;
                }
            }
        }
        return calls;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<Lead> getLeads() {
        // Leads for this customer id, cached until resetLeads.
        if (leads == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadDao targetDao = daoSession.getLeadDao();
            List<Lead> leadsNew = targetDao._queryCustomer_Leads(id);
            synchronized (this) {
                if (leads == null) {
                    leads = leadsNew;
                }
            }
        }
        return leads;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<Contract> getContracts() {
        // Contracts for this customer id, cached until resetContracts.
        if (Contracts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContractDao targetDao = daoSession.getContractDao();
            List<Contract> ContractsNew = targetDao._queryCustomer_Contracts(id);
            synchronized (this) {
                if (Contracts == null) {
                    Contracts = ContractsNew;
                }
            }
        }
        return Contracts;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<Inventory> getInventory() {
        // Inventory rows for this customer id, cached until resetInventory.
        if (inventory == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InventoryDao targetDao = daoSession.getInventoryDao();
            List<Inventory> inventoryNew = targetDao._queryCustomer_Inventory(id);
            synchronized (this) {
                if (inventory == null) {
                    inventory = inventoryNew;
                }
            }
        }
        return inventory;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<CalenderEvent> getEvents() {
        // Calendar events for this customer id, cached until resetEvents.
        if (events == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalenderEventDao targetDao = daoSession.getCalenderEventDao();
            List<CalenderEvent> eventsNew = targetDao._queryCustomer_Events(id);
            synchronized (this) {
                if (events == null) {
                    events = eventsNew;
                }
            }
        }
        return events;
    }

    @Override
    public String toString() {
        // The name is used as the display text, and a null name becomes an empty string rather
        // than "null".
        if (this.name != null) {
            return this.name;
        }
        return "";
    }

    @Override
    public String getTableName() {
        // Table name that getInsertStatement and getUpdateStatement put into their SQL.
        return "CUSTOMER";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {


        // Each SID stays null when its local id is null or its row is missing. It is then sent as
        // an empty string.
        Long customerContactSid = null;
        Long customerGroupSid = null;
        Long shippingAddressSid = null;
        Long billingAddressSid = null;
        // The server knows the contact only by its SID, so the local contact row is loaded to read
        // it.
        if (this.getContact_id() != null) {
            Contact customerContact = Garmetix.getDaoSession().getContactDao().load(this.getContact_id());
            if (customerContact != null) {
                customerContactSid = customerContact.getSID();
            }
        }
        JSONObject json = new JSONObject();
        // The group key is written only when group_id is set. Without a group, the key is absent
        // rather than empty, unlike Contact_id, which is always written.
        if (this.getGroup_id() != null) {
            CustomerGroup customerGroup = Garmetix.getDaoSession().getCustomerGroupDao().load(this.getGroup_id());
            if (customerGroup != null) {
                customerGroupSid = customerGroup.getSID();
            }
            json.put(CustomerDao.Properties.Group_id.name, customerGroupSid != null ? customerGroupSid : "");
        }
        // Fax is omitted entirely when null, so the fallback to "" inside never applies.
        if (this.getFax() != null) {
            json.put(CustomerDao.Properties.Fax.name, this.getFax() != null ? this.getFax() : "");
        }
        // Written without a null fallback. org.json's put removes the key when the value is null,
        // so a null visit frequency leaves the key absent.
        json.put(CustomerDao.Properties.VisitFreq.name, this.getVisitFreq());
        if (this.getRelatedContactsStr() != null) {
            json.put(CustomerDao.Properties.RelatedContactsStr.name, this.getRelatedContactsStr() != null ? this.getRelatedContactsStr() : "");
        }
        // Always present, as either the contact's SID or "".
        json.put(CustomerDao.Properties.Contact_id.name, customerContactSid != null ? customerContactSid : "");
        json.put(CustomerDao.Properties.Code.name, this.getCode() != null ? this.getCode() : "");
        json.put(CustomerDao.Properties.Name.name, this.getName() != null ? this.getName() : "");
        json.put(CustomerDao.Properties.ShippingAddressStreet.name, this.getShippingAddressStreet() != null ? this.getShippingAddressStreet() : "");
        json.put(CustomerDao.Properties.BillingAddressStreet.name, this.getBillingAddressStreet() != null ? this.getBillingAddressStreet() : "");
        json.put(CustomerDao.Properties.Rating.name, this.getRating() != null ? this.getRating() : "");
        // The key is the lowercased column name, not the property name. setJSON reads the same
        // key.
        json.put(CustomerDao.Properties.NationalCode.columnName.toLowerCase(), this.getNationalCode() != null ? this.getNationalCode() : "");
        // The national id travels under "ticker_symbol", and setJSON reads it back from that key.
        json.put("ticker_symbol", this.getNationalId() != null ? this.getNationalId() : "");
        // Address ids are translated to SIDs the same way as the contact id.
        if (this.getShippingAddress() != null) {
            // The address row is loaded and its SID read; a dangling local address id is sent as
            // an empty string.
            Address shippingAddr = Garmetix.getDaoSession().getAddressDao().load(this.getShippingAddress());
            if (shippingAddr != null) {
                shippingAddressSid = shippingAddr.getSID();
            }
        }
        json.put(CustomerDao.Properties.ShippingAddress.name, shippingAddressSid != null ? shippingAddressSid : "");
        if (this.getBillingAddress() != null) {
            Address billingAddr = Garmetix.getDaoSession().getAddressDao().load(this.getBillingAddress());
            if (billingAddr != null) {
                billingAddressSid = billingAddr.getSID();
            }
        }
        // The billing address SID, or "" when billingAddress is unset or its row is missing.
        json.put(CustomerDao.Properties.BillingAddress.name, billingAddressSid != null ? billingAddressSid : "");
        // Timestamps are sent as epoch milliseconds, or "" when unset. setJSON reads them back
        // with getLong.
        json.put(CustomerDao.Properties.CreatedAt.name, this.getCreatedAt() != null ? this.getCreatedAt().getTime() : "");
        // A null flag removes the key, the same as VisitFreq, so the server sees no value rather
        // than false.
        json.put(CustomerDao.Properties.Is_confirmed.name, this.getIs_confirmed());
        json.put(CustomerDao.Properties.UpdatedAt.name, this.getUpdatedAt() != null ? this.getUpdatedAt().getTime() : "");
        // Both ids are sent: AID is the local row id and SID the server id, which is null before
        // the first sync.
        json.put("AID", this.getId());
        json.put("SID", this.getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Account_id, Contact_id, BillingAddress, ShippingAddress and both street keys, together
        // with Name, CreatedAt and UpdatedAt, are read without an isNull guard. getLong and
        // getString throw JSONException when the key is missing or the value has the wrong type.
        // An SID with no local row leaves the current local id unchanged.
        Account account = DataBaseManager.instance(context).loadAccountBySID(json.getLong(CustomerDao.Properties.Account_id.name));
        if (account != null) {
            this.setAccount_id(account.getId());
        }
        // The server sends the contact's SID, and it is mapped to the local contact row id.
        Contact contact = DataBaseManager.instance(context).loadContactBySID(json.getLong(CustomerDao.Properties.Contact_id.name));
        if (contact != null) {
            this.setContact_id(contact.getId());
        }
        // Looked up here, but it is applied only further down, after the optional text fields.
        Address billingAddress = DataBaseManager.instance(context).loadAddressBySID(json.getLong(CustomerDao.Properties.BillingAddress.name));
        // Optional keys are applied only when present and non-null, so an absent key keeps the
        // field's current value.
        if (json.isNull(CustomerDao.Properties.Description.name) == false) {
            if (json.getString(CustomerDao.Properties.Description.name) != null) {
                this.setDescription(json.getString(CustomerDao.Properties.Description.name));
            }
        }
        // The group SID is mapped to a local group row. An unknown SID leaves group_id as it was.
        if (json.isNull(CustomerDao.Properties.Group_id.name) == false) {
            CustomerGroup customerGroup = DataBaseManager.instance(context).loadCustomerGroupBySID(json.getLong(CustomerDao.Properties.Group_id.name));
            if (customerGroup != null) {
                this.setGroup_id(customerGroup.getId());
            }

        }

        if (json.isNull(CustomerDao.Properties.Code.name) == false) {
            this.setCode(json.getString(CustomerDao.Properties.Code.name));
        }
        if (json.isNull(CustomerDao.Properties.Fax.name) == false) {
            this.setFax(json.getString(CustomerDao.Properties.Fax.name));
        }
        if (json.isNull(CustomerDao.Properties.RelatedContactsStr.name) == false) {
            this.setRelatedContactsStr(json.getString(CustomerDao.Properties.RelatedContactsStr.name));
        }
        // getBoolean also accepts the strings "true" and "false", and throws on any other value.
        if (json.isNull(CustomerDao.Properties.Is_confirmed.name) == false) {
            this.setIs_confirmed(json.getBoolean(CustomerDao.Properties.Is_confirmed.name));
        }
        if (json.isNull(CustomerDao.Properties.Avg_sales.name) == false) {
            this.setAvg_sales(json.getString(CustomerDao.Properties.Avg_sales.name));
        }
        if (json.isNull(CustomerDao.Properties.Count_sales.name) == false) {
            this.setCount_sales(json.getString(CustomerDao.Properties.Count_sales.name));
        }
        // Matches the lowercased column-name key written by getJSON.
        if (json.isNull(CustomerDao.Properties.NationalCode.columnName.toLowerCase()) == false) {
            this.setNationalCode(json.getString(CustomerDao.Properties.NationalCode.columnName.toLowerCase()));
        }
        if (json.isNull("ticker_symbol") == false) {
            this.setNationalId(json.getString("ticker_symbol"));
        }
        // Applied only when the SID resolved to a local row.
        if (billingAddress != null) {
            this.setBillingAddress(billingAddress.getId());
        }
        if (json.isNull(CustomerDao.Properties.VisitFreq.name) == false) {
            if (json.getString(CustomerDao.Properties.VisitFreq.name) != null) {
                this.setVisitFreq(json.getString(CustomerDao.Properties.VisitFreq.name));
            }
        }
        // Required, and unlike the optional keys it replaces the field unconditionally.
        this.setBillingAddressStreet(json.getString(CustomerDao.Properties.BillingAddressStreet.name));
        Address shippingAddress = DataBaseManager.instance(context).loadAddressBySID(json.getLong(CustomerDao.Properties.ShippingAddress.name));
        if (shippingAddress != null) {
            this.setShippingAddress(shippingAddress.getId());
        }
        this.setShippingAddressStreet(json.getString(CustomerDao.Properties.ShippingAddressStreet.name));
        // The server's own id becomes this entity's SID. The local id is never taken from JSON.
        if (json.isNull(CustomerDao.Properties.Id.name) == false) {
            this.setSID(json.getLong(CustomerDao.Properties.Id.name));
        }
        // Required. A missing name throws JSONException.
        this.setName(json.getString(CustomerDao.Properties.Name.name));
        if (!json.isNull(CustomerDao.Properties.Rating.name)) {
            this.setRating(json.getString(CustomerDao.Properties.Rating.name));
        }
        // Read from the literal key "seg_ranking", which getJSON never writes.
        if (!json.isNull("seg_ranking")) {
            this.setSegRanking(json.getString("seg_ranking"));
        }
        // Both timestamps must be present as epoch milliseconds. For example, 0 becomes the Unix
        // epoch instead of leaving the field null.
        Date createdDate = new Date();
        createdDate.setTime(json.getLong(CustomerDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdDate);
        Date updatedDate = new Date();
        updatedDate.setTime(json.getLong(CustomerDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedDate);
    }

    @Override
    public void save(Context context, boolean updateManually) throws GarmetixException {
        // Delegates to the base class with this entity's DAO, and passes updateManually through
        // unchanged.
        _save(context, Garmetix.getDaoSession().getCustomerDao(), updateManually);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Delegates removal to the base class with the customer DAO.
        _remove(context, Garmetix.getDaoSession().getCustomerDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context context) {
        // Null and FALSE both give false.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Sending is allowed under exactly the same condition as validity.
        return isValid(context);
    }

    public boolean isBlackListed() {
        // Exact string match, so " -1" or "-1.0" do not count as blacklisted.
        return "-1".equals(this.getRating());
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Converts the nullable flag to SQLite's 0/1 integer, with null counting as 0.
        long is_confirmed = 0;
        if (this.getIs_confirmed() != null && this.getIs_confirmed()) {
            is_confirmed = 1;
        }
        // There are 23 columns and 23 placeholders, and each bind index below is the column's
        // position in this list. For example, 11 is CreatedAt and 15 is UpdatedAt. The Valid
        // column is not part of the insert.
        String stmtStr = "INSERT INTO " + this.getTableName() + " ("
                + CustomerDao.Properties.Name.columnName + ", " + CustomerDao.Properties.Contact_id.columnName + ", " + CustomerDao.Properties.Account_id.columnName + ", "
                + CustomerDao.Properties.ShippingAddress.columnName + ", " + CustomerDao.Properties.BillingAddress.columnName + ", "
                + CustomerDao.Properties.ShippingAddressStreet.columnName + ", "
                + CustomerDao.Properties.BillingAddressStreet.columnName + ", " + CustomerDao.Properties.SID.columnName
                + ", " + CustomerDao.Properties.Rating.columnName + ", " + CustomerDao.Properties.Group_id.columnName
                + ", " + CustomerDao.Properties.CreatedAt.columnName + ", " + CustomerDao.Properties.Code.columnName
                + ", " + CustomerDao.Properties.Fax.columnName + ", " + CustomerDao.Properties.Description.columnName + ", "
                + CustomerDao.Properties.UpdatedAt.columnName + ", " + CustomerDao.Properties.Is_confirmed.columnName
                + ", " + CustomerDao.Properties.RelatedContactsStr.columnName + ", " + CustomerDao.Properties.Avg_sales.columnName
                + ", " + CustomerDao.Properties.Count_sales.columnName + ", " + CustomerDao.Properties.NationalCode.columnName
                + ", " + CustomerDao.Properties.NationalId.columnName + ", " + CustomerDao.Properties.SegRanking.columnName
                + ", " + CustomerDao.Properties.VisitFreq.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // The statement is compiled and bound but not executed. Running and closing it is up to
        // the caller.
        SQLiteStatement result = DataBaseManager.instance(context).getWritableDatabase().compileStatement(stmtStr);
        // Name and both street fields are bound as "" when null, whereas the update statement
        // writes NULL for them.
        result.bindString(1, this.getName() != null ? this.getName() : "");
        bindLong(result, 2, this.getContact_id());
        bindLong(result, 3, this.getAccount_id());
        bindLong(result, 4, this.getShippingAddress());
        bindLong(result, 5, this.getBillingAddress());
        result.bindString(6, this.getShippingAddressStreet() != null ? this.getShippingAddressStreet() : "");
        result.bindString(7, this.getBillingAddressStreet() != null ? this.getBillingAddressStreet() : "");
        bindLong(result, 8, this.getSID());
        if (this.getRating() != null) {
            result.bindString(9, this.getRating());
        } else {
            result.bindNull(9);
        }
        if (this.getGroup_id() != null) {
            result.bindLong(10, this.getGroup_id());
        } else {
            result.bindNull(10);
        }
        // One timestamp is used for both CreatedAt (11) and UpdatedAt (15). The entity's own
        // createdAt and updatedAt values are not used.
        Date now = new Date();
        bindLong(result, 11, now.getTime());
        bindLong(result, 15, now.getTime());
        // Code, description and fax are bound out of textual order, at 12, 14 and 13, which still
        // matches their column positions.
        if (this.getCode() != null) {
            result.bindString(12, this.getCode());
        } else {
            result.bindNull(12);
        }
        if (this.getDescription() != null) {
            result.bindString(14, this.getDescription());
        } else {
            result.bindNull(14);
        }
        if (this.getFax() != null) {
            result.bindString(13, this.getFax());
        } else {
            result.bindNull(13);
        }
        result.bindLong(16, is_confirmed);
        if (this.getRelatedContactsStr() != null) {
            result.bindString(17, this.getRelatedContactsStr());
        } else {
            result.bindNull(17);
        }
        // Null or empty text becomes SQL NULL. For example, avg_sales "" is stored as NULL, not as
        // an empty string.
        if ((this.getAvg_sales() == null) || (this.getAvg_sales().isEmpty()))
            result.bindNull(18);
        else
            bindString(result, 18, this.getAvg_sales());
        if ((this.getCount_sales() == null) || (this.getCount_sales().isEmpty()))
            result.bindNull(19);
        else
            bindString(result, 19, this.getCount_sales());
        // Same rule for the last four text columns: only non-empty values are stored.
        if (this.getNationalCode() != null && !this.getNationalCode().isEmpty())
            bindString(result, 20, this.getNationalCode());
        else
            result.bindNull(20);
        if (this.getNationalId() != null && !this.getNationalId().isEmpty())
            bindString(result, 21, this.getNationalId());
        else
            result.bindNull(21);
        if (this.getSegRanking() != null && !this.getSegRanking().isEmpty())
            bindString(result, 22, this.getSegRanking());
        else
            result.bindNull(22);
        if (this.getVisitFreq() != null && !this.getVisitFreq().isEmpty())
            bindString(result, 23, this.getVisitFreq());
        else
            result.bindNull(23);

        // Every one of the 23 parameters has been bound by this point, with either a value or
        // NULL.
        return result;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        long is_confirmed = 0;
        if (this.getIs_confirmed() != null && this.getIs_confirmed()) {
            is_confirmed = 1;
        }
        // One instant serves both as the CreatedAt fallback and as the new UpdatedAt.
        Date now = new Date();
        // There are 23 SET parameters plus the SID in the WHERE clause, 24 in all. COALESCE keeps
        // an existing CreatedAt and fills it only when the column is NULL. The row is matched by
        // server SID, not by local id.
        String stmtStr = "UPDATE " + this.getTableName() + " SET " + CustomerDao.Properties.Name.columnName + " = ?, " + CustomerDao.Properties.Contact_id.columnName + " = ?, " +
                CustomerDao.Properties.Rating.columnName + " = ?, " + CustomerDao.Properties.BillingAddressStreet.columnName + " = ?, " +
                CustomerDao.Properties.ShippingAddressStreet.columnName + " = ?, " + CustomerDao.Properties.BillingAddress.columnName + " = ?, " + CustomerDao.Properties.ShippingAddress.columnName + " = ?, "
                + CustomerDao.Properties.Account_id.columnName + " = ?, " + CustomerDao.Properties.Valid.columnName + " = ?, "
                + CustomerDao.Properties.Group_id.columnName + " = ?, " + CustomerDao.Properties.CreatedAt.columnName + " = COALESCE(" + CustomerDao.Properties.CreatedAt.columnName + ", ?), "
                + CustomerDao.Properties.UpdatedAt.columnName + " = ?, " + CustomerDao.Properties.Code.columnName + " = ?, " + CustomerDao.Properties.Fax.columnName + " = ?, "
                + CustomerDao.Properties.Description.columnName + " = ?, " + CustomerDao.Properties.Is_confirmed.columnName + " = ?, " + CustomerDao.Properties.RelatedContactsStr.columnName + " = ?, "
                + CustomerDao.Properties.Avg_sales.columnName + " = ?, " + CustomerDao.Properties.Count_sales.columnName + " = ?, "
                + CustomerDao.Properties.NationalCode.columnName + " = ?, " + CustomerDao.Properties.NationalId.columnName + " = ?, "
                + CustomerDao.Properties.SegRanking.columnName + " = ?, " + CustomerDao.Properties.VisitFreq.columnName + " = ? WHERE " + CustomerDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement result = DataBaseManager.instance(context).getWritableDatabase().compileStatement(stmtStr);
        if (this.getName() != null) {
            result.bindString(1, this.getName());
        } else {
            result.bindNull(1);
        }
        if (this.getContact_id() != null) {
            result.bindLong(2, this.getContact_id());
        } else {
            result.bindNull(2);
        }
        if (this.getRating() != null) {
            result.bindString(3, this.getRating());
        } else {
            result.bindNull(3);
        }
        if (this.getBillingAddressStreet() != null) {
            result.bindString(4, this.getBillingAddressStreet());
        } else {
            result.bindNull(4);
        }
        if (this.getShippingAddressStreet() != null) {
            result.bindString(5, this.getShippingAddressStreet());
        } else {
            result.bindNull(5);
        }
        if (this.getBillingAddress() != null) {
            result.bindLong(6, this.getBillingAddress());
        } else {
            result.bindNull(6);
        }
        if (this.getShippingAddress() != null) {
            result.bindLong(7, this.getShippingAddress());
        } else {
            result.bindNull(7);
        }
        if (this.getAccount_id() != null) {
            result.bindLong(8, this.getAccount_id());
        } else {
            result.bindNull(8);
        }
        // Marks the row valid on every update, regardless of the entity's valid field.
        bindBoolean(result, 9, true);
        if (this.getGroup_id() != null) {
            result.bindLong(10, this.getGroup_id());
        } else {
            result.bindNull(10);
        }
        // Parameter 11 feeds the COALESCE, so it matters only when the stored CreatedAt is NULL.
        // Parameter 12 is the new UpdatedAt.
        bindDate(result, 11, now);
        bindDate(result, 12, now);
        if (this.getCode() != null) {
            result.bindString(13, this.getCode());
        } else {
            result.bindNull(13);
        }
        if (this.getFax() != null) {
            result.bindString(14, this.getFax());
        } else {
            result.bindNull(14);
        }
        if (this.getDescription() != null) {
            result.bindString(15, this.getDescription());
        } else {
            result.bindNull(15);
        }
        // Stores the flag as 0/1, computed the same way as in the insert.
        result.bindLong(16, is_confirmed);
        if (this.getRelatedContactsStr() != null) {
            result.bindString(17, this.getRelatedContactsStr());
        } else {
            result.bindNull(17);
        }
        if ((this.getAvg_sales() == null) || (this.getAvg_sales().isEmpty()))
            result.bindNull(18);
        else
            bindString(result, 18, this.getAvg_sales());
        if ((this.getCount_sales() == null) || (this.getCount_sales().isEmpty()))
            result.bindNull(19);
        else
            bindString(result, 19, this.getCount_sales());
        if (this.getNationalCode() != null && !this.getNationalCode().isEmpty())
            bindString(result, 20, this.getNationalCode());
        else
            result.bindNull(20);
        if (this.getNationalId() != null && !this.getNationalId().isEmpty())
            bindString(result, 21, this.getNationalId());
        else
            result.bindNull(21);
        if (this.getSegRanking() != null && !this.getSegRanking().isEmpty())
            bindString(result, 22, this.getSegRanking());
        else
            result.bindNull(22);
        if (this.getVisitFreq() != null && !this.getVisitFreq().isEmpty())
            bindString(result, 23, this.getVisitFreq());
        else
            result.bindNull(23);
        // The WHERE key. If no row has this SID, the update changes nothing.
        bindLong(result, 24, this.getSID());
        return result;
    }

    /**
     * For each customer that appears in CUSTOMER_TO_CONTACT, joins the display strings of its
     * linked contacts with ", " and saves the result as that customer's shipping street.
     */
    public static void update_customer_contact(Context context) {


        // DISTINCT gives each customer one pass, however many contact links it has.
        String strQuery = " SELECT distinct " + CustomerToContactDao.Properties.Customer_id.columnName +
                " FROM CUSTOMER_TO_CONTACT";

        Cursor cursor = DataBaseManager.instance(context).select(strQuery);
        // The loop runs getCount times. moveToNext is called at the end of every iteration,
        // including skipped ones, to keep the row and the counter in step.
        if ((cursor.getCount() > 0) && cursor.moveToFirst()) {

            for (int i = 0; i < cursor.getCount(); i++) {
                Long customerId = cursor.getLong(cursor.getColumnIndex(CustomerToContactDao.Properties.Customer_id.columnName));
                // Ids of 0 or below are skipped without any query.
                if (customerId != null && customerId.longValue() > 0) {

                    List<CustomerToContact> customerToContacts =
                            Garmetix.getDaoSession().getCustomerToContactDao()._queryCustomer_CustomerToContact(customerId);

                    // Contact strings are joined with ", ". For example, two contacts showing "A"
                    // and "B" give "A, B". Null links and missing contacts add nothing, and a
                    // customer with no loadable contact gets "".
                    String streetStr = "";
                    for (int j = 0; j < customerToContacts.size(); j++) {
                        if ((customerToContacts.get(j) != null) && (customerToContacts.get(j).getContact_id() != null)) {
                            Contact contact = Garmetix.getDaoSession().getContactDao().load(customerToContacts.get(j).getContact_id());
                            if (contact != null) {
                                if (streetStr.equals("")) {
                                    streetStr = contact.toString();
                                } else {
                                    streetStr = streetStr + ", " + contact.toString();
                                }
                            }
                        }
                    }
                    // The customer is loaded fresh from the DAO rather than taken from the cursor,
                    // and skipped if its row is gone.
                    Customer customer = Garmetix.getDaoSession().getCustomerDao().load(customerId);
                    if (customer != null) {
                        customer.setShippingAddressStreet(streetStr);
                        try {
                            DataBaseManager.instance(context).clear();
                            customer.save(context, false);
                            DataBaseManager.instance(context).clear();

                        } catch (GarmetixException e) {
                            // A failed save is recorded and the loop goes on with the next
                            // customer.
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }

                }
                cursor.moveToNext();
            }
        }
    }

    /**
     * Anything Double.parseDouble accepts counts as numeric. For example, "12.5" and "1e3" give
     * true, while "12a" gives false.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The reset methods clear one to-many cache each, so the next getter runs its query again.
     */
    public synchronized void resetOutboxes() {
        outboxes = null;
    }

    public synchronized void resetVisits() {
        visits = null;
    }

    public synchronized void resetOrders() {
        Orders = null;
    }

    public synchronized void resetCustomerToContact() {
        customerToContact = null;
    }

    public synchronized void resetContactRelatedB2B() {
        ContactRelatedB2B = null;
    }

    public synchronized void resetCalls() {
        calls = null;
    }

    public synchronized void resetLeads() {
        leads = null;
    }

    public synchronized void resetContracts() {
        Contracts = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<MInOut> getMInOuts() {
        // MInOut rows for this customer id, cached until resetMInOuts.
        if (mInOuts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MInOutDao targetDao = daoSession.getMInOutDao();
            List<MInOut> mInOutsNew = targetDao._queryCustomer_MInOuts(id);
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

    public synchronized void resetEvents() {
        events = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires an attached session, and deletes through the DAO set by __setDaoSession.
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
        // Reloads this entity's columns from its row through the attached DAO.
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
        // Writes this entity through the greenDAO update, not through getUpdateStatement.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. Both myDao and daoSession become null, and relation
        // getters, delete, refresh and update throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCustomerDao() : null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<Center> getCenters() {
        // Centers for this customer id, cached until resetCenters.
        if (centers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CenterDao targetDao = daoSession.getCenterDao();
            List<Center> centersNew = targetDao._queryCustomer_Centers(id);
            synchronized (this) {
                if (centers == null) {
                    centers = centersNew;
                }
            }
        }
        return centers;
    }

    public synchronized void resetCenters() {
        centers = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<Route> getRoutes() {
        // Routes for this customer id, cached until resetRoutes.
        if (routes == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RouteDao targetDao = daoSession.getRouteDao();
            List<Route> routesNew = targetDao._queryCustomer_Routes(id);
            synchronized (this) {
                if (routes == null) {
                    routes = routesNew;
                }
            }
        }
        return routes;
    }

    public synchronized void resetRoutes() {
        routes = null;
    }

    @Override
    public boolean isBaseData() {
        // Customers are reported as not being base data.
        return false;
    }

}
