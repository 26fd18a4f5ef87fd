/*
 * Holds one link between a visit category and a segmentation question form, optionally also naming
 * a contact group and a sub group. It carries that link between the server's JSON, the local table
 * CATEGORY_FORM_QUESTION and greenDAO. setJSON turns the server ids in the JSON into local row ids
 * by looking each referenced record up by its SID, and it keeps the server's own id as SID.
 * getInsertStatement and getUpdateStatement compile raw SQL against the writable database, and the
 * update selects its row by SID. save and remove go through the CategoryFormQuestionDao of the
 * application-wide session. The relation getters and delete, refresh and update need the session
 * set by __setDaoSession and throw DaoException without it.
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

public class CategoryFormQuestion extends GarmetixEntity {
    /**
     * Local row key, separate from SID, which holds the server's id for the same record.
     */
    private Long id;

    /**
     * This and the other link fields hold local row ids of the linked records; setJSON converts
     * the server ids into these.
     */
    private Long category_id;
    private Long question_form_id;
    private Long group_id;
    private Long sub_group_id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient CategoryFormQuestionDao myDao;

    /**
     * Cached category, valid only while categoryToQuestionForm_cat__resolvedKey equals the current
     * category_id.
     */
    private VisitCategory categoryToQuestionForm_cat;

    /**
     * The category_id the cached category was loaded for; null means nothing has been loaded yet.
     */
    private transient Long categoryToQuestionForm_cat__resolvedKey;

    /**
     * Cached question form, kept in step with question_form_id through
     * categoryToQuestionForm_que__resolvedKey.
     */
    private SegmentationQuestionForm categoryToQuestionForm_que;

    private transient Long categoryToQuestionForm_que__resolvedKey;

    /**
     * Cached contact group, kept in step with group_id through
     * categoryToQuestionForm_group__resolvedKey.
     */
    private ContactGroup categoryToQuestionForm_group;

    private transient Long categoryToQuestionForm_group__resolvedKey;


    public CategoryFormQuestion() {
    }

    public CategoryFormQuestion(Long id) {
        this.id = id;
    }

    /**
     * The argument order differs from the field order: id comes fifth, after the four link ids.
     */
    public CategoryFormQuestion(Long category_id, Long question_form_id, Long group_id, Long sub_group_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.category_id = category_id;
        this.question_form_id = question_form_id;
        this.group_id = group_id;
        this.sub_group_id = sub_group_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public Long getQuestion_form_id() {
        return question_form_id;
    }

    public void setQuestion_form_id(Long question_form_id) {
        this.question_form_id = question_form_id;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public Long getSub_group_id() {
        return sub_group_id;
    }

    public void setSub_group_id(Long sub_group_id) {
        this.sub_group_id = sub_group_id;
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
    public Long getSID() {
        return SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    @Override
    public String getTableName() {
        // The same name is used in the raw INSERT and UPDATE statements built below.
        return "CATEGORY_FORM_QUESTION";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        // The category key must be present in the JSON or getLong throws JSONException; if no
        // local category has that SID, category_id keeps its earlier value instead of becoming
        // null.
        VisitCategory localCategory =
                DataBaseManager.instance(context).loadVisitCategoryBySID(jsonObject.getLong(CategoryFormQuestionDao.Properties.Category_id.name));
        if (localCategory != null)
            this.setCategory_id(localCategory.getId());

        // A JSON null clears the group link, while a SID with no local match leaves the earlier
        // group_id in place.
        if (!jsonObject.isNull(CategoryFormQuestionDao.Properties.Group_id.name)) {
            ContactGroup localContactGroup =
                    DataBaseManager.instance(context).loadContactGroupBySID(jsonObject.getLong(CategoryFormQuestionDao.Properties.Group_id.name));
            if (localContactGroup != null)
                this.setGroup_id(localContactGroup.getId());
        } else
            this.setGroup_id(null);

        // The same rules as for the group: a JSON null clears the link and an unknown SID leaves
        // it unchanged.
        if (!jsonObject.isNull(CategoryFormQuestionDao.Properties.Sub_group_id.name)) {
            SubContactGroup localSubContactGroup =
                    DataBaseManager.instance(context).loadSubContactGroupBySID(jsonObject.getLong(CategoryFormQuestionDao.Properties.Sub_group_id.name));
            if (localSubContactGroup != null)
                this.setSub_group_id(localSubContactGroup.getId());
        } else
            this.setSub_group_id(null);

        // Like the category, the question form key is required, and a SID with no local match
        // keeps the earlier value.
        SegmentationQuestionForm localForm =
                DataBaseManager.instance(context).loadSegmentationQuestionFormBySID(jsonObject.getLong(CategoryFormQuestionDao.Properties.Question_form_id.name));
        if (localForm != null)
            this.setQuestion_form_id(localForm.getId());

        // The server sends its own id under the Id property's name, and that id becomes SID here;
        // the SID key is the fallback, and with neither present SID is left unchanged.
        if (!jsonObject.isNull(CategoryFormQuestionDao.Properties.Id.name))
            this.setSID(jsonObject.getLong(CategoryFormQuestionDao.Properties.Id.name));
        else if (!jsonObject.isNull(CategoryFormQuestionDao.Properties.SID.name))
            this.setSID(jsonObject.getLong(CategoryFormQuestionDao.Properties.SID.name));
    }

    @Override
    public void removeCompletely(Context c) throws GarmetixException {

    }

    @Override
    public void save(Context context, boolean flag) throws GarmetixException {
        // Uses the DAO from the application-wide session returned by Garmetix.getDaoSession(), not
        // the daoSession field, so this also works on a detached entity.
        _save(context, Garmetix.getDaoSession().getCategoryFormQuestionDao(), flag);
    }

    @Override
    public void remove(Context c) throws GarmetixException {
        // Like save, it takes the DAO from the application-wide session.
        _remove(c, Garmetix.getDaoSession().getCategoryFormQuestionDao());
    }

    /**
     * A null valid flag is treated as not valid.
     */
    @Override
    public boolean isValid(Context c) {
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context c) {
        // Only records flagged valid are sendable; a null flag counts as not valid.
        return isValid(c);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context c) throws Exception {
        // Seven placeholders in the order of the column list, which puts SID fourth and sub group
        // fifth; the bind indexes below follow this order, not the field order.
        String query = "INSERT INTO " + getTableName() + " (" +
                CategoryFormQuestionDao.Properties.Category_id.columnName + ", " +
                CategoryFormQuestionDao.Properties.Group_id.columnName + ", " +
                CategoryFormQuestionDao.Properties.Question_form_id.columnName + ", " +
                CategoryFormQuestionDao.Properties.SID.columnName + ", " +
                CategoryFormQuestionDao.Properties.Sub_group_id.columnName + ", " +
                CategoryFormQuestionDao.Properties.CreatedAt.columnName + ", " +
                CategoryFormQuestionDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?,?,?);";
        SQLiteDatabase db = DataBaseManager.instance(c).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(query);
        // A null category is bound explicitly as NULL.
        if (getCategory_id() != null)
            bindLong(stmt, 1, getCategory_id()); // 1 numbers reflect the index of the '?'
        else
            stmt.bindNull(1);
        if (getGroup_id() != null)
            bindLong(stmt, 2, getGroup_id());
        else
            stmt.bindNull(2);
        if (getQuestion_form_id() != null)
            bindLong(stmt, 3, getQuestion_form_id());
        bindLong(stmt, 4, getSID());
        // One timestamp serves as both CREATED_AT and UPDATED_AT, so a new row starts with equal
        // values.
        Date now = new Date();
        if (getSub_group_id() != null)
            bindLong(stmt, 5, getSub_group_id());
        else
            stmt.bindNull(5);
        bindLong(stmt, 6, now.getTime());
        bindLong(stmt, 7, now.getTime());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context c) {
        // A single timestamp feeds both the CREATED_AT fallback and UPDATED_AT.
        Date now = new Date();
        // The SET list fixes bind indexes 1 to 6 in the order category, group, question form,
        // created, updated and sub group, and the WHERE value takes index 7.
        String query = "UPDATE " + getTableName() + " SET " +
                CategoryFormQuestionDao.Properties.Category_id.columnName + "= ? , " +
                CategoryFormQuestionDao.Properties.Group_id.columnName + " = ? , " +
                CategoryFormQuestionDao.Properties.Question_form_id.columnName + " = ? , " +
                CategoryFormQuestionDao.Properties.CreatedAt.columnName + "= COALESCE(" + CategoryFormQuestionDao.Properties.CreatedAt.columnName + ", ?) , " +
                CategoryFormQuestionDao.Properties.UpdatedAt.columnName + "= ? , " +
                CategoryFormQuestionDao.Properties.Sub_group_id.columnName + "= ?  WHERE " +
                TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase db = DataBaseManager.instance(c).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(query);
        if (getCategory_id() != null)
            bindLong(stmt, 1, getCategory_id());
        else
            stmt.bindNull(1);
        if (getGroup_id() != null)
            bindLong(stmt, 2, getGroup_id());
        else
            stmt.bindNull(2);
        if (getQuestion_form_id() != null)
            bindLong(stmt, 3, getQuestion_form_id());
        // CREATED_AT keeps its stored value and takes the current time only when empty.
        bindLong(stmt, 4, now.getTime());
        bindLong(stmt, 5, now.getTime());
        if (getSub_group_id() != null)
            bindLong(stmt, 6, getSub_group_id());
        else
            stmt.bindNull(6);
        // The WHERE clause selects the row by the server id in SID, not by the local id.
        bindLong(stmt, 7, getSID());
        return stmt;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public VisitCategory getCategoryToQuestionForm_cat() {
        // The cached category is reused only while the key it was loaded for equals category_id,
        // so setCategory_id causes a reload on the next call.
        Long __key = this.category_id;
        if (categoryToQuestionForm_cat__resolvedKey == null || !categoryToQuestionForm_cat__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
                throw new DaoException("Entity is detached from DAO context");
            VisitCategoryDao targetDao = daoSession.getVisitCategoryDao();
            // The load runs outside the lock; only the assignment is synchronized, so the cached
            // object and its key always change together.
            VisitCategory categoryToQuestionForm_catNew = targetDao.load(__key);
            synchronized (this) {
                categoryToQuestionForm_cat = categoryToQuestionForm_catNew;
                categoryToQuestionForm_cat__resolvedKey = __key;
            }
        }
        return categoryToQuestionForm_cat;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setCategoryToQuestionForm_cat(VisitCategory categoryToQuestionForm_cat) {
        synchronized (this) {
            this.categoryToQuestionForm_cat = categoryToQuestionForm_cat;
            // Setting the object also updates the foreign key and marks the cache as resolved, so
            // the next getter call does not reach the database.
            category_id = categoryToQuestionForm_cat == null ? null : categoryToQuestionForm_cat.getId();
            categoryToQuestionForm_cat__resolvedKey = category_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public SegmentationQuestionForm getCategoryToQuestionForm_que() {
        // Same lazy resolution as for the category, keyed on question_form_id.
        Long __key = this.question_form_id;
        if (categoryToQuestionForm_que__resolvedKey == null || !categoryToQuestionForm_que__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
                throw new DaoException("Entity is detached from DAO context");
            SegmentationQuestionFormDao targetDao = daoSession.getSegmentationQuestionFormDao();
            SegmentationQuestionForm categoryToQuestionForm_queNew = targetDao.load(__key);
            synchronized (this) {
                categoryToQuestionForm_que = categoryToQuestionForm_queNew;
                categoryToQuestionForm_que__resolvedKey = __key;
            }
        }
        return categoryToQuestionForm_que;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setCategoryToQuestionForm_que(SegmentationQuestionForm categoryToQuestionForm_que) {
        synchronized (this) {
            this.categoryToQuestionForm_que = categoryToQuestionForm_que;
            question_form_id = categoryToQuestionForm_que == null ? null : categoryToQuestionForm_que.getId();
            categoryToQuestionForm_que__resolvedKey = question_form_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ContactGroup getCategoryToQuestionForm_group() {
        // Same lazy resolution, keyed on group_id.
        Long __key = this.group_id;
        if (categoryToQuestionForm_group__resolvedKey == null || !categoryToQuestionForm_group__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
                throw new DaoException("Entity is detached from DAO context");
            ContactGroupDao targetDao = daoSession.getContactGroupDao();
            ContactGroup categoryToQuestionForm_groupNew = targetDao.load(__key);
            synchronized (this) {
                categoryToQuestionForm_group = categoryToQuestionForm_groupNew;
                categoryToQuestionForm_group__resolvedKey = __key;
            }
        }
        return categoryToQuestionForm_group;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setCategoryToQuestionForm_group(ContactGroup categoryToQuestionForm_group) {
        synchronized (this) {
            this.categoryToQuestionForm_group = categoryToQuestionForm_group;
            group_id = categoryToQuestionForm_group == null ? null : categoryToQuestionForm_group.getId();
            categoryToQuestionForm_group__resolvedKey = group_id;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so this throws until the entity is attached.
        if (myDao == null)
            throw new DaoException("Entity is detached from DAO context");
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null)
            throw new DaoException("Entity is detached from DAO context");
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null)
            throw new DaoException("Entity is detached from DAO context");
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, clearing both the session and the DAO.
        myDao = daoSession != null ? daoSession.getCategoryFormQuestionDao() : null;
    }

}
