/*
 * Holds one mission record and moves it between JSON, raw SQL statements and the DAO session. The
 * record covers a date range, document fields, travel and hotel details, and links to a mission
 * type and an area mission. getJSON turns the local link ids into the linked rows' SIDs, and
 * setJSON resolves incoming SIDs back to local ids through DataBaseManager. getInsertStatement and
 * getUpdateStatement compile SQL for the HMISSION table from column names taken from
 * HMissionDao.Properties, and the update matches rows by SID. save and remove hand HMissionDao to
 * inherited helpers, and isValid, which also decides isSendable, requires a start strictly before
 * an end.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HMission extends GarmetixEntity

{
	/**
	 * FromDate and ToDate bound the mission; isValid accepts the record only when both are set and
	 * FromDate is strictly earlier than ToDate.
	 */
	private Date FromDate;
	private Date ToDate;
	private String MissionType;
	private String status;
	/**
	 * Local row ids of the linked AreaMission and MissionType; in JSON they are replaced by those
	 * rows' SIDs, and a null or non-positive id is sent as an empty string.
	 */
	private Long area_mission_id;
	private Long mission_type_id;

	private Date DocDate;
	private Long DocNumber;
	private String Reason;
	/**
	 * id is the local key, written to JSON under AID; SID is the value the UPDATE statement
	 * matches on and is always included in getJSON output.
	 */
	private Long id;
	/**
	 * The SQL builders do not read this field; they always bind true to the valid column.
	 */
	private Boolean valid;
	private Long SID;
	private Date createdAt;
	private Date updatedAt;
	private String transportation_method;
	private Date arrival_date;
	private Date departure_date;
	/**
	 * staying_time and the three hotel flags are optional: getJSON omits them when null and both
	 * SQL builders bind an explicit NULL for them.
	 */
	private Long staying_time;
	private Boolean stayed_at_hotel;
	private Boolean early_checkin;
	private Boolean late_checkout;

	public HMission()
	{

	}

	public HMission(Long id)
	{
		this.id = id;
	}

	/**
	 * Parameter order differs from field order: the travel and hotel values come before id, valid,
	 * sID and the timestamps, so callers must follow this list rather than the field declarations.
	 */
	public HMission(Date fromDate, Date toDate, String missionType,
			String status, Long area_mission_id, Long mission_type_id,
			Date docDate, Long docNumber, String reason,
			String transportation_method, Date arrival_date,
			Date departure_date, Long staying_time,
			Boolean stayed_at_hotel, Boolean early_checkin,
			Boolean late_checkout, Long id, Boolean valid, Long sID,
			Date createdAt, Date updatedAt) {

		this.FromDate = fromDate;
		this.ToDate = toDate;
		this.MissionType = missionType;
		this.status = status;
		this.area_mission_id = area_mission_id;
		this.mission_type_id = mission_type_id;
		this.DocDate = docDate;
		this.DocNumber = docNumber;
		this.Reason = reason;
		this.transportation_method = transportation_method;
		this.arrival_date = arrival_date;
		this.departure_date = departure_date;
		this.staying_time = staying_time;
		this.stayed_at_hotel = stayed_at_hotel;
		this.early_checkin = early_checkin;
		this.late_checkout = late_checkout;
		this.id = id;
		this.valid = valid;
		SID = sID;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;

	}

	public Date getFromDate()
	{
		return FromDate;
	}

	public void setFromDate(Date fromDate)
	{
		FromDate = fromDate;
	}

	public Date getToDate()
	{
		return ToDate;
	}

	public void setToDate(Date toDate)
	{
		ToDate = toDate;
	}

	public String getMissionType()
	{
		return MissionType;
	}

	public void setMissionType(String missionType)
	{
		MissionType = missionType;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public Long getArea_mission_id()
	{
		return area_mission_id;
	}

	public void setArea_mission_id(Long area_mission_id)
	{
		this.area_mission_id = area_mission_id;
	}

	public Long getMission_type_id()
	{
		return mission_type_id;
	}

	public void setMission_type_id(Long mission_type_id)
	{
		this.mission_type_id = mission_type_id;
	}

	public Date getDocDate()
	{
		return DocDate;
	}

	public void setDocDate(Date docDate)
	{
		DocDate = docDate;
	}

	public Long getDocNumber()
	{
		return DocNumber;
	}

	public void setDocNumber(Long docNumber)
	{
		DocNumber = docNumber;
	}

	public String getReason()
	{
		return Reason;
	}

	public void setReason(String reason)
	{
		Reason = reason;
	}

	@Override
	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Boolean getValid()
	{
		return valid;
	}

	public void setValid(Boolean valid)
	{
		this.valid = valid;
	}

	@Override
	public Long getSID()
	{
		return SID;
	}

	@Override
	public void setSID(Long sID)
	{
		SID = sID;
	}

	public String getTransportation_method()
	{
		return transportation_method;
	}

	public void setTransportation_method(String transportation_method)
	{
		this.transportation_method = transportation_method;
	}

	public Date getArrival_date()
	{
		return arrival_date;
	}

	public void setArrival_date(Date arrival_date)
	{
		this.arrival_date = arrival_date;
	}

	public Date getDeparture_date()
	{
		return departure_date;
	}

	public void setDeparture_date(Date departure_date)
	{
		this.departure_date = departure_date;
	}

	public Long getStaying_time()
	{
		return staying_time;
	}

	public void setStaying_time(Long staying_time)
	{
		this.staying_time = staying_time;
	}

	public Boolean getStayed_at_hotel()
	{
		return stayed_at_hotel;
	}

	public void setStayed_at_hotel(Boolean stayed_at_hotel)
	{
		this.stayed_at_hotel = stayed_at_hotel;
	}

	public Boolean getEarly_checkin()
	{
		return early_checkin;
	}

	public void setEarly_checkin(Boolean early_checkin)
	{
		this.early_checkin = early_checkin;
	}

	public Boolean getLate_checkout()
	{
		return late_checkout;
	}

	public void setLate_checkout(Boolean late_checkout)
	{
		this.late_checkout = late_checkout;
	}

	@Override
	public Date getCreatedAt()
	{
		return createdAt;
	}

	@Override
	public void setCreatedAt(Date createdAt)
	{
		this.createdAt = createdAt;
	}

	@Override
	public Date getUpdatedAt()
	{
		return updatedAt;
	}

	@Override
	public void setUpdatedAt(Date updatedAt)
	{
		this.updatedAt = updatedAt;
	}

	@Override
	public String getTableName()
	{
		// Both generated SQL strings combine this name with column names from
		// HMissionDao.Properties, so the two must describe the same table.
		return "HMISSION";
	}
	
	
	/**
	 * JSON key under which getJSON writes the local id; setJSON never reads this key back.
	 */
	private static final String OBJECT_NAME = "AID";
	/**
	 * Database column names, used only to build the INSERT and UPDATE strings below.
	 */
	private static final String I_SID = HMissionDao.Properties.SID.columnName;
	private static final String I_CREATED_AT = HMissionDao.Properties.CreatedAt.columnName;
	private static final String I_UPDATED_AT = HMissionDao.Properties.UpdatedAt.columnName;
	private static final String I_VALID = HMissionDao.Properties.Valid.columnName;
	
	private static final String I_MISSION_TYPE_ID = HMissionDao.Properties.Mission_type_id.columnName;
	private static final String I_STATUS = HMissionDao.Properties.Status.columnName;
	private static final String I_FROM_DATE = HMissionDao.Properties.FromDate.columnName;
	private static final String I_TO_DATE = HMissionDao.Properties.ToDate.columnName;
	private static final String I_AREA_MISSION_ID = HMissionDao.Properties.Area_mission_id.columnName;
	
	private static final String I_DOC_DATE = HMissionDao.Properties.DocDate.columnName;
	private static final String I_DOC_NUMBER = HMissionDao.Properties.DocNumber.columnName;
	private static final String I_REASON = HMissionDao.Properties.Reason.columnName;
	private static final String I_TRANSPORTATION_METHOD = HMissionDao.Properties.Transportation_method.columnName;
	private static final String I_ARRIVAL_DATE = HMissionDao.Properties.Arrival_date.columnName;
	
	private static final String I_DEPARTURE_DATE = HMissionDao.Properties.Departure_date.columnName;
	private static final String I_STAYING_TIME = HMissionDao.Properties.Staying_time.columnName;
	private static final String I_STAYED_AT_HOTEL = HMissionDao.Properties.Stayed_at_hotel.columnName;
	private static final String I_EARLY_CHECKIN = HMissionDao.Properties.Early_checkin.columnName;
	private static final String I_LATE_CHECKOUT = HMissionDao.Properties.Late_checkout.columnName;

	
	/**
	 * JSON keys come from each DAO property's name rather than its columnName, so JSON and SQL use
	 * separate spellings for the same field.
	 */
	private static final String JSON_MISSION_TYPE_ID = HMissionDao.Properties.Mission_type_id.name;
	private static final String JSON_STATUS = HMissionDao.Properties.Status.name;
	private static final String JSON_FROM_DATE = HMissionDao.Properties.FromDate.name;
	private static final String JSON_TO_DATE = HMissionDao.Properties.ToDate.name;
	private static final String JSON_AREA_MISSION_ID = HMissionDao.Properties.Area_mission_id.name;
	
	private static final String JSON_DOC_DATE = HMissionDao.Properties.DocDate.name;
	private static final String JSON_DOC_NUMBER = HMissionDao.Properties.DocNumber.name;
	private static final String JSON_REASON = HMissionDao.Properties.Reason.name;
	private static final String JSON_TRANSPORTATION_METHOD = HMissionDao.Properties.Transportation_method.name;
	private static final String JSON_ARRIVAL_DATE = HMissionDao.Properties.Arrival_date.name;
	
	private static final String JSON_DEPARTURE_DATE = HMissionDao.Properties.Departure_date.name;
	private static final String JSON_STAYING_TIME = HMissionDao.Properties.Staying_time.name;
	private static final String JSON_STAYED_AT_HOTEL = HMissionDao.Properties.Stayed_at_hotel.name;
	private static final String JSON_EARLY_CHECKIN = HMissionDao.Properties.Early_checkin.name;
	private static final String JSON_LATE_CHECKOUT = HMissionDao.Properties.Late_checkout.name;

	@Override
	public JSONObject getJSON(final Context context) throws JSONException
	{
		final JSONObject object = new JSONObject();
		if (getFromDate() != null)
		{
			object.put(JSON_FROM_DATE, getFromDate().getTime());
		}
		if (getToDate() != null)
		{
			object.put(JSON_TO_DATE, getToDate().getTime());
		}
		object.put(JSON_STATUS, getStatus());
		// DocDate is omitted when the mission has no document date.
		if (getDocDate() != null)
		{
			object.put(JSON_DOC_DATE, getDocDate().getTime());
		}
		object.put(JSON_REASON, getReason());
		object.put(HMissionDao.Properties.MissionType.name, getMissionType());
		// The timestamps are never left out: a null one becomes an empty string, which setJSON
		// cannot read back as a long.
		object.put(HMissionDao.Properties.UpdatedAt.name,
				getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
		object.put(HMissionDao.Properties.CreatedAt.name,
				getCreatedAt() != null ? getCreatedAt().getTime() : "");
		object.put(OBJECT_NAME, getId());
		// Example: mission_type_id 7 loads local MissionType row 7 and sends that row's SID; a
		// null or 0 sends an empty string. Only the local id is stored here, so the linked SID is
		// looked up at serialisation time.
		if (getMission_type_id() != null && getMission_type_id() > 0)
		{
			object.put(
					JSON_MISSION_TYPE_ID,
					Garmetix.getDaoSession().getMissionTypeDao()
							.load(getMission_type_id()).getSID());
		}
		else
		{
			object.put(JSON_MISSION_TYPE_ID, "");
		}
		
		// Same translation for the area mission, through AreaMissionDao.
		if (getArea_mission_id() != null && getArea_mission_id() > 0)
		{
			object.put(
					JSON_AREA_MISSION_ID,
					Garmetix.getDaoSession().getAreaMissionDao()
							.load(getArea_mission_id()).getSID());
		}
		else
		{
			object.put(JSON_AREA_MISSION_ID, "");
		}
		
		// An empty transportation method is treated like null, and the key is omitted.
		if (getTransportation_method() != null
				&& !getTransportation_method().isEmpty())
		{
			object.put(JSON_TRANSPORTATION_METHOD, getTransportation_method());
		}
		if (getArrival_date() != null)
		{
			object.put(JSON_ARRIVAL_DATE, getArrival_date().getTime());
		}
		if (getDeparture_date() != null)
		{
			object.put(JSON_DEPARTURE_DATE, getDeparture_date().getTime());
		}
		if (getStaying_time() != null)
		{
			object.put(JSON_STAYING_TIME, getStaying_time());
		}
		if (getStayed_at_hotel() != null)
		{
			object.put(JSON_STAYED_AT_HOTEL, getStayed_at_hotel());
		}
		if (getEarly_checkin() != null)
		{
			object.put(JSON_EARLY_CHECKIN, getEarly_checkin());
		}
		if (getLate_checkout() != null)
		{
			object.put(JSON_LATE_CHECKOUT, getLate_checkout());
		}
		object.put(HMissionDao.Properties.SID.name, getSID());
		return object;
	}

	@Override
	public void setJSON(final JSONObject object,final Context context) throws JSONException, GarmetixException
	{
		if (!object.isNull(JSON_FROM_DATE))
		{
			Date date= new Date();
			// FromDate, ToDate and DocDate arrive in seconds and are scaled to milliseconds, so an
			// input of 1500 becomes 1500000.
			date.setTime(object.getLong(JSON_FROM_DATE) * 1000);
			setFromDate(date);
		}	
		if (!object.isNull(JSON_MISSION_TYPE_ID))
		{
			// The incoming value is the MissionType's SID and is resolved to the local row id; if
			// no local row has that SID, the existing link is kept rather than cleared.
			final MissionType missionType = DataBaseManager.instance(context).loadMissionTypeBySID(object.getLong(JSON_MISSION_TYPE_ID));
			if (missionType != null)
			{
				setMission_type_id(missionType.getId());
			}
		}
		if (!object.isNull(JSON_AREA_MISSION_ID))
		{
			// Same SID-to-local-id resolution for the area mission, with the same keep-on-miss
			// behaviour.
			final AreaMission areaMission = DataBaseManager.instance(context).loadMissionAreaBySID(object.getLong(JSON_AREA_MISSION_ID));
			if (areaMission != null)
			{
				setArea_mission_id(areaMission.getId());
			}
		}
		if (!object.isNull(JSON_TO_DATE))
		{
			Date date= new Date();
			date.setTime(object.getLong(JSON_TO_DATE) * 1000);
			setToDate(date);
		}
		if (!object.isNull(HMissionDao.Properties.MissionType.name))
		{
			setMissionType(object.getString(HMissionDao.Properties.MissionType.name));
		}
		if (!object.isNull(JSON_DOC_DATE))
		{
			Date date= new Date();
			date.setTime(object.getLong(JSON_DOC_DATE) * 1000);
			setDocDate(date);
		}		
		if (!object.isNull(JSON_DOC_NUMBER))
		{
			setDocNumber(object.getLong(JSON_DOC_NUMBER));
		}
		
		if (!object.isNull(JSON_REASON))
		{
			setReason(object.getString(JSON_REASON));
		}
		if (!object.isNull("Status"))
		{
			setStatus(object.getString("Status"));
		}
		if (!object.isNull(HMissionDao.Properties.SID.name))
		{
			setSID(object.getLong(HMissionDao.Properties.SID.name));
		}
		if (!object.isNull(HMissionDao.Properties.MissionType.name))
		{
			setMissionType(object.getString(HMissionDao.Properties.MissionType.name));
		}
		if (!object.isNull(JSON_TRANSPORTATION_METHOD))
		{
			setTransportation_method(object
					.getString(JSON_TRANSPORTATION_METHOD));
		}
		if (!object.isNull(JSON_ARRIVAL_DATE))
		{
			
			Date date= new Date();
			// Arrival and departure values are taken as milliseconds without scaling, unlike the
			// three dates above, so an input of 1500 stays 1500.
			date.setTime(object.getLong(JSON_ARRIVAL_DATE));
			setArrival_date(date);
		}
		if (!object.isNull(JSON_DEPARTURE_DATE))
		{
			Date date= new Date();
			date.setTime(object.getLong(JSON_DEPARTURE_DATE));
			setDeparture_date(date);
		}
		if (!object.isNull(JSON_STAYING_TIME))
		{
			setStaying_time(object.getLong(JSON_STAYING_TIME));
		}
		// The three hotel flags use getBoolean, which throws JSONException when the value is
		// neither a boolean nor a string it can coerce.
		if (!object.isNull(JSON_STAYED_AT_HOTEL))
		{
			setStayed_at_hotel(object.getBoolean(JSON_STAYED_AT_HOTEL));
		}
		if (!object.isNull(JSON_EARLY_CHECKIN))
		{
			setEarly_checkin(object.getBoolean(JSON_EARLY_CHECKIN));
		}
		if (!object.isNull(JSON_LATE_CHECKOUT))
		{
			setLate_checkout(object.getBoolean(JSON_LATE_CHECKOUT));
		}
		
		// CreatedAt and UpdatedAt are read without an isNull check and without scaling. getLong
		// throws JSONException when either key is missing or not numeric, after every earlier
		// field has already been assigned.
		Date date= new Date();
		date.setTime(object.getLong(HMissionDao.Properties.CreatedAt.name));
		setCreatedAt(date);
		
		Date date2 = new Date();
		date2.setTime(object.getLong(HMissionDao.Properties.UpdatedAt.name));
		setUpdatedAt(date2);
	}

	@Override
	public void save(final Context context, final boolean ignoreLog) throws GarmetixException
	{
		// Persistence goes through the inherited _save with this entity's DAO, and ignoreLog is
		// passed through unchanged.
		_save(context, Garmetix.getDaoSession().getHMissionDao(), ignoreLog);
	}

	@Override
	public void remove(final Context context) throws GarmetixException
	{
		// Removal goes through the inherited _remove with the same DAO.
		_remove(context, Garmetix.getDaoSession().getHMissionDao());
	}

	@Override
	public boolean isValid(final Context context)
	{
		// Example: a FromDate equal to ToDate gives false because before() is strict; a null on
		// either side also gives false, with no exception thrown.
		return  getFromDate() != null && getToDate() != null && getFromDate().before(getToDate());
	}

	@Override
	public boolean isSendable(final Context context)
	{
		// A mission can be sent exactly when it is valid.
		return isValid(context);
	}

	@Override
	public void removeCompletely(final Context context) throws GarmetixException
	{
		// No dependent records are removed here, so complete removal is the same as remove.
		remove(context);
	}

	@Override
	public boolean isBaseData()
	{
		return false;
	}

	@Override
	public SQLiteStatement getInsertStatement(final Context context) throws Exception
	{
		
		try 
		{
			// When a SID is already set, the stack frame at index 3 is recorded as the caller in a
			// RequestLog, whose before_sid holds this SID. Only the RequestLog's insert statement
			// is requested here. Any exception in this block is swallowed, so the mission insert
			// always goes ahead.
			if (getSID() != null)
			{
				// Records the caller of an insert for an entity that already has a server id
				StackTraceElement[] stack = Thread.currentThread().getStackTrace();
				if (stack.length != 0)
				{
					String callerClass = stack[3].getClassName();
					String callerMethod = stack[3].getMethodName();
					String callerLine = "" + stack[3].getLineNumber();
					RequestLog request = new RequestLog();
					request.setType("HMISSION");
					request.setAfter_sid(callerClass + "|||||" + callerMethod + "|||||" + callerLine);
					request.setBefore_sid("" + getSID());
					request.getInsertStatement(context);
				}
			}

		}
		catch (Exception ex)
		{
			
		}
		new Date();

		// The column list and the placeholders share one order, and the bind indexes below follow
		// it. Adding a column means changing the list, the placeholder count and every later
		// index.
		final String stringSQL = "INSERT INTO " + getTableName() + " (" + I_FROM_DATE + ", " + I_TO_DATE + ", "
				+ I_DOC_DATE + ", " + I_DOC_NUMBER + ", " + I_REASON + ", " + HMissionDao.Properties.MissionType.columnName + ", "
				+ I_VALID + ", " + I_SID + ", " + I_CREATED_AT + ", " + I_UPDATED_AT + ", " + I_MISSION_TYPE_ID + ", " + I_STATUS + ", "
				+ I_AREA_MISSION_ID + ", " + I_TRANSPORTATION_METHOD + ", " + I_ARRIVAL_DATE + ", " + I_DEPARTURE_DATE + ", " + I_STAYING_TIME + ", " + I_STAYED_AT_HOTEL + ", "
				+ I_EARLY_CHECKIN + ", " + I_LATE_CHECKOUT + ") "
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

		final SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(stringSQL);

		bindDate(stmt, 1, FromDate);
		bindDate(stmt, 2, ToDate);
		bindDate(stmt, 3, DocDate);
		bindLong(stmt, 4, DocNumber);
		bindString(stmt, 5, Reason);
		bindString(stmt, 6, MissionType);
		// The valid column is always bound true, whatever the valid field holds.
		bindBoolean(stmt, 7, true);
		bindLong(stmt, 8, getSID());
		bindDate(stmt, 9, createdAt);
		bindDate(stmt, 10, updatedAt);
		bindLong(stmt, 11, mission_type_id);
		bindString(stmt, 12, status);
		bindLong(stmt, 13, area_mission_id);
		
		// From here on, each unset optional field binds an explicit NULL instead of going through
		// the helper.
		if (transportation_method != null)
			bindString(stmt, 14, transportation_method);
		else
			stmt.bindNull(14);
		if (arrival_date != null)
			bindDate(stmt, 15, arrival_date);
		else
			stmt.bindNull(15);
		if (departure_date != null)
			bindDate(stmt, 16, departure_date);
		else
			stmt.bindNull(16);
		if (staying_time != null)
			bindLong(stmt, 17, staying_time);
		else
			stmt.bindNull(17);
		if (stayed_at_hotel != null)
			bindBoolean(stmt, 18, stayed_at_hotel);
		else
			stmt.bindNull(18);
		if (early_checkin != null)
			bindBoolean(stmt, 19, early_checkin);
		else
			stmt.bindNull(19);
		if (late_checkout != null)
			bindBoolean(stmt, 20, late_checkout);
		else
			stmt.bindNull(20);
		return stmt;
	}

	@Override
	public SQLiteStatement getUpdateStatement(final Context context)
	{
		// SID is left out of the SET list and moves to the last placeholder, 20, in the WHERE
		// clause. Every index after it shifts down by one compared with the insert; for example,
		// createdAt is index 9 there and 8 here.
		final String stringSQL = "UPDATE " + getTableName() + " SET " + I_FROM_DATE + " = ?, " + I_TO_DATE + " = ?, "
				+ I_DOC_DATE + " = ?, " + I_DOC_NUMBER + " = ?, " + I_REASON + " = ?, " + HMissionDao.Properties.MissionType.columnName + " = ?, "
				+ I_VALID + " = ?, " + I_CREATED_AT + " = ?, " + I_UPDATED_AT + " = ?, " + I_MISSION_TYPE_ID + " = ?, " + I_STATUS + " = ?, "
				+ I_AREA_MISSION_ID + " = ?, "+I_TRANSPORTATION_METHOD + " = ?, "+I_ARRIVAL_DATE+" = ?, "+I_DEPARTURE_DATE+" = ?, "+
				I_STAYING_TIME+" = ?, "+I_STAYED_AT_HOTEL+" = ?, "
				+I_EARLY_CHECKIN+" = ?, "+I_LATE_CHECKOUT+" = ? WHERE " + I_SID + " = ? ;";

		final SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(stringSQL);
		bindDate(stmt, 1, FromDate);
		bindDate(stmt, 2, ToDate);
		bindDate(stmt, 3, DocDate);
		bindLong(stmt, 4, DocNumber);
		bindString(stmt, 5, Reason);
		bindString(stmt, 6, MissionType);
		bindBoolean(stmt, 7, true);
		bindDate(stmt, 8, createdAt);
		bindDate(stmt, 9, updatedAt); 
		bindLong(stmt, 10, mission_type_id);
		bindString(stmt, 11, status);
		bindLong(stmt, 12, area_mission_id);
		// As in the insert, each unset optional field binds an explicit NULL.
		if (transportation_method != null)
			bindString(stmt, 13, transportation_method);
	else
		stmt.bindNull(13);
	if (arrival_date != null)
		bindDate(stmt, 14, arrival_date);
	else
		stmt.bindNull(14);
	if (departure_date != null)
		bindDate(stmt, 15, departure_date);
	else
		stmt.bindNull(15);
	if (staying_time != null)
		bindLong(stmt, 16, staying_time);
	else
		stmt.bindNull(16); 
	
	if (stayed_at_hotel != null)
		bindBoolean(stmt, 17, stayed_at_hotel);
	else
		stmt.bindNull(17);
	if (early_checkin != null)
		bindBoolean(stmt, 18, early_checkin);
	else
		stmt.bindNull(18);
	if (late_checkout != null)
		bindBoolean(stmt, 19, late_checkout);
	else
		stmt.bindNull(19); 
	
		// The WHERE parameter is bound last, so every row whose SID column equals this mission's
		// SID has all nineteen SET columns overwritten.
		bindLong(stmt, 20, getSID());
		return stmt;
	}
	
	

}
