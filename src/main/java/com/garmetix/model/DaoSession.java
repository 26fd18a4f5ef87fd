/*
 * Builds one persistence session over a greenDAO database and hands out a ready DAO for each of
 * 173 entity types. The constructor does three passes in a fixed order: it gives each type its own
 * copy of the shared DaoConfig and sets the requested identity scope on it, it builds each DAO
 * from that copy, and it registers each DAO under its entity class. After that, callers either
 * fetch a DAO through its getter or use the base class's generic methods, which find the DAO
 * through the registration. The per-type configs are the only state kept here, and clear() empties
 * the entity caches they hold.
 */
package com.garmetix.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per entity DAO, 173 in all. Each one is this session's own clone of the entry in
     * the map passed to the constructor, so the identity scope set on it belongs to this session
     * alone. The field is kept after its DAO is built because clear() reaches each cache only
     * through these configs. Each is final and set once in the constructor.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig accountRFMDaoConfig;
    private final DaoConfig accountToContactDaoConfig;
    private final DaoConfig accountToRelatedContactDaoConfig;
    private final DaoConfig addressDaoConfig;
    private final DaoConfig addressTagDaoConfig;
    private final DaoConfig areaMissionDaoConfig;
    private final DaoConfig attachmentFileDaoConfig;
    private final DaoConfig bankAccountDaoConfig;
    private final DaoConfig baseInfoAnswerDaoConfig;
    private final DaoConfig baseInfoFinalAnswerDaoConfig;
    private final DaoConfig baseInfoFormDaoConfig;
    private final DaoConfig baseInfoFormToQuestionDaoConfig;
    private final DaoConfig baseInfoOptionDaoConfig;
    private final DaoConfig baseInfoOptionToAnswerDaoConfig;
    private final DaoConfig baseInfoOptionToFinalAnswerDaoConfig;
    private final DaoConfig baseInfoQuestionDaoConfig;
    private final DaoConfig batchNumberDaoConfig;
    private final DaoConfig calenderEventDaoConfig;
    private final DaoConfig calenderEventReportDaoConfig;
    private final DaoConfig calenderEventReportToGuestDaoConfig;
    private final DaoConfig calenderEventToGuestDaoConfig;
    private final DaoConfig callDaoConfig;
    private final DaoConfig campaignDaoConfig;
    private final DaoConfig capacityDaoConfig;
    private final DaoConfig caseEntityDaoConfig;
    private final DaoConfig caseTypeDaoConfig;
    private final DaoConfig categoryFormQuestionDaoConfig;
    private final DaoConfig categoryFormStructureDaoConfig;
    private final DaoConfig categoryMarketingMsgFormDaoConfig;
    private final DaoConfig centerDaoConfig;
    private final DaoConfig centerPhoneDaoConfig;
    private final DaoConfig centerToChairmanDaoConfig;
    private final DaoConfig centerToContactDaoConfig;
    private final DaoConfig centerToCustomerDaoConfig;
    private final DaoConfig centerTypeDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig chargeDaoConfig;
    private final DaoConfig chatConversationDaoConfig;
    private final DaoConfig chatMessagesDaoConfig;
    private final DaoConfig chatParticipantsDaoConfig;
    private final DaoConfig chatParticipantsToConversationDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig configDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig contactAbsenceDaoConfig;
    private final DaoConfig contactAbsenceReasonDaoConfig;
    private final DaoConfig contactAddressDaoConfig;
    private final DaoConfig contactGroupDaoConfig;
    private final DaoConfig contactPhoneDaoConfig;
    private final DaoConfig contactRFMDaoConfig;
    private final DaoConfig contactRelatedB2BDaoConfig;
    private final DaoConfig contactToContactDaoConfig;
    private final DaoConfig contactToContactGroupDaoConfig;
    private final DaoConfig contactToSubContactGroupDaoConfig;
    private final DaoConfig contactWorkingScheduleDaoConfig;
    private final DaoConfig contractDaoConfig;
    private final DaoConfig contractToCommentDaoConfig;
    private final DaoConfig costCenterDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig customerGroupDaoConfig;
    private final DaoConfig customerRFMDaoConfig;
    private final DaoConfig customerToContactDaoConfig;
    private final DaoConfig customerToRouteDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig discountPercentageDaoConfig;
    private final DaoConfig docTypeDaoConfig;
    private final DaoConfig errorLogDaoConfig;
    private final DaoConfig feedbackTypeDaoConfig;
    private final DaoConfig fileDaoConfig;
    private final DaoConfig formDataDaoConfig;
    private final DaoConfig formStructureDaoConfig;
    private final DaoConfig gTINDaoConfig;
    private final DaoConfig geoTrackDaoConfig;
    private final DaoConfig goalReportDaoConfig;
    private final DaoConfig hInOutDaoConfig;
    private final DaoConfig hLeavingDaoConfig;
    private final DaoConfig hMissionDaoConfig;
    private final DaoConfig inventoryDaoConfig;
    private final DaoConfig inventoryLineDaoConfig;
    private final DaoConfig invoiceDaoConfig;
    private final DaoConfig invoiceItemDaoConfig;
    private final DaoConfig kpiPeriodDaoConfig;
    private final DaoConfig leadDaoConfig;
    private final DaoConfig leavingTypeDaoConfig;
    private final DaoConfig locationLogDaoConfig;
    private final DaoConfig mInOutDaoConfig;
    private final DaoConfig mInOutLineDaoConfig;
    private final DaoConfig maintenanceCenterDaoConfig;
    private final DaoConfig marketingMSGFormRegionDaoConfig;
    private final DaoConfig marketingMsgDaoConfig;
    private final DaoConfig marketingMsgDataDaoConfig;
    private final DaoConfig marketingMsgFormDaoConfig;
    private final DaoConfig marketingMsgFormToMarketingMsgDaoConfig;
    private final DaoConfig messageTypeDaoConfig;
    private final DaoConfig missionTypeDaoConfig;
    private final DaoConfig nearbyWifiSnapshotDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig outboxDaoConfig;
    private final DaoConfig payerDaoConfig;
    private final DaoConfig paymentTermDaoConfig;
    private final DaoConfig pettyCashDaoConfig;
    private final DaoConfig pettyCashBatchDaoConfig;
    private final DaoConfig pettyCashEntryDaoConfig;
    private final DaoConfig postingLocationDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig productBrandDaoConfig;
    private final DaoConfig productCat1DaoConfig;
    private final DaoConfig productCat2DaoConfig;
    private final DaoConfig productGroupDaoConfig;
    private final DaoConfig productPlanningDaoConfig;
    private final DaoConfig productSpecDaoConfig;
    private final DaoConfig productToProductUsageDaoConfig;
    private final DaoConfig productUsageDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig reasonDaoConfig;
    private final DaoConfig regionDaoConfig;
    private final DaoConfig requestLogDaoConfig;
    private final DaoConfig retailCustomerDaoConfig;
    private final DaoConfig retailOrderDaoConfig;
    private final DaoConfig roleDaoConfig;
    private final DaoConfig routeDaoConfig;
    private final DaoConfig salesAvgGroupDaoConfig;
    private final DaoConfig salesAvgProductDaoConfig;
    private final DaoConfig salesCountGroupDaoConfig;
    private final DaoConfig salesCountProductDaoConfig;
    /**
     * These two configs sit between the SalesCount and Section entries rather than in strict name
     * order. Their position has no effect, because no config depends on another. A new entry can
     * go anywhere, as long as it is added in every list that names the others.
     */
    private final DaoConfig garmetixAreaDaoConfig;
    private final DaoConfig garmetixOrderFieldMandatoryDaoConfig;
    private final DaoConfig sectionDaoConfig;
    private final DaoConfig sectionNameDaoConfig;
    private final DaoConfig sectionPhoneDaoConfig;
    private final DaoConfig sectionToChairmanDaoConfig;
    private final DaoConfig sectionToContactDaoConfig;
    private final DaoConfig sectionToHeadNurseDaoConfig;
    private final DaoConfig sectionToRecommenderDaoConfig;
    private final DaoConfig segmentationAnswerDataDaoConfig;
    private final DaoConfig segmentationAnswerToOptionDaoConfig;
    private final DaoConfig segmentationContactRankDaoConfig;
    private final DaoConfig segmentationFormRegionDaoConfig;
    private final DaoConfig segmentationFormToQuestionDaoConfig;
    private final DaoConfig segmentationOptionDaoConfig;
    private final DaoConfig segmentationQuestionDaoConfig;
    private final DaoConfig segmentationQuestionFormDaoConfig;
    private final DaoConfig sellCenterDaoConfig;
    private final DaoConfig sellTypeDaoConfig;
    private final DaoConfig stockRoomDaoConfig;
    private final DaoConfig subContactGroupDaoConfig;
    private final DaoConfig swapStockDaoConfig;
    private final DaoConfig tagDaoConfig;
    private final DaoConfig tagToEntityDaoConfig;
    private final DaoConfig taskDaoConfig;
    private final DaoConfig taskListDaoConfig;
    private final DaoConfig taskMarketingMsgProductSpecItemDaoConfig;
    private final DaoConfig taskProductSpecItemDaoConfig;
    private final DaoConfig ticketDaoConfig;
    private final DaoConfig updateInfoDaoConfig;
    private final DaoConfig updateWorkerNotifDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userProfileDaoConfig;
    private final DaoConfig visitDaoConfig;
    private final DaoConfig visitAttachmentsDaoConfig;
    private final DaoConfig visitCategoryDaoConfig;
    private final DaoConfig visitCategoryToContactGroupDaoConfig;
    private final DaoConfig visitCheckPropertyDaoConfig;
    private final DaoConfig visitFeedBackDaoConfig;
    private final DaoConfig visitFormDataDaoConfig;
    private final DaoConfig visitGoalDaoConfig;
    private final DaoConfig visitInfoDaoConfig;
    private final DaoConfig visitTaskGoalDaoConfig;
    private final DaoConfig watcherDaoConfig;
    private final DaoConfig websysOrderDaoConfig;
    private final DaoConfig websysOrderItemDaoConfig;

    /**
     * One DAO per entity type, each built in the constructor from the config of the same name. The
     * same instance is returned by its getter for the life of the session and is also registered
     * under its entity class, so direct access and generic access reach one object and one
     * identity cache.
     */
    private final AccountDao accountDao;
    private final AccountRFMDao accountRFMDao;
    private final AccountToContactDao accountToContactDao;
    private final AccountToRelatedContactDao accountToRelatedContactDao;
    private final AddressDao addressDao;
    private final AddressTagDao addressTagDao;
    private final AreaMissionDao areaMissionDao;
    private final AttachmentFileDao attachmentFileDao;
    private final BankAccountDao bankAccountDao;
    private final BaseInfoAnswerDao baseInfoAnswerDao;
    private final BaseInfoFinalAnswerDao baseInfoFinalAnswerDao;
    private final BaseInfoFormDao baseInfoFormDao;
    private final BaseInfoFormToQuestionDao baseInfoFormToQuestionDao;
    private final BaseInfoOptionDao baseInfoOptionDao;
    private final BaseInfoOptionToAnswerDao baseInfoOptionToAnswerDao;
    private final BaseInfoOptionToFinalAnswerDao baseInfoOptionToFinalAnswerDao;
    private final BaseInfoQuestionDao baseInfoQuestionDao;
    private final BatchNumberDao batchNumberDao;
    private final CalenderEventDao calenderEventDao;
    private final CalenderEventReportDao calenderEventReportDao;
    private final CalenderEventReportToGuestDao calenderEventReportToGuestDao;
    private final CalenderEventToGuestDao calenderEventToGuestDao;
    private final CallDao callDao;
    private final CampaignDao campaignDao;
    private final CapacityDao capacityDao;
    private final CaseEntityDao caseEntityDao;
    private final CaseTypeDao caseTypeDao;
    private final CategoryFormQuestionDao categoryFormQuestionDao;
    private final CategoryFormStructureDao categoryFormStructureDao;
    private final CategoryMarketingMsgFormDao categoryMarketingMsgFormDao;
    private final CenterDao centerDao;
    private final CenterPhoneDao centerPhoneDao;
    private final CenterToChairmanDao centerToChairmanDao;
    private final CenterToContactDao centerToContactDao;
    private final CenterToCustomerDao centerToCustomerDao;
    private final CenterTypeDao centerTypeDao;
    private final ChannelDao channelDao;
    private final ChargeDao chargeDao;
    private final ChatConversationDao chatConversationDao;
    private final ChatMessagesDao chatMessagesDao;
    private final ChatParticipantsDao chatParticipantsDao;
    private final ChatParticipantsToConversationDao chatParticipantsToConversationDao;
    private final CityDao cityDao;
    private final CommentDao commentDao;
    private final ConfigDao configDao;
    private final ContactDao contactDao;
    private final ContactAbsenceDao contactAbsenceDao;
    private final ContactAbsenceReasonDao contactAbsenceReasonDao;
    private final ContactAddressDao contactAddressDao;
    private final ContactGroupDao contactGroupDao;
    private final ContactPhoneDao contactPhoneDao;
    private final ContactRFMDao contactRFMDao;
    private final ContactRelatedB2BDao contactRelatedB2BDao;
    private final ContactToContactDao contactToContactDao;
    private final ContactToContactGroupDao contactToContactGroupDao;
    private final ContactToSubContactGroupDao contactToSubContactGroupDao;
    private final ContactWorkingScheduleDao contactWorkingScheduleDao;
    private final ContractDao contractDao;
    private final ContractToCommentDao contractToCommentDao;
    private final CostCenterDao costCenterDao;
    private final CustomerDao customerDao;
    private final CustomerGroupDao customerGroupDao;
    private final CustomerRFMDao customerRFMDao;
    private final CustomerToContactDao customerToContactDao;
    private final CustomerToRouteDao customerToRouteDao;
    private final DeviceInfoDao deviceInfoDao;
    private final DiscountPercentageDao discountPercentageDao;
    private final DocTypeDao docTypeDao;
    private final ErrorLogDao errorLogDao;
    private final FeedbackTypeDao feedbackTypeDao;
    private final FileDao fileDao;
    private final FormDataDao formDataDao;
    private final FormStructureDao formStructureDao;
    /**
     * The field name only lowercases the first letter of the type name, so GTINDao becomes gTINDao
     * and getGTINDao returns it. A rename must keep the field, the constructor lines, the clear
     * line and the getter in step.
     */
    private final GTINDao gTINDao;
    private final GeoTrackDao geoTrackDao;
    private final GoalReportDao goalReportDao;
    private final HInOutDao hInOutDao;
    private final HLeavingDao hLeavingDao;
    private final HMissionDao hMissionDao;
    private final InventoryDao inventoryDao;
    private final InventoryLineDao inventoryLineDao;
    private final InvoiceDao invoiceDao;
    private final InvoiceItemDao invoiceItemDao;
    private final KpiPeriodDao kpiPeriodDao;
    private final LeadDao leadDao;
    private final LeavingTypeDao leavingTypeDao;
    private final LocationLogDao locationLogDao;
    private final MInOutDao mInOutDao;
    private final MInOutLineDao mInOutLineDao;
    private final MaintenanceCenterDao maintenanceCenterDao;
    private final MarketingMSGFormRegionDao marketingMSGFormRegionDao;
    private final MarketingMsgDao marketingMsgDao;
    private final MarketingMsgDataDao marketingMsgDataDao;
    private final MarketingMsgFormDao marketingMsgFormDao;
    private final MarketingMsgFormToMarketingMsgDao marketingMsgFormToMarketingMsgDao;
    private final MessageTypeDao messageTypeDao;
    private final MissionTypeDao missionTypeDao;
    private final NearbyWifiSnapshotDao nearbyWifiSnapshotDao;
    private final NotificationDao notificationDao;
    private final OutboxDao outboxDao;
    private final PayerDao payerDao;
    private final PaymentTermDao paymentTermDao;
    private final PettyCashDao pettyCashDao;
    private final PettyCashBatchDao pettyCashBatchDao;
    private final PettyCashEntryDao pettyCashEntryDao;
    private final PostingLocationDao postingLocationDao;
    private final ProductDao productDao;
    private final ProductBrandDao productBrandDao;
    private final ProductCat1Dao productCat1Dao;
    private final ProductCat2Dao productCat2Dao;
    private final ProductGroupDao productGroupDao;
    private final ProductPlanningDao productPlanningDao;
    private final ProductSpecDao productSpecDao;
    private final ProductToProductUsageDao productToProductUsageDao;
    private final ProductUsageDao productUsageDao;
    private final ProjectDao projectDao;
    private final ReasonDao reasonDao;
    private final RegionDao regionDao;
    private final RequestLogDao requestLogDao;
    private final RetailCustomerDao retailCustomerDao;
    private final RetailOrderDao retailOrderDao;
    private final RoleDao roleDao;
    private final RouteDao routeDao;
    private final SalesAvgGroupDao salesAvgGroupDao;
    private final SalesAvgProductDao salesAvgProductDao;
    private final SalesCountGroupDao salesCountGroupDao;
    private final SalesCountProductDao salesCountProductDao;
    private final GarmetixAreaDao garmetixAreaDao;
    private final GarmetixOrderFieldMandatoryDao garmetixOrderFieldMandatoryDao;
    private final SectionDao sectionDao;
    private final SectionNameDao sectionNameDao;
    private final SectionPhoneDao sectionPhoneDao;
    private final SectionToChairmanDao sectionToChairmanDao;
    private final SectionToContactDao sectionToContactDao;
    private final SectionToHeadNurseDao sectionToHeadNurseDao;
    private final SectionToRecommenderDao sectionToRecommenderDao;
    private final SegmentationAnswerDataDao segmentationAnswerDataDao;
    private final SegmentationAnswerToOptionDao segmentationAnswerToOptionDao;
    private final SegmentationContactRankDao segmentationContactRankDao;
    private final SegmentationFormRegionDao segmentationFormRegionDao;
    private final SegmentationFormToQuestionDao segmentationFormToQuestionDao;
    private final SegmentationOptionDao segmentationOptionDao;
    private final SegmentationQuestionDao segmentationQuestionDao;
    private final SegmentationQuestionFormDao segmentationQuestionFormDao;
    private final SellCenterDao sellCenterDao;
    private final SellTypeDao sellTypeDao;
    private final StockRoomDao stockRoomDao;
    private final SubContactGroupDao subContactGroupDao;
    private final SwapStockDao swapStockDao;
    private final TagDao tagDao;
    private final TagToEntityDao tagToEntityDao;
    private final TaskDao taskDao;
    private final TaskListDao taskListDao;
    private final TaskMarketingMsgProductSpecItemDao taskMarketingMsgProductSpecItemDao;
    private final TaskProductSpecItemDao taskProductSpecItemDao;
    private final TicketDao ticketDao;
    private final UpdateInfoDao updateInfoDao;
    private final UpdateWorkerNotifDao updateWorkerNotifDao;
    private final UserDao userDao;
    private final UserProfileDao userProfileDao;
    private final VisitDao visitDao;
    private final VisitAttachmentsDao visitAttachmentsDao;
    private final VisitCategoryDao visitCategoryDao;
    private final VisitCategoryToContactGroupDao visitCategoryToContactGroupDao;
    private final VisitCheckPropertyDao visitCheckPropertyDao;
    private final VisitFeedBackDao visitFeedBackDao;
    private final VisitFormDataDao visitFormDataDao;
    private final VisitGoalDao visitGoalDao;
    private final VisitInfoDao visitInfoDao;
    private final VisitTaskGoalDao visitTaskGoalDao;
    private final WatcherDao watcherDao;
    private final WebsysOrderDao websysOrderDao;
    private final WebsysOrderItemDao websysOrderItemDao;

    /**
     * Both arguments normally come from the master object that owns the schema. daoConfigMap must
     * hold an entry for every one of the 173 DAO classes read below. The type argument is applied
     * the same way to all of them, so a single session can't mix cached and uncached entity types.
     * The three passes below must stay in this order.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires this call first. The base session keeps db for its own whole-session work,
        // such as running a block in a transaction, and sets up the empty class-to-DAO table that
        // the registerDao calls further down fill.
        super(db);

        // The map is keyed by DAO class, not entity class. A Map lookup for a key that isn't
        // present returns null, so the chained clone() would throw NullPointerException and no
        // session would be built. Cloning keeps the shared map entry untouched, so another session
        // built from the same map can use a different scope type without affecting this one.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        // IdentityScopeType.None leaves the config with no cache. IdentityScopeType.Session gives
        // it a cache keyed by primary key, using the long-keyed variant when the key is numeric.
        // For example, with Session, loading the row with key 7 twice returns the same object, and
        // with None each load builds a new object.
        accountDaoConfig.initIdentityScope(type);

        accountRFMDaoConfig = daoConfigMap.get(AccountRFMDao.class).clone();
        accountRFMDaoConfig.initIdentityScope(type);

        accountToContactDaoConfig = daoConfigMap.get(AccountToContactDao.class).clone();
        accountToContactDaoConfig.initIdentityScope(type);

        accountToRelatedContactDaoConfig = daoConfigMap.get(AccountToRelatedContactDao.class).clone();
        accountToRelatedContactDaoConfig.initIdentityScope(type);

        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        addressTagDaoConfig = daoConfigMap.get(AddressTagDao.class).clone();
        addressTagDaoConfig.initIdentityScope(type);

        areaMissionDaoConfig = daoConfigMap.get(AreaMissionDao.class).clone();
        areaMissionDaoConfig.initIdentityScope(type);

        attachmentFileDaoConfig = daoConfigMap.get(AttachmentFileDao.class).clone();
        attachmentFileDaoConfig.initIdentityScope(type);

        bankAccountDaoConfig = daoConfigMap.get(BankAccountDao.class).clone();
        bankAccountDaoConfig.initIdentityScope(type);

        baseInfoAnswerDaoConfig = daoConfigMap.get(BaseInfoAnswerDao.class).clone();
        baseInfoAnswerDaoConfig.initIdentityScope(type);

        baseInfoFinalAnswerDaoConfig = daoConfigMap.get(BaseInfoFinalAnswerDao.class).clone();
        baseInfoFinalAnswerDaoConfig.initIdentityScope(type);

        baseInfoFormDaoConfig = daoConfigMap.get(BaseInfoFormDao.class).clone();
        baseInfoFormDaoConfig.initIdentityScope(type);

        baseInfoFormToQuestionDaoConfig = daoConfigMap.get(BaseInfoFormToQuestionDao.class).clone();
        baseInfoFormToQuestionDaoConfig.initIdentityScope(type);

        baseInfoOptionDaoConfig = daoConfigMap.get(BaseInfoOptionDao.class).clone();
        baseInfoOptionDaoConfig.initIdentityScope(type);

        baseInfoOptionToAnswerDaoConfig = daoConfigMap.get(BaseInfoOptionToAnswerDao.class).clone();
        baseInfoOptionToAnswerDaoConfig.initIdentityScope(type);

        baseInfoOptionToFinalAnswerDaoConfig = daoConfigMap.get(BaseInfoOptionToFinalAnswerDao.class).clone();
        baseInfoOptionToFinalAnswerDaoConfig.initIdentityScope(type);

        baseInfoQuestionDaoConfig = daoConfigMap.get(BaseInfoQuestionDao.class).clone();
        baseInfoQuestionDaoConfig.initIdentityScope(type);

        batchNumberDaoConfig = daoConfigMap.get(BatchNumberDao.class).clone();
        batchNumberDaoConfig.initIdentityScope(type);

        calenderEventDaoConfig = daoConfigMap.get(CalenderEventDao.class).clone();
        calenderEventDaoConfig.initIdentityScope(type);

        calenderEventReportDaoConfig = daoConfigMap.get(CalenderEventReportDao.class).clone();
        calenderEventReportDaoConfig.initIdentityScope(type);

        calenderEventReportToGuestDaoConfig = daoConfigMap.get(CalenderEventReportToGuestDao.class).clone();
        calenderEventReportToGuestDaoConfig.initIdentityScope(type);

        calenderEventToGuestDaoConfig = daoConfigMap.get(CalenderEventToGuestDao.class).clone();
        calenderEventToGuestDaoConfig.initIdentityScope(type);

        callDaoConfig = daoConfigMap.get(CallDao.class).clone();
        callDaoConfig.initIdentityScope(type);

        campaignDaoConfig = daoConfigMap.get(CampaignDao.class).clone();
        campaignDaoConfig.initIdentityScope(type);

        capacityDaoConfig = daoConfigMap.get(CapacityDao.class).clone();
        capacityDaoConfig.initIdentityScope(type);

        caseEntityDaoConfig = daoConfigMap.get(CaseEntityDao.class).clone();
        caseEntityDaoConfig.initIdentityScope(type);

        caseTypeDaoConfig = daoConfigMap.get(CaseTypeDao.class).clone();
        caseTypeDaoConfig.initIdentityScope(type);

        categoryFormQuestionDaoConfig = daoConfigMap.get(CategoryFormQuestionDao.class).clone();
        categoryFormQuestionDaoConfig.initIdentityScope(type);

        categoryFormStructureDaoConfig = daoConfigMap.get(CategoryFormStructureDao.class).clone();
        categoryFormStructureDaoConfig.initIdentityScope(type);

        categoryMarketingMsgFormDaoConfig = daoConfigMap.get(CategoryMarketingMsgFormDao.class).clone();
        categoryMarketingMsgFormDaoConfig.initIdentityScope(type);

        centerDaoConfig = daoConfigMap.get(CenterDao.class).clone();
        centerDaoConfig.initIdentityScope(type);

        centerPhoneDaoConfig = daoConfigMap.get(CenterPhoneDao.class).clone();
        centerPhoneDaoConfig.initIdentityScope(type);

        centerToChairmanDaoConfig = daoConfigMap.get(CenterToChairmanDao.class).clone();
        centerToChairmanDaoConfig.initIdentityScope(type);

        centerToContactDaoConfig = daoConfigMap.get(CenterToContactDao.class).clone();
        centerToContactDaoConfig.initIdentityScope(type);

        centerToCustomerDaoConfig = daoConfigMap.get(CenterToCustomerDao.class).clone();
        centerToCustomerDaoConfig.initIdentityScope(type);

        centerTypeDaoConfig = daoConfigMap.get(CenterTypeDao.class).clone();
        centerTypeDaoConfig.initIdentityScope(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        chargeDaoConfig = daoConfigMap.get(ChargeDao.class).clone();
        chargeDaoConfig.initIdentityScope(type);

        chatConversationDaoConfig = daoConfigMap.get(ChatConversationDao.class).clone();
        chatConversationDaoConfig.initIdentityScope(type);

        chatMessagesDaoConfig = daoConfigMap.get(ChatMessagesDao.class).clone();
        chatMessagesDaoConfig.initIdentityScope(type);

        chatParticipantsDaoConfig = daoConfigMap.get(ChatParticipantsDao.class).clone();
        chatParticipantsDaoConfig.initIdentityScope(type);

        chatParticipantsToConversationDaoConfig = daoConfigMap.get(ChatParticipantsToConversationDao.class).clone();
        chatParticipantsToConversationDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        configDaoConfig = daoConfigMap.get(ConfigDao.class).clone();
        configDaoConfig.initIdentityScope(type);

        // Each pair below repeats the two steps above for one more DAO class. A pair may be left
        // out only if its field, its DAO construction, its registration, its clear line and its
        // getter are all removed with it; otherwise the compiler rejects an unassigned final field
        // or clear() has nothing to act on.
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        contactAbsenceDaoConfig = daoConfigMap.get(ContactAbsenceDao.class).clone();
        contactAbsenceDaoConfig.initIdentityScope(type);

        contactAbsenceReasonDaoConfig = daoConfigMap.get(ContactAbsenceReasonDao.class).clone();
        contactAbsenceReasonDaoConfig.initIdentityScope(type);

        contactAddressDaoConfig = daoConfigMap.get(ContactAddressDao.class).clone();
        contactAddressDaoConfig.initIdentityScope(type);

        contactGroupDaoConfig = daoConfigMap.get(ContactGroupDao.class).clone();
        contactGroupDaoConfig.initIdentityScope(type);

        contactPhoneDaoConfig = daoConfigMap.get(ContactPhoneDao.class).clone();
        contactPhoneDaoConfig.initIdentityScope(type);

        contactRFMDaoConfig = daoConfigMap.get(ContactRFMDao.class).clone();
        contactRFMDaoConfig.initIdentityScope(type);

        contactRelatedB2BDaoConfig = daoConfigMap.get(ContactRelatedB2BDao.class).clone();
        contactRelatedB2BDaoConfig.initIdentityScope(type);

        contactToContactDaoConfig = daoConfigMap.get(ContactToContactDao.class).clone();
        contactToContactDaoConfig.initIdentityScope(type);

        contactToContactGroupDaoConfig = daoConfigMap.get(ContactToContactGroupDao.class).clone();
        contactToContactGroupDaoConfig.initIdentityScope(type);

        contactToSubContactGroupDaoConfig = daoConfigMap.get(ContactToSubContactGroupDao.class).clone();
        contactToSubContactGroupDaoConfig.initIdentityScope(type);

        contactWorkingScheduleDaoConfig = daoConfigMap.get(ContactWorkingScheduleDao.class).clone();
        contactWorkingScheduleDaoConfig.initIdentityScope(type);

        contractDaoConfig = daoConfigMap.get(ContractDao.class).clone();
        contractDaoConfig.initIdentityScope(type);

        contractToCommentDaoConfig = daoConfigMap.get(ContractToCommentDao.class).clone();
        contractToCommentDaoConfig.initIdentityScope(type);

        costCenterDaoConfig = daoConfigMap.get(CostCenterDao.class).clone();
        costCenterDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        customerGroupDaoConfig = daoConfigMap.get(CustomerGroupDao.class).clone();
        customerGroupDaoConfig.initIdentityScope(type);

        customerRFMDaoConfig = daoConfigMap.get(CustomerRFMDao.class).clone();
        customerRFMDaoConfig.initIdentityScope(type);

        customerToContactDaoConfig = daoConfigMap.get(CustomerToContactDao.class).clone();
        customerToContactDaoConfig.initIdentityScope(type);

        customerToRouteDaoConfig = daoConfigMap.get(CustomerToRouteDao.class).clone();
        customerToRouteDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        discountPercentageDaoConfig = daoConfigMap.get(DiscountPercentageDao.class).clone();
        discountPercentageDaoConfig.initIdentityScope(type);

        docTypeDaoConfig = daoConfigMap.get(DocTypeDao.class).clone();
        docTypeDaoConfig.initIdentityScope(type);

        errorLogDaoConfig = daoConfigMap.get(ErrorLogDao.class).clone();
        errorLogDaoConfig.initIdentityScope(type);

        feedbackTypeDaoConfig = daoConfigMap.get(FeedbackTypeDao.class).clone();
        feedbackTypeDaoConfig.initIdentityScope(type);

        fileDaoConfig = daoConfigMap.get(FileDao.class).clone();
        fileDaoConfig.initIdentityScope(type);

        formDataDaoConfig = daoConfigMap.get(FormDataDao.class).clone();
        formDataDaoConfig.initIdentityScope(type);

        formStructureDaoConfig = daoConfigMap.get(FormStructureDao.class).clone();
        formStructureDaoConfig.initIdentityScope(type);

        // The DAO class written in the get call must match the field being assigned. If a config
        // is taken from another entity's entry, the DAO built from it would use that entity's
        // table settings, and the compiler would not catch this because every entry has the same
        // DaoConfig type.
        gTINDaoConfig = daoConfigMap.get(GTINDao.class).clone();
        gTINDaoConfig.initIdentityScope(type);

        geoTrackDaoConfig = daoConfigMap.get(GeoTrackDao.class).clone();
        geoTrackDaoConfig.initIdentityScope(type);

        goalReportDaoConfig = daoConfigMap.get(GoalReportDao.class).clone();
        goalReportDaoConfig.initIdentityScope(type);

        hInOutDaoConfig = daoConfigMap.get(HInOutDao.class).clone();
        hInOutDaoConfig.initIdentityScope(type);

        hLeavingDaoConfig = daoConfigMap.get(HLeavingDao.class).clone();
        hLeavingDaoConfig.initIdentityScope(type);

        hMissionDaoConfig = daoConfigMap.get(HMissionDao.class).clone();
        hMissionDaoConfig.initIdentityScope(type);

        inventoryDaoConfig = daoConfigMap.get(InventoryDao.class).clone();
        inventoryDaoConfig.initIdentityScope(type);

        inventoryLineDaoConfig = daoConfigMap.get(InventoryLineDao.class).clone();
        inventoryLineDaoConfig.initIdentityScope(type);

        invoiceDaoConfig = daoConfigMap.get(InvoiceDao.class).clone();
        invoiceDaoConfig.initIdentityScope(type);

        invoiceItemDaoConfig = daoConfigMap.get(InvoiceItemDao.class).clone();
        invoiceItemDaoConfig.initIdentityScope(type);

        kpiPeriodDaoConfig = daoConfigMap.get(KpiPeriodDao.class).clone();
        kpiPeriodDaoConfig.initIdentityScope(type);

        leadDaoConfig = daoConfigMap.get(LeadDao.class).clone();
        leadDaoConfig.initIdentityScope(type);

        leavingTypeDaoConfig = daoConfigMap.get(LeavingTypeDao.class).clone();
        leavingTypeDaoConfig.initIdentityScope(type);

        locationLogDaoConfig = daoConfigMap.get(LocationLogDao.class).clone();
        locationLogDaoConfig.initIdentityScope(type);

        mInOutDaoConfig = daoConfigMap.get(MInOutDao.class).clone();
        mInOutDaoConfig.initIdentityScope(type);

        mInOutLineDaoConfig = daoConfigMap.get(MInOutLineDao.class).clone();
        mInOutLineDaoConfig.initIdentityScope(type);

        maintenanceCenterDaoConfig = daoConfigMap.get(MaintenanceCenterDao.class).clone();
        maintenanceCenterDaoConfig.initIdentityScope(type);

        marketingMSGFormRegionDaoConfig = daoConfigMap.get(MarketingMSGFormRegionDao.class).clone();
        marketingMSGFormRegionDaoConfig.initIdentityScope(type);

        marketingMsgDaoConfig = daoConfigMap.get(MarketingMsgDao.class).clone();
        marketingMsgDaoConfig.initIdentityScope(type);

        marketingMsgDataDaoConfig = daoConfigMap.get(MarketingMsgDataDao.class).clone();
        marketingMsgDataDaoConfig.initIdentityScope(type);

        marketingMsgFormDaoConfig = daoConfigMap.get(MarketingMsgFormDao.class).clone();
        marketingMsgFormDaoConfig.initIdentityScope(type);

        marketingMsgFormToMarketingMsgDaoConfig = daoConfigMap.get(MarketingMsgFormToMarketingMsgDao.class).clone();
        marketingMsgFormToMarketingMsgDaoConfig.initIdentityScope(type);

        messageTypeDaoConfig = daoConfigMap.get(MessageTypeDao.class).clone();
        messageTypeDaoConfig.initIdentityScope(type);

        missionTypeDaoConfig = daoConfigMap.get(MissionTypeDao.class).clone();
        missionTypeDaoConfig.initIdentityScope(type);

        nearbyWifiSnapshotDaoConfig = daoConfigMap.get(NearbyWifiSnapshotDao.class).clone();
        nearbyWifiSnapshotDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        outboxDaoConfig = daoConfigMap.get(OutboxDao.class).clone();
        outboxDaoConfig.initIdentityScope(type);

        payerDaoConfig = daoConfigMap.get(PayerDao.class).clone();
        payerDaoConfig.initIdentityScope(type);

        paymentTermDaoConfig = daoConfigMap.get(PaymentTermDao.class).clone();
        paymentTermDaoConfig.initIdentityScope(type);

        pettyCashDaoConfig = daoConfigMap.get(PettyCashDao.class).clone();
        pettyCashDaoConfig.initIdentityScope(type);

        pettyCashBatchDaoConfig = daoConfigMap.get(PettyCashBatchDao.class).clone();
        pettyCashBatchDaoConfig.initIdentityScope(type);

        pettyCashEntryDaoConfig = daoConfigMap.get(PettyCashEntryDao.class).clone();
        pettyCashEntryDaoConfig.initIdentityScope(type);

        postingLocationDaoConfig = daoConfigMap.get(PostingLocationDao.class).clone();
        postingLocationDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        productBrandDaoConfig = daoConfigMap.get(ProductBrandDao.class).clone();
        productBrandDaoConfig.initIdentityScope(type);

        productCat1DaoConfig = daoConfigMap.get(ProductCat1Dao.class).clone();
        productCat1DaoConfig.initIdentityScope(type);

        productCat2DaoConfig = daoConfigMap.get(ProductCat2Dao.class).clone();
        productCat2DaoConfig.initIdentityScope(type);

        productGroupDaoConfig = daoConfigMap.get(ProductGroupDao.class).clone();
        productGroupDaoConfig.initIdentityScope(type);

        productPlanningDaoConfig = daoConfigMap.get(ProductPlanningDao.class).clone();
        productPlanningDaoConfig.initIdentityScope(type);

        productSpecDaoConfig = daoConfigMap.get(ProductSpecDao.class).clone();
        productSpecDaoConfig.initIdentityScope(type);

        productToProductUsageDaoConfig = daoConfigMap.get(ProductToProductUsageDao.class).clone();
        productToProductUsageDaoConfig.initIdentityScope(type);

        productUsageDaoConfig = daoConfigMap.get(ProductUsageDao.class).clone();
        productUsageDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        reasonDaoConfig = daoConfigMap.get(ReasonDao.class).clone();
        reasonDaoConfig.initIdentityScope(type);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(type);

        requestLogDaoConfig = daoConfigMap.get(RequestLogDao.class).clone();
        requestLogDaoConfig.initIdentityScope(type);

        retailCustomerDaoConfig = daoConfigMap.get(RetailCustomerDao.class).clone();
        retailCustomerDaoConfig.initIdentityScope(type);

        retailOrderDaoConfig = daoConfigMap.get(RetailOrderDao.class).clone();
        retailOrderDaoConfig.initIdentityScope(type);

        roleDaoConfig = daoConfigMap.get(RoleDao.class).clone();
        roleDaoConfig.initIdentityScope(type);

        routeDaoConfig = daoConfigMap.get(RouteDao.class).clone();
        routeDaoConfig.initIdentityScope(type);

        salesAvgGroupDaoConfig = daoConfigMap.get(SalesAvgGroupDao.class).clone();
        salesAvgGroupDaoConfig.initIdentityScope(type);

        salesAvgProductDaoConfig = daoConfigMap.get(SalesAvgProductDao.class).clone();
        salesAvgProductDaoConfig.initIdentityScope(type);

        salesCountGroupDaoConfig = daoConfigMap.get(SalesCountGroupDao.class).clone();
        salesCountGroupDaoConfig.initIdentityScope(type);

        salesCountProductDaoConfig = daoConfigMap.get(SalesCountProductDao.class).clone();
        salesCountProductDaoConfig.initIdentityScope(type);

        // Placement among the other pairs does not matter here either. Each pair reads only its
        // own map entry and writes only its own field, so the pairs don't depend on one another.
        garmetixAreaDaoConfig = daoConfigMap.get(GarmetixAreaDao.class).clone();
        garmetixAreaDaoConfig.initIdentityScope(type);

        garmetixOrderFieldMandatoryDaoConfig = daoConfigMap.get(GarmetixOrderFieldMandatoryDao.class).clone();
        garmetixOrderFieldMandatoryDaoConfig.initIdentityScope(type);

        sectionDaoConfig = daoConfigMap.get(SectionDao.class).clone();
        sectionDaoConfig.initIdentityScope(type);

        sectionNameDaoConfig = daoConfigMap.get(SectionNameDao.class).clone();
        sectionNameDaoConfig.initIdentityScope(type);

        sectionPhoneDaoConfig = daoConfigMap.get(SectionPhoneDao.class).clone();
        sectionPhoneDaoConfig.initIdentityScope(type);

        sectionToChairmanDaoConfig = daoConfigMap.get(SectionToChairmanDao.class).clone();
        sectionToChairmanDaoConfig.initIdentityScope(type);

        sectionToContactDaoConfig = daoConfigMap.get(SectionToContactDao.class).clone();
        sectionToContactDaoConfig.initIdentityScope(type);

        sectionToHeadNurseDaoConfig = daoConfigMap.get(SectionToHeadNurseDao.class).clone();
        sectionToHeadNurseDaoConfig.initIdentityScope(type);

        sectionToRecommenderDaoConfig = daoConfigMap.get(SectionToRecommenderDao.class).clone();
        sectionToRecommenderDaoConfig.initIdentityScope(type);

        segmentationAnswerDataDaoConfig = daoConfigMap.get(SegmentationAnswerDataDao.class).clone();
        segmentationAnswerDataDaoConfig.initIdentityScope(type);

        segmentationAnswerToOptionDaoConfig = daoConfigMap.get(SegmentationAnswerToOptionDao.class).clone();
        segmentationAnswerToOptionDaoConfig.initIdentityScope(type);

        segmentationContactRankDaoConfig = daoConfigMap.get(SegmentationContactRankDao.class).clone();
        segmentationContactRankDaoConfig.initIdentityScope(type);

        segmentationFormRegionDaoConfig = daoConfigMap.get(SegmentationFormRegionDao.class).clone();
        segmentationFormRegionDaoConfig.initIdentityScope(type);

        segmentationFormToQuestionDaoConfig = daoConfigMap.get(SegmentationFormToQuestionDao.class).clone();
        segmentationFormToQuestionDaoConfig.initIdentityScope(type);

        segmentationOptionDaoConfig = daoConfigMap.get(SegmentationOptionDao.class).clone();
        segmentationOptionDaoConfig.initIdentityScope(type);

        segmentationQuestionDaoConfig = daoConfigMap.get(SegmentationQuestionDao.class).clone();
        segmentationQuestionDaoConfig.initIdentityScope(type);

        segmentationQuestionFormDaoConfig = daoConfigMap.get(SegmentationQuestionFormDao.class).clone();
        segmentationQuestionFormDaoConfig.initIdentityScope(type);

        sellCenterDaoConfig = daoConfigMap.get(SellCenterDao.class).clone();
        sellCenterDaoConfig.initIdentityScope(type);

        sellTypeDaoConfig = daoConfigMap.get(SellTypeDao.class).clone();
        sellTypeDaoConfig.initIdentityScope(type);

        stockRoomDaoConfig = daoConfigMap.get(StockRoomDao.class).clone();
        stockRoomDaoConfig.initIdentityScope(type);

        subContactGroupDaoConfig = daoConfigMap.get(SubContactGroupDao.class).clone();
        subContactGroupDaoConfig.initIdentityScope(type);

        swapStockDaoConfig = daoConfigMap.get(SwapStockDao.class).clone();
        swapStockDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        tagToEntityDaoConfig = daoConfigMap.get(TagToEntityDao.class).clone();
        tagToEntityDaoConfig.initIdentityScope(type);

        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        taskListDaoConfig = daoConfigMap.get(TaskListDao.class).clone();
        taskListDaoConfig.initIdentityScope(type);

        taskMarketingMsgProductSpecItemDaoConfig = daoConfigMap.get(TaskMarketingMsgProductSpecItemDao.class).clone();
        taskMarketingMsgProductSpecItemDaoConfig.initIdentityScope(type);

        taskProductSpecItemDaoConfig = daoConfigMap.get(TaskProductSpecItemDao.class).clone();
        taskProductSpecItemDaoConfig.initIdentityScope(type);

        ticketDaoConfig = daoConfigMap.get(TicketDao.class).clone();
        ticketDaoConfig.initIdentityScope(type);

        updateInfoDaoConfig = daoConfigMap.get(UpdateInfoDao.class).clone();
        updateInfoDaoConfig.initIdentityScope(type);

        updateWorkerNotifDaoConfig = daoConfigMap.get(UpdateWorkerNotifDao.class).clone();
        updateWorkerNotifDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userProfileDaoConfig = daoConfigMap.get(UserProfileDao.class).clone();
        userProfileDaoConfig.initIdentityScope(type);

        visitDaoConfig = daoConfigMap.get(VisitDao.class).clone();
        visitDaoConfig.initIdentityScope(type);

        visitAttachmentsDaoConfig = daoConfigMap.get(VisitAttachmentsDao.class).clone();
        visitAttachmentsDaoConfig.initIdentityScope(type);

        visitCategoryDaoConfig = daoConfigMap.get(VisitCategoryDao.class).clone();
        visitCategoryDaoConfig.initIdentityScope(type);

        visitCategoryToContactGroupDaoConfig = daoConfigMap.get(VisitCategoryToContactGroupDao.class).clone();
        visitCategoryToContactGroupDaoConfig.initIdentityScope(type);

        visitCheckPropertyDaoConfig = daoConfigMap.get(VisitCheckPropertyDao.class).clone();
        visitCheckPropertyDaoConfig.initIdentityScope(type);

        visitFeedBackDaoConfig = daoConfigMap.get(VisitFeedBackDao.class).clone();
        visitFeedBackDaoConfig.initIdentityScope(type);

        visitFormDataDaoConfig = daoConfigMap.get(VisitFormDataDao.class).clone();
        visitFormDataDaoConfig.initIdentityScope(type);

        visitGoalDaoConfig = daoConfigMap.get(VisitGoalDao.class).clone();
        visitGoalDaoConfig.initIdentityScope(type);

        visitInfoDaoConfig = daoConfigMap.get(VisitInfoDao.class).clone();
        visitInfoDaoConfig.initIdentityScope(type);

        visitTaskGoalDaoConfig = daoConfigMap.get(VisitTaskGoalDao.class).clone();
        visitTaskGoalDaoConfig.initIdentityScope(type);

        watcherDaoConfig = daoConfigMap.get(WatcherDao.class).clone();
        watcherDaoConfig.initIdentityScope(type);

        websysOrderDaoConfig = daoConfigMap.get(WebsysOrderDao.class).clone();
        websysOrderDaoConfig.initIdentityScope(type);

        // This is the last config pass. All 173 configs have their scope before any DAO is built
        // below, and that order is required.
        websysOrderItemDaoConfig = daoConfigMap.get(WebsysOrderItemDao.class).clone();
        websysOrderItemDaoConfig.initIdentityScope(type);

        // A greenDAO DAO takes its identity scope from the config when it is constructed and keeps
        // that reference. Setting the scope after this point would leave the DAO without the
        // cache. Passing this hands each DAO the still-unfinished session. DAO fields are assigned
        // one after another, so while any one DAO's constructor runs, the DAO fields assigned
        // after it still hold null.
        accountDao = new AccountDao(accountDaoConfig, this);
        accountRFMDao = new AccountRFMDao(accountRFMDaoConfig, this);
        accountToContactDao = new AccountToContactDao(accountToContactDaoConfig, this);
        accountToRelatedContactDao = new AccountToRelatedContactDao(accountToRelatedContactDaoConfig, this);
        addressDao = new AddressDao(addressDaoConfig, this);
        addressTagDao = new AddressTagDao(addressTagDaoConfig, this);
        areaMissionDao = new AreaMissionDao(areaMissionDaoConfig, this);
        attachmentFileDao = new AttachmentFileDao(attachmentFileDaoConfig, this);
        bankAccountDao = new BankAccountDao(bankAccountDaoConfig, this);
        baseInfoAnswerDao = new BaseInfoAnswerDao(baseInfoAnswerDaoConfig, this);
        baseInfoFinalAnswerDao = new BaseInfoFinalAnswerDao(baseInfoFinalAnswerDaoConfig, this);
        baseInfoFormDao = new BaseInfoFormDao(baseInfoFormDaoConfig, this);
        baseInfoFormToQuestionDao = new BaseInfoFormToQuestionDao(baseInfoFormToQuestionDaoConfig, this);
        baseInfoOptionDao = new BaseInfoOptionDao(baseInfoOptionDaoConfig, this);
        baseInfoOptionToAnswerDao = new BaseInfoOptionToAnswerDao(baseInfoOptionToAnswerDaoConfig, this);
        baseInfoOptionToFinalAnswerDao = new BaseInfoOptionToFinalAnswerDao(baseInfoOptionToFinalAnswerDaoConfig, this);
        baseInfoQuestionDao = new BaseInfoQuestionDao(baseInfoQuestionDaoConfig, this);
        batchNumberDao = new BatchNumberDao(batchNumberDaoConfig, this);
        calenderEventDao = new CalenderEventDao(calenderEventDaoConfig, this);
        calenderEventReportDao = new CalenderEventReportDao(calenderEventReportDaoConfig, this);
        calenderEventReportToGuestDao = new CalenderEventReportToGuestDao(calenderEventReportToGuestDaoConfig, this);
        calenderEventToGuestDao = new CalenderEventToGuestDao(calenderEventToGuestDaoConfig, this);
        callDao = new CallDao(callDaoConfig, this);
        campaignDao = new CampaignDao(campaignDaoConfig, this);
        capacityDao = new CapacityDao(capacityDaoConfig, this);
        caseEntityDao = new CaseEntityDao(caseEntityDaoConfig, this);
        caseTypeDao = new CaseTypeDao(caseTypeDaoConfig, this);
        categoryFormQuestionDao = new CategoryFormQuestionDao(categoryFormQuestionDaoConfig, this);
        categoryFormStructureDao = new CategoryFormStructureDao(categoryFormStructureDaoConfig, this);
        categoryMarketingMsgFormDao = new CategoryMarketingMsgFormDao(categoryMarketingMsgFormDaoConfig, this);
        centerDao = new CenterDao(centerDaoConfig, this);
        centerPhoneDao = new CenterPhoneDao(centerPhoneDaoConfig, this);
        centerToChairmanDao = new CenterToChairmanDao(centerToChairmanDaoConfig, this);
        centerToContactDao = new CenterToContactDao(centerToContactDaoConfig, this);
        centerToCustomerDao = new CenterToCustomerDao(centerToCustomerDaoConfig, this);
        centerTypeDao = new CenterTypeDao(centerTypeDaoConfig, this);
        channelDao = new ChannelDao(channelDaoConfig, this);
        chargeDao = new ChargeDao(chargeDaoConfig, this);
        chatConversationDao = new ChatConversationDao(chatConversationDaoConfig, this);
        chatMessagesDao = new ChatMessagesDao(chatMessagesDaoConfig, this);
        chatParticipantsDao = new ChatParticipantsDao(chatParticipantsDaoConfig, this);
        chatParticipantsToConversationDao = new ChatParticipantsToConversationDao(chatParticipantsToConversationDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        configDao = new ConfigDao(configDaoConfig, this);
        // The DAOs are built in the same order as the configs above, but nothing depends on that
        // order. Each constructor reads only its own config and the session reference, and none of
        // the session's getters are called during this pass.
        contactDao = new ContactDao(contactDaoConfig, this);
        contactAbsenceDao = new ContactAbsenceDao(contactAbsenceDaoConfig, this);
        contactAbsenceReasonDao = new ContactAbsenceReasonDao(contactAbsenceReasonDaoConfig, this);
        contactAddressDao = new ContactAddressDao(contactAddressDaoConfig, this);
        contactGroupDao = new ContactGroupDao(contactGroupDaoConfig, this);
        contactPhoneDao = new ContactPhoneDao(contactPhoneDaoConfig, this);
        contactRFMDao = new ContactRFMDao(contactRFMDaoConfig, this);
        contactRelatedB2BDao = new ContactRelatedB2BDao(contactRelatedB2BDaoConfig, this);
        contactToContactDao = new ContactToContactDao(contactToContactDaoConfig, this);
        contactToContactGroupDao = new ContactToContactGroupDao(contactToContactGroupDaoConfig, this);
        contactToSubContactGroupDao = new ContactToSubContactGroupDao(contactToSubContactGroupDaoConfig, this);
        contactWorkingScheduleDao = new ContactWorkingScheduleDao(contactWorkingScheduleDaoConfig, this);
        contractDao = new ContractDao(contractDaoConfig, this);
        contractToCommentDao = new ContractToCommentDao(contractToCommentDaoConfig, this);
        costCenterDao = new CostCenterDao(costCenterDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        customerGroupDao = new CustomerGroupDao(customerGroupDaoConfig, this);
        customerRFMDao = new CustomerRFMDao(customerRFMDaoConfig, this);
        customerToContactDao = new CustomerToContactDao(customerToContactDaoConfig, this);
        customerToRouteDao = new CustomerToRouteDao(customerToRouteDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        discountPercentageDao = new DiscountPercentageDao(discountPercentageDaoConfig, this);
        docTypeDao = new DocTypeDao(docTypeDaoConfig, this);
        errorLogDao = new ErrorLogDao(errorLogDaoConfig, this);
        feedbackTypeDao = new FeedbackTypeDao(feedbackTypeDaoConfig, this);
        fileDao = new FileDao(fileDaoConfig, this);
        formDataDao = new FormDataDao(formDataDaoConfig, this);
        formStructureDao = new FormStructureDao(formStructureDaoConfig, this);
        // The config passed here is the field set up in the first pass, not the map entry.
        // Building a DAO straight from daoConfigMap.get(...) would skip this session's identity
        // scope and leave clear() unable to reach that DAO's cache.
        gTINDao = new GTINDao(gTINDaoConfig, this);
        geoTrackDao = new GeoTrackDao(geoTrackDaoConfig, this);
        goalReportDao = new GoalReportDao(goalReportDaoConfig, this);
        hInOutDao = new HInOutDao(hInOutDaoConfig, this);
        hLeavingDao = new HLeavingDao(hLeavingDaoConfig, this);
        hMissionDao = new HMissionDao(hMissionDaoConfig, this);
        inventoryDao = new InventoryDao(inventoryDaoConfig, this);
        inventoryLineDao = new InventoryLineDao(inventoryLineDaoConfig, this);
        invoiceDao = new InvoiceDao(invoiceDaoConfig, this);
        invoiceItemDao = new InvoiceItemDao(invoiceItemDaoConfig, this);
        kpiPeriodDao = new KpiPeriodDao(kpiPeriodDaoConfig, this);
        leadDao = new LeadDao(leadDaoConfig, this);
        leavingTypeDao = new LeavingTypeDao(leavingTypeDaoConfig, this);
        locationLogDao = new LocationLogDao(locationLogDaoConfig, this);
        mInOutDao = new MInOutDao(mInOutDaoConfig, this);
        mInOutLineDao = new MInOutLineDao(mInOutLineDaoConfig, this);
        maintenanceCenterDao = new MaintenanceCenterDao(maintenanceCenterDaoConfig, this);
        marketingMSGFormRegionDao = new MarketingMSGFormRegionDao(marketingMSGFormRegionDaoConfig, this);
        marketingMsgDao = new MarketingMsgDao(marketingMsgDaoConfig, this);
        marketingMsgDataDao = new MarketingMsgDataDao(marketingMsgDataDaoConfig, this);
        marketingMsgFormDao = new MarketingMsgFormDao(marketingMsgFormDaoConfig, this);
        marketingMsgFormToMarketingMsgDao = new MarketingMsgFormToMarketingMsgDao(marketingMsgFormToMarketingMsgDaoConfig, this);
        messageTypeDao = new MessageTypeDao(messageTypeDaoConfig, this);
        missionTypeDao = new MissionTypeDao(missionTypeDaoConfig, this);
        nearbyWifiSnapshotDao = new NearbyWifiSnapshotDao(nearbyWifiSnapshotDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        outboxDao = new OutboxDao(outboxDaoConfig, this);
        payerDao = new PayerDao(payerDaoConfig, this);
        paymentTermDao = new PaymentTermDao(paymentTermDaoConfig, this);
        pettyCashDao = new PettyCashDao(pettyCashDaoConfig, this);
        pettyCashBatchDao = new PettyCashBatchDao(pettyCashBatchDaoConfig, this);
        pettyCashEntryDao = new PettyCashEntryDao(pettyCashEntryDaoConfig, this);
        postingLocationDao = new PostingLocationDao(postingLocationDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        productBrandDao = new ProductBrandDao(productBrandDaoConfig, this);
        productCat1Dao = new ProductCat1Dao(productCat1DaoConfig, this);
        productCat2Dao = new ProductCat2Dao(productCat2DaoConfig, this);
        productGroupDao = new ProductGroupDao(productGroupDaoConfig, this);
        productPlanningDao = new ProductPlanningDao(productPlanningDaoConfig, this);
        productSpecDao = new ProductSpecDao(productSpecDaoConfig, this);
        productToProductUsageDao = new ProductToProductUsageDao(productToProductUsageDaoConfig, this);
        productUsageDao = new ProductUsageDao(productUsageDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        reasonDao = new ReasonDao(reasonDaoConfig, this);
        regionDao = new RegionDao(regionDaoConfig, this);
        requestLogDao = new RequestLogDao(requestLogDaoConfig, this);
        retailCustomerDao = new RetailCustomerDao(retailCustomerDaoConfig, this);
        retailOrderDao = new RetailOrderDao(retailOrderDaoConfig, this);
        roleDao = new RoleDao(roleDaoConfig, this);
        routeDao = new RouteDao(routeDaoConfig, this);
        salesAvgGroupDao = new SalesAvgGroupDao(salesAvgGroupDaoConfig, this);
        salesAvgProductDao = new SalesAvgProductDao(salesAvgProductDaoConfig, this);
        salesCountGroupDao = new SalesCountGroupDao(salesCountGroupDaoConfig, this);
        salesCountProductDao = new SalesCountProductDao(salesCountProductDaoConfig, this);
        // The DAOs in these two lines follow the same rule as every other line in this pass: one
        // constructor call per type, fed by the config field of the same name.
        garmetixAreaDao = new GarmetixAreaDao(garmetixAreaDaoConfig, this);
        garmetixOrderFieldMandatoryDao = new GarmetixOrderFieldMandatoryDao(garmetixOrderFieldMandatoryDaoConfig, this);
        sectionDao = new SectionDao(sectionDaoConfig, this);
        sectionNameDao = new SectionNameDao(sectionNameDaoConfig, this);
        sectionPhoneDao = new SectionPhoneDao(sectionPhoneDaoConfig, this);
        sectionToChairmanDao = new SectionToChairmanDao(sectionToChairmanDaoConfig, this);
        sectionToContactDao = new SectionToContactDao(sectionToContactDaoConfig, this);
        sectionToHeadNurseDao = new SectionToHeadNurseDao(sectionToHeadNurseDaoConfig, this);
        sectionToRecommenderDao = new SectionToRecommenderDao(sectionToRecommenderDaoConfig, this);
        segmentationAnswerDataDao = new SegmentationAnswerDataDao(segmentationAnswerDataDaoConfig, this);
        segmentationAnswerToOptionDao = new SegmentationAnswerToOptionDao(segmentationAnswerToOptionDaoConfig, this);
        segmentationContactRankDao = new SegmentationContactRankDao(segmentationContactRankDaoConfig, this);
        segmentationFormRegionDao = new SegmentationFormRegionDao(segmentationFormRegionDaoConfig, this);
        segmentationFormToQuestionDao = new SegmentationFormToQuestionDao(segmentationFormToQuestionDaoConfig, this);
        segmentationOptionDao = new SegmentationOptionDao(segmentationOptionDaoConfig, this);
        segmentationQuestionDao = new SegmentationQuestionDao(segmentationQuestionDaoConfig, this);
        segmentationQuestionFormDao = new SegmentationQuestionFormDao(segmentationQuestionFormDaoConfig, this);
        sellCenterDao = new SellCenterDao(sellCenterDaoConfig, this);
        sellTypeDao = new SellTypeDao(sellTypeDaoConfig, this);
        stockRoomDao = new StockRoomDao(stockRoomDaoConfig, this);
        subContactGroupDao = new SubContactGroupDao(subContactGroupDaoConfig, this);
        swapStockDao = new SwapStockDao(swapStockDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        tagToEntityDao = new TagToEntityDao(tagToEntityDaoConfig, this);
        taskDao = new TaskDao(taskDaoConfig, this);
        taskListDao = new TaskListDao(taskListDaoConfig, this);
        taskMarketingMsgProductSpecItemDao = new TaskMarketingMsgProductSpecItemDao(taskMarketingMsgProductSpecItemDaoConfig, this);
        taskProductSpecItemDao = new TaskProductSpecItemDao(taskProductSpecItemDaoConfig, this);
        ticketDao = new TicketDao(ticketDaoConfig, this);
        updateInfoDao = new UpdateInfoDao(updateInfoDaoConfig, this);
        updateWorkerNotifDao = new UpdateWorkerNotifDao(updateWorkerNotifDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userProfileDao = new UserProfileDao(userProfileDaoConfig, this);
        visitDao = new VisitDao(visitDaoConfig, this);
        visitAttachmentsDao = new VisitAttachmentsDao(visitAttachmentsDaoConfig, this);
        visitCategoryDao = new VisitCategoryDao(visitCategoryDaoConfig, this);
        visitCategoryToContactGroupDao = new VisitCategoryToContactGroupDao(visitCategoryToContactGroupDaoConfig, this);
        visitCheckPropertyDao = new VisitCheckPropertyDao(visitCheckPropertyDaoConfig, this);
        visitFeedBackDao = new VisitFeedBackDao(visitFeedBackDaoConfig, this);
        visitFormDataDao = new VisitFormDataDao(visitFormDataDaoConfig, this);
        visitGoalDao = new VisitGoalDao(visitGoalDaoConfig, this);
        visitInfoDao = new VisitInfoDao(visitInfoDaoConfig, this);
        visitTaskGoalDao = new VisitTaskGoalDao(visitTaskGoalDaoConfig, this);
        watcherDao = new WatcherDao(watcherDaoConfig, this);
        websysOrderDao = new WebsysOrderDao(websysOrderDaoConfig, this);
        websysOrderItemDao = new WebsysOrderItemDao(websysOrderItemDaoConfig, this);

        // Registration fills the base class's entity-class-to-DAO table. Generic calls such as
        // insert(entity), load(Class, key) or queryBuilder(Class) then find the right DAO from the
        // entity's class. A class with no registration makes those calls throw a DaoException, and
        // registering a class a second time replaces the earlier DAO. Each of the 173 classes
        // below is registered once.
        registerDao(Account.class, accountDao);
        registerDao(AccountRFM.class, accountRFMDao);
        registerDao(AccountToContact.class, accountToContactDao);
        registerDao(AccountToRelatedContact.class, accountToRelatedContactDao);
        registerDao(Address.class, addressDao);
        registerDao(AddressTag.class, addressTagDao);
        registerDao(AreaMission.class, areaMissionDao);
        registerDao(AttachmentFile.class, attachmentFileDao);
        registerDao(BankAccount.class, bankAccountDao);
        registerDao(BaseInfoAnswer.class, baseInfoAnswerDao);
        registerDao(BaseInfoFinalAnswer.class, baseInfoFinalAnswerDao);
        registerDao(BaseInfoForm.class, baseInfoFormDao);
        registerDao(BaseInfoFormToQuestion.class, baseInfoFormToQuestionDao);
        registerDao(BaseInfoOption.class, baseInfoOptionDao);
        registerDao(BaseInfoOptionToAnswer.class, baseInfoOptionToAnswerDao);
        registerDao(BaseInfoOptionToFinalAnswer.class, baseInfoOptionToFinalAnswerDao);
        registerDao(BaseInfoQuestion.class, baseInfoQuestionDao);
        registerDao(BatchNumber.class, batchNumberDao);
        registerDao(CalenderEvent.class, calenderEventDao);
        registerDao(CalenderEventReport.class, calenderEventReportDao);
        registerDao(CalenderEventReportToGuest.class, calenderEventReportToGuestDao);
        registerDao(CalenderEventToGuest.class, calenderEventToGuestDao);
        registerDao(Call.class, callDao);
        registerDao(Campaign.class, campaignDao);
        registerDao(Capacity.class, capacityDao);
        registerDao(CaseEntity.class, caseEntityDao);
        registerDao(CaseType.class, caseTypeDao);
        registerDao(CategoryFormQuestion.class, categoryFormQuestionDao);
        registerDao(CategoryFormStructure.class, categoryFormStructureDao);
        registerDao(CategoryMarketingMsgForm.class, categoryMarketingMsgFormDao);
        registerDao(Center.class, centerDao);
        registerDao(CenterPhone.class, centerPhoneDao);
        registerDao(CenterToChairman.class, centerToChairmanDao);
        registerDao(CenterToContact.class, centerToContactDao);
        registerDao(CenterToCustomer.class, centerToCustomerDao);
        registerDao(CenterType.class, centerTypeDao);
        registerDao(Channel.class, channelDao);
        registerDao(Charge.class, chargeDao);
        registerDao(ChatConversation.class, chatConversationDao);
        registerDao(ChatMessages.class, chatMessagesDao);
        registerDao(ChatParticipants.class, chatParticipantsDao);
        registerDao(ChatParticipantsToConversation.class, chatParticipantsToConversationDao);
        registerDao(City.class, cityDao);
        registerDao(Comment.class, commentDao);
        // Config here is the model class in this package, which is a different type from the
        // DaoConfig fields above. No import brings in another class with that simple name.
        registerDao(Config.class, configDao);
        registerDao(Contact.class, contactDao);
        registerDao(ContactAbsence.class, contactAbsenceDao);
        registerDao(ContactAbsenceReason.class, contactAbsenceReasonDao);
        registerDao(ContactAddress.class, contactAddressDao);
        registerDao(ContactGroup.class, contactGroupDao);
        registerDao(ContactPhone.class, contactPhoneDao);
        registerDao(ContactRFM.class, contactRFMDao);
        registerDao(ContactRelatedB2B.class, contactRelatedB2BDao);
        registerDao(ContactToContact.class, contactToContactDao);
        registerDao(ContactToContactGroup.class, contactToContactGroupDao);
        registerDao(ContactToSubContactGroup.class, contactToSubContactGroupDao);
        registerDao(ContactWorkingSchedule.class, contactWorkingScheduleDao);
        registerDao(Contract.class, contractDao);
        registerDao(ContractToComment.class, contractToCommentDao);
        registerDao(CostCenter.class, costCenterDao);
        registerDao(Customer.class, customerDao);
        registerDao(CustomerGroup.class, customerGroupDao);
        registerDao(CustomerRFM.class, customerRFMDao);
        registerDao(CustomerToContact.class, customerToContactDao);
        registerDao(CustomerToRoute.class, customerToRouteDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(DiscountPercentage.class, discountPercentageDao);
        registerDao(DocType.class, docTypeDao);
        registerDao(ErrorLog.class, errorLogDao);
        registerDao(FeedbackType.class, feedbackTypeDao);
        // File resolves to this package's model class, because java.io is not imported and
        // same-package types are visible without qualification. Importing java.io.File into this
        // source would make this line and the matching DAO types refer to the wrong class or fail
        // to compile.
        registerDao(File.class, fileDao);
        registerDao(FormData.class, formDataDao);
        registerDao(FormStructure.class, formStructureDao);
        registerDao(GTIN.class, gTINDao);
        registerDao(GeoTrack.class, geoTrackDao);
        registerDao(GoalReport.class, goalReportDao);
        registerDao(HInOut.class, hInOutDao);
        registerDao(HLeaving.class, hLeavingDao);
        registerDao(HMission.class, hMissionDao);
        registerDao(Inventory.class, inventoryDao);
        registerDao(InventoryLine.class, inventoryLineDao);
        registerDao(Invoice.class, invoiceDao);
        registerDao(InvoiceItem.class, invoiceItemDao);
        registerDao(KpiPeriod.class, kpiPeriodDao);
        registerDao(Lead.class, leadDao);
        registerDao(LeavingType.class, leavingTypeDao);
        registerDao(LocationLog.class, locationLogDao);
        registerDao(MInOut.class, mInOutDao);
        registerDao(MInOutLine.class, mInOutLineDao);
        registerDao(MaintenanceCenter.class, maintenanceCenterDao);
        registerDao(MarketingMSGFormRegion.class, marketingMSGFormRegionDao);
        registerDao(MarketingMsg.class, marketingMsgDao);
        registerDao(MarketingMsgData.class, marketingMsgDataDao);
        registerDao(MarketingMsgForm.class, marketingMsgFormDao);
        registerDao(MarketingMsgFormToMarketingMsg.class, marketingMsgFormToMarketingMsgDao);
        registerDao(MessageType.class, messageTypeDao);
        registerDao(MissionType.class, missionTypeDao);
        registerDao(NearbyWifiSnapshot.class, nearbyWifiSnapshotDao);
        registerDao(Notification.class, notificationDao);
        registerDao(Outbox.class, outboxDao);
        registerDao(Payer.class, payerDao);
        registerDao(PaymentTerm.class, paymentTermDao);
        registerDao(PettyCash.class, pettyCashDao);
        registerDao(PettyCashBatch.class, pettyCashBatchDao);
        registerDao(PettyCashEntry.class, pettyCashEntryDao);
        registerDao(PostingLocation.class, postingLocationDao);
        registerDao(Product.class, productDao);
        registerDao(ProductBrand.class, productBrandDao);
        registerDao(ProductCat1.class, productCat1Dao);
        registerDao(ProductCat2.class, productCat2Dao);
        registerDao(ProductGroup.class, productGroupDao);
        registerDao(ProductPlanning.class, productPlanningDao);
        registerDao(ProductSpec.class, productSpecDao);
        registerDao(ProductToProductUsage.class, productToProductUsageDao);
        registerDao(ProductUsage.class, productUsageDao);
        registerDao(Project.class, projectDao);
        registerDao(Reason.class, reasonDao);
        registerDao(Region.class, regionDao);
        registerDao(RequestLog.class, requestLogDao);
        registerDao(RetailCustomer.class, retailCustomerDao);
        registerDao(RetailOrder.class, retailOrderDao);
        registerDao(Role.class, roleDao);
        registerDao(Route.class, routeDao);
        registerDao(SalesAvgGroup.class, salesAvgGroupDao);
        registerDao(SalesAvgProduct.class, salesAvgProductDao);
        registerDao(SalesCountGroup.class, salesCountGroupDao);
        registerDao(SalesCountProduct.class, salesCountProductDao);
        // Registration is keyed by the entity class, so generic calls on these two types reach the
        // DAOs built from the two configs kept out of name order above.
        registerDao(GarmetixArea.class, garmetixAreaDao);
        registerDao(GarmetixOrderFieldMandatory.class, garmetixOrderFieldMandatoryDao);
        registerDao(Section.class, sectionDao);
        registerDao(SectionName.class, sectionNameDao);
        registerDao(SectionPhone.class, sectionPhoneDao);
        registerDao(SectionToChairman.class, sectionToChairmanDao);
        registerDao(SectionToContact.class, sectionToContactDao);
        registerDao(SectionToHeadNurse.class, sectionToHeadNurseDao);
        registerDao(SectionToRecommender.class, sectionToRecommenderDao);
        registerDao(SegmentationAnswerData.class, segmentationAnswerDataDao);
        registerDao(SegmentationAnswerToOption.class, segmentationAnswerToOptionDao);
        registerDao(SegmentationContactRank.class, segmentationContactRankDao);
        registerDao(SegmentationFormRegion.class, segmentationFormRegionDao);
        registerDao(SegmentationFormToQuestion.class, segmentationFormToQuestionDao);
        registerDao(SegmentationOption.class, segmentationOptionDao);
        registerDao(SegmentationQuestion.class, segmentationQuestionDao);
        registerDao(SegmentationQuestionForm.class, segmentationQuestionFormDao);
        registerDao(SellCenter.class, sellCenterDao);
        registerDao(SellType.class, sellTypeDao);
        registerDao(StockRoom.class, stockRoomDao);
        registerDao(SubContactGroup.class, subContactGroupDao);
        registerDao(SwapStock.class, swapStockDao);
        registerDao(Tag.class, tagDao);
        registerDao(TagToEntity.class, tagToEntityDao);
        registerDao(Task.class, taskDao);
        registerDao(TaskList.class, taskListDao);
        registerDao(TaskMarketingMsgProductSpecItem.class, taskMarketingMsgProductSpecItemDao);
        registerDao(TaskProductSpecItem.class, taskProductSpecItemDao);
        registerDao(Ticket.class, ticketDao);
        registerDao(UpdateInfo.class, updateInfoDao);
        registerDao(UpdateWorkerNotif.class, updateWorkerNotifDao);
        registerDao(User.class, userDao);
        registerDao(UserProfile.class, userProfileDao);
        registerDao(Visit.class, visitDao);
        registerDao(VisitAttachments.class, visitAttachmentsDao);
        registerDao(VisitCategory.class, visitCategoryDao);
        registerDao(VisitCategoryToContactGroup.class, visitCategoryToContactGroupDao);
        registerDao(VisitCheckProperty.class, visitCheckPropertyDao);
        registerDao(VisitFeedBack.class, visitFeedBackDao);
        registerDao(VisitFormData.class, visitFormDataDao);
        registerDao(VisitGoal.class, visitGoalDao);
        registerDao(VisitInfo.class, visitInfoDao);
        registerDao(VisitTaskGoal.class, visitTaskGoalDao);
        registerDao(Watcher.class, watcherDao);
        registerDao(WebsysOrder.class, websysOrderDao);
        // This registration is the last step of the constructor. Only after it can the session be
        // used through both the getters and the generic class-based methods.
        registerDao(WebsysOrderItem.class, websysOrderItemDao);
    }
    
    /**
     * Empties every identity cache, one per config, and leaves the database as it is. With the
     * Session scope, loading key 7 after clear() builds a new object from the row, while objects
     * callers already hold keep their old field values. With the None scope each config has no
     * cache, so each call does nothing. Registrations and DAOs stay in place, so the session
     * remains usable.
     */
    public void clear() {
        // Each line clears one type's cache and no line depends on another, so the order has no
        // effect. A type that is missing from this list keeps returning its cached objects after
        // clear().
        accountDaoConfig.clearIdentityScope();
        accountRFMDaoConfig.clearIdentityScope();
        accountToContactDaoConfig.clearIdentityScope();
        accountToRelatedContactDaoConfig.clearIdentityScope();
        addressDaoConfig.clearIdentityScope();
        addressTagDaoConfig.clearIdentityScope();
        areaMissionDaoConfig.clearIdentityScope();
        attachmentFileDaoConfig.clearIdentityScope();
        bankAccountDaoConfig.clearIdentityScope();
        baseInfoAnswerDaoConfig.clearIdentityScope();
        baseInfoFinalAnswerDaoConfig.clearIdentityScope();
        baseInfoFormDaoConfig.clearIdentityScope();
        baseInfoFormToQuestionDaoConfig.clearIdentityScope();
        baseInfoOptionDaoConfig.clearIdentityScope();
        baseInfoOptionToAnswerDaoConfig.clearIdentityScope();
        baseInfoOptionToFinalAnswerDaoConfig.clearIdentityScope();
        baseInfoQuestionDaoConfig.clearIdentityScope();
        batchNumberDaoConfig.clearIdentityScope();
        calenderEventDaoConfig.clearIdentityScope();
        calenderEventReportDaoConfig.clearIdentityScope();
        calenderEventReportToGuestDaoConfig.clearIdentityScope();
        calenderEventToGuestDaoConfig.clearIdentityScope();
        callDaoConfig.clearIdentityScope();
        campaignDaoConfig.clearIdentityScope();
        capacityDaoConfig.clearIdentityScope();
        caseEntityDaoConfig.clearIdentityScope();
        caseTypeDaoConfig.clearIdentityScope();
        categoryFormQuestionDaoConfig.clearIdentityScope();
        categoryFormStructureDaoConfig.clearIdentityScope();
        categoryMarketingMsgFormDaoConfig.clearIdentityScope();
        centerDaoConfig.clearIdentityScope();
        centerPhoneDaoConfig.clearIdentityScope();
        centerToChairmanDaoConfig.clearIdentityScope();
        centerToContactDaoConfig.clearIdentityScope();
        centerToCustomerDaoConfig.clearIdentityScope();
        centerTypeDaoConfig.clearIdentityScope();
        channelDaoConfig.clearIdentityScope();
        chargeDaoConfig.clearIdentityScope();
        chatConversationDaoConfig.clearIdentityScope();
        chatMessagesDaoConfig.clearIdentityScope();
        chatParticipantsDaoConfig.clearIdentityScope();
        chatParticipantsToConversationDaoConfig.clearIdentityScope();
        cityDaoConfig.clearIdentityScope();
        commentDaoConfig.clearIdentityScope();
        configDaoConfig.clearIdentityScope();
        contactDaoConfig.clearIdentityScope();
        contactAbsenceDaoConfig.clearIdentityScope();
        contactAbsenceReasonDaoConfig.clearIdentityScope();
        contactAddressDaoConfig.clearIdentityScope();
        contactGroupDaoConfig.clearIdentityScope();
        contactPhoneDaoConfig.clearIdentityScope();
        contactRFMDaoConfig.clearIdentityScope();
        contactRelatedB2BDaoConfig.clearIdentityScope();
        contactToContactDaoConfig.clearIdentityScope();
        contactToContactGroupDaoConfig.clearIdentityScope();
        contactToSubContactGroupDaoConfig.clearIdentityScope();
        contactWorkingScheduleDaoConfig.clearIdentityScope();
        contractDaoConfig.clearIdentityScope();
        contractToCommentDaoConfig.clearIdentityScope();
        costCenterDaoConfig.clearIdentityScope();
        customerDaoConfig.clearIdentityScope();
        customerGroupDaoConfig.clearIdentityScope();
        customerRFMDaoConfig.clearIdentityScope();
        customerToContactDaoConfig.clearIdentityScope();
        customerToRouteDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
        discountPercentageDaoConfig.clearIdentityScope();
        docTypeDaoConfig.clearIdentityScope();
        errorLogDaoConfig.clearIdentityScope();
        feedbackTypeDaoConfig.clearIdentityScope();
        fileDaoConfig.clearIdentityScope();
        formDataDaoConfig.clearIdentityScope();
        formStructureDaoConfig.clearIdentityScope();
        gTINDaoConfig.clearIdentityScope();
        geoTrackDaoConfig.clearIdentityScope();
        goalReportDaoConfig.clearIdentityScope();
        hInOutDaoConfig.clearIdentityScope();
        hLeavingDaoConfig.clearIdentityScope();
        hMissionDaoConfig.clearIdentityScope();
        inventoryDaoConfig.clearIdentityScope();
        inventoryLineDaoConfig.clearIdentityScope();
        invoiceDaoConfig.clearIdentityScope();
        invoiceItemDaoConfig.clearIdentityScope();
        kpiPeriodDaoConfig.clearIdentityScope();
        leadDaoConfig.clearIdentityScope();
        leavingTypeDaoConfig.clearIdentityScope();
        locationLogDaoConfig.clearIdentityScope();
        mInOutDaoConfig.clearIdentityScope();
        mInOutLineDaoConfig.clearIdentityScope();
        maintenanceCenterDaoConfig.clearIdentityScope();
        marketingMSGFormRegionDaoConfig.clearIdentityScope();
        marketingMsgDaoConfig.clearIdentityScope();
        marketingMsgDataDaoConfig.clearIdentityScope();
        marketingMsgFormDaoConfig.clearIdentityScope();
        marketingMsgFormToMarketingMsgDaoConfig.clearIdentityScope();
        messageTypeDaoConfig.clearIdentityScope();
        missionTypeDaoConfig.clearIdentityScope();
        nearbyWifiSnapshotDaoConfig.clearIdentityScope();
        notificationDaoConfig.clearIdentityScope();
        outboxDaoConfig.clearIdentityScope();
        payerDaoConfig.clearIdentityScope();
        paymentTermDaoConfig.clearIdentityScope();
        pettyCashDaoConfig.clearIdentityScope();
        pettyCashBatchDaoConfig.clearIdentityScope();
        pettyCashEntryDaoConfig.clearIdentityScope();
        postingLocationDaoConfig.clearIdentityScope();
        productDaoConfig.clearIdentityScope();
        productBrandDaoConfig.clearIdentityScope();
        productCat1DaoConfig.clearIdentityScope();
        productCat2DaoConfig.clearIdentityScope();
        productGroupDaoConfig.clearIdentityScope();
        productPlanningDaoConfig.clearIdentityScope();
        productSpecDaoConfig.clearIdentityScope();
        productToProductUsageDaoConfig.clearIdentityScope();
        productUsageDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
        reasonDaoConfig.clearIdentityScope();
        regionDaoConfig.clearIdentityScope();
        requestLogDaoConfig.clearIdentityScope();
        retailCustomerDaoConfig.clearIdentityScope();
        retailOrderDaoConfig.clearIdentityScope();
        roleDaoConfig.clearIdentityScope();
        routeDaoConfig.clearIdentityScope();
        salesAvgGroupDaoConfig.clearIdentityScope();
        salesAvgProductDaoConfig.clearIdentityScope();
        salesCountGroupDaoConfig.clearIdentityScope();
        salesCountProductDaoConfig.clearIdentityScope();
        garmetixAreaDaoConfig.clearIdentityScope();
        garmetixOrderFieldMandatoryDaoConfig.clearIdentityScope();
        sectionDaoConfig.clearIdentityScope();
        sectionNameDaoConfig.clearIdentityScope();
        sectionPhoneDaoConfig.clearIdentityScope();
        sectionToChairmanDaoConfig.clearIdentityScope();
        sectionToContactDaoConfig.clearIdentityScope();
        sectionToHeadNurseDaoConfig.clearIdentityScope();
        sectionToRecommenderDaoConfig.clearIdentityScope();
        segmentationAnswerDataDaoConfig.clearIdentityScope();
        segmentationAnswerToOptionDaoConfig.clearIdentityScope();
        segmentationContactRankDaoConfig.clearIdentityScope();
        segmentationFormRegionDaoConfig.clearIdentityScope();
        segmentationFormToQuestionDaoConfig.clearIdentityScope();
        segmentationOptionDaoConfig.clearIdentityScope();
        segmentationQuestionDaoConfig.clearIdentityScope();
        segmentationQuestionFormDaoConfig.clearIdentityScope();
        sellCenterDaoConfig.clearIdentityScope();
        sellTypeDaoConfig.clearIdentityScope();
        stockRoomDaoConfig.clearIdentityScope();
        subContactGroupDaoConfig.clearIdentityScope();
        swapStockDaoConfig.clearIdentityScope();
        tagDaoConfig.clearIdentityScope();
        tagToEntityDaoConfig.clearIdentityScope();
        taskDaoConfig.clearIdentityScope();
        taskListDaoConfig.clearIdentityScope();
        taskMarketingMsgProductSpecItemDaoConfig.clearIdentityScope();
        taskProductSpecItemDaoConfig.clearIdentityScope();
        ticketDaoConfig.clearIdentityScope();
        updateInfoDaoConfig.clearIdentityScope();
        updateWorkerNotifDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userProfileDaoConfig.clearIdentityScope();
        visitDaoConfig.clearIdentityScope();
        visitAttachmentsDaoConfig.clearIdentityScope();
        visitCategoryDaoConfig.clearIdentityScope();
        visitCategoryToContactGroupDaoConfig.clearIdentityScope();
        visitCheckPropertyDaoConfig.clearIdentityScope();
        visitFeedBackDaoConfig.clearIdentityScope();
        visitFormDataDaoConfig.clearIdentityScope();
        visitGoalDaoConfig.clearIdentityScope();
        visitInfoDaoConfig.clearIdentityScope();
        visitTaskGoalDaoConfig.clearIdentityScope();
        watcherDaoConfig.clearIdentityScope();
        websysOrderDaoConfig.clearIdentityScope();
        // The list ends with the last of the 173 configs. A new entity type needs its own line
        // here, or its cache survives every clear().
        websysOrderItemDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the final field assigned in the constructor. The value is never null
     * once the constructor has returned, and every call returns the same DAO, which shares its
     * identity cache with the generic methods registered for that entity class.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public AccountRFMDao getAccountRFMDao() {
        return accountRFMDao;
    }

    public AccountToContactDao getAccountToContactDao() {
        return accountToContactDao;
    }

    public AccountToRelatedContactDao getAccountToRelatedContactDao() {
        return accountToRelatedContactDao;
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public AddressTagDao getAddressTagDao() {
        return addressTagDao;
    }

    public AreaMissionDao getAreaMissionDao() {
        return areaMissionDao;
    }

    public AttachmentFileDao getAttachmentFileDao() {
        return attachmentFileDao;
    }

    public BankAccountDao getBankAccountDao() {
        return bankAccountDao;
    }

    public BaseInfoAnswerDao getBaseInfoAnswerDao() {
        return baseInfoAnswerDao;
    }

    public BaseInfoFinalAnswerDao getBaseInfoFinalAnswerDao() {
        return baseInfoFinalAnswerDao;
    }

    public BaseInfoFormDao getBaseInfoFormDao() {
        return baseInfoFormDao;
    }

    public BaseInfoFormToQuestionDao getBaseInfoFormToQuestionDao() {
        return baseInfoFormToQuestionDao;
    }

    public BaseInfoOptionDao getBaseInfoOptionDao() {
        return baseInfoOptionDao;
    }

    public BaseInfoOptionToAnswerDao getBaseInfoOptionToAnswerDao() {
        return baseInfoOptionToAnswerDao;
    }

    public BaseInfoOptionToFinalAnswerDao getBaseInfoOptionToFinalAnswerDao() {
        return baseInfoOptionToFinalAnswerDao;
    }

    public BaseInfoQuestionDao getBaseInfoQuestionDao() {
        return baseInfoQuestionDao;
    }

    public BatchNumberDao getBatchNumberDao() {
        return batchNumberDao;
    }

    public CalenderEventDao getCalenderEventDao() {
        return calenderEventDao;
    }

    public CalenderEventReportDao getCalenderEventReportDao() {
        return calenderEventReportDao;
    }

    public CalenderEventReportToGuestDao getCalenderEventReportToGuestDao() {
        return calenderEventReportToGuestDao;
    }

    public CalenderEventToGuestDao getCalenderEventToGuestDao() {
        return calenderEventToGuestDao;
    }

    public CallDao getCallDao() {
        return callDao;
    }

    public CampaignDao getCampaignDao() {
        return campaignDao;
    }

    public CapacityDao getCapacityDao() {
        return capacityDao;
    }

    public CaseEntityDao getCaseEntityDao() {
        return caseEntityDao;
    }

    public CaseTypeDao getCaseTypeDao() {
        return caseTypeDao;
    }

    public CategoryFormQuestionDao getCategoryFormQuestionDao() {
        return categoryFormQuestionDao;
    }

    public CategoryFormStructureDao getCategoryFormStructureDao() {
        return categoryFormStructureDao;
    }

    public CategoryMarketingMsgFormDao getCategoryMarketingMsgFormDao() {
        return categoryMarketingMsgFormDao;
    }

    public CenterDao getCenterDao() {
        return centerDao;
    }

    public CenterPhoneDao getCenterPhoneDao() {
        return centerPhoneDao;
    }

    public CenterToChairmanDao getCenterToChairmanDao() {
        return centerToChairmanDao;
    }

    public CenterToContactDao getCenterToContactDao() {
        return centerToContactDao;
    }

    public CenterToCustomerDao getCenterToCustomerDao() {
        return centerToCustomerDao;
    }

    public CenterTypeDao getCenterTypeDao() {
        return centerTypeDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public ChargeDao getChargeDao() {
        return chargeDao;
    }

    public ChatConversationDao getChatConversationDao() {
        return chatConversationDao;
    }

    public ChatMessagesDao getChatMessagesDao() {
        return chatMessagesDao;
    }

    public ChatParticipantsDao getChatParticipantsDao() {
        return chatParticipantsDao;
    }

    public ChatParticipantsToConversationDao getChatParticipantsToConversationDao() {
        return chatParticipantsToConversationDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    /**
     * This returns the DAO for the Config entity, not one of the DaoConfig objects. No getter
     * exposes the configs, so callers can't swap or rescope a cache after construction.
     */
    public ConfigDao getConfigDao() {
        return configDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public ContactAbsenceDao getContactAbsenceDao() {
        return contactAbsenceDao;
    }

    public ContactAbsenceReasonDao getContactAbsenceReasonDao() {
        return contactAbsenceReasonDao;
    }

    public ContactAddressDao getContactAddressDao() {
        return contactAddressDao;
    }

    public ContactGroupDao getContactGroupDao() {
        return contactGroupDao;
    }

    public ContactPhoneDao getContactPhoneDao() {
        return contactPhoneDao;
    }

    public ContactRFMDao getContactRFMDao() {
        return contactRFMDao;
    }

    public ContactRelatedB2BDao getContactRelatedB2BDao() {
        return contactRelatedB2BDao;
    }

    public ContactToContactDao getContactToContactDao() {
        return contactToContactDao;
    }

    public ContactToContactGroupDao getContactToContactGroupDao() {
        return contactToContactGroupDao;
    }

    public ContactToSubContactGroupDao getContactToSubContactGroupDao() {
        return contactToSubContactGroupDao;
    }

    public ContactWorkingScheduleDao getContactWorkingScheduleDao() {
        return contactWorkingScheduleDao;
    }

    public ContractDao getContractDao() {
        return contractDao;
    }

    public ContractToCommentDao getContractToCommentDao() {
        return contractToCommentDao;
    }

    public CostCenterDao getCostCenterDao() {
        return costCenterDao;
    }

    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public CustomerGroupDao getCustomerGroupDao() {
        return customerGroupDao;
    }

    public CustomerRFMDao getCustomerRFMDao() {
        return customerRFMDao;
    }

    public CustomerToContactDao getCustomerToContactDao() {
        return customerToContactDao;
    }

    public CustomerToRouteDao getCustomerToRouteDao() {
        return customerToRouteDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public DiscountPercentageDao getDiscountPercentageDao() {
        return discountPercentageDao;
    }

    public DocTypeDao getDocTypeDao() {
        return docTypeDao;
    }

    public ErrorLogDao getErrorLogDao() {
        return errorLogDao;
    }

    public FeedbackTypeDao getFeedbackTypeDao() {
        return feedbackTypeDao;
    }

    /**
     * The returned DAO is the one registered under this package's File class, so direct calls
     * through it and generic calls on File entities act on the same cache.
     */
    public FileDao getFileDao() {
        return fileDao;
    }

    public FormDataDao getFormDataDao() {
        return formDataDao;
    }

    public FormStructureDao getFormStructureDao() {
        return formStructureDao;
    }

    /**
     * The getter name keeps the type's capitals, and the field it returns differs only in its
     * first letter, as described at the field.
     */
    public GTINDao getGTINDao() {
        return gTINDao;
    }

    public GeoTrackDao getGeoTrackDao() {
        return geoTrackDao;
    }

    public GoalReportDao getGoalReportDao() {
        return goalReportDao;
    }

    public HInOutDao getHInOutDao() {
        return hInOutDao;
    }

    public HLeavingDao getHLeavingDao() {
        return hLeavingDao;
    }

    public HMissionDao getHMissionDao() {
        return hMissionDao;
    }

    public InventoryDao getInventoryDao() {
        return inventoryDao;
    }

    public InventoryLineDao getInventoryLineDao() {
        return inventoryLineDao;
    }

    public InvoiceDao getInvoiceDao() {
        return invoiceDao;
    }

    public InvoiceItemDao getInvoiceItemDao() {
        return invoiceItemDao;
    }

    public KpiPeriodDao getKpiPeriodDao() {
        return kpiPeriodDao;
    }

    public LeadDao getLeadDao() {
        return leadDao;
    }

    public LeavingTypeDao getLeavingTypeDao() {
        return leavingTypeDao;
    }

    public LocationLogDao getLocationLogDao() {
        return locationLogDao;
    }

    public MInOutDao getMInOutDao() {
        return mInOutDao;
    }

    public MInOutLineDao getMInOutLineDao() {
        return mInOutLineDao;
    }

    public MaintenanceCenterDao getMaintenanceCenterDao() {
        return maintenanceCenterDao;
    }

    public MarketingMSGFormRegionDao getMarketingMSGFormRegionDao() {
        return marketingMSGFormRegionDao;
    }

    public MarketingMsgDao getMarketingMsgDao() {
        return marketingMsgDao;
    }

    public MarketingMsgDataDao getMarketingMsgDataDao() {
        return marketingMsgDataDao;
    }

    public MarketingMsgFormDao getMarketingMsgFormDao() {
        return marketingMsgFormDao;
    }

    public MarketingMsgFormToMarketingMsgDao getMarketingMsgFormToMarketingMsgDao() {
        return marketingMsgFormToMarketingMsgDao;
    }

    public MessageTypeDao getMessageTypeDao() {
        return messageTypeDao;
    }

    public MissionTypeDao getMissionTypeDao() {
        return missionTypeDao;
    }

    public NearbyWifiSnapshotDao getNearbyWifiSnapshotDao() {
        return nearbyWifiSnapshotDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public OutboxDao getOutboxDao() {
        return outboxDao;
    }

    public PayerDao getPayerDao() {
        return payerDao;
    }

    public PaymentTermDao getPaymentTermDao() {
        return paymentTermDao;
    }

    public PettyCashDao getPettyCashDao() {
        return pettyCashDao;
    }

    public PettyCashBatchDao getPettyCashBatchDao() {
        return pettyCashBatchDao;
    }

    public PettyCashEntryDao getPettyCashEntryDao() {
        return pettyCashEntryDao;
    }

    public PostingLocationDao getPostingLocationDao() {
        return postingLocationDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public ProductBrandDao getProductBrandDao() {
        return productBrandDao;
    }

    public ProductCat1Dao getProductCat1Dao() {
        return productCat1Dao;
    }

    public ProductCat2Dao getProductCat2Dao() {
        return productCat2Dao;
    }

    public ProductGroupDao getProductGroupDao() {
        return productGroupDao;
    }

    public ProductPlanningDao getProductPlanningDao() {
        return productPlanningDao;
    }

    public ProductSpecDao getProductSpecDao() {
        return productSpecDao;
    }

    public ProductToProductUsageDao getProductToProductUsageDao() {
        return productToProductUsageDao;
    }

    public ProductUsageDao getProductUsageDao() {
        return productUsageDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public ReasonDao getReasonDao() {
        return reasonDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    public RequestLogDao getRequestLogDao() {
        return requestLogDao;
    }

    public RetailCustomerDao getRetailCustomerDao() {
        return retailCustomerDao;
    }

    public RetailOrderDao getRetailOrderDao() {
        return retailOrderDao;
    }

    public RoleDao getRoleDao() {
        return roleDao;
    }

    public RouteDao getRouteDao() {
        return routeDao;
    }

    public SalesAvgGroupDao getSalesAvgGroupDao() {
        return salesAvgGroupDao;
    }

    public SalesAvgProductDao getSalesAvgProductDao() {
        return salesAvgProductDao;
    }

    public SalesCountGroupDao getSalesCountGroupDao() {
        return salesCountGroupDao;
    }

    public SalesCountProductDao getSalesCountProductDao() {
        return salesCountProductDao;
    }

    /**
     * These two getters follow the same rule as the rest. Their position in the file has no effect
     * on lookup or on caching.
     */
    public GarmetixAreaDao getGarmetixAreaDao() {
        return garmetixAreaDao;
    }

    public GarmetixOrderFieldMandatoryDao getGarmetixOrderFieldMandatoryDao() {
        return garmetixOrderFieldMandatoryDao;
    }

    public SectionDao getSectionDao() {
        return sectionDao;
    }

    public SectionNameDao getSectionNameDao() {
        return sectionNameDao;
    }

    public SectionPhoneDao getSectionPhoneDao() {
        return sectionPhoneDao;
    }

    public SectionToChairmanDao getSectionToChairmanDao() {
        return sectionToChairmanDao;
    }

    public SectionToContactDao getSectionToContactDao() {
        return sectionToContactDao;
    }

    public SectionToHeadNurseDao getSectionToHeadNurseDao() {
        return sectionToHeadNurseDao;
    }

    public SectionToRecommenderDao getSectionToRecommenderDao() {
        return sectionToRecommenderDao;
    }

    public SegmentationAnswerDataDao getSegmentationAnswerDataDao() {
        return segmentationAnswerDataDao;
    }

    public SegmentationAnswerToOptionDao getSegmentationAnswerToOptionDao() {
        return segmentationAnswerToOptionDao;
    }

    public SegmentationContactRankDao getSegmentationContactRankDao() {
        return segmentationContactRankDao;
    }

    public SegmentationFormRegionDao getSegmentationFormRegionDao() {
        return segmentationFormRegionDao;
    }

    public SegmentationFormToQuestionDao getSegmentationFormToQuestionDao() {
        return segmentationFormToQuestionDao;
    }

    public SegmentationOptionDao getSegmentationOptionDao() {
        return segmentationOptionDao;
    }

    public SegmentationQuestionDao getSegmentationQuestionDao() {
        return segmentationQuestionDao;
    }

    public SegmentationQuestionFormDao getSegmentationQuestionFormDao() {
        return segmentationQuestionFormDao;
    }

    public SellCenterDao getSellCenterDao() {
        return sellCenterDao;
    }

    public SellTypeDao getSellTypeDao() {
        return sellTypeDao;
    }

    public StockRoomDao getStockRoomDao() {
        return stockRoomDao;
    }

    public SubContactGroupDao getSubContactGroupDao() {
        return subContactGroupDao;
    }

    public SwapStockDao getSwapStockDao() {
        return swapStockDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public TagToEntityDao getTagToEntityDao() {
        return tagToEntityDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public TaskListDao getTaskListDao() {
        return taskListDao;
    }

    public TaskMarketingMsgProductSpecItemDao getTaskMarketingMsgProductSpecItemDao() {
        return taskMarketingMsgProductSpecItemDao;
    }

    public TaskProductSpecItemDao getTaskProductSpecItemDao() {
        return taskProductSpecItemDao;
    }

    public TicketDao getTicketDao() {
        return ticketDao;
    }

    public UpdateInfoDao getUpdateInfoDao() {
        return updateInfoDao;
    }

    public UpdateWorkerNotifDao getUpdateWorkerNotifDao() {
        return updateWorkerNotifDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserProfileDao getUserProfileDao() {
        return userProfileDao;
    }

    public VisitDao getVisitDao() {
        return visitDao;
    }

    public VisitAttachmentsDao getVisitAttachmentsDao() {
        return visitAttachmentsDao;
    }

    public VisitCategoryDao getVisitCategoryDao() {
        return visitCategoryDao;
    }

    public VisitCategoryToContactGroupDao getVisitCategoryToContactGroupDao() {
        return visitCategoryToContactGroupDao;
    }

    public VisitCheckPropertyDao getVisitCheckPropertyDao() {
        return visitCheckPropertyDao;
    }

    public VisitFeedBackDao getVisitFeedBackDao() {
        return visitFeedBackDao;
    }

    public VisitFormDataDao getVisitFormDataDao() {
        return visitFormDataDao;
    }

    public VisitGoalDao getVisitGoalDao() {
        return visitGoalDao;
    }

    public VisitInfoDao getVisitInfoDao() {
        return visitInfoDao;
    }

    public VisitTaskGoalDao getVisitTaskGoalDao() {
        return visitTaskGoalDao;
    }

    public WatcherDao getWatcherDao() {
        return watcherDao;
    }

    public WebsysOrderDao getWebsysOrderDao() {
        return websysOrderDao;
    }

    /**
     * This is the last of the 173 getters. A new entity type needs a config field, a DAO field, a
     * clone-and-scope pair, a construction line, a registration, a clear line and a getter.
     * Leaving out any one of them breaks compilation, generic access or cache clearing for that
     * type.
     */
    public WebsysOrderItemDao getWebsysOrderItemDao() {
        return websysOrderItemDao;
    }

}
