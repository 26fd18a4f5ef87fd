/*
 * Represents one link between a segmentation answer and a chosen option. It is stored locally as a
 * greenDAO entity and exchanged with a server as JSON. Rows are keyed locally by the
 * auto-increment id, while SID carries the server-side identity. getJSON turns the local foreign
 * ids into the SIDs of the linked answer and option, and setJSON maps incoming SIDs back to local
 * ids through DataBaseManager lookups. getInsertStatement and getUpdateStatement build raw SQLite
 * statements, and the update is matched on SID. delete, update, refresh, getAnswer and getOption
 * all need the DaoSession that the DAO attaches through __setDaoSession.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Entity mapped to table "SEGMENTATION_ANSWER_TO_OPTION".
 */
public class SegmentationAnswerToOption extends GarmetixEntity {

    /**
     * Local _id of the linked SegmentationAnswerData row. getJSON and setJSON translate it to and
     * from that row's SID.
     */
    private Long question_answer_id;
    /**
     * Local _id of the linked SegmentationOption. getJSON treats null, or a value of zero or less,
     * as no option and leaves its key out.
     */
    private Long option_id;
    /**
     * Primary key. It stays null until the row is inserted, and then the DAO's
     * updateKeyAfterInsert sets it to the new row id.
     */
    private Long id;
    /**
     * Stored as INTEGER 1 or 0. A null value counts as valid in isValid.
     */
    private Boolean valid;
    /**
     * Server identity. The column is UNIQUE, and getUpdateStatement finds the row to change by
     * this value.
     */
    private Long SID;
    /**
     * Maps to a NOT NULL column, and the DAO's bindValues and getJSON call getTime on it directly,
     * so it must be set before either runs.
     */
    private java.util.Date createdAt;
    private java.util.Date updatedAt;


    private SegmentationAnswerData answer;
    /**
     * Key for which answer was last loaded. getAnswer reloads whenever question_answer_id no
     * longer equals it. It is transient, so it is not persisted.
     */
    private transient Long answer__resolvedKey;

    private SegmentationOption option;
    private transient Long option__resolvedKey;

    /**
     * Set only through __setDaoSession. While it and myDao are null, delete, update, refresh,
     * getAnswer and getOption throw DaoException.
     */
    private transient DaoSession daoSession;
    private transient SegmentationAnswerToOptionDao myDao;

    public SegmentationAnswerToOption() {
    }

    public SegmentationAnswerToOption(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that the DAO's readEntity passes in.
     */
    public SegmentationAnswerToOption(Long question_answer_id, Long option_id, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.question_answer_id = question_answer_id;
        this.option_id = option_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getQuestion_answer_id() {
        return question_answer_id;
    }

    public void setQuestion_answer_id(Long question_answer_id) {
        this.question_answer_id = question_answer_id;
    }

    public Long getOption_id() {
        return option_id;
    }

    public void setOption_id(Long option_id) {
        this.option_id = option_id;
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

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public String getTableName() {
        return "SEGMENTATION_ANSWER_TO_OPTION";
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        return true;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // Foreign keys are sent as server SIDs, not local ids. A missing answer link, or a linked
        // row without a SID, is written as an empty string.
        Long questionSID = null;
        Long optionSID = null;
        if (this.getQuestion_answer_id() != null) {
            SegmentationAnswerData answer = Garmetix.getDaoSession().getSegmentationAnswerDataDao().load(this.getQuestion_answer_id());
            questionSID = answer.getSID();
        }
        json.put(SegmentationAnswerToOptionDao.Properties.Question_answer_id.name, (questionSID == null) ? "" : questionSID);
        // The option key is written only for a positive option_id, so a null or zero option leaves
        // the key absent rather than empty, unlike the answer key.
        if (this.getOption_id() != null && this.getOption_id() > 0) {
            SegmentationOption option = Garmetix.getDaoSession().getSegmentationOptionDao().load(this.getOption_id());
            optionSID = option.getSID();
            json.put(SegmentationAnswerToOptionDao.Properties.Option_id.name, (optionSID == null) ? "" : optionSID);
        }
        // Both dates are sent as epoch milliseconds. The local id goes under "AID" and the server
        // id under "SID".
        json.put(SegmentationAnswerToOptionDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        json.put(SegmentationAnswerToOptionDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());
        json.put("AID", this.getId());
        json.put("SID", this.getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // SID is read from the SID key. If that key is missing or null, the value under "id" (the
        // Id property's name) is used as the SID instead.
        if (!json.isNull(SegmentationAnswerToOptionDao.Properties.SID.name))
            this.setSID(json.getLong(SegmentationAnswerToOptionDao.Properties.SID.name));
        else {
            if (!json.isNull(SegmentationAnswerToOptionDao.Properties.Id.name)) {
                this.setSID(json.getLong(SegmentationAnswerToOptionDao.Properties.Id.name));
            }
        }

        // getLong throws JSONException when the key is missing or not numeric. A SID with no
        // matching local answer leaves question_answer_id unchanged.
        SegmentationAnswerData qa = DataBaseManager.instance(context).loadSegmentationAnswerBySID(json.getLong(SegmentationAnswerToOptionDao.Properties.Question_answer_id.name));
        if (qa != null)
            this.setQuestion_answer_id(qa.getId());
        // Same lookup for the option. An unknown option SID keeps the current option_id.
        SegmentationOption opt = DataBaseManager.instance(context).loadSegmentationOptionBySID(json.getLong(SegmentationAnswerToOptionDao.Properties.Option_id.name));
        if (opt != null)
            this.setOption_id(opt.getId());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public void save(Context context, boolean fromServer) throws GarmetixException {
        // Passes this entity's own DAO so the shared save logic works on the right table.
        // fromServer is handed through as given.
        this._save(context, Garmetix.getDaoSession().getSegmentationAnswerToOptionDao(), fromServer);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        this._remove(context, Garmetix.getDaoSession().getSegmentationAnswerToOptionDao());
    }

    @Override
    public boolean isValid(Context context) {
        // A NULL valid column counts as valid.
        return this.getValid() == null || this.getValid();
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // VALID and _id are not in the column list. _id is assigned by AUTOINCREMENT, and VALID
        // stays NULL, which isValid reads as valid.
        final String INSERT_STATEMENT = "INSERT INTO " + this.getTableName() + " (" +
                SegmentationAnswerToOptionDao.Properties.Question_answer_id.columnName + ", " +
                SegmentationAnswerToOptionDao.Properties.Option_id.columnName + ", " +
                SegmentationAnswerToOptionDao.Properties.SID.columnName + ", " +
                SegmentationAnswerToOptionDao.Properties.CreatedAt.columnName + ", " +
                SegmentationAnswerToOptionDao.Properties.UpdatedAt.columnName +
                ")" +
                " VALUES (?,?,?,?,?);";
        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(INSERT_STATEMENT);
        // i is pre-incremented because SQLite parameter indexes start at 1, so the five binds fill
        // ?1 through ?5.
        int i = 0;
        bindLong(statement, ++i, this.getQuestion_answer_id());
        bindLong(statement, ++i, this.getOption_id());
        bindLong(statement, ++i, this.getSID());
        // One Date is used for both timestamps, so a new row starts with CREATED_AT equal to
        // UPDATED_AT, for example both 1700000000000.
        Date curDate = new Date();
        bindLong(statement, ++i, curDate.getTime());
        bindLong(statement, ++i, curDate.getTime());
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // One timestamp feeds both the COALESCE fallback for CREATED_AT and the new UPDATED_AT.
        java.util.Date updatedAt = new java.util.Date();
        final String UPDATE_STATEMENT = "UPDATE " + this.getTableName() + " SET " +
                SegmentationAnswerToOptionDao.Properties.Question_answer_id.columnName + "= ? , " +
                SegmentationAnswerToOptionDao.Properties.Option_id.columnName + " = ? , " +
                SegmentationAnswerToOptionDao.Properties.CreatedAt.columnName + "= COALESCE(" + SegmentationAnswerToOptionDao.Properties.CreatedAt.columnName + ", ?) , " +
                SegmentationAnswerToOptionDao.Properties.UpdatedAt.columnName + "= ? " +
                " WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(UPDATE_STATEMENT);
        int i = 0;
        bindLong(statement, ++i, this.getQuestion_answer_id());
        bindLong(statement, ++i, this.getOption_id());
        // CREATED_AT takes the update time only when it was NULL, so an existing creation time
        // is kept.
        bindLong(statement, ++i, updatedAt.getTime());
        bindLong(statement, ++i, updatedAt.getTime());
        // getSID() is unboxed for the primitive bindLong, so a null SID throws
        // NullPointerException. The entity must already carry its server id.
        statement.bindLong(++i, this.getSID());
        return statement;
    }
    /**
     * To-one relationship, resolved on first access.
     */
    public SegmentationAnswerData getAnswer() {
        Long __key = this.question_answer_id;
        // A null resolved key always forces a load, and so does any change to question_answer_id
        // since the last load, such as a plain setter call.
        if (answer__resolvedKey == null || !answer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationAnswerDataDao targetDao = daoSession.getSegmentationAnswerDataDao();
            SegmentationAnswerData answerNew = targetDao.load(__key);
            // The load runs outside the lock. Only the paired assignment of the entity and its key
            // is synchronized, so other threads never see one without the other.
            synchronized (this) {
                answer = answerNew;
            	answer__resolvedKey = __key;
            }
        }
        return answer;
    }

    public void setAnswer(SegmentationAnswerData answer) {
        synchronized (this) {
            this.answer = answer;
            // Setting the relation also rewrites the foreign key and marks it resolved, so the
            // next getAnswer returns this object without a database read. A null answer clears
            // question_answer_id.
            question_answer_id = answer == null ? null : answer.getId();
            answer__resolvedKey = question_answer_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public SegmentationOption getOption() {
        Long __key = this.option_id;
        // Same lazy check as getAnswer, keyed on option_id.
        if (option__resolvedKey == null || !option__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationOptionDao targetDao = daoSession.getSegmentationOptionDao();
            SegmentationOption optionNew = targetDao.load(__key);
            synchronized (this) {
                option = optionNew;
            	option__resolvedKey = __key;
            }
        }
        return option;
    }

    public void setOption(SegmentationOption option) {
        synchronized (this) {
            this.option = option;
            // Keeps option_id in step with the object. Passing null clears both.
            option_id = option == null ? null : option.getId();
            option__resolvedKey = option_id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The entity DAO is taken from the session. A null session detaches the entity again.
        myDao = daoSession != null ? daoSession.getSegmentationAnswerToOptionDao() : null;
    }
}
