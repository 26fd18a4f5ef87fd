/*
 * Shows the profile of one account, whose id arrives in the "id" intent extra, by reading local
 * database tables into a scrolling layout with a header that moves with the scroll. onCreate reads
 * the extras, init binds the fixed views and their listeners, setEffect styles the section titles,
 * and GenerateUI then fills every section in turn: colour and title, last sale, frequency, month
 * total, linked contacts with visit and order shortcuts, and the first contact's phones. Visits
 * and orders for the account are drawn only once the related-records toggle is open, through
 * initDataCursor, which builds one row per raw SQL cursor row; clicking a row opens the visit or
 * order screen. A global-layout listener and the scroll callback keep the header and photo placed,
 * and back() chooses the screen to return to from mBefore and mBeforeID.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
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
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.model.Account;
import com.garmetix.model.AccountToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactPhone;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitDao;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

    /**
     * Registers as the scroll view's Callbacks so onScrollChanged can reposition the header on
     * every scroll, and as SyncManager.PartialUpdateListener so onFinishSync can reload the sales
     * cards after a partial sync.
     */
    public class VAccountProfile extends BaseActivity implements SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {
        private static final int MODE_EXPLORE = 0;
        /**
         * Starts as MODE_EXPLORE; only getSelfNavDrawerItem reads it, to choose the drawer item
         * number.
         */
        private int mMode = MODE_EXPLORE;
        long mAccountID;
        Context mContext = null;
        final String tag = getClass().getSimpleName();
        Toolbar toolbar = null;
        String TabSelected = null;
        /**
         * Running total of rows from the three queries in initDataCursor. showOutboxListOrder
         * reads it to choose between drawing rows and showing the not-available line, so it must
         * be fully summed before that call.
         */
        int mCursorCount = 0;
        /**
         * Runnable that posts itself again each time it runs; keeping it in a field lets onDestroy
         * pass the same instance to removeCallbacks.
         */
        private Runnable mTimeHintUpdaterRunnable = null;
        /**
         * Filled by the three ...Deferred methods; each one calls tryExecuteDeferredUiOperations
         * right after its add, which empties the list, so at most one entry sits here between
         * calls.
         */
        private List<Runnable> mDeferredUiOperations = new ArrayList<>();

        /**
         * Replaced by a fresh Handler in init; the timer runnable and onSessionQueryComplete post
         * to whichever instance is current.
         */
        private Handler mHandler = new Handler();
        private int mSessionColor;
        /**
         * Decides in recomputePhotoAndScrollingMetrics whether the photo area gets any height;
         * while false the photo height is forced to 0.
         */
        private boolean mHasPhoto;
        /**
         * Photo area height in pixels, 0 without a photo. onScrollChanged uses it as the scroll
         * offset below which the header stays put and as the span over which the header elevation
         * builds up.
         */
        private int mPhotoHeightPixels;
        /**
         * Header height taken from the laid-out header view; added to the photo height to form the
         * top margin of the details container.
         */
        private int mHeaderHeightPixels;
        /**
         * Upper bound for the header elevation in pixels, read from a dimension in init and scaled
         * by scroll progress in onScrollChanged.
         */
        private float mMaxHeaderElevation;
        private View mPhotoViewContainer;
        private ImageView mPhotoView;
        private ObservableScrollView mScrollView;
        private DrawShadowFrameLayout mDrawShadowFrameLayout;
        private View mDetailsContainer;
        private String mTitleString;
        private boolean mIsKeynote = false;
        public static final String TRANSITION_NAME_PHOTO = "photo";
        /**
         * Photo width divided by this gives its height, a 16:9 frame: a 1080 px wide photo view
         * gives 1080 / 1.7777777, about 607 px, before the cap in
         * recomputePhotoAndScrollingMetrics.
         */
        private static final float PHOTO_ASPECT_RATIO = 1.7777777f;
        /**
         * Milliseconds between runs of mTimeHintUpdaterRunnable, that is 10 seconds.
         */
        private static final int TIME_HINT_UPDATE_INTERVAL = 10000;
        /**
         * Set by a row click just before the visit or order screen opens, from whether the loaded
         * record carries a server SID; startActivityVisitById and startActivityOrderById pass it
         * on in the intent.
         */
        boolean mReadOnly = false;
        /**
         * Set to the SVisitData string by every row click and forwarded to the visit or order
         * intent as the tab to show.
         */
        String mTabSelectedTag = null;
        String mOutboxStatus = null;
        /**
         * Container for the related visit and order rows; each show method looks it up again
         * before adding. The toggle can only collapse after an expand has run initDataCursor, so
         * it is assigned by the time removeAllViews is called on it.
         */
        LinearLayout mRelateRecordItem = null;
        /**
         * True while the related-records section is expanded; flipped by the toggle button in init
         * and read by OnRelatedRrecordLayout to decide whether to build the rows on first display.
         */
        boolean mShowRelateRecord = false;
        private TextView mFrenqunceSale;

        // some views
        private View mHeaderBox;
        private TextView mTitle;
        private TextView mLastSaleData;
        private TextView mLastSaleAmount;
        /**
         * Body typeface loaded in onCreate before init runs; every text view created here is given
         * it.
         */
        Typeface tf = null;
        /**
         * Label of the screen that opened this one. onCreate guarantees it is non-null, because
         * back() calls equals on it.
         */
        String mBefore = "";
        /**
         * Numeric code for the opening screen; onCreate maps 1, 2 and 3 to a label when no label
         * was sent, and back() forwards it to the contact profile intent.
         */
        long mBeforeID = 0;
        SwipeRefreshLayout swipeLayout;
        ImageButton mShowRelateRecordButtom;
        /**
         * Plain numbers handed to setTextSize, which reads an int as sp; onCreate derives them
         * from dimensions (see there).
         */
        public int mTextSize;
        public int mTextSizeLabel;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Runs ahead of super.onCreate and setContentView, so the floating size and dim
            // settings are on the window before any content is attached.
            if (shouldBeFloatingWindow()) {
                setupFloatingWindow();
            }
            mContext = this;
            // getDimension returns pixels, and dividing by density turns that back into dp, which
            // setTextSize later reads as sp. Example: a 12dp dimension on a density-2.0 screen is
            // 24 px, and 24 / 2.0 = 12; the int cast drops any fraction, so 13.5 would become 13.
            mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
            mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_account_profile);
            mDrawShadowFrameLayout = findViewById(R.id.main_content);
            tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());

            // With no extras at all, mAccountID stays 0, mBefore keeps its empty default and
            // mBeforeID stays 0. With extras but no BEFORE key, getString returns null, which the
            // block below handles.
            if (getIntent().getExtras() != null) {
                mAccountID = getIntent().getExtras().getLong("id");
                mBefore = getIntent().getExtras().getString(Parameters.BEFORE);
                mBeforeID = getIntent().getExtras().getLong(Parameters.BEFOREID);
            }
            // Only when the caller sent no label text: BEFOREID 1, 2 or 3 picks the SAccount,
            // SCustomer or SContact string. Any other id leaves null, which is replaced by the
            // empty string so back() can call equals without a NullPointerException.
            if (mBefore == null) {
                if (mBeforeID == 1) {
                    mBefore = mContext.getResources().getString(
                            R.string.SAccount);
                } else if (mBeforeID == 2) {
                    mBefore = mContext.getResources().getString(
                            R.string.SCustomer);
                } else if (mBeforeID == 3) {
                    mBefore = mContext.getResources().getString(
                            R.string.SContact);
                }

                if (mBefore == null)
                    mBefore = "";
            }

            // Order matters: init looks up mFrenqunceSale, mHeaderBox, mTitle and the scroll view
            // that setEffect and GenerateUI then write to; GenerateUI run before init would
            // dereference null fields.
            init();
            setEffect();
            GenerateUI();

        }

        /**
         * Fills the last-sale card from two DataBaseManager reads keyed by mAccountID, one for the
         * amount and one for the date. onFinishSync calls it again after a partial sync.
         */
        private void onLastSaleCompleteLayout() {
            TextView t = (TextView) findViewById(R.id.speaker_header);
            t.setTypeface(tf);
            t.setText(mContext.getResources().getString(R.string.SLastSale));
            t.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

            mLastSaleData = (TextView) findViewById(R.id.speaker_abstract);
            mLastSaleData.setTypeface(tf);
            mLastSaleAmount = (TextView) findViewById(R.id.speaker_amount);
            mLastSaleAmount.setTypeface(tf);

            double amount =
                    DataBaseManager.instance(mContext).getLastSaleAmountFromRFMAccount(mAccountID);
            String lastSaleDate = null;

            lastSaleDate = DataBaseManager.instance(mContext).getLastSaleDateFromRFMAccount(mAccountID);
            // A zero amount is treated as no recorded sale; text size 1 shrinks the date line
            // until it barely shows.
            if (amount == 0) {
                mLastSaleData.setTextSize(1);// if empty


            }

            // Joined from the Samount label, the FormatDigit amount and the SToman unit, separated
            // by single spaces; replaced further down when the amount is 0.
            String lastAmoutSale = mContext.getResources().getString(R.string.Samount) + " " + StringUtill.FormatDigit(amount) + " " + mContext.getResources().getString(R.string.SToman);
            // The stored date must be in yyyy-MM-dd form. A parse failure is passed to
            // CrashReporter and date stays null, exactly as when the database returns no date at
            // all.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            if (lastSaleDate != null) {
                try {
                    date = dateformat.parse(lastSaleDate);

                } catch (ParseException e) {
                    CrashReporter.saveCatchExceptions(e);

                }
            }
            // The parsed date is formatted by DateUtil.toSolarString with the yyyy/MM/dd pattern,
            // then run through StringUtill.ConvertDigitsToFarsi before it is shown.
            mLastSaleData.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(
                    date, "yyyy/MM/dd"), mContext));


            mLastSaleAmount.setText(StringUtill.ConvertDigitsToFarsi(lastAmoutSale, mContext));
            // Zero amount: the amount line shows the not-available string instead of a formatted
            // zero, and the date line is shrunk to size 1 again.
            if (amount == 0) {
                mLastSaleAmount.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                mLastSaleData.setTextSize(1);// if empty

            }


        }

        /**
         * The frequency card. Its label is built from a converted literal zero plus SFreqencyLabel
         * and so always contains at least one space; TextUtils.isEmpty is therefore false and the
         * block is made visible. The label is then replaced with the not-available string at the
         * end.
         */
        private void onFrequenseSaleCompleteLayout() {
            TextView title = (TextView) findViewById(R.id.session_requirements_header);
            title.setTypeface(tf);
            title.setText("");
            title.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
            final View targetsBlock = findViewById(R.id.session_requirements_block);
            String fraquencyLabel = "";

            fraquencyLabel = StringUtill.ConvertDigitsToFarsi("0", mContext)
                    + " " + mContext.getResources().getString(R.string.SFreqencyLabel);


            if (!TextUtils.isEmpty(fraquencyLabel)) {

                UIUtils.setTextMaybeHtml(mFrenqunceSale, fraquencyLabel);

                mFrenqunceSale.setTypeface(tf);
                targetsBlock.setVisibility(View.VISIBLE);
            } else {

                targetsBlock.setVisibility(View.GONE);
            }
            // Overwrites the label set through UIUtils.setTextMaybeHtml above, so this string is
            // what ends up shown.
            mFrenqunceSale.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));


        }

        /**
         * Month total card: gettotalSaleAmountFromRFMAccount for this account, formatted with
         * FormatDigit, followed by the SToman unit, with digits converted; a total of exactly 0
         * shows the not-available string instead.
         */
        private void onSaleAmountOnMonthCompleteLayout() {
            TextView t = (TextView) findViewById(R.id.visit_report_label);
            t.setTypeface(tf);
            t.setText(mContext.getResources().getString(R.string.SLastSaleonMouthLabel));
            t.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));


            double monthSale =
                    DataBaseManager.instance(mContext).gettotalSaleAmountFromRFMAccount(mAccountID);
            String monthAmoutSale = StringUtill.FormatDigit(monthSale) + " " + mContext.getResources().getString(R.string.SToman);
            monthAmoutSale = StringUtill.ConvertDigitsToFarsi(monthAmoutSale, mContext);
            TextView t1 = (TextView) findViewById(R.id.visit_report);
            t1.setTypeface(tf);
            t1.setText(monthAmoutSale);

            t1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataBaseManager.instance(mContext).gettotalSaleAmountFromRFMAccount(mAccountID);
                }
            });
            // Runs after the formatted total has been set, so for zero the not-available text
            // replaces it.
            if (monthSale == 0) {
                t1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
            }


        }


        private void onRelatedDoctorCompleteLayout() {
        }


        /**
         * Lists each contact linked to the account through AccountToContact. A row shows the
         * contact name and a tiny id label, and, depending on ACL create rights for VISIT and
         * WEBSYS_ORDER, a visit button and an order button. When the account does not load or has
         * no links, the ContactList container is left unchanged.
         */
        private void OnAccountToVisitLayout() {
            Account account = Garmetix.getDaoSession().getAccountDao().load(mAccountID);
            TextView t = (TextView) findViewById(R.id.contact);
            t.setTypeface(tf);
            t.setText(mContext.getResources().getString(R.string.SContact));
            t.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
            if (account != null) {
                LinearLayout mMainLayoutItem = new LinearLayout(mContext);
                mMainLayoutItem.setOrientation(LinearLayout.VERTICAL);
                mMainLayoutItem.setGravity(Gravity.END);

                RelativeLayout.LayoutParams relateRecordParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                // Links are fetched through the generated Account_Contacts query with mAccountID;
                // the row order follows that query's result.
                List<AccountToContact> mlist = Garmetix.getDaoSession().getAccountToContactDao()._queryAccount_Contacts(mAccountID);
                if (mlist.size() > 0) {
                    for (int i = 0; i < mlist.size(); i++) {

                        RelativeLayout mLayoutItem = new RelativeLayout(mContext);
                        mLayoutItem.setGravity(Gravity.END);
                        Long contact_id = mlist.get(i).getContact_id();
                        // Unboxing the Long into a primitive throws NullPointerException if a link
                        // row has no contact id.
                        final long contactID = contact_id;
                        final Contact contact = Garmetix.getDaoSession().getContactDao().load(contact_id);
                        if (contact != null) {
                            // A null last name becomes the empty string so the name does not end
                            // with the text null.
                            String middleName = null;
                            if (contact.getLastName() != null)
                                middleName = contact.getLastName();
                            else middleName = "";

                            final String name = contact.getNamePrefix() + " " +
                                    contact.getFirstName() + " " + middleName;
                            // Carries the contact id as text at size 1, so it barely shows; it is
                            // always child 0 of the row.
                            final TextView mpersonID = new TextView(mContext);
                            mpersonID.setText(contactID + "");
                            mpersonID.setTextSize(1);

                            final ImageButton mImageButton = new ImageButton(mContext);

                            // Resolves the drawable by name at run time; getIdentifier returns 0
                            // when no resource of that name and type exists.
                            int imageResId = getResources().getIdentifier(
                                    "visit", "drawable", mContext.getPackageName());
                            Bitmap yourbitmap = BitmapFactory.decodeResource(getResources(), imageResId);
                            mImageButton.setImageBitmap(yourbitmap);
                            // The fixed id 1200 lets the order button's RIGHT_OF rule and the
                            // divider's BELOW rule refer to this button within the same
                            // RelativeLayout; each row is its own layout, so the id repeats safely
                            // across rows.
                            mImageButton.setId(1200);
                            mImageButton.setBackgroundColor(Color.WHITE);
                            RelativeLayout.LayoutParams relateRecordParams2 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            relateRecordParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            relateRecordParams2.setMargins(8, 8, 8, 8);


                            TextView ml = new TextView(mContext);
                            ml.setText(name);
                            ml.setTextSize(mTextSize);
                            RelativeLayout.LayoutParams relateRecordParams3 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                            relateRecordParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            relateRecordParams3.setMargins(0, 32, 8, 8);
                            DisplayMetrics metrics = new DisplayMetrics();
                            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            // The name gets a third of the screen width: on a 1080 px wide display
                            // that is 360 px.
                            relateRecordParams3.width = (metrics.widthPixels) / 3;
                            View line = new View(mContext);
                            line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
                            RelativeLayout.LayoutParams relateRecordParams4 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            // The divider spans three quarters of the width and is 1 px high. The
                            // division runs first: 1080 / 4 * 3 = 810 px, and 1000 px gives 250 *
                            // 3 = 750.
                            relateRecordParams4.width = (metrics.widthPixels / 4) * 3;
                            relateRecordParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            relateRecordParams4.height = (1);

                            relateRecordParams4.addRule(RelativeLayout.BELOW, mImageButton.getId());
                            relateRecordParams4.setMargins(80, 8, 32, 8);
                            mpersonID.setTypeface(tf);
                            ml.setTypeface(tf);
                            mLayoutItem.addView(mpersonID, 0);
                            mLayoutItem.addView(ml, 1, relateRecordParams3);
                            // Tracks the child index for the next view added: indexes 0 and 1 hold
                            // the id label and the name, so the first button goes to 2.
                            int i2 = 2;
                            // The visit button is added only for users with create rights on
                            // VISIT; the order button below checks WEBSYS_ORDER separately.
                            if (ACLUtil.getACL(mContext).isCreatable("VISIT")) {
                                mLayoutItem.addView(mImageButton, 2, relateRecordParams2);

                            }
                            if (ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER")) {
                                final ImageButton mImageButtonOrder = new ImageButton(mContext);
                                int imageResIdOrder = getResources().getIdentifier(
                                        "order_icon", "drawable", mContext.getPackageName());
                                Bitmap yourbitmapOrder = BitmapFactory.decodeResource(getResources(), imageResIdOrder);
                                mImageButtonOrder.setImageBitmap(yourbitmapOrder);

                                mImageButtonOrder.setBackgroundColor(Color.WHITE);
                                RelativeLayout.LayoutParams relateRecordParamsOrder = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                relateRecordParamsOrder.addRule(RelativeLayout.RIGHT_OF, 1200);

                                relateRecordParamsOrder.setMargins(8, 8, 0, 0);
                                mImageButtonOrder.setLayoutParams(relateRecordParamsOrder);

                                // The order button takes index 2 when no visit button was added
                                // and 3 when one was; the divider goes one past it. With both
                                // rights: visit 2, order 3, divider 4.
                                if (!ACLUtil.getACL(mContext).isCreatable("VISIT")) {
                                    i2 = 2;
                                } else i2 = 3;
                                mLayoutItem.addView(mImageButtonOrder, i2, relateRecordParamsOrder);


                                mImageButtonOrder.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        v.startAnimation(
                                                AnimationUtils.loadAnimation(mContext, R.anim.shake));


                                        // Uses the customer of the first entry returned by
                                        // findCustomerID, or 0 when the list is empty or that
                                        // entry is null; the lookup is repeated up to three times.
                                        long customerID = 0;
                                        if (Contact.findCustomerID(contactID, mContext).size() > 0)
                                            if (Contact.findCustomerID(contactID, mContext).get(0) != null)
                                                customerID = Contact.findCustomerID(contactID, mContext).get(0).getCustomer_id();

                                        // Opens the order screen for this account, customer and
                                        // contact, tagged with ACCOUNT and INIT and with
                                        // mAccountID as the originating record.
                                        startActivity(new VOrderIntent(mContext, mAccountID, customerID, contactID, 0, mAccountID, "ACCOUNT", "INIT"
                                        ));
                                    }
                                });


                                // Each row but the last gets a divider below the buttons; the
                                // divider is added only inside the order-rights branch.
                                if (i != mlist.size() - 1) {
                                    i2++;
                                    mLayoutItem.addView(line, i2, relateRecordParams4);
                                }
                            }
                            mMainLayoutItem.addView(mLayoutItem, relateRecordParams2);
                            mImageButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.startAnimation(
                                            AnimationUtils.loadAnimation(mContext, R.anim.shake));

                                    // Exactly one address lets the visit start from that address;
                                    // any other count opens DialogShowAddress to choose. Within
                                    // the one-address case, one visit category opens the visit
                                    // screen directly, none shows the SVISICATEGORYISNULL toast,
                                    // and two or more open DialogShowVisitCategory.
                                    if (contact.getAddresses().size() == 1) {
                                        long customerID = 0;
                                        if (Contact.findCustomerID(contactID, mContext).size() > 0)
                                            if (Contact.findCustomerID(contactID, mContext).get(0) != null)
                                                customerID = Contact.findCustomerID(contactID, mContext).get(0).getCustomer_id();
                                        List<Long> categoryIDList = Contact.findCategoiID(contactID, mContext);

                                        if (categoryIDList.size() == 1) {
                                            long categoryID = Contact.findCategoiID(contactID, mContext).get(0);

                                            startActivity(new VVisitIntent(mContext, mAccountID,
                                                    customerID, contactID, contact.getAddresses().get(0).getId(), categoryID, "CONTACT", mAccountID, "ACCOUNT", "INIT", 0, 0));
                                        } else if (categoryIDList.size() == 0) {
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();

                                        } else {
                                            DialogShowVisitCategory mDialog = new DialogShowVisitCategory(mContext, contactID, 0, mAccountID,
                                                    "ACCOUNT", "INIT", 0, contact.getAddresses().get(0).getId(), 0);
                                            mDialog.ShowDialogMethod(mContext);


                                        }
                                    } else {
                                        new DialogShowAddress(mContext, contact, null, mAccountID, "ACCOUNT", "INIT"
                                                , 0).ShowDialogMethod(mContext);
                                    }
                                }
                            });
                            ml.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.startAnimation(
                                            AnimationUtils.loadAnimation(mContext, R.anim.shake));
                                    // Tapping the name opens that contact's profile, passing the
                                    // SAccount label and mAccountID so the profile knows where it
                                    // came from.
                                    startActivity(new VContactProfileIntent(mContext, contactID, "CONTACT", false, mContext.getResources().getString(R.string.SAccount), mAccountID, mOutboxStatus));


                                }
                            });


                        }


                        // Runs once per link. Clearing the container first leaves the shared
                        // mMainLayoutItem as its only child, holding all rows built so far.
                        LinearLayout container = (LinearLayout) findViewById(R.id.ContactList);
                        container.removeAllViews();
                        container.addView(mMainLayoutItem);
                    }
                }

            }
        }

        /**
         * Sets the section title and builds the related rows only if the toggle is already open;
         * with mShowRelateRecord false on first display, the rows wait for the toggle button set
         * up in init.
         */
        private void OnRelatedRrecordLayout() {
            TextView t = (TextView) findViewById(R.id.relate_record_lable);
            t.setTypeface(tf);
            t.setText(mContext.getResources().getString(R.string.SRElatedRecord));
            t.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
            if (mShowRelateRecord) {

                initDataCursor();
            }


        }

        /**
         * Shows the phones of the first contact linked to the account, read through
         * DataBaseManager. No linked contact, or one that fails to load, puts a single
         * not-available line with id 4000 into PhoneLayout; a contact with an empty phone list
         * leaves PhoneLayout untouched.
         */
        private void OnContactPhone() {
            TextView t = (TextView) findViewById(R.id.PhoneText);
            t.setTypeface(tf);
            t.setText(mContext.getResources().getString(R.string.Sphone));
            t.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
            // Only index 0 of this list is used; further linked contacts have no phones shown
            // here.
            List<AccountToContact> mlistCout = DataBaseManager.instance(mContext).getAccountToContactFromAccountID(mAccountID);
            Contact mContact = null;

            if (mlistCout.size() > 0) {
                mContact = Garmetix.getDaoSession().getContactDao().load(mlistCout.get(0).getContact_id());
            }

            if (mContact != null) {
                List<ContactPhone> listPhone = mContact.getPhones();


                if (listPhone.size() > 0) {
                    LinearLayout mMainLayoutItem = new LinearLayout(mContext);
                    mMainLayoutItem.setOrientation(LinearLayout.VERTICAL);
                    mMainLayoutItem.setGravity(Gravity.END);

                    for (int i = 0; i < listPhone.size(); i++) {
                        RelativeLayout mLayoutItem = new RelativeLayout(mContext);
                        mLayoutItem.setGravity(Gravity.END);
                        RelativeLayout.LayoutParams relateRecordParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        String phoneNumber = listPhone.get(i).getPhone();


                        TextView mphone = new TextView(mContext);
                        // Ids 100, 110, 120 and so on for phones 0, 1, 2; the divider params below
                        // refer to it with a BELOW rule.
                        mphone.setId(i * 10 + 100);
                        mphone.setText(StringUtill.ConvertDigitsToFarsi(phoneNumber + "", mContext));
                        mphone.setTextSize(mTextSize);

                        View line = new View(mContext);
                        line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
                        RelativeLayout.LayoutParams relateRecordParams4 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                        relateRecordParams4.height = (1);

                        relateRecordParams4.addRule(RelativeLayout.BELOW, mphone.getId());
                        relateRecordParams4.setMargins(8, 8, 8, 8);


                        RelativeLayout.LayoutParams relateRecordParams2 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relateRecordParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        relateRecordParams2.setMargins(8, 8, 8, 8);
                        mphone.setTypeface(tf);
                        mLayoutItem.addView(mphone, 0, relateRecordParams2);

                        mMainLayoutItem.addView(mLayoutItem);

                    }
                    LinearLayout container = (LinearLayout) findViewById(R.id.PhoneLayout);
                    container.removeAllViews();
                    container.addView(mMainLayoutItem);
                }
            } else {
                TextView mphonEmpty = new TextView(mContext);
                mphonEmpty.setTextSize(mTextSize);
                mphonEmpty.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                mphonEmpty.setId(4000);
                mphonEmpty.setTypeface(tf);
                RelativeLayout.LayoutParams relateRecordParams3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relateRecordParams3.addRule(RelativeLayout.ALIGN_LEFT);
                relateRecordParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relateRecordParams3.setMargins(0, 4, 8, 0);
                mphonEmpty.setLayoutParams(relateRecordParams3);
                LinearLayout container = (LinearLayout) findViewById(R.id.PhoneLayout);
                container.removeAllViews();
                container.addView(mphonEmpty, relateRecordParams3);

            }


        }


        /**
         * Binds the views and listeners that later steps write to; onCreate calls it after tf is
         * loaded and before setEffect and GenerateUI.
         */
        public void init() {
            mFrenqunceSale = (TextView) findViewById(R.id.session_requirements);
            mFrenqunceSale.setTypeface(tf);
            mScrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
            mScrollView.addCallbacks(this);
            // Heights are 0 until views are measured, so photo and header sizes are recomputed
            // from a global-layout listener after each layout pass; the isAlive check avoids
            // adding to an observer that can no longer take listeners.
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

            mPhotoViewContainer = findViewById(R.id.session_photo_container);
            mPhotoView = (ImageView) findViewById(R.id.session_photo);
            // mSessionColor is still its default of 0 here; onSessionQueryComplete and
            // onAccountNameProfileComplete assign it later in GenerateUI.
            mPhotoViewContainer.setBackgroundColor(UIUtils.scaleSessionColorToDefaultBG(mSessionColor));
            mMaxHeaderElevation = getResources().getDimensionPixelSize(
                    R.dimen.session_detail_max_header_elevation);


            toolbar = getActionBarToolbar(null);
            // The toolbar's navigation button opens the previous screen through back() and then
            // finishes this activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                    finish();

                }
            });

            swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
            swipeLayout.setColorSchemeResources(android.R.color.holo_green_light);
            // When VOutBoxSending.isNetworkAvailable returns true, only the busy toast is shown
            // and the spinner is not stopped here; otherwise an offline toast is shown and the
            // spinner is turned off 200 ms later.
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (VOutBoxSending.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SInternerISOff), Toast.LENGTH_SHORT).show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stop the refresh animation
                                swipeLayout.setRefreshing(false);
                            }
                        }, 200);
                    }


                }
            });
            mShowRelateRecordButtom = (ImageButton) findViewById(R.id.show_relateRecord);
            mShowRelateRecordButtom.setBackgroundResource(R.drawable.right);
            // Expanding rebuilds the rows from the database through initDataCursor each time;
            // collapsing only removes the views from mRelateRecordItem and swaps the arrow
            // drawable.
            mShowRelateRecordButtom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShowRelateRecord) {
                        mShowRelateRecord = false;
                        mShowRelateRecordButtom.setBackgroundResource(R.drawable.right);
                        mRelateRecordItem.removeAllViews();
                    } else {
                        mShowRelateRecord = true;
                        mShowRelateRecordButtom.setBackgroundResource(R.drawable.bottom);
                        initDataCursor();
                    }

                }
            });

        }

        /**
         * Called after a partial sync: shows a toast, switches the refresh spinner on, and reloads
         * the last-sale, frequency and month cards from the database.
         */
        @Override
        public void onFinishSync() {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.PARTIALUPDATEISFINISH), Toast.LENGTH_SHORT).show();
            swipeLayout.setRefreshing(true);
            onLastSaleCompleteLayout();
            onFrequenseSaleCompleteLayout();
            onSaleAmountOnMonthCompleteLayout();
            onRelatedDoctorCompleteLayout();

        }

        /**
         * Applies the body typeface and the label size to four section titles; the sales layout
         * methods set the same typeface again and change their text and colour later.
         */
        public void setEffect() {

            TextView mMounthReport = (TextView) findViewById(
                    R.id.visit_report_label);

            TextView mLastSale = (TextView) findViewById(
                    R.id.session_requirements_header);

            TextView mLastSaleTitle = (TextView) findViewById(
                    R.id.speaker_header);

            TextView contact = (TextView) findViewById(
                    R.id.contact);


            mMounthReport.setTypeface(tf);
            mMounthReport.setTextSize(mTextSizeLabel);

            mLastSale.setTypeface(tf);
            mLastSale.setTextSize(mTextSizeLabel);

            mLastSaleTitle.setTypeface(tf);
            mLastSaleTitle.setTextSize(mTextSizeLabel);

            contact.setTypeface(tf);
            contact.setTextSize(mTextSizeLabel);

        }


        /**
         * With null, looks up toolbar_actionbar and installs it as the support action bar; returns
         * null if the layout has no such view. A non-null toolbar is returned unchanged without
         * being installed.
         */
        public Toolbar getActionBarToolbar(Toolbar toolbar) {
            if (toolbar == null) {
                toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
                if (toolbar != null) {
                    setSupportActionBar(toolbar);
                }

            }
            return toolbar;
        }


        /**
         * Sets the header colour and the title from the account name, queues the menu setup steps,
         * and starts the repeating timer runnable.
         */
        private void onAccountNameProfileComplete() {
            mSessionColor = Color.GREEN;
            // Forces full opacity on the green value, overriding whatever onSessionQueryComplete
            // left in mSessionColor just before.
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0f);
            mHeaderBox.setBackgroundColor(Color.parseColor("#56c6d1"));

            Account account = Garmetix.getDaoSession().getAccountDao().load(mAccountID);
            // When the account fails to load, mTitleString keeps its earlier value, which is null
            // on first display.
            if (account != null)
                mTitleString = account.getName();
            mTitle.setText(mTitleString);
            mTitle.setTextColor(Color.WHITE);
            mTitle.setTextSize(mTextSizeLabel);


            mTitle.setGravity(Gravity.RIGHT);
            mTitle.setPadding(10, 0, 10, 0);
            // SECTION_HEADER_RES_IDS is an empty array, so this loop body runs zero times.
            for (int id : SECTION_HEADER_RES_IDS) {
                TextView tv = (TextView) findViewById(id);
                tv.setTextColor(mSessionColor);
            }

            enableSocialStreamMenuItemDeferred();
            setupShareMenuItemDeferred();

            mIsKeynote = false;
            showStarredDeferred(true, false);

            // The runnable re-posts itself every TIME_HINT_UPDATE_INTERVAL ms once started, until
            // onDestroy removes it.
            mTimeHintUpdaterRunnable = new Runnable() {
                @Override
                public void run() {

                    mHandler.postDelayed(mTimeHintUpdaterRunnable, TIME_HINT_UPDATE_INTERVAL);
                }
            };
            mHandler.postDelayed(mTimeHintUpdaterRunnable, TIME_HINT_UPDATE_INTERVAL);

        }

        /**
         * Adds a runnable to the deferred list and then calls the flush method, which empties the
         * list again.
         */
        private void enableSocialStreamMenuItemDeferred() {
            mDeferredUiOperations.add(new Runnable() {
                @Override
                public void run() {
                }
            });
            tryExecuteDeferredUiOperations();
        }

        /**
         * The starred and allowAnimate arguments are not read; the method only enqueues and then
         * flushes like the other deferred calls.
         */
        private void showStarredDeferred(final boolean starred, final boolean allowAnimate) {
            mDeferredUiOperations.add(new Runnable() {
                @Override
                public void run() {
                }
            });
            tryExecuteDeferredUiOperations();
        }

        /**
         * Clears mDeferredUiOperations, so the list is empty again after every ...Deferred call.
         */
        private void tryExecuteDeferredUiOperations() {

            mDeferredUiOperations.clear();
        }


        /**
         * Same enqueue-and-flush pattern as the other deferred setup calls.
         */
        private void setupShareMenuItemDeferred() {
            mDeferredUiOperations.add(new Runnable() {
                @Override
                public void run() {
                }
            });
            tryExecuteDeferredUiOperations();
        }

        /**
         * Returns 25 while mMode is MODE_EXPLORE and -1 otherwise.
         */
        @Override
        protected int getSelfNavDrawerItem() {
            return mMode == MODE_EXPLORE ? 25 : -1;
        }

        /**
         * Shows or hides the frame's shadow together with the action bar.
         */
        @Override
        protected void onActionBarAutoShowOrHide(boolean shown) {
            super.onActionBarAutoShowOrHide(shown);
            mDrawShadowFrameLayout.setShadowVisible(shown, shown);
        }

        /**
         * The back key calls back(), which starts the previous screen.
         */
        @Override
        protected void backPressedHandler() {
            back();
        }

        /**
         * Normalises mSessionColor: 0 falls back to default_session_color, anything else has its
         * alpha forced to 255. The local copy shadows the field so the test uses the value from
         * before this call.
         */
        private void onSessionQueryComplete() {
            final int mSessionColor = this.mSessionColor;
            if (mSessionColor == 0) {
                this.mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
            } else {
                this.mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0f);
            }

            mIsKeynote = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {


                }
            });


        }


        /**
         * Sizes the photo area and the top margin of the details container from the laid-out
         * views. Example: a 1080 px wide photo gives 1080 / 1.7777777, about 607 px, capped at two
         * thirds of a 900 px scroll view, 600 px; a 100 px header then makes the top margin 700
         * px.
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
            // Layout params are set only when a value changed, since this runs from every
            // global-layout pass and setting them each time would request another layout.
            if (lp.height != mPhotoHeightPixels) {
                lp.height = mPhotoHeightPixels;
                mPhotoViewContainer.setLayoutParams(lp);
            }

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)
                    mDetailsContainer.getLayoutParams();
            // The details start below the header plus the photo, keeping them clear of both.
            if (mlp.topMargin != mHeaderHeightPixels + mPhotoHeightPixels) {
                mlp.topMargin = mHeaderHeightPixels + mPhotoHeightPixels;
                mDetailsContainer.setLayoutParams(mlp);
            }

            // Reapplies the scroll-driven header and photo positions with the new sizes.
            onScrollChanged(0, 0); // trigger scroll handling
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Stops the repeating runnable so the handler no longer posts it after the activity is
            // destroyed.
            mHandler.removeCallbacks(mTimeHintUpdaterRunnable);
            if (mScrollView == null)
                return;
            mScrollView.getViewTreeObserver().isAlive();
        }

        /**
         * Held in a field so the same listener instance is the one registered in init.
         */
        private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener
                = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recomputePhotoAndScrollingMetrics();
            }
        };

        @Override
        public void onScrollChanged(int deltaX, int deltaY) {
            // The header is placed at the larger of the photo height and the scroll offset. With a
            // 600 px photo: scrollY 200 keeps it at 600, scrollY 800 moves it to 800.
            int scrollY = mScrollView.getScrollY();
            float newTop = Math.max(mPhotoHeightPixels, scrollY);
            mHeaderBox.setTranslationY(newTop);
            // Defaults to full elevation when there is no photo; otherwise UIUtils.getProgress
            // over 0..photo height is clamped into 0..1 before scaling mMaxHeaderElevation.
            float gapFillProgress = 1;
            if (mPhotoHeightPixels != 0) {
                gapFillProgress = Math.min(Math.max(UIUtils.getProgress(scrollY,
                        0,
                        mPhotoHeightPixels), 0), 1);
            }
            ViewCompat.setElevation(mHeaderBox, gapFillProgress * mMaxHeaderElevation);
            // The photo moves at half the scroll speed: scrollY 200 shifts it by 100 px.
            mPhotoViewContainer.setTranslationY((float) (scrollY * 0.5));
        }


        /**
         * An empty array; the colour loop in onAccountNameProfileComplete therefore runs zero
         * times.
         */
        private static final int SECTION_HEADER_RES_IDS[] = new int[]{

        };

        /**
         * Rebuilds the related list: clears mRelateRecordItem, then appends visits with no InTime,
         * visits with an InTime newest first, and the account's orders, in that order. Each show
         * call appends its own block, so the blocks stack in call order.
         */
        public void initDataCursor() {

            mRelateRecordItem = (LinearLayout) findViewById(
                    R.id.session_relate_record_item);
            mRelateRecordItem.removeAllViews();
            // mAccountID is a long, so the concatenated value is always plain digits inside the
            // SQL.
            String outbox_Query = " SELECT * FROM VISIT WHERE " + VisitDao.Properties.Account_id.columnName + " = " + mAccountID + " AND " + VisitDao.Properties.InTime.columnName + " IS NULL ";


            Cursor outBoxCursor = DataBaseManager.instance(mContext).select(outbox_Query);
            // The count is assigned, not added, so each rebuild starts the total from this first
            // query.
            mCursorCount = outBoxCursor.getCount();
            if (outBoxCursor.getCount() > 0) {

                showOutboxListVisit(outBoxCursor);
            }

            String valid_Query = " SELECT * FROM VISIT WHERE " + VisitDao.Properties.Account_id.columnName + " = " + mAccountID + " AND " + VisitDao.Properties.InTime.columnName + " IS NOT NULL  ORDER BY " + VisitDao.Properties.InTime.columnName + " Desc";

            Cursor validVisitCursor = DataBaseManager.instance(mContext).select(valid_Query);
            mCursorCount += validVisitCursor.getCount();

            if (validVisitCursor.getCount() > 0) {
                showOutboxListVisit(validVisitCursor);
            }

            // The order block is built even for zero order rows, because showOutboxListOrder is
            // where the not-available line appears when all three queries returned nothing.
            String asset_Query = " SELECT * FROM WEBSYS_ORDER WHERE " + WebsysOrderDao.Properties.Account_id.columnName + " = " + mAccountID;

            Cursor assetVisitCursor = DataBaseManager.instance(mContext).select(asset_Query);
            mCursorCount += assetVisitCursor.getCount();

            showOutboxListOrder(assetVisitCursor);

        }


        /**
         * Appends one row per cursor row as a new block under mRelateRecordItem without clearing
         * it first; initDataCursor's single removeAllViews is what keeps repeated expands from
         * doubling the list.
         */
        public void showOutboxListVisit(Cursor outBoxCursor) {

            // Positions on the first row; the loop then advances with moveToNext once per row,
            // getCount times in all.
            outBoxCursor.moveToFirst();
            LinearLayout mMainLayoutItem = new LinearLayout(mContext);
            mMainLayoutItem.setOrientation(LinearLayout.VERTICAL);
            mMainLayoutItem.setGravity(Gravity.END);

            RelativeLayout.LayoutParams relateRecordParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (outBoxCursor.getCount() > 0) {

                for (int i = 0; i < outBoxCursor.getCount(); i++) {

                    final RelativeLayout mLayoutItem = new RelativeLayout(mContext);
                    mLayoutItem.setGravity(Gravity.END);
                    mLayoutItem.setBackgroundColor(Color.WHITE);
                    TextView mVisitID = new TextView(mContext);
                    // Each child gets a per-row id (1000+i, 2000+i and so on) so the
                    // RelativeLayout rules below can place views relative to one another inside
                    // that row.
                    mVisitID.setId(1000 + i);
                    // The record id is kept as text at size 1, so it barely shows; the click
                    // listeners use the captured id instead.
                    mVisitID.setTextSize(1);
                    RelativeLayout.LayoutParams relateRecordParams2 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relateRecordParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    relateRecordParams2.setMargins(0, 4, 8, 0);
                    mVisitID.setLayoutParams(relateRecordParams2);

                    TextView mTypeID = new TextView(mContext);
                    mTypeID.setTextSize(mTextSize);
                    mTypeID.setId(2000 + i);
                    mTypeID.setTypeface(tf);
                    RelativeLayout.LayoutParams relateRecordParams6 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relateRecordParams6.addRule(RelativeLayout.LEFT_OF, mVisitID.getId());
                    relateRecordParams6.setMargins(0, 4, 8, 0);
                    mTypeID.setLayoutParams(relateRecordParams6);

                    TextView mNameID = new TextView(mContext);
                    mNameID.setTextSize(mTextSize);
                    mNameID.setId(3000 + i);
                    mNameID.setTypeface(tf);


                    final TextView mDateIn_Out = new TextView(mContext);
                    mDateIn_Out.setTextSize(mTextSize);
                    mDateIn_Out.setId(4000 + i);
                    mDateIn_Out.setTypeface(tf);

                    RelativeLayout.LayoutParams relateRecordParams5 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relateRecordParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    relateRecordParams5.setMargins(0, 4, 8, 0);
                    mDateIn_Out.setLayoutParams(relateRecordParams5);


                    TextView mValid = new TextView(mContext);
                    mValid.setTextSize(mTextSize);
                    mValid.setId(5000 + i);
                    mValid.setTypeface(tf);


                    RelativeLayout.LayoutParams relateRecordParams7 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relateRecordParams7.addRule(RelativeLayout.BELOW, mDateIn_Out.getId());
                    relateRecordParams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    relateRecordParams7.setMargins(0, 4, 8, 0);
                    mValid.setLayoutParams(relateRecordParams7);


                    RelativeLayout.LayoutParams relateRecordParams8 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relateRecordParams8.addRule(RelativeLayout.BELOW, mTypeID.getId());

                    // For right-to-left layouts the name sits at the right and right of the valid
                    // label; otherwise at the left and left of it, below the type label in both
                    // cases.
                    if (VLockScreen.IsRightToleft(mContext)) {
                        relateRecordParams8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        relateRecordParams8.addRule(RelativeLayout.RIGHT_OF, mValid.getId());
                    } else {
                        relateRecordParams8.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                        relateRecordParams8.addRule(RelativeLayout.LEFT_OF, mValid.getId());
                    }

                    relateRecordParams8.setMargins(0, 4, 8, 0);
                    mNameID.setLayoutParams(relateRecordParams8);

                    // Captured as final so the click and long-click listeners can load the visit
                    // later.
                    final Long id = outBoxCursor.getLong(outBoxCursor.getColumnIndex(VisitDao.Properties.Id.columnName));
                    mVisitID.setText(id + "");


                    mTypeID.setText(translationName("VISIT"));
                    long contact_id = outBoxCursor.getLong(outBoxCursor.getColumnIndex(VisitDao.Properties.Contact_id.columnName));
                    String ContactID = null;
                    // A contact id of 0 is treated as no contact, and the name view stays empty; a
                    // failed lookup also leaves it empty.
                    if (contact_id != 0)
                        ContactID = getNamebyContactID(contact_id);

                    if (ContactID != null) {
                        mNameID.setText(ContactID);
                    }
                    String Date_In_Out = outBoxCursor.getString(outBoxCursor.getColumnIndex(VisitDao.Properties.InTime.columnName));

                    // InTime must hold a long value here, since Long.valueOf throws
                    // NumberFormatException on other text; a null InTime shows a dash instead.
                    if (Date_In_Out != null) {
                        mDateIn_Out.setText(StringUtill.ConvertDigitsToFarsi("" + DateUtil.toSolarString(
                                Long.valueOf(Date_In_Out), "yyyy/MM/dd hh:mm"), mContext));
                    } else {

                        mDateIn_Out.setText("-");
                    }
                    int valid = outBoxCursor.getInt(outBoxCursor.getColumnIndex(VisitDao.Properties.Valid.columnName));
                    // Only 1 counts as valid; 0 or any other value shows the not-valid string.
                    if (valid == 1) {
                        mValid.setText(mContext.getResources().getString(R.string.SVisitISValid));
                    } else {
                        mValid.setText(mContext.getResources().getString(R.string.SVisitISNotValid));
                    }
                    mLayoutItem.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            // A record with a server SID opens read-only; any other record opens
                            // editable.
                            Visit visit = Garmetix.getDaoSession().getVisitDao().load(id);
                            mReadOnly = visit.getSID() != null;
                            // Both fields are set before startActivityVisitById, which reads them
                            // to build the intent.
                            mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);
                            startActivityVisitById(visit.getId());
                        }
                    });
                    // Every long press is consumed by returning true; a record with a SID gets the
                    // SCANNOTREMVE toast, and one without gets no visible response.
                    mLayoutItem.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Visit visit = Garmetix.getDaoSession().getVisitDao().load(id);
                            if (visit.getSID() != null) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    });


                    mLayoutItem.addView(mVisitID, 0, relateRecordParams2);
                    mLayoutItem.addView(mTypeID, 1, relateRecordParams6);
                    mLayoutItem.addView(mNameID, 2, relateRecordParams8);
                    mLayoutItem.addView(mDateIn_Out, 3, relateRecordParams5);
                    mLayoutItem.addView(mValid, 4, relateRecordParams7);
                    mLayoutItem.setBackgroundResource(R.drawable.layout_rectangel2);

                    // Rows are inserted at index i, which matches append order because rows are
                    // added in cursor order.
                    mMainLayoutItem.addView(mLayoutItem, i);
                    outBoxCursor.moveToNext();

                }
            }
            // Looked up again before adding, so the block lands in the same container
            // initDataCursor cleared.
            mRelateRecordItem = (LinearLayout) findViewById(
                    R.id.session_relate_record_item);
            mRelateRecordItem.addView(mMainLayoutItem);
        }

        /**
         * Same row layout as showOutboxListVisit, but reading WEBSYS_ORDER columns. It uses
         * mCursorCount, the total over all three queries, to choose between drawing rows and a
         * single not-available line.
         */
        public void showOutboxListOrder(Cursor outBoxCursor) {

            outBoxCursor.moveToFirst();
            LinearLayout mMainLayoutItem = new LinearLayout(mContext);
            mMainLayoutItem.setOrientation(LinearLayout.VERTICAL);
            mMainLayoutItem.setGravity(Gravity.END);

            RelativeLayout.LayoutParams relateRecordParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Example: 2 visits and 0 orders give mCursorCount 2, so this branch runs, draws no
            // rows and adds an empty block; only when all three counts are 0 does the
            // not-available line appear.
            if (mCursorCount > 0) {

                if (outBoxCursor.getCount() > 0) {

                    for (int i = 0; i < outBoxCursor.getCount(); i++) {

                        final RelativeLayout mLayoutItem = new RelativeLayout(mContext);
                        mLayoutItem.setGravity(Gravity.END);
                        mLayoutItem.setBackgroundColor(Color.WHITE);
                        TextView mVisitID = new TextView(mContext);
                        mVisitID.setId(1000 + i);
                        mVisitID.setTextSize(1);
                        RelativeLayout.LayoutParams relateRecordParams2 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relateRecordParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        relateRecordParams2.setMargins(0, 4, 8, 0);
                        mVisitID.setLayoutParams(relateRecordParams2);

                        TextView mTypeID = new TextView(mContext);
                        mTypeID.setTextSize(mTextSize);
                        mTypeID.setId(2000 + i);
                        mTypeID.setTypeface(tf);
                        RelativeLayout.LayoutParams relateRecordParams6 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relateRecordParams6.addRule(RelativeLayout.LEFT_OF, mVisitID.getId());
                        relateRecordParams6.setMargins(0, 4, 8, 0);
                        mTypeID.setLayoutParams(relateRecordParams6);

                        TextView mNameID = new TextView(mContext);
                        mNameID.setTextSize(mTextSize);
                        mNameID.setId(3000 + i);
                        mNameID.setTypeface(tf);


                        final TextView mDateIn_Out = new TextView(mContext);
                        mDateIn_Out.setTextSize(mTextSize);
                        mDateIn_Out.setId(4000 + i);
                        mDateIn_Out.setTypeface(tf);

                        RelativeLayout.LayoutParams relateRecordParams5 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relateRecordParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        relateRecordParams5.setMargins(0, 4, 8, 0);
                        mDateIn_Out.setLayoutParams(relateRecordParams5);


                        TextView mValid = new TextView(mContext);
                        mValid.setTextSize(mTextSize);
                        mValid.setId(5000 + i);
                        mValid.setTypeface(tf);


                        RelativeLayout.LayoutParams relateRecordParams7 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relateRecordParams7.addRule(RelativeLayout.BELOW, mDateIn_Out.getId());
                        relateRecordParams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        relateRecordParams7.setMargins(0, 4, 8, 0);
                        mValid.setLayoutParams(relateRecordParams7);


                        RelativeLayout.LayoutParams relateRecordParams8 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relateRecordParams8.addRule(RelativeLayout.BELOW, mTypeID.getId());

                        if (VLockScreen.IsRightToleft(mContext)) {
                            relateRecordParams8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            relateRecordParams8.addRule(RelativeLayout.RIGHT_OF, mValid.getId());
                        } else {
                            relateRecordParams8.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                            relateRecordParams8.addRule(RelativeLayout.LEFT_OF, mValid.getId());
                        }

                        relateRecordParams8.setMargins(0, 4, 8, 0);
                        mNameID.setLayoutParams(relateRecordParams8);

                        // Captured as final for the click listeners, which load the order by this
                        // id.
                        final Long id = outBoxCursor.getLong(outBoxCursor.getColumnIndex(WebsysOrderDao.Properties.Id.columnName));
                        mVisitID.setText(id + "");


                        mTypeID.setText(translationName("WEBSYS_ORDER"));

                        long contactID = outBoxCursor.getLong(outBoxCursor.getColumnIndex(WebsysOrderDao.Properties.Contact_id.columnName));
                        long accountID = outBoxCursor.getLong(outBoxCursor.getColumnIndex(WebsysOrderDao.Properties.Account_id.columnName));
                        long customerId = outBoxCursor.getLong(outBoxCursor.getColumnIndex(WebsysOrderDao.Properties.Customer_id.columnName));
                        String ContactID = null;

                        // Prefer the contact name, then the customer name, then the account name
                        if (contactID != 0)
                            ContactID = getNamebyContactID(contactID);
                        else if (customerId != 0)
                            ContactID = getNameByCustomerID(customerId);
                        else if (accountID != 0)
                            ContactID = getNameByAccountID(accountID);

                        if (ContactID != null) {
                            mNameID.setText(ContactID);
                        }
                        // CreatedAt must hold a long value; Long.valueOf throws
                        // NumberFormatException on null or non-numeric text.
                        String Date_In_Out = outBoxCursor.getString(outBoxCursor.getColumnIndex(WebsysOrderDao.Properties.CreatedAt.columnName));

                        mDateIn_Out.setText(StringUtill.ConvertDigitsToFarsi("" + DateUtil.toSolarString(
                                Long.valueOf(Date_In_Out), "yyyy/MM/dd hh:mm"), mContext));

                        // As in the visit rows, only 1 counts as valid, and the same SVisitISValid
                        // and SVisitISNotValid strings are used.
                        int valid = outBoxCursor.getInt(outBoxCursor.getColumnIndex(WebsysOrderDao.Properties.Valid.columnName));
                        if (valid == 1) {
                            mValid.setText(mContext.getResources().getString(R.string.SVisitISValid));
                        } else {
                            mValid.setText(mContext.getResources().getString(R.string.SVisitISNotValid));
                        }
                        mLayoutItem.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {

                                WebsysOrder order = Garmetix.getDaoSession().getWebsysOrderDao().load(id);
                                mReadOnly = order.getSID() != null;

                                mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);

                                // A null visit id is passed as 0 so it fits the primitive long
                                // parameter.
                                if (order.getVisit_id() == null)
                                    startActivityOrderById(id, 0);
                                else
                                    startActivityOrderById(id, order.getVisit_id());

                            }
                        });

                        // Same rule as the visit rows: every long press is consumed, and only a
                        // record with a SID shows a toast.
                        mLayoutItem.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                WebsysOrder order = Garmetix.getDaoSession().getWebsysOrderDao().load(id);
                                if (order.getSID() != null) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            }
                        });

                        mLayoutItem.addView(mVisitID, 0, relateRecordParams2);
                        mLayoutItem.addView(mTypeID, 1, relateRecordParams6);
                        mLayoutItem.addView(mNameID, 2, relateRecordParams8);
                        mLayoutItem.addView(mDateIn_Out, 3, relateRecordParams5);
                        mLayoutItem.addView(mValid, 4, relateRecordParams7);
                        mLayoutItem.setBackgroundResource(R.drawable.layout_rectangel2);

                        mMainLayoutItem.addView(mLayoutItem, i);
                        outBoxCursor.moveToNext();

                    }
                }
            } else {
                // Drawn when all three queries returned no rows; the id 3000 does not clash with
                // any other view, because no row views exist in this case.
                final TextView mNoData = new TextView(mContext);
                mNoData.setTextSize(mTextSize);
                mNoData.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                mNoData.setId(3000);
                mNoData.setTypeface(tf);
                RelativeLayout.LayoutParams relateRecordParams3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relateRecordParams3.addRule(RelativeLayout.ALIGN_LEFT);
                relateRecordParams3.setMargins(0, 4, 8, 0);
                mNoData.setLayoutParams(relateRecordParams3);
                // The not-available line goes straight into mRelateRecordItem, and the empty
                // mMainLayoutItem is appended after it.
                mRelateRecordItem.addView(mNoData);
            }
            // Looked up again so the block is added to the current related-records container.
            mRelateRecordItem = (LinearLayout) findViewById(
                    R.id.session_relate_record_item);
            mRelateRecordItem.addView(mMainLayoutItem);
        }

        /**
         * Maps a table name to its display string; any other name yields the empty string, and a
         * null name throws NullPointerException at equals.
         */
        public String translationName(String name) {
            String translationName = "";
            if (name.equals("VISIT")) {

                translationName = mContext.getResources().getString(R.string.visit);
            } else if (name.equals("WEBSYS_ORDER")) {
                translationName = mContext.getResources().getString(R.string.order);
            } else if (name.equals("WEBSYS_ORDER_ITEM")) {
                translationName = mContext.getResources().getString(R.string.orderItem);
            } else if (name.equals("FORM_DATA")) {
                translationName = mContext.getResources().getString(R.string.formData);
            } else if (name.equals("VISIT_FORM_DATA")) {
                translationName = mContext.getResources().getString(R.string.VisitForm);
            } else if (name.equals("MIN_OUT")) {
                translationName = mContext.getResources().getString(R.string.mInOut);
            } else if (name.equals("MIN_OUT_LINE")) {
                translationName = mContext.getResources().getString(R.string.mINoutLine);
            } else if (name.equals("CASE_ENTITY")) {
                translationName = mContext.getResources().getString(R.string.caseEntity);
            }
            return translationName;

        }

        /**
         * Reads mTabSelectedTag and mReadOnly as set by the row click that calls it.
         */
        public void startActivityVisitById(long id) {
            startActivity(new VVisitIntent(mContext, mTabSelectedTag, id, mReadOnly, null, mAccountID, "ACCOUNT", "INIT"));
        }

        /**
         * Like the visit case, it reads the mReadOnly and mTabSelectedTag values set by the order
         * row click.
         */
        public void startActivityOrderById(long id, long visitId) {
            startActivity(new VOrderIntent(mContext, id, visitId, mReadOnly, mAccountID, "ACCOUNT", "INIT", false, 0, 0, 0, null));
        }

        /**
         * Returns true for every item without calling super, so every menu selection is treated as
         * handled.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return true;
        }


        /**
         * Returns the account name, or null when no account loads for the id.
         */
        public String getNameByAccountID(long AccountID) {
            String name = null;
            Account contact = Garmetix.getDaoSession().getAccountDao().load(AccountID);
            if (contact != null) {
                name = contact.getName();
            }

            return name;
        }

        /**
         * Joins first and last name with one space; returns null when no contact loads.
         */
        public String getNamebyContactID(long contactID) {
            String name = null;
            Contact contact = Garmetix.getDaoSession().getContactDao().load(contactID);
            if (contact != null) {
                name = contact.getFirstName() + " " +
                        contact.getLastName();
            }

            return name;
        }

        /**
         * Returns the customer name, or null when no customer loads for the id.
         */
        public String getNameByCustomerID(long CustomerID) {
            String name = null;
            Customer customer = Garmetix.getDaoSession().getCustomerDao().load(CustomerID);
            if (customer != null) {
                name = customer.getName();
            }

            return name;
        }


        /**
         * Sizes the window from the floating width and height dimensions, keeps it opaque, and
         * dims what lies behind it to 40 percent.
         */
        private void setupFloatingWindow() {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = getResources().getDimensionPixelSize(
                    R.dimen.session_details_floating_width);
            params.height = getResources().getDimensionPixelSize(
                    R.dimen.session_details_floating_height);
            params.alpha = 1.0f;
            // dimAmount applies because FLAG_DIM_BEHIND is set on the next line, before
            // setAttributes pushes both to the window.
            params.dimAmount = 0.4f;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            getWindow().setAttributes(params);
        }

        /**
         * True only when the theme defines isFloatingWindow, resolving references, and its data is
         * non-zero; a missing theme or attribute gives false.
         */
        private boolean shouldBeFloatingWindow() {
            Resources.Theme theme = getTheme();
            if (theme == null) {
                return false;
            }
            TypedValue floatingWindowValue = new TypedValue();
            return theme.resolveAttribute(R.attr.isFloatingWindow, floatingWindowValue, true)
                    && floatingWindowValue.data != 0;
        }


        /**
         * Fills every section in a fixed order; onSessionQueryComplete runs before
         * onAccountNameProfileComplete, which then replaces mSessionColor with opaque green.
         */
        public void GenerateUI() {
            onSessionQueryComplete();
            onAccountNameProfileComplete();
            onLastSaleCompleteLayout();
            onFrequenseSaleCompleteLayout();
            onSaleAmountOnMonthCompleteLayout();
            onRelatedDoctorCompleteLayout();
            OnRelatedRrecordLayout();
            OnAccountToVisitLayout();
            OnContactPhone();


        }

        /**
         * Starts the previous screen; mBefore must be non-null, which onCreate ensures.
         */
        public void back() {
            // Example: opened with BEFOREID 3 and no label text, mBefore is the SContact string,
            // so the contact profile opens with mBeforeID, the CUSTOMER tag and 3; any other label
            // opens the selection screen with TabSelected and fixed defaults.
            if (mBefore.equals(mContext.getResources().getString(R.string.SContact))) {
                startActivity(new VContactProfileIntent(mContext, mBeforeID, "CUSTOMER", false, "", 3, mOutboxStatus));
            } else {
                startActivity(new VSelectionIntent(mContext, TabSelected, 0, 0, 0, false, false, 0, false, 0, false, 0, false, 0
                        , 0, 0, false, false, false, false, false
                        , 0, "", 0, 0, true, 0));
            }
        }


    }
