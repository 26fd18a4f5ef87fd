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
import org.greenrobot.greendao.annotation.ToOne;
import org.json.JSONException;
import org.json.JSONObject;

@Entity
public class PettyCashBatch extends GarmetixEntity {

    @Id
    private Long id;
    @NotNull
    private Date startDate;
    private Date endDate;
    @NotNull
    private String docStatus;
    @NotNull
    private Long pettyCashID;
    @NotNull
    private Long docNumber;
    private Long refDocNumber;
    @NotNull
    private Boolean isOpen;
    @NotNull
    private Boolean valid;
    @NotNull
    private Boolean deleted;
    private Long SID;
    @NotNull
    private Date createdAt;
    @NotNull
    private Date updatedAt;

    @ToMany(referencedJoinProperty = "pettyCashBatchID")
    private List<PettyCashEntry> pettyCashEntries;

    /** Used for active entity operations. */
    @Generated(hash = 1535504064)
    private transient PettyCashBatchDao myDao;

    @ToOne(joinProperty = "pettyCashID")
    private PettyCash pettyCash;


    @Generated(hash = 1148556932)
    private transient Long pettyCash__resolvedKey;

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    @Generated(hash = 116376810)
    public PettyCashBatch(Date startDate, Date endDate, @NotNull String docStatus, @NotNull Long pettyCashID,
            Long id, @NotNull Long docNumber, Long refDocNumber, @NotNull Boolean isOpen, @NotNull Boolean valid,
            @NotNull Boolean deleted, Long SID, @NotNull Date createdAt, @NotNull Date updatedAt) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.docStatus = docStatus;
        this.pettyCashID = pettyCashID;
        this.id = id;
        this.docNumber = docNumber;
        this.refDocNumber = refDocNumber;
        this.isOpen = isOpen;
        this.valid = valid;
        this.deleted = deleted;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Generated(hash = 1589800835)
    public PettyCashBatch() {
    }

    public PettyCashBatch(Long id) {
        this.id = id;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getDocStatus() {
        return this.docStatus;
    }

    public void setDocStatus(String docStatus) {
        this.docStatus = docStatus;
    }

    public Long getPettyCashID() {
        return this.pettyCashID;
    }

    public void setPettyCashID(Long pettyCashID) {
        this.pettyCashID = pettyCashID;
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

    public Long getDocNumber() {
        return this.docNumber;
    }

    public void setDocNumber(Long docNumber) {
        this.docNumber = docNumber;
    }

    public Boolean getOpen() {
        return this.isOpen;
    }

    public void setOpen(Boolean isOpen) {
        this.isOpen = isOpen;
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
    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1472923795)
    public PettyCash getPettyCash() {
        Long __key = this.pettyCashID;
        if (pettyCash__resolvedKey == null
                || !pettyCash__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PettyCashDao targetDao = daoSession.getPettyCashDao();
            PettyCash pettyCashNew = targetDao.load(__key);
            synchronized (this) {
                pettyCash = pettyCashNew;
                pettyCash__resolvedKey = __key;
            }
        }
        return pettyCash;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1499323998)
    public void setPettyCash(PettyCash pettyCash) {
        synchronized (this) {
            this.pettyCash = pettyCash;
            pettyCashID = pettyCash == null ? null : pettyCash.getId();
            pettyCash__resolvedKey = pettyCashID;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1483364604)
    public List<PettyCashEntry> getPettyCashEntries() {
        if (pettyCashEntries == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PettyCashEntryDao targetDao = daoSession.getPettyCashEntryDao();
            List<PettyCashEntry> pettyCashEntriesNew = targetDao
                    ._queryPettyCashBatch_PettyCashEntries(id);
            synchronized (this) {
                if (pettyCashEntries == null) {
                    pettyCashEntries = pettyCashEntriesNew;
                }
            }
        }
        return pettyCashEntries;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 2117624240)
    public synchronized void resetPettyCashEntries() {
        pettyCashEntries = null;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public String getTableName() {
        return "PETTY_CASH_BATCH";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {

        JSONObject entry = new JSONObject();

        entry.put(PettyCashBatchDao.Properties.DocStatus.name, this.getDocStatus());
        entry.put(PettyCashBatchDao.Properties.StartDate.name, this.getStartDate().getTime());
        entry.put(PettyCashBatchDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        if (this.getEndDate() != null)
            entry.put(PettyCashBatchDao.Properties.EndDate.name, this.getEndDate().getTime());

        entry.put(PettyCashEntryDao.Properties.UpdatedAt.name, (this.getUpdatedAt() != null) ? this.getUpdatedAt().getTime() :  "");

        entry.put("AID", this.getId());
        if(this.getRefDocNumber() != null && this.getRefDocNumber() != 0) {
            entry.put(PettyCashBatchDao.Properties.RefDocNumber.name, this.getRefDocNumber());
        }
        PettyCash pt = Garmetix.getDaoSession().getPettyCashDao().load(this.getPettyCashID());
        entry.put(PettyCashBatchDao.Properties.PettyCashID.name, pt.getSID());

        if(this.getSID() != null) {
            entry.put(PettyCashEntryDao.Properties.SID.name, this.getSID());
        }
        return entry;


    }

    @Override
    public void setJSON(JSONObject item, Context context) throws JSONException, GarmetixException {
        if (!item.isNull(PettyCashBatchDao.Properties.SID.name)) {
            this.setSID(item.getLong(PettyCashBatchDao.Properties.SID.name));
        }

        if (!item.isNull(PettyCashBatchDao.Properties.DocStatus.name)) {
            this.setDocStatus(item.getString(PettyCashBatchDao.Properties.DocStatus.name));
        }

        if (!item.isNull(PettyCashBatchDao.Properties.IsOpen.name)) {
            this.setOpen(item.getBoolean(PettyCashBatchDao.Properties.IsOpen.name));
        }

        if (!item.isNull(PettyCashBatchDao.Properties.EndDate.name)) {
            Date date = new Date();
            date.setTime(item.getLong(PettyCashBatchDao.Properties.EndDate.name));
            this.setEndDate(date);

        }

        if (!item.isNull(PettyCashBatchDao.Properties.StartDate.name)) {
            Date date = new Date();
            date.setTime(item.getLong(PettyCashBatchDao.Properties.StartDate.name));
            this.setStartDate(date);
        }

        if (!item.isNull(PettyCashBatchDao.Properties.PettyCashID.name)) {
            this.setPettyCashID(DataBaseManager.instance(context).loadPettyCashByID(item.getLong(PettyCashBatchDao.Properties.PettyCashID.name)).getId());
        }

        if (!item.isNull(PettyCashBatchDao.Properties.DocNumber.name)) {
            this.setDocNumber(item.getLong(PettyCashBatchDao.Properties.DocNumber.name));
        }

        if (!item.isNull(PettyCashBatchDao.Properties.RefDocNumber.name)) {
            String docNumber = item.getString(PettyCashBatchDao.Properties.RefDocNumber.name);
            if (docNumber.isEmpty()) {
                this.setRefDocNumber(0L);
            } else {
                this.setRefDocNumber((long) item.getDouble(PettyCashBatchDao.Properties.RefDocNumber.name));
            }
        }

        Date date = new Date();
        date.setTime(item.getLong(PettyCashBatchDao.Properties.CreatedAt.name));
        this.setCreatedAt(date);

        Date date2 = new Date();
        date2.setTime(item.getLong(PettyCashBatchDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(date2);
    }

    @Override
    public void save(Context context, boolean reportDataChange) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();

        PettyCashBatchDao dao = daoSession.getPettyCashBatchDao();
        _save(context, dao, reportDataChange);
    }

    @Override
    public void remove(Context context) throws GarmetixException {

        DaoSession daoSession = Garmetix.getDaoSession();
        PettyCashEntryDao dao = daoSession.getPettyCashEntryDao();
        List<PettyCashEntry> pettyCashEntryList = dao.queryBuilder().where(PettyCashEntryDao.Properties.PettyCashBatchID.eq(this.getId())).list();
        if (pettyCashEntryList != null && !pettyCashEntryList.isEmpty()) {
            for (PettyCashEntry pettyCashEntry : pettyCashEntryList) {
                if (pettyCashEntry.getSID() == null || pettyCashEntry.getSID() == 0) {
                    DataBaseManager.instance(context).removeFromOutBox("PETTY_CASH_ENTRY", pettyCashEntry.getId());
                    pettyCashEntry.remove(context);
                }
            }
        }

        try {
            RequestLog requestLog = new RequestLog();
            requestLog.setType("PETTY_CASH_BATCH");
            requestLog.setRequest(this.getJSON(context).toString());
            requestLog.setCreatedAt(new Date());
            requestLog.save(context, false);
        } catch (Exception e) {

        }

        this.setDeleted(true);
        this.save(context, false);
    }

    @Override
    public boolean isValid(Context context) {
        return this.getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return this.getValid();
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        remove(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        String queryStr = "INSERT INTO " + this.getTableName() + " ("
                + PettyCashBatchDao.Properties.StartDate.columnName + ", "
                + PettyCashBatchDao.Properties.EndDate.columnName + ", "
                + PettyCashBatchDao.Properties.PettyCashID.columnName + ", "
                + PettyCashBatchDao.Properties.Valid.columnName + ", "
                + PettyCashBatchDao.Properties.SID.columnName + ", "
                + PettyCashBatchDao.Properties.CreatedAt.columnName + ", "
                + PettyCashBatchDao.Properties.UpdatedAt.columnName + ", "
                + PettyCashBatchDao.Properties.DocStatus.columnName + ", "
                + PettyCashBatchDao.Properties.DocNumber.columnName + ", "
                + PettyCashBatchDao.Properties.IsOpen.columnName + ", "
                + PettyCashBatchDao.Properties.RefDocNumber.columnName + ", "
                + PettyCashBatchDao.Properties.Deleted.columnName
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement query = DataBaseManager.instance(context).getWritableDatabase().compileStatement(queryStr);
        this.bindDate(query, 1, this.getStartDate());
        this.bindDate(query, 2, this.getEndDate());
        this.bindLong(query, 3, this.getPettyCashID());
        this.bindBoolean(query, 4, true);
        this.bindLong(query, 5, this.getSID());
        this.bindDate(query, 6, this.getCreatedAt());
        this.bindDate(query, 7, this.getUpdatedAt());
        this.bindString(query, 8, this.getDocStatus());
        this.bindLong(query, 9, this.getDocNumber());
        this.bindBoolean(query, 10, this.getOpen());
        this.bindLong(query, 11, this.getRefDocNumber());
        this.bindBoolean(query, 12, false);
        return query;
    }

    @Override
    public String[] getPrerequisites() {
        return new String[]{"PETTY_CASH"};
    }
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date date = new Date();
        String queryStr = "UPDATE " + this.getTableName() + " SET "
                + PettyCashBatchDao.Properties.StartDate.columnName + " = ?, "
                + PettyCashBatchDao.Properties.EndDate.columnName + " = ?, "
                + PettyCashBatchDao.Properties.PettyCashID.columnName + " = ?, "
                + PettyCashBatchDao.Properties.Valid.columnName + " = ?, "
                + PettyCashBatchDao.Properties.CreatedAt.columnName + " = ?, "
                + PettyCashBatchDao.Properties.UpdatedAt.columnName + " = ?, "
                + PettyCashBatchDao.Properties.DocStatus.columnName + " = ?, "
                + PettyCashBatchDao.Properties.IsOpen.columnName + " = ?, "
                + PettyCashBatchDao.Properties.RefDocNumber.columnName + " = ?, "
                + PettyCashBatchDao.Properties.DocNumber.columnName + " = ? WHERE "
                + PettyCashBatchDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement query = DataBaseManager.instance(context).getWritableDatabase().compileStatement(queryStr);

        this.bindDate(query, 1, this.getStartDate());
        this.bindDate(query, 2, this.getEndDate());
        this.bindLong(query, 3, this.getPettyCashID());
        this.bindBoolean(query, 4, true);
        this.bindDate(query, 5, this.getCreatedAt());
        this.bindLong(query, 6, date.getTime());
        if (this.getDocStatus() != null) {
            this.bindString(query, 7, this.getDocStatus());
        }
        this.bindBoolean(query, 8, this.getOpen());
        this.bindLong(query, 9, this.getRefDocNumber());
        this.bindLong(query, 10, this.getDocNumber());
        this.bindLong(query, 11, this.getSID());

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
    @Generated(hash = 1716972423)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPettyCashBatchDao() : null;
    }

    public Boolean getIsOpen() {
        return this.isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public Long getRefDocNumber() {
        return this.refDocNumber;
    }

    public void setRefDocNumber(Long refDocNumber) {
        this.refDocNumber = refDocNumber;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
