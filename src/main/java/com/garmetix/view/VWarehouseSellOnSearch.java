/*
 * Lists products for a visit's outbound swap document (type "OUT", sub-type "m_out_swap") and lets
 * the user set how many of each product go on it. A DataLoaderProductMInOutSwap cursor, narrowed
 * by the category ids from three spinners, is turned into list rows by FilerChangeOnMInOut. Each
 * row shows stock, counted as the sum of all "m_in_swap" line quantities minus all "m_out_swap"
 * ones, and the quantity already on this document. Tapping a row checks stock and opens a number
 * dialog. SaveDataOnMInOutLineKeybaordListner then writes or removes the line, creating the
 * document on first use, restarts the loader and notifies the owning VWarehouse. The search text
 * is static and shared between the search view, the inventory spinner and the adapter filter.
 */
package com.garmetix.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderProductMInOutSwap;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.MInOutLineDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.ProductBrand;
import com.garmetix.model.ProductCat1;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.order.ShowDialogNumber;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the search view listener and as the loader callback for the product cursor.
 */
public class VWarehouseSellOnSearch extends Fragment implements SearchView.OnQueryTextListener
		,LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Static, so it is shared by every instance of this fragment and outlives the view. Search
	 * view typing sets it, the inventory spinner appends or removes the inventory label, and
	 * onLoadFinished and onPrepareOptionsMenu re-apply it.
	 */
	static String mSearchText = "";
	Context mContext = null;
	ListView listView = null;
	View rootView;
	/**
	 * Loader id used by every initLoader and restartLoader call in this class, so restarting
	 * replaces the running product query.
	 */
	public static int lOADER_PRODUCT = 1500;
	Spinner Cat1Spinner = null, Cat2Spinner = null , InventorySpinner = null;
	String mNewTabSelected = null;
	/**
	 * Category filters passed to the loader; 0 means no filter, which is also the id of the first
	 * "all" entry in each spinner.
	 */
	long Cat1ID = 0, Cat2ID = 0, Cat3ID = 0;
	/**
	 * Each flag is false until its spinner's first selection callback. Filling the spinner and
	 * calling setSelection(0) fires that callback, so the first call is skipped and only later
	 * user picks reload or re-filter.
	 */
	boolean isBusyForSpinner1 = false, isBusyForSpinner2 = false , isBusyForSpinner3 = false;
	boolean mCheckforDeleteOrderITem = false;
	long mCustomer_id, mContactId;
	/**
	 * Quantity already on this document's line for the tapped product, set on each row click. Both
	 * stock checks add it back, so a product's own line does not count against itself when it is
	 * edited.
	 */
	long mBeforeNumber = 0 , mVisitID;
	Visit mVisit = null;
	/**
	 * The visit's "m_out_swap" document; stays null until a positive quantity is first saved, or
	 * until it is found in onCreateView.
	 */
	MInOut mMInOut = null;
	MenuItem searchItem = null;
	SearchView mSearchview = null;
	private RelativeLayout mloadingspinner;
	/**
	 * Filled by initDataForCategroy and read by getSpinnerValue, so they must be loaded before the
	 * spinners are filled.
	 */
	public static List<ProductBrand> brands;
	public static List<ProductCat1> cat1s;
	VWarehouse vWarehouse;
	/**
	 * When true, row taps do nothing. The click listener reads it at click time, so setting it
	 * later in onCreateView still blocks edits.
	 */
	boolean mReadOnly = false ;

	private GeneralListAdaptor mProductadaptor = null;

	/**
	 * No-argument form used when the system re-creates the fragment; onCreateView then restores
	 * the visit id and read-only flag from the arguments.
	 */
	public VWarehouseSellOnSearch(){
	}

	/**
	 * The visit id and the read-only flag are kept in the arguments too, so a fragment the system
	 * re-creates through the no-argument constructor takes them back in onCreateView.
	 */
	public VWarehouseSellOnSearch(long customerID, long contactID, long mmVisitID ,  VWarehouse vWarehouse , boolean readOnly){
		this.mCustomer_id = customerID;
		this.mContactId = contactID;
		this.mVisitID = mmVisitID;
		this.vWarehouse = vWarehouse;
		this.mReadOnly = readOnly;
		Bundle args = new Bundle();
		args.putLong(Parameters.VISIT_ID, mmVisitID);
		args.putBoolean(Parameters.READONLY, readOnly);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_order_by_list_on_search, container, false);
		mContext = rootView.getContext();
		listView = (ListView) rootView.findViewById(R.id.listViewProduct);
		Cat1Spinner = (Spinner) rootView.findViewById(R.id.Spinner_Brand_Cat);
		Cat2Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat1_cat);
		InventorySpinner  = (Spinner) rootView.findViewById(R.id.spinner_Cat2_cat_order);
		// The second entry of category_array is a dash-separated list of three category labels;
		// findCategory turns it into the table each spinner shows.
		mNewTabSelected = getResources().getStringArray(R.array.category_array)[1];
		mloadingspinner = (RelativeLayout) rootView
				.findViewById(R.id.progressBar100);
		// A re-created fragment reports to the warehouse screen that holds it.
		if (vWarehouse == null && getArguments() != null) {
			mVisitID = getArguments().getLong(Parameters.VISIT_ID);
			mReadOnly = getArguments().getBoolean(Parameters.READONLY);
			vWarehouse = (VWarehouse) getActivity();
		}
		// The document is looked up by visit id, "OUT" and "m_out_swap", the same values
		// SaveMInOut writes, so reopening the screen continues the existing document.
		mVisit = Garmetix.getDaoSession().getVisitDao().load(mVisitID);
		if(mVisit != null)
			mMInOut = DataBaseManager.instance(mContext).getMInOutByVisitIDAndType(mVisit.getId(), "OUT" , "m_out_swap");
		
		// The loader reads mMInOut and the category ids when it is created, so the visit and
		// document are loaded first; forceLoad starts the query.
		getActivity().getSupportLoaderManager().initLoader(lOADER_PRODUCT, null, this).forceLoad();
		setHasOptionsMenu(true);
		setRetainInstance(true);
		// Must run before initDate, because setSpinnerValue builds its entries from the brand and
		// cat1 lists loaded here.
		initDataForCategroy();
		init(0, 0, 0);
		initDate();
		
		// A document whose outbox entry is in status "SENDING" is made read-only, so its lines
		// cannot be changed while it is being sent.
		if(mMInOut != null){
			Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mMInOut.getId(), "MIN_OUT");
			if(outbox != null && outbox.getStatus() != null && outbox.getStatus().equals("SENDING") ){
				mReadOnly = true ;
			}
		}
		return rootView;
	}

	// ///////////////////////////////init ////////////////////
	public void initDate() {

		// listview click listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Reads the product id from the row's hidden id text and the current line quantity
			// from its lower-left text, which FilerChangeOnMInOut writes as the number plus the
			// unit label.
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				
				// Reset so a value left from an earlier row never enters this row's stock check.
				mBeforeNumber = 0 ;
				//get product quantity
				
				if(mReadOnly  == false){
					TextView left = (TextView) view.findViewById(R.id.listviewAdopter_leftDownText);
					TextView idText = (TextView) view.findViewById(R.id.listviewAdaptor_ID);
					final String quanString = idText.getText().toString();
					final String productQuan = left.getText().toString();
					// Strips the unit label and spaces to get the bare number; a row with no line
					// on this document has empty text and gives 0.
					String mLeftQuan = productQuan
							.replace(
									mContext.getResources().getString(
											R.string.Snumber), "");
	
					mLeftQuan = mLeftQuan.replace(" ", "");
	
					long mBeforquan = 0;
					if (mLeftQuan != null && !mLeftQuan.equals("")) {
						mBeforquan = Long.valueOf(mLeftQuan);
					}
	
					// parse to long
					final long ProductID = Long.parseLong(quanString);
					// One row per "m_out_swap" line of this product across all documents; the loop
					// adds them into the total sold.
					String query2 = " SELECT QUANTITY as sell_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M  on (L.M_IN_OUT_ID = M._id ) WHERE L.PRODUCT_SPEC_ID = "
							+ ProductID + " AND M.SUB_TYPE = 'm_out_swap' GROUP BY L._id ";
	
					Cursor Mminoutlinequan = DataBaseManager.instance(mContext)
							.select(query2);
	
					long mSellQuan = 0;
					if (Mminoutlinequan.getCount() > 0) {
						if (Mminoutlinequan.moveToFirst()) {
							for (int i = 0; i < Mminoutlinequan.getCount(); i++) {
								long sellQuan = Mminoutlinequan
										.getLong(Mminoutlinequan
												.getColumnIndex("sell_sum"));
								mSellQuan = mSellQuan + sellQuan;
								Mminoutlinequan.moveToNext();
							}
						}
	
					}
					Mminoutlinequan.close();
	
					// Same sum for "m_in_swap" lines, giving the total received.
					String query3 = " SELECT QUANTITY as get_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M  on (L.M_IN_OUT_ID = M._id ) WHERE L.PRODUCT_SPEC_ID = "
							+ ProductID + " AND M.SUB_TYPE = 'm_in_swap' GROUP BY L._id ";
					Cursor MminoutlineqGet = DataBaseManager.instance(mContext)
							.select(query3);
					long mGetQuan = 0;
					if (MminoutlineqGet.getCount() > 0) {
						if (MminoutlineqGet.moveToFirst()) {
							for (int i = 0; i < MminoutlineqGet.getCount(); i++) {
								long getQuan = MminoutlineqGet
										.getLong(MminoutlineqGet
												.getColumnIndex("get_sum"));
								mGetQuan = mGetQuan + getQuan;
								MminoutlineqGet.moveToNext();
							}
						}
	
					}
	
					MminoutlineqGet.close();
					// Stock the user may allocate, counting this row's own line as still free.
					// Example: received 10, sent 7 including 2 on this document gives 10 - 7 + 2 =
					// 5.
					long mBeforeAddMInout = (mGetQuan - mSellQuan) + mBeforquan;
	
					// With nothing available, a message shows the figure and no dialog opens.
					if(mBeforeAddMInout <= 0 ){
						VSupport.show_dialoge_public(mContext.getResources().getString(R.string.cannot_sell_product) + "\n" + mContext.getResources().getString(R.string.inventory)+ " " + mBeforeAddMInout + " " +  mContext.getResources().getString(R.string.Snumber) , mContext);
						return;
					}
					
					// Both dialog listeners do the same three steps: save the entered number,
					// restart the loader so row texts and colours are rebuilt, then tell the
					// warehouse screen that the data changed.
					ShowDialogNumber number = new ShowDialogNumber(mContext,
							view, false, false );
					number.setDialogNumberListenr(new ShowDialogNumber.showDialogNumberListenr()  {
		
						@Override
						public void onOK(int re, int currentMinoutline, View view) {
							SaveDataOnMInOutLineKeybaordListner(re,
									view, position, ProductID );
		
							getActivity()
									.getSupportLoaderManager()
									.restartLoader(
											lOADER_PRODUCT,
											null, VWarehouseSellOnSearch.this)
									.forceLoad();
							vWarehouse.changeNotify();
							
						}
					});
					number.setDialogNumberOutListenr(new ShowDialogNumber.showDialogNumberOutListenr() {
		
						@Override
						public void onOutSelect(int inpute, int currentMinoutline,
								View root) {
							SaveDataOnMInOutLineKeybaordListner(inpute,
									root, position, ProductID);
							getActivity()
									.getSupportLoaderManager()
									.restartLoader(
											lOADER_PRODUCT,
											null, VWarehouseSellOnSearch.this)
									.forceLoad();
							vWarehouse.changeNotify();
							
						}
					});
		
					// Pre-fills the dialog with the quantity stored on this document's line.
					// mBeforeNumber is set again here, and the save step reads that value.
					if (mMInOut != null) {
						MInOutLine temp = DataBaseManager.instance(mContext)
								.loadMinOutLineByMinout_product_id(
										mMInOut.getId(), ProductID);
		
						if (temp != null
								&& temp.getQuantity() != null) {
							mBeforeNumber = temp.getQuantity().intValue();
						}
		
					}
		
					number.ShowDialogMethod(mContext, mBeforeNumber, 0);
				}

			}
		});

		// spinner on product manager data
		setSpinnerValue(0, Cat1Spinner);
		// Selecting a brand, or any category this slot holds, stores its id and reloads the
		// product cursor with the new filter.
		Cat1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
				if (isBusyForSpinner1 == true) {
					// The "all" entry carries id 0, which clears this filter in the loader.
					Cat1ID = ((ExploreSpinnerItem) Cat1Spinner.getSelectedItem()).categoryId;
					// The list stays hidden behind the progress view until onLoadFinished shows it
					// again.
					mloadingspinner.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					getActivity()
							.getSupportLoaderManager()
							.restartLoader(lOADER_PRODUCT,
                                    null, VWarehouseSellOnSearch.this).forceLoad();
				}

				isBusyForSpinner1 = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		///////////////////////////spinner 2 ////////////////////////////////
		setSpinnerValue(1, Cat2Spinner);
		// Same reload flow as the first spinner, for the second category slot.
		Cat2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
				if (isBusyForSpinner2 == true) {
					Cat2ID = ((ExploreSpinnerItem) Cat2Spinner.getSelectedItem()).categoryId;
					mloadingspinner.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					getActivity()
							.getSupportLoaderManager()
							.restartLoader(lOADER_PRODUCT,
                                    null, VWarehouseSellOnSearch.this).forceLoad();
				}

				isBusyForSpinner2 = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		///////////////////////////////spinner 3 ///////////////////////////. ////////
		setSpinnerValue(2, InventorySpinner);
		// Narrows the list by text instead of by reloading.
		InventorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
				if (isBusyForSpinner3 == true) {
					
					// The adapter's item id is the position. Position 1 is the fixed "products
					// with inventory" entry that getSpinnerValue adds for PRODUCT_CAT2.
					if(InventorySpinner.getSelectedItemId() == 1){
						
						if(mSearchText == null || mSearchText.equals("")){
							// Adds the inventory label to the search text. FilerChangeOnMInOut
							// writes that label only on rows with positive stock.
							mSearchText = mContext.getResources().getString(R.string.inventory) ;
							searchText(mSearchText);
						}
						else{
							mSearchText = mSearchText + " " + mContext.getResources().getString(R.string.inventory) ;
							searchText(mSearchText);
						}
						
						
					}
					else{
						// Any other entry removes the label again and re-filters with whatever
						// text is left.
						mSearchText = mSearchText.replace(mContext.getResources().getString(R.string.inventory) , "");
						searchText(mSearchText);
						
					}
				}

				isBusyForSpinner3 = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}
	
	/**
	 * Does nothing until FilerChangeOnMInOut has built the adapter; onLoadFinished re-applies the
	 * text afterwards.
	 */
	public void searchText(String search) {

		if (mProductadaptor != null) {
			mProductadaptor.getFilter().filter(search);
		}
	}

	// //////////////////////////////Category/////////////////
	public void init(long mCat1ID, long mCat2ID, long mCat3ID) {
		this.Cat1ID = mCat1ID;
		this.Cat2ID = mCat2ID;
		this.Cat3ID = mCat3ID;
	}

	/**
	 * Rebuilds the list adapter from a fresh product cursor.
	 */
	public void filterchange(Cursor cursor) {
		
		FilerChangeOnMInOut(cursor);
	}

	// method get info from category for filter on data base
	public ArrayList<ExploreSpinnerItem> getSpinnerValue(String type) {
		ArrayList<ExploreSpinnerItem> myItems = new ArrayList<ExploreSpinnerItem>();

		if (type.equals("PRODUCT_BRAND")) {
			myItems.add(new ExploreSpinnerItem(false, 0L, "  "
					+ mContext.getResources().getString(R.string.SAllBrand),
					true,
					R.color.abc_background_cache_hint_selector_material_light));
			for (int i = 0; i < brands.size(); i++) {
				boolean header = false;

				myItems.add(new ExploreSpinnerItem(header, brands.get(i)
						.getId(), brands.get(i).getName(), false,
						parsColor(brands.get(i).getColorCode())));
			}

		}
		if (type.equals("PRODUCT_CAT1")) {
			myItems.add(new ExploreSpinnerItem(false, 0L, "   "
					+ mContext.getResources().getString(R.string.SAllKind),
					true,
					R.color.abc_background_cache_hint_selector_material_light));

			for (int i = 0; i < cat1s.size(); i++) {
				boolean header = false;
				myItems.add(new ExploreSpinnerItem(header, cat1s.get(i).getId(),
						cat1s.get(i).getName(), false, parsColor(cat1s.get(i)
								.getColorCode())));
			}
		}
		if (type.equals("PRODUCT_CAT2")) {
			myItems.add(new ExploreSpinnerItem(false, 0L, "   "
					+ mContext.getResources().getString(R.string.all) + " " + mContext.getResources().getString(R.string.products),
					true,
					R.color.abc_background_cache_hint_selector_material_light));
			
			myItems.add(new ExploreSpinnerItem(false, 1L, "   "
					+ mContext.getResources().getString(R.string.products)+ " "+ mContext.getResources().getString(R.string.SMedrepReportISSaved) + " " +  mContext.getResources().getString(R.string.inventory),
					true,
					R.color.abc_background_cache_hint_selector_material_light));
		}

		return myItems;
	}

	/**
	 * Any parse failure, for example a malformed colour code, falls back to the
	 * button_material_dark resource id.
	 */
	private int parsColor(String colorStr) {
		int mIntColor = R.color.button_material_dark;
		try {
			mIntColor = Color.parseColor(colorStr);
		} catch (Exception e) {
			mIntColor = R.color.button_material_dark;
		}

		return mIntColor;

	}

	/**
	 * mcounter picks which of the three parsed category slots this spinner shows. A slot whose
	 * label matched nothing stays null, and the spinner then gets no adapter. setSelection(0)
	 * fires the first selection callback, which the busy flags absorb.
	 */
	public void setSpinnerValue(final int mcounter, Spinner spinner) {
		String[] categoryArry = findCategory(mNewTabSelected);
		ArrayList<ExploreSpinnerItem> myItems = new ArrayList<ExploreSpinnerItem>();

		if (categoryArry[mcounter] != null) {
			if (categoryArry[mcounter].equals("PRODUCT_BRAND")) {
				myItems = getSpinnerValue(categoryArry[mcounter]);
			}
			if (categoryArry[mcounter].equals("PRODUCT_CAT1")) {
				myItems = getSpinnerValue(categoryArry[mcounter]);
			}
			if (categoryArry[mcounter].equals("PRODUCT_CAT2")) {
				myItems = getSpinnerValue(categoryArry[mcounter]);
			}

			ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(
					myItems);
			spinner.setAdapter(adapter);
			spinner.setSelection(0); // select the first item
		}

	}

	// ////////////////////// init data for activity call from data base /////
	public void initDataForCategroy() {
		// Loads every brand and cat1 row into the static lists used for spinner entries.
		brands = Garmetix.getDaoSession().getProductBrandDao().loadAll();
		cat1s = Garmetix.getDaoSession().getProductCat1Dao().loadAll();
	}

	/**
	 * Splits on "-", removes spaces, and maps each part to a table name by comparing it with the
	 * BRAND, PRODUCT_CAT and PRODUCT_GROUP string resources. Example: labels in that order give
	 * PRODUCT_BRAND, PRODUCT_CAT1 and PRODUCT_CAT2. The input needs at least three parts, and an
	 * unmatched part leaves its slot null.
	 */
	public String[] findCategory(String newSelected) {
		String[] Type = new String[3];

		String[] bubjectSelected = newSelected.split("-");
		bubjectSelected[0] = bubjectSelected[0].replace(" ", "");
		bubjectSelected[1] = bubjectSelected[1].replace(" ", "");
		bubjectSelected[2] = bubjectSelected[2].replace(" ", "");

		for (int p = 0; p < 3; p++) {
			if (bubjectSelected[p].equals(mContext.getResources().getString(R.string.BRAND))) {
				Type[p] = "PRODUCT_BRAND";
			} else if (bubjectSelected[p].equals(mContext.getResources().getString(R.string.PRODUCT_CAT))) {
				Type[p] = "PRODUCT_CAT1";
			} else if (bubjectSelected[p].equals(mContext.getResources().getString(R.string.PRODUCT_GROUP))) {
				Type[p] = "PRODUCT_CAT2";
			}

		}
		return Type;
	}

	/**
	 * The arguments only choose the branch, by which of them are non-zero. The ids given to the
	 * DataBaseManager queries are the Cat1ID, Cat2ID and Cat3ID fields. With no filter set, every
	 * ProductSpec is loaded.
	 */
	public List<ProductSpec> FilterCategory(long Cat1, long Cat2, long Cat3) {
		if (Cat1 == 0 && Cat2 == 0 && Cat3 == 0)
			return Garmetix.getDaoSession().getProductSpecDao()
					.loadAll();

		if (Cat1 != 0 && Cat2 == 0 && Cat3 == 0)
			return DataBaseManager.instance(mContext).loadProductbyCat1(
					"PRODUCT_BRAND", Cat1ID);

		if (Cat1 == 0 && Cat2 != 0 && Cat3 == 0)
			return DataBaseManager.instance(mContext).loadProductbyCat1(
					"PRODUCT_CAT1", Cat2ID);

		if (Cat1 == 0 && Cat2 == 0 && Cat3 != 0)
			return DataBaseManager.instance(mContext).loadProductbyCat1(
					"PRODUCT_CAT1", Cat3ID);

		if (Cat1 != 0 && Cat2 != 0 && Cat3 == 0)
			return DataBaseManager.instance(mContext).loadProductbyCat2(
					"PRODUCT_BRAND", Cat1ID, "PRODUCT_CAT1",
					Cat2ID);

		if (Cat1 != 0 && Cat2 == 0 && Cat3 != 0)
			return DataBaseManager.instance(mContext).loadProductbyCat2(
					"PRODUCT_BRAND", Cat1ID, "PRODUCT_CAT2",
					Cat3ID);

		if (Cat1 == 0 && Cat2 != 0 && Cat3 != 0)
			return DataBaseManager.instance(mContext).loadProductbyCat2(
					"PRODUCT_CAT1", Cat2ID, "PRODUCT_CAT2",
					Cat3ID);

		if (Cat1 != 0 && Cat2 != 0 && Cat3 != 0)
			return DataBaseManager.instance(mContext).loadproductByCat3(Cat1ID,
					"PRODUCT_BRAND", Cat2ID, "PRODUCT_CAT1",
					Cat3ID);

		return null;
	}

	// ////////////////////// Spinner for choosing the category//////////
	private class ExploreSpinnerItem {
		String title = null;
		boolean isHeader;
		int color = 0;
		long categoryId = 0;

		ExploreSpinnerItem(boolean isHeader, Long categoryId,
				String categoryName, boolean hasDivider, int color) {
			this.isHeader = isHeader;
			this.categoryId = categoryId;
			this.title = categoryName;
			this.color = color;
		}
	}

	/**
	 * Builds the closed spinner view and its dropdown rows from ExploreSpinnerItem entries. Item
	 * ids are positions, which the inventory spinner relies on.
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

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Header entries cannot be picked; an out-of-range position counts as not a header and so
		 * is enabled.
		 */
		@Override
		public boolean isEnabled(int position) {
			return !isHeader(position);
		}

		private boolean isHeader(int position) {
			return position >= 0 && position < mItems.size()
					&& mItems.get(position).isHeader;
		}

		/**
		 * A colour of 0 means no dot; out-of-range positions give 0.
		 */
		private int getColor(int position) {
			if (position >= 0 && position < mItems.size()) {
				ExploreSpinnerItem item = mItems.get(position);
				return item.color;
			} else {
				return 0;
			}
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			// Dropdown and closed views use different layouts, so a recycled view is reused only
			// if its tag names the same kind.
			if (convertView == null
					|| !convertView.getTag().toString().equals("DROPDOWN")) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.explore_spinner_item_dropdown, parent, false);
				convertView.setTag("DROPDOWN");
			}

			TextView headerView = (TextView) convertView
					.findViewById(R.id.header_text);
			View divider = convertView.findViewById(R.id.divider_view);
			TextView normalView = (TextView) convertView
					.findViewById(android.R.id.text1);

			if (isHeader(position)) {
				headerView.setText(getTitle(position));
				headerView.setVisibility(View.VISIBLE);
				normalView.setVisibility(View.GONE);
				divider.setVisibility(View.VISIBLE);
			} else {
				headerView.setVisibility(View.GONE);
				normalView.setVisibility(View.VISIBLE);
				divider.setVisibility(View.GONE);
				setUpNormalDropdownView(position, normalView);
			}

			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null
					|| !convertView.getTag().toString().equals("NON_DROPDOWN")) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.explore_spinner_item, parent, false);
				convertView.setTag("NON_DROPDOWN");
			}
			TextView textView = (TextView) convertView
					.findViewById(android.R.id.text1);

			textView.setText(getTitle(position));
			textView.setTypeface(FontGarmetix.getBobyFont(mContext));
			// The dimension comes back in pixels and setTextSize takes scaled units, so it is
			// divided by density. Example: 24 px at density 1.5 gives 16.
			textView.setTextSize((int) (mContext.getResources().getDimension(
					R.dimen.text_size_medium) / mContext.getResources()
					.getDisplayMetrics().density));
			textView.setTypeface(FontGarmetix.getBobyFont(mContext
					.getApplicationContext()));

			return convertView;
		}

		private String getTitle(int position) {
			return position >= 0 && position < mItems.size() ? mItems
					.get(position).title : "";
		}

		private void setUpNormalDropdownView(int position, TextView textView) {
			textView.setText(getTitle(position));
			textView.setTypeface(FontGarmetix.getBobyFont(mContext));
			textView.setTextSize((int) (mContext.getResources().getDimension(
					R.dimen.text_size_medium) / mContext.getResources()
					.getDisplayMetrics().density));
			textView.setTypeface(FontGarmetix.getBobyFont(mContext
					.getApplicationContext()));

			// The right-hand compound drawable is the colour dot. It is made once per row view and
			// then only recoloured.
			ShapeDrawable shapeDrawable = (ShapeDrawable) textView
					.getCompoundDrawables()[2];

			int color = getColor(position);

			if (color == 0) {
				// don't need compound drawable when no color indicated.
				if (shapeDrawable != null) {
					textView.setCompoundDrawables(null, null, null, null);
				}
			} else {
				// draw a color dot.
				if (mDotSize == 0) {
					// Looked up on first use and cached in this adapter.
					mDotSize = getResources().getDimensionPixelSize(
							R.dimen.tag_color_dot_size);
				}
				if (shapeDrawable == null) {
					shapeDrawable = new ShapeDrawable(new OvalShape());
					shapeDrawable.setIntrinsicWidth(mDotSize);
					shapeDrawable.setIntrinsicHeight(mDotSize);
					shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
					textView.setCompoundDrawablesWithIntrinsicBounds(null,
							null, shapeDrawable, null);
				}

				shapeDrawable.getPaint().setColor(color);
			}
		}
	}

	/**
	 * Filters on every change, so nothing is left to do on submit.
	 */
	@Override
	public boolean onQueryTextChange(String search) {
		mSearchText = search;
		searchText(mSearchText);
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The loader gets 0 as the document id until a document exists.
		long mMInOutID = 0 ;
		if(mMInOut != null)
			mMInOutID = mMInOut.getId();
		return new DataLoaderProductMInOutSwap(mContext, Cat1ID,
				Cat2ID, Cat3ID, mMInOutID ,  "OUT" , "m_out_swap" , mVisitID);
	}

	/**
	 * A new adapter loses the previous filter, so any search text is applied again after
	 * rebuilding.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader instanceof DataLoaderProductMInOutSwap) {
			mloadingspinner.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			filterchange(data);
			
			if (mSearchText != null && !mSearchText.equals("")) {
				searchText(mSearchText);
			}
			
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Rebuilds the list from the cursor the product loader still holds.
		mloadingspinner.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		filterchange(((DataLoaderProductMInOutSwap) loader)
				.GetCursorProduct());

	}

	/**
	 * Recomputes stock at save time using mBeforeNumber from the row click. If mQuan fits, it
	 * creates the document when needed, then updates, creates or deletes this product's line.
	 * Example: stock 5, mQuan 6 shows the message and saves nothing. mQuan 0 with no existing line
	 * changes nothing.
	 */
	public void SaveDataOnMInOutLineKeybaordListner(int mQuan, View view,
			int position, long mProductid) {
		//////////////////////////check avalable quantity // calc sell amount////////////////////////////
		String query2 = " SELECT QUANTITY as sell_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M  on (L.M_IN_OUT_ID = M._id ) WHERE L.PRODUCT_SPEC_ID = "
				+ mProductid + " AND M.SUB_TYPE = 'm_out_swap' GROUP BY L._id ";

		Cursor Mminoutlinequan = DataBaseManager.instance(mContext)
				.select(query2);

		long mSellQuan = 0;
		if (Mminoutlinequan.getCount() > 0) {
			if (Mminoutlinequan.moveToFirst()) {
				for (int i = 0; i < Mminoutlinequan.getCount(); i++) {
					long sellQuan = Mminoutlinequan
							.getLong(Mminoutlinequan
									.getColumnIndex("sell_sum"));
					mSellQuan = mSellQuan + sellQuan;
					Mminoutlinequan.moveToNext();
				}
			}

		}
		Mminoutlinequan.close();
		//////////////////////////////// calc return or get product////////////////////////
		String query3 = " SELECT QUANTITY as get_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M  on (L.M_IN_OUT_ID = M._id ) WHERE L.PRODUCT_SPEC_ID = "
				+ mProductid + " AND M.SUB_TYPE = 'm_in_swap' GROUP BY L._id ";
		Cursor MminoutlineqGet = DataBaseManager.instance(mContext)
				.select(query3);
		long mGetQuan = 0;
		if (MminoutlineqGet.getCount() > 0) {
			if (MminoutlineqGet.moveToFirst()) {
				for (int i = 0; i < MminoutlineqGet.getCount(); i++) {
					long getQuan = MminoutlineqGet
							.getLong(MminoutlineqGet
									.getColumnIndex("get_sum"));
					mGetQuan = mGetQuan + getQuan;
					MminoutlineqGet.moveToNext();
				}
			}

		}

		MminoutlineqGet.close();
		
		// Same formula as the click check, so the line's own quantity counts as free.
		long mBeforeAddMInout = (mGetQuan - mSellQuan) + mBeforeNumber  ;
		if(mBeforeAddMInout >= mQuan){
			// The document is created only for a positive quantity. If creating it fails,
			// SaveMInOut leaves it null and the save stops here.
			if(mQuan > 0 && mMInOut == null ){
				SaveMInOut();
				if (mMInOut == null) {
					return;
				}
			}
		}else{
			VSupport.show_dialoge_public(mContext.getResources().getString(R.string.cannot_sell_product) + "\n" + mContext.getResources().getString(R.string.inventory)+ " " + mBeforeAddMInout + " " +  mContext.getResources().getString(R.string.Snumber) , mContext);
			return;
		}
		
		MInOutLine mMinOutline= null ;
		
		if (mMInOut != null) {
			mMinOutline = DataBaseManager.instance(mContext)
					.loadMinOutLineByMinout_product_id(mMInOut.getId(),
							mProductid);
		}
		
		// A zero quantity deletes this product's line from the document instead of storing a zero.
		if (mQuan == 0) {
			//removing the minoutline
			if (mMinOutline != null) {
				// first clear the temp list
				try {
					DataBaseManager.instance(mContext).clear();
					mMinOutline.remove(mContext);
					DataBaseManager.instance(mContext).clear();
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}
			}
			
		} else {
			// An existing line for this product is updated in place, so each product keeps at most
			// one line through this path.
			if (mMinOutline == null) {
				mMinOutline = new MInOutLine();
			}
			
			mMinOutline.setProductSpecID(mProductid);
			mMinOutline.setValid(true);
			
			// The line is linked only when a document object exists.
			if (mMInOut != null) {
				mMinOutline.setMInOutID(mMInOut.getId());
			}

			mMinOutline.setQuantity((float) mQuan);

			try {
				DataBaseManager.instance(mContext).clear();
				mMinOutline.save(mContext, false);
				// clear the temp list
				DataBaseManager.instance(mContext).clear();
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
			
		}
	}

	/**
	 * Builds one list item per cursor row and runs two quantity queries for each product. The
	 * cursor must hold the ProductSpec Id, Name and Code columns and the MInOutLine Quantity
	 * column. An empty cursor still sets an empty adapter, which clears the list.
	 */
	public void FilerChangeOnMInOut(Cursor ProductCursor) {
		
		ProductCursor.moveToFirst();
		ModelGeneralListItem[] ProductList = null;
		if (ProductCursor.getCount() == 0) {
			ProductList = new ModelGeneralListItem[0];
		} else if (ProductCursor.getCount() > 0) {

			ProductList = new ModelGeneralListItem[ProductCursor.getCount()];
			for (int i = 0; i < ProductCursor.getCount(); i++) {
				ModelGeneralListItem temp = new ModelGeneralListItem();
				
				long productid = ProductCursor.getLong(ProductCursor
						.getColumnIndex(ProductSpecDao.Properties.Id.columnName));

				temp.setId(ProductCursor.getLong(ProductCursor
						.getColumnIndex(ProductSpecDao.Properties.Id.columnName)));
				temp.setUprighttext(ProductCursor.getString(ProductCursor
						.getColumnIndex(ProductSpecDao.Properties.Name.columnName)));
				
				
				
				String query2 = " SELECT QUANTITY as sell_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M  on (L.M_IN_OUT_ID = M._id ) WHERE L.PRODUCT_SPEC_ID = "
						+ productid + " AND M.SUB_TYPE = 'm_out_swap' GROUP BY L._id ";

				Cursor Mminoutlinequan = DataBaseManager.instance(mContext)
						.select(query2);

				long mSellQuan = 0;
				if (Mminoutlinequan.getCount() > 0) {
					if (Mminoutlinequan.moveToFirst()) {
						for (int j = 0; j < Mminoutlinequan.getCount(); j++) {
							long sellQuan = Mminoutlinequan
									.getLong(Mminoutlinequan
											.getColumnIndex("sell_sum"));
							mSellQuan = mSellQuan + sellQuan;
							Mminoutlinequan.moveToNext();
						}
					}

				}
				Mminoutlinequan.close();
				
				String query3 = " SELECT QUANTITY as get_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M  on (L.M_IN_OUT_ID = M._id ) WHERE L.PRODUCT_SPEC_ID = "
						+ productid + " AND M.SUB_TYPE = 'm_in_swap' GROUP BY L._id ";
				Cursor MminoutlineqGet = DataBaseManager.instance(mContext)
						.select(query3);
				long mGetQuan = 0;
				if (MminoutlineqGet.getCount() > 0) {
					if (MminoutlineqGet.moveToFirst()) {
						for (int j = 0; j < MminoutlineqGet.getCount(); j++) {
							long getQuan = MminoutlineqGet
									.getLong(MminoutlineqGet
											.getColumnIndex("get_sum"));
							mGetQuan = mGetQuan + getQuan;
							MminoutlineqGet.moveToNext();
						}
					}

				}
				MminoutlineqGet.close();
				// Unlike the click check, this shows raw stock without adding back this document's
				// line.
				long mBeforeAddMInout = mGetQuan - mSellQuan  ;
				String AddCurrent = "" ; 
				
				// Only positive stock gets the inventory text and the pink colour. The inventory
				// spinner's text filter depends on this label.
				if(mBeforeAddMInout > 0){
					AddCurrent = mContext.getResources().getString(R.string.inventory) + ": "+ StringUtill.ConvertDigitsToFarsi("" + mBeforeAddMInout , mContext) + 
							" " +  mContext.getResources().getString(R.string.Snumber);
					
					temp.setColor("#f9d1cc");
				}
				
				ProductCursor.getString(ProductCursor
						.getColumnIndex(ProductSpecDao.Properties.Code.columnName));
				temp.setDownrighttext(AddCurrent);
				
				// A positive Quantity column gives the row the lower-left "N unit" text that
				// onItemClick parses. It also gets the green colour, which replaces the stock
				// colour, and background 2.
				long quan = ProductCursor.getLong(ProductCursor
						.getColumnIndex(MInOutLineDao.Properties.Quantity.columnName));
				if(quan > 0){
					temp.setDownlefttext(quan + " " + mContext.getResources().getString(R.string.Snumber));
					temp.setColor("#5eff33");
					temp.setBackground(2);
				}

				ProductList[i] = temp;
				ProductCursor.moveToNext();
			}
		}

		// The adapter is replaced on every load, which is why the search filter has to be applied
		// again afterwards.
		mProductadaptor = new GeneralListAdaptor(mContext, ProductList,
				null, 0, listView, null);
		listView.setAdapter(mProductadaptor);

	}
	//creat MinOut invoice
	public void SaveMInOut() {
		// creating the device invoice
		if (mMInOut == null) {
			mMInOut = new MInOut();
			
			if(mVisit.getAccount_id() != null ){ 
				mMInOut.setAccount_id(mVisit.getAccount_id());
			}
			
			if(mVisit.getContact_id() != null)
				mMInOut.setContact_id(mVisit.getContact_id());

			if(mVisit.getCustomer_id() != null )
				mMInOut.setCustomer_id(mVisit.getCustomer_id());
			
			mMInOut.setSub_type("m_out_swap");
			mMInOut.setType("OUT");
			mMInOut.setVisit_id(mVisit.getId());
			
			try {
				DataBaseManager.instance(mContext).clear();
				mMInOut.save(mContext, true);
				DataBaseManager.instance(mContext).clear();
			} catch (GarmetixException e) {
				mMInOut = null;
				CrashReporter.saveCatchExceptions(e);
			}

		}
	}

	/**
	 * Attaches this fragment as the query listener each time the menu is prepared, and re-applies
	 * the stored search text.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		searchItem = menu.findItem(R.id.search);
		mSearchview = (SearchView) searchItem.getActionView();
		mSearchview.setVisibility(View.VISIBLE);
		mSearchview.setOnQueryTextListener(this);
		if (searchItem != null) {
			searchItem.setVisible(true);
			searchText(mSearchText);
		}

		super.onPrepareOptionsMenu(menu);
	}

	
	/**
	 * Returns true with no further action, since onQueryTextChange already filters as the user
	 * types.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}

}
