/*
 * Shows a searchable, filterable list of goal reports for one chosen day, loaded through a cursor
 * loader, and turns a tapped goal report into a planned visit task. The day comes from the
 * constructor or the saved state. DataLoaderAllTask receives that day together with the search
 * text, the plan filter and the rank filter. Each filter change clears the list with ResetModel
 * and restarts the loader with ResetLoader, and onLoadFinished rebuilds the adapter in showList. A
 * tap runs a chain of steps, each started from the callback of the one before: save_task builds
 * the task, setTaskAddress picks or counts addresses, setAddressMoreThanOne shows the address and
 * clock dialogs, saveTaskList attaches a task list, and setTaskToSending with setTaskCategori_id
 * sets the visit category and then refreshes the list.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.Campaign;
import com.garmetix.model.CampaignDao;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderAllTask;
import com.garmetix.model.GoalReport;
import com.garmetix.model.GoalReportDao;
import com.garmetix.model.SegmentationContactRankDao;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.model.TaskList;
import com.garmetix.model.VisitCategory;
import com.garmetix.model.VisitCategoryDao;
import com.garmetix.model.VisitDao;
import com.garmetix.model.VisitGoal;
import com.garmetix.model.VisitGoalDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VPlanedTasksToday extends Fragment implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor>{

    Toolbar toolbar;
    SearchView mSearchview = null;
    SearchManager manager = null;
    MenuItem searchItem = null;
    public ListView listView = null;
    Spinner Cat1Spinner = null;
    /**
     * Current search box text; it starts empty, is replaced on every text change and is passed to
     * the loader.
     */
    String mSearchText = "";
    /**
     * Selected position of the plan filter spinner, because the adapter returns positions as item
     * ids; 0 is the all entry and 1 the plannable entry.
     */
    long Cat1ID = 0;
    /**
     * Stays false until the plan spinner's first selection callback, so the selection made while
     * wiring the spinner does not restart the loader.
     */
    boolean isBusyForSpinner1 = false;
    public ArrayList<String> arrayList = null;

    /**
     * Rebuilt by every showList call, so it always reflects the latest cursor.
     */
    public GeneralListAdaptor madaptor = null;
    /**
     * Context of the inflated root view, used for resources, dialogs, toasts and database access
     * throughout the fragment.
     */
    Context mContext;

    Bundle bundle = null;
    View rootView = null;
    /**
     * Loader id used with the activity's loader manager, so the loader is kept per activity under
     * this number rather than per fragment.
     */
    public static int lOADER_UnplaneTask = 24;
    /**
     * Plan filter passed to the loader: 1 by default, matching the spinner's initial second entry,
     * and 0 once the first entry is picked.
     */
    int mCanPlaned = 1;
    /**
     * Epoch milliseconds of the chosen day, built from mDay, mMounth and mYear; the loader, the
     * campaign range check and the task list lock check all use it.
     */
    long mSelectedDate = 0;
    int mDay, mMounth, mYear;
    /**
     * Entries of the rank spinner, rebuilt by initRankspinner; the adapter holds this same list
     * and the listener reads titles from it by position.
     */
    ArrayList<ExploreSpinnerItem> RankList = new ArrayList<ExploreSpinnerItem>();
    Spinner mSpinnerRank;
    /**
     * Rank filter passed to the loader; an empty string means no rank filter.
     */
    String mRank = "";
    /**
     * Like isBusyForSpinner1 for the rank spinner: the first selection callback only arms it,
     * later ones reload the list.
     */
    boolean isBusy3 = false;

    /**
     * Stores the day to show; the no-argument constructor leaves the three date fields at 0 unless
     * onCreateView finds them in the saved state.
     */
    public VPlanedTasksToday(int day, int mounth, int Year) {
        super();
        this.mDay=day;
        this.mMounth=mounth;
        this.mYear=Year;
    }

    public VPlanedTasksToday() {
        super();
    }

    /**
     * Loading view that is toggled against listView, so that only one of the two is visible at a
     * time.
     */
    private RelativeLayout mloadingspinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_planed_tasks_today, container, false);

        listView = (ListView) rootView.findViewById(R.id.listViewProduct);
        Cat1Spinner = (Spinner) rootView.findViewById(R.id.Spinner_filter_task_Category);
        mSpinnerRank= (Spinner) rootView.findViewById(R.id.Spinner_select_contact_rank);
        mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar100);
        bundle = savedInstanceState;
        mContext = rootView.getContext();
        // Saved values take precedence over constructor values, so a recreated fragment keeps its
        // day.
        if (savedInstanceState != null && savedInstanceState.containsKey("mDay")) {
            mDay = savedInstanceState.getInt("mDay");
            mMounth = savedInstanceState.getInt("mMounth");
            mYear = savedInstanceState.getInt("mYear");
        }

        // mDay, mMounth and mYear come from the three-argument constructor or the saved state;
        // otherwise they stay at 0.
        Date the_date = CalMethod.CreateDateObject(mDay, mMounth, mYear);
        // The loader, the campaign check and saveTaskList's lock-date check all compare against
        // this timestamp.
        mSelectedDate = the_date.getTime();

        // The loading view stays up until onLoadFinished swaps it back for the list.
        mloadingspinner.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // forceLoad makes the loader run its query now, including when initLoader returns a loader
        // that already exists for this id.
        getActivity().getSupportLoaderManager().initLoader(lOADER_UnplaneTask, null, this).forceLoad();
        // Needed so that onPrepareOptionsMenu is called and the search view gets this fragment as
        // its listener.
        setHasOptionsMenu(true);
        // Retaining the instance keeps the filters across configuration changes, since they are
        // not saved to the bundle.
        setRetainInstance(true);

        // The filter spinners are wired after the views are found, because initDate and
        // initRankspinner fill them directly.
        initDate();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's ID text view holds the goal report key; Long.valueOf throws if that
                // text is not a number.
                String goal_report_id = ((TextView) view.findViewById(R.id.listviewAdaptor_ID)).getText().toString();
                // Recomputes the day so the campaign check below uses the fragment's current date
                // fields.
                Date the_date = CalMethod.CreateDateObject(mDay, mMounth, mYear);
                mSelectedDate = the_date.getTime();
                GoalReportDao goalReportDao = Garmetix.getDaoSession().getGoalReportDao();
                GoalReport goal_report= goalReportDao.load(Long.valueOf(goal_report_id));
                // Only goal reports not yet linked to a task can be planned; a report that already
                // has a task shows the goal_has_task message instead.
                if(goal_report != null && goal_report.getTask_id() == null)
                {
                    // Missing ids stay 0, which the checks below treat as absent.
                    long customer_id = 0, contact_id = 0 ;
                    if(goal_report.getCustomer_id()!= null)
                        customer_id = goal_report.getCustomer_id();

                    if(goal_report.getContact_id()!= null)
                        contact_id = goal_report.getContact_id();

                    VisitGoalDao visitGoalDao = Garmetix.getDaoSession().getVisitGoalDao();
                    CampaignDao campaignDao = Garmetix.getDaoSession().getCampaignDao();
                    VisitGoal visitGoal = visitGoalDao.load(goal_report.getGoal_id());
                    if(visitGoal != null)
                    {
                        Campaign campaign = null;
                        if(visitGoal != null  && visitGoal.getCampaign_id() != null)
                            campaign = campaignDao.load(visitGoal.getCampaign_id());

                        // Planning is allowed only when the chosen day lies within the campaign's
                        // start and end, both ends included; a day equal to the end date still
                        // passes.
                        if(campaign != null && mSelectedDate >= campaign.getStartDate().getTime() && mSelectedDate <= campaign.getEndDate().getTime())
                        {
                            // A contact-only report and any report with a customer both reach
                            // save_task, which prefers the contact when both ids are set; when
                            // both are 0 nothing happens.
                            if(contact_id > 0 && customer_id == 0)
                                save_task(contact_id, customer_id);
                            else if (customer_id > 0){
                                save_task(contact_id, customer_id);
                            }
                        }
                        else
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.there_is_no_goal_report), Toast.LENGTH_LONG).show();
                    }
                    else
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.there_is_no_goal_report), Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.goal_has_task), Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Fills the rank spinner from the segmentation rank table when it holds any non-empty value,
     * otherwise from the distinct contact rankings; when both are empty the spinner is hidden.
     */
    public void initRankspinner()
    {
        RankList.clear();


        String query = "Select distinct " + ContactDao.Properties.Ranking.columnName + " FROM CONTACT ORDER BY " + ContactDao.Properties.Ranking.columnName + " COLLATE NOCASE ASC ";
        Cursor cursor = DataBaseManager.instance(mContext).select(query);
        String query2 = "Select distinct " + SegmentationContactRankDao.Properties.Seg_ranking.columnName + " FROM SEGMENTATION_CONTACT_RANK WHERE "+SegmentationContactRankDao.Properties.Seg_ranking.columnName+" IS NOT NULL  AND "+SegmentationContactRankDao.Properties.Seg_ranking.columnName+" != ''  ORDER BY " + SegmentationContactRankDao.Properties.Seg_ranking.columnName + " COLLATE NOCASE ASC ";
        Cursor cursor2 = DataBaseManager.instance(mContext).select(query2);
        if (cursor2.getCount() > 0 && cursor2.moveToFirst())
        {

            // The first two entries are fixed: the rank entry at position 0, which clears the
            // filter when picked, and the rate entry marked as a header, which the adapter
            // disables.
            RankList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.rank), true,R.color.abc_background_cache_hint_selector_material_light));
            RankList.add(new ExploreSpinnerItem(true, 0L, mContext.getResources().getString(R.string.rate), true,R.color.abc_background_cache_hint_selector_material_light));
            int selectedPosition = 0, count = 0;
            for (int i = 0; i < cursor2.getCount(); i++)
            {
                String SerachValue = cursor2.getString(cursor2.getColumnIndex(SegmentationContactRankDao.Properties.Seg_ranking.columnName));

                count++;

                // Empty rankings are skipped, so no blank entry appears in the drop-down.
                if(SerachValue != null && !SerachValue.equals(""))
                {
                    if(mRank != null && mRank.equals(SerachValue))
                        selectedPosition = count;

                    RankList.add(new ExploreSpinnerItem(false, (long) count, SerachValue, true,R.color.abc_background_cache_hint_selector_material_dark));
                }
                cursor2.moveToNext();
            }
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(RankList);
            mSpinnerRank.setAdapter(adapter);

            // This branch always starts on the rank entry, so the spinner shows no rank filter as
            // selected.
            mSpinnerRank.setSelection(0);
        }
        else if (cursor.getCount() > 0 && cursor.moveToNext())
        {
            RankList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.rank), true,R.color.abc_background_cache_hint_selector_material_light));
            RankList.add(new ExploreSpinnerItem(true, 0L, mContext.getResources().getString(R.string.rate), true,R.color.abc_background_cache_hint_selector_material_light));
            int selectedPosition = 0, count = 0;
            for (int i = 0; i < cursor.getCount(); i++)
            {
                String SerachValue = cursor.getString(cursor.getColumnIndex(ContactDao.Properties.Ranking.columnName));

                count++;
                if(SerachValue != null && !SerachValue.equals(""))
                {
                    if(mRank != null && mRank.equals(SerachValue))
                        selectedPosition = count;

                    RankList.add(new ExploreSpinnerItem(false, (long) count, SerachValue, true,R.color.abc_background_cache_hint_selector_material_dark));
                }
                cursor.moveToNext();
            }
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(RankList);
            mSpinnerRank.setAdapter(adapter);

            // Here the spinner moves to the position recorded when a row matched mRank; that
            // position is the row count at the match, and rows with an empty rank also add to it.
            mSpinnerRank.setSelection(selectedPosition);
        }
        else
        {
            // With no rank data at all the spinner is disabled and made INVISIBLE rather than
            // GONE, so it keeps its space in the layout.
            mSpinnerRank.setEnabled(false);
            mSpinnerRank.setVisibility(Spinner.INVISIBLE);
        }

        mSpinnerRank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The first callback, fired by setting the adapter and selection, only arms the
                // flag; later picks change mRank and reload the list.
                if (isBusy3)
                {
                    // Positions above 0 filter by that entry's title; picking the third entry, the
                    // first real rank, sets mRank to its text.
                    if (position != 0 && RankList != null)
                    {
                        mRank = RankList.get(position).title;

                        ResetModel();
                        ResetLoader();
                    }
                    else if (position == 0)
                    {
                        // Choosing the rank entry removes the rank filter.
                        mRank = "";

                        ResetModel();
                        ResetLoader();
                    }
                }
                isBusy3 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * Wires the filter spinners: the plan spinner here, then the rank spinner through
     * initRankspinner.
     */
    public void initDate() {

        setSpinnerValue(0, Cat1Spinner);
        Cat1Spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // The first callback, caused by the initial selection in setSpinnerValue,
                        // is skipped.
                        if (isBusyForSpinner1) {
                            // getSelectedItemId returns the position because the adapter's
                            // getItemId does; the first entry gives 0 and sets mCanPlaned to 0,
                            // the second gives 1 and sets it to 1.
                            Cat1ID = Cat1Spinner.getSelectedItemId();
                            mloadingspinner.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.INVISIBLE);
                            if(Cat1ID == 0)
                                mCanPlaned = 0;
                            else if(Cat1ID == 1)
                                mCanPlaned = 1;

                            // Clearing first means old rows do not stay on screen while the new
                            // query runs.
                            ResetModel();
                            ResetLoader();
                        }
                        isBusyForSpinner1 = true;


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        initRankspinner();
    }

    /**
     * Clears the list by installing an empty adapter, since showList treats a null cursor as
     * having no rows.
     */
    public void ResetModel() {
        showList(null);
    }

    /**
     * Builds a new open visit task due on the chosen day and passes it into the address step; the
     * task is first written to the database by setTaskAddress or by the No branch of the customer
     * dialog, not here.
     */
    public void save_task(long contact_id, long customer_id)
    {
        // One-element array, so the dialog listeners below, which can only capture effectively
        // final locals, can still update the address count.
        int []sizeOfAddresss= new int[1];
        sizeOfAddresss[0]=0;
        Task task = new Task();
        task.setCreatedAt(DateTimeUtil.getCurrentDate());
        task.setUpdatedAt(DateTimeUtil.getCurrentDate());
        task.setRelated_activity_class(VTaskDetaill.TaskTypeValue[0]);
        task.setDueDate(CalMethod.CreateDateObject(mDay,mMounth, mYear));
        task.setStatus("open");

        task.setIs_forced(false);

        if (task.getTask_list_id() != null) {
            task.setConfirmed(CalMethod.getConfirm(mContext, task.getTask_list_id()));
        } else
            task.setConfirmed(false);
        task.setValid(true);

        // Each new task gets a priority 1000 above the last one given out and advances the shared
        // counter; a counter of 5000 gives this task 6000 and leaves the counter at 6000.
        task.setLpriority(VCalenderWithList.mLastPriorityDay + 1000);
        task.setPriority(mContext.getResources().getString(R.string.SNORMAL));
        VCalenderWithList.mLastPriorityDay += 1000;

        // A contact id takes precedence over a customer id when both are given.
        if(contact_id > 0)
        {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(contact_id);
            if (contact != null) {
                // The reminder flag mirrors whether the contact has a case with a reminder.
                boolean is_reminder = DataBaseManager.instance(mContext).getCaseHasRemindeBycontactID(contact_id);
                if (is_reminder) {
                    task.setReminder(true);
                } else {
                    task.setReminder(false);
                }
                task.setContact_id(contact.getId());
                task.setSubject(mContext.getResources().getString(R.string.visit) + " - " + contact.getFirstName() + " " + contact.getLastName());
                // setTaskAddress saves the task when it can assign an address or when several
                // exist, and returns the address count that the next step depends on.
                sizeOfAddresss[0] = setTaskAddress(task, contact);
                setAddressMoreThanOne(sizeOfAddresss, task);
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.NOContactforTask), Toast.LENGTH_SHORT).show();
            }
        }
        else if(customer_id > 0)
        {
            final Customer customer = Garmetix.getDaoSession().getCustomerDao().load(customer_id);
            if(customer != null)
            {
                // The customer's linked contacts decide the path: exactly one is used directly,
                // several open a question dialog, and none shows the no-contact message.
                final List<CustomerToContact> ctc = Garmetix.getDaoSession().getCustomerToContactDao()._queryCustomer_CustomerToContact(customer.getId());
                if (ctc != null && ctc.size() == 1) {
                    Contact contact = Garmetix.getDaoSession().getContactDao().load(ctc.get(0).getContact_id());
                    task.setContact_id(ctc.get(0).getContact_id());
                    boolean is_reminder = DataBaseManager.instance(mContext).getCaseHasRemindeBycontactID(ctc.get(0).getContact_id());
                    if (is_reminder) {
                        task.setReminder(true);
                    } else {
                        task.setReminder(false);
                    }
                    // The subject names the customer, even though the task is linked to the
                    // customer's single contact.
                    task.setSubject(mContext.getResources().getString(R.string.visit) + " - " + customer.getName());
                    sizeOfAddresss[0] = setTaskAddress(task, contact);
                    setAddressMoreThanOne(sizeOfAddresss, task);
                } else if (ctc != null && ctc.size() > 1) {
                    // Asks whether to pick one of the customer's contacts: Yes opens a list of
                    // them, No plans the visit at the customer's billing address, and the neutral
                    // button closes the dialog without saving.
                    AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                    TextView title = new TextView(mContext);
                    // You Can Customise your Title here
                    title.setPadding(8, 8, 16, 8);
                    title.setGravity(Gravity.RIGHT);
                    title.setTextSize(14);
                    title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.contact_more_than), mContext));
                    Typeface tp = FontGarmetix.getBobyFont(mContext);
                    title.setTypeface(tp);
                    title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                    alert.setCustomTitle(title);
                    // Not cancelable, so the user has to press one of the three buttons.
                    alert.setCancelable(false);
                    alert.setPositiveButton(mContext.getResources().getString(R.string.SYES), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Each entry shows the contact's text followed by the name of its
                            // first contact group, or an empty group name when the contact has no
                            // group or the group has no name.
                            final ArrayList<String> PhoneNumberList = new ArrayList<String>();
                            String group_name = "";
                            // Contacts that cannot be loaded add no entry to the list.
                            for (int i = 0; i < ctc.size(); i++) {
                                Contact contact = Garmetix.getDaoSession().getContactDao().load(ctc.get(i).getContact_id());
                                ContactToContactGroupDao contactToGroupDao = Garmetix.getDaoSession().getContactToContactGroupDao();
                                if (contact != null) {
                                    List<ContactToContactGroup> relatedGroupList = contactToGroupDao._queryContact_Group(contact.getId());
                                    if (relatedGroupList != null && relatedGroupList.size() > 0) {
                                        ContactGroup contactGroup = Garmetix.getDaoSession().getContactGroupDao().load(relatedGroupList.get(0).getGroup_id());
                                        if (contactGroup != null) {
                                            if (contactGroup.getName() != null) {
                                                group_name = contactGroup.getName();
                                            } else
                                                group_name = "";
                                        } else
                                            group_name = "";
                                    } else {
                                        group_name = "";
                                    }
                                    PhoneNumberList.add(contact.toString() + " - " + group_name);
                                }
                            }
                            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setCancelable(false);
                            TextView title = new TextView(mContext);
                            // You Can Customise your Title here
                            title.setPadding(8, 8, 16, 8);
                            title.setGravity(Gravity.RIGHT);
                            title.setTextSize(18);
                            Typeface tp = FontGarmetix.getBobyFont(mContext);
                            title.setTypeface(tp);
                            title.setText(mContext.getResources().getString(R.string.contact_customer_list));
                            title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                            builder.setCustomTitle(title);
                            builder.setCancelable(false);
                            builder.setItems(PhoneNumberList.toArray(new String[PhoneNumberList.size()]), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int position) {
                                    // Picking an entry links the task to that contact and
                                    // continues through the same address steps as the
                                    // single-contact case.
                                    Contact contact = Garmetix.getDaoSession().getContactDao().load(ctc.get(position).getContact_id());
                                    task.setContact_id(ctc.get(position).getContact_id());
                                    boolean is_reminder = DataBaseManager.instance(mContext).getCaseHasRemindeBycontactID(ctc.get(position).getContact_id());
                                    if (is_reminder)
                                        task.setReminder(true);
                                    else
                                        task.setReminder(false);

                                    task.setSubject(mContext.getResources().getString(R.string.visit) + " - " + customer.getName());
                                    sizeOfAddresss[0] = setTaskAddress(task, contact);
                                    setAddressMoreThanOne(sizeOfAddresss, task);
                                    dialog.cancel();
                                }
                            });

                            builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                            builder.show();
                        }
                    });
                    alert.setNegativeButton(mContext.getResources().getString(R.string.SNO), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The No path needs no address lookup: it uses the customer's billing
                            // address and saves the task right here.
                            task.setSubject(mContext.getResources().getString(R.string.visit) + " - " + customer.getName());
                            task.setCustomer_address_id(customer.getBillingAddress());
                            try {
                                DataBaseManager.instance(mContext).clear();
                                task.save(mContext, true);
                                DataBaseManager.instance(mContext).clear();
                            } catch (GarmetixException e) {

                                CrashReporter.saveCatchExceptions(e);
                            }
                            // Setting the count to 1 sends the task straight to the clock dialog.
                            sizeOfAddresss[0] = 1;
                            setAddressMoreThanOne(sizeOfAddresss, task);
                            dialog.cancel();
                        }
                    });

                    alert.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = alert.show();
                    VSupport.doKeepDialog(dialog);

                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.NOContactforTask), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Chooses the dialog that follows the address step, based on the count stored in the array's
     * first slot.
     */
    public void setAddressMoreThanOne(int[] sizeOfAddresss, final Task task)
    {
        // More than one address and none assigned yet: the user chooses one, then sets the time.
        // The picker works from the task id, so the task must already be saved, which
        // setTaskAddress does for counts above 1.
        if(sizeOfAddresss[0]>1 && task != null && task.getContact_address_id() == null && task.getCustomer_address_id() == null)
        {
            DialogShowContactAddresses dialog = new DialogShowContactAddresses(mContext, task.getId());
            dialog.ShowDialogMethod(mContext);
            dialog.setDialogNumberListenr(new DialogShowContactAddresses.showDialogNumberListenr() {
                @Override
                public void onOK() {
                    // Reloads the task so the clock dialog gets the row as the address picker left
                    // it.
                    Task mtask = Garmetix.getDaoSession().getTaskDao().load(task.getId());
                    DialogSetClock dialog = new DialogSetClock(mContext, mtask, mDay, mMounth, mYear);
                    dialog.showDialog();
                    dialog.setDialogNumberListenr(new DialogSetClock.showDialogNumberListenr() {
                        @Override
                        public void onOK() {
                            if (task != null) {
                                // The task list step runs only if the task still exists after the
                                // dialogs.
                                if (Garmetix.getDaoSession().getTaskDao().load(task.getId()) != null) {
                                    saveTaskList(task.getId());
                                }
                            }
                        }
                    });
                }

            });
        }
        else if(sizeOfAddresss[0]==1 && task != null)
        {
            // With exactly one address, that address is already on the task, so the time is asked
            // for right away.
            final DialogSetClock dialog = new DialogSetClock(mContext, task, mDay, mMounth, mYear);
            dialog.showDialog();
            dialog.setDialogNumberListenr(new DialogSetClock.showDialogNumberListenr() {
                @Override
                public void onOK() {

                    if (task != null) {
                        if (Garmetix.getDaoSession().getTaskDao().load(task.getId()) != null) {
                            saveTaskList(task.getId());
                        }
                    }
                }
            });

        }
        else
        {
            // Every other case, including a count of 0, shows the no-address message and ends the
            // chain.
            Toast.makeText(mContext,mContext.getResources().getString(R.string.NOADDRESS),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches the task to an open task list whose lock date allows planning on the chosen day.
     * With one such list this is done here, with several the user picks one, and with none the
     * chain stops without refreshing the list.
     */
    public void saveTaskList(long _task_id)
    {
        Task mTask = Garmetix.getDaoSession().getTaskDao().load(_task_id);
        if(mTask != null)
        {
            List<TaskList> taskList = DataBaseManager.instance(mContext).getOpenTaskList(mContext);
            ArrayList<TaskList> list = new ArrayList<TaskList>();
            Date today = new Date(mSelectedDate);
            // A zero timestamp leaves the candidate list empty, so no task list is attached.
            if(today.getTime() != 0)
            {
                for(int i = 0; i < taskList.size(); i++)
                {
                    if(CalMethod.CanPlanedByLockDate(mContext, taskList.get(i).getId(), today))
                    {
                        list.add(taskList.get(i));
                    }
                }
            }
            if (list.size() != 0) {
                if (list.size() == 1) {
                    Long task_list_id = list.get(0).getId();
                    mTask.setTask_list_id(task_list_id);
                    // When set, the list's end and start dates become the task's latest and
                    // earliest allowed dates.
                    if (list.get(0).getEndDate() != null)
                        mTask.setNot_later(list.get(0).getEndDate());

                    if (list.get(0).getStartDate() != null)
                        mTask.setNot_sooner(list.get(0).getStartDate());

                    // The list name is appended to the subject, after " - ".
                    mTask.setSubject(mTask.getSubject().toString() + " - " + list.get(0).getName().toString());

                    // The confirmed flag follows the chosen task list.
                    mTask.setConfirmed(CalMethod.getConfirm(mContext, task_list_id));

                    try {
                        mTask.save(mContext, true);
                    } catch (GarmetixException e)
                    {
                        CrashReporter.saveCatchExceptions(e);
                    }
                    // The category step runs only after the save above.
                    setTaskToSending(mTask.getId());
                } else {
                    // The dialog receives the task id and the filtered lists; its OK callback
                    // continues to the category step, as in the single-list case.
                    DialogShowList_TaskList dialog = new DialogShowList_TaskList(mContext, _task_id, list);
                    dialog.ShowDialogMethod(mContext);
                    dialog.setDialogNumberListenr(new DialogShowList_TaskList.showDialogNumberListenr() {
                        @Override
                        public void onOK() {
                            setTaskToSending(_task_id);
                        }
                    });
                }
            }
        }
    }

    /**
     * Moves on to the category step when the saved task has a contact; a task without a contact
     * only refreshes the list.
     */
    public void setTaskToSending(long taskId)
    {
        Task mTask = Garmetix.getDaoSession().getTaskDao().load(taskId);
        if(mTask != null)
        {
            if(mTask.getContact_id() != null)
            {
                setTaskCategori_id(taskId, mTask.getContact_id());
            }
            else
            {
                ResetModel();
                ResetLoader();
            }
        }
    }

    /**
     * With one category it is set on the task before the save; with several the user picks one
     * after it; with none the list is just refreshed.
     */
    public void setTaskCategori_id(long taskId, final long contact_id)
    {
        // Category ids come from the contact; a null result is handled like an empty one.
        final List<Long> category_id = Contact.findCategoiID(contact_id, mContext);
        final Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
        if(category_id != null && category_id.size() == 1)
            task.setCategory_id(category_id.get(0));
        // The task is saved here in every case, with or without a category, before any visit goal
        // handling.
        try {
            DataBaseManager.instance(mContext).clear();
            task.save(mContext, true);
            DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        if(category_id != null && category_id.size() == 1)
        {
            // customer_id stays 0 unless the task has a customer address whose customer can be
            // found.
            long customer_id = 0;
            Customer customer = null;
            if(task.getCustomer_address_id() != null)
            {
                customer = DataBaseManager.instance(mContext).getCustomerByAddressId(mContext, task.getCustomer_address_id());
                if(customer != null)
                    customer_id = customer.getId();
            }
            // Visit goal handling gets the task's own contact if one is set, otherwise the contact
            // passed in.
            VVisit.handle_visit_goal(customer_id, task.getContact_id() != null? task.getContact_id() : contact_id, 0L, task.getId(), mContext);
            ResetModel();
            ResetLoader();
        }
        else if(category_id != null && category_id.size() > 1)
        {
            // Names and ids are collected into two parallel lists, skipping categories that are
            // missing or unnamed, so a clicked position indexes both lists.
            ArrayList<String> category_list = new ArrayList<>();
            final ArrayList<Long> category_list_id = new ArrayList<>();
            for(int i = 0; i < category_id.size(); i++)
            {
                VisitCategoryDao mVisitDao = Garmetix.getDaoSession().getVisitCategoryDao();
                VisitCategory visitCategory = mVisitDao.load(category_id.get(i));
                if(visitCategory != null && visitCategory.getName() != null)
                {
                    category_list.add(visitCategory.getName());
                    category_list_id.add(visitCategory.getId());
                }
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            TextView title = new TextView(mContext);
            title.setPadding(8, 8, 16, 8);
            title.setGravity(Gravity.RIGHT);
            title.setTextSize(18);
            Typeface tp = FontGarmetix.getBobyFont(mContext);
            title.setTypeface(tp);
            title.setText(mContext.getResources().getString(R.string.VisitCategory));
            title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            builder.setCustomTitle(title);
            builder.setCancelable(false);
            builder.setItems(category_list.toArray(new String[category_list.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {

                    task.setCategory_id(category_list_id.get(position));

                    VisitGoalDao visitGoalDao = Garmetix.getDaoSession().getVisitGoalDao();
                    // Visit goal handling and the list refresh run only when at least one visit
                    // goal exists; the save below runs either way.
                    long count = visitGoalDao.count();
                    long customer_id = 0;

                    if(count > 0)
                    {
                        Customer customer = null;
                        if(task.getCustomer_address_id() != null)
                        {
                            customer = DataBaseManager.instance(mContext).getCustomerByAddressId(mContext, task.getCustomer_address_id());
                            if(customer != null)
                                customer_id = customer.getId();
                        }
                        // Unlike the single-category path, a task without a contact passes 0 here.
                        VVisit.handle_visit_goal(customer_id, task.getContact_id() != null? task.getContact_id() : 0L, 0L, task.getId(), mContext);
                        ResetModel();
                        ResetLoader();
                    }
                    // The chosen category reaches the database only through this save, which runs
                    // after the visit goal step.
                    try {
                        DataBaseManager.instance(mContext).clear();
                        task.save(mContext, true);
                        DataBaseManager.instance(mContext).clear();
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            });

            // create alert dialog
            AlertDialog alert = builder.show();
            VSupport.doKeepDialog(alert);

        }
        else
        {
            ResetModel();
            ResetLoader();
        }
    }

    /**
     * Counts the places where the contact can be visited: its own addresses, linked customers and
     * linked centers. When exactly one exists it is stored on the task and the task saved; when
     * several exist the task is saved without one; when none exist nothing is saved. Two addresses
     * and one customer give 3, so the task is saved without an address and the caller shows the
     * picker.
     */
    public int setTaskAddress(Task task, Contact contact)
    {
        List<ContactAddress> addresses = contact.getAddresses();
        List<CustomerToContact> customerToContacts = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(contact.getId());
        List<CenterToContact> centerToContacts = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(contact.getId());
        // contact addresses plus linked customers and centers
        int addressCount = addresses.size() + customerToContacts.size() + centerToContacts.size();
        if (addresses.size() == 1 && customerToContacts.size() == 0 && centerToContacts.size() == 0)
        {
            task.setContact_address_id(addresses.get(0).getId());
            try {
                task.save(mContext, true);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
        else if (addresses.size() == 0 && customerToContacts.size() == 1 && centerToContacts.size() == 0)
        {
            // A single linked customer contributes its billing address.
            task.setCustomer_address_id(Garmetix.getDaoSession().getCustomerDao().load(customerToContacts.get(0).getCustomer_id()).getBillingAddress());
            try {
                task.save(mContext, true);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
        else if (addresses.size() == 0 && customerToContacts.size() == 0 && centerToContacts.size() == 1)
        {
            // A single center's address is stored in the same customer address field.
            task.setCustomer_address_id(Garmetix.getDaoSession().getCenterDao().load(centerToContacts.get(0).getCenter_id()).getCenterAddress());
            try {
                DataBaseManager.instance(mContext).clear();
                task.save(mContext, true);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
        else if (addressCount > 1)
        {
            // Several candidates: the task is saved without an address so the picker can load it
            // by id.
            try {
                DataBaseManager.instance(mContext).clear();
                task.save(mContext, true);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
        // The count drives setAddressMoreThanOne; a count of 0 leads to the no-address message.
        return addressCount;
    }


    /**
     * Every change of the search text, including clearing it, reloads the list with the new text.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        mSearchText = query;
        ResetModel();
        ResetLoader();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because the list already follows every text change.
        return true;
    }


    /**
     * restartLoader makes onCreateLoader build a new DataLoaderAllTask from the current filter
     * fields, and forceLoad starts it right away.
     */
    public void ResetLoader() {
        getActivity().getSupportLoaderManager().restartLoader(lOADER_UnplaneTask, null, this).forceLoad();
    }

    /**
     * Fills the plan filter spinner with the all and plannable entries and starts on the second
     * one, matching mCanPlaned's default of 1; selectedIndex is not read.
     */
    public void setSpinnerValue(int selectedIndex, Spinner catSpinner) {
        ArrayList<ExploreSpinnerItem> userList = new ArrayList<ExploreSpinnerItem>();
        // The ids passed to the items are not stored; the adapter uses positions as ids.
        userList.add(new ExploreSpinnerItem(false,  1l, mContext.getResources().getString(R.string.all), true, R.color.abc_background_cache_hint_selector_material_light));
        userList.add(new ExploreSpinnerItem(false,  2l, mContext.getResources().getString(R.string.SCANPLANED), true, R.color.abc_background_cache_hint_selector_material_light));

        ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(userList);
        catSpinner.setAdapter(adapter);
        catSpinner.setSelection(1);
    }


    /**
     * One spinner entry; only the header flag, the title and the color are kept, while the id and
     * hasColor arguments are not stored.
     */
    private class ExploreSpinnerItem {
        boolean isHeader;
        String title;
        int color;

        ExploreSpinnerItem(boolean isHeader, Long id, String title, boolean hasColor, int color) {
            this.isHeader = isHeader;
            this.title = title;
            this.color = color;
        }
    }

    /**
     * Draws the entries of the given list for a spinner; header entries are disabled and drawn
     * with a divider in the drop-down.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {

        private ArrayList<ExploreSpinnerItem> mItems;

        /**
         * Color dot size in pixels, read on first use; 0 means it has not been read yet.
         */
        private int mDotSize;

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

        private boolean isHeader(int position) {
            // Positions out of range count as not being a header.
            return (position >= 0 && position < mItems.size() && mItems.get(position).isHeader);
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, and the spinner listeners read that id as the
            // selection.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returns false because header entries are disabled.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if its tag shows it came from the drop-down layout;
            // otherwise a new one is inflated and tagged.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
            View dividerView = convertView.findViewById(R.id.divider_view);
            TextView normalTextView = (TextView) convertView.findViewById(android.R.id.text1);

            if (isHeader(position)) {
                headerTextView.setText(getTitle(position));
                headerTextView.setVisibility(View.VISIBLE);
                normalTextView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                headerTextView.setVisibility(View.GONE);
                normalTextView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                setUpNormalDropdownView(position, normalTextView);
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Same tag check for the closed spinner view, so drop-down and closed views never get
            // mixed up.
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.explore_spinner_item_1, parent, false);
                view.setTag("NON_DROPDOWN");
            } else {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // getDimension returns pixels, and dividing by density gives density-independent units
            // for setTextSize; 32 px at density 2 gives 16.
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
            Typeface tp = FontGarmetix.getBobyFont(mContext);
            textView.setTypeface(tp);
            return view;
        }

        private String getTitle(int position) {
            // Positions out of range get an empty title.
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
            Typeface tp = FontGarmetix.getBobyFont(mContext);
            textView.setTypeface(tp);
            // The right compound drawable is the color dot; it is null unless the layout or an
            // earlier call set it.
            ShapeDrawable dotDrawable = (ShapeDrawable) textView.getCompoundDrawables()[2];
            int color = getColor(position);
            // A non-zero color adds or recolors the dot; a zero color removes any existing dot.
            if (color != 0) {
                if (mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                }
                // If the dot is defined in the XML, all objects will have the same color
                if (dotDrawable == null) {
                    dotDrawable = new ShapeDrawable(new OvalShape());
                    dotDrawable.setIntrinsicWidth(mDotSize);
                    dotDrawable.setIntrinsicHeight(mDotSize);
                    dotDrawable.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dotDrawable, null);
                }
                dotDrawable.getPaint().setColor(color);
            } else if (dotDrawable != null) {
                // CompoundDrawables need to be manually removed for textviews
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Expects the menu to contain the search item with a SearchView as its action view; the
        // listener sends text changes to onQueryTextChange.
        searchItem  =  menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the date is saved; the filters survive configuration changes through the retained
        // instance.
        outState.putInt("mDay", mDay);
        outState.putInt("mMounth", mMounth);
        outState.putInt("mYear", mYear);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hides the soft keyboard for the view's window; HIDE_NOT_ALWAYS leaves it open if the user
     * opened it explicitly.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * With a view, it hides the keyboard for that view's window and reports any failure; without
     * one, it sets the activity window to keep the keyboard hidden; a null activity does nothing.
     */
    public void hideKeyboard(Activity activity, View view) {

        if (activity != null) {
            if (view != null) {
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    CrashReporter.saveCatchExceptions(e);

                }
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    /**
     * The loader takes the filter fields as they are at this moment, so they must be updated
     * before restartLoader is called.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mloadingspinner.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        return new DataLoaderAllTask(mContext, mCanPlaned ,mSearchText, mRank, mSelectedDate);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only results from DataLoaderAllTask are shown.
        if (loader instanceof DataLoaderAllTask) {
            showList(cursor);
            mloadingspinner.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Rebuilds the list from the loader's cursor; the cast requires the loader to be a
        // DataLoaderAllTask.
        mloadingspinner.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        showList(((DataLoaderAllTask) loader).getCursor());
    }

    /**
     * Turns each cursor row into a list item and installs a new adapter; a null or empty cursor
     * gives an empty list.
     */
    public void showList(Cursor cur) {

        ModelGeneralListItem items[] = null;
        if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
            items = new ModelGeneralListItem[cur.getCount()];
            for (int i = 0; i < cur.getCount(); i++) {
                ModelGeneralListItem item = new ModelGeneralListItem();
                String name = null;
                // family holds the first name column; a full name needs both name parts, otherwise
                // the customer name is used, otherwise empty text.
                String family = cur.getString(cur.getColumnIndex(ContactDao.Properties.FirstName.columnName));
                String last_name = cur.getString(cur.getColumnIndex(ContactDao.Properties.LastName.columnName));
                String customer_name = cur.getString(cur.getColumnIndex("customer_name"));
                if(family != null && last_name != null)
                    name = family + " " + last_name;
                else if(customer_name != null)
                    name = customer_name;
                else
                    name = "";

                // The shown address prefers the contact's primary address and falls back to the
                // customer's billing street.
                String contactAddressPrimaryAddress = cur.getString(cur.getColumnIndex(ContactDao.Properties.PrimaryAddress.columnName));
                String BillingAddress = cur.getString(cur.getColumnIndex(CustomerDao.Properties.BillingAddressStreet.columnName));
                String contact_address = "";
                if(contactAddressPrimaryAddress != null && !contactAddressPrimaryAddress.equals(""))
                    contact_address = contactAddressPrimaryAddress;
                else if(BillingAddress != null && !BillingAddress.equals(""))
                    contact_address = BillingAddress;

                // The item id is the goal report key, which the click handler turns back into a
                // GoalReport.
                item.setId(cur.getLong(cur.getColumnIndex(GoalReportDao.Properties.Id.columnName)));
                String goad_name = cur.getString(cur.getColumnIndex(VisitGoalDao.Properties.Name.columnName));
                // Goal names longer than 25 characters are cut; a 30-character name shows its
                // first 25 characters plus an ellipsis.
                if(goad_name != null && goad_name.length() > 25)
                    goad_name = goad_name.substring(0, 25) + "...";
                if (goad_name != null)
                    item.setUplefttext(StringUtill.ConvertDigitsToFarsi(goad_name, mContext));
                item.setUprighttext(StringUtill.ConvertDigitsToFarsi(name, mContext));
                // Both dates are stored as epoch-millisecond strings. A non-zero due date is shown
                // as a solar date with background 2; without a due date, a non-zero visit in-time
                // is shown the same way; rows with neither get background 1.
                String dueDate = cur.getString(cur.getColumnIndex(TaskDao.Properties.DueDate.columnName));
                String InTime = cur.getString(cur.getColumnIndex(VisitDao.Properties.InTime.columnName));
                if(dueDate != null)
                {
                    Long due_date = Long.valueOf(dueDate);
                    if(due_date != 0)
                    {
                        item.setDownlefttext(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(due_date, "yyyy/MM/dd"), mContext));
                        item.setBackground(2);
                    }
                }
                else if(InTime != null)
                {
                    Long intime_date = Long.valueOf(InTime);
                    if(intime_date != 0)
                    {
                        item.setDownlefttext(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(intime_date, "yyyy/MM/dd"), mContext));
                        item.setBackground(2);
                    }
                }
                else
                    item.setBackground(1);
                // Addresses are cut to 50 characters only while the all filter is active.
                if(mCanPlaned == 0 & contact_address.length() > 50)
                    contact_address = contact_address.substring(0, 50) + "...";
                if (contact_address != null)
                    item.setDownrighttext(StringUtill.ConvertDigitsToFarsi(contact_address, mContext));
                items[i] = item;
                cur.moveToNext();
            }
        } else {
            items = new ModelGeneralListItem[0];
        }

        // A new adapter is built on every call rather than updating the old one.
        madaptor = new GeneralListAdaptor(mContext, items, null, 0L, listView, null);
        listView.setAdapter(madaptor);
    }

}
