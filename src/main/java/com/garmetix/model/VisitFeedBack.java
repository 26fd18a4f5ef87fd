/*
 * Feedback record for a visit: server and visitor messages, an optional time range, a link to a
 * User, a local id, a server id (SID), a valid flag and timestamps. Once __setDaoSession attaches
 * it, delete, update, refresh and the lazily loaded getUser work through the DaoSession; detached,
 * they throw DaoException. getJSON and setJSON exchange it with the server, turning the local user
 * id into the user's SID and back. getInsertStatement and getUpdateStatement build raw SQLite
 * statements on DataBaseManager's writable database, keyed by SID, for the caller to run.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "VISIT_FEED_BACK".
 */
public class VisitFeedBack extends GarmetixEntity {

    private String serverMsg;
    private String visitorMsg;
    private Date fromTime;
    private Date toTime;
    /**
     * Holds a local User id, not a server id; setJSON converts the server's user SID into this
     * value.
     */
    private Long user_id;
    private Long id;
    private Boolean valid;
    /**
     * Server-side id, distinct from the local id. getJSON sends it under the Id property name and
     * sends id as "AID".
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient VisitFeedBackDao myDao;

    /**
     * The User this feedback is for, loaded through UserDao by user_id.
     */
    private User user;
    /**
     * The user_id value for which user was last loaded. getUser reloads whenever user_id no longer
     * equals it.
     */
    private transient Long user__resolvedKey;

    public VisitFeedBack() {
    }

    public VisitFeedBack(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted field. daoSession, myDao and the cached user stay null until
     * __setDaoSession or getUser fills them.
     */
    public VisitFeedBack(
        String serverMsg,
        String visitorMsg,
        Date fromTime,
        Date toTime,
        Long user_id,
        Long id,
        Boolean valid,
        Long SID,
        Date createdAt,
        Date updatedAt) {
        this.serverMsg = serverMsg;
        this.visitorMsg = visitorMsg;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.user_id = user_id;
        this.id = id;

        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getServerMsg() {
        return serverMsg;
    }

    public void setServerMsg(String serverMsg) {
        this.serverMsg = serverMsg;
    }

    public String getVisitorMsg() {
        return visitorMsg;
    }

    public void setVisitorMsg(String visitorMsg) {
        this.visitorMsg = visitorMsg;
    }

    public Date getFromTime() {
        return fromTime;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public Date getToTime() {
        return toTime;
    }

    public void setToTime(Date toTime) {
        this.toTime = toTime;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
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
     * To-one relationship, resolved on first access.
     */
    public User getUser() {
        // For example, if user was loaded for user_id 3 and user_id is then set to 5, the keys
        // differ and this call loads user 5.
        Long __key = this.user_id;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            // The load runs outside the lock. The lock only makes user and its resolved key change
            // together.
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            // Keeps user_id in step with the object: a null user clears user_id. Setting the
            // resolved key stops the next getUser from reloading.
            user_id = user == null ? null : user.getId();
            user__resolvedKey = user_id;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
     * attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity never attached, or attached with a
        // null session, fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must
     * attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
     * attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public String getTableName() {
        return "VISIT_FEED_BACK";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // The JSON "id" field carries the server SID, not the local id.
        json.put(VisitFeedBackDao.Properties.Id.name, getSID());
        // A missing time is sent as an empty string rather than JSON null; setJSON reads back only
        // non-null values, with getLong.
        json.put(VisitFeedBackDao.Properties.FromTime.name, getFromTime() != null ? getFromTime().getTime() : "");
        json.put(VisitFeedBackDao.Properties.ToTime.name, getToTime() != null ? getToTime().getTime() : "");
        json.put(VisitFeedBackDao.Properties.ServerMsg.name, getServerMsg());
        json.put(VisitFeedBackDao.Properties.VisitorMsg.name, getVisitorMsg());
        // user_id is a User's id (setJSON reads the server's user SID): send that user's SID.
        User user = getUser_id() == null ? null : Garmetix.getDaoSession().getUserDao().load(getUser_id());
        // If user_id names no stored User, the user field is left out of the JSON.
        if (user != null)
            json.put(VisitDao.Properties.User_id.name, user.getSID());

        // Both timestamps must be set, or getTime throws NullPointerException.
        json.put(VisitFeedBackDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(VisitFeedBackDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        json.put("AID", getId());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // org.json's getLong and getString throw JSONException when the key is absent, so id,
        // serverMsg and visitorMsg are required in the input.
        this.setSID(json.getLong(VisitFeedBackDao.Properties.Id.name));
        this.setServerMsg(json.getString(VisitFeedBackDao.Properties.ServerMsg.name));
        this.setVisitorMsg(json.getString(VisitFeedBackDao.Properties.VisitorMsg.name));

        // isNull is true both for a missing key and for JSON null; in either case the current time
        // value is kept.
        if (!json.isNull(VisitFeedBackDao.Properties.FromTime.name)) {
            Date from = new Date();
            from.setTime(json.getLong(VisitFeedBackDao.Properties.FromTime.name));
            this.setFromTime(from);
        }
        if (!json.isNull(VisitFeedBackDao.Properties.ToTime.name)) {
            Date to = new Date();
            to.setTime(json.getLong(VisitFeedBackDao.Properties.ToTime.name));
            this.setToTime(to);
        }

        // If the server's user SID matches no local User, user_id keeps its current value.
        if (!json.isNull(VisitFeedBackDao.Properties.User_id.name)) {
            User user = DataBaseManager.instance(context).loadUserBySID(json.getLong(VisitDao.Properties.User_id.name));
            if (user != null)
                this.setUser_id(user.getId());
        }

    }

    @Override
    public void save(Context context, boolean isBaseData) throws GarmetixException {
        // Passes this entity's DAO from the shared session together with isBaseData; the save
        // logic itself lives in GarmetixEntity.
        this._save(context, Garmetix.getDaoSession().getVisitFeedBackDao(), isBaseData);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        this._remove(context, Garmetix.getDaoSession().getVisitFeedBackDao());
    }

    @Override
    public boolean isValid(Context context) {
        // A null value counts as invalid.
        return Boolean.TRUE.equals(this.getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Sendable exactly when valid, so only entities whose valid flag is TRUE qualify.
        return isValid(context);
    }


    @Override
    public android.database.sqlite.SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The _id and VALID columns are not listed, so an insert gives them the column defaults
        // rather than this entity's values.
        String sql = "INSERT INTO " + this.getTableName() + " (" + VisitFeedBackDao.Properties.ServerMsg.columnName + ", " +
                VisitFeedBackDao.Properties.VisitorMsg.columnName + ", " +
                VisitFeedBackDao.Properties.User_id.columnName + ", " +
                VisitFeedBackDao.Properties.SID.columnName + ", " +
                VisitFeedBackDao.Properties.FromTime.columnName + ", " +
                VisitFeedBackDao.Properties.ToTime.columnName + ", " +
                VisitFeedBackDao.Properties.CreatedAt.columnName + ", " +
                VisitFeedBackDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?);";

        DataBaseManager dataBaseManager = DataBaseManager.instance(context);
        android.database.sqlite.SQLiteDatabase db = dataBaseManager.getWritableDatabase();
        android.database.sqlite.SQLiteStatement stmt = db.compileStatement(sql);
        // Android's bindString rejects null, so serverMsg and visitorMsg must be non-null here.
        stmt.bindString(1, this.getServerMsg());

        stmt.bindString(2, this.getVisitorMsg());

        if (this.getUser_id() != null) {
            bindLong(stmt, 3, this.getUser_id());
        } else {
            stmt.bindNull(3);
        }
        // getSID is unboxed for bindLong, so a null SID throws NullPointerException.
        stmt.bindLong(4, this.getSID());

        if (this.getFromTime() != null) {
            bindLong(stmt, 5, this.getFromTime().getTime());

        } else {
            stmt.bindNull(5);
        }
        if (this.getToTime() != null) {
            stmt.bindDouble(6, this.getToTime().getTime());

        } else {
            stmt.bindNull(6);
        }

        // One Date serves both timestamps, so createdAt and updatedAt are equal and set to the
        // current time, not to the entity's own fields.
        Date d = new Date();
        bindLong(stmt, 7, d.getTime());
        bindLong(stmt, 8, d.getTime());
        // The statement is compiled and bound but not executed; running it is left to the caller.
        return stmt;
    }

    @Override
    public android.database.sqlite.SQLiteStatement getUpdateStatement(Context context) {
        // Rows are matched by SID, so an entity whose SID has no row changes nothing. COALESCE
        // keeps an existing CREATED_AT.
        String sql = "UPDATE " + this.getTableName() + " SET " +
                VisitFeedBackDao.Properties.ServerMsg.columnName + " = ?, " +
                VisitFeedBackDao.Properties.VisitorMsg.columnName + " = ?, " +
                VisitFeedBackDao.Properties.User_id.columnName + " = ?, " +
                VisitFeedBackDao.Properties.FromTime.columnName + " = ?, " +
                VisitFeedBackDao.Properties.ToTime.columnName + " = ?, " +
                VisitFeedBackDao.Properties.CreatedAt.columnName + " = COALESCE(" + VisitFeedBackDao.Properties.CreatedAt.columnName + ", ?), " +
                VisitFeedBackDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                VisitFeedBackDao.Properties.SID.columnName + " = ? ;";


        DataBaseManager dataBaseManager = DataBaseManager.instance(context);
        android.database.sqlite.SQLiteDatabase db = dataBaseManager.getWritableDatabase();
        android.database.sqlite.SQLiteStatement stmt = db.compileStatement(sql);
        stmt.bindString(1, this.getServerMsg());
        stmt.bindString(2, this.getVisitorMsg());
        if (this.getUser_id() != null) {
            bindLong(stmt, 3, this.getUser_id());
        } else {
            stmt.bindNull(3);
        }


        if (this.getFromTime() != null) {
            bindLong(stmt, 4, this.getFromTime().getTime());

        } else {
            stmt.bindNull(4);
        }
        if (this.getToTime() != null) {
            stmt.bindDouble(5, this.getToTime().getTime());
        } else {
            stmt.bindNull(5);
        }
        // createdAt takes the current time only when it is empty.
        Date d = new Date();
        bindLong(stmt, 6, d.getTime());
        bindLong(stmt, 7, d.getTime());
        // SID binds the WHERE parameter, which is last in the SQL, so it takes index 8.
        stmt.bindLong(8, this.getSID());
        return stmt;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao becomes null, and getUser, delete, update and
        // refresh then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVisitFeedBackDao() : null;
    }


    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * The body is empty, so this call has no effect for this entity.
     */
    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }
}
