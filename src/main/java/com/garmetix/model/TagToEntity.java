/*
 * Links a Tag to a contact, customer or center row, naming the target by a class-name string plus
 * a local row id, and converts the link between local and server form. getJSON swaps local ids for
 * the server SIDs of the tag and the related row, and setJSON reverses this by looking rows up by
 * SID. getInsertStatement and getUpdateStatement build raw SQL for TAG_TO_ENTITY. getTag, setTag,
 * delete, refresh and update need __setDaoSession to have run first, and throw DaoException
 * otherwise. save and remove pass the session's TagToEntityDao to helpers from the parent class.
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

public class TagToEntity extends GarmetixEntity {

    /**
     * Holds one of the three class-name constants below, and decides which table related_entity_id
     * refers to; related_entity_id itself is a local row id, not a server SID.
     */
    private String related_entity_class;
    private Long related_entity_id;
    /**
     * Local _id of the linked Tag; getTag resolves it lazily.
     */
    private Long tag_id;
    private Long id;
    private Boolean valid;
    /**
     * Server-side id: sent in JSON under both the Id name and "SID", and bound as the key value in
     * getUpdateStatement.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    private Tag tag;
    /**
     * Records which tag_id the cached tag was loaded for, so a changed tag_id forces getTag to
     * reload.
     */
    private transient Long tag__resolvedKey;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TagToEntityDao myDao;

    /**
     * getJSON compares related_entity_class to these with equals to pick the Contact, Customer or
     * Center DAO.
     */
    public static String CONTACTSERVERTABLENAME = "OroCRM\\Bundle\\ContactBundle\\Entity\\Contact";
    public static String CUSTOMERSERVERTABLENAME = "OroCRM\\Bundle\\SalesBundle\\Entity\\B2bCustomer";
    public static String CENTERSERVERTABLENAME = "WebSys\\Bundle\\CenterBundle\\Entity\\Center";

    public TagToEntity() {
    }

    public TagToEntity(Long id) {
        this.id = id;
    }

    public TagToEntity(String related_entity_class, Long related_entity_id, Long tag_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.related_entity_class = related_entity_class;
        this.related_entity_id = related_entity_id;
        this.tag_id = tag_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getRelated_entity_class() {
        return related_entity_class;
    }

    public void setRelated_entity_class(String related_entity_class) {
        this.related_entity_class = related_entity_class;
    }

    public Long getRelated_entity_id() {
        return related_entity_id;
    }

    public void setRelated_entity_id(Long related_entity_id) {
        this.related_entity_id = related_entity_id;
    }

    public Long getTag_id() {
        return tag_id;
    }

    public void setTag_id(Long tag_id) {
        this.tag_id = tag_id;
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
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        return true;
    }

    /////////////////////////////////// JSON IMPLEMENTATION /////////////////////////////////
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null class goes out as an empty string rather than JSON null.
        jsonObject.put(TagToEntityDao.Properties.Related_entity_class.name, getRelated_entity_class() != null ? getRelated_entity_class() : "");
        // Translates the local tag_id into the Tag row's SID. If tag_id is null, the row is
        // missing or its SID is null, an empty string is sent instead.
        Tag localTag = getTag_id() != null ? Garmetix.getDaoSession().getTagDao().load(getTag_id()) : null;
        Long tagsid = localTag != null ? localTag.getSID() : null;

        jsonObject.put(TagToEntityDao.Properties.Tag_id.name,   tagsid != null ? tagsid : "");
        // sid stays 0 when the class matches no constant or the related row is not found, and the
        // related id is then left out. For example, a contact whose SID is 42 yields
        // Related_entity_id 42.
        long sid = 0;
        if (getRelated_entity_class() != null && getRelated_entity_class().equals(CONTACTSERVERTABLENAME)) {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(getRelated_entity_id());
            if (contact != null) {
                sid = contact.getSID();
            }
        } else if (getRelated_entity_class() != null && getRelated_entity_class().equals(CUSTOMERSERVERTABLENAME)) {
            Customer customer = Garmetix.getDaoSession().getCustomerDao().load(getRelated_entity_id());
            if (customer != null) {
                sid = customer.getSID();
            }
        } else if (getRelated_entity_class() != null && getRelated_entity_class().equals(CENTERSERVERTABLENAME)) {
            Center center = Garmetix.getDaoSession().getCenterDao().load(getRelated_entity_id());
            if (center != null) {
                sid = center.getSID();
            }
        }
        // Timestamps go out as epoch milliseconds.
        jsonObject.put(TagToEntityDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        jsonObject.put(TagToEntityDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // The Id field carries this link's SID, while "AID" carries the local id, so both
        // identities travel together.
        jsonObject.put(TagToEntityDao.Properties.Id.name, getSID());
        if (sid > 0) {
            jsonObject.put(TagToEntityDao.Properties.Related_entity_id.name, sid);
        }
        jsonObject.put("AID", getId());
        jsonObject.put("SID", getSID());
        return jsonObject;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, com.garmetix.exeptions.GarmetixException {
        // aid stays 0 unless the SID lookup finds a local row. related_entity_id is overwritten
        // only when aid is positive, so an unknown SID keeps the current local id.
        long aid = 0;
        if (!jsonObject.isNull(TagToEntityDao.Properties.Related_entity_class.name)) {
            setRelated_entity_class(jsonObject.getString(TagToEntityDao.Properties.Related_entity_class.name));
            String relatedEntityClass = jsonObject.getString(TagToEntityDao.Properties.Related_entity_class.name);
            // The class string picks which loader turns the incoming Related_entity_id, a server
            // SID, into a local id.
            if (relatedEntityClass != null && relatedEntityClass.equals(Watcher.CONTACTSERVERTABLENAME)) {
                if (!jsonObject.isNull(TagToEntityDao.Properties.Related_entity_id.name)) {
                    Contact contact = DataBaseManager.instance(context).loadContactBySID(jsonObject.getLong(TagToEntityDao.Properties.Related_entity_id.name));
                    if (contact != null) {
                        aid = contact.getId();
                    }
                }
            } else if (relatedEntityClass != null && relatedEntityClass.equals(Watcher.CUSTOMERSERVERTABLENAME)) {
                if (!jsonObject.isNull(TagToEntityDao.Properties.Related_entity_id.name)) {
                    Customer customer = DataBaseManager.instance(context).loadCustomerBySID(jsonObject.getLong(TagToEntityDao.Properties.Related_entity_id.name));
                    if (customer != null) {
                        aid = customer.getId();
                    }
                }
            } else if (relatedEntityClass != null && relatedEntityClass.equals(Watcher.CENTERSERVERTABLENAME)) {
                if (!jsonObject.isNull(TagToEntityDao.Properties.Related_entity_id.name)) {
                    Center center = DataBaseManager.instance(context).loadCenterBySID(jsonObject.getLong(TagToEntityDao.Properties.Related_entity_id.name));
                    if (center != null) {
                        aid = center.getId();
                    }
                }
            }
            if (aid > 0) {
                setRelated_entity_id(aid);
            }
        }
        if (!jsonObject.isNull(TagToEntityDao.Properties.Tag_id.name)) {
            // The incoming Tag_id is a tag SID; if no local tag has it, tag_id stays unchanged.
            Tag tag = DataBaseManager.instance(context).loadtagBySID(jsonObject.getLong(TagToEntityDao.Properties.Tag_id.name));
            if(tag!=null) {
                setTag_id(tag.getId());
            }
        }
        if (!jsonObject.isNull(TagToEntityDao.Properties.Id.name)) {
            setSID(jsonObject.getLong(TagToEntityDao.Properties.Id.name));
        }
        // Both timestamps are required: getLong throws JSONException when a key is missing.
        Date createdAt = new Date();
        createdAt.setTime(jsonObject.getLong(TagToEntityDao.Properties.CreatedAt.name));
        setCreatedAt(createdAt);
        Date updatedAt = new Date();
        updatedAt.setTime(jsonObject.getLong(TagToEntityDao.Properties.UpdatedAt.name));
        setUpdatedAt(updatedAt);
        // An Id field takes precedence; the "SID" field is read only when Id is absent or null.
        if (!jsonObject.isNull(TagToEntityDao.Properties.Id.name)) {
            setSID(jsonObject.getLong(TagToEntityDao.Properties.Id.name));
        } else if (!jsonObject.isNull(TagToEntityDao.Properties.SID.name)) {
            setSID(jsonObject.getLong(TagToEntityDao.Properties.SID.name));
        }
    }

    @Override
    public void save(Context context, boolean commit) throws GarmetixException {
        // The commit flag is passed unchanged to the parent helper along with this entity's DAO.
        _save(context, Garmetix.getDaoSession().getTagToEntityDao(), commit);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getTagToEntityDao());
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Columns are listed in bind order: 1 tag, 2 class, 3 related id, 4 SID, 5 created, 6
        // updated. The local _id is not listed, so the database assigns it.
        String sql = "INSERT INTO " + getTableName() + " (" +TagToEntityDao.Properties.Tag_id.columnName+", "+
                TagToEntityDao.Properties.Related_entity_class.columnName+", "+
                TagToEntityDao.Properties.Related_entity_id.columnName+", "+
                TagToEntityDao.Properties.SID.columnName+", "+TagToEntityDao.Properties.CreatedAt.columnName+", "+
                TagToEntityDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?,?);";
        // Only compiles and binds the statement; the caller executes it.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        if(getTag_id()!=null){
            bindLong(stmt, 1, getTag_id());
        }else{
            stmt.bindNull(1);
        }
        // A null class is bound as an empty string, matching getJSON.
        stmt.bindString(2, getRelated_entity_class()!=null? getRelated_entity_class():"");
        if(getRelated_entity_id()!=null){
            bindLong(stmt, 3, getRelated_entity_id());
        }else{
            stmt.bindNull(3);
        }
        bindLong(stmt, 4, getSID());
        // Both timestamps take the current time, not the entity's createdAt or updatedAt fields.
        Date createdAt = new Date();
        bindLong(stmt, 5, createdAt.getTime());
        bindLong(stmt, 6, createdAt.getTime());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // COALESCE keeps an existing CREATED_AT and fills it only when it is NULL, so updating
        // again does not move the creation time. Parameters 4 and 7 both receive the SID.
        String sql = "UPDATE " + getTableName() + " SET " + TagToEntityDao.Properties.Tag_id.columnName + " = ?, " +
                TagToEntityDao.Properties.Related_entity_class.columnName + " = ?, " +
                TagToEntityDao.Properties.Related_entity_id.columnName + " = ?, " +
                TagToEntityDao.Properties.SID.columnName + " = ?, " +
                TagToEntityDao.Properties.CreatedAt.columnName + " = COALESCE(" + TagToEntityDao.Properties.CreatedAt.columnName + ", ?), " +
                TagToEntityDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        if(getTag_id()!=null){
            bindLong(stmt, 1, getTag_id());
        }else{
            stmt.bindNull(1);
        }
        stmt.bindString(2,getRelated_entity_class()!=null?getRelated_entity_class(): "");
        if(getRelated_entity_id()!=null){
            bindLong(stmt, 3, getRelated_entity_id());
        }else{
            stmt.bindNull(3);
        }
        // The current time serves both as the CREATED_AT fill-in and as the new UPDATED_AT.
        Date createdAt = new Date();
        bindLong(stmt, 4, getSID());
        bindLong(stmt, 5, createdAt.getTime());
        bindLong(stmt, 6, createdAt.getTime());
        bindLong(stmt, 7, getSID());

        return stmt;
    }

    @Override
    public String getTableName() {
        return "TAG_TO_ENTITY";
    }

    @Override
    public Long getSID() {
        return SID;
    }

    @Override
    public void setSID(Long id) {
        this.SID = id;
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
    public void setUpdatedAt(Date createdAt) {
        this.updatedAt = createdAt;
    }

    /** To-one relationship, resolved on first access. */
    public Tag getTag() {
        Long __key = this.tag_id;
        // Loads only when tag_id differs from the key last resolved, so repeated calls with an
        // unchanged tag_id return the cached Tag.
        if (tag__resolvedKey == null || !tag__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TagDao targetDao = daoSession.getTagDao();
            Tag tagNew = targetDao.load(__key);
            // The load runs outside the lock; only the two assignments are synchronized, so tag
            // and tag__resolvedKey always change together.
            synchronized (this) {
                tag = tagNew;
            	tag__resolvedKey = __key;
            }
        }
        return tag;
    }

    public void setTag(Tag tag) {
        synchronized (this) {
            this.tag = tag;
            // Keeps tag_id in step with the object and marks it resolved, so getTag will not
            // reload. A tag without an id leaves tag_id null.
            tag_id = tag == null ? null : tag.getId();
            tag__resolvedKey = tag_id;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
        // delete, refresh and update each need myDao, which is set only by __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Refreshes this entity from the database using a new read session. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Updates (persists) this entity in the database using a new update session. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, and the active operations above
        // throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTagToEntityDao() : null;
    }

}
