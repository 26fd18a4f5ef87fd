/*
 * Shows a list of product rows loaded through a cursor loader and lets the user select any number
 * of them, keeping the selected SIDs in keySIDPairs. Up to three spinners set Cat1ID, Cat2ID and
 * Cat3ID and restart the loader; findCategory decides which table each spinner lists, using the
 * second entry of R.array.category_array. Each finished load goes through FilterChangeOnOrder,
 * which builds a fresh GeneralListAdaptor with already selected rows highlighted, and then the
 * search text is reapplied as an adapter filter. Selections for several views travel in a map
 * keyed by view ID, under the "SID" extra and in saved state, and leaving the screen sends that
 * map back to VVisit with this view's entry replaced. onCreate must load the static brand and
 * category lists before the spinners are built, because the spinner rows are read from them.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderProductVisitReport;
import com.garmetix.model.ProductBrand;
import com.garmetix.model.ProductCat1;
import com.garmetix.model.ProductCat2;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.order.Parameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the search listener for live filtering and the loader callbacks that deliver product
 * cursors.
 */
public class VMultiSelectEntity extends BaseActivity implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ID shared by initLoader and every restartLoader, so a reload replaces the running
     * product loader instead of adding a second one.
     */
    public static int lOADER_PRODUCT = 100;
    /**
     * Static, so these lists are shared by every instance; initDataForCategroy refills them from
     * the DAO session and getSpinnerValue reads them to build the spinner rows.
     */
    public static List<ProductBrand> brands;
    public static List<ProductCat1> cat1s;
    public static List<ProductCat2> cat2s;
    private RelativeLayout mloadingspinner;
    Toolbar toolbar;
    SearchView mSearchview = null;
    SearchManager manager = null;
    MenuItem searchItem = null;
    ListView listView = null;
    Spinner Cat1Spinner = null;
    Spinner Cat2Spinner = null;
    Spinner Cat3Spinner = null;
    String mSearchText = "";
    /**
     * Filter IDs for the three spinners, read by onCreateLoader; 0 means no filter on that
     * spinner.
     */
    long Cat1ID = 0;
    long Cat2ID = 0;
    long Cat3ID = 0;
    /**
     * Each flag starts false so the first onItemSelected call its spinner receives after setup
     * does not trigger a reload; every later selection does.
     */
    boolean isBusyForSpinner1 = false;
    boolean isBusyForSpinner2 = false;
    boolean isBusyForSpinner3 = false;
    boolean mReadOnly = false;
    /**
     * Set in onCreate; findCategory splits it to decide which table each spinner lists.
     */
    String mNewTabSelected = null;
    /**
     * SIDs of the currently selected rows, in tap order; FilterChangeOnOrder highlights rows whose
     * SID is listed here.
     */
    ArrayList<Long> keySIDPairs = new ArrayList<>();
    /**
     * Selected SID lists keyed by view ID, so several views can each keep their own selection
     * while the map is passed between screens.
     */
    HashMap<Long, List<Long>> SIDListByViewId = new HashMap<>();
    long mVisitId = 0;
    long mViewId = 0;
    long mId = 0;
    String mType = "";
    String mStatusOutbox = "";
    /**
     * Set on any row tap, even one that undoes an earlier tap, and passed back to VVisit as the
     * "dirty" extra.
     */
    boolean mIsDirty = false;
    /**
     * Table name handed to the loader; when it is set and is not PRODUCT_SPEC, initDate collapses
     * the spinner bar.
     */
    String mTableName = null;
    /**
     * Replaced by a new adapter on every load, so it is null until the first load finishes;
     * searchText and the tap handler always act on the newest one.
     */
    private GeneralListAdaptor mProductadaptor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmulti_select_entity);
        listView = (ListView) findViewById(R.id.listViewProduct);
        Cat1Spinner = (Spinner) findViewById(R.id.Spinner_Brand_Cat);
        Cat2Spinner = (Spinner) findViewById(R.id.spinner_Cat1_cat);
        Cat3Spinner = (Spinner) findViewById(R.id.spinner_Cat2_cat_order);
        // Index 1 of the array picks the category layout; findCategory needs this string to hold
        // at least three dash-separated parts.
        mNewTabSelected = getResources().getStringArray(R.array.category_array)[1];
        mloadingspinner = (RelativeLayout) findViewById(R.id.progressBar100);
        // A fresh start reads the caller's extras, and a recreation reads what onSaveInstanceState
        // wrote under the same keys, including the "dirty" flag, which only the saved state
        // carries.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                mVisitId = getIntent().getExtras().getLong(Parameters.VISIT_ID);
                mViewId = getIntent().getExtras().getLong(Parameters.VIEWID);
                mId = getIntent().getExtras().getLong("id");
                mType = getIntent().getExtras().getString("type");
                mStatusOutbox = getIntent().getExtras().getString(VOutBox.OUTBOX);
                mTableName = getIntent().getExtras().getString("TABELNAME");
                // The "SID" extra must be the HashMap of view ID to SID list that back() and
                // onSaveInstanceState write.
                SIDListByViewId = (HashMap<Long, List<Long>>) getIntent().getSerializableExtra("SID");
            }
        } else {
            mVisitId = savedInstanceState.getLong(Parameters.VISIT_ID);
            mViewId = savedInstanceState.getLong(Parameters.VIEWID);
            mId = savedInstanceState.getLong("id");
            mType = savedInstanceState.getString("type");
            mStatusOutbox = savedInstanceState.getString(VOutBox.OUTBOX);
            mIsDirty = savedInstanceState.getBoolean("dirty");
            mTableName = savedInstanceState.getString("TABELNAME");
            SIDListByViewId = (HashMap<Long, List<Long>>) savedInstanceState.getSerializable("SID");
        }
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The toolbar arrow sends the result back to VVisit through backPressedHandler and then
        // closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPressedHandler();
                finish();
            }
        });
        // forceLoad starts the first product load at once, with the Cat IDs still at their default
        // 0, which means unfiltered.
        getSupportLoaderManager().initLoader(lOADER_PRODUCT, null, this).forceLoad();
        // Must run before initDate, because setSpinnerValue builds the spinner rows from these
        // static lists.
        initDataForCategroy();
        // Resets all three filters to 0, the unfiltered state, without starting a reload.
        init(0, 0, 0);
        initDate();

        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        // Restores the selection made earlier for this view from the map passed in the "SID"
        // extra, or from the saved state after recreation. Without a stored entry the list starts
        // empty.
        if ((keySIDPairs = (ArrayList<Long>) SIDListByViewId.get(mViewId)) == null) {
            keySIDPairs = new ArrayList<>();
        }
    }

    /**
     * Wires the row tap toggle, fills the three spinners, attaches their reload listeners and
     * collapses the filter bar for tables other than PRODUCT_SPEC.
     */
    public void initDate() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The SID is read back from the text of the row's ID TextView, so that text must
                // be a plain number or Long.valueOf throws.
                String mContactID = ((TextView) view.findViewById(R.id.listviewAdaptor_ID)).getText().toString();
                mIsDirty = true;
                boolean mExisitInPaires = false;
                // Toggles membership: a listed SID is removed and its row reset to white with
                // background 1; otherwise it is appended and the row gets the #ACE6F0 highlight
                // with background 2. For example, with keySIDPairs [12, 40], tapping the row with
                // ID 40 leaves [12], and tapping 7 instead gives [12, 40, 7].
                for (int index = 0; index < keySIDPairs.size(); index++) {
                    if (Long.valueOf(mContactID).equals(keySIDPairs.get(index))) {
                        ((ModelGeneralListItem) mProductadaptor.getItem(position)).setBackground(1);
                        ((ModelGeneralListItem) mProductadaptor.getItem(position)).setColor("#FFFFFF");
                        keySIDPairs.remove(index);
                        mExisitInPaires = true;
                    }
                }
                if (!mExisitInPaires) {
                    ((ModelGeneralListItem) mProductadaptor.getItem(position)).setColor("#ACE6F0");
                    ((ModelGeneralListItem) mProductadaptor.getItem(position)).setBackground(2);
                    keySIDPairs.add(Long.valueOf(mContactID));
                }
                // The item objects were changed in place, so the list must be told to redraw them.
                mProductadaptor.notifyDataSetChanged();
            }
        });
        setSpinnerValue(0, Cat1Spinner);
        Cat1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (isBusyForSpinner1) {
                    // Spinner IDs come from ExploreSpinnerAdapter.getItemId, which returns the
                    // entity ID. So 0 is the leading "all" row and means no filter on this spinner.
                    Cat1ID = Cat1Spinner.getSelectedItemId();
                    mloadingspinner.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    // restartLoader, not initLoader, makes onCreateLoader run again, so the new
                    // loader sees the updated Cat1ID; the list stays hidden behind the progress
                    // view until onLoadFinished.
                    getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VMultiSelectEntity.this).forceLoad();
                }
                isBusyForSpinner1 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        setSpinnerValue(1, Cat2Spinner);
        Cat2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBusyForSpinner2) {
                    Cat2ID = Cat2Spinner.getSelectedItemId();
                    mloadingspinner.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VMultiSelectEntity.this).forceLoad();
                }
                isBusyForSpinner2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setSpinnerValue(2, Cat3Spinner);
        Cat3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBusyForSpinner3) {
                    Cat3ID = Cat3Spinner.getSelectedItemId();
                    mloadingspinner.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VMultiSelectEntity.this).forceLoad();
                }
                isBusyForSpinner3 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        // A null table name leaves the bar as it is; any name other than PRODUCT_SPEC sets the
        // bar's height to 0, so the spinners take no space.
        if (mTableName != null) {
            if (!mTableName.equals("PRODUCT_SPEC")) {
                ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                params.height = 0;
                linearLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Filters only the current adapter and not the loader query, so each new adapter needs the
     * text applied again.
     */
    public void searchText(String onSearch) {
        if (mProductadaptor != null) {
            mProductadaptor.getFilter().filter(onSearch);
        }
    }

    public void init(long cat1, long cat2, long cat3) {
        Cat1ID = cat1;
        Cat2ID = cat2;
        Cat3ID = cat3;
    }

    public void filterchange(Cursor cursorGeneralList) {
        FilterChangeOnOrder(cursorGeneralList);

    }

    /**
     * Builds the rows for one table: a leading row with ID 0 and an "all" label, then one row per
     * loaded entity with its ID, name and parsed color. A name other than the three table names
     * gives an empty list.
     */
    public ArrayList<ExploreSpinnerItem> getSpinnerValue(String name) {
        ArrayList<ExploreSpinnerItem> mColorlist = new ArrayList<>();

        if (name.equals("PRODUCT_BRAND")) {
            mColorlist.add(new ExploreSpinnerItem(false, 0l, mContext.getResources().getString(R.string.SAllBrand), true, R.color.abc_background_cache_hint_selector_material_light));
            for (int index = 0; index < brands.size(); index++) {
                mColorlist.add(new ExploreSpinnerItem(false, brands.get(index).getId(), brands.get(index).getName(), false, parsColor(brands.get(index).getColorCode())));
            }
        }
        if (name.equals("PRODUCT_CAT1")) {
            mColorlist.add(new ExploreSpinnerItem(false, 0l, mContext.getResources().getString(R.string.SAllKind), true, R.color.abc_background_cache_hint_selector_material_light));
            for (int index = 0; index < cat1s.size(); index++) {
                mColorlist.add(new ExploreSpinnerItem(false, cat1s.get(index).getId(), cat1s.get(index).getName(), false, parsColor(cat1s.get(index).getColorCode())));
            }
        }
        if (name.equals("PRODUCT_CAT2")) {
            mColorlist.add(new ExploreSpinnerItem(false, 0l, mContext.getResources().getString(R.string.SAllSkin), true, R.color.abc_background_cache_hint_selector_material_light));
            for (int index = 0; index < cat2s.size(); index++) {
                mColorlist.add(new ExploreSpinnerItem(false, cat2s.get(index).getId(), cat2s.get(index).getName(), false, parsColor(cat2s.get(index).getColorCode())));
            }
        }
        return mColorlist;
    }

    /**
     * Any exception from Color.parseColor, for a null, empty or malformed code, returns the
     * R.color.button_material_dark value instead; a code such as "#FF0000" becomes its ARGB int.
     */
    private int parsColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception exception) {
            return R.color.button_material_dark;
        }
    }

    /**
     * Fills the spinner with the rows of the table that findCategory maps to this position and
     * selects the leading "all" row. If that position's part matched no known label, the entry is
     * null and the spinner keeps whatever adapter it already had.
     */
    public void setSpinnerValue(int index, Spinner spinner) {

        String[] category = findCategory(mNewTabSelected);
        ArrayList<ExploreSpinnerItem> mColorlist = new ArrayList<>();
        if (category[index] != null) {
            if (category[index].equals("PRODUCT_BRAND")) {
                mColorlist = getSpinnerValue(category[index]);
            }
            if (category[index].equals("PRODUCT_CAT1")) {
                mColorlist = getSpinnerValue(category[index]);
            }
            if (category[index].equals("PRODUCT_CAT2")) {
                mColorlist = getSpinnerValue(category[index]);
            }
            ExploreSpinnerAdapter mAdaptor = new ExploreSpinnerAdapter(mColorlist);
            spinner.setAdapter(mAdaptor);
            spinner.setSelection(0);
        }
    }

    /**
     * Loads every brand, first-category and second-category row from the DAO session into the
     * static lists.
     */
    public void initDataForCategroy() {
        brands = Garmetix.getDaoSession().getProductBrandDao().loadAll();
        cat1s = Garmetix.getDaoSession().getProductCat1Dao().loadAll();
        cat2s = Garmetix.getDaoSession().getProductCat2Dao().loadAll();
    }

    /**
     * Splits the label on "-", strips the spaces from each part, and maps each of the first three
     * parts to a table name by comparing it with the BRAND, PRODUCT_CAT and PRODUCT_GROUP strings.
     * For a label whose parts match PRODUCT_GROUP, BRAND and PRODUCT_CAT in that order, the result
     * is {PRODUCT_CAT2, PRODUCT_BRAND, PRODUCT_CAT1}. Because all spaces are removed, a resource
     * string that contains a space can never match. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and a part that matches nothing stays null.
     */
    public String[] findCategory(String select) {
        String[] list = new String[3];

        String[] articles = select.split("-");
        articles[0] = articles[0].replace(" ", "");
        articles[1] = articles[1].replace(" ", "");
        articles[2] = articles[2].replace(" ", "");
        for (int index = 0; index < 3; index++) {
            if (articles[index].equals(mContext.getResources().getString(R.string.BRAND))) {
                list[index] = "PRODUCT_BRAND";
            } else if (articles[index].equals(mContext.getResources().getString(R.string.PRODUCT_CAT))) {
                list[index] = "PRODUCT_CAT1";

            } else if (articles[index].equals(mContext.getResources().getString(R.string.PRODUCT_GROUP))) {
                list[index] = "PRODUCT_CAT2";

            }
        }
        return list;
    }

    /**
     * Picks one of eight queries by which arguments are non-zero: the first slot filters on
     * PRODUCT_BRAND, the second on PRODUCT_CAT1 and the third on PRODUCT_CAT2, and all zero loads
     * every ProductSpec. The arguments only choose the branch; the IDs handed to DataBaseManager
     * come from the Cat1ID, Cat2ID and Cat3ID fields. For example, cat1 5, cat2 0 and cat3 7 call
     * loadProductbyCat2 with PRODUCT_BRAND and Cat1ID, then PRODUCT_CAT2 and Cat3ID.
     */
    public List<ProductSpec> FilterCategory(long cat1, long cat2, long cat3) {
        if (cat1 == 0 && cat2 == 0 && cat3 == 0) {
            return Garmetix.getDaoSession().getProductSpecDao().loadAll();
        } else if (cat1 != 0 && cat2 == 0 && cat3 == 0) {
            return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_BRAND", Cat1ID);
        } else if (cat1 == 0 && cat2 != 0 && cat3 == 0) {
            return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT1", Cat2ID);
        } else if (cat1 == 0 && cat2 == 0 && cat3 != 0) {
            return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT2", Cat3ID);
        } else if (cat1 != 0 && cat2 != 0 && cat3 == 0) {
            return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND", Cat1ID, "PRODUCT_CAT1", Cat2ID);
        } else if (cat1 != 0 && cat2 == 0 && cat3 != 0) {
            return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND", Cat1ID, "PRODUCT_CAT2", Cat3ID);
        } else if (cat1 == 0 && cat2 != 0 && cat3 != 0) {
            return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_CAT1", Cat2ID, "PRODUCT_CAT2", Cat3ID);
        } else if (cat1 != 0 && cat2 != 0 && cat3 != 0) {
            return DataBaseManager.instance(mContext).loadproductByCat3(Cat1ID, "PRODUCT_BRAND", Cat2ID, "PRODUCT_CAT1", Cat3ID);
        }
        return null;
    }

    /**
     * Hooks the search action view to this activity so that each keystroke reaches
     * onQueryTextChange.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_multi_select_entity, menu);
        manager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchItem = menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);
        return true;
    }

    /**
     * Only the header flag, id, title and color are kept. The hasDot argument is accepted but not
     * stored.
     */
    private class ExploreSpinnerItem {
        boolean isHeader;
        long id;
        String title;
        int color;

        /**
         * id is a boxed Long, so a null id throws NullPointerException when it is unboxed here.
         */
        ExploreSpinnerItem(boolean isHeader, Long id, String title, boolean hasDot, int color) {
            this.isHeader = isHeader;
            this.id = id;
            this.title = title;
            this.color = color;
        }
    }

    /**
     * Spinner adapter over ExploreSpinnerItem rows; its item IDs are the entity IDs that the
     * spinner listeners copy into the Cat fields.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {

        private ArrayList<ExploreSpinnerItem> mItems;
        /**
         * Dot size in pixels, read from R.dimen.tag_color_dot_size on first use and 0 until then.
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

        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        /**
         * With a single view type, recycled views of either layout can come back as convertView,
         * so getView and getDropDownView check the view tag before reusing one.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Reuses a view only if it carries the DROPDOWN tag; anything else is replaced by a
            // freshly inflated drop-down layout.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }
            TextView header = (TextView) convertView.findViewById(R.id.header_text);
            View dividerView = convertView.findViewById(R.id.divider_view);
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            // Header rows show only the header text and the divider and are disabled by isEnabled;
            // other rows show the title with a color dot.
            if (isHeader(position)) {
                header.setText(getTitle(position));
                header.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                setUpNormalDropdownView(position, textView);
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.explore_spinner_item, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // The dimension in pixels divided by the density gives a dp number, which setTextSize
            // takes as sp; for example, 48 px at density 3 gives 16.
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        /**
         * Returning false makes the list ask isEnabled for each row.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Out-of-range positions give an empty title here and color 0 in getColor, so no dot is
         * drawn for them.
         */
        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
            // Index 2 of the compound drawables is the right-hand one, where the color dot sits.
            ShapeDrawable colorDot = (ShapeDrawable) textView.getCompoundDrawables()[2];
            int color = getColor(position);
            // A non-zero color creates the oval dot once per TextView and afterwards only recolors
            // it; color 0 removes an existing dot.
            if (color != 0) {
                if (mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                }
                if (colorDot == null) {
                    colorDot = new ShapeDrawable(new OvalShape());
                    colorDot.setIntrinsicWidth(mDotSize);
                    colorDot.setIntrinsicHeight(mDotSize);
                    colorDot.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, colorDot, null);
                }
                colorDot.getPaint().setColor(color);
            } else if (colorDot != null) {
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String onSearch) {
        // Keeps the text so onLoadFinished can reapply it to the next adapter, then filters the
        // current one.
        mSearchText = onSearch;
        searchText(onSearch);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so SearchView takes no further action;
        // filtering already happens on every change.
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Built from the current filter fields, so Cat1ID, Cat2ID and Cat3ID must be set before
        // the loader is restarted.
        return new DataLoaderProductVisitReport(mContext, Cat1ID, Cat2ID, Cat3ID, mTableName);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor mcursor) {
        // Hides the progress view, rebuilds the list from the new cursor and then reapplies the
        // search text, because the fresh adapter starts unfiltered.
        if (loader instanceof DataLoaderProductVisitReport) {
            mloadingspinner.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            filterchange(mcursor);
            if (mSearchText != null || !mSearchText.equals("")) {
                searchText(mSearchText);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mloadingspinner.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Rebuilds the list from the cursor that GetCursorProduct returns; the cast holds because
        // onCreateLoader only ever creates a DataLoaderProductVisitReport.
        filterchange(((DataLoaderProductVisitReport) loader).GetCursorProduct());
    }

    /**
     * Turns every cursor row into a list item, with the SID column as its ID and the Name column
     * as its text, and installs a new adapter. An empty cursor yields an empty adapter, which
     * still replaces the old one.
     */
    public void FilterChangeOnOrder(Cursor mcursor) {
        mcursor.moveToFirst();

        ModelGeneralListItem[] mlist = null;

        if (mcursor.getCount() == 0) {
            mlist = new ModelGeneralListItem[0];
        } else if (mcursor.getCount() > 0) {
            mlist = new ModelGeneralListItem[mcursor.getCount()];

            for (int i = 0; i < mcursor.getCount(); i++) {
                ModelGeneralListItem contactModel = new ModelGeneralListItem();
                contactModel.setId(mcursor.getLong(mcursor.getColumnIndex(ProductSpecDao.Properties.SID.columnName)));
                contactModel.setUprighttext(mcursor.getString(mcursor.getColumnIndex(ProductSpecDao.Properties.Name.columnName)));
                // Rows whose SID is in keySIDPairs get the same color and background as a tap
                // gives; with keySIDPairs [12, 40], only the rows with SID 12 and 40 come out
                // highlighted.
                for (int k = 0; k < keySIDPairs.size(); k++) {
                    if (keySIDPairs.size() > 0 && keySIDPairs.get(k).equals(mcursor.getLong(mcursor.getColumnIndex(ProductSpecDao.Properties.SID.columnName)))) {
                        contactModel.setColor("#ACE6F0");
                        contactModel.setBackground(2);
                    }
                }
                mlist[i] = contactModel;
                mcursor.moveToNext();
            }
        }
        // The new adapter replaces the old one, so any filter text must be applied again
        // afterwards, which onLoadFinished does.
        mProductadaptor = new GeneralListAdaptor(mContext, mlist, null, 0, listView, null);
        listView.setAdapter(mProductadaptor);

    }

    /**
     * With a view, hides the soft keyboard through the view's window token and reports any
     * exception to CrashReporter; without one, sets the window's soft input mode to always hidden.
     * A null activity does nothing.
     */
    public void hideKeyboard(Activity activity, View view) {
        if (activity != null) {
            if (view != null) {
                try {
                    InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                } catch (Exception exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


            }
        }

    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
     */
    public void hideKeyboard(View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void backPressedHandler() {
        back();
    }

    /**
     * Starts VVisit with the visit fields, the dirty flag and the SID map, after writing the
     * current selection into SIDListByViewId itself under mViewId.
     */
    public void back() {
        Intent intent = new Intent(mContext, VVisit.class);
        intent.putExtra("id", mId);
        intent.putExtra(Parameters.VISIT_ID, mVisitId);
        intent.putExtra("type", mType);
        intent.putExtra(VOutBox.OUTBOX, mStatusOutbox);
        intent.putExtra("dirty", mIsDirty);
        ArrayList<String> keySIDStringpair = new ArrayList<>();
        if (keySIDPairs.size() > 0) {
            for (int index = 0; index < keySIDPairs.size(); index++) {
                keySIDStringpair.add(keySIDPairs.get(index) + "");
            }
        }
        SIDListByViewId.remove(mViewId);
        SIDListByViewId.put(mViewId, keySIDPairs);
        intent.putExtra("SID", SIDListByViewId);
        intent.putExtra("readOnly", mReadOnly);
        // The tab extra is always the SVisitForm string.
        intent.putExtra(Parameters.TABSELECTED, mContext.getResources().getString(R.string.SVisitForm));
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the keys onCreate reads on recreation; readOnly and the tab are written as well,
        // though onCreate does not read them back.
        super.onSaveInstanceState(outState);
        outState.putLong("id", mId);
        outState.putLong(Parameters.VISIT_ID, mVisitId);
        outState.putLong(Parameters.VIEWID, mViewId);
        outState.putString("type", mType);
        outState.putString(VOutBox.OUTBOX, mStatusOutbox);
        outState.putString("TABELNAME", mTableName);
        outState.putBoolean("readOnly", mReadOnly);
        outState.putBoolean("dirty", mIsDirty);
        // A copy is stored so that saving state leaves SIDListByViewId unchanged, with the current
        // selection under mViewId so onCreate restores it after recreation.
        HashMap<Long, List<Long>> sidMap = new HashMap<>(SIDListByViewId);
        sidMap.put(mViewId, keySIDPairs);
        outState.putSerializable("SID", sidMap);
        outState.putString(Parameters.TABSELECTED, mContext.getResources().getString(R.string.SVisitForm));

    }
}
