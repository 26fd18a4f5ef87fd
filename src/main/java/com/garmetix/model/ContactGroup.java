/*
 * Holds one contact group row: its name, type, flags, prefix, a local id and a server SID. It also
 * converts the row to and from JSON, builds SQLite insert and update statements by hand, and
 * lazily loads the related lists. setJSON fills the fields from a server object, and getJSON
 * writes them back with the server SID under the Id property name and the local id under AID. The
 * insert and update statements are compiled on the DataBaseManager database and returned to the
 * caller without being executed. The five relation getters need a session attached through
 * __setDaoSession, cache their first result and are cleared by the matching reset methods.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "CONTACT_GROUP".
 */
public class ContactGroup extends GarmetixEntity{


    /**
     * Local row key; the relation queries and the AID JSON field use it, while the server exchange
     * uses SID.
     */
    private Long id;
    private String name;
    private String type;

    /**
     * String values for type; this class never compares type against them, and setJSON stores
     * whatever string the server sends.
     */
    public static String CONTACT_TYPE = "contact";
    public static String CUSTOMER_TYPE = "b2b_customer";
    public static String EVENT_TYPE = "event";
    public static String SYSTEM_TYPE = "system";
    public static String CONTACT_TO_CONTACT_TYPE = "contact_contact";

    /**
     * Nullable flags; the insert statement writes a null has_* flag as 0, while people and nurse
     * go through bindBoolean.
     */
    private Boolean has_job_license;
    private Boolean has_mobile;
    private Boolean has_guest;
    private Boolean people;
    private Boolean nurse;
    private String prefix;

    private Boolean valid;
    private Long mainSID;
    /**
     * Identifier shared with the server: getJSON writes it under the Id property name, setJSON
     * requires it there, and the update statement matches rows by it.
     */
    private Long SID;

    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContactGroupDao myDao;

    /**
     * Relation caches, each null until its getter first runs and null again after its reset
     * method.
     */
    private List<VisitGoal> contactgroup;
    private List<ContactToContactGroup> contact;
    private List<VisitCategoryToContactGroup> categories;
    private List<CategoryMarketingMsgForm> marketing_groups;
    private List<CategoryFormQuestion> seg_groups_category;

    public ContactGroup() {
    }

    public ContactGroup(Long id) {
        this.id = id;
    }

    /**
     * The parameter order differs from the field order, because people and nurse come before
     * has_mobile and has_guest, so positional callers must follow this signature.
     */
    public ContactGroup(String name, String type, Boolean has_job_license, Boolean people, Boolean nurse, Boolean has_mobile, Boolean has_guest, String prefix, Long id, Boolean valid, Long mainSID, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.type = type;
        this.has_job_license = has_job_license;
        this.people = people;
        this.nurse =nurse;
        this.has_mobile = has_mobile;
        this.has_guest = has_guest;
        this.prefix = prefix;
        this.id = id;
        this.valid = valid;
        this.mainSID = mainSID;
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

    public Boolean getHas_job_license() {
        return has_job_license;
    }

    public void setHas_job_license(Boolean has_job_license) {
        this.has_job_license = has_job_license;
    }

    public Boolean getHas_mobile() {
        return has_mobile;
    }

    public void setHas_mobile(Boolean has_mobile) {
        this.has_mobile = has_mobile;
    }

    public Boolean getHas_guest() {
        return has_guest;
    }

    public void setHas_guest(Boolean has_guest) {
        this.has_guest = has_guest;
    }

    public Boolean getPeople() {
        return people;
    }

    public void setPeople(Boolean people) {
        this.people = people;
    }

    public Boolean getNurse() {
        return nurse;
    }

    public void setNurse(Boolean nurse) {
        this.nurse = nurse;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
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

    public Long getMainSID() {
        return mainSID;
    }

    public void setMainSID(Long mainSID) {
        this.mainSID = mainSID;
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
     * Queries visit goals by the local id outside the lock, then stores the result only if no
     * other thread stored one first. Two racing callers may both query, but every later call sees
     * the single stored list. Throws DaoException when no session is attached.
     */
    public List<VisitGoal> getContactgroup() {
        if (contactgroup == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitGoalDao targetDao = daoSession.getVisitGoalDao();
            List<VisitGoal> contactgroupNew = targetDao._queryContactGroup_Contactgroup(id);
            synchronized (this) {
                if(contactgroup == null) {
                    contactgroup = contactgroupNew;
                }
            }
        }
        return contactgroup;
    }

    /**
     * Same lazy load and race handling as getContactgroup, for the contact links keyed by the
     * local id.
     */
    public List<ContactToContactGroup> getContact() {
        if (contact == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactToContactGroupDao targetDao = daoSession.getContactToContactGroupDao();
            List<ContactToContactGroup> contactNew = targetDao._queryContactGroup_Contact(id);
            synchronized (this) {
                if(contact == null) {
                    contact = contactNew;
                }
            }
        }
        return contact;
    }

    /**
     * Same lazy load as getContactgroup, for the visit category links.
     */
    public List<VisitCategoryToContactGroup> getCategories() {
        if (categories == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitCategoryToContactGroupDao targetDao = daoSession.getVisitCategoryToContactGroupDao();
            List<VisitCategoryToContactGroup> categoriesNew = targetDao._queryContactGroup_Categories(id);
            synchronized (this) {
                if(categories == null) {
                    categories = categoriesNew;
                }
            }
        }
        return categories;
    }

    /**
     * Same lazy load as getContactgroup, for the marketing message forms.
     */
    public List<CategoryMarketingMsgForm> getMarketing_groups() {
        if (marketing_groups == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryMarketingMsgFormDao targetDao = daoSession.getCategoryMarketingMsgFormDao();
            List<CategoryMarketingMsgForm> marketing_groupsNew = targetDao._queryContactGroup_Marketing_groups(id);
            synchronized (this) {
                if(marketing_groups == null) {
                    marketing_groups = marketing_groupsNew;
                }
            }
        }
        return marketing_groups;
    }

    /**
     * Same lazy load as getContactgroup, for the form questions.
     */
    public List<CategoryFormQuestion> getSeg_groups_category() {
        if (seg_groups_category == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryFormQuestionDao targetDao = daoSession.getCategoryFormQuestionDao();
            List<CategoryFormQuestion> seg_groups_categoryNew = targetDao._queryContactGroup_Seg_groups_category(id);
            synchronized (this) {
                if(seg_groups_category == null) {
                    seg_groups_category = seg_groups_categoryNew;
                }
            }
        }
        return seg_groups_category;
    }

    /**
     * createdAt and updatedAt must be non-null, because getTime is called on both; they go out as
     * epoch milliseconds. mainSID goes out under the literal key main_sid, which is the key
     * setJSON reads.
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put( ContactGroupDao.Properties.Name.name, getName());
        jsonObject.put(ContactGroupDao.Properties.Prefix.name, getPrefix());
        jsonObject.put(ContactGroupDao.Properties.Type.name, getType());
        jsonObject.put(ContactGroupDao.Properties.Has_job_license.name, getHas_job_license() );
        jsonObject.put(ContactGroupDao.Properties.Has_mobile.name, getHas_mobile() );
        jsonObject.put(ContactGroupDao.Properties.Has_guest.name, getHas_guest() );
        jsonObject.put(ContactGroupDao.Properties.People.name, getPeople() );
        jsonObject.put(ContactGroupDao.Properties.Nurse.name, getNurse());
        jsonObject.put("main_sid", getMainSID());
        // The server SID is sent under the Id property name, and the local id follows separately
        // under AID.
        jsonObject.put(ContactGroupDao.Properties.Id.name, getSID());
        jsonObject.put(ContactGroupDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        jsonObject.put(ContactGroupDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());


        jsonObject.put("AID", getId());

        return jsonObject;
    }

    /**
     * name and the Id key are required, since getString and getLong throw JSONException when they
     * are absent. Every other key is applied only when it is present and not null, so a missing
     * key keeps the field's current value. valid, createdAt, updatedAt and the local id are not
     * read here.
     */
    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        setName(jsonObject.getString(ContactGroupDao.Properties.Name.name));

        if (!jsonObject.isNull(ContactGroupDao.Properties.Type.name))
            setType(jsonObject.getString(ContactGroupDao.Properties.Type.name));
        if (!jsonObject.isNull(ContactGroupDao.Properties.Prefix.name))
            setPrefix(jsonObject.getString(ContactGroupDao.Properties.Prefix.name));
        if (!jsonObject.isNull(ContactGroupDao.Properties.Has_job_license.name))
            setHas_job_license(jsonObject.getBoolean(ContactGroupDao.Properties.Has_job_license.name));
        if (!jsonObject.isNull(ContactGroupDao.Properties.Has_mobile.name))
            setHas_mobile(jsonObject.getBoolean(ContactGroupDao.Properties.Has_mobile.name));
        if (!jsonObject.isNull(ContactGroupDao.Properties.Has_guest.name))
            setHas_guest(jsonObject.getBoolean(ContactGroupDao.Properties.Has_guest.name));
        if (!jsonObject.isNull(ContactGroupDao.Properties.People.name))
            setPeople(jsonObject.getBoolean(ContactGroupDao.Properties.People.name));
        if (!jsonObject.isNull(ContactGroupDao.Properties.Nurse.name))
            setNurse(jsonObject.getBoolean(ContactGroupDao.Properties.Nurse.name));
        if (!jsonObject.isNull("main_sid"))
            setMainSID(jsonObject.getLong("main_sid"));
        setSID(jsonObject.getLong(ContactGroupDao.Properties.Id.name));
    }

    @Override
    public void save(Context context, boolean willBeSendToServer) throws GarmetixException {
        // Persistence goes through the shared session from Garmetix, not the session attached to this
        // entity. So save and remove work even on a detached entity.
        this._save(context, Garmetix.getDaoSession().getContactGroupDao(), willBeSendToServer);

    }

    @Override
    public String getTableName() {
        // Used as the target table of both hand-built statements.
        return "CONTACT_GROUP";
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Goes through the shared session's DAO, like save, so it does not need an attached
        // session.
        this._remove(context, Garmetix.getDaoSession().getContactGroupDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        //TODO: Handle
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as not valid. isSendable depends on this too.
        return Boolean.TRUE.equals(this.getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        return this.isValid(context);
    }

    /**
     * Builds and returns an insert for eleven columns without executing it. name must be non-null,
     * because Android's bindString rejects null with an IllegalArgumentException.
     */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception{
        // A null flag stays 0 and a non-null flag becomes 1 or 0; for example, has_mobile null and
        // has_guest true bind as 0 and 1.
        long has_job_license = 0l, has_mobile=0l, has_guest=0l;
        if(getHas_job_license() != null)
            has_job_license = getHas_job_license() ? 1l : 0l;
        if(getHas_mobile() != null)
            has_mobile = getHas_mobile() ? 1l : 0l;
        if(getHas_guest() != null)
            has_guest = getHas_guest() ? 1l : 0l;
        // The column list puts Has_guest before Has_mobile, and the binds below follow that order,
        // so changing one means changing the other.
        String INSERT_QUERY = "INSERT INTO "+getTableName()+" (" + ContactGroupDao.Properties.Name.columnName+", " + ContactGroupDao.Properties.SID.columnName + ", "+ ContactGroupDao.Properties.CreatedAt.columnName+", "+ContactGroupDao.Properties.UpdatedAt.columnName+", "+
                ContactGroupDao.Properties.Type.columnName+", " + ContactGroupDao.Properties.Has_job_license.columnName+", " + ContactGroupDao.Properties.Has_guest.columnName+", " + ContactGroupDao.Properties.Has_mobile.columnName+", "+
                ContactGroupDao.Properties.People.columnName+", "+ ContactGroupDao.Properties.Nurse.columnName+", "+ContactGroupDao.Properties.Prefix.columnName+") VALUES (?,?,?,?,?,?,?,?,?,?,?);";
        // Compiled on the writable database from DataBaseManager; the caller executes the
        // statement.
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(INSERT_QUERY);
        int i=1;
        statement.bindString(i++, this.getName());
        bindLong(statement, i++, this.getSID());
        // One timestamp fills both CreatedAt and UpdatedAt, so a new row starts with equal values,
        // and the entity's own dates are not used.
        Date createDate = new Date();
        bindLong(statement, i++, createDate.getTime());
        bindLong(statement, i++, createDate.getTime());
        // A missing type is bound as SQL NULL, and a missing prefix is handled the same way below.
        if(this.getType() != null)
            statement.bindString(i++, this.getType());
        else
            statement.bindNull(i++);
        statement.bindLong(i++, has_job_license);
        statement.bindLong(i++, has_guest);
        statement.bindLong(i++, has_mobile);
        bindBoolean(statement, i++, this.getPeople() );
        bindBoolean(statement, i++, this.getNurse() );
        if(this.getPrefix() != null)
            statement.bindString(i++, this.getPrefix() );
        else
            statement.bindNull(i++);
        return statement;
    }

    /**
     * getSID is unboxed for the last bind, so SID must be non-null or a NullPointerException is
     * thrown. Like the insert, the statement is returned without being executed.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context context){
        Date createDate = new Date();
        // The update sets Name, CreatedAt, UpdatedAt, Type, People and Nurse, matched by SID.
        // Prefix and the has_* flags are not written by this statement, so those columns keep
        // their inserted values. CreatedAt keeps its stored value and is set to the current time
        // only when it is empty.
        String query ="UPDATE " + getTableName() + " SET " + ContactGroupDao.Properties.Name.columnName+ "= ? , " +
                ContactGroupDao.Properties.CreatedAt.columnName + "= COALESCE(" + ContactGroupDao.Properties.CreatedAt.columnName + ", ?) , "+ ContactGroupDao.Properties.UpdatedAt.columnName + "= ?, " +
                ContactGroupDao.Properties.Type.columnName+ "= ?, "+
                ContactGroupDao.Properties.People.columnName+ "= ?, "+ContactGroupDao.Properties.Nurse.columnName+ "= ? " +
                " WHERE " + TaskDao.Properties.SID.columnName + " = ? " + ";";
        SQLiteStatement updateStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(query);
        int i=1;
        updateStatement.bindString(i++, this.getName());
        // The same current time feeds the COALESCE fallback for CreatedAt and the new UpdatedAt
        // value.
        bindLong(updateStatement, i++, createDate.getTime());
        bindLong(updateStatement, i++, createDate.getTime());
        bindString(updateStatement, i++, this.getType());
        bindBoolean(updateStatement, i++, this.getPeople() );
        bindBoolean(updateStatement, i++, this.getNurse() );
        updateStatement.bindLong(i++, this.getSID());
        return updateStatement;

    }

    /**
     * Returns the name, which may be null.
     */
    @Override
    public String toString(){return this.name;}

    /**
     * Joins CONTACT through CONTACT_TO_CONTACT_GROUP to CONTACT_GROUP, keeping rows whose contact
     * Id column equals contactSID, and returns the type from the first row. When no row matches,
     * the empty initial value is returned. The query has no ORDER BY, so for a contact in several
     * groups the result is whichever row the database returns first.
     */
    public static String getContactGroupTypeById(Context context, long contactSID){
        String type = "";
        String SELECT_QUERY = " Select G." + ContactGroupDao.Properties.Type.columnName +
                " from " + "CONTACT" + " C INNER JOIN "+ "CONTACT_TO_CONTACT_GROUP"+" CTG on (C."+ContactDao.Properties.Id.columnName+ " = CTG." + ContactToContactGroupDao.Properties.Contact_id.columnName +
                " ) INNER JOIN " + "CONTACT_GROUP"+ " G ON ( G."+ContactGroupDao.Properties.Id.columnName +" = CTG."+ContactToContactGroupDao.Properties.Group_id.columnName + " ) WHERE " +
                "C."+ContactDao.Properties.Id.columnName + " = " + contactSID;
        Cursor cursor = DataBaseManager.instance(context).select(SELECT_QUERY);
        // The cursor is closed before this method returns.
        try {
            if(cursor.getCount() > 0 && cursor.moveToFirst()){
                type = cursor.getString(cursor.getColumnIndex(ContactGroupDao.Properties.Type.columnName));
            }
        } finally {
            cursor.close();
        }
        return  type;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Uses the DAO from the attached session, unlike save and remove, which use the shared
        // session from Garmetix.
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
        // Reloads the fields from the attached session's DAO; a detached entity throws here.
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
        // Writes through the attached session's DAO, not through getUpdateStatement.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Synchronized on this, the same lock the getter takes before storing, so the next
     * getContactgroup call queries again.
     */
    public synchronized void resetContactgroup() {
        contactgroup = null;
    }

    /**
     * Clears the contact cache so that getContact reloads it.
     */
    public synchronized void resetContact() {
        contact = null;
    }

    /**
     * Clears the categories cache so that getCategories reloads it.
     */
    public synchronized void resetCategories() {
        categories = null;
    }

    /**
     * Clears the marketing groups cache so that its getter reloads it.
     */
    public synchronized void resetMarketing_groups() {
        marketing_groups = null;
    }

    /**
     * Clears the form question cache so that its getter reloads it.
     */
    public synchronized void resetSeg_groups_category() {
        seg_groups_category = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, and the relation getters, delete,
        // refresh and update then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContactGroupDao() : null;
    }

    /**
     * Returns false for every contact group.
     */
    @Override
    public boolean isBaseData() {
        return false;
    }
}
