/*
 * Holds one tag (name, type, category plus id, validity, SID and timestamps) and converts it to
 * and from JSON and to raw SQL statements against the TAG table. getJSON and setJSON exchange SID
 * under the Id property's name, while getJSON sends the local row id as "AID". The insert and
 * update statements are compiled on the writable database and stamped with the current time; the
 * update finds its row by SID. save and remove pass the session's TagDao to helpers inherited from
 * the base class.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag extends GarmetixEntity {

    public static String CUSTOMER_TYPE = "b2b_customer";
    public static String CONTACT_TYPE = "contact";
    public static String CONTACT_CONTACT_TYPE = "contact_contact";
    public static String CONTACT_TO_CUSTOMER_TYPE = "contact_of_customer";
    private String name;
    private String type;
    private String category;
    /**
     * Local row key, distinct from SID; getJSON sends it only under "AID".
     */
    private Long id;
    private Boolean valid;
    /**
     * ذخیره ای که برای هر آبجکت در سامانه صایه وجود دارد.
     */
    private Long SID;

    /**
     * زمانی که این شی ایجاد شده است.
     */
    private Date createdAt;

    /**
     * زمانی که این شی آخرین بار ویرایش شده است.
     */
    private Date updatedAt;

    public Tag() {
    }

    /**
     * Sets only the key; every other field stays null, so getJSON would throw until createdAt and
     * updatedAt are set.
     */
    public Tag(Long id) {
        this.id = id;
    }

    public Tag(String name, String type, String category, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.type = type;
        this.category = category;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(TagDao.Properties.Name.name, this.getName());
        jsonObject.put(TagDao.Properties.Type.name, this.getType());
        jsonObject.put(TagDao.Properties.Category.name, this.getCategory());
        jsonObject.put(TagDao.Properties.Id.name, this.getSID());
        jsonObject.put(TagDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        jsonObject.put(TagDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());
        jsonObject.put("AID", this.getId());
        return jsonObject;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        this.setName(json.getString(TagDao.Properties.Name.name));
        if (!json.isNull(TagDao.Properties.Type.name)) {
            this.setType(json.getString(TagDao.Properties.Type.name));
        }
        if (!json.isNull(TagDao.Properties.Category.name)) {
            this.setCategory(json.getString(TagDao.Properties.Category.name));
        }
        this.setSID(json.getLong(TagDao.Properties.Id.name));
    }

    @Override
    public void save(Context context, boolean force) throws GarmetixException {
        // force is passed unchanged to the inherited save helper along with the session's TagDao.
        _save(context, Garmetix.getDaoSession().getTagDao(), force);
    }

    @Override
    public String getTableName() {
        return "TAG";
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getTagDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as false.
        return Boolean.TRUE.equals(this.getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Sendability is the same test as validity, so a tag with null valid is never sendable.
        return this.isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }


    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Bind indexes follow the column list: 1 name, 2 SID, 3 created, 4 updated, 5 type, 6
        // category. Android's bindString rejects null, so name must be set. The caller executes
        // the returned statement.
        String sql = "INSERT INTO " + this.getTableName() + " (" + TagDao.Properties.Name.columnName + ", " + TagDao.Properties.SID.columnName + ", " + TagDao.Properties.CreatedAt.columnName + ", " + TagDao.Properties.UpdatedAt.columnName + ", " + TagDao.Properties.Type.columnName + ", " + TagDao.Properties.Category.columnName + ")" + " VALUES " + "(?,?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement sqLiteStatement = database.compileStatement(sql);

        sqLiteStatement.bindString(1, this.getName());
        bindLong(sqLiteStatement, 2, this.getSID());
        // One Date feeds both timestamps, so a freshly inserted row has equal CREATED_AT and
        // UPDATED_AT.
        Date date = new Date();
        bindLong(sqLiteStatement, 3, date.getTime());
        bindLong(sqLiteStatement, 4, date.getTime());
        // Type and category are bound as explicit NULL when unset, because bindString cannot take
        // null.
        if (this.getType() != null) {
            sqLiteStatement.bindString(5, this.getType());
        } else {
            sqLiteStatement.bindNull(5);
        }
        if (this.getCategory() != null) {
            sqLiteStatement.bindString(6, this.getCategory());
        } else {
            sqLiteStatement.bindNull(6);
        }
        return sqLiteStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date date = new Date();
        // Binds 1 through 5 fill the SET values in order and bind 6 is the SID the WHERE clause
        // compares against.
        String sqlUpdate = "UPDATE " + this.getTableName() + " SET " + TagDao.Properties.Name.columnName + "= ? , "
                + TagDao.Properties.CreatedAt.columnName + "= COALESCE(" + TagDao.Properties.CreatedAt.columnName + ", ?) , "
                + TagDao.Properties.UpdatedAt.columnName + "= ? , "
                + TagDao.Properties.Type.columnName + "= ? , "
                + TagDao.Properties.Category.columnName + "= ?  WHERE "
                + TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database2 = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement sqLiteStatement = database2.compileStatement(sqlUpdate);
        sqLiteStatement.bindString(1, this.getName());
        // The update time is set to now; the creation time is only filled in when it is missing.
        bindLong(sqLiteStatement, 2, date.getTime());
        bindLong(sqLiteStatement, 3, date.getTime());
        bindString(sqLiteStatement, 4, this.getType());
        bindString(sqLiteStatement, 5, this.getCategory());
        // getSID is unboxed here, so a tag with a null SID throws NullPointerException instead of
        // building the statement.
        sqLiteStatement.bindLong(6, this.getSID());
        return sqLiteStatement;
    }


    @Override
    public String toString() {
        // Returns the raw name, which is null until setName or setJSON runs.
        return name;
    }
}
