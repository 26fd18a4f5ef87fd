/*
 * InventoryLine is one line of an inventory: a quantity, an amount and a type, the local ids of
 * its ProductSpec and Inventory rows, a SID, a valid flag and two timestamps. InventoryLineDao
 * builds it from cursor rows and attaches it through __setDaoSession, which the lazy
 * getProductSpec/getInventory lookups and delete/refresh/update need. setJSON reads server JSON
 * and turns the incoming SID references into local ids through DataBaseManager lookups. getJSON
 * goes the other way and sends the product spec by its SID. Raw SQLiteStatement builders insert a
 * row or update it by SID, and save goes through the inherited _save and then re-checks the parent
 * inventory.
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

public class InventoryLine extends GarmetixEntity {

    private Float quantity;
    private Float amount;
    private String type;
    /**
     * Holds the local _id of the ProductSpec row, not its SID; setJSON converts an incoming SID to
     * this id.
     */
    private Long productSpecID;
    /**
     * Holds the local _id of the Inventory row; it is filled the same way as productSpecID.
     */
    private Long inventoryID;
    /**
     * Local primary key (_id); InventoryLineDao.updateKeyAfterInsert writes the row id here after
     * a DAO insert.
     */
    private Long id;
    private Boolean valid;
    /**
     * SID is a UNIQUE column; getUpdateStatement uses it as the WHERE key, and setJSON fills it
     * from the "id" or "SID" JSON key.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;
    /**
     * Set by __setDaoSession; while it is null the entity is detached, and delete, refresh and
     * update throw DaoException.
     */
    private transient InventoryLineDao myDao;
    private ProductSpec productSpec;
    /**
     * Records the productSpecID value that productSpec was loaded for; getProductSpec reloads
     * whenever the two differ.
     */
    private transient Long productSpec__resolvedKey;
    private Inventory inventory;
    private transient Long inventory__resolvedKey;
    /**
     * Session used to reach the ProductSpec and Inventory DAOs for lazy loading; it is null until
     * the DAO attaches the entity.
     */
    private transient DaoSession daoSession;

    public InventoryLine(){
    }

    public InventoryLine(Long id){
        this.id = id;
    }

    /**
     * Takes its arguments in table column order, which InventoryLineDao.readEntity follows when it
     * builds an entity from a cursor.
     */
    public InventoryLine(Float quantity, Float amount, String type, Long productSpecID, Long inventoryID, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.quantity = quantity;
        this.amount = amount;
        this.type = type;
        this.productSpecID = productSpecID;
        this.inventoryID = inventoryID;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getProductSpecID() {
        return productSpecID;
    }

    public void setProductSpecID(Long productSpecID) {
        this.productSpecID = productSpecID;
    }

    public Long getInventoryID() {
        return inventoryID;
    }

    public void setInventoryID(Long inventoryID) {
        this.inventoryID = inventoryID;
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

    /** To-one relationship, resolved on first access. */
    public ProductSpec getProductSpec() {
        // Takes the current id first, so an id changed by setProductSpecID forces a fresh load.
        Long __key = this.productSpecID;
        // Loads when nothing has been resolved yet or the id has changed; with a null
        // productSpecID the resolved key stays null, so every call reaches the DAO again.
        if (productSpec__resolvedKey == null || !productSpec__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            // The load runs outside the lock; only the paired assignment of object and key is
            // synchronized, so the two always change together.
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
            // Setting the object also rewrites the id and marks it resolved, e.g. a spec with id 7
            // sets productSpecID and the resolved key to 7, so the next get returns it without a
            // query.
            productSpecID = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = productSpecID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Inventory getInventory() {
        Long __key = this.inventoryID;
        // Same lazy scheme as getProductSpec, keyed on inventoryID.
        if (inventory__resolvedKey == null || !inventory__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InventoryDao targetDao = daoSession.getInventoryDao();
            Inventory inventoryNew = targetDao.load(__key);
            synchronized (this) {
                inventory = inventoryNew;
                inventory__resolvedKey = __key;
            }
        }
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        synchronized (this) {
            this.inventory = inventory;
            // As in setProductSpec, the id and resolved key follow the passed object, and both
            // become null when it is null.
            inventoryID = inventory == null ? null : inventory.getId();
            inventory__resolvedKey = inventoryID;
        }
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public boolean isValid(Context context) {
        // Always true, and isSendable returns this, so every line counts as sendable.
        return true;
    }

    @Override
    public String getTableName() {
        // Must match InventoryLineDao.TABLENAME, because the raw INSERT and UPDATE statements
        // below use this name.
        return "INVENTORY_LINE";
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject jsonObj= new JSONObject();
        // The product spec goes out by its SID, reached through getProductSpec, so the entity
        // needs a session or an already set ProductSpec; getTime is called directly, so both
        // timestamps must be set.
        jsonObj.put(InventoryLineDao.Properties.ProductSpecID.name, getProductSpec().getSID());
        jsonObj.put(InventoryLineDao.Properties.Quantity.name, getQuantity());
        jsonObj.put(InventoryLineDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        jsonObj.put(InventoryLineDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        jsonObj.put(InventoryLineDao.Properties.SID.name, getSID());
        jsonObj.put(InventoryLineDao.Properties.Type.name, getType());
        // The local id goes under the key "AID", next to the SID.
        jsonObj.put("AID", getId());
        return jsonObj;
    }

    @Override
    public void setJSON(JSONObject jsonObj, Context context) throws JSONException, GarmetixException {
        DataBaseManager dataBaseManager= DataBaseManager.instance(context);
        // The inventory arrives as a SID; when no local inventory has that SID, inventoryID keeps
        // its previous value.
        if(!jsonObj.isNull(InventoryLineDao.Properties.InventoryID.name)){
            Inventory inventory= dataBaseManager.loadInventoryBySID(jsonObj.getLong(InventoryLineDao.Properties.InventoryID.name));
            if(inventory!=null) {
                setInventoryID(inventory.getId());
            }
        }
        if(!jsonObj.isNull(InventoryLineDao.Properties.Amount.name)){
            // The JSON number is read as a double and narrowed to float.
            setAmount((float)jsonObj.getDouble(InventoryLineDao.Properties.Amount.name));
        }
        if(!jsonObj.isNull(InventoryLineDao.Properties.ProductSpecID.name)){
            // Resolved like the inventory: the incoming SID maps to the local ProductSpec id, and
            // an unknown SID leaves productSpecID unchanged.
            ProductSpec productSpec= dataBaseManager.loadProductSpecBySID(jsonObj.getLong(InventoryLineDao.Properties.ProductSpecID.name));
            if(productSpec!=null) {
                setProductSpecID(productSpec.getId());
            }
        }
        if(!jsonObj.isNull(InventoryLineDao.Properties.Quantity.name)) {
            setQuantity((float)jsonObj.getDouble(InventoryLineDao.Properties.Quantity.name));
        }
        if(!jsonObj.isNull(InventoryLineDao.Properties.Type.name)){
            setType(jsonObj.getString(InventoryLineDao.Properties.Type.name));
        }
        // The "id" key takes priority over "SID": given {"id":5,"SID":9}, the SID becomes 5.
        if(!jsonObj.isNull(InventoryLineDao.Properties.Id.name)){
            setSID(jsonObj.getLong(InventoryLineDao.Properties.Id.name));
        }
        else if(!jsonObj.isNull(InventoryLineDao.Properties.SID.name)) {
            setSID(jsonObj.getLong(InventoryLineDao.Properties.SID.name));
        }
        // Every line read from JSON is marked valid.
        setValid(true);
        Date date= new Date();
        // Both timestamps are required and are epoch milliseconds; getLong throws JSONException
        // when a key is missing or not numeric.
        date.setTime(jsonObj.getLong(MInOutDao.Properties.CreatedAt.name));
        setCreatedAt(date);
        Date dateUpdate= new Date();
        dateUpdate.setTime(jsonObj.getLong(MInOutDao.Properties.UpdatedAt.name));
        setUpdatedAt(dateUpdate);
    }

    @Override
    public void save(Context context, boolean bulk) throws GarmetixException {
        // Persists through the inherited _save with the global session's DAO, then runs the parent
        // inventory's _isValid so it re-checks itself after the line changed.
        _save(context, Garmetix.getDaoSession().getInventoryLineDao(), bulk);
        if(getInventory()!=null){
            getInventory()._isValid(context);
        }
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getInventoryLineDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    /**
     * Builds an INSERT that does not go through the greenDAO bindValues path; the caller runs the
     * statement.
     */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Nine placeholders bound in column order: inventory, product spec, SID, quantity,
        // created, updated, type, valid, amount.
        String sql = "INSERT INTO " +
                getTableName()+
                " (" +
                InventoryLineDao.Properties.InventoryID.columnName+
                ", " +
                InventoryLineDao.Properties.ProductSpecID.columnName+
                ", " +
                InventoryLineDao.Properties.SID.columnName+
                ", " +
                InventoryLineDao.Properties.Quantity.columnName+
                ", " +
                InventoryLineDao.Properties.CreatedAt.columnName+
                ", " +
                InventoryLineDao.Properties.UpdatedAt.columnName+
                ", "+
                InventoryLineDao.Properties.Type.columnName+
                ", "+
                InventoryLineDao.Properties.Valid.columnName+
                ", "+
                InventoryLineDao.Properties.Amount.columnName+") VALUES (?,?,?,?,?,?,?,?,?);";
        SQLiteStatement statement= DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(statement, 1, getInventoryID());
        bindLong(statement, 2, getProductSpecID());
        bindLong(statement, 3, getSID());
        if(getQuantity()!=null){
            statement.bindDouble(4, getQuantity());
        }else{
            statement.bindNull(4);
        }
        // One Date feeds both columns, so on insert createdAt equals updatedAt and the entity's
        // own timestamps are not used.
        Date d= new Date();
        bindDate(statement, 5, d);
        bindDate(statement, 6, d);
        if(getType()!=null){
            bindString(statement, 7, getType());
        }else{
            statement.bindNull(7);
        }
        // The valid column is written as true whatever getValid holds.
        bindBoolean(statement, 8, true);
        if(getAmount()!=null){
            statement.bindDouble(9, getAmount());
        }else{
            statement.bindNull(9);
        }
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Placeholders: 1 inventory, 2 product spec, 3 quantity, 4 amount, 5 createdAt fallback, 6
        // updatedAt, 7 type, 8 valid, 9 SID in the WHERE clause.
        String sql = "UPDATE " +
                getTableName()+
                " SET " +
                InventoryLineDao.Properties.InventoryID.columnName+
                " = ?, " +
                InventoryLineDao.Properties.ProductSpecID.columnName+
                " = ?, " +
                InventoryLineDao.Properties.Quantity.columnName+
                " = ?, " +
                InventoryLineDao.Properties.Amount.columnName+
                " = ?, " +
                InventoryLineDao.Properties.CreatedAt.columnName+
                " = COALESCE(" + InventoryLineDao.Properties.CreatedAt.columnName + ", ?), " +
                InventoryLineDao.Properties.UpdatedAt.columnName+
                " = ?, "+
                InventoryLineDao.Properties.Type.columnName+
                " = ?, "+
                InventoryLineDao.Properties.Valid.columnName+" = ? WHERE "+
                InventoryLineDao.Properties.SID.columnName+" = ? ;";
        SQLiteStatement statement= DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(statement, 1, getInventoryID());
        bindLong(statement, 2, getProductSpecID());
        // SID is the match key; when no row has this SID the UPDATE changes nothing.
        bindLong(statement, 9, getSID());
        if(getQuantity()!=null){
            statement.bindDouble(3, getQuantity());
        }else{
            statement.bindNull(3);
        }
        if(getAmount()!=null){
            statement.bindDouble(4, getAmount());
        }else{
            statement.bindNull(4);
        }
        // A stored createdAt is kept; the current time only fills it when missing, and sets
        // updatedAt.
        Date d= new Date();
        bindDate(statement, 5, d);
        bindDate(statement, 6, d);
        if(getType()!=null){
            bindString(statement, 7, getType());
        }else{
            statement.bindNull(7);
        }
        // As in the insert, valid is forced to true.
        bindBoolean(statement, 8, true);
        return statement;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Called from InventoryLineDao.attachEntity; passing null detaches the entity and clears
        // myDao.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInventoryLineDao() : null;
    }
}
