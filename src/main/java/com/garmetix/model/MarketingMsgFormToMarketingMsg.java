/*
 * Represents one link row that joins a marketing message form to a marketing message, stored in
 * MARKETING_MSG_FORM_TO_MARKETING_MSG through greenDAO and the GarmetixEntity base. setJSON maps
 * incoming JSON by turning the server-side SIDs of both ends into local row ids, so the linked
 * rows must already be stored. Raw insert and update statements are built separately and returned
 * for the caller to run, and the update is keyed on SID. Once the DAO attaches the entity through
 * __setDaoSession, the two to-one getters lazily load and cache the linked form and message, and
 * delete, refresh and update delegate to the DAO. Calling any of these on a detached instance
 * throws DaoException.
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

public class MarketingMsgFormToMarketingMsg extends GarmetixEntity{
    /**
     * Local _id of the linked form, not its SID; setJSON converts the incoming SID into this
     * value.
     */
    private Long marketingMsg_form_id;

    /**
     * Cached form returned by getMarketingMsg_Forms, valid only while
     * marketingMsg_Forms__resolvedKey equals marketingMsg_form_id.
     */
    private MarketingMsgForm marketingMsg_Forms;

    /**
     * Local _id of the linked message, filled by setJSON the same way as the form id.
     */
    private Long marketingMsg_id;

    private MarketingMsg marketingMsgs;

    private Long id;
    private Boolean valid;

    /**
     * Server-side identifier, declared UNIQUE in the table; getUpdateStatement uses it to find the
     * row.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Set by __setDaoSession when the DAO attaches this entity; null means the lazy getters cannot
     * load anything.
     */
    private transient DaoSession daoSession;

    /**
     * Key the cached form was loaded for; when it differs from marketingMsg_form_id the getter
     * reloads.
     */
    private transient Long marketingMsg_Forms__resolvedKey;

    private transient Long marketingMsgs__resolvedKey;

    /**
     * Used for active entity operations.
     */
    private transient MarketingMsgFormToMarketingMsgDao myDao;

    /**
     * The argument order follows the column order, and readEntity in the DAO passes cursor values
     * in exactly this order.
     */
    public MarketingMsgFormToMarketingMsg(Long marketingMsg_form_id, Long marketingMsg_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.marketingMsg_form_id = marketingMsg_form_id;
        this.marketingMsg_id = marketingMsg_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public MarketingMsgFormToMarketingMsg() {
    }

    public MarketingMsgFormToMarketingMsg(Long id) {
        this.id = id;
    }

    public Long getMarketingMsg_form_id() {
        return this.marketingMsg_form_id;
    }

    public void setMarketingMsg_form_id(Long marketingMsg_form_id) {
        this.marketingMsg_form_id = marketingMsg_form_id;
    }

    public Long getMarketingMsg_id() {
        return this.marketingMsg_id;
    }

    public void setMarketingMsg_id(Long marketingMsg_id) {
        this.marketingMsg_id = marketingMsg_id;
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
    public void setUpdatedAt (Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** To-one relationship, resolved on first access. */
    public MarketingMsgForm getMarketingMsg_Forms() {
        // The form is reloaded only when the foreign key has changed since the last load. A null
        // key never matches, so while no form is set every call goes back to the DAO. The load
        // itself runs outside the lock, and only publishing the result and its key is
        // synchronized, so those two fields always change together.
        Long __key = this.marketingMsg_form_id;
        if (marketingMsg_Forms__resolvedKey == null || !marketingMsg_Forms__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketingMsgFormDao targetDao = daoSession.getMarketingMsgFormDao();
            MarketingMsgForm marketingMsg_FormsNew = targetDao.load(__key);
            synchronized (this) {
                marketingMsg_Forms = marketingMsg_FormsNew;
                marketingMsg_Forms__resolvedKey = __key;
            }
        }
        return marketingMsg_Forms;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMarketingMsg_Forms(MarketingMsgForm marketingMsg_Forms) {
        synchronized (this) {
            this.marketingMsg_Forms = marketingMsg_Forms;
            // The foreign key is kept in step with the object and marked as resolved, so the next
            // getter call returns this object without loading from the database.
            marketingMsg_form_id = marketingMsg_Forms == null ? null : marketingMsg_Forms.getId();
            marketingMsg_Forms__resolvedKey = marketingMsg_form_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MarketingMsg getMarketingMsgs() {
        // Same lazy rule as the form getter, keyed on marketingMsg_id.
        Long __key = this.marketingMsg_id;
        if (marketingMsgs__resolvedKey == null || !marketingMsgs__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketingMsgDao targetDao = daoSession.getMarketingMsgDao();
            MarketingMsg marketingMsgsNew = targetDao.load(__key);
            synchronized (this) {
                marketingMsgs = marketingMsgsNew;
                marketingMsgs__resolvedKey = __key;
            }
        }
        return marketingMsgs;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMarketingMsgs(MarketingMsg marketingMsgs) {
        synchronized (this) {
            this.marketingMsgs = marketingMsgs;
            // As with the form setter, this marks the object resolved so the getter does not
            // reload it.
            marketingMsg_id = marketingMsgs == null ? null : marketingMsgs.getId();
            marketingMsgs__resolvedKey = marketingMsg_id;
        }
    }


    @Override
    public String getTableName(){
        return "MARKETING_MSG_FORM_TO_MARKETING_MSG";
    }

    @Override
    public JSONObject getJSON(Context ctx) throws JSONException{
        return null;
    }
    @Override
    public void setJSON(JSONObject object,Context ctx) throws JSONException, GarmetixException {
        // SID comes from the SID property, or from the id property if SID is null; if both are
        // null the SID is left unchanged. For example,
        // {"SID":42,"marketingMsg_id":7,"marketingMsg_form_id":5} sets SID 42, then finds the
        // message whose SID is 7 and stores its local _id.
        if(!object.isNull(MarketingMsgFormToMarketingMsgDao.Properties.SID.name))
            setSID(object.getLong(MarketingMsgFormToMarketingMsgDao.Properties.SID.name));
        else if(!object.isNull(MarketingMsgFormToMarketingMsgDao.Properties.Id.name))
            setSID(object.getLong(MarketingMsgFormToMarketingMsgDao.Properties.Id.name));
        {
            // getLong throws JSONException if the key is missing or cannot be read as a number; if
            // no local message has that SID, marketingMsg_id keeps its previous value.
            MarketingMsg m = DataBaseManager.instance(ctx).loadMarketingMsgBySID(object.getLong(MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_id.name));
            if(m!=null)
                setMarketingMsg_id(m.getId());
        }
        {
            // The form is looked up by SID in the same way, so the form must be stored locally
            // before this link can point to it.
            MarketingMsgForm m = DataBaseManager.instance(ctx).loadMarketingMsgFormBySID(object.getLong(MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_form_id.name));
            if(m!=null)
                setMarketingMsg_form_id(m.getId());
        }
    }

    @Override
    public void save(Context ctx, boolean isThreaded) throws GarmetixException {
        // isThreaded is passed on to the base _save together with this entity's DAO, taken from
        // the application-wide session.
        _save(ctx,  Garmetix.getDaoSession().getMarketingMsgFormToMarketingMsgDao(),isThreaded);
    }
    @Override
    public void remove(Context ctx) throws GarmetixException {
        _remove(ctx,  Garmetix.getDaoSession().getMarketingMsgFormToMarketingMsgDao());
    }

    @Override
    public void removeCompletely(Context ctx) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context ctx) {
        // A row whose VALID is null counts as valid; only an explicit false makes it invalid.
        return !Boolean.FALSE.equals(getValid());
    }

    @Override
    public boolean isDetail(Context ctx) {
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * Sending follows isValid exactly, so a row with VALID false is never sendable.
     */
    @Override
    public boolean isSendable(Context ctx) {
        return isValid(ctx);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context ctx) throws Exception {
        // A single timestamp gives CREATED_AT and UPDATED_AT the same millisecond value. VALID and
        // _id are not listed, which leaves VALID null (counted as valid by isValid) and lets
        // AUTOINCREMENT assign _id.
        Date date = new Date();
        String query = "INSERT INTO "+getTableName()+" ("+
                MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_form_id.columnName+", "+
                MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_id.columnName+", "+
                MarketingMsgFormToMarketingMsgDao.Properties.SID.columnName+", "+
                MarketingMsgFormToMarketingMsgDao.Properties.CreatedAt.columnName+", "+
                MarketingMsgFormToMarketingMsgDao.Properties.UpdatedAt.columnName+") VALUES (?,?,?,?,?);";

        // The statement is compiled and bound here but not executed; the caller executes it.
        SQLiteStatement statement = DataBaseManager.instance(ctx).getWritableDatabase().compileStatement(query);

        bindLong(statement, 1, getMarketingMsg_form_id());
        bindLong(statement, 2, getMarketingMsg_id());
        bindLong(statement, 3, getSID());
        // Dates are bound as milliseconds since the epoch, the same form the DAO uses to store its
        // Date columns.
        bindLong(statement, 4, date.getTime());
        bindLong(statement, 5, date.getTime());

        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context ctx)  {
        Date date = new Date();
        // Rows are matched by SID, not _id. CreatedAt keeps its original value on update.
        String query = "UPDATE "+getTableName()+" SET "+
                MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_form_id.columnName+"= ? , "+
                MarketingMsgFormToMarketingMsgDao.Properties.MarketingMsg_id.columnName+" = ? , "+
                MarketingMsgFormToMarketingMsgDao.Properties.UpdatedAt.columnName+"= ?  WHERE "+ TaskDao.Properties.SID.columnName +" = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(ctx).getWritableDatabase().compileStatement(query);
        bindLong(statement, 1, getMarketingMsg_form_id());
        bindLong(statement, 2, getMarketingMsg_id());
        bindLong(statement, 3, date.getTime());
        // getSID() is unboxed here, so the entity must already hold an SID or a
        // NullPointerException is thrown.
        statement.bindLong(4, getSID());
        return statement;
    }


    /**
     * delete, refresh and update all work through myDao, so they only work after the DAO has
     * attached this entity. refresh reloads the fields from the row with this entity's _id.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMarketingMsgFormToMarketingMsgDao() : null;
    }
}
