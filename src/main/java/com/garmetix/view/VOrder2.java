/*
 * Screen for editing one sales order, either loaded by id or created from the account, contact,
 * customer and visit ids in the launching intent. onCreate settles the order, whether it is
 * read-only and whether it is a retail sale, then init builds a two-page pager: the first page
 * browses products as a list or gallery, the second lists the invoice items. The fragments report
 * edits through orderchanged, which reloads the pages and the total label. Search, sending to the
 * outbox, deleting items in action mode, and returning to the screen named by mSourceType are
 * driven from the menu and back().
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Capacity;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DocType;
import com.garmetix.model.DocTypeDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.Visit;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.order.InvoiceListAdaptor;
import com.garmetix.order.OrderTabListener;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.util.order.OrderMandatoryUtil;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that receives the SearchView query callbacks and the fragments' OrderTabListener
 * callbacks, and owns the order and the category filter they share.
 */
public class VOrder2 extends AppCompatActivity implements
        SearchView.OnQueryTextListener,
        OrderTabListener {
    /**
     * Intent extra key; when present and no saved state exists, its value becomes the first filter
     * tag to restore.
     */
    public static final String EXTRA_FILTER_TAG = "com.google.android.iosched.extra.FILTER_TAG";
    /**
     * Bundle keys for the three filter tags, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String STATE_FILTER_0 = "STATE_FILTER_0";
    private static final String STATE_FILTER_1 = "STATE_FILTER_1";
    private static final String STATE_FILTER_2 = "STATE_FILTER_2";

    /**
     * Static, so the adapter constructor's write is seen by every instance. getItem treats the
     * last index as the invoice page and the one before it as the product page, so with 2, index 1
     * is invoices and 0 is products.
     */
    public static int mNumberOfFragmentTab = 2;
    static String[] mCategory = {"PRODUCT_BRAND", "PRODUCT_CAT1", "PRODUCT_CAT2"};
    /**
     * Set in onCreate from the order's document type or an intent extra; switches the total label
     * and the invoice tab title to their sale wording.
     */
    public boolean isForCustomerSale;
    AppSectionsPagerAdapter mAppSectionsPagerAdapterForOrder = null;
    Toolbar toolbar;
    Context mContext = null;
    /**
     * The order being edited, set in onCreate by save() or by loading it by id; almost every
     * method dereferences it, so it must be set before init().
     */
    WebsysOrder mOrder = null;
    WebsysOrderItem mOrderItem = null;
    /**
     * Current search query; taken from extras or saved state, passed to new product fragments and
     * reapplied when the menu is built.
     */
    String mSearchText = null;
    /**
     * The three page fragments are created lazily in getItem and reassigned in instantiateItem, so
     * they can be null until the pager has built their pages.
     */
    VInvoice Invoice = null;
    VOrderOnSearch OrderBySearch = null;
    VGallery Gallery = null;
    TextView mOrderPrice = null;
    String[] mTitle = null;
    /**
     * Category filter ids for the three levels; 0 means no filter. They are saved in the state
     * bundle and passed on when the screen relaunches itself to switch views.
     */
    long cat1ID = 0;
    long Cat2ID = 0;
    long Cat3ID = 0;
    MenuItem searchItem = null;
    MenuItem mSendItem = null;
    /**
     * Filled from the saved bundle and written back in onSaveInstanceState; no other shown code
     * changes them.
     */
    private String[] mFilterTags = {"", "", ""};
    /**
     * Filter tags to restore; null means nothing to restore at that index.
     */
    private String[] mFilterTagsToRestore = {null, null, null};
    /**
     * Set in onCreate to a separately constructed VOrder2, not this activity; it is passed to the
     * product fragments, and back() reads category ids from it.
     */
    VOrder2 mOrderObject = null;
    TextView mtotalAmount = null;
    /**
     * Outbox status from the intent. "SENDING", "RESENDING" and "SENT" force read-only, the first
     * two also hide the send item, and GoBack uses it to pick the outbox screen.
     */
    String mOutboxStatus = null;
    /**
     * Chooses whether the product page holds VGallery (true) or VOrderOnSearch (false).
     */
    boolean mIsGallery = false;
    boolean[] mCheckboxPosition = null;
    private List<SamplePagerItem> mTabs = new ArrayList<>();
    private TextView mTitleName;
    /**
     * Handle to the delete action mode started by StartActionMode; the callback finishes it after
     * a menu click.
     */
    public ActionMode mActionMode;
    /**
     * Text sizes in sp: the dimension in pixels divided by the screen density, e.g. 24 px at
     * density 1.5 gives 16.
     */
    public int mTextSize;
    public int mTextSizeLabel;
    /**
     * While the mode is active the toolbar is hidden. Any item click deletes the invoice items
     * selected in the adapter and ends the mode; ending it by any route clears the adapter's
     * delete flag, shows the toolbar again and reloads the invoice list.
     */
    public ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_outbox_context, menu);
            toolbar.setVisibility(View.INVISIBLE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            deleteSelectedItem();
            mActionMode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            InvoiceListAdaptor.DELETMODE = false;
            toolbar.setVisibility(View.VISIBLE);
            // Reload so the list drops its checkbox state and shows what remains after deletion.
            Invoice.loadData();
        }
    };
    TabLayout tabs;
    /**
     * Identify the screen to return to; GoBack branches on mSourceType and passes mSourceId on.
     */
    long mSourceId;
    String mSourceType;
    /**
     * Derived in onCreate and handed to the fragments and relaunch intents; onCreateOptionsMenu
     * also sets it true when no outbox row exists.
     */
    boolean mReadOnly;
    /**
     * Read from the intent before save() runs, so a new order gets it.
     */
    private long addressId;
    /**
     * Shown and wired in init only when the configurable-fields capacity is enabled.
     */
    public FloatingActionButton requiredFieldsFab;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order2, menu);
        // Query changes go to onQueryTextChange, which forwards each one to the active product
        // fragment.
        searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);

        // After a relaunch or recreation the stored query is pushed to the active product fragment
        // again and shown selected in the field; the matching fragment must already exist here.
        if (mSearchText != null && !mSearchText.equals("")) {
            if (mIsGallery) {
                Gallery.searchText(mSearchText);
            } else {
                OrderBySearch.searchText(mSearchText);
            }
            searchView.setQuery(mSearchText, true);
            searchView.setFocusable(true);
            // The platform exposes the SearchView's inner EditText only by this resource name, so
            // its id is looked up at runtime to select the text.
            final int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            final EditText searchTextState = searchView.findViewById(searchTextId);
            searchTextState.selectAll();
        }

        // Send-item rules run in order, later ones overriding earlier: no outbox row hides it and
        // marks read-only, edit permission plus a sendable order shows it, a sending status hides
        // it, and any linked visit hides it. E.g. no outbox row, editable, sendable, status null,
        // no visit: hidden, then shown.
        mSendItem = menu.findItem(R.id.refresh_outbox);
        final DataBaseManager dataBaseManager = DataBaseManager.instance(mContext);
        final Outbox outboxByOrderID = dataBaseManager.getOutboxByOrderID(mOrder.getId());
        if (outboxByOrderID == null) {
            mReadOnly = true;
            mSendItem.setVisible(false);
            mSendItem.setEnabled(false);
        }
        if (ACLUtil.getACL(mContext).isEditable("WEBSYS_ORDER") && mOrder.isSendable(mContext)) {
            mSendItem.setVisible(true);
            mSendItem.setEnabled(true);
        }
        if (mOutboxStatus != null && (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING"))) {
            mSendItem.setVisible(false);
            mSendItem.setEnabled(false);
        }

        if (mOrder.getVisit_id() != null) {
            mSendItem.setVisible(false);
            mSendItem.setEnabled(false);
        }

        // The list/gallery toggle is hidden and disabled, though its title still follows the
        // current mode.
        MenuItem changeGalleryList = menu.findItem(R.id.changeGalleryList);
        changeGalleryList.setEnabled(false);
        changeGalleryList.setVisible(false);

        if (mIsGallery)
            menu.findItem(R.id.changeGalleryList).setTitle(mContext.getResources().getString(R.string.showList));
        else
            menu.findItem(R.id.changeGalleryList).setTitle(mContext.getResources().getString(R.string.showGallery));

        // QR scanning is hidden and disabled on this screen.
        MenuItem scanCodeItem = menu.findItem(R.id.scan_qr_code);
        scanCodeItem.setEnabled(false);
        scanCodeItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition is set both before and after setContentView.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // Assigned first because the title strings and text sizes below read resources through it
        // before super.onCreate.
        mContext = this;
        BaseActivity.setLocaleOnConfigureChange(this);

        mTitle = new String[]{
                mContext.getResources().getString(R.string.SProduct),
                mContext.getResources().getString(R.string.SAvoice),
        };

        mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order2);
        UIUtils.fitScreen(this);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

        // An order id of 0 (getLong gives 0 when the key is absent) means create a new order with
        // save(); otherwise the order is loaded and the view flags, category ids and query come
        // from the extras. New orders keep the field defaults for those.
        if (getIntent().getExtras() != null) {
            long ORDERID = getIntent().getExtras().getLong(Parameters.ORDERID);
            mSourceId = getIntent().getExtras().getLong("id");
            mSourceType = getIntent().getExtras().getString("type");
            mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
            // Must be read before save(), which copies it onto a new order.
            addressId = getIntent().getExtras().getLong("address_id", 0);
            if (ORDERID == 0)
                save(getIntent().getExtras().getLong(Parameters.ACCOUNTID),
                        getIntent().getExtras().getLong(Parameters.CONTACTID),
                        getIntent().getExtras().getLong(Parameters.CUSTOMERID),
                        getIntent().getExtras().getLong(Parameters.VISIT_ID));

            else {
                mOrder = Garmetix.getDaoSession().getWebsysOrderDao().load(ORDERID);
                mReadOnly = getIntent().getExtras().getBoolean(Parameters.READONLY);
                mIsGallery = getIntent().getExtras().getBoolean(Parameters.GaLLERY);

                cat1ID = getIntent().getExtras().getLong(Parameters.Cat1ID);
                Cat2ID = getIntent().getExtras().getLong(Parameters.Cat2ID);
                Cat3ID = getIntent().getExtras().getLong(Parameters.Cat3ID);
                mSearchText = getIntent().getExtras().getString(Parameters.FILTER);

            }
        }
        // A saved bundle overrides the intent's order, view mode, categories and query. Source id,
        // source type and outbox status still come from the intent read above.
        if (savedInstanceState != null) {
            mFilterTags[0] = savedInstanceState.getString(STATE_FILTER_0);
            mFilterTags[1] = savedInstanceState.getString(STATE_FILTER_1);
            mFilterTags[2] = savedInstanceState.getString(STATE_FILTER_2);
            mFilterTagsToRestore[0] = mFilterTags[0];
            mFilterTagsToRestore[1] = mFilterTags[1];
            mFilterTagsToRestore[2] = mFilterTags[2];
            // The id was stored as a string in onSaveInstanceState, so it is parsed back here.
            Long ORDERID = Long.valueOf(savedInstanceState.getString(Parameters.ORDERID));
            mIsGallery = savedInstanceState.getBoolean(Parameters.GaLLERY);
            mOrder = Garmetix.getDaoSession().getWebsysOrderDao().load(ORDERID);
            cat1ID = savedInstanceState.getLong(Parameters.Cat1ID);
            Cat2ID = savedInstanceState.getLong(Parameters.Cat2ID);
            Cat3ID = savedInstanceState.getLong(Parameters.Cat3ID);
            mSearchText = savedInstanceState.getString(Parameters.FILTER);
        } else if (getIntent() != null && getIntent().hasExtra(EXTRA_FILTER_TAG)) {
            mFilterTagsToRestore[0] = getIntent().getStringExtra(EXTRA_FILTER_TAG);
        }

        VLockScreen.CRASHORDER = false;


        // Read-only is decided in this order, later checks overriding earlier: no outbox row sets
        // it, edit permission on WEBSYS_ORDER clears it, a sending or sent status sets it, and a
        // non-zero server SID sets it. E.g. editable but status "SENT": read-only.
        DataBaseManager dataBaseManager = DataBaseManager.instance(mContext);
        Outbox outboxByOrderID = dataBaseManager.getOutboxByOrderID(mOrder.getId());
        if (outboxByOrderID == null)
            mReadOnly = true;

        if (ACLUtil.getACL(mContext).isEditable("WEBSYS_ORDER")) {
            mReadOnly = false;
        }

        if (mOutboxStatus != null && (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING") || mOutboxStatus.equals("SENT")))
            mReadOnly = true;
        if (mOrder.getSID() != null && mOrder.getSID() != 0)
            mReadOnly = true;

        // With a document type, the order counts as a retail sale when a DocType with that SID is
        // named 'order_retail'. Without one, the flag comes from the intent and a positive
        // "type_id" is copied onto the order in memory.
        isForCustomerSale = false;
        if (mOrder.getDoc_type_id() != null && mOrder.getDoc_type_id() != 0) {
            // The where clause is built by concatenation; the order's document type id is a number
            // here.
            List<DocType> data = Garmetix.getDaoSession().getDocTypeDao().queryRaw(" WHERE T." + DocTypeDao.Properties.SID.columnName + "=" + mOrder.getDoc_type_id() + " AND " + DocTypeDao.Properties.Name.columnName + " = 'order_retail' ");
            if (data != null && data.size() > 0)
                isForCustomerSale = true;
        } else {
            isForCustomerSale = getIntent().getExtras().getBoolean("is_for_customer", false);
            long typeId = getIntent().getExtras().getLong("type_id", 0);
            if (typeId != 0 && typeId > 0)
                mOrder.setDoc_type_id(typeId);
        }
        //set fragment
        init();


        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        mTitleName = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The toolbar's up arrow and the system back both route through back().
        toolbar.setNavigationOnClickListener(v -> {
            back();
        });


        // Built directly, outside any activity lifecycle, so its category ids start at 0.
        mOrderObject = new VOrder2();

        mTabs.add(new SamplePagerItem(getString(R.string.products), Color.BLUE, Color.GRAY));
        mTabs.add(new SamplePagerItem(getString(R.string.InvoiceItem), Color.GREEN, Color.GRAY));

        // Needs mTitleName found above and the settled mOrder.
        loadTitle();
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);

        // Enabled from the start, so system back never finishes the activity directly; back()
        // decides whether to clear filters, prompt, stay or leave.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * Styles the total label, attaches the pager adapter to the ViewPager and tab strip, applies
     * the app font to each tab, and shows the mandatory-fields button when that capacity is
     * enabled.
     */
    public void init() {
        mtotalAmount = (TextView) findViewById(R.id.totalAmount_textview);
        mtotalAmount.setTextSize(mTextSizeLabel);
        mtotalAmount.setTypeface(FontGarmetix.getBobyFont(mContext));
        mtotalAmount.setTextColor(Color.WHITE);
        mtotalAmount.setBackgroundColor(Color.parseColor("#56c6d1"));
        mtotalAmount.setText(gettotalAmount());
        // The constructor also writes the titles and the static tab count back into the activity.
        mAppSectionsPagerAdapterForOrder = new AppSectionsPagerAdapter(getSupportFragmentManager(), mTitle, mNumberOfFragmentTab);
        // Set up the ViewPager, attaching the adapter.
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mAppSectionsPagerAdapterForOrder);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        //Set custom typeface for tab
        for (int i = 0; i < tabs.getTabCount(); i++) {
            LayoutInflater l = LayoutInflater.from(VOrder2.this);
            TextView tv = (TextView) l.inflate(R.layout.custome_textview, null);
            tv.setTypeface(FontGarmetix.getBobyFont(mContext));
            tabs.getTabAt(i).setCustomView(tv);
        }


        // Tapping the button opens the mandatory-field screen for the current order.
        if (DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_order_new_configurable_fields)) {
            requiredFieldsFab = findViewById(R.id.setup_mandatory_fields_fbt);
            requiredFieldsFab.setVisibility(View.VISIBLE);
            requiredFieldsFab.setOnClickListener(v -> OrderMandatoryUtil.showMandatoryFields(mOrder, mContext));
        }
    }

    /**
     * Creates and persists a new order. Ids equal to 0 mean "not given" and stay unset on the
     * order. Only a GarmetixException from saving is caught, and only reported, so mOrder may be left
     * unsaved.
     */
    public void save(long paramACCOUNTID,
                     long paramCONTACTID,
                     long paramCUSTOMERID,
                     long paramVisitID
    ) {
        mOrder = new WebsysOrder();
        if (paramACCOUNTID != 0) {
            mOrder.setAccount_id(paramACCOUNTID);
        }
        if (paramCUSTOMERID != 0) {
            mOrder.setCustomer_id(paramCUSTOMERID);
        }
        if (paramCONTACTID != 0)
            mOrder.setContact_id(paramCONTACTID);

        if (paramVisitID != 0)
            mOrder.setVisit_id(paramVisitID);

        // addressId was read from the intent in onCreate just before this call.
        if (addressId != 0)
            mOrder.setAddress_id(addressId);

        try {
            mOrder.save(mContext, true);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * Submitting does nothing more, since filtering already runs on every text change.
     */
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    /**
     * state 0 reloads the invoice page; state 1 also copies the active product fragment's category
     * ids and forces its product loader to reload; state 2 starts delete mode. Every state then
     * refreshes the total label from mOrder's stored total.
     */
    @Override
    public void orderchanged(int state, Dialog ABorutDialog, ListView listView, RelativeLayout RelativeLayout1) {
        if (state == 0) {
            if (Invoice != null)
                Invoice.loadData();
        } else if (state == 1) {
            if (Invoice != null)
                Invoice.loadData();
            if (mIsGallery) {
                if (Gallery != null) {
                    cat1ID = Gallery.Cat1ID;
                    Cat2ID = Gallery.Cat2ID;
                    Cat3ID = Gallery.Cat3ID;
                    // The loader is fetched through the fragment's activity, which is this screen,
                    // and forceLoad reruns the product query with the new filter.
                    Gallery.getActivity().getSupportLoaderManager().getLoader(VOrderOnSearch.lOADER_PRODUCT).forceLoad();
                }
            } else if (OrderBySearch != null) {
                cat1ID = OrderBySearch.Cat1ID;
                Cat2ID = OrderBySearch.Cat2ID;
                Cat3ID = OrderBySearch.Cat3ID;
                OrderBySearch.getActivity().getSupportLoaderManager().getLoader(VOrderOnSearch.lOADER_PRODUCT).forceLoad();
            }
        } else if (state == 2) {
            StartActionMode();
        }

        CalcuteTotalAmount(mOrderPrice);
        mtotalAmount.setText(gettotalAmount());
    }

    /**
     * Sums qty × price over the order's items loaded from the database, skipping any item whose
     * qty or price is null; e.g. items (2, 1500) and (1, 500) give 3500.
     */
    public void CalcuteTotalAmount(TextView mOrderprice) {
        DataBaseManager dataBaseManager = DataBaseManager.instance(mContext);
        List<WebsysOrderItem> loadOrderItemByOrderID = dataBaseManager.loadOrderItemByOrderID(mOrder.getId());
        double Gitem = 0;
        for (int i = 0; i < loadOrderItemByOrderID.size(); i++) {
            if (loadOrderItemByOrderID.get(i).getQty() != null && loadOrderItemByOrderID.get(i).getPrice() != null) {
                Gitem = Gitem + (loadOrderItemByOrderID.get(i).getQty() * loadOrderItemByOrderID.get(i).getPrice());
            }
        }
    }

    /**
     * Stores the filter tags, the order id as a string, the view mode and the three category ids,
     * matching what onCreate reads back.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_FILTER_0, mFilterTags[0]);
        outState.putString(STATE_FILTER_1, mFilterTags[1]);
        outState.putString(STATE_FILTER_2, mFilterTags[2]);
        outState.putString(Parameters.ORDERID, mOrder.getId() + "");
        outState.putBoolean(Parameters.GaLLERY, mIsGallery);
        outState.putLong(Parameters.Cat1ID, cat1ID);
        outState.putLong(Parameters.Cat2ID, Cat2ID);
        outState.putLong(Parameters.Cat3ID, Cat3ID);
    }

    /**
     * Reloads the invoice page, then zeroes the category ids and re-initialises the active product
     * fragment with no filter; the ids are only zeroed when that fragment exists.
     */
    public void removeFilters() {
        if (Invoice != null)
            Invoice.loadData();
        if (mIsGallery) {
            if (Gallery != null) {
                cat1ID = 0;
                Cat2ID = 0;
                Cat3ID = 0;
                Gallery.init(0, 0, 0);
            }
        } else if (OrderBySearch != null) {
            cat1ID = 0;
            Cat2ID = 0;
            Cat3ID = 0;
            OrderBySearch.init(0, 0, 0);
        }
    }

    /**
     * Resets the three category spinners of the active product fragment to their first entry; that
     * fragment must be non-null.
     */
    public void setTagSpinner() {
        if (mIsGallery) {
            Gallery.Cat1Spinner.setSelection(0);
            Gallery.Cat2Spinner.setSelection(0);
            Gallery.Cat3Spinner.setSelection(0);
        } else {
            OrderBySearch.Cat1Spinner.setSelection(0);
            OrderBySearch.Cat2Spinner.setSelection(0);
            OrderBySearch.Cat3Spinner.setSelection(0);
        }
    }

    public long getCat1ID() {
        return cat1ID;
    }

    public void setCat1ID(long cat1ID) {
        this.cat1ID = cat1ID;
    }

    public long getCat2ID() {
        return Cat2ID;
    }

    public void setCat2ID(long cat2ID) {
        Cat2ID = cat2ID;
    }

    public long getCat3ID() {
        return Cat3ID;
    }

    public void setCat3ID(long cat3ID) {
        Cat3ID = cat3ID;
    }

    /**
     * Every keystroke is stored, so a later menu rebuild can restore it, and forwarded to the
     * active product fragment.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        mSearchText = newText;
        if (mIsGallery)
            Gallery.searchText(mSearchText);
        else
            OrderBySearch.searchText(mSearchText);
        return true;
    }

    /**
     * Shows the customer's name in the toolbar, or an empty title when no customer loads for the
     * order's customer id.
     */
    public void loadTitle() {
        CustomerDao customerDao = Garmetix.getDaoSession().getCustomerDao();
        Customer c = customerDao.load(mOrder.getCustomer_id());
        String title = "";
        if (c != null)
            title = c.getName();
        mTitleName.setText(title);
        mTitleName.setTypeface(FontGarmetix.getBobyFont(mContext));
        mTitleName.setTextColor(Color.WHITE);
        mTitleName.setTextSize(mTextSizeLabel);

    }

    /**
     * Back is staged. With any category filter set, the first press clears the filters and reports
     * that all products are shown. Otherwise an order with no SID and no items prompts for
     * deletion; any other order is reloaded and, if the channel capacity is on, must have a
     * channel before GoBack runs.
     */
    public void back() {

        if (mOrderObject != null) {
            // The ids come from mOrderObject, overwriting this activity's own values.
            cat1ID = mOrderObject.getCat1ID();
            Cat2ID = mOrderObject.getCat2ID();
            Cat3ID = mOrderObject.getCat3ID();
        }

        if (cat1ID != 0 || Cat2ID != 0 || Cat3ID != 0) {
            cat1ID = 0;
            Cat2ID = 0;
            Cat3ID = 0;
            setTagSpinner();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.SShowAllProduct), Toast.LENGTH_SHORT).show();
            removeFilters();

        } else {
            DataBaseManager databaseManager = DataBaseManager.instance(mContext);
            List<WebsysOrderItem> itemList = databaseManager.loadOrderItemByOrderID(mOrder.getId());

            // Same test as in onDestroy: the order was never synced and has no items.
            if (mOrder.getSID() == null && itemList.size() == 0) {
                AlertDialog ABorutDialog = new AlertDialog.Builder(this).create();
                ABorutDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYORDER));
                // Confirming runs ExportDelDatabase, removes the stored order if it still loads (a
                // failure is only reported), then leaves through GoBack.
                ABorutDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), (dialog, which) -> {
                    DataBaseManager.instance(mContext).ExportDelDatabase(mContext);
                    WebsysOrder order = Garmetix.getDaoSession().getWebsysOrderDao().load(mOrder.getId());
                    if (order != null) {
                        try {
                            order.remove(mContext);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                    GoBack();
                    ABorutDialog.cancel();
                    ABorutDialog.dismiss();
                });
                // Cancelling only closes the dialog; the user stays on the order.
                ABorutDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), (dialog, which) -> {
                    ABorutDialog.cancel();
                    ABorutDialog.dismiss();
                });
                ABorutDialog.show();
            } else {
                // Reload so a channel chosen elsewhere while this screen was open is seen.
                if (mOrder != null)
                    mOrder = Garmetix.getDaoSession().getWebsysOrderDao().load(mOrder.getId());
                if (DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_force_select_channel)) {
                    if (mOrder != null && mOrder.getChannel_id() == null) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.channel_is_force), Toast.LENGTH_LONG).show();
                        // Returning here keeps the user on the order until a channel is chosen.
                        return;
                    } else {
                        GoBack();
                    }
                } else {
                    GoBack();
                }
            }
        }
    }

    /**
     * When the order has an outbox row, marks it as sending, starts the sending thread and opens
     * the home screen; a failure to change the status is reported and the thread still starts.
     */
    public void setEntitySending() {

        Outbox outboxByOrderID = DataBaseManager.instance(mContext).getOutboxByOrderID(mOrder.getId());
        if (outboxByOrderID != null) {
            try {
                SyncManager.setOutboxStatusToSending(mContext, outboxByOrderID.getId());
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
            VOutBoxSending.startSendingThread();
            startActivity(new VHomeIntent(mContext));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Switching views relaunches this screen with mIsGallery flipped, carrying the active
        // fragment's category ids and the query; this instance is not finished here.
        if (item.getItemId() == R.id.changeGalleryList) {
            long visiteID = 0;
            if (mOrder.getVisit_id() != null)
                visiteID = mOrder.getVisit_id();

            if (mIsGallery) {
                mIsGallery = false;
                if (Gallery != null) {
                    cat1ID = Gallery.Cat1ID;
                    Cat2ID = Gallery.Cat2ID;
                    Cat3ID = Gallery.Cat3ID;
                }
                startActivity(new VOrderIntent(mContext, mOrder.getId(), visiteID, mReadOnly, mSourceId, mSourceType, mOutboxStatus, mIsGallery, cat1ID, Cat2ID, Cat3ID, mSearchText));
            } else {
                mIsGallery = true;
                if (OrderBySearch != null) {
                    cat1ID = OrderBySearch.Cat1ID;
                    Cat2ID = OrderBySearch.Cat2ID;
                    Cat3ID = OrderBySearch.Cat3ID;
                }
                startActivity(new VOrderIntent(mContext, mOrder.getId(), visiteID, mReadOnly, mSourceId, mSourceType, mOutboxStatus, mIsGallery, cat1ID, Cat2ID, Cat3ID, mSearchText));
            }
        } else if (item.getItemId() == R.id.refresh_outbox) {
            // The total check uses the in-memory order, before the reload below.
            if (mOrder.getTotalAmount() != null && mOrder.getTotalAmount() > 0) {
                if (mOrder != null)
                    mOrder = Garmetix.getDaoSession().getWebsysOrderDao().load(mOrder.getId());

                // Missing mandatory fields stop sending and return false without calling super.
                if (!OrderMandatoryUtil.hasMandatoryFields(mOrder, mContext)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.mandatory_fields), Toast.LENGTH_LONG).show();
                    return false;
                }

                if (DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_force_select_channel)) {
                    if (mOrder != null && mOrder.getChannel_id() == null) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.channel_is_force), Toast.LENGTH_LONG).show();
                    } else {
                        setEntitySending();
                    }
                } else {
                    setEntitySending();
                }
            } else {
                Toast.makeText(this.mContext, this.mContext.getResources().getString(R.string.SORDERNOTVALID), Toast.LENGTH_SHORT).show();
            }
        }
        // Reached for every item except the mandatory-fields failure.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the total label as title, digits formatted then converted by ConvertDigitsToFarsi,
     * and the SToman unit; the title is the sale wording for retail orders. A null order or total
     * shows 0.
     */
    public String gettotalAmount() {
        String str = mContext.getResources().getString(R.string.STotalAvoice);
        if (isForCustomerSale) {
            str = mContext.getResources().getString(R.string.total_sale);
        }
        if (mOrder != null && mOrder.getTotalAmount() != null)
            return str + " " + StringUtill.ConvertDigitsToFarsi("" + StringUtill.FormatDigit(mOrder.getTotalAmount()), mContext) + " " + mContext.getResources().getString(R.string.SToman);
        return str + " " + StringUtill.ConvertDigitsToFarsi("0", mContext) + " " + mContext.getResources().getString(R.string.SToman);
    }

    /**
     * {@link androidx.fragment.app.FragmentStatePagerAdapter} that returns a fragment
     * representing an object in the collection.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Besides setting up the adapter, it writes the titles and tab count back into the
         * activity's fields.
         */
        public AppSectionsPagerAdapter(FragmentManager fm, String[] mTitle, int mNumberOfFragmentTab) {
            super(fm);
            VOrder2.this.mTitle = mTitle;
            VOrder2.mNumberOfFragmentTab = mNumberOfFragmentTab;
        }

        /**
         * Finds the page matching i: the last index returns the invoice fragment, the one before
         * returns the list or gallery by mIsGallery. Each fragment is created once and cached in
         * the activity; the product fragment receives Invoice, which is null if the product page
         * is built first.
         */
        @Override
        public Fragment getItem(int i) {

            for (int j = 0; j < mNumberOfFragmentTab; j++) {
                if (j == i) {
                    if (j == mNumberOfFragmentTab - 1) // فاکتور ها
                    {
                        if (Invoice == null) {
                            Invoice = new VInvoice(mOrder, VOrder2.this, mReadOnly, mCheckboxPosition);
                        }
                        return Invoice;
                    } else if (j == mNumberOfFragmentTab - 2) // محصولات
                    {
                        if (!mIsGallery) {
                            if (OrderBySearch == null) {

                                OrderBySearch = new VOrderOnSearch(mOrder, mSearchText, VOrder2.this, Invoice, mOrderObject, mReadOnly, cat1ID, Cat2ID, Cat3ID);
                            }
                            return OrderBySearch;
                        } else {
                            if (Gallery == null) {
                                Gallery = new VGallery(mOrder, mSearchText, VOrder2.this, Invoice, mOrderObject, mReadOnly, mSourceId, mSourceType, mOutboxStatus, cat1ID, Cat2ID, Cat3ID);
                            }
                            return Gallery;
                        }
                    }
                }
            }

            // Reached only when i is outside 0..mNumberOfFragmentTab-1.
            return null;
        }

        public int getCount() {

            return mNumberOfFragmentTab;
        }

        /**
         * Invoice tab reads "SAvoice", or "sale_items" for retail orders; the product tab and any
         * other position read "SProduct".
         */
        public CharSequence getPageTitle(int position) {
            for (int j = 0; j < mNumberOfFragmentTab; j++) {
                if (j == position) {
                    if (j == mNumberOfFragmentTab - 1) {
                        if (!isForCustomerSale) {
                            return mContext.getResources().getString(R.string.SAvoice);
                        } else {
                            return mContext.getResources().getString(R.string.sale_items);
                        }
                    } else if (j == mNumberOfFragmentTab - 2) {
                        return mContext.getResources().getString(R.string.SProduct);
                    }
                }
            }
            return mContext.getResources().getString(R.string.SProduct);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
            // keeping existing ones.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object f = super.instantiateItem(container, position);
            if (f instanceof VInvoice)
                Invoice = (VInvoice) f;
            else if (mIsGallery && f instanceof VGallery)
                Gallery = (VGallery) f;
            else if (!mIsGallery && f instanceof VOrderOnSearch)
                OrderBySearch = (VOrderOnSearch) f;
            return f;
        }
    }

    /**
     * Opens the screen named by mSourceType: contact, customer or center profile, the visit (or
     * home when it no longer loads), the outbox list for the current status, or reports. Any other
     * value, or an outbox status not listed, opens nothing, and this screen always finishes.
     */
    public void GoBack() {
        if (mSourceType.equals("CONTACT")) {
            startActivity(new VContactProfileIntent(
                    mContext,
                    mSourceId,
                    mSourceType,
                    mReadOnly,
                    "",
                    0, mOutboxStatus));
        } else if (mSourceType.equals("CUSTOMER")) {
            startActivity(new VCustomerProfileIntent(
                    mContext,
                    mSourceId,
                    mSourceType,
                    mReadOnly,
                    "",
                    0, mOutboxStatus));
        } else if (mSourceType.equals("CENTER")) {
            startActivity(new VCenterProfileIntent(
                    mContext,
                    mSourceId,
                    mSourceType,
                    mReadOnly,
                    "",
                    0));
        } else if (mSourceType.equals("VISIT")) {
            Visit visit = Garmetix.getDaoSession().getVisitDao().load(mOrder.getVisit_id());
            if (visit != null)
                startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), mOrder.getVisit_id(), false, "CONTACT", mSourceId, "OUTBOX", mOutboxStatus));
            else
                startActivity(new VHomeIntent(mContext));
        } else if (mSourceType.equals("OUTBOX")) {
            if (mOutboxStatus.equals("INIT"))
                startActivity(new VOutboxInitIntent(mContext));
            else if (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING"))
                startActivity(new VOutboxSendingIntent(mContext));
            else if (mOutboxStatus.equals("SENT"))
                startActivity(new VOutboxSentIntent(mContext));
            else if (mOutboxStatus.equals("INVALID"))
                startActivity(new VOutboxInvalidIntent(mContext));
        } else if (mSourceType.equals(Parameters.REPORT)) {
            startActivity(new Intent(mContext, VReports.class));
        }
        finish();
    }

    /**
     * Only on a real finish, not a configuration change, it drops the pager and fragment
     * references and deletes the order when it has no SID and no items, matching the prompt in
     * back().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.isFinishing()) {
            mAppSectionsPagerAdapterForOrder = null;
            tabs = null;
            mTabs = null;
            Invoice = null;
            OrderBySearch = null;

            if (mOrder != null) {
                Gallery = null;
                DataBaseManager dataBaseManager = DataBaseManager.instance(mContext);
                List<WebsysOrderItem> loadOrderItemByOrderID = dataBaseManager.loadOrderItemByOrderID(mOrder.getId());
                if (mOrder.getSID() == null && loadOrderItemByOrderID.size() == 0) {
                    try {
                        mOrder.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            }
        }
    }

    /**
     * The mode is started from the toolbar, and the callback hides the toolbar while it runs.
     */
    public void StartActionMode() {
        mActionMode = toolbar.startActionMode(mActionModeCallback);
    }

    /**
     * Removes one item and, on success, runs the full state-1 refresh: invoice page, product
     * loader and total label. A failed removal is reported and skips the refresh.
     */
    public void deleteOrderItem(WebsysOrderItem items) {
        if (items != null) {
            try {
                items.remove(mContext);
                orderchanged(1, null, null, null);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
    }

    /**
     * Runs ExportDelDatabase, then takes the selected ids from the invoice adapter, loads each
     * item and deletes those that still exist, each triggering a full refresh, and finally reloads
     * the invoice page once more.
     */
    private void deleteSelectedItem() {
        DataBaseManager.instance(mContext).ExportDelDatabase(mContext);
        ArrayList<Long> DelArray = new ArrayList<Long>();
        DelArray = Invoice.getmAdaptor().getIdsForDel();

        if (DelArray.size() >= 0) {
            for (int j = 0; j < DelArray.size(); j++) {

                WebsysOrderItem ite = Garmetix.getDaoSession().getWebsysOrderItemDao().load(DelArray.get(j));
                if (ite != null) {
                    deleteOrderItem(ite);
                }
            }
        }
        Invoice.loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // The locale is reapplied after configuration changes and on every resume so strings keep
        // the chosen language.
        BaseActivity.setLocaleOnConfigureChange(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivity.setLocaleOnConfigureChange(mContext);

    }

    /**
     * Holds a tab title with its indicator and divider colours; onCreate adds one per page.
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
}
