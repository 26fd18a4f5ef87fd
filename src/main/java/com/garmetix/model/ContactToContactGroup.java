/*
 * Holds one link between a contact and a contact group, with a local auto-increment id and a
 * separate SID, and implements the GarmetixEntity contract for it. Its own insert and update SQL
 * is compiled on the writable database from DataBaseManager and stamps the time columns with the
 * current clock rather than the entity's fields. getJSON and setJSON translate between local row
 * ids and the SID values of the linked Contact and ContactGroup rows. save and remove pass this
 * entity and its DAO from the session to base-class helpers.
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
 * Entity mapped to table "CONTACT_TO_CONTACT_GROUP".
 */
public class ContactToContactGroup extends GarmetixEntity {

    /**
     * Local _id of the linked Contact, not its SID; getJSON converts it before sending.
     */
    private Long contact_id;
    /**
     * Local _id of the linked ContactGroup; null or any value up to 0 takes the default-group path
     * in getJSON.
     */
    private Long group_id;
    private Long id;
    private Boolean valid;
    private Long SID;
    /**
     * Must be set before the DAO binds this entity or getJSON runs, since both call getTime() on
     * it without a check.
     */
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    public ContactToContactGroup() {

    }

    /**
     * Sets only the key; every other field stays null, including createdAt, which the DAO's
     * bindValues requires.
     */
    public ContactToContactGroup(Long id) {
        this.id = id;
    }
    /**
     * Full constructor used by ContactToContactGroupDao.readEntity, with arguments in the table's
     * column order.
     */
    public ContactToContactGroup(Long contact_id, Long group_id, Long id, Boolean valid,
                                 Long SID, Date createdAt, Date updatedAt) {
        this.contact_id = contact_id;
        this.group_id = group_id;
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

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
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
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // CREATED_AT and UPDATED_AT are set to the current time as epoch milliseconds, not from
        // the entity, and SID starts out NULL.
        Date now = new Date();
        // Only five columns are named, so _id is assigned by SQLite and VALID stays NULL, which
        // isValid treats as not valid.
        String sql = "INSERT INTO " + getTableName() + " (" +
                ContactToContactGroupDao.Properties.Contact_id.columnName + ", " +
                ContactToContactGroupDao.Properties.Group_id.columnName + ", " +
                ContactToContactGroupDao.Properties.SID.columnName + ", " +
                ContactToContactGroupDao.Properties.CreatedAt.columnName + ", " +
                ContactToContactGroupDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?);";
        // The statement is returned bound but unexecuted; running and closing it is left to the
        // caller.
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(statement, 1, getContact_id());
        bindLong(statement, 2, getGroup_id());
        statement.bindNull(3);
        bindLong(statement, 4, now.getTime());
        bindLong(statement, 5, now.getTime());

        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date now = new Date();
        // Only CONTACT_ID, GROUP_ID and the two time columns are written; VALID is left untouched,
        // and the row is matched by SID rather than by _id.
        String sql = "UPDATE " + getTableName() + " SET " +
                ContactToContactGroupDao.Properties.Contact_id.columnName + "= ? , " +
                ContactToContactGroupDao.Properties.Group_id.columnName + " = ? , " +
                ContactToContactGroupDao.Properties.CreatedAt.columnName + "= COALESCE(" +
                ContactToContactGroupDao.Properties.CreatedAt.columnName + ", ?) , " +
                ContactToContactGroupDao.Properties.UpdatedAt.columnName + "= ? " +
                " WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // Unlike the insert statement, a null contact or group here throws NullPointerException
        // when unboxed. A null SID is bound as NULL and so matches no row.
        statement.bindLong(1, getContact_id());
        statement.bindLong(2, getGroup_id());
        // CREATED_AT is only filled when missing; UPDATED_AT is set to the current epoch milliseconds.
        bindLong(statement, 3, now.getTime());
        bindLong(statement, 4, now.getTime());
        bindLong(statement, 5, getSID());


        // As with the insert, the statement is only compiled and bound here.
        return statement;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // Loads the Contact by local id to send its SID; a null contact id, or a contact whose SID
        // is null, is sent as an empty string.
        Long tmpSID = getContact_id() != null ? Garmetix.getDaoSession().getContactDao().load(getContact_id()).getSID() : null;
        json.put(ContactToContactGroupDao.Properties.Contact_id.name, (tmpSID == null ? "" : tmpSID));
        // Rows without a group are reported under the default group SID 100
        tmpSID = getGroup_id() != null && getGroup_id() > 0 ? Garmetix.getDaoSession().getContactGroupDao().load(getGroup_id()).getSID() : Long.valueOf(100L);
        // A group found without an SID is sent as an empty string; e.g. group_id 0 sends 100,
        // while group_id 7 sends the SID of ContactGroup row 7.
        json.put(ContactToContactGroupDao.Properties.Group_id.name,(tmpSID != null ? tmpSID : ""));
        json.put(ContactToContactGroupDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(ContactToContactGroupDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // The local id is sent under AID next to SID, so both keys travel with the record.
        json.put("AID", getId());
        json.put("SID", getSID());

        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Reverses getJSON by looking up each SID under the same JSON keys and storing the
        // matching local id; json.getLong throws JSONException when a key is missing or not
        // numeric, e.g. the empty string getJSON writes for a missing SID.
        Contact contact = DataBaseManager.instance(context).loadContactBySID(json.getLong(ContactToContactGroupDao.Properties.Contact_id.name));
        // When no contact, or below no group, has that SID, the corresponding id keeps its current
        // value.
        if(contact != null){
            setContact_id(contact.getId());
        }
        ContactGroup contactGroup = DataBaseManager.instance(context).loadContactGroupBySID(json.getLong(ContactToContactGroupDao.Properties.Group_id.name));
        if(contactGroup != null){
            setGroup_id(contactGroup.getId());
        }
    }

    @Override
    public String getTableName() {
        return com.garmetix.model.ContactToContactGroupDao.TABLENAME;
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as not valid.
        return Boolean.TRUE.equals(getValid());
    }
    @Override
    public boolean isSendable(Context context) {
        // Only valid links are sendable, so a row inserted through getInsertStatement, with VALID
        // NULL, is not sent until valid is set true.
        return isValid(context);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Deletion goes through the base-class helper with this type's DAO from the session.
        this._remove(context, Garmetix.getDaoSession().getContactToContactGroupDao());
    }
    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public void save(Context context, boolean sendRightNow) throws GarmetixException {
        // sendRightNow is passed unchanged to the base-class _save along with this type's DAO.
        this._save(context, Garmetix.getDaoSession().getContactToContactGroupDao(), sendRightNow);
    }

    @Override
    public boolean isDetail(Context context) {
        // Reported as a detail record, while isBaseData below returns false.
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

}
