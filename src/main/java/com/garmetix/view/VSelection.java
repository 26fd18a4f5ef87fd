/*
 * Hosts a tabbed picker for centers, customers and contacts, and decides where the user goes after
 * leaving it. onCreate reads about thirty mode flags and ids, either from the launching intent or
 * from the saved Bundle. It then adds a tab for each list the database contents, the ACL and the
 * flags allow, and init() builds the pager and picks the starting page from the requested title.
 * Fragments are created by AppSectionsPagerAdapter.getItem from each tab's title. Both toolbar and
 * system back go through back(), which checks the flags in a fixed priority order, may mark
 * pending Outbox rows as SENDING, and then opens another screen or returns the selected ids as a
 * result.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CenterDao;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.RoleDao;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.UIUtils;
import com.garmetix.util.customer.CustomerProfile;
import com.garmetix.util.customerAdapterUtils.CustomerToContactActions;
import com.garmetix.util.section.AddSectionUtil;
import com.garmetix.util.section.SectionContactData;
import com.garmetix.view.intents.VAddCenterIntent;
import com.garmetix.view.intents.VAddContactIntent;
import com.garmetix.view.intents.VAddCustomerIntent;
import com.garmetix.view.intents.VCalenderDetailIntent;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VCustomerRequestIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VMapsIntent;
import com.garmetix.view.intents.VSupportIntent;
import com.garmetix.view.intents.VTASKSIntent;
import com.garmetix.view.intents.VTaskDetailIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the search view's text listener in onCreateOptionsMenu. Both query callbacks
 * at the end of the class return true without filtering anything here.
 */
public class VSelection extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Static, so these values belong to the class rather than to one screen instance. They are
     * filled from the DAY, MOUNTH and YEAR extras (0 when absent), passed to every list fragment
     * and reused in the task intents built by back().
     */
    public static int mDay, mMounth, mYear;
    /**
     * Static and reset to SEARCH_ALL in every onCreate. The search-type dialog changes it and the
     * menu reads it to build the query hint. It is not written to the saved Bundle.
     */
    public static String mSearchType = "";
    public static long mSelectionDate;
    /**
     * Both are assigned in onCreateOptionsMenu. mSearchview is set back to null in onDestroy when
     * the activity is finishing.
     */
    public static SearchView mSearchview;
    /**
     * Read from the SECTIONID extra and passed only to VSelectCenterContacts, together with the
     * parsed current contacts.
     */
    public static long sectionId;
    public static MenuItem searchItem;
    /**
     * Each fragment reference is set either when the adapter creates that fragment or, after
     * recreation, by the FragmentManager scan in onCreate. The field stays null when its tab was
     * never added, and DialogSort and back() receive these fields as they are.
     */
    VSelectCenter center;
    VSelectCustomer customers;
    VSelectContacts contacts;
    VSelectContactNone contactsNone;
    VSelectCenterContacts centerContacts;
    String mBeforeStep;
    Toolbar toolbar;
    VSelectContactToCustomer customerToContact;
    /**
     * Set to null in onStop; the ViewPager keeps its own reference to the adapter, so paging still
     * works afterwards.
     */
    AppSectionsPagerAdapter mAppSectionsPagerAdapter = null;
    Context mContext = null;
    ViewPager mViewPager = null;
    HashMap<String, GeneralListAdaptor> mListAdoptorContactInGroups = null;
    /**
     * Holds at most four titles in tab order. The general contact tab needs isCustomerToContact
     * false and the contact-of-customer tab needs it true, so no more than four of the five tab
     * conditions can pass together.
     */
    CharSequence Titles[] = new CharSequence[4];
    /**
     * Counts the tabs added in onCreate. The adapter constructor writes the same value back, and
     * getCount returns it.
     */
    int Numboftabs = 0;
    /**
     * The title of the tab the caller asked for, taken from the CATEGORY extra and matched against
     * resource strings in init(). Locals with the same name shadow it inside the menu methods.
     */
    String TabSelected = null;
    /**
     * Filled only when the activity is restored from saved state; onCreateOptionsMenu replays it
     * into the search view.
     */
    String mQuerySearch = null;
    MenuItem mAdd = null;
    MenuItem mShowOnMap = null;
    boolean isSepCenterContacts = false;
    boolean mIsTask = false;
    boolean isTaskDetail = false;
    long taskDetailId = 0;
    boolean mIsRequest = false;
    boolean mIsRelatedB2BCustomer = false;
    boolean centerToCustomer = false;
    long mRelatedB2BCustomerContactId = 0;
    long mRelatedB2BCustomerContactAddressId = 0;
    long mRelatedB2BCustomerCenterAddressId = 0;
    long mRequestId = 0;
    boolean mIsCenterToContact = false;
    long mCenterId = 0;
    boolean mIsRelated_customer = false;
    long mCustomerId = 0;
    boolean mRightToLeft = true;
    boolean mIsCenterShow = false;
    public boolean mIsSupport = false;
    public boolean mIsSegmentation = false;
    public boolean mIsMarketingMsg = false;
    public boolean mIsEvent = false;
    public long mEventId = 0;
    long mEventContactId = 0;
    long mEventContactAddressId = 0;
    /**
     * Defaults to true both from the intent and from saved state, unlike the other flags, which
     * default to false.
     */
    boolean mHas_invite = true;
    /**
     * Created with the no-argument constructor while the activity is built, so it posts to the
     * thread that constructed the activity.
     */
    private final Handler mHandler = new Handler();

    TabLayout tabs = null;
    private int mSessionColor;
    /**
     * Receives one SamplePagerItem for each tab added in onCreate, in the same order as Titles.
     */
    private final List<SamplePagerItem> mTabs = new ArrayList<>();
    private boolean isCustomerToContact;
    /**
     * Comma-separated list of current selections from the CURRENTCONTACTS extra.
     * getCurrentContacts parses it as ids, and getSectionCurrentContacts parses it through
     * SectionContactData.
     */
    private String currentContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they would return null.
        setContentView(R.layout.activity_selection);
        UIUtils.fitScreen(this);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        mContext = this;
        mRightToLeft = VLockScreen.IsRightToleft(VSelection.this);
        BaseActivity.setLocaleOnConfigureChange(mContext);
        // The toolbar field is assigned inside the call. The navigation click runs back() and then
        // finish(), so this activity closes even when back() has started another one.
        setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.tool_bar));
        toolbar.setNavigationOnClickListener(v -> {
            back();
            finish();
        });
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        // Each new instance starts with the "all" search type, whatever an earlier instance left
        // in the static field.
        mSearchType = Parameters.SEARCH_ALL;
        // Sets eight static flags on VLockScreen to true every time this screen is created.
        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHCALENDAR = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHPETTY = true;
        VLockScreen.CRASHSUPPORT = true;
        VLockScreen.CRASHHINOUT = true;
        VLockScreen.CRASHRETAIL = true;
        // These DAOs are used only for the row counts that decide which tabs exist. The result of
        // the contact DAO lookup is discarded.
        CenterDao centerdao = Garmetix.getDaoSession().getCenterDao();
        CustomerDao customerdao = Garmetix.getDaoSession().getCustomerDao();
        Garmetix.getDaoSession().getContactDao();

        // First launch: read everything from the intent. CATEGORY is read through getExtras()
        // without a null check, so the launching intent has to carry extras.
        if (savedInstanceState == null) {

            TabSelected = this.getIntent().getExtras().getString(Parameters.CATEGORY);
            mDay = this.getIntent().getIntExtra(Parameters.DAY, 0);
            mMounth = this.getIntent().getIntExtra(Parameters.MOUNTH, 0);
            mYear = this.getIntent().getIntExtra(Parameters.YEAR, 0);
            mIsTask = this.getIntent().getBooleanExtra(Parameters.TASK, false);
            isTaskDetail = this.getIntent().getBooleanExtra(Parameters.TASKDETAIL, false);
            taskDetailId = this.getIntent().getLongExtra(Parameters.TASKID, 0);
            mIsRequest = this.getIntent().getBooleanExtra(Parameters.REQUEST, false);
            mRequestId = this.getIntent().getLongExtra(Parameters.REQUESTID, 0);
            mIsRelatedB2BCustomer = this.getIntent().getBooleanExtra(Parameters.RELATEDB2BCUSTOMER, false);
            centerToCustomer = this.getIntent().getBooleanExtra(Parameters.CENTERTOCUSTOMER, false);
            mRelatedB2BCustomerContactId = this.getIntent().getLongExtra(Parameters.CONTACTID, 0);
            mRelatedB2BCustomerContactAddressId = this.getIntent().getLongExtra(Parameters.ADDRESSID, 0);
            mRelatedB2BCustomerCenterAddressId = this.getIntent().getLongExtra(Parameters.CENTERADDRESSID, 0);
            mIsCenterToContact = this.getIntent().getBooleanExtra(Parameters.ISCENTER, false);
            mCenterId = this.getIntent().getLongExtra(Parameters.CENTERID, 0);
            mIsRelated_customer = this.getIntent().getBooleanExtra(Parameters.RELATEDB2BCUSTOMER_CUSTOMER, false);
            mCustomerId = this.getIntent().getLongExtra(Parameters.CUSTOMERID, 0);
            mSelectionDate = this.getIntent().getLongExtra(Parameters.SELECTEDDATE, 0);
            mIsCenterShow = this.getIntent().getBooleanExtra(Parameters.ISCENTERTOCONTACT, false);
            mIsSupport = this.getIntent().getBooleanExtra(Parameters.SUPPORT, false);
            mIsSegmentation = this.getIntent().getBooleanExtra(Parameters.SEQGMENTATION, false);
            mIsMarketingMsg = this.getIntent().getBooleanExtra(Parameters.MARKETING, false);
            mIsEvent = this.getIntent().getBooleanExtra(Parameters.EVENT, false);
            mEventId = this.getIntent().getLongExtra(Parameters.EVENTID, 0);
            // Uses the literal key "type". back() compares this value with
            // "CALENDER_EVENT_REPORT_TO_GUEST" and "VISIT" to choose the event destination.
            mBeforeStep = this.getIntent().getStringExtra("type");
            mEventContactId = this.getIntent().getLongExtra(Parameters.EVENT_CONTACTID, 0);
            mEventContactAddressId = this.getIntent().getLongExtra(Parameters.CONTACTADDRESSID, 0);
            mHas_invite = this.getIntent().getBooleanExtra(Parameters.HAS_INVITED, true);
            isCustomerToContact = this.getIntent().getBooleanExtra(Parameters.ISCUSTOMERTOCONTACT, false);
            currentContacts = this.getIntent().getStringExtra(Parameters.CURRENTCONTACTS);
            sectionId = this.getIntent().getLongExtra(Parameters.SECTIONID, 0);
            isSepCenterContacts = this.getIntent().getBooleanExtra(Parameters.SEPCENTERCONTACTS, false);
        } else {

            // Recreation: the keys mirror onSaveInstanceState. Only this path restores the search
            // query, and CURRENTCONTACTS defaults to "" instead of null; both are treated as empty
            // by the parsers.
            TabSelected = savedInstanceState.getString(Parameters.CATEGORY);
            mQuerySearch = savedInstanceState.getString(Parameters.SEARCH);
            mDay = savedInstanceState.getInt(Parameters.DAY);
            mMounth = savedInstanceState.getInt(Parameters.MOUNTH);
            mYear = savedInstanceState.getInt(Parameters.YEAR);
            mIsTask = savedInstanceState.getBoolean(Parameters.TASK);
            isTaskDetail = savedInstanceState.getBoolean(Parameters.TASKDETAIL, false);
            taskDetailId = savedInstanceState.getLong(Parameters.TASKID, 0);
            mIsRequest = savedInstanceState.getBoolean(Parameters.REQUEST);
            mRequestId = savedInstanceState.getLong(Parameters.REQUESTID);
            mIsRelatedB2BCustomer = savedInstanceState.getBoolean(Parameters.RELATEDB2BCUSTOMER);
            centerToCustomer = savedInstanceState.getBoolean(Parameters.CENTERTOCUSTOMER);
            mRelatedB2BCustomerContactId = savedInstanceState.getLong(Parameters.CONTACTID);
            mRelatedB2BCustomerContactAddressId = savedInstanceState.getLong(Parameters.ADDRESSID, 0);
            mIsCenterToContact = savedInstanceState.getBoolean(Parameters.ISCENTER, false);
            mCenterId = savedInstanceState.getLong(Parameters.CENTERID, 0);
            mIsRelated_customer = savedInstanceState.getBoolean(Parameters.RELATEDB2BCUSTOMER_CUSTOMER, false);
            mCustomerId = savedInstanceState.getLong(Parameters.CUSTOMERID, 0);
            mSelectionDate = savedInstanceState.getLong(Parameters.SELECTEDDATE, 0);
            mIsCenterShow = savedInstanceState.getBoolean(Parameters.ISCENTERTOCONTACT, false);
            mIsSupport = savedInstanceState.getBoolean(Parameters.SUPPORT, false);
            mIsSegmentation = savedInstanceState.getBoolean(Parameters.SEQGMENTATION, false);
            mIsMarketingMsg = savedInstanceState.getBoolean(Parameters.MARKETING, false);
            mIsEvent = savedInstanceState.getBoolean(Parameters.EVENT, false);
            mEventId = savedInstanceState.getLong(Parameters.EVENTID, 0);
            mBeforeStep = savedInstanceState.getString("type");
            mEventContactId = savedInstanceState.getLong(Parameters.EVENT_CONTACTID, 0);
            mEventContactAddressId = savedInstanceState.getLong(Parameters.CONTACTADDRESSID, 0);
            mHas_invite = savedInstanceState.getBoolean(Parameters.HAS_INVITED, true);
            mRelatedB2BCustomerCenterAddressId = savedInstanceState.getLong(Parameters.CENTERADDRESSID, 0);
            isCustomerToContact = savedInstanceState.getBoolean(Parameters.ISCUSTOMERTOCONTACT, false);
            currentContacts = savedInstanceState.getString(Parameters.CURRENTCONTACTS, "");
            sectionId = savedInstanceState.getLong(Parameters.SECTIONID,0);
            isSepCenterContacts = savedInstanceState.getBoolean(Parameters.SEPCENTERCONTACTS,false);
        }

        tabs = (TabLayout) findViewById(R.id.tabs);

        // Next free slot in Titles. Each tab condition that passes writes its title here and
        // increments it, so tab positions depend on which earlier tabs were added.
        int currentIndex = 0;
        // The center tab needs at least one center row and CENTER view permission, and it is
        // hidden in all nine special modes. For example, a task launch skips it, so the customer
        // tab becomes page 0.
        if ((centerdao.count() > 0) && ACLUtil.getACL(mContext).isViewable("CENTER") && !mIsTask && !mIsRequest && !mIsRelatedB2BCustomer && !mIsCenterToContact && !mIsRelated_customer && !mIsSegmentation && !mIsMarketingMsg && !mIsSupport && !mIsEvent
        ) {
            mTabs.add(new SamplePagerItem(getString(R.string.Center), Color.RED, Color.GRAY));
            Numboftabs = Numboftabs + 1;
            Titles[currentIndex++] = mContext.getResources().getString(R.string.SCenter);

        }

        // The customer tab can appear with an empty table when the user may create customers, but
        // it always needs view permission. It is hidden in the center-to-contact,
        // related-customer, center-show, marketing, segmentation and event modes.
        if ((customerdao.count() > 0 || ACLUtil.getACL(mContext).isCreatable("CUSTOMER")) && ACLUtil.getACL(mContext).isViewable("CUSTOMER") && !mIsCenterToContact && !mIsRelated_customer && !mIsCenterShow && !mIsMarketingMsg && !mIsSegmentation && !mIsEvent) {
            mTabs.add(new SamplePagerItem(getString(R.string.Pharmarcy), Color.BLUE, Color.GRAY)); // Blue
            Numboftabs = Numboftabs + 1;
            Titles[currentIndex++] = mContext.getResources().getString(R.string.SCustomer);

        }

        // Built only from column-name constants, so no user input enters it. It selects distinct
        // contacts that belong to a group whose type is ContactGroup.CONTACT_TYPE, and only the
        // number of rows returned is used.
        String query = "SELECT distinct T." + ContactDao.Properties.Id.columnName + " FROM CONTACT T  inner join " + "CONTACT_TO_CONTACT_GROUP G on (T." + ContactDao.Properties.Id.columnName + "= G." + ContactToContactGroupDao.Properties.Contact_id.columnName + ")  inner join CONTACT_GROUP CG on (G." + ContactToContactGroupDao.Properties.Group_id.columnName + "= CG." + ContactGroupDao.Properties.Id.columnName + ") WHERE CG." + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.CONTACT_TYPE + "' ";
        boolean hasContactUser = DataBaseManager.instance(mContext).select(query).getCount() > 0;

        // The general contact tab follows the same rule as customers: rows or create permission,
        // plus view permission. It is hidden in related-B2B, center-show and customer-to-contact
        // modes.
        if ((hasContactUser || ACLUtil.getACL(mContext).isCreatable("CONTACT")) && ACLUtil.getACL(mContext).isViewable("CONTACT") && !mIsRelatedB2BCustomer && !mIsCenterShow && !isCustomerToContact) {

            mTabs.add(new SamplePagerItem(getString(R.string.AllContacts), Color.GREEN, Color.GRAY)); // Green
            Numboftabs = Numboftabs + 1;
            Titles[currentIndex++] = mContext.getResources().getString(R.string.SContact);
        }

        // Same join as above, but it counts contacts in groups of EVENT_TYPE or SYSTEM_TYPE. A
        // positive count enables the "none" tab.
        String query1 = "SELECT distinct T." + ContactDao.Properties.Id.columnName + " FROM CONTACT T  inner join " + "CONTACT_TO_CONTACT_GROUP G on (T." + ContactDao.Properties.Id.columnName + "= G." + ContactToContactGroupDao.Properties.Contact_id.columnName + ")  inner join CONTACT_GROUP CG on (G." + ContactToContactGroupDao.Properties.Group_id.columnName + "= CG." + ContactGroupDao.Properties.Id.columnName + ") WHERE CG." + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.EVENT_TYPE + "' OR CG." + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.SYSTEM_TYPE + "' ";
        boolean has_none = DataBaseManager.instance(mContext).select(query1).getCount() > 0;
        // The "none" tab has no ACL check. It depends only on matching rows and on five mode flags
        // being false.
        if (has_none && !mIsEvent && !mIsRelatedB2BCustomer && !mIsCenterShow && !mIsRelated_customer && !mIsCenterToContact) {

            mTabs.add(new SamplePagerItem(getString(R.string.AllContacts), Color.GREEN, Color.GRAY)); // Green
            Numboftabs = Numboftabs + 1;
            Titles[currentIndex++] = mContext.getResources().getString(R.string.none);
        }
        // Customer-to-contact mode always gets this tab, which the adapter maps to
        // VSelectContactToCustomer. Example: with no customer tab it becomes page 0 and Titles
        // holds one entry.
        if (isCustomerToContact) {
            mTabs.add(new SamplePagerItem(getString(R.string.AllContacts), Color.GREEN, Color.GRAY)); // Green
            Numboftabs = Numboftabs + 1;
            Titles[currentIndex++] = mContext.getResources().getString(R.string.contact_of_customer);
        }
        // After recreation the state pager adapter reattaches the fragments it saved instead of
        // calling getItem, so the fragment fields are refilled here by checking each fragment's
        // type.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                if (getSupportFragmentManager().getFragments().get(i) instanceof VSelectCenter) {
                    center = (VSelectCenter) getSupportFragmentManager().getFragments().get(i);
                } else if (getSupportFragmentManager().getFragments().get(i) instanceof VSelectCustomer) {
                    customers = (VSelectCustomer) getSupportFragmentManager().getFragments().get(i);
                } else if (getSupportFragmentManager().getFragments().get(i) instanceof VSelectContacts) {
                    contacts = (VSelectContacts) getSupportFragmentManager().getFragments().get(i);
                } else if (getSupportFragmentManager().getFragments().get(i) instanceof VSelectContactNone) {
                    contactsNone = (VSelectContactNone) getSupportFragmentManager().getFragments().get(i);
                }else if (getSupportFragmentManager().getFragments().get(i) instanceof VSelectContactToCustomer) {
                    customerToContact = (VSelectContactToCustomer) getSupportFragmentManager().getFragments().get(i);
                }else if(getSupportFragmentManager().getFragments().get(i) instanceof VSelectCenterContacts){
                    centerContacts = (VSelectCenterContacts) getSupportFragmentManager().getFragments().get(i);
                }
            }
        }

        // init() needs the complete Titles and Numboftabs values from the checks above, because it
        // builds the adapter from them.
        init();
        onSessionQueryComplete();
        // If no tab was added, Titles[0] is null and toString throws. The catch turns that case
        // into a "no access" toast.
        try {
            changeColorPage((Titles[mViewPager.getCurrentItem()].toString()));
        } catch (NullPointerException x) {
            Toast.makeText(mContext, R.string.not_access, Toast.LENGTH_SHORT).show();
        }

        // A locale containing "fa" gives the tab strip left-to-right layout, and every other
        // locale gives right-to-left.
        if (VLockScreen.getlocle(mContext).contains("fa"))
            findViewById(R.id.tabs).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        else
            findViewById(R.id.tabs).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // System back runs back() but does not call finish itself, unlike the toolbar arrow. The
        // branches in back() that return a result call finish on their own.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is applied again on each resume as well as in onCreate.
        BaseActivity.setLocaleOnConfigureChange(mContext);
    }

    /**
     * All four recognised titles set the tabs and toolbar to the same fixed color. The "none"
     * title, any other text and null leave the current colors unchanged.
     */
    public void changeColorPage(String TabSelected) {

        if (TabSelected != null && TabSelected.equals(mContext.getResources().getString(R.string.SCenter))) {

            tabs.setBackgroundColor(Color.parseColor("#56c6d1"));
            toolbar.setBackgroundColor(Color.parseColor("#56c6d1"));

        } else if (TabSelected != null && TabSelected.equals(mContext.getResources().getString(R.string.SCustomer))) {

            tabs.setBackgroundColor(Color.parseColor("#56c6d1"));
            toolbar.setBackgroundColor(Color.parseColor("#56c6d1"));
        } else if (TabSelected != null && TabSelected.equals(mContext.getResources().getString(R.string.SContact))) {

            tabs.setBackgroundColor(Color.parseColor("#56c6d1"));
            toolbar.setBackgroundColor(Color.parseColor("#56c6d1"));
        } else if (TabSelected != null && TabSelected.equals(mContext.getResources().getString(R.string.contact_of_customer))) {

            tabs.setBackgroundColor(Color.parseColor("#56c6d1"));
            toolbar.setBackgroundColor(Color.parseColor("#56c6d1"));
        }

    }


    public void init() {

        // The adapter constructor copies Titles and Numboftabs back into these same outer fields,
        // so the values do not change.
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        // A limit of four keeps every page alive, since there are never more than four tabs. The
        // fragment fields therefore keep pointing at live fragments while the user swipes.
        mViewPager.setOffscreenPageLimit(4);
        tabs = (TabLayout) findViewById(R.id.tabs);

        // setupWithViewPager creates one tab per adapter page. The loop then gives each tab an
        // inflated TextView in the body font.
        tabs.setupWithViewPager(mViewPager);

        for (int index = 0; index < tabs.getTabCount(); index++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_textview, null);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            tabs.getTabAt(index).setCustomView(textView);
        }
        // Recolors the bars from the tapped tab's text, so colors follow the titles rather than
        // the positions.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeColorPage(((tab.getText()).toString()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        CenterDao centerdao = Garmetix.getDaoSession().getCenterDao();
        CustomerDao customerdao = Garmetix.getDaoSession().getCustomerDao();
        Garmetix.getDaoSession().getContactDao();

        // Converts the requested title into a page index by repeating the tab conditions from
        // onCreate. TabSelected must not be null at this point.
        if (TabSelected.equals(mContext.getResources().getString(R.string.SCenter))) {
            mViewPager.setCurrentItem(0);
            changeColorPage(mContext.getResources().getString(R.string.SCenter));
        } else if (TabSelected.equals(mContext.getResources().getString(R.string.contact_of_customer))) {
            mViewPager.setCurrentItem(0);
            changeColorPage(mContext.getResources().getString(R.string.SCenter));

        } else if (TabSelected.equals(mContext.getResources().getString(R.string.SCustomer))) {

            if (centerdao.count() > 0 && ACLUtil.getACL(mContext).isViewable("CENTER")) {
                mViewPager.setCurrentItem(1);
            } else
                mViewPager.setCurrentItem(0);
            changeColorPage(mContext.getResources().getString(R.string.SCustomer));
        } else if (TabSelected.equals(mContext.getResources().getString(R.string.SContact))) {

            if (centerdao.count() > 0 && ACLUtil.getACL(mContext).isViewable("CENTER") && !mIsTask && !mIsRequest && !mIsRelatedB2BCustomer && !mIsCenterToContact && !mIsRelated_customer && !mIsSegmentation && !mIsMarketingMsg && !mIsSupport && !mIsEvent
            ) {
                if (customerdao.count() > 0 && ACLUtil.getACL(mContext).isViewable("CUSTOMER")) {
                    mViewPager.setCurrentItem(2);
                } else
                    mViewPager.setCurrentItem(1);
            } else {
                if (customerdao.count() > 0 && ACLUtil.getACL(mContext).isViewable("CUSTOMER")) {
                    mViewPager.setCurrentItem(1);
                } else
                    mViewPager.setCurrentItem(0);
            }
            changeColorPage(mContext.getResources().getString(R.string.SContact));
        } else if (TabSelected.equals(mContext.getResources().getString(R.string.none))) {
            if (centerdao.count() > 0 && ACLUtil.getACL(mContext).isViewable("CENTER") && !mIsTask && !mIsRequest && !mIsRelatedB2BCustomer && !mIsCenterToContact && !mIsRelated_customer && !mIsSegmentation && !mIsMarketingMsg && !mIsSupport && !mIsEvent
            ) {
                if (customerdao.count() > 0 && ACLUtil.getACL(mContext).isViewable("CUSTOMER")) {
                    mViewPager.setCurrentItem(3);
                } else
                    mViewPager.setCurrentItem(2);
            } else {
                if (customerdao.count() > 0 && ACLUtil.getACL(mContext).isViewable("CUSTOMER")) {
                    mViewPager.setCurrentItem(2);
                } else
                    mViewPager.setCurrentItem(1);
            }
            changeColorPage(mContext.getResources().getString(R.string.none));
        } else {
            if (centerdao.count() > 0 && ACLUtil.getACL(mContext).isViewable("CENTER") && !mIsTask && !mIsRequest && !mIsRelatedB2BCustomer && !mIsCenterToContact && !mIsRelated_customer && !mIsSegmentation && !mIsMarketingMsg && !mIsSupport && !mIsEvent
            ) {
                if (customerdao.count() > 0 && ACLUtil.getACL(mContext).isViewable("CUSTOMER")) {
                    mViewPager.setCurrentItem(2);
                } else
                    mViewPager.setCurrentItem(1);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // The add item starts hidden and disabled before the permission check.
        mAdd = menu.findItem(R.id.add_customer);
        mAdd.setVisible(false);
        mAdd.setEnabled(false);
        RoleDao roledao = Garmetix.getDaoSession().getRoleDao();

        if (ACLUtil.getACL(mContext).isCreatable("CUSTOMER") && ACLUtil.getACL(mContext).isCreatable("CONTACT") && roledao.count() > 0) {
            mAdd.setVisible(true);
            mAdd.setEnabled(true);
        }
        mShowOnMap = menu.findItem(R.id.showOnMap);
        mAdd.setEnabled(false);
        mAdd.setVisible(false);
        mShowOnMap.setEnabled(true);
        mShowOnMap.setVisible(true);

        // The search action view is kept in static fields so the search-type dialog can update its
        // hint later.
        searchItem = menu.findItem(R.id.search);

        mSearchview = (SearchView) searchItem.getActionView();


        mSearchview.setOnQueryTextListener(this);
        // Replays a query restored from saved state. Passing true submits it, and
        // onQueryTextSubmit only returns true.
        if (mQuerySearch != null) {
            mSearchview.performClick();
            mSearchview.requestFocus();
            mSearchview.setQuery(mQuerySearch, true);
            mSearchview.setFocusable(true);
        }

        // Looks up the platform SearchView's inner text field by resource name so its text can be
        // shown in white.
        int searchImgId = mSearchview.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView v = (TextView) mSearchview.findViewById(searchImgId);
        v.setTextColor(Color.WHITE);

        // Builds the hint from the current search type. Because onCreate resets the type to
        // SEARCH_ALL, the first menu built by a new instance shows the "all" hint.
        if (mSearchType != null && !mSearchType.equals("") && !mSearchType.equals(Parameters.SEARCH_ALL)) {
            if (mSearchType.equals(Parameters.SEARCH_NAME)) {
                mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.sortingByName));
            } else if (mSearchType.equals(Parameters.SEARCH_ADDRESS)) {
                mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.SAddress));
            } else if (mSearchType.equals(Parameters.SEARCH_CITY)) {
                mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.city_tabel) + " " + mContext.getResources().getString(R.string.sand) + " " + mContext.getResources().getString(R.string.region_text));
            } else if (mSearchType.equals(Parameters.SEARCH_JOB_LICENSE)) {
                // The job-license type applies only on the contact tab. On any other tab the hint
                // falls back to "all" and the static type is reset to SEARCH_ALL.
                String TabSelected = Titles[mViewPager.getCurrentItem()].toString();
                if (TabSelected != null && TabSelected.equals(mContext.getResources().getString(R.string.SContact)))
                    mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.job_license));
                else {
                    mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.all));
                    mSearchType = Parameters.SEARCH_ALL;
                }
            }

        } else {
            mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.all));
        }
        return true;
    }

    /**
     * Splits currentContacts on commas and turns each piece into a SectionContactData through
     * stringToData. A null or empty string gives an empty list.
     */
    private ArrayList<SectionContactData> getSectionCurrentContacts() {
        ArrayList<SectionContactData> result = new ArrayList<>();
        if(currentContacts != null && !currentContacts.isEmpty()){
            String[] arr = currentContacts.split(",");
            for(String data : arr){
                SectionContactData sectionContactData = new SectionContactData();
                sectionContactData.stringToData(data);
                result.add(sectionContactData);
            }
        }
        return result;
    }

    /**
     * Each comma-separated piece must be a decimal long. Example: "12,40" gives [12, 40] and "12,"
     * gives [12], because split drops trailing empty pieces. A null or empty string gives an empty
     * list.
     */
    private ArrayList<Long> getCurrentContacts(){
        if(currentContacts != null && !currentContacts.isEmpty()){
            String[] arr = currentContacts.split(",");
            ArrayList<Long> contacts = new ArrayList<>();
            for (String s : arr) {
                contacts.add(Long.valueOf(s));
            }
            return contacts;
        }
        return new ArrayList<Long>();
    }

    /**
     * Only the first matching flag in this chain acts. For example, with mIsTask and mIsSupport
     * both true, only the task branch runs.
     */
    public void back() {
        if (mIsTask) {
            // Task mode starts the outbox sending thread before going back to the task list for
            // the stored date.
            VOutBoxSending.startSendingThread();
            Intent intent = new VTASKSIntent(this.mContext, mDay, mMounth, mYear);
            startActivity(intent);
        } else if (isTaskDetail && taskDetailId != 0) {
            VOutBoxSending.startSendingThread();
            Intent intent = new VTaskDetailIntent(mContext, taskDetailId, "", mDay, mMounth, mYear, 0, null, 0, 0);
            startActivity(intent);
        } else if(isCustomerToContact){
            if(mCustomerId>0) {
                List<Outbox> customerToContacts = Garmetix.getDaoSession().getOutboxDao().queryBuilder().
                        where(OutboxDao.Properties.Entity.eq("CUSTOMER_TO_CONTACT"),
                                OutboxDao.Properties.Status.eq("INIT"),
                                OutboxDao.Properties.Customer_id.eq(mCustomerId)).list();
                if (!customerToContacts.isEmpty()) {
                    for (int i = 0; i < customerToContacts.size(); i++) {
                        customerToContacts.get(i).setStatus("SENDING");
                        try {
                            customerToContacts.get(i).save(mContext, false);
                        } catch (GarmetixException e) {
                        }
                    }
                }
                // Receives the number of rows found, which may be 0.
                CustomerToContactActions.setDefaultContact(mContext, mCustomerId, customerToContacts.size());
                Intent intent = new VCustomerProfileIntent(mContext, mCustomerId, "CUSTOMER", false, "", 0, "INIT");
                startActivity(intent);
            }else{
                Intent result = new Intent();
                // customerToContact must already exist here, either created by the adapter or
                // recovered after recreation.
                result.putExtra(Parameters.CURRENTCONTACTS, CustomerProfile.contactIdsToString(customerToContact.listAdapterContact.getSelectedIds()));
                setResult(RESULT_OK,result);
                finish();
            }
        } else if (mIsSupport) {
            // The stored support error text is cleared before the support list reopens.
            VSupport.ErrorTxt = "";
            startActivity(new VSupportIntent(mContext, 0, "", Parameters.LIST));
        } else if (mIsRequest) {
            startActivity(new VCustomerRequestIntent(mContext, mRequestId, 0, false, 0, "OUTBOX", "INIT", 0));
        } else if (mIsRelatedB2BCustomer) {
            if (mCenterId > 0) {
                Intent intent;
                List<Outbox> b2bCustomer = Garmetix.getDaoSession().getOutboxDao().queryBuilder().
                        where(OutboxDao.Properties.Entity.eq("CENTER_TO_CUSTOMER"),
                                OutboxDao.Properties.Status.eq("INIT")).list();
                if (b2bCustomer.size() > 0) {
                    for (int i = 0; i < b2bCustomer.size(); i++) {
                        b2bCustomer.get(i).setStatus("SENDING");
                        try {
                            b2bCustomer.get(i).save(mContext, false);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }
                intent = new VCenterProfileIntent(mContext, mCenterId, "CENTER", false, "", 0);
                startActivity(intent);
            } else {
                // Without a center id, the rows come from getOutboxByb2bCustomer. The user then
                // goes to the contact profile when a contact id is set, and home otherwise.
                List<Outbox> b2bCustomer = DataBaseManager.instance(mContext).getOutboxByb2bCustomer();
                Intent intent;
                if (b2bCustomer.size() > 0) {
                    for (int i = 0; i < b2bCustomer.size(); i++) {
                        b2bCustomer.get(i).setStatus("SENDING");
                        try {
                            b2bCustomer.get(i).save(mContext, false);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }
                if (mRelatedB2BCustomerContactId > 0) {
                    intent = new VContactProfileIntent(mContext, mRelatedB2BCustomerContactId, "CONTACT", false, "", 3, null);
                    startActivity(intent);
                } else {
                    intent = new VHomeIntent(mContext);
                    startActivity(intent);
                }
            }
        } else if (mIsCenterToContact || isSepCenterContacts) {
            Intent result = new Intent();
            if (centerContacts != null)
                result.putExtra(Parameters.CURRENTCONTACTS,AddSectionUtil.contactIdsToString(centerContacts.listAdapterContact.getSelectedIds()));
            setResult(RESULT_OK, result);
            finish();
        } else if (mIsRelated_customer) {
            List<Outbox> b2bCustomer = DataBaseManager.instance(mContext).getOutboxByb2bCustomer();
            Intent intent;
            if (b2bCustomer.size() > 0) {
                for (int i = 0; i < b2bCustomer.size(); i++) {
                    b2bCustomer.get(i).setStatus("SENDING");
                    try {
                        b2bCustomer.get(i).save(mContext, false);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            }
            if (mCustomerId > 0) {
                intent = new VCustomerProfileIntent(mContext, mCustomerId, "CUSTOMER", false, "", 0, "INIT");
                startActivity(intent);
            }
        } else if (mIsCenterShow) {
            // Rows from getOutboxBycenterToContact are switched to SENDING. The contact profile
            // then opens with mRelatedB2BCustomerContactId, which may be 0.
            List<Outbox> centerToContact = DataBaseManager.instance(mContext).getOutboxBycenterToContact();
            Intent intent;
            if (centerToContact.size() > 0) {
                for (int i = 0; i < centerToContact.size(); i++) {
                    centerToContact.get(i).setStatus("SENDING");
                    try {
                        centerToContact.get(i).save(mContext, false);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            }
            intent = new VContactProfileIntent(mContext, mRelatedB2BCustomerContactId, "CONTACT", false, "", 0, "INIT");
            startActivity(intent);
        } else if (mIsEvent) {
            // The report-to-guest and visit steps both mark the rows from getEvent_To_guest_Init
            // as SENDING before moving on. A null or different step reopens VAddEvent with the
            // event, contact and address ids.
            if (mBeforeStep != null && mBeforeStep.equals("CALENDER_EVENT_REPORT_TO_GUEST")) {
                List<Outbox> events = DataBaseManager.instance(mContext).getEvent_To_guest_Init(mContext);
                if (events != null && events.size() > 0) {
                    for (int i = 0; i < events.size(); i++) {
                        events.get(i).setStatus("SENDING");
                        try {
                            DataBaseManager.instance(mContext).clear();
                            events.get(i).save(mContext, false);
                            DataBaseManager.instance(mContext).clear();
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }

                Intent intent = new VCalenderDetailIntent(mContext, mEventId, "CALENDER_EVENT", 0, 0, 0, "");
                startActivity(intent);
            } else if (mBeforeStep != null && mBeforeStep.equals("VISIT")) {
                List<Outbox> events = DataBaseManager.instance(mContext).getEvent_To_guest_Init(mContext);
                if (events != null && events.size() > 0) {
                    for (int i = 0; i < events.size(); i++) {
                        events.get(i).setStatus("SENDING");
                        try {
                            DataBaseManager.instance(mContext).clear();
                            events.get(i).save(mContext, false);
                            DataBaseManager.instance(mContext).clear();
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }
                startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), mEventContactAddressId, false, null, 0, "OUTBOX", "INIT"));
            } else {
                Intent intent = new Intent(mContext, VAddEvent.class);
                intent.putExtra(Parameters.EVENTID, mEventId);
                intent.putExtra(Parameters.CONTACTID, mEventContactId);
                intent.putExtra(Parameters.CONTACTADDRESSID, mEventContactAddressId);
                startActivity(intent);
            }
        } else{
            // No mode flag matched, so back leads to the home screen.
            Intent intent = new VHomeIntent(mContext);
            startActivity(intent);
        }



    }

    private void onSessionQueryComplete() {
        // onCreate calls this while the field is still 0, so that call loads default_session_color
        // from resources.
        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The add item acts only on the center, customer and contact tabs. The "none" and
        // contact-of-customer tabs do nothing here.
        if (item.getItemId() == R.id.add_customer) {

            String TabSelected = Titles[mViewPager.getCurrentItem()].toString();

            if (TabSelected.equals(mContext.getResources().getString(R.string.SCustomer))) {
                startActivity(new VAddCustomerIntent(mContext, 0, null, 0));
            } else if (TabSelected.equals(mContext.getResources().getString(R.string.SContact))) {
                startActivity(new VAddContactIntent(mContext, 0, 0, null, false, 0, 0, false, 0));
            } else if (TabSelected.equals(mContext.getResources().getString(R.string.SCenter))) {

                Intent intent = new VAddCenterIntent(mContext, 0, "INIT");
                startActivity(intent);
            }
        } else if (item.getItemId() == R.id.sorting_customer) {

            String TabSelected = Titles[mViewPager.getCurrentItem()].toString();

            // Receives the current title and the fragment references as they are. Any reference
            // whose tab was never added is null.
            DialogSort ds = new DialogSort(mContext, TabSelected, center, customers, contacts, centerContacts);
            ds.ShowDialogMethod(mContext);
        } else if (item.getItemId() == R.id.search_type_customer) {
            // Builds a radio dialog with four search types, plus a fifth on the contact or
            // customer tab. The button that matches the current mSearchType is checked before the
            // dialog shows.
            final AlertDialog alert = new AlertDialog.Builder(VSelection.this).create();
            Typeface typeface = FontGarmetix.getBobyFont(mContext);
            final RadioGroup group = new RadioGroup(mContext);

            boolean isRight = VLockScreen.IsRightToleft(mContext);
            group.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.width = 60;
            if (isRight) {
                group.setGravity(Gravity.RIGHT);
                ((RelativeLayout.LayoutParams) param).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                group.setGravity(Gravity.LEFT);
                ((RelativeLayout.LayoutParams) param).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            group.setPadding(8, 8, 8, 8);

            //1
            RadioButton one = new RadioButton(mContext);
            if (isRight) {
                one.setGravity(Gravity.RIGHT);
                one.setTypeface(typeface);
            } else {
                one.setGravity(Gravity.LEFT);
            }
            one.setText(mContext.getResources().getString(R.string.all));
            one.setTag(1);
            one.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            one.setPadding(4, 4, 4, 4);
            final ViewGroup.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) param2).setMargins(16, 8, 16, 8);
            param2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            param2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            ((RelativeLayout.LayoutParams) param2).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            group.addView(one, 0, param2);
            // isSet is recomputed for each button, so only the button matching mSearchType ends up
            // checked. When no specific type is set, "all" is checked.
            boolean isSet = false;
            if (mSearchType != null && !mSearchType.equals("") && !mSearchType.equals(Parameters.SEARCH_ALL)) {
                isSet = true;
            } else {
                isSet = false;
            }
            if (!isSet) {
                one.setChecked(true);
            }

            //2
            RadioButton two = new RadioButton(mContext);
            if (isRight) {
                two.setGravity(Gravity.RIGHT);
                two.setTypeface(typeface);
            } else {
                two.setGravity(Gravity.LEFT);
            }
            two.setText(mContext.getResources().getString(R.string.sortingByName));
            two.setTag(2);
            two.setPadding(4, 4, 4, 4);
            two.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            group.addView(two, 1, param2);

            if (mSearchType != null && mSearchType.equals(Parameters.SEARCH_NAME)) {
                isSet = true;
            } else {
                isSet = false;
            }
            if (isSet) {
                two.setChecked(true);
            }

            //3
            RadioButton three = new RadioButton(mContext);
            if (isRight) {
                three.setGravity(Gravity.RIGHT);
                three.setTypeface(typeface);
            } else {
                three.setGravity(Gravity.LEFT);
            }
            three.setText(mContext.getResources().getString(R.string.SAddress));
            three.setTag(3);
            three.setPadding(4, 4, 4, 4);
            three.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            group.addView(three, 2, param2);
            if (mSearchType != null && mSearchType.equals(Parameters.SEARCH_ADDRESS)) {
                isSet = true;
            } else {
                isSet = false;
            }
            if (isSet) {
                three.setChecked(true);
            }

            //4
            RadioButton four = new RadioButton(mContext);
            if (isRight) {
                four.setGravity(Gravity.RIGHT);
                four.setTypeface(typeface);
            } else {
                four.setGravity(Gravity.LEFT);
            }
            four.setText(mContext.getResources().getString(R.string.city_tabel) + " " + mContext.getResources().getString(R.string.sand) + " " + mContext.getResources().getString(R.string.region_text));
            four.setTag(4);
            four.setPadding(4, 4, 4, 4);
            four.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            group.addView(four, 3, param2);


            if (mSearchType != null && mSearchType.equals(Parameters.SEARCH_CITY)) {
                isSet = true;
            } else {
                isSet = false;
            }
            if (isSet) {
                four.setChecked(true);
            }
            //5
            RadioButton five = new RadioButton(mContext);
            if (isRight) {
                five.setGravity(Gravity.RIGHT);
                five.setTypeface(typeface);
            } else {
                five.setGravity(Gravity.LEFT);
            }


            // Captured by the change listener, so its value stays tied to the tab that was active
            // when the dialog opened.
            String TabChoices = Titles[mViewPager.getCurrentItem()].toString();
            if (TabChoices != null && TabChoices.equals(mContext.getResources().getString(R.string.SContact))) {
                five.setText(mContext.getResources().getString(R.string.job_license));
                five.setTag(5);
                five.setPadding(4, 4, 4, 4);
                five.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                group.addView(five, 4, param2);

                if (mSearchType != null && mSearchType.equals(Parameters.SEARCH_JOB_LICENSE)) {
                    isSet = true;
                } else {
                    isSet = false;
                }
                if (isSet) {
                    five.setChecked(true);
                }
            } else if (TabChoices != null && TabChoices.equals(mContext.getResources().getString(R.string.SCustomer))) {
                // On the customer tab the fifth option has a different label but still maps to
                // SEARCH_JOB_LICENSE.
                five.setText(mContext.getResources().getString(R.string.contact_of_customer));
                five.setTag(5);
                five.setPadding(4, 4, 4, 4);
                five.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                group.addView(five, 4, param2);

                if (mSearchType != null && mSearchType.equals(Parameters.SEARCH_JOB_LICENSE)) {
                    isSet = true;
                } else {
                    isSet = false;
                }
                if (isSet) {
                    five.setChecked(true);
                }

            }

            alert.setView(group);
            alert.show();
            // The listener is attached after the buttons were pre-checked, so that pre-selection
            // does not fire it.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Works from the child position, not the tag, so the order of the addView
                    // calls defines the mapping. Example: the address button was added third, so
                    // it gives index 2 and SEARCH_ADDRESS.
                    View radioButton = group.findViewById(checkedId);
                    int index = group.indexOfChild(radioButton);

                    if (index == 0) {
                        mSearchType = Parameters.SEARCH_ALL;
                        mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.all));
                    } else if (index == 1) {
                        mSearchType = Parameters.SEARCH_NAME;
                        mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.sortingByName));
                    } else if (index == 2) {
                        mSearchType = Parameters.SEARCH_ADDRESS;
                        mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.SAddress));
                    } else if (index == 3) {
                        mSearchType = Parameters.SEARCH_CITY;
                        mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.city_tabel) + " " + mContext.getResources().getString(R.string.sand) + " " + mContext.getResources().getString(R.string.region_text));
                    } else if (index == 4) {
                        mSearchType = Parameters.SEARCH_JOB_LICENSE;
                        if (TabChoices != null && TabChoices.equals(mContext.getResources().getString(R.string.SContact))) {
                            mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.job_license));
                        } else if (TabChoices != null && TabChoices.equals(mContext.getResources().getString(R.string.SCustomer))) {
                            mSearchview.setQueryHint(mContext.getResources().getString(R.string.Search_Type) + " " + mContext.getResources().getString(R.string.contact_of_customer));
                        }

                    }


                    // Expands and focuses the search view so the user can type right away under
                    // the new type, then closes the dialog.
                    if (mSearchview != null) {
                        mSearchview.setIconifiedByDefault(true);
                        mSearchview.setIconified(false);
                        mSearchview.clearFocus();
                        mSearchview.requestFocusFromTouch();
                        mSearchview.performClick();

                        mSearchview.requestFocus();
                        mSearchview.setFocusable(true);
                    }
                    alert.cancel();

                }
            });

        } else if (item.getItemId() == R.id.showOnMap) {

            String TabSelected = Titles[mViewPager.getCurrentItem()].toString();

            // The map screen gets the current tab title, and every extra from this activity's own
            // intent is copied onto it.
            Intent intent = new VMapsIntent(mContext, TabSelected, "", 0, 0, "");
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);

        }
        return true;
    }

    /**
     * Immutable holder for a tab title and two colors; onCreate adds one per tab.
     */
    static class SamplePagerItem {

        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIndicatorColor() {
            return mIndicatorColor;
        }

        int getDividerColor() {
            return mDividerColor;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The cleanup runs only when the activity is really finishing, not when it is recreated
        // after a configuration change.
        if (this.isFinishing()) {

            taskValidationCheck();
            TabSelected = null;
            mAppSectionsPagerAdapter = null;
            mViewPager = null;
            center = null;
            customers = null;
            contacts = null;
            centerContacts = null;
            mListAdoptorContactInGroups = null;
            mSearchview = null;
            try {
                this.finalize();
            } catch (Throwable e) {
                CrashReporter.saveCatchExceptions(e);
            }

        }

    }

    private void taskValidationCheck() {
        if (mIsTask) {
            // The count check skips the query when the task table is empty.
            if (Garmetix.getDaoSession().getTaskDao().count() != 0) {
                // Unsynced tasks missing a category, due date, list or address are removed
                List<Task> tasks = Garmetix.getDaoSession().getTaskDao().queryBuilder()
                        .where(TaskDao.Properties.SID.isNull())
                        .orderDesc(TaskDao.Properties.Id)
                        .list();
                for (int i = 0; i < tasks.size(); i++) {
                    Task task = tasks.get(i);
                    // Example: a task with no SID, category 5, a due date, list 3, contact address
                    // 0 and customer address 7 is kept, because one address is enough. If both
                    // addresses are 0 it is removed, and removal errors are ignored.
                    if (task.getSID() == null && (task.getCategory_id() == null || task.getCategory_id() == 0 || task.getDueDate() == null || task.getTask_list_id() == null || task.getTask_list_id() == 0 || ((task.getContact_address_id() == null || task.getContact_address_id() == 0) && (task.getCustomer_address_id() == null || task.getCustomer_address_id() == 0)))) {
                        try {
                            task.remove(mContext);
                        } catch (Exception x) {
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {

        // Drops these references whenever the activity leaves the foreground.
        mListAdoptorContactInGroups = null;
        mAppSectionsPagerAdapter = null;
        super.onStop();
    }

    /**
     * A non-static inner class, so it reads and writes the activity's own Titles, Numboftabs and
     * fragment fields.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fm, CharSequence mtitles[], int mnumOfTabs) {
            super(fm);
            Titles = mtitles;
            Numboftabs = mnumOfTabs;


        }

        @Override
        public Fragment getItem(int i) {

            // The result depends only on the title at position i. It returns a new fragment and
            // stores it in the matching field, or null when the title matches none of the five.
            for (int j = 0; j < Numboftabs; j++) {
                if (Titles[i] != null && Titles[i].equals(mContext.getResources().getString(R.string.SCenter))) {
                    center = new VSelectCenter(mDay, mMounth, mYear, mIsTask, mIsRequest, mRequestId, mIsRelatedB2BCustomer, mIsCenterToContact, mCenterId, mIsRelated_customer, mCustomerId, mSelectionDate, mIsCenterShow, mRelatedB2BCustomerContactId, mIsSupport, mIsSegmentation, mIsMarketingMsg, mIsEvent, mEventId);
                    return center;
                } else if (Titles[i] != null && Titles[i].equals(mContext.getResources().getString(R.string.SCustomer))) {
                    customers = new VSelectCustomer(mDay, mMounth, mYear, mIsTask, mIsRequest, mRequestId, mIsRelatedB2BCustomer, mRelatedB2BCustomerContactId, mIsCenterToContact, mCenterId, mIsRelated_customer, mCustomerId, mSelectionDate, mRelatedB2BCustomerContactAddressId, mIsCenterShow, mIsSupport, mIsSegmentation, mIsMarketingMsg, mIsEvent, mEventId, mRelatedB2BCustomerCenterAddressId);
                    return customers;
                } else if (Titles[i] != null && Titles[i].equals(mContext.getResources().getString(R.string.SContact))) {
                    // The contact tab becomes the section center-contact picker when
                    // isSepCenterContacts is set, seeded with the parsed current contacts.
                    if(!isSepCenterContacts) {
                        contacts = new VSelectContacts(mDay, mMounth, mYear, mIsTask, mIsRequest, mRequestId, mIsRelatedB2BCustomer, mIsCenterToContact, mCenterId, mIsRelated_customer, mCustomerId, mSelectionDate, mIsCenterShow, mIsSupport, mIsSegmentation, mIsMarketingMsg, mIsEvent, mEventId, mHas_invite);
                        return contacts;
                    }else{
                        ArrayList<SectionContactData> currentCenterContacts = getSectionCurrentContacts();
                        centerContacts = new VSelectCenterContacts(mCenterId,sectionId,currentCenterContacts);
                        return centerContacts;
                    }
                } else if (Titles[i] != null && Titles[i].equals(mContext.getResources().getString(R.string.none))) {
                    contactsNone = new VSelectContactNone(mDay, mMounth, mYear, mIsTask, mIsRequest, mRequestId, mIsRelatedB2BCustomer, mIsCenterToContact, mCenterId, mIsRelated_customer, mCustomerId, mSelectionDate, mIsCenterShow, mIsSupport, mIsSegmentation, mIsMarketingMsg, mIsEvent, mEventId);
                    return contactsNone;
                }else if(Titles[i] != null && Titles[i].equals(mContext.getResources().getString(R.string.contact_of_customer))){
                    // Qualified with the outer instance because the local variable on this line
                    // has the same name as that field.
                    ArrayList<Long> currentContacts = VSelection.this.getCurrentContacts();
                    customerToContact = new VSelectContactToCustomer(mCustomerId,currentContacts);
                    return customerToContact;
                }

            }
            return null;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        @Override
        public int getCount() {
            return Numboftabs;
        }
    }


    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Saves the same keys that onCreate restores. The query is saved only once the search view
        // exists, and mSearchType is not saved.
        super.onSaveInstanceState(outState);
        outState.putString(Parameters.CATEGORY, TabSelected);
        if (mSearchview != null)
            outState.putString(Parameters.SEARCH, mSearchview.getQuery().toString());
        outState.putInt(Parameters.DAY, mDay);
        outState.putInt(Parameters.MOUNTH, mMounth);
        outState.putInt(Parameters.YEAR, mYear);
        outState.putBoolean(Parameters.TASK, mIsTask);
        outState.putBoolean(Parameters.TASKDETAIL, isTaskDetail);
        outState.putLong(Parameters.TASKID, taskDetailId);
        outState.putBoolean(Parameters.REQUEST, mIsRequest);
        outState.putLong(Parameters.REQUESTID, mRequestId);
        outState.putBoolean(Parameters.RELATEDB2BCUSTOMER, mIsRelatedB2BCustomer);
        outState.putBoolean(Parameters.CENTERTOCUSTOMER, centerToCustomer);
        outState.putLong(Parameters.CONTACTID, mRelatedB2BCustomerContactId);
        outState.putLong(Parameters.ADDRESSID, mRelatedB2BCustomerContactAddressId);
        outState.putBoolean(Parameters.ISCENTER, mIsCenterToContact);
        outState.putLong(Parameters.CENTERID, mCenterId);
        outState.putBoolean(Parameters.RELATEDB2BCUSTOMER_CUSTOMER, mIsRelated_customer);
        outState.putLong(Parameters.CUSTOMERID, mCustomerId);
        outState.putLong(Parameters.SELECTEDDATE, mSelectionDate);
        outState.putBoolean(Parameters.ISCENTERTOCONTACT, mIsCenterShow);
        outState.putBoolean(Parameters.SUPPORT, mIsSupport);
        outState.putBoolean(Parameters.SEQGMENTATION, mIsSegmentation);
        outState.putBoolean(Parameters.MARKETING, mIsMarketingMsg);
        outState.putBoolean(Parameters.EVENT, mIsEvent);
        outState.putLong(Parameters.EVENTID, mEventId);
        outState.putString("type", mBeforeStep);
        outState.putLong(Parameters.EVENT_CONTACTID, mEventContactId);
        outState.putLong(Parameters.CONTACTADDRESSID, mEventContactAddressId);
        outState.putBoolean(Parameters.HAS_INVITED, mHas_invite);
        outState.putLong(Parameters.CENTERADDRESSID, mRelatedB2BCustomerCenterAddressId);
        outState.putBoolean(Parameters.ISCUSTOMERTOCONTACT,isCustomerToContact);
        outState.putString(Parameters.CURRENTCONTACTS,currentContacts);
        outState.putLong(Parameters.SECTIONID,sectionId);
        outState.putBoolean(Parameters.SEPCENTERCONTACTS,isSepCenterContacts);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is applied again after a configuration change, because this activity handles
        // that change itself.
        BaseActivity.setLocaleOnConfigureChange(mContext);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }
}
