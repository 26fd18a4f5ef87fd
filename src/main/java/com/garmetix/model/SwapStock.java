/*
 * Holds one swap-stock row that links a product spec, a customer and an optional visit to a
 * quantity and a document date, and moves it between the local database and JSON. Related rows
 * load lazily through the DAO session attached by __setDaoSession, and a cached object is reloaded
 * whenever its foreign-key field no longer matches the key it was loaded for. getJSON replaces
 * local relation ids with the related rows' SIDs, and setJSON looks them back up, so related rows
 * must already exist locally before an import. The raw insert and update statements bypass the DAO
 * and always write valid as true.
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
 * Entity mapped to table "SWAP_STOCK".
 */
public class SwapStock extends GarmetixEntity {

   /**
    * Local primary key; getJSON sends it under "AID", while the server identity lives in SID.
    */
   private Long id;
   /**
    * Local id of the related product spec, not its SID; getJSON and setJSON translate between the
    * two.
    */
   private Long productspec_id;
   private Long customer_id;
   private Long visit_id;
   private Float qty;
   private java.util.Date doc_date;
   /**
    * Null means validity has not been computed yet; isValid fills it in on first use.
    */
   private Boolean valid;
   /**
    * Server-side id: setJSON fills it from the incoming Id key, and the update statement matches
    * rows on it.
    */
   private Long SID;
   private java.util.Date createdAt;
   private java.util.Date updatedAt;

   private ProductSpec productSpec;

   private Customer customer;

   private Visit visit;

   /** Used to resolve relations */
   private transient DaoSession daoSession;

   /** Used for active entity operations. */
   private transient SwapStockDao myDao;

   /**
    * Key that productSpec was last loaded for. When it differs from productspec_id, the next
    * getProductSpec call loads the row again; the customer and visit keys below work the same way.
    */
   private transient Long productSpec__resolvedKey;

   private transient Long customer__resolvedKey;

   private transient Long visit__resolvedKey;

   public SwapStock() {
   }

   public SwapStock(Long id) {
      this.id = id;
   }

   /**
    * The parameter order differs from the field order: id comes sixth, after doc_date, so callers
    * must pass arguments by position with care.
    */
   public SwapStock(Long productspec_id, Long customer_id, Long visit_id,
         Float qty, java.util.Date doc_date, Long id, Boolean valid, Long SID,
         java.util.Date createdAt, java.util.Date updatedAt) {
      this.productspec_id = productspec_id;
      this.customer_id = customer_id;
      this.visit_id = visit_id;
      this.qty = qty;
      this.doc_date = doc_date;
      this.id = id;
      this.valid = valid;
      this.SID = SID;
      this.createdAt = createdAt;
      this.updatedAt = updatedAt;
   }

   @Override
   public boolean isBaseData() {
      return false;
   }

   public Long getProductspec_id() {
      return productspec_id;
   }

   /**
    * The cached productSpec is not cleared here; getProductSpec notices that the key no longer
    * matches and reloads it.
    */
   public void setProductspec_id(Long productspec_id) {
      this.productspec_id = productspec_id;
   }

   public void setCustomer_id(Long customer_id) {
      this.customer_id = customer_id;
   }

   public Long getVisit_id() {
      return visit_id;
   }

   public void setVisit_id(Long visit_id) {
      this.visit_id = visit_id;
   }

   public Float getQty() {
      return qty;
   }

   public void setQty(Float qty) {
      this.qty = qty;
   }

   public java.util.Date getDoc_date() {
      return doc_date;
   }

   public void setDoc_date(java.util.Date doc_date) {
      this.doc_date = doc_date;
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
      return "SWAP_STOCK";
   }

   public ProductSpec getProductSpec() {
      Long __key = this.productspec_id;
      // Loads only when nothing is cached yet or the foreign key changed since the last load.
      // Otherwise it returns the cached object without touching the database.
      if (productSpec__resolvedKey == null || !productSpec__resolvedKey.equals(__key)) {
         final DaoSession daoSession = this.daoSession;
         if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
         }
         ProductSpecDao targetDao = daoSession.getProductSpecDao();
         // The load runs outside the lock; only the object and its key are assigned together under
         // synchronization, so other synchronized readers never see one without the other.
         ProductSpec productSpecNew = targetDao.load(__key);
         synchronized (this) {
            productSpec = productSpecNew;
         	productSpec__resolvedKey = __key;
         }
      }
      return productSpec;
   }

   public void setProductSpec(ProductSpec productSpec) {
      synchronized (this) {
         this.productSpec = productSpec;
         // Keeps the id and the resolved key in step, so the next getProductSpec returns this
         // object without a database load.
         productspec_id = productSpec == null ? null : productSpec.getId();
         productSpec__resolvedKey = productspec_id;
      }
   }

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

   public void setVisit(Visit visit) {
      synchronized (this) {
         this.visit = visit;
         visit_id = visit == null ? null : visit.getId();
         visit__resolvedKey = visit_id;
      }
   }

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

   public void setCustomer(Customer customer) {
      synchronized (this) {
         this.customer = customer;
         customer_id = customer == null ? null : customer.getId();
         customer__resolvedKey = customer_id;
      }
   }

   /**
    * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
    */
   public void delete() {
      if (myDao == null) {
         throw new DaoException("Entity is detached from DAO context");
      }
      // Needs an attached session, otherwise it throws before reaching the DAO; refresh and update
      // below follow the same rule.
      myDao.delete(this);
   }

   /**
    * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
    */
   public void refresh() {
      if (myDao == null) {
         throw new DaoException("Entity is detached from DAO context");
      }
      myDao.refresh(this);
   }

   /**
    * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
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
      // Passing null detaches the entity: myDao becomes null, so delete, refresh and update throw,
      // and so does a relation getter that needs to load.
      myDao = daoSession != null ? daoSession.getSwapStockDao() : null;
   }

   @Override
   public Long getCustomer_id() {
      return customer_id;
   }

   @Override
   public JSONObject getJSON(Context context) throws JSONException {
      JSONObject json = new JSONObject();
      if (getProductspec_id() != null) {
         // Uses the global session instead of this.daoSession, so export also works on a detached
         // entity and always reads fresh from the DAO.
         ProductSpec prodSpec = Garmetix.getDaoSession().getProductSpecDao()
               .load(getProductspec_id());
         if (prodSpec != null && prodSpec.getSID() != null) {
            // JSON keys come from the DAO property names, so the wire field names follow the
            // entity's property names.
            String key = SwapStockDao.Properties.Productspec_id.name;
            // Sends the related row's SID. When the row is missing or has no SID yet, the key is
            // left out entirely rather than sent as a local id.
            json.put(key, prodSpec.getSID());
         }
      }
      if (getCustomer_id() != null) {
         Customer customer = Garmetix.getDaoSession().getCustomerDao()
               .load(getCustomer_id());
         if (customer != null && customer.getSID() != null) {
            String key = SwapStockDao.Properties.Customer_id.name;
            json.put(key, customer.getSID());
         }
      }
      if (getVisit_id() != null) {
         Visit visit = Garmetix.getDaoSession().getVisitDao().load(getVisit_id());
         if (visit != null && visit.getSID() != null) {
            String key = SwapStockDao.Properties.Visit_id.name;
            json.put(key, visit.getSID());
         }
      }
      {
         String key = SwapStockDao.Properties.Qty.name;
         // Unlike the other fields, quantity is put without a null check.
         json.put(key, getQty());
      }
      if (getDoc_date() != null) {
         String key = SwapStockDao.Properties.Doc_date.name;
         // Written as milliseconds since the epoch, while setJSON reads this key as seconds.
         json.put(key, getDoc_date().getTime());
      }
      if (getSID() != null) {
         String key = SwapStockDao.Properties.SID.name;
         json.put(key, getSID());
      }
      String createKey = SwapStockDao.Properties.CreatedAt.name;
      // createdAt and updatedAt must be set before export: a null value makes getTime throw
      // NullPointerException.
      json.put(createKey, getCreatedAt().getTime());
      String updateKey = SwapStockDao.Properties.UpdatedAt.name;
      json.put(updateKey, getUpdatedAt().getTime());
      // The local id goes out under "AID" so the receiver can refer back to this row.
      json.put("AID", getId());
      return json;
   }

   @Override
   public void setJSON(JSONObject json, Context context)
         throws JSONException, GarmetixException {
      // Each relation arrives as a server SID and is mapped to a local id through DataBaseManager
      // lookups.
      DataBaseManager dbManager = DataBaseManager.instance(context);
      {
         String key = SwapStockDao.Properties.Productspec_id.name;
         if (!json.isNull(key)) {
            ProductSpec prodSpec = dbManager
                  .loadProductSpecBySID(json.getLong(key));
            if (prodSpec != null) {
               // If no local row has that SID, the current productspec_id stays unchanged instead
               // of being cleared; customer and visit behave the same way.
               setProductspec_id(prodSpec.getId());
            }
         }
      }
      {
         String key = SwapStockDao.Properties.Customer_id.name;
         if (!json.isNull(key)) {
            Customer customer = dbManager.loadCustomerBySID(json.getLong(key));
            if (customer != null) {
               setCustomer_id(customer.getId());
            }
         }
      }
      {
         String key = SwapStockDao.Properties.Id.name;
         if (!json.isNull(key)) {
            // The incoming Id key becomes this entity's SID; the local primary key is not touched.
            setSID(json.getLong(key));
         }
      }
      {
         String key = SwapStockDao.Properties.Visit_id.name;
         if (!json.isNull(key)) {
            Visit visit = dbManager.loadVisitBySID(json.getLong(key));
            if (visit != null) {
               setVisit_id(visit.getId());
            }
         }
      }
      {
         String key = SwapStockDao.Properties.Qty.name;
         if (!json.isNull(key)) {
            // The JSON number is read as a double and narrowed to float, so digits beyond float
            // precision are lost.
            setQty((float) json.getDouble(key));
         }
      }
      {
         String key = SwapStockDao.Properties.Doc_date.name;
         if (!json.isNull(key)) {
            Date docDate = new Date();
            // The incoming value counts as seconds and is scaled to milliseconds, e.g. 1500
            // becomes 1500000 ms.
            docDate.setTime(json.getLong(key) * 1000);
            setDoc_date(docDate);
         }
      }
      // Imported rows are marked valid directly, without running _isValid on the required fields.
      setValid(true);
      Date createdAt = new Date();
      createdAt.setTime(
            json.getLong(SwapStockDao.Properties.CreatedAt.name));
      setCreatedAt(createdAt);
      Date updatedAt = new Date();
      updatedAt.setTime(
            json.getLong(SwapStockDao.Properties.UpdatedAt.name));
      setUpdatedAt(updatedAt);
   }

   @Override
   public void save(Context context, boolean confirm) throws GarmetixException {
      // Takes the DAO from the global session rather than myDao, so saving works on a detached
      // entity.
      SwapStockDao dao = Garmetix.getDaoSession().getSwapStockDao();
      _save(context, dao, confirm);
   }

   @Override
   public void remove(Context context) throws GarmetixException {
      // Recomputes and stores the valid flag before removal, but the result does not block
      // _remove.
      _isValid(context);
      SwapStockDao dao = Garmetix.getDaoSession().getSwapStockDao();
      _remove(context, dao);
   }

   @Override
   public boolean isValid(Context context) {
      // Computes validity only once: after the flag is set, later field changes are not reflected
      // until _isValid runs again.
      if (getValid() == null) {
         _isValid(context);
      }
      return getValid();
   }

   @Override
   public boolean isSendable(Context context) {
      return isValid(context);
   }

   public boolean _isValid(Context context) {
      boolean isValid = true;
      // Product spec, customer and quantity are required; a missing visit or document date still
      // counts as valid.
      if (getProductspec_id() == null || getCustomer_id() == null
            || getQty() == null) {
         isValid = false;
      }
      setValid(isValid);
      return isValid;
   }

   @Override
   public void removeCompletely(Context context) throws GarmetixException {
      remove(context);
   }

   @Override
   public SQLiteStatement getInsertStatement(Context context) throws Exception {
      // Nine columns match the nine placeholders. The local id column is not listed, so this
      // statement never sets the local id.
      String sqlStr = "INSERT INTO " + getTableName() + " (" +
            SwapStockDao.Properties.Productspec_id.columnName + ", " +
            SwapStockDao.Properties.Customer_id.columnName + ", " +
            SwapStockDao.Properties.Visit_id.columnName + ", " +
            SwapStockDao.Properties.SID.columnName + ", " +
            SwapStockDao.Properties.CreatedAt.columnName + ", " +
            SwapStockDao.Properties.UpdatedAt.columnName + "," +
            SwapStockDao.Properties.Qty.columnName + "," +
            SwapStockDao.Properties.Doc_date.columnName + "," +
            SwapStockDao.Properties.Valid.columnName + ")" +
            " VALUES (?,?,?,?,?,?,?,?,?);";
      DataBaseManager dbManager = DataBaseManager.instance(context);
      SQLiteStatement statement = dbManager.getWritableDatabase()
            .compileStatement(sqlStr);
      // Placeholder indices follow the column order above: 1 to 4 are ids, 5 and 6 timestamps, 7
      // quantity, 8 document date and 9 valid.
      bindLong(statement, 1, getProductspec_id());
      bindLong(statement, 2, getCustomer_id());
      bindLong(statement, 3, getVisit_id());
      bindLong(statement, 4, getSID());
      bindDate(statement, 5, getCreatedAt());
      bindDate(statement, 6, getUpdatedAt());
      if (getQty() != null) {
         // The Float quantity is widened to double for binding; a null quantity binds SQL NULL
         // instead.
         statement.bindDouble(7, getQty());
      } else {
         statement.bindNull(7);
      }
      bindDate(statement, 8, getDoc_date());
      // Writes valid as true whatever getValid holds.
      bindBoolean(statement, 9, true);
      // The statement is only compiled and bound here; running it is left to the caller.
      return statement;
   }

   @Override
   public SQLiteStatement getUpdateStatement(Context context) {
      // Matches rows by server SID, not by local id, so it targets the row that the server
      // identity maps to.
      String sqlStr = "UPDATE " + getTableName() + " SET " +
            SwapStockDao.Properties.Productspec_id.columnName + " = ? , " +
            SwapStockDao.Properties.Customer_id.columnName + " = ? , " +
            SwapStockDao.Properties.Visit_id.columnName + " = ? , " +
            SwapStockDao.Properties.CreatedAt.columnName + " = ? , " +
            SwapStockDao.Properties.UpdatedAt.columnName + " = ? ," +
            SwapStockDao.Properties.Qty.columnName + " = ? ," +
            SwapStockDao.Properties.Doc_date.columnName + " = ? ," +
            SwapStockDao.Properties.Valid.columnName + " = ? WHERE " +
            SwapStockDao.Properties.SID.columnName + " = ? ;";
      DataBaseManager dbManager = DataBaseManager.instance(context);
      SQLiteStatement statement = dbManager.getWritableDatabase()
            .compileStatement(sqlStr);
      bindLong(statement, 1, getProductspec_id());
      bindLong(statement, 2, getCustomer_id());
      bindLong(statement, 3, getVisit_id());
      // Placeholder 9 is the WHERE clause's SID. Binding is by index, so binding it before 4 to 8
      // changes nothing.
      bindLong(statement, 9, getSID());
      bindDate(statement, 4, getCreatedAt());
      bindDate(statement, 5, getUpdatedAt());
      if (getQty() != null) {
         statement.bindDouble(6, getQty());
      } else {
         statement.bindNull(6);
      }
      bindDate(statement, 7, getDoc_date());
      // As in the insert, valid is forced to true on update.
      bindBoolean(statement, 8, true);
      return statement;
   }
}
