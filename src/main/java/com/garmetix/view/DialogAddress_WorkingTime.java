/*
 * Shows a dialog that lists the places where a contact can be visited, and from each place a
 * second dialog of that contact's working hours there. ShowDialogMethod creates the custom Dialog
 * and its title. OnContactAddressToVisit then fills the layout with one card per linked center
 * address, built by SetCenterAddress, and one per contact address, plus a back button. A card is
 * white when DataBaseManager returns working-schedule rows for that address and light grey
 * otherwise. Tapping a card calls show_dialog_contact_working_time with either a center address id
 * or a contact address id, which lists the schedule rows or shows a toast when there are none.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.Address;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.DataBaseManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.List;

public class DialogAddress_WorkingTime extends AlertDialog{

	/**
	 * Created by ShowDialogMethod; OnContactAddressToVisit and the back button read it, so they
	 * must run after it is set.
	 */
	Dialog dialog=null;
	/**
	 * Offset added to each contact-address insertion index; it stays 0 in this class, so contact
	 * cards go at positions 0, 1, 2 and so on.
	 */
	int temp=0;
	boolean IsOnAddress=false;
	Context mContext;
	Contact mContact;
	public DialogAddress_WorkingTime(Context context,Contact contact) {
		super(context);
		mContext=context;
		mContact=contact;
		
	}
	public void ShowDialogMethod(Context context){
		// custom dialog
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);
		
		TextView text = (TextView)dialog.findViewById(R.id.aboutus_myCompany);
		text.setTypeface(FontGarmetix.getBobyFont(this.mContext.getApplicationContext()));
		// Converts the pixel dimension back to dp and passes it to setTextSize, which reads it as
		// sp; the int cast truncates, so 28 px at density 1.5 gives 18.67 and then 18.
		int size=(int)(mContext.getResources().getDimension(R.dimen.text_size_larg)/mContext.getResources().getDisplayMetrics().density);
		text.setPadding(8, 0, 8, 0);
		text.setTextSize(size);
		text.setText(mContext.getResources().getString(R.string.see_working_time));
		text.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));

		// Must follow setContentView, because the method looks up R.id.layout inside this dialog
		// to attach the cards and the back button.
		OnContactAddressToVisit(FontGarmetix.getBobyFont(mContext.getApplicationContext()),mContact);

		dialog.show();
	}

		private void OnContactAddressToVisit(Typeface font, Contact contact){
			// With a null contact nothing is added, so the dialog shows only its title and has no
			// back button.
			if(contact!=null)
			{



				LinearLayout mainLayResultAddress=new LinearLayout(mContext);
				mainLayResultAddress.setOrientation(LinearLayout.VERTICAL);
				VLockScreen.SetGravityLinearLayout(VLockScreen.IsRightToleft(mContext),mainLayResultAddress);
				RelativeLayout.LayoutParams layPrams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				List<ContactAddress> address=contact.getAddresses();
				int size1=address.size();
				if(size1==0)
				{
					IsOnAddress=true;
				}
				
			  // Each CenterToContact link for the contact is resolved to its Center. Only centers
			  // with a positive CenterAddress get a card, and links whose center cannot be loaded
			  // are skipped.
			  List<CenterToContact> Cc =Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(contact.getId());
				if(Cc!=null && Cc.size()>0)
				{
					for (int i = 0; i < Cc.size(); i++) {
						Center center=Garmetix.getDaoSession().getCenterDao().load(Cc.get(i).getCenter_id());
						if(center!=null)
						{
						if(center!=null&&center.getCenterAddress()!=null && center.getCenterAddress()>0)
						{
							
								// SetCenterAddress inserts at index 0, so centers end up in
								// reverse link order, and the contact addresses inserted
								// afterwards at indexes 0..n-1 push them down. Example: centers C1
								// and C2, then addresses A0 and A1, give [C2, C1], then [A0, C2,
								// C1], then [A0, A1, C2, C1].
								SetCenterAddress(center,contact,mainLayResultAddress,font);
								
							
						}
						}
					}
				
				}
			
				if(address.size()>0)
				{
				for(int i=0;i<address.size();i++)
				{
					 RelativeLayout accountRow=new RelativeLayout(mContext);
					 VLockScreen.SetGravityRelaytiveLayout(VLockScreen.IsRightToleft(mContext), accountRow);
					 final long AddresssId=address.get(i).getId();
					  TextView addressIdText=new TextView(mContext);
					 // This schedule query per address only decides the row colour; the list
					 // itself is fetched again when the row is tapped.
					 List<ContactWorkingSchedule> mContactWorkingSchedule=DataBaseManager.instance(mContext).getContactWorking_contact_address(mContext, mContact.getId(), AddresssId);
					 if(mContactWorkingSchedule!=null&&mContactWorkingSchedule.size()>0)
					 {
						 accountRow.setBackgroundColor(Color.WHITE);
					 }
					 else
					 {
						 accountRow.setBackgroundColor(Color.parseColor("#e0e0e0"));
					 }
					 // The text is built as city, then label, then street, and each prefix is
					 // followed by ': ' and skipped when null; a city "North" with no label and
					 // the street "Main" give "North: Main".
					 String addr ="";
					 if(address.get(i).getCity()!=null)
					 {
						 addr +=address.get(i).getCity()+": ";
					 }
					if(address.get(i).getLabel()!=null)
					{
						addr +=address.get(i).getLabel()+": ";	
					}
					 
					 addr+=address.get(i).getStreet();
					 final long addressid=AddresssId;
					 // The address id is shown at 1sp as child 0 of the row, so it takes almost no
					 // space beside the visible address text.
					 addressIdText.setText(AddresssId+"");
				  	 addressIdText.setTextSize(1);
					 
					 TextView addressText=new TextView(mContext);
					 addressText.setText(StringUtill.ConvertDigitsToFarsi(addr, mContext));
					 int size=(int)(mContext.getResources().getDimension(R.dimen.text_size_normal)/mContext.getResources().getDisplayMetrics().density);
					 addressText.setTextSize(size);
					 RelativeLayout.LayoutParams addressTextParams = new RelativeLayout.LayoutParams(
					           RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					 // Aligns the address to the right edge of the row, whatever the layout
					 // direction.
					 addressTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					 addressTextParams.setMargins(8, 8, 8, 8);
						
					 addressIdText.setTypeface(font);
					 addressText.setTypeface(font);
					 
					 accountRow.addView(addressIdText, 0);
					 accountRow.addView(addressText,1,addressTextParams);
					 
					 
					 CardView card=new CardView(mContext);
					 card.setUseCompatPadding(true);
					 card.setCardBackgroundColor(Color.WHITE);
					 card.setClipToPadding(false);
					 card.setRadius(4f);
					 card.removeAllViews();
					 card.addView(accountRow, layPrams);
					
					 // Index temp+i keeps contact addresses in list order, ahead of the center
					 // cards already present.
					 mainLayResultAddress.addView(card,(temp)+i, layPrams);
					 accountRow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passing null as the center id makes show_dialog_contact_working_time
							// take its contact-address branch; addressid is the final copy that
							// the listener captures.
							show_dialog_contact_working_time(null, addressid, contact.getId());
						}
					 });
					
		
				}
				}
				  // The layout resource must contain a LinearLayout with id layout; the address
				  // list goes in first and the back button after it.
				  LinearLayout mainLay = (LinearLayout)dialog.findViewById(R.id.layout);
				  mainLay.addView(mainLayResultAddress);
				
                  Button mButtonTransfer=new Button(mContext);
                  mButtonTransfer.setText(mContext.getResources().getString(R.string.back));
                  mButtonTransfer.setTypeface(font);
                  mButtonTransfer.setTextSize(14);
                  mButtonTransfer.setBackgroundColor(Color.WHITE);
			      mButtonTransfer.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			      mButtonTransfer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancels the outer dialog only; a schedule dialog opened from a row is a
						// separate window.
						dialog.cancel();
						
					}
				});
			      RelativeLayout.LayoutParams layoutParamsFilterBT =
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			      mainLay.addView(mButtonTransfer,layoutParamsFilterBT);
			}
				
		}
		/**
		 * Adds one card for a center's address, or nothing when the Address row for
		 * center.getCenterAddress() cannot be loaded. The card is inserted at index 0 of the given
		 * layout, and tapping it opens the center-address branch of the schedule dialog.
		 */
		public void SetCenterAddress(Center center,final Contact contact,LinearLayout mainLayResultAddress,Typeface font)
		{
			 RelativeLayout accountRow=new RelativeLayout(mContext);
			 RelativeLayout.LayoutParams layPrams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	
			 VLockScreen.SetGravityRelaytiveLayout(VLockScreen.IsRightToleft(mContext), accountRow);
			 // Id of the center's Address row; the click listener captures it, and it is also
			 // shown in the hidden id text.
			 final long idBiling=center.getCenterAddress();
			Address address=Garmetix.getDaoSession().getAddressDao().load(center.getCenterAddress());
			if(address!=null)
			{
				
				TextView addressIdText=new TextView(mContext);
				 String addr ="";
				 // Unlike contact rows, the label comes before the city: label "Office", city
				 // "North" and street "Main" give "Office: North: Main".
				 if(address.getLabel()!=null)
				 {
					 addr +=address.getLabel()+": ";
				 }
				 // This lookup pairs the dialog's contact, mContact, with the Address row's id,
				 // and only sets the row colour.
				 List<ContactWorkingSchedule> mContactWorkingSchedule=DataBaseManager.instance(mContext).getContactWorking_center_address(mContext, mContact.getId(), address.getId());
				 if(mContactWorkingSchedule!=null&&mContactWorkingSchedule.size()>0)
				 {
					 accountRow.setBackgroundColor(Color.WHITE);
				 }
				 else
				 {
					 accountRow.setBackgroundColor(Color.parseColor("#e0e0e0"));
				 }
				 if(address.getCity()!=null)
				 {
					 addr +=address.getCity()+": ";
				 }
				 addr+=address.getStreet();
				
				 addressIdText.setText(idBiling+"");
				 addressIdText.setTextSize(1);
				 
				 TextView addressText=new TextView(mContext);
				 addressText.setText(StringUtill.ConvertDigitsToFarsi(addr, mContext));
				 int size=(int)(mContext.getResources().getDimension(R.dimen.text_size_normal)/mContext.getResources().getDisplayMetrics().density);
				 addressText.setTextSize(size);
				 RelativeLayout.LayoutParams addressTextParams = new RelativeLayout.LayoutParams(
				           RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			     addressTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			     addressTextParams.setMargins(6, 0, 6, 0);
			     
				 addressIdText.setTypeface(font);
				 addressText.setTypeface(font);

				accountRow.addView(addressIdText, 0);
	               accountRow.addView(addressText,1,addressTextParams);
					 
				 CardView card=new CardView(mContext);
				 card.setUseCompatPadding(true);
				 card.setCardBackgroundColor(Color.WHITE);
				 card.setClipToPadding(false);
				 card.setRadius(4f);
				 card.removeAllViews();
				 card.addView(accountRow, layPrams);
				
			mainLayResultAddress.addView(card,0, layPrams);
			accountRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the center address id with a null contact-address id, so the center
					// branch of show_dialog_contact_working_time is taken.
					show_dialog_contact_working_time(idBiling, null, contact.getId());
				}
			});
			}
		
		}

	/**
	 * Opens a non-cancelable AlertDialog, with a right-aligned title and a back button, that lists
	 * the contact's working-schedule rows for one address. A positive contactAddress is checked
	 * first, and otherwise a positive centerAddress. When both are null or not positive, or the
	 * query returns nothing, only a long toast is shown.
	 */
	public void show_dialog_contact_working_time(final Long centerAddress, final Long contactAddress,final long mContactId){
		 AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
	     Typeface font=FontGarmetix.getBobyFont(mContext);
	     // The back key and outside touches do not close this dialog; only the neutral back button
	     // closes it.
	     builder.setCancelable(false);
	     TextView titletxt=new TextView(mContext);
  		 titletxt.setPadding(8, 8, 16, 8);
  		 titletxt.setGravity(Gravity.RIGHT);
  		 titletxt.setTextSize(18);
  		 titletxt.setTypeface(font);
  		 titletxt.setText(mContext.getResources().getString(R.string.show_contact_working));
  		 titletxt.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
  		 builder.setCustomTitle(titletxt);
	     LinearLayout scrollLayout=new LinearLayout(mContext);
	     scrollLayout.setOrientation(LinearLayout.VERTICAL);
		 LinearLayout.LayoutParams layPrams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layPrams.setMargins(16, 10, 16, 0);
			// Fixes the list container at 350 pixels tall, whatever the number of rows.
			layPrams.height=350;
			scrollLayout.setLayoutParams(layPrams);
			scrollLayout.setVerticalScrollBarEnabled(true);
	
	builder.setNeutralButton(mContext.getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.cancel();
			
		}
	});	
	
	List<ContactWorkingSchedule> contactWorkingScheduleList=null;

	if(contactAddress!=null &&contactAddress>0){
				contactWorkingScheduleList=
						DataBaseManager.instance(mContext).getContactWorking_contact_address(mContext,mContactId,contactAddress);
			}else if(centerAddress!=null &&centerAddress>0){
				
				contactWorkingScheduleList=DataBaseManager.instance(mContext).getContactWorking_center_address(mContext,mContactId,centerAddress);
			
			}
    if(contactWorkingScheduleList!=null&&contactWorkingScheduleList.size()>0){

			for (int i = 0; i < contactWorkingScheduleList.size(); i++) {

				 RelativeLayout.LayoutParams layPrams1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			     RelativeLayout accountRow=new RelativeLayout(mContext);
				  
                  accountRow.setGravity(Gravity.END);
				 
			     long nContactWorkingScheduleId = contactWorkingScheduleList.get(i).getId();
			     String from="";
				  String to="";
				  String DayOfWeek="";
				  // A null day leaves the day text empty; a preferred entry appends ' - ' and the
				  // best-time string to it.
				  if(contactWorkingScheduleList.get(i).getDayOfWeek()!=null){
					  DayOfWeek =VContactWorkingTime.convert_day_english_to_farsi(mContext,contactWorkingScheduleList.get(i).getDayOfWeek());
				}
                				  
				 if(contactWorkingScheduleList.get(i).getIsPreferred()==true){
					 DayOfWeek+=" - "+mContext.getResources().getString(R.string.besttime);
				}
				// The from and to parts always carry their labels, and a null time leaves just the
				// label, so an entry with no times still shows both labels.
				from =	mContext.getResources().getString(R.string.SFROM)+" ";
				if(contactWorkingScheduleList.get(i).getFromTime()!=null){
				  from += StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(contactWorkingScheduleList.get(i).getFromTime(), "hh:mm"), mContext);
				  }
				  to = " "+mContext.getResources().getString(R.string.STO)+" ";
				if(contactWorkingScheduleList.get(i).getToTime()!=null){
				  to +=StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(contactWorkingScheduleList.get(i).getToTime(), "hh:mm"), mContext);
				  }
				 int size=(int)(mContext.getResources().getDimension(R.dimen.text_size_normal)/mContext.getResources().getDisplayMetrics().density);  
				 
				 TextView txtDayName=new TextView(mContext);
				 txtDayName.setSingleLine();
				 txtDayName.setText(DayOfWeek);
				 txtDayName.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
				 txtDayName.setTextSize(size);
				 
				 
				 txtDayName.setText(DayOfWeek);
				 
				  TextView txtFromTo=new TextView(mContext);
				 txtFromTo.setSingleLine();
				 
				 // Gives each row's time view a distinct id (100, 1100, 2100 and so on), which the
				 // BELOW rule of the line parameters refers to.
				 txtFromTo.setId(100+(i*1000));
				 txtFromTo.setTextColor(Color.DKGRAY);
				 txtFromTo.setText(StringUtill.ConvertDigitsToFarsi(from+to, mContext));
				 txtFromTo.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
				 txtFromTo.setTextSize(size);
				 RelativeLayout.LayoutParams RprmsTxtFromTo = new RelativeLayout.LayoutParams(
				           RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				 // The times sit at the left edge and the day name at the right edge of the same
				 // row.
				 RprmsTxtFromTo.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				 RprmsTxtFromTo.setMargins(8, 8, 8, 8);
				 
				 RelativeLayout.LayoutParams RprmsTxtDayName = new RelativeLayout.LayoutParams(
				           RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				 RprmsTxtDayName.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				 RprmsTxtDayName.setMargins(8, 8, 8, 8);
				 
				 RelativeLayout.LayoutParams RprmsTxtCenter = new RelativeLayout.LayoutParams(
				           RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				 RprmsTxtCenter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				 RprmsTxtCenter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				 RprmsTxtCenter.setMargins(8, 8, 8, 8);
				 
				 View viewLine=new View(mContext);
				 viewLine.setBackgroundColor(Color.LTGRAY);
				 RelativeLayout.LayoutParams RprmsLine = new RelativeLayout.LayoutParams(
				           RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			      RprmsLine.height=1;
			      RprmsLine.addRule(RelativeLayout.BELOW, txtFromTo.getId());
			      RprmsLine.setMargins(8, 8, 8,4);
				
				txtFromTo.setTypeface(font);
				txtDayName.setTypeface(font);
				accountRow.addView(txtDayName,0,RprmsTxtDayName);
				accountRow.addView(txtFromTo,1,RprmsTxtFromTo);
				
				CardView card=new CardView(mContext);
				 card.setUseCompatPadding(true);
				 card.setCardBackgroundColor(Color.WHITE);
				 card.setClipToPadding(false);
				 card.setRadius(4f);
				 card.removeAllViews();
				 card.addView(accountRow,layPrams1); 
				// Cards are appended in the order the schedule query returned them.
				scrollLayout.addView(card, layPrams1);
	}
			builder.setView(scrollLayout);
			VSupport.doKeepDialog(builder.show());
	
}
    else{
    	// Reached when no positive address id was given or the query found no schedule rows.
    	Toast.makeText(mContext,mContext.getResources().getString(R.string.not_working_time) , Toast.LENGTH_LONG).show();
	}
}
}
