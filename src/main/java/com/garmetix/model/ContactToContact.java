/*
 * Links a main contact to a sub contact, with an optional contact address, stored in
 * CONTACT_TO_CONTACT by local row ids. getJSON turns those ids into server SIDs by loading each
 * referenced row, and setJSON does the reverse through DataBaseManager lookups. getInsertStatement
 * and getUpdateStatement compile raw SQL against the writable database, keyed for updates by SID.
 * Saving and removing go through the inherited _save and _remove with this entity's DAO from the
 * shared session.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactToContact extends GarmetixEntity {

    /**
     * Local row id; getJSON sends it as AID, while SID holds the server-side id.
     */
    private Long id;

    private Long main_contact_id;
    private Long sub_contact_id;
    private Long contact_address_id;

    private Boolean valid;
    private Long SID;

    private Date createdAt;
    private Date updatedAt;

    public ContactToContact() {
    }

    public ContactToContact(Long id) {
        this.id = id;
    }

    /**
     * Argument order differs from the field order: the three link ids come first and id comes
     * fourth.
     */
    public ContactToContact(Long main_contact_id, Long sub_contact_id, Long contact_address_id, Long id, Boolean valid,
                            Long SID, Date createdAt, Date updatedAt) {
        this.main_contact_id = main_contact_id;
        this.sub_contact_id = sub_contact_id;
        this.contact_address_id = contact_address_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getMain_contact_id() {
        return main_contact_id;
    }

    public void setMain_contact_id(Long main_contact_id) {
        this.main_contact_id = main_contact_id;
    }

    public Long getSub_contact_id() {
        return sub_contact_id;
    }

    public void setSub_contact_id(Long sub_contact_id) {
        this.sub_contact_id = sub_contact_id;
    }

    public Long getContact_address_id() {
        return contact_address_id;
    }

    public void setContact_address_id(Long contact_address_id) {
        this.contact_address_id = contact_address_id;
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
    public String getTableName() {
        return "CONTACT_TO_CONTACT";
    }

    /**
     * Fixed answers: always detail data, never base data, and always valid and sendable, whatever
     * the context.
     */
    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public boolean isSendable(Context context) {
        return true;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Each local reference is sent as the referenced row's SID. A null id, a missing row or a
        // row with no SID all produce an empty string instead.
        JSONObject obj = new JSONObject();
        Contact main_contact, sub_contact;
        ContactAddress contact_address;
        Long main_sid, sub_sid, contact_address_sid;

        main_sid = null;
        if (getMain_contact_id() != null) {
            main_contact = Garmetix.getDaoSession().getContactDao().load(getMain_contact_id());
            if (main_contact != null) {
                main_sid = main_contact.getSID();
            }
        }
        obj.put(ContactToContactDao.Properties.Main_contact_id.name, main_sid == null ? "" : main_sid);

        sub_sid = null;
        if (getSub_contact_id() != null) {
            sub_contact = Garmetix.getDaoSession().getContactDao().load(getSub_contact_id());
            if (sub_contact != null) {
                sub_sid = sub_contact.getSID();
            }
        }
        obj.put(ContactToContactDao.Properties.Sub_contact_id.name, sub_sid == null ? "" : sub_sid);

        contact_address_sid = null;
        if (getContact_address_id() != null) {
            contact_address = Garmetix.getDaoSession().getContactAddressDao().load(getContact_address_id());
            if (contact_address != null) {
                contact_address_sid = contact_address.getSID();
            }
        }
        obj.put(ContactToContactDao.Properties.Contact_address_id.name, contact_address_sid == null ? "" : contact_address_sid);

        // Dates go out as whole seconds: getTime of 90500 ms gives 90. A missing date is sent as
        // an empty string.
        obj.put(ContactToContactDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() / 1000 : "");
        obj.put(ContactToContactDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() / 1000 : "");

        // Unlike the link fields, AID and SID are put as they are, with no empty-string
        // substitution.
        obj.put("AID", getId());
        obj.put("SID", getSID());
        return obj;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {

        Contact main_contact, sub_contact;
        ContactAddress contact_address;

        // Each incoming SID is looked up locally. When the key is absent, null, or has no matching
        // row, the existing link id is left unchanged.
        if (!jsonObject.isNull(ContactToContactDao.Properties.Main_contact_id.name)) {
            main_contact = DataBaseManager.instance(context).loadContactBySID(jsonObject.getLong(ContactToContactDao.Properties.Main_contact_id.name));
            if (main_contact != null) {
                setMain_contact_id(main_contact.getId());
            }
        }

        if (!jsonObject.isNull(ContactToContactDao.Properties.Sub_contact_id.name)) {
            sub_contact = DataBaseManager.instance(context).loadContactBySID(jsonObject.getLong(ContactToContactDao.Properties.Sub_contact_id.name));
            if (sub_contact != null) {
                setSub_contact_id(sub_contact.getId());
            }
        }

        if (!jsonObject.isNull(ContactToContactDao.Properties.Contact_address_id.name)) {
            contact_address = DataBaseManager.instance(context).loadContactAddressBySID(jsonObject.getLong(ContactToContactDao.Properties.Contact_address_id.name));
            if (contact_address != null) {
                setContact_address_id(contact_address.getId());
            }
        }

        // The value under the Id property's name is stored as this entity's SID, not its local id.
        if (!jsonObject.isNull(ContactToContactDao.Properties.Id.name)) {
            setSID(jsonObject.getLong(ContactToContactDao.Properties.Id.name));
        }
    }

    @Override
    public void save(Context context, boolean updateSimcard) throws GarmetixException {
        // updateSimcard is passed straight through to the inherited _save.
        _save(context, Garmetix.getDaoSession().getContactToContactDao(), updateSimcard);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getContactToContactDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        // Returns null instead of a statement when either contact link is missing, so callers must
        // handle a null result.
        if (getSub_contact_id() == null || getMain_contact_id() == null)
            return null;

        // Six placeholders bound in column order below; the id column is left out so the database
        // assigns it.
        String sql = "INSERT INTO " + getTableName() + " (" +
                ContactToContactDao.Properties.Main_contact_id.columnName + ", " +
                ContactToContactDao.Properties.Sub_contact_id.columnName + ", " +
                ContactToContactDao.Properties.SID.columnName + ", " +
                ContactToContactDao.Properties.Contact_address_id.columnName + ", " +
                ContactToContactDao.Properties.CreatedAt.columnName + ", " +
                ContactToContactDao.Properties.UpdatedAt.columnName + ") " +
                "VALUES (?,?,?,?,?,?);";
        SQLiteStatement _statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(_statement, 1, getMain_contact_id());
        bindLong(_statement, 2, getSub_contact_id());
        bindLong(_statement, 3, getSID());
        // A missing contact address is bound explicitly as NULL.
        if (getContact_address_id() != null) {
            bindLong(_statement, 4, getContact_address_id());
        } else {
            _statement.bindNull(4);
        }
        // Insertion sets both createdAt and updatedAt to the same current time, ignoring the
        // entity's own date fields.
        Date now = new Date();
        bindLong(_statement, 5, now.getTime());
        bindLong(_statement, 6, now.getTime());

        return _statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date now = new Date();
        // COALESCE keeps an existing createdAt and uses the bound time only when the stored value
        // is NULL, while updatedAt is always set to now.
        String sql = "UPDATE " + getTableName() + " SET " +
                ContactToContactDao.Properties.Main_contact_id.columnName + "= ? , " +
                ContactToContactDao.Properties.Sub_contact_id.columnName + " = ? , " +
                ContactToContactDao.Properties.CreatedAt.columnName + "= COALESCE(" + ContactToContactDao.Properties.CreatedAt.columnName + ", ?) , " +
                ContactToContactDao.Properties.UpdatedAt.columnName + "= ? , " +
                ContactToContactDao.Properties.Contact_address_id.columnName + "= ? " +
                " WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement _statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        // These direct bindLong calls unbox their Long arguments, so main contact id, sub contact
        // id and SID must be non-null here, or a NullPointerException is thrown.
        _statement.bindLong(1, getMain_contact_id());
        _statement.bindLong(2, getSub_contact_id());
        bindLong(_statement, 3, now.getTime());
        bindLong(_statement, 4, now.getTime());

        if (getContact_address_id() != null) {
            bindLong(_statement, 5, getContact_address_id());
        } else {
            _statement.bindNull(5);
        }

        // The SID fills the WHERE placeholder, so the statement only affects rows carrying this
        // entity's SID.
        _statement.bindLong(6, getSID());
        return _statement;
    }
}
