/*
 * Binds an array of petty-cash rows to a ListView. Each row shows an id text of the form
 * "parentId*entryId", three text fields and a delete checkbox. A long press turns on a static
 * delete mode, shows the visible checkboxes and notifies the OrderTabListener with code 2. In
 * delete mode a tap toggles the row's selection; otherwise a tap opens the entry editor, or shows
 * a toast when the adapter is read-only and the entry's batch is closed. Checked rows' entry ids
 * collect in idsForDel. SaveAfterSelect creates or updates an entry, shifts the petty cash's
 * current credit by the amount change, refreshes the row text, notifies the listener with code 0
 * and marks the entry's outbox record as sending.
 */
package com.garmetix.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.PettyCash;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashBatchDao;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VPettyCashEntryEdit;

import java.util.ArrayList;
import java.util.List;

public class PettyListItemAdaptor extends BaseAdapter {
	ModelGeneralInvoicListItem[] mgListItems=null;
	  /**
	   * Static, so it is shared by every instance of this adapter. A long press sets it to true,
	   * after which taps toggle selection instead of opening the editor, and nothing in this class
	   * sets it back to false.
	   */
	  public static boolean DELETMODE = false;
	  PettyCashBatch mPettyCashBatch= null;
	  private OrderTabListener ordertablistenr=null;
	 
	int orderNumber = 0;
	double mTotalAmountValue = 0;
	long mBeforeNumber=0;
	boolean mCheckforDeleteOrderITem = false; 
	boolean mReadOnly = false;
	Typeface tf =null;
	String mType = null;
	long mParrentId = 0;
	ListView mlistview;
	public static int CHOOSEATTACHMENT = 311;
	private Context mContext=null;
	/**
	 * Once true, every row bound afterwards shows and enables its checkbox.
	 */
	boolean mShowCheckbox= false;
	/**
	 * Owned by the caller and indexed by row position, so it must be at least getCount() long.
	 */
	boolean[] checkboxPosition;
	/**
	 * Holds the child views found once per inflated row, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView id;
		TextView listviewAdopter_rightUpText;
		TextView listviewAdopter_middleUptext;
		TextView listviewAdopter_leftUp;
		TextView listviewAdopte_rightDwon;
		CheckBox InvoiceRemove;
	}
	 /**
	  * Holds the entry ids, the part after the asterisk, of rows checked for deletion. A check
	  * adds an id and an uncheck removes matching ids.
	  */
	 public ArrayList<Long> idsForDel=new ArrayList<>();

	public ArrayList<Long> getIdsForDel(){
			return idsForDel;
	}
	/**
	 * Replaces the list by reference, and the listeners read the field, so they then use the new
	 * list.
	 */
	public void setIdsForDel(ArrayList<Long> idsForDel){
		this.idsForDel = idsForDel;
	}
	/**
	 * Stores the array and list view by reference; mgListItems must be non-null because getCount
	 * reads its length.
	 */
	public PettyListItemAdaptor(Context context,
			ModelGeneralInvoicListItem[] GeneralInvoicListItems,PettyCashBatch pPettyCashBatch,OrderTabListener orderTabListener , boolean pReadOnly,String type,long parrentId,boolean[] pcheckboxPosition,ListView pListview ) {
		this.mgListItems= GeneralInvoicListItems;
		this.mContext=context;
		this.mPettyCashBatch=pPettyCashBatch;
		this.ordertablistenr=orderTabListener;
		
		this.mReadOnly = pReadOnly;
		mType = type;
		mParrentId = parrentId;
		this.checkboxPosition= pcheckboxPosition;
		this.mlistview  = pListview;
	
	}
		@Override
	public int getCount() {
		return mgListItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mgListItems[position];
		
	
	}
	@Override
	public long getItemId(int position) {
		return mgListItems[position].itemId;
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Colours, fonts and the hidden checkbox are set only on fresh inflation. Recycled views
		// keep them and reuse the holder stored in their tag.
		if (convertView == null) {
			
			VLockScreen.IsRightToleft(mContext);
			LayoutInflater lInflater =            (LayoutInflater) mContext .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = lInflater.inflate(R.layout.layout_general_pety_item,parent, false);
          
 
				holder = new ViewHolder();
				holder.id = (TextView)convertView.findViewById(R.id.listviewAdaptor_ID);
				holder.listviewAdopter_rightUpText = (TextView) convertView.findViewById(R.id.listviewAdopter_rightUpText);
				holder.listviewAdopter_middleUptext = (TextView) convertView.findViewById(R.id.listviewAdopter_middleUptext);
				holder.listviewAdopter_leftUp = (TextView) convertView.findViewById(R.id.listviewAdopter_leftUp);
			
				holder.InvoiceRemove = (CheckBox) convertView.findViewById(R.id.checkBoxdelete);
				// Hidden and disabled by default. A recycled row whose checkbox was later shown
				// stays visible, because no code hides it again.
				holder.InvoiceRemove.setVisibility(View.INVISIBLE);
				holder.InvoiceRemove.setEnabled(false);
				
				holder.listviewAdopte_rightDwon = (TextView) convertView.findViewById(R.id.listviewAdopter_rightdownText);
				holder.listviewAdopter_rightUpText.setShadowLayer(1.0f, 0.0f, 0.0f, Color.BLACK);
				
			
				holder.id.setTextColor(Color.BLACK);
				holder.listviewAdopter_rightUpText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				holder.listviewAdopter_middleUptext.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				holder.listviewAdopter_leftUp.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				holder.listviewAdopte_rightDwon.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());
				holder.id.setTypeface(tf);
				holder.listviewAdopter_rightUpText.setTypeface(tf);
				holder.listviewAdopter_middleUptext.setTypeface(tf);
				holder.listviewAdopter_leftUp.setTypeface(tf);
				holder.listviewAdopte_rightDwon.setTypeface(tf);
				convertView.setTag(holder);
			
			
		} 
				else {
					holder = (ViewHolder)convertView.getTag();
				}
		
		holder.id.setText(mgListItems[position].getId()); 
		
		holder.listviewAdopter_rightUpText.setText(mgListItems[position].getUprighttext());
		holder.listviewAdopter_middleUptext.setText(mgListItems[position].getUpmiddletext());
	
		holder.listviewAdopter_leftUp.setText(mgListItems[position].getUplefttext());
		
		// The tick comes from the model item, so a recycled row does not carry over the previous
		// row's checked state.
		holder.InvoiceRemove.setChecked(mgListItems[position].isChecked());
		if(mShowCheckbox){
			holder.InvoiceRemove.setVisibility(View.VISIBLE);
			holder.InvoiceRemove.setEnabled(true);
		}
		
		// the item id text has the form "parentId*entryId"
		Long parrentId = Long.valueOf(mgListItems[position].getId().split("\\*")[1]);

		if(mType != null && mType.equals("PETTY_CASH_ENTRY") ) {
        	PettyCashEntry currPettyCashEntry = Garmetix.getDaoSession().getPettyCashEntryDao().load(parrentId);
        	
        	if(currPettyCashEntry != null){
        		String desc = currPettyCashEntry.getDescription();
        		Long id = currPettyCashEntry.getId();
        		Long attechmentId = currPettyCashEntry.getAttachment_file_id();

        		if(attechmentId != null && attechmentId != 0 && attechmentId >0 ){
        			parrentId = attechmentId;

           }
        	
          }
		}
		convertView.setBackgroundResource(R.drawable.layout_background_border);
		// Acts only when the adapter is editable. Checking records the position flag, model state
		// and entry id; unchecking clears them.
		holder.InvoiceRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!mReadOnly){
					Long parrentId = Long.valueOf(mgListItems[position].getId().split("\\*")[1]);

					long itemId=parrentId;
					mShowCheckbox= true;

					if (((CheckBox) arg0).isChecked()) {
						checkboxPosition[position] = true;
						mgListItems[position].setChecked(true);
						idsForDel.add(parrentId);
					} else {
						checkboxPosition[position] = false;
						mgListItems[position].setChecked(false);
						for(int j=0; j<idsForDel.size(); j++){
							if(idsForDel.get(j)==itemId) {
								idsForDel.remove(j);
							}
						}
					}
					
				}
			
			}
		});
		
		// Always returns true, consuming the long press so no ordinary click follows it.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			 public boolean onLongClick(View arg0) {
				 if(!mReadOnly ){
					 if(!DELETMODE ){
						 DELETMODE = true;
                         
						 // Only rows currently attached to the ListView are changed; rows bound
						 // later depend on mShowCheckbox instead.
						 for(int i = 0 ; i< mlistview.getChildCount() ; i ++){ 
						      RelativeLayout list_itemListview = (RelativeLayout) mlistview.getChildAt(i); 
						      CheckBox chk=(CheckBox)list_itemListview.findViewById(R.id.checkBoxdelete);
						      chk.setEnabled(true);
						      chk.setVisibility(View.VISIBLE);

						     }
                      CheckBox chk=(CheckBox)arg0.findViewById(R.id.checkBoxdelete);
                      chk.setVisibility(View.VISIBLE);

                      // performClick toggles the box and runs its click listener, which records
                      // the id and sets mShowCheckbox. The branch below mirrors the resulting
                      // state and disables the box if it ended up unchecked.
                      chk.performClick();

                      if(chk.isChecked()){
                    	  chk.setChecked(true);
                    	  chk.setEnabled(true); 

                      }else{
                    	  chk.setChecked(false);
                    	  chk.setEnabled(false);

 
                      }
			         
			         // Code 2 tells the listener that delete mode has started.
			         ordertablistenr.orderchanged(2, null, null, null);
			       
			          arg0.setSelected(true);
					 }
				  }
			
				return true;
			 }
		});
		
		final View itemView = convertView;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
		
			public void onClick(View arg0) {
			
				 // The current checkbox state decides the toggle. Unchecked becomes checked and
				 // its id is added; checked becomes unchecked, disabled and its id is removed.
				 if(DELETMODE){
				if(!mReadOnly ){
					Long Id = Long.valueOf(mgListItems[position].getId().split("\\*")[1]);
					long itemId=Id;
					mShowCheckbox= true;

					 
					 CheckBox chk=(CheckBox)arg0.findViewById(R.id.checkBoxdelete);
				    chk.setVisibility(View.VISIBLE);

					if (! chk.isChecked()) {
                     checkboxPosition[position]= true;
                     mgListItems[position].setChecked(true);

                     
                     idsForDel.add(Id);
	   					
	   					 chk.setChecked(true);
                      	  chk.setEnabled(true); 
                         
	   				}else {
	   					checkboxPosition[position] = false;
	   					mgListItems[position].setChecked(false);
						   					
						 chk.setChecked(false);
                      	  chk.setEnabled(false); 
                      	  
                      	  for(int j=0; j<idsForDel.size(); j++){
                      		  if(idsForDel.get(j)==itemId) {
                      			  idsForDel.remove(j); 
                      		  } 
                      	  }
	   				}
					 }
				}
				
				else{
					// The id is read from the row's own text view rather than the model item.
					// Index 0 is the parent part and index 1 is the entry id that is loaded.
					String temp = ((TextView)itemView.findViewById(R.id.listviewAdaptor_ID)).getText().toString();
			         String[] tempAraay = temp.split("\\*");
			         long parrentID=  Long.valueOf(tempAraay[0]);
			         long Id = Long.valueOf(tempAraay[1]);
			         PettyCashEntry entry =Garmetix.getDaoSession().getPettyCashEntryDao().load(Id);


					
					// When editable, opens VPettyCashEntryEdit with the entry id under
					// "PETTY_CASH". When read-only, shows a toast only if the entry's batch is
					// missing or closed.
					if(!mReadOnly)
					{
						Intent startPettyEdit = new Intent(mContext,VPettyCashEntryEdit.class);
						startPettyEdit.putExtra("PETTY_CASH", entry.getId());
						mContext.startActivity(startPettyEdit);						
					}else if( isReadOnly(entry)){
						Toast.makeText(mContext, mContext.getResources().getString(R.string.unable_edit_on_closed), Toast.LENGTH_SHORT).show();
					}
					
				}
				 
			}
		});
		// Codes 1 to 4 replace the default border set earlier. Any other value keeps that default.
		if(mgListItems[position].getBackground() == 1 ){
			convertView.setBackgroundResource(R.drawable.layout_background_border_edittext);
		}
		else if(mgListItems[position].getBackground() == 2 ){
			convertView.setBackgroundResource(R.drawable.layout_background_border_gallery);
		}
		else if(mgListItems[position].getBackground() == 3 ){
			convertView.setBackgroundResource(R.drawable.layout_background_list_selected);
		}
		else if(mgListItems[position].getBackground() == 4 ){
			convertView.setBackgroundResource(R.drawable.layout_background_list_bad_planed);
		}
		
		return convertView;
		
	}
	/**
	 * Finds the batch by the entry's batch id; a missing batch counts as closed, so the result is
	 * true.
	 */
	private boolean isReadOnly(PettyCashEntry curretEntry){
		List<PettyCashBatch> batchList = Garmetix.getDaoSession().getPettyCashBatchDao().queryBuilder().where(PettyCashBatchDao.Properties.Id.eq(curretEntry.getPettyCashBatchID())).list();
		if( batchList.isEmpty() || batchList.get(0).getIsOpen() == false)
			return true;
		return false;
	}
	/**
	 * A pettCashID of 0 creates a new entry and a positive value loads one. A negative value
	 * leaves pc null, so only the listener is notified. isSerialChecked is stored as the charge
	 * id.
	 */
	public void SaveAfterSelect(int Amount,View v,View itemview,long pettCashID,long isSerialChecked){
		PettyCashEntry pc = null;
		double previousAmount = 0;
		if(pettCashID ==0 ){
			pc  = new PettyCashEntry();

		}
		else if(pettCashID >0 ){

			pc  = Garmetix.getDaoSession().getPettyCashEntryDao().load(pettCashID);
			// The old amount is kept so the credit can be shifted by the difference, not by the
			// full new amount.
			previousAmount = pc.getAmount();

		}
		if(pc != null){
			// Requires mPettyCashBatch to be non-null at this point, since it is dereferenced
			// before the check further down.
			pc.setPettyCashBatchID(mPettyCashBatch.getId());
			pc.setChargeID(isSerialChecked);
			pc.setDate(DateTimeUtil.getCurrentDate());
			double am = (double)(Amount);
			pc.setAmount(am);
			pc.setDeleted(false);
			
			try {
				// A failed save is reported, and the credit, row and outbox are left unchanged.
				pc.save(mContext, true);
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.error_on_creating_batch_entry), Toast.LENGTH_SHORT).show();
				return;
			}
			if(mPettyCashBatch != null && mPettyCashBatch.getPettyCashID() != null && mPettyCashBatch.getPettyCashID() >0 ){
				PettyCash pettyCash = Garmetix.getDaoSession().getPettyCashDao().load(mPettyCashBatch.getPettyCashID());
				if(pettyCash != null && pettyCash.getMaxCredit() != 0 && pettyCash.getCurrentCredit() != null ){
					// With a previous amount of 500 and a new one of 300, difAmount is 200 and the
					// credit rises by 200. A new entry of 300 has a previous amount of 0, so the
					// credit falls by 300. The credit changes only when max credit is nonzero and
					// current credit is set.
					double difAmount = previousAmount - am;
					pettyCash.setCurrentCredit(pettyCash.getCurrentCredit() + difAmount);
					try {
						// A failed credit save is only reported; the entry saved above stays
						// saved.
						pettyCash.save(mContext, false);
					} catch (GarmetixException e) {
						CrashReporter.saveCatchExceptions(e);
					}
				}
			}
			
			 TextView catagory = (TextView)itemview.findViewById(R.id.listviewAdopter_middleUptext);
			 // Shows the integer amount followed by the currency string resource, such as 300 and
			 // then that text.
			 catagory.setText(Amount+mContext.getResources().getString(R.string.SToman));
		}
		
		// The listener is notified even when no entry was loaded.
		ordertablistenr.orderchanged(0,null, null, null);
		
		// Looks up the outbox record by the saved entry's id and the type "PETTY_CASH_ENTRY";
		// there is no lookup when no entry was loaded.
		Outbox outbox = pc != null ? DataBaseManager.instance(mContext).getOutboxes(mContext, pc.getId(), "PETTY_CASH_ENTRY") : null;
		if(outbox != null){
			try {
				SyncManager.setOutboxStatusToSending(mContext, outbox.getId());
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
		}
				 
		 
	}
	

}
