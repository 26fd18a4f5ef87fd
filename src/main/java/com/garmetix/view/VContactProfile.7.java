package com.garmetix.view;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Address;
import com.garmetix.model.City;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VAddContactIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;

import java.util.List;

public class VContactProfile extends BaseActivity implements SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {

    Typeface tf = null;
    Toolbar toolbar = null;
    long mID;
    private ImageView mPhotoView;
    private TextView mTitle;
    private float mMaxHeaderElevation;
    private View mDetailsContainer;
    private View mHeaderBox;
    ObservableScrollView mScrollView;
    private int mSessionColor;
    public int mTextSizeLabel;
    boolean mShowRelateRecordVisit = false;
    boolean mShowRelateRecordOrder = false;
    boolean mShowRelateRecordCaseEntity = false;
    ImageButton mShowRelateRecordButtomVisit;
    ImageButton mShowRelateRecordButtomTask;
    ImageButton mShowRelateRecordButtomCaseEntity;
    ImageButton mShowRelateRecordButtomOrder;
    ImageButton verified;
    private View mPhotoViewContainer;
    private Handler mHandler = new Handler();
    LinearLayout mRelateRecordItemVisit = null;
    LinearLayout mRelateRecordItemOrder = null;
    LinearLayout mRelateRecordItemCaseEntity = null;
    String mBefore = "";
    long mBeforeID = 0;
    ImageView mWatcherIcon = null;
    ImageView mRequestIcon = null;
    ImageView mDeleteIcon = null;
    /**
     * Calls {@link #recomputePhotoAndScrollingMetrics} after every global layout, once the sizes
     * of the window and the header box are known.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            recomputePhotoAndScrollingMetrics();
        }
    };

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

    private boolean isAddressAdded;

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


}
