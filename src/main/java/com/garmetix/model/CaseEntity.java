/*
 * Holds one case record stored through greenDAO, whose links to account, contact, case type and
 * visit are local row ids, and converts it to and from a JSON form in which those links are
 * carried as server SIDs instead. The relation getters load linked rows through the DaoSession
 * handed in by __setDaoSession, and each caches its result together with the key it was loaded
 * for. Raw SQL insert and update statements are compiled here alongside the DAO, and the update
 * finds its row by SID rather than by local id. Saving and removing go through base-class helpers
 * plus the outbox, and static helpers compare a case's last state change with a visit's start or a
 * caller-supplied time.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "CASE_ENTITY".
 */
public class CaseEntity extends GarmetixEntity {

    /**
     * Values written into the state column. The shown code does not check state against this set:
     * setState and setJSON store any string.
     */
    public static final String STATE_OPEN="open";
    public static final String STATE_DONE="done";
    public static final String STATE_IN_PROGRESS="in_progress";
    public static final String STATE_CLOSE="close";

    /**
     * Priority values. As with state, setPriority and setJSON store whatever string they are given
     * without checking it against these.
     */
    public static final String PRIORITY_LOW="low";
    public static final String PRIORITY_HIGH="high";
    public static final String PRIORITY_NORMAL="normal";



    private String subject;
    private String description;
    private String priority;
    private String state;
    private String note;
    /**
     * The time the state last changed. It is null until set, and isStateChanged and the
     * isStateChangedCase helpers compare it strictly with after().
     */
    private java.util.Date lastUpdatedState;
    /**
     * Filled by setJSON from the subject text, and written to SQL by getInsertStatement only when
     * it is TRUE.
     */
    private Boolean reminder;
    /**
     * The four *_id fields hold local primary keys of the linked rows. setJSON fills them by
     * looking up server SIDs, and getJSON turns them back into SIDs through the relation getters.
     */
    private Long account_id;
    private Long contact_id;
    private Long caseType_id;
    private Long visit_id;
    private Long id;
    private Boolean valid;
    /**
     * The server-side identifier. It is taken from the JSON Id property, exported as "SID", and
     * used as the match key in getUpdateStatement.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CaseEntityDao myDao;

    /**
     * Each relation field is paired with a resolvedKey that records which id the cached object was
     * loaded for. A getter reloads whenever its *_id differs from that key.
     */
    private Account Account;
    private transient Long Account__resolvedKey;

    private Contact contact;
    private transient Long contact__resolvedKey;

    private CaseType caseType;
    private transient Long caseType__resolvedKey;

    private Visit visit;
    private transient Long visit__resolvedKey;

    public CaseEntity() {
    }

    public CaseEntity(Long id) {
        this.id = id;
    }

    public CaseEntity(String subject, String description, String priority, String state, String note, java.util.Date lastUpdatedState, Boolean reminder, Long account_id, Long contact_id, Long caseType_id, Long visit_id, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.subject = subject;
        this.description = description;
        this.priority = priority;
        this.state = state;
        this.note = note;
        this.lastUpdatedState = lastUpdatedState;
        this.reminder = reminder;
        this.account_id = account_id;
        this.contact_id = contact_id;
        this.caseType_id = caseType_id;
        this.visit_id = visit_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows daoSession, so a null session also detaches delete, refresh and update,
        // which then throw DaoException.
        myDao = daoSession != null ? daoSession.getCaseEntityDao() : null;
    }


    @Override
    public boolean isBaseData() {
        // Always false for cases; the base class decides what this flag changes.
        return false;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public java.util.Date getLastUpdatedState() {
        return lastUpdatedState;
    }

    public void setLastUpdatedState(java.util.Date lastUpdatedState) {
        this.lastUpdatedState = lastUpdatedState;
    }

    public Boolean getReminder() {
        return reminder;
    }

    public void setReminder(Boolean reminder) {
        this.reminder = reminder;
    }

    @Override
    public Long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    public Long getCaseType_id() {
        return caseType_id;
    }

    public void setCaseType_id(Long caseType_id) {
        this.caseType_id = caseType_id;
    }

    public Long getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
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

    @Override
    public Long getSID() {
        return SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    /** To-one relationship, resolved on first access. */
    public Account getAccount() {
        // The id is read once into __key so that the load and the recorded key refer to the same
        // value. Example: with account_id 5 and resolvedKey 5 the cached Account is returned;
        // after setAccount_id(7) the next call loads row 7. A null resolvedKey never counts as a
        // match, so an unset id goes back to the DAO on every call, and that throws if the entity
        // is detached.
        Long __key = this.account_id;
        if (Account__resolvedKey == null || !Account__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountDao targetDao = daoSession.getAccountDao();
            Account AccountNew = targetDao.load(__key);
            // Only the write of the pair is synchronized, so the object and its key change
            // together; the load itself runs outside the lock.
            synchronized (this) {
                Account = AccountNew;
            	Account__resolvedKey = __key;
            }
        }
        return Account;
    }

    public void setAccount(Account Account) {
        synchronized (this) {
            this.Account = Account;
            // Setting the object also rewrites account_id and marks it resolved, so the next
            // getAccount returns this instance without a DAO lookup. Passing null clears the id.
            account_id = Account == null ? null : Account.getId();
            Account__resolvedKey = account_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        // Resolved the same way as getAccount: the Contact is cached per contact_id and reloaded
        // when the id no longer equals contact__resolvedKey.
        Long __key = this.contact_id;
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            Contact contactNew = targetDao.load(__key);
            synchronized (this) {
                contact = contactNew;
            	contact__resolvedKey = __key;
            }
        }
        return contact;
    }

    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            // The id and the resolved key are kept equal, so getContact needs no lookup
            // afterwards.
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CaseType getCaseType() {
        // Cached per caseType_id. caseType_id is also the only field that _isValid checks.
        Long __key = this.caseType_id;
        if (caseType__resolvedKey == null || !caseType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CaseTypeDao targetDao = daoSession.getCaseTypeDao();
            CaseType caseTypeNew = targetDao.load(__key);
            synchronized (this) {
                caseType = caseTypeNew;
            	caseType__resolvedKey = __key;
            }
        }
        return caseType;
    }

    public void setCaseType(CaseType caseType) {
        synchronized (this) {
            this.caseType = caseType;
            // Clearing the case type here also makes _isValid return false.
            caseType_id = caseType == null ? null : caseType.getId();
            caseType__resolvedKey = caseType_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Visit getVisit() {
        // Cached per visit_id; it reloads after setVisit_id changes the id.
        Long __key = this.visit_id;
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitDao targetDao = daoSession.getVisitDao();
            Visit visitNew = targetDao.load(__key);
            synchronized (this) {
                visit = visitNew;
            	visit__resolvedKey = __key;
            }
        }
        return visit;
    }

    public void setVisit(Visit visit) {
        synchronized (this) {
            this.visit = visit;
            // The id comes from visit.getId(), so an unsaved Visit with a null id leaves visit_id
            // null.
            visit_id = visit == null ? null : visit.getId();
            visit__resolvedKey = visit_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // The entity must have received a session through __setDaoSession, which happens when it
        // is loaded or inserted through the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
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

    @Override
    public String getTableName() {
        return "CASE_ENTITY";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject jsonObj = new JSONObject();

        jsonObj.put(CaseEntityDao.Properties.Account_id.name, getAccount() == null ? null : getAccount().getSID());
        jsonObj.put(CaseEntityDao.Properties.CaseType_id.name, getCaseType() == null ? null : getCaseType().getSID());
        jsonObj.put(CaseEntityDao.Properties.Contact_id.name, getContact() == null ? null : getContact().getSID());
        jsonObj.put(CaseEntityDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        jsonObj.put(CaseEntityDao.Properties.Visit_id.name, getVisit() == null ? null : getVisit().getSID());
        jsonObj.put(CaseEntityDao.Properties.Description.name, getDescription());
        jsonObj.put(CaseEntityDao.Properties.Priority.name, getPriority());
        jsonObj.put(CaseEntityDao.Properties.Note.name, getNote());
        jsonObj.put(CaseEntityDao.Properties.State.name, getState());
        // A missing lastUpdatedState is sent as an empty string rather than a time in epoch
        // milliseconds.
        if(getLastUpdatedState()!=null)
            jsonObj.put(CaseEntityDao.Properties.LastUpdatedState.name, getLastUpdatedState().getTime());
        else
            jsonObj.put(CaseEntityDao.Properties.LastUpdatedState.name, "");
        jsonObj.put(CaseEntityDao.Properties.Subject.name, getSubject());
        jsonObj.put(CaseEntityDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        jsonObj.put("AID", getId()); //instead of ID
        jsonObj.put("SID", getSID()); //instead of ID
        return jsonObj;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {

        DataBaseManager db = DataBaseManager.instance(context);
        if (!jsonObject.isNull(CaseEntityDao.Properties.Account_id.name)) {
            Account acc = db.loadAccountBySID(jsonObject.getLong(CaseEntityDao.Properties.Account_id.name));
            if (acc != null) this.setAccount_id(acc.getId());
        }
        if (!jsonObject.isNull(CaseEntityDao.Properties.CaseType_id.name)) {
            CaseType caseType = db.loadCaseTypeBySID(jsonObject.getLong(CaseEntityDao.Properties.CaseType_id.name));
            if (caseType != null) this.setCaseType_id(caseType.getId());
        }
        if (!jsonObject.isNull(CaseEntityDao.Properties.Contact_id.name)) {
            Contact contact = db.loadContactBySID(jsonObject.getLong(CaseEntityDao.Properties.Contact_id.name));
            if (contact != null) this.setContact_id(contact.getId());
        }
        if (!jsonObject.isNull(CaseEntityDao.Properties.Visit_id.name)) {
            Visit visit = db.loadVisitBySID(jsonObject.getLong(CaseEntityDao.Properties.Visit_id.name));
            if (visit != null) this.setVisit_id(visit.getId());
        }
        if (!jsonObject.isNull(CaseEntityDao.Properties.Description.name)) {
            this.setDescription(jsonObject.getString(CaseEntityDao.Properties.Description.name));
        }
        if (!jsonObject.isNull(CaseEntityDao.Properties.Priority.name)) {
            this.setPriority(jsonObject.getString(CaseEntityDao.Properties.Priority.name));
        }
        if (!jsonObject.isNull(CaseEntityDao.Properties.Subject.name)) {
            String subject=jsonObject.getString(CaseEntityDao.Properties.Subject.name);
            // reminder is derived from the subject: it is true when the subject contains the
            // localized R.string.reminder text, and false otherwise. It is set only when a subject
            // is present.
            if(subject!=null && subject.contains(context.getResources().getString(R.string.reminder)))
                this.setReminder(true);
            else
                this.setReminder(false);
            this.setSubject(subject);
        }
        if (!jsonObject.isNull(CaseEntityDao.Properties.Note.name)) {
            this.setNote(jsonObject.getString(CaseEntityDao.Properties.Note.name));
        }
        if (!jsonObject.isNull(CaseEntityDao.Properties.State.name)) {
            this.setState(jsonObject.getString(CaseEntityDao.Properties.State.name));
        }
        if (!jsonObject.isNull(CaseEntityDao.Properties.LastUpdatedState.name)) {
            Date date=new Date();
            // The value is read as epoch milliseconds.
            date.setTime(jsonObject.getLong(CaseEntityDao.Properties.LastUpdatedState.name));
            this.setLastUpdatedState(date);
        }
        if (!jsonObject.isNull(CaseEntityDao.Properties.Id.name)) {
            // The server sends its own key under the Id property, and it is stored as SID, so the
            // local id is never overwritten from JSON.
            this.setSID(jsonObject.getLong(CaseEntityDao.Properties.Id.name));  //from server
        }

        Date date = new Date();
        date.setTime(jsonObject.getLong(CaseEntityDao.Properties.CreatedAt.name));
        this.setCreatedAt(date);

        Date date2 = new Date();
        date2.setTime(jsonObject.getLong(CaseEntityDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(date2);

    }
    @Override
    public void save(Context context, boolean saveToOutBox) throws GarmetixException {
        // The valid flag is recomputed after _save, from whether caseType_id is set.
        _save(context, Garmetix.getDaoSession().getCaseEntityDao(), saveToOutBox);
        this.setValid(_isValid(context));
    }
    @Override
    public void remove(Context context) throws GarmetixException {
        // The local row is removed first, then the matching outbox entry, using the table name and
        // this entity's id, which the second call still reads after _remove.
        _remove(context, Garmetix.getDaoSession().getCaseEntityDao());
        DataBaseManager db = DataBaseManager.instance(context);
        db.removeFromOutBox(this.getTableName(), this.getId());
    }
    @Override
    public boolean isValid(Context context) {
        return _isValid(context);
    }
    @Override
    public boolean isSendable(Context context) {
        // A case can be sent exactly when it is valid, so a case without a case type is not
        // sendable.
        return  isValid(context);
    }

    public boolean _isValid(Context context) {
        // The only validity rule for a case is that a case type is linked; the other links may be
        // null.
        return  this.getCaseType_id() != null;
    }

    @Override
    public  void removeCompletely(Context context) throws GarmetixException {
        // A case has no further dependent data to clear, so this is the same as remove.
        remove(context);
    }


    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        String sql = "INSERT INTO " + getTableName() + " (" +
                CaseEntityDao.Properties.Account_id.columnName + ", " +
                CaseEntityDao.Properties.CaseType_id.columnName + ", " +
                CaseEntityDao.Properties.Contact_id.columnName + ", " +
                CaseEntityDao.Properties.Visit_id.columnName + ", " +
                CaseEntityDao.Properties.Description.columnName + ", " +
                CaseEntityDao.Properties.Priority.columnName + ", " +
                CaseEntityDao.Properties.Subject.columnName + ", " +
                CaseEntityDao.Properties.CreatedAt.columnName + ", " +
                CaseEntityDao.Properties.UpdatedAt.columnName + ", " +
                CaseEntityDao.Properties.SID.columnName + ", " +
                CaseEntityDao.Properties.Note.columnName + ", " +
                CaseEntityDao.Properties.State.columnName + ", " +
                CaseEntityDao.Properties.LastUpdatedState.columnName + ", " +
                CaseEntityDao.Properties.Valid.columnName + ", " +
                CaseEntityDao.Properties.Reminder.columnName +
                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        DataBaseManager db = DataBaseManager.instance(context);
        SQLiteStatement stmt = db.getWritableDatabase().compileStatement(sql);
        bindLong(stmt,1, getAccount_id());
        // Nullable link ids are bound as SQL NULL explicitly when they are absent.
        if(getCaseType_id()!=null)
            bindLong(stmt, 2, getCaseType_id());
        else
            stmt.bindNull(2);

        if(getContact_id()!=null)
            bindLong(stmt, 3, getContact_id());
        else
            stmt.bindNull(3);

        if(getVisit_id()!=null)
            bindLong(stmt, 4, getVisit_id());
        else
            stmt.bindNull(4);
        
        bindString(stmt, 5, getDescription());
        bindString(stmt, 6, getPriority());
        bindString(stmt, 7, getSubject());
        Date date =new Date();
        bindDate(stmt, 8, getCreatedAt());
        bindDate(stmt, 9, getUpdatedAt());
        bindLong(stmt, 10, getSID());
        bindString(stmt, 11, getNote());
        bindString(stmt, 12, getState());
        bindDate(stmt, 13, getLastUpdatedState());
        // Valid is written as true on every insert, whatever the valid field holds.
        bindBoolean(stmt, 14, true);
        // A value is bound to Reminder only when reminder is TRUE.
        if(getReminder()!=null && getReminder())
            bindBoolean(stmt,15,getReminder());
        return stmt;
    }
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        String sql = "UPDATE " + getTableName() + " SET " +
                CaseEntityDao.Properties.Account_id.columnName + " = ?, " +
                CaseEntityDao.Properties.CaseType_id.columnName + " = ?, " +
                CaseEntityDao.Properties.Contact_id.columnName + " = ?, " +
                CaseEntityDao.Properties.Visit_id.columnName + " = ?, " +
                CaseEntityDao.Properties.Description.columnName + " = ?, " +
                CaseEntityDao.Properties.Priority.columnName + " = ?, " +
                CaseEntityDao.Properties.Subject.columnName + " = ?, " +
                CaseEntityDao.Properties.CreatedAt.columnName + " = ?, " +
                CaseEntityDao.Properties.UpdatedAt.columnName + " = ?, " +
                CaseEntityDao.Properties.Note.columnName + " = ?, " +
                CaseEntityDao.Properties.State.columnName + " = ?, " +
                CaseEntityDao.Properties.LastUpdatedState.columnName + " = ?, " +
                CaseEntityDao.Properties.Valid.columnName + " = ?" +
                " WHERE " + CaseEntityDao.Properties.SID.columnName + " = ? ;";

        DataBaseManager db = DataBaseManager.instance(context);
        SQLiteStatement stmt = db.getWritableDatabase().compileStatement(sql);

        bindLong(stmt,1, getAccount_id());
        bindLong(stmt, 2, getCaseType_id());
        bindLong(stmt, 3, getContact_id());
        bindLong(stmt, 4, getVisit_id());
        bindString(stmt, 5, getDescription());
        bindString(stmt, 6, getPriority());
        bindString(stmt, 7, getSubject());
        Date date =new Date();
        bindDate(stmt, 8, getCreatedAt());
        bindDate(stmt, 9, getUpdatedAt());
        bindString(stmt, 10, getNote());
        bindString(stmt, 11, getState());
        bindDate(stmt, 12, getLastUpdatedState());
        // Valid is again forced to true.
        bindBoolean(stmt, 13, true);
        bindLong(stmt, 14, getSID());
        return stmt;
    }

    public static boolean isStateChanged(Context context,long contactID)
    {
        DataBaseManager dataBaseManager=DataBaseManager.instance(context);
        List<CaseEntity> currencyCases=dataBaseManager.getCaseBycontactID(contactID);
        Visit visit=dataBaseManager.getVisitBycontactID(contactID);

        if(currencyCases==null || currencyCases.size()<=0)
            return false;
        if(visit==null)
            return true;
        else
        {
            for(int i=0;i<currencyCases.size();i++)
            {
                if(currencyCases.get(i).getLastUpdatedState() != null &&
                        visit.getInTime() != null && currencyCases.get(i).getLastUpdatedState().after(visit.getInTime()))
                    return true;
            }
        }
        return false;
    }
    public static boolean isStateChangedCase(CaseEntity _case,Date lastTimeCalled)
    {
        return lastTimeCalled ==null || (_case.getLastUpdatedState()!=null && _case.getLastUpdatedState().after(lastTimeCalled)) ;
    }
    public static boolean isStateChangedCase_id(Context context,long _case_id,Date lastTimeCalled)
    {
        boolean res=false;
        CaseEntity _case=Garmetix.getDaoSession().getCaseEntityDao().load(_case_id);
        if(_case!=null)
            res= lastTimeCalled ==null || (_case.getLastUpdatedState()!=null && _case.getLastUpdatedState().after(lastTimeCalled)) ;
        return  res;
    }
}
