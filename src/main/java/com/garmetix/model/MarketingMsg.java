package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.util.StringUtill;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(active = true)
public class MarketingMsg extends GarmetixEntity {

    @Property
    private String name;
    @Property
    private String label;

    @Property
    private String description;
    @Property
    private Long product_spec_id;
    @Property
    private Long product_cat1_id;

    @ToOne(joinProperty = "product_cat1_id")
    private ProductGroup productGroup;
    @Property
    private Long product_cat2_id;

    @Property
    private Long product_usage_id;

    @Property
    private Boolean is_required;

    @Property
    private Long message_type_id;

    @ToOne(joinProperty = "message_type_id")
    private MessageType messageType;

    @Property
    private Boolean require_feedback;

    @ToMany(referencedJoinProperty = "marketingMsg")
    private List<MarketingMsgFormToMarketingMsg> marketingMsgFormToMarketingMsg;

    @Keep
    @ToMany(referencedJoinProperty = "marketingMsg")
    private List<MarketingMsgData> marketingMsgs;
    @Keep
    @Id
    private Long id;

    @Property
    private Boolean valid;
    @Property
    private Long SID;

    @Property
    private Date createdAt;
    @Property
    private Date updatedAt;
    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 64173503)
    private transient MarketingMsgDao myDao;

    @Generated(hash = 2040438398)
    private transient Long productGroup__resolvedKey;

    @Generated(hash = 351869626)
    private transient Long messageType__resolvedKey;


    @Generated(hash = 1593358960)
    public MarketingMsg(String name, String label, String description, Long product_spec_id,
            Long product_cat1_id, Long product_cat2_id, Long product_usage_id,
            Boolean is_required, Long message_type_id, Boolean require_feedback, Long id,
            Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.label = label;
        this.description = description;
        this.product_spec_id = product_spec_id;
        this.product_cat1_id = product_cat1_id;
        this.product_cat2_id = product_cat2_id;
        this.product_usage_id = product_usage_id;
        this.is_required = is_required;
        this.message_type_id = message_type_id;
        this.require_feedback = require_feedback;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Generated(hash = 387556108)
    public MarketingMsg() {
    }

    public MarketingMsg(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getProduct_spec_id() {
        return this.product_spec_id;
    }

    public void setProduct_spec_id(Long product_spec_id) {
        this.product_spec_id = product_spec_id;
    }

    public Long getProduct_cat1_id() {
        return this.product_cat1_id;
    }

    public void setProduct_cat1_id(Long product_cat1_id) {
        this.product_cat1_id = product_cat1_id;
    }

    public Long getProduct_cat2_id() {
        return this.product_cat2_id;
    }

    public void setProduct_cat2_id(Long product_cat2_id) {
        this.product_cat2_id = product_cat2_id;
    }

    public Long getProduct_usage_id() {
        return this.product_usage_id;
    }

    public void setProduct_usage_id(Long product_usage_id) {
        this.product_usage_id = product_usage_id;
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
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations
     * are not persisted, make changes to the target entity.
     */
    @Generated(hash = 491717603)
    public List<MarketingMsgFormToMarketingMsg> getMarketingMsgFormToMarketingMsg() {
        if (marketingMsgFormToMarketingMsg == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketingMsgFormToMarketingMsgDao targetDao = daoSession.getMarketingMsgFormToMarketingMsgDao();
            List<MarketingMsgFormToMarketingMsg> marketingMsgFormToMarketingMsgNew = targetDao
                    ._queryMarketingMsg_MarketingMsgFormToMarketingMsg(id);
            synchronized (this) {
                if (marketingMsgFormToMarketingMsg == null) {
                    marketingMsgFormToMarketingMsg = marketingMsgFormToMarketingMsgNew;
                }
            }
        }
        return marketingMsgFormToMarketingMsg;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 2141169840)
    public synchronized void resetMarketingMsgFormToMarketingMsg() {
        marketingMsgFormToMarketingMsg = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations
     * are not persisted, make changes to the target entity.
     */
    @Generated(hash = 281563797)
    public List<MarketingMsgData> getMarketingMsgs() {
        if (marketingMsgs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketingMsgDataDao targetDao = daoSession.getMarketingMsgDataDao();
            List<MarketingMsgData> marketingMsgsNew = targetDao
                    ._queryMarketingMsg_MarketingMsgs(id);
            synchronized (this) {
                if (marketingMsgs == null) {
                    marketingMsgs = marketingMsgsNew;
                }
            }
        }
        return marketingMsgs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 610600572)
    public synchronized void resetMarketingMsgs() {
        marketingMsgs = null;
    }


    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public String getTableName() {
        return "MARKETING_MSG";
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        if (!json.isNull(MarketingMsgDao.Properties.SID.name))
            setSID(json.getLong(MarketingMsgDao.Properties.SID.name));
        else if (!json.isNull(MarketingMsgDao.Properties.Id.name))
            setSID(json.getLong(MarketingMsgDao.Properties.Id.name));
        if (!json.isNull(MarketingMsgDao.Properties.Name.name))
            setName(json.getString(MarketingMsgDao.Properties.Name.name));

        if (!json.isNull(MarketingMsgDao.Properties.Label.name))
            setLabel(StringUtill.replaceArabicCharToPersian(json.getString(MarketingMsgDao.Properties.Label.name)));

        if (!json.isNull(MarketingMsgDao.Properties.Description.name))
            setDescription(json.getString(MarketingMsgDao.Properties.Description.name));

        if (!json.isNull("product_group_id")) {
            Long productCat1SID = json.getLong("product_group_id");
            ProductGroup group = DataBaseManager.instance(context).loadProductGroupBySID(productCat1SID);
            if (group != null) {
                setProduct_cat1_id(group.getId());
            }
        }
        if (!json.isNull("product_cat1_id")) {
            Long productCat2SID = json.getLong("product_cat1_id");
            ProductCat2 productCat2 = DataBaseManager.instance(context).loadProductCat2BySID(productCat2SID);
            if (productCat2 != null) {
                setProduct_cat2_id(productCat2.getId());
            }
        }
        if (!json.isNull(MarketingMsgDao.Properties.Product_spec_id.name)) {
            Long productCat3SID = json.getLong(MarketingMsgDao.Properties.Product_spec_id.name);
            ProductSpec productSpec = DataBaseManager.instance(context).loadProductSpecBySID(productCat3SID);
            if (productSpec != null) {
                setProduct_spec_id(productSpec.getId());
            }
        }

        if (!json.isNull(MarketingMsgDao.Properties.Product_usage_id.name)) {

            ProductUsage usage = DataBaseManager.instance(context).loadProductUsageBySID(json.getLong(MarketingMsgDao.Properties.Product_usage_id.name));
            if (usage != null) {
                setProduct_usage_id(usage.getId());
            }
        }

        if (!json.isNull(MarketingMsgDao.Properties.Message_type_id.columnName.toLowerCase())) {
            List<MessageType> messageTypeList = Garmetix.getDaoSession().getMessageTypeDao().queryBuilder()
                    .where(MessageTypeDao.Properties.SID.eq(json.getLong(MarketingMsgDao.Properties.Message_type_id.columnName.toLowerCase()))).list();
            if (messageTypeList != null && !messageTypeList.isEmpty()) {
                setMessage_type_id(messageTypeList.get(0).getId());
                setMessageType(messageTypeList.get(0));
            }
        }

        if (!json.isNull(MarketingMsgDao.Properties.Require_feedback.name)) {
            setRequire_feedback(json.getBoolean(MarketingMsgDao.Properties.Require_feedback.name));

        } else {
            setRequire_feedback(false);
        }
        if (!json.isNull("is_required_for_visit"))
            setIs_required(json.getBoolean("is_required_for_visit"));
        else
            setIs_required(false);

        setValid(true);
        Date createdAt = new Date();
        createdAt.setTime(json.getLong(MarketingMsgDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);
        Date updatedAt = new Date();
        updatedAt.setTime(json.getLong(MarketingMsgDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);
    }

    @Override
    public void save(Context context, boolean withUpdate) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getMarketingMsgDao(), withUpdate);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getMarketingMsgDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    public Boolean getIs_required() {
        return this.is_required;
    }

    public void setIs_required(Boolean is_required) {
        this.is_required = is_required;
    }

    public Long getMessage_type_id() {
        return this.message_type_id;
    }

    public void setMessage_type_id(Long message_type_id) {
        this.message_type_id = message_type_id;
    }

    public Boolean getRequire_feedback() {
        return this.require_feedback;
    }

    public void setRequire_feedback(Boolean require_feedback) {
        this.require_feedback = require_feedback;
    }

    @Override
    public boolean isValid(android.content.Context context) {
        return this.getValid();
    }

    @Override
    public boolean isSendable(android.content.Context context) {
        return this.isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        Date createdAt = new Date();

        String sql =
                "INSERT INTO " +
                        this.getTableName() +
                        " (" +
                        MarketingMsgDao.Properties.Name.columnName +
                        ", " +
                        MarketingMsgDao.Properties.Label.columnName +
                        ", " +
                        MarketingMsgDao.Properties.Description.columnName +
                        ", " +
                        MarketingMsgDao.Properties.Valid.columnName +
                        ", " +
                        MarketingMsgDao.Properties.SID.columnName +
                        ", " +
                        MarketingMsgDao.Properties.Product_spec_id.columnName +
                        ", " +
                        MarketingMsgDao.Properties.Product_cat1_id.columnName +
                        ", " +
                        MarketingMsgDao.Properties.Product_cat2_id.columnName +
                        ", " +
                        MarketingMsgDao.Properties.Product_usage_id.columnName +
                        ", " +
                        MarketingMsgDao.Properties.CreatedAt.columnName +
                        ", " +
                        MarketingMsgDao.Properties.UpdatedAt.columnName +
                        ", " +
                        MarketingMsgDao.Properties.Is_required.columnName +
                        ", " +
                        MarketingMsgDao.Properties.Message_type_id.columnName +
                        ", " +
                        MarketingMsgDao.Properties.Require_feedback.columnName +
                        ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stat = database.compileStatement(sql);
        // order does matter
        bindString(stat, 1, this.getName());
        bindString(stat, 2, this.getLabel());
        bindString(stat, 3, this.getDescription());
        bindBoolean(stat, 4, true);
        bindLong(stat, 5, this.getSID());

        if (this.getProduct_spec_id() != null) {
            bindLong(stat, 6, this.getProduct_spec_id());
        } else {
            stat.bindNull(6);
        }

        if (this.getProduct_cat1_id() != null) {
            bindLong(stat, 7, this.getProduct_cat1_id());
        } else {
            stat.bindNull(7);
        }

        if (this.getProduct_cat2_id() != null) {
            bindLong(stat, 8, this.getProduct_cat2_id());
        } else {
            stat.bindNull(8);
        }

        if (this.getProduct_usage_id() != null) {
            bindLong(stat, 9, this.getProduct_usage_id());
        } else {
            stat.bindNull(9);
        }

        bindDate(stat, 10, this.getCreatedAt());
        bindDate(stat, 11, this.getUpdatedAt());
        if (this.getIs_required() != null) {
            bindBoolean(stat, 12, this.getIs_required());
        } else {
            bindBoolean(stat, 12, false);
        }

        if (this.getMessage_type_id() != null) {
            bindLong(stat, 13, this.getMessage_type_id());
        }

        if (this.getRequire_feedback() != null) {
            bindBoolean(stat, 14, this.getRequire_feedback());
        } else {
            bindBoolean(stat, 14, false);
        }

        return stat;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date date = new Date();

        String sql =
                "UPDATE " +
                        this.getTableName() +
                        " SET " +
                        MarketingMsgDao.Properties.Name.columnName + " = ?, " +
                        MarketingMsgDao.Properties.Label.columnName + " = ?, " +
                        MarketingMsgDao.Properties.Description.columnName + " = ?, " +
                        MarketingMsgDao.Properties.Valid.columnName + " = ?, " +
                        MarketingMsgDao.Properties.Is_required.columnName + " = ?, " +
                        MarketingMsgDao.Properties.CreatedAt.columnName + " = ?, " +
                        MarketingMsgDao.Properties.UpdatedAt.columnName + " = ?, " +
                        MarketingMsgDao.Properties.Message_type_id.columnName + " = ?, " +
                        MarketingMsgDao.Properties.Require_feedback.columnName + " = ?, " +
                        MarketingMsgDao.Properties.Product_spec_id.columnName + " = ?, " +
                        MarketingMsgDao.Properties.Product_cat1_id.columnName + " = ?, " +
                        MarketingMsgDao.Properties.Product_cat2_id.columnName + " = ?, " +
                        MarketingMsgDao.Properties.Product_usage_id.columnName + " = ?" +
                        " WHERE " + MarketingMsgDao.Properties.SID.columnName + " = ? " +
                        ";";

        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stat = database.compileStatement(sql);
        // order does matter
        if (this.getName() != null)
            stat.bindString(1, this.getName());
        else
            stat.bindNull(1);

        if (this.getLabel() != null)
            stat.bindString(2, this.getLabel());
        else
            stat.bindNull(2);

        bindString(stat, 3, this.getDescription());
        bindBoolean(stat, 4, true);

        if (this.getIs_required() != null) {
            bindBoolean(stat, 5, this.getIs_required());
        } else {
            bindBoolean(stat, 5, false);
        }

        bindDate(stat, 6, this.getCreatedAt());
        bindDate(stat, 7, this.getUpdatedAt());

        if (this.getMessage_type_id() != null) {
            bindLong(stat, 8, this.getMessage_type_id());
        }

        if (this.getRequire_feedback() != null) {
            bindBoolean(stat, 9, this.getRequire_feedback());
        } else {
            bindBoolean(stat, 9, false);
        }

        if (this.getProduct_spec_id() != null) {
            bindLong(stat, 10, this.getProduct_spec_id());
        } else {
            stat.bindNull(10);
        }

        if (this.getProduct_cat1_id() != null) {
            bindLong(stat, 11, this.getProduct_cat1_id());
        } else {
            stat.bindNull(11);
        }

        if (this.getProduct_cat2_id() != null) {
            bindLong(stat, 12, this.getProduct_cat2_id());
        } else {
            stat.bindNull(12);
        }

        if (this.getProduct_usage_id() != null) {
            bindLong(stat, 13, this.getProduct_usage_id());
        } else {
            stat.bindNull(13);
        }

        bindLong(stat, 14, this.getSID());

        return stat;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        final MarketingMsgDao myDao = this.myDao;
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
        final MarketingMsgDao myDao = this.myDao;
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
        final MarketingMsgDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1781171619)
    public ProductGroup getProductGroup() {
        Long __key = this.product_cat1_id;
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

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 493669315)
    public void setProductGroup(ProductGroup productGroup) {
        synchronized (this) {
            this.productGroup = productGroup;
            product_cat1_id = productGroup == null ? null : productGroup.getId();
            productGroup__resolvedKey = product_cat1_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 574834044)
    public MessageType getMessageType() {
        Long __key = this.message_type_id;
        if (messageType__resolvedKey == null || !messageType__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageTypeDao targetDao = daoSession.getMessageTypeDao();
            MessageType messageTypeNew = targetDao.load(__key);
            synchronized (this) {
                messageType = messageTypeNew;
            	messageType__resolvedKey = __key;
            }
        }
        return messageType;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 439205952)
    public void setMessageType(MessageType messageType) {
        synchronized (this) {
            this.messageType = messageType;
            message_type_id = messageType == null ? null : messageType.getId();
            messageType__resolvedKey = message_type_id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 101523886)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMarketingMsgDao() : null;
    }


}
