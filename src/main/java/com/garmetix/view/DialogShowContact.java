/*
 * Shows a titleless dialog that lists the customers linked to one contact through
 * CustomerToContact rows, so one can be picked to start an order. ShowDialogMethod builds the
 * dialog and header, then OnSelectContactToOrder adds a row for each link. Each row holds a 1-size
 * hidden text with the customer id and the customer's name. Tapping a row reloads the customer and
 * starts VOrderIntent with its account id, the customer and contact ids, and the source id, type
 * and outbox status given to the constructor. Rows are built only when the contact has more than
 * one link.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.model.Contact;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VOrderIntent;

import java.util.List;

 public class DialogShowContact extends View {

	Context mContext;
	/**
	 * Set by ShowDialogMethod; OnSelectContactToOrder looks its container up inside this dialog,
	 * so it must already exist.
	 */
	Dialog dialog = null;
	Contact mContact;
	long mID;
	String mType;
	/**
	 * mSourceId, mSourceType and mOutboxStatus are passed unchanged to every VOrderIntent started
	 * from this dialog.
	 */
	long mSourceId;
	String mSourceType;
	String mOutboxStatus;
	
	public DialogShowContact(Context context,Contact mContact,long mID,String mType,long mSourceId,String mSourceType, String mOutboxStatus) {
		super(context);
		mContext = context;
		this.mContact = mContact;
		this.mID = mID;
		this.mType = mType;
		this.mSourceId = mSourceId;
		this.mSourceType = mSourceType;
		this.mOutboxStatus = mOutboxStatus;
	}

	
	public void ShowDialogMethod(Context context) {
			
		// One typeface is loaded here and shared by the header and every row.
		Typeface typefacebody = FontGarmetix.getBobyFont(mContext.getApplicationContext());
			
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout);

			TextView txtMyCompany = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
			txtMyCompany.setTypeface(typefacebody);
			// The pixel dimension divided by density gives dp, which setTextSize reads as sp. For
			// example, 36 px at density 2 becomes 18.
			txtMyCompany.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg)
					/ mContext.getResources().getDisplayMetrics().density));

			txtMyCompany.setText(mContext.getResources().getString(R.string.SADDRESSLIST));
			txtMyCompany.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			
			
			 // This has to come after setContentView, because the rows are added to a view found
			 // inside the dialog's layout.
			 OnSelectContactToOrder(typefacebody,mContact);
			
			 dialog.show();
	 }
	
	private void OnSelectContactToOrder(final Typeface typefacebody,
			final Contact contact) {
		
			// A null contact adds no rows, leaving only the header.
			if(contact!=null){		
				
				LinearLayout linearPercentage = new LinearLayout(mContext);
					linearPercentage.setOrientation(LinearLayout.VERTICAL);
					VLockScreen.SetGravityLinearLayout(VLockScreen.IsRightToleft(mContext),linearPercentage);

					RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					// Returns the link rows for this contact id; each one supplies a customer id.
					List<CustomerToContact> listcusttocontact =  Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(contact.getId());
					
					// With zero or exactly one link, nothing is listed and the dialog shows only
					// its header.
					if(listcusttocontact.size()>1){
						 for (int i = 0; i < listcusttocontact.size(); i++) {
							 
							 final RelativeLayout relLayout = new RelativeLayout(mContext);
							 VLockScreen.SetGravityRelaytiveLayout(VLockScreen.IsRightToleft(mContext), relLayout);
							 
							 // The customer id comes from getCustomer_id of the link row, and is
							 // then loaded as a Customer.
							 final long customerID = listcusttocontact.get(i).getCustomer_id();

							 	//save contact id
							 	TextView txtCustId = new TextView(mContext);
							 	txtCustId.setText(""+ customerID);	
							 	txtCustId.setTextSize(1);
							 
							 	// Loaded once for the label. A missing customer still gets a row,
							 	// with an empty name.
							 	Customer customer = Garmetix.getDaoSession().getCustomerDao().load(customerID);
							 	String customerName = "";
								if(customer!=null){
									customerName = customer.getName();
								
								}
								
								/*name */
								TextView txtContactName = new TextView(mContext);
								txtContactName.setText(StringUtill.ConvertDigitsToFarsi(customerName,mContext));
								txtContactName.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal)
										/ mContext.getResources().getDisplayMetrics().density));
								
								RelativeLayout.LayoutParams relLayoutParams_txtSubmitDate= new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								
								// The name sits at the right edge of the row; the hidden id keeps
								// the default top-left position.
								relLayoutParams_txtSubmitDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								relLayoutParams_txtSubmitDate.setMargins(6 , 0, 6, 0);
								
								txtCustId.setTypeface(typefacebody);
								txtContactName.setTypeface(typefacebody);
								
								relLayout.addView(txtCustId, 0);
								relLayout.addView(txtContactName, 1, relLayoutParams_txtSubmitDate);

								
								// Passing index i works because each pass adds exactly one child,
								// so i always equals the current child count.
								linearPercentage.addView(relLayout, i, linLayoutParam);
								
								// Final alias so the click handler can read the contact id.
								final Contact NewContact = contact; 
							
								
								relLayout.setOnClickListener(new OnClickListener() {
									 @Override
									public void onClick(View v) {
										 
										 // The customer is loaded again at tap time. If it was
										 // deleted after the list was built, this load returns
										 // null and the tap does nothing.
										 Customer customer = Garmetix.getDaoSession().getCustomerDao().load(customerID);
										 if(customer==null){
											 return;
										 }
										
										 
										// A customer without an account is ordered with account id
										// 0.
										if(customer.getAccount_id()!=null){
											 mContext.startActivity(new VOrderIntent(mContext,customer.getAccount_id(),customer.getId(),NewContact.getId(),0, mSourceId, mSourceType, mOutboxStatus));
										 }
										 else{
											 mContext.startActivity(new VOrderIntent(mContext,0,customer.getId(),NewContact.getId(),0, mSourceId, mSourceType, mOutboxStatus));
										 }
									 }
								 });
								 
						 }
						 // The filled list is attached once, after every row has been built.
						 LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.layout);
						 ll.addView(linearPercentage);
				    }
				}
			
	 }
	
	
	
	
		
}
