/*
 * Holds one visit-goal row for the local VISIT_GOAL table and moves it between three forms: a
 * server JSON object, greenDAO entity operations, and hand-built SQLite insert and update
 * statements. setJSON copies each present, non-null JSON key into the fields. Along the way it
 * turns SID references for campaign, contact group, industry and visit category into local ids
 * through DataBaseManager lookups. getInsertStatement and getUpdateStatement bind those fields in
 * fixed placeholder orders, and the update matches rows by SID. getCampign, delete, update and
 * refresh need __setDaoSession to have been called first, while save and remove go through the
 * global session from Garmetix.
 */
package com.garmetix.model;

import android.content.Context;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides hooks of GarmetixEntity; the unqualified bindString, bindLong, bindBoolean, bindDate,
 * _save and _remove calls below resolve to members inherited from it.
 */
public class VisitGoal extends GarmetixEntity {
    private String name;

    private Long visit_count;

    private Long visit_count_per_contact;

    private Long visitable_unit_count;

    private String visitable_unit_type;

    /**
     * When null, both SQL statements write 1000 to this column instead of NULL.
     */
    private Long max_days_between_visits;

    /**
     * When null, both SQL statements write 0 to this column instead of NULL.
     */
    private Long min_days_between_visits;

    private String rank;

    private String segment;

    private String region_name;

    /**
     * Local id of a CustomerGroup row, which setJSON finds by the SID given under the Industry_id
     * key.
     */
    private Long industry_id;

    /**
     * Local id of a VisitCategory row, resolved by setJSON from the SID in the JSON.
     */
    private Long visit_category_id;

    /**
     * Local id of a ContactGroup row, resolved by setJSON from the SID in the JSON.
     */
    private Long contact_group_id;

    private String region;

    private String rate;

    private Long number;

    /**
     * Local id of the Campaign; getCampign loads by this key and compares it with
     * campign__resolvedKey to decide whether the cached campign is still current.
     */
    private Long campaign_id;

    /**
     * Local key; setJSON never sets it, and neither SQL statement below writes it.
     */
    private Long id;

    /**
     * setJSON never reads it, and both SQL statements write true to the Valid column whatever this
     * field holds.
     */
    private Boolean valid;

    /**
     * Identifier read from the JSON SID key; getUpdateStatement finds the row to change by this
     * value.
     */
    private Long SID;

    /**
     * Filled by setJSON from the CreatedAt key, which is read as milliseconds since the epoch;
     * updatedAt is filled the same way.
     */
    private Date createdAt;

    private Date updatedAt;

    /**
     * Cached Campaign for campaign_id, meaningful only while campign__resolvedKey equals
     * campaign_id.
     */
    private Campaign campign;


    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VisitGoalDao myDao;

    /**
     * All fields start null here; setJSON then fills only the keys the JSON provides.
     */
    public VisitGoal() {
    }

    /** Campaign key the cached campign was loaded for. */
    private transient Long campign__resolvedKey;

    /** call __setDaoSession(daoSession) function for supporting greenDAo functions */
    public VisitGoal(String name, Long visit_count, Long visit_count_per_contact, Long visitable_unit_count, String visitable_unit_type, Long max_days_between_visits, Long min_days_between_visits, String rank, String segment, String region_name, Long industry_id, Long visit_category_id, Long contact_group_id, String region, String rate, Long number, Long campaign_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        // The relation cache campign and campign__resolvedKey stay null, so the first getCampign
        // call after attaching a session always performs a load.
        this.name = name;
        this.visit_count = visit_count;
        this.visit_count_per_contact = visit_count_per_contact;
        this.visitable_unit_count = visitable_unit_count;
        this.visitable_unit_type = visitable_unit_type;
        this.max_days_between_visits = max_days_between_visits;
        this.min_days_between_visits = min_days_between_visits;
        this.rank = rank;
        this.segment = segment;
        this.region_name = region_name;
        this.industry_id = industry_id;
        this.visit_category_id = visit_category_id;
        this.contact_group_id = contact_group_id;
        this.region = region;
        this.rate = rate;
        this.number = number;
        this.campaign_id = campaign_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public boolean isValid(Context context) {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getVisit_count() {
        return this.visit_count;
    }

    public void setVisit_count(Long visit_count) {
        this.visit_count = visit_count;
    }

    public Long getVisit_count_per_contact() {
        return this.visit_count_per_contact;
    }

    public void setVisit_count_per_contact(Long visit_count_per_contact) {
        this.visit_count_per_contact = visit_count_per_contact;
    }

    public Long getVisitable_unit_count() {
        return this.visitable_unit_count;
    }

    public void setVisitable_unit_count(Long visitable_unit_count) {
        this.visitable_unit_count = visitable_unit_count;
    }

    public String getVisitable_unit_type() {
        return this.visitable_unit_type;
    }

    public void setVisitable_unit_type(String visitable_unit_type) {
        this.visitable_unit_type = visitable_unit_type;
    }

    public Long getMax_days_between_visits() {
        return this.max_days_between_visits;
    }

    public void setMax_days_between_visits(Long max_days_between_visits) {
        this.max_days_between_visits = max_days_between_visits;
    }

    public Long getMin_days_between_visits() {
        return this.min_days_between_visits;
    }

    public void setMin_days_between_visits(Long min_days_between_visits) {
        this.min_days_between_visits = min_days_between_visits;
    }

    public String getRank() {
        return this.rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSegment() {
        return this.segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getRegion_name() {
        return this.region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public Long getIndustry_id() {
        return this.industry_id;
    }

    public void setIndustry_id(Long industry_id) {
        this.industry_id = industry_id;
    }

    public Long getVisit_category_id() {
        return this.visit_category_id;
    }

    public void setVisit_category_id(Long visit_category_id) {
        this.visit_category_id = visit_category_id;
    }

    public Long getContact_group_id() {
        return this.contact_group_id;
    }

    public void setContact_group_id(Long contact_group_id) {
        this.contact_group_id = contact_group_id;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRate() {
        return this.rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public Long getNumber() {
        return this.number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public Long getCampaign_id() {
        return this.campaign_id;
    }

    /**
     * Changing the key leaves the campign cache alone; getCampign later sees the mismatch with
     * campign__resolvedKey and reloads.
     */
    public void setCampaign_id(Long campaign_id) {
        this.campaign_id = campaign_id;
    }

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

    public Long getSID() {
        return this.SID;
    }

    public void setSID(Long SID) {
        this.SID = SID;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Campaign getCampign() {
        // Example: campaign_id 5 with campign__resolvedKey null loads campaign 5 and records 5. A
        // later call with campaign_id still 5 returns the cached object without a query, and after
        // setCampaign_id(7) the mismatch forces a reload.
        Long __key = this.campaign_id;
        if (campign__resolvedKey == null || !campign__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown only when a load is needed; a cached campign whose key still matches is
                // returned even when no session is attached.
                throw new DaoException("Entity is detached from DAO context");
            }
            CampaignDao targetDao = daoSession.getCampaignDao();
            Campaign campignNew = targetDao.load(__key);
            // The load runs outside the lock; only the cached object and its key are written, as a
            // pair, under the same lock setCampign uses.
            synchronized (this) {
                campign = campignNew;
                campign__resolvedKey = __key;
            }
        }
        return campign;
    }

    /**
     * Sets the to-one campign and its campaign_id key.
     */
    public void setCampign(Campaign campign) {
        // Keeps campign, campaign_id and campign__resolvedKey in step, so the next getCampign
        // returns this object without a load; passing null clears the key as well.
        synchronized (this) {
            this.campign = campign;
            campaign_id = campign == null ? null : campign.getId();
            campign__resolvedKey = campaign_id;
        }
    }

    /**
     * convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session, so an entity built by
        // either constructor and never attached fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites the in-memory fields with the values stored in the database through greenDAO.
        myDao.refresh(this);
    }

    @Override
    public java.lang.String getTableName() {
        // Both SQL statements below build their table name from this value, so it must name the
        // table the VisitGoalDao columns belong to.
        return "VISIT_GOAL";
    }

    @Override
    public org.json.JSONObject getJSON(Context context) throws org.json.JSONException {
        return null;
    }

    @Override
    public void setJSON( org.json.JSONObject object, Context context ) throws org.json.JSONException, com.garmetix.exeptions.GarmetixException {
        // Each key is applied only when present and not JSON null (isNull is true for both), so
        // calling this on an already-filled object keeps any field the JSON omits.
        if (object.isNull(VisitGoalDao.Properties.SID.name) == false)
            setSID(object.getLong(VisitGoalDao.Properties.SID.name));

        if (object.isNull(VisitGoalDao.Properties.Rate.name) == false)
            setRate(object.getString(VisitGoalDao.Properties.Rate.name));

        if (object.isNull(VisitGoalDao.Properties.Region.name) == false)
            setRegion(object.getString(VisitGoalDao.Properties.Region.name));

        if (object.isNull(VisitGoalDao.Properties.Number.name) == false)
            setNumber(object.getLong(VisitGoalDao.Properties.Number.name));

        if (object.isNull(VisitGoalDao.Properties.Contact_group_id.name) == false)
        {
            // The JSON carries the contact group's SID, and the local ContactGroup row with that
            // SID supplies the id stored here. When no such row exists, contact_group_id keeps its
            // previous value rather than becoming null, so referenced rows have to be stored
            // before this one is read.
            ContactGroup contactGroup = DataBaseManager.instance(context).loadContactGroupBySID(object.getLong(VisitGoalDao.Properties.Contact_group_id.name));
            if (contactGroup != null)
                setContact_group_id(contactGroup.getId());
        }

        if (object.isNull(VisitGoalDao.Properties.Campaign_id.name) == false)
        {
            // Same SID-to-local-id translation for the campaign; the campign cache is not cleared,
            // but its key check in getCampign will notice a changed campaign_id.
            Campaign campaign = DataBaseManager.instance(context).loadCampignBySID(object.getLong(VisitGoalDao.Properties.Campaign_id.name));
            if (campaign != null)
                setCampaign_id(campaign.getId());
        }

        if (object.isNull(VisitGoalDao.Properties.Name.name) == false)
            setName(object.getString(VisitGoalDao.Properties.Name.name));

        if (object.isNull(VisitGoalDao.Properties.Visitable_unit_type.name) == false)
            setVisitable_unit_type(object.getString(VisitGoalDao.Properties.Visitable_unit_type.name));


        if (object.isNull(VisitGoalDao.Properties.Rank.name) == false)
            setRank(object.getString(VisitGoalDao.Properties.Rank.name));

        if (object.isNull(VisitGoalDao.Properties.Segment.name) == false)
            setSegment(object.getString(VisitGoalDao.Properties.Segment.name));

        if (object.isNull(VisitGoalDao.Properties.Region_name.name) == false)
            setRegion_name(object.getString(VisitGoalDao.Properties.Region_name.name));

        if (object.isNull(VisitGoalDao.Properties.Visit_count.name) == false)
            setVisit_count(object.getLong(VisitGoalDao.Properties.Visit_count.name));

        if (object.isNull(VisitGoalDao.Properties.Visitable_unit_count.name) == false)
            setVisitable_unit_count(object.getLong(VisitGoalDao.Properties.Visitable_unit_count.name));

        if (object.isNull(VisitGoalDao.Properties.Visit_count_per_contact.name) == false)
            setVisit_count_per_contact(object.getLong(VisitGoalDao.Properties.Visit_count_per_contact.name));

        if (object.isNull(VisitGoalDao.Properties.Max_days_between_visits.name) == false)
            setMax_days_between_visits(object.getLong(VisitGoalDao.Properties.Max_days_between_visits.name));

        if (object.isNull(VisitGoalDao.Properties.Min_days_between_visits.name) == false)
            setMin_days_between_visits(object.getLong(VisitGoalDao.Properties.Min_days_between_visits.name));

        if (object.isNull(VisitGoalDao.Properties.Industry_id.name) == false)
        {
            // The Industry_id key is resolved against CustomerGroup rows by SID, and the local id
            // of the match is stored.
            CustomerGroup customerGroup = DataBaseManager.instance(context).loadCustomerGroupBySID(object.getLong(VisitGoalDao.Properties.Industry_id.name));
            if (customerGroup != null)
                setIndustry_id(customerGroup.getId());
        }

        if (object.isNull(VisitGoalDao.Properties.Visit_category_id.name) == false)
        {
            VisitCategory visitCategory = DataBaseManager.instance(context).loadVisitCategoryBySID(object.getLong(VisitGoalDao.Properties.Visit_category_id.name));
            if (visitCategory != null)
                setVisit_category_id(visitCategory.getId());
        }

        // Unlike the keys above, CreatedAt has no isNull check, so a missing or null value makes
        // getLong throw JSONException after the earlier fields have already been changed.
        Date cAt = new Date();
        cAt.setTime(object.getLong(VisitGoalDao.Properties.CreatedAt.name));
        setCreatedAt(cAt);

        // UpdatedAt follows the same rule; if only this key is missing, createdAt has already been
        // replaced when the exception is thrown.
        Date uAt = new Date();
        uAt.setTime(object.getLong(VisitGoalDao.Properties.UpdatedAt.name));
        setUpdatedAt(uAt);
    }

    @Override
    public void save( Context context, boolean isMainData ) throws com.garmetix.exeptions.GarmetixException {
        try {
            // Saving always goes through the global DaoSession from Garmetix, not through the session
            // attached with __setDaoSession.
            _save(context,Garmetix.getDaoSession().getVisitGoalDao() , isMainData);
        }
        catch (GarmetixException ex)
        {
            // A GarmetixException is passed to the caller unchanged. Other exceptions are not caught
            // here.
            throw ex;
        }
    }

    @Override
    public void remove(Context context) throws com.garmetix.exeptions.GarmetixException {
        try {
            // Uses the global session, like save, so removal works without __setDaoSession, unlike
            // delete.
            _remove(context, Garmetix.getDaoSession().getVisitGoalDao());
        }
        catch (GarmetixException ex)
        {
            throw ex;
        }
    }

    @Override
    public void removeCompletely( Context context ) throws com.garmetix.exeptions.GarmetixException {
        try {
            // Adds no steps of its own, so removing completely is the same as remove for this
            // type.
            remove(context);
        }
        catch (GarmetixException ex)
        {
            throw ex;
        }
    }




    @Override
    public android.database.sqlite.SQLiteStatement getInsertStatement(Context context) throws Exception {

        // Column order fixes the bind indexes below: 1 Rate, 2 Region, 3 Number, 4 Campaign_id, 5
        // Contact_group_id, 6 Valid, 7 SID, 8 Name, through 20 CreatedAt and 21 UpdatedAt. Adding
        // a column means adding a placeholder and shifting every later index; the id column is not
        // listed, so this statement never sets it.
        String sql = "INSERT INTO " + getTableName() + " (" +
                VisitGoalDao.Properties.Rate.columnName + ", " +
                VisitGoalDao.Properties.Region.columnName + ", " +
                VisitGoalDao.Properties.Number.columnName + ", " +
                VisitGoalDao.Properties.Campaign_id.columnName + ", " +
                VisitGoalDao.Properties.Contact_group_id.columnName + ", " +
                VisitGoalDao.Properties.Valid.columnName + ", " +
                VisitGoalDao.Properties.SID.columnName + ", " +
                VisitGoalDao.Properties.Name.columnName + ", " +
                VisitGoalDao.Properties.Visit_count.columnName + ", " +
                VisitGoalDao.Properties.Visit_count_per_contact.columnName + ", " +
                VisitGoalDao.Properties.Visitable_unit_count.columnName + ", " +
                VisitGoalDao.Properties.Visitable_unit_type.columnName + ", " +
                VisitGoalDao.Properties.Max_days_between_visits.columnName + ", " +
                VisitGoalDao.Properties.Min_days_between_visits.columnName + ", " +
                VisitGoalDao.Properties.Rank.columnName + ", " +
                VisitGoalDao.Properties.Segment.columnName + ", " +
                VisitGoalDao.Properties.Region_name.columnName + ", " +
                VisitGoalDao.Properties.Industry_id.columnName + ", " +
                VisitGoalDao.Properties.Visit_category_id.columnName + ", " +
                VisitGoalDao.Properties.CreatedAt.columnName + ", " +
                VisitGoalDao.Properties.UpdatedAt.columnName + ") VALUES " +
                "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // A new statement is compiled on each call and returned with its values bound but not
        // executed.
        android.database.sqlite.SQLiteDatabase database = com.garmetix.model.DataBaseManager.instance(context).getWritableDatabase();
        android.database.sqlite.SQLiteStatement statement = database.compileStatement(sql);

        bindString(statement, 1, getRate());

        bindString(statement, 2, getRegion());

        // Each nullable field is checked first and gets SQL NULL when absent, so an unset value
        // stays unset in the row.
        if(getNumber() != null)
            bindLong(statement, 3, getNumber());
        else
            statement.bindNull(3);

        if(getCampaign_id() != null)
            bindLong(statement, 4, getCampaign_id());
        else
            statement.bindNull(4);

        if(getContact_group_id() != null)
            bindLong(statement, 5, getContact_group_id());
        else
            statement.bindNull(5);

        // Valid is always written as true, whatever the valid field holds.
        bindBoolean(statement, 6, true);

        bindLong(statement, 7, getSID());

        if(getName() != null)
            bindString(statement, 8, getName());
        else
            statement.bindNull(8);

        if(getVisit_count() != null)
            bindLong(statement, 9, getVisit_count());
        else
            statement.bindNull(9);

        if(getVisit_count_per_contact() != null)
            bindLong(statement, 10, getVisit_count_per_contact());
        else
            statement.bindNull(10);

        if(getVisitable_unit_count() != null)
            bindLong(statement, 11, getVisitable_unit_count());
        else
            statement.bindNull(11);

        if(getVisitable_unit_type() != null)
            bindString(statement, 12, getVisitable_unit_type());
        else
            statement.bindNull(12);

        // A missing maximum is stored as 1000 and a missing minimum as 0, so these two columns
        // never receive NULL from this statement.
        if(getMax_days_between_visits() != null)
            bindLong(statement, 13, getMax_days_between_visits());
        else
            bindLong(statement, 13, 1000L);

        if(getMin_days_between_visits() != null)
            bindLong(statement, 14, getMin_days_between_visits());
        else
            bindLong(statement, 14, 0L);

        if(getRank() != null)
            bindString(statement, 15, getRank());
        else
            statement.bindNull(15);

        if(getSegment() != null)
            bindString(statement, 16, getSegment());
        else
            statement.bindNull(16);

        if(getRegion_name() != null)
            bindString(statement, 17, getRegion_name());
        else
            statement.bindNull(17);

        if(getIndustry_id() != null)
            bindLong(statement, 18, getIndustry_id());
        else
            statement.bindNull(18);

        if(getVisit_category_id() != null)
            bindLong(statement, 19, getVisit_category_id());
        else
            statement.bindNull(19);


        // The inherited bindDate fills the last two placeholders, CreatedAt at 20 and UpdatedAt at
        // 21.
        bindDate(statement, 20, getCreatedAt());

        bindDate(statement, 21, getUpdatedAt());

        return statement;
    }


    @Override
    public android.database.sqlite.SQLiteStatement getUpdateStatement(Context context) {

        // Every column written by the insert except SID is rewritten. Rows are matched by SID
        // rather than the local id.
        String sql = "UPDATE " + getTableName() + " SET " +
                VisitGoalDao.Properties.Rate.columnName + " = ?, " +
                VisitGoalDao.Properties.Region.columnName + " = ?, " +
                VisitGoalDao.Properties.Number.columnName + " = ?, " +
                VisitGoalDao.Properties.Campaign_id.columnName + " = ?, " +
                VisitGoalDao.Properties.Contact_group_id.columnName + " = ?, " +
                VisitGoalDao.Properties.Valid.columnName + " = ?, " +
                VisitGoalDao.Properties.Name.columnName + " = ?, " +
                VisitGoalDao.Properties.Visit_count.columnName + " = ?, " +
                VisitGoalDao.Properties.Visit_count_per_contact.columnName + " = ?, " +
                VisitGoalDao.Properties.Visitable_unit_count.columnName + " = ?, " +
                VisitGoalDao.Properties.Visitable_unit_type.columnName + " = ?, " +
                VisitGoalDao.Properties.Max_days_between_visits.columnName + " = ?, " +
                VisitGoalDao.Properties.Min_days_between_visits.columnName + " = ?, " +
                VisitGoalDao.Properties.Rank.columnName + " = ?, " +
                VisitGoalDao.Properties.Segment.columnName + " = ?, " +
                VisitGoalDao.Properties.Region_name.columnName + " = ?, " +
                VisitGoalDao.Properties.Industry_id.columnName + " = ?, " +
                VisitGoalDao.Properties.Visit_category_id.columnName + " = ?, " +
                VisitGoalDao.Properties.CreatedAt.columnName + " = ?, " +
                VisitGoalDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                VisitGoalDao.Properties.SID.columnName + " = ? ;";
        android.database.sqlite.SQLiteDatabase database = com.garmetix.model.DataBaseManager.instance(context).getWritableDatabase();
        // If no row has this SID, executing the statement changes nothing; it does not fall back
        // to inserting.
        android.database.sqlite.SQLiteStatement statement = database.compileStatement(sql);

        bindString(statement, 1, getRate());

        bindString(statement, 2, getRegion());

        if(getNumber() != null)
            bindLong(statement, 3, getNumber());
        else
            statement.bindNull(3);

        if(getCampaign_id() != null)
            bindLong(statement, 4, getCampaign_id());
        else
            statement.bindNull(4);

        if(getContact_group_id() != null)
            bindLong(statement, 5, getContact_group_id());
        else
            statement.bindNull(5);

        bindBoolean(statement, 6, true);

        // From here on each index is one lower than in the insert because SID is not in the SET
        // list: Name is 7 here but 8 there, and UpdatedAt is 20 rather than 21.
        if(getName() != null)
            bindString(statement, 7, getName());
        else
            statement.bindNull(7);

        if(getVisit_count() != null)
            bindLong(statement, 8, getVisit_count());
        else
            statement.bindNull(8);

        if(getVisit_count_per_contact() != null)
            bindLong(statement, 9, getVisit_count_per_contact());
        else
            statement.bindNull(9);

        if(getVisitable_unit_count() != null)
            bindLong(statement, 10, getVisitable_unit_count());
        else
            statement.bindNull(10);

        if(getVisitable_unit_type() != null)
            bindString(statement, 11, getVisitable_unit_type());
        else
            statement.bindNull(11);

        // Same substitutes as the insert, so an update with either bound null overwrites the
        // stored value with 1000 or 0.
        if(getMax_days_between_visits() != null)
            bindLong(statement, 12, getMax_days_between_visits());
        else
            bindLong(statement, 12, 1000L);

        if(getMin_days_between_visits() != null)
            bindLong(statement, 13, getMin_days_between_visits());
        else
            bindLong(statement, 13, 0L);

        if(getRank() != null)
            bindString(statement, 14, getRank());
        else
            statement.bindNull(14);

        if(getSegment() != null)
            bindString(statement, 15, getSegment());
        else
            statement.bindNull(15);

        if(getRegion_name() != null)
            bindString(statement, 16, getRegion_name());
        else
            statement.bindNull(16);

        if(getIndustry_id() != null)
            bindLong(statement, 17, getIndustry_id());
        else
            statement.bindNull(17);

        if(getVisit_category_id() != null)
            bindLong(statement, 18, getVisit_category_id());
        else
            statement.bindNull(18);

        bindDate(statement, 19, getCreatedAt());

        bindDate(statement, 20, getUpdatedAt());

        // Index 21 is the SID in the WHERE clause, after the twenty SET placeholders.
        bindLong(statement, 21, getSID());

        return statement;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao becomes null too, so delete, update and
        // refresh, and any getCampign call that needs a load, throw DaoException afterwards.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVisitGoalDao() : null;
    }
}
