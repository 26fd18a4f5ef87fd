/*
 * Maps table-name strings to GarmetixEntity subclasses so that code holding only a table name can
 * get a fresh, empty entity of the right class. The map is filled once, when the class loads, and
 * the code shown never changes it afterwards. getEntity looks the name up, returns null for an
 * unknown name and otherwise calls the class's no-argument constructor by reflection. hasEntity
 * answers the same lookup without building anything. Keys are matched exactly and
 * case-sensitively, so "ERROR_LOG" finds ErrorLog but "error_log" finds nothing.
 */
package com.garmetix.model;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class EntityMap {
    /**
     * The map is an anonymous HashMap subclass whose instance initializer calls put once per
     * table. Each key must be unique, because a second put with the same key would silently
     * replace the earlier class. Several keys do not match their class names, for example
     * "MSG_TYPE" maps to MessageType, "CENTER_CHAIRMEN" to CenterToChairman and
     * "BASE_INFO_ANSWER_TO_OPTION" to BaseInfoOptionToAnswer. Callers must use the key exactly as
     * written here, not a name derived from the class.
     */
    private static final Map<String, Class<? extends GarmetixEntity>> ENTITY_MAP = new HashMap<String, Class<? extends GarmetixEntity>>() {{
        put("OUTBOX", Outbox.class);
        put("CONTACT_GROUP", ContactGroup.class);
        put("CONTACT_PHONE", ContactPhone.class);
        put("CONTACT_ADDRESS", ContactAddress.class);
        put("CONTACT", Contact.class);
        put("ACCOUNT", Account.class);
        put("ACCOUNT_TO_CONTACT", AccountToContact.class);
        put("PRODUCT_SPEC", ProductSpec.class);
        put("PRODUCT", Product.class);
        put("VISIT", Visit.class);
        put("FORM_STRUCTURE", FormStructure.class);
        put("VISIT_CATEGORY", VisitCategory.class);
        put("CATEGORY_FORM_STRUCTURE", CategoryFormStructure.class);
        put("VISIT_CATEGORY_TO_CONTACT_GROUP", VisitCategoryToContactGroup.class);
        put("CONTACT_TO_CONTACT_GROUP", ContactToContactGroup.class);
        put("ADDRESS", Address.class);
        put("PRODUCT_BRAND", ProductBrand.class);
        put("PRODUCT_CAT1", ProductCat1.class);
        put("PRODUCT_CAT2", ProductCat2.class);
        put("PRODUCT_GROUP", ProductGroup.class);
        put("INVOICE", Invoice.class);
        put("INVOICE_ITEM", InvoiceItem.class);
        put("ACCOUNT_RFM", AccountRFM.class);
        put("CONTACT_RFM", ContactRFM.class);
        put("ACCOUNT_TO_RELATED_CONTACT", AccountToRelatedContact.class);
        put("TASK", Task.class);
        put("ROLE", Role.class);
        put("CUSTOMER", Customer.class);
        // The fully qualified names point into this same package, so they resolve exactly as the
        // short names on the other lines do.
        put("CASE_ENTITY", com.garmetix.model.CaseEntity.class);
        put("CASE_TYPE", com.garmetix.model.CaseType.class);
        // The key is "MIN_OUT" with an underscore, while the class is MInOut; a lookup of "MINOUT"
        // would return null.
        put("MIN_OUT", MInOut.class);
        put("MIN_OUT_LINE", MInOutLine.class);
        put("CUSTOMER_TO_CONTACT", CustomerToContact.class);
        put("CUSTOMER_RFM", CustomerRFM.class);
        put("FORM_DATA", FormData.class);
        put("VISIT_FORM_DATA", VisitFormData.class);
        put("WEBSYS_ORDER", WebsysOrder.class);
        put("WEBSYS_ORDER_ITEM", WebsysOrderItem.class);
        put("CONFIG", Config.class);
        put("HIN_OUT", HInOut.class);
        put("HLEAVING", HLeaving.class);
        put("HMISSION", HMission.class);
        put("TASK_LIST", TaskList.class);
        put("TASK_PRODUCT_SPEC_ITEM", TaskProductSpecItem.class);
        put("CENTER", Center.class);
        put("CENTER_TO_CONTACT", CenterToContact.class);
        put("LEAD", Lead.class);
        put("COST_CENTER", CostCenter.class);
        put("PROJECT", Project.class);
        put("CHARGE", Charge.class);
        put("PETTY_CASH", PettyCash.class);
        put("PETTY_CASH_BATCH", PettyCashBatch.class);
        put("PETTY_CASH_ENTRY", PettyCashEntry.class);
        put("CALENDER_EVENT", CalenderEvent.class);
        put("WATCHER", Watcher.class);
        // This key equals ErrorLogDao.TABLENAME, so getEntity(ErrorLogDao.TABLENAME) yields a new
        // ErrorLog.
        put("ERROR_LOG", ErrorLog.class);
        put("CONTACT_RELATED_B2B", ContactRelatedB2B.class);
        put("NOTIFICATION", Notification.class);
        put("CONTRACT", Contract.class);
        put("COMMENT", Comment.class);
        put("CONTRACT_TO_COMMENT", ContractToComment.class);
        put("CITY", City.class);
        put("CUSTOMER_GROUP", CustomerGroup.class);
        put("INVENTORY", Inventory.class);
        put("INVENTORY_LINE", InventoryLine.class);
        put("CAMPAIGN", Campaign.class);
        put("VISIT_GOAL", VisitGoal.class);
        put("PRODUCT_USAGE", ProductUsage.class);
        put("PRODUCT_TO_PRODUCT_USAGE", ProductToProductUsage.class);
        put("CATEGORY_FORM_QUESTION", CategoryFormQuestion.class);
        put("CATEGORY_MARKETING_MSG_FORM", CategoryMarketingMsgForm.class);
        put("MARKETING_MSG", MarketingMsg.class);
        put("MARKETING_MSG_DATA", MarketingMsgData.class);
        put("MARKETING_MSG_FORM", MarketingMsgForm.class);
        put("SEGMENTATION_QUESTION", SegmentationQuestion.class);
        put("SEGMENTATION_OPTION", SegmentationOption.class);
        put("SEGMENTATION_ANSWER_DATA", SegmentationAnswerData.class);
        put("MARKETING_MSG_FORM_TO_MARKETING_MSG", MarketingMsgFormToMarketingMsg.class);
        put("SEGMENTATION_QUESTION_FORM", SegmentationQuestionForm.class);
        put("SEGMENTATION_FORM_TO_QUESTION", SegmentationFormToQuestion.class);
        put("SEGMENTATION_ANSWER_TO_OPTION", SegmentationAnswerToOption.class);
        put("GTIN", GTIN.class);
        put("RETAIL_CUSTOMER", RetailCustomer.class);
        put("RETAIL_ORDER", RetailOrder.class);
        put("CAPACITY", Capacity.class);
        put("CONTACT_WORKING_SCHEDULE", ContactWorkingSchedule.class);
        put("SUB_CONTACT_GROUP", SubContactGroup.class);
        put("CONTACT_TO_SUB_CONTACT_GROUP", ContactToSubContactGroup.class);
        put("USER", User.class);
        put("VISIT_INFO", VisitInfo.class);
        put("VISIT_FEED_BACK", VisitFeedBack.class);
        put("BATCH_NUMBER", BatchNumber.class);
        put("TICKET", Ticket.class);
        put("CALENDER_EVENT_TO_GUEST", CalenderEventToGuest.class);
        put("CALENDER_EVENT_REPORT", CalenderEventReport.class);
        put("KPI_PERIOD", KpiPeriod.class);
        put("TAG", Tag.class);
        put("TAG_TO_ENTITY", TagToEntity.class);
        put("MISSION_TYPE", MissionType.class);
        put("LEAVING_TYPE", LeavingType.class);
        put("CONTACT_TO_CONTACT", ContactToContact.class);
        put("SEGMENTATION_CONTACT_RANK", SegmentationContactRank.class);
        put("CALENDER_EVENT_REPORT_TO_GUEST", CalenderEventReportToGuest.class);
        put("GARMETIX_AREA", GarmetixArea.class);
        put("MARKETING_MSG_FORM_REGION", MarketingMSGFormRegion.class);
        put("VISIT_TASK_GOAL", VisitTaskGoal.class);
        put("SEGMENTATION_FORM_REGION", SegmentationFormRegion.class);
        put("CHANNEL", Channel.class);
        put("GOAL_REPORT", GoalReport.class);
        put("ADDRESS_TAG", AddressTag.class);
        put("REASON", Reason.class);
        put("SWAP_STOCK", SwapStock.class);
        put("LOCATION_LOG", LocationLog.class);
        put("ATTACHMENT_FILE", AttachmentFile.class);
        // This File is the class in com.garmetix.model, not java.io.File, because java.io is not
        // imported in this file.
        put("FILE", File.class);
        put("AREA_MISSION", AreaMission.class);
        put("CHAT_CONVERSATION", ChatConversation.class);
        put("CHAT_PARTICIPANTS", ChatParticipants.class);
        put("CHAT_MESSAGES", ChatMessages.class);
        put("VISIT_ATTACHMENTS", VisitAttachments.class);
        put("DOC_TYPE", DocType.class);
        put("MSG_TYPE", MessageType.class);
        // This key equals the string FeedbackType.getTableName() returns, so an entity's own table
        // name maps back to its class.
        put("FEEDBACK_TYPE", FeedbackType.class);
        put("CONTACT_ABSENCE_REASON", ContactAbsenceReason.class);
        put("CONTACT_ABSENCE", ContactAbsence.class);
        put("REGION", Region.class);
        put("SALES_AVG_PRODUCT", SalesAvgProduct.class);
        put("SALES_AVG_GROUP", SalesAvgGroup.class);
        put("PRODUCT_PLANNING", ProductPlanning.class);
        put("SALES_COUNT_GROUP", SalesCountGroup.class);
        put("SALES_COUNT_PRODUCT", SalesCountProduct.class);
        put("BANK_ACCOUNT", BankAccount.class);
        put("SELL_TYPE", SellType.class);
        put("STOCK_ROOM", StockRoom.class);
        put("POSTING_LOCATION", PostingLocation.class);
        put("PAYER", Payer.class);
        put("PAYMENT_TERM", PaymentTerm.class);
        put("MAINTENANCE_CENTER", MaintenanceCenter.class);
        put("GARMETIX_ORDER_FIELD_MANDATORY", GarmetixOrderFieldMandatory.class);
        put("SELL_CENTER", SellCenter.class);
        put("DISCOUNT_PERCENTAGE", DiscountPercentage.class);
        put("CENTER_PHONE", CenterPhone.class);
        put("CENTER_CHAIRMEN", CenterToChairman.class);
        put("CENTER_TO_CUSTOMER", CenterToCustomer.class);
        put("CENTER_TYPE", CenterType.class);
        put("SECTION", Section.class);
        put("SECTION_NAME", SectionName.class);
        put("SECTION_PHONE", SectionPhone.class);
        put("SECTION_TO_CONTACT", SectionToContact.class);
        put("SECTION_CHAIRMEN", SectionToChairman.class);
        put("SECTION_RECOMMENDER", SectionToRecommender.class);
        put("SECTION_HEAD_NURSE", SectionToHeadNurse.class);
        put("BASE_INFO_FORM", BaseInfoForm.class);
        put("BASE_INFO_QUESTION", BaseInfoQuestion.class);
        put("BASE_INFO_OPTION", BaseInfoOption.class);
        put("BASE_INFO_ANSWER", BaseInfoAnswer.class);
        put("BASE_INFO_FINAL_ANSWER", BaseInfoFinalAnswer.class);
        put("BASE_INFO_FORM_TO_QUESTION", BaseInfoFormToQuestion.class);
        put("BASE_INFO_ANSWER_TO_OPTION", BaseInfoOptionToAnswer.class);
        put("BASE_INFO_FINAL_ANSWER_TO_OPTION", BaseInfoOptionToFinalAnswer.class);
        put("ROUTE", Route.class);
        put("CUSTOMER_TO_ROUTE", CustomerToRoute.class);
        put("TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM", TaskMarketingMsgProductSpecItem.class);
        // The key "NEARBY_WIFI" maps to the NearbyWifiSnapshot class, which is another case where
        // key and class name differ.
        put("NEARBY_WIFI", NearbyWifiSnapshot.class);
        put("GEO_TRACK", GeoTrack.class);
        put("VISIT_CHECK_PROPERTY", VisitCheckProperty.class);
    }};

    /**
     * Every call builds a new, empty object rather than returning a shared one. For example,
     * getEntity("FEEDBACK_TYPE") returns a new FeedbackType made by its public no-argument
     * constructor. A null tableName finds no entry, because no key is null, so it also returns
     * null.
     */
    public static GarmetixEntity getEntity(String tableName) {
        Class<? extends GarmetixEntity> clazz = ENTITY_MAP.get(tableName);
        // A null result here means only that the name is not registered; a failure to construct
        // throws instead, so the two cases stay apart.
        if (clazz == null) {
            return null;
        }
        try {
            // Any class in the map needs a no-argument constructor that this class is allowed to
            // call, because setAccessible is never used. A private constructor would make
            // newInstance fail and end in the RuntimeException below.
            Constructor<? extends GarmetixEntity> constructor = clazz.getDeclaredConstructor();
            return constructor.newInstance();
        } catch (Exception e) {
            // Every reflective failure is wrapped in one unchecked exception that carries the
            // table name and the original cause. This covers a missing constructor, an abstract
            // class and an exception thrown inside the constructor, so callers need no checked
            // exception handling.
            throw new RuntimeException("Failed to create new instance of entity for table: " + tableName, e);
        }
    }

    /**
     * Every value in the map is a class literal and so is never null. A true result therefore
     * means getEntity will not return null for that name, although it can still throw.
     */
    public static boolean hasEntity(String tableName) {
        return ENTITY_MAP.containsKey(tableName);
    }
}
