/*
 * Holds one user notification and moves it between three forms: JSON exchanged with the server
 * (getJSON and setJSON), rows stored through NotificationDao (save, remove and the greenDAO
 * delete, refresh and update calls), and hand-built SQLite insert and update statements. setJSON
 * turns the server's id into SID, fills a missing read flag with false and marks the notification
 * valid. The statement builders fill missing timestamps with the current time. The delete, refresh
 * and update calls need the entity attached first through __setDaoSession, which
 * NotificationDao.attachEntity does. isSendable reports false for every notification.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message for the user (table "NOTIFICATION"): written locally for sync errors or received
 * from the server. record_type and record_id name the record it is about.
 */
public class Notification extends GarmetixEntity {

    private String subject;
    private String description;
    private Long record_id;
    private String record_type;
    /**
     * Stored as 1 or 0 in IS_READ; setJSON replaces a null value with false.
     */
    private Boolean isRead;
    /**
     * Local key in the autoincremented _id column; NotificationDao copies the row id into it after
     * an insert, and getJSON exports it as AID.
     */
    private Long id;
    /**
     * Only Boolean.TRUE makes isValid return true; null counts as invalid.
     */
    private Boolean valid;
    /**
     * Server key of the same notification, kept in the UNIQUE SID column; getUpdateStatement finds
     * its row by this value, not by id.
     */
    private Long SID;
    /**
     * Maps to a NOT NULL column, so it must be set before the entity is stored through
     * NotificationDao.
     */
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NotificationDao myDao;

    public Notification() {
    }

    /**
     * Only the local key is set; every other field stays null, so isValid is false until valid is
     * set.
     */
    public Notification(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the Property indexes 0 to 9 in NotificationDao, which its readEntity
     * relies on when it builds an entity from a cursor row.
     */
    public Notification(String subject, String description, Long record_id, String record_type, Boolean isRead, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.subject = subject;
        this.description = description;
        this.record_id = record_id;
        this.record_type = record_type;
        this.isRead = isRead;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(Long record_id) {
        this.record_id = record_id;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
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
    public JSONObject getJSON(Context context) throws JSONException {
        // Keys are the Property names (subject, isRead, createdAt and so on), so setJSON can read
        // this output back, except that the local id goes out as AID rather than id.
        JSONObject json = new JSONObject();
        json.put(NotificationDao.Properties.Subject.name, getSubject());
        json.put(NotificationDao.Properties.Description.name, getDescription());
        json.put(NotificationDao.Properties.Record_id.name, getRecord_id());
        json.put(NotificationDao.Properties.Record_type.name, getRecord_type());
        json.put(NotificationDao.Properties.IsRead.name, getIsRead());
        // Dates go out as milliseconds since the epoch; a null date is written as an empty string
        // rather than left out, so both date keys are always present.
        json.put(NotificationDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(NotificationDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Each field is copied only when its key is present and not JSON null, so a partial
        // payload keeps the values already on the entity.
        if (!json.isNull(NotificationDao.Properties.Subject.name))
            setSubject(json.getString(NotificationDao.Properties.Subject.name));
        if (!json.isNull(NotificationDao.Properties.Description.name))
            setDescription(json.getString(NotificationDao.Properties.Description.name));
        if (!json.isNull(NotificationDao.Properties.Record_id.name))
            setRecord_id(json.getLong(NotificationDao.Properties.Record_id.name));
        if (!json.isNull(NotificationDao.Properties.Record_type.name))
            setRecord_type(json.getString(NotificationDao.Properties.Record_type.name));
        if (!json.isNull(NotificationDao.Properties.IsRead.name))
            setIsRead(json.getBoolean(NotificationDao.Properties.IsRead.name));
        // Runs after the JSON check, so an earlier value survives when the key is missing; the
        // read flag is never left null after this call.
        if (getIsRead() == null)
            setIsRead(false);
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(NotificationDao.Properties.Id.name))
            setSID(json.getLong(NotificationDao.Properties.Id.name));
        else if (!json.isNull(NotificationDao.Properties.SID.name))
            setSID(json.getLong(NotificationDao.Properties.SID.name));
        // Both timestamps go through readDate, which accepts seconds as well as milliseconds.
        if (!json.isNull(NotificationDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, NotificationDao.Properties.CreatedAt.name));
        if (!json.isNull(NotificationDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, NotificationDao.Properties.UpdatedAt.name));
        // Every notification read from server JSON is marked valid, whatever else the JSON holds.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        // json.getLong throws JSONException if the value cannot be read as a number; setJSON calls
        // this only after an isNull check.
        long time = json.getLong(key);
        // Ten digits means seconds: 1500000000 becomes 1500000000000 ms, while a 13-digit value
        // such as 1500000000000 is used as it is. Math.abs keeps a minus sign out of the digit
        // count.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        return "NOTIFICATION";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Storage goes through the shared _save with this table's DAO, and updateOutbox is passed
        // on unchanged.
        _save(context, Garmetix.getDaoSession().getNotificationDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getNotificationDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // For a notification, a complete removal does no more than remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        return getValid() != null && getValid();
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
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left out of the column list so SQLite assigns the next autoincrement value; the
        // nine placeholders follow the column order listed.
        String sql = "INSERT INTO " + getTableName() + " (" +
                NotificationDao.Properties.Subject.columnName + ", " +
                NotificationDao.Properties.Description.columnName + ", " +
                NotificationDao.Properties.Record_id.columnName + ", " +
                NotificationDao.Properties.Record_type.columnName + ", " +
                NotificationDao.Properties.IsRead.columnName + ", " +
                NotificationDao.Properties.Valid.columnName + ", " +
                NotificationDao.Properties.SID.columnName + ", " +
                NotificationDao.Properties.CreatedAt.columnName + ", " +
                NotificationDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?,?,?);";
        // The statement is compiled but returned unexecuted, so the caller decides when to run it.
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // One Date serves both fallbacks, so a notification with neither timestamp gets equal
        // createdAt and updatedAt.
        Date now = new Date();
        bindString(statement, 1, getSubject());
        bindString(statement, 2, getDescription());
        bindLong(statement, 3, getRecord_id());
        bindString(statement, 4, getRecord_type());
        bindBoolean(statement, 5, getIsRead());
        bindBoolean(statement, 6, getValid());
        bindLong(statement, 7, getSID());
        bindDate(statement, 8, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 9, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rows are matched by the server key SID, not by the local id, and neither key is
        // rewritten by this statement.
        String sql = "UPDATE " + getTableName() + " SET " +
                NotificationDao.Properties.Subject.columnName + " = ?, " +
                NotificationDao.Properties.Description.columnName + " = ?, " +
                NotificationDao.Properties.Record_id.columnName + " = ?, " +
                NotificationDao.Properties.Record_type.columnName + " = ?, " +
                NotificationDao.Properties.IsRead.columnName + " = ?, " +
                NotificationDao.Properties.Valid.columnName + " = ?, " +
                NotificationDao.Properties.CreatedAt.columnName + " = ?, " +
                NotificationDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                NotificationDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindString(statement, 1, getSubject());
        bindString(statement, 2, getDescription());
        bindLong(statement, 3, getRecord_id());
        bindString(statement, 4, getRecord_type());
        bindBoolean(statement, 5, getIsRead());
        bindBoolean(statement, 6, getValid());
        bindDate(statement, 7, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 8, getUpdatedAt() != null ? getUpdatedAt() : now);
        // The WHERE value is placeholder 9, bound last to match its place after the eight SET
        // columns.
        bindLong(statement, 9, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity that was never attached to a DAO
        // session fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Called from NotificationDao.attachEntity; a null session detaches the entity, so delete,
        // refresh and update throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNotificationDao() : null;
    }
}
