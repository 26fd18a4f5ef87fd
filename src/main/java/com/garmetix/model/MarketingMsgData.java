/*
 * Defines a persisted marketing-message data record with three to-one relations (message, form,
 * visit) and a feedback type key. Relation getters load lazily through an attached DaoSession and
 * cache the result by key. getJSON swaps each local foreign key for the related record's SID, and
 * setJSON does the reverse by looking records up by SID. The record is written to the
 * MARKETING_MSG_DATA table through hand-built SQLite INSERT and UPDATE statements, and the UPDATE
 * matches rows by SID. __setDaoSession must run before the relation getters or
 * delete/refresh/update are used, otherwise they throw DaoException.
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
 * Implements the GarmetixEntity contract (table name, JSON conversion, validity, save/remove and
 * raw SQL statements) on top of greenDAO-style active-entity fields.
 */
public class MarketingMsgData extends GarmetixEntity {
    private String name;

    private String label;

    private String description;

    /**
     * Local row id of the related MarketingMsg. marketingMsg_data caches the loaded object, and
     * the resolved-key field records which id that cache belongs to, so the cache can be detected
     * as stale when the id changes.
     */
    private Long marketingMsg_id;
    private MarketingMsg marketingMsg_data;
    private transient Long marketingMsg_data__resolvedKey;

    /**
     * Same id/cache/resolved-key trio as above, for the MarketingMsgForm relation read by
     * getMarketingMsg_data_from.
     */
    private Long marketingMsg_form_id;
    private MarketingMsgForm marketingMsg_data_from;
    private transient Long marketingMsg_data_from__resolvedKey;

    /**
     * Same id/cache/resolved-key trio, for the Visit relation read by getMarketingMsgData_visit.
     */
    private Long visit_id;
    private Visit MarketingMsgData_visit;
    private transient Long MarketingMsgData_visit__resolvedKey;

    /**
     * Plain foreign key with no cached object; the JSON methods resolve it by querying
     * FeedbackTypeDao.
     */
    private Long feedback_type_id;

    /**
     * Stored flag read by isValid; setJSON always sets it to true, and both SQL statements write
     * true for it whatever it holds.
     */
    private Boolean valid;

    /**
     * Local database key; getJSON exports it under the "AID" key.
     */
    private Long id;

    /**
     * Identifier used to match records in JSON exchange and in the UPDATE's WHERE clause; getJSON
     * exports it under both the Id and SID keys.
     */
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
    private transient MarketingMsgDataDao myDao;

    public MarketingMsgData() {
    }

    /**
     * Arguments are assigned by position, and id, valid and sID come after the foreign keys rather
     * than in field declaration order, so callers must follow this signature exactly.
     */
    public MarketingMsgData(String name, String label, String description, Long marketingMsg_id, Long marketingMsg_form_id, Long visit_id, Long feedback_type_id,
            Long id, Boolean valid, Long sID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.label = label;
        this.description = description;
        this.marketingMsg_id = marketingMsg_id;
        this.marketingMsg_form_id = marketingMsg_form_id;
        this.visit_id = visit_id;
        this.feedback_type_id = feedback_type_id;
        this.id = id;
        this.valid = valid;
        this.SID = sID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Sets only the key and leaves every other field null, including valid and createdAt, which
     * isValid and getJSON read.
     */
    public MarketingMsgData(Long id) {
        this.id = id;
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

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getMarketingMsg_id() {
        return this.marketingMsg_id;
    }

    public void setMarketingMsg_id(Long marketingMsg_id) {
        this.marketingMsg_id = marketingMsg_id;
    }

    public Long getMarketingMsg_form_id() {
        return this.marketingMsg_form_id;
    }

    public void setMarketingMsg_form_id(Long marketingMsg_form_id) {
        this.marketingMsg_form_id = marketingMsg_form_id;
    }

    public Long getVisit_id() {
        return this.visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    public Long getFeedback_type_id() {
        return this.feedback_type_id;
    }

    public void setFeedback_type_id(Long feedback_type_id) {
        this.feedback_type_id = feedback_type_id;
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
    public Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MarketingMsg getMarketingMsg_data() {
        // Reloads only when no key has been resolved yet or the foreign key has changed. For
        // example, with marketingMsg_id 5 the first call loads row 5 and records 5; a later
        // setMarketingMsg_id(7) makes 5 differ from 7, so the next call loads row 7.
        Long __key = this.marketingMsg_id;
        if (marketingMsg_data__resolvedKey == null || !marketingMsg_data__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketingMsgDao targetDao = daoSession.getMarketingMsgDao();
            MarketingMsg marketingMsg_dataNew = targetDao.load(__key);
            // Assigns the object and its key together under the entity lock, so a concurrent
            // reader cannot see one without the other.
            synchronized (this) {
                marketingMsg_data = marketingMsg_dataNew;
                marketingMsg_data__resolvedKey = __key;
            }
        }
        return marketingMsg_data;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMarketingMsg_data(MarketingMsg marketingMsg_data) {
        // Derives the foreign key from the given object's id and marks it resolved, so the next
        // getMarketingMsg_data returns this object without a database load; passing null clears
        // the key.
        synchronized (this) {
            this.marketingMsg_data = marketingMsg_data;
            marketingMsg_id = marketingMsg_data == null ? null : marketingMsg_data.getId();
            marketingMsg_data__resolvedKey = marketingMsg_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MarketingMsgForm getMarketingMsg_data_from() {
        // This relation is keyed by marketingMsg_form_id and loads through the MarketingMsgForm
        // DAO.
        Long __key = this.marketingMsg_form_id;
        if (marketingMsg_data_from__resolvedKey == null || !marketingMsg_data_from__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketingMsgFormDao targetDao = daoSession.getMarketingMsgFormDao();
            MarketingMsgForm marketingMsg_data_fromNew = targetDao.load(__key);
            synchronized (this) {
                marketingMsg_data_from = marketingMsg_data_fromNew;
                // Recording the key that was loaded lets later calls skip the DAO until
                // marketingMsg_form_id changes.
                marketingMsg_data_from__resolvedKey = __key;
            }
        }
        return marketingMsg_data_from;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMarketingMsg_data_from(MarketingMsgForm marketingMsg_data_from) {
        synchronized (this) {
            this.marketingMsg_data_from = marketingMsg_data_from;
            // Keeps marketingMsg_form_id and the cache consistent; null clears both.
            marketingMsg_form_id = marketingMsg_data_from == null ? null : marketingMsg_data_from.getId();
            marketingMsg_data_from__resolvedKey = marketingMsg_form_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Visit getMarketingMsgData_visit() {
        Long __key = this.visit_id;
        // Same lazy-load pattern keyed by visit_id, throwing DaoException when no session is
        // attached.
        if (MarketingMsgData_visit__resolvedKey == null || !MarketingMsgData_visit__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitDao targetDao = daoSession.getVisitDao();
            Visit MarketingMsgData_visitNew = targetDao.load(__key);
            synchronized (this) {
                MarketingMsgData_visit = MarketingMsgData_visitNew;
                MarketingMsgData_visit__resolvedKey = __key;
            }
        }
        return MarketingMsgData_visit;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMarketingMsgData_visit(Visit MarketingMsgData_visit) {
        synchronized (this) {
            this.MarketingMsgData_visit = MarketingMsgData_visit;
            // Keeps visit_id in step with the assigned Visit so the getter's resolved-key check
            // matches.
            visit_id = MarketingMsgData_visit == null ? null : MarketingMsgData_visit.getId();
            MarketingMsgData_visit__resolvedKey = visit_id;
        }
    }

    @Override
    public String getTableName() {
        // Must match the table named in the hand-built INSERT and UPDATE statements, which build
        // their text from this value.
        return "MARKETING_MSG_DATA";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {

        // Plain text fields are written first; org.json drops a key whose value is null, so a null
        // name, label or description is left out.
        JSONObject marketingMsgObj = new JSONObject();
        marketingMsgObj.put(MarketingMsgDataDao.Properties.Name.name, getName());
        marketingMsgObj.put(MarketingMsgDataDao.Properties.Label.name, getLabel());
        marketingMsgObj.put(MarketingMsgDataDao.Properties.Description.name, getDescription());

        // Exports the form's SID rather than the local id; if the id points to no row, the key is
        // left out.
        if(getMarketingMsg_form_id()!= null){
            MarketingMsgForm marketingMsgForm = Garmetix.getDaoSession().getMarketingMsgFormDao().load(getMarketingMsg_form_id());
            if(marketingMsgForm!=null)
                marketingMsgObj.put(MarketingMsgDataDao.Properties.MarketingMsg_form_id.name, marketingMsgForm.getSID());
        }

        if(getMarketingMsg_id()!= null){
            // Same local-id-to-SID translation for the message relation, loaded directly rather
            // than through the cached getter.
            MarketingMsg marketingMsg = Garmetix.getDaoSession().getMarketingMsgDao().load(getMarketingMsg_id());
            if(marketingMsg!=null)
                marketingMsgObj.put(MarketingMsgDataDao.Properties.MarketingMsg_id.name, marketingMsg.getSID());
        }

        if(getVisit_id()!= null){
            Visit record = Garmetix.getDaoSession().getVisitDao().load(getVisit_id());
            if(record!=null)
                marketingMsgObj.put(MarketingMsgDataDao.Properties.Visit_id.name, record.getSID());
        }

        if(getFeedback_type_id()!= null){
            // Queries by local Id instead of calling load, and uses the SID of the first match; an
            // empty result leaves the key out.
            List<FeedbackType> feedbackTypes = Garmetix.getDaoSession().getFeedbackTypeDao().queryBuilder().
                    where(FeedbackTypeDao.Properties.Id.eq(getFeedback_type_id())).list();
            if(feedbackTypes!=null && !feedbackTypes.isEmpty())
                marketingMsgObj.put(MarketingMsgDataDao.Properties.Feedback_type_id.name, feedbackTypes.get(0).getSID());
        }
        // The Id key carries the SID, and the local id travels separately as AID.
        marketingMsgObj.put(MarketingMsgDataDao.Properties.Id.name, getSID());
        // Dereferences createdAt, so a record without a creation date cannot be exported.
        marketingMsgObj.put(MarketingMsgDataDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        marketingMsgObj.put(MarketingMsgDataDao.Properties.SID.name, getSID());
        marketingMsgObj.put("AID", getId());

        return marketingMsgObj;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException,GarmetixException {

        // Prefers an explicit SID and falls back to the Id key, matching how getJSON writes the
        // SID under both keys.
        if(!json.isNull(MarketingMsgDataDao.Properties.SID.name))
            setSID(json.getLong(MarketingMsgDataDao.Properties.SID.name));
        else
            if(!json.isNull(MarketingMsgDataDao.Properties.Id.name)) {
                setSID(json.getLong(MarketingMsgDataDao.Properties.Id.name));
            }

        if(!json.isNull(MarketingMsgDataDao.Properties.Name.name)) {
            setName(json.getString(MarketingMsgDataDao.Properties.Name.name));
        }
        if(!json.isNull(MarketingMsgDataDao.Properties.Label.name)) {
            setLabel(json.getString(MarketingMsgDataDao.Properties.Label.name));
        }

        if(!json.isNull(MarketingMsgDataDao.Properties.Description.name)) {
            setDescription(json.getString(MarketingMsgDataDao.Properties.Description.name));
        }

        // Foreign keys arrive as SIDs and are mapped to local ids; when no local record has that
        // SID, the current field value is left untouched.
        if (!json.isNull(MarketingMsgDataDao.Properties.MarketingMsg_form_id.name)) {
            MarketingMsgForm form =  DataBaseManager.instance(context).loadMarketingMsgFormBySID(json.getLong(MarketingMsgDataDao.Properties.MarketingMsg_form_id.name));
            if(form!=null)
            setMarketingMsg_form_id(form.getId());
        }

        if (!json.isNull(MarketingMsgDataDao.Properties.Visit_id.name)) {
            Visit record =  DataBaseManager.instance(context).loadVisitBySID(json.getLong(MarketingMsgDataDao.Properties.Visit_id.name));
            if(record!=null)
            setVisit_id(record.getId());
        }

        if (!json.isNull(MarketingMsgDataDao.Properties.Feedback_type_id.name)) {
            // Feedback types are looked up with a query on SID, and the first match's local id is
            // stored.
            List<FeedbackType> feedbackTypes = Garmetix.getDaoSession().getFeedbackTypeDao().queryBuilder().
                    where(FeedbackTypeDao.Properties.SID.eq(json.getLong(MarketingMsgDataDao.Properties.Feedback_type_id.name))).list();
            if(feedbackTypes!=null && !feedbackTypes.isEmpty())
            setFeedback_type_id(feedbackTypes.get(0).getId());
        }

        if(!json.isNull(MarketingMsgDataDao.Properties.MarketingMsg_id.name)) {
            MarketingMsg marketingMsg =  DataBaseManager.instance(context).loadMarketingMsgBySID(json.getLong(MarketingMsgDataDao.Properties.MarketingMsg_id.name));
            if(marketingMsg!=null){
                setMarketingMsg_id(marketingMsg.getId());
            }
        }

        // Every imported record is marked valid, which also makes it sendable.
        setValid(true);

        Date createdAt= new Date();
        // getLong throws JSONException when the key is absent or not numeric, so both timestamps
        // are required in the input, unlike the optional fields above.
        createdAt.setTime(json.getLong(MarketingMsgDataDao.Properties.CreatedAt.name));
        setCreatedAt(createdAt);
        Date updatedAt= new Date();
        updatedAt.setTime(json.getLong(MarketingMsgDataDao.Properties.UpdatedAt.name));
        setUpdatedAt(updatedAt);
    }

    @Override
    public void save(Context context, boolean updateParentValidation) throws GarmetixException{
        // Delegates to the base-class save with this entity's DAO, taken from the global session
        // rather than the attached one.
        _save(context,Garmetix.getDaoSession().getMarketingMsgDataDao(),updateParentValidation);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Delegates removal to the base class with the same globally obtained DAO.
        _remove(context,Garmetix.getDaoSession().getMarketingMsgDataDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context context) {
        // Auto-unboxes valid, so the field must be non-null before this is called.
        return getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Sendability is the same as validity here; no other state is checked.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        // Marks this record as not base data.
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        new Date();

        // Column order defines the eleven positional parameters bound below: name, label,
        // description, form id, message id, visit id, valid, SID, created, updated, feedback type.
        String insertedField =  "INSERT INTO " + getTableName() + " ("
                + MarketingMsgDataDao.Properties.Name.columnName + ", "
                + MarketingMsgDataDao.Properties.Label.columnName + ", "
                + MarketingMsgDataDao.Properties.Description.columnName + ", "
                + MarketingMsgDataDao.Properties.MarketingMsg_form_id.columnName + ", "
                + MarketingMsgDataDao.Properties.MarketingMsg_id.columnName + ", "
                + MarketingMsgDataDao.Properties.Visit_id.columnName + ", "
                + MarketingMsgDataDao.Properties.Valid.columnName + ", "
                + MarketingMsgDataDao.Properties.SID.columnName + ", "
                + MarketingMsgDataDao.Properties.CreatedAt.columnName + ", "
                + MarketingMsgDataDao.Properties.UpdatedAt.columnName + ", "
                + MarketingMsgDataDao.Properties.Feedback_type_id.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(insertedField);
        bindString(statement, 1, getName());
        bindString(statement, 2, getLabel());
        bindString(statement, 3, getDescription());

        bindLong(statement, 4 , getMarketingMsg_form_id());
        bindLong(statement, 5, getMarketingMsg_id());
        bindLong(statement, 6, getVisit_id());
        // Writes true for valid whatever the field holds.
        bindBoolean(statement, 7, true);

        bindLong(statement, 8, getSID());

        bindDate(statement, 9, getCreatedAt());
        bindDate(statement, 10, getUpdatedAt());

        // When there is no feedback type, parameter 11 is left unbound, and SQLite treats an
        // unbound parameter as NULL.
        if(getFeedback_type_id()!=null)
            bindLong(statement, 11 , getFeedback_type_id());

        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date now = new Date();

        // SID is not updated; it appears only in the WHERE clause as parameter 11. Parameters 1 to
        // 10 follow the SET order.
        String updateField = "UPDATE " + getTableName() + " SET "
                + MarketingMsgDataDao.Properties.Name.columnName + " = ?, "
                + MarketingMsgDataDao.Properties.Label.columnName + " = ?, "
                + MarketingMsgDataDao.Properties.Description.columnName + " = ?, "

                + MarketingMsgDataDao.Properties.MarketingMsg_form_id.columnName + " = ?, "
                + MarketingMsgDataDao.Properties.MarketingMsg_id.columnName + " = ?, "
                + MarketingMsgDataDao.Properties.Visit_id.columnName + " = ?, "

                + MarketingMsgDataDao.Properties.Valid.columnName + " = ?, "

                + MarketingMsgDataDao.Properties.CreatedAt.columnName + " = ?, "
                + MarketingMsgDataDao.Properties.UpdatedAt.columnName + " = ?, "
                + MarketingMsgDataDao.Properties.Feedback_type_id.columnName + " = ? WHERE "
                + MarketingMsgDataDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(updateField);

        // Name and label bind NULL explicitly when absent, without the base-class helper used for
        // description.
        if(getName()!=null)
            statement.bindString(1, getName());
        else  statement.bindNull(1);
        if(getLabel()!=null)
            statement.bindString(2, getLabel());
        else  statement.bindNull(2);
        bindString(statement, 3, getDescription());

        // Foreign keys are written as local ids, the same values the INSERT uses.
        bindLong(statement, 4, getMarketingMsg_form_id());
        bindLong(statement, 5, getMarketingMsg_id());
        bindLong(statement, 6, getVisit_id());

        bindBoolean(statement, 7, true);
        // CreatedAt keeps the entity's stored date, and UpdatedAt gets the current time.
        bindDate(statement, 8, getCreatedAt());
        bindDate(statement, 9, now);

        // Parameter 10 stays unbound (NULL) when there is no feedback type, as in the INSERT.
        if(getFeedback_type_id()!=null)
            bindLong(statement, 10, getFeedback_type_id());

        // Matches the row to update by SID, so a record with no SID cannot be targeted by this
        // statement.
        bindLong(statement, 11, getSID());

        return  statement;
    }

    /** Delete the record from DataBase **/
    public void delete() {
        // Needs the DAO set by __setDaoSession; a detached entity throws instead of deleting.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Refresh the record in DataBase **/
    public void refresh() {
        // Reloads this entity's fields through the attached DAO; throws when detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Update the record in DataBase **/
    public void update() {
        // Writes through the attached DAO, unlike save and getUpdateStatement, which go through
        // the base class and raw SQL.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaches or detaches the entity: a null session also clears myDao, so later relation
        // getters and delete/refresh/update throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMarketingMsgDataDao() : null;
    }
}
