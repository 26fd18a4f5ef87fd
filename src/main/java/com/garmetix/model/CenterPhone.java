/*
 * Holds one phone number of a Center and moves it between server JSON, the greenDAO CenterPhoneDao
 * and raw SQLite statements. setJSON reads a server record, turns the owning Center's server id
 * into its local row id and marks the number valid. getJSON does the reverse and sends the
 * Center's server id in place of the local owner id. save and remove pass the row to the
 * base-class helpers together with this class's DAO. getInsertStatement and getUpdateStatement
 * build prepared statements over the same columns, and the update is keyed by SID. Both JSON
 * directions look Centers up through the global Garmetix session, so the Center rows must already
 * be stored for owner links to resolve.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One phone number of a Center (table "CENTER_PHONE"). Id is the local row key, SID the server id
 * and owner_id the local id of the owning Center; a removed number is kept with deleted set so
 * the removal is sent.
 */
public class CenterPhone extends GarmetixEntity {

    /**
     * The number as text; the SQL statements write a null phone as an empty string.
     */
    private String phone;
    /**
     * Whether this is the Center's primary number; setJSON sets it to false when the server sends
     * neither flag key.
     */
    private Boolean primary;
    /**
     * Soft-delete flag; getJSON sends a null value as false instead of leaving it out.
     */
    private Boolean deleted;
    private Long id;
    /**
     * Set to true by every setJSON call; isValid, and so isSendable, treat null as false.
     */
    private Boolean valid;
    /**
     * Server id, null until the server has assigned one; getUpdateStatement finds the row by it.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;
    /**
     * Local _id of the owning Center, not its server id; getJSON and setJSON translate between the
     * two.
     */
    private Long owner_id;

    public CenterPhone() {
    }

    public CenterPhone(Long id) {
        this.id = id;
    }

    public CenterPhone(String phone, Boolean primary, Boolean deleted, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt, Long owner_id) {
        this.phone = phone;
        this.primary = primary;
        this.deleted = deleted;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.owner_id = owner_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getPrimary() {
        return primary;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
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

    public Long getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(Long owner_id) {
        this.owner_id = owner_id;
    }

    @Override
    public String getTableName() {
        return CenterPhoneDao.TABLENAME;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(CenterPhoneDao.Properties.Phone.name, getPhone());
        json.put(CenterPhoneDao.Properties.Primary.name, getPrimary());
        json.put(CenterPhoneDao.Properties.Deleted.name, getDeleted() != null && getDeleted());
        // Timestamps are sent as epoch milliseconds from getTime().
        json.put(CenterPhoneDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(CenterPhoneDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // The local owner id is sent as the Center's server id; a Center without one yet is sent
        // as an empty string.
        Object owner_id = null;
        // Example: owner_id 7 loads the Center whose local id is 7, and if its SID is 42 the value
        // 42 is sent, while an SID of null or 0 sends the empty string.
        if (getOwner_id() != null) {
            Center center = Garmetix.getDaoSession().getCenterDao().load(getOwner_id());
            if (center != null && center.getSID() != null && center.getSID() != 0) {
                owner_id = center.getSID();
            }
        }
        json.put(CenterPhoneDao.Properties.Owner_id.name, owner_id == null ? "" : owner_id);
        // AID carries the local row id and SID the server id; org.json removes a key that is put
        // with null, so a row with no id yet sends no AID, and an unsent row sends no SID.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Phone is required, matching the NOT NULL column.
        setPhone(json.getString(CenterPhoneDao.Properties.Phone.name));
        // Takes the server id from the SID key first and falls back to the Id key, so either form
        // of record sets it; with neither key, SID keeps its current value.
        if (!json.isNull(CenterPhoneDao.Properties.SID.name))
            setSID(json.getLong(CenterPhoneDao.Properties.SID.name));
        else if (!json.isNull(CenterPhoneDao.Properties.Id.name))
            setSID(json.getLong(CenterPhoneDao.Properties.Id.name));
        // Like the section phones, the server sends the primary flag as "is_primary".
        if (!json.isNull("is_primary"))
            setPrimary(json.getBoolean("is_primary"));
        else if (!json.isNull(CenterPhoneDao.Properties.Primary.name))
            setPrimary(json.getBoolean(CenterPhoneDao.Properties.Primary.name));
        else
            setPrimary(false);
        // A missing or null deleted key reads as false, so applying such a record clears a local
        // deleted flag.
        if (!json.isNull(CenterPhoneDao.Properties.Deleted.name))
            setDeleted(json.getBoolean(CenterPhoneDao.Properties.Deleted.name));
        else
            setDeleted(false);
        // Every record read from the server counts as valid, which also makes it sendable under
        // isSendable.
        setValid(true);
        // The owner comes as the Center's server id and is mapped to the local Center id.
        if (!json.isNull(CenterPhoneDao.Properties.Owner_id.name)) {
            // json.getLong throws JSONException if the owner value can't be read as a number.
            List<Center> list = Garmetix.getDaoSession().getCenterDao().queryBuilder()
                    .where(CenterDao.Properties.SID.eq(json.getLong(CenterPhoneDao.Properties.Owner_id.name)))
                    .list();
            // When no Center holds that SID, owner_id keeps its previous value; when several do,
            // the first one in the list is used.
            if (list != null && !list.isEmpty())
                setOwner_id(list.get(0).getId());
        }
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getCenterPhoneDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCenterPhoneDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context context) {
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The primary column is backquoted so that SQLite reads it as an identifier even if its
        // name is a keyword; the row key column is left out so that SQLite assigns it.
        String sql = "INSERT INTO " + getTableName() + " (" +
                CenterPhoneDao.Properties.Phone.columnName + ", " +
                "`" + CenterPhoneDao.Properties.Primary.columnName + "`, " +
                CenterPhoneDao.Properties.Deleted.columnName + ", " +
                CenterPhoneDao.Properties.Valid.columnName + ", " +
                CenterPhoneDao.Properties.SID.columnName + ", " +
                CenterPhoneDao.Properties.CreatedAt.columnName + ", " +
                CenterPhoneDao.Properties.UpdatedAt.columnName + ", " +
                CenterPhoneDao.Properties.Owner_id.columnName + ") " +
                "VALUES (?,?,?,?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // A null phone is bound as an empty string, so this slot is never NULL.
        stmt.bindString(1, getPhone() != null ? getPhone() : "");
        bindBoolean(stmt, 2, getPrimary());
        bindBoolean(stmt, 3, getDeleted());
        // Valid is always written as true, whatever the entity's own flag holds.
        bindBoolean(stmt, 4, true);
        bindLong(stmt, 5, getSID());
        // Created and updated get the same current time; the entity's own timestamps are not used.
        Date date = new Date();
        bindLong(stmt, 6, date.getTime());
        bindLong(stmt, 7, date.getTime());
        bindLong(stmt, 8, getOwner_id());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rows are matched by SID.
        String sql = "UPDATE " + getTableName() + " SET " +
                CenterPhoneDao.Properties.Phone.columnName + " = ? , " +
                "`" + CenterPhoneDao.Properties.Primary.columnName + "` = ? , " +
                CenterPhoneDao.Properties.Deleted.columnName + " = ? , " +
                CenterPhoneDao.Properties.Owner_id.columnName + " = ? , " +
                CenterPhoneDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                CenterPhoneDao.Properties.SID.columnName + " = ? ;";
        // CreatedAt and valid are not in the SET list, so an update keeps the stored creation time
        // and validity.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        stmt.bindString(1, getPhone() != null ? getPhone() : "");
        bindBoolean(stmt, 2, getPrimary());
        bindBoolean(stmt, 3, getDeleted());
        bindLong(stmt, 4, getOwner_id());
        // UpdatedAt is stamped with the current time, not the entity's value.
        bindLong(stmt, 5, new Date().getTime());
        // SID binds to the sixth placeholder, the one in the WHERE clause, after the five SET
        // values.
        bindLong(stmt, 6, getSID());
        return stmt;
    }

    @Override
    public String toString() {
        // A null phone shows as an empty string.
        return phone == null ? "" : phone;
    }
}
