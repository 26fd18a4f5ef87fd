/*
 * Shows a filterable list of rows from DataLoaderTransferWarehouse, each with customer, product,
 * date and quantity, coloured by its sub_type m_in_swap or m_out_swap. The filters are a
 * date-range button, a product spinner, an in/out spinner and a search box. Each filter change
 * stores its value in a field, clears the list through ResetModel and restarts the loader through
 * ResetLoader. onCreateLoader then hands the current filter values to a new loader, and
 * onLoadFinished passes the cursor to initData, which builds the items and installs a fresh
 * adapter. mSearchText, mFrom and mTo are static and shared by every instance; onCreateView resets
 * the dates, but the search text stays until clear_filter runs or the user edits it.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.FragmentManager;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CalMethod;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderTransferWarehouse;
import com.garmetix.model.MInOutDao;
import com.garmetix.model.MInOutLineDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The fragment is its own loader callback and search listener, so the loader and the SearchView
 * both report straight back to these methods.
 */
public class VReports_transfer_warehouse extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,SearchView.OnQueryTextListener {
	/**
	 * Loader id in the activity's LoaderManager; onCreateView and ResetLoader both restart this
	 * id, so they replace one and the same loader.
	 */
	public static final int LOADER_TRANSFER = 1996;
	Context mContext; 
	View rootView;
	/**
	 * Static, so the last search survives new instances and view rebuilds, and
	 * onPrepareOptionsMenu puts it back into the SearchView.
	 */
	public static String mSearchText="";
	private RelativeLayout mloadingspinner;
	SearchView mSearchview=null;
	Typeface tf;
	MenuItem searchItem=null;
	FragmentManager  fragmentManager;
	FragmentActivity fragmentActivity;
	LinearLayoutManager mLayoutManager;
	RecyclerView mListView=null;
	ArrayList<ModelNotificationListItem> mListItem=new ArrayList<ModelNotificationListItem>();
	HomeTaskRecycleAdoptor madoptor;
	Spinner mProductSpinner=null;
	Spinner mSellGetSpinner=null;
	TextView mDrCount ;
	/**
	 * Backing lists for the two spinners; a spinner position is the index into its list, which the
	 * selection listeners use to read the item's tag.
	 */
	ArrayList<ExploreSpinnerItem> mProductList=new ArrayList<ExploreSpinnerItem>();
	ArrayList<ExploreSpinnerItem> mSellGetList=new ArrayList<ExploreSpinnerItem>();

	// the first selection callback comes from the initial setSelection and is skipped
	boolean isBusy2=false;
	boolean isBusy3=false;
	private boolean loading = true;
	/**
	 * An empty string means the "all kinds" entry is chosen; otherwise it holds m_in_swap or
	 * m_out_swap, and it is passed to the loader as is.
	 */
	String mSub_type="";
	/**
	 * Zero for the "all products" entry, otherwise the _id of the chosen PRODUCT_SPEC row.
	 */
	long mProduct_spec_id=0;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		// The activity is kept as a FragmentActivity so the Persian date picker can be shown with
		// its platform FragmentManager; a host of another type would fail here with
		// ClassCastException.
		fragmentActivity=(FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	/**
	 * Report range in epoch milliseconds; init writes it into the button label and onCreateLoader
	 * hands it to the loader.
	 */
	public static  long mFrom=0;
	public static long mTo=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Retaining the instance keeps non-static fields such as the spinner lists, filters and
		// isBusy flags when the activity is rebuilt, while onCreateView still runs again for the
		// new view.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.activity_reports_visit_, container, false);
		mProductSpinner=(Spinner) rootView.findViewById(R.id.Spinner_sale_campaign);
		mSellGetSpinner=(Spinner) rootView.findViewById(R.id.Spinner_get_sell);
		mDrCount=(TextView) rootView.findViewById(R.id.visit_count_number);
		mContext=rootView.getContext();
		mloadingspinner=(RelativeLayout) rootView.findViewById(R.id.progressBar1);
		// Default range is the last month up to now: opened at 10:30 on 15 March, the range runs
		// from 10:30 on 15 February to 10:30 on 15 March.
		mTo=DateTimeUtil.getCurrentTime();
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH,-1);
		mFrom=cal.getTime().getTime();
		
	
		
		mListView = (RecyclerView) rootView.findViewById(R.id.listView_notification_list);
		mLayoutManager= new LinearLayoutManager(mContext);
		mListView.setLayoutManager(mLayoutManager);
	
		// init must come after mFrom and mTo are set, because it formats them into the date
		// button's label.
		init();
		setSpinnerValue();
		
		// onCreateLoader reads the filter fields when the loader is built. That is why each later
		// filter change goes through restartLoader rather than reusing this loader. restartLoader
		// here too: the loader belongs to the activity, and one left by an earlier view of this tab
		// would hand its rows to this list again before the load below.
		getActivity().getSupportLoaderManager().restartLoader(LOADER_TRANSFER, null, this).forceLoad();
		LinearLayout layout=(LinearLayout)rootView.findViewById(R.id.report_filters);
		// Filter row runs right to left whenever the default language code contains "fa",
		// otherwise left to right.
		if(Locale.getDefault().getLanguage().contains("fa")){
			 layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}else  {
			 layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		return rootView;
	}
	/**
	 * Resets only the search text; the dates and spinner filters are untouched, and the change
	 * takes effect at the next onCreateLoader.
	 */
	public static void clear_filter(){
		mSearchText="";
	}

	/**
	 * Sets the font and the "from … to …" label of the date button, with solar dates and Farsi
	 * digits, and attaches its click listener; it runs again after every accepted range so the
	 * label shows the new dates.
	 */
	public void init(){
		tf = FontGarmetix.getBobyFont(mContext);
		final Button btn=(Button)rootView.findViewById(R.id.filter_date_visit_KPI);
		btn.setTypeface(tf);
		String from=DateUtil.toSolarString(mFrom, "yyyy/MM/dd");
		from=StringUtill.ConvertDigitsToFarsi(from,mContext);
		String to=DateUtil.toSolarString(mTo, "yyyy/MM/dd");
		to=StringUtill.ConvertDigitsToFarsi(to,mContext);
		btn.setText(mContext.getResources().getString(R.string.SFROM)+" "+from+" "+mContext.getResources().getString(R.string.STO)+" "+to);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// When VLockScreen.IsRightToleft reports true, the Persian picker is used;
				// otherwise the platform DatePickerDialog is used.
				if(VLockScreen.IsRightToleft(mContext)){
				fragmentManager=fragmentActivity.getFragmentManager();
				PersianCalendar now = new PersianCalendar();
				DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

						// The "to" dialog is opened from inside the "from" callback, so the end
						// date can only be picked after the start date has been chosen.
						Date date=CalMethod.CreateDateObject(dayOfMonth, monthOfYear+1, year);
						final long from_filter=date.getTime();


						PersianCalendar now = new PersianCalendar();
						DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

								Date date=CalMethod.CreateDateObject(dayOfMonth, monthOfYear+1, year);
								final long to_filter=date.getTime();
								// A range is taken only when both values are positive and the end
								// is strictly after the start; an equal or reversed pair shows a
								// toast and leaves every filter as it was.
								if(from_filter>0&&to_filter>0&&to_filter>from_filter){

									mFrom=from_filter;
									mTo=to_filter;
									// init refreshes the label, ResetModel empties the list, and
									// ResetLoader reloads with the new mFrom and mTo.
									init();
									ResetModel();
									ResetLoader();
								}
								else {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION),Toast.LENGTH_LONG).show();
								}
							}
						}, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
						datePickerDialog.setThemeDark(false);
						datePickerDialog.setCancelable(true);
						datePickerDialog.show(fragmentManager, mContext.getResources().getString(R.string.SToman));
					}
				}, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
				datePickerDialog.setThemeDark(false);
				datePickerDialog.setCancelable(true);
				datePickerDialog.show(fragmentManager, mContext.getResources().getString(R.string.SFROM));
					}else{
					final Calendar calendar = Calendar.getInstance();
					int mYear = calendar.get(Calendar.YEAR);
					int mMonth = calendar.get(Calendar.MONTH);
					int mDay = calendar.get(Calendar.DAY_OF_MONTH);

					final DatePicker datePicker = new DatePicker(mContext);
					android.app.DatePickerDialog fromDatePickerDialog = new android.app.DatePickerDialog(mContext, R.style.AppBaseTheme, new android.app.DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
							Calendar cal=Calendar.getInstance();
							cal.set(Calendar.YEAR, year);
							cal.set(Calendar.MONTH, monthOfYear);
							cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							// The start is pinned to 01:00:00.000 of the chosen day.
							cal.set(Calendar.HOUR_OF_DAY, 1);
							cal.set(Calendar.MINUTE, 0);
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);
							final long from_g=cal.getTimeInMillis();

							android.app.DatePickerDialog fromDatePickerDialog = new android.app.DatePickerDialog(mContext, R.style.AppBaseTheme, new android.app.DatePickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
									Calendar cal=Calendar.getInstance();
									cal.set(Calendar.YEAR, year);
									cal.set(Calendar.MONTH, monthOfYear);
									cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
									// The end is pinned to 23:59:59.000, so picking the same day
									// twice gives a span of 22h59m59s, which passes the check
									// below; a start a day after the end still fails it.
									cal.set(Calendar.HOUR_OF_DAY, 23);
									cal.set(Calendar.MINUTE, 59);
									cal.set(Calendar.SECOND, 59);
									cal.set(Calendar.MILLISECOND, 0);
									final long to_g=cal.getTimeInMillis();
									if(from_g>0&&to_g>0&&to_g>from_g){

										mFrom=from_g;
										mTo=to_g;
										init();
										ResetModel();
										ResetLoader();
									}
									else {
										Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION),Toast.LENGTH_LONG).show();
									}
								}
							}, mYear, mMonth, mDay);

							fromDatePickerDialog.setTitle("Please select to date.");
							fromDatePickerDialog.show();
						}
					}, mYear, mMonth, mDay);

					fromDatePickerDialog.setTitle("Please select from date.");
					fromDatePickerDialog.show();
				}

			}
		});
	}
	
	/**
	 * One adapter class serves both spinners; the closed spinner and its dropdown rows use
	 * different layouts, which are told apart by the view tag.
	 */
	private class ExploreSpinnerAdapter extends BaseAdapter {
        private ArrayList<ExploreSpinnerItem> mItems;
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

        @Override
        public long getItemId(int position) {
            // The position is used as the id; the filter value is read from the item's tag
            // instead.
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
         * Positions outside the list count as non-headers; header rows are disabled through
         * isEnabled, so they can't be chosen.
         */
        private boolean isHeader(int position) {
            return (position >= 0 && position < mItems.size()) &&
                    mItems.get(position).isHeader;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the spinner ask isEnabled for each row, which lets the header
            // rows be skipped.
            return false;
        }

        private String getTitle(int position) {
            return (position >= 0 && position < mItems.size()) ?
                    mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return (position >= 0 && position < mItems.size()) ?
                    mItems.get(position).color : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it carries the NON_DROPDOWN tag, because the view
            // passed in may have been inflated from the dropdown layout.
            if (convertView == null  || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_1, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // Dividing the pixel dimension by density turns it back into a dp number: 32px at
            // density 2.0 gives 16, which setTextSize then treats as sp.
            int textSizeMedium = (int) (mContext.getResources().getDimension(R.dimen.text_size_medium) /  mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(textSizeMedium);
            textView.setSingleLine();
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Same guard as getView, using the DROPDOWN tag, so a closed-spinner view is never
            // reused as a dropdown row.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
            View dividerView = convertView.findViewById(R.id.divider_view);
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

            // Header rows show only the header text and a divider; normal rows hide both and show
            // the item text with its dot.
            if (isHeader(position)) {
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

        /**
         * The colour dot sits in the right compound slot, index 2. A colour of 0 removes it;
         * otherwise the size is read once, a dot is created when the view lacks one, and on a
         * reused view only its colour changes.
         */
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            int textSizeLarge = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) /  mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(textSizeLarge);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            ShapeDrawable dot = (ShapeDrawable) textView.getCompoundDrawables()[2];
            int color = getColor(position);
            if (color == 0) {
                if (dot != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            if (mDotSize == 0) {
                mDotSize = getResources()
                        .getDimensionPixelSize(R.dimen.tag_color_dot_size);
            }
            if (dot == null) {
                dot = new ShapeDrawable(new OvalShape());
                dot.setIntrinsicWidth(mDotSize);
                dot.setIntrinsicHeight(mDotSize);
                dot.getPaint().setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, dot, null);
            }
            dot.getPaint().setColor(color);
        }
    }

    private class ExploreSpinnerItem {
        boolean isHeader;
        String title;
        int color;
        /**
         * Holds the filter value: a product _id for the product spinner, or 0, 1 or 2 for the
         * in/out spinner.
         */
        Long tag;

        ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean hasColor, int color) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = color;
        }
    }

	
	/**
	 * Fills both spinners and attaches the listeners that store the chosen filter and reload; it
	 * must run before the first load so that both filters begin at "all".
	 */
	public void setSpinnerValue(){
		String title=mContext.getResources().getString(R.string.all)+" "+mContext.getResources().getString(R.string.products);
		mProductList.clear();
		// Entry 0 is "all products" with tag 0, so position 0 always means no product filter.
		mProductList.add(new ExploreSpinnerItem(false, (long)0, title, true, R.color.abc_background_cache_hint_selector_material_light));

		DataBaseManager dbManager = DataBaseManager.instance(mContext);
		// Lists each product once, through GROUP BY P._id, and only if it appears on at least one
		// line whose MIN_OUT record has either swap sub-type.
		String query=" SELECT P.* FROM PRODUCT_SPEC " +
				" P INNER JOIN MIN_OUT_LINE L on ( P._id = L.PRODUCT_SPEC_ID)" +
				" INNER JOIN MIN_OUT M on (M._id = L.M_IN_OUT_ID )" +
				" " +
				" WHERE" +
				"  ( M.SUB_TYPE = 'm_in_swap' or M.SUB_TYPE = 'm_out_swap' )" +
				" GROUP BY P._id ";
		final Cursor cur=dbManager.select(query);
		// With no matching product, only the "all products" entry is offered.
		if(cur.getCount()>0&&cur.moveToFirst()){
			for (int i = 0; i < cur.getCount(); i++) {
				long id=cur.getLong(cur.getColumnIndex("_id"));
				String name=cur.getString(cur.getColumnIndex("NAME"));
				mProductList.add(new ExploreSpinnerItem(false, id,StringUtill.ConvertDigitsToFarsi(name,mContext), true, R.color.abc_background_cache_hint_selector_material_light));
				cur.moveToNext();
			}
		}

		ExploreSpinnerAdapter mAdapterProduct=new ExploreSpinnerAdapter(mProductList);
		mProductSpinner.setAdapter(mAdapterProduct);
		// This initial selection fires the listener once; isBusy2 makes that first call return
		// without reloading.
		mProductSpinner.setSelection(0);
		mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(isBusy2){
					mloadingspinner.setVisibility(View.VISIBLE);
					// A real product stores its _id from the item tag; position 0 stores 0. Both
					// paths clear the list and reload.
					if(position!=0&&mProductList!=null){
						mProduct_spec_id=mProductList.get(position).tag;
						ResetModel();
						ResetLoader();
					}
					else if(position==0)
					{
						mProduct_spec_id=0;
						ResetModel();
						ResetLoader();
					}
				}
				// Set after the check so that only selections after the first one trigger a
				// reload.
				isBusy2=true;
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		mSellGetList.clear();
		mSellGetList.add(new ExploreSpinnerItem(false, (long)0, mContext.getResources().getString(R.string.SAllKind), true, R.color.abc_background_cache_hint_selector_material_light));
		mSellGetList.add(new ExploreSpinnerItem(false, (long)1, mContext.getResources().getString(R.string.earn_product), true, R.color.abc_background_cache_hint_selector_material_light));
		mSellGetList.add(new ExploreSpinnerItem(false, (long)2, mContext.getResources().getString(R.string.present_product), true, R.color.abc_background_cache_hint_selector_material_light));

		
		ExploreSpinnerAdapter mAdapterSellGet=new ExploreSpinnerAdapter(mSellGetList);
		mSellGetSpinner.setAdapter(mAdapterSellGet);
		mSellGetSpinner.setSelection(0);
		mSellGetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(isBusy3){
					mloadingspinner.setVisibility(View.VISIBLE);
					if(position!=0&&mSellGetList!=null){
											
						 // Tag 1 selects m_in_swap and tag 2 selects m_out_swap; position 0 clears
						 // the filter back to an empty string.
						 long mvalue = mSellGetList.get(position).tag;
						if(mvalue==1){
							mSub_type="m_in_swap";
						}
						if(mvalue==2){
							mSub_type="m_out_swap";
						}
						
						ResetModel();
						ResetLoader();
					}
					else if(position==0)
					{
						mSub_type="";
						ResetModel();
						ResetLoader();
					}
				}
				isBusy3=true;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
	}
	
	/**
	 * Empties the list at once through initData(null), so the old rows disappear while the new
	 * load runs.
	 */
	public void ResetModel(){
		mListItem=new ArrayList<ModelNotificationListItem>();
		initData(null);
	}
	
	/**
	 * Restarting makes onCreateLoader build a new loader from the current filter fields, and
	 * forceLoad starts it at once instead of waiting for a content change.
	 */
	public void ResetLoader(){
		getActivity().getSupportLoaderManager().restartLoader(LOADER_TRANSFER, null, this).forceLoad();
	}
	/**
	 * A null or empty cursor yields an empty list; otherwise every row from the first to the count
	 * becomes one item, and the count label is always cleared.
	 */
	public void initData(Cursor cursor){
		mDrCount.setTypeface(tf);
		mDrCount.setText("");
		mListItem=new ArrayList<ModelNotificationListItem>();
		
		if(cursor!=null&&cursor.getCount()>0&&cursor.moveToFirst()){
			for (int i = 0; i <cursor.getCount() ; i++) {
				ModelNotificationListItem model=new ModelNotificationListItem();
				// The line id, customer_name and product_name go to id, subject and description,
				// and a null name becomes an empty string.
				long id=cursor.getLong(cursor.getColumnIndex(MInOutLineDao.Properties.Id.columnName));
				model.setId(id);
				String customer_name=cursor.getString(cursor.getColumnIndex("customer_name"));
				if(customer_name!=null)
				model.setSubject(customer_name);
				else
					model.setSubject("");
				
				String product_name=cursor.getString(cursor.getColumnIndex("product_name"));
				if(product_name!=null)
					model.setDescription(product_name);
				else
					model.setDescription("");
				
				String date=cursor.getString(cursor.getColumnIndex(MInOutDao.Properties.CreatedAt.columnName));
				if(date!=null){
					// created_at is read as a text of epoch milliseconds and shown as a solar
					// yyyy/MM/dd date with Farsi digits in the type field; text that is not a
					// number throws NumberFormatException here.
					date=DateUtil.toSolarString(Long.valueOf(date), "yyyy/MM/dd");
					date=StringUtill.ConvertDigitsToFarsi(date, mContext);
					model.setType(date);
				}else
					model.setType("");
				
				
				// The quantity is truncated into the date field, so 2.7 shows as "2" followed by
				// the Snumber string; zero or below shows blank.
				float number=cursor.getFloat(cursor.getColumnIndex(MInOutLineDao.Properties.Quantity.columnName));
				if(number>0)
					model.setDate(((int)number+mContext.getResources().getString(R.string.Snumber)));
				else
					model.setDate("");

				// An m_in_swap row gets ff4d4d and an m_out_swap row gets 5eff33; any other or
				// null sub_type leaves the item's colour unset.
				String sub_type=cursor.getString(cursor.getColumnIndex("sub_type"));
				if(sub_type!=null){
					if(sub_type.equals("m_in_swap")){
						model.setBackground_color("ff4d4d");
					}else if(sub_type.equals("m_out_swap")){
						model.setBackground_color("5eff33");
					}


				}

				
				mListItem.add(model);
				cursor.moveToNext();
			}
		}
		// A new adapter is built on every call instead of updating the old one, so the view always
		// shows this exact list.
		madoptor=new HomeTaskRecycleAdoptor(mContext,mListItem,"MIN_OUT");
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
		// The filter values are read once, when the loader is built; a later change to a field has
		// no effect until the loader is restarted.
		return new DataLoaderTransferWarehouse( mContext ,mSearchText,mFrom,mTo,mSub_type,mProduct_spec_id);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The loading overlay is hidden in every case. An empty result skips initData, so the list
		// keeps whatever ResetModel last installed, and on the first load no adapter is set yet.
		mloadingspinner.setVisibility(View.GONE);
		if(cursor.getCount()>0){
			loading = true;
			initData(cursor);	
				}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mloadingspinner.setVisibility(View.GONE);	
		// Rebuilds the list from the cursor that DataLoaderTransferWarehouse.GetCursorProduct
		// returns.
		initData(((DataLoaderTransferWarehouse) loader).GetCursorProduct());

	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Each change of text, not just a submit, stores the query, clears the list and reloads.
		mSearchText=query;
		ResetModel();
		ResetLoader();
		return true;
	}
	
	
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting does nothing more, because onQueryTextChange has already reloaded for the
		// same text.
		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {	
		// Wires the search box to this fragment; if a search is stored, it reopens the box
		// expanded with that text.
		final MenuItem item = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) item.getActionView();
		searchView.setOnQueryTextListener(this);		
		 if(mSearchText!=null &&
					!mSearchText.equals("")){
        		searchView.setSelected(true);		
        	    searchView.setFocusable(true);		
        	    searchView.requestFocus();		
        		searchView.setQuery(mSearchText, true);
        		searchView.setIconified(false);
        		// The inner text field of the platform SearchView is found by its system id, and
        		// its text is selected so that typing replaces the old search.
        		int id = searchView.getContext().getResources()
        	    .getIdentifier("android:id/search_src_text", null, null);
        		EditText edit=(EditText) searchView.findViewById(id);
        		edit.selectAll();  
        	}  
		// Looks up the same menu item again, sets the listener a second time and makes sure the
		// search item is visible.
		final MenuItem item1 = menu.findItem(R.id.search);		   
		SearchView mSearchview = (SearchView) item1.getActionView();		   
		mSearchview.setOnQueryTextListener(this);		  
		if (item1 != null) {		   
		    item1.setVisible(true);		 
		}	  
		super.onPrepareOptionsMenu(menu);
	}	
	


}
