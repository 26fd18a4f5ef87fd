/*
 * Holds a retail customer's names, phone numbers, validity flag, local and server ids and
 * timestamps, and moves them between JSON, the DAO session and raw SQLite statements. getJSON and
 * setJSON convert to and from JSON. save and remove hand the entity to inherited helpers together
 * with the session's RetailCustomerDao. getInsertStatement and getUpdateStatement compile
 * parameterized SQL against the RETAIL_CUSTOMER table. The server id (SID) links the two paths:
 * setJSON fills it from the JSON id, and the update statement finds its row by it.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RetailCustomer extends GarmetixEntity {

    private String firstName;
    private String lastName;
    private String mobileNumber;
    private String PhoneNumber;

    /**
     * Local id; getJSON exports it under the literal key "AID" rather than a DAO property name,
     * and neither SQL statement writes it.
     */
    private Long id;


    /**
     * Boxed flag read by isValid. The no-argument constructor leaves it null, and then isValid
     * throws NullPointerException on unboxing. Both SQL statements bind true regardless of this
     * value.
     */
    private Boolean valid;

    /**
     * Server-side id: setJSON fills it from the JSON Id property, and getUpdateStatement uses it
     * to pick the row to change.
     */
    private Long SID;


    private Date createdAt;


    private Date updatedAt;


    public RetailCustomer() {
    }

    /**
     * Stores every argument as given, with no null checks or defaults.
     */
    public RetailCustomer(String firstName, String lastName, String mobileNumber, String phoneNumber, Long id,
                          Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobileNumber = mobileNumber;
        this.PhoneNumber = phoneNumber;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * @return the firstName
     */

    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName the firstName to set
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return the lastName
     */

    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName the lastName to set
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return the mobileNumber
     */

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * @param mobileNumber the mobileNumber to set
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * @return the phoneNumber
     */

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.PhoneNumber = phoneNumber;
    }

    /**
     * @return the id
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the valid
     */

    public Boolean getValid() {
        return valid;
    }

    /**
     * @param b the valid to set
     */
    public void setValid(Boolean b) {
        this.valid = b;
    }

    /**
     * @return the sID
     */
    @Override
    public Long getSID() {
        return SID;
    }

    /**
     * @param sID the sID to set
     */
    @Override
    public void setSID(Long sID) {
        this.SID = sID;
    }

    /**
     * @return the createdAt
     */
    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * @param createdAt the createdAt to set
     */
    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * @return the updatedAt
     */
    @Override
    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @param updatedAt the updatedAt to set
     */
    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String getTableName() {
        // Spliced into both SQL strings below, so it must match the real table.
        return "RETAIL_CUSTOMER";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject res = new JSONObject();
        res.put(RetailCustomerDao.Properties.FirstName.name, getFirstName());
        res.put(RetailCustomerDao.Properties.LastName.name, getLastName());
        res.put(RetailCustomerDao.Properties.MobileNumber.name, getMobileNumber());
        res.put(RetailCustomerDao.Properties.PhoneNumber.name, getPhoneNumber());
        // Dates go out as epoch milliseconds, or as an empty string when unset, so a reader must
        // accept either a number or a string. For example, a createdAt of 1000 ms is written as
        // 1000.
        res.put(RetailCustomerDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        res.put(RetailCustomerDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        res.put("AID", getId());
        res.put(RetailCustomerDao.Properties.SID.name, getSID());
        return res;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Each text field is copied only when its key is present and not JSON null, so absent keys
        // leave the current value untouched.
        if (!json.isNull(RetailCustomerDao.Properties.FirstName.name))
            this.setFirstName(json.getString(RetailCustomerDao.Properties.FirstName.name));
        if (!json.isNull(RetailCustomerDao.Properties.LastName.name))
            this.setLastName(json.getString(RetailCustomerDao.Properties.LastName.name));
        if (!json.isNull(RetailCustomerDao.Properties.MobileNumber.name))
            this.setMobileNumber(json.getString(RetailCustomerDao.Properties.MobileNumber.name));
        if (!json.isNull(RetailCustomerDao.Properties.PhoneNumber.name))
            this.setPhoneNumber(json.getString(RetailCustomerDao.Properties.PhoneNumber.name));

        // The JSON Id becomes the SID, not the local id.
        if (!json.isNull(RetailCustomerDao.Properties.Id.name))
            this.setSID(json.getLong(RetailCustomerDao.Properties.Id.name));


        // Unlike the fields above, both timestamps are read unconditionally. getLong throws
        // JSONException when a key is missing or not numeric, and by then the text fields and SID
        // have already been overwritten.
        Date createdAt = new Date();
        createdAt.setTime(json.getLong(HMissionDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);
        Date updatedAt = new Date();
        updatedAt.setTime(json.getLong(HMissionDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);
    }

    @Override
    public void save(Context context, boolean sync) throws GarmetixException {
        // The sync flag passes through unchanged to the inherited _save.
        this._save(context, Garmetix.getDaoSession().getRetailCustomerDao(), sync);

    }

    @Override
    public void remove(Context context) throws GarmetixException {
        this._remove(context, Garmetix.getDaoSession().getRetailCustomerDao());
    }

    @Override
    public boolean isValid(Context context) {
        return getValid();
    }

    @Override
    public boolean isSendable(Context c) {
        // Sending depends only on the validity flag, so this shares isValid's null precondition.
        return isValid(c);
    }

    @Override
    public void removeCompletely(Context c) throws GarmetixException {
        // Complete removal does nothing beyond remove.
        remove(c);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        Date now = new Date();
        // Eight placeholders in column order: first name, last name, mobile, phone, valid, SID,
        // created, updated. The bind indexes below must follow this order.
        String INSERT_SQL = "INSERT INTO " + this.getTableName() +
                " (" + RetailCustomerDao.Properties.FirstName.columnName + ", " + RetailCustomerDao.Properties.LastName.columnName + ", " + RetailCustomerDao.Properties.MobileNumber.columnName + ", " + RetailCustomerDao.Properties.PhoneNumber.columnName + ", " +
                RetailCustomerDao.Properties.Valid.columnName + ", " + RetailCustomerDao.Properties.SID.columnName + ", " +
                RetailCustomerDao.Properties.CreatedAt.columnName + ", " + RetailCustomerDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?);";
        DataBaseManager dm = DataBaseManager.instance(context);
        // The compiled statement is returned without being executed; the caller runs it.
        SQLiteStatement database = dm.getWritableDatabase().compileStatement(INSERT_SQL);
        bindString(database,1,this.getFirstName());
        bindString(database,2,this.getLastName());
        bindString(database,3,this.getMobileNumber());
        bindString(database,4,this.getPhoneNumber());
        // Valid is forced to true, and both timestamps share one now value, so a fresh row has
        // createdAt equal to updatedAt.
        bindBoolean(database,5,true);
        bindLong(database,6,this.getSID());
        bindLong(database,7,now.getTime());
        bindLong(database,8,now.getTime());
        return database;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date now = new Date();
        // Nine placeholders: the eight SET values in insert order, then the SID for the WHERE
        // clause. If no row holds that SID, the statement changes nothing.
        String UPDATE_SQL = "UPDATE " + this.getTableName() +
                " SET " + RetailCustomerDao.Properties.FirstName.columnName + " = ?, " + RetailCustomerDao.Properties.LastName.columnName + " = ?, " + RetailCustomerDao.Properties.MobileNumber.columnName + " = ?, " + RetailCustomerDao.Properties.PhoneNumber.columnName + " = ?, " +
                RetailCustomerDao.Properties.Valid.columnName + " = ?, " + RetailCustomerDao.Properties.SID.columnName + " = ?, " + RetailCustomerDao.Properties.CreatedAt.columnName + " = COALESCE(" + RetailCustomerDao.Properties.CreatedAt.columnName + ", ?), " +
                RetailCustomerDao.Properties.UpdatedAt.columnName + " = ?" +
                " WHERE " + RetailCustomerDao.Properties.SID.columnName + " = ?" +
                " ;";
        DataBaseManager dm = DataBaseManager.instance(context);
        // For example, a row inserted at 1000 ms and updated at 5000 ms keeps createdAt 1000 and
        // gets updatedAt 5000. A row whose CreatedAt is null gets 5000 for both.
        SQLiteStatement database = dm.getWritableDatabase().compileStatement(UPDATE_SQL);
        bindString(database,1,this.getFirstName());
        bindString(database,2,this.getLastName());
        bindString(database,3,this.getMobileNumber());
        bindString(database,4,this.getPhoneNumber());
        bindBoolean(database,5,true);
        bindLong(database,6,this.getSID());
        // CreatedAt keeps its stored value and takes the current time only when empty; UpdatedAt
        // always takes the current time.
        bindLong(database,7,now.getTime());
        bindLong(database,8,now.getTime());
        // WHERE clause: match the row by its server id
        bindLong(database,9,this.getSID());
        return database;
    }
}
