/*
 * Holds one customer group row and converts it between JSON and the CUSTOMER_GROUP table. setJSON
 * reads the name and an id taken as the SID. save and remove pass the entity and the session's
 * CustomerGroupDao to the inherited _save and _remove. The two statement builders produce raw
 * insert and update SQL, the update matching rows by SID. Groups always count as valid but are
 * never sendable.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "CUSTOMER_GROUP".
 */
public class CustomerGroup extends GarmetixEntity {

    private String name;
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public CustomerGroup() {
    }

    public CustomerGroup(Long id) {
        this.id = id;
    }

    public CustomerGroup(String name, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public Long getSID() {
        return SID;
    }

    public void setSID(Long SID) {
        this.SID = SID;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String getTableName() {
        return CustomerGroupDao.TABLENAME;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        // The name is required: getString throws a JSONException if it is missing, and the SID is
        // then not touched.
        setName(jsonObject.getString(CustomerGroupDao.Properties.Name.name));
        // The id key is preferred over the SID key, both looked up through CustomerToContactDao's
        // property names; if neither is present the SID keeps its current value.
        if(!jsonObject.isNull(CustomerToContactDao.Properties.Id.name))
            setSID(jsonObject.getLong(CustomerToContactDao.Properties.Id.name));
        else if(!jsonObject.isNull(CustomerToContactDao.Properties.SID.name))
            setSID(jsonObject.getLong(CustomerToContactDao.Properties.SID.name));
    }

    @Override
    public void save(Context context, boolean probable) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();
        CustomerGroupDao Dao = daoSession.getCustomerGroupDao();
        _save(context, Dao, probable);
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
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
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public void remove(Context context) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();
        CustomerGroupDao Dao = daoSession.getCustomerGroupDao();
        _remove(context, Dao);
    }
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Only name, SID and the two timestamps are inserted, so VALID stays NULL and _id is
        // assigned by the database.
        String sql = "INSERT INTO " + getTableName()
                + " (" + CustomerGroupDao.Properties.Name.columnName + ", " + CustomerGroupDao.Properties.SID.columnName + ", " + CustomerGroupDao.Properties.CreatedAt.columnName + ", " + CustomerGroupDao.Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?);";
        // The statement is only compiled and bound; executing it is left to the caller.
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // The raw bindString matches the NOT NULL NAME column; a null name makes Android's
        // bindString throw instead of binding NULL.
        statement.bindString(1, getName());
        bindLong(statement, 2, getSID());
        // One Date supplies both timestamps, so a newly inserted group has equal CREATED_AT and
        // UPDATED_AT.
        Date date = new Date();
        bindLong(statement, 3, date.getTime());
        bindLong(statement, 4, date.getTime());
        return statement;
    }
    @Override
    public SQLiteStatement getUpdateStatement(Context context){
        // The same instant is bound for the COALESCE fallback and for UPDATED_AT.
        Date date = new Date();
        // The WHERE column name comes from TaskDao, and CREATED_AT keeps its stored value; it is
        // only set to the current time when it is still NULL.
        String sqlQuery = "UPDATE " + getTableName() +
                " SET " + CustomerGroupDao.Properties.Name.columnName + "= ? , " +
                CustomerGroupDao.Properties.CreatedAt.columnName + "= COALESCE(" +
                CustomerGroupDao.Properties.CreatedAt.columnName + ", ?) , " +
                CustomerGroupDao.Properties.UpdatedAt.columnName + "= ? " +
                " WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sqlQuery);
        statement.bindString(1, getName());
        bindLong(statement, 2, date.getTime());
        bindLong(statement, 3, date.getTime());
        // The raw bindLong unboxes SID, so this builder needs a group with a SID; a null SID
        // throws a NullPointerException here.
        statement.bindLong(4, getSID());
        return statement;
    }

}
