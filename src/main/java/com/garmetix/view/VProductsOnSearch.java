/*
 * Shows a searchable list of products that the user can narrow with three category spinners and
 * with a text query typed into the options-menu search view. onCreateView starts a cursor loader
 * built from the three stored category ids, loads the brand and category tables into static lists,
 * fills each spinner through setSpinnerValue and findCategory, and attaches the listeners. Each
 * user change on a spinner stores the selected row's id, tells VProduct when one is present, shows
 * the progress overlay and restarts the loader. onLoadFinished turns the cursor into list items
 * through FilterChangeOnOrder and then applies the current search text again. Tapping a row opens
 * a gallery for that product's photo file if the file exists, and otherwise shows a toast.
 */
package com.garmetix.view;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderProductOrder;
import com.garmetix.model.ProductBrand;
import com.garmetix.model.ProductCat1;
import com.garmetix.model.ProductCat2;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.WebsysOrderItemDao;
import com.garmetix.order.OrderTabListener;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VGalleryIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the search view and loader callbacks itself, so this instance receives both the query
 * text and the cursor results directly.
 */
public class VProductsOnSearch extends Fragment implements SearchView.OnQueryTextListener,LoaderManager.LoaderCallbacks<Cursor> {

    SearchView mSearchview = null;
    Context mContext = null;
    private RelativeLayout mloadingspinner;
    View rootView;
    ListView listView = null;
    /**
     * The three spinners in screen order. Which table each one lists comes from findCategory, not
     * from the field name.
     */
    Spinner  Cat1Spinner =null, Cat2Spinner =null, Cat3Spinner=null;
    MenuItem searchItem = null;
    /**
     * Last text typed into the search view. It is applied again after every load so that a new
     * cursor keeps the user's filter, and it is passed on to the gallery.
     */
    String mSearchText = "";

    VProduct VProduct = null;
    /**
     * Filter string given at construction and updated by searchText. It is applied once at the end
     * of initDate when it is not empty.
     */
    String mSearchviewString = null;
    /**
     * Rebuilt on every load by FilterChangeOnOrder. It stays null until the first load finishes,
     * so a searchText call before then only records the text.
     */
    private GeneralListAdaptor mProductadaptor = null;



    /**
     * Static, so every instance shares this loader id. initLoader and each restartLoader use it,
     * which means a restart replaces the product load already running.
     */
    public static int lOADER_PRODUCT;


    /**
     * Selected database id for each spinner level, where zero means no filter on that level.
     * onCreateLoader reads these, so they must be set before restartLoader is called.
     */
    long Cat1ID =0;
    long Cat2ID =0;
    long Cat3ID =0;

    /**
     * Each flag stays false until its spinner's listener has fired once, so the selection made
     * during setup does not trigger a reload.
     */
    boolean isBusyForSpinner1 = false;
    boolean isBusyForSpinner2 = false;
    boolean isBusyForSpinner3 = false;
    private OrderTabListener ordertablistenr;
    boolean mReadOnly = false;
    /**
     * Leaves all three category ids at zero, so the first load is unfiltered, and leaves VProduct
     * null, so category changes are not reported anywhere.
     */
    public VProductsOnSearch() {
        super();


    }
    /**
     * The category ids are database ids, as stored by the selection listeners. VProduct, when
     * not null, is told of every category change.
     */
    public VProductsOnSearch(String searchviewString,OrderTabListener ordertablistenr,VProduct VProduct,boolean ReadOnly,long Cat1ID, long Cat2ID, long Cat3ID) {
        super();

       this.ordertablistenr = ordertablistenr;
        mReadOnly = ReadOnly;

        // These values seed both the first loader and the spinner positions that are restored at
        // the end of initDate.
        this.Cat1ID = Cat1ID;
        this.Cat2ID = Cat2ID;
        this.Cat3ID = Cat3ID;

        this.VProduct = VProduct;
        this.mSearchviewString = searchviewString;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_products_on_search, container, false);

        mContext = rootView.getContext();

        listView =  (ListView) rootView.findViewById(R.id.listViewProduct);

        Cat1Spinner =  (Spinner) rootView.findViewById(R.id.Spinner_Brand_Cat);
        Cat2Spinner =  (Spinner) rootView.findViewById(R.id.spinner_Cat1_cat);
        Cat3Spinner =  (Spinner) rootView.findViewById(R.id.spinner_Cat2_cat_order);

        mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar100);
        // initLoader reuses an existing loader with this id if there is one, and forceLoad makes
        // it run now. The result comes back through onLoadFinished, which needs listView and
        // mloadingspinner, so both are assigned above.
        getActivity().getSupportLoaderManager().initLoader(lOADER_PRODUCT, null, this).forceLoad();
        // Needed so that onPrepareOptionsMenu is called. Retaining the instance keeps the stored
        // category ids and search text across configuration changes.
        setHasOptionsMenu(true);
        setRetainInstance(true);
         // Must run before initDate, because setSpinnerValue reads the static brands, cat1s and
         // cat2s lists that this call fills.
         initDataForCategroy();

        initDate();
        return rootView;
    }
    /**
     * Wires the list and the spinners, then restores the stored selections and search text. It
     * requires onCreateView to have set the views and mContext first.
     */
    public void initDate(){

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {

                // Reads the product id from the id TextView of the tapped row and loads that
                // ProductSpec. Long.valueOf throws NumberFormatException if the text is not
                // numeric.
                TextView t = (TextView) view.findViewById(R.id.listviewAdaptor_ID);
                 String SelectedID = t.getText().toString();

                ProductSpec pd = Garmetix.getDaoSession().getProductSpecDao()
                        .load((long) Long.valueOf(SelectedID));

                if(pd!=null && pd.getCode()!=null && !pd.getCode().equals("")) {
                    // The path is the app photo folder plus the product code with no extension
                    // added. For example, code A12 gives the photo folder followed by /A12.
                    String FileFullName =  FileUtil.getPhotoPath(mContext) + "/" + pd.getCode();
                    File photo = new File(FileFullName);
                    // Besides the photo path and product id, the gallery receives the current
                    // category filters and the search text.
                    if(photo.exists())
                        startActivity(new VGalleryIntent(mContext,Cat1ID,Cat2ID,Cat3ID,mSearchText,FileFullName,Long.valueOf(SelectedID)));
                    else
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.sdonthavePhoto), Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sdonthavePhoto), Toast.LENGTH_SHORT).show();
            }
        });

        // The adapter is installed and row 0 selected before the listener is attached. The first
        // onItemSelected call that follows is absorbed by isBusyForSpinner1.
        setSpinnerValue(0,Cat1Spinner);
        Cat1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first call comes from the initial selection, not from the user
                if (isBusyForSpinner1) {
                    // ExploreSpinnerAdapter.getItemId returns the row's database id. Row 0 is the
                    // "all" entry and gives 0, which FilterCategory reads as no filter on this level.
                    Cat1ID = Cat1Spinner.getSelectedItemId();

                    if(VProduct!=null)
                        VProduct.setCat1ID(Cat1ID);

                    // The progress overlay replaces the list until onLoadFinished. restartLoader
                    // discards the old loader, so onCreateLoader builds a new one that uses the
                    // updated Cat1ID.
                    mloadingspinner.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);

                    getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VProductsOnSearch.this).forceLoad();

                }
                // The flag is set after the check, so only the first call is skipped and every
                // later one reloads.
                isBusyForSpinner1 = true;
            }
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Same pattern as the first spinner, applied to the second level. Its id goes to Cat2ID
        // and into the second id slot of the loader.
        setSpinnerValue(1,Cat2Spinner);
        Cat2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (isBusyForSpinner2) {
                    Cat2ID = Cat2Spinner.getSelectedItemId();
                    if(VProduct!=null)
                        VProduct.setCat2ID(Cat2ID);

                    mloadingspinner.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);

                    getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VProductsOnSearch.this).forceLoad();

                }
                isBusyForSpinner2 = true;
            }
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Same pattern again for the third level, which feeds Cat3ID.
        setSpinnerValue(2,Cat3Spinner);
        Cat3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (isBusyForSpinner3) {
                    Cat3ID = Cat3Spinner.getSelectedItemId();
                    if(VProduct!=null)
                        VProduct.setCat3ID(Cat3ID);

                    mloadingspinner.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);

                    getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VProductsOnSearch.this).forceLoad();
                }
                isBusyForSpinner3 = true;
            }
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // The stored ids are database ids, so each is looked up to its spinner position.
        // Zero is skipped because row 0 is already selected by setSpinnerValue.
        if(Cat1ID!=0)
            Cat1Spinner.setSelection(VGallery.positionOf(Cat1Spinner, Cat1ID));
        if(Cat2ID!=0)
            Cat2Spinner.setSelection(VGallery.positionOf(Cat2Spinner, Cat2ID));
        if(Cat3ID!=0)
            Cat3Spinner.setSelection(VGallery.positionOf(Cat3Spinner, Cat3ID));


        // Applies an initial filter passed in at construction. While no adapter exists yet, this
        // only stores the string.
        if(mSearchviewString!=null && !mSearchviewString.equals(""))
            searchText(mSearchviewString);

    }//initdate




    /**
     * Passes the text to the current adapter's filter and remembers it. How rows are matched is up
     * to GeneralListAdaptor.
     */
    public void searchText(String NewFilter)
    {

        if(mProductadaptor!=null)
            mProductadaptor.getFilter().filter(NewFilter);

        mSearchviewString = NewFilter ;
    }
   /**
    * Only stores the ids. Neither a reload nor a spinner change happens until the next loader is
    * created.
    */
   public void init(long cat1ID, long cat2ID, long cat3ID)
    {
        Cat1ID =  cat1ID;
        Cat2ID =  cat2ID;
        Cat3ID =  cat3ID;
    }
    public void filterchange(Cursor cursor)
    {
        FilterChangeOnOrder(cursor);

    }


    /**
     * Builds the spinner rows for one group name: first an "all" row with id 0, then one row per
     * entity in load order, carrying its database id, name and parsed color. An unknown group name
     * gives an empty list. For example, two brands with ids 5 and 9 give row ids 0, 5 and 9 at
     * positions 0, 1 and 2.
     */
    public ArrayList<ExploreSpinnerItem> getSpinnerValue(String Groupname)
    {

        ArrayList<ExploreSpinnerItem> mItems = new ArrayList<ExploreSpinnerItem>();

        if (Groupname.equals("PRODUCT_BRAND")) {
            mItems.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.SAllBrand), true, R.color.abc_background_cache_hint_selector_material_light));
            for (int i = 0; i < brands.size(); i++) {
                mItems.add(new ExploreSpinnerItem(false, brands.get(i).getId(), brands.get(i).getName(), false, parsColor(brands.get(i).getColorCode())));
            }
        }
        if (Groupname.equals("PRODUCT_CAT1")) {
            mItems.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.SAllKind), true, R.color.abc_background_cache_hint_selector_material_light));
            for (int i = 0; i < cat1s.size(); i++) {
                mItems.add(new ExploreSpinnerItem(false, cat1s.get(i).getId(), cat1s.get(i).getName(), false, parsColor(cat1s.get(i).getColorCode())));
            }
        }
        if (Groupname.equals("PRODUCT_CAT2")) {
            mItems.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.SAllSkin), true, R.color.abc_background_cache_hint_selector_material_light));
            for (int i = 0; i < cat2s.size(); i++) {
                mItems.add(new ExploreSpinnerItem(false, cat2s.get(i).getId(), cat2s.get(i).getName(), false, parsColor(cat2s.get(i).getColorCode())));
            }
        }
        return mItems;
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB. For a string it cannot parse,
     * the exception is caught and the fallback value is returned.
     */
    private int parsColor(String colorstring)
    {
        try {
            return Color.parseColor(colorstring);
        }
        catch (Exception e)
        {
            return R.color.button_material_dark;
        }
    }



    /**
     * Chooses a spinner's contents from the second entry of category_array. findCategory maps that
     * entry's three dash-separated parts to group names, and SpinnerID picks one of the parts. If
     * the chosen part maps to nothing, the spinner keeps whatever adapter it already had.
     */
    public void setSpinnerValue(int SpinnerID ,Spinner spinner)
    {
        String[] CategoryArray = getResources().getStringArray(R.array.category_array);
        String[] EXPLORE_SPINNER_POSITION = findCategory(CategoryArray[1]);


        ArrayList<ExploreSpinnerItem> mItems = new ArrayList<ExploreSpinnerItem>();
        if (EXPLORE_SPINNER_POSITION[SpinnerID] != null) {

            if (EXPLORE_SPINNER_POSITION[SpinnerID].equals("PRODUCT_BRAND"))
                mItems = getSpinnerValue(EXPLORE_SPINNER_POSITION[SpinnerID]);
            if (EXPLORE_SPINNER_POSITION[SpinnerID].equals("PRODUCT_CAT1"))
                mItems = getSpinnerValue(EXPLORE_SPINNER_POSITION[SpinnerID]);
            if (EXPLORE_SPINNER_POSITION[SpinnerID].equals("PRODUCT_CAT2"))
                mItems = getSpinnerValue(EXPLORE_SPINNER_POSITION[SpinnerID]);

            spinner.setAdapter(new ExploreSpinnerAdapter(mItems));
            // Row 0 is the "all" row, so every spinner starts unfiltered.
            spinner.setSelection(0);
        }
    }
     /**
      * Static, so these lists are shared across instances and replaced by each initDataForCategroy
      * call. getSpinnerValue reads them by index.
      */
     public static List<ProductBrand> brands;
     public static List<ProductCat1> cat1s;
     public static List<ProductCat2> cat2s;

    /**
     * Loads the full brand, first category and second category tables through the DAO session.
     */
    public void initDataForCategroy()
    {
        brands = Garmetix.getDaoSession().getProductBrandDao().loadAll();
        cat1s = Garmetix.getDaoSession().getProductCat1Dao().loadAll();
        cat2s = Garmetix.getDaoSession().getProductCat2Dao().loadAll();
    }


    /**
     * One spinner row. The id is either a database id or 0 for the "all" row. The fourth
     * constructor argument is not stored, and getSpinnerValue never creates a header row.
     */
    private class ExploreSpinnerItem {
        boolean isHeader;
        long id;
        String title;
        int color;
        /*
         * Constructor for an explore spinner item
         */
        ExploreSpinnerItem(boolean isHeader, Long id, String title, boolean is_one_of_the_user_added_tag, int color) {
            this.isHeader = isHeader;
            this.id = id;
            this.title = title;
            this.color = color;

        }
    }
    /**
     * Adapter behind each category spinner. getItemId returns the row's stored id, which the
     * selection listeners read through getSelectedItemId.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {
        private ArrayList<ExploreSpinnerItem> mItems;
        /**
         * Size of the color dot in pixels, read the first time a colored row is drawn and cached
         * after that.
         */
        private int mDotSize;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }
        /**
         * Returning false makes the list ask isEnabled for each row, so header rows can be drawn
         * disabled.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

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
            return mItems.get(position).id;
        }

        /**
         * The bounds check means an out-of-range position is never treated as a header.
         */
        private boolean isHeader(int position) {
            return (position >= 0 && position < mItems.size())
                    && mItems.get(position).isHeader;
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
         * A dropdown view is reused only when it is tagged DROPDOWN, because the closed spinner
         * view uses a different layout tagged NON_DROPDOWN.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            if (null == convertView || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_dropdown, parent,
                        false);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView
                    .findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // getDimension returns pixels. Dividing by density gives a value that setTextSize then
            // reads as sp, so 48 px at density 3 gives 16.
            int textsize = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources()
                    .getDisplayMetrics().density);
            textView.setTextSize(textsize);
            return convertView;
        }
        /**
         * An out-of-range position gives an empty title.
         */
        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(
                    position).title : "";
        }
        /**
         * An out-of-range position gives 0, which removes the color dot.
         */
        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(
                    position).color : 0;
        }
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            int textsize = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources()
                    .getDisplayMetrics().density);
            textView.setTextSize(textsize);

            // Index 2 of getCompoundDrawables is the right-hand drawable. Because it is cast to
            // ShapeDrawable, the layout must not put any other drawable type there.
            ShapeDrawable swatchDrawable = (ShapeDrawable) textView
                    .getCompoundDrawables()[2];


            int color = getColor(position);

            // if color is 0, remove right drawable.
            if (color == 0) {
                if (swatchDrawable != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
                return;
            }

            if (mDotSize == 0) {
                mDotSize = VProductsOnSearch.this.getResources().getDimensionPixelSize(
                        R.dimen.tag_color_dot_size);
            }

            // The dot is created once per TextView. When a recycled view is bound again, it is
            // only recolored.
            if (null == swatchDrawable) {
                swatchDrawable = new ShapeDrawable(new OvalShape());
                swatchDrawable.setIntrinsicWidth(mDotSize);
                swatchDrawable.setIntrinsicHeight(mDotSize);
                swatchDrawable.getPaint().setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        swatchDrawable, null);
            }
            swatchDrawable.getPaint().setColor(color);
        }

    }

    /**
     * Splits a string such as "A - B - C" at its dashes and strips the spaces. Each part is then
     * compared with the BRAND, PRODUCT_CAT and PRODUCT_GROUP strings, so if A equals the BRAND
     * string, index 0 becomes PRODUCT_BRAND. Parts that match none of them stay null. Fewer than
     * two dashes makes the indexing of part 2 throw.
     */
    public String[] findCategory(String CategoryString)
    {
        String[] result = new String[3];
        String[] CategoryArray = CategoryString.split("-");

        CategoryArray[0] = CategoryArray[0].replace(" ","");
        CategoryArray[1] = CategoryArray[1].replace(" ","");
        CategoryArray[2] = CategoryArray[2].replace(" ","");
        for(int i=0;i<3;i++) {
            if (CategoryArray[i].equals(mContext.getResources().getString(R.string.BRAND)))
                result[i] = "PRODUCT_BRAND";
            else if (CategoryArray[i].equals(mContext.getResources().getString(R.string.PRODUCT_CAT)))
                result[i] = "PRODUCT_CAT1";
            else if (CategoryArray[i].equals(mContext.getResources().getString(R.string.PRODUCT_GROUP)))
                result[i] = "PRODUCT_CAT2";
        }
        return result;
    }


    /**
     * Picks a DataBaseManager query according to which of the ids are nonzero. None gives all
     * products, one uses loadProductbyCat1, two use loadProductbyCat2 with the matching group
     * names, and three use loadproductByCat3. For example, Cat1ID 5, Cat2ID 0 and Cat3ID 7 take
     * the brand plus PRODUCT_CAT2 branch.
     */
    public List<ProductSpec> FilterCategory(long Cat1ID,long Cat2ID,long Cat3ID)
    {
        if ( Cat1ID==0 && Cat2ID==0 && Cat3ID==0)
            return Garmetix.getDaoSession().getProductSpecDao().loadAll();
        else
        if (Cat1ID!=0 && Cat2ID==0 && Cat3ID==0)
            return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_BRAND",Cat1ID);
        else
        if (Cat1ID==0 && Cat2ID!=0 && Cat3ID==0)
            return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT1",Cat2ID);
        else
        if (Cat1ID==0 && Cat2ID==0 && Cat3ID!=0)
            return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT2",Cat3ID);
        else
        if (Cat1ID!=0 && Cat2ID!=0 && Cat3ID==0)
            return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND",Cat1ID,"PRODUCT_CAT1",Cat2ID);
        else
        if (Cat1ID!=0 && Cat2ID==0 && Cat3ID!=0)
            return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND",Cat1ID,"PRODUCT_CAT2",Cat3ID);
        else
        if (Cat1ID==0 && Cat2ID!=0 && Cat3ID!=0)
            return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_CAT1",Cat2ID,"PRODUCT_CAT2",Cat3ID);
        else
        if (Cat1ID!=0 && Cat2ID!=0 && Cat3ID!=0)
            return DataBaseManager.instance(mContext).loadproductByCat3(Cat1ID,"PRODUCT_BRAND",Cat2ID,"PRODUCT_CAT1",Cat3ID);
        else
            return null;

    }
    /**
     * Runs each time the menu is prepared. It attaches this fragment as the query listener, and
     * its searchText("") call clears both the adapter's text filter and the stored
     * mSearchviewString.
     */
    @Override
    public void onPrepareOptionsMenu (Menu menu) {
        searchItem = menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);
        if(searchItem!=null) {
            searchItem.setVisible(true);
            searchText("");
        }
        super.onPrepareOptionsMenu(menu);
    }
    /**
     * Submit is consumed without any action, because filtering already happens on every text
     * change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        mSearchText =  newText ;
        searchText(newText);
        return true;
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // The loader is built from the category ids as they are when it is created, which is why
        // the listeners update the ids before restartLoader.
        return new DataLoaderProductOrder(mContext,   Cat1ID,    Cat2ID,     Cat3ID, 0);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader instanceof DataLoaderProductOrder) {
            mloadingspinner.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A new adapter is installed for the new cursor, so the text filter has to be applied
            // again.
            filterchange(cursor);


            // Applies the latest typed text to the new adapter.
            if(mSearchText!=null || !mSearchText.equals(""))
                searchText(mSearchText);
        }
    }

    /**
     * Rebuilds the list from the loader's own product cursor and shows the list again.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mloadingspinner.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        DataLoaderProductOrder mLoader = (DataLoaderProductOrder) loader;
        filterchange(mLoader.GetCursorProduct());
    }

    /**
     * Turns each cursor row into a ModelGeneralListItem, reading the product id, name, code and
     * price plus an order quantity column, and then installs a new GeneralListAdaptor. The cursor
     * must carry all five columns. Rows are read in order, with moveToNext after each one.
     */
    public void FilterChangeOnOrder(final Cursor cursor) {
        final ModelGeneralListItem[] items ;


        cursor.moveToFirst();
        if(cursor.getCount()==0)
            items = new ModelGeneralListItem[0];
        else
        if(cursor.getCount()>0) {
            items = new ModelGeneralListItem[cursor.getCount()];

            for (int i = 0; i < items.length; i++) {
                ModelGeneralListItem MGLI = new ModelGeneralListItem();

                // A row with positive quantity gets a quantity label, a highlight color and
                // background 2. The cast drops any fraction, so 3.0 becomes "3" followed by the
                // count word.
                if (cursor.getDouble(cursor.getColumnIndex(WebsysOrderItemDao.Properties.Qty.columnName)) >0) {
                    MGLI.setDownlefttext( (long)(cursor.getDouble(cursor.getColumnIndex( WebsysOrderItemDao.Properties.Qty.columnName))) + " " + mContext.getResources().getString(R.string.Snumber));
                    MGLI.setColor("#ACE6F0");
                    MGLI.setBackground(2);
                }
                MGLI.setId(cursor.getLong((cursor.getColumnIndex(ProductSpecDao.Properties.Id.columnName))));
                MGLI.setUprighttext(cursor.getString(cursor.getColumnIndex( ProductSpecDao.Properties.Name.columnName)));
                MGLI.setDownrighttext(cursor.getString(cursor.getColumnIndex( ProductSpecDao.Properties.Code.columnName)));
                // The price label is set only when the price is nonzero. It is formatted by
                // StringUtill.FormatDigit and followed by the currency string.
                if (cursor.getDouble(cursor.getColumnIndex(ProductSpecDao.Properties.Price.columnName)) !=0)
                    MGLI.setUplefttext(StringUtill.FormatDigit(cursor.getDouble(cursor.getColumnIndex(ProductSpecDao.Properties.Price.columnName)))
                        + " " + mContext.getResources().getString(R.string.SToman));

                items[i] = MGLI;
                cursor.moveToNext();
            }
        }else
            items = null;


        // Each load replaces the adapter, so any filter state from the previous adapter is lost
        // until searchText runs again.
        mProductadaptor = new GeneralListAdaptor( mContext, items, "WEBSYS_ORDER_ITEM", 0,listView, ordertablistenr);
        listView.setAdapter(mProductadaptor);
    }


    /**
     * With a view, hides the soft keyboard from that view's window and records any exception
     * through CrashReporter. Without a view, sets the activity window to keep the keyboard hidden.
     * A null activity makes it do nothing.
     */
    public void hideKeyboard(Activity activty,View view) {
        if (activty != null) {
            if (view != null) {
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                catch (Exception e)
                {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
            else
                activty.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
    /**
     * With HIDE_NOT_ALWAYS, a keyboard that was forced open stays visible.
     */
    public void hideKeyboard( View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

}
