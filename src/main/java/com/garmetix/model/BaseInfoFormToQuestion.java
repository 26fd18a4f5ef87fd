/*
 * Holds one link between a base-information form and a question, and moves it between server JSON,
 * in-memory fields and the local SQLite table. setJSON fills the fields from a server object. It
 * turns the server keys of the form and the question into local row ids by querying their DAOs, so
 * those rows must already be stored for the links to resolve. save and remove pass this object,
 * with its DAO from the session, to the inherited _save and _remove. getInsertStatement and
 * getUpdateStatement build raw statements by hand and name the columns through
 * BaseInfoFormToQuestionDao.Properties, so they follow that DAO's schema.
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
 * Links a base-information form to one of its questions, both by local id. Filled from the
 * server.
 */
public class BaseInfoFormToQuestion extends GarmetixEntity {

    /**
     * Local _id of the linked form, not its server key; it stays null when setJSON cannot find the
     * form.
     */
    private Long formId;
    private Long questionId;
    /**
     * Local primary key assigned by SQLite on insert; it is separate from SID, the key the server
     * uses.
     */
    private Long id;
    /**
     * Set to true by every setJSON call; isValid treats null as false.
     */
    private Boolean valid;
    private Long SID;
    /**
     * Must be non-null before the DAO binds this object, because CREATED_AT is NOT NULL and the
     * DAO reads it without a check.
     */
    private Date createdAt;
    private Date updatedAt;

    public BaseInfoFormToQuestion() {
    }

    public BaseInfoFormToQuestion(Long id) {
        this.id = id;
    }

    public BaseInfoFormToQuestion(Long formId, Long questionId, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.formId = formId;
        this.questionId = questionId;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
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
        return BaseInfoFormToQuestionDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; "form_id" and "question_id" arrive as SIDs and
     * are kept as local ids (left unset when that row is not stored).
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The key names come from the Property names, so the server object is read as "SID" first
        // and "id" second; with neither present, SID keeps its earlier value.
        if (!json.isNull(BaseInfoFormToQuestionDao.Properties.SID.name))
            setSID(json.getLong(BaseInfoFormToQuestionDao.Properties.SID.name));
        else if (!json.isNull(BaseInfoFormToQuestionDao.Properties.Id.name))
            setSID(json.getLong(BaseInfoFormToQuestionDao.Properties.Id.name));
        if (!json.isNull("form_id")) {
            // limit(1).unique() returns the stored form whose SID equals the server form_id, or
            // null; for example, form_id 7 matching a row with _id 3 sets formId to 3.
            BaseInfoForm ref = Garmetix.getDaoSession().getBaseInfoFormDao().queryBuilder().where(BaseInfoFormDao.Properties.SID.eq(json.getLong("form_id"))).limit(1).unique();
            // When no form with that SID is stored, formId keeps its earlier value, so forms must
            // be saved before their links.
            if (ref != null)
                setFormId(ref.getId());
        }
        if (!json.isNull("question_id")) {
            BaseInfoQuestion ref = Garmetix.getDaoSession().getBaseInfoQuestionDao().queryBuilder().where(BaseInfoQuestionDao.Properties.SID.eq(json.getLong("question_id"))).limit(1).unique();
            if (ref != null)
                setQuestionId(ref.getId());
        }
        setValid(true);
        // One Date serves both defaults, so an object without timestamps gets equal createdAt and
        // updatedAt.
        Date now = new Date();
        // Timestamps are read as epoch milliseconds under the keys "createdAt" and "updatedAt".
        setCreatedAt(json.isNull(BaseInfoFormToQuestionDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(BaseInfoFormToQuestionDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(BaseInfoFormToQuestionDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(BaseInfoFormToQuestionDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getBaseInfoFormToQuestionDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getBaseInfoFormToQuestionDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // A full removal does nothing beyond remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // Boolean.TRUE.equals keeps a null valid from unboxing and reports it as invalid.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Returns false, in line with getJSON producing no payload for this type.
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The _id column is left out so that SQLite assigns it through AUTOINCREMENT.
        String sql = "INSERT INTO " + getTableName() + " ("
                + BaseInfoFormToQuestionDao.Properties.FormId.columnName + ", "
                + BaseInfoFormToQuestionDao.Properties.QuestionId.columnName + ", "
                + BaseInfoFormToQuestionDao.Properties.Valid.columnName + ", "
                + BaseInfoFormToQuestionDao.Properties.SID.columnName + ", "
                + BaseInfoFormToQuestionDao.Properties.CreatedAt.columnName + ", "
                + BaseInfoFormToQuestionDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?);";
        // Placeholders are numbered in this column order, which differs from the DAO's bind
        // indices because _id is skipped.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getFormId());
        bindLong(stmt, 2, getQuestionId());
        bindBoolean(stmt, 3, getValid());
        bindLong(stmt, 4, getSID());
        // A missing creation time is replaced by the current time, since CREATED_AT does not
        // accept NULL.
        bindDate(stmt, 5, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 6, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Matching on SID rather than _id lets a server object update its row without knowing the
        // local key; in SQL a NULL SID matches no row.
        String sql = "UPDATE " + getTableName() + " SET "
                + BaseInfoFormToQuestionDao.Properties.FormId.columnName + " = ?, "
                + BaseInfoFormToQuestionDao.Properties.QuestionId.columnName + " = ?, "
                + BaseInfoFormToQuestionDao.Properties.Valid.columnName + " = ?, "
                + BaseInfoFormToQuestionDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + BaseInfoFormToQuestionDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getFormId());
        bindLong(stmt, 2, getQuestionId());
        bindBoolean(stmt, 3, getValid());
        bindDate(stmt, 4, getUpdatedAt());
        // SID is bound last because its placeholder sits in the WHERE clause, after the four SET
        // values.
        bindLong(stmt, 5, getSID());
        return stmt;
    }
}
