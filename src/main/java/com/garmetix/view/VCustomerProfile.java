/*
 * Shows one customer's profile as a scrolling screen built mostly at runtime. onCreate reads the
 * customer id, type and back-navigation extras, then calls init (finds views and wires scrolling,
 * toolbar and swipe), initData (loads mCustomer through the DAO session) and GenerateUI, in that
 * order, because the section builders read both the found views and mCustomer. Each section
 * builder fills a container from the database, or shrinks it to height 0 or 1 when there is
 * nothing to show. Row listeners open visit, order, contract, contact, center and map screens,
 * passing mID and the "CUSTOMER" origin so those screens can return here. back() sends the user to
 * the contact, center or selection screen chosen from mBefore, mBeforeID and mOutboxStatus.
 */
package com.garmetix.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AccountRFMDao;
import com.garmetix.model.AccountToContact;
import com.garmetix.model.Address;
import com.garmetix.model.AddressTag;
import com.garmetix.model.Capacity;
import com.garmetix.model.Center;
import com.garmetix.model.Config;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactRFM;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.Contract;
import com.garmetix.model.ContractDao;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.InventoryDao;
import com.garmetix.model.InventoryLineDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.ProductGroup;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.Tag;
import com.garmetix.model.TagToEntity;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitDao;
import com.garmetix.model.Watcher;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.ui.widget.FloatingActionButtonClass;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.util.WatcherUtil;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.util.contactUtils.AddContactUtils;
import com.garmetix.util.customer.CustomerProfile;
import com.garmetix.view.intents.VAddAddressIntent;
import com.garmetix.view.intents.VAddCustomerIntent;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VContractIntent;
import com.garmetix.view.intents.VContractViewIntent;
import com.garmetix.view.intents.VMapsIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VRFMIntent;
import com.garmetix.view.intents.VSaleSixMonthIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity behind the customer profile screen. It takes scroll callbacks from its
 * ObservableScrollView to keep the header pinned, and it receives sync completion through
 * SyncManager.PartialUpdateListener. Fields hold the loaded customer, the navigation context
 * passed in the launching Intent, the expand or collapse state of the three related-record lists,
 * and the bitmaps decoded for row buttons, which onDestroy recycles.
 */
public class VCustomerProfile extends BaseActivity implements SyncManager.PartialUpdateListener,ObservableScrollView.Callbacks {


    /**
     * The only mode this class assigns, so getSelfNavDrawerItem returns 25 rather than -1.
     */
    private static final int MODE_EXPLORE = 0;
    /**
     * Photo width divided by height (16:9). recomputePhotoAndScrollingMetrics divides the photo
     * view width by this value, so a 1080 px wide view gives (int) 607.5 = 607 px of height.
     */
    private static final float PHOTO_ASPECT_RATIO = 1.7777777f;
    /**
     * Header TextView ids that onCustomerNameProfileComplete recolours with mSessionColor. The
     * array has no entries, so that loop colours nothing.
     */
    private static final int[] SECTION_HEADER_RES_IDS = new int[]{};
    /**
     * Delay in milliseconds, 10 000, between reposts of mTimeHintUpdaterRunnable on mHandler.
     */
    private static final int TIME_HINT_UPDATE_INTERVAL = 1000 * 10; // 10 seconds.
    /**
     * The transition name for the hero photo element.
     */
    public static final String TRANSITION_NAME_PHOTO = "photo";
    /**
     * Body font from FontGarmetix. onCreate loads it before any section is built, and every label
     * and every runtime-created TextView on this screen uses it.
     */
    Typeface tf = null;
    private int mMode = MODE_EXPLORE;
    /**
     * Simple name of the runtime class, computed once for each instance.
     */
    final String tag = getClass().getSimpleName();
    /**
     * Local id of the customer shown, read from the "id" extra. It keys every DAO load and every
     * SQL filter in this class. When it is 0, initData skips loading and mCustomer stays null.
     */
    long mID;
    Toolbar toolbar = null;
    boolean shown = true;
    Customer mCustomer = null;
    /**
     * Entity type from the "type" extra. onCustomerNameProfileComplete calls equals on it without
     * a null check, so the launching Intent must supply it.
     */
    String mType;
    private TextView mTitle;
    private ObservableScrollView mScrollView;
    /**
     * Only read, never assigned here. With its default of false the photo container is given
     * height 0.
     */
    private boolean mHasPhoto;
    private View mPhotoViewContainer;
    private ImageView mPhotoView;
    /**
     * Photo container height computed by recomputePhotoAndScrollingMetrics. onScrollChanged uses
     * it as the lowest resting position of the header and as the scroll range over which elevation
     * grows.
     */
    private int mPhotoHeightPixels;
    /**
     * Measured height of mHeaderBox, added to the photo height to set the top margin of the
     * details container.
     */
    private int mHeaderHeightPixels;
    /**
     * Full header elevation in pixels, from a dimension resource. onScrollChanged scales it by a
     * progress value between 0 and 1.
     */
    private float mMaxHeaderElevation;
    /**
     * Accent colour. It is still 0 when init paints the photo container, onSessionQueryComplete
     * then replaces that 0 with the default session colour, and onCustomerNameProfileComplete
     * finally sets it to opaque green.
     */
    private int mSessionColor;
    private View mDetailsContainer;
    private String mTitleString;
    private View mHeaderBox;
    private DrawShadowFrameLayout mDrawShadowFrameLayout;
    private boolean mIsKeynote;
    SwipeRefreshLayout swipeLayout;
    /**
     * Repeating task created in onCustomerNameProfileComplete. Each run schedules itself again on
     * mHandler after TIME_HINT_UPDATE_INTERVAL.
     */
    private Runnable mTimeHintUpdaterRunnable = null;
    /**
     * Queue filled by the *Deferred helpers and emptied by tryExecuteDeferredUiOperations.
     */
    private List<Runnable> mDeferredUiOperations = new ArrayList<Runnable>();
    Context mContext = null;
    /**
     * Main-thread handler used for posts and delayed reposts. init replaces it with a new
     * instance.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by a related-record click just before launching the record screen: true when the loaded
     * record has a server SID.
     */
    boolean mReadOnly = false;
    /**
     * Tab label passed to VVisitIntent by startActivityVisitById. Row clicks set it just before
     * the call.
     */
    String mTabSelectedTag = null;
    /**
     * Outbox status from the VOutBox.OUTBOX extra. It is passed on to contact profiles and visit
     * screens, and when it is non-null back() always returns to the selection screen.
     */
    String mOutboxStatus = null;
    /**
     * Arrow buttons of the visit, order and contract headers. Their background switches between
     * the right and bottom drawables to show collapsed or expanded.
     */
    ImageButton mShowRelateRecordButtomVisit, mShowRelateRecordButtomOrder, mShowRelateRecordButtomContract;
    /**
     * Containers for the related-record cards. Each is looked up by its initData* method, so it
     * stays null until that list is first expanded.
     */
    LinearLayout mRelateRecordItemVisit = null;
    LinearLayout mRelateRecordItemOrder = null;
    LinearLayout mRelateRecordItemContract = null;

    /**
     * Expanded state of each related-record list. Both the header row and its arrow button flip
     * the same flag, so the two controls stay in step.
     */
    boolean mShowRelateRecordVisit = false;
    boolean mShowRelateRecordOrder = false;
    boolean mShowRelateRecordContract = false;
    /**
     * Customer tab label set in onCreate. back() reopens the selection screen on this tab.
     */
    String TabSelected = "";
    /**
     * Hold only the last bitmap decoded for a visit or order button. onDestroy recycles each if it
     * is set and not yet recycled.
     */
    Bitmap mBitmapVisit = null;
    Bitmap mBitmapOrder = null;
    Bitmap mBitmapEye = null;
/**
 * Text sizes in density-independent units: a dimension in pixels divided by the display density.
 * For example, 28 px at density 2.0 gives 14, which setTextSize then treats as sp.
 */
public int mTextSize , mTextSizeLabel;
    MenuItem mEditItem;

    /**
     * Label of the screen that opened this one. onCreate guarantees it is non-null, so back() can
     * call equals on it.
     */
    String mBefore = "";
    /**
     * Id of the record in the screen that opened this one. If no BEFORE label arrives, onCreate
     * maps 1, 2 and 3 to the account, customer and contact labels.
     */
    long mBeforeID = 0;
public int mTextSizeicon=0;
/**
 * Layout direction from VLockScreen. Nearly every alignment rule and rotation below branches on
 * it.
 */
boolean mRightToLeft = true;
    /**
     * Header star and delete icons, found in init and wired in onCustomerNameProfileComplete.
     */
    ImageView mWatcherIcon=null,mDeleteIcon=null;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer_profile, menu);
        // mContext is already set because onCreate runs before the menu is created.
        mEditItem = menu.findItem(R.id.edit_profile_customer);
        if(!ACLUtil.getACL(mContext).isEditable("CUSTOMER")){
            mEditItem.setVisible(false);
            mEditItem.setEnabled(false);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // Replaces the default window transition with the anim_in and anim_out resources when this
        // screen opens.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // shouldBeFloatingWindow reads an attribute of the current theme, so a floating-themed
        // launch turns into a dimmed dialog-sized window.
        if (shouldBeFloatingWindow()) {
            // Make the activity a floating window.
            setupFloatingWindow();
        }
        mContext = this;
        tf = FontGarmetix.getBobyFont(getApplicationContext());

        TabSelected = mContext.getApplicationContext().getResources().getString(R.string.SCustomer);
        // Each size is truncated to an int. At density 1.5 a 20 px dimension gives (int) 13.33 =
        // 13.
        mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);

        mTextSizeicon = (int) (mContext.getResources().getDimension(R.dimen.text_size_xlarge) / mContext.getResources().getDisplayMetrics().density);
        // super.onCreate runs only after the fonts and sizes above are ready, then setContentView
        // inflates the layout the builders search.
        super.onCreate(icicle);
        setContentView(R.layout.activity_customer_profile);
        mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_content);

        // With no extras, mID stays 0, mType stays null and mBefore stays "". Both initData and
        // the header builder depend on these values.
        if (getIntent().getExtras() != null) {

            mID = getIntent().getExtras().getLong("id");
            mType = getIntent().getExtras().getString("type");
            mBefore = getIntent().getExtras().getString(Parameters.BEFORE);
            mBeforeID = getIntent().getExtras().getLong(Parameters.BEFOREID);
            mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
        }
        // If the launching screen sent no BEFORE label, one is derived from BEFOREID: 1 gives the
        // account label, 2 the customer label, 3 the contact label. Any other id gives "", so
        // back() never sees null.
        if(mBefore == null){
            if(mBeforeID == 1){
                mBefore = mContext.getResources().getString(R.string.SAccount);
            }
            else if(mBeforeID == 2){
                mBefore = mContext.getResources().getString(R.string.SCustomer);
            }
            else if(mBeforeID == 3){
                mBefore = mContext.getResources().getString(R.string.SContact);
            }

            if(mBefore == null){mBefore = "";}
        }

        // Read once here. Later builders use this cached value, but OnRelatedRrecord and
        // onCustomerRating ask VLockScreen again.
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        // Sets seven static flags on VLockScreen to true each time this profile is created.
        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHCALENDAR =true ;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHPETTY = true;
        VLockScreen.CRASHSUPPORT = true;
        VLockScreen.CRASHHINOUT = true;

        // init must come first because it finds mHeaderBox, mTitle and the icons. initData loads
        // mCustomer before GenerateUI reads it, and handleFab wires the contract button last.
        init();
        initData();
        setEffect();
        onSessionQueryComplete();
        GenerateUI();
        handleFab();


    }

    /**
     * Fills the visit-frequency section. The stored code is converted by
     * AddContactUtils.convert_freq and its digits turned to Farsi. If the customer is missing or
     * the value is null or empty, the outer section is collapsed to height 0.
     */
    private void initVisitFreq() {
        final TextView mCookie = (TextView) findViewById(R.id.VisitFreqText);
        mCookie.setTypeface(tf);
        mCookie.setText(mContext.getResources().getString(R.string.Visit_freq));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));


        // Null customer, null frequency and an empty string all take the collapse branch.
        if (mCustomer != null && mCustomer.getVisitFreq() != null && !mCustomer.getVisitFreq().equals("")) {
            final LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            if(mRightToLeft){
                layout.setGravity(Gravity.END);
            }
            final RelativeLayout relLay = new RelativeLayout(mContext);
            relLay.setGravity(Gravity.START);
            String name = mCustomer.getVisitFreq();
            // Turns the stored frequency code into display text before digit conversion.
            name = AddContactUtils.convert_freq(mContext, name);
            TextView mCookie1 = new TextView(mContext);

            mCookie1.setText(StringUtill.ConvertDigitsToFarsi(name, mContext));
            mCookie1.setTextSize(mTextSize);
            View frame1 = new View(mContext);
            frame1.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.height = 1;
            lp3.addRule(RelativeLayout.BELOW, mCookie1.getId());
            lp3.setMargins(8, 4, 8, 8);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The row's text sits at the start edge for the current direction: right for
            // right-to-left, left otherwise.
            if(mRightToLeft){
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }else{
                lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            lp1.setMargins(8, 4, 8, 8);

            mCookie1.setTypeface(tf);
            relLay.addView(mCookie1, 0, lp1);
            layout.addView(relLay);
            LinearLayout lin = (LinearLayout) findViewById(R.id.VisitFreqLayout);
            // Clears earlier content so a rebuild replaces the row instead of adding a second one.
            lin.removeAllViews();
            lin.addView(layout);


        } else {

            // Collapses the whole section, header included, by giving its outer layout zero height
            // rather than hiding it.
            LinearLayout lin = (LinearLayout) findViewById(R.id.VisitFreqLayout_main);
            ViewGroup.LayoutParams lp = lin.getLayoutParams();
            lp.height = 0;
            lin.setLayoutParams(lp);
        }
    }

    /**
     * Builds the last-sale row from RFM data keyed by the customer's SID: the date at the start
     * edge, the amount centred, and a button at the far edge that opens the RFM screen. With no
     * SID the amount stays 0 and the section is collapsed.
     */
    private void onLastSaleCompleteLayout() {
        final TextView mCookie = (TextView) findViewById(R.id.speaker_header);
        mCookie.setTypeface(tf);
        mCookie.setText(mContext.getResources().getString(R.string.SLastSale));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        final RelativeLayout relLay = new RelativeLayout(mContext);
        // Lets VLockScreen apply the row gravity for the current direction.
        VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, relLay);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.height = 100;

        TextView mCookie1 = new TextView(mContext);
        mCookie1.setTypeface(tf);
        mCookie1.setTextSize(mTextSize);

        TextView mCookie2 = new TextView(mContext);
        mCookie2.setTypeface(tf);
        mCookie2.setTextSize(mTextSize);

        ImageButton dutton = new ImageButton(mContext);
        dutton.setImageResource(R.drawable.disamount);
        dutton.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lpb = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(mRightToLeft){
            lpb.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else{
            lpb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        lpb.setMargins(8, 0, 8, 8);
        // The click reads mCustomer.getId(), so it relies on mCustomer having been loaded.
        dutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new VRFMIntent(mContext, mCustomer.getId());
                startActivity(i);
            }
        });

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if(mRightToLeft){
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else{
            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        lp1.setMargins(8, 8, 8, 8);


        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.setMargins(8, 8, 8, 8);


        double mamountValue = 0;
        String LastSaleDate = null;
        // Both lookups need a server SID. A customer that exists only locally shows no sale data.
        if(mCustomer != null && mCustomer.getSID() != null){
            mamountValue = DataBaseManager.instance(mContext).getLastSaleAmountFromRFMCustomer(mCustomer.getSID());
            LastSaleDate = DataBaseManager.instance(mContext).getLastSaleDateFromRFMCustomer(mCustomer.getSID());
        }

        // Built before the zero check. For 1500 it reads: amount label, the formatted 1500, then
        // the currency label.
        String mamount_string= mContext.getResources().getString(R.string.Samount) +" " + StringUtill.FormatDigit(mamountValue) + " " + mContext.getResources().getString(R.string.SToman);
        // An amount of exactly 0 means no sale data. The sale block gets height 0, and the date
        // text is shrunk to size 0 so only the not-available message remains.
        if(mamountValue == 0){
            LinearLayout lin = (LinearLayout) findViewById(R.id.session_sale_block);
            ViewGroup.LayoutParams lp = lin.getLayoutParams();
            lp.height = 0;
            lin.setLayoutParams(lp);
            mCookie2.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            mCookie1.setTextSize(0);
        }else{
            // LastSaleDate is a string of epoch milliseconds. It is parsed to a Long and shown as
            // a solar yyyy/MM/dd date with Farsi digits.
            mCookie1.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(Long.valueOf(LastSaleDate),"yyyy/MM/dd"),mContext));
            mCookie2.setText(StringUtill.ConvertDigitsToFarsi("" + mamount_string, mContext));
        }



        // Indexes 0 to 2 set child order only. Placement comes from the RelativeLayout rules:
        // start edge, centre, far edge.
        relLay.addView(mCookie1, 0, lp1);
        relLay.addView(mCookie2, 1, lp2);
        relLay.addView(dutton, 2, lpb);

        // Clears earlier content before adding, so a rebuild shows one row.
        LinearLayout lin = (LinearLayout) findViewById(R.id.layout_lastVisit_temp);
        lin.removeAllViews();
        lin.addView(relLay);


    }

    /**
     * Builds one row for each contact linked through CustomerToContact. Each row has a hidden id
     * text, the contact's name (tap opens the contact), a visit button and, if the ACL allows
     * creating orders, an order button beside it. Before a visit starts, the visit button runs the
     * ACL, watcher, mobile and job-license checks, then offers to resume the newest pending visit
     * or start a new one at an address.
     */
    private void OnCustomerToVisit() {

        // Each section reloads the customer through the DAO session instead of reading mCustomer.
        // If the row is missing, mChild is null and no rows are built.
        final com.garmetix.model.DaoSession daoSession = ((Garmetix) this.getApplication()).getDaoSession();
        Customer mChild = daoSession.getCustomerDao().load(mID);


        final TextView mCookie = (TextView) findViewById(R.id.contact);
        mCookie.setTypeface(tf);
        mCookie.setText(mContext.getResources().getString(R.string.contact_of_customer));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        // The "+" link to add a related contact is wired only when DataBaseManager reports this
        // capacity as true.
        if (DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_contact_customer_off)) {

            final TextView mCookieadd = (TextView) findViewById(R.id.addcontactRelated);
            mCookieadd.setTypeface(tf);
            mCookieadd.setText("+");
            if(mRightToLeft){
                mCookieadd.setGravity(Gravity.RIGHT);
            }else{
                mCookieadd.setGravity(Gravity.LEFT);
            }
            mCookieadd.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

            mCookieadd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CustomerProfile.addRelatedContact(mContext, mID);
                }
            });

        }
        // With no customer row, the contact list container is left untouched.
        if (mChild != null) {

            final LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            VLockScreen.SetGravityLinearLayout(mRightToLeft,layout);
            // Link rows for this customer id. Links whose contact no longer loads are skipped
            // inside the loop.
            final List<CustomerToContact> childrens = daoSession.getCustomerToContactDao()
                    ._queryCustomer_CustomerToContact(mID);
            if (childrens.size() > 0) {

                for (int i = 0; i < childrens.size(); i++) {


                    Contact ChildChild = daoSession.getContactDao().load(childrens.get(i).getContact_id());

                    if (ChildChild != null) {
                        final RelativeLayout relLay = new RelativeLayout(mContext);
                        VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, relLay);
                        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        // Captured as final so the row's listeners keep the id of this iteration's
                        // contact.
                        final long contactID = ChildChild.getId();
                        String name = ChildChild.getNamePrefix() + " " + ChildChild.getFirstName() + " " + ChildChild.getLastName();

                        // Holds the contact id as text at size 1, so the row carries the id
                        // without showing it.
                        TextView mCookie1 = new TextView(mContext);
                        mCookie1.setText("" + contactID);
                        mCookie1.setTextSize(1);
                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        if(mRightToLeft){
                            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }else{
                            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }

                        final ImageButton mCookieb = new ImageButton(mContext);
                        // Looks up the drawable by resource name at runtime and decodes a new
                        // bitmap for each row. mBitmapVisit keeps only the latest one.
                        int resourceId = getResources().getIdentifier("visit",
                                "drawable", mContext.getPackageName());
                        mBitmapVisit  = BitmapFactory.decodeResource(getResources(), resourceId);
                        mCookieb.setImageBitmap(mBitmapVisit);
                        // Gives the visit button a distinct id for each row, for example 1200 for
                        // the first row and 3200 for the third. The order button's RIGHT_OF or
                        // LEFT_OF rule points at this id.
                        int id = 1200+i*1000;
                        mCookieb.setId(id);
                        mCookieb.setBackgroundColor(Color.WHITE);
                        RelativeLayout.LayoutParams lpb = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if(mRightToLeft){
                            lpb.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }else{
                            lpb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }
                        lpb.setMargins(0,16,0,8);
                        TextView mCookie2 = new TextView(mContext);
                        mCookie2.setText(name);
                        mCookie2.setTextSize(mTextSize);

                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if(mRightToLeft){
                            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }else{
                            lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }

                        lp2.setMargins(8, 32, 16, 8);


                        // Name text is given half the screen width. On a 1080 px wide display that
                        // is 540 px, and the divider below gets 3 × 270 = 810 px.
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        lp2.width = metrics.widthPixels / 2;

                        View frame = new View(mContext);
                        frame.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        lp.width = 3 * (metrics.widthPixels / 4);
                        if(mRightToLeft){
                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }else{
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }
                        lp.height = 1;
                        // Puts the divider just below this row's visit button.
                        lp.addRule(RelativeLayout.BELOW, mCookieb.getId());
                        lp.setMargins(32, 16, 32, 8);

                        final Contact mContact = ChildChild;
                        Contact.findCategoiID(contactID,mContext);

                        mCookie1.setTypeface(tf);
                        mCookie2.setTypeface(tf);
                        if(mRightToLeft){
                            mCookie2.setGravity(Gravity.RIGHT);
                        }else{
                            mCookie2.setGravity(Gravity.LEFT);
                        }
                        VLockScreen.SetGravityLinearLayout(mRightToLeft,layout);
                        VLockScreen.SetGravityRelaytiveLayout(mRightToLeft,relLay);
                        // The button turns gray when Visit.CanStartVisit refuses this contact, or
                        // when ACLUtil.canVisitNoWatch returns true. The click handler repeats
                        // both checks, so the color is only a hint.
                        if (!Visit.CanStartVisit(mContext, mID, contactID) || ACLUtil.canVisitNoWatch(mContext,mID,false)) {

                            resourceId = getResources().getIdentifier("visit_gray_icon",
                                    "drawable", mContext.getPackageName());

                            mBitmapVisit  = BitmapFactory.decodeResource(getResources(), resourceId);
                            mCookieb.setImageBitmap(mBitmapVisit);
                        }

                        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
                        lpb.addRule(RelativeLayout.CENTER_VERTICAL);

                        relLay.addView(mCookie1, 0, lp1);
                        relLay.addView(mCookie2, 1, lp2);
                        relLay.addView(mCookieb, 2, lpb);


                        mCookieb.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                // Checks run in order: the ACL must allow creating visits, then
                                // canVisitNoWatch must be false. Either failure shows a toast and
                                // starts nothing.
                                if (!ACLUtil.getACL(mContext).isCreatable("VISIT")) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.not_access_visit), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (ACLUtil.canVisitNoWatch(mContext,mID,false)) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.visit_no_wathcer_access), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // Visit.Can_Visit_no_Mobile decides whether a contact with no
                                // mobile number may be visited. If it refuses, a dialog asks
                                // whether to continue anyway before the usual start flow runs.
                                boolean mobile = Contact.contactHasMobile(mContext,contactID);
                                if (!Visit.Can_Visit_no_Mobile(mContext, contactID, mobile)) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            mContext);
                                    TextView mCookie = new TextView(mContext);
                                    mCookie.setPadding(8, 8, 16, 8);
                                    mCookie.setGravity(Gravity.RIGHT);
                                    mCookie.setTextSize(14);
                                    mCookie.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources()
                                            .getString(R.string.please_enter_mobile) + " " +
                                            mContext.getResources().getString(R.string.you_can_set_visit), mContext));

                                    mCookie.setTypeface(FontGarmetix.getBobyFont(mContext));
                                    mCookie.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                                    alertDialogBuilder.setCustomTitle(mCookie);
                                    // Cancel only closes the dialog. Continue runs the same start
                                    // flow as a contact that passes every check.
                                    alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });

                                    alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // Start permission is checked again after the dialog,
                                            // because it is the gate every path must pass.
                                            if (!Visit.CanStartVisit(mContext, mID, contactID)) {
                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                                return;
                                            } else {

                                                // Finds this contact's pending visit entries in the
                                                // outbox: entity VISIT with status INIT or valid 0.
                                                // Newest first, so the first row is the one offered
                                                // for resuming.
                                                String sql = " SELECT * FROM OUTBOX" +
                                                        " WHERE ( " +
                                                        OutboxDao.Properties.Status.columnName + " = 'INIT' OR " +
                                                        OutboxDao.Properties.Valid.columnName + " = 0 )  AND " +
                                                        OutboxDao.Properties.Contact_id.columnName + " = " + mContact.getId() +
                                                        " AND " +
                                                        OutboxDao.Properties.Entity.columnName + " LIKE 'VISIT' " +
                                                        " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                                Cursor c = DataBaseManager.instance(mContext).select(sql);
                                                // A row may point to a visit that no longer loads.
                                                // That case falls through to the new-visit address
                                                // choice.
                                                if (c.getCount() > 0 && c.moveToFirst()) {
                                                    Visit con = daoSession.getVisitDao().load(c.getLong(c.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
                                                    if (con != null) {
                                                        String messageConvert = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(con.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        if (con.getInTime() != null) {
                                                            messageConvert = messageConvert + " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(con.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        }
                                                        // Offers two choices: continue the pending visit on
                                                        // the visit screen, or start a new visit through the
                                                        // address choice.
                                                        AlertDialog alertDialog = new AlertDialog.Builder(VCustomerProfile.this).create();
                                                        alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                        alertDialog.setMessage(messageConvert);
                                                        final Visit finalCon = con;
                                                        // Reopens the pending visit by id, marked CUSTOMER
                                                        // origin with status INIT, so the visit screen can
                                                        // return to this profile.
                                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), finalCon.getId(), false, null, VCustomerProfile.this.mID, "CUSTOMER", "INIT"));
                                                                    }
                                                                });
                                                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Counts candidate addresses: the contact's own
                                                                // addresses (only when CONTACT_MULTI_CUSTOMER is
                                                                // off) plus one for a billing address. For example,
                                                                // 2 contact addresses and a billing address make 3,
                                                                // so the dialog opens. With the config on and a
                                                                // billing address, the count is 1 and
                                                                // checkSizeAddress starts the visit directly.
                                                                int addrestCount = 0;
                                                                if (mContact != null&&!CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                                                                    addrestCount = mContact.getAddresses().size();
                                                                }

                                                                if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                                                                    addrestCount = addrestCount + 1;
                                                                }
                                                                // Exactly one address skips the picker. Zero
                                                                // addresses also opens DialogShowAddress.
                                                                if (addrestCount == 1) {
                                                                    checkSizeAddress(mCustomer, mContact);
                                                                } else {
                                                                    DialogShowAddress dia = new DialogShowAddress(mContext, mContact, mCustomer, VCustomerProfile.this.mID, "CUSTOMER", "INIT", 0);
                                                                    dia.ShowDialogMethod(mContext);
                                                                }
                                                            }
                                                        });
                                                        alertDialog.show();
                                                    } else {
                                                        int addrestCount = 0;
                                                        if (mContact != null&&!CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                                                            addrestCount = mContact.getAddresses().size();
                                                        }

                                                        if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                                                            addrestCount = addrestCount + 1;
                                                        }
                                                        if (addrestCount == 1) {
                                                            checkSizeAddress(mCustomer, mContact);
                                                        } else {
                                                            DialogShowAddress dia = new DialogShowAddress(mContext, mContact, mCustomer, VCustomerProfile.this.mID, "CUSTOMER", "INIT", 0);
                                                            dia.ShowDialogMethod(mContext);
                                                        }
                                                    }
                                                } else {
                                                    int addrestCount = 0;
                                                    if (mContact != null&&!CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                                                        addrestCount = mContact.getAddresses().size();
                                                    }

                                                    if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                                                        addrestCount = addrestCount + 1;
                                                    }
                                                    if (addrestCount == 1) {
                                                        checkSizeAddress(mCustomer, mContact);
                                                    } else {
                                                        DialogShowAddress dia = new DialogShowAddress(mContext, mContact, mCustomer, VCustomerProfile.this.mID, "CUSTOMER", "INIT", 0);
                                                        dia.ShowDialogMethod(mContext);
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    alertDialogBuilder.show();
                                } else if (!Visit.Can_Visit_no_Job_License(mContext, contactID, mContact == null || mContact.getJob_license() != null && !mContact.getJob_license().equals(""))) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            mContext);
                                    TextView mCookie = new TextView(mContext);
                                    mCookie.setPadding(8, 8, 16, 8);
                                    mCookie.setGravity(Gravity.RIGHT);
                                    mCookie.setTextSize(14);
                                    mCookie.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources()
                                            .getString(R.string.please_enter_job_license) + " " +
                                            mContext.getResources().getString(R.string.you_can_set_visit), mContext));

                                    mCookie.setTypeface(FontGarmetix.getBobyFont(mContext));
                                    mCookie.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                                    alertDialogBuilder.setCustomTitle(mCookie);
                                    alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });

                                    alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            if (!Visit.CanStartVisit(mContext, mID, contactID)) {
                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                                return;
                                            } else {

                                                String sql = " SELECT * FROM OUTBOX" +
                                                        " WHERE ( " +
                                                        OutboxDao.Properties.Status.columnName + " = 'INIT' OR " +
                                                        OutboxDao.Properties.Valid.columnName + " = 0 )  AND " +
                                                        OutboxDao.Properties.Contact_id.columnName + " = " + mContact.getId() +
                                                        " AND " +
                                                        OutboxDao.Properties.Entity.columnName + " LIKE 'VISIT' " +
                                                        " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                                Cursor c = DataBaseManager.instance(mContext).select(sql);
                                                if (c.getCount() > 0 && c.moveToFirst()) {
                                                    Visit con = daoSession.getVisitDao().load(c.getLong(c.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
                                                    if (con != null) {
                                                        String messageConvert = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(con.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        if (con.getInTime() != null) {
                                                            messageConvert = messageConvert + " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(con.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        }
                                                        AlertDialog alertDialog = new AlertDialog.Builder(VCustomerProfile.this).create();
                                                        alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                        alertDialog.setMessage(messageConvert);
                                                        final Visit finalCon = con;
                                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), finalCon.getId(), false, null, VCustomerProfile.this.mID, "CUSTOMER", "INIT"));
                                                                    }
                                                                });
                                                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                int addrestCount = 0;
                                                                if (mContact != null&&!CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                                                                    addrestCount = mContact.getAddresses().size();
                                                                }

                                                                if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                                                                    addrestCount = addrestCount + 1;
                                                                }
                                                                if (addrestCount == 1) {
                                                                    checkSizeAddress(mCustomer, mContact);
                                                                } else {
                                                                    DialogShowAddress dia = new DialogShowAddress(mContext, mContact, mCustomer, VCustomerProfile.this.mID, "CUSTOMER", "INIT", 0);
                                                                    dia.ShowDialogMethod(mContext);
                                                                }
                                                            }
                                                        });
                                                        alertDialog.show();
                                                    } else {
                                                        int addrestCount = 0;
                                                        if (mContact != null&&!CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                                                            addrestCount = mContact.getAddresses().size();
                                                        }

                                                        if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                                                            addrestCount = addrestCount + 1;
                                                        }
                                                        if (addrestCount == 1) {
                                                            checkSizeAddress(mCustomer, mContact);
                                                        } else {
                                                            DialogShowAddress dia = new DialogShowAddress(mContext, mContact, mCustomer, VCustomerProfile.this.mID, "CUSTOMER", "INIT", 0);
                                                            dia.ShowDialogMethod(mContext);
                                                        }
                                                    }
                                                } else {
                                                    int addrestCount = 0;
                                                    if (mContact != null&&!CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                                                        addrestCount = mContact.getAddresses().size();
                                                    }

                                                    if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                                                        addrestCount = addrestCount + 1;
                                                    }
                                                    if (addrestCount == 1) {
                                                        checkSizeAddress(mCustomer, mContact);
                                                    } else {
                                                        DialogShowAddress dia = new DialogShowAddress(mContext, mContact, mCustomer, VCustomerProfile.this.mID, "CUSTOMER", "INIT", 0);
                                                        dia.ShowDialogMethod(mContext);
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    alertDialogBuilder.show();
                                } else {
                                    // The path with no warnings: start permission is checked once,
                                    // the button shakes, then the pending-visit lookup and address
                                    // choice run as in the dialog branches.
                                    if (!Visit.CanStartVisit(mContext, mID, contactID)) {
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                    } else {


                                        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                                        {
                                            String sql = " SELECT * FROM OUTBOX" +
                                                    " WHERE ( " +
                                                    OutboxDao.Properties.Status.columnName + " = 'INIT' OR " +
                                                    OutboxDao.Properties.Valid.columnName + " = 0 )  AND " +
                                                    OutboxDao.Properties.Contact_id.columnName + " = " + mContact.getId() +
                                                    " AND " +
                                                    OutboxDao.Properties.Entity.columnName + " LIKE 'VISIT' " +
                                                    " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                            Cursor c = DataBaseManager.instance(mContext).select(sql);
                                            if (c.getCount() > 0 && c.moveToFirst()) {
                                                Visit con = daoSession.getVisitDao().load(c.getLong(c.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
                                                if (con != null) {
                                                    String messageConvert = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(con.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                    if (con.getInTime() != null) {
                                                        messageConvert = messageConvert + " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(con.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                    }
                                                    AlertDialog alertDialog = new AlertDialog.Builder(VCustomerProfile.this).create();
                                                    alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                    alertDialog.setMessage(messageConvert);
                                                    final Visit finalCon = con;
                                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), finalCon.getId(), false, null, VCustomerProfile.this.mID, "CUSTOMER", "INIT"));
                                                                }
                                                            });
                                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            int addrestCount = 0;
                                                            if (mContact != null&&!CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                                                                addrestCount = mContact.getAddresses().size();
                                                            }

                                                            if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                                                                addrestCount = addrestCount + 1;
                                                            }
                                                            if (addrestCount == 1) {
                                                                checkSizeAddress(mCustomer, mContact);
                                                            } else {
                                                                DialogShowAddress dia = new DialogShowAddress(mContext, mContact, mCustomer, VCustomerProfile.this.mID, "CUSTOMER", "INIT", 0);
                                                                dia.ShowDialogMethod(mContext);
                                                            }
                                                        }
                                                    });
                                                    alertDialog.show();
                                                } else {

                                                    int addrestCount = 0;
                                                    if (mContact != null&&!CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                                                        addrestCount = mContact.getAddresses().size();
                                                    }

                                                    if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                                                        addrestCount = addrestCount + 1;
                                                    }
                                                    if (addrestCount == 1) {
                                                        checkSizeAddress(mCustomer, mContact);
                                                    } else {
                                                        DialogShowAddress dia = new DialogShowAddress(mContext, mContact, mCustomer, VCustomerProfile.this.mID, "CUSTOMER", "INIT", 0);
                                                        dia.ShowDialogMethod(mContext);
                                                    }
                                                }
                                            } else {
                                                int addrestCount = 0;
                                                if (mContact != null&&!CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                                                    addrestCount = mContact.getAddresses().size();
                                                }

                                                if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                                                    addrestCount = addrestCount + 1;
                                                }
                                                if (addrestCount == 1) {
                                                    checkSizeAddress(mCustomer, mContact);
                                                } else {
                                                    DialogShowAddress dia = new DialogShowAddress(mContext, mContact, mCustomer, VCustomerProfile.this.mID, "CUSTOMER", "INIT", 0);
                                                    dia.ShowDialogMethod(mContext);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        // Tapping the name opens the contact profile with the customer label, this
                        // customer's id and mOutboxStatus, so that screen can return here.
                        mCookie2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                v.startAnimation(AnimationUtils.loadAnimation(
                                        mContext, R.anim.shake));
                                Intent appInfo = new VContactProfileIntent(mContext, contactID, "CONTACT", false, mContext.getResources().getString(R.string.SCustomer), mID, mOutboxStatus);
                                startActivity(appInfo);
                            }
                        });
                        // The order button is placed beside this row's visit button through the
                        // per-row id computed above.
                        if (ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER")) {
                            final ImageButton mCookiebOrder = new ImageButton(mContext);
                            int resourceOId = getResources().getIdentifier("order_icon",
                                    "drawable", mContext.getPackageName());
                            mBitmapOrder = BitmapFactory.decodeResource(getResources(), resourceOId);
                            mCookiebOrder.setImageBitmap(mBitmapOrder);
                            mCookiebOrder.setBackgroundColor(Color.WHITE);

                            RelativeLayout.LayoutParams lpbOrder = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if(mRightToLeft) {
                                lpbOrder.addRule(RelativeLayout.RIGHT_OF, id);
                            }else{
                                lpbOrder.addRule(RelativeLayout.LEFT_OF, id);
                            }
                            lpbOrder.setMargins(8,16,0,0);
                            mCookiebOrder.setLayoutParams(lpbOrder);
                            relLay.addView(mCookiebOrder,3,lpbOrder);
                            mCookiebOrder.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    v.startAnimation(AnimationUtils.loadAnimation(
                                            mContext, R.anim.shake));
                                    // Orders carry the customer's account id when it has one, else
                                    // 0. The customer id, contact id and CUSTOMER origin are
                                    // passed in both cases.
                                    if (mCustomer.getAccount_id() != null) {
                                        Intent appInfo = new VOrderIntent(mContext, mCustomer.getAccount_id(), mID, contactID, 0l, mID, "CUSTOMER", "INIT");
                                        startActivity(appInfo);
                                    } else {
                                        Intent appInfo = new VOrderIntent(mContext, 0, mID, contactID, 0l, mID, "CUSTOMER", "INIT");
                                        startActivity(appInfo);
                                    }

                                }
                            });
                            // The divider view is added only together with the order button, so
                            // rows without the ACL have no divider.
                            relLay.addView(frame, 4, lp);

                        }


                        layout.addView(relLay, lpb);
                    }
                }

            }

            // Appends without clearing first, so each call adds another block of rows.
            LinearLayout lin = (LinearLayout) findViewById(R.id.ContactList);
            VLockScreen.SetGravityLinearLayout(mRightToLeft,lin);
            lin.addView(layout);

        }
    }

    /**
     * Lists contacts from RFM data for the customer's SID. Each row shows the contact name at the
     * start edge, the activity date centred, the visitor name beside the date and the brand name
     * at the left edge. With no rows, a not-available text replaces the list and the list section
     * is collapsed. Without a SID only the header label is set.
     */
    private void OnCustomerToContactRelated() {
        final com.garmetix.model.DaoSession daoSession = ((Garmetix) this.getApplication()).getDaoSession();
        Customer mChild = daoSession.getCustomerDao().load(mID);


        final TextView mCookie = (TextView) findViewById(R.id.contactRelated);
        mCookie.setTypeface(tf);
        mCookie.setText(mContext.getResources().getString(R.string.RelatedContact));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        if (mChild != null && mChild.getSID() != null) {

            final LinearLayout layout = new LinearLayout(mContext);
            VLockScreen.SetGravityLinearLayout(mRightToLeft, layout);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Keyed by the server SID, not mID, so a customer that exists only locally shows
            // nothing here.
            List<ContactRFM> items = DataBaseManager.instance(mContext).getContactRFMByCustomerSID(mChild.getSID());
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {

                    RelativeLayout relLay = new RelativeLayout(mContext);
                    VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, relLay);

                    RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    Date mActivityDate = items.get(i).getActivityDate();
                    String mVisitorName = items.get(i).getVisitorName();
                    String mBrandName = items.get(i).getBrandName();
                    String mContactName = items.get(i).getContactName();

                    TextView mCookie1 = new TextView(mContext);
                    mCookie1.setText(mContactName);
                    mCookie1.setTextSize(mTextSize);

                    TextView mCookie2 = new TextView(mContext);
                    // Row-specific id used by the visitor-name LEFT_OF rule, for example 12306 in
                    // the fourth row.
                    mCookie2.setId(12300 + i * 2);
                    // getActivityDate must be non-null: its epoch time becomes a solar yyyy/MM/dd
                    // date with Farsi digits.
                    mCookie2.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mActivityDate.getTime(), "yyyy/MM/dd"), mContext));
                    mCookie2.setTextSize(mTextSize);

                    TextView mCookie3 = new TextView(mContext);
                    mCookie3.setText(mVisitorName);
                    mCookie3.setTextSize(mTextSize);

                    TextView mCookie4 = new TextView(mContext);
                    mCookie4.setText(mBrandName);
                    mCookie4.setTextSize(mTextSize);

                    View frame1 = new View(mContext);
                    frame1.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                    RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp4.height = 1;
                    lp4.setMargins(8, 8, 8, 8);
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    if(mRightToLeft){
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }else{
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    lp1.setMargins(8, 8, 8, 8);


                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    lp2.setMargins(8, 8, 8, 8);


                    RelativeLayout.LayoutParams lp4_ = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Places the visitor name to the left of the centred date; the extra right
                    // margin of 28 keeps the two apart.
                    lp4_.addRule(RelativeLayout.LEFT_OF, mCookie2.getId());

                    lp4_.setMargins(8, 8, 28, 8);

                    RelativeLayout.LayoutParams lp3_ = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp3_.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp3_.setMargins(8, 8, 8, 8);

                    mCookie1.setTypeface(tf);
                    mCookie2.setTypeface(tf);
                    mCookie3.setTypeface(tf);
                    mCookie4.setTypeface(tf);


                    relLay.addView(mCookie1, 0, lp1);
                    relLay.addView(mCookie2, 1, lp2);
                    relLay.addView(mCookie3, 2, lp4_);
                    // Inserting at index 2 again moves the visitor name to index 3. This changes
                    // only drawing order, since the rules fix the positions.
                    relLay.addView(mCookie4, 2, lp3_);


                    layout.addView(relLay);


                }

                // Clears earlier content before adding the new rows.
                LinearLayout lin = (LinearLayout) findViewById(R.id.ContactRelatedListLayout);
                lin.removeAllViews();
                lin.addView(layout);


            } else {
                TextView mCookie1 = new TextView(mContext);
                mCookie1.setTextSize(mTextSize);
                mCookie1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                mCookie1.setId(4000);
                mCookie1.setTypeface(tf);

                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp1.addRule(RelativeLayout.ALIGN_LEFT);
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp1.setMargins(0, 4, 8, 0);
                mCookie1.setLayoutParams(lp1);

                LinearLayout lin = (LinearLayout) findViewById(R.id.ContactRelatedListLayout);
                lin.removeAllViews();
                lin.addView(mCookie1);

                // Collapses the outer list section, but the not-available text still sits in the
                // inner layout.
                LinearLayout lin1 = (LinearLayout) findViewById(R.id.ContactRelatedList);
                ViewGroup.LayoutParams lp = lin1.getLayoutParams();
                lp.height = 0;
                lin1.setLayoutParams(lp);

            }
        }
    }

    /**
     * Sets up the three related-record lists: visits, orders and contracts. It counts each list's
     * rows first and shrinks any empty header to 1 px. It then wires the header row and arrow of
     * each list to flip the matching expand flag and rebuild or clear its cards. Finally it opens
     * the visit list by simulating a click.
     */
    private void OnRelatedRrecord() {

        final TextView mCookie = (TextView) findViewById(R.id.relate_record_lable_visit);
        mCookie.setTypeface(tf);
        mCookie.setText(mContext.getResources().getString(R.string.relatedvisit));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));


        final TextView mCookie1 = (TextView) findViewById(R.id.relate_record_lable_order);
        mCookie1.setTypeface(tf);
        mCookie1.setText(mContext.getResources().getString(R.string.relatedorder));
        mCookie1.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        final TextView mCookie2 = (TextView) findViewById(R.id.relate_record_lable_contract);
        mCookie2.setTypeface(tf);
        mCookie2.setText(mContext.getResources().getString(R.string.relatedcontract));
        mCookie2.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));
        // Open visits for this customer are those with no InTime. Together with the closed query
        // below, they make up the visit count.
        String sqlOpenVisit = " SELECT * FROM VISIT" +
                " WHERE " +
                VisitDao.Properties.Customer_id.columnName + " = " + mID + " AND " +
                VisitDao.Properties.InTime.columnName + " IS NULL ";

        Cursor cursorOpen = DataBaseManager.instance(mContext).select(sqlOpenVisit);

        // These cards are short-lived: performClick below expands the list through
        // initDataVisitRecord, which clears the container and rebuilds it.
        showOutboxListVisit(cursorOpen);

        String sqlClosedVisit = " SELECT * FROM VISIT" +
                " WHERE " +
                VisitDao.Properties.Customer_id.columnName + " = " + mID + " AND " +
                VisitDao.Properties.InTime.columnName + " IS NOT NULL " +
                " ORDER BY " + VisitDao.Properties.InTime.columnName + " Desc";
        Cursor cursorClosed = DataBaseManager.instance(mContext).select(sqlClosedVisit);
        // Visit count = open + closed. A customer with 2 open and 3 closed visits counts 5 and
        // keeps its header.
        long mVisitRecordSize = cursorOpen.getCount() + cursorClosed.getCount();

        String sqlOrder = " SELECT * FROM WEBSYS_ORDER" +
                " WHERE " +
                WebsysOrderDao.Properties.Customer_id.columnName + " = " + mID +
                " ORDER BY " + WebsysOrderDao.Properties.CreatedAt.columnName + " Desc";
        Cursor cursorOrder = DataBaseManager.instance(mContext).select(sqlOrder);
        long mOrderRecordSize = cursorOrder.getCount();

        String sqlContract = " SELECT * FROM CONTRACT" +
                " WHERE " +
                ContractDao.Properties.Customer_id.columnName + " = " + mID;
        Cursor cursorContract = DataBaseManager.instance(mContext).select(sqlContract);
        long mContractRecordSize = cursorContract.getCount();
        LinearLayout lin = (LinearLayout) findViewById(R.id.session_relate_record_visit);
                LinearLayout lin1 = (LinearLayout) findViewById(R.id.session_relate_record_order);
                LinearLayout lin2 = (LinearLayout) findViewById(R.id.session_relate_record_contract);

                // An empty list's header is shrunk to 1 px rather than hidden, which removes it
                // from the layout visually.
                if(mVisitRecordSize==0){

                    LinearLayout lin3 = (LinearLayout) findViewById(R.id.session_relate_record_visit);
                    ViewGroup.LayoutParams lps = lin3.getLayoutParams();
                    lps.height = 1;
                    lin3.setLayoutParams(lps);


        }


        if(mOrderRecordSize==0){

            LinearLayout lin3 = (LinearLayout) findViewById(R.id.session_relate_record_order);
            ViewGroup.LayoutParams lps = lin3.getLayoutParams();
            lps.height = 1;
            lin3.setLayoutParams(lps);


        }

        if(mContractRecordSize==0){

            LinearLayout lin3 = (LinearLayout) findViewById(R.id.session_relate_record_contract);
            ViewGroup.LayoutParams lps = lin3.getLayoutParams();
            lps.height = 1;
            lin3.setLayoutParams(lps);


        }


        // For a Farsi locale the three header rows are forced left-to-right, so their arrow and
        // label keep a fixed order.
        if (VLockScreen.getlocle(mContext).contains("fa")) {
           lin.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            lin1.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            lin2.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }

        mShowRelateRecordButtomVisit = (ImageButton) findViewById(R.id.show_relateRecord_visit);

        mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);

        // The header row and the arrow button run the same toggle: collapsing clears the cards,
        // expanding reloads them from the database.
        lin.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if (mShowRelateRecordVisit) {
                    mShowRelateRecordVisit = false;
                    mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemVisit.removeAllViews();
                } else {
                    mShowRelateRecordVisit = true;
                    mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.bottom);
                    initDataVisitRecord();
                }
            }
        });
        // mShowRelateRecordVisit starts false, so this click expands the visit list and loads its
        // cards once while the screen is built.
        lin.performClick();

        mShowRelateRecordButtomVisit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if (mShowRelateRecordVisit) {
                    mShowRelateRecordVisit = false;
                    mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemVisit.removeAllViews();
                } else {
                    mShowRelateRecordVisit = true;
                    mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.bottom);
                    initDataVisitRecord();
                }
            }
        });

        // Order and contract lists start collapsed. Their containers stay null until the first
        // expand, and the flags make sure a collapse only follows an expand.
        mShowRelateRecordButtomOrder = (ImageButton) findViewById(R.id.show_relateRecord_order);
        mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);

        lin1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {

                if (mShowRelateRecordOrder) {
                    mShowRelateRecordOrder = false;
                    mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemOrder.removeAllViews();
                } else {
                    mShowRelateRecordOrder = true;
                    mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.bottom);
                    initDataOrderRecord();
                }

            }
        });
        mShowRelateRecordButtomOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (mShowRelateRecordOrder) {
                    mShowRelateRecordOrder = false;
                    mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemOrder.removeAllViews();
                } else {
                    mShowRelateRecordOrder = true;
                    mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.bottom);
                    initDataOrderRecord();
                }

            }
        });


        mShowRelateRecordButtomContract = (ImageButton) findViewById(R.id.show_relateRecord_contract);
        mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);

        lin2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {

                if (mShowRelateRecordContract) {
                    mShowRelateRecordContract = false;
                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemContract.removeAllViews();
                } else {
                    mShowRelateRecordContract = true;
                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.bottom);
                    initDataContractRecord();
                }

            }
        });
        mShowRelateRecordButtomContract.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (mShowRelateRecordContract) {
                    mShowRelateRecordContract = false;
                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemContract.removeAllViews();
                } else {
                    mShowRelateRecordContract = true;
                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.bottom);
                    initDataContractRecord();
                }

            }
        });

        // In left-to-right locales, the visit and order header rows are mirrored with rotationY
        // 180. Their label and arrow are rotated again, so they read normally while their places
        // swap. The labels also get LEFT gravity.
        if (!VLockScreen.IsRightToleft(mContext)) {
            RelativeLayout lln1 = (RelativeLayout) findViewById(R.id.layout_last_visit_);
            lln1.setRotationY(180);
            mShowRelateRecordButtomVisit.setRotationY(180);
            TextView item_record_ = (TextView) findViewById(R.id.relate_record_lable_visit);
            item_record_.setRotationY(180);
            item_record_.setGravity(Gravity.LEFT);
            LinearLayout lln2 = (LinearLayout) findViewById(R.id.layout_last_order_);
            lln2.setRotationY(180);
            mShowRelateRecordButtomOrder.setRotationY(180);
            TextView item_record_order = (TextView) findViewById(R.id.relate_record_lable_order);
            item_record_order.setRotationY(180);
            item_record_order.setGravity(Gravity.LEFT);
        }


    }

    /**
     * Clears the contract card container, then fills it with this customer's contracts. Both
     * toggle handlers call it on expand.
     */
    public void initDataContractRecord() {

        mRelateRecordItemContract = (LinearLayout) findViewById(R.id.session_relate_record_item_contract);
        mRelateRecordItemContract.removeAllViews();
        String sqlClosedOrder = " SELECT * FROM CONTRACT" +
                " WHERE " +
                ContractDao.Properties.Customer_id.columnName + " = " + mID;


        Cursor cursorClosed = DataBaseManager.instance(mContext).select(sqlClosedOrder);

        showOutboxListContract(cursorClosed);


    }

    /**
     * Clears the order card container, then fills it with this customer's orders, newest first by
     * CreatedAt.
     */
    public void initDataOrderRecord() {

        mRelateRecordItemOrder = (LinearLayout) findViewById(R.id.session_relate_record_item_order);
        mRelateRecordItemOrder.removeAllViews();
        String sqlClosedOrder = " SELECT * FROM WEBSYS_ORDER" +
                " WHERE " +
                WebsysOrderDao.Properties.Customer_id.columnName + " = " + mID +
                " ORDER BY " + WebsysOrderDao.Properties.CreatedAt.columnName + " Desc";


        Cursor cursorClosed = DataBaseManager.instance(mContext).select(sqlClosedOrder);

        showOutboxListOrder(cursorClosed);


    }

    /**
     * Clears the visit container, then appends two blocks: open visits (no InTime) first, then
     * closed visits by InTime, latest first. showOutboxListVisit only appends, so both blocks
     * stay.
     */
    public void initDataVisitRecord() {

        mRelateRecordItemVisit = (LinearLayout) findViewById(R.id.session_relate_record_item_visit);
        mRelateRecordItemVisit.removeAllViews();

        String sqlOpenVisit = " SELECT * FROM VISIT" +
                " WHERE " +
                VisitDao.Properties.Customer_id.columnName + " = " + mID + " AND " +
                VisitDao.Properties.InTime.columnName + " IS NULL ";

        Cursor cursorOpen = DataBaseManager.instance(mContext).select(sqlOpenVisit);

        showOutboxListVisit(cursorOpen);


        String sqlClosedVisit = " SELECT * FROM VISIT" +
                " WHERE " +
                VisitDao.Properties.Customer_id.columnName + " = " + mID + " AND " +
                VisitDao.Properties.InTime.columnName + " IS NOT NULL " +
                " ORDER BY " + VisitDao.Properties.InTime.columnName + " Desc";
        Cursor cursorClosed = DataBaseManager.instance(mContext).select(sqlClosedVisit);

        showOutboxListVisit(cursorClosed);

    }


    /**
     * Fills the billing address section: the street text plus the address tag label, a map icon
     * and an edit icon. The map icon is active only when coordinates are usable; otherwise it is
     * gray and shows a toast. In right-to-left mode the inner layout and its children are rotated
     * 180 degrees, which keeps them readable but swaps their sides.
     */
    private void onCustomerAddress() {

        final com.garmetix.model.DaoSession daoSession = ((Garmetix) this.getApplication()).getDaoSession();
        Customer mChild = daoSession.getCustomerDao().load(mID);

        final TextView mCookie = (TextView) findViewById(R.id.customer_address_lable);
        mCookie.setTypeface(tf);
        mCookie.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SCUSOMEADDRESSLABEL), mContext));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));
        String name = "";

        if (mChild != null) {
            LinearLayout layout_addres_inner = (LinearLayout) findViewById(R.id.layout_address_inner);


            // Starts from the street copied onto the customer row. The tag label is appended only
            // if the linked Address and its AddressTag both load.
            name = mChild.getBillingAddressStreet();

            // getBillingAddress may be null or point to a missing row. Both give a null
            // addressObject, and the edit click then opens the address screen with id 0.
            final Address addressObject =daoSession.getAddressDao().load(mChild.getBillingAddress());
            if(addressObject!=null) {
                if (addressObject.getAddress_tag_id()!= null) {

                    AddressTag object =daoSession.getAddressTagDao().load(addressObject.getAddress_tag_id());
                    if(object!=null) {
                       // An empty tag label adds nothing, so the text stays just the street.
                       if(!object.getLabel().equals("")) {
                           name = name + " " + mContext.getResources().getString(R.string.tag) +' '+ mContext.getResources().getString(R.string.ADDRESS) + ": " + StringUtill.ConvertDigitsToFarsi(object.getLabel(), mContext);
                       }
                    }

                }
            }
            TextView mCookie1 = (TextView) findViewById(R.id.customer_address_textview);
            mCookie1.setTypeface(tf);

            mCookie1.setText(StringUtill.ConvertDigitsToFarsi(name, mContext));

            mCookie1.setTextColor(ContextCompat.getColor(mContext, R.color.light_text_color));
            mCookie1.setGravity(Gravity.BOTTOM);


            TextView mCookie3 = (TextView) findViewById(R.id.show_on_map);
            mCookie3.setText(mContext.getResources().getString(R.string.fa_map_marker));

            // FontAwesome supplies the glyphs the map and edit TextViews show from string
            // resources.
            Typeface typeface = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
            mCookie3.setTypeface(typeface);
            mCookie3.setTextSize(mTextSizeicon);
            mCookie3.setTextColor(Color.parseColor("#0097A7"));
            // Coordinates are usable only when both exist, neither is the literal string "null",
            // and the latitude is not a single space. The map screen then opens on this address
            // for the customer.
            if (addressObject != null && (addressObject.getLat() != null && addressObject.getLng() != null && !addressObject.getLat().equals("null") && !addressObject.getLng().equals("null") && !addressObject.getLat().equals(" "))) {
                mCookie3.setEnabled(true);
                mCookie3.setVisibility(View.VISIBLE);
                mCookie3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent i = new VMapsIntent(mContext,"","CUSTOMER",addressObject.getId(),mID,"CUSTOMER");
                        startActivity(i);
                    }
                });

            } else {
                mCookie3.setEnabled(true);
                mCookie3.setVisibility(View.VISIBLE);
                mCookie3.setTextColor(Color.LTGRAY);
                mCookie3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();
                    }
                });

            }

            TextView mEdit = (TextView) findViewById(R.id.edit_address_image);
            mEdit.setText(mContext.getResources().getString(R.string.fa_pencil_square_o));
            mEdit.setTypeface(typeface);
            mEdit.setTextSize(mTextSizeicon);
            // Without CUSTOMER edit rights the icon is removed from the layout. Its click listener
            // is still set below but cannot be reached.
            if (!ACLUtil.getACL(mContext).isEditable("CUSTOMER")) {
                mEdit.setEnabled(false);
                mEdit.setVisibility(View.GONE);
            }
            mEdit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With no billing address record, the address screen opens to add one.
                    Intent appInfo = new VAddAddressIntent(mContext, 0, mID, 0, addressObject != null ? addressObject.getId() : 0, null, 0, "");

                    startActivity(appInfo);
                }
            });

            final LinearLayout layout_ = (LinearLayout) findViewById(R.id.layout_address_label_edit);

            // Rotating a container and each of its children by 180 keeps the text upright but
            // swaps left and right. In left-to-right mode only the label row and header text are
            // turned.
            if (mRightToLeft) {
                layout_addres_inner.setRotation(180);
                mCookie3.setRotation(180);
                mCookie1.setRotation(180);
                mEdit.setRotation(180);
            }
            else{
                layout_.setRotation(180);
                mCookie.setRotation(180);
            }

        }

    }

    /**
     * Handles two menu actions and returns true for every item, so no item reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click

        if (item.getItemId() == R.id.edit_profile_customer) {
            // Opens the customer editor on this customer's id.
            Intent editIntent = new VAddCustomerIntent(mContext, mID, null, 0);
            startActivity(editIntent);

        }

        else if (item.getItemId() == R.id.sales_chart_customer) {

            // Opens the six-month sales screen only if ACCOUNT_RFM holds at least one row for the
            // customer's SID. Otherwise a toast reports no sale data. mCustomer must be loaded
            // here.
            String sql = " SELECT *  FROM ACCOUNT_RFM" +
                    " WHERE " + AccountRFMDao.Properties.Customer_sid.columnName + " = " + mCustomer.getSID();
            Cursor cursor = DataBaseManager.instance(mContext).select(sql);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                Intent appInfo = new VSaleSixMonthIntent(mContext, mID);
                startActivity(appInfo);
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_data_sale), Toast.LENGTH_LONG).show();

            }
        }
        return true;
    }

    /**
     * Finds the views the builders and scroll handler need and wires their listeners. It must run
     * after setContentView and before GenerateUI, onScrollChanged and the global layout listener
     * use mScrollView, mHeaderBox or mDetailsContainer.
     */
    public void init() {



        mScrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        mScrollView.addCallbacks(this);
        // recomputePhotoAndScrollingMetrics runs after each layout pass, once view sizes are
        // known.
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        mHeaderBox = findViewById(R.id.header_session);

        mTitle = (TextView) findViewById(R.id.toolbar_title_profile_name);
        mTitle.setTypeface(tf);
        mHandler = new Handler();
        mDetailsContainer = findViewById(R.id.details_container);
        mHeaderBox = findViewById(R.id.header_session);
        mTitle = (TextView) findViewById(R.id.toolbar_title_profile_name);
        mWatcherIcon = (ImageView) findViewById(R.id.watcher_profile_icon);
        mDeleteIcon = (ImageView) findViewById(R.id.delete_contact_icon);
        mPhotoViewContainer = findViewById(R.id.session_photo_container);
        mPhotoView = (ImageView) findViewById(R.id.session_photo);
        // mSessionColor is still 0 here, so the container gets UIUtils' scaling of colour 0.
        mPhotoViewContainer.setBackgroundColor(UIUtils.scaleSessionColorToDefaultBG(mSessionColor));
        mMaxHeaderElevation = getResources()
                .getDimensionPixelSize(R.dimen.session_detail_max_header_elevation);
        // Passing null makes the helper look up the toolbar and install it as the support action
        // bar.
        toolbar = getActionBarToolbar(null);
        toolbar
                .setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        backPressedHandler();
                    }
                });
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_green_light
        );
        // A pull-to-refresh shows a busy toast, plus a second toast when VOutBoxSending reports no
        // network.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Toast.makeText(mContext, mContext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();
                if (!VOutBoxSending.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SInternerISOff), Toast.LENGTH_SHORT).show();
                }

            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);

    }

    /**
     * Fills the phone section with the value from the customer's fax field, with Farsi digits. A
     * null, empty or literal "null" value clears the list and collapses the section to height 0.
     * With no customer row, nothing changes.
     */
    private void OnCustomerPhone() {

        final TextView mCookie = (TextView) findViewById(R.id.PhoneText);
        mCookie.setTypeface(tf);
        mCookie.setText(mContext.getResources().getString(R.string.Sphone));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));
        String number = "";

        final com.garmetix.model.DaoSession daoSession = ((Garmetix) this.getApplication()).getDaoSession();
        Customer mChild = daoSession.getCustomerDao().load(mID);

        if (mChild != null) {
            number = mChild.getFax();
            if (number != null && !number.equals("") && !number.equals("null")) {
                    final LinearLayout layout = new LinearLayout(mContext);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setGravity(Gravity.END);

                    final RelativeLayout relLay = new RelativeLayout(mContext);
                    relLay.setGravity(Gravity.END);
                    RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    TextView mCookie1 = new TextView(mContext);
                    mCookie1.setText(StringUtill.ConvertDigitsToFarsi("" + number, mContext));
                    mCookie1.setTextSize(mTextSize);

                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    if(mRightToLeft){
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }else{
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    lp1.setMargins(8, 8, 8, 8);


                    mCookie1.setTypeface(tf);
                    relLay.addView(mCookie1, 0, lp1);
                    layout.addView(relLay);
                    LinearLayout lin = (LinearLayout) findViewById(R.id.PhoneLayout);
                    lin.removeAllViews();


                    lin.addView(layout);


            } else {
                    // A not-available text is built but never added, since only the collapse takes
                    // effect.
                    TextView mCookie1 = new TextView(mContext);
                    mCookie1.setTextSize(mTextSize);
                    mCookie1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                    mCookie1.setTypeface(tf);

                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp1.addRule(RelativeLayout.ALIGN_LEFT);
                    if(mRightToLeft){
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }else{
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    lp1.setMargins(0, 4, 8, 0);
                    mCookie1.setLayoutParams(lp1);


                    LinearLayout lin2 = (LinearLayout) findViewById(R.id.PhoneLayout);
                    lin2.removeAllViews();


                    LinearLayout lin = (LinearLayout) findViewById(R.id.CustomerPhoneLayout);
                    ViewGroup.LayoutParams lp = lin.getLayoutParams();
                    lp.height = 0;
                    lin.setLayoutParams(lp);

            }
        }

    }

    /**
     * The contract button opens a new contract for this customer with its first linked contact.
     * With no linked contact it shows a toast. Without CONTRACT create rights the button is
     * invisible and disabled.
     */
    public void handleFab() {
        final FloatingActionButtonClass totalFabc = (FloatingActionButtonClass) findViewById(R.id.fab_one);

        int resourceId = mContext.getResources().getIdentifier("contract",
                "drawable", mContext.getPackageName());
        Bitmap aaBitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
        totalFabc.setImageBitmap(aaBitmap);

        totalFabc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Links are reloaded on each click, so contacts added after the screen opened are
                // found.
                List<CustomerToContact> childrens = ((Garmetix) VCustomerProfile.this.getApplication()).getDaoSession().getCustomerToContactDao()
                        ._queryCustomer_CustomerToContact(mID);
                if(childrens.size()>0){
                    Intent intent_profile = new VContractIntent(VCustomerProfile.this, 0, 0,false,mID, "CUSTOMER", "INIT",childrens.get(0).getContact_id(),mID);
                    startActivity(intent_profile);
                }else{
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.NOContactforTask), Toast.LENGTH_SHORT).show();
                }

                }
        });
        if(!ACLUtil.getACL(mContext).isCreatable("CONTRACT")){
            totalFabc.setVisibility(View.INVISIBLE);
            totalFabc.setEnabled(false);
        }

    }

    /**
     * Applies the font and label size to the last-sale and contact headers. It runs before
     * GenerateUI, which later sets their text and colour but leaves this size.
     */
    public void setEffect() {


        final TextView mCookie = (TextView) findViewById(R.id.speaker_header);
        final TextView mVari = (TextView) findViewById(R.id.contact);

        mCookie.setTypeface(tf);
        mCookie.setTextSize(mTextSizeLabel);

        mVari.setTypeface(tf);
        mVari.setTextSize(mTextSizeLabel);
    }

    /**
     * Loads mCustomer only for a non-zero id. With id 0 it stays null, and builders that read it
     * take their empty branches.
     */
    public void initData() {


        if (mID != 0) {
            final com.garmetix.model.DaoSession daoSession = ((Garmetix) this.getApplication()).getDaoSession();
            mCustomer = daoSession.getCustomerDao().load(mID);


        }
    }

    /**
     * Looks up the toolbar only when given null, and makes it the support action bar when found.
     * The argument is returned unchanged otherwise.
     */
    public Toolbar getActionBarToolbar(Toolbar mActionBarToolbarProfile) {

        if (mActionBarToolbarProfile == null) {

            mActionBarToolbarProfile = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbarProfile != null) {
                setSupportActionBar(mActionBarToolbarProfile);
            }
        }
        return mActionBarToolbarProfile;
    }

    /**
     * Builds the header and the icon actions: the title from the customer name when mType is
     * CUSTOMER, the star showing whether a watcher row exists, the delete icon following ACL
     * rights, and their click handlers. It also starts the repeating handler task.
     */
    private void onCustomerNameProfileComplete() {

            mSessionColor = Color.GREEN;
            // The colour ends as Color.GREEN run through setColorAlpha with 255.
            mSessionColor = UIUtils.setColorAlpha(Color.GREEN, 255.0f);
        mHeaderBox.setBackgroundColor(Color.parseColor("#56c6d1"));
        if (mType.equals("CUSTOMER")) {
            com.garmetix.model.DaoSession daoSession = ((Garmetix) this.getApplication()).getDaoSession();
            Customer cus = daoSession.getCustomerDao().load(mID);

            if (cus != null) {
                mTitleString = cus.getName();
            }
        }
        RelativeLayout toolbar = (RelativeLayout) findViewById( R.id.layout_toolbar_profile);

        // If mType is not CUSTOMER or the row is missing, mTitleString stays null and the title
        // shows empty.
        mTitle.setText(mTitleString);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(mTextSizeLabel);

        mTitle.setPadding(16, 16, 16, 16);
        // In left-to-right mode the toolbar row is turned 180 degrees and the title and star are
        // turned back, which mirrors their placement while keeping them readable.
        if(!mRightToLeft){
            toolbar.setRotation(180);
            mTitle.setRotation(180);
            mWatcherIcon.setRotation(180);
        }
        // A filled star means DataBaseManager finds a watcher row for this id in the customer
        // table.
        Watcher watcherEntity = DataBaseManager.instance(mContext).loadWatcherById(mID, Watcher.CUSTOMERSERVERTABLENAME);
        if (watcherEntity != null) {
            mWatcherIcon.setImageResource(R.drawable.star);
        }else{
            mWatcherIcon.setImageResource(R.drawable.star_white);
        }
        if (!ACLUtil.getACL(mContext).isDeletable("CUSTOMER")) {
            mDeleteIcon.setEnabled(false);

            mDeleteIcon.setVisibility(View.INVISIBLE);
        }else{

            mDeleteIcon.setEnabled(true);

            mDeleteIcon.setVisibility(View.VISIBLE);
        }
        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting asks for confirmation. On yes, the customer row is saved with valid
                // true and createdAt at epoch 0, each linked contact's details and row are
                // removed, and a DELETE outbox entry with status SENDING is queued before the
                // selection screen opens.
                final AlertDialog alertDialog = new AlertDialog.Builder(VCustomerProfile.this).create();
                alertDialog.setTitle(mContext.getResources().getString(R.string.warning));
                alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.SYES),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                com.garmetix.model.DaoSession daoSession = ((Garmetix) VCustomerProfile.this.getApplication()).getDaoSession();
                                Customer edit = daoSession.getCustomerDao().load(mID);

                                if (edit != null) {


                                    // new Date(0) is the epoch, 1970-01-01 00:00 UTC.
                                    Date outBoxCreateDateRest = new Date(0);
                                    edit.setValid(true);
                                    edit.setCreatedAt(outBoxCreateDateRest);
                                    try {
                                        // DataBaseManager.clear() is called before and after the
                                        // save. A GarmetixException is only reported through
                                        // CrashReporter, and the flow goes on.
                                        DataBaseManager.instance(mContext).clear();
                                        edit.save(mContext, true);
                                        DataBaseManager.instance(mContext).clear();
                                    } catch (GarmetixException e) {
                                        CrashReporter.saveCatchExceptions(e);
                                    }


                                    // A new DAO session lookup after the save, used to find the
                                    // customer's linked contacts.
                                    final com.garmetix.model.DaoSession daoSession2 = ((Garmetix) VCustomerProfile.this.getApplication()).getDaoSession();


                                    final List<CustomerToContact> childrens = daoSession2.getCustomerToContactDao()
                                            ._queryCustomer_CustomerToContact(mID);
                                    if (childrens.size() > 0) {

                                        for (int i = 0; i < childrens.size(); i++) {


                                            Contact ChildChild = daoSession2.getContactDao().load(childrens.get(i).getContact_id());
                                            if (ChildChild != null) {
                                                // For each linked contact that still loads, its
                                                // detail data is deleted first and the contact row
                                                // removed second. Contacts that fail to load are
                                                // skipped.
                                                VContactProfile.DeleteContactDetailById(mContext, ChildChild);
                                                try {
                                                    ChildChild.remove(mContext);
                                                } catch (GarmetixException e) {
                                                    CrashReporter.saveCatchExceptions(e);
                                                }

                                            }
                                        }

                                    }
                                    // Queues the server-side delete: entity CUSTOMER, record and
                                    // customer id both mID, valid true, not a detail record. Both
                                    // dates are set to now.
                                    Outbox out = new Outbox();
                                    out.setCustomer_id(mID);
                                    out.setUpdatedAt(DateTimeUtil.getCurrentDate());
                                    out.setCreatedAt(DateTimeUtil.getCurrentDate());
                                    out.setRecord_id(mID);
                                    out.setEntity("CUSTOMER");
                                    out.setValid(true);
                                    out.setIsDetail(false);
                                    out.setStatus("SENDING");
                                    out.setActointype("DELETE");
                                    try {
                                        DataBaseManager.instance(mContext).clear();
                                        out.save(mContext,false);
                                        DataBaseManager.instance(mContext).clear();
                                    } catch (GarmetixException e) {
                                        CrashReporter.saveCatchExceptions(e);
                                    }

                                    // Opens the selection screen on the customer tab. This profile
                                    // is not finished here.
                                    Intent intent_ = new VSelectionIntent(mContext, mContext.getResources().getString(R.string.SCustomer), 0, 0, 0, false, false, 0, false, 0, false, 0, false, 0, 0, 0, false, false, false, false, false, 0,"",0,0,true,0);
                                    startActivity(intent_);

                                }

                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
                // The message view exists only after show(), so its gravity is set afterwards.
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                textView.setGravity(Gravity.RIGHT);

            }
        });


        mWatcherIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // WatcherUtil receives the customer label, id and star icon to update.
                WatcherUtil.setWatcher(mContext, mContext.getResources().getString(R.string.SCustomer), mID, mWatcherIcon,null);

            }
        });
        for (int id : SECTION_HEADER_RES_IDS) {
            ((TextView) findViewById(id)).setTextColor(mSessionColor);
        }

        enableSocialStreamMenuItemDeferred();
        setupShareMenuItemDeferred();
        mIsKeynote = false;
        showStarredDeferred(true, false);

        // Reposts itself every TIME_HINT_UPDATE_INTERVAL milliseconds.
        mTimeHintUpdaterRunnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself each time it runs, so it repeats every 10 seconds while the
                // handler keeps it queued.
                mHandler.postDelayed(mTimeHintUpdaterRunnable, TIME_HINT_UPDATE_INTERVAL);
            }
        };
        mHandler.postDelayed(mTimeHintUpdaterRunnable, TIME_HINT_UPDATE_INTERVAL);
    }


    private void enableSocialStreamMenuItemDeferred() {
        mDeferredUiOperations.add(new Runnable() {
            @Override
            public void run() {

            }
        });
        tryExecuteDeferredUiOperations();

    }

    private void showStarredDeferred(final boolean shouldShow, boolean allowAnimate) {
        mDeferredUiOperations.add(new Runnable() {
            @Override
            public void run() {

            }
        });
        tryExecuteDeferredUiOperations();

    }

    private void tryExecuteDeferredUiOperations() {

        mDeferredUiOperations.clear();
    }

    private void setupShareMenuItemDeferred() {
        mDeferredUiOperations.add(new Runnable() {
            @Override
            public void run() {

            }
        });
        tryExecuteDeferredUiOperations();

    }


    @Override
    protected void backPressedHandler() {
       back();
    }


    /**
     * Runs before GenerateUI, when mSessionColor is still 0, so it takes the default session
     * colour. A non-zero colour would be made fully opaque instead.
     */
    private void onSessionQueryComplete() {

        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        }
        else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255f);

        }


        mIsKeynote = false;

        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Calls recomputePhotoAndScrollingMetrics after every global layout, so sizes follow rotation
     * and content changes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            recomputePhotoAndScrollingMetrics();
        }

    };


    /**
     * Derives the photo height (0 without a photo, else the width over the aspect ratio, capped at
     * two thirds of the scroll view), pushes the details down by header plus photo height, then
     * repositions the header. For example, a width of 1080 and a scroll height of 1200 give
     * min(607, 800) = 607.
     */
    private void recomputePhotoAndScrollingMetrics() {
        mHeaderHeightPixels = mHeaderBox.getHeight();

        mPhotoHeightPixels = 0;
        if (mHasPhoto) {
            mPhotoHeightPixels = (int) (mPhotoView.getWidth() / PHOTO_ASPECT_RATIO);
            mPhotoHeightPixels = Math.min(mPhotoHeightPixels, mScrollView.getHeight() * 2 / 3);
        }

        ViewGroup.LayoutParams lp;
        lp = mPhotoViewContainer.getLayoutParams();
        // Layout params are set only on a real change. Each setLayoutParams requests another
        // layout, which would trigger this listener again and again.
        if (lp.height != mPhotoHeightPixels) {
            lp.height = mPhotoHeightPixels;
            mPhotoViewContainer.setLayoutParams(lp);
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)
                mDetailsContainer.getLayoutParams();


        // The details start just below the header and photo, for example 150 + 607 = 757 px.
        if (mlp.topMargin != mHeaderHeightPixels + mPhotoHeightPixels) {
            mlp.topMargin = mHeaderHeightPixels + mPhotoHeightPixels;
            mDetailsContainer.setLayoutParams(mlp);
        }

        // Applies the header translation and elevation for the current scroll position with the
        // new heights.
        onScrollChanged(0, 0); // trigger scroll handling
    }

    /**
     * Recycles each decoded button bitmap that is set and not yet recycled, after the superclass
     * has torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmapEye != null) {
            if (!mBitmapEye.isRecycled()) {
                mBitmapEye.recycle();
            }
        }
        if (mBitmapOrder != null) {
            if (!mBitmapOrder.isRecycled()) {
                mBitmapOrder.recycle();
            }
        }

        if (mBitmapVisit != null) {
            if (!mBitmapVisit.isRecycled()) {
                mBitmapVisit.recycle();
            }
        }

        if (mScrollView == null) {
            return;
        }
        mScrollView.getViewTreeObserver().isAlive();

    }

    /**
     * Header placement, elevation and photo parallax are derived from the absolute scroll
     * position; the deltas are ignored.
     */
    @Override
    public void onScrollChanged(int deltaX, int deltaY) {
        // Reposition the header bar -- it's normally anchored to the top of the content,
        // but locks to the top of the screen on scroll
        int scrollY = mScrollView.getScrollY();

        // The header rests under the photo and then follows the scroll. With a 600 px photo it
        // stays at 600 until scrollY passes 600, then moves with it.
        float newTop = Math.max(mPhotoHeightPixels, scrollY);
        mHeaderBox.setTranslationY(newTop);

        // The header elevation grows with the scroll progress over the photo.
        float t = mPhotoHeightPixels != 0
                ? Math.min(Math.max(UIUtils.getProgress(scrollY, 0, mPhotoHeightPixels), 0), 1) : 1;
        // With no photo t is 1, so the header always has full elevation.
        float elevation = t * mMaxHeaderElevation;
        ViewCompat.setElevation(mHeaderBox, elevation);

        // The photo moves at half the scroll speed: scrollY 200 shifts it by 100.
        mPhotoViewContainer.setTranslationY(scrollY * 0.5f);


    }

    /**
     * Appends one card per visit row from the cursor: a hidden id, the entity label, the contact's
     * name, the InTime (or "-") and a validity text. A non-empty comment tints the card green. A
     * click opens the visit, read-only when it has a SID. A long-press offers deletion only for
     * visits without a SID.
     */
    public void showOutboxListVisit(Cursor cursor) {

        // Moves to the first row so the loop can read rows in order. moveToNext at the end of each
        // pass advances it.
        cursor.moveToFirst();

        final LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        VLockScreen.SetGravityLinearLayout(mRightToLeft, layout);
        RelativeLayout.LayoutParams lp3_ = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {

                final RelativeLayout relLay = new RelativeLayout(mContext);
                VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, relLay);
                relLay.setBackgroundColor(Color.WHITE);

                TextView mCookie1 = new TextView(mContext);
                // Ids only need to be unique within each card's RelativeLayout, since every rule
                // refers to siblings in the same card. Row i uses i+1000 through i+5000.
                mCookie1.setId(i+1000);
                mCookie1.setTextSize(1);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if(mRightToLeft){
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }else{
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                lp1.setMargins(8, 4, 8, 0);
                mCookie1.setLayoutParams(lp1);

                TextView mCookie = new TextView(mContext);
                mCookie.setTextSize(mTextSize);
                mCookie.setId(i+2000);
                mCookie.setTypeface(tf);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);



                if(mRightToLeft){
                    lp.addRule(RelativeLayout.LEFT_OF, mCookie1.getId());
                }else{
                    lp.addRule(RelativeLayout.RIGHT_OF, mCookie1.getId());
                }



                lp.setMargins(8, 4, 8, 0);
                mCookie.setLayoutParams(lp);


                TextView mCookie2 = new TextView(mContext);
                mCookie2.setTextSize(mTextSize);
                mCookie2.setId(i+3000);
                mCookie2.setTypeface(tf);

                TextView mCookie3 = new TextView(mContext);
                mCookie3.setTextSize(mTextSize);
                mCookie3.setId(i+4000);
                mCookie3.setTypeface(tf);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                if(mRightToLeft){
                    lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }else{
                    lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                lp2.setMargins(8, 4, 8, 0);
                mCookie3.setLayoutParams(lp2);

                TextView mCookie4 = new TextView(mContext);
                mCookie4.setTextSize(mTextSize);
                mCookie4.setId(i+5000);
                mCookie4.setTypeface(tf);
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp3.addRule(RelativeLayout.BELOW, mCookie3.getId());
                if(mRightToLeft){
                    lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }else{
                    lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }

                lp3.setMargins(8, 4, 8, 0);
                mCookie4.setLayoutParams(lp3);

                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp4.addRule(RelativeLayout.BELOW, mCookie.getId());

                // The contact name sits below the label at the start edge and beside the validity
                // text on the far side.
                if(mRightToLeft){
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp4.addRule(RelativeLayout.RIGHT_OF, mCookie4.getId());
                }else{
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp4.addRule(RelativeLayout.LEFT_OF, mCookie4.getId());
                }


                lp4.setMargins(8, 4, 8, 0);
                mCookie2.setLayoutParams(lp4);

               final Long id = cursor.getLong(cursor.getColumnIndex(VisitDao.Properties.Id.columnName));
                mCookie1.setText("" + id);

                mCookie.setText(translationName("VISIT"));

                long contactId = cursor.getLong(cursor.getColumnIndex(VisitDao.Properties.Contact_id.columnName));
                String name = null;
                // A contact id of 0 leaves the name text empty. A non-zero id whose contact no
                // longer loads does the same.
                if (contactId != 0) {
                    name = getNamebyContactID(contactId);
                }
                if (name != null) {
                    mCookie2.setText(name);
                }

                String visitInTime = cursor.getString(cursor.getColumnIndex(VisitDao.Properties.InTime.columnName));
                // InTime is stored as a string of epoch milliseconds and shown as a solar date and
                // time with Farsi digits. Open visits show "-".
                if (visitInTime != null) {
                    mCookie3.setText(StringUtill.ConvertDigitsToFarsi("" +
                            DateUtil.toSolarString(Long.valueOf(visitInTime), "yyyy/MM/dd hh:mm"), mContext));
                }else{
                    mCookie3.setText("-");
                }
                String comment = cursor.getString(cursor.getColumnIndex(VisitDao.Properties.Comment.columnName));
                if (comment!=null&&!comment.equals("")) {
                    relLay.setBackgroundColor(Color.parseColor("#c6ffb3"));
                }

                int valid = cursor.getInt(cursor.getColumnIndex(VisitDao.Properties.Valid.columnName));

                // Valid is stored as an integer: 1 gives the valid label, any other value the
                // not-valid label.
                if (valid == 1) {
                    mCookie4.setText(mContext.getResources().getString(R.string.SVisitISValid));
                } else {
                    mCookie4.setText(mContext.getResources().getString(R.string.SVisitISNotValid));
                }

                relLay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        com.garmetix.model.DaoSession daoSession = ((Garmetix) VCustomerProfile.this.getApplication()).getDaoSession();
                        Visit con = daoSession.getVisitDao().load(id);
                        // A visit with a server SID opens read-only.
                        mReadOnly = con.getSID() != null;
                        mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);
                        startActivityVisitById(con.getId());
                    }
                });


                relLay.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        com.garmetix.model.DaoSession daoSession = ((Garmetix) VCustomerProfile.this.getApplication()).getDaoSession();
                        Visit con = daoSession.getVisitDao().load(id);
                        // Visits that already have a server SID cannot be deleted here. Only local
                        // ones get the confirm dialog.
                        if (con.getSID() != null) {
                            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            final AlertDialog alertDialog = new AlertDialog.Builder(VCustomerProfile.this).create();
                            alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // After deleting, the list is reloaded and then
                                            // collapsed and reloaded again, which leaves it
                                            // expanded with fresh cards and the arrow showing
                                            // expanded.
                                            VVisit.deleteRelatedRecord(mContext, id, "VISIT");
                                            initDataVisitRecord();
                                            mShowRelateRecordVisit = false;
                                            mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
                                            mRelateRecordItemVisit.removeAllViews();

                                            mShowRelateRecordVisit = true;
                                            mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.bottom);
                                            initDataVisitRecord();
                                            alertDialog.cancel();
                                            alertDialog.dismiss();
                                        }
                                    });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.cancel();
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                        return true;
                    }

                });

                relLay.addView(mCookie1, 0, lp1);
                relLay.addView(mCookie, 1, lp);
                relLay.addView(mCookie2, 2, lp4);
                relLay.addView(mCookie3, 3, lp2);
                relLay.addView(mCookie4, 4, lp3);

                CardView cv = new CardView(mContext);
                cv.setClipToPadding(false);
                cv.setCardElevation(4.0f);
                cv.setUseCompatPadding(true);
                cv.addView(relLay, lp4);
                layout.addView(cv,i);
                cursor.moveToNext();
            }

        }

        // Only appends. Callers clear the container first, as the initData* methods do.
        mRelateRecordItemVisit = (LinearLayout) findViewById(R.id.session_relate_record_item_visit);
        mRelateRecordItemVisit.addView(layout);


    }

    /**
     * Appends one card per order row: the hidden id, the order label, a contact name (or the
     * customer name when no contact id), the creation time and a validity text. A click opens the
     * order and its visit, read-only when it has a SID. A long-press deletes a local order after
     * confirmation.
     */
    public void showOutboxListOrder(Cursor cursor) {

        cursor.moveToFirst();

        final LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        VLockScreen.SetGravityLinearLayout(mRightToLeft, layout);
        RelativeLayout.LayoutParams lp3_ = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {

                final RelativeLayout relLay = new RelativeLayout(mContext);
                VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, relLay);
                relLay.setBackgroundColor(Color.WHITE);

                TextView mCookie1 = new TextView(mContext);
                mCookie1.setId(i+1000);
                mCookie1.setTextSize(1);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if(mRightToLeft){
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }else{
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                lp1.setMargins(8, 4, 8, 0);
                mCookie1.setLayoutParams(lp1);

                TextView mCookie = new TextView(mContext);
                mCookie.setTextSize(mTextSize);
                mCookie.setId(i+2000);
                mCookie.setTypeface(tf);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);



                if(mRightToLeft){
                    lp.addRule(RelativeLayout.LEFT_OF, mCookie1.getId());
                }else{
                    lp.addRule(RelativeLayout.RIGHT_OF, mCookie1.getId());
                }



                lp.setMargins(8, 4, 8, 0);
                mCookie.setLayoutParams(lp);


                TextView mCookie2 = new TextView(mContext);
                mCookie2.setTextSize(mTextSize);
                mCookie2.setId(i+3000);
                mCookie2.setTypeface(tf);

                TextView mCookie3 = new TextView(mContext);
                mCookie3.setTextSize(mTextSize);
                mCookie3.setId(i+4000);
                mCookie3.setTypeface(tf);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                if(mRightToLeft){
                    lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }else{
                    lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                lp2.setMargins(8, 4, 8, 0);
                mCookie3.setLayoutParams(lp2);

                TextView mCookie4 = new TextView(mContext);
                mCookie4.setTextSize(mTextSize);
                mCookie4.setId(i+5000);
                mCookie4.setTypeface(tf);
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp3.addRule(RelativeLayout.BELOW, mCookie3.getId());
                if(mRightToLeft){
                    lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }else{
                    lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }

                lp3.setMargins(8, 4, 8, 0);
                mCookie4.setLayoutParams(lp3);

                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp4.addRule(RelativeLayout.BELOW, mCookie.getId());

                if(mRightToLeft){
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp4.addRule(RelativeLayout.RIGHT_OF, mCookie4.getId());
                }else{
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp4.addRule(RelativeLayout.LEFT_OF, mCookie4.getId());
                }


                lp4.setMargins(8, 4, 8, 0);
                mCookie2.setLayoutParams(lp4);

                final Long id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Id.columnName));
                mCookie1.setText("" + id);


                mCookie.setText(translationName("WEBSYS_ORDER"));
                Long contactId = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Contact_id.columnName));
                Long customerId = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Customer_id.columnName));
                String name = null;
                // The contact's name wins. The customer's name is used only when the contact id is
                // 0.
                if (contactId!=null&&contactId != 0) {
                    name = getNamebyContactID(contactId);
                }else if (customerId!=null&&customerId != 0) {
                    name = getNameByCustomerID(customerId);
                }
                if (name != null) {
                    mCookie2.setText(name);
                }

                // CreatedAt is read as a string of epoch milliseconds and parsed without a null
                // check, so every order row must have it.
                String visitCreateTime = cursor.getString(cursor.getColumnIndex(WebsysOrderDao.Properties.CreatedAt.columnName));

                mCookie3.setText(StringUtill.ConvertDigitsToFarsi("" +
                        DateUtil.toSolarString(Long.valueOf(visitCreateTime), "yyyy/MM/dd hh:mm"), mContext));



                int valid = cursor.getInt(cursor.getColumnIndex(WebsysOrderDao.Properties.Valid.columnName));

                if (valid == 1) {
                    mCookie4.setText(mContext.getResources().getString(R.string.SVisitISValid));
                } else {
                    mCookie4.setText(mContext.getResources().getString(R.string.SVisitISNotValid));
                }

                relLay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        com.garmetix.model.DaoSession daoSession = ((Garmetix) VCustomerProfile.this.getApplication()).getDaoSession();
                        WebsysOrder order = daoSession.getWebsysOrderDao().load(id);
                        mReadOnly = order.getSID() != null;
                        mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);
                        // Orders without a visit are opened with visit id 0.
                        if(order.getVisit_id()==null){
                            startActivityOrderById(id, 0);
                        }else {
                            startActivityOrderById(id, order.getVisit_id());
                        }
                    }
                });


                relLay.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        com.garmetix.model.DaoSession daoSession = ((Garmetix) VCustomerProfile.this.getApplication()).getDaoSession();
                        WebsysOrder con = daoSession.getWebsysOrderDao().load(id);
                        // Only orders with no server SID can be deleted. The rebuild after
                        // deletion leaves the list expanded, as for visits.
                        if (con.getSID() != null) {
                            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            final AlertDialog alertDialog = new AlertDialog.Builder(VCustomerProfile.this).create();
                            alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            VVisit.deleteRelatedRecord(mContext, id, "WEBSYS_ORDER");
                                            initDataOrderRecord();
                                            mShowRelateRecordOrder = false;
                                            mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);
                                            mRelateRecordItemOrder.removeAllViews();
                                            mShowRelateRecordOrder=true;
                                            mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.bottom);
                                            initDataOrderRecord();
                                            alertDialog.cancel();
                                            alertDialog.dismiss();
                                        }
                                    });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.cancel();
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                        return true;
                    }

                });

                relLay.addView(mCookie1, 0, lp1);
                relLay.addView(mCookie, 1, lp);
                relLay.addView(mCookie2, 2, lp4);
                relLay.addView(mCookie3, 3, lp2);
                relLay.addView(mCookie4, 4, lp3);

                CardView cv = new CardView(mContext);
                cv.setClipToPadding(false);
                cv.setCardElevation(4.0f);
                cv.setUseCompatPadding(true);

                cv.addView(relLay, lp4);
                layout.addView(cv,i);

                cursor.moveToNext();
            }

        }

        mRelateRecordItemOrder = (LinearLayout) findViewById(R.id.session_relate_record_item_order);
        mRelateRecordItemOrder.addView(layout);


    }

    /**
     * Appends one card per contract: the hidden id, the contract name, the product group name when
     * the group id points to a loadable group, and the from-date. A click opens the contract view,
     * read-only when it has a SID. There is no long-press action.
     */
    public void showOutboxListContract(Cursor cursor) {

        cursor.moveToFirst();

        final LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        VLockScreen.SetGravityLinearLayout(mRightToLeft, layout);
        RelativeLayout.LayoutParams lp3_ = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {

                final RelativeLayout relLay = new RelativeLayout(mContext);
                VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, relLay);
                relLay.setBackgroundColor(Color.WHITE);

                TextView mCookie1 = new TextView(mContext);
                mCookie1.setId(i+1000);
                mCookie1.setTextSize(1);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if(mRightToLeft){
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }else{
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                lp1.setMargins(8, 4, 8, 0);
                mCookie1.setLayoutParams(lp1);

                TextView mCookie = new TextView(mContext);
                mCookie.setTextSize(mTextSize);
                mCookie.setId(i+2000);
                mCookie.setTypeface(tf);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if(mRightToLeft){
                    lp.addRule(RelativeLayout.LEFT_OF, mCookie1.getId());
                }else{
                    lp.addRule(RelativeLayout.RIGHT_OF, mCookie1.getId());
                }

                lp.setMargins(8, 4, 8, 0);
                mCookie.setLayoutParams(lp);


                TextView mCookie2 = new TextView(mContext);
                mCookie2.setTextSize(mTextSize);
                mCookie2.setId(i+3000);
                mCookie2.setTypeface(tf);

                TextView mCookie3 = new TextView(mContext);
                mCookie3.setTextSize(mTextSize);
                mCookie3.setId(i+4000);
                mCookie3.setTypeface(tf);


                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp4.addRule(RelativeLayout.BELOW, mCookie.getId());
                if(mRightToLeft){
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }else{
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                lp4.setMargins(8, 4, 8, 0);
                mCookie2.setLayoutParams(lp4);

                RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(mRightToLeft){
                    lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }else{
                    lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                lp5.setMargins(8, 4, 8, 0);
                mCookie3.setLayoutParams(lp5);




                final Long id = cursor.getLong(cursor.getColumnIndex(ContractDao.Properties.Id.columnName));


                mCookie1.setText("" + id);
                String contractName = cursor.getString(cursor.getColumnIndex(ContractDao.Properties.Name.columnName));

                mCookie.setText(contractName);

                Long groupId = cursor.getLong(cursor.getColumnIndex(ContractDao.Properties.Group_id.columnName));
                String groupName = null;
                // A group id of 0 or a group without a name leaves the second line empty.
                if (groupId!=null&&groupId != 0) {
                    ProductGroup object = ((Garmetix) this.getApplication()).getDaoSession().getProductGroupDao().load(groupId);
                    if(object!=null &&object .getName()!=null){
                        groupName=object.getName();
                    }
                }

                if (groupName != null) {
                    mCookie2.setText(mContext.getResources().getString(R.string.contract_group) +" "+groupName);
                }

                // FromDate is a string of epoch milliseconds; if it is null the date text stays
                // empty.
                String contractceDate = cursor.getString(cursor.getColumnIndex(ContractDao.Properties.FromDate.columnName));
                if (contractceDate != null) {
                    mCookie3.setText(StringUtill.ConvertDigitsToFarsi("" +
                            DateUtil.toSolarString(Long.valueOf(contractceDate), "yyyy/MM/dd hh:mm"), mContext));
                }



                relLay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        com.garmetix.model.DaoSession daoSession = ((Garmetix) VCustomerProfile.this.getApplication()).getDaoSession();
                        Contract con = daoSession.getContractDao().load(id);
                        // A contract that no longer loads makes the click do nothing.
                        if (con != null) {
                            mReadOnly = con.getSID() != null;
                            startActivity(new VContractViewIntent(mContext, id, mReadOnly, mID, "CUSTOMER", "INIT"));
                        }
                    }
                });


                relLay.addView(mCookie1, 0, lp1);
                relLay.addView(mCookie, 1, lp);
                relLay.addView(mCookie2, 2, lp4);
                relLay.addView(mCookie3, 3, lp5);



                CardView cv = new CardView(mContext);
                cv.setClipToPadding(false);
                cv.setCardElevation(4.0f);
                cv.setUseCompatPadding(true);
                cv.addView(relLay, lp4);
                layout.addView(cv,i);
                cursor.moveToNext();
            }

        }

        mRelateRecordItemContract = (LinearLayout) findViewById(R.id.session_relate_record_item_contract);
        mRelateRecordItemContract.addView(layout);


    }

    /**
     * Maps an entity code to its localized label, for example "WEBSYS_ORDER" to the order label.
     * Any code not listed, including null-safe misses like "ORDER", returns "".
     */
    public String translationName(String entity) {
        if (entity.equals("VISIT")) {
            return mContext.getResources().getString(R.string.visit);
        } else if (entity.equals("WEBSYS_ORDER")) {
            return mContext.getResources().getString(R.string.order);
        } else if (entity.equals("WEBSYS_ORDER_ITEM")) {
            return mContext.getResources().getString(R.string.orderItem);
        } else if (entity.equals("FORM_DATA")) {
            return mContext.getResources().getString(R.string.formData);
        } else if (entity.equals("VISIT_FORM_DATA")) {
            return mContext.getResources().getString(R.string.VisitForm);
        } else if (entity.equals("MIN_OUT")) {
            return mContext.getResources().getString(R.string.mInOut);
        } else if (entity.equals("MIN_OUT_LINE")) {
            return mContext.getResources().getString(R.string.mINoutLine);
        } else if (entity.equals("CASE_ENTITY")) {
            return mContext.getResources().getString(R.string.caseEntity);

        }else if (entity.equals("CONTRACT")) {
            return mContext.getResources().getString(R.string.contract);

        } else {
            return "";
        }
    }


    /**
     * Reads mTabSelectedTag and mReadOnly, so the caller sets both first, as the visit row click
     * does.
     */
    public void startActivityVisitById(long visit_id_entity) {

        Intent p = new VVisitIntent(mContext, mTabSelectedTag, visit_id_entity, mReadOnly, null, mID, "CUSTOMER", "INIT");
        startActivity(p);

    }

    /**
     * Opens an order with the read-only flag set by the row click, the CUSTOMER origin and status
     * INIT.
     */
    public void startActivityOrderById(long id, long visitId) {
        Intent p = new VOrderIntent(mContext, id, visitId, mReadOnly, mID, "CUSTOMER", "INIT", false, 0L, 0L, 0L, null);
        startActivity(p);
    }


    /**
     * Returns the first and last name joined by a space, or null when no contact loads for the id.
     */
    public String getNamebyContactID(long ID) {
        com.garmetix.model.DaoSession daoSession = ((Garmetix) this.getApplication()).getDaoSession();
        Contact c = daoSession.getContactDao().load(ID);
        if (c != null) {
            return c.getFirstName() + " " + c.getLastName();
        }
        return null;
    }

    /**
     * Returns the customer's name, or null when no customer loads for the id.
     */
    public String getNameByCustomerID(long Id) {
        com.garmetix.model.DaoSession daoSession = ((Garmetix) this.getApplication()).getDaoSession();
        Customer c = daoSession.getCustomerDao().load(Id);
        if (c != null) {
            return c.getName();
        }
        return null;
    }

    /**
     * Turns the window into a floating panel sized by the floating-width and floating-height
     * dimens, fully opaque, with the screen behind dimmed to 40 percent.
     */
    private void setupFloatingWindow() {

        // configure this Activity as a floating window
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getResources()
                .getDimensionPixelSize(R.dimen.session_details_floating_width);
        params.height = getResources()
                .getDimensionPixelSize(R.dimen.session_details_floating_height);
        params.alpha = 1.0f;
        params.dimAmount = 0.4f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(params);
    }

    /**
     * Floating only if the theme resolves isFloatingWindow to a non-zero value. A null theme or an
     * unresolved attribute gives false.
     */
    private boolean shouldBeFloatingWindow() {
        // Whether or not we should be a floating window is determined by whether the
        // Activity theme specifies R.attr.isFloatingWindow = true;
        Resources.Theme theme = getTheme();
        if (theme == null) {
            return false;
        }

        TypedValue tv = new TypedValue();
        return theme.resolveAttribute(R.attr.isFloatingWindow, tv, true) && tv.data != 0;
    }

    /**
     * Shows the customer's segment ranking, or hides the section entirely when the customer is
     * missing or the ranking is null or empty. Word order in the title depends on the locale:
     * rating then customer for Farsi, customer then rating otherwise.
     */
    private void onCustomerRating() {

        LinearLayout rate_layout = (LinearLayout) findViewById(R.id.customer_rating_layout);

        if (mCustomer == null || mCustomer.getSegRanking() == null || mCustomer.getSegRanking().isEmpty()) {
            rate_layout.setVisibility(View.GONE);

        } else {

            TextView rate_title = (TextView) findViewById(R.id.customer_rating_label);
            TextView rate_tv = (TextView) findViewById(R.id.customer_rating_tv);
            rate_title.setTypeface(tf);
            rate_tv.setTypeface(tf);

            if (VLockScreen.getlocle(mContext).contains("fa")) {

                rate_title.setText(mContext.getResources().getString(R.string.rate_title).concat(" ").concat(mContext.getResources().getString(R.string.customer)));
            } else {

                rate_title.setText(mContext.getResources().getString(R.string.customer).concat(" ").concat(mContext.getResources().getString(R.string.rate_title)));
            }

            rate_tv.setText(mCustomer.getSegRanking());
            rate_title.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
            rate_tv.setTextSize(mTextSize);

            if (VLockScreen.IsRightToleft(mContext)) {
                rate_tv.setGravity(Gravity.END);
            }

        }

    }

    /**
     * Lists each center attached to the customer as a tappable name that opens that center's
     * profile. One LayoutParams instance is shared by every name. With no centers, only the header
     * label is set.
     */
    private void OnCustomerRelatedCenter() {
        final TextView mCookieToCenter = (TextView) findViewById(R.id.customer_related_center_tv);
        mCookieToCenter.setTypeface(tf);
        mCookieToCenter.setText(mContext.getResources().getString(R.string.SRelatedAccount));
        mCookieToCenter.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        LinearLayout Layout_center_temp = (LinearLayout) findViewById(R.id.customer_related_center_data_lay);

        if (mCustomer != null && mCustomer.getCenters() != null && !mCustomer.getCenters().isEmpty()) {
            LinearLayout.LayoutParams CenterNamePram = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            CenterNamePram.setMargins(0, 4, 8, 0);
            for (Center center_item: mCustomer.getCenters()) {
                TextView CenterNameText = new TextView(mContext);
                CenterNameText.setLayoutParams(CenterNamePram);
                CenterNameText.setTextSize(mTextSize);
                CenterNameText.setTypeface(tf);
                CenterNameText.setText(center_item.getName());
                // Each lambda captures its own loop variable, so every name opens its own center.
                CenterNameText.setOnClickListener(v -> startActivity(new VCenterProfileIntent(mContext, center_item.getId(), "CENTER", false, mContext.getResources().getString(R.string.SCustomer), mID)));
                Layout_center_temp.addView(CenterNameText);
            }
        }
    }
    /**
     * Lists related B2B contacts for the customer. Each line starts with a bullet and shows the
     * contact's name, plus the city and street from a contact address when its id is positive,
     * otherwise from a center address. When DataBaseManager reports the related-B2B capacity, a
     * "+" opens the selection screen with this customer's id to add one.
     */
    private void OnContactRelatedb2bCustomerLayout() {
        final LinearLayout layout = (LinearLayout) findViewById(R.id.ContactRelatedb2bCustomerLayoutData);
        final TextView mCookie = (TextView) findViewById(R.id.ContactRelatedb2bCustomer);
        mCookie.setTypeface(tf);
        mCookie.setText(mContext.getResources().getString(R.string.relared_contact));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        final TextView mCookieadd = (TextView) findViewById(R.id.addContactRelatedb2bCustomer);
        boolean capacity = DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_related_b2b);
        if (capacity) {
            mCookieadd.setVisibility(View.VISIBLE);
            mCookieadd.setEnabled(true);
            mCookieadd.setTypeface(tf);
            mCookieadd.setText("+");
            if (mRightToLeft) {
                mCookieadd.setGravity(Gravity.RIGHT);
            } else {
                mCookieadd.setGravity(Gravity.LEFT);
            }
            mCookieadd.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

            mCookieadd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Intent i = new VSelectionIntent(mContext, "", 0, 0, 0, false, false, 0, false, 0, false, 0, true, mID, 0, 0, false, false, false, false, false, 0,"",0,0,true,0);
                    startActivity(i);
                }
            });
        } else {


            mCookieadd.setVisibility(View.INVISIBLE);
            mCookieadd.setEnabled(false);
        }
        final LinearLayout layout_temp = new LinearLayout(mContext);
        layout_temp.setOrientation(LinearLayout.VERTICAL);
        layout_temp.setGravity(Gravity.END);
        RelativeLayout.LayoutParams lp_temp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        String contact_name_s = "";

        // Rows whose contact no longer loads are skipped. An empty list with the capacity on adds
        // nothing but an empty container.
        List<ContactRelatedB2B> items = DataBaseManager.instance(mContext).getRelatedB2bCustomerbyCustomerId(mID);
        if (items.size() > 0) {

            for (int i = 0; i < items.size(); i++) {

                RelativeLayout lin1 = new RelativeLayout(mContext);
                lin1.setGravity(Gravity.RIGHT);

                Long contact_temp = items.get(i).getContact_id();
                long contact_temp_id = contact_temp;
                Long contact_temp_address = items.get(i).getContact_address_id();

                Contact con = ((Garmetix) (VCustomerProfile.this).getApplication()).getDaoSession().getContactDao().load(contact_temp);

                ContactAddress contactAddress= null;
                Address address_center=null;

                // A contact address takes precedence. The center address is used only when the
                // contact address id is null or not positive.
                if(contact_temp_address != null && contact_temp_address > 0){
                    contactAddress = ((Garmetix) (VCustomerProfile.this).getApplication()).getDaoSession().getContactAddressDao().load(contact_temp_address);

                }else if(items.get(i).getCenter_address_id()!= null && items.get(i).getCenter_address_id() >0){

                    address_center=((Garmetix) (VCustomerProfile.this).getApplication()).getDaoSession().getAddressDao().load(items.get(i).getCenter_address_id());
                }
                if (con != null) {
                    contact_name_s = "";

                    // Null name parts become "", so a contact with only a last name reads as two
                    // spaces and the last name.
                    String firstName = con.getFirstName() != null ? con.getFirstName() : "";
                    String lastName = con.getLastName() != null ? con.getLastName() : "";
                    String namePrefix = con.getNamePrefix() != null ? con.getNamePrefix() : "";
                    contact_name_s = namePrefix + " " + firstName + " " + lastName;

                    if(contactAddress!= null){
                        String city = contactAddress.getCity() != null ? contactAddress.getCity() : "";
                        String street = contactAddress.getStreet() != null ? contactAddress.getStreet() : "";
                        contact_name_s = contact_name_s + " - " + city + " " + street;
                    }else if(address_center!= null) {

                        String city = address_center.getCity() != null ? address_center.getCity() : "";
                        String street = address_center.getStreet() != null ? address_center.getStreet() : "";
                        contact_name_s = contact_name_s + " - " + city + " " + street;
                    }

                    contact_name_s = "\u2022 " + contact_name_s;

                    TextView mCookie4 = new TextView(mContext);

                    mCookie4.setId(1000+i);
                    mCookie4.setText("" + contact_temp_id);
                    mCookie4.setTextSize(1);
                    TextView mCookie5 = new TextView(mContext);
                    // Ids grow by 10 000 for each row: 200, 10200, 20200, and so on.
                    mCookie5.setId(200 + i*10000);

                    mCookie5.setText(StringUtill.ConvertDigitsToFarsi(contact_name_s, mContext));
                    mCookie5.setTextSize(mTextSize);

                    RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp8.setMargins(0, 8, 0, 8);
                    if(mRightToLeft){
                        lp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }else{
                        lp8.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }

                    // This second setMargins replaces the first, so the margins in effect are 0,
                    // 4, 8, 0.
                    lp8.setMargins(0, 4, 8, 0);
                    mCookie4.setTypeface(tf);
                    mCookie5.setTypeface(tf);

                    lin1.addView(mCookie4, 0);
                    lin1.addView(mCookie5, 1, lp8);


                    // Tapping a line opens the contact with the customer label, this id and
                    // mOutboxStatus.
                    lin1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent_profile = new VContactProfileIntent(mContext, contact_temp_id, "CONTACT", false, mContext.getResources().getString(R.string.SCustomer), mID, mOutboxStatus);
                            startActivity(intent_profile);
                        }
                    });

                    layout_temp.addView(lin1);

                }

            }
        }else if (!capacity) {

            final TextView mCookie1 = new TextView(mContext);
            mCookie1.setTextSize(mTextSize);
            mCookie1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            mCookie1.setId(3000);
            mCookie1.setTypeface(tf);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_LEFT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp1.setMargins(0, 4, 8, 0);
            mCookie1.setLayoutParams(lp1);

            layout.addView(mCookie1, lp1);

            LinearLayout lin2 = (LinearLayout) findViewById(R.id.ContactRelatedb2bCustomerLayout);
            ViewGroup.LayoutParams lp = lin2.getLayoutParams();
            lp.height = 0;
            lin2.setLayoutParams(lp);

        }
        layout.addView(layout_temp);
    }
    /**
     * Builds every section in a fixed order. It must run after init found the views and initData
     * loaded mCustomer. onLastSaleCompleteLayout sets the header text that setEffect only styled.
     */
    public void GenerateUI() {
        onCustomerNameProfileComplete();
        onCustomerAddress();
        onLastSaleCompleteLayout();
        OnRelatedRrecord();
        OnCustomerToVisit();
        OnCustomerToContactRelated();
        OnContactRelatedb2bCustomerLayout();
        OnCustomerRelatedCenter();
        OnCustomerPhone();
        OnCustomerTag();
        OnCustomerInvetory();
        OnCustomerMoreDescription();
        onCustomerRating();
        initVisitFreq();
    }
    /**
     * Shows the customer's description with Farsi digits, or collapses the section to height 0
     * when the description is missing or empty. The header is the description label with its colon
     * removed.
     */
    private void OnCustomerMoreDescription() {

        final TextView mCookie = (TextView) findViewById(R.id.CustomerDescription_label);
        mCookie.setTypeface(tf);
        mCookie.setText(mContext.getResources().getString(R.string.SDescribtion).replace(":",""));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        final com.garmetix.model.DaoSession daoSession = ((Garmetix) this.getApplication()).getDaoSession();
        Customer mChild = daoSession.getCustomerDao().load(mID);

        if (mChild != null && mChild.getDescription() !=null && !mChild.getDescription().equals("")) {
          final TextView mCustomerDescription = (TextView) findViewById(R.id.CustomerDescription);
            mCustomerDescription.setTypeface(tf);
            mCustomerDescription.setText(StringUtill.ConvertDigitsToFarsi(mChild.getDescription(), mContext));
            mCustomerDescription.setTextSize(mTextSize);
            if(mRightToLeft){
                mCustomerDescription.setGravity(Gravity.RIGHT);
            }else {
                mCustomerDescription.setGravity(Gravity.LEFT);
            }
        }else{
            LinearLayout lin2 = (LinearLayout) findViewById(R.id.CustomerDescription_layout);
            ViewGroup.LayoutParams lp = lin2.getLayoutParams();
            lp.height = 0;
            lin2.setLayoutParams(lp);
        }


    }
    /**
     * Starts a visit directly when the contact has exactly one usable address. That is the
     * contact's only address with CONTACT_MULTI_CUSTOMER off and no billing address, or the
     * customer's billing address alone. Any other count does nothing here. The visit category
     * count then decides: one starts the visit, none shows a toast, several open the category
     * dialog.
     */
    public void checkSizeAddress(Customer mCustomer,Contact mContact){
        if(mContact != null) {
            int addressCount = 0;
            boolean addressIsNull = true;
            if(!CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                addressCount = mContact.getAddresses().size();
            }
            if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                addressIsNull=false;
                addressCount = addressCount + 1;
            }

            if (addressCount == 1) {

                // The account and customer ids come from the first link row of each kind. Each
                // stays 0 when the contact has no such link.
                List<AccountToContact> listAccount3 = Contact.findAccountID(mContact.getId(), mContext);
                long accountID = 0;
                if (!listAccount3.isEmpty()) {
                    accountID = listAccount3.get(0).getAccount_id();
                }
                long customerIDChild = 0;
                List<CustomerToContact> item2 = Contact.findCustomerID(mContact.getId(), mContext);
                if (!item2.isEmpty()) {
                    customerIDChild = item2.get(0).getCustomer_id();
                }

                long mCustomer_id = customerIDChild;
                // With multi-customer contacts the visit is tied to the customer on this screen,
                // not to the contact's first linked customer.
                if(CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                    mCustomer_id = VCustomerProfile.this.mCustomer.getId();
                }
                List<Long> items = Contact.findCategoiID(mContact.getId(), mContext);
                // addressIsNull means no billing address, so the single address is the contact's
                // first one and the visit is marked CONTACT. Otherwise the billing address is used
                // and it is marked CUSTOMER.
                if(addressIsNull) {
                    if (items.size() == 1) {
                        startActivity(new VVisitIntent(mContext, accountID, mCustomer_id, mContact.getId(), mContact.getAddresses().get(0).getId(), Contact.findCategoiID(mContact.getId(), mContext).get(0), "CONTACT", mID, "CUSTOMER", mOutboxStatus, 0,0));
                    } else if (items.size() == 0) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                    } else {
                        DialogShowVisitCategory disC = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0,mContact.getAddresses().get(0).getId(),0);
                        disC.ShowDialogMethod(mContext);
                    }
                }else{

                    if (items.size() == 1) {
                        startActivity(new VVisitIntent(mContext, accountID, mCustomer_id, mContact.getId(), mCustomer.getBillingAddress(), Contact.findCategoiID(mContact.getId(), mContext).get(0), "CUSTOMER", mID, "CUSTOMER", mOutboxStatus,0,0));
                    } else if (items.size() == 0) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                    } else {
                        DialogShowVisitCategory disC = new DialogShowVisitCategory(mContext, mContact.getId(), mCustomer_id, mID, "CUSTOMER", "INIT", 0,mCustomer.getBillingAddress(),0);
                        disC.ShowDialogMethod(mContext);
                    }
                }

            }

        }
    }

    /**
     * Lists the names of tags attached to this customer. Links with no tag id, and tags that no
     * longer load, are skipped. When there are no links, the section is collapsed to height 0.
     */
    private void OnCustomerTag(){
        final TextView mCookie = (TextView) findViewById(R.id.TagText);
        mCookie.setTypeface(tf);
        mCookie.setText(mContext.getResources().getString(R.string.tag));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        List<TagToEntity> tagToEntities = DataBaseManager.instance(mContext).loadTagsById(mID, TagToEntity.CUSTOMERSERVERTABLENAME);
        if (tagToEntities != null && tagToEntities.size() > 0) {

            final LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            if(mRightToLeft){
                layout.setGravity(Gravity.END);
            }


            for (int i = 0; i < tagToEntities.size(); i++) {

                RelativeLayout relLay = new RelativeLayout(mContext);
                if(mRightToLeft){
                    relLay.setGravity(Gravity.END);
                }else {
                    relLay.setGravity(Gravity.START);
                }
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if(tagToEntities.get(i) ==null || tagToEntities.get(i).getTag_id() ==null){
                    continue;
                }
                Tag mTag = ((Garmetix) (VCustomerProfile.this).getApplication()).getDaoSession().getTagDao().load(tagToEntities.get(i).getTag_id());

                if (mTag == null) {
                    continue;

                }
                String tagList = mTag.getName();

                TextView mCookie1 = new TextView(mContext);
                // A row id of i*10+100 anchors the divider rule. The divider view itself is not
                // added to the row.
                mCookie1.setId(i * 10 + 100);
                mCookie1.setText(StringUtill.ConvertDigitsToFarsi("" + tagList, mContext));
                mCookie1.setTextSize(mTextSize);

                View frame1 = new View(mContext);
                frame1.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp4.height = 1;
                lp4.addRule(RelativeLayout.BELOW, mCookie1.getId());
                lp4.setMargins(8, 8, 8, 8);

                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if(mRightToLeft){
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }else{
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                lp1.setMargins(8, 8, 8, 8);
                mCookie1.setTypeface(tf);
                relLay.addView(mCookie1, 0, lp1);
                layout.addView(relLay);

            }
            LinearLayout lin2 = (LinearLayout) findViewById(R.id.TagLayout);
            lin2.removeAllViews();

            lin2.addView(layout);

        } else {

            final TextView mCookie1 = new TextView(mContext);
            mCookie1.setTextSize(mTextSize);
            mCookie1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            mCookie1.setId(4000);
            mCookie1.setTypeface(tf);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_LEFT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp1.setMargins(0, 4, 8, 0);
            mCookie1.setLayoutParams(lp1);

            LinearLayout lin2 = (LinearLayout) findViewById(R.id.TagLayout);
            lin2.removeAllViews();

            LinearLayout lin = (LinearLayout) findViewById(R.id.ContactTagLayout);

            ViewGroup.LayoutParams lp = lin.getLayoutParams();
            lp.height = 0;
            lin.setLayoutParams(lp);

        }

    }
    /**
     * Shows the product lines of the customer's latest inventory, the newest by CreatedAt: the
     * product name at the start edge and the quantity at the other. The section is collapsed when
     * there is no inventory or the latest one has no lines.
     */
    private void OnCustomerInvetory() {
        final TextView mCookie = (TextView) findViewById(R.id.InventoryText);
        mCookie.setTypeface(tf);
        mCookie.setText(mContext.getResources().getString(R.string.inventory));
        mCookie.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));
        String mLastVisittSql = " SELECT " + InventoryDao.Properties.Id.columnName + " FROM INVENTORY" +
                " WHERE " +
                InventoryDao.Properties.Customer_id.columnName + " = " + mID +
                " Order by " + InventoryDao.Properties.CreatedAt.columnName + " desc limit 1 ";
        Cursor cursor = DataBaseManager.instance(mContext).select(mLastVisittSql);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(InventoryDao.Properties.Id.columnName));


            // The join keeps only products with a line in that inventory, because the WHERE filter
            // is on the line table. DISTINCT removes identical rows.
            String selectProductSql = "SELECT distinct  T." + ProductSpecDao.Properties.Id.columnName + " , " +
                    " T." + ProductSpecDao.Properties.Name.columnName + " , " +
                    " T." + ProductSpecDao.Properties.Price.columnName + " , " +
                    " T." + ProductSpecDao.Properties.Code.columnName + " , " +
                    " M." + InventoryLineDao.Properties.Quantity.columnName +
                    " FROM PRODUCT_SPEC T left join INVENTORY_LINE M on ( T." + ProductSpecDao.Properties.Id.columnName + " = " + "M." + InventoryLineDao.Properties.ProductSpecID.columnName +
                    ") WHERE M." + InventoryLineDao.Properties.InventoryID.columnName + " =  " + id;

            Cursor cursorProduct = DataBaseManager.instance(mContext).select(selectProductSql);
            if (cursorProduct.getCount() > 0 && cursorProduct.moveToFirst()) {

                final LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.VERTICAL);
                if(mRightToLeft){
                    layout.setGravity(Gravity.END);
                }
                for (int i = 0; i < cursorProduct.getCount(); i++) {


                    String name = cursorProduct.getString(cursorProduct.getColumnIndex(ProductSpecDao.Properties.Name.columnName));

                    double itemQuantity = cursorProduct.getDouble(cursorProduct.getColumnIndex(InventoryLineDao.Properties.Quantity.columnName));


                    RelativeLayout relLay = new RelativeLayout(mContext);
                    if(mRightToLeft){
                        relLay.setGravity(Gravity.END);
                    }else{
                        relLay.setGravity(Gravity.START);
                    }
                    RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    TextView mCookie1 = new TextView(mContext);
                    mCookie1.setId(i * 10 + 100);
                    mCookie1.setText(StringUtill.ConvertDigitsToFarsi(name, mContext));
                    mCookie1.setTextSize(mTextSize);

                    TextView mCookie2 = new TextView(mContext);
                    mCookie2.setId(i * 10 + 100);
                    // The quantity is truncated to an int, so 2.7 shows as 2 followed by the unit
                    // label.
                    mCookie2.setText(StringUtill.ConvertDigitsToFarsi((int) itemQuantity + " " + mContext.getResources().getString(R.string.Snumber), mContext));
                    mCookie2.setTextSize(mTextSize);

                    View frame1 = new View(mContext);
                    frame1.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                    RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp4.height = 1;
                    lp4.addRule(RelativeLayout.BELOW, mCookie1.getId());
                    lp4.setMargins(8, 8, 8, 8);

                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    if(mRightToLeft){
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }else{
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    lp1.setMargins(8, 8, 8, 8);
                    mCookie1.setTypeface(tf);
                    mCookie2.setTypeface(tf);

                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    if(mRightToLeft){
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }else{
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    lp2.setMargins(8, 8, 8, 8);

                    relLay.addView(mCookie1, 0, lp1);
                    // Both texts are inserted at index 0, so the quantity comes before the name in
                    // child order. The position rules still put them on opposite sides.
                    relLay.addView(mCookie2, 0, lp2);

                    layout.addView(relLay);


                    cursorProduct.moveToNext();
                }
                LinearLayout lin2 = (LinearLayout) findViewById(R.id.InventorySubLayout);
                lin2.removeAllViews();

                lin2.addView(layout);
            } else {
                LinearLayout lin = (LinearLayout) findViewById(R.id.InventoryLayout);
                lin.removeAllViews();
                ViewGroup.LayoutParams lp = lin.getLayoutParams();
                lp.height = 0;
                lin.setLayoutParams(lp);
            }
        } else {
            LinearLayout lin = (LinearLayout) findViewById(R.id.InventoryLayout);
            lin.removeAllViews();
            ViewGroup.LayoutParams lp = lin.getLayoutParams();
            lp.height = 0;
            lin.setLayoutParams(lp);
        }

    }

/**
 * With no outbox status, it returns according to mBefore: the contact label opens that contact's
 * profile with mBeforeID, the center label with a positive mBeforeID opens that center, and
 * anything else opens the selection screen on the customer tab. With an outbox status it always
 * opens the selection screen.
 */
public void back(){

    if(mOutboxStatus == null) {

    if(mBefore.equals(mContext.getResources().getString(R.string.SContact))){
        Intent i = new VContactProfileIntent(mContext,mBeforeID,"CUSTOMER",false,"",3,mOutboxStatus);
        startActivity(i);
    }else if(mBefore.equals(mContext.getResources().getString(R.string.SCenter) )&&mBeforeID >0){
        Intent i = new VCenterProfileIntent(mContext, mBeforeID, "CENTER", false,"",0);
        startActivity(i);
    }else{
        Intent i = new VSelectionIntent(mContext, TabSelected, 0, 0, 0, false, false, 0, false, 0, false, 0, false, 0, 0, 0, false, false, false, false, false, 0,"",0,0,true,0);

            startActivity(i);

        }
    }else{
        Intent i = new VSelectionIntent(mContext, TabSelected, 0, 0, 0, false, false, 0, false, 0, false, 0, false, 0, 0, 0, false, false, false, false, false, 0,"",0,0,true,0);

        startActivity(i);

    }
    }

    /**
     * Reports nav drawer item 25 while mMode is MODE_EXPLORE, else -1.
     */
    @Override
    protected int getSelfNavDrawerItem() {
        return mMode == MODE_EXPLORE ? 25 : -1;
    }

    /**
     * Shows the shadow of the frame layout only while the action bar is shown.
     */
    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        mDrawShadowFrameLayout.setShadowVisible(shown, shown);
    }

    /**
     * Nothing on this screen is refreshed when a sync finishes.
     */
    @Override
    public void onFinishSync() {

    }
}
