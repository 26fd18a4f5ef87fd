/*
 * Holds the local SQLite schema together: one static list creates every entity table, a matching
 * list drops them, and the constructor registers the same DAO classes so that sessions can be
 * opened over them. A caller opens the database through an OpenHelper subclass, wraps the returned
 * Database in a DaoMaster, then calls newSession to get a DaoSession that shares the master's
 * database handle and DAO configurations. SCHEMA_VERSION is the single number handed both to the
 * Android open helper and to AbstractDaoMaster, so raising it is what makes an existing install
 * run onUpgrade. The DevOpenHelper upgrade path rebuilds the schema by dropping and then
 * recreating the same table list, so the create, drop and register lists must stay in step, naming
 * the same DAO classes.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 80): knows all DAOs.
 */
@SuppressWarnings("unused")
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Android records this number as the database file's user version once the helper has opened
     * it, and compares it with the stored value on every later open. A file with no stored version
     * gets onCreate. An install stored at 79 and opened with 80 gets onUpgrade(db, 79, 80). A file
     * already marked higher than this value is a downgrade, and the platform helper's default
     * onDowngrade throws; nothing in this file overrides it. So the number should only go up, and
     * any change to a table's columns needs a bump before installed copies will see it.
     */
    public static final int SCHEMA_VERSION = 80;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call passes db and the flag unchanged to one DAO's static createTable, which issues
        // that entity's table definition on db. When reached from onCreate, this runs inside the
        // transaction the Android open helper wraps around creation and upgrade, so a failure
        // partway rolls all of it back. When createAllTables is called directly, nothing here
        // opens a transaction, and an error on one table leaves the tables before it already
        // created. In that case, pass true for ifNotExists if some of these tables may already
        // exist.
        AccountDao.createTable(db, ifNotExists);
        AccountRFMDao.createTable(db, ifNotExists);
        AccountToContactDao.createTable(db, ifNotExists);
        AccountToRelatedContactDao.createTable(db, ifNotExists);
        AddressDao.createTable(db, ifNotExists);
        AddressTagDao.createTable(db, ifNotExists);
        AreaMissionDao.createTable(db, ifNotExists);
        AttachmentFileDao.createTable(db, ifNotExists);
        BankAccountDao.createTable(db, ifNotExists);
        BaseInfoAnswerDao.createTable(db, ifNotExists);
        BaseInfoFinalAnswerDao.createTable(db, ifNotExists);
        BaseInfoFormDao.createTable(db, ifNotExists);
        BaseInfoFormToQuestionDao.createTable(db, ifNotExists);
        BaseInfoOptionDao.createTable(db, ifNotExists);
        BaseInfoOptionToAnswerDao.createTable(db, ifNotExists);
        BaseInfoOptionToFinalAnswerDao.createTable(db, ifNotExists);
        BaseInfoQuestionDao.createTable(db, ifNotExists);
        BatchNumberDao.createTable(db, ifNotExists);
        CalenderEventDao.createTable(db, ifNotExists);
        CalenderEventReportDao.createTable(db, ifNotExists);
        CalenderEventReportToGuestDao.createTable(db, ifNotExists);
        CalenderEventToGuestDao.createTable(db, ifNotExists);
        CallDao.createTable(db, ifNotExists);
        CampaignDao.createTable(db, ifNotExists);
        CapacityDao.createTable(db, ifNotExists);
        CaseEntityDao.createTable(db, ifNotExists);
        CaseTypeDao.createTable(db, ifNotExists);
        CategoryFormQuestionDao.createTable(db, ifNotExists);
        CategoryFormStructureDao.createTable(db, ifNotExists);
        CategoryMarketingMsgFormDao.createTable(db, ifNotExists);
        CenterDao.createTable(db, ifNotExists);
        CenterPhoneDao.createTable(db, ifNotExists);
        CenterToChairmanDao.createTable(db, ifNotExists);
        CenterToContactDao.createTable(db, ifNotExists);
        CenterToCustomerDao.createTable(db, ifNotExists);
        CenterTypeDao.createTable(db, ifNotExists);
        ChannelDao.createTable(db, ifNotExists);
        ChargeDao.createTable(db, ifNotExists);
        ChatConversationDao.createTable(db, ifNotExists);
        ChatMessagesDao.createTable(db, ifNotExists);
        ChatParticipantsDao.createTable(db, ifNotExists);
        ChatParticipantsToConversationDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        ConfigDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        ContactAbsenceDao.createTable(db, ifNotExists);
        ContactAbsenceReasonDao.createTable(db, ifNotExists);
        ContactAddressDao.createTable(db, ifNotExists);
        ContactGroupDao.createTable(db, ifNotExists);
        ContactPhoneDao.createTable(db, ifNotExists);
        ContactRFMDao.createTable(db, ifNotExists);
        ContactRelatedB2BDao.createTable(db, ifNotExists);
        ContactToContactDao.createTable(db, ifNotExists);
        ContactToContactGroupDao.createTable(db, ifNotExists);
        ContactToSubContactGroupDao.createTable(db, ifNotExists);
        ContactWorkingScheduleDao.createTable(db, ifNotExists);
        ContractDao.createTable(db, ifNotExists);
        ContractToCommentDao.createTable(db, ifNotExists);
        CostCenterDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        CustomerGroupDao.createTable(db, ifNotExists);
        CustomerRFMDao.createTable(db, ifNotExists);
        CustomerToContactDao.createTable(db, ifNotExists);
        CustomerToRouteDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        DiscountPercentageDao.createTable(db, ifNotExists);
        DocTypeDao.createTable(db, ifNotExists);
        ErrorLogDao.createTable(db, ifNotExists);
        FeedbackTypeDao.createTable(db, ifNotExists);
        FileDao.createTable(db, ifNotExists);
        FormDataDao.createTable(db, ifNotExists);
        FormStructureDao.createTable(db, ifNotExists);
        // The calls are in plain call order. GTINDao precedes GeoTrackDao here only because
        // uppercase letters sort before lowercase ones; nothing in this method reads the order.
        GTINDao.createTable(db, ifNotExists);
        GeoTrackDao.createTable(db, ifNotExists);
        GoalReportDao.createTable(db, ifNotExists);
        HInOutDao.createTable(db, ifNotExists);
        HLeavingDao.createTable(db, ifNotExists);
        HMissionDao.createTable(db, ifNotExists);
        InventoryDao.createTable(db, ifNotExists);
        InventoryLineDao.createTable(db, ifNotExists);
        InvoiceDao.createTable(db, ifNotExists);
        InvoiceItemDao.createTable(db, ifNotExists);
        KpiPeriodDao.createTable(db, ifNotExists);
        LeadDao.createTable(db, ifNotExists);
        LeavingTypeDao.createTable(db, ifNotExists);
        LocationLogDao.createTable(db, ifNotExists);
        MInOutDao.createTable(db, ifNotExists);
        MInOutLineDao.createTable(db, ifNotExists);
        MaintenanceCenterDao.createTable(db, ifNotExists);
        MarketingMSGFormRegionDao.createTable(db, ifNotExists);
        MarketingMsgDao.createTable(db, ifNotExists);
        MarketingMsgDataDao.createTable(db, ifNotExists);
        MarketingMsgFormDao.createTable(db, ifNotExists);
        MarketingMsgFormToMarketingMsgDao.createTable(db, ifNotExists);
        MessageTypeDao.createTable(db, ifNotExists);
        MissionTypeDao.createTable(db, ifNotExists);
        NearbyWifiSnapshotDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        OutboxDao.createTable(db, ifNotExists);
        PayerDao.createTable(db, ifNotExists);
        PaymentTermDao.createTable(db, ifNotExists);
        PettyCashDao.createTable(db, ifNotExists);
        PettyCashBatchDao.createTable(db, ifNotExists);
        PettyCashEntryDao.createTable(db, ifNotExists);
        PostingLocationDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        ProductBrandDao.createTable(db, ifNotExists);
        ProductCat1Dao.createTable(db, ifNotExists);
        ProductCat2Dao.createTable(db, ifNotExists);
        ProductGroupDao.createTable(db, ifNotExists);
        ProductPlanningDao.createTable(db, ifNotExists);
        ProductSpecDao.createTable(db, ifNotExists);
        ProductToProductUsageDao.createTable(db, ifNotExists);
        ProductUsageDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        ReasonDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        RequestLogDao.createTable(db, ifNotExists);
        RetailCustomerDao.createTable(db, ifNotExists);
        RetailOrderDao.createTable(db, ifNotExists);
        RoleDao.createTable(db, ifNotExists);
        RouteDao.createTable(db, ifNotExists);
        SalesAvgGroupDao.createTable(db, ifNotExists);
        SalesAvgProductDao.createTable(db, ifNotExists);
        SalesCountGroupDao.createTable(db, ifNotExists);
        SalesCountProductDao.createTable(db, ifNotExists);
        // These two entries break the otherwise alphabetical run and sit among the S names. They
        // hold the same position in dropAllTables and in the constructor, and keeping each new
        // entry at one matching position in all three lists lets the lists be compared line for
        // line.
        GarmetixAreaDao.createTable(db, ifNotExists);
        GarmetixOrderFieldMandatoryDao.createTable(db, ifNotExists);
        SectionDao.createTable(db, ifNotExists);
        SectionNameDao.createTable(db, ifNotExists);
        SectionPhoneDao.createTable(db, ifNotExists);
        SectionToChairmanDao.createTable(db, ifNotExists);
        SectionToContactDao.createTable(db, ifNotExists);
        SectionToHeadNurseDao.createTable(db, ifNotExists);
        SectionToRecommenderDao.createTable(db, ifNotExists);
        SegmentationAnswerDataDao.createTable(db, ifNotExists);
        SegmentationAnswerToOptionDao.createTable(db, ifNotExists);
        SegmentationContactRankDao.createTable(db, ifNotExists);
        SegmentationFormRegionDao.createTable(db, ifNotExists);
        SegmentationFormToQuestionDao.createTable(db, ifNotExists);
        SegmentationOptionDao.createTable(db, ifNotExists);
        SegmentationQuestionDao.createTable(db, ifNotExists);
        SegmentationQuestionFormDao.createTable(db, ifNotExists);
        SellCenterDao.createTable(db, ifNotExists);
        SellTypeDao.createTable(db, ifNotExists);
        StockRoomDao.createTable(db, ifNotExists);
        SubContactGroupDao.createTable(db, ifNotExists);
        SwapStockDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        TagToEntityDao.createTable(db, ifNotExists);
        TaskDao.createTable(db, ifNotExists);
        TaskListDao.createTable(db, ifNotExists);
        TaskMarketingMsgProductSpecItemDao.createTable(db, ifNotExists);
        TaskProductSpecItemDao.createTable(db, ifNotExists);
        TicketDao.createTable(db, ifNotExists);
        UpdateInfoDao.createTable(db, ifNotExists);
        UpdateWorkerNotifDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserProfileDao.createTable(db, ifNotExists);
        VisitDao.createTable(db, ifNotExists);
        VisitAttachmentsDao.createTable(db, ifNotExists);
        VisitCategoryDao.createTable(db, ifNotExists);
        VisitCategoryToContactGroupDao.createTable(db, ifNotExists);
        VisitCheckPropertyDao.createTable(db, ifNotExists);
        VisitFeedBackDao.createTable(db, ifNotExists);
        VisitFormDataDao.createTable(db, ifNotExists);
        VisitGoalDao.createTable(db, ifNotExists);
        VisitInfoDao.createTable(db, ifNotExists);
        VisitTaskGoalDao.createTable(db, ifNotExists);
        WatcherDao.createTable(db, ifNotExists);
        WebsysOrderDao.createTable(db, ifNotExists);
        // A DAO added to this list also needs a dropTable call in dropAllTables and a
        // registerDaoClass call in the constructor. If the drop is left out, DevOpenHelper's
        // upgrade skips that table, then onCreate calls this method again with ifNotExists false
        // against a table that was never dropped. If the registration is left out, the table
        // exists but the master holds no configuration for it.
        WebsysOrderItemDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Matches createAllTables call for call, in the same order. DevOpenHelper passes true so
        // that a table which is absent from the old file, such as one added to the schema in this
        // version, does not stop the sequence halfway. Only the tables named here are dropped; any
        // other table in the file survives an upgrade untouched.
        AccountDao.dropTable(db, ifExists);
        AccountRFMDao.dropTable(db, ifExists);
        AccountToContactDao.dropTable(db, ifExists);
        AccountToRelatedContactDao.dropTable(db, ifExists);
        AddressDao.dropTable(db, ifExists);
        AddressTagDao.dropTable(db, ifExists);
        AreaMissionDao.dropTable(db, ifExists);
        AttachmentFileDao.dropTable(db, ifExists);
        BankAccountDao.dropTable(db, ifExists);
        BaseInfoAnswerDao.dropTable(db, ifExists);
        BaseInfoFinalAnswerDao.dropTable(db, ifExists);
        BaseInfoFormDao.dropTable(db, ifExists);
        BaseInfoFormToQuestionDao.dropTable(db, ifExists);
        BaseInfoOptionDao.dropTable(db, ifExists);
        BaseInfoOptionToAnswerDao.dropTable(db, ifExists);
        BaseInfoOptionToFinalAnswerDao.dropTable(db, ifExists);
        BaseInfoQuestionDao.dropTable(db, ifExists);
        BatchNumberDao.dropTable(db, ifExists);
        CalenderEventDao.dropTable(db, ifExists);
        CalenderEventReportDao.dropTable(db, ifExists);
        CalenderEventReportToGuestDao.dropTable(db, ifExists);
        CalenderEventToGuestDao.dropTable(db, ifExists);
        CallDao.dropTable(db, ifExists);
        CampaignDao.dropTable(db, ifExists);
        CapacityDao.dropTable(db, ifExists);
        CaseEntityDao.dropTable(db, ifExists);
        CaseTypeDao.dropTable(db, ifExists);
        CategoryFormQuestionDao.dropTable(db, ifExists);
        CategoryFormStructureDao.dropTable(db, ifExists);
        CategoryMarketingMsgFormDao.dropTable(db, ifExists);
        CenterDao.dropTable(db, ifExists);
        CenterPhoneDao.dropTable(db, ifExists);
        CenterToChairmanDao.dropTable(db, ifExists);
        CenterToContactDao.dropTable(db, ifExists);
        CenterToCustomerDao.dropTable(db, ifExists);
        CenterTypeDao.dropTable(db, ifExists);
        ChannelDao.dropTable(db, ifExists);
        ChargeDao.dropTable(db, ifExists);
        ChatConversationDao.dropTable(db, ifExists);
        ChatMessagesDao.dropTable(db, ifExists);
        ChatParticipantsDao.dropTable(db, ifExists);
        ChatParticipantsToConversationDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        ConfigDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        ContactAbsenceDao.dropTable(db, ifExists);
        ContactAbsenceReasonDao.dropTable(db, ifExists);
        ContactAddressDao.dropTable(db, ifExists);
        ContactGroupDao.dropTable(db, ifExists);
        ContactPhoneDao.dropTable(db, ifExists);
        ContactRFMDao.dropTable(db, ifExists);
        ContactRelatedB2BDao.dropTable(db, ifExists);
        ContactToContactDao.dropTable(db, ifExists);
        ContactToContactGroupDao.dropTable(db, ifExists);
        ContactToSubContactGroupDao.dropTable(db, ifExists);
        ContactWorkingScheduleDao.dropTable(db, ifExists);
        ContractDao.dropTable(db, ifExists);
        ContractToCommentDao.dropTable(db, ifExists);
        CostCenterDao.dropTable(db, ifExists);
        CustomerDao.dropTable(db, ifExists);
        CustomerGroupDao.dropTable(db, ifExists);
        CustomerRFMDao.dropTable(db, ifExists);
        CustomerToContactDao.dropTable(db, ifExists);
        CustomerToRouteDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        DiscountPercentageDao.dropTable(db, ifExists);
        DocTypeDao.dropTable(db, ifExists);
        ErrorLogDao.dropTable(db, ifExists);
        FeedbackTypeDao.dropTable(db, ifExists);
        FileDao.dropTable(db, ifExists);
        FormDataDao.dropTable(db, ifExists);
        FormStructureDao.dropTable(db, ifExists);
        GTINDao.dropTable(db, ifExists);
        GeoTrackDao.dropTable(db, ifExists);
        GoalReportDao.dropTable(db, ifExists);
        HInOutDao.dropTable(db, ifExists);
        HLeavingDao.dropTable(db, ifExists);
        HMissionDao.dropTable(db, ifExists);
        InventoryDao.dropTable(db, ifExists);
        InventoryLineDao.dropTable(db, ifExists);
        InvoiceDao.dropTable(db, ifExists);
        InvoiceItemDao.dropTable(db, ifExists);
        KpiPeriodDao.dropTable(db, ifExists);
        LeadDao.dropTable(db, ifExists);
        LeavingTypeDao.dropTable(db, ifExists);
        LocationLogDao.dropTable(db, ifExists);
        MInOutDao.dropTable(db, ifExists);
        MInOutLineDao.dropTable(db, ifExists);
        MaintenanceCenterDao.dropTable(db, ifExists);
        MarketingMSGFormRegionDao.dropTable(db, ifExists);
        MarketingMsgDao.dropTable(db, ifExists);
        MarketingMsgDataDao.dropTable(db, ifExists);
        MarketingMsgFormDao.dropTable(db, ifExists);
        MarketingMsgFormToMarketingMsgDao.dropTable(db, ifExists);
        MessageTypeDao.dropTable(db, ifExists);
        MissionTypeDao.dropTable(db, ifExists);
        NearbyWifiSnapshotDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        OutboxDao.dropTable(db, ifExists);
        PayerDao.dropTable(db, ifExists);
        PaymentTermDao.dropTable(db, ifExists);
        PettyCashDao.dropTable(db, ifExists);
        PettyCashBatchDao.dropTable(db, ifExists);
        PettyCashEntryDao.dropTable(db, ifExists);
        PostingLocationDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        ProductBrandDao.dropTable(db, ifExists);
        ProductCat1Dao.dropTable(db, ifExists);
        ProductCat2Dao.dropTable(db, ifExists);
        ProductGroupDao.dropTable(db, ifExists);
        ProductPlanningDao.dropTable(db, ifExists);
        ProductSpecDao.dropTable(db, ifExists);
        ProductToProductUsageDao.dropTable(db, ifExists);
        ProductUsageDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        ReasonDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        RequestLogDao.dropTable(db, ifExists);
        RetailCustomerDao.dropTable(db, ifExists);
        RetailOrderDao.dropTable(db, ifExists);
        RoleDao.dropTable(db, ifExists);
        RouteDao.dropTable(db, ifExists);
        SalesAvgGroupDao.dropTable(db, ifExists);
        SalesAvgProductDao.dropTable(db, ifExists);
        SalesCountGroupDao.dropTable(db, ifExists);
        SalesCountProductDao.dropTable(db, ifExists);
        GarmetixAreaDao.dropTable(db, ifExists);
        GarmetixOrderFieldMandatoryDao.dropTable(db, ifExists);
        SectionDao.dropTable(db, ifExists);
        SectionNameDao.dropTable(db, ifExists);
        SectionPhoneDao.dropTable(db, ifExists);
        SectionToChairmanDao.dropTable(db, ifExists);
        SectionToContactDao.dropTable(db, ifExists);
        SectionToHeadNurseDao.dropTable(db, ifExists);
        SectionToRecommenderDao.dropTable(db, ifExists);
        SegmentationAnswerDataDao.dropTable(db, ifExists);
        SegmentationAnswerToOptionDao.dropTable(db, ifExists);
        SegmentationContactRankDao.dropTable(db, ifExists);
        SegmentationFormRegionDao.dropTable(db, ifExists);
        SegmentationFormToQuestionDao.dropTable(db, ifExists);
        SegmentationOptionDao.dropTable(db, ifExists);
        SegmentationQuestionDao.dropTable(db, ifExists);
        SegmentationQuestionFormDao.dropTable(db, ifExists);
        SellCenterDao.dropTable(db, ifExists);
        SellTypeDao.dropTable(db, ifExists);
        StockRoomDao.dropTable(db, ifExists);
        SubContactGroupDao.dropTable(db, ifExists);
        SwapStockDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        TagToEntityDao.dropTable(db, ifExists);
        TaskDao.dropTable(db, ifExists);
        TaskListDao.dropTable(db, ifExists);
        TaskMarketingMsgProductSpecItemDao.dropTable(db, ifExists);
        TaskProductSpecItemDao.dropTable(db, ifExists);
        TicketDao.dropTable(db, ifExists);
        UpdateInfoDao.dropTable(db, ifExists);
        UpdateWorkerNotifDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserProfileDao.dropTable(db, ifExists);
        VisitDao.dropTable(db, ifExists);
        VisitAttachmentsDao.dropTable(db, ifExists);
        VisitCategoryDao.dropTable(db, ifExists);
        VisitCategoryToContactGroupDao.dropTable(db, ifExists);
        VisitCheckPropertyDao.dropTable(db, ifExists);
        VisitFeedBackDao.dropTable(db, ifExists);
        VisitFormDataDao.dropTable(db, ifExists);
        VisitGoalDao.dropTable(db, ifExists);
        VisitInfoDao.dropTable(db, ifExists);
        VisitTaskGoalDao.dropTable(db, ifExists);
        WatcherDao.dropTable(db, ifExists);
        WebsysOrderDao.dropTable(db, ifExists);
        // Dropping a table discards its rows, and nothing here copies data out first. Any caller
        // of this method therefore loses the contents of every listed table, and createAllTables
        // is needed before the DAOs can be used again.
        WebsysOrderItemDao.dropTable(db, ifExists);
    }

    /** Opens the named database through a DevOpenHelper and starts a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb is where the Android helper decides between onCreate and onUpgrade: a new
        // file is created, an older one goes through DevOpenHelper's drop-and-recreate, and a
        // current one is just opened. The helper object is not kept afterwards, so each call
        // builds a fresh helper and a fresh DaoMaster, repeating all the registrations in the
        // constructor.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // The session uses the Session identity scope, so loading the same row twice within it
        // returns the same entity object.
        return daoMaster.newSession();
    }
    
    /**
     * Sends Android's first-open callback to createAllTables and fixes the version the platform
     * checks at SCHEMA_VERSION; it defines no onUpgrade of its own, so a subclass decides what an
     * upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * name is the database file name the Android helper opens in the app's database directory.
         * A null name gives an in-memory database that disappears when it is closed.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * factory lets callers supply their own cursor implementation for queries; the other
         * constructor leaves the default in place.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only when the file has no stored version yet, that is on first open. The Android
         * helper then stores SCHEMA_VERSION, so later opens at the same version skip this method.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here: a brand-new file has none of these tables, and DevOpenHelper's
            // upgrade only reaches this line after dropping every listed table.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Both constructors only forward to OpenHelper, where the version is fixed, so a
         * DevOpenHelper always opens at SCHEMA_VERSION.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Called when the stored version is below SCHEMA_VERSION, inside the open helper's
         * transaction. For example, an install at 79 opened with 80 logs "Upgrading schema from
         * version 79 to 80 by dropping all tables", drops every listed table and recreates them
         * empty. Every locally stored row is lost, whichever two version numbers are involved; no
         * step-by-step migration is attempted.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true because a table that is new in this schema was never created in the old file.
            dropAllTables(db, true);
            // Reuses the first-open path so the rebuilt schema matches a fresh install's exactly.
            // Running it before the drop would meet tables that still exist and are created with
            // ifNotExists false.
            onCreate(db);
        }
    }

    /**
     * For callers holding a raw Android SQLiteDatabase. StandardDatabase adapts it to greenDAO's
     * Database interface, so both constructors end in the same registration code.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // AbstractDaoMaster keeps db and the version and creates the empty daoConfigMap that the
        // calls below fill.
        super(db, SCHEMA_VERSION);
        // Each registerDaoClass builds that DAO's configuration (table name, properties, primary
        // key) by reflection and stores it in daoConfigMap, keyed by DAO class. This work is done
        // once per DaoMaster and reused by every session it creates, so keeping one master per
        // open database avoids paying for it again for each session.
        registerDaoClass(AccountDao.class);
        registerDaoClass(AccountRFMDao.class);
        registerDaoClass(AccountToContactDao.class);
        registerDaoClass(AccountToRelatedContactDao.class);
        registerDaoClass(AddressDao.class);
        registerDaoClass(AddressTagDao.class);
        registerDaoClass(AreaMissionDao.class);
        registerDaoClass(AttachmentFileDao.class);
        registerDaoClass(BankAccountDao.class);
        registerDaoClass(BaseInfoAnswerDao.class);
        registerDaoClass(BaseInfoFinalAnswerDao.class);
        registerDaoClass(BaseInfoFormDao.class);
        registerDaoClass(BaseInfoFormToQuestionDao.class);
        registerDaoClass(BaseInfoOptionDao.class);
        registerDaoClass(BaseInfoOptionToAnswerDao.class);
        registerDaoClass(BaseInfoOptionToFinalAnswerDao.class);
        registerDaoClass(BaseInfoQuestionDao.class);
        registerDaoClass(BatchNumberDao.class);
        registerDaoClass(CalenderEventDao.class);
        registerDaoClass(CalenderEventReportDao.class);
        registerDaoClass(CalenderEventReportToGuestDao.class);
        registerDaoClass(CalenderEventToGuestDao.class);
        registerDaoClass(CallDao.class);
        registerDaoClass(CampaignDao.class);
        registerDaoClass(CapacityDao.class);
        registerDaoClass(CaseEntityDao.class);
        registerDaoClass(CaseTypeDao.class);
        registerDaoClass(CategoryFormQuestionDao.class);
        registerDaoClass(CategoryFormStructureDao.class);
        registerDaoClass(CategoryMarketingMsgFormDao.class);
        registerDaoClass(CenterDao.class);
        registerDaoClass(CenterPhoneDao.class);
        registerDaoClass(CenterToChairmanDao.class);
        registerDaoClass(CenterToContactDao.class);
        registerDaoClass(CenterToCustomerDao.class);
        registerDaoClass(CenterTypeDao.class);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(ChargeDao.class);
        registerDaoClass(ChatConversationDao.class);
        registerDaoClass(ChatMessagesDao.class);
        registerDaoClass(ChatParticipantsDao.class);
        registerDaoClass(ChatParticipantsToConversationDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(ConfigDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(ContactAbsenceDao.class);
        registerDaoClass(ContactAbsenceReasonDao.class);
        registerDaoClass(ContactAddressDao.class);
        registerDaoClass(ContactGroupDao.class);
        registerDaoClass(ContactPhoneDao.class);
        registerDaoClass(ContactRFMDao.class);
        registerDaoClass(ContactRelatedB2BDao.class);
        registerDaoClass(ContactToContactDao.class);
        registerDaoClass(ContactToContactGroupDao.class);
        registerDaoClass(ContactToSubContactGroupDao.class);
        registerDaoClass(ContactWorkingScheduleDao.class);
        registerDaoClass(ContractDao.class);
        registerDaoClass(ContractToCommentDao.class);
        registerDaoClass(CostCenterDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(CustomerGroupDao.class);
        registerDaoClass(CustomerRFMDao.class);
        registerDaoClass(CustomerToContactDao.class);
        registerDaoClass(CustomerToRouteDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(DiscountPercentageDao.class);
        registerDaoClass(DocTypeDao.class);
        registerDaoClass(ErrorLogDao.class);
        registerDaoClass(FeedbackTypeDao.class);
        registerDaoClass(FileDao.class);
        registerDaoClass(FormDataDao.class);
        registerDaoClass(FormStructureDao.class);
        registerDaoClass(GTINDao.class);
        registerDaoClass(GeoTrackDao.class);
        registerDaoClass(GoalReportDao.class);
        registerDaoClass(HInOutDao.class);
        registerDaoClass(HLeavingDao.class);
        registerDaoClass(HMissionDao.class);
        registerDaoClass(InventoryDao.class);
        registerDaoClass(InventoryLineDao.class);
        registerDaoClass(InvoiceDao.class);
        registerDaoClass(InvoiceItemDao.class);
        registerDaoClass(KpiPeriodDao.class);
        registerDaoClass(LeadDao.class);
        registerDaoClass(LeavingTypeDao.class);
        registerDaoClass(LocationLogDao.class);
        registerDaoClass(MInOutDao.class);
        registerDaoClass(MInOutLineDao.class);
        registerDaoClass(MaintenanceCenterDao.class);
        registerDaoClass(MarketingMSGFormRegionDao.class);
        registerDaoClass(MarketingMsgDao.class);
        registerDaoClass(MarketingMsgDataDao.class);
        registerDaoClass(MarketingMsgFormDao.class);
        registerDaoClass(MarketingMsgFormToMarketingMsgDao.class);
        registerDaoClass(MessageTypeDao.class);
        registerDaoClass(MissionTypeDao.class);
        registerDaoClass(NearbyWifiSnapshotDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(OutboxDao.class);
        registerDaoClass(PayerDao.class);
        registerDaoClass(PaymentTermDao.class);
        registerDaoClass(PettyCashDao.class);
        registerDaoClass(PettyCashBatchDao.class);
        registerDaoClass(PettyCashEntryDao.class);
        registerDaoClass(PostingLocationDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(ProductBrandDao.class);
        registerDaoClass(ProductCat1Dao.class);
        registerDaoClass(ProductCat2Dao.class);
        registerDaoClass(ProductGroupDao.class);
        registerDaoClass(ProductPlanningDao.class);
        registerDaoClass(ProductSpecDao.class);
        registerDaoClass(ProductToProductUsageDao.class);
        registerDaoClass(ProductUsageDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(ReasonDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(RequestLogDao.class);
        registerDaoClass(RetailCustomerDao.class);
        registerDaoClass(RetailOrderDao.class);
        registerDaoClass(RoleDao.class);
        registerDaoClass(RouteDao.class);
        registerDaoClass(SalesAvgGroupDao.class);
        registerDaoClass(SalesAvgProductDao.class);
        registerDaoClass(SalesCountGroupDao.class);
        registerDaoClass(SalesCountProductDao.class);
        // Same out-of-alphabet position as in createAllTables and dropAllTables.
        registerDaoClass(GarmetixAreaDao.class);
        registerDaoClass(GarmetixOrderFieldMandatoryDao.class);
        registerDaoClass(SectionDao.class);
        registerDaoClass(SectionNameDao.class);
        registerDaoClass(SectionPhoneDao.class);
        registerDaoClass(SectionToChairmanDao.class);
        registerDaoClass(SectionToContactDao.class);
        registerDaoClass(SectionToHeadNurseDao.class);
        registerDaoClass(SectionToRecommenderDao.class);
        registerDaoClass(SegmentationAnswerDataDao.class);
        registerDaoClass(SegmentationAnswerToOptionDao.class);
        registerDaoClass(SegmentationContactRankDao.class);
        registerDaoClass(SegmentationFormRegionDao.class);
        registerDaoClass(SegmentationFormToQuestionDao.class);
        registerDaoClass(SegmentationOptionDao.class);
        registerDaoClass(SegmentationQuestionDao.class);
        registerDaoClass(SegmentationQuestionFormDao.class);
        registerDaoClass(SellCenterDao.class);
        registerDaoClass(SellTypeDao.class);
        registerDaoClass(StockRoomDao.class);
        registerDaoClass(SubContactGroupDao.class);
        registerDaoClass(SwapStockDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(TagToEntityDao.class);
        registerDaoClass(TaskDao.class);
        registerDaoClass(TaskListDao.class);
        registerDaoClass(TaskMarketingMsgProductSpecItemDao.class);
        registerDaoClass(TaskProductSpecItemDao.class);
        registerDaoClass(TicketDao.class);
        registerDaoClass(UpdateInfoDao.class);
        registerDaoClass(UpdateWorkerNotifDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserProfileDao.class);
        registerDaoClass(VisitDao.class);
        registerDaoClass(VisitAttachmentsDao.class);
        registerDaoClass(VisitCategoryDao.class);
        registerDaoClass(VisitCategoryToContactGroupDao.class);
        registerDaoClass(VisitCheckPropertyDao.class);
        registerDaoClass(VisitFeedBackDao.class);
        registerDaoClass(VisitFormDataDao.class);
        registerDaoClass(VisitGoalDao.class);
        registerDaoClass(VisitInfoDao.class);
        registerDaoClass(VisitTaskGoalDao.class);
        registerDaoClass(WatcherDao.class);
        registerDaoClass(WebsysOrderDao.class);
        // A DAO left out of this list gets no entry in daoConfigMap, so sessions made by this
        // master receive no configuration for it, even though createAllTables may have made its
        // table.
        registerDaoClass(WebsysOrderItemDao.class);
    }
    
    public DaoSession newSession() {
        // Sessions share this master's database handle and configuration map, but each one builds
        // its own identity scope. Entities cached in one session are therefore not seen by
        // another, and opening a new session is one way to start from an empty cache.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None turns off the per-session cache, so each load builds a new object
        // and reflects the row as it is now. Session returns the cached instance for any key
        // already loaded in that session.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
