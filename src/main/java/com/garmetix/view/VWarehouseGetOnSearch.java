/*
 * Shows the products a visit can take in on its "IN"/"m_in_swap" stock receipt and records how
 * many of each were taken. onCreateView loads the visit and any existing receipt, then starts the
 * product loader, fills the three category spinners and wires the list clicks. Each change to a
 * spinner stores a category id and restarts the loader. When the loader finishes,
 * FilerChangeOnMInOut turns its cursor into a fresh list adapter and the stored search text is
 * applied again. A click on a product opens a number dialog; its answer is saved or removed as a
 * receipt line through SaveDataOnMInOutLineKeybaordListner, after which the list reloads and the
 * warehouse screen is notified.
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
import com.garmetix.model.ProductCat2;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.order.ShowDialogNumber;
import com.garmetix.theme.FontGarmetix;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the SearchView query listener and the callbacks for a single cursor loader, so every
 * list refresh goes through onCreateLoader and onLoadFinished.
 */
public class VWarehouseGetOnSearch extends Fragment implements SearchView.OnQueryTextListener,LoaderManager.LoaderCallbacks<Cursor>  {

	/**
	 * Every initLoader and restartLoader call here uses this id, so restarting replaces the
	 * running loader with one built from the current Cat1ID..Cat3ID.
	 */
	public static int lOADER_PRODUCT = 1400;
	View rootView;
	Context mContext = null;
	ListView listView = null;
	Spinner Cat1Spinner = null;
	Spinner Cat2Spinner = null;
	Spinner Cat3Spinner = null;
	/**
	 * Holds the last query typed. Each reload builds a new unfiltered adapter, and onLoadFinished
	 * uses this value to filter it again.
	 */
	String mSearchText = "";
	/**
	 * Holds the second entry of category_array. findCategory splits this title to decide which
	 * category type each spinner shows.
	 */
	String mNewTabSelected = null;
	/**
	 * Cat1ID..Cat3ID are the spinner selections, where 0 means no filter on that level;
	 * onCreateLoader passes them to the loader.
	 */
	long Cat1ID = 0;
	long Cat2ID = 0;
	long Cat3ID = 0;
	/**
	 * Each flag is false until its spinner's first selection callback, so that callback only arms
	 * the flag and does not reload; later picks do reload.
	 */
	boolean isBusyForSpinner1 = false;
	boolean isBusyForSpinner2 = false;
	boolean isBusyForSpinner3 = false;
	long mCustomer_id;
	long mContactId;
	long mVisitID;
	/**
	 * Holds the quantity already on the receipt line for the clicked product, shown as the
	 * dialog's starting value.
	 */
	long mBeforeNumber = 0;
	Visit mVisit = null;
	/**
	 * The visit's receipt; null until it is found in onCreateView or created by SaveMInOut on the
	 * first positive quantity.
	 */
	MInOut mMInOut = null;
	MenuItem searchItem = null;
	SearchView mSearchview = null;
	private RelativeLayout mloadingspinner;
	private GeneralListAdaptor mProductadaptor = null;
	/**
	 * When true, clicking a product opens no dialog. It is also set when the receipt's outbox
	 * entry is "SENDING".
	 */
	boolean mReadOnly;
	
	VWarehouse vWarehouse  = null;
	
	/**
	 * These static lists are shared by every instance. initDataForCategroy fills them, and that
	 * must happen before setSpinnerValue reads them.
	 */
	public static List<ProductCat1> cat1s = null;
	public static List<ProductCat2> cat2s = null;
	public static List<ProductBrand> brands = null;


	
	public VWarehouseGetOnSearch()
	{
	}

	/**
	 * The visit id and the read-only flag are kept in the arguments too, so a fragment the system
	 * re-creates through the no-argument constructor takes them back in onCreateView.
	 */
	public VWarehouseGetOnSearch(long mCustomer_id,long mContactId,long mVisitID, VWarehouse vWarehouse,boolean readOnly)
	{
		this.mCustomer_id = mCustomer_id;
		this.mContactId = mContactId;
		this.mVisitID = mVisitID;
		this.vWarehouse = vWarehouse;
		mReadOnly = readOnly;
		Bundle args = new Bundle();
		args.putLong(Parameters.VISIT_ID, mVisitID);
		args.putBoolean(Parameters.READONLY, readOnly);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_order_by_list_on_search,
				container, false);
		
		mContext = rootView.getContext();
		listView = (ListView) rootView.findViewById(R.id.listViewProduct);
		Cat1Spinner = (Spinner) rootView.findViewById(R.id.Spinner_Brand_Cat);
		Cat2Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat1_cat);
		Cat3Spinner = (Spinner) rootView
				.findViewById(R.id.spinner_Cat2_cat_order);
		// The title must hold at least three dash-separated parts, because findCategory reads
		// parts[0] to parts[2].
		mNewTabSelected = getResources().getStringArray(R.array.category_array)[1];
		mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar100);
		// A re-created fragment reports to the warehouse screen that holds it.
		if (vWarehouse == null && getArguments() != null) {
			mVisitID = getArguments().getLong(Parameters.VISIT_ID);
			mReadOnly = getArguments().getBoolean(Parameters.READONLY);
			vWarehouse = (VWarehouse) getActivity();
		}
		// If the visit id matches no row, mVisit stays null and so does mMInOut.
		mVisit =  Garmetix.getDaoSession().getVisitDao().load(mVisitID);
		if(mVisit != null)
		{
			mMInOut = DataBaseManager.instance(mContext).getMInOutByVisitIDAndType(mVisit.getId(), "IN","m_in_swap");
		}
		
		// For a new loader, onCreateLoader runs during initLoader and reads mMInOut and the
		// category ids, so the receipt has to be looked up before this call.
		getActivity().getSupportLoaderManager().initLoader(lOADER_PRODUCT, null, this).forceLoad();
		setHasOptionsMenu(true);
		// Keeps the fields, including the receipt and the filter ids, when the activity is
		// re-created.
		setRetainInstance(true);
		initDataForCategroy();
		// Only resets the stored filter ids to "no filter"; it does not start a reload by itself.
		init(0,0,0);
		initDate();
		
		// This check can come after initDate because the click listener reads mReadOnly when a
		// click happens, not when it is installed.
		if(mMInOut != null)
		{
			Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mMInOut.getId(), "MIN_OUT");
			if(outbox != null && outbox.getStatus() != null)
			{
				if(outbox.getStatus().equals("SENDING"))
					mReadOnly = true;
			}
		}
		
		return rootView;
	}


	/**
	 * Wires the product list clicks to the quantity dialog and wires each category spinner to a
	 * loader restart.
	 */
	public void initDate()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				mBeforeNumber = 0;
				if(!mReadOnly)
				{
					// The product id comes from the text of the row's id view.
					final long ProductID = Long.valueOf(((TextView) view.findViewById(R.id.listviewAdaptor_ID)).getText().toString());
					ShowDialogNumber dialogNumber = new ShowDialogNumber(mContext, view, false,false);
					// Both dialog outcomes take the same path: save the quantity, restart the
					// loader so the counts shown are refreshed, then notify the warehouse screen.
					dialogNumber.setDialogNumberListenr(new ShowDialogNumber.showDialogNumberListenr() {	
						@Override
						public void onOK(int Number, int Price, View view) {
							SaveDataOnMInOutLineKeybaordListner(Number, view,position,ProductID);
							getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VWarehouseGetOnSearch.this).forceLoad();
							vWarehouse.changeNotify();

						}
					});
					dialogNumber.setDialogNumberOutListenr(new ShowDialogNumber.showDialogNumberOutListenr() {	
						@Override
						public void onOutSelect(int Number, int Price, View view) {
							SaveDataOnMInOutLineKeybaordListner(Number, view,position,ProductID);
							getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VWarehouseGetOnSearch.this).forceLoad();
							vWarehouse.changeNotify();
						}

					});
					// Pre-fills the dialog with the stored quantity; intValue drops any fraction,
					// so a line of 2.7 shows as 2.
					if(mMInOut != null)
					{
						MInOutLine line = DataBaseManager.instance(mContext).loadMinOutLineByMinout_product_id(mMInOut.getId(),ProductID);
						if(line != null && line.getQuantity() != null)
						{
							mBeforeNumber = line.getQuantity().intValue();
						}
					}
					dialogNumber.ShowDialogMethod(mContext,mBeforeNumber,0);
				}
				
			}
		});// products

		// setSpinnerValue selects position 0, the "all" entry. The callback that follows only arms
		// isBusyForSpinner1.
		setSpinnerValue(0, Cat1Spinner);// first
		Cat1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (isBusyForSpinner1) {
					// The selected item id is the category id from
					// ExploreSpinnerAdapter.getItemId, which is 0 for the "all" entry.
					Cat1ID = Cat1Spinner.getSelectedItemId();
					// The progress view is shown and the list hidden until onLoadFinished or
					// onLoaderReset reverses this.
					mloadingspinner.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null,VWarehouseGetOnSearch.this).forceLoad();
				}
				isBusyForSpinner1 = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				return;
			}
		});

		setSpinnerValue(1, Cat2Spinner);// second spinner
		Cat2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (isBusyForSpinner2) {
					// Stores the second spinner's category id, then reloads in the same way as the
					// first spinner.
					Cat2ID = Cat2Spinner.getSelectedItemId();
					mloadingspinner.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null,VWarehouseGetOnSearch.this).forceLoad();
				}
				isBusyForSpinner2 = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				return;
			}

		});

		setSpinnerValue(2, Cat3Spinner);// third
		Cat3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (isBusyForSpinner3) {
					// Stores the third spinner's category id, then reloads in the same way as the
					// first spinner.
					Cat3ID = Cat3Spinner.getSelectedItemId();
					mloadingspinner.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null,VWarehouseGetOnSearch.this).forceLoad();
				}
				isBusyForSpinner3 = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				return;
			}

		});
	}

	/**
	 * Filters the current adapter. Before the first load there is no adapter, and the call does
	 * nothing.
	 */
	public void searchText(String SearchText) {
		if(mProductadaptor != null)
			mProductadaptor.getFilter().filter(SearchText);
	}


	public void init(long Cat1ID, long Cat2ID, long Cat3ID) {
		this.Cat1ID = Cat1ID;
		this.Cat2ID = Cat2ID;
		this.Cat3ID = Cat3ID;
	}
	/**
	 * Passes the loader cursor to FilerChangeOnMInOut, which rebuilds the list adapter from it.
	 */
	public void filterchange(Cursor data) {
		FilerChangeOnMInOut(data); 
	}
	/**
	 * One spinner row, holding its display title, dot colour and the category id that becomes the
	 * row's item id.
	 */
	private class ExploreSpinnerItem 
	{
		String title = "";
		boolean isHeader = false;
		int color = 0;
		long category = 0;
		/**
		 * The header flag, title, colour and category id are kept; the all flag is not stored.
		 */
		ExploreSpinnerItem(boolean isHeader, Long category, String title, boolean isAll,int color) 
		{
			this.isHeader = isHeader; 
			// The category argument is unboxed here, so it must not be null.
			this.category = category;
			this.title = title;;
			this.color = color;
		}
	}
	/**
	 * Builds the rows for one category type: an "all" row with id 0, then one row per loaded brand
	 * or category, in load order. An unknown type gives an empty list.
	 */
	public ArrayList<ExploreSpinnerItem> getSpinnerValue(String type)
	{
		ArrayList<ExploreSpinnerItem> mItems = new ArrayList<ExploreSpinnerItem>();
		if(type.equals("PRODUCT_BRAND"))
		{
			// The leading "all" entry sits at position 0 with id 0, which means no filter on this
			// level.
			mItems.add(new ExploreSpinnerItem(false, 0L, "  "+mContext.getResources().getString(R.string.SAllBrand), true,R.color.abc_background_cache_hint_selector_material_light));
			for(int i=0;i<brands.size();i++)
			{
				mItems.add(new ExploreSpinnerItem(false, brands.get(i).getId(), brands.get(i).getName(), false,parsColor(brands.get(i).getColorCode())));
			}

		}
		if(type.equals("PRODUCT_CAT1"))
		{
			mItems.add(new ExploreSpinnerItem(false, 0L, "   "+mContext.getResources().getString(R.string.SAllKind), true,R.color.abc_background_cache_hint_selector_material_light));
			for(int i=0;i<cat1s.size();i++)
			{
				mItems.add(new ExploreSpinnerItem(false, cat1s.get(i).getId(), cat1s.get(i).getName(), false,parsColor(cat1s.get(i).getColorCode())));
			}

		}
		if(type.equals("PRODUCT_CAT2"))
		{
			mItems.add(new ExploreSpinnerItem(false, 0L, "   "+mContext.getResources().getString(R.string.SAllSkin), true,R.color.abc_background_cache_hint_selector_material_light));
			for(int i=0;i<cat2s.size();i++)
			{
				mItems.add(new ExploreSpinnerItem(false, cat2s.get(i).getId(), cat2s.get(i).getName(), false,parsColor(cat2s.get(i).getColorCode())));
			}

		}
		return mItems;
	}
	
	/**
	 * Color.parseColor accepts forms such as "#RRGGBB". Any exception, for example from a null or
	 * malformed code, leaves the default value in place.
	 */
	private int parsColor(String colorcode)
	{

		int defaultcolor = R.color.button_material_dark;
		try
		{
			defaultcolor =  Color.parseColor(colorcode);
		}
		catch(Exception e)
		{
		}
		return defaultcolor;

	}
	/**
	 * position chooses a slot in the findCategory result. A null slot leaves the spinner's adapter
	 * as it was; any known type gets its rows and selects row 0.
	 */
	public void setSpinnerValue(int position, Spinner spinner) {
		String[] items = findCategory(mNewTabSelected);
		ArrayList<ExploreSpinnerItem> mItems = new ArrayList<ExploreSpinnerItem>();
		if (items[position] != null) 
		{
			if (items[position].equals("PRODUCT_BRAND")) 
			{
				mItems = getSpinnerValue(items[position]);
			}
			if (items[position].equals("PRODUCT_CAT1")) 
			{
				mItems = getSpinnerValue(items[position]);
			}
			if (items[position].equals("PRODUCT_CAT2")) 
			{
				mItems = getSpinnerValue(items[position]);
			}
			ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(mItems);
			spinner.setAdapter(adapter);
			spinner.setSelection(0);
		}
	}


	/**
	 * Loads every brand and both category tables into the shared static lists.
	 */
	public void initDataForCategroy() {
		brands = Garmetix.getDaoSession().getProductBrandDao().loadAll();
		cat1s = Garmetix.getDaoSession().getProductCat1Dao().loadAll();
		cat2s = Garmetix.getDaoSession().getProductCat2Dao().loadAll();
	}
	
	/**
	 * Each dash-separated part has all its spaces removed before it is compared with the BRAND,
	 * PRODUCT_CAT and PRODUCT_GROUP strings. For example, parts equal to those three strings in
	 * that order give {"PRODUCT_BRAND","PRODUCT_CAT1","PRODUCT_CAT2"}.
	 */
	public String[] findCategory(String strtitle) {
		String[] strArray = new String[3];
		String[] parts = strtitle.split("-");
		parts[0] = parts[0].replace(" ", "");
		parts[1] = parts[1].replace(" ", "");
		parts[2] = parts[2].replace(" ", "");
		// titles that match no category leave their slot null
		for (int i = 0; i < 3; i++) {
			if (parts[i]
					.equals(mContext.getResources().getString(R.string.BRAND)))
				strArray[i] = "PRODUCT_BRAND";
			else if (parts[i].equals(mContext.getResources().getString(
					R.string.PRODUCT_CAT)))
				strArray[i] = "PRODUCT_CAT1";
			else if (parts[i].equals(mContext.getResources().getString(
					R.string.PRODUCT_GROUP)))
				strArray[i] = "PRODUCT_CAT2";
		}

		return strArray;
	}
	
	
	
	
	/*
	 * just 1 cat is selected: with id then :  PRODUCT_BRAND-or-PRODUCT_CAT1-or-PRODUCT_CAT2,id
	 * two cat is selected: with id then :  PRODUCT_BRAND-PRODUCT_CAT1-or-PRODUCT_BRAND-PRODUCT_CAT2-or-PRODUCT_CAT1-PRODUCT_CAT2,id,id
	 * third cat is selected: with id then : PRODUCT_BRAND-PRODUCT_CAT1-PRODUCT_CAT2,id,id,id
	 */
	public List<ProductSpec> FilterCategory(long cat1,long cat2,long cat3)
	{ 
		if(cat1 == 0 && cat2 == 0 && cat3 == 0)
		{
			return Garmetix.getDaoSession().getProductSpecDao().loadAll();
		}
		else if(cat1 != 0 && cat2 == 0 && cat3 ==0)
		{
			return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_BRAND",Cat1ID);
		}
		else if(cat1 == 0 && cat2 != 0 && cat3 ==0)
		{
			return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT1",Cat2ID);
		}
		else if(cat1 == 0 && cat2 == 0 && cat3 !=0)
		{
			return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT2",Cat3ID);
		}
		else if(cat1 != 0 && cat2 != 0 && cat3 ==0)
		{
			return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND",Cat1ID,"PRODUCT_CAT1",Cat2ID);
		}
		else if(cat1 != 0 && cat2 == 0 && cat3 !=0)
		{
			return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND",Cat1ID,"PRODUCT_CAT2",Cat3ID);
		}
		else if(cat1 == 0 && cat2 != 0 && cat3 !=0)
		{
			return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_CAT1",Cat2ID,"PRODUCT_CAT2",Cat3ID);
		}
		else if(cat1 != 0 && cat2 != 0 && cat3 !=0)
		{
			return DataBaseManager.instance(mContext).loadproductByCat3(Cat1ID, "PRODUCT_BRAND", Cat2ID, "PRODUCT_CAT1", Cat3ID);
		}
		return null;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Stored so the same query can be applied again after the next reload replaces the
		// adapter.
		mSearchText = newText;
		searchText(newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Filtering already happens as the text changes, so submitting only consumes the event.
		return true;
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The receipt id is 0 when the visit has no receipt yet.
		long mMInOutId = 0;
		if(mMInOut != null)
		{
			 mMInOutId = mMInOut.getId();
		}
		return new  DataLoaderProductMInOutSwap(mContext, Cat1ID, Cat2ID, Cat3ID, mMInOutId,"IN", "m_in_swap", mVisitID);
	}


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Only this loader type updates the list. The progress view is hidden and the list shown
		// again before the rebuild.
		if(loader instanceof DataLoaderProductMInOutSwap)
		{
			mloadingspinner.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			filterchange(data);
			if(mSearchText != null || !mSearchText.equals(""))
			{
				// filterchange installs a new unfiltered adapter, so the stored query is applied
				// to it.
				this.searchText(mSearchText);
			}
		}
	}



	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mloadingspinner.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// Assumes the loader is a DataLoaderProductMInOutSwap and rebuilds the list from its
		// product cursor.
		filterchange(((DataLoaderProductMInOutSwap)loader).GetCursorProduct());
	}
	
	
	/**
	 * Sets the receipt line for ProductID to Number; it replaces the old value and does not add to
	 * it. For example, an existing 2 followed by Number 4 stores 4. Number 0 removes an existing
	 * line, or does nothing if there is none. view and position are not read.
	 */
	public void SaveDataOnMInOutLineKeybaordListner(int Number, View view, int position,long ProductID)
	{
		if(Number > 0)
		{
			// A positive quantity needs a receipt, so one is created on first use. If saving it
			// fails, mMInOut stays null and nothing is written.
			if(mMInOut == null)
			{
				SaveMInOut();
				if(mMInOut == null)
					return;
			}
		}
		MInOutLine mininoutLine = null;
		
		if(mMInOut != null)
		{
			mininoutLine =  DataBaseManager.instance(mContext).loadMinOutLineByMinout_product_id(mMInOut.getId(),ProductID);
		}
		if(Number != 0)
		{
			// The line is reused when it exists, so each product has at most one line per receipt
			// through this path.
			if(mininoutLine == null)
				mininoutLine = new MInOutLine();
			mininoutLine.setProductSpecID(ProductID);
			mininoutLine.setValid(true);

			if(mMInOut != null)
			{
				mininoutLine.setMInOutID(mMInOut.getId());
			}

			mininoutLine.setQuantity((float)Number);
			try {
				DataBaseManager.instance(mContext).clear();
				mininoutLine.save(mContext, false);
				DataBaseManager.instance(mContext).clear();	
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
		}
		else
		{
			if(mininoutLine != null)
			{
				try {
					DataBaseManager.instance(mContext).clear();
					mininoutLine.remove(mContext);
					DataBaseManager.instance(mContext).clear();	
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}
			}
		}
	}

	/**
	 * Builds one list item per cursor row with the product id, name and code. A positive quantity
	 * column adds "N" plus the Snumber text in red with background 2, so products already on the
	 * receipt stand out.
	 */
	public void FilerChangeOnMInOut(Cursor mCursor) {
		
		mCursor.moveToFirst();
		ModelGeneralListItem[] items = null;
		// An empty cursor still produces an empty adapter, which clears rows left from an earlier
		// filter.
		if (mCursor.getCount() == 0) {
			items = new ModelGeneralListItem[0];
		} 
		else if (mCursor.getCount() > 0) {
			items = new ModelGeneralListItem[mCursor.getCount()];

			for (int i = 0; i < items.length; i++) {
				ModelGeneralListItem mItem = new ModelGeneralListItem();

				long st  = mCursor.getLong(mCursor.getColumnIndex(ProductSpecDao.Properties.Id.columnName));
				mItem.setId(mCursor.getLong(mCursor.getColumnIndex(ProductSpecDao.Properties.Id.columnName)));
				mItem.setUprighttext(mCursor.getString(mCursor.getColumnIndex(ProductSpecDao.Properties.Name.columnName)));
				mItem.setDownrighttext(mCursor.getString(mCursor.getColumnIndex(ProductSpecDao.Properties.Code.columnName)));
				long number = mCursor.getLong(mCursor.getColumnIndex(MInOutLineDao.Properties.Quantity.columnName));
				
				
				if(number > 0)
				{
					mItem.setDownlefttext(number + " "+ mContext.getResources().getString(R.string.Snumber));
					mItem.setColor("#ff4d4d");
					mItem.setBackground(2);
				}


				items[i] = mItem;
				mCursor.moveToNext();
			}

		}
		// A new adapter is created on every load, so any earlier text filter is dropped;
		// onLoadFinished applies it again.
		mProductadaptor = new GeneralListAdaptor(mContext, items,
				null, 0, listView, null);
		listView.setAdapter(mProductadaptor);

	}
	
	/**
	 * Creates and saves the "IN"/"m_in_swap" receipt for the visit only once; mVisit must not be
	 * null here. On a save failure mMInOut is reset to null.
	 */
	public void SaveMInOut() {
		if(mMInOut == null)
		{
			mMInOut = new MInOut();
			// Only the visit's non-null account, contact and customer ids are copied onto the
			// receipt.
			if(mVisit.getAccount_id() != null)
					mMInOut.setAccount_id(mVisit.getAccount_id());
			if(mVisit.getContact_id() != null)
				mMInOut.setContact_id(mVisit.getContact_id());
			if(mVisit.getCustomer_id() != null)
				mMInOut.setCustomer_id(mVisit.getCustomer_id());
			mMInOut.setSub_type("m_in_swap");
			mMInOut.setType("IN");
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
	 * Adapter for the category spinners. getItemId returns each row's category id, and the
	 * selection listeners store that id as the filter.
	 */
	private class ExploreSpinnerAdapter extends BaseAdapter {

		private ArrayList<ExploreSpinnerItem> mItems = null;

		private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
			mItems = items;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Header rows are disabled. Every row that getSpinnerValue builds has isHeader false, so
		 * all of its rows are enabled.
		 */
		@Override
		public boolean isEnabled(int position) {
			return !isHeader(position);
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
			// Item ids are the category ids, which the selection listeners store.
			return mItems.get(position).category;
		}

		/**
		 * There is a single view type; getView and getDropDownView tell their recycled views apart
		 * by the tag string instead.
		 */
		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		private boolean isHeader(int position) {
			return (position >= 0 && position < mItems.size())
					&& mItems.get(position).isHeader;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// A recycled view that was inflated for the closed spinner carries "NON_DROPDOWN", so
			// it is inflated again as a dropdown row.
			if (convertView == null
					|| !convertView.getTag().toString().equals("DROPDOWN")) 
			{
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.explore_spinner_item_dropdown, parent, false);
				convertView.setTag("DROPDOWN");
			}
			TextView headerTextView = (TextView) convertView
					.findViewById(R.id.header_text);
			View dividerView = convertView.findViewById(R.id.divider_view);
			TextView normalTextView = (TextView) convertView
					.findViewById(android.R.id.text1);
			if (isHeader(position)) 
			{
				headerTextView.setText(getTitle(position));
				headerTextView.setVisibility(View.VISIBLE);
				normalTextView.setVisibility(View.GONE);
				dividerView.setVisibility(View.VISIBLE);
			} 
			else 
			{
				headerTextView.setVisibility(View.GONE);
				normalTextView.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.GONE);
				setUpNormalDropdownView(position, normalTextView);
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
			float textSizePx = mContext.getResources().getDimension(
					R.dimen.text_size_medium);
			// Converts the pixel dimension back to a value for setTextSize, cutting off any
			// fraction: 36 px at density 2.0 gives 18.
			float textSizeDp = (int) (textSizePx / mContext.getResources()
					.getDisplayMetrics().density);
			textView.setTextSize(textSizeDp);
			textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
			return convertView;
		}

		private String getTitle(int position) {
			return position >= 0 && position < mItems.size() ? mItems.get(
					position).title : "";
		}
		
		/**
		 * An out-of-range position gives 0, and a colour of 0 means no dot is drawn.
		 */
		private int getColor(int position) {
			return position >= 0 && position < mItems.size() ? mItems.get(
					position).color : 0;
		}

		/**
		 * Read from resources the first time a coloured row is drawn, then reused.
		 */
		private int mDotSize;

		private void setUpNormalDropdownView(int position,TextView textView) 
		{
			textView.setText(getTitle(position));
			textView.setTypeface(FontGarmetix.getBobyFont(mContext));
			float textSizePx = mContext.getResources().getDimension(R.dimen.text_size_medium);
			float textSizeDp = (int) (textSizePx / mContext.getResources().getDisplayMetrics().density);
			textView.setTextSize(textSizeDp);
			textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
			// Index 2 is the end-side compound drawable, which only this method sets, always as a
			// ShapeDrawable.
			ShapeDrawable dot = (ShapeDrawable) textView.getCompoundDrawables()[2];
			int color = getColor(position);
			// A parsed colour can itself be 0, for example "#00000000", and then the dot is
			// removed.
			if (color == 0) 
			{
				if (dot != null) 
				{
					textView.setCompoundDrawables(null, null, null, null);
				}
			} 
			else 
			{
				if (mDotSize == 0) {
					mDotSize = getResources().getDimensionPixelSize(
							R.dimen.tag_color_dot_size);
				}
				// The dot is created once per text view and kept when the view is recycled; later
				// calls only change its paint colour.
				if (dot == null) {
					dot = new ShapeDrawable(new OvalShape());
					dot.setIntrinsicWidth(mDotSize);
					dot.setIntrinsicHeight(mDotSize);
					dot.getPaint().setStyle(Paint.Style.FILL);
					textView.setCompoundDrawablesWithIntrinsicBounds(null,
							null, dot, null);
				}
				dot.getPaint().setColor(color);
			}
		}
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu must contain R.id.search with a SearchView as its action view.
		searchItem = menu.findItem(R.id.search);
		mSearchview = (SearchView) searchItem.getActionView();

		mSearchview.setVisibility(View.VISIBLE);
		// Setup Listeners
		mSearchview.setOnQueryTextListener(this);


		if (searchItem != null) {
			searchItem.setVisible(true);
			// Clears the adapter filter whenever the menu is prepared. mSearchText is left
			// unchanged, so the next reload applies the stored query again.
			searchText("");
		}
		super.onPrepareOptionsMenu(menu);
	}

}
