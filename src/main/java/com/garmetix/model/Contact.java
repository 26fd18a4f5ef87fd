/*
 * Holds one CONTACT row and moves it between three forms: getJSON and setJSON convert it to and
 * from the server's JSON, getInsertStatement and getUpdateStatement build raw SQLite statements
 * for storing server rows, and the greenDAO session set through __setDaoSession backs the
 * related-list getters and delete, refresh and update. Two ids run through all of these: id is the
 * local row key and SID the server's id; the JSON carries both, setJSON only ever sets SID, and
 * the update statement finds its row by SID. The center link is kept as a local Center id and is
 * translated to and from that center's server id when JSON is built or read. The static helpers
 * answer questions the screens ask about a contact by querying through DataBaseManager or the
 * global session.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.calendar.DateUtil;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.util.StringUtill;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A person the user visits (table "CONTACT"): name, job and job license, birthdays, ranking and
 * sync state, with its addresses, phones, groups and the customers and centers it belongs to.
 * Also holds the static look-ups the screens use about a contact (visit categories, customers,
 * accounts, mobile and address checks).
 */
public class Contact extends GarmetixEntity {

    private String namePrefix;
    private String firstName;
    private String lastName;
    private String gender;
    private String jobTitle;
    private String description;
    private String extraDescription;
    private String email;
    private String ranking;
    private String seg_ranking;
    private String primaryAddress;
    private String national_code;
    private String job_license;
    private String prefix;
    private String suffix;
    /**
     * Stored and sent as epoch milliseconds; setJSON derives month_birthday_int and
     * day_birthday_int from it when the server leaves them out.
     */
    private Date birthday;
    private Date secretory_birthday;
    private Boolean is_confirm;
    private Long month_birthday_int;
    private Long day_birthday_int;
    /**
     * Local id of a Center row, not the server id; getJSON and setJSON translate it through that
     * center's SID.
     */
    private Long center_id;
    private String visitFreq;
    private String syncStatus;
    /**
     * Local row key; setJSON never sets it, and the raw insert leaves it for SQLite to assign.
     */
    private Long id;
    /**
     * A null value counts as not valid in isValid; setJSON and both SQL statements set it to true.
     */
    private Boolean valid;
    /**
     * Server id of the row; getUpdateStatement matches rows on it.
     */
    private Long SID;
    /**
     * getJSON calls getTime on both timestamps, so they must be non-null by then; setJSON always
     * fills them.
     */
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContactDao myDao;

    public Contact() {
    }

    public Contact(Long id) {
        this.id = id;
    }

    /**
     * Sets every field exactly as given, with no defaults, so null arguments stay null; compare
     * setJSON, which fills validity and both timestamps.
     */
    public Contact(String namePrefix, String firstName, String lastName, String gender, String jobTitle, String description, String extraDescription, String email, String ranking, String seg_ranking, String primaryAddress, String national_code, String job_license, String prefix, String suffix, Date birthday, Date secretory_birthday, Boolean is_confirm, Long month_birthday_int, Long day_birthday_int, Long center_id, String visitFreq, String syncStatus, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.namePrefix = namePrefix;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.jobTitle = jobTitle;
        this.description = description;
        this.extraDescription = extraDescription;
        this.email = email;
        this.ranking = ranking;
        this.seg_ranking = seg_ranking;
        this.primaryAddress = primaryAddress;
        this.national_code = national_code;
        this.job_license = job_license;
        this.prefix = prefix;
        this.suffix = suffix;
        this.birthday = birthday;
        this.secretory_birthday = secretory_birthday;
        this.is_confirm = is_confirm;
        this.month_birthday_int = month_birthday_int;
        this.day_birthday_int = day_birthday_int;
        this.center_id = center_id;
        this.visitFreq = visitFreq;
        this.syncStatus = syncStatus;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraDescription() {
        return extraDescription;
    }

    public void setExtraDescription(String extraDescription) {
        this.extraDescription = extraDescription;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getSeg_ranking() {
        return seg_ranking;
    }

    public void setSeg_ranking(String seg_ranking) {
        this.seg_ranking = seg_ranking;
    }

    public String getPrimaryAddress() {
        return primaryAddress;
    }

    public void setPrimaryAddress(String primaryAddress) {
        this.primaryAddress = primaryAddress;
    }

    public String getNational_code() {
        return national_code;
    }

    public void setNational_code(String national_code) {
        this.national_code = national_code;
    }

    public String getJob_license() {
        return job_license;
    }

    public void setJob_license(String job_license) {
        this.job_license = job_license;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Date getSecretory_birthday() {
        return secretory_birthday;
    }

    public void setSecretory_birthday(Date secretory_birthday) {
        this.secretory_birthday = secretory_birthday;
    }

    public Boolean getIs_confirm() {
        return is_confirm;
    }

    public void setIs_confirm(Boolean is_confirm) {
        this.is_confirm = is_confirm;
    }

    public Long getMonth_birthday_int() {
        return month_birthday_int;
    }

    public void setMonth_birthday_int(Long month_birthday_int) {
        this.month_birthday_int = month_birthday_int;
    }

    public Long getDay_birthday_int() {
        return day_birthday_int;
    }

    public void setDay_birthday_int(Long day_birthday_int) {
        this.day_birthday_int = day_birthday_int;
    }

    public Long getCenter_id() {
        return center_id;
    }

    public void setCenter_id(Long center_id) {
        this.center_id = center_id;
    }

    public String getVisitFreq() {
        return visitFreq;
    }

    public void setVisitFreq(String visitFreq) {
        this.visitFreq = visitFreq;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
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

    /**
     * Used as the table name in the raw SQL built by getInsertStatement and getUpdateStatement.
     */
    @Override
    public String getTableName() {
        return "CONTACT";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Keys are the name of each ContactDao property, and setJSON reads the same keys back. put
        // with a null value drops the key, so string fields that are null do not appear in the
        // JSON at all.
        JSONObject json = new JSONObject();
        json.put(ContactDao.Properties.FirstName.name, getFirstName());
        json.put(ContactDao.Properties.NamePrefix.name, getNamePrefix());
        json.put(ContactDao.Properties.LastName.name, getLastName());
        json.put(ContactDao.Properties.Gender.name, getGender());
        json.put(ContactDao.Properties.JobTitle.name, getJobTitle());
        json.put(ContactDao.Properties.Description.name, getDescription());
        json.put(ContactDao.Properties.ExtraDescription.name, getExtraDescription());
        json.put(ContactDao.Properties.Email.name, getEmail());
        json.put(ContactDao.Properties.Ranking.name, getRanking());
        json.put(ContactDao.Properties.Seg_ranking.name, getSeg_ranking());
        json.put(ContactDao.Properties.PrimaryAddress.name, getPrimaryAddress());
        json.put(ContactDao.Properties.National_code.name, getNational_code());
        json.put(ContactDao.Properties.Job_license.name, getJob_license());
        json.put(ContactDao.Properties.Prefix.name, getPrefix());
        json.put(ContactDao.Properties.Suffix.name, getSuffix());
        json.put(ContactDao.Properties.VisitFreq.name, getVisitFreq());
        json.put(ContactDao.Properties.SyncStatus.name, getSyncStatus());
        // Dates travel as epoch milliseconds; an unset date is left out.
        if (getBirthday() != null)
            json.put(ContactDao.Properties.Birthday.name, getBirthday().getTime());
        if (getSecretory_birthday() != null)
            json.put(ContactDao.Properties.Secretory_birthday.name, getSecretory_birthday().getTime());
        // Month and day are sent only when set, as plain numbers.
        if (getMonth_birthday_int() != null)
            json.put(ContactDao.Properties.Month_birthday_int.name, getMonth_birthday_int());
        if (getDay_birthday_int() != null)
            json.put(ContactDao.Properties.Day_birthday_int.name, getDay_birthday_int());
        // An unset is_confirm is sent as false, so this key is always present.
        json.put(ContactDao.Properties.Is_confirm.name, getIs_confirm() != null && getIs_confirm());
        // The center is sent by its server id; a center not sent yet goes as an empty string.
        Object centerSid = null;
        if (getCenter_id() != null) {
            // The center is loaded by its local id through the global session; if that row is
            // gone, the empty string is sent as well.
            Center center = Garmetix.getDaoSession().getCenterDao().load(getCenter_id());
            if (center != null)
                centerSid = center.getSID();
        }
        json.put(ContactDao.Properties.Center_id.name, centerSid == null ? "" : centerSid);
        // Both timestamps are read without a null check, so createdAt and updatedAt must be set
        // when this is called.
        json.put(ContactDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(ContactDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // AID carries the local id and SID the server id, so the reply can be matched to this row.
        json.put("AID", getId());
        // With a null SID put drops this key, so only AID reaches the server.
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The first name is required, matching the NOT NULL column.
        setFirstName(json.getString(ContactDao.Properties.FirstName.name));
        // Each optional field is set only when its key is present and not JSON null; otherwise the
        // entity keeps its current value. Calling this on an existing contact therefore merges the
        // JSON into it rather than clearing fields.
        if (json.has(ContactDao.Properties.NamePrefix.name) && !json.isNull(ContactDao.Properties.NamePrefix.name))
            setNamePrefix(json.getString(ContactDao.Properties.NamePrefix.name));
        if (json.has(ContactDao.Properties.LastName.name) && !json.isNull(ContactDao.Properties.LastName.name))
            setLastName(json.getString(ContactDao.Properties.LastName.name));
        if (json.has(ContactDao.Properties.Gender.name) && !json.isNull(ContactDao.Properties.Gender.name))
            setGender(json.getString(ContactDao.Properties.Gender.name));
        if (json.has(ContactDao.Properties.JobTitle.name) && !json.isNull(ContactDao.Properties.JobTitle.name))
            setJobTitle(json.getString(ContactDao.Properties.JobTitle.name));
        if (json.has(ContactDao.Properties.Description.name) && !json.isNull(ContactDao.Properties.Description.name))
            setDescription(json.getString(ContactDao.Properties.Description.name));
        if (json.has(ContactDao.Properties.ExtraDescription.name) && !json.isNull(ContactDao.Properties.ExtraDescription.name))
            setExtraDescription(json.getString(ContactDao.Properties.ExtraDescription.name));
        if (json.has(ContactDao.Properties.Email.name) && !json.isNull(ContactDao.Properties.Email.name))
            setEmail(json.getString(ContactDao.Properties.Email.name));
        if (json.has(ContactDao.Properties.Ranking.name) && !json.isNull(ContactDao.Properties.Ranking.name))
            setRanking(json.getString(ContactDao.Properties.Ranking.name));
        if (json.has(ContactDao.Properties.Seg_ranking.name) && !json.isNull(ContactDao.Properties.Seg_ranking.name))
            setSeg_ranking(json.getString(ContactDao.Properties.Seg_ranking.name));
        if (json.has(ContactDao.Properties.PrimaryAddress.name) && !json.isNull(ContactDao.Properties.PrimaryAddress.name))
            setPrimaryAddress(json.getString(ContactDao.Properties.PrimaryAddress.name));
        if (json.has(ContactDao.Properties.National_code.name) && !json.isNull(ContactDao.Properties.National_code.name))
            setNational_code(json.getString(ContactDao.Properties.National_code.name));
        if (json.has(ContactDao.Properties.Job_license.name) && !json.isNull(ContactDao.Properties.Job_license.name))
            setJob_license(json.getString(ContactDao.Properties.Job_license.name));
        if (json.has(ContactDao.Properties.Prefix.name) && !json.isNull(ContactDao.Properties.Prefix.name))
            setPrefix(json.getString(ContactDao.Properties.Prefix.name));
        if (json.has(ContactDao.Properties.Suffix.name) && !json.isNull(ContactDao.Properties.Suffix.name))
            setSuffix(json.getString(ContactDao.Properties.Suffix.name));
        if (json.has(ContactDao.Properties.VisitFreq.name) && !json.isNull(ContactDao.Properties.VisitFreq.name))
            setVisitFreq(json.getString(ContactDao.Properties.VisitFreq.name));
        if (json.has(ContactDao.Properties.SyncStatus.name) && !json.isNull(ContactDao.Properties.SyncStatus.name))
            setSyncStatus(json.getString(ContactDao.Properties.SyncStatus.name));
        // A birthday of 0 is treated like a missing one and keeps the current birthday, rather
        // than setting the epoch date.
        if (json.has(ContactDao.Properties.Birthday.name) && !json.isNull(ContactDao.Properties.Birthday.name)
                && json.getLong(ContactDao.Properties.Birthday.name) != 0)
            setBirthday(new Date(json.getLong(ContactDao.Properties.Birthday.name)));
        if (json.has(ContactDao.Properties.Secretory_birthday.name) && !json.isNull(ContactDao.Properties.Secretory_birthday.name)
                && json.getLong(ContactDao.Properties.Secretory_birthday.name) != 0)
            setSecretory_birthday(new Date(json.getLong(ContactDao.Properties.Secretory_birthday.name)));
        // getBoolean accepts a JSON boolean or the strings "true" and "false"; any other value
        // throws JSONException.
        if (json.has(ContactDao.Properties.Is_confirm.name) && !json.isNull(ContactDao.Properties.Is_confirm.name))
            setIs_confirm(json.getBoolean(ContactDao.Properties.Is_confirm.name));
        // Birthday month and day (in the calendar the app shows) are what the birthday list
        // filters on; when the server does not send them they are taken from the birthday.
        if (json.has(ContactDao.Properties.Month_birthday_int.name) && !json.isNull(ContactDao.Properties.Month_birthday_int.name))
            setMonth_birthday_int(json.getLong(ContactDao.Properties.Month_birthday_int.name));
        if (json.has(ContactDao.Properties.Day_birthday_int.name) && !json.isNull(ContactDao.Properties.Day_birthday_int.name))
            setDay_birthday_int(json.getLong(ContactDao.Properties.Day_birthday_int.name));
        // If either part is still missing, both are recomputed from the birthday, overwriting a
        // month or day that did arrive in the JSON. Example: a birthday formatted as "1390/03/09"
        // splits into three parts and gives month 3 and day 9, since Long.valueOf ignores the
        // leading zeros.
        if (getBirthday() != null && (getMonth_birthday_int() == null || getDay_birthday_int() == null)) {
            String[] solarDate = DateUtil.toSolarString(getBirthday(), "yyyy/MM/dd").split("/");
            // A result with fewer than three parts leaves month and day as they were instead of
            // failing on a missing index.
            if (solarDate.length > 2) {
                setMonth_birthday_int(Long.valueOf(solarDate[1]));
                setDay_birthday_int(Long.valueOf(solarDate[2]));
            }
        }
        // The center comes as its server id and is kept as the local id.
        if (json.has(ContactDao.Properties.Center_id.name) && !json.isNull(ContactDao.Properties.Center_id.name)) {
            // If no local center has that SID, center_id keeps its current value, so a contact
            // read before its center is stored gets no center link.
            Center center = DataBaseManager.instance(context).loadCenterBySID(json.getLong(ContactDao.Properties.Center_id.name));
            if (center != null)
                setCenter_id(center.getId());
        }
        // The server's "id" is the SID; the local _id is never taken from JSON.
        if (!json.isNull(ContactDao.Properties.Id.name))
            setSID(json.getLong(ContactDao.Properties.Id.name));
        else if (!json.isNull(ContactDao.Properties.SID.name))
            setSID(json.getLong(ContactDao.Properties.SID.name));
        // Every contact read from JSON becomes valid, and therefore sendable, whatever the JSON
        // says.
        setValid(true);

        // A missing, null or zero createdAt becomes the current time. Both timestamps are
        // therefore overwritten on every call and always end up non-null, as getJSON and the
        // insert need.
        Date newDate = new Date();
        if (json.has(ContactDao.Properties.CreatedAt.name) && !json.isNull(ContactDao.Properties.CreatedAt.name) && json.getLong(ContactDao.Properties.CreatedAt.name) != 0)
            newDate.setTime(json.getLong(ContactDao.Properties.CreatedAt.name));
        setCreatedAt(newDate);
        // A fresh Date keeps createdAt and updatedAt from sharing one mutable object, where
        // setting the time on one would change both.
        newDate = new Date();
        if (json.has(ContactDao.Properties.UpdatedAt.name) && !json.isNull(ContactDao.Properties.UpdatedAt.name) && json.getLong(ContactDao.Properties.UpdatedAt.name) != 0)
            newDate.setTime(json.getLong(ContactDao.Properties.UpdatedAt.name));
        setUpdatedAt(newDate);
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Passes the Contact DAO of the global session to the shared _save, with updateOutbox
        // unchanged.
        _save(context, Garmetix.getDaoSession().getContactDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Passes the Contact DAO of the global session to the shared _remove.
        _remove(context, Garmetix.getDaoSession().getContactDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context context) {
        // A null valid flag counts as invalid.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Contacts have no condition for sending beyond being valid.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Every column but _id; rows from the server are stored as valid.
        String sql = "INSERT INTO " + getTableName() + " ("
                + ContactDao.Properties.NamePrefix.columnName + ", "
                + ContactDao.Properties.FirstName.columnName + ", "
                + ContactDao.Properties.LastName.columnName + ", "
                + ContactDao.Properties.Gender.columnName + ", "
                + ContactDao.Properties.JobTitle.columnName + ", "
                + ContactDao.Properties.Description.columnName + ", "
                + ContactDao.Properties.ExtraDescription.columnName + ", "
                + ContactDao.Properties.Email.columnName + ", "
                + ContactDao.Properties.Ranking.columnName + ", "
                + ContactDao.Properties.Seg_ranking.columnName + ", "
                + ContactDao.Properties.PrimaryAddress.columnName + ", "
                + ContactDao.Properties.National_code.columnName + ", "
                + ContactDao.Properties.Job_license.columnName + ", "
                + ContactDao.Properties.Prefix.columnName + ", "
                + ContactDao.Properties.Suffix.columnName + ", "
                + ContactDao.Properties.Birthday.columnName + ", "
                + ContactDao.Properties.Secretory_birthday.columnName + ", "
                + ContactDao.Properties.Is_confirm.columnName + ", "
                + ContactDao.Properties.Month_birthday_int.columnName + ", "
                + ContactDao.Properties.Day_birthday_int.columnName + ", "
                + ContactDao.Properties.Center_id.columnName + ", "
                + ContactDao.Properties.VisitFreq.columnName + ", "
                + ContactDao.Properties.SyncStatus.columnName + ", "
                + ContactDao.Properties.Valid.columnName + ", "
                + ContactDao.Properties.SID.columnName + ", "
                + ContactDao.Properties.CreatedAt.columnName + ", "
                + ContactDao.Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // The statement is compiled on the writable database and returned without being run; the
        // caller executes it and must close it.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // Bind indexes 1 to 27 follow the column list one to one. Adding a column means adding it
        // to the list, adding a ? to VALUES and binding it at the matching index.
        bindString(stmt, 1, getNamePrefix());
        // A null first name is bound as an empty string, so this insert never binds NULL for it.
        stmt.bindString(2, getFirstName() != null ? getFirstName() : "");
        bindString(stmt, 3, getLastName());
        bindString(stmt, 4, getGender());
        bindString(stmt, 5, getJobTitle());
        bindString(stmt, 6, getDescription());
        bindString(stmt, 7, getExtraDescription());
        bindString(stmt, 8, getEmail());
        bindString(stmt, 9, getRanking());
        bindString(stmt, 10, getSeg_ranking());
        bindString(stmt, 11, getPrimaryAddress());
        bindString(stmt, 12, getNational_code());
        bindString(stmt, 13, getJob_license());
        bindString(stmt, 14, getPrefix());
        bindString(stmt, 15, getSuffix());
        bindDate(stmt, 16, getBirthday());
        bindDate(stmt, 17, getSecretory_birthday());
        bindBoolean(stmt, 18, getIs_confirm());
        bindLong(stmt, 19, getMonth_birthday_int());
        bindLong(stmt, 20, getDay_birthday_int());
        bindLong(stmt, 21, getCenter_id());
        bindString(stmt, 22, getVisitFreq());
        bindString(stmt, 23, getSyncStatus());
        // Valid is bound as true whatever the entity's own flag is.
        bindBoolean(stmt, 24, true);
        bindLong(stmt, 25, getSID());
        // A missing createdAt becomes the insert time; updatedAt is bound as it is.
        bindDate(stmt, 26, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 27, getUpdatedAt());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID; its creation time is kept.
        String sql = "UPDATE " + getTableName() + " SET "
                + ContactDao.Properties.NamePrefix.columnName + " = ?, "
                + ContactDao.Properties.FirstName.columnName + " = ?, "
                + ContactDao.Properties.LastName.columnName + " = ?, "
                + ContactDao.Properties.Gender.columnName + " = ?, "
                + ContactDao.Properties.JobTitle.columnName + " = ?, "
                + ContactDao.Properties.Description.columnName + " = ?, "
                + ContactDao.Properties.ExtraDescription.columnName + " = ?, "
                + ContactDao.Properties.Email.columnName + " = ?, "
                + ContactDao.Properties.Ranking.columnName + " = ?, "
                + ContactDao.Properties.Seg_ranking.columnName + " = ?, "
                + ContactDao.Properties.PrimaryAddress.columnName + " = ?, "
                + ContactDao.Properties.National_code.columnName + " = ?, "
                + ContactDao.Properties.Job_license.columnName + " = ?, "
                + ContactDao.Properties.Prefix.columnName + " = ?, "
                + ContactDao.Properties.Suffix.columnName + " = ?, "
                + ContactDao.Properties.Birthday.columnName + " = ?, "
                + ContactDao.Properties.Secretory_birthday.columnName + " = ?, "
                + ContactDao.Properties.Is_confirm.columnName + " = ?, "
                + ContactDao.Properties.Month_birthday_int.columnName + " = ?, "
                + ContactDao.Properties.Day_birthday_int.columnName + " = ?, "
                + ContactDao.Properties.Center_id.columnName + " = ?, "
                + ContactDao.Properties.VisitFreq.columnName + " = ?, "
                + ContactDao.Properties.SyncStatus.columnName + " = ?, "
                + ContactDao.Properties.Valid.columnName + " = ?, "
                + ContactDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + ContactDao.Properties.SID.columnName + " = ? ;";
        // Indexes 1 to 25 follow the SET list and index 26 is the SID in the WHERE clause; the
        // binds must keep exactly this order.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getNamePrefix());
        // A null first name is bound as an empty string, as in the insert.
        stmt.bindString(2, getFirstName() != null ? getFirstName() : "");
        bindString(stmt, 3, getLastName());
        bindString(stmt, 4, getGender());
        bindString(stmt, 5, getJobTitle());
        bindString(stmt, 6, getDescription());
        bindString(stmt, 7, getExtraDescription());
        bindString(stmt, 8, getEmail());
        bindString(stmt, 9, getRanking());
        bindString(stmt, 10, getSeg_ranking());
        bindString(stmt, 11, getPrimaryAddress());
        bindString(stmt, 12, getNational_code());
        bindString(stmt, 13, getJob_license());
        bindString(stmt, 14, getPrefix());
        bindString(stmt, 15, getSuffix());
        bindDate(stmt, 16, getBirthday());
        bindDate(stmt, 17, getSecretory_birthday());
        bindBoolean(stmt, 18, getIs_confirm());
        bindLong(stmt, 19, getMonth_birthday_int());
        bindLong(stmt, 20, getDay_birthday_int());
        bindLong(stmt, 21, getCenter_id());
        bindString(stmt, 22, getVisitFreq());
        bindString(stmt, 23, getSyncStatus());
        // Valid is forced to true, as in the insert.
        bindBoolean(stmt, 24, true);
        // A missing updatedAt becomes the time of this update.
        bindDate(stmt, 25, getUpdatedAt() != null ? getUpdatedAt() : new Date());
        // If no row holds this SID, the statement changes nothing; it never inserts.
        bindLong(stmt, 26, getSID());
        return stmt;
    }

    /** The contact's name, as "first last". */
    @Override
    public String toString() {
        // A null first name starts as empty text. The last name is added with a space only when
        // both parts are non-empty, so a single part has no stray space and two missing parts give
        // an empty string.
        String text = (firstName == null) ? "" : firstName;
        if (lastName != null && !lastName.isEmpty())
            text = text.isEmpty() ? lastName : text + " " + lastName;
        return text;
    }

    /**
     * The contact's addresses. Queried on each call, so rows added since are seen.
     */
    public List<ContactAddress> getAddresses() {
        // daoSession is set only through __setDaoSession, so a Contact made with new and never
        // attached to a session throws here.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Matches addresses whose Owner_id equals this contact's local id.
        return daoSession.getContactAddressDao().queryBuilder()
                .where(ContactAddressDao.Properties.Owner_id.eq(id)).list();
    }

    /**
     * The contact's phone numbers. Queried on each call, so rows added since are seen.
     */
    public List<ContactPhone> getPhones() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Uses the phone DAO's query keyed by this contact's local id.
        return daoSession.getContactPhoneDao()._queryContact_Phones(id);
    }

    /**
     * The contact's links to its contact groups. Queried on each call, so rows added since are seen.
     */
    public List<ContactToContactGroup> getGroup() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getContactToContactGroupDao()._queryContact_Group(id);
    }

    /**
     * The contact's links to customers. Queried on each call, so rows added since are seen.
     */
    public List<CustomerToContact> getCustomerToContact() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getCustomerToContactDao()._queryContact_CustomerToContact(id);
    }

    /**
     * The contact's links to centers. Queried on each call, so rows added since are seen.
     */
    public List<CenterToContact> getCenterToContact() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getCenterToContactDao()._queryContact_CenterToContact(id);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getContactDao() : null;
    }

    /**
     * Ids of the visit categories open to this contact: those linked to any of its contact
     * groups, each once, in the order found. Empty when the contact has no group.
     */
    public static List<Long> findCategoiID(Long contactId, Context context) {
        List<Long> categoryIds = new ArrayList<>();
        // A null id returns the fresh empty list without touching the database.
        if (contactId == null)
            return categoryIds;
        DataBaseManager dataBaseManager = DataBaseManager.instance(context);
        for (Long groupId : dataBaseManager.getContactGroupsByContact(contactId)) {
            if (groupId == null)
                continue;
            for (Long categoryId : dataBaseManager.getVistiCategoryToContactGroupByGroupID(groupId)) {
                // Example: if groups 1 and 2 link to categories 5, 7 and 7, 9, the result is 5, 7,
                // 9, with 7 kept once. Null ids are skipped, and so are category ids whose
                // VisitCategory row no longer loads.
                if (categoryId != null && !categoryIds.contains(categoryId)
                        && Garmetix.getDaoSession().getVisitCategoryDao().load(categoryId) != null)
                    categoryIds.add(categoryId);
            }
        }
        return categoryIds;
    }

    /** The contact's links to customers. */
    public static List<CustomerToContact> findCustomerID(Long contactId, Context context) {
        // A null id yields a new empty list without querying.
        if (contactId == null)
            return new ArrayList<>();
        return DataBaseManager.instance(context).getCustomerToContactFromcontactID(contactId);
    }

    /** The contact's links to accounts. */
    public static List<AccountToContact> findAccountID(Long contactId, Context context) {
        // A null id yields a new empty list without querying.
        if (contactId == null)
            return new ArrayList<>();
        return DataBaseManager.instance(context).getAccountToContactFromcontactID(contactId);
    }

    /** Whether the contact has a phone number marked as mobile. */
    public static boolean contactHasMobile(Context context, long contactId) {
        // Counts the matching rows in the database instead of loading them; a contact with no
        // phones, or with only non-mobile ones, gives false.
        return Garmetix.getDaoSession().getContactPhoneDao().queryBuilder()
                .where(ContactPhoneDao.Properties.Owner_id.eq(contactId),
                        ContactPhoneDao.Properties.Is_mobile.eq(true)).count() > 0;
    }

    /**
     * Whether the contact address is complete enough for a visit: it exists and has a city, and a
     * Tehran address also has its district, as the address form requires.
     */
    public static boolean ValidationAddress(Context context, long addressId) {
        ContactAddress address = Garmetix.getDaoSession().getContactAddressDao().load(addressId);
        // A missing row, a null city or a city that is blank after trimming fails at once.
        if (address == null || address.getCity() == null || address.getCity().trim().isEmpty())
            return false;
        // The trimmed city must exactly equal the localized R.string.tehran text; only then is the
        // district checked, and any other non-blank city passes.
        if (address.getCity().trim().equals(context.getResources().getString(R.string.tehran)))
            return address.getDistrict() != null && !address.getDistrict().trim().isEmpty();
        return true;
    }

    /**
     * Text of the warning shown when the job license rule holds a visit back: asks for the job
     * license when it is missing, otherwise says it is not validated yet; both add that the visit
     * can still be set.
     */
    public static String getDialogString(Context context, Contact contact, boolean hasJobLicense) {
        // hasJobLicense true means the license exists but is not validated yet; false means it
        // still has to be entered.
        String message = hasJobLicense
                ? context.getResources().getString(R.string.job_license_not_validate)
                : context.getResources().getString(R.string.please_enter_job_license);
        // The shared sentence is joined with one space, and StringUtill.ConvertDigitsToFarsi then
        // converts the digits for display.
        message = message + " " + context.getResources().getString(R.string.you_can_set_visit);
        return StringUtill.ConvertDigitsToFarsi(message, context);
    }

    /**
     * Whether a visit to this contact is held without guests: true when none of the contact's
     * groups takes guests.
     */
    public static boolean visit_event_no_guest(Long contactId, Context context) {
        // A null id has no groups, so the visit counts as having no guests.
        if (contactId == null)
            return true;
        for (Long groupId : DataBaseManager.instance(context).getContactGroupsByContact(contactId)) {
            // Null group ids, groups that no longer load and groups with has_guest unset all count
            // as not taking guests; the loop stops at the first group that does take them.
            ContactGroup contactGroup = groupId == null ? null : Garmetix.getDaoSession().getContactGroupDao().load(groupId);
            if (contactGroup != null && contactGroup.getHas_guest() != null && contactGroup.getHas_guest())
                return false;
        }
        return true;
    }
}
