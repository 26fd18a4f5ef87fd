/*
 * Holds one link between a visit category and a contact group, stored by local row ids, and
 * converts it to and from JSON that carries server ids (SIDs) instead. getJSON maps each local id
 * to the linked row's SID through the DAO session, and setJSON maps incoming SIDs back to local
 * ids through DataBaseManager while keeping the link's own SID. Saving and removing go through the
 * inherited _save and _remove with this type's DAO. The insert and update builders write raw SQL
 * against the same table and stamp timestamps with the current time.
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
 * Entity mapped to table "VISIT_CATEGORY_TO_CONTACT_GROUP".
 */
public class VisitCategoryToContactGroup  extends GarmetixEntity {

    /**
     * Local row id of the linked visit category, not its SID; setJSON fills it by looking the
     * category up by SID.
     */
    private Long category_id;
    /**
     * Local row id of the linked contact group, resolved the same way as category_id.
     */
    private Long group_id;
    /**
     * Local primary key, the _id column; SID holds the server's id for the same link.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public VisitCategoryToContactGroup() {
    }

    public VisitCategoryToContactGroup(Long id) {
        this.id = id;
    }

    public VisitCategoryToContactGroup(Long category_id, Long group_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.category_id = category_id;
        this.group_id = group_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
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
        return VisitCategoryToContactGroupDao.TABLENAME;
    }

    @Override
    public JSONObject getJSON(Context ctx) throws JSONException {
        JSONObject object = new JSONObject();
        // Loads the category by its local id and writes its SID, so the JSON carries server
        // ids; if no row matches, load returns null and getSID throws a NullPointerException.
        object.put(VisitCategoryToContactGroupDao.Properties.Category_id.name, Garmetix.getDaoSession().getVisitCategoryDao().load(getCategory_id()).getSID());

        // The JSON holds only these two keys; the link's own id and SID are not sent.
        object.put(VisitCategoryToContactGroupDao.Properties.Group_id.name, Garmetix.getDaoSession().getContactGroupDao().load(getGroup_id()).getSID());

        return object;
    }

    @Override
    public void setJSON(JSONObject object, Context ctx) throws JSONException, GarmetixException {
        // object.getLong throws JSONException when the key is missing. A SID with no local
        // category leaves category_id unchanged, so a reused object keeps its old value. Example:
        // {"category_id":7,"group_id":3,"id":42} sets category_id to the local id of the category
        // whose SID is 7.
        VisitCategory visitCategory = DataBaseManager.instance(ctx).loadVisitCategoryBySID(object.getLong(VisitCategoryToContactGroupDao.Properties.Category_id.name));
        if(visitCategory != null)
            setCategory_id(visitCategory.getId());

        ContactGroup contactGroup = DataBaseManager.instance(ctx).loadContactGroupBySID(object.getLong(VisitCategoryToContactGroupDao.Properties.Group_id.name));
        if(contactGroup != null)
            setGroup_id(contactGroup.getId());

        // The server's id arrives under the id key and is stored as SID; the SID key is read only
        // when id is absent or null, and if both are missing SID stays as it was. In the example
        // above, SID becomes 42.
        if(!object.isNull(VisitCategoryToContactGroupDao.Properties.Id.name))
            setSID(object.getLong(VisitCategoryToContactGroupDao.Properties.Id.name));
        else{
            if(!object.isNull(VisitCategoryToContactGroupDao.Properties.SID.name))
                setSID(object.getLong(VisitCategoryToContactGroupDao.Properties.SID.name));
        }
    }

    @Override
    public void save(Context ctx, boolean isNew) throws GarmetixException {
        _save(ctx, Garmetix.getDaoSession().getVisitCategoryToContactGroupDao(),isNew);
    }

    @Override
    public void remove(Context ctx) throws GarmetixException {
        _remove(ctx,Garmetix.getDaoSession().getVisitCategoryToContactGroupDao());
    }

    @Override
    public boolean isValid(Context context) {
        // A valid flag that has never been set counts as not valid.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * Only links flagged valid are sent.
     */
    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Returns null instead of a statement when either id is missing, so callers must check the
        // result before executing it.
        if(getCategory_id() != null && getGroup_id() != null){
            // _id is left out so the database assigns it, and valid is not written, so that column
            // stays NULL for rows inserted here.
            String sql = "INSERT INTO " + getTableName()
                    + " ("+ VisitCategoryToContactGroupDao.Properties.Category_id.columnName+", "+ VisitCategoryToContactGroupDao.Properties.Group_id.columnName+", "+ VisitCategoryToContactGroupDao.Properties.SID.columnName+", "+ VisitCategoryToContactGroupDao.Properties.CreatedAt.columnName+", "+ VisitCategoryToContactGroupDao.Properties.UpdatedAt.columnName+") VALUES (?,?,?,?,?);";

            SQLiteStatement stat = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);


            bindLong(stat, 1, getCategory_id());


            bindLong(stat,2, getGroup_id());


            bindLong(stat, 3, getSID());


            // Both timestamps get the same current time; the entity's own createdAt and updatedAt
            // are not used.
            java.util.Date createdAt_stat = new java.util.Date();
            bindLong(stat, 4, createdAt_stat.getTime());
            bindLong(stat, 5, createdAt_stat.getTime());
            return stat;
        }
        return null;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        java.util.Date updatedAt_stat= new java.util.Date();
        // Only the two ids and the update time change; createdAt and valid keep their stored
        // values.
        String sql = "UPDATE " + getTableName() + " SET "+ VisitCategoryToContactGroupDao.Properties.Category_id.columnName+"= ? , "+ VisitCategoryToContactGroupDao.Properties.Group_id.columnName+" = ? , "+ VisitCategoryToContactGroupDao.Properties.UpdatedAt.columnName+"= ?  WHERE "+ TaskDao.Properties.SID.columnName+" = ? ;";
        SQLiteStatement stat = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // getCategory_id, getGroup_id and getSID are unboxed by these calls, so each must be
        // non-null or a NullPointerException is thrown.
        stat.bindLong(1, getCategory_id());
        stat.bindLong(2, getGroup_id());
        bindLong(stat  ,3,updatedAt_stat.getTime());
        stat.bindLong(4, getSID());
        return stat;
    }
}
