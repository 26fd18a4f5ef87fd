/*
 * Builds a task report screen from the local database. Three spinners pick a task list, a contact
 * group and a rank-or-segment mode, and a switch limits counts to watched contacts. Each change of
 * these filters updates shared fields and calls init_data. That method refreshes the summary
 * counts, rebuilds a bar chart of task counts per rank or segment, then rebuilds a pie chart that
 * splits tasks by contact group or, once a group is picked, by the labels found for the bars. The
 * bar step fills ranks_label and the pie step reads it, so the order matters, and tapping a group
 * slice in the pie selects that group in the spinner, which reloads the report.
 */
package com.garmetix.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.SegmentationContactRankDao;
import com.garmetix.model.SubContactGroupDao;
import com.garmetix.model.TaskDao;
import com.garmetix.model.TaskListDao;
import com.garmetix.model.Watcher;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the chart selection listener so that taps on pie slices can drive the contact group
 * spinner; only the pie chart registers this listener.
 */
public class VReport_Task extends Fragment implements
        OnChartValueSelectedListener {

	/**
	 * Inflated layout; every view lookup and every chart container in this class is found through
	 * it, so it must be set before any loader runs.
	 */
	View rootView;
	Spinner mSpinnerTaskList, mSpinnerRank,mSpinnerContactGroup;
	Context mContext;

	/**
	 * Selected contact group id; 0 means all groups and drops the group join or GROUP_ID filter
	 * from the queries.
	 */
	long mContactGroupId = 0;
	/**
	 * When true the bars and the pie breakdown use contact RANKING and customer RATING; when false
	 * they use segment rankings. Set in onCreateView from the segmentation table and later by the
	 * mode spinner.
	 */
	boolean is_rank =false;
	/**
	 * Task list that every task count is restricted to; init_spinner sets it to the first
	 * TASK_LIST row, and it stays 0 if that table is empty.
	 */
	long mTaskListId = 0;
	Typeface tf;
    /**
     * Summary views: the label views are looked up in setStyle and the value views in
     * onCreateView, and init_title_data writes into both.
     */
    TextView mSigmaTaskLabel;
    TextView mSigmaTaskValue;

	TextView mSigmaCustomerLabel;
	TextView mSigmaCustomerValue;
    TextView mSigmaTotalLabel;
    TextView mSigmaTotalValue;
    TextView mSigmaOtherLabel;
    TextView mSigmaOtherValue;
	/**
	 * Each spinner's first onItemSelected call only sets its flag, so the callback fired when the
	 * adapter is attached does not rebuild the report a second time after onCreateView; later
	 * selections do reload.
	 */
	boolean isBusy3 = false;
	boolean isBusy2 = false;
	boolean isBusy1 = false;

	/**
	 * Counts written by init_title_data; total_value_task is also read by init_data_by_segment to
	 * size the Na bar.
	 */
	long total_value_task = 0;
	long total_value_task_customer= 0;
	long total_value_task_contact= 0;
	long total_value_task_other = 0;
	long total_value_customer = 0;
	long total_value_contact = 0;
	long total_value_other = 0;

	/**
	 * The switch mirrors mOnMyList; turning it on adds a WATCHER join to most count queries and
	 * reloads the report.
	 */
	public SwitchCompat mSwitch = null;
	public boolean mOnMyList = false;
	/**
	 * Row model for the spinners: tag carries the database id or a mode code, color drives the dot
	 * in the dropdown (0 means no dot), and header rows act as disabled section titles. The
	 * attended constructor argument is not stored.
	 */
	private class ExploreSpinnerItem {

		boolean isHeader;
		Long       tag;
		String title;
		int    color;
		String type;

		ExploreSpinnerItem(boolean isHeader,  Long tag, String title, final boolean attended, final int dotColor , String theType) {
			this.isHeader = isHeader;
			this.tag      = tag;
			this.title    = title;
			this.color    = dotColor;
			this.type = theType;
		}
	}

	/**
	 * Adapter over a fixed list of items; the item id equals the position, which the selection
	 * listeners rely on to index back into the same list.
	 */
	private class ExploreSpinnerAdapter extends BaseAdapter {

		private ArrayList<ExploreSpinnerItem> mItems;
		/**
		 * Dot size in pixels, read from resources on first use and then cached for later rows.
		 */
		private int                           mDotSize;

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
			// Returning the position lets getSelectedItemId serve directly as an index into the
			// item list.
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		/**
		 * Bounds-checked so that a position outside the list counts as a normal, enabled row.
		 */
		private boolean isHeader(int position) {
			return (position >= 0) && (position < mItems.size()) && mItems.get(position).isHeader;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			// Dropdown rows and the closed view come from different layouts; the string tag tells
			// them apart, so a recycled view from the other layout is inflated again instead of
			// reused.
			if (convertView == null ||  !convertView.getTag().toString().equals("DROPDOWN")) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
				convertView.setTag("DROPDOWN");
			}
			Typeface tf = FontGarmetix.getBobyFont(mContext);

			TextView headerTextView  = (TextView)convertView.findViewById(R.id.header_text);
			View headerHolderView    = convertView.findViewById(R.id.divider_view);
			TextView normalTextView  = (TextView)convertView.findViewById(android.R.id.text1);

			// Header rows show the header text and the divider and hide the normal text; other
			// rows do the reverse and get the colored dot.
			if (isHeader(position)) {
				headerTextView.setText(getTitle(position));
				headerTextView.setVisibility(View.VISIBLE);
				headerTextView.setTypeface(tf);
				normalTextView.setVisibility(View.GONE);
				headerHolderView.setVisibility(View.VISIBLE);
			} else {
				headerTextView.setVisibility(View.GONE);
				normalTextView.setVisibility(View.VISIBLE);
				normalTextView.setTypeface(tf);
				headerHolderView.setVisibility(View.GONE);
				setUpNormalDropdownView(position, normalTextView);
			}

			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The closed spinner shows only the selected title, on a single line in the body font.
			if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_1, parent, false);
				convertView.setTag("NON_DROPDOWN");
			}
			TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
			textView.setText(getTitle(position));
			// getDimension returns pixels; dividing by density and passing the result to
			// setTextSize, which takes sp by default, gives back a scaled size, e.g. 24 px at
			// density 1.5 becomes 16, truncated to an int.
			textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density));
			textView.setSingleLine();
			textView.setTypeface(FontGarmetix.getBobyFont(mContext));
			return convertView;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers are disabled so they cannot be chosen from the dropdown.
			return !isHeader(position);
		}

		private String getTitle(int position) {
			// Returns an empty string for positions outside the list.
			return (position >= 0) && (position < mItems.size()) ? mItems.get(position).title : "";
		}

		private int getColor(int position) {
			return (position >= 0) && (position < mItems.size()) ? mItems.get(position).color : 0;
		}

		/**
		 * Sets the row title at the larger text size and manages the colored dot drawn on the
		 * right of the text.
		 */
		private void setUpNormalDropdownView(int position, TextView textView) {
			textView.setText(getTitle(position));
			textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
			textView.setTypeface(FontGarmetix.getBobyFont(mContext));
			// Index 2 of getCompoundDrawables is the right-hand drawable, which is where the dot
			// is placed below.
			ShapeDrawable dot = (ShapeDrawable)textView.getCompoundDrawables()[2];
			int dotColor = getColor(position);
			// A color of 0 means no dot: any existing dot is removed and the method returns before
			// touching the size or paint.
			if (dotColor == 0) {
				if (dot != null) {
					textView.setCompoundDrawables(null, null, null, null);
				}
				return;
			}

			if (mDotSize == 0) {
				mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
			}

			// The dot is created once per row view and kept when the view is recycled; only its
			// paint color is updated for the new item.
			if (dot == null) {
				dot = new ShapeDrawable(new OvalShape());
				dot.setIntrinsicWidth(mDotSize);
				dot.setIntrinsicHeight(mDotSize);
				dot.getPaint().setStyle(Paint.Style.FILL);
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
			}

			dot.getPaint().setColor(dotColor);
		}
	}

	/**
	 * Contact group spinner items. Index 0 is the all-contacts entry with tag 0, so loops over
	 * real groups start at 1. Filled by init_spinner and read by the pie chart and
	 * onValueSelected.
	 */
	final ArrayList<ExploreSpinnerItem> list_contact_group = new ArrayList<ExploreSpinnerItem>();
	/**
	 * Bar labels in bar order: contact ranks get a '/dr' suffix and customer ratings '/ph' in rank
	 * mode, and 'Na' marks the unranked bar. Rebuilt on each init_data and reused by
	 * init_data_circle.
	 */
	ArrayList<String> ranks_label = new ArrayList<String>();
	/**
	 * Parallel to the pie slices in all-groups mode: the label text and group id of each slice,
	 * used to map a tapped slice back to its group.
	 */
	ArrayList<String> contact_group_label = new ArrayList<String>();
	ArrayList<Long> contact_group_id = new ArrayList<Long>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A retained instance keeps the filter fields across configuration changes while the views
		// are inflated again.
		setRetainInstance(true);
		setHasOptionsMenu(true);

		rootView = inflater.inflate(R.layout.activity_report__task, container,
				false);

		mContext = rootView.getContext();
		mSpinnerTaskList = (Spinner) rootView
				.findViewById(R.id.Spinner_select_task_list);
		mSpinnerRank = (Spinner) rootView.findViewById(R.id.Spinner_select_rank);
		mSpinnerContactGroup = (Spinner) rootView.findViewById(R.id.Spinner_select_contact_group);

		mSigmaTaskValue = (TextView) rootView.findViewById(R.id.sigma_task_value);
		mSigmaCustomerValue = (TextView) rootView.findViewById(R.id.sigma_customer_value);
		mSigmaOtherValue = (TextView) rootView.findViewById(R.id.sigma_other_value);
		mSigmaTotalValue = (TextView) rootView.findViewById(R.id.sigma_total_value);

		mSwitch = (SwitchCompat) rootView.findViewById(R.id.chkState_contact);
		// With segmentation rows present the report starts in segment mode, matching the first
		// item of the mode spinner; without them only rank mode is offered.
		if (Garmetix.getDaoSession().getSegmentationContactRankDao().count() > 0) {
			is_rank = false;
		}
		else{
			is_rank = true;
		}
		tf = FontGarmetix.getBobyFont(mContext);
		//At first, need to set style ... and latter on initialize the data.
		init_spinner();
		// setStyle must run before init_data because it looks up the label views that
		// init_title_data writes to; init_spinner runs first so mTaskListId and list_contact_group
		// are filled before any query.
		setStyle();
		init_data();

		ConstraintLayout linearLayout = (ConstraintLayout) rootView.findViewById(R.id.linearLayout2);
		// Any default language code containing 'fa' gets a right-to-left layout for the filter
		// area; all others get left-to-right.
		if (Locale.getDefault().getLanguage().contains("fa")) {
			linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		} else {
			linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}

		return rootView;
	}


	/**
	 * Rebuilds the pie chart in the contact group container. With no group chosen it has one slice
	 * per contact group that holds tasks in the current list. With a group chosen it has one slice
	 * per entry of ranks_label, so it must run after the bar chart has filled that list.
	 */
	public void init_data_circle()
	{
		// In segment mode with a group chosen, a single bar label leaves nothing to break down: a
		// toast is shown and the earlier pie stays on screen, because the container is only
		// cleared further down.
		if (mContactGroupId > 0 && !is_rank && ranks_label != null && ranks_label.size() == 1){
			Toast.makeText(mContext, mContext.getResources().getString(R.string.no_rank), Toast.LENGTH_LONG).show();
			return;
		}

		long value = 0;
		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
		// Reset here so slice lookups in onValueSelected only see slices from this build.
		contact_group_label = new ArrayList<String>();
		contact_group_id = new ArrayList<Long>();

		final LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.layout_task_report_contact_group);
		linearLayout.removeAllViews();

		if (mContactGroupId == 0)
		{
			// Starts at 1 to skip the all-contacts entry. Each group gets its own count of tasks
			// in this list whose contact belongs to it, with an extra WATCHER join when mOnMyList
			// is set.
			for (int all_i = 1; all_i < list_contact_group.size(); all_i++) {
				String label = list_contact_group.get(all_i).title;
				Long group_id = list_contact_group.get(all_i).tag;
				String query = "select count(t._id) as task_count" +
						" from TASK t INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id )" +
						" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID and ctg.GROUP_ID = " + group_id + " ) ";
				if (mOnMyList){
					query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
				}
				query += " where  t.TASK_LIST_ID =  " + mTaskListId ;
				Cursor cursor = DataBaseManager.instance(mContext).select(query);
				value = 0;
				// A count query yields one row; value stays 0 only if no row comes back.
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst())
						value = cursor.getLong(cursor.getColumnIndex("task_count"));
				}

				// Groups with no tasks get no slice and no entry in the parallel label and id
				// lists, which keeps the three lists aligned by index.
				if( value > 0 ) {
					// The slice label carries the raw count because the slice value itself is
					// displayed as a percentage.
					PieEntry ti = new PieEntry(value, label + "   " + mContext.getResources().getString(R.string.Task) + " " + value);
					entries.add(ti);
					contact_group_label.add(label + "   " + mContext.getResources().getString(R.string.Task) + " " + value);
					contact_group_id.add( group_id );
				}
			}
		}
		else {
			// Rank mode: each bar label is counted again, limited to the chosen group.
			if (is_rank) {
				for (int i = 0; i < ranks_label.size(); i++) {
					String label = ranks_label.get(i);
					String query = "select count(t._id) as task_count" +
							" from TASK t INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id )" +
							" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID and ctg.GROUP_ID = " + mContactGroupId + " ) ";
					if (mOnMyList){
						query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
					}
					// 'Na' stands for tasks whose contact has an empty or null RANKING, and its
					// slice is shown with the no_rank string instead.
					if ((label != null && label.equals("Na"))) {
						label = mContext.getResources().getString(R.string.no_rank);
						query += " where ( c.RANKING = '' or c.RANKING is null ) AND t.TASK_LIST_ID =  " + mTaskListId ;
					} else {
						// Only the text before '/' is compared, which drops the '/dr' or '/ph'
						// suffix, and single quotes are doubled so the SQL literal stays intact;
						// e.g. 'A/dr' is matched as RANKING = 'A'.
						String[] label_array = label.split("/");
						query += " where c.RANKING = '" + label_array[0].replace("'", "''") + "' AND t.TASK_LIST_ID =  " + mTaskListId ;
					}
					Cursor cursor = DataBaseManager.instance(mContext).select(query);
					value = 0;
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst())
							value = cursor.getLong(cursor.getColumnIndex("task_count"));
					}

					if (value > 0) {
						PieEntry ti = new PieEntry(value, mContext.getResources().getString(R.string.rank) + ":" + label + "   " + mContext.getResources().getString(R.string.Task) + " " + value);
						entries.add(ti);
					}
				}
			} else {
				// Segment mode: no WATCHER join is added in this branch, so the switch does not
				// change these slices.
				for (int i = 0; i < ranks_label.size(); i++) {
					String label = ranks_label.get(i);
					String query = "select count(t._id) as task_count" +
							" from TASK t INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id )" +
							" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID and ctg.GROUP_ID = " + mContactGroupId + " ) ";
					if ((label != null && label.equals("Na"))) {
						label = mContext.getResources().getString(R.string.no_rank);
						query += " where ( c.SEG_RANKING = '' or c.SEG_RANKING is null ) AND t.TASK_LIST_ID =  " + mTaskListId ;
					} else {
						String[] label_array = label.split("/");
						// LIKE with % on both sides matches any SEG_RANKING that contains the
						// label, so one contact can count toward several segments.
						query += " where c.SEG_RANKING LIKE '%" + label_array[0].replace("'", "''") + "%' AND t.TASK_LIST_ID =  " + mTaskListId ;
					}
					Cursor cursor = DataBaseManager.instance(mContext).select(query);
					value = 0;
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst())
							value = cursor.getLong(cursor.getColumnIndex("task_count"));
					}

					if (value > 0) {
						PieEntry ti = new PieEntry(value, mContext.getResources().getString(R.string.rank) + ":" + label + "   " + mContext.getResources().getString(R.string.Task) + " " + value);
						entries.add(ti);
					}
				}
			}
		}


		// The data set label is empty since the legend is turned off below.
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setDrawIcons(false);

		// Five library palettes plus holo blue are concatenated; the data set cycles through this
		// list, so neighbouring slices get different colors.
		ArrayList<Integer> colors = new ArrayList<Integer>();

		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(colors);
		PieData data = new PieData(dataSet);
		data.setValueTextSize(14f);
		data.setValueTextColor(Color.BLACK);

		PieChart pieChart1 = new PieChart(mContext);
		// With percent values and PercentFormatter each slice shows its share of the total, e.g.
		// counts 3 and 1 are shown as 75 and 25 percent.
		pieChart1.setUsePercentValues(true);
		pieChart1.getDescription().setEnabled(false);
		pieChart1.setExtraOffsets(5, 10, 5, 5);

		pieChart1.setDragDecelerationFrictionCoef(0.95f);

		pieChart1.setDrawHoleEnabled(true);
		pieChart1.setHoleColor(Color.WHITE);

		pieChart1.setTransparentCircleColor(Color.WHITE);
		pieChart1.setTransparentCircleAlpha(110);

		// The hole covers 60 percent of the radius, with a translucent ring out to 65 percent.
		pieChart1.setHoleRadius(60f);
		pieChart1.setTransparentCircleRadius(65f);

		pieChart1.setDrawCenterText(true);

		pieChart1.setRotationAngle(0);
		// enable rotation of the chart by touch
		pieChart1.setRotationEnabled(true);
		pieChart1.setHighlightPerTapEnabled(true);

		pieChart1.getLegend().setEnabled(false);
		pieChart1.setEntryLabelColor(Color.BLACK);
		pieChart1.setEntryLabelTextSize(11);

		data.setValueFormatter(new PercentFormatter());

		pieChart1.animateXY(1000, 1000);
		pieChart1.setData(data);
		pieChart1.setEntryLabelTypeface(tf);
		pieChart1.setCenterTextTypeface(tf);
		// Clears any highlight so that no slice starts selected.
		pieChart1.highlightValues(null);
		pieChart1.invalidate();

		// Sized from the screen, e.g. 1080 by 1920 pixels gives 1030 wide and (1920 + 40) / 2 =
		// 980 high; mContext must be the hosting Activity for the cast to succeed.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels + 40;
		linearLayout.addView(pieChart1, width-50 , height/2 );
		// Registers the fragment so that slice taps reach onValueSelected.
		pieChart1.setOnChartValueSelectedListener(this);
		pieChart1.setTouchEnabled(true);
	}

	/**
	 * Reload entry point for every filter change. ranks_label is replaced first because the bar
	 * step appends to it; init_title_data runs before the bars so total_value_task is current for
	 * the segment Na bar, and the pie comes last because it reads ranks_label.
	 */
	public void init_data() {

		ranks_label = new ArrayList<String>();
        init_title_data();
		if (is_rank)
			init_data_by_rank();
		else
			init_data_by_segment();
		init_data_circle();
	}

	/**
	 * Looks up the summary label views that init_title_data later writes to, applies the body font
	 * to them and to the value views, and sets their initial texts before any counts are known.
	 */
	public void setStyle() {

		mSigmaTaskLabel = (TextView) rootView.findViewById(R.id.sigma_task_label);
        mSigmaCustomerLabel = (TextView) rootView.findViewById(R.id.sigma_customer_label);
        mSigmaTotalLabel = (TextView) rootView.findViewById(R.id.sigma_total_label);
		mSigmaOtherLabel = (TextView) rootView.findViewById(R.id.sigma_other_label);
		TextView mStdTextView = (TextView) rootView.findViewById(R.id.text_report_rank);
		TextView contact_group_text = (TextView) rootView.findViewById(R.id.text_report_contact_group);

		mSigmaTaskValue.setTypeface(tf);
        mSigmaCustomerValue.setTypeface(tf);
        mSigmaTotalValue.setTypeface(tf);
		mSigmaOtherLabel.setTypeface(tf);
		mSigmaOtherValue.setTypeface(tf);
        mSigmaTaskLabel.setTypeface(tf);
        mSigmaCustomerLabel.setTypeface(tf);
        mSigmaTotalLabel.setTypeface(tf);
		mStdTextView.setTypeface(tf);
		contact_group_text.setTypeface(tf);

        mSigmaTaskLabel.setText("#" + mContext.getResources().getString(R.string.Task));
        mSigmaCustomerLabel.setText("#" + mContext.getResources().getString(R.string.SCustomer));
        mSigmaTotalLabel.setText("#" + mContext.getResources().getString(R.string.SContact));
		mSigmaOtherLabel.setText("#" + mContext.getResources().getString(R.string.none));
		mStdTextView.setText(mContext.getResources().getString(R.string.task_report_rank));
		contact_group_text.setText(mContext.getResources().getString(R.string.task_report_contact_group));
	}

    /**
     * Runs a series of count queries for the current task list, group and watcher filter and
     * writes the results into the summary views. A result replaces its field only when the query
     * returns a first row. The totals are kept in fields, while the coverage numbers are locals
     * shown only here.
     */
    public void init_title_data() {

		// DISTINCT counts each task once even when its contact is in several matching groups; with
		// mContactGroupId 0 there is no group join at all.
		String query = "select count( DISTINCT t._id) as task_count from TASK t INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id )";
		if (mContactGroupId > 0)
			query += " INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID and ctg.GROUP_ID = " + mContactGroupId + " ) ";

		if (mOnMyList)
			query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CONTACTSERVERTABLENAME + "' )";

		query += " where  t.TASK_LIST_ID =  " +mTaskListId ;

		Cursor cursor = DataBaseManager.instance(mContext).select(query);
		if (cursor.getCount() > 0) {
			if(cursor.moveToFirst())
				total_value_task = ( cursor.getLong(cursor.getColumnIndex("task_count"))) ;
		}

	    // Contacts in CONTACT_TYPE groups, not limited to the task list; the count runs over join
	    // rows, so a contact in two such groups adds 2.
	    query = "select  count( c._id) as contact_count from   CONTACT c " +
				"  INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID ) " +
				" INNER JOIN CONTACT_GROUP cg on ( ctg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = cg._id and cg.TYPE = '"+ContactGroup.CONTACT_TYPE+"' )";
		if (mOnMyList)
			query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
		if (mContactGroupId > 0)
			query += " where ctg.GROUP_ID = "+mContactGroupId ;
		cursor = DataBaseManager.instance(mContext).select(query);
		if (cursor.getCount() > 0) {
			if(cursor.moveToFirst())
				total_value_contact = ( cursor.getLong(cursor.getColumnIndex("contact_count"))) ;
		}

		// Tasks of the list whose contact sits in a CONTACT_TYPE group, counted per join row.
		query = "select  count( t._id) as contact_count from TASK t" +
				" inner join  CONTACT c on ( t.CONTACT_ID = c._id ) " +
				" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID ) " +
				" INNER JOIN CONTACT_GROUP cg on ( ctg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = cg._id and cg.TYPE = '"+ContactGroup.CONTACT_TYPE+"' )";
		if (mOnMyList)
			query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
		query += " where  t.TASK_LIST_ID =  " +mTaskListId ;
		if (mContactGroupId > 0)
			query += " AND ctg.GROUP_ID = "+mContactGroupId ;
		cursor = DataBaseManager.instance(mContext).select(query);
		if (cursor.getCount() > 0) {
			if(cursor.moveToFirst())
				total_value_task_contact = ( cursor.getLong(cursor.getColumnIndex("contact_count"))) ;
		}

		// Contact coverage: distinct contacts that have tasks in the list, shown next to the
		// contact task count.
		query = "select count( DISTINCT c._id) as task_count " +
				"from TASK t INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id )" +
				" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID ) " +
				" INNER JOIN CONTACT_GROUP cg on ( ctg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = cg._id and cg.TYPE = '"+ContactGroup.CONTACT_TYPE+"' )";
		if (mOnMyList)
			query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
		query += " where  t.TASK_LIST_ID =  " +mTaskListId ;
		if (mContactGroupId > 0)
			query += " and ctg.GROUP_ID = "+mContactGroupId;

		cursor = DataBaseManager.instance(mContext).select(query);
		long value = 0;
		if (cursor.getCount() > 0) {
			if(cursor.moveToFirst())
				value = ( cursor.getLong(cursor.getColumnIndex("task_count"))) ;
		}

		// Customers reached through their billing address and linked to contacts in any group; the
		// WATCHER join here uses the customer table name.
		query = "select  count( c._id) as customer_count from " +
				"  ADDRESS ad " +
				" INNER JOIN CUSTOMER c on ( c."+CustomerDao.Properties.BillingAddress.columnName+" = ad._id ) " +
				" INNER JOIN CUSTOMER_TO_CONTACT ctc on ( ctc.CUSTOMER_ID = c._id ) " +
				" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( ctc.CONTACT_ID  = ctg.CONTACT_ID ) " ;
		if (mOnMyList)
			query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CUSTOMERSERVERTABLENAME + "' )";
		if (mContactGroupId > 0)
				query += " WHERE ctg.GROUP_ID = "+mContactGroupId;

		cursor = DataBaseManager.instance(mContext).select(query);
		if (cursor.getCount() > 0) {
			if(cursor.moveToFirst())
				total_value_customer = ( cursor.getLong(cursor.getColumnIndex("customer_count"))) ;
		}

		// Tasks linked to a customer: the task's customer address must be some customer's billing
		// address.
		query = "select  count(  t._id) as customer_count from " +
				"TASK t INNER JOIN   ADDRESS ad on ( ad._id = T."+ TaskDao.Properties.Customer_address_id.columnName + " ) " +
				" INNER JOIN CUSTOMER c on ( c."+CustomerDao.Properties.BillingAddress.columnName+" = ad._id ) " +
				" INNER JOIN CUSTOMER_TO_CONTACT ctc on ( ctc.CUSTOMER_ID = c._id ) " +
				" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( ctc.CONTACT_ID  = ctg.CONTACT_ID ) " ;
		if (mOnMyList)
			query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CUSTOMERSERVERTABLENAME + "' )";
		query +=" where  t.TASK_LIST_ID =  "+mTaskListId;
		if (mContactGroupId > 0)
			query += " and ctg.GROUP_ID = "+mContactGroupId ;

		cursor = DataBaseManager.instance(mContext).select(query);
		if (cursor.getCount() > 0) {
			if(cursor.moveToFirst())
				total_value_task_customer = ( cursor.getLong(cursor.getColumnIndex("customer_count"))) ;
		}

		// Customer coverage: distinct customers that have tasks in the list, shown next to the
		// customer task count.
		query = "select count( DISTINCT  c._id) as task_count from " +
				"TASK t  INNER JOIN ADDRESS ad on ( t."+TaskDao.Properties.Customer_address_id.columnName+" = ad._id )" +
				" INNER JOIN CUSTOMER c on ( ad._id = "+CustomerDao.Properties.BillingAddress.columnName+" ) " +
				" INNER JOIN CUSTOMER_TO_CONTACT ctc on ( ctc.CUSTOMER_ID = c._id ) " +
				" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( ctc.CONTACT_ID = ctg.CONTACT_ID ) " ;
		if (mOnMyList)
			query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
		query += " where  t.TASK_LIST_ID =  " + mTaskListId;
		if (mContactGroupId > 0)
				query += " AND ctg.GROUP_ID = "+mContactGroupId;

		cursor = DataBaseManager.instance(mContext).select(query);
		long value_2 = 0;
		if (cursor.getCount() > 0) {
			if(cursor.moveToFirst())
				value_2 = ( cursor.getLong(cursor.getColumnIndex("task_count"))) ;
		}

		// Contacts in system or event groups. With a group chosen, the filter is added to the join
		// condition, which has the same effect as a WHERE clause for an inner join. None of the
		// three 'other' queries adds a WATCHER join.
		query = "select  count( c._id) as contact_count from  CONTACT c " +
				"  INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID ) " +
				" INNER JOIN CONTACT_GROUP cg on ( ctg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = cg._id and  ( cg.TYPE = '"+ContactGroup.SYSTEM_TYPE+"' OR cg.TYPE = '"+ ContactGroup.EVENT_TYPE +"' ) ) ";
		if (mContactGroupId > 0)
			query += " and ctg.GROUP_ID = "+mContactGroupId;

		cursor = DataBaseManager.instance(mContext).select(query);
		if (cursor.getCount() > 0) {
			if(cursor.moveToFirst())
				total_value_other = ( cursor.getLong(cursor.getColumnIndex("contact_count"))) ;
		}

		query = "select  count( t._id) as contact_count from TASK t INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id ) " +
				" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID ) " +
				" INNER JOIN CONTACT_GROUP cg on ( ctg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = cg._id and  ( cg.TYPE = '"+ContactGroup.SYSTEM_TYPE+"' OR cg.TYPE = '"+ ContactGroup.EVENT_TYPE +"' ) ) ";
		query += " where  t.TASK_LIST_ID =  " + mTaskListId;
		if (mContactGroupId > 0)
			query += " and ctg.GROUP_ID = "+mContactGroupId;

		cursor = DataBaseManager.instance(mContext).select(query);
		if (cursor.getCount() > 0) {
			if(cursor.moveToFirst())
				total_value_task_other = ( cursor.getLong(cursor.getColumnIndex("contact_count"))) ;
		}


		// Distinct tasks for system or event groups, shown as the coverage figure of the 'other'
		// row.
		query = "select count( DISTINCT t._id) as task_count from TASK t INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id ) " +
				" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID ) " +
				" INNER JOIN CONTACT_GROUP cg on ( ctg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = cg._id and  ( cg.TYPE = '"+ContactGroup.SYSTEM_TYPE+"' OR cg.TYPE = '"+ ContactGroup.EVENT_TYPE +"' )) ";
		query += " where  t.TASK_LIST_ID =  " + mTaskListId;
		if (mContactGroupId > 0)
			query += " and ctg.GROUP_ID = "+mContactGroupId;

		cursor = DataBaseManager.instance(mContext).select(query);
		long value_2_other = 0;
		if (cursor.getCount() > 0) {
			if(cursor.moveToFirst())
				value_2_other = ( cursor.getLong(cursor.getColumnIndex("task_count"))) ;
		}

		// Labels show the totals and value views show task counts with coverage; the digits go
		// through ConvertDigitsToFarsi with the context before display.
		mSigmaTaskLabel.setText("#"+mContext.getResources().getString(R.string.Task) +":"+ StringUtill.ConvertDigitsToFarsi(""+total_value_task, mContext));
		mSigmaCustomerLabel.setText("#"+mContext.getResources().getString(R.string.SCustomer)+":"+ StringUtill.ConvertDigitsToFarsi(""+total_value_customer, mContext));
		mSigmaTotalLabel.setText("#"+mContext.getResources().getString(R.string.SContact)+":"+ StringUtill.ConvertDigitsToFarsi(""+total_value_contact, mContext));
		mSigmaOtherLabel.setText("#"+mContext.getResources().getString(R.string.none)+":"+StringUtill.ConvertDigitsToFarsi(""+total_value_other, mContext));

		mSigmaCustomerValue.setText(StringUtill.ConvertDigitsToFarsi(""+"#"+mContext.getResources().getString(R.string.Task) +": "+ total_value_task_customer+" \n"+mContext.getResources().getString(R.string.coverage_contact)+": "+value_2, mContext));
		mSigmaTotalValue.setText(StringUtill.ConvertDigitsToFarsi(""+"#"+mContext.getResources().getString(R.string.Task) +": "+total_value_task_contact+" \n"+mContext.getResources().getString(R.string.coverage_contact)+": "+value, mContext));
		mSigmaOtherValue.setText(StringUtill.ConvertDigitsToFarsi("#"+mContext.getResources().getString(R.string.Task) +": "+total_value_task_other+" \n"+mContext.getResources().getString(R.string.coverage_contact)+": "+value_2_other, mContext));
	}

	/**
	 * Builds the rank-mode bar chart: one bar per contact RANKING, then one per customer RATING,
	 * then an 'Na' bar for contacts without a ranking. Each bar counts tasks of the current list.
	 * Only positive counts become bars, and each bar's label is appended to ranks_label at the
	 * same moment, so index and label stay aligned.
	 */
	public void init_data_by_rank()
	{
		ArrayList<BarEntry> values = new ArrayList<BarEntry>();

		// Distinct non-empty rankings in ascending order define the bar order on the axis.
		String select_query = " SELECT DISTINCT "+ContactDao.Properties.Ranking.columnName+"  FROM CONTACT where "+ContactDao.Properties.Ranking.columnName+" != '' order by "+ContactDao.Properties.Ranking.columnName+" asc ";

		long value = 0;
		int i = 0;

		Cursor cursor = DataBaseManager.instance(mContext).select(select_query);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for ( i = 0; i < cursor.getCount(); i++) {
				String label = cursor.getString(cursor.getColumnIndex(ContactDao.Properties.Ranking.columnName));
				String query = "select count(t._id) as task_count" +
						" from TASK t INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id )" +
						" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID ) "+
						" INNER JOIN CONTACT_GROUP cg on ( ctg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = cg._id and cg.TYPE = '" + ContactGroup.CONTACT_TYPE +"' )";
				if (mOnMyList)
					query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
				query +=" where  t.TASK_LIST_ID =  " + mTaskListId;
				if (mContactGroupId > 0)
					query += " and ctg.GROUP_ID = "+mContactGroupId;
				// Quotes are doubled so that a ranking containing an apostrophe stays a valid SQL
				// literal.
				query+= " and c.RANKING = '" + label.replace("'", "''") + "'";

				Cursor cursor_task = DataBaseManager.instance(mContext).select(query);

				value = 0;
				if (cursor_task.getCount() > 0) {
					if (cursor_task.moveToFirst())
						value = cursor_task.getLong(cursor_task.getColumnIndex("task_count"));
				}

				if( value > 0 ) {
					// x is the current bar count, not the loop index, so skipped zero counts leave
					// no gaps: rankings A=5, B=0, C=2 give bars at 0 and 1 labelled 'A/dr' and
					// 'C/dr'.
					BarEntry ti = new BarEntry( values.size() , value);
					ranks_label.add(""+label + "/dr");
					values.add(ti);
				}
				// Advances the outer cursor by hand; the loop counter only limits the number of
				// rows read.
				cursor.moveToNext();
			}
		}

		// Customer ratings follow the contact ranks on the same axis, with their tasks found
		// through the customer's billing address.
		select_query = " SELECT DISTINCT "+CustomerDao.Properties.Rating.columnName+"  FROM CUSTOMER where "+CustomerDao.Properties.Rating.columnName+" != '' order by "+CustomerDao.Properties.Rating.columnName+" asc ";
		cursor = DataBaseManager.instance(mContext).select(select_query);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for ( i = 0; i < cursor.getCount(); i++) {
				String label = cursor.getString(cursor.getColumnIndex(CustomerDao.Properties.Rating.columnName));
				String query = "select  count(  t._id) as customer_count from TASK t INNER JOIN   ADDRESS ad on ( ad._id = T."+ TaskDao.Properties.Customer_address_id.columnName + " ) " +
						" INNER JOIN CUSTOMER c on ( c."+CustomerDao.Properties.BillingAddress.columnName+" = ad._id ) " +
						" INNER JOIN CUSTOMER_TO_CONTACT ctc on ( ctc.CUSTOMER_ID = c._id ) " +
						" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( ctc.CONTACT_ID  = ctg.CONTACT_ID ) " ;
				if (mOnMyList)
					query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CUSTOMERSERVERTABLENAME + "' )";
				query +=" where  t.TASK_LIST_ID =  "+mTaskListId;
				if (mContactGroupId > 0)
					query += " and ctg.GROUP_ID = "+mContactGroupId;
				query+= " and c.RATING = '" + label.replace("'", "''") + "'";

				Cursor cursor_task = DataBaseManager.instance(mContext).select(query);
				value = 0;
				if (cursor_task.getCount() > 0) {
					if (cursor_task.moveToFirst())
						value = cursor_task.getLong(cursor_task.getColumnIndex("customer_count"));
				}

				if( value > 0 ) {
					BarEntry ti = new BarEntry( values.size() , value);
					ranks_label.add(""+label + "/ph");
					values.add(ti);
				}
				cursor.moveToNext();
			}
		}

		String query = "select count(t._id) as task_count" +
				" from TASK t" +
				" INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id )" +
				" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID ) "+
				" INNER JOIN CONTACT_GROUP cg on ( ctg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = cg._id AND cg.TYPE ='"+ContactGroup.CONTACT_TYPE+"' )";
		if (mOnMyList)
			query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
		query += " where  t.TASK_LIST_ID =  " + mTaskListId;
		if (mContactGroupId > 0)
			query += " and ctg.GROUP_ID = "+mContactGroupId;
		// Tasks whose contact has no ranking are collected into one 'Na' bar at the end of the
		// axis.
		query += " and ( c.RANKING = '' or c.RANKING is null ) ";

		Cursor cursor_task = DataBaseManager.instance(mContext).select(query);
		value = 0;
		if (cursor_task.getCount() > 0) {
			if (cursor_task.moveToFirst())
				value = (cursor_task.getLong(cursor_task.getColumnIndex("task_count")));
		}

		if (value > 0) {
			ranks_label.add("Na");
			BarEntry ti = new BarEntry( values.size() , value);
			values.add(ti);
		}

		BarChart mChart = new BarChart(mContext);
		mChart.getDescription().setEnabled(false);
		mChart.setPinchZoom(false);
		mChart.setDrawBarShadow(false);
		mChart.setDrawGridBackground(false);
		XAxis xAxis1 = mChart.getXAxis();
		xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis1.setDrawGridLines(false);
		// Granularity 1 on all axes keeps ticks at whole numbers, since every value is a count.
		xAxis1.setGranularity(1f);
		xAxis1.setValueFormatter( new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				return String.valueOf((int)value);
			}
		});

		// One label per bar, rotated so that long rank names fit.
		xAxis1.setLabelCount(ranks_label.size());
		xAxis1.setLabelRotationAngle(-45);
		mChart.getAxisLeft().setGranularity(1f);
		mChart.getAxisLeft().setGranularityEnabled(true);
		mChart.getAxisRight().setGranularity(1f);
		mChart.getAxisRight().setGranularityEnabled(true);
		mChart.getLegend().setEnabled(false);

		if (mChart.getData() != null &&
				mChart.getData().getDataSetCount() > 0) {
			BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
			set1.setValues(values);
			mChart.getData().notifyDataChanged();
			mChart.notifyDataSetChanged();
		} else {
			BarDataSet set1 = new BarDataSet(values, "");
			set1.setDrawValues(true);
			set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
			set1.setValueTextColor(Color.BLACK);
			set1.setValueTextSize(14f);
			// Bar values are drawn as integers to match the count data.
			set1.setValueFormatter(new IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
					return "" + ((int)value);
				}
			});

			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(set1);
			BarData data = new BarData(dataSets);
			mChart.setData(data);
			mChart.setFitBars(true);
		}

		// IndexAxisValueFormatter maps the bar at x index i to ranks_label entry i, which works
		// because both were appended together.
		mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(ranks_label));
		mChart.invalidate();
		// Replaces any earlier chart in the rank container; the new chart is 600 pixels tall and
		// 20 pixels narrower than the screen.
		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.layout_task_report_rank);
		linearLayout.removeAllViews();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.height = 600;
		params.width = width - 20;
		linearLayout.addView(mChart , params);
	}

	/**
	 * Builds the segment-mode bar chart from the distinct non-empty SEG_RANKING values in
	 * SEGMENTATION_CONTACT_RANK: one bar per segment with tasks in the list, plus an 'Na' bar for
	 * tasks that no segment accounts for. It reads total_value_task, so init_title_data must
	 * already have run for the same filters.
	 */
	public void init_data_by_segment()
	{
		ArrayList<BarEntry> entries = new ArrayList<>();

		String select_query = " SELECT DISTINCT "+ SegmentationContactRankDao.Properties.Seg_ranking.columnName+"  " +
				"FROM SEGMENTATION_CONTACT_RANK " +
				"where "+ SegmentationContactRankDao.Properties.Seg_ranking.columnName +" != '' order by "+ SegmentationContactRankDao.Properties.Seg_ranking.columnName +" asc ";

		Cursor cursor = DataBaseManager.instance(mContext).select(select_query);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String label = cursor.getString(cursor.getColumnIndex(SegmentationContactRankDao.Properties.Seg_ranking.columnName));
				// First count: tasks of contacts in CONTACT_TYPE groups whose SEG_RANKING contains
				// the segment, with the watcher filter applied.
				String query = "select count(t._id) as task_count" +
						" from TASK t" +
						" INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id )" +
						" INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID ) "+
						" INNER JOIN CONTACT_GROUP cg on ( ctg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = cg._id and cg.TYPE = '" +ContactGroup.CONTACT_TYPE +"' )";
				if (mOnMyList)
					query += " INNER JOIN WATCHER w on ( w.RELATED_ENTITY_ID = c._id and w.RELATED_ENTITY_CLASS = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
				query += " where  t.TASK_LIST_ID =  " + mTaskListId;
				if (mContactGroupId > 0)
						query += " and ctg.GROUP_ID = "+mContactGroupId;
				query+= " and c.SEG_RANKING LIKE '%" + label.replace("'", "''") +"%'";

				Cursor cursor_task = DataBaseManager.instance(mContext).select(query);
				long value = 0;
				if (cursor_task.getCount() > 0) {
					if (cursor_task.moveToFirst())
						value = cursor_task.getLong(cursor_task.getColumnIndex("task_count"));
				}

				// Second count, without the group-type and watcher joins; whenever it returns a
				// row its result replaces the first count and becomes the bar value.
				query = mContactGroupId > 0 ? "select count(t._id) as task_count from TASK t INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id ) INNER JOIN CONTACT_TO_CONTACT_GROUP ctg on ( c._id = ctg.CONTACT_ID and ctg.GROUP_ID = "+mContactGroupId+" ) "
						: "select count(t._id) as task_count from TASK t INNER JOIN CONTACT c on ( t.CONTACT_ID = c._id )";
				query+= " where c.SEG_RANKING LIKE '%" + label.replace("'", "''") +"%' and t.TASK_LIST_ID =  "+mTaskListId ;
				Cursor c = DataBaseManager.instance(mContext).select(query);
				if (c.getCount() > 0) {
					if (c.moveToFirst())
						 value = ( c.getLong(c.getColumnIndex("task_count"))) ;
				}
				
				if( value > 0 ) {
					BarEntry ti = new BarEntry( entries.size() , value);
					ranks_label.add("" + label);
					entries.add(ti);
				}

				cursor.moveToNext();
			}
		}

		// Sum of the segment bars, used below to derive the Na bar.
		long sum_tmp = 0;
		for (int k = 0; k < entries.size(); k++) {
			sum_tmp += (long) entries.get(k).getY();
		}

		// tasks not covered by any segment are shown as "Na"
		long total_value_task_tmp = total_value_task - sum_tmp;
		// Only a positive remainder gets a bar: a total of 10 with segments of 4 and 3 gives Na =
		// 3. Because LIKE can count one task under several segments, the sum can exceed the total,
		// and then no Na bar appears.
		if (total_value_task_tmp > 0) {
			ranks_label.add("Na");
			BarEntry ti = new BarEntry( entries.size() , total_value_task_tmp);
			entries.add(ti);
		}

		BarChart mChart = new BarChart(mContext);
		mChart.getDescription().setEnabled(false);
		// Bar values are drawn only while fewer than 60 entries are visible.
		mChart.setMaxVisibleValueCount(60);
		mChart.setPinchZoom(false);
		mChart.setDrawBarShadow(false);
		mChart.setDrawGridBackground(false);

		XAxis xAxis1 = mChart.getXAxis();
		xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis1.setDrawGridLines(false);

		mChart.getAxisLeft().setDrawGridLines(false);

		// Bars grow in over 1.5 seconds each time the chart is rebuilt.
		mChart.animateY(1500);
		mChart.getAxisLeft().setGranularity(1f);
		mChart.getAxisLeft().setGranularityEnabled(true);
		mChart.getAxisRight().setGranularity(1f);
		mChart.getAxisRight().setGranularityEnabled(true);
		mChart.getLegend().setEnabled(false);

		xAxis1.setLabelCount(ranks_label.size());
		xAxis1.setLabelRotationAngle(-45);

		if (mChart.getData() != null &&
				mChart.getData().getDataSetCount() > 0) {
			BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
			set1.setValues(entries);
			mChart.getData().notifyDataChanged();
			mChart.notifyDataSetChanged();
		} else {
			BarDataSet set1 = new BarDataSet(entries, "");
			set1.setDrawValues(true);
			set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
			set1.setValueTextColor(Color.BLACK);
			set1.setValueTextSize(14f);
			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(set1);
			set1.setValueFormatter(new IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
					return "" + ((int)value);
				}
			});
			mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(ranks_label));
			mChart.invalidate();
			BarData data = new BarData(dataSets);
			mChart.setData(data);
			mChart.setFitBars(true);
		}
		mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(ranks_label));
		mChart.invalidate();
		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.layout_task_report_rank);
		linearLayout.removeAllViews();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.height = 600;
		params.width = width-20;
		linearLayout.addView(mChart , params);
	}

	/**
	 * Fills the three spinners and attaches listeners that update a filter field and call
	 * init_data, and does the same for the watcher switch. It also sets the initial mTaskListId,
	 * so it must run before the first init_data.
	 */
	public void init_spinner()
	{

		// Only groups with at least one task, in any task list, are offered in the spinner.
		String query_contact_group = "SELECT distinct T."+ContactGroupDao.Properties.Id.columnName+" , " +
				"T."+ContactGroupDao.Properties.Name.columnName+" FROM CONTACT_GROUP" +
				" T  inner join CONTACT_TO_CONTACT_GROUP G on (T."+ContactGroupDao.Properties.Id.columnName+"= " +
				"G."+ContactToContactGroupDao.Properties.Group_id.columnName+" ) " +
				"INNER JOIN TASK s on ( s.CONTACT_ID = G.CONTACT_ID ) ";
		Cursor cursor = DataBaseManager.instance(mContext).select(query_contact_group);
		cursor.moveToFirst();
		list_contact_group.clear();
		// Index 0 is the all-contacts choice with tag 0, which clears the group filter.
		list_contact_group.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.all) +" " + mContext.getResources().getString(R.string.AllContacts),true, 0 , ""));
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				list_contact_group.
						add(new ExploreSpinnerItem(false,
								cursor.getLong(cursor.getColumnIndex(ContactGroupDao.Properties.Id.columnName)),
								cursor.getString(cursor.getColumnIndex(ContactGroupDao.Properties.Name.columnName)), true,
								R.color.abc_background_cache_hint_selector_material_light,
								"CONTACT_GROUP"
								));
				cursor.moveToNext();
			}
		}

		ExploreSpinnerAdapter mContactGroupAdapter = new ExploreSpinnerAdapter(list_contact_group);
		mSpinnerContactGroup.setAdapter(mContactGroupAdapter);
		mSpinnerContactGroup.setSelection(0);
		mSpinnerContactGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				if (isBusy1) {
					// getSelectedItemId equals the position because the adapter returns positions
					// as ids, so it indexes list_contact_group directly.
					mContactGroupId = list_contact_group.get((int) mSpinnerContactGroup.getSelectedItemId()).tag;
					init_data();
				}
				isBusy1 = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		final ArrayList<ExploreSpinnerItem> list_contact_rank = new ArrayList<ExploreSpinnerItem>();
		// The mode spinner only appears when segmentation data exists: Segment (tag 1) comes first
		// to match is_rank being false at start, and RANK is tag 2. Without that data the spinner
		// is hidden and disabled, and the rank mode set in onCreateView stays.
		if (Garmetix.getDaoSession().getSegmentationContactRankDao().count() > 0) {
			list_contact_rank.add(new ExploreSpinnerItem(false, 1L, "Segment", true, 1, ""));
			list_contact_rank.add(new ExploreSpinnerItem(false, 2L, "RANK", true, 2, ""));
			ExploreSpinnerAdapter mrankAdapter = new ExploreSpinnerAdapter(list_contact_rank);
			mSpinnerRank.setAdapter(mrankAdapter);
			mSpinnerRank.setSelection(0);
		} else {
			mSpinnerRank.setVisibility(View.INVISIBLE);
			mSpinnerRank.setEnabled(false);
		}
		mSpinnerRank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				if (isBusy2) {
					Long value = list_contact_rank.get((int) mSpinnerRank.getSelectedItemId()).tag;

					// Tag 2 selects rank mode; any other tag selects segment mode.
					if (value == 2)
						is_rank = true;
					else
						is_rank = false;
					init_data();
				}
				isBusy2 = true;
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// The first task list row becomes the default filter, matching the selection of position 0
		// below.
		String select_query = "SELECT distinct name , _id from TASK_LIST ";
		cursor = DataBaseManager.instance(mContext).select(select_query);
		final ArrayList<ExploreSpinnerItem> list_task_list = new ArrayList<ExploreSpinnerItem>();
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				if (i == 0)
					mTaskListId = cursor.getLong(cursor.getColumnIndex(TaskListDao.Properties.Id.columnName));

				list_task_list.add(new ExploreSpinnerItem(false, cursor.getLong(cursor.getColumnIndex(TaskListDao.Properties.Id.columnName)),
						cursor.getString(cursor.getColumnIndex(TaskListDao.Properties.Name.columnName)),
						true,
						R.color.abc_background_cache_hint_selector_material_light, "CONTACT_GROUP"));
				cursor.moveToNext();
			}
		}

		ExploreSpinnerAdapter mGroupAdapter = new ExploreSpinnerAdapter(list_task_list);
		mSpinnerTaskList.setAdapter(mGroupAdapter);
		mSpinnerTaskList.setSelection(0);
		mSpinnerTaskList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				if (isBusy3) {
					// Same index-by-id lookup as the group spinner, here into list_task_list.
					mTaskListId = list_task_list.get((int) mSpinnerTaskList.getSelectedItemId()).tag;
					init_data();
				}
				isBusy3 = true;
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// Each toggle sets mOnMyList and reloads; unlike the spinners it has no first-call guard.
		mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					mOnMyList = true;
					init_data();
				} else {
					mOnMyList = false;
					init_data();

				}
			}
		});

	}

	/**
	 * Maps a tapped pie slice back to its contact group by comparing the slice label with
	 * contact_group_label, then selects that group in the spinner, whose listener reloads the
	 * report. After a pie built for a chosen group the label list is empty, so its slices change
	 * nothing. The first matching label wins.
	 */
	@Override
	public void onValueSelected(Entry e, Highlight h) {

		PieEntry pe = (PieEntry) e;
		 String label = pe.getLabel();
		 for (int i  = 0 ; i < contact_group_label.size() ; i++)
		 {
			 if (label != null && contact_group_label.get(i) != null && label.equals(contact_group_label.get(i))) {

				 // The group id taken from the parallel list is looked up in list_contact_group to
				 // find its spinner position.
				 for (int j = 0 ; j < list_contact_group.size() ; j++ )
				 	if(list_contact_group.get(j).tag.equals(contact_group_id.get(i)))
					{
						mSpinnerContactGroup.setSelection(j);
						return;
					}
			 }
		 }
	}

	@Override
	public void onNothingSelected() {

	}

	/**
	 * Builds a sectioned item list from a cursor of contact groups, which must expose the group Id
	 * and Name columns. The list holds all contacts (tag 0), a ContactGroup header (tag -1) and
	 * one item per cursor row. If SUB_CONTACT_GROUP has rows, a sub-group header, which reuses tag
	 * 0, and one item per non-empty name, sorted case-insensitively, follow.
	 */
	public ArrayList<ExploreSpinnerItem> getSpinnerValue(Cursor cursor) {

		ArrayList<ExploreSpinnerItem> list = new ArrayList<ExploreSpinnerItem>();
		cursor.moveToFirst();
		list.add(new ExploreSpinnerItem(false,
				0L,
				mContext.getResources().getString(R.string.AllContacts),
				true,
				0, ""));
		list.add(new ExploreSpinnerItem(true,
				-1L,
				mContext.getResources().getString(R.string.ContactGroup),
				true,
				0, "ROLE"));
		// Reads every cursor row, starting from the position set by moveToFirst above.
		for (int i = 0; i < cursor.getCount(); i++) {
			list.add(new ExploreSpinnerItem(false,
					cursor.getLong(cursor.getColumnIndex(ContactGroupDao.Properties.Id.columnName)),
					cursor.getString(cursor.getColumnIndex(ContactGroupDao.Properties.Name.columnName)),
					true,
					R.color.abc_background_cache_hint_selector_material_light,
					"CONTACT_GROUP"
					));
			cursor.moveToNext();
		}

		String select_query = "Select distinct "+ SubContactGroupDao.Properties.Name.columnName+
				" , "+SubContactGroupDao.Properties.Id.columnName+" FROM SUB_CONTACT_GROUP"
				+" ORDER BY "+SubContactGroupDao.Properties.Name.columnName+" COLLATE NOCASE ASC ";
		cursor = DataBaseManager.instance(mContext).select(select_query);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			list.add(new ExploreSpinnerItem(true, 0L, mContext.getResources().getString(R.string.sub_contact_group), true, 0, "ROLE"));
			for (int i = 0; i < cursor.getCount(); i++) {

				String value = cursor.getString(cursor.getColumnIndex(SubContactGroupDao.Properties.Name.columnName));
				long value_id = cursor.getLong(cursor.getColumnIndex(SubContactGroupDao.Properties.Id.columnName));

				// Sub-groups with a null or empty name are left out of the list.
				if (value != null && !value.equals("")) {
					list.add(new ExploreSpinnerItem(false,
							value_id,
							value,
							true,
							R.color.abc_primary_text_disable_only_material_dark,
							"SUB_CONTACT_GROUP"));
				}
				cursor.moveToNext();
			}
		}

		return list;
	}
}
