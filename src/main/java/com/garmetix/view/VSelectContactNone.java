/*
 * Lists contacts a page of 30 rows at a time from a DataLoaderContactNone cursor, filtered by the
 * static search text, group id, region and watcher flag. initData binds the views through init and
 * starts the loader. Each onLoadFinished appends the rows through showListviewContact, which
 * rebuilds the adapter and, after the first load, builds the filter spinners in init_filter. A
 * filter change goes through reload: the offset returns to 0, the list is emptied and the loader
 * restarts. Reaching the end of a full page raises mOffset by 30, and the loading flag blocks
 * further page requests until that page arrives.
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

import com.garmetix.model.Capacity;
import com.garmetix.model.ContactAddressDao;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactPhoneDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderContactNone;
import com.garmetix.model.WatcherDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment of the "none" tab: contacts that belong to an event-type or system-type group rather
 * than to a contact or customer group, paged 30 at a time, with search, group and region filters
 * and the watcher switch. Rows open or select contacts through CustomerRecycleAdoptor like the
 * contact tab.
 */
public class VSelectContactNone extends Fragment implements SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Id of the loader in the activity's LoaderManager; initLoader and restartLoader both find the
     * loader by this id.
     */
    public static final int LOADER_CONTACT_NONE = 24;
    /**
     * Filters are static like those of VSelectContacts, so they outlive the fragment until
     * clear_filter runs.
     */
    public static int mContactSortID = 3;
    /**
     * Read by onCreateLoader on each restart; null after clear_filter, which onPrepareOptionsMenu
     * checks for.
     */
    public static String mSearchText = "";
    /**
     * 0 means no group filter, matching the tag of the first group spinner entry.
     */
    static long mContactGroupId;
    /**
     * "" means no region filter; clear_filter sets it to null, which init_filter checks before
     * comparing.
     */
    static String mRegion = "";
    /**
     * Watcher filter driven by the switch; init forces it true when the watcher capacity is
     * missing.
     */
    static boolean mOnMyList = false;
    LinearLayoutManager mLayoutManager;
    View rootView = null;
    Context mContext = null;
    RecyclerView mRecycleViewContact = null;
    ArrayList<ModelCustomerListItem> mModelcontact = null;
    CustomerRecycleAdoptor mListAdoptorContact;
    Spinner mContactCategory = null;
    Spinner mSpinnerRegion = null;
    TextView mNumberCount = null;
    SwitchCompat mSwitch = null;
    private RelativeLayout mloadingspinner;
    ArrayList<ExploreSpinnerItem> ContactGroupList = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> RegionList = new ArrayList<>();
    public Location mCurrentLocation = null;
    /**
     * Row offset of the page to load, always a multiple of 30; the loader reads it only when it is
     * created.
     */
    public int mOffset = 0;
    /**
     * Both flags let each spinner skip its first selection callback; once true, every later
     * selection reloads the list.
     */
    boolean isBusy = false;
    boolean isBusy2 = false;
    /**
     * Set true in init so that the first showListviewContact builds the filter spinners, then
     * cleared.
     */
    boolean fTime;
    /**
     * False while a next-page request is pending; onLoadFinished sets it back.
     */
    private boolean loading = true;
    /**
     * Pending delayed search; replaced on each keystroke.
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
    long mCenterId;
    boolean mIsRelated_customer = false;
    long mCustomerId;
    long mSelectionDate;
    boolean mIsCenterShow = false;
    boolean mIsSupport = false;
    boolean mIsSegmentation = false;
    boolean mIsMarketingMsg = false;
    boolean mIsEvent = false;
    long mEventId = 0;

    /**
     * Public no-argument constructor that the framework uses when it recreates the fragment; every
     * mode flag then keeps its default false or 0.
     */
    public VSelectContactNone() {
    }

    /**
     * Same mode flags as VSelectContacts (without the invite flag); they are passed on to
     * CustomerRecycleAdoptor.
     */
    public VSelectContactNone(int day, int mounth, int year, boolean mIsTask, boolean mIsRequest, long RequestId, boolean mIsRelatedB2BCustomer,
                              boolean isCenterToContact, long center_id, boolean isRelated_customer,
                              long customer_id, long selection_date, boolean mIsCenterShow, boolean isSupport, boolean isSegmentation, boolean isMarketingMsg, boolean isEvent, long eventId) {
        mDay = day;
        mMounth = mounth;
        mYear = year;
        this.mIsTask = mIsTask;
        this.mIsRequest = mIsRequest;
        this.mRequestId = RequestId;
        this.mIsRelatedB2BCustomer = mIsRelatedB2BCustomer;
        this.mIsCenterToContact = isCenterToContact;
        this.mCenterId = center_id;
        this.mIsRelated_customer = isRelated_customer;
        this.mCustomerId = customer_id;
        this.mSelectionDate = selection_date;
        this.mIsCenterShow = mIsCenterShow;
        this.mIsSupport = isSupport;
        this.mIsSegmentation = isSegmentation;
        this.mIsMarketingMsg = isMarketingMsg;
        this.mIsEvent = isEvent;
        this.mEventId = eventId;
    }

    /**
     * Region and search text become null, not ""; mContactSortID is left as is. The fields are
     * static, so this affects the next instance too.
     */
    public static void clear_filter() {
        mRegion = null;
        mContactGroupId = 0;
        mSearchText = null;
        mOnMyList = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_contact, container, false);
        mContext = rootView.getContext();
        // The list is set up here only if the fragment is already visible; otherwise onResume does
        // it.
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
        // init has not bound the list yet, so the setup runs here once the fragment is visible.
        if (mRecycleViewContact == null)
            initData();
    }

    private void initData() {
        init();
        this.setHasOptionsMenu(true);
        setRetainInstance(true);
        // initLoader returns an existing loader with this id instead of a new one; forceLoad makes
        // it query again either way.
        getActivity().getSupportLoaderManager().initLoader(LOADER_CONTACT_NONE, null, this).forceLoad();
    }

    /**
     * Binds the views. The rank, working-time and sub-group filters of the shared layout are
     * hidden: the loader of this tab has no such filters.
     */
    public void init() {
        if (rootView != null) {
            mNumberCount = rootView.findViewById(R.id.text_count_number);
            mSpinnerRegion = rootView.findViewById(R.id.Spinner_select_contact_region);
            mContactCategory = rootView.findViewById(R.id.Spinner_selectContact_Category);
            mRecycleViewContact = rootView.findViewById(R.id.listView_select_customer_forContact);
            mloadingspinner = rootView.findViewById(R.id.progressBar1);
            mSwitch = rootView.findViewById(R.id.chkState_contact);
            rootView.findViewById(R.id.Spinner_select_contact_rank).setVisibility(View.GONE);
            rootView.findViewById(R.id.Spinner_select_contact_working_time).setVisibility(View.GONE);
            rootView.findViewById(R.id.linearLayout_sub_group).setVisibility(View.GONE);
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecycleViewContact.setLayoutManager(mLayoutManager);
        }
        // The first finished load will build the filter spinners.
        fTime = true;
        mRecycleViewContact.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can ask for a page, and only while no page request is
                // pending.
                if (dy > 0 && loading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // A full page means more rows may follow; the next page starts 30 rows on.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && totalItemCount >= mOffset + 30) {
                        // Example: 30 rows at offset 0, last visible position 29 gives 1 + 29 >=
                        // 30 and 30 >= 30, so the offset becomes 30. If that page brings 25 rows,
                        // the total of 55 stays below 60 and paging stops. Clearing loading first
                        // stops later scroll events from asking for the same page again.
                        loading = false;
                        mOffset = mOffset + 30;
                        ResetLoader();
                    }
                }
            }
        });
        // Toggling the switch restarts from the first page but, unlike reload, does not show the
        // progress view.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mOnMyList = isChecked;
            mOffset = 0;
            ResetModel();
            ResetLoader();
        });
        // The listener is already attached, so setChecked below fires it when the state changes,
        // which empties the list and restarts the loader.
        if (!DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_show_watcher_nonwatcher)) {
            mOnMyList = true;
        }
        mSwitch.setChecked(mOnMyList);
        // The switch is hidden when the watcher table is empty.
        if (Garmetix.getDaoSession().getWatcherDao().count() == 0) {
            mSwitch.setEnabled(false);
            mSwitch.setVisibility(View.GONE);
        } else {
            mSwitch.setEnabled(true);
            mSwitch.setVisibility(View.VISIBLE);
        }
        RelativeLayout ll = rootView.findViewById(R.id.linearLayout2);
        // The bar and its controls are mirrored unless the layout is right-to-left; an English
        // locale also forces left-to-right direction.
        if (!VLockScreen.IsRightToleft(mContext)) {
            ll.setRotationY(180);
            mSpinnerRegion.setRotationY(180);
            mContactCategory.setRotationY(180);
            mSwitch.setRotationY(180);
        }
        if (Locale.getDefault().getLanguage().contains("en")) {
            ll.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Builds the group spinner (event and system groups that have members) and the region
     * spinner (regions of these contacts' addresses), each led by a "no filter" entry.
     */
    public void init_filter() {
        // SQL literal list of the two group types, used by both filter queries.
        String types = "'" + ContactGroup.EVENT_TYPE + "' , '" + ContactGroup.SYSTEM_TYPE + "'";
        // The inner join keeps only groups with at least one member, and distinct removes the
        // duplicate rows the join makes.
        String groupSql = "SELECT distinct T." + ContactGroupDao.Properties.Id.columnName + " , T." + ContactGroupDao.Properties.Name.columnName +
                " FROM CONTACT_GROUP T inner join CONTACT_TO_CONTACT_GROUP G on (T." + ContactGroupDao.Properties.Id.columnName + " = G." + ContactToContactGroupDao.Properties.Group_id.columnName + ") " +
                " WHERE T." + ContactGroupDao.Properties.Type.columnName + " IN ( " + types + " ) " +
                " ORDER BY T." + ContactGroupDao.Properties.Name.columnName + " COLLATE NOCASE ASC ";
        Cursor groups = DataBaseManager.instance(mContext).select(groupSql);
        ContactGroupList = new ArrayList<>();
        // Entry 0 has tag 0, the no-filter entry.
        ContactGroupList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.AllContacts), R.color.abc_background_cache_hint_selector_material_light));
        int groupIndex = 0;
        if (groups.moveToFirst()) {
            for (int i = 0; i < groups.getCount(); i++) {
                long id = groups.getLong(groups.getColumnIndex(ContactGroupDao.Properties.Id.columnName));
                // The index is shifted by one for entry 0. Example: a saved group in the third row
                // (i = 2) gives selection index 3.
                if (mContactGroupId > 0 && mContactGroupId == id)
                    groupIndex = i + 1;
                ContactGroupList.add(new ExploreSpinnerItem(false, id, groups.getString(groups.getColumnIndex(ContactGroupDao.Properties.Name.columnName)), R.color.abc_background_cache_hint_selector_material_light));
                groups.moveToNext();
            }
        }
        mContactCategory.setAdapter(new ExploreSpinnerAdapter(ContactGroupList, getActivity(), R.layout.explore_spinner_item_1));
        // Restores the saved group filter in the spinner.
        mContactCategory.setSelection(groupIndex);
        mContactCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The first callback comes from setting the adapter and is skipped.
                if (isBusy) {
                    mContactGroupId = ContactGroupList.get(position).tag;
                    reload();
                }
                isBusy = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Regions of addresses whose owners belong to an event or system group.
        String regionSql = "SELECT distinct CA." + ContactAddressDao.Properties.Region.columnName + " as region FROM CONTACT_ADDRESS CA " +
                " inner join CONTACT_TO_CONTACT_GROUP G on (CA." + ContactAddressDao.Properties.Owner_id.columnName + " = G." + ContactToContactGroupDao.Properties.Contact_id.columnName + ") " +
                " inner join CONTACT_GROUP CG on (G." + ContactToContactGroupDao.Properties.Group_id.columnName + " = CG." + ContactGroupDao.Properties.Id.columnName + ") " +
                " WHERE CG." + ContactGroupDao.Properties.Type.columnName + " IN ( " + types + " ) " +
                " ORDER BY region COLLATE NOCASE ASC ";
        Cursor regions = DataBaseManager.instance(mContext).select(regionSql);
        RegionList = new ArrayList<>();
        RegionList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.region_text), R.color.abc_background_cache_hint_selector_material_light));
        int regionIndex = 0;
        if (regions.moveToFirst()) {
            for (int i = 0; i < regions.getCount(); i++) {
                String region = regions.getString(regions.getColumnIndex("region"));
                // Empty and "null" regions are skipped, so the index comes from RegionList.size()
                // rather than i. Example: rows "", "A", "B" with mRegion "B" put B at index 2
                // while its tag is 3.
                if (region != null && !region.equals("") && !region.equals("null")) {
                    if (mRegion != null && mRegion.equals(region))
                        regionIndex = RegionList.size();
                    RegionList.add(new ExploreSpinnerItem(false, (long) (i + 1), region, R.color.abc_background_cache_hint_selector_material_dark));
                }
                regions.moveToNext();
            }
        }
        // With only the placeholder left, the spinner is disabled and hidden but keeps its
        // listener.
        if (RegionList.size() > 1) {
            mSpinnerRegion.setAdapter(new ExploreSpinnerAdapter(RegionList, getActivity(), R.layout.explore_spinner_item_1));
            mSpinnerRegion.setSelection(regionIndex);
        } else {
            mSpinnerRegion.setEnabled(false);
            mSpinnerRegion.setVisibility(View.INVISIBLE);
        }
        mSpinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (isBusy2) {
                    // The region filter is matched by title text; position 0 clears it.
                    mRegion = position == 0 ? "" : RegionList.get(position).title;
                    reload();
                }
                isBusy2 = true;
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
        // The progress view stays up and the list stays hidden until onLoadFinished reverses both.
        mOffset = 0;
        ResetModel();
        ResetLoader();
        mloadingspinner.setVisibility(View.VISIBLE);
        mRecycleViewContact.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the number of rows listed, with digits converted to Farsi numerals.
     */
    public void dr_count(long dr_count) {
        // The number passed is the rows held so far across loaded pages, not a total from the
        // database.
        mNumberCount.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.number) + " " + mContext.getResources().getString(R.string.SContact) + ": " + dr_count + " " + mContext.getResources().getString(R.string.Snumber), mContext));
    }

    /**
     * Appends the cursor rows to the list and rebinds the adapter; a null cursor rebinds what is
     * held (an empty list after ResetModel).
     */
    public void showListviewContact(Cursor rc) {
        // The list carries over between pages; it is replaced only when null or empty, and
        // ResetModel empties it.
        if (mModelcontact == null || mModelcontact.size() == 0)
            mModelcontact = new ArrayList<>();
        mNumberCount.setTypeface(FontGarmetix.getBobyFont(mContext));
        if (rc != null && rc.moveToFirst()) {
            for (int i = 0; i < rc.getCount(); i++) {
                ModelCustomerListItem mModel = new ModelCustomerListItem();
                String name_prefex = rc.getString(rc.getColumnIndex(ContactDao.Properties.NamePrefix.columnName));
                // A "null" string counts as no prefix, and a non-empty prefix gets a trailing
                // space. Example: prefix "Dr", first " X ", last null gives "Dr X ".
                if (name_prefex == null || name_prefex.equals("null"))
                    name_prefex = "";
                else if (!name_prefex.equals(""))
                    name_prefex += " ";
                String first = rc.getString(rc.getColumnIndex(ContactDao.Properties.FirstName.columnName));
                String last = rc.getString(rc.getColumnIndex(ContactDao.Properties.LastName.columnName));
                mModel.setName(name_prefex + (first != null ? first.trim() : "") + " " + (last != null ? last.trim() : ""));
                String address = rc.getString(rc.getColumnIndex(ContactDao.Properties.PrimaryAddress.columnName));
                mModel.setAddress(address != null ? address.trim() : "");
                // Center_name is a column alias of the loader's query and is shown as the row
                // code.
                String centerName = rc.getString(rc.getColumnIndex("Center_name"));
                mModel.setCode(centerName != null ? centerName : "");
                String jobLicense = rc.getString(rc.getColumnIndex(ContactDao.Properties.Job_license.columnName));
                if (jobLicense != null && !jobLicense.equals(""))
                    mModel.setJobLicense(mContext.getResources().getString(R.string.job_license2) + " " + jobLicense);
                else
                    mModel.setJobLicense("");
                String rank = rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName));
                if (rank != null && !rank.equals(""))
                    mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + rank);
                else
                    mModel.setRank("");
                // Background 4 marks a contact already linked in the current mode, 1 any other.
                long linked = 0;
                // Only the first mode that is true decides which column marks the contact as
                // linked, so the order of these tests matters.
                if (mIsRelated_customer)
                    linked = rc.getLong(rc.getColumnIndex("b2b"));
                else if (mIsCenterToContact)
                    linked = centerName != null ? 1 : 0;
                else if (mIsTask)
                    linked = rc.getLong(rc.getColumnIndex("task_id"));
                else if (mIsEvent)
                    linked = rc.getLong(rc.getColumnIndex("contact_id_event"));
                mModel.setBackground(linked > 0 ? 4 : 1);
                // A watcher row with a positive related entity id marks the contact as on the
                // user's list.
                mModel.setMyList(rc.getLong(rc.getColumnIndex(WatcherDao.Properties.Related_entity_id.columnName)) > 0);
                mModel.setPhone(rc.getString(rc.getColumnIndex(ContactPhoneDao.Properties.Phone.columnName)));
                long id = rc.getLong(rc.getColumnIndex(ContactDao.Properties.Id.columnName));
                mModel.setId(id);
                mModel.setHas_working_time(rc.getLong(rc.getColumnIndex("working_time_id")) > 0);
                // Rows without a positive contact id are dropped.
                if (id > 0)
                    mModelcontact.add(mModel);
                rc.moveToNext();
            }
        }
        // A new adapter gets the whole list on every load, which puts the view back at the top.
        mListAdoptorContact = new CustomerRecycleAdoptor(mContext, mModelcontact, mContext.getResources().getString(R.string.SContact), mRecycleViewContact, mDay, mMounth, mYear, mIsTask, mIsRequest, mRequestId, mIsRelatedB2BCustomer, 0L, mIsCenterToContact, mCenterId, mIsRelated_customer, mCustomerId, mSelectionDate, 0L, mIsCenterShow, mIsSupport, mIsSegmentation, mIsMarketingMsg, mIsEvent, mEventId, true, 0L, false);
        mRecycleViewContact.setAdapter(mListAdoptorContact);
        if (mOffset > 0) {
            // Scrolls to the last row of the previous page. Example: at offset 30 that is position
            // 29.
            mRecycleViewContact.scrollToPosition(mOffset - 1);
        }
        dr_count(mModelcontact.size());
        // The filter spinners are built only once, after the first load or the first empty rebind.
        if (fTime) {
            init_filter();
            fTime = false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // A saved search is put back into the search view and selected so that typing replaces it.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(this);
        if (mSearchText != null && !mSearchText.equals("")) {
            searchView.setQuery(mSearchText, false);
            searchView.setIconified(false);
            // The search text field is looked up through the platform id
            // "android:id/search_src_text".
            EditText edtSearch = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            edtSearch.selectAll();
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        // Stored at once, but the list reloads only once the delay runs out.
        mSearchText = query;
        if (searchDelay != null) {
            // Cancelling the previous timer leaves only the last keystroke's task to run.
            searchDelay.cancel();
            searchDelay.purge();
        }
        searchDelay = new Timer();
        // The search runs 900 ms after the last keystroke, on the main thread.
        searchDelay.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the reload is posted to the main
                // looper. It is skipped when the fragment is detached or init has not bound the
                // views yet.
                if (getActivity() != null)
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (mloadingspinner != null)
                            reload();
                    });
            }
        }, 900);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView default; the search already ran from
        // text changes.
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A new loader takes the current filters and offset, so changes to these fields take
        // effect only when the loader is restarted.
        return new DataLoaderContactNone(mContext, mContactGroupId, mContactSortID, mCurrentLocation, mSearchText, mOffset, mOnMyList, mRegion, mCustomerId, mCenterId, mDay, mMounth, mYear, mIsRelated_customer, 0, mEventId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mloadingspinner.setVisibility(View.GONE);
        mRecycleViewContact.setVisibility(View.VISIBLE);
        // Paging can request the next page again.
        loading = true;
        showListviewContact(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // init checks rootView and skips view binding until onCreateView inflates the layout
        // again.
        rootView = null;
    }

    /**
     * Rebinds an empty adapter and shows a count of 0. If this runs before the first load, such as
     * from the switch in init, fTime is still true and the filter spinners are built here.
     */
    public void ResetModel() {
        mModelcontact = new ArrayList<>();
        showListviewContact(null);
    }

    public void ResetLoader() {
        if (getActivity() != null) {
            // restartLoader drops the old loader and calls onCreateLoader again, so the current
            // offset and filters are used; nothing happens while the fragment is detached.
            getActivity().getSupportLoaderManager().restartLoader(LOADER_CONTACT_NONE, null, this).forceLoad();
        }
    }
}
