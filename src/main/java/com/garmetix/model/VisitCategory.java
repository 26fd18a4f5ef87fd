/*
 * Holds one visit category as a greenDAO entity that also syncs with a server through JSON.
 * setJSON fills the fields from a server object, while save and remove hand the entity to
 * inherited persistence helpers along with the VisitCategoryDao. getInsertStatement and
 * getUpdateStatement build raw SQLite statements, and the update one addresses the row by the
 * server id SID rather than the local id. Once VisitCategoryDao attaches it through
 * __setDaoSession, the entity can delete, update or refresh itself and lazily load five related
 * lists, each cached until its reset method clears it.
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

/**
 * The local primary key is id (column _id) and the server key is SID; getJSON and setJSON exchange
 * SID as the record's id, and the update statement finds its row by SID.
 */
public class VisitCategory extends GarmetixEntity {
    private String name;
    private String type;
    private String description;
    private Boolean is_double;
    private Boolean is_phone;
    private Boolean no_gps;
    private Boolean no_time;
    private Long id;
    /**
     * Neither setJSON nor the raw insert and update statements below read or write valid; in the
     * code shown it reaches the database through the DAO's bindValues and comes back through
     * readEntity.
     */
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VisitCategoryDao myDao;

    /**
     * The five relation lists start null and are filled on first access by their getters; null
     * means "not loaded yet", which is why the reset methods set them back to null.
     */
    private List<CategoryFormStructure> structure;
    private List<VisitCategoryToContactGroup> groups;
    private List<VisitCategory> events;
    private List<CategoryMarketingMsgForm> marketing_categorys;
    private List<CategoryFormQuestion> seq_categorys_question;

    public static final long NORMAL_VIST = 1L;

    public VisitCategory() {
    }

    public VisitCategory(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the DAO's property ordinals 0 to 11, and readEntity calls this
     * constructor positionally, so any reordering here must be mirrored there.
     */
    public VisitCategory(String name, String type, String description, Boolean is_double, Boolean is_phone, Boolean no_gps, Boolean no_time, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.type = type;
        this.description = description;
        this.is_double = is_double;
        this.is_phone = is_phone;
        this.no_gps = no_gps;
        this.no_time = no_time;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIs_double() {
        return is_double;
    }

    public void setIs_double(Boolean is_double) {
        this.is_double = is_double;
    }

    public Boolean getIs_phone() {
        return is_phone;
    }

    public void setIs_phone(Boolean is_phone) {
        this.is_phone = is_phone;
    }

    public Boolean getNo_gps() {
        return no_gps;
    }

    public void setNo_gps(Boolean no_gps) {
        this.no_gps = no_gps;
    }

    public Boolean getNo_time() {
        return no_time;
    }

    public void setNo_time(Boolean no_time) {
        this.no_time = no_time;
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
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, update and refresh need myDao, which __setDaoSession sets when the DAO attaches
        // this entity; a freshly constructed or JSON-filled VisitCategory that was never attached
        // throws DaoException here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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
        // Must match VisitCategoryDao.TABLENAME, since the raw statements below name the table
        // through this value while the DAO uses its own constant.
        return "VISIT_CATEGORY";
    }

    /**
     * Writes the server SID under the Id property's name, "id", and the local row id under "AID",
     * so for SID 42 and id 7 the object holds id 42 and AID 7. Both dates go out as epoch
     * milliseconds, so createdAt and updatedAt must be non-null or getTime throws
     * NullPointerException. The flags and valid are not sent.
     */
    @Override
    public JSONObject getJSON(Context contex) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(VisitCategoryDao.Properties.Id.name, this.getSID());
        object.put(VisitCategoryDao.Properties.Name.name, this.getName());
        object.put(VisitCategoryDao.Properties.Type.name, this.getType());
        object.put(VisitCategoryDao.Properties.Description.name, this.getDescription());
        object.put(VisitCategoryDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        object.put(VisitCategoryDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());
        object.put("AID", this.getId());
        return object;
    }

    /**
     * The JSON "id" goes into SID, never into the local id, so the row's local identity is
     * untouched. name and description are required, and getString throws JSONException when either
     * key is missing. Because description is read last, a missing description throws after the
     * other fields have already been overwritten. type and the four flags are optional: isNull is
     * true for a missing key and for JSON null, and in both cases the current value is kept. Dates
     * and valid are not read.
     */
    @Override
    public void setJSON(JSONObject object, Context context) throws JSONException, GarmetixException {
        this.setSID(object.getLong(VisitCategoryDao.Properties.Id.name));
        this.setName(object.getString(VisitCategoryDao.Properties.Name.name));
        if (!object.isNull(VisitCategoryDao.Properties.Type.name))
            this.setType(object.getString(VisitCategoryDao.Properties.Type.name));
        if (!object.isNull(VisitCategoryDao.Properties.Is_double.name))
            this.setIs_double(object.getBoolean(VisitCategoryDao.Properties.Is_double.name));
        if (!object.isNull(VisitCategoryDao.Properties.Is_phone.name))
            this.setIs_phone(object.getBoolean(VisitCategoryDao.Properties.Is_phone.name));
        if (!object.isNull(VisitCategoryDao.Properties.No_gps.name))
            this.setNo_gps(object.getBoolean(VisitCategoryDao.Properties.No_gps.name));
        if (!object.isNull(VisitCategoryDao.Properties.No_time.name))
            this.setNo_time(object.getBoolean(VisitCategoryDao.Properties.No_time.name));
        this.setDescription(object.getString(VisitCategoryDao.Properties.Description.name));
    }

    /**
     * Passes forceCreate through to the inherited _save together with the DAO taken from the
     * application-wide Garmetix.getDaoSession(), so this call does not depend on __setDaoSession
     * having run.
     */
    @Override
    public void save(Context context, boolean forceCreate) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getVisitCategoryDao(), forceCreate);
    }

    /**
     * Uses the same application-wide DAO lookup as save, handed to the inherited _remove.
     */
    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getVisitCategoryDao());
    }

    @Override
    public boolean isValid(Context context) {
        // valid counts as false when it was never set. setJSON never sets it, and readEntity
        // leaves it null for a NULL column.
        return Boolean.TRUE.equals(this.getValid());
    }

    /**
     * Sending is allowed exactly when isValid is true, so an entity whose valid is null or false
     * is not sendable.
     */
    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * Writes a new row through ten columns, leaving _id to the table's AUTOINCREMENT and VALID
     * unset. name and description go through bindString, which on Android throws
     * IllegalArgumentException for null, and getSID is unboxed, so all three must be non-null. The
     * caller receives the compiled statement and runs it.
     */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        String sql = "INSERT INTO " + this.getTableName() + " (" + VisitCategoryDao.Properties.Name.columnName + ", " +
                VisitCategoryDao.Properties.Description.columnName + ", " +
                VisitCategoryDao.Properties.SID.columnName + ", " +
                VisitCategoryDao.Properties.Type.columnName + ", " +
                VisitCategoryDao.Properties.Is_double.columnName + ", " +
                VisitCategoryDao.Properties.Is_phone.columnName + ", " +
                VisitCategoryDao.Properties.No_gps.columnName + ", " +
                VisitCategoryDao.Properties.No_time.columnName + ", " +
                VisitCategoryDao.Properties.CreatedAt.columnName + ", " +
                VisitCategoryDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement stat = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        stat.bindString(1, this.getName()); // Name
        stat.bindString(2, this.getDescription()); // description
        stat.bindLong(3, this.getSID()); // sid
        if (this.getType() != null)
            stat.bindString(4, this.getType()); // type
        else stat.bindNull(4);

        // A null flag binds 0, the same as false, so this path never stores NULL in a flag column,
        // whereas the DAO's bindValues leaves it NULL. With is_double null, the column gets 0 and
        // readEntity later returns false rather than null.
        if (this.getIs_double() != null && this.getIs_double()) // is_double
            stat.bindLong(5, 1);
        else stat.bindLong(5, 0);
        if (this.getIs_phone() != null && this.getIs_phone()) // is_phone
            stat.bindLong(6, 1);
        else stat.bindLong(6, 0);
        if (this.getNo_gps() != null && this.getNo_gps()) // no_gps
            stat.bindLong(7, 1);
        else stat.bindLong(7, 0);
        if (this.getNo_time() != null && this.getNo_time()) // no_time
            stat.bindLong(8, 1);
        else stat.bindLong(8, 0);
        // Both timestamps come from a single Date taken now, not from the entity's createdAt and
        // updatedAt, so the two columns get equal values and whatever setJSON or a setter stored
        // there is ignored.
        Date currentDate = new Date();
        bindLong(stat, 9, currentDate.getTime()); // createdAt
        bindLong(stat, 10, currentDate.getTime()); // updatedAt
        return stat;
    }

    /**
     * Rewrites the row whose SID equals this entity's SID, so the local _id plays no part, and if
     * no row has that SID nothing changes. Parameter 10 is the unboxed SID, so getSID must be
     * non-null, and name and description must be non-null for bindString, as in the insert. valid,
     * SID and _id are never changed here.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        String sql = "UPDATE " + this.getTableName() + " SET " + VisitCategoryDao.Properties.Name.columnName + " = ?, " +
                VisitCategoryDao.Properties.Description.columnName + " = ?, " +
                VisitCategoryDao.Properties.Type.columnName + " = ?, " +
                VisitCategoryDao.Properties.Is_double.columnName + " = ?, " +
                VisitCategoryDao.Properties.Is_phone.columnName + " = ?, " +
                VisitCategoryDao.Properties.No_gps.columnName + " = ?, " +
                VisitCategoryDao.Properties.No_time.columnName + " = ?, " +
                VisitCategoryDao.Properties.CreatedAt.columnName + " = COALESCE(" + VisitCategoryDao.Properties.CreatedAt.columnName + ", ?), " +
                VisitCategoryDao.Properties.UpdatedAt.columnName + " = ?" +
                " WHERE " + VisitCategoryDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement stat = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        stat.bindString(1, this.getName()); // Name
        stat.bindString(2, this.getDescription()); // description
        if (this.getType() != null)
            stat.bindString(3, this.getType()); // type
        else stat.bindNull(3);

        // Null and false both bind 0 here, as in the insert statement.
        if (this.getIs_double() != null && this.getIs_double()) // is_double
            stat.bindLong(4, 1);
        else stat.bindLong(4, 0);

        if (this.getIs_phone() != null && this.getIs_phone()) // is_phone
            stat.bindLong(5, 1);
        else stat.bindLong(5, 0);

        if (this.getNo_gps() != null && this.getNo_gps()) // no_gps
            stat.bindLong(6, 1);
        else stat.bindLong(6, 0);

        if (this.getNo_time() != null && this.getNo_time()) // no_time
            stat.bindLong(7, 1);
        else stat.bindLong(7, 0);

        // createdAt takes the current time only when it is empty, so the original creation time
        // is kept.
        Date currentDate = new Date();
        bindLong(stat, 8, currentDate.getTime()); // createdAt
        // updatedAt moves to the current time on every update, unlike createdAt.
        bindLong(stat, 9, currentDate.getTime()); // updatedAt

        stat.bindLong(10, this.getSID()); // where SID is
        return stat;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CategoryFormStructure> getStructure() {
        // The query runs outside the lock so the database call does not hold this entity's
        // monitor; the result is stored inside the lock only if the list is still null. When two
        // threads race, the first list stored wins and both return it, because the getter's return
        // reads the field after the lock.
        if (structure == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryFormStructureDao targetDao = daoSession.getCategoryFormStructureDao();
            List<CategoryFormStructure> structureNew = targetDao._queryVisitCategory_Structure(id);
            synchronized (this) {
                if (structure == null) {
                    structure = structureNew;
                }
            }
        }
        return structure;
    }

    /**
     * Setting null makes the next getStructure query the database again; it takes the same lock as
     * the getter's store.
     */
    public synchronized void resetStructure() {
        structure = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<VisitCategoryToContactGroup> getGroups() {
        // Same load-then-store pattern as getStructure, querying VisitCategoryToContactGroup rows
        // by this entity's local id.
        if (groups == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitCategoryToContactGroupDao targetDao = daoSession.getVisitCategoryToContactGroupDao();
            List<VisitCategoryToContactGroup> groupsNew = targetDao._queryVisitCategory_Groups(id);
            synchronized (this) {
                if (groups == null) {
                    groups = groupsNew;
                }
            }
        }
        return groups;
    }

    public synchronized void resetGroups() {
        groups = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<VisitCategory> getEvents() {
        // Events come from the same DAO as this entity: _queryVisitCategory_Events selects
        // VisitCategory rows whose _id equals this entity's id.
        if (events == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitCategoryDao targetDao = daoSession.getVisitCategoryDao();
            List<VisitCategory> eventsNew = targetDao._queryVisitCategory_Events(id);
            synchronized (this) {
                if (events == null) {
                    events = eventsNew;
                }
            }
        }
        return events;
    }

    public synchronized void resetEvents() {
        events = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CategoryMarketingMsgForm> getMarketing_categorys() {
        // Same load-then-store pattern, reading CategoryMarketingMsgForm rows for this local id.
        if (marketing_categorys == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryMarketingMsgFormDao targetDao = daoSession.getCategoryMarketingMsgFormDao();
            List<CategoryMarketingMsgForm> marketing_categorysNew = targetDao._queryVisitCategory_Marketing_categorys(id);
            synchronized (this) {
                if (marketing_categorys == null) {
                    marketing_categorys = marketing_categorysNew;
                }
            }
        }
        return marketing_categorys;
    }

    public synchronized void resetMarketing_categorys() {
        marketing_categorys = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CategoryFormQuestion> getSeq_categorys_question() {
        // Same pattern for CategoryFormQuestion rows; the cached list stays as loaded until
        // resetSeq_categorys_question clears it.
        if (seq_categorys_question == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryFormQuestionDao targetDao = daoSession.getCategoryFormQuestionDao();
            List<CategoryFormQuestion> seq_categorys_questionNew = targetDao._queryVisitCategory_Seq_categorys_question(id);
            synchronized (this) {
                if (seq_categorys_question == null) {
                    seq_categorys_question = seq_categorys_questionNew;
                }
            }
        }
        return seq_categorys_question;
    }

    public synchronized void resetSeq_categorys_question() {
        seq_categorys_question = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // The DAO calls this from attachEntity. A null session also clears myDao, after which
        // delete, update, refresh and the relation getters all throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVisitCategoryDao() : null;
    }

}
