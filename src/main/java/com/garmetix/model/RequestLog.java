/*
 * Holds one REQUEST_LOG row and writes it in one of two ways: through the greenDAO session with
 * save, or as a raw compiled INSERT that getInsertStatement hands to the caller. save fills in a
 * missing creation time and picks update or insert from the id. getInsertStatement leaves the id
 * column out so SQLite assigns it, and it leaves this object's id untouched. The full constructor
 * takes its arguments in the same column order that RequestLogDao reads back from a cursor.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

/**
 * A local trace of a request or of a change to a synced record (table "REQUEST_LOG"): the
 * table (type), the request body, and what the SID was before and after.
 */
public class RequestLog {

    /**
     * Local primary key in the "_id" column; it stays null until a greenDAO insert writes back the
     * key the database assigned.
     */
    private Long id;
    private String type;
    private String request;
    /**
     * Both SID fields are held as text here, unlike the numeric SID of Route.
     */
    private String before_sid;
    private String after_sid;
    /**
     * Persisted as epoch milliseconds.
     */
    private java.util.Date createdAt;

    public RequestLog() {
    }

    public RequestLog(Long id) {
        this.id = id;
    }

    public RequestLog(Long id, String type, String request, String before_sid, String after_sid, java.util.Date createdAt) {
        this.id = id;
        this.type = type;
        this.request = request;
        this.before_sid = before_sid;
        this.after_sid = after_sid;
        this.createdAt = createdAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getBefore_sid() {
        return before_sid;
    }

    public void setBefore_sid(String before_sid) {
        this.before_sid = before_sid;
    }

    public String getAfter_sid() {
        return after_sid;
    }

    public void setAfter_sid(String after_sid) {
        this.after_sid = after_sid;
    }

    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    /** Inserts a new row or updates the stored one; updateOutbox is not used. */
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Stamped before choosing the branch, so both an update and an insert store a creation
        // time.
        if (getCreatedAt() == null)
            setCreatedAt(new Date());
        RequestLogDao dao = Garmetix.getDaoSession().getRequestLogDao();
        // A null, zero or negative id is treated as a new row and inserted; only ids from 1 upward
        // lead to an update.
        if (getId() != null && getId() >= 1)
            dao.update(this);
        else
            dao.insert(this);
    }

    /** A compiled INSERT of this row; the caller executes it. */
    public SQLiteStatement getInsertStatement(Context context) {
        // The _id column is left out so that SQLite's AUTOINCREMENT chooses the key.
        String sql = "INSERT INTO " + RequestLogDao.TABLENAME + " (" +
                RequestLogDao.Properties.Type.columnName + ", " +
                RequestLogDao.Properties.Request.columnName + ", " +
                RequestLogDao.Properties.Before_sid.columnName + ", " +
                RequestLogDao.Properties.After_sid.columnName + ", " +
                RequestLogDao.Properties.CreatedAt.columnName + ") VALUES (?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        GarmetixEntity.bindString(statement, 1, getType());
        GarmetixEntity.bindString(statement, 2, getRequest());
        GarmetixEntity.bindString(statement, 3, getBefore_sid());
        GarmetixEntity.bindString(statement, 4, getAfter_sid());
        // The current time is used only for the statement, so this object's createdAt stays null,
        // unlike after save.
        GarmetixEntity.bindDate(statement, 5, getCreatedAt() != null ? getCreatedAt() : new Date());
        return statement;
    }
}
