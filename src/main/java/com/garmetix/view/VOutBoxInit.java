/*
 * Shows the draft (status INIT) outbox records and lets the user filter, page, search and delete
 * them. onCreate first moves B2B-customer and center-to-contact drafts to SENDING, then starts
 * loader 500 and fills the type spinner with only the entity kinds that still have draft rows.
 * Each spinner choice, search change or page scroll stores its filter in shared fields (TypePos,
 * mFilterText, mOffset) and restarts the loader. onCreateLoader reads those fields into a
 * DataLoaderOutbox, and onLoadFinished passes its cursor to showOutboxList. showOutboxList turns
 * each row into a list item with a type label, contact/customer name, solar date and validity
 * text.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalenderEventReport;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderOutbox;
import com.garmetix.model.FormData;
import com.garmetix.model.Inventory;
import com.garmetix.model.InventoryLine;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.Task;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitFormData;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.config.CheckConfig;

import java.util.ArrayList;
import java.util.List;

public class VOutBoxInit extends VOutBox{
	/**
	 * Scroll metrics, refreshed on each downward scroll and compared to decide when the next page
	 * of 30 rows is due.
	 */
	int visibleItemCount;
	int totalItemCount;
	int pastVisiblesItems;

	/**
	 * The order matters: status and TypePos are set, and drafts are moved to SENDING, before the
	 * loader and the spinner counts read the database.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLabel.setText(R.string.navdrawer_item_draft);
		// Draft rows stay editable, and the status string drives both the spinner counts and the
		// loader query.
		mReadOnly = false;
		mOutboxStatus = "INIT";
		// A restored state keeps the user's last type filter; a fresh start opens on visits when
		// any draft visit exists, else on all kinds.
		if (savedInstanceState != null) {
			mShowdetail = savedInstanceState.getBoolean("detail");
			TypePos = savedInstanceState.getString("type");
		}else{
			if(getCountofQuery("VISIT", mOutboxStatus)>0){
				TypePos = mContext.getResources().getString(R.string.visit);
			}else{
				TypePos = mContext.getResources().getString(R.string.SAllKind);
			}
		}
		// Runs before the spinner counts below, so rows moved to SENDING are not counted as
		// drafts.
		init_to_sending();
		// Loader id 500 is the only id onCreateLoader handles; forceLoad starts the query at once.
		getSupportLoaderManager().initLoader(500, null, this).forceLoad();
		mFilterTypeSpinner = (Spinner) findViewById(R.id.Spinner_outbox_type);
		// Item 0 is always "all kinds". Each later item is added only when getCountofQuery finds
		// at least one non-detail draft of that entity, so the list length and positions change
		// with the data.
		final ArrayList<ExploreSpinnerItem> SpinnerItem = new ArrayList<ExploreSpinnerItem>();
		SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(0), mContext.getResources().getString(R.string.SAllKind), 
				false, Color.MAGENTA));
		if(getCountofQuery("VISIT", mOutboxStatus) >0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(1), getResources().getString(R.string.visit), 
					false, Color.BLUE));
		}
		if(getCountofQuery("WEBSYS_ORDER", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(2), getResources().getString(R.string.order), 
					false, Color.GREEN));
		}
		if(getCountofQuery("CASE_ENTITY", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(3), getResources().getString(R.string.caseEntity), 
					false, Color.RED));
		}
		if(getCountofQuery("TASK", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(4), getResources().getString(R.string.Task), 
					false, Color.DKGRAY));
		}
		if(getCountofQuery("MIN_OUT", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(5), getResources().getString(R.string.mInOut), 
					false, Color.LTGRAY));
		}
		if(getCountofQuery("VISIT_FORM_DATA", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(6), getResources().getString(R.string.VisitForm), 
					false, Color.CYAN));
		}
		if(getCountofQuery("HIN_OUT", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(7), getResources().getString(R.string.hinout), 
					false, Color.TRANSPARENT));
		}
		if(getCountofQuery("HMISSION", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(8), getResources().getString(R.string.hmission), 
					false, Color.YELLOW));
		}
		if(getCountofQuery("HLEAVING", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(9), getResources().getString(R.string.leaving), 
					false, Color.RED));
		}
		if(getCountofQuery("CONTACT", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(10), getResources().getString(R.string.Contact), 
					false, Color.LTGRAY));
		}
		if(getCountofQuery("CUSTOMER", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(11), getResources().getString(R.string.Customer), 
					false, Color.GRAY));
		}
		if(getCountofQuery("LEAD", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(12), getResources().getString(R.string.lead), 
					false, Color.DKGRAY));
		}
		if(getCountofQuery("PETTY_CASH_BATCH", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(13), getResources().getString(R.string.petycashOutbox), 
					false, Color.GRAY));
		}
		if(getCountofQuery("PETTY_CASH_ENTRY", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(14), getResources().getString(R.string.petycashListOutbox), 
					false, Color.DKGRAY));
		}
		if(getCountofQuery("FILE", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(15), getResources().getString(R.string.FileAttachment), 
					false, Color.GREEN));
		}
		if(getCountofQuery("CALENDER_EVENT", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(16), getResources().getString(R.string.event), 
					false, Color.BLUE));
		}
		if(getCountofQuery("CONTRACT", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(17), getResources().getString(R.string.contract), 
					false, Color.GREEN));
		}
		if(getCountofQuery("CENTER", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(18), getResources().getString(R.string.SCenter), 
					false, Color.GREEN));
		}
		if(getCountofQuery("INVENTORY", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(18), getResources().getString(R.string.inventory), 
					false, Color.BLUE));
		}
		if(getCountofQuery("MARKETING_MSG_DATA", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(18), getResources().getString(R.string.MarketingMsg_Data), 
					false, Color.DKGRAY));
		}
		if(getCountofQuery("SEGMENTATION_ANSWER_DATA", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(18), getResources().getString(R.string.segmenttation_question_answer), 
					false, Color.DKGRAY));
		}
		if(getCountofQuery("RETAIL_ORDER", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(18), getResources().getString(R.string.retail_order), 
					false, Color.GREEN));
		}
		if(getCountofQuery("CONTACT_WORKING_SCHEDULE", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(19), getResources().getString(R.string.contact_working), 
					false, Color.BLUE));
		}
		if(getCountofQuery("LOCATION_LOG", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(20), getResources().getString(R.string.location_log), 
					false, Color.BLUE));
		}
		if(getCountofQuery("CALENDER_EVENT_REPORT", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(21), getResources().getString(R.string.eventReport), 
					false, Color.YELLOW));
		}
		
		if(getCountofQuery("SECTION", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(22), getResources().getString(R.string.section), 
					false, Color.YELLOW));
		}
		if(getCountofQuery("SECTION_PHONE", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(23), getResources().getString(R.string.section_to_phone), 
					false, Color.GREEN));
		}
		if(getCountofQuery("CENTER_TO_CUSTOMER", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(24), getResources().getString(R.string.center_to_customer), 
					false, Color.BLUE));
		}
		if(getCountofQuery("BASE_INFO_ANSWER", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(25), getResources().getString(R.string.base_info_answer), 
					false, Color.YELLOW));
		}
		if(getCountofQuery("BASE_INFO_ANSWER_TO_OPTION", mOutboxStatus) > 0){
			SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(26), getResources().getString(R.string.base_info_option_to_answer), 
					false, Color.GREEN));
		}
		
		// The retail-order item appears only when a retail document type is set up (not -1) and at
		// least one WEBSYS_ORDER row has its id among the record ids of non-detail INIT outbox
		// rows.
		if(getRetailDocTypeId(mContext) != -1){
			String query = " SELECT ";
			query += OutboxDao.Properties.Record_id.columnName;
			query += " FROM ";
			query += "OUTBOX";
			query += " WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'INIT' ) ";
			query += " AND " + OutboxDao.Properties.IsDetail.columnName + " =  " + 0 ;
			query += " AND " + OutboxDao.Properties.Entity.columnName + " LIKE 'WEBSYS_ORDER'";
			query += " AND " + OutboxDao.Properties.Status.columnName 
					+ " = '" + mOutboxStatus + "'";
			String Queryall = "SELECT * FROM WEBSYS_ORDER WHERE " + WebsysOrderDao.Properties.Id.columnName + " IN (" + query + ")";

			Cursor c = DataBaseManager.instance(mContext).select(Queryall);
			if (c.getCount() > 0) {
				SpinnerItem.add(new ExploreSpinnerItem(false, Long.valueOf(22), getResources().getString(R.string.order_retail), 
						false, Color.YELLOW));
			}
		}
		
		ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(SpinnerItem);
		mFilterTypeSpinner.setAdapter(adapter);
		// Visits, when present, are always at position 1, right after "all kinds", which matches
		// the TypePos chosen above for a fresh start.
		if(getCountofQuery("VISIT", mOutboxStatus) >0){
			mFilterTypeSpinner.setSelection(1);
		}else{
			mFilterTypeSpinner.setSelection(0);
		}
		// The filter sent to the loader is the display title of the chosen item, read from its
		// text view, not its position.
		mFilterTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				// Work runs only once the flag is already set, so a callback that arrives before
				// it is set is skipped. An example is the one a Spinner fires for its initial
				// selection. After that call every later choice hides the list and reloads.
				if(isBusyForSpinner1){
					reportS.setVisibility(View.INVISIBLE);
					String clickedFilter;
					AppCompatTextView mfile = (AppCompatTextView) view.findViewById(android.R.id.text1);
					clickedFilter = mfile.getText().toString();
					TypePos = clickedFilter;
					ResetLoader();
				}
				isBusyForSpinner1 = true;
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});
		// Paging: when a downward scroll shows the last item and the list holds at least 30 rows,
		// loading is switched off and the offset grows by 30. For example, 8 visible from position
		// 22 of 30 gives 30 ≥ 30, so the offset goes from 0 to 30. A list shorter than one page
		// never asks for more. onLoadFinished sets loading back to true.
		reportS.addOnScrollListener(new RecyclerView.OnScrollListener(){
			 @Override
		        public void onScrolled(RecyclerView recyclerView, int dx, int dy){
		        	// load the next page once the end of the list is reached
		        	if(dy > 0){
		        		visibleItemCount = mLayoutManager.getChildCount();
		        		totalItemCount = mLayoutManager.getItemCount();
		        		pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
	        			if (loading)
	        			{
	        				if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
	        				{
	        					if(totalItemCount >= 30){
		        					loading = false;
		        					mOffset += 30;
		        					ResetLoaderScroll();
	        					}
	        				}
	        			}
		        	}
		        }
		});		
		// For left-to-right locales the header row and spinner are mirrored by a 180° Y rotation,
		// so the layout built for right-to-left reads the right way.
		if(!VLockScreen.IsRightToleft(mContext)){
			LinearLayout lin = (LinearLayout) findViewById(R.id.linearLayout1);
			lin.setRotationY(180);
			mFilterTypeSpinner.setRotationY(180);
		}
	}
		/**
		 * The search text is always stored, but a reload starts only after showOutboxList has
		 * built the adapter at least once.
		 */
		@Override
		public boolean onQueryTextChange(String newText) {
			mFilterText = newText;
			if(madoptor != null){
				ResetLoader();
			}
			return true;
		}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
	        super.onCreateOptionsMenu(menu);
	        mDeleteDraft.setVisible(true);
	        mUpdateMenu.setVisible(false);
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			super.onOptionsItemSelected(item);
			int itemId = item.getItemId();
		    switch(itemId){
		    case R.id.delete_draft_icon:
		    	String query = " SELECT * from OUTBOX WHERE " 
						+ OutboxDao.Properties.Status.columnName + " = 'INIT'";
								
		    	Cursor retcursor = DataBaseManager.instance(mContext).select(query);
		    	String result = TextOnDeleteAll(retcursor, mContext);
		    	if((result != null) && (!result.equals(""))){
		    		final AlertDialog alertDialog4 = new AlertDialog.Builder(mContext).create();
		    		alertDialog4.setMessage(result);
		    		alertDialog4.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
		        	    public void onClick(DialogInterface dialog, int which) {
		        	    	// The database is exported before any rows are removed. Each INIT
		        	    	// outbox is then loaded by id and goes through removeCompletely and
		        	    	// then remove.
		        	    	DataBaseManager.instance(mContext).ExportDelDatabase(mContext);
		        	    	String query = " SELECT * FROM OUTBOX WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'INIT' ) ";
		        			Cursor cu = DataBaseManager.instance(mContext).select(query);
		        			if ((cu.getCount() > 0) && (cu.moveToFirst())) {
		        				for (int ind = 0; ind < cu.getCount(); ind++){
		        					Long key = cu.getLong(cu.getColumnIndex(OutboxDao.Properties.Id.columnName));
		        					Outbox Otemp = Garmetix.getDaoSession().getOutboxDao().load(key);
		        					if(Otemp != null){
		        						// The two removals sit in separate try blocks, so a
		        						// failure in one is logged and does not skip the other or
		        						// stop the loop.
		        						try {
		        							Otemp.removeCompletely(mContext);
		        						} catch (GarmetixException e) {
		        							CrashReporter.saveCatchExceptions(e);
		        						}
		        						try {
		        							Otemp.remove(mContext);
		        						} catch (GarmetixException e) {
		        							CrashReporter.saveCatchExceptions(e);
		        						}	       					
		        					}
		        					cu.moveToNext();
		        				}
		        			}
		        			alertDialog4.cancel();
		        			ResetLoader();
		        	    }
		        	});
		    		alertDialog4.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getString(R.string.cancelGPS),new DialogInterface.OnClickListener() {
		        	    public void onClick(DialogInterface dialog, int which) {
		        	    	alertDialog4.cancel();						        	    	
		        	    }
		        	});
		    		alertDialog4.show();
		    	}
		    	ResetLoader();
	            break;
		    }
		    return true;
		}
		/**
		 * Builds the loader from the current status, detail flag, type title, page offset and
		 * search text, so every reload reflects the fields last set by the spinner, scroll or
		 * search. Any id other than 500 yields null.
		 */
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
			super.onCreateLoader(id, arg1);
			switch (id) {
			case 500:
				return new DataLoaderOutbox(mContext,mOutboxStatus, mShowdetail, TypePos, mOffset, mFilterText);
			default:
				return null;
			}
		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putString("type", TypePos);
			outState.putBoolean("detail", mShowdetail);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader1, Cursor cursor) {
			if(loader1 instanceof DataLoaderOutbox){
				if(cursor.getCount() > 0){
					DataLoaderOutbox loader = (DataLoaderOutbox)loader1;
					cursor = loader.GetCursor();
					showOutboxList(cursor);
				}
				reportS.setVisibility(View.VISIBLE);
				loading = true;
				if(mActionMode != null){
					mActionMode.finish();
				}
				if(mFilterText != null)
                	if(mSearchview != null)
                	{
                		mSearchview.setQuery(mFilterText,true);
                		mSearchview.setFocusable(true);
                		mSearchview.setSelected(true);
                		mSearchview.requestFocus();
                	}
			}
		}

		// B2B customer and center-to-contact drafts are moved straight to sending
		public void init_to_sending() {
			List<Outbox> outboxB2bCustomer = DataBaseManager.instance(mContext)
					.getOutboxByb2bCustomer();
			if (outboxB2bCustomer.size() > 0) {
				for (int ioutbox = 0; ioutbox < outboxB2bCustomer.size(); ioutbox++) {
					outboxB2bCustomer.get(ioutbox).setStatus(
							"SENDING");
					try {
						DataBaseManager.instance(mContext).clear();
						outboxB2bCustomer.get(ioutbox).save(mContext, false);
						DataBaseManager.instance(mContext).clear();
					} catch (GarmetixException e) {
						CrashReporter.saveCatchExceptions(e);
					}
				}
			}
			
			List<Outbox> outboxCentertoContact = DataBaseManager.instance(mContext)
					.getOutboxBycenterToContact();
			if (outboxCentertoContact.size() > 0) {
				for (int ioutbox = 0; ioutbox < outboxCentertoContact.size(); ioutbox++) {
					outboxCentertoContact.get(ioutbox).setStatus(
							"SENDING");
					try {
						DataBaseManager.instance(mContext).clear();
						outboxCentertoContact.get(ioutbox).save(mContext, false);
						DataBaseManager.instance(mContext).clear();
					} catch (GarmetixException e) {
						CrashReporter.saveCatchExceptions(e);
					}
				}
			}
		}
		
		@Override
		public void onLoaderReset(Loader<Cursor> arg0) {
			reportS.setVisibility(View.VISIBLE);
			DataLoaderOutbox loader = (DataLoaderOutbox) arg0;
			Cursor cursor = loader.GetCursor();
			showOutboxList(cursor);
			
		}

		/**
		 * Holds one spinner entry: its title (also used as the loader filter), whether it is a
		 * non-selectable header, and its dot color.
		 */
		private class ExploreSpinnerItem {
			String title;
			boolean isHeader;
			int color;

			ExploreSpinnerItem(boolean isHeader, Long id, String title, boolean hasIcon, int color) {
				this.isHeader = isHeader;
				this.title = title;
				this.color = color;
			}
		}

		/**
		 * Adapter over the spinner entries. The closed view and the dropdown view use different
		 * layouts but report a single view type. Each inflated view is tagged "DROPDOWN" or
		 * "NON_DROPDOWN", and a recycled view is reused only when its tag matches.
		 */
		private class ExploreSpinnerAdapter extends BaseAdapter {
			private int mDotSize;

			private ArrayList<ExploreSpinnerItem> mItems;

			private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> spinnerList) {
				mItems = spinnerList;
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
			public View getDropDownView(int position, View convertView, 
					ViewGroup parent) {
				View v = convertView;
				if (v == null || !v.getTag().toString().equals("DROPDOWN")) {
					v = getLayoutInflater().inflate(
							R.layout.explore_spinner_item_dropdown, parent, false);
					v.setTag("DROPDOWN");
				}
				Typeface t_persian = null;
				t_persian = FontGarmetix.getBobyFont(mContext);
				TextView headerTextView = (TextView) v.findViewById(R.id.header_text);
				View dividerView = v.findViewById(R.id.divider_view);
				TextView normalTextView = (TextView) v.findViewById(android.R.id.text1);
				if (isHeader(position)) {
					headerTextView.setText(getTitle(position));
					headerTextView.setVisibility(View.VISIBLE);
					headerTextView.setTypeface(t_persian);
					normalTextView.setVisibility(View.GONE);
					dividerView.setVisibility(View.VISIBLE);
				} else {
					headerTextView.setVisibility(View.GONE);
					normalTextView.setVisibility(View.VISIBLE);
					normalTextView.setTypeface(t_persian);
					dividerView.setVisibility(View.GONE);
					setUpNormalDropdownView(position, normalTextView);
				}
				return v;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				if (v == null || !v.getTag().toString().equals("NON_DROPDOWN")) {
					if(VLockScreen.IsRightToleft(mContext)){
						v = getLayoutInflater().inflate(R.layout.explore_spinner_item_1, 
								parent, false);
					}else{
						v = getLayoutInflater().inflate(R.layout.explore_spinner_item_2, 
								parent, false);						
					}
					v.setTag("NON_DROPDOWN");
				}
				TextView textView = (TextView) v.findViewById(android.R.id.text1);
				textView.setText(getTitle(position));
				// The dimension comes back in pixels and is divided by density before setTextSize,
				// which takes sp. For example, 32 px at density 2 gives 16. The int cast drops any
				// fraction.
				textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) 
						/ mContext.getResources().getDisplayMetrics().density));
				textView.setSingleLine();
				textView.setTypeface(FontGarmetix.getBobyFont(mContext));
				if(!VLockScreen.IsRightToleft(mContext)){
					textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					textView.setTextColor(Color.WHITE );
					textView.setBackgroundColor(Color.parseColor("#56c6d1"));
				}
				return v;
			}

			/**
			 * These three lookups return "", 0 and false for a position outside the list instead
			 * of throwing.
			 */
			private String getTitle(int position) {
				return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
			}

			private int getColor(int position) {
				return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
			}

			private boolean isHeader(int position) {
				return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
			}

			/**
			 * Left-to-right only aligns the text. Right-to-left draws a colored oval to the right
			 * of the text, reusing the existing right compound drawable when there is one.
			 */
			private void setUpNormalDropdownView(int position, TextView textView) {
				textView.setText(getTitle(position));
				textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) 
						/ mContext.getResources().getDisplayMetrics().density));
				textView.setTypeface(FontGarmetix.getBobyFont(mContext));
				if(!VLockScreen.IsRightToleft(mContext)){
					textView.setGravity(Gravity.LEFT);
				}else{
					ShapeDrawable cd = (ShapeDrawable) textView.getCompoundDrawables()[2];
					int color = getColor(position);
					// Color 0 means no dot, and any existing one is removed. Color.TRANSPARENT is
					// 0, so entries given that color show no dot.
					if (color == 0) {
						if (cd != null) {
							textView.setCompoundDrawables(null, null, null, null);
						}
						return;
					}
					// The dot size is read from resources once and then cached in mDotSize.
					if (mDotSize == 0) {
						mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
					}
					if (cd == null) {
						cd = new ShapeDrawable(new OvalShape());
						cd.setIntrinsicWidth(mDotSize);
						cd.setIntrinsicHeight(mDotSize);
						cd.getPaint().setStyle(Paint.Style.FILL);
						textView.setCompoundDrawablesWithIntrinsicBounds(null, null, cd, null);
					}
					cd.getPaint().setColor(color);
				}
			}

			@Override
			public boolean isEnabled(int position) {
				return !isHeader(position);
			}

			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}
		}
		/**
		 * Counts non-detail OUTBOX rows whose entity matches and whose status is both 'INIT' and
		 * the given status, so any other status yields 0. In LIKE an underscore matches any one
		 * character, so a name such as WEBSYS_ORDER also matches a name that differs only in that
		 * position. The cursor is closed before returning.
		 */
		public int getCountofQuery(String entity, String status){
			String query = " SELECT * FROM OUTBOX WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'INIT' ) ";	
			query += " AND " + OutboxDao.Properties.IsDetail.columnName + " =  " + 0 ;
			query += " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + entity  + "' ";
			query += " AND " + OutboxDao.Properties.Status.columnName + " = '" + status + "'";
			Cursor cu = DataBaseManager.instance(mContext).select(query);
			int count = cu.getCount();
			cu.close();
			return count;
		}
		@Override
		public void showOutboxList(Cursor cursor) {
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				long docTypeId = getRetailDocTypeId(mContext);
				for (int i = 0; i < cursor.getCount(); i++) {
					ModelOutboxListview temp = new ModelOutboxListview();
					Long id = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Id.columnName));
					temp.setId(id);
					Outbox outbox = Garmetix.getDaoSession().getOutboxDao().load(id);
					if (outbox != null) {
						String entity = outbox.getEntity();
						temp.setType(translationName(entity, mContext));
						Long contact = outbox.getContact_id();
						Long customer = outbox.getCustomer_id();
						// Missing ids become 0 so the checks below can use "== 0" to mean "fill
						// from the parent record". The parent's own getter may put null back,
						// which is why the name lookup later checks for null again.
						contact = contact != null ?  contact : 0;
						customer = customer != null ?  customer : 0;
						String custName = "";
						// Entity-specific branches fill contact or customer from the related
						// visit, document or order only where the outbox left them empty. CONTACT
						// uses the contact's own id. TASK without a contact shows its subject, and
						// CENTER shows the center name.
						if ((entity.equals("CONTACT"))) {
							Contact cont = (Contact) DataBaseManager.instance(
									mContext).getEntityByOutboxId(id);
							contact = cont.getId();
						} else if ((entity
								.equals("MIN_OUT_LINE"))) {
							MInOutLine minLine = (MInOutLine) DataBaseManager
									.instance(mContext).getEntityByOutboxId(id);
							Long minID = minLine.getMInOutID();
							MInOut mInOut = Garmetix.getDaoSession()
									.getMInOutDao().load(minID);
							if (mInOut != null) {
								contact = contact == 0 ? mInOut
										.getContact_id() : contact;
								customer = customer == 0 ? mInOut
										.getCustomer_id() : customer;
							}
						} else if ((entity
								.equals("INVENTORY_LINE"))) {
							InventoryLine invLine = (InventoryLine) DataBaseManager
									.instance(mContext).getEntityByOutboxId(id);
							Long invID = invLine.getInventoryID();
							Inventory inv = Garmetix.getDaoSession()
									.getInventoryDao().load(invID);
							if (inv != null) {
								contact = contact == 0 ? inv
										.getContact_id() : contact;
								customer = customer == 0 ? inv
										.getCustomer_id() : customer;
							}
						} else if ((entity
								.equals("WEBSYS_ORDER"))) {
							WebsysOrder order = (WebsysOrder) DataBaseManager
									.instance(mContext).getEntityByOutboxId(id);
							if(order != null){
								contact = contact == 0 ? order
										.getContact_id() : contact;
								customer = customer == 0 ? order
										.getCustomer_id() : customer;
								// An order whose document type equals the retail document type is
								// relabeled as a retail order instead of the generic type name.
								if(order.getDoc_type_id() != null){
									if(order.getDoc_type_id() == docTypeId){
										temp.setType(getResources().getString(R.string.order_retail));
									}
								}
							}
						} else if ((entity
								.equals("VISIT_FORM_DATA"))) {
							VisitFormData visitForm = (VisitFormData) DataBaseManager
									.instance(mContext).getEntityByOutboxId(id);
							Long visitID = visitForm.getVisit_id();
							Visit vs = Garmetix.getDaoSession()
									.getVisitDao().load(visitID);
							if (vs != null) {
								contact = contact == 0 ? vs
										.getContact_id() : contact;
								customer = customer == 0 ? vs
										.getCustomer_id() : customer;
							}
						} else if ((entity.equals("RETAIL_ORDER"))) {
							RetailOrder retailOrder = (RetailOrder) DataBaseManager.instance(mContext)
									.getEntityByOutboxId(id);
							Long visitID = retailOrder.getVisit_id();
							Visit vs = Garmetix.getDaoSession()
									.getVisitDao().load(visitID);
							if (vs != null) {
								contact = contact == 0 ? vs
										.getContact_id() : contact;
								customer = customer == 0 ? vs
										.getCustomer_id() : customer;
							}
						} else if ((entity
								.equals("FORM_DATA"))) {
							FormData formData = (FormData) DataBaseManager
									.instance(mContext).getEntityByOutboxId(id);
							VisitFormData visitForm = DataBaseManager.instance(mContext).getVisitFormDataByFormDataID
									(formData.getId());
							Long visitID = visitForm.getVisit_id();
							Visit vs = Garmetix.getDaoSession()
									.getVisitDao().load(visitID);
							if (vs != null) {
								contact = contact == 0 ? vs
										.getContact_id() : contact;
								customer = customer == 0 ? vs
										.getCustomer_id() : customer;
							}
						} else if ((entity.equals("TASK"))) {
							Task task = (Task) DataBaseManager.instance(
									mContext).getEntityByOutboxId(id);
							if((task != null) && (task.getContact_id() == null)){
								custName = task.getSubject();
								custName = StringUtill.ConvertDigitsToFarsi(custName, mContext);
							}
						}else if ((entity.equals("CENTER"))) {
							Center center = Garmetix.getDaoSession()
									.getCenterDao().load(outbox.getAccount_id());
							if(center != null){
								if(center.getName() != null){
									custName = center.getName();
								}
							}
						}else if ((entity.equals("MARKETING_MSG_DATA"))) {
							MarketingMsgData mmd = (MarketingMsgData) DataBaseManager
									.instance(mContext).getEntityByOutboxId(id);
							if((mmd != null) && (mmd.getVisit_id() != null)){
								Visit visit = Garmetix.getDaoSession()
										.getVisitDao().load(mmd.getVisit_id());
								if(visit != null){
									contact = contact == 0 ? visit
											.getContact_id() : contact;
									customer = customer == 0 ? visit
											.getCustomer_id() : customer;
								}
							}
						}else if ((entity.equals("SEGMENTATION_ANSWER_DATA"))) {
							SegmentationAnswerData mmd = (SegmentationAnswerData) DataBaseManager
									.instance(mContext).getEntityByOutboxId(id);
							if((mmd != null) && (mmd.getVisit_id() != null)){
								Visit visit = Garmetix.getDaoSession()
										.getVisitDao().load(mmd.getVisit_id());
								if(visit != null){
									contact = contact == 0 ? visit
											.getContact_id() : contact;
									customer = customer == 0 ? visit
											.getCustomer_id() : customer;
								}
							}
						}else if((entity
								.equals("CALENDER_EVENT_REPORT"))) {
							CalenderEventReport cer = (CalenderEventReport) DataBaseManager
									.instance(mContext).getEntityByOutboxId(id);
							Long visitID = cer.getVisit_id();
							Visit vs = Garmetix.getDaoSession()
									.getVisitDao().load(visitID);
							if (vs != null) {
								contact = contact == 0 ? vs
										.getContact_id() : contact;
								customer = customer == 0 ? vs
										.getCustomer_id() : customer;
							}
						}
						// The name is the contact's name, then " - " and the customer's name when
						// both exist; for example "A" and "B" give "A - B". When neither yields
						// text, the logged-in user's full name is shown.
						if (contact != null && contact > 0) {
							custName = getNamebyContactID(contact);
						}
						if (customer != null && customer > 0) {
							custName = custName != null && !custName.equals("") ? custName + " - " + getNamebyCustomerID(customer) : getNamebyCustomerID(customer);
						}
						if(custName != null && !custName.equals("")){
							temp.setName(custName);
						}else{
							temp.setName(VLockScreen.getFullName(mContext));
						}
						// A visit is dated by its in-time when it has a record and an in-time. All
						// other rows, and visits without one, fall back to the outbox's updatedAt.
						// The date is shown in the solar calendar with Farsi digits.
						long Date = 0;
						if ((entity != null) && (entity.equals("VISIT"))) {
							if (outbox.getRecord_id() > 0) {
								Visit vs = Garmetix.getDaoSession()
										.getVisitDao().load(outbox.getRecord_id());
								if (vs != null && vs.getInTime() != null) {
									Date = vs.getInTime().getTime();
								}
							}
						}
						if (Date == 0) {
							Date = outbox.getUpdatedAt().getTime();
						}
						temp.setDate(StringUtill.ConvertDigitsToFarsi(
										DateUtil.toSolarString(
												DateTimeUtil.changeDate(Date),
												"yyyy/MM/dd hh:mm"), mContext));
						// The validity label comes from isValid on the entity linked to this
						// outbox.
						if(DataBaseManager.instance(mContext).getEntityByOutboxId(id).isValid(mContext)){
							if(DataBaseManager.instance(mContext).getEntityByOutboxId(id).isValid(mContext)){
								temp.setValidation(mContext.getResources().getString(R.string.SVisitISValid));
							}else{
								temp.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
							}
						}else{
							temp.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
						}
						mModel.add(temp);
					}
					cursor.moveToNext();
				}
			}
			// The checkbox array is recreated to the full size of mModel with all entries
			// unchecked. After a page load the new adapter scrolls to the offset so the user stays
			// near where paging began.
			mCheckboxPosition = new boolean[mModel.size()];
			for (int i=0 ; i< mCheckboxPosition.length ; i++)
			{
				mCheckboxPosition[i] = false;
			}
			madoptor = new OutboxRecycleAdoptor(mContext, mModel, mCheckboxPosition, reportS, mOutboxStatus);
			reportS.setAdapter(madoptor);
			if(mOffset > 0){
				reportS.scrollToPosition(mOffset);
			}
		}
		@Override
		public void deleteOutbox(Outbox outbox){
			if(outbox != null){
				boolean removeOutbox = true;
				if ((outbox != null) && (outbox.getEntity() != null)
						&& (outbox.getEntity().equals("VISIT"))) {
					if (outbox.getRecord_id() > 0) {
						Visit vs = Garmetix.getDaoSession()
								.getVisitDao().load(outbox.getRecord_id());
						if (vs != null && vs.getInTime() != null) {
							if (CheckConfig.isConfigActive(DataBaseManager.INSTANTVISITSEND)) {
								removeOutbox = false;
							}
						}
					}
				}
				if((outbox != null) && (removeOutbox)){
					try {
						outbox.removeCompletely(mContext);
					} catch (GarmetixException e) {
						CrashReporter.saveCatchExceptions(e);
					}
					try {
						outbox.remove(mContext);
					} catch (GarmetixException e) {
						CrashReporter.saveCatchExceptions(e);
					}
				}
			}
		}	
}
