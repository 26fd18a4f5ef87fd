/*
 * Holds one GOAL_REPORT row that links a visit, task, goal, contact and customer by their local
 * row ids, plus its own local id, a SID and two timestamps. Data arrives through setJSON. Each
 * reference in the JSON is given as a SID, is looked up through DataBaseManager, and only the
 * found entity's local id is kept. getInsertStatement then turns those fields into a raw SQLite
 * insert. save and remove pass the object, with the GoalReportDao from Garmetix.getDaoSession(),
 * to the base-class helpers. JSON keys and SQL column names both come from
 * GoalReportDao.Properties, so the two files must change together.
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
 * Entity mapped to table "GOAL_REPORT".
 */
public class GoalReport extends GarmetixEntity {

    /**
     * The reference fields hold local row ids of the linked entities, not their SIDs; setJSON
     * converts incoming SIDs into these ids.
     */
    private Long visit_id;
    private Long task_id;
    private Long goal_id;
    private Long contact_id;
    private Long customer_id;
    /**
     * Local primary key, mapped to the _id column. GoalReportDao copies the SQLite row id into it
     * after a DAO insert.
     */
    private Long id;
    private Boolean valid;
    /**
     * Written to a UNIQUE column. setJSON fills it from the JSON id key, and getInsertStatement
     * writes it at placeholder 3.
     */
    private Long SID;
    /**
     * The table declares CREATED_AT NOT NULL, and GoalReportDao.bindValues calls getTime on it
     * without a check, so it must be set before the DAO binds this entity.
     */
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    public GoalReport() {
    }

    public GoalReport(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the Property ordinals in GoalReportDao, because readEntity passes
     * cursor columns offset+0 to offset+9 to this constructor by position.
     */
    public GoalReport(Long visit_id, Long task_id, Long goal_id, Long contact_id, Long customer_id, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.visit_id = visit_id;
        this.task_id = task_id;
        this.goal_id = goal_id;
        this.contact_id = contact_id;
        this.customer_id = customer_id;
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
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    @Override
    public Long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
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
    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public java.util.Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Used as the target table in getInsertStatement's SQL, so it must stay equal to
     * GoalReportDao.TABLENAME.
     */
    @Override
    public String getTableName() {
        return "GOAL_REPORT";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject jsonObj, Context context) throws JSONException, GarmetixException {

        // Keys are property names, not column names. A reference is set only when its key is
        // present and non-null and a local row with that SID exists; otherwise the field keeps its
        // previous value. For example, visit_id 17 with no local visit of SID 17 leaves visit_id
        // unchanged.
        if(!jsonObj.isNull(GoalReportDao.Properties.Visit_id.name)){
            Visit visit = DataBaseManager.instance(context).loadVisitBySID(jsonObj.getLong(GoalReportDao.Properties.Visit_id.name));
            if(visit != null){
                this.setVisit_id(visit.getId());
            }
        }
        if(!jsonObj.isNull(GoalReportDao.Properties.Task_id.name)){
            Task task = DataBaseManager.instance(context).loadTaskBySID(jsonObj.getLong(GoalReportDao.Properties.Task_id.name));
            if(task != null){
                this.setTask_id(task.getId());
            }
        }
        if(!jsonObj.isNull(GoalReportDao.Properties.Goal_id.name)){
            VisitGoal goal = DataBaseManager.instance(context).loadVisitGoalBySID(jsonObj.getLong(GoalReportDao.Properties.Goal_id.name));
            if(goal != null){
                this.setGoal_id(goal.getId());
            }
        }
        if(!jsonObj.isNull(GoalReportDao.Properties.Contact_id.name)){
            Contact contact = DataBaseManager.instance(context).loadContactBySID(jsonObj.getLong(GoalReportDao.Properties.Contact_id.name));
            if(contact != null){
                this.setContact_id(contact.getId());
            }
        }

        if(!jsonObj.isNull(GoalReportDao.Properties.Customer_id.name)){
            Customer customer = DataBaseManager.instance(context).loadCustomerBySID(jsonObj.getLong(GoalReportDao.Properties.Customer_id.name));
            if(customer != null){
                this.setCustomer_id(customer.getId());
            }
        }
        if(!jsonObj.isNull(GoalReportDao.Properties.Goal_id.name)){
            VisitGoal goal = DataBaseManager.instance(context).loadVisitGoalBySID(jsonObj.getLong(GoalReportDao.Properties.Goal_id.name));
            if(goal != null){
                this.setGoal_id(goal.getId());
            }
        }
        // The JSON id key goes into SID and the local id is left alone, so a later insert through
        // getInsertStatement gets a fresh _id from AUTOINCREMENT.
        if (!jsonObj.isNull(GoalReportDao.Properties.Id.name)) {
            this.setSID(jsonObj.getLong(GoalReportDao.Properties.Id.name));
        }
    }

    @Override
    public void save(Context context, boolean isCompleteData) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getGoalReportDao(), isCompleteData);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getGoalReportDao());
    }

    /**
     * These flags are constants: a report counts as detail, not base data, and isSendable and
     * isValid return true with no check of the fields.
     */
    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        return true;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Without a goal no statement is compiled and null is returned, so callers must handle a
        // null result.
        if (this.getGoal_id() == null) {
            return null;
        }
        // The column list omits _id and VALID: _id comes from AUTOINCREMENT and VALID stays NULL.
        // Placeholders 1 to 8 follow this list, not the DAO's ordinals; SID, for example, is
        // placeholder 3 here but bind index 8 in GoalReportDao.
        String sql = "INSERT INTO " + getTableName() + " ("
                + GoalReportDao.Properties.Visit_id.columnName + ", "
                + GoalReportDao.Properties.Task_id.columnName + ", "
                + GoalReportDao.Properties.SID.columnName + ", "
                + GoalReportDao.Properties.Goal_id.columnName + ", "
                + GoalReportDao.Properties.Contact_id.columnName + ", "
                + GoalReportDao.Properties.Customer_id.columnName + ", "
                + GoalReportDao.Properties.CreatedAt.columnName + ", "
                + GoalReportDao.Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?,?,?,?,?);";

        DataBaseManager db = DataBaseManager.instance(context);
        SQLiteStatement statement = db.getWritableDatabase().compileStatement(sql);

        // Nullable references get an explicit SQL NULL. Goal id is bound directly because the
        // check above guarantees it is non-null.
        if (this.getVisit_id() != null) {
            bindLong(statement, 1, this.getVisit_id());
        } else {
            statement.bindNull(1);
        }

        if (this.getTask_id() != null) {
            bindLong(statement, 2, this.getTask_id());
        } else {
            statement.bindNull(2);
        }

        bindLong(statement, 3, this.getSID());
        bindLong(statement, 4, this.getGoal_id());
        if (this.getContact_id() != null) {
            bindLong(statement, 5, this.getContact_id());
        } else {
            statement.bindNull(5);
        }

        if (this.getCustomer_id() != null) {
            bindLong(statement, 6, this.getCustomer_id());
        } else {
            statement.bindNull(6);
        }

        // One millisecond timestamp fills both CREATED_AT and UPDATED_AT, so a new row starts with
        // equal values. The entity's own createdAt and updatedAt are not used.
        Date now = new Date();
        bindLong(statement, 7, now.getTime());
        bindLong(statement, 8, now.getTime());

        // The statement is compiled and bound but not executed; running it is up to the caller.
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        return null;
    }
}
