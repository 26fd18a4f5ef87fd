/*
 * Shows the products an order can contain, filtered by three category spinners and a text search,
 * and lets the user set a quantity for each product through a number dialog. onCreateView loads
 * all brands and categories into static lists, initDate fills the spinners from them and wires the
 * listeners, and a DataLoaderProductOrder loader builds a cursor from the selected category ids
 * and the order id. onLoadFinished turns that cursor into list rows in FilterChangeOnOrder, makes
 * a new GeneralListAdaptor and applies the search text again. A spinner change stores the chosen
 * id, hands it to the VOrder2 host and restarts the same loader. Dialog results pass through
 * SaveDataOnKeybaordLinstenr, which writes the regular order item, writes the promotional one for
 * promotional products, updates the row and the order total, and then tells ordertablistenr.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.SetColorItemListView;
import com.garmetix.util.StringUtill;
import com.garmetix.util.order.OrderMandatoryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class VOrderOnSearch extends Fragment implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor>{

	/**
	 * Loader id used by initLoader and by every restartLoader call here, so a new spinner choice
	 * replaces the running product query instead of starting a second one.
	 */
	public static int lOADER_PRODUCT;
	/**
	 * Order whose items are edited; when null, onCreateView stops right after finding its views,
	 * so no loader, spinner setup or options menu follows.
	 */
	WebsysOrder mOrder=null;    
	SearchView mSearchview=null;
	MenuItem searchItem = null;
	Context mContext=null;
	View rootView;
	private RelativeLayout mloadingspinner;
	ListView listView=null;
	
	TextView  totalPriceTextview = null;
	Spinner  Cat1Spinner = null;
    Spinner  Cat2Spinner = null;
    Spinner  Cat3Spinner = null;
    /**
     * Last text typed in the search view; onLoadFinished filters the new adapter with it again.
     */
    String mSearchText="";
    /**
     * Selected filter ids, 0 meaning no filter for that spinner; they are read by onCreateLoader
     * each time the loader is created or restarted.
     */
    long Cat1ID=0;
    long Cat2ID=0;
    long Cat3ID=0;
    
    /**
     * Each flag stays false until its spinner's first onItemSelected call, so the selection made
     * while the spinner is being set up does not restart the loader; later selections do.
     */
    boolean isBusyForSpinner1=false;
    boolean isBusyForSpinner2=false;
    boolean isBusyForSpinner3=false;
    
    /**
     * When true, a row click only animates and hides the keyboard. onCreateView also turns it on
     * for an order whose SID is set and non-zero.
     */
    boolean mReadOnly=false;
    VInvoice mInvoice=null;
    VOrder2 order2 =null;
    
    
    /**
     * Static, so they are shared by every instance; initDataForCategroy fills them and
     * getSpinnerValue reads them, so that order of calls must hold.
     */
    public static List<ProductBrand> brands;
    public static List<ProductCat1> cat1s;
    public static List<ProductCat2> cat2s;
	/**
	 * Search text waiting to be applied; searchText stores it even when no adapter exists yet to
	 * filter.
	 */
	String mSearchviewString = null;
	/**
	 * Rebuilt on each load; the save methods change its items by list position and then call
	 * notifyDataSetChanged.
	 */
	private GeneralListAdaptor mProductadaptor = null;
    
	private OrderTabListener ordertablistenr;
	/**
	 * An instance made this way has no order, so its view shows no products.
	 */
	public VOrderOnSearch() { 
	}
	/**
	 * Only stores its arguments; nothing is loaded until onCreateView runs.
	 */
	public VOrderOnSearch(WebsysOrder order,String searchText,OrderTabListener ordertablistenr,VInvoice invoice,VOrder2 order2,boolean mReadOnly,long cat1ID,long cat2ID,long cat3ID) { 
		this.mOrder = order;
		this.mInvoice=invoice;
		this.ordertablistenr=ordertablistenr;
		this.order2=order2;
		this.mReadOnly=mReadOnly;
		this.Cat1ID=cat1ID;
	    this.Cat2ID=cat2ID;
	    this.Cat3ID=cat3ID;
	    this.mSearchviewString=searchText;
	}
	 
	/**
	 * initDataForCategroy runs before initDate because the spinner adapters built there read the
	 * static lists. The read-only check comes after initDate, which still works because the click
	 * listener reads mReadOnly when a click happens.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		rootView = inflater.inflate(R.layout.activity_order_by_list_on_search, container, false); 
		mContext = rootView.getContext(); 
		this.listView = (ListView) rootView.findViewById(R.id.listViewProduct); 
		this.Cat1Spinner = (Spinner) rootView.findViewById(R.id.Spinner_Brand_Cat);
        this.Cat2Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat1_cat);
        this.Cat3Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat2_cat_order);
        mloadingspinner =(RelativeLayout) rootView.findViewById(R.id.progressBar100);
        // Without an order, the loader would fail in onCreateLoader, which calls mOrder.getId().
        if(mOrder==null)
            return rootView;
		// forceLoad starts the query at once; onLoadFinished then hides mloadingspinner and fills
		// the list.
		this.getActivity().getSupportLoaderManager().initLoader(lOADER_PRODUCT,null,this).forceLoad(); 
		setHasOptionsMenu(true);
		setRetainInstance(true);
		this.initDataForCategroy();
		this.initDate(); 
		if (mOrder.getSID()!=null&&mOrder.getSID()!=0) {
			mReadOnly= true;  
		}
		// Uses right-to-left layout for any default language code containing "fa" and
		// left-to-right for all others.
		if (Locale.getDefault().getLanguage().contains("fa")) { 
			(rootView.findViewById(R.id.linearLayout1)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL); 
		}else{
			(rootView.findViewById(R.id.linearLayout1)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR); 
		}
		// The floating button is hidden through the list only when the host is a VOrder2 that has
		// one.
		if(getActivity() instanceof VOrder2 && ((VOrder2) getActivity()).requiredFieldsFab != null)
		OrderMandatoryUtil.setFabHide(listView, ((VOrder2) getActivity()).requiredFieldsFab);
		return rootView; 
	}
	/**
	 * The scan entry sends the com.google.zxing.client.android.SCAN intent with request code 0. If
	 * starting it throws, as when no app handles that action, the Play Store page of that scanner
	 * package is opened instead.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {  
		switch (item.getItemId()) {
		case R.id.scan_qr_code:
			try {
				 Intent intent = new Intent("com.google.zxing.client.android.SCAN");
	                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
	                startActivityForResult(intent, 0);
			} catch (Exception e) {
	            Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
	            Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
	            startActivity(marketIntent);

	        }
			return true;
		default: 
			return super.onOptionsItemSelected(item); 
		}
		
	} 
	/**
	 * Handles only request code 0 with RESULT_OK. The scanned text is split on "-" and its first
	 * part is looked up as a product code, so "ABC-12" looks up "ABC". A toast shows the product
	 * name with digits converted, or the NotFoundProduct text; the order itself is not changed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);
	    if (requestCode == 0) {
	        if (resultCode == Activity.RESULT_OK) {
	        	String conetnt= intent.getStringExtra("SCAN_RESULT");
	        	// split on a non-null string returns at least one element, so product[0] exists
	        	// whenever this line completes.
	        	String product[]= conetnt.split("-");
	        	if(product !=null && product.length>0){
	        		String code=product[0];
	        		if(code!= null){
	        			ProductSpec productSpec = DataBaseManager.instance(mContext).loadProducByCode(code);
	        			if(productSpec!=null){
	        				Toast.makeText(mContext, StringUtill.ConvertDigitsToFarsi(productSpec.getName(), mContext), Toast.LENGTH_SHORT).show();
	        				
	        			}else{
	        				Toast.makeText(mContext,mContext.getResources().getString(R.string.NotFoundProduct), Toast.LENGTH_SHORT).show();

	        			}
	        		}else{
	        			Toast.makeText(mContext,mContext.getResources().getString(R.string.NotFoundProduct), Toast.LENGTH_SHORT).show();
	        		}
	        		
	        	}
	        }
	    }
	}  

	/**
	 * Wires the row click listener, fills and wires the three spinners, restores any stored
	 * spinner choices and applies any search text passed to the constructor.
	 */
	public void initDate() {
		 
		
		// A click reads the product id and current quantities from the row, checks whether the
		// product is promotional, and opens a ShowDialogNumber prefilled with those quantities.
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			  @Override
			  public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				  view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
				  hideKeyboard(order2,view); 
					if (!mReadOnly ) {  
						// Without an order, a layout_issent dialog is shown with a large text size
						// instead of the number dialog.
						if(mOrder==null){
							Dialog dialog=new Dialog(mContext);
							dialog.setContentView(R.layout.layout_issent);
							TextView t1 =(TextView) dialog.findViewById(R.id.textView_report_one);
							t1.setTextSize(30);
							dialog.show();
							return;
						}
						
						// The row's hidden id TextView holds the product id; Long.valueOf throws
						// NumberFormatException if that text is not a number.
						String ProductID= ((TextView) view.findViewById(R.id.listviewAdaptor_ID)).getText().toString();
						final String number= mContext.getResources().getString(R.string.SNumberPresent);
						final String present=mContext.getResources().getString(R.string.SPresent);
						
						final long productId = Long.valueOf(ProductID);
						// Recovers the regular quantity from the text FilterChangeOnOrder wrote.
						// For "5 " + Snumber + " - 2 " + SNumberPresent, the dash split keeps "5 "
						// + Snumber + " ", removing Snumber and the spaces leaves "5", so number1
						// is 5. Empty text, or text containing SPresent, gives 0; any other
						// leftover text must parse as a long.
						String temp= ((TextView) view.findViewById(R.id.listviewAdopter_leftDownText)).getText().toString();
						long number1=0;
						if(!temp.equals("")){
							if(temp.contains(number) && temp.contains("-")){
						    String a[]= temp.split("-");
						    temp=a[0];
							}
						   if(temp.contains(mContext.getResources().getString(R.string.Snumber))){
						   temp = temp.replace(mContext.getResources().getString(R.string.Snumber), "");
						   }
						   if(temp.contains(" ")){
							 temp = temp.replace(" ", "");
								   
						   }
						 if(temp.contains(present)|| temp.equals("") ){
								   number1=0;
						   }else{
							 number1=Long.valueOf(temp);   
						   }
						
						}
						// A product that cannot be loaded is treated as not promotional.
						ProductSpec productSpec =Garmetix.getDaoSession().getProductSpecDao().load(productId);
						boolean havePromotional=false;
						if(productSpec!=null){
						 havePromotional=productSpec.getPromotional();
						}
						final ShowDialogNumber Numberdialog=new ShowDialogNumber(mContext,view,havePromotional,false); 
						
							// After OK the item is saved, then focus returns to the search view
							// and its text field, found by the platform search_src_text id, is
							// fully selected, so the next typing replaces the old query.
							Numberdialog.setDialogNumberListenr( new ShowDialogNumber.showDialogNumberListenr() {
								@Override
								public void onOK(int Present, int qty, View V) {  
									 SaveDataOnKeybaordLinstenr( Present,  qty,  V ,  position,  productId);
									 mSearchview.setSelected(true);
									 mSearchview.setFocusable(true);
									 mSearchview.requestFocus();
									 int id = mSearchview.getContext().getResources().getIdentifier("android:id/search_src_text",null,null); 
									 ((EditText) mSearchview.findViewById(id)).selectAll();
								}  
						});
						
						// Saves the same way as OK but takes focus away from the search view.
						Numberdialog.setDialogNumberOutListenr(new ShowDialogNumber.showDialogNumberOutListenr() {
							@Override
							public void onOutSelect(int finalnumber, int i, View v) {
								SaveDataOnKeybaordLinstenr(finalnumber,i,v,position,productId);
								mSearchview.clearFocus();
							}
						});
						
						
						// Existing promotional quantity; if several zero-price items match this
						// product, the last one in the list wins.
						int tempNumber1 =0;
						
                       if(havePromotional){
                    	   List<WebsysOrderItem>   ListOrderItemZeroPrice= DataBaseManager.instance(mContext).loadOrderItemZeroPrice(mOrder.getId());
       						for (int l = 0; l < ListOrderItemZeroPrice.size(); l++) {
   								if(ListOrderItemZeroPrice.get(l).getProduct_spec_id()==productId && Objects.equals(mOrder.getId(), ListOrderItemZeroPrice.get(l).getOrder_id())){
   								if(ListOrderItemZeroPrice.get(l).getPrice()==0d){
   									tempNumber1 =ListOrderItemZeroPrice.get(l).getQty().intValue();
   								}
   								}  
   							}
                       }
						// Opens the dialog with the regular quantity and the promotional quantity
						// as starting values.
						Numberdialog.ShowDialogMethod(mContext,number1,tempNumber1);
						hideKeyboard(Numberdialog);
					}
				}
			}); 

		// Android reports the adapter's starting selection with an onItemSelected call after the
		// spinner is laid out; the isBusyForSpinner flags absorb that call.
		this.setSpinnerValue(0, Cat1Spinner) ;

		Cat1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
					@Override
					public void onItemSelected(AdapterView<?> parent,	View view, int position, long id) { 
                        if(isBusyForSpinner1){
                        	// getSelectedItemId comes from ExploreSpinnerAdapter.getItemId: the
                        	// entity id for a real entry and 0 for the leading "all" entry, so a
                        	// brand with id 42 sets Cat1ID to 42.
                        	Cat1ID=Cat1Spinner.getSelectedItemId();
                            if(order2!=null){
                            order2.setCat1ID(Cat1ID);
                            }
                            // The progress overlay stays up and the list stays hidden until
                            // onLoadFinished shows the list again.
                            mloadingspinner.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.INVISIBLE);	
							// restartLoader drops the old loader and calls onCreateLoader again,
							// which picks up the new category ids.
							getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT,null,VOrderOnSearch.this).forceLoad();   		
                    	}
                        isBusyForSpinner1=true;
						
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				}); 
		
		this.setSpinnerValue(1, Cat2Spinner);
	
		Cat2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			@Override
			public void onItemSelected(AdapterView<?> parent,	View view, int position, long id) { 
				 if(isBusyForSpinner2){
					 Cat2ID=Cat2Spinner.getSelectedItemId();
                        order2.setCat2ID(Cat2ID);
                        mloadingspinner.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);	
						getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT,null,VOrderOnSearch.this).forceLoad();   
             	}
				 isBusyForSpinner2=true;
			}  
			@Override  
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		this.setSpinnerValue(2, Cat3Spinner);

		Cat3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
					@Override
					public void onItemSelected(AdapterView<?> parent,	View view, int position, long id) { 
						if( isBusyForSpinner3 ){
						Cat3ID=Cat3Spinner.getSelectedItemId();
                        order2.setCat3ID(Cat3ID);
                        mloadingspinner.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);	
						getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT,null,VOrderOnSearch.this).forceLoad();  
						}
						isBusyForSpinner3=true;
					} 
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					} 
		});
		 // Non-zero stored ids are passed to setSelection, which takes a position in the spinner's
		 // list.
		 if(Cat1ID!=0){
         Cat1Spinner.setSelection((int) Cat1ID);
		 }
		 if(Cat2ID!=0){
	     Cat2Spinner.setSelection((int) Cat2ID);
		 }
		 if(Cat3ID!=0){
		 Cat3Spinner.setSelection((int) Cat3ID);
		 }
		 // Usually runs before the first load has built an adapter, so searchText only stores the
		 // text at this point.
		 if(this.mSearchviewString!=null && !this.mSearchviewString.equals("")){
		  this.searchText(mSearchviewString);	 
		 }
		
	}
	
/**
 * Filters the current adapter through its Filter, if one exists, and always remembers the text.
 */
public void searchText(String SearchText){
    	
    	if(this.mProductadaptor !=null){
    		this.mProductadaptor.getFilter().filter(SearchText);    	
    	}
    	this.mSearchviewString=SearchText;	
    	
	}

	/**
	 * Stores new filter ids without reloading; they take effect the next time onCreateLoader runs.
	 */
	public void init(long CatID1,long CatID2,long CatID3) {
		this.Cat1ID=CatID1;
		this.Cat2ID=CatID2;
		this.Cat3ID=CatID3;
	}
	public void filterchange(Cursor cursor){
		this.FilterChangeOnOrder(cursor) ; 
	}
	/**
	 * Adds quantity times price over every item of the order and skips items with no price, so
	 * zero-price promotional items add nothing: 3 at 1500 plus 2 at 0 gives 4500. The sum is
	 * stored on the order, which is then saved.
	 */
	public void setTextTotalAmount() {
		double SumPrice = 0;
		List<WebsysOrderItem> ListOrderItem = DataBaseManager.instance(mContext).loadOrderItemByOrderID(mOrder.getId());
		for (int j = 0; j < ListOrderItem.size(); j++) {
			if (ListOrderItem.get(j).getPrice()!=null) {
				 SumPrice = SumPrice + (ListOrderItem.get(j).getQty()* ListOrderItem.get(j).getPrice());
			} 
		} 
		// If the save throws, the error goes to CrashReporter and the new total stays only on the
		// in-memory order.
		mOrder.setTotalAmount(SumPrice);
			try {
				mOrder.save(mContext, true); 
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
		
	}

	/**
	 * Returns a leading "all" entry with tag 0, followed by one entry per loaded row of the named
	 * table, coloured by that row's colour code. An unknown table name returns an empty list.
	 */
	public ArrayList<ExploreSpinnerItem> getSpinnerValue(String tableNmae) {
		ArrayList<ExploreSpinnerItem> items = new ArrayList<ExploreSpinnerItem>();
		if (tableNmae.equals("PRODUCT_BRAND")) {
			// The leading spaces in the label are removed by trim in the ExploreSpinnerItem
			// constructor.
			items.add(new ExploreSpinnerItem(false, 0L,"  "+ mContext.getResources().getString(R.string.SAllBrand), true,R.color.abc_background_cache_hint_selector_material_light));
			for (int i = 0; i < brands.size(); i++) {
				items.add(new ExploreSpinnerItem         //(boolean isHeader, Long tag, String title, boolean visible, int color)
						(false,brands.get(i).getId(),brands.get(i).getName(), false,parsColor(brands.get(i).getColorCode())));
			}
		}
		if (tableNmae.equals("PRODUCT_CAT1")) {
			items.add(new ExploreSpinnerItem(false, 0L,"   "	+ mContext.getResources().getString(R.string.SAllKind), true,R.color.abc_background_cache_hint_selector_material_light));
			for (int i = 0; i < cat1s.size(); i++) {
				items.add(new ExploreSpinnerItem(false,cat1s.get(i).getId(),cat1s.get(i).getName(), false,parsColor(cat1s.get(i).getColorCode())));
			}
		}
		if (tableNmae.equals("PRODUCT_CAT2")) {
			items.add(new ExploreSpinnerItem(false, 0L,"   "	+ mContext.getResources().getString(R.string.SAllSkin), true,R.color.abc_background_cache_hint_selector_material_light));
			for (int i = 0; i < cat2s.size(); i++) {
				items.add(new ExploreSpinnerItem( false,cat2s.get(i).getId(),cat2s.get(i).getName(), false,parsColor(cat2s.get(i).getColorCode())));
			}
		}
		return items;    
	}
	/**
	 * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Any exception, including
	 * the one thrown for null, makes this return the R.color.button_material_dark identifier
	 * instead.
	 */
	private int parsColor(String colorCodeString)   {
		try {
			return Color.parseColor(colorCodeString);
		} catch (Exception e) { 
		}
		return R.color.button_material_dark;
	}
   /**
    * Reads the second entry of category_array, maps its three dash-separated labels to table
    * names, and gives spinner number spinnerNo (0 to 2) the entries of its table. If that slot has
    * no table name, the spinner keeps its old adapter.
    */
   public void setSpinnerValue(int spinnerNo, Spinner spinner){
	   String serverValue = getResources().getStringArray(R.array.category_array)[1];
       String TableNames[] = this.findCategory(serverValue);
       ArrayList<ExploreSpinnerItem> items = new ArrayList<ExploreSpinnerItem>();
       if (TableNames[spinnerNo] != null) {
               if (TableNames[spinnerNo].equals("PRODUCT_BRAND"))
                       items = getSpinnerValue(TableNames[spinnerNo]);
               if (TableNames[spinnerNo].equals("PRODUCT_CAT1"))
                       items = getSpinnerValue(TableNames[spinnerNo]);
               if (TableNames[spinnerNo].equals("PRODUCT_CAT2"))
                       items = getSpinnerValue(TableNames[spinnerNo]);
               ExploreSpinnerAdapter customAdapter = new ExploreSpinnerAdapter(items);
               spinner.setAdapter(customAdapter);
               // Position 0 is the "all" entry, so a freshly filled spinner starts with no filter.
               spinner.setSelection(0);
       }
   }
	
	/**
	 * Loads every brand and category row; must run before setSpinnerValue.
	 */
	public void initDataForCategroy() {		
		brands = Garmetix.getDaoSession().getProductBrandDao().loadAll();	
		cat1s = Garmetix.getDaoSession().getProductCat1Dao().loadAll();
		cat2s = Garmetix.getDaoSession().getProductCat2Dao().loadAll();
		
	}
	/**
	 * The label text must split into at least three dash-separated parts, otherwise indexing temp
	 * throws. Spaces are removed before each part is compared with the BRAND, PRODUCT_CAT and
	 * PRODUCT_GROUP strings, and a part that matches none leaves its slot null.
	 */
	public String[] findCategory(String serverValue) {
		String[] s= new String[3];
		String temp[] =serverValue.split("-");
		temp[0] =  temp[0].replace(" ", "");
		temp[1] =  temp[1].replace(" ", "");
		temp[2] =  temp[2].replace(" ", "");
		for (int j = 0; j < 3; j++) {
			if (temp[j].equals(mContext.getResources().getString(R.string.BRAND))) {
				s[j]="PRODUCT_BRAND";
			}
			else if (temp[j].equals(mContext.getResources().getString(R.string.PRODUCT_CAT))) {
				s[j]="PRODUCT_CAT1";
			}
			else if(temp[j].equals(mContext.getResources().getString(R.string.PRODUCT_GROUP))){
				s[j]="PRODUCT_CAT2";
			}
		}
		return s;
	}
	
    /**
     * The branch is chosen by which parameters are zero, while the ids passed to DataBaseManager
     * are the Cat1ID, Cat2ID and Cat3ID fields. All zero loads every product; one non-zero id uses
     * loadProductbyCat1, two use loadProductbyCat2, and three use loadproductByCat3.
     */
    public List<ProductSpec> FilterCategory(long cat1_id,long cat2_id,long cat3_id){
    	 
    	if(  cat1_id == 0 && cat2_id == 0 && cat3_id ==0 ){
    		return Garmetix.getDaoSession().getProductSpecDao().loadAll();
    	}
    	if(  cat1_id != 0 && cat2_id == 0 && cat3_id ==0 ){
    		return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_BRAND",this.Cat1ID);
    	}
    	if(  cat1_id == 0 && cat2_id != 0 && cat3_id ==0 ){
    		return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT1",this.Cat2ID);
    	}
    	if(cat1_id == 0 && cat2_id == 0 && cat3_id !=0 ){
    		return DataBaseManager.instance(mContext).loadProductbyCat1("PRODUCT_CAT2",this.Cat3ID);
    	}
    	// Example: 5, 7, 0 loads products matching brand Cat1ID and PRODUCT_CAT1 Cat2ID together.
    	if(  cat1_id != 0 && cat2_id != 0 && cat3_id ==0 ){
    		return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND",this.Cat1ID,"PRODUCT_CAT1",this.Cat2ID);
    	}
    	if(  cat1_id != 0 && cat2_id == 0 && cat3_id !=0 ){
    		return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_BRAND",this.Cat1ID,"PRODUCT_CAT2",this.Cat3ID);
    	}
    	if(  cat1_id == 0 && cat2_id != 0 && cat3_id !=0 ){
    		return DataBaseManager.instance(mContext).loadProductbyCat2("PRODUCT_CAT1",this.Cat2ID,"PRODUCT_CAT2",this.Cat3ID);
    	}
    	if(  cat1_id != 0 && cat2_id != 0 && cat3_id !=0 ){
    		return DataBaseManager.instance(mContext).loadproductByCat3(this.Cat1ID,"PRODUCT_BRAND", this.Cat2ID, "PRODUCT_CAT1", this.Cat3ID);
    	}
    	else{
		return null;
    	}
    }
	/**
	 * Runs each time the menu is prepared. The menu must hold a R.id.search item whose action view
	 * is a SearchView. Every run sets the query listener again and calls searchText with an empty
	 * string, which clears the active filter.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) { 
		this.searchItem= menu.findItem(R.id.search);
		mSearchview = (SearchView) searchItem.getActionView();
		mSearchview.setOnQueryTextListener(this);
		if (this.searchItem != null) {
			this.searchItem.setVisible(true);
			this.searchText("");

		}
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Returning true marks the submit as handled; filtering already happened while the text
	 * changed.
	 */
	@Override
	public boolean onQueryTextSubmit(String arg0) {
		return true;
	} 
	/**
	 * Each change filters the list at once and is also stored so it can be applied again after a
	 * reload.
	 */
	@Override
	public boolean onQueryTextChange(String arg0) {
		this.mSearchText=arg0;
		this.searchText(arg0);						
		return true;
	}

	
	/**
	 * The new loader captures the current category ids and the order id; mOrder must not be null
	 * here.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new DataLoaderProductOrder(mContext,Cat1ID,Cat2ID,Cat3ID,  this.mOrder.getId());
	} 
	/**
	 * The new adapter built by filterchange starts unfiltered, so the search text is applied to it
	 * afterwards.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			if (loader instanceof DataLoaderProductOrder) {	
					mloadingspinner.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					filterchange(cursor);	
					if(mSearchText!=null || !mSearchText.equals("")){
						searchText(mSearchText);
					}
			}
		
	}

	/**
	 * Rebuilds the rows from the cursor DataLoaderProductOrder still holds; any other loader type
	 * would fail the cast.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	
		    mloadingspinner.setVisibility(View.GONE);
		    listView.setVisibility(View.VISIBLE);
		    filterchange(((DataLoaderProductOrder)loader).GetCursorProduct());	

	
	}
                          
    /**
     * finalnumber is the regular quantity and i is the promotional one. The regular item is saved
     * first, because the promotional save reads the row text that step has just written. The
     * product must load here, since getPromotional is called on it.
     */
    public void SaveDataOnKeybaordLinstenr(int finalnumber, int i, View v,int Position,long productId ){
		ProductSpec productSpec =Garmetix.getDaoSession().getProductSpecDao().load(productId);
		saveObjectOfOrder(finalnumber,v,productSpec,Position, productId);
		if(productSpec.getPromotional()){
			saveObjectOfPromoTional(i,v,productSpec,Position, productId);	
		}

    }

	/**
	 * Makes one row per cursor record with the product id, name, code and price. A positive Qty
	 * column adds the regular quantity text and the highlight colour, and zero-price items of the
	 * same product add the promotional quantity. The cursor must carry both the product columns
	 * and the order item Qty column.
	 */
	public void FilterChangeOnOrder(Cursor cursor ) {
		if (this.mOrder == null) {
			return;
		}
		// The loop reads getCount records from the first one, moving forward once per row.
		cursor.moveToFirst();
		List<WebsysOrderItem> list = DataBaseManager.instance(mContext).loadOrderItemZeroPrice(this.mOrder.getId());
		ModelGeneralListItem[] d;
		if (cursor.getCount() == 0) {
			d = new ModelGeneralListItem[0];
		} else if (cursor.getCount() > 0) {
			d = new ModelGeneralListItem[cursor.getCount()];
			for (int i = 0; i < d.length; i++) {
				ModelGeneralListItem item = new ModelGeneralListItem();
				// Example: Qty 5.0 gives "5 " + Snumber, colour #ACE6F0 and background 2.
				if(cursor.getDouble(cursor.getColumnIndex(WebsysOrderItemDao.Properties.Qty.columnName))>0){
					item.setDownlefttext( ((long)cursor.getDouble(cursor.getColumnIndex(WebsysOrderItemDao.Properties.Qty.columnName)))+ " "+mContext.getResources().getString(R.string.Snumber));
					item.setColor("#ACE6F0");  
					item.setBackground(2);
				}

				// With no regular text, a promotional quantity of 2 gives "2  " + SNumberPresent.
				// After "5 " + Snumber it gives "5 " + Snumber + " - 2 " + SNumberPresent, the
				// form the click handler parses.
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getProduct_spec_id() == cursor.getLong(cursor.getColumnIndex(ProductSpecDao.Properties.Id.columnName))
							&& Objects.equals(this.mOrder.getId(), list.get(j).getOrder_id())) {
						if(item.getDownlefttext()== null || item.getDownlefttext().contains(mContext.getResources().getString(R.string.SNumberPresent))){
							item.setDownlefttext(list.get(j).getQty().intValue()+"  " + mContext.getResources().getString(R.string.SNumberPresent));
						}
						
						else if(item.getDownlefttext()==null && item.getDownlefttext().equals("")){
							item.setDownlefttext(list.get(j).getQty().intValue()+ " " + mContext.getResources().getString(R.string.SNumberPresent));
						}
						else{
							item.setDownlefttext(item.getDownlefttext()+" - "+list.get(j).getQty().intValue() + " " + mContext.getResources().getString(R.string.SNumberPresent));
						}
						item.setColor("#ACE6F0");
						item.setBackground(2);  
					}
				}
				// id, name, code, price 
				item.setId(cursor.getLong(cursor.getColumnIndex(ProductSpecDao.Properties.Id.columnName)));
				item.setUprighttext(cursor.getString(cursor.getColumnIndex(ProductSpecDao.Properties.Name.columnName)));
				item.setDownrighttext(cursor.getString(cursor.getColumnIndex(ProductSpecDao.Properties.Code.columnName)));
				// A zero price leaves the price text unset; any other price is formatted and
				// followed by the SToman string.
				if (cursor.getDouble(cursor.getColumnIndex(ProductSpecDao.Properties.Price.columnName)) != 0) {
					item.setUplefttext(StringUtill.FormatDigit(cursor.getDouble(cursor
							.getColumnIndex(ProductSpecDao.Properties.Price.columnName)))
							+ " "
							+ mContext.getResources().getString(R.string.SToman));
				}
				d[i] = item;
				cursor.moveToNext();
			}
		} else {
			d = null; 
		}
		// Replaces the adapter on each load, which drops any filter set on the old one.
		mProductadaptor = new GeneralListAdaptor(mContext, d, "WEBSYS_ORDER_ITEM", this.mOrder.getId(),this.listView,ordertablistenr);
		this.listView.setAdapter(mProductadaptor);

	}
    /**
     * Finds this order's promotional item for the product. A positive i saves that quantity,
     * creating a zero-price promotional item if none exists, and updates the row. Zero removes the
     * item. ordertablistenr is notified at the end in every case.
     */
    public void saveObjectOfPromoTional(int i,View v,ProductSpec productSpec, int Position,long productId){
    	WebsysOrderItem item = DataBaseManager.instance(mContext).loadOrderItemPromotionByProductID(this.mOrder.getId(),productId);
    	// A new item is made only for a positive quantity; zero with no existing item means there
    	// is nothing to save.
    	if(item==null && i>0){
    	   item =new WebsysOrderItem();
    	   item.setOrder_id(this.mOrder.getId());
		   item.setProduct_spec_id(productId);
		   item.setPrice(0d);
		   item.setPromotional(true);
		
    	}
		if (i > 0) {
			//set object for save
			item.setQty((double) i);
			try {
				item.save(mContext,false);
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
			new SetColorItemListView(mContext).SetColorForOrder(v);
			String promotional =((TextView) v.findViewById(R.id.listviewAdopter_leftDownText)).getText().toString();
			// Example: after the regular save wrote "5" + Snumber into the row, i = 2 stores "5" +
			// Snumber + " - 2 " + SNumberPresent on the adapter item. Text that already contains
			// SNumberPresent is replaced by the promotional part alone.
			if (promotional != null && !promotional.contains(mContext.getResources().getString(R.string.SNumberPresent) )) {
				if(promotional.equals("")){
					((ModelGeneralListItem)mProductadaptor.getItem(Position)).setDownlefttext(i+" "+mContext.getResources().getString(R.string.SNumberPresent));	 
				}else{
					((ModelGeneralListItem)mProductadaptor.getItem(Position)).setDownlefttext(promotional+" - "+i+" "+mContext.getResources().getString(R.string.SNumberPresent));
				} 
			}else{
				((ModelGeneralListItem)mProductadaptor.getItem(Position)).setDownlefttext(i+" "+mContext.getResources().getString(R.string.SNumberPresent));	 
			}
		   ((ModelGeneralListItem)mProductadaptor.getItem(Position)).setColor("#ACE6F0");
		   ((ModelGeneralListItem)mProductadaptor.getItem(Position)).setBackground(2);
		    mProductadaptor.notifyDataSetChanged();	
			}
		if (i == 0) {
			// remove object from Order
			if(item==null){
				// Falls back to the order's zero-price items and takes the last one for this
				// product.
				List<WebsysOrderItem> list = DataBaseManager.instance(mContext).loadOrderItemZeroPrice(this.mOrder.getId());
				for(int j =0;j<list.size();j++){
					if(list.get(j).getProduct_spec_id()==productId){
						item=list.get(j);
					}
				}
			}
			if(item !=null){
				try {
					item.remove(mContext);
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}
				TextView LeftDownText= ((TextView) v.findViewById(R.id.listviewAdopter_leftDownText));
				String promotional =LeftDownText.getText().toString();
				String temp;
				// Row text containing SNumberPresent is cleared completely and the row turns
				// white; other text only loses a " - 0 " + SNumberPresent suffix.
				if(promotional.contains(mContext.getResources().getString(R.string.SNumberPresent) )){
					temp="";
					 new SetColorItemListView(mContext).SetColor("#FFFFFF", v);
			         ((ModelGeneralListItem)mProductadaptor.getItem(Position)).setColor("#FFFFFF");
				}else{
					temp = promotional.replace(" - "+i+" "+mContext.getResources().getString(R.string.SNumberPresent), "");  
				}
				LeftDownText.setText(temp);
			    ((ModelGeneralListItem)mProductadaptor.getItem(Position)).setDownlefttext("");
			    ((ModelGeneralListItem)mProductadaptor.getItem(Position)).setDownlefttext(temp);
			
}
}
		// Runs whether the quantity was saved, removed or neither.
		this.ordertablistenr.orderchanged(0, null, null, null);
	}

	/**
	 * Creates, updates or removes the order's regular item for the product, sets the row text and
	 * colour, and recomputes the order total after each database change.
	 */
	public void saveObjectOfOrder(int i,View v,ProductSpec productSpec, int Position,long productId) {
		long TempId = 0;
		// The where conditions and the whereOr group are combined with AND: this order, this
		// product, and promotional false or null.
		List<WebsysOrderItem> list = Garmetix.getDaoSession().getWebsysOrderItemDao().queryBuilder()
				.where(WebsysOrderItemDao.Properties.Order_id.eq(this.mOrder.getId()),WebsysOrderItemDao.Properties.Product_spec_id.eq(productId))
				.whereOr(WebsysOrderItemDao.Properties.Promotional.eq(false),WebsysOrderItemDao.Properties.Promotional.isNull()).list();
		for (int j = 0; j < list.size(); j++) {
			if (list.get(j).getProduct_spec_id() == productId
					&& list.get(j).getOrder_id().longValue() == this.mOrder.getId().longValue()) {
				TempId = list.get(j).getId();
			}
		}
		WebsysOrderItem item = null;
		// No regular item yet, so a new one is made; with i of 0 it is neither saved nor removed,
		// because its quantity is still null.
		if(TempId == 0){
			item = new WebsysOrderItem();	
		}
		if (TempId > 0) {
			item = Garmetix.getDaoSession().getWebsysOrderItemDao().load(TempId);
		}
		if (item != null) {
			item.setOrder_id(this.mOrder.getId());
			item.setProduct_spec_id(productId);
			// The price is copied from the product on every save, so an updated item takes the
			// product's current price.
			item.setPrice(productSpec.getPrice());
			if (i > 0) {
				//set object for save
				item.setQty((double) i);
				((TextView) v.findViewById(R.id.listviewAdopter_leftDownText)).setText(i+ mContext.getResources().getString(R.string.Snumber));
				((ModelGeneralListItem)mProductadaptor.getItem(Position)).setDownlefttext(i+" "+ mContext.getResources().getString(R.string.Snumber));
				((ModelGeneralListItem)mProductadaptor.getItem(Position)).setColor("#ACE6F0");
				((ModelGeneralListItem)mProductadaptor.getItem(Position)).setBackground(2);
				mProductadaptor.notifyDataSetChanged();	
				try {
					DataBaseManager.instance(mContext).clear(); 
					  item.save(mContext,false);			
					DataBaseManager.instance(mContext).clear();
					// Recomputed after the save so the total includes the new quantity.
					setTextTotalAmount();
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}
			}
			// The quantity check limits removal to an item that already has a quantity, which a
			// new one does not.
			if (i == 0 && item!=null && item.getQty()!=null) {
				// remove object from Order
				try { 
				     item.remove(mContext);
					 setTextTotalAmount();
					((TextView) v.findViewById(R.id.listviewAdopter_leftDownText)).setText("");
				    ((ModelGeneralListItem)mProductadaptor.getItem(Position)).setDownlefttext("");
				    ((ModelGeneralListItem)mProductadaptor.getItem(Position)).setColor("#FFFFFF");
				    ((ModelGeneralListItem)mProductadaptor.getItem(Position)).setBackground(1);
				    mProductadaptor.notifyDataSetChanged();	
				    
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}
			}
		
		}
		this.ordertablistenr.orderchanged(0, null, null, null);
		}
	/**
	 * Does nothing when the activity is null. With a view it hides the keyboard for that view's
	 * window; without one it sets the window's soft input mode to always hidden.
	 */
	public void hideKeyboard(Activity Act,View v){
		if(Act!=null){
			if(v!=null){
				try {
					InputMethodManager iMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					iMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
				} catch (Exception e) {
					CrashReporter.saveCatchExceptions(e); 
				}
			}else{
				// This stays in effect for the window after this call, not only for the current
				// keyboard.
				Act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		}
	}
	
	/**
	 * HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it explicitly.
	 */
	public void hideKeyboard(View v){
 	    InputMethodManager iMgr = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        iMgr.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
	@Override
    public void onDestroy() {

        super.onDestroy();
    }
    @Override
    public void onStop() {

        super.onStop();
    }

  /**
   * Holds one spinner entry; the title is trimmed and the visible argument is not stored.
   */
  private class ExploreSpinnerItem {

        boolean isHeader;
        String title;
        int color;
        long tag;

        /**
         * tag is the entity id, or 0 for the "all" entry.
         */
        ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean visible, int color) {
            this.isHeader = isHeader;
            this.title = title.trim();
            this.color = color;
            this.tag = tag;
        }
    }

    /**
     * Spinner adapter over ExploreSpinnerItem entries, with a single view type and a coloured dot
     * in the dropdown rows.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {

        private ArrayList<ExploreSpinnerItem> mItems;
        private int mDotSize;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            this.mItems = items;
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
            // Returns a non-zero tag as the item id and the position otherwise: position 0 with
            // tag 0 gives 0, position 3 with tag 42 gives 42.
            if(mItems.get(position)!=null &&mItems.get(position).tag!=0)return mItems.get(position).tag;
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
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

        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;
            // The tag check reuses only a view inflated from the dropdown layout; every view
            // inflated here is tagged, so getTag is not null for them.
            if (convertView != null && convertView.getTag().toString().equals("DROPDOWN")) {
                view = convertView;
            } else {
                view = getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                view.setTag("DROPDOWN");
            }

            TextView textView = (TextView) view.findViewById(R.id.header_text);
            View divider = view.findViewById(R.id.divider_view);
            TextView plainText = (TextView) view.findViewById(android.R.id.text1);
            plainText.setTypeface(FontGarmetix.getBobyFont(mContext));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            if (isHeader(position)) {
                textView.setText(getTitle(position));
                textView.setVisibility(View.VISIBLE);
                plainText.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                plainText.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, plainText);
            }

            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses only a view inflated from the closed spinner layout, marked by the
            // NON_DROPDOWN tag.
            if (convertView != null && convertView.getTag().toString().equals("NON_DROPDOWN")) {
                view = convertView;
            } else {
                view = getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item, parent, false);
                view.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) view.findViewById(android.R.id.text1); 
            textView.setText(getTitle(position));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            // Pixel size divided by density gives the dp value, which setTextSize reads as sp: 36
            // px at density 2 becomes 18.
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources()
			.getDisplayMetrics().density)); 
            return view;
        }
        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        /**
         * Puts the item's colour dot in the right compound drawable, index 2 of left, top, right,
         * bottom. A colour of 0 removes all compound drawables. The layout's right drawable must
         * be absent or a ShapeDrawable for the cast to work.
         */
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources()
			.getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            Drawable[] drawables = textView.getCompoundDrawables();
            ShapeDrawable shapeDrawable = (ShapeDrawable) drawables[2];
            int color = getColor(position);
            if (color == 0) {
                if (shapeDrawable != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
                return;
            }

            // The dot size is read from resources once per adapter and then kept.
            if (mDotSize == 0) {
                mDotSize = getResources().getDimensionPixelSize(
                        R.dimen.tag_color_dot_size);
            }
            // A recycled view keeps its dot, and only the dot's paint colour is changed below.
            if (shapeDrawable == null) {
                shapeDrawable = new ShapeDrawable(new OvalShape());
                shapeDrawable.setIntrinsicWidth(mDotSize);
                shapeDrawable.setIntrinsicHeight(mDotSize);
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, shapeDrawable, null);
            }
            shapeDrawable.getPaint().setColor(color);
        }
    }  

}
