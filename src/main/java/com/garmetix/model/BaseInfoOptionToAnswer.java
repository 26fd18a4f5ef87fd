/*
 * Represents one chosen option of a base-information answer as a greenDAO entity and converts it
 * to and from server JSON and raw SQL. JSON carries server ids (SIDs) for the option and the
 * answer, and setJSON and getJSON translate between those and local row ids by querying or loading
 * the related DAOs, so the related option and answer rows must already be stored locally. The
 * to-one getters load the related entity lazily through the session attached by __setDaoSession
 * and cache it against the key it was loaded for, while the setters keep object, foreign key and
 * cache key in step. save and remove go through the inherited _save and _remove with the DAO from
 * the app-wide session, and the insert and update statements write the row directly, updates being
 * matched by SID.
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
 * Link between a base-information answer and one option chosen for it (table
 * "BASE_INFO_ANSWER_TO_OPTION"); a multi-choice answer has one link per chosen option.
 */
public class BaseInfoOptionToAnswer extends GarmetixEntity {

    /**
     * Field order matches the full constructor and the order of the DAO columns.
     */
    private Long optionId;
    private Long answerId;
    /**
     * Local row key; getJSON sends it as AID, and the insert statement leaves it to SQLite.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server key; getUpdateStatement finds the row by it, and setJSON fills it from id or SID.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BaseInfoOptionToAnswerDao myDao;

    /**
     * Cached related option; it is current only while option__resolvedKey equals optionId, so read
     * it through getOption.
     */
    private BaseInfoOption option;
    /**
     * Holds the optionId the cached option was loaded for; a changed optionId forces a reload on
     * next access.
     */
    private transient Long option__resolvedKey;

    private BaseInfoAnswer answer;
    /**
     * Plays the part of option__resolvedKey for the cached answer and answerId.
     */
    private transient Long answer__resolvedKey;


    public BaseInfoOptionToAnswer() {
    }

    public BaseInfoOptionToAnswer(Long id) {
        this.id = id;
    }

    /**
     * No DaoSession is attached here, so the relation getters and delete, refresh and update throw
     * DaoException until __setDaoSession is called.
     */
    public BaseInfoOptionToAnswer(Long optionId, Long answerId, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.optionId = optionId;
        this.answerId = answerId;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getOptionId() {
        return optionId;
    }

    public void setOptionId(Long optionId) {
        this.optionId = optionId;
    }

    public Long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Long answerId) {
        this.answerId = answerId;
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
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is assigned only in __setDaoSession, so an entity made with a constructor fails
        // this check until a session is attached.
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

    /** To-one relationship, resolved on first access. */
    public BaseInfoOption getOption() {
        // The key is read once, so the load and the cached key use the same value even if optionId
        // changes meanwhile.
        Long __key = this.optionId;
        // A null resolved key always reloads, so an entity with a null optionId looks it up again
        // on each call.
        if (option__resolvedKey == null || !option__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BaseInfoOptionDao targetDao = daoSession.getBaseInfoOptionDao();
            // A key with no stored row yields null, and that null is cached against the key like
            // any other result.
            BaseInfoOption optionNew = targetDao.load(__key);
            // Only the cache fields are set under the lock; the load itself runs outside it, so
            // two threads may both load.
            synchronized (this) {
                // option and its key are written together under the entity's lock, the same lock
                // setOption takes.
                option = optionNew;
            	option__resolvedKey = __key;
            }
        }
        return option;
    }

    public void setOption(BaseInfoOption option) {
        synchronized (this) {
            this.option = option;
            // Setting the object also rewrites the foreign key, so a relation set before saving
            // keeps the id column in step.
            optionId = option == null ? null : option.getId();
            option__resolvedKey = optionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public BaseInfoAnswer getAnswer() {
        Long __key = this.answerId;
        // Reloads as getOption does: after setAnswerId(7) on an entity whose answer was cached for
        // 5, the keys differ and answer 7 is loaded.
        if (answer__resolvedKey == null || !answer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BaseInfoAnswerDao targetDao = daoSession.getBaseInfoAnswerDao();
            BaseInfoAnswer answerNew = targetDao.load(__key);
            synchronized (this) {
                answer = answerNew;
            	answer__resolvedKey = __key;
            }
        }
        return answer;
    }

    public void setAnswer(BaseInfoAnswer answer) {
        synchronized (this) {
            this.answer = answer;
            // Keeps answerId and the cache key in step with the object; an answer whose id is
            // still null clears answerId.
            answerId = answer == null ? null : answer.getId();
            answer__resolvedKey = answerId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getBaseInfoOptionToAnswerDao() : null;
    }

    @Override
    public boolean isDetail(Context c) {
        return true;
    }

    @Override
    public boolean isBaseData(){
        return true;
    }

    @Override
    public String getTableName() {
        // Also the target table for getInsertStatement and getUpdateStatement.
        return "BASE_INFO_ANSWER_TO_OPTION";
    }

    @Override
    public JSONObject getJSON(Context c) throws JSONException {
        // Built fresh on each call; createdAt, updatedAt and valid are not included.
        JSONObject jsonObject = new JSONObject();
        // A zero or null id is left out of the JSON; otherwise the linked row's SID is sent
        // instead of the local id.
        if (getOptionId()!=null&&getOptionId()!=0)
            jsonObject.put("option_id", Garmetix.getDaoSession().getBaseInfoOptionDao().load(getOptionId()).getSID());
        // As for the option, a local answerId of, say, 12 is sent as the SID stored on answer row
        // 12.
        if (getAnswerId()!=null&&getAnswerId()!=0)
            jsonObject.put("answer_id", Garmetix.getDaoSession().getBaseInfoAnswerDao().load(getAnswerId()).getSID());
        // The key name comes from the answer-link DAO; both use the column name "SID".
        jsonObject.put(BaseInfoOptionToAnswerDao.Properties.SID.name, getSID());
        // AID carries the local row id next to the server SID.
        jsonObject.put("AID", getId());
        return jsonObject;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context c) throws JSONException, GarmetixException {

        // Incoming ids are SIDs; each is mapped to a local row by querying on SID, and when no row
        // matches the current link is kept.
        if (!jsonObject.isNull("option_id")){
            // If several rows share the SID, only the first one returned is used.
            List<BaseInfoOption> options=Garmetix.getDaoSession().getBaseInfoOptionDao().queryBuilder().where(BaseInfoOptionDao.Properties.SID.eq(jsonObject.getLong("option_id"))).list();
            if (options!=null&&!options.isEmpty()){
                // setOption sets optionId again from the same row and also fills the cache, so a
                // following getOption needs no reload.
                setOptionId(options.get(0).getId());
                setOption(options.get(0));
            }
        }
        if (!jsonObject.isNull("answer_id")){
            List<BaseInfoAnswer> answers=Garmetix.getDaoSession().getBaseInfoAnswerDao().queryBuilder().where(BaseInfoAnswerDao.Properties.SID.eq(jsonObject.getLong("answer_id"))).list();
            if (answers!=null&&!answers.isEmpty()){
                // Same pairing for the answer: the id and the cached answer are set from one row.
                setAnswerId(answers.get(0).getId());
                setAnswer(answers.get(0));
            }
        }
        // An "id" value takes priority over "SID" when both are present.
        if (!jsonObject.isNull(BaseInfoOptionToAnswerDao.Properties.Id.name))
            setSID(jsonObject.getLong(BaseInfoOptionToAnswerDao.Properties.Id.name));
        else if (!jsonObject.isNull(BaseInfoOptionToAnswerDao.Properties.SID.name))
            setSID(jsonObject.getLong(BaseInfoOptionToAnswerDao.Properties.SID.name));
    }

    @Override
    public void save(Context c, boolean isNew) throws GarmetixException {
        // The second flag goes to _save unchanged.
        _save(c,Garmetix.getDaoSession().getBaseInfoOptionToAnswerDao(),isNew);
    }

    @Override
    public void remove(Context c) throws GarmetixException {
        _remove(c,Garmetix.getDaoSession().getBaseInfoOptionToAnswerDao());
    }

    @Override
    public boolean isValid(Context c) {
        // A null valid flag counts as not valid.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context c) {
        // Unlike the base tables, a link can be sent, exactly when isValid holds.
        return isValid(c);
    }

    @Override
    public void removeCompletely(Context c) throws GarmetixException {
        // Does nothing beyond remove.
        remove(c);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context c) throws Exception {
        // Returns null when either link is missing, so no row is written without both ids.
        if (getAnswerId()==null||getOptionId()==null)
            return null;
        // valid is not among the inserted columns, so this object's valid value is not written.
        String INSERT_SQL = "INSERT INTO "+getTableName()+" ("+
                BaseInfoOptionToAnswerDao.Properties.OptionId.columnName+", "+
                BaseInfoOptionToAnswerDao.Properties.AnswerId.columnName+", "+
                BaseInfoOptionToAnswerDao.Properties.SID.columnName+", "+
                BaseInfoOptionToAnswerDao.Properties.CreatedAt.columnName+", "+
                BaseInfoOptionToAnswerDao.Properties.UpdatedAt.columnName+
                ") VALUES (?,?,?,?,?);";
        SQLiteStatement statement=DataBaseManager.instance(c).getWritableDatabase().compileStatement(INSERT_SQL);
        bindLong(statement,1,getOptionId());
        bindLong(statement,2,getAnswerId());
        bindLong(statement,3,getSID());
        // One timestamp fills both createdAt and updatedAt, so a new row starts with equal values.
        Date now=new Date();
        // Timestamps are stored as epoch milliseconds through bindLong; the entity's own createdAt
        // and updatedAt are not used.
        bindLong(statement,4,now.getTime());
        bindLong(statement,5,now.getTime());
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context c) {
        // One now fills both the COALESCE fallback and updatedAt: a row with a NULL createdAt gets
        // the same value in both columns, while a row that has one keeps it.
        Date now=new Date();
        // Rows are matched by SID, not by the local id; createdAt is set to the current time only
        // when it is empty.
        String UPDATE_SQL="UPDATE "+getTableName()+
                " SET "+BaseInfoOptionToAnswerDao.Properties.OptionId.columnName+"= ? , "+
                BaseInfoOptionToAnswerDao.Properties.AnswerId.columnName+" = ? , "+
                BaseInfoOptionToAnswerDao.Properties.CreatedAt.columnName+"= COALESCE("+BaseInfoOptionToAnswerDao.Properties.CreatedAt.columnName+", ?) , "+
                BaseInfoOptionToAnswerDao.Properties.UpdatedAt.columnName+"= ? "+
                " WHERE "+TaskDao.Properties.SID.columnName+" = ? ;";
        SQLiteStatement statement=DataBaseManager.instance(c).getWritableDatabase().compileStatement(UPDATE_SQL);
        // These bind primitive longs directly, so a null optionId, answerId or SID throws
        // NullPointerException when unboxed.
        statement.bindLong(1,getOptionId());
        statement.bindLong(2,getAnswerId());
        bindLong(statement,3,now.getTime());
        bindLong(statement,4,now.getTime());
        // SID is bound last for the WHERE placeholder; if no row holds this SID, nothing changes.
        statement.bindLong(5,getSID());
        return statement;
    }


}
