/*
 * Links one customer to one route as a greenDAO entity row and fills that link from JSON that
 * names both ends by server SID. setJSON resolves the route by querying RouteDao on SID and the
 * customer through DataBaseManager, then writes their local ids. getInsertStatement and
 * getUpdateStatement build raw SQLite statements for the same table with the current time. The
 * link is receive-only: getJSON returns null and isSendable returns false. The lazy to-one getters
 * and the delete, refresh and update helpers need a DaoSession from __setDaoSession.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "CUSTOMER_TO_ROUTE".
 */
public class CustomerToRoute extends GarmetixEntity{

    private Long customer_id;
    private Long route_id;
    private Long id;
    private Boolean valid;
    /**
     * Server id; setSID copies the local id into it only while it is null or 0.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /**
     * Assigned together with daoSession in __setDaoSession; while it is null, delete, refresh and
     * update throw DaoException.
     */
    private transient CustomerToRouteDao myDao;


    private transient DaoSession daoSession;

    private Route route;
    /**
     * Key that the cached route was loaded for; getRoute reloads when it no longer equals
     * route_id.
     */
    private transient Long route__resolvedKey;
    private Customer customer;
    /**
     * Plays the same role as route__resolvedKey, for customer and customer_id.
     */
    private transient Long customer__resolvedKey;


    public CustomerToRoute() {
    }

    public CustomerToRoute(Long id) {
        this.id = id;
    }

    public CustomerToRoute(Long customer_id, Long route_id, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.customer_id = customer_id;
        this.route_id = route_id;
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

    public Long getRoute_id() {
        return route_id;
    }

    public void setRoute_id(Long route_id) {
        this.route_id = route_id;
    }

    /**
     * @return auto generate AID
     */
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
        // The passed value is ignored, so a SID that is already set and not 0 is never replaced.
        if(this.SID == null || this.SID == 0) {
            this.SID = this.id;
        }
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

    @Override
    public String getTableName() {
        return "CUSTOMER_TO_ROUTE";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // No JSON form is built for this link, which matches isSendable returning false.
        return null;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Several routes can match one SID in this query; the first in list order wins, and no
        // match leaves route_id unchanged.
        List<Route> routes = Garmetix.getDaoSession().getRouteDao().queryBuilder()
                .where(RouteDao.Properties.SID.eq(json.getLong(CustomerToRouteDao.Properties.Route_id.name)))
                .list();
        if(routes != null && !routes.isEmpty())
            this.setRoute_id(routes.get(0).getId());
        // getLong throws JSONException if the customer key is missing or not a number; an unknown
        // customer SID leaves customer_id as it was.
        Customer c = DataBaseManager.instance(context).loadCustomerBySID(json.getLong(CustomerToRouteDao.Properties.Customer_id.name));
        if(c != null) {
            this.setCustomer_id(c.getId());
        }
    }

    @Override
    public void save(Context context, boolean runInSeparatedDB) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getCustomerToRouteDao(), runInSeparatedDB);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCustomerToRouteDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isSendable(Context context) {
        // Always false, so this link is never offered for sending even though isValid returns
        // true.
        return false;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        SQLiteStatement statement = null;
        // Returns null rather than a statement when either link id is missing.
        if(getCustomer_id() == null || getRoute_id() == null) {
            return statement;
        }
        String insertSQL = "INSERT INTO " + getTableName() +
                " (" +
                CustomerToRouteDao.Properties.Customer_id.columnName + ", " +
                CustomerToRouteDao.Properties.Route_id.columnName + ", " +
                CustomerToRouteDao.Properties.SID.columnName + ", " +
                CustomerToRouteDao.Properties.CreatedAt.columnName + ", " +
                CustomerToRouteDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?);";
        statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(insertSQL);
        bindLong(statement, 1, getCustomer_id());
        bindLong(statement, 2, getRoute_id());
        bindLong(statement, 3, getSID());
        // Both dates get the same millisecond timestamp, so a new row starts with createdAt equal
        // to updatedAt.
        Date localDate = new java.util.Date();
        bindLong(statement, 4, localDate.getTime());
        bindLong(statement, 5, localDate.getTime());
        return statement;
    }

    /**
     * The direct statement.bindLong calls unbox customer_id, route_id and SID, so all three must
     * be non-null or the call throws. createdAt keeps its stored value unless empty.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date localDate = new java.util.Date();
        // Rows are matched on SID through the column name taken from TaskDao.
        String updateSQL = "UPDATE " + getTableName() + " SET " +
                CustomerToRouteDao.Properties.Customer_id.columnName + "= ? , " +
                CustomerToRouteDao.Properties.Route_id.columnName + " = ? , " +
                CustomerToRouteDao.Properties.CreatedAt.columnName + "= COALESCE(" + CustomerToRouteDao.Properties.CreatedAt.columnName + ", ?) , " +
                CustomerToRouteDao.Properties.UpdatedAt.columnName + "= ?  WHERE " +
                TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(updateSQL);
        statement.bindLong(1, getCustomer_id());
        statement.bindLong(2, getRoute_id());
        bindLong(statement, 3, localDate.getTime());
        bindLong(statement, 4, localDate.getTime());
        statement.bindLong(5, getSID());
        return statement;
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Customer getCustomer() {
        Long __key = this.customer_id;
        // Reloads only when the cache is empty or customer_id changed; the DAO load runs outside
        // the lock, and only the two field writes are synchronized.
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

    public void setCustomer(Customer customer) {
        synchronized (this) {
            this.customer = customer;
            // Setting the id and the resolved key together means getCustomer returns this object
            // without reloading.
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Route getRoute() {
        Long __key = this.route_id;
        // Uses the same caching rule for route_id, so a changed id forces a fresh load from
        // RouteDao.
        if (route__resolvedKey == null || !route__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RouteDao targetDao = daoSession.getRouteDao();
            Route routeNew = targetDao.load(__key);
            synchronized (this) {
                route = routeNew;
            	route__resolvedKey = __key;
            }
        }
        return route;
    }

    public void setRoute(Route route) {
        synchronized (this) {
            this.route = route;
            // Keeping route_id in step with the object means getRoute returns it without touching
            // the database.
            route_id = route == null ? null : route.getId();
            route__resolvedKey = route_id;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches the entity from all DAO helpers.
        myDao = daoSession != null ? daoSession.getCustomerToRouteDao() : null;
    }

}
