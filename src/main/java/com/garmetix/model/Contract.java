/*
 * Contract record kept in the local greenDAO database and exchanged with a server as JSON. setJSON
 * turns an incoming object into field values, translating the server SIDs of the contact,
 * customer, visit and product group into local ids through DataBaseManager. getJSON goes the other
 * way: it loads the related entities lazily and writes their SIDs, with the local id under "AID".
 * save sets the valid flag and hands off to the base class, while getInsertStatement and
 * getUpdateStatement build raw SQLite statements over the same columns. The lazy getters and
 * getJSON need a DaoSession set through __setDaoSession first, or they throw DaoException.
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
 * Entity whose foreign keys are stored as local ids, with the related objects loaded on demand and
 * cached next to the key they were loaded for.
 */
public class Contract extends GarmetixEntity
{
    /**
     * Local database primary key, written to JSON as "AID"; the server's own key is kept
     * separately in SID.
     */
    private Long  id;
    private Long  contact_id;
    private Long  customer_id;
    private Long  group_id;
    private Long  visit_id;
    private String name;
    private String description;
    private Date   docDate;
    private Date   fromDate;
    private Date   toDate;
    private String docStatus;
    private String docNumber;
    private Boolean valid;
    /**
     * Server-side identifier; it is the WHERE key of the UPDATE statement and the value sent as
     * the Id property in JSON.
     */
    private Long    SID;
    private Date    createdAt;
    private Date    updatedAt;

    /**
     * Key that the matching cached object was last loaded or set for; a getter reloads whenever
     * this differs from the current foreign-key field, so changing contact_id alone invalidates
     * the cache.
     */
    private transient Long contact__resolvedKey;
    private transient Long customer__resolvedKey;
    private transient Long Group__resolvedKey;
    private transient Long Visit__resolvedKey;

    /**
     * Session used by the lazy getters; it stays null until __setDaoSession runs, and while it is
     * null the relationship getters throw.
     */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient ContractDao myDao;

    /**
     * Cached related objects, valid only while their resolved key equals the corresponding id
     * field.
     */
    private Contact contact;
    private Customer customer;
    private ProductGroup Group;
    private Visit Visit;

    public Contract() {
    }

    public Contract(final Long id) {
        this.id = id;
    }

    /**
     * Parameter order differs from field order: id comes after docNumber, not first, so callers
     * must match this exact sequence.
     */
    public Contract(final Long contact_id, final Long customer_id, final Long group_id,
            final Long visit_id, final String name, final String description, final Date docDate,
            final Date fromDate, final Date toDate, final String docStatus,
            final String docNumber, final Long id, final Boolean valid, final Long SID,
            final Date createdAt, final Date updatedAt)
    {
        this.contact_id = contact_id;
        this.customer_id = customer_id;
        this.group_id = group_id;
        this.visit_id = visit_id;
        this.name = name;
        this.description = description;
        this.docDate = docDate;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.docStatus = docStatus;
        this.docNumber = docNumber;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public Long getContact_id()
    {
        return contact_id;
    }

    public void setContact_id(final Long contact_id)
    {
        this.contact_id = contact_id;
    }

    @Override
    public Long getCustomer_id()
    {
        return customer_id;
    }

    public void setCustomer_id(final Long customer_id)
    {
        this.customer_id = customer_id;
    }

    public Long getGroup_id()
    {
        return group_id;
    }

    public void setGroup_id(final Long group_id)
    {
        this.group_id = group_id;
    }

    public Long getVisit_id()
    {
        return visit_id;
    }

    public void setVisit_id(final Long visit_id)
    {
        this.visit_id = visit_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public Date getDocDate()
    {
        return docDate;
    }

    public void setDocDate(final Date docDate)
    {
        this.docDate = docDate;
    }

    public Date getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(final Date fromDate)
    {
        this.fromDate = fromDate;
    }

    public Date getToDate()
    {
        return toDate;
    }

    public void setToDate(final Date toDate)
    {
        this.toDate = toDate;
    }

    public String getDocStatus()
    {
        return docStatus;
    }

    public void setDocStatus(final String docStatus)
    {
        this.docStatus = docStatus;
    }

    public String getDocNumber()
    {
        return docNumber;
    }

    public void setDocNumber(final String docNumber)
    {
        this.docNumber = docNumber;
    }

    @Override
    public Long getId()
    {
        return id;
    }

    public void setId(final Long id)
    {
        this.id = id;
    }

    public Boolean getValid()
    {
        return valid;
    }

    public void setValid(final Boolean valid)
    {
        this.valid = valid;
    }

    @Override
    public Long getSID()
    {
        return SID;
    }

    @Override
    public void setSID(final Long SID)
    {
        this.SID = SID;
    }

    @Override
    public Date getCreatedAt()
    {
        return createdAt;
    }

    @Override
    public void setCreatedAt(final Date createdAt)
    {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt()
    {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(final Date updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact()
    {
        // Read the key once so that the comparison and the load below use the same value even if
        // contact_id changes meanwhile.
        final Long __key = this.contact_id;
        // Reload when nothing is cached yet or the id has changed since the last load. With a null
        // contact_id the resolved key stays null, so every call goes back to the DAO.
        if (this.contact__resolvedKey == null || !this.contact__resolvedKey.equals(__key))
        {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the paired assignment of object and key is
            // synchronized, so both always change together.
            final Contact contactNew = daoSession.getContactDao().load(__key);
            synchronized (this)
            {
                this.contact = contactNew;
                this.contact__resolvedKey = __key;
            }
        }
        return this.contact;
    }

    public void setContact(final Contact contact)
    {
        // Sets object, id and resolved key in one step, so the next getContact returns this object
        // without a database load; passing null clears both the object and the id.
        synchronized (this)
        {
            this.contact = contact;
            this.contact_id = contact == null ? null : contact.getId();
            this.contact__resolvedKey = this.contact_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer()
    {
        // Same caching scheme as getContact, keyed on customer_id.
        final Long __key = this.customer_id;
        if (this.customer__resolvedKey == null || !this.customer__resolvedKey.equals(__key))
        {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            final Customer customerNew = daoSession.getCustomerDao().load(__key);
            synchronized (this)
            {
                this.customer = customerNew;
                this.customer__resolvedKey = __key;
            }
        }
        return this.customer;
    }

    public void setCustomer(final Customer customer)
    {
        synchronized (this)
        {
            this.customer = customer;
            this.customer_id = customer == null ? null : customer.getId();
            this.customer__resolvedKey = this.customer_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductGroup getGroup()
    {
        // Same caching scheme as getContact, keyed on group_id and loaded through the ProductGroup
        // DAO.
        final Long __key = this.group_id;
        if (this.Group__resolvedKey == null || !this.Group__resolvedKey.equals(__key))
        {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            final ProductGroup GroupNew = daoSession.getProductGroupDao().load(__key);
            synchronized (this)
            {
                this.Group = GroupNew;
                this.Group__resolvedKey = __key;
            }
        }
        return this.Group;
    }

    public void setGroup(final ProductGroup group)
    {
        synchronized (this)
        {
            this.Group = group;
            this.group_id = group == null ? null : group.getId();
            this.Group__resolvedKey = this.group_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Visit getVisit()
    {
        // Same caching scheme as getContact, keyed on visit_id.
        final Long __key = this.visit_id;
        if (this.Visit__resolvedKey == null || !this.Visit__resolvedKey.equals(__key))
        {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            final Visit VisitNew = daoSession.getVisitDao().load(__key);
            synchronized (this)
            {
                this.Visit = VisitNew;
                this.Visit__resolvedKey = __key;
            }
        }
        return this.Visit;
    }

    public void setVisit(final Visit visit)
    {
        synchronized (this)
        {
            this.Visit = visit;
            this.visit_id = visit == null ? null : visit.getId();
            this.Visit__resolvedKey = this.visit_id;
        }
    }

    @Override
    public String getTableName()
    {
        return "CONTRACT";
    }

    @Override
    public JSONObject getJSON(final Context context) throws JSONException
    {
        // Builds the outgoing object. Related entities are sent by their SID rather than by their
        // local id, so the receiver can match them to its own records, and a missing relation
        // simply omits its key.
        final JSONObject json = new JSONObject();

        // Resolving the relations needs an attached DaoSession; on a detached entity this call
        // throws DaoException.
        final Contact __contact = this.getContact();
        if (__contact != null)
        {
            json.put(ContractDao.Properties.Contact_id.name, __contact.getSID());
        }

        final Customer __customer = this.getCustomer();
        if (__customer != null)
        {
            json.put(ContractDao.Properties.Customer_id.name, __customer.getSID());
        }

        final ProductGroup __productGroup = this.getGroup();
        if (__productGroup != null)
        {
            json.put(ContractDao.Properties.Group_id.name, __productGroup.getSID());
        }

        if (this.getDocDate() != null)
        {
            // Dates are written as Date.getTime(), i.e. milliseconds since the epoch.
            json.put(ContractDao.Properties.DocDate.name, this.getDocDate().getTime());
        }

        if (this.getFromDate() != null)
        {
            json.put(ContractDao.Properties.FromDate.name, this.getFromDate().getTime());
        }

        if (this.getToDate() != null)
        {
            json.put(ContractDao.Properties.ToDate.name, this.getToDate().getTime());
        }

        // Without a stored name, one is built from the relations. Customer "Shop", contact "Ann"
        // "Lee" and group "Shoes" give "Shop - Ann Lee - Shoes"; without a customer the result
        // starts with " - ", and with no relations at all it is the empty string.
        if (this.getName() != null)
        {
            json.put(ContractDao.Properties.Name.name, this.getName());
        }
        else
        {
            String name = "";
            if (__customer != null)
            {
                name = __customer.getName();
            }
            if (__contact != null)
            {
                name = name + " - " + __contact.getFirstName() + " " + __contact.getLastName();
            }
            if (__productGroup != null)
            {
                name = name + " - " + __productGroup.getName();
            }
            json.put(ContractDao.Properties.Name.name, name);
        }

        final Visit __visit = this.getVisit();
        if (__visit != null)
        {
            json.put(ContractDao.Properties.Visit_id.name, __visit.getSID());
        }

        // These three are put without a null check; org.json drops a key whose value is null, so a
        // null field is left out of the output.
        json.put(ContractDao.Properties.Description.name, this.getDescription());
        json.put(ContractDao.Properties.DocNumber.name, this.getDocNumber());
        json.put(ContractDao.Properties.DocStatus.name, this.getDocStatus());
        json.put(ContractDao.Properties.Id.name, this.getSID());
        // createdAt and updatedAt must be set; a null here makes getTime() throw
        // NullPointerException.
        json.put(ContractDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        json.put(ContractDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());
        // The local primary key travels under "AID", next to the server key written under Id.
        json.put("AID", this.getId());
        return json;
    }

    @Override
    public void setJSON(final JSONObject jObject, final Context context) throws JSONException,
            GarmetixException
    {
        // Applies an incoming object to this entity, changing only the fields whose keys are
        // present and non-null. Foreign keys arrive as server SIDs and are mapped to local ids; if
        // no local row matches, the existing local id is kept unchanged.
        final DataBaseManager manager = DataBaseManager.instance(context);
        if (!jObject.isNull(ContractDao.Properties.Contact_id.name))
        {
            final Contact __contact = manager
                    .loadContactBySID(jObject.getLong(ContractDao.Properties.Contact_id.name));
            if (__contact != null)
            {
                // Only the id is set, not the cached object, so the next getContact sees a changed
                // key and reloads.
                this.setContact_id(__contact.getId());
            }

        }
        if (!jObject.isNull(ContractDao.Properties.Customer_id.name))
        {
            final Customer __customer = manager
                    .loadCustomerBySID(jObject.getLong(ContractDao.Properties.Customer_id.name));
            if (__customer != null)
            {
                this.setCustomer_id(__customer.getId());
            }

        }
        if (!jObject.isNull(ContractDao.Properties.Visit_id.name))
        {
            final Visit __visit = manager
                    .loadVisitBySID(jObject.getLong(ContractDao.Properties.Visit_id.name));
            if (__visit != null)
            {
                this.setVisit_id(__visit.getId());
            }
        }
        // Both the Id and the SID property feed setSID; SID is applied second, so when both are
        // present its value wins.
        if (!jObject.isNull(ContractDao.Properties.Id.name))
        {
            this.setSID(jObject.getLong(ContractDao.Properties.Id.name));
        }
        if (!jObject.isNull(ContractDao.Properties.SID.name))
        {
            this.setSID(jObject.getLong(ContractDao.Properties.SID.name));
        }
        if (!jObject.isNull(ContractDao.Properties.Group_id.name))
        {
            final ProductGroup __productGroup = manager
                    .loadProductGroupBySID(jObject.getLong(ContractDao.Properties.Group_id.name));
            if (__productGroup != null)
            {
                this.setGroup_id(__productGroup.getId());
            }
        }
        // A null or absent name leaves the current name unchanged; it is not cleared.
        if (!jObject.isNull(ContractDao.Properties.Name.name))
        {
            this.setName(jObject.getString(ContractDao.Properties.Name.name));
        }
        if (!jObject.isNull(ContractDao.Properties.Description.name))
        {
            this.setDescription(jObject.getString(ContractDao.Properties.Description.name));
        }
        if (!jObject.isNull(ContractDao.Properties.DocNumber.name))
        {
            this.setDocNumber(jObject.getString(ContractDao.Properties.DocNumber.name));
        }
        if (!jObject.isNull(ContractDao.Properties.DocStatus.name))
        {
            this.setDocStatus(jObject.getString(ContractDao.Properties.DocStatus.name));
        }
        if (!jObject.isNull(ContractDao.Properties.ToDate.name))
        {
            final Date date = new Date();
            // Incoming document dates are taken as seconds and multiplied by 1000 into
            // milliseconds, e.g. 1500 becomes 1,500,000 ms.
            date.setTime(jObject.getLong(ContractDao.Properties.ToDate.name) * 1000);
            this.setToDate(date);
        }
        if (!jObject.isNull(ContractDao.Properties.FromDate.name))
        {
            final Date date = new Date();
            date.setTime(jObject.getLong(ContractDao.Properties.FromDate.name) * 1000);
            this.setFromDate(date);
        }
        if (!jObject.isNull(ContractDao.Properties.DocDate.name))
        {
            final Date date = new Date();
            date.setTime(jObject.getLong(ContractDao.Properties.DocDate.name) * 1000);
            this.setDocDate(date);
        }

        // Unlike the document dates, timestamps are used as given, without scaling. Both keys are
        // required: getLong throws JSONException when one is missing.
        final Date createdAtDate = new Date();
        createdAtDate.setTime(jObject.getLong(ContractDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdAtDate);

        final Date updatedAtDate = new Date();
        updatedAtDate.setTime(jObject.getLong(ContractDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAtDate);
    }

    @Override
    public void save(final Context context, final boolean valid) throws GarmetixException
    {
        // The valid flag is recomputed from the current fields on every save, before the base
        // class writes the row through the Contract DAO of the application-wide session.
        this.setValid(this._isValid(context));
        this._save(context, Garmetix.getDaoSession().getContractDao(), valid);
    }

    @Override
    public void remove(final Context context) throws GarmetixException
    {
        // Removal is delegated to the base class with the Contract DAO of the application-wide
        // session rather than this entity's own session.
        this._remove(context, Garmetix.getDaoSession().getContractDao());
    }

    @Override
    public void removeCompletely(final Context context) throws GarmetixException
    {
    }

    @Override
    public boolean isSendable(final Context context)
    {
        return true;

    }

    @Override
    public boolean isBaseData()
    {
        return false;
    }

    @Override
    public boolean isValid(final Context context)
    {
        return true;

    }

    public boolean _isValid(final Context context)
    {
        // A contract counts as complete only with a customer, a contact, a start date and a
        // non-empty name; docDate, toDate, group and visit are optional.
        return getCustomer_id() != null && getContact_id() != null && getFromDate() != null
                && getName() != null && !getName().isEmpty();
    }

    @Override
    public SQLiteStatement getInsertStatement(final Context context) throws Exception
    {
        // Fifteen columns are listed and fifteen placeholders follow; the bind indexes below
        // follow the column order one to one, so adding a column means changing the list, the
        // placeholder count and the binds together.
        final String sql = "INSERT INTO " + getTableName() + " ("
                + ContractDao.Properties.Contact_id.columnName + ", "
                + ContractDao.Properties.Customer_id.columnName + ", "
                + ContractDao.Properties.Group_id.columnName + ", "
                + ContractDao.Properties.Visit_id.columnName + ", "
                + ContractDao.Properties.DocDate.columnName + ", "
                + ContractDao.Properties.FromDate.columnName + ", "
                + ContractDao.Properties.ToDate.columnName + ", "
                + ContractDao.Properties.DocStatus.columnName + ", "
                + ContractDao.Properties.DocNumber.columnName + ", "
                + ContractDao.Properties.Name.columnName + ", "
                + ContractDao.Properties.Description.columnName + ", "
                + ContractDao.Properties.SID.columnName + ", "
                + ContractDao.Properties.CreatedAt.columnName + ", "
                + ContractDao.Properties.UpdatedAt.columnName + ","
                + ContractDao.Properties.Valid.columnName + ")" + " VALUES (" + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        final SQLiteStatement sqlStatement = DataBaseManager
                .instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(sqlStatement, 1, getContact_id());
        bindLong(sqlStatement, 2, getCustomer_id());
        bindLong(sqlStatement, 3, getGroup_id());

        // The visit link is optional, so a null id is bound explicitly as SQL NULL.
        if (getVisit_id() != null)
        {
            bindLong(sqlStatement, 4, getVisit_id());
        }
        else
        {
            sqlStatement.bindNull(4);
        }

        bindDate(sqlStatement, 5, getDocDate());
        bindDate(sqlStatement, 6, getFromDate());

        // A toDate of zero milliseconds is treated like a missing date and stored as NULL instead
        // of the epoch.
        if (getToDate() != null && getToDate().getTime() != 0)
        {
            bindDate(sqlStatement, 7, getToDate());
        }
        else
        {
            sqlStatement.bindNull(7);
        }
        bindString(sqlStatement, 8, getDocStatus());
        bindString(sqlStatement, 9, getDocNumber());
        bindString(sqlStatement, 10, getName());
        bindString(sqlStatement, 11, getDescription());
        bindLong(sqlStatement, 12, getSID());
        bindDate(sqlStatement, 13, getCreatedAt());
        bindDate(sqlStatement, 14, getUpdatedAt());
        // The Valid column is always written as true here, whatever the valid field holds.
        bindBoolean(sqlStatement, 15, true);

        return sqlStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(final Context context)
    {
        // Same columns as the insert except SID, which moves into the WHERE clause; the row to
        // update is found by server key, not by local id.
        final String sql = "UPDATE " + getTableName() + " SET "
                + ContractDao.Properties.Contact_id.columnName + " = ?, "
                + ContractDao.Properties.Customer_id.columnName + " = ?, "
                + ContractDao.Properties.Group_id.columnName + " = ?, "
                + ContractDao.Properties.Visit_id.columnName + " = ?, "
                + ContractDao.Properties.DocDate.columnName + " = ?, "
                + ContractDao.Properties.FromDate.columnName + " = ?, "
                + ContractDao.Properties.ToDate.columnName + " = ?, "
                + ContractDao.Properties.DocStatus.columnName + " = ?, "
                + ContractDao.Properties.DocNumber.columnName + " = ?, "
                + ContractDao.Properties.Name.columnName + " = ?, "
                + ContractDao.Properties.Description.columnName + " = ?, "
                + ContractDao.Properties.CreatedAt.columnName + " = ?, "
                + ContractDao.Properties.UpdatedAt.columnName + " = ?,"
                + ContractDao.Properties.Valid.columnName + " = ? WHERE "
                + ContractDao.Properties.SID.columnName + " = ? ;";
        final SQLiteStatement sqlStatement = DataBaseManager
                .instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(sqlStatement, 1, getContact_id());
        bindLong(sqlStatement, 2, getCustomer_id());
        bindLong(sqlStatement, 3, getGroup_id());
        if (getVisit_id() != null)
        {
            bindLong(sqlStatement, 4, getVisit_id());
        }
        else
        {
            sqlStatement.bindNull(4);
        }
        bindDate(sqlStatement, 5, this.getDocDate());

        bindDate(sqlStatement, 6, this.getFromDate());
        if (getToDate() != null && getToDate().getTime() != 0)
        {
            bindDate(sqlStatement, 7, this.getToDate());
        }
        else
        {
            sqlStatement.bindNull(7);
        }
        bindString(sqlStatement, 8, this.getDocStatus());
        bindString(sqlStatement, 9, this.getDocNumber());
        bindString(sqlStatement, 10, this.getName());

        bindString(sqlStatement, 11, this.getDescription());
        // Binds are out of source order but match the SQL: SID is placeholder 15 in the WHERE
        // clause, createdAt 12, updatedAt 13 and Valid 14.
        bindLong(sqlStatement, 15, this.getSID());
        bindDate(sqlStatement, 12, this.getCreatedAt());
        bindDate(sqlStatement, 13, this.getUpdatedAt());
        bindBoolean(sqlStatement, 14, true);
        return sqlStatement;

    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete()
    {
        // myDao is set only by __setDaoSession, so this throws for any entity that was never
        // attached or was detached with a null session.
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
        // A null session clears myDao too, after which delete, refresh, update and the
        // relationship getters all throw DaoException.
        myDao = daoSession != null ? daoSession.getContractDao() : null;
    }

}
