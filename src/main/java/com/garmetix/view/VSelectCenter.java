/*
 * Lists centers page by page in the center tab, driven by a cursor loader. The list is built only
 * while the fragment is visible: initData binds the views, wires the paging scroll listener and
 * the watcher switch, and starts the loader. DataLoaderCenter reads the static sort, search,
 * region, type and watcher filters plus mOffset. Each finished load appends its rows in
 * showListviewCenter, which rebuilds the adapter and, on its first call after init, builds the
 * region and type spinners. Filter changes go through reload, which clears the offset and list
 * before restarting the loader; scrolling to the end restarts it with the offset 30 further on.
 */
package com.garmetix.view;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.model.AddressDao;
import com.garmetix.model.Capacity;
import com.garmetix.model.CenterDao;
import com.garmetix.model.CenterTypeDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderCenter;
import com.garmetix.model.RoleDao;
import com.garmetix.model.WatcherDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment of the center tab of VSelection: centers (hospitals, clinics) paged 30 at a time
 * through DataLoaderCenter, with search, sort (DialogSort), region and center-type filters and
 * the watcher switch. Rows open the center profile or, when centers are picked for a contact,
 * link the contact to the center through CustomerRecycleAdoptor.
 */
public class VSelectCenter extends Fragment implements SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id in the activity's loader manager; initLoader and restartLoader both use it, so a
     * restart replaces the running load.
     */
    public static final int LOADER_CENTER = 21;
    /**
     * Sort id read by DataLoaderCenter: 1/2 name A-Z/Z-A, 3/4 distance near/far.
     */
    public static int mCenterSortID = 1;
    /**
     * Filters are static, so they outlive the fragment until clear_filter runs (VHome does).
     */
    public static String mSearchText = "";
    /**
     * Chosen region title, "" for no region; init_filter preselects the matching spinner entry
     * when it is set.
     */
    static String mRegion = "";
    /**
     * Center type id, 0 for all types; init_filter matches it against CENTER_TYPE ids to preselect
     * the spinner.
     */
    static long mCenterType;
    /**
     * Watcher-list switch state; init forces it on when loadCapacityByName returns false for the
     * watcher/non-watcher capacity.
     */
    static boolean mOnMyList = false;
    LinearLayoutManager mLayoutManager;
    View rootView = null;
    Context mContext = null;
    RecyclerView mRecycleViewCenter = null;
    ArrayList<ModelCustomerListItem> mModelCenter = null;
    CustomerRecycleAdoptor mListAdoptorCenter;
    Spinner mSpinnerRegion = null;
    Spinner mSpinnerType = null;
    TextView mNumberCount = null;
    SwitchCompat mSwitch = null;
    private RelativeLayout mloadingspinner;
    ArrayList<ExploreSpinnerItem> RegionList = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> TypeList = new ArrayList<>();
    public Location mCurrentLocation = null;
    /**
     * Row offset of the page sent to the loader, moving 0, 30, 60 and so on; every filter change
     * resets it to 0.
     */
    public int mOffset = 0;
    /**
     * Each busy flag skips its spinner's first selection callback; after that, every selection
     * reloads.
     */
    boolean isBusy = false;
    boolean isBusy2 = false;
    /**
     * Set in init and cleared by the first showListviewCenter call, so the spinners are built once
     * per init.
     */
    boolean fTime;
    /**
     * Cleared when a next page is requested and set again in onLoadFinished, so scrolling requests
     * one page at a time.
     */
    private boolean loading = true;
    /**
     * Pending search; it is replaced on each keystroke so only the last one fires.
     */
    private Timer searchDelay;
    int mDay = 0;
    int mMounth = 0;
    int mYear = 0;
    boolean mIsTask = false;
    boolean mIsRequest = false;
    long mRequestId = 0;
    boolean mIsRelatedB2BCustomer = false;
    boolean mIsCenterToContact = false;
    long mCenterId = 0;
    boolean mIsRelated_customer = false;
    long mCustomerId = 0;
    long mSelectionDate = 0;
    boolean mIsCenterShow = false;
    long mContactId = 0;
    boolean mIsSupport = false;
    boolean mIsSegmentation = false;
    boolean mIsMarketingMsg = false;
    boolean mIsEvent = false;
    long mEventId = 0;

    /**
     * The empty constructor leaves every mode flag off and every id at 0.
     */
    public VSelectCenter() {
    }

    /**
     * Mode flags and ids that say what the selection is for; they are passed on to
     * CustomerRecycleAdoptor. contact_id is the contact whose centers are picked when isCenterShow
     * is set.
     */
    public VSelectCenter(int day, int mounth, int year, boolean isTask, boolean isRequest, long requestId, boolean isRelatedB2BCustomer,
                         boolean isCenterToContact, long center_id, boolean isRelated_customer, long customer_id, long selection_date,
                         boolean isCenterShow, long contact_id, boolean isSupport, boolean isSegmentation, boolean isMarketingMsg,
                         boolean isEvent, long eventId) {
        mDay = day;
        mMounth = mounth;
        mYear = year;
        mIsTask = isTask;
        mIsRequest = isRequest;
        mRequestId = requestId;
        mIsRelatedB2BCustomer = isRelatedB2BCustomer;
        mIsCenterToContact = isCenterToContact;
        mCenterId = center_id;
        mIsRelated_customer = isRelated_customer;
        mCustomerId = customer_id;
        mSelectionDate = selection_date;
        mIsCenterShow = isCenterShow;
        mContactId = contact_id;
        mIsSupport = isSupport;
        mIsSegmentation = isSegmentation;
        mIsMarketingMsg = isMarketingMsg;
        mIsEvent = isEvent;
        mEventId = eventId;
    }

    /**
     * Resets every static filter.
     */
    public static void clear_filter() {
        // Region and search text become null here; init_filter and onPrepareOptionsMenu test for
        // null before using them.
        mRegion = null;
        mCenterType = 0;
        mSearchText = null;
        mOnMyList = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_customer, container, false);
        mContext = rootView.getContext();
        // A hidden fragment does not load here; onResume builds the list once the fragment is
        // visible.
        if (isVisible())
            initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null || !isVisible()) {
            return;
        }
        // mRecycleViewCenter is set in init, so null means the list has not been built yet.
        if (mRecycleViewCenter == null)
            initData();
    }

    private void initData() {
        init();
        this.setHasOptionsMenu(true);
        // setRetainInstance keeps the fragment and its fields across configuration changes.
        setRetainInstance(true);
        // initLoader reuses an existing loader with this id; forceLoad makes it query even then.
        getActivity().getSupportLoaderManager().initLoader(LOADER_CENTER, null, this).forceLoad();
    }

    /**
     * Binds the views of the shared selection layout; its rating spinner is not used for centers.
     */
    public void init() {
        // init must run after onCreateView and before onStop, because the lines after this block
        // use the bound views.
        if (rootView != null) {
            mNumberCount = rootView.findViewById(R.id.text_count_number);
            mSpinnerRegion = rootView.findViewById(R.id.Spinner_select_customer_region);
            mSpinnerType = rootView.findViewById(R.id.Spinner_select_customer_group);
            rootView.findViewById(R.id.Spinner_select_customer_rank).setVisibility(View.GONE);
            mRecycleViewCenter = rootView.findViewById(R.id.listView_select_customer);
            mloadingspinner = rootView.findViewById(R.id.progressBar1);
            mSwitch = rootView.findViewById(R.id.chkState_customer);
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecycleViewCenter.setLayoutManager(mLayoutManager);
        }
        fTime = true;
        mRecycleViewCenter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && loading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // A full page means more rows may follow; the next page starts 30 rows on.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && totalItemCount >= mOffset + 30) {
                        // loading stays false until onLoadFinished, so further scrolling cannot
                        // request the same page twice.
                        loading = false;
                        mOffset = mOffset + 30;
                        ResetLoader();
                    }
                }
            }
        });
        // Toggling the switch restarts the list from the first page with the new watcher filter.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mOnMyList = isChecked;
            mOffset = 0;
            ResetModel();
            ResetLoader();
        });
        if (!DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_show_watcher_nonwatcher)) {
            mOnMyList = true;
        }
        // The listener is already attached, so changing the checked state here fires it and
        // restarts the list.
        mSwitch.setChecked(mOnMyList);
        // With no watcher rows the switch is hidden, and mOnMyList keeps whatever value was set
        // above.
        if (Garmetix.getDaoSession().getWatcherDao().count() == 0) {
            mSwitch.setEnabled(false);
            mSwitch.setVisibility(View.GONE);
        } else {
            mSwitch.setEnabled(true);
            mSwitch.setVisibility(View.VISIBLE);
        }
        RelativeLayout ll = rootView.findViewById(R.id.linearLayout2);
        // Rotating the bar 180° around Y mirrors the order of its controls; rotating each control
        // again turns its own content back to readable.
        if (!VLockScreen.IsRightToleft(mContext)) {
            ll.setRotationY(180);
            mSpinnerRegion.setRotationY(180);
            mSpinnerType.setRotationY(180);
            mSwitch.setRotationY(180);
        }
        // For English the bar is also laid out left to right.
        if (Locale.getDefault().getLanguage().contains("en")) {
            ll.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Builds the region spinner (regions of center addresses) and the center-type spinner once,
     * after the first load; each is led by a "no filter" entry.
     */
    public void init_filter() {
        RegionList = new ArrayList<>();
        // Entry 0 means no region; its title is the placeholder label.
        RegionList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.region_text), R.color.abc_background_cache_hint_selector_material_light));
        // Regions come only from addresses that some center points to, distinct and sorted
        // case-insensitively.
        Cursor regions = DataBaseManager.instance(mContext).select("SELECT distinct A." + AddressDao.Properties.Region.columnName + " as region FROM ADDRESS A " +
                " INNER JOIN CENTER C on ( A." + AddressDao.Properties.Id.columnName + " = C." + CenterDao.Properties.CenterAddress.columnName + " ) " +
                " ORDER BY region COLLATE NOCASE ASC ");
        int regionIndex = 0;
        if (regions.moveToFirst()) {
            for (int i = 0; i < regions.getCount(); i++) {
                String region = regions.getString(regions.getColumnIndex("region"));
                // Empty, null and "null" regions are skipped, so spinner positions need not match
                // cursor rows; regionIndex records the list position instead.
                if (region != null && !region.equals("") && !region.equals("null")) {
                    if (mRegion != null && mRegion.equals(region))
                        regionIndex = RegionList.size();
                    // The tag is the cursor row number plus one; only the title is read back when
                    // a region is picked.
                    RegionList.add(new ExploreSpinnerItem(false, (long) (i + 1), region, R.color.abc_background_cache_hint_selector_material_dark));
                }
                regions.moveToNext();
            }
        }
        // With only the placeholder entry, the spinner is disabled and hidden, though its listener
        // is still attached below.
        if (RegionList.size() > 1) {
            mSpinnerRegion.setAdapter(new ExploreSpinnerAdapter(RegionList, getActivity(), R.layout.explore_spinner_item_1));
            mSpinnerRegion.setSelection(regionIndex);
        } else {
            mSpinnerRegion.setEnabled(false);
            mSpinnerRegion.setVisibility(View.INVISIBLE);
        }
        mSpinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The first callback comes from setting the adapter and is skipped.
                if (isBusy2) {
                    // Position 0 clears the region filter to "".
                    mRegion = position == 0 ? "" : RegionList.get(position).title;
                    reload();
                }
                isBusy2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        TypeList = new ArrayList<>();
        TypeList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.SCenter), R.color.abc_background_cache_hint_selector_material_light));
        // Types come from the whole CENTER_TYPE table, not only the types that centers use.
        Cursor types = DataBaseManager.instance(mContext).select("SELECT distinct " + CenterTypeDao.Properties.Id.columnName + " , " + CenterTypeDao.Properties.Label.columnName +
                " FROM CENTER_TYPE ORDER BY " + CenterTypeDao.Properties.Label.columnName + " COLLATE NOCASE ASC ");
        int typeIndex = 0;
        if (types.moveToFirst()) {
            for (int i = 0; i < types.getCount(); i++) {
                long id = types.getLong(types.getColumnIndex(CenterTypeDao.Properties.Id.columnName));
                if (mCenterType > 0 && mCenterType == id)
                    typeIndex = TypeList.size();
                TypeList.add(new ExploreSpinnerItem(false, id, types.getString(types.getColumnIndex(CenterTypeDao.Properties.Label.columnName)), R.color.abc_background_cache_hint_selector_material_light));
                types.moveToNext();
            }
        }
        if (TypeList.size() > 1) {
            mSpinnerType.setAdapter(new ExploreSpinnerAdapter(TypeList, getActivity(), R.layout.explore_spinner_item_1));
            mSpinnerType.setSelection(typeIndex);
        } else {
            mSpinnerType.setEnabled(false);
            mSpinnerType.setVisibility(View.INVISIBLE);
        }
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (isBusy) {
                    // The tag is the type id, and 0 for the placeholder, so position 0 clears the
                    // filter.
                    mCenterType = TypeList.get(position).tag;
                    reload();
                }
                isBusy = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Starts the list over from the first page with the current filters.
     */
    private void reload() {
        // ResetModel shows an empty list first, and the loading spinner covers the list until
        // onLoadFinished.
        mOffset = 0;
        ResetModel();
        ResetLoader();
        mloadingspinner.setVisibility(View.VISIBLE);
        mRecycleViewCenter.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the number of centers listed, with digits converted to Farsi numerals.
     */
    public void dr_count(long dr_count) {
        mNumberCount.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.number) + " " + mContext.getResources().getString(R.string.SCenter) + ": " + dr_count + " " + mContext.getResources().getString(R.string.Snumber), mContext));
    }

    /**
     * Appends the cursor rows to the list and rebinds the adapter; a null cursor rebinds what is
     * held (an empty list after ResetModel).
     */
    public void showListviewCenter(Cursor rc) {
        // A null or empty list is replaced, so a first load or a load after ResetModel starts
        // fresh; otherwise new rows are appended to the pages already held.
        if (mModelCenter == null || mModelCenter.size() == 0)
            mModelCenter = new ArrayList<>();
        mNumberCount.setTypeface(FontGarmetix.getBobyFont(mContext));
        if (rc != null && rc.moveToFirst()) {
            for (int i = 0; i < rc.getCount(); i++) {
                ModelCustomerListItem mModel = new ModelCustomerListItem();
                String name = rc.getString(rc.getColumnIndex(CenterDao.Properties.Name.columnName));
                mModel.setName(name != null ? name.trim() : "");
                String address = rc.getString(rc.getColumnIndex(AddressDao.Properties.Street.columnName));
                mModel.setAddress(address != null ? address.trim() : "");
                String type = rc.getString(rc.getColumnIndex(CenterTypeDao.Properties.Label.columnName));
                mModel.setCode(type != null ? type : "");
                mModel.setJobLicense("");
                mModel.setRank("");
                // Background 4 marks a center already linked to the contact whose centers are
                // being picked.
                mModel.setBackground(mIsCenterShow && rc.getLong(rc.getColumnIndex("ctc")) > 0 ? 4 : 1);
                // A positive watcher related-entity id marks the center as on the user's watch
                // list.
                mModel.setMyList(rc.getLong(rc.getColumnIndex(WatcherDao.Properties.Related_entity_id.columnName)) > 0);
                long id = rc.getLong(rc.getColumnIndex(CenterDao.Properties.Id.columnName));
                mModel.setId(id);
                mModel.setHas_working_time(false);
                // Rows with id 0 are left out of the list.
                if (id > 0)
                    mModelCenter.add(mModel);
                rc.moveToNext();
            }
        }
        // A new adapter over the whole list is built on every call, which resets the scroll
        // position; the scroll below restores it.
        mListAdoptorCenter = new CustomerRecycleAdoptor(mContext, mModelCenter, mContext.getResources().getString(R.string.SCenter), mRecycleViewCenter, mDay, mMounth, mYear, mIsTask, mIsRequest, mRequestId, mIsRelatedB2BCustomer, mContactId, mIsCenterToContact, mCenterId, mIsRelated_customer, mCustomerId, mSelectionDate, 0L, mIsCenterShow, mIsSupport, mIsSegmentation, mIsMarketingMsg, mIsEvent, mEventId, true, 0L, false);
        mRecycleViewCenter.setAdapter(mListAdoptorCenter);
        if (mOffset > 0) {
            // Returns to the last row of the previous page, e.g. position 29 when mOffset is 30.
            mRecycleViewCenter.scrollToPosition(mOffset - 1);
        }
        // The count is the number of rows loaded so far, not the number of all matching centers.
        dr_count(mModelCenter.size());
        if (fTime) {
            // This first call after init can be an empty ResetModel call as well as a finished
            // load.
            init_filter();
            fTime = false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs on each menu preparation, so the listener and stored query are reapplied each time.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(this);
        if (mSearchText != null && !mSearchText.equals("")) {
            // Passing false restores the stored text without submitting it; the text is then
            // selected so typing replaces it.
            searchView.setQuery(mSearchText, false);
            searchView.setIconified(false);
            EditText edtSearch = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            edtSearch.selectAll();
        }
        // Adding a center is offered in the plain listing mode when the ACL allows it.
        MenuItem item_add_customer = menu.findItem(R.id.add_customer);
        // The add item is shown only if the ACL allows creating CENTER, at least one role exists,
        // the menu has the item and centers are not being picked for a contact.
        RoleDao role = Garmetix.getDaoSession().getRoleDao();
        if (ACLUtil.getACL(mContext).isCreatable("CENTER") && role.count() > 0 && item_add_customer != null && !mIsCenterShow) {
            item_add_customer.setVisible(true);
            item_add_customer.setEnabled(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        mSearchText = query;
        // Cancelling the previous timer drops its pending search, so fast typing runs a single
        // search.
        if (searchDelay != null) {
            searchDelay.cancel();
            searchDelay.purge();
        }
        searchDelay = new Timer();
        // The search runs 900 ms after the last keystroke, on the main thread.
        searchDelay.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's own thread, so the reload is posted to the main
                // looper; a detached fragment skips it.
                if (getActivity() != null)
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // mloadingspinner stays null until init has bound the views.
                        if (mloadingspinner != null)
                            reload();
                    });
            }
        }, 900);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; searching already
        // runs from onQueryTextChange.
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader captures the filter values and offset of this moment, so a change takes
        // effect only through a restart that calls this again.
        return new DataLoaderCenter(mContext, mCenterSortID, mCurrentLocation, mSearchText, mOffset, mOnMyList, mContactId, mIsCenterShow, mRegion, "", 0, mCenterType);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mloadingspinner.setVisibility(View.GONE);
        mRecycleViewCenter.setVisibility(View.VISIBLE);
        // Scroll paging is allowed again.
        loading = true;
        // The rows are read from the loader's getCursorCenter, not from the data argument.
        showListviewCenter(((DataLoaderCenter) loader).getCursorCenter());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // onCreateView sets rootView again when the view is re-created.
        rootView = null;
    }

    /**
     * Starts the list over; the next loaded page is the first one appended.
     */
    public void ResetModel() {
        // With a null cursor, showListviewCenter binds this empty list and shows a count of 0.
        mModelCenter = new ArrayList<>();
        showListviewCenter(null);
    }

    public void ResetLoader() {
        if (getActivity() != null) {
            // restartLoader drops the running load and builds a new loader through onCreateLoader
            // with the current filters; forceLoad starts its query.
            getActivity().getSupportLoaderManager().restartLoader(LOADER_CENTER, null, this).forceLoad();
        }
    }
}
