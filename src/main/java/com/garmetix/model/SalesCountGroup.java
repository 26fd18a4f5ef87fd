/*
 * Holds one sales count value for a customer, product group and campaign, and converts it between
 * local database rows and JSON. Incoming JSON carries server ids (SIDs) for the related customer,
 * group and campaign. setJSON resolves these to local row ids through DataBaseManager before
 * storing them. getInsertStatement and getUpdateStatement compile hand-built SQL whose column
 * names come from SalesCountGroupDao.Properties. The greenDAO members at the end need
 * __setDaoSession, which the DAO calls when it attaches an entity; until then delete, refresh and
 * update throw DaoException, and so does any relation getter that must load.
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

public class SalesCountGroup extends GarmetixEntity{

    private Long customer_id;
    private Long group_id;
    private String count_value;
    private Long campaign_id;
    /**
     * Local primary key, stored in the _id column and filled in by the DAO's updateKeyAfterInsert
     * after an insert.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server-side id, kept apart from the local id; getUpdateStatement uses it as its WHERE key,
     * and getJSON writes it under the "id" key.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;


    /** To-one relationship, resolved on first access. */
    private Customer customer;
    /**
     * The customer_id value for which customer was last loaded or set; getCustomer queries again
     * whenever this differs from the current customer_id.
     */
    private transient Long customer__resolvedKey;

    /** To-one relationship, resolved on first access. */
    private ProductGroup productGroup;
    private transient Long productGroup__resolvedKey;

    /** To-one relationship, resolved on first access. */
    private Campaign campaign;
    private transient Long campaign__resolvedKey;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;
    /**
     * This entity's DAO, set together with daoSession by __setDaoSession; null means the entity is
     * detached.
     */
    private transient SalesCountGroupDao myDao;


    public SalesCountGroup() {
    }

    /**
     * Argument order matches the DAO column indexes 0 to 8, and SalesCountGroupDao.readEntity
     * depends on that order.
     */
    public SalesCountGroup(Long customer_id, Long group_id, String count_value, Long campaign_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.customer_id = customer_id;
        this.group_id = group_id;
        this.count_value = count_value;
        this.campaign_id = campaign_id;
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

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public String getCount_value() {
        return count_value;
    }

    public void setCount_value(String count_value) {
        this.count_value = count_value;
    }

    public Long getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(Long campaign_id) {
        this.campaign_id = campaign_id;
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
    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public String getTableName() {
        return "SALES_COUNT_GROUP";
    }

    @Override
    public void save(Context context, boolean resetSID) throws GarmetixException {
        // Takes the DAO from the global Garmetix session rather than the daoSession field, which
        // stays null until the DAO attaches the entity.
        _save(context, Garmetix.getDaoSession().getSalesCountGroupDao(), resetSID);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getSalesCountGroupDao());

    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The _id and VALID columns are left out, so SQLite assigns _id and VALID stays NULL. The
        // seven placeholders follow the order written here, not the Properties ordinals:
        // Count_value is fourth here but ordinal 2 in Properties.
        String sql = "INSERT INTO " + getTableName() + " (" + SalesCountGroupDao.Properties.Customer_id.columnName + ", " +
                        SalesCountGroupDao.Properties.Group_id.columnName + ", " +
                        SalesCountGroupDao.Properties.Campaign_id.columnName + ", " +
                        SalesCountGroupDao.Properties.Count_value.columnName + ", " +
                        SalesCountGroupDao.Properties.SID.columnName + ", " +
                        SalesCountGroupDao.Properties.CreatedAt.columnName + ", " +
                        SalesCountGroupDao.Properties.UpdatedAt.columnName + ") " +
                        "VALUES (?,?,?,?,?,?,?);";
        // A new statement is compiled on every call and returned bound but not executed.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);


        if (getCustomer_id() !=null)
            bindLong(stmt, 1, getCustomer_id());
        else
            stmt.bindNull(1);

        if (getGroup_id()!=null)
            bindLong(stmt, 2, getGroup_id());
        else
            stmt.bindNull(2);

        if (getCampaign_id()!=null)
            bindLong(stmt, 3, getCampaign_id());
        else
            stmt.bindNull(3);

        // A count_value of zero length is bound as NULL, the same as a null one.
        if (getCount_value()!= null && !getCount_value().isEmpty())
            bindString(stmt, 4, getCount_value());
        else
            stmt.bindNull(4);

        // SID, createdAt and updatedAt are bound without null checks, so they must be set before
        // this call. getTime() on a null date throws NullPointerException. Dates are stored as
        // epoch milliseconds.
        bindLong(stmt, 5, getSID());
        bindLong(stmt, 6, getCreatedAt().getTime());
        bindLong(stmt, 7, getUpdatedAt().getTime());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rows are matched by SID rather than by local _id. The statement sets four value columns
        // and updatedAt and leaves createdAt untouched. Placeholder 5 is updatedAt and placeholder
        // 6 is the SID in the WHERE clause.
        String sql = "UPDATE " + getTableName() + " SET " + SalesCountGroupDao.Properties.Customer_id.columnName + " = ?, " +
                        SalesCountGroupDao.Properties.Group_id.columnName + " = ?, " +
                        SalesCountGroupDao.Properties.Campaign_id.columnName + " = ?, " +
                        SalesCountGroupDao.Properties.Count_value.columnName + " = ?, " +
                        SalesCountGroupDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                        TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        if (getCustomer_id() != null)
            bindLong(stmt, 1, getCustomer_id());
        else
            stmt.bindNull(1);

        if (getGroup_id()!=null)
            bindLong(stmt, 2, getGroup_id());
        else
            stmt.bindNull(2);

        if (getCampaign_id()!=null)
            bindLong(stmt, 3, getCampaign_id());
        else
            stmt.bindNull(3);

        if (getCount_value()!= null && !getCount_value().isEmpty())
            bindString(stmt, 4, getCount_value());
        else
            stmt.bindNull(4);

        // Binding order must follow the SET list above, with updatedAt fifth and the WHERE-clause
        // SID sixth.
        bindLong(stmt, 5, getUpdatedAt().getTime());
        bindLong(stmt, 6, getSID());

        return stmt;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Only the timestamps and the two ids are written. The server SID goes under the Id
        // property name, "id", and the local row id goes under "AID".
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(SalesCountGroupDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        jsonObject.put(SalesCountGroupDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());

        jsonObject.put(SalesCountGroupDao.Properties.Id.name, getSID());
        jsonObject.put("AID", getId());
        return jsonObject;

    }

    @Override
    public void setJSON(JSONObject object, Context context) throws JSONException, GarmetixException {
        // Relation ids arrive as server SIDs, and a missing, null or zero value is skipped.
        // Otherwise the local row is looked up by SID and its local id is stored. Example: for a
        // customer_id of 42, loadCustomerBySID(42) finds a customer whose local id might be 7, and
        // customer_id becomes 7. If no row matches, the existing customer_id is kept.
        if (!object.isNull(SalesCountGroupDao.Properties.Customer_id.name)&&
                object.getLong(SalesCountGroupDao.Properties.Customer_id.name) != 0) {

            Customer customer = DataBaseManager.instance(context).loadCustomerBySID(object.getLong(SalesCountGroupDao.Properties.Customer_id.name));

            if (customer != null)
                setCustomer_id(customer.getId());
        }
        if (!object.isNull(SalesCountGroupDao.Properties.Group_id.name) &&
                object.getLong(SalesCountGroupDao.Properties.Group_id.name) != 0) {

            //Product Group
            ProductGroup productGroup = DataBaseManager.instance(context).loadProductGroupBySID(object.getLong(SalesCountGroupDao.Properties.Group_id.name));

            if (productGroup != null)
                setGroup_id(productGroup.getId());
        }
        // Uses the same SID-to-local-id resolution as the customer and group blocks above.
        if (!object.isNull(SalesCountGroupDao.Properties.Campaign_id.name) &&
                object.getLong(SalesCountGroupDao.Properties.Campaign_id.name) != 0){

            Campaign campaign = DataBaseManager.instance(context).loadCampignBySID(object.getLong(SalesCountGroupDao.Properties.Campaign_id.name));

            if (campaign != null)
                setCampaign_id(campaign.getId());
        }
        // The value is read as a string; an absent key or a JSON null keeps the previous value.
        if (!object.isNull(SalesCountGroupDao.Properties.Count_value.name))
            setCount_value(object.getString(SalesCountGroupDao.Properties.Count_value.name));

        // Starts from the current time, which is kept when createdAt is absent.
        Date date = new Date();

        if (!object.isNull(SalesCountGroupDao.Properties.CreatedAt.name))
            date.setTime(object.getLong(SalesCountGroupDao.Properties.CreatedAt.name));

        setCreatedAt(date);

        // separate instance so that the creation date is not overwritten
        Date updated = new Date(date.getTime());

        // updatedAt falls back to createdAt. Example: JSON with only createdAt = 1000 gives both
        // dates 1000 ms, and JSON with neither gives both the same current time.
        if (!object.isNull(SalesCountGroupDao.Properties.UpdatedAt.name))
            updated.setTime(object.getLong(SalesCountGroupDao.Properties.UpdatedAt.name));

        setUpdatedAt(updated);

        // The SID is read from the "id" key first, with the "SID" key as a fallback; when both are
        // missing, the current SID is kept.
        if (!object.isNull(SalesCountGroupDao.Properties.Id.name))
            setSID(object.getLong(SalesCountGroupDao.Properties.Id.name));
        else if (!object.isNull(SalesCountGroupDao.Properties.SID.name))
            setSID(object.getLong(SalesCountGroupDao.Properties.SID.name));
    }


    /**
     * delete, refresh and update work only on an entity attached by the DAO through
     * __setDaoSession.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        // Loads the customer lazily. CustomerDao is queried only when the key has changed since
        // the last load or set, and the result and key are then cached together under the lock.
        // While customer_id is null, the resolved key stays null, so every call goes back to the
        // DAO. The lock covers only the two assignments, so concurrent callers may each run the
        // load.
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
     * Keeps the object, the foreign key and the resolved key in step, so a later getCustomer
     * returns this object without a query; passing null clears customer_id.
     */
    public void setCustomer(Customer customer) {
        synchronized (this) {
            this.customer = customer;
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductGroup getProductGroup() {
        // Follows the same lazy-load and cache pattern as getCustomer, keyed on group_id.
        Long __key = this.group_id;
        if (productGroup__resolvedKey == null
                || !productGroup__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductGroupDao targetDao = daoSession.getProductGroupDao();
            ProductGroup productGroupNew = targetDao.load(__key);
            synchronized (this) {
                productGroup = productGroupNew;
                productGroup__resolvedKey = __key;
            }
        }
        return productGroup;
    }

    public void setProductGroup(ProductGroup productGroup) {
        synchronized (this) {
            this.productGroup = productGroup;
            group_id = productGroup == null ? null : productGroup.getId();
            productGroup__resolvedKey = group_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Campaign getCampaign() {
        // Follows the same lazy-load and cache pattern as getCustomer, keyed on campaign_id.
        Long __key = this.campaign_id;
        if (campaign__resolvedKey == null
                || !campaign__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CampaignDao targetDao = daoSession.getCampaignDao();
            Campaign campaignNew = targetDao.load(__key);
            synchronized (this) {
                campaign = campaignNew;
                campaign__resolvedKey = __key;
            }
        }
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        synchronized (this) {
            this.campaign = campaign;
            campaign_id = campaign == null ? null : campaign.getId();
            campaign__resolvedKey = campaign_id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; after that, delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getSalesCountGroupDao() : null;

    }
}
