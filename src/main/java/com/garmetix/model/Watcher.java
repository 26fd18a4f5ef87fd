/*
 * Holds a watcher row that links a RACI role id to another record. That record is named by a
 * server class-name string plus its local database id. getJSON and setJSON convert to and from the
 * server's JSON, translating the related id between local id and server SID for contacts,
 * customers and centers. getInsertStatement and getUpdateStatement compile raw SQLite statements
 * on the WATCHER table through DataBaseManager. save and remove hand the inherited _save and
 * _remove helpers the session's WatcherDao.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Watcher extends GarmetixEntity{
    /**
     * These strings are compared with equals against related_entity_class; the doubled backslash
     * in source is one backslash in the value. Only these three class names get their related id
     * translated.
     */
    public static String CONTACTSERVERTABLENAME="OroCRM\\Bundle\\ContactBundle\\Entity\\Contact";
    public static String CUSTOMERSERVERTABLENAME="OroCRM\\Bundle\\SalesBundle\\Entity\\B2bCustomer";
    public static String CENTERSERVERTABLENAME="WebSys\\Bundle\\CenterBundle\\Entity\\Center";

    /**
     * Either one of the three class-name constants or any other string from the server; other
     * strings are kept but their id is never translated.
     */
    private String related_entity_class;
    /**
     * Local id of the related row, not its server SID; setJSON stores the local id found by SID
     * lookup.
     */
    private Long related_entity_id;
    private Long raci_role_id;
    /**
     * Local primary key, sent to the server as "AID" in getJSON.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server-side id; getJSON sends it under the "Id" key and setJSON reads it back from there.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;
    public Watcher() { }

    public Watcher(Long id) {
        this.id = id;
    }

    public Watcher(String related_entity_class, Long related_entity_id, Long raci_role_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.related_entity_class = related_entity_class;
        this.related_entity_id = related_entity_id;
        this.raci_role_id = raci_role_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }
    public String getRelated_entity_class() {
        return related_entity_class;
    }
    public void setRelated_entity_class(String related_entity_class) {
        this.related_entity_class = related_entity_class;
    }
    public Long getRelated_entity_id() {
        return related_entity_id;
    }
    public void setRelated_entity_id(Long related_entity_id) {
        this.related_entity_id = related_entity_id;
    }
    public Long getRaci_role_id() {
        return raci_role_id;
    }

    public void setRaci_role_id(Long raci_role_id) {
        this.raci_role_id = raci_role_id;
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
        // Used to build the raw INSERT and UPDATE SQL below, so it must match the real table name.
        return "WATCHER";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject jsonWatcher=new JSONObject();
        // A missing class is sent as an empty string rather than omitted.
        jsonWatcher.put(WatcherDao.Properties.Related_entity_class.name,getRelated_entity_class()!=null?getRelated_entity_class():"");
        if(getRaci_role_id()!=null)
            jsonWatcher.put(WatcherDao.Properties.Raci_role_id.name,getRaci_role_id());
        // Stays 0 when the class is not one of the three constants or the local row is not found.
        // In that case the related id key is left out of the JSON.
        long relatedEntityServerId=0;
        if(getRelated_entity_class()!=null&& getRelated_entity_class().equals(CONTACTSERVERTABLENAME)) {
            // Loads by local id and takes its SID; e.g. related_entity_id 5 pointing at a contact
            // with SID 120 sends 120.
            Contact relatedEntity = Garmetix.getDaoSession().getContactDao().load(getRelated_entity_id());
            if (relatedEntity != null)
                relatedEntityServerId=relatedEntity.getSID();
        } else if(getRelated_entity_class()!=null&& getRelated_entity_class().equals(CUSTOMERSERVERTABLENAME)) {
            Customer relatedEntity = Garmetix.getDaoSession().getCustomerDao().load(getRelated_entity_id());
            if (relatedEntity != null)
                relatedEntityServerId=relatedEntity.getSID();
        } else if(getRelated_entity_class()!=null&& getRelated_entity_class().equals(CENTERSERVERTABLENAME)) {
            Center relatedEntity = Garmetix.getDaoSession().getCenterDao().load(getRelated_entity_id());
            if (relatedEntity != null)
                relatedEntityServerId=relatedEntity.getSID();
        }
        // Both dates are dereferenced without null checks, so a watcher missing either date throws
        // NullPointerException here.
        jsonWatcher.put(WatcherDao.Properties.CreatedAt.name,getCreatedAt().getTime());
        jsonWatcher.put(WatcherDao.Properties.UpdatedAt.name,getUpdatedAt().getTime());
        // The "Id" key carries the server SID, while the local id goes under "AID" below.
        jsonWatcher.put(WatcherDao.Properties.Id.name,getSID());
        if(relatedEntityServerId>0)
            jsonWatcher.put(WatcherDao.Properties.Related_entity_id.name,relatedEntityServerId);
        jsonWatcher.put("AID", getId());
        return jsonWatcher;
    }

    @Override
    public void setJSON(JSONObject jsonWatcher, Context context) throws JSONException, GarmetixException {
        // The related id is only translated when the class key is present and non-null. Otherwise
        // related_entity_class and related_entity_id keep their current values.
        if(!jsonWatcher.isNull(WatcherDao.Properties.Related_entity_class.name)) {
            setRelated_entity_class(jsonWatcher.getString(WatcherDao.Properties.Related_entity_class.name));
            String relatedEntityClass=jsonWatcher.getString(WatcherDao.Properties.Related_entity_class.name);
            // 0 means no local row was found. For example, a contact class with related id 120
            // resolves through loadContactBySID(120); if that contact's local id is 5,
            // related_entity_id becomes 5.
            long relatedEntityId=0;
            if(relatedEntityClass!=null&&relatedEntityClass.equals(CONTACTSERVERTABLENAME)) {
                Contact relatedEntity=null;
                if(!jsonWatcher.isNull(WatcherDao.Properties.Related_entity_id.name))
                    relatedEntity= DataBaseManager.instance(context).loadContactBySID(jsonWatcher.getLong(WatcherDao.Properties.Related_entity_id.name));
                if(relatedEntity!=null)
                    relatedEntityId=relatedEntity.getId();
            } else if(relatedEntityClass!=null&&relatedEntityClass.equals(CUSTOMERSERVERTABLENAME)) {
                Customer relatedEntity=null;
                if(!jsonWatcher.isNull(WatcherDao.Properties.Related_entity_id.name))
                    relatedEntity= DataBaseManager.instance(context).loadCustomerBySID(jsonWatcher.getLong(WatcherDao.Properties.Related_entity_id.name));
                if(relatedEntity!=null)
                    relatedEntityId=relatedEntity.getId();
            } else if(relatedEntityClass!=null&&relatedEntityClass.equals(CENTERSERVERTABLENAME)) {
                Center relatedEntity=null;
                if(!jsonWatcher.isNull(WatcherDao.Properties.Related_entity_id.name))
                    relatedEntity= DataBaseManager.instance(context).loadCenterBySID(jsonWatcher.getLong(WatcherDao.Properties.Related_entity_id.name));
                if(relatedEntity!=null)
                    relatedEntityId=relatedEntity.getId();
            }
            // Only a positive id is stored, so an unresolved SID leaves the earlier
            // related_entity_id untouched.
            if(relatedEntityId>0)
                setRelated_entity_id(relatedEntityId);
        }

        if(!jsonWatcher.isNull(WatcherDao.Properties.Raci_role_id.name))
            setRaci_role_id(jsonWatcher.getLong(WatcherDao.Properties.Raci_role_id.name));

        // Reads the server id from "Id"; it is set again below together with the "SID" fallback.
        if(!jsonWatcher.isNull(WatcherDao.Properties.Id.name))
            setSID(jsonWatcher.getLong(WatcherDao.Properties.Id.name));

        // createdAt and updatedAt are required: getLong throws JSONException if either key is
        // missing or not a number.
        java.util.Date date=new java.util.Date();
        date.setTime(jsonWatcher.getLong(WatcherDao.Properties.CreatedAt.name));
        setCreatedAt(date);
        date=new java.util.Date();
        date.setTime(jsonWatcher.getLong(WatcherDao.Properties.UpdatedAt.name));
        setUpdatedAt(date);
        // "Id" wins over "SID"; if both are null the SID already on the entity is kept.
        if(!jsonWatcher.isNull(WatcherDao.Properties.Id.name))
            setSID(jsonWatcher.getLong(WatcherDao.Properties.Id.name));
        else if(!jsonWatcher.isNull(WatcherDao.Properties.SID.name))
            setSID(jsonWatcher.getLong(WatcherDao.Properties.SID.name));
    }

    @Override
    public void save(Context context, boolean insertAsBaseData) throws GarmetixException {
        // The insertAsBaseData flag is passed on unchanged to the shared save helper along with
        // this entity's DAO.
        _save(context,Garmetix.getDaoSession().getWatcherDao(),insertAsBaseData);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context,Garmetix.getDaoSession().getWatcherDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The id and VALID columns are not listed, so the database assigns the id and VALID stays
        // at its column default.
        String watcherInsertSQL="INSERT INTO " + getTableName() + " (" +
                WatcherDao.Properties.Raci_role_id.columnName + ", " +
                WatcherDao.Properties.Related_entity_class.columnName + ", " +
                WatcherDao.Properties.Related_entity_id.columnName + ", " +
                WatcherDao.Properties.SID.columnName + ", " +
                WatcherDao.Properties.CreatedAt.columnName + ", " +
                WatcherDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?);";

        // A new statement is compiled on every call; the caller executes it.
        SQLiteStatement watcherInsertStatement =DataBaseManager.instance(context).getWritableDatabase().compileStatement(watcherInsertSQL);
        if(getRaci_role_id()!=null)
            bindLong(watcherInsertStatement, 1, getRaci_role_id());
        else
            watcherInsertStatement.bindNull(1);
        // A null class is stored as an empty string, matching what getJSON sends.
        watcherInsertStatement.bindString(2, getRelated_entity_class() != null ? getRelated_entity_class() : "");
        if(getRelated_entity_id()!=null)
            bindLong(watcherInsertStatement, 3, getRelated_entity_id());
        else
            watcherInsertStatement.bindNull(3);

        // Placeholder 4 is SID, 5 and 6 are the creation and update times; both dates must be
        // non-null.
        bindLong(watcherInsertStatement, 4, getSID());
        bindLong(watcherInsertStatement, 5, getCreatedAt().getTime());
        bindLong(watcherInsertStatement, 6, getUpdatedAt().getTime());
        return watcherInsertStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rows are matched by the SID column, so an entity without a server id has no row to
        // update.
        String watcherUpdateSQL="UPDATE " + getTableName() + " SET " +
                WatcherDao.Properties.Raci_role_id.columnName + " = ?, " +
                WatcherDao.Properties.Related_entity_class.columnName + " = ?, " +
                WatcherDao.Properties.Related_entity_id.columnName + " = ?, " +
                WatcherDao.Properties.SID.columnName + " = ?, " +
                WatcherDao.Properties.CreatedAt.columnName + " = ?, " +
                WatcherDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                TaskDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement watcherUpdateStatement =DataBaseManager.instance(context).getWritableDatabase().compileStatement(watcherUpdateSQL);
        if(getRaci_role_id()!=null)
            bindLong(watcherUpdateStatement, 1, getRaci_role_id());
        else
            watcherUpdateStatement.bindNull(1);
        watcherUpdateStatement.bindString(2, getRelated_entity_class() != null ? getRelated_entity_class() : "");
        if(getRelated_entity_id()!=null)
            bindLong(watcherUpdateStatement, 3, getRelated_entity_id());
        else
            watcherUpdateStatement.bindNull(3);
        // A single timestamp is used for the update date and for a missing creation date.
        java.util.Date nowDate=new java.util.Date();
        // The same SID is bound as new value and as the WHERE key at 7, so the SID itself never
        // changes here.
        bindLong(watcherUpdateStatement, 4, getSID());
        // createdAt keeps the entity's own date; updatedAt is overwritten with the current time.
        bindLong(watcherUpdateStatement, 5, getCreatedAt() != null ? getCreatedAt().getTime() : nowDate.getTime());
        bindLong(watcherUpdateStatement, 6, nowDate.getTime());
        bindLong(watcherUpdateStatement, 7, getSID());
        return watcherUpdateStatement;
    }

    @Override
    public boolean isValid(Context context) {
        // Every watcher passes validation; there is no per-field check.
        return true;
    }

    @Override
    public boolean isSendable(Context context) {
        // Every watcher is reported as sendable to the server.
        return true;
    }

}
