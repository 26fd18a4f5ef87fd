/*
 * Shows the task list in a fragment and lets the user filter it, search it, open a task or plan
 * one. A six-entry spinner sets three fields: mStatus, mIsPalned and mCanPlaned. Each change
 * restarts the cursor loader, and onCreateLoader reads those fields and mSearchText. When a load
 * finishes, FilterChangeOnTask turns each cursor row into a list item and installs a new
 * GeneralListAdaptor, and the current search text is applied to it again. A tap opens the task
 * detail screen. A long press on an unlocked open task opens a plan dialog or a day picker,
 * depending on its due date, visit class and contact addresses.
 */
package com.garmetix.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AccountDao;
import com.garmetix.model.AccountToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.order.OrderTabListener;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VSelectDayByCalIntent;
import com.garmetix.view.intents.VTaskDetailIntent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Query-text callbacks drive the adapter filter, and loader callbacks build the list. The
 * OrderTabListener callback reloads the list with the current filters.
 */
public class VShowTasksFramgent extends Fragment   implements  SearchView.OnQueryTextListener,LoaderManager.LoaderCallbacks<Cursor>,OrderTabListener {



    /**
     * The framework needs an empty constructor to recreate the fragment; with it the filters keep
     * their defaults, which means all statuses and plan value 0.
     */
    public VShowTasksFramgent()
    {
    }
    /**
     * Static, so one listener is shared by every instance; it is handed to DialogSetPlanAction on
     * a long press, but this class never assigns it.
     */
    public static OrderTabListener orderTabListener;
    /**
     * Stores the first filter; onCreateView later replaces mContext with the view's context and
     * maps these values to a spinner position.
     */
    public  VShowTasksFramgent(Context context,String Status, int IsPalned, int CanPlaned)
    {
        this.mContext=context;
        this.mStatus=Status;
        this.mIsPalned=IsPalned;
        this.mCanPlaned=CanPlaned;



    }


    Toolbar toolbar;

    SearchView mSearchview=null;
    android.app.SearchManager manager=null;
    MenuItem searchItem=null;

    public ListView listView=null;
    Spinner Cat1Spinner=null;


    /**
     * Set by both query callbacks, passed to each new loader and applied again to every new
     * adapter after a load.
     */
    String mSearchText="";

    /**
     * Holds the selected spinner item id; because ExploreSpinnerAdapter.getItemId returns the
     * position, this is 0 to 5 in the order of setSpinnerValue.
     */
    long Cat1ID=0;

    /**
     * Starts false so the first selection callback, which only reports the position chosen in
     * onCreateView, sets the flag instead of restarting the loader.
     */
    boolean isBusyForSpinner1=false;


    ProgressBar mProgressBar=null;


    private ObjectAnimator progressAnimator = null;
    private  RelativeLayout mloadingspinner = null;;

    /**
     * Replaced on every finished load; searchText does nothing while it is null.
     */
    public  GeneralListAdaptor madaptor=null;



    /**
     * mStatus null means no status filter; the mapping in initDate shows the allowed pairs, for
     * example mIsPalned 1 with mCanPlaned 1 for the first filtered entry.
     */
    String mStatus = null;
    int mIsPalned  = 0;
    int mCanPlaned = 0;

    SyncManager syncManager = null;


    View rootView=null;

    /**
     * Assigned near the end of onCreateView, after the scroll listener is set, so that listener
     * checks it for null.
     */
    SwipeRefreshLayout swipeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView=inflater.inflate(R.layout.activity_show_tasks_framgent, container, false);


        listView=(ListView)rootView.findViewById(R.id.listViewProduct);
        Cat1Spinner=(Spinner)rootView.findViewById(R.id.Spinner_filter_task_Category);
        mloadingspinner=(RelativeLayout)rootView.findViewById(R.id.progressBar100);
        mProgressBar=(ProgressBar)rootView.findViewById(R.id.progressBarLoading);
        // Animates the bar's progress property from 0 to 1; it is started again each time the
        // spinner starts a reload.
        progressAnimator = ObjectAnimator.ofFloat(mProgressBar, "progress", 0f, 1f);
        mContext=rootView.getContext();
        mloadingspinner.setVisibility(View.VISIBLE);
        progressAnimator.start();
        // The list stays hidden until onLoadFinished has built the adapter.
        listView.setVisibility(View.GONE);

        // initLoader reuses an existing loader with this id, or calls onCreateLoader, which reads
        // the constructor's filter values; forceLoad starts the query at once.
        this.getActivity().getSupportLoaderManager().initLoader(lOADER_Task, null, this).forceLoad();


        setHasOptionsMenu(true);
        // Retaining the instance keeps the filter fields and search text when the activity is
        // recreated for a configuration change.
        setRetainInstance(true);

        // Resets Cat1ID to 0; the other two arguments are not kept.
        init(0,0,0);

        initDate();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The task id is read from the hidden id TextView in the row layout, not from the
                // id argument.
                Long ID = Long.valueOf(((TextView) view.findViewById(R.id.listviewAdaptor_ID)).getText().toString());
                // If no task is stored under that id, the tap does nothing.
                Task task = Garmetix.getDaoSession().getTaskDao().load(ID);
                if (task != null) {

                    // The current filter values go along with the task id, so the detail screen
                    // gets the same list context.
                    startActivity(new VTaskDetailIntent(mContext,
                            task.getId(), VShowTasks.SHOWTASKS, 0,
                            0, 0, mIsPalned, mStatus, mCanPlaned, 0L));
                }


            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                Long ID = Long.valueOf(((TextView) view.findViewById(R.id.listviewAdaptor_ID)).getText().toString());
                long taskId = ID;
                Task task1 = Garmetix.getDaoSession().getTaskDao().load(ID);

                //For checking Tasklist lock
                Boolean lock = false;
                // The lock check applies only to a task that belongs to a task list; a task with
                // no list is never locked.
                if (task1 != null && task1.getTask_list_id() != null)
                {
                    lock = DataBaseManager.instance(VShowTasksFramgent.this.mContext).isTaskListLock(mContext, task1.getTask_list_id());
                }
                if (task1 != null && !lock)
                {

                    // Splits the solar date into parts for the plan dialog, with year at index 0
                    // and day at index 2. For example, "1402/05/17" gives syear=1402, smonth=5,
                    // sday=17. A missing due date is read as 0 here; the parts are only used
                    // when a due date is set.
                    String CurrentDate = DateUtil.toSolarString(task1.getDueDate() != null ? task1.getDueDate().getTime() : 0L, "yyyy/MM/dd");
                    String[] splitDate = CurrentDate.split("/");

                    int sday = Integer.parseInt(splitDate[2]);
                    int smonth = Integer.parseInt(splitDate[1]);
                    int syear = Integer.parseInt(splitDate[0]);

                    // Setting only the hour leaves the current minutes and seconds, so at 14:37
                    // compareNow becomes today 01:37, and a task due today at 09:00 still counts
                    // as future.
                    Calendar cal=Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 1);
                    Date compareNow=cal.getTime();

                    // Only open tasks can be rescheduled; any other status gets the same refusal
                    // toast as a locked task.
                    if (task1 != null && task1.getStatus().equals("open") )
                    {
                        // A valid due date in the future: let the user plan it
                        if(task1.getDueDate()!=null && compareNow.before(task1.getDueDate()) && task1.getDueDate().getTime()!=0) {

                            // The dialog gets the split solar date parts and the shared listener,
                            // whose orderchanged reloads the list; notifyDataSetChanged runs as
                            // soon as the dialog is shown, before the user acts.
                            DialogSetPlanAction da = new DialogSetPlanAction(mContext, task1, sday, smonth, syear, orderTabListener, "TASK", mStatus, mIsPalned);
                            da.showDialog();
                            madaptor.notifyDataSetChanged();
                        }
                        // If it has class and it is a visit
                        else if(task1.getRelated_activity_class() != null && task1.getRelated_activity_class().contains(VVisit.VisitText))
                        {

                            // A visit task whose contact is missing or has no addresses gets no
                            // response to the long press.
                            Contact tmpContact = Garmetix.getDaoSession().getContactDao().load(task1.getContact_id());
                            if(tmpContact != null)
                            {
                                List<ContactAddress> tmpAddress = tmpContact.getAddresses();

                                if(tmpAddress.size()>0)
                                {
                                    //And if that contact has only one address
                                    if(tmpAddress.size()==1)
                                    {
                                        //Mark the only address of the contact in the task
                                        task1.setContact_address_id(tmpAddress.get(0).getId());
                                        // A failed save is only reported, and the day picker still
                                        // opens.
                                        try {
                                            task1.save(mContext, false);
                                        } catch (GarmetixException e) {
                                            CrashReporter.saveCatchExceptions(e);
                                        }

                                        startActivity( new VSelectDayByCalIntent(mContext, task1.getId(), 0, 0, 0, "TASK", mIsPalned, mStatus ));
                                    }
                                    // If there is more than one address
                                    else if(tmpAddress.size()>1)
                                    {
                                        //Ask the user to choose one of them and continue on handling the click
                                        DialogShowContactAddresses dialog = new DialogShowContactAddresses(mContext,task1.getId());
                                        dialog.ShowDialogMethod(mContext);

                                        // The listener is attached after the dialog is shown; onOK
                                        // uses the captured taskId because task1 is not referenced
                                        // inside the callback.
                                        dialog.setDialogNumberListenr(new DialogShowContactAddresses.showDialogNumberListenr() {
                                            @Override
                                            public void onOK() {
                                                startActivity( new VSelectDayByCalIntent(mContext, taskId, 0, 0, 0, "TASK", mIsPalned, mStatus ));
                                            }
                                        });
                                    }


                                }
                            }
                        }
                        // if it has class but it is not visit or it dont have any class
                        else
                        {
                            // Navigate  to SelectDayByCalIntentActivity
                            startActivity( new VSelectDayByCalIntent(mContext, task1.getId(), 0, 0, 0, "TASK", mIsPalned, mStatus ));
                        }
                    }
                    else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTCHANGETASTDUEDATE), Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOTCHANGETASTDUEDATE), Toast.LENGTH_LONG).show();
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty list keeps swipe-to-refresh enabled.
                boolean enable = true;
                if(listView != null && listView.getChildCount() > 0){
                                                                // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                                                                // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                                                                // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                } else if(listView != null && listView.getChildCount() != 0){
                    enable =   false;
                }
                if(swipeLayout != null) {
                    swipeLayout.setEnabled(enable);
                }
            }
        });

        // Maps the constructor's filter to the spinner position in reverse of initDate's mapping,
        // checking the status cases first; for example mIsPalned 2 gives position 3, and a pair
        // not listed, such as open with mIsPalned 0, stays at position 0.
        if (mIsPalned == 0 && mStatus != null && mStatus.equals("in_progress"))
            Cat1Spinner.setSelection(4);
        else if (mIsPalned == 0 && mStatus != null && mStatus.equals("closed"))
            Cat1Spinner.setSelection(5);
        else if (mIsPalned == 1 && mCanPlaned == 1)
            Cat1Spinner.setSelection(1);
        else if (mIsPalned == 1)
            Cat1Spinner.setSelection(2);
        else if (mIsPalned == 2)
            Cat1Spinner.setSelection(3);


        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_show_task);

        swipeLayout.setColorSchemeResources(android.R.color.holo_green_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // A pull only disables the gesture and shows a toast; which message appears
                // depends on whether the network is up and whether any role is stored.
                swipeLayout.setEnabled(false);

                if(VOutBoxSending.isNetworkAvailable(mContext))
                {
                    //first check if there is at least one role stored
                    if( Garmetix.getDaoSession().getRoleDao().count()>0)
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.SPLEASEUPDATE), Toast.LENGTH_SHORT).show();

                }else
                {
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.SInternerISOff), Toast.LENGTH_SHORT).show();
                }



            }
        });



        return rootView;

    }


    // Get the Value for spinner
    public  ArrayList<ExploreSpinnerItem>  getSpinnerValue(String spaneName)
    {

        ArrayList<ExploreSpinnerItem> mList = new ArrayList<ExploreSpinnerItem>();

        return  mList;
    }
    /**
     * Fills the spinner first, then installs the listener, so the fixed list already exists when
     * the first selection callback arrives.
     */
    public void initDate()
    {

        setSpinnerValue(0,Cat1Spinner);
        Cat1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(isBusyForSpinner1)
                {

                    // The item id equals the position, so the branches below follow
                    // setSpinnerValue's order.
                    Cat1ID=Cat1Spinner.getSelectedItemId();
                    mloadingspinner.setVisibility(View.VISIBLE);
                    progressAnimator.start();
                    listView.setVisibility(View.INVISIBLE);

                    // Example: choosing position 2 gives mIsPalned 1, mCanPlaned 0 and status
                    // open, which are the values onCreateLoader then reads.
                    if (Cat1ID == 0)
                    {
                        mIsPalned = 0;
                        mCanPlaned = 0;
                        mStatus = null;
                    }
                    else if (Cat1ID == 1)
                    {
                        mIsPalned = 1;
                        mCanPlaned = 1;
                        mStatus = "open";
                    }
                    else if (Cat1ID == 2)
                    {
                        mIsPalned = 1;
                        mCanPlaned = 0;
                        mStatus = "open";
                    }
                    else if (Cat1ID == 3)
                    {
                        mIsPalned = 2;
                        mCanPlaned = 0;
                        mStatus = "open";
                    }
                    else if (Cat1ID == 4)
                    {
                        mIsPalned = 0;
                        mCanPlaned = 0;
                        mStatus = "in_progress";
                    }
                    else if (Cat1ID == 5)
                    {
                        mIsPalned = 0;
                        mCanPlaned = 0;
                        mStatus = "closed";
                    }

                    // restartLoader drops the old loader and calls onCreateLoader again, so the
                    // fields set above must be assigned first.
                    getActivity().getSupportLoaderManager().restartLoader(lOADER_Task, null, VShowTasksFramgent.this).forceLoad();


                }
                // Set after the check, so only the second and later selections reload.
                isBusyForSpinner1 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Filters only the current adapter; each load installs a new adapter, so onLoadFinished calls
     * this again with the stored text.
     */
    public void searchText(String text)
    {
        if(madaptor!=null)
            madaptor.getFilter().filter(text);
    }
    public  void init(long cat1,long cat2,long cat3)
    {
        Cat1ID=cat1;
    }
    public  void filterchange(Cursor cursor)
    {

        FilterChangeOnTask(cursor);
    }

    /**
     * Spinner adapter whose items can be headers; a header shows header text and a divider and
     * cannot be selected.
     */
    private class  ExploreSpinnerAdapter extends BaseAdapter
    {
        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }

        private ArrayList<ExploreSpinnerItem> mItems;
        /**
         * Read from the dimension resource the first time a coloured item is drawn, then reused.
         */
        private int mDotSize;

        // for the dropdown (expanded) view
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {


            // The tag records which layout a recycled view came from, so a collapsed view is never
            // reused as a dropdown row.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                LayoutInflater inflater = (LayoutInflater) VShowTasksFramgent.this.mContext.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.explore_spinner_item_dropdown,
                        parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
            View dividerView = convertView.findViewById(R.id.divider_view);
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

            if (isHeader(position)) {
                // This is a special layout for headers. We just set the text
                headerTextView.setText(getTitle(position));
                headerTextView.setVisibility(View.VISIBLE);

                textView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                headerTextView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);

                dividerView.setVisibility(View.GONE);
                setUpNormalDropdownView(position, textView);
            }
            return convertView;
        }

        // for the normal, 'collapsed' spinner
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                LayoutInflater inflater = (LayoutInflater) VShowTasksFramgent.this.mContext.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.explore_spinner_item_1,
                        parent, false);
                convertView.setTag("NON_DROPDOWN");
            }


            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));

            // getDimension returns pixels; dividing by density gives the value in dp, for example
            // 24 px at density 1.5 gives 16, which setTextSize then treats as sp.
            int textSizeDp = (int)(VShowTasksFramgent.this.mContext.getResources().getDimension(R.dimen.text_size_larg)
                    /VShowTasksFramgent.this.mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(textSizeDp);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            return convertView;
        }

        private boolean isHeader(int position) {
            // Positions out of range count as non-headers; getTitle then gives an empty string and
            // getColor gives 0, which means no swatch.
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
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
            // The position doubles as the id; Cat1ID and the filter mapping depend on this.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list ask isEnabled for each row, which disables header
            // rows.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        @Override
        public int getItemViewType(int position) {
            // One view type is reported, so recycled views are told apart by their tag instead.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            int textSizeDp = (int)(VShowTasksFramgent.this.mContext.getResources().getDimension(R.dimen.text_size_larg)
                    /VShowTasksFramgent.this.mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(textSizeDp);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));

            // Index 2 is the right-hand compound drawable; it is reused if an earlier call here
            // already placed a swatch there.
            ShapeDrawable swatchDrawable = (ShapeDrawable) textView.getCompoundDrawables()[2];

            int color = getColor(position);
            // A colour of 0 removes any swatch left on a recycled view.
            if (color == 0) {
                // no color for this item. Remove the swatch
                if (swatchDrawable != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                if (mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                }
                // A new oval swatch is made only when the view has none, and it is sized by
                // mDotSize.
                if (swatchDrawable == null) {
                    swatchDrawable = new ShapeDrawable(new OvalShape());
                    swatchDrawable.setIntrinsicWidth(mDotSize);
                    swatchDrawable.setIntrinsicHeight(mDotSize);
                    swatchDrawable.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, swatchDrawable, null);
                }
                swatchDrawable.getPaint().setColor(color);
            }
        }
    }
    /**
     * Builds the six fixed filter entries in the order that the selection listener's mapping
     * expects; none is a header, so all can be chosen, and position 0 is selected at the start.
     */
    public void setSpinnerValue(int _id,Spinner spinner1)
    {
        ArrayList<ExploreSpinnerItem> mListItem=new ArrayList<ExploreSpinnerItem>();
        mListItem.clear();

        mListItem.add(new ExploreSpinnerItem(false,1L,this.mContext.getResources().getString(R.string.SAllTask),true,R.color.abc_background_cache_hint_selector_material_light));
        mListItem.add(new ExploreSpinnerItem(false,2L,this.mContext.getResources().getString(R.string.SCANPLANED),true,R.color.abc_background_cache_hint_selector_material_light));
        mListItem.add(new ExploreSpinnerItem(false,3L,this.mContext.getResources().getString(R.string.STASKISNOTPLAN),true,R.color.abc_background_cache_hint_selector_material_light));
        mListItem.add(new ExploreSpinnerItem(false,4L,this.mContext.getResources().getString(R.string.STASKISPLAN),true,R.color.abc_background_cache_hint_selector_material_light));
        mListItem.add(new ExploreSpinnerItem(false,5L,this.mContext.getResources().getString(R.string.Sonprogress),true,R.color.abc_background_cache_hint_selector_material_light));
        mListItem.add(new ExploreSpinnerItem(false,6L,this.mContext.getResources().getString(R.string.Sclose),true,R.color.abc_background_cache_hint_selector_material_light));

        ExploreSpinnerAdapter spinnerAdapter = new ExploreSpinnerAdapter(mListItem);
        spinner1.setAdapter(spinnerAdapter);
        spinner1.setSelection(0);
    }


    /**
     * Keeps only the header flag, title and colour; the id and selectable arguments are not
     * stored.
     */
    private class ExploreSpinnerItem
    {
        boolean isHeader;
        String title;
        int color;

        ExploreSpinnerItem(boolean isheader, Long id, String title, boolean isSelectable, int i) {
            this.isHeader = isheader;
            this.title = title;
            this.color = i;
        }
    }








    /******************************************************
     *
     *  Search View for task
     *
     ******************************************************/

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Runs each time the menu is prepared and rebinds this fragment as the query listener of
        // the menu's search view.
        searchItem = menu.findItem(R.id.search);

        mSearchview = (SearchView) searchItem.getActionView();

        mSearchview.setOnQueryTextListener(this);


    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only stores the text; the filtering itself happens in onQueryTextChange.
        mSearchText = query;

        return true;
    }

    @Override
    public boolean onQueryTextChange(final String text) {
        // Each change filters the current adapter at once and is also kept for the next loader
        // query.
        mSearchText = text;
        searchText(text);

        return true;
    }



    public static String CANPLANEDSTRING = "CANPLANEDSTRING";
    public static String ISPLANEDSTRING = "ISPLANEDSTRING";
    public static String STATUSSTRING = "STATUSSTRING";

    /**
     * Set by the constructor, then replaced by the root view's context; adapters, dialogs and
     * toasts all use it.
     */
    Context mContext = null;


    // The loader's unique id.
    public static int lOADER_Task = 130;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Called both by initLoader when no loader exists and by every restartLoader, so each new
        // query hides the list.
        mloadingspinner.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The loader lists tasks by the spinner's status and plan filter and the search text.
        return new VShowTasks.TaskListLoader(mContext, mStatus, mIsPalned, mCanPlaned, mSearchText);
    }


    @Override
    public void orderchanged(int meinorder, Dialog dialog, ListView listView, RelativeLayout spinner) {

        // Ignores its arguments and reloads with the current filters and search text.
        getActivity().getSupportLoaderManager().restartLoader(lOADER_Task, null, this).forceLoad();
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // Only a TaskListLoader result is turned into list items; any other loader is ignored.
        if (loader instanceof VShowTasks.TaskListLoader) {
            // The listview now displays the queried data

            filterchange(cursor);

            if(mSearchText!= null || !mSearchText.equals("")) {
                searchText(mSearchText);
            }

            // The loading view is hidden only after the new adapter is in place.
            mloadingspinner.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mloadingspinner.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // On reset, the list is rebuilt from the loader's own cursor.
        filterchange(((VShowTasks.TaskListLoader) loader).getCursor());
    }


    /**
     * Walks the cursor from its first row and builds one list item per row; an empty cursor gives
     * an empty array and so an empty list.
     */
    public void FilterChangeOnTask(Cursor cursor) {
        ModelGeneralListItem[] List;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            List = new ModelGeneralListItem[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                ModelGeneralListItem item = new ModelGeneralListItem();

                item.setOutboxValidation( "TASK");
                // The subject goes to the upper-right text, and its digits are converted to Farsi.
                item.setUprighttext(StringUtill.ConvertDigitsToFarsi(cursor.getString(cursor.getColumnIndex(TaskDao.Properties.Subject.columnName)), mContext));
                item.setId(cursor.getLong(cursor.getColumnIndex(TaskDao.Properties.Id.columnName)));

                // The due date is read as a string of milliseconds; null or 0 leaves the
                // upper-left text unset.
                String tmpStr = cursor.getString(cursor.getColumnIndex(TaskDao.Properties.DueDate.columnName));
                if (tmpStr != null) {
                    Long tmpLong = Long.valueOf(tmpStr);
                    if (tmpLong != 0)
                    {item.setUplefttext(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(tmpLong, "yyyy/MM/dd hh:mm"), mContext));
                    }
                }

                String tmpStatus = cursor.getString(cursor.getColumnIndex(TaskDao.Properties.Status.columnName));
                // Open rows use background 1 and in-progress rows use background 2; closed rows
                // get a status label but no background, and any other status gets neither.
                if (tmpStatus != null && tmpStatus.equals("open")) {
                    item.setDownlefttext(mContext.getResources().getString(R.string.sPosition) + ": "+mContext.getResources().getString(R.string.Sopen));
                    item.setBackground(1);
                }
                else if (tmpStatus != null && tmpStatus.equals("in_progress")) {
                    item.setDownlefttext(mContext.getResources().getString(R.string.sPosition) + ": "+mContext.getResources().getString(R.string.Sonprogress));
                    item.setBackground(2);
                }
                else if (tmpStatus != null && tmpStatus.equals("closed"))
                {
                    item.setDownlefttext(mContext.getResources().getString(R.string.sPosition) + ": "+mContext.getResources().getString(R.string.Sclose));
                }

                // With no contact, and also when the contact record is missing, the description
                // fills the lower-right text.
                if (cursor.getLong(cursor.getColumnIndex(TaskDao.Properties.Contact_id.columnName)) == 0)
                    item.setDownrighttext(cursor.getString(cursor.getColumnIndex(TaskDao.Properties.Description.columnName)));
                else {
                    Contact tmpContact = Garmetix.getDaoSession().getContactDao().load(cursor.getLong(cursor.getColumnIndex(TaskDao.Properties.Contact_id.columnName)));
                    if (tmpContact != null) {
                        String cName = tmpContact.getNamePrefix() + " " +tmpContact.getFirstName() + " " + tmpContact.getLastName();

                        // Names over 30 characters are cut to the first 25 plus "...", so a
                        // 34-character name shows as 28 characters.
                        if(cName.length()  > 30)
                        {
                            cName = cName.substring(0, 25) + "...";
                        }
                        item.setDownrighttext(cName);


                        //Get account List and filtering List
                        List<AccountToContact> modelAccountToContactList = DataBaseManager.instance(VShowTasksFramgent.this.mContext).getAccountToContactFromcontactID(tmpContact.getId());
                        //check accounts of list for Task
                        if (modelAccountToContactList.size() > 0) {
                            String strAccountList = "";

                            AccountDao accDao = Garmetix.getDaoSession().getAccountDao();

                            for (int j = 0; j < modelAccountToContactList.size(); j++) {
                                // Each linked account name is added with a leading space, so
                                // accounts A and B give " A B".
                                strAccountList += " " + accDao.load(modelAccountToContactList.get(j).getAccount_id()).getName();
                            }



                            // Account text over 40 characters is cut to the first 30 plus "...".
                            if(strAccountList.length()  > 40)
                            {
                                strAccountList = strAccountList.substring(0, 30) + "...";
                            }
                            item.setReportSitation(strAccountList);
                        }




                    }
                    else
                        item.setDownrighttext(cursor.getString(cursor.getColumnIndex(TaskDao.Properties.Description.columnName)));
                }

                List[i] = item;
                // Moves to the next row only after the item is stored; the loop is bounded by
                // getCount.
                cursor.moveToNext();
            }

        }
        else
            List = new ModelGeneralListItem[0];

        // A new adapter is made on every load, which drops any filter applied to the old one.
        madaptor = new GeneralListAdaptor(mContext,List,null,0L,listView,null);

        listView.setAdapter(madaptor);

    }


    /**
     * hide keyboard
     *
     * @param act  activity
     * @param view view whose window token is used
     */
    public void hideKeyboard(Activity act, View view) {
        // With no activity nothing happens. With a view, that view's window token hides the
        // keyboard. With no view, the activity window's soft-input mode is set to always hidden
        // instead.
        if (act != null) {

            if (view != null) {
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    CrashReporter.saveCatchExceptions(e);

                }

            } else {
                act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    /**
     * hide keyboard for the window of the given view
     *
     * @param view
     */
    public void hideKeyboard(View view) {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with a forced request.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes any later searchText call do nothing.
        madaptor = null;

    }
}
