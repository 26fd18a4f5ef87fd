/*
 * Lists contacts from a database cursor loader, filtered by region, rank, working time, contact
 * group, watcher list and search text, and hands them, with the center id, section id and already
 * picked contacts, to a RecyclerView adapter. Each filter change resets the page offset, empties
 * the list and restarts the loader. onCreateLoader then builds a new loader from the current field
 * values, and onLoadFinished shows the total count and appends the returned rows. Scrolling to the
 * end requests the next page of 30 rows. Most filter values are static, so they are shared by
 * every instance and outlive a re-created fragment.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.model.Capacity;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderCenterContact;
import com.garmetix.model.adapters.CenterToContactRecAdapter;
import com.garmetix.model.loaderfieds.CTCFields;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.section.AddSectionUtil;
import com.garmetix.util.section.SectionContactData;
import com.garmetix.util.selection.ContactGroupSpinner;
import com.garmetix.util.selection.RankingSpinner;
import com.garmetix.util.selection.RegionSpinner;
import com.garmetix.util.selection.WorkingSpinner;
import com.garmetix.util.spinner.ExploreSpinnerItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VSelectCenterContacts extends Fragment implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor> {
    public static final int LOADER_CONTACT = 33;
    /**
     * Sort mode passed to the loader; a search of two or more characters sets it to 0, and nothing
     * here sets it back.
     */
    public static int contactSortID = 3;
    /**
     * The filter fields below are static, so a new instance starts with the last choices until
     * clear_filter runs.
     */
    static String district = "";
    static long mArea_id;
    static boolean onMyList;
    static String rank = "";
    static String region = "";
    public static String searchText = "";
    static String workingTime = "";
    /**
     * True until the first list is shown, so the filter spinners are set up once, after data
     * exists.
     */
    boolean fTime;
    LinearLayoutManager layoutManager;
    CenterToContactRecAdapter listAdapterContact;
    private RelativeLayout loadingSpinner;
    Spinner mSpinnerRank;
    int pastVisibleItems;
    private Timer searchDelay;
    Spinner spinnerWorkingTime;
    /**
     * Total matching rows reported by the last loader; paging stops once the list holds this many.
     */
    long totalCount;
    int totalItemCount;
    int visibleItemCount;
    View rootView = null;
    Context context = null;
    RecyclerView recycleViewContact = null;
    ArrayList<ModelCustomerListItem> modelContact = null;
    public Location currentLocation = null;
    /**
     * Row offset of the page being requested, stepped by 30 while scrolling and reset to 0 on
     * every filter change.
     */
    public int offset = 0;
    public long contactGroupId = 0;
    /**
     * Cleared when a next page is requested and set again in onLoadFinished, so one scroll burst
     * restarts the loader only once.
     */
    private boolean loading = true;
    public SwitchCompat watcherSwitch = null;
    Spinner spinnerRegion = null;
    Spinner contactCategory = null;
    /**
     * The isBusy flags skip the first onItemSelected call of each spinner, because a spinner
     * reports its initial selection once and that must not trigger a reload.
     */
    boolean isBusy2 = false;
    boolean isBusy = false;
    ArrayList<ExploreSpinnerItem> contactGroupList = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> regionList = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> rankList = new ArrayList<>();
    boolean isBusy3 = false;
    boolean isBusy4 = false;
    ArrayList<ExploreSpinnerItem> workingTimeList = new ArrayList<>();
    TextView numberCount = null;
    long centerId;
    long sectionId;
    /**
     * Contacts already picked for the section; their ids go to the loader and the list goes to the
     * adapter.
     */
    ArrayList<SectionContactData> currentContacts;

    /**
     * The system re-creates the fragment through this constructor; onCreateView then takes the
     * center, the section and the picked contacts back from the state saved in onSaveInstanceState.
     */
    public VSelectCenterContacts() {
    }

    /**
     * Used when the fragment is opened for a given center and section with the contacts already
     * chosen there.
     */
    public VSelectCenterContacts(long centerId, long sectionId, ArrayList<SectionContactData> currentContacts) {
        this.centerId = centerId;
        this.sectionId = sectionId;
        this.currentContacts = currentContacts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_center_contact, container, false);
        context = rootView.getContext();
        // A fragment re-created through the no-argument constructor takes its center, section and
        // picked contacts back from the state saved in onSaveInstanceState.
        if (currentContacts == null && savedInstanceState != null) {
            centerId = savedInstanceState.getLong(Parameters.CENTERID);
            sectionId = savedInstanceState.getLong(Parameters.SECTIONID);
            currentContacts = new ArrayList<>();
            AddSectionUtil.rewriteList(currentContacts, savedInstanceState.getString(Parameters.CURRENTCONTACTS));
            // The re-created view is not yet attached when onResume runs, so the list loads here.
            initData();
        }
        // Loads only when the fragment is already visible; otherwise onResume starts the load.
        if (isVisible())
            initData();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(Parameters.CENTERID, centerId);
        outState.putLong(Parameters.SECTIONID, sectionId);
        // The picked contacts are saved as a string of ids, which onCreateView turns back into a
        // list through AddSectionUtil.rewriteList.
        outState.putString(Parameters.CURRENTCONTACTS, AddSectionUtil.contactIdsToString(currentContacts));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null && isVisible()) {
            // Loads only when the list view has not been found yet or belongs to an older view, so
            // a plain resume keeps the current rows.
            if (recycleViewContact == null || recycleViewContact != getView().findViewById(R.id.listView_select_customer_forContact))
                initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * Sets the text filters to null rather than empty; onCreateLoader passes them to the loader as
     * they are, and the next fragment instance starts with these values.
     */
    public static void clear_filter() {
        rank = null;
        region = null;
        district = null;
        searchText = null;
        workingTime = null;
        mArea_id = 0;
        onMyList = false;
    }

    /**
     * initLoader reuses a loader that already exists under LOADER_CONTACT; forceLoad makes it
     * query now instead of waiting.
     */
    private void initData() {
        init();
        setHasOptionsMenu(true);
        setRetainInstance(true);

        getActivity().getSupportLoaderManager().initLoader(LOADER_CONTACT, null, this).forceLoad();
    }

    public void init() {
        // View lookups run only while a view exists; the listeners below use the fields found
        // here.
        if (rootView != null) {
            numberCount = rootView.findViewById(R.id.text_count_number);//مجموع
            spinnerRegion = rootView.findViewById(R.id.Spinner_select_contact_region);//منطقه
            contactCategory = rootView.findViewById(R.id.Spinner_selectContact_Category);//گروه
            mSpinnerRank = rootView.findViewById(R.id.Spinner_select_contact_rank);//رتبه
            spinnerWorkingTime = rootView.findViewById(R.id.Spinner_select_contact_working_time);//ساعت کار
            recycleViewContact = rootView.findViewById(R.id.listView_select_customer_forContact);
            loadingSpinner = rootView.findViewById(R.id.progressBar1);
            watcherSwitch = rootView.findViewById(R.id.chkState_contact);
            layoutManager = new LinearLayoutManager(context);
            recycleViewContact.setLayoutManager(layoutManager);
        }
        // Makes the next showListviewContact call set up the filter spinners.
        fTime = true;
        recycleViewContact.setOnLongClickListener(v -> true);
        recycleViewContact.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // The end of the list is reached when the first visible position plus the
                        // number of visible rows covers every loaded row, e.g. 22 + 8 >= 30.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Requests more only while fewer rows are loaded than the total; with
                            // a total of 45 and 30 loaded, offset becomes 30 and the loader
                            // restarts for the rest.
                            if (totalItemCount < totalCount) {
                                loading = false;
                                offset += 30;
                                ResetLoader();
                            }
                        }
                    }
                }
            }
        });

        // The listener is attached before setChecked below, so if that call changes the state, it
        // also resets the list and restarts the loader.
        watcherSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onMyList = isChecked;
            offset = 0;
            ResetModel();
            ResetLoader();
        });
        // Without this capacity the user cannot see contacts outside the watcher list, so the list
        // is limited to it.
        if (!DataBaseManager.instance(context).loadCapacityByName(Capacity.capacity_show_watcher_nonwatcher))
            onMyList = true;

        watcherSwitch.setChecked(onMyList);
        long wc = Garmetix.getDaoSession().getWatcherDao().count();
        // With no watcher rows in the database the switch has nothing to filter on, so it is
        // hidden and disabled.
        if (wc == 0) {
            watcherSwitch.setEnabled(false);
            watcherSwitch.setVisibility(View.GONE);
        } else {
            watcherSwitch.setEnabled(true);
            watcherSwitch.setVisibility(View.VISIBLE);
        }
        RelativeLayout relativeLayout = rootView.findViewById(R.id.linearLayout2);

        // Mirrors the filter bar and its controls around the Y axis when the layout is not right
        // to left.
        if (!VLockScreen.IsRightToleft(context)) {
            relativeLayout.setRotationY(180);
            mSpinnerRank.setRotationY(180);
            spinnerRegion.setRotationY(180);
            contactCategory.setRotationY(180);
            spinnerWorkingTime.setRotationY(180);
            watcherSwitch.setRotationY(180);
        }

        String language = Locale.getDefault().getLanguage();
        // Any language code containing "en" sets the filter bar to left to right.
        if (language.contains("en")) {
            relativeLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        }
    }


    public void init_filter() {
        // Collapses the sub group row by giving it zero height.
        LinearLayout grp = rootView.findViewById(R.id.linearLayout_sub_group);
        ViewGroup.LayoutParams para = grp.getLayoutParams();
        para.height = 0;
        grp.setLayoutParams(para);
        RegionSpinner.setContactSpinnerValue(regionList, context, region, district, mArea_id, spinnerRegion, getActivity());
        spinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBusy2) {
                    // The first row clears the region filter; any other row sets exactly one of
                    // area id, region or district and clears the others.
                    if (position != 0 && regionList != null) {
                        long tag = regionList.get(spinnerRegion.getSelectedItemPosition()).tag;
                        String title = regionList.get(spinnerRegion.getSelectedItemPosition()).title;
                        // Tags above 10000 carry an area id, e.g. 10007 gives area 7 and empty
                        // region and district.
                        if (tag > 10000) {
                            mArea_id = (tag - 10000);
                            region = "";
                            district = "";
                        } else {
                            // Tags below 100 use the row title as the region; tags from 100 to
                            // 10000 pick the district tag minus 100 inside the tehran string
                            // resource region, e.g. 112 gives district "12".
                            if (tag < 100) {
                                region = title;
                                district = "";
                            } else {
                                region = context.getResources().getString(R.string.tehran);
                                district = "" + (tag - 100);
                            }
                            mArea_id = 0;
                        }
                        offset = 0;
                        ResetModel();
                        ResetLoader();

                        // The spinner stays visible and the list hidden until onLoadFinished swaps
                        // them back.
                        loadingSpinner.setVisibility(View.VISIBLE);
                        recycleViewContact.setVisibility(View.INVISIBLE);
                    } else if (position == 0) {
                        region = "";
                        district = "";
                        mArea_id = 0;
                        offset = 0;
                        ResetModel();
                        ResetLoader();

                        loadingSpinner.setVisibility(View.VISIBLE);
                        recycleViewContact.setVisibility(View.INVISIBLE);
                    }
                }
                isBusy2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        RankingSpinner.setSpinnerValue(rankList, context, rank, mSpinnerRank, getActivity(), true);
        mSpinnerRank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (isBusy3) {
                    if (position != 0 && rankList != null) {
                        // The row title becomes the rank filter; the first row clears it.
                        rank = rankList.get(position).title;
                        offset = 0;
                        ResetModel();
                        ResetLoader();

                        loadingSpinner.setVisibility(View.VISIBLE);
                        recycleViewContact.setVisibility(View.INVISIBLE);
                    } else if (position == 0) {
                        rank = "";
                        offset = 0;
                        ResetModel();
                        ResetLoader();

                        loadingSpinner.setVisibility(View.VISIBLE);
                        recycleViewContact.setVisibility(View.INVISIBLE);
                    }
                }
                isBusy3 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        WorkingSpinner.setContactSpinnerValue(workingTimeList, context, workingTime, spinnerWorkingTime, getActivity());
        spinnerWorkingTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (isBusy4) {
                    if (position != 0 && workingTimeList != null) {
                        workingTime = workingTimeList.get(position).title;
                        // The chosen title is converted with
                        // VContactWorkingTime.convert_day_farsi_to_english before it becomes the
                        // filter passed to the loader.
                        workingTime = VContactWorkingTime.convert_day_farsi_to_english(context, workingTime);
                        offset = 0;
                        ResetModel();
                        ResetLoader();

                        loadingSpinner.setVisibility(View.VISIBLE);
                        recycleViewContact.setVisibility(View.INVISIBLE);
                    } else if (position == 0) {
                        workingTime = "";
                        offset = 0;
                        ResetModel();
                        ResetLoader();

                        loadingSpinner.setVisibility(View.VISIBLE);
                        recycleViewContact.setVisibility(View.INVISIBLE);
                    }
                }
                isBusy4 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ContactGroupSpinner.setContactSpinner(contactGroupList, contactGroupId, contactCategory, getActivity());
        contactCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBusy) {
                    if (position != 0 && contactGroupList != null) {
                        // The tag is narrowed to int; only positive tags become a group filter.
                        int c = (int) contactGroupList.get(position).tag;
                        if (c > 0) {
                            contactGroupId = c;
                            offset = 0;

                            ResetModel();
                            ResetLoader();

                            loadingSpinner.setVisibility(View.VISIBLE);
                            recycleViewContact.setVisibility(View.INVISIBLE);
                        } else
                            contactCategory.setSelection(0);
                    } else if (position == 0) {
                        contactGroupId = 0;
                        offset = 0;

                        ResetModel();
                        ResetLoader();

                        loadingSpinner.setVisibility(View.VISIBLE);
                        recycleViewContact.setVisibility(View.INVISIBLE);
                    }
                }
                isBusy = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void dr_count(final long count) {
        // Builds the label from string resources and the count, then converts its digits with
        // StringUtill.ConvertDigitsToFarsi.
        numberCount.setText(StringUtill.ConvertDigitsToFarsi(context.getResources().getString(R.string.number) + " " + context.getResources().getString(R.string.SContact) + ": " + count + " " + context.getResources().getString(R.string.Snumber) + "", context));//ToDo StringResource
    }

    public void showListviewContact(Cursor cursorContact) {
        // A non-empty list is kept so a new page is appended to it; ResetModel empties it first
        // when filters change.
        if (modelContact == null || modelContact.isEmpty()) {
            modelContact = new ArrayList<>();
        }
        numberCount.setTypeface(FontGarmetix.getBobyFont(context));

        // Counted once per call so the rank fallback below does not query the table for every row.
        long c = Garmetix.getDaoSession().getSegmentationContactRankDao().count();
        if (cursorContact != null) {
            cursorContact.moveToFirst();

            // Walks every cursor row; a null cursor, as sent by ResetModel, only rebuilds the
            // adapter over the current list.
            for (int i = 0; i < cursorContact.getCount(); i++) {
                ModelCustomerListItem model = new ModelCustomerListItem();
                String prefix = cursorContact.getString(cursorContact.getColumnIndex(CTCFields.NAME_PREFIX.name()));
                String name = cursorContact.getString(cursorContact.getColumnIndex(CTCFields.FIRST_NAME.name()));
                String lastName = cursorContact.getString(cursorContact.getColumnIndex(CTCFields.LAST_NAME.name()));
                String address = cursorContact.getString(cursorContact.getColumnIndex(CTCFields.ADDRESS.name()));
                String segRate = cursorContact.getString(cursorContact.getColumnIndex(CTCFields.SEG_RANKING.name()));
                String sr = cursorContact.getString(cursorContact.getColumnIndex(CTCFields.RANKING.name()));
                long id = cursorContact.getLong(cursorContact.getColumnIndex(CTCFields.ID.name()));
                long wt = cursorContact.getLong(cursorContact.getColumnIndex(CTCFields.WORKING_ID.name()));

                String rank_str = "";
                // A prefix stored as the text "null" is treated like a missing one.
                if (prefix == null || prefix.equals("null")) {
                    prefix = "";
                }
                String first = name != null ? name.trim() : "";
                String last = lastName != null ? lastName.trim() : "";
                if (!prefix.isEmpty()) {
                    prefix += " ";
                }
                // Names are joined as prefix, first and last; e.g. prefix "Dr", first " Ali" and
                // last null give "Dr Ali ".
                model.setName(prefix + first + " " + last);
                if (address != null)
                    model.setAddress(address.trim());
                else
                    model.setAddress("");
                long is_selected = cursorContact.getLong(cursorContact.getColumnIndex(CTCFields.IS_SELECTED.name()));
                // Rows marked IS_SELECTED by the loader get a different background value from the
                // rest.
                model.setBackground(is_selected == 1 ? 4 : 1);
                long watcher_id = cursorContact.getLong(cursorContact.getColumnIndex(CTCFields.WATCHER_ID.name()));
                model.setMyList(watcher_id > 0);
                model.setJobLicense("");
                // The segmentation rank wins; the plain rank is used only when the segmentation
                // rank table is empty.
                if (segRate != null && !segRate.isEmpty())
                    rank_str = context.getResources().getString(R.string.rate) + " " + segRate;
                else if (c == 0 && sr != null && !sr.isEmpty()) {
                    rank_str = context.getResources().getString(R.string.rate) + " " + sr;
                }
                model.setRank(rank_str);
                model.setPhone(cursorContact.getString(cursorContact.getColumnIndex(CTCFields.PHONE.name())));
                model.setId(id);
                model.setHas_working_time(wt > 0);
                // Rows with a non-positive id are skipped, so the shown count can differ from the
                // cursor count.
                if (id > 0)
                    modelContact.add(model);
                cursorContact.moveToNext();
            }
        }
        // A new adapter is built on every load, over the whole accumulated list.
        listAdapterContact = new CenterToContactRecAdapter(context, modelContact, recycleViewContact, centerId, sectionId, currentContacts);
        recycleViewContact.setAdapter(listAdapterContact);
        // After a page is appended, scrolls to the last row of the previous page, e.g. offset 30
        // shows position 29, so the view does not jump to the top.
        if (offset > 0)
            recycleViewContact.scrollToPosition(offset - 1);
        // The spinners are set up only after the first load, so their lists and listeners exist
        // before a choice can restart the loader.
        if (fTime) {
            init_filter();
            fTime = false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);

        // Restores the last query in the search box; selectAll lets new typing replace it.
        if (searchText != null && !searchText.isEmpty()) {
            searchView.setSelected(true);
            searchView.setFocusable(true);
            searchView.requestFocus();
            searchView.setQuery(searchText, true);
            searchView.setIconified(false);
            EditText searchEditText = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            searchEditText.selectAll();
        }
        // The add item in this menu is disabled on this screen.
        menu.findItem(R.id.add_customer).setEnabled(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit to the SearchView; searching is driven by text changes
        // only.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Saved at once so any loader created later uses the latest text, even before the delay
        // ends.
        searchText = newText;
        // Each keystroke cancels the pending search, so only text left unchanged for 900 ms starts
        // a load.
        if (searchDelay != null) {
            searchDelay.cancel();
            searchDelay.purge();
        }
        searchDelay = new Timer();
        searchDelay.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread and starts a search only when no load is showing its
                // progress view.
                if (loadingSpinner.getVisibility() == View.GONE) {
                    if (searchText != null && searchText.length() > 1)
                        contactSortID = 0;
                    offset = 0;
                    modelContact = new ArrayList<>();
                    // View changes and loader restarts are posted to the main thread, since this
                    // task runs on the timer thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        loadingSpinner.setVisibility(View.VISIBLE);
                        recycleViewContact.setVisibility(View.INVISIBLE);
                    });
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            ResetModel();
                            ResetLoader();
                        });
                    }
                }
            }
        }, 900);
        return true;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Every loader captures the filter and paging values current at creation, so a filter
        // change takes effect only through ResetLoader.
        return new DataLoaderCenterContact(context, contactSortID, currentLocation, searchText, offset, onMyList, region, rank, workingTime, district, mArea_id, contactGroupId, centerId, sectionId, getSelectedIds());
    }

    private String[] getSelectedIds() {
        // Returns null instead of an empty array when nothing is picked; ids follow the order of
        // currentContacts.
        if (currentContacts != null && !currentContacts.isEmpty()) {
            String[] ids = new String[currentContacts.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = String.valueOf(currentContacts.get(i).getContact().getId());
            }
            return ids;
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursorContact) {
        loadingSpinner.setVisibility(View.GONE);
        recycleViewContact.setVisibility(View.VISIBLE);
        // Re-enables scroll paging and stores the total that decides whether further pages exist.
        loading = true;
        totalCount = ((DataLoaderCenterContact) loader).getDrCount();
        dr_count(totalCount);
        // The rows come from the loader's own GetCursorContactByGroup, not from the cursor passed
        // in.
        showListviewContact(((DataLoaderCenterContact) loader).GetCursorContactByGroup());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        loadingSpinner.setVisibility(View.GONE);
        recycleViewContact.setVisibility(View.VISIBLE);
        // Rebuilds the list from the loader's cursor, appending to rows that are still held.
        showListviewContact(((DataLoaderCenterContact) loader).GetCursorContactByGroup());
    }

    /**
     * Replacing the list before showListviewContact keeps new rows from being appended to stale
     * ones.
     */
    public void ResetModel() {
        modelContact = new ArrayList<>();
        showListviewContact(null);
    }

    public void ResetLoader() {
        // restartLoader drops the running loader and calls onCreateLoader again with the current
        // filters; forceLoad starts the query at once.
        if (getActivity() != null)
            getActivity().getSupportLoaderManager().restartLoader(LOADER_CONTACT, null, this).forceLoad();
    }
}
