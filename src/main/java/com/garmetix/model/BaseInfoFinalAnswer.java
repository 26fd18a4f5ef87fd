/*
 * Holds one answer to a base-info question, linked by local row ids to a question, form, center
 * and section, and moves it between local SQLite storage and JSON. getJSON turns each local link
 * id into the linked row's SID. setJSON does the reverse, looking up each incoming SID to find the
 * local id, so linked rows must already be stored for their links to resolve. Raw insert and
 * update statements target the same table, and updates match the row by SID. The lazy relation
 * getters and delete, refresh and update need __setDaoSession to attach a session first, or they
 * throw DaoException.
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

public class BaseInfoFinalAnswer extends GarmetixEntity {

    private String answer;
    /**
     * Local row id of the linked BaseInfoQuestion, not its SID; getJSON and setJSON convert
     * between the two.
     */
    private Long questionId;
    private Long formId;
    private Long centerId;

    private Long sectionId;

    /**
     * Local primary key; getJSON sends it under "AID", and neither raw statement lists it as a
     * column.
     */
    private Long id;
    private Boolean valid;
    /**
     * Identifier that getUpdateStatement uses to pick the row to change, and that setJSON fills
     * from the incoming record's own id.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;



    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BaseInfoFinalAnswerDao myDao;

    private BaseInfoQuestion question;
    /**
     * The questionId value that the cached question was loaded for; getQuestion reloads when the
     * two differ.
     */
    private transient Long question__resolvedKey;


    private BaseInfoForm form;
    private transient Long form__resolvedKey;

    private Center center;
    private transient Long center__resolvedKey;

    private Section section;
    private transient Long section__resolvedKey;

    public BaseInfoFinalAnswer()
    {
        super();
    }

    /**
     * Only the key is set; every other field stays null until set or loaded.
     */
    public BaseInfoFinalAnswer(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order; relation objects are not set here and are loaded lazily
     * from the matching ids on first access.
     */
    public BaseInfoFinalAnswer(String answer,Long questionId,Long formId,
                               Long centerId, Long sectionId,Long id, Boolean valid, Long SID,
                               Date createdAt,Date updatedAt)
    {
        this.answer = answer;
        this.questionId = questionId;
        this.formId = formId;
        this.centerId = centerId;
        this.sectionId = sectionId;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;

    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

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

    public Long getSID() {
        return SID;
    }

    public void setSID(Long SID) {
        this.SID = SID;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public boolean isBaseData()
    {
        return false;
    }


    /**
     * The raw SQL in getInsertStatement and getUpdateStatement is built on this name, so it must
     * match the table behind BaseInfoFinalAnswerDao.
     */
    public String getTableName()
    {
        return "BASE_INFO_FINAL_ANSWER";
    }

    /** To be sent to the server */
    public JSONObject getJSON(Context context) throws JSONException
    {
        JSONObject json = new JSONObject();

        if(getAnswer()!=null)
            json.put("answer_str",getAnswer());



        // Null and 0 both count as "no link", so the key is left out of the JSON.
        if(getQuestionId()!=null && getQuestionId()!=0)
        {
            // The linked row is loaded by its local id so that its SID, not the local id, goes
            // into the message.
            BaseInfoQuestion question = Garmetix.getDaoSession().getBaseInfoQuestionDao().load(getQuestionId());
            json.put("question_id", question.getSID());
        }

        if(getFormId()!=null && getFormId()!=0)
        {
            BaseInfoForm form = Garmetix.getDaoSession().getBaseInfoFormDao().load(getFormId());
            json.put("form_id", form.getSID());
        }
        if(getCenterId()!=null && getCenterId()!=0)
        {
            Center center = Garmetix.getDaoSession().getCenterDao().load(getCenterId());
            json.put("center_id", center.getSID());
        }
        if(getSectionId()!=null && getSectionId()!=0)
        {
            Section section = Garmetix.getDaoSession().getSectionDao().load(getSectionId());
            json.put("section_id", section.getSID());
        }

        // Timestamps go out as epoch milliseconds under the DAO property names, and setJSON reads
        // them back under the same names. Both dates are dereferenced, so they must be set first.
        json.put(BaseInfoFinalAnswerDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(BaseInfoFinalAnswerDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        json.put(BaseInfoFinalAnswerDao.Properties.SID.name, getSID());
        // The local id travels under "AID", beside the SID.
        json.put("AID", getId());

        return json;
    }

    public void setJSON(JSONObject json,Context context) throws JSONException,GarmetixException
    {
        if(!json.isNull("answer_str"))
            this.setAnswer(json.getString("answer_str"));



        // Example: {"question_id": 42} queries BaseInfoQuestion rows whose SID is 42. If the first
        // match has local id 5, questionId becomes 5 and that object is cached as the question.
        if(!json.isNull("question_id"))
        {
            List<BaseInfoQuestion> tmpList = Garmetix.getDaoSession().getBaseInfoQuestionDao()
                    .queryBuilder().where(BaseInfoQuestionDao.Properties.SID.eq(json.getLong("question_id")))
                    .list();
            // When no row has that SID, the link fields keep their earlier values instead of being
            // cleared.
            if (tmpList != null && !tmpList.isEmpty()) {
                this.setQuestionId(tmpList.get(0).getId());
                this.setQuestion(tmpList.get(0));
            }
        }


        if(!json.isNull("form_id"))
        {
            List<BaseInfoForm> tmpList = Garmetix.getDaoSession().getBaseInfoFormDao()
                    .queryBuilder().where(BaseInfoFormDao.Properties.SID.eq(json.getLong("form_id")))
                    .list();
            if (tmpList != null && !tmpList.isEmpty()) {
                this.setFormId(tmpList.get(0).getId());
                this.setForm(tmpList.get(0));
            }
        }

        if(!json.isNull("center_id"))
        {
            List<Center> tmpList = Garmetix.getDaoSession().getCenterDao()
                    .queryBuilder().where(CenterDao.Properties.SID.eq(json.getLong("center_id")))
                    .list();
            if (tmpList != null && !tmpList.isEmpty()) {
                this.setCenterId(tmpList.get(0).getId());
                this.setCenter(tmpList.get(0));
            }
        }

        if(!json.isNull("section_id"))
        {
            List<Section> tmpList = Garmetix.getDaoSession().getSectionDao()
                    .queryBuilder().where(SectionDao.Properties.SID.eq(json.getLong("section_id")))
                    .list();
            if (tmpList != null && !tmpList.isEmpty()) {
                this.setSectionId(tmpList.get(0).getId());
                this.setSection(tmpList.get(0));
            }
        }


        // The key named by the Id property is checked first and wins over the SID key when both
        // are present. Either value is stored as SID, never as the local id.
        if (!json.isNull(BaseInfoFinalAnswerDao.Properties.Id.name))
            this.setSID(json.getLong(BaseInfoFinalAnswerDao.Properties.Id.name));
        else if (!json.isNull(BaseInfoFinalAnswerDao.Properties.SID.name))
            this.setSID(json.getLong(BaseInfoFinalAnswerDao.Properties.SID.name));

        // Unlike the optional keys above, both timestamp keys are read without an isNull check, so
        // a record missing either one makes getLong throw JSONException.
        Date createdAt = new Date();
        createdAt.setTime(json.getLong(BaseInfoFinalAnswerDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);

        Date updatedAt = new Date();
        updatedAt.setTime(json.getLong(BaseInfoFinalAnswerDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);

    }

    @Override
    public void save(Context context,boolean newSID) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getBaseInfoFinalAnswerDao(),newSID);
    }

    public void remove(Context context) throws GarmetixException {

        _remove(context, Garmetix.getDaoSession().getBaseInfoFinalAnswerDao());
    }


    /**
     * The inherited check still runs, but its result is discarded and false is returned every
     * time.
     */
    public boolean isDetail(Context context) {
        super.isDetail(context);
        return false;
    }

    /**
     * @return true if this entity is valid and sendable, otherwise false
     */
    public boolean isValid(Context context) {
        if (Boolean.TRUE.equals(getValid()))
            return true;
        else
            return false;
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }


    /**
     * Same effect as remove; this method touches no other rows.
     */
    public void removeCompletely(Context context) throws GarmetixException
    {
        remove(context);
    }

    /**
     * The statement is compiled and bound but not executed, so the caller must run it and close
     * it.
     */
    public SQLiteStatement getInsertStatement(Context context) throws Exception
    {

        // Nine columns and nine placeholders; the id column is left out, and the bind indexes
        // below must keep this column order.
        String sql = "INSERT INTO " + getTableName() + " ("+
                BaseInfoFinalAnswerDao.Properties.Answer.columnName + ", "+
                BaseInfoFinalAnswerDao.Properties.QuestionId.columnName + ", "+
                BaseInfoFinalAnswerDao.Properties.FormId.columnName + ", "+
                BaseInfoFinalAnswerDao.Properties.CenterId.columnName + ", "+
                BaseInfoFinalAnswerDao.Properties.SectionId.columnName+", "+
                BaseInfoFinalAnswerDao.Properties.Valid.columnName + ", " +
                BaseInfoFinalAnswerDao.Properties.SID.columnName + ", " +
                BaseInfoFinalAnswerDao.Properties.CreatedAt.columnName + ", " +
                BaseInfoFinalAnswerDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?,?);";

        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);

        bindString(statement, 1, getAnswer());
        bindLong(statement, 2, getQuestionId());
        bindLong(statement, 3, getFormId());
        bindLong(statement, 4, getCenterId());
        bindLong(statement, 5, getSectionId());
        // The valid column is bound to true regardless of what getValid() holds.
        bindBoolean(statement, 6, true);
        bindLong(statement, 7, getSID());
        bindDate(statement, 8, getCreatedAt());
        bindDate(statement, 9, getUpdatedAt());

        return statement;
    }

    public SQLiteStatement getUpdateStatement(Context context) {

        // createdAt is written from the record, as in the insert statement; updatedAt gets the
        // time of this call.
        Date nowDate = new Date();
        // The SET list leaves out valid and id, so an update never changes them; the WHERE clause
        // matches by SID, so SID must be set before this is called.
        String sql = "UPDATE " + getTableName() + " SET "+
                BaseInfoFinalAnswerDao.Properties.Answer.columnName+" = ?, "+
                BaseInfoFinalAnswerDao.Properties.QuestionId.columnName+" = ?, "+
                BaseInfoFinalAnswerDao.Properties.FormId.columnName+" = ?, "+
                BaseInfoFinalAnswerDao.Properties.CenterId.columnName+" = ?, "+
                BaseInfoFinalAnswerDao.Properties.SectionId.columnName+" = ?, "+
                BaseInfoFinalAnswerDao.Properties.CreatedAt.columnName + " = ?, " +
                BaseInfoFinalAnswerDao.Properties.UpdatedAt.columnName + " = ?" +
                " WHERE " + BaseInfoFinalAnswerDao.Properties.SID.columnName + " = ? ;";

        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);


        // The answer is bound inline here, with an explicit bindNull when it is absent.
        if(getAnswer()!=null)
            statement.bindString(1, getAnswer());
        else
            statement.bindNull(1);
        bindLong(statement, 2, getQuestionId());
        bindLong(statement, 3, getFormId());
        bindLong(statement, 4, getCenterId());
        bindLong(statement, 5, getSectionId());
        bindDate(statement, 6,getCreatedAt());
        bindDate(statement, 7,nowDate);
        // Index 8 is the WHERE placeholder and must stay last, after the seven SET values.
        bindLong(statement, 8, getSID());

        return statement;
    }



    /** To-one relationship, resolved on first access. */
    public BaseInfoQuestion getQuestion() {
        // Example: after setQuestion(q) with q.getId() of 7, both questionId and the resolved key
        // are 7, so q is returned without a load. After setQuestionId(9), the keys differ and the
        // next call loads id 9.
        Long __key = this.questionId;
        if (question__resolvedKey == null || !question__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the pair of field writes is synchronized, so
            // the cached object and its key change together.
            BaseInfoQuestion questionNew = daoSession.getBaseInfoQuestionDao().load(__key);
            synchronized (this) {
                question = questionNew;
            	question__resolvedKey = __key;
            }
        }
        return question;
    }

    public void setQuestion(BaseInfoQuestion question) {
        // Keeps the object, the id and the resolved key in step, so a following getQuestion
        // returns this object without touching the database; null clears the id as well.
        synchronized (this) {
            this.question = question;
            this.questionId = (question == null? null:question.getId());
            question__resolvedKey = this.questionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public BaseInfoForm getForm() {
        // Same cache rule as getQuestion: the form is reloaded whenever formId no longer equals
        // the key it was loaded for.
        Long __key = this.formId;
        if (form__resolvedKey == null || !form__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BaseInfoForm formNew = daoSession.getBaseInfoFormDao().load(__key);
            synchronized (this) {
                form = formNew;
            	form__resolvedKey = __key;
            }
        }
        return form;
    }

    /**
     * Setting a form also rewrites formId, so the next save stores the new link.
     */
    public void setForm(BaseInfoForm form) {
        synchronized (this) {
            this.form = form;
            this.formId = (form == null? null:form.getId());
            form__resolvedKey = this.formId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Center getCenter() {
        // Reloads the center only when centerId differs from the cached key, and throws
        // DaoException if no session is attached.
        Long __key = this.centerId;
        if (center__resolvedKey == null || !center__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Center centerNew = daoSession.getCenterDao().load(__key);
            synchronized (this) {
                center = centerNew;
            	center__resolvedKey = __key;
            }
        }
        return center;
    }

    /**
     * A null center clears centerId and the resolved key together.
     */
    public void setCenter(Center center) {
        synchronized (this) {
            this.center = center;
            this.centerId = (center == null? null:center.getId());
            center__resolvedKey = this.centerId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Section getSection() {
        // The section follows the same lazy rule, keyed on sectionId.
        Long __key = this.sectionId;
        if (section__resolvedKey == null || !section__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Section sectionNew = daoSession.getSectionDao().load(__key);
            synchronized (this) {
                section = sectionNew;
            	section__resolvedKey = __key;
            }
        }
        return section;
    }
    
    /**
     * Keeps sectionId equal to the section's local id, which getJSON later turns into a SID.
     */
    public void setSection(Section section) {
        synchronized (this) {
            this.section = section;
            this.sectionId = (section == null? null:section.getId());
            section__resolvedKey = this.sectionId;
        }
    }



    /** Deletes this entity (by its primary key). */
    public void delete() {
        // Needs a DAO attached through __setDaoSession; a detached entity throws instead of
        // deleting.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Refreshes this entity (loads again from the database). */
    public void refresh() {
        // Overwrites this object's fields with the stored row, so any unsaved changes are lost.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Updates this entity in the database. */
    public void update() {
        // Goes through the DAO rather than getUpdateStatement, so the row is written through the
        // DAO and not matched by SID.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, which detaches the entity, and the relation getters
        // and DAO operations then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBaseInfoFinalAnswerDao() : null;
    }

}
