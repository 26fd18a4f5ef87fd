package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactToContact;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.Watcher;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.FloatingActionButtonClass;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.util.WatcherUtil;
import com.garmetix.view.intents.VAddContactIntent;
import com.garmetix.view.intents.VContractIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VCustomerRequestIntent;
import com.garmetix.view.intents.VSelectionIntent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Contact profile screen: builds the header, the list of linked customers and the collapsible
 * related-record sections for the contact whose id is held in mID. Sync updates and scroll events
 * reach it through the two listener interfaces.
 */
public class VContactRelatedProfile extends BaseActivity implements
        SyncManager.PartialUpdateListener,ObservableScrollView.Callbacks {

    /**
     * Empty, so the loop near the end of onContactNameProfileComplete colours no headers; every id
     * added here must name a TextView in this layout, or the cast and setTextColor fail.
     */
    private static final int[] SECTION_HEADER_RES_IDS = {
    };
    public int mTextSize;
    public int mTextSizeLabel;
    long mID;
    boolean mRightToLeft = true;
    Typeface tf = null;
    SwipeRefreshLayout swipeLayout;
    ImageButton mShowRelateRecordButtomVisit;
    ImageButton mShowRelateRecordButtomOrder;
    ImageButton mShowRelateRecordButtomCaseEntity;
    Toolbar toolbar = null;
    boolean mShowRelateRecordVisit = false;
    boolean mShowRelateRecordOrder = false;
    boolean mShowRelateRecordCaseEntity = false;
    String mOutboxStatus = null;
    LinearLayout mRelateRecordItemVisit = null;
    LinearLayout mRelateRecordItemOrder = null;
    LinearLayout mRelateRecordItemCaseEntity = null;
    ImageView mWatcherIcon=null;
    ImageView mRequestIcon=null;
    ImageView mDeleteIcon=null;

    ObservableScrollView mScrollView;

    private Handler mHandler = new Handler();
    private View mDetailsContainer;
    private View mHeaderBox;
    private View mPhotoViewContainer;
    private TextView mTitle;
    private ImageView mPhotoView;

    private String mTitleString;
    private Runnable  mTimeHintUpdaterRunnable = null;

    private int mSessionColor;
    private float mMaxHeaderElevation;

    private List<Runnable> mDeferredUiOperations = new ArrayList<Runnable>();

    /**
     * Runs on every layout pass of the scroll view's tree, so the photo and scroll metrics are
     * recomputed after each size change, not only the first.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            recomputePhotoAndScrollingMetrics();
        }
    };
    /**
     * Fills the ContactCustomer container with one clickable row per customer linked to this
     * contact. If the contact no longer exists nothing is added, and the static header label is
     * still styled.
     */
    private void OnContactTocustomerLayout() {

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);


        LinearLayout layout = (LinearLayout)findViewById(R.id.ContactCustomer);
        final TextView Customers = (TextView)findViewById(R.id.Customers);
        Customers.setTypeface(tf);
        Customers.setText(mContext.getResources().getString(R.string.SCustomer));
        Customers.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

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

            // Linked customers are read from the join table on each call, so the list reflects the
            // database at the moment of drawing.
            List<CustomerToContact> listContactCustomer = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(contact.getId());
            if(listContactCustomer.size()>0){

                for(int i =0 ; i<listContactCustomer.size();i++){
                    RelativeLayout relLayout = new RelativeLayout(mContext);
                    relLayout.setGravity(Gravity.START);


                    // Copied into a final local so each row's click listener keeps its own
                    // customer id, not the value of the last iteration.
                    final long mcustomerID = listContactCustomer.get(i).getCustomer_id();
                    Customer customer= Garmetix.getDaoSession().getCustomerDao().load(listContactCustomer.get(i).getCustomer_id());
                    // A join row whose customer cannot be loaded is skipped silently, so the
                    // number of rows shown can be smaller than the number of links.
                    if(customer!=null){
                        String name = customer.getName();
                        // Carries the customer id in a tiny text view beside the name
                        TextView TCustomerId = new TextView(mContext);
                        // Ids follow index i: 1000+i for the id view and i*10000+200 for the name
                        // view, so row 2 gets 1002 and 20200. They only need to be unique within
                        // one RelativeLayout, because each row is its own layout.
                        TCustomerId.setId(1000+i);
                        TCustomerId.setText(""+mcustomerID);
                        // Text size 1 keeps the id in the view tree while making it practically
                        // unreadable on screen.
                        TCustomerId.setTextSize(1);
                        TextView TCustomerName = new TextView(mContext);
                        TCustomerName.setId(i*10000+200);
                        TCustomerName.setText(StringUtill.ConvertDigitsToFarsi(name,mContext));
                        TCustomerName.setTextSize(mTextSize);
                        RelativeLayout.LayoutParams paramsNeighbour = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // The name is pinned to the right edge in right-to-left mode and to the
                        // left edge otherwise; the 8px right margin applies in both cases.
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
                                // Opens the customer profile with this contact's id and outbox
                                // status passed along.
                                startActivity(new VCustomerProfileIntent(mContext, mcustomerID, "CUSTOMER", false, mContext.getResources().getString(R.string.SCustomer),mID,mOutboxStatus));
                            }
                        });


                        main.addView(relLayout);
                    }

                }
            }else{
                // Fallback when the contact has no linked customers. Id 3000 lies outside the
                // 1000+i and i*10000+200 ranges used by the rows.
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


                // Looks up the same view as layout. Setting its height to 0 collapses the whole
                // section, including the message just added, so nothing of it is visible.
                LinearLayout ContactCustomer = (LinearLayout)findViewById(R.id.ContactCustomer);
                ViewGroup.LayoutParams loutParam = ContactCustomer.getLayoutParams();
                loutParam.height = 0;
                ContactCustomer.setLayoutParams(loutParam);
            }

            // main is added in both branches; when there were no links it stays an empty child.
            layout.addView(main);
        }
    }

    /**
     * Sets the contract button image from the drawable resource named "contract", looked up by
     * name at runtime, then hides and disables the button. The click handler is attached but
     * cannot fire while the button stays disabled.
     */
    public void handleFab(){
        FloatingActionButtonClass fab = (FloatingActionButtonClass) findViewById(R.id.fab_one);

        int resID = mContext.getResources().getIdentifier("contract", "drawable", mContext.getPackageName());
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),resID);
        fab.setImageBitmap(bm);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first linked customer is passed to the contract screen; 0 is passed
                // when the contact has no link.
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
     * Edit opens the add-contact screen in edit mode for this contact. When the contact is a
     * sub-contact, the first main contact id from contact_to_contact is passed, otherwise 0. Every
     * item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.edit_profile_contact){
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
     * Looks up views and wires listeners. Must run before onContactNameProfileComplete, which uses
     * mHeaderBox, mTitle and the three icons found here.
     */
    public void init(){
        mScrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        mScrollView.addCallbacks(this);
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        // A dead ViewTreeObserver throws when a listener is added, hence the isAlive check.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(mGlobalLayoutListener);
        }

        mHeaderBox= (View) findViewById(R.id.header_session);
        mTitle = (TextView)findViewById(R.id.toolbar_title_profile_name);
        mWatcherIcon=(ImageView) findViewById(R.id.watcher_profile_icon);
        mRequestIcon=(ImageView) findViewById(R.id.set_request_profile_icon);
        mDeleteIcon=(ImageView) findViewById(R.id.delete_contact_icon);

        mTitle.setTypeface(tf);

        // Replaces the handler built at field initialisation. Runnables already posted to the old
        // one are not moved over.
        mHandler = new Handler();

        mDetailsContainer = findViewById(R.id.details_container);
        mHeaderBox= (View) findViewById(R.id.header_session);
        mTitle = (TextView)findViewById(R.id.toolbar_title_profile_name);
        mPhotoViewContainer = findViewById(R.id.session_photo_container);
        mPhotoView = (ImageView) findViewById(R.id.session_photo);
        // Reads mSessionColor as it stands at this point, before onContactNameProfileComplete
        // assigns it.
        mPhotoViewContainer.setBackgroundColor(UIUtils.scaleSessionColorToDefaultBG(mSessionColor));
        Resources res = getResources();
        mMaxHeaderElevation = res.getDimensionPixelSize(R.dimen.session_detail_max_header_elevation);

        toolbar = getActionBarToolbar(null);
        // finish() runs before backPressedHandler(), so back() is called on an activity that is
        // already finishing.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            backPressedHandler();
        });
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);

        // Each of the three section toggles follows the same pattern. The flag flips, the arrow
        // swaps between right (collapsed) and bottom (expanded), and the section is cleared on
        // collapse or reloaded on expand. Collapsing uses the mRelateRecordItem* container, which
        // must be non-null by then, so it has to be set when the section is first loaded.
        mShowRelateRecordButtomVisit = (ImageButton) findViewById(R.id.show_relateRecord_visit);
        mShowRelateRecordButtomVisit.setBackgroundResource(R.drawable.right);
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
        // Pull-to-refresh starts no sync. It only shows a busy message when the network is
        // available, or an offline message when it is not.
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
    public void setEffect(){
        TextView txtView=(TextView)findViewById(R.id.speaker_header);
        txtView.setTypeface(tf);
        txtView.setTextSize(mTextSizeLabel);

    }

    /**
     * Returns the toolbar passed in, or when that is null finds R.id.toolbar_actionbar and makes
     * it the support action bar. Can return null if the layout has no such view.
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
     * A colour value of 0 means unset and falls back to the default session colour. Any other
     * value is made fully opaque at alpha 255.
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
     * Fills the header from the stored contact and wires the delete, watcher and request icons.
     * The contact must exist, because getNamePrefix is called without a null check.
     */
    private void onContactNameProfileComplete() {

        mSessionColor=Color.GREEN;

        mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0F);
        mHeaderBox.setBackgroundColor(Color.parseColor("#56c6d1"));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        String prefix = contact.getNamePrefix()!=null?contact.getNamePrefix():"";
        // A missing prefix becomes "", so the title still starts with a space. A null first or
        // last name shows as the text "null".
        mTitleString = prefix+" "+contact.getFirstName()+" "+contact.getLastName();

        mTitle.setText(mTitleString);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(mTextSizeLabel);
        mTitle.setPadding(16,16,16,8);


        RelativeLayout layout_toolbar_profile = (RelativeLayout) findViewById(R.id.layout_toolbar_profile);

        // For left-to-right layouts the toolbar is rotated 180 degrees to mirror it, and the title
        // and icons are rotated back so their contents stay upright.
        if(!mRightToLeft){
            layout_toolbar_profile.setRotation(180);
            mTitle.setRotation(180);
            mWatcherIcon.setRotation(180);
            mRequestIcon.setRotation(180);
            mDeleteIcon.setRotation(180);
        }

        mRequestIcon.setEnabled(false);
        mRequestIcon.setVisibility(View.INVISIBLE);
        mWatcherIcon.setEnabled(false);
        mWatcherIcon.setVisibility(View.INVISIBLE);
        // The delete icon is shown only when the ACL allows deleting CONTACT records; request and
        // watcher stay hidden and disabled whatever the ACL says.
        if(ACLUtil.getACL(mContext).isDeletable("CONTACT")){
            mDeleteIcon.setEnabled(true);
            mDeleteIcon.setVisibility(View.VISIBLE);
        }else{
            mDeleteIcon.setEnabled(false);
            mDeleteIcon.setVisibility(View.INVISIBLE);
        }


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
                            // The record is saved valid with CreatedAt set to the epoch, new
                            // Date(0). The cache is cleared before and after the save so later
                            // reads come from the database.
                            Date mDefaultDate = new Date(0);
                            recordDelete.setValid(true);
                            recordDelete.setCreatedAt(mDefaultDate);
                            try {
                                DataBaseManager.instance(mContext).clear();
                                recordDelete.save(mContext,true);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }

                            // Queues a DELETE for this contact in the outbox with status SENDING;
                            // the sync layer sends it from there. Failures of either save are
                            // reported and the flow continues.
                            Outbox recordOutbox = new Outbox();
                            recordOutbox.setContact_id(mID);
                            recordOutbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                            // This second call overwrites the contact id set two lines up with the
                            // current time; record_id carries mID.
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

                            DeleteContactDetailById(mContext,recordDelete);

                            // After deleting, returns to the contact selection list.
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
                // Must come after show(), because the dialog's message view exists only once the
                // dialog has been created.
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                textView.setGravity(Gravity.RIGHT);
            }
        });


        // A filled star means a watcher row already exists for this contact; otherwise the white
        // star is used.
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
            WatcherUtil.setWatcher(mContext,mContext.getResources().getString(R.string.SContact),mID,mWatcherIcon,null);
        });

        // Set all these views to the session color
        for (int resId : SECTION_HEADER_RES_IDS) {
            ((TextView) findViewById(resId)).setTextColor(mSessionColor);
        }

        enableSocialStreamMenuItemDeferred();
        setupShareMenuItemDeferred();
        showStarredDeferred(true, false);

        // Reposts itself every 10 seconds (10 × 1000 ms) while the handler lives. Its body does
        // nothing else, and nothing shown removes the callback.
        mTimeHintUpdaterRunnable = new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(mTimeHintUpdaterRunnable,
                        10 * DateUtils.SECOND_IN_MILLIS);
            }
        };
        mHandler.postDelayed(mTimeHintUpdaterRunnable, 10 * DateUtils.SECOND_IN_MILLIS);
    }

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
     * Drops every queued deferred operation without running it, so the runnables added above never
     * execute.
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
     * Both the toolbar navigation and the system back path end in back().
     */
    @Override
    protected void backPressedHandler() {

        back();
    }


}
