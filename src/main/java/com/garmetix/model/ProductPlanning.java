/*
 * Holds one product-planning row that links a campaign, a product spec and a region. The row is
 * filled from server JSON and written to the PRODUCT_PLANNING table. setJSON turns the identifiers
 * in the JSON into local row ids by looking up the related entities, so those rows must already be
 * stored before it runs. getInsertStatement binds the fields into a raw INSERT, while the relation
 * getters lazily load the linked Campaign, ProductSpec and Region through the DaoSession passed to
 * __setDaoSession. Until that session is set, relation getters and delete, refresh and update
 * throw DaoException.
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

public class ProductPlanning extends GarmetixEntity {

    private Long id;
    /**
     * Local row id of the linked campaign; setJSON stores the id of the entity it finds from the
     * JSON value, not that value itself.
     */
    private Long campaign_id;
    private Long productspec_id;
    private Long region_id;
    private Boolean isMain;
    private Boolean isTehran;
    private String type;
    private Date createdAt;
    private Date updatedAt;
    /**
     * setJSON fills this from the JSON SID key, or from the id key when SID is absent;
     * getInsertStatement binds it unboxed, so it must be non-null by then.
     */
    private Long SID;

    private Campaign campaign;

    private ProductSpec productSpec;

    private Region region;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

/** Used for active entity operations. */
    private transient ProductPlanningDao myDao;
    /**
     * Foreign key the cached campaign was loaded for; getCampaign reloads whenever it is null or
     * differs from campaign_id.
     */
    private transient Long campaign__resolvedKey;
    private transient Long productSpec__resolvedKey;
    private transient Long region__resolvedKey;


    public ProductPlanning(Long campaign_id, Long productspec_id, Long region_id, Boolean isMain, Boolean isTehran, String type, Long id, Long SID, Date createdAt, Date updatedAt) {
        this.campaign_id = campaign_id;
        this.productspec_id = productspec_id;
        this.region_id = region_id;
        this.isMain = isMain;
        this.isTehran = isTehran;
        this.type = type;
        this.id = id;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public ProductPlanning(){
    }
    public ProductPlanning(Long id){
        this.id = id;
    }




    public Long getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(Long campaign_id) {
        this.campaign_id = campaign_id;
    }

    public Long getProductspec_id() {
        return productspec_id;
    }

    public void setProductspec_id(Long productspec_id) {
        this.productspec_id = productspec_id;
    }

    public Long getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }

    public Boolean getMain() {
        return isMain;
    }

    public void setMain(Boolean main) {
        isMain = main;
    }

    public Boolean getTehran() {
        return isTehran;
    }

    public void setTehran(Boolean tehran) {
        isTehran = tehran;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    @Override
    public String getTableName() {
        return "PRODUCT_PLANNING";
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The JSON value is handed to loadCampignBySID and only the returned entity's local id is
        // kept; when nothing is found, campaign_id keeps its previous value.
        if(json.has(ProductPlanningDao.Properties.Campaign_id.name) && !json.isNull(ProductPlanningDao.Properties.Campaign_id.name)){
            Campaign campaign = DataBaseManager.instance(context).loadCampignBySID
                    (json.getLong(ProductPlanningDao.Properties.Campaign_id.name));
            if(campaign != null){
                setCampaign_id(campaign.getId());
            }
        }
        if(json.has(ProductPlanningDao.Properties.Productspec_id.name) && !json.isNull(ProductPlanningDao.Properties.Productspec_id.name)){
            ProductSpec productSpec = DataBaseManager.instance(context).loadProductSpecBySID
                    (json.getLong(ProductPlanningDao.Properties.Productspec_id.name));
            if(productSpec != null){
                setProductspec_id(productSpec.getId());
            }
        }
        // Unlike the two lookups above, the region value is read as a string and matched against
        // Region.RegionCode through the global session rather than the context. With several
        // matches the first listed region wins, and with none region_id is unchanged.
        if(json.has(ProductPlanningDao.Properties.Region_id.name) && !json.isNull(ProductPlanningDao.Properties.Region_id.name)){
            RegionDao regionDao = Garmetix.getDaoSession().getRegionDao();
            List<Region> regionList = regionDao.queryBuilder().where
                    (RegionDao.Properties.RegionCode.eq(json.getString(ProductPlanningDao.Properties.Region_id.name))).list();
            if(regionList != null && !regionList.isEmpty()){
                setRegion_id(regionList.get(0).getId());
            }
        }
        if(json.has(ProductPlanningDao.Properties.IsMain.name) && !json.isNull(ProductPlanningDao.Properties.IsMain.name)){
            setMain(json.getBoolean(ProductPlanningDao.Properties.IsMain.name));
        }
        if(json.has(ProductPlanningDao.Properties.IsTehran.name) && !json.isNull(ProductPlanningDao.Properties.IsTehran.name)){
            setIsTehran(json.getBoolean(ProductPlanningDao.Properties.IsTehran.name));
        }
        // The type comes from the product_type_name key, not from the Type property name that the
        // insert uses.
        if(json.has("product_type_name") && !json.isNull("product_type_name")){
            setType(json.getString("product_type_name"));
        }
        // SID takes priority over id. Neither key is null-checked, so a JSON null there makes
        // getLong throw JSONException, and with both keys missing SID keeps its previous value.
        if (json.has(ProductPlanningDao.Properties.SID.name)) {
            setSID(json.getLong(ProductPlanningDao.Properties.SID.name));
        } else if (json.has(ProductPlanningDao.Properties.Id.name)) {
            setSID(json.getLong(ProductPlanningDao.Properties.Id.name));
        }

        // Defaults to the moment of parsing, and a present value is read as epoch milliseconds.
        // createdAt and updatedAt receive the same Date instance, so mutating one through its
        // getter also changes the other.
        Date createdAt = new Date();
        if (json.has(ProductPlanningDao.Properties.CreatedAt.name) && !json.isNull(ProductPlanningDao.Properties.CreatedAt.name))
            createdAt.setTime(json.getLong(ProductPlanningDao.Properties.CreatedAt.name));
        setCreatedAt(createdAt);
        setUpdatedAt(createdAt);
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // No JSON is built for this entity; callers receive null.
        return null;
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public void save(Context context, boolean updateUpdateTime) throws GarmetixException {
        // Delegates to the inherited _save with this entity's DAO and passes updateUpdateTime
        // through unchanged.
        _save(context, Garmetix.getDaoSession().getProductPlanningDao(), updateUpdateTime);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getProductPlanningDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception{
        // The id column is left out of the column list, so this statement never sets the row id.
        // The nine placeholders follow the order the columns are listed here, and the binds below
        // must keep that order.
        String sql = "INSERT INTO "+getTableName()+" ("+
                ProductPlanningDao.Properties.Campaign_id.columnName +", "+
                ProductPlanningDao.Properties.Productspec_id.columnName +", "+
                ProductPlanningDao.Properties.Region_id.columnName +", "+
                ProductPlanningDao.Properties.IsMain.columnName +", "+
                ProductPlanningDao.Properties.IsTehran.columnName +", "+
                ProductPlanningDao.Properties.Type.columnName +", "+
                ProductPlanningDao.Properties.SID.columnName +", "+
                ProductPlanningDao.Properties.CreatedAt.columnName +", "+
                ProductPlanningDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?,?,?,?,?);";
        // Compiled against the writable database and returned unexecuted; the caller runs it.
        SQLiteStatement insertStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // Null foreign keys are bound as SQL NULL instead of being unboxed, which would throw
        // NullPointerException.
        if (getCampaign_id() != null) {
            insertStatement.bindLong(1, getCampaign_id());
        } else insertStatement.bindNull(1);

        if (getProductspec_id() != null) {
            insertStatement.bindLong(2, getProductspec_id());
        } else insertStatement.bindNull(2);

        if (getRegion_id() != null) {
            insertStatement.bindLong(3, getRegion_id());
        } else insertStatement.bindNull(3);

        bindBoolean(insertStatement,4, getIsMain());
        bindBoolean(insertStatement,5, getIsTehran());

        // An empty type is stored as NULL, the same as a missing one.
        if(getType() != null && !getType().isEmpty()) {
            bindString(insertStatement, 6, getType());
        }else insertStatement.bindNull(6);

        // Unlike the foreign keys, SID has no null branch: a null SID throws NullPointerException
        // during unboxing.
        insertStatement.bindLong(7, getSID());
        bindDate(insertStatement, 8, getCreatedAt());
        bindDate(insertStatement, 9, getUpdatedAt());
        return insertStatement;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and the relation getters and
        // delete, refresh and update throw DaoException.
        myDao = daoSession != null ? daoSession.getProductPlanningDao() : null;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Campaign getCampaign() {
        // Example: after setCampaign_id(7) the cached key differs from 7, so the next call loads
        // campaign 7 and caches it, and later calls with key 7 skip the load. While campaign_id is
        // null the cached key is null too, so every call runs the load again.
        Long __key = this.campaign_id;
        if (campaign__resolvedKey == null  || !campaign__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CampaignDao targetDao = daoSession.getCampaignDao();
            // The load runs outside the lock; only the pair of assignments is synchronized, so the
            // cached object and its key are always updated together.
            Campaign campaignNew = targetDao.load(__key);
            synchronized (this) {
                campaign = campaignNew;
                campaign__resolvedKey = __key;
            }
        }
        return campaign;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCampaign(Campaign campaign) {
        synchronized (this) {
            this.campaign = campaign;
            // Setting the key together with the cached object lets the next getCampaign return
            // this object without a database load; a null campaign clears campaign_id.
            campaign_id = campaign == null ? null : campaign.getId();
            campaign__resolvedKey = campaign_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ProductSpec getProductSpec() {
        // Uses the same lazy, key-checked caching as getCampaign, keyed on productspec_id.
        Long __key = this.productspec_id;
        if (productSpec__resolvedKey == null || !productSpec__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            ProductSpec productSpecNew = targetDao.load(__key);
            synchronized (this) {
                productSpec = productSpecNew;
                productSpec__resolvedKey = __key;
            }
        }
        return productSpec;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setProductSpec(ProductSpec productSpec) {
        synchronized (this) {
            this.productSpec = productSpec;
            // As in setCampaign, keeping the resolved key equal to the new id lets the next
            // getProductSpec skip the load.
            productspec_id = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = productspec_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Region getRegion() {
        // Uses the same lazy caching as getCampaign, keyed on region_id, which setJSON fills from
        // a region-code match.
        Long __key = this.region_id;
        if (region__resolvedKey == null || !region__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = daoSession.getRegionDao();
            Region regionNew = targetDao.load(__key);
            synchronized (this) {
                region = regionNew;
                region__resolvedKey = __key;
            }
        }
        return region;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setRegion(Region region) {
        synchronized (this) {
            this.region = region;
            region_id = region == null ? null : region.getId();
            region__resolvedKey = region_id;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Reads the same isMain field as getMain; getInsertStatement uses this getter.
     */
    public Boolean getIsMain() {
        return this.isMain;
    }

    public void setIsMain(Boolean isMain) {
        this.isMain = isMain;
    }

    public Boolean getIsTehran() {
        return this.isTehran;
    }

    /**
     * setJSON uses this setter, while setTehran writes the same field.
     */
    public void setIsTehran(Boolean isTehran) {
        this.isTehran = isTehran;
    }
}
