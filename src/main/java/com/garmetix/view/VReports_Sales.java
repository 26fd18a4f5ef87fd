/*
 * Shows a paged list of customers from the CUSTOMER_RFM table, each with a formatted amount,
 * filtered by a campaign chosen in a spinner and by text typed in the search view. A campaign
 * change, a search text change or a scroll to the end of the list first sets the filter fields and
 * the row offset, then restarts a single loader whose onCreateLoader passes those fields to
 * DataLoaderCustomerRFM. Finished loads reach onLoadFinished, where initData appends the rows to
 * mListItem and refreshes the RecyclerView adapter. A reset replaces the list with an empty one
 * and sets the offset to 0, so the next load starts again from the first page.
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

import com.garmetix.model.Customer;
import com.garmetix.model.CustomerRFMDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderCustomerRFM;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Locale;

public class VReports_Sales extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener {

	View rootView;
	Context mContext;
	LinearLayoutManager mLayoutManager;
	HomeTaskRecycleAdoptor madoptor;
	/**
	 * Search filter passed to the loader; each change in the search view replaces it and restarts
	 * paging from offset 0.
	 */
	String mSearchText = "";
	SearchView mSearchview = null;
	MenuItem searchItem = null;
	RecyclerView mListView = null;
	/**
	 * One id for every restart, so each new load replaces the one before rather than running
	 * beside it.
	 */
	public static final int LOADER_CUSROMER_RFM = 1600;
	/**
	 * Rows shown in the list; each loaded page is appended here, and every reset swaps in a new
	 * empty list.
	 */
	ArrayList<ModelNotificationListItem> mListItem = new ArrayList<ModelNotificationListItem>();
	Spinner mCampaignSpinner = null;
	/**
	 * Static, so the chosen campaign outlives this instance; an empty string means all campaigns,
	 * and setSpinnerValue clears it when the name is no longer in the database.
	 */
	public static String mCampaignText = "";
	 
	/**
	 * Layout metrics read again on every downward scroll to decide whether the end of the list is
	 * on screen.
	 */
	int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
	ArrayList<ExploreSpinnerItem> CampaignList = new ArrayList<ExploreSpinnerItem>();
	/**
	 * False until the spinner's first selection callback, which the listener skips, so setting the
	 * initial selection does not reset the list or reload it.
	 */
	boolean isBusy2 = false;
	/**
	 * Row offset of the next page to load; it grows by 30 for each page and goes back to 0 on
	 * every reset.
	 */
	public int mOffset = 0;
	/**
	 * Cleared when a page is requested and set back to true when a page with rows arrives, so only
	 * one page is requested at a time.
	 */
	private boolean loading = true;
	private RelativeLayout mloadingspinner;
	Typeface tf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Keeps this instance across configuration changes, so the offset, the rows and the flags
		// carry over to the new view.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.activity_home_sales,
				container, false);
		
		mContext = rootView.getContext();
		
		mCampaignSpinner = (Spinner) rootView
				.findViewById(R.id.Spinner_sale_campaign);

		mloadingspinner = (RelativeLayout) rootView
				.findViewById(R.id.progressBar1);
		
		mListView = (RecyclerView) rootView
				.findViewById(R.id.listView_notification_list);
		mLayoutManager = new LinearLayoutManager(this.mContext);
		mListView.setLayoutManager(mLayoutManager);
		
		// Runs before the first load because it may clear mCampaignText, which onCreateLoader
		// reads.
		setSpinnerValue();
		
		// restartLoader, not initLoader: the loader belongs to the activity, and one left by an
		// earlier view of this tab would hand its rows to this list again before the load below.
		// forceLoad starts the loader's work.
		getActivity().getSupportLoaderManager()
				.restartLoader(LOADER_CUSROMER_RFM, null, this).forceLoad();

		mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading ) {
                        // The last item is visible; for example, 24 items above the screen plus 6
                        // on it reach a total of 30, so the page at offset 30 is requested.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
    						mOffset = mOffset + 30;
    						ResetLoader();
                        }
                    }
                }
            }
        });
		
		LinearLayout reportfilter = (LinearLayout) rootView
				.findViewById(R.id.report_filters);

		// For Persian ("fa") the filter row is laid out right to left; for every other language,
		// left to right.
		if (Locale.getDefault().getLanguage().contains("fa")) {
			reportfilter
					.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
		} else {
			reportfilter
					.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
		}
		return rootView;
	}

	public void setSpinnerValue() {
		// Campaign List
		CampaignList.clear();

		// Distinct campaign names, sorted case-insensitively, become the spinner's entries.
		String sql_query = "Select distinct "
				+ CustomerRFMDao.Properties.CampaignName.columnName
				+ " FROM CUSTOMER_RFM ORDER BY "
				+ CustomerRFMDao.Properties.CampaignName.columnName
				+ " COLLATE NOCASE ASC ";

		Cursor cur = DataBaseManager.instance(mContext).select(sql_query);

		if (cur.getCount() > 0 && cur.moveToFirst()) {
			// Position 0 is always the "all campaigns" entry with tag 0; the listener maps that
			// position to an empty campaign filter.
			CampaignList
					.add(new ExploreSpinnerItem(false, (long) 0, mContext
							.getResources().getString(R.string.all_campgin),
							true, R.color.abc_background_cache_hint_selector_material_light));

			for (int i = 0; i < cur.getCount(); i++) {
				// Tags follow cursor positions, so skipped names leave gaps; with names "", "A",
				// the entry "A" gets tag 2.
				long itemid = i + 1;
				String title = cur.getString(cur
						.getColumnIndex(CustomerRFMDao.Properties.CampaignName.columnName));
				if (title != null && !title.equals("")) {
					CampaignList
							.add(new ExploreSpinnerItem(false, itemid,
									title, true, R.color.abc_background_cache_hint_selector_material_dark));
				}
				cur.moveToNext();
			}

			ExploreSpinnerAdapter spinadopter = new ExploreSpinnerAdapter(
					CampaignList);

			mCampaignSpinner.setAdapter(spinadopter);
			int selected = 0;
			// Looks for the saved campaign from position 1 onward; if it is not found, the
			// selection falls back to "all" and the saved name is cleared.
			for (int i = 1; i < CampaignList.size(); i++) {
				if (CampaignList.get(i).title.equals(mCampaignText)) {
					selected = i;
					break;
				}
			}
			if (selected == 0) {
				mCampaignText = "";
			}
			mCampaignSpinner.setSelection(selected);
		}
		else {
			
			// With no campaign rows the spinner is hidden and disabled, and the list loads without
			// a campaign filter unless mCampaignText was already set.
			mCampaignSpinner.setEnabled(false);
			mCampaignSpinner.setVisibility(View.INVISIBLE);
		}

		mCampaignSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (isBusy2) {
					mloadingspinner.setVisibility(View.VISIBLE);
					// A named campaign becomes the filter; then the list is emptied and loading
					// restarts at offset 0 with that filter.
					if (position != 0 && CampaignList!=null) {
						mCampaignText= CampaignList.get(position).title;
						ResetModel();
						ResetLoader();

					} else if (position == 0) {
						mCampaignText = "";
						ResetModel();
						ResetLoader();
					}
					
				}
				isBusy2 = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	/**
	 * Binds a new adapter on an empty list through initData(null) and resets the offset;
	 * ResetLoader must follow so that the loader sees offset 0.
	 */
	public void ResetModel() {
		mOffset = 0;
		mListItem = new ArrayList<ModelNotificationListItem>();
		initData(null);
	}

	/**
	 * onCreateLoader reads mCampaignText, mOffset and mSearchText when the loader is created, so
	 * they must be set before this call.
	 */
	public void ResetLoader() {
		getActivity().getSupportLoaderManager()
				.restartLoader(LOADER_CUSROMER_RFM, null, this).forceLoad();
	}

	/**
	 * Appends the cursor's rows to mListItem and refreshes the bound adapter; a null cursor, or an
	 * adapter not bound to this view, binds a new adapter for the current list.
	 */
	public void initData(Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0
				&& cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {

				Long customer_sid = cursor
						.getLong(cursor
								.getColumnIndex(CustomerRFMDao.Properties.Customer_sid.columnName));

				// Rows whose customer_sid is 0 are skipped, as are sids with no stored customer,
				// so a page can add fewer items than it has rows.
				if (customer_sid != null && customer_sid != 0) {

					Customer customer = DataBaseManager.instance(mContext)
							.loadCustomerBySID(customer_sid);

					if (customer != null) {

						ModelNotificationListItem model = new ModelNotificationListItem();
						model.setId(customer.getId());
						model.setSubject(customer.getName());
						model.setType("");
						model.setDate("");
						Double Price = 0.0;
						// The "amount" column is formatted, its digits converted with the context,
						// and a currency label from resources is added.
						Price = cursor.getDouble(cursor
								.getColumnIndex("amount"));
						if (Price != null)
							model.setDescription(StringUtill
									.ConvertDigitsToFarsi(
											StringUtill.FormatDigit(Price),
											mContext)
									+ " "
									+ mContext
											.getResources()
											.getString(
													R.string.SToman));
						mListItem.add(model);
					}

				}
				cursor.moveToNext();
			}
		}

		// A loaded page only refreshes the adapter already bound to this list; a null cursor or a
		// different bound adapter leads to a new adapter.
		if (cursor != null && madoptor != null && mListView.getAdapter() == madoptor) {
			madoptor.notifyDataSetChanged();
		} else {
			madoptor = new HomeTaskRecycleAdoptor(mContext, mListItem,
					"CUSTOMER_RFM");
			mListView.setAdapter(madoptor);
		}
	}

	/**
	 * Replaces the rows and binds a new adapter, leaving the offset and the loader as they are.
	 */
	public void initEmptyList() {
		mListItem = new ArrayList<ModelNotificationListItem>();
		madoptor = new HomeTaskRecycleAdoptor(mContext, mListItem,
				"CUSTOMER_RFM");

		mListView.setAdapter(madoptor);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new DataLoaderCustomerRFM(
				this.mContext, mCampaignText, mOffset, mSearchText);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mloadingspinner.setVisibility(View.GONE);
		// An empty page leaves the list unchanged and loading false, so further scrolls request no
		// more pages until a page with rows arrives.
		if (data.getCount() > 0) {
			loading = true;
			initData(data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Reports every menu item as handled.
		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		// The search view's text changes are routed to onQueryTextChange.
		searchItem = menu.findItem(R.id.search);
		mSearchview = (SearchView) searchItem.getActionView();
		mSearchview.setOnQueryTextListener(this);

		if (searchItem != null) {
			searchItem.setVisible(true);
		}

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Each keystroke sets the new filter and restarts from the first page.
		mSearchText = newText;

		mOffset = 0;
		ResetModel();
		ResetLoader();
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		mloadingspinner.setVisibility(View.GONE);
		// On reset, whatever the loader's GetCursor returns is passed to initData.
		DataLoaderCustomerRFM l = (DataLoaderCustomerRFM) loader;
		initData(l.GetCursor());
	}

	/**
	 * One spinner entry; title is what is shown and matched against mCampaignText, color picks the
	 * dot in the dropdown.
	 */
	private class ExploreSpinnerItem {
		boolean isHeader = false;
		Long tag = null;
		String title = null;
		int color = 0;

		ExploreSpinnerItem(boolean isHeader, Long tag, String title,
				boolean isLocked, int color) {
			this.isHeader = isHeader;
			this.tag = tag;
			this.title = title;
			this.color = color;
		}
	}

	/**
	 * Draws the campaign spinner, using a separate layout for the closed spinner and for dropdown
	 * rows.
	 */
	private class ExploreSpinnerAdapter extends BaseAdapter {
		private int mDotSize;
		private ArrayList<ExploreSpinnerItem> mItems = new ArrayList<ExploreSpinnerItem>();

		private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
			mItems = items;
		}

		public int getCount() {
			return mItems.size();
		}

		public Object getItem(int position) {
			return mItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Every entry built in setSpinnerValue has isHeader false, so all entries can be selected.
		 */
		public boolean isEnabled(int position) {
			return !isHeader(position);
		}

		private boolean isHeader(int position) {
			return position >= 0 && position < mItems.size()
					&& mItems.get(position).isHeader;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		public View getDropDownView(final int position, View convertView,
				ViewGroup parent) {
			// Views carry a tag naming their layout, so a recycled view from the other layout is
			// inflated anew rather than reused.
			if (convertView == null
					|| !convertView.getTag().toString().equals("DROPDOWN")) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.explore_spinner_item_dropdown, parent, false);
				convertView.setTag("DROPDOWN");
			}

			TextView header_text = (TextView) convertView
					.findViewById(R.id.header_text);
			View divider = convertView.findViewById(R.id.divider_view);
			TextView title = (TextView) convertView
					.findViewById(android.R.id.text1);

			if (isHeader(position)) {
				// apply header style
				header_text.setText(getTitle(position));
				header_text.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
				divider.setVisibility(View.VISIBLE);
			} else {
				header_text.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				divider.setVisibility(View.GONE);
				setUpNormalDropdownView(position, title);
			}

			return convertView;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// just a normal view, no dropdown
			if (convertView == null
					|| !convertView.getTag().toString().equals("NON_DROPDOWN")) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.explore_spinner_item_1, parent, false);
				convertView.setTag("NON_DROPDOWN");
			}

			TextView title = (TextView) convertView
					.findViewById(android.R.id.text1);
			title.setText(getTitle(position));
			// Divides the pixel dimension by the screen density; for example, 24 px at density 1.5
			// gives a size of 16.
			title.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium)/mContext.getResources().getDisplayMetrics().density));
			title.setSingleLine();
			title.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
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

		private void setUpNormalDropdownView(int position, TextView textView) {
			textView.setText(getTitle(position));
			
			textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg)/mContext.getResources().getDisplayMetrics().density));
			textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
			
			// Index 2 is the right-hand compound drawable, where the colored dot is placed.
			ShapeDrawable dotDrawable = (ShapeDrawable) textView
					.getCompoundDrawables()[2];
			int color = getColor(position);
			// A zero color removes any existing dot and stops.
			if (color == 0) {
				if (dotDrawable != null) {
					textView.setCompoundDrawables(null, null, null, null);
				}
				return;
			}

			// The dot size is read once and cached for later rows.
			if (mDotSize == 0) {
				mDotSize = getResources().getDimensionPixelSize(
						R.dimen.tag_color_dot_size);
			}

			if (dotDrawable == null) {
				ShapeDrawable sd = new ShapeDrawable(new OvalShape());
				sd.setIntrinsicWidth(mDotSize);
				sd.setIntrinsicHeight(mDotSize);
				sd.getPaint().setStyle(Paint.Style.FILL);
				dotDrawable = sd;
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						dotDrawable, null);
			}

			dotDrawable.getPaint().setColor(color);
		}
	}
}
