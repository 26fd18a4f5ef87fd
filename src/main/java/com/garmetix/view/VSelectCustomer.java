/*
 * Shows a paged, filterable list of customers, loaded through DataLoaderCustomer as a cursor
 * loader. The filter values live in static fields, so they are shared by every instance.
 * onCreateView or onResume calls initData, which wires the views and listeners in init and starts
 * the loader. onLoadFinished stores the total match count and appends the page through
 * showListviewCustomer; the first such call also builds the filter spinners in init_filter. A
 * filter, switch or search change calls reload, which empties the list and restarts the loader at
 * offset 0. Scrolling to the end adds 30 to mOffset and restarts the loader, so the next page is
 * appended to the rows already held.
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
import com.garmetix.model.ContactPhoneDao;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.CustomerGroupDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderCustomer;
import com.garmetix.model.RoleDao;
import com.garmetix.model.WatcherDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.selection.RegionSpinner;
import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment of the customer ("pharmacy") tab of VSelection: customers paged 30 at a time through
 * DataLoaderCustomer, with search, sort (DialogSort), region, customer-group and rating filters
 * and the watcher switch. Rows open the customer profile or, in a picking mode, link the customer
 * through CustomerRecycleAdoptor.
 */
public class VSelectCustomer extends Fragment implements SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * initLoader and restartLoader both use this id, so a restart replaces the one customer loader
     * instead of adding another.
     */
    public static final int LOADER_CUSTOMER = 22;
    /**
     * Sort id read by DataLoaderCustomer: 1/2 name A-Z/Z-A, 3/4 distance near/far.
     */
    public static int mCustomerSortID = 1;
    /**
     * Filters are static, so they outlive the fragment until clear_filter runs (VHome does).
     */
    public static String mSearchText = "";
    /**
     * An empty region means no region filter; init_filter fills it from the chosen region spinner
     * title.
     */
    static String mRegion = "";
    /**
     * A district number held as text, such as "3"; it is set only together with the Tehran region.
     */
    static String mDistrict = "";
    /**
     * 0 means no area; otherwise it is the spinner tag minus 10000.
     */
    static long mArea_id;
    /**
     * 0 means any group, which matches the tag of the group spinner's header item.
     */
    static long mCustomerGroup;
    /**
     * An empty string means any rating; otherwise it holds the rating text shown in the rank
     * spinner.
     */
    static String mRate = "";
    /**
     * When true, the loader is asked for the watcher list only; the switch and the capacity check
     * in init set it.
     */
    static boolean mOnMyList = false;
    /**
     * The scroll listener uses this manager to measure how far down the list is.
     */
    LinearLayoutManager mLayoutManager;
    View rootView = null;
    Context mContext = null;
    RecyclerView mRecycleViewCustomer = null;
    /**
     * Holds the rows of every page loaded so far; showListviewCustomer appends to it and
     * ResetModel replaces it.
     */
    ArrayList<ModelCustomerListItem> mModelCustomer = null;
    CustomerRecycleAdoptor mListAdoptorCustomer;
    Spinner mSpinnerRegion = null;
    Spinner mSpinnerGroup = null;
    Spinner mSpinnerRank = null;
    TextView mNumberCount = null;
    SwitchCompat mSwitch = null;
    private RelativeLayout mloadingspinner;
    /**
     * Each list index equals the spinner position, and index 0 is the header or "all" entry.
     */
    ArrayList<ExploreSpinnerItem> RegionList = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> GroupList = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> RankList = new ArrayList<>();
    /**
     * Read only when onCreateLoader runs, so a new value takes effect on the next loader restart.
     */
    public Location mCurrentLocation = null;
    /**
     * The row offset of the page to request, moving in steps of 30; reload sets it back to 0.
     */
    public int mOffset = 0;
    /**
     * The total number of matches reported by the loader, not the page size; paging stops once the
     * list reaches it.
     */
    long mTotalCount = 0;
    /**
     * Each spinner ignores its first onItemSelected callback, the one a Spinner fires when it is
     * set up, so building the filters does not trigger a reload.
     */
    boolean isBusy = false;
    boolean isBusy2 = false;
    boolean isBusy3 = false;
    /**
     * While true, the next showListviewCustomer call builds the filter spinners.
     */
    boolean fTime;
    /**
     * Cleared when a page request starts and set again in onLoadFinished, so one scroll gesture
     * cannot request several pages at once.
     */
    private boolean loading = true;
    /**
     * Replaced on every keystroke; only the newest timer is left scheduled.
     */
    private Timer searchDelay;
    /**
     * The chosen day, month and year, passed to both the loader and the adapter.
     */
    int mDay = 0;
    int mMounth = 0;
    int mYear = 0;
    boolean mIsTask = false;
    boolean mIsRequest = false;
    long mRequestId = 0;
    boolean mIsRelatedB2BCustomer = false;
    long mRelatedB2BCustomerContactId = 0;
    boolean mIsCenterToContact = false;
    long mCenterId = 0;
    boolean mIsRelated_customer = false;
    long mCustomerId = 0;
    long mSelectionDate = 0;
    long mContactAddressId_b2b = 0;
    boolean mIsCenterShow = false;
    boolean mIsSupport = false;
    boolean mIsSegmentation = false;
    boolean mIsMarketingMsg = false;
    boolean mIsEvent = false;
    long mEventId = 0;
    long mCenterAddressId_b2b = 0;

    /**
     * Used when the fragment framework recreates the fragment; every mode flag stays false and
     * every id stays 0.
     */
    public VSelectCustomer() {
    }

    /**
     * Mode flags and ids that say what the selection is for; they are passed on to
     * CustomerRecycleAdoptor.
     */
    public VSelectCustomer(int day, int mounth, int year, boolean isTask, boolean isRequest, long requestId, boolean isRelatedB2BCustomer,
                           long relatedB2BCustomerContactId, boolean isCenterToContact, long center_id, boolean isRelated_customer,
                           long customer_id, long selection_date, long contactAddressId_b2b, boolean isCenterShow, boolean isSupport,
                           boolean isSegmentation, boolean isMarketingMsg, boolean isEvent, long eventId, long centerAddressId_b2b) {
        // The values are only stored here; the adapter reads them when it is built and the loader
        // reads them when it is created.
        mDay = day;
        mMounth = mounth;
        mYear = year;
        mIsTask = isTask;
        mIsRequest = isRequest;
        mRequestId = requestId;
        mIsRelatedB2BCustomer = isRelatedB2BCustomer;
        mRelatedB2BCustomerContactId = relatedB2BCustomerContactId;
        mIsCenterToContact = isCenterToContact;
        mCenterId = center_id;
        mIsRelated_customer = isRelated_customer;
        mCustomerId = customer_id;
        mSelectionDate = selection_date;
        mContactAddressId_b2b = contactAddressId_b2b;
        mIsCenterShow = isCenterShow;
        mIsSupport = isSupport;
        mIsSegmentation = isSegmentation;
        mIsMarketingMsg = isMarketingMsg;
        mIsEvent = isEvent;
        mEventId = eventId;
        mCenterAddressId_b2b = centerAddressId_b2b;
    }

    /**
     * Resets every static filter.
     */
    public static void clear_filter() {
        // The strings become null here, not empty; the null checks on mSearchText in
        // onPrepareOptionsMenu and on mRate in init_filter allow for this.
        mRegion = null;
        mDistrict = null;
        mArea_id = 0;
        mCustomerGroup = 0;
        mRate = null;
        mSearchText = null;
        mOnMyList = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_customer, container, false);
        // A null recycler tells onResume that init has not yet wired this view.
        mRecycleViewCustomer = null;
        mContext = rootView.getContext();
        // initData runs here only if the fragment is already visible; otherwise onResume runs it.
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
        // The recycler is still null only when init has not run for the current view.
        if (mRecycleViewCustomer == null) {
            rootView = getView();
            initData();
        }
    }

    private void initData() {
        // init must come first, because onLoadFinished uses the views it finds.
        init();
        this.setHasOptionsMenu(true);
        // A retained instance keeps the mode fields set by the constructor when the activity is
        // recreated.
        setRetainInstance(true);
        // initLoader reuses an existing loader with this id if there is one; forceLoad then starts
        // the query.
        getActivity().getSupportLoaderManager().initLoader(LOADER_CUSTOMER, null, this).forceLoad();
    }

    public void init() {
        if (rootView != null) {
            mNumberCount = rootView.findViewById(R.id.text_count_number);
            mSpinnerRegion = rootView.findViewById(R.id.Spinner_select_customer_region);
            mSpinnerGroup = rootView.findViewById(R.id.Spinner_select_customer_group);
            mSpinnerRank = rootView.findViewById(R.id.Spinner_select_customer_rank);
            mRecycleViewCustomer = rootView.findViewById(R.id.listView_select_customer);
            mloadingspinner = rootView.findViewById(R.id.progressBar1);
            mSwitch = rootView.findViewById(R.id.chkState_customer);
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecycleViewCustomer.setLayoutManager(mLayoutManager);
        }
        // Set again here so the filters are rebuilt after the first load for this view.
        fTime = true;
        mRecycleViewCustomer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, and only when no page request is pending.
                if (dy > 0 && loading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // The next page is asked for only while the loader reported more rows than
                    // are shown.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && totalItemCount < mTotalCount) {
                        loading = false;
                        mOffset = mOffset + 30;
                        ResetLoader();
                    }
                }
            }
        });
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mOnMyList = isChecked;
            // A switch change restarts from the first page, with an empty list.
            mOffset = 0;
            ResetModel();
            ResetLoader();
        });
        // Without this capacity the user sees only their own list.
        if (!DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_show_watcher_nonwatcher)) {
            mOnMyList = true;
        }
        // The listener is already attached, so if this call changes the switch state it also
        // resets the list and restarts the loader.
        mSwitch.setChecked(mOnMyList);
        // The switch is hidden when there are no watcher rows at all.
        if (Garmetix.getDaoSession().getWatcherDao().count() == 0) {
            mSwitch.setEnabled(false);
            mSwitch.setVisibility(View.GONE);
        } else {
            mSwitch.setEnabled(true);
            mSwitch.setVisibility(View.VISIBLE);
        }
        RelativeLayout ll = rootView.findViewById(R.id.linearLayout2);
        // Rotating the bar by 180 degrees on the Y axis mirrors its layout. The second rotation on
        // each spinner and on the switch mirrors their content back, so only their order is
        // reversed.
        if (!VLockScreen.IsRightToleft(mContext)) {
            ll.setRotationY(180);
            mSpinnerRegion.setRotationY(180);
            mSpinnerGroup.setRotationY(180);
            mSpinnerRank.setRotationY(180);
            mSwitch.setRotationY(180);
        }
        // English forces left-to-right order on the filter bar.
        if (Locale.getDefault().getLanguage().contains("en")) {
            ll.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Builds the region (RegionSpinner: billing-address regions, their areas and Tehran
     * districts), customer-group and rating spinners once, after the first load.
     */
    public void init_filter() {
        RegionList = new ArrayList<>();
        // RegionSpinner receives the saved filter values as well as the list and spinner it fills.
        RegionSpinner.setSpinnerValue(RegionList, mContext, mRegion, mDistrict, mArea_id, mSpinnerRegion, getActivity());
        mSpinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // When false, this callback is the set-up selection, so it only sets the flag
                // below.
                if (isBusy2) {
                    if (position != 0) {
                        // Tag above 10000: an area id; from 100: a Tehran district; else a region.
                        long tag = RegionList.get(position).tag;
                        String title = RegionList.get(position).title;
                        if (tag > 10000) {
                            // Example: tag 10005 gives area id 5. Tag 103 gives district "3" in
                            // Tehran. Tag 7 takes the item title as the region.
                            mArea_id = tag - 10000;
                            mRegion = "";
                            mDistrict = "";
                        } else {
                            if (tag < 100) {
                                mRegion = title;
                                mDistrict = "";
                            } else {
                                mRegion = mContext.getResources().getString(R.string.tehran);
                                mDistrict = "" + (tag - 100);
                            }
                            mArea_id = 0;
                        }
                    } else {
                        // Position 0, the header, clears all three region values.
                        mRegion = "";
                        mDistrict = "";
                        mArea_id = 0;
                    }
                    reload();
                }
                isBusy2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        GroupList = new ArrayList<>();
        // The header's tag of 0 is what mCustomerGroup holds when no group is chosen.
        GroupList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.customer_group), R.color.abc_background_cache_hint_selector_material_light));
        // Distinct ids and names, sorted by name without regard to case.
        Cursor groups = DataBaseManager.instance(mContext).select("SELECT distinct " + CustomerGroupDao.Properties.Id.columnName + " , " + CustomerGroupDao.Properties.Name.columnName +
                " FROM CUSTOMER_GROUP ORDER BY " + CustomerGroupDao.Properties.Name.columnName + " COLLATE NOCASE ASC ");
        int groupIndex = 0;
        if (groups.moveToFirst()) {
            for (int i = 0; i < groups.getCount(); i++) {
                long id = groups.getLong(groups.getColumnIndex(CustomerGroupDao.Properties.Id.columnName));
                // The list size before the add is the position this group will take, so the saved
                // group is preselected.
                if (mCustomerGroup > 0 && mCustomerGroup == id)
                    groupIndex = GroupList.size();
                GroupList.add(new ExploreSpinnerItem(false, id, groups.getString(groups.getColumnIndex(CustomerGroupDao.Properties.Name.columnName)), R.color.abc_background_cache_hint_selector_material_light));
                groups.moveToNext();
            }
        }
        // When only the header exists, the spinner is hidden but keeps its space.
        if (GroupList.size() > 1) {
            mSpinnerGroup.setAdapter(new ExploreSpinnerAdapter(GroupList, getActivity(), R.layout.explore_spinner_item_1));
            mSpinnerGroup.setSelection(groupIndex);
        } else {
            mSpinnerGroup.setEnabled(false);
            mSpinnerGroup.setVisibility(View.INVISIBLE);
        }
        mSpinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (isBusy) {
                    // Choosing the header stores tag 0, which clears the group filter.
                    mCustomerGroup = GroupList.get(position).tag;
                    reload();
                }
                isBusy = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        RankList = new ArrayList<>();
        RankList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.rank), R.color.abc_background_cache_hint_selector_material_light));
        Cursor ranks = DataBaseManager.instance(mContext).select("SELECT distinct " + CustomerDao.Properties.Rating.columnName + " FROM CUSTOMER " +
                " WHERE " + CustomerDao.Properties.Rating.columnName + " IS NOT NULL AND " + CustomerDao.Properties.Rating.columnName + " != '' " +
                " ORDER BY " + CustomerDao.Properties.Rating.columnName + " COLLATE NOCASE ASC ");
        int rankIndex = 0;
        if (ranks.moveToFirst()) {
            for (int i = 0; i < ranks.getCount(); i++) {
                String rate = ranks.getString(ranks.getColumnIndex(CustomerDao.Properties.Rating.columnName));
                // A saved rating is matched by its text, because the tags are only running
                // numbers.
                if (mRate != null && mRate.equals(rate))
                    rankIndex = RankList.size();
                // The tag is the running number i + 1; only the title is used as the filter value.
                RankList.add(new ExploreSpinnerItem(false, (long) (i + 1), rate, R.color.abc_background_cache_hint_selector_material_dark));
                ranks.moveToNext();
            }
        }
        if (RankList.size() > 1) {
            mSpinnerRank.setAdapter(new ExploreSpinnerAdapter(RankList, getActivity(), R.layout.explore_spinner_item_1));
            mSpinnerRank.setSelection(rankIndex);
        } else {
            mSpinnerRank.setEnabled(false);
            mSpinnerRank.setVisibility(View.INVISIBLE);
        }
        mSpinnerRank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (isBusy3) {
                    // The header maps to an empty string, which means any rating.
                    mRate = position == 0 ? "" : RankList.get(position).title;
                    reload();
                }
                isBusy3 = true;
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
        // The loading indicator replaces the list until onLoadFinished shows the list again.
        mOffset = 0;
        ResetModel();
        ResetLoader();
        mloadingspinner.setVisibility(View.VISIBLE);
        mRecycleViewCustomer.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the total match count, with digits converted to Farsi numerals.
     */
    public void dr_count(long dr_count) {
        // The whole sentence goes through the converter, so the count's digits come out as Farsi
        // numerals.
        mNumberCount.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.number) + " " + mContext.getResources().getString(R.string.SCustomer) + ": " + dr_count + " " + mContext.getResources().getString(R.string.Snumber), mContext));
    }

    /**
     * Appends the cursor rows to the list and rebinds the adapter; a null cursor rebinds what is
     * held (an empty list after ResetModel).
     */
    public void showListviewCustomer(Cursor rc) {
        // A list that already holds rows is kept, so the new page is appended to it.
        if (mModelCustomer == null || mModelCustomer.size() == 0)
            mModelCustomer = new ArrayList<>();
        mNumberCount.setTypeface(FontGarmetix.getBobyFont(mContext));
        if (rc != null && rc.moveToFirst()) {
            for (int i = 0; i < rc.getCount(); i++) {
                ModelCustomerListItem mModel = new ModelCustomerListItem();
                String name = rc.getString(rc.getColumnIndex(CustomerDao.Properties.Name.columnName));
                mModel.setName(name != null ? name.trim() : "");
                String city = rc.getString(rc.getColumnIndex(AddressDao.Properties.City.columnName));
                String street = rc.getString(rc.getColumnIndex(CustomerDao.Properties.BillingAddressStreet.columnName));
                // Example: city "Karaj" with street " 12 Main " gives "Karaj 12 Main" after
                // trimming; an empty city adds no space.
                String address = (city != null && !city.equals("") ? city + " " : "") + (street != null ? street.trim() : "");
                mModel.setAddress(address.trim());
                String code = rc.getString(rc.getColumnIndex(CustomerDao.Properties.Code.columnName));
                mModel.setCode(code != null ? code : "");
                mModel.setJobLicense("");
                // The customer's own phone is kept in FAX; otherwise a linked contact's phone.
                String phone = rc.getString(rc.getColumnIndex(CustomerDao.Properties.Fax.columnName));
                if (phone == null || phone.equals(""))
                    phone = rc.getString(rc.getColumnIndex(ContactPhoneDao.Properties.Phone.columnName));
                mModel.setPhone(phone);
                String segRank = rc.getString(rc.getColumnIndex(CustomerDao.Properties.SegRanking.columnName));
                String rank = rc.getString(rc.getColumnIndex(CustomerDao.Properties.Rating.columnName));
                // SegRanking wins over Rating; with neither, the rank is left empty.
                if (segRank != null && !segRank.equals(""))
                    mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + segRank);
                else if (rank != null && !rank.equals(""))
                    mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + rank);
                else
                    mModel.setRank("");
                // Background 4 marks a customer already linked in the current mode: to the
                // contact (B2B), to the center, or by a task for the chosen day.
                long linked = 0;
                // The linked column to read depends on the mode: c2b for a B2B selection with a
                // center, b2b for a B2B selection without one, task_id for a task.
                if (mIsRelatedB2BCustomer && mCenterId > 0)
                    linked = rc.getLong(rc.getColumnIndex("c2b"));
                else if (mIsRelatedB2BCustomer)
                    linked = rc.getLong(rc.getColumnIndex("b2b"));
                else if (mIsTask)
                    linked = rc.getLong(rc.getColumnIndex("task_id"));
                mModel.setBackground(linked > 0 ? 4 : 1);
                // A watcher entity id above 0 marks the customer as on the user's list.
                mModel.setMyList(rc.getLong(rc.getColumnIndex(WatcherDao.Properties.Related_entity_id.columnName)) > 0);
                long id = rc.getLong(rc.getColumnIndex(CustomerDao.Properties.Id.columnName));
                mModel.setId(id);
                mModel.setHas_working_time(false);
                // Rows with an id of 0 are not added.
                if (id > 0)
                    mModelCustomer.add(mModel);
                rc.moveToNext();
            }
        }
        // A new adapter is built over the whole accumulated list on every page, with the mode
        // values passed on.
        mListAdoptorCustomer = new CustomerRecycleAdoptor(mContext, mModelCustomer, mContext.getResources().getString(R.string.SCustomer), mRecycleViewCustomer, mDay, mMounth, mYear, mIsTask, mIsRequest, mRequestId, mIsRelatedB2BCustomer, mRelatedB2BCustomerContactId, mIsCenterToContact, mCenterId, mIsRelated_customer, mCustomerId, mSelectionDate, mContactAddressId_b2b, false, mIsSupport, mIsSegmentation, mIsMarketingMsg, mIsEvent, mEventId, true, mCenterAddressId_b2b, false);
        mRecycleViewCustomer.setAdapter(mListAdoptorCustomer);
        // Example: after the page at offset 30, the view moves to position 29, the last row of the
        // page before, so the user stays where they were although the adapter was replaced.
        if (mOffset > 0) {
            mRecycleViewCustomer.scrollToPosition(mOffset - 1);
        }
        // The filters are built once, after the first rows arrive.
        if (fTime) {
            init_filter();
            fTime = false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(this);
        // A saved search is put back into the expanded field, and its text is selected so typing
        // replaces it.
        if (mSearchText != null && !mSearchText.equals("")) {
            searchView.setQuery(mSearchText, false);
            searchView.setIconified(false);
            // The SearchView's inner text field is found through the platform id name
            // search_src_text.
            EditText edtSearch = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            edtSearch.selectAll();
        }
        // Adding a customer is offered in the plain listing mode when the ACL allows it.
        MenuItem item_add_customer = menu.findItem(R.id.add_customer);
        RoleDao role = Garmetix.getDaoSession().getRoleDao();
        if (ACLUtil.getACL(mContext).isCreatable("CUSTOMER") && role.count() > 0 && item_add_customer != null && !mIsTask && !mIsRequest && !mIsRelatedB2BCustomer && !mIsRelated_customer && !mIsSupport && !mIsSegmentation && !mIsMarketingMsg && !mIsEvent) {
            item_add_customer.setVisible(true);
            item_add_customer.setEnabled(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        // The text is stored at once, but the loader reads it only when it is next restarted.
        mSearchText = query;
        // Cancelling the previous timer means only the last keystroke within 900 ms starts a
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
                // The timer runs on its own thread, so the reload is posted to the main looper,
                // and only while the fragment is still attached.
                if (getActivity() != null)
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // A null indicator means init has not run, so there are no views to
                        // reload.
                        if (mloadingspinner != null)
                            reload();
                    });
            }
        }, 900);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; the search already
        // runs on text change.
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every value is read at creation time, and restartLoader calls this again, so a restart
        // picks up the current filters, sort and offset.
        return new DataLoaderCustomer(mContext, mCustomerSortID, mCurrentLocation, mSearchText, mOffset, mOnMyList, mRelatedB2BCustomerContactId, mRegion, mCustomerGroup, mDay, mMounth, mYear, mDistrict, mArea_id, mRate, mCenterId, 0);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mloadingspinner.setVisibility(View.GONE);
        mRecycleViewCustomer.setVisibility(View.VISIBLE);
        // Turns paging back on for the scroll listener.
        loading = true;
        DataLoaderCustomer dataLoaderCustomer = (DataLoaderCustomer) loader;
        // getCount is the total number of matches, while the cursor below holds only this page.
        mTotalCount = dataLoaderCustomer.getCount();
        dr_count(mTotalCount);
        showListviewCustomer(dataLoaderCustomer.GetCursorCustomerWithRank());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // init checks rootView before it looks up any views.
        rootView = null;
    }

    /**
     * Starts the list over; the next loaded page is the first one appended.
     */
    public void ResetModel() {
        mModelCustomer = new ArrayList<>();
        // Passing null rebinds the now empty list without adding rows.
        showListviewCustomer(null);
    }

    public void ResetLoader() {
        if (getActivity() != null) {
            // restartLoader drops the current loader and calls onCreateLoader again; nothing
            // happens once the fragment is detached.
            getActivity().getSupportLoaderManager().restartLoader(LOADER_CUSTOMER, null, this).forceLoad();
        }
    }
}
