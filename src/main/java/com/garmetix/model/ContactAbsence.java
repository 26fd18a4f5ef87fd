package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.util.UpdateWorker;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;
import org.json.JSONException;
import org.json.JSONObject;

@Entity
public class ContactAbsence extends GarmetixEntity {

    private Date to_date;
    private Long contact_id;
    private Long customer_id;
    private Long reason_id;
    private String description;
    @Id
    private Long id;

    private Long SID;


    @ToOne(joinProperty = "contact_id")
    private Contact contact;

    @ToOne(joinProperty = "customer_id")
    private Customer customer;

    @ToOne(joinProperty = "reason_id")
    private ContactAbsenceReason contactAbsenceReason;

    /** Not-null value. */
    @NotNull
    private Date createdAt;

    /** Not-null value. */
    @NotNull
    private Date updatedAt;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient ContactAbsenceDao myDao;

    @Generated
    private transient Long contact__resolvedKey;

    @Generated
    private transient Long customer__resolvedKey;

    @Generated
    private transient Long contactAbsenceReason__resolvedKey;

@Generated
    public ContactAbsence() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id){
        this.id = id;
    }

@Generated
    public ContactAbsence(Long id) {
        this.id = id;
    }

@Generated
    public ContactAbsence(Long id, Date to_date, Long contact_id, Long customer_id, Long reason_id, String description, Long SID, Date createdAt, Date updatedAt) {
        this.id = id;
        this.to_date = to_date;
        this.contact_id = contact_id;
        this.customer_id = customer_id;
        this.reason_id = reason_id;
        this.description = description;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

@Generated
    public Date getTo_date() {
        return to_date;
    }

@Generated
    public void setTo_date(Date to_date) {
        this.to_date = to_date;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

@Generated
    public Long getReason_id() {
        return reason_id;
    }

@Generated
    public void setReason_id(Long reason_id) {
        this.reason_id = reason_id;
    }

    /** Not-null value. */
@Generated
    public Date getCreatedAt() {
        return createdAt;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
@Generated
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /** Not-null value. */
@Generated
    public Date getUpdatedAt() {
        return updatedAt;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
@Generated
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** To-one relationship, resolved on first access. */
@Generated
    public ContactAbsenceReason getContactAbsenceReason() {
        Long __key = this.reason_id;
        if (contactAbsenceReason__resolvedKey == null || !contactAbsenceReason__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactAbsenceReasonDao targetDao = daoSession.getContactAbsenceReasonDao();
            ContactAbsenceReason contactAbsenceReasonNew = targetDao.load(__key);
            synchronized (this) {
                contactAbsenceReason = contactAbsenceReasonNew;
            	contactAbsenceReason__resolvedKey = __key;
            }
        }
        return contactAbsenceReason;
    }

    @Generated
    public void setContactAbsenceReason(ContactAbsenceReason contactAbsenceReason) {
        synchronized (this) {
            this.contactAbsenceReason = contactAbsenceReason;
            reason_id = contactAbsenceReason == null ? null : contactAbsenceReason.getId();
            contactAbsenceReason__resolvedKey = reason_id;
        }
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

@Generated
    public String getDescription() {
        return description;
    }

@Generated
    public void setDescription(String description) {
        this.description = description;
    }


    @Override
    public Long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public Customer getCustomer() {
        Long __key = this.customer_id;
        if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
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

    @Generated
    public void setCustomer(Customer customer) {
        synchronized (this) {
            this.customer = customer;
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public Contact getContact() {
        Long __key = this.contact_id;
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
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

    @Generated
    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
@Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContactAbsenceDao() : null;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isDetail(Context context){
        return true;
    }


    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        if(getContactAbsenceReason()!=null)
            json.put(ContactAbsenceDao.Properties.Reason_id.name , getContactAbsenceReason().getSID());

        if(getTo_date()!=null)
           json.put(ContactAbsenceDao.Properties.To_date.name , getTo_date().getTime());

        if(getDescription()!=null)
            json.put(ContactAbsenceDao.Properties.Description.name , getDescription());


        if(getContact_id()!=null)
            json.put(ContactAbsenceDao.Properties.Contact_id.name , getContact().getSID());

        if(getCustomer_id()!=null)
            json.put(ContactAbsenceDao.Properties.Customer_id.name , getCustomer().getSID());

        json.put("AID" , getId());
        if(getSID()!=null && getSID()!=0L)
            json.put("SID" , getSID());

        json.put(LeadDao.Properties.CreatedAt.name , getCreatedAt().getTime());

        if(getUpdatedAt()!=null)
            json.put(LeadDao.Properties.UpdatedAt.name , getUpdatedAt().getTime());

        return json;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public void save(Context context, boolean super_admin) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getContactAbsenceDao(), super_admin);
    }

    @Override
    public String getTableName() {
        return "CONTACT_ABSENCE";
    }


    @Override
    public void remove(Context context) throws GarmetixException {
        Outbox outbox = DataBaseManager.instance(context).getOutboxes(context , id , getTableName());
        if(outbox != null){
            outbox.remove(context);
        }
        _remove(context, Garmetix.getDaoSession().getContactAbsenceDao());
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {

        if(json.has(ContactAbsenceDao.Properties.To_date.name)  && !json.get(ContactAbsenceDao.Properties.To_date.name).equals(null)) {
            Date to_date = new Date();
            to_date.setTime(json.getLong(ContactAbsenceDao.Properties.To_date.name));
            setTo_date(to_date);
        }else {
            // without a to_date the creation time is used
            Date to_date = new Date();
            to_date.setTime(json.getLong(ContactAbsenceDao.Properties.CreatedAt.name));
            setTo_date(to_date);
        }

        if(json.has(ContactAbsenceDao.Properties.Contact_id.name)  && !json.get(ContactAbsenceDao.Properties.Contact_id.name).equals(null)) {
            List<Contact> contact = Garmetix.getDaoSession().getContactDao().queryBuilder().where(
                    ContactDao.Properties.SID.eq(json.getLong(ContactAbsenceDao.Properties.Contact_id.name))
            ).list();
            if(contact != null && !contact.isEmpty())
                setContact_id(contact.get(0).getId());
        }

        if(json.has(ContactAbsenceDao.Properties.Customer_id.name)  && !json.get(ContactAbsenceDao.Properties.Customer_id.name).equals(null)) {
            List<Customer> customers = Garmetix.getDaoSession().getCustomerDao().queryBuilder().where(
                    CustomerDao.Properties.SID.eq(json.getLong(ContactAbsenceDao.Properties.Customer_id.name))
            ).list();
            if(customers != null && !customers.isEmpty())
                setCustomer_id(customers.get(0).getId());
        }

        List<ContactAbsenceReason> reasons = Garmetix.getDaoSession().getContactAbsenceReasonDao().queryBuilder().where(
                ContactAbsenceReasonDao.Properties.SID.eq(json.getLong(ContactAbsenceDao.Properties.Reason_id.name))
        ).list();
        if(reasons != null && !reasons.isEmpty()){
            setReason_id(reasons.get(0).getId());
        }else{
            // unknown reason: queue a refresh of the reason table
            UpdateWorkerNotif notif = new UpdateWorkerNotif();
            notif.setStatus("init");
            notif.setPropertyId(0L);
            notif.setTableName("CONTACT_ABSENCE_REASON");
            notif.setCreatedAt(new Date().getTime());
            Garmetix.getDaoSession().getUpdateWorkerNotifDao().insert(notif);
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(UpdateWorker.class));
        }

        setSID(json.getLong(ContactAbsenceReasonDao.Properties.SID.name));

        Date createdAt = new Date();
        createdAt.setTime(json.getLong(ContactAbsenceDao.Properties.CreatedAt.name) );
        setCreatedAt(createdAt);
        setUpdatedAt(createdAt);
    }

    @Override
    public boolean isSendable(Context context) {
        return this.isValid(context);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getContactAbsenceDao());
    }


    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        String q = "INSERT INTO " + this.getTableName() + " ("
        		+ ContactAbsenceDao.Properties.Contact_id.columnName + ", "
        		+ ContactAbsenceDao.Properties.Customer_id.columnName + ", "
        		+ ContactAbsenceDao.Properties.Reason_id.columnName + ", "
        		+ ContactAbsenceDao.Properties.SID.columnName + ", "
        		+ ContactAbsenceDao.Properties.To_date.columnName + ", "
        		+ ContactAbsenceDao.Properties.CreatedAt.columnName + ", "
        		+ ContactAbsenceDao.Properties.UpdatedAt.columnName + ", "
        		+ ContactAbsenceDao.Properties.Description.columnName + ") VALUES (?,?,?,?,?,?,?,?);";

        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(q);

        if(getContact_id()!=null)
            stmt.bindLong(1, getContact_id());

        if(getCustomer_id()!=null)
            stmt.bindLong(2, getCustomer_id());

        if(getReason_id()!=null)
            stmt.bindLong(3, getReason_id());

        stmt.bindLong(4, getSID());

        if(getTo_date() !=null)
            stmt.bindLong(5, getTo_date().getTime());

        bindLong(stmt, 6, getCreatedAt().getTime());
        bindLong(stmt, 7, getUpdatedAt().getTime());

        if(getDescription() !=null)
            bindString(stmt, 8, getDescription());

        return stmt;

    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        String q = "UPDATE " + this.getTableName() + " SET "
        		+ ContactAbsenceDao.Properties.Contact_id.columnName + " = ? , "
        		+ ContactAbsenceDao.Properties.Customer_id.columnName + " = ? , "
        		+ ContactAbsenceDao.Properties.Reason_id.columnName + " = ?  , "
        		+ ContactAbsenceDao.Properties.Description.columnName + " = ?  , "
        		+ ContactAbsenceDao.Properties.To_date.columnName + " = ? WHERE "
        		+ ContactAbsenceDao.Properties.SID.columnName + " = ? ; ";

        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(q);

        if(getContact_id()!=null)
            stmt.bindLong(1, getContact_id());

        if(getCustomer_id()!=null)
            stmt.bindLong(2, getCustomer_id());

        if(getReason_id()!=null)
            stmt.bindLong(3, getReason_id());

        if(getDescription() !=null)
            stmt.bindString(4, getDescription());

        if(getTo_date() !=null)
            stmt.bindLong(5, getTo_date().getTime());


        stmt.bindLong(6, getSID());

        return stmt;
    }

    @Override
    public void setSID(Long SID){
        this.SID = SID;
    }

    @Override
    public Long getSID(){
        return SID;
    }
}
