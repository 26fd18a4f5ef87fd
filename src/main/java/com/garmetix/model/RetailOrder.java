package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.OrderBy;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Unique;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(active = true)
public class RetailOrder extends GarmetixEntity {

    private Long retial_customer_id;
    private Long related_contact_id;
    private String job_license;
    private Long related_customer_id;
    private Long visit_id;
    private Long Attachment_file_id;
    private String related_contact_str;
    @Id
    @Unique
    private Long id;
    private Boolean valid;
    private Long SID;
    @Convert(converter = DateTimeConverter.class, columnType = Long.class)
    private Date createdAt;
    @Convert(converter = DateTimeConverter.class, columnType = Long.class)
    private Date updatedAt;

    @ToOne(joinProperty = "related_contact_id")
    private Contact contact;
    @ToOne(joinProperty = "retial_customer_id")
    private RetailCustomer customer;
    @ToOne(joinProperty = "visit_id")
    private Visit Visit;
    @ToMany(referencedJoinProperty = "retail_order_id")
    @OrderBy("id ASC")
    private List<Product> RetailOrder;

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 1703852208)
    private transient RetailOrderDao myDao;

    @Generated(hash = 1063807178)
    private transient Long customer__resolvedKey;

    @Generated(hash = 273641233)
    private transient Long contact__resolvedKey;

    @Generated(hash = 840176798)
    private transient Long Visit__resolvedKey;


    public RetailOrder() {
    }

    public RetailOrder(Long id) {
        this.id = id;
    }

    @Generated(hash = 1624988894)
    public RetailOrder(Long retial_customer_id, Long related_contact_id, String job_license, Long related_customer_id, Long visit_id, Long Attachment_file_id,
            String related_contact_str, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.retial_customer_id = retial_customer_id;
        this.related_contact_id = related_contact_id;
        this.job_license = job_license;
        this.related_customer_id = related_customer_id;
        this.visit_id = visit_id;
        this.Attachment_file_id = Attachment_file_id;
        this.related_contact_str = related_contact_str;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getRetial_customer_id() {
        return retial_customer_id;
    }

    public void setRetial_customer_id(Long retial_customer_id) {
        this.retial_customer_id = retial_customer_id;
    }

    public Long getRelated_contact_id() {
        return related_contact_id;
    }

    public void setRelated_contact_id(Long related_contact_id) {
        this.related_contact_id = related_contact_id;
    }

    public String getJob_license() {
        return job_license;
    }

    public void setJob_license(String job_license) {
        this.job_license = job_license;
    }

    public Long getRelated_customer_id() {
        return related_customer_id;
    }

    public void setRelated_customer_id(Long related_customer_id) {
        this.related_customer_id = related_customer_id;
    }

    public Long getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    public Long getAttachment_file_id() {
        return Attachment_file_id;
    }

    public void setAttachment_file_id(Long Attachment_file_id) {
        this.Attachment_file_id = Attachment_file_id;
    }

    public String getRelated_contact_str() {
        return related_contact_str;
    }

    public void setRelated_contact_str(String related_contact_str) {
        this.related_contact_str = related_contact_str;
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

    public void setRetailCustomers(RetailCustomer retailCustomer) {
        synchronized (this) {
            retial_customer_id = (retailCustomer == null) ? null : retailCustomer.getId();
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1611127474)
    public Contact getContact() {
        Long __key = this.related_contact_id;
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
    @Generated(hash = 2085708179)
    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            related_contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = related_contact_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 163358763)
    public RetailCustomer getCustomer() {
        Long __key = this.retial_customer_id;
        if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RetailCustomerDao targetDao = daoSession.getRetailCustomerDao();
            RetailCustomer customerNew = targetDao.load(__key);
            synchronized (this) {
                customer = customerNew;
                customer__resolvedKey = __key;
            }
        }
        return customer;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1348460300)
    public void setCustomer(RetailCustomer customer) {
        synchronized (this) {
            this.customer = customer;
            retial_customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = retial_customer_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 107607011)
    public Visit getVisit() {
        Long __key = this.visit_id;
        if (Visit__resolvedKey == null || !Visit__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitDao targetDao = daoSession.getVisitDao();
            Visit VisitNew = targetDao.load(__key);
            synchronized (this) {
                Visit = VisitNew;
                Visit__resolvedKey = __key;
            }
        }
        return Visit;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1231501796)
    public void setVisit(Visit Visit) {
        synchronized (this) {
            this.Visit = Visit;
            visit_id = Visit == null ? null : Visit.getId();
            Visit__resolvedKey = visit_id;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1150890917)
    public List<Product> getRetailOrder() {
        if (RetailOrder == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            List<Product> RetailOrderNew = targetDao._queryRetailOrder_RetailOrder(id);
            synchronized (this) {
                if (RetailOrder == null) {
                    RetailOrder = RetailOrderNew;
                }
            }
        }
        return RetailOrder;
    }

    @Override
    public String getTableName() {
        return "RETAIL_ORDER";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject root = new JSONObject();

        if (null != this.getRetial_customer_id()) {
            RetailCustomer retailCustomer = Garmetix.getDaoSession().getRetailCustomerDao().load(this.getRetial_customer_id());
            if (null != retailCustomer)
                root.put(RetailOrderDao.Properties.Retial_customer_id.name, retailCustomer.getSID());
        }

        if (null != this.getAttachment_file_id() && this.getAttachment_file_id() > 0) {
            AttachmentFile af = Garmetix.getDaoSession().getAttachmentFileDao().load(this.getAttachment_file_id());
            root.put(RetailOrderDao.Properties.Attachment_file_id.name, af == null ? "" : af.getSID());
        }else {
            root.put(RetailOrderDao.Properties.Attachment_file_id.name, "");
        }

        Contact relatedContact = this.getContact();
        if (null != relatedContact)
            root.put(RetailOrderDao.Properties.Related_contact_id.name, relatedContact.getSID());

        Customer customer = Garmetix.getDaoSession().getCustomerDao().load(this.getRelated_customer_id());
        if (null != customer)
            root.put(RetailOrderDao.Properties.Related_customer_id.name, customer.getSID());
        root.put(RetailOrderDao.Properties.Related_contact_str.name, this.getRelated_contact_str());
        root.put(RetailOrderDao.Properties.Job_license.name, this.getJob_license());
        root.put(RetailOrderDao.Properties.Id.name, this.getSID());
        root.put(RetailOrderDao.Properties.Visit_id.name, this.getVisit() == null ? null : this.getVisit().getSID());

        root.put(RetailOrderDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        root.put(RetailOrderDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());


        if (DataBaseManager.instance(context).getProductItemsByRetailOrderId(this.getId()) > 0) {
            try {
                List<GarmetixEntity> productItems = DataBaseManager.instance(context).loadProductItemsByRetailOrderId(this.getId());
                JSONArray arrayItem = new JSONArray();
                for (int i = 0; i < productItems.size(); i++) {
                    arrayItem.put((productItems.get(i)).getSID());
                }
                root.put("product_ids", arrayItem);

            }catch (Exception e){
            }
        }

        root.put("AID", this.getId());
        return root;
    }

    @Override
    public void setJSON(JSONObject data, Context context) throws JSONException, GarmetixException {
        DataBaseManager dbManager = DataBaseManager.instance(context);

        if (!data.isNull(RetailOrderDao.Properties.Retial_customer_id.name)) {
            RetailCustomer retailCustomer = dbManager.loadRetail_CustomerBySID(data.getLong(RetailOrderDao.Properties.Retial_customer_id.name));
            if (null != retailCustomer)
                this.setRetial_customer_id(retailCustomer.getId());
        }

        if (!data.isNull(RetailOrderDao.Properties.Related_contact_id.name)) {
            Contact relatedContact = dbManager.loadContactBySID(data.getLong(RetailOrderDao.Properties.Related_contact_id.name));
            if (null != relatedContact) {
                this.setRelated_contact_id(relatedContact.getId());
            }
        }

        if (!data.isNull(RetailOrderDao.Properties.Related_customer_id.name)) {
            Customer customer = dbManager.loadCustomerBySID(data.getLong(RetailOrderDao.Properties.Related_customer_id.name));
            if (null != customer)
                this.setRelated_customer_id(customer.getId());
        }

        if (!data.isNull(RetailOrderDao.Properties.Id.name))
            this.setSID(data.getLong(RetailOrderDao.Properties.Id.name));

        if (!data.isNull(RetailOrderDao.Properties.Related_contact_str.name)) {
            String relatedContactStr = data.getString(RetailOrderDao.Properties.Related_contact_str.name);
            this.setRelated_contact_str(relatedContactStr);
        }

        if (!data.isNull(RetailOrderDao.Properties.Visit_id.name)) {
            Visit visit = dbManager.loadVisitBySID(data.getLong(RetailOrderDao.Properties.Visit_id.name));
            if (null != visit) {
                this.setVisit_id(visit.getId());
            }
        }

        Date createAtDate = new Date();
        createAtDate.setTime(data.getLong(RetailOrderDao.Properties.CreatedAt.name));
        this.setCreatedAt(createAtDate);

        Date updatedAtDate = new Date();
        updatedAtDate.setTime(data.getLong(RetailOrderDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAtDate);
    }

    @Override
    public void save(Context context, boolean insertNow) throws GarmetixException {
        this.setValid(_isValid(context));
        _save(context, Garmetix.getDaoSession().getRetailOrderDao(), insertNow);

        // save Products
        QueryBuilder<Product> productQueryBuilder = Garmetix.getDaoSession().getProductDao().queryBuilder();
        List<Product> Products = productQueryBuilder.where(ProductDao.Properties.Retail_order_id.eq(this.getId())).list();

        if (Products.size() > 0)
            for (int i = 0; i < Products.size(); i++) {
                Products.get(i).save(context, insertNow);
            }
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        QueryBuilder<Product> productQueryBuilder = Garmetix.getDaoSession().getProductDao().queryBuilder();
        List<Product> Products = productQueryBuilder.where(ProductDao.Properties.Retail_order_id.eq(this.getId())).list();

        if (Products.size() > 0)
            for (int i = 0; i < Products.size(); i++) {
                Products.get(i).remove(context);
            }
        _remove(context, Garmetix.getDaoSession().getRetailOrderDao());
    }

    @Override
    public boolean isValid(Context context) {
        return this.getValid();
    }

    public boolean _isValid(Context context) {
        if (this.getId() == null) {
            return false;
        } else {
            List<GarmetixEntity> productItems = DataBaseManager.instance(context).loadProductItemsByRetailOrderId(this.getId());
            if (productItems.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        this.remove(context);

    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        String sql = "INSERT INTO " + getTableName() + " (" + RetailOrderDao.Properties.Related_customer_id.columnName + ", "
                + RetailOrderDao.Properties.Related_contact_id.columnName + ", " + RetailOrderDao.Properties.Related_contact_str.columnName + ", "
                + RetailOrderDao.Properties.Visit_id.columnName + ", " + RetailOrderDao.Properties.SID.columnName + ", "
                + RetailOrderDao.Properties.Retial_customer_id.columnName + ", " + RetailOrderDao.Properties.CreatedAt.columnName + ", "
                + RetailOrderDao.Properties.UpdatedAt.columnName + ","
                + RetailOrderDao.Properties.Valid.columnName + ") VALUES (?,?,?,?,?,?,?,?,?);";
        DataBaseManager dbManager = DataBaseManager.instance(context);
        SQLiteDatabase db = dbManager.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(sql);
        bindLong(statement, 1, getRelated_customer_id());
        bindLong(statement, 2, this.getRelated_contact_id());
        bindString(statement, 3, this.getRelated_contact_str());
        bindLong(statement, 4, this.getVisit_id());
        bindLong(statement, 5, getSID());
        bindLong(statement, 6, this.getRetial_customer_id());
        bindDate(statement, 7, this.getCreatedAt());
        bindDate(statement, 8, this.getUpdatedAt());
        bindBoolean(statement, 9, true);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        String sql = "UPDATE " + getTableName() + " SET " + RetailOrderDao.Properties.Related_customer_id.columnName + " = ?, "
                + RetailOrderDao.Properties.Related_contact_id.columnName + " = ?, "
                + RetailOrderDao.Properties.Related_contact_str.columnName + " = ?, "
                + RetailOrderDao.Properties.Visit_id.columnName + " = ?, "
                + RetailOrderDao.Properties.SID.columnName + " = ?, "
                + RetailOrderDao.Properties.Retial_customer_id.columnName + " = ?, "
                + RetailOrderDao.Properties.CreatedAt.columnName + " = ?, "
                + RetailOrderDao.Properties.UpdatedAt.columnName + " = ?,"
                + RetailOrderDao.Properties.Valid.columnName + " = ? WHERE " + RetailOrderDao.Properties.SID.columnName + " = ? ;";
        DataBaseManager dbManager = DataBaseManager.instance(context);
        SQLiteDatabase db = dbManager.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(sql);
        bindLong(statement, 1, getRelated_customer_id());
        bindLong(statement, 2, this.getRelated_contact_id());
        bindString(statement, 3, this.getRelated_contact_str());
        bindLong(statement, 4, this.getVisit_id());
        bindLong(statement, 5, getSID());
        bindLong(statement, 6, this.getRetial_customer_id());
        bindDate(statement, 7, this.getCreatedAt());
        bindDate(statement, 8, this.getUpdatedAt());
        bindBoolean(statement, 9, true);
        bindLong(statement, 10, getSID());
        return statement;
    }

    @Override
    public List<Outbox> getChildrenOutBox(Context context) {
        List<Product> lisOProduct = Garmetix.getDaoSession().getProductDao().queryBuilder().where(ProductDao.Properties.Retail_order_id.eq(this.getId())).list();
        List<Long> idProducts = new ArrayList<>();
        for (Product op : lisOProduct) {
            idProducts.add(op.getId());
        }

        QueryBuilder<Outbox> outboxQueryBuilder = Garmetix.getDaoSession().getOutboxDao().queryBuilder();


        QueryBuilder<Outbox> outbox_queryBuilder = outboxQueryBuilder.where(outboxQueryBuilder.and(
                OutboxDao.Properties.Entity.eq("PRODUCT"),
                OutboxDao.Properties.Record_id.in(idProducts)));
        return outbox_queryBuilder.list();
    }

    public List<Product> getProducts(Context context){
        return Garmetix.getDaoSession().getProductDao().queryBuilder().where(ProductDao.Properties.Retail_order_id.eq(this.getId())).list();
    }


    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1585983440)
    public synchronized void resetRetailOrder() {
        RetailOrder = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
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
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 124016689)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRetailOrderDao() : null;
    }
}
