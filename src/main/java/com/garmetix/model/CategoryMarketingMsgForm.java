/*
 * Represents one row of CATEGORY_MARKETING_MSG_FORM, which ties a visit category, a contact group
 * and a marketing message form together with a validity flag, a server SID and timestamps. setJSON
 * takes the server SIDs in incoming JSON and replaces them with local ids, looking up each
 * referenced entity through DataBaseManager. getInsertStatement and getUpdateStatement build
 * hand-written SQL for bulk writes, and updates are matched on SID. The three to-one getters load
 * the referenced entity through the attached DaoSession and cache it against the foreign key value
 * used for that load. __setDaoSession must run before those getters or before delete, refresh and
 * update, which otherwise throw DaoException.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryMarketingMsgForm extends GarmetixEntity {

    /**
     * Holds the local row id of the VisitCategory, not its server SID; setJSON converts one to the
     * other.
     */
    private Long category_id;
    private Long marketingMsg_form_id;
    private Long group_id;
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;
    /** Used to resolve relations */
    private transient DaoSession daoSession;
 
    /** Used for active entity operations. */
    private transient CategoryMarketingMsgFormDao myDao;
 
    /** Used to resolve relations */
    private transient Long categoryToQuestionForm_cat__resolvedKey;
    /** Used to resolve relations */
    private transient Long categoryToQuestionForm_group__resolvedKey;
    /** Used to resolve relations */
    private transient Long categoryToQuestionForm_que__resolvedKey;
	/**
	 * Cached targets of the three to-one getters; each is current only while its matching
	 * resolvedKey equals the present foreign key value.
	 */
	private VisitCategory categoryToQuestionForm_cat;
	private ContactGroup categoryToQuestionForm_group;
	private MarketingMsgForm categoryToQuestionForm_que;
 
    public CategoryMarketingMsgForm() {
    }

    /**
     * The second parameter is stored as marketingMsg_form_id, so the argument order is category,
     * message form, group, then id.
     */
    public CategoryMarketingMsgForm(Long category_id, Long question_id, Long group_id, Long id, Boolean valid,
            Long SID, Date createdAt, Date updatedAt) {
        this.category_id = category_id;
        this.marketingMsg_form_id = question_id;
        this.group_id = group_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public CategoryMarketingMsgForm(Long id) {
        this.id = id;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public Long getMarketingMsg_form_id() {
        return marketingMsg_form_id;
    }

    public void setMarketingMsg_form_id(Long question_id) {
        this.marketingMsg_form_id = question_id;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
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
    public void setSID(Long sID) {
        SID = sID;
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

    /** To-one relationship, resolved on first access. */
    public VisitCategory getCategoryToQuestionForm_cat() {
        Long __key = this.category_id;
        // Reloads when nothing is cached yet or when category_id has changed since the last load.
        // For example, if the cache was filled for key 5 and category_id is then set to 7, the
        // next call loads key 7. A null category_id keeps the resolved key null, so every call
        // goes to the DAO again.
        if (categoryToQuestionForm_cat__resolvedKey == null || !categoryToQuestionForm_cat__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitCategoryDao targetDao = daoSession.getVisitCategoryDao();
            // The load runs outside the lock; only the object and its key are assigned together
            // under the lock, so they never disagree.
            VisitCategory categoryToQuestionFormNew = targetDao.load(__key);
            synchronized (this) {
                categoryToQuestionForm_cat = categoryToQuestionFormNew;
            	categoryToQuestionForm_cat__resolvedKey = __key;
            }
        }
        return categoryToQuestionForm_cat;
    }

    public void setCategoryToQuestionForm_cat(VisitCategory categoryToQuestionForm_cat) {
        synchronized (this) {
            this.categoryToQuestionForm_cat = categoryToQuestionForm_cat;
            // Keeps the foreign key and the cache in step. Passing null clears both. A target with
            // a null id also leaves the key null, so the next getter call reloads.
            category_id = categoryToQuestionForm_cat == null ? null : categoryToQuestionForm_cat.getId();
            categoryToQuestionForm_cat__resolvedKey = category_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MarketingMsgForm getCategoryToQuestionForm_que() {
        // Same resolve-and-cache logic as the category getter, keyed on marketingMsg_form_id.
        Long __key = this.marketingMsg_form_id;
        if (categoryToQuestionForm_que__resolvedKey == null || !categoryToQuestionForm_que__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketingMsgFormDao targetDao = daoSession.getMarketingMsgFormDao();
            MarketingMsgForm categoryToQuestionFormNew = targetDao.load(__key);
            synchronized (this) {
                categoryToQuestionForm_que = categoryToQuestionFormNew;
            	categoryToQuestionForm_que__resolvedKey = __key;
            }
        }
        return categoryToQuestionForm_que;
    }

    public void setCategoryToQuestionForm_que(MarketingMsgForm categoryToQuestionForm_que) {
        synchronized (this) {
            this.categoryToQuestionForm_que = categoryToQuestionForm_que;
            marketingMsg_form_id = categoryToQuestionForm_que == null ? null : categoryToQuestionForm_que.getId();
            categoryToQuestionForm_que__resolvedKey = marketingMsg_form_id;
        }
    }

    public ContactGroup getCategoryToQuestionForm_group() {
        // Same resolve-and-cache logic, keyed on group_id.
        Long __key = this.group_id;
        if (categoryToQuestionForm_group__resolvedKey == null
                || !categoryToQuestionForm_group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactGroupDao targetDao = daoSession.getContactGroupDao();
            ContactGroup categoryToQuestionFormNew = targetDao.load(__key);
            synchronized (this) {
                categoryToQuestionForm_group = categoryToQuestionFormNew;
                categoryToQuestionForm_group__resolvedKey = __key;
            }
        }
        return categoryToQuestionForm_group;
    }

    public void setCategoryToQuestionForm_group(ContactGroup categoryToQuestionForm_group) {
        synchronized (this) {
            this.categoryToQuestionForm_group = categoryToQuestionForm_group;
            group_id = categoryToQuestionForm_group == null ? null : categoryToQuestionForm_group.getId();
            categoryToQuestionForm_group__resolvedKey = group_id;
        }

    }

    @Override
    public String getTableName() {
        return "CATEGORY_MARKETING_MSG_FORM";
    }

    @Override
    public void setJSON(JSONObject json, Context ctx) throws JSONException, GarmetixException {

        // Incoming JSON carries server SIDs; each one is looked up locally and replaced by the
        // local id. When no local row matches, the existing foreign key is left as it was.
        // json.getLong throws JSONException when the key is absent or not numeric.
        VisitCategory category = DataBaseManager.instance(ctx).loadVisitCategoryBySID(
                json.getLong(CategoryMarketingMsgFormDao.Properties.Category_id.name));
        if (category != null)
            this.setCategory_id(category.getId());

        ContactGroup group = DataBaseManager.instance(ctx).loadContactGroupBySID(
                json.getLong(CategoryMarketingMsgFormDao.Properties.Group_id.name));

        if (group != null)
            this.setGroup_id(group.getId());

        MarketingMsgForm question = DataBaseManager.instance(ctx).loadMarketingMsgFormBySID(
                json.getLong(CategoryMarketingMsgFormDao.Properties.MarketingMsg_form_id.name));
        if (question != null)
            this.setMarketingMsg_form_id(question.getId());
        // The server's own id becomes this row's SID. The separate SID key is read only when the
        // id key is missing or null, and if both are absent the SID is left unchanged.
        if (!json.isNull(CategoryMarketingMsgFormDao.Properties.Id.name)) {
            this.setSID(json.getLong(CategoryMarketingMsgFormDao.Properties.Id.name));
        } else {
            if (!json.isNull(CategoryMarketingMsgFormDao.Properties.SID.name))
                this.setSID(json.getLong(CategoryMarketingMsgFormDao.Properties.SID.name));
        }
    }

    @Override
    public void save(Context ctx, boolean default_values) throws GarmetixException {
        // Uses the application-wide DaoSession from Garmetix rather than the session attached to
        // this entity.
        _save(ctx, Garmetix.getDaoSession().getCategoryMarketingMsgFormDao(),default_values);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCategoryMarketingMsgFormDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public boolean isValid(Context ctx) {
        // Unboxes the Boolean, so a null valid flag throws a NullPointerException.
        return getValid();
    }

    @Override
    public boolean isSendable(Context ctx) {
        // Only rows that pass isValid are sendable.
        return isValid(ctx);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        // The six placeholders follow the column order category, group, message form, SID,
        // created, updated, and the bind indexes below use the same order. The valid flag and _id
        // are not written.
        String Sql = new StringBuilder().append("INSERT INTO ").append(getTableName()).append(" (")
                .append(CategoryMarketingMsgFormDao.Properties.Category_id.columnName).append(", ")
                .append(CategoryMarketingMsgFormDao.Properties.Group_id.columnName)
                .append(", ").append(CategoryMarketingMsgFormDao.Properties.MarketingMsg_form_id.columnName).append(", ")
                .append(CategoryMarketingMsgFormDao.Properties.SID.columnName).append(", ")
                .append(CategoryMarketingMsgFormDao.Properties.CreatedAt.columnName).append(", ")
                .append(CategoryMarketingMsgFormDao.Properties.UpdatedAt.columnName).append(") VALUES (?,?,?,?,?,?);").toString();
        SQLiteStatement sqlStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(Sql);
        if (getCategory_id() != null) {
            bindLong(sqlStatement, 1, getCategory_id());
        } else
            sqlStatement.bindNull(1);
        if (getGroup_id() != null) {
            bindLong(sqlStatement, 2, getGroup_id());
        } else
            sqlStatement.bindNull(2);
        // A null message-form id leaves slot 3 unbound, which SQLite reads as NULL on this freshly
        // compiled statement.
        if (getMarketingMsg_form_id() != null)
            bindLong(sqlStatement, 3, getMarketingMsg_form_id());
        bindLong(sqlStatement, 4, getSID());
        // One timestamp serves both columns, so a new row's created and updated times are equal.
        Date date = new Date();
        bindLong(sqlStatement, 5, date.getTime());
        bindLong(sqlStatement, 6, date.getTime());

        return sqlStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {

        Date date = new Date();
        // The parameters are, in order: category, group, message form, the fallback for
        // CREATED_AT, UPDATED_AT, and the SID used by the WHERE clause.
        String Sql = new StringBuilder().append("UPDATE ").append(getTableName()).append(" SET ")
                .append(CategoryMarketingMsgFormDao.Properties.Category_id.columnName).append("= ? , ")
                .append(CategoryMarketingMsgFormDao.Properties.Group_id.columnName)
                .append(" = ? , ").append(CategoryMarketingMsgFormDao.Properties.MarketingMsg_form_id.columnName).append(" = ? , ")
                .append(CategoryMarketingMsgFormDao.Properties.CreatedAt.columnName).append("= COALESCE(").append(CategoryMarketingMsgFormDao.Properties.CreatedAt.columnName).append(", ?) , ")
                .append(CategoryMarketingMsgFormDao.Properties.UpdatedAt.columnName)
                .append("= ?  WHERE ").append(TaskDao.Properties.SID.columnName).append(" = ? ;").toString();

        SQLiteStatement sqlStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(Sql);

        if (getCategory_id() != null) {
            bindLong(sqlStatement, 1, getCategory_id());
        } else
            sqlStatement.bindNull(1);
        if (getGroup_id() != null) {
            bindLong(sqlStatement, 2, getGroup_id());
        } else
            sqlStatement.bindNull(2);
        // When the id is null, slot 3 stays unbound and reads as NULL, so the update sets that
        // column to NULL.
        if (getMarketingMsg_form_id() != null)
            bindLong(sqlStatement, 3, getMarketingMsg_form_id());
        // UPDATED_AT is set to the current time; CREATED_AT keeps its stored value unless empty.
        bindLong(sqlStatement, 4, date.getTime());
        bindLong(sqlStatement, 5, date.getTime());

        // Rows are matched by SID, the server-side id, not by the local _id.
        bindLong(sqlStatement, 6, getSID());
        return sqlStatement;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity created with new and never attached
        // has none.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }
 
    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }
 
    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }
    
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: the session and myDao both become null, and later
        // relation and active-entity calls throw DaoException.
        myDao = daoSession != null ? daoSession.getCategoryMarketingMsgFormDao() : null;
    }

}
