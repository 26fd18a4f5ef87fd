/*
 * Represents one phone number belonging to a Section, stored in the SECTION_PHONE table and
 * exchanged as JSON with a remote side that identifies records by SID. setJSON maps the incoming
 * owner SID back to a local Section row id. getJSON goes the other way and replaces owner_id with
 * the Section's SID. save and remove use the inherited _save and _remove with the SectionPhoneDao
 * from the app-wide session. getInsertStatement and getUpdateStatement build raw SQLite
 * statements, and the update matches rows by SID rather than by the local id. getSection, delete,
 * refresh and update need __setDaoSession to have attached the entity first.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionPhone extends GarmetixEntity {
  
    /**
     * Required: the PHONE column is NOT NULL, and both raw statements bind it with
     * stmt.bindString, which rejects null.
     */
    private String phone;
    private String label;
    /**
     * Nullable in storage, but getInsertStatement and getUpdateStatement unbox it, so it must be
     * set before either is called.
     */
    private Boolean primary;
    private Boolean deleted;
    /**
     * Local row key, stored in the AUTOINCREMENT _id column and separate from SID.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server-side id. It is UNIQUE in the table and is the key the raw UPDATE matches on.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;
    /**
     * Local _id of the owning Section, not its SID; getSection loads the Section by this value.
     */
    private Long owner_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SectionPhoneDao myDao;

    /**
     * Cached result of getSection, valid only while section__resolvedKey equals owner_id.
     */
    private Section section;
    /**
     * Records which owner_id the cached section was loaded for, so that changing owner_id makes
     * the next getSection reload.
     */
    private transient Long section__resolvedKey;


    public SectionPhone() {
    }

    public SectionPhone(Long id) {
        this.id = id;
    }

    /**
     * Takes arguments in the same order as the table's columns, which is how
     * SectionPhoneDao.readEntity supplies them.
     */
    public SectionPhone(String phone, String label, Boolean primary, Boolean deleted, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt, Long owner_id) {
        this.phone = phone;
        this.label = label;
        this.primary = primary;
        this.deleted = deleted;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.owner_id = owner_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getPrimary() {
        return primary;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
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

    public Long getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(Long owner_id) {
        this.owner_id = owner_id;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isDetail(Context context) {
        return false;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(SectionPhoneDao.Properties.Phone.name, getPhone());
        json.put(SectionPhoneDao.Properties.Primary.name, getPrimary());
        // Both timestamps are sent as epoch milliseconds and must be non-null here.
        json.put(SectionPhoneDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(SectionPhoneDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // Stays null unless the owning Section is found with a usable SID; a null value is sent as
        // an empty string.
        Object owner_id = null;
        if (getOwner_id() != null) {
            // The local owner id is translated to the Section's server id, because the receiving
            // side only knows SIDs. A Section missing locally makes load return null, and owner_id
            // is then sent as an empty string.
            Section o = Garmetix.getDaoSession().getSectionDao().load(getOwner_id());
            // A Section that exists but has no SID yet, or has SID 0, is treated the same as a
            // missing one.
            if (o != null && o.getSID() != null && o.getSID() != 0) {
                owner_id = o.getSID();
            }
        }
        json.put(SectionPhoneDao.Properties.Owner_id.name, owner_id == null ? "" : owner_id);

        // Both keys are sent: AID carries the local row id and SID the server id. A null SID
        // removes the key, because JSONObject.put with a null value removes the mapping.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public void save(Context context, boolean background) throws GarmetixException {
        // Takes the DAO from the global session rather than the attached daoSession, so it also
        // works on a detached entity.
        SectionPhoneDao dao = Garmetix.getDaoSession().getSectionPhoneDao();
        _save(context, dao, background);
    }

    @Override
    public Long getSID() {
        return SID;
    }

    @Override
    public String getTableName() {
        return SectionPhoneDao.TABLENAME;
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        SectionPhoneDao dao = Garmetix.getDaoSession().getSectionPhoneDao();
        _remove(context, dao);
    }

    /**
     * convert json object during data transfer
     * 
     * @param json JSON object
     * @param context global context
     * @throws JSONException JSON elements are not correctly set
     * @throws GarmetixException general exception
     */

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {


        // phone and is_primary are mandatory, and getString and getBoolean throw JSONException
        // when a key is missing. label, SID and owner_id are optional.
        setPhone(json.getString(SectionPhoneDao.Properties.Phone.name));
        if (!json.isNull(SectionPhoneDao.Properties.Label.name))
            setLabel(json.getString(SectionPhoneDao.Properties.Label.name));
        // SID comes from the SID key or, failing that, from the id key, so {"id": 340} sets SID to
        // 340. The local id is never set from JSON.
        if (!json.isNull(SectionPhoneDao.Properties.SID.name))
            setSID(json.getLong(SectionPhoneDao.Properties.SID.name));
        else if (!json.isNull(SectionPhoneDao.Properties.Id.name)) {
            setSID(json.getLong(SectionPhoneDao.Properties.Id.name));
        }
        setPrimary(json.getBoolean("is_primary"));
        // The owner arrives as the Section's SID and is translated to that Section's local _id. If
        // no local Section has that SID, owner_id keeps its previous value.
        if (!json.isNull(SectionPhoneDao.Properties.Owner_id.name)) {
            DaoSession daoSession = Garmetix.getDaoSession();
            List<Section> list = daoSession.getSectionDao().queryBuilder()
                    .where(SectionDao.Properties.SID.eq(json.getLong(SectionPhoneDao.Properties.Owner_id.name)))
                    .list();
            if (list != null && !list.isEmpty())
                setOwner_id(list.get(0).getId());
        }

    }

    @Override
    public boolean isValid(Context context) {
        // Unboxes valid, so valid must be non-null when this is called.
        return getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Maps primary to 1 or 0; because it is unboxed, primary must be non-null.
        Long bPrimary = getPrimary() ? Long.valueOf(1) : Long.valueOf(0);
        // Writes eight columns in the order the binds below fill them. _id is left to
        // AUTOINCREMENT and VALID is not written. PRIMARY is wrapped in backticks because it is an
        // SQL keyword.
        String insertString = "INSERT INTO " + getTableName() + " (" +
                SectionPhoneDao.Properties.Phone.columnName + ", " +
                "`" + SectionPhoneDao.Properties.Primary.columnName + "`, " +
                SectionPhoneDao.Properties.SID.columnName + ", " +
                SectionPhoneDao.Properties.Owner_id.columnName + ", " +
                SectionPhoneDao.Properties.Deleted.columnName + ", " +
                SectionPhoneDao.Properties.Label.columnName + ", " +
                SectionPhoneDao.Properties.CreatedAt.columnName + ", " +
                SectionPhoneDao.Properties.UpdatedAt.columnName + ") " +
                "VALUES (?,?,?,?,?,?,?,?);";
        DataBaseManager dbManager = DataBaseManager.instance(context);
       
        // The compiled statement is returned without being executed, so running it is up to the
        // caller.
        SQLiteStatement stmt = dbManager.getWritableDatabase().compileStatement(insertString);                
        stmt.bindString(1, getPhone());
        stmt.bindLong(2, bPrimary);
        // SID is unboxed for bindLong and must be non-null.
        stmt.bindLong(3, getSID());

        // Uses the inherited bindLong helper, because stmt.bindLong takes a primitive long and
        // cannot accept a null owner_id.
        bindLong(stmt, 4, getOwner_id());

        // A null deleted flag is written as false, so new rows are not stored with IS_DELETED left
        // empty.
        if (getDeleted()!=null){
            bindBoolean(stmt, 5, getDeleted());
        } else {
            bindBoolean(stmt, 5, false);
        }
        
        // With no label, placeholder 6 stays unbound, and SQLite treats an unbound parameter as
        // NULL.
        if  (getLabel() != null)
        bindString(stmt, 6, getLabel());
        
        
        // A single timestamp fills both CREATED_AT and UPDATED_AT, so a fresh row has equal values
        // and the entity's own dates are ignored.
        Date date = new Date();
        bindLong(stmt, 7,date.getTime());
        bindLong(stmt, 8,date.getTime());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Long bPrimary = getPrimary() ? Long.valueOf(1) : Long.valueOf(0);
        Date date = new Date();
        // The WHERE clause is keyed by SID, not _id, so only a row already stored with this SID is
        // changed; SID and VALID themselves are not updated.
        String updateString = "UPDATE " + getTableName() + " SET " +
                SectionPhoneDao.Properties.Phone.columnName + " = ? , " +
                "`" + SectionPhoneDao.Properties.Primary.columnName + "` = ?  , " +
                SectionPhoneDao.Properties.Owner_id.columnName + " = ? , " +
                SectionPhoneDao.Properties.Deleted.columnName + " = ? , " +
                SectionPhoneDao.Properties.CreatedAt.columnName + " = COALESCE(" + SectionPhoneDao.Properties.CreatedAt.columnName + ", ?) , " +
                SectionPhoneDao.Properties.Label.columnName + " = ? ," +
                SectionPhoneDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                SectionPhoneDao.Properties.SID.columnName + " = ? ; ";
 

        DataBaseManager dbManager = DataBaseManager.instance(context);
        SQLiteStatement stmt = dbManager.getWritableDatabase().compileStatement(updateString);
        stmt.bindString(1, getPhone());
        stmt.bindLong(2, bPrimary);
        bindLong (stmt, 3, getOwner_id());
        
        if (getDeleted()!=null){
            bindBoolean(stmt, 4, getDeleted());
        } else {
            bindBoolean(stmt, 4, false);
        }
        // CREATED_AT takes the current time only when it is empty; UPDATED_AT always does.
        bindLong(stmt, 5, date.getTime());
        
        
        // An unbound label leaves placeholder 6 NULL, so updating an entity that has no label
        // clears any stored label.
        if (getLabel() != null)
            bindString(stmt, 6, getLabel());
        bindLong(stmt, 7, date.getTime());
        // SID is unboxed here and must be non-null.
        stmt.bindLong(8, getSID());
        
        return stmt;
    }

    

    /** To-one relationship, resolved on first access. */
    public Section getSection() {
        // Reloads only when owner_id differs from the key last resolved, so after setOwner_id the
        // next call fetches the new Section. A null owner_id loads nothing and yields null.
        Long __key = this.owner_id;
        if (section__resolvedKey == null || !section__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SectionDao targetDao = daoSession.getSectionDao();
            Section sectionNew = targetDao.load(__key);
            // The lookup runs outside the lock; only the paired assignment is synchronized, so
            // section and its key are written together.
            synchronized (this) {
                section = sectionNew;
            	section__resolvedKey = __key;
            }
        }
        return section;
    }

    /**
     * Keeps owner_id and the cache in step, so getSection returns this object without a query.
     * Passing null, or a Section without an id, clears owner_id.
     */
    public void setSection(Section section) {
        synchronized (this) {
            this.section = section;
            owner_id = section == null ? null : section.getId();
            section__resolvedKey = owner_id;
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao is derived from the session, so passing null also makes delete, refresh and update
        // throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSectionPhoneDao() : null;
    }
    


}
