/*
 * Shows a searchable list of products for one visit and lets the user enter a count for each
 * product, storing the counts as InventoryLine rows under an Inventory record linked to that
 * visit. A loader produces a cursor of products joined with their current counts for the selected
 * brand and category ids. FilerChangeOnInventory turns that cursor into list rows, and the
 * SearchView text filters those rows. A row tap opens a number dialog whose result is saved by
 * SaveDataOnInventoryLineKeybaordListner, after which the loader is restarted so the row shows the
 * new count. Three spinners hold the category filters, and changing any of them also restarts the
 * loader.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderProductInventory;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.Inventory;
import com.garmetix.model.InventoryLine;
import com.garmetix.model.InventoryLineDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.ProductBrand;
import com.garmetix.model.ProductCat1;
import com.garmetix.model.ProductCat2;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.Visit;
import com.garmetix.order.ShowDialogNumber;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.List;

public class VInventoryOnSearch  extends Fragment implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor>  {

    /**
     * Loader id used by every initLoader and restartLoader call here, so each reload replaces the
     * same loader instead of starting a second one.
     */
    public  static int lOADER_PRODUCT = 900;
    View rootView;
    Context mContext = null;
    GeneralListAdaptor mProductadaptor=null;
    ListView listView = null;
    private RelativeLayout mloadingspinner;
    /**
     * Each spinner's filter type (brand, PRODUCT_CAT1 or PRODUCT_CAT2) comes from the order string
     * in mNewTabSelected, not from its field name.
     */
    Spinner Cat1Spinner=null ,Cat2Spinner=null,Cat3Spinner =null;
    /**
     * Holds the last query text so it can be applied again after each reload, which builds a new,
     * unfiltered adapter.
     */
    String mSearchText="";
    /**
     * Category order string such as "X - Y - Z" that findCategory splits to decide what each
     * spinner lists.
     */
    String mNewTabSelected=null;
    /**
     * Filter ids passed to the loader; 0 means that level is not filtered.
     */
    long Cat1ID=0 ; // برند
    long Cat2ID =0 ; //رده
    long Cat3ID =0;  //گروه
    /**
     * Each flag stays false until its spinner's first onItemSelected call. That first call comes
     * from the initial selection, not from the user, so it must not trigger a reload.
     */
    boolean isBusyForSpinner1=false;
    boolean isBusyForSpinner2=false;
    boolean isBusyForSpinner3=false;

    boolean mCheckforDeleteOrderITem=false;
    /**
     * Decides whether a row tap opens the count dialog; onCreateView recomputes it and click
     * handlers read it at tap time.
     */
    boolean mReadOnly=false;
    /**
     * Count shown in the dialog when it opens; reset to 0 on each tap and filled from any existing
     * line for the tapped product.
     */
    long mBeforeNumber=0;
    Visit mVisit=null;
    /**
     * Null until a count is saved for this visit; set back to null when its last line is removed.
     */
    Inventory mInventory=null;
     MenuItem searchItem = null;
     SearchView mSearchview = null;
    /**
     * The system recreates fragments through the no-argument constructor, and then mVisit stays
     * null.
     */
    public VInventoryOnSearch(){

    }

    /**
     * mReadOnly passed here is only a starting value; onCreateView may overwrite it.
     */
    public VInventoryOnSearch(Visit mVisit,boolean mReadOnly){
        this.mVisit = mVisit;
        this.mReadOnly=mReadOnly;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_inventory_by_list_on_search, container, false);
        mContext = rootView.getContext();
        listView = (ListView) rootView.findViewById(R.id.listViewProduct);
        Cat1Spinner = (Spinner) rootView.findViewById(R.id.Spinner_Brand_Cat);
        Cat2Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat1_cat);
        Cat3Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat2_cat_order);
        // نحوه دسته بندی
        mNewTabSelected=getResources().getStringArray(R.array.category_array)[1];
        mloadingspinner = (RelativeLayout)rootView.findViewById(R.id.progressBar100);
        // A visit without an outbox starts read-only. The ACL check and the SENDING check below
        // can still change this.
        if(mVisit!=null) {
            mInventory = DataBaseManager.instance(mContext).getInventoryByVisitID(mVisit.getId());
            Outbox outbox = DataBaseManager.instance(mContext).getOutboxByVisitID(mVisit.getId());
            if (outbox == null)
                mReadOnly = true;
        }
        // If no loader with this id exists yet, initLoader calls onCreateLoader right away, and
        // that reads mInventory. The inventory lookup above must therefore run first. forceLoad
        // starts the query at once.
        getActivity().getSupportLoaderManager().initLoader(lOADER_PRODUCT, null, this).forceLoad();
        setHasOptionsMenu(true);
        setRetainInstance(true);
        // An editable ACL for INVENTORY clears read-only. This runs before the outbox status
        // check, so a SENDING inventory is still locked.
        if(ACLUtil.getACL(mContext).isEditable("INVENTORY"))
            mReadOnly=false;
        initDataForCategroy();
        init(0 ,0 ,0 );
        initDate();

        // An inventory whose outbox entry is being sent cannot be edited; this check runs last so
        // it overrides the ACL result.
        if(mInventory!= null) {
            Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mInventory.getId(), "INVENTORY");
            if(outbox!=null) {
                if (outbox.getStatus() != null)
                    if (outbox.getStatus().equals("SENDING"))
                        mReadOnly = true;
            }
        }
        return rootView;
    }

    public  void initDate(){
        // Tapping a row opens a count dialog, but only when not read-only. The product id is read
        // from the row's hidden id TextView.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // باز کردن دیالوگ باکس برای تعداد
                mBeforeNumber = 0;
                if (!mReadOnly) {
                    final long ProductID = Long.valueOf(((TextView) view.findViewById(R.id.listviewAdaptor_ID)).getText().toString());
                    //یک دیالوگ نشان داده میشود و عدد وارد میشود
                    ShowDialogNumber dialognumber_d = new ShowDialogNumber(mContext, view, false, false);
                    // Both dialog outcomes (OK and leaving the dialog) save the entered number and
                    // then restart the loader so the list shows the new count.
                    dialognumber_d.setDialogNumberListenr(new ShowDialogNumber.showDialogNumberListenr() {
                        @Override
                        public void onOK(final int number, int datevalid,  View view){
                            SaveDataOnInventoryLineKeybaordListner(number, view, position, ProductID);
                            getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VInventoryOnSearch.this).forceLoad();
                        }
                    });
                    dialognumber_d.setDialogNumberOutListenr(new ShowDialogNumber.showDialogNumberOutListenr() {
                        @Override
                        public void onOutSelect(final int number, int datevalid,final View view) {
                            SaveDataOnInventoryLineKeybaordListner(number, view, position, ProductID);
                            getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VInventoryOnSearch.this).forceLoad();
                        }
                    });

                    // گرفتن ردیف سفارش
                    List<InventoryLine> mlist = Garmetix.getDaoSession().getInventoryLineDao().loadAll();
                    // Scans every stored inventory line for one whose product and inventory ids
                    // match this tap. The last match wins, and with no inventory yet the count
                    // stays 0.
                    int size = mlist.size();
                    if (size > 0) {
                        if (mInventory != null)
                            for (int i = 0; i < size; i++)
                                if (mlist.get(i) != null)
                                    if (mlist.get(i).getProductSpecID() != null)
                                        if (mlist.get(i).getProductSpecID() == ProductID)
                                            if (mlist.get(i).getInventoryID() != null)
                                                if (mlist.get(i).getInventoryID().longValue() == mInventory.getId().longValue()) {
                                                    mBeforeNumber = mlist.get(i).getQuantity().intValue();
                                                }
                    }
                    // Opens the dialog prefilled with the existing count, or 0 for a product not
                    // yet counted.
                    dialognumber_d.ShowDialogMethod(mContext, mBeforeNumber, 0L);
                }
            }			// end of onItemClick
        });
        //اسپینر برند
        setSpinnerValue(0, Cat1Spinner);
        // The brand-position spinner. A user selection stores the selected id, shows the progress
        // view, hides the list, and reloads with the new filter.
        Cat1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The first callback, caused by the initial selection, falls through to only set
                // the flag; later selections reload.
                if (isBusyForSpinner1) {
                    // The spinner adapter returns the database id as the item id, so Cat1ID holds
                    // that id. The "all" entry has id 0 and means no filter.
                    Cat1ID = Cat1Spinner.getSelectedItemId();
                    mloadingspinner.setVisibility(android.view.View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VInventoryOnSearch.this).forceLoad();
                }

                isBusyForSpinner1=true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //اسپینر رده
        setSpinnerValue(1, Cat2Spinner);
        // Same pattern as the first spinner, for Cat2ID.
        Cat2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (isBusyForSpinner2) {
                    Cat2ID = Cat2Spinner.getSelectedItemId();
                    mloadingspinner.setVisibility(android.view.View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VInventoryOnSearch.this).forceLoad();
                }

                isBusyForSpinner2=true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //اسپینر گروه
        setSpinnerValue(2, Cat3Spinner);
        // گروه
        Cat3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Same first-call skip as the other spinners, then stores Cat3ID and reloads.
                if (isBusyForSpinner3) {
                    Cat3ID = Cat3Spinner.getSelectedItemId();
                    mloadingspinner.setVisibility(android.view.View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, VInventoryOnSearch.this).forceLoad();
                }

                isBusyForSpinner3=true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Does nothing until the first load has built an adapter.
     */
    public void searchText(String mSearchTxt) {
        if(mProductadaptor != null)
            mProductadaptor.getFilter().filter(mSearchTxt);
    }

    /**
     * Builds an AlertDialog with a custom title TextView aligned right or left by layout
     * direction, showing R.string.ProductCat1 with Farsi digits. Each of its three buttons only
     * cancels the dialog.
     */
    public void dialoge_set_inventory_type() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(
                mContext);
        TextView title = new TextView(mContext);
        title.setPadding(8, 8, 16, 8);
        if(VLockScreen.IsRightToleft(mContext))
            title.setGravity(Gravity.RIGHT);
        else
            title.setGravity(Gravity.LEFT);

        title.setTextSize(14);
        title.setText(
                StringUtill.ConvertDigitsToFarsi(
                        mContext.getResources().getString(
                                R.string.ProductCat1), mContext));
        title.setTypeface(FontGarmetix.getBobyFont(mContext));
        title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        builder1.setCustomTitle(title);

        builder1.setPositiveButton(
                mContext.getResources().getString(
                        R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {

                        dialog.cancel();
                    }
                });

        builder1.setNegativeButton(
                mContext.getResources().getString(
                        R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.cancel();
                    }
                });

        builder1.setNeutralButton(
                mContext.getResources().getString(
                        R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.cancel();
                    }
                });
        // show() creates the window, so its attributes exist when doKeepDialog resizes it.
        AlertDialog alert = builder1.show();
        doKeepDialog(alert);
    }
    //sizes the dialog window to wrap its content
    public static void doKeepDialog(AlertDialog dialog) {
        // Copies the current attributes first so only width and height change to WRAP_CONTENT.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Sets all three filter ids at once; onCreateView passes zeros so the first load is
     * unfiltered.
     */
    public  void init(long brandID,long catID,long cat2ID) {
        Cat1ID = brandID;
        Cat2ID = catID ;
        Cat3ID = cat2ID;
    }



    public void filterchange(Cursor result) {
        FilerChangeOnInventory(result);
    }

    /* اسپینر بندی
		 * مقادیر اسپینر را از لیست های خوانده شده از دیتابیس پر میکند
		 */
    public ArrayList<ExploreSpinnerItem> getSpinnerValue(String order){
        // Builds a list for one filter key: an "all" entry with id 0 first, then one entry per
        // loaded brand or category with its own id and parsed color. The static lists must be
        // loaded by initDataForCategroy first. An unknown key gives an empty list.
        ArrayList<ExploreSpinnerItem>mList= new ArrayList<ExploreSpinnerItem>();

        if(order.equals("PRODUCT_BRAND")) {
            mList.add(new ExploreSpinnerItem(false, (long) 0, "  " + mContext.getResources().getString(R.string.SAllBrand), true, R.color.abc_background_cache_hint_selector_material_light));
            for(int i = 0 ; i< brands.size(); i++){
                mList.add(new ExploreSpinnerItem(false, brands.get(i).getId(), brands.get(i).getName(), false, parsColor(brands.get(i).getColorCode())));
            }
        }
        if(order.equals("PRODUCT_CAT1")) {
            mList.add(new ExploreSpinnerItem(false, (long) 0, "   " + mContext.getResources().getString(R.string.SAllKind), true, R.color.abc_background_cache_hint_selector_material_light));
            for(int i = 0 ; i< cat1s.size(); i++){
                mList.add(new ExploreSpinnerItem(false, cat1s.get(i).getId(), cat1s.get(i).getName(),false, parsColor(cat1s.get(i).getColorCode())));
            }
        }
        if(order.equals("PRODUCT_CAT2")) {
            mList.add(new ExploreSpinnerItem(false, (long) 0, "   " + mContext.getResources().getString(R.string.SAllSkin), true, R.color.abc_background_cache_hint_selector_material_light));
            for(int i = 0 ; i< cat2s.size(); i++){
                mList.add(new ExploreSpinnerItem(false, cat2s.get(i).getId(), cat2s.get(i).getName(), false, parsColor(cat2s.get(i).getColorCode())));
            }
        }
        return mList;

    }
    /**
     * Color.parseColor accepts forms such as "#RRGGBB", so "#FF0000" gives 0xFFFF0000. A null or
     * malformed code throws and returns R.color.button_material_dark instead.
     */
    private int parsColor(String color){
        try {
            return Color.parseColor(color);
        }catch (Exception ex){
            return R.color.button_material_dark;
        }
    }
    /**
     * cat_number is the spinner's position (0 to 2) in the order string. A position that matched
     * no known category is null, and that spinner then gets no adapter.
     */
    public  void setSpinnerValue(int cat_number, Spinner CatSpinner_num){
        String category[]=findCategory(mNewTabSelected);
        ArrayList<ExploreSpinnerItem>mList= new ArrayList<ExploreSpinnerItem>();
        // All three key checks call getSpinnerValue with the same key, so any recognised key fills
        // the list.
        if(category[cat_number] != null){
            if(category[cat_number].equals("PRODUCT_BRAND"))
                mList= getSpinnerValue(category[cat_number]);
            if(category[cat_number].equals("PRODUCT_CAT1"))
                mList= getSpinnerValue(category[cat_number]);
            if(category[cat_number].equals("PRODUCT_CAT2"))
                mList=getSpinnerValue(category[cat_number]);

            CatSpinner_num.setAdapter(new ExploreSpinnerAdapter(mList));

            // Selecting position 0 (the "all" entry, id 0) matches the zero filter ids set by
            // init.
            CatSpinner_num.setSelection(0);
        }
    }
    /**
     * Static and shared by every instance; each onCreateView reloads them from the DAO session.
     */
    static public List<ProductBrand> brands = null;
    static public List<ProductCat1> cat1s = null;
    static public List<ProductCat2> cat2s = null;

    public  void initDataForCategroy(){
        //برندها
        brands=Garmetix.getDaoSession().getProductBrandDao().loadAll();
        //ردهها
        cat1s=Garmetix.getDaoSession().getProductCat1Dao().loadAll();
        //گروهها
        cat2s=Garmetix.getDaoSession().getProductCat2Dao().loadAll();

    }
    /***
     * بر اساس نحوه دسته بندی محصولات
     * نوع دسته ی هر اسپینر را مشخص میکند
     */
    public      String[] findCategory (String categoryPosition){
        // Entries not matching any of the three resource strings stay null.
        String[] category=new String[3];
        // Requires at least three parts, or the index 2 access below throws. For "A - B - C", the
        // parts after removing spaces are "A", "B" and "C".
        String[] ArrayOfCategory=categoryPosition.split("-");
        ArrayOfCategory[0]=ArrayOfCategory[0].replace(" ", "");
        ArrayOfCategory[1]=ArrayOfCategory[1].replace(" ", "");
        ArrayOfCategory[2]=ArrayOfCategory[2].replace(" ", "");
        // Each part is compared with the BRAND, PRODUCT_CAT and PRODUCT_GROUP strings, giving
        // PRODUCT_BRAND, PRODUCT_CAT1 or PRODUCT_CAT2 at the same index.
        for(int i=0;i<=2;i++)
        {
            if (ArrayOfCategory[i].equals(mContext.getResources().getString(R.string.BRAND))) category[i]="PRODUCT_BRAND";
            else if (ArrayOfCategory[i].equals(mContext.getResources().getString(R.string.PRODUCT_CAT))) category[i]="PRODUCT_CAT1";
            else if (ArrayOfCategory[i].equals(mContext.getResources().getString(R.string.PRODUCT_GROUP))) category[i]="PRODUCT_CAT2";
        }
        return category;
    }



    /***
     * دسته ها داده میشود
     * و کالاهای مربوط به آن دسته را بر میگرداند
     */
    public     List<ProductSpec> FilterCategory(final long pCat1, final long pCat2, final long pCat3){

        // Each zero/non-zero combination of the three arguments picks one query, with 0 meaning no
        // filter at that level. For example (5, 0, 7) reaches the brand plus PRODUCT_CAT2 branch.
        // The ids handed to the queries are read from the Cat1ID, Cat2ID and Cat3ID fields.
        if(     ( pCat1 == 0 ) &&
                ( pCat2 == 0 ) &&
                ( pCat3 == 0 )  )
        {
            return Garmetix.getDaoSession().getProductSpecDao().loadAll(); //all products
        }
        else

        if(     ( pCat1 != 0 )  &&
                ( pCat2 == 0 )  &&
                ( pCat3 == 0 )  )
        {
            return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_BRAND", Cat1ID); //BRAND
        }
        else
        if( ( pCat1 == 0 )  &&
                ( pCat2 != 0 )  &&
                ( pCat3 == 0 )  )
        {
            return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT1", Cat2ID); //CAT1
        }
        else
        if( ( pCat1 == 0 )  &&
                ( pCat2 == 0) &&
                ( pCat3 != 0 ) )
        {
            // Only Cat3 is set here, so the single-key query is filtered by PRODUCT_CAT2.
            return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT2", Cat3ID);
        }

        else

        if( ( pCat1 != 0 )  &&
                ( pCat2 != 0)&&
                ( pCat3 == 0 )  )
        {
            return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND", Cat1ID , "PRODUCT_CAT1", Cat2ID); //BRAND + CAT1
        }
        else
        if( ( pCat1 != 0 )  &&
                ( pCat2 == 0 ) &&
                ( pCat3 != 0 )  )
        {
            return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND", Cat1ID , "PRODUCT_CAT2", Cat3ID); //BRAND + CAT2
        }
        else
        if( ( pCat1 == 0 )  &&
                ( pCat2 != 0 )&&
                ( pCat3 != 0)   )
        {
            return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_CAT1", Cat2ID, "PRODUCT_CAT2", Cat3ID); //CAT1 + CAT2
        }
        else
        if( ( pCat1 != 0 )   &&
                ( pCat2 != 0 ) &&
                ( pCat3 != 0 ) )
        {
            // With all three set, the three-key query is used with brand, PRODUCT_CAT1 and
            // PRODUCT_CAT2 ids in that order.
            return DataBaseManager.instance(mContext).loadproductByCat3( Cat1ID,"PRODUCT_BRAND", Cat2ID,"PRODUCT_CAT1",Cat3ID); // BRAND + CAT1 + CAT2
        }

        return null;

    }

    /**
     * Returning true consumes the submit; filtering already happened as the text changed.
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Stored before filtering so onLoadFinished can apply the same text to the next adapter.
        mSearchText=newText;
        searchText(newText);
        return true;
    }
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // 0 is passed when no inventory exists yet for this visit.
        long mInventoryID = 0;
        if(mInventory != null){
            mInventoryID = mInventory.getId();
        }
        // The loader captures the filter ids and the inventory id when it is created, which is why
        // every change goes through restartLoader.
        return new DataLoaderProductInventory(mContext,Cat1ID,Cat2ID,Cat3ID, mInventoryID);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor result) {
        // Only this loader type rebuilds the list; the progress view hidden by spinner changes is
        // shown again here.
        if(loader instanceof DataLoaderProductInventory){
            mloadingspinner.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Rebuilds the adapter, which drops any filter, so the saved search text is applied
            // again next.
            filterchange(result);
            if(mSearchText!= null  || !mSearchText.equals("")) {
                searchText(mSearchText);
            }
        }


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mloadingspinner.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The cast holds because onCreateLoader only creates DataLoaderProductInventory; the list
        // is rebuilt from that loader's product cursor.
        DataLoaderProductInventory dataloader = (DataLoaderProductInventory)loader;
        Cursor c = dataloader.GetCursorProduct();
        filterchange(c);
    }

    /**
     * Creates, updates or deletes the line for productID in the current inventory. A positive
     * number creates the inventory if needed and stores that count. Zero deletes an existing line,
     * and the inventory itself is removed once it has no lines left.
     */
    public void SaveDataOnInventoryLineKeybaordListner(int number, View view, int position, long productID) {
        InventoryLineDao mInventorylineDao = Garmetix.getDaoSession().getInventoryLineDao();
        long inventorylineID = 0;
        // All lines are read before any inventory is created, so a newly created inventory has no
        // matching line and a new one is built.
        List<InventoryLine> mlist =  mInventorylineDao.loadAll();
        // SaveInventory needs mVisit to be non-null, since it reads the visit's ids.
        if(number > 0) {
            if (mInventory == null){
                SaveInventory();
            }
        }
        // Finds the id of an existing line for this product in this inventory; it stays 0 when
        // none exists or there is no inventory.
        int size = mlist.size();
        // اگر دریافت لاین فاکتور با شناسه کالا و شناسه فاکتور
        if(size > 0){
            for(int i = 0 ; i< size ; i++ ){
                if(mInventory != null)
                    if(mlist.get(i) != null)
                        if(mlist.get(i).getInventoryID() != null)
                            if(mlist.get(i).getProductSpecID() != null)
                                if(mlist.get(i).getProductSpecID() == productID)
                                    if(mlist.get(i).getInventoryID().longValue() == mInventory.getId().longValue()) {
                        inventorylineID = mlist.get(i).getId();
                    }
            }

        }

        // اگر تعداد صفر بود و شناسه ردیف قبلا وجود داشت حذف شود.
        if(number == 0)
        {
            // A zero count with no existing line deletes nothing. A failed removal is only
            // reported to CrashReporter.
            if(inventorylineID != 0) {
                InventoryLine objinventoryLine = mInventorylineDao.load(inventorylineID);
                if(objinventoryLine != null)
                    try {
                        objinventoryLine.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
        }
        }
        // A new line gets the product id and, if present, the inventory id; otherwise the existing
        // line is reloaded by id.
        InventoryLine objinventoryLine = null;
        if(inventorylineID == 0){
            objinventoryLine = new InventoryLine();
            objinventoryLine.setProductSpecID(productID);
            if(mInventory != null) {
                objinventoryLine.setInventoryID(mInventory.getId());
            }
        }else{
            objinventoryLine = mInventorylineDao.load(inventorylineID);
        }

        // Only positive counts are written. With zero, a newly built line is never saved.
        if(number > 0) {
            objinventoryLine.setQuantity((float)number);
            if(objinventoryLine != null) {
                try {
                    // The DataBaseManager cache is cleared before and after the save.
                    DataBaseManager.instance(mContext).clear();
                    objinventoryLine.save(mContext, false);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }

        // اگر فاکتوریک ردیف سفارش نداشت ، فاکتور حذف گردد.
        if(mInventory != null){
            // For example, setting the only counted product back to 0 deletes its line and then
            // its inventory. The next positive entry goes through SaveInventory and gets a fresh
            // inventory.
            List<GarmetixEntity> mlistInventoryLine = DataBaseManager.instance(mContext).loadInventoryLineByInventoryId(mInventory.getId());
            if(mlistInventoryLine.size() == 0){
                try {
                    mInventory.remove(mContext);
                    mInventory = null;
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }

    }
    /**
     * Converts each cursor row into a list item and installs a new adapter. The cursor must
     * contain the ProductSpec id, name and code columns and the InventoryLine quantity column.
     */
    public void FilerChangeOnInventory(Cursor result){
        // Moves to the first row; the loop below then advances one row per array slot.
        result.moveToFirst();
        ModelGeneralListItem[]listybodResture = null;
        // An empty cursor gives an empty array, so the list is cleared rather than left showing
        // old rows.
        if(result.getCount() == 0)
        { // no products
            listybodResture = new ModelGeneralListItem[0];

        }
        else
        {
            if(result.getCount() > 0)
            {
                // Allocate an array that will hold the same number of entries as the number of products we have.
                listybodResture = new ModelGeneralListItem[result.getCount()];
                for(int i = 0; i < listybodResture.length; i++)
                {
                    long productID = 0;
                    ModelGeneralListItem mModelGeneralListItem = new  ModelGeneralListItem();
                    // get id
                    productID=result.getLong(result.getColumnIndex(ProductSpecDao.Properties.Id.columnName));
                    // The id set here is the one the row's hidden id view shows, which the click
                    // handler parses.
                    mModelGeneralListItem.setId(result.getLong(result.getColumnIndex(ProductSpecDao.Properties.Id.columnName)));
                    mModelGeneralListItem.setUprighttext(result.getString(result.getColumnIndex(ProductSpecDao.Properties.Name.columnName)));
                    mModelGeneralListItem.setDownrighttext(result.getString(result.getColumnIndex(ProductSpecDao.Properties.Code.columnName)));
                    // Read as a long, so the shown count is a whole number.
                    long quantety = result.getLong(result.getColumnIndex(InventoryLineDao.Properties.Quantity.columnName));
                    // Only counted products get the quantity text, the highlight color and
                    // background 2; uncounted rows show name and code only.
                    if(quantety > 0) {
                        mModelGeneralListItem.setDownlefttext(quantety+ " " + mContext.getResources().getString(R.string.Snumber));
                        mModelGeneralListItem.setColor("#"+"ACE6F0");
                        mModelGeneralListItem.setBackground(2);}
                    listybodResture[i] = mModelGeneralListItem;
                    result.moveToNext();
                }

            }
        }
        // A new adapter replaces the previous one on each load, and searchText works on whichever
        // adapter is current.
        mProductadaptor= new GeneralListAdaptor(mContext,listybodResture , null, (long) 0, listView, null);
        listView.setAdapter(mProductadaptor);


    }

    /**
     * Creates and saves an Inventory for mVisit only when none exists. The visit id is always set,
     * while account, contact and customer ids are copied only when present.
     */
    public void  SaveInventory(){
        if(mInventory == null){
            mInventory = new Inventory();
            if(mVisit.getAccount_id() != null)
                mInventory.setAccount_id(mVisit.getAccount_id());
            if(mVisit.getContact_id() != null){
                mInventory.setContact_id(mVisit.getContact_id());
            }
            if(mVisit.getCustomer_id() != null)
                mInventory.setCustomer_id(mVisit.getCustomer_id());
            mInventory.setVisit_id(mVisit.getId());
            try {
                DataBaseManager.instance(mContext).clear();
                // The DataBaseManager cache is cleared around the save. A failed save is only
                // reported to CrashReporter, and mInventory keeps the unsaved object.
                mInventory.save(mContext, true);
                DataBaseManager.instance(mContext).clear();
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
    }

    /**
     * One spinner entry: id 0 stands for "all", and color is an ARGB int used for the dot, where 0
     * means no dot.
     */
    private     class ExploreSpinnerItem{
        boolean isHeader;
        Long id;
        String title;
        int color;

        /**
         * The second header flag is accepted but not stored. The adapter reports the id as the
         * item id.
         */
        ExploreSpinnerItem(boolean isHeader, Long id, String title,boolean heare, int color){
            this.isHeader=isHeader;
            this.id=id;
            this.title=title;
            this.color=color;
        }
    }

    /**
     * Adapter for the category spinners with separate views for the closed spinner and the
     * dropdown. Header entries are disabled, but getSpinnerValue builds every entry with isHeader
     * false.
     */
    private     class ExploreSpinnerAdapter extends BaseAdapter{

        private     ArrayList<ExploreSpinnerItem>mItems;

        private     ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem>mList){
            this.mItems=mList;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        /**
         * Unboxes the entry's Long id; this is the value the spinners' getSelectedItemId returns.
         */
        @Override
        public long getItemId(int position) {
            return mItems.get(position).id;
        }

        /**
         * Out-of-range positions count as non-header, so isEnabled returns true for them.
         */
        private boolean isHeader(int position){
            if(position>=0 && position<mItems.size()){
                return mItems.get(position).isHeader;
            }
            return false;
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
         * The closed spinner and the dropdown use different layouts, so a recycled view is reused
         * only when its tag says it was inflated from the dropdown layout.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if(convertView==null||!convertView.getTag().toString().equals("DROPDOWN")){
                convertView= getActivity().getLayoutInflater()
                        .inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
            View headerDivider = convertView.findViewById(R.id.divider_view);
            TextView nonHeaderTextView = (TextView) convertView.findViewById(android.R.id.text1);

            // Header rows show the header text and divider; other rows show text1 with a color
            // dot.
            if (isHeader(position)) {
                headerTextView.setText(getTitle(position));
                headerTextView.setVisibility(View.VISIBLE);
                nonHeaderTextView.setVisibility(View.GONE);
                headerDivider.setVisibility(View.VISIBLE);
            } else {
                headerTextView.setVisibility(View.GONE);
                nonHeaderTextView.setVisibility(View.VISIBLE);
                headerDivider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, nonHeaderTextView);
            }
            return convertView;
        }
        /**
         * The recycled view is checked by its NON_DROPDOWN tag, for the same reason as in
         * getDropDownView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null||!convertView.getTag().toString().equals("NON_DROPDOWN")){
                convertView= getActivity().getLayoutInflater()
                        .inflate(R.layout.explore_spinner_item, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            // getDimension returns pixels, and dividing by density gives a dp value for
            // setTextSize, which takes sp. For example, 32px at density 2.0 gives 16.
            int size=(int) (mContext.getResources().getDimension(R.dimen.text_size_medium)/ mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(size);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            return convertView;
        }
        /**
         * Returns an empty string for out-of-range positions instead of throwing.
         */
        private String getTitle(int position){
            return position>=0 && position<mItems.size() ? mItems.get(position).title : "";
        }
        /**
         * Headers are not selectable; since not every item is necessarily enabled,
         * areAllItemsEnabled returns false.
         */
        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Dot size in pixels, read from resources on first use and then cached.
         */
        private     int mDotSize;
        private int getColor(int position){
            return position>=0 && position<mItems.size() ? mItems.get(position).color : 0;
        }

        /**
         * Sets the text and font, then adds, recolors or removes a round color dot as the end
         * compound drawable.
         */
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));

            int size=(int) (mContext.getResources().getDimension(R.dimen.text_size_medium)/ mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(size);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));

            // Index 2 is the right-hand compound drawable; a recycled row may already carry the
            // dot from an earlier position.
            ShapeDrawable dot = (ShapeDrawable)textView.getCompoundDrawables()[2];
            int color = getColor(position);
            // A color of 0 removes any existing dot, so a recycled row does not keep another
            // entry's dot.
            if(color == 0) {
                if(dot != null) {
                    textView.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }
            }
            else {
                if(mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                }

                // The dot is created once per row view with intrinsic bounds; later binds only
                // change its paint color.
                if(dot == null) {
                    dot = new ShapeDrawable(new OvalShape());
                    dot.setIntrinsicWidth(mDotSize);
                    dot.setIntrinsicHeight(mDotSize);
                    dot.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, dot, (Drawable) null);
                }

                dot.getPaint().setColor(color);
            }
        }
    }


    /**
     * Connects the menu's SearchView to this fragment's query listener each time the menu is
     * prepared.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        searchItem = menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setVisibility(View.VISIBLE);
        mSearchview.setOnQueryTextListener(this);
        // Shows the search item and clears the current adapter filter. mSearchText keeps its
        // value, so the next reload applies the old text again.
        if(searchItem != null) {
            searchItem.setVisible(true);
            searchText("");
        }
        super.onPrepareOptionsMenu(menu);
    }
}
