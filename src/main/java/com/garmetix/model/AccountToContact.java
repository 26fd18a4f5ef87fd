package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.annotation.Generated;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountToContact extends GarmetixEntity {
    private Long account_id;
    private Long contact_id;
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    @Generated
    public AccountToContact() {
    }

    public AccountToContact(Long id) {
        this.id = id;
    }

    @Generated
    public AccountToContact(Long account_id, Long contact_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.account_id = account_id;
        this.contact_id = contact_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public Long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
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
    public JSONObject getJSON(Context aContext) throws JSONException {
        JSONObject tmp = new JSONObject();
        tmp.put(AccountToContactDao.Properties.Account_id.name, Garmetix.getDaoSession().getAccountDao().load(this.getAccount_id()).getSID());
        tmp.put(AccountToContactDao.Properties.Contact_id.name, Garmetix.getDaoSession().getContactDao().load(this.getContact_id()).getSID());
        tmp.put("id", this.getSID());
        tmp.put(AccountToContactDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        tmp.put(AccountToContactDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());
        tmp.put("AID", this.getId());

        return tmp;
    }

    @Override
    public void setJSON(JSONObject json, Context aContext) throws JSONException, GarmetixException {
        Account account = DataBaseManager.instance(aContext).loadAccountBySID(json.getLong(AccountToContactDao.Properties.Account_id.name));

        if (account != null) {
            this.setAccount_id(account.getId());
        }

        Contact contact = DataBaseManager.instance(aContext).loadContactBySID(json.getLong(AccountToContactDao.Properties.Contact_id.name));
        if (contact != null) {
            this.setContact_id(contact.getId());
        }
    }

    @Override
    public void save(Context aContext, boolean notEditTime) throws GarmetixException {
        this._save(aContext, Garmetix.getDaoSession().getAccountToContactDao(), notEditTime);
    }

    @Override
    public String getTableName() {
        return "ACCOUNT_TO_CONTACT";
    }

    @Override
    public void remove(Context aContext) throws GarmetixException {
        _remove(aContext, Garmetix.getDaoSession().getAccountToContactDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isValid(Context context) {
        return Boolean.TRUE.equals(this.getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        return this.isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context aContext) throws Exception {
        if (this.getAccount_id() == null || this.getContact_id() == null) {
            return null;
        }

        String sql = "INSERT INTO " + this.getTableName() + " (" + AccountToContactDao.Properties.Account_id.columnName + ", " + AccountToContactDao.Properties.Contact_id.columnName + ", " + AccountToContactDao.Properties.CreatedAt.columnName + ", " + AccountToContactDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?);";
        SQLiteDatabase db = DataBaseManager.instance(aContext).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(sql);

        this.bindLong(stmt, 1, this.getAccount_id());
        this.bindLong(stmt, 2, this.getContact_id());
        Date tmpDate = new Date();
        this.bindLong(stmt, 3, tmpDate.getTime());
        this.bindLong(stmt, 4, tmpDate.getTime());

        return stmt;
    }


}
