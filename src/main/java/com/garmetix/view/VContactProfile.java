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
        mEditItem = (MenuItem) menu.findItem(R.id.edit_profile_contact);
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
        mNewCustomer = (MenuItem) menu.findItem(R.id.new_customer);
        mNewCustomer.setVisible(false);
        mNewCustomer.setEnabled(false);
        return true;
    }





}
