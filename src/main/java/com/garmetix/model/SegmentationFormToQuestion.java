/*
 * Links one segmentation question form to one segmentation question, as a greenDAO-style entity
 * that also builds its own SQL. setJSON reads the SIDs in the JSON and looks up the question and
 * form through DataBaseManager, turning them into local row ids. getInsertStatement and
 * getUpdateStatement then bind those ids into statements compiled on the writable database. The
 * lazy getters share the daoSession set by __setDaoSession and cache each loaded target together
 * with the key it was loaded for. question_forms and question_items both read and write
 * question_form_id. save and remove hand the entity to the base-class helpers with this entity's
 * DAO.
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

public class SegmentationFormToQuestion extends GarmetixEntity {
    /**
     * Local row id of the linked SegmentationQuestionForm, not its SID; setJSON fills it by
     * looking the form up by SID.
     */
    private Long question_form_id;
    /**
     * Local row id of the linked SegmentationQuestion, filled in setJSON by SID lookup or by
     * setQuestion.
     */
    private Long question_id;
    private Long id;
    private Boolean valid;
    /**
     * Read from JSON in setJSON, falling back to the Id property; getUpdateStatement binds it as
     * the WHERE value.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Cached target of getQuestion_forms, current only while question_forms__resolvedKey equals
     * question_form_id.
     */
    private SegmentationQuestionForm question_forms;

    /**
     * Cached target of getQuestion, current only while question__resolvedKey equals question_id.
     */
    private SegmentationQuestion question;

    /**
     * Resolved from question_form_id, so it loads the linked SegmentationQuestionForm.
     */
    private SegmentationQuestionForm question_items;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** To-one relationship, resolved on first access. */
    private transient Long question__resolvedKey;

    /** To-one relationship, resolved on first access. */
    private transient Long question_forms__resolvedKey;

    /** To-one relationship, resolved on first access. */
    private transient Long question_items__resolvedKey;

    /** Used for active entity operations. */
    private transient SegmentationFormToQuestionDao myDao;

    public SegmentationFormToQuestion(Long id) {
        this.id = id;
    }

    public SegmentationFormToQuestion(Long question_form_id, Long question_id, Long id, Boolean valid, Long SID,
                                      Date createdAt, Date updatedAt) {
        this.question_form_id = question_form_id;
        this.question_id = question_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public SegmentationFormToQuestion() {
    }

    public Long getQuestion_form_id() {
        return this.question_form_id;
    }

    public void setQuestion_form_id(Long question_form_id) {
        this.question_form_id = question_form_id;
    }

    public Long getQuestion_id() {
        return this.question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public Long getSID() {
        return this.SID;
    }

    public void setSID(Long SID) {
        this.SID = SID;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Reloads only when the cached key is unset or differs from question_form_id. For example,
     * after setQuestion_form_id(7) on an entity that cached form 5, the next call loads id 7. A
     * null question_form_id leaves the resolved key null, so every call goes back to the DAO. The
     * load runs outside the lock; only the cache swap is synchronized.
     */
    public SegmentationQuestionForm getQuestion_forms() {
        Long __key = this.question_form_id;
        if (question_forms__resolvedKey == null
                || !question_forms__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Lazy loading needs the session injected by __setDaoSession, so an entity that
                // never got one cannot resolve relations.
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationQuestionForm question_formsNew = daoSession.getSegmentationQuestionFormDao()
                    .load(__key);
            synchronized (this) {
                question_forms = question_formsNew;
                question_forms__resolvedKey = __key;
            }
        }
        return question_forms;
    }

    /**
     * Keeps the foreign key and the cache in step, so the next getQuestion_forms returns this
     * object without a load; passing null clears question_form_id. question_items keeps its own
     * cache and reloads on its next call if the id changed.
     */
    public void setQuestion_forms(SegmentationQuestionForm question_forms) {
        synchronized (this) {
            this.question_forms = question_forms;
            question_form_id = question_forms == null ? null : question_forms.getId();
            question_forms__resolvedKey = question_form_id;
        }
    }

    /**
     * Keyed on question_form_id and loaded through the form DAO; question_items and question_forms
     * share the same id field.
     */
    public SegmentationQuestionForm getQuestion_items() {
        Long __key = this.question_form_id;
        if (question_items__resolvedKey == null
                || !question_items__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationQuestionForm question_itemsNew = daoSession.getSegmentationQuestionFormDao()
                    .load(__key);
            synchronized (this) {
                question_items = question_itemsNew;
                question_items__resolvedKey = __key;
            }
        }
        return question_items;
    }

    /**
     * Overwrites question_form_id, so getQuestion_forms will reload the form from this form's id
     * on its next call.
     */
    public void setQuestion_items(SegmentationQuestionForm question_items) {
        synchronized (this) {
            this.question_items = question_items;
            question_form_id = question_items == null ? null : question_items.getId();
            question_items__resolvedKey = question_form_id;
        }
    }


@Override
    public String getTableName() { return "SEGMENTATION_FORM_TO_QUESTION";}



    /**
     * Fills SID from the SID property, falling back to the Id property when SID is absent or JSON
     * null; for example, an object with Id 42 and no SID gives SID 42. The question and form are
     * referenced by SID and translated to local ids. If a lookup finds nothing, the existing
     * foreign key is left unchanged. A missing question or form key makes getLong throw
     * JSONException. valid, createdAt and updatedAt are not read.
     */
    @Override
    public void setJSON(JSONObject object, Context context) throws JSONException, GarmetixException{
        if (!object.isNull(SegmentationFormToQuestionDao.Properties.SID.name)) {
            this.setSID(object.getLong(SegmentationFormToQuestionDao.Properties.SID.name));
        }
        else if(!object.isNull(SegmentationFormToQuestionDao.Properties.Id.name)){
            this.setSID(object.getLong(SegmentationFormToQuestionDao.Properties.Id.name));

        }
        // Resolves only if a question with this SID already exists locally; otherwise question_id
        // keeps its prior value.
        SegmentationQuestion question = DataBaseManager.instance(context).loadSegmentationQuestionBySID(object.getLong(SegmentationFormToQuestionDao.Properties.Question_id.name));
        if(question != null) {
            this.setQuestion_id(question.getId());
          }
        SegmentationQuestionForm question_form =  DataBaseManager.instance(context).loadSegmentationQuestionFormBySID(object.getLong(SegmentationFormToQuestionDao.Properties.Question_form_id.name));
        if(question_form != null) {
            this.setQuestion_form_id(question_form.getId());
          }
    }

    @Override
    public void save(Context context, boolean insert) throws GarmetixException {
        // Passes the DAO from the global Garmetix session rather than myDao, so it does not depend
        // on __setDaoSession having been called.
        _save(context,Garmetix.getDaoSession().getSegmentationFormToQuestionDao(),insert);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Removal also takes its DAO from the global session, not from myDao.
        _remove(context,Garmetix.getDaoSession().getSegmentationFormToQuestionDao());
    }

    /**
     * Returns false when valid was never set, for example after the no-argument constructor or
     * setJSON, which does not set it.
     */
    @Override
    public boolean isValid(Context context) {
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Sendability is the same test as validity.
        return isValid(context);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // One timestamp in epoch milliseconds feeds both createdAt and updatedAt, so a new row
        // gets equal values. The entity's own createdAt, updatedAt and valid are not written.
        Date now = new Date();
        String query = "INSERT INTO " + getTableName() + " (" +
                SegmentationFormToQuestionDao.Properties.Question_form_id.columnName + ", " +
                SegmentationFormToQuestionDao.Properties.Question_id.columnName + ", " +
                SegmentationFormToQuestionDao.Properties.SID.columnName + ", " +
                SegmentationFormToQuestionDao.Properties.CreatedAt.columnName + ", " +
                SegmentationFormToQuestionDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?);";

        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stat = db.compileStatement(query);
        // Bind indexes 1 to 5 must follow the column list order above.
        bindLong(stat, 1, getQuestion_form_id());
        bindLong(stat, 2, getQuestion_id());
        bindLong(stat, 3, getSID());
        bindLong(stat, 4, now.getTime());
        bindLong(stat, 5, now.getTime());

        return stat;

    }

    /**
     * Matches rows by the SID column name taken from TaskDao, not from this DAO. createdAt is set
     * to now only when it is empty.
     */
    public SQLiteStatement getUpdateStatement(Context context) {
        Date now = new Date();
        String query = "UPDATE " + getTableName() + " SET " +
                SegmentationFormToQuestionDao.Properties.Question_form_id.columnName + "= ? , " +
                SegmentationFormToQuestionDao.Properties.Question_id.columnName + " = ? , " +
                SegmentationFormToQuestionDao.Properties.CreatedAt.columnName + "= COALESCE(" + SegmentationFormToQuestionDao.Properties.CreatedAt.columnName + ", ?) , " +
                SegmentationFormToQuestionDao.Properties.UpdatedAt.columnName + "= ? " +
                " WHERE " + TaskDao.Properties.SID.columnName  + " = ? ;";


        // The statement is compiled on each call and returned unexecuted.
        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stat = db.compileStatement(query);

        bindLong(stat,1, getQuestion_form_id());
        bindLong(stat,2, getQuestion_id());
        // The same now is offered to createdAt through COALESCE, so it lands only when the stored
        // createdAt is NULL; updatedAt always gets it.
        bindLong(stat,3, now.getTime());
        bindLong(stat,4, now.getTime());
        // Bound directly rather than through bindLong, so SID must be non-null; unboxing a null
        // SID throws NullPointerException.
        stat.bindLong(5, getSID());
        return stat;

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
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao follows the session. A null session clears it, after which delete, refresh, update
        // and the lazy getters throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSegmentationFormToQuestionDao() : null;
    }

    /** To-one relationship, resolved on first access. */
    public SegmentationQuestion getQuestion() {
        // Keeps its own resolved key and cache for question_id.
        Long __key = this.question_id;
        // Same lazy pattern as getQuestion_forms: reload only when question_id changed since the
        // last load or nothing was resolved yet.
        if (question__resolvedKey == null || !question__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationQuestion questionNew = daoSession.getSegmentationQuestionDao().load(__key);
            synchronized (this) {
                question = questionNew;
                question__resolvedKey = __key;
            }
        }
        return question;
    }

    /**
     * Sets question_id from the given question's id and marks it resolved, so getQuestion skips
     * the DAO; null clears question_id.
     */
    public void setQuestion(SegmentationQuestion question) {
        synchronized (this) {
            this.question = question;
            question_id = question == null ? null : question.getId();
            question__resolvedKey = question_id;
        }
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Returns null, so this entity supplies no JSON of its own.
        return null;
    }

    @Override
    public boolean isDetail(Context context) {
        // Reported as detail data and, below, not as base data.
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }
}
