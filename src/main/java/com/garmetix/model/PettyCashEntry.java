/*
 * Holds one petty cash entry as a greenDAO entity and converts it to and from the JSON used for
 * server sync. Related charge, batch, project, cost center and attachment rows are stored as local
 * id fields, and each has a lazily filled cache that is checked against a resolved key. getJSON
 * and getLogJSON turn local ids into the related rows' SIDs, and setJSON turns incoming SIDs back
 * into local ids. remove marks the entry deleted and saves it rather than deleting the row, while
 * getInsertStatement builds a raw SQLite insert bound from the current fields.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "PETTY_CASH_ENTRY".
 */
public class PettyCashEntry extends GarmetixEntity {

    /**
     * getInsertStatement unboxes amount when binding it, so amount must be non-null before that
     * call.
     */
    private Double amount;
    private Double approvedAmount;
    private java.util.Date date;
    private String description;
    private Long chargeID;
    private Long pettyCashBatchID;
    private Long projectID;
    private Long costCenterID;
    /**
     * Local id read two ways: getAtachmentEntry loads a PettyCashEntry with it, while the JSON
     * builders load an AttachmentFile with it and treat only positive values as set.
     */
    private Long attachment_file_id;
    private Long id;
    private Boolean valid;
    private Boolean deleted;
    /**
     * Server-side id; getJSON sends it for this entry, and related rows are sent by their SIDs
     * rather than by local ids.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;
    /**
     * Each resolved key holds the foreign-key value that its cached relation was loaded for, and a
     * getter reloads when the key no longer equals the current id field. These keys are transient,
     * so they are never stored.
     */
    private transient Long charge__resolvedKey;
    private transient Long pettyCashBatch__resolvedKey;
    private transient Long project__resolvedKey;
    private transient Long costCenter__resolvedKey;
    private transient Long atachmentEntry__resolvedKey;

    /**
     * Cache for getAtachmentEntry, filled through the PettyCashEntryDao and checked against
     * atachmentEntry__resolvedKey.
     */
    private PettyCashEntry atachmentEntry;
    /**
     * Used to resolve relations.
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient PettyCashEntryDao myDao;

    private Charge charge;
    private PettyCashBatch pettyCashBatch;
    private Project project;
    private CostCenter costCenter;

    public PettyCashEntry() {
        super();
    }

    /**
     * Only the local id is set; valid, deleted and every other field stay null until they are
     * assigned.
     */
    public PettyCashEntry(Long id) {
        this.id = id;
    }

    /**
     * Sets every stored column in one step. The relation caches and resolved keys stay null, so
     * the first call to each relation getter loads from its DAO.
     */
    public PettyCashEntry(Double amount, Double approvedAmount, java.util.Date date, String description, Long chargeID,
                          Long pettyCashBatchID, Long projectID, Long costCenterID, Long attachment_file_id, Long id,
                          Boolean valid, Boolean deleted, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        super();
        this.amount = amount;
        this.approvedAmount = approvedAmount;
        this.date = date;
        this.description = description;
        this.chargeID = chargeID;
        this.pettyCashBatchID = pettyCashBatchID;
        this.projectID = projectID;
        this.costCenterID = costCenterID;
        this.attachment_file_id = attachment_file_id;
        this.id = id;
        this.valid = valid;
        this.deleted = deleted;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, so delete, update and refresh then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getPettyCashEntryDao() : null;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getApprovedAmount() {
        return approvedAmount;
    }

    public void setApprovedAmount(Double approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getChargeID() {
        return chargeID;
    }

    public void setChargeID(Long chargeID) {
        this.chargeID = chargeID;
    }

    public Long getPettyCashBatchID() {
        return pettyCashBatchID;
    }

    public void setPettyCashBatchID(Long pettyCashBatchID) {
        this.pettyCashBatchID = pettyCashBatchID;
    }

    public Long getProjectID() {
        return projectID;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }

    public Long getCostCenterID() {
        return costCenterID;
    }

    public void setCostCenterID(Long costCenterID) {
        this.costCenterID = costCenterID;
    }

    public Long getAttachment_file_id() {
        return attachment_file_id;
    }

    public void setAttachment_file_id(Long attachment_file_id) {
        this.attachment_file_id = attachment_file_id;
    }

    /**
     * Local primary key; both JSON builders send it as "AID", and getJSON matches outbox rows with
     * it.
     */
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
     * To-one relationship, resolved on first access.
     */
    public Charge getCharge() {
        // The cached charge is reused only while charge__resolvedKey equals chargeID. For example,
        // after a load with chargeID 5 the key is 5 and later calls return the cache; after
        // setChargeID(7) the keys differ and the charge is loaded again. When chargeID is null the
        // key stays null, so the check fails and the load repeats on every call.
        Long __key = this.chargeID;
        if (charge__resolvedKey == null || !charge__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChargeDao targetDao = daoSession.getChargeDao();
            Charge chargeNew = targetDao.load(__key);
            // Only the assignment is locked and the load runs outside the lock, so two threads may
            // both load, but the cache and its key are always written together.
            synchronized (this) {
                charge = chargeNew;
                charge__resolvedKey = __key;
            }
        }
        return charge;
    }

    public void setCharge(Charge charge) {
        synchronized (this) {
            this.charge = charge;
            // Taking the id from the given object and storing it as the resolved key means the
            // next getCharge returns this object without a reload; passing null clears both the id
            // and the key.
            chargeID = charge == null ? null : charge.getId();
            charge__resolvedKey = chargeID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public PettyCashBatch getPettyCashBatch() {
        // Uses the same lazy scheme as getCharge, keyed on pettyCashBatchID.
        Long __key = this.pettyCashBatchID;
        if (pettyCashBatch__resolvedKey == null || !pettyCashBatch__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PettyCashBatchDao targetDao = daoSession.getPettyCashBatchDao();
            PettyCashBatch pettyCashBatchNew = targetDao.load(__key);
            synchronized (this) {
                pettyCashBatch = pettyCashBatchNew;
                pettyCashBatch__resolvedKey = __key;
            }
        }
        return pettyCashBatch;
    }

    public void setPettyCashBatch(PettyCashBatch pettyCashBatch) {
        synchronized (this) {
            this.pettyCashBatch = pettyCashBatch;
            // Keeps pettyCashBatchID, the cache and its resolved key in step, as setCharge does.
            pettyCashBatchID = pettyCashBatch == null ? null : pettyCashBatch.getId();
            pettyCashBatch__resolvedKey = pettyCashBatchID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Project getProject() {
        // Uses the same lazy scheme as getCharge, keyed on projectID.
        Long __key = this.projectID;
        if (project__resolvedKey == null || !project__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectDao targetDao = daoSession.getProjectDao();
            Project projectNew = targetDao.load(__key);
            synchronized (this) {
                project = projectNew;
                project__resolvedKey = __key;
            }
        }
        return project;
    }

    public void setProject(Project project) {
        synchronized (this) {
            this.project = project;
            projectID = project == null ? null : project.getId();
            project__resolvedKey = projectID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public CostCenter getCostCenter() {
        // Uses the same lazy scheme as getCharge, keyed on costCenterID.
        Long __key = this.costCenterID;
        if (costCenter__resolvedKey == null || !costCenter__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostCenterDao targetDao = daoSession.getCostCenterDao();
            CostCenter costCenterNew = targetDao.load(__key);
            synchronized (this) {
                costCenter = costCenterNew;
                costCenter__resolvedKey = __key;
            }
        }
        return costCenter;
    }

    public void setCostCenter(CostCenter costCenter) {
        synchronized (this) {
            this.costCenter = costCenter;
            costCenterID = costCenter == null ? null : costCenter.getId();
            costCenter__resolvedKey = costCenterID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public PettyCashEntry getAtachmentEntry() {
        // Uses the same lazy scheme as getCharge, keyed on attachment_file_id and loaded through
        // the PettyCashEntryDao.
        Long __key = this.attachment_file_id;
        if (atachmentEntry__resolvedKey == null || !atachmentEntry__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PettyCashEntryDao targetDao = daoSession.getPettyCashEntryDao();
            PettyCashEntry atachmentEntryNew = targetDao.load(__key);
            synchronized (this) {
                atachmentEntry = atachmentEntryNew;
                atachmentEntry__resolvedKey = __key;
            }
        }
        return atachmentEntry;
    }

    public void setAtachmentEntry(PettyCashEntry atachmentEntry) {
        synchronized (this) {
            this.atachmentEntry = atachmentEntry;
            attachment_file_id = atachmentEntry == null ? null : atachmentEntry.getId();
            atachmentEntry__resolvedKey = attachment_file_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Deletes the row itself, unlike remove, which only sets deleted and saves.
        myDao.delete(this);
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


    @Override
    public String getTableName() {
        // Supplies the table name used in the outbox lookups in getJSON and in the INSERT built by
        // getInsertStatement.
        return "PETTY_CASH_ENTRY";
    }

    @Override
    public boolean isValid(Context context) {
        // Unboxes valid, so it must be non-null; setJSON and getInsertStatement treat new entries
        // as valid.
        return getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // An entry is sendable exactly when it is valid.
        return isValid(context);
    }


    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Builds the sync payload. Related rows are looked up through the global Garmetix session
        // rather than daoSession, so this works on detached entities too, and ApprovedAmount is
        // not sent.
        JSONObject object = new JSONObject();

        object.put(PettyCashEntryDao.Properties.Amount.name, getAmount());

        // Date is dereferenced without a check, so it must be set before serializing.
        object.put(PettyCashEntryDao.Properties.Date.name, getDate().getTime());
        object.put(PettyCashEntryDao.Properties.Description.name, getDescription());

        // Each related local id is replaced by that row's SID. If the id is null or the row no
        // longer loads, the key is left out of the JSON.
        if (getChargeID() != null) {
            Charge charge = Garmetix.getDaoSession().getChargeDao().load(getChargeID());
            if (charge != null) {
                object.put(PettyCashEntryDao.Properties.ChargeID.name, charge.getSID());
            }
        }

        if (getCostCenterID() != null) {
            CostCenter costCenter = Garmetix.getDaoSession().getCostCenterDao().load(getCostCenterID());
            if (costCenter != null) {
                object.put(PettyCashEntryDao.Properties.CostCenterID.name, costCenter.getSID());
            }
        }

        if (getProjectID() != null) {
            Project project = Garmetix.getDaoSession().getProjectDao().load(getProjectID());
            if (project != null) {
                object.put(PettyCashEntryDao.Properties.ProjectID.name, project.getSID());
            }
        }

        // The batch is required unless an outbox row already records a DELETE for this entry. When
        // the batch id is set but the batch row is gone, the payload is still built without
        // PettyCashBatchID as long as such a DELETE row exists.
        if (getPettyCashBatchID() != null) {
            PettyCashBatch petCashBatch = Garmetix.getDaoSession().getPettyCashBatchDao().load(getPettyCashBatchID());
            if (petCashBatch != null) {
                object.put(PettyCashEntryDao.Properties.PettyCashBatchID.name, petCashBatch.getSID());
            } else {
                // Matches outbox rows by this table name, this entry's local id and the action
                // "DELETE"; any match is enough.
                List<com.garmetix.model.Outbox> lst = Garmetix.getDaoSession().getOutboxDao().queryBuilder().where(OutboxDao.Properties.Entity.eq(getTableName()), OutboxDao.Properties.Record_id.eq(getId()), OutboxDao.Properties.Actointype.eq("DELETE")).list();
                if (lst.isEmpty()) {
                    throw new JSONException(context.getResources().getString(R.string.entry_has_no_batch));
                }
            }
        } else {
            // Applies the same DELETE-outbox check when no batch id is set at all; without a
            // match, serializing fails with the entry_has_no_batch message.
            List<Outbox> lst = Garmetix.getDaoSession().getOutboxDao().queryBuilder().where(OutboxDao.Properties.Actointype.eq("DELETE"),
                    OutboxDao.Properties.Entity.eq(getTableName()),
                    OutboxDao.Properties.Record_id.eq(getId())).list();
            if (lst.isEmpty() || lst == null) {
                throw new JSONException(context.getResources().getString(R.string.entry_has_no_batch));
            }
        }

        // Only positive attachment ids are looked up; zero, negative or null ids are sent as an
        // empty string. A positive id whose row is missing is also sent as an empty string.
        if (getAttachment_file_id() != null && getAttachment_file_id() > 0) {
            AttachmentFile file = Garmetix.getDaoSession().getAttachmentFileDao().load(getAttachment_file_id());
            object.put("Attachment_file_id", file != null ? file.getSID() : "");
        } else {
            object.put("Attachment_file_id", "");
        }
        // Timestamps are sent as epoch milliseconds, or as an empty string when unset.
        object.put(PettyCashEntryDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        object.put(PettyCashEntryDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");

        object.put("AID", getId());
        object.put(PettyCashEntryDao.Properties.SID.name, getSID());

        return object;
    }

    /**
     * Builds the payload written to RequestLog by remove. It matches getJSON except that it never
     * checks for a batch or the outbox.
     */
    public JSONObject getLogJSON(Context context) throws JSONException {

        JSONObject object = new JSONObject();

        object.put(PettyCashEntryDao.Properties.Amount.name, getAmount());

        object.put(PettyCashEntryDao.Properties.Date.name, getDate().getTime());
        object.put(PettyCashEntryDao.Properties.Description.name, getDescription());

        if (getChargeID() != null) {
            Charge charge = Garmetix.getDaoSession().getChargeDao().load(getChargeID());
            if (charge != null) {
                object.put(PettyCashEntryDao.Properties.ChargeID.name, charge.getSID());
            }
        }

        if (getCostCenterID() != null) {
            CostCenter costCenter = Garmetix.getDaoSession().getCostCenterDao().load(getCostCenterID());
            if (costCenter != null) {
                object.put(PettyCashEntryDao.Properties.CostCenterID.name, costCenter.getSID());
            }
        }

        if (getProjectID() != null) {
            Project project = Garmetix.getDaoSession().getProjectDao().load(getProjectID());
            if (project != null) {
                object.put(PettyCashEntryDao.Properties.ProjectID.name, project.getSID());
            }
        }

        // A missing batch only leaves PettyCashBatchID out here; no exception is thrown.
        if (getPettyCashBatchID() != null) {
            PettyCashBatch petCashBatch = Garmetix.getDaoSession().getPettyCashBatchDao().load(getPettyCashBatchID());
            if (petCashBatch != null) {
                object.put(PettyCashEntryDao.Properties.PettyCashBatchID.name, petCashBatch.getSID());
            }
        }

        if (getAttachment_file_id() != null && getAttachment_file_id() > 0) {
            AttachmentFile file = Garmetix.getDaoSession().getAttachmentFileDao().load(getAttachment_file_id());
            object.put("Attachment_file_id", file.getSID());
        } else {
            object.put("Attachment_file_id", "");
        }

        object.put(PettyCashEntryDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        object.put(PettyCashEntryDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");

        object.put("AID", getId());
        object.put(PettyCashEntryDao.Properties.SID.name, getSID());

        return object;
    }

    @Override
    public void setJSON(JSONObject object, Context context) throws JSONException, GarmetixException {
        // Applies incoming values field by field. isNull is true for both absent keys and JSON
        // null, so those fields keep their current values.
        if (!object.isNull(PettyCashEntryDao.Properties.Amount.name)) {
            setAmount(object.getDouble(PettyCashEntryDao.Properties.Amount.name));
        }

        if (!object.isNull(PettyCashEntryDao.Properties.ApprovedAmount.name)) {
            setApprovedAmount(object.getDouble(PettyCashEntryDao.Properties.ApprovedAmount.name));
        }

        if (!object.isNull(PettyCashEntryDao.Properties.SID.name)) {
            setSID(object.getLong(PettyCashEntryDao.Properties.SID.name));
        }

        if (!object.isNull(PettyCashEntryDao.Properties.Date.name)) {
            java.util.Date date = new java.util.Date();
            date.setTime(object.getLong(PettyCashEntryDao.Properties.Date.name));
            setDate(date);
        }

        if (!object.isNull(PettyCashEntryDao.Properties.Description.name)) {
            setDescription(object.getString(PettyCashEntryDao.Properties.Description.name));
        }

        // Incoming related ids are server SIDs that are mapped to local ids. For example, ChargeID
        // 42 sets chargeID to the local id of the charge whose SID loadChargeByID finds for 42; if
        // none is found, chargeID is left unchanged.
        if (!object.isNull(PettyCashEntryDao.Properties.ChargeID.name)) {
            Charge charge = DataBaseManager.instance(context).loadChargeByID(object.getLong(PettyCashEntryDao.Properties.ChargeID.name));
            if (charge != null) {
                setChargeID(charge.getId());
            }
        }

        if (!object.isNull(PettyCashEntryDao.Properties.PettyCashBatchID.name)) {
            PettyCashBatch petCashBatch = DataBaseManager.instance(context).loadPettyCashBatchByID(object.getLong(PettyCashEntryDao.Properties.PettyCashBatchID.name));
            if (petCashBatch != null) {
                setPettyCashBatchID(petCashBatch.getId());
            }
        }

        if (!object.isNull(PettyCashEntryDao.Properties.ProjectID.name)) {
            Project project = DataBaseManager.instance(context).loadProjectByID(object.getLong(PettyCashEntryDao.Properties.ProjectID.name));
            if (project != null) {
                setProjectID(project.getId());
            }
        }

        if (!object.isNull(PettyCashEntryDao.Properties.CostCenterID.name)) {
            CostCenter costCenter = DataBaseManager.instance(context).loadCostCenterByID(object.getLong(PettyCashEntryDao.Properties.CostCenterID.name));
            if (costCenter != null)
                setCostCenterID(costCenter.getId());
        }

        // Every entry received from JSON is marked valid, whatever the payload holds; deleted is
        // not touched.
        setValid(true);

        java.util.Date date = new java.util.Date();
        // getLong throws JSONException when the key is missing or not numeric, so both timestamps
        // are required, unlike the optional fields above.
        date.setTime(object.getLong(PettyCashBatchDao.Properties.CreatedAt.name));
        setCreatedAt(date);


        java.util.Date date1 = new java.util.Date();
        date1.setTime(object.getLong(PettyCashBatchDao.Properties.UpdatedAt.name));
        setUpdatedAt(date1);
    }


    @Override
    public void save(Context context, boolean noRemote) throws GarmetixException {
        // Delegates to the inherited _save with this entity's DAO from the global session.
        _save(context, Garmetix.getDaoSession().getPettyCashEntryDao(), noRemote);
    }
    @Override
    public void remove(Context context) throws GarmetixException {
        // The log is written before the entry is changed; any failure while building or saving it
        // is ignored so the soft delete still goes ahead.
        try {
            RequestLog log = new RequestLog();
            log.setType("PETTY_CASH_BATCH");
            log.setRequest(getLogJSON(context).toString());
            log.setCreatedAt(new java.util.Date());
            log.save(context, false);
        } catch (Exception e) {
        }
        // A soft delete: the row stays in the table with deleted set, and save is called with
        // noRemote false.
        setDeleted(true);
        save(context, false);
    }
    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Behaves the same as remove, so the row is flagged rather than deleted.
        remove(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }


    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Lists 12 columns for 12 placeholders, and the bind indexes below must follow this column
        // order. Id, ApprovedAmount and the attachment id are not inserted.
        String sql = "INSERT INTO " + getTableName() + " (" +
                PettyCashEntryDao.Properties.Amount.columnName + ", " +
                PettyCashEntryDao.Properties.Date.columnName + ", " +
                PettyCashEntryDao.Properties.Description.columnName + ", " +
                PettyCashEntryDao.Properties.ChargeID.columnName + ", " +
                PettyCashEntryDao.Properties.CostCenterID.columnName + ", " +
                PettyCashEntryDao.Properties.ProjectID.columnName + ", " +
                PettyCashEntryDao.Properties.PettyCashBatchID.columnName + ", " +
                PettyCashEntryDao.Properties.Valid.columnName + ", " +
                PettyCashEntryDao.Properties.SID.columnName + ", " +
                PettyCashEntryDao.Properties.CreatedAt.columnName + ", " +
                PettyCashEntryDao.Properties.UpdatedAt.columnName + ", " +
                PettyCashEntryDao.Properties.Deleted.columnName +
                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase DB = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stmt = DB.compileStatement(sql);

        // bindDouble takes a primitive, so a null amount fails here.
        stmt.bindDouble(1, getAmount());
        bindDate(stmt, 2, getDate());
        bindString(stmt, 3, getDescription());
        bindLong(stmt, 4, getChargeID());
        bindLong(stmt, 5, getCostCenterID());
        bindLong(stmt, 6, getProjectID());
        bindLong(stmt, 7, getPettyCashBatchID());
        // Valid is always bound as true and Deleted as false, whatever the fields hold.
        bindBoolean(stmt, 8, true);
        bindLong(stmt, 9, getSID());
        bindDate(stmt, 10, getCreatedAt());
        bindDate(stmt, 11, getUpdatedAt());
        bindBoolean(stmt, 12, false);

        // Returns the compiled statement without running it; the caller executes it and releases
        // it.
        return stmt;
    }

}
