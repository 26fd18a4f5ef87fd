package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(
        nameInDb = "INVENTORY"
)
public class Inventory extends GarmetixEntity {
    @Id(autoincrement = true)
    private Long id;
    private Long account_id;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    private Long visit_id;

    private Long contact_id;

    private Long customer_id;
    private Boolean valid;

    @ToOne(joinProperty = "account_id")
    private Account Account;

    @ToOne(joinProperty = "visit_id")
    private Visit visit;

    @ToOne(joinProperty = "contact_id")
    private Contact contact;

    @ToOne(joinProperty = "customer_id")
    private Customer customer;

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 932129200)
    private transient InventoryDao myDao;

    @Generated(hash = 1566045645)
    private transient Long Account__resolvedKey;

    @Generated(hash = 108013478)
    private transient Long contact__resolvedKey;

    @Generated(hash = 1213553109)
    private transient Long visit__resolvedKey;

    @Generated(hash = 940569022)
    private transient Long customer__resolvedKey;

    @Generated(hash = 1586769140)
    public Inventory(Long account_id, Long contact_id, Long customer_id, Long visit_id, Long id, Boolean valid, Long SID,
            Date createdAt, Date updatedAt) {
        this.account_id = account_id;
        this.contact_id = contact_id;
        this.customer_id = customer_id;
        this.visit_id = visit_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Generated(hash = 1026753609)
    public Inventory() {
    }

    @Generated(hash = 2082559208)
    public Inventory(Long id) {
        this.id = id;
    }

    @Override
    public Long getAccount_id() {
        return this.account_id;
    }

    public void setAccount_id(Long Account_id) {
        this.account_id = Account_id;
    }

    @Override
    public Long getContact_id() {
        return this.contact_id;
    }

    public void setContact_id(Long Contact_id) {
        this.contact_id = Contact_id;
    }

    @Override
    public Long getCustomer_id() {
        return this.customer_id;
    }

    public void setCustomer_id(Long Customer_id) {
        this.customer_id = Customer_id;
    }

    public Long getVisit_id() {
        return this.visit_id;
    }

    public void setVisit_id(Long Visit_id) {
        this.visit_id = Visit_id;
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
    public Long getSID() {
        return this.SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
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

    @Generated(hash = 209687139)
    public Account getAccount() {
        Long __key = this.account_id;
        if (Account__resolvedKey == null || !Account__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountDao targetDao = daoSession.getAccountDao();
            Account AccountNew = targetDao.load(__key);
            synchronized (this) {
                Account = AccountNew;
                Account__resolvedKey = __key;
            }
        }
        return Account;
    }

    @Generated(hash = 1982935251)
    public void setAccount(Account Account) {
        synchronized (this) {
            this.Account = Account;
            account_id = Account == null ? null : Account.getId();
            Account__resolvedKey = account_id;
        }
    }

    @Generated(hash = 801038596)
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

    @Generated(hash = 183181583)
    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    @Generated(hash = 1826614119)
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

    @Generated(hash = 1332508316)
    public void setCustomer(Customer customer) {
        synchronized (this) {
            this.customer = customer;
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

    @Generated(hash = 1154836504)
    public Visit getVisit() {
        Long __key = this.visit_id;
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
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

    @Generated(hash = 1863407850)
    public void setVisit(Visit visit) {
        synchronized (this) {
            this.visit = visit;
            visit_id = visit == null ? null : visit.getId();
            visit__resolvedKey = visit_id;
        }
    }

    @Override
    public String getTableName() {
        return "INVENTORY";
    }

    @Override
    public JSONObject getJSON(Context c) throws JSONException {
        JSONObject result =new JSONObject();

        result.put(InventoryDao.Properties.Account_id.name,this.getAccount() == null ?  null:this.getAccount().getSID());
        result.put(InventoryDao.Properties.Contact_id.name,this.getContact() == null ?  null:this.getContact().getSID());
        result.put(InventoryDao.Properties.Customer_id.name,this.getCustomer() == null ?  null:this.getCustomer().getSID());
        result.put(InventoryDao.Properties.Visit_id.name,this.getVisit() == null ?  null:this.getVisit().getSID());
        result.put(InventoryDao.Properties.SID.name,this.getSID());
        result.put(InventoryDao.Properties.CreatedAt.name,this.getCreatedAt().getTime());
        result.put(InventoryDao.Properties.UpdatedAt.name,this.getUpdatedAt().getTime());
        List<GarmetixEntity> list = DataBaseManager.instance(c).loadInventoryLineByInventoryId(this.getId());
        result.put("INVENTORY_LINE", new JSONObject(SyncManager.getJSON(list,c)).getJSONArray("data"));
        result.put("AID",this.getId());
        return result;
    }

    @Override
    public void setJSON(JSONObject pJsonObject,Context c) throws JSONException, GarmetixException {
        DataBaseManager dataBaseManager=DataBaseManager.instance(c);
        if(!pJsonObject.isNull(InventoryDao.Properties.Account_id.name)) {
            long account_id = pJsonObject.getLong(InventoryDao.Properties.Account_id.name);
            Account account = dataBaseManager.loadAccountBySID(account_id);
            if(account!=null){
                this.setAccount_id(account.getId());
            }
        }

        if(!pJsonObject.isNull(InventoryDao.Properties.Contact_id.name)) {
            long contact_id = pJsonObject.getLong(InventoryDao.Properties.Contact_id.name);
            Contact contact = dataBaseManager.loadContactBySID(contact_id);
            if(contact!=null){
                this.setContact_id(contact.getId());
            }
        }

        if(!pJsonObject.isNull(InventoryDao.Properties.Customer_id.name)) {
            long customer_id = pJsonObject.getLong(InventoryDao.Properties.Customer_id.name);
            Customer customer = dataBaseManager.loadCustomerBySID(customer_id);
            if(customer!=null){
                this.setCustomer_id(customer.getId());
            }
        }

        if(!pJsonObject.isNull(InventoryDao.Properties.Id.name))
            this.setSID(pJsonObject.getLong(InventoryDao.Properties.Id.name));

        if(!pJsonObject.isNull(InventoryDao.Properties.Visit_id.name)) {
            long Visit_id = pJsonObject.getLong(InventoryDao.Properties.Visit_id.name);
            Visit visit = dataBaseManager.loadVisitBySID(Visit_id);
            if(visit!=null){
                this.setVisit_id(visit.getId());
            }
        }

        this.setValid(true);

        Date newDate = new Date();
        newDate.setTime(pJsonObject.getLong(InventoryDao.Properties.CreatedAt.name));
        this.setCreatedAt(newDate);

        newDate = new Date();
        newDate.setTime(pJsonObject.getLong(InventoryDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(newDate);
    }

    @Override
    public void save(Context context, boolean addSyncSubscribers) throws GarmetixException{
        InventoryDao inventoryDao;
        inventoryDao=Garmetix.getDaoSession().getInventoryDao();
        _save(context,inventoryDao,addSyncSubscribers);
    }

    @Override
    public void remove(Context context) throws GarmetixException{
        _isValid(context);
        QueryBuilder<InventoryLine> qb = Garmetix.getDaoSession().getInventoryLineDao().queryBuilder();
        List<InventoryLine> InventoryLineList= qb.where(InventoryLineDao.Properties.InventoryID.eq(this.getId())).list();
        if(InventoryLineList.size()>0){
            for(int i=0;i<InventoryLineList.size();++i){
                DataBaseManager.instance(context).removeFromOutBox("INVENTORY_LINE",InventoryLineList.get(i).getId());
                InventoryLineList.get(i).remove(context);
            }

        }
        this._remove(context,Garmetix.getDaoSession().getInventoryDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isValid(Context context) {
        if(this.getValid()==null) this._isValid(context);
        return this.getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return this.isValid(context);
    }

    public boolean _isValid(Context context) {
        long l;
        l = Garmetix.getDaoSession().getInventoryLineDao().queryBuilder()
                    .where(InventoryLineDao.Properties.InventoryID.eq(this.getId())).count();
        Long countCheck = l;
        boolean countRes = countCheck > 0;
        this.setValid(countRes);
        return countRes;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        String INSERT_SQL = "INSERT INTO " +this.getTableName()+
                " (" +
                InventoryDao.Properties.Account_id.columnName +", "+
                InventoryDao.Properties.Contact_id.columnName +", "+
                InventoryDao.Properties.Customer_id.columnName +", "+
                InventoryDao.Properties.Visit_id.columnName +", "+

                InventoryDao.Properties.SID.columnName+", "+
                InventoryDao.Properties.CreatedAt.columnName+", "+
                InventoryDao.Properties.UpdatedAt.columnName+","+
                InventoryDao.Properties.Valid.columnName+
                ") VALUES (?,?,?,?,?,?,?,?);";

        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase()
                .compileStatement(INSERT_SQL);

        bindLong(statement,1,this.getAccount_id());
        bindLong(statement,2,this.getContact_id());
        bindLong(statement,3,this.getCustomer_id());
        bindLong(statement,4,this.getVisit_id());

        bindLong(statement,5,this.getSID());
        bindDate(statement,6,this.getCreatedAt());
        bindDate(statement,7,this.getUpdatedAt());
        bindBoolean(statement,8,true);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context){
        String UPDATE_SQL = "UPDATE " +this.getTableName()+
                " SET " +
                InventoryDao.Properties.Account_id.columnName +" = ? , "+
                InventoryDao.Properties.Contact_id.columnName +" = ? , "+
                InventoryDao.Properties.Customer_id.columnName +" = ? , "+
                InventoryDao.Properties.Visit_id.columnName +" = ? , "+

                InventoryDao.Properties.CreatedAt.columnName+" = ? , "+
                InventoryDao.Properties.UpdatedAt.columnName+" = ? ,"+
                InventoryDao.Properties.Valid.columnName+" = ?"+
                " WHERE "+
                InventoryDao.Properties.SID.columnName +" = ? ;";

        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase()
                .compileStatement(UPDATE_SQL);

        bindLong(statement,1,this.getAccount_id());
        bindLong(statement,2,this.getContact_id());
        bindLong(statement,3,this.getCustomer_id());
        bindLong(statement,4,this.getVisit_id());

        bindLong(statement,8,this.getSID());
        bindDate(statement,5,this.getCreatedAt());
        bindDate(statement,6,this.getUpdatedAt());
        bindBoolean(statement,7,true);

        return statement;
    }

    @Override
    public List<Outbox> getChildrenOutBox(Context c) {
        List<InventoryLine> inventoryLines = Garmetix.getDaoSession().getInventoryLineDao().queryBuilder().where(InventoryLineDao.Properties.InventoryID.eq(this.getId())).list();
        List<Long> ids = new ArrayList<>();
        for(InventoryLine inventoryLine:inventoryLines)  ids.add(inventoryLine.getId());
        QueryBuilder<Outbox> builder = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
        return builder.where(builder.and(OutboxDao.Properties.Entity.eq("INVENTORY_LINE"),OutboxDao.Properties.Record_id.in(ids))).list();
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 403126027)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInventoryDao() : null;
    }
}
