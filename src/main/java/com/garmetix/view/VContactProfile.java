package com.garmetix.view;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.Capacity;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactRFMDao;
import com.garmetix.model.CustomerRFMDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.List;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import com.garmetix.model.ContactPhone;
import com.garmetix.model.SubContactGroup;
import com.garmetix.model.Tag;
import com.garmetix.model.TagToEntity;
import com.garmetix.util.contactUtils.AddContactUtils;
import android.graphics.Paint;
import androidx.cardview.widget.CardView;
import com.garmetix.model.CalMethod;
import com.garmetix.model.CaseEntityDao;
import com.garmetix.model.Contract;
import com.garmetix.model.ContractDao;
import com.garmetix.model.ProductGroup;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitDao;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.view.intents.VContractViewIntent;
import com.garmetix.view.intents.VTaskDetailIntent;
import com.garmetix.view.intents.VVisitIntent;
import java.util.Date;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.garmetix.model.Address;
import com.garmetix.model.AddressTag;
import com.garmetix.model.CalenderEventDao;
import com.garmetix.model.Center;
import com.garmetix.model.CenterDao;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Section;
import com.garmetix.model.SectionDao;
import com.garmetix.model.SectionToContactDao;
import com.garmetix.theme.FontManager;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.view.intents.VAddAddressIntent;
import com.garmetix.view.intents.VContactWorkingIntent;
import com.garmetix.view.intents.VMapsIntent;
import com.garmetix.view.intents.VOrderIntent;
import java.util.Iterator;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout.LayoutParams;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.Outbox;
import com.garmetix.util.contactUtils.ContactProfileUtils;
import com.garmetix.util.contactUtils.ProductCountSalesUtils;
import com.garmetix.util.selection.ProductSalesUtils;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactToContact;
import com.garmetix.ui.widget.FloatingActionButtonClass;
import com.garmetix.view.intents.VAddContactIntent;
import com.garmetix.view.intents.VContactRelatedProfileIntent;
import com.garmetix.view.intents.VContractIntent;
import com.garmetix.model.City;
import com.garmetix.util.UIUtils;
import com.garmetix.model.Watcher;
import com.garmetix.util.WatcherUtil;
import com.garmetix.view.intents.VCustomerRequestIntent;
import com.garmetix.model.CaseEntity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.WindowManager;
import com.garmetix.model.WebsysOrder;
import com.garmetix.view.intents.VSectionProfileIntent;

public class VContactProfile  extends BaseActivity implements  SyncManager.PartialUpdateListener,ObservableScrollView.Callbacks {
    ObservableScrollView mScrollView;
    LinearLayout mContainerLayout = null;
    private ImageView mPhotoView;
    private int mPhotoHeightPixels;
    private int mHeaderHeightPixels;
    private boolean mHasPhoto;
    private View mDetailsContainer;
    private float mMaxHeaderElevation;
    private int mSessionColor;
    private DrawShadowFrameLayout mDrawShadowFrameLayout;
    long mID;
    public int mTextSize;
    public int mTextSizeLabel;
    Typeface tf = null;
    int mCursorCountVisit =0;
    int mCursorCountOrder = 0;
    int mCursorCountCaseEntity = 0;
    public int mTextSizeicon = 0;
    String TabSelected = "";
    ImageButton mShowRelateRecordButtomVisit;
    ImageButton mShowRelateRecordButtomOrder;
    ImageButton mShowRelateRecordButtomCaseEntity;
    ImageButton mShowRelateRecordButtomContract;
    ImageButton mShowRelateRecordButtomTask;
    boolean mShowRelateRecordVisit = false;
    boolean mShowRelateRecordOrder = false;
    boolean mShowRelateRecordCaseEntity = false;
    boolean mShowRelateRecordContract = false;
    boolean mShowRelateRecordTask = false;
    boolean mReadOnly = false;
    String mTabSelectedTag = null;
    long mBeforeID = 0;
    String mBefore = "";
    boolean mRightToLeft = true;
    MenuItem mEditItem,mNewCustomer;
    Toolbar toolbar = null;
    private TextView mTitle;
    final String tag = getClass().getSimpleName();
    private Handler mHandler = new Handler();
    public  float MAPSIZE = 25;
    float scale;
    private String mTitleString;
    private GuideView guideView;
    long sectionId = 0;
    Bitmap mBitmapVisit = null;
    Bitmap mBitmapOrder = null;
    Bitmap mBitmapEye = null;
    ImageView mWatcherIcon=null;
    ImageView mRequestIcon=null;
    ImageView mDeleteIcon=null;
    String mOutboxStatus = null;
    private int mMode = MODE_EXPLORE;
    private static final int MODE_EXPLORE = 0;
    private static final int TIME_HINT_UPDATE_INTERVAL = 10000;
    private Runnable mTimeHintUpdaterRunnable = null;
    private List<Runnable> mDeferredUiOperations = new ArrayList<Runnable>();
    ListView mListView=null;
    private boolean contactOrderCap;
    LinearLayout mRelateRecordItemVisit=null;
    LinearLayout mRelateRecordItemOrder=null;
    LinearLayout mRelateRecordItemCaseEntity=null;
    LinearLayout mRelateRecordItemContract=null;
    LinearLayout mRelateRecordItemTask=null;
    ImageButton verified;
    public static final String TRANSITION_NAME_PHOTO = "photo";

    private View mPhotoViewContainer;
    private View mHeaderBox;
    boolean isSystemContact  =false;
    private boolean isAddressAdded;
    private static final int[] SECTION_HEADER_RES_IDS = new int[0];
    private static final float PHOTO_ASPECT_RATIO = 1.7777777f;

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            recomputePhotoAndScrollingMetrics();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        if (shouldBeFloatingWindow()) {
            setupFloatingWindow();
        }
        mContext = this;
        scale = mContext.getResources().getDisplayMetrics().density;
        // MAPSIZE starts at 25 and is multiplied by the screen density once here, so at density
        // 3.0 it becomes 75 pixels. Calling onCreate again on the same instance would scale it
        // twice.
        MAPSIZE = MAPSIZE * scale;
        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHCALENDAR = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHSUPPORT = true;
        VLockScreen.CRASHHINOUT = true;
        tf = FontGarmetix.getBobyFont(mContext);
        TabSelected = mContext.getResources().getString(R.string.SContact);
        mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini)
                / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal)
                / mContext.getResources().getDisplayMetrics().density);
        mTextSizeicon = (int) (mContext.getResources().getDimension(R.dimen.text_size_xlarge)
                / mContext.getResources().getDisplayMetrics().density);
        // Text sizes are computed before super.onCreate and divided by density, because
        // TextView.setTextSize takes sp units while getDimension returns pixels; for example 24px
        // at density 2.0 gives 12.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_profile);
        mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_content);
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        if (getIntent().getExtras() != null) {
            mID = getIntent().getExtras().getLong("id");
            mBefore = getIntent().getExtras().getString(Parameters.BEFORE);
            mBeforeID = getIntent().getExtras().getLong(Parameters.BEFOREID);
            sectionId = getIntent().getExtras().getLong(Parameters.SECTIONID);
            mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
        }
        // A missing BEFORE extra falls back to a label chosen by BEFOREID, where 1, 2 and 3 map to
        // account, customer and contact. Any other id leaves the label empty, so later code never
        // sees null.
        if (mBefore == null) {
            if (mBeforeID == 1) {
                mBefore = mContext.getResources().getString(R.string.SAccount);
            } else if (mBeforeID == 2) {
                mBefore = mContext.getResources().getString(R.string.SCustomer);
            } else if (mBeforeID == 3) {
                mBefore = mContext.getResources().getString(R.string.SContact);
            }
            if (mBefore == null) {
                mBefore = "";
            }
        }
        // The title is cleared in a posted runnable rather than inline, so it runs after onCreate
        // has finished and init has had the chance to assign toolbar.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle("");
            }
        });
        // A contact belongs to the system set if any of its groups has the system or event type,
        // compared ignoring case. Groups that fail to load or have no type are skipped.
        if(mID>0) {
            List<Long> groups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
            if(groups!=null && groups.size()>0) {
                for (int j = 0; j < groups.size(); j++) {
                    ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(j));
                    if(group!=null && group.getType()!=null &&(group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)||
                            group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                        isSystemContact = true;
                    }
                }
            }
        }
        contactOrderCap = DataBaseManager.instance(mContext)
                .loadCapacityByNameDefaultFalse(Capacity.capacity_contact_order);
        // Order matters here. init, setEffect and GenerateUI must run before the hint check below,
        // because that check reads verified.getVisibility and the transition name is set on
        // mPhotoView.
        init();
        setEffect();
        GenerateUI();
        handleFab();
        ViewCompat.setTransitionName(mPhotoView, TRANSITION_NAME_PHOTO);
        // the validation hint is shown only once
        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        // The hint is offered only while "p_hint" is unset and the verified button is visible. The
        // flag is written once the guide has been shown, so the hint never appears again.
        if (!sharedPreferences.getBoolean("p_hint", false) && verified.getVisibility() == View.VISIBLE) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The guide is built and the preference is committed on a separate thread. commit
            // writes synchronously, and this keeps that write off the main thread.
            new Thread(() -> {
                guideView = new GuideView.Builder(this)
                        .setTitle(getResources().getString(R.string.validate))
                        .setContentText(getResources().getString(R.string.validation_status_hint))
                        .setTargetView(verified)
                        .setDismissType(DismissType.outside)
                        .build();
                guideView.show();
                editor.putBoolean("p_hint", true);
                editor.commit();
            }).start();
        }
    }


@Override
public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // A guide that is showing when the configuration changes is dismissed and rebuilt with the
    // same title, text and target. This lays it out again for the new screen size or orientation.
    // A guide that is not showing is left alone.
    if(guideView!=null) {
        if (guideView.isShowing()) {
            guideView.dismiss();
            guideView = new GuideView.Builder(this)
                    .setTitle(getResources().getString(R.string.validate))
                    .setContentText(getResources().getString(R.string.validation_status_hint))
                    .setTargetView(verified)
                    .setDismissType(DismissType.outside)
                    .build();

            guideView.show();

        }
    }
}

    /**
     * This fills the last visit block from the contact's RFM data. It shows the first entry as a
     * solar date and the second entry as text. The whole block is collapsed to zero height when
     * the contact has no positive SID or no RFM rows.
     */
    private void onLastVisitCompleteLayout() {

        TextView  mTextVerTemp = (TextView) findViewById(R.id.speaker_header);
        mTextVerTemp.setTypeface(tf);
        mTextVerTemp.setText(mContext.getResources().getString(R.string.SLastVisit));
        mTextVerTemp.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setGravity(Gravity.END);

        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView mVisitTextTemp = new TextView(mContext);
        mVisitTextTemp.setTypeface(tf);
        mVisitTextTemp.setTextSize(mTextSize);
        TextView mOrderTextTemp = new TextView(mContext);
        mOrderTextTemp.setTypeface(tf);
        mOrderTextTemp.setTextSize(mTextSize);
        RelativeLayout.LayoutParams lparam1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(mRightToLeft)
            lparam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        else
            lparam1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lparam1.setMargins(8 , 8, 8, 8);

        RelativeLayout.LayoutParams lparam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparam2.addRule(RelativeLayout.CENTER_IN_PARENT);
        lparam2.setMargins(40, 8, 0, 8);

        List<String> mLastSaleVisitor = new ArrayList<String>();
        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        // A SID that is null or not positive means the contact has no RFM record, so nothing is
        // queried.
        if (contact.getSID() != null && contact.getSID()>0) {
            mLastSaleVisitor = DataBaseManager.instance(mContext).getLastVisitFromContactRFM(contact.getSID());
            if (mLastSaleVisitor.size()>0) {
                // Entry 0 is a millisecond timestamp, converted to a yyyy/MM/dd solar date with
                // Farsi digits. When the list is non-empty, entry 1 is read right after it, so the
                // list must hold at least two entries.
                mVisitTextTemp.setText(StringUtill.ConvertDigitsToFarsi("" + DateUtil.toSolarString(Long.valueOf(mLastSaleVisitor.get(0)), "yyyy/MM/dd"), mContext));
                mOrderTextTemp.setText(StringUtill.ConvertDigitsToFarsi("" + mLastSaleVisitor.get(1), mContext));
                // The first text is aligned to the right edge in right-to-left mode and to the
                // left edge otherwise. The date text is centred.
                relativeLayout.addView(mOrderTextTemp, 0, lparam1);
                relativeLayout.addView(mVisitTextTemp, 1, lparam2);
            } else {
                LinearLayout lay = (LinearLayout) findViewById(R.id.session_sale_block);
                ViewGroup.LayoutParams laparam = lay.getLayoutParams();
                laparam.height = 0;
                lay.setLayoutParams(laparam);
            }
        } else {
            LinearLayout lay = (LinearLayout) findViewById(R.id.session_sale_block);
            ViewGroup.LayoutParams laparam = lay.getLayoutParams();
            laparam.height = 0;
            lay.setLayoutParams(laparam);
        }
    }
    /**
     * This lists the recent visits for the contact. Each cursor row becomes one line showing the
     * brand, the visitor and the activity date. With no rows the section is collapsed, and with no
     * SID the section is collapsed as well.
     */
    private void OnRelatedVisit() {

        TextView  mTextVerTemp = (TextView) findViewById(R.id.RelatedVisit);
        mTextVerTemp.setTypeface(tf);
        mTextVerTemp.setText(mContext.getResources().getString(R.string.SrelatedVisit));
        mTextVerTemp.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact.getSID() != null && contact.getSID() > 0) {
            Cursor cur = DataBaseManager.instance(mContext).getContactRFMLAstVisit(contact.getSID());
            // moveToFirst is needed before the first read. Each loop pass then advances one row,
            // so the loop covers exactly getCount rows.
            if (cur.getCount() > 0 && cur.moveToFirst()) {
                     RelativeLayout Inlayout = null;
                     TextView mVisitTextTemp;
                     TextView mContantNameTextTemp;
                     TextView mCustomerNameTextTemp;
                     View mLine;
                     RelativeLayout.LayoutParams lparam;
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    if (mRightToLeft) {
                        linearLayout.setGravity(Gravity.END);
                    }
                    // Column indexes are looked up inside the loop. A column missing from the
                    // query would give index -1, and getString would fail on the first row.
                    for (int i = 0; i < cur.getCount(); i++) {
                        Inlayout = new RelativeLayout(mContext);
                        Inlayout.setGravity(Gravity.START);

                                RelativeLayout.LayoutParams lparam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                int mContantName = cur.getColumnIndex(ContactRFMDao.Properties.BrandName.columnName);
                                int mContantNid = cur.getColumnIndex(ContactRFMDao.Properties.VisitorName.columnName);
                                int mCustomerName = cur.getColumnIndex(ContactRFMDao.Properties.ActivityDate.columnName);
                                 String mContantNameCol = cur.getString(mContantName);
                                 String mCustomerNum = cur.getString(mContantNid);
                                 String mCustomerNamestr = cur.getString(mCustomerName);
                                 mVisitTextTemp = new TextView(mContext);
                                mVisitTextTemp.setText(mContantNameCol);
                                mVisitTextTemp.setTextSize(mTextSize);
                                 mContantNameTextTemp = new TextView(mContext);
                                mContantNameTextTemp.setText(mCustomerNum);
                                mContantNameTextTemp.setTextSize(mTextSize);
                                 mCustomerNameTextTemp = new TextView(mContext);
                                // The activity date column has to parse as a long timestamp. A
                                // null or non-numeric value would throw here.
                                mCustomerNameTextTemp.setText( StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(Long.valueOf(mCustomerNamestr), "yyyy/MM/dd"), mContext));
                                mCustomerNameTextTemp.setTextSize(mTextSize);

                                mLine = new View(mContext);
                                mLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));

                                lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                lparam.height = 1;
                                // New views have no id, so this BELOW rule points at an id that no
                                // view carries.
                                lparam.addRule(RelativeLayout.BELOW, mContantNameTextTemp.getId());
                                lparam.setMargins(8, 8, 8, 8);

                        RelativeLayout.LayoutParams lparam1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        if(mRightToLeft)
                            lparam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        else
                            lparam1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lparam1.setMargins(8 , 8, 8, 8);

                              lparam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lparam2.addRule(RelativeLayout.CENTER_IN_PARENT);
                        lparam2.setMargins(0, 8, 0, 8);

                        RelativeLayout.LayoutParams lparam3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lparam3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lparam3.setMargins(40 , 8, 0, 8);

                                 mContantNameTextTemp.setTypeface(tf);
                                 mCustomerNameTextTemp.setTypeface(tf);
                                 mVisitTextTemp.setTypeface(tf);

                                Inlayout.addView(mContantNameTextTemp,0, lparam1);
                                Inlayout.addView(mCustomerNameTextTemp,1, lparam2);
                                Inlayout.addView(mVisitTextTemp,2, lparam3);
                                linearLayout.addView(Inlayout);

                            cur.moveToNext();
                    }

                        LinearLayout lay = (LinearLayout)findViewById(R.id.RelatedVisitLayoutdata);
                        // Old children are removed first, so calling this again replaces the list
                        // instead of adding to it.
                        lay.removeAllViews();
                        lay.addView(linearLayout);

            } else {
                    TextView mVoid = new TextView(mContext);
                    mVoid.setTextSize(mTextSize);
                    mVoid.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                    // The empty-data text reuses id 4000, the same id used in the related customer
                    // section.
                    mVoid.setId(4000);
                    mVoid.setTypeface(tf);
                    RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lparam.addRule(RelativeLayout.ALIGN_LEFT);
                    lparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    lparam.setMargins(0, 4, 8, 0);
                    mVoid.setLayoutParams(lparam);

                    LinearLayout lay = (LinearLayout)findViewById(R.id.RelatedVisitLayoutdata);
                    lay.removeAllViews();
                    lay.addView (mVoid,lparam);

                    // The placeholder is added but the outer visit layout is then collapsed to
                    // zero height, so the placeholder is not seen.
                    lay = (LinearLayout)findViewById(R.id.RelatedVisitLayout);
                    ViewGroup.LayoutParams laparam = lay.getLayoutParams();
                    laparam.height = 0;
                    lay.setLayoutParams(laparam);
            }
        } else {
            LinearLayout lay = (LinearLayout)findViewById(R.id.RelatedVisitLayout);
            ViewGroup.LayoutParams laparam = lay.getLayoutParams();
            laparam.height = 0;
            lay.setLayoutParams(laparam);
        }
    }

    /**
     * This lists the customers related to the contact. Each row shows the customer's name, its
     * total "Amount" formatted in Farsi digits with the toman unit, and an eye icon. With no rows
     * the data is cleared and the section is collapsed. With no positive SID the section is left
     * as it is.
     */
    private void OnRelatedCustomer() {

        TextView  mTextVerTemp = (TextView) findViewById(R.id.RelatedCustomer);
        mTextVerTemp.setTypeface(tf);
        mTextVerTemp.setText(mContext.getResources().getString(R.string.SrelatedCustomer));
        mTextVerTemp.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact.getSID() != null && contact.getSID() > 0) {
            Cursor cur = DataBaseManager.instance(mContext).getRelatedCustomerOnContactRFM(contact.getSID());
            if (cur.getCount() > 0 && cur.moveToFirst()) {
                    RelativeLayout Inlayout = null;
                    TextView mCustomerOrderTemp;
                    TextView mCustomerNameTextTemp;
                    View mLine;
                    RelativeLayout.LayoutParams lparam;
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    if (mRightToLeft) {
                        linearLayout.setGravity(Gravity.END);
                    }
                    for (int i = 0; i < cur.getCount(); i++) {
                        Inlayout = new RelativeLayout(mContext);
                        Inlayout.setGravity(Gravity.START);

                        RelativeLayout.LayoutParams lparam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        int mCustomerName_col = cur.getColumnIndex(CustomerRFMDao.Properties.CustomerName.columnName);
                        int mCustomerName_sid_id = cur.getColumnIndex(CustomerRFMDao.Properties.Customer_sid.columnName);
                        String mCustomerNamestr = cur.getString(mCustomerName_col);
                        long mCustomerNum = cur.getLong(mCustomerName_sid_id);
                        // The result of this lookup is discarded. The call still fails if no
                        // customer exists for the SID.
                        DataBaseManager.instance(mContext).loadCustomerBySID(mCustomerNum).getId();
                        // The query must return a column named "Amount"; the row total is read
                        // from it as a double.
                        int mTotalAmountOrders_id_col = cur.getColumnIndex("Amount");

                        double mTotalAmountOrders = cur.getDouble(mTotalAmountOrders_id_col);
                        mCustomerOrderTemp = new TextView(mContext);
                        mCustomerOrderTemp.setText(mCustomerNamestr);
                        mCustomerOrderTemp.setTextSize(mTextSize);
                        mCustomerNameTextTemp = new TextView(mContext);
                        mCustomerNameTextTemp.setText(StringUtill.ConvertDigitsToFarsi(""+StringUtill.FormatDigit(mTotalAmountOrders), mContext)+ " "+
                                mContext.getResources().getString(R.string.SToman));
                        mCustomerNameTextTemp.setTextSize(mTextSize);
                        ImageButton mButton = new ImageButton(mContext);
                         int resourceId = mContext.getResources().getIdentifier( "eye", "drawable", mContext.getPackageName());
                        // The eye bitmap is decoded once per row and kept in mBitmapEye, which
                        // holds only the last decoded bitmap.
                        mButton.setImageBitmap(mBitmapEye = BitmapFactory.decodeResource(mContext.getResources(), resourceId));
                        mButton.setBackgroundColor(Color.WHITE);
                        mLine = new View(mContext);
                        mLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));

                        lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lparam.height = 1;
                        lparam.addRule(RelativeLayout.BELOW, mCustomerOrderTemp.getId());
                        lparam.setMargins(8, 8, 8, 8);

                        RelativeLayout.LayoutParams lparam1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        if(mRightToLeft)
                            lparam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        else
                            lparam1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lparam1.setMargins(8, 8, 8, 8);

                        lparam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lparam2.addRule(RelativeLayout.CENTER_IN_PARENT);
                        lparam2.setMargins(40, 8, 0, 8);

                        RelativeLayout.LayoutParams lparam3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lparam3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        // The icon is fixed at 50 by 50 pixels, so it is not scaled by screen
                        // density.
                        lparam3.height=50;
                        lparam3.width=50;
                        lparam3.setMargins(8, 16, 8, 8);

                        mCustomerOrderTemp.setTypeface(tf);
                        mCustomerNameTextTemp.setTypeface(tf);

                        Inlayout.addView(mCustomerOrderTemp,0, lparam1);
                        Inlayout.addView(mCustomerNameTextTemp,1, lparam2);
                        Inlayout.addView(mButton,2, lparam3);
                        linearLayout.addView(Inlayout);

                        Inlayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        cur.moveToNext();
                    }
                    LinearLayout lay = (LinearLayout)findViewById(R.id.RelatedCustomerLayoutData);
                    lay.removeAllViews();
                    lay.addView(linearLayout);
            } else {
                    TextView mVoid = new TextView(mContext);
                    mVoid.setTextSize(mTextSize);
                    mVoid.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                    mVoid.setId(4000);
                    mVoid.setTypeface(tf);
                    RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lparam.addRule(RelativeLayout.ALIGN_LEFT);
                    lparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lparam.setMargins(0, 4, 8, 0);
                    mVoid.setLayoutParams(lparam);

                    LinearLayout lay = (LinearLayout)findViewById(R.id.RelatedCustomerLayoutData);
                    lay.removeAllViews();
                    lay = (LinearLayout)findViewById(R.id.RelatedCustomerLayout);
                    ViewGroup.LayoutParams laparam = lay.getLayoutParams();
                    laparam.height = 0;
                    lay.setLayoutParams(laparam);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact_profile, menu);
        // The edit item is hidden and disabled when the ACL forbids editing contacts, and again
        // when the contact is in a system or event group. Either condition alone is enough.
        mEditItem = menu.findItem(R.id.edit_profile_contact);
        ACLUtil util = ACLUtil.getACL(mContext);
        if(!util.isEditable("CONTACT")) {
            mEditItem.setVisible(false);
            mEditItem.setEnabled(false);
        }
         // This repeats the group check from onCreate rather than reading isSystemContact, so each
         // group is loaded again.
         if(mID>0) {
            List<Long> groups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
            if(groups!=null && groups.size()>0) {
                for (int j = 0; j < groups.size(); j++) {
                    ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(j));
                    if(group!=null && group.getType()!=null &&(group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)||
                            group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                        mEditItem.setVisible(false);
                        mEditItem.setEnabled(false);
                    }
                }
            }
        }
        // The new customer item is always hidden and disabled on this screen.
        mNewCustomer = menu.findItem(R.id.new_customer);
        mNewCustomer.setVisible(false);
        mNewCustomer.setEnabled(false);
        return true;
    }






	private void OnContactTag() {
		// Fill the contact's tag section
		TextView hdrText = (TextView) findViewById(R.id.TagText);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.tag));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		DataBaseManager dm = DataBaseManager.instance(mContext);
		List<TagToEntity> lstTag = dm.loadTagsById(mID, TagToEntity.CONTACTSERVERTABLENAME);

		if (lstTag!=null && lstTag.size()>0) {
			RelativeLayout.LayoutParams params;
			String tagCat = "";
			LinearLayout layout = new LinearLayout(mContext);

			layout.setOrientation(LinearLayout.VERTICAL);
			if (mRightToLeft)
				layout.setGravity(Gravity.END);

			for (int i = 0; i < lstTag.size(); i++) {
				RelativeLayout layoutTypeDate = new RelativeLayout(mContext);
				if (mRightToLeft) {
					layoutTypeDate.setGravity(Gravity.END);
				}else{
					layoutTypeDate.setGravity(Gravity.START);
				}
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Entries with no tag id, or whose tag no longer loads, are skipped, so the list
				// can hold fewer rows than lstTag.
				if (lstTag.get(i) != null && lstTag.get(i).getTag_id()!=null) {

					Tag tags = Garmetix.getDaoSession().getTagDao().load(lstTag.get(i).getTag_id());
					if (tags != null) {
						tagCat = tags.getName();

						//set name to tag
						TextView txt = new TextView(mContext);
						// Each row's text gets its own id from its index, so 0 gives 100, 1 gives
						// 110 and 2 gives 120. A relative rule can then refer to one row's text
						// without clashing with the other rows.
						txt.setId(100 + i * 10);
						// Concatenating with "" turns a null name into the text "null" instead of
						// throwing. Digits are converted for display in every section.
						txt.setText(StringUtill.ConvertDigitsToFarsi("" + tagCat,mContext));
						txt.setTextSize(mTextSize);

						int color = ContextCompat.getColor(mContext, R.color.light_gray_background);
						View view2 = new View(mContext);
						view2.setBackgroundColor(color);
						params = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						params.height = 1;
						params.addRule(RelativeLayout.BELOW, txt.getId());
						params.setMargins(8, 8, 8, 8);

						params = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						if (mRightToLeft) {
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						} else {
							params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						params.setMargins(8, 8, 8, 8);
						txt.setTypeface(tf);

						// Index 0 puts the text first in its row's RelativeLayout. Left or right
						// alignment comes from the parent rule chosen above by mRightToLeft.
						layoutTypeDate.addView(txt, 0, params);

						layout.addView(layoutTypeDate);
					}
				}
			}
			LinearLayout laypro = (LinearLayout) findViewById(R.id.TagLayout);
			// Old children are cleared before the new list is added, so calling this again
			// replaces the rows instead of stacking duplicates.
			laypro.removeAllViews();
			laypro.addView(layout);
		} else {
			TextView textView = new TextView(mContext);
			textView.setTextSize(mTextSize);
			textView.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
			textView.setId(4000);
			textView.setTypeface(tf);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 4, 8, 0);
			textView.setLayoutParams(params);


			LinearLayout laypro = (LinearLayout) findViewById(R.id.TagLayout);
			laypro.removeAllViews();
			// collapse the whole section when there is nothing to show
			LinearLayout layout = (LinearLayout) findViewById(R.id.ContactTagLayout);
			ViewGroup.LayoutParams params1 = layout.getLayoutParams();
			// The section is collapsed by setting its height to 0 rather than by changing
			// visibility. This needs the container to already have layout params from its inflated
			// layout.
			params1.height = 0;
			layout.setLayoutParams(params1);

		}
	}

	private void OnContactPhone() {
		// Fill the contact's phone section
		TextView hdrText = (TextView) findViewById(R.id.PhoneText);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.Sphone));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		// If the contact row cannot be loaded, neither branch runs and the phone section stays as
		// it was.
		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);

		if (contact != null) {
			List<ContactPhone> phone = contact.getPhones();

			// Phones are listed only for non-system contacts. A system contact takes the else
			// branch, so its phone section is collapsed even when it has numbers.
			if (phone.size() > 0 && isSystemContact == false) {
				RelativeLayout.LayoutParams params;
				LinearLayout layout = new LinearLayout(mContext);

				layout.setOrientation(LinearLayout.VERTICAL);
				if (mRightToLeft)
					layout.setGravity(Gravity.END);

				for (int i = 0; i < phone.size(); i++) {
					RelativeLayout layoutTypeDate = new RelativeLayout(mContext);
					layoutTypeDate.setGravity(Gravity.START);

					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					String phones;
					// A label that is present wins, even when it is empty: an empty label means no
					// prefix at all. Only when the label is null does isMobile add the mobile
					// caption. For example, label "Work" with phone 0912 gives "Work: 0912", and a
					// null label on a mobile number gives "<sMobile>: 0912".
					if (phone.get(i).getLabel() != null) {
						if (!phone.get(i).getLabel().equals(""))
							phones = phone.get(i).getLabel() + ": ";
						else
							phones = "";
					} else {
						if (phone.get(i).isMobile())
							phones = mContext.getResources().getString(R.string.sMobile) + ": ";
						else
							phones = "";
					}

					phones = phones + phone.get(i).getPhone();

					phone.get(i).isMobile();
					phone.get(i).getPhone();
					int color;

					TextView txt = new TextView(mContext);
					txt.setId(100 + i * 10);
					txt.setText(StringUtill.ConvertDigitsToFarsi("" + phones, mContext));
					txt.setTextSize(mTextSize);

					color = ContextCompat.getColor(mContext, R.color.light_gray_background);
					View view2 = new View(mContext);
					view2.setBackgroundColor(color);
					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.height = 1;
					params.addRule(RelativeLayout.BELOW, txt.getId());
					params.setMargins(8, 8, 8, 8);

					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					if (mRightToLeft) {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}
					params.setMargins(8, 8, 8, 8);
					txt.setTypeface(tf);
					txt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					layoutTypeDate.addView(txt, 0, params);

					layout.addView(layoutTypeDate);
				}


				LinearLayout laypro = (LinearLayout) findViewById(R.id.PhoneLayout);
				laypro.removeAllViews();
				laypro.addView(layout);
			} else {

				TextView textView = new TextView(mContext);
				textView.setTextSize(mTextSize);
				textView.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
				textView.setId(4000);
				textView.setTypeface(tf);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, 4, 8, 0);
				textView.setLayoutParams(params);


				LinearLayout laypro = (LinearLayout) findViewById(R.id.PhoneLayout);
				laypro.removeAllViews();
				LinearLayout layout = (LinearLayout) findViewById(R.id.ContactPhoneLayout);
				ViewGroup.LayoutParams params1 = layout.getLayoutParams();
				params1.height = 0;
				layout.setLayoutParams(params1);

			}
		}

	}

	private void OnVisitFreq() {
		// Fill the contact's visit frequency section
		TextView hdrText = (TextView) findViewById(R.id.VisitFreqText);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.Visit_freq));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
		String freq;
		// A missing contact, a null frequency or an empty frequency all hide the whole
		// VisitFreqLayout_main block.
		if (contact != null && contact.getVisitFreq() != null && ! contact.getVisitFreq().equals("")) {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			if (mRightToLeft)
				layout.setGravity(Gravity.END);

			RelativeLayout layoutTypeDate = new RelativeLayout(mContext);
			layoutTypeDate.setGravity(Gravity.START);
			RelativeLayout.LayoutParams params;
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			int color;

			freq = contact.getVisitFreq();
			// The stored frequency value goes through AddContactUtils.convert_freq before it is
			// shown.
			freq = AddContactUtils.convert_freq(mContext, freq);

			TextView txt = new TextView(mContext);
			txt.setText(StringUtill.ConvertDigitsToFarsi("" + freq, mContext));
			txt.setTextSize(mTextSize);

			color = ContextCompat.getColor(mContext, R.color.light_gray_background);
			View view2 = new View(mContext);
			view2.setBackgroundColor(color);
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.height = 1;
			params.addRule(RelativeLayout.BELOW, txt.getId());
			params.setMargins(8, 4, 8, 8);

			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (mRightToLeft) {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			params.setMargins(8, 4, 8, 8);
			txt.setTypeface(tf);

			layoutTypeDate.addView(txt, 0, params);

			layout.addView(layoutTypeDate);


			LinearLayout laypro = (LinearLayout) findViewById(R.id.VisitFreqLayout);
			laypro.removeAllViews();
			laypro.addView(layout);
		} else {


			LinearLayout layout = (LinearLayout) findViewById(R.id.VisitFreqLayout_main);
			ViewGroup.LayoutParams params1 = layout.getLayoutParams();
			params1.height = 0;
			layout.setLayoutParams(params1);

		}

	}

	private void OnContactGroup() {

		// Fill the contact's group section
		TextView hdrText = (TextView) findViewById(R.id.ContactGoupText);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.ContactGroup));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		DataBaseManager dataBaseManager = DataBaseManager.instance(mContext);
		List<Long> groups = dataBaseManager.getContactGroupsByContact(mID);

		if (groups != null && groups.size() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				ContactGroup new_group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(i));
				// If any of the contact's groups is of system or event type, the header shows the
				// ProductCat1 caption instead of the group caption. Every match sets the same
				// string, so the order of groups does not matter.
				if (new_group != null && new_group.getType() != null && (new_group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) || new_group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))){

					hdrText.setText(mContext.getResources().getString(R.string.ProductCat1));
				}

			}
		}

		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);

		if (contact != null) {
			// When the contact exists but has no groups, nothing is written here, so GroupLayout
			// keeps whatever it already held.
			if (groups.size() > 0) {
				RelativeLayout.LayoutParams params;
				LinearLayout layout = new LinearLayout(mContext);

				layout.setOrientation(LinearLayout.VERTICAL);
				if (mRightToLeft)
					layout.setGravity(Gravity.END);

				for (int i = 0; i < groups.size(); i++) {
					RelativeLayout layoutTypeDate = new RelativeLayout(mContext);
					layoutTypeDate.setGravity(Gravity.START);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					final ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(i));
					// A group id with no stored row still gets a row, but that row is blank.
					String tagCat = group != null ? group.getName() : "";


					TextView txt = new TextView(mContext);
					txt.setId(100 + i * 10);
					txt.setText(StringUtill.ConvertDigitsToFarsi("" + tagCat, mContext));
					txt.setTextSize(mTextSize);

					int color = ContextCompat.getColor(mContext, R.color.light_gray_background);
					View view2 = new View(mContext);
					view2.setBackgroundColor(color);
					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.height = 1;
					params.addRule(RelativeLayout.BELOW, txt.getId());
					params.setMargins(8, 4, 8, 8);

					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					if (mRightToLeft) {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}
					params.setMargins(8, 4, 8, 8);
					txt.setTypeface(tf);

					layoutTypeDate.addView(txt, 0, params);

					layout.addView(layoutTypeDate);
				}
				LinearLayout laypro = (LinearLayout) findViewById(R.id.GroupLayout);
				laypro.removeAllViews();
				laypro.addView(layout);
			}
		} else {

			TextView textView = new TextView(mContext);
			textView.setTextSize(mTextSize);
			textView.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
			textView.setId(4000);
			textView.setTypeface(tf);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 4, 8, 0);
			textView.setLayoutParams(params);


			// The not-available text is shown only when the contact row itself is missing. Unlike
			// the other sections, this one is not collapsed in that case.
			LinearLayout layout = (LinearLayout) findViewById(R.id.GroupLayout);
			layout.removeAllViews();
			layout.addView(textView, params);

		}

	}

	private void OnSubContactGroup() {

		// Fill the contact's sub-group section
		TextView hdrText = (TextView) findViewById(R.id.SubContactGoupText);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.sub_contact_group));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		DataBaseManager dataBaseManager = DataBaseManager.instance(mContext);
		List<Long> groups = dataBaseManager.getContactGroupsByContact(mID);

		if (groups != null && groups.size() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				ContactGroup new_group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(i));
				// Any system or event group collapses the whole sub-group container. The sub-group
				// rows below may still be filled into SubGroupLayout, but they are not seen inside
				// a zero-height container.
				if (new_group != null && new_group.getType() != null && (new_group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) || new_group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))){

					LinearLayout layout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
					ViewGroup.LayoutParams params1 = layout.getLayoutParams();
					params1.height = 0;
					layout.setLayoutParams(params1);
				}

			}
		}

		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);

		// Sub-groups are looked up only for a contact that exists. A missing contact or an empty
		// sub-group list collapses SubContactGroupLayout.
		if (contact != null) {
			List<Long> sgroups = DataBaseManager.instance(mContext).getSubContactGroupsByContact(mID);
			if (sgroups.size() > 0) {
				RelativeLayout.LayoutParams params;
				LinearLayout layout = new LinearLayout(mContext);

				layout.setOrientation(LinearLayout.VERTICAL);
				if (mRightToLeft)
					layout.setGravity(Gravity.END);

				for (int i = 0; i < sgroups.size(); i++) {
					RelativeLayout layoutTypeDate = new RelativeLayout(mContext);
					layoutTypeDate.setGravity(Gravity.START);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					final SubContactGroup group = Garmetix.getDaoSession().getSubContactGroupDao().load(sgroups.get(i));
					String tagCat = group != null ? group.getName() : "";


					TextView txt = new TextView(mContext);
					txt.setId(100 + i * 10);
					txt.setText(StringUtill.ConvertDigitsToFarsi("" + tagCat, mContext));
					txt.setTextSize(mTextSize);

					int color = ContextCompat.getColor(mContext, R.color.light_gray_background);
					View view2 = new View(mContext);
					view2.setBackgroundColor(color);
					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.height = 1;
					params.addRule(RelativeLayout.BELOW, txt.getId());
					params.setMargins(8, 4, 8, 8);

					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					if (mRightToLeft) {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}
					params.setMargins(8, 4, 8, 8);
					txt.setTypeface(tf);

					layoutTypeDate.addView(txt, 0, params);

					layout.addView(layoutTypeDate);
				}
				LinearLayout laypro = (LinearLayout) findViewById(R.id.SubGroupLayout);
				laypro.removeAllViews();
				laypro.addView(layout);
			} else {
				LinearLayout layout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
				ViewGroup.LayoutParams params1 = layout.getLayoutParams();
				params1.height = 0;
				layout.setLayoutParams(params1);


			}
		}else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
			ViewGroup.LayoutParams params1 = layout.getLayoutParams();
			params1.height = 0;
			layout.setLayoutParams(params1);

		}

	}

	private void OnContatNationalCode() {
		// Fill the contact's national code section
		TextView hdrText = (TextView) findViewById(R.id.ContactNationalCodeLabel);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.national__code));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact accountCode = Garmetix.getDaoSession().getContactDao().load(mID);

		// A missing or empty national code hides the block. Otherwise the text fills the TextView
		// that already exists in the layout.
		if (accountCode != null && accountCode.getNational_code() != null && ! accountCode.getNational_code().equals("")) {

			TextView txt = (TextView) findViewById(R.id.ContactNationalCodeText);

			txt.setTypeface(tf);

			txt.setText(StringUtill.ConvertDigitsToFarsi(accountCode.getNational_code(),mContext));
			txt.setTextSize(mTextSize);
			if (mRightToLeft)
				txt.setGravity(Gravity.RIGHT);
			else
				txt.setGravity(Gravity.LEFT);

		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ContactNationalCodeLayout);
			ViewGroup.LayoutParams params2 = layout.getLayoutParams();
			params2.height = 0;
			layout.setLayoutParams(params2);

		}
	}

	private void OnContatMoreDescription() {


		// Fill the contact's description section
		TextView hdrText = (TextView) findViewById(R.id.ContactDescription_label);
		hdrText.setTypeface(tf);

		// The colon is stripped from the shared resource string so it can serve as a header.
		hdrText.setText(mContext.getResources().getString(R.string.SDescribtion).replace(":", ""));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact description = Garmetix.getDaoSession().getContactDao().load(mID);

		TextView txt = (TextView) findViewById(R.id.ContactDescription);
		txt.setTypeface(tf);

		txt.setTextSize(mTextSize);
		if (mRightToLeft)
			txt.setGravity(Gravity.RIGHT);
		else
			txt.setGravity(Gravity.LEFT);
		String value = "";


			// The main description comes first, followed by "  \n " so that the extra description
			// starts on a new line. For example, "A" and "B" give "A  \n  B", and with only "B"
			// the result is " B".
			if (description!=null && description.getDescription() != null && ! description.getDescription().equals("") )
			{
				value += description.getDescription() + "  \n ";
			}

		if (description != null && description.getExtraDescription() != null && !description.getExtraDescription().equals("")) {
			value += " " + description.getExtraDescription();
		}
		// value is never null here. Only an empty result, with neither description present,
		// collapses the section.
		if(value != null && ! value.equals("")) {
			txt.setText(StringUtill.ConvertDigitsToFarsi(value, mContext));
		}else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ContactDescription_layout);
			ViewGroup.LayoutParams params2 = layout.getLayoutParams();
			params2.height = 0;
			layout.setLayoutParams(params2);

		}
	}

	private void OnContatJobLiences() {
		// Fill the contact's job license section
		TextView hdrText = (TextView) findViewById(R.id.ContactJobLiecensLabel);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.job_license));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact accountCode = Garmetix.getDaoSession().getContactDao().load(mID);

		if (accountCode != null && accountCode.getJob_license() != null && ! accountCode.getJob_license().equals("")) {

			TextView txt = (TextView) findViewById(R.id.ContactJobLiecensText);

			txt.setTypeface(tf);

			txt.setText(StringUtill.ConvertDigitsToFarsi(accountCode.getJob_license(),mContext));
			txt.setTextSize(mTextSize);
			if (mRightToLeft)
				txt.setGravity(Gravity.RIGHT);
			else
				txt.setGravity(Gravity.LEFT);

		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ContactJobLiecensLayout);
			ViewGroup.LayoutParams params2 = layout.getLayoutParams();
			params2.height = 0;
			layout.setLayoutParams(params2);

		}
	}

	private void OnContatBirthday() {
		/*birthday layout*/

		TextView hdrText = (TextView) findViewById(R.id.ContactBirthdayLabel);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.birthday).replace(":", ""));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
		// A birthday whose time is 0 counts as unset, the same as null.
		if (contact != null && contact.getBirthday()!=null  && contact.getBirthday().getTime()!=0L){

			TextView txt = (TextView) findViewById(R.id.ContactBirthdayText);

			txt.setTypeface(tf);

			// The birthday is shown as a solar calendar date in yyyy/MM/dd form, with its digits
			// converted.
			txt.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(contact.getBirthday(),"yyyy/MM/dd"),mContext));
			txt.setTextSize(mTextSize);
			if (mRightToLeft)
				txt.setGravity(Gravity.RIGHT);
			else
				txt.setGravity(Gravity.LEFT);
		}else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ContactBirthdayLayout);
			ViewGroup.LayoutParams params2 = layout.getLayoutParams();
			params2.height = 0;
			layout.setLayoutParams(params2);
		}
	}

	private void OnSecretaroyContatBirthday() {
		/*birthday layout*/

		TextView hdrText = (TextView) findViewById(R.id.Contact_secretary_BirthdayLabel);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.secretory_birthday).replace(":", ""));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);

		// the secretary birthday section is always hidden
		LinearLayout secret_layout = (LinearLayout) findViewById(R.id.Contact_secretary_BirthdayLayout);
		ViewGroup.LayoutParams params2 = secret_layout.getLayoutParams();
		params2.height = 0;
		secret_layout.setLayoutParams(params2);
	}

    private void OnRelatedRecordVisit() {
        final TextView relate_record_lable_visit = (TextView) findViewById(R.id.relate_record_lable_visit);
        relate_record_lable_visit.setTypeface(tf);
        relate_record_lable_visit.setText(mContext.getResources().getString(R.string.relatedvisit));
        relate_record_lable_visit.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        // The visit records are initialised before counting when the section is marked as shown.
        // The counting below runs either way.
        if (mShowRelateRecordVisit) {
            initDataVisitRecord();
        }

        //Pending visit
        String pendingStr = " SELECT * FROM VISIT WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID + " AND " +
                VisitDao.Properties.InTime.columnName + " IS NULL ";
        Cursor pendingCursor = DataBaseManager.instance(mContext).select(pendingStr);
        // The visit count is the sum of two queries: pending visits, which have no InTime, and
        // completed visits, which have one. The section stays open when either of them has rows.
        mCursorCountVisit = pendingCursor.getCount();
        //complete visit
        String sqlStr = " SELECT * FROM VISIT WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID + " AND " +
                VisitDao.Properties.InTime.columnName + " IS NOT NULL " + " ORDER BY " + VisitDao.Properties.InTime.columnName + " Desc";
        Cursor updateCursor = DataBaseManager.instance(mContext).select(sqlStr);
        mCursorCountVisit += updateCursor.getCount();
        if (mCursorCountVisit == 0) {
            LinearLayout sessionVisit = (LinearLayout) findViewById(R.id.session_relate_record_visit);
            ViewGroup.LayoutParams paramsVisit = sessionVisit.getLayoutParams();
            // A height of 1 pixel collapses the section while leaving it in the layout. Visibility
            // stays unchanged, so the section is effectively hidden only when the contact has no
            // pending and no completed visits.
            paramsVisit.height = 1;
            sessionVisit.setLayoutParams(paramsVisit);
            return;
        } else {
            // The count is reset after a non-empty result. The next call, which starts with plain
            // assignment here, then does not rely on a stale total.
            mCursorCountVisit = 0;
        }
    }

    private void OnRelatedRecordOrder() {
        final TextView relate_record_lable_order = (TextView) findViewById(R.id.relate_record_lable_order);
        relate_record_lable_order.setTypeface(tf);
        relate_record_lable_order.setText(mContext.getResources().getString(R.string.relatedorder));
        relate_record_lable_order.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        if (mShowRelateRecordOrder) {
            initDataOrderRecord();
        }
        String tOrder = " SELECT * FROM WEBSYS_ORDER WHERE " + WebsysOrderDao.Properties.Contact_id.columnName + " = " + mID +
                " ORDER BY " + WebsysOrderDao.Properties.CreatedAt.columnName + " Desc";
        Cursor c = DataBaseManager.instance(mContext).select(tOrder);
        // This adds to the stored count rather than assigning it. The reset in the else branch is
        // what keeps a previous non-empty result from hiding a later empty one. An empty result
        // leaves the count at 0.
        mCursorCountOrder += c.getCount();
        if (mCursorCountOrder == 0) {
            LinearLayout sessionOrder = (LinearLayout) findViewById(R.id.session_relate_record_order);
            ViewGroup.LayoutParams paramsOrder = sessionOrder.getLayoutParams();
            paramsOrder.height = 1;
            sessionOrder.setLayoutParams(paramsOrder);
            return;
        } else {
            mCursorCountOrder = 0;
        }

    }

    private void OnRelatedRecordContract() {
        final TextView relate_record_lable_contract = (TextView) findViewById(R.id.relate_record_lable_contract);
        relate_record_lable_contract.setTypeface(tf);
        relate_record_lable_contract.setText(mContext.getResources().getString(R.string.relatedcontract));
        relate_record_lable_contract.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        // This query checks only whether the contact has any contract. The rows themselves are
        // loaded again when the section is expanded.
        String sSql = " SELECT * FROM CONTRACT WHERE " + ContractDao.Properties.Contact_id.columnName + " = " + mID;
        Cursor cParentVisit = DataBaseManager.instance(mContext).select(sSql);
        // An empty contract list only collapses the section. The click listeners below are still
        // attached to the collapsed header.
        if (cParentVisit.getCount() == 0) {
            LinearLayout sessionParentVisit = (LinearLayout) findViewById(R.id.session_relate_record_contract);
            ViewGroup.LayoutParams paramsParentVisit = sessionParentVisit.getLayoutParams();
            paramsParentVisit.height = 1;
            sessionParentVisit.setLayoutParams(paramsParentVisit);
        }
        LinearLayout sessionRR = (LinearLayout) findViewById(R.id.session_relate_record_contract);
        mShowRelateRecordButtomContract = (ImageButton) findViewById(R.id.show_relateRecord_contract);
        mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);

        // The header and the arrow button share the same toggle logic, so both must flip
        // mShowRelateRecordContract together. Collapsing drops the cards, and expanding queries
        // the database again.
        sessionRR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowRelateRecordContract) {
                    mShowRelateRecordContract = false;
                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);
                    // This runs only after an expand has assigned mRelateRecordItemContract
                    // through initDataContractRecord. A collapse always follows an expand, so the
                    // field is set here.
                    mRelateRecordItemContract.removeAllViews();
                } else {
                    mShowRelateRecordContract = true;
                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.bottom);
                    initDataContractRecord();

                }

            }
        });
        mShowRelateRecordButtomContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    private void OnRelatedRecordTask() {
        final TextView relate_record_lable_task = (TextView) findViewById(R.id.relate_record_lable_task);
        relate_record_lable_task.setTypeface(tf);
        relate_record_lable_task.setText(mContext.getResources().getString(R.string.taskList));
        relate_record_lable_task.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        String sSql = " SELECT * FROM TASK WHERE " + TaskDao.Properties.Contact_id.columnName + " = " + mID;
        Cursor cParentVisit = DataBaseManager.instance(mContext).select(sSql);
        if (cParentVisit.getCount() == 0) {
            LinearLayout sessionParentVisit = (LinearLayout) findViewById(R.id.session_relate_record_task);
            ViewGroup.LayoutParams paramsParentVisit = sessionParentVisit.getLayoutParams();
            paramsParentVisit.height = 1;
            sessionParentVisit.setLayoutParams(paramsParentVisit);
        }
        LinearLayout sessionRR = (LinearLayout) findViewById(R.id.session_relate_record_task);
        mShowRelateRecordButtomTask = (ImageButton) findViewById(R.id.show_relateRecord_task);
        mShowRelateRecordButtomTask.setBackgroundResource(R.drawable.right);

        // The task header and its arrow button use the same toggle as the contract section.
        // Expanding rebuilds the cards through initDataTaskRecord, ordered by due date with the
        // newest first.
        sessionRR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowRelateRecordTask) {
                    mShowRelateRecordTask = false;
                    mShowRelateRecordButtomTask.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemTask.removeAllViews();
                } else {
                    mShowRelateRecordTask = true;
                    mShowRelateRecordButtomTask.setBackgroundResource(R.drawable.bottom);
                    initDataTaskRecord();

                }

            }
        });
        mShowRelateRecordButtomTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShowRelateRecordTask) {
                    mShowRelateRecordTask = false;
                    mShowRelateRecordButtomTask.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemTask.removeAllViews();
                } else {
                    mShowRelateRecordTask = true;
                    mShowRelateRecordButtomTask.setBackgroundResource(R.drawable.bottom);
                    initDataTaskRecord();

                }
            }
        });

    }

    private void OnRelatedRecordCaseEntity() {
        final TextView relate_record_lable_case_entity = (TextView) findViewById(R.id.relate_record_lable_case_entity);
        relate_record_lable_case_entity.setTypeface(tf);
        relate_record_lable_case_entity.setText(mContext.getResources().getString(R.string.relatedcaseEntity));
        relate_record_lable_case_entity.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        if (mShowRelateRecordCaseEntity) {
            initDataCaseEntityRecord();
        }
        String tOrder = " SELECT * FROM CASE_ENTITY WHERE " + CaseEntityDao.Properties.Contact_id.columnName + " = " + mID +
                " ORDER BY " + CaseEntityDao.Properties.CreatedAt.columnName + " Desc";
        Cursor c = DataBaseManager.instance(mContext).select(tOrder);
        // Same accumulate-then-reset pattern as the order count. A zero total collapses the case
        // section to 1 pixel.
        mCursorCountCaseEntity += c.getCount();
        if (mCursorCountCaseEntity == 0) {
            LinearLayout sessionCaseEntity = (LinearLayout) findViewById(R.id.session_relate_record_case_entity);
            ViewGroup.LayoutParams paramsCaseEntity = sessionCaseEntity.getLayoutParams();
            paramsCaseEntity.height = 1;
            sessionCaseEntity.setLayoutParams(paramsCaseEntity);
            return;
        } else {
            mCursorCountCaseEntity = 0;
        }

    }

    /**
     * Rebuilds the contract list from the database on each expand. The container is emptied first
     * so that expanding again does not stack a second copy of the cards.
     */
    public void initDataContractRecord() {
        mRelateRecordItemContract = (LinearLayout) findViewById(R.id.session_relate_record_item_contract);
        mRelateRecordItemContract.removeAllViews();

        String tChildVisit = " SELECT * FROM CONTRACT WHERE " + ContractDao.Properties.Contact_id.columnName + " = " + mID;
        Cursor cChildVisit = DataBaseManager.instance(mContext).select(tChildVisit);
        showOutboxListContract(cChildVisit);
    }

    public void initDataTaskRecord() {
        mRelateRecordItemTask = (LinearLayout) findViewById(R.id.session_relate_record_item_task);
        mRelateRecordItemTask.removeAllViews();
        // The task query orders by DueDate descending, so the latest due task is the first card.
        String tChildVisit = " SELECT * FROM TASK WHERE " + TaskDao.Properties.Contact_id.columnName + " = " + mID +
                " ORDER by " + TaskDao.Properties.DueDate.columnName + " DESC " ;
        Cursor cChildVisit = DataBaseManager.instance(mContext).select(tChildVisit);

        showOutboxListTask(cChildVisit);
    }

    public void showOutboxListContract(final Cursor c) {
        c.moveToFirst();
        LinearLayout outbox_sub_rl = new LinearLayout(mContext);
        outbox_sub_rl.setOrientation(LinearLayout.VERTICAL);
        VLockScreen.SetGravityLinearLayout(mRightToLeft, outbox_sub_rl);
        RelativeLayout.LayoutParams cardParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (c.getCount() > 0) {

            for (int i = 0; i < c.getCount(); i++) {
                //sub layout
                final RelativeLayout outbox_sub_in_rl1 = new RelativeLayout(mContext);
                VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, outbox_sub_in_rl1);
                outbox_sub_in_rl1.setBackgroundColor(Color.WHITE);

                RelativeLayout.LayoutParams paramsBlank = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tviPayBlank = new TextView(mContext);
                // View ids are offset per row: 1000+i, 2000+i, 3000+i and 4000+i. The
                // RelativeLayout rules below can then refer to siblings within one card. Each card
                // has its own RelativeLayout, so equal ids in different cards do not collide.
                tviPayBlank.setId(1000 + i);
                // This view holds the record id at text size 1, so it is barely visible. It exists
                // as the anchor that the name view is placed beside, on the right for
                // right-to-left and on the left otherwise.
                tviPayBlank.setTextSize(1);
                if (mRightToLeft) {
                    paramsBlank.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    paramsBlank.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                paramsBlank.setMargins(8, 4, 8, 0);
                tviPayBlank.setLayoutParams(paramsBlank);

                //subTextView1Sale
                RelativeLayout.LayoutParams paramsSale = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPaySale = new TextView(mContext);
                tviPaySale.setTextSize(mTextSize);
                tviPaySale.setId(2000 + i);
                tviPaySale.setTypeface(tf);
                if (mRightToLeft) {
                    paramsSale.addRule(RelativeLayout.LEFT_OF, tviPayBlank.getId());
                } else {
                    paramsSale.addRule(RelativeLayout.RIGHT_OF, tviPayBlank.getId());
                }
                paramsSale.setMargins(8, 4, 8, 0);
                tviPaySale.setLayoutParams(paramsSale);

                //sub textView group
                RelativeLayout.LayoutParams paramsGroup = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPayGroup = new TextView(mContext);
                tviPayGroup.setTextSize(mTextSize);
                tviPayGroup.setId(3000 + i);
                tviPayGroup.setTypeface(tf);

                paramsGroup.addRule(RelativeLayout.BELOW, tviPaySale.getId());

                if (mRightToLeft) {
                    paramsGroup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    paramsGroup.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                paramsGroup.setMargins(8, 4, 8, 0);
                tviPayGroup.setLayoutParams(paramsGroup);

                //subTextView2Date
                RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPayDate = new TextView(mContext);
                tviPayDate.setTextSize(mTextSize);
                tviPayDate.setId(4000 + i);
                tviPayDate.setTypeface(tf);
                if (mRightToLeft) {
                    paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                paramsDate.setMargins(8, 4, 8, 0);
                tviPayDate.setLayoutParams(paramsDate);

                //set Value
                Long id = c.getLong(c.getColumnIndex(ContractDao.Properties.Id.columnName));

                //subTextViewShowMore
                tviPayBlank.setText("" + id);

                // set name
                tviPaySale.setText(c.getString(c.getColumnIndex(ContractDao.Properties.Name.columnName)));

                //set group
                String group = null;
                Long groupId = null;
                // A NULL group column is read here as 0, and 0 is treated as "no group". The group
                // line is filled only when the ProductGroup row exists and has a name; otherwise
                // it stays empty.
                long tempGroupId = c.getLong(c.getColumnIndex(ContractDao.Properties.Group_id.columnName));
                groupId = tempGroupId;
                ProductGroup productGroup;
                if (groupId != null && tempGroupId != 0 &&
                        (productGroup = Garmetix.getDaoSession().getProductGroupDao().load(groupId)) != null &&
                        productGroup.getName() != null) {
                    group = productGroup.getName();
                }
                if (group != null) {
                    tviPayGroup.setText(mContext.getResources().getString(R.string.contract_group) + " " + group);
                }

                //set Time
                String time = c.getString(c.getColumnIndex(ContractDao.Properties.FromDate.columnName));
                if (time != null) {
                    // FromDate is stored as a string of epoch milliseconds. Text that is not a
                    // number makes Long.valueOf throw and stops the list from being built.
                    Long ltime = Long.valueOf(time);
                    String dateFormat = "yyyy/MM/dd hh:mm";
                    String dateVar = DateUtil.toSolarString(ltime, dateFormat);
                    // The solar date string is shown with Farsi digits, for example 1402/05/10
                    // 10:30 with each digit replaced by its Farsi form.
                    dateVar = StringUtill.ConvertDigitsToFarsi("" + dateVar, mContext);
                    tviPayDate.setText(dateVar);
                }
                final Long finalId = id;
                outbox_sub_in_rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Contract contract = Garmetix.getDaoSession().getContractDao().load(finalId);
                        if (contract != null) {
                            // A contract with a server SID opens read-only.
                            mReadOnly = contract.getSID() != null;
                            // The contract screen receives the contact id together with the
                            // "CUSTOMER" and "INIT" tags, so that it opens from this profile.
                            startActivity(new VContractViewIntent(mContext, finalId, mReadOnly, mID, "CUSTOMER", "INIT"));
                        }

                    }
                });

                //add subLayout to item layout
                outbox_sub_in_rl1.addView(tviPayBlank, 0, paramsBlank);
                outbox_sub_in_rl1.addView(tviPaySale, 1, paramsSale);
                outbox_sub_in_rl1.addView(tviPayGroup, 2, paramsGroup);
                outbox_sub_in_rl1.addView(tviPayDate, 3, paramsDate);
                //item
                CardView item = new CardView(mContext);
                item.setClipToPadding(false);
                item.setCardElevation(4);
                item.setUseCompatPadding(true);

                // The card reuses the group view's layout params. The inner layout therefore
                // carries a BELOW rule that has no sibling inside the CardView.
                item.addView(outbox_sub_in_rl1, paramsGroup);
                // Cards are inserted at index i, which keeps them in cursor order.
                outbox_sub_rl.addView(item, i);
                // The cursor advances once per card. Together with moveToFirst above, this visits
                // each row exactly once.
                c.moveToNext();
            }
        }
        mRelateRecordItemContract = (LinearLayout) findViewById(R.id.session_relate_record_item_contract);
        // The container is added even when the cursor is empty, leaving an empty vertical block.
        mRelateRecordItemContract.addView(outbox_sub_rl);
    }

    public void showOutboxListTask(final Cursor c) {
        c.moveToFirst();
        LinearLayout outbox_sub_rl = new LinearLayout(mContext);
        outbox_sub_rl.setOrientation(LinearLayout.VERTICAL);
        VLockScreen.SetGravityLinearLayout(mRightToLeft, outbox_sub_rl);
        RelativeLayout.LayoutParams cardParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (c.getCount() > 0) {

            for (int i = 0; i < c.getCount(); i++) {
                //sub layout
                final RelativeLayout outbox_sub_in_rl1 = new RelativeLayout(mContext);
                VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, outbox_sub_in_rl1);
                outbox_sub_in_rl1.setBackgroundColor(Color.WHITE);

                RelativeLayout.LayoutParams paramsBlank = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tviPayBlank = new TextView(mContext);
                tviPayBlank.setId(1000 + i);
                tviPayBlank.setTextSize(1);
                if (mRightToLeft) {
                    paramsBlank.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    paramsBlank.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                paramsBlank.setMargins(8, 4, 8, 0);
                tviPayBlank.setLayoutParams(paramsBlank);

                //subTextView1Sale
                RelativeLayout.LayoutParams paramsSale = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPaySale = new TextView(mContext);
                tviPaySale.setTextSize(mTextSize);
                tviPaySale.setId(2000 + i);
                tviPaySale.setTypeface(tf);
                if (mRightToLeft) {
                    paramsSale.addRule(RelativeLayout.LEFT_OF, tviPayBlank.getId());
                } else {
                    paramsSale.addRule(RelativeLayout.RIGHT_OF, tviPayBlank.getId());
                }
                paramsSale.setMargins(8, 4, 8, 0);
                tviPaySale.setLayoutParams(paramsSale);

                //sub textView group
                RelativeLayout.LayoutParams paramsGroup = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPayGroup = new TextView(mContext);
                tviPayGroup.setTextSize(mTextSize);
                tviPayGroup.setId(3000 + i);
                tviPayGroup.setTypeface(tf);

                paramsGroup.addRule(RelativeLayout.BELOW, tviPaySale.getId());

                if (mRightToLeft) {
                    paramsGroup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    paramsGroup.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                paramsGroup.setMargins(8, 4, 8, 0);
                tviPayGroup.setLayoutParams(paramsGroup);

                //subTextView2Date
                RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final TextView tviPayDate = new TextView(mContext);
                tviPayDate.setTextSize(mTextSize);
                tviPayDate.setId(4000 + i);
                tviPayDate.setTypeface(tf);
                if (mRightToLeft) {
                    paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                paramsDate.setMargins(8, 4, 8, 0);
                tviPayDate.setLayoutParams(paramsDate);

                //set Value
                Long id = c.getLong(c.getColumnIndex(TaskDao.Properties.Id.columnName));

                //subTextViewShowMore
                tviPayBlank.setText("" + id);

                // set subject
                tviPaySale.setText(c.getString(c.getColumnIndex(TaskDao.Properties.Subject.columnName)));

                //set status
                String group = c.getString(c.getColumnIndex(TaskDao.Properties.Status.columnName));
                if (group != null) {
                    // Only "open", "in_progress" and "closed" change the styling. The first two
                    // clear the strike-through and set a background; "closed" strikes through the
                    // subject and date. Any other status keeps the plain white card.
                    if (group.equals("open")) {
                        tviPayGroup.setPaintFlags(tviPayGroup.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        tviPaySale.setPaintFlags(tviPaySale.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        outbox_sub_in_rl1.setBackgroundResource(R.drawable.layout_background_border);
                    } else if (group.equals("in_progress")) {
                        tviPayGroup.setPaintFlags(tviPayGroup.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        tviPaySale.setPaintFlags(tviPaySale.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        outbox_sub_in_rl1.setBackgroundResource(R.drawable.layout_background_list_selected);
                    } else if (group.equals("closed")) {
                        tviPayGroup.setPaintFlags(tviPayGroup.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        tviPaySale.setPaintFlags(tviPaySale.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                }

                //set Time
                String time = c.getString(c.getColumnIndex(TaskDao.Properties.DueDate.columnName));
                if (time != null) {
                    Long ltime = Long.valueOf(time);
                    String dateFormat = "yyyy/MM/dd";
                    Date date = new Date();
                    date.setTime(ltime);
                    String mornigStr = "";
                    // The suffix marks whether the due time counts as morning or night, as decided
                    // by CalMethod.check_morning_task. The result looks like "date - morning".
                    if (CalMethod.check_morning_task(date)) {
                        String morning = mContext.getResources().getString(R.string.morning);
                        mornigStr = " - " + morning;
                    } else {
                        String night = mContext.getResources().getString(R.string.night);
                        mornigStr = " - " + night;
                    }
                    String dateVar = DateUtil.toSolarString(ltime, dateFormat);
                    dateVar = StringUtill.ConvertDigitsToFarsi("" + dateVar, mContext);
                    tviPayGroup.setText(dateVar + mornigStr);

                }
                final Long finalId = id;
                outbox_sub_in_rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Task task = Garmetix.getDaoSession().getTaskDao().load(finalId);
                        // A task linked to an existing visit opens that visit. A task whose linked
                        // visit is missing, or that has no link, opens the task detail with this
                        // contact's id. A task that no longer loads does nothing.
                        if (task != null && task.getRelated_activity_id() != null) {
                            Visit vst = Garmetix.getDaoSession().getVisitDao().load(task.getRelated_activity_id());
                            if (vst != null) {
                                startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData)
                                        , task.getRelated_activity_id(), mReadOnly, null, 0L, "OUTBOX", "INIT"));
                            } else {
                                startActivity(new VTaskDetailIntent(mContext, finalId, "CONTACT"
                                        , 0, 0, 0, 0, "", 0, mID));
                            }
                        } else if (task != null && task.getRelated_activity_id() == null) {
                            startActivity(new VTaskDetailIntent(mContext, finalId, "CONTACT"
                                    , 0, 0, 0, 0, "", 0, mID));
                        }
                    }
                });

                //add subLayout to item layout
                outbox_sub_in_rl1.addView(tviPayBlank, 0, paramsBlank);
                outbox_sub_in_rl1.addView(tviPaySale, 1, paramsSale);
                outbox_sub_in_rl1.addView(tviPayGroup, 2, paramsGroup);
                outbox_sub_in_rl1.addView(tviPayDate, 3, paramsDate);
                //item
                CardView item = new CardView(mContext);
                item.setClipToPadding(false);
                item.setCardElevation(4);
                item.setUseCompatPadding(true);

                item.addView(outbox_sub_in_rl1, paramsGroup);
                outbox_sub_rl.addView(item, i);
                c.moveToNext();
            }
        }
        mRelateRecordItemTask = (LinearLayout) findViewById(R.id.session_relate_record_item_task);
        mRelateRecordItemTask.addView(outbox_sub_rl);
    }

	/**
	 * Builds the three address lists of the contact profile: the contact's own addresses, the
	 * billing addresses of linked customers, and the addresses of linked centers. Every row gets a
	 * map icon, a visit button and possibly an order button. Each list clears its container before
	 * filling it. A list with no rows has its container height set to 0.
	 */
	private void OnContactAddressToVisitLayout() {

		final Contact contact =
				Garmetix.getDaoSession().getContactDao().load(mID);
		List<Long> mContactGroups;
		// false when the contact belongs to a system or event group
		boolean mCheckAllWithotEventP;
		// When mID is not positive, or the contact has no groups, the flag stays true and adding
		// and editing are allowed. One SYSTEM or EVENT group among the contact's groups is enough
		// to turn it false.
		if(mID > 0L
				&& (mContactGroups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID)) != null
				&& mContactGroups.size() > 0){
			mCheckAllWithotEventP = true;
			for(int j = 0; j < mContactGroups.size(); j++){
				ContactGroup mGroup = Garmetix.getDaoSession().getContactGroupDao().load(mContactGroups.get(j));
				if (mGroup!=null && mGroup.getType()!=null
						&& (mGroup.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
						|| mGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))){
					mCheckAllWithotEventP = false;
				}
			}
		}else{
			mCheckAllWithotEventP = true;
		}
		// The "+" button is wired before the null check on contact below, so it is set up even
		// when the contact row cannot be loaded.
		if (ACLUtil.getACL(mContext).isCreatable("CONTACT") && mCheckAllWithotEventP) {
			TextView addbtn = (TextView) findViewById(R.id.addAddressRelated);
			addbtn.setTypeface(tf);
			addbtn.setText("+");
			addbtn.setPadding(8, 0, 8, 0);
			if(mRightToLeft){
				addbtn.setGravity(Gravity.RIGHT);
			}else{
				addbtn.setGravity(Gravity.LEFT);
			}
			addbtn.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
			addbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new VAddAddressIntent(mContext, mID, 0L, 0L, 0L, null, 0L, ""));
				}
			});
		}
		// Everything below reads contact fields, so the method stops here when the contact is
		// missing. The add button stays active in that case.
		if (contact == null){
			return;
		}

		//********** contact addresses *********//
		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.END);
		// This LayoutParams object is built and then dropped; it has no effect on the layout.
		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		List<ContactAddress> addresses = contact.getAddresses();
		if (addresses.size() > 0) {
			for(int i = 0; i < addresses.size(); i++){
				RelativeLayout layout = new RelativeLayout(mContext);
				layout.setGravity(Gravity.END);

				// Queried once per address row. Only its size is used, to decide on the order
				// button.
				List<CustomerToContact> mCustomerToContacts =
						Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
				ContactAddress contactAddress = addresses.get(i);
				final long addressID = contactAddress.getId();
				String province = contactAddress.getCity();
				// A null city is left out, so the text starts with the street. A null street is
				// appended as the text "null".
				String desc = (province == null ? "" : province + " ") + contactAddress.getStreet();
				String Label = contactAddress.getLabel();
				if(contactAddress.getAddress_tag_id() != null){
					AddressTag tag = Garmetix.getDaoSession().getAddressTagDao().load(contactAddress.getAddress_tag_id());
					// The tag label must not be null here, because equals is called on it
					// directly.
					if(tag!=null && !tag.getLabel().equals("")){
						desc = desc + " "+mContext.getResources().getString(R.string.tag)+" "+mContext.getResources().getString(R.string.ADDRESS)+": "+
								StringUtill.ConvertDigitsToFarsi(tag.getLabel(), mContext);
					}
				}
				String labelText = Label == null ? "" : Label;

				//********** set Map*************//
				TextView mapViewContact = new TextView(mContext);
				mapViewContact.setText(mContext.getResources().getString(R.string.fa_map_marker));
				Typeface font = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
				mapViewContact.setTypeface(font);
				mapViewContact.setTextSize(mTextSizeicon);
				mapViewContact.setTextColor(Color.parseColor("#0097A7"));
				// View ids are derived from the row index so rows do not share ids. With i = 2:
				// map icon 432, edit icon 1412, address text 2100, visit button 3200, label 3.
				// RelativeLayout rules look up ids among siblings, so each id only has to be
				// unique inside its own row layout.
				int idBase = i * 100;
				mapViewContact.setId(idBase + 232);
				mapViewContact.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CONTACT"));
					}
				});

				// Java's && binds tighter than ||, so the last clause reads (lng is "null" AND lat
				// is not a single space). When any clause holds, the icon stays visible but is
				// greyed, and tapping it shows a toast instead of opening the map.
				if(contactAddress.getLng() == null || contactAddress.getLat() == null ||
						contactAddress.getLat().equals("null") ||
						contactAddress.getLat().isEmpty() ||
						contactAddress.getLng().equals("null") && !contactAddress.getLat().equals(" ")){
					mapViewContact.setEnabled(true);
					mapViewContact.setVisibility(View.VISIBLE);
					mapViewContact.setTextColor(Color.LTGRAY);
					// This listener replaces the map listener set above, since a view keeps only
					// one click listener.
					mapViewContact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();
						}
					});
				}

				TextView edit_address = new TextView(mContext);
				edit_address.setText(mContext.getResources().getString(R.string.fa_pencil_square_o));
				edit_address.setTypeface(font);
				edit_address.setTextSize(mTextSizeicon);
				edit_address.setId(idBase + 1212);
				edit_address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new VAddAddressIntent(mContext, mID, 0L, 0L, addressID, null, 0L, ""));
					}
				});
				// Editing needs both CONTACT edit rights and a contact outside SYSTEM and EVENT
				// groups. INVISIBLE is used instead of GONE so the icon still holds its space, and
				// paramEdit and paramADD keep a valid anchor.
				if (!ACLUtil.getACL(mContext).isEditable("CONTACT") || !mCheckAllWithotEventP){
					edit_address.setEnabled(false);
					edit_address.setVisibility(View.INVISIBLE);
				}

				// The address id is kept in a 1-sp TextView at the row edge. It is practically
				// unreadable but stays in the view tree with the id as text.
				TextView ID = new TextView(mContext);
				ID.setText("" + addressID);
				ID.setTextSize(1.0F);
				RelativeLayout.LayoutParams paramID = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft){
					paramID.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else{
					paramID.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}

				TextView label = new TextView(mContext);
				label.setText(labelText);
				label.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
				// The label id is i + 1, so the first row gets 1 rather than 0. Rows below
				// position themselves with BELOW against this id.
				label.setId(i + 1);
				label.setTextSize(mTextSize);
				if(mRightToLeft){
					label.setGravity(Gravity.RIGHT);
				}else{
					label.setGravity(Gravity.LEFT);
				}
				RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft){
					labelParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else{
					labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
				labelParam.setMargins(8, 8, 8, 0);

				TextView address = new TextView(mContext);
				// A stride of 1000 keeps the address text (+100) and visit button (+1200) of one
				// row well apart from the icon ids built from i * 100.
				int rowBase = i * 1000;
				address.setId(rowBase + 100);
				address.setText(StringUtill.ConvertDigitsToFarsi(desc, mContext));
				address.setTextSize(mTextSize);
				address.setPadding(0, 0, 4, 0);
				if(mRightToLeft){
					address.setGravity(Gravity.RIGHT);
				}else{
					address.setGravity(Gravity.LEFT);
				}
				address.setTypeface(tf);

				// The schedule is looked up by contact and contact address. The center rows below
				// use a different lookup keyed by center address.
				List<ContactWorkingSchedule> templistws = DataBaseManager.
						instance(mContext).getContactWorking_contact_address(mContext, mID, addressID);
				// addresses with a working schedule are shown in bold
				if(templistws!=null && templistws.size()>0){
					address.setTypeface(address.getTypeface(), Typeface.BOLD);
				}

				RelativeLayout.LayoutParams paramMap = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft){
					paramMap.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else{
					paramMap.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
				paramMap.addRule(RelativeLayout.BELOW, label.getId());
				// MAPSIZE is a float cast to whole pixels: 25.0F gives a 25 x 25 px box for the
				// map icon and the edit icon.
				paramMap.width = (int) MAPSIZE;
				paramMap.height = (int) MAPSIZE;
				paramMap.setMargins(8, 8, 8, 0);

				RelativeLayout.LayoutParams paramEdit = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft){
					// In right-to-left mode the edit icon sits to the left of the map icon, and in
					// left-to-right mode to its right, so the two icons always read in the same
					// order.
					paramEdit.addRule(RelativeLayout.LEFT_OF, mapViewContact.getId());
				}else{
					paramEdit.addRule(RelativeLayout.RIGHT_OF, mapViewContact.getId());
				}
				paramEdit.addRule(RelativeLayout.BELOW, label.getId());
				paramEdit.width = (int) MAPSIZE;
				paramEdit.height = (int) MAPSIZE;
				paramEdit.setMargins(8, 8, 8, 0);

				ImageButton visitFromCustomer = new ImageButton(mContext);
				// The drawable is looked up by name at runtime. A missing resource yields id 0,
				// and decodeResource then has nothing to decode.
				int resCFCID = getResources().getIdentifier("visit", "drawable", mContext.getPackageName());
				// mBitmapVisit is a field that is overwritten for every row and section. It always
				// ends up holding the last bitmap decoded, not the one a given button shows.
				mBitmapVisit = BitmapFactory.decodeResource(getResources(), resCFCID);
				visitFromCustomer.setImageBitmap(mBitmapVisit);
				int MFCID = rowBase + 1200;
				visitFromCustomer.setId(MFCID);
				visitFromCustomer.setBackgroundColor(Color.WHITE);
				RelativeLayout.LayoutParams paramVFS = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The visit button goes on the side opposite the label, so it mirrors the label's
				// placement for each text direction.
				if(mRightToLeft){
					paramVFS.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}else{
					paramVFS.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
				paramVFS.setMargins(8, 32, 0, 0);

				RelativeLayout.LayoutParams paramADD = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramADD.addRule(RelativeLayout.BELOW, label.getId());
				paramADD.setMargins(8, 8, 8, 0);
				// The screen width is read again for each row. The address text takes half of it,
				// e.g. 1080 px gives 540 px.
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				paramADD.width = displayMetrics.widthPixels / 2;
				address.setWidth(displayMetrics.widthPixels / 2);

				View line = new View(mContext);
				line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
				RelativeLayout.LayoutParams paramLine = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Integer division runs first: 1080 / 4 * 3 = 810, and 1081 / 4 * 3 = 270 * 3 =
				// 810.
				paramLine.width = displayMetrics.widthPixels / 4 * 3;
				if(mRightToLeft){
					paramLine.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else{
					paramLine.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
				paramLine.height = 1;
				// The separator is placed under the visit button, which has the largest top margin
				// (32) in the row.
				paramLine.addRule(RelativeLayout.BELOW, visitFromCustomer.getId());
				paramLine.setMargins(8, 16, 8, 4);

				ID.setTypeface(tf);
				label.setTypeface(tf);

				// Only the first customer link counts. With no link the client id is 0, and that 0
				// is what CanStartVisit receives.
				List<CustomerToContact> mListCustomerToContactTemp = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
				long clientId = mListCustomerToContactTemp.size() > 0
						? mListCustomerToContactTemp.get(0).getCustomer_id().longValue() : 0L;
				// The grey icon only marks the state. The click listener set further down is the
				// same either way and repeats both checks itself.
				if (!Visit.CanStartVisit(mContext, clientId, mID) || ACLUtil.canVisitNoWatch(mContext, mID, true)){
					int resCFCIDGrey = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
					mBitmapVisit = BitmapFactory.decodeResource(getResources(), resCFCIDGrey);
					visitFromCustomer.setImageBitmap(mBitmapVisit);
				}

				// The category list is fetched here for the order-button decision, before any
				// click happens.
				List<Long> templistCatAdd = Contact.findCategoiID(mID, mContext);
				// A long press on the address opens its working schedule. It returns true in every
				// case, so the press is consumed even without view rights.
				address.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						if(ACLUtil.getACL(mContext).isViewable("CONTACT_WORKING_SCHEDULE")){
							startActivity(new VContactWorkingIntent(mContext, mID, addressID, 0L));
						}
						return true;
					}
				});

				RelativeLayout.LayoutParams paramOrder = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft){
					paramOrder.addRule(RelativeLayout.RIGHT_OF, MFCID);
				}else{
					paramOrder.addRule(RelativeLayout.LEFT_OF, MFCID);
				}
				paramOrder.setMargins(8, 32, 0, 0);
				ImageButton orderContact;
				int orderIndex;
				// only the first eligible address gets an order button
				if (!isAddressAdded && ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER")
						&& (mCustomerToContacts.size() > 0 || contactOrderCap)) {
					isAddressAdded = true;
					orderContact = new ImageButton(mContext);
					int orderID = getResources().getIdentifier("order_icon", "drawable", mContext.getPackageName());
					mBitmapOrder = BitmapFactory.decodeResource(getResources(), orderID);
					orderContact.setImageBitmap(mBitmapOrder);
					orderContact.setBackgroundColor(Color.WHITE);
					orderContact.setLayoutParams(paramOrder);
					// orderIndex is the child position for the order button. The separator line
					// below is also inserted at this index, so it lands just before the order
					// button or in its place.
					if (ACLUtil.getACL(mContext).isCreatable("VISIT") && templistCatAdd.size() != 0) {
						orderIndex = 6;
					} else {
						orderIndex = 5;
					}
					orderContact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View mView) {
							mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
							List<CustomerToContact> listCT = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
							// Without contactOrderCap, an order starts only when the contact has
							// exactly one customer link. The customer id is then taken from
							// findCustomerID. With zero links or two or more, the tap does nothing
							// beyond the animation.
							if(!contactOrderCap) {
								if(listCT.size() == 1) {
									startActivity(new VOrderIntent(mContext, 0L,
											Contact.findCustomerID(mID, mContext).get(0).getCustomer_id().longValue(),
											mID, 0L, mID, "CONTACT", "INIT"));
								}
								return;
							}
							// With contactOrderCap the order carries no customer id (0). It is
							// tied to this row's address through the "address_id" extra instead.
							Intent viewIt = new VOrderIntent(mContext, 0L, 0L, mID, 0L, mID, "CONTACT", "INIT");
							viewIt.putExtra("address_id", addressID);
							startActivity(viewIt);
						}
					});
				} else {
					orderContact = null;
					orderIndex = 5;
				}

				// The address text is stretched between the outermost button on one side and the
				// edit icon on the other. When the order button exists it is that outermost
				// button.
				ImageButton anchorButton;
				if (orderContact != null) {
					anchorButton = orderContact;
				} else {
					anchorButton = visitFromCustomer;
				}
				if(mRightToLeft){
					paramADD.addRule(RelativeLayout.RIGHT_OF, anchorButton.getId());
					paramADD.addRule(RelativeLayout.LEFT_OF, edit_address.getId());
				}else{
					paramADD.addRule(RelativeLayout.LEFT_OF, anchorButton.getId());
					paramADD.addRule(RelativeLayout.RIGHT_OF, edit_address.getId());
				}

				// The explicit indexes keep the child order fixed: hidden id, label, map, edit,
				// address, visit, then the order button or line.
				layout.addView(ID, 0, paramID);
				layout.addView(label, 1, labelParam);
				layout.addView(mapViewContact, 2, paramMap);
				layout.addView(edit_address, 3, paramEdit);
				layout.addView(address, 4, paramADD);
				layout.addView(visitFromCustomer, 5, paramVFS);
				if(orderContact != null) {
					layout.addView(orderContact, orderIndex, paramOrder);
				}
				// No separator is added under the last address row.
				if(i != addresses.size() - 1) {
					layout.addView(line, orderIndex, paramLine);
				}
				content.addView(layout);

				visitFromCustomer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View mView) {
						// The checks run in this order: VISIT create rights, the no-watcher rule,
						// mobile, job license, address validity, CanStartVisit, and then any
						// pending visit. Each failure stops with a toast or a dialog.
						if(!ACLUtil.getACL(mContext).isCreatable("VISIT")) {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.not_access_visit), Toast.LENGTH_LONG).show();
							return;
						}
						if(ACLUtil.canVisitNoWatch(mContext, mID, true)) {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.visit_no_wathcer_access), Toast.LENGTH_LONG).show();
							return;
						}
						boolean mCanVisit;
						// mCanVisit is false only for a loaded contact with an empty or null job
						// license. The name says nothing about the other checks.
						if (contact != null && (contact.getJob_license() == null || contact.getJob_license().equals(""))){
							mCanVisit = false;
						}else{
							mCanVisit = true;
						}
						boolean mMobile = Contact.contactHasMobile(mContext, mID);
						boolean mAdd_valid = Contact.ValidationAddress(mContext, addressID);
						// Can_Visit_no_Mobile and Can_Visit_no_Job_License receive whether the
						// field is present. Their result decides whether the flow goes on or shows
						// the matching warning dialog further down.
						if (Visit.Can_Visit_no_Mobile(mContext, mID, mMobile)){
							if (Visit.Can_Visit_no_Job_License(mContext, mID, mCanVisit)){
								if (mAdd_valid){
									List<CustomerToContact> tempListCustomerToContact =
											DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
									long mCustomerID;
									if(tempListCustomerToContact.size() > 0){
										mCustomerID = tempListCustomerToContact.get(0).getCustomer_id();
									}else{
										mCustomerID = 0L;
									}
									if (!Visit.CanStartVisit(mContext, mCustomerID, mID)){
										Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
										return;
									}
									mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
									// look for a visit of this contact that is still in INIT state
									String Query = " SELECT * FROM OUTBOX WHERE ( " +
											OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
											OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
											OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
											OutboxDao.Properties.CreatedAt.columnName+" desc ";
									Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
									// Record_id of that outbox row is taken as the Visit primary
									// key.
									if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
										final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
												cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
										// When the outbox row points to a Visit that no longer
										// loads, the code skips the resume dialog and goes
										// straight to category selection.
										if (mVisit != null){
											String msg = mContext.getResources().getString(R.string.creat_time)+": "+
													StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
											if(mVisit.getInTime() != null){
												msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
											}
											AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
											alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
											alertDialog.setMessage(msg);
											alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
													mContext.getResources().getString(R.string.continue_visit),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															// Continuing reopens the existing visit by its id
															// instead of creating a new one.
															startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																	mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
														}
													});
											alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
													mContext.getResources().getString(R.string.new_visit),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
															List<CustomerToContact> customerLinks = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
															long clientId = customerLinks.size() > 0
																	? customerLinks.get(0).getCustomer_id().longValue() : 0L;
															// The inner check repeats the outer one and is
															// always true here.
															if (templistCatV.size() == 1) {
																if (templistCatV.size() == 1) {
																	List<Long> cGroup = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
																	boolean hasEvent = false;
																	if(cGroup != null && cGroup.size() > 0){
																		for(int j = 0; j < cGroup.size(); j++){
																			ContactGroup mGroup = Garmetix.getDaoSession().getContactGroupDao().load(cGroup.get(j));
																			if (mGroup != null && mGroup.getType() != null
																					&& mGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)){
																				hasEvent = true;
																			}
																		}
																	}
																	// Contacts in an EVENT group must attach the new
																	// visit to a calendar event running right now. Other
																	// contacts go straight to a visit for their single
																	// category.
																	if(hasEvent) {
																		// contacts of event groups pick one of their current calendar events
																		long mCurrentTime = DateTimeUtil.getCurrentTime();
																		// BETWEEN includes both ends, so an event whose
																		// start or end equals the current time still counts.
																		String query = " SELECT * FROM CALENDER_EVENT WHERE " +
																				CalenderEventDao.Properties.Contact_id.columnName + " = " + mID +
																				" AND " + mCurrentTime + " BETWEEN " + CalenderEventDao.Properties.Start.columnName +
																				" AND " + CalenderEventDao.Properties.End.columnName;
																		Cursor cursor = DataBaseManager.instance(mContext).select(query);
																		final ArrayList<Long> item_id = new ArrayList<>();
																		String[] item;
																		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
																			item = new String[cursor.getCount()];
																			for (int j = 0; j < cursor.getCount(); j++) {
																				item[j] = cursor.getString(cursor.getColumnIndex(CalenderEventDao.Properties.Title.columnName));
																				item_id.add(cursor.getLong(cursor.getColumnIndex(CalenderEventDao.Properties.Id.columnName)));
																				cursor.moveToNext();
																			}
																		} else {
																			// With no current event the list is null. The dialog
																			// then shows only its title and buttons, and the
																			// user can still create an event.
																			item = null;
																		}
																		AlertDialog.Builder builderC = new AlertDialog.Builder(mContext);
																		TextView title = new TextView(mContext);
																		title.setText(mContext.getResources().getString(R.string.select_event));
																		title.setPadding(10, 10, 10, 10);
																		title.setGravity(Gravity.RIGHT);
																		title.setTextSize(20.0F);
																		builderC.setCustomTitle(title);
																		builderC.setItems(item, new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(DialogInterface eventDialog, int position) {
																				List<Long> templistCatEvent = Contact.findCategoiID(mID, mContext);
																				// The event visit takes the first category. This
																				// branch is only reached when exactly one category
																				// exists.
																				startActivity(new VVisitIntent(mContext, 0L, 0L, mID, addressID,
																						templistCatEvent.get(0).longValue(), "CONTACT", 0L, "CALENDER_EVENT", null,
																						0L, item_id.get(position).longValue()));
																			}
																		});
																		AlertDialog alert = builderC.create();
																		alert.setButton(AlertDialog.BUTTON_NEGATIVE,
																				mContext.getResources().getString(R.string.cancelGPS),
																				new DialogInterface.OnClickListener() {
																					@Override
																					public void onClick(DialogInterface eventDialog, int position) {
																						eventDialog.cancel();
																					}
																				});
																		// The "new event" button appears only with
																		// CALENDER_EVENT create rights. EVENTID 0 opens the
																		// event editor for a new event linked to this
																		// contact and address.
																		if (ACLUtil.getACL(mContext).isCreatable("CALENDER_EVENT")) {
																			alert.setButton(AlertDialog.BUTTON_POSITIVE,
																					mContext.getResources().getString(R.string.new_event),
																					new DialogInterface.OnClickListener() {
																						@Override
																						public void onClick(DialogInterface eventDialog, int position) {
																							Intent iEvent = new Intent(mContext, VAddEvent.class);
																							iEvent.putExtra(Parameters.EVENTID, 0);
																							iEvent.putExtra(Parameters.CONTACTID, mID);
																							iEvent.putExtra(Parameters.CONTACTADDRESSID, addressID);
																							startActivity(iEvent);
																						}
																					});
																		}
																		alert.show();
																	} else {
																		startActivity(new VVisitIntent(mContext, 0L, clientId, mID, addressID,
																				templistCatV.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
																	}
																}
															} else if (templistCatV.size() == 0) {
																Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
															} else {
																new DialogShowVisitCategory(mContext, mID, clientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																		.ShowDialogMethod(mContext);
															}
														}
													});
											alertDialog.show();
											((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										// Category count decides the flow: exactly one starts the
										// visit directly, none shows a toast, and several open the
										// category chooser.
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, 0L, mCustomerID, mID, addressID,
													templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, mCustomerID, mID, "CONTACT", "INIT", 0L, addressID, 0L)
													.ShowDialogMethod(mContext);
										}
										return;
									}
									// No pending visit was found. The event-group branch applies
									// here just as in the "new visit" choice above.
									List<Long> templistCat = Contact.findCategoiID(mID, mContext);
									if (templistCat.size() == 1){
										List<Long> cGroup = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
										boolean hasEvent = false;
										if(cGroup != null && cGroup.size() > 0){
											for(int j = 0; j < cGroup.size(); j++){
												ContactGroup mGroup = Garmetix.getDaoSession().getContactGroupDao().load(cGroup.get(j));
												if (mGroup != null && mGroup.getType() != null
														&& mGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)){
													hasEvent = true;
												}
											}
										}
										if(hasEvent) {
											long mCurrentTime = DateTimeUtil.getCurrentTime();
											String query = " SELECT * FROM CALENDER_EVENT WHERE " +
													CalenderEventDao.Properties.Contact_id.columnName + " = " + mID +
													" AND " + mCurrentTime + " BETWEEN " + CalenderEventDao.Properties.Start.columnName +
													" AND " + CalenderEventDao.Properties.End.columnName;
											Cursor cursor = DataBaseManager.instance(mContext).select(query);
											final ArrayList<Long> item_id = new ArrayList<>();
											String[] item;
											if (cursor.getCount() > 0 && cursor.moveToFirst()) {
												item = new String[cursor.getCount()];
												for (int j = 0; j < cursor.getCount(); j++) {
													item[j] = cursor.getString(cursor.getColumnIndex(CalenderEventDao.Properties.Title.columnName));
													item_id.add(cursor.getLong(cursor.getColumnIndex(CalenderEventDao.Properties.Id.columnName)));
													cursor.moveToNext();
												}
											} else {
												item = null;
											}
											AlertDialog.Builder builderC = new AlertDialog.Builder(mContext);
											TextView title = new TextView(mContext);
											title.setText(mContext.getResources().getString(R.string.select_event));
											title.setPadding(10, 10, 10, 10);
											title.setGravity(Gravity.RIGHT);
											title.setTextSize(20.0F);
											builderC.setCustomTitle(title);
											builderC.setItems(item, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int position) {
													List<Long> templistCatEvent = Contact.findCategoiID(mID, mContext);
													startActivity(new VVisitIntent(mContext, 0L, 0L, mID, addressID,
															templistCatEvent.get(0).longValue(), "CONTACT", 0L, "CALENDER_EVENT", null,
															0L, item_id.get(position).longValue()));
												}
											});
											AlertDialog alert = builderC.create();
											alert.setButton(AlertDialog.BUTTON_NEGATIVE,
													mContext.getResources().getString(R.string.cancelGPS),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.cancel();
														}
													});
											if (ACLUtil.getACL(mContext).isCreatable("CALENDER_EVENT")) {
												alert.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.new_event),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																Intent iEvent = new Intent(mContext, VAddEvent.class);
																iEvent.putExtra(Parameters.EVENTID, 0);
																iEvent.putExtra(Parameters.CONTACTID, mID);
																iEvent.putExtra(Parameters.CONTACTADDRESSID, addressID);
																startActivity(iEvent);
															}
														});
											}
											alert.show();
											return;
										}
										startActivity(new VVisitIntent(mContext, 0L, mCustomerID, mID, addressID,
												templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
									}else if (templistCat.size() == 0){
										Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
									}else{
										new DialogShowVisitCategory(mContext, mID, mCustomerID, mID, "CONTACT", "INIT", 0L, addressID, 0L)
												.ShowDialogMethod(mContext);
									}
									return;
								}
								// Reached when the address fails validation. "Continue" runs the
								// same CanStartVisit, pending-visit and category steps, without
								// the event-group branch.
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								TextView title = new TextView(mContext);
								title.setPadding(8, 8, 16, 8);
								title.setGravity(Gravity.RIGHT);
								title.setTextSize(14.0F);
								title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.please_enter_address_out)+" "+
										mContext.getResources().getString(R.string.you_can_set_visit), mContext));
								title.setTypeface(FontGarmetix.getBobyFont(mContext));
								title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
								builder.setCustomTitle(title);
								builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
								builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The dialog is closed before the new activity or dialog
										// is started from this same click.
										dialog.cancel();
										List<CustomerToContact> tempListCustomerToContact =
												DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
										final long finalClientId = tempListCustomerToContact.size() > 0
												? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
										if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
											return;
										}
										String Query = " SELECT * FROM OUTBOX WHERE ( " +
												OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
												OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
												OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
												OutboxDao.Properties.CreatedAt.columnName+" desc ";
										Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
										if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
											final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
													cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
											if (mVisit != null){
												String msg = mContext.getResources().getString(R.string.creat_time)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												if(mVisit.getInTime() != null){
													msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												}
												AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
												alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
												alertDialog.setMessage(msg);
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.continue_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																		mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
															}
														});
												alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
														mContext.getResources().getString(R.string.new_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																List<CustomerToContact> customerLinks = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
																long clientId = customerLinks.size() > 0
																		? customerLinks.get(0).getCustomer_id().longValue() : 0L;
																if (templistCatV.size() == 1) {
																	startActivity(new VVisitIntent(mContext, 0L, clientId, mID, addressID,
																			templistCatV.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
																} else if (templistCatV.size() == 0) {
																	Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																} else {
																	new DialogShowVisitCategory(mContext, mID, clientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																			.ShowDialogMethod(mContext);
																}
															}
														});
												alertDialog.show();
												((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
														templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
														.ShowDialogMethod(mContext);
											}
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
													templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
													.ShowDialogMethod(mContext);
										}
									}
								});
								builder.show();
								return;
							}
							// Reached when the job-license rule blocks the visit. The title text
							// comes from getDialogString, built from the contact and mCanVisit.
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							TextView title = new TextView(mContext);
							title.setPadding(8, 8, 16, 8);
							// This title follows the device text direction, while the address
							// dialog above always aligns right.
							if (VLockScreen.IsRightToleft(mContext)) {
								title.setGravity(Gravity.RIGHT);
							} else {
								title.setGravity(Gravity.LEFT);
							}
							title.setTextSize(14.0F);
							title.setText(Contact.getDialogString(mContext, contact, mCanVisit));
							title.setTypeface(FontGarmetix.getBobyFont(mContext));
							title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
							builder.setCustomTitle(title);
							builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									List<CustomerToContact> tempListCustomerToContact =
											DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
									final long finalClientId = tempListCustomerToContact.size() > 0
											? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
									if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
										Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
										return;
									}
									String Query = " SELECT * FROM OUTBOX WHERE ( " +
											OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
											OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
											OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
											OutboxDao.Properties.CreatedAt.columnName+" desc ";
									Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
									if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
										final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
												cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
										if (mVisit != null){
											String msg = mContext.getResources().getString(R.string.creat_time)+": "+
													StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
											if(mVisit.getInTime() != null){
												msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
											}
											AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
											alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
											alertDialog.setMessage(msg);
											alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
													mContext.getResources().getString(R.string.continue_visit),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface visitDialog, int position) {
															startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																	mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
														}
													});
											alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
													mContext.getResources().getString(R.string.new_visit),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface visitDialog, int position) {
															List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
															List<CustomerToContact> customerLinks = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
															long clientId = customerLinks.size() > 0
																	? customerLinks.get(0).getCustomer_id().longValue() : 0L;
															if (templistCatV.size() == 1) {
																startActivity(new VVisitIntent(mContext, 0L, clientId, mID, addressID,
																		templistCatV.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
															} else if (templistCatV.size() == 0) {
																Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
															} else {
																new DialogShowVisitCategory(mContext, mID, clientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																		.ShowDialogMethod(mContext);
															}
														}
													});
											alertDialog.show();
											((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
													templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
													.ShowDialogMethod(mContext);
										}
										return;
									}
									List<Long> templistCat = Contact.findCategoiID(mID, mContext);
									if (templistCat.size() == 1){
										startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
												templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
									}else if (templistCat.size() == 0){
										Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
									}else{
										new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
												.ShowDialogMethod(mContext);
									}
								}
							});
							builder.show();
							return;
						}
						// Reached when the mobile rule blocks the visit. Continuing skips the
						// job-license and address checks.
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						TextView title = new TextView(mContext);
						title.setPadding(8, 8, 16, 8);
						if (VLockScreen.IsRightToleft(mContext)) {
							title.setGravity(Gravity.RIGHT);
						} else {
							title.setGravity(Gravity.LEFT);
						}
						title.setTextSize(14.0F);
						title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.please_enter_mobile)+" "+
								mContext.getResources().getString(R.string.you_can_set_visit), mContext));
						title.setTypeface(FontGarmetix.getBobyFont(mContext));
						title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
						builder.setCustomTitle(title);
						builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								List<CustomerToContact> tempListCustomerToContact =
										DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
								final long finalClientId = tempListCustomerToContact.size() > 0
										? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
								if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
									Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
									return;
								}
								String Query = " SELECT * FROM OUTBOX WHERE ( " +
										OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
										OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
										OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
										OutboxDao.Properties.CreatedAt.columnName+" desc ";
								Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
								if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
									final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
											cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
									if (mVisit != null){
										String msg = mContext.getResources().getString(R.string.creat_time)+": "+
												StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
										if(mVisit.getInTime() != null){
											msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
													StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
										}
										AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
										alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
										alertDialog.setMessage(msg);
										alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
												mContext.getResources().getString(R.string.continue_visit),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface visitDialog, int position) {
														startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
													}
												});
										alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
												mContext.getResources().getString(R.string.new_visit),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface visitDialog, int position) {
														List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
														List<CustomerToContact> customerLinks = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
														long clientId = customerLinks.size() > 0
																? customerLinks.get(0).getCustomer_id().longValue() : 0L;
														if (templistCatV.size() == 1) {
															startActivity(new VVisitIntent(mContext, 0L, clientId, mID, addressID,
																	templistCatV.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
														} else if (templistCatV.size() == 0) {
															Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
														} else {
															new DialogShowVisitCategory(mContext, mID, clientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																	.ShowDialogMethod(mContext);
														}
													}
												});
										alertDialog.show();
										((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
										return;
									}
									List<Long> templistCat = Contact.findCategoiID(mID, mContext);
									if (templistCat.size() == 1){
										startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
												templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
									}else if (templistCat.size() == 0){
										Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
									}else{
										new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
												.ShowDialogMethod(mContext);
									}
									return;
								}
								List<Long> templistCat = Contact.findCategoiID(mID, mContext);
								if (templistCat.size() == 1){
									startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
											templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
								}else if (templistCat.size() == 0){
									Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
								}else{
									new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
											.ShowDialogMethod(mContext);
								}
							}
						});
						builder.show();
					}
				});
			}
			LinearLayout contactCon = (LinearLayout) findViewById(R.id.ContactAddress);
			contactCon.removeAllViews();
			contactCon.addView(content);
		}else{
			// Hiding by height 0 keeps the container in the layout. The customer and center
			// sections do the same.
			LinearLayout contactCon = (LinearLayout) findViewById(R.id.ContactAddress);
			ViewGroup.LayoutParams layoutParams = contactCon.getLayoutParams();
			layoutParams.height = 0;
			contactCon.setLayoutParams(layoutParams);
		}

		//********** show customer *********//
		List<CustomerToContact> mCTO = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
		if(mCTO.size() > 0){
			LinearLayout customerContent = new LinearLayout(mContext);
			customerContent.setOrientation(LinearLayout.VERTICAL);
			customerContent.setGravity(Gravity.END);

			for (int j = 0; j < mCTO.size(); j++) {
				RelativeLayout c_layout = new RelativeLayout(mContext);
				c_layout.setGravity(Gravity.END);
				// This is the same query as mCTO, repeated for every customer. Only its size is
				// used, to decide on the order button.
				List<CustomerToContact> mCTO_address =
						Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
				Customer customerSel = Garmetix.getDaoSession().getCustomerDao().load(mCTO.get(j).getCustomer_id());
				if (customerSel != null){
					// A customer without a loadable billing address adds no row. An empty row
					// layout is still created for it, but never attached.
					Address mAddress = Garmetix.getDaoSession().getAddressDao().load(customerSel.getBillingAddress());
					if (mAddress != null){
						final long mCustomerID = customerSel.getId();
						final long addressID = mAddress.getId();
						String province = mAddress.getCity();
						province = province == null ? "" : province + " ";
						String Label = mAddress.getLabel();
						if (Label == null){
							Label = "";
						}else{
							Label = Label+" ";
						}
						// Unlike contact rows, the label is also put into the address text,
						// followed by a space.
						String mADDresseS = province + Label + mAddress.getStreet();
						if(mAddress.getAddress_tag_id() != null){
							AddressTag mAT = Garmetix.getDaoSession().getAddressTagDao().load(mAddress.getAddress_tag_id());
							if(mAT!=null && !mAT.getLabel().equals("")){
								mADDresseS = mADDresseS+ " "+mContext.getResources().getString(R.string.tag)+" "+mContext.getResources().getString(R.string.ADDRESS)+": "+
										StringUtill.ConvertDigitsToFarsi(mAT.getLabel(), mContext);
							}
						}

						TextView address = new TextView(mContext);
						address.setText(""+addressID);
						address.setTextSize(1.0F);
						RelativeLayout.LayoutParams paramAddress = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramAddress.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							paramAddress.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}

						TextView label = new TextView(mContext);
						label.setText(Label);
						label.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
						label.setId(j + 1);
						label.setTextSize(mTextSize);
						if(mRightToLeft){
							label.setGravity(Gravity.RIGHT);
						}else{
							label.setGravity(Gravity.LEFT);
						}

						TextView mapViewcustomer = new TextView(mContext);
						mapViewcustomer.setText(mContext.getResources().getString(R.string.fa_map_marker));
						mapViewcustomer.setTypeface(FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf"));
						mapViewcustomer.setTextSize(mTextSizeicon);
						mapViewcustomer.setTextColor(Color.parseColor("#0097A7"));
						// The customer map icon uses j * 100 + 2325, e.g. j = 1 gives 2425. That
						// id is unique within the row.
						mapViewcustomer.setId((j*100)+2325);
						mapViewcustomer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								startActivity(new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CUSTOMER"));
							}
						});
						if(mAddress.getLng() == null || mAddress.getLat() == null ||
								mAddress.getLat().equals("null") ||
								mAddress.getLat().isEmpty() ||
								mAddress.getLng().equals("null") && !mAddress.getLat().equals(" ")){
							mapViewcustomer.setEnabled(true);
							mapViewcustomer.setVisibility(View.VISIBLE);
							mapViewcustomer.setTextColor(Color.LTGRAY);
							mapViewcustomer.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();
								}
							});
						}

						RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							labelParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						labelParam.setMargins(8, 8, 8, 0);

						TextView address_text = new TextView(mContext);
						int rowBase = j * 1000;
						address_text.setId(rowBase + 100);
						address_text.setText(StringUtill.ConvertDigitsToFarsi(mADDresseS, mContext));
						address_text.setTextSize(mTextSize);
						address_text.setPadding(0, 0, 4, 0);
						if(mRightToLeft){
							address_text.setGravity(Gravity.RIGHT);
						}else{
							address_text.setGravity(Gravity.LEFT);
						}

						RelativeLayout.LayoutParams paramNumCT = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramNumCT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							paramNumCT.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						paramNumCT.addRule(RelativeLayout.BELOW, label.getId());
						paramNumCT.width = (int) MAPSIZE;
						paramNumCT.height = (int) MAPSIZE;
						paramNumCT.setMargins(8, 8, 8, 0);

						ImageButton visitFromCustomerContact = new ImageButton(mContext);
						int resCFCID = getResources().getIdentifier("visit", "drawable", mContext.getPackageName());
						mBitmapVisit = BitmapFactory.decodeResource(getResources(), resCFCID);
						visitFromCustomerContact.setImageBitmap(mBitmapVisit);
						int MFCID = rowBase + 1200;
						visitFromCustomerContact.setId(MFCID);
						visitFromCustomerContact.setBackgroundColor(Color.WHITE);

						RelativeLayout.LayoutParams paramVFS = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramVFS.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}else{
							paramVFS.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}
						paramVFS.setMargins(8, 8, 0, 0);

						RelativeLayout.LayoutParams paramADD = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						paramADD.setMargins(8, 8, 8, 0);
						DisplayMetrics displayMetrics2 = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
						paramADD.width = displayMetrics2.widthPixels / 2;
						address_text.setWidth(displayMetrics2.widthPixels / 2);
						if(mRightToLeft){
							address_text.setGravity(Gravity.RIGHT);
						}else{
							address_text.setGravity(Gravity.LEFT);
						}
						// This separator View is created and colored but never added. Customer
						// rows therefore have no line, and paramLine goes unused.
						new View(mContext).setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
						RelativeLayout.LayoutParams paramLine = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						paramLine.width = displayMetrics2.widthPixels / 4 * 3;
						if(mRightToLeft){
							paramLine.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							paramLine.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						paramLine.height = 1;
						paramLine.addRule(RelativeLayout.BELOW, visitFromCustomerContact.getId());
						paramLine.setMargins(8, 16, 8, 4);

						address.setTypeface(tf);
						address_text.setTypeface(tf);
						label.setTypeface(tf);

						// The result of this call is not used.
						Contact.findCategoiID(mID, mContext);
						if (!Visit.CanStartVisit(mContext, mCustomerID, mID) || ACLUtil.canVisitNoWatch(mContext, mID, true)){
							int resCFCIDGrey = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
							mBitmapVisit = BitmapFactory.decodeResource(getResources(), resCFCIDGrey);
							visitFromCustomerContact.setImageBitmap(mBitmapVisit);
						}

						RelativeLayout.LayoutParams paramOrder = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramOrder.addRule(RelativeLayout.RIGHT_OF, MFCID);
						}else{
							paramOrder.addRule(RelativeLayout.LEFT_OF, MFCID);
						}
						paramOrder.setMargins(8, 8, 0, 0);
						ImageButton orderContactCustomer;
						if (!isAddressAdded && ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER")
								&& (mCTO_address.size() > 0 || contactOrderCap)) {
							isAddressAdded = true;
							orderContactCustomer = new ImageButton(mContext);
							int orderID = getResources().getIdentifier("order_icon", "drawable", mContext.getPackageName());
							mBitmapOrder = BitmapFactory.decodeResource(getResources(), orderID);
							orderContactCustomer.setImageBitmap(mBitmapOrder);
							orderContactCustomer.setBackgroundColor(Color.WHITE);
							orderContactCustomer.setLayoutParams(paramOrder);
							orderContactCustomer.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View mView) {
									mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
									// A customer-row order carries the customer id and no address
									// extra.
									startActivity(new VOrderIntent(mContext, 0L, mCustomerID, mID, 0L, mID, "CONTACT", "INIT"));
								}
							});
						} else {
							orderContactCustomer = null;
						}

						ImageButton anchorButton;
						if (orderContactCustomer != null) {
							anchorButton = orderContactCustomer;
						} else {
							anchorButton = visitFromCustomerContact;
						}
						if(mRightToLeft){
							// The address text spans from the map icon to the outermost button,
							// below the label.
							paramADD.addRule(RelativeLayout.LEFT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.RIGHT_OF, anchorButton.getId());
						}else{
							paramADD.addRule(RelativeLayout.RIGHT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.LEFT_OF, anchorButton.getId());
						}

						c_layout.addView(address, 0, paramAddress);
						c_layout.addView(label, 1, labelParam);
						c_layout.addView(mapViewcustomer, 2, paramNumCT);
						c_layout.addView(address_text, 3, paramADD);
						c_layout.addView(visitFromCustomerContact, 4, paramVFS);
						if (orderContactCustomer != null){
							c_layout.addView(orderContactCustomer, 5, paramOrder);
						}
						customerContent.addView(c_layout);

						visitFromCustomerContact.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View mView) {
								if(!ACLUtil.getACL(mContext).isCreatable("VISIT")) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.not_access_visit), Toast.LENGTH_LONG).show();
									return;
								}
								if(ACLUtil.canVisitNoWatch(mContext, mID, true)) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.visit_no_wathcer_access), Toast.LENGTH_LONG).show();
									return;
								}
								boolean mCanVisit;
								if (contact != null && (contact.getJob_license() == null || contact.getJob_license().equals(""))){
									mCanVisit = false;
								}else{
									mCanVisit = true;
								}
								// Customer rows skip the address validation that contact rows run.
								// Only mobile and job license are checked before CanStartVisit.
								boolean mMobile = Contact.contactHasMobile(mContext, mID);
								if (Visit.Can_Visit_no_Mobile(mContext, mID, mMobile)){
									if (Visit.Can_Visit_no_Job_License(mContext, mID, mCanVisit)){
										List<CustomerToContact> tempListCustomerToContact =
												DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
										final long finalClientId;
										if(tempListCustomerToContact.size() > 0){
											finalClientId = tempListCustomerToContact.get(0).getCustomer_id();
										}else{
											finalClientId = 0L;
										}
										if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
											return;
										}
										mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
										String Query = " SELECT * FROM OUTBOX WHERE ( " +
												OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
												OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
												OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
												OutboxDao.Properties.CreatedAt.columnName+" desc ";
										Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
										if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
											final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
													cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
											if (mVisit != null){
												String msg = mContext.getResources().getString(R.string.creat_time)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												if(mVisit.getInTime() != null){
													msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												}
												AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
												alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
												alertDialog.setMessage(msg);
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.continue_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																		mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
															}
														});
												alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
														mContext.getResources().getString(R.string.new_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																if (templistCatV.size() == 1) {
																	// Visits from a customer row are tagged "CUSTOMER"
																	// with the first linked customer as the client. The
																	// category dialog is still passed "CONTACT".
																	startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
																			templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																} else if (templistCatV.size() == 0) {
																	Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																} else {
																	new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																			.ShowDialogMethod(mContext);
																}
															}
														});
												alertDialog.show();
												TextView message = (TextView) alertDialog.findViewById(android.R.id.message);
												// Only this path null-checks the message view before
												// setting its gravity.
												if(message != null) {
													message.setGravity(Gravity.RIGHT);
												}
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
														.ShowDialogMethod(mContext);
											}
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
													templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
													.ShowDialogMethod(mContext);
										}
										return;
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									TextView title = new TextView(mContext);
									title.setPadding(8, 8, 16, 8);
									title.setGravity(Gravity.RIGHT);
									title.setTextSize(14.0F);
									title.setText(Contact.getDialogString(mContext, contact, mCanVisit));
									title.setTypeface(FontGarmetix.getBobyFont(mContext));
									title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
									builder.setCustomTitle(title);
									builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Unlike the contact-row dialogs, this one is not
											// cancelled before the next step starts.
											List<CustomerToContact> tempListCustomerToContact =
													DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
											final long finalClientId = tempListCustomerToContact.size() > 0
													? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
											if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
												return;
											}
											String Query = " SELECT * FROM OUTBOX WHERE ( " +
													OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
													OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
													OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
													OutboxDao.Properties.CreatedAt.columnName+" desc ";
											Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
											if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
												final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
														cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
												if (mVisit != null){
													String msg = mContext.getResources().getString(R.string.creat_time)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
													if(mVisit.getInTime() != null){
														msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
																StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
													}
													AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
													alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
													alertDialog.setMessage(msg);
													alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
															mContext.getResources().getString(R.string.continue_visit),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface visitDialog, int position) {
																	startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																			mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
																}
															});
													alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
															mContext.getResources().getString(R.string.new_visit),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface visitDialog, int position) {
																	List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																	if (templistCatV.size() == 1) {
																		startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
																				templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																	} else if (templistCatV.size() == 0) {
																		Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																	} else {
																		new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																				.ShowDialogMethod(mContext);
																	}
																}
															});
													alertDialog.show();
													((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
													return;
												}
												List<Long> templistCat = Contact.findCategoiID(mID, mContext);
												if (templistCat.size() == 1){
													startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
															templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
												}else if (templistCat.size() == 0){
													Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
												}else{
													new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
															.ShowDialogMethod(mContext);
												}
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
														.ShowDialogMethod(mContext);
											}
										}
									});
									builder.show();
									return;
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								TextView title = new TextView(mContext);
								title.setPadding(8, 8, 16, 8);
								title.setGravity(Gravity.RIGHT);
								title.setTextSize(14.0F);
								title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.please_enter_mobile)+" "+
										mContext.getResources().getString(R.string.you_can_set_visit), mContext));
								title.setTypeface(FontGarmetix.getBobyFont(mContext));
								title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
								builder.setCustomTitle(title);
								builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
								builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										List<CustomerToContact> tempListCustomerToContact =
												DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
										final long finalClientId = tempListCustomerToContact.size() > 0
												? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
										if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
											return;
										}
										String Query = " SELECT * FROM OUTBOX WHERE ( " +
												OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
												OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
												OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
												OutboxDao.Properties.CreatedAt.columnName+" desc ";
										Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
										if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
											final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
													cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
											if (mVisit != null){
												String msg = mContext.getResources().getString(R.string.creat_time)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												if(mVisit.getInTime() != null){
													msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												}
												AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
												alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
												alertDialog.setMessage(msg);
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.continue_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																		mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
															}
														});
												alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
														mContext.getResources().getString(R.string.new_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																if (templistCatV.size() == 1) {
																	startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
																			templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																} else if (templistCatV.size() == 0) {
																	Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																} else {
																	new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																			.ShowDialogMethod(mContext);
																}
															}
														});
												alertDialog.show();
												((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
														.ShowDialogMethod(mContext);
											}
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
													templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
													.ShowDialogMethod(mContext);
										}
									}
								});
								builder.show();
							}
						});
					}
				}
				// This runs once per customer. removeAllViews detaches customerContent before it
				// is added again, so re-adding the same view does not fail on an existing parent.
				LinearLayout customerCon = (LinearLayout) findViewById(R.id.CustomerAddress);
				customerCon.setVisibility(View.VISIBLE);
				customerCon.removeAllViews();
				customerCon.addView(customerContent);
			}
		}else{
			LinearLayout customerCon = (LinearLayout) findViewById(R.id.CustomerAddress);
			ViewGroup.LayoutParams layoutParams = customerCon.getLayoutParams();
			layoutParams.height = 0;
			customerCon.setLayoutParams(layoutParams);
		}

		//*********** show center *************//
		List<CenterToContact> mCenters = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(mID);
		// Deleted links are dropped through the iterator. Removing from the list inside a for-each
		// loop would throw ConcurrentModificationException.
		Iterator<CenterToContact> me = mCenters.iterator();
		while (me.hasNext()){
			CenterToContact cCONcenter = me.next();
			// A null is_deleted counts as not deleted.
			if(cCONcenter.getIs_deleted() != null && cCONcenter.getIs_deleted()){
				me.remove();
			}
		}
		if(mCenters.size() > 0){
			LinearLayout centerContent = new LinearLayout(mContext);
			centerContent.setOrientation(LinearLayout.VERTICAL);
			centerContent.setGravity(Gravity.END);

			for (int j = 0; j < mCenters.size(); j++) {
				RelativeLayout c_layout = new RelativeLayout(mContext);
				c_layout.setGravity(Gravity.END);
				final Center centerSel = Garmetix.getDaoSession().getCenterDao().load(mCenters.get(j).getCenter_id());
				if (centerSel != null){
					Address mAddress = Garmetix.getDaoSession().getAddressDao().load(centerSel.getCenterAddress());
					if (mAddress != null){
						final long centerId = centerSel.getId();
						final long addressID = mAddress.getId();
						String province = mAddress.getCity();
						province = province == null ? "" : province + " ";
						String Label = mAddress.getLabel();
						if (Label == null){
							Label = "";
						}else{
							Label = Label+" ";
						}
						String mADDresseS = province + Label + mAddress.getStreet();
						if(mAddress.getAddress_tag_id() != null){
							AddressTag mAT = Garmetix.getDaoSession().getAddressTagDao().load(mAddress.getAddress_tag_id());
							if(mAT!=null && !mAT.getLabel().equals("")){
								mADDresseS = mADDresseS+ " "+mContext.getResources().getString(R.string.tag)+" "+mContext.getResources().getString(R.string.ADDRESS)+": "+
										StringUtill.ConvertDigitsToFarsi(mAT.getLabel(), mContext);
							}
						}

						// section of this contact inside the center
						SectionDao sectionDao = Garmetix.getDaoSession().getSectionDao();
						List<Section> templistSection = sectionDao.queryRaw(" LEFT JOIN SECTION_TO_CONTACT STC ON ( T."
								+ SectionDao.Properties.Id.columnName + " = STC."
								+ SectionToContactDao.Properties.Section_id.columnName
								+ " ) LEFT JOIN CENTER C ON ( T." + SectionDao.Properties.CenterId.columnName
								+ " = C." + CenterDao.Properties.Id.columnName + " AND C."
								+ CenterDao.Properties.Id.columnName + " = " + centerSel.getId() + ") WHERE STC."
								+ SectionToContactDao.Properties.Contact_id.columnName + " = " + mID);
						if(templistSection != null && !templistSection.isEmpty()){
							mADDresseS = mADDresseS.concat(" ").concat(mContext.getResources().getString(R.string.section))
									.concat(" ").concat(templistSection.get(0).getName());
						}

						TextView address = new TextView(mContext);
						address.setText(""+addressID);
						address.setTextSize(1.0F);
						RelativeLayout.LayoutParams paramAddress = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramAddress.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							paramAddress.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}

						TextView label = new TextView(mContext);
						label.setText(Label);
						label.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
						label.setId(j + 1);
						label.setTextSize(mTextSize);
						if(mRightToLeft){
							label.setGravity(Gravity.RIGHT);
						}else{
							label.setGravity(Gravity.LEFT);
						}
						RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							labelParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						labelParam.setMargins(8, 8, 8, 0);

						TextView address_text = new TextView(mContext);
						int rowBase = j * 1000;
						address_text.setId(rowBase + 100);
						address_text.setText(StringUtill.ConvertDigitsToFarsi(mADDresseS, mContext));
						address_text.setTextSize(mTextSize);
						address_text.setPadding(0, 0, 4, 0);
						if(mRightToLeft){
							address_text.setGravity(Gravity.RIGHT);
						}else{
							address_text.setGravity(Gravity.LEFT);
						}
						address_text.setTypeface(tf);
						// Center rows look the schedule up by center address, unlike contact rows,
						// which use the contact address.
						List<ContactWorkingSchedule> templistws = DataBaseManager.instance(mContext)
								.getContactWorking_center_address(mContext, mID, addressID);
						if(templistws != null && templistws.size() > 0){
							address_text.setTypeface(address_text.getTypeface(), Typeface.BOLD);
						}

						//********** set Map*************//
						TextView mapViewcustomer = new TextView(mContext);
						mapViewcustomer.setText(mContext.getResources().getString(R.string.fa_map_marker));
						mapViewcustomer.setTypeface(FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf"));
						mapViewcustomer.setTextSize(mTextSizeicon);
						mapViewcustomer.setTextColor(Color.parseColor("#0097A7"));
						// Center map icon ids are j * 100 + 23255, e.g. j = 1 gives 23355.
						mapViewcustomer.setId((j*100)+23255);
						mapViewcustomer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								startActivity(new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CENTER"));
							}
						});
						if(mAddress.getLng() == null || mAddress.getLat() == null ||
								mAddress.getLat().equals("null") ||
								mAddress.getLat().isEmpty() ||
								mAddress.getLng().equals("null") && !mAddress.getLat().equals(" ")){
							mapViewcustomer.setEnabled(true);
							mapViewcustomer.setVisibility(View.VISIBLE);
							mapViewcustomer.setTextColor(Color.LTGRAY);
							mapViewcustomer.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();
								}
							});
						}

						RelativeLayout.LayoutParams paramNumCT = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramNumCT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							paramNumCT.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						paramNumCT.addRule(RelativeLayout.BELOW, label.getId());
						paramNumCT.width = (int) MAPSIZE;
						paramNumCT.height = (int) MAPSIZE;
						paramNumCT.setMargins(8, 8, 8, 0);

						ImageButton visitFromCustomerContact = new ImageButton(mContext);
						int resCFCID = getResources().getIdentifier("visit", "drawable", mContext.getPackageName());
						visitFromCustomerContact.setImageBitmap(BitmapFactory.decodeResource(getResources(), resCFCID));
						int MFCID = rowBase + 1200;
						visitFromCustomerContact.setId(MFCID);
						visitFromCustomerContact.setBackgroundColor(Color.WHITE);

						RelativeLayout.LayoutParams paramVFSCT = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramVFSCT.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}else{
							paramVFSCT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}
						paramVFSCT.setMargins(8, 32, 0, 0);

						RelativeLayout.LayoutParams paramADD = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						// These rules are set again further down once the anchor button is known.
						// For RIGHT_OF or LEFT_OF, the later call replaces the visit-button
						// anchor.
						if(mRightToLeft){
							paramADD.addRule(RelativeLayout.LEFT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.RIGHT_OF, visitFromCustomerContact.getId());
						}else{
							paramADD.addRule(RelativeLayout.RIGHT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.LEFT_OF, visitFromCustomerContact.getId());
						}
						paramADD.setMargins(8, 8, 8, 0);
						DisplayMetrics displayMetrics2 = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
						paramADD.width = displayMetrics2.widthPixels / 2;
						address_text.setWidth(displayMetrics2.widthPixels / 2);
						if(mRightToLeft){
							address_text.setGravity(Gravity.RIGHT);
						}else{
							address_text.setGravity(Gravity.LEFT);
						}
						// As in customer rows, the separator View is never attached. Its paramLine
						// is always aligned right, whatever the text direction.
						new View(mContext).setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
						RelativeLayout.LayoutParams paramLine = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						paramLine.width = displayMetrics2.widthPixels / 4 * 3;
						paramLine.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						paramLine.height = 1;
						paramLine.addRule(RelativeLayout.BELOW, visitFromCustomerContact.getId());
						paramLine.setMargins(8, 16, 8, 4);

						address.setTypeface(tf);
						label.setTypeface(tf);

						// The result of this call is not used.
						Contact.findCategoiID(mID, mContext);
						List<CustomerToContact> mListCustomerToContactTemp = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
						long clientId = mListCustomerToContactTemp.size() > 0
								? mListCustomerToContactTemp.get(0).getCustomer_id().longValue() : 0L;
						if (!Visit.CanStartVisit(mContext, clientId, mID) || ACLUtil.canVisitNoWatch(mContext, mID, true)){
							int resCFCIDGrey = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
							mBitmapVisit = BitmapFactory.decodeResource(getResources(), resCFCIDGrey);
							visitFromCustomerContact.setImageBitmap(mBitmapVisit);
						}
						address_text.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View view) {
								if(ACLUtil.getACL(mContext).isViewable("CONTACT_WORKING_SCHEDULE")){
									// The center address goes in the third argument, while contact
									// rows pass theirs as the second.
									startActivity(new VContactWorkingIntent(mContext, mID, 0L, addressID));
								}
								return true;
							}
						});
						// The row is attached before its children are added. That is fine, because
						// RelativeLayout lays out later.
						centerContent.addView(c_layout);

						RelativeLayout.LayoutParams paramOrderCent = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramOrderCent.addRule(RelativeLayout.RIGHT_OF, MFCID);
						}else{
							paramOrderCent.addRule(RelativeLayout.LEFT_OF, MFCID);
						}
						paramOrderCent.setMargins(8, 32, 0, 0);
						ImageButton orderContactCent;
						// A center-row order needs contactOrderCap. Customer links alone are not
						// enough here.
						if (!isAddressAdded && ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER") && contactOrderCap) {
							isAddressAdded = true;
							orderContactCent = new ImageButton(mContext);
							int orderID = getResources().getIdentifier("order_icon", "drawable", mContext.getPackageName());
							mBitmapOrder = BitmapFactory.decodeResource(getResources(), orderID);
							orderContactCent.setImageBitmap(mBitmapOrder);
							orderContactCent.setBackgroundColor(Color.WHITE);
							orderContactCent.setLayoutParams(paramOrderCent);
							orderContactCent.setOnClickListener(mView -> {
								mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
								// The order carries no customer id and links the center address
								// through "address_id".
								Intent viewIt = new VOrderIntent(mContext, 0L, 0L, mID, 0L, mID, "CONTACT", "INIT");
								viewIt.putExtra("address_id", addressID);
								startActivity(viewIt);
							});
						} else {
							orderContactCent = null;
						}

						ImageButton anchorButton;
						if (orderContactCent != null) {
							anchorButton = orderContactCent;
						} else {
							anchorButton = visitFromCustomerContact;
						}
						if(mRightToLeft){
							paramADD.addRule(RelativeLayout.LEFT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.RIGHT_OF, anchorButton.getId());
						}else{
							paramADD.addRule(RelativeLayout.RIGHT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.LEFT_OF, anchorButton.getId());
						}

						c_layout.addView(address, 0, paramAddress);
						c_layout.addView(label, 1, labelParam);
						c_layout.addView(mapViewcustomer, 2, paramNumCT);
						c_layout.addView(address_text, 3, paramADD);
						c_layout.addView(visitFromCustomerContact, 4, paramVFSCT);
						if (orderContactCent != null){
							c_layout.addView(orderContactCent, 5, paramOrderCent);
						}

						visitFromCustomerContact.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View mView) {
								if(!ACLUtil.getACL(mContext).isCreatable("VISIT")) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.not_access_visit), Toast.LENGTH_LONG).show();
									return;
								}
								if(ACLUtil.canVisitNoWatch(mContext, mID, true)) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.visit_no_wathcer_access), Toast.LENGTH_LONG).show();
									return;
								}
								boolean mCanVisit;
								if (contact != null && (contact.getJob_license() == null || contact.getJob_license().equals(""))){
									mCanVisit = false;
								}else{
									mCanVisit = true;
								}
								// Center rows also skip address validation before CanStartVisit.
								boolean mMobile = Contact.contactHasMobile(mContext, mID);
								if (Visit.Can_Visit_no_Mobile(mContext, mID, mMobile)){
									if (Visit.Can_Visit_no_Job_License(mContext, mID, mCanVisit)){
										List<CustomerToContact> tempListCustomerToContact =
												DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
										long mCustomerID = tempListCustomerToContact.size() > 0
												? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
										if (!Visit.CanStartVisit(mContext, mCustomerID, mID)){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
											return;
										}
										mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
										String Query = " SELECT * FROM OUTBOX WHERE ( " +
												OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
												OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
												OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
												OutboxDao.Properties.CreatedAt.columnName+" desc ";
										Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
										if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
											final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
													cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
											if (mVisit != null){
												String msg = mContext.getResources().getString(R.string.creat_time)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												if(mVisit.getInTime() != null){
													msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												}
												AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
												alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
												alertDialog.setMessage(msg);
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.continue_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																		mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
															}
														});
												alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
														mContext.getResources().getString(R.string.new_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																if (templistCatV.size() == 1) {
																	// Center visits pass the center id as the first
																	// argument and 0 as the client. The category chooser
																	// gets centerId as its last argument in place of 0.
																	startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
																			templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																} else if (templistCatV.size() == 0) {
																	Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																} else {
																	new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
																			.ShowDialogMethod(mContext);
																}
															}
														});
												alertDialog.show();
												((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
														.ShowDialogMethod(mContext);
											}
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
													templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
													.ShowDialogMethod(mContext);
										}
										return;
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									TextView title = new TextView(mContext);
									title.setPadding(8, 8, 16, 8);
									title.setGravity(Gravity.RIGHT);
									title.setTextSize(14.0F);
									title.setText(Contact.getDialogString(mContext, contact, mCanVisit));
									title.setTypeface(FontGarmetix.getBobyFont(mContext));
									title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
									builder.setCustomTitle(title);
									builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											List<CustomerToContact> tempListCustomerToContact =
													DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
											long mCustomerID = tempListCustomerToContact.size() > 0
													? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
											if (!Visit.CanStartVisit(mContext, mCustomerID, mID)){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
												return;
											}
											String Query = " SELECT * FROM OUTBOX WHERE ( " +
													OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
													OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
													OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
													OutboxDao.Properties.CreatedAt.columnName+" desc ";
											Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
											if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
												final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
														cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
												if (mVisit != null){
													String msg = mContext.getResources().getString(R.string.creat_time)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
													if(mVisit.getInTime() != null){
														msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
																StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
													}
													AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
													alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
													alertDialog.setMessage(msg);
													alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
															mContext.getResources().getString(R.string.continue_visit),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface visitDialog, int position) {
																	startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																			mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
																}
															});
													alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
															mContext.getResources().getString(R.string.new_visit),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface visitDialog, int position) {
																	List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																	if (templistCatV.size() == 1) {
																		startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
																				templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																	} else if (templistCatV.size() == 0) {
																		Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																	} else {
																		new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
																				.ShowDialogMethod(mContext);
																	}
																}
															});
													alertDialog.show();
													((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
													return;
												}
												List<Long> templistCat = Contact.findCategoiID(mID, mContext);
												if (templistCat.size() == 1){
													startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
															templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
												}else if (templistCat.size() == 0){
													Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
												}else{
													new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
															.ShowDialogMethod(mContext);
												}
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
														.ShowDialogMethod(mContext);
											}
										}
									});
									builder.show();
									return;
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								TextView title = new TextView(mContext);
								title.setPadding(8, 8, 16, 8);
								title.setGravity(Gravity.RIGHT);
								title.setTextSize(14.0F);
								title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.please_enter_mobile)+" "+
										mContext.getResources().getString(R.string.you_can_set_visit), mContext));
								title.setTypeface(FontGarmetix.getBobyFont(mContext));
								title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
								builder.setCustomTitle(title);
								builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
								builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										List<CustomerToContact> tempListCustomerToContact =
												DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
										long mCustomerID = tempListCustomerToContact.size() > 0
												? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
										if (!Visit.CanStartVisit(mContext, mCustomerID, mID)){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
											return;
										}
										String Query = " SELECT * FROM OUTBOX WHERE ( " +
												OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
												OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
												OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
												OutboxDao.Properties.CreatedAt.columnName+" desc ";
										Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
										if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
											final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
													cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
											if (mVisit != null){
												String msg = mContext.getResources().getString(R.string.creat_time)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												if(mVisit.getInTime() != null){
													msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												}
												AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
												alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
												alertDialog.setMessage(msg);
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.continue_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																		mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
															}
														});
												alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
														mContext.getResources().getString(R.string.new_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																if (templistCatV.size() == 1) {
																	startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
																			templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																} else if (templistCatV.size() == 0) {
																	Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																} else {
																	new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
																			.ShowDialogMethod(mContext);
																}
															}
														});
												alertDialog.show();
												((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
														.ShowDialogMethod(mContext);
											}
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
													templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
													.ShowDialogMethod(mContext);
										}
									}
								});
								builder.show();
							}
						});
					}
				}
				// Like the customer container, this is refilled on every pass of the loop and ends
				// up holding centerContent.
				LinearLayout centerCon = (LinearLayout) findViewById(R.id.CenterAddress);
				centerCon.removeAllViews();
				centerCon.setVisibility(View.VISIBLE);
				centerCon.addView(centerContent);
			}
		}else{
			LinearLayout centerCon = (LinearLayout) findViewById(R.id.CenterAddress);
			ViewGroup.LayoutParams layoutParams = centerCon.getLayoutParams();
			layoutParams.height = 0;
			centerCon.setLayoutParams(layoutParams);
		}
	}

	private void OnContactRelatedCenterLayout() {
		// a contact in a customer group shows no related accounts
		List<Long> contactGroups = DataBaseManager.instance(mContext)
				.getContactGroupsByContact(mID);
		boolean isCustomerGroup = true;
		if (contactGroups != null && contactGroups.size() > 0) {
			for (int i = 0; i < contactGroups.size(); i++) {
				ContactGroup myContactGroup = Garmetix.getDaoSession()
						.getContactGroupDao().load(contactGroups.get(i));
				if (myContactGroup != null && myContactGroup.getType() != null
						&& myContactGroup.getType().equalsIgnoreCase(ContactGroup.CUSTOMER_TYPE)) {
					isCustomerGroup = false;
				}

			}
		}
		// layout data impementation
		LinearLayout ll = (LinearLayout) findViewById(R.id.ContactRelatedCenterLayoutData);
		// Clearing first lets this method be called again (after a long-click save) without
		// stacking old rows.
		ll.removeAllViews();
		TextView tvLable = (TextView) findViewById(R.id.ContactRelatedCenter);
		tvLable.setTypeface(tf);
		tvLable.setText(mContext.getResources().getString(
				R.string.SRelatedAccount));
		tvLable.setTextColor(ContextCompat.getColor(mContext,
				R.color.title_color));
        boolean isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup = true;
        if (mID > 0) {
            List<Long> groups = DataBaseManager.instance(mContext)
                    .getContactGroupsByContact(mID);
            if (groups != null && groups.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    ContactGroup myGroup = Garmetix.getDaoSession()
                            .getContactGroupDao().load(groups.get(i));
                    if (myGroup != null && myGroup.getType() != null
                            && (myGroup.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
                            || myGroup.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
                            || myGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                        isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup = false;
                    }

                }
            }
        }

		// add + button
		TextView addCenter = (TextView) findViewById(R.id.addContactRelatedCenter);
		CenterDao centerDao = Garmetix.getDaoSession().getCenterDao();
		// The + button needs CONTACT edit rights, at least one center in the database, and no
		// group of system, contact-to-contact or event type.
		if (ACLUtil.getACL(mContext).isEditable("CONTACT")
				&& centerDao.count() > 0 && isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup) {
			addCenter.setVisibility(View.VISIBLE);
			addCenter.setEnabled(true);
			addCenter.setTypeface(tf);
			addCenter.setText("+");
			if (mRightToLeft) {
				addCenter.setGravity(Gravity.RIGHT);
			} else {
				addCenter.setGravity(Gravity.LEFT);
			}
			addCenter.setTextColor(ContextCompat.getColor(mContext,
					R.color.title_color));
			addCenter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Contact contact = Garmetix
							.getDaoSession().getContactDao().load(mID);
					// Opens selection for this contact to link a center; passing mID in that
					// position ties the picked center to this contact.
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
                            mID,
                            false,
                            0,
                            false,
                            0,
                            0,
                            0,
                            true,
                            false,
                            false,
                            false,
                            false,
                            0L, "", 0L, 0L, true, 0L));


				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the header row height the same whether or not the
			// button is shown.
			addCenter.setVisibility(View.INVISIBLE);
			addCenter.setEnabled(false);
		}

		LinearLayout centerList;
		centerList = new LinearLayout(mContext);
		centerList.setOrientation(LinearLayout.VERTICAL);
		if (mRightToLeft) {
			centerList.setGravity(Gravity.END);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		List<CenterToContact> centerToContactList = Garmetix
				.getDaoSession().getCenterToContactDao()
				._queryContact_CenterToContact(mID);
		Contact contact = Garmetix
				.getDaoSession().getContactDao().load(mID);
		// centerToContactList is used without a null check, so the query must return an empty list
		// rather than null when there are no links.
		if (centerToContactList.size() > 0 && !isSystemContact) {
			for (int i = 0; i < centerToContactList.size(); i++) {
				RelativeLayout relContainer = new RelativeLayout(mContext);
				relContainer.setGravity(Gravity.START);
                // center_id is final so the click and long-click listeners can capture it for this
                // row.
                final long center_id = centerToContactList.get(i).getCenter_id();
                long idText = centerToContactList.get(i).getCenter_id();
                Center center = centerDao.load(centerToContactList
                        .get(i).getCenter_id());
                if (center != null) {
                    String centerText = center.getName();
					TextView id = new TextView(mContext);
					// Child ids are offset by row index (1000 + i for the hidden id text, i *
					// 10000 + 200 for the name) so views in different rows do not share an id; the
					// name view of row 0 is 200, of row 1 is 10200.
					id.setId(i + 1000);
					id.setText("" + idText);
					// The center id is kept in a 1-size text view so each row carries its id
					// without showing it.
					id.setTextSize(1);
					TextView descriptionTextView = new TextView(mContext);
					descriptionTextView.setId(i * 10000 + 200);
					descriptionTextView.setText(StringUtill.ConvertDigitsToFarsi(
                            centerText, mContext));
					descriptionTextView.setTextSize(mTextSize);
                    // this select primary account and style it
					if (contact.getCenter_id() != null
							&& contact.getCenter_id() == center_id) {
						descriptionTextView.setTextColor(ContextCompat
								.getColor(mContext, R.color.theme_accent_2));
					} else {
						descriptionTextView.setTextColor(ContextCompat
								.getColor(mContext, R.color.body_text_2));
					}
					LayoutParams newParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					if (mRightToLeft) {
						newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}
					newParams.setMargins(0, 4, 8, 0);
					id.setTypeface(tf);
					descriptionTextView.setTypeface(tf);
					relContainer.addView(id, 0);
					relContainer.addView(descriptionTextView, 1, newParams);
					relContainer.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
                            startActivity(new VCenterProfileIntent(
                                    mContext,
                                    center_id,
                                    "CENTER",
                                    false, mContext.getResources().getString(
									R.string.SContact), mID));
						}
					});
					// long click makes this center the contact's primary one
					relContainer
							.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									Contact c = Garmetix
											.getDaoSession().getContactDao().load(mID);
									// Ids of zero or below are not written as the primary center,
									// and a contact that can no longer be loaded is left
									// untouched.
									if (c != null && center_id > 0) {
										c.setCenter_id(center_id);
										c.setValid(true);
										try {
											c.save(mContext, true);
											// The section is rebuilt right after the save so the
											// new primary center gets the accent color;
											// ll.removeAllViews() at the start keeps the rebuild
											// from duplicating rows.
											OnContactRelatedCenterLayout();
											// save contact to outbox to do sync
											// contact
											Outbox ob = DataBaseManager.instance(
                                                    mContext).getOutboxes(
                                                    mContext,
													mID,
													"CONTACT");
											// An existing CONTACT outbox entry is reused rather
											// than duplicated; only a fresh one gets the INSERT
											// action, and either way its status becomes SENDING so
											// the next sync sends the changed primary center.
											if (ob == null) {
												ob = new Outbox();
												ob.setActointype("INSERT");
												ob.setContact_id(mID);
												ob.setIsDetail(false);
												ob.setRecord_id(mID);
												ob.setEntity("CONTACT");
												ob.setValid(true);
											}
											ob.setStatus("SENDING");
											ob.save(mContext, false);
										} catch (GarmetixException e) {
											CrashReporter.saveCatchExceptions(e);
										}
									}
									// Returning true consumes the long press, so the plain click
									// that opens the center profile does not also fire.
									return true;
								}
							});

                    // Links flagged as deleted are still built with listeners but never added, so
                    // they do not appear; a null is_deleted counts as not deleted.
                    if (centerToContactList.get(i) != null && (centerToContactList.get(i).getIs_deleted() == null || !centerToContactList.get(i).getIs_deleted())) {
                        centerList.addView(relContainer);
                    }
                }
			}
		} else {
			// The placeholder is shown and the whole module collapsed to zero height when the
			// contact belongs to a customer-type group, is a system contact, or has no links and
			// either lacks CONTACT edit rights or there are no centers; with links present but
			// isSystemContact true, only this branch runs, so the list stays empty.
			if (!isCustomerGroup ||isSystemContact || (centerToContactList.size() == 0
					&& (!ACLUtil.getACL(mContext).isEditable(
							"CONTACT") || centerDao.count() == 0))) {
				TextView descriptionTextView = new TextView(mContext);
				descriptionTextView.setTextSize(mTextSize);
				descriptionTextView.setText(mContext.getResources().getString(
						R.string.SDATAISNOTAVALAIBLE));
				descriptionTextView.setId(3000);
				descriptionTextView.setTypeface(tf);
				LayoutParams newParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				newParams.addRule(RelativeLayout.ALIGN_LEFT);
				newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				newParams.setMargins(0, 4, 8, 0);
				descriptionTextView.setLayoutParams(newParams);
				ll.addView(descriptionTextView, newParams);
				LinearLayout moduleLayout = (LinearLayout) findViewById(R.id.ContactRelatedCenterLayout);
				ViewGroup.LayoutParams moduleParam = moduleLayout
						.getLayoutParams();
				// Setting height to 0 hides the whole related-account module while it stays in the
				// layout; nothing here restores the height, so a later rebuild in the same
				// activity does not bring it back.
				moduleParam.height = 0;
				moduleLayout.setLayoutParams(moduleParam);

			}
		}
		ll.addView(centerList);

	}

	/**
	 * Builds the list of B2B customers linked to this contact, with an optional + button to add
	 * one; rows show the customer name and, if linked, the city and street of the contact or
	 * center address.
	 */
	private void OnContactRelatedb2bCustomerLayout() {
		// layout data impementation
		LinearLayout ll = (LinearLayout) findViewById(R.id.ContactRelatedb2bCustomerLayoutData);
        TextView tvLable = (TextView) findViewById(R.id.ContactRelatedb2bCustomer);
		tvLable.setTypeface(tf);
		tvLable.setText(mContext.getResources().getString(
				R.string.contactRelatedTob2b));
		tvLable.setTextColor(ContextCompat.getColor(mContext,
				R.color.title_color));
		// add + button
		TextView addCustomerB2b = (TextView) findViewById(R.id.addContactRelatedb2bCustomer);
        boolean enableCustomerShow = DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_related_b2b);
        String groupType = ContactGroup.getContactGroupTypeById(mContext, mID);
        // A contact with no group type, or whose group type is customer or contact-to-contact,
        // never gets the + button even when the related-B2B capacity is enabled; equals here is
        // case-sensitive, unlike the equalsIgnoreCase checks below.
        if(groupType == null || groupType.equals(ContactGroup.CUSTOMER_TYPE) || groupType.equals(ContactGroup.CONTACT_TO_CONTACT_TYPE)) {
            enableCustomerShow = false;
        }
        boolean isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup = true;
        if (mID > 0) {
            List<Long> groups = DataBaseManager.instance(mContext)
                    .getContactGroupsByContact(mID);
            if (groups != null && groups.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    ContactGroup myGroup = Garmetix.getDaoSession()
                            .getContactGroupDao().load(groups.get(i));
                    if (myGroup != null && myGroup.getType() != null
                            && (myGroup.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
                            || myGroup.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
                            || myGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                        isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup = false;
                    }

                }
            }
        }
        CustomerDao customerDao = Garmetix.getDaoSession().getCustomerDao();
        // With no customers stored there is nothing to link, so the + button is suppressed.
        if (customerDao.count() == 0){
            isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup = false;
        }

        if ( enableCustomerShow && isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup ) {
			addCustomerB2b.setVisibility(View.VISIBLE);
			addCustomerB2b.setEnabled(true);
			addCustomerB2b.setTypeface(tf);
			addCustomerB2b.setText("+");
			if (mRightToLeft) {
				addCustomerB2b.setGravity(Gravity.RIGHT);
			} else {
				addCustomerB2b.setGravity(Gravity.LEFT);
			}
			addCustomerB2b.setTextColor(ContextCompat.getColor(mContext,
					R.color.title_color));
			addCustomerB2b.setOnClickListener(new OnClickListener() {

                @Override
				public void onClick(View arg0) {

					Contact contact = Garmetix
							.getDaoSession().getContactDao().load(mID);
                    List<ContactAddress> addressesesOfContact = contact.getAddresses();
                    List<CenterToContact> centerToContactList = Garmetix
                            .getDaoSession()
                            .getCenterToContactDao()
                            ._queryContact_CenterToContact(mID);
                    // The count adds the contact's own addresses and its linked centers; exactly
                    // one goes straight to the insert form, more than one opens a picker dialog,
                    // and none shows a toast.
                    int totlaAddressCount = addressesesOfContact.size()
                            + centerToContactList.size();
                    if (totlaAddressCount > 0) {
                        if (totlaAddressCount == 1) {// call the insert form
							// with address
							if (contact.getAddresses() != null
									&& contact.getAddresses().size() > 0) {
                                startActivity(new VSelectionIntent(
                                        mContext,
										"",
										0,
										0,
										0,
										false,
										false,
										0,
										true,
										mID,
										false,
										0,
										false,
										0,
										0,
										contact.getAddresses().get(0).getId(),
										false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));
							} else if (centerToContactList != null
									&& centerToContactList.size() > 0) {
								Center center = Garmetix
										.getDaoSession()
										.getCenterDao()
										.load(centerToContactList.get(0)
												.getCenter_id());
								// If the single linked center has no center address, nothing is
								// opened and no message is shown.
								if (center != null
										&& center.getCenterAddress() != null) {
                                    // Here the address is passed in the last parameter as a center
                                    // address, while the contact-address case above passes its id
                                    // in the sixteenth parameter.
                                    startActivity(new VSelectionIntent(
                                            mContext,
											"",
											0,
											0,
											0,
											false,
											false,
											0,
											true,
											mID,
											false,
											0,
											false,
											0,
											0,
											0,
											false, false, false, false, false, 0L, "", 0L, 0L, true, center.getCenterAddress()));

								}

							}

                        } else {// more than one address: let the user pick one
                            DialogShowContactAddress_B2b addContactAddressDialog = new DialogShowContactAddress_B2b(
                                    mContext, contact, true,0L,null);
                            addContactAddressDialog
                                    .ShowDialogMethod(mContext);
                        }

                    } else {
                        Toast.makeText(mContext,
                                mContext.getResources().getString(R.string.contact_no_address),
                                Toast.LENGTH_LONG).show();
                    }

				}
			});
		} else {
			addCustomerB2b.setVisibility(View.INVISIBLE);

			addCustomerB2b.setEnabled(false);
		}

		LinearLayout centerList;
		centerList = new LinearLayout(mContext);
		centerList.setOrientation(LinearLayout.VERTICAL);
		if (mRightToLeft) {
			centerList.setGravity(Gravity.END);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		List<ContactRelatedB2B> relatedB2bCutomerList = DataBaseManager
				.instance(mContext).getRelatedB2bCustomerbyContactId(mID);
		if ( relatedB2bCutomerList.size() > 0 ) {
            // The sales info icon is only filled when both the contact-level flag and a sales
            // configuration exist.
            if(ProductCountSalesUtils.showRelatedB2BSalesInfo(mID) && ProductSalesUtils.hasSalesConfig()) {
                final ImageView relatedB2BInfoView = (ImageView) findViewById(R.id.related_b2b_sales_info_iv);
                ContactProfileUtils.addRelatedB2BInfo(mContext, relatedB2BInfoView, mID);
            }

            for (int i = 0; i < relatedB2bCutomerList.size(); i++) {
				RelativeLayout relContainer = new RelativeLayout(mContext);
				relContainer.setGravity(Gravity.START);
				relContainer.setLayoutParams(layoutParams);
				final long customerId = relatedB2bCutomerList.get(i)
						.getCustomer_id();
                String description = null;
                Long contactAddressId = relatedB2bCutomerList.get(i).getContact_address_id();
                Address address = null;
                ContactAddress contactAddress = null;
                // A contact address takes priority; the center address is only looked up when no
                // positive contact address id is set.
                if (contactAddressId != null && contactAddressId > 0) {
                    contactAddress = Garmetix.
                            getDaoSession().getContactAddressDao().load(contactAddressId);
                } else if (relatedB2bCutomerList.get(i).getCenter_address_id() != null && relatedB2bCutomerList.get(i).getCenter_address_id() > 0) {
                    address = Garmetix.getDaoSession().getAddressDao().load
                            (relatedB2bCutomerList.get(i).getCenter_address_id());
                }
				Customer myCustomer = customerDao
						.load(relatedB2bCutomerList.get(i).getCustomer_id());
				// Links whose customer no longer loads are skipped entirely, so row indices and
				// view ids can have gaps.
				if (myCustomer != null) {
					String cutomerName = myCustomer.getName();
                    description = cutomerName;
                    if (contactAddress != null) {
                        // Missing city or street becomes an empty string, so the text stays
                        // readable, for example "• Name - City " when street is null.
                        description += " - "  + (contactAddress.getCity() != null ? contactAddress.getCity() : "") + " " +
                                (contactAddress.getStreet() != null ? contactAddress.getStreet() : "");
                    }else if(address != null) {
                        description += " - "  + (address.getCity() != null ? address.getCity() : "") + " " +
                                (address.getStreet() != null ? address.getStreet() : "");
                    }
                    description = "\u2022 " + description;
					TextView id = new TextView(mContext);
					id.setId(i + 1000);
					id.setText("" + customerId);
					id.setTextSize(1);
					TextView descriptionTextView = new TextView(mContext);
					descriptionTextView.setId(i * 10000 + 200);
					descriptionTextView.setText(StringUtill.ConvertDigitsToFarsi(
							description, mContext));
					descriptionTextView.setTextSize(mTextSize);
					LayoutParams newParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					if (mRightToLeft) {
						newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}
					newParams.setMargins(0, 4, 8, 0);
					id.setTypeface(tf);
					descriptionTextView.setTypeface(tf);
					relContainer.addView(id, 0);
					relContainer.addView(descriptionTextView, 1, newParams);
					// Only the text view is clickable here, unlike the center rows where the whole
					// container is.
					descriptionTextView
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

                                    startActivity(new VCustomerProfileIntent(mContext,
                                            customerId, "CUSTOMER",
                                            false, mContext.getResources()
                                            .getString(R.string.SContact), mID, mOutboxStatus));
								}
							});

					centerList.addView(relContainer);
				}

			}

		} else {
            // The placeholder and the zero-height collapse apply to system contacts or when the +
            // button is unavailable; if the button is available but no links exist, the empty
            // section stays open so the user can add one.
            if (isSystemContact || ((!enableCustomerShow || !isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup) &&
                    relatedB2bCutomerList.size() == 0)) {
                TextView descriptionTextView = new TextView(mContext);
                descriptionTextView.setTextSize(mTextSize);
                descriptionTextView.setText(mContext.getResources().getString(
                        R.string.SDATAISNOTAVALAIBLE));
                descriptionTextView.setId(3000);
                descriptionTextView.setTypeface(tf);
                LayoutParams newParams = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                newParams.addRule(RelativeLayout.ALIGN_LEFT);
                newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                newParams.setMargins(0, 4, 8, 0);
                descriptionTextView.setLayoutParams(newParams);
                ll.addView(descriptionTextView, newParams);
                LinearLayout moduleLayout = (LinearLayout) findViewById(R.id.ContactRelatedb2bCustomerLayout);
                ViewGroup.LayoutParams moduleParam = moduleLayout
                        .getLayoutParams();
                moduleParam.height = 0;
                moduleLayout.setLayoutParams(moduleParam);

            }
		}
		// centerList is added even when empty, after any placeholder, so the placeholder stays
		// above it.
		ll.addView(centerList);
	}

    /**
     * Fills the contact-to-contact section with one clickable row per linked sub-contact. It shows
     * the "+" add button only when the capacity flag is on and the contact belongs to none of the
     * blocking group types.
     */
    private void OnContactToContactLayout() {
        LinearLayout defLayoutMainProductDetails = (LinearLayout) findViewById(R.id.ContactToContactLayoutData);
        TextView defContactToContact = (TextView) findViewById(R.id.ContactToContactLabel);
        defContactToContact.setTypeface(tf);
        defContactToContact.setText(mContext.getResources().getString(R.string.contact_to_contact));
        defContactToContact.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        TextView mAddContactToContact = (TextView) findViewById(R.id.addContactToContact);
        boolean flagSend = true;


        // The add button needs this capacity flag. Its name means it defaults to false when no
        // value is stored.
        boolean capacity = DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_secretory_birthday);
        // The group check runs only for a stored contact (mID > 0). For mID 0 or less, flagSend
        // stays true and only the capacity flag decides.
        if (mID > 0) {

            List<Long> contactGroupIds = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
            if (contactGroupIds != null && contactGroupIds.size() > 0) {
                for (int index=0; index < contactGroupIds.size(); ++index) {
                    ContactGroup groups = Garmetix.getDaoSession().getContactGroupDao().load(contactGroupIds.get(index));
                    // One group of system, contact-to-contact, customer or event type is enough to
                    // hide the add button. The match ignores case, and a group with a null type
                    // never blocks.
                    if (groups != null && groups.getType() != null && (groups.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) || groups.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE) || groups.getType().equalsIgnoreCase(ContactGroup.CUSTOMER_TYPE) || groups.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                        flagSend = false;
                    }
                }
            }
        }

        if (flagSend && capacity) {

            mAddContactToContact.setVisibility(View.VISIBLE);
            mAddContactToContact.setEnabled(true);
            mAddContactToContact.setTypeface(tf);
            mAddContactToContact.setText("+");
            if (mRightToLeft)
                mAddContactToContact.setGravity(Gravity.RIGHT);
            else
                mAddContactToContact.setGravity(Gravity.LEFT);
            mAddContactToContact.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

            // The listener reloads the contact on each click, so the address list it reads is
            // current at click time.
            mAddContactToContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contact contact;
                    ContactDao contactDao_from_Contact = Garmetix.getDaoSession().getContactDao();
                    contact = contactDao_from_Contact.load(mID);
                    if (contact != null && contact.getAddresses().size() > 0){
                        // With exactly one address, the add screen opens directly with that
                        // address id. With more than one, a dialog lets the user choose first.
                        if ( contact.getAddresses().size() == 1){
                            VAddContactIntent intent = new VAddContactIntent(mContext, mID,  0 , null, false , 0, 0 , true , contact.getAddresses().get(0).getId());
                            intent.putExtra(Parameters.BEFORE,mBefore);
                            intent.putExtra(Parameters.BEFOREID,mBeforeID);
                            startActivity(intent);

                        }else {
                            DialogShowContactAddress_contact_to_contact dialogShowAddressLine = new DialogShowContactAddress_contact_to_contact(mContext, contact);
                            dialogShowAddressLine.ShowDialogMethod(mContext);
                        }
                    }else {
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.contact_no_address),Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {

            // INVISIBLE keeps the button's space in the layout, unlike GONE. Disabling it also
            // blocks clicks.
            mAddContactToContact.setVisibility(View.INVISIBLE);
            mAddContactToContact.setEnabled(false);
        }
        LinearLayout mpor_product_table_details = new LinearLayout(mContext);
        mpor_product_table_details.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft)
            mpor_product_table_details.setGravity(Gravity.END);

        // Rows follow the order of this list. A sub_contact_id whose contact no longer loads is
        // skipped without a row.
        List<ContactToContact> contacts = DataBaseManager.instance(mContext).getcontact_to_contact_byContactId(mID);

        if(contacts.size() > 0){

            for(int index=0; index < contacts.size(); ++index){
                RelativeLayout row_por_products = new RelativeLayout(mContext);
                row_por_products.setGravity(Gravity.START);
                ContactDao daoCustomer = Garmetix.getDaoSession().getContactDao();
                final Contact contact = daoCustomer.load(contacts.get(index).getSub_contact_id());

                if (contact != null){

                    String contactName = contact.toString();
                    final long id = contact.getId();

                    List<Long> contactGroupIds = DataBaseManager.instance(mContext).getContactGroupsByContact(contact.getId());

                    if(contactGroupIds != null && contactGroupIds.size() > 0){

                        // Only the first group of the sub-contact is shown as its role, even if it
                        // has several.
                        ContactGroup groups = Garmetix.getDaoSession().getContactGroupDao().load(contactGroupIds.get(0));
                        if(groups != null){
                            contactName = contactName + " - " + mContext.getResources().getString(R.string.role) + ": " +  groups.getName();
                        }
                    }
                    TextView txtcustomerIdPhone = new TextView(mContext);
                    // A text of size 1 holds the row's contact id, so it is effectively hidden.
                    // Ids are derived from the row index: row 2 gets 1002 here and 20200 for the
                    // name below.
                    txtcustomerIdPhone.setId(index + 1000);
                    txtcustomerIdPhone.setText("" + id);
                    txtcustomerIdPhone.setTextSize(1);

                    TextView txtcontact_name = new TextView(mContext);
                    txtcontact_name.setId(index * 10000 + 200);
                    // Digits in the label are converted by ConvertDigitsToFarsi before display.
                    txtcontact_name.setText(StringUtill.ConvertDigitsToFarsi(contactName, mContext));
                    txtcontact_name.setTextSize(mTextSize);

                    RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft)
                        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // The name is pinned to the right edge in right-to-left mode and to the left
                    // edge otherwise.
                    param2.setMargins(0, 4, 8, 0);

                    txtcustomerIdPhone.setTypeface(tf);
                    txtcontact_name.setTypeface(tf);
                    row_por_products.addView(txtcustomerIdPhone, 0);
                    row_por_products.addView(txtcontact_name, 1, param2);
                    row_por_products.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the related profile for the clicked sub-contact. The current
                            // contact mID is passed as the origin.
                            Intent intent = new VContactRelatedProfileIntent(mContext, id, "CONTACT", false, "CONTACT", mID, "");
                            startActivity(intent);
                        }
                    });

                    mpor_product_table_details.addView(row_por_products);
                }
            }
        }
        else if (!flagSend || !capacity){

            if( contacts.size() == 0) {
                TextView txtMessage = new TextView(mContext);
                txtMessage.setTextSize(mTextSize);
                txtMessage.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                txtMessage.setId(3000);
                txtMessage.setTypeface(tf);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.ALIGN_LEFT);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param.setMargins(0, 4, 8, 0);
                txtMessage.setLayoutParams(param);
                defLayoutMainProductDetails.addView(txtMessage, param);

                LinearLayout defLayoutMainProductDetails1 = (LinearLayout) findViewById(R.id.ContactToContactLayout);
                ViewGroup.LayoutParams param1 = defLayoutMainProductDetails1.getLayoutParams();
                // A height of 0 collapses the whole contact-to-contact block, so the message added
                // above is not seen either.
                param1.height = 0;
                defLayoutMainProductDetails1.setLayoutParams(param1);
            }
        }
        // The row container is always attached, even when it holds no rows.
        defLayoutMainProductDetails.addView(mpor_product_table_details);

    }

           /**
            * Fills the customer section with the customers linked to this contact. If the contact
            * itself cannot be loaded, only the section title is set and no rows or message are
            * added.
            */
           private void OnContactTocustomerLayout() {
        Contact contact;
        ContactDao contactDao_from_Contact = Garmetix.getDaoSession().getContactDao();
        contact = contactDao_from_Contact.load(mID);

        LinearLayout customerdata = (LinearLayout) findViewById(R.id.ContactCustomer);
        TextView customer = (TextView) findViewById(R.id.Customers);
        customer.setTypeface(tf);
        customer.setText(mContext.getResources().getString(R.string.SCustomer));
        customer.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        if (contact != null) {

            LinearLayout mpor_product_table_details = new LinearLayout(mContext);
            mpor_product_table_details.setOrientation(LinearLayout.VERTICAL);
            if (mRightToLeft)
                mpor_product_table_details.setGravity(Gravity.END);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            List<CustomerToContact> customerToContact_series = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(contact.getId());

            if (customerToContact_series.size() > 0) {

                for (int index = 0; index < customerToContact_series.size(); ++index) {
                    RelativeLayout row_por_products = new RelativeLayout(mContext);
                    row_por_products.setGravity(Gravity.START);
                    // customerid is captured per row so each click handler opens its own customer.
                    long customerid = customerToContact_series.get(index).getCustomer_id();
                    Customer Customers = Garmetix.getDaoSession().getCustomerDao().load(customerToContact_series.get(index).getCustomer_id());

                    // A link whose customer no longer loads is skipped without a row, so the
                    // number of rows can be less than the number of links.
                    if (Customers != null) {

                        String customerName = Customers.getName();

                        TextView txtcustomerIdPhone = new TextView(mContext);
                        // Same id scheme as the contact rows: the hidden text gets index + 1000
                        // and the name gets index * 10000 + 200.
                        txtcustomerIdPhone.setId(index + 1000);
                        txtcustomerIdPhone.setText("" + customerid);
                        txtcustomerIdPhone.setTextSize(1);

                        TextView txtcustomer_name = new TextView(mContext);
                        txtcustomer_name.setId(index * 10000 + 200);
                        txtcustomer_name.setText(StringUtill.ConvertDigitsToFarsi(customerName, mContext));
                        txtcustomer_name.setTextSize(mTextSize);

                        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        if (mRightToLeft)
                            param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        else
                            param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        param2.setMargins(0, 4, 8, 0);

                        txtcustomerIdPhone.setTypeface(tf);
                        txtcustomer_name.setTypeface(tf);
                        row_por_products.addView(txtcustomerIdPhone, 0);
                        row_por_products.addView(txtcustomer_name, 1, param2);
                        row_por_products.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes mOutboxStatus and the current contact id on to the
                                // customer profile.
                                VCustomerProfileIntent intent = new VCustomerProfileIntent(mContext, customerid, "CUSTOMER", false, mContext.getResources().getString(R.string.SCustomer), mID, mOutboxStatus);
                                startActivity(intent);
                            }
                        });

                        mpor_product_table_details.addView(row_por_products);
                    }
                }
            } else {
                TextView txtMessage = new TextView(mContext);
                txtMessage.setTextSize(mTextSize);
                txtMessage.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                txtMessage.setId(3000);
                txtMessage.setTypeface(tf);
                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param1.addRule(RelativeLayout.ALIGN_LEFT);
                param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param1.setMargins(0, 4, 8, 0);
                txtMessage.setLayoutParams(param1);
                customerdata.addView(txtMessage, param1);

                LinearLayout customerDataParent = (LinearLayout) findViewById(R.id.ContactCustomer);

                ViewGroup.LayoutParams param2 = customerDataParent.getLayoutParams();
                param2.height = 0;

                customerDataParent.setLayoutParams(param2);

            }

            customerdata.addView(mpor_product_table_details);
        }
    }

    /**
     * Fills the segmentation-rank section with one row per SEGMENTATION_CONTACT_RANK record for
     * this contact. The left joins keep a record even when its product group or campaign is
     * missing, and the name columns are then null.
     */
    private void On_Seg_rank_Layout(){
        LinearLayout ldata = (LinearLayout) findViewById(R.id.Contact_rank_seg_data_Layout);
        TextView rankTitel = (TextView) findViewById(R.id.Contact_rank_seg_Text);
        rankTitel.setTypeface(tf);
        rankTitel.setText(mContext.getResources().getString(R.string.seg_contact_rank));
        rankTitel.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        String sql = "select g.NAME as group_label , s.SEG_RANKING ,  c.NAME as CAMPAIGN_NAME , s.RANK , s.RANK_VALUE" +
                " from SEGMENTATION_CONTACT_RANK s left join PRODUCT_GROUP g on ( s.PRODUCT_GROUP_ID = g._id )" +
                " left join CAMPAIGN c on ( s.CAMPIGN_ID = c._id) where s.CONTACT_ID = " +  mID;

        Cursor cursor = DataBaseManager.instance(mContext).select(sql);
        LinearLayout rankLayout = new LinearLayout(mContext);
        rankLayout.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft)
            rankLayout.setGravity(Gravity.END);

        // moveToFirst positions the cursor before the loop. Each pass reads the current row, and
        // moveToNext at the end advances it, so the loop runs exactly getCount() times.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            for (int index = 0; index < cursor.getCount(); ++index) {
                RelativeLayout row_data_seg_borderProductCategoryProgram = new RelativeLayout(mContext);
                row_data_seg_borderProductCategoryProgram.setBackgroundColor(Color.WHITE);
                if (mRightToLeft)
                    row_data_seg_borderProductCategoryProgram.setGravity(Gravity.END);
                else
                    row_data_seg_borderProductCategoryProgram.setGravity(Gravity.START);

                // Row view ids are offset by 1000 per role (1000, 2000, 3000, 4000, 5000 plus the
                // index). The BELOW and LEFT_OF rules inside a row refer to these ids.
                TextView txthfiddenvalue = new TextView(mContext);
                txthfiddenvalue.setId(index + 1000);
                txthfiddenvalue.setTextSize(1);

                RelativeLayout.LayoutParams paramhfiddenvalue = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramhfiddenvalue.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramhfiddenvalue.setMargins(0, 4, 8, 0);
                txthfiddenvalue.setLayoutParams(paramhfiddenvalue);

                TextView contact_rank = new TextView(mContext);
                contact_rank.setTextSize(mTextSize);
                contact_rank.setId(index + 2000);
                contact_rank.setTypeface(tf);
                RelativeLayout.LayoutParams paramContactSegRank = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramContactSegRank.addRule(RelativeLayout.LEFT_OF, txthfiddenvalue.getId());
                paramContactSegRank.setMargins(0, 4, 8, 0);
                contact_rank.setLayoutParams(paramContactSegRank);

                TextView contract_group = new TextView(mContext);
                contract_group.setTextSize(mTextSize);
                contract_group.setId(index + 3000);
                contract_group.setTypeface(tf);
                RelativeLayout.LayoutParams paramContractGroup = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramContractGroup.addRule(RelativeLayout.BELOW, contact_rank.getId());
                paramContractGroup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramContractGroup.setMargins(0, 4, 8, 0);
                contract_group.setLayoutParams(paramContractGroup);

                TextView txtcampaign = new TextView(mContext);
                txtcampaign.setTextSize(mTextSize);
                txtcampaign.setId(index + 4000);
                txtcampaign.setTypeface(tf);
                RelativeLayout.LayoutParams paramtxtcampaign = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramtxtcampaign.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                paramtxtcampaign.setMargins(0, 4, 8, 0);
                txtcampaign.setLayoutParams(paramtxtcampaign);

                // This text view never receives text. It only adds a line of space under the
                // campaign text.
                TextView empty = new TextView(mContext);
                empty.setTextSize(mTextSize);
                empty.setId(index + 5000);
                empty.setTypeface(tf);
                RelativeLayout.LayoutParams emptyrLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                emptyrLayoutParams.addRule(RelativeLayout.BELOW, txtcampaign.getId());
                emptyrLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                emptyrLayoutParams.setMargins(0, 4, 8, 0);
                empty.setLayoutParams(emptyrLayoutParams);

                String SEG_RANKING= cursor.getString(cursor.getColumnIndex("SEG_RANKING"));
                String group_label = cursor.getString(cursor.getColumnIndex("group_label"));
                String campaign_name = cursor.getString(cursor.getColumnIndex("CAMPAIGN_NAME"));

                String rank = cursor.getString(cursor.getColumnIndex("RANK"));
                // A non-empty SEG_RANKING shows that ranking and the campaign only, leaving the
                // group line blank. Otherwise RANK and the product group label are shown. A null
                // column value appears as the text "null".
                if(SEG_RANKING != null && !SEG_RANKING.equals("")) {
                    contact_rank.setText(mContext.getResources().getString(R.string.rank) + ": " + SEG_RANKING);
                    txtcampaign.setText(mContext.getResources().getString(R.string.campign) + ": " + campaign_name);

                }else{
                    contact_rank.setText(mContext.getResources().getString(R.string.rank) + ": " + rank );
                    contract_group.setText(mContext.getResources().getString(R.string.contract_group) + " " + group_label );
                    txtcampaign.setText(mContext.getResources().getString(R.string.campign) + ": " + campaign_name  );

                }

                View linedivider = new View(mContext);
                linedivider.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                RelativeLayout.LayoutParams paramline = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramline.height = 1;
                // The divider sits below the group line. Its height of 1 makes it a thin rule
                // between rows.
                paramline.addRule(RelativeLayout.BELOW, contract_group.getId());
                paramline.setMargins(8, 8, 8, 8);

                row_data_seg_borderProductCategoryProgram.addView(txthfiddenvalue, 0, paramhfiddenvalue);
                row_data_seg_borderProductCategoryProgram.addView(contact_rank, 1, paramContactSegRank);
                row_data_seg_borderProductCategoryProgram.addView(contract_group, 2, paramContractGroup);
                row_data_seg_borderProductCategoryProgram.addView(txtcampaign, 3, paramtxtcampaign);
                row_data_seg_borderProductCategoryProgram.addView(empty, 4, emptyrLayoutParams);
                row_data_seg_borderProductCategoryProgram.addView(linedivider, 5, paramline);
                cursor.moveToNext();
                rankLayout.addView(row_data_seg_borderProductCategoryProgram);
            }
        } else {

            // With no rank rows, the whole rank section is collapsed to height 0 instead of
            // showing a message.
            LinearLayout rank_layout = (LinearLayout) findViewById(R.id.Contact_rank_seg_Layout);

            ViewGroup.LayoutParams param2 = rank_layout.getLayoutParams();
            param2.height = 0;

            rank_layout.setLayoutParams(param2);

        }

        // The rank container is attached even when empty.
        ldata.addView(rankLayout);
    }

    /**
     * Sets up the floating button that opens a new contract for this contact. It is hidden and
     * disabled when the ACL does not allow creating contracts.
     */
    public void handleFab(){
        final FloatingActionButtonClass fabone = (FloatingActionButtonClass) findViewById(R.id.fab_one);

        // The icon is looked up by the drawable name "contract" at run time, not through a
        // generated R field.
        int id = mContext.getResources().getIdentifier(  "contract", "drawable", mContext.getPackageName());

        fabone.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), id));
        fabone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Customer links are re-queried on each click. The contract is tied to the first
                // linked customer, or to customer id 0 when there is none.
                List<CustomerToContact> customerToContact_series = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
                if (customerToContact_series.size() > 0) {

                    VContractIntent intent = new VContractIntent(mContext, 0, 0, false ,  mID , "CONTACT" , "INIT" , mID, customerToContact_series.get(0).getCustomer_id());
                    startActivity(intent);
                } else {
                    VContractIntent intent = new VContractIntent(mContext, 0, 0, false ,  mID , "CONTACT" , "INIT" , mID, 0);
                    startActivity(intent);
                }
            }
        });

        // The click listener is set before this check. Disabling the button is what stops clicks
        // when creation is not allowed.
        if(!ACLUtil.getACL(mContext).isCreatable("CONTRACT")){
            fabone.setVisibility(View.INVISIBLE);
            fabone.setEnabled(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Editing opens VAddContactIntent only for a contact that exists and is confirmed. A
        // missing contact (load returned null) also falls to the "not confirmed" dialog rather
        // than failing.
        if (item.getItemId() == R.id.edit_profile_contact) {

            Contact c = Garmetix.getDaoSession().getContactDao().load(mID);
            if (c != null && c.getIs_confirm() == true) {
                Intent i = new VAddContactIntent(mContext, mID, 0L, null, false, 0L, 0L, false, 0L);
                // BEFORE and BEFOREID are passed on so the edit screen receives the same
                // navigation origin this profile was opened with.
                i.putExtra(Parameters.BEFORE, mBefore);
                i.putExtra(Parameters.BEFOREID, mBeforeID);
                startActivity(i);
            } else {
                VSupport.show_dialoge_public(mContext.getResources().getString(R.string.contact_not_confirm), mContext);
            }
        }
        if (item.getItemId() == R.id.new_customer) {
            Contact c = Garmetix.getDaoSession().getContactDao().load(mID);
            if (c != null) {
                List<ContactAddress> cc = c.getAddresses();
                // A customer is only created from a contact that has at least one address. The
                // first address in the list is the one copied into the customer's billing address.
                if (cc.size() > 0) {
                    ContactAddress ca = cc.get(0);
                    // The region is looked up from the address city once, and the same value is
                    // used for both the region and the region text.
                    String rg = City.getRegion(ca.getCity());
                    Address a = new Address();
                    // getStreet() is dereferenced without a check, so a contact address with a
                    // null street throws here before anything is saved.
                    a.setStreet(ca.getStreet().toString());
                    a.setStreet2("");
                    a.setCity(ca.getCity());
                    a.setCountry(mContext.getResources().getString(R.string.iran));
                    a.setPostalCode("");
                    a.setRegion(rg);
                    a.setOrganization("");
                    a.setRegionText(rg);
                    a.setNamePrefix("");
                    a.setNameSuffix("");
                    a.setFirstName("");
                    a.setLastName("");
                    a.setDistrict(ca.getDistrict());
                    a.setValid(true);
                    // The address must be saved first, because a.getId() is read afterwards as the
                    // customer's billing address and as the outbox record id. If the save fails,
                    // the exception is only reported and the flow goes on with whatever id the
                    // address holds.
                    try {
                        a.save(mContext, true);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);

                    }
                    Customer customer = new Customer();
                    // The customer name is "first last" when both names are set, only the last
                    // name when the first name is null, and empty when the last name is null, even
                    // if a first name exists.
                    customer.setName(c.getLastName() != null ? (c.getFirstName() != null ? (c.getFirstName() + " " + c.getLastName()) : c.getLastName()) : "");
                    customer.setIs_confirmed(false);
                    customer.setBillingAddressStreet(a.getStreet());
                    customer.setBillingAddress(a.getId());
                    customer.setRating("");
                    customer.setContact_id(mID);
                    customer.setValid(true);
                    customer.setFax("");
                    // The customer is saved before the link row so that customer.getId() is
                    // available to CustomerToContact and to the outbox entries below.
                    try {
                        customer.save(mContext, true);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                    CustomerToContact ctc = new CustomerToContact();
                    ctc.setContact_id(c.getId());
                    ctc.setCustomer_id(customer.getId());
                    try {
                        ctc.save(mContext, true);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                    // Each new record (ADDRESS, then CUSTOMER, then CUSTOMER_TO_CONTACT) gets one
                    // outbox entry marked SENDING. An entry that already exists for the same id
                    // and entity is reused and only its status is reset, so repeating the action
                    // does not queue a duplicate INSERT.
                    Outbox out = DataBaseManager.instance(mContext).getOutboxes(mContext, a.getId(), "ADDRESS");
                    if (out != null) {
                        out.setStatus("SENDING");
                        try {
                            out.save(mContext, false);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    } else {
                        out = new Outbox();
                        out.setEntity("ADDRESS");
                        out.setRecord_id(a.getId());
                        out.setActointype("INSERT");
                        out.setValid(true);
                        out.setIsDetail(false);
                        out.setContact_id(c.getId());
                        out.setCustomer_id(customer.getId());
                        out.setValid(true);
                        out.setStatus("SENDING");
                        // A failed save of a new outbox entry is only printed to the stack trace
                        // and is not passed to CrashReporter, unlike the other saves in this
                        // method.
                        try {
                            out.save(mContext, false);
                        } catch (GarmetixException e) {
                            e.printStackTrace();
                        }
                    }
                    out = DataBaseManager.instance(mContext).getOutboxes(mContext, customer.getId(), "CUSTOMER");
                    if (out != null) {
                        out.setStatus("SENDING");
                        try {
                            out.save(mContext, false);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    } else {
                        out = new Outbox();
                        out.setEntity("CUSTOMER");
                        out.setRecord_id(customer.getId());
                        out.setActointype("INSERT");
                        out.setValid(true);
                        out.setIsDetail(false);
                        out.setCustomer_id(customer.getId());
                        out.setValid(true);
                        out.setStatus("SENDING");
                        try {
                            out.save(mContext, false);
                        } catch (GarmetixException e) {
                            e.printStackTrace();
                        }
                    }
                    out = DataBaseManager.instance(mContext).getOutboxes(mContext, ctc.getId(), "CUSTOMER_TO_CONTACT");
                    if (out != null) {
                        out.setStatus("SENDING");
                        try {
                            out.save(mContext, false);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    } else {
                        out = new Outbox();
                        out.setEntity("CUSTOMER_TO_CONTACT");
                        out.setRecord_id(ctc.getId());
                        out.setActointype("INSERT");
                        out.setValid(true);
                        // The link row is the only entry queued with isDetail true, and it carries
                        // both the customer id and the contact id.
                        out.setIsDetail(true);
                        out.setCustomer_id(customer.getId());
                        out.setContact_id(c.getId());
                        out.setValid(true);
                        out.setStatus("SENDING");
                        try {
                            out.save(mContext, false);
                        } catch (GarmetixException e) {
                            e.printStackTrace();
                        }
                    }
                    // The customer profile is opened right after the records are queued, with
                    // CONTACT and this contact id as its origin.
                    startActivity(new VCustomerProfileIntent(mContext, customer.getId().longValue(), "CUSTOMER", false, "CONTACT", mID, "INIT"));
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.contact_no_address), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Every menu item is reported as handled, including ids this method does not check.
        return true;
    }

    /**
     * Lays out the profile screen. The views must be in place, and mID and mSessionColor must be
     * set, before this runs. It finishes by hiding the verify button for contacts that are fully
     * valid.
     */
    public void init() {
        isAddressAdded = false;
        mScrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        mScrollView.addCallbacks(this);
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        if (vto.isAlive()) {
            // The global layout listener is only attached while the observer is alive, because
            // adding a listener to a dead observer throws.
            vto.addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        mHeaderBox = findViewById(R.id.header_session);
        mTitle = (TextView) findViewById(R.id.toolbar_title_profile_name);
        mWatcherIcon = (ImageView) findViewById(R.id.watcher_profile_icon);
        mRequestIcon = (ImageView) findViewById(R.id.set_request_profile_icon);
        mDeleteIcon = (ImageView) findViewById(R.id.delete_contact_icon);
        mTitle.setTypeface(tf);
        // This replaces the Handler created with the field, so later posts go through the one made
        // here.
        mHandler = new Handler();
        verified = (ImageButton) findViewById(R.id.add_contact_verify_btn);
        mDetailsContainer = findViewById(R.id.details_container);
        mHeaderBox = findViewById(R.id.header_session);
        mTitle = (TextView) findViewById(R.id.toolbar_title_profile_name);
        mPhotoViewContainer = findViewById(R.id.session_photo_container);
        mPhotoView = (ImageView) findViewById(R.id.session_photo);
        mPhotoViewContainer.setBackgroundColor(UIUtils.scaleSessionColorToDefaultBG(mSessionColor));
        mMaxHeaderElevation = getResources()
                .getDimensionPixelSize(R.dimen.session_detail_max_header_elevation);
        toolbar = getActionBarToolbar(null);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the activity first and then runs backPressedHandler.
                finish();
                backPressedHandler();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        mShowRelateRecordButtomVisit = (ImageButton) findViewById(R.id.show_relateRecord_visit);
        mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
        mShowRelateRecordButtomVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each related-record section toggles between collapsed, where its rows are
                // removed and the arrow points "right", and expanded, where the arrow points
                // "bottom" and the rows are loaded again on every open.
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
        mShowRelateRecordButtomOrder = (ImageButton) findViewById(R.id.show_relateRecord_order);
        mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);
        mShowRelateRecordButtomOrder.setOnClickListener(new View.OnClickListener() {
            @Override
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
        mShowRelateRecordButtomCaseEntity = (ImageButton) findViewById(R.id.show_relateRecord_case_entity);
        mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.right);
        mShowRelateRecordButtomCaseEntity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowRelateRecordCaseEntity) {
                    mShowRelateRecordCaseEntity = false;
                    mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemCaseEntity.removeAllViews();
                } else {
                    mShowRelateRecordCaseEntity = true;
                    mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.bottom);
                    initDataCaseEntityRecord();
                }
            }
        });
        // In a left-to-right locale, the related-record rows, their buttons and their labels are
        // mirrored with a 180 degree Y rotation, and the labels are left-aligned. The layout
        // itself is built right-to-left.
        if (!VLockScreen.IsRightToleft(mContext)) {
            LinearLayout lv = (LinearLayout) findViewById(R.id.layout_last_visit_);
            lv.setRotationY(180);
            mShowRelateRecordButtomVisit.setRotationY(180);
            TextView tv = (TextView) findViewById(R.id.relate_record_lable_visit);
            tv.setRotationY(180);
            tv.setGravity(Gravity.LEFT);

            LinearLayout ct = (LinearLayout) findViewById(R.id.layout_last_case_);
            ct.setRotationY(180);
            mShowRelateRecordButtomCaseEntity.setRotationY(180);
            TextView ctv = (TextView) findViewById(R.id.relate_record_lable_case_entity);
            ctv.setRotationY(180);
            ctv.setGravity(Gravity.LEFT);

            LinearLayout cto = (LinearLayout) findViewById(R.id.layout_last_order_);
            cto.setRotationY(180);
            mShowRelateRecordButtomOrder.setRotationY(180);
            TextView ctod = (TextView) findViewById(R.id.relate_record_lable_order);
            ctod.setRotationY(180);
            ctod.setGravity(Gravity.LEFT);

            LinearLayout ctoa = (LinearLayout) findViewById(R.id.layout_last_task_);
            ctoa.setRotationY(180);
            // The task button is only looked up here, so mShowRelateRecordButtomTask stays null in
            // right-to-left locales.
            mShowRelateRecordButtomTask = (ImageButton) findViewById(R.id.show_relateRecord_task);
            mShowRelateRecordButtomTask.setRotationY(180);
            TextView ctoad = (TextView) findViewById(R.id.relate_record_lable_task);
            ctoad.setRotationY(180);
            ctoad.setGravity(Gravity.LEFT);
            // This uses setRotation, an in-plane turn, not setRotationY like the other mirrored
            // views.
            verified.setRotation(180);
        }
        Contact c = Garmetix.getDaoSession().getContactDao().load(mID);
        boolean is_valid_info = true;
        boolean is_valid_status = true;
        if (c != null) {
            // The info is valid only when the job license is non-null and non-empty. If the
            // contact is missing, is_valid_info keeps its default of true.
            if (c.getJob_license() != null && !c.getJob_license().equals("") ) {
                is_valid_info = true;
            } else {
                is_valid_info = false;
            }
        }
        // The contact is loaded again here without a null check, so a missing contact throws a
        // NullPointerException even though the block above allows for null. Only a sync status
        // equal to "synced" counts as valid.
        if (Garmetix.getDaoSession().getContactDao().load(mID).getSyncStatus() != null && Garmetix.getDaoSession().getContactDao().load(mID).getSyncStatus().equals("synced") ) {
            is_valid_status = true;
        } else {
            is_valid_status = false;
        }
        // The verify button stays visible unless both the info check and the sync-status check
        // pass.
        if(is_valid_info && is_valid_status){
            verified.setVisibility(View.GONE);
        }
    }

    public void setEffect() {
        TextView lastlabel = (TextView) findViewById(R.id.speaker_header);
        lastlabel.setTypeface(tf);
        lastlabel.setTextSize(mTextSizeLabel);
    }

    /**
     * Returns the given toolbar unchanged. When null is passed, it looks up the layout toolbar and
     * installs it as the support action bar if that toolbar is found.
     */
    public Toolbar getActionBarToolbar(Toolbar t) {
        if (t == null) {
            t = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (t != null) {
                setSupportActionBar(t);
            }
        }
        return t;
    }

    /**
     * A session colour of 0 means no colour was set and is replaced by the default. Any other
     * colour is forced to full opacity.
     */
    private void onSessionQueryComplete() {
        if (mSessionColor == 0) {
            // use default session color
            mSessionColor = ContextCompat.getColor(mContext,R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0f);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void onContactNameProfileComplete() {


        mSessionColor = Color.GREEN;
        mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255f);
        mHeaderBox.setBackgroundColor(Color.parseColor("#56c6d1"));
        // load may return null for an unknown id; the name line and the sync status check below
        // use contact without a null check.
        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);

        // A missing prefix becomes an empty string, so the title then starts with a space; null
        // first or last names are joined as the text "null".
        mTitleString = (contact.getNamePrefix()!=null?contact.getNamePrefix():"")+" "+contact.getFirstName()+" "+contact.getLastName() ;
        mTitle.setText(mTitleString);

        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(mTextSizeLabel);
        mTitle.setPadding(16, 16, 16, 8);

        RelativeLayout layout=(RelativeLayout) findViewById(R.id.layout_toolbar_profile);

        // When the layout is not right-to-left, the toolbar is turned 180 degrees and the title
        // and icons are each turned back, so they stay upright while their order is mirrored.
        if (!mRightToLeft){
            layout.setRotation(180f);
            mTitle.setRotation(180f);
            mWatcherIcon.setRotation(180f);
            mRequestIcon.setRotation(180f);
            mDeleteIcon.setRotation(180f);
        }

        // The request icon is hidden with INVISIBLE rather than GONE, so it keeps its place in the
        // toolbar when the access list forbids creating a case.
        if(ACLUtil.getACL(mContext).isCreatable("CASE_ENTITY")) {
            mRequestIcon.setEnabled(true);
            mRequestIcon.setVisibility(View.VISIBLE);
        }else {
            mRequestIcon.setEnabled(false);
            mRequestIcon.setVisibility(View.INVISIBLE);
        }

        if(ACLUtil.getACL(mContext).isDeletable("CONTACT")) {
            mDeleteIcon.setEnabled(true);
            mDeleteIcon.setVisibility(View.VISIBLE);
        }
        else {

            mDeleteIcon.setEnabled(false);
            mDeleteIcon.setVisibility(View.INVISIBLE);
        }

        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
                alertDialog.setTitle(mContext.getResources().getString(R.string.warning));
                alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));



                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
                        // Deleting does not remove the local row: the contact is marked valid with
                        // its creation date set to the epoch (new Date(0)), then saved, and the
                        // actual removal is queued as a DELETE entry in the outbox below.
                        if (contact != null) {
                            Date date=new Date(0);
                            contact.setValid(true);
                            contact.setCreatedAt(date);
                            try {
                                // The database manager is cleared both before and after each save,
                                // so the save neither reads nor leaves behind cached state.
                                DataBaseManager.instance(mContext).clear();
                                contact.save(mContext,true);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }

                            Outbox outbox = new Outbox();

                            outbox.setContact_id(mID);
                            outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                            // This second call overwrites the contact id set two lines above with
                            // the current time; the contact's id survives only in record_id.
                            outbox.setContact_id(DateTimeUtil.getCurrentTime());
                            outbox.setRecord_id(mID);
                            outbox.setEntity("CONTACT");
                            outbox.setValid(true);
                            outbox.setIsDetail(false);
                            outbox.setStatus("SENDING");
                            outbox.setActointype("DELETE");


                            try {
                                DataBaseManager.instance(mContext).clear();
                                outbox.save(mContext, false);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }

                            // Detail rows are removed only after the outbox entry has been
                            // attempted, and a failed save above is logged without stopping this
                            // step.
                            DeleteContactDetailById(mContext, contact);

                            // After deletion the user is sent to the contact selection list,
                            // because this profile's contact is gone.
                            Intent i = new VSelectionIntent(mContext, mContext.getResources().getString(R.string.SContact), 0, 0, 0, false, false, 0L, false, 0L, false, 0L,false,0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L);
                            startActivity(i);

                        }

                    }
                });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();

                    }

                });


                alertDialog.show();
                // The message view exists only once show() has run, so the right alignment has to
                // come after show().
                TextView alertTextView = (TextView) alertDialog.findViewById(android.R.id.message);

                alertTextView.setGravity(Gravity.RIGHT);


            }
        });
        // A filled star means a watcher row already exists for this contact; the click handler
        // below passes the icon to WatcherUtil to change it.
        if (DataBaseManager.instance(mContext).loadWatcherById(mID, Watcher.CONTACTSERVERTABLENAME) != null) {
            mWatcherIcon.setImageResource(R.drawable.star);
        } else {
            mWatcherIcon.setImageResource(R.drawable.star_white);
        }

        mRequestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new VCustomerRequestIntent(mContext,0L,0L,false,mID,"CONTACT","INIT",mID));
            }
        });
        mWatcherIcon.setOnClickListener(v -> {
            WatcherUtil.setWatcher(mContext, mContext.getResources().getString(R.string.SContact), mID, mWatcherIcon, null);
        });


        // Color the section headers.
        for (int resId : SECTION_HEADER_RES_IDS) {
            ((TextView) findViewById(resId)).setTextColor(mSessionColor);
        }

        enableSocialStreamMenuItemDeferred();
        setupShareMenuItemDeferred();
        showStarredDeferred(true, false /* do not animate */);
        // Timer that re-posts itself every ten seconds.
        mTimeHintUpdaterRunnable = new Runnable() {
            @Override
            public void run() {

                mHandler.postDelayed(mTimeHintUpdaterRunnable, 10000L);
            }
        };
        mHandler.postDelayed(mTimeHintUpdaterRunnable, 10000L);

        // Only a sync status of exactly "synced" shows the verified badge; null or any other value
        // shows not_verified, and a tap opens the edit prompt only when the view is not read-only.
        if(contact.getSyncStatus() != null && contact.getSyncStatus().equals("synced")){

            verified.setVisibility(View.VISIBLE);
            verified.setImageDrawable(getResources().getDrawable(R.drawable.verified));
        }else {

            verified.setImageDrawable(getResources().getDrawable(R.drawable.not_verified));

            if(!mReadOnly) verified.setOnClickListener(v -> {

                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.job_license))
                        .setMessage(getResources().getString(R.string.job_license_not_validate))
                        .setPositiveButton(getResources().getString(R.string.changeContact),
                                (dialog, which) -> {

                                    // Editing is allowed only for a confirmed contact; otherwise a
                                    // notice is shown instead of opening the edit screen.
                                    if (contact != null && contact.getIs_confirm()) {
                                        VAddContactIntent vAddContactIntent = new VAddContactIntent(mContext, mID, 0L, null, false, 0L, 0L, false, 0L);

                                        // The previous screen's name and id are passed on so the
                                        // edit screen can return to where this profile was opened
                                        // from.
                                        vAddContactIntent.putExtra(Parameters.BEFORE, mBefore);
                                        vAddContactIntent.putExtra(Parameters.BEFOREID, mBeforeID);

                                        startActivity(vAddContactIntent);
                                    } else {
                                        VSupport.show_dialoge_public(mContext.getResources().getString(R.string.contact_not_confirm), mContext);
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.mdtp_cancel),
                                (dialog, which) -> dialog.dismiss()).create().show();

                        });
        }


    }

    private void enableSocialStreamMenuItemDeferred() {
        mDeferredUiOperations.add(new Runnable() {
            @Override
            public void run() {
            }
        });
        tryExecuteDeferredUiOperations();
    }

    private void showStarredDeferred(
            final boolean starred, final boolean allowAnimate) {
        mDeferredUiOperations.add(new Runnable() {
            @Override
            public void run() {
            }
        });
        tryExecuteDeferredUiOperations();
    }

    /**
     * Each queued operation is discarded here without being run, so the list holds at most one
     * entry at a time.
     */
    private void tryExecuteDeferredUiOperations() {
        // Pending operations are dropped without being run.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Bitmaps are recycled only when present and not already recycled, because recycling one
        // twice would throw.
        if (mBitmapEye != null && ! mBitmapEye.isRecycled()) {
            mBitmapEye.recycle();
        }
        if (mBitmapOrder != null && ! mBitmapOrder.isRecycled()) {
            mBitmapOrder.recycle();
        }
        if (mBitmapVisit != null && ! mBitmapVisit.isRecycled()) {
            mBitmapVisit.recycle();
        }

        if (mScrollView == null) return;

        mScrollView.getViewTreeObserver().isAlive();
    }

    @Override
    public void onScrollChanged(int deltaX, int deltaY) {
        // Reposition the header bar -- it's normally anchored to the top of the content,
        // but locks to the top of the screen on scroll
        int scrollY = mScrollView.getScrollY();

        // The header never rises above the bottom of the photo; once the scroll passes the photo
        // height, the header follows the scroll so it stays pinned at the top.
        float newTop = Math.max(mPhotoHeightPixels, scrollY);
        mHeaderBox.setTranslationY(newTop);

        float gapFillProgress = 1;
        // With no photo, the height is 0 and the division would be undefined, so the elevation is
        // kept at full strength.
        if (mPhotoHeightPixels != 0) {
            gapFillProgress = Math.min(Math.max(UIUtils.getProgress(scrollY, 0, mPhotoHeightPixels), 0), 1);
        }
        ViewCompat.setElevation(mHeaderBox, gapFillProgress * mMaxHeaderElevation);

        // The photo moves at half the scroll speed, giving a parallax effect.
        mPhotoViewContainer.setTranslationY(scrollY * 0.5f);
    }

    private void recomputePhotoAndScrollingMetrics() {
        mHeaderHeightPixels = mHeaderBox.getHeight();

        mPhotoHeightPixels = 0;
        if (mHasPhoto) {
            // The photo height uses a 16:9 ratio, limited to two thirds of the scroll view; for
            // example, a width of 1080 gives 607, and a scroll view 600 high caps it at 400.
            mPhotoHeightPixels =(int) (mPhotoView.getWidth() / 1.7777777f);
            mPhotoHeightPixels = Math.min(mPhotoHeightPixels, mScrollView.getHeight() * 2 / 3);
        }

        ViewGroup.LayoutParams lp = mPhotoViewContainer.getLayoutParams();
        // Layout params are set again only when the value changes, so no needless layout pass is
        // requested.
        if (lp.height != mPhotoHeightPixels) {
            lp.height = mPhotoHeightPixels;
            mPhotoViewContainer.setLayoutParams(lp);
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)
                mDetailsContainer.getLayoutParams();
        // The details start just under the header plus the photo; for example, 56 + 400 gives a
        // top margin of 456.
        if (mlp.topMargin != mHeaderHeightPixels + mPhotoHeightPixels) {
            mlp.topMargin = mHeaderHeightPixels + mPhotoHeightPixels;
            mDetailsContainer.setLayoutParams(mlp);
        }

        // The header position and elevation are applied again right away, so they match the new
        // sizes before any scroll happens.
        onScrollChanged(0, 0);
    }

    public void initDataVisitRecord(){

        mRelateRecordItemVisit = findViewById(R.id.session_relate_record_item_visit);
        mRelateRecordItemVisit.removeAllViews();
        // Visits without an in-time are listed first, and visits with an in-time follow, newest
        // first; the count covers both groups.
        String query = " SELECT * FROM VISIT"
                +" WHERE "+ VisitDao.Properties.Contact_id.columnName +" = "+ mID
                +" AND "+ VisitDao.Properties.InTime.columnName+" IS NULL ";

        android.database.Cursor cursor = DataBaseManager.instance(mContext).select(query);
        mCursorCountVisit = cursor.getCount() ;

        showOutboxListVisit(cursor, false);

        query = " SELECT * FROM VISIT"
                +" WHERE "+ VisitDao.Properties.Contact_id.columnName +" = "+ mID
                +" AND "+VisitDao.Properties.InTime.columnName+" IS NOT NULL " +
                " ORDER BY "+ VisitDao.Properties.InTime.columnName + " Desc";

        cursor = DataBaseManager.instance(mContext).select(query);
        // Adding to the count from the first query makes mCursorCountVisit the total of both visit
        // groups.
        mCursorCountVisit += cursor.getCount() ;

        showOutboxListVisit(cursor,true);

    }

    public void initDataOrderRecord(){

        mRelateRecordItemOrder = findViewById(R.id.session_relate_record_item_order);
        mRelateRecordItemOrder.removeAllViews();
        String query = " SELECT * FROM WEBSYS_ORDER"
                +" WHERE "+ WebsysOrderDao.Properties.Contact_id.columnName +" = "+ mID
                +" ORDER BY "+ WebsysOrderDao.Properties.CreatedAt.columnName + " Desc";

        android.database.Cursor cursor = DataBaseManager.instance(mContext).select(query);
        // This count is added to rather than reset, so running this again builds on the earlier
        // total.
        mCursorCountOrder += cursor.getCount() ;

        showOutboxListOrder(cursor);

    }

    public void initDataCaseEntityRecord(){

        mRelateRecordItemCaseEntity = findViewById(R.id.session_relate_record_item_case_entity);
        mRelateRecordItemCaseEntity.removeAllViews();

        // The left join on contact id pairs each case with all of this contact's visits; grouping
        // by case id leaves one row per case. Cases are ordered by update time, then by visit
        // in-time.
        String query = " SELECT "
                +" C.* "
                +" , V."+ VisitDao.Properties.InTime.columnName
                +" FROM CASE_ENTITY C LEFT JOIN VISIT V"
                +" on ( C."+CaseEntityDao.Properties.Contact_id.columnName+" = V."+ VisitDao.Properties.Contact_id.columnName+" )"
                +" WHERE C."+ CaseEntityDao.Properties.Contact_id.columnName +" = "+ mID
                +" GROUP BY V."+ VisitDao.Properties.Contact_id.columnName
                +" , C."+ CaseEntityDao.Properties.Id.columnName
                +" ORDER BY C."+ CaseEntityDao.Properties.UpdatedAt.columnName + " desc"
                +" , "+ VisitDao.Properties.InTime.columnName + " desc ";


        android.database.Cursor cursor = DataBaseManager.instance(mContext).select(query);
        mCursorCountCaseEntity += cursor.getCount() ;

        showOutboxCaseEntity(cursor);

    }

    /**
     * Builds one card per visit row and appends them to the visit container. The cursor is rewound
     * first and moved forward once per row, so callers must not rely on its position afterwards.
     * If mCursorCountVisit is zero, the "no data" text appears only when mDefultCall is true;
     * otherwise nothing is added.
     */
    public void showOutboxListVisit(Cursor cursor, boolean mDefultCall) {
        cursor.moveToFirst();
        LinearLayout mytable = new LinearLayout(mContext);
        mytable.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft == true)
            mytable.setGravity(Gravity.END);
        RelativeLayout.LayoutParams mLayParams =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mCursorCountVisit > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                RelativeLayout e2 = new RelativeLayout(mContext);
                if (mRightToLeft == true)
                    e2.setGravity(Gravity.END);
                else
                    e2.setGravity(Gravity.START);
                e2.setBackgroundColor(Color.WHITE);
                TextView IdTextView = new TextView(mContext);
                // View ids are offset by row, for example row 2 gets 1002, 2002, 3002, 4002 and
                // 5002. The ids only need to be unique within one RelativeLayout, because the
                // BELOW and LEFT_OF rules resolve inside a single card. A list of 1000 rows or
                // more would make the bands overlap.
                IdTextView.setId(i + 1000);
                // Text size 1 keeps the id on screen but practically invisible. Its view is still
                // needed as the anchor that the type name is placed against.
                IdTextView.setTextSize(1);
                RelativeLayout.LayoutParams IdViewlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (mRightToLeft == true)
                    IdViewlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                else
                    IdViewlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                IdViewlp.setMargins(8, 4, 8, 0);
                IdTextView.setLayoutParams(IdViewlp);
                TextView ObjectTypeName = new TextView(mContext);
                ObjectTypeName.setTextSize(mTextSize);
                ObjectTypeName.setId(i + 2000);
                ObjectTypeName.setTypeface(tf);
                RelativeLayout.LayoutParams ObjectTypeNamelp =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // In right-to-left mode the id sits at the right edge and the type name flows to
                // its left. Left-to-right mirrors this.
                if (mRightToLeft == true)
                    ObjectTypeNamelp.addRule(RelativeLayout.LEFT_OF, IdTextView.getId());
                else
                    ObjectTypeNamelp.addRule(RelativeLayout.RIGHT_OF, IdTextView.getId());
                ObjectTypeNamelp.setMargins(8, 4, 8, 0);
                ObjectTypeName.setLayoutParams(ObjectTypeNamelp);

                TextView CommentTitle = new TextView(mContext);
                CommentTitle.setTextSize(mTextSize);
                CommentTitle.setId(i + 3000);
                CommentTitle.setTypeface(tf);

                TextView CreationDateTime = new TextView(mContext);
                CreationDateTime.setTextSize(mTextSize);
                CreationDateTime.setId(i + 4000);
                CreationDateTime.setTypeface(tf);
                RelativeLayout.LayoutParams CreationDateTimelp =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (mRightToLeft == true)
                    CreationDateTimelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                else
                    CreationDateTimelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                CreationDateTimelp.setMargins(8, 4, 8, 0);
                CreationDateTime.setLayoutParams(CreationDateTimelp);

                TextView Valid = new TextView(mContext);
                Valid.setTextSize(mTextSize);
                Valid.setId(i + 5000);
                Valid.setTypeface(tf);
                RelativeLayout.LayoutParams Validlp =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // These params are applied to CommentTitle, not Valid, despite the name. They put
                // the contact name under the type name on the leading side.
                Validlp.addRule(RelativeLayout.BELOW, ObjectTypeName.getId());
                if (mRightToLeft == true) {
                    Validlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    Validlp.addRule(RelativeLayout.RIGHT_OF, Valid.getId());
                } else {
                    Validlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    Validlp.addRule(RelativeLayout.LEFT_OF, Valid.getId());
                }
                Validlp.setMargins(8, 4, 8, 0);
                CommentTitle.setLayoutParams(Validlp);


                // These params are applied to Valid and put it under the date on the trailing
                // side. The names are swapped relative to the views they lay out.
                RelativeLayout.LayoutParams CommentTitlelp =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                CommentTitlelp.addRule(RelativeLayout.BELOW, CreationDateTime.getId());
                if (mRightToLeft == true)
                    CommentTitlelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                else
                    CommentTitlelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                CommentTitlelp.setMargins(8, 4, 8, 0);
                Valid.setLayoutParams(CommentTitlelp);

                // The id is captured per row, so the click handlers below load the record as it is
                // when tapped rather than the cursor's row.
                Long id = cursor.getLong(cursor.getColumnIndex(VisitDao.Properties.Id.columnName));
                IdTextView.setText("" + id);
                ObjectTypeName.setText(translationName("VISIT"));

                Long Contact_id =
                        cursor.getLong(cursor.getColumnIndex(VisitDao.Properties.Contact_id.columnName));
                String sContactName = null;
                // A contact id of zero means no contact, so the name lookup is skipped and the
                // name text stays empty.
                if (Contact_id != null && Contact_id != 0)
                    sContactName = getNamebyContactID(Contact_id);
                if (sContactName != null)
                    CommentTitle.setText(sContactName);

                String CreatedAt =
                        cursor.getString(cursor.getColumnIndex(VisitDao.Properties.InTime.columnName));
                String CreatedAtSrting = null;
                // InTime holds epoch milliseconds as text. It is shown in the solar calendar with
                // Farsi digits, or as "-" when it is null. An empty string here would make
                // Long.valueOf throw.
                if (CreatedAt != null) {
                    CreatedAtSrting = "" + DateUtil.toSolarString(Long.valueOf(CreatedAt), "yyyy/MM/dd hh:mm");
                    CreatedAtSrting = StringUtill.ConvertDigitsToFarsi(CreatedAtSrting, mContext);
                    CreationDateTime.setText(CreatedAtSrting);
                } else
                    CreationDateTime.setText("-");
                // Only the exact value 1 counts as valid. Zero, null (read as 0) and any other
                // value show the not-valid text.
                if (cursor.getInt(cursor.getColumnIndex(VisitDao.Properties.Valid.columnName))
                        == 1)
                    Valid.setText(mContext.getResources().getString(R.string.SVisitISValid));
                else
                    Valid.setText(mContext.getResources().getString(R.string.SVisitISNotValid));

                // Visits with a comment get a highlighted background
                String Comment =
                        cursor.getString(cursor.getColumnIndex(VisitDao.Properties.Comment.columnName));
                if (Comment != null && !Comment.equals(""))
                    e2.setBackgroundColor(Color.parseColor("#c6ffb3"));

                e2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // load can return null if the record was deleted elsewhere, which would
                        // make getSID throw.
                        Visit entity =
                                Garmetix.getDaoSession().getVisitDao().load(id);
                        // A non-null SID means the record exists on the server. Such records open
                        // read-only and cannot be deleted from here.
                        mReadOnly = entity.getSID() != null;
                        mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);
                        startActivityVisitById(entity.getId());
                    }
                });
                e2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        Visit entity =
                                Garmetix.getDaoSession().getVisitDao().load(id);
                        if (entity.getSID() != null) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                        } else {
                            final AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
                            alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // After deleting, the counts are reloaded and the container is
                                    // cleared. The list is then marked open again and reloaded,
                                    // which redraws it without the deleted row.
                                    // initDataVisitRecord is called both before and after the
                                    // clear, and only the second call draws onto the emptied
                                    // container.
                                    VVisit.deleteRelatedRecord(mContext, id, "VISIT");
                                    initDataVisitRecord();
                                    mShowRelateRecordVisit = false;

                                    mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
                                    mRelateRecordItemVisit.removeAllViews();

                                    mShowRelateRecordVisit = true;
                                    mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.bottom);
                                    initDataVisitRecord();
                                    alertDialog.cancel();
                                }

                            });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.cancel();
                                }

                            });
                            alertDialog.show();
                        }
                        return true;
                    }
                });

                // Views are added in the same order their ids were assigned, each with the params
                // that its layout rules were built on.
                e2.addView(IdTextView, 0, IdViewlp);
                e2.addView(ObjectTypeName, 1, ObjectTypeNamelp);
                e2.addView(CommentTitle, 2, Validlp);
                e2.addView(CreationDateTime, 3, CreationDateTimelp);
                e2.addView(Valid, 4, CommentTitlelp);


                CardView card_view = new CardView(mContext);
                card_view.setClipToPadding(false);
                card_view.setCardElevation(4);
                card_view.setUseCompatPadding(true);
                // The card reuses Validlp, which also belongs to CommentTitle, so both share one
                // params object. Its RelativeLayout rules have no effect inside a CardView.
                card_view.addView(e2, Validlp);
                // The insert position i matches the loop index, because the table starts out
                // empty.
                mytable.addView(card_view, i);
                cursor.moveToNext();
            }
        } else {
            // Only the default call shows the empty message, which lets a later call add nothing
            // to a list already drawn.
            if (mDefultCall == true) {
                TextView newTextview = new TextView(mContext);
                newTextview.setTextSize(mTextSize);
                newTextview.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                newTextview.setId(3000);
                newTextview.setTypeface(tf);
                RelativeLayout.LayoutParams titleTextViewLp =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleTextViewLp.addRule(RelativeLayout.ALIGN_LEFT);
                titleTextViewLp.setMargins(0, 4, 8, 0);
                newTextview.setLayoutParams(titleTextViewLp);
                mytable.addView(newTextview);
            }
        }
        // Each call appends another table to the same container. This is why the delete handler
        // clears it with removeAllViews before rebuilding.
        mRelateRecordItemVisit = (LinearLayout) findViewById(R.id.session_relate_record_item_visit);
        mRelateRecordItemVisit.addView(mytable);
    }

    /**
     * Builds one card per case entity row and appends them to the case container. Unlike the visit
     * list, the empty message is always shown when mCursorCountCaseEntity is zero. If the stored
     * count is positive but the cursor is empty, nothing is added at all.
     */
    public void showOutboxCaseEntity(Cursor cursor) {
        cursor.moveToFirst();
        LinearLayout mytable = new LinearLayout(mContext);
        mytable.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft == true)
            mytable.setGravity(Gravity.END);
        RelativeLayout.LayoutParams mLayParams =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mCursorCountCaseEntity > 0) {
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    RelativeLayout e2 = new RelativeLayout(mContext);
                    if (mRightToLeft == true)
                        e2.setGravity(Gravity.END);
                    else
                        e2.setGravity(Gravity.START);
                    e2.setBackgroundColor(Color.WHITE);
                    TextView IdTextView = new TextView(mContext);
                    IdTextView.setId(i + 1000);
                    IdTextView.setTextSize(1);
                    RelativeLayout.LayoutParams IdViewlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft == true)
                        IdViewlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        IdViewlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    IdViewlp.setMargins(8, 4, 8, 0);
                    IdTextView.setLayoutParams(IdViewlp);
                    TextView ObjectTypeName = new TextView(mContext);
                    ObjectTypeName.setTextSize(mTextSize);
                    ObjectTypeName.setId(i + 2000);
                    ObjectTypeName.setTypeface(tf);
                    RelativeLayout.LayoutParams ObjectTypeNamelp =
                            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft == true)
                        ObjectTypeNamelp.addRule(RelativeLayout.LEFT_OF, IdTextView.getId());
                    else
                        ObjectTypeNamelp.addRule(RelativeLayout.RIGHT_OF, IdTextView.getId());
                    ObjectTypeNamelp.setMargins(8, 4, 8, 0);
                    ObjectTypeName.setLayoutParams(ObjectTypeNamelp);

                    TextView CommentTitle = new TextView(mContext);
                    CommentTitle.setTextSize(mTextSize);
                    CommentTitle.setId(i + 3000);
                    CommentTitle.setTypeface(tf);
                    RelativeLayout.LayoutParams Validlp =
                            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    Validlp.addRule(RelativeLayout.BELOW, ObjectTypeName.getId());
                    if (mRightToLeft == true)
                        Validlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        Validlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    Validlp.setMargins(8, 4, 8, 0);
                    CommentTitle.setLayoutParams(Validlp);

                    TextView CreationDateTime = new TextView(mContext);
                    CreationDateTime.setTextSize(mTextSize);
                    CreationDateTime.setId(i + 4000);
                    CreationDateTime.setTypeface(tf);
                    RelativeLayout.LayoutParams CreationDateTimelp =
                            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft == true)
                        CreationDateTimelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    else
                        CreationDateTimelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    CreationDateTimelp.setMargins(8, 4, 8, 0);
                    CreationDateTime.setLayoutParams(CreationDateTimelp);

                    TextView Valid = new TextView(mContext);
                    Valid.setTextSize(mTextSize);
                    Valid.setId(i + 5000);
                    Valid.setTypeface(tf);
                    RelativeLayout.LayoutParams CommentTitlelp =
                            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    CommentTitlelp.addRule(RelativeLayout.BELOW, CreationDateTime.getId());
                    if (mRightToLeft == true)
                        CommentTitlelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    else
                        CommentTitlelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    CommentTitlelp.setMargins(8, 4, 8, 0);
                    Valid.setLayoutParams(CommentTitlelp);
                    // The id column name is taken from WebsysOrderDao, and InTime below from
                    // VisitDao. Both are only used to find the column in this cursor, so the
                    // cursor must contain columns with those names.
                    Long id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Id.columnName));
                    IdTextView.setText("" + id);
                    ObjectTypeName.setText(translationName("CASE_ENTITY"));


                    Date CreatedAt = null;
                    String CreatedAtSrting =
                            cursor.getString(cursor.getColumnIndex(VisitDao.Properties.InTime.columnName));
                    // An empty or null InTime leaves CreatedAt null, which is passed on as-is to
                    // the state-change check.
                    if (CreatedAtSrting != null
                            && CreatedAtSrting.equals("") == false) {
                        CreatedAt = new Date();
                        CreatedAt.setTime(Long.valueOf(CreatedAtSrting));
                    }
                    // Cases whose state changed get a highlighted background
                    if (CaseEntity.isStateChangedCase_id(mContext, id, CreatedAt))
                        e2.setBackgroundColor(Color.parseColor("#ACE6F0"));
                    else
                        e2.setBackgroundColor(Color.WHITE);

                    Long Contact_id =
                            cursor.getLong(cursor.getColumnIndex(CaseEntityDao.Properties.Contact_id.columnName));
                    String sContactName = null;
                    if (Contact_id != null && Contact_id != 0)
                        sContactName = getNamebyContactID(Contact_id);
                    if (sContactName != null)
                        CommentTitle.setText(sContactName);

                    // CreatedAt has no null check. A row with a null creation time makes
                    // Long.valueOf throw and aborts the whole list build.
                    CreatedAtSrting = "" +
                            DateUtil.toSolarString(Long.valueOf(cursor.getString(cursor.getColumnIndex(CaseEntityDao.Properties.CreatedAt.columnName))), "yyyy/MM/dd hh:mm");
                    CreatedAtSrting = StringUtill.ConvertDigitsToFarsi(CreatedAtSrting, mContext);
                    CreationDateTime.setText(CreatedAtSrting);

                    if (cursor.getInt(cursor.getColumnIndex(CaseEntityDao.Properties.Valid.columnName)) == 1)
                        Valid.setText(mContext.getResources().getString(R.string.SVisitISValid));
                    else
                        Valid.setText(mContext.getResources().getString(R.string.SVisitISNotValid));


                    e2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            CaseEntity entity =
                                    Garmetix.getDaoSession().getCaseEntityDao().load(id);
                            mReadOnly = entity.getSID() != null;
                            mTabSelectedTag = mContext.getResources().getString(R.string.SRElatedRecord);
                            // A case tied to an existing visit opens that visit. If there is no
                            // visit id, or the visit row is gone, the case opens in the customer
                            // request screen under this contact with mode "INIT".
                            if (entity.getVisit_id() != null) {
                                Visit vEntity =
                                        Garmetix.getDaoSession().getVisitDao().load(entity.getVisit_id());
                                if (vEntity != null) {
                                    startActivityVisitById(entity.getVisit_id());
                                } else
                                    startActivity(
                                            new VCustomerRequestIntent(mContext, entity.getId(), 0L, true, mID, "CONTACT",
                                                    "INIT", 0L));
                            } else
                                startActivity(
                                        new VCustomerRequestIntent(mContext, entity.getId(), 0L, true, mID, "CONTACT",
                                                "INIT", 0L));
                        }
                    });
                    e2.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            CaseEntity entity =
                                    Garmetix.getDaoSession().getCaseEntityDao().load(id);
                            if (entity.getSID() != null) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
                                alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The delete-and-rebuild sequence mirrors the visit list.
                                        // The container is cleared between the two reloads, so
                                        // only the second one stays on screen.
                                        VVisit.deleteRelatedRecord(mContext, id, "CASE_ENTITY");
                                        initDataCaseEntityRecord();
                                        mShowRelateRecordCaseEntity = false;

                                        mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.right);
                                        mRelateRecordItemCaseEntity.removeAllViews();

                                        mShowRelateRecordCaseEntity = true;
                                        mShowRelateRecordButtomCaseEntity.setBackgroundResource(R.drawable.bottom);
                                        initDataCaseEntityRecord();

                                        alertDialog.cancel();
                                    }

                                });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.cancel();
                                    }

                                });
                                alertDialog.show();
                            }
                            return true;
                        }
                    });

                    e2.addView(IdTextView, 0, IdViewlp);
                    e2.addView(ObjectTypeName, 1, ObjectTypeNamelp);
                    e2.addView(CommentTitle, 2, Validlp);
                    e2.addView(CreationDateTime, 3, CreationDateTimelp);
                    e2.addView(Valid, 4, CommentTitlelp);


                    CardView card_view = new CardView(mContext);
                    card_view.setClipToPadding(false);

                    card_view.setCardElevation(4);
                    // Compat padding is set here after the child is added, while the visit list
                    // sets it before. The padding is applied either way.
                    card_view.addView(e2, Validlp);
                    card_view.setUseCompatPadding(true);
                    mytable.addView(card_view, i);
                    cursor.moveToNext();
                }
            }
        } else {
            TextView newTextview = new TextView(mContext);
            newTextview.setTextSize(mTextSize);
            newTextview.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            newTextview.setId(3000);
            newTextview.setTypeface(tf);
            RelativeLayout.LayoutParams titleTextViewLp =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleTextViewLp.addRule(RelativeLayout.ALIGN_LEFT);
            titleTextViewLp.setMargins(0, 4, 8, 0);
            newTextview.setLayoutParams(titleTextViewLp);
            mytable.addView(newTextview);
        }
        mRelateRecordItemCaseEntity = (LinearLayout) findViewById(R.id.session_relate_record_item_case_entity);
        mRelateRecordItemCaseEntity.addView(mytable);
    }

    /**
     * Builds one card per order row from the cursor and appends them to the order list container.
     * The cursor must hold WebsysOrder columns and be positioned anywhere, since it is rewound
     * first.
     */
    public void showOutboxListOrder(Cursor cursor) {
        // The loop reads the current row and then calls moveToNext, so it must start on the first
        // row.
        cursor.moveToFirst();
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (this.mRightToLeft) {
            linearLayout.setGravity(Gravity.END);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The cached order count decides between cards and the "no data" label. If the count is
        // positive but the cursor is empty, nothing is added at all.
        if (this.mCursorCountOrder > 0) {
            if (cursor.getCount() > 0) {
                // Each pass reads exactly one row, so cards come out in cursor order.
                for (int i = 0; i < cursor.getCount(); ++i) {
                    RelativeLayout relativeLayout = new RelativeLayout(this.mContext);
                    // For right-to-left the contents hug the end edge, otherwise the start edge.
                    if (this.mRightToLeft) {
                        relativeLayout.setGravity(Gravity.END);
                    } else {
                        relativeLayout.setGravity(Gravity.START);
                    }
                    relativeLayout.setBackgroundColor(Color.WHITE);
                    TextView textView = new TextView(this.mContext);
                    // Ids need only be unique within one row, because RelativeLayout rules resolve
                    // against sibling views. For row 2 the ids are 1002, 2002, 3002, 4002 and
                    // 5002.
                    textView.setId(1000 + i);
                    // At size 1 the order id is barely visible, yet it still anchors the title
                    // placed beside it.
                    textView.setTextSize(1.0f);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (this.mRightToLeft) {
                        // The id sits on the reading-start side.
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    layoutParams2.setMargins(8, 4, 8, 0);
                    textView.setLayoutParams(layoutParams2);
                    TextView textView2 = new TextView(this.mContext);
                    textView2.setTextSize(this.mTextSize);
                    textView2.setId(2000 + i);
                    textView2.setTypeface(this.tf);
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (this.mRightToLeft) {
                        // The title sits next to the id in reading order.
                        layoutParams3.addRule(RelativeLayout.LEFT_OF, textView.getId());
                    } else {
                        layoutParams3.addRule(RelativeLayout.RIGHT_OF, textView.getId());
                    }
                    layoutParams3.setMargins(8, 4, 8, 0);
                    textView2.setLayoutParams(layoutParams3);
                    TextView textView3 = new TextView(this.mContext);
                    textView3.setTextSize(this.mTextSize);
                    textView3.setId(3000 + i);
                    textView3.setTypeface(this.tf);
                    TextView textView4 = new TextView(this.mContext);
                    textView4.setTextSize(this.mTextSize);
                    textView4.setId(4000 + i);
                    textView4.setTypeface(this.tf);
                    RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The date goes on the side opposite the id.
                    if (this.mRightToLeft) {
                        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    layoutParams4.setMargins(8, 4, 8, 0);
                    textView4.setLayoutParams(layoutParams4);
                    TextView textView5 = new TextView(this.mContext);
                    textView5.setTextSize(this.mTextSize);
                    textView5.setId(5000 + i);
                    textView5.setTypeface(this.tf);
                    RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The validity label sits under the date on the same side.
                    layoutParams5.addRule(RelativeLayout.BELOW, textView4.getId());
                    if (this.mRightToLeft) {
                        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    layoutParams5.setMargins(8, 4, 8, 0);
                    textView5.setLayoutParams(layoutParams5);
                    RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The name goes under the title and beside the validity label, keeping it out
                    // of the date column.
                    layoutParams6.addRule(RelativeLayout.BELOW, textView2.getId());
                    if (this.mRightToLeft) {
                        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams6.addRule(RelativeLayout.RIGHT_OF, textView5.getId());
                    } else {
                        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams6.addRule(RelativeLayout.LEFT_OF, textView5.getId());
                    }
                    layoutParams6.setMargins(8, 4, 8, 0);
                    textView3.setLayoutParams(layoutParams6);
                    // Final, so the click listeners reload this row's order by id when they fire.
                    final long id = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Id.columnName));
                    textView.setText("" + id);
                    textView2.setText(this.translationName("WEBSYS_ORDER"));
                    Long contactId = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Contact_id.columnName));
                    cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Account_id.columnName));
                    Long customerId = cursor.getLong(cursor.getColumnIndex(WebsysOrderDao.Properties.Customer_id.columnName));
                    String name = null;
                    // Prefer the contact's name, fall back to the customer's
                    if (contactId != null && contactId != 0L) {
                        name = this.getNamebyContactID(contactId);
                    } else if (customerId != null && customerId != 0L) {
                        name = this.getNameByCustomerID(customerId);
                    }
                    // If neither lookup finds a record, the name view stays empty.
                    if (name != null) {
                        textView3.setText(name);
                    }
                    // CreatedAt is read as text and parsed as epoch milliseconds. Text that is not
                    // a number throws NumberFormatException and stops the whole list. Digits are
                    // shown in Farsi.
                    textView4.setText(StringUtill.ConvertDigitsToFarsi("" + DateUtil.toSolarString((long)Long.valueOf(cursor.getString(cursor.getColumnIndex(WebsysOrderDao.Properties.CreatedAt.columnName))), "yyyy/MM/dd hh:mm"), this.mContext));
                    // Only the value 1 counts as valid; any other integer shows the not-valid
                    // label.
                    if (cursor.getInt(cursor.getColumnIndex(WebsysOrderDao.Properties.Valid.columnName)) == 1) {
                        textView5.setText(this.mContext.getResources().getString(R.string.SVisitISValid));
                    } else {
                        textView5.setText(this.mContext.getResources().getString(R.string.SVisitISNotValid));
                    }
                    relativeLayout.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            WebsysOrder websysOrder = Garmetix.getDaoSession().getWebsysOrderDao().load(id);
                            // An order with a server SID opens read-only.
                            VContactProfile.this.mReadOnly = websysOrder.getSID() != null;
                            VContactProfile.this.mTabSelectedTag = VContactProfile.this.mContext.getResources().getString(R.string.SVisitData);
                            // A null visit id is passed on as 0, which means the order has no
                            // visit.
                            if (websysOrder.getVisit_id() == null) {
                                VContactProfile.this.startActivityOrderById(id, 0L);
                            } else {
                                VContactProfile.this.startActivityOrderById(id, websysOrder.getVisit_id());
                            }
                        }
                    });
                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener(){

                        @Override
                        public boolean onLongClick(View view) {
                            // An order with a server SID cannot be deleted; only orders without
                            // one get the confirm dialog.
                            if (Garmetix.getDaoSession().getWebsysOrderDao().load(id).getSID() != null) {
                                Toast.makeText(VContactProfile.this.mContext, VContactProfile.this.mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
                                alertDialog.setMessage(VContactProfile.this.mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, VContactProfile.this.mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int n) {
                                        // After the row is deleted, the case entity and order data
                                        // are reloaded so counts and lists match the database.
                                        VVisit.deleteRelatedRecord(VContactProfile.this.mContext, id, "WEBSYS_ORDER");
                                        VContactProfile.this.initDataCaseEntityRecord();
                                        VContactProfile.this.initDataOrderRecord();
                                        // The list is collapsed and cleared, then reopened and
                                        // rebuilt. Without removeAllViews the new cards would be
                                        // appended under the old ones, because the builder only
                                        // ever adds.
                                        VContactProfile.this.mShowRelateRecordOrder = false;
                                        VContactProfile.this.mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.right);
                                        VContactProfile.this.mRelateRecordItemOrder.removeAllViews();
                                        VContactProfile.this.mShowRelateRecordOrder = true;
                                        VContactProfile.this.mShowRelateRecordButtomOrder.setBackgroundResource(R.drawable.bottom);
                                        VContactProfile.this.initDataOrderRecord();
                                        alertDialog.cancel();
                                    }
                                });
                                // The negative button only dismisses the dialog.
                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, VContactProfile.this.mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener(){

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int n) {
                                        alertDialog.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                            return true;
                        }
                    });
                    relativeLayout.addView(textView, 0, layoutParams2);
                    relativeLayout.addView(textView2, 1, layoutParams3);
                    relativeLayout.addView(textView3, 2, layoutParams6);
                    relativeLayout.addView(textView4, 3, layoutParams4);
                    relativeLayout.addView(textView5, 4, layoutParams5);
                    CardView cardView = new CardView(this.mContext);
                    cardView.setClipToPadding(false);
                    cardView.setCardElevation(4.0f);
                    // The card wraps the row and adds elevation; compat padding leaves room for
                    // the shadow.
                    cardView.addView(relativeLayout, layoutParams6);
                    cardView.setUseCompatPadding(true);
                    linearLayout.addView(cardView, i);
                    cursor.moveToNext();
                }
            }
        } else {
            // This label is shown when the cached order count is zero or less.
            TextView textView = new TextView(this.mContext);
            textView.setTextSize(this.mTextSize);
            textView.setText(this.mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            textView.setId(3000);
            textView.setTypeface(this.tf);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT);
            layoutParams2.setMargins(0, 4, 8, 0);
            textView.setLayoutParams(layoutParams2);
            linearLayout.addView(textView);
        }
        // The container is looked up again on every call and the new list is appended to it.
        // Callers clear it first to avoid duplicates.
        this.mRelateRecordItemOrder = (LinearLayout)this.findViewById(R.id.session_relate_record_item_order);
        this.mRelateRecordItemOrder.addView(linearLayout);
    }

    /**
     * Maps a table name to its localized label. Unknown names give an empty string, never null.
     */
    public String translationName(String tableName) {
        if (tableName.equals("VISIT")) {
            return this.mContext.getResources().getString(R.string.visit);
        }
        if (tableName.equals("WEBSYS_ORDER")) {
            return this.mContext.getResources().getString(R.string.order);
        }
        if (tableName.equals("CASE_ENTITY")) {
            return this.mContext.getResources().getString(R.string.caseEntity);
        }
        if (tableName.equals("WEBSYS_ORDER_ITEM")) {
            return this.mContext.getResources().getString(R.string.orderItem);
        }
        if (tableName.equals("FORM_DATA")) {
            return this.mContext.getResources().getString(R.string.formData);
        }
        if (tableName.equals("VISIT_FORM_DATA")) {
            return this.mContext.getResources().getString(R.string.VisitForm);
        }
        if (tableName.equals("MIN_OUT")) {
            return this.mContext.getResources().getString(R.string.mInOut);
        }
        if (tableName.equals("MIN_OUT_LINE")) {
            return this.mContext.getResources().getString(R.string.mINoutLine);
        }
        if (tableName.equals("CASE_ENTITY")) {
            return this.mContext.getResources().getString(R.string.caseEntity);
        }
        return "";
    }

    public void startActivityVisitById(long visitId) {
        // The source is always "CONTACT" and the mode "INIT", with this contact's id, so the visit
        // screen can return here.
        this.startActivity(new VVisitIntent(this.mContext, this.mTabSelectedTag, visitId, this.mReadOnly, null, this.mID, "CONTACT", "INIT"));
    }

    public void startActivityOrderById(long orderId, long visitId) {
        // The visit id is 0 when the order has no visit. The remaining arguments are fixed
        // defaults.
        this.startActivity(new VOrderIntent(this.mContext, orderId, visitId, this.mReadOnly, this.mID, "CONTACT", "INIT", false, 0L, 0L, 0L, null));
    }

    /**
     * Returns null when no customer has this id.
     */
    public String getNameByCustomerID(long customerId) {
        Customer customer = Garmetix.getDaoSession().getCustomerDao().load(customerId);
        String name = null;
        if (customer != null) {
            name = customer.getName();
        }
        return name;
    }

    /**
     * First and last name are joined with one space. Returns null when no contact has this id.
     */
    public String getNamebyContactID(long contactId) {
        String name = null;
        Contact contact = Garmetix.getDaoSession().getContactDao().load(contactId);
        if (contact != null) {
            name = contact.getFirstName() + " " + contact.getLastName();
        }
        return name;
    }

    @Override
    public Intent getParentActivityIntent() {
        return new Intent(this, VHome.class);
    }

    /**
     * Sizes the window from dimension resources. Flag 2 is FLAG_DIM_BEHIND, without which
     * dimAmount 0.4 would have no effect.
     */
    private void setupFloatingWindow() {
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.session_details_floating_width);
        layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.session_details_floating_height);
        layoutParams.alpha = 1.0f;
        layoutParams.dimAmount = 0.4f;
        layoutParams.flags |= 2;
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * True only when the theme defines isFloatingWindow and its value is non-zero.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = this.getTheme();
        TypedValue typedValue = new TypedValue();
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, typedValue, true) && typedValue.data != 0;
    }

    /**
     * Builds every profile section in a fixed order.
     */
    public void GenerateUI() {
        this.onSessionQueryComplete();
        this.onContactNameProfileComplete();
        this.onLastVisitCompleteLayout();
        this.OnRelatedVisit();
        this.OnRelatedCustomer();
        this.OnContactRelatedb2bCustomerLayout();
        this.OnContactRelatedCenterLayout();
        this.OnContactAddressToVisitLayout();
        this.OnRelatedRecordVisit();
        this.OnContatNationalCode();
        this.OnContatJobLiences();
        this.OnRelatedRecordOrder();
        this.OnRelatedRecordContract();
        this.OnRelatedRecordTask();
        this.OnRelatedRecordCaseEntity();
        this.OnContactTocustomerLayout();
        this.OnContatBirthday();
        this.OnSecretaroyContatBirthday();
        this.OnContactPhone();
        this.OnContactTag();
        this.OnContactGroup();
        this.OnSubContactGroup();
        this.OnContatMoreDescription();
        this.OnContactToContactLayout();
        this.On_Seg_rank_Layout();
        this.OnVisitFreq();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns to the screen this profile was opened from. A non-null outbox status skips the
     * customer and center checks and always goes to the selection list.
     */
    public void back() {
        if (this.mOutboxStatus == null) {
            // mBefore is compared with localized strings, so it must hold the same resource text
            // the caller passed in.
            if (this.mBefore.equals(this.mContext.getResources().getString(R.string.SCustomer))) {
                this.startActivity(new VCustomerProfileIntent(this.mContext, this.mBeforeID, "CUSTOMER", false, "", 2L, this.mOutboxStatus));
            } else if (this.mBefore.equals(this.mContext.getResources().getString(R.string.SCenter))) {
                // A positive section id returns to the section inside the center, otherwise to the
                // center itself.
                if (this.sectionId > 0L) {
                    this.startActivity(new VSectionProfileIntent(this.mContext, this.mBeforeID, this.sectionId, "", 0L));
                } else {
                    this.startActivity(new VCenterProfileIntent(this.mContext, this.mBeforeID, "CENTER", false, "", 1L));
                }
            } else if (this.isSystemContact) {
                // System contacts return to the selection list with the "none" tab instead of the
                // remembered one.
                this.startActivity(new VSelectionIntent(this.mContext, this.mContext.getResources().getString(R.string.none), 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));
            } else {
                this.startActivity(new VSelectionIntent(this.mContext, this.TabSelected, 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));
            }
        } else if (this.isSystemContact) {
            this.startActivity(new VSelectionIntent(this.mContext, this.mContext.getResources().getString(R.string.none), 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));
        } else {
            this.startActivity(new VSelectionIntent(this.mContext, this.TabSelected, 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));
        }
    }

    @Override
    protected int getSelfNavDrawerItem() {
        // -1 means no drawer item is highlighted outside mode 0.
        return this.mMode == 0 ? 25 : -1;
    }

    @Override
    public void onFinishSync() {
    }

    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        // The shadow follows the action bar so it is never drawn while the bar is hidden.
        this.mDrawShadowFrameLayout.setShadowVisible(shown, shown);
    }

    /**
     * Removes only this contact's customer links and B2B links; the contact row itself is left in
     * place. A null contact does nothing.
     */
    public static void DeleteContactDetailById(Context context, Contact contact) {
        if (contact != null) {
            int n = 0;
            List<CustomerToContact> list = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(contact.getId());
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); ++i) {
                    // Each link is removed on its own. A failure is logged and the loop goes on to
                    // the next link, so one bad row does not block the rest.
                    try {
                        list.get(i).remove(context);
                        continue;
                    }
                    catch (GarmetixException garmetixException) {
                        CrashReporter.saveCatchExceptions(garmetixException);
                    }
                }
            }
            List<ContactRelatedB2B> list2 = Garmetix.getDaoSession().getContactRelatedB2BDao()._queryContact_ContactRelatedB2B(contact.getId());
            if (list2.size() > 0) {
                // Same per-item handling as above: a failed removal is logged and skipped.
                while (n < list2.size()) {
                    try {
                        list2.get(n).remove(context);
                    }
                    catch (GarmetixException garmetixException) {
                        CrashReporter.saveCatchExceptions(garmetixException);
                    }
                    ++n;
                }
            }
        }
    }
}
