/*
 * Lists the products of one visit together with the SwapStock quantity recorded for each, narrowed
 * by three category spinners and a search box, and saves a quantity per product when a row is
 * tapped. onCreateView loads the Visit and starts the product loader, then fills the static brand
 * and category lists before initDate wires the spinners and the list, because the spinner entries
 * are built from those lists. Every spinner change and every saved quantity restarts the loader.
 * onCreateLoader hands the current three filter ids and the visit id to DataLoaderProductSwap, and
 * onLoadFinished rebuilds the list through FilerChange and reapplies the search text. After each
 * save the enclosing VWarehouse is told through changeNotify.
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
import com.garmetix.model.DataLoaderProductSwap;
import com.garmetix.model.ProductBrand;
import com.garmetix.model.ProductCat1;
import com.garmetix.model.ProductCat2;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.SwapStock;
import com.garmetix.model.SwapStockDao;
import com.garmetix.model.Visit;
import com.garmetix.order.ShowDialogNumberRemain;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.List;

public class VWarehouseRemainOnSearch extends Fragment implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Taken from the inflated root view; every database, resource and font call in this fragment
	 * goes through it.
	 */
	Context mContext = null;
	ListView listView = null;
	Spinner Cat1Spinner = null;
	Spinner Cat2Spinner = null;
	Spinner Cat3Spinner = null;
	View rootView;
	String mSearchText = "";
	private GeneralListAdaptor mProductadaptor;
	String mNewTabSelected = null;
	/**
	 * Filter ids in spinner order. FilterCategory reads Cat1ID as a brand id, Cat2ID as a
	 * PRODUCT_CAT1 id and Cat3ID as a PRODUCT_CAT2 id.
	 */
	long Cat1ID = 0;
	long Cat2ID = 0;
	long Cat3ID = 0;
	/**
	 * Each flag starts false, so the first onItemSelected a spinner delivers after its adapter is
	 * set does not reload. The flag turns true at the end of that callback, and later selections
	 * restart the loader.
	 */
	boolean isBusyForSpinner1 = false;
	boolean isBusyForSpinner2 = false;
	boolean isBusyForSpinner3 = false;
	boolean mCheckforDeleteOrderITem = false;
	/**
	 * The loader is registered with the activity's LoaderManager, so this id names it across the
	 * whole activity, not just this fragment.
	 */
	public static int lOADER_PRODUCT = 1300;
	/**
	 * When true, row taps do nothing. It comes from the constructor's pOrderType and is restored
	 * from saved state.
	 */
	boolean mReadOnly = false;
	/**
	 * Quantity the number dialog opens with; it is reset to zero on every tap.
	 */
	long mBeforeNumber = 0;
	Visit mVisit=null;
	/**
	 * Static, so every instance shares them. initDataForCategroy fills them, and getSpinnerValue
	 * needs them filled.
	 */
	public static List<ProductBrand> brands;
	public static List<ProductCat1> cat1s;
	public static List<ProductCat2> cat2s;
	private RelativeLayout mloadingspinner;
	/**
	 * Stays null when no visit was loaded; SaveDataKeybaordListner reloads it after each save.
	 */
	List<SwapStock> mCurrentSwapStocks=null;
	MenuItem searchItem=null;
	SearchView mSearchview=null;
	long mCustomer_id=0;
	long mVisitID=0;
	long mContactId=0;
	VWarehouse vWarehouse=null;

	public VWarehouseRemainOnSearch()
	{
	}
	/**
	 * pOrderType becomes the read-only flag, and pvWarehouse is the screen that changeNotify is
	 * sent to after a save.
	 */
	public VWarehouseRemainOnSearch (long pCustomerID,long pContactId,long pVisitID,VWarehouse pvWarehouse,boolean pOrderType)
	{
		this.mCustomer_id=pCustomerID;
		this.mContactId=pContactId;
		this.mVisitID=pVisitID;
		this.vWarehouse = pvWarehouse;
		this.mReadOnly=pOrderType;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_order_by_list_on_search, container, false);
		mContext = rootView.getContext();
		listView = (ListView) rootView.findViewById(R.id.listViewProduct);
		Cat1Spinner = (Spinner) rootView.findViewById(R.id.Spinner_Brand_Cat);
		Cat2Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat1_cat);
		Cat3Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat2_cat_order);
		// The second entry of category_array names the three spinner levels, separated by hyphens.
		// findCategory needs at least three parts in it.
		mNewTabSelected = getResources().getStringArray(R.array.category_array)[1];
		mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar100);
		if (savedInstanceState != null) {
			mVisitID = savedInstanceState.getLong("visit_id", mVisitID);
			mReadOnly = savedInstanceState.getBoolean("read_only", mReadOnly);
		}
		// A re-created fragment reports to the warehouse screen that holds it.
		if (vWarehouse == null)
			vWarehouse = (VWarehouse) getActivity();
		// load gives null when no row has this id. onCreateLoader, the click handler,
		// SaveDataKeybaordListner and FilerChange all call methods on mVisit, so they need it
		// loaded.
		mVisit=Garmetix.getDaoSession().getVisitDao().load(mVisitID);

		if (mVisit != null) {
			// This snapshot is taken at view creation and refreshed after each save. The
			// click handler still reads it as the previous quantity.
			mCurrentSwapStocks = DataBaseManager.instance(mContext).getSwapStocksByVisitID(mVisit.getId());
		}

		// initLoader reuses an existing loader with this id and calls onCreateLoader only when
		// none exists. forceLoad then starts a load at once.
		final Loader<Cursor> loader = getActivity().getSupportLoaderManager().initLoader(
				lOADER_PRODUCT, null, this);
		loader.forceLoad();

		setHasOptionsMenu(true);
		// Keeps this instance and its fields across activity re-creation; the view is still
		// rebuilt here.
		setRetainInstance(true);
		initDataForCategroy();
		// This resets the filter ids only after the loader above was obtained. A loader created by
		// initLoader read whatever values the fields held at that moment.
		init(0, 0, 0);
		initDate();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only these two values are saved; the customer and contact ids are not restored from
		// state.
		outState.putLong("visit_id", mVisitID);
		outState.putBoolean("read_only", mReadOnly);
	}

	/**
	 * Each spinner gets its adapter, with "all" selected, before its listener is attached.
	 */
	public void initDate() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, final View arg1, final int position, long arg3) {
				// Cleared first so that a product with no stored record opens the dialog at zero.
				mBeforeNumber=0;
				if (mReadOnly==false) {
					TextView id = (TextView) arg1.findViewById(R.id.listviewAdaptor_ID);
					// Long.valueOf throws NumberFormatException when the row's id TextView does
					// not hold a number.
					final long ProductID = Long.valueOf(id.getText().toString());
					SwapStock swap_stock = DataBaseManager.instance(mContext).getSwapStocksProductByAll(mVisit.getCustomer_id(), mVisit.getId(), ProductID);
					if (swap_stock != null) {
						float mFlotvalue = swap_stock.getQty();
						// The cast truncates toward zero, so a stored 3.7 opens as 3.
						long mLongValue = (long) mFlotvalue;
						mBeforeNumber = mLongValue;
					}

					ShowDialogNumberRemain showdialog = new ShowDialogNumberRemain(mContext, arg1, false, false);
					// Both dialog outcomes save the number the same way, restart the loader so the
					// list shows it, and notify the warehouse screen.
					showdialog.setDialogNumberListenr(new ShowDialogNumberRemain.showDialogNumberListenr() {

						@Override
						public void onOK(int trackingNumber, int TrackingNumberID,
										 View v) {
							SaveDataKeybaordListner(trackingNumber, v, position, ProductID);
							// restartLoader discards the old loader and calls onCreateLoader
							// again, so the new query uses the current filter ids.
							final Loader<Cursor> loader = getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VWarehouseRemainOnSearch.this);
							loader.forceLoad();
							vWarehouse.changeNotify();
						}
					});
					showdialog.setDialogNumberOutListenr(new ShowDialogNumberRemain.showDialogNumberOutListenr() {

						@Override
						public void onOutSelect(int mFreeze, int FreezeID, View v) {
							SaveDataKeybaordListner(mFreeze, v, position, ProductID);
							final Loader<Cursor> loader = getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VWarehouseRemainOnSearch.this);
							loader.forceLoad();
							vWarehouse.changeNotify();
						}
					});

					// When the snapshot holds a record for this product, it overrides the value
					// read above. If several records match, the last one wins, and intValue
					// truncates like the cast above.
					if (mCurrentSwapStocks != null) {
						for (int i = 0; i < mCurrentSwapStocks.size(); i++) {
							if (mCurrentSwapStocks.get(i) != null && mCurrentSwapStocks.get(i).getProductspec_id() != null) {
								// Both sides are compared as unboxed long values; records with no
								// product id were skipped just above.
								if (mCurrentSwapStocks.get(i).getProductspec_id() == ProductID) {
									mBeforeNumber = mCurrentSwapStocks.get(i).getQty().intValue();
								}
							}
						}
					}
					showdialog.ShowDialogMethod(mContext, mBeforeNumber, 0);


				}
			}
		});

		// Cat1Spinner, Cat2Spinner and Cat3Spinner get the first, second and third part of
		// mNewTabSelected, through positions 0, 1 and 2.
		setSpinnerValue(0, Cat1Spinner);
		Cat1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

				if (isBusyForSpinner1) {
					// getSelectedItemId returns the entry's category id. The "all" entry has id
					// 0, so 0 means no filter on this level.
					Cat1ID = Cat1Spinner.getSelectedItemId();

					// The overlay stays up and the list stays hidden until onLoadFinished or
					// onLoaderReset reverses both.
					mloadingspinner.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					final Loader<Cursor> loader = getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VWarehouseRemainOnSearch.this);
					loader.forceLoad();

				}
				isBusyForSpinner1 = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		setSpinnerValue(1, Cat2Spinner);
		Cat2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
									   long id) {

				if (isBusyForSpinner2) {
					Cat2ID = Cat2Spinner.getSelectedItemId();

					mloadingspinner.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					final Loader<Cursor> loader = getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VWarehouseRemainOnSearch.this);
					loader.forceLoad();
				}
				isBusyForSpinner2 = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		setSpinnerValue(2, Cat3Spinner);
		Cat3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
									   long id) {
				if (isBusyForSpinner3) {
					Cat3ID = Cat3Spinner.getSelectedItemId();

					mloadingspinner.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					final Loader<Cursor> loader = getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VWarehouseRemainOnSearch.this);
					loader.forceLoad();
				}
				isBusyForSpinner3 = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}


	/**
	 * Does nothing until the first load has built an adapter. After that it filters the adapter's
	 * current rows.
	 */
	public void searchText(String arg0) {

		if(mProductadaptor!=null) {
			mProductadaptor.getFilter().filter(arg0);

		}
	}

	/**
	 * Only sets the ids; nothing is reloaded here, so they take effect at the next onCreateLoader.
	 */
	public void init(long cat1id, long cat2id, long cat3id) {
		Cat1ID = cat1id;
		Cat2ID = cat2id;
		Cat3ID = cat3id;
	}

	/**
	 * The first entry is "all" with id 0, followed by one entry per loaded row with that row's id,
	 * name and parsed color. Example: brands with ids 7 and 9 give entries with ids 0, 7 and 9.
	 * Any other title gives an empty list.
	 */
	public ArrayList<ExploreSpinnerItem> getSpinnerValue(String mBrandTitle) {
		ArrayList<ExploreSpinnerItem> mModel = new ArrayList<ExploreSpinnerItem>();
		if (mBrandTitle.equals("PRODUCT_BRAND")) {
			mModel.add(new ExploreSpinnerItem(false, 0L, "  " + mContext.getResources().getString(R.string.SAllBrand),
					true, R.color.abc_background_cache_hint_selector_material_light));
			for (int i = 0; i < brands.size(); i++) {

				mModel.add(new ExploreSpinnerItem(false, brands.get(i).getId(), brands.get(i).getName(),
						false, parsColor(brands.get(i).getColorCode())));

			}

		}
		if (mBrandTitle.equals("PRODUCT_CAT1")) {
			mModel.add(new ExploreSpinnerItem(false, 0L, "   " + mContext.getResources().getString(R.string.SAllKind),
					true, R.color.abc_background_cache_hint_selector_material_light));
			for (int i = 0; i < cat1s.size(); i++) {

				mModel.add(new ExploreSpinnerItem(false, cat1s.get(i).getId(),
						cat1s.get(i).getName(), false, parsColor(cat1s.get(i).getColorCode())));

			}

		}
		if (mBrandTitle.equals("PRODUCT_CAT2")) {
			mModel.add(new ExploreSpinnerItem(false, 0L, "   " + mContext.getResources().getString(R.string.SAllSkin),
					true, R.color.abc_background_cache_hint_selector_material_light));
			for (int i = 0; i < cat2s.size(); i++) {
				mModel.add(new ExploreSpinnerItem(false, cat2s.get(i).getId(),
						cat2s.get(i).getName(), false, parsColor(cat2s.get(i).getColorCode())));

			}

		}

		return mModel;

	}

	/**
	 * Any exception from Color.parseColor, such as for a null or malformed code, makes this return
	 * the resource id R.color.button_material_dark.
	 */
	private int parsColor(String colorCode) {
		int color;
		try {
			color = Color.parseColor(colorCode);
		} catch (Exception e) {

			color = R.color.button_material_dark;
		}
		return color;
	}

	/**
	 * Example: if findCategory returns PRODUCT_BRAND at position 0, this spinner lists "all" plus
	 * every brand.
	 */
	public void setSpinnerValue(int Position, Spinner pSpinner) {
		String[] mBrandTitle = findCategory(mNewTabSelected);
		ArrayList<ExploreSpinnerItem> mModel = new ArrayList<ExploreSpinnerItem>();
		String mStringBrand = mBrandTitle[Position];
		// When that part matched none of the three names, the spinner is left without an adapter.
		if (mStringBrand != null) {
			if (mStringBrand.equals("PRODUCT_BRAND")) {
				mModel = getSpinnerValue(mBrandTitle[Position]);
			}

			if (mBrandTitle[Position].equals("PRODUCT_CAT1")) {
				mModel = getSpinnerValue(mBrandTitle[Position]);
			}

			if (mBrandTitle[Position].equals("PRODUCT_CAT2")) {
				mModel = getSpinnerValue(mBrandTitle[Position]);
			}
			ExploreSpinnerAdapter dataAdaptor = new ExploreSpinnerAdapter(
					mModel);
			pSpinner.setAdapter(dataAdaptor);
			// Selects the "all" entry. The spinner's busy flag keeps this first selection from
			// reloading.
			pSpinner.setSelection(0);
		}
	}

	public void initDataForCategroy() {
		brands = Garmetix.getDaoSession().getProductBrandDao().loadAll();
		cat1s = Garmetix.getDaoSession().getProductCat1Dao().loadAll();
		cat2s = Garmetix.getDaoSession().getProductCat2Dao().loadAll();

	}

	/**
	 * The value is split on "-" and all spaces are removed from each part before comparing with
	 * the BRAND, PRODUCT_CAT and PRODUCT_GROUP strings. Example: "A - B - C" gives "A", "B", "C".
	 * A part that matches none of them leaves null in that slot.
	 */
	public String[] findCategory(String selectedValue) {
		String[] FindItem = selectedValue.split("-");
		String[] mBrandTitle = new String[3];
		FindItem[0] = FindItem[0].replace(" ", "");
		FindItem[1] = FindItem[1].replace(" ", "");
		FindItem[2] = FindItem[2].replace(" ", "");

		for (int i = 0; i < 3; i++) {
			if (FindItem[i].equals(mContext.getResources().getString(R.string.BRAND))) {
				mBrandTitle[i] = "PRODUCT_BRAND";
			} else if (FindItem[i].equals(mContext.getResources().getString(R.string.PRODUCT_CAT))) {
				mBrandTitle[i] = "PRODUCT_CAT1";
			} else if (FindItem[i].equals(mContext.getResources().getString(R.string.PRODUCT_GROUP))) {
				mBrandTitle[i] = "PRODUCT_CAT2";
			}
		}
		return mBrandTitle;

	}

	/**
	 * Picks a DataBaseManager query by which ids are nonzero, covering all eight zero/nonzero
	 * combinations. The zero tests read the parameters, while the query values come from the
	 * fields of the same names. Example: (5, 0, 0) calls loadProductbyCat1 with "PRODUCT_BRAND"
	 * and this.Cat1ID.
	 */
	public List<ProductSpec> FilterCategory(long Cat1ID, long Cat2ID, long Cat3ID) {
		if (Cat1ID == 0 && Cat2ID == 0 && Cat3ID == 0) {

			return Garmetix.getDaoSession().getProductSpecDao().loadAll();
		} else if (Cat1ID != 0 && Cat2ID == 0 && Cat3ID == 0) {

			return DataBaseManager.instance(mContext)
					.loadProductbyCat1("PRODUCT_BRAND", this.Cat1ID);
		} else if (Cat1ID == 0 && Cat2ID != 0 && Cat3ID == 0) {

			return DataBaseManager.instance(mContext)
					.loadProductbyCat1("PRODUCT_CAT1", this.Cat2ID);

		} else if (Cat1ID == 0 && Cat2ID == 0 && Cat3ID != 0) {

			return DataBaseManager.instance(mContext)
					.loadProductbyCat1("PRODUCT_CAT2", this.Cat3ID);

		} else if (Cat1ID != 0 && Cat2ID != 0 && Cat3ID == 0) {

			return DataBaseManager.instance(mContext)
					.loadProductbyCat2("PRODUCT_BRAND", this.Cat1ID, "PRODUCT_CAT1", this.Cat2ID);

		} else if (Cat1ID != 0 && Cat2ID == 0 && Cat3ID != 0) {

			return DataBaseManager.instance(mContext)
					.loadProductbyCat2("PRODUCT_BRAND", this.Cat1ID, "PRODUCT_CAT2", this.Cat3ID);

		} else if (Cat1ID == 0 && Cat2ID != 0 && Cat3ID != 0) {

			return DataBaseManager.instance(mContext)
					.loadProductbyCat2("PRODUCT_CAT1", this.Cat2ID, "PRODUCT_CAT2", this.Cat3ID);

		} else if (Cat1ID != 0 && Cat2ID != 0 && Cat3ID != 0) {

			return DataBaseManager.instance(mContext)
					.loadproductByCat3(this.Cat1ID, "PRODUCT_BRAND", this.Cat2ID, "PRODUCT_CAT1", this.Cat3ID);

		} else {
			return null;
		}

	}

	@Override
	public boolean onQueryTextChange(String newText) {
		mSearchText = newText;
		searchText(newText);
		return true;
	}


	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// Reads the filter fields and the visit id when the loader is built, by initLoader or
		// restartLoader.
		return new DataLoaderProductSwap(mContext, Cat1ID, Cat2ID, Cat3ID, mVisit.getId());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		if (loader instanceof DataLoaderProductSwap) {
			mloadingspinner.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			FilerChange(cursor);
			// The first test passes for any non-null text, so the filter is reapplied after every
			// load, even when the text is empty. This is needed because FilerChange installs a
			// new, unfiltered adapter.
			if (mSearchText!=null || mSearchText.equals("") == false)
			{
				searchText(mSearchText);
			}

		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mloadingspinner.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// onCreateLoader only ever returns a DataLoaderProductSwap, so this cast holds for loaders
		// made here.
		FilerChange(((DataLoaderProductSwap) loader).GetCursorProduct());
	}

	public void SaveDataKeybaordListner(int trackingNumber, View v,
										int position, long pProductID) {
		// Both branches look up the record for this customer, visit and product, or start a new
		// one, and save it. The only difference is the quantity: entering 4 stores 4.0, and 0
		// stores 0.0, so the record is kept rather than removed.
		if (trackingNumber != 0) {
			SwapStock swap_stock = DataBaseManager.instance(mContext).getSwapStocksProductByAll(mVisit.getCustomer_id(), mVisit.getId(), pProductID);
			if (swap_stock == null) {
				swap_stock = new SwapStock();
			}

			swap_stock.setProductspec_id(pProductID);
			swap_stock.setVisit_id(mVisit.getId());
			swap_stock.setCustomer_id(mVisit.getCustomer_id());
			swap_stock.setQty((float) trackingNumber);
			swap_stock.setDoc_date(DateTimeUtil.getCurrentDate());
			try {
				// The manager is cleared both before and after the save.
				DataBaseManager.instance(mContext).clear();
				swap_stock.save(mContext, true);
				DataBaseManager.instance(mContext).clear();
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
		} else if (trackingNumber == 0) {
			SwapStock swap_stock = DataBaseManager.instance(mContext).getSwapStocksProductByAll(mVisit.getCustomer_id(), mVisit.getId(), pProductID);
			if (swap_stock == null) {
				swap_stock = new SwapStock();
			}

			swap_stock.setProductspec_id(pProductID);
			swap_stock.setVisit_id(mVisit.getId());
			swap_stock.setCustomer_id(mVisit.getCustomer_id());
			swap_stock.setQty(0f);
			swap_stock.setDoc_date(DateTimeUtil.getCurrentDate());
			try {
				DataBaseManager.instance(mContext).clear();
				swap_stock.save(mContext, true);
				DataBaseManager.instance(mContext).clear();
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}

		}
		// Refreshes the snapshot that the click handler reads as the previous quantity.
		mCurrentSwapStocks = DataBaseManager.instance(mContext).getSwapStocksByVisitID(mVisit.getId());

	}

	/**
	 * Builds one list item per cursor row and always replaces the adapter; an empty cursor gives
	 * an empty list.
	 */
	public void FilerChange(Cursor cursor) {

		ModelGeneralListItem[] mListForBrand = null;
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			mListForBrand = new ModelGeneralListItem[0];
		} else if (cursor.getCount() > 0) {

			mListForBrand = new ModelGeneralListItem[cursor.getCount()];
			for (int i = 0; i < mListForBrand.length; i++) {

				ModelGeneralListItem model = new ModelGeneralListItem();

				String mBottomRightText = "";
				long qty = 0;
				String mBottomLeftText = "";
				// Each row costs one extra lookup of the stored SwapStock by customer, visit and
				// product.
				long mTemp = cursor.getLong(cursor.getColumnIndex(ProductSpecDao.Properties.Id.columnName));
				SwapStock mSWI = DataBaseManager.instance(mContext).getSwapStocksByCustomer_idAndProduct(
						mVisit.getCustomer_id(), mVisit.getId(), mTemp);
				if (mSWI != null) {
					if (mSWI.getQty() != null) {
						float mFloatValue = mSWI.getQty();
						int mIntValue = (int) mFloatValue;
						// A stored quantity of 0 adds no "old" text and no color. Example: a
						// stored 3.0 gives "old: 3" and pink.
						if (mFloatValue != 0) {
							mBottomRightText = mContext.getResources().getString(R.string._old) + ": " + mIntValue + " "
									+ mContext.getResources().getString(R.string.Snumber);
							model.setColor("#f9d1cc");
						}
					}
				}
				model.setId(cursor.getLong(
						cursor.getColumnIndex(ProductSpecDao.Properties.Id.columnName)));
				model.setUprighttext(cursor.getString(
						cursor.getColumnIndex(ProductSpecDao.Properties.Name.columnName)));
				// The code text set here is later replaced by mBottomRightText.
				model.setDownrighttext(cursor.getString(cursor.getColumnIndex(ProductSpecDao.Properties.Code.columnName)));
				qty = cursor.getLong(cursor.getColumnIndex(SwapStockDao.Properties.Qty.columnName));

				// rows already in the swap table show the new quantity
				if (cursor.getLong(cursor.getColumnIndex("swap_id")) > 0) {
					mBottomLeftText = StringUtill.ConvertDigitsToFarsi("" + qty, mContext);
					model.setDownlefttext(mBottomLeftText + " " + mContext.getResources().getString(R.string.Snumber));
					mBottomRightText = mBottomRightText + "  " + mContext.getResources().getString(R.string._new) + ": "
							+ mBottomLeftText + " " + mContext.getResources().getString(R.string.Snumber);
					// Set after the pink, so it wins. Example: a stored 3 and a cursor quantity of
					// 5 show "old: 3  new: 5" on blue.
					model.setColor("#ACE6F0");
					model.setBackground(2);

				}
				model.setDownrighttext(mBottomRightText);
				mListForBrand[i] = model;
				cursor.moveToNext();
			}
		}

		// A new adapter carries no filter; the search text is applied again by the caller.
		mProductadaptor=new GeneralListAdaptor(mContext, mListForBrand, null, 0, listView, null);
		listView.setAdapter(mProductadaptor);


	}



	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		searchItem = menu.findItem(R.id.search);
		mSearchview = (SearchView) searchItem.getActionView();
		mSearchview.setVisibility(View.VISIBLE);
		mSearchview.setOnQueryTextListener(this);
		// If hidden we make it visible
		if (searchItem != null) {
			searchItem.setVisible(true);
			// Clears the list filter without changing mSearchText, so the next load reapplies the
			// stored text.
			searchText("");
		}
		super.onPrepareOptionsMenu(menu);

	}


	@Override
	public boolean onQueryTextSubmit(String query) {
		// Filtering already follows every text change, so submitting only consumes the event.
		return true;
	}

	/**
	 * Spinner adapter over ExploreSpinnerItem. Item ids are the entries' ids, and header items are
	 * disabled.
	 */
	private class ExploreSpinnerAdapter extends BaseAdapter {

		private ArrayList<ExploreSpinnerItem> mItems;

		/**
		 * Zero until the first colored dot is drawn, then read once from tag_color_dot_size.
		 */
		private int mDotSize;

		private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
			mItems = items;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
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
			return mItems.get(position).id;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		private boolean isHeader(int position) {
			return position >= 0 && position < mItems.size()
					&& mItems.get(position).isHeader;
		}

		@Override
		public boolean isEnabled(int position) {
			return !isHeader(position);
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		/* Dropdown View */
		@Override
		public View getDropDownView(int position, View convertView,
									ViewGroup parent) {
			// Views are reused by their tag. A view inflated for the closed spinner is inflated
			// again for the dropdown.
			if (convertView == null
					|| !convertView.getTag().toString().equals("DROPDOWN")) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.explore_spinner_item_dropdown, parent, false);
				convertView.setTag("DROPDOWN");
			}

			TextView headerTextView = (TextView) convertView
					.findViewById(R.id.header_text);
			convertView.findViewById(R.id.divider_view);
			TextView normalTextView = (TextView) convertView
					.findViewById(android.R.id.text1);
			// Every entry built in getSpinnerValue passes false for isHeader, so those entries
			// take the normal branch.
			if (isHeader(position)) {
				headerTextView.setText(getTitle(position));
				headerTextView.setVisibility(View.VISIBLE);
				normalTextView.setVisibility(View.GONE);
				convertView.findViewById(R.id.divider_view).setVisibility(
						View.VISIBLE);
			} else {
				headerTextView.setVisibility(View.GONE);
				normalTextView.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.divider_view).setVisibility(
						View.GONE);
				setUpNormalDropdownView(position, normalTextView);
			}
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null
					|| !convertView.getTag().toString()
					.equals("NON_DROPDOWN")) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.explore_spinner_item, parent, false);
				convertView.setTag("NON_DROPDOWN");
			}

			TextView textView = (TextView) convertView
					.findViewById(android.R.id.text1);
			textView.setText(getTitle(position));
			// Fonts
			textView.setTypeface(FontGarmetix.getBobyFont(mContext));
			// getDimension gives pixels, and dividing by density gives the value that setTextSize
			// takes in its default unit. Example: 24 px at density 2.0 becomes 12.
			int fontSizeInPixels = (int) (mContext.getResources()
					.getDimension(
							R.dimen.text_size_medium) / mContext
					.getResources().getDisplayMetrics().density);
			textView.setTextSize(fontSizeInPixels);

			textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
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

			// Fonts
			textView.setTypeface(FontGarmetix.getBobyFont(mContext));
			int fontSizeInPixels = (int) (mContext.getResources()
					.getDimension(
							R.dimen.text_size_medium) / mContext
					.getResources().getDisplayMetrics().density);
			textView.setTextSize(fontSizeInPixels);
			textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));

			// Index 2 is the right-hand compound drawable. It must be a ShapeDrawable or absent.
			ShapeDrawable dot = (ShapeDrawable) textView
					.getCompoundDrawables()[2];

			int color = getColor(position);
			// A color of 0 means no dot, so any existing dot is removed.
			if (color == 0) {
				if (dot != null) {
					textView.setCompoundDrawables(null, null, null, null);
				}
			} else {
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
				// Applies to both a reused dot and one just created.
				dot.getPaint().setColor(color);
			}
		}
	}

	/**
	 * One spinner row. Its id is what getItemId returns, and the spinner listeners store it in
	 * Cat1ID, Cat2ID or Cat3ID.
	 */
	private class ExploreSpinnerItem {
		boolean isHeader;
		String title;
		int color;
		long id;

		/**
		 * selctable is accepted but not stored. The id is the entry's selection id.
		 */
		ExploreSpinnerItem(boolean isHeader, Long id, String title, boolean selctable, int color) {
			this.isHeader = isHeader;
			// The Long is unboxed here, so a null id throws NullPointerException.
			this.id = id;
			this.title = title;
			this.color = color;
		}
	}
}
