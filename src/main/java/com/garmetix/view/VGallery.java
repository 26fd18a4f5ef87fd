/*
 * Shows the products of the catalogue in a grid and lets the user set how many of each go into an
 * order, paid and promotional, with three spinners and a search box narrowing the list.
 * onCreateView starts a cursor loader built from Cat1ID, Cat2ID, Cat3ID and the order id.
 * onLoadFinished turns the cursor into ModelGallery tiles in FilterChangeOnOrder, installs a fresh
 * GalleryCardViewAdopor and reapplies the search text. Tapping a tile opens a ShowDialogNumber
 * whose callbacks go to SaveDataOnKeybaordLinstenr, which writes order items, redraws the tile and
 * notifies ordertablistenr. A spinner change stores the new id and restarts the loader. The static
 * category lists must be loaded before any spinner is filled.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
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
import com.garmetix.model.DataLoaderProductOrder;
import com.garmetix.model.ProductBrand;
import com.garmetix.model.ProductCat1;
import com.garmetix.model.ProductCat2;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.model.WebsysOrderItemDao;
import com.garmetix.order.OrderTabListener;
import com.garmetix.order.ShowDialogNumber;
import com.garmetix.util.SetColorItemListView;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VGalleryViewIntent;

import java.util.ArrayList;
import java.util.List;

public class VGallery extends Fragment implements SearchView.OnQueryTextListener ,
        LoaderManager.LoaderCallbacks<Cursor> {
    View rootView = null;
    SearchView mSearchview = null;
    WebsysOrder mOrder = null;
    MenuItem searchItem = null;
    Context mContext = null;
    GridView mGridView = null;
    TextView totalPriceTextview =null;
    Spinner Cat1Spinner =null;
    Spinner Cat2Spinner =null;
    Spinner Cat3Spinner =null;
    private OrderTabListener ordertablistenr=null;
    private  RelativeLayout mloadingspinner;
    String mSearchText ="";
    long Cat1ID=0;
    long Cat2ID=0;
    long Cat3ID=0;
    /**
     * Each flag makes its spinner ignore its first selection callback, which only arms the flag,
     * so the initial selection does not restart the loader. Later selections do restart it. All
     * three start false, the first two by field default.
     */
    boolean isBusyForSpinner1,isBusyForSpinner2,isBusyForSpinner3 = false;
    boolean mReadOnly =false;
    VInvoice mInvoice=null;
    VOrder2 order2 =null;
    String mSearchviewString =null;
    long mSourceId=0;
    String mSourseType =null;
    String mOutboxStatus=null;
    /**
     * Static, so every instance shares them. initDataForCategroy fills them and getSpinnerValue
     * reads them, which is why onCreateView loads them before initDate builds the spinners.
     */
    public static List<ProductCat1> cat1s;
    public static List<ProductCat2> cat2s;
    public static List<ProductBrand> brands;
    // Cursor loader
    public static int lOADER_PRODUCT;
    /**
     * Public no-argument constructor, which Android uses when it recreates a fragment. Every field
     * keeps its default, so there is no order and the category IDs are 0, meaning "all".
     */
    public VGallery ()
    {

    }

    /**
     * Stores the order, listener, collaborators and source details used by the click handlers and
     * the detail screen. The category IDs are database ids, with 0 meaning no filter. The search
     * text is applied at the end of initDate.
     */
    public VGallery(WebsysOrder order ,String searchText, OrderTabListener listener,VInvoice minvoice,VOrder2 morder2 ,boolean readonly ,long sourceid,
                    String sourcetype ,String outboxstatus,long cat1ID, long cat2ID, long cat3ID)
    {
        mOrder = order;
        mInvoice = minvoice;
        ordertablistenr = listener;
        order2 =morder2;
        mReadOnly = readonly;
        mSourceId =sourceid;
        mSourseType = sourcetype;
        mOutboxStatus = outboxstatus;
        Cat1ID = cat1ID;
        Cat2ID = cat2ID;
        Cat3ID = cat3ID;
        mSearchviewString =searchText;

    }
    /**
     * Sets only the context. onCreateView replaces it with the inflated view's context in any
     * case.
     */
    public VGallery(Context context)
    {
        mContext = context;
    }

    /**
     * Order matters here. The loader is started first and delivers its cursor later.
     * initDataForCategroy must run before initDate, because setSpinnerValue reads the static
     * lists. setRetainInstance keeps this instance and its fields across configuration changes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_gallery, container, false);
        mContext = rootView.getContext();
        mGridView = (GridView) rootView.findViewById(R.id.Gridview_Product);
        Cat1Spinner = (Spinner) rootView.findViewById(R.id.Spinner_Brand_Cat);
        Cat2Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat1_cat);
        Cat3Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat2_cat_order);
        mloadingspinner =(RelativeLayout)rootView.findViewById(R.id.progressBar100);
        // Kick off the loader
        getActivity().getSupportLoaderManager().initLoader(lOADER_PRODUCT, null, this).forceLoad();
        // Without this, onPrepareOptionsMenu is never called, and that is the only place the
        // SearchView gets its query listener.
        setHasOptionsMenu(true);
        setRetainInstance(true);
        initDataForCategroy();
        initDate();
        return rootView;
    }

    //region Initialize

    public void initDate ()
    {
        // A long press opens the product detail screen. It passes the current filters, the
        // read-only flag, the source details, the order id, the search text and the product id,
        // which is parsed as a long from the tile's hidden gallery_id text.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TextView GalleryIDTextView = (TextView)view.findViewById(R.id.gallery_id);
                String GalleryIDString = GalleryIDTextView.getText().toString();
                VGalleryViewIntent intnet = new VGalleryViewIntent(mContext,Cat1ID,Cat2ID,Cat3ID,mReadOnly,mSourceId,
                        mSourseType,mOutboxStatus,mOrder.getId(),Long.valueOf(GalleryIDString),mSearchviewString );
                startActivity(intnet);
                return true;
            }
        });
        // A tap does nothing in read-only mode. With no order it shows the layout_issent dialog.
        // Otherwise it reads the product's current paid quantity back from the tile text and opens
        // the number dialog.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(order2, view);
                if (!mReadOnly)
                {
                    if (mOrder != null) {
                        TextView GalleryIDTextView = (TextView) view.findViewById(R.id.gallery_id);
                        String GalleryIDString = GalleryIDTextView.getText().toString();
                        String snumberpresent = mContext.getResources().getString(R.string.SNumberPresent);
                        String spermsent = mContext.getResources().getString(R.string.SPresent);
                        long GalleryIDLong = Long.valueOf(GalleryIDString);
                        long QTYLong = 0;
                        TextView GalleryOrderNumberEditText = (TextView) view.findViewById(R.id.gallery_order_number);
                        String GalleryOrderNumberString = GalleryOrderNumberEditText.getText().toString();
                        // Tile text has the form "<qty> <Snumber>", optionally followed by " -
                        // <promo> <SNumberPresent>". The steps below keep only the paid number.
                        // For example, "5 <Snumber> - 2 <SNumberPresent>" is cut at "-" to "5
                        // <Snumber> ", then loses Snumber and the spaces, giving "5". Empty text
                        // leaves the quantity at 0.
                        if (!GalleryOrderNumberString.equals("")) {
                            if (GalleryOrderNumberString.contains(snumberpresent) && GalleryOrderNumberString.contains("-"))
                            {
                                String[] arraySnumber = GalleryOrderNumberString.split("-");
                                GalleryOrderNumberString = arraySnumber[0];

                            }
                            if (GalleryOrderNumberString.contains(mContext.getResources().getString(R.string.Snumber)))
                            {
                                GalleryOrderNumberString = GalleryOrderNumberString.replace(mContext.getResources().getString(R.string.Snumber), "");
                            }
                            if (GalleryOrderNumberString.contains(" ")) {
                                GalleryOrderNumberString = GalleryOrderNumberString.replace(" ", "");
                            }
                            // Text that still holds the SPresent string, or is empty after the
                            // cleanup, counts as quantity 0. Without this check Long.valueOf would
                            // get text that is not a number.
                            if (GalleryOrderNumberString.contains(spermsent)||GalleryOrderNumberString.equals("")) {
                                QTYLong = 0;
                            }
                            else {
                                QTYLong = Long.valueOf(GalleryOrderNumberString);
                            }
                        }


                        final long QtyItem = QTYLong;
                        final long productID = GalleryIDLong;
                        // The promotional flag decides whether the dialog offers a second, free
                        // quantity. A product id with no ProductSpec is treated as not
                        // promotional.
                        ProductSpec sp = Garmetix.getDaoSession().getProductSpecDao().load(productID);
                        boolean isprommotion = false;
                        if (sp != null)
                            isprommotion = sp.getPromotional();
                        final ShowDialogNumber showDialogNumber =  new ShowDialogNumber(mContext,view,isprommotion,false);
                        // Confirming saves both quantities, then puts focus back in the search box
                        // and selects its text, so the next keystrokes replace the previous query.
                        // The identifier "android:id/search_src_text" finds the SearchView's inner
                        // EditText.
                        showDialogNumber.setDialogNumberListenr(new ShowDialogNumber.showDialogNumberListenr() {
                            @Override
                            public void onOK(int qtyvalue, int qtyValuePromTional, View view) {
                                SaveDataOnKeybaordLinstenr(qtyvalue, qtyValuePromTional, view, position, productID);
                                mSearchview.setSelected(true);
                                mSearchview.setFocusable(true);
                                mSearchview.requestFocus();
                                mSearchview.requestFocusFromTouch();
                                int searchTextId = mSearchview.getContext()
                                        .getResources()
                                        .getIdentifier("android:id/search_src_text", null, null);
                                EditText editText = (EditText) mSearchview.findViewById(searchTextId);
                                editText.selectAll();
                            }
                        });
                        // Dismissing by tapping outside also saves what was typed, but it clears
                        // focus from the search box instead of selecting its text.
                        showDialogNumber.setDialogNumberOutListenr(new ShowDialogNumber.showDialogNumberOutListenr() {
                            @Override
                            public void onOutSelect(int qtyvalue, int qtyValuePromTional, View view) {
                                SaveDataOnKeybaordLinstenr(qtyvalue, qtyValuePromTional, view, position, productID);
                                mSearchview.clearFocus();
                            }
                        });
                        // For a promotional product, the dialog is pre-filled with the quantity of
                        // the order's existing zero-price item for this product. If several match,
                        // the last one wins. If none match, it stays 0.
                        long ZeroQty =0;
                        if (isprommotion)
                        {
                            List<WebsysOrderItem> ListOfZeroOrderItem = DataBaseManager.instance(mContext).loadOrderItemZeroPrice(mOrder.getId());
                            for (int i=0;i<ListOfZeroOrderItem.size();i++)
                            {
                                if (ListOfZeroOrderItem.get(i).getProduct_spec_id() == productID && mOrder.getId() == ListOfZeroOrderItem.get(i).getOrder_id()&&
                                        ListOfZeroOrderItem.get(i).getPrice()==0)
                                {
                                    ZeroQty = ListOfZeroOrderItem.get(i).getQty().intValue();
                                }

                            }
                        }

                        // The paid quantity comes from the tile text. The promotional one comes
                        // from the database and is narrowed to int.
                        showDialogNumber.ShowDialogMethod(mContext, QtyItem, (int) ZeroQty);
                        hideKeyboard(showDialogNumber);
                    }

                    else {
                        final Dialog dialog = new Dialog(mContext);
                        dialog.setContentView(R.layout.layout_issent);
                        TextView errorTextview = (TextView) dialog.findViewById(R.id.textView_report_one);
                        errorTextview.setTextSize(30);
                        dialog.show();
                    }
                }
            }
        });

        // Fills the spinner and selects position 0 before the listener is attached. The listener's
        // first callback is then swallowed by isBusyForSpinner1.
        setSpinnerValue(0, Cat1Spinner);
        Cat1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBusyForSpinner1 == true) {
                    // Spinner adapters use the row's database id as the item id (see getItemId
                    // below). So Cat1ID holds that id, and 0 is always the leading "all" entry.
                    Cat1ID = Cat1Spinner.getSelectedItemId();
                    // Mirrors the choice into the order screen, when there is one, so that screen
                    // keeps the same filter.
                    if (order2 != null)
                        order2.setCat1ID(Cat1ID);
                    // The grid stays hidden behind the progress view until onLoadFinished shows it
                    // again.
                    mloadingspinner.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.INVISIBLE);
                    getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VGallery.this ).forceLoad();
                }
                isBusyForSpinner1 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern for the second spinner: fill it, select row 0, and reload only from the
        // second callback on.
        setSpinnerValue(1,Cat2Spinner);
        Cat2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBusyForSpinner2) {
                    Cat2ID = Cat2Spinner.getSelectedItemId();
                    if (order2 != null)
                        order2.setCat2ID(Cat2ID);
                    mloadingspinner.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.INVISIBLE);
                    getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VGallery.this ).forceLoad();
                }
                isBusyForSpinner2=true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern for the third spinner.
        setSpinnerValue(2,Cat3Spinner);
        Cat3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBusyForSpinner3)
                {
                    Cat3ID = Cat3Spinner.getSelectedItemId();
                    if (order2 != null)
                        order2.setCat3ID(Cat3ID);
                    mloadingspinner.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.INVISIBLE);
                    getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VGallery.this ).forceLoad();
                }
                isBusyForSpinner3=true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

                if (Cat1ID != 0)
                {
                    // Stored IDs are database ids, so each is looked up to its spinner
                    // position. Zero is skipped because setSpinnerValue already selects
                    // position 0.
                    Cat1Spinner.setSelection(positionOf(Cat1Spinner, Cat1ID));
                }
        // Looks up the stored database id's position in the second spinner. If no row carries that
        // id, positionOf falls back to the "all" row.
        if (Cat2ID != 0)
        {
            Cat2Spinner.setSelection(positionOf(Cat2Spinner, Cat2ID));
        }

        if (Cat3ID != 0)
        {
            Cat3Spinner.setSelection(positionOf(Cat3Spinner, Cat3ID));
        }
        // Reapplies the search text passed to the constructor. If no adapter exists yet,
        // searchText only stores the text.
        if (mSearchviewString != null && !mSearchviewString.equals(""))
        {
            searchText(mSearchviewString);
        }
    }
    //endregion

   // region search

    public void searchText (String searchText)
    {

        // The adapter exists only after a load has finished. Before that, or after onStop clears
        // it, the text is just remembered.
        if (mProductadaptor  != null)
        {
            mProductadaptor.getFilter().filter(searchText);
        }
        mSearchviewString = searchText;
    }
    //endregion


    public void init(long cat1ID,long cat2ID ,long cat3ID)
    {
        // Only stores the IDs. They take effect when the loader is next created or restarted,
        // because onCreateLoader reads them then.
        Cat1ID = cat1ID;
        Cat2ID = cat2ID;
        Cat3ID = cat3ID;
    }

    /**
     * Indirection to FilterChangeOnOrder, used by both loader callbacks.
     */
    public void filterchange (Cursor cursor)
    {
       FilterChangeOnOrder (cursor);
    }

    /**
     * Despite the name, no view is touched. The method recomputes the order's total as the sum of
     * qty × price over all its items, skipping items whose price is null, and saves the order.
     * Zero-price promotional items add nothing. For example, 3 × 1000 + 2 × 0 gives 3000. A failed
     * save is sent to CrashReporter and not rethrown.
     */
    public void setTextTotalAmount ()
    {
        List<WebsysOrderItem> ListOfZeroOrderItem = DataBaseManager.instance(mContext).loadOrderItemByOrderID(mOrder.getId());
        double totalamount =0;
        for (int i=0;i< ListOfZeroOrderItem.size();i++)
        {
            if (ListOfZeroOrderItem.get(i).getPrice() != null)
                totalamount = (totalamount +  (ListOfZeroOrderItem.get(i).getQty() * ListOfZeroOrderItem.get(i).getPrice() ));
        }
        mOrder.setTotalAmount(totalamount);
        try {
            mOrder.save(mContext,true);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions (e);
        }
    }

    /** The position of the spinner row with this database id, or 0 (the "all" row) if none has it. */
    static int positionOf(Spinner spinner, long id)
    {
        // Linear scan where the first matching row wins. A spinner with no adapter yields 0.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItemId(i) == id)
                return i;
        return 0;
    }

    /**
     * One spinner row. id is the database id, or 0 for the leading "all" row, and getItemId
     * returns it. color feeds the dot drawn in the dropdown, and 0 means no dot.
     */
    private class ExploreSpinnerItem
    {

        boolean isHeader;

        long id;

        String title;

        int color;

        ExploreSpinnerItem(boolean isHeader, Long categoryId, String title, boolean selectable,int color)
        {
            this.isHeader = isHeader;
            this.id = categoryId;
            this.title = title;
            this.color = color;

        }

    }
    /**
     * Builds the rows for one category kind: an "all" row with id 0, then one row per entity in
     * the static list's loaded order. A kind string that matches none of the three checks yields
     * an empty list. The matching static list must already be loaded.
     */
    public ArrayList<ExploreSpinnerItem> getSpinnerValue(String CatString)
    {
        ArrayList<ExploreSpinnerItem> expandableSpinnerItems = new ArrayList<ExploreSpinnerItem>();
        if (CatString.equals("PRODUCT_BRAND"))
        {
            expandableSpinnerItems.add(new ExploreSpinnerItem(false,(long)0,mContext.getResources().getString(R.string.SAllBrand),true,R.color.abc_background_cache_hint_selector_material_light));
            for (int i= 0 ;i < brands.size();i++)
            {
                expandableSpinnerItems.add(new ExploreSpinnerItem(false, brands.get(i).getId(), brands.get(i).getName(), false, parsColor(brands.get(i).getColorCode())));

                }
        }

        if (CatString.equals("PRODUCT_CAT1"))
        {
            expandableSpinnerItems.add(new ExploreSpinnerItem(false,(long)0,mContext.getResources().getString(R.string.SAllKind),true,R.color.abc_background_cache_hint_selector_material_light));
            for (int i= 0 ;i < cat1s.size();i++)
            {
                expandableSpinnerItems.add(new ExploreSpinnerItem(false, cat1s.get(i).getId(), cat1s.get(i).getName(), false, parsColor(cat1s.get(i).getColorCode())));
            }
        }
        if (CatString.equals("PRODUCT_CAT2"))
        {
            expandableSpinnerItems.add(new ExploreSpinnerItem(false,(long)0,mContext.getResources().getString(R.string.SAllSkin),true,R.color.abc_background_cache_hint_selector_material_light));
            for (int i= 0 ;i < cat2s.size();i++)
            {

                expandableSpinnerItems.add(new ExploreSpinnerItem(false, cat2s.get(i).getId(), cat2s.get(i).getName(), false, parsColor(cat2s.get(i).getColorCode())));

            }
        }

        return expandableSpinnerItems;
    }

    /**
     * Color.parseColor throws for text it cannot read, for example a missing or malformed code.
     * Any exception gives the fallback value, so one bad code in the database does not stop the
     * spinner being built.
     */
    private int parsColor (String colorcode)
    {
        try {
            return Color.parseColor(colorcode);
        }
        catch (Exception e)
        {
            return R.color.button_material_dark;
        }

    }


    /**
     * Takes the second entry of category_array, maps its three parts to kind strings, and fills
     * this spinner with the kind at index spinnerCat. For example, spinnerCat 0 with a mapping of
     * {PRODUCT_BRAND, PRODUCT_CAT1, PRODUCT_CAT2} gives the brand rows. If that part matched no
     * kind, the whole block, adapter included, is skipped.
     */
    public void setSpinnerValue (int spinnerCat,Spinner spinner)
    {
        String[] arrayStrings = getResources().getStringArray(R.array.category_array);
        String[]catgoryStrings = findCategory(arrayStrings[1]);
        ArrayList<ExploreSpinnerItem> CatArrayList =new ArrayList<ExploreSpinnerItem>();
        if (catgoryStrings[spinnerCat] != null)
        {
            if (catgoryStrings[spinnerCat].equals("PRODUCT_BRAND"))
                CatArrayList = getSpinnerValue(catgoryStrings[spinnerCat]);

            if (catgoryStrings[spinnerCat].equals("PRODUCT_CAT1"))
                CatArrayList = getSpinnerValue(catgoryStrings[spinnerCat]);

            if (catgoryStrings[spinnerCat].equals("PRODUCT_CAT2"))
                CatArrayList = getSpinnerValue(catgoryStrings[spinnerCat]);

        ExploreSpinnerAdapter spinnerAdapter = new ExploreSpinnerAdapter(CatArrayList);
        spinner.setAdapter(spinnerAdapter);
        spinner.setSelection(0);
    }}

    /**
     * Reloads all brands and both category levels into the shared static lists. The spinners read
     * these lists, so this must run before setSpinnerValue.
     */
    public void initDataForCategroy () {
    brands = Garmetix.getDaoSession().getProductBrandDao().loadAll();
    cat1s = Garmetix.getDaoSession().getProductCat1Dao().loadAll();
    cat2s = Garmetix.getDaoSession().getProductCat2Dao().loadAll();
}

    /**
     * Splits the entry on "-", strips the spaces from each of the first three parts, and compares
     * each one with the BRAND, PRODUCT_CAT and PRODUCT_GROUP resource strings. If the entry reads
     * "A - B - C" and B equals the PRODUCT_CAT string, slot 1 becomes "PRODUCT_CAT1". Parts that
     * match nothing leave a null slot. The entry needs at least three parts, otherwise the
     * indexing throws.
     */
    public String[] findCategory (String cat)
    {
        String[] catstring = new String[3];
        String[] catgorystring = cat.split("-");
        catgorystring[0] = catgorystring[0].replace(" ", "");
        catgorystring[1] = catgorystring[1].replace(" ","");
        catgorystring[2] = catgorystring[2].replace(" ","");
        for (int i=0;i<3;i++)
        {
            if (catgorystring[i].equals(mContext.getResources().getString(R.string.BRAND)))
                catstring[i]="PRODUCT_BRAND";
            else if (catgorystring[i].equals(mContext.getResources().getString(R.string.PRODUCT_CAT)))
                catstring[i]="PRODUCT_CAT1";
            else if (catgorystring[i].equals(mContext.getResources().getString(R.string.PRODUCT_GROUP)))
                catstring[i]="PRODUCT_CAT2";
        }
        return catstring;
    }

    /**
     * The three arguments choose one of eight zero/non-zero combinations, and each combination is
     * answered by a different DataBaseManager query. The ids handed to those queries are read from
     * the Cat1ID, Cat2ID and Cat3ID fields. All three zero loads every product.
     */
    public List<ProductSpec> FilterCategory (long brandID ,long catID ,long groupID )
    {
        List<ProductSpec> listOfProduct = null;
        if (brandID == 0 && catID == 0 && groupID == 0)
            listOfProduct = Garmetix.getDaoSession().getProductSpecDao().loadAll();

        else if (brandID != 0 && catID == 0 && groupID == 0)
            listOfProduct = DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_BRAND",Cat1ID);

        else if (brandID == 0 && catID != 0 && groupID == 0)
            listOfProduct = DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT1",Cat2ID);

        else if (brandID == 0 && catID == 0 && groupID != 0)
            listOfProduct = DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT2",Cat3ID);

        else if (brandID != 0 && catID != 0 && groupID == 0)
            listOfProduct = DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND",Cat1ID,"PRODUCT_CAT1",Cat2ID);

        else if (brandID != 0 && catID == 0 && groupID != 0)
            listOfProduct = DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND",Cat1ID,"PRODUCT_CAT2",Cat3ID);

        else if (brandID == 0 && catID != 0 && groupID != 0)
            listOfProduct = DataBaseManager.instance(mContext).loadProductbyCat2 ("PRODUCT_CAT1",Cat2ID,"PRODUCT_CAT2",Cat3ID);

        else if (brandID != 0 && catID != 0 && groupID != 0)
            listOfProduct = DataBaseManager.instance(mContext).loadproductByCat3( Cat1ID,"PRODUCT_BRAND",Cat2ID,"PRODUCT_CAT1",Cat3ID);

        return  listOfProduct;
    }



    /**
     * Rebuilt on every load by FilterChangeOnOrder and set to null in onStop and onDestroy. The
     * search filter and the save paths reach tile models through it.
     */
    private  GalleryCardViewAdopor mProductadaptor =null;

    /**
     * Runs each time the menu is prepared. It hooks this fragment to the SearchView and calls
     * searchText(""), which clears the adapter's filter and the stored search string.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        searchItem = menu.findItem(R.id.search);

        mSearchview = (SearchView) searchItem.getActionView();

        mSearchview.setOnQueryTextListener(this);

        if ((searchItem != null)) {
            searchItem.setVisible (true);
            searchText("");
        }
        super.onPrepareOptionsMenu(menu);
    }
    /**
     * The text is kept in mSearchText so onLoadFinished can filter the new adapter again after a
     * reload. Filtering happens on every keystroke.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        mSearchText = newText;
        searchText(newText);
        return true;
    }

    /**
     * Filtering already happens as the text changes. Returning true tells the SearchView the
     * submit was handled, so no default action follows.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader is built from the category IDs current at creation time. That is why a
        // spinner change calls restartLoader: initLoader would reuse the existing loader with its
        // old IDs. Without an order, id 0 lists the products with no order quantities.
        return new DataLoaderProductOrder(mContext,Cat1ID,Cat2ID,Cat3ID,mOrder == null ? 0 : mOrder.getId());
    }

    /**
     * Only this fragment's product loader is handled. The grid comes back into view, tiles are
     * rebuilt from the cursor, and the last typed search is applied to the new adapter.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader instanceof   DataLoaderProductOrder) {
            mloadingspinner.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            filterchange(data);
            if (mSearchText != null || !mSearchText.equals(""))
                searchText(mSearchText);
        }
    }

    /**
     * Rebuilds the tiles from the cursor the loader still holds, obtained through
     * GetCursorProduct, instead of leaving the grid empty.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mloadingspinner.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
        filterchange(((DataLoaderProductOrder) loader).GetCursorProduct());
    }



    // region Saving data when alert dialog box's  number OK Buttong is clicked


    public void SaveDataOnKeybaordLinstenr (int qtyValue ,int qtyvaluePromotion,
                                             View view ,int position,long ProductID)
    {
        // Reloads the product by id. It saves the paid quantity first, then the free quantity, and
        // the second step runs only for promotional products.
        ProductSpec product = Garmetix.getDaoSession().getProductSpecDao().load(ProductID);
        saveObjectOfOrder (qtyValue, view, product,position,ProductID);
        if (product.getPromotional())
        {
            saveObjectOfPromoTional (qtyvaluePromotion, view, product,position,ProductID);
        }
    }



    /**
     * With no order it returns before making any adapter. Otherwise it builds one tile per cursor
     * row. The cursor must hold the order item Qty column and the product Id, Name, Code and Price
     * columns, all looked up by greenDAO column name.
     */
    public void FilterChangeOnOrder(Cursor c)
    {
        if (mOrder == null)
            return ;
        // Rows are read from the first row on, and each loop pass ends with moveToNext. An empty
        // cursor still gets an empty adapter, so the grid shows nothing instead of stale tiles.
        c.moveToFirst();
        List<WebsysOrderItem> ListOfZeroOrderItem = DataBaseManager.instance(mContext).loadOrderItemZeroPrice(
                mOrder.getId());

        ModelGallery[] productArray =null;
        if (c.getCount()==0)
        {
            productArray = new ModelGallery[0];
        }
        else if (c.getCount()>0 )
        {
            productArray = new ModelGallery[c.getCount()];
            for (int i=0;i<productArray.length;i++)
            {
                ModelGallery item = new ModelGallery();
                // A row with a paid quantity, say 3.0, gets the text "3 <Snumber>" and background
                // 2, which marks an ordered tile.
                if (c.getDouble(c.getColumnIndex(WebsysOrderItemDao.Properties.Qty.columnName))>0)
                {item.setGalleryOrderNumber((long)c.getDouble(c.getColumnIndex(WebsysOrderItemDao.Properties.Qty.columnName))
                        + " "+mContext.getResources().getString(R.string.Snumber));
                    item.setBackground(2);
                }
                // Zero-price items of this order for the same product add the free quantity. For
                // example, "3 <Snumber>" with a free item of 2 becomes "3 <Snumber> - 2
                // <SNumberPresent>".
                for (int j=0;j<ListOfZeroOrderItem.size();j++){
                    if (ListOfZeroOrderItem.get(j).getProduct_spec_id() ==c.getLong(c.getColumnIndex(ProductSpecDao.Properties.Id.columnName) )
                            && mOrder.getId()==ListOfZeroOrderItem.get(j).getOrder_id())
                    {
                        if (item.getGalleryOrderNumber() != null
                                && !item.getGalleryOrderNumber().contains(mContext.getResources().getString(R.string.SNumberPresent)))
                        {
                            if (item.getGalleryOrderNumber()==null && item.getGalleryOrderNumber().equals(""))
                                item.setGalleryOrderNumber(ListOfZeroOrderItem.get(j).getQty().intValue()
                                        + " " + mContext.getResources().getString(R.string.SNumberPresent));
                            else
                                item.setGalleryOrderNumber(item.getGalleryOrderNumber() + " - " +
                                        ListOfZeroOrderItem.get(j).getQty().intValue() +" "+mContext.getResources().getString(R.string.SNumberPresent));
                        }
                        else
                        {
                            // Used when the tile has no paid text or already shows a free
                            // quantity: the text is replaced by the free quantity alone.
                            item.setGalleryOrderNumber(ListOfZeroOrderItem.get(j).getQty().intValue() +"  "+ mContext.getResources().getString(R.string.SNumberPresent));
                        }

                        item.setBackground(2);
                    }

                }


                // The image path reuses the product code.
                item.setId(c.getLong(c.getColumnIndex(ProductSpecDao.Properties.Id.columnName)));
                item.setGalleryName(c.getString(c.getColumnIndex(ProductSpecDao.Properties.Name.columnName)));
                item.setGalleryCode(c.getString(c.getColumnIndex(ProductSpecDao.Properties.Code.columnName)));
                item.setImagePath(c.getString(c.getColumnIndex(ProductSpecDao.Properties.Code.columnName)));
                // A price of 0 leaves the amount text unset. Otherwise the price is formatted by
                // StringUtill.FormatDigit and followed by the SToman string.
                if (c.getDouble(c.getColumnIndex((ProductSpecDao.Properties.Price.columnName)))!=0)
                {
                    item.setGalleryAmount(StringUtill.FormatDigit(Double.valueOf(c.getDouble(c.getColumnIndex(ProductSpecDao.Properties.Price.columnName)))) + " "+mContext.getResources().getString(R.string.SToman));
                }

                productArray[i]=item;
                c.moveToNext();
            }
        }
        // A new adapter replaces the old one, so any filter is lost until the caller applies the
        // search text again.
        mProductadaptor = new GalleryCardViewAdopor(mContext,productArray);
        mGridView.setAdapter(mProductadaptor);
    }
// endregion
//region Save Order and promtional order
    public void saveObjectOfPromoTional(int qtyValuePromotion, View view ,ProductSpec product,int position,long ProductID)
    {
        // Looks for the existing free item for this product. A new one is built only when none
        // exists and the quantity is above 0. It is tied to this order and product, priced at 0
        // and flagged promotional.
        WebsysOrderItem object = DataBaseManager.instance (mContext).loadOrderItemPromotionByProductID(mOrder.getId(), ProductID);
        if (object == null)
        {
            if (qtyValuePromotion > 0) {
                object = new WebsysOrderItem();
                object.setOrder_id(mOrder.getId());
                object.setProduct_spec_id(ProductID);
                object.setPrice((double) 0);
                object.setPromotional (true);
            }

        }
        // The tile model's text is updated and the adapter redraws from it. With tile text "5
        // <Snumber>" and a free quantity of 2 it becomes "5 <Snumber> - 2 <SNumberPresent>". Text
        // that already shows a free quantity is replaced by the new one alone.
        if (qtyValuePromotion > 0 )
        {
            object.setQty ((double)qtyValuePromotion);
            try {
                object.save(mContext,false);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions (e);
            }
            SetColorItemListView colorView = new SetColorItemListView(mContext);
            colorView.SetColorForOrder(view);
            TextView orderQtyNumber = (TextView) view.findViewById(R.id.gallery_order_number);
            String Snumber = orderQtyNumber.getText().toString();
            if (Snumber != null)
            {
                if (!Snumber.contains(mContext.getResources().getString(R.string.SNumberPresent)))
                {
                    if (Snumber.equals(""))
                        ((ModelGallery) mProductadaptor.getItem(position)).setGalleryOrderNumber(qtyValuePromotion + " " + mContext.getResources().getString(R.string.SNumberPresent));
                    else
                        ((ModelGallery) mProductadaptor.getItem(position)).setGalleryOrderNumber(Snumber + " - " + qtyValuePromotion  + " "+ mContext.getResources().getString(R.string.SNumberPresent));
                }
                else
                    ((ModelGallery) mProductadaptor.getItem(position)).setGalleryOrderNumber(qtyValuePromotion + " " + mContext.getResources().getString(R.string.SNumberPresent));

            }
            ((ModelGallery) mProductadaptor.getItem(position)).setBackground(2);
            mProductadaptor.notifyDataSetChanged();
        }
        // A quantity of 0 removes the free item. If the direct lookup found none, any zero-price
        // item of the order for this product is used, and the last match wins.
        if (qtyValuePromotion == 0)
        {
            if (object == null) {
                List<WebsysOrderItem> ListOfZeroOrderItem = DataBaseManager.instance(mContext).loadOrderItemZeroPrice(mOrder.getId());
                for (int i = 0; i < ListOfZeroOrderItem.size(); i++) {
                    if (ListOfZeroOrderItem.get(i).getProduct_spec_id() == ProductID) {
                        object = ListOfZeroOrderItem.get(i);
                    }

                }
            }
            if (object != null)
            {
                try {
                    object.remove(mContext);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions (e);
                }
                TextView orderQtyNumberEditText = (TextView) view.findViewById(R.id.gallery_order_number);
                String countQtyZero = orderQtyNumberEditText.getText().toString();
                // With no paid part the tile is cleared and turned white. Otherwise only the free
                // suffix is stripped, using the removed item's quantity. For example, "5 <Snumber>
                // - 2 <SNumberPresent>" becomes "5 <Snumber>".
                if (!countQtyZero.contains(mContext.getResources().getString(R.string.Snumber)))
                {
                    countQtyZero = "";
                    SetColorItemListView colorView = new SetColorItemListView(mContext);
                    colorView.SetColor("#FFFFFF", view);
                }
                else
                {
                    countQtyZero =countQtyZero.replace(" - "+ object.getQty().intValue() +" "+ mContext.getResources().getString(R.string.SNumberPresent), "");
                }
                orderQtyNumberEditText.setText(countQtyZero);
                ((ModelGallery) mProductadaptor.getItem(position)).setGalleryOrderNumber("");
                ((ModelGallery) mProductadaptor.getItem(position)).setGalleryOrderNumber(countQtyZero);

            }
        }
        // Notifies the order screen with code 1 after every call. The paid path uses 0.
        ordertablistenr.orderchanged(1, null, null, null);
    }
    /**
     * Finds this product's paid item in the order, meaning one whose price is non-zero. The last
     * match wins, and if none is found a new item is created. The price is always refreshed from
     * the product before the quantity is applied.
     */
    public void saveObjectOfOrder (int qtyValue, View view
            ,ProductSpec product,int position,long ProductID)
    {
        List<WebsysOrderItem> ListOfZeroOrderItem = DataBaseManager.instance(mContext).loadOrderItemByOrderID(mOrder.getId());
        long item=0;
        for (int i=0;i<ListOfZeroOrderItem.size();i++)
        {
            if (ListOfZeroOrderItem.get(i).getProduct_spec_id() == ProductID && ListOfZeroOrderItem.get(i).getOrder_id()==mOrder.getId()
                    && ListOfZeroOrderItem.get(i).getPrice() != 0)
                item =ListOfZeroOrderItem.get(i).getId();
        }
        WebsysOrderItem object = null;
        if (item ==0) {
            object = new WebsysOrderItem();
        }
        if (item >0) object = Garmetix.getDaoSession().getWebsysOrderItemDao().load(item);
        if (object != null) {
            object.setOrder_id(mOrder.getId());
            object.setProduct_spec_id(ProductID);
            object.setPrice(product.getPrice());
            // A positive quantity colours the tile and updates both the view and the model. It
            // then saves the item and recomputes the order total. Both calls are inside the try,
            // so a failed save skips the total.
            if (qtyValue > 0) {
                object.setQty((double) qtyValue);
                //update Qty in Order Item and update the amount number in Order(Sum of all Order Item Qty).
                SetColorItemListView colorView = new SetColorItemListView(mContext);
                colorView.SetColorForOrder(view);
                TextView orderQtyNumberEditText = (TextView) view.findViewById(R.id.gallery_order_number);
                orderQtyNumberEditText.setText(qtyValue + mContext.getResources().getString(R.string.Snumber));
                ((ModelGallery) mProductadaptor.getItem(position)).setGalleryOrderNumber(qtyValue + " " + mContext.getResources().getString(R.string.Snumber));
                ((ModelGallery) mProductadaptor.getItem(position)).setBackground(2);
                mProductadaptor.notifyDataSetChanged();
                try {
                    object.save(mContext,false);
                    setTextTotalAmount();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
            //If the edit text is empty and alerdialog box number OK button is clicked
            if (qtyValue == 0 && object.getQty() != null) {
                //Delete item when it is setted to Zero.
                try {
                    object.remove(mContext);
                    setTextTotalAmount();
                    SetColorItemListView colorView = new SetColorItemListView(mContext);
                    colorView.SetColor("#FFFFFF", view);
                    TextView orderQtyNumberEditText = (TextView) view.findViewById(R.id.gallery_order_number);
                    orderQtyNumberEditText.setText("");
                    ((ModelGallery) mProductadaptor.getItem(position)).setGalleryOrderNumber("");
                    ((ModelGallery) mProductadaptor.getItem(position)).setBackground(1);
                    mProductadaptor.notifyDataSetChanged();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }

            }
        }
        // Notifies the order screen after every call, even when nothing was saved or removed.
        ordertablistenr.orderchanged(0, null, null, null);

    }
    //endregion

    // region hide keyboard


    public void hideKeyboard(Activity activity,View view)
    {
        // Check if no view has focus:
        if(activity != null) {
            // With a view, the keyboard is hidden through that view's window token, and any
            // failure is logged. Without a view, the activity's window is set to keep the keyboard
            // hidden. A null activity does nothing.
            if (view!=null) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                catch (Exception e)
                {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
            else
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
    //endregion


    public void hideKeyboard(View view)
    {

        // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE );
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter so it does not hold the context after the fragment is gone.
        mProductadaptor =null;
    }

    @Override
    public void onStop ()
    {

        super.onStop();
        // Drops the adapter and the references to the other screens and the root view. A new
        // adapter appears only when the loader next delivers, and searchText skips filtering until
        // then.
        mProductadaptor =null;
        mInvoice =null;
        order2 =null;
        rootView =null;
    }


    /**
     * Backs each category spinner. getItemId exposes the row's database id, which the selection
     * listeners and positionOf depend on.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {

        private ArrayList<ExploreSpinnerItem> mItems;

        /**
         * Dot size in pixels. It is read from resources on first use and then cached.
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

        @Override
        public long getItemId(int position) {
            return mItems.get(position).id;
        }

        /**
         * Returning false makes the list ask isEnabled for each row, so header rows can be
         * disabled.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Bounds-checked, so an out-of-range position counts as a normal row.
         */
        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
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

        /**
         * Dropdown and closed-spinner views use different layouts, and the tags "DROPDOWN" and
         * "NON_DROPDOWN" keep a recycled view from being reused under the wrong layout.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
            View divider = convertView.findViewById(R.id.divider_view);
            TextView normalTextView = (TextView) convertView.findViewById(android.R.id.text1);

            if (isHeader(position)) {
                headerTextView.setText(getTitle(position));
                headerTextView.setVisibility(View.VISIBLE);
                normalTextView.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            } else {
                headerTextView.setVisibility(View.GONE);
                normalTextView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, normalTextView);
            }

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.explore_spinner_item, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // getDimension returns pixels, and dividing by density turns that back into the dp
            // value, which setTextSize then uses as sp. For example, 24dp at density 2 is 48px,
            // and 48 / 2 gives 24. The int cast drops any fraction.
            int fontSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg)
                    / mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(fontSize);
            return convertView;
        }

        /**
         * Out-of-range positions get an empty title instead of throwing.
         */
        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            int fontSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg)
                    / mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(fontSize);

            // The dot is the right-hand compound drawable, index 2. A colour of 0 removes it.
            // Otherwise the oval is created once per row view and only recoloured when the view is
            // reused.
            ShapeDrawable dotDrawable = (ShapeDrawable) textView.getCompoundDrawables()[2];
            int color = getColor(position);
            if (color == 0) {
                if (dotDrawable != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
                return;
            }

            if (mDotSize == 0) {
                mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
            }

            if (dotDrawable == null) {
                dotDrawable = new ShapeDrawable(new OvalShape());
                dotDrawable.setIntrinsicWidth(mDotSize);
                dotDrawable.setIntrinsicHeight(mDotSize);
                dotDrawable.getPaint().setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dotDrawable, null);
            }

            dotDrawable.getPaint().setColor(color);
        }
    }
}
