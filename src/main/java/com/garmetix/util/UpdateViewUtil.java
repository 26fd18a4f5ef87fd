/*
 * Builds two parallel arrays of 146 entries each that describe the same list of tables, matched
 * only by position. getTableNames resolves a readable label for every table from the app's string
 * resources through the given Context, so its text follows the current locale and configuration.
 * getReceiveTables returns fixed upper-case identifiers as string literals and needs no Context.
 * Entry i of one array belongs with entry i of the other, so any change to one list's order or
 * length must be made to the other in the same way. Neither method keeps state; each call builds
 * and returns a new array.
 */
package com.garmetix.util;

import android.content.Context;

import com.garmetix.view.R;

/**
 * Has no fields, so both results depend only on the Context passed in and the string resources,
 * never on earlier calls.
 */
public class UpdateViewUtil {

    /**
     * Gets each label with Resources.getString, which picks the text for the Context's current
     * configuration, so the same index can give different text after a locale change; callers
     * should rely on the index, not the text, to know which table is meant. Most entries come from
     * one resource each; four are two resources joined by a single space.
     */
    public static String[] getTableNames(Context context) {
        // The length 146 is the count of assignments below, indexes 0 through 145, and equals the
        // length of the literal array in getReceiveTables. A slot that no assignment reaches would
        // stay null, and writing index 146 would throw ArrayIndexOutOfBoundsException, so the size
        // and the last assignment must change together.
        String[] tables = new String[146];
        // All labels are read into local variables first and stored into the array in a second
        // block; the order of these reads has no effect, only the index each variable is later
        // stored at, which often differs from the reading order.
        String GARMETIX_AREA = context.getResources().getString(R.string.area);
        // Joined label: the tag resource, one space, then the Address resource, so if they resolve
        // to "Tag" and "Address" the text is "Tag Address". It goes to index 1, while the plain
        // Address label on the next line goes to index 2.
        String ADDRESS_TAG =context.getResources().getString(R.string.tag)+" "+context.getResources().getString(R.string.Address);
        String ADDRESS = context.getResources().getString(R.string.Address);
        String CENTER_TYPE = context.getResources().getString(R.string.center_type);
        String CENTER = context.getResources().getString(R.string.Center);
        String CONTACT= context.getResources().getString(R.string.Contact);
        String USER= context.getResources().getString(R.string.user);
        String VISIT_CATEGORY=context.getResources().getString(R.string.VisitCategory);
        // PRODUCT_CAT2 reads R.string.ProductCat1 and PRODUCT_CAT1, three lines down, reads
        // R.string.ProductCat2. PRODUCT_CAT1 is stored at index 11 and PRODUCT_CAT2 at 12, so the
        // ProductCat2 text sits beside "PRODUCT_CAT2" and the ProductCat1 text beside
        // "PRODUCT_CAT1" in getReceiveTables; renaming one variable without the other would swap
        // the two labels.
        String PRODUCT_CAT2=context.getResources().getString(R.string.ProductCat1);
        String CONTACT_GROUP=context.getResources().getString(R.string.ContactGroup);
        String CONTACT_PHONE=context.getResources().getString(R.string.ContactPhone);
        String PRODUCT_CAT1=context.getResources().getString(R.string.ProductCat2);
        // Read here but stored at index 21; FORM_STRUCTURE, read nine lines later, goes to index
        // 8, ahead of it in the array.
        String CATEGORY_FORM_STRUCTURE=context.getResources().getString(R.string.CategoryFormStructure);
        String CONTACT_ADDRESS=context.getResources().getString(R.string.ContactAddress);
        String CAMPAIGN=context.getResources().getString(R.string.campign);
        String TASK_LIST=context.getResources().getString(R.string.taskList);
        String CUSTOMER_GROUP=context.getResources().getString(R.string.customer_group);
        String CONTACT_TO_CONTACT_GROUP=context.getResources().getString(R.string.ContactToContactGroup);
        String PRODUCT_BRAND=context.getResources().getString(R.string.ProductBrand);
        String PRODUCT_GROUP=context.getResources().getString(R.string.PRODUCT_GROUP);
        // The resource is named products but the value goes to index 20, beside the identifier
        // "PRODUCT_SPEC"; the separate product label read further down goes to index 86, beside
        // "PRODUCT".
        String PRODUCT_SPEC=context.getResources().getString(R.string.products);
        String FORM_STRUCTURE=context.getResources().getString(R.string.FormStructure);
        String CUSTOMER=context.getResources().getString(R.string.Customer);
        String CUSTOMER_TO_CONTACT=context.getResources().getString(R.string.CustomerToContact);
        String VISIT_CATEGORY_TO_CONTACT_GROUP=context.getResources().getString(R.string.VisitCategoryToContactGroup);
        String CENTER_TO_CONTACT=context.getResources().getString(R.string.CenterToContact);
        // Stored at index 26 beside "CONTACT_ABSENCE_REASON"; the next label goes to 27, beside
        // "CONTACT_ABSENCE".
        String CONTACT_ABSENCE_REASON=context.getResources().getString(R.string.contact_absence_reasons);
        String CONTACT_ABSENCE=context.getResources().getString(R.string.contact_absence);
        String WATCHER=context.getResources().getString(R.string.watcher);
        String VISIT=context.getResources().getString(R.string.visit);
        String BANK_ACCOUNT=context.getResources().getString(R.string.bank_account);
        String SELL_TYPE=context.getResources().getString(R.string.sell_type);
        String STOCK_ROOM=context.getResources().getString(R.string.stock_room);
        String PAYER=context.getResources().getString(R.string.payer);
        String PAYMENT_TERM=context.getResources().getString(R.string.payment_term);
        String POSTING_LOCATION=context.getResources().getString(R.string.posting_location);
        String MAINTENANCE_CENTER=context.getResources().getString(R.string.maintenance_center);
        String SELL_CENTER=context.getResources().getString(R.string.sell_center);
        String DISCOUNT_PERCENTAGE=context.getResources().getString(R.string.discount_percentage);
        String GARMETIX_ORDER_FIELD_MANDATORY=context.getResources().getString(R.string.garmetix_order_field_mandatory);
        String CASE_TYPE=context.getResources().getString(R.string.CaseType);
        String CHANNEL=context.getResources().getString(R.string.channel);
        // order and orderItem land at indexes 42 and 43, beside "WEBSYS_ORDER" and
        // "WEBSYS_ORDER_ITEM", so a resource name need not match its identifier; only the shared
        // index ties them together.
        String order=context.getResources().getString(R.string.order);
        String orderItem=context.getResources().getString(R.string.orderItem);
        String charge=context.getResources().getString(R.string.charge);
        // Stored at index 45, matched with "VISIT_FORM_DATA".
        String visitForm=context.getResources().getString(R.string.VisitForm);
        String mission_type= context.getResources().getString(R.string.mission_type);
        String leaving_type= context.getResources().getString(R.string.leaving_type);
        String accountRfm= context.getResources().getString(R.string.AccountRFM);
        String customerRfm= context.getResources().getString(R.string.CustomerRFM);
        String contactRelatedTob2b= context.getResources().getString(R.string.contactRelatedTob2b);
        String pettyCash=  context.getResources().getString(R.string.pettyCash);
        String pettyCashBatch= context.getResources().getString(R.string.pettyCashBatch);
        // Stored at index 53, beside "CALENDER_EVENT"; event_to_guest and event_report below go to
        // 95 and 96, beside "CALENDER_EVENT_TO_GUEST" and "CALENDER_EVENT_REPORT".
        String event= context.getResources().getString(R.string.event);
        // mInOut and mINoutLine differ in suffix and letter case; they go to 54 and 55, beside
        // "MIN_OUT" and "MIN_OUT_LINE".
        String mInOut= context.getResources().getString(R.string.mInOut);
        String mINoutLine= context.getResources().getString(R.string.mINoutLine);
        String caseEntity= context.getResources().getString(R.string.caseEntity);
        String contract= context.getResources().getString(R.string.contract);
        String comment= context.getResources().getString(R.string.comment);
        String contract_to_comment= context.getResources().getString(R.string.contract_to_comment);
        // Read before task but stored after it: task goes to index 60 and this value to 61,
        // matching "TASK" then "TASK_PRODUCT_SPEC_ITEM".
        String taskProductSpecItem= context.getResources().getString(R.string.taskProductSpecItem);
        String task= context.getResources().getString(R.string.Task);
        String inventory= context.getResources().getString(R.string.inventory);
        String inventory_line= context.getResources().getString(R.string.inventory_line);
        // region_label and city_tabel go to 64 and 65, beside "REGION" and "CITY"; region_label is
        // read again below as part of a joined label.
        String region= context.getResources().getString(R.string.region_label);
        String city= context.getResources().getString(R.string.city_tabel);
        // Stored at index 66, beside "VISIT_GOAL"; the visit_goal variable, read from
        // visit_task_goal, goes to 107, beside "VISIT_TASK_GOAL".
        String visit_chart= context.getResources().getString(R.string.visit_chart);
        String product_usage= context.getResources().getString(R.string.product_usage);
        String msg_type= context.getResources().getString(R.string.message_type);
        String feedback_type= context.getResources().getString(R.string.feedback_type);
        String product_to_product_usage= context.getResources().getString(R.string.product_to_product_usage);
        String marketing_msg_form= context.getResources().getString(R.string.MarketingMsg_form);
        String marketing_msg= context.getResources().getString(R.string.marketingMsg);
        String marketing_msg_data= context.getResources().getString(R.string.MarketingMsg_Data);
        String segmentation_question= context.getResources().getString(R.string.segmenttation_question);
        String segmentation_question_form= context.getResources().getString(R.string.segmentationQuestionForm);
        String segmentation_option= context.getResources().getString(R.string.segmenttation_optin);
        String segmentation_answer_data= context.getResources().getString(R.string.segmenttation_question_answer);
        String category_marketing_msg_form= context.getResources().getString(R.string.category_marketingFrom);
        String sub_contact_group= context.getResources().getString(R.string.sub_contact_group);
        String sgmentation_answer_to_option= context.getResources().getString(R.string.segmentationAnswerDataToOption);
        String marketing_to_msg_form_to_marketing_msg= context.getResources().getString(R.string.marketingMsgFormToMarketingMsg);
        String segmentation_form_to_question= context.getResources().getString(R.string.segmentationQuestionFormToQuestion);
        String gtin= context.getResources().getString(R.string.gtin);
        String retail_customer= context.getResources().getString(R.string.retail_customer);
        String retail_order= context.getResources().getString(R.string.retail_order);
        String product= context.getResources().getString(R.string.product);
        String capacity= context.getResources().getString(R.string.capacity);
        // Stored at index 88, beside "CONTACT_WORKING_SCHEDULE".
        String contact_working= context.getResources().getString(R.string.contact_working);
        String category_form_question= context.getResources().getString(R.string.category_segmentation_question);
        String contact_to_sub_contact_group = context.getResources().getString(R.string.contact_to_sub_contact_group);
        String role= context.getResources().getString(R.string.Role);
        String visit_info= context.getResources().getString(R.string.visitInfo);
        String visit_feed_back= context.getResources().getString(R.string.visitFeedback);
        String batch_number= context.getResources().getString(R.string.batchNumber);
        String event_to_guest= context.getResources().getString(R.string.eventToGuest);
        String event_report= context.getResources().getString(R.string.eventReport);
        // Stored at index 97, beside "KPI_PERIOD".
        String visit_index= context.getResources().getString(R.string.visit_index);
        String tag= context.getResources().getString(R.string.tag);
        String tag_to_entity= context.getResources().getString(R.string.tagToEntity);
        // Joined label: region_label, a space, then hmission; with texts "Region" and "Mission" it
        // reads "Region Mission". It goes to index 100, while region_label alone is index 64 and
        // hmission alone is index 113, so all three entries differ.
        String area_mission= context.getResources().getString(R.string.region_label)+" "+context.getResources().getString(R.string.hmission);
        // Same pattern with reason and hleaving, stored at index 101 beside "REASON"; hleaving
        // alone is index 112, beside "HLEAVING".
        String reason= context.getResources().getString(R.string.reason)+" "+context.getResources().getString(R.string.hleaving);
        String contact_to_contact= context.getResources().getString(R.string.contact_to_contact);
        String segmentation_contact_rank= context.getResources().getString(R.string.seg_contact_rank);
        // Read from report_guest and stored at 104, beside "CALENDER_EVENT_REPORT_TO_GUEST".
        String calender_event_report_to_guest= context.getResources().getString(R.string.report_guest);
        // Read from userSetting and stored at 105, beside "CONFIG".
        String config= context.getResources().getString(R.string.userSetting);
        String msg_form_region= context.getResources().getString(R.string.marketing_form_region);
        String visit_goal= context.getResources().getString(R.string.visit_task_goal);
        String segmentation_form_region= context.getResources().getString(R.string.seg_region);
        String formData= context.getResources().getString(R.string.formData);
        String goal_report= context.getResources().getString(R.string.goal_report);
        String hinout= context.getResources().getString(R.string.hinout);
        String hleaving= context.getResources().getString(R.string.hleaving);
        String hmission= context.getResources().getString(R.string.hmission);
        // Stored at index 114, beside "SWAP_STOCK".
        String mondeProduct= context.getResources().getString(R.string.monde_product);
        String docType= context.getResources().getString(R.string.doc_type);
        String costCenter= context.getResources().getString(R.string.costCenter);
        String project= context.getResources().getString(R.string.project);
        String pettyCashEntry= context.getResources().getString(R.string.pettyCashEntry);
        // Stored at index 119, beside "SELF_USER_INFO".
        String userInfo= context.getResources().getString(R.string.user_info);
        String salesAvgProduct= context.getResources().getString(R.string.sales_avg_product);
        String salesAvgGroup= context.getResources().getString(R.string.sales_avg_group);
        String productPlanning= context.getResources().getString(R.string.product_planning);
        String salesCountProduct= context.getResources().getString(R.string.sales_count_product);
        String salesCountGroup= context.getResources().getString(R.string.sales_count_group);
        String centerPhone= context.getResources().getString(R.string.center_phone);
        String centerChairman= context.getResources().getString(R.string.center_to_chairman);
        String centerToCustomer= context.getResources().getString(R.string.center_to_customer);
        String sectionName= context.getResources().getString(R.string.section_name);
        String section= context.getResources().getString(R.string.section);
        String sectionPhone= context.getResources().getString(R.string.section_to_phone);
        String sectionToContact= context.getResources().getString(R.string.section_to_contact);
        String sectionChairman= context.getResources().getString(R.string.section_to_chairman);
        String sectionRecommender= context.getResources().getString(R.string.section_to_recommender);
        // Joined label of head_nurse_label, a space, and the section resource, stored at 134
        // beside "SECTION_HEAD_NURSE"; the section resource alone is the label at 129.
        String sectionHeadNurse= context.getResources().getString(R.string.head_nurse_label)+" "+ context.getResources().getString(R.string.section);
        String baseInfoForm= context.getResources().getString(R.string.base_info_form);
        String baseInfoQuestion= context.getResources().getString(R.string.base_info_question);
        String baseInfoOption= context.getResources().getString(R.string.base_info_option);
        String baseInfoAnswer= context.getResources().getString(R.string.base_info_answer);
        String baseInfoFinalAnswer= context.getResources().getString(R.string.base_info_final_answer);
        String baseInfoFormToQuestion= context.getResources().getString(R.string.base_info_form_to_question);
        // Indexes 141 and 142 pair this and the next value with "BASE_INFO_ANSWER_TO_OPTION" and
        // "BASE_INFO_FINAL_ANSWER_TO_OPTION", whose word order is reversed from the variable
        // names; position alone decides the match.
        String baseInfoOptionToAnswer= context.getResources().getString(R.string.base_info_option_to_answer);
        String baseInfoOptionToFinalAnswer= context.getResources().getString(R.string.base_info_option_to_final_answer);
        String route= context.getResources().getString(R.string.route);
        String customerToRoute= context.getResources().getString(R.string.customer_to_route);
        // This reads the same resource as taskProductSpecItem, so indexes 61 and 145 carry
        // identical labels.
        String task_product_spec_item_mrketing_msg= context.getResources().getString(R.string.taskProductSpecItem);


        // From here each index is the contract with getReceiveTables: slot i must describe
        // identifier i there. Inserting an entry in the middle would shift every later index in
        // both methods, so a new table is added by appending here, appending its identifier there
        // and raising the size 146.
        tables[0] = GARMETIX_AREA;
        tables[1] = ADDRESS_TAG;
        tables[2] = ADDRESS;
        tables[3] = CENTER_TYPE;
        tables[4] = CENTER;
        tables[5] = CONTACT;
        tables[6] = USER;
        tables[7] = VISIT_CATEGORY;
        // FORM_STRUCTURE sits at 8 and CATEGORY_FORM_STRUCTURE at 21, matching the same positions
        // in getReceiveTables.
        tables[8] = FORM_STRUCTURE;
        tables[9] = CONTACT_GROUP;
        tables[10] = CONTACT_PHONE;
        tables[11] = PRODUCT_CAT1;
        tables[12] = PRODUCT_CAT2;
        tables[13] = CONTACT_ADDRESS;
        tables[14] = CAMPAIGN;
        tables[15] = TASK_LIST;
        tables[16] = CUSTOMER_GROUP;
        tables[17] = CONTACT_TO_CONTACT_GROUP;
        tables[18] = PRODUCT_BRAND;
        tables[19] = PRODUCT_GROUP;
        tables[20] = PRODUCT_SPEC;
        tables[21] = CATEGORY_FORM_STRUCTURE;
        tables[22] = CUSTOMER;
        tables[23] = CUSTOMER_TO_CONTACT;
        tables[24] = VISIT_CATEGORY_TO_CONTACT_GROUP;
        tables[25] = CENTER_TO_CONTACT;
        tables[26] = CONTACT_ABSENCE_REASON;
        tables[27] = CONTACT_ABSENCE;
        tables[28] = WATCHER;
        tables[29] = VISIT;
        tables[30] = BANK_ACCOUNT;
        tables[31] = SELL_TYPE;
        tables[32] = STOCK_ROOM;
        tables[33] = PAYER;
        tables[34] = PAYMENT_TERM;
        tables[35] = POSTING_LOCATION;
        tables[36] = MAINTENANCE_CENTER;
        tables[37] = SELL_CENTER;
        tables[38] = DISCOUNT_PERCENTAGE;
        tables[39] = GARMETIX_ORDER_FIELD_MANDATORY;
        tables[40] = CASE_TYPE;
        tables[41] = CHANNEL;
        tables[42] = order;
        tables[43] = orderItem;
        tables[44] = charge;
        tables[45] = visitForm;
        tables[46] = mission_type;
        tables[47] = leaving_type;
        tables[48] = accountRfm;
        tables[49] = customerRfm;
        tables[50] = contactRelatedTob2b;
        tables[51] = pettyCash;
        tables[52] = pettyCashBatch;
        tables[53] = event;
        tables[54] = mInOut;
        tables[55] = mINoutLine;
        tables[56] = caseEntity;
        tables[57] = contract;
        tables[58] = comment;
        tables[59] = contract_to_comment;
        tables[60] = task;
        // A loop that searches the labels for this text finds index 61 first, since index 145
        // holds the same text; only the index tells "TASK_PRODUCT_SPEC_ITEM" apart from
        // "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM".
        tables[61] = taskProductSpecItem;
        tables[62] = inventory;
        tables[63] = inventory_line;
        tables[64] = region;
        tables[65] = city;
        tables[66] = visit_chart;
        tables[67] = product_usage;
        tables[68] = msg_type;
        tables[69] = feedback_type;
        tables[70] = product_to_product_usage;
        tables[71] = marketing_msg_form;
        tables[72] = marketing_msg;
        tables[73] = marketing_msg_data;
        tables[74] = segmentation_question;
        tables[75] = segmentation_question_form;
        tables[76] = segmentation_option;
        tables[77] = segmentation_answer_data;
        tables[78] = category_marketing_msg_form;
        tables[79] = sub_contact_group;
        tables[80] = sgmentation_answer_to_option;
        tables[81] = marketing_to_msg_form_to_marketing_msg;
        tables[82] = segmentation_form_to_question;
        tables[83] = gtin;
        tables[84] = retail_customer;
        tables[85] = retail_order;
        tables[86] = product;
        tables[87] = capacity;
        tables[88] = contact_working;
        tables[89] = category_form_question;
        tables[90] = contact_to_sub_contact_group;
        tables[91] = role;
        tables[92] = visit_info;
        tables[93] = visit_feed_back;
        tables[94] = batch_number;
        tables[95] = event_to_guest;
        tables[96] = event_report;
        tables[97] = visit_index;
        tables[98] = tag;
        tables[99] = tag_to_entity;
        tables[100] = area_mission;
        tables[101] = reason;
        tables[102] = contact_to_contact;
        tables[103] = segmentation_contact_rank;
        tables[104] = calender_event_report_to_guest;
        tables[105] = config;
        tables[106] = msg_form_region;
        tables[107] = visit_goal;
        tables[108] = segmentation_form_region;
        tables[109] = formData;
        tables[110] = goal_report;
        tables[111] = hinout;
        tables[112] = hleaving;
        tables[113] = hmission;
        tables[114] = mondeProduct;
        tables[115] = docType;
        tables[116] = costCenter;
        tables[117] = project;
        tables[118] = pettyCashEntry;
        tables[119] = userInfo;
        tables[120] = salesAvgProduct;
        tables[121] = salesAvgGroup;
        tables[122] = productPlanning;
        tables[123] = salesCountProduct;
        tables[124] = salesCountGroup;
        tables[125] = centerPhone;
        tables[126] = centerChairman;
        tables[127] = centerToCustomer;
        tables[128] = sectionName;
        tables[129] = section;
        tables[130] = sectionPhone;
        tables[131] = sectionToContact;
        tables[132] = sectionChairman;
        tables[133] = sectionRecommender;
        tables[134] = sectionHeadNurse;
        tables[135] = baseInfoForm;
        tables[136] = baseInfoQuestion;
        tables[137] = baseInfoOption;
        tables[138] = baseInfoAnswer;
        tables[139] = baseInfoFinalAnswer;
        tables[140] = baseInfoFormToQuestion;
        tables[141] = baseInfoOptionToAnswer;
        tables[142] = baseInfoOptionToFinalAnswer;
        tables[143] = route;
        tables[144] = customerToRoute;
        // Index 145 is the last of the 146 slots; with it every slot from 0 up has been assigned,
        // so the returned array holds no null entries.
        tables[145] = task_product_spec_item_mrketing_msg;

        // The caller receives this newly built array; changes it makes are not seen by later
        // calls, which build another.
        return tables;
    }

    /**
     * No Context is needed because the identifiers are literals that do not vary with locale; the
     * array is created anew on every call, so a caller may change it freely.
     */
    public static String[] getReceiveTables() {
        // The 146 literals follow getTableNames slot by slot: index 0 "GARMETIX_AREA" matches the
        // area label, index 27 "CONTACT_ABSENCE" matches the contact_absence label and is the
        // exact table name UpdateWorker compares against, and index 145
        // "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM" matches the second taskProductSpecItem label.
        // Comma placement varies between lines, but each quoted literal is exactly one element.
        return new String[]{"GARMETIX_AREA",
                "ADDRESS_TAG",
                "ADDRESS",
                "CENTER_TYPE",
                "CENTER",
                "CONTACT",
                "USER",
                "VISIT_CATEGORY",
                "FORM_STRUCTURE",
                "CONTACT_GROUP",
                "CONTACT_PHONE",
                "PRODUCT_CAT2",
                "PRODUCT_CAT1",
                "CONTACT_ADDRESS",
                "CAMPAIGN",
                "TASK_LIST",
                "CUSTOMER_GROUP",
                "CONTACT_TO_CONTACT_GROUP",
                "PRODUCT_BRAND",
                "PRODUCT_GROUP",
                "PRODUCT_SPEC",
                "CATEGORY_FORM_STRUCTURE",
                "CUSTOMER",
                "CUSTOMER_TO_CONTACT",
                "VISIT_CATEGORY_TO_CONTACT_GROUP",
                "CENTER_TO_CONTACT",
                "CONTACT_ABSENCE_REASON",
                "CONTACT_ABSENCE",
                "WATCHER",
                "VISIT",
                "BANK_ACCOUNT",
                "SELL_TYPE",
                "STOCK_ROOM",
                "PAYER",
                "PAYMENT_TERM",
                "POSTING_LOCATION",
                "MAINTENANCE_CENTER",
                "SELL_CENTER",
                "DISCOUNT_PERCENTAGE",
                "GARMETIX_ORDER_FIELD_MANDATORY",
                "CASE_TYPE",
                "CHANNEL",
                "WEBSYS_ORDER",
                "WEBSYS_ORDER_ITEM",
                "CHARGE",
                "VISIT_FORM_DATA",
                 "MISSION_TYPE"
                ,"LEAVING_TYPE"
                ,"ACCOUNT_RFM"
                ,"CUSTOMER_RFM"
                ,"CONTACT_RELATED_B2B"
                ,"PETTY_CASH"
                ,"PETTY_CASH_BATCH"
                ,"CALENDER_EVENT"
                ,"MIN_OUT"
                ,"MIN_OUT_LINE"
                ,"CASE_ENTITY"
                ,"CONTRACT"
                ,"COMMENT"
                ,"CONTRACT_TO_COMMENT"
                ,"TASK"
                ,"TASK_PRODUCT_SPEC_ITEM"
                ,"INVENTORY"
                ,"INVENTORY_LINE"
                ,"REGION"
                ,"CITY"
                ,"VISIT_GOAL"
                ,"PRODUCT_USAGE"
                ,"MSG_TYPE"
                ,"FEEDBACK_TYPE"
                ,"PRODUCT_TO_PRODUCT_USAGE"
                ,"MARKETING_MSG_FORM"
                ,"MARKETING_MSG"
                ,"MARKETING_MSG_DATA"
                ,"SEGMENTATION_QUESTION"
                ,"SEGMENTATION_QUESTION_FORM"
                ,"SEGMENTATION_OPTION"
                ,"SEGMENTATION_ANSWER_DATA"
                ,"CATEGORY_MARKETING_MSG_FORM"
                ,"SUB_CONTACT_GROUP"
                ,"SEGMENTATION_ANSWER_TO_OPTION"
                ,"MARKETING_MSG_FORM_TO_MARKETING_MSG"
                ,"SEGMENTATION_FORM_TO_QUESTION"
                ,"GTIN"
                ,"RETAIL_CUSTOMER"
                ,"RETAIL_ORDER"
                ,"PRODUCT"
                ,"CAPACITY"
                ,"CONTACT_WORKING_SCHEDULE"
                ,"CATEGORY_FORM_QUESTION"
                ,"CONTACT_TO_SUB_CONTACT_GROUP"
                ,"ROLE",
                "VISIT_INFO",
                "VISIT_FEED_BACK",
                "BATCH_NUMBER",
                "CALENDER_EVENT_TO_GUEST",
                "CALENDER_EVENT_REPORT",
                "KPI_PERIOD",
                "TAG",
                "TAG_TO_ENTITY",
                "AREA_MISSION",
                "REASON",
                "CONTACT_TO_CONTACT",
                "SEGMENTATION_CONTACT_RANK",
                "CALENDER_EVENT_REPORT_TO_GUEST",
                "CONFIG",
                "MARKETING_MSG_FORM_REGION",
                "VISIT_TASK_GOAL",
                "SEGMENTATION_FORM_REGION",
                "FORM_DATA",
                "GOAL_REPORT",
                "HIN_OUT",
                "HLEAVING",
                "HMISSION",
                "SWAP_STOCK",
                "DOC_TYPE",
                "COST_CENTER",
                "PROJECT",
                "PETTY_CASH_ENTRY",
                "SELF_USER_INFO",
                "SALES_AVG_PRODUCT",
                "SALES_AVG_GROUP",
                "PRODUCT_PLANNING",
                "SALES_COUNT_PRODUCT",
                "SALES_COUNT_GROUP",
                "CENTER_PHONE",
                "CENTER_CHAIRMEN",
                "CENTER_TO_CUSTOMER",
                "SECTION_NAME",
                "SECTION",
                "SECTION_PHONE",
                "SECTION_TO_CONTACT",
                "SECTION_CHAIRMEN",
                "SECTION_RECOMMENDER",
                "SECTION_HEAD_NURSE",
                "BASE_INFO_FORM",
                "BASE_INFO_QUESTION",
                "BASE_INFO_OPTION",
                "BASE_INFO_ANSWER"
                ,"BASE_INFO_FINAL_ANSWER"
                ,"BASE_INFO_FORM_TO_QUESTION"
                ,"BASE_INFO_ANSWER_TO_OPTION"
                ,"BASE_INFO_FINAL_ANSWER_TO_OPTION"
                ,"ROUTE"
                ,"CUSTOMER_TO_ROUTE"
                ,"TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM"};
    }

}
