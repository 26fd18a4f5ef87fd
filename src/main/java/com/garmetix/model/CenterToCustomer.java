/*
 * Represents one link row between a center and a customer in the CENTER_TO_CUSTOMER table and
 * moves it between local storage and a JSON form keyed by server ids. Local rows point at related
 * rows by local primary key (center_id, customer_id), while the JSON carries those rows' SID
 * values, so getJSON and setJSON translate each way through lookups. Hand-built insert and update
 * statements bypass the DAO, while save and remove pass this table's DAO to shared base-class
 * helpers. The greenDAO-attached part caches the resolved Center and Customer and needs
 * __setDaoSession to have run before lazy loads, delete, refresh or update.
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

public class CenterToCustomer extends GarmetixEntity {

    /**
     * Set only through __setDaoSession; while it is null the entity counts as detached and delete,
     * refresh and update throw DaoException.
     */
    private transient CenterToCustomerDao myDao;

    /**
     * Session that getCenter and getCustomer load related rows through; being transient, it is
     * left out of Java serialization.
     */
    private transient DaoSession daoSession;

    public CenterToCustomer() {
    }

    public CenterToCustomer(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the DAO's column order, which readEntity relies on when it builds an
     * entity straight from a cursor.
     */
    public CenterToCustomer(Long center_id, Long customer_id, Boolean is_deleted, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.center_id = center_id;
        this.customer_id = customer_id;
        this.is_deleted = is_deleted;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getCenter_id() {
        return this.center_id;
    }

    public void setCenter_id(Long center_id) {
        this.center_id = center_id;
    }

    public Boolean getIs_deleted() {
        return this.is_deleted;
    }

    public void setIs_deleted(Boolean is_deleted) {
        this.is_deleted = is_deleted;
    }

    @Override
    public Long getCustomer_id() {
        return this.customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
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

  @Override
  public Long getSID() {
        return this.SID;
    }

  @Override
  public void setSID(Long SID) {
        this.SID = SID;
    }

  @Override
  public boolean isBaseData() {
    return false;
  }

  @Override
  public String getTableName() {

    return "CENTER_TO_CUSTOMER";
  }

  @Override
  public JSONObject getJSON(Context mContext) throws JSONException {

    JSONObject json = new JSONObject();

    // related rows are referenced by their server id; missing ones become ""
    Customer customer = null;
    // A null customer_id and a local Customer row that cannot be found both give null, which is
    // written as an empty string; otherwise the customer's SID is sent instead of the local id.
    Long customerSid = (getCustomer_id() == null ||
            (customer = Garmetix.getDaoSession().getCustomerDao().load(getCustomer_id())) == null ? null
            : customer.getSID());
    json.put(CenterToCustomerDao.Properties.Customer_id.name, customerSid == null ? "" : customerSid);
    Center center = null;
    Long centerSid = (getCenter_id() == null ||
            (center = Garmetix.getDaoSession().getCenterDao().load(getCenter_id())) == null ? null
            : center.getSID());
    json.put(CenterToCustomerDao.Properties.Center_id.name, centerSid == null ? "" : centerSid);

    // Dates are sent as whole seconds, so 1700000000123 ms becomes 1700000000 and the milliseconds
    // are dropped.
    json.put(CenterToCustomerDao.Properties.CreatedAt.name,
            getCreatedAt() == null ? "" : getCreatedAt().getTime() / 1000);
    json.put(CenterToCustomerDao.Properties.UpdatedAt.name,
            getUpdatedAt() == null ? "" : getUpdatedAt().getTime() / 1000);
    // AID carries the local primary key and SID the server id; with org.json, putting a null value
    // leaves no entry under that name.
    json.put("AID", getId());
    json.put("SID", getSID());

    return json;
  }


  @Override
  public void setJSON(JSONObject json, Context mContext) throws JSONException, GarmetixException {
    // getLong throws JSONException if the key is absent or not numeric; if no local Customer has
    // that SID, customer_id keeps its previous value.
    Customer customer = DataBaseManager.instance(mContext).loadCustomerBySID(
            json.getLong(CenterToCustomerDao.Properties.Customer_id.name));
    if (customer != null) {
      setCustomer_id(customer.getId());
    }

    Center center = DataBaseManager.instance(mContext).loadCenterBySID(
            json.getLong(CenterToCustomerDao.Properties.Center_id.name));
    if (center != null) {
      setCenter_id(center.getId());
    }

    // The server's own id arrives under the name "id" and becomes this row's SID; the "SID" name
    // is read only when "id" is absent or null, and if both are missing SID stays unchanged.
    if (!json.isNull(CenterToCustomerDao.Properties.Id.name)) {
      setSID(json.getLong(CenterToCustomerDao.Properties.Id.name));

    } else if (!json.isNull(CenterToCustomerDao.Properties.SID.name)) {
      setSID(json.getLong(CenterToCustomerDao.Properties.SID.name));

    }
  }

  @Override
  public void save(Context mContext, boolean markAsModifiwed) throws GarmetixException {
    // The markAsModifiwed flag is handed unchanged to the shared _save along with this table's
    // DAO.
    _save(mContext, Garmetix.getDaoSession().getCenterToCustomerDao(), markAsModifiwed);
  }

  @Override
  public boolean isDetail(Context mContext) {
    return true;
  }

  @Override
  public void remove(Context mContext) throws GarmetixException {
    _remove(mContext, Garmetix.getDaoSession().getCenterToCustomerDao());

  }

  @Override
  public void removeCompletely(Context mContext) throws GarmetixException {

  }

  @Override
  public boolean isValid(Context mContext) {
    // A null valid counts as not valid, so only an explicit true passes, and isSendable follows
    // the same rule.
    return Boolean.TRUE.equals(getValid());
  }

  @Override
  public boolean isSendable(Context mContext) {
    return isValid(mContext);
  }

  @Override
  public SQLiteStatement getInsertStatement(Context mContext) throws Exception {
    // Returns null instead of a statement when either link id is missing, so callers must handle a
    // null result.
    if (getCenter_id() != null && getCustomer_id() != null) {
      StringBuilder builder = new StringBuilder();

      builder.append("INSERT INTO ");
      builder.append(getTableName());
      builder.append(" (");
      builder.append(CenterToCustomerDao.Properties.Center_id.columnName);
      builder.append(", ");
      builder.append(CenterToCustomerDao.Properties.Customer_id.columnName);
      builder.append(", ");
      builder.append(CenterToCustomerDao.Properties.SID.columnName);
      builder.append(", ");
      builder.append(CenterToCustomerDao.Properties.Is_deleted.columnName);
      builder.append(", ");
      builder.append(CenterToCustomerDao.Properties.CreatedAt.columnName);
      builder.append(", ");
      builder.append(CenterToCustomerDao.Properties.UpdatedAt.columnName);


      builder.append(") VALUES (");
      builder.append("?,?,?,?,?,?");

      builder.append(");");

      String sss = builder.toString();

      SQLiteStatement stmnt = DataBaseManager.instance(mContext).getWritableDatabase()
              .compileStatement(sss);


      int key = 1;
      bindLong(stmnt, key++, getCenter_id());
      bindLong(stmnt, key++, getCustomer_id());
      bindLong(stmnt, key++, getSID());
      // When is_deleted is null, slot 4 is left unbound, which SQLite treats as NULL; key is
      // advanced outside the if so the two timestamps still land in slots 5 and 6.
      if (getIs_deleted() != null) {
        bindBoolean(stmnt, key, getIs_deleted());
      }
      key++;
      // Both timestamps get the same current time in milliseconds, unlike the seconds used in
      // getJSON.
      Date date = new Date();
      bindLong(stmnt, key++, date.getTime());
      bindLong(stmnt, key++, date.getTime());


      return stmnt;
    } else {
      return null;
    }
  }

  @Override
  public SQLiteStatement getUpdateStatement(Context mContext) {
    Date dateGMT = new Date();

    StringBuilder builder = new StringBuilder();

    builder.append("UPDATE ");
    builder.append(getTableName());
    builder.append(" SET ");
    builder.append(CenterToCustomerDao.Properties.Center_id.columnName);
    builder.append("= ? , ");
    builder.append(CenterToCustomerDao.Properties.Customer_id.columnName);
    builder.append(" = ? , ");
    builder.append(CenterToCustomerDao.Properties.CreatedAt.columnName);
    builder.append("= COALESCE(");
    builder.append(CenterToCustomerDao.Properties.CreatedAt.columnName);
    builder.append(", ?) , ");
    builder.append(CenterToCustomerDao.Properties.UpdatedAt.columnName);
    builder.append("= ? ,");
    builder.append(CenterToCustomerDao.Properties.Is_deleted.columnName);
    builder.append("= ?  WHERE ");
    builder.append(TaskDao.Properties.SID.columnName);
    builder.append(" = ? ");


    builder.append(";");

    String sss = builder.toString();

    SQLiteStatement stmnt = DataBaseManager.instance(mContext).getWritableDatabase()
            .compileStatement(sss);


    // Slots in order: 1 center, 2 customer, 3 fallback createdAt, 4 updatedAt, 5 is_deleted, 6 the
    // SID in the WHERE clause.
    int key = 1;
    bindLong(stmnt, key++, getCenter_id());
    bindLong(stmnt, key++, getCustomer_id());
    // updatedAt is set to the current time; createdAt keeps its stored value unless empty.
    bindLong(stmnt, key++, dateGMT.getTime());
    bindLong(stmnt, key++, dateGMT.getTime());
    if (getIs_deleted() != null) {
      bindBoolean(stmnt, key, getIs_deleted());
    }
    key++;
    // Unlike the other binds, this calls the statement's primitive bindLong directly, so SID must
    // be non-null here or unboxing throws.
    stmnt.bindLong(key++, getSID());

    return stmnt;
  }

  @Override
  public String[] getPrerequisites() {
    return new String[]{"CENTER", "CONTACT"};
  }

    /**
     * Local primary key, filled from the SQLite row id after insert.
     */
    private Long id;
    private Long center_id;
    private Boolean is_deleted;

    private Long customer_id;
    private Boolean valid;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Server-side id, declared UNIQUE in the table schema.
     */
    private Long SID;

    /**
     * Cached related objects, filled by the lazy getters or by setCenter and setCustomer.
     */
    private Center center;
    private Customer customer;
    /**
     * Id the cached object was loaded for; when it differs from the current id, the getter
     * reloads.
     */
    private transient Long center__resolvedKey;
    private transient Long customer__resolvedKey;


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCenterToCustomerDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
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

    /** To-one relationship, resolved on first access. */
    public Center getCenter() {
        Long __key = this.center_id;
      // Reloads when nothing has been resolved yet or center_id has changed since, for example
      // after setCenter_id(7) while the cache still holds the center loaded for 5.
      if (center__resolvedKey == null || !center__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
          Center centerNew = daoSession.getCenterDao().load(__key);
            // Only the assignment is synchronized and the load runs outside the lock, so two
            // threads may both load, but the object and its key are always stored as a pair.
            synchronized (this) {
              center = centerNew;
              center__resolvedKey = __key;
            }
        }
        return center;
    }

    public void setCenter(Center center) {
        synchronized (this) {
            this.center = center;
          // Keeps the id, the cached object and the resolved key in step, so a following getCenter
          // returns this object without a database load.
          center_id = center == null ? null : center.getId();
          center__resolvedKey = center_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        Long __key = this.customer_id;
      // Same rule as getCenter: reload when nothing is resolved yet or customer_id no longer
      // matches the cached key.
      if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
          Customer customerNew = daoSession.getCustomerDao().load(__key);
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
            // Setting null clears customer_id too, and the resolved key follows, so the next
            // getCustomer queries again.
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

  }
