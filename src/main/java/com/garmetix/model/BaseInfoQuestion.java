/*
 * Holds one base-information question and moves it between server JSON and the BASE_INFO_QUESTION
 * table. setJSON fills the text, the type and the enable and required flags, takes the server id
 * as SID, sets valid to true and defaults missing timestamps to now. save and remove use the
 * BaseInfoQuestionDao from the app's DaoSession through the inherited _save and _remove. The
 * insert and update statements write every column except the local id. The update matches by SID,
 * so a question must have its SID before an update can reach its row.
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
 * Question of a base-information form of a center or section (table "BASE_INFO_QUESTION"); base
 * data received from the server. The type is "string" for a free-text answer, otherwise the
 * answer is one or more options.
 */
public class BaseInfoQuestion extends GarmetixEntity {

    private String question;
    private String type;
    private Boolean isEnable;
    private Boolean isRequired;
    /**
     * Local row key; setJSON never fills it and the insert statement leaves it to SQLite.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server key, the WHERE match in getUpdateStatement.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public BaseInfoQuestion() {
    }

    public BaseInfoQuestion(Long id) {
        this.id = id;
    }

    public BaseInfoQuestion(String question, String type, Boolean isEnable, Boolean isRequired, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.question = question;
        this.type = type;
        this.isEnable = isEnable;
        this.isRequired = isRequired;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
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
        return "BASE_INFO_QUESTION";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Question and type keep their current values when their keys are absent or null.
        if (!json.isNull(BaseInfoQuestionDao.Properties.Question.name))
            setQuestion(json.getString(BaseInfoQuestionDao.Properties.Question.name));
        if (!json.isNull(BaseInfoQuestionDao.Properties.Type.name))
            setType(json.getString(BaseInfoQuestionDao.Properties.Type.name));
        // Missing flags read as enabled and not required.
        setIsEnable(json.has(BaseInfoQuestionDao.Properties.IsEnable.name) && !json.isNull(BaseInfoQuestionDao.Properties.IsEnable.name)
                ? json.getBoolean(BaseInfoQuestionDao.Properties.IsEnable.name) : true);
        // Example: a record with only an id gives isEnable true and isRequired false; a record
        // with both set to false gives false for both.
        setIsRequired(json.has(BaseInfoQuestionDao.Properties.IsRequired.name) && !json.isNull(BaseInfoQuestionDao.Properties.IsRequired.name)
                && json.getBoolean(BaseInfoQuestionDao.Properties.IsRequired.name));

        // The server's "id" is the SID here; the local _id is never taken from JSON.
        if (!json.isNull(BaseInfoQuestionDao.Properties.Id.name))
            setSID(json.getLong(BaseInfoQuestionDao.Properties.Id.name));
        else if (!json.isNull(BaseInfoQuestionDao.Properties.SID.name))
            setSID(json.getLong(BaseInfoQuestionDao.Properties.SID.name));

        // Every record parsed from JSON is flagged valid.
        setValid(true);

        // A missing, null or 0 value falls back to now, since CREATED_AT cannot be NULL.
        Date newDate = new Date();
        // getLong is reached only for a present, non-null value; a value that is not a number
        // still throws JSONException.
        if (json.has(BaseInfoQuestionDao.Properties.CreatedAt.name) && !json.isNull(BaseInfoQuestionDao.Properties.CreatedAt.name) && json.getLong(BaseInfoQuestionDao.Properties.CreatedAt.name) != 0)
            newDate.setTime(json.getLong(BaseInfoQuestionDao.Properties.CreatedAt.name));
        setCreatedAt(newDate);

        // A new Date keeps updatedAt from sharing the object just stored in createdAt.
        newDate = new Date();
        if (json.has(BaseInfoQuestionDao.Properties.UpdatedAt.name) && !json.isNull(BaseInfoQuestionDao.Properties.UpdatedAt.name) && json.getLong(BaseInfoQuestionDao.Properties.UpdatedAt.name) != 0)
            newDate.setTime(json.getLong(BaseInfoQuestionDao.Properties.UpdatedAt.name));
        setUpdatedAt(newDate);
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // updateOutbox is passed through to _save unchanged.
        _save(context, Garmetix.getDaoSession().getBaseInfoQuestionDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getBaseInfoQuestionDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Does nothing beyond remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as invalid.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Always false, unlike the answer links, which follow isValid.
        return false;
    }

    @Override
    public boolean isBaseData() {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left to SQLite; rows from the server are always stored as valid.
        String sql = "INSERT INTO " + getTableName() + " ("
                + BaseInfoQuestionDao.Properties.Question.columnName + ", "
                + BaseInfoQuestionDao.Properties.Type.columnName + ", "
                + BaseInfoQuestionDao.Properties.IsEnable.columnName + ", "
                + BaseInfoQuestionDao.Properties.IsRequired.columnName + ", "
                + BaseInfoQuestionDao.Properties.Valid.columnName + ", "
                + BaseInfoQuestionDao.Properties.SID.columnName + ", "
                + BaseInfoQuestionDao.Properties.CreatedAt.columnName + ", "
                + BaseInfoQuestionDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?);";
        // Compiled but not executed; the caller runs the statement.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getQuestion());
        bindString(stmt, 2, getType());
        // After setJSON both flags are non-null, but a question built with a constructor may carry
        // null flags into these binds.
        bindBoolean(stmt, 3, getIsEnable());
        bindBoolean(stmt, 4, getIsRequired());
        bindBoolean(stmt, 5, true);
        bindLong(stmt, 6, getSID());
        // createdAt falls back to now; updatedAt is passed to bindDate as it is, null included.
        bindDate(stmt, 7, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 8, getUpdatedAt());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID, so only rows that came from the server are updated.
        String sql = "UPDATE " + getTableName() + " SET "
                + BaseInfoQuestionDao.Properties.Question.columnName + " = ?, "
                + BaseInfoQuestionDao.Properties.Type.columnName + " = ?, "
                + BaseInfoQuestionDao.Properties.IsEnable.columnName + " = ?, "
                + BaseInfoQuestionDao.Properties.IsRequired.columnName + " = ?, "
                + BaseInfoQuestionDao.Properties.Valid.columnName + " = ?, "
                + BaseInfoQuestionDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + BaseInfoQuestionDao.Properties.SID.columnName + " = ? ;";
        // createdAt is left out of the SET list, so the row keeps its original creation time.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getQuestion());
        bindString(stmt, 2, getType());
        bindBoolean(stmt, 3, getIsEnable());
        bindBoolean(stmt, 4, getIsRequired());
        bindBoolean(stmt, 5, true);
        // Falls back to now when updatedAt is null, unlike the insert's binding of updatedAt.
        bindDate(stmt, 6, getUpdatedAt() != null ? getUpdatedAt() : new Date());
        // SID fills the last placeholder, the WHERE match; if no row holds it, the statement
        // changes nothing.
        bindLong(stmt, 7, getSID());
        return stmt;
    }

    @Override
    public String toString() {
        // Used for display, with an empty string in place of a null question.
        return question == null ? "" : question;
    }
}
