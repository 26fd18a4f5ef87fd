/*
 * Shows one order as an invoice: a header with the order's last update date and its sent status, a
 * list of its items with line totals, and a spinner that stores the chosen sales channel on the
 * order. onCreateView first settles whether the screen is read-only, then runs init, setStyle,
 * loadData and init_channel in that order. setStyle needs the views that init finds, and loadData
 * calls init again before filling the list. The fields mOrder, mReadOnly, listView and
 * mCheckboxPosition are shared by these steps and by the adapters they create. If there is no
 * order, the fragment opens VLockScreen instead and builds nothing else.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Channel;
import com.garmetix.model.ChannelDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.order.InvoiceListAdaptor;
import com.garmetix.order.ModelGeneralInvoicListItem;
import com.garmetix.order.OrderTabListener;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.order.OrderMandatoryUtil;

import java.util.ArrayList;
import java.util.List;

public class VInvoice extends Fragment implements SearchView.OnQueryTextListener{

	SearchView mSearchview=null;
	MenuItem searchItem=null;
	TextView mOrderDate=null;
	TextView mOrderSituation=null;
	RelativeLayout relativeLayout=null;
	Context mContext=null;
	OrderTabListener odertablist=null;
	WebsysOrder mOrder=null;
	/**
	 * Starts from the constructor argument; onCreateView may then overwrite it based on the
	 * outbox, the ACL and the order's SID.
	 */
	boolean mReadOnly=false;
	InvoiceListAdaptor mAdaptor=null;
	ListView listView;
	View rootView;
	/**
	 * Per-row delete-checkbox state handed to InvoiceListAdaptor; loadData replaces it with a
	 * fresh all-false array sized to the item count.
	 */
	boolean mCheckboxPosition[]=null;
	/**
	 * Rows of the channel spinner; index 0 is a placeholder, so channel k of the loaded list sits
	 * at index k+1.
	 */
	ArrayList<ExploreSpinnerItem> list_channel = new ArrayList<ExploreSpinnerItem>();
	/**
	 * False until the spinner's first selection callback has run, so the callback fired by the
	 * initial selection does not save the order.
	 */
	boolean isBusyForSpinner1 = false;
	Spinner mSelect_channel_spinner = null;


	public InvoiceListAdaptor getmAdaptor() {
		return mAdaptor;
	}
	public void setmAdaptor(InvoiceListAdaptor mAdaptor) {
		this.mAdaptor = mAdaptor;
	}
	public VInvoice() {
	}
	/**
	 * The arguments are only stored here; nothing is read from the database until onCreateView.
	 */
	public VInvoice(WebsysOrder o,OrderTabListener odertablis,boolean bl,boolean arg[] ) {
		mOrder=o;
		odertablist=odertablis;
		mReadOnly=bl;
		mCheckboxPosition=arg;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_invoice, container,false);
		mContext=rootView.getContext();
		// Keeps this instance, with the order and flags from the constructor, across configuration
		// changes; a copy made through the no-argument constructor would have a null mOrder and be
		// sent to the lock screen.
		setRetainInstance(true); 
		setHasOptionsMenu(true);
		
		
		// An order with no outbox entry starts as read-only.
		if(mOrder!=null){
			if(DataBaseManager.instance(mContext).getOutboxByOrderID(mOrder.getId())==null)
				mReadOnly=true;
		}


		// Edit permission on WEBSYS_ORDER overrides the outbox check, but the SID check below runs
		// later and wins: an order with SID 5 stays read-only even for an editor.
		if(ACLUtil.getACL(mContext).isEditable("WEBSYS_ORDER"))
		{
			mReadOnly=false;
		}
		
		if(mOrder==null) {

			// The flag is set before the lock screen starts, and the bare view is returned without
			// init, so no other view setup runs.
			VLockScreen.CRASHORDER=true;
			Intent vlockcreen;
			vlockcreen=new Intent(mContext, VLockScreen.class);
			startActivity(vlockcreen);
			return rootView;
		}
		
		if(mOrder.getSID()!=null && mOrder.getSID().longValue()!=0)
			mReadOnly=true;
		init();
		setStyle();
		loadData();
		init_channel();
		// Only when the host is VOrder2 and has a required-fields button does the list get tied to
		// that button's hiding.
		if((getActivity() instanceof VOrder2) && (((VOrder2)getActivity()).requiredFieldsFab!=null))
			OrderMandatoryUtil.setFabHide(listView, ((VOrder2)getActivity()).requiredFieldsFab);

		return rootView;
	}
	
	public void init(){
		relativeLayout =((RelativeLayout)rootView.findViewById(R.id.layout_invoice_data));
		// Casts the host without a check, so init and init_channel expect to run inside VOrder2.
		if(((VOrder2) getActivity()).isForCustomerSale)
			relativeLayout.setVisibility(View.GONE);

		mOrderSituation=(TextView)rootView.findViewById(R.id.Invoic_situation);
		mOrderDate=(TextView)rootView.findViewById(R.id.Invoic_date);
		mOrderDate.setPadding(8, 0, 8, 0);
		mOrderSituation.setPadding(8, 0, 8, 0);
		
		 listView=(ListView)rootView.findViewById(R.id.listViewInvoice);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long rowId) {

				// Only the row views currently attached to the list are visited, so every visible
				// row shows an enabled delete checkbox; each row root is cast to RelativeLayout.
				for (int i = 0; i < listView.getChildCount(); i++) {
					RelativeLayout  r=(RelativeLayout)listView.getChildAt(i);
					CheckBox c = (CheckBox)r.findViewById(R.id.checkBoxdelete);
					c.setEnabled(true);
					c.setVisibility(View.VISIBLE);
				}

				final CheckBox checkboxdelete=(CheckBox)view.findViewById(R.id.checkBoxdelete);
				checkboxdelete.setVisibility(View.VISIBLE);
				// performClick toggles the pressed row's checkbox; the branches below then keep it
				// enabled when it ended checked and disable it when it ended unchecked.
				checkboxdelete.performClick();
				if(checkboxdelete.isChecked()){
					checkboxdelete.setChecked(true);
					checkboxdelete.setEnabled(true);
				}
				else{
					checkboxdelete.setChecked(false);
					checkboxdelete.setEnabled(false);
				}
				// Reports the selection change to the tab listener with code 2 and no other data.
				odertablist.orderchanged(2, null, null,null);
				view.setSelected(true);

				return true;
			}
		});
	}


	public void init_channel() {

		LinearLayout select_channel_layout=(LinearLayout) rootView.findViewById(R.id.select_channel_layout);
		// In right-to-left mode the channel row is forced to left-to-right.
		if(VLockScreen.IsRightToleft(mContext))
			select_channel_layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		ChannelDao ChannelDao = Garmetix.getDaoSession().getChannelDao();
		// The spinner is built only when at least one channel exists and the host is not in
		// customer-sale mode; otherwise the row is collapsed.
		if(ChannelDao.count() > 0 && !((VOrder2) getActivity()).isForCustomerSale)
		{
			long selected_channel=0;
			if(mOrder!=null && mOrder.getChannel_id()!=null && mOrder.getChannel_id()>0)
				selected_channel=mOrder.getChannel_id();
			List<Channel> list_order_channel = ChannelDao.loadAll();
			TextView label_select_channel = (TextView) rootView
					.findViewById(R.id.label_select_channel);
			label_select_channel.setTypeface(FontGarmetix
					.getBobyFont(mContext));
			label_select_channel.setText(mContext.getResources().getString(R.string.channel_list_order) );

			int selected_position=0;
			mSelect_channel_spinner = (Spinner)  rootView.findViewById(R.id.spinner_select_channel);

			mSelect_channel_spinner.setFocusable(true);
			mSelect_channel_spinner.requestFocus();
			Long id;
			String title;
			long lvalue;
			// list_channel is a field, so it is cleared before being refilled and the initial
			// selection is ignored again when init_channel runs more than once on the same instance.
			list_channel.clear();
			isBusyForSpinner1 = false;
			list_channel.add(new ExploreSpinnerItem(false,(long)-1, mContext.getResources().getString(R.string.PleaseSelectOnChoise),
					true,
					R.color.abc_background_cache_hint_selector_material_light
			));
			for (int i = 0; i < list_order_channel.size(); i++) {

				id = list_order_channel.get(i).getId();
				title = list_order_channel.get(i).getName();
				lvalue=id;
				// Example: with channels whose ids are 7 and 9 and an order on channel 9, i is 1,
				// so position 2 is selected; with no match the placeholder at 0 stays selected.
				if(lvalue==selected_channel)
					selected_position=i+1;
				list_channel.add(new ExploreSpinnerItem(false,id, title, true,
						R.color.abc_background_cache_hint_selector_material_light));
			}
			// Spinner adapter

			final ExploreSpinnerAdapter spnnierAdapter = new ExploreSpinnerAdapter(
					list_channel);
			mSelect_channel_spinner.setAdapter(spnnierAdapter);

			mSelect_channel_spinner.setSelection(selected_position);

			// A read-only order shows the spinner disabled at 30% opacity.
			if(mReadOnly) {
				mSelect_channel_spinner.setEnabled(false);
				mSelect_channel_spinner.setAlpha(0.3f);
			}
			mSelect_channel_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long rowId) {

							// The first call comes from the initial selection and is ignored
							if (isBusyForSpinner1) {
								Long channel_id;
								// getItemId returns the position, so the selected id doubles as
								// the index into list_channel.
								ExploreSpinnerItem header = list_channel
										.get((int) mSelect_channel_spinner
												.getSelectedItemId());
								channel_id = header.tag;
								// A non-zero tag is written to the order as its channel; a zero
								// tag clears the channel. The order is saved with the database
								// cache cleared before and after.
								if( channel_id != 0 &&  mOrder!=null){

									mOrder.setChannel_id(channel_id);
									try {
										DataBaseManager.instance(mContext).clear();

										mOrder.save(mContext,true);
										DataBaseManager.instance(mContext).clear();

									} catch (GarmetixException e) {
										// A failed save is only reported; the reload below still
										// runs.
										CrashReporter.saveCatchExceptions(e);
									}
								}else{
									mOrder.setChannel_id(null);
									try {
										DataBaseManager.instance(mContext).clear();
										mOrder.save(mContext,true);
										DataBaseManager.instance(mContext).clear();
									} catch (GarmetixException e) {
										CrashReporter.saveCatchExceptions(e);
									}
								}
								/** After clearing the database the order is reloaded from it **/
								WebsysOrderDao websysOrderDao = Garmetix.getDaoSession()
										.getWebsysOrderDao();
								mOrder = websysOrderDao.load(mOrder.getId());
							}
							isBusyForSpinner1 = true;

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		}else{

			// Height 0 is set as well as INVISIBLE, because INVISIBLE alone would keep the row's
			// space.
			ViewGroup.LayoutParams layoutParams = select_channel_layout.getLayoutParams();
			layoutParams.height = 0;
			select_channel_layout.setLayoutParams(layoutParams);
			select_channel_layout.setVisibility(View.INVISIBLE);


		}

	}


	/**
	 * One spinner row: tag holds a channel id, or -1 for the placeholder; color is drawn as a dot
	 * in the drop-down, and 0 means no dot.
	 */
	private class ExploreSpinnerItem {
		boolean isHeader;
		Long tag;
		String title;
		int color;

		ExploreSpinnerItem(boolean isHeader, Long tag, String title,
						   boolean isSectionHeader, int color) {
			this.isHeader = isHeader;
			this.tag = tag;
			this.title = title;
			this.color = color;
		}
	}

	private class ExploreSpinnerAdapter extends BaseAdapter {
		/**
		 * The same list object that the fragment fills, not a copy, so the spinner reads the rows
		 * added by init_channel.
		 */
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
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The tag records which layout a recycled view came from; a view inflated for the
			// other mode is replaced rather than reused.
			if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {

				convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.explore_spinner_item_2, parent, false);
				convertView.setTag("NON_DROPDOWN");
			}
			TextView titleTextView = (TextView) convertView.findViewById(android.R.id.text1);
			titleTextView.setText(getTitle(position));
			// getDimension returns pixels; dividing by density gives the value passed to
			// setTextSize, which reads it as sp. For example, 24px at density 2 gives 12.
			int size = (int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density);
			titleTextView.setTextSize(size);
			titleTextView.setTypeface(FontGarmetix.getBobyFont(mContext
					.getApplicationContext()));
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
				convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.explore_spinner_item_dropdown_2, parent, false);
				convertView.setTag("DROPDOWN");
			}
			TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
			View dividerView = convertView.findViewById(R.id.divider_view);
			TextView normalTextView = (TextView) convertView.findViewById(android.R.id.text1);
			// Header rows show the header text and divider and hide the normal text; all other
			// rows get the normal text with its colour dot.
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
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Header rows cannot be picked; every row that init_channel builds has isHeader false, so
		 * each one is selectable.
		 */
		@Override
		public boolean isEnabled(int position) {
			return !isHeader(position);
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		private boolean isHeader(int position) {
			// Out-of-range positions count as non-headers, have an empty title and color 0, so a
			// stale position never throws.
			return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
		}

		private String getTitle(int position) {
			return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
		}

		private int getColor(int position) {
			return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
		}

		private void setUpNormalDropdownView(int position, TextView textView) {
			textView.setText(getTitle(position));
			int size = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
			textView.setTextSize(size);
			textView.setTypeface(FontGarmetix.getBobyFont(mContext
					.getApplicationContext()));
			// Index 2 of getCompoundDrawables is the right-hand drawable, which is where the
			// colour dot is kept.
			ShapeDrawable colorDot = (ShapeDrawable) textView.getCompoundDrawables()[2];
			int color = getColor(position);
			if (color != 0) {
				// The dot size is read once and then cached in mDotSize.
				if (mDotSize == 0) {
					mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
				}
				// The dot is created only the first time; afterwards only its paint colour
				// changes, and color 0 removes it.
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

	}  /*** END Spinner Adptor ****/

	void setStyle(){

		// Needs relativeLayout, so init must have run before this method.
		relativeLayout.setBackgroundColor(Color.parseColor("#56c6d1"));

		Typeface textFont=FontGarmetix.getBobyFont(mContext.getApplicationContext());

		mOrderSituation.setTypeface(textFont);
		mOrderDate.setTypeface(textFont);
		int size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
		mOrderSituation.setTextSize(size);
		mOrderDate.setTextSize(size);
	}

	void loadData(){
		init();
		if(mOrder!=null){

			// The update time is shown as a solar date with digits converted by
			// StringUtill.ConvertDigitsToFarsi; a null time shows an empty string.
			mOrderDate.setText(StringUtill.ConvertDigitsToFarsi(mOrder.getUpdatedAt() != null?
						DateUtil.toSolarString(mOrder.getUpdatedAt(), "yyyy/MM/dd hh:mm") :
						"", mContext));
			// The status depends only on whether SID is null, so an SID of 0 shows as sent even
			// though onCreateView treats it as editable.
			if(mOrder.getSID()==null)
				mOrderSituation.setText(mContext.getResources().getString(R.string.SDonotSent));
			else
				mOrderSituation.setText(mContext.getResources().getString(R.string.SSent));
			List<WebsysOrderItem> mlist=DataBaseManager.instance(mContext).loadOrderItemByOrderID(mOrder.getId());

			mCheckboxPosition=new boolean [mlist.size()];
			for(int i=0;i<mCheckboxPosition.length;i++)
				mCheckboxPosition[i]=false;
			ModelGeneralInvoicListItem[] moddel=null;

			// An order with no items still gets an empty, non-null array for the adapter.
			if(mlist.size()==0)
				moddel=new ModelGeneralInvoicListItem[0];

			if(mlist.size()>0){
				moddel=new ModelGeneralInvoicListItem[mlist.size()];
				for(int i=0;i<mlist.size();i++){
					ModelGeneralInvoicListItem model=new ModelGeneralInvoicListItem();
					ProductSpec productSpec = Garmetix.getDaoSession()
							.getProductSpecDao().load(mlist.get(i)
							.getProduct_spec_id());

					// Row id joins the product spec id and the item id, for example 12*45.
					model.setId(productSpec.getId()+"*"+mlist.get(i).getId());
					model.setUprighttext(productSpec.getName());
					model.setUpmiddletext(StringUtill.ConvertDigitsToFarsi(mlist.get(i).getQty().longValue()  + " ",mContext ) + mContext.getResources().getString(R.string.Snumber));
							/** price formate **/
					long sum_factor_price=0;
					// The line total is the item quantity times the item price, truncated to long:
					// quantity 3 at 2500.5 gives 7501. It stays 0 when the quantity or the product
					// spec's price is null.
					if(mlist.get(i).getQty()!=null && productSpec.getPrice() !=null)
						sum_factor_price = (long) (mlist.get(i).getQty() * mlist.get(i).getPrice());

					model.setUplefttext( StringUtill.ConvertDigitsToFarsi(StringUtill.FormatDigit(sum_factor_price),mContext ) + mContext.getResources().getString(R.string.SToman));

					moddel[i]=model;
				}
			}
			// The adapter gets the order, listener, read-only flag and checkbox array, so it works
			// on the same state this fragment holds.
			InvoiceListAdaptor adapter =new InvoiceListAdaptor(mContext,moddel,mOrder,odertablist,mReadOnly,"WEBSYS_ORDER_ITEM",mOrder.getId(),mCheckboxPosition,listView);
			listView.setAdapter(adapter);
			mAdaptor=adapter;
			setmAdaptor(adapter);
		} 
mOrder.getTotalAmount();

	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The search item is hidden on this tab; its listener still points to the empty query
		// handlers below.
		searchItem=menu.findItem(R.id.search);
		mSearchview=(SearchView) searchItem.getActionView();
		mSearchview.setOnQueryTextListener(this);
		if(searchItem!=null)
			searchItem.setVisible(false);

		super.onPrepareOptionsMenu(menu);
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
	 * Returning true marks the text change as handled, so the SearchView takes no default action.
	 */
	@Override
	public boolean onQueryTextChange(String query) {
		
		return true;
	}

	/**
	 * Returning true marks the submit as handled, so no search is started.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		
		return true;
	}





}
