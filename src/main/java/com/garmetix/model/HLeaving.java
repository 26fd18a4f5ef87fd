/*
 * Converts a leave request between server JSON, greenDAO entity state and raw SQLite insert and
 * update statements. setJSON merges a server object into the fields, scaling the leave dates up
 * from seconds and swapping the leave type and reason title SIDs for local ids. getJSON writes the
 * dates back as milliseconds and those references as SIDs, with the local id under "AID". The raw
 * statements match rows by SID and always store the row as valid. isValid, which also decides
 * isSendable, needs a from date strictly before the to date. Lookups go through
 * Garmetix.getDaoSession() and DataBaseManager, so both conversions read the database.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local record of a leave request that syncs with the server, the sibling of HMission. SID is
 * the server id, id the local row id. LeavingType is the kind of form used (VLeave.DAYLEAVE or
 * VLeave.HOURLEAVE); leave_type_id points at a LeavingType row and ReasonTitleId at a Reason
 * row, both by local id but exchanged as SIDs.
 */
public class HLeaving extends GarmetixEntity {

    /**
     * Start of the leave; isValid requires it to be before ToDate.
     */
    private Date FromDate;
    private Date ToDate;
    /**
     * Stored and sent unchanged as text.
     */
    private String LeavingType;
    /**
     * Status text; setJSON also accepts it under the key "Status".
     */
    private String status;
    /**
     * Local id of a LeavingType row; getJSON treats 0 or below as unset.
     */
    private Long leave_type_id;
    private Date DocDate;
    /**
     * Document number, left out of the outgoing JSON when null.
     */
    private Long DocNumber;
    private String Reason;
    /**
     * Local id of a Reason row, exchanged with the server as that row's SID.
     */
    private Long ReasonTitleId;
    /**
     * Local row key, sent under "AID".
     */
    private Long id;
    /**
     * isValid does not read it, and the raw statements store true whatever it holds.
     */
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public HLeaving() {
    }

    public HLeaving(Long id) {
        this.id = id;
    }

    public HLeaving(Date FromDate, Date ToDate, String LeavingType, String status, Long leave_type_id, Date DocDate, Long DocNumber, String Reason, Long ReasonTitleId, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.FromDate = FromDate;
        this.ToDate = ToDate;
        this.LeavingType = LeavingType;
        this.status = status;
        this.leave_type_id = leave_type_id;
        this.DocDate = DocDate;
        this.DocNumber = DocNumber;
        this.Reason = Reason;
        this.ReasonTitleId = ReasonTitleId;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Date getFromDate() {
        return FromDate;
    }

    public void setFromDate(Date FromDate) {
        this.FromDate = FromDate;
    }

    public Date getToDate() {
        return ToDate;
    }

    public void setToDate(Date ToDate) {
        this.ToDate = ToDate;
    }

    public String getLeavingType() {
        return LeavingType;
    }

    public void setLeavingType(String LeavingType) {
        this.LeavingType = LeavingType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getLeave_type_id() {
        return leave_type_id;
    }

    public void setLeave_type_id(Long leave_type_id) {
        this.leave_type_id = leave_type_id;
    }

    public Date getDocDate() {
        return DocDate;
    }

    public void setDocDate(Date DocDate) {
        this.DocDate = DocDate;
    }

    public Long getDocNumber() {
        return DocNumber;
    }

    public void setDocNumber(Long DocNumber) {
        this.DocNumber = DocNumber;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public Long getReasonTitleId() {
        return ReasonTitleId;
    }

    public void setReasonTitleId(Long ReasonTitleId) {
        this.ReasonTitleId = ReasonTitleId;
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
        return "HLEAVING";
    }

    /**
     * JSON key under which the local id is sent.
     */
    private static final String OBJECT_NAME = "AID";

    /**
     * Dates go out in epoch milliseconds and the local id under "AID"; the leave type and the reason
     * title go out as the SIDs of their rows, or as an empty string when unset.
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject object = new JSONObject();
        // Null dates are left out of the JSON entirely, unlike updatedAt and createdAt, which
        // become empty strings.
        if (getFromDate() != null)
            object.put(HLeavingDao.Properties.FromDate.name, getFromDate().getTime());
        if (getToDate() != null)
            object.put(HLeavingDao.Properties.ToDate.name, getToDate().getTime());
        // A null status or reason is passed to put as null, which makes JSONObject drop that key.
        object.put(HLeavingDao.Properties.Status.name, getStatus());
        if (getDocDate() != null)
            object.put(HLeavingDao.Properties.DocDate.name, getDocDate().getTime());
        if (getDocNumber() != null)
            object.put(HLeavingDao.Properties.DocNumber.name, getDocNumber());
        object.put(HLeavingDao.Properties.Reason.name, getReason());
        object.put(HLeavingDao.Properties.LeavingType.name, getLeavingType());
        object.put(HLeavingDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        object.put(HLeavingDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        object.put(OBJECT_NAME, getId());

        LeavingType type = null;
        // Only positive ids are looked up; 0 or a negative id counts as no leave type.
        if (getLeave_type_id() != null && getLeave_type_id() > 0)
            type = Garmetix.getDaoSession().getLeavingTypeDao().load(getLeave_type_id());
        // Sends the leave type's SID, or an empty string when there is no row or it has no SID
        // yet.
        object.put(HLeavingDao.Properties.Leave_type_id.name, type != null && type.getSID() != null ? type.getSID() : "");

        Reason reason = null;
        if (getReasonTitleId() != null && getReasonTitleId() > 0)
            reason = Garmetix.getDaoSession().getReasonDao().load(getReasonTitleId());
        // Same rule for the reason title: its SID, or an empty string.
        object.put(HLeavingDao.Properties.ReasonTitleId.name, reason != null && reason.getSID() != null ? reason.getSID() : "");

        // A null SID makes put drop the key, so a request not yet known to the server is sent
        // without one.
        object.put(HLeavingDao.Properties.SID.name, getSID());
        return object;
    }

    /**
     * Reads the server's copy the way HMission does: from, to and document dates arrive in seconds,
     * createdAt and updatedAt in milliseconds; the leave type and reason title arrive as SIDs and are
     * kept as local ids (unchanged when no local row has that SID).
     */
    @Override
    public void setJSON(JSONObject object, Context context) throws JSONException, GarmetixException {
        // Incoming leave dates are in seconds, so 1700000000 becomes 1700000000000 ms; getJSON
        // sends milliseconds, so this scaling applies only to incoming data.
        if (!object.isNull(HLeavingDao.Properties.FromDate.name))
            setFromDate(new Date(object.getLong(HLeavingDao.Properties.FromDate.name) * 1000));
        if (!object.isNull(HLeavingDao.Properties.ToDate.name))
            setToDate(new Date(object.getLong(HLeavingDao.Properties.ToDate.name) * 1000));
        if (!object.isNull(HLeavingDao.Properties.DocDate.name))
            setDocDate(new Date(object.getLong(HLeavingDao.Properties.DocDate.name) * 1000));
        // Each field changes only when its key is present and not null, so setJSON merges into the
        // current values.
        if (!object.isNull(HLeavingDao.Properties.DocNumber.name))
            setDocNumber(object.getLong(HLeavingDao.Properties.DocNumber.name));
        if (!object.isNull(HLeavingDao.Properties.Reason.name))
            setReason(object.getString(HLeavingDao.Properties.Reason.name));
        if (!object.isNull(HLeavingDao.Properties.LeavingType.name))
            setLeavingType(object.getString(HLeavingDao.Properties.LeavingType.name));
        // Falls back to the capitalised key "Status" when the property's own key is absent or
        // null; with neither, status stays unchanged.
        if (!object.isNull(HLeavingDao.Properties.Status.name))
            setStatus(object.getString(HLeavingDao.Properties.Status.name));
        else if (!object.isNull("Status"))
            setStatus(object.getString("Status"));
        if (!object.isNull(HLeavingDao.Properties.Leave_type_id.name)) {
            // The value is a LeavingType SID; if no local row has it, leave_type_id keeps its old
            // value.
            LeavingType type = DataBaseManager.instance(context).loadLeavingTypeBySID(object.getLong(HLeavingDao.Properties.Leave_type_id.name));
            if (type != null)
                setLeave_type_id(type.getId());
        }
        if (!object.isNull(HLeavingDao.Properties.ReasonTitleId.name)) {
            // limit(1) before unique() means several Reason rows sharing one SID still yield a
            // single result instead of an exception; with none, ReasonTitleId is left unchanged.
            Reason reason = Garmetix.getDaoSession().getReasonDao().queryBuilder()
                    .where(ReasonDao.Properties.SID.eq(object.getLong(HLeavingDao.Properties.ReasonTitleId.name)))
                    .limit(1).unique();
            if (reason != null)
                setReasonTitleId(reason.getId());
        }
        // Unlike GarmetixArea, the server key is read only from the SID key, not from "id".
        if (!object.isNull(HLeavingDao.Properties.SID.name))
            setSID(object.getLong(HLeavingDao.Properties.SID.name));
        // One timestamp serves both defaults, so a missing createdAt and updatedAt end up equal.
        Date now = new Date();
        // Both timestamps are always replaced, taken as milliseconds from the JSON or set to now
        // when the key is absent, so a call without them resets earlier values.
        setCreatedAt(object.isNull(HLeavingDao.Properties.CreatedAt.name) ? now : new Date(object.getLong(HLeavingDao.Properties.CreatedAt.name)));
        setUpdatedAt(object.isNull(HLeavingDao.Properties.UpdatedAt.name) ? now : new Date(object.getLong(HLeavingDao.Properties.UpdatedAt.name)));
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getHLeavingDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getHLeavingDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        remove(context);
    }

    /** Valid when both dates are set and the leave starts strictly before it ends. */
    @Override
    public boolean isValid(Context context) {
        // A missing date fails, and so do equal dates: a leave from 9:00 to 9:00 is not valid.
        return getFromDate() != null && getToDate() != null && getFromDate().before(getToDate());
    }

    @Override
    public boolean isSendable(Context context) {
        // Only a valid leave is offered for sending.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        // Reports a user record, not base data.
        return false;
    }

    /** Rows written from server data are stored as valid. */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The _id column is left out so SQLite assigns the local key; the thirteen placeholders
        // match the thirteen columns in order.
        String sql = "INSERT INTO " + getTableName() + " ("
                + HLeavingDao.Properties.FromDate.columnName + ", "
                + HLeavingDao.Properties.ToDate.columnName + ", "
                + HLeavingDao.Properties.DocDate.columnName + ", "
                + HLeavingDao.Properties.DocNumber.columnName + ", "
                + HLeavingDao.Properties.Reason.columnName + ", "
                + HLeavingDao.Properties.LeavingType.columnName + ", "
                + HLeavingDao.Properties.Valid.columnName + ", "
                + HLeavingDao.Properties.SID.columnName + ", "
                + HLeavingDao.Properties.CreatedAt.columnName + ", "
                + HLeavingDao.Properties.UpdatedAt.columnName + ", "
                + HLeavingDao.Properties.Leave_type_id.columnName + ", "
                + HLeavingDao.Properties.Status.columnName + ", "
                + HLeavingDao.Properties.ReasonTitleId.columnName + ") "
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindDate(stmt, 1, FromDate);
        bindDate(stmt, 2, ToDate);
        bindDate(stmt, 3, DocDate);
        bindLong(stmt, 4, DocNumber);
        bindString(stmt, 5, Reason);
        bindString(stmt, 6, LeavingType);
        // Valid is stored as true regardless of the valid field.
        bindBoolean(stmt, 7, true);
        bindLong(stmt, 8, getSID());
        // Only createdAt falls back to the current time; updatedAt is passed as it stands.
        bindDate(stmt, 9, createdAt != null ? createdAt : new Date());
        bindDate(stmt, 10, updatedAt);
        // The local ids of the leave type and reason title are stored, not their SIDs.
        bindLong(stmt, 11, leave_type_id);
        bindString(stmt, 12, status);
        bindLong(stmt, 13, ReasonTitleId);
        return stmt;
    }

    /** Updates the row that has this request's SID. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Matches the row by SID, so a request whose SID no local row has changes nothing.
        String sql = "UPDATE " + getTableName() + " SET "
                + HLeavingDao.Properties.FromDate.columnName + " = ?, "
                + HLeavingDao.Properties.ToDate.columnName + " = ?, "
                + HLeavingDao.Properties.DocDate.columnName + " = ?, "
                + HLeavingDao.Properties.DocNumber.columnName + " = ?, "
                + HLeavingDao.Properties.Reason.columnName + " = ?, "
                + HLeavingDao.Properties.LeavingType.columnName + " = ?, "
                + HLeavingDao.Properties.Valid.columnName + " = ?, "
                + HLeavingDao.Properties.CreatedAt.columnName + " = ?, "
                + HLeavingDao.Properties.UpdatedAt.columnName + " = ?, "
                + HLeavingDao.Properties.Leave_type_id.columnName + " = ?, "
                + HLeavingDao.Properties.Status.columnName + " = ?, "
                + HLeavingDao.Properties.ReasonTitleId.columnName + " = ? WHERE "
                + HLeavingDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindDate(stmt, 1, FromDate);
        bindDate(stmt, 2, ToDate);
        bindDate(stmt, 3, DocDate);
        bindLong(stmt, 4, DocNumber);
        bindString(stmt, 5, Reason);
        bindString(stmt, 6, LeavingType);
        bindBoolean(stmt, 7, true);
        // Rewrites createdAt as well, falling back to now when it is unset.
        bindDate(stmt, 8, createdAt != null ? createdAt : new Date());
        bindDate(stmt, 9, updatedAt);
        bindLong(stmt, 10, leave_type_id);
        bindString(stmt, 11, status);
        bindLong(stmt, 12, ReasonTitleId);
        // The SID fills the WHERE placeholder, the last one, after the twelve SET values.
        bindLong(stmt, 13, getSID());
        return stmt;
    }
}
