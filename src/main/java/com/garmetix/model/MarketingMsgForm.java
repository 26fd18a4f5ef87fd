/*
 * Holds one marketing message form and moves it between three forms: the server JSON that setJSON
 * reads, the hand-built SQL insert and update statements compiled on the writable database, and
 * the greenDAO entity that MarketingMsgFormDao reads and writes. setJSON always marks the record
 * valid and fills any missing timestamp with the current time. The form is only received, never
 * sent: getJSON yields null and isSendable is false. save and remove pass this type's DAO to the
 * inherited helpers. The links to marketing messages load lazily through the DaoSession the DAO
 * injects when it attaches the entity, so that list is only reachable on attached instances.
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
 * A marketing message form: a typed group of marketing messages, valid from fromDate to toDate,
 * shown for visit categories and contact groups through CategoryMarketingMsgForm. Filled from
 * the server.
 */
public class MarketingMsgForm extends GarmetixEntity {

    /**
     * Field order matches the full constructor and the DAO property ordinals 0 to 10, which
     * readEntity relies on when it builds an instance positionally.
     */
    private String name;
    private String description;
    private String type;
    private Date fromDate;
    private Date toDate;
    private Boolean is_required;
    /**
     * Local primary key in the _id column, assigned by SQLite on insert. It is distinct from SID,
     * the server key, which is the key that JSON import and getUpdateStatement use.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Cached result of the relation query; null means not yet loaded or reset, and the getter then
     * queries again.
     */
    private List<MarketingMsgFormToMarketingMsg> marketingMsgFormToMarketingMsg;

    public MarketingMsgForm() {
    }

    public MarketingMsgForm(Long id) {
        this.id = id;
    }

    /**
     * Argument order is the column order of MarketingMsgFormDao, so readEntity passes cursor
     * values straight through; adding a field means changing both together.
     */
    public MarketingMsgForm(String name, String description, String type, Date fromDate, Date toDate, Boolean is_required, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.is_required = is_required;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public Boolean getIs_required() {
        return is_required;
    }

    public void setIs_required(Boolean is_required) {
        this.is_required = is_required;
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
    public String getTableName() {
        // Ties the hand-built SQL below to the same table the DAO creates.
        return MarketingMsgFormDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; dates arrive as epoch milliseconds.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // An absent or null key leaves SID unchanged. For example, {"id":42} with no "SID" sets
        // SID to 42, and the local id is never taken from JSON.
        if (!json.isNull(MarketingMsgFormDao.Properties.SID.name))
            setSID(json.getLong(MarketingMsgFormDao.Properties.SID.name));
        else if (!json.isNull(MarketingMsgFormDao.Properties.Id.name))
            setSID(json.getLong(MarketingMsgFormDao.Properties.Id.name));
        // Each optional field is copied only when present and not null, so fields the server omits
        // keep whatever the object already held.
        if (!json.isNull(MarketingMsgFormDao.Properties.Name.name))
            setName(json.getString(MarketingMsgFormDao.Properties.Name.name));
        if (!json.isNull(MarketingMsgFormDao.Properties.Description.name))
            setDescription(json.getString(MarketingMsgFormDao.Properties.Description.name));
        if (!json.isNull(MarketingMsgFormDao.Properties.Type.name))
            setType(json.getString(MarketingMsgFormDao.Properties.Type.name));
        // Dates arrive as epoch milliseconds; for example, 86400000 becomes one day after the
        // epoch.
        if (!json.isNull(MarketingMsgFormDao.Properties.FromDate.name))
            setFromDate(new Date(json.getLong(MarketingMsgFormDao.Properties.FromDate.name)));
        if (!json.isNull(MarketingMsgFormDao.Properties.ToDate.name))
            setToDate(new Date(json.getLong(MarketingMsgFormDao.Properties.ToDate.name)));
        if (!json.isNull(MarketingMsgFormDao.Properties.Is_required.name))
            setIs_required(json.getBoolean(MarketingMsgFormDao.Properties.Is_required.name));
        // Every imported record is marked valid whatever the payload says, so isValid is true for
        // it until something else changes the flag.
        setValid(true);
        // One shared instant is used for both fallbacks, so a record lacking both timestamps gets
        // equal createdAt and updatedAt. createdAt must not stay null because CREATED_AT is NOT
        // NULL.
        Date now = new Date();
        setCreatedAt(json.isNull(MarketingMsgFormDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(MarketingMsgFormDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(MarketingMsgFormDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(MarketingMsgFormDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Callers must expect null here; isSendable also reports false for this type.
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Persistence goes through the inherited _save with this type's DAO; updateOutbox is
        // passed on unchanged.
        _save(context, Garmetix.getDaoSession().getMarketingMsgFormDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getMarketingMsgFormDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Full removal is the same as remove; this method does not touch the message links.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid flag counts as invalid, because only Boolean.TRUE matches.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Lists ten columns without _id, so SQLite assigns the local key; the bind indexes 1 to 10
        // below must follow this column order exactly. SID is UNIQUE in the table, so inserting a
        // form whose SID already exists fails with a constraint error.
        String sql = "INSERT INTO " + getTableName() + " ("
                + MarketingMsgFormDao.Properties.Name.columnName + ", "
                + MarketingMsgFormDao.Properties.Description.columnName + ", "
                + MarketingMsgFormDao.Properties.Type.columnName + ", "
                + MarketingMsgFormDao.Properties.FromDate.columnName + ", "
                + MarketingMsgFormDao.Properties.ToDate.columnName + ", "
                + MarketingMsgFormDao.Properties.Is_required.columnName + ", "
                + MarketingMsgFormDao.Properties.Valid.columnName + ", "
                + MarketingMsgFormDao.Properties.SID.columnName + ", "
                + MarketingMsgFormDao.Properties.CreatedAt.columnName + ", "
                + MarketingMsgFormDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?);";
        // The statement is compiled on each call and returned without being executed.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindString(stmt, 2, getDescription());
        bindString(stmt, 3, getType());
        bindDate(stmt, 4, getFromDate());
        bindDate(stmt, 5, getToDate());
        bindBoolean(stmt, 6, getIs_required());
        bindBoolean(stmt, 7, getValid());
        bindLong(stmt, 8, getSID());
        // CREATED_AT is NOT NULL, so a missing createdAt falls back to the current time here;
        // updatedAt gets no such fallback.
        bindDate(stmt, 9, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 10, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Every column except _id, SID and CREATED_AT is overwritten. SID only selects the row, so
        // a form whose SID matches no row changes nothing.
        String sql = "UPDATE " + getTableName() + " SET "
                + MarketingMsgFormDao.Properties.Name.columnName + " = ?, "
                + MarketingMsgFormDao.Properties.Description.columnName + " = ?, "
                + MarketingMsgFormDao.Properties.Type.columnName + " = ?, "
                + MarketingMsgFormDao.Properties.FromDate.columnName + " = ?, "
                + MarketingMsgFormDao.Properties.ToDate.columnName + " = ?, "
                + MarketingMsgFormDao.Properties.Is_required.columnName + " = ?, "
                + MarketingMsgFormDao.Properties.Valid.columnName + " = ?, "
                + MarketingMsgFormDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + MarketingMsgFormDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindString(stmt, 2, getDescription());
        bindString(stmt, 3, getType());
        bindDate(stmt, 4, getFromDate());
        bindDate(stmt, 5, getToDate());
        bindBoolean(stmt, 6, getIs_required());
        bindBoolean(stmt, 7, getValid());
        // Index 8 is updatedAt and index 9 is the WHERE key, matching the placeholder order in the
        // SQL above.
        bindDate(stmt, 8, getUpdatedAt());
        bindLong(stmt, 9, getSID());
        return stmt;
    }

    /** The links from this form to its marketing messages. Resolved on first access and kept until reset. */
    public List<MarketingMsgFormToMarketingMsg> getMarketingMsgFormToMarketingMsg() {
        // Double-checked loading: the query runs outside the lock, so two threads may both query,
        // but only the first result is stored and both return that stored list.
        if (marketingMsgFormToMarketingMsg == null) {
            // An instance made with a constructor and never loaded or inserted through the DAO has
            // no session, so this throws instead of querying.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The relation is looked up by the local id, not by the server SID.
            List<MarketingMsgFormToMarketingMsg> marketingMsgFormToMarketingMsgNew = daoSession.getMarketingMsgFormToMarketingMsgDao()._queryMarketingMsgForm_MarketingMsgFormToMarketingMsg(id);
            synchronized (this) {
                if (marketingMsgFormToMarketingMsg == null) {
                    marketingMsgFormToMarketingMsg = marketingMsgFormToMarketingMsgNew;
                }
            }
        }
        return marketingMsgFormToMarketingMsg;
    }

    /** Resets the to-many relationship, so the next get call queries it again. */
    public synchronized void resetMarketingMsgFormToMarketingMsg() {
        // Changes to the link table made elsewhere are not seen until this clears the cache.
        marketingMsgFormToMarketingMsg = null;
    }

    /** Called by the DAO when the entity is loaded or inserted; do not call it yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // The field is transient, so Java serialization skips the session.
        this.daoSession = daoSession;
    }
}
