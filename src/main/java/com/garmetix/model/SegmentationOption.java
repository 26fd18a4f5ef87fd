/*
 * Holds one selectable option of a segmentation question (name, label, value, description) as a
 * greenDAO-style entity that also writes its own SQL. setJSON copies the text fields, translates
 * the question SID into a local question_id through DataBaseManager, and reads the two timestamps
 * as epoch milliseconds. getInsertStatement and getUpdateStatement then bind those fields into
 * statements compiled on the writable database. Relations resolve lazily through the daoSession
 * set by __setDaoSession. getSeq_option is keyed on question_id, and getSegmentationAnswerToOption
 * loads the answer links for this option's id until resetSegmentationAnswerToOption clears that
 * cache.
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

public class SegmentationOption extends GarmetixEntity {
    private String name;
    private String label;
    private String value;
    private String description;
    /**
     * Local row id of the owning SegmentationQuestion, as resolved in setJSON; setSeq_option also
     * writes this field.
     */
    private Long question_id;
    private Long id;
    /**
     * Not read by setJSON, and getInsertStatement writes true to the valid column regardless of
     * this field.
     */
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Cache for getSeq_option, loaded from the option table using question_id as the key.
     */
    private SegmentationOption seq_option;

    /**
     * Lazily loaded list of answer links; null means not loaded yet or cleared by
     * resetSegmentationAnswerToOption.
     */
    private List<SegmentationAnswerToOption> segmentationAnswerToOption;


    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** To-one relationship, resolved on first access. */
    private transient Long seq_option__resolvedKey;

    /**
     * Used for active entity operations.
     */
    private transient SegmentationOptionDao myDao;


    public SegmentationOption() {
    }

    public SegmentationOption(Long id) {
        this.id = id;
    }

    public SegmentationOption(String name, String label, String value, String description, Long question_id, Long id,
            Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.label = label;
        this.value = value;
        this.description = description;
        this.question_id = question_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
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
     * Reloads only when the cached key is unset or differs from question_id, loading the
     * SegmentationOption whose id equals question_id; for example, question_id 12 loads option 12.
     * With question_id null, the resolved key stays null and every call reaches the DAO.
     */
    public SegmentationOption getSeq_option() {
        Long __key = this.question_id;
        if (seq_option__resolvedKey == null
                || !seq_option__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SegmentationOption seq_optionNew = daoSession.getSegmentationOptionDao()
                    .load(__key);
            synchronized (this) {
                seq_option = seq_optionNew;
                seq_option__resolvedKey = __key;
            }
        }
        return seq_option;
    }

    /**
     * Overwrites question_id with the given option's id, so this relation and the owning-question
     * link share one field; passing null clears question_id.
     */
    public void setSeq_option(SegmentationOption seq_option) {
        synchronized (this) {
            this.seq_option = seq_option;
            question_id = seq_option == null ? null : seq_option.getId();
            seq_option__resolvedKey = question_id;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SegmentationAnswerToOption> getSegmentationAnswerToOption() {
        if (segmentationAnswerToOption == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries by this entity's id. The result is stored only if no other thread filled the
            // cache in the meantime, so concurrent first calls end up sharing one list.
            List<SegmentationAnswerToOption> segmentationAnswerToOptionNew = daoSession
                    .getSegmentationAnswerToOptionDao()
                    ._querySegmentationOption_SegmentationAnswerToOption(id);
            synchronized (this) {
                if (segmentationAnswerToOption == null) {
                    segmentationAnswerToOption = segmentationAnswerToOptionNew;
                }
            }
        }
        return segmentationAnswerToOption;
    }




@Override
    public String getTableName() { return "SEGMENTATION_OPTION";}


    /**
     * SID and the text fields are copied only when present and not JSON null; otherwise the
     * current values are kept. question_id, createdAt and updatedAt are read unconditionally, so a
     * missing key makes getLong throw JSONException.
     */
    @Override
    public void setJSON(JSONObject object, Context context) throws JSONException, GarmetixException {
        if (!object.isNull(SegmentationOptionDao.Properties.SID.name)) {
                this.setSID(object.getLong(SegmentationOptionDao.Properties.SID.name));
          }
        if(!object.isNull(SegmentationOptionDao.Properties.Name.name)) {
                this.setName(object.getString(SegmentationOptionDao.Properties.Name.name));
            }
        if(!object.isNull(SegmentationOptionDao.Properties.Description.name)) {
                this.setDescription(object.getString(SegmentationOptionDao.Properties.Description.name));
            }
        if(!object.isNull(SegmentationOptionDao.Properties.Value.name)) {
                this.setValue(object.getString(SegmentationOptionDao.Properties.Value.name));
            }
        if(!object.isNull(SegmentationOptionDao.Properties.Label.name)) {
                this.setLabel(object.getString(SegmentationOptionDao.Properties.Label.name));
            }

        // The JSON carries the question's SID; if no local question has it, question_id keeps its
        // prior value.
        SegmentationQuestion question = DataBaseManager.instance(context).loadSegmentationQuestionBySID(object.getLong(SegmentationOptionDao.Properties.Question_id.name));
        if(question != null) {
                this.setQuestion_id(question.getId());
            }
        // The JSON values are epoch milliseconds; for example, 1500 gives a Date 1.5 seconds after
        // the epoch.
        Date creaetedAt = new Date();
        creaetedAt.setTime(object.getLong(SegmentationOptionDao.Properties.CreatedAt.name));
        this.setCreatedAt(creaetedAt);
        Date updatedAt = new Date();
        updatedAt.setTime(object.getLong(SegmentationOptionDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);

  }



    @Override
    public void save(Context context, boolean insert) throws GarmetixException {
        // Passes the DAO from the global Garmetix session, independent of myDao and
        // __setDaoSession.
        _save(context,Garmetix.getDaoSession().getSegmentationOptionDao(),insert);
    }



    @Override
    public void remove(Context context) throws GarmetixException {
        // Removal likewise takes its DAO from the global session.
        _remove(context,Garmetix.getDaoSession().getSegmentationOptionDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }
    @Override
    public boolean isValid(Context context) {
        return getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Sendable exactly when isValid says so.
        return isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Writes the entity's own createdAt and updatedAt and forces the valid column to true.
        Date now = new Date();
        String query = "INSERT INTO " + getTableName() + " (" +
                SegmentationOptionDao.Properties.Name.columnName + ", " +
                SegmentationOptionDao.Properties.Description.columnName + ", " +
                SegmentationOptionDao.Properties.Value.columnName + ", " +
                SegmentationOptionDao.Properties.Label.columnName + ", " +
                SegmentationOptionDao.Properties.Question_id.columnName + ", " +
                SegmentationOptionDao.Properties.Valid.columnName + ", " +
                SegmentationOptionDao.Properties.SID.columnName + ", " +
                SegmentationOptionDao.Properties.CreatedAt.columnName + ", " +
                SegmentationOptionDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?,?);";

        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        // The statement is compiled on each call and returned unexecuted.
        SQLiteStatement stat = db.compileStatement(query);

        // Bind indexes 1 to 9 follow the column list order, which differs from the field order:
        // description comes before value and label.
        bindString(stat, 1, getName());
        bindString(stat, 2, getDescription());
        bindString(stat, 3, getValue());
        bindString(stat, 4, getLabel());
        bindLong(stat, 5, getQuestion_id());
        bindBoolean(stat, 6, true);
        bindLong(stat, 7, getSID());
        bindDate(stat, 8, getCreatedAt());
        bindDate(stat, 9, getUpdatedAt());
        return stat;

    }

    /**
     * Rows are matched by SID; createdAt keeps the entity's own value and updatedAt is set to the
     * current time.
     * Bind indexes 1 to 8 must follow the SET order, with SID last.
     */
    public SQLiteStatement getUpdateStatement(Context context) {

        Date now = new Date();
        String query = "UPDATE " + getTableName() + " SET " +
                SegmentationOptionDao.Properties.Name.columnName + " = ?, " +
                SegmentationOptionDao.Properties.Description.columnName + " = ?, " +
                SegmentationOptionDao.Properties.Value.columnName + " = ?, " +
                SegmentationOptionDao.Properties.Label.columnName + " = ?, " +
                SegmentationOptionDao.Properties.Question_id.columnName + " = ?, " +
                SegmentationOptionDao.Properties.CreatedAt.columnName + " = ?, " +
                SegmentationOptionDao.Properties.UpdatedAt.columnName + " = ? " +
                "WHERE " + SegmentationOptionDao.Properties.SID.columnName + " = ? ;";

        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stat = db.compileStatement(query);

        // Android's SQLiteProgram.bindString rejects null, so a missing name, description or value
        // is bound explicitly as SQL NULL.
        if (getName() != null)
            stat.bindString(1, getName());
        else
            stat.bindNull(1);
        if (getDescription() != null)
            stat.bindString(2, getDescription());
        else
            stat.bindNull(2);
        if (getValue() != null)
            stat.bindString(3, getValue());
        else
            stat.bindNull(3);
        bindString(stat, 4, getLabel());
        bindLong(stat, 5, getQuestion_id());
        // createdAt comes from the entity, while updatedAt gets the current time.
        bindDate(stat, 6, getCreatedAt());
        bindDate(stat, 7, now);
        // SID goes last to fill the WHERE placeholder.
        bindLong(stat, 8, getSID());

        return stat;

    }
    @Override
    public boolean isBaseData() {
        // Options are not treated as base data.
        return false;
    }
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Returns null, so no JSON is built for options.
        return null;
    }

    /**
     * Clears the cached list so the next getSegmentationAnswerToOption call queries again; it
     * shares the entity lock used when that getter fills the cache.
     */
    public synchronized void resetSegmentationAnswerToOption() {
        segmentationAnswerToOption = null;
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, detaching the entity for delete, refresh, update and
        // the lazy getters.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSegmentationOptionDao() : null;
    }
}
