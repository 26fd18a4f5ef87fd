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
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MInOut extends GarmetixEntity {

    private Long account_id;

    private Long contact_id;

    private Long customer_id;

    private Long visit_id;

    private String type;

    private String sub_type;

    private Long id;

    private Boolean valid;

    private Long SID;

    private Date createdAt;

    private Date updatedAt;

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 292320370)
    private transient MInOutDao myDao;

    @Generated(hash = 415682975)
    private transient Long Account__resolvedKey;

    @Generated(hash = 1348775367)
    private transient Long contact__resolvedKey;

    @Generated(hash = 717513673)
    private transient Long customer__resolvedKey;

    @Generated(hash = 136336467)
    private transient Long visit__resolvedKey;

    @Generated(hash = 2113161148)
    private Account Account;

    @Generated(hash = 1915517271)
    private Contact contact;

    @Generated(hash = 174510721)
    private Customer customer;

    @Generated(hash = 640390227)
    private Visit visit;

    @Generated(hash = 1470805098)
    public MInOut(Long account_id, Long contact_id, Long customer_id, Long visit_id, String type, String sub_type,
                  Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.account_id = account_id;
        this.contact_id = contact_id;
        this.customer_id = customer_id;
        this.visit_id = visit_id;
        this.type = type;
        this.sub_type = sub_type;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Generated(hash = 194640647)
    public MInOut() {
    }

    public MInOut(Long id) {
        this.id = id;
    }

    @Override
    public Long getAccount_id() {
        return this.account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    @Override
    public Long getContact_id() {
        return this.contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    @Override
    public Long getCustomer_id() {
        return this.customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }

    public Long getVisit_id() {
        return this.visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSub_type() {
        return this.sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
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

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 26052288)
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

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 432747096)
    public void setAccount(Account Account) {
        synchronized (this) {
            this.Account = Account;
            account_id = Account == null ? null : Account.getId();
            Account__resolvedKey = account_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1761050815)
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

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 2069974873)
    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1164335694)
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

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1552877783)
    public void setCustomer(Customer customer) {
        synchronized (this) {
            this.customer = customer;
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 826523719)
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

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1685229169)
    public void setVisit(Visit visit) {
        synchronized (this) {
            this.visit = visit;
            visit_id = visit == null ? null : visit.getId();
            visit__resolvedKey = visit_id;
        }
    }

    @Override
    public String getTableName() {
        return "MIN_OUT";
    }

    @Override
    public JSONObject getJSON(Context ctx) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(MInOutDao.Properties.Account_id.name, this.getAccount() == null ? null : this.getAccount().getSID());
        object.put(MInOutDao.Properties.Contact_id.name, this.getContact() == null ? null : this.getContact().getSID());
        object.put(MInOutDao.Properties.Customer_id.name, this.getCustomer() == null ? null : this.getCustomer().getSID());
        object.put(MInOutDao.Properties.Visit_id.name, this.getVisit() == null ? null : this.getVisit().getSID());
        object.put(MInOutDao.Properties.SID.name, this.getSID());
        object.put(MInOutDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        object.put(MInOutDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());
        object.put(MInOutDao.Properties.Type.name, this.getType());
        object.put(MInOutDao.Properties.Sub_type.name, this.getSub_type());
        JSONArray MINOutLineArray = new JSONObject(SyncManager.getJSON(DataBaseManager.instance(ctx).loadMInOutLinesByMInOutId(this.getId()), ctx.getApplicationContext())).getJSONArray("data");
        object.put("MIN_OUT_LINE", MINOutLineArray);
        // add AID
        object.put("AID", this.getId());
        return object;
    }

    @Override
    public void setJSON(JSONObject object, Context ctx) throws JSONException, GarmetixException {
        DataBaseManager databaseManager = DataBaseManager.instance(ctx);
        // 1. set related Entities first
        if (!object.isNull(MInOutDao.Properties.Account_id.name)) {
            Account entity = databaseManager.loadAccountBySID(object.getLong(MInOutDao.Properties.Account_id.name));
            if (entity != null)
                this.setAccount_id(entity.getId());
        }
        if (!object.isNull(MInOutDao.Properties.Contact_id.name)) {
            Contact entity = databaseManager.loadContactBySID(object.getLong(MInOutDao.Properties.Contact_id.name));
            if (entity != null)
                this.setContact_id(entity.getId());
        }
        if (!object.isNull(MInOutDao.Properties.Customer_id.name)) {
            Customer entity = databaseManager.loadCustomerBySID(object.getLong(MInOutDao.Properties.Customer_id.name));
            if (entity != null)
                this.setCustomer_id(entity.getId());
        }
        if (!object.isNull(MInOutDao.Properties.Id.name)) {
            this.setSID(object.getLong(MInOutDao.Properties.Id.name));
        }
        if (!object.isNull(MInOutDao.Properties.Visit_id.name)) {
            Visit entity = databaseManager.loadVisitBySID(object.getLong(MInOutDao.Properties.Visit_id.name));
            if (entity != null)
                this.setVisit_id(entity.getId());
        }
        if (!object.isNull(MInOutDao.Properties.Type.name)) {
            this.setType(object.getString(MInOutDao.Properties.Type.name));
        }

        if (!object.isNull(MInOutDao.Properties.Sub_type.name)) {
            this.setSub_type(object.getString(MInOutDao.Properties.Sub_type.name));
        }
        this.setValid(true);
        // 2. set Garmetix Entity Properties
        Date createdAt = new Date();
        createdAt.setTime(object.getLong(MInOutDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);
        Date updatedAt = new Date();
        updatedAt.setTime(object.getLong(MInOutDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);
    }

    @Override
    public void save(Context ctx, boolean isCreated) throws GarmetixException {
        _save(ctx, Garmetix.getDaoSession().getMInOutDao(), isCreated);
    }

    @Override
    public void remove(Context ctx) throws GarmetixException {
        _isValid(ctx);
        List<MInOutLine> lines = Garmetix.getDaoSession().getMInOutLineDao().queryBuilder().where(MInOutLineDao.Properties.MInOutID.
                eq(getId())).list();
        if (lines.size() > 0) {
            for (int i = 0; i < lines.size(); i++) {
                DataBaseManager.instance(ctx).removeFromOutBox("MIN_OUT_LINE", lines.get(i).getId());
                lines.get(i).remove(ctx);
            }
        }
        _remove(ctx, Garmetix.getDaoSession().getMInOutDao());
    }

    @Override
    public boolean isValid(Context ctx) {
        if (getValid() == null)
            _isValid(ctx);
        return getValid();
    }

    @Override
    public boolean isSendable(Context ctx) {
        return isValid(ctx);
    }

    public boolean _isValid(Context ctx) {
        boolean isValid = false;
        Long count = Garmetix.getDaoSession().getMInOutLineDao().queryBuilder().where(MInOutLineDao.Properties.MInOutID.eq(this.getId())).count();
        if (count > 0)
            isValid = true;
        this.setValid(isValid);
        return isValid;
    }

    @Override
    public void removeCompletely(Context ctx) throws GarmetixException {
        remove(ctx);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context ctx) throws Exception {
        String INSERT_SQL = "INSERT INTO " + this.getTableName() + " (" +
                // MINOut
                MInOutDao.Properties.Account_id.columnName + ", " +
                MInOutDao.Properties.Contact_id.columnName + ", " +
                MInOutDao.Properties.Customer_id.columnName + ", " +
                MInOutDao.Properties.Visit_id.columnName + ", " +
                MInOutDao.Properties.SID.columnName + ", " +
                MInOutDao.Properties.CreatedAt.columnName + ", " +
                MInOutDao.Properties.UpdatedAt.columnName + "," +
                MInOutDao.Properties.Type.columnName + "," +
                MInOutDao.Properties.Sub_type.columnName + "," +
                MInOutDao.Properties.Valid.columnName +
                ") VALUES (?,?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase db = DataBaseManager.instance(ctx).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(INSERT_SQL);
        // Bind Statement

        bindLong(stmt, 1, this.getAccount_id());
        bindLong(stmt, 2, this.getContact_id());
        bindLong(stmt, 3, this.getCustomer_id());
        bindLong(stmt, 4, this.getVisit_id());
        bindLong(stmt, 5, this.getSID());
        bindDate(stmt, 6, this.getCreatedAt());
        bindDate(stmt, 7, this.getUpdatedAt());
        if(getType() != null)
            bindString(stmt, 8, this.getType());
        else
            stmt.bindNull(8);
        if(getSub_type() != null)
            bindString(stmt, 9, this.getSub_type());
        else
            stmt.bindNull(9);
        bindBoolean(stmt, 10, true);
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context ctx) {
        String UPDATE_SQL = "UPDATE " + this.getTableName() + " SET " +
                MInOutDao.Properties.Account_id.columnName + " = ? , " +
                MInOutDao.Properties.Contact_id.columnName + " = ? , " +
                MInOutDao.Properties.Customer_id.columnName + " = ? , " +
                MInOutDao.Properties.Visit_id.columnName + " = ? , " +
                MInOutDao.Properties.CreatedAt.columnName + " = ? , " +
                MInOutDao.Properties.UpdatedAt.columnName + " = ? ," +
                MInOutDao.Properties.Type.columnName + " = ? ," +
                MInOutDao.Properties.Sub_type.columnName + " = ? ," +
                MInOutDao.Properties.Valid.columnName + " = ? " +
                "WHERE " + MInOutDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase db = DataBaseManager.instance(ctx).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(UPDATE_SQL);
        // Bind Statement
        bindLong(stmt, 1, this.getAccount_id());
        bindLong(stmt, 2, this.getContact_id());
        bindLong(stmt, 3, this.getCustomer_id());
        bindLong(stmt, 4, this.getVisit_id());
        bindLong(stmt, 10, this.getSID());
        bindDate(stmt, 5, this.getCreatedAt());
        bindDate(stmt, 6, this.getUpdatedAt());
        bindString(stmt, 7, this.getType());
        bindString(stmt, 8, this.getSub_type());
        bindBoolean(stmt, 9, true);
        return stmt;
    }

    @Override
    public List<Outbox> getChildrenOutBox(Context ctx) {
        List<MInOutLine> lines = Garmetix.getDaoSession().getMInOutLineDao().queryBuilder().where(MInOutLineDao.Properties.MInOutID.eq(getId())).list();
        ArrayList<Long> ids = new ArrayList<>();
        for (MInOutLine line :
                lines) {
            ids.add(line.getId());
        }
        QueryBuilder<Outbox> builder = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
        WhereCondition condition = builder.and(OutboxDao.Properties.Entity.eq("MIN_OUT_LINE"),
                OutboxDao.Properties.Record_id.in(ids));
        return builder.where(condition).list();
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * convenient to call internal generated methods.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * convenient to call internal generated methods.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * convenient to call internal generated methods.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1229688203)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMInOutDao() : null;
    }



}
