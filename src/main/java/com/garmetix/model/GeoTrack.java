/*
 * Models one recorded location-and-time sample, with device connectivity flags, that can be stored
 * locally and turned into an upload payload. getJSON builds the payload, getInsertStatement builds
 * a raw SQL insert, and save/remove hand the GeoTrackDao from the shared Garmetix session to
 * base-class helpers. Numeric fields are nullable Longs, but their getters turn null into 0, and
 * both getJSON and getInsertStatement treat 0 as absent. isValid decides sendability, and
 * getInsertStatement writes Valid as true for every inserted row.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity whose Long getters return primitive long, so missing values and real zeros look the same
 * to every caller.
 */
public class GeoTrack extends GarmetixEntity {
	/**
	 * Local row id; getJSON sends it as "AID", next to the server-side SID.
	 */
	private Long id;

	private String type;

	/**
	 * Local visit row id; getJSON swaps it for that visit's SID before sending.
	 */
	private Long visit_id;

	private Long user_id;

	private Long utc_time_server;

	private String utc_source;

	private Long elapsed_real_time;

	private Long system_time;

	private Long gps_time;

	/**
	 * Two latitude/longitude pairs are kept as strings and written through unparsed; the _g pair
	 * and the _n pair are checked separately in both getJSON and getInsertStatement.
	 */
	private String location_lat_g;

	private String location_long_g;

	private String location_lat_n;

	private String location_long_n;

	/**
	 * Primitive, so it defaults to false and is always written, unlike the nullable Longs.
	 */
	private boolean is_time_valid;

	private String system_time_zone;

	private String gps_accuracy;

	private Long satellite_count;

	private boolean internet_access;

	private boolean wifi;

	private boolean sim;

	private boolean airplane_mode;

	private String operator;

	private String json_log;

	private Long SID;

	/**
	 * Nullable; isValid treats null the same as false.
	 */
	private Boolean valid;

	/**
	 * Nullable; getInsertStatement binds null as false.
	 */
	private Boolean sent;


	private java.util.Date createdAt;

	private java.util.Date updatedAt;

	public GeoTrack() {
	}

	public GeoTrack(Long id) {
		this.id = id;
	}

	/**
	 * Assigns every field exactly as passed, with no defaulting or null-to-zero conversion. The
	 * parameter order does not follow the field order, so callers must match arguments by name.
	 */
	public GeoTrack(boolean airplane_mode, boolean internet_access, boolean sim,
			boolean wifi, String operator, Long user_id, Long visit_id,
			Long system_time, String type, String system_time_zone,
			Long elapsed_real_time, Long satellite_count, String gps_accuracy,
			Long gps_time, String json_log, String location_lat_g,
			String location_lat_n, String location_long_g,
			String location_long_n, String utc_source, Long utc_time_server,
			boolean is_time_valid, Boolean sent, Long id, Boolean valid,
			Long SID, Date createdAt, Date updatedAt) {
		this.airplane_mode = airplane_mode;
		this.internet_access = internet_access;
		this.sim = sim;
		this.wifi = wifi;
		this.operator = operator;
		this.user_id = user_id;
		this.visit_id = visit_id;
		this.system_time = system_time;
		this.type = type;
		this.system_time_zone = system_time_zone;
		this.elapsed_real_time = elapsed_real_time;
		this.satellite_count = satellite_count;
		this.gps_accuracy = gps_accuracy;
		this.gps_time = gps_time;
		this.json_log = json_log;
		this.location_lat_g = location_lat_g;
		this.location_lat_n = location_lat_n;
		this.location_long_g = location_long_g;
		this.location_long_n = location_long_n;
		this.utc_source = utc_source;
		this.utc_time_server = utc_time_server;
		this.is_time_valid = is_time_valid;
		this.sent = sent;
		this.id = id;
		this.valid = valid;
		this.SID = SID;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
	}


	@Override
	public void setJSON(JSONObject jsonObject, Context ctx) throws JSONException, GarmetixException {


	}

	@Override
	public JSONObject getJSON(Context ctx) throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put(GeoTrackDao.Properties.Type.name, getType());

		// Loads the visit by its local id on every call, so the JSON carries the server's
		// identifier for the visit, not the local one.
		if(getVisit_id() != 0)
			jsonObject.put(GeoTrackDao.Properties.Visit_id.name, Garmetix.getDaoSession().getVisitDao().load(getVisit_id()).getSID());

		if(getUser_id() != 0)
			jsonObject.put(GeoTrackDao.Properties.User_id.name, getUser_id());

		if(getUtc_time_server() != 0)
			jsonObject.put(GeoTrackDao.Properties.Utc_time_server.name, getUtc_time_server());

		if(getUtc_source() != null)
			jsonObject.put(GeoTrackDao.Properties.Utc_source.name, getUtc_source());

		if(getElapsed_real_time() != 0)
			jsonObject.put(GeoTrackDao.Properties.Elapsed_real_time.name, getElapsed_real_time());

		if(getSystem_time() != 0)
			jsonObject.put(GeoTrackDao.Properties.System_time.name, getSystem_time());

		if(getGps_time() != 0)
			jsonObject.put(GeoTrackDao.Properties.Gps_time.name, getGps_time());

		if(getLocation_lat_g() != null)
			jsonObject.put(GeoTrackDao.Properties.Location_lat_g.name, getLocation_lat_g());

		if(getLocation_long_g() != null)
			jsonObject.put(GeoTrackDao.Properties.Location_long_g.name, getLocation_long_g());

		if(getLocation_lat_n() != null)
			jsonObject.put(GeoTrackDao.Properties.Location_lat_n.name, getLocation_lat_n());

		if(getLocation_long_n() != null)
			jsonObject.put(GeoTrackDao.Properties.Location_long_n.name, getLocation_long_n());

		if(getJson_log() != null)
			jsonObject.put(GeoTrackDao.Properties.Json_log.name, getJson_log());

		// Is_time_valid becomes the integer 3 only when both latitudes are null and there is no
		// server UTC time. If either latitude or the server time is set, the stored boolean is
		// sent instead. For example, lat_n "y" with server time 0 sends false or true, not 3.
		if(location_lat_g == null && location_lat_n == null && getUtc_time_server() == 0)
			jsonObject.put(GeoTrackDao.Properties.Is_time_valid.name, 3);
		else jsonObject.put(GeoTrackDao.Properties.Is_time_valid.name, getIs_time_valid());

		if(getSystem_time_zone() != null)
			jsonObject.put(GeoTrackDao.Properties.System_time_zone.name, getSystem_time_zone());

		if(getSatellite_count() != 0)
			jsonObject.put(GeoTrackDao.Properties.Satellite_count.name, getSatellite_count());

		if(getGps_accuracy() != null)
			jsonObject.put(GeoTrackDao.Properties.Gps_accuracy.name, getGps_accuracy());

		if(getOperator() != null)
			jsonObject.put(GeoTrackDao.Properties.Operator.name, getOperator());

		// Primitive booleans have no absent state, so these four keys are written on every call.
		jsonObject.put(GeoTrackDao.Properties.Internet_access.name, getInternet_access());

		jsonObject.put(GeoTrackDao.Properties.Wifi.name, getWifi());

		jsonObject.put(GeoTrackDao.Properties.Sim.name, getSim());

		jsonObject.put(GeoTrackDao.Properties.Airplane_mode.name, getAirplane_mode());

		// The device id comes from the lock-screen user profile; "-" is sent when there is no
		// profile or it has no device id.
		UserProfile userProfile = VLockScreen.getUserProfile(ctx);
		if(userProfile != null && userProfile.getDeviceId() != null) jsonObject.put("android_id", userProfile.getDeviceId());
		else jsonObject.put("android_id", "-");

		// An unsaved track with no createdAt gets the time of the call, so two calls on it can
		// yield different CreatedAt values.
		if(getCreatedAt() != null) jsonObject.put(GeoTrackDao.Properties.CreatedAt.name, getCreatedAt().getTime());
		else jsonObject.put(GeoTrackDao.Properties.CreatedAt.name, new Date().getTime());

		// org.json's put removes a key when the value is null, so a track with no local id
		// produces a payload without "AID".
		jsonObject.put("AID", getId());

		return jsonObject;
	}


	@Override
	public void save(Context ctx , boolean async) throws GarmetixException {
		_save(ctx, Garmetix.getDaoSession().getGeoTrackDao(), async);

	}

	@Override
	public void remove(Context ctx) throws GarmetixException {
		_remove(ctx, Garmetix.getDaoSession().getGeoTrackDao());
	}

	/**
	 * Both isDetail and isBaseData return true whatever the record's state.
	 */
	@Override
	public boolean isDetail(Context ctx) {
		return true;
	}

	@Override
	public boolean isBaseData() {
		return true;
	}

	@Override
	public boolean isValid(Context ctx) {
		return Boolean.TRUE.equals(getValid());
	}

	@Override
	public boolean isSendable(Context ctx) {
		return isValid(ctx);
	}

	@Override
	public void removeCompletely(Context ctx) throws GarmetixException {
		remove(ctx);
	}

	@Override
	public String getTableName() {
		return "GEO_TRACK";
	}

	@Override
	public SQLiteStatement getInsertStatement(Context ctx) throws Exception {
		java.util.Date current = new java.util.Date();
		SQLiteDatabase db = DataBaseManager.instance(ctx).getWritableDatabase();
		SQLiteStatement instance = db.compileStatement(
				"INSERT INTO " + getTableName() + " ("
						+ GeoTrackDao.Properties.Type.columnName + ", "
						+ GeoTrackDao.Properties.Visit_id.columnName + ", "
						+ GeoTrackDao.Properties.User_id.columnName + ", "
						+ GeoTrackDao.Properties.Utc_time_server.columnName + ", "
						+ GeoTrackDao.Properties.Elapsed_real_time.columnName + ", "
						+ GeoTrackDao.Properties.System_time.columnName + ", "
						+ GeoTrackDao.Properties.Gps_time.columnName + ", "
						+ GeoTrackDao.Properties.Location_lat_g.columnName + ", "
						+ GeoTrackDao.Properties.Location_long_g.columnName + ", "
						+ GeoTrackDao.Properties.Is_time_valid.columnName + ", "
						+ GeoTrackDao.Properties.System_time_zone.columnName + ", "
						+ GeoTrackDao.Properties.Gps_accuracy.columnName + ", "
						+ GeoTrackDao.Properties.Satellite_count.columnName + ", "
						+ GeoTrackDao.Properties.Valid.columnName + ", "
						+ GeoTrackDao.Properties.CreatedAt.columnName + ", "
						+ GeoTrackDao.Properties.UpdatedAt.columnName + ", "
						+ GeoTrackDao.Properties.Location_lat_n.columnName + ", "
						+ GeoTrackDao.Properties.Location_long_n.columnName + ", "
						+ GeoTrackDao.Properties.Json_log.columnName  + ", "
						+ GeoTrackDao.Properties.Utc_source.columnName  + ", "
						+ GeoTrackDao.Properties.Sent.columnName  + ") "
						+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");


		// Placeholders left unbound stay NULL in SQLite, so zeros and nulls skipped here are
		// stored as NULL, not 0 or an empty string.
		if (getType() != null) bindString(instance, 1, getType());
		if (getVisit_id() != 0) bindLong(instance, 2, getVisit_id());
		if (getUser_id() != 0) bindLong(instance, 3, getUser_id());
		if (getUtc_time_server() != 0) bindLong(instance, 4, getUtc_time_server());
		if (getElapsed_real_time() != 0) bindLong(instance, 5, getElapsed_real_time());
		if (getSystem_time() != 0) bindLong(instance, 6, getSystem_time());
		if (getGps_time() != 0) bindLong(instance, 7, getGps_time());
		if (getLocation_lat_g() != null) bindString(instance, 8, getLocation_lat_g());
		if (getLocation_long_g() != null) bindString(instance, 9, getLocation_long_g());
		// Always bound because the field is primitive.
		bindBoolean(instance, 10, getIs_time_valid());
		if (getSystem_time_zone() != null) bindString(instance, 11, getSystem_time_zone());
		if (getGps_accuracy() != null) bindString(instance, 12, getGps_accuracy());
		if (getSatellite_count() != 0) bindLong(instance, 13, getSatellite_count());
		// Valid is written as true whatever the object's valid field holds.
		bindBoolean(instance, 14, true);
		// Created and updated columns both get the same current instant; the object's createdAt
		// and updatedAt fields are ignored here.
		bindDate(instance, 15, current);
		bindDate(instance, 16, current);
		if (getLocation_lat_n() != null) bindString(instance, 17, getLocation_lat_n());
		if (getLocation_long_n() != null) bindString(instance, 18, getLocation_long_n());
		if (getJson_log() != null) bindString(instance, 19, getJson_log());
		if (getUtc_source() != null) bindString(instance, 20, getUtc_source());
		// A null sent flag is stored as false, so a new row never starts out marked as sent.
		bindBoolean(instance, 21, getSent()!=null?getSent():false);


		return instance;
	}


	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns 0 for null so callers can test with != 0; a stored visit id of 0 therefore reads as
	 * no visit.
	 */
	public long getVisit_id() {
		return visit_id != null ? visit_id : 0;
	}

	/**
	 * The primitive overload can never clear the field; the Long overload further down can set it
	 * back to null.
	 */
	public void setVisit_id(long visit_id) {
		this.visit_id = visit_id;
	}

	public long getUser_id() {
		return user_id != null ? user_id : 0;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getUtc_time_server() {
		return utc_time_server != null ? utc_time_server : 0;
	}

	public void setUtc_time_server(long utc_time_server) {
		this.utc_time_server = utc_time_server;
	}

	public long getElapsed_real_time() {
		return elapsed_real_time != null ? elapsed_real_time : 0;
	}

	public void setElapsed_real_time(long elapsed_real_time) {
		this.elapsed_real_time = elapsed_real_time;
	}

	public long getSystem_time() {
		return system_time != null ? system_time : 0;
	}

	public void setSystem_time(long system_time) {
		this.system_time = system_time;
	}

	public long getGps_time() {
		return gps_time != null ? gps_time : 0;
	}

	public void setGps_time(long gps_time) {
		this.gps_time = gps_time;
	}

	/**
	 * Returns the primitive directly; getJSON may still override it with 3.
	 */
	public boolean getIs_time_valid() {
		return is_time_valid;
	}

	public void setIs_time_valid(boolean is_time_valid) {
		this.is_time_valid = is_time_valid;
	}

	public String getSystem_time_zone() {
		return system_time_zone;
	}

	public void setSystem_time_zone(String system_time_zone) {
		this.system_time_zone = system_time_zone;
	}

	/**
	 * A count of 0 and an unknown count both return 0, so neither is written to JSON or the
	 * insert.
	 */
	public long getSatellite_count() {
		return satellite_count != null ? satellite_count : 0;
	}

	public void setSatellite_count(long satellite_count) {
		this.satellite_count = satellite_count;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Raw nullable value; use isValid for the null-safe test.
	 */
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
	public java.util.Date getCreatedAt() {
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

	public String getLocation_lat_g() {
		return location_lat_g;
	}

	public void setLocation_lat_g(String location_lat_g) {
		this.location_lat_g = location_lat_g;
	}

	public String getLocation_long_g() {
		return location_long_g;
	}

	public void setLocation_long_g(String location_long_g) {
		this.location_long_g = location_long_g;
	}

	public String getLocation_lat_n() {
		return location_lat_n;
	}

	public void setLocation_lat_n(String location_lat_n) {
		this.location_lat_n = location_lat_n;
	}

	public String getLocation_long_n() {
		return location_long_n;
	}

	public void setLocation_long_n(String location_long_n) {
		this.location_long_n = location_long_n;
	}

	public String getJson_log() {
		return json_log;
	}

	public void setJson_log(String json_log) {
		this.json_log = json_log;
	}

	public String getUtc_source() {
		return utc_source;
	}

	public void setUtc_source(String utc_source) {
		this.utc_source = utc_source;
	}

	public String getGps_accuracy() {
		return gps_accuracy;
	}

	public void setGps_accuracy(String gps_accuracy) {
		this.gps_accuracy = gps_accuracy;
	}

	public boolean getInternet_access() {
		return internet_access;
	}

	public void setInternet_access(boolean internet_access) {
		this.internet_access = internet_access;
	}

	public boolean getWifi() {
		return wifi;
	}

	public void setWifi(boolean wifi) {
		this.wifi = wifi;
	}

	public boolean getSim() {
		return sim;
	}

	public void setSim(boolean sim) {
		this.sim = sim;
	}

	public boolean getAirplane_mode() {
		return airplane_mode;
	}

	public void setAirplane_mode(boolean airplane_mode) {
		this.airplane_mode = airplane_mode;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * These Long overloads accept null, which returns the field to "absent"; the getters then
	 * report 0 and both getJSON and getInsertStatement skip it.
	 */
	public void setElapsed_real_time(Long elapsed_real_time) {
		this.elapsed_real_time = elapsed_real_time;
	}

	public void setGps_time(Long gps_time) {
		this.gps_time = gps_time;
	}

	public void setSatellite_count(Long satellite_count) {
		this.satellite_count = satellite_count;
	}


	public void setSystem_time(Long system_time) {
		this.system_time = system_time;
	}

	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}

	public void setUtc_time_server(Long utc_time_server) {
		this.utc_time_server = utc_time_server;
	}


	/**
	 * Passing a boxed null here is the only way to clear the visit link, since setVisit_id(long)
	 * cannot.
	 */
	public void setVisit_id(Long visit_id) {
		this.visit_id = visit_id;
	}

	/**
	 * May return null; getInsertStatement substitutes false.
	 */
	public Boolean getSent() {
		return sent;
	}

	public void setSent(Boolean sent) {
		this.sent = sent;
	}
}
