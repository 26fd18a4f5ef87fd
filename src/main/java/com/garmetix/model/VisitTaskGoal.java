/*
 * Links a visit, a task and a goal by their local ids, and carries its own SID and timestamps for
 * the VISIT_TASK_GOAL table. setJSON receives each reference as a SID and turns it into a local id
 * by loading the Visit, Task or VisitGoal through DataBaseManager, so those rows must already be
 * stored for the link to be filled. getInsertStatement builds a raw insert from the resolved ids,
 * and save and remove pass the session's VisitTaskGoalDao to the inherited helpers. isValid and
 * isSendable return true unconditionally.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitTaskGoal extends GarmetixEntity {

    /**
     * Local id of the Visit row, resolved from a SID in setJSON; it stays null when the lookup
     * finds nothing.
     */
    private Long visit_id;
    private Long task_id;
    private Long goal_id;
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public VisitTaskGoal() {
    }

    /**
     * Sets only the local key; every other field stays null.
     */
    public VisitTaskGoal(Long id) {
        this.id = id;
    }

    public VisitTaskGoal(Long visit_id, Long task_id, Long goal_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.visit_id = visit_id;
        this.task_id = task_id;
        this.goal_id = goal_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    public Long getTask_id() {
        return task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Long getGoal_id() {
        return goal_id;
    }

    public void setGoal_id(Long goal_id) {
        this.goal_id = goal_id;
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
        return "VISIT_TASK_GOAL";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        if (!json.isNull(VisitTaskGoalDao.Properties.Visit_id.name)) {
            // A SID with no matching Visit leaves visit_id as it was, so a key present in the JSON
            // does not guarantee the link is set; task and goal behave the same way.
            Visit vi = DataBaseManager.instance(context).loadVisitBySID(json.getLong(VisitTaskGoalDao.Properties.Visit_id.name));
            if (vi != null)
                setVisit_id(vi.getId());
        }
        if (!json.isNull(VisitTaskGoalDao.Properties.Task_id.name)) {
            Task t = DataBaseManager.instance(context).loadTaskBySID(json.getLong(VisitTaskGoalDao.Properties.Task_id.name));
            if (t != null)
                setTask_id(t.getId());

        }
        if (!json.isNull(VisitTaskGoalDao.Properties.Goal_id.name)) {
            VisitGoal g = DataBaseManager.instance(context).loadVisitGoalBySID(json.getLong(VisitTaskGoalDao.Properties.Goal_id.name));
            if (g != null)
                setGoal_id(g.getId());
        }
        // The JSON id becomes SID and, like the links, is optional: a missing key leaves SID
        // unchanged.
        if (!json.isNull(VisitTaskGoalDao.Properties.Id.name))
            setSID(json.getLong(VisitTaskGoalDao.Properties.Id.name));
    }

    @Override
    public void save(Context context, boolean forceSave) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getVisitTaskGoalDao(), forceSave);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getVisitTaskGoalDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public boolean isSendable(Context context) {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Without a goal there is no row to insert, so the method returns null and callers must
        // handle a null statement.
        if(getGoal_id()==null)
            return null;
        // The column order is visit, task, SID, goal, so the bind indexes below follow this list
        // rather than the Properties ordinals.
        String q = "INSERT INTO " + getTableName() + " (" +
                VisitTaskGoalDao.Properties.Visit_id.columnName + ", " +
                VisitTaskGoalDao.Properties.Task_id.columnName + ", " +
                VisitTaskGoalDao.Properties.SID.columnName + ", " +
                VisitTaskGoalDao.Properties.Goal_id.columnName + ", " +
                VisitTaskGoalDao.Properties.CreatedAt.columnName + ", " +
                VisitTaskGoalDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?,?);";
        final SQLiteStatement insertStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(q
        );

        // Visit and task may be unresolved and are bound as NULL explicitly.
        if(getVisit_id()!=null)
        bindLong(insertStatement,1, getVisit_id());
        else
            insertStatement.bindNull(1);
        if(getTask_id()!=null)
        bindLong(insertStatement,2, getTask_id());
        else
            insertStatement.bindNull(2);
        // goal_id is known to be non-null from the guard above; SID is passed as it stands.
        bindLong(insertStatement,3, getSID());
        bindLong(insertStatement,4, getGoal_id());
        // Both timestamps take the same current time, and the entity's own createdAt and updatedAt
        // are not used. Neither _id nor VALID is written.
        Date now = new Date();
        bindLong(insertStatement,5,now.getTime());
        bindLong(insertStatement,6,now.getTime());

        return insertStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        return null;
    }
}
