/*
 * Represents one phone number of a contact and converts it to and from JSON and SQL for syncing.
 * Each row has a local id and a server id (SID). The owner is held locally as the contact's local
 * id but is sent and received as that contact's SID, so getJSON and setJSON translate between the
 * two through the contact tables. Inserts and updates are built as compiled SQLiteStatements for
 * the caller to run. Updates locate the row by SID, so SID must be set before either statement is
 * built.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.ContactPhoneDao.Properties;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactPhone extends GarmetixEntity {
	/**
	 * Local row id, sent as AID in getJSON.
	 */
	private Long id;
	private String phone;
	private Boolean primary;
	private Boolean is_mobile;
	private String label;
	private Boolean valid;
	private java.util.Date createdAt;
	private java.util.Date updatedAt;
	/**
	 * Local id of the owning Contact, not its SID.
	 */
	private Long owner_id;
	/**
	 * Server-side id; setJSON fills it and getUpdateStatement selects the row by it.
	 */
	private Long SID;

	public ContactPhone() {
	}

	public ContactPhone(Long id) {
		this.id = id;
	}

	/**
	 * Parameter order differs from field order (label comes before id, and SID before the dates),
	 * so positional callers must follow this signature.
	 */
	public ContactPhone(String phone, Boolean primary, Boolean is_mobile,
			String label, Long id, Boolean valid, Long SID, Date createdAt,
			Date updatedAt, Long owner_id) {
		this.phone = phone;
		this.primary = primary;
		this.is_mobile = is_mobile;
		this.label = label;
		this.id = id;
		this.valid = valid;
		this.SID = SID;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
		this.owner_id = owner_id;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Boolean getPrimary() {
		return this.primary;
	}

	public void setPrimary(Boolean primary) {
		this.primary = primary;
	}

	public Boolean getIs_mobile() {
		return this.is_mobile;
	}

	public void setIs_mobile(Boolean is_mobile) {
		this.is_mobile = is_mobile;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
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

	public Long getOwner_id() {
		return this.owner_id;
	}

	public void setOwner_id(Long owner_id) {
		this.owner_id = owner_id;
	}

	@Override
	public JSONObject getJSON(Context context) throws JSONException {
		JSONObject json = new JSONObject();

		// isMobile(), getCreatedAt() and getUpdatedAt() are dereferenced, so is_mobile and both
		// dates must be set before serialising.
		json.put(Properties.Phone.name, getPhone());
		json.put(Properties.Is_mobile.name, isMobile());
		json.put(Properties.Primary.name, getPrimary());
		json.put(Properties.Label.name, getLabel());
		json.put(Properties.CreatedAt.name, getCreatedAt().getTime());
		json.put(Properties.UpdatedAt.name, getUpdatedAt().getTime());
		// The owner is sent as the contact's SID; with no owner, or an owner whose SID is null, an
		// empty string is sent instead.
		Long sid = null;
		if (getOwner_id() != null)
			sid = Garmetix.getDaoSession().getContactDao().load(getOwner_id())
					.getSID();
		json.put(Properties.Owner_id.name, (sid == null ? "" : sid));
		json.put("AID", getId());
		json.put("SID", getSID());
		return json;
	}

	@Override
	public void save(Context context, boolean convert) throws GarmetixException {
		// Delegates to the inherited save helper with the phone DAO from the shared session.
		_save(context, Garmetix.getDaoSession().getContactPhoneDao(), convert);
	}

	@Override
	public void remove(Context context) throws GarmetixException {
		_remove(context, Garmetix.getDaoSession().getContactPhoneDao());
	}

	@Override
	public void setJSON(JSONObject json, Context context) throws JSONException,
			GarmetixException {
		// Required keys make json.get* throw JSONException when absent; only the label may be
		// missing or null.
		setPhone(json.getString(Properties.Phone.name));
		// The value under the Id property's key goes into SID; the local id is left untouched.
		setSID(json.getLong(Properties.Id.name));
		setPrimary(json.getBoolean(Properties.Primary.name));
		if (!json.isNull(Properties.Label.name))
			setLabel(json.getString(Properties.Label.name));
		setIs_mobile(json.getBoolean(Properties.Is_mobile.name));
		// The owner arrives as a contact SID and is turned into the local contact id; if no
		// contact with that SID is found, owner_id keeps its previous value.
		Long contactSID = json.getLong(Properties.Owner_id.name);
		Contact contact = DataBaseManager.instance(context).loadContactBySID(
				contactSID);
		if (contact != null)
			setOwner_id(contact.getId());
	}

	@Override
	public boolean isValid(Context context) {
		// Unboxes valid, so a null value throws NullPointerException.
		return getValid();
	}

	@Override
	public boolean isSendable(Context context) {
		return isValid(context);
	}

	@Override
	public void setSID(Long SID) {
		this.SID = SID;
	}

	@Override
	public Long getSID() {
		return this.SID;
	}

	@Override
	public boolean isBaseData() {
		return false;
	}

	@Override
	public boolean isDetail(Context context) {
		return true;
	}

	public boolean isMobile() {
		// Unboxes is_mobile, so it must be set before calling.
		return getIs_mobile();
	}

	@Override
	public SQLiteStatement getInsertStatement(Context context) throws Exception {
		String query = "";
		// getPrimary() is unboxed, so primary must be set.
		long primary = getPrimary() ? 1L : 0L;
		// The statement lists eight columns with eight placeholders, bound 1 to 8 in this column
		// order; no id column is written.
		query += "INSERT INTO " + getTableName() + " ("
				+ Properties.Phone.columnName + ", " + "`"
				+ Properties.Primary.columnName + "`" + ", "
				+ Properties.SID.columnName + ", "
				+ Properties.Owner_id.columnName + ", "
				+ Properties.CreatedAt.columnName + ", "
				+ Properties.UpdatedAt.columnName + ", "
				+ Properties.Label.columnName + ", "
				+ Properties.Is_mobile.columnName + ") VALUES (?"
				+ ",?,?,?,?,?,?,?);";

		SQLiteStatement stmt = DataBaseManager.instance(context)
				.getWritableDatabase().compileStatement(query);

		stmt.bindString(1, getPhone());
		stmt.bindLong(2, primary);
		// SID is unboxed directly, so it must be non-null; owner_id goes through the inherited
		// bindLong helper instead.
		stmt.bindLong(3, getSID());
		bindLong(stmt, 4, getOwner_id());
		// Both timestamps get the same instant, so a fresh row has CREATED_AT equal to UPDATED_AT.
		Date date = new Date();
		bindLong(stmt, 5, date.getTime());
		bindLong(stmt, 6, date.getTime());
		if (getLabel() == null)
			stmt.bindNull(7);
		else
			stmt.bindString(7, getLabel());
		bindLong(stmt, 8, isMobile() ? 1L : 0L);

		return stmt;
	}

	@Override
	public String getTableName() {
		return "CONTACT_PHONE";
	}

	@Override
	public SQLiteStatement getUpdateStatement(Context context) {
		String query = "";
		long primary = getPrimary() ? 1L : 0L;
		// UPDATED_AT gets the current time; CREATED_AT keeps its stored value unless empty.
		Date date = new Date();
		query += "UPDATE " + getTableName() + " SET ";
		query += Properties.Phone.columnName + " = ? , ";
		query += "`" + Properties.Primary.columnName + "`" + " = ?  , ";
		query += Properties.Owner_id.columnName + " = ? , ";
		// Example: a stored CREATED_AT of 1000 with the current time at 5000 keeps 1000, while
		// UPDATED_AT becomes 5000.
		query += Properties.CreatedAt.columnName + " = COALESCE(" + Properties.CreatedAt.columnName + ", ?) , ";
		query += Properties.UpdatedAt.columnName + " = ? , ";
		query += Properties.Label.columnName + " = ? , ";
		query += Properties.Is_mobile.columnName + " = ? ";

		// the row to update is selected by its server id
		query += "WHERE " + Properties.SID.columnName + " = ? ; ";

		SQLiteStatement stmt = DataBaseManager.instance(context)
				.getWritableDatabase().compileStatement(query);

		// Bind indices follow the SET order, and index 8 is the WHERE SID; a SID that matches no
		// row makes the update change nothing.
		stmt.bindString(1, getPhone());
		stmt.bindLong(2, primary);
		bindLong(stmt, 3, getOwner_id());
		bindLong(stmt, 4, date.getTime());
		bindLong(stmt, 5, date.getTime());
		if (getLabel() == null)
			stmt.bindNull(6);
		else
			stmt.bindString(6, getLabel());
		bindLong(stmt, 7, isMobile() ? 1L : 0L);

		stmt.bindLong(8, getSID());

		return stmt;
	}

	@Override
	public void removeCompletely(Context context) throws GarmetixException {
	}
}
