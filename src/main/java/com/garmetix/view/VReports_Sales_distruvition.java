/*
 * Shows a paged list of customers with their sales amounts from the ACCOUNT_RFM table, filtered by
 * campaign, by channel and by search text. onCreateView fills both filter spinners from distinct
 * column values and starts the loader. onCreateLoader builds a DataLoaderAccountRFM from the
 * current filter fields and mOffset. onLoadFinished hands the cursor to initData, which appends
 * rows to mListItem and rebuilds the adapter. Scrolling to the end raises mOffset by 30 and
 * reloads. Any filter or search change calls ResetModel before ResetLoader, so the reload starts
 * from an empty list at offset 0.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Parcelable;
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

import com.garmetix.model.AccountRFMDao;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderAccountRFM;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Locale;

public class VReports_Sales_distruvition extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener {
	View rootView;
	Typeface tf;
	/**
	 * Passed to every loader as the search filter; onQueryTextChange replaces it on each
	 * keystroke.
	 */
	String mSearchText = "";
	SearchView mSearchview = null;
	MenuItem searchItem = null;
	RecyclerView mListView = null;
	/**
	 * A new adapter is built on every initData call, always over the current mListItem.
	 */
	HomeTaskRecycleAdoptor madoptor;
	/**
	 * Collects every loaded page in order; ResetModel swaps in a new empty list instead of
	 * clearing this one.
	 */
	ArrayList<ModelNotificationListItem> mListItem = new ArrayList<ModelNotificationListItem>();
	Spinner mCampaignSpinner = null;

	ArrayList<ExploreSpinnerItem> CampaignList = new ArrayList<ExploreSpinnerItem>();
	/**
	 * Stays false until the campaign spinner's first selection callback, so that callback only
	 * sets the flag and the selection made while filling the spinner does not reset the list or
	 * start a load.
	 */
	boolean isBusy2 = false;
	/**
	 * Static, so the campaign filter is shared by every instance and outlives this one; an empty
	 * string, set for the first spinner row, means all campaigns.
	 */
	public static String mCampaignText = "";

	/* filter */
	Spinner mCHannekSpinner = null;
	/**
	 * An empty string, set for the first spinner row, means all channels.
	 */
	public String mChannelText = "";
	ArrayList<ExploreSpinnerItem> ChannelList = new ArrayList<ExploreSpinnerItem>();
	/**
	 * Plays the same role for the channel spinner as isBusy2 does for the campaign spinner.
	 */
	boolean isBusy3 = false;
	/* end filter */

	private RelativeLayout mloadingspinner;
	Context mContext;
	/**
	 * Id under which the activity's loader manager holds this fragment's single loader.
	 */
	public static final int LOADER_ACCOUNT_RFM = 1700;

	/**
	 * Number of rows the next load skips; it grows by 30 per page and returns to 0 in ResetModel.
	 */
	public int mOffset = 0;
	LinearLayoutManager mLayoutManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setRetainInstance(true);
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.activity_home_sales_distruvition,
				container, false);

		mContext = rootView.getContext();
		mCampaignSpinner = (Spinner) rootView
				.findViewById(R.id.Spinner_sale_campaign);
		mCHannekSpinner = (Spinner) rootView
				.findViewById(R.id.Spinner_sale_channel);

		mloadingspinner = (RelativeLayout) rootView
				.findViewById(R.id.progressBar1);
		mListView = (RecyclerView) rootView
				.findViewById(R.id.listView_notification_list);
		mLayoutManager = new LinearLayoutManager(mContext);
		mListView.setLayoutManager(mLayoutManager);
		setSpinnerValue();
		setSpinnerValue_channel();
		// restartLoader, not initLoader: the loader belongs to the activity, and one left by an
		// earlier view of this tab would hand its rows to this list again before the load below.
		// forceLoad is needed because the loader does not start loading by itself once it is
		// created.
		getActivity().getSupportLoaderManager()
				.restartLoader(LOADER_ACCOUNT_RFM, null, this).forceLoad();
		mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls can request a page.
				if (dy > 0) {
					visibleItemCount = mLayoutManager.getChildCount();
					totalItemCount = mLayoutManager.getItemCount();
					pastVisiblesItems = mLayoutManager
							.findFirstVisibleItemPosition();
					// The flag is cleared at once so only one page request is open at a time;
					// onLoadFinished sets it again only when a page returns rows, so an empty page
					// stops further paging.
					if (loading) {
						// Example: 30 items, first visible position 22 and 8 views shown gives 22
						// + 8 >= 30, so mOffset becomes 30 and the loader restarts.
						if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
							loading = false;
							// Do pagination.. i.e. fetch new data
							mOffset += 30;
							ResetLoader();
						}
					}
				}
			}
		});

		// right-to-left filter bar for Persian locales
		LinearLayout fl = (LinearLayout) rootView
				.findViewById(R.id.report_filters);
		if (Locale.getDefault().getLanguage().contains("fa")) {
			fl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		} else {
			fl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		return rootView;
	}

	/**
	 * Kept as fields so the anonymous scroll listener can write them.
	 */
	int visibleItemCount, totalItemCount, pastVisiblesItems;
	private boolean loading = true;

	/**
	 * Appends the cursor's rows to mListItem; a null or empty cursor adds nothing but still
	 * rebuilds the adapter, which is how ResetModel shows an empty list at once.
	 */
	public void initData(Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					Long Customer_sid = cursor
							.getLong(cursor
									.getColumnIndex(AccountRFMDao.Properties.Customer_sid.columnName));
					String campaignName = cursor
							.getString(cursor
									.getColumnIndex(AccountRFMDao.Properties.CampaignName.columnName));
					String channelName = cursor
							.getString(cursor
									.getColumnIndex(AccountRFMDao.Properties.ChannelName.columnName));
					// Rows with a zero customer id, or whose customer is not found in the
					// database, add no item.
					if (Customer_sid != null && Customer_sid != 0) {
						Customer cus = DataBaseManager.instance(mContext)
								.loadCustomerBySID(Customer_sid);
						if (cus != null) {
							// Fields are reused for this report: type holds the customer name,
							// description the campaign, subject the channel and date the amount.
							ModelNotificationListItem model = new ModelNotificationListItem();
							model.setId(cus.getId());
							model.setType(cus.getName());
							model.setDescription(campaignName);
							model.setSubject(channelName);
							// Read by the literal column name "amount" rather than through
							// AccountRFMDao.
							Double amount = cursor.getDouble(cursor
									.getColumnIndex("amount"));
							if (amount != null) {
								// The amount is formatted, its digits are converted to Farsi
								// digits, and the SToman string is added after a space.
								model.setDate(StringUtill
										.ConvertDigitsToFarsi(
												StringUtill
														.FormatDigit(amount),
												mContext)
										+ " "
										+ mContext
												.getResources()
												.getString(
														R.string.SToman));
							}
							mListItem.add(model);
						}
					}
					cursor.moveToNext();
				}
			}
		}

		// Scroll state is saved before the adapter is replaced and restored after, so a newly
		// appended page does not send the list back to the top.
		Parcelable listState = mLayoutManager.onSaveInstanceState();
		madoptor = new HomeTaskRecycleAdoptor(mContext, mListItem,
				"ACCOUNT_RFM");
		mListView.setAdapter(madoptor);
		mLayoutManager.onRestoreInstanceState(listState);
	}

	/**
	 * The offset goes back to 0 and a fresh list replaces the old one before initData(null)
	 * redraws the list empty.
	 */
	public void ResetModel() {

		mOffset = 0;
		mListItem = new ArrayList<ModelNotificationListItem>();
		initData(null);
	}

	/**
	 * restartLoader throws away the old loader and calls onCreateLoader again, so the new load
	 * sees the current filter fields and offset.
	 */
	public void ResetLoader() {
		getActivity().getSupportLoaderManager()
				.restartLoader(LOADER_ACCOUNT_RFM, null, this).forceLoad();
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Nothing is written to the bundle; setRetainInstance(true) keeps the fields on the instance
	 * across configuration changes.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Fills the campaign spinner from distinct campaign names sorted case-insensitively; the first
	 * item is the all-campaigns entry with tag 0, and each other name gets the tag of its cursor
	 * row plus 1, so skipped blank names leave gaps (rows "" and "A" give A the tag 2).
	 */
	public void setSpinnerValue() {
		String qry = "Select distinct "+AccountRFMDao.Properties.CampaignName.columnName+" FROM ACCOUNT_RFM ORDER BY "
				+ AccountRFMDao.Properties.CampaignName.columnName + " COLLATE NOCASE ASC ";
		Cursor c = DataBaseManager.instance(mContext).select(qry);
		CampaignList.clear();
		isBusy2 = false;
		// With no rows the spinner is disabled and hidden, but the listener below is still
		// attached.
		if (c.getCount() > 0 && c.moveToFirst()) {
			CampaignList
					.add(new ExploreSpinnerItem(
							false,0L,
							mContext.getResources().getString(R.string.all_campgin),
							true, R.color.abc_background_cache_hint_selector_material_light));
			for (int i = 0; i < c.getCount(); i++) {
				String name =c.getString(c.getColumnIndex(AccountRFMDao.Properties.CampaignName.columnName));
				if (name != null && !name.equals("")) {
					CampaignList.add(new ExploreSpinnerItem(false, (long)i+1, name,
									true,
									R.color.abc_background_cache_hint_selector_material_dark));
				}
				c.moveToNext();
			}
			ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(
					CampaignList);
			mCampaignSpinner.setAdapter(adapter);
			mCampaignSpinner.setSelection(0);
		} else {
			mCampaignSpinner.setEnabled(false);
			mCampaignSpinner.setVisibility(View.INVISIBLE);
		}
		mCampaignSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View itemSelected, int selectedItemPosition,
							long selectedId) {
						// selectedItemPosition indexes CampaignList, not the cursor, since blank
						// names were never added.
						if (isBusy2) {
							mloadingspinner.setVisibility(View.VISIBLE);
							if (selectedItemPosition != 0
									&& CampaignList != null) {
								mCampaignText = CampaignList.get(
										selectedItemPosition).title;
								// ResetModel runs first so the new load starts at offset 0 and
								// appends to an empty list.
								ResetModel();
								ResetLoader();
							} else if (selectedItemPosition == 0) {
								mCampaignText = "";
								ResetModel();
								ResetLoader();
							}
						}
						isBusy2 = true;
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Fills the channel spinner the same way setSpinnerValue fills the campaign spinner, with an
	 * all-channels entry first and each non-blank name after it.
	 */
	public void setSpinnerValue_channel() {
		String qry = "Select distinct "+AccountRFMDao.Properties.ChannelName.columnName+" FROM ACCOUNT_RFM ORDER BY "
				+ AccountRFMDao.Properties.ChannelName.columnName + " COLLATE NOCASE ASC ";
		Cursor c = DataBaseManager.instance(mContext).select(qry);
		ChannelList.clear();
		isBusy3 = false;
		if (c.getCount() > 0 && c.moveToFirst()) {
			ChannelList.add(new ExploreSpinnerItem(
					false,0L,
					mContext.getResources().getString(R.string.all_channel), true,
					R.color.abc_background_cache_hint_selector_material_light));
			for (int i = 0; i < c.getCount(); i++) {
				String name = c.getString(c.getColumnIndex(AccountRFMDao.Properties.ChannelName.columnName));
				if (name != null && !name.equals("")) {
					ChannelList.add(new ExploreSpinnerItem(
							false, (long)i+1, name, true,
							R.color.abc_background_cache_hint_selector_material_dark));
				}
				c.moveToNext();
			}
			ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(
					ChannelList);
			mCHannekSpinner.setAdapter(adapter);
			mCHannekSpinner.setSelection(0);
		} else {
			mCHannekSpinner.setEnabled(false);
			mCHannekSpinner.setVisibility(View.INVISIBLE);
		}
		mCHannekSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View itemSelected, int selectedItemPosition,
							long selectedId) {
						if (isBusy3) {
							mloadingspinner.setVisibility(View.VISIBLE);
							if (selectedItemPosition != 0
									&& ChannelList != null) {
								// The chosen channel title becomes the loader's channel filter.
								mChannelText = ChannelList.get(
										selectedItemPosition).title;
								ResetModel();
								ResetLoader();
							} else if (selectedItemPosition == 0) {
								mChannelText = "";
								ResetModel();
								ResetLoader();
							}
						}
						isBusy3 = true;
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Every item built in this fragment passes isHeader as false, so no row renders as a header.
	 */
	private class ExploreSpinnerItem {
		String title;
		Long tag;
		boolean isHeader;
		int color;

		ExploreSpinnerItem(boolean isHeader, Long tag, String title,
				boolean hasColor, int color) {
			this.isHeader = isHeader;
			this.tag = tag;
			this.title = title;
			this.color = color;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The filter values are read when the loader is created; because each reload goes through
		// restartLoader, every load uses the latest values.
		return new DataLoaderAccountRFM(mContext, mCampaignText, mOffset,mSearchText,mChannelText);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		mloadingspinner.setVisibility(View.GONE);
		// An empty result leaves the list as it is and loading stays false, so scrolling asks for
		// no more pages.
		if (arg1.getCount() > 0) {
			initData(arg1);
			loading = true;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		mloadingspinner.setVisibility(View.GONE);
		// The loader's own cursor is read through GetCursor and passed to initData.
		DataLoaderAccountRFM dl = (DataLoaderAccountRFM) arg0;
		Cursor arg1 = dl.GetCursor();
		initData(arg1);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The search view's text listener is set each time the menu is prepared.
		searchItem = menu.findItem(R.id.search);
		mSearchview = (SearchView) searchItem.getActionView();
		mSearchview.setOnQueryTextListener(this);
		if (searchItem != null) {
			searchItem.setVisible(true);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every options item is reported as handled with no action.
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting does nothing more, since each text change already reloads.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Each text change clears the list and reloads from the first page with the new text.
		mSearchText = newText;
		mOffset = 0;
		ResetModel();
		ResetLoader();
		return true;
	}

	/**
	 * Spinner adapter over the list it is given; item ids are plain positions.
	 */
	private class ExploreSpinnerAdapter extends BaseAdapter {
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
			return position;
		}

		private boolean isHeader(int position) {
			return position >= 0 && position < mItems.size()
					&& mItems.get(position).isHeader;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// One adapter inflates two layouts while reporting a single view type, so a recycled
			// view is reused only when its tag names the layout this method needs.
			if (convertView == null
					|| !convertView.getTag().toString().equals("DROPDOWN")) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.explore_spinner_item_dropdown, parent, false);
				convertView.setTag("DROPDOWN");
			}

			TextView headerTextView = (TextView) convertView
					.findViewById(R.id.header_text);
			View dividerView = convertView.findViewById(R.id.divider_view);
			TextView normalTextView = (TextView) convertView
					.findViewById(android.R.id.text1);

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
		public boolean isEnabled(int position) {
			return !isHeader(position);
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
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null || !convertView.getTag().toString()
					.equals("NON_DROPDOWN")) {
				convertView = getActivity()
						.getLayoutInflater()
						.inflate(R.layout.explore_spinner_item_1, parent, false);
				convertView.setTag("NON_DROPDOWN");
			}
			TextView textView = (TextView) convertView
					.findViewById(android.R.id.text1);
			textView.setText(getTitle(position));
			// The size in pixels divided by the density gives the value in dp that setTextSize
			// takes as sp; for example 36 px at density 2.0 gives 18.
			textView.setTextSize((int) (mContext.getResources()
					.getDimension(R.dimen.text_size_medium) / mContext
					.getResources().getDisplayMetrics().density));
			textView.setSingleLine();
			textView.setTypeface(FontGarmetix.getBobyFont(mContext
					.getApplicationContext()));
			return convertView;
		}

		private String getTitle(int position) {
			return position >= 0 && position < mItems.size() ? mItems
					.get(position).title : "";
		}

		private int getColor(int position) {
			return position >= 0 && position < mItems.size() ? mItems
					.get(position).color : 0;
		}

		private void setUpNormalDropdownView(int position,
				TextView textView) {
			textView.setText(getTitle(position));
			textView.setTextSize((int) (mContext.getResources()
					.getDimension(R.dimen.text_size_larg) / mContext
					.getResources().getDisplayMetrics().density));
			textView.setTypeface(FontGarmetix.getBobyFont(mContext
					.getApplicationContext()));

			// Index 2 of getCompoundDrawables is the right-hand drawable, where the colour dot is
			// kept.
			ShapeDrawable dot = (ShapeDrawable) textView
					.getCompoundDrawables()[2];
			int color = getColor(position);
			// A colour of 0 removes any existing dot and shows the text alone.
			if (color == 0) {
				if (dot != null) {
					textView.setCompoundDrawables(null, null, null, null);
				}
				return;
			}
			// The dot size is read from resources on first use and cached for later rows.
			if (mDotSize == 0) {
				mDotSize = getResources().getDimensionPixelSize(
						R.dimen.tag_color_dot_size);
			}
			if (dot == null) {
				dot = new ShapeDrawable(new OvalShape());
				dot.setIntrinsicWidth(mDotSize);
				dot.setIntrinsicHeight(mDotSize);
				dot.getPaint().setStyle(Paint.Style.FILL);
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						dot, null);
			}
			// An existing dot is reused across rebinds; only its paint colour is set again.
			dot.getPaint().setColor(color);
		}
	}


}
