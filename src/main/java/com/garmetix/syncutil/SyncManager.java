package com.garmetix.syncutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.NetworkUnAvailableException;
import com.garmetix.exeptions.OutBoxisEmpty;
import com.garmetix.exeptions.OutboxIsNotEmptyException;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.exeptions.ServerException;
import com.garmetix.exeptions.SrverExeption;
import com.garmetix.model.AttachmentFile;
import com.garmetix.model.CenterToChairman;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.ContactPhone;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderAccount;
import com.garmetix.model.FormData;
import com.garmetix.model.GeoTrack;
import com.garmetix.model.HLeaving;
import com.garmetix.model.HMission;
import com.garmetix.model.Notification;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.model.RequestLog;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.SectionToChairman;
import com.garmetix.model.SectionToContact;
import com.garmetix.model.SectionToHeadNurse;
import com.garmetix.model.SectionToRecommender;
import com.garmetix.model.TagToEntity;
import com.garmetix.model.Task;
import com.garmetix.model.TaskMarketingMsgProductSpecItem;
import com.garmetix.model.TaskProductSpecItem;
import com.garmetix.model.UpdateInfo;
import com.garmetix.model.UpdateInfoDao;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitAttachments;
import com.garmetix.model.VisitAttachmentsDao;
import com.garmetix.model.VisitFormData;
import com.garmetix.model.Watcher;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.Connectivity;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.FileUtil;
import com.garmetix.util.MyPreference;
import com.garmetix.util.Security;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UpdateViewUtil;
import com.garmetix.util.ZipUtil;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.view.BaseActivity;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VActivation;
import com.garmetix.view.VLockScreen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The send path runs through static synchronized methods that share the class lock, so sends
 * started from different threads run one at a time; the instance part holds the Context, the
 * receive table lists and the sync type that doSync acts on.
 */
public class SyncManager {

    /**
     * Header names used by both sendDataF and send: each request sends Authorization with the WSSE
     * UsernameToken profile and carries the token itself in X-WSSE.
     */
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_X_WSSE = "X-WSSE";
    public static final String HEADER_ACCEPT = "Accept";

    public static final String METHOD_POST = "POST";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENTTYPE = "contentType";
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Log tag used by the Log calls in this class.
     */
    static final String tag = SyncManager.class.getName();

    /**
     * Bound to the main looper so sendDataEntity and sendDataF can run listener callbacks on the
     * UI thread while sending runs on the caller's thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Running total of entities sent, raised by the slice size after each reply in sendDataEntity;
     * nothing in this class resets it, so a caller that shows it as progress has to set it to 0
     * before a send.
     */
    public static Integer PERCENTSENDING = 0;
    /**
     * Name of the last table sync() finished sending; it is set only for tables that had entities.
     */
    public static String TABELSENT = "";
    /**
     * Last error message of a send or sync: sendDataF and the catch in doSync set it, and every
     * successful doSync branch except SYNCTYPE_SEND_ALL sets it back to an empty string.
     */
    public static String SENDINGERROR = "";
    /**
     * Context given to the constructor; doSync, tableUpdate_one_by_one and getCountofQuery use it,
     * so an instance made with the no-argument constructor leaves it null.
     */
    Context mContext;
    /**
     * Set to true by the full update once all downloads finished and the local tables were wiped;
     * this class does not clear it.
     */
    public static boolean GETDATAFINIS;
    /**
     * True from the wipe of local tables until the downloaded rows and image folders are in place
     * during the full update; it stays true if that phase throws.
     */
    public static boolean INSERTFLAG;
    /**
     * Raised by sendDataF while it resends after a 401 or 403 reply; while it is true, sync() cuts
     * tables into slices of three, and another 401 or 403 goes to ServerException instead of a new
     * resend.
     */
    public static boolean TIMEOUT_FLAG = false;
    /**
     * The one listener told, on the main thread, after each sent slice and after a send error;
     * volatile so a listener set on one thread is seen by the sending thread.
     */
    private static volatile DataUpdateListener listener;



    /**
     * Listeners run by tableUpdate_one_by_one after it stores pulled rows; they are added through
     * addPartialUpdateListener and kept for the life of the instance.
     */
    private ArrayList<PartialUpdateListener> partialUpdates = new ArrayList<PartialUpdateListener>();

    /**
     * Order in which sync() sends tables; sync() looks up only these names in the outbox map, so
     * rows of a table missing here are not sent by it. For example CONTACT comes before
     * CONTACT_PHONE, and VISIT comes before VISIT_FORM_DATA and VISIT_ATTACHMENTS.
     */
    public static final String[] PRIORITY_SEND = new String[]{"CONTACT", "CONTACT_TO_CONTACT_GROUP",
            "CONTACT_TO_SUB_CONTACT_GROUP", "CONTACT_ADDRESS", "CONTACT_PHONE",
            "ADDRESS", "CONTACT_TO_CONTACT", "CUSTOMER", "CUSTOMER_TO_CONTACT",
            "CONTACT_RELATED_B2B", "CENTER", "CENTER_TO_CONTACT", "CENTER_CHAIRMEN", "CENTER_TO_CUSTOMER", "CENTER_PHONE",
            "WATCHER", "SECTION", "SECTION_PHONE", "SECTION_TO_CONTACT", "SECTION_CHAIRMEN", "SECTION_RECOMMENDER",
            "SECTION_HEAD_NURSE", "HIN_OUT", "VISIT", "FORM_DATA", "VISIT_FORM_DATA",
            "WEBSYS_ORDER", "PRODUCT", "MIN_OUT", "INVENTORY", "CASE_ENTITY",
            "HMISSION", "HLEAVING", "NEARBY_WIFI", "TASK",
            "CONTRACT", "COMMENT", "CONTRACT_TO_COMMENT",
            "LEAD", "FILE", "ATTACHMENT_FILE",
            "PETTY_CASH_BATCH", "PETTY_CASH_ENTRY",
            "CALENDER_EVENT", "TASK_PRODUCT_SPEC_ITEM",
            "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM",
            "CALENDER_EVENT_TO_GUEST", "CALENDER_EVENT_REPORT",
            "CALENDER_EVENT_REPORT_TO_GUEST",
            "MARKETING_MSG_DATA", "SEGMENTATION_ANSWER_DATA", "SEGMENTATION_ANSWER_TO_OPTION",
            "CONTACT_WORKING_SCHEDULE", "LOCATION_LOG", "DEVICE_INFO",
            "RETAIL_CUSTOMER", "RETAIL_ORDER", "VISIT_FEED_BACK",
            "TAG_TO_ENTITY", "SWAP_STOCK", "VISIT_ATTACHMENTS",
            "CONTACT_ABSENCE", "BASE_INFO_ANSWER", "BASE_INFO_ANSWER_TO_OPTION",
            "GEO_TRACK"};

    /**
     * Tables pulled one by one, in this order, by the SYNCTYPE_UPDATE_PARTIAL_ALL branch of
     * doSync.
     */
    protected static final String[] PRIORITY_RECEIVE = new String[]{};

    /**
     * Every table removeAllTablesRecords empties before a full update; the list includes OUTBOX
     * and UPDATE_INFO, so pending outbox rows and stored pull times are dropped too. Each name is
     * turned into a DAO class through StringUtill.convertStringToClass.
     */
    protected static final String[] ALL_TABLES = new String[]{"CONFIG", "PRODUCT_CAT1"
            , "WEBSYS_ORDER_ITEM", "WEBSYS_ORDER", "PRODUCT_CAT2", "PRODUCT_GROUP"
            , "PRODUCT_BRAND", "ADDRESS", "ACCOUNT", "ACCOUNT_TO_CONTACT"
            , "CATEGORY_FORM_STRUCTURE", "CONTACT_ADDRESS", "CONTACT"
            , "CONTACT_GROUP", "CONTACT_PHONE", "CONTACT_TO_CONTACT_GROUP",
            "FORM_DATA", "FORM_STRUCTURE", "OUTBOX", "PRODUCT"
            , "PRODUCT_SPEC", "VISIT_CATEGORY", "WATCHER"
            , "VISIT", "VISIT_FORM_DATA", "VISIT_CATEGORY_TO_CONTACT_GROUP"
            , "ACCOUNT_RFM", "ACCOUNT_TO_RELATED_CONTACT", "CONTACT_RFM", "ROLE",
            "MIN_OUT", "MIN_OUT_LINE", "CASE_ENTITY", "CASE_TYPE",
            "CUSTOMER", "CUSTOMER_TO_CONTACT", "CUSTOMER_RFM",
            "TASK_LIST", "TASK", "CENTER", "CENTER_TO_CONTACT", "TASK_PRODUCT_SPEC_ITEM", "UPDATE_INFO",
            "LOCATION_LOG", "HIN_OUT", "HMISSION", "HLEAVING", "LEAD", "COST_CENTER", "PROJECT",
            "CHARGE", "PETTY_CASH", "PETTY_CASH_BATCH", "PETTY_CASH_ENTRY", "CALENDER_EVENT",
            "CALENDER_EVENT_TO_GUEST", "CONTACT_RELATED_B2B", "CONTRACT", "COMMENT", "CONTRACT_TO_COMMENT",
            "CITY", "CUSTOMER_GROUP", "INVENTORY", "INVENTORY_LINE", "CAMPAIGN", "VISIT_GOAL",
            "PRODUCT_USAGE", "PRODUCT_TO_PRODUCT_USAGE", "MARKETING_MSG_FORM", "MARKETING_MSG",
            "MARKETING_MSG_DATA", "SEGMENTATION_QUESTION", "SEGMENTATION_QUESTION_FORM", "SEGMENTATION_OPTION",
            "SEGMENTATION_ANSWER_DATA", "CATEGORY_MARKETING_MSG_FORM", "CATEGORY_FORM_QUESTION",
            "SEGMENTATION_ANSWER_TO_OPTION", "MARKETING_MSG_FORM_TO_MARKETING_MSG",
            "SEGMENTATION_FORM_TO_QUESTION", "GTIN", "RETAIL_CUSTOMER", "RETAIL_ORDER",
            "CAPACITY", "ATTACHMENT_FILE", "FILE", "CONTACT_WORKING_SCHEDULE",
            "USER", "BATCH_NUMBER", "SUB_CONTACT_GROUP",
            "CONTACT_TO_SUB_CONTACT_GROUP", "VISIT_INFO", "VISIT_FEED_BACK"
            , "CALENDER_EVENT_REPORT", "KPI_PERIOD", "TAG"
            , "TAG_TO_ENTITY", "MISSION_TYPE", "LEAVING_TYPE", "CONTACT_TO_CONTACT", "SEGMENTATION_CONTACT_RANK",
            "CALENDER_EVENT_REPORT_TO_GUEST", "GARMETIX_AREA", "MARKETING_MSG_FORM_REGION",
            "VISIT_TASK_GOAL", "SEGMENTATION_FORM_REGION", "CHANNEL", "GOAL_REPORT", "ADDRESS_TAG",
                "NOTIFICATION", "REASON", "SWAP_STOCK", "AREA_MISSION", "VISIT_ATTACHMENTS",
                "DOC_TYPE", "CHAT_CONVERSATION", "CHAT_MESSAGES", "CHAT_PARTICIPANTS", "PARTICIPANT_TO_CONVERSATION", "FEEDBACK_TYPE",
                "MSG_TYPE", "CONTACT_ABSENCE_REASON", "CONTACT_ABSENCE",
                "WORKER", "REGION", "SALES_AVG_PRODUCT", "SALES_AVG_GROUP", "PRODUCT_PLANNING",
                "SALES_COUNT_PRODUCT", "SALES_COUNT_GROUP",
                "BANK_ACCOUNT", "SELL_TYPE", "STOCK_ROOM", "POSTING_LOCATION", "PAYER",
                "PAYMENT_TERM",
                "MAINTENANCE_CENTER", "GARMETIX_ORDER_FIELD_MANDATORY", "SELL_CENTER",
                "DISCOUNT_PERCENTAGE", "CENTER_PHONE", "CENTER_CHAIRMEN",
                "CENTER_TO_CUSTOMER", "CENTER_TYPE", "SECTION", "SECTION_NAME", "SECTION_PHONE",
                "SECTION_TO_CONTACT", "SECTION_CHAIRMEN", "SECTION_RECOMMENDER", "BASE_INFO_FORM",
                "BASE_INFO_QUESTION", "BASE_INFO_OPTION", "BASE_INFO_ANSWER", "BASE_INFO_FINAL_ANSWER",
                "BASE_INFO_FORM_TO_QUESTION", "BASE_INFO_ANSWER_TO_OPTION", "BASE_INFO_FINAL_ANSWER_TO_OPTION",
                "SECTION_HEAD_NURSE", "ROUTE", "CUSTOMER_TO_ROUTE", "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM", "NEARBY_WIFI",
                "GEO_TRACK", "VISIT_CHECK_PROPERTY"

    };


    /**
     * Values for setSyncType that pick the doSync branch: send marks outbox rows, send all posts
     * them, update replaces all data, update table pulls one table and update partial all pulls
     * the PRIORITY_RECEIVE tables; send one and update partial only clear SENDINGERROR.
     */
    public static int SYNCTYPE_SEND = 1;
    public static int SYNCTYPE_UPDATE = 2;
    public static int SYNCTYPE_SEND_ONE = 3;
    public static int SYNCTYPE_UPDATE_PARTIAL = 4;
    public static int SYNCTYPE_UPDATE_TABLE = 5;
    public static int SYNCTYPE_SEND_ALL = 6;
    public static int SYNCTYPE_UPDATE_PARTIAL_ALL = 7;


    /**
     * Display names for the update groups, filled in the constructor and read by position in
     * doSync.
     */
    String[] PRIORITY_RECEIVE_NAME_ZIP = null;
    /**
     * Server table names that the full update requests and stores, in request order; built in the
     * constructor from UpdateViewUtil's list.
     */
    String[] PRORITY_RECEIVE_ZIP_TABEL =null;
    /**
     * Display names for received tables, filled in the constructor from string resources.
     */
    protected String[] PRIORITY_RECEIVE_NAME = null;

    /**
     * -1 means not set; until setSyncType gives one of the SYNCTYPE values, doSync only returns
     * the text "set syncType".
     */
    private int syncType = -1;

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    /**
     * Reads the display names from the Context's resources and builds the table list for the full
     * update, so this constructor is the one doSync's update branch needs.
     */
    public SyncManager(Context context) {
        mContext = context;

        this.PRIORITY_RECEIVE_NAME = new String[]{
                context.getResources().getString(R.string.userSetting),
                context.getResources().getString(R.string.ProductCat1),
                context.getResources().getString(R.string.ProductCat2),
                context.getResources().getString(R.string.ProductGroup),
                context.getResources().getString(R.string.ProductBrand),
                context.getResources().getString(R.string.Address),
                context.getResources().getString(R.string.Contacts),
                context.getResources().getString(R.string.Accouts),
                context.getResources().getString(R.string.ContactGroup),
                context.getResources().getString(R.string.ContactPhone),
                context.getResources().getString(R.string.ContactAddress),
                context.getResources().getString(R.string.ContactToContactGroup),
                context.getResources().getString(R.string.AccountToContact),
                context.getResources().getString(R.string.products),
                context.getResources().getString(R.string.FormStructure),
                context.getResources().getString(R.string.VisitCategory),
                context.getResources().getString(R.string.CategoryFormStructure),
                context.getResources().getString(R.string.VisitCategoryToContactGroup),
                context.getResources().getString(R.string.ContactRFM),
                context.getResources().getString(R.string.Role),
                context.getResources().getString(R.string.CaseType),
                context.getResources().getString(R.string.Customer),
                context.getResources().getString(R.string.CustomerToContact),
                context.getResources().getString(R.string.contactRelatedTob2b),
                context.getResources().getString(R.string.CustomerRFM),
                context.getResources().getString(R.string.taskList),
                context.getResources().getString(R.string.Task),
                context.getResources().getString(R.string.Center),
                context.getResources().getString(R.string.CenterToContact),
                context.getResources().getString(R.string.taskProductSpecItem),
                context.getResources().getString(R.string.watcher),
                context.getResources().getString(R.string.visit),
                context.getResources().getString(R.string.formData),
                context.getResources().getString(R.string.VisitForm),
                context.getResources().getString(R.string.caseEntity),
                context.getResources().getString(R.string.order),
                context.getResources().getString(R.string.orderItem),
                context.getResources().getString(R.string.hmission),
                context.getResources().getString(R.string.hleaving),
                context.getResources().getString(R.string.pettyCash),
                context.getResources().getString(R.string.pettyCashBatch),
                context.getResources().getString(R.string.charge),
                context.getResources().getString(R.string.event),
                context.getResources().getString(R.string.contract),
                context.getResources().getString(R.string.comment),
                context.getResources().getString(R.string.contract_to_comment),
                context.getResources().getString(R.string.city_tabel)
        };

        this.PRIORITY_RECEIVE_NAME_ZIP=new String[]{

                mContext.getResources().getString(R.string.area),
                mContext.getResources().getString(R.string.tag)+" "+ mContext.getResources().getString(R.string.Address),
                mContext.getResources().getString(R.string.Address),
                mContext.getResources().getString(R.string.Center),
                mContext.getResources().getString(R.string.Contact),
                mContext.getResources().getString(R.string.user),
                mContext.getResources().getString(R.string.VisitCategory),
                mContext.getResources().getString(R.string.ProductCat1),
                mContext.getResources().getString(R.string.ContactGroup),
                mContext.getResources().getString(R.string.ContactPhone),
                mContext.getResources().getString(R.string.ProductCat2),
                mContext.getResources().getString(R.string.CategoryFormStructure),
                mContext.getResources().getString(R.string.ContactAddress),
                mContext.getResources().getString(R.string.campign),
                mContext.getResources().getString(R.string.taskList),
                mContext.getResources().getString(R.string.customer_group),
                mContext.getResources().getString(R.string.ContactToContactGroup),
                mContext.getResources().getString(R.string.ProductBrand),
                mContext.getResources().getString(R.string.products),
                mContext.getResources().getString(R.string.FormStructure),
                mContext.getResources().getString(R.string.Customer),
                mContext.getResources().getString(R.string.CustomerToContact),
                mContext.getResources().getString(R.string.VisitCategoryToContactGroup),
                mContext.getResources().getString(R.string.CenterToContact),
                mContext.getResources().getString(R.string.watcher),
                mContext.getResources().getString(R.string.visit),
                mContext.getResources().getString(R.string.CaseType),
                mContext.getResources().getString(R.string.channel),
                mContext.getResources().getString(R.string.order),
                mContext.getResources().getString(R.string.orderItem),
                mContext.getResources().getString(R.string.charge), mContext.getResources().getString(R.string.VisitForm),
                mContext.getResources().getString(R.string.mission_type),
                mContext.getResources().getString(R.string.leaving_type),
                mContext.getResources().getString(R.string.AccountRFM),
                mContext.getResources().getString(R.string.CustomerRFM),
                mContext.getResources().getString(R.string.contactRelatedTob2b),
                mContext.getResources().getString(R.string.pettyCash),
                mContext.getResources().getString(R.string.pettyCashBatch),
                mContext.getResources().getString(R.string.event),
                mContext.getResources().getString(R.string.mInOut),
                mContext.getResources().getString(R.string.mINoutLine),
                mContext.getResources().getString(R.string.caseEntity),
                mContext.getResources().getString(R.string.PRODUCT_GROUP),
                mContext.getResources().getString(R.string.contract),
                mContext.getResources().getString(R.string.comment),
                mContext.getResources().getString(R.string.contract_to_comment),
                mContext.getResources().getString(R.string.taskProductSpecItem),
                mContext.getResources().getString(R.string.Task),
                mContext.getResources().getString(R.string.inventory),
                mContext.getResources().getString(R.string.inventory_line),
                mContext.getResources().getString(R.string.city_tabel),
                mContext.getResources().getString(R.string.visit_chart),
                mContext.getResources().getString(R.string.product_usage),
                mContext.getResources().getString(R.string.product_to_product_usage),
                mContext.getResources().getString(R.string.MarketingMsg_form),
                mContext.getResources().getString(R.string.marketingMsg),
                mContext.getResources().getString(R.string.MarketingMsg_Data),
                mContext.getResources().getString(R.string.segmenttation_question),
                mContext.getResources().getString(R.string.segmentationQuestionForm),
                mContext.getResources().getString(R.string.segmenttation_optin),
                mContext.getResources().getString(R.string.segmenttation_question_answer),
                mContext.getResources().getString(R.string.category_marketingFrom),
                mContext.getResources().getString(R.string.sub_contact_group),
                mContext.getResources().getString(R.string.segmentationAnswerDataToOption),
                mContext.getResources().getString(R.string.marketingMsgFormToMarketingMsg),
                mContext.getResources().getString(R.string.segmentationQuestionFormToQuestion),
                mContext.getResources().getString(R.string.gtin),
                mContext.getResources().getString(R.string.retail_customer),
                mContext.getResources().getString(R.string.retail_order),
                mContext.getResources().getString(R.string.product),
                mContext.getResources().getString(R.string.capacity),
                mContext.getResources().getString(R.string.contact_working),
                mContext.getResources().getString(R.string.category_segmentation_question),
                mContext.getResources().getString(R.string.contact_to_sub_contact_group),
                mContext.getResources().getString(R.string.Role),
                mContext.getResources().getString(R.string.visitInfo),
                mContext.getResources().getString(R.string.visitFeedback),
                mContext.getResources().getString(R.string.batchNumber),
                mContext.getResources().getString(R.string.eventToGuest),
                mContext.getResources().getString(R.string.eventReport),
                mContext.getResources().getString(R.string.visit_index),
                mContext.getResources().getString(R.string.tag),
                mContext.getResources().getString(R.string.tagToEntity),
                mContext.getResources().getString(R.string.hmission),
                mContext.getResources().getString(R.string.hleaving),
                mContext.getResources().getString(R.string.contact_to_contact),
                mContext.getResources().getString(R.string.seg_contact_rank),
                mContext.getResources().getString(R.string.report_guest),
                mContext.getResources().getString(R.string.userSetting),
                mContext.getResources().getString(R.string.marketing_form_region),
                mContext.getResources().getString(R.string.visit_task_goal),
                mContext.getResources().getString(R.string.seg_region),
                mContext.getResources().getString(R.string.formData),
                mContext.getResources().getString(R.string.goal_report),
                mContext.getResources().getString(R.string.hinout),
                mContext.getResources().getString(R.string.contact_absence_reasons),
                mContext.getResources().getString(R.string.contact_absence)



        };
        // The full update asks for the tables the update screen asks for, save the user's own
        // info, which has no entity to store its rows.
        List<String> receiveTables = new ArrayList<>(Arrays.asList(UpdateViewUtil.getReceiveTables()));
        receiveTables.remove("SELF_USER_INFO");
        this.PRORITY_RECEIVE_ZIP_TABEL = receiveTables.toArray(new String[0]);

    }


    /**
     * Leaves mContext and the receive arrays null; only the static members and setSyncType work
     * without them.
     */
    public SyncManager() {

    }

    /**
     * Callback with no arguments, called after each sent slice and after a send error; the state
     * it reports lives in PERCENTSENDING, TABELSENT and SENDINGERROR.
     */
    public static interface DataUpdateListener {
        void onDataUpdated();
    }

    /**
     * Replaces the one shared listener; passing null stops notifications because both places that
     * post to it check for null first.
     */
    public static void setListener(DataUpdateListener listener) {
        SyncManager.listener = listener;
    }

    /**
     * Throws in every case, so an instance cannot be copied through clone.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Returns the external cache directory when it exists and can be written, otherwise the
     * internal cache directory.
     */
    public static File getCacheDir(Context activity) {
        if (activity.getExternalCacheDir() != null) {
            if (activity.getExternalCacheDir().canWrite()) {
                return activity.getExternalCacheDir();
            } else {
                return activity.getCacheDir();
            }

        } else {
            return activity.getCacheDir();
        }

    }

    public static synchronized int sync() throws Exception {
        int count = 0;
        Context appContext = Garmetix.getAppContext();
        Map<String, List<GarmetixEntity>> entities_map = getEntitiesFromOutBox(appContext);
        if (entities_map.size() > 0) {
            for (String table : PRIORITY_SEND) {
                List<GarmetixEntity> entities = entities_map.get(table);
                if (entities != null && !entities.isEmpty()) {
                    // only the count of the last sent table is returned
                    if (TIMEOUT_FLAG) {
                        // While resending after a 401 or 403, a table with more than three
                        // entities goes out in slices of three; for example 7 entities become
                        // slices of 3, 3 and 1.
                        if (entities.size() > 3) {
                            count = sendDataEntityMoreThree(table, entities);
                        } else {
                            count = sendDataEntity(table, entities);
                        }
                    } else {
                        // Normally a table with more than ten entities is sliced by
                        // sendDataEntityMoreTen, and ten or fewer go in a single request.
                        if (entities.size() > 10) {
                            count = sendDataEntityMoreTen(table, entities);
                        } else {
                            count = sendDataEntity(table, entities);
                        }
                    }
                    // Set only after all slices of the table went out; an exception in a slice
                    // leaves it on the previous table and stops the remaining tables.
                    TABELSENT = table;
                }

            }
        } else {
            throw new OutBoxisEmpty(appContext);
        }

        return count;
    }

    /**
     * Splits a table into slices of ten, or of a hundred for GEO_TRACK and NEARBY_WIFI, sends each
     * slice through sendDataEntity in order and sums their counts. Slices are built by index, so
     * the entities keep their order.
     */
    private static synchronized int sendDataEntityMoreTen(String tabel, List<GarmetixEntity> entities) throws Exception {
        int count = 0;
        int size = 10;
        if (tabel.equals("GEO_TRACK") || tabel.equals("NEARBY_WIFI")) {
            size = 100;
        }
        // Ceiling division: 25 entities with size 10 give 25 % 10 = 5, so 25 / 10 + 1 = 3 slices
        // of 10, 10 and 5; 250 GEO_TRACK rows give 3 slices of 100, 100 and 50.
        int sliceNumbers = entities.size() % size == 0 ? entities.size() / size : (entities.size() / size) + 1;
        for (int i = 0; i < sliceNumbers; i++) {
            List<GarmetixEntity> subList = new ArrayList<>();
            for (int j = 0; j < size; j++) {
                // Positions past the end can only occur in the last slice and are skipped, so that
                // slice holds just the remainder.
                int position = (i * size) + j;
                if (position < entities.size()) {
                    subList.add(entities.get(position));
                }
            }

            count = count + sendDataEntity(tabel, subList);
        }
        return count;

    }

    /**
     * Same slicing as sendDataEntityMoreTen with a fixed size of three for every table; sync()
     * uses it while TIMEOUT_FLAG is set.
     */
    private static synchronized int sendDataEntityMoreThree(String tabel, List<GarmetixEntity> entities) throws Exception {
        int count = 0;
        int size = 3;
        int sliceNumbers = entities.size() % size == 0 ? entities.size() / size : (entities.size() / size) + 1;
        for (int i = 0; i < sliceNumbers; i++) {
            List<GarmetixEntity> subList = new ArrayList<>();
            for (int j = 0; j < size; j++) {
                int position = (i * size) + j;
                if (position < entities.size()) {
                    subList.add(entities.get(position));
                }
            }
            count = count + sendDataEntity(tabel, subList);
        }
        return count;

    }


    /**
     * Sends one slice and applies the reply; the count returned is the number of reply entries
     * finalizeSync processed.
     */
    private static synchronized int sendDataEntity(String tabel, List<GarmetixEntity> entities) throws Exception {
        int count;
        String json = null;
        json = getJSON(entities, Garmetix.getAppContext());
        // The JSON is packed by ZipUtil into a file in the sent-files directory, and the returned
        // path is what sendData posts.
        String path = ZipUtil.generateTarBZip2(FileUtil.getSentFile(Garmetix.getAppContext()), json);
        String result = sendData(path);
        // The reply text holds one entry per row the server handled, and finalizeSync applies them
        // to this table.
        List<Map<String, Object>> entities_sync = parseSyncResponseJSON(result, tabel, Garmetix.getAppContext());
        count = finalizeSync(tabel, entities_sync);
        // The progress total grows by the slice size rather than by finalizeSync's count, so rows
        // the server rejected still count here.
        PERCENTSENDING += entities.size();
        if (listener != null && mainHandler != null) {
            // Posted to the main thread; the lambda reads the static listener field when it runs,
            // not when it is posted.
            mainHandler.post(() -> listener.onDataUpdated());
        }

        return count;

    }

    /**
     * Pulls one table's changes since its last recorded pull and writes them into the local
     * database, then stores now as the table's UpdateInfo time; nothing is requested while the
     * table still has waiting outbox rows.
     */
    public static void tableUpdate(Context appContext, String table) throws Exception {
        // Selects the table's master outbox rows (IsDetail 0) whose status is neither SENT nor
        // INVALID; single quotes in the name are doubled for the SQL literal, and a null table
        // becomes the literal 'null'.
        String sql = " SELECT * FROM OUTBOX" +
                " WHERE ( " + OutboxDao.Properties.Status.columnName + " != 'SENT' AND " + OutboxDao.Properties.Status.columnName + " != 'INVALID' )  AND " +
                OutboxDao.Properties.IsDetail.columnName+" =  0 AND "+
                OutboxDao.Properties.Entity.columnName + " LIKE '" + (table == null ? null : table.replace("'", "''")) + "'";
        Cursor cursorOutBox = DataBaseManager.instance(appContext).select(sql);
        // Any such row means local edits of this table are still unsent, so the pull is skipped
        // and pulled copies cannot overwrite them.
        if (cursorOutBox.getCount() == 0) {
            QueryBuilder<UpdateInfo> qb = Garmetix.getDaoSession().getUpdateInfoDao().queryBuilder();
            qb.where(UpdateInfoDao.Properties.Table_name.eq(table));
            List<UpdateInfo> updateInfos = qb.list();
            UpdateInfo updateInfo = null;
            long updated_at = 0;

            // A table with no UpdateInfo row gets a new object; while its time is null the request
            // asks for changes since 0.
            if (updateInfos.size() > 0) {
                updateInfo = updateInfos.get(0);
            } else {
                updateInfo = new UpdateInfo();
            }
            // The "since" value sent is the stored time of the last pull minus 60 seconds (0 when
            // the table was never pulled). For example, 1,000,000 s becomes 999,940.
            if (updateInfo.getUpdated_at() != null) {
                updated_at = updateInfo.getUpdated_at().getTime() / 1000 - 60;
            }

            String username = VLockScreen.getUsername(appContext);
            String password = VLockScreen.getApiKey(appContext);
            String directory = FileUtil.getUpdatedFile(appContext).getAbsolutePath();
            String wsseHeader = Security.generateWSSEHeader(appContext, username, password, VActivation.getDeviceId(appContext, true));
            String url = SyncURLs.getRECEIVE_URL(appContext);
            // The body is the table name and the since value joined by a comma, for example
            // VISIT,0 for a table never pulled; the reply is a tar.bz2 extracted into the
            // update-files directory.
            File file = send(appContext, true, url, username, password, table + "," + updated_at, directory, wsseHeader);
            String data = ZipUtil.getFileContent(file);
            // A body of [] means no changes; anything else must be a JSON object holding the rows
            // as an array under the table name.
            if (!"[]".equals(data)) {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray(table);
                List<GarmetixEntity> records = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.d(tag, "No:" + i + "->" + jsonArray.getJSONObject(i));
                    // Every JSON row becomes an entity of the table's class through
                    // createEntityByTableName and setJSON before any database write, so a bad row
                    // throws before the transaction starts.
                    GarmetixEntity record = DataBaseManager.instance(appContext).createEntityByTableName(table);
                    record.setJSON(jsonArray.getJSONObject(i), appContext);
                    records.add(record);
                }
                SQLiteStatement sqLiteStatement = null;
                // All rows go in one transaction: an insert that throws, as for a row already
                // stored, is tried again as an update, and a row whose update also throws is
                // skipped without stopping the others.
                DataBaseManager.instance(appContext).getWritableDatabase().beginTransaction();
                for (GarmetixEntity record : records) {
                    sqLiteStatement = record.getInsertStatement(appContext);
                    if (sqLiteStatement != null) {
                        try {
                            sqLiteStatement.execute();
                        } catch (Exception ex) {
                            try {
                                sqLiteStatement = record.getUpdateStatement(appContext);
                                if (sqLiteStatement != null) {
                                    sqLiteStatement.execute();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // The pull time is written inside the same transaction as the rows, so both are
                // committed together.
                if (updateInfo != null) {
                    updateInfo.setUpdated_at(DateTimeUtil.getCurrentDate());
                    updateInfo.getUpdateStatement(appContext).execute();
                }
                DataBaseManager.instance(appContext).getWritableDatabase().setTransactionSuccessful();
                DataBaseManager.instance(appContext).getWritableDatabase().endTransaction();
            }
        }
    }

    /**
     * Variant of tableUpdate used by the partial-all sync: it skips the table only while it has
     * SENDING or RESENDING master outbox rows, extracts the reply into the cache directory, and
     * tells each registered PartialUpdateListener after the rows are stored.
     */
    private void tableUpdate_one_by_one(String table) throws Exception {
        Cursor cursorOutBox = null;
        String sql = " SELECT * FROM OUTBOX WHERE ( " +
                OutboxDao.Properties.Status.columnName + " = 'SENDING' OR " +
                OutboxDao.Properties.Status.columnName + " = 'RESENDING' )  AND "+
                OutboxDao.Properties.IsDetail.columnName+" =  0 AND "+
                OutboxDao.Properties.Entity.columnName+ " LIKE '" + table+"'";
        cursorOutBox = DataBaseManager.instance(mContext).select(sql);
        if (cursorOutBox.getCount() == 0) {
            Date date = new Date();
            QueryBuilder<UpdateInfo> qb =
                    Garmetix.getDaoSession().getUpdateInfoDao().queryBuilder();
            qb.where(UpdateInfoDao.Properties.Table_name.eq(table));
            List<UpdateInfo> updateInfos = qb.list();
            UpdateInfo updateInfo = null;
            long updated_at = 0;

            if (updateInfos.size() > 0) {
                updateInfo = updateInfos.get(0);
            } else {
                updateInfo = new UpdateInfo();
            }
            updateInfo.setUpdated_at(date);
            if (updateInfo.getUpdated_at() != null) {
                updated_at = updateInfo.getUpdated_at().getTime() / 1000 - 60;
            }

            String username = VLockScreen.getUsername(mContext);
            String password = VLockScreen.getApiKey(mContext);
            // The reply is extracted into getCacheDir's directory, not the update-files directory
            // tableUpdate uses.
            String directory = getCacheDir(mContext).getAbsolutePath();

            String wsseHeader = Security.generateWSSEHeader(mContext, username, password,
                    VActivation.getDeviceId(mContext, true));
            String url = SyncURLs.getRECEIVE_URL(mContext);
            File file = send(mContext, true, url, username, password, table + "," +
                    updated_at, directory, wsseHeader);
            String data = ZipUtil.getFileContent(file);
            if (!"[]".equals(data)) {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray(table);
                List<GarmetixEntity> records = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.d(tag, "No:" + i + "->" + jsonArray.getJSONObject(i));
                    GarmetixEntity record = DataBaseManager.instance(mContext).createEntityByTableName(table);
                    record.setJSON(jsonArray.getJSONObject(i),mContext);
                    records.add(record);
                }
                SQLiteStatement sqLiteStatement = null;
                DataBaseManager.instance(mContext).getWritableDatabase().beginTransaction();
                for (GarmetixEntity record : records) {
                    sqLiteStatement = record.getInsertStatement(mContext);
                    if (sqLiteStatement != null) {
                        try {
                            sqLiteStatement.execute();
                        } catch (Exception ex) {
                            try {
                                sqLiteStatement = record.getUpdateStatement(mContext);
                                if (sqLiteStatement != null) {
                                    sqLiteStatement.execute();
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                    }
                }
                // The UpdateInfo row is written in the same transaction as the pulled rows.
                updateInfo.getUpdateStatement(mContext).execute();
                DataBaseManager.instance(mContext).getWritableDatabase().setTransactionSuccessful();
                DataBaseManager.instance(mContext).getWritableDatabase().endTransaction();
                // Listeners run only when the reply held rows; a [] reply or a skipped table does
                // not call them.
                for (PartialUpdateListener listener1 : partialUpdates) {
                    listener1.onFinishSync();
                }
            }
        }
    }

    /**
     * Gathers the stored user name and API key, the sent-files directory, the send URL and the
     * device id, and posts the packed file at databasePath through sendDataF, returning the reply
     * text.
     */
    private static synchronized String sendData(String databasePath) throws Exception {
        Context appContext = Garmetix.getAppContext();
        String username = VLockScreen.getUsername(appContext);
        String password = VLockScreen.getApiKey(appContext);
        String path = FileUtil.getSentFile(appContext).getAbsolutePath();
        String url = SyncURLs.getSEND_URL(appContext);
        String deviceId = VActivation.getDeviceId(appContext, true);
        return sendDataF(appContext, databasePath, username, password, path, url, deviceId);
    }

    /**
     * Makes sure each folder named in the ftp_dirs resource array exists under the image path;
     * mkdir creates only the last level, so the image path itself has to exist already.
     */
    public void syncImages(Context appContext) {
        String[] folders = appContext.getResources().getStringArray(R.array.ftp_dirs);
        File file = FileUtil.getImagePath(appContext);
        for (String folderName : folders) {
            String folder = file.getAbsolutePath();
            folder = folder.concat("/").concat(folderName);
            File folderFile = new File(folder);
            if (!folderFile.isDirectory()) {
                folderFile.mkdir();
            }
        }
    }

    // args: upload file, username, api key, extraction directory, url, device id
    private static String sendDataF(Context appContext, String... args) throws Exception {
        // Posts the file as the raw request body with WSSE headers built from args[1], args[2] and
        // args[5], and returns the reply unpacked by ZipUtil.extractTarBzip2 into args[3]; the
        // https and http branches differ only in the connection class.
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(args[0]));

            URL url = new URL(args[4]);

            // Chosen by substring, so any URL containing https anywhere takes the
            // HttpsURLConnection branch.
            boolean https = args[4].contains("https");
            String result = "";
            if (https) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setRequestMethod(METHOD_POST);
                httpsURLConnection.setRequestProperty(HEADER_ACCEPT, "application/json");
                httpsURLConnection.setRequestProperty(HEADER_AUTHORIZATION, "WSSE profile=\"UsernameToken\"");
                httpsURLConnection.setRequestProperty(HEADER_X_WSSE, Security.generateWSSEHeader(appContext, args[1], args[2], args[5]));

                OutputStream outputStream = httpsURLConnection.getOutputStream();

                // The file is copied one byte per read and write call.
                byte[] buffer = new byte[1];
                while (fileInputStream.read(buffer) != -1) {
                    outputStream.write(buffer);
                }

                fileInputStream.close();
                outputStream.flush();
                outputStream.close();

                int responseCode = httpsURLConnection.getResponseCode();
                // On a non-200 reply the whole error body is read and logged before the code
                // decides what to do with the status.
                if (responseCode != 200) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(httpsURLConnection.getErrorStream()));
                    String inputLine;

                    // Read the error body
                    while ((inputLine = in.readLine()) != null) {
                        result += inputLine;
                    }
                    Log.e(tag, result);
                    // On the first 401 or 403, TIMEOUT_FLAG is raised and sync() runs again from
                    // the outbox, sending in slices of three; the flag is lowered in finally even
                    // if that sync throws. The nested sync() can enter because synchronized locks
                    // in Java are reentrant for the thread already holding them.
                    if (responseCode == 401 || responseCode == 403) {

                        // A 401 or 403 during that nested resend lowers the flag and passes the
                        // code and body to ServerException.getException instead of resending
                        // again.
                        if (TIMEOUT_FLAG) {
                            TIMEOUT_FLAG = false;
                            ServerException.getException(responseCode,
                                    result, appContext);
                        } else {
                            TIMEOUT_FLAG = true;
                            try {
                                sync();
                            } finally {
                                TIMEOUT_FLAG = false;
                            }
                            // The slice that got the 401 or 403 returns an empty JSON array, so
                            // parseSyncResponseJSON yields no entries and finalizeSync counts 0
                            // for it; its rows were still pending, so the nested sync() picked
                            // them up.
                            return "[]";
                        }
                    } else {
                        // Every other non-200 code goes to ServerException.getException together
                        // with the error body.
                        ServerException.getException(responseCode,
                                result, appContext);
                    }

                }
                InputStream inputStream = httpsURLConnection.getInputStream();
                // A 200 reply is unpacked from tar.bz2 into the extraction directory, and the
                // returned text is the JSON array that parseSyncResponseJSON reads.
                return ZipUtil.extractTarBzip2(inputStream, new File(args[3]), appContext);
            } else {
                // Plain HTTP path, with the same steps and error handling as the https branch.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod(METHOD_POST);
                connection.setRequestProperty(HEADER_ACCEPT, "application/json");
                connection.setRequestProperty(HEADER_AUTHORIZATION, "WSSE profile=\"UsernameToken\"");
                connection.setRequestProperty(HEADER_X_WSSE, Security.generateWSSEHeader(appContext, args[1], args[2], args[5]));

                OutputStream outputStream = connection.getOutputStream();

                byte[] buffer = new byte[1];
                while (fileInputStream.read(buffer) != -1)
                    outputStream.write(buffer);

                fileInputStream.close();
                outputStream.flush();
                outputStream.close();
                int responseCode = connection.getResponseCode();
                if (responseCode != 200) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    String inputLine;
                    // Read the error body
                    while ((inputLine = in.readLine()) != null) {
                        result += inputLine;
                    }
                    Log.e(tag, result);
                    if (responseCode == 401 || responseCode == 403) {

                        if (TIMEOUT_FLAG) {
                            TIMEOUT_FLAG = false;
                            ServerException.getException(responseCode,
                                    result, appContext);
                        } else {
                            TIMEOUT_FLAG = true;
                            try {
                                sync();
                            } finally {
                                TIMEOUT_FLAG = false;
                            }
                            return "[]";
                        }
                    } else {
                        ServerException.getException(responseCode,
                                result, appContext);
                    }
                }

                InputStream inputStream = connection.getInputStream();
                return ZipUtil.extractTarBzip2(inputStream, new File(args[3]), appContext);
            }
        } catch (Exception ex) {
            Log.e(tag, ex.getMessage());
            // Connectivity.changeProtocol is asked for another URL for this failure; a non-empty
            // answer replaces args[4] and the whole post is repeated, reopening the file from
            // args[0] so it is sent from its start.
            String url = Connectivity.changeProtocol(ex, args[4], true, appContext, Thread.currentThread().getStackTrace(),
                    "SyncManager.sendDataF(");
            if (url != null && !url.isEmpty()) {
                args[4] = url;
                return SyncManager.sendDataF(appContext, args);
            }
            // With no other URL the message is stored, the listener is notified on the main
            // thread, and the exception goes back up to sync().
            SENDINGERROR = ex.getMessage();
            if (listener != null && mainHandler != null) {
                mainHandler.post(() -> listener.onDataUpdated());
            }
            throw ex;
        }
    }

    /**
     * Empties every table listed in ALL_TABLES through its DAO after ExportUpdateDatabase has run;
     * doSync calls it only after all update downloads succeeded.
     */
    public static synchronized void removeAllTablesRecords(Context context) {
        DataBaseManager.instance(context).ExportUpdateDatabase(context);
        for (int i = 0; i < ALL_TABLES.length; i++) {
            AbstractDao abstractDao = Garmetix.getDaoSession()
                    .getDao(StringUtill.convertStringToClass(ALL_TABLES[i]));
            abstractDao.deleteAll();
        }
    }

    /**
     * Asks the zip update URL for the tables in the request string and extracts the zip reply into
     * the update-files directory, where getDataFile later finds each table's file.
     */
    public static synchronized File getRequest(String table, Context appContext) throws Exception {
        String username = VLockScreen.getUsername(appContext);
        String password = VLockScreen.getApiKey(appContext);
        String directory = FileUtil.getUpdatedFile(appContext).getAbsolutePath();
        String wsseHeader = Security.generateWSSEHeader(appContext, username, password, VActivation.getDeviceId(appContext, true));
        String url = SyncURLs.getZipUpdateURL(appContext);
        return send(appContext, false, url, username, password, table, directory, wsseHeader);
    }

    // args: url, username, api key, request body, extraction directory, WSSE header
    public static File send(Context context, boolean tar, String... args) throws Exception {
        // Posts args[3] as text with the WSSE header from args[5] and unpacks the reply into
        // args[4], as tar.bz2 when tar is true and as zip otherwise, returning the file the
        // extractor gives back.
        try {
            URL url = new URL(args[0]);
            // Same substring test as sendDataF for picking the HTTPS connection class.
            boolean https = args[0].contains("https");

            if (https) {
                HttpsURLConnection executedConnection;
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                connection.setConnectTimeout(20 * 1000); //20 seconds on connect
                connection.setReadTimeout(300 * 1000); //300 seconds on read
                connection.setRequestMethod(METHOD_POST);
                connection.setRequestProperty(HEADER_ACCEPT, "application/json");

                connection.setRequestProperty(HEADER_AUTHORIZATION,
                        "WSSE profile=\"UsernameToken\"");
                // The WSSE token arrives ready-made in args[5], unlike sendDataF, which builds it
                // here from the credentials.
                connection.setRequestProperty(HEADER_X_WSSE, args[5]);
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // Write data
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(connection.getOutputStream()));
                // The request body is plain text, such as VISIT,0, or several table,value pairs
                // joined by #.
                writer.write(args[3]);
                writer.flush();
                writer.close();
                executedConnection = connection;
                int responseCode = executedConnection.getResponseCode();
                // ServerException.getException is given the status code before the reply stream is
                // opened.
                ServerException.getException(responseCode, context);
                InputStream inputStream = executedConnection.getInputStream();
                // A missing reply stream is reported as SrverExeption.
                if (inputStream == null) {
                    throw new SrverExeption(context);
                }
                File response = null;
                if (tar) {
                    // args[3], the request text, is passed to the extractor along with the stream
                    // and the target directory.
                    response = ZipUtil.extractTarBzip2InFile(inputStream, new File(args[4]), args[3], context);
                } else {
                    response = ZipUtil.extractzipInFile(inputStream, new File(args[4]), args[3], context);
                }
                return response;
            } else {
                // Plain HTTP branch, with the same steps and timeouts through HttpURLConnection.
                HttpURLConnection executedConnection;
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(20 * 1000); //20 seconds on connect
                connection.setReadTimeout(300 * 1000); //300 seconds on read
                connection.setRequestMethod(METHOD_POST);
                connection.setRequestProperty(HEADER_ACCEPT, "application/json");
                connection.setRequestProperty(HEADER_AUTHORIZATION,
                        "WSSE profile=\"UsernameToken\"");
                connection.setRequestProperty(HEADER_X_WSSE, args[5]);
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // Write data
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(connection.getOutputStream()));
                writer.write(args[3]);
                writer.flush();
                writer.close();
                executedConnection = connection;
                int responseCode = executedConnection.getResponseCode();
                ServerException.getException(responseCode, context);
                InputStream inputStream = executedConnection.getInputStream();
                if (inputStream == null) {
                    throw new SrverExeption(context);
                }
                File response = null;
                if (tar) {
                    response = ZipUtil.extractTarBzip2InFile(inputStream, new File(args[4]), args[3], context);
                } else {
                    response = ZipUtil.extractzipInFile(inputStream, new File(args[4]), args[3], context);
                }
                return response;
            }
        } catch (UnknownHostException noServer) {
            // A host that cannot be resolved and a connect or read timeout both surface as
            // NetworkUnAvailableException without another URL being tried.
            throw new NetworkUnAvailableException(context);
        } catch (SocketTimeoutException noServer) {
            throw new NetworkUnAvailableException(context);
        } catch (Exception ex) {
            // Other failures ask Connectivity.changeProtocol for another URL: a non-empty one
            // repeats the whole request with it, null makes send return null, and an empty string
            // rethrows the original exception.
            String url = Connectivity.changeProtocol(ex, args[0], true, context, Thread.currentThread().getStackTrace(),
                    "SyncManager.send(");
            File response = null;
            if (url != null && !url.isEmpty()) {
                args[0] = url;
                return SyncManager.send(context, tar, args);
            } else if (url == null) {
                return response;
            } else {
                throw ex;
            }
        }
    }


    /**
     * Turns the server's reply array into one map per element, in reply order, with the keys sid,
     * aid, has_out and entity that finalizeSync reads.
     */
    public static List<Map<String, Object>> parseSyncResponseJSON(String response, String table, Context context) throws JSONException {
        List<Map<String, Object>> entities = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // sid arrives as a string; an empty string becomes null in the map, and any other
            // value is read again as a number.
            String sidS = jsonObject.getString("sid");
            boolean has_out = true;
            try {
                // has_out stays true when the key is missing or is not a boolean.
                has_out = jsonObject.getBoolean("has_out");
            } catch (Exception e) {
            }

            // Example: {"sid":"","aid":12} gives sid null, aid 12, has_out true and entity null.
            Long sid = (sidS != null && !sidS.equals("")) ? jsonObject.getLong("sid") : null;
            long aid = jsonObject.getLong("aid");
            GarmetixEntity record = null;
            // A returned record is an object holding an array under the table name, and only its
            // first row becomes the entity.
            if (jsonObject.has("record") && !jsonObject.isNull("record")) {
                JSONArray recordArray = jsonObject.getJSONObject("record").getJSONArray(table);

                if (response != null) {
                    record = DataBaseManager.instance(context).createEntityByTableName(table);
                    try {
                        // A GarmetixException while filling the entity is reported, and the entity
                        // is still put in the map as setJSON left it.
                        record.setJSON(recordArray.getJSONObject(0), context);
                    } catch (GarmetixException ex) {
                        CrashReporter.saveCatchExceptions(ex);
                    }
                }
            }
            Map<String, Object> entity = new HashMap<>();
            entity.put("sid", sid);
            entity.put("aid", aid);
            entity.put("has_out", has_out);
            entity.put("entity", record);
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Builds the request body {"entity": table, "data": [row, ...]} from one slice; null entries
     * are skipped, and each row carries the action type of its sending outbox row when that is
     * set.
     */
    public static String getJSON(List<GarmetixEntity> entities, Context context) throws JSONException {
        JSONObject object = new JSONObject();
        // The table name comes from the first entity, or from the second when the first is null.
        if (entities.get(0) != null) {
            object.put("entity", entities.get(0).getTableName());
        } else if (entities.get(1) != null) {
            object.put("entity", entities.get(1).getTableName());
        }
        JSONArray jsonArray = new JSONArray();

        for (GarmetixEntity record : entities) {
            if (record != null) {

                JSONObject jsonObject = null;

                // A VISIT_FORM_DATA row depends on its visit and form data: when their outbox rows
                // are already SENT but they still have no SID, those rows are set back to SENDING
                // so a later send carries them again.
                if (record.getTableName().equals("VISIT_FORM_DATA")) {
                    VisitFormData visitFormData = (VisitFormData) record;
                    FormData formData = Garmetix.getDaoSession().getFormDataDao().load(visitFormData.getData_id());
                    Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitFormData.getVisit_id());
                    if (visit != null) {
                        Outbox outbox = DataBaseManager.instance(context).getOutboxByVisitID(visit.getId());

                        if (outbox != null && outbox.getStatus().equals("SENT") && visit.getSID() == null) {
                            outbox.setStatus("SENDING");
                            try {
                                outbox.save(context, false);
                            } catch (GarmetixException ex) {
                                CrashReporter.saveCatchExceptions(ex);
                            }
                        }
                    }
                    if (formData != null) {
                        Outbox outbox = DataBaseManager.instance(context).getOutboxByFormID(formData.getId());

                        if (outbox != null && outbox.getStatus().equals("SENT") && formData.getSID() == null) {
                            outbox.setStatus("SENDING");
                            try {
                                outbox.save(context, false);
                            } catch (GarmetixException ex) {
                                CrashReporter.saveCatchExceptions(ex);
                            }
                        }
                    }
                }

                // A record whose getJSON yields null is left out of data.
                jsonObject = record.getJSON(context.getApplicationContext());

                if (jsonObject != null) {
                    // The action type, such as DELETE, is added under the Outbox property name
                    // Actointype when the record's sending outbox row has a non-empty value.
                    Outbox outbox = DataBaseManager.instance(context).getSendingOutboxes(context, record.getId(), record.getTableName());
                    if (outbox != null && outbox.getActointype() != null && !outbox.getActointype().equals("")) {
                        jsonObject.put(OutboxDao.Properties.Actointype.name, outbox.getActointype());
                    }
                    jsonArray.put(jsonObject);

                }
            }
        }

        object.put("data", jsonArray);

        return object.toString();
    }

    /**
     * Loads the record for every SENDING or RESENDING outbox row and groups the records by table
     * name. load returns null for a deleted record, which is left out, so a table whose records
     * are all deleted is not sent.
     */
    public static Map<String, List<GarmetixEntity>> getEntitiesFromOutBox(Context context) throws GarmetixException {
        OutboxDao dao = Garmetix.getDaoSession().getOutboxDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.whereOr(OutboxDao.Properties.Status.eq("SENDING"),
                OutboxDao.Properties.Status.eq("RESENDING"));
        List<Outbox> outBoxs = qb.list();
        Map<String, List<GarmetixEntity>> entities = new HashMap<>();
        for (Outbox outbox : outBoxs) {
            // The outbox's entity name picks the DAO, and the record id stored in the outbox row
            // loads the record.
            AbstractDao abstractDao = Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(outbox.getEntity()));
            GarmetixEntity entity = (GarmetixEntity) abstractDao.load(outbox.getRecord_id());
            if (entity == null)
                continue;
            if (entities.get(outbox.getEntity()) == null) {
                List<GarmetixEntity> list = new ArrayList<>();
                entities.put(outbox.getEntity(), list);
            }
            entities.get(outbox.getEntity()).add(entity);
        }
        return entities;
    }

    /**
     * Marks outbox rows for sending: aid -1 takes every outbox row, and any other aid takes that
     * single row if its record is sendable. Throws OutBoxisEmpty when nothing was taken.
     */
    public static void setOutboxStatusToSending(Context context, long aid) throws GarmetixException {
        OutboxDao dao = Garmetix.getDaoSession().getOutboxDao();
        List<Outbox> outBoxs = new ArrayList<>();
        // With -1 all rows are loaded whatever their status, so sendable rows that were SENT
        // become SENDING again.
        if (aid == -1) {
            outBoxs = dao.loadAll();
        } else {
            Outbox outbox = dao.load(aid);
            AbstractDao abstractDao = Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(outbox.getEntity()));
            GarmetixEntity garmetixEntity = (GarmetixEntity) abstractDao.load(outbox.getRecord_id());
            // A single row whose record is not sendable leaves the list empty and ends in
            // OutBoxisEmpty.
            if (garmetixEntity.isSendable(context)) {
                outBoxs.add(outbox);
            }
        }
        if (outBoxs.size() == 0) {
            throw new OutBoxisEmpty(context);
        }

        for (Outbox outbox : outBoxs) {
            AbstractDao abstractDao = Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(outbox.getEntity()));
            GarmetixEntity garmetixEntity = (GarmetixEntity) abstractDao.load(outbox.getRecord_id());
            if (garmetixEntity.isSendable(context)) {
                // A row already SENDING or RESENDING becomes RESENDING, and any other status, or
                // none, becomes SENDING; for example SENT goes to SENDING and SENDING goes to
                // RESENDING.
                if (outbox.getStatus() != null) {
                    if (outbox.getStatus().equals("SENDING")
                            || outbox.getStatus().equals("RESENDING")) {
                        outbox.setStatus("RESENDING");
                    } else {
                        outbox.setStatus("SENDING");
                    }
                } else {
                    outbox.setStatus("SENDING");
                }
                // The outbox row's valid flag is refreshed from the record's isValid before the
                // row is saved.
                GarmetixEntity entity = DataBaseManager.instance(context).getEntityByOutboxId(outbox.getId());
                if (entity != null) {
                    outbox.setValid(entity.isValid(context));
                }
                outbox.save(context, false);
            }
        }
    }

    /**
     * Applies each reply entry in order and returns how many entries there were, whether or not
     * the server accepted them; the shared account data loader is reset once at the end.
     */
    public static int finalizeSync(String tabel, List<Map<String, Object>> entities) throws GarmetixException {
        int count = 0;
        for (Map<String, Object> entity : entities) {
            Long aid = (Long) entity.get("aid");
            Long sid = (Long) entity.get("sid");
            boolean has_out = true;
            try {
                has_out = (boolean) entity.get("has_out");
            } catch (Exception e) {
            }
            GarmetixEntity record = (GarmetixEntity) entity.get("entity");
            // DataBaseManager.clear runs before each entry is applied.
            DataBaseManager.instance(Garmetix.getAppContext()).clear();
            // The order matters: setServerID stores the server id that removeFromOutbox then reads
            // through getSID to choose SENT, and removeEntiyOnremove deletes the local record
            // last, after the earlier steps have loaded it by aid.
            setServerID(tabel, sid, aid, record, Garmetix.getAppContext());
            setOutdatedRecord(record);
            removeFromOutbox(tabel, sid, aid, Garmetix.getAppContext(), has_out);
            removeEntiyOnremove(tabel, sid, aid, Garmetix.getAppContext());
            count++;
        }
        DataLoaderAccount.get(Garmetix.getAppContext()).reset();
        return count;
    }


    /**
     * Sets the status of the table's outbox rows for record aid, and of that record's child outbox
     * rows, from the server's sid, then saves them all; negative sids are codes, and otherwise the
     * status follows the record's stored SID.
     */
    public static void removeFromOutbox(String table, Long sid, Long aid, Context context, boolean has_out) throws GarmetixException {

        OutboxDao dao = Garmetix.getDaoSession().getOutboxDao();
        QueryBuilder qb = dao.queryBuilder();
        // Matches every outbox row of this table and local id, not only the sending ones.
        qb.where(qb.and(OutboxDao.Properties.Entity.eq(table), OutboxDao.Properties.Record_id.eq(aid)));
        List<Outbox> outBoxs = qb.list();

        AbstractDao abstractDao = Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(table));
        GarmetixEntity garmetixEntity = (GarmetixEntity) abstractDao.load(aid);
        // The record is loaded again here, so it has to exist at this point; finalizeSync removes
        // records only after this step.
        List<Outbox> childrenOutboxes = garmetixEntity.getChildrenOutBox(context);

        for (Outbox outbox : outBoxs) {
            // Codes: -1 gives INVALID, -2 SERVER_ERROR, -3 CLIENT_OUTDATE, -4 SENT unless the
            // action is DELETE, -100 SENT and -6 SENDING again; each code applies to the parent
            // and child rows alike.
            if (sid != null && sid == -1) {
                outbox.setStatus("INVALID");

                if (childrenOutboxes != null) {
                    for (Outbox childrenOutbox : childrenOutboxes) {
                        childrenOutbox.setStatus("INVALID");
                    }
                }

            } else if (sid != null && sid == -2) {
                outbox.setStatus("SERVER_ERROR");

                if (childrenOutboxes != null) {
                    for (Outbox childrenOutbox : childrenOutboxes) {
                        childrenOutbox.setStatus("SERVER_ERROR");
                    }
                }

            } else if (sid != null && sid == -3) { //outdated data
                outbox.setStatus("CLIENT_OUTDATE");

                if (childrenOutboxes != null) {
                    for (Outbox childrenOutbox : childrenOutboxes) {
                        childrenOutbox.setStatus("CLIENT_OUTDATE");
                    }
                }
            } else if (sid != null && sid == -4) {
                if (!outbox.getActointype().equals("DELETE")) {
                    outbox.setStatus("SENT");
                }
                if (childrenOutboxes != null) {
                    for (Outbox childrenOutbox : childrenOutboxes) {
                        if (!childrenOutbox.getActointype().equals("DELETE")) {
                            childrenOutbox.setStatus("SENT");
                        }
                    }
                }
            } else if (sid != null && sid == -100) {// send removed data
                outbox.setStatus("SENT");
                if (childrenOutboxes != null) {
                    for (Outbox childrenOutbox : childrenOutboxes) {
                        childrenOutbox.setStatus("SENT");
                    }
                }
            } else if (sid != null && sid == -6) {
                outbox.setStatus("SENDING");
                if (childrenOutboxes != null) {
                    for (Outbox childrenOutbox : childrenOutboxes) {
                        childrenOutbox.setStatus("SENDING");
                    }
                }

            } else if (garmetixEntity.getSID() != null && garmetixEntity.getSID() > 0) {
                // A RESENDING row goes back to SENDING instead of SENT, so it is sent once more.
                if (outbox.getStatus() != null && outbox.getStatus().equals("RESENDING")) {
                    outbox.setStatus("SENDING");
                    if (childrenOutboxes != null) {
                        for (Outbox childrenOutbox : childrenOutboxes) {
                            childrenOutbox.setStatus("SENDING");
                        }
                    }

                } else if (outbox.getStatus() != null && outbox.getStatus().equals("INIT")
                        && outbox.getEntity() != null && outbox.getEntity().equals("VISIT")) {
                    // An INIT VISIT row becomes SENDING, and its child rows are left as they are.
                    outbox.setStatus("SENDING");

                } else if (outbox.getEntity() != null && outbox.getEntity().equals("VISIT")
                        && !has_out) {
                    // A VISIT whose reply entry has has_out false stays SENDING together with its
                    // children.
                    outbox.setStatus("SENDING");
                    if (childrenOutboxes != null) {
                        for (Outbox childrenOutbox : childrenOutboxes) {
                            childrenOutbox.setStatus("SENDING");
                        }
                    }
                } else {
                    // Otherwise the row becomes SENT unless its action is DELETE; a DELETE row
                    // keeps its status, and its children are not changed.
                    if (!outbox.getActointype().equals("DELETE")) {
                        outbox.setStatus("SENT");
                        if (childrenOutboxes != null) {
                            for (Outbox childrenOutbox : childrenOutboxes) {
                                childrenOutbox.setStatus("SENT");
                            }
                        }
                    }
                }
            }
            // The children are saved once per matched outbox row, so with two parent rows they are
            // saved twice with the same status.
            outbox.save(context, false);
            if (childrenOutboxes != null) {
                for (Outbox childrenOutbox : childrenOutboxes) {
                    childrenOutbox.save(context, false);
                }
            }
        }
    }

    /**
     * Overwrites the local row with the copy the server returned by running the record's update
     * statement; a failure is reported and does not stop finalizeSync.
     */
    public static void setOutdatedRecord(GarmetixEntity record) {
        if (record != null) {
            try {
                SQLiteStatement stmt = record.getUpdateStatement(Garmetix.getAppContext());
                if (stmt != null) {
                    stmt.execute();
                }
            } catch (Exception ex) {
                CrashReporter.saveCatchExceptions(ex);
            }
        }
    }

    /**
     * For sid -100 the local record of the tables in the switch is removed through its own remove
     * method, and records of other tables stay; for GEO_TRACK with a positive aid and any other
     * sid the point is only marked sent. A GarmetixException from these steps is ignored.
     */
    public static void removeEntiyOnremove(String table, Long sid, Long aid, Context context) throws GarmetixException {
        if (sid != null && table != null) {
            try {
                if (sid == -100) {
                    switch (table) {
                        case "CENTER_CHAIRMEN":
                            CenterToChairman centerToChairman = Garmetix.getDaoSession().getCenterToChairmanDao().load(aid);
                            if (centerToChairman != null) {
                                centerToChairman.remove(context);
                            }
                            break;
                        case "HMISSION":
                            HMission hMission = Garmetix.getDaoSession().getHMissionDao().load(aid);
                            if (hMission != null) {
                                hMission.remove(context);
                            }
                            break;
                        case "CUSTOMER_TO_CONTACT":
                            CustomerToContact customerToContact = Garmetix.getDaoSession().getCustomerToContactDao().load(aid);
                            if (customerToContact != null) {
                                customerToContact.remove(context);
                            }
                            break;
                        case "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM":
                            TaskMarketingMsgProductSpecItem taskMarketingMsgProductSpecItem =
                                    Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao().load(aid);
                            if (taskMarketingMsgProductSpecItem != null) {
                                taskMarketingMsgProductSpecItem.remove(context);
                            }
                            break;
                        case "TASK_PRODUCT_SPEC_ITEM":
                            TaskProductSpecItem taskProductSpecItem =
                                    Garmetix.getDaoSession().getTaskProductSpecItemDao().load(aid);

                            if (taskProductSpecItem != null) {
                                taskProductSpecItem.remove(context);
                            }
                            break;
                        case "PETTY_CASH_BATCH":
                            PettyCashBatch pettyCashBatch =
                                    Garmetix.getDaoSession().getPettyCashBatchDao().load(aid);
                            if (pettyCashBatch != null) {
                                pettyCashBatch.remove(context);
                            }
                            break;
                        case "PETTY_CASH_ENTRY":
                            PettyCashEntry pettyCashEntry =
                                    Garmetix.getDaoSession().getPettyCashEntryDao().load(aid);
                            if (pettyCashEntry != null) {
                                pettyCashEntry.remove(context);
                            }
                            break;
                        case "SECTION_CHAIRMEN":
                            SectionToChairman sectionToChairman =
                                    Garmetix.getDaoSession().getSectionToChairmanDao().load(aid);
                            if (sectionToChairman != null) {
                                sectionToChairman.remove(context);
                            }
                            break;
                        case "CONTACT_RELATED_B2B":
                            ContactRelatedB2B contactRelatedB2B =
                                    Garmetix.getDaoSession().getContactRelatedB2BDao().load(aid);
                            if (contactRelatedB2B != null) {
                                contactRelatedB2B.remove(context);
                            }
                            break;
                        case "TAG_TO_ENTITY":
                            TagToEntity tagToEntity =
                                    Garmetix.getDaoSession().getTagToEntityDao().load(aid);
                            if (tagToEntity != null) {
                                tagToEntity.remove(context);
                            }
                            break;
                        case "TASK":
                            Task task =
                                    Garmetix.getDaoSession().getTaskDao().load(aid);
                            if (task != null) {
                                task.remove(context);
                            }
                            break;
                        case "CONTACT_WORKING_SCHEDULE":
                            ContactWorkingSchedule contactWorkingSchedule =
                                    Garmetix.getDaoSession().getContactWorkingScheduleDao().load(aid);
                            if (contactWorkingSchedule != null) {
                                contactWorkingSchedule.remove(context);
                            }
                            break;
                        case "CONTACT_PHONE":
                            ContactPhone contactPhone =
                                    Garmetix.getDaoSession().getContactPhoneDao().load(aid);

                            if (contactPhone != null) {
                                contactPhone.remove(context);
                            }
                            break;
                        case "CENTER_TO_CONTACT":
                            CenterToContact centerToContact =
                                    Garmetix.getDaoSession().getCenterToContactDao().load(aid);
                            if (centerToContact != null) {
                                centerToContact.remove(context);
                            }
                            break;

                        case "SECTION_HEAD_NURSE":
                            SectionToHeadNurse sectionToHeadNurse =
                                    Garmetix.getDaoSession().getSectionToHeadNurseDao().load(aid);
                            if (sectionToHeadNurse != null) {
                                sectionToHeadNurse.remove(context);
                            }
                            break;
                        case "HLEAVING":
                            HLeaving hLeaving =
                                    Garmetix.getDaoSession().getHLeavingDao().load(aid);
                            if (hLeaving != null) {
                                hLeaving.remove(context);
                            }
                            break;
                        case "WATCHER":
                            Watcher watcher =
                                    Garmetix.getDaoSession().getWatcherDao().load(aid);
                            if (watcher != null) {
                                watcher.remove(context);
                            }
                            break;
                        case "SECTION_TO_CONTACT":
                            SectionToContact sectionToContact =
                                    Garmetix.getDaoSession().getSectionToContactDao().load(aid);
                            if (sectionToContact != null) {
                                sectionToContact.remove(context);
                            }
                            break;

                        case "SECTION_RECOMMENDER":
                            SectionToRecommender sectionToRecommender =
                                    Garmetix.getDaoSession().getSectionToRecommenderDao().load(aid);
                            if (sectionToRecommender != null) {
                                sectionToRecommender.remove(context);
                            }
                            break;
                    }
                } else if (table.equals("GEO_TRACK") && aid > 0) {
                    // Geo points are kept locally and only flagged as sent; a failure to save the
                    // flag is ignored.
                    GeoTrack geoTrack = Garmetix.getDaoSession().getGeoTrackDao().load(aid);
                    if (geoTrack != null) {
                        geoTrack.setSent(true);
                        try {
                            geoTrack.save(context, false);
                        } catch (Exception ex) {

                        }
                    }
                }
            } catch (GarmetixException ex) {
            }


        }
    }

    /**
     * Stores the server's sid on the local record with id aid and saves it; sids -1, -2, -3, -100
     * and -6 return without changes, and -4 takes the SID from the record returned in the reply.
     */
    public static void setServerID(String table, Long sid, Long aid, GarmetixEntity record, Context context) throws GarmetixException {


        if (sid != null && sid == -1) { //black_list
            Log.e(tag, context.getString(R.string.black_list_error));

            return;
        } else if (sid != null && sid == -2) {
            Log.e(tag, context.getString(R.string.server_update_error));
            return;
        } else if (sid != null && sid == -3) {
            Log.e(tag, context.getString(R.string.outdated_data_error_task));
            return;
        } else if (sid != null && sid == -100) {
            return;
        } else if (sid != null && sid == -4) {
            // For -4 the reply has to include a record, since its SID takes the place of the code.
            sid = record.getSID();
        } else if (sid != null && sid == -6) {
            return;
        }

        AbstractDao abstractDao = Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(table));
        GarmetixEntity entity = (GarmetixEntity) abstractDao.load(aid);

        try {
            // When no local row loads for aid, or the loaded id differs from aid, a raw query by
            // _id looks the row up and puts it in place of the reply record.
            if ((entity == null && aid != null && aid != 0) || (entity != null && entity.getId() != null &&
                    aid != null && !entity.getId().equals(aid))) {

                String queryQd = " T._id = " + aid;
                List list = abstractDao.queryRaw(queryQd);
                if (list != null && !list.isEmpty()) {
                    record = (GarmetixEntity) list.get(0);
                }
            }
        } catch (Exception ex) {

        }

        RequestLog requestLog = new RequestLog();
        try {
            if (entity == null || entity.getId() == null) {
                JSONObject jsonObject = record.getJSON(context);
                if (jsonObject != null) {
                    requestLog.setBefore_sid(jsonObject.toString());

                }
                SQLiteStatement stmt = requestLog.getInsertStatement(Garmetix.getAppContext());

            }
        } catch (Exception ex) {
            try {
                requestLog.setBefore_sid(aid + "");
                requestLog.setType(table);
                SQLiteStatement stmt = requestLog.getInsertStatement(Garmetix.getAppContext());
            } catch (Exception e) {
                CrashReporter.saveCatchExceptions(e);
            }

        }

        // From here on the entity loaded for aid is required; a null sid skips the id and the
        // attachment links, but the entity is still saved.
        if (sid != null) {
            entity.setSID(sid);
            // Setting the server id of a VISIT or an ATTACHMENT_FILE also updates the
            // visit-attachment links that point at it.
            checkVisitAttachment(entity, table, context, sid);
        }
        entity.save(context, false);
    }

    /**
     * Updates the VisitAttachments rows linked to a VISIT or ATTACHMENT_FILE that just got a
     * server id: links to a missing attachment are removed, the server id is copied into each
     * link, and links holding both server ids are queued for sending.
     */
    private static void checkVisitAttachment(GarmetixEntity entity, String table, Context context, long sid) throws GarmetixException {

        if (table.equals("VISIT") || table.equals("ATTACHMENT_FILE")) {
            List<VisitAttachments> attachments;
            VisitAttachmentsDao visitAttachmentsDao = Garmetix.getDaoSession().getVisitAttachmentsDao();
            // Links are found by the record's local id in Visit_aid, or in Attachment_aid for
            // attachment files.
            String where = " WHERE T." + VisitAttachmentsDao.Properties.Visit_aid.columnName + " = " + entity.getId();
            if (table.equals("ATTACHMENT_FILE")) {
                where = " WHERE T." + VisitAttachmentsDao.Properties.Attachment_aid.columnName + " = " + entity.getId();
            }
            attachments = visitAttachmentsDao.queryRaw(where);
            if (attachments != null && attachments.size() > 0) {
                for (VisitAttachments visitAttachments : attachments) {
                    AttachmentFile attachmentFile = Garmetix.getDaoSession().getAttachmentFileDao().load(visitAttachments.getAttachment_aid());
                    // A link without an attachment id, or whose attachment row no longer exists,
                    // is removed.
                    if (visitAttachments.getAttachment_aid() == null || attachmentFile == null) {
                        visitAttachments.remove(context);
                    } else {
                        if (table.equals("VISIT")) {
                            // For a visit the link takes the visit's server id, and the outbox
                            // rows of the attachment file and of its FILE are set to valid SENDING
                            // so they are sent again.
                            visitAttachments.setVisit_id(sid);
                            OutboxDao outboxDao = Garmetix.getDaoSession().getOutboxDao();
                            String whereOutbox = "WHERE T." + OutboxDao.Properties.Entity.columnName + " = 'ATTACHMENT_FILE' AND " +
                                    "T." + OutboxDao.Properties.Record_id.columnName + " = " + visitAttachments.getAttachment_aid();
                            List<Outbox> outboxes = outboxDao.queryRaw(whereOutbox);
                            if (outboxes != null && outboxes.size() > 0) {
                                outboxes.get(0).setStatus("SENDING");
                                outboxes.get(0).setValid(true);
                                outboxes.get(0).save(context, false);
                            }
                            // The FILE row is loaded with the attachment's file_id used as a row
                            // id.
                            com.garmetix.model.File file = Garmetix.getDaoSession().getFileDao()
                                    .loadByRowId(attachmentFile.getFile_id());
                            String fileStr = "WHERE T." + OutboxDao.Properties.Entity.columnName + " = 'FILE' AND " +
                                    "T." + OutboxDao.Properties.Record_id.columnName + " = " + file.getId();
                            outboxes = outboxDao.queryRaw(fileStr);
                            if (outboxes != null && outboxes.size() > 0) {
                                outboxes.get(0).setStatus("SENDING");
                                outboxes.get(0).setValid(true);
                                outboxes.get(0).save(context, false);
                            }
                            visitAttachments.save(context, false);
                        } else {
                            // For an attachment file the link takes the file's server id.
                            visitAttachments.setAttachment_id(sid);
                        }
                        visitAttachments.save(context, false);
                        // Only once the link holds both the visit's and the attachment's server
                        // ids is its own VISIT_ATTACHMENTS outbox row set to valid SENDING; until
                        // then it waits for the other side.
                        if (visitAttachments.getVisit_id() != null && visitAttachments.getAttachment_id() != null) {
                            OutboxDao outboxDao = Garmetix.getDaoSession().getOutboxDao();
                            String whereOutbox = "WHERE T." + OutboxDao.Properties.Entity.columnName + " = 'VISIT_ATTACHMENTS' AND " +
                                    "T." + OutboxDao.Properties.Record_id.columnName + " = " + visitAttachments.getId();
                            List<Outbox> outboxes = outboxDao.queryRaw(whereOutbox);
                            if (outboxes != null && outboxes.size() > 0) {
                                outboxes.get(0).setStatus("SENDING");
                                outboxes.get(0).setValid(true);
                                outboxes.get(0).save(context, false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs doSync on the given instance while holding the class lock, so only one such call runs
     * at a time across all instances.
     */
    public synchronized static String _doInBackground(SyncManager task, String... args) {
        return task.doSync(args);
    }

    /**
     * Runs the branch chosen by syncType and returns an empty string on success or a readable
     * error message from ServerException.getExceptionMessage, so no exception escapes; on success
     * the account data loader is reset and the user profile cleared.
     */
    protected synchronized String doSync(String... args) {
        try {
            String RECEIVING_DATA = "";
            int i = 0;
            if (syncType == -1) {
                return "set syncType";

            } else if (syncType == SYNCTYPE_UPDATE) {
                // The full update refuses to run while outbox rows in INIT, SENDING or INVALID
                // exist (DEVICE_INFO rows aside) or visits are incomplete, because the wipe of all
                // tables would drop them; with the NO_VISIT config active, incomplete visits are
                // not counted.
                String sql = " SELECT * FROM OUTBOX" +
                        " WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'INIT' OR " +
                        OutboxDao.Properties.Status.columnName + " = 'SENDING' OR " +
                        OutboxDao.Properties.Status.columnName + " = 'INVALID' ) AND " +
                        OutboxDao.Properties.Entity.columnName + "!= 'DEVICE_INFO' ";
                Cursor cursorOutBox = DataBaseManager.instance(mContext).select(sql);
                long countVisit = DataBaseManager.instance(mContext).loadVisitNotComplete().size();
                if (CheckConfig.isConfigActive(Visit.NO_VISIT)) {
                    countVisit = 0;
                }
                if (cursorOutBox.getCount() > 0 || countVisit > 0) {
                    throw new OutboxIsNotEmptyException(mContext);
                }


                // Files left from an earlier update are deleted first, so every table file read
                // later comes from this run.
                File[] outBoxList = getDataDirectory(mContext).listFiles();
                for (File file : outBoxList) {
                    file.delete();
                }
                // tables are requested in groups of four
                int max = PRORITY_RECEIVE_ZIP_TABEL.length / 4 + 1;
                // With 10 tables, max is 10 / 4 + 1 = 3 passes covering positions 0 to 3, 4 to 7
                // and 8 to 9; when the count is a multiple of four, the last pass finds no table
                // and sends an empty request string.
                for (int j = 0; j < max; j++) {
                    Integer progress = j * 100 / max;
                    progress = progress / 2;
                    String tabel0 = "";
                    String tabel1 = "";
                    String tabel2 = "";
                    String tabel3 = "";
                    int k = j * 4;
                    // Display names are read from PRIORITY_RECEIVE_NAME_ZIP by position, which
                    // is shorter than the table array; positions past its end are skipped.
                    if ( k < PRIORITY_RECEIVE_NAME_ZIP.length) {
                        tabel0 = PRIORITY_RECEIVE_NAME_ZIP[ k];
                    }
                    if ( k+1 < PRIORITY_RECEIVE_NAME_ZIP.length) {
                        tabel1 = PRIORITY_RECEIVE_NAME_ZIP[ k+1];
                    }
                    if ( k+2 < PRIORITY_RECEIVE_NAME_ZIP.length) {
                        tabel2 = PRIORITY_RECEIVE_NAME_ZIP[ k+2];
                    }
                    if ( k+3 < PRIORITY_RECEIVE_NAME_ZIP.length) {
                        tabel3 = PRIORITY_RECEIVE_NAME_ZIP[ k+3];
                    }

                    // Each table is written as its name followed by ,1440 and entries are joined
                    // with #, for example A,1440#B,1440#.
                    RECEIVING_DATA = "";
                    if (k < PRORITY_RECEIVE_ZIP_TABEL.length) {
                        RECEIVING_DATA += PRORITY_RECEIVE_ZIP_TABEL[k] +",1440"+"#";
                    }
                    if ( k+1 < PRORITY_RECEIVE_ZIP_TABEL.length) {
                        RECEIVING_DATA += PRORITY_RECEIVE_ZIP_TABEL[k+1] +",1440"+"#";
                    }
                    if ( k+2 < PRORITY_RECEIVE_ZIP_TABEL.length) {
                        RECEIVING_DATA += PRORITY_RECEIVE_ZIP_TABEL[k+2] +",1440"+"#";
                    }
                    if ( k+3 < PRORITY_RECEIVE_ZIP_TABEL.length) {
                        RECEIVING_DATA += PRORITY_RECEIVE_ZIP_TABEL[k+3] +",1440"+"#";
                    }

                    // Each group's reply is extracted into the update-files directory; any failure
                    // jumps to the catch before local data is touched.
                    File file =getRequest(RECEIVING_DATA, mContext);
                }
                // The local tables are wiped only after every group has downloaded.
                removeAllTablesRecords(mContext);
                SyncManager.GETDATAFINIS = true;
                SyncManager.INSERTFLAG = true;
                Context context = mContext;
                i = 0;
                for (i = 0; i < PRORITY_RECEIVE_ZIP_TABEL.length; i++) {
                    // Each table gets a new UpdateInfo row with no time, since the wipe emptied
                    // UPDATE_INFO.
                    UpdateInfo updateInfo = new UpdateInfo();

                    updateInfo.setTable_name(PRORITY_RECEIVE_ZIP_TABEL[i]);
                    Garmetix.getDaoSession().getUpdateInfoDao().insert(updateInfo);

                    Integer progress = i * 100 / (PRORITY_RECEIVE_ZIP_TABEL.length + 1);
                    progress = progress / 2;
                    SystemClock.sleep(200);

                    // A table's downloaded file is found by its name in the update-files
                    // directory.
                    File dataFile = getDataFile(PRORITY_RECEIVE_ZIP_TABEL[i], context);
                    String data = ZipUtil.getFileContent(dataFile);
                    // A table whose file yields null content fails the update with SrverExeption
                    // and leaves the tables already filled in place; [] only logs that the table
                    // is empty.
                    if (data != null) {
                        if (!"[]".equals(data)) {

                            JSONObject jsonObject = new JSONObject(data);
                            JSONArray jsonArray = jsonObject.getJSONArray(PRORITY_RECEIVE_ZIP_TABEL[i]);
                            List<GarmetixEntity> records = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                Log.d(tag, "No:" + j + "->" + jsonArray.getJSONObject(j));
                                progress = j * 100 / jsonArray.length();
                                // For tables of more than 200 rows the loop pauses 200 ms every
                                // 200 rows while it builds entities.
                                if (jsonArray.length() > 200) {
                                    if (j % 200 == 0) {
                                        SystemClock.sleep(200);
                                    }
                                } else if (j == jsonArray.length()) {
                                    SystemClock.sleep(200);

                                }
                                GarmetixEntity record = DataBaseManager.instance(context).createEntityByTableName(PRORITY_RECEIVE_ZIP_TABEL[i]);
                                record.setJSON(jsonArray.getJSONObject(j), context);
                                records.add(record);
                            }
                            SQLiteStatement sqLiteStatement = null;

                            // All rows of one table are inserted in a single transaction.
                            DataBaseManager.instance(mContext).getWritableDatabase().beginTransaction();
                            for (GarmetixEntity record : records) {

                                sqLiteStatement = record.getInsertStatement(context);
                                if (sqLiteStatement != null) {
                                    try {
                                        sqLiteStatement.execute();
                                    } catch (Exception ex) {
                                        // A failed insert skips that row only. Insert failures
                                        // here are not retried as updates, unlike the partial
                                        // update paths.
                                    }
                                }

                            }

                            DataBaseManager.instance(context).getWritableDatabase().setTransactionSuccessful();
                            DataBaseManager.instance(context).getWritableDatabase().endTransaction();
                            Log.d(tag, "Data received: " + PRORITY_RECEIVE_ZIP_TABEL[i]);
                            SystemClock.sleep(200);


                        } else {
                            Log.d(tag, context.getResources().getString(R.string.DataIsEmpty) + PRORITY_RECEIVE_ZIP_TABEL[i]);
                        }

                    } else {
                        throw new SrverExeption(context);
                    }
                }
                // After all tables are stored, the image folders are created, the auto-back date
                // is cleared, the update and sent file directories are emptied, device info is
                // stamped with now and ACL data is marked dirty.
                syncImages(context);
                INSERTFLAG = false;
                MyPreference.setAutoBackDate("", mContext);
                File[] sentDataList = getDataDirectory(mContext).listFiles();
                for (File file : sentDataList) {
                    file.delete();
                }
                File[] sendDataList = getSendDataDirectory(mContext).listFiles();
                for (File file : sendDataList) {
                    file.delete();
                }
                context = mContext;
                BaseActivity.setDeviceInfo(context, DateTimeUtil.getCurrentDate());
                ACLUtil.setDirty();
                SENDINGERROR = "";
            } else if (syncType == SYNCTYPE_SEND_ALL) {

                String result = "";
                // Sends all pending outbox records through sync(); an empty outbox comes back as
                // the OutBoxisEmpty message.
                result = SyncManager.sync() + "";
            } else if (syncType == SYNCTYPE_SEND) {
                // Only marks outbox rows SENDING or RESENDING; no data is posted in this branch.
                setOutboxStatusToSending(mContext, -1);
                SENDINGERROR = "";
            } else if (syncType == SYNCTYPE_SEND_ONE) {
                // Send one and update partial do nothing here except clear the error text.
                SENDINGERROR = "";
            } else if (syncType == SYNCTYPE_UPDATE_PARTIAL) {
                SENDINGERROR = "";
            } else if (syncType == SYNCTYPE_UPDATE_TABLE) {
                // args[0] holds the name of the table to pull.
                tableUpdate(Garmetix.getAppContext(), args[0]);
                SENDINGERROR = "";
            } else if (syncType == SYNCTYPE_UPDATE_PARTIAL_ALL) {
                // Pulls each PRIORITY_RECEIVE table in turn; an exception stops the loop, leaving
                // the remaining tables unpulled.
                while (i < PRIORITY_RECEIVE.length) {

                    Integer progreess = i * 100 / PRIORITY_RECEIVE.length;
                    tableUpdate_one_by_one(PRIORITY_RECEIVE[i]);
                    i++;
                }
                SENDINGERROR = "";
            }
            DataLoaderAccount.get(mContext).reset();
            VLockScreen.setUserProfile(mContext, null, null, null
                    , null, null, null, null, null);
            return "";
        } catch (Exception ex) {
            // The message is logged and stored; the returned message is how callers learn of a
            // failure, including OutboxIsNotEmptyException from the update branch.
            Log.d(tag, ServerException.getExceptionMessage(ex, mContext));
            SENDINGERROR = ex.getMessage();
            if (syncType == SYNCTYPE_UPDATE) {
                if (ex instanceof OutboxIsNotEmptyException) {

                }
            }
            return ServerException.getExceptionMessage(ex, mContext);
        }
    }

    /**
     * Pulls one table from the partial update URL since the given value and inserts or updates its
     * rows in one transaction, without checking the outbox and without touching UpdateInfo.
     */
    public static void partialUpdate(Context context,
                                     String table,
                                     String since,
                                     PartialUpdateListener listener) throws Exception {

        String username = VLockScreen.getUsername(context);
        String password = VLockScreen.getApiKey(context);
        String directory = FileUtil.getUpdatedFile(context).getAbsolutePath();
        String wsseHeader = Security.generateWSSEHeader(context, username, password,
                VActivation.getDeviceId(context, true));
        String url = SyncURLs.getPARTIAL_UPDATE_URL(context);
        // since is passed through as given, so the body looks like CONTACT,999940.
        File file = send(context, true, url, username, password, table + "," +
                since, directory, wsseHeader);
        String data = ZipUtil.getFileContent(file);
        if (!"[]".equals(data)) {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray(table);
            List<GarmetixEntity> records = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Log.d(tag, "No:" + i + "->" + jsonArray.getJSONObject(i));
                GarmetixEntity record = DataBaseManager.instance(context).createEntityByTableName(table);
                record.setJSON(jsonArray.getJSONObject(i), context);
                records.add(record);
            }
            SQLiteStatement sqLiteStatement = null;
            DataBaseManager.instance(context).getWritableDatabase().beginTransaction();
            for (GarmetixEntity record : records) {

                sqLiteStatement = record.getInsertStatement(context);
                if (sqLiteStatement != null) {
                    try {
                        sqLiteStatement.execute();
                    } catch (Exception ex) {
                        try {
                            sqLiteStatement = record.getUpdateStatement(context);
                            if (sqLiteStatement != null) {
                                sqLiteStatement.execute();
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
            DataBaseManager.instance(context).getWritableDatabase().setTransactionSuccessful();
            DataBaseManager.instance(context).getWritableDatabase().endTransaction();
        }

        // The listener parameter hides the static DataUpdateListener; it is called directly on the
        // calling thread, even when the reply was [].
        if (listener != null && mainHandler != null) {
            listener.onFinishSync();
        }
    }

    /**
     * Directory that update replies are extracted into and that table files are read from.
     */
    public static File getDataDirectory(final Context context) {
        return FileUtil.getUpdatedFile(context);
    }

    /**
     * Directory that packed send files are written to; the full update empties it when it
     * finishes.
     */
    public static File getSendDataDirectory(final Context context) {
        return FileUtil.getSentFile(context);
    }

    /**
     * Path of a table's downloaded file, made of the update directory, a slash and the table name,
     * for example the update directory followed by /CONTACT.
     */
    public static File getDataFile(String table, final Context activity) {
        StringBuilder sb = new StringBuilder().
                append(SyncManager.getDataDirectory(activity).getAbsolutePath()).
                append("/").append(table);
        return new File(sb.toString());
    }

    /**
     * Listeners are only ever added, so each one stays registered for the life of this manager.
     */
    public void addPartialUpdateListener(PartialUpdateListener listener) {
        partialUpdates.add(listener);
    }

    /**
     * Told by tableUpdate_one_by_one after a table's rows are stored, and by partialUpdate after
     * each pull.
     */
    public interface PartialUpdateListener {
        public void onFinishSync();
    }

    /**
     * Saves a local, unread Notification stamped with now; the record id is set only when positive
     * and the record type only when non-empty. A failed save is reported to CrashReporter and not
     * rethrown.
     */
    public static void setNotifacationLog(Context context, String subject, String Description, long recordID, String recordType) {
        Notification notification =
                new Notification();

        notification.setValid(true);
        notification.setCreatedAt(DateTimeUtil.getCurrentDate());
        notification.setUpdatedAt(DateTimeUtil.getCurrentDate());
        if (recordID > 0) {
            notification.setRecord_id(recordID);

        }
        if (recordType != null && !recordType.equals("")) {
            notification.setRecord_type(recordType);

        }
        notification.setSubject(subject);
        notification.setIsRead(false);
        notification.setDescription(Description);
        try {
            // DataBaseManager.clear runs both before and after the save.
            DataBaseManager.instance(context).clear();
            notification.save(context, false);
            DataBaseManager.instance(context).clear();

        } catch (GarmetixException ex) {
            CrashReporter.saveCatchExceptions(ex);
        }
    }

    /**
     * Counts the table's SENDING or RESENDING master outbox rows (IsDetail 0); the table name goes
     * into the LIKE pattern as given.
     */
    public int getCountofQuery(String table){

        int countOutbox=0;
        String sql = " SELECT * FROM OUTBOX " +
                "WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'SENDING' OR "+
                OutboxDao.Properties.Status.columnName + " = 'RESENDING' )  AND "+
                OutboxDao.Properties.IsDetail.columnName+" =  0 AND "+
                OutboxDao.Properties.Entity.columnName+ " LIKE '" + table+"'";
        Cursor cursorOutBox = DataBaseManager.instance(mContext).select(sql);
        return  cursorOutBox.getCount();

    }
}
