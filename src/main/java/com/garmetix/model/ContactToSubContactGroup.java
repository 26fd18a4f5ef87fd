/*
 * Holds one link between a contact and a sub contact group, stored as local row ids plus a SID,
 * two timestamps and a valid flag. getJSON swaps both local ids for the SIDs of the linked contact
 * and group before sending. setJSON does the reverse, looking the SIDs up through DataBaseManager
 * and keeping a local id only when a row is found. Saving and removal pass this entity's greenDAO
 * DAO to the inherited _save and _remove. getInsertStatement and getUpdateStatement build raw
 * statements whose column names come from the DAO's Properties.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactToSubContactGroup extends GarmetixEntity {

    public ContactToSubContactGroup() {

    }
    /**
     * Sets only the row id; every other field stays null, so isValid is false until valid is set.
     */
    public ContactToSubContactGroup(Long id) {
        this.id = id;
    }
    /**
     * Local row id of the linked Contact; getJSON exchanges it for that contact's SID.
     */
    private Long contact_id;

    /**
     * Local row id of the linked SubContactGroup; getJSON looks up the group's SID only for ids
     * above zero.
     */
    private Long sub_group_id;

    /**
     * Local primary key, filled in by the DAO after insert; getJSON sends it under the key AID.
     */
    private Long id;
    private Boolean valid;

    /**
     * Id carried in JSON next to AID; the insert statement leaves it NULL and the update statement
     * binds it in its WHERE clause.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Takes the fields in the DAO's column order; readEntity uses it to build an entity from a
     * cursor row.
     */
    public ContactToSubContactGroup(Long contact_id, Long sub_group_id, Long id,
            Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.contact_id = contact_id;
        this.sub_group_id = sub_group_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    public Long getSub_group_id() {
        return sub_group_id;
    }

    public void setSub_group_id(Long sub_group_id) {
        this.sub_group_id = sub_group_id;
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


    /**
     * Supplies the table name used by both statements built below.
     */
    @Override
    public String getTableName() {
        return ContactToSubContactGroupDao.TABLENAME;
    }

    /**
     * Example: contact_id 7 whose Contact row has SID 120 is sent as 120 under the contact_id key.
     * createdAt and updatedAt must be non-null, since both are sent as epoch milliseconds.
     */
    @Override
    public JSONObject getJSON(Context mContext) throws JSONException {

        JSONObject json = new JSONObject();

        // Loads the contact to send its SID instead of the local id; a contact id with no row
        // is treated like a missing id. A missing id or SID is sent as an empty
        // string.
        Contact contact = getContact_id() != null ? Garmetix.getDaoSession().getContactDao().load(getContact_id()) : null;
        Long contact_SID = contact != null ? contact.getSID() : null ;
        json.put(ContactToSubContactGroupDao.Properties.Contact_id.name, contact_SID != null ? contact_SID : "");


        // A null or non-positive sub group id is sent as an empty string; a positive id is loaded
        // and its SID is sent.
        Long group_SID = (getSub_group_id() != null && getSub_group_id() > 0) ? Garmetix.getDaoSession().getSubContactGroupDao().load(getSub_group_id()).getSID() : null;
        json.put(ContactToSubContactGroupDao.Properties.Sub_group_id.name, group_SID != null ? group_SID : "");


        json.put(ContactToSubContactGroupDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(ContactToSubContactGroupDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // JSONObject.put with a null value removes the name, so a null id or SID leaves the AID or
        // SID key out.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;

    }

    /**
     * Reads the contact and sub group SIDs and maps each back to a local id; only the two link
     * fields are set, and a SID with no local row leaves that field unchanged. json.getLong throws
     * JSONException when a key is missing or its value is not a number, so the empty strings
     * getJSON writes for missing SIDs are rejected here.
     */
    @Override
    public void setJSON(JSONObject json, Context mContext) throws JSONException, GarmetixException {

        Contact contact = DataBaseManager.instance(mContext).loadContactBySID(
                json.getLong(ContactToSubContactGroupDao.Properties.Contact_id.name));
        if (contact != null)
            setContact_id(contact.getId());

        SubContactGroup subContactGroup = DataBaseManager.instance(mContext).loadSubContactGroupBySID(
                json.getLong(ContactToSubContactGroupDao.Properties.Sub_group_id.name));
        if (subContactGroup != null)
            setSub_group_id(subContactGroup.getId());

    }

    /**
     * notifyOnAdd is passed on to _save together with this entity's DAO.
     */
    @Override
    public void save(Context context, boolean notifyOnAdd) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getContactToSubContactGroupDao(), notifyOnAdd);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getContactToSubContactGroupDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public boolean isValid(Context context) {
        // An entity whose valid was never set or was read as NULL counts as not valid.
        return Boolean.TRUE.equals(getValid());
    }

    /**
     * Only links whose valid flag is TRUE are sent.
     */
    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * Inserts the two link ids with a NULL SID and both timestamps; VALID and _id are not listed,
     * so VALID stays NULL and _id comes from AUTOINCREMENT. The statement is compiled and bound
     * but not executed.
     */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        String insertSql = "INSERT INTO " + getTableName() + " (" + ContactToSubContactGroupDao.Properties.Contact_id.columnName
                + ", " + ContactToSubContactGroupDao.Properties.Sub_group_id.columnName
                + ", " + ContactToSubContactGroupDao.Properties.SID.columnName
                + ", " + ContactToSubContactGroupDao.Properties.CreatedAt.columnName
                + ", " + ContactToSubContactGroupDao.Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?,?);";

        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(insertSql);

        bindLong(statement, 1, getContact_id());
        bindLong(statement, 2, getSub_group_id());
        // SQLite lets a UNIQUE column hold many NULLs, so several unsynced rows can share a NULL
        // SID.
        statement.bindNull(3);
        // One Date is reused so createdAt and updatedAt get the same millisecond.
        Date now = new Date();
        bindLong(statement, 4, now.getTime());
        bindLong(statement, 5, now.getTime());

        return statement;
    }

    /**
     * Rewrites both link ids and updatedAt for the row matched by SID; VALID is not touched, and
     * the statement is compiled and bound but not executed.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date now = new Date();
        String updateSql = "UPDATE " + getTableName() + " SET " +
                ContactToSubContactGroupDao.Properties.Contact_id.columnName + "= ? , " +
                ContactToSubContactGroupDao.Properties.Sub_group_id.columnName + " = ? , " +
                ContactToSubContactGroupDao.Properties.CreatedAt.columnName + "= COALESCE(" + ContactToSubContactGroupDao.Properties.CreatedAt.columnName + ", ?) , " +
                ContactToSubContactGroupDao.Properties.UpdatedAt.columnName + "= ?  WHERE " +
                TaskDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(updateSql);
        // bindLong takes a primitive, so a null contact id or sub group id throws on unboxing. A
        // row not yet synced has no SID; it is bound as NULL and so matches no row.
        statement.bindLong(1, getContact_id());
        statement.bindLong(2, getSub_group_id());
        // createdAt keeps its stored value and takes the current time only when empty.
        bindLong(statement, 3, now.getTime());
        // updatedAt always takes the current time.
        bindLong(statement, 4, now.getTime());
        bindLong(statement, 5, getSID());

        return statement;
    }

}
