/*
 * Shows a titleless dialog that lists every address tied to one contact so one can be chosen. The
 * contact's own addresses come first, then the address of each center linked to the contact. Each
 * row holds a 1-size hidden text with the address id and a label made from city, label and street.
 * A tap does one of two things. When opened from a contact, it starts VSelectionIntent with the
 * contact id and the chosen address id. Otherwise it saves a ContactRelatedB2B row linking the
 * contact, mCustomerId and that address, then closes the dialog, refreshes the B2B percentage and
 * marks convertview as selected. ShowDialogMethod must run before any tap, since it creates the
 * dialog the handlers close.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Address;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.DataBaseManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VSelectionIntent;

import java.util.List;

public class DialogShowContactAddress_B2b extends View {

	Context mContext;
	/**
	 * Created by ShowDialogMethod and cancelled by the save path of both row kinds.
	 */
	Dialog dialog = null;
	Contact mContact;
	/**
	 * True sends a tap to the selection screen; false saves a B2B link for mCustomerId instead.
	 */
	boolean mIsfromContact;
	/**
	 * Written into each saved ContactRelatedB2B, and read only when mIsfromContact is false.
	 */
	long mCustomerId;
    /**
     * The caller's list row, given the selected background after a save. When null, nothing is
     * highlighted.
     */
    View convertview;
	
	public DialogShowContactAddress_B2b(Context context,Contact mContact,boolean aIsfromContact,long aCustomerId, View acnvertview) {
		super(context);
		mContext = context;
		this.mContact = mContact;
		mIsfromContact = aIsfromContact;
		mCustomerId = aCustomerId;
        convertview = acnvertview;
	}

	
	public void ShowDialogMethod(Context context) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout);

			TextView txtMyCompany = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
			txtMyCompany.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
			// Pixels divided by density give dp, which setTextSize reads as sp. For example, 36 px
			// at density 2 becomes 18. The int cast truncates.
			txtMyCompany.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg)
					/ mContext.getResources().getDisplayMetrics().density));

			txtMyCompany.setText(mContext.getResources().getString(R.string.SADDRESSLIST));
			txtMyCompany.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			
			 // Runs after setContentView, because rows are added to a view inside the dialog's
			 // layout, and before show.
			 OnContactAddress(FontGarmetix.getBobyFont(mContext),mContact);
			 dialog.show();
			 
	 }
	
	
	private void OnContactAddress(final Typeface typefacebody,
			final Contact acontact) {
		
		// A null contact adds no rows, so the dialog shows only its header.
		if(acontact!=null){		
				
				LinearLayout addressListLinearLayout = new LinearLayout(mContext);
					addressListLinearLayout.setOrientation(LinearLayout.VERTICAL);
					VLockScreen.SetGravityLinearLayout(VLockScreen.IsRightToleft(mContext),addressListLinearLayout);

					RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					
					// ایجاد لیست آدرس کانکت
					List<ContactAddress> listContactAddress = acontact.getAddresses();
					// An empty address list adds no contact rows; center rows are still built
					// below.
					if(listContactAddress.size()>0){
						 for (int i = 0; i < listContactAddress.size(); i++) {
							 
							 LinearLayout linImage = new LinearLayout(mContext);
							 linImage.setOrientation(LinearLayout.HORIZONTAL);
							 
							 // Row gravity follows the layout direction, right for right-to-left
							 // and left otherwise.
							 if(VLockScreen.IsRightToleft(mContext))
								 linImage.setGravity(Gravity.RIGHT);
							 else
								 linImage.setGravity(Gravity.LEFT);
							 
							    // Captured as a final so the click handler saves or passes this
							    // row's address id.
							    final long addressid = listContactAddress.get(i).getId();
								 	
							 	String city_name = "";
								// City and label are each added with ": " only when non-null and
								// non-empty. For example, city "A", label "B" and street "S" give
								// "A: B: S", while an empty city and label give just "S".
								if(listContactAddress.get(i).getCity()!=null && !listContactAddress.get(i).getCity().isEmpty()){
									city_name = listContactAddress.get(i).getCity()+": ";
								}
								
								if(listContactAddress.get(i).getLabel()!=null && !listContactAddress.get(i).getLabel().isEmpty()){
									city_name += listContactAddress.get(i).getLabel()+": ";
								}
								
								String addressStr = city_name + listContactAddress.get(i).getStreet();
								
								/*name */
								TextView txtAddressId = new TextView(mContext);
								txtAddressId.setText(""+addressid);
								// Size 1 keeps the id in the row while making it practically
								// invisible.
								txtAddressId.setTextSize(1);
								
								TextView txtAddress = new TextView(mContext);
								txtAddress.setText(StringUtill.ConvertDigitsToFarsi(addressStr,mContext));
								txtAddress.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal)
										/ mContext.getResources().getDisplayMetrics().density));
								
								// In right-to-left layouts the address text keeps its default
								// gravity.
								if(!VLockScreen.IsRightToleft(mContext))
								   txtAddress.setGravity(Gravity.LEFT);
								
								LinearLayout.LayoutParams relLayoutParams_txtSubmitDate= new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								
								relLayoutParams_txtSubmitDate.setMargins(8 , 8, 8, 8);
								
								txtAddressId.setTypeface(typefacebody);
								txtAddress.setTypeface(typefacebody);
								
								linImage.addView(txtAddressId, 0);
								linImage.addView(txtAddress, 1, relLayoutParams_txtSubmitDate);

								// Contact rows go in at index i; center rows are appended after
								// them.
								addressListLinearLayout.addView(linImage, i  , linLayoutParam);
		
								linImage.setOnClickListener(new OnClickListener() {
									 @Override
									public void onClick(View v) {
										 
										 if(mIsfromContact){
											 
											 // The contact-address id goes in the slot after the
											 // two zeros that follow the contact id, and the last
											 // argument is 0. The center branch below does the
											 // reverse.
											 mContext.startActivity(new VSelectionIntent(mContext,"",0,0,0,false,false,0,true,acontact.getId(),false,0,false,0,0,addressid,false,false,false,false,false,0,"",0,0,true,0)); 
											
										 }
										 else{
										     
										     // Exactly one of the two address ids is set. This is
										     // a contact address, so the center address id stays
										     // null.
										     ContactRelatedB2B cc = new ContactRelatedB2B();
									         cc.setContact_id(acontact.getId());
									         cc.setCustomer_id(mCustomerId);
									         cc.setContact_address_id(addressid);
									         cc.setCenter_address_id(null);
									         cc.setValid(true);
									         cc.setCreatedAt(DateTimeUtil.getCurrentDate());
									         cc.setUpdatedAt(DateTimeUtil.getCurrentDate());
										     
									         try {
												// The save sits between two clear calls on the
												// shared DataBaseManager. A GarmetixException from
												// any of the three skips the rest of this block.
												DataBaseManager.instance(mContext).clear();
												cc.save(mContext,true);
												DataBaseManager.instance(mContext).clear();	
												// The dialog closes only after a successful save. If
												// GarmetixException is thrown, the error is logged and
												// the dialog stays open.
												dialog.cancel();
												
												// Casts mContext to Activity, so this dialog must be
												// created with an Activity context for the save path
												// to work.
												CustomerRecycleAdoptor.setPercentageToB2b(mContext,cc.getId(),(Activity) mContext);
												
                                                if(convertview != null)
                                                   convertview.setBackgroundResource(R.drawable.layout_background_list_selected);
												
											} catch (GarmetixException e) {
												CrashReporter.saveCatchExceptions(e);
											}
										 }
									 }
								 });
								 
					    }
				}

					// ایجاد لیست آدرس سنتر
					List<CenterToContact> listCenterAddress =  Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(acontact.getId());
					
					if(listCenterAddress!=null && listCenterAddress.size()>0){
						 for (int i = 0; i < listCenterAddress.size(); i++) {
							 
							 // A link is skipped when it is null, has no center id, points to a
							 // missing center or the center has no address. Each case adds no row.
							 if(listCenterAddress.get(i)==null || listCenterAddress.get(i).getCenter_id()==null)
								 continue;
							 
							 Center center = Garmetix.getDaoSession().getCenterDao().load(listCenterAddress.get(i).getCenter_id());
							
							 if(center==null || center.getCenterAddress()==null)
								 continue;
							
							 // The address load can return null for a dangling id; such centers are
							 // skipped too.
							 Address add = Garmetix.getDaoSession().getAddressDao().load(center.getCenterAddress());
							 if(add==null)
								 continue;
							 
							 final RelativeLayout relLayout = new RelativeLayout(mContext);
							 VLockScreen.SetGravityRelaytiveLayout(VLockScreen.IsRightToleft(mContext), relLayout);
							 
							 final long addressid = add.getId();
							 	
							 	String city_name = "";
								// Only null is tested here, so an empty city or label still adds
								// ": ". For example, city "" and street "S" give ": S".
								if(add.getCity()!=null){
									city_name = add.getCity()+": ";
								}
								
								if(add.getLabel()!=null){
									city_name += add.getLabel()+": ";
								}
								
								String addressStr = city_name + add.getStreet();
								
								/*name */
								TextView txtAddressId = new TextView(mContext);
								txtAddressId.setText(""+addressid);
								txtAddressId.setTextSize(1);
							 
								TextView txtAddress = new TextView(mContext);
								txtAddress.setText(StringUtill.ConvertDigitsToFarsi(addressStr,mContext));
								txtAddress.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal)
										/ mContext.getResources().getDisplayMetrics().density));
								
								RelativeLayout.LayoutParams relLayoutParams_txtSubmitDate= new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								
								// The address text sits at the right edge of the row, and the
								// hidden id keeps the default top-left position.
								relLayoutParams_txtSubmitDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								relLayoutParams_txtSubmitDate.setMargins(8 , 8, 8, 8);
								
								txtAddressId.setTypeface(typefacebody);
								txtAddress.setTypeface(typefacebody);
								
								relLayout.addView(txtAddressId, 0);
								relLayout.addView(txtAddress, 1, relLayoutParams_txtSubmitDate);

								// Appended without an index, so center rows follow all contact
								// rows.
								addressListLinearLayout.addView(relLayout, linLayoutParam);
								
								final Contact NewContact = acontact; 
							
								
								relLayout.setOnClickListener(new OnClickListener() {
									 @Override
									public void onClick(View v) {
										 
										 if(mIsfromContact){
											 // The center address id goes in the last argument,
											 // with 0 in the contact-address slot.
											 mContext.startActivity(new VSelectionIntent(mContext,"",0,0,0,false,false,0,true,NewContact.getId(),false,0,false,0,0,0,false,false,false,false,false,0,"",0,0,true,addressid)); 
										 }
										 else{
										     
										     // Mirrors the contact branch, but sets the center
										     // address id and leaves the contact address id null.
										     ContactRelatedB2B cc = new ContactRelatedB2B();
									         cc.setContact_id(acontact.getId());
									         cc.setCustomer_id(mCustomerId);
									         cc.setContact_address_id(null);
									         cc.setCenter_address_id(addressid);
									         cc.setValid(true);
									         cc.setCreatedAt(DateTimeUtil.getCurrentDate());
									         cc.setUpdatedAt(DateTimeUtil.getCurrentDate());
										     
									         try {
												DataBaseManager.instance(mContext).clear();
												cc.save(mContext,true);
												DataBaseManager.instance(mContext).clear();	
												// As in the contact branch, the dialog closes only
												// after the save succeeds.
												dialog.cancel();
												
												//check contact address for showing percentage
												CustomerRecycleAdoptor.setPercentageToB2b(mContext,cc.getId(),(Activity) mContext);
												
                                                if(convertview != null)
                                                   convertview.setBackgroundResource(R.drawable.layout_background_list_selected);
												
											} catch (GarmetixException e) {
												CrashReporter.saveCatchExceptions(e);
											}
										 }
										 
									 }
								 });
								 
						 }
				    }
					
					// Attached even when both lists produced no rows, leaving only the header
					// visible.
					LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.layout);
					ll.addView(addressListLinearLayout);
				}
		
		
	 }
}
