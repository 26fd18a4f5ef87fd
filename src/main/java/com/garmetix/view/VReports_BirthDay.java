/*
 * Lists contacts' birthdays in a RecyclerView, filtered by solar month, day of month and search
 * text, with rows fetched 30 at a time. The filters live in mMonthFilter_int, mDayFilter_int,
 * mSearchText and mOffset. Every filter change runs ResetModel, which clears the rows and resets
 * the offset, and then ResetLoader, which restarts the activity's loader. onCreateLoader builds a
 * DataLoaderBirthday from the current fields, and onLoadFinished hands its cursor to initData,
 * which appends rows and installs a new adapter. Scrolling to the end raises mOffset and reloads
 * without clearing, so pages accumulate; the day spinner stays disabled until a month is chosen.
 */
package com.garmetix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.ContactDao;
import com.garmetix.model.DataLoaderBirthday;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the birthday list of contacts, filterable by month, day and search text.
 */
@SuppressLint("NewApi")
public class VReports_BirthDay extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
		SearchView.OnQueryTextListener {


	/**
	 * Progress overlay shown by the spinner listeners when a filter changes and hidden in
	 * onLoadFinished and onLoaderReset; a search change does not show it.
	 */
	private RelativeLayout mloadingspinner;
	
	SearchView mSearchview = null;
	MenuItem searchItem = null;
	View rootView;

	Context mContext;

	RecyclerView mListView = null;
	/**
	 * Rows collected across pages: initData appends to it and ResetModel replaces it with an empty
	 * list.
	 */
	ArrayList<ModelNotificationListItem> mListItem = new ArrayList<ModelNotificationListItem>();
	HomeTaskRecycleAdoptor madoptor_birth;
	LinearLayoutManager mLayoutManager;
	Spinner mDateSpinner = null;
	Spinner mMonthSpinner = null;

	/**
	 * 0 means every month, 1 to 12 a solar month taken from the chosen MonthList tag;
	 * mDayFilter_int likewise uses 0 for every day. Both go to DataLoaderBirthday.
	 */
	int mMonthFilter_int = 0;
	int mDayFilter_int = 0;


	/**
	 * In both lists position 0 is the "all" entry with tag 0, and each later position equals its
	 * tag, since tags are added in order.
	 */
	ArrayList<ExploreSpinnerItem> DateList = new ArrayList();
	ArrayList<ExploreSpinnerItem> MonthList = new ArrayList();


	Typeface tf;

	public final static int LOADER_Contact_birthday = 3600;

	/**
	 * Each flag is false until its spinner's first selection callback, so that callback is
	 * ignored; once true it stays true, so a rebuilt day adapter's initial selection does reach
	 * the reload code.
	 */
	boolean isBusy2 = false;
	boolean isBusy1 = false;

	/**
	 * Row offset of the page to query: grows in steps of 30 while scrolling and returns to 0 on
	 * every filter change.
	 */
	public int mOffset = 0;

	/**
	 * Pagination gate: cleared when a page is requested and set again only by a load that returns
	 * rows, so a page request is not repeated while one is pending.
	 */
	private boolean loading = true;
	int pastVisiblesItems, visibleItemCount, totalItemCount;

	String mSearchText = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		// A retained instance keeps these fields across activity recreation, so filters and offset
		// survive a rotation.
		setRetainInstance(true);
		setHasOptionsMenu(true);





		rootView = inflater.inflate(R.layout.activity_report_birthday, container, false);
		// This id holds the day spinner.
		mDateSpinner =  ((Spinner) rootView.findViewById(R.id.Spinner_sale_campaign));
		mMonthSpinner =  ((Spinner) rootView.findViewById(R.id.Spinner_birthday_month));
		

		mContext = rootView.getContext();
		mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
		
		mListView = (RecyclerView) rootView.findViewById(R.id.listView_notification_list);
		// The layout manager is kept in a field so the scroll listener can read its positions.
		mListView.setLayoutManager(mLayoutManager = new LinearLayoutManager(mContext));
		// Builds both spinners on their "all" entries; the filters are still 0, so the first load
		// below is unfiltered.
		setSpinnerValue();

		// restartLoader, not initLoader: the loader belongs to the activity, and one left by an
		// earlier view of this tab would hand its rows to this list again before the load below.
		// forceLoad makes the loader run now instead of waiting for a start that may not trigger a
		// query.
		getActivity().getSupportLoaderManager().restartLoader(LOADER_Contact_birthday, null, this).forceLoad();


		mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls can reach the end of the list.
				if (dy > 0) {
					visibleItemCount = mLayoutManager.getChildCount();
					totalItemCount = mLayoutManager.getItemCount();
					pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();


					// load the next page when the end of the list is reached
					if (loading) {
						// Example: 10 rows visible, first visible at 20, 30 rows loaded; 10 + 20
						// >= 30, so offset goes from 0 to 30 and the next page is requested.
						if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
							loading = false;
							mOffset = mOffset + 30;
							ResetLoader();
						}
					}
				}
			}
		});


		// The filter row is mirrored for a Persian locale.
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.report_filters);


		/**language Set*/
		if (Locale.getDefault().getLanguage().contains("fa")) {
			layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			
		} else {
			layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		return rootView;
	}
	
	

	




	/**
	 * Replaces the day adapter with "all" plus days 1 to max_day, their labels passed through
	 * StringUtill.ConvertDigitsToFarsi, and selects "all"; setSpinnerValue passes 32 while the
	 * spinner is still disabled, and the month listener passes 30 or 31.
	 */
	public void generate_day_spinner(int max_day) {

		DateList = new ArrayList<ExploreSpinnerItem>();
		DateList.add(new ExploreSpinnerItem(false, 0l,mContext.getResources().getString(R.string.all_day), true,R.color.abc_background_cache_hint_selector_material_light));

		for (int i = 0; i < max_day; i++) {
			DateList.add(new ExploreSpinnerItem(false, 0l + i + 1, StringUtill.ConvertDigitsToFarsi(""+(0 + i + 1),mContext), true,R.color.abc_background_cache_hint_selector_material_dark));
		}
		ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(DateList);
		mDateSpinner.setAdapter(adapter);
		mDateSpinner.setSelection(0);
		mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parentView, View selectedItemView, int position,
									   long id) {

				// A day position sets the filter from its tag, e.g. position 5 gives day 5. "all"
				// with a month set clears the day filter. With no month it only reloads, as the
				// month listener has already set the day filter to 0.
				if(isBusy2)
				{
					mloadingspinner.setVisibility(View.VISIBLE);

					if(position!=0 && DateList!=null)
					{
						mDayFilter_int = (int) (long) DateList.get(position).tag;
						ResetModel();
						ResetLoader();

					}

					else if(position==0)
					{
						if(mMonthFilter_int!=0)
						{
							mDayFilter_int = 0;
							ResetModel();
							ResetLoader();
						}
						else
						{
							ResetModel();
							ResetLoader();
						}
					}
				}
				isBusy2 = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
	}

	/**
	 * Fills the month spinner with "all" and the twelve solar months, tags 0 to 12, and starts the
	 * day spinner disabled and dimmed.
	 */
	public void setSpinnerValue() {
		generate_day_spinner(32);
		mDateSpinner.setEnabled(false);
		mDateSpinner.setAlpha(0.7f);

		MonthList = new ArrayList<ExploreSpinnerItem>();
		MonthList.add(new ExploreSpinnerItem(false, 0l,mContext.getResources().getString(R.string.all_mounth), true,R.color.abc_background_cache_hint_selector_material_light));
		MonthList.add(new ExploreSpinnerItem(false, 1l,mContext.getResources().getString(R.string.farvardin), true,R.color.abc_background_cache_hint_selector_material_light));
		MonthList.add(new ExploreSpinnerItem(false, 2l,mContext.getResources().getString(R.string.ordibehesh), true,R.color.abc_background_cache_hint_selector_material_light));
		MonthList.add(new ExploreSpinnerItem(false, 3l,mContext.getResources().getString(R.string.khordad), true,R.color.abc_background_cache_hint_selector_material_light));

		MonthList.add(new ExploreSpinnerItem(false, 4l,mContext.getResources().getString(R.string.tir), true,R.color.abc_background_cache_hint_selector_material_light));
		MonthList.add(new ExploreSpinnerItem(false, 5l,mContext.getResources().getString(R.string.mordad), true,R.color.abc_background_cache_hint_selector_material_light));
		MonthList.add(new ExploreSpinnerItem(false, 6l,mContext.getResources().getString(R.string.shahrivar), true,R.color.abc_background_cache_hint_selector_material_light));
		MonthList.add(new ExploreSpinnerItem(false, 7l,mContext.getResources().getString(R.string.mehr), true,R.color.abc_background_cache_hint_selector_material_light));

		MonthList.add(new ExploreSpinnerItem(false, 8l,mContext.getResources().getString(R.string.aban), true,R.color.abc_background_cache_hint_selector_material_light));
		MonthList.add(new ExploreSpinnerItem(false, 9l,mContext.getResources().getString(R.string.azar), true,R.color.abc_background_cache_hint_selector_material_light));
		MonthList.add(new ExploreSpinnerItem(false, 10l,mContext.getResources().getString(R.string.dey), true,R.color.abc_background_cache_hint_selector_material_light));
		MonthList.add(new ExploreSpinnerItem(false, 11l,mContext.getResources().getString(R.string.bahman), true,R.color.abc_background_cache_hint_selector_material_light));

		MonthList.add(new ExploreSpinnerItem(false, 12l,mContext.getResources().getString(R.string.esfand), true,R.color.abc_background_cache_hint_selector_material_light));

		ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(MonthList);
		mMonthSpinner.setAdapter(adapter);
		mMonthSpinner.setSelection(0);
		mMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parentView, View selectedItemView, int position,
									   long id) {

				if(isBusy1)
				{
					mloadingspinner.setVisibility(View.VISIBLE);

					if(position!=0 && MonthList!=null)
					{
						mMonthFilter_int = (int) (long) MonthList.get(position).tag;
						// the first six solar months have 31 days, the rest 30
						int day_number = mMonthFilter_int>6?30:31;
						// Example: tag 7 gives 30 days, so the day spinner holds 31 entries
						// including "all"; its new adapter's selection of "all" then reloads
						// through the day listener.
						generate_day_spinner(day_number);
						mDateSpinner.setEnabled(true);
						mDateSpinner.setAlpha(1f);
					}

					else if(position==0)
					{
						mMonthFilter_int = 0;
						mDayFilter_int = 0;
						// Must be checked before setSelection(0) below, since after that call the
						// position is always 0.
						if(mDateSpinner.getSelectedItemPosition()==0)
						{
							ResetModel();
							ResetLoader();
						}
						mDateSpinner.setSelection(0);
						mDateSpinner.setEnabled(false);
						mDateSpinner.setAlpha(0.7f);
					}
				}
				// Skips the initial selection call. Every later month change rebuilds or disables
				// the day spinner and leaves reloading to its listener, except "all" with the day
				// already on "all", which fires no day callback and so reloads here.
				isBusy1 = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
	}


	/**
	 * initData(null) installs an adapter over the new empty list, so old rows vanish at once while
	 * the new load runs.
	 */
	public void ResetModel() {
		mListItem = new ArrayList<ModelNotificationListItem>();
		mOffset = 0;
		initData(null);

	}


	/**
	 * restartLoader discards the previous loader and calls onCreateLoader again, so the new query
	 * reads the current offset and filters.
	 */
	public void ResetLoader() {

		getActivity().getSupportLoaderManager().restartLoader(LOADER_Contact_birthday, null, this).forceLoad();
	}

	/**
	 * Appends one row per cursor record to mListItem, then wraps the whole list in a new adapter;
	 * a null or empty cursor only re-installs the current list.
	 */
	public void initData(Cursor cur) {

		if(cur!=null && cur.getCount()>0 && cur.moveToFirst()) {
			for (int i = 0; i < cur.getCount(); i++) {
				ModelNotificationListItem modelobj = new ModelNotificationListItem();
				modelobj.setId(0L);

				String subject = "";
				// Subject is first name, then a space and last name, each skipped when null: first
				// "Ali" with last null gives "Ali", first null with last "Rezaei" gives " Rezaei".
				subject = cur.getString(cur.getColumnIndex(ContactDao.Properties.FirstName.columnName)) != null ? subject + "" + cur
						.getString(cur.getColumnIndex(ContactDao.Properties.FirstName.columnName)) : subject;
				subject = cur.getString(cur.getColumnIndex(ContactDao.Properties.LastName.columnName)) != null ? subject + " " + cur
						.getString(cur.getColumnIndex(ContactDao.Properties.LastName.columnName)) : subject;
				modelobj.setSubject(subject);
				modelobj.setDate("");
				String description = "";
				String birthday =  cur.getString(cur.getColumnIndex(ContactDao.Properties.Birthday.columnName));
				// The birthday column holds a number, parsed with Long.valueOf and shown as a
				// solar yyyy/MM/dd date with converted digits; a null birthday leaves the
				// description empty and the type unset.
				if(birthday!=null) {
					modelobj.setType("");
					description = description+mContext.getResources().getString(R.string.report_birth)+ ": "+ StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(Long.valueOf(birthday), "yyyy/MM/dd"),mContext);
				}

				modelobj.setDescription(description);
				mListItem.add(modelobj);
				cur.moveToNext();
			}

		}
		madoptor_birth = new HomeTaskRecycleAdoptor(mContext, mListItem, "CONTACT");

		mListView.setAdapter(madoptor_birth);

		// Brings row mOffset, the first row of the newly added page, into view, since the fresh
		// adapter would otherwise show the top of the list.
		if (mOffset > 0) {
			mListView.scrollToPosition(mOffset);
		}
	}




	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onSaveInstanceState(Bundle out) {


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		


	}


	////////////////* Loader for the data *////////////////////



	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

		// Reads the fields at creation time, which is why every reload goes through restartLoader.
		return new DataLoaderBirthday(mContext,mOffset,mMonthFilter_int,mDayFilter_int,mSearchText);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mloadingspinner.setVisibility(View.GONE);

		// An empty result changes nothing: the list keeps its rows, and after a page request
		// loading stays false, so scrolling asks for no further pages.
		if (cursor.getCount() > 0) {
			loading = true;
			initData(cursor);
		}


	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
		mloadingspinner.setVisibility(View.GONE);
		// Re-installs the current rows on a fresh adapter.
		initData(null);

	}


	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		
		// Registers this fragment as the query listener each time the menu is prepared.
		searchItem = menu.findItem(R.id.search);

		mSearchview = (SearchView) searchItem.getActionView();
		mSearchview.setOnQueryTextListener(this);

		if (searchItem != null)
			searchItem.setVisible(true);

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// Each keystroke clears the list and starts a new query from offset 0 with the new text.
		mSearchText = newText;
		mOffset = 0;
		ResetModel();
		ResetLoader();
		return true;
	}



	/**
	 * One spinner entry: tag carries the filter value, and color goes straight to the dot paint in
	 * setUpNormalDropdownView, where 0 means no dot. Every entry built here has isHeader false.
	 */
	private class ExploreSpinnerItem {
		private String title;
		private Long tag;
		private int color;
		boolean isHeader;

		ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean isVisible, int color) {
			this.isHeader = isHeader;
			this.tag = tag;
			this.title = title;
			this.color = color;
		}
	}

	////////////////* Adapter class for the spinner and dropdown *////////////////////


	private class ExploreSpinnerAdapter extends BaseAdapter {
		/**
		 * Holds the list passed in, not a copy, so it shows the same items as DateList or
		 * MonthList at the time it was built.
		 */
		private ArrayList<ExploreSpinnerItem> mItems;
		private int mDotSize;
		private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> modelItems) {
			mItems = modelItems;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Dropdown and collapsed rows use different layouts, told apart by a string tag; a
			// recycled view is reused only when its tag matches, otherwise a new one is inflated.
			if (!(convertView != null && convertView.getTag().toString().equals("DROPDOWN"))) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
				convertView.setTag("DROPDOWN");
			}

			TextView textView = (TextView) convertView.findViewById(R.id.header_text);
			View divider = convertView.findViewById(R.id.divider_view);
			TextView textView2 = (TextView) convertView.findViewById(android.R.id.text1);

			if (isHeader(position)) {
				textView.setText(getTitle(position));

				textView.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.GONE);
				divider.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
				textView2.setVisibility(View.VISIBLE);
				divider.setVisibility(View.GONE);

				setUpNormalDropdownView(position, textView2);
			}

			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (!(convertView != null && convertView.getTag().toString().equals("NON_DROPDOWN"))) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_1, parent, false);
				convertView.setTag("NON_DROPDOWN");
			}
			TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

			textView.setText(getTitle(position));
			// getDimension returns pixels and setTextSize takes scaled units, so dividing by
			// density converts back: 16dp at density 2 is 32px, which gives 16.
			textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density));
			textView.setSingleLine();
			textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));


			return convertView;
		}

		private boolean isHeader(int position) {
			return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
		}

		private String getTitle(int position) {
			return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
		}

		private int getColor(int position) {
			return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
		}

		private void setUpNormalDropdownView(int position, TextView textView) {
			textView.setText(getTitle(position));
			textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
			textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));


			// Index 2 is the right-hand compound drawable; an entry with color 0 drops it and
			// returns.
			ShapeDrawable dot = (ShapeDrawable) textView.getCompoundDrawables()[2];
			int colorId = getColor(position);
			if (colorId == 0) {
				if (dot != null) {
					textView.setCompoundDrawables(null, null, null, null);
				}
				return;
			}

			// The dot size is read once and reused for later rows.
			if (mDotSize == 0) {
				mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
			}
			if (dot == null) {
				dot = new ShapeDrawable(new OvalShape());
				dot.setIntrinsicWidth(mDotSize);
				dot.setIntrinsicHeight(mDotSize);
				dot.getPaint().setStyle(Paint.Style.FILL);
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
			}
			dot.getPaint().setColor(colorId);
		}

		@Override
		public boolean isEnabled(int position) {
			// Header rows cannot be picked; areAllItemsEnabled returning false makes the list ask
			// this for each row.
			return !isHeader(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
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
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// One view type for both layouts; the tags set in getView and getDropDownView decide
			// reuse instead.
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}
	}

	
	
	/**
	 * Returns true for every item, so no menu selection is passed on to other handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return true;
	}

}
