/*
 * Holds one choice of a base-information question and moves it between server JSON, in-memory
 * fields and the local SQLite table. setJSON reads the server object and resolves the question's
 * server key to its local row id through the question DAO, so the question has to be stored first
 * for the link to resolve. save and remove pass this object, with the session's BaseInfoOptionDao,
 * to the inherited _save and _remove. The hand-built insert and update statements name their
 * columns through BaseInfoOptionDao.Properties and so follow that DAO's schema.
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
 * One choice of a base-information question (questionId is the question's local id). Filled
 * from the server.
 */
public class BaseInfoOption extends GarmetixEntity {

    /**
     * Display text; it keeps its earlier value, null on a fresh object, when the server object has
     * no "label".
     */
    private String label;
    /**
     * Enable flag, which setJSON defaults to true when the server sends none.
     */
    private Boolean isEnable;
    /**
     * Local _id of the owning question, not its server key.
     */
    private Long questionId;
    /**
     * Local primary key from SQLite; SID holds the server's key.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    /**
     * CREATED_AT is NOT NULL and the DAO binds this field without a check, so it must be set
     * before a greenDAO write.
     */
    private Date createdAt;
    private Date updatedAt;

    public BaseInfoOption() {
    }

    public BaseInfoOption(Long id) {
        this.id = id;
    }

    public BaseInfoOption(String label, Boolean isEnable, Long questionId, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.label = label;
        this.isEnable = isEnable;
        this.questionId = questionId;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(Boolean isEnable) {
        this.isEnable = isEnable;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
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
        return BaseInfoOptionDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; "question_id" arrives as a SID and is kept as
     * the local question id (left unset when that question is not stored).
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The server key is read under "SID", else "id"; when both are absent, SID keeps its
        // earlier value.
        if (!json.isNull(BaseInfoOptionDao.Properties.SID.name))
            setSID(json.getLong(BaseInfoOptionDao.Properties.SID.name));
        else if (!json.isNull(BaseInfoOptionDao.Properties.Id.name))
            setSID(json.getLong(BaseInfoOptionDao.Properties.Id.name));
        // Only a present, non-null label overwrites the field; an absent one does not clear it.
        if (!json.isNull("label"))
            setLabel(json.getString("label"));
        // Short-circuiting makes a missing or null "isEnable" mean true, so only an explicit false
        // disables the option; for example, {"isEnable": false} gives false and {} gives true.
        setIsEnable(json.isNull(BaseInfoOptionDao.Properties.IsEnable.name) || json.getBoolean(BaseInfoOptionDao.Properties.IsEnable.name));
        if (!json.isNull("question_id")) {
            // Finds the stored question whose SID equals question_id; for example, question_id 12
            // matching a row with _id 5 sets questionId to 5.
            BaseInfoQuestion ref = Garmetix.getDaoSession().getBaseInfoQuestionDao().queryBuilder().where(BaseInfoQuestionDao.Properties.SID.eq(json.getLong("question_id"))).limit(1).unique();
            // An unknown question leaves questionId unchanged, so questions must be saved before
            // their options.
            if (ref != null)
                setQuestionId(ref.getId());
        }
        setValid(true);
        // Shared by both defaults, so timestamps missing from the server come out equal.
        Date now = new Date();
        // The server sends epoch milliseconds under "createdAt" and "updatedAt".
        setCreatedAt(json.isNull(BaseInfoOptionDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(BaseInfoOptionDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(BaseInfoOptionDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(BaseInfoOptionDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getBaseInfoOptionDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getBaseInfoOptionDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // A full removal of an option is a plain remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as invalid instead of failing to unbox.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Returns false, matching getJSON, which builds no payload for this type.
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is not listed, so SQLite assigns it on insert.
        String sql = "INSERT INTO " + getTableName() + " ("
                + BaseInfoOptionDao.Properties.Label.columnName + ", "
                + BaseInfoOptionDao.Properties.IsEnable.columnName + ", "
                + BaseInfoOptionDao.Properties.QuestionId.columnName + ", "
                + BaseInfoOptionDao.Properties.Valid.columnName + ", "
                + BaseInfoOptionDao.Properties.SID.columnName + ", "
                + BaseInfoOptionDao.Properties.CreatedAt.columnName + ", "
                + BaseInfoOptionDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // Placeholder numbers follow this column list, not the DAO ordinals, because _id is
        // skipped.
        bindString(stmt, 1, getLabel());
        bindBoolean(stmt, 2, getIsEnable());
        bindLong(stmt, 3, getQuestionId());
        bindBoolean(stmt, 4, getValid());
        bindLong(stmt, 5, getSID());
        // Falls back to the current time because CREATED_AT rejects NULL.
        bindDate(stmt, 6, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 7, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rows are located by SID, the key that server data carries, not by the local _id; in SQL
        // a NULL SID matches nothing.
        String sql = "UPDATE " + getTableName() + " SET "
                + BaseInfoOptionDao.Properties.Label.columnName + " = ?, "
                + BaseInfoOptionDao.Properties.IsEnable.columnName + " = ?, "
                + BaseInfoOptionDao.Properties.QuestionId.columnName + " = ?, "
                + BaseInfoOptionDao.Properties.Valid.columnName + " = ?, "
                + BaseInfoOptionDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + BaseInfoOptionDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getLabel());
        bindBoolean(stmt, 2, getIsEnable());
        bindLong(stmt, 3, getQuestionId());
        bindBoolean(stmt, 4, getValid());
        bindDate(stmt, 5, getUpdatedAt());
        // The WHERE placeholder comes after the five SET values, so SID binds at 6.
        bindLong(stmt, 6, getSID());
        return stmt;
    }
}
