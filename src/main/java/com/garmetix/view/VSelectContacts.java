/*
 * Shows a paged contact list with filters, building the rows itself and handing them to
 * CustomerRecycleAdoptor together with the mode flags and ids given to the constructor. The
 * filters are a group and subgroup spinner, a region, area and district spinner, a rank spinner, a
 * working-day spinner, a watcher switch and the search view. Each filter change writes one of the
 * static filter fields, sets mOffset back to 0, empties the rows with ResetModel and restarts the
 * loader. onCreateLoader copies the static fields into a DataLoaderContact, and onLoadFinished
 * shows the total count and appends the returned rows. On its first pass, showListviewContact also
 * fills the group and filter spinners. Scrolling to the end raises mOffset by 30 and restarts the
 * loader, so the next page is appended to the rows already shown.
 */
package com.garmetix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.AddressDao;
import com.garmetix.model.Capacity;
import com.garmetix.model.CenterDao;
import com.garmetix.model.CenterToContactDao;
import com.garmetix.model.ContactAddressDao;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactPhoneDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderContact;
import com.garmetix.model.RoleDao;
import com.garmetix.model.GarmetixAreaDao;
import com.garmetix.model.SegmentationContactRankDao;
import com.garmetix.model.SubContactGroupDao;
import com.garmetix.model.WatcherDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that lists contacts for selection, with filters for contact group,
 * region, rank and working time.
 */
public class VSelectContacts extends Fragment implements SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    public static final int LOADER_CONTACT = 23;     // Identifies a particular Loader being used in this component
    /**
     * Sort key passed to DataLoaderContact; onQueryTextChange sets it to 0 once the search text is
     * longer than one character. Being static, the value carries over to later instances of this
     * fragment.
     */
    public static int mContactSortID = 3;
    /**
     * Current search text, read by onCreateLoader and restored into the SearchView by
     * onPrepareOptionsMenu. It is static, so a query typed in one instance is still applied in the
     * next one until clear_filter runs.
     */
    public static String mSearchText = "";
    /**
     * These filter fields are static, so every instance shares them and they keep their values
     * after the fragment is destroyed. The listeners write "" or 0 into them to mean no filter,
     * while clear_filter writes null; the code that reads the strings checks for null before
     * comparing.
     */
    static long mContactGroupId;
    static long mSubgroupID;
    static String mRegion = "";
    static String mRank = "";
    static String mDistrict = "";
    static long mArea_id;
    static String mWorkingTime = "";
    static boolean mOnMyList = false; // watcher,nonwatcher
    LinearLayoutManager mLayoutManager;
    int pastVisiblesItems;
    int visibleItemCount;
    int totalItemCount;
    View rootView = null;
    Context mContext = null;
    RecyclerView mRecycleViewContact = null;
    /**
     * Rows shown in the list. showListviewContact appends to it, so the pages add up, and
     * ResetModel replaces it with an empty list so that a filter change starts from nothing.
     */
    ArrayList<ModelCustomerListItem> mModelcontact = null;
    ModelGeneralListItem[] mModelContactInGroups = null;
    CustomerRecycleAdoptor mListAdoptorContact;
    SearchView mSearchView;

    Spinner mContactCategory = null;

    /**
     * isBusy, isBusy2, isBusy3 and isBusy4 start false and each is set true at the end of the
     * first onItemSelected call of its spinner. The first call, which the Spinner makes for the
     * selection set in code, therefore changes no filter and does not reload.
     */
    boolean isBusy = false;
    ArrayList<ExploreSpinnerItem> ContactGroupList = new ArrayList<ExploreSpinnerItem>();
    public Location mCurrentLocation = null;
    /**
     * Row offset of the page to load. It goes up in steps of 30 while scrolling and goes back to 0
     * on every filter or search change, and onCreateLoader passes it to DataLoaderContact.
     */
    public int mOffset = 0;
    public SwitchCompat mSwitch = null;
    boolean mIsTask = false;
    boolean mIsRequest = false;
    boolean mIsRelatedB2BCustomer = false;
    long mRequestId = 0;
    Spinner mSpinnerRegion = null;
    boolean isBusy2 = false;
    ArrayList<ExploreSpinnerItem> RegionList = new ArrayList<ExploreSpinnerItem>();
    ArrayList<ExploreSpinnerItem> RankList = new ArrayList<ExploreSpinnerItem>();
    boolean mIsCenterToContact = false;
    boolean mIsRelated_customer = false;
    boolean mIsCenterShow = false;
    Spinner mSpinnerSubGroup = null;
    Spinner mSpinnerRank = null;
    boolean isBusy3 = false;
    ArrayList<ExploreSpinnerItem> SubgroupList = new ArrayList<ExploreSpinnerItem>();
    boolean mIsSupport = false;
    boolean mIsSegmentation = false;
    boolean mIsMarketingMsg = false;
    public boolean mIsEvent = false;
    public long mEventId = 0;
    Spinner mSpinnerWorkingTime = null;
    boolean isBusy4 = false;
    ArrayList<ExploreSpinnerItem> WorkingTimeList = new ArrayList<ExploreSpinnerItem>();
    boolean mHas_invite = true;
    MenuItem searchItem = null;
    TextView mNumberCount = null;
    /**
     * Set true by init. The first showListviewContact call after that builds the group spinner and
     * the filters, then sets it false, so those spinners are filled only once per init.
     */
    boolean fTime;
    /**
     * Guards pagination. The scroll listener clears it when it asks for the next page, and
     * onLoadFinished sets it again, so only one page request is pending at a time.
     */
    private boolean loading = true;
    private RelativeLayout mloadingspinner;
    int mDay = 0;
    int mMounth = 0;
    int mYear = 0;
    /**
     * Spinner position of the stored group or subgroup, worked out in getSpinnerValue and applied
     * by setSpinnerValue; it stays 0 ("all contacts") when no stored id matches.
     */
    int contact_group_index = 0;
    long mCenterId;
    long mCustomerId;
    long mSelectionDate;
    /**
     * Timer for the debounced search; each keystroke cancels the previous one, so only the last
     * keystroke within 900 ms triggers a load.
     */
    private Timer searchDelay;
    public VSelectContacts() {
    }

    /**
     * Stores the mode flags, the ids and the date. showListviewContact hands them to
     * CustomerRecycleAdoptor and onCreateLoader hands some of them to DataLoaderContact. The mode
     * flags also choose the row background and whether the add-contact menu item is shown.
     */
    public VSelectContacts(int day, int mounth, int year, boolean mIsTask, boolean mIsRequest, long RequestId, boolean mIsRelatedB2BCustomer,
                           boolean isCenterToContact, long center_id, boolean isRelated_customer,
                           long customer_id, long selection_date, boolean mIsCenterShow, boolean isSupport, boolean isSegmentation, boolean isMarketingMsg, boolean isEvent, long eventId, boolean has_invite) {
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
        this.mHas_invite = has_invite;
    }

    /**
     * Resets every shared filter to "none". The string filters become null rather than "", which
     * the readers in this class treat the same way because they check for null first.
     */
    public static void clear_filter() {
        mRank = null;
        mRegion = null;
        mDistrict = null;
        mSubgroupID = 0;
        mContactGroupId = 0;
        mSearchText = null;
        mWorkingTime = null;
        mArea_id = 0;
        mOnMyList = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_contact, container, false);
        mContext = rootView.getContext();
        // initData runs here only when the fragment is already visible; otherwise onResume starts
        // it.
        if (isVisible())
            initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a view, or while hidden, there is nothing to bind, so the setup waits for a
        // later resume.
        if (getView() == null || !isVisible()) {
            return;
        }

        // mRecycleViewContact is set by init, so a non-null value means setup already ran and the
        // loader is not started a second time.
        if (mRecycleViewContact == null)
            initData();
    }

    /**
     * Finds the views and wires the listeners, turns on the options menu, retains the instance
     * across configuration changes and starts the contact loader. forceLoad is needed because
     * initLoader alone does not start a plain Loader's work.
     */
    private void initData() {
        init();
        this.setHasOptionsMenu(true);
        setRetainInstance(true);
        getActivity().getSupportLoaderManager().initLoader(LOADER_CONTACT, null, this).forceLoad();
    }

    public void init_filter() {
        // Collapses the subgroup row to zero height, because subgroups are offered inside the
        // group spinner instead.
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.linearLayout_sub_group);
        ViewGroup.LayoutParams params = ll.getLayoutParams();
        params.height = 0;
        ll.setLayoutParams(params);
        //----------------------------------------------------(region)
        String strRegion =
                "SELECT DISTINCT " + "region." + "region_name" + " as region" +
                        " FROM " +
                        "( " +
                        "SELECT  CA." + ContactAddressDao.Properties.Region.columnName + " AS region_name, " +
                        "CA." + ContactAddressDao.Properties.Owner_id.columnName + " AS contact_id " +
                        "FROM " + "CONTACT_ADDRESS" + " CA " +
                        " UNION " +
                        " SELECT  A." + ContactAddressDao.Properties.Region.columnName + " AS region_name, " +
                        "CTC." + CenterToContactDao.Properties.Contact_id.columnName + " " +
                        "FROM " + "CENTER" + " CE " +
                        " JOIN " + "ADDRESS" + " A ON A." + AddressDao.Properties.Id.columnName + " = CE." + CenterDao.Properties.CenterAddress.columnName + " " +
                        "JOIN " + "CENTER_TO_CONTACT" + " CTC ON CTC." + CenterToContactDao.Properties.Center_id.columnName + " = CE." + CenterDao.Properties.Id.columnName + " " +
                        ") AS region " +
                        " JOIN " + "CONTACT" + " c " +
                        "ON c." + ContactDao.Properties.Id.columnName + " = region.contact_id " +
                        " JOIN " + "CONTACT_TO_CONTACT_GROUP" + " ctcg " +
                        "ON ctcg." + ContactToContactGroupDao.Properties.Contact_id.columnName + " = c." + ContactDao.Properties.Id.columnName + " " +
                        "JOIN " + "CONTACT_GROUP" + " cg ON cg." + ContactGroupDao.Properties.Id.columnName + " = ctcg." + ContactToContactGroupDao.Properties.Group_id.columnName + " " +
                        "WHERE cg." + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.CONTACT_TYPE + "' " +
                        " ORDER BY " + "region." + "region_name" + " COLLATE NOCASE ASC ";
        // The inner UNION gathers region names from contact addresses and from the addresses of
        // centers linked to contacts. The outer joins keep only contacts that belong to a group of
        // CONTACT_TYPE. DISTINCT with ORDER BY COLLATE NOCASE gives each region once, in
        // case-insensitive order.
        Cursor region_li = DataBaseManager.instance(mContext).select(strRegion);
        // With no regions the spinner is disabled and hidden in the else branch, and no entries
        // are added to RegionList.
        if (region_li.getCount() > 0 && region_li.moveToFirst()) {
            // Position 0 is the "no filter" entry and position 1 is a header. regionIndex is the
            // position the selected entry takes in RegionList, so the first region is at 2.
            RegionList.add(new VSelectContacts.ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.region_text), true, R.color.abc_background_cache_hint_selector_material_light, ""));
            // A region's tag is its cursor index plus 1, which keeps it below 100 for the
            // listener's "region" case as long as there are fewer than 100 rows. Rows with an
            // empty or "null" name are skipped but still use up a tag number.
            long tag = 1;
            RegionList.add(new VSelectContacts.ExploreSpinnerItem(true, 0L, mContext.getResources().getString(R.string.region_text), true, R.color.abc_background_cache_hint_selector_material_light, ""));
            int regionIndex = 0;
            for (int k = 0; k < region_li.getCount(); k++) {
                String region_name = region_li.getString(region_li.getColumnIndex("region"));
                tag = k + 1;
                // Only usable names get an entry. Each entry is followed by that region's areas
                // and, for the Tehran region, its districts and their areas, so the spinner lists
                // region, then areas, then districts.
                if (region_name != null && !region_name.equals("") && !region_name.equals("null")) {
                    if (mRegion != null && mRegion.equals(region_name)) {
                        regionIndex = RegionList.size();
                    }
                    RegionList.add(new VSelectContacts.ExploreSpinnerItem(false, tag, region_name, true, R.color.abc_background_cache_hint_selector_material_dark, ""));
                    // Areas of this region that are not tied to a district and are used by at
                    // least one address of a contact in a CONTACT_TYPE group. Single quotes in
                    // region_name are doubled so that the name stays inside the SQL string
                    // literal.
                    String select_area = "Select distinct area." + GarmetixAreaDao.Properties.Area.columnName + ", " +
                            "area." + GarmetixAreaDao.Properties.Id.columnName + " " +
                            "FROM " +
                            "GARMETIX_AREA" + " area  " +
                            "INNER join " +
                            "CONTACT_ADDRESS" + " a  on  ( " +
                            "area." + GarmetixAreaDao.Properties.Id.columnName + " = a." + ContactAddressDao.Properties.Area_id.columnName + " AND  " +
                            "area." + GarmetixAreaDao.Properties.RegionText.columnName + " = " +
                            "'" + region_name.replace("'", "''") + "'" + " " +
                            ") " +
                            "INNER JOIN " +
                            "CONTACT_TO_CONTACT_GROUP" + " cg on ( a." + ContactAddressDao.Properties.Owner_id.columnName + " = cg.CONTACT_ID ) " +
                            "INNER JOIN " +
                            "CONTACT_GROUP" + " g on ( " +
                            "cg." + ContactToContactGroupDao.Properties.Group_id.columnName + " = g._id " +
                            ") " +
                            "WHERE " +
                            " g.TYPE = '" + ContactGroup.CONTACT_TYPE + "' AND " +
                            "area." + GarmetixAreaDao.Properties.District.columnName + " IS NULL " +
                            " ORDER BY " + "a." + ContactAddressDao.Properties.Region.columnName + " COLLATE NOCASE ASC ";
                    Cursor areaCursor = DataBaseManager.instance(mContext).select(select_area);
                    if (areaCursor.getCount() > 0 && areaCursor.moveToFirst()) {
                        for (int j = 0; j < areaCursor.getCount(); j++) {
                            String area_name = areaCursor.getString(areaCursor.getColumnIndex(GarmetixAreaDao.Properties.Area.columnName));
                            long area_id = areaCursor.getLong(areaCursor.getColumnIndex(GarmetixAreaDao.Properties.Id.columnName));
                            // A stored area filter selects this area entry; this can override a
                            // region match made above.
                            if (mArea_id > 0 && mArea_id == area_id) {
                                regionIndex = RegionList.size();
                            }
                            area_name = mContext.getResources().getString(R.string.area) + " " + area_name;
                            // Area tags are 10000 plus the area id, which the listener recognises
                            // by tag > 10000. For example, area id 42 gets tag 10042, and choosing
                            // it sets mArea_id to 42.
                            RegionList.add(new VSelectContacts.ExploreSpinnerItem(false, 10000 + area_id, area_name, false, R.color.theme_accent_1_light, ""));
                            areaCursor.moveToNext();
                        }
                    }
                    areaCursor.close();
                    //--
                    if (region_name.equals(mContext.getResources().getString(R.string.tehran))) {
                        // Adding 0 to the district column makes SQLite sort it as a number, so "9"
                        // comes before "10" instead of after it as plain text order would put it.
                        String select_district = "Select distinct a." + ContactAddressDao.Properties.District.columnName + " " +
                                "FROM " +
                                "CONTACT_ADDRESS" + " a " +
                                "INNER JOIN " +
                                "CONTACT_TO_CONTACT_GROUP" + " cg on ( a." + ContactAddressDao.Properties.Owner_id.columnName + " = cg.CONTACT_ID ) " +
                                "INNER JOIN " +
                                "CONTACT_GROUP" + " g on ( " +
                                "cg." + ContactToContactGroupDao.Properties.Group_id.columnName + " = g._id " +
                                ") " +
                                "WHERE " +
                                " g.TYPE = '" + ContactGroup.CONTACT_TYPE + "' AND " +
                                " a." + ContactAddressDao.Properties.Region.columnName + " = '" + mContext.getResources().getString(R.string.tehran) + "' " +
                                "ORDER BY " + " a." + ContactAddressDao.Properties.District.columnName + "+ 0" + "  ASC ";
                        Cursor districtCursor = DataBaseManager.instance(mContext).select(select_district);
                        if (districtCursor.getCount() > 0 && districtCursor.moveToFirst())
                            for (int j = 0; j < districtCursor.getCount(); j++) {
                                String district_name = districtCursor.getString(districtCursor.getColumnIndex(ContactAddressDao.Properties.District.columnName));
                                // Only numeric districts are parsed. Any exception from parsing or
                                // from the nested area query skips that district alone, and the
                                // cursor still moves on.
                                if (district_name != null && Customer.isNumeric(district_name)) {
                                    try {
                                        int intDistrict = Integer.parseInt(district_name);
                                        // Only district numbers below 23 get an entry.
                                        if (intDistrict < 23) {
                                            String distrctString = mContext.getResources().getString(R.string.tehran) + " " + mContext.getResources().getString(R.string.region_label) + " " + intDistrict;
                                            // District tags are 100 plus the district number.
                                            // District 5 gets tag 105, and the listener turns it
                                            // back into mRegion = Tehran and mDistrict = "5".
                                            RegionList.add(new VSelectContacts.ExploreSpinnerItem(false, 100L + intDistrict, distrctString, false, R.color.abc_background_cache_hint_selector_material_light, ""));
                                            if (mDistrict != null && mDistrict.equals(intDistrict + "")) {
                                                // The district entry was just added, so its position
                                                // is size - 1, unlike the region case, which reads
                                                // the size before adding.
                                                regionIndex = RegionList.size() - 1;
                                            }
                                            // Areas that belong to this district: GARMETIX_AREA rows
                                            // for the tehran region with this district number,
                                            // joined to contact addresses.
                                            select_area = "Select distinct area." + GarmetixAreaDao.Properties.Area.columnName + ", " +
                                                    "area." + GarmetixAreaDao.Properties.Id.columnName + " " +
                                                    "FROM " +
                                                    "GARMETIX_AREA" + " area  " +
                                                    "INNER join " +
                                                    "CONTACT_ADDRESS" + " a  on  ( " +
                                                    "area." + GarmetixAreaDao.Properties.Id.columnName + " = a." + ContactAddressDao.Properties.Area_id.columnName + " " +
                                                    ") " +
                                                    " " +
                                                    "WHERE " +
                                                    "  area." + GarmetixAreaDao.Properties.District.columnName + " IS NOT NULL " +
                                                    " AND " +
                                                    "area." + GarmetixAreaDao.Properties.RegionText.columnName + " =  " + "'" + mContext.getResources().getString(R.string.tehran) + "'" + " " +
                                                    "AND " +
                                                    "area." + GarmetixAreaDao.Properties.District.columnName + " =  " + intDistrict + " " +
                                                    "ORDER BY " + "a." + ContactAddressDao.Properties.Region.columnName + " COLLATE NOCASE ASC ";
                                            Cursor areaCursor1 = DataBaseManager.instance(mContext).select(select_area);
                                            if (areaCursor1.getCount() > 0 && areaCursor1.moveToFirst()) {
                                                for (int i = 0; i < areaCursor1.getCount(); i++) {
                                                    String area_name = areaCursor1.getString(areaCursor1.getColumnIndex(GarmetixAreaDao.Properties.Area.columnName));
                                                    long area_id = areaCursor1.getLong(areaCursor1.getColumnIndex(GarmetixAreaDao.Properties.Id.columnName));
                                                    area_name = mContext.getResources().getString(R.string.area) + " " + area_name;
                                                    RegionList.add(new VSelectContacts.ExploreSpinnerItem(false, 10000 + area_id, area_name, false, R.color.theme_accent_1_light, ""));
                                                    areaCursor1.moveToNext();
                                                }
                                            }
                                            // The nested area cursor is closed within the district
                                            // loop, so each district's query is released before
                                            // the next one runs.
                                            areaCursor1.close();
                                        }
                                    } catch (Exception e) {
                                        // districts that cannot be parsed are skipped
                                    }
                                }
                                districtCursor.moveToNext();
                            }
                        districtCursor.close();
                        //-------
                    }
                    //----
                }
                region_li.moveToNext();
            }
            // setSelection restores the stored region, area or district. When nothing matches,
            // regionIndex stays 0, the "no filter" entry.
            ExploreSpinnerAdapter adapter_Region = new VSelectContacts.ExploreSpinnerAdapter(RegionList);
            mSpinnerRegion.setAdapter(adapter_Region);
            mSpinnerRegion.setSelection(regionIndex);
        } else {
            mSpinnerRegion.setEnabled(false);
            mSpinnerRegion.setVisibility(View.INVISIBLE);
        }
        region_li.close();
        // The region, area and district fields are exclusive: each branch sets one kind and clears
        // the other two, so the loader gets one location filter at a time. After the fields are
        // set, the rows are cleared, the loader restarts from offset 0 and the progress view
        // replaces the list until onLoadFinished.
        mSpinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (isBusy2) {
                    if (position != 0 && RegionList != null) {
                        // getSelectedItemId is the selected position here, because
                        // ExploreSpinnerAdapter.getItemId returns the position itself.
                        long tag = RegionList.get((int) mSpinnerRegion.getSelectedItemId()).tag;
                        String title = RegionList.get((int) mSpinnerRegion.getSelectedItemId()).title;
                        // The tag ranges decide the kind of entry: above 10000 is an area, below
                        // 100 is a region and anything else is a Tehran district. Area and
                        // district numbers are recovered by subtracting the offset that was added
                        // when the list was built.
                        if (tag > 10000) {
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
                            // A region or district choice drops any earlier area filter.
                            mArea_id = 0;
                        }
                        mOffset = 0;
                        ResetModel();
                        ResetLoader();
                        mloadingspinner.setVisibility(View.VISIBLE);
                        mRecycleViewContact.setVisibility(View.INVISIBLE);
                    } else if (position == 0) {

                        // Choosing the "no filter" entry clears mRegion, mDistrict and
                        // mArea_id.
                        mRegion = "";
                        mDistrict = "";
                        mArea_id = 0;
                        mOffset = 0;
                        ResetModel();
                        ResetLoader();
                        mloadingspinner.setVisibility(View.VISIBLE);
                        mRecycleViewContact.setVisibility(View.INVISIBLE);

                    }
                }
                // The first call only arms the flag (see isBusy), so the selection restored by
                // setSelection does not trigger a reload.
                isBusy2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //----------------------------------------------------(rank)
        String strRank = "Select distinct " + ContactDao.Properties.Ranking.columnName + " " +
                "FROM " +
                "CONTACT" + " " +

                "ORDER BY " + ContactDao.Properties.Ranking.columnName + " COLLATE NOCASE ASC ";
        // Contact rankings are read up front but used only when the segmentation rank table yields
        // no rows.
        Cursor rank_li = DataBaseManager.instance(mContext).select(strRank);
        //--
        String strSegmentationContactRank = "Select distinct " + SegmentationContactRankDao.Properties.Seg_ranking.columnName + " " +
                "FROM " +
                "SEGMENTATION_CONTACT_RANK" + " " +
                "WHERE " +
                SegmentationContactRankDao.Properties.Seg_ranking.columnName + " IS NOT NULL " +
                " AND " +
                SegmentationContactRankDao.Properties.Seg_ranking.columnName + " != " + "'" + "'" + " " +
                " ORDER BY " + SegmentationContactRankDao.Properties.Seg_ranking.columnName + " COLLATE NOCASE ASC ";
        // The segmentation query leaves out null and empty ranks in SQL, so every row it returns
        // can become an entry.
        Cursor seg_rank_li = DataBaseManager.instance(mContext).select(strSegmentationContactRank);
        int rankIndex = 0;
        // Segmentation ranks take priority over contact rankings.
        if (seg_rank_li.getCount() > 0 && seg_rank_li.moveToFirst()) {
            // Both rank lists start with "no filter" at position 0 and a header at 1, so the first
            // rank sits at position 2. rankIndex records the position where the stored mRank
            // lands.
            RankList.add(new VSelectContacts.ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.rank), true, R.color.abc_background_cache_hint_selector_material_light, ""));
            long tag = 1;
            RankList.add(new VSelectContacts.ExploreSpinnerItem(true, 0L, mContext.getResources().getString(R.string.rate), true, R.color.abc_background_cache_hint_selector_material_light, ""));
            for (int k = 0; k < seg_rank_li.getCount(); k++) {
                String rank = seg_rank_li.getString(seg_rank_li.getColumnIndex(SegmentationContactRankDao.Properties.Seg_ranking.columnName));
                tag = k + 1;
                if (rank != null && !rank.equals("")) {
                    if (mRank != null && mRank.equals(rank))
                        rankIndex = RankList.size();
                    RankList.add(new VSelectContacts.ExploreSpinnerItem(false, tag, rank, true, R.color.abc_background_cache_hint_selector_material_dark, ""));
                }
                seg_rank_li.moveToNext();
            }
            ExploreSpinnerAdapter adapter_Rank = new VSelectContacts.ExploreSpinnerAdapter(RankList);
            mSpinnerRank.setAdapter(adapter_Rank);
            mSpinnerRank.setSelection(rankIndex);
        } else {
            // On a fresh cursor, moveToNext moves to the first row, just as moveToFirst would. If
            // neither rank source has rows, the rank spinner is disabled and hidden.
            if (rank_li.getCount() > 0 && rank_li.moveToNext()) {
                RankList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.rank), true, R.color.abc_background_cache_hint_selector_material_light, ""));
                long tag = 1;
                RankList.add(new ExploreSpinnerItem(true, 0L, mContext.getResources().getString(R.string.rate), true, R.color.abc_background_cache_hint_selector_material_light, ""));
                for (int k = 0; k < rank_li.getCount(); k++) {
                    String rank = rank_li.getString(rank_li.getColumnIndex(ContactDao.Properties.Ranking.columnName));
                    tag = k + 1;
                    if (rank != null && !rank.equals("")) {
                        if (mRank != null && mRank.equals(rank)) {
                            // rankIndex is the index this rank takes in RankList, which
                            // starts with the "no filter" entry and the header.
                            rankIndex = RankList.size();
                        }
                        RankList.add(new VSelectContacts.ExploreSpinnerItem(false, tag, rank, true, R.color.abc_background_cache_hint_selector_material_dark, ""));
                    }
                    rank_li.moveToNext();
                }
                ExploreSpinnerAdapter adapter_Rank = new VSelectContacts.ExploreSpinnerAdapter(RankList);
                mSpinnerRank.setAdapter(adapter_Rank);
                mSpinnerRank.setSelection(rankIndex);
            } else {
                mSpinnerRank.setEnabled(false);
                mSpinnerRank.setVisibility(View.INVISIBLE);
            }
        }
        rank_li.close();
        seg_rank_li.close();
        // The rank listener reads the title at the tapped position and stores it as mRank;
        // position 0 clears the rank filter. Both branches then reset the offset and rows and
        // reload.
        mSpinnerRank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (isBusy3) {
                    if (position != 0 && RankList != null) {
                        String title = RankList.get(position).title;
                        mRank = title;

                        mOffset = 0;
                        ResetModel();
                        ResetLoader();
                        mloadingspinner.setVisibility(View.VISIBLE);
                        mRecycleViewContact.setVisibility(View.INVISIBLE);
                    } else if (position == 0) {
                        mRank = "";
                        mOffset = 0;
                        ResetModel();
                        ResetLoader();
                        mloadingspinner.setVisibility(View.VISIBLE);
                        mRecycleViewContact.setVisibility(View.INVISIBLE);
                    }
                }
                // As with isBusy2, the first call made for the restored selection changes nothing.
                isBusy3 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
        //----------------------------------------------------(working_time)
        long contactWorkingHourCount = Garmetix.getDaoSession().getContactWorkingScheduleDao().count();
        // The working-day filter is offered only when some contact has a working schedule;
        // otherwise its spinner is disabled and hidden.
        if (contactWorkingHourCount > 0) {
            mSpinnerWorkingTime.setEnabled(true);
            mSpinnerWorkingTime.setVisibility(View.VISIBLE);
            int daySelection = 0;
            // mWorkingTime holds the day in the form produced by convert_day_farsi_to_english. It
            // is turned back into the display string so it can be matched against the localised
            // day names.
            if (mWorkingTime != null && !mWorkingTime.equals("")) {
                String dayString = VContactWorkingTime.convert_day_english_to_farsi(mContext, mWorkingTime);
                if (dayString != null && dayString.equals(mContext.getResources().getString(R.string.saturday))) {
                    daySelection = 1;
                } else if (dayString != null && dayString.equals(mContext.getResources().getString(R.string.sunday))) {
                    daySelection = 2;
                } else if (dayString != null && dayString.equals(mContext.getResources().getString(R.string.monday))) {
                    daySelection = 3;
                } else if (dayString != null && dayString.equals(mContext.getResources().getString(R.string.tuesday))) {
                    daySelection = 4;
                } else if (dayString != null && dayString.equals(mContext.getResources().getString(R.string.wednsday))) {
                    daySelection = 5;
                } else if (dayString != null && dayString.equals(mContext.getResources().getString(R.string.thursday))) {
                    daySelection = 6;
                } else if (dayString != null && dayString.equals(mContext.getResources().getString(R.string.friday))) {
                    daySelection = 7;
                }
            }
            // Positions 0 to 7 are "no filter", then Saturday through Friday, matching the
            // daySelection values above. For example, a stored Monday gives daySelection 3, which
            // selects the Monday entry.
            WorkingTimeList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.working_time), true, R.color.abc_background_cache_hint_selector_material_light, ""));
            WorkingTimeList.add(new ExploreSpinnerItem(false, 1L, mContext.getResources().getString(R.string.saturday), true, R.color.abc_background_cache_hint_selector_material_dark, ""));
            WorkingTimeList.add(new ExploreSpinnerItem(false, 2L, mContext.getResources().getString(R.string.sunday), true, R.color.abc_background_cache_hint_selector_material_dark, ""));
            WorkingTimeList.add(new ExploreSpinnerItem(false, 3L, mContext.getResources().getString(R.string.monday), true, R.color.abc_background_cache_hint_selector_material_dark, ""));
            WorkingTimeList.add(new ExploreSpinnerItem(false, 4L, mContext.getResources().getString(R.string.tuesday), true, R.color.abc_background_cache_hint_selector_material_dark, ""));
            WorkingTimeList.add(new ExploreSpinnerItem(false, 5L, mContext.getResources().getString(R.string.wednsday), true, R.color.abc_background_cache_hint_selector_material_dark, ""));
            WorkingTimeList.add(new ExploreSpinnerItem(false, 6L, mContext.getResources().getString(R.string.thursday), true, R.color.abc_background_cache_hint_selector_material_dark, ""));
            WorkingTimeList.add(new ExploreSpinnerItem(false, 7L, mContext.getResources().getString(R.string.friday), true, R.color.abc_background_cache_hint_selector_material_dark, ""));
            ExploreSpinnerAdapter adapter_working_time = new VSelectContacts.ExploreSpinnerAdapter(WorkingTimeList);
            mSpinnerWorkingTime.setAdapter(adapter_working_time);
            mSpinnerWorkingTime.setSelection(daySelection);
        } else {
            mSpinnerWorkingTime.setEnabled(false);
            mSpinnerWorkingTime.setVisibility(View.INVISIBLE);
        }
        mSpinnerWorkingTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (isBusy4) {
                    // The chosen day title is converted with convert_day_farsi_to_english before
                    // it is stored, because the loader receives mWorkingTime in that form.
                    if (position != 0 && WorkingTimeList != null) {
                        String title = WorkingTimeList.get(position).title;

                        mWorkingTime = title;
                        mWorkingTime = VContactWorkingTime.convert_day_farsi_to_english(mContext, mWorkingTime);
                        mOffset = 0;
                        ResetModel();
                        ResetLoader();
                        mloadingspinner.setVisibility(View.VISIBLE);
                        mRecycleViewContact.setVisibility(View.INVISIBLE);
                    } else if (position == 0) {
                        mWorkingTime = "";
                        mOffset = 0;
                        ResetModel();
                        ResetLoader();
                        mloadingspinner.setVisibility(View.VISIBLE);
                        mRecycleViewContact.setVisibility(View.INVISIBLE);
                    }
                }
                // As with the other spinners, the first call made for the restored selection
                // causes no reload.
                isBusy4 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the views only while rootView exists, then attaches the scroll, group-spinner and
     * switch listeners. The spinners are filled later by showListviewContact. fTime is set true so
     * that the first result after this call builds them.
     */
    public void init() {
        if (rootView != null) {
            this.mNumberCount = (TextView) rootView.findViewById(R.id.text_count_number);
            this.mSpinnerRegion = (Spinner) rootView.findViewById(R.id.Spinner_select_contact_region);
            this.mSpinnerRank = (Spinner) rootView.findViewById(R.id.Spinner_select_contact_rank);
            this.mSpinnerWorkingTime = (Spinner) rootView.findViewById(R.id.Spinner_select_contact_working_time);
            this.mSpinnerSubGroup = (Spinner) rootView.findViewById(R.id.Spinner_selectContact_sub_group);
            this.mRecycleViewContact = (RecyclerView) rootView.findViewById(R.id.listView_select_customer_forContact);
            this.mContactCategory = (Spinner) rootView.findViewById(R.id.Spinner_selectContact_Category);
            this.mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
            this.mSwitch = (SwitchCompat) rootView.findViewById(R.id.chkState_contact);
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecycleViewContact.setLayoutManager(mLayoutManager);
        }
        fTime = true;
        mRecycleViewContact.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        // Pagination works on downward scrolls only. When the first visible position plus the
        // visible child count reaches the item count, the last row is on screen. With 30 rows
        // loaded and rows 22 to 29 visible, 8 + 22 >= 30, so the offset becomes 30 and the next
        // page is requested.
        mRecycleViewContact.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            //Do pagination.. i.e. fetch new data
                            int limit = mOffset + 30;
                            // mOffset is advanced before ResetLoader because onCreateLoader reads
                            // it while building the new loader.
                            mOffset = limit;
                            ResetLoader();
                        }
                    }
                }
            }
        });
        // The group listener handles the entries built by getSpinnerValue. A CONTACT_GROUP entry
        // sets mContactGroupId, a SUB_CONTACT_GROUP entry sets mSubgroupID, and setting one clears
        // the other.
        mContactCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (isBusy) {
                    if (position != 0 && ContactGroupList != null) {
                        String type = ContactGroupList.get(position).type;
                        // Header entries have type "ROLE". Selecting one sends the spinner back to
                        // position 0 instead of filtering.
                        if (type != null && !type.equals("ROLE")) {

                            if (type != null && type.equals("CONTACT_GROUP")) {
                                mContactGroupId = ContactGroupList.get(position).tag;
                                mSubgroupID = 0;
                            } else if (type != null && type.equals("SUB_CONTACT_GROUP")) {
                                mSubgroupID = ContactGroupList.get(position).tag;
                                mContactGroupId = 0;
                            }
                            mOffset = 0;
                            ResetModel();
                            ResetLoader();
                            mloadingspinner.setVisibility(View.VISIBLE);
                            mRecycleViewContact.setVisibility(View.INVISIBLE);
                        } else {
                            mContactCategory.setSelection(0);
                        }
                    } else if (position == 0) {
                        mContactGroupId = 0;
                        mSubgroupID = 0;
                        mOffset = 0;
                        ResetModel();
                        ResetLoader();
                        mloadingspinner.setVisibility(View.VISIBLE);
                        mRecycleViewContact.setVisibility(View.INVISIBLE);
                    }
                }
                // As with the other spinners, the first call made for the restored selection
                // causes no reload.
                isBusy = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The switch toggles the shared watcher filter. Each state restarts from the first page,
        // since both the rows and the count change.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mOnMyList = true;
                    mOffset = 0;
                    ResetModel();
                    ResetLoader();
                } else {
                    mOnMyList = false;
                    mOffset = 0;
                    ResetModel();
                    ResetLoader();
                }
            }
        });
        // Without the watcher/non-watcher capacity, the list is limited to the user's own list,
        // whatever the stored state says.
        if (!DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_show_watcher_nonwatcher)) {
            mOnMyList = true;
        }
        // The listener is attached before this call. CompoundButton calls its listener only when
        // setChecked changes the state, so a restored true value triggers a reload here.
        mSwitch.setChecked(mOnMyList);
        long watcherCount = Garmetix.getDaoSession().getWatcherDao().count();
        // With no watcher rows, the filter could not match anything, so the switch is disabled and
        // removed from the layout.
        if (watcherCount == 0) {
            mSwitch.setEnabled(false);
            mSwitch.setVisibility(View.GONE);
        } else {
            mSwitch.setEnabled(true);
            mSwitch.setVisibility(View.VISIBLE);
        }

        RelativeLayout ll = (RelativeLayout) rootView.findViewById(R.id.linearLayout2);
        // In left-to-right locales the filter bar and its controls are mirrored by a 180 degree Y
        // rotation. The adapter's getView and dropdown code also switch to left gravity in that
        // case.
        if (!VLockScreen.IsRightToleft(mContext)) {
            ll.setRotationY(180);
            mSpinnerRank.setRotationY(180);
            mSpinnerRegion.setRotationY(180);
            mSpinnerWorkingTime.setRotationY(180);
            mContactCategory.setRotationY(180);
            mSwitch.setRotationY(180);
        }
        // For English locales the bar's layout direction is also forced to left to right.
        if (Locale.getDefault().getLanguage().contains("en")) {
            ll.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * The label is assembled from localised strings and the number, then the whole text is passed
     * through StringUtill.ConvertDigitsToFarsi before it is shown.
     */
    public void dr_count(long dr_count) {
        this.mNumberCount.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.number) + " " + mContext.getResources().getString(R.string.SContact) + ": " + dr_count + " " + mContext.getResources().getString(R.string.Snumber), mContext));

    }

    /**
     * Turns each cursor row into a ModelCustomerListItem appended to mModelcontact, then sets a
     * new adapter over the whole list. A null cursor adds no rows, which is how ResetModel shows
     * an empty list.
     */
    public void showListviewContact(Cursor rc) {
        //---
        if (mModelcontact == null || mModelcontact.size() == 0)
            mModelcontact = new ArrayList<ModelCustomerListItem>();
        // A missing or emptied list is replaced with a fresh one; a non-empty list is kept, so
        // later pages add to the rows already shown.
        mNumberCount.setTypeface(FontGarmetix.getBobyFont(mContext));
        //----
        //---check separate segmentation rank from rank
        long seg_rank_count = Garmetix.getDaoSession().getSegmentationContactRankDao().count();
        //----
        if (rc != null) {
            // The cursor is rewound first, so every row of the page is read once, in order.
            rc.moveToFirst();
            for (int i = 0; i < rc.getCount(); i++) {
                ModelCustomerListItem mModel = new ModelCustomerListItem();
                //--set name
                String name_prefex = rc.getString(rc.getColumnIndex(ContactDao.Properties.NamePrefix.columnName));
                // The literal text "null" in the prefix is treated the same as a missing prefix.
                if (name_prefex == null || name_prefex.equals("null"))
                    name_prefex = "";
                String first = rc.getString(rc.getColumnIndex(ContactDao.Properties.FirstName.columnName));
                if (first != null)
                    first = first.trim();
                else
                    first = "";
                String last = rc.getString(rc.getColumnIndex(ContactDao.Properties.LastName.columnName));
                if (last != null)
                    last = last.trim();
                else
                    last = "";
                if (!name_prefex.equals(""))
                    name_prefex += " ";
                // The full name is prefix, first and last name. A prefix "Dr", first name " Jo "
                // and a null last name give "Dr Jo ", because the separator before the last name
                // is always added.
                mModel.setName(name_prefex + first + " " + last);
                //--set address
                String address = rc.getString(rc.getColumnIndex(ContactDao.Properties.PrimaryAddress.columnName));
                if (address != null)
                    mModel.setAddress(address.trim());
                else mModel.setAddress("");
                //--set CenterName
                String CenterName = rc.getString(rc.getColumnIndex("Center_name"));
                // Background 4 marks a row already linked in the current mode, and 1 marks any
                // other row. The checks run in a fixed order: related customer, center to contact,
                // task, then event; only the first mode that is set is used.
                mModel.setBackground(1);
                if (mIsRelated_customer) {
                    Long id = rc.getLong(rc.getColumnIndex("b2b"));
                    if (id != null && id > 0) {
                        mModel.setBackground(4);
                    } else {
                        mModel.setBackground(1);

                    }
                } else if (mIsCenterToContact) {
                    if (CenterName != null) {
                        mModel.setBackground(4);
                    } else {
                        mModel.setBackground(1);

                    }
                } else if (mIsTask) {
                    Long task_id = rc.getLong(rc.getColumnIndex("task_id"));
                    if (task_id != null && task_id > 0) {
                        mModel.setBackground(4);
                    } else {
                        mModel.setBackground(1);

                    }
                } else if (mIsEvent) {
                    Long contact_id = rc.getLong(rc.getColumnIndex("contact_id_event"));
                    if (contact_id != null && contact_id > 0) {
                        mModel.setBackground(4);
                    } else {
                        mModel.setBackground(1);

                    }
                } else {
                    mModel.setBackground(1);
                }
                //--set Watcher
                Long id = rc.getLong(rc.getColumnIndex(WatcherDao.Properties.Related_entity_id.columnName));

                // A watcher entity id above 0 marks the contact as being on the user's list.
                if (id != null && id > 0) {

                    mModel.setMyList(true);
                } else {

                    mModel.setMyList(false);
                }
                //--set Code
                String codeEntity = rc.getString(rc.getColumnIndex(ContactDao.Properties.Job_license.columnName));
                // The center name, when present, goes into the code field. Every branch below
                // fills the job license text and the rank text the same way: a segmentation rank
                // wins, and the plain contact ranking is used only when the segmentation table is
                // empty.
                if (CenterName != null && !CenterName.equals("")) {
                    mModel.setCode(CenterName);
                    if (codeEntity != null && !codeEntity.equals("")) {
                        mModel.setJobLicense(mContext.getResources().getString(R.string.job_license2) + " " + codeEntity);
                        if (rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)) != null && !rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)).equals("")) {
                            mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)));
                        } else if (seg_rank_count == 0 && rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)) != null && !rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)).equals("")) {
                            // A contact ranking is shown only when seg_rank_count is 0, so it
                            // never sits beside segmentation ranks from other rows.
                            mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)));
                        } else
                            mModel.setRank("");
                    } else {
                        mModel.setJobLicense("");
                        if (rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)) != null && !rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)).equals("")) {
                            mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)));
                        } else if (seg_rank_count == 0 && rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)) != null && !rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)).equals("")) {
                            mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)));
                        } else
                            mModel.setRank("");
                    }
                } else if (codeEntity != null && !codeEntity.equals("")) {
                    mModel.setJobLicense(mContext.getResources().getString(R.string.job_license2) + " " + codeEntity);
                    if (rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)) != null && !rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)).equals("")) {
                        mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)));
                    } else if (seg_rank_count == 0 && rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)) != null && !rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)).equals("")) {
                        mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)));
                    } else
                        mModel.setRank("");
                } else {
                    mModel.setJobLicense("");
                    // With no center name and no job license, the job license text is empty, but
                    // the rank is still filled by the same rule.
                    if (rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)) != null && !rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)).equals("")) {
                        mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + rc.getString(rc.getColumnIndex(ContactDao.Properties.Seg_ranking.columnName)));
                    } else if (seg_rank_count == 0 && rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)) != null && !rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)).equals("")) {
                        mModel.setRank(mContext.getResources().getString(R.string.rate) + " " + rc.getString(rc.getColumnIndex(ContactDao.Properties.Ranking.columnName)));
                    } else
                        mModel.setRank("");
                }
                //--set phone
                mModel.setPhone(rc.getString(rc.getColumnIndex(ContactPhoneDao.Properties.Phone.columnName)));
                //--set id
                id = rc.getLong(rc.getColumnIndex(ContactDao.Properties.Id.columnName));
                // The id column is read again here after serving as the watcher id, and this value
                // decides whether the row is added below.
                mModel.setId(id);
                //--set working time
                Long work_hour_id = rc.getLong(rc.getColumnIndex("working_time_id"));
                // A working_time_id above 0 flags that the contact has a working schedule.
                if (work_hour_id != null && work_hour_id > 0) {
                    mModel.setHas_working_time(true);
                } else {
                    mModel.setHas_working_time(false);
                }
                //--
                //--add mModel to mModelcontact
                if (id != null && id > 0)
                    mModelcontact.add(mModel);

                // Rows with an id of 0 or less are skipped, but the cursor still advances.
                rc.moveToNext();
            }
        }
        //--
        mListAdoptorContact = new CustomerRecycleAdoptor(mContext, mModelcontact, mContext.getResources().getString(R.string.SContact), mRecycleViewContact, mDay, mMounth, mYear, mIsTask, mIsRequest, mRequestId, mIsRelatedB2BCustomer, 0L, mIsCenterToContact, mCenterId, mIsRelated_customer, mCustomerId, mSelectionDate, 0L, mIsCenterShow, mIsSupport, mIsSegmentation, mIsMarketingMsg, mIsEvent, mEventId, mHas_invite, 0L, false);
        // A new adapter is set each time with the full list, so the list is drawn again from the
        // top.
        mRecycleViewContact.setAdapter(mListAdoptorContact);
        // After a later page, the view scrolls back to the last row of the previous pages. With
        // mOffset 30 that is position 29.
        if (mOffset > 0) {
            mRecycleViewContact.scrollToPosition(mOffset - 1);
        }
        // The first result after init also builds the group spinner and the region, rank and
        // working-time filters. These read the shared filter fields to restore their selections.
        if (fTime) {
            HandleContactGroups();
            init_filter();
            fTime = false;
        }

    }

    /**
     * Builds the group spinner entries: "all contacts" at 0, a group header at 1 and the groups
     * from 2 onward, then a subgroup header and the subgroups when any exist. Along the way it
     * records the position of the stored group or subgroup in contact_group_index.
     */
    @SuppressLint("ResourceAsColor")
    public ArrayList<ExploreSpinnerItem> getSpinnerValue(Cursor liGroup) {
        ArrayList<ExploreSpinnerItem> drItems = new ArrayList<ExploreSpinnerItem>();
        liGroup.moveToFirst();
        // The first entry has tag 0 and type "", and the group listener handles position 0 on its
        // own. Header entries carry type "ROLE" so that selecting one is refused.
        drItems.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.AllContacts), true, 0, ""));
        drItems.add(new ExploreSpinnerItem(true, -1L, mContext.getResources().getString(R.string.ContactGroup), true, 0, "ROLE"));
        for (int i = 0; i < liGroup.getCount(); i++) {
            long id = liGroup.getLong(liGroup.getColumnIndex(ContactGroupDao.Properties.Id.columnName));
            if (mContactGroupId > 0) {
                if (mContactGroupId == id) {
                    // Group i sits at i + 2, after the "all contacts" entry and the header.
                    contact_group_index = i + 1 + 1;
                }
            }
            drItems.add(new ExploreSpinnerItem(false, id, liGroup.getString(liGroup.getColumnIndex(ContactGroupDao.Properties.Name.columnName)), true, R.color.abc_background_cache_hint_selector_material_light, "CONTACT_GROUP"));
            liGroup.moveToNext();
        }
        //--------sub group
        String select_sql = "Select distinct " + SubContactGroupDao.Properties.Name.columnName + " , " +
                SubContactGroupDao.Properties.Id.columnName + " " +
                "FROM " +
                "SUB_CONTACT_GROUP" + " " +
                "ORDER BY " + SubContactGroupDao.Properties.Name.columnName + " COLLATE NOCASE ASC ";
        // Subgroups are listed by name, ignoring case. Entries with an empty name are skipped.
        Cursor subGroupCursor = DataBaseManager.instance(mContext).select(select_sql);
        if (subGroupCursor.getCount() > 0 && subGroupCursor.moveToFirst()) {
            drItems.add(new ExploreSpinnerItem(true, 0L, mContext.getResources().getString(R.string.sub_contact_group), true, 0, "ROLE"));
            for (int k = 0; k < subGroupCursor.getCount(); k++) {
                String name = subGroupCursor.getString(subGroupCursor.getColumnIndex(SubContactGroupDao.Properties.Name.columnName));
                long id = subGroupCursor.getLong(subGroupCursor.getColumnIndex(SubContactGroupDao.Properties.Id.columnName));
                if (name != null && !name.equals("")) {
                    if (mSubgroupID > 0) {
                        if (mSubgroupID == id) {
                            // Subgroup k comes after all groups and the subgroup header. With 4
                            // groups, positions 2 to 5 hold the groups, 6 holds the header and the
                            // first subgroup is at 0 + 4 + 3 = 7.
                            contact_group_index = k + 1 + liGroup.getCount() + 1 + 1;
                        }
                    }
                    drItems.add(new ExploreSpinnerItem(false, id, name, true, R.color.abc_primary_text_disable_only_material_dark, "SUB_CONTACT_GROUP"));
                }
                subGroupCursor.moveToNext();
            }
        }
        //-----
        subGroupCursor.close();
        return drItems;
    }

    /**
     * getSpinnerValue runs first because it sets contact_group_index, which setSelection then
     * applies.
     */
    public void setSpinnerValue(Spinner projectSpinner, Cursor liGroup) {
        ContactGroupList = getSpinnerValue(liGroup);
        ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(ContactGroupList);
        projectSpinner.setAdapter(adapter);
        projectSpinner.setSelection(contact_group_index);
    }

    /**
     * Connects the search box to this fragment, restores a saved query and decides whether to show
     * the add-contact item.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(this);
        // A saved query is put back and submitted, and the search box is expanded. Its text is
        // selected so that typing replaces it.
        if (mSearchText != null && !mSearchText.equals("")) {
            searchView.setSelected(true);
            searchView.setFocusable(true);
            searchView.requestFocus();
            searchView.setQuery(mSearchText, true);
            searchView.setIconified(false);

            // The text field inside the platform SearchView is found through its framework
            // resource name.
            EditText edtSearch = ((EditText) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null)));
            edtSearch.selectAll();
        }

        MenuItem item_add_customer = menu.findItem(R.id.add_customer);
        RoleDao role = Garmetix.getDaoSession().getRoleDao();
        // Adding a contact is offered only when the ACL allows creating CONTACT, roles exist, the
        // menu has the item and the fragment runs in none of the special modes.
        if ( ACLUtil.getACL(mContext).isCreatable("CONTACT") && role.count() > 0 && item_add_customer != null && !mIsTask && !mIsRequest && !mIsCenterToContact && !mIsRelated_customer && !mIsSupport && !mIsSegmentation && !mIsMarketingMsg && !mIsEvent) {
            item_add_customer.setVisible(true);
            item_add_customer.setEnabled(true);
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Debounces the search: each change stores the text at once and schedules a reload 900 ms
     * later, replacing any reload still pending. For example, typing "ab" quickly triggers only
     * the timer started by the "b".
     */
    @Override
    public boolean onQueryTextChange(final String query) {
        mSearchText = query;
        // Cancelling drops the pending task and purge removes it from the old timer's queue, so a
        // stale query cannot start a reload.
        if (searchDelay != null) {
            searchDelay.cancel();
            searchDelay.purge();
        }
        searchDelay = new Timer();
        searchDelay.schedule(new TimerTask() {
            @Override
            public void run() {
                // The search is applied only when no load is showing as in progress. A keystroke
                // made during a load is retried after another delay.
                if (mloadingspinner.getVisibility() == View.GONE) {
                    // This code runs on the Timer thread. A query longer than one character resets
                    // the sort to 0, and the offset and rows start over from the first page.
                    if (mSearchText != null && mSearchText.length() > 1)
                        mContactSortID = 0;
                    mOffset = 0;
                    mModelcontact = new ArrayList<ModelCustomerListItem>();
                    // View changes must run on the main thread, so the progress view is shown
                    // through a main-looper Handler.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        mloadingspinner.setVisibility(View.VISIBLE);
                        mRecycleViewContact.setVisibility(View.INVISIBLE);
                    });

                    // The reset and the loader restart run on the UI thread, and are skipped once
                    // the fragment has no activity.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            ResetModel();
                            ResetLoader();
                        });


                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> onQueryTextChange(mSearchText));
                }

            }
        }, 900);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All filters are captured when the loader is created. That is why each change goes
        // through restartLoader, which makes a new loader with the current values.
        return new DataLoaderContact(mContext, mContactGroupId, mContactSortID, mCurrentLocation, mSearchText, mOffset, mOnMyList, mRegion, mCustomerId, mCenterId, mDay, mMounth, mYear, mIsRelated_customer, mSubgroupID, mEventId, mRank, mWorkingTime, mDistrict, mArea_id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Hiding the progress view also signals onQueryTextChange that no load is in progress.
        // Setting loading true lets the scroll listener request the next page.
        mloadingspinner.setVisibility(View.GONE);
        mRecycleViewContact.setVisibility(View.VISIBLE);
        loading = true;
        // An empty first page shows a count of 0. An empty later page leaves the count and rows as they are.
        if (data.getCount() > 0) {
            // The count and rows come from the DataLoaderContact itself: getDrCount gives the
            // total shown in the label, and GetCursorContactByGroup gives the rows for this page.
            DataLoaderContact mDataLoaderContact = (DataLoaderContact) loader;
            long dr_count = mDataLoaderContact.getDrCount();
            dr_count(dr_count);
            showListviewContact(mDataLoaderContact.GetCursorContactByGroup());
        } else if (mOffset == 0) {
            dr_count(0);
        }
    }

    /**
     * On reset, the progress view is hidden and the list is drawn from the loader's contact
     * cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mloadingspinner.setVisibility(View.GONE);
        mRecycleViewContact.setVisibility(View.VISIBLE);
        DataLoaderContact mDataLoaderContact = (DataLoaderContact) loader;
        showListviewContact(mDataLoaderContact.GetCursorContactByGroup());
    }

    /**
     * Lists groups of CONTACT_TYPE that have at least one member, each once, and fills the
     * category spinner from them.
     */
    public void HandleContactGroups() {
        String sql = "SELECT distinct T." + ContactGroupDao.Properties.Id.columnName + " , T." + ContactGroupDao.Properties.Name.columnName + " FROM ";
        sql += "CONTACT_GROUP" + " T ";
        sql += " inner join " + "CONTACT_TO_CONTACT_GROUP" + " G on (T." + ContactGroupDao.Properties.Id.columnName + "= G." + ContactToContactGroupDao.Properties.Group_id.columnName + ") ";
        sql += "WHERE T." + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.CONTACT_TYPE + "' ";
        // setSpinnerValue reads the whole cursor before it is closed on the next line.
        Cursor cur = DataBaseManager.instance(mContext).select(sql);
        setSpinnerValue(this.mContactCategory, cur);
        cur.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any Throwable thrown here goes to CrashReporter.saveCatchExceptions and is not
            // rethrown, so onDestroy still completes.
            finalize();
        } catch (Throwable throwable) {
            CrashReporter.saveCatchExceptions(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The root view is dropped with the view. init checks rootView for null before looking up views.
        rootView = null;

    }

    /**
     * Empties the rows and draws the empty list at once, so stale rows are not visible while the
     * new load runs.
     */
    public void ResetModel() {
        mModelcontact = new ArrayList<ModelCustomerListItem>();
        showListviewContact(null);
    }

    /**
     * restartLoader drops the old loader and calls onCreateLoader again with the current filters,
     * and forceLoad starts the work. Nothing happens while the fragment is detached.
     */
    public void ResetLoader() {
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().restartLoader(LOADER_CONTACT, null, this).forceLoad();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //------explore spinner class
    private class ExploreSpinnerItem {

        /**
         * One spinner entry. isHeader marks a non-selectable caption, and color is used for the
         * dot in right-to-left dropdowns.
         */
        ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean IsVisible, int color, String type) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = color;
            this.type = type;
        }

        boolean isHeader;
        /**
         * Meaning depends on the list: a group or subgroup id, a region index, 100 plus a district
         * number, or 10000 plus an area id.
         */
        Long tag;
        String title;
        int color;
        /**
         * Used by the group spinner: "CONTACT_GROUP", "SUB_CONTACT_GROUP", "ROLE" for headers or
         * "".
         */
        String type;
    }

    /**
     * Adapter shared by all four filter spinners, drawing header entries as captions with a
     * divider and other entries as plain text.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {
        /**
         * Dot size in pixels, read from resources the first time a dot is needed.
         */
        private int mDotSize;
        private ArrayList<ExploreSpinnerItem> mItems;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, which the region listener relies on when it indexes
            // RegionList by getSelectedItemId.
            return position;
        }

        /**
         * Out-of-range positions count as non-headers.
         */
        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // With one view type, a recycled view could come from the closed-spinner layout, so
            // the tag check inflates the dropdown layout whenever the view is not one.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }
            Typeface type = FontGarmetix.getBobyFont(VSelectContacts.this.mContext);
            TextView header_text_view = (TextView) convertView.findViewById(R.id.header_text);
            View header_text_divider = convertView.findViewById(R.id.divider_view);
            TextView text1 = ((TextView) convertView.findViewById(android.R.id.text1));
            // Headers show the caption and divider and hide the normal text; other entries do the
            // reverse.
            if (isHeader(position)) {
                header_text_view.setText(getTitle(position));
                header_text_view.setVisibility(View.VISIBLE);
                header_text_view.setTypeface(type);
                text1.setVisibility(View.GONE);
                header_text_divider.setVisibility(View.VISIBLE);
            } else {
                header_text_view.setVisibility(View.GONE);
                text1.setVisibility(View.VISIBLE);
                text1.setTypeface(type);
                header_text_divider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, text1);
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused only when tagged NON_DROPDOWN. A fresh view gets 45 dp of right
            // padding.
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_1, parent, false);
                convertView.setTag("NON_DROPDOWN");
                convertView.setPadding(0, 0, UIUtils.convertDpToPx(45, mContext), 0);
            }
            TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
            text1.setText(getTitle(position));
            // getDimension returns pixels, and dividing by density turns them back into the dp
            // figure that setTextSize expects. For example, 32 px at density 2 gives 16.
            text1.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density));
            text1.setSingleLine();
            text1.setTypeface(FontGarmetix.getBobyFont(VSelectContacts.this.mContext));
            // In left-to-right locales the closed spinner text is left-aligned and drawn in white
            // on a fixed background color.
            if (!VLockScreen.IsRightToleft(mContext)) {
                text1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                text1.setTextColor(Color.WHITE);
                text1.setBackgroundColor(Color.parseColor("#56c6d1"));
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabling headers keeps them from being chosen, so the listeners only see real
            // entries or position 0.
            return !isHeader(position);
        }

        private String getTitle(int position) {
            // Out-of-range positions give an empty title instead of throwing.
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        /**
         * In left-to-right locales the text is left-aligned only; in right-to-left locales a
         * colored dot is drawn at the right end of the text.
         */
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(VSelectContacts.this.mContext));
            if (!VLockScreen.IsRightToleft(mContext)) {
                textView.setGravity(Gravity.LEFT);
            } else {
                ShapeDrawable colorDrawable = (ShapeDrawable) textView.getCompoundDrawables()[2];
                int color = getColor(position);
                // An entry with color 0 shows no dot, and a dot left on a recycled view is
                // removed.
                if (color == 0) {
                    if (colorDrawable != null) {
                        textView.setCompoundDrawables(null, null, null, null);
                    }
                    return;
                }
                // The dot size is read once per adapter and reused.
                if (mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                }
                if (colorDrawable == null) {
                    colorDrawable = new ShapeDrawable(new OvalShape());
                    colorDrawable.setIntrinsicWidth(mDotSize);
                    colorDrawable.setIntrinsicHeight(mDotSize);
                    colorDrawable.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, colorDrawable, null);
                }
                // A reused dot drawable is recolored for the current entry, so a recycled view
                // does not keep the previous entry's color.
                colorDrawable.getPaint().setColor(color);
            }
        }
    }
}
