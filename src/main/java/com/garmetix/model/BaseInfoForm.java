/*
 * Holds one row of BASE_INFO_FORM and moves it between three places. setJSON fills it from a
 * server JSON object. getInsertStatement and getUpdateStatement build raw SQL for the database
 * opened by DataBaseManager, while save and remove go through the BaseInfoFormDao from
 * Garmetix.getDaoSession(). getJSON returns null and isSendable returns false, so forms are only
 * read in. Questions are fetched through the session the DAO stores on the object and cached until
 * resetQuestions clears them.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A base-information form for centers or sections (type "center" or "section"); its questions
 * are linked through BaseInfoFormToQuestion. Filled from the server.
 */
public class BaseInfoForm extends GarmetixEntity {

    private String name;
    private String description;
    private String type;
    /**
     * Whether the form is offered; setJSON makes it true when the server omits it.
     */
    private Boolean isEnable;
    /**
     * Local autoincrement key from the _id column; it is distinct from SID, the server's key.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * null means the question list has not been loaded yet, or was reset.
     */
    private List<BaseInfoQuestion> questions;

    public BaseInfoForm() {
    }

    /**
     * Sets only id; createdAt stays null, and the DAO binds it without a null check.
     */
    public BaseInfoForm(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals BaseInfoFormDao's column order, which its readEntity relies on.
     */
    public BaseInfoForm(String name, String description, String type, Boolean isEnable, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.isEnable = isEnable;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(Boolean isEnable) {
        this.isEnable = isEnable;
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
        // Uses the DAO's constant, so the raw SQL here targets the same table the DAO manages.
        return BaseInfoFormDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; "isEnable" says whether the form is offered (true when
     * absent, as for BaseInfoQuestion).
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // "SID" wins over "id". If both are null or missing, SID keeps its earlier value. isNull
        // is true both for a missing key and for JSON null.
        if (!json.isNull(BaseInfoFormDao.Properties.SID.name))
            setSID(json.getLong(BaseInfoFormDao.Properties.SID.name));
        else if (!json.isNull(BaseInfoFormDao.Properties.Id.name))
            setSID(json.getLong(BaseInfoFormDao.Properties.Id.name));
        // Name, description and type are changed only when present, so a partial object keeps
        // earlier values.
        if (!json.isNull(BaseInfoFormDao.Properties.Name.name))
            setName(json.getString(BaseInfoFormDao.Properties.Name.name));
        if (!json.isNull(BaseInfoFormDao.Properties.Description.name))
            setDescription(json.getString(BaseInfoFormDao.Properties.Description.name));
        if (!json.isNull(BaseInfoFormDao.Properties.Type.name))
            setType(json.getString(BaseInfoFormDao.Properties.Type.name));
        // getBoolean only runs when the key holds a value: {"isEnable": false} gives false, and {}
        // gives true.
        setIsEnable(json.isNull(BaseInfoFormDao.Properties.IsEnable.name) || json.getBoolean(BaseInfoFormDao.Properties.IsEnable.name));
        // Each record read from the server is marked valid, which makes isValid true.
        setValid(true);
        // One Date object serves both defaults, so when both times are missing they share the same
        // instance and value.
        Date now = new Date();
        // Server times are epoch milliseconds, e.g. 60000 becomes one minute after the epoch.
        setCreatedAt(json.isNull(BaseInfoFormDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(BaseInfoFormDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(BaseInfoFormDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(BaseInfoFormDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Goes through the greenDAO DAO of the app-wide session; updateOutbox is passed on
        // unchanged.
        _save(context, Garmetix.getDaoSession().getBaseInfoFormDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getBaseInfoFormDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // No dependent rows are touched, so this behaves exactly like remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as invalid, since only Boolean.TRUE passes.
        return Boolean.TRUE.equals(getValid());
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
        // _id is left out so AUTOINCREMENT assigns it. The eight placeholders match the eight
        // binds below, by position.
        String sql = "INSERT INTO " + getTableName() + " ("
                + BaseInfoFormDao.Properties.Name.columnName + ", "
                + BaseInfoFormDao.Properties.Description.columnName + ", "
                + BaseInfoFormDao.Properties.Type.columnName + ", "
                + BaseInfoFormDao.Properties.IsEnable.columnName + ", "
                + BaseInfoFormDao.Properties.Valid.columnName + ", "
                + BaseInfoFormDao.Properties.SID.columnName + ", "
                + BaseInfoFormDao.Properties.CreatedAt.columnName + ", "
                + BaseInfoFormDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?);";
        // The statement is compiled and bound here but not executed.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindString(stmt, 2, getDescription());
        bindString(stmt, 3, getType());
        bindBoolean(stmt, 4, getIsEnable());
        bindBoolean(stmt, 5, getValid());
        bindLong(stmt, 6, getSID());
        // Falls back to the current time because CREATED_AT is NOT NULL.
        bindDate(stmt, 7, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 8, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Six SET placeholders come first, then the WHERE placeholder. If no row has this SID,
        // nothing is updated.
        String sql = "UPDATE " + getTableName() + " SET "
                + BaseInfoFormDao.Properties.Name.columnName + " = ?, "
                + BaseInfoFormDao.Properties.Description.columnName + " = ?, "
                + BaseInfoFormDao.Properties.Type.columnName + " = ?, "
                + BaseInfoFormDao.Properties.IsEnable.columnName + " = ?, "
                + BaseInfoFormDao.Properties.Valid.columnName + " = ?, "
                + BaseInfoFormDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + BaseInfoFormDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindString(stmt, 2, getDescription());
        bindString(stmt, 3, getType());
        bindBoolean(stmt, 4, getIsEnable());
        bindBoolean(stmt, 5, getValid());
        bindDate(stmt, 6, getUpdatedAt());
        // The SID must be bound at index 7, the last placeholder, because it belongs to the WHERE
        // clause.
        bindLong(stmt, 7, getSID());
        return stmt;
    }

    /** The questions of this form. Resolved on first access and kept until reset. */
    public List<BaseInfoQuestion> getQuestions() {
        // The first check skips locking once the list is cached.
        if (questions == null) {
            if (daoSession == null) {
                // Thrown when no DAO ever attached a session, e.g. for an object built with new
                // and never loaded or inserted.
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query uses the local id, not SID, and runs outside the lock. Two threads may
            // both query, and the inner check keeps only the first result.
            List<BaseInfoQuestion> questionsNew = daoSession.getBaseInfoQuestionDao()._queryBaseInfoForm_Questions(id);
            synchronized (this) {
                if (questions == null) {
                    questions = questionsNew;
                }
            }
        }
        return questions;
    }

    /** Resets the to-many relationship, so the next get call queries it again. */
    public synchronized void resetQuestions() {
        // Synchronized on the same object as the store in getQuestions, so a reset cannot
        // interleave with it.
        questions = null;
    }

    /** Called by the DAO when the entity is loaded or inserted; do not call it yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Called from BaseInfoFormDao.attachEntity; getQuestions needs this session.
        this.daoSession = daoSession;
    }
}
