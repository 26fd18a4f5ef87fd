/*
 * Holds one ranking row linking a contact to a product spec, product group, product usage, contact
 * group and campaign, along with a region text, a rank string, a numeric rank value and a
 * segmentation label, stored in the SEGMENTATION_CONTACT_RANK table through greenDAO. setJSON
 * fills the row from a JSON object. It turns each referenced SID into the matching local id
 * through DataBaseManager lookups before the foreign-key fields are set. save and remove hand the
 * row to the shared _save and _remove logic with this table's DAO. getInsertStatement and
 * getUpdateStatement instead compile raw statements that bind the same fields by position. The
 * relation getters and the delete, refresh and update calls all need a session attached by
 * __setDaoSession first.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.SegmentationContactRankDao.Properties;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Foreign keys are kept as local ids in the *_id fields, while the object fields hold the entities
 * loaded for those keys. Each *__resolvedKey field records which key its object field was loaded
 * for.
 */
public class SegmentationContactRank extends GarmetixEntity {

    /**
     * Local primary key that greenDAO uses for load, refresh and update. The raw update statement
     * matches rows on SID rather than on this id.
     */
    private Long id;
    private Long contact_id;
    private Long product_spec_id;
    private Long product_group_id;
    private Long product_usage_id;
    private Long contact_group_id;
    private Long campaign_id;
    private String regionText;
    private String rank;
    private Long rank_value;
    private String seg_ranking;
    /**
     * save sets this from _isValid, which returns true. Both raw statements bind true to the Valid
     * column instead of reading this field.
     */
    private Boolean valid;
    /**
     * setJSON fills this from the JSON Id or SID key, and getUpdateStatement uses it in its WHERE
     * clause.
     */
    private Long SID;

    /**
     * setJSON always replaces both dates, reading them as milliseconds since the epoch.
     */
    private Date createdAt;

    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SegmentationContactRankDao myDao;

    /**
     * The six relation object fields are each read only through their getter. A cached value
     * counts only while its resolved key equals the current foreign-key field.
     */
    private Contact contact;

    private ProductSpec productSpec;

    private ProductGroup productGroup;

    private ProductUsage productUsage;

    private ContactGroup contactGroup;

    private Campaign campaign;

    public SegmentationContactRank() {
    }

    public SegmentationContactRank(Long id) {
        this.id = id;
    }

    /**
     * Arguments must follow this order, in which id comes eleventh, after seg_ranking, not first.
     * The relation caches start empty and no session is attached.
     */
    public SegmentationContactRank(Long contact_id, Long product_spec_id, Long product_group_id, Long product_usage_id, Long contact_group_id, Long campaign_id, String regionText, String rank, Long rank_value, String seg_ranking, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.contact_id = contact_id;
        this.product_spec_id = product_spec_id;
        this.product_group_id = product_group_id;
        this.product_usage_id = product_usage_id;
        this.contact_group_id = contact_group_id;
        this.campaign_id = campaign_id;
        this.regionText = regionText;
        this.rank = rank;
        this.rank_value = rank_value;
        this.seg_ranking = seg_ranking;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    public Long getProduct_spec_id() {
        return product_spec_id;
    }

    public void setProduct_spec_id(Long product_spec_id) {
        this.product_spec_id = product_spec_id;
    }

    public Long getProduct_group_id() {
        return product_group_id;
    }

    public void setProduct_group_id(Long product_group_id) {
        this.product_group_id = product_group_id;
    }

    public Long getProduct_usage_id() {
        return product_usage_id;
    }

    public void setProduct_usage_id(Long product_usage_id) {
        this.product_usage_id = product_usage_id;
    }

    public Long getContact_group_id() {
        return contact_group_id;
    }

    public void setContact_group_id(Long contact_group_id) {
        this.contact_group_id = contact_group_id;
    }

    public Long getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(Long campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getRegionText() {
        return regionText;
    }

    public void setRegionText(String regionText) {
        this.regionText = regionText;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public Long getRank_value() {
        return rank_value;
    }

    public void setRank_value(Long rank_value) {
        this.rank_value = rank_value;
    }

    public String getSeg_ranking() {
        return seg_ranking;
    }

    public void setSeg_ranking(String seg_ranking) {
        this.seg_ranking = seg_ranking;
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

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        // The key is read once, so the cache check, the DAO load and the recorded resolved key all
        // use the same value even if contact_id changes meanwhile.
        Long __key = this.contact_id;
        // A reload happens when nothing is cached or the foreign key changed since the last load.
        // For example, after a load with key 5, calling setContact_id(7) makes the next call load
        // id 7. A null contact_id is never stored as a resolved key, so each call queries the DAO
        // again.
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Reached when __setDaoSession was never called or was called with null.
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            // The load runs outside the lock. The synchronized block only makes the cached entity
            // and its resolved key change together.
            Contact contactNew = targetDao.load(__key);
            synchronized (this) {
                contact = contactNew;
                contact__resolvedKey = __key;
            }
        }
        // May be null when no Contact row has this id.
        return contact;
    }

    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            // Keeps the foreign key equal to the given entity's id, and null clears it. Setting
            // the resolved key lets the next getContact return this object without a query, unless
            // the id is null.
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductSpec getProductSpec() {
        // Same lazy-load pattern as getContact, keyed on product_spec_id.
        Long __key = this.product_spec_id;
        if (productSpec__resolvedKey == null || !productSpec__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            // Returns null when no ProductSpec has this id, and that null is then cached for the
            // key.
            ProductSpec productSpecNew = targetDao.load(__key);
            synchronized (this) {
                productSpec = productSpecNew;
                productSpec__resolvedKey = __key;
            }
        }
        return productSpec;
    }

    public void setProductSpec(ProductSpec productSpec) {
        synchronized (this) {
            this.productSpec = productSpec;
            // An unsaved ProductSpec with a null id leaves product_spec_id null, so the next
            // getProductSpec queries again instead of returning this object.
            product_spec_id = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = product_spec_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductGroup getProductGroup() {
        // Keyed on product_group_id, with the cache replaced whenever that key differs from
        // productGroup__resolvedKey.
        Long __key = this.product_group_id;
        if (productGroup__resolvedKey == null || !productGroup__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductGroupDao targetDao = daoSession.getProductGroupDao();
            ProductGroup productGroupNew = targetDao.load(__key);
            synchronized (this) {
                productGroup = productGroupNew;
                productGroup__resolvedKey = __key;
            }
        }
        return productGroup;
    }

    public void setProductGroup(ProductGroup productGroup) {
        synchronized (this) {
            this.productGroup = productGroup;
            // Updating the foreign key here is what the raw insert and update statements later
            // bind. They do not read the productGroup object.
            product_group_id = productGroup == null ? null : productGroup.getId();
            productGroup__resolvedKey = product_group_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductUsage getProductUsage() {
        // Same pattern, keyed on product_usage_id.
        Long __key = this.product_usage_id;
        if (productUsage__resolvedKey == null
                || !productUsage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductUsageDao targetDao = daoSession.getProductUsageDao();
            ProductUsage productUsageNew = targetDao.load(__key);
            synchronized (this) {
                productUsage = productUsageNew;
                productUsage__resolvedKey = __key;
            }
        }
        return productUsage;
    }

    public void setProductUsage(ProductUsage productUsage) {
        synchronized (this) {
            this.productUsage = productUsage;
            // A null argument clears both the cached object and the foreign key.
            product_usage_id = productUsage == null ? null : productUsage.getId();
            productUsage__resolvedKey = product_usage_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ContactGroup getContactGroup() {
        // Same pattern, keyed on contact_group_id.
        Long __key = this.contact_group_id;
        if (contactGroup__resolvedKey == null
                || !contactGroup__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactGroupDao targetDao = daoSession.getContactGroupDao();
            ContactGroup contactGroupNew = targetDao.load(__key);
            synchronized (this) {
                contactGroup = contactGroupNew;
                contactGroup__resolvedKey = __key;
            }
        }
        return contactGroup;
    }

    public void setContactGroup(ContactGroup contactGroup) {
        synchronized (this) {
            this.contactGroup = contactGroup;
            contact_group_id = contactGroup == null ? null : contactGroup.getId();
            contactGroup__resolvedKey = contact_group_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Campaign getCampaign() {
        // Same pattern, keyed on campaign_id.
        Long __key = this.campaign_id;
        if (campaign__resolvedKey == null || !campaign__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CampaignDao targetDao = daoSession.getCampaignDao();
            Campaign campaignNew = targetDao.load(__key);
            synchronized (this) {
                campaign = campaignNew;
                campaign__resolvedKey = __key;
            }
        }
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        synchronized (this) {
            this.campaign = campaign;
            // campaign_id is the value that getInsertStatement and getUpdateStatement bind at
            // index 2.
            campaign_id = campaign == null ? null : campaign.getId();
            campaign__resolvedKey = campaign_id;
        }
    }

    /**
     * Marks this table as not base data, so the shared GarmetixEntity logic treats its rows as
     * ordinary records.
     */
    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        // Every row of this table is reported as sendable, whatever its field values.
        return true;
    }

    /**
     * save stores this result into the valid field, while isValid answers the inherited check.
     * Both return true unconditionally.
     */
    public boolean _isValid(Context context) {
        return true;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public String getTableName() {
        // The raw SQL in getInsertStatement and getUpdateStatement is built from this name.
        return "SEGMENTATION_CONTACT_RANK";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Returns a new empty JSONObject regardless of this row's fields.
        return new JSONObject();
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Each reference key holds an SID. It is looked up locally, and the local id of the match
        // is stored in the foreign-key field.
        DataBaseManager dbm = DataBaseManager.instance(context);

        // For example, a contact key of 42 with a local Contact whose SID is 42 and id is 3 sets
        // contact_id to 3. With no matching Contact, contact_id keeps its previous value instead
        // of being cleared.
        if (!json.isNull(Properties.Contact_id.name)) {
            Contact contact = dbm.loadContactBySID(json.getLong(Properties.Contact_id.name));
            if (contact != null)
                this.setContact_id(contact.getId());
        }
        if (!json.isNull(Properties.Campaign_id.name)) {
            Campaign campaign = dbm.loadCampignBySID(json.getLong(Properties.Campaign_id.name));
            if (campaign != null)
                this.setCampaign_id(campaign.getId());
        }
        if (!json.isNull(Properties.Product_spec_id.name)) {
            ProductSpec productSpec = dbm.loadProductSpecBySID(json.getLong(Properties.Product_spec_id.name));
            if (productSpec != null)
                this.setProduct_spec_id(productSpec.getId());
        }
        if (!json.isNull(Properties.Product_group_id.name)) {
            ProductGroup productGroup = dbm.loadProductGroupBySID(json.getLong(Properties.Product_group_id.name));
            if (productGroup != null)
                this.setProduct_group_id(productGroup.getId());
        }
        if (!json.isNull(Properties.Product_usage_id.name)) {
            ProductUsage productUsage = dbm.loadProductUsageBySID(json.getLong(Properties.Product_usage_id.name));
            if (productUsage != null)
                this.setProduct_usage_id(productUsage.getId());
        }
        if (!json.isNull(Properties.Contact_group_id.name)) {
            ContactGroup contactGroup = dbm.loadContactGroupBySID(json.getLong(Properties.Contact_group_id.name));
            if (contactGroup != null)
                this.setContact_group_id(contactGroup.getId());
        }
        // The Id key is copied into SID, not into id. If both the Id and SID keys are present, the
        // SID value wins because it is applied second. For example, Id 10 with SID 12 leaves SID
        // at 12.
        if (!json.isNull(Properties.Id.name))
            this.setSID(json.getLong(Properties.Id.name));

        if (!json.isNull(Properties.SID.name))
            this.setSID(json.getLong(Properties.SID.name));

        // A missing key and a JSON null are both skipped, so these fields keep any value already
        // on the object.
        if (!json.isNull(Properties.RegionText.name))
            this.setRegionText(json.getString(Properties.RegionText.name));

        if (!json.isNull(Properties.Rank.name))
            this.setRank(json.getString(Properties.Rank.name));

        if (!json.isNull(Properties.Rank_value.name))
            this.setRank_value(json.getLong(Properties.Rank_value.name));

        if (!json.isNull(Properties.Seg_ranking.name))
            this.setSeg_ranking(json.getString(Properties.Seg_ranking.name));

        // The dates have no isNull check. getLong throws JSONException when the key is missing or
        // not numeric, and fields set earlier in this method stay changed.
        Date createdAt = new Date();
        createdAt.setTime(json.getLong(Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);

        Date updatedAt = new Date();
        updatedAt.setTime(json.getLong(Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);
    }

    @Override
    public void save(Context context, boolean fromOuter) throws GarmetixException {
        // The valid flag is refreshed before _save so the stored row carries the current _isValid
        // result.
        this.setValid(_isValid(context));

        // The DAO comes from the global session in Garmetix, not from this entity's attached
        // daoSession, so save works on a detached entity. fromOuter is passed through unchanged.
        _save(context, Garmetix.getDaoSession().getSegmentationContactRankDao(), fromOuter);

    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Like save, this uses the global session's DAO rather than myDao.
        _remove(context, Garmetix.getDaoSession().getSegmentationContactRankDao());
    }

    /**
     * The body is empty, so the call returns without touching the database.
     */
    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The column order here must match bind indices 1 to 14 below, one per placeholder. The id
        // column is not listed, so the new row's id is not taken from this object.
        String sql = "INSERT INTO " + this.getTableName() + " ("
                + Properties.Contact_id.columnName + ", "
                + Properties.Campaign_id.columnName + ", "
                + Properties.Contact_group_id.columnName + ", "
                + Properties.Product_spec_id.columnName + ", "
                + Properties.Product_group_id.columnName + ", "
                + Properties.Product_usage_id.columnName + ", "
                + Properties.RegionText.columnName + ", "
                + Properties.Rank_value.columnName + ", "
                + Properties.Rank.columnName + ", "
                + Properties.SID.columnName + ", "
                + Properties.CreatedAt.columnName + ", "
                + Properties.UpdatedAt.columnName + ","
                + Properties.Valid.columnName + ","
                + Properties.Seg_ranking.columnName

                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        // The statement is compiled against the writable database and returned unexecuted. Running
        // it is left to the caller.
        DataBaseManager dbm = DataBaseManager.instance(context);
        SQLiteDatabase db =  dbm.getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(sql);

        bindLong(stmt, 1, this.getContact_id());
        bindLong(stmt, 2, this.getCampaign_id());
        bindLong(stmt, 3, this.getContact_group_id());
        bindLong(stmt, 4, this.getProduct_spec_id());
        bindLong(stmt, 5, this.getProduct_group_id());
        bindLong(stmt, 6, this.getProduct_usage_id());
        bindString(stmt, 7, this.getRegionText());
        bindLong(stmt, 8, this.getRank_value());
        bindString(stmt, 9, this.getRank());
        bindLong(stmt, 10, this.getSID());
        bindDate(stmt, 11, this.getCreatedAt());
        bindDate(stmt, 12, this.getUpdatedAt());
        // The Valid column receives true here, not the value of the valid field.
        bindBoolean(stmt, 13, true);
        bindString(stmt, 14, this.getSeg_ranking());

        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {

        // Thirteen SET placeholders plus the WHERE placeholder make fourteen. Every row whose SID
        // column equals this object's SID is updated.
        String sql = "UPDATE " + this.getTableName() + " SET "
                + Properties.Contact_id.columnName + " = ?, "
                + Properties.Campaign_id.columnName + " = ?, "
                + Properties.Contact_group_id.columnName + " = ?, "
                + Properties.Product_spec_id.columnName + " = ?, "
                + Properties.Product_group_id.columnName + " = ?, "
                + Properties.Product_usage_id.columnName + " = ?, "
                + Properties.RegionText.columnName + " = ?, "
                + Properties.Rank_value.columnName + " = ?, "
                + Properties.Rank.columnName + " = ?, "

                + Properties.CreatedAt.columnName + " = ?, "
                + Properties.UpdatedAt.columnName + " = ?,"
                + Properties.Valid.columnName + " = ?,"
                + Properties.Seg_ranking.columnName + " = ? "

                + "WHERE " + Properties.SID.columnName + " = ? ;";

        DataBaseManager dbm = DataBaseManager.instance(context);
        SQLiteDatabase db =  dbm.getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(sql);

        bindLong(stmt, 1, this.getContact_id());
        bindLong(stmt, 2, this.getCampaign_id());
        bindLong(stmt, 3, this.getContact_group_id());
        bindLong(stmt, 4, this.getProduct_spec_id());
        bindLong(stmt, 5, this.getProduct_group_id());
        bindLong(stmt, 6, this.getProduct_usage_id());
        bindString(stmt, 7, this.getRegionText());
        bindLong(stmt, 8, this.getRank_value());
        bindString(stmt, 9, this.getRank());
        // Indices are bound out of order, and a later bind to the same index replaces the earlier
        // one. So index 13 ends up holding seg_ranking, and Valid at index 12 gets true.
        bindBoolean(stmt, 13, true);
        // The SID at index 14 fills the WHERE placeholder.
        bindLong(stmt, 14, this.getSID());
        // The dates fill the CreatedAt and UpdatedAt placeholders, at indices 10 and 11.
        bindDate(stmt, 10, this.getCreatedAt());
        bindDate(stmt, 11, this.getUpdatedAt());
        bindBoolean(stmt, 12, true);
        bindString(stmt, 13, this.getSeg_ranking());

        return stmt;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so delete, refresh and update all fail on an
        // entity that was never attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's fields from the row with the same id, replacing unsaved changes.
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes through greenDAO by id, unlike getUpdateStatement, which matches on SID.
        myDao.update(this);
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both fields at once, after which the relation getters and the DAO
        // calls throw DaoException.
        myDao = daoSession != null ? daoSession.getSegmentationContactRankDao() : null;
    }

    /**
     * Null means nothing is cached for the contact relation yet. setContact also sets this field,
     * so a later getContact can return the assigned object without a query.
     */
    private transient Long contact__resolvedKey;

    private transient Long productSpec__resolvedKey;

    private transient Long productGroup__resolvedKey;

    private transient Long productUsage__resolvedKey;

    private transient Long contactGroup__resolvedKey;

    private transient Long campaign__resolvedKey;
}
