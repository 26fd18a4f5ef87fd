/*
 * Holds one segmentation question form as a greenDAO entity and moves it between server JSON and
 * the local SQLite table SEGMENTATION_QUESTION_FORM. setJSON fills the fields from a parsed object
 * and translates the server ids of the linked product spec and product group into local ids
 * through DataBaseManager. getInsertStatement and getUpdateStatement then compile parameterised
 * SQL from those same fields, and the update matches its row on SID. Related rows are read lazily
 * through the DaoSession attached by __setDaoSession, so the relation getters and delete, refresh
 * and update throw DaoException until that call has been made.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.SegmentationQuestionFormDao.Properties;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the GarmetixEntity hooks for this table: JSON parsing, the insert and update
 * statements, and the validity checks that gate sending.
 */
public class SegmentationQuestionForm extends GarmetixEntity {

    /**
     * Local row key. SID holds the id carried in the incoming JSON, and the update statement finds
     * its row by SID rather than by this value.
     */
    private Long id;
    private String name;
    private String description;
    private String type;
    /**
     * from and to are built from epoch milliseconds when they arrive in JSON, and are bound
     * through bindDate in both SQL statements.
     */
    private java.util.Date from;
    private java.util.Date to;

    /**
     * Local id of the linked ProductSpec, not the server id. setJSON resolves the JSON's
     * product_spec_id into this value.
     */
    private Long productSpecId;

    /**
     * Cached ProductSpec object. getProductSpec trusts it only while productSpec__resolvedKey
     * equals productSpecId.
     */
    private ProductSpec productSpec;

    private Long productGroupId;

    private ProductGroup productGroup;
    /**
     * May be null. Both SQL statements write null or false as 0 and true as 1.
     */
    private Boolean is_required;

    /**
     * isValid and isSendable unbox this, so it must be non-null before either of them is called.
     */
    private Boolean valid;

    private Long SID;

    private java.util.Date createdAt;

    private java.util.Date updatedAt;

    /**
     * Null means not yet loaded. The getter fills it from the session, and the reset method clears
     * it so the next read queries again.
     */
    private List<SegmentationFormToQuestion> segmentationFormToQuestion;

    private List<SegmentationAnswerData> seq_answer_question_forms;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient SegmentationQuestionFormDao myDao;

    /**
     * The productSpecId value the cached productSpec was loaded for. Null means it has never been
     * resolved.
     */
    private transient Long productSpec__resolvedKey;

    private transient Long productGroup__resolvedKey;

    /**
     * Note the argument order: id comes ninth, after is_required, unlike the field order. This
     * constructor only copies values; it loads no relations and attaches no session.
     */
    public SegmentationQuestionForm(String name, String description, String type,
            Date from, Date to, Long productSpecId, Long productGroupId,
            Boolean is_required, Long id, Boolean valid, Long SID, Date createdAt,
            Date updatedAt) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.from = from;
        this.to = to;
        this.productSpecId = productSpecId;
        this.productGroupId = productGroupId;
        this.is_required = is_required;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Leaves every field null. setJSON or the setters fill it, and __setDaoSession must attach a
     * session before any relation is read.
     */
    public SegmentationQuestionForm() {
    }

    public SegmentationQuestionForm(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public java.util.Date getFrom() {
        return this.from;
    }

    public void setFrom(java.util.Date from) {
        this.from = from;
    }

    public java.util.Date getTo() {
        return this.to;
    }

    public void setTo(java.util.Date to) {
        this.to = to;
    }

    public Long getProductSpecId() {
        return this.productSpecId;
    }

    public void setProductSpecId(Long productSpecId) {
        this.productSpecId = productSpecId;
    }

    public Long getProductGroupId() {
        return this.productGroupId;
    }

    public void setProductGroupId(Long productGroupId) {
        this.productGroupId = productGroupId;
    }

    public Boolean getIs_required() {
        return this.is_required;
    }

    public void setIs_required(Boolean is_required) {
        this.is_required = is_required;
    }

    @Override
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

    @Override
    public Long getSID() {
        return this.SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    @Override
    public java.util.Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public java.util.Date getUpdatedAt() {
        return this.updatedAt;
    }

    @Override
    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<SegmentationFormToQuestion> getSegmentationFormToQuestion() {
        // Double-checked lazy load: the query runs outside the lock, so two threads may both run
        // it. Only the first result stored under the lock is kept, and later callers get that same
        // list.
        if (segmentationFormToQuestion == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationFormToQuestionDao targetDao = daoSession.getSegmentationFormToQuestionDao();
            // Selects the join rows by this form's local id, not by SID.
            List<SegmentationFormToQuestion> segmentationFormToQuestionNew = targetDao._querySegmentationQuestionForm_SegmentationFormToQuestion(id);
            synchronized (this) {
                if(segmentationFormToQuestion == null) {
                    segmentationFormToQuestion = segmentationFormToQuestionNew;
                }
            }
        }
        return segmentationFormToQuestion;
    }

    /**
     * Clearing the list makes the next getSegmentationFormToQuestion call query the database
     * again, picking up rows changed through the target DAO.
     */
    public synchronized void resetSegmentationFormToQuestion() {
        segmentationFormToQuestion = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<SegmentationAnswerData> getSeq_answer_question_forms() {
        // Same double-checked lazy load as getSegmentationFormToQuestion, here for the answer rows
        // that belong to this form.
        if (seq_answer_question_forms == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationAnswerDataDao targetDao = daoSession.getSegmentationAnswerDataDao();
            List<SegmentationAnswerData> seq_answer_question_formsNew = targetDao
                    ._querySegmentationQuestionForm_Seq_answer_question_forms(id);
            synchronized (this) {
                if (seq_answer_question_forms == null) {
                    seq_answer_question_forms = seq_answer_question_formsNew;
                }
            }
        }
        return seq_answer_question_forms;
    }

    public synchronized void resetSeq_answer_question_forms() {
        seq_answer_question_forms = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

    /** To-one relationship, resolved on first access. */
    public ProductSpec getProductSpec() {
        Long __key = this.productSpecId;
        // Reloads whenever the foreign key has moved since the last load. For example, if the
        // resolved key is 5 and setProductSpecId(7) was called, the next call loads id 7 and
        // records 7 as the resolved key.
        if (productSpec__resolvedKey == null
                || !productSpec__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            ProductSpec productSpecNew = targetDao.load(__key);
            synchronized (this) {
                // The object and its key are written together under the lock, so another
                // synchronized reader never sees a new spec paired with an old key.
                productSpec = productSpecNew;
                productSpec__resolvedKey = __key;
            }
        }
        return productSpec;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setProductSpec(ProductSpec productSpec) {
        synchronized (this) {
            this.productSpec = productSpec;
            // Keeps the id and the resolved key in step with the object, so the next
            // getProductSpec returns it without a load. Passing null clears both the id and the
            // key.
            productSpecId = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = productSpecId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductGroup getProductGroup() {
        Long __key = this.productGroupId;
        // Same key-change check as getProductSpec, applied to productGroupId.
        if (productGroup__resolvedKey == null
                || !productGroup__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductGroupDao targetDao = daoSession.getProductGroupDao();
            ProductGroup productGroupNew = targetDao.load(__key);
            synchronized (this) {
                productGroup = productGroupNew;
                productGroup__resolvedKey = __key;
            }
        }
        return productGroup;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setProductGroup(ProductGroup productGroup) {
        synchronized (this) {
            this.productGroup = productGroup;
            // Passing null clears the group id as well as the cached object.
            productGroupId = productGroup == null ? null : productGroup.getId();
            productGroup__resolvedKey = productGroupId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update throw until a session is
        // attached again.
        myDao = daoSession != null ? daoSession.getSegmentationQuestionFormDao() : null;
    }

    @Override
    public String getTableName() {
        return "SEGMENTATION_QUESTION_FORM";
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Each optional field is written only when its key is present and not JSON null. Missing
        // keys leave the current value of that field unchanged.
        if (!json.isNull(SegmentationQuestionFormDao.Properties.SID.name)) {
            this.setSID(json.getLong(SegmentationQuestionFormDao.Properties.SID.name));
        }
        if (!json.isNull(SegmentationQuestionFormDao.Properties.Name.name)) {
            this.setName(json.getString(SegmentationQuestionFormDao.Properties.Name.name));
        }
        if (!json.isNull(SegmentationQuestionFormDao.Properties.Type.name)) {
            this.setType(json.getString(SegmentationQuestionFormDao.Properties.Type.name));
        }
        if (!json.isNull(SegmentationQuestionFormDao.Properties.Description.name)) {
            this.setDescription(json.getString(SegmentationQuestionFormDao.Properties.Description.name));
        }
        if (!json.isNull(SegmentationQuestionFormDao.Properties.To.name)) {
            // The JSON carries dates as epoch milliseconds. For example, 0 becomes the epoch
            // start.
            java.util.Date date = new java.util.Date();
            date.setTime(json.getLong(SegmentationQuestionFormDao.Properties.To.name));
            this.setTo(date);
        }
        if (!json.isNull(Properties.From.name)) {
            java.util.Date date = new java.util.Date();
            date.setTime(json.getLong(Properties.From.name));
            this.setFrom(date);
        }
        if (!json.isNull(Properties.Is_required.name)) {
            this.setIs_required(json.getBoolean(Properties.Is_required.name));
        }
        // The JSON holds the spec's server id, which is mapped to the local id through
        // loadProductSpecBySID. If no local spec has that SID, productSpecId keeps its previous
        // value.
        if (!json.isNull("product_spec_id")) {
            ProductSpec ps = DataBaseManager.instance(context).loadProductSpecBySID(json.getLong("product_spec_id"));
            if (ps != null) this.setProductSpecId(ps.getId());
        }

        if (!json.isNull("product_group_id")) {
            // Resolved the same way as the spec: a server id is mapped to a local id, and the
            // group id is left unchanged when no local group matches.
            ProductGroup pg = DataBaseManager.instance(context).loadProductGroupBySID(json.getLong("product_group_id"));
            if (pg != null) this.setProductGroupId(pg.getId());
        }


        // Unlike the fields above, createdAt and updatedAt are read without an isNull check. The
        // JSON must carry both as numbers, or getLong throws JSONException.
        java.util.Date createdAt = new java.util.Date();
        createdAt.setTime(json.getLong(Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);

        java.util.Date updatedAt = new java.util.Date();
        updatedAt.setTime(json.getLong(Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);
    }

    @Override
    public void save(Context context, boolean upload) throws GarmetixException {
        // Takes the DAO from the global Garmetix session instead of the attached one, so it does
        // not rely on __setDaoSession having been called.
        _save(context, Garmetix.getDaoSession().getSegmentationQuestionFormDao(), upload);
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Like save, this uses the DAO from the global session rather than myDao.
        _remove(context, Garmetix.getDaoSession().getSegmentationQuestionFormDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isValid(Context context) {
        return this.getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Sendable exactly when isValid is true, so the same non-null requirement on valid applies
        // here.
        return this.isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        java.util.Date now = new java.util.Date();
        // The From and To column names are wrapped in single quotes, which SQLite accepts as
        // identifiers in this position. The twelve placeholders map in order to the columns
        // listed.
        String sql = "INSERT INTO " + this.getTableName()
                + " (" + Properties.Name.columnName
                + ", " + Properties.Description.columnName
                + ", '" + Properties.From.columnName + "' "
                + ", '" + Properties.To.columnName + "' "
                + ", " + Properties.Valid.columnName
                + ", " + Properties.SID.columnName
                + ", " + Properties.Type.columnName
                + ", " + Properties.Is_required.columnName
                + ", " + Properties.ProductSpecId.columnName + " "
                + ", " + Properties.ProductGroupId.columnName + " "
                + ", " + Properties.CreatedAt.columnName
                + ", " + Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, this.getName());
        bindString(stmt, 2, this.getDescription());
        bindDate(stmt, 3, this.getFrom());
        bindDate(stmt, 4, this.getTo());
        // Valid is stored as true on every insert, whatever the valid field currently holds.
        bindBoolean(stmt, 5, true);
        bindLong(stmt, 6, this.getSID());
        bindString(stmt, 7, this.getType());
        // A null is_required becomes 0, matching how the update statement stores it.
        if (this.getIs_required() != null && this.getIs_required()) stmt.bindLong(8, 1);
        else stmt.bindLong(8, 0);
        // A null or zero spec id leaves parameter 9 unbound, and SQLite treats an unbound
        // parameter as NULL. The group id at position 10 follows the same rule.
        if(this.getProductSpecId() != null && this.getProductSpecId() != 0)
            bindLong(stmt, 9, this.getProductSpecId());
        if(this.getProductGroupId() != null && this.getProductGroupId() != 0)
            bindLong(stmt, 10, this.getProductGroupId());
        bindDate(stmt, 11, this.getCreatedAt());
        bindDate(stmt, 12, this.getUpdatedAt());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        java.util.Date now = new java.util.Date();
        // Matches its row by SID, so rows with any other SID are left untouched. Valid and SID are
        // not in the SET list, so an update keeps the stored valid flag.
        String sql = "UPDATE " + this.getTableName() + " SET "
                + Properties.Name.columnName + " = ?, "
                + Properties.Description.columnName + " = ?, "
                + "'" + Properties.From.columnName + "' = ?, "
                + "'" + Properties.To.columnName + "' = ?, "
                + Properties.CreatedAt.columnName + " = ?, "
                + Properties.Type.columnName + " = ?, "
                + Properties.Is_required.columnName + " = ?, "
                + Properties.ProductSpecId.columnName + " = ?, "
                + Properties.ProductGroupId.columnName + " = ?, "
                + Properties.UpdatedAt.columnName + " = ? WHERE "
                + Properties.SID.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // A null name or description is bound as an explicit NULL, which clears the stored column
        // rather than keeping the old value.
        if (this.getName() != null) stmt.bindString(1, this.getName());
        else stmt.bindNull(1);
        if (this.getDescription() != null) stmt.bindString(2, this.getDescription());
        else stmt.bindNull(2);
        bindDate(stmt, 3, this.getFrom());
        bindDate(stmt, 4, this.getTo());
        // Position 5 is the CreatedAt column, and it gets the entity's own creation time, the same
        // as in the insert statement.
        bindDate(stmt, 5, this.getCreatedAt());
        bindString(stmt, 6, this.getType());
        // Stored as 1 only when is_required is true; a null or false value writes 0.
        if (this.getIs_required() != null && this.getIs_required()) stmt.bindLong(7, 1);
        else stmt.bindLong(7, 0);
        // As in the insert, a null or zero id leaves the parameter unbound, so the column is set
        // to NULL.
        if(this.getProductSpecId() != null && this.getProductSpecId() != 0)
            bindLong(stmt, 8, this.getProductSpecId());
        if(this.getProductGroupId() != null && this.getProductGroupId() != 0)
            bindLong(stmt, 9, this.getProductGroupId());
        // UpdatedAt gets the time this statement was built, not the entity's updatedAt field.
        bindDate(stmt, 10, now);
        // The WHERE parameter. If no row has this SID, the statement changes nothing.
        bindLong(stmt, 11, this.getSID());
        return stmt;
    }

}
