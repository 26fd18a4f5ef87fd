/*
 * Shows the profile of one contact, chosen by the "id" extra, and builds almost every section at
 * runtime from DAO loads and raw SQL cursors on the local database. onCreate reads the extras,
 * works out whether the contact is in a system or event group, then calls init to find views and
 * wire toggles, and GenerateUI to fill the sections in a fixed order. Sections with nothing to
 * show collapse by setting their height to 0, or to 1 for related-record headers. Visit, order,
 * case and contract lists expand and collapse through boolean flags and are rebuilt by the
 * initData methods. Address rows launch maps, edits, visits and orders, and the header offers
 * delete, watcher and request actions.
 */
package com.garmetix.view;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactPhone;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Tag;
import com.garmetix.model.TagToEntity;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.List;
import android.database.Cursor;
import android.graphics.Color;
import androidx.cardview.widget.CardView;
import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CaseEntityDao;
import com.garmetix.model.Contract;
import com.garmetix.model.ContractDao;
import com.garmetix.model.ProductGroup;
import com.garmetix.model.SubContactGroup;
import com.garmetix.model.VisitDao;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.view.intents.VContractViewIntent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.garmetix.model.Address;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Customer;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Visit;
import com.garmetix.theme.FontManager;
import com.garmetix.view.intents.VAddAddressIntent;
import com.garmetix.view.intents.VContactWorkingIntent;
import com.garmetix.view.intents.VMapsIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VVisitIntent;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Capacity;
import com.garmetix.model.CenterDao;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactToContact;
import com.garmetix.model.Outbox;
import com.garmetix.view.intents.VAddContactIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;
import android.text.format.DateUtils;
import com.garmetix.model.Watcher;
import com.garmetix.ui.widget.FloatingActionButtonClass;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.UIUtils;
import com.garmetix.util.WatcherUtil;
import com.garmetix.view.intents.VContractIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VCustomerRequestIntent;
import java.util.Date;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.WebsysOrder;
import android.content.Context;
import android.util.TypedValue;
import android.view.WindowManager;
import com.garmetix.model.ContactRelatedB2B;

public class VContactRelatedProfile extends BaseActivity implements SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {

    /**
     * Applied to mPhotoView with ViewCompat.setTransitionName at the end of onCreate, so a
     * shared-element transition into this screen can match the photo by this name.
     */
    public static final String TRANSITION_NAME_PHOTO = "photo";
    /**
     * Header view ids that onContactNameProfileComplete tints with mSessionColor; with no entries
     * in the array, that tint loop runs zero times.
     */
    private static final int[] SECTION_HEADER_RES_IDS = {};
    final String tag = this.getClass().getSimpleName();
    private static final float PHOTO_ASPECT_RATIO = 1.7777777f;
    private static final int TIME_HINT_UPDATE_INTERVAL = 10000;
    /**
     * Icon cell size for address rows. It starts at 25 for every new instance, and onCreate
     * multiplies it by the display density once, so on a density of 2.0 it becomes 50 and the map
     * and edit icon cells are 50 by 50 pixels after the cast to int.
     */
    public float MAPSIZE = 25;
    /**
     * Main-thread handler. init replaces this instance with a new Handler, but both are created on
     * the UI thread and post to the same looper, so the toolbar-title runnable posted in onCreate
     * before init still runs once onCreate has returned.
     */
    private Handler mHandler = new Handler();
    /**
     * Created in onContactNameProfileComplete; its run method only schedules itself again ten
     * seconds later on mHandler, so once posted it keeps cycling.
     */
    private Runnable mTimeHintUpdaterRunnable = null;
    /**
     * Arrow buttons beside the related visit, order, case and contract headers; their background
     * switches between the right and bottom drawables to show whether the matching list is
     * collapsed or expanded.
     */
    ImageButton mShowRelateRecordButtomVisit, mShowRelateRecordButtomOrder, mShowRelateRecordButtomCaseEntity, mShowRelateRecordButtomContract;
    ObservableScrollView mScrollView;
    SwipeRefreshLayout swipeLayout;
    private static final int MODE_EXPLORE = 0;
    /**
     * No code in this class assigns another mode, so getSelfNavDrawerItem returns 25 rather than
     * -1.
     */
    private int mMode = MODE_EXPLORE;
    /**
     * Contact id from the "id" extra. Bundle.getLong yields 0 when the key is absent, and several
     * sections test mID > 0 before loading groups, so 0 means no contact was requested and the
     * group checks are skipped.
     */
    long mID;
    /**
     * Display density, cached in onCreate and used to scale MAPSIZE.
     */
    float scale;
    /**
     * Body typeface from FontGarmetix.getBobyFont, set in onCreate before any section builds a
     * TextView, so every dynamic row can use it.
     */
    Typeface tf = null;
    /**
     * Text sizes held as plain numbers: onCreate divides a dimension in pixels by the density, so
     * a 24-pixel dimension on a density 2.0 screen gives 12, and TextView.setTextSize then treats
     * that number as sp.
     */
    public int mTextSize;
    public int mTextSizeLabel;
    String TabSelected = "";
    /**
     * True for right-to-left locales as reported by VLockScreen.IsRightToleft; every row builder
     * mirrors its alignment rules and gravities on this flag, and the header toolbar is rotated
     * when it is false.
     */
    boolean mRightToLeft = true;
    /**
     * Starts false; while false, recomputePhotoAndScrollingMetrics gives the photo container zero
     * height and the details container starts right below the header.
     */
    private boolean mHasPhoto;
    /**
     * Photo and header heights measured after layout; onScrollChanged uses the photo height to
     * decide where the header box sits and how much elevation it gets.
     */
    private int mPhotoHeightPixels;
    private int mHeaderHeightPixels;
    private String mTitleString;
    private TextView mTitle;
    private ImageView mPhotoView;
    private View mPhotoViewContainer;
    private View mHeaderBox;
    /**
     * Row counts for the related visit, order and case lists. The show methods use them as a gate:
     * while the count is 0 they add the not-available text instead of cards, and the header
     * builders shrink a header to one pixel when their own count is 0.
     */
    int mCursorCountVisit = 0;
    int mCursorCountOrder = 0;
    int mCursorCountCaseEntity = 0;
    /**
     * Icon glyph size, derived like mTextSize from the xlarge text dimension; used for the map and
     * edit glyphs in address rows.
     */
    public int mTextSizeicon = 0;
    /**
     * Header colour: 0 until onSessionQueryComplete replaces it with the default session colour,
     * then set to green with full alpha in onContactNameProfileComplete; init reads it while it is
     * still 0.
     */
    private int mSessionColor;
    private DrawShadowFrameLayout mDrawShadowFrameLayout;
    /**
     * Largest header elevation in pixels, read from a dimension in init; onScrollChanged
     * multiplies it by the scroll progress.
     */
    private float mMaxHeaderElevation;
    Toolbar toolbar = null;
    private View mDetailsContainer;
    /**
     * Queue filled by the three methods ending in Deferred; tryExecuteDeferredUiOperations empties
     * it right after each add, so it holds at most one runnable at a time.
     */
    private List<Runnable> mDeferredUiOperations = new ArrayList<Runnable>();
    /**
     * Registered on the scroll view's tree in init so that every global layout pass re-measures
     * the photo and header and realigns the details container below them.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            recomputePhotoAndScrollingMetrics();
        }
    };
    LinearLayout mContainerLayout = null;
    /**
     * Expanded state of each related-record list; true means the cards are shown and the arrow
     * uses the bottom drawable. The header builders rebuild a list only while its flag is true.
     */
    boolean mShowRelateRecordVisit = false;
    boolean mShowRelateRecordOrder = false;
    boolean mShowRelateRecordCaseEntity = false;
    boolean mShowRelateRecordContract = false;
    /**
     * Set just before opening a visit, order, case or contract: true when the record's SID is not
     * null, false otherwise. startActivityVisitById and startActivityOrderById read it, so it must
     * be assigned before they are called.
     */
    boolean mReadOnly = false;
    /**
     * Tab name handed to the visit screen; each click handler sets it together with mReadOnly
     * before calling startActivityVisitById.
     */
    String mTabSelectedTag = null;
    /**
     * Outbox status from the VOutBox.OUTBOX extra, forwarded unchanged when a linked customer's
     * profile is opened.
     */
    String mOutboxStatus = null;
    /**
     * Containers for the expanded lists. Each is looked up when its list is filled, so a collapse
     * reaches removeAllViews only after an expand has assigned it; the toggles only collapse a
     * list that was expanded first.
     */
    LinearLayout mRelateRecordItemVisit = null;
    LinearLayout mRelateRecordItemOrder = null;
    LinearLayout mRelateRecordItemCaseEntity = null;
    LinearLayout mRelateRecordItemContract = null;
    ListView mListView = null;
    /**
     * Label of the previous screen from the BEFORE extra; when that extra is missing, onCreate
     * derives the label from mBeforeID.
     */
    String mBefore = "";
    long mBeforeID = 0;
    /**
     * Menu items kept from onCreateOptionsMenu so their visibility can be set after the ACL and
     * group checks there.
     */
    MenuItem mEditItem;
    MenuItem mNewCustomer;
    /**
     * Bitmaps decoded for the visit and order buttons. Each address row decodes new bitmaps into
     * these fields, so they hold the last one decoded; onDestroy recycles what they hold at that
     * point.
     */
    Bitmap mBitmapVisit = null;
    Bitmap mBitmapOrder = null;
    Bitmap mBitmapEye = null;
    /**
     * Header icons found in init and configured in onContactNameProfileComplete: watcher star,
     * customer request and delete.
     */
    ImageView mWatcherIcon = null;
    ImageView mRequestIcon = null;
    ImageView mDeleteIcon = null;
    /**
     * True when any group of the contact has the system or event type. It hides the phone list and
     * the new-customer item, and it makes the b2b and contact-to-contact sections fall back to
     * their placeholder.
     */
    boolean isSystemContact = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact_profile, menu);
        // Both items are looked up once per menu inflation and kept in fields; all later
        // visibility changes in this method act on these references.
        mEditItem = menu.findItem(R.id.edit_profile_contact);
        mNewCustomer = menu.findItem(R.id.new_customer);
        //if not editable remove edit menu.
        if (ACLUtil.getACL(mContext).isEditable("CONTACT") == false) {
            mEditItem.setVisible(false);
            mEditItem.setEnabled(false);
        }
        // Contacts in a system or event group are read-only here: if any of the contact's groups
        // has one of those types, compared without case, both the edit and the new-customer items
        // are hidden and disabled. With mID 0 the group lookup is skipped.
        if (mID > 0) {
            List idGroups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
            if (idGroups != null && idGroups.size() > 0) {
                for (int i = 0; i < idGroups.size(); i++) {
                    ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load((Long) idGroups.get(i));
                    if (group != null && group.getType() != null && (group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) ||
                            group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                        mEditItem.setVisible(false);
                        mEditItem.setEnabled(false);
                        mNewCustomer.setVisible(false);
                        mNewCustomer.setEnabled(false);
                    }
                }
            }
        }
        // Customer links of this contact; when the first link points at a customer id above 0, the
        // contact already has a customer and the new-customer item is hidden.
        List<CustomerToContact> customerToContactList = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
        // Without CUSTOMER edit rights, or for a system contact, the new-customer item is hidden
        // outright and the link check is not needed.
        if (ACLUtil.getACL(mContext).isEditable("CUSTOMER") == false || isSystemContact) {
            mNewCustomer.setVisible(false);
            mNewCustomer.setEnabled(false);

        } else {
            if (customerToContactList.size() > 0) {
                if (customerToContactList.get(0).getCustomer_id() > 0) {
                    mNewCustomer.setVisible(false);
                    mNewCustomer.setEnabled(false);
                }
            }
        }
        // Whatever the checks above decided, these two calls leave the new-customer item hidden
        // and disabled on every path.
        mNewCustomer.setVisible(false);
        mNewCustomer.setEnabled(false);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enter and exit animations are chosen before any window setup runs.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // When the theme's isFloatingWindow attribute is set, the window is resized to the
        // floating dimensions and dims what lies behind it, before any content is added.
        if (shouldBeFloatingWindow()) {
            setupFloatingWindow();
        }
        // mContext is set before anything below reads resources or the database through it; every
        // section builder depends on it.
        mContext = VContactRelatedProfile.this;
        scale = mContext.getResources().getDisplayMetrics().density;
        // Scales the base icon size by density once; the field starts at 25 for each new instance,
        // so the multiplication does not compound when the screen is opened again.
        MAPSIZE = MAPSIZE * scale;
        // Sets five static flags on VLockScreen to true every time this screen is created.
        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHSUPPORT = true;
        VLockScreen.CRASHHINOUT = true;
        tf = FontGarmetix.getBobyFont(mContext);
        TabSelected = VContactRelatedProfile.this.getResources().getString(R.string.SContact);
        // Converts each text dimension from pixels back to a density-independent number and
        // truncates it: 30 pixels at density 3.5 give 8.57, stored as 8.
        mTextSize = (int) ((mContext.getResources().getDimension(R.dimen.text_size_mini)) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int) ((mContext.getResources().getDimension(R.dimen.text_size_normal)) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeicon = (int) ((mContext.getResources().getDimension(R.dimen.text_size_xlarge)) / mContext.getResources().getDisplayMetrics().density);
        // super.onCreate runs only after the floating-window setup and the size fields;
        // setContentView must follow it before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_profile);
        // Shadow frame whose shadow follows the toolbar's automatic show and hide in
        // onActionBarAutoShowOrHide.
        mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_content);
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        // Without extras, mID stays 0, mBefore keeps its empty default and mBeforeID stays 0, so
        // the later group checks are skipped.
        if (getIntent().getExtras() != null) {
            mID = getIntent().getExtras().getLong("id");
            mBefore = getIntent().getExtras().getString(Parameters.BEFORE);
            mBeforeID = getIntent().getExtras().getLong(Parameters.BEFOREID);
            mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
        }

        // mBefore is null only when extras exist without the BEFORE key. Then mBeforeID 1, 2 or 3
        // picks the account, customer or contact label; any other value leaves it null, which is
        // then turned into an empty string.
        if (mBefore == null) {
            if (mBeforeID == 1) {
                mBefore = VContactRelatedProfile.this.getResources().getString(R.string.SAccount);
            } else if (mBeforeID == 2) {
                mBefore = VContactRelatedProfile.this.getResources().getString(R.string.SCustomer);
            } else if (mBeforeID == 3) {
                mBefore = VContactRelatedProfile.this.getResources().getString(R.string.SContact);
            }
            if (mBefore == null)
                mBefore = "";
        }
        // Posted rather than run now because toolbar is still null at this point; init assigns it
        // further down in onCreate, and the post runs after onCreate returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle("");
            }
        });
        // isSystemContact must be known before GenerateUI, because the phone, b2b and
        // contact-to-contact sections read it while building.
        if (mID > 0) {
            List idGroups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
            if (idGroups != null && idGroups.size() > 0) {
                for (int i = 0; i < idGroups.size(); i++) {
                    ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load((Long) idGroups.get(i));
                    if (group != null && group.getType() != null && (group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) ||
                            group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                        isSystemContact = true;
                    }
                }
            }
        }

        // Order matters: init finds the header, title and icon views and wires the toggles that
        // GenerateUI and its section builders write to; handleFab then configures the floating
        // button.
        init();
        setEffect();
        GenerateUI();
        handleFab();
        // collapse the sections that are not shown on this screen
        LinearLayout SessionSaleBlock = (LinearLayout) findViewById(R.id.session_sale_block);
        // Each block below is collapsed by setting its layout height to 0 and reapplying the
        // params; the view stays in the hierarchy and keeps its children, it just takes no space.
        ViewGroup.LayoutParams paramsx = SessionSaleBlock.getLayoutParams();
        paramsx.height = 0;
        SessionSaleBlock.setLayoutParams(paramsx);

        LinearLayout RelatedVisit = (LinearLayout) findViewById(R.id.RelatedVisitLayout);
        ViewGroup.LayoutParams paramsV = RelatedVisit.getLayoutParams();
        paramsV.height = 0;
        RelatedVisit.setLayoutParams(paramsV);

        // The contact, customer and center address blocks were filled by
        // OnContactAddressToVisitLayout during GenerateUI; collapsing them here afterwards leaves
        // them at zero height on this screen.
        LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.ContactAddress);
        ViewGroup.LayoutParams paramsC = ContactAddress.getLayoutParams();
        paramsC.height = 0;
        ContactAddress.setLayoutParams(paramsC);

        LinearLayout CustomerAddress = (LinearLayout) findViewById(R.id.CustomerAddress);
        ViewGroup.LayoutParams paramsD = CustomerAddress.getLayoutParams();
        paramsD.height = 0;
        CustomerAddress.setLayoutParams(paramsD);
        LinearLayout CenterAddress = (LinearLayout) findViewById(R.id.CenterAddress);
        ViewGroup.LayoutParams paramscc = CenterAddress.getLayoutParams();
        paramscc.height = 0;
        CenterAddress.setLayoutParams(paramscc);

        // The contact-to-contact block was filled or collapsed by OnContactToContactLayout; it is
        // set to zero height here as well, after its rows were built.
        LinearLayout ContactToContact = (LinearLayout) findViewById(R.id.ContactToContactLayout);
        ViewGroup.LayoutParams paramsY = ContactToContact.getLayoutParams();
        paramsY.height = 0;
        ContactToContact.setLayoutParams(paramsY);

        LinearLayout VisitFreq = (LinearLayout) findViewById(R.id.VisitFreqLayout_main);
        ViewGroup.LayoutParams paramsZ = VisitFreq.getLayoutParams();
        paramsZ.height = 0;
        VisitFreq.setLayoutParams(paramsZ);

        LinearLayout relatedrecord = (LinearLayout) findViewById(R.id.session_relate_record_task);
        ViewGroup.LayoutParams paramsM = relatedrecord.getLayoutParams();
        paramsM.height = 0;
        relatedrecord.setLayoutParams(paramsM);

        // Names the photo view for shared-element transitions; mPhotoView was found in init, which
        // has run by now.
        ViewCompat.setTransitionName(mPhotoView, TRANSITION_NAME_PHOTO);
    }

    /**
     * Collapses the last-visit block; no code in this class fills it.
     */
    private void onLastVisitCompleteLayout() {
        LinearLayout oNlastVisit = (LinearLayout) findViewById(R.id.layout_lastVisit_temp);
        ViewGroup.LayoutParams params = oNlastVisit.getLayoutParams();
        params.height = 0;
        oNlastVisit.setLayoutParams(params);
    }

    /**
     * Collapses the related-visit block from GenerateUI; onCreate collapses the same view again
     * afterwards.
     */
    private void OnRelatedVisit() {
        LinearLayout RelatedVisitLayout = (LinearLayout) findViewById(R.id.RelatedVisitLayout);
        ViewGroup.LayoutParams params = RelatedVisitLayout.getLayoutParams();
        params.height = 0;
        RelatedVisitLayout.setLayoutParams(params);
    }

    /**
     * Collapses the related-customer block; customer links are listed in the ContactCustomer
     * section by OnContactTocustomerLayout.
     */
    private void OnRelatedCustomer() {
        LinearLayout RelatedCustomerLayout = (LinearLayout) findViewById(R.id.RelatedCustomerLayout);
        ViewGroup.LayoutParams params = RelatedCustomerLayout.getLayoutParams();
        params.height = 0;
        RelatedCustomerLayout.setLayoutParams(params);
    }

    /**
     * Lists the contact's tags as one text row each inside TagLayout, replacing any earlier rows;
     * with no tag links the data container is cleared and the whole tag section collapses to zero
     * height.
     */
    private void OnContactTag() {
        TextView title = (TextView) findViewById(R.id.TagText);
        title.setTypeface(tf);
        title.setText(mContext.getResources().getString(R.string.tag));
        title.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        // Tag links are looked up by the contact id together with the contact table name from
        // TagToEntity; a null result takes the same path as an empty list.
        List<TagToEntity> tagtoentityList = DataBaseManager.instance(mContext).loadTagsById(mID, TagToEntity.CONTACTSERVERTABLENAME);
        if (tagtoentityList != null && tagtoentityList.size() > 0) {
            LinearLayout view = new LinearLayout(mContext);
            view.setOrientation(LinearLayout.VERTICAL);
            if (mRightToLeft)
                view.setGravity(Gravity.END);
            for (int i = 0; i < tagtoentityList.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                relativeLayout.setGravity(Gravity.START);
                RelativeLayout.LayoutParams params1Lbl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Links with no tag id, or whose tag no longer loads, add no row, so the list can
                // show fewer rows than there are links.
                if (tagtoentityList.get(i) != null && tagtoentityList.get(i).getTag_id() != null) {
                    Tag tag = Garmetix.getDaoSession().getTagDao().load(tagtoentityList.get(i).getTag_id());
                    if (tag != null) {
                        String TagName = tag.getName();
                        TextView TagNameText = new TextView(mContext);
                        // Row ids step by ten: 100, 110, 120 and so on. Each tag has its own
                        // RelativeLayout, so the id only needs to be unique within that row.
                        TagNameText.setId(100 + (i * 10));
                        TagNameText.setText(StringUtill.ConvertDigitsToFarsi("" + TagName, mContext));
                        TagNameText.setTextSize(mTextSize);
                        View viewSeprent = new View(mContext);
                        viewSeprent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
                        RelativeLayout.LayoutParams params1Sep = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params1Sep.height = 1;
                        params1Sep.addRule(RelativeLayout.BELOW, TagNameText.getId());
                        params1Sep.setMargins(8, 8, 8, 8);
                        RelativeLayout.LayoutParams params1Txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The text hugs the right edge for right-to-left locales and the left edge
                        // otherwise.
                        if (mRightToLeft)
                            params1Txt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        else
                            params1Txt.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                        params1Txt.setMargins(8, 8, 8, 8);
                        TagNameText.setTypeface(tf);
                        // Inserted at index 0 of its row with the params built above; the row then
                        // goes into the vertical list in link order.
                        relativeLayout.addView(TagNameText, 0, params1Txt);
                        view.addView(relativeLayout);
                    }
                }
            }
            // Existing children are removed first so repeated calls do not stack a second list
            // under the first.
            LinearLayout content = (LinearLayout) findViewById(R.id.TagLayout);
            content.removeAllViews();
            content.addView(view);
        } else {
            TextView tv = new TextView(mContext);
            tv.setTextSize(mTextSize);
            tv.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            tv.setId(1000 * 4);
            tv.setTypeface(tf);
            RelativeLayout.LayoutParams params1Txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            params1Txt.addRule(RelativeLayout.ALIGN_LEFT);
            params1Txt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1Txt.setMargins(0, 4, 8, 0);
            tv.setLayoutParams(params1Txt);

            // With no tags the data container is emptied and the whole tag section is collapsed;
            // the placeholder text built above is not attached.
            LinearLayout content = (LinearLayout) findViewById(R.id.TagLayout);
            content.removeAllViews();

            LinearLayout ContactTagLayout = (LinearLayout) findViewById(R.id.ContactTagLayout);
            ViewGroup.LayoutParams params = ContactTagLayout.getLayoutParams();
            params.height = 0;
            ContactTagLayout.setLayoutParams(params);
        }
    }

    /**
     * Lists each phone of the contact as a label and number in PhoneLayout. A missing contact
     * leaves the section as it is, while a system contact or an empty phone list clears the data
     * container and collapses the section.
     */
    private void OnContactPhone() {
        TextView title = (TextView) findViewById(R.id.PhoneText);
        title.setTypeface(tf);
        title.setText(mContext.getResources().getString(R.string.Sphone));
        title.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null) {
            List<ContactPhone> ContactPhoneList = contact.getPhones();
            // System contacts never show numbers, even when phones are stored for them.
            if (ContactPhoneList.size() > 0 && isSystemContact == false) {

                LinearLayout view = new LinearLayout(mContext);
                view.setOrientation(LinearLayout.VERTICAL);
                if (mRightToLeft)
                    view.setGravity(Gravity.END);
                for (int i = 0; i < ContactPhoneList.size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    relativeLayout.setGravity(Gravity.START);
                    RelativeLayout.LayoutParams params1Lbl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    String prefix = "";
                    String label = "";
                    String number = "";
                    // Label rules: a non-empty label is shown followed by a colon and space; an
                    // empty label shows nothing; a null label shows the mobile string only for
                    // mobile numbers. For example label Office and number 555 give "Office: 555",
                    // and a null label on a mobile gives the mobile word, a colon and 555.
                    if (ContactPhoneList.get(i).getLabel() != null) {
                        if (!ContactPhoneList.get(i).getLabel().equals(""))
                            label = ContactPhoneList.get(i).getLabel() + ": ";
                        else
                            label = "";
                    } else {
                        if (ContactPhoneList.get(i).isMobile())
                            label = mContext.getResources().getString(R.string.sMobile) + ": ";
                    }
                    number = ContactPhoneList.get(i).getPhone();
                    // prefix stays empty, so the shown text is the label part followed directly by
                    // the number.
                    String fullnumber = prefix + label + number;
                    boolean ismobile = ContactPhoneList.get(i).isMobile();
                    String phone = ContactPhoneList.get(i).getPhone();
                    TextView TagNameText = new TextView(mContext);
                    TagNameText.setId(100 + (i * 10));
                    // Digits are passed through StringUtill.ConvertDigitsToFarsi with the current
                    // context before display, as in every other text row on this screen.
                    TagNameText.setText(StringUtill.ConvertDigitsToFarsi("" + fullnumber, mContext));
                    TagNameText.setTextSize(mTextSize);
                    View viewSeprent = new View(mContext);
                    viewSeprent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
                    RelativeLayout.LayoutParams params1Sep = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1Sep.height = 1;
                    params1Sep.addRule(RelativeLayout.BELOW, TagNameText.getId());

                    params1Sep.setMargins(8, 8, 8, 8);

                    RelativeLayout.LayoutParams params1Txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft)
                        params1Txt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        params1Txt.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    params1Txt.setMargins(8, 8, 8, 8);
                    TagNameText.setTypeface(tf);
                    TagNameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    relativeLayout.addView(TagNameText, 0, params1Txt);
                    view.addView(relativeLayout);
                }
                // Replaces earlier rows in PhoneLayout with the freshly built list.
                LinearLayout content = (LinearLayout) findViewById(R.id.PhoneLayout);
                content.removeAllViews();
                content.addView(view);
            } else {
                TextView tv = new TextView(mContext);
                tv.setTextSize(mTextSize);
                tv.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                tv.setId(1000 * 4);
                tv.setTypeface(tf);
                RelativeLayout.LayoutParams params1Txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params1Txt.addRule(RelativeLayout.ALIGN_LEFT);
                params1Txt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params1Txt.setMargins(0, 4, 8, 0);
                tv.setLayoutParams(params1Txt);

                LinearLayout content = (LinearLayout) findViewById(R.id.PhoneLayout);
                content.removeAllViews();

                // Collapses the phone section; PhoneLayout was emptied just above.
                LinearLayout ContactPhoneLayout = (LinearLayout) findViewById(R.id.ContactPhoneLayout);
                ViewGroup.LayoutParams params = ContactPhoneLayout.getLayoutParams();
                params.height = 0;
                ContactPhoneLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Lists the names of all groups the contact belongs to in GroupLayout and titles the section;
     * the title switches to the ProductCat1 string when any group has the system or event type.
     */
    private void OnContactGroup() {
        TextView title = (TextView) findViewById(R.id.ContactGoupText);
        title.setTypeface(tf);
        title.setText(mContext.getResources().getString(R.string.role));
        title.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        List idGroups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
        if (idGroups != null && idGroups.size() > 0) {
            for (int i = 0; i < idGroups.size(); i++) {
                ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load((Long) idGroups.get(i));
                if (group != null && group.getType() != null && (group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) ||
                        group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                    title.setText(mContext.getResources().getString(R.string.ProductCat1));
                }
            }
        }
        // A missing contact gets the not-available text; an existing contact with no groups leaves
        // GroupLayout untouched.
        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null) {
            List idGroup = idGroups;
            if (idGroup.size() > 0) {
                LinearLayout view = new LinearLayout(mContext);
                view.setOrientation(LinearLayout.VERTICAL);
                if (mRightToLeft)
                    view.setGravity(Gravity.END);
                for (int i = 0; i < idGroup.size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    relativeLayout.setGravity(Gravity.START);
                    RelativeLayout.LayoutParams params1Lbl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    String groupstring = "";
                    // A group id that no longer loads still produces a row, with an empty name.
                    ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load((Long) idGroup.get(i));
                    if (group != null)
                        groupstring = group.getName();

                    TextView GroupNameText = new TextView(mContext);
                    // Ids 100, 110, 120 and so on per row, the same scheme as the tag list.
                    GroupNameText.setId(100 + (i * 10));
                    GroupNameText.setText(StringUtill.ConvertDigitsToFarsi("" + groupstring, mContext));
                    GroupNameText.setTextSize(mTextSize);
                    View viewSeprent = new View(mContext);
                    viewSeprent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
                    RelativeLayout.LayoutParams params1Sep = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1Sep.height = 1;
                    params1Sep.addRule(RelativeLayout.BELOW, GroupNameText.getId());
                    params1Sep.setMargins(8, 4, 8, 8);

                    RelativeLayout.LayoutParams params1Txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft)
                        params1Txt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        params1Txt.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    params1Txt.setMargins(8, 4, 8, 8);
                    GroupNameText.setTypeface(tf);
                    relativeLayout.addView(GroupNameText, 0, params1Txt);
                    view.addView(relativeLayout);
                }
                // Old rows are removed before the new list is added, so the section can be rebuilt
                // safely.
                LinearLayout content = (LinearLayout) findViewById(R.id.GroupLayout);
                content.removeAllViews();
                content.addView(view);
            }
        } else {
            TextView tv = new TextView(mContext);
            tv.setTextSize(mTextSize);
            tv.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            tv.setId(1000 * 4);
            tv.setTypeface(tf);
            RelativeLayout.LayoutParams params1Txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            params1Txt.addRule(RelativeLayout.ALIGN_LEFT);
            params1Txt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1Txt.setMargins(0, 4, 8, 0);
            tv.setLayoutParams(params1Txt);

            LinearLayout content = (LinearLayout) findViewById(R.id.GroupLayout);
            content.removeAllViews();
            // The placeholder text is added to GroupLayout and the section keeps its height.
            content.addView(tv, params1Txt);
        }
    }



    /**
     * Shows the contact's sub-groups in SubGroupLayout. The parent section collapses when the
     * contact has no sub-groups, no record, or belongs to a system, contact-to-contact or event
     * group.
     */
    private void OnSubContactGroup() {
        TextView contactSubGroupLabel = (TextView) findViewById(R.id.SubContactGoupText);
        contactSubGroupLabel.setTypeface(this.tf);
        contactSubGroupLabel.setText(mContext.getResources().getString(R.string.sub_contact_group));
        contactSubGroupLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        List<Long> contactGroupsId = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
        ContactGroup contactGroup = null;
        if (contactGroupsId != null && contactGroupsId.size() > 0) {
            for (int i = 0; i < contactGroupsId.size(); i++) {
                contactGroup = Garmetix.getDaoSession().getContactGroupDao().load(contactGroupsId.get(i));
                // Groups of any other type, missing groups and groups without a type are skipped;
                // a single matching group is enough to collapse the section, and the rows below
                // are still built into the collapsed layout.
                if (contactGroup == null || contactGroup.getType() == null || (!contactGroup.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) && !contactGroup.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE) && !contactGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)))
                    continue;

                //the contact belongs to a system, contact to contact or event group, so this item is hidden
                LinearLayout parentLayout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
                ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
                params.height = 0;
                parentLayout.setLayoutParams(params);
            }
        }

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null) {
            // Sub-group ids of this contact; each row shows one sub-group name, or an empty name
            // when the id no longer loads.
            List<Long> mListSubGroups = DataBaseManager.instance(mContext).getSubContactGroupsByContact(mID);
            if (mListSubGroups.size() > 0) {
                LinearLayout linearLayoutM = new LinearLayout(mContext);
                linearLayoutM.setOrientation(LinearLayout.VERTICAL);

                if (mRightToLeft)
                    linearLayoutM.setGravity(Gravity.END);

                for (int row = 0; row < mListSubGroups.size(); row++) {
                    RelativeLayout linearLayoutB = new RelativeLayout(mContext);
                    linearLayoutB.setGravity(Gravity.START);
                    RelativeLayout.LayoutParams layoutparamsB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);


                    SubContactGroup currentGroup = Garmetix.getDaoSession().getSubContactGroupDao().load(mListSubGroups.get(row));
                    String subContactGroupName = "";
                    if (currentGroup != null)
                        subContactGroupName = currentGroup.getName();

                    TextView textViewName = new TextView(mContext);
                    //view id is unique per row: 100, 110, 120...
                    textViewName.setId(row * 10 + 100);
                    textViewName.setText(StringUtill.ConvertDigitsToFarsi("" + subContactGroupName, mContext));
                    textViewName.setTextSize(mTextSize);

                    View line = new View(mContext);
                    line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
                    RelativeLayout.LayoutParams layoutparamsL = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutparamsL.height = 1;
                    layoutparamsL.addRule(RelativeLayout.BELOW, textViewName.getId());
                    layoutparamsL.setMargins(8, 4, 8, 8);

                    RelativeLayout.LayoutParams layoutparamsTN = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        layoutparamsTN.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        layoutparamsTN.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    layoutparamsTN.setMargins(8, 4, 8, 8);

                    textViewName.setTypeface(this.tf);

                    linearLayoutB.addView(textViewName, 0, layoutparamsTN);

                    linearLayoutM.addView(linearLayoutB);
                }

                //replace the sub group list with the new rows
                LinearLayout subGroupLayout = (LinearLayout) findViewById(R.id.SubGroupLayout);
                subGroupLayout.removeAllViews();
                subGroupLayout.addView(linearLayoutM);
            } else {
                // No sub-groups: the parent section takes no space.
                LinearLayout parentLayout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
                ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
                params.height = 0;
                parentLayout.setLayoutParams(params);
            }
        } else {
            // No contact record: collapse the same parent section.
            LinearLayout parentLayout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
            ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
            params.height = 0;
            parentLayout.setLayoutParams(params);
        }
    }

    /**
     * Shows the national code or collapses its row; null and empty strings both count as missing.
     */
    private void OnContatNationalCode() {
        TextView contactLabel = (TextView) findViewById(R.id.ContactNationalCodeLabel);
        contactLabel.setTypeface(this.tf);
        contactLabel.setText(mContext.getResources().getString(R.string.national__code));
        contactLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null && contact.getNational_code() != null && !contact.getNational_code().equals("")) {
            TextView contactView = (TextView) findViewById(R.id.ContactNationalCodeText);
            contactView.setTypeface(this.tf);
            contactView.setText(StringUtill.ConvertDigitsToFarsi(contact.getNational_code(), mContext));
            contactView.setTextSize(mTextSize);
            if (mRightToLeft)
                contactView.setGravity(Gravity.RIGHT);
            else
                contactView.setGravity(Gravity.LEFT);
        } else {
            LinearLayout view = (LinearLayout) findViewById(R.id.ContactNationalCodeLayout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
    }

    /**
     * Shows the description with the colon stripped from the label string, or collapses the row
     * when the description is null or empty.
     */
    private void OnContatMoreDescription() {
        TextView contactLabel = (TextView) findViewById(R.id.ContactDescription_label);
        contactLabel.setTypeface(this.tf);
        contactLabel.setText(mContext.getResources().getString(R.string.SDescribtion).replace(":", ""));
        contactLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null && contact.getDescription() != null && !contact.getDescription().equals("")) {
            TextView contactView = (TextView) findViewById(R.id.ContactDescription);
            contactView.setTypeface(this.tf);
            contactView.setText(StringUtill.ConvertDigitsToFarsi(contact.getDescription(), mContext));
            contactView.setTextSize(mTextSize);
            if (mRightToLeft)
                contactView.setGravity(Gravity.RIGHT);
            else
                contactView.setGravity(Gravity.LEFT);
        } else {
            LinearLayout view = (LinearLayout) findViewById(R.id.ContactDescription_layout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
    }

    /**
     * Shows the job license text or collapses its row. The same field is later turned into a
     * has-license flag and passed to Visit.Can_Visit_no_Job_License by the visit buttons.
     */
    private void OnContatJobLiences() {
        TextView jobLicensesLabel = (TextView) findViewById(R.id.ContactJobLiecensLabel);
        jobLicensesLabel.setTypeface(this.tf);
        jobLicensesLabel.setText(mContext.getResources().getString(R.string.job_license));
        jobLicensesLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null && contact.getJob_license() != null && !contact.getJob_license().equals("")) {
            TextView JobLicenseText = (TextView) findViewById(R.id.ContactJobLiecensText);
            JobLicenseText.setTypeface(this.tf);
            JobLicenseText.setText(StringUtill.ConvertDigitsToFarsi(contact.getJob_license(), mContext));
            JobLicenseText.setTextSize(mTextSize);
            if (mRightToLeft)
                JobLicenseText.setGravity(Gravity.RIGHT);
            else
                JobLicenseText.setGravity(Gravity.LEFT);
        } else {
            LinearLayout view = (LinearLayout) findViewById(R.id.ContactJobLiecensLayout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
    }

    /**
     * Shows the birthday formatted by DateUtil.toSolarString with the pattern yyyy/MM/dd, or
     * collapses the row.
     */
    private void OnContatBirthday() {
        TextView birthdayLabel = (TextView) findViewById(R.id.ContactBirthdayLabel);
        birthdayLabel.setTypeface(this.tf);
        birthdayLabel.setText(mContext.getResources().getString(R.string.birthday).replace(":", ""));
        birthdayLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        // A birthday whose time is 0 milliseconds is treated like a missing one, so a date stored
        // as the epoch hides the row.
        if (contact != null && contact.getBirthday() != null && contact.getBirthday().getTime() != 0) {
            TextView birthdayView = (TextView) findViewById(R.id.ContactBirthdayText);
            birthdayView.setTypeface(this.tf);
            //convert date to Shamsi
            birthdayView.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(contact.getBirthday(), "yyyy/MM/dd"), mContext));
            birthdayView.setTextSize(mTextSize);
            if (mRightToLeft)
                birthdayView.setGravity(Gravity.RIGHT);
            else
                birthdayView.setGravity(Gravity.LEFT);
        } else {
            LinearLayout view = (LinearLayout) findViewById(R.id.ContactBirthdayLayout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
    }

    /**
     * Same as OnContatBirthday for the secretary birthday field, with its own label and row.
     */
    private void OnSecretaroyContatBirthday() {
        TextView birthdayLabel = (TextView) findViewById(R.id.Contact_secretary_BirthdayLabel);
        birthdayLabel.setTypeface(this.tf);
        birthdayLabel.setText(mContext.getResources().getString(R.string.secretory_birthday).replace(":", ""));
        birthdayLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        // Null or zero-millisecond dates collapse the row.
        if (contact != null && contact.getSecretory_birthday() != null && contact.getSecretory_birthday().getTime() != 0) {
            TextView birthdayView = (TextView) findViewById(R.id.Contact_secretary_BirthdayText);
            birthdayView.setTypeface(this.tf);
            //convert date to Shamsi
            birthdayView.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(contact.getSecretory_birthday(), "yyyy/MM/dd"), mContext));
            birthdayView.setTextSize(mTextSize);
            if (mRightToLeft)
                birthdayView.setGravity(Gravity.RIGHT);
            else
                birthdayView.setGravity(Gravity.LEFT);
        } else {
            LinearLayout view = (LinearLayout) findViewById(R.id.Contact_secretary_BirthdayLayout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
    }

    /**
     * Labels the related-visit header, rebuilds the visit list if it is already expanded, then
     * counts this contact's visits to decide whether the header stays full height.
     */
    private void OnRelatedRecordVisit() {
        TextView relateRecordLable = (TextView) findViewById(R.id.relate_record_lable_visit);
        relateRecordLable.setTypeface(this.tf);
        relateRecordLable.setText(mContext.getResources().getString(R.string.relatedvisit));
        relateRecordLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        // Only an expanded list is rebuilt; a collapsed one holds no rows.
        if (mShowRelateRecordVisit) {
            initDataVisitRecord();
        }

        // Counts visits without an in time and visits with one, and sums the two: 2 open visits
        // and 3 dated ones give 5. mID is a long concatenated straight into the SQL text.
        String selectNullSQL = " SELECT * FROM " + "VISIT" + " WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID + " AND " + VisitDao.Properties.InTime.columnName + " IS NULL ";
        mCursorCountVisit = DataBaseManager.instance(mContext).select(selectNullSQL).getCount();

        selectNullSQL = " SELECT * FROM " + "VISIT" + " WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID + " AND " + VisitDao.Properties.InTime.columnName + " IS NOT NULL " + " ORDER BY " + VisitDao.Properties.InTime.columnName + " Desc";

        mCursorCountVisit += DataBaseManager.instance(mContext).select(selectNullSQL).getCount();

        // With no visits the header is shrunk to 1 pixel rather than 0.
        if (mCursorCountVisit == 0) {
            LinearLayout view = (LinearLayout) findViewById(R.id.session_relate_record_visit);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 1;
            view.setLayoutParams(params);
        } else {
            mCursorCountVisit = 0;
        }
    }

    private void OnRelatedRecordOrder() {

        TextView relateRecordLable = (TextView) findViewById(R.id.relate_record_lable_order);
        relateRecordLable.setTypeface(this.tf);
        relateRecordLable.setText(mContext.getResources().getString(R.string.relatedorder));
        relateRecordLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        // An expanded order list is rebuilt before counting; initDataOrderRecord adds its own row
        // count to mCursorCountOrder.
        if (mShowRelateRecordOrder) {
            initDataOrderRecord();
        }

        String selectNullSQL = " SELECT * FROM " + "WEBSYS_ORDER" + " WHERE " + WebsysOrderDao.Properties.Contact_id.columnName + " = " + mID + " ORDER BY " + WebsysOrderDao.Properties.CreatedAt.columnName + " Desc";
        Cursor cursor = DataBaseManager.instance(mContext).select(selectNullSQL);

        // Adds rather than assigns: with the list expanded and 3 orders, initDataOrderRecord
        // raises the counter from 0 to 3 and this line raises it to 6; any non-zero total is reset
        // to 0 below.
        mCursorCountOrder += cursor.getCount();

        // No orders for the contact shrinks the header to 1 pixel.
        if (mCursorCountOrder == 0) {
            LinearLayout view = (LinearLayout) findViewById(R.id.session_relate_record_order);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 1;
            view.setLayoutParams(params);
        } else {
            mCursorCountOrder = 0;
        }
    }

    /**
     * Labels the related-contract header, shrinks it to 1 pixel when the contact has no contracts,
     * and wires the header and its arrow to expand or collapse the contract list.
     */
    private void OnRelatedRecordContract() {
        TextView relateRecordLable = (TextView) findViewById(R.id.relate_record_lable_contract);
        relateRecordLable.setTypeface(this.tf);
        relateRecordLable.setText(mContext.getResources().getString(R.string.relatedcontract));
        relateRecordLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        String selectNullSQL = " SELECT * FROM " + "CONTRACT" + " WHERE " + ContractDao.Properties.Contact_id.columnName + " = " + mID;

        Cursor cursor = DataBaseManager.instance(mContext).select(selectNullSQL);

        if (cursor.getCount() == 0) {
            LinearLayout view = (LinearLayout) findViewById(R.id.session_relate_record_contract);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 1;
            view.setLayoutParams(params);
        }

        // Header row and arrow get identical listeners, so tapping either flips
        // mShowRelateRecordContract and redraws the list.
        LinearLayout contractTitle = (LinearLayout) findViewById(R.id.session_relate_record_contract);

        mShowRelateRecordButtomContract = (ImageButton) findViewById(R.id.show_relateRecord_contract);
        // Every call resets the arrow to the collapsed drawable, while mShowRelateRecordContract
        // keeps whatever value it had.
        mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);

        contractTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Collapse removes the cards; expand rebuilds them from the database, so the list
                // reflects current data each time it opens.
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

    }

    /**
     * Same pattern as the order header: an expanded case list is rebuilt, this contact's case
     * count decides whether the header shrinks to 1 pixel, and a non-zero count is reset to 0.
     */
    private void OnRelatedRecordCaseEntity() {
        TextView relateRecordLable = (TextView) findViewById(R.id.relate_record_lable_case_entity);
        relateRecordLable.setTypeface(this.tf);
        relateRecordLable.setText(mContext.getResources().getString(R.string.relatedcaseEntity));
        relateRecordLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        if (mShowRelateRecordCaseEntity) {
            initDataCaseEntityRecord();
        }

        String selectNullSQL = " SELECT * FROM " + "CASE_ENTITY" + " WHERE " + CaseEntityDao.Properties.Contact_id.columnName + " = " + mID + " ORDER BY " + CaseEntityDao.Properties.CreatedAt.columnName + " Desc";
        Cursor cursor = DataBaseManager.instance(mContext).select(selectNullSQL);

        // Adds to the counter that initDataCaseEntityRecord may already have raised in the call
        // above.
        mCursorCountCaseEntity += cursor.getCount();

        if (mCursorCountCaseEntity == 0) {
            LinearLayout view = (LinearLayout) findViewById(R.id.session_relate_record_case_entity);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 1;
            view.setLayoutParams(params);
        } else {
            mCursorCountCaseEntity = 0;
        }
    }

    /**
     * Clears the contract container and refills it with one card per contract of this contact
     * through showOutboxListContract.
     */
    public void initDataContractRecord() {
        mRelateRecordItemContract = (LinearLayout) findViewById(R.id.session_relate_record_item_contract);
        mRelateRecordItemContract.removeAllViews();

        String selectNullSQL = " SELECT * FROM " + "CONTRACT" + " WHERE " + ContractDao.Properties.Contact_id.columnName + " = " + mID;

        Cursor cursor = DataBaseManager.instance(mContext).select(selectNullSQL);

        showOutboxListContract(cursor);
    }

    /**
     * Builds one card per cursor row and appends the resulting column to the contract container;
     * an empty cursor appends an empty column. The cursor is read from its first row and advanced
     * once per card.
     */
    public void showOutboxListContract(Cursor cursor) {
        cursor.moveToFirst();

        LinearLayout linearLayoutM = new LinearLayout(mContext);
        linearLayoutM.setOrientation(LinearLayout.VERTICAL);
        VLockScreen.SetGravityLinearLayout(mRightToLeft, linearLayoutM);

        RelativeLayout.LayoutParams layoutparamsM = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (cursor.getCount() > 0) {
            for (int row = 0; row < cursor.getCount(); row++) {
                RelativeLayout linearLayoutB = new RelativeLayout(mContext);
                VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, linearLayoutB);
                linearLayoutB.setBackgroundColor(Color.WHITE);

                //TextView id
                TextView textViewID = new TextView(mContext);
                // Ids are offset per row: row 3 gets 1003, 2003, 3003 and 4003. The size-1 id text
                // serves as the anchor for the name's LEFT_OF or RIGHT_OF rule.
                textViewID.setId(row + 1000);
                textViewID.setTextSize(1);

                RelativeLayout.LayoutParams layoutparamsID = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                if (mRightToLeft) {
                    layoutparamsID.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutparamsID.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                layoutparamsID.setMargins(8, 4, 8, 0);
                textViewID.setLayoutParams(layoutparamsID);

                //TextView Name
                TextView textViewName = new TextView(mContext);
                textViewName.setTextSize(mTextSize);
                textViewName.setId(row + 2000);
                textViewName.setTypeface(this.tf);

                RelativeLayout.LayoutParams layoutparamsN = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (mRightToLeft) {
                    layoutparamsN.addRule(RelativeLayout.LEFT_OF, textViewID.getId());
                } else {
                    layoutparamsN.addRule(RelativeLayout.RIGHT_OF, textViewID.getId());
                }
                layoutparamsN.setMargins(8, 4, 8, 0);
                textViewName.setLayoutParams(layoutparamsN);

                //TextView productGroup
                TextView textViewProductGroup = new TextView(mContext);
                textViewProductGroup.setTextSize(mTextSize);
                textViewProductGroup.setId(row + 3000);
                textViewProductGroup.setTypeface(this.tf);

                //layoutparamsTPG for product group
                RelativeLayout.LayoutParams layoutparamsTPG = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The product group sits below the name on the start edge, and the start date sits
                // on the opposite edge.
                layoutparamsTPG.addRule(RelativeLayout.BELOW, textViewName.getId());
                if (mRightToLeft) {
                    layoutparamsTPG.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutparamsTPG.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                layoutparamsTPG.setMargins(8, 4, 8, 0);
                textViewProductGroup.setLayoutParams(layoutparamsTPG);

                //TextView start date
                TextView textViewStart = new TextView(mContext);
                textViewStart.setTextSize(mTextSize);
                textViewStart.setId(row + 4000);
                textViewStart.setTypeface(this.tf);

                //layoutparamsTP for start date
                RelativeLayout.LayoutParams layoutparamsTP = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (mRightToLeft) {
                    layoutparamsTP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    layoutparamsTP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                layoutparamsTP.setMargins(8, 4, 8, 0);
                textViewStart.setLayoutParams(layoutparamsTP);

                // Captured as final for the click listener, which reloads the contract by this id
                // when tapped.
                final Long id = cursor.getLong(cursor.getColumnIndex(ContractDao.Properties.Id.columnName));

                textViewID.setText(id + "");
                textViewName.setText(cursor.getString(cursor.getColumnIndex(ContractDao.Properties.Name.columnName)));

                // Cursor.getLong gives 0 for a null column, so contracts without a group show no
                // group line.
                Long group_id = cursor.getLong(cursor.getColumnIndex(ContractDao.Properties.Group_id.columnName));
                String productGroupName = null;
                if (group_id != null && group_id != 0) {
                    ProductGroup productGroup = Garmetix.getDaoSession().getProductGroupDao().load(group_id);
                    if (productGroup != null && productGroup.getName() != null)
                        productGroupName = productGroup.getName();

                }

                // The group line reads the contract_group string, a space and the group name; no
                // group leaves the text empty.
                if (productGroupName != null)
                    textViewProductGroup.setText(mContext.getResources().getString(R.string.contract_group) + " " + productGroupName);

                // FromDate is stored as milliseconds in text form; Long.valueOf parses it before
                // formatting as yyyy/MM/dd hh:mm.
                String fromDate = cursor.getString(cursor.getColumnIndex(ContractDao.Properties.FromDate.columnName));
                if (fromDate != null) {
                    textViewStart.setText(StringUtill.ConvertDigitsToFarsi("" + DateUtil.toSolarString(Long.valueOf(fromDate).longValue(), "yyyy/MM/dd hh:mm"), mContext));
                }

                linearLayoutB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads the contract at tap time; a contract removed since the list was
                        // built opens nothing.
                        Contract contractView = Garmetix.getDaoSession().getContractDao().load(id);
                        if (contractView != null) {
                            // A contract with a SID opens read-only; any other opens editable.
                            mReadOnly = contractView.getSID() != null;

                            // Opens the contract view with this contact id and the CUSTOMER and
                            // INIT markers.
                            startActivity(new VContractViewIntent(mContext, id.longValue(), mReadOnly, mID, "CUSTOMER", "INIT"));
                        }
                    }
                });

                // Fixed child indexes 0 to 3; placement comes from the rules, the index only sets
                // child order.
                linearLayoutB.addView(textViewID, 0, layoutparamsID);
                linearLayoutB.addView(textViewName, 1, layoutparamsN);
                linearLayoutB.addView(textViewProductGroup, 2, layoutparamsTPG);
                linearLayoutB.addView(textViewStart, 3, layoutparamsTP);

                CardView orderCard = new CardView(mContext);
                orderCard.setClipToPadding(false);
                orderCard.setCardElevation((float) 4.0);
                orderCard.setUseCompatPadding(true);
                orderCard.addView(linearLayoutB, layoutparamsTPG);

                // Inserting at index row keeps the cards in cursor order.
                linearLayoutM.addView(orderCard, row);

                cursor.moveToNext();
            }
        }

        // The container is looked up again before the column is appended.
        mRelateRecordItemContract = (LinearLayout) findViewById(R.id.session_relate_record_item_contract);
        mRelateRecordItemContract.addView(linearLayoutM);
    }

    /**
     * Builds three address lists for the contact: its own addresses, the billing addresses of
     * linked customers, and the addresses of linked centers. Each row carries a map icon,
     * optionally visit and order buttons, and for own addresses an edit icon; a list with no
     * entries collapses its block.
     */
    private void OnContactAddressToVisitLayout() {


        final Contact con = Garmetix.getDaoSession().getContactDao().load(mID);
        // Addresses of contacts in system, contact-to-contact or event groups are not editable
        boolean Editable = true;
        // With mID 0 the group check is skipped and Editable stays true.
        if (mID > 0) {
            List<Long> CgroupsEx = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
            if (CgroupsEx != null && CgroupsEx.size()>0) {
                for (int gcount = 0; gcount < CgroupsEx.size(); gcount++) {
                    ContactGroup cg = Garmetix.getDaoSession().getContactGroupDao().load(CgroupsEx.get(gcount));
                    if (cg != null && cg.getType() != null) {
                        if (cg.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
                                || cg.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
                                || cg.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)) {
                            Editable = false;
                        }
                    }
                }
            }
        }


        //Add new Address Button
        TextView addAddressRelated = (TextView) findViewById(R.id.addAddressRelated);
        // The plus sign shows only with CONTACT create rights and an editable contact; otherwise
        // it is removed from layout with GONE.
        if (ACLUtil.getACL(mContext).isCreatable("CONTACT") && Editable) {
            addAddressRelated.setTypeface(tf);
            addAddressRelated.setText("+");
            addAddressRelated.setPadding(8, 0, 8, 0);
            if (mRightToLeft) {
                addAddressRelated.setGravity(Gravity.RIGHT);
            } else {
                addAddressRelated.setGravity(Gravity.LEFT);
            }

            addAddressRelated.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

            addAddressRelated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same arguments as the edit icon below except that the address slot is 0.
                    Intent viewIntent = new VAddAddressIntent(mContext, mID, 0, 0, 0, null, 0, "");
                    startActivity(viewIntent);
                }
            });
        } else {
            addAddressRelated.setVisibility(View.GONE);
        }

        // With no contact record none of the three address lists is built and all three blocks
        // keep their current content.
        if (con != null) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.END);

            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            List<ContactAddress> addresses = con.getAddresses();
            if (addresses.size() > 0) {
                // One row per address of the contact
                for (int counter = 0; counter < addresses.size(); counter++) {

                    final RelativeLayout relative = new RelativeLayout(mContext);
                    relative.setGravity(Gravity.END);

                    // Customer links are read per row; a non-empty result allows the order button
                    // in this row.
                    List<CustomerToContact> customerRelated = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);

                    final long addressID = addresses.get(counter).getId();
                    // Street text is city, a space, then street: city North and street Main give
                    // "North Main"; a null city gives just the street.
                    String addressStreet = addresses.get(counter).getCity();
                    if (addressStreet == null) addressStreet = "";
                    else addressStreet = addressStreet + " ";
                    addressStreet += addresses.get(counter).getStreet();

                    // The label is shown on its own line above the address; null becomes empty.
                    String addressType = addresses.get(counter).getLabel();

                    if (addressType == null) {
                        addressType = "";
                    }

                    TextView map_icon = new TextView(mContext);

                    map_icon.setText(mContext.getResources().getString(R.string.fa_map_marker));
                    // The map and edit glyphs come from string resources drawn in an icon font
                    // loaded through FontManager.
                    Typeface font = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
                    map_icon.setTypeface(font);
                    map_icon.setTextSize(mTextSizeicon);
                    map_icon.setTextColor(Color.parseColor("#0097A7"));
                    // Map icon ids are 100 * row + 232, so 232, 332, 432; the edit icon is placed
                    // beside it by this id.
                    map_icon.setId( 100 * counter + 232);

                    map_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens VMapsIntent for this address and contact with CONTACT in the
                            // last argument; customer and center rows pass CUSTOMER and CENTER
                            // there.
                            Intent viewIntent = new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CONTACT");
                            startActivity(viewIntent);

                        }
                    });


                    // Greys the icon and replaces its map action with a toast when lng or lat is
                    // null, lat is the text "null", or lng is "null" while lat is not a single
                    // space; the icon stays enabled so the toast can show.
                    if (addresses.get(counter).getLng() == null || addresses.get(counter).getLat() == null || addresses.get(counter).getLat().equals("null") || addresses.get(counter).getLng().equals("null") && !addresses.get(counter).getLat().equals(" ")) {
                        map_icon.setEnabled(true);
                        map_icon.setVisibility(View.VISIBLE);
                        map_icon.setTextColor(0xffCCCCCC);
                        map_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();

                            }
                        });


                    }
                    TextView edit_icon = new TextView(mContext);
                    edit_icon.setText(mContext.getResources().getString(R.string.fa_pencil_square_o));
                    edit_icon.setTypeface(font);
                    edit_icon.setTextSize(mTextSizeicon);
                    // Edit icon ids are 100 * row + 1212.
                    edit_icon.setId(100 * counter + 1212);
                    edit_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the address editor for this address id of the contact.
                            Intent viewIntent = new VAddAddressIntent(mContext, mID, 0, 0, addressID, null, 0, "");
                            startActivity(viewIntent);
                        }
                    });
                    // Without CONTACT edit rights, or for contacts in system, contact-to-contact
                    // or event groups, the edit icon turns INVISIBLE, so it keeps its space and
                    // the address text stays in place.
                    if (!ACLUtil.getACL(mContext).isEditable("CONTACT") || !Editable) {
                        edit_icon.setEnabled(false);
                        edit_icon.setVisibility(View.INVISIBLE);
                    }

                    // Tiny text holding the address id
                    TextView ID = new TextView(mContext);
                    ID.setText(addressID + "");
                    // Size 1 text keeps the address id nearly invisible while it stays in the row.
                    ID.setTextSize(1);
                    RelativeLayout.LayoutParams IDParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft)
                        IDParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        IDParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    TextView AddressLable = new TextView(mContext);
                    AddressLable.setText(addressType);
                    AddressLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
                    // Label ids are row + 1: 1, 2, 3. The map icon, edit icon and address are
                    // placed BELOW this id; each row is its own RelativeLayout, so the small ids
                    // do not clash between rows.
                    AddressLable.setId(counter + 1);
                    AddressLable.setTextSize(mTextSize);
                    if (mRightToLeft) AddressLable.setGravity(Gravity.RIGHT);
                    else AddressLable.setGravity(Gravity.LEFT);

                    RelativeLayout.LayoutParams addressLableParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    addressLableParam.setMargins(8, 8, 8, 0);

                    TextView Address = new TextView(mContext);
                    // Address ids are 1000 * row + 100.
                    Address.setId(1000 * counter + 100);
                    Address.setText(StringUtill.ConvertDigitsToFarsi(addressStreet, mContext));
                    Address.setTextSize(mTextSize);
                    Address.setPadding(0, 0, 4, 0);
                    if (mRightToLeft) {
                        Address.setGravity(Gravity.RIGHT);
                    } else {
                        Address.setGravity(Gravity.LEFT);
                    }

                    RelativeLayout.LayoutParams addressParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) addressParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else addressParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    int id = AddressLable.getId();
                    addressParam.addRule(RelativeLayout.BELOW, id);
                    // The map icon occupies a MAPSIZE square below the label on the start edge.
                    addressParam.width = (int) MAPSIZE;
                    addressParam.height = (int) MAPSIZE;
                    addressParam.setMargins(8, 8, 8, 0);

                    RelativeLayout.LayoutParams param_edit_icon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The edit icon sits next to the map icon, on its left in right-to-left
                    // layouts and on its right otherwise, also a MAPSIZE square.
                    if (mRightToLeft)
                        param_edit_icon.addRule(RelativeLayout.LEFT_OF, map_icon.getId());
                    else param_edit_icon.addRule(RelativeLayout.RIGHT_OF, map_icon.getId());
                    param_edit_icon.addRule(RelativeLayout.BELOW, AddressLable.getId());
                    param_edit_icon.width = (int) MAPSIZE;
                    param_edit_icon.height = (int) MAPSIZE;
                    param_edit_icon.setMargins(8, 8, 8, 0);



                    ImageButton btnVisit = new ImageButton(mContext);
                    // The drawable is found by name at runtime; getIdentifier returns 0 when no
                    // drawable of that name exists.
                    int resVisitImage = getResources().getIdentifier("visit", "drawable", mContext.getPackageName());
                    mBitmapVisit = BitmapFactory.decodeResource(getResources(),resVisitImage);
                    btnVisit.setImageBitmap(mBitmapVisit);
                    // Visit button ids are 1000 * row + 1200: 1200, 2200, 3200; the address, order
                    // button and divider rules refer to it.
                    btnVisit.setId(1000 * counter + 1200);
                    btnVisit.setBackgroundColor(0xFFFFFFFF);// Color.White

                    RelativeLayout.LayoutParams paramBtnVisit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The visit button sits on the end edge, opposite the map icon.
                    if (mRightToLeft) {
                        paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    paramBtnVisit.setMargins(8, 32, 0, 0);

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    // Screen width in pixels drives the address text width and the divider length.
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                    RelativeLayout.LayoutParams paramaddress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // The address fills the gap between the edit icon and the visit button.
                    if (mRightToLeft) {
                        paramaddress.addRule(RelativeLayout.LEFT_OF, edit_icon.getId());
                        paramaddress.addRule(RelativeLayout.RIGHT_OF, btnVisit.getId());
                    } else {
                        paramaddress.addRule(RelativeLayout.RIGHT_OF, edit_icon.getId());
                        paramaddress.addRule(RelativeLayout.LEFT_OF, btnVisit.getId());
                    }
                    paramaddress.addRule(RelativeLayout.BELOW, AddressLable.getId());
                    paramaddress.setMargins(8, 8, 8, 0);
                    // Address width is half the screen: 1080 pixels give 540.
                    paramaddress.width = (displaymetrics.widthPixels / 2);
                    Address.setWidth(displaymetrics.widthPixels / 2);
                    // Divider is three quarters of the width with the division done first: 1082 /
                    // 4 is 270 in integer math, times 3 gives 810 rather than 811.
                    int DevideWidth = displaymetrics.widthPixels / 4 * 3;
                    // Divider line below the row
                    View v = new View(mContext);
                    v.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                    RelativeLayout.LayoutParams paramDevide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramDevide.width = DevideWidth;
                    if (mRightToLeft) {
                        paramDevide.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        paramDevide.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    paramDevide.height = 1;
                    // The divider is placed below the visit button with a 16-pixel top margin.
                    paramDevide.addRule(RelativeLayout.BELOW, btnVisit.getId());
                    paramDevide.setMargins(8, 16, 8, 4);


                    ID.setTypeface(tf);
                    Address.setTypeface(tf);
                    AddressLable.setTypeface(tf);

                    // The first customer link decides which customer id is checked; with none, 0
                    // is used.
                    List<CustomerToContact> ctcList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                    long customer_id = 0;
                    if (ctcList.size() > 0)
                        customer_id = ctcList.get(0).getCustomer_id();

                    // Visit categories of the contact; an empty list keeps the visit button out of
                    // the row.
                    List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                    // The visit button turns grey when Visit.CanStartVisit refuses this customer
                    // and contact, or when ACLUtil.canVisitNoWatch returns true. It is still added
                    // and clickable; its click handler repeats the checks.
                    if (!Visit.CanStartVisit(mContext, customer_id, mID)
                            || ACLUtil.canVisitNoWatch(mContext, mID, true)) {
                        int resVisitGrayImage = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
                        mBitmapVisit = BitmapFactory.decodeResource(getResources(),resVisitGrayImage);
                        btnVisit.setImageBitmap(mBitmapVisit);
                    }


                    // Children are added at explicit indexes; RelativeLayout places them by rules,
                    // and the index only orders the children.
                    relative.addView(ID, 0, IDParam);
                    relative.addView(AddressLable, 1, addressLableParam);
                    relative.addView(map_icon, 2, addressParam);
                    relative.addView(edit_icon, 3, param_edit_icon);
                    relative.addView(Address, 4, paramaddress);
                    // The visit button is added only with VISIT create rights and at least one
                    // visit category.
                    if (ACLUtil.getACL(mContext).isCreatable("VISIT") && visitCat.size() > 0) {
                        relative.addView(btnVisit, 5, paramBtnVisit);
                    }
                    // A long press on the address opens the working schedule for this address when
                    // CONTACT_WORKING_SCHEDULE is viewable; the press is consumed either way.
                    Address.setOnLongClickListener(new View.OnLongClickListener() {


                        @Override
                        public boolean onLongClick(View v) {
                            if (ACLUtil.getACL(mContext).isViewable("CONTACT_WORKING_SCHEDULE")) {
                                Intent viewIntent = new VContactWorkingIntent(mContext, mID, addressID, 0);
                                startActivity(viewIntent);
                            }
                            return true;
                        }
                    });
                    // Next free child index. addView with an index above the child count throws,
                    // so position drops to 5 when the visit button was not added: five children
                    // with indexes 0 to 4 leave 5 as the next valid slot.
                    int position = 6;
                    // Order button only with WEBSYS_ORDER create rights and at least one linked
                    // customer.
                    if (ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER") && customerRelated.size() > 0) {
                        ImageButton btnOrder = new ImageButton(mContext);
                        int resImage = getResources().getIdentifier("order_icon", "drawable", mContext.getPackageName());
                        mBitmapOrder = BitmapFactory.decodeResource(getResources(),resImage);
                        btnOrder.setImageBitmap(mBitmapOrder);
                        btnOrder.setBackgroundColor(0xFFFFFFFF);
                        RelativeLayout.LayoutParams paramOrder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        if (mRightToLeft) {
                            // The order button sits beside the visit button, toward the middle of
                            // the row.
                            paramOrder.addRule(RelativeLayout.RIGHT_OF, btnVisit.getId());
                        } else {
                            paramOrder.addRule(RelativeLayout.LEFT_OF, btnVisit.getId());
                        }
                        paramOrder.setMargins(8, 8, 0, 0);
                        btnOrder.setLayoutParams(paramOrder);
                        if (!ACLUtil.getACL(mContext).isCreatable("VISIT") || visitCat.size() == 0) {
                            position = 5;
                        }
                        relative.addView(btnOrder, position, paramOrder);
                        btnOrder.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                                List<CustomerToContact> customerToContactList = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
                                // The order screen opens only when the contact has exactly one
                                // customer link; with several, the tap only plays the animation.
                                if (customerToContactList.size() == 1) {
                                    // Contact.findCustomerID supplies the customer id from its
                                    // first entry; the contact id fills both contact slots, with
                                    // CONTACT and INIT as markers.
                                    Intent viewIntent1 = new VOrderIntent(mContext, 0, Contact.findCustomerID(mID, mContext).get(0).getCustomer_id(), mID, 0, mID, "CONTACT", "INIT");
                                    startActivity(viewIntent1);
                                }

                            }
                        });
                    } else {
                        // Without the order button the divider goes at index 5.
                        position = 5;
                    }
                    // Every row but the last gets a divider.
                    if (counter != addresses.size() - 1)
                        relative.addView(v, position, paramDevide);
                    linearLayout.addView(relative);

                    // Final copy of the contact for the click listener.
                    final Contact contact = con;
                    // Visit flow: stop with a toast when ACLUtil.canVisitNoWatch is true;
                    // otherwise apply the job-license rule. When allowed and a visit can start,
                    // offer to continue the newest pending visit from the outbox or start a new
                    // one. When the license rule refuses, ask for confirmation first and then run
                    // the same steps.
                    btnVisit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (ACLUtil.canVisitNoWatch(mContext, mID, true)) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.visit_no_wathcer_access), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // job_license is true when the contact has a non-empty job license; a
                            // missing contact leaves it true.
                            boolean job_license = true;
                            if (contact != null) {
                                if (contact.getJob_license() == null || contact.getJob_license().equals(""))
                                    job_license = false;
                                else job_license = true;

                            }
                            // Visit.Can_Visit_no_Job_License decides whether the confirmation
                            // dialog is skipped.
                            boolean canVisit = Visit.Can_Visit_no_Job_License(mContext, mID, job_license);
                            if (canVisit) {

                                // Customer links are reread at tap time, so the id reflects
                                // changes made after the row was built.
                                List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                long final_customer_id = 0;
                                if (customerToContactList.size() > 0)
                                    final_customer_id = customerToContactList.get(0).getCustomer_id();

                                if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {
                                    // The tap animation plays only once the visit may start.
                                    v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                                    // Latest unsent visit of this contact in the outbox
                                    String query = " SELECT * FROM OUTBOX WHERE ( "
                                            + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                            + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                            + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                            + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                            + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                    // Outbox VISIT entries for this contact that are in INIT
                                    // status or marked invalid; ordering by CreatedAt descending
                                    // puts the newest first, so only the first row matters.
                                    Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                    if (cursor.getCount() > 0) {
                                        if (cursor.moveToFirst()) {
                                            // Record_id of the outbox row is the id of the visit
                                            // to reload.
                                            long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                            final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                            if (visitE != null) {

                                                // Message shows the creation time and, when set, the
                                                // start time, both as yyyy/MM/dd hh:mm.
                                                String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                if (visitE.getInTime() != null) {
                                                    message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                }

                                                // Built on the activity so the dialog attaches to
                                                // this screen's window.
                                                final AlertDialog dialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                dialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                dialog.setMessage(message);

                                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Continue reopens the pending visit on the
                                                                // visit-data tab, not read-only.
                                                                Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                startActivity(viewIntent);

                                                            }
                                                        });
                                                // New visit rereads categories and customer links at
                                                // tap time.
                                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                                                long final_customer_id = 0;
                                                                if (customerToContactList.size() > 0)
                                                                    final_customer_id = customerToContactList.get(0).getCustomer_id();

                                                                // One category starts the visit directly at this
                                                                // address; none shows a toast; several open
                                                                // DialogShowVisitCategory to pick one.
                                                                if (visitCat.size() == 1) {
                                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                                    startActivity(viewIntent);
                                                                } else {
                                                                    if (visitCat.size() == 0) {
                                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                    } else {

                                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                        vCategory.ShowDialogMethod(mContext);
                                                                    }
                                                                }


                                                            }
                                                        });
                                                // The message gravity is set after show, because the
                                                // dialog creates its message view only when it is
                                                // shown.
                                                dialog.show();

                                                ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);

                                            } else {
                                                // A pending outbox row whose visit record no longer
                                                // loads is passed over and a new visit is started.
                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                if (visitCat.size() == 1) {
                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                    startActivity(viewIntent);
                                                } else {
                                                    if (visitCat.size() == 0) {
                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                    } else {

                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                        vCategory.ShowDialogMethod(mContext);
                                                    }
                                                }
                                            }
                                        } else {
                                            // If moveToFirst fails the flow also falls back to a
                                            // new visit.
                                            List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                            if (visitCat.size() == 1) {
                                                Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                startActivity(viewIntent);
                                            } else {
                                                if (visitCat.size() == 0) {
                                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                } else {

                                                    DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                    vCategory.ShowDialogMethod(mContext);
                                                }
                                            }
                                        }
                                    } else {
                                        // No pending visit: start a new one by the same category
                                        // rules.
                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                        if (visitCat.size() == 1) {
                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                            startActivity(viewIntent);
                                        } else {
                                            if (visitCat.size() == 0) {
                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                            } else {

                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                vCategory.ShowDialogMethod(mContext);
                                            }
                                        }
                                    }
                                } else {
                                    // Visit.CanStartVisit refused, so only a toast is shown.
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                }
                            } else {


                                // Confirmation dialog whose custom title text comes from
                                // Contact.getDialogString for this contact and its license state.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                TextView tv = new TextView(mContext);
                                tv.setPadding(8, 8, 16, 8);
                                tv.setGravity(Gravity.RIGHT);
                                tv.setTextSize(14);

                                tv.setText(Contact.getDialogString(mContext, contact, job_license));
                                tv.setTypeface(FontGarmetix.getBobyFont(mContext));
                                tv.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
                                alertDialogBuilder.setCustomTitle(tv);

                                // Cancel closes the dialog without starting anything.
                                alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                // Continue closes the dialog and runs the same resume-or-start
                                // steps as the allowed path, without the tap animation.
                                alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.continue_),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                                long final_customer_id = 0;
                                                if (customerToContactList.size() > 0)
                                                    final_customer_id = customerToContactList.get(0).getCustomer_id();

                                                // The start check is repeated with customer links
                                                // read at the moment Continue is pressed.
                                                if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {

                                                    String query = " SELECT * FROM OUTBOX WHERE ( "
                                                            + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                                            + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                                            + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                                            + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                                            + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                                    // Same outbox query as the allowed path: newest INIT
                                                    // or invalid VISIT entry of this contact first.
                                                    Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                                    if (cursor.getCount() > 0) {
                                                        if (cursor.moveToFirst()) {

                                                            long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                                            final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                                            if (visitE != null) {

                                                                // Same two-line message of creation and start time.
                                                                String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                if (visitE.getInTime() != null) {
                                                                    message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                }

                                                                // Named dialog1 because the outer dialog parameter
                                                                // is already in scope.
                                                                final AlertDialog dialog1 = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                                dialog1.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                                dialog1.setMessage(message);

                                                                dialog1.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog2, int which) {
                                                                                // Continue opens the pending visit on the visit-data
                                                                                // tab, not read-only.
                                                                                Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                                startActivity(viewIntent);

                                                                            }
                                                                        });
                                                                dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog2, int which) {

                                                                                // New visit follows the one, none or several
                                                                                // category rule.
                                                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                                List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                                                                long final_customer_id = 0;
                                                                                if (customerToContactList.size() > 0)
                                                                                    final_customer_id = customerToContactList.get(0).getCustomer_id();

                                                                                if (visitCat.size() == 1) {
                                                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                                                    startActivity(viewIntent);
                                                                                } else {
                                                                                    if (visitCat.size() == 0) {
                                                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                                    } else {

                                                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                                        vCategory.ShowDialogMethod(mContext);
                                                                                    }
                                                                                }


                                                                            }
                                                                        });
                                                                dialog1.show();

                                                                ((TextView) dialog1.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);

                                                            } else {
                                                                // A pending entry whose visit no longer loads leads
                                                                // to a new visit.
                                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                if (visitCat.size() == 1) {
                                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                                    startActivity(viewIntent);
                                                                } else {
                                                                    if (visitCat.size() == 0) {
                                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                    } else {

                                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                        vCategory.ShowDialogMethod(mContext);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // A cursor that cannot move to its first row leads
                                                            // to a new visit.
                                                            List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                            if (visitCat.size() == 1) {
                                                                Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                                startActivity(viewIntent);
                                                            } else {
                                                                if (visitCat.size() == 0) {
                                                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                } else {

                                                                    DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                    vCategory.ShowDialogMethod(mContext);
                                                                }
                                                            }
                                                        }
                                                    } else {

                                                        // No pending entry: new visit by category count.
                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                        if (visitCat.size() == 1) {
                                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                            startActivity(viewIntent);
                                                        } else {
                                                            if (visitCat.size() == 0) {
                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                            } else {

                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                vCategory.ShowDialogMethod(mContext);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Start refused after confirmation: toast only.
                                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                alertDialogBuilder.show();

                            }
                        }

                    });
                }

                // Replaces the block's previous rows with the new list.
                LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.ContactAddress);
                ContactAddress.removeAllViews();
                ContactAddress.addView(linearLayout);
            } else {

                // No addresses: the block takes no space.
                LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.ContactAddress);
                ViewGroup.LayoutParams LayoutHeightParam = ContactAddress.getLayoutParams();
                LayoutHeightParam.height = 0;
                ContactAddress.setLayoutParams(LayoutHeightParam);
            }

            // customerAdress
            List<CustomerToContact> customerTocontact = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);

            // Each customer link gives at most one row, for that customer's billing address.
            if (customerTocontact.size() > 0) {

                // One row per billing address of the related customers
                LinearLayout linearLayout2 = new LinearLayout(mContext);
                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                linearLayout2.setGravity(Gravity.END);
                for (int counter = 0; counter < customerTocontact.size(); counter++) {
                    final RelativeLayout relative = new RelativeLayout(mContext);
                    relative.setGravity(Gravity.END);


                    // customerRelated is reread per row and only its size is used, to allow the
                    // order button.
                    List<CustomerToContact> customerRelated = Garmetix.getDaoSession().getCustomerToContactDao()
                            ._queryContact_CustomerToContact(mID);
                    // A missing customer or billing address adds no row for this link.
                    Customer custo = Garmetix.getDaoSession().getCustomerDao().load(customerTocontact.get(counter).getCustomer_id());

                    if (custo != null) {
                        Address address = Garmetix.getDaoSession().getAddressDao().load(custo.getBillingAddress());

                        if (address != null) {
                            final long customerID = custo.getId();
                            final long addressID = address.getId();
                            // Text is city, label and street with single spaces: city North, label
                            // Office and street Main give "North Office Main".
                            String addressStreet = address.getCity();
                            if (addressStreet == null) addressStreet = "";
                            else addressStreet = addressStreet + " ";
                            String addressType = address.getLabel();

                            if (addressType == null) {
                                addressType = "";
                            } else {
                                addressType = addressType + " ";
                            }
                            addressStreet += addressType + address.getStreet();


                            TextView ID = new TextView(mContext);
                            ID.setText(addressID + "");
                            ID.setTextSize(1);
                            RelativeLayout.LayoutParams IDParam = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft)
                                IDParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else
                                IDParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            TextView AddressLable = new TextView(mContext);
                            AddressLable.setText(addressType);
                            AddressLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
                            AddressLable.setId(counter + 1);
                            AddressLable.setTextSize(mTextSize);
                            if (mRightToLeft) AddressLable.setGravity(Gravity.RIGHT);
                            else AddressLable.setGravity(Gravity.LEFT);


                            TextView map_icon = new TextView(mContext);

                            map_icon.setText(mContext.getResources().getString(R.string.fa_map_marker));
                            Typeface font = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
                            map_icon.setTypeface(font);
                            map_icon.setTextSize(mTextSizeicon);
                            map_icon.setTextColor(Color.parseColor("#0097A7"));
                            // Map icon ids are 100 * row + 2325.
                            map_icon.setId(100 * counter + 2325);

                            map_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same map screen as contact rows but with CUSTOMER as the
                                    // last argument.
                                    Intent viewIntent = new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CUSTOMER");
                                    startActivity(viewIntent);

                                }
                            });


                            // Same greying rule as for contact addresses.
                            if (address.getLng() == null || address.getLat() == null || address.getLat().equals("null") || address.getLng().equals("null") && !address.getLat().equals(" ")) {
                                map_icon.setEnabled(true);
                                map_icon.setVisibility(View.VISIBLE);
                                map_icon.setTextColor(0xffCCCCCC);
                                map_icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();

                                    }
                                });


                            }


                            RelativeLayout.LayoutParams addressLableParam = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                            addressLableParam.setMargins(8, 8, 8, 0);

                            TextView Address = new TextView(mContext);
                            Address.setId(1000 * counter + 100);
                            Address.setText(StringUtill.ConvertDigitsToFarsi(addressStreet, mContext));
                            Address.setTextSize(mTextSize);
                            Address.setPadding(0, 0, 4, 0);
                            if (mRightToLeft) {
                                Address.setGravity(Gravity.RIGHT);
                            } else {
                                Address.setGravity(Gravity.LEFT);
                            }


                            RelativeLayout.LayoutParams addressParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) addressParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else addressParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            addressParam.addRule(RelativeLayout.BELOW, AddressLable.getId());
                            addressParam.width = (int) MAPSIZE;
                            addressParam.height = (int) MAPSIZE;
                            addressParam.setMargins(8, 8, 8, 0);


                            ImageButton btnVisit = new ImageButton(mContext);
                            int resVisitImage = getResources().getIdentifier("visit", "drawable", mContext.getPackageName());
                            mBitmapVisit = BitmapFactory.decodeResource(getResources(),resVisitImage);
                            btnVisit.setImageBitmap(mBitmapVisit);
                            btnVisit.setId(1000 * counter + 1200);
                            btnVisit.setBackgroundColor(0xFFFFFFFF);// Color.White

                            RelativeLayout.LayoutParams paramBtnVisit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) {
                                paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            } else {
                                paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            }
                            // The visit button here has an 8-pixel top margin; contact and center
                            // rows use 32.
                            paramBtnVisit.setMargins(8, 8, 0, 0);

                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                            RelativeLayout.LayoutParams paramaddress = null;
                            paramaddress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Customer rows have no edit icon, so the address fills the gap
                            // between the map icon and the visit button.
                            if (mRightToLeft) {
                                paramaddress.addRule(RelativeLayout.LEFT_OF, map_icon.getId());
                                paramaddress.addRule(RelativeLayout.BELOW, AddressLable.getId());
                                paramaddress.addRule(RelativeLayout.RIGHT_OF, btnVisit.getId());
                            } else {
                                paramaddress.addRule(RelativeLayout.RIGHT_OF, map_icon.getId());
                                paramaddress.addRule(RelativeLayout.BELOW, AddressLable.getId());
                                paramaddress.addRule(RelativeLayout.LEFT_OF, btnVisit.getId());
                            }
                            paramaddress.setMargins(8, 8, 8, 0);

                            paramaddress.width = (displaymetrics.widthPixels / 2);
                            Address.setWidth(displaymetrics.widthPixels / 2);
                            if (mRightToLeft)
                                Address.setGravity(Gravity.RIGHT);
                            else Address.setGravity(Gravity.LEFT);
                            int DevideWidth = displaymetrics.widthPixels / 4 * 3;
                            View v = new View(mContext);
                            v.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                            RelativeLayout.LayoutParams paramDevide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            paramDevide.width = DevideWidth;
                            if (mRightToLeft) {
                                paramDevide.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            } else {
                                paramDevide.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            }
                            paramDevide.height = 1;
                            paramDevide.addRule(RelativeLayout.BELOW, btnVisit.getId());
                            paramDevide.setMargins(8, 16, 8, 4);


                            ID.setTypeface(tf);
                            Address.setTypeface(tf);
                            AddressLable.setTypeface(tf);


                            // Greying here checks this row's own customer id rather than the first
                            // link.
                            List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                            if (!Visit.CanStartVisit(mContext, customerID, mID)
                                    || ACLUtil.canVisitNoWatch(mContext, mID, true)) {
                                int resVisitGrayImage = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
                                mBitmapVisit = BitmapFactory.decodeResource(getResources(),resVisitGrayImage);
                                btnVisit.setImageBitmap(mBitmapVisit);
                            }


                            // Map icon at index 2 and address at 3, since customer rows have no
                            // edit icon.
                            relative.addView(ID, 0, IDParam);
                            relative.addView(AddressLable, 1, addressLableParam);
                            relative.addView(map_icon, 2, addressParam);
                            relative.addView(Address, 3, paramaddress);

                            // position tracks the next free index so each addView index stays
                            // within the child count. With a visit button it is 5 and the order
                            // button takes 5, then the divider 6. Without an order button it drops
                            // by one and the divider's increment restores it: visit button only
                            // gives 4, then 5 for the divider.
                            int position;
                            if (ACLUtil.getACL(mContext).isCreatable("VISIT") && visitCat.size() > 0) {
                                relative.addView(btnVisit, 4, paramBtnVisit);
                                position = 5;
                            } else {
                                position = 4;
                            }
                            if (ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER")
                                    && customerRelated.size() > 0) {
                                ImageButton btnOrder = new ImageButton(mContext);

                                int resImage = getResources().getIdentifier("order_icon", "drawable", mContext.getPackageName());
                                mBitmapOrder = BitmapFactory.decodeResource(getResources(),resImage);
                                btnOrder.setImageBitmap(mBitmapOrder);
                                btnOrder.setBackgroundColor(0xFFFFFFFF);

                                RelativeLayout.LayoutParams paramOrder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                if (mRightToLeft) {
                                    paramOrder.addRule(RelativeLayout.RIGHT_OF, btnVisit.getId());
                                } else {
                                    paramOrder.addRule(RelativeLayout.LEFT_OF, btnVisit.getId());
                                }
                                paramOrder.setMargins(8, 8, 0, 0);
                                btnOrder.setLayoutParams(paramOrder);
                                // Without VISIT rights the visit button is absent, so the order
                                // button takes index 4.
                                if (!ACLUtil.getACL(mContext).isCreatable("VISIT")) {
                                    position = 4;
                                }
                                relative.addView(btnOrder, position, paramOrder);

                                // Orders open for this row's customer directly, with no
                                // single-link check.
                                btnOrder.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));


                                        Intent viewIntent = new VOrderIntent(mContext, 0, customerID, mID, 0, mID, "CONTACT", "INIT");
                                        startActivity(viewIntent);
                                    }
                                });
                            } else position--;
                            if (counter != customerTocontact.size() - 1) {
                                position++;
                                relative.addView(v, position, paramDevide);
                            }
                            linearLayout2.addView(relative);

                            final Contact contact = con;
                            // Same visit flow as contact rows, except there is no canVisitNoWatch
                            // stop and new visits pass CUSTOMER instead of CONTACT as the owner
                            // marker.
                            btnVisit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // job_license is false only when the contact exists and its
                                    // job license is null or empty.
                                    boolean job_license = true;
                                    if (contact != null) {
                                        if (contact.getJob_license() == null || contact.getJob_license().equals(""))
                                            job_license = false;
                                        else job_license = true;

                                    }
                                    boolean canVisit = Visit.Can_Visit_no_Job_License(mContext, mID, job_license);
                                    if (canVisit) {

                                        List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                        // The first customer link's id is used for the visit, not
                                        // this row's customer; final so the nested dialog
                                        // listeners can read it.
                                        final long final_customer_id = customerToContactList.size() > 0
                                                ? customerToContactList.get(0).getCustomer_id() : 0L;

                                        if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {
                                            v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                                            String query = " SELECT * FROM OUTBOX WHERE ( "
                                                    + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                                    + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                                    + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                                    + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                                    + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                            // Newest INIT or invalid VISIT outbox entry of this
                                            // contact first.
                                            Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                            if (cursor.getCount() > 0) {
                                                if (cursor.moveToFirst()) {

                                                    long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                                    final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                                    if (visitE != null) {

                                                        // Message lists creation time and, when set, start
                                                        // time.
                                                        String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        if (visitE.getInTime() != null) {
                                                            message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        }

                                                        // Dialog built on the activity so it shows over this
                                                        // screen.
                                                        final AlertDialog dialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                        dialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                        dialog.setMessage(message);

                                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // Continue reopens the pending visit, not read-only.
                                                                        Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                        startActivity(viewIntent);

                                                                    }
                                                                });
                                                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                        // New visit: one category starts it at this address,
                                                                        // none toasts, several open the category dialog.
                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                        if (visitCat.size() == 1) {
                                                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                            startActivity(viewIntent);
                                                                        } else {
                                                                            if (visitCat.size() == 0) {
                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                            } else {

                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                                vCategory.ShowDialogMethod(mContext);
                                                                            }
                                                                        }


                                                                    }
                                                                });
                                                        dialog.show();

                                                        ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
                                                    } else {
                                                        // Pending entry without a loadable visit: start a
                                                        // new one.
                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                        if (visitCat.size() == 1) {
                                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                            startActivity(viewIntent);
                                                        } else {
                                                            if (visitCat.size() == 0) {
                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                            } else {

                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                vCategory.ShowDialogMethod(mContext);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Cursor without a first row: start a new one.
                                                    List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                    if (visitCat.size() == 1) {
                                                        Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                        startActivity(viewIntent);
                                                    } else {
                                                        if (visitCat.size() == 0) {
                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                        } else {

                                                            DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                            vCategory.ShowDialogMethod(mContext);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // No pending entry: start a new one by category
                                                // count.
                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                if (visitCat.size() == 1) {
                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                    startActivity(viewIntent);
                                                } else {
                                                    if (visitCat.size() == 0) {
                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                    } else {

                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                        vCategory.ShowDialogMethod(mContext);
                                                    }
                                                }
                                            }

                                        } else {
                                            // Start refused: toast only.
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {


                                        // License confirmation dialog, titled with
                                        // Contact.getDialogString.
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                        TextView tv = new TextView(mContext);
                                        tv.setPadding(8, 8, 16, 8);
                                        tv.setGravity(Gravity.RIGHT);
                                        tv.setTextSize(14);

                                        tv.setText(Contact.getDialogString(mContext, contact, job_license));
                                        tv.setTypeface(FontGarmetix.getBobyFont(mContext));
                                        tv.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
                                        alertDialogBuilder.setCustomTitle(tv);

                                        alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        // Continue reruns the start check with links read at press
                                        // time; unlike contact rows this button does not cancel
                                        // the dialog itself.
                                        alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.continue_),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                                        final long final_customer_id = customerToContactList.size() > 0
                                                                ? customerToContactList.get(0).getCustomer_id() : 0L;

                                                        if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {

                                                            String query = " SELECT * FROM OUTBOX WHERE ( "
                                                                    + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                                                    + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                                                    + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                                                    + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                                                    + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                                            // Same newest-first outbox query.
                                                            Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                                            if (cursor.getCount() > 0) {
                                                                if (cursor.moveToFirst()) {

                                                                    long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                                                    final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                                                    if (visitE != null) {

                                                                        String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                        if (visitE.getInTime() != null) {
                                                                            message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                        }

                                                                        final AlertDialog dialog1 = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                                        dialog1.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                                        dialog1.setMessage(message);

                                                                        dialog1.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog2, int which) {
                                                                                        // Continue reopens the pending visit.
                                                                                        Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                                        startActivity(viewIntent);

                                                                                    }
                                                                                });
                                                                        dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog2, int which) {

                                                                                        // New visit by category count with CUSTOMER as owner
                                                                                        // marker.
                                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                                        if (visitCat.size() == 1) {
                                                                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                                            startActivity(viewIntent);
                                                                                        } else {
                                                                                            if (visitCat.size() == 0) {
                                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                                            } else {

                                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                                                vCategory.ShowDialogMethod(mContext);
                                                                                            }
                                                                                        }


                                                                                    }
                                                                                });
                                                                        dialog1.show();

                                                                        ((TextView) dialog1.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
                                                                    } else {
                                                                        // Visit record gone: new visit.
                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                        if (visitCat.size() == 1) {
                                                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                            startActivity(viewIntent);
                                                                        } else {
                                                                            if (visitCat.size() == 0) {
                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                            } else {

                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                                vCategory.ShowDialogMethod(mContext);
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    // No first row: new visit.
                                                                    List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                    if (visitCat.size() == 1) {
                                                                        Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                        startActivity(viewIntent);
                                                                    } else {
                                                                        if (visitCat.size() == 0) {
                                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                        } else {

                                                                            DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                            vCategory.ShowDialogMethod(mContext);
                                                                        }
                                                                    }
                                                                }
                                                            } else {

                                                                // No pending entry: new visit.
                                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                if (visitCat.size() == 1) {
                                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                    startActivity(viewIntent);
                                                                } else {
                                                                    if (visitCat.size() == 0) {
                                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                    } else {

                                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                        vCategory.ShowDialogMethod(mContext);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // Start refused: toast only.
                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                        alertDialogBuilder.show();

                                    }
                                }

                            });

                        }
                    }
                    // Runs once per customer link: each pass detaches the same linearLayout2 and
                    // adds it again, so the final block holds every row built so far.
                    LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.CustomerAddress);
                    ContactAddress.setVisibility(View.VISIBLE);
                    ContactAddress.removeAllViews();
                    ContactAddress.addView(linearLayout2);

                }
            } else {

                // No customer links: the block is collapsed.
                LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.CustomerAddress);
                ViewGroup.LayoutParams LayoutHeightParam = ContactAddress.getLayoutParams();
                LayoutHeightParam.height = 0;
                ContactAddress.setLayoutParams(LayoutHeightParam);
            }
            //centerAdress
            List<CenterToContact> cetCenterCon = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(mID);

            // One row per center link, using that center's address.
            if (cetCenterCon.size() > 0) {

                // One row per address of the related centers
                LinearLayout linearLayout3 = new LinearLayout(mContext);
                linearLayout3.setOrientation(LinearLayout.VERTICAL);
                linearLayout3.setGravity(Gravity.END);
                for (int counter = 0; counter < cetCenterCon.size(); counter++) {
                    RelativeLayout relative = new RelativeLayout(mContext);
                    relative.setGravity(Gravity.END);


                    // Missing centers or addresses add no row.
                    Center center = Garmetix.getDaoSession().getCenterDao().load(cetCenterCon.get(counter).getCenter_id());

                    if (center != null) {
                        Address address = Garmetix.getDaoSession().getAddressDao().load(center.getCenterAddress());

                        if (address != null) {
                            final long centerIDC = center.getId();
                            final long addressID = address.getId();
                            String addressStreet = address.getCity();
                            if (addressStreet == null) addressStreet = "";
                            else addressStreet = addressStreet + " ";
                            String addressType = address.getLabel();

                            if (addressType == null) {
                                addressType = "";
                            } else {
                                addressType = addressType + " ";
                            }
                            addressStreet += addressType + address.getStreet();


                            TextView ID = new TextView(mContext);
                            ID.setText(addressID + "");
                            ID.setTextSize(1);
                            RelativeLayout.LayoutParams IDParam = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft)
                                IDParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else
                                IDParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            TextView AddressLable = new TextView(mContext);
                            AddressLable.setText(addressType);
                            AddressLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
                            AddressLable.setId(counter + 1);
                            AddressLable.setTextSize(mTextSize);
                            if (mRightToLeft) AddressLable.setGravity(Gravity.RIGHT);
                            else AddressLable.setGravity(Gravity.LEFT);


                            RelativeLayout.LayoutParams addressLableParam = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                            addressLableParam.setMargins(8, 8, 8, 0);

                            TextView Address = new TextView(mContext);
                            Address.setId(1000 * counter + 100);
                            Address.setText(StringUtill.ConvertDigitsToFarsi(addressStreet, mContext));
                            Address.setTextSize(mTextSize);
                            Address.setPadding(0, 0, 4, 0);
                            if (mRightToLeft) {
                                Address.setGravity(Gravity.RIGHT);
                            } else {
                                Address.setGravity(Gravity.LEFT);
                            }


                            TextView map_icon = new TextView(mContext);


                            map_icon.setText(mContext.getResources().getString(R.string.fa_map_marker));
                            Typeface font = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
                            map_icon.setTypeface(font);
                            map_icon.setTextSize(mTextSizeicon);
                            map_icon.setTextColor(Color.parseColor("#0097A7"));
                            // Map icon ids are 100 * row + 23255.
                            map_icon.setId(100 * counter + 23255);
                            map_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // CENTER as the last argument marks center rows for the map
                                    // screen.
                                    Intent viewIntent = new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CENTER");
                                    startActivity(viewIntent);

                                }
                            });


                            if (address.getLng() == null || address.getLat() == null || address.getLat().equals("null") || address.getLng().equals("null") && !address.getLat().equals(" ")) {
                                map_icon.setEnabled(true);
                                map_icon.setVisibility(View.VISIBLE);
                                map_icon.setTextColor(0xffCCCCCC);
                                map_icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();

                                    }
                                });


                            }

                            RelativeLayout.LayoutParams addressParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) addressParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else addressParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            addressParam.addRule(RelativeLayout.BELOW, AddressLable.getId());
                            addressParam.width = (int) MAPSIZE;
                            addressParam.height = (int) MAPSIZE;
                            addressParam.setMargins(8, 8, 8, 0);

                            ImageButton btnVisit = new ImageButton(mContext);
                            Resources res = getResources();
                            String pack = mContext.getPackageName();
                            int resId = res.getIdentifier("visit", "drawable", pack);
                            // Decoded straight into the button rather than into mBitmapVisit, so
                            // onDestroy does not recycle this one; the grey variant below does go
                            // into the field.
                            btnVisit.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
                            btnVisit.setId(1000 * counter + 1200);
                            btnVisit.setBackgroundColor(0xFFFFFFFF);// Color.White

                            RelativeLayout.LayoutParams paramBtnVisit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) {
                                paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            } else {
                                paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            }
                            paramBtnVisit.setMargins(8, 32, 0, 0);

                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                            RelativeLayout.LayoutParams paramaddress = null;
                            paramaddress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) {
                                paramaddress.addRule(RelativeLayout.LEFT_OF, map_icon.getId());
                                paramaddress.addRule(RelativeLayout.BELOW, AddressLable.getId());
                                paramaddress.addRule(RelativeLayout.RIGHT_OF, btnVisit.getId());
                            } else {
                                paramaddress.addRule(RelativeLayout.RIGHT_OF, map_icon.getId());
                                paramaddress.addRule(RelativeLayout.BELOW, AddressLable.getId());
                                paramaddress.addRule(RelativeLayout.LEFT_OF, btnVisit.getId());
                            }
                            paramaddress.setMargins(8, 8, 8, 0);

                            paramaddress.width = (displaymetrics.widthPixels / 2);
                            Address.setWidth(displaymetrics.widthPixels / 2);
                            if (mRightToLeft)
                                Address.setGravity(Gravity.RIGHT);
                            else Address.setGravity(Gravity.LEFT);
                            int DevideWidth = displaymetrics.widthPixels / 4 * 3;
                            // Divider is prepared but center rows are added without it
                            View v = new View(mContext);
                            v.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                            RelativeLayout.LayoutParams paramDevide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            paramDevide.width = DevideWidth;
                            paramDevide.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            paramDevide.height = 1;
                            paramDevide.addRule(RelativeLayout.BELOW, btnVisit.getId());
                            paramDevide.setMargins(8, 16, 8, 4);


                            ID.setTypeface(tf);
                            Address.setTypeface(tf);
                            AddressLable.setTypeface(tf);

                            // The grey-state check uses the first customer link of the contact, or
                            // 0.
                            List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                            List<CustomerToContact> ctcList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                            long customer_id = 0;
                            if (ctcList.size() > 0)
                                customer_id = ctcList.get(0).getCustomer_id();

                            if (!Visit.CanStartVisit(mContext, customer_id, mID)
                                    || ACLUtil.canVisitNoWatch(mContext, mID, true)) {
                                int resVisitGrayImage = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
                                mBitmapVisit = BitmapFactory.decodeResource(getResources(),resVisitGrayImage);
                                btnVisit.setImageBitmap(mBitmapVisit);
                            }


                            // The id text is added without rules, so it sits at the row's
                            // top-start corner.
                            relative.addView(ID, 0);
                            relative.addView(AddressLable, 1, addressLableParam);
                            relative.addView(map_icon, 2, addressParam);
                            relative.addView(Address, 3, paramaddress);
                            // Visit button requires VISIT rights and at least one category.
                            if (ACLUtil.getACL(mContext).isCreatable("VISIT")) {
                                if (visitCat.size() > 0) {
                                    relative.addView(btnVisit, 4, paramBtnVisit);
                                }
                            }
                            Address.setOnLongClickListener(new View.OnLongClickListener() {


                                @Override
                                public boolean onLongClick(View v) {
                                    if (ACLUtil.getACL(mContext).isViewable("CONTACT_WORKING_SCHEDULE")) {
                                        // Passes the address id in the last slot of
                                        // VContactWorkingIntent; contact-address rows pass it in
                                        // the third slot.
                                        Intent viewIntent = new VContactWorkingIntent(mContext, mID, 0, addressID);
                                        startActivity(viewIntent);
                                    }
                                    return true;
                                }
                            });

                            linearLayout3.addView(relative);

                            final Contact contact = con;
                            // Final copies for the click listener.
                            final Center center2 = center;
                            btnVisit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // job_license is false only when the contact exists without a
                                    // non-empty job license.
                                    boolean job_license = true;
                                    if (contact != null) {
                                        if (contact.getJob_license() == null || contact.getJob_license().equals(""))
                                            job_license = false;
                                        else job_license = true;

                                    }
                                    boolean canVisit = Visit.Can_Visit_no_Job_License(mContext, mID, job_license);
                                    if (canVisit) {

                                        List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                        long final_customer_id = 0;
                                        if (customerToContactList.size() > 0)
                                            final_customer_id = customerToContactList.get(0).getCustomer_id();

                                        // Start check with the first customer link, or 0.
                                        if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {
                                            v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                                            String query = " SELECT * FROM OUTBOX WHERE ( "
                                                    + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                                    + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                                    + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                                    + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                                    + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                            // Newest INIT or invalid VISIT outbox entry of this
                                            // contact first.
                                            Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                            if (cursor.getCount() > 0) {
                                                if (cursor.moveToFirst()) {

                                                    long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                                    final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                                    if (visitE != null) {

                                                        // Message lists creation time and, when set, start
                                                        // time.
                                                        String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        if (visitE.getInTime() != null) {
                                                            message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        }

                                                        // Dialog built on the activity.
                                                        final AlertDialog dialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                        dialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                        dialog.setMessage(message);

                                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // Continue reopens the pending visit, not read-only.
                                                                        Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                        startActivity(viewIntent);

                                                                    }
                                                                });
                                                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                        // New visits from a center row pass the center id
                                                                        // first, 0 for the customer, and CUSTOMER as the
                                                                        // owner marker.
                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                        if (visitCat.size() == 1) {
                                                                            Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                            startActivity(viewIntent);
                                                                        } else {
                                                                            if (visitCat.size() == 0) {
                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                            } else {
                                                                                // The category dialog gets 0 for the customer and
                                                                                // the center id in the last slot.
                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                                vCategory.ShowDialogMethod(mContext);
                                                                            }
                                                                        }


                                                                    }
                                                                });
                                                        dialog.show();

                                                        ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
                                                    } else {
                                                        // Visit record gone: new center visit.
                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                        if (visitCat.size() == 1) {
                                                            Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                            startActivity(viewIntent);
                                                        } else {
                                                            if (visitCat.size() == 0) {
                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                            } else {

                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                vCategory.ShowDialogMethod(mContext);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // No first row: new center visit.
                                                    List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                    if (visitCat.size() == 1) {
                                                        Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                        startActivity(viewIntent);
                                                    } else {
                                                        if (visitCat.size() == 0) {
                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                        } else {

                                                            DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                            vCategory.ShowDialogMethod(mContext);
                                                        }
                                                    }
                                                }
                                            } else {

                                                // No pending entry: new center visit by category
                                                // count.
                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                if (visitCat.size() == 1) {
                                                    Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                    startActivity(viewIntent);
                                                } else {
                                                    if (visitCat.size() == 0) {
                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                    } else {

                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                        vCategory.ShowDialogMethod(mContext);
                                                    }
                                                }
                                            }

                                        } else {
                                            // Start refused: toast only.
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        // License confirmation dialog, titled with
                                        // Contact.getDialogString.
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                        TextView tv = new TextView(mContext);
                                        tv.setPadding(8, 8, 16, 8);
                                        tv.setGravity(Gravity.RIGHT);
                                        tv.setTextSize(14);

                                        tv.setText(Contact.getDialogString(mContext, contact, job_license));
                                        tv.setTypeface(FontGarmetix.getBobyFont(mContext));
                                        tv.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
                                        alertDialogBuilder.setCustomTitle(tv);

                                        alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        // Continue reruns the start check with links read at press
                                        // time.
                                        alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.continue_),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                                        long final_customer_id = 0;
                                                        if (customerToContactList.size() > 0)
                                                            final_customer_id = customerToContactList.get(0).getCustomer_id();

                                                        if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {

                                                            String query = " SELECT * FROM OUTBOX WHERE ( "
                                                                    + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                                                    + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                                                    + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                                                    + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                                                    + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                                            // Same newest-first outbox query.
                                                            Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                                            if (cursor.getCount() > 0) {
                                                                if (cursor.moveToFirst()) {

                                                                    long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                                                    final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                                                    if (visitE != null) {

                                                                        String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                        if (visitE.getInTime() != null) {
                                                                            message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                        }

                                                                        final AlertDialog dialog1 = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                                        dialog1.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                                        dialog1.setMessage(message);

                                                                        dialog1.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog2, int which) {
                                                                                        // Continue reopens the pending visit.
                                                                                        Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                                        startActivity(viewIntent);

                                                                                    }
                                                                                });
                                                                        dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog2, int which) {

                                                                                        // New center visit by category count.
                                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                                        if (visitCat.size() == 1) {
                                                                                            Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                                            startActivity(viewIntent);
                                                                                        } else {
                                                                                            if (visitCat.size() == 0) {
                                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                                            } else {

                                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                                                vCategory.ShowDialogMethod(mContext);
                                                                                            }
                                                                                        }


                                                                                    }
                                                                                });
                                                                        dialog1.show();

                                                                        ((TextView) dialog1.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
                                                                    } else {
                                                                        // Visit record gone: new center visit.
                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                        if (visitCat.size() == 1) {
                                                                            Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                            startActivity(viewIntent);
                                                                        } else {
                                                                            if (visitCat.size() == 0) {
                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                            } else {

                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                                vCategory.ShowDialogMethod(mContext);
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    // No first row: new center visit.
                                                                    List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                    if (visitCat.size() == 1) {
                                                                        Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                        startActivity(viewIntent);
                                                                    } else {
                                                                        if (visitCat.size() == 0) {
                                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                        } else {

                                                                            DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                            vCategory.ShowDialogMethod(mContext);
                                                                        }
                                                                    }
                                                                }
                                                            } else {

                                                                // No pending entry: new center visit.
                                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                if (visitCat.size() == 1) {
                                                                    Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                    startActivity(viewIntent);
                                                                } else {
                                                                    if (visitCat.size() == 0) {
                                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                    } else {

                                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                        vCategory.ShowDialogMethod(mContext);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // Start refused: toast only.
                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                        alertDialogBuilder.show();

                                    }
                                }

                            });

                        }
                    }
                    // Same per-link refresh of the block as for customer rows.
                    LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.CenterAddress);
                    ContactAddress.removeAllViews();
                    ContactAddress.setVisibility(View.VISIBLE);
                    ContactAddress.addView(linearLayout3);

                }
            } else {

                // No center links: collapse the block.
                LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.CenterAddress);
                ViewGroup.LayoutParams LayoutHeightParam = ContactAddress.getLayoutParams();
                LayoutHeightParam.height = 0;
                ContactAddress.setLayoutParams(LayoutHeightParam);
            }

        }

    }

		/**
		 * Lists the centers linked to the contact, highlights the contact's current center, and
		 * lets a long press make another center current; the add button opens the selection
		 * screen.
		 */
		private void OnContactRelatedCenterLayout() {
			LinearLayout Layout = (LinearLayout) this.findViewById(R.id.ContactRelatedCenterLayoutData);
			// Cleared first because the long-press handler calls this method again to redraw the
			// list.
			Layout.removeAllViews();

			TextView titleView = (TextView) this.findViewById(R.id.ContactRelatedCenter);
			titleView.setTypeface(tf);
			titleView.setText(mContext.getResources().getString(R.string.SRelatedAccount));
			titleView.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

			// system, contact-to-contact and event groups may not get new relations
			boolean isPermissivePrivacy = true;
			if (mID > 0) {
				List<Long> groups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
				if (groups != null && groups.size() > 0) {
					for (int j = 0; j < groups.size(); j++) {
						ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(j));
						if (group != null && group.getType() != null) {
							if (group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)) {
								isPermissivePrivacy = false;
							}
						}

					}
				}
			}

			TextView addButtonTextView = (TextView) this.findViewById(R.id.addContactRelatedCenter);
			CenterDao mCenterDao = Garmetix.getDaoSession().getCenterDao();
			// The add button needs CONTACT create rights, at least one stored center, and a
			// contact outside system, contact-to-contact and event groups.
			if (ACLUtil.getACL(mContext).isCreatable("CONTACT") && mCenterDao.count() > 0 && isPermissivePrivacy) {
				addButtonTextView.setVisibility(View.VISIBLE);
				addButtonTextView.setEnabled(true);
				addButtonTextView.setTypeface(tf);
				addButtonTextView.setText("+");
				if (mRightToLeft) {
					addButtonTextView.setGravity(Gravity.RIGHT);
				} else {
					addButtonTextView.setGravity(Gravity.LEFT);
				}
				addButtonTextView.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
				addButtonTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
						// Opens VSelectionIntent with this contact id among its arguments.
						startActivity(new VSelectionIntent(mContext, "", 0, 0, 0, false, false, 0, false, mID, false, 0, false, 0, 0, 0, true, false, false, false, false, 0, "", 0, 0, true, 0));
					}
				});
			} else {
				addButtonTextView.setVisibility(View.INVISIBLE);
				addButtonTextView.setEnabled(false);
				// A hidden button also gets zero height so it leaves no gap.
				ViewGroup.LayoutParams params = addButtonTextView.getLayoutParams();
				params.height = 0;
				addButtonTextView.setLayoutParams(params);
			}

			LinearLayout linearLayout1 = new LinearLayout(mContext);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			if (mRightToLeft) {
				linearLayout1.setGravity(Gravity.END);
			}

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Center links of this contact, including links marked deleted, which are filtered
			// before display.
			List<CenterToContact> list = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(mID);
			Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					RelativeLayout linearLayout = new RelativeLayout(mContext);
					linearLayout.setGravity(Gravity.START);

					// Final copy for the long-press listener.
					final long center_id_clicked = list.get(i).getCenter_id();
					long center_id_to_show = list.get(i).getCenter_id();

					Center center = mCenterDao.load(list.get(i).getCenter_id());
					if (center != null) {
						String center_name = center.getName();

						TextView nameTextView = new TextView(mContext);
						// Row ids 1000 + i for the id text and 200 + i * 10000 for the name: row 2
						// gives 1002 and 20200.
						nameTextView.setId(1000 + i);
						nameTextView.setText(center_id_to_show + "");
						nameTextView.setTextSize(1);

						TextView descriptionTextView = new TextView(mContext);
						descriptionTextView.setId(200 + i * 10000);
						descriptionTextView.setText(StringUtill.ConvertDigitsToFarsi(center_name, mContext));
						descriptionTextView.setTextSize(mTextSize);
						// the contact's current center is highlighted
						if (contact.getCenter_id() != null && contact.getCenter_id() == center_id_clicked) {
							descriptionTextView.setTextColor(ContextCompat.getColor(mContext, R.color.theme_accent_2));
						} else {
							descriptionTextView.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_2));
						}

						RelativeLayout.LayoutParams mParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (mRightToLeft) {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						} else {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						mParams3.setMargins(0, 4, 8, 0);

						nameTextView.setTypeface(tf);
						descriptionTextView.setTypeface(tf);

						linearLayout.addView(nameTextView, 0);
						linearLayout.addView(descriptionTextView, 1, mParams3);
						// a long click makes this center the contact's current one and queues it for sync
						linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// The contact is reloaded at press time; nothing happens when it
								// is missing or the center id is not positive.
								Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
								if (contact != null && center_id_clicked > 0) {
									contact.setCenter_id(center_id_clicked);
									// Marking valid, saving with the second argument true, then
									// redrawing makes the new current center show at once.
									contact.setValid(true);
									try {
										contact.save(mContext, true);
										OnContactRelatedCenterLayout();

										// Reuses the contact's existing outbox entry when there is
										// one; otherwise a new INSERT entry for this contact is
										// made.
										Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mID, "CONTACT");
										if (mOutbox == null) {
											mOutbox = new Outbox();
											mOutbox.setActointype("INSERT");
											mOutbox.setContact_id(mID);
											mOutbox.setIsDetail(false);
											mOutbox.setRecord_id(mID);
											mOutbox.setEntity("CONTACT");
											mOutbox.setValid(true);
										}
										// Either way the entry is set to SENDING before it is
										// saved.
										mOutbox.setStatus("SENDING");
										mOutbox.save(mContext, false);

									} catch (GarmetixException e) {
										// Save failures go to CrashReporter; the user gets no
										// message.
										CrashReporter.saveCatchExceptions(e);
									}
								}
								return true;
							}
						});
						// Links with is_deleted true are built but not added; null counts as not
						// deleted.
						if (list.get(i) != null && (list.get(i).getIs_deleted() == null || !list.get(i).getIs_deleted())) {
							linearLayout1.addView(linearLayout);
						}
					}
				}
			} else if (list.size() == 0) {
				// No links: the placeholder goes into the data container and the whole section is
				// collapsed.
				TextView infoTextView1 = new TextView(mContext);
				infoTextView1.setTextSize(mTextSize);
				infoTextView1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
				infoTextView1.setId(3000);
				infoTextView1.setTypeface(tf);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_LEFT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params2.setMargins(0, 4, 8, 0);
				infoTextView1.setLayoutParams(params2);
				Layout.addView(infoTextView1, params2);
				LinearLayout ContactRelatedCenterLayout = (LinearLayout) this.findViewById(R.id.ContactRelatedCenterLayout);
				ViewGroup.LayoutParams params3 = ContactRelatedCenterLayout.getLayoutParams();
				params3.height = 0;
				ContactRelatedCenterLayout.setLayoutParams(params3);
			}

			// The row column is appended even when empty.
			Layout.addView(linearLayout1);
		}

		/**
		 * Lists contacts that have this contact as a sub contact, each with its linked address,
		 * and opens that contact's profile on tap.
		 */
		private void OnContactRelatedb2bCustomerLayout() {

			// This container is not cleared first; it is filled once per GenerateUI call.
			LinearLayout Layout = (LinearLayout) this.findViewById(R.id.ContactRelatedb2bCustomerLayoutData);

			TextView titleView = (TextView) this.findViewById(R.id.ContactRelatedb2bCustomer);
			titleView.setTypeface(tf);
			titleView.setText(mContext.getResources().getString(R.string.related_dr));
			titleView.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

			TextView addButtonTextView = (TextView) this.findViewById(R.id.addContactRelatedb2bCustomer);

			// isbussiness starts from the related-b2b capacity and is forced false when the
			// contact's group type is unknown or is the customer type.
			boolean isbussiness = DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_related_b2b);
			String type = ContactGroup.getContactGroupTypeById(mContext, mID);
			if (type == null || type.equals(ContactGroup.CUSTOMER_TYPE)) {
				isbussiness = false;
			}
			boolean isPermissivePrivacy = true;
			if (mID > 0) {
				List<Long> groups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
				if (groups != null && groups.size() > 0) {
					for (int j = 0; j < groups.size(); j++) {
						ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(j));
						if (group != null && group.getType() != null) {
							if (group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)) {
								isPermissivePrivacy = false;
							}
						}

					}
				}
			}
			// The add button is hidden, disabled and given zero height on every path, whatever the
			// checks above found.
			addButtonTextView.setVisibility(View.INVISIBLE);
			addButtonTextView.setEnabled(false);
			ViewGroup.LayoutParams params = addButtonTextView.getLayoutParams();
			params.height = 0;
			addButtonTextView.setLayoutParams(params);

			ViewGroup.LayoutParams params0 = addButtonTextView.getLayoutParams();
			params0.height = 0;
			addButtonTextView.setLayoutParams(params0);

			LinearLayout linearLayout1 = new LinearLayout(mContext);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			if (mRightToLeft) {
				linearLayout1.setGravity(Gravity.END);
			}

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Relations in which this contact is the sub contact; each row shows the main contact.
			List<ContactToContact> subContact = DataBaseManager.instance(mContext).getcontact_to_contact_by_subContactId(mID);
			if (subContact.size() > 0) {
				for (int i = 0; i < subContact.size(); i++) {
					RelativeLayout linearLayout = new RelativeLayout(mContext);
					linearLayout.setGravity(Gravity.START);

					final long main_contact_id = subContact.get(i).getMain_contact_id();

					Contact subContact_local = Garmetix.getDaoSession().getContactDao().load(subContact.get(i).getMain_contact_id());
					if (subContact_local != null) {
						String typehooghooghi = "";
						// Row text starts with the contact's toString and adds an address line
						// when the relation names a contact address that loads.
						typehooghooghi = subContact_local.toString();

						if (subContact.get(i).getContact_address_id() != null) {
							ContactAddress Location = Garmetix.getDaoSession().getContactAddressDao().load(subContact.get(i).getContact_address_id());
							if (Location != null) {
								String cityStr = "";
								String Street = "";

								if (Location.getCity() != null) {
									cityStr = Location.getCity();
								}

								if (Location.getStreet() != null) {
									Street = Location.getStreet();
								}
								// Address line: a newline, a space, the address label, a colon,
								// then city and street; null parts become empty.
								typehooghooghi += "\n " + mContext.getResources().getString(R.string.SAddress) + ": " + cityStr + " " + Street;
							}
						}
						TextView nameTextView = new TextView(mContext);
						nameTextView.setId(1000 + i);
						nameTextView.setText(main_contact_id + "");
						nameTextView.setTextSize(1);

						TextView descriptionTextView = new TextView(mContext);
						descriptionTextView.setId(200 + i * 10000);
						descriptionTextView.setText(StringUtill.ConvertDigitsToFarsi(typehooghooghi, mContext));
						descriptionTextView.setTextSize(mTextSize);

						RelativeLayout.LayoutParams mParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (mRightToLeft) {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						} else {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						mParams3.setMargins(0, 4, 8, 0);

						nameTextView.setTypeface(tf);
						descriptionTextView.setTypeface(tf);

						linearLayout.addView(nameTextView, 0);
						linearLayout.addView(descriptionTextView, 1, mParams3);
						linearLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tap opens the main contact's profile.
								startActivity(new VContactProfileIntent(mContext, main_contact_id, "CONTACT", false, "", 0, null));
							}
						});
						linearLayout1.addView(linearLayout);

					}
				}
			} else if (isSystemContact || ((!isbussiness || !isPermissivePrivacy) && subContact.size() == 0)) {
				TextView infoTextView1 = new TextView(mContext);
				infoTextView1.setTextSize(mTextSize);
				infoTextView1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
				infoTextView1.setId(3000);
				infoTextView1.setTypeface(tf);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_LEFT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params2.setMargins(0, 4, 8, 0);
				infoTextView1.setLayoutParams(params2);
				Layout.addView(infoTextView1, params2);
				LinearLayout ContactRelatedb2bCustomerLayout = (LinearLayout) this.findViewById(R.id.ContactRelatedb2bCustomerLayout);
				ViewGroup.LayoutParams params3 = ContactRelatedb2bCustomerLayout.getLayoutParams();
				params3.height = 0;
				ContactRelatedb2bCustomerLayout.setLayoutParams(params3);
			}

			Layout.addView(linearLayout1);
		}

		/**
		 * Lists contacts that hang under this one as sub contacts, each with the name of its first
		 * group, and offers an add button unless the contact is in a system, contact-to-contact or
		 * event group.
		 */
		private void OnContactToContactLayout() {
			LinearLayout Layout = (LinearLayout) this.findViewById(R.id.ContactToContactLayoutData);

			TextView titleView = (TextView) this.findViewById(R.id.ContactToContactLabel);
			titleView.setTypeface(tf);
			titleView.setText(mContext.getResources().getString(R.string.contact_to_contact));
			titleView.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

			TextView addButtonTextView = (TextView) this.findViewById(R.id.addContactToContact);

			boolean isPermissivePrivacy = true;
			if (mID > 0) {
				List<Long> groups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
				if (groups != null && groups.size() > 0) {
					for (int j = 0; j < groups.size(); j++) {
						ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(j));
						if (group != null && group.getType() != null) {
							if (group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)) {
								isPermissivePrivacy = false;
							}
						}

					}
				}
			}
			if (isPermissivePrivacy) {
				addButtonTextView.setVisibility(View.VISIBLE);
				addButtonTextView.setEnabled(true);
				addButtonTextView.setTypeface(tf);
				addButtonTextView.setText("+");
				if (mRightToLeft) {
					addButtonTextView.setGravity(Gravity.RIGHT);
				} else {
					addButtonTextView.setGravity(Gravity.LEFT);
				}
				addButtonTextView.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
				addButtonTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Adding needs an address: with exactly one, VAddContactIntent opens with
						// that address id; with several,
						// DialogShowContactAddress_contact_to_contact lets the user choose; with
						// none, a toast explains.
						Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
						if (contact != null && contact.getAddresses().size() > 0) {
							// with a single address go straight on, otherwise let the user pick one
							if (contact.getAddresses().size() == 1) {
								startActivity(new VAddContactIntent(mContext, mID, 0, null, false, 0, 0, true, contact.getAddresses().get((0)).getId()));
							} else {
								DialogShowContactAddress_contact_to_contact mDailogBox = new DialogShowContactAddress_contact_to_contact(mContext, contact);
								mDailogBox.ShowDialogMethod(mContext);
							}
						} else {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.contact_no_address), Toast.LENGTH_LONG).show();
						}
					}
				});
			} else {
				// Hidden with INVISIBLE, so the button keeps its space.
				addButtonTextView.setVisibility(View.INVISIBLE);
				addButtonTextView.setEnabled(false);
			}

			LinearLayout linearLayout1 = new LinearLayout(mContext);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			if (mRightToLeft) {
				linearLayout1.setGravity(Gravity.END);
			}

			// Relations in which this contact is the main contact.
			List<ContactToContact> list = DataBaseManager.instance(mContext).getcontact_to_contact_byContactId(mID);
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					RelativeLayout linearLayout = new RelativeLayout(mContext);
					linearLayout.setGravity(Gravity.START);
					ContactDao contactDao = Garmetix.getDaoSession().getContactDao();
					Contact contact = contactDao.load(list.get(i).getSub_contact_id());

					if (contact != null) {
						String typehooghooghi = "";
						typehooghooghi = contact.toString();
						// Only the first group of the sub contact is named, appended as a dash,
						// the role string and the group name.
						List<Long> subContactList = DataBaseManager.instance(mContext).getContactGroupsByContact(contact.getId());
						if (subContactList != null && subContactList.size() > 0) {
							ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(subContactList.get(0));
							if (group != null) {
								typehooghooghi += " - " + mContext.getResources().getString(R.string.role) + ": " + group.getName();
							}
						}

						TextView nameTextView = new TextView(mContext);
						nameTextView.setId(1000 + i);
						nameTextView.setText(0 + "");
						nameTextView.setTextSize(1);

						TextView descriptionTextView = new TextView(mContext);
						descriptionTextView.setId(200 + i * 10000);
						descriptionTextView.setText(StringUtill.ConvertDigitsToFarsi(typehooghooghi, mContext));
						descriptionTextView.setTextSize(mTextSize);

						RelativeLayout.LayoutParams mParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (mRightToLeft) {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						} else {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						mParams3.setMargins(0, 4, 8, 0);

						nameTextView.setTypeface(tf);
						descriptionTextView.setTypeface(tf);

						linearLayout.addView(nameTextView, 0);
						linearLayout.addView(descriptionTextView, 1, mParams3);
						linearLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						});
						linearLayout1.addView(linearLayout);
					}
				}
			} else if (isSystemContact || (!isPermissivePrivacy && list.size() == 0)) {
				TextView infoTextView1 = new TextView(mContext);
				infoTextView1.setTextSize(mTextSize);
				infoTextView1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
				infoTextView1.setId(3000);
				infoTextView1.setTypeface(tf);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_LEFT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params2.setMargins(0, 4, 8, 0);
				infoTextView1.setLayoutParams(params2);
				Layout.addView(infoTextView1, params2);
				LinearLayout ContactToContactLayout = (LinearLayout) this.findViewById(R.id.ContactToContactLayout);
				ViewGroup.LayoutParams params3 = ContactToContactLayout.getLayoutParams();
				params3.height = 0;
				ContactToContactLayout.setLayoutParams(params3);
			}
			Layout.addView(linearLayout1);
		}

    /**
     * Lists the customers linked to the contact and opens a customer's profile on tap; with no
     * links it adds the not-available text and collapses the section.
     */
    private void OnContactTocustomerLayout() {

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);


        LinearLayout layout = (LinearLayout)findViewById(R.id.ContactCustomer);
        final TextView Customers = (TextView)findViewById(R.id.Customers);
        Customers.setTypeface(tf);
        Customers.setText(mContext.getResources().getString(R.string.SCustomer));
        Customers.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        // No contact record: the section is left untouched.
        if(contact!=null){
            LinearLayout main = new LinearLayout(mContext);
            main.setOrientation(LinearLayout.VERTICAL);
            if(mRightToLeft){
                main.setGravity(Gravity.END);
            }
            RelativeLayout.LayoutParams paramsmain = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            List<CustomerToContact> listContactCustomer = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(contact.getId());
            if(listContactCustomer.size()>0){

                for(int i =0 ; i<listContactCustomer.size();i++){
                    RelativeLayout relLayout = new RelativeLayout(mContext);
                    relLayout.setGravity(Gravity.START);


                    // Final copy for the tap handler.
                    final long mcustomerID = listContactCustomer.get(i).getCustomer_id();
                    Customer customer= Garmetix.getDaoSession().getCustomerDao().load(listContactCustomer.get(i).getCustomer_id());
                    if(customer!=null){
                        String name = customer.getName();
                        // Carries the customer id in a tiny text view beside the name
                        TextView TCustomerId = new TextView(mContext);
                        // Ids 1000 + i and i * 10000 + 200, as in the other relation lists.
                        TCustomerId.setId(1000+i);
                        TCustomerId.setText(""+mcustomerID);
                        TCustomerId.setTextSize(1);
                        TextView TCustomerName = new TextView(mContext);
                        TCustomerName.setId(i*10000+200);
                        TCustomerName.setText(StringUtill.ConvertDigitsToFarsi(name,mContext));
                        TCustomerName.setTextSize(mTextSize);
                        RelativeLayout.LayoutParams paramsNeighbour = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        if(mRightToLeft){
                            paramsNeighbour.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }else{
                            paramsNeighbour.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }
                        paramsNeighbour.setMargins(0,4,8,0);
                        TCustomerId.setTypeface(tf);

                        TCustomerName.setTypeface(tf);
                        relLayout.addView(TCustomerId,0);
                        relLayout.addView(TCustomerName,1,paramsNeighbour);
                        relLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the customer profile with this contact id and the outbox
                                // status from the extras.
                                startActivity(new VCustomerProfileIntent(mContext, mcustomerID, "CUSTOMER", false, mContext.getResources().getString(R.string.SCustomer),mID,mOutboxStatus));
                            }
                        });


                        main.addView(relLayout);
                    }

                }
            }else{
                // Placeholder added to ContactCustomer, which is then collapsed to zero height.
                TextView TDataIsNotAvalaible = new TextView(mContext);
                TDataIsNotAvalaible.setTextSize(mTextSize);
                TDataIsNotAvalaible.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                TDataIsNotAvalaible.setId(3000);


                TDataIsNotAvalaible.setTypeface(tf);
                RelativeLayout.LayoutParams paramsNeighbour = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                paramsNeighbour.addRule(RelativeLayout.ALIGN_LEFT);
                paramsNeighbour.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramsNeighbour.setMargins(0,4,8,0);
                TDataIsNotAvalaible.setLayoutParams(paramsNeighbour);
                layout.addView(TDataIsNotAvalaible,paramsNeighbour);


                LinearLayout ContactCustomer = (LinearLayout)findViewById(R.id.ContactCustomer);
                ViewGroup.LayoutParams loutParam = ContactCustomer.getLayoutParams();
                loutParam.height = 0;
                ContactCustomer.setLayoutParams(loutParam);
            }

            // The row column is appended even when empty.
            layout.addView(main);
        }
    }

    /**
     * Sets up the contract button with its image and a click that opens a new contract for the
     * contact and its first customer; the button ends hidden and disabled.
     */
    public void handleFab(){
        FloatingActionButtonClass fab = (FloatingActionButtonClass) findViewById(R.id.fab_one);

        int resID = mContext.getResources().getIdentifier("contract", "drawable", mContext.getPackageName());
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),resID);
        fab.setImageBitmap(bm);


        // Passes the first customer link's id, or 0 when the contact has no customer.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<CustomerToContact> listContactCustomer = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
                if(listContactCustomer.size()>0){
                    startActivity(new VContractIntent(mContext, 0, 0, false, mID, "CONTACT", "INIT",mID,listContactCustomer.get(0).getCustomer_id()));
                }else{
                    startActivity(new VContractIntent(mContext, 0, 0, false, mID, "CONTACT", "INIT",mID,0));
                }
            }
        });
        fab.setVisibility(View.INVISIBLE);
        fab.setEnabled(false);

    }

    /**
     * Only the edit item is handled; every item, handled or not, is reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.edit_profile_contact){
            // When the contact is a sub contact, the first parent's id goes into the editor as the
            // main contact; otherwise 0.
            List<ContactToContact> mainContacts = DataBaseManager.instance(mContext).getcontact_to_contact_by_subContactId(this.mID);
            long mainID =0;
            if(mainContacts!=null && mainContacts.size()>0){
                mainID = mainContacts.get(0).getMain_contact_id();
            }
            startActivity(new VAddContactIntent(mContext,mainID,0,null,false,0,this.mID,true,0));
        }

        switch (item.getItemId()) {

        }
        return true;
    }

    /**
     * Finds header, title, photo and toggle views, hooks the scroll and layout listeners, installs
     * the toolbar, and wires the visit, order and case toggles and the swipe refresh. Must run
     * before GenerateUI, which writes to these views.
     */
    public void init(){
        mScrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        // Scroll events reach onScrollChanged through this callback.
        mScrollView.addCallbacks(this);
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        // The tree observer can be dead; the listener is added only while it is alive.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(mGlobalLayoutListener);
        }

        mHeaderBox= findViewById(R.id.header_session);
        mTitle = (TextView)findViewById(R.id.toolbar_title_profile_name);
        mWatcherIcon=(ImageView) findViewById(R.id.watcher_profile_icon);
        mRequestIcon=(ImageView) findViewById(R.id.set_request_profile_icon);
        mDeleteIcon=(ImageView) findViewById(R.id.delete_contact_icon);

        mTitle.setTypeface(tf);

        // A fresh handler replaces the one created with the field.
        mHandler = new Handler();

        mDetailsContainer = findViewById(R.id.details_container);
        mHeaderBox= findViewById(R.id.header_session);
        mTitle = (TextView)findViewById(R.id.toolbar_title_profile_name);
        mPhotoViewContainer = findViewById(R.id.session_photo_container);
        mPhotoView = (ImageView) findViewById(R.id.session_photo);
        // mSessionColor is still 0 here because onSessionQueryComplete runs later in GenerateUI,
        // so UIUtils.scaleSessionColorToDefaultBG receives 0.
        mPhotoViewContainer.setBackgroundColor(UIUtils.scaleSessionColorToDefaultBG(mSessionColor));
        Resources res = getResources();
        // Max header elevation in whole pixels.
        mMaxHeaderElevation = res.getDimensionPixelSize(R.dimen.session_detail_max_header_elevation);

        // Passing null makes getActionBarToolbar look up and install the layout toolbar.
        toolbar = getActionBarToolbar(null);
        // The back arrow finishes the screen and then starts the parent or selection screen
        // through backPressedHandler.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            backPressedHandler();
        });
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);

        mShowRelateRecordButtomVisit = (ImageButton) findViewById(R.id.show_relateRecord_visit);
        mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
        // Toggle: collapse clears the visit container; expand rebuilds it with
        // initDataVisitRecord, which also assigns the container the next collapse uses.
        mShowRelateRecordButtomVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShowRelateRecordVisit){
                    mShowRelateRecordVisit = false;
                    mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemVisit.removeAllViews();
                }else{
                    mShowRelateRecordVisit = true;
                    mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.bottom);
                    initDataVisitRecord();
                }

            }
        });

        mShowRelateRecordButtomOrder = (ImageButton) findViewById(R.id.show_relateRecord_order);
        mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);
        // Same toggle for orders, using initDataOrderRecord.
        mShowRelateRecordButtomOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShowRelateRecordOrder){
                    mShowRelateRecordOrder = false;
                    mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemOrder.removeAllViews();
                }else{
                    mShowRelateRecordOrder = true;
                    mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.bottom);
                    initDataOrderRecord();
                }

            }
        });

        mShowRelateRecordButtomCaseEntity = (ImageButton) findViewById(R.id.show_relateRecord_case_entity);
        mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.right);
        // Same toggle for cases, using initDataCaseEntityRecord.
        mShowRelateRecordButtomCaseEntity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShowRelateRecordCaseEntity){
                    mShowRelateRecordCaseEntity = false;
                    mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemCaseEntity.removeAllViews();
                }else{
                    mShowRelateRecordCaseEntity = true;
                    mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.bottom);
                    initDataCaseEntityRecord();
                }

            }
        });

        swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_green_light);
        // Pull to refresh only shows a busy message when the network is available and an offline
        // message otherwise; it does not reload the contact.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if(VOutBoxSending.isNetworkAvailable(mContext)){
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.SystemIsBusy),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.SInternerISOff),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Styles the header label with the body font and the label text size.
     */
    public void setEffect(){
        TextView txtView=(TextView)findViewById(R.id.speaker_header);
        txtView.setTypeface(tf);
        txtView.setTextSize(mTextSizeLabel);

    }

    /**
     * Returns the given toolbar unchanged when it is not null; otherwise finds the layout toolbar
     * and, if found, installs it as the support action bar. Returns null when the layout lacks it.
     */
    public Toolbar getActionBarToolbar(Toolbar mActionBarToolbar) {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }

    /**
     * Gives mSessionColor a value: the default session colour when it is 0, otherwise the same
     * colour with its alpha forced through UIUtils.setColorAlpha.
     */
    private void onSessionQueryComplete() {

        if (mSessionColor == 0) {
            // Fall back to the default session color when none is set
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0F);
        }

        mHandler.post(new Runnable() {
            public void run() {

            }
        });

    }

    /**
     * Fills the header: title from the contact name, toolbar icons, delete confirmation, watcher
     * state and click handlers, then starts the ten-second repost loop. Needs init to have found
     * the header views.
     */
    private void onContactNameProfileComplete() {

        // The colour is set to green and given full alpha; the header background below uses its
        // own fixed colour.
        mSessionColor=Color.GREEN;

        mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0F);
        mHeaderBox.setBackgroundColor(Color.parseColor("#56c6d1"));

        // Title is prefix, first name and last name joined by spaces; a null prefix becomes empty,
        // so first A and last B give " A B" with a leading space. The contact must load here.
        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        String prefix = contact.getNamePrefix()!=null?contact.getNamePrefix():"";
        mTitleString = prefix+" "+contact.getFirstName()+" "+contact.getLastName();

        mTitle.setText(mTitleString);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(mTextSizeLabel);
        mTitle.setPadding(16,16,16,8);


        RelativeLayout layout_toolbar_profile = (RelativeLayout) findViewById(R.id.layout_toolbar_profile);

        // For left-to-right layouts the toolbar row is turned 180 degrees and each child turned
        // 180 degrees back, so the children keep upright text while their order is mirrored.
        if(!mRightToLeft){
            layout_toolbar_profile.setRotation(180);
            mTitle.setRotation(180);
            mWatcherIcon.setRotation(180);
            mRequestIcon.setRotation(180);
            mDeleteIcon.setRotation(180);
        }

        // Request and watcher icons are hidden and disabled; their click handlers below are still
        // attached.
        mRequestIcon.setEnabled(false);
        mRequestIcon.setVisibility(View.INVISIBLE);
        mWatcherIcon.setEnabled(false);
        mWatcherIcon.setVisibility(View.INVISIBLE);
        // Delete icon visible only with CONTACT delete rights.
        if(ACLUtil.getACL(mContext).isDeletable("CONTACT")){
            mDeleteIcon.setEnabled(true);
            mDeleteIcon.setVisibility(View.VISIBLE);
        }else{
            mDeleteIcon.setEnabled(false);
            mDeleteIcon.setVisibility(View.INVISIBLE);
        }


        // Delete flow after confirmation: reload the contact, mark it valid with CreatedAt set to
        // the epoch and save it, queue a DELETE outbox entry in SENDING status, remove its
        // customer and b2b links, then open the contact selection screen. Save failures go to
        // CrashReporter and the flow continues.
        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                alertDialog.setTitle(mContext.getResources().getString(R.string.warning));
                alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Contact recordDelete = Garmetix.getDaoSession().getContactDao().load(mID);
                        if(recordDelete != null){
                            Date mDefaultDate = new Date(0);
                            recordDelete.setValid(true);
                            recordDelete.setCreatedAt(mDefaultDate);
                            try {
                                // Each save sits between two DataBaseManager.clear calls, here for
                                // the contact and below for the outbox entry.
                                DataBaseManager.instance(mContext).clear();
                                recordDelete.save(mContext,true);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }

                            // The outbox entry carries the contact id as record id, CONTACT as
                            // entity and DELETE as action type.
                            Outbox recordOutbox = new Outbox();
                            recordOutbox.setContact_id(mID);
                            recordOutbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                            recordOutbox.setContact_id(DateTimeUtil.getCurrentTime());
                            recordOutbox.setRecord_id(mID);
                            recordOutbox.setEntity("CONTACT");
                            recordOutbox.setValid(true);
                            recordOutbox.setIsDetail(false);
                            recordOutbox.setStatus("SENDING");
                            recordOutbox.setActointype("DELETE");
                            try {
                                DataBaseManager.instance(mContext).clear();
                                recordOutbox.save(mContext,false);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }

                            // Link rows are removed after the outbox entry is saved; the contact
                            // record itself is saved here, not removed.
                            DeleteContactDetailById(mContext,recordDelete);

                            // Leaves the profile for the contact list.
                            startActivity(new VSelectionIntent(mContext, mContext.getResources().getString(R.string.SContact), 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));

                        }
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                // Message gravity is set after show, once the dialog has created its message view.
                textView.setGravity(Gravity.RIGHT);
            }
        });


        // A filled star when a watcher record exists for this contact, a white one otherwise.
        if(DataBaseManager.instance(mContext).loadWatcherById(mID,Watcher.CONTACTSERVERTABLENAME) != null){
            mWatcherIcon.setImageResource(R.drawable.star);
        }else{
            mWatcherIcon.setImageResource(R.drawable.star_white);
        }


        mRequestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new VCustomerRequestIntent(mContext, 0, 0, false, mID, "CONTACT", "INIT",mID));
            }
        });

        mWatcherIcon.setOnClickListener(v -> {
            // The icon view is passed to WatcherUtil.setWatcher together with the contact label
            // and id.
            WatcherUtil.setWatcher(mContext,mContext.getResources().getString(R.string.SContact),mID,mWatcherIcon,null);
        });

        // Set all these views to the session color
        for (int resId : SECTION_HEADER_RES_IDS) {
            ((TextView) findViewById(resId)).setTextColor(mSessionColor);
        }

        // Each of these queues one runnable and then empties the queue.
        enableSocialStreamMenuItemDeferred();
        setupShareMenuItemDeferred();
        showStarredDeferred(true, false);

        // The runnable only posts itself again, ten seconds later each time.
        mTimeHintUpdaterRunnable = new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(mTimeHintUpdaterRunnable,
                        10 * DateUtils.SECOND_IN_MILLIS);
            }
        };
        mHandler.postDelayed(mTimeHintUpdaterRunnable, 10 * DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Queues an empty runnable; tryExecuteDeferredUiOperations then clears the queue.
     */
    private void enableSocialStreamMenuItemDeferred() {
        mDeferredUiOperations.add(new Runnable() {
            @Override
            public void run() {
            }
        });
        tryExecuteDeferredUiOperations();
    }

    private void showStarredDeferred(final boolean starred, final boolean allowAnimate) {
        mDeferredUiOperations.add(new Runnable() {
            @Override
            public void run() {
            }
        });
        tryExecuteDeferredUiOperations();
    }

    /**
     * Removes every queued runnable at once.
     */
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

    /**
     * Back presses go to back(), which opens the parent contact or the selection screen.
     */
    @Override
    protected void backPressedHandler() {

        back();
    }

	/**
	 * Recycles the bitmaps still held in the three fields; null or already recycled ones are
	 * skipped.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
        if(mBitmapEye != null )
        if(!mBitmapEye.isRecycled()){
           mBitmapEye.recycle();
        }

        if(mBitmapOrder != null )
        if(!mBitmapOrder.isRecycled()){
           mBitmapOrder.recycle();
        }

        if(mBitmapVisit != null )
        if(!mBitmapVisit.isRecycled()){
           mBitmapVisit.recycle();
        }



        if(mScrollView == null)
			return;

		ViewTreeObserver vto = mScrollView.getViewTreeObserver();

		if (vto.isAlive())
		{
			return;
		}
	}

	@Override
    public void onScrollChanged(int deltaX, int deltaY)
    {
        // Reposition the header bar -- it's normally anchored to the top of the content,
        // but locks to the top of the screen on scroll
        int scrollY = mScrollView.getScrollY();
        // Header top is the larger of photo height and scroll offset. With no photo the height is
        // 0, so newTop equals scrollY and the header follows the scroll to stay at the top of the
        // screen; with a 300-pixel photo it stays at 300 until scrollY passes 300.
        float newTop = Math.max(mPhotoHeightPixels, scrollY);
        mHeaderBox.setTranslationY(newTop);

        // Progress defaults to 1, full elevation, when there is no photo; otherwise
        // UIUtils.getProgress over 0 to the photo height is clamped to the range 0 to 1.
        float gapFillProgress = 1;
        if (mPhotoHeightPixels != 0) {
            gapFillProgress = Math.min(Math.max(UIUtils.getProgress(scrollY, 0, mPhotoHeightPixels), 0), 1);
        }

        // Elevation grows with progress up to mMaxHeaderElevation.
        ViewCompat.setElevation(mHeaderBox, gapFillProgress * mMaxHeaderElevation);
        // Move background photo (parallax effect)
        mPhotoViewContainer.setTranslationY(scrollY * 0.5f);
    }

    /**
     * Measures the header, sizes the photo container and pushes the details below both, then
     * reapplies the scroll position. Called on every global layout pass of the scroll view.
     */
    private void recomputePhotoAndScrollingMetrics() {
        mHeaderHeightPixels = mHeaderBox.getHeight();

        mPhotoHeightPixels = 0;
        if (mHasPhoto)
        {
            // Photo height is width divided by 16/9, capped at two thirds of the scroll view
            // height: width 1080 gives 607, and a 900-pixel scroll view caps it at 600.
            mPhotoHeightPixels = (int) (mPhotoView.getWidth() / (16f / 9f));
            mPhotoHeightPixels = Math.min(mPhotoHeightPixels, mScrollView.getHeight() * 2/ 3);
        }

        ViewGroup.LayoutParams lp;
        lp = mPhotoViewContainer.getLayoutParams();
        // Params are set only when the value changes; setting them requests a new layout, which
        // would fire this listener again on every pass.
        if (lp.height != mPhotoHeightPixels)
        {
           lp.height = mPhotoHeightPixels;
            mPhotoViewContainer.setLayoutParams(lp);
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)
                mDetailsContainer.getLayoutParams();
        // Details start below header plus photo: a 120-pixel header and no photo give a top margin
        // of 120.
        if (mlp.topMargin != mHeaderHeightPixels + mPhotoHeightPixels)
        {
            mlp.topMargin = mHeaderHeightPixels + mPhotoHeightPixels;
            mDetailsContainer.setLayoutParams(mlp);
        }

        // Reapplies header position and elevation with the new metrics.
        onScrollChanged(0, 0); // trigger scroll handling
    }

	/**
	 * Rebuilds the visit list: first visits of this contact without an in time, then those with
	 * one, newest first. Each query renders its own block into the same container.
	 */
	public void initDataVisitRecord() {

		mRelateRecordItemVisit =(LinearLayout) findViewById(R.id.session_relate_record_item_visit);
		mRelateRecordItemVisit.removeAllViews();


		String sql =  " SELECT * FROM VISIT WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID +
				" AND " + VisitDao.Properties.InTime.columnName + " IS NULL " ;

		Cursor cursorVisit = DataBaseManager.instance(mContext).select(sql);
		// The count is assigned from the first query and the second query's count is added, so the
		// second block sees the total. Example: 2 open and 0 dated visits render 2 cards, then an
		// empty block; 0 and 0 render only the placeholder from the second call.
		mCursorCountVisit = cursorVisit.getCount();
		showOutboxListVisit(cursorVisit, false);

		String sql1 =  " SELECT * FROM VISIT WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID +
				" AND " + VisitDao.Properties.InTime.columnName + " IS NOT NULL  ORDER BY " + VisitDao.Properties.InTime.columnName + " Desc" ;

		Cursor cursorVisit1 = DataBaseManager.instance(mContext).select(sql1);
		mCursorCountVisit = mCursorCountVisit + cursorVisit1.getCount();
		// hasVisitIn true lets only the second call add the not-available text, so an empty
		// contact shows it once.
		showOutboxListVisit(cursorVisit1, true);
	}

	/**
	 * Clears the order container and refills it with this contact's orders, newest first by
	 * CreatedAt.
	 */
	public void initDataOrderRecord() {

		mRelateRecordItemOrder =(LinearLayout) findViewById(R.id.session_relate_record_item_order);
		mRelateRecordItemOrder.removeAllViews();


		String sql =  " SELECT * FROM WEBSYS_ORDER WHERE " + WebsysOrderDao.Properties.Contact_id.columnName + " = " + mID
			 + " ORDER BY " + WebsysOrderDao.Properties.CreatedAt.columnName + " Desc"	;

		Cursor cursorOrder = DataBaseManager.instance(mContext).select(sql);
		// Adds to mCursorCountOrder instead of assigning; showOutboxListOrder shows the
		// placeholder only while the total is 0.
		mCursorCountOrder = mCursorCountOrder + cursorOrder.getCount();
		showOutboxListOrder(cursorOrder);


	}

	/**
	 * Clears the case container and refills it with this contact's cases.
	 */
	public void initDataCaseEntityRecord() {

		mRelateRecordItemCaseEntity=(LinearLayout) findViewById(R.id.session_relate_record_item_case_entity);
		mRelateRecordItemCaseEntity.removeAllViews();



		// Left-joins visits of the same contact and groups by visit contact and case id, so each
		// case appears once with an InTime from one such visit, or null when the contact has no
		// visits; ordered by case update time, then in time, both descending.
		String sql =  " SELECT C.* , V." + VisitDao.Properties.InTime.columnName + " FROM CASE_ENTITY C LEFT JOIN " +
				"VISIT V on ( C." + CaseEntityDao.Properties.Contact_id.columnName + " = V." + VisitDao.Properties.Contact_id.columnName + " ) WHERE " +
				"C." + CaseEntityDao.Properties.Contact_id.columnName + " = " + mID
				+ " GROUP BY V." + VisitDao.Properties.Contact_id.columnName + " , C." + CaseEntityDao.Properties.Id.columnName +
				" ORDER BY C." + CaseEntityDao.Properties.UpdatedAt.columnName + " desc , " + VisitDao.Properties.InTime.columnName + " desc ";


		Cursor cursorCaseEntity = DataBaseManager.instance(mContext).select(sql);
		// Also adds to its counter rather than assigning.
		mCursorCountCaseEntity = mCursorCountCaseEntity + cursorCaseEntity.getCount();
		showOutboxCaseEntity(cursorCaseEntity);


	}

	/**
	 * Appends one block of visit cards for the given cursor to the visit container. The gate is
	 * the running mCursorCountVisit, not this cursor's count, so a block can be empty while the
	 * other has rows.
	 */
	public void showOutboxListVisit(Cursor cursorVisit , boolean hasVisitIn){

		cursorVisit.moveToFirst();
		final LinearLayout gradientImplLayout = new LinearLayout(mContext);
		gradientImplLayout.setOrientation(LinearLayout.VERTICAL);
		if(mRightToLeft)
			gradientImplLayout.setGravity(Gravity.END);


		if(mCursorCountVisit > 0){

			for(int i = 0; i < cursorVisit.getCount() ; i++ ) {
				RelativeLayout gradientImplLayoutItem = new RelativeLayout(mContext);
				if(mRightToLeft){
					gradientImplLayoutItem.setGravity(Gravity.END);
				}
				else{
					gradientImplLayoutItem.setGravity(Gravity.START);
				}

				gradientImplLayoutItem.setBackgroundColor(Color.WHITE);


				RelativeLayout.LayoutParams lpUid;
				TextView mTextViewUid=new TextView(mContext);
				// Row ids 1000 + i to 5000 + i; the size-1 id text anchors the type label beside
				// it.
				mTextViewUid.setId(1000 + i);
				mTextViewUid.setTextSize(1);
				lpUid =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

				if(mRightToLeft)
					lpUid.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				else
					lpUid.addRule(RelativeLayout.ALIGN_PARENT_LEFT);




				lpUid.setMargins(8, 4, 8, 0);
				mTextViewUid.setLayoutParams(lpUid);


				RelativeLayout.LayoutParams lpUidValue ;
				TextView mTextViewUidVlaue=new TextView(mContext);
				mTextViewUidVlaue.setTextSize(mTextSize);
				mTextViewUidVlaue.setId(2000 + i);
				mTextViewUidVlaue.setTypeface(tf);
				lpUidValue =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

				if(mRightToLeft)
					lpUidValue.addRule(RelativeLayout.LEFT_OF,mTextViewUid.getId());
				else
					lpUidValue.addRule(RelativeLayout.RIGHT_OF,mTextViewUid.getId());
				lpUidValue.setMargins(8, 4, 8, 0);
				mTextViewUidVlaue.setLayoutParams(lpUidValue);

				RelativeLayout.LayoutParams lpCreateDateValue1 ;
				TextView mTextViewCreateDateValue1=new TextView(mContext);
				mTextViewCreateDateValue1.setTextSize(mTextSize);
				mTextViewCreateDateValue1.setId(3000 + i);
				mTextViewCreateDateValue1.setTypeface(tf);
				lpCreateDateValue1 =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The contact name line sits below the type label; in-time and validity lines sit
				// on the opposite edge, the validity one below the in time.
				lpCreateDateValue1.addRule(RelativeLayout.BELOW,mTextViewUidVlaue.getId());

				if(mRightToLeft)
					lpCreateDateValue1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				else
					lpCreateDateValue1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lpCreateDateValue1.setMargins(8, 4, 8, 0);
				mTextViewCreateDateValue1.setLayoutParams(lpCreateDateValue1);

				RelativeLayout.LayoutParams lpCreateDateValue ;
				TextView mTextViewCreateDateValue=new TextView(mContext);
				mTextViewCreateDateValue.setTextSize(mTextSize);
				mTextViewCreateDateValue.setId(4000 + i);
				mTextViewCreateDateValue.setTypeface(tf);
				lpCreateDateValue =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft)
					lpCreateDateValue.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				else
					lpCreateDateValue.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lpCreateDateValue.setMargins(8, 4, 8, 0);
				mTextViewCreateDateValue.setLayoutParams(lpCreateDateValue);



				RelativeLayout.LayoutParams lpCreateDateValue2 ;
				TextView mTextViewCreateDateValue2=new TextView(mContext);
				mTextViewCreateDateValue2.setTextSize(mTextSize);
				mTextViewCreateDateValue2.setId(5000 + i);
				mTextViewCreateDateValue2.setTypeface(tf);
				lpCreateDateValue2 =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpCreateDateValue2.addRule(RelativeLayout.BELOW,mTextViewCreateDateValue.getId());
				if(mRightToLeft)
					lpCreateDateValue2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				else
					lpCreateDateValue2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lpCreateDateValue2.setMargins(8, 4, 8, 0);
				mTextViewCreateDateValue2.setLayoutParams(lpCreateDateValue2);



				// Captured for the tap and long-press handlers, which reload the visit by this id.
				Long visitId = cursorVisit.getLong(cursorVisit.getColumnIndex(VisitDao.Properties.Id.columnName));
				mTextViewUid.setText( ""+ visitId  );

				mTextViewUidVlaue.setText( translationName("VISIT")  );

				// A zero contact id or a contact that no longer loads leaves the name line empty.
				long mIdOfPerson  = cursorVisit.getLong(cursorVisit.getColumnIndex(VisitDao.Properties.Contact_id.columnName));
				String namebyID = null  ;
				if( mIdOfPerson != 0){
					namebyID  = getNamebyContactID(mIdOfPerson);
					if(namebyID != null)
						mTextViewCreateDateValue1.setText( namebyID );
				}


				// InTime is stored as milliseconds in text form; null shows a dash.
				String dueDate = cursorVisit.getString(cursorVisit.getColumnIndex(VisitDao.Properties.InTime.columnName));



				if( dueDate != null) {
					mTextViewCreateDateValue.setText(StringUtill.ConvertDigitsToFarsi(""+ DateUtil.toSolarString(Long.valueOf(dueDate), "yyyy/MM/dd hh:mm"),mContext));
				}
				else{
					mTextViewCreateDateValue.setText("-");
				}

				int mValueValidVisit = cursorVisit.getInt(cursorVisit.getColumnIndex(VisitDao.Properties.Valid.columnName));

				// Valid stored as 1 shows the valid text; any other value shows the not-valid
				// text.
				if( mValueValidVisit == 1){
					mTextViewCreateDateValue2.setText(mContext.getResources().getString(R.string.SVisitISValid));
				}
				else{
					mTextViewCreateDateValue2.setText(mContext.getResources().getString(R.string.SVisitISNotValid));
				}




				gradientImplLayoutItem.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The visit is reloaded at tap time; mReadOnly and mTabSelectedTag
								// must be set before startActivityVisitById reads them.
								Visit user = Garmetix.getDaoSession()
										.getVisitDao().load(visitId);

								// Synced visits are opened read-only
								// mReadOnly is set before the visit screen is started, so that
								// screen sees the flag.
								mReadOnly = user.getSID() != null;

								mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);
								startActivityVisitById(user.getId());
							}
						});
				gradientImplLayoutItem.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Visits with a SID cannot be removed; others ask for confirmation.
						Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitId);
						if( visit.getSID() != null)
						{
							Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE) , Toast.LENGTH_SHORT).show();

						}
						else{
							final AlertDialog alertDialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
							String cancel = mContext.getResources().getString(R.string.confirm);
							alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
							alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, cancel,	new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									// After deletion the list is rebuilt, collapsed, cleared and
									// rebuilt again, so it ends expanded with current rows and the
									// arrow showing bottom.
									VVisit.deleteRelatedRecord(mContext, visitId , "VISIT" );
									initDataVisitRecord();
									mShowRelateRecordVisit = false ;
									mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
									mRelateRecordItemVisit.removeAllViews();
									mShowRelateRecordVisit = true ;
									mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.bottom);
									initDataVisitRecord();
									alertDialog.cancel();

								}
							});

							alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS),	new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									alertDialog.cancel();

								}
							});
							alertDialog.show();
						}

						return true;
					}

				});


				gradientImplLayoutItem.addView(mTextViewUid, 0, lpUid);
				gradientImplLayoutItem.addView(mTextViewUidVlaue, 1, lpUidValue);
				gradientImplLayoutItem.addView(mTextViewCreateDateValue1, 2, lpCreateDateValue1);
				gradientImplLayoutItem.addView(mTextViewCreateDateValue, 3, lpCreateDateValue);
				gradientImplLayoutItem.addView(mTextViewCreateDateValue2, 4, lpCreateDateValue2);

				final CardView card;
				card = new CardView(mContext);
				card.setClipToPadding(false);
				card.setCardElevation(4);
				card.setUseCompatPadding(true);

				// The card wraps the row and goes in at index i, keeping cursor order.
				card.addView(gradientImplLayoutItem,lpCreateDateValue1);
				gradientImplLayout.addView(card, i);

				cursorVisit.moveToNext();}




		} else{
			// No visits at all: show a placeholder message once
			if( hasVisitIn ){
				TextView mTextViewUidVlaue=new TextView(mContext);
				mTextViewUidVlaue.setTextSize(mTextSize);
				mTextViewUidVlaue.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE)  );
				mTextViewUidVlaue.setId(3000);
				mTextViewUidVlaue.setTypeface(tf);
				RelativeLayout.LayoutParams lpUidValue =new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpUidValue.addRule(RelativeLayout.ALIGN_LEFT);
				lpUidValue.setMargins(0, 4, 8, 0);
				mTextViewUidVlaue.setLayoutParams(lpUidValue);
				gradientImplLayout.addView(mTextViewUidVlaue);
			}

		}
		// The container is looked up again before the block is appended.
		mRelateRecordItemVisit =(LinearLayout) findViewById(R.id.session_relate_record_item_visit);
		mRelateRecordItemVisit.addView(gradientImplLayout);


	}

    /**
     * Appends case cards to the case container, or the not-available text while
     * mCursorCountCaseEntity is 0.
     */
    public void showOutboxCaseEntity(Cursor cursor) {
        cursor.moveToFirst();
        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft) {
            linearLayout.setGravity(Gravity.END);
        }
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (mCursorCountCaseEntity > 0) {

            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    if (mRightToLeft) {
                        relativeLayout.setGravity(Gravity.END);
                    } else {
                        relativeLayout.setGravity(Gravity.START);
                    }
                    relativeLayout.setBackgroundColor(Color.WHITE);
                    // record id, kept nearly invisible and used as a layout anchor
                    final TextView textId = new TextView(mContext);
                    textId.setId(1000 + i);
                    textId.setTextSize(1);
                    RelativeLayout.LayoutParams paramsTextId = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsTextId.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        paramsTextId.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    paramsTextId.setMargins(8, 4, 8, 0);
                    textId.setLayoutParams(paramsTextId);

                    final TextView textTabletId = new TextView(mContext);
                    textTabletId.setTextSize(mTextSize);
                    textTabletId.setId(2000 + i);
                    textTabletId.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsTableId = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsTableId.addRule(RelativeLayout.LEFT_OF, textId.getId());
                    } else {
                        paramsTableId.addRule(RelativeLayout.RIGHT_OF, textId.getId());
                    }
                    paramsTableId.setMargins(8, 4, 8, 0);
                    textTabletId.setLayoutParams(paramsTableId);


                    final TextView textTitle = new TextView(mContext);
                    textTitle.setTextSize(mTextSize);
                    textTitle.setId(3000 + i);
                    textTitle.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsTitle.addRule(RelativeLayout.BELOW, textTabletId.getId());
                    if (mRightToLeft) {
                        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    paramsTitle.setMargins(8, 4, 8, 0);
                    textTitle.setLayoutParams(paramsTitle);

                    final TextView textdate = new TextView(mContext);
                    textdate.setTextSize(mTextSize);
                    textdate.setId(4000 + i);
                    textdate.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    paramsDate.setMargins(8, 4, 8, 0);
                    textdate.setLayoutParams(paramsDate);

                    final TextView textState = new TextView(mContext);
                    textState.setTextSize(mTextSize);
                    textState.setId(5000 + i);
                    textState.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsState = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsState.addRule(RelativeLayout.BELOW, textdate.getId());
                    if (mRightToLeft) {
                        paramsState.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        paramsState.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    paramsState.setMargins(8, 4, 8, 0);
                    textState.setLayoutParams(paramsState);


                    final Long id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Id.columnName));
                    textId.setText("" + id);

                    textTabletId.setText(translationName("CASE_ENTITY"));
                    // InTime of the joined visit becomes a Date, or stays null when empty or
                    // missing.
                    final String time_in = cursor.getString(cursor.getColumnIndex(VisitDao.Properties.InTime.columnName));
                    Date date = null;
                    if (time_in != null && !time_in.equals("")) {
                        date = new Date();
                        date.setTime(Long.valueOf(time_in));
                    }
                    // Cases for which CaseEntity.isStateChangedCase_id returns true get a tinted
                    // background; others stay white.
                    if (CaseEntity.isStateChangedCase_id(mContext, id, date)) {
                        relativeLayout.setBackgroundColor(Color.parseColor("#ACE6F0"));
                    } else {
                        relativeLayout.setBackgroundColor(Color.WHITE);
                    }

                    String TextTitle = null;
                    String TextCustomerName;


                    // Title is the contact's name when the contact id is non-zero and loads;
                    // otherwise the title stays empty.
                    final Long Contact_id = cursor.getLong(cursor.getColumnIndex(CaseEntityDao.Properties.Contact_id.columnName));
                    if (Contact_id != null && Contact_id != 0) {
                        TextCustomerName = getNamebyContactID(Contact_id);

                        if (TextCustomerName != null) {
                            TextTitle = TextCustomerName;
                        }

                    }

                    if (TextTitle != null) {
                        textTitle.setText(TextTitle);
                    }

                    // CreatedAt is parsed from its millisecond text and formatted as yyyy/MM/dd
                    // hh:mm.
                    String FormatedDateEnd2 = DateUtil.toSolarString(Long.valueOf(cursor.getString(cursor.getColumnIndex(CaseEntityDao.Properties.CreatedAt.columnName))), "yyyy/MM/dd hh:mm");
                    textdate.setText(StringUtill.ConvertDigitsToFarsi("" + FormatedDateEnd2, mContext));

                    if (cursor.getInt(cursor.getColumnIndex(CaseEntityDao.Properties.Valid.columnName)) == 1) {
                        textState.setText(mContext.getResources().getString(R.string.SVisitISValid));
                    } else {
                        textState.setText(mContext.getResources().getString(R.string.SVisitISNotValid));
                    }


                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A case linked to a visit that still loads opens that visit; a case
                            // without a visit, or whose visit no longer loads, opens the customer
                            // request screen for the case.
                            final CaseEntity cs = Garmetix.getDaoSession().getCaseEntityDao().load(id);
                            mReadOnly = cs.getSID() != null;
                            mTabSelectedTag = mContext.getResources().getString(R.string.SRElatedRecord);

                            if (cs.getVisit_id() != null) {
                                Visit visit = Garmetix.getDaoSession().getVisitDao().load(cs.getVisit_id());
                                if (visit != null) {
                                    startActivityVisitById(cs.getVisit_id());
                                } else {
                                    startActivity(new VCustomerRequestIntent(mContext, cs.getId(), 0, true, mID, "CONTACT", "INIT", 0l));
                                }

                            } else {
                                startActivity(new VCustomerRequestIntent(mContext, cs.getId(), 0, true, mID, "CONTACT", "INIT", 0l));
                            }
                        }
                    });


                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Cases with a SID cannot be removed; others are deleted after
                            // confirmation and the list is rebuilt expanded.
                            final CaseEntity cs = Garmetix.getDaoSession().getCaseEntityDao().load(id);
                            if (cs.getSID() != null) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        VVisit.deleteRelatedRecord(mContext, id, "CASE_ENTITY");
                                        initDataCaseEntityRecord();
                                        mShowRelateRecordCaseEntity = false;
                                        // drawable arrow
                                        mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.right);
                                        // clear old list
                                        mRelateRecordItemCaseEntity.removeAllViews();
                                        // add new list

                                        mShowRelateRecordCaseEntity = true;
                                        mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.bottom);
                                        initDataCaseEntityRecord();

                                        alertDialog.cancel();
                                    }
                                });
                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                            return true;

                        }
                    });


                    relativeLayout.addView(textId, 0, paramsTextId);
                    relativeLayout.addView(textTabletId, 1, paramsTableId);
                    relativeLayout.addView(textTitle, 2, paramsTitle);
                    relativeLayout.addView(textdate, 3, paramsDate);
                    relativeLayout.addView(textState, 4, paramsState);

                    // The card at index i keeps cursor order.
                    CardView c = new CardView(mContext);
                    c.setClipToPadding(false);
                    c.setCardElevation(4);
                    c.addView(relativeLayout, paramsTitle);
                    c.setUseCompatPadding(true);
                    linearLayout.addView(c, i);

                    cursor.moveToNext();
                }
            }

        } else {
            TextView textDataIsNotAvailable = new TextView(mContext);
            textDataIsNotAvailable.setTextSize(mTextSize);
            textDataIsNotAvailable.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            textDataIsNotAvailable.setId(3000);
            textDataIsNotAvailable.setTypeface(tf);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_LEFT);
            p.setMargins(0, 4, 8, 0);
            textDataIsNotAvailable.setLayoutParams(p);
            linearLayout.addView(textDataIsNotAvailable);
        }

        mRelateRecordItemCaseEntity = (LinearLayout) findViewById(R.id.session_relate_record_item_case_entity);
        mRelateRecordItemCaseEntity.addView(linearLayout);
    }

    /**
     * Appends order cards to the order container, or the not-available text while
     * mCursorCountOrder is 0.
     */
    public void showOutboxListOrder(Cursor cursor) {
        cursor.moveToFirst();
        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft) {
            linearLayout.setGravity(Gravity.END);
        }
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (mCursorCountOrder > 0) {

            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    if (mRightToLeft) {
                        relativeLayout.setGravity(Gravity.END);
                    } else {
                        relativeLayout.setGravity(Gravity.START);
                    }
                    relativeLayout.setBackgroundColor(Color.WHITE);
                    // record id, kept nearly invisible and used as a layout anchor
                    final TextView textId = new TextView(mContext);
                    textId.setId(1000 + i);
                    textId.setTextSize(1);
                    RelativeLayout.LayoutParams paramsTextId = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsTextId.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        paramsTextId.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    paramsTextId.setMargins(8, 4, 8, 0);
                    textId.setLayoutParams(paramsTextId);

                    final TextView textTabletId = new TextView(mContext);
                    textTabletId.setTextSize(mTextSize);
                    textTabletId.setId(2000 + i);
                    textTabletId.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsTableId = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsTableId.addRule(RelativeLayout.LEFT_OF, textId.getId());
                    } else {
                        paramsTableId.addRule(RelativeLayout.RIGHT_OF, textId.getId());
                    }
                    paramsTableId.setMargins(8, 4, 8, 0);
                    textTabletId.setLayoutParams(paramsTableId);


                    final TextView textTitle = new TextView(mContext);
                    textTitle.setTextSize(mTextSize);
                    textTitle.setId(3000 + i);
                    textTitle.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsTitle.addRule(RelativeLayout.BELOW, textTabletId.getId());
                    if (mRightToLeft) {
                        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    paramsTitle.setMargins(8, 4, 8, 0);
                    textTitle.setLayoutParams(paramsTitle);

                    final TextView textdate = new TextView(mContext);
                    textdate.setTextSize(mTextSize);
                    textdate.setId(4000 + i);
                    textdate.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    paramsDate.setMargins(8, 4, 8, 0);
                    textdate.setLayoutParams(paramsDate);

                    final TextView textState = new TextView(mContext);
                    textState.setTextSize(mTextSize);
                    textState.setId(5000 + i);
                    textState.setTypeface(tf);
                    RelativeLayout.LayoutParams paramsState = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsState.addRule(RelativeLayout.BELOW, textdate.getId());
                    if (mRightToLeft) {
                        paramsState.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        paramsState.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    paramsState.setMargins(8, 4, 8, 0);
                    textState.setLayoutParams(paramsState);


                    final Long id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Id.columnName));
                    textId.setText("" + id);

                    textTabletId.setText(translationName("WEBSYS_ORDER"));

                    String TextTitle = null;
                    String TextCustomerName = null;


                    // Title is the contact's name when the order has a contact, else the
                    // customer's name when it has a customer.
                    final Long Contact_id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Contact_id.columnName));
                    final Long Account_id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Account_id.columnName));
                    final Long Customer_id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Customer_id.columnName));
                    if (Contact_id != null && Contact_id != 0) {

                        TextCustomerName = getNamebyContactID(Contact_id);

                    } else if (Customer_id != null && Customer_id != 0l) {
                        TextCustomerName = getNameByCustomerID(Customer_id);

                    }

                    if (TextCustomerName != null) {
                        TextTitle = TextCustomerName;
                    }
                    if (TextTitle != null) {
                        textTitle.setText(TextTitle);
                    }

                    String FormatedDateEnd2 = DateUtil.toSolarString(Long.valueOf(cursor.getString(cursor.getColumnIndex(WebsysOrderDao.Properties.CreatedAt.columnName))), "yyyy/MM/dd hh:mm");
                    textdate.setText(StringUtill.ConvertDigitsToFarsi("" + FormatedDateEnd2, mContext));

                    if (cursor.getInt(cursor.getColumnIndex(WebsysOrderDao.Properties.Valid.columnName)) == 1) {
                        textState.setText(mContext.getResources().getString(R.string.SVisitISValid));
                    } else {
                        textState.setText(mContext.getResources().getString(R.string.SVisitISNotValid));
                    }


                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order screen gets the order's visit id, or 0 when it has none.
                            final WebsysOrder so = Garmetix.getDaoSession().getWebsysOrderDao().load(id);

                            // mReadOnly and mTabSelectedTag are set before startActivityOrderById
                            // reads mReadOnly.
                            mReadOnly = so.getSID() != null;
                            mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);
                            if (so.getVisit_id() == null) {
                                startActivityOrderById(id, 0);
                            } else {

                                startActivityOrderById(id, so.getVisit_id());
                            }
                        }
                    });


                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            final WebsysOrder so = Garmetix.getDaoSession().getWebsysOrderDao().load(id);
                            if (so.getSID() != null) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After deleting an order both the case and the order
                                        // lists are rebuilt; the order list ends expanded.
                                        VVisit.deleteRelatedRecord(mContext, id, "WEBSYS_ORDER");
                                        initDataCaseEntityRecord();
                                        initDataOrderRecord();
                                        mShowRelateRecordOrder = false;
                                        // drawable arrow
                                        mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);
                                        // clear old list
                                        mRelateRecordItemOrder.removeAllViews();
                                        // add new list

                                        mShowRelateRecordOrder = true;
                                        mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.bottom);
                                        initDataOrderRecord();

                                        alertDialog.cancel();
                                    }
                                });
                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                            return true;

                        }
                    });


                    relativeLayout.addView(textId, 0, paramsTextId);
                    relativeLayout.addView(textTabletId, 1, paramsTableId);
                    relativeLayout.addView(textTitle, 2, paramsTitle);
                    relativeLayout.addView(textdate, 3, paramsDate);
                    relativeLayout.addView(textState, 4, paramsState);

                    CardView c = new CardView(mContext);
                    c.setClipToPadding(false);
                    c.setCardElevation(4);
                    c.addView(relativeLayout, paramsTitle);
                    c.setUseCompatPadding(true);
                    linearLayout.addView(c, i);

                    cursor.moveToNext();
                }
            }

        } else {
            TextView textDataIsNotAvailable = new TextView(mContext);
            textDataIsNotAvailable.setTextSize(mTextSize);
            textDataIsNotAvailable.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            textDataIsNotAvailable.setId(3000);
            textDataIsNotAvailable.setTypeface(tf);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_LEFT);
            p.setMargins(0, 4, 8, 0);
            textDataIsNotAvailable.setLayoutParams(p);
            linearLayout.addView(textDataIsNotAvailable);
        }

        mRelateRecordItemOrder = (LinearLayout) findViewById(R.id.session_relate_record_item_order);
        mRelateRecordItemOrder.addView(linearLayout);
    }

    /**
     * Maps a table name to its display string; unknown names give an empty string.
     */
    public String translationName(String tblName) {
        String tblNameTrans = "";
        if (tblName.equals("VISIT")) {
            tblNameTrans = mContext.getResources().getString(R.string.visit);
        } else if (tblName.equals("WEBSYS_ORDER")) {
            tblNameTrans = mContext.getResources().getString(R.string.order);
        } else if (tblName.equals("CASE_ENTITY")) {
            tblNameTrans = mContext.getResources().getString(R.string.caseEntity);
        } else if (tblName.equals("WEBSYS_ORDER_ITEM")) {
            tblNameTrans = mContext.getResources().getString(R.string.orderItem);
        } else if (tblName.equals("FORM_DATA")) {
            tblNameTrans = mContext.getResources().getString(R.string.formData);
        } else if (tblName.equals("VISIT_FORM_DATA")) {
            tblNameTrans = mContext.getResources().getString(R.string.VisitForm);
        } else if (tblName.equals("MIN_OUT")) {
            tblNameTrans = mContext.getResources().getString(R.string.mInOut);
        } else if (tblName.equals("MIN_OUT_LINE")) {
            tblNameTrans = mContext.getResources().getString(R.string.mINoutLine);
        } else if (tblName.equals("CASE_ENTITY")) {
            tblNameTrans = mContext.getResources().getString(R.string.caseEntity);
        }
        return tblNameTrans;
    }

    /**
     * Opens a visit with the tab and read-only flag set by the caller just before.
     */
    public void startActivityVisitById(long item) {
        startActivity(new VVisitIntent(mContext, mTabSelectedTag, item, mReadOnly, null, mID, "CONTACT", "INIT"));
    }

    /**
     * Opens an order with the read-only flag set by the caller just before.
     */
    public void startActivityOrderById(long item, long visitID) {
        startActivity(new VOrderIntent(mContext, item, visitID, mReadOnly, mID, "CONTACT", "INIT", false, 0l, 0l, 0l, null));
    }

    /**
     * Customer name, or null when the customer does not load.
     */
    public String getNameByCustomerID(long ID) {
        final Customer customer = Garmetix.getDaoSession().getCustomerDao().load(ID);
        if (customer != null) {
            return customer.getName();
        }
        return null;
    }

    /**
     * First and last name joined by a space, or null when the contact does not load.
     */
    public String getNamebyContactID(long ID) {
        final Contact contact = Garmetix.getDaoSession().getContactDao().load(ID);
        if (contact != null) {
            return contact.getFirstName() + " " + contact.getLastName();
        }
        return null;
    }

    /**
     * Up navigation goes to VHome.
     */
    @Override
    public Intent getParentActivityIntent() {
        return new Intent(this, VHome.class);
    }

	/**
	 * Sizes the window from the floating dimensions and dims what lies behind at 0.4.
	 */
	private void setupFloatingWindow() {
		WindowManager.LayoutParams wparams = getWindow().getAttributes();
		final Resources res = getResources();
		wparams.width = res.getDimensionPixelSize(R.dimen.session_details_floating_width);
		wparams.height = res.getDimensionPixelSize(R.dimen.session_details_floating_height);
		wparams.alpha = 1.0f;
		wparams.dimAmount = 0.4f;
		wparams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		getWindow().setAttributes(wparams);
	}

	/**
	 * True only when the theme resolves isFloatingWindow to a non-zero value; a null theme gives
	 * false.
	 */
	private boolean shouldBeFloatingWindow() {
		final Resources.Theme theme = getTheme();
		if (theme == null) {
			return false;
		}
		TypedValue outValue = new TypedValue();
		return theme.resolveAttribute(R.attr.isFloatingWindow, outValue, true)
				&& outValue.data != 0;
	}

	/**
	 * Builds every section in a fixed order: the session colour before the header that uses it,
	 * then each section. Each builder reads mID and the fields set in onCreate and init, and
	 * collapses its own block independently.
	 */
	public void GenerateUI() {

		onSessionQueryComplete();
		onContactNameProfileComplete();
		
		onLastVisitCompleteLayout();
		OnRelatedVisit();
		OnRelatedCustomer();
		OnContactRelatedb2bCustomerLayout();
		OnContactRelatedCenterLayout();
		OnContactAddressToVisitLayout();
		OnRelatedRecordVisit();
		
		OnContatNationalCode();
		OnContatJobLiences();
		
		OnRelatedRecordOrder();
		OnRelatedRecordContract();
		OnRelatedRecordCaseEntity();
		OnContactTocustomerLayout();
		
		OnContatBirthday();
		OnSecretaroyContatBirthday();
		OnContactPhone();
		OnContactTag();
		OnContactGroup();
		OnSubContactGroup();
		OnContatMoreDescription();

		OnContactToContactLayout();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onFinishSync() {

	}

	/**
	 * Navigates up the contact hierarchy: with a parent relation that names a main contact, opens
	 * that contact's profile; otherwise opens the selection screen.
	 */
	public void back() {

		List<ContactToContact> contactToContactParentList = DataBaseManager
				.instance(mContext).getcontact_to_contact_by_subContactId(mID);
		if (contactToContactParentList != null
				&& contactToContactParentList.size() > 0) {
			if (contactToContactParentList.get(0).getMain_contact_id() != null) {
				startActivity(new VContactProfileIntent(mContext,
						contactToContactParentList.get(0).getMain_contact_id().longValue(),
						"CONTACT", false, "", 0L,
						null));
				return;
			}
		}

		startActivity(new VSelectionIntent(mContext, "", 0, 0,0, false, false, 0L, false, 0L, false,
				0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L,"", 0L, 0L, true, 0L));

	}

	/**
	 * Nav drawer item 25 in explore mode, -1 in any other mode.
	 */
	@Override
	protected int getSelfNavDrawerItem() {
		return mMode == 0 ? 25 : -1;
	}

	/**
	 * The shadow shows with the toolbar and hides with it.
	 */
	@Override
	protected void onActionBarAutoShowOrHide(boolean shown) {
		super.onActionBarAutoShowOrHide(shown);
		mDrawShadowFrameLayout.setShadowVisible(shown, shown);
	}

	/**
	 * Removes every customer link and every related-b2b row of the contact; a failure on one row
	 * is reported and the loop moves on. A null contact does nothing. Static, so it needs no
	 * activity instance.
	 */
	public static void DeleteContactDetailById(Context context,Contact contact) {
		
		if(contact!=null){
			List<CustomerToContact> customer_to_contact_list = null;
			customer_to_contact_list = Garmetix.getDaoSession()
					.getCustomerToContactDao()._queryContact_CustomerToContact(contact.getId());
			if (customer_to_contact_list.size() > 0) {
				for (int j = 0; j < customer_to_contact_list.size(); j++) {
				try {
					customer_to_contact_list.get(j).remove(context);
				} catch (GarmetixException e) {

					CrashReporter.saveCatchExceptions(e);
				}
				}
			}
			
			
			List<ContactRelatedB2B> contact_related_b2b_list = null;
			contact_related_b2b_list = Garmetix.getDaoSession().getContactRelatedB2BDao()._queryContact_ContactRelatedB2B(contact.getId());
			if (contact_related_b2b_list.size() > 0) {
				for (int j = 0; j < contact_related_b2b_list.size(); j++) {
				try {
					contact_related_b2b_list.get(j).remove(context);
				} catch (GarmetixException e) {

					CrashReporter.saveCatchExceptions(e);
				}
				}
			}

		}
		}
}
