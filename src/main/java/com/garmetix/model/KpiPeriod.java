/*
 * Holds the KPI figures of one period as boxed doubles, along with a period name, an id, a valid
 * flag, a SID and creation and update timestamps, and moves them between JSON, the DAO layer and
 * raw SQLite. setJSON copies the name and figures found in a JSON object onto the instance. save
 * and remove pass the instance, together with the KpiPeriodDao from the shared session, to
 * inherited helpers. getInsertStatement and getUpdateStatement build and bind compiled statements
 * for KPI_PERIOD, mark the row valid and stamp it with the current time; updates locate the row by
 * SID. The entity is never serialized back to JSON, and it is sendable only when its valid flag is
 * true.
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
 * GarmetixEntity holding the KPI figures of one period.
 */
public class KpiPeriod extends GarmetixEntity {

    /**
     * The name and every figure are boxed, so null means the value was never set; setJSON leaves a
     * field unchanged when its key is missing or null in the JSON.
     */
    private String periodName;
    private Double count_dr;
    private Double count_ph;
    private Double count_event;
    private Double count_office;
    private Double count_other;
    private Double count_total;
    private Double total_dr;
    private Double total_ph;
    private Double total_event;
    private Double total_office;
    private Double total_other;
    private Double total;
    private Double total_field;
    private Double total_non_field;
    private Double callperday_dr;
    private Double callperday_ph;
    private Double callperday_event;
    private Double callperday_office;
    private Double callperday_total;
    /**
     * setJSON does not read id, valid, SID or the two timestamps, so they come only from a
     * constructor or their setters; the statements below bind true and fresh times instead of
     * reading valid, createdAt or updatedAt.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;


    /**
     * Every field starts as null, so the instance is not valid until setValid(true) is called.
     */
    public KpiPeriod() {
    }

    /**
     * Only id is set; valid stays null, so isValid and isSendable return false for such an
     * instance.
     */
    public KpiPeriod(Long id) {
        this.id = id;
    }



    /**
     * Assigns each argument to the field of the same name; this parameter order is not the column
     * order the SQL statements use, so it cannot serve as a binding template.
     */
    public KpiPeriod(String periodName, Double count_dr, Double count_ph, Double count_event, Double count_office, Double count_other, Double count_total, Double total_dr, Double total_ph, Double total_event, Double total_office, Double total_other, Double total, Double total_field, Double total_non_field, Double callperday_dr, Double callperday_ph, Double callperday_event, Double callperday_office, Double callperday_total, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.periodName = periodName;
        this.count_dr = count_dr;
        this.count_ph = count_ph;
        this.count_event = count_event;
        this.count_office = count_office;
        this.count_other = count_other;
        this.count_total = count_total;
        this.total_dr = total_dr;
        this.total_ph = total_ph;
        this.total_event = total_event;
        this.total_office = total_office;
        this.total_other = total_other;
        this.total = total;
        this.total_field = total_field;
        this.total_non_field = total_non_field;
        this.callperday_dr = callperday_dr;
        this.callperday_ph = callperday_ph;
        this.callperday_event = callperday_event;
        this.callperday_office = callperday_office;
        this.callperday_total = callperday_total;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public Double getCount_dr() {
        return count_dr;
    }

    public void setCount_dr(Double count_dr) {
        this.count_dr = count_dr;
    }

    public Double getCount_ph() {
        return count_ph;
    }

    public void setCount_ph(Double count_ph) {
        this.count_ph = count_ph;
    }

    public Double getCount_event() {
        return count_event;
    }

    public void setCount_event(Double count_event) {
        this.count_event = count_event;
    }

    public Double getCount_office() {
        return count_office;
    }

    public void setCount_office(Double count_office) {
        this.count_office = count_office;
    }

    public Double getCount_other() {
        return count_other;
    }

    public void setCount_other(Double count_other) {
        this.count_other = count_other;
    }

    public Double getCount_total() {
        return count_total;
    }

    public void setCount_total(Double count_total) {
        this.count_total = count_total;
    }

    public Double getTotal_dr() {
        return total_dr;
    }

    public void setTotal_dr(Double total_dr) {
        this.total_dr = total_dr;
    }

    public Double getTotal_ph() {
        return total_ph;
    }

    public void setTotal_ph(Double total_ph) {
        this.total_ph = total_ph;
    }

    public Double getTotal_event() {
        return total_event;
    }

    public void setTotal_event(Double total_event) {
        this.total_event = total_event;
    }

    public Double getTotal_office() {
        return total_office;
    }

    public void setTotal_office(Double total_office) {
        this.total_office = total_office;
    }

    public Double getTotal_other() {
        return total_other;
    }

    public void setTotal_other(Double total_other) {
        this.total_other = total_other;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getTotal_field() {
        return total_field;
    }

    public void setTotal_field(Double total_field) {
        this.total_field = total_field;
    }

    public Double getTotal_non_field() {
        return total_non_field;
    }

    public void setTotal_non_field(Double total_non_field) {
        this.total_non_field = total_non_field;
    }

    public Double getCallperday_dr() {
        return callperday_dr;
    }

    public void setCallperday_dr(Double callperday_dr) {
        this.callperday_dr = callperday_dr;
    }

    public Double getCallperday_ph() {
        return callperday_ph;
    }

    public void setCallperday_ph(Double callperday_ph) {
        this.callperday_ph = callperday_ph;
    }

    public Double getCallperday_event() {
        return callperday_event;
    }

    public void setCallperday_event(Double callperday_event) {
        this.callperday_event = callperday_event;
    }

    public Double getCallperday_office() {
        return callperday_office;
    }

    public void setCallperday_office(Double callperday_office) {
        this.callperday_office = callperday_office;
    }

    public Double getCallperday_total() {
        return callperday_total;
    }

    public void setCallperday_total(Double callperday_total) {
        this.callperday_total = callperday_total;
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

    /**
     * SID is the key the update statement matches in its WHERE clause; id plays no part in either
     * statement.
     */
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
     * Get the table name of the entity.
     *
     * @return name of the table
     */
    @Override
    public String getTableName() {
        // The same name is concatenated into both SQL strings below, so it must match the table
        // that the KpiPeriodDao column names belong to.
        return "KPI_PERIOD";
    }

    /**
     * Will fill this entity with values found in the JSON object
     *
     * @param context target context
     * @param json    The JSON object which contains data to populate the fields of this entity
     * @throws JSONException
     * @throws GarmetixException
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Each key is read only when it is present and non-null, because JSONObject.isNull is true
        // in both cases; a missing key keeps the current value, so a partial object merges into
        // the existing state. For example, an object with Count_dr = 3 and Total = null sets
        // count_dr to 3.0 and leaves total as it was.
        if (!json.isNull(KpiPeriodDao.Properties.PeriodName.name)) {
            // getString turns a non-string JSON value into its text form instead of failing.
            setPeriodName(json.getString(KpiPeriodDao.Properties.PeriodName.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Count_total.name)) {
            // getDouble throws JSONException when the value is neither a number nor a string that
            // parses as one, and the method stops with the fields read before it already assigned.
            setCount_total(json.getDouble(KpiPeriodDao.Properties.Count_total.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Count_dr.name)) {
            setCount_dr(json.getDouble(KpiPeriodDao.Properties.Count_dr.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Count_ph.name)) {
            setCount_ph(json.getDouble(KpiPeriodDao.Properties.Count_ph.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Count_event.name)) {
            setCount_event(json.getDouble(KpiPeriodDao.Properties.Count_event.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Count_office.name)) {
            setCount_office(json.getDouble(KpiPeriodDao.Properties.Count_office.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Count_other.name)) {
            setCount_other(json.getDouble(KpiPeriodDao.Properties.Count_other.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Total_dr.name)) {
            setTotal_dr(json.getDouble(KpiPeriodDao.Properties.Total_dr.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Total_ph.name)) {
            setTotal_ph(json.getDouble(KpiPeriodDao.Properties.Total_ph.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Total_event.name)) {
            setTotal_event(json.getDouble(KpiPeriodDao.Properties.Total_event.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Total_office.name)) {
            setTotal_office(json.getDouble(KpiPeriodDao.Properties.Total_office.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Total_other.name)) {
            setTotal_other(json.getDouble(KpiPeriodDao.Properties.Total_other.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Total_field.name)) {
            setTotal_field(json.getDouble(KpiPeriodDao.Properties.Total_field.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Total_non_field.name)) {
            setTotal_non_field(json.getDouble(KpiPeriodDao.Properties.Total_non_field.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Callperday_dr.name)) {
            setCallperday_dr(json.getDouble(KpiPeriodDao.Properties.Callperday_dr.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Callperday_ph.name)) {
            setCallperday_ph(json.getDouble(KpiPeriodDao.Properties.Callperday_ph.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Callperday_event.name)) {
            setCallperday_event(json.getDouble(KpiPeriodDao.Properties.Callperday_event.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Callperday_office.name)) {
            setCallperday_office(json.getDouble(KpiPeriodDao.Properties.Callperday_office.name));
        }
        if (!json.isNull(KpiPeriodDao.Properties.Callperday_total.name)) {
            setCallperday_total(json.getDouble(KpiPeriodDao.Properties.Callperday_total.name));
        }
        // Total is read last, but the order does not matter because each key is handled on its
        // own.
        if (!json.isNull(KpiPeriodDao.Properties.Total.name)) {
            setTotal(json.getDouble(KpiPeriodDao.Properties.Total.name));
        }
    }

    /**
     * This entity is not serialized to JSON.
     *
     * @param context target context
     * @return always null
     * @throws JSONException
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Callers receive null here, so any path that turns entities into JSON must check for it.
        return null;
    }

    @Override
    public void save(Context context, boolean send) throws GarmetixException {
        // Persistence goes through the inherited _save helper with the KpiPeriodDao from the
        // application-wide DAO session, and the send flag is passed on unchanged.
        _save(context, Garmetix.getDaoSession().getKpiPeriodDao(), send);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Removal also goes through an inherited helper, _remove, with the same DAO taken from the
        // shared session.
        _remove(context, Garmetix.getDaoSession().getKpiPeriodDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isValid(Context context) {
        // The result is taken from the boxed valid field, and a null flag counts as not valid.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Sendability equals validity, so a period whose valid flag is null or false is never
        // sendable.
        return isValid(context);
    }

    /**
     * Gets the compiled statement used for binding all proprties in the get insert/update method
     *
     * @param context Target context
     * @return The compiled statement used for binding all proprties in the get insert/update method
     */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The timestamp is taken once, so the created and updated columns get the same millisecond
        // value.
        Date now = new Date();

        // The column list and the bind indices below must stay in step: 24 columns, 24
        // placeholders, bound from 1 to 24 in this order. Here Count_total is 23rd and SID 24th
        // rather than next to the other counts, and the id column is not listed.
        String sql = "INSERT INTO " + getTableName() + " (" +
                KpiPeriodDao.Properties.Count_dr.columnName + ", " +
                KpiPeriodDao.Properties.Count_ph.columnName + ", " +
                KpiPeriodDao.Properties.Count_event.columnName + ", " +
                KpiPeriodDao.Properties.Count_office.columnName + ", " +
                KpiPeriodDao.Properties.Count_other.columnName + ", " +
                KpiPeriodDao.Properties.Total_dr.columnName + ", " +
                KpiPeriodDao.Properties.Total_ph.columnName + ", " +
                KpiPeriodDao.Properties.Total_event.columnName + ", " +
                KpiPeriodDao.Properties.Total_office.columnName + ", " +
                KpiPeriodDao.Properties.Total_other.columnName + ", " +
                KpiPeriodDao.Properties.Total_field.columnName + ", " +
                KpiPeriodDao.Properties.Total_non_field.columnName + ", " +
                KpiPeriodDao.Properties.Total.columnName + ", " +
                KpiPeriodDao.Properties.Callperday_dr.columnName + ", " +
                KpiPeriodDao.Properties.Callperday_ph.columnName + ", " +
                KpiPeriodDao.Properties.Callperday_event.columnName + ", " +
                KpiPeriodDao.Properties.Callperday_office.columnName + ", " +
                KpiPeriodDao.Properties.Callperday_total.columnName + ", " +
                KpiPeriodDao.Properties.PeriodName.columnName + ", " +
                KpiPeriodDao.Properties.Valid.columnName + ", " +
                KpiPeriodDao.Properties.CreatedAt.columnName + ", " +
                KpiPeriodDao.Properties.UpdatedAt.columnName + ", " +
                KpiPeriodDao.Properties.Count_total.columnName + ", " +
                KpiPeriodDao.Properties.SID.columnName +
                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // The statement is compiled against the writable database and returned without being
        // executed; the caller runs it and, as with any SQLiteStatement, should close it.
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        // Indices 1 to 18 are the figures in the column order above, so reordering a binding here
        // needs the same change in the column list.
        bindDouble(statement, 1, getCount_dr());
        bindDouble(statement, 2, getCount_ph());
        bindDouble(statement, 3, getCount_event());
        bindDouble(statement, 4, getCount_office());
        bindDouble(statement, 5, getCount_other());
        bindDouble(statement, 6, getTotal_dr());
        bindDouble(statement, 7, getTotal_ph());
        bindDouble(statement, 8, getTotal_event());
        bindDouble(statement, 9, getTotal_office());
        bindDouble(statement, 10, getTotal_other());
        bindDouble(statement, 11, getTotal_field());
        bindDouble(statement, 12, getTotal_non_field());
        bindDouble(statement, 13, getTotal());
        bindDouble(statement, 14, getCallperday_dr());
        bindDouble(statement, 15, getCallperday_ph());
        bindDouble(statement, 16, getCallperday_event());
        bindDouble(statement, 17, getCallperday_office());
        bindDouble(statement, 18, getCallperday_total());
        bindString(statement, 19, getPeriodName());
        // The row is stored as valid whatever the valid field holds, so an entity whose flag is
        // false or null still lands in the table marked valid.
        bindBoolean(statement, 20, true); // valid
        // Both timestamps are stored as epoch milliseconds from the same Date, so a fresh row has
        // identical created and updated values.
        bindLong(statement, 21, now.getTime());
        bindLong(statement, 22, now.getTime());
        bindDouble(statement, 23, getCount_total());
        // SID is bound last to match its place at the end of the column list.
        bindLong(statement, 24, getSID());

        return statement;
    }

    /**
     * Gets the compiled statement used for binding all proprties in the get insert/update method
     *
     * @param context Target context
     * @return The compiled statement used for binding all proprties in the get insert/update method
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // One timestamp serves both as the CreatedAt fallback and as the new UpdatedAt.
        Date now = new Date();

        // Positions here differ from the insert: Count_total is 21st, CreatedAt and UpdatedAt are
        // 22nd and 23rd, and SID is 24th inside the WHERE clause, so the bind indices below follow
        // this string and not the insert's. Rows are matched by SID, and when no row carries that
        // SID the statement changes nothing.
        String sql = "UPDATE " + getTableName() + " SET " +
                KpiPeriodDao.Properties.Count_dr.columnName + " = ?, " +
                KpiPeriodDao.Properties.Count_ph.columnName + " = ?, " +
                KpiPeriodDao.Properties.Count_event.columnName + " = ?, " +
                KpiPeriodDao.Properties.Count_office.columnName + " = ?, " +
                KpiPeriodDao.Properties.Count_other.columnName + " = ?, " +
                KpiPeriodDao.Properties.Total_dr.columnName + " = ?, " +
                KpiPeriodDao.Properties.Total_ph.columnName + " = ?, " +
                KpiPeriodDao.Properties.Total_event.columnName + " = ?, " +
                KpiPeriodDao.Properties.Total_office.columnName + " = ?, " +
                KpiPeriodDao.Properties.Total_other.columnName + " = ?, " +
                KpiPeriodDao.Properties.Total_field.columnName + " = ?, " +
                KpiPeriodDao.Properties.Total_non_field.columnName + " = ?, " +
                KpiPeriodDao.Properties.Total.columnName + " = ?, " +
                KpiPeriodDao.Properties.Callperday_dr.columnName + " = ?, " +
                KpiPeriodDao.Properties.Callperday_ph.columnName + " = ?, " +
                KpiPeriodDao.Properties.Callperday_event.columnName + " = ?, " +
                KpiPeriodDao.Properties.Callperday_office.columnName + " = ?, " +
                KpiPeriodDao.Properties.Callperday_total.columnName + " = ?, " +
                KpiPeriodDao.Properties.PeriodName.columnName + " = ?, " +
                KpiPeriodDao.Properties.Valid.columnName + " = ?, " +
                KpiPeriodDao.Properties.Count_total.columnName + " = ?, " +
                KpiPeriodDao.Properties.CreatedAt.columnName + " = COALESCE(" + KpiPeriodDao.Properties.CreatedAt.columnName + ", ?), " +
                KpiPeriodDao.Properties.UpdatedAt.columnName + " = ? WHERE " + KpiPeriodDao.Properties.SID.columnName + " = ? ;";
        // As with the insert, the statement is compiled on the writable database and handed back
        // unexecuted for the caller to run.
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        bindDouble(statement, 1, getCount_dr());
        bindDouble(statement, 2, getCount_ph());
        bindDouble(statement, 3, getCount_event());
        bindDouble(statement, 4, getCount_office());
        bindDouble(statement, 5, getCount_other());
        bindDouble(statement, 6, getTotal_dr());
        bindDouble(statement, 7, getTotal_ph());
        bindDouble(statement, 8, getTotal_event());
        bindDouble(statement, 9, getTotal_office());
        bindDouble(statement, 10, getTotal_other());
        bindDouble(statement, 11, getTotal_field());
        bindDouble(statement, 12, getTotal_non_field());
        bindDouble(statement, 13, getTotal());
        bindDouble(statement, 14, getCallperday_dr());
        bindDouble(statement, 15, getCallperday_ph());
        bindDouble(statement, 16, getCallperday_event());
        bindDouble(statement, 17, getCallperday_office());
        bindDouble(statement, 18, getCallperday_total());
        bindString(statement, 19, getPeriodName());
        // As in the insert, valid is forced to true, so running an update also marks the stored
        // row valid again.
        bindBoolean(statement, 20, true); // valid
        // Count_total is bound at 21 here but at 23 in the insert, because each statement follows
        // its own column order.
        bindDouble(statement, 21, getCount_total());
        // UpdatedAt gets the current time; CreatedAt keeps its stored value and takes the same
        // time only when empty.
        bindLong(statement, 22, now.getTime());
        bindLong(statement, 23, now.getTime());
        // SID fills the WHERE placeholder, so the update affects only rows that carry this SID.
        bindLong(statement, 24, getSID());

        return statement;
    }

}
