/*
 * Stores one link between a product and a product usage as a row of PRODUCT_TO_PRODUCT_USAGE.
 * setJSON turns the server identifiers in a JSON object into local row ids by looking up the
 * ProductSpec and ProductUsage already stored through DataBaseManager. It takes the link's own SID
 * from the JSON "id" or "SID" key. save and remove hand the DAO from the global DaoSession to
 * inherited helpers. getInsertStatement and getUpdateStatement compile raw SQL on the writable
 * database and return it unexecuted; the update addresses the row by SID.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields follow the seven columns of ProductToProductUsageDao.Properties in order. id is the
 * local autoincrement key, while SID is a separate identifier that the table keeps UNIQUE.
 */
public class ProductToProductUsage  extends GarmetixEntity{

    private Long product_id;
    private Long product_usage_id;
    private Long id;
    private java.lang.Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;


    public ProductToProductUsage() {

    }
    /**
     * The parameter order is column order 0 to 6, and ProductToProductUsageDao.readEntity passes
     * cursor values in exactly this order.
     */
    public ProductToProductUsage(Long product_id, Long product_usage_id, Long id, java.lang.Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.product_id = product_id;
        this.product_usage_id = product_usage_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

    public Long getProduct_usage_id() {
        return product_usage_id;
    }

    public void setProduct_usage_id(Long product_usage_id) {
        this.product_usage_id = product_usage_id;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.lang.Boolean getValid() {
        return valid;
    }

    public void setValid(java.lang.Boolean valid) {
        this.valid = valid;
    }   @Override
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
        // The name comes from the DAO constant, so the raw SQL below and the greenDAO schema use
        // the same table.
        return ProductToProductUsageDao.TABLENAME;
    }

    @Override
    public void setJSON(JSONObject object, Context context)
            throws JSONException, GarmetixException {
        // The JSON "product_id" holds the SID of a ProductSpec, and the lookup swaps it for that
        // spec's local id. For example, JSON 42 maps to a stored spec with id 7, so product_id
        // becomes 7. If no spec is found, product_id keeps its previous value. getLong throws
        // JSONException when the key is missing or not numeric.
        ProductSpec productSpec = DataBaseManager
                .instance(context)
                .loadProductSpecBySID(
                        object.getLong(ProductToProductUsageDao.Properties.Product_id.name));
        if (productSpec != null)
            setProduct_id(productSpec.getId());
        // The same SID-to-local-id swap is done for the usage. The link is set only if that
        // ProductUsage is already stored locally. ProductUsage.getProductUsages_products later
        // queries by this local id.
        ProductUsage productUsage = DataBaseManager
                .instance(context)
                .loadProductUsageBySID(
                        object.getLong(ProductToProductUsageDao.Properties.Product_usage_id.name));
        if (productUsage != null)
            setProduct_usage_id(productUsage.getId());
        // The "id" key wins over "SID". When both are null or absent, SID stays unchanged.
        if (!object.isNull(ProductToProductUsageDao.Properties.Id.name))
            setSID(object.getLong(ProductToProductUsageDao.Properties.Id.name));
        else if (!object.isNull(ProductToProductUsageDao.Properties.SID.name))
            setSID(object.getLong(ProductToProductUsageDao.Properties.SID.name));


    }


    @Override
    public void save(Context context, boolean serilize)
            throws GarmetixException {


        // The serilize flag is passed through untouched to the inherited _save.
        _save(context,
                Garmetix.getDaoSession().getProductToProductUsageDao(),
                serilize);

    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getProductToProductUsageDao());
    }



    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * getValid() is a Boolean, so a null valid is treated as not valid here.
     * setJSON never sets valid.
     */
    @Override
    public boolean isValid(Context context) {
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // A link is sendable exactly when valid is Boolean.TRUE.
        return isValid(context);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        // _id is omitted so AUTOINCREMENT assigns it. VALID is not among the inserted columns.
        String sqlInsertString = "INSERT INTO " + getTableName() + " ("
                + ProductToProductUsageDao.Properties.Product_id.columnName + ", "
                + ProductToProductUsageDao.Properties.Product_usage_id.columnName + ", "
                + ProductToProductUsageDao.Properties.SID.columnName + ", "
                + ProductToProductUsageDao.Properties.CreatedAt.columnName + ", "
                + ProductToProductUsageDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?);";
        // The statement is only compiled and bound. The caller has to execute it.
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement sqLiteStatement = database.compileStatement(sqlInsertString);
        bindLong(sqLiteStatement, 1, getProduct_id());
        bindLong(sqLiteStatement, 2, getProduct_usage_id());
        bindLong(sqLiteStatement, 3, getSID());
        // One Date feeds both timestamps, so CREATED_AT and UPDATED_AT are equal epoch
        // milliseconds on insert. The entity's own createdAt and updatedAt fields are not used.
        Date now = new Date();
        bindLong(sqLiteStatement, 4, now.getTime());
        bindLong(sqLiteStatement, 5, now.getTime());

        return sqLiteStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {


        // UPDATED_AT is set to now; CREATED_AT takes now only when it is empty.
        Date now = new Date();
        // The placeholders run in this order: product_id, product_usage_id, createdAt fallback,
        // updatedAt, SID. The binds below must keep that order.
        String sqUpdateString = "UPDATE " +
                getTableName() + " SET " +
                ProductToProductUsageDao.Properties.Product_id.columnName + "= ? , " +
        ProductToProductUsageDao.Properties.Product_usage_id.columnName + " = ? , " +
                ProductToProductUsageDao.Properties.CreatedAt.columnName + "= COALESCE(" + ProductToProductUsageDao.Properties.CreatedAt.columnName + ", ?) , " +
                ProductToProductUsageDao.Properties.UpdatedAt.columnName + "= ?  WHERE " +
                TaskDao.Properties.SID.columnName + " = ? ;";

        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement updateStatement = database.compileStatement(sqUpdateString);
        // product_id, product_usage_id and SID are bound through the entity helper, as in the insert.
        bindLong(updateStatement, 1, getProduct_id());
        bindLong(updateStatement, 2, getProduct_usage_id());
        // The same instant fills the COALESCE fallback and UPDATED_AT. For example, if CREATED_AT
        // already holds 1000, it stays 1000 while UPDATED_AT becomes now.
        bindLong(updateStatement, 3, now.getTime());
        bindLong(updateStatement, 4, now.getTime());
        // SID selects the row. If no row has this SID, the statement changes nothing.
        bindLong(updateStatement, 5, getSID());
        return updateStatement;
    }
}
