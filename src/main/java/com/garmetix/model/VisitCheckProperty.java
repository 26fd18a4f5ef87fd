/*
 * Records the timing of one visit's check-in and check-out: click and submit times for each, and
 * boot counter readings at start and end, linked to the visit by visitId. The record has no server
 * id, so getSID always reports 0 and setSID ignores its argument. getJSON sends only the six
 * timing and boot fields that are set and non-zero, while the insert and update builders write all
 * of them, turning missing values into 0. The update finds rows by visitId, not by id.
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
 * Entity mapped to table "VISIT_CHECK_PROPERTY".
 */
public class VisitCheckProperty extends GarmetixEntity {


    /**
     * Raw Long values with no conversion anywhere here; in getJSON and in both statement builders
     * a null or 0 value means unset.
     */
    private Long inClickTime;
    private Long inSubmitTime;
    private Long outClickTime;
    private Long outSubmitTime;

    /**
     * Boot counter readings for start and end; like the times, 0 and null are treated the same.
     */
    private Long bootCountStart;
    private Long bootCountEnd;
    /**
     * Local id of the owning visit; getUpdateStatement uses it to find the rows to change.
     */
    private Long visitId;
    /**
     * Local primary key; neither statement builder reads or writes it.
     */
    private Long id;
    private Boolean valid;
    private Date createdAt;
    private Date updatedAt;

    public VisitCheckProperty() {
    }

    public VisitCheckProperty(Long inClickTime, Long inSubmitTime, Long outClickTime, Long outSubmitTime,
                              Long bootCountStart, Long bootCountEnd,
                              Long visitId, Long id, Boolean valid, Date createdAt, Date updatedAt) {
        this.inClickTime = inClickTime;
        this.inSubmitTime = inSubmitTime;
        this.outClickTime = outClickTime;
        this.outSubmitTime = outSubmitTime;
        this.bootCountStart = bootCountStart;
        this.bootCountEnd = bootCountEnd;
        this.visitId = visitId;
        this.id = id;
        this.valid = valid;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }
    public Long getBootCountStart() {
        return bootCountStart;
    }

    public void setBootCountStart(Long bootCountStart) {
        this.bootCountStart = bootCountStart;
    }

    public Long getBootCountEnd() {
        return bootCountEnd;
    }

    public void setBootCountEnd(Long bootCountEnd) {
        this.bootCountEnd = bootCountEnd;
    }

    public Long getInClickTime() {
        return inClickTime;
    }

    public void setInClickTime(Long inClickTime) {
        this.inClickTime = inClickTime;
    }

    public Long getInSubmitTime() {
        return inSubmitTime;
    }

    public void setInSubmitTime(Long inSubmitTime) {
        this.inSubmitTime = inSubmitTime;
    }

    public Long getOutClickTime() {
        return outClickTime;
    }

    public void setOutClickTime(Long outClickTime) {
        this.outClickTime = outClickTime;
    }

    public Long getOutSubmitTime() {
        return outSubmitTime;
    }

    public void setOutSubmitTime(Long outSubmitTime) {
        this.outSubmitTime = outSubmitTime;
    }

    public Long getVisitId() {
        return visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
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
        // No server id exists for this record, so 0 is returned for every instance.
        return 0L;
    }

    @Override
    public void setSID(Long SID) {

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
        return "VISIT_CHECK_PROPERTY";
    }

    @Override
    public JSONObject getJSON(Context ctx) throws JSONException {
        JSONObject object = new JSONObject();
        // Each field is added only when non-null and non-zero, so 0 and null give the same JSON.
        // Example: bootCountStart 5, bootCountEnd null and inClickTime 0 yield an object with only
        // the bootCountStart key. visitId, id, valid and the dates are never sent.
        if (getBootCountStart() !=null && getBootCountStart() != 0)
            object.put(VisitCheckPropertyDao.Properties.BootCountStart.name, getBootCountStart());
        if(getBootCountEnd() != null && getBootCountEnd() != 0)
            object.put(VisitCheckPropertyDao.Properties.BootCountEnd.name, getBootCountEnd());
        if(getInClickTime() != null && getInClickTime() != 0)
            object.put(VisitCheckPropertyDao.Properties.InClickTime.name, getInClickTime());
        if(getInSubmitTime() != null && getInSubmitTime() != 0)
            object.put(VisitCheckPropertyDao.Properties.InSubmitTime.name, getInSubmitTime());
        if(getOutClickTime() != null && getOutClickTime() != 0)
            object.put(VisitCheckPropertyDao.Properties.OutClickTime.name, getOutClickTime());
        if(getOutSubmitTime() != null && getOutSubmitTime() != 0)
            object.put(VisitCheckPropertyDao.Properties.OutSubmitTime.name, getOutSubmitTime());
        return object;
    }

    @Override
    public void setJSON(JSONObject object, Context ctx) throws JSONException, GarmetixException {



    }

    @Override
    public void save(Context ctx, boolean isNew) throws GarmetixException {
        // Delegates to the inherited _save with this type's DAO, passing isNew through unchanged.
        _save(ctx, Garmetix.getDaoSession().getVisitCheckPropertyDao(),isNew);
    }

    @Override
    public void remove(Context ctx) throws GarmetixException {
        _remove(ctx,Garmetix.getDaoSession().getVisitCheckPropertyDao());
    }

    @Override
    public boolean isValid(Context context) {
        // A valid that has never been set counts as false.
        return getValid() != null && getValid();
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        // Only records flagged valid are sent.
        return isValid(context);
    }


    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        // id and valid are not in the column list, so this insert never sets them; the nine
        // placeholders follow the listed column order.
        String sql = "INSERT INTO " + getTableName()
                + " ("+ VisitCheckPropertyDao.Properties.BootCountStart.columnName+", "+ VisitCheckPropertyDao.Properties.BootCountEnd.columnName+", "+ VisitCheckPropertyDao.Properties.VisitId.columnName+", "+ VisitCheckPropertyDao.Properties.CreatedAt.columnName+", "+ VisitCheckPropertyDao.Properties.UpdatedAt.columnName+", "+ VisitCheckPropertyDao.Properties.InClickTime.columnName+", "+ VisitCheckPropertyDao.Properties.InSubmitTime.columnName+", "+ VisitCheckPropertyDao.Properties.OutClickTime.columnName+", "+ VisitCheckPropertyDao.Properties.OutSubmitTime.columnName+") VALUES (?,?,?,?,?,?,?,?,?);";

        SQLiteStatement stat = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        // A null field is stored as 0. Both branches bind the same
        // number, so a value of 0 is stored as 0.
        if(getBootCountStart() != null && getBootCountStart() != 0)
            stat.bindLong(1,getBootCountStart());
        else
            stat.bindLong(1,0);

        if(getBootCountEnd() != null && getBootCountEnd() != 0)
            stat.bindLong(2,getBootCountEnd());
        else
            stat.bindLong(2,0);

        // A missing visitId is stored as 0, and an update built from a record whose visitId is
        // also missing binds 0 in its WHERE, so it matches such rows.
        if(getVisitId() != null && getVisitId() != 0)
            stat.bindLong(3,getVisitId());
        else
            stat.bindLong(3,0);

        // createdAt and updatedAt get the same current time; the entity's own dates are not used.
        java.util.Date createdAt_stat = new java.util.Date();
        bindLong(stat ,4,createdAt_stat.getTime());
        bindLong(stat  ,5,createdAt_stat.getTime());

        if(getInClickTime() != null && getInClickTime() != 0)
            stat.bindLong(6,getInClickTime());
        else
            stat.bindLong(6,0);

        if(getInSubmitTime() != null && getInSubmitTime() != 0)
            stat.bindLong(7,getInSubmitTime());
        else
            stat.bindLong(7,0);

        if(getOutClickTime() != null && getOutClickTime() != 0)
            stat.bindLong(8,getOutClickTime());
        else
            stat.bindLong(8,0);

        if(getOutSubmitTime() != null && getOutSubmitTime() != 0)
            stat.bindLong(9,getOutSubmitTime());
        else
            stat.bindLong(9,0);

        return stat;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {

        // Every row whose visitId matches is changed, not one row by id; createdAt, visitId, id
        // and valid keep their stored values.
        String sql = "UPDATE " + getTableName() + " SET " + VisitCheckPropertyDao.Properties.BootCountStart.columnName+" = ?, "  +
                VisitCheckPropertyDao.Properties.BootCountEnd.columnName+" = ?, "+VisitCheckPropertyDao.Properties.UpdatedAt.columnName+" = ?, "+
                VisitCheckPropertyDao.Properties.InClickTime.columnName+" = ?, "+
                VisitCheckPropertyDao.Properties.InSubmitTime.columnName+" = ?, "+
                VisitCheckPropertyDao.Properties.OutClickTime.columnName+" = ?, "+
                VisitCheckPropertyDao.Properties.OutSubmitTime.columnName+" = ? WHERE "+VisitCheckPropertyDao.Properties.VisitId.columnName +" = ? ;";

        SQLiteStatement stat = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        // Null and 0 both bind 0, as in the insert, so an update can reset a stored value to 0 but
        // can never leave it unchanged.
        if(getBootCountStart() != null && getBootCountStart() != 0)
            stat.bindLong(1,getBootCountStart());
        else
            stat.bindLong(1,0);

        if(getBootCountEnd() != null && getBootCountEnd() != 0)
            stat.bindLong(2,getBootCountEnd());
        else
            stat.bindLong(2,0);
        // The update time is always the current time; the entity's updatedAt is not read.
        bindLong(stat, 3, new java.util.Date().getTime());

        if(getInClickTime() != null && getInClickTime() != 0)
            stat.bindLong(4,getInClickTime());
        else
            stat.bindLong(4,0);

        if(getInSubmitTime() != null && getInSubmitTime() != 0)
            stat.bindLong(5,getInSubmitTime());
        else
            stat.bindLong(5,0);

        if(getOutClickTime() != null && getOutClickTime() != 0)
            stat.bindLong(6,getOutClickTime());
        else
            stat.bindLong(6,0);

        if(getOutSubmitTime() != null && getOutSubmitTime() != 0)
            stat.bindLong(7,getOutSubmitTime());
        else
            stat.bindLong(7,0);

        // visitId fills the WHERE placeholder, which is why it is bound last, at position 8.
        if(getVisitId() != null && getVisitId() != 0)
            stat.bindLong(8,getVisitId());
        else
            stat.bindLong(8,0);
        return stat;
    }
}
