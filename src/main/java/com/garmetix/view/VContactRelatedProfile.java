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

/**
 * Contact profile screen in explore mode. It shows the contact's tags, phones and groups and
 * collapses the sections that do not apply to a contact by setting their height to zero.
 */
public class VContactRelatedProfile extends BaseActivity implements SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {

    public static final String TRANSITION_NAME_PHOTO = "photo";
    private static final int[] SECTION_HEADER_RES_IDS = {};
    final String tag = this.getClass().getSimpleName();
    /**
     * Width-to-height ratio of the header photo, 16:9 (1.7777777 ≈ 16 / 9).
     */
    private static final float PHOTO_ASPECT_RATIO = 1.7777777f;
    private static final int TIME_HINT_UPDATE_INTERVAL = 10000;
    /**
     * Starts in dp and is multiplied by the screen density once in onCreate; at density 2.0 it
     * becomes 50 px.
     */
    public float MAPSIZE = 25;
    private Handler mHandler = new Handler();
    private Runnable mTimeHintUpdaterRunnable = null;
    ImageButton mShowRelateRecordButtomVisit, mShowRelateRecordButtomOrder, mShowRelateRecordButtomCaseEntity, mShowRelateRecordButtomContract;
    ObservableScrollView mScrollView;
    SwipeRefreshLayout swipeLayout;
    private static final int MODE_EXPLORE = 0;
    private int mMode = MODE_EXPLORE;
    long mID;
    float scale;
    Typeface tf = null;
    public int mTextSize;
    public int mTextSizeLabel;
    String TabSelected = "";
    boolean mRightToLeft = true;
    private boolean mHasPhoto;
    private int mPhotoHeightPixels;
    private int mHeaderHeightPixels;
    private String mTitleString;
    private TextView mTitle;
    private ImageView mPhotoView;
    private View mPhotoViewContainer;
    private View mHeaderBox;
    int mCursorCountVisit = 0;
    int mCursorCountOrder = 0;
    int mCursorCountCaseEntity = 0;
    public int mTextSizeicon = 0;
    private int mSessionColor;
    private DrawShadowFrameLayout mDrawShadowFrameLayout;
    private float mMaxHeaderElevation;
    Toolbar toolbar = null;
    private View mDetailsContainer;
    private List<Runnable> mDeferredUiOperations = new ArrayList<Runnable>();
    /**
     * Runs on every layout pass so the photo and scrolling metrics follow the current view sizes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            recomputePhotoAndScrollingMetrics();
        }
    };
    LinearLayout mContainerLayout = null;
    boolean mShowRelateRecordVisit = false;
    boolean mShowRelateRecordOrder = false;
    boolean mShowRelateRecordCaseEntity = false;
    boolean mShowRelateRecordContract = false;
    boolean mReadOnly = false;
    String mTabSelectedTag = null;
    String mOutboxStatus = null;
    LinearLayout mRelateRecordItemVisit = null;
    LinearLayout mRelateRecordItemOrder = null;
    LinearLayout mRelateRecordItemCaseEntity = null;
    LinearLayout mRelateRecordItemContract = null;
    ListView mListView = null;
    String mBefore = "";
    long mBeforeID = 0;
    MenuItem mEditItem;
    MenuItem mNewCustomer;
    Bitmap mBitmapVisit = null;
    Bitmap mBitmapOrder = null;
    Bitmap mBitmapEye = null;
    ImageView mWatcherIcon = null;
    ImageView mRequestIcon = null;
    ImageView mDeleteIcon = null;
    boolean isSystemContact = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact_profile, menu);
        // The menu holds these two items. The checks below only hide or disable them and never
        // re-enable them, so one failed check keeps an item off.
        mEditItem = menu.findItem(R.id.edit_profile_contact);
        mNewCustomer = menu.findItem(R.id.new_customer);
        //if not editable remove edit menu.
        if (ACLUtil.getACL(mContext).isEditable("CONTACT") == false) {
            mEditItem.setVisible(false);
            mEditItem.setEnabled(false);
        }
        // A contact in a group of SYSTEM_TYPE or EVENT_TYPE (compared without case) gets neither
        // edit nor new-customer. An id of zero or less means no stored contact, so the group
        // lookup is skipped.
        if (mID > 0) {
            List idGroups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
            if (idGroups != null && idGroups.size() > 0) {
                for (int i = 0; i < idGroups.size(); i++) {
                    // Group ids come back as raw list entries and are cast to Long for the DAO. A
                    // group that no longer loads (null) or has no type does not count as a system
                    // group.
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
        // Customer links for this contact. The first entry decides whether the contact is already
        // tied to a customer.
        List<CustomerToContact> customerToContactList = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
        if (ACLUtil.getACL(mContext).isEditable("CUSTOMER") == false || isSystemContact) {
            mNewCustomer.setVisible(false);
            mNewCustomer.setEnabled(false);

        } else {
            // An empty link list means no customer yet. A customer_id of zero or less counts as
            // unlinked.
            if (customerToContactList.size() > 0) {
                if (customerToContactList.get(0).getCustomer_id() > 0) {
                    mNewCustomer.setVisible(false);
                    mNewCustomer.setEnabled(false);
                }
            }
        }
        mNewCustomer.setVisible(false);
        mNewCustomer.setEnabled(false);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the entry animation replaces the default one.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        if (shouldBeFloatingWindow()) {
            setupFloatingWindow();
        }
        // mContext must be set before anything below uses it. That covers density, fonts,
        // resources and ACL and DAO lookups, all of which run before super.onCreate.
        mContext = VContactRelatedProfile.this;
        scale = mContext.getResources().getDisplayMetrics().density;
        // Converts the dp size to pixels. Repeated onCreate calls on the same instance would scale
        // it again.
        MAPSIZE = MAPSIZE * scale;
        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHSUPPORT = true;
        VLockScreen.CRASHHINOUT = true;
        tf = FontGarmetix.getBobyFont(mContext);
        TabSelected = VContactRelatedProfile.this.getResources().getString(R.string.SContact);
        // getDimension returns pixels. Dividing by density gives a dp value, and setTextSize
        // treats it as sp. For example, 28 px at density 2.0 gives 14.
        mTextSize = (int) ((mContext.getResources().getDimension(R.dimen.text_size_mini)) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int) ((mContext.getResources().getDimension(R.dimen.text_size_normal)) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeicon = (int) ((mContext.getResources().getDimension(R.dimen.text_size_xlarge)) / mContext.getResources().getDisplayMetrics().density);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_profile);
        mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_content);
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        // With no extras, mID stays 0 and mBefore stays "". Missing keys give 0 for the longs and
        // null for the strings.
        if (getIntent().getExtras() != null) {
            mID = getIntent().getExtras().getLong("id");
            mBefore = getIntent().getExtras().getString(Parameters.BEFORE);
            mBeforeID = getIntent().getExtras().getLong(Parameters.BEFOREID);
            mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
        }

        // An explicit BEFORE string wins. Otherwise BEFOREID maps 1 to account, 2 to customer and
        // 3 to contact. Any other id leaves the label empty instead of null.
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
        // Posted so it runs after onCreate returns, by which time the toolbar field is expected to
        // be set.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle("");
            }
        });
        // Same system/event group test as in onCreateOptionsMenu. It sets isSystemContact here,
        // before the UI is built, because the phone section and the new-customer menu item read
        // it.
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

        // Order matters. init must set up the views, mPhotoView included, before the effects, UI
        // generation and fab handling use them.
        init();
        setEffect();
        GenerateUI();
        handleFab();
        // collapse the sections that are not shown on this screen
        LinearLayout SessionSaleBlock = (LinearLayout) findViewById(R.id.session_sale_block);
        // Height zero hides the section while keeping it in the layout; visibility stays
        // unchanged. Each block below repeats this for a section the contact screen does not use.
        ViewGroup.LayoutParams paramsx = SessionSaleBlock.getLayoutParams();
        paramsx.height = 0;
        SessionSaleBlock.setLayoutParams(paramsx);

        LinearLayout RelatedVisit = (LinearLayout) findViewById(R.id.RelatedVisitLayout);
        ViewGroup.LayoutParams paramsV = RelatedVisit.getLayoutParams();
        paramsV.height = 0;
        RelatedVisit.setLayoutParams(paramsV);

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

        // The shared-element name must match the one set by the screen that starts this activity,
        // or the photo transition does not animate.
        ViewCompat.setTransitionName(mPhotoView, TRANSITION_NAME_PHOTO);
    }

    /**
     * Collapses the last-visit block by setting its height to zero.
     */
    private void onLastVisitCompleteLayout() {
        LinearLayout oNlastVisit = (LinearLayout) findViewById(R.id.layout_lastVisit_temp);
        ViewGroup.LayoutParams params = oNlastVisit.getLayoutParams();
        params.height = 0;
        oNlastVisit.setLayoutParams(params);
    }

    /**
     * Collapses the related-visit block.
     */
    private void OnRelatedVisit() {
        LinearLayout RelatedVisitLayout = (LinearLayout) findViewById(R.id.RelatedVisitLayout);
        ViewGroup.LayoutParams params = RelatedVisitLayout.getLayoutParams();
        params.height = 0;
        RelatedVisitLayout.setLayoutParams(params);
    }

    /**
     * Collapses the related-customer block.
     */
    private void OnRelatedCustomer() {
        LinearLayout RelatedCustomerLayout = (LinearLayout) findViewById(R.id.RelatedCustomerLayout);
        ViewGroup.LayoutParams params = RelatedCustomerLayout.getLayoutParams();
        params.height = 0;
        RelatedCustomerLayout.setLayoutParams(params);
    }

    /**
     * Fills TagLayout with one row per tag linked to this contact. With no links, the whole
     * ContactTagLayout section is collapsed.
     */
    private void OnContactTag() {
        TextView title = (TextView) findViewById(R.id.TagText);
        title.setTypeface(tf);
        title.setText(mContext.getResources().getString(R.string.tag));
        title.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        List<TagToEntity> tagtoentityList = DataBaseManager.instance(mContext).loadTagsById(mID, TagToEntity.CONTACTSERVERTABLENAME);
        // A null or empty link list goes to the collapse branch.
        if (tagtoentityList != null && tagtoentityList.size() > 0) {
            LinearLayout view = new LinearLayout(mContext);
            view.setOrientation(LinearLayout.VERTICAL);
            // For right-to-left languages the rows stack from the end side.
            if (mRightToLeft)
                view.setGravity(Gravity.END);
            for (int i = 0; i < tagtoentityList.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                relativeLayout.setGravity(Gravity.START);
                RelativeLayout.LayoutParams params1Lbl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Links without a tag id, or whose tag no longer loads, are skipped without a row.
                // Their index is still used up, so ids can have gaps.
                if (tagtoentityList.get(i) != null && tagtoentityList.get(i).getTag_id() != null) {
                    Tag tag = Garmetix.getDaoSession().getTagDao().load(tagtoentityList.get(i).getTag_id());
                    if (tag != null) {
                        String TagName = tag.getName();
                        TextView TagNameText = new TextView(mContext);
                        // Ids are 100, 110, 120… per row. They only need to be unique inside each
                        // RelativeLayout for the BELOW rule.
                        TagNameText.setId(100 + (i * 10));
                        // The "" prefix turns a null name into the text "null" rather than an
                        // exception. Digits are shown in Farsi form.
                        TagNameText.setText(StringUtill.ConvertDigitsToFarsi("" + TagName, mContext));
                        TagNameText.setTextSize(mTextSize);
                        View viewSeprent = new View(mContext);
                        viewSeprent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
                        RelativeLayout.LayoutParams params1Sep = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // One-pixel separator placed under the row text. It is configured here but
                        // never added to a layout.
                        params1Sep.height = 1;
                        params1Sep.addRule(RelativeLayout.BELOW, TagNameText.getId());
                        params1Sep.setMargins(8, 8, 8, 8);
                        RelativeLayout.LayoutParams params1Txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Aligns the text to the reading side: right for RTL, left otherwise.
                        if (mRightToLeft)
                            params1Txt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        else
                            params1Txt.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                        params1Txt.setMargins(8, 8, 8, 8);
                        TagNameText.setTypeface(tf);
                        relativeLayout.addView(TagNameText, 0, params1Txt);
                        view.addView(relativeLayout);
                    }
                }
            }
            LinearLayout content = (LinearLayout) findViewById(R.id.TagLayout);
            // Cleared first so a repeated call replaces the old rows instead of adding to them.
            content.removeAllViews();
            content.addView(view);
        } else {
            // The fallback label is built, but the section is collapsed instead.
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

            LinearLayout content = (LinearLayout) findViewById(R.id.TagLayout);
            content.removeAllViews();

            LinearLayout ContactTagLayout = (LinearLayout) findViewById(R.id.ContactTagLayout);
            ViewGroup.LayoutParams params = ContactTagLayout.getLayoutParams();
            params.height = 0;
            ContactTagLayout.setLayoutParams(params);
        }
    }

    /**
     * Fills PhoneLayout with one row per phone. For system contacts, or a contact with no phones,
     * the ContactPhoneLayout section is collapsed. Nothing happens when the contact does not load.
     */
    private void OnContactPhone() {
        TextView title = (TextView) findViewById(R.id.PhoneText);
        title.setTypeface(tf);
        title.setText(mContext.getResources().getString(R.string.Sphone));
        title.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null) {
            List<ContactPhone> ContactPhoneList = contact.getPhones();
            // System contacts never show phones, even if they have some.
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
                    // An empty label shows no prefix. Only a null label falls back to "Mobile: "
                    // for mobile numbers.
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
                    // Example: label "Work" and number "123" give "Work: 123". The prefix is
                    // always empty.
                    String fullnumber = prefix + label + number;
                    boolean ismobile = ContactPhoneList.get(i).isMobile();
                    String phone = ContactPhoneList.get(i).getPhone();
                    TextView TagNameText = new TextView(mContext);
                    // Same 100 + i*10 id scheme as the tag rows.
                    TagNameText.setId(100 + (i * 10));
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
                    // Click handler with an empty body.
                    TagNameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    relativeLayout.addView(TagNameText, 0, params1Txt);
                    view.addView(relativeLayout);
                }
                // Cleared first so a repeated call does not duplicate the phone rows.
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

                LinearLayout ContactPhoneLayout = (LinearLayout) findViewById(R.id.ContactPhoneLayout);
                ViewGroup.LayoutParams params = ContactPhoneLayout.getLayoutParams();
                params.height = 0;
                ContactPhoneLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Fills GroupLayout with the names of this contact's groups. The title becomes the ProductCat1
     * label when any group is of system or event type.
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
                // Checks every group, and any match switches the title. Non-matching groups never
                // switch it back.
                if (group != null && group.getType() != null && (group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) ||
                        group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                    title.setText(mContext.getResources().getString(R.string.ProductCat1));
                }
            }
        }
        // The contact row must exist before groups are listed. If it does not load, a "data not
        // available" label is shown in the group area.
        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null) {
            // Reuses the ids fetched above for the title check instead of querying again.
            List idGroup = idGroups;
            // With groups present but the contact found and the list empty, the previous
            // GroupLayout content is left as it is.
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
                    // A group that no longer loads gets an empty name but still takes a row.
                    ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load((Long) idGroup.get(i));
                    if (group != null)
                        groupstring = group.getName();

                    TextView GroupNameText = new TextView(mContext);
                    GroupNameText.setId(100 + (i * 10));
                    GroupNameText.setText(StringUtill.ConvertDigitsToFarsi("" + groupstring, mContext));
                    GroupNameText.setTextSize(mTextSize);
                    View viewSeprent = new View(mContext);
                    viewSeprent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
                    RelativeLayout.LayoutParams params1Sep = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1Sep.height = 1;
                    params1Sep.addRule(RelativeLayout.BELOW, GroupNameText.getId());
                    // Top margin is 4 here, against 8 in the tag and phone rows, so group rows sit
                    // tighter.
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
                LinearLayout content = (LinearLayout) findViewById(R.id.GroupLayout);
                // Cleared first so a repeated call replaces the old group rows.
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
            // Unlike the tag and phone branches, this one adds the "not available" label instead
            // of collapsing the section.
            content.addView(tv, params1Txt);
        }
    }


}
