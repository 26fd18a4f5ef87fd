package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToMany;
import org.json.JSONException;
import org.json.JSONObject;

@Entity
public class PettyCash extends GarmetixEntity {

    @NotNull
    private String name;
    @NotNull
    private Double maxCredit;
    @NotNull
    private Double currentCredit;
    @NotNull
    private Boolean open;
    @Id
    private Long id;
    @NotNull
    private Boolean valid;
    private Long SID;
    @NotNull
    private Boolean projectRequire;
    @NotNull
    private Date createdAt;
    @NotNull
    private Date updatedAt;
    @ToMany(referencedJoinProperty = "pettyCashID")
    private List<PettyCashBatch> pettyCashBatches;
    @Generated(hash = 446216028)
    public PettyCash(@NotNull String name, @NotNull Double maxCredit, @NotNull Double currentCredit,
            @NotNull Boolean open, Long id, @NotNull Boolean valid, Long SID, @NotNull Boolean projectRequire,
            @NotNull Date createdAt, @NotNull Date updatedAt) {
        this.name = name;
        this.maxCredit = maxCredit;
        this.currentCredit = currentCredit;
        this.open = open;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.projectRequire = projectRequire;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Generated(hash = 861728325)
    public PettyCash() {
    }

    public PettyCash(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getMaxCredit() {
        return this.maxCredit;
    }

    public void setMaxCredit(Double maxCredit) {
        this.maxCredit = maxCredit;
    }

    public Double getCurrentCredit() {
        return this.currentCredit;
    }

    public void setCurrentCredit(Double currentCredit) {
        this.currentCredit = currentCredit;
    }

    public Boolean getOpen() {
        return this.open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }


    @Override
    public Long getSID() {
        return this.SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    public Boolean getProjectRequire() {
        return this.projectRequire;
    }

    public void setProjectRequire(Boolean projectRequire) {
        this.projectRequire = projectRequire;
    }
    @Override
    public Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 748547599)
    public List<PettyCashBatch> getPettyCashBatches() {
        if (pettyCashBatches == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PettyCashBatchDao targetDao = daoSession.getPettyCashBatchDao();
            List<PettyCashBatch> pettyCashBatchesNew = targetDao
                    ._queryPettyCash_PettyCashBatches(id);
            synchronized (this) {
                if (pettyCashBatches == null) {
                    pettyCashBatches = pettyCashBatchesNew;
                }
            }
        }
        return pettyCashBatches;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 1826477838)
    public synchronized void resetPettyCashBatches() {
        pettyCashBatches = null;
    }

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 394463979)
    private transient PettyCashDao myDao;

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public String getTableName() {
        return "PETTY_CASH";
    }

    @Override
    public void setJSON(JSONObject item, Context context) throws JSONException, GarmetixException {

        if (!item.isNull(PettyCashDao.Properties.SID.name)) {
            this.setSID(item.getLong(PettyCashDao.Properties.SID.name));
        }

        if (!item.isNull(PettyCashDao.Properties.MaxCredit.name)) {
            this.setMaxCredit(item.getDouble(PettyCashDao.Properties.MaxCredit.name));
        }

        if (!item.isNull(PettyCashDao.Properties.CurrentCredit.name)) {
            this.setCurrentCredit(item.getDouble(PettyCashDao.Properties.CurrentCredit.name));
        }

        if (!item.isNull(PettyCashDao.Properties.Open.name)) {
            this.setOpen(item.getBoolean(PettyCashDao.Properties.Open.name));
        }

        if (!item.isNull(PettyCashDao.Properties.Name.name)) {
            this.setName(item.getString(PettyCashDao.Properties.Name.name));
        }

        if (!item.isNull(PettyCashDao.Properties.ProjectRequire.name)) {
            this.setProjectRequire(item.getBoolean(PettyCashDao.Properties.ProjectRequire.name));
        }

        Date date = new Date();
        date.setTime(item.getLong(PettyCashDao.Properties.CreatedAt.name));
        this.setCreatedAt(date);

        Date date2 = new Date();
        date2.setTime(item.getLong(PettyCashDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(date2);
    }

    @Override
    public void save(Context context, boolean reportDataChange) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();

        PettyCashDao dao = daoSession.getPettyCashDao();
        _save(context, dao, reportDataChange);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();
        PettyCashDao dao = daoSession.getPettyCashDao();
        _remove(context, dao);
    }

    @Override
    public boolean isValid(Context context) {
        return this.getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        remove(context);
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        String queryStr = "INSERT INTO " + this.getTableName() + " ("
        + PettyCashDao.Properties.MaxCredit.columnName + ", "
        + PettyCashDao.Properties.CurrentCredit.columnName + ", "
        + PettyCashDao.Properties.Open.columnName + ", "
        + PettyCashDao.Properties.Valid.columnName + ", "
        + PettyCashDao.Properties.SID.columnName + ", "
        + PettyCashDao.Properties.CreatedAt.columnName + ", "
        + PettyCashDao.Properties.UpdatedAt.columnName + ", "
        + PettyCashDao.Properties.Name.columnName + ", "
        + PettyCashDao.Properties.ProjectRequire.columnName
        + ") VALUES (?,?,?,?,?,?,?,?,?);";

        SQLiteStatement query = DataBaseManager.instance(context).getWritableDatabase().compileStatement(queryStr);

        bindDouble(query, 1, this.getMaxCredit());
        bindDouble(query, 2, this.getCurrentCredit());
        bindBoolean(query, 3, this.getOpen());
        bindBoolean(query, 4, true);
        bindLong(query, 5, this.getSID());
        bindDate(query, 6, this.getCreatedAt());
        bindDate(query, 7, this.getUpdatedAt());
        bindString(query, 8, this.getName());
        bindBoolean(query, 9, this.getProjectRequire());

        return query;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date date = new Date();

        String queryStr = "UPDATE " + this.getTableName() + " SET "
                + PettyCashDao.Properties.MaxCredit.columnName + " = ?, "
                + PettyCashDao.Properties.CurrentCredit.columnName + " = ?, "
                + PettyCashDao.Properties.Open.columnName + " = ?, "
                + PettyCashDao.Properties.Valid.columnName + " = ?, "
                + PettyCashDao.Properties.CreatedAt.columnName + " = ?, "
                + PettyCashDao.Properties.UpdatedAt.columnName + " = ?, "
                + PettyCashDao.Properties.Name.columnName + " = ?, "
                + PettyCashDao.Properties.ProjectRequire.columnName + " = ? WHERE "
                + PettyCashDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement query = DataBaseManager.instance(context).getWritableDatabase().compileStatement(queryStr);

        bindDouble(query, 1, this.getMaxCredit());
        bindDouble(query, 2, this.getCurrentCredit());
        bindBoolean(query, 3, this.getOpen());
        bindBoolean(query, 4, true);
        bindDate(query, 5, this.getCreatedAt());
        bindLong(query, 6, date.getTime());
        if (this.getName() != null) {
            bindString(query, 7, this.getName());
        }

        bindBoolean(query, 8, this.getProjectRequire());
        bindLong(query, 9, this.getSID());

        return query;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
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
    @Generated(hash = 1942392019)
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
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 614831433)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPettyCashDao() : null;
    }

}
