/*
 * Builds and saves the report screen of one visit: form tabs generated from JSON structures,
 * filterable and pageable marketing-message rows, segmentation questions, and an event-report card
 * with guest attendance. onCreateView runs the setup in a fixed order. handle_object resolves the
 * visit, the read-only state and the task, and handle_access_ui queries the message and question
 * links and shows or collapses their cards. The form chain then prefills and builds the tabs,
 * followed by the rows, the event card and the filter spinners. The search box, spinners and
 * show-more button share the static filters, searchText and offset. onPause writes the tab JSON,
 * the row answers and the event description.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.SeqmentationQuestion.GenerateReportForm_Segmentation;
import com.garmetix.SeqmentationQuestion.SegmentationQuestionFormItem;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.formmanager.FormItem;
import com.garmetix.formmanager.GenerateReportForm;
import com.garmetix.marketingMsg.GenerateMarketingMsg;
import com.garmetix.marketingMsg.MarketingMsgFormItem;
import com.garmetix.model.CalenderEvent;
import com.garmetix.model.CalenderEventDao;
import com.garmetix.model.CalenderEventReport;
import com.garmetix.model.CalenderEventReportToGuest;
import com.garmetix.model.CalenderEventToGuest;
import com.garmetix.model.CategoryFormQuestionDao;
import com.garmetix.model.CategoryMarketingMsgFormDao;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.FormData;
import com.garmetix.model.FormStructure;
import com.garmetix.model.KeyValuePair;
import com.garmetix.model.MarketingMsg;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.MarketingMsgFormDao;
import com.garmetix.model.MarketingMsgFormToMarketingMsg;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.SegmentationFormToQuestion;
import com.garmetix.model.SegmentationOption;
import com.garmetix.model.SegmentationQuestion;
import com.garmetix.model.SegmentationQuestionForm;
import com.garmetix.model.SegmentationQuestionFormDao;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitFormData;
import com.garmetix.model.keySIDPair;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.TimeUtils;
import com.garmetix.util.selection.ProductPlanningUtils;
import com.garmetix.util.visit.FormRequiredUtil;
import com.garmetix.view.intents.VSelectionIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VVisitReport extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Product filters for the marketing rows; 0 means no filter. Because they are static, every
     * instance shares them. The spinner listeners set them, and init_marketingMsg and refreshList
     * read them. handle_object resets them to 0 only when the fragment is created without saved
     * state.
     */
    public static long mSpec_id, mSpec_group_id, mUsage_id;
    /**
     * Type chosen in mMsgQueTypeSpinner, with "" meaning all types. handle_access_ui passes it to
     * both the marketing and the segmentation queries. Being static, it survives recreation of the
     * fragment.
     */
    public static String mFilterType = "";
    /**
     * mLayoutOne receives the fields of tab 0 and mLayoutTwo those of tab 1. mLayoutThreeAndMore
     * is one layout shared by every tab from index 2 on, so their fields pile up in it together.
     */
    LinearLayout mLayoutOne, mLayoutTwo, mLayoutThreeAndMore, mMainLayout;
    Context mContext;
    /**
     * Parallel arrays indexed by form-structure position, which is also the tab index.
     * initData_form_data fills them. Save reads the ids, and loadData_form_data and onTabChanged
     * parse the JSON strings.
     */
    long[] mFormStructureID = null;
    String[] mFormDatasJSON = null;
    List<FormStructure> mFormStructure = null;
    Visit mVisit = null;
    /**
     * formData holds the stored rows aligned to structure positions; saveJsonOnSQLIte writes back
     * into the same slot. formDatas is the raw list of rows for the visit.
     */
    FormData[] formData = null;
    List<FormData> formDatas = null;
    /**
     * Tab titles, also used as tab tags. onTabChanged compares the tag it receives against these
     * names to find which form to build.
     */
    String[] mFormName = null;
    Spinner spinner_product_usage, spinner_product, spinner_product_group;
    ArrayList<ExploreSpinnerItem> product_usage_list, product_list, product_cat1_list, list_type;
    ArrayList<MarketingMsgFormItem> mMarketingMsgFormItem;
    /**
     * Maps a marketing message id to its row. It is filled together with mMarketingMsgFormItem and
     * cleared at the same time, so the two describe the same rows.
     */
    HashMap<Long, MarketingMsgFormItem> marketingMsgWithId;
    public ArrayList<SegmentationQuestionFormItem> mSegQuestionFormItem;
    TabHost.TabSpec outtab, spec;
    TabHost th;
    static int mLayoutCounter;
    /**
     * Three parallel lists filled by loadDataByValue from stored form JSON: field id, stored type
     * ("text" or "string") and raw value, at the same position. ParsJsonAndGenetatForm scans them
     * by field id to prefill fields.
     */
    ArrayList<Integer> mIDForLoadSelectData = new ArrayList<>();
    ArrayList<String> mTypeForLoadSelectData = new ArrayList<>();
    ArrayList<String> mValueForLoadSelectData = new ArrayList<>();
    /**
     * Every choice registered while parsing forms, as (field id, choice key, label). Labels are
     * turned back into keys through it when values are collected. initData_form_data resets it
     * before any form is parsed. Because it is static, it is shared across instances.
     */
    static ArrayList<KeyValuePair> keyValuePairs;
    ViewGroup mContainer = null;
    /**
     * Form items of tab 0, tab 1 and of all tabs from 2 on, in creation order. createMainJson and
     * checkValidity read them by tab index.
     */
    ArrayList<FormItem> mFormItemsL1 = new ArrayList<>();
    ArrayList<FormItem> mFormItemsL2 = new ArrayList<>();
    ArrayList<FormItem> mFormItemsL3 = new ArrayList<>();
    // For each tab from index 2 on, the start (inclusive) and end (exclusive) of its items in mFormItemsL3.
    HashMap<Integer, int[]> mFormItemsL3Range = new HashMap<>();
    String mLocal = DialogSetLocale.SFARSI;
    boolean showMarketingProduct;
    /**
     * mRightToLeft starts true and is replaced from the locale in onCreateView and handleLocal.
     * readOnly is recomputed in handle_object. isDirty is handed unchanged to every generated form
     * field.
     */
    boolean mRightToLeft = true, readOnly = false, isDirty = false;
    Typeface tf;
    /**
     * Names of tabs whose form has already been built. onTabChanged consults it so that a tab's
     * fields are created once.
     */
    ArrayList<String> TabsGenerated = new ArrayList<String>();
    SearchView mSearchview = null;
    MenuItem searchItem = null;
    List<MarketingMsgFormToMarketingMsg> mMarketingMsgFormToMarketingMsgs;
    List<SegmentationFormToQuestion> mSegmentationFormToQuestions;
    /**
     * A Spinner reports a selection as soon as its adapter is set. Each flag starts false, so the
     * first callback only sets it, and only later user selections change filters or refresh.
     */
    boolean isBusyForSpinner1 = false, isBusyForSpinner6 = false,
            isBusyForSpinner7 = false, isBusyForSpinner8 = false;
    /**
     * Set when a form field carries the label "related_item". createMainJson and createJson then
     * prepend an entry with that field id and the visit id as value, and the field itself is not
     * rendered.
     */
    boolean mCheckRelateID = false;
    long mRelatedID = 0, mSourceId = 0;
    String mSourceType = "", mOutboxStatus = null;
    View rootView = null;
    /**
     * Map of id lists passed unchanged to every GenerateReportForm.generateFrom call. The
     * constructor replaces the default empty map.
     */
    HashMap<Long, List<Long>> SID = new HashMap<Long, List<Long>>();
    ArrayList<ExploreSpinnerItem> event_list = new ArrayList<>();
    boolean isBusyForSpinner2 = false;
    Spinner mMsgQueTypeSpinner;
    TextView mMsgQueTypeLabel;
    LinearLayout mMsgQueTypeLayout;
    private ScrollView scrollView;
    /**
     * searchDelay debounces the search box. offset pages the marketing query: 0 is the first page,
     * values above 0 are show-more pages, and -1 is filtered or search mode, in which the
     * show-more button stays hidden.
     */
    private Timer searchDelay;
    private String searchText;
    private int offset;
    private ProgressBar searchLoader;

    private SwitchCompat marketingProductSw;
    private TextView marketingProductTv;
    private RelativeLayout marketingProductLay;
    /**
     * Product ids from ProductPlanningUtils, loaded once by handle_access_ui. init_marketingMsg
     * marks a row as in plan when the message id is in this list.
     */
    private List<Long> plannedProducts;
    /**
     * Id of the first Task whose related activity is this visit, or 0 when there is none. A
     * non-zero value enables the planned-products switch. While the switch is on, it is passed to
     * getMarketingMsgForm.
     */
    private long taskId;

    /**
     * Used when the framework recreates the fragment. handle_object then loads mVisit from the
     * saved visit id, and SID keeps its empty map.
     */
    public VVisitReport() {
    }

    /**
     * Holds the visit and the flags handed over by the caller. readOnly may still be overridden in
     * handle_object once the view is created.
     */
    public VVisitReport(Visit visit, boolean readOnly, HashMap<Long, List<Long>> SID, long SourceId,
                        String SourceType, String outboxStatus, boolean isDirty) {
        mVisit = visit;
        this.readOnly = readOnly;
        this.SID = SID;
        mSourceId = SourceId;
        mSourceType = SourceType;
        mOutboxStatus = outboxStatus;
        this.isDirty = isDirty;

    }

    /**
     * Accessors hand out and replace the live list objects that Save, createMainJson and
     * checkValidity read, not copies.
     */
    public ArrayList<FormItem> getmFormItemsL1() {
        return mFormItemsL1;
    }

    public void setmFormItemsL1(ArrayList<FormItem> mFormItemsL1) {
        this.mFormItemsL1 = mFormItemsL1;
    }

    public ArrayList<FormItem> getmFormItemsL2() {
        return mFormItemsL2;
    }

    public void setmFormItemsL2(ArrayList<FormItem> mFormItemsL2) {
        this.mFormItemsL2 = mFormItemsL2;
    }

    public ArrayList<FormItem> getmFormItemsL3() {
        return mFormItemsL3;
    }

    public void setmFormItemsL3(ArrayList<FormItem> mFormItemsL3) {
        this.mFormItemsL3 = mFormItemsL3;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the visit id, read-only flag and focused view id. onCreateView uses them to reload
        // the visit and restore focus. A focused id of 0 is not stored, because 0 is the "nothing
        // to restore" default read back later.
        savedInstanceState.putLong(Parameters.VISIT_ID, mVisit.getId());
        savedInstanceState.putBoolean("readOnly", readOnly);
        if (getActivity().getCurrentFocus() != null
                && getActivity().getCurrentFocus().getId() != 0)
            savedInstanceState.putInt("select", getActivity().getCurrentFocus().getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The inflated view is kept in rootView, and every later findViewById in this class goes
        // through it.
        rootView = inflater.inflate(R.layout.activity_visitreport, container, false);
        mContext = rootView.getContext();
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        // Lists are created anew on each view build, so a rebuilt screen does not keep rows from a
        // previous one.
        list_type = new ArrayList<>();
        product_list = new ArrayList<>();
        product_usage_list = new ArrayList<>();
        product_cat1_list = new ArrayList<>();
        mMarketingMsgFormItem = new ArrayList<>();
        marketingMsgWithId = new HashMap<>();
        mSegQuestionFormItem = new ArrayList<>();
        offset = 0;
        showMarketingProduct = false;
        // handle_object must run first, because it sets mVisit on recreation, readOnly and taskId,
        // which everything after it uses. handle_access_ui must come before the switch setup
        // below, because it is what assigns marketingProductSw, marketingProductTv and
        // marketingProductLay.
        handle_object(savedInstanceState);
        handleLocal();
        handle_access_ui();
        // The "show only planned" switch appears only when marketing is active, a task is linked
        // and that task has planned products. Toggling it sets showMarketingProduct, which makes
        // handle_access_ui pass taskId instead of 0, and refreshList rebuilds the rows.
        if (ProductPlanningUtils.isMarketingActive() && taskId != 0
                && plannedProducts != null && !plannedProducts.isEmpty()) {
            marketingProductTv.setText(R.string.show_just_selected_marketing);
            marketingProductTv.setTypeface(FontGarmetix.getBobyFont(mContext));
            marketingProductSw.setOnCheckedChangeListener((compoundButton, b) -> {
                showMarketingProduct = b;
                refreshList();
            });
        } else {
            marketingProductLay.setVisibility(View.GONE);
        }
        // The form steps must run in this order. First the layouts and tab host are bound, then
        // the structures, stored rows and prefill lists are loaded, and finally the tabs are
        // created and tab 0 is parsed.
        if (VVisit.visitHasVisitForm(mVisit.getCategory_id(), mContext)) {
            init_visit_form_data();
            initData_form_data();
            loadData_form_data();
        }
        // The link lists were fetched by handle_access_ui above, so these rows reflect the current
        // filters and offset 0.
        if (mMarketingMsgFormToMarketingMsgs != null && mMarketingMsgFormToMarketingMsgs.size() > 0) {
            init_marketingMsg();
        }
        if (mSegmentationFormToQuestions != null && mSegmentationFormToQuestions.size() > 0) {
            init_segmentation();
        }
        generate_event_report_form();
        init_filter_type();

        // Restores focus to the view saved in onSaveInstanceState and scrolls by that view's own
        // scroll offsets, moved up 2 pixels. Any failure, such as the id not existing in the new
        // layout, is swallowed so view creation still completes.
        if (savedInstanceState != null) {
            try {
                if (savedInstanceState.getInt("select", 0) != 0) {
                    View v = rootView.findViewById(savedInstanceState.getInt("select"));
                    v.requestFocus();
                    scrollView.scrollTo(v.getScrollX(), v.getScrollY() - 2);
                }
            } catch (Exception ex) {
            }
        }
        // Layout direction follows whether the default locale's language code contains "fa",
        // independently of mRightToLeft.
        if (Locale.getDefault().getLanguage().contains("fa")) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        return rootView;
    }

    /**
     * Re-queries the marketing and segmentation links with the current type filter, search text,
     * offset and switch state, then shows or collapses their cards. onCreateView, refreshList and
     * the show-more button call it. The visit contact's group and subgroup narrow both queries.
     */
    public void handle_access_ui() {
        scrollView = (ScrollView) rootView.findViewById(R.id.visitReport_scrollView);
        long category_id = mVisit.getCategory_id();
        long group_id = VVisit.findGroupByContactId(mVisit.getContact_id(), mContext);
        long subGroup_id = VVisit.findSubGroupByContactId(mVisit.getContact_id(), mContext);
        CardView FormCard = (CardView) rootView.findViewById(R.id.card_view_visit_form);

        // The card is collapsed to height 0 as well as hidden, because an INVISIBLE view still
        // takes up its space in the layout.
        if (!VVisit.visitHasVisitForm(category_id, mContext)) {
            FormCard.setEnabled(false);
            FormCard.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = FormCard.getLayoutParams();
            layoutParams.height = 0;
            FormCard.setLayoutParams(layoutParams);
        }
        spinner_product_usage = (Spinner) rootView.findViewById(R.id.spinner_Product_usage);
        spinner_product = (Spinner) rootView.findViewById(R.id.Spinner_Product_spec);
        spinner_product_group = (Spinner) rootView.findViewById(R.id.spinner_Product_cat1);
        CardView marketingMsgCard = (CardView) rootView.findViewById(R.id.card_view_marketingMsg);
        LinearLayout marketinMsgLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_marketinMsg);


        String filterType = mFilterType;
        searchLoader = rootView.findViewById(R.id.search_loader);

        // Every text change cancels the pending timer and schedules a new one 900 ms later, so
        // typing quickly triggers a single refresh after the last keystroke. The Timer runs on a
        // background thread, so the refresh is posted with runOnUiThread and skipped when the
        // fragment has no activity.
        final EditText searchEdt = (EditText) rootView.findViewById(R.id.visit_report_search_edt);
        searchEdt.setTypeface(FontGarmetix.getBobyFont(mContext));
        searchEdt.setHint(mContext.getResources().getString(R.string.search));
        searchEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                searchText = searchEdt.getText().toString();
                searchLoader.setVisibility(View.VISIBLE);
                if (searchDelay != null) {
                    searchDelay.cancel();
                    searchDelay.purge();
                }
                searchDelay = new Timer();
                searchDelay.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // Setting offset to -1 is provisional: refreshList sets it back to
                                // 0 when the search box is empty and no filter is active.
                                offset = -1;
                                refreshList();
                                searchLoader.setVisibility(View.GONE);
                            });
                        }

                    }
                }, 900);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Planned products are loaded once per instance. Later calls from refreshList or show-more
        // reuse the list even if the type filter has changed.
        if (plannedProducts == null) {
            plannedProducts = ProductPlanningUtils.getPlannedVisitableProducts(mContext, category_id, group_id,
                    filterType, Visit.getRegionTextVisit(mContext, mVisit.getId()), taskId);

        }

        if (mVisit != null) {
            // Fetches one page of form-to-message links for the visit's category, group, type and
            // region text, the search text and offset. The task id is passed only while the
            // planned-products switch is on, and 0 otherwise.
            mMarketingMsgFormToMarketingMsgs = DataBaseManager
                    .instance(mContext)
                    .getMarketingMsgForm(mContext, category_id, group_id, filterType,
                            Visit.getRegionTextVisit(mContext, mVisit.getId()), searchText, offset, showMarketingProduct ? taskId : 0);

        }
        if (searchText == null || searchText.isEmpty()) {
            searchEdt.clearFocus();
        }
        // With no results and no search text, the outcome depends on offset. At offset 0 the card
        // and its product spinners are collapsed and disabled. At other offsets, such as a
        // show-more page past the end, the card stays visible with the rows already shown, and the
        // button is hidden because the size is below 10.
        if (mMarketingMsgFormToMarketingMsgs == null || mMarketingMsgFormToMarketingMsgs.isEmpty()) {
            if (searchText == null || searchText.isEmpty()) {
                if (offset == 0) {
                    marketingMsgCard.setEnabled(false);
                    marketingMsgCard.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams layoutParams = marketingMsgCard
                            .getLayoutParams();
                    layoutParams.height = 0;
                    marketingMsgCard.setLayoutParams(layoutParams);
                    if (marketinMsgLayout != null) {
                        ViewGroup.LayoutParams layoutParams2 = marketinMsgLayout
                                .getLayoutParams();
                        spinner_product_usage.setEnabled(false);
                        spinner_product.setEnabled(false);
                        spinner_product_group.setEnabled(false);
                        layoutParams2.height = 0;
                        marketinMsgLayout.setLayoutParams(layoutParams2);
                    }
                } else {
                    if (mMarketingMsgFormToMarketingMsgs.size() < 10) {
                        marketingMsgCard.setEnabled(true);
                        marketingMsgCard.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = marketingMsgCard
                                .getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        marketingMsgCard.setLayoutParams(layoutParams);
                        rootView.findViewById(R.id.marketing_msg_show_more_btn).setVisibility(View.GONE);
                    } else {
                        if (offset != -1) {
                            searchEdt.clearFocus();
                            rootView.findViewById(R.id.marketing_msg_show_more_btn).setVisibility(View.VISIBLE);
                            marketingMsgCard.setEnabled(true);
                            marketingMsgCard.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = marketingMsgCard
                                    .getLayoutParams();
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            marketingMsgCard.setLayoutParams(layoutParams);
                        } else {
                            rootView.findViewById(R.id.marketing_msg_show_more_btn).setVisibility(View.GONE);
                            marketingMsgCard.setEnabled(true);
                            marketingMsgCard.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = marketingMsgCard
                                    .getLayoutParams();
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            marketingMsgCard.setLayoutParams(layoutParams);
                        }
                    }
                }
            } else {
                // While search text is present, the card stays visible and the show-more button
                // hidden even when nothing matches.
                rootView.findViewById(R.id.marketing_msg_show_more_btn).setVisibility(View.GONE);
                marketingMsgCard.setEnabled(true);
                marketingMsgCard.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = marketingMsgCard
                        .getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                marketingMsgCard.setLayoutParams(layoutParams);
            }

        } else {
            // The button appears only after a full page of at least 10 links and outside filter
            // mode. For example, 10 links at offset 0 show it, 7 links hide it, and 12 links at
            // offset -1 hide it.
            if (mMarketingMsgFormToMarketingMsgs.size() >= 10) {
                if (offset != -1) {
                    searchEdt.clearFocus();
                    rootView.findViewById(R.id.marketing_msg_show_more_btn).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.marketing_msg_show_more_btn).setVisibility(View.GONE);
                }
            } else {
                rootView.findViewById(R.id.marketing_msg_show_more_btn).setVisibility(View.GONE);
            }
            marketingMsgCard.setEnabled(true);
            marketingMsgCard.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = marketingMsgCard
                    .getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            marketingMsgCard.setLayoutParams(layoutParams);

        }
        CardView segCard = (CardView) rootView
                .findViewById(R.id.card_view_segmentaion);
        // Segmentation questions are not paged: no offset is passed, so every call returns the
        // full filtered list, and the show-more path avoids building them twice.
        mSegmentationFormToQuestions = DataBaseManager
                .instance(mContext)
                .getSegmentationQuestionForm(
                        mContext,
                        category_id,
                        group_id,
                        filterType,
                        subGroup_id,
                        Visit.getRegionTextVisit(mContext, mVisit.getId()), searchText);
        // The segmentation card collapses when there are no questions and no search; during a
        // search it stays visible even if empty.
        if (mSegmentationFormToQuestions == null
                || mSegmentationFormToQuestions.size() == 0) {
            if (searchText == null || searchText.isEmpty()) {
                segCard.setEnabled(false);
                segCard.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams layoutParams = segCard.getLayoutParams();
                layoutParams.height = 0;
                segCard.setLayoutParams(layoutParams);

            } else {
                segCard.setEnabled(true);
                segCard.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = segCard.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                segCard.setLayoutParams(layoutParams);
            }
        } else {
            segCard.setEnabled(true);
            segCard.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = segCard.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            segCard.setLayoutParams(layoutParams);

        }

        mMsgQueTypeSpinner = (Spinner) rootView
                .findViewById(R.id.spinner_select_type);
        mMsgQueTypeLayout = (LinearLayout) rootView
                .findViewById(R.id._select_type_layout);
        mMsgQueTypeLabel = (TextView) rootView
                .findViewById(R.id.label_select_type);
        // The type selector row is collapsed only when both lists are empty and no search is
        // active. Otherwise it stays, so the user can still change the filter.
        if (((mSegmentationFormToQuestions == null || mSegmentationFormToQuestions
                .size() == 0) && (mMarketingMsgFormToMarketingMsgs == null || mMarketingMsgFormToMarketingMsgs
                .size() == 0)) && (searchText == null || searchText.isEmpty())) {
            ViewGroup.LayoutParams layoutParamsProduct = mMsgQueTypeLayout
                    .getLayoutParams();

            layoutParamsProduct.height = 0;
            mMsgQueTypeLayout.setLayoutParams(layoutParamsProduct);

        }
        mMsgQueTypeLabel.setTypeface(FontGarmetix.getBobyFont(mContext));
        mMsgQueTypeLabel.setText(mContext.getResources().getString(
                R.string.ProductCat2)
                + ": ");

        // These views are bound at the end of this method, so callers can use them only after it
        // has run at least once.
        marketingProductSw = (SwitchCompat) rootView.findViewById(R.id.show_just_product_sw);
        marketingProductTv = (TextView) rootView.findViewById(R.id.marketing_product_filter_tv);
        marketingProductLay = (RelativeLayout) rootView.findViewById(R.id.marketing_product_filter_lay);
    }

    /**
     * Fills the type spinner with "all" followed by the distinct marketing and segmentation form
     * types. It then builds the usage, spec and group spinners from products referenced by
     * marketing messages of the visit's category and group, and wires their listeners to the
     * static filters.
     */
    public void init_filter_type() {
        long startDate = DateTimeUtil.getCurrentTime();
        long contact_id = 0;
        if (mVisit != null && mVisit.getContact_id() != null) {
            // Despite its name, contact_id holds the group id of the visit's contact, which is
            // compared against the GROUP_ID columns below.
            contact_id = VVisit.findGroupByContactId(mVisit.getContact_id(), mContext);
        }
        String query_type = " SELECT distinct "
                + MarketingMsgFormDao.Properties.Type.columnName
                + "  FROM MARKETING_MSG_FORM m "
                + "   INNER JOIN CATEGORY_MARKETING_MSG_FORM c on ( m."
                + MarketingMsgFormDao.Properties.Id.columnName + " = c."
                + CategoryMarketingMsgFormDao.Properties.MarketingMsg_form_id.columnName
                + " )  WHERE ";
        // The category, group and validity-window conditions are added only when a group was found
        // (id above 0). Otherwise types are listed from every form.
        if (mVisit != null && mVisit.getCategory_id() != null && contact_id > 0) {
            query_type += " c."
                    + CategoryFormQuestionDao.Properties.Category_id.columnName
                    + " = " + mVisit.getCategory_id() + " AND c."
                    + CategoryFormQuestionDao.Properties.Group_id.columnName
                    + " = " + contact_id + " AND ";
            query_type += " m."
                    + MarketingMsgFormDao.Properties.FromDate.columnName
                    + " < " + startDate + " AND m."
                    + MarketingMsgFormDao.Properties.ToDate.columnName + " > "
                    + startDate + " AND ";

        }
        // Each clause added above ends in "AND", so this final condition is what closes the WHERE
        // clause in both cases.
        query_type += " ( m." + MarketingMsgFormDao.Properties.Type.columnName
                + " != '' OR m."
                + MarketingMsgFormDao.Properties.Type.columnName
                + " is not null ) ";

        String segmentation_type = " SELECT distinct s."
                + SegmentationQuestionFormDao.Properties.Type.columnName
                + "  FROM SEGMENTATION_QUESTION_FORM s "
                + " INNER JOIN CATEGORY_FORM_QUESTION c on ( s."
                + SegmentationQuestionFormDao.Properties.Id.columnName
                + " = c."
                + CategoryFormQuestionDao.Properties.Question_form_id.columnName
                + " )  WHERE ";
        if (mVisit != null && mVisit.getCategory_id() != null && contact_id > 0) {
            segmentation_type += " c."
                    + CategoryFormQuestionDao.Properties.Category_id.columnName
                    + " = " + mVisit.getCategory_id() + " AND c."
                    + CategoryFormQuestionDao.Properties.Group_id.columnName
                    + " = " + contact_id + " AND ";
            segmentation_type += " s." + "'"
                    + SegmentationQuestionFormDao.Properties.From.columnName
                    + "'" + " < " + startDate + " AND s." + "'"
                    + SegmentationQuestionFormDao.Properties.To.columnName
                    + "'" + " > " + startDate + " AND ";

        }
        segmentation_type += " ( s."
                + SegmentationQuestionFormDao.Properties.Type.columnName
                + " != '' OR s."
                + SegmentationQuestionFormDao.Properties.Type.columnName
                + " is not null ) ";

        Cursor mMarketingType_cursor = DataBaseManager.instance(mContext)
                .select(query_type);
        Cursor mSegmentationType_cursor = DataBaseManager.instance(mContext)
                .select(segmentation_type);
        // Index 0 is "all"; choosing it clears mFilterType instead of filtering by that title.
        list_type.add(new ExploreSpinnerItem(false, 1l,
                mContext.getResources().getString(R.string.all), true,
                R.color.abc_background_cache_hint_selector_material_light));
        if (mMarketingType_cursor.getCount() > 0 && mMarketingType_cursor.moveToFirst()) {
            for (int i = 0; i < mMarketingType_cursor.getCount(); i++) {
                list_type
                        .add(new ExploreSpinnerItem(
                                false,
                                1l,
                                mMarketingType_cursor.getString(mMarketingType_cursor
                                        .getColumnIndex(MarketingMsgFormDao.Properties.Type.columnName)),
                                true,
                                R.color.abc_background_cache_hint_selector_material_light));
                mMarketingType_cursor.moveToNext();

            }
            // Segmentation types are appended only if no item with the same title exists. For
            // example, marketing types A and B plus segmentation types B and C give the list all,
            // A, B, C.
            if (mSegmentationType_cursor.getCount() > 0 && mSegmentationType_cursor.moveToFirst()) {
                for (int i = 0; i < mSegmentationType_cursor.getCount(); i++) {
                    String temp = mSegmentationType_cursor
                            .getString(mSegmentationType_cursor
                                    .getColumnIndex(MarketingMsgFormDao.Properties.Type.columnName));
                    boolean isExist = false;
                    for (int j = 0; j < list_type.size(); j++) {
                        if (list_type.get(j).title.equals(temp)) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        list_type.add(new ExploreSpinnerItem(false, 1l, temp,
                                true,
                                R.color.abc_background_cache_hint_selector_material_light));
                    }
                    mSegmentationType_cursor.moveToNext();
                }
            }
        } else {
            // With no marketing types, segmentation types are added directly. With neither, the
            // spinner is disabled and dimmed, leaving only "all".
            if (mSegmentationType_cursor.getCount() > 0 && mSegmentationType_cursor.moveToFirst()) {
                for (int i = 0; i < mSegmentationType_cursor.getCount(); i++) {
                    list_type
                            .add(new ExploreSpinnerItem(
                                    false,
                                    1l,
                                    mSegmentationType_cursor.getString(mSegmentationType_cursor
                                            .getColumnIndex(MarketingMsgFormDao.Properties.Type.columnName)),
                                    true,
                                    R.color.abc_background_cache_hint_selector_material_light));
                    mSegmentationType_cursor.moveToNext();

                }
            } else {
                mMsgQueTypeSpinner.setEnabled(false);
                mMsgQueTypeSpinner.setAlpha(0.6f);
            }

        }

        ExploreSpinnerAdapter adapter_type = new ExploreSpinnerAdapter(
                list_type);
        mMsgQueTypeSpinner.setAdapter(adapter_type);
        mMsgQueTypeSpinner.requestFocus();
        // getSelectedItemId returns the position, because the adapter's getItemId does, so it
        // indexes list_type directly.
        mMsgQueTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (isBusyForSpinner1) {
                    String selectedTypeTitle = list_type.get(
                            (int) mMsgQueTypeSpinner.getSelectedItemId()).title;
                    if (selectedTypeTitle != null
                            && selectedTypeTitle.equals(mContext.getResources().getString(
                            R.string.all))) {
                        mFilterType = "";
                    } else {
                        mFilterType = selectedTypeTitle;
                    }
                    refreshList();
                }
                isBusyForSpinner1 = true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Distinct product usages referenced by marketing messages that belong to forms linked to
        // this category and group, through the message-form join tables.
        String query = " select DISTINCT g.* from PRODUCT_USAGE g inner join MARKETING_MSG m on ( g._id = m.PRODUCT_USAGE_ID ) inner join MARKETING_MSG_FORM_TO_MARKETING_MSG mg on ( m._id = mg.MARKETING_MSG_ID )"
                + "inner join MARKETING_MSG_FORM f on ( f._id = mg.MARKETING_MSG_FORM_ID ) INNER join CATEGORY_MARKETING_MSG_FORM c on ( f._id = c.MARKETING_MSG_FORM_ID )"
                + "where c.CATEGORY_ID = " + mVisit.getCategory_id() + " and c.GROUP_ID = " + contact_id;
        Cursor cursor2 = DataBaseManager.instance(mContext).select(query);
        Cursor cursor = cursor2;
        spinner_product_usage = (Spinner) rootView
                .findViewById(R.id.spinner_Product_usage);

        // getSpinnerValue expects the cursor already on its first row, which moveToFirst here
        // guarantees. With no rows, only a placeholder item is shown and the spinner is disabled
        // and dimmed.
        if (cursor2.moveToFirst()) {
            product_usage_list = getSpinnerValue("PRODUCT_USAGE", cursor);
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(
                    product_usage_list);
            spinner_product_usage.setAdapter(adapter);
        } else {
            product_usage_list
                    .add(new ExploreSpinnerItem(false, 0l,
                            "   "
                                    + mContext.getResources().getString(
                                    R.string.usage_spec), true,
                            R.color.abc_background_cache_hint_selector_material_light));
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(
                    product_usage_list);
            spinner_product_usage.setAdapter(adapter);
            spinner_product_usage.setEnabled(false);
            spinner_product_usage.setAlpha(0.6f);
        }
        spinner_product_usage
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {

                        // The selected item's tag becomes the usage filter. The placeholder has
                        // tag 0, so picking it clears the filter before refreshList rebuilds the
                        // rows.
                        if (isBusyForSpinner6) {
                            mUsage_id = product_usage_list.get(
                                    (int) spinner_product_usage.getSelectedItemId()).tag;
                            refreshList();

                        }
                        isBusyForSpinner6 = true;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // Same join as above, for product specs referenced by the messages' PRODUCT_SPEC_ID.
        query = " select DISTINCT g.* from PRODUCT_SPEC g inner join MARKETING_MSG m on ( g._id = m.PRODUCT_SPEC_ID ) inner join MARKETING_MSG_FORM_TO_MARKETING_MSG mg on ( m._id = mg.MARKETING_MSG_ID )"
                + "inner join MARKETING_MSG_FORM f on ( f._id = mg.MARKETING_MSG_FORM_ID ) INNER join CATEGORY_MARKETING_MSG_FORM c on ( f._id = c.MARKETING_MSG_FORM_ID )"
                + "where c.CATEGORY_ID = " + mVisit.getCategory_id() + " and c.GROUP_ID = " + contact_id;
        Cursor cursor3 = DataBaseManager.instance(mContext).select(query);
        cursor = cursor3;
        spinner_product = (Spinner) rootView
                .findViewById(R.id.Spinner_Product_spec);

        if (cursor3.moveToFirst()) {
            product_list = getSpinnerValue("PRODUCT_SPEC", cursor);
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(
                    product_list);
            spinner_product.setAdapter(adapter);
        } else {
            product_list
                    .add(new ExploreSpinnerItem(false, 0l, "   "
                            + mContext.getResources().getString(
                            R.string.products), true,
                            R.color.abc_background_cache_hint_selector_material_light));
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(
                    product_list);
            spinner_product.setAdapter(adapter);
            spinner_product.setEnabled(false);
            spinner_product.setAlpha(0.6f);
        }
        spinner_product
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // Tag of the selected spec, with 0 for the placeholder, becomes the static
                        // spec filter.
                        if (isBusyForSpinner7) {
                            mSpec_id = product_list.get(
                                    (int) spinner_product.getSelectedItemId()).tag;
                            refreshList();

                        }
                        isBusyForSpinner7 = true;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // Same join, for product groups referenced by the messages' PRODUCT_CAT1_ID.
        query = " select DISTINCT g.* from PRODUCT_GROUP g inner join MARKETING_MSG m on ( g._id = m.PRODUCT_CAT1_ID ) inner join MARKETING_MSG_FORM_TO_MARKETING_MSG mg on ( m._id = mg.MARKETING_MSG_ID )"
                + "inner join MARKETING_MSG_FORM f on ( f._id = mg.MARKETING_MSG_FORM_ID ) INNER join CATEGORY_MARKETING_MSG_FORM c on ( f._id = c.MARKETING_MSG_FORM_ID )"
                + "where c.CATEGORY_ID = " + mVisit.getCategory_id() + " and c.GROUP_ID = " + contact_id;
        Cursor cursor4 = DataBaseManager.instance(mContext).select(query);
        cursor = cursor4;
        spinner_product_group = (Spinner) rootView
                .findViewById(R.id.spinner_Product_cat1);

        if (cursor4.moveToFirst()) {
            product_cat1_list = getSpinnerValue("PRODUCT_CAT1", cursor);
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(
                    product_cat1_list);
            spinner_product_group.setAdapter(adapter);
        } else {
            product_cat1_list
                    .add(new ExploreSpinnerItem(false, 0l, "   "
                            + mContext.getResources().getString(
                            R.string.group_spec), true,
                            R.color.abc_background_cache_hint_selector_material_light));
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(
                    product_cat1_list);
            spinner_product_group.setAdapter(adapter);
            spinner_product_group.setEnabled(false);
            spinner_product_group.setAlpha(0.6f);
        }
        spinner_product_group
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // Tag of the selected group, with 0 for the placeholder, becomes the
                        // static group filter.
                        if (isBusyForSpinner8) {
                            mSpec_group_id = product_cat1_list.get(
                                    (int) spinner_product_group
                                            .getSelectedItemId()).tag;
                            refreshList();
                        }
                        isBusyForSpinner8 = true;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

    }

    /**
     * Builds a spinner list from the cursor's remaining rows. A placeholder with tag 0 comes
     * first, then one item per row tagged with its id and coloured blue, green or magenta
     * depending on key. All three tables are read through ProductSpecDao column names, so they
     * must share those columns. An unknown key yields an empty list.
     */
    public ArrayList<ExploreSpinnerItem> getSpinnerValue(String key,
                                                         Cursor cursor) {
        ArrayList<ExploreSpinnerItem> items = new ArrayList<>();
        if (key.equals("PRODUCT_SPEC")) {
            items.add(new ExploreSpinnerItem(false, 0l, "  "
                    + mContext.getResources().getString(R.string.products),
                    true, R.color.abc_background_cache_hint_selector_material_light));
            for (int i = 0; i < cursor.getCount(); i++) {
                Long tag = cursor.getLong(cursor
                        .getColumnIndex(ProductSpecDao.Properties.Id.columnName));
                String title = cursor.getString(cursor
                        .getColumnIndex(ProductSpecDao.Properties.Name.columnName));
                items.add(new ExploreSpinnerItem(false, tag, title, false,
                        Color.BLUE));
                cursor.moveToNext();
            }

        }
        if (key.equals("PRODUCT_CAT1")) {
            items.add(new ExploreSpinnerItem(false, 0l, "   "
                    + mContext.getResources().getString(R.string.group_spec),
                    true, R.color.abc_background_cache_hint_selector_material_light));
            for (int i = 0; i < cursor.getCount(); i++) {
                Long tag = cursor.getLong(cursor
                        .getColumnIndex(ProductSpecDao.Properties.Id.columnName));
                String title = cursor.getString(cursor
                        .getColumnIndex(ProductSpecDao.Properties.Name.columnName));
                items.add(new ExploreSpinnerItem(false, tag, title, false,
                        Color.GREEN));
                cursor.moveToNext();
            }

        }
        if (key.equals("PRODUCT_USAGE")) {
            items.add(new ExploreSpinnerItem(false, 0l, "   "
                    + mContext.getResources().getString(R.string.usage_spec),
                    true, R.color.abc_background_cache_hint_selector_material_light));
            for (int i = 0; i < cursor.getCount(); i++) {
                Long tag = cursor.getLong(cursor
                        .getColumnIndex(ProductSpecDao.Properties.Id.columnName));
                String title = cursor.getString(cursor
                        .getColumnIndex(ProductSpecDao.Properties.Name.columnName));
                items.add(new ExploreSpinnerItem(false, tag, title, false,
                        Color.MAGENTA));
                cursor.moveToNext();
            }

        }
        return items;
    }

    /**
     * Adds one row per form-to-message link, restoring the stored answer, applying the product
     * filters and marking planned products. It only appends views. refreshList empties the layout
     * before calling it, and show-more relies on the rows already there.
     */
    public void init_marketingMsg() {
        TextView title = (TextView) rootView
                .findViewById(R.id.title_marketingMsg);
        LinearLayout mMarketingViewLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_marketing_view);
        title.setText(mContext.getResources().getString(R.string.marketingMsg));
        title.setTypeface(FontGarmetix.getBobyFont(mContext));
        Button showMoreButton = (Button) rootView.findViewById(R.id.marketing_msg_show_more_btn);
        // "Show more" pages (offset > 0) keep the rows already listed.
        if (offset <= 0) {
            mMarketingMsgFormItem.clear();
            marketingMsgWithId.clear();
        }
        if (mMarketingMsgFormToMarketingMsgs != null && mMarketingMsgFormToMarketingMsgs.size() > 0) {
            for (int i = 0; i < mMarketingMsgFormToMarketingMsgs.size(); i++) {
                long form_id = mMarketingMsgFormToMarketingMsgs.get(i)
                        .getMarketingMsg_form_id();
                long msgId = mMarketingMsgFormToMarketingMsgs.get(i)
                        .getMarketingMsg_id();
                // Stored answer for this visit, form and message. When none exists the row starts
                // with an empty description.
                MarketingMsgData mMarketingMsgData = DataBaseManager
                        .instance(mContext)
                        .getMarketingMsgDatabyIds(mContext, mVisit.getId(),
                                form_id, msgId);
                String description_answer = "";
                if (mMarketingMsgData != null)
                    description_answer = mMarketingMsgData.getDescription();
                MarketingMsg marketingMsg = Garmetix
                        .getDaoSession().getMarketingMsgDao().load(msgId);
                if (marketingMsg != null) {
                    boolean allowToShow = true;
                    // Filter example: with mSpec_id 5 and the other filters 0, a message with spec
                    // 5 is shown, while spec 3 or a null spec, read as 0, is hidden.
                    if (mSpec_id > 0 || mSpec_group_id > 0 || mUsage_id > 0) {
                        long specId = marketingMsg.getProduct_spec_id() == null ?
                                0 : marketingMsg.getProduct_spec_id();
                        long catId = marketingMsg.getProduct_cat1_id() == null ?
                                0 : marketingMsg.getProduct_cat1_id();
                        long usageId = marketingMsg.getProduct_usage_id() == null ?
                                0 : marketingMsg.getProduct_usage_id();
                        // every active filter has to match
                        allowToShow = (mSpec_id <= 0 || specId == mSpec_id)
                                && (mSpec_group_id <= 0 || catId == mSpec_group_id)
                                && (mUsage_id <= 0 || usageId == mUsage_id);
                    }
                    // plannedProducts is loaded by handle_access_ui, which runs before this method
                    // on every path in this class.
                    boolean inPlan = plannedProducts.contains(marketingMsg.getId());
                    if (allowToShow) {
                        String question = marketingMsg.getDescription();
                        if (question == null) {
                            question = "";
                        }
                        String label = marketingMsg.getLabel();
                        if (label == null) {
                            label = "";
                        }
                        long contactId = 0;
                        if (mVisit != null && mVisit.getContact_id() != null) {
                            contactId = mVisit.getContact_id();
                        }
                        boolean isRequired = false;
                        if (marketingMsg != null
                                && marketingMsg.getIs_required() != null) {
                            isRequired = marketingMsg.getIs_required();
                        }

                        // Rows become read-only while the host VVisit's not-exist box is checked.
                        // If the cast or lookup fails, for example under another activity, the
                        // flag stays false.
                        boolean isNotExist = false;
                        try {
                            isNotExist = ((VVisit) requireActivity()).mVisitInfo.mNotExist.isChecked();
                        } catch (Exception ex) {
                        }
                        MarketingMsgFormItem mLinearLayout = new GenerateMarketingMsg()
                                .getInstance(mContext, form_id, msgId, mVisit.getId(),
                                        question, label, description_answer,
                                        mRightToLeft, readOnly || isNotExist, contactId,
                                        isRequired, inPlan);
                        mMarketingViewLayout.addView(mLinearLayout.getLinearLayout());
                        mMarketingMsgFormItem.add(mLinearLayout);
                        marketingMsgWithId.put(msgId, mLinearLayout);
                    }
                }

            }

            // Show-more is wired only with no filter and no search, matching the offset 0 paging
            // mode.
            if (((mFilterType == null || mFilterType.isEmpty())
                    && mSpec_id == 0 && mSpec_group_id == 0 && mUsage_id == 0)
                    && (searchText == null || searchText.isEmpty())) {
                showMoreButton.setText(mContext.getResources().getString(R.string.show_more));
                showMoreButton.setTypeface(FontGarmetix.getBobyFont(mContext));
                showMoreButton.setOnClickListener(v -> {
                    //fetch more data from data base
                    offset++;
                    // handle_access_ui fetches the next page into the same list, and
                    // init_marketingMsg then appends it, keeping earlier rows because offset is
                    // above 0. Segmentation rows are built only if their layout is empty, since
                    // the re-query returned the same questions already shown.
                    handle_access_ui();
                    if (mMarketingMsgFormToMarketingMsgs != null && mMarketingMsgFormToMarketingMsgs.size() > 0) {
                        init_marketingMsg();
                    }
                    LinearLayout segLayout = (LinearLayout) rootView.findViewById(R.id.layout_segmentation_view);
                    if (mSegmentationFormToQuestions != null && mSegmentationFormToQuestions.size() > 0
                            && segLayout.getChildCount() == 0) {
                        init_segmentation();
                    }
                });

            }
        }
    }

    /**
     * Rebuilds both lists after a filter, search or switch change. Offset becomes -1 in filter or
     * search mode and 0 otherwise. Save runs first so answers typed into the current rows are
     * stored before their views are removed and rebuilt from the database.
     */
    private void refreshList() {
        offset = -1;
        if ((mFilterType == null || mFilterType.isEmpty())
                && mSpec_id == 0 && mSpec_group_id == 0 && mUsage_id == 0
                && (searchText == null || searchText.isEmpty())) {
            offset = 0;
        }
        Save();
        LinearLayout mMarketingViewLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_marketing_view);
        mMarketingViewLayout.removeAllViews();
        LinearLayout mSegmentationViewLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_segmentation_view);
        mSegmentationViewLayout.removeAllViews();
        // Segmentation items are cleared here because init_segmentation only appends. Marketing
        // items are cleared inside init_marketingMsg when offset is 0 or below.
        mSegQuestionFormItem.clear();
        handle_access_ui();
        if (mMarketingMsgFormToMarketingMsgs != null && mMarketingMsgFormToMarketingMsgs.size() > 0) {
            init_marketingMsg();
        }
        if (mSegmentationFormToQuestions != null && mSegmentationFormToQuestions.size() > 0) {
            init_segmentation();
        }
    }

    /**
     * Adds one row per form-to-question link, restoring stored answers. It does not clear the
     * layout or mSegQuestionFormItem, so callers empty them first or check that the layout is
     * empty.
     */
    public void init_segmentation() {
        TextView title = (TextView) rootView
                .findViewById(R.id.title_segmentation);
        LinearLayout mMarketingViewLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_segmentation_view);
        title.setText(mContext.getResources().getString(
                R.string.segmenttation_question));
        title.setTypeface(FontGarmetix.getBobyFont(mContext));
        if (mSegmentationFormToQuestions != null
                && mSegmentationFormToQuestions.size() > 0) {
            for (int i = 0; i < mSegmentationFormToQuestions.size(); i++) {
                long form_id = mSegmentationFormToQuestions.get(i)
                        .getQuestion_form_id();
                long qId = mSegmentationFormToQuestions.get(i).getQuestion_id();
                SegmentationAnswerData mSegmentationAnswerData = DataBaseManager
                        .instance(mContext)
                        .getSegmentationAnswerDatabyIds(mContext,
                                mVisit.getId(), form_id, qId);

                SegmentationQuestionForm form = Garmetix
                        .getDaoSession().getSegmentationQuestionFormDao()
                        .load(form_id);
                SegmentationQuestion question = Garmetix
                        .getDaoSession().getSegmentationQuestionDao().load(qId);
                if (form != null && question != null) {
                    String type = question.getQuestionType();
                    String questionString = question.getQuestion();
                    String mDescriptionAnswer = "";
                    String description = form.getDescription();
                    if (description == null) {
                        description = "";
                    }

                    // Required state is computed from the form, the visit and the form
                    // description, and handed to the row as an int.
                    int calRequired = FormRequiredUtil
                            .isSegmentationRequired(mContext,
                                    form, mVisit, description);
                    String[] content = null;
                    long[] ID = null;
                    boolean[] isSelected = null;
                    // For "single" and "multi", options become parallel arrays. For example,
                    // options A (id 7) and B (id 9), with the answer linked to option 9, give
                    // content [A, B], ID [7, 9] and isSelected [false, true]. "string" restores
                    // the stored text, and other types keep null arrays and empty text.
                    if (type != null) {
                        if (type.equals("single")
                                || type.equals("multi")) {
                            List<SegmentationOption> mOptions = Garmetix
                                    .getDaoSession()
                                    .getSegmentationOptionDao()
                                    ._querySegmentationQuestion_Questions_option(qId);
                            if (mOptions != null && mOptions.size() > 0) {
                                content = new String[mOptions.size()];
                                ID = new long[mOptions.size()];
                                isSelected = new boolean[mOptions.size()];
                                for (int w = 0; w < mOptions.size(); w++) {
                                    content[w] = mOptions.get(w).getLabel();
                                    ID[w] = mOptions.get(w).getId();
                                    if (mSegmentationAnswerData != null) {
                                        if (DataBaseManager
                                                .instance(mContext)
                                                .getSegmentationAnswerDataToOptionbyIds(
                                                        mContext,
                                                        mSegmentationAnswerData
                                                                .getId(),
                                                        mOptions.get(w).getId()) != null) {
                                            isSelected[w] = true;
                                        } else {
                                            isSelected[w] = false;
                                        }
                                    } else {
                                        isSelected[w] = false;
                                    }
                                }

                            }
                        } else if (type.equals("string")) {
                            mDescriptionAnswer = mSegmentationAnswerData != null ? mSegmentationAnswerData
                                    .getAnswerStr() : "";
                        }
                        if (type != null) {
                            boolean isNotExist = false;
                            try {
                                // Same not-exist check as for marketing rows: a checked box makes
                                // the row read-only, and any failure leaves it editable.
                                isNotExist = ((VVisit) requireActivity()).mVisitInfo.mNotExist.isChecked();
                            } catch (Exception ex) {
                            }
                            SegmentationQuestionFormItem segQuestionFormItem = GenerateReportForm_Segmentation.generateFrom(
                                    mContext, form_id, qId, mVisit.getId(),
                                    type, questionString, mDescriptionAnswer,
                                    content, ID, isSelected, mRightToLeft,
                                    readOnly || isNotExist, calRequired, question, mVisit.getContact_id());
                            mMarketingViewLayout.addView(segQuestionFormItem.getLinearLayout());
                            mSegQuestionFormItem.add(segQuestionFormItem);
                        }
                    }

                }
            }
        }
    }

    public void handle_object(Bundle savedInstanceState) {
        // On recreation, the visit is reloaded by id and readOnly restored before the rules below
        // run.
        if (savedInstanceState != null) {
            long vistId = savedInstanceState.getLong(Parameters.VISIT_ID);
            mVisit = Garmetix.getDaoSession().getVisitDao().load(vistId);
            readOnly = savedInstanceState.getBoolean("readOnly");
        }
        // The rules apply in order and later ones win. ACL edit rights clear readOnly, an outbox
        // status of SENDING or RESENDING sets it, and a visit with no outbox entry sets it. For
        // example, edit rights with status SENDING end read-only.
        if (ACLUtil.getACL(mContext).isEditable("FORM_DATA")) {
            readOnly = false;
        }
        if (mOutboxStatus != null) {
            if (mOutboxStatus.equals("SENDING")
                    || mOutboxStatus.equals("RESENDING")) {
                readOnly = true;
            }
        }
        if (DataBaseManager.instance(mContext).getOutboxByVisitID(
                mVisit.getId()) == null) {
            readOnly = true;
        }
        // Filters are reset only on a fresh start. After recreation the static values from before
        // are kept.
        if (savedInstanceState == null) {
            mFilterType = "";
            mSpec_group_id = 0;
            mSpec_id = 0;
            mUsage_id = 0;
        }
        // Only the first task related to this visit is used, and taskId stays 0 when none exists.
        List<Task> tasks = Garmetix.getDaoSession().getTaskDao().queryBuilder()
                .where(TaskDao.Properties.Related_activity_id.eq(mVisit.getId())).list();
        if (tasks != null && !tasks.isEmpty()) {
            taskId = tasks.get(0).getId();
        }
    }

    /**
     * Parses tab 0 at once, then adds one tab per structure. The content factory returns
     * mLayoutOne, mLayoutTwo, or the shared third layout for index 2 and up. Other tabs are parsed
     * lazily the first time they are selected. It requires initData_form_data to have filled the
     * arrays and prefill lists, and it does nothing when structure 0 is null.
     */
    void loadData_form_data() {

        if (mFormStructure.size() > 0) {
            if (mFormStructure.get(0) != null) {
                ParsJsonAndGenetatForm(mFormDatasJSON[0], 0);
                TabsGenerated.add(mFormName[0]);
                for (int i = 0; i < mFormDatasJSON.length; i++) {
                    final int index = i;
                    spec = th.newTabSpec(mFormName[i]);
                    spec.setContent(new TabHost.TabContentFactory() {
                        public View createTabContent(String tag) {
                            if (index == 0) {
                                return mLayoutOne;
                            }
                            if (index == 1) {
                                return mLayoutTwo;
                            }
                            if (index >= 2) {
                                return mLayoutThreeAndMore;
                            }
                            return mLayoutOne;
                        }
                    });

                    spec.setIndicator(mFormName[i]);
                    th.addTab(spec);

                    TextView tv = (TextView) th.getTabWidget()
                            .getChildAt(i)
                            .findViewById(
                                    android.R.id.title);
                    // The dimension is in pixels, so dividing by density yields the value for
                    // setTextSize. For example, 32 px at density 2 gives 16.
                    tv.setTextSize((int) (mContext.getResources().getDimension(
                            R.dimen.text_size_normal) / mContext
                            .getResources().getDisplayMetrics().density));
                    tv.setTypeface(tf);

                }
                th.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        // build each tab's form only the first time it is opened
                        boolean add = false;
                        // Tabs are matched by name. If two structures share a name, the first one
                        // built marks both as generated.
                        for (int h = 0; h < mFormDatasJSON.length; h++) {
                            for (int s = 0; s < TabsGenerated.size(); s++) {
                                if (TabsGenerated.get(s).equals(tabId)) {
                                    add = true;
                                }
                            }

                            if (tabId.equals(mFormName[h]) && add == false) {
                                ParsJsonAndGenetatForm(mFormDatasJSON[h], h);
                                TabsGenerated
                                        .add(mFormName[h]);
                            }

                        }
                    }
                });
            }
        }
        // Gives the first field of tab 0 focus after all tabs exist.
        if (mFormItemsL1.size() > 0) {
            mFormItemsL1.get(0).getRelativeLayout().requestFocus();
        }
    }

    public void init_visit_form_data() {
        tf = FontGarmetix.getBobyFont(mContext
                .getApplicationContext());
        mMainLayout = (LinearLayout) rootView.findViewById(R.id.layout_page);
        mMainLayout.setBackgroundColor(Color.WHITE);
        mLayoutOne = (LinearLayout) rootView
                .findViewById(R.id.ReportFromLayout);
        mLayoutTwo = (LinearLayout) rootView
                .findViewById(R.id.ReportFromLayoutOne);
        mLayoutThreeAndMore = (LinearLayout) rootView
                .findViewById(R.id.ReportFromLayoutTwo);
        th = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // A TabHost obtained with findViewById must have setup() called before tabs can be added.
        th.setup();
    }

    /**
     * Loads the structures for the visit's category and the stored rows for the visit. It aligns
     * the rows to structure positions, feeds their JSON into the prefill lists, and allocates the
     * id, JSON and name arrays.
     */
    public void initData_form_data() {
        if (mVisit != null) {
            formDatas = new ArrayList<FormData>();
            mFormStructure = DataBaseManager
                    .instance(mContext)
                    .getFormStructureByVisitCategoryID(mVisit.getCategory_id());
            formDatas = DataBaseManager.instance(mContext).getFormDataByVisitID(
                    mVisit.getId());
            int i = 0;
            if (formDatas.size() > 0) {
                // Each stored row is placed at the index of its form structure. saveJsonOnSQLIte
                // treats the same index as the tab index, so index i is saved back into
                // formData[i].
                formData = new FormData[mFormStructure.size()];
                // Example: structures with ids 10 and 20 and rows for forms 20 then 10 give
                // formData [row for 10, row for 20]. A second row for the same form finds no empty
                // matching slot and is left out.
                for (i = 0; i < formDatas.size(); i++) {
                    for (int j = 0; j < mFormStructure.size(); j++) {
                        if (mFormStructure.get(j) != null && formData[j] == null
                                && Objects.equals(formDatas.get(i).getForm(), mFormStructure.get(j).getId())) {
                            formData[j] = formDatas.get(i);
                            break;
                        }
                    }
                }
            }
            if (formDatas == null && formData != null) {
                for (i = 0; i < formDatas.size(); i++) {
                    formData[i] = null;
                }
            }
            // Stored values of every aligned row go into the shared prefill lists before any form
            // is parsed, so ParsJsonAndGenetatForm can look them up by field id.
            if (formData != null) {
                for (i = 0; i < formData.length; i++) {
                    if (formData[i] != null)
                        loadDataByValue(formData[i].getData());
                }
            }

            keyValuePairs = new ArrayList<KeyValuePair>();
            mFormStructureID = new long[mFormStructure.size()];
            mFormDatasJSON = new String[mFormStructure.size()];
            // When there are no stored rows, an empty array of the right size lets
            // saveJsonOnSQLIte create new rows later.
            if (formData == null) {
                formData = new FormData[mFormDatasJSON.length];

            }

            for (i = 0; i < mFormDatasJSON.length; i++) {
                if (mFormStructure.get(i) != null) {
                    mFormStructureID[i] = mFormStructure.get(i).getId();
                    mFormDatasJSON[i] = mFormStructure.get(i).getStructure();

                }

            }

            mFormName = new String[mFormStructure.size()];
            if (mFormStructure.size() > 0) {
                for (i = 0; i < mFormStructure.size(); i++) {
                    if (mFormStructure.get(i) != null) {
                        mFormName[i] = mFormStructure.get(i).getName()
                                .toString();
                    }
                }
            }

        }

    }

    /**
     * Brings the report's guest rows in line with the event's guests, only when editable. Guests
     * missing from the report are added as not present, and report guests no longer on the event
     * are removed. Contacts are compared by id, and null ids never match. For example, event {1,
     * 2} and report {2, 3} add 1 and remove 3.
     */
    public void check_calender_report_other_guest(
            final CalenderEventReport event_report) {
        if (event_report != null && event_report.getEvent_id() != null) {
            if (!readOnly) {
                List<CalenderEventToGuest> mCalenderEventToGuests = Garmetix
                        .getDaoSession()
                        .getCalenderEventToGuestDao()
                        ._queryCalenderEvent_EventToContact(
                                event_report.getEvent_id());
                List<CalenderEventReportToGuest> mCalenderEventReportToGuests = Garmetix
                        .getDaoSession()
                        .getCalenderEventReportToGuestDao()
                        ._queryCalenderEventReport_EventReportToContact(
                                event_report.getId());

                if (mCalenderEventToGuests != null
                        && mCalenderEventReportToGuests != null) {
                    for (int g = 0; g < mCalenderEventToGuests.size(); g++) {
                        boolean isExist = false;
                        for (int l = 0; l < mCalenderEventReportToGuests.size(); l++) {
                            if (mCalenderEventReportToGuests.get(l)
                                    .getContact_id() != null
                                    && mCalenderEventToGuests.get(g)
                                    .getContact_id() != null
                                    && mCalenderEventReportToGuests.get(l)
                                    .getContact_id()
                                    .equals(mCalenderEventToGuests.get(g)
                                            .getContact_id())) {
                                isExist = true;
                            }
                        }

                        if (!isExist) {
                            final CalenderEventReportToGuest mCalenderEventReportToGuest = new CalenderEventReportToGuest();
                            mCalenderEventReportToGuest
                                    .setContact_id(mCalenderEventToGuests.get(g)
                                            .getContact_id());
                            mCalenderEventReportToGuest
                                    .setEvent_report_id(event_report.getId());
                            mCalenderEventReportToGuest.setPresent(false);
                            mCalenderEventReportToGuest.setValid(true);
                            try {
                                // DataBaseManager.clear() brackets each save and remove here, as
                                // elsewhere in this class.
                                DataBaseManager.instance(mContext).clear();
                                mCalenderEventReportToGuest.save(mContext, true);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e1) {
                                CrashReporter.saveCatchExceptions(e1);
                            }
                        }
                    }
                    for (int g = 0; g < mCalenderEventReportToGuests.size(); g++) {
                        boolean isExist = false;
                        for (int l = 0; l < mCalenderEventToGuests.size(); l++) {
                            if (mCalenderEventToGuests.get(l).getContact_id() != null
                                    && mCalenderEventReportToGuests.get(g)
                                    .getContact_id() != null
                                    && mCalenderEventToGuests.get(l)
                                    .getContact_id()
                                    .equals(mCalenderEventReportToGuests.get(g)
                                            .getContact_id())) {
                                isExist = true;

                            }
                        }

                        if (!isExist) {
                            try {
                                DataBaseManager.instance(mContext).clear();
                                mCalenderEventReportToGuests.get(g)
                                        .remove(mContext);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e1) {
                                CrashReporter.saveCatchExceptions(e1);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * When the visit has an event report, this syncs its guests, then fills the description box,
     * the event spinner and the guest checkboxes. Otherwise the event card is collapsed to height
     * 0.
     */
    public void generate_event_report_form() {
        if (mVisit != null) {
            final CalenderEventReport event_report = DataBaseManager.instance(mContext).getEventReportByVisitId(mContext, mVisit.getId());
            if (event_report != null) {
                check_calender_report_other_guest(event_report);
                DateTimeUtil.getCurrentDate();
                tf = FontGarmetix.getBobyFont(mContext);
                // Text size in the unit setTextSize expects, from a pixel dimension divided by
                // screen density.
                int size = (int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density);
                TextView labelView = (TextView) rootView.findViewById(R.id.event_label_spinner);
                labelView.setText(mContext.getResources().getString(R.string.event) + ": ");
                labelView.setTypeface(tf);
                labelView.setTextSize(size);

                final Spinner Spinner_event = (Spinner) rootView
                        .findViewById(R.id.event_spinner);
                EditText mEditText = (EditText) rootView
                        .findViewById(R.id.edittext_eventreport);
                mEditText.setTypeface(tf);
                mEditText.setHint(mContext.getResources().getString(
                        R.string.explain));
                mEditText
                        .setBackgroundResource(R.drawable.layout_background_border_edittext);
                mEditText.setVerticalScrollBarEnabled(true);
                mEditText.setMovementMethod(new ScrollingMovementMethod());
                mEditText.setTextSize(size);
                if (event_report.getDescription() != null
                        && !event_report.getDescription().equals("")) {
                    mEditText.setText(event_report.getDescription());
                }
                if (readOnly) {
                    mEditText.setEnabled(false);
                }

                // Lists every calendar event of the visit's contact as choices for the report.
                String query = " SELECT distinct * FROM CALENDER_EVENT WHERE "
                        + CalenderEventDao.Properties.Contact_id.columnName
                        + " = " + mVisit.getContact_id();

                Cursor cursor_recurring_event = DataBaseManager.instance(mContext).select(
                        query);
                event_list.add(new ExploreSpinnerItem(
                        false,
                        0l,
                        mContext.getResources()
                                .getString(R.string.PleaseSelectOnChoise), true,
                        R.color.abc_background_cache_hint_selector_material_light));

                // The placeholder sits at spinner position 0, so the event read from cursor row i
                // is at position i + 1, and that is the position selected when it matches the
                // report's event.
                int position = 0;
                if (cursor_recurring_event.getCount() > 0
                        && cursor_recurring_event.moveToFirst()) {
                    for (int i = 0; i < cursor_recurring_event.getCount(); i++) {
                        String title = cursor_recurring_event
                                .getString(cursor_recurring_event
                                        .getColumnIndex(CalenderEventDao.Properties.Title.columnName));
                        long id = cursor_recurring_event
                                .getLong(cursor_recurring_event
                                        .getColumnIndex(CalenderEventDao.Properties.Id.columnName));
                        if (event_report.getEvent_id() != null && event_report.getEvent_id() > 0 && id == event_report.getEvent_id()) {
                            position = i + 1;

                        }


                        CalenderEvent event = Garmetix
                                .getDaoSession().getCalenderEventDao().load(id);
                        if (event != null) {
                            event_list.add(new ExploreSpinnerItem(
                                    false,
                                    id,
                                    StringUtill.ConvertDigitsToFarsi(title, mContext),
                                    true,
                                    R.color.abc_background_cache_hint_selector_material_light));
                        }
                        cursor_recurring_event.moveToNext();
                    }
                }

                ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(
                        event_list);
                Spinner_event.setAdapter(adapter);
                Spinner_event.setSelection(position);
                // The event choice is locked and dimmed when the report already has an event and
                // is flagged orginal.
                if (event_report.getEvent_id() != null && event_report.getEvent_id() > 0 && event_report.getOrginal() != null && event_report.getOrginal() == true) {
                    Spinner_event.setEnabled(false);
                    Spinner_event.setAlpha(0.7f);
                }

                LinearLayout mGuestPresentLayout = (LinearLayout) rootView.
                        findViewById(R.id.guest_present_layout);
                mGuestPresentLayout.removeAllViews();
                // Attendance controls appear only when the report is linked to an event. The
                // layout is emptied first, so rebuilding does not duplicate them.
                if (event_report.getEvent_id() != null && event_report.getEvent_id() > 0) {
                    List<CalenderEventReportToGuest> mCalenderEventReportToGuests = Garmetix
                            .getDaoSession()
                            .getCalenderEventReportToGuestDao()
                            ._queryCalenderEventReport_EventReportToContact(
                                    event_report.getId());

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.setMargins(0, 8, 0, 8);
                    if (mRightToLeft)
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


                    Contact.visit_event_no_guest(mVisit.getContact_id(), mContext);
                    final Button addNewBtn = new Button(mContext);
                    addNewBtn.setText(mContext.getResources().getString(R.string.add_new_visitor));
                    addNewBtn.setTextSize(14);
                    addNewBtn.setTypeface(tf);
                    mGuestPresentLayout.addView(addNewBtn, params);
                    // Dimming the layout is cosmetic here. The checkboxes are disabled one by one
                    // further down when readOnly.
                    if (readOnly) {
                        mGuestPresentLayout.setEnabled(false);
                        mGuestPresentLayout.setAlpha(0.7f);
                    }
                    addNewBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the selection screen for adding a visitor, passing the
                            // report's event id, "VISIT" and the visit id. The other arguments are
                            // fixed values.
                            startActivity(new VSelectionIntent(
                                    mContext,
                                    "",
                                    0,
                                    0,
                                    0,
                                    false,
                                    false,
                                    0,
                                    false,
                                    0,
                                    false,
                                    0,
                                    false,
                                    0,
                                    0,
                                    0,
                                    false,
                                    false,
                                    false,
                                    false,
                                    true,
                                    event_report.getEvent_id(),
                                    "VISIT",
                                    0,
                                    mVisit.getId(),
                                    false, 0));
                        }
                    });
                    // One checkbox per report guest whose contact loads, labelled with first and
                    // last name. Its checked state comes from the stored present flag.
                    if (mCalenderEventReportToGuests != null && mCalenderEventReportToGuests.size() > 0) {
                        final ArrayList<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();
                        for (int j = 0; j < mCalenderEventReportToGuests.size(); j++) {
                            if (mCalenderEventReportToGuests.get(j) != null && mCalenderEventReportToGuests.get(j).getContact_id() != null) {
                                Contact mContact = Garmetix
                                        .getDaoSession()
                                        .getContactDao()
                                        .load(mCalenderEventReportToGuests.get(j)
                                                .getContact_id());
                                if (mContact != null) {
                                    CheckBox cb = new CheckBox(mContext);
                                    cb.setTypeface(tf);
                                    if (mRightToLeft) {
                                        cb.setGravity(Gravity.RIGHT);
                                    } else {
                                        cb.setGravity(Gravity.LEFT);

                                    }
                                    String title = mContact.getFirstName()
                                            + " " + mContact.getLastName();
                                    cb.setText(StringUtill.ConvertDigitsToFarsi(
                                            title, mContext));
                                    cb.setTag("");
                                    cb.setLayoutParams(params);
                                    mCheckBoxes.add(cb);
                                    if (mCalenderEventReportToGuests.get(j)
                                            .getPresent() != null
                                            && mCalenderEventReportToGuests
                                            .get(j).getPresent()) {
                                        cb.setChecked(true);
                                    } else {
                                        cb.setChecked(false);
                                    }
                                    final CalenderEventReportToGuest mCalenderEventReportToGuest = mCalenderEventReportToGuests
                                            .get(j);
                                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(
                                                CompoundButton buttonView, boolean isChecked) {

                                            // Each toggle stores the guest's present flag
                                            // immediately, not in onPause.
                                            if (isChecked) {
                                                mCalenderEventReportToGuest
                                                        .setPresent(true);
                                            } else {
                                                mCalenderEventReportToGuest
                                                        .setPresent(false);
                                            }
                                            try {

                                                DataBaseManager.instance(mContext).clear();
                                                mCalenderEventReportToGuest
                                                        .save(mContext, true);
                                                DataBaseManager.instance(mContext).clear();
                                            } catch (GarmetixException e) {
                                                CrashReporter.saveCatchExceptions(e);
                                            }
                                        }
                                    });
                                    if (readOnly) {
                                        cb.setEnabled(false);
                                    }
                                    mGuestPresentLayout.addView(cb, params);
                                }
                            }

                        }
                    }

                }

                Spinner_event
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                                       View view, int position, long id) {
                                // After the initial callback, a new selection stores its tag as
                                // the report's event id and saves right away. Choosing the
                                // placeholder stores 0.
                                if (isBusyForSpinner2) {
                                    Long id_event = event_list.get(
                                            (int) Spinner_event.getSelectedItemId()).tag;
                                    event_report.setEvent_id(id_event);
                                    try {
                                        DataBaseManager.instance(mContext).clear();
                                        event_report.save(mContext, true);
                                        DataBaseManager.instance(mContext).clear();
                                    } catch (GarmetixException e) {
                                        CrashReporter.saveCatchExceptions(e);
                                    }


                                }
                                isBusyForSpinner2 = true;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

            } else {
                CardView mCard_view_event_report = (CardView) rootView
                        .findViewById(R.id.card_view_event_report);
                ViewGroup.LayoutParams layoutParams = mCard_view_event_report
                        .getLayoutParams();
                layoutParams.height = 0;
                mCard_view_event_report.setLayoutParams(layoutParams);
            }
        } else {
            CardView mCard_view_event_report = (CardView) rootView
                    .findViewById(R.id.card_view_event_report);
            ViewGroup.LayoutParams layoutParams = mCard_view_event_report
                    .getLayoutParams();
            layoutParams.height = 0;
            mCard_view_event_report.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called from onPause. It writes the description box text into the visit's event report, if
     * one exists.
     */
    public void save_event_report() {
        EditText mEditText = (EditText) rootView
                .findViewById(R.id.edittext_eventreport);

        if (mVisit != null) {
            CalenderEventReport event_report = DataBaseManager.instance(mContext)
                    .getEventReportByVisitId(mContext, mVisit.getId());
            if (event_report != null) {
                event_report.setDescription(mEditText.getText().toString());
                try {
                    DataBaseManager.instance(mContext).clear();
                    event_report.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
    }

    /**
     * Adapter for every spinner in this class. getItemId returns the position, which the listeners
     * rely on when indexing their lists. Header items render as header text with a divider and
     * cannot be selected. Every item built in this class passes false for the header flag.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {
        private ArrayList<ExploreSpinnerItem> mItems;
        private int mDotSize;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int i) {
            return mItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private boolean isHeader(int position) {
            if (position >= 0 && position < mItems.size()) {
                ExploreSpinnerItem header = mItems.get(position);
                return header.isHeader;
            }
            return false;
        }


        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Views are tagged by mode, so a recycled view of the other kind, or an untagged one,
            // is re-inflated, not reused.
            if (view == null
                    || !view.getTag().toString().equals("DROPDOWN")) {
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_dropdown_2, parent, false);
                view.setTag("DROPDOWN");
            }

            TextView textView = (TextView) view.findViewById(R.id.header_text);
            View sep_view = view.findViewById(R.id.divider_view);
            TextView normalTitle = (TextView) view.findViewById(android.R.id.text1);
            if (isHeader(position)) {
                textView.setText(getTitle(position));
                textView.setVisibility(View.VISIBLE);
                normalTitle.setVisibility(View.GONE);
                sep_view.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                normalTitle.setVisibility(View.VISIBLE);
                sep_view.setVisibility(View.GONE);
                setUpNormalDropdownView(position, normalTitle);
            }

            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // The closed spinner shows only the title, in the body font at the medium text size.
            if (view == null
                    || !view.getTag().toString().equals("NON_DROPDOWN")) {
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_2, parent, false);
                view.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            textView.setTextSize((int) (mContext.getResources().getDimension(
                    R.dimen.text_size_medium) / mContext.getResources()
                    .getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix
                    .getBobyFont(mContext.getApplicationContext()));
            return view;
        }

        /**
         * Out-of-range positions give an empty title, and 0 for the colour in getColor, meaning no
         * dot.
         */
        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }


        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }


        /**
         * A coloured dot is shown as the right compound drawable. Colour 0 removes an existing
         * dot. Otherwise the dot is created once per view, with its size read once and cached in
         * mDotSize, and only its paint colour changes afterwards.
         */
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize((int) (mContext.getResources().getDimension(
                    R.dimen.text_size_normal) / mContext.getResources()
                    .getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix
                    .getBobyFont(mContext.getApplicationContext()));

            ShapeDrawable dot = (ShapeDrawable) textView
                    .getCompoundDrawables()[2];
            int color = getColor(position);
            if (color == 0) {
                if (dot != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                if (mDotSize == 0) {
                    mDotSize = getResources()
                            .getDimensionPixelSize(R.dimen.tag_color_dot_size);
                }
                if (dot == null) {
                    dot = new ShapeDrawable(new OvalShape());
                    dot.setIntrinsicWidth(mDotSize);
                    dot.setIntrinsicHeight(mDotSize);
                    dot.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            dot, null);
                }
                dot.getPaint().setColor(color);
            }
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows cannot be picked, and areAllItemsEnabled returning false tells the list
            // to ask per position.
            return !isHeader(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }


        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    /**
     * Value of a spinner row: tag carries the database id (0 for placeholders), title the text
     * shown, color the dot colour.
     */
    private class ExploreSpinnerItem {

        ExploreSpinnerItem(boolean isHeader, Long tag, String title,
                           boolean hasColor, int color) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = color;
        }

        boolean isHeader;
        Long tag;
        String title;
        int color;

    }

    /**
     * Parses one structure, a JSON array of fields with id, type and an option object holding
     * label, class, required, expanded, multiple and choices. For each field it gathers prefill
     * values and choices, registers the choice pairs, and adds a FormItem to the layout for index.
     * A JSONException stops the remaining fields and is reported.
     */
    private void ParsJsonAndGenetatForm(String jsonString, final int index) {

        // Taking the start before parsing makes the stored range cover only this call's items. For
        // example, tab 2 adding 4 items to an empty list records [0, 4], and tab 3 then adding 3
        // records [4, 7].
        int l3Start = mFormItemsL3.size();
        try {
            JSONArray parentArray = new JSONArray(jsonString);
            mLayoutCounter = 0;
            for (int i = 0; i < parentArray.length(); i++) {

                JSONObject finalObject = (JSONObject) parentArray.get(i);

                int id = finalObject.getInt("id");
                String type = (String) finalObject.get("type");
                JSONObject optionObject = (JSONObject) finalObject.get("option");
                String queLabel = (String) optionObject.get("label");
                // class and required are optional; missing keys leave null and 0.
                String queClass = null;
                try {
                    queClass = (String) optionObject.get("class");
                } catch (Exception ex) {
                }
                int queRequired = 0;

                try {
                    queRequired = optionObject.getInt("required");
                } catch (Exception ex) {
                }
                // The "related_item" field is not rendered. Its id is remembered so the saved JSON
                // can carry the visit id under it.
                if (queLabel.equals("related_item")) {
                    mCheckRelateID = true;
                    mRelatedID = id;
                }

                if (!queLabel.equals("related_item")) {

                    int is_expand = 0;
                    String edtData = null;
                    try {
                        is_expand = optionObject.getInt("expanded");
                    } catch (Exception ex) {

                    }
                    // Text prefill: the last stored "text" value with this id wins, with double
                    // quotes stripped.
                    if (mIDForLoadSelectData != null) {

                        for (int k = 0; k < mIDForLoadSelectData.size(); k++) {

                            if (mIDForLoadSelectData.get(k) == id) {
                                if (mTypeForLoadSelectData.get(k).equals(
                                        "text")) {
                                    edtData = mValueForLoadSelectData.get(k).replace("\"", "");

                                }
                            }

                        }
                    }
                    boolean the_form_filed_data_for_options_is_multiple = false;
                    String[] the_body_of_the_form_filed_data_for_options = null;
                    try {
                        // With multiple set to 1, a stored value such as ["3","5"] loses its
                        // brackets and quotes and is split on commas into {"3", "5"}, the selected
                        // keys.
                        if (optionObject.getInt("multiple") == 1) {
                            the_form_filed_data_for_options_is_multiple = true;
                            if (mIDForLoadSelectData != null) {
                                String chained = null;
                                for (int k = 0; k < mIDForLoadSelectData.size(); k++) {

                                    if (mIDForLoadSelectData.get(k) == id) {
                                        if (mTypeForLoadSelectData.get(k).equals(
                                                "string")) {
                                            chained = mValueForLoadSelectData.get(k);
                                            chained = chained.replace("[", "");
                                            chained = chained.replace("]", "");
                                            chained = chained.replace("\"", "");
                                            the_body_of_the_form_filed_data_for_options = chained.split(",");
                                        }
                                    }

                                }
                            }

                        }

                    } catch (Exception ex) {
                        // without a "multiple" flag, date fields load their stored value here
                        the_form_filed_data_for_options_is_multiple = false;
                        // Dates are prefilled the same way, by stripping brackets and quotes and
                        // splitting on commas, from the stored "string" value with this id.
                        if ((type.equals("date") || type.equals("birthday") || type.equals("datetime"))
                                && mIDForLoadSelectData != null) {
                            String chained = null;
                            for (int k = 0; k < mIDForLoadSelectData.size(); k++) {

                                if (mIDForLoadSelectData.get(k) == id) {
                                    if (mTypeForLoadSelectData.get(k).equals(
                                            "string")) {
                                        chained = mValueForLoadSelectData.get(k);
                                        chained = chained.replace("[", "");
                                        chained = chained.replace("]", "");
                                        chained = chained.replace("\"", "");
                                        the_body_of_the_form_filed_data_for_options = chained.split(",");
                                    }
                                }

                            }
                        }
                    }
                    JSONObject choiceObject = null;
                    String[] choiceList = null;
                    String[] keyList = null;

                    try {
                        choiceObject = (JSONObject) optionObject.get("choices");

                    } catch (Exception expp) {
                        // no choices in this field
                        if (id != 0 && type != null) {
                            // Building a field shows only the current tab's layout and hides the
                            // other two. The item is added only when it produced a layout.
                            if (index == 0) {
                                mLayoutTwo.setVisibility(View.INVISIBLE);
                                mLayoutThreeAndMore.setVisibility(View.INVISIBLE);
                                mLayoutOne.setVisibility(View.VISIBLE);
                                FormItem mFromItem = GenerateReportForm
                                        .generateFrom(
                                                id,
                                                rootView.getContext(),
                                                type,
                                                queLabel,
                                                edtData,
                                                choiceList,
                                                keyList,
                                                is_expand == 1 ? true : false,
                                                the_form_filed_data_for_options_is_multiple,
                                                the_body_of_the_form_filed_data_for_options,
                                                queClass, mRightToLeft,
                                                readOnly, mVisit.getId(),
                                                SID, mSourceId, mSourceType,
                                                mOutboxStatus, isDirty, queRequired);

                                if (mFromItem != null
                                        && mFromItem.getRelativeLayout() != null) {
                                    mLayoutOne
                                            .addView(mFromItem.getRelativeLayout());
                                    mFormItemsL1.add(mFromItem);
                                }

                            }
                            if (index == 1) {
                                mLayoutOne.setVisibility(View.INVISIBLE);
                                mLayoutThreeAndMore.setVisibility(View.INVISIBLE);
                                mLayoutTwo.setVisibility(View.VISIBLE);
                                FormItem mFromItem = GenerateReportForm
                                        .generateFrom(
                                                id,
                                                rootView.getContext(),
                                                type,
                                                queLabel,
                                                edtData,
                                                choiceList,
                                                keyList,
                                                is_expand == 1 ? true : false,
                                                the_form_filed_data_for_options_is_multiple,
                                                the_body_of_the_form_filed_data_for_options,
                                                queClass, mRightToLeft,
                                                readOnly, mVisit.getId(),
                                                SID, mSourceId, mSourceType,
                                                mOutboxStatus, isDirty, queRequired);

                                if (mFromItem != null
                                        && mFromItem.getRelativeLayout() != null) {
                                    mLayoutTwo
                                            .addView(mFromItem.getRelativeLayout());
                                    mFormItemsL2.add(mFromItem);
                                }
                            }
                            if (index >= 2) {
                                mLayoutOne.setVisibility(View.INVISIBLE);
                                mLayoutTwo.setVisibility(View.INVISIBLE);
                                mLayoutThreeAndMore.setVisibility(View.VISIBLE);
                                FormItem mFromItem = GenerateReportForm
                                        .generateFrom(
                                                id,
                                                rootView.getContext(),
                                                type,
                                                queLabel,
                                                edtData,
                                                choiceList,
                                                keyList,
                                                is_expand == 1 ? true : false,
                                                the_form_filed_data_for_options_is_multiple,
                                                the_body_of_the_form_filed_data_for_options,
                                                queClass, mRightToLeft,
                                                readOnly, mVisit.getId(),
                                                SID, mSourceId, mSourceType,
                                                mOutboxStatus, isDirty, queRequired);

                                if (mFromItem != null
                                        && mFromItem.getRelativeLayout() != null) {
                                    mLayoutThreeAndMore
                                            .addView(mFromItem.getRelativeLayout());
                                    mFormItemsL3.add(mFromItem);
                                }
                            }
                        }

                        continue;
                    }

                    // Each choice key maps to an object whose first key is the label. For example,
                    // {"k1": {"Yes": …}} gives keyList[0] = "k1" and choiceList[0] = "Yes", and a
                    // pair (field id, "k1", "Yes") is recorded.
                    if (choiceObject.length() > 0) {

                        // make proper size of array for choice and options

                        choiceList = new String[choiceObject.length()];
                        keyList = new String[choiceObject.length()];

                        Iterator<?> keyIterator = choiceObject.keys();
                        int index2 = 0;
                        while (keyIterator.hasNext()) {
                            String queID = (String) keyIterator.next();
                            JSONObject ObjectMultiOption = choiceObject
                                    .getJSONObject(queID);

                            choiceList[index2] = ObjectMultiOption.keys().next();
                            keyList[index2] = String.valueOf(queID);
                            KeyValuePair keyValuePair = new KeyValuePair();
                            keyValuePair.setKey(keyList[index2]);
                            keyValuePair.setValue(choiceList[index2]);
                            keyValuePair.setId(id);

                            if (mIDForLoadSelectData != null) {
                                // For single-choice fields, a stored string equal to one of this
                                // field's keys becomes edtData, which preselects that choice.
                                if (!the_form_filed_data_for_options_is_multiple) {
                                    for (int k = 0; k < mIDForLoadSelectData
                                            .size(); k++) {

                                        if (mIDForLoadSelectData.get(k) == id) {
                                            if (mTypeForLoadSelectData.get(k)
                                                    .equals("string")) {

                                                if (mValueForLoadSelectData
                                                        .get(k).equals(
                                                                keyList[index2])) {
                                                    edtData = mValueForLoadSelectData
                                                            .get(k);
                                                }

                                            }
                                        }

                                    }
                                }
                            }
                            keyValuePairs.add(keyValuePair);
                            index2++;
                        }

                    }
                    // Stored keys are turned into labels for display. For example, {"3"} with a
                    // registered pair ("3", "Red") becomes {"Red"}.
                    if (the_body_of_the_form_filed_data_for_options != null) {

                        // seach for multi and set title for it
                        for (int k2 = 0; k2 < the_body_of_the_form_filed_data_for_options.length; k2++) {
                            for (int k3 = 0; k3 < keyValuePairs.size(); k3++) {
                                if (the_body_of_the_form_filed_data_for_options[k2]
                                        .equals(keyValuePairs.get(k3).getKey())) {
                                    // replace for
                                    // text value
                                    the_body_of_the_form_filed_data_for_options[k2] = keyValuePairs
                                            .get(k3).getValue();
                                }
                            }
                        }
                    }
                    // Fields with id 0 or no type are skipped without building anything.
                    if (id != 0 && type != null) {

                        if (index == 0) {
                            mLayoutTwo.setVisibility(View.INVISIBLE);
                            mLayoutThreeAndMore.setVisibility(View.INVISIBLE);
                            mLayoutOne.setVisibility(View.VISIBLE);
                            FormItem mFromItem = GenerateReportForm
                                    .generateFrom(
                                            id,
                                            rootView.getContext(),
                                            type,
                                            queLabel,
                                            edtData,
                                            choiceList,
                                            keyList,
                                            is_expand == 1 ? true : false,
                                            the_form_filed_data_for_options_is_multiple,
                                            the_body_of_the_form_filed_data_for_options,
                                            queClass, mRightToLeft, readOnly,
                                            mVisit.getId(), SID, mSourceId,
                                            mSourceType, mOutboxStatus, isDirty, queRequired);

                            if (mFromItem != null
                                    && mFromItem.getRelativeLayout() != null) {
                                // The first field in the structure of tab 0 asks for focus.
                                if (i == 0)
                                    mFromItem.getRelativeLayout()
                                            .requestFocus();
                                mLayoutOne.addView(mFromItem.getRelativeLayout());
                                mFormItemsL1.add(mFromItem);
                            }

                        }
                        if (index == 1) {
                            mLayoutOne.setVisibility(View.INVISIBLE);
                            mLayoutThreeAndMore.setVisibility(View.INVISIBLE);
                            mLayoutTwo.setVisibility(View.VISIBLE);
                            FormItem mFromItem = GenerateReportForm
                                    .generateFrom(
                                            id,
                                            rootView.getContext(),
                                            type,
                                            queLabel,
                                            edtData,
                                            choiceList,
                                            keyList,
                                            is_expand == 1 ? true : false,
                                            the_form_filed_data_for_options_is_multiple,
                                            the_body_of_the_form_filed_data_for_options,
                                            queClass, mRightToLeft, readOnly,
                                            mVisit.getId(), SID, mSourceId,
                                            mSourceType, mOutboxStatus, isDirty, queRequired);
                            if (mFromItem != null
                                    && mFromItem.getRelativeLayout() != null) {

                                mLayoutTwo.addView(mFromItem.getRelativeLayout());
                                mFormItemsL2.add(mFromItem);
                            }
                        }
                        if (index >= 2) {
                            mLayoutOne.setVisibility(View.INVISIBLE);
                            mLayoutTwo.setVisibility(View.INVISIBLE);
                            mLayoutThreeAndMore.setVisibility(View.VISIBLE);
                            FormItem mFromItem = GenerateReportForm
                                    .generateFrom(
                                            id,
                                            rootView.getContext(),
                                            type,
                                            queLabel,
                                            edtData,
                                            choiceList,
                                            keyList,
                                            is_expand == 1 ? true : false,
                                            the_form_filed_data_for_options_is_multiple,
                                            the_body_of_the_form_filed_data_for_options,
                                            queClass, mRightToLeft, readOnly,
                                            mVisit.getId(), SID, mSourceId,
                                            mSourceType, mOutboxStatus, isDirty, queRequired);
                            if (mFromItem != null
                                    && mFromItem.getRelativeLayout() != null) {
                                mFormItemsL3.add(mFromItem);
                                mLayoutThreeAndMore.addView(mFromItem
                                        .getRelativeLayout());
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        // The range is recorded even after a parse error, so createMainJson can still find this
        // tab's items.
        if (index >= 2) {
            mFormItemsL3Range.put(index, new int[]{l3Start, mFormItemsL3.size()});
        }
    }

    /**
     * Runs only while the visit has an outbox entry. It writes every tab's form JSON, using the
     * tab count, which equals the number of structures added, then lets each marketing row and
     * each segmentation row save its own answer.
     */
    void Save() {
        // nothing is saved once the visit has no outbox entry
        if (DataBaseManager.instance(mContext).getOutboxByVisitID(
                mVisit.getId()) != null) {
            if (mFormStructure != null && mFormStructure.size() > 0) {
                long[] mFormstructureid = new long[th.getTabWidget().getTabCount()];
                for (int i = 0; i < th.getTabWidget().getTabCount(); i++) {

                    mFormstructureid[i] = mFormStructureID[i];
                    CreateJsonAndSaveOnSQLiteForm(mFormstructureid[i], i);

                }
            }

            if (mMarketingMsgFormItem != null && mMarketingMsgFormItem.size() > 0) {
                for (int i = 0; i < mMarketingMsgFormItem.size(); i++) {
                    mMarketingMsgFormItem.get(i).save();

                }
            }
            if (mSegQuestionFormItem != null && mSegQuestionFormItem.size() > 0) {
                for (int i = 0; i < mSegQuestionFormItem.size(); i++) {
                    mSegQuestionFormItem.get(i).save();

                }
            }
        }

    }

    /**
     * Chooses the layout that matches the tab index and hands the resulting JSON to
     * saveJsonOnSQLIte under the same index.
     */
    public void CreateJsonAndSaveOnSQLiteForm(final long id, int index) {

        if (index == 0)
            saveJsonOnSQLIte(
                    index,
                    createMainJson(
                            mLayoutOne,
                            index),
                    id);
        if (index == 1)
            saveJsonOnSQLIte(
                    index,
                    createMainJson(
                            mLayoutTwo,
                            index),
                    id);
        if (index >= 2)
            saveJsonOnSQLIte(
                    index,
                    createMainJson(
                            mLayoutThreeAndMore,
                            index),
                    id);

    }

    /**
     * Walks a layout's field rows and reads each known widget: edit text, spinner, radio group,
     * time picker, date picker and checkbox group. Labels are mapped back to keys through
     * keyValuePairs for the row's id, and the result is one JSON entry per row that has a value.
     */
    public JSONArray createJson(LinearLayout allView) {
        // collect the values of all form fields into a JSON array
        JSONArray jArray = new JSONArray();
        String[] value = new String[allView.getChildCount()];
        int[] id = new int[allView.getChildCount()];

        if (mCheckRelateID) {
            JSONObject jRelated = new JSONObject();
            try {

                jRelated.put("type", "string").put("value",
                        "" + mVisit.getId()).put(
                        "id", String.valueOf(mRelatedID));
                jArray.put(jRelated);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        for (int i = 0; i < allView.getChildCount(); i++) {
            JSONArray jMultiple = new JSONArray();
            boolean isMultipleSelected = false;
            boolean isEdiTextEmpty = true;
            View runningView = allView
                    .getChildAt(i);

            if (runningView instanceof RelativeLayout) {
                for (int j = 0; j < ((RelativeLayout) runningView)
                        .getChildCount(); j++) {
                    View runningView11 = ((RelativeLayout) runningView)
                            .getChildAt(j);
                    // it can be edit text
                    id[i] = ((RelativeLayout) runningView).getId();
                    if (runningView11 instanceof EditText) {
                        String data = ((EditText) runningView11).getText()
                                .toString();
                        if (!data.equals("")) {
                            value[i] = ((EditText) runningView11).getText()
                                    .toString();
                            isEdiTextEmpty = false;
                        }
                    }

                    // it can be spinner
                    if (runningView11 instanceof Spinner) {

                        Spinner selec = ((Spinner) runningView11);
                        String selectedItem = selec.getSelectedItem()
                                .toString();
                        if (selectedItem != null) {
                            for (int z = 0; z < keyValuePairs.size(); z++) {
                                if (selectedItem.equals(keyValuePairs.get(z)
                                        .getValue())
                                        && id[i] == keyValuePairs.get(z).getId()) {
                                    value[i] = keyValuePairs.get(z).getKey();

                                }
                            }

                        }
                        // When no label matches, the selected item is cast to keySIDPair and its
                        // SID is used as the value.
                        if (value[i] == null) {
                            keySIDPair mid = ((keySIDPair) selec
                                    .getSelectedItem());
                            value[i] = mid.getSID() + "";
                        }

                    }
                    // it can be radio button
                    if (runningView11 instanceof RadioGroup) {
                        RadioGroup mRadioGroup = (RadioGroup) runningView11;
                        int selectedID = mRadioGroup.getCheckedRadioButtonId();
                        View selectedRadioButton = null;
                        for (int z = 0; z < mRadioGroup.getChildCount(); z++) {
                            if (mRadioGroup.getChildAt(z).getId() == selectedID) {
                                selectedRadioButton = mRadioGroup.getChildAt(z);
                                break;
                            }
                        }
                        String selectedRadioButtonTag = null;
                        // A selected radio button's tag is compared with the labels registered for
                        // this row's id to find its key.
                        if (selectedID != -1)
                            selectedRadioButtonTag = (String) selectedRadioButton.getTag();
                        if (selectedRadioButtonTag != null) {

                            for (int z = 0; z < keyValuePairs.size(); z++) {
                                if (selectedRadioButtonTag.equals(keyValuePairs
                                        .get(z).getValue())
                                        && id[i] == keyValuePairs.get(z).getId()) {
                                    value[i] = keyValuePairs.get(z).getKey();

                                }
                            }

                        }
                    }
                    // it can be timepicker
                    if (runningView11 instanceof TimePicker) {
                        if (runningView11 instanceof TimePicker) {
                            TimePicker myTimePicker = (TimePicker) runningView11;
                            final int hour = TimeUtils.getHour(myTimePicker);

                            final int minute = TimeUtils.getMinute(myTimePicker);

                            value[i] = (hour + "" + minute);
                        }
                    }
                    // it can be datepicker
                    if (runningView11 instanceof DatePicker) {
                        if (runningView11 instanceof DatePicker) {
                            DatePicker myDatePicker = (DatePicker) runningView11;

                            value[i] = (myDatePicker.getYear() + "-"
                                    + myDatePicker.getMonth() + "-" + myDatePicker
                                    .getDayOfMonth());
                        }
                    }
                    // it can be multi choose == linear layout child == checkbox
                    if (runningView11 instanceof LinearLayout) {
                        View runningview22 = ((LinearLayout) runningView11);
                        // Rows whose first child is a RadioButton are skipped here. For checkbox
                        // groups, each checked label with a matching key is added to jMultiple. If
                        // none match, the checked boxes' tags are used.
                        if (!(((LinearLayout) runningview22).getChildAt(0) instanceof RadioButton)) {
                            for (int k = 0; k < ((LinearLayout) runningview22)
                                    .getChildCount(); k++) {
                                View runningview33 = (((LinearLayout) runningview22)
                                        .getChildAt(k));
                                if (runningview33 instanceof CheckBox) {

                                    if (((CheckBox) runningview33).isChecked()) {

                                        String selectedItem = (String) ((CheckBox) runningview33)
                                                .getText();
                                        for (int z = 0; z < keyValuePairs.size(); z++) {

                                            if (selectedItem
                                                    .equals(keyValuePairs
                                                            .get(z).getValue())
                                                    && id[i] == keyValuePairs
                                                    .get(z).getId()) {
                                                value[i] = keyValuePairs.get(z)
                                                        .getKey();

                                                jMultiple.put(value[i]);
                                                isMultipleSelected = true;

                                            }
                                        }
                                    }
                                }
                            }
                            if (value[i] == null) {
                                for (int k = 0; k < ((LinearLayout) runningview22)
                                        .getChildCount(); k++) {
                                    View runningview33 = (((LinearLayout) runningview22)
                                            .getChildAt(k));
                                    if (runningview33 instanceof CheckBox) {

                                        if (((CheckBox) runningview33)
                                                .isChecked()) {
                                            value[i] = (String) ((CheckBox) runningview33)
                                                    .getTag();
                                            isMultipleSelected = true;
                                            jMultiple.put(value[i]);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                // put the collected value into the result array
                if (id[i] != -1 && value[i] != null && !(value[i].equals(""))) {
                    // The type is chosen by what was found. A non-empty edit text gives "text".
                    // Checked boxes give "string" with an array value. Anything else gives
                    // "string" with a single value.
                    if (isEdiTextEmpty && !isMultipleSelected) {
                        try {
                            JSONObject jGroup = new JSONObject();
                            jArray.put(jGroup
                                    .put("type", "string")
                                    .put("value", value[i])
                                    .put("id", String.valueOf(id[i])));
                        } catch (JSONException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                    if (isEdiTextEmpty && isMultipleSelected) {
                        try {
                            JSONObject jGroup = new JSONObject();
                            jArray.put(jGroup.put("type", "string")
                                    .put("value", jMultiple)
                                    .put("id", String.valueOf(id[i])));
                        } catch (JSONException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                    if (!isEdiTextEmpty) {
                        try {
                            JSONObject jEditText = new JSONObject();
                            jArray.put(jEditText
                                    .put("type", "text")
                                    .put("value", value[i])
                                    .put("id", String.valueOf(id[i])));
                        } catch (JSONException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }

                }
            }
        }
        return jArray;
    }

    /**
     * Writes one tab's JSON into formData[index]. An index past the array is ignored. A new slot
     * gets a FormData row and, once it is saved and has an id, a VisitFormData row linking it to
     * the visit. An existing slot is updated in place.
     */
    public void saveJsonOnSQLIte(int index, JSONArray finalJson,
                                 long mFormstructureid) {
        if (formData.length > index) {

            boolean newRow = false;
            if (formData[index] == null) {
                newRow = true;
                formData[index] = new FormData();
            }
            formData[index].setData(finalJson.toString());
            formData[index].setForm(mFormstructureid);
            try {

                formData[index].save(mContext, true);
                if (newRow == true) {
                    VisitFormData mVisitFormData = new VisitFormData();
                    mVisitFormData.setData_id(formData[index].getId());
                    mVisitFormData.setVisit_id(mVisit.getId());
                    try {

                        mVisitFormData.save(mContext, true);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }

            } catch (GarmetixException e1) {
                CrashReporter.saveCatchExceptions(e1);
            }
        }
    }

    /**
     * Appends the value, type and id of each stored entry to the prefill lists. An entry without a
     * value is skipped before its type and id are read. A parse error ends the load quietly.
     */
    public void loadDataByValue(String data) {
        try {
            JSONArray parentArray = new JSONArray(data);
            for (int i = 0; i < parentArray.length(); i++) {
                JSONObject finalObject = parentArray.getJSONObject(i);
                try {
                    long mID = Long.valueOf((String) finalObject.get("id"));
                } catch (Exception ex) {
                }
                String value;
                try {
                    value = finalObject.getString("value");
                    mValueForLoadSelectData.add(value);
                } catch (Exception ex) {
                    continue;
                }
                String type = finalObject.getString("type");
                mTypeForLoadSelectData.add(type);
                int ID = finalObject.getInt("id");
                mIDForLoadSelectData.add(ID);
            }

        } catch (JSONException e) {

        }
    }

    @Override
    public void onPause() {
        // Saving happens before super.onPause so answers are stored while the views still hold
        // them.
        Save();
        save_event_report();

        super.onPause();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutInflater servicInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces rootView's children with a freshly inflated copy of the same layout. This
        // method binds no data or listeners to the new views.
        View myViewLayout = servicInflater.inflate(R.layout.activity_visitreport, mContainer);
        ((ViewGroup) rootView).removeAllViews();
        ((ViewGroup) rootView).addView(myViewLayout);
    }

    public JSONArray createMainJson(LinearLayout allView, int index) {
        // collect the JSON of the form items of the given tab
        JSONArray jArray = new JSONArray();
        // The related-item entry comes first, carrying the visit id, as in createJson.
        if (mCheckRelateID) {
            JSONObject jRelated = new JSONObject();
            try {

                jRelated.put("type", "string").put("value",
                        "" + mVisit.getId()).put("id",
                        String.valueOf(mRelatedID));
                jArray.put(jRelated);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Tab 0 keeps items whose JSON is non-null and is neither "{}" nor "[]". Tab 1 reads
        // mFormItemsL2. Tabs from 2 read only their recorded slice of mFormItemsL3, so a tab never
        // opened yields just the related entry, if any.
        if (index == 0) {
            for (int i = 0; i < mFormItemsL1.size(); i++) {
                if (mFormItemsL1.get(i).getJson() != null
                        && !mFormItemsL1.get(i).getJson().toString()
                        .equals("{}")
                        && !mFormItemsL1.get(i).getJson().toString()
                        .equals("[]")) {
                    jArray.put(mFormItemsL1.get(i).getJson());
                }

            }
        } else if (index == 1) {
            for (int i = 0; i < mFormItemsL2.size(); i++) {
                if (mFormItemsL2.get(i).getJson() != null
                        && (!mFormItemsL2.get(i).getJson().toString()
                        .equals("{}") || !mFormItemsL2
                        .get(i).getJson().toString().equals("[]"))) {
                    jArray.put(mFormItemsL2.get(i).getJson());
                }

            }
        } else if (index >= 2 && mFormItemsL3Range.containsKey(index)) {
            int[] range = mFormItemsL3Range.get(index);
            // Example: range [4, 7] reads items 4, 5 and 6. The size check keeps the loop inside
            // the list if it shrank.
            for (int i = range[0]; i < range[1] && i < mFormItemsL3.size(); i++) {
                if (mFormItemsL3.get(i).getJson() != null
                        && (!mFormItemsL3.get(i).getJson().toString()
                        .equals("{}") || !mFormItemsL3
                        .get(i).getJson().toString().equals("[]"))) {
                    jArray.put(mFormItemsL3.get(i).getJson());
                }

            }
        }

        return jArray;
    }

    /**
     * Applies the given language as default locale and resource configuration, but only for the
     * two values DialogSetLocale defines. Other values change nothing.
     */
    public void setLocal(String lang) {

        if (lang.equals(DialogSetLocale.SFARSI)) {

            Locale _loc = new Locale(lang);
            Locale.setDefault(_loc);
            Configuration _config = new Configuration();
            _config.locale = _loc;
            mContext.getResources().updateConfiguration(_config,
                    mContext.getResources().getDisplayMetrics());
        }
        if (lang.equals(DialogSetLocale.SENGLISH)) {
            Locale _loc = new Locale(lang);
            Locale.setDefault(_loc);
            Configuration _config = new Configuration();
            _config.locale = _loc;
            mContext.getResources().updateConfiguration(_config,
                    mContext.getResources().getDisplayMetrics());
        }

    }

    public void handleLocal() {
        // mRightToLeft follows the stored locale for the two known values. Any other value leaves
        // the direction computed earlier.
        mLocal = VLockScreen.getlocle(mContext);
        if (mLocal.equals(DialogSetLocale.SFARSI)) {
            mRightToLeft = true;
        }
        if (mLocal.equals(DialogSetLocale.SENGLISH)) {

            mRightToLeft = false;

        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The search action is hidden and this fragment becomes its query listener, so it is not
        // offered on this screen.
        searchItem = menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);
        if (searchItem != null)
            searchItem.setVisible(false);
        mSearchview.setVisibility(View.INVISIBLE);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * ANDs isValid over the form items of the given tab and every segmentation row. isValid is
     * called for each item, with no early exit. Index 2 checks all of mFormItemsL3, while higher
     * indexes check only the segmentation rows. For example, items valid, invalid, valid give
     * false.
     */
    public boolean checkValidity(int index) {
        boolean isValideAll = true;
        boolean visitFormValid = true;
        if (index == 0) {
            visitFormValid = true;
            for (int j = 0; j < mFormItemsL1.size(); j++) {
                boolean isValide = mFormItemsL1.get(j).isValid();
                if (visitFormValid && isValide) {
                    visitFormValid = true;
                } else {
                    visitFormValid = false;
                }
            }
        } else if (index == 1) {
            visitFormValid = true;
            for (int j = 0; j < mFormItemsL2.size(); j++) {
                boolean isValide = mFormItemsL2.get(j).isValid();
                if (visitFormValid && isValide) {
                    visitFormValid = true;
                } else {
                    visitFormValid = false;
                }
            }
        } else if (index == 2) {
            visitFormValid = true;
            for (int j = 0; j < mFormItemsL3.size(); j++) {
                boolean isValide = mFormItemsL3.get(j).isValid();
                if (visitFormValid && isValide) {
                    visitFormValid = true;
                } else {
                    visitFormValid = false;
                }
            }
        }
        if (mSegQuestionFormItem != null && mSegQuestionFormItem.size() > 0) {
            for (int i = 0; i < mSegQuestionFormItem.size(); i++) {
                boolean isValide = mSegQuestionFormItem.get(i).isValid();
                if (visitFormValid && isValide) {
                    visitFormValid = true;
                } else {
                    visitFormValid = false;
                }
            }
        }

        if (isValideAll && visitFormValid) {
            isValideAll = true;
        } else {
            isValideAll = false;

        }
        return isValideAll;
    }

    @Override
    public boolean onQueryTextChange(String arg0) {
        // Query events are consumed without acting, matching the hidden search action.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String arg0) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled without any action.
        return true;
    }
}
