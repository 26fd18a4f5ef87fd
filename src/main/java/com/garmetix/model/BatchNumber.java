/*
 * Holds one batch number for a product spec, with an optional expire date, and connects it to the
 * GarmetixEntity persistence methods. setJSON fills it from JSON, turning the server spec id into
 * a local spec id through DataBaseManager and taking the server id as SID. getInsertStatement and
 * getUpdateStatement build raw SQLite statements on BATCH_NUMBER using BatchNumberDao column
 * names, while save and remove pass BatchNumberDao to inherited helpers. Only a record whose valid
 * flag is true counts as valid or sendable.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchNumber extends GarmetixEntity {

	private String batchNumber;
	private Date expireDate;
	/**
	 * This holds the local id of the ProductSpec row, not the server id, and setJSON converts one
	 * into the other.
	 */
	private Long spec_id;
	private Long id;
	private Boolean valid;
	/**
	 * This is the server-side id, kept apart from the local key id.
	 */
	private Long SID;
	private Date createdAt;
	private Date updatedAt;

	public BatchNumber() {

	}

	public BatchNumber(Long id) {
		this.id = id;
	}

	public BatchNumber(String batchNumber, Date expireDate, Long spec_id,
			Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
		super();
		this.batchNumber = batchNumber;
		this.expireDate = expireDate;
		this.spec_id = spec_id;
		this.id = id;
		this.valid = valid;
		this.SID = SID;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
	}

	public String getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public Long getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(Long spec_id) {
		this.spec_id = spec_id;
	}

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
		return "BATCH_NUMBER";
	}

	@Override
	public JSONObject getJSON(Context context) throws JSONException {
		return null;
	}

	@Override
	public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
			
			// The JSON spec_id is a server id, so the spec is looked up by SID. If no local spec
			// matches, spec_id keeps its previous value, which for a new object is null and makes
			// both statement builders return null.
			ProductSpec ps = DataBaseManager.instance(context).loadProductSpecBySID(json.getLong(BatchNumberDao.Properties.Spec_id.name));
			if (ps != null) {
				this.setSpec_id(ps.getId());
			}

			// getString throws JSONException when the batchNumber key is missing.
			this.setBatchNumber(json.getString(BatchNumberDao.Properties.BatchNumber.name));

			// An absent or null expireDate leaves the field unchanged. Otherwise the value is
			// epoch milliseconds, so 86400000 gives one day after the epoch.
			if (!json.isNull(BatchNumberDao.Properties.ExpireDate.name)) {
				Date dateReceive = new Date();
				dateReceive.setTime(json.getLong(BatchNumberDao.Properties.ExpireDate.name));
				this.setExpireDate(dateReceive);
			}
			
			// The JSON id key is used first as SID, and the SID key is the fallback. If both are
			// null, SID is left as it was.
			if(!json.isNull(BatchNumberDao.Properties.Id.name)){
				this.setSID(json.getLong(BatchNumberDao.Properties.Id.name));
			} else {
				if(!json.isNull(BatchNumberDao.Properties.SID.name))
					this.setSID(json.getLong(BatchNumberDao.Properties.SID.name));
			}
	}

	@Override
	public void removeCompletely(Context context) throws GarmetixException {

	}

	@Override
	public void save(Context context, boolean setUpdate) throws GarmetixException {
		_save(context, Garmetix.getDaoSession().getBatchNumberDao(), setUpdate);
	}

	@Override
	public void remove(Context context) throws GarmetixException {
		_remove(context, Garmetix.getDaoSession().getBatchNumberDao());
	}

	@Override
	public boolean isValid(Context context) {
		// A null valid flag counts as false.
		return Boolean.TRUE.equals(getValid());
	}

	@Override
	public boolean isBaseData() {
		return false;
	}

	@Override
	public boolean isSendable(Context context) {
		return isValid(context);
	}

	@Override
	public SQLiteStatement getInsertStatement(Context context) throws Exception {
		// Both fields are required, and a null return means no statement, which callers must
		// handle.
		if ((getSpec_id() == null || getBatchNumber() == null))
			return null;

		// _id and VALID are not listed, so _id is auto-assigned and VALID stays NULL.
		String sql = "INSERT INTO " + getTableName()
				+ " (" 
				+ BatchNumberDao.Properties.Spec_id.columnName + ", "
				+ BatchNumberDao.Properties.BatchNumber.columnName + ", "
				+ BatchNumberDao.Properties.SID.columnName + ", "
				+ BatchNumberDao.Properties.CreatedAt.columnName + ", "
				+ BatchNumberDao.Properties.UpdatedAt.columnName + ", "
				+ BatchNumberDao.Properties.ExpireDate.columnName
				+ ") VALUES (?,?,?,?,?,?);";

		SQLiteStatement ss = DataBaseManager.instance(context)
				.getWritableDatabase().compileStatement(sql);
		ss.bindLong(1, getSpec_id());
		ss.bindString(2, getBatchNumber());
		// SID must be non-null, because bindLong unboxes it, and a null SID throws
		// NullPointerException.
		ss.bindLong(3, getSID());
		// One instant is used for both timestamps, so a new row has equal CREATED_AT and
		// UPDATED_AT.
		Date date = new Date();
		bindLong(ss, 4, date.getTime());
		bindLong(ss, 5, date.getTime());
		if (getExpireDate() != null){
			bindDate(ss, 6, getExpireDate());
		} else {
			// The expire date is written as an explicit NULL when it is not set.
			ss.bindNull(6);
		}
		return ss;
	}

	@Override
	public SQLiteStatement getUpdateStatement(Context context) {

		if ((getSpec_id() == null || getBatchNumber() == null))
			return null;

		// UPDATED_AT takes this instant; CREATED_AT keeps its stored value unless empty.
		Date date = new Date();
		String sql = "UPDATE " + getTableName() + " SET "
				+ BatchNumberDao.Properties.Spec_id.columnName	+ "= ? , "
				+ BatchNumberDao.Properties.BatchNumber.columnName	+ " = ? , " 
				+ BatchNumberDao.Properties.CreatedAt.columnName	+ "= COALESCE(" + BatchNumberDao.Properties.CreatedAt.columnName + ", ?) , "
				+ BatchNumberDao.Properties.UpdatedAt.columnName	+ "= ? , "
				+ BatchNumberDao.Properties.ExpireDate.columnName + "= ? "
				+ " WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";

		SQLiteStatement us = DataBaseManager.instance(context)
				.getWritableDatabase().compileStatement(sql);
		// Indexes 1 to 5 follow the SET clause in order, and index 6 is the WHERE value.
		us.bindLong(1, getSpec_id());
		us.bindString(2, getBatchNumber());
		bindLong(us, 3, date.getTime());
		bindLong(us, 4, date.getTime());
		if (getExpireDate() != null)
			bindDate(us, 5, getExpireDate());
		else
			us.bindNull(5);
			

		// Rows are matched on the SID value, so SID must be non-null here or unboxing throws
		// NullPointerException.
		us.bindLong(6, getSID());
		return us;
	}

	public String toString() {
		// This returns null when no batch number has been set.
		return getBatchNumber();

	}

}
