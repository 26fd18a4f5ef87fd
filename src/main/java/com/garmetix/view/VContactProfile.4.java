package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.Address;
import com.garmetix.model.AddressTag;
import com.garmetix.model.CalenderEventDao;
import com.garmetix.model.Center;
import com.garmetix.model.CenterDao;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Section;
import com.garmetix.model.SectionDao;
import com.garmetix.model.SectionToContactDao;
import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VAddAddressIntent;
import com.garmetix.view.intents.VContactWorkingIntent;
import com.garmetix.view.intents.VMapsIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VContactProfile extends BaseActivity implements  SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {

	public int mTextSize ;
	Typeface tf = null;
	public int mTextSizeicon = 0;
	boolean mRightToLeft = true;
	final String tag = getClass().getSimpleName();
	public float MAPSIZE = 25.0F;
	long mID;
	Bitmap mBitmapVisit = null;
	Bitmap mBitmapOrder = null;
	private boolean isAddressAdded;
	private boolean contactOrderCap;

	/**
	 * Builds the three address lists of the contact profile: the contact's own addresses, the
	 * billing addresses of linked customers, and the addresses of linked centers. Every row gets a
	 * map icon, a visit button and possibly an order button. Each list clears its container before
	 * filling it. A list with no rows has its container height set to 0.
	 */
	private void OnContactAddressToVisitLayout() {

		final Contact contact =
				Garmetix.getDaoSession().getContactDao().load(mID);
		List<Long> mContactGroups;
		// false when the contact belongs to a system or event group
		boolean mCheckAllWithotEventP;
		// When mID is not positive, or the contact has no groups, the flag stays true and adding
		// and editing are allowed. One SYSTEM or EVENT group among the contact's groups is enough
		// to turn it false.
		if(mID > 0L
				&& (mContactGroups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID)) != null
				&& mContactGroups.size() > 0){
			mCheckAllWithotEventP = true;
			for(int j = 0; j < mContactGroups.size(); j++){
				ContactGroup mGroup = Garmetix.getDaoSession().getContactGroupDao().load(mContactGroups.get(j));
				if (mGroup!=null && mGroup.getType()!=null
						&& (mGroup.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
						|| mGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))){
					mCheckAllWithotEventP = false;
				}
			}
		}else{
			mCheckAllWithotEventP = true;
		}
		// The "+" button is wired before the null check on contact below, so it is set up even
		// when the contact row cannot be loaded.
		if (ACLUtil.getACL(mContext).isCreatable("CONTACT") && mCheckAllWithotEventP) {
			TextView addbtn = (TextView) findViewById(R.id.addAddressRelated);
			addbtn.setTypeface(tf);
			addbtn.setText("+");
			addbtn.setPadding(8, 0, 8, 0);
			if(mRightToLeft){
				addbtn.setGravity(Gravity.RIGHT);
			}else{
				addbtn.setGravity(Gravity.LEFT);
			}
			addbtn.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
			addbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new VAddAddressIntent(mContext, mID, 0L, 0L, 0L, null, 0L, ""));
				}
			});
		}
		// Everything below reads contact fields, so the method stops here when the contact is
		// missing. The add button stays active in that case.
		if (contact == null){
			return;
		}

		//********** contact addresses *********//
		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.END);
		// This LayoutParams object is built and then dropped; it has no effect on the layout.
		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		List<ContactAddress> addresses = contact.getAddresses();
		if (addresses.size() > 0) {
			for(int i = 0; i < addresses.size(); i++){
				RelativeLayout layout = new RelativeLayout(mContext);
				layout.setGravity(Gravity.END);

				// Queried once per address row. Only its size is used, to decide on the order
				// button.
				List<CustomerToContact> mCustomerToContacts =
						Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
				ContactAddress contactAddress = addresses.get(i);
				final long addressID = contactAddress.getId();
				String province = contactAddress.getCity();
				// A null city is left out, so the text starts with the street. A null street is
				// appended as the text "null".
				String desc = (province == null ? "" : province + " ") + contactAddress.getStreet();
				String Label = contactAddress.getLabel();
				if(contactAddress.getAddress_tag_id() != null){
					AddressTag tag = Garmetix.getDaoSession().getAddressTagDao().load(contactAddress.getAddress_tag_id());
					// The tag label must not be null here, because equals is called on it
					// directly.
					if(tag!=null && !tag.getLabel().equals("")){
						desc = desc + " "+mContext.getResources().getString(R.string.tag)+" "+mContext.getResources().getString(R.string.ADDRESS)+": "+
								StringUtill.ConvertDigitsToFarsi(tag.getLabel(), mContext);
					}
				}
				String labelText = Label == null ? "" : Label;

				//********** set Map*************//
				TextView mapViewContact = new TextView(mContext);
				mapViewContact.setText(mContext.getResources().getString(R.string.fa_map_marker));
				Typeface font = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
				mapViewContact.setTypeface(font);
				mapViewContact.setTextSize(mTextSizeicon);
				mapViewContact.setTextColor(Color.parseColor("#0097A7"));
				// View ids are derived from the row index so rows do not share ids. With i = 2:
				// map icon 432, edit icon 1412, address text 2100, visit button 3200, label 3.
				// RelativeLayout rules look up ids among siblings, so each id only has to be
				// unique inside its own row layout.
				int idBase = i * 100;
				mapViewContact.setId(idBase + 232);
				mapViewContact.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CONTACT"));
					}
				});

				// Java's && binds tighter than ||, so the last clause reads (lng is "null" AND lat
				// is not a single space). When any clause holds, the icon stays visible but is
				// greyed, and tapping it shows a toast instead of opening the map.
				if(contactAddress.getLng() == null || contactAddress.getLat() == null ||
						contactAddress.getLat().equals("null") ||
						contactAddress.getLat().isEmpty() ||
						contactAddress.getLng().equals("null") && !contactAddress.getLat().equals(" ")){
					mapViewContact.setEnabled(true);
					mapViewContact.setVisibility(View.VISIBLE);
					mapViewContact.setTextColor(Color.LTGRAY);
					// This listener replaces the map listener set above, since a view keeps only
					// one click listener.
					mapViewContact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();
						}
					});
				}

				TextView edit_address = new TextView(mContext);
				edit_address.setText(mContext.getResources().getString(R.string.fa_pencil_square_o));
				edit_address.setTypeface(font);
				edit_address.setTextSize(mTextSizeicon);
				edit_address.setId(idBase + 1212);
				edit_address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new VAddAddressIntent(mContext, mID, 0L, 0L, addressID, null, 0L, ""));
					}
				});
				// Editing needs both CONTACT edit rights and a contact outside SYSTEM and EVENT
				// groups. INVISIBLE is used instead of GONE so the icon still holds its space, and
				// paramEdit and paramADD keep a valid anchor.
				if (!ACLUtil.getACL(mContext).isEditable("CONTACT") || !mCheckAllWithotEventP){
					edit_address.setEnabled(false);
					edit_address.setVisibility(View.INVISIBLE);
				}

				// The address id is kept in a 1-sp TextView at the row edge. It is practically
				// unreadable but stays in the view tree with the id as text.
				TextView ID = new TextView(mContext);
				ID.setText("" + addressID);
				ID.setTextSize(1.0F);
				RelativeLayout.LayoutParams paramID = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft){
					paramID.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else{
					paramID.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}

				TextView label = new TextView(mContext);
				label.setText(labelText);
				label.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
				// The label id is i + 1, so the first row gets 1 rather than 0. Rows below
				// position themselves with BELOW against this id.
				label.setId(i + 1);
				label.setTextSize(mTextSize);
				if(mRightToLeft){
					label.setGravity(Gravity.RIGHT);
				}else{
					label.setGravity(Gravity.LEFT);
				}
				RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft){
					labelParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else{
					labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
				labelParam.setMargins(8, 8, 8, 0);

				TextView address = new TextView(mContext);
				// A stride of 1000 keeps the address text (+100) and visit button (+1200) of one
				// row well apart from the icon ids built from i * 100.
				int rowBase = i * 1000;
				address.setId(rowBase + 100);
				address.setText(StringUtill.ConvertDigitsToFarsi(desc, mContext));
				address.setTextSize(mTextSize);
				address.setPadding(0, 0, 4, 0);
				if(mRightToLeft){
					address.setGravity(Gravity.RIGHT);
				}else{
					address.setGravity(Gravity.LEFT);
				}
				address.setTypeface(tf);

				// The schedule is looked up by contact and contact address. The center rows below
				// use a different lookup keyed by center address.
				List<ContactWorkingSchedule> templistws = DataBaseManager.
						instance(mContext).getContactWorking_contact_address(mContext, mID, addressID);
				// addresses with a working schedule are shown in bold
				if(templistws!=null && templistws.size()>0){
					address.setTypeface(address.getTypeface(), Typeface.BOLD);
				}

				RelativeLayout.LayoutParams paramMap = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft){
					paramMap.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else{
					paramMap.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
				paramMap.addRule(RelativeLayout.BELOW, label.getId());
				// MAPSIZE is a float cast to whole pixels: 25.0F gives a 25 x 25 px box for the
				// map icon and the edit icon.
				paramMap.width = (int) MAPSIZE;
				paramMap.height = (int) MAPSIZE;
				paramMap.setMargins(8, 8, 8, 0);

				RelativeLayout.LayoutParams paramEdit = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft){
					// In right-to-left mode the edit icon sits to the left of the map icon, and in
					// left-to-right mode to its right, so the two icons always read in the same
					// order.
					paramEdit.addRule(RelativeLayout.LEFT_OF, mapViewContact.getId());
				}else{
					paramEdit.addRule(RelativeLayout.RIGHT_OF, mapViewContact.getId());
				}
				paramEdit.addRule(RelativeLayout.BELOW, label.getId());
				paramEdit.width = (int) MAPSIZE;
				paramEdit.height = (int) MAPSIZE;
				paramEdit.setMargins(8, 8, 8, 0);

				ImageButton visitFromCustomer = new ImageButton(mContext);
				// The drawable is looked up by name at runtime. A missing resource yields id 0,
				// and decodeResource then has nothing to decode.
				int resCFCID = getResources().getIdentifier("visit", "drawable", mContext.getPackageName());
				// mBitmapVisit is a field that is overwritten for every row and section. It always
				// ends up holding the last bitmap decoded, not the one a given button shows.
				mBitmapVisit = BitmapFactory.decodeResource(getResources(), resCFCID);
				visitFromCustomer.setImageBitmap(mBitmapVisit);
				int MFCID = rowBase + 1200;
				visitFromCustomer.setId(MFCID);
				visitFromCustomer.setBackgroundColor(Color.WHITE);
				RelativeLayout.LayoutParams paramVFS = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The visit button goes on the side opposite the label, so it mirrors the label's
				// placement for each text direction.
				if(mRightToLeft){
					paramVFS.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}else{
					paramVFS.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
				paramVFS.setMargins(8, 32, 0, 0);

				RelativeLayout.LayoutParams paramADD = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramADD.addRule(RelativeLayout.BELOW, label.getId());
				paramADD.setMargins(8, 8, 8, 0);
				// The screen width is read again for each row. The address text takes half of it,
				// e.g. 1080 px gives 540 px.
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				paramADD.width = displayMetrics.widthPixels / 2;
				address.setWidth(displayMetrics.widthPixels / 2);

				View line = new View(mContext);
				line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
				RelativeLayout.LayoutParams paramLine = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Integer division runs first: 1080 / 4 * 3 = 810, and 1081 / 4 * 3 = 270 * 3 =
				// 810.
				paramLine.width = displayMetrics.widthPixels / 4 * 3;
				if(mRightToLeft){
					paramLine.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else{
					paramLine.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
				paramLine.height = 1;
				// The separator is placed under the visit button, which has the largest top margin
				// (32) in the row.
				paramLine.addRule(RelativeLayout.BELOW, visitFromCustomer.getId());
				paramLine.setMargins(8, 16, 8, 4);

				ID.setTypeface(tf);
				label.setTypeface(tf);

				// Only the first customer link counts. With no link the client id is 0, and that 0
				// is what CanStartVisit receives.
				List<CustomerToContact> mListCustomerToContactTemp = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
				long clientId = mListCustomerToContactTemp.size() > 0
						? mListCustomerToContactTemp.get(0).getCustomer_id().longValue() : 0L;
				// The grey icon only marks the state. The click listener set further down is the
				// same either way and repeats both checks itself.
				if (!Visit.CanStartVisit(mContext, clientId, mID) || ACLUtil.canVisitNoWatch(mContext, mID, true)){
					int resCFCIDGrey = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
					mBitmapVisit = BitmapFactory.decodeResource(getResources(), resCFCIDGrey);
					visitFromCustomer.setImageBitmap(mBitmapVisit);
				}

				// The category list is fetched here for the order-button decision, before any
				// click happens.
				List<Long> templistCatAdd = Contact.findCategoiID(mID, mContext);
				// A long press on the address opens its working schedule. It returns true in every
				// case, so the press is consumed even without view rights.
				address.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						if(ACLUtil.getACL(mContext).isViewable("CONTACT_WORKING_SCHEDULE")){
							startActivity(new VContactWorkingIntent(mContext, mID, addressID, 0L));
						}
						return true;
					}
				});

				RelativeLayout.LayoutParams paramOrder = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(mRightToLeft){
					paramOrder.addRule(RelativeLayout.RIGHT_OF, MFCID);
				}else{
					paramOrder.addRule(RelativeLayout.LEFT_OF, MFCID);
				}
				paramOrder.setMargins(8, 32, 0, 0);
				ImageButton orderContact;
				int orderIndex;
				// only the first eligible address gets an order button
				if (!isAddressAdded && ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER")
						&& (mCustomerToContacts.size() > 0 || contactOrderCap)) {
					isAddressAdded = true;
					orderContact = new ImageButton(mContext);
					int orderID = getResources().getIdentifier("order_icon", "drawable", mContext.getPackageName());
					mBitmapOrder = BitmapFactory.decodeResource(getResources(), orderID);
					orderContact.setImageBitmap(mBitmapOrder);
					orderContact.setBackgroundColor(Color.WHITE);
					orderContact.setLayoutParams(paramOrder);
					// orderIndex is the child position for the order button. The separator line
					// below is also inserted at this index, so it lands just before the order
					// button or in its place.
					if (ACLUtil.getACL(mContext).isCreatable("VISIT") && templistCatAdd.size() != 0) {
						orderIndex = 6;
					} else {
						orderIndex = 5;
					}
					orderContact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View mView) {
							mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
							List<CustomerToContact> listCT = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
							// Without contactOrderCap, an order starts only when the contact has
							// exactly one customer link. The customer id is then taken from
							// findCustomerID. With zero links or two or more, the tap does nothing
							// beyond the animation.
							if(!contactOrderCap) {
								if(listCT.size() == 1) {
									startActivity(new VOrderIntent(mContext, 0L,
											((CustomerToContact) Contact.findCustomerID(mID, mContext).get(0)).getCustomer_id().longValue(),
											mID, 0L, mID, "CONTACT", "INIT"));
								}
								return;
							}
							// With contactOrderCap the order carries no customer id (0). It is
							// tied to this row's address through the "address_id" extra instead.
							Intent viewIt = new VOrderIntent(mContext, 0L, 0L, mID, 0L, mID, "CONTACT", "INIT");
							viewIt.putExtra("address_id", addressID);
							startActivity(viewIt);
						}
					});
				} else {
					orderContact = null;
					orderIndex = 5;
				}

				// The address text is stretched between the outermost button on one side and the
				// edit icon on the other. When the order button exists it is that outermost
				// button.
				ImageButton anchorButton;
				if (orderContact != null) {
					anchorButton = orderContact;
				} else {
					anchorButton = visitFromCustomer;
				}
				if(mRightToLeft){
					paramADD.addRule(RelativeLayout.RIGHT_OF, anchorButton.getId());
					paramADD.addRule(RelativeLayout.LEFT_OF, edit_address.getId());
				}else{
					paramADD.addRule(RelativeLayout.LEFT_OF, anchorButton.getId());
					paramADD.addRule(RelativeLayout.RIGHT_OF, edit_address.getId());
				}

				// The explicit indexes keep the child order fixed: hidden id, label, map, edit,
				// address, visit, then the order button or line.
				layout.addView(ID, 0, paramID);
				layout.addView(label, 1, labelParam);
				layout.addView(mapViewContact, 2, paramMap);
				layout.addView(edit_address, 3, paramEdit);
				layout.addView(address, 4, paramADD);
				layout.addView(visitFromCustomer, 5, paramVFS);
				if(orderContact != null) {
					layout.addView(orderContact, orderIndex, paramOrder);
				}
				// No separator is added under the last address row.
				if(i != addresses.size() - 1) {
					layout.addView(line, orderIndex, paramLine);
				}
				content.addView(layout);

				visitFromCustomer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View mView) {
						// The checks run in this order: VISIT create rights, the no-watcher rule,
						// mobile, job license, address validity, CanStartVisit, and then any
						// pending visit. Each failure stops with a toast or a dialog.
						if(!ACLUtil.getACL(mContext).isCreatable("VISIT")) {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.not_access_visit), Toast.LENGTH_LONG).show();
							return;
						}
						if(ACLUtil.canVisitNoWatch(mContext, mID, true)) {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.visit_no_wathcer_access), Toast.LENGTH_LONG).show();
							return;
						}
						boolean mCanVisit;
						// mCanVisit is false only for a loaded contact with an empty or null job
						// license. The name says nothing about the other checks.
						if (contact != null && (contact.getJob_license() == null || contact.getJob_license().equals(""))){
							mCanVisit = false;
						}else{
							mCanVisit = true;
						}
						boolean mMobile = Contact.contactHasMobile(mContext, mID);
						boolean mAdd_valid = Contact.ValidationAddress(mContext, addressID);
						// Can_Visit_no_Mobile and Can_Visit_no_Job_License receive whether the
						// field is present. Their result decides whether the flow goes on or shows
						// the matching warning dialog further down.
						if (Visit.Can_Visit_no_Mobile(mContext, mID, mMobile)){
							if (Visit.Can_Visit_no_Job_License(mContext, mID, mCanVisit)){
								if (mAdd_valid){
									List<CustomerToContact> tempListCustomerToContact =
											DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
									long mCustomerID;
									if(tempListCustomerToContact.size() > 0){
										mCustomerID = tempListCustomerToContact.get(0).getCustomer_id();
									}else{
										mCustomerID = 0L;
									}
									if (!Visit.CanStartVisit(mContext, mCustomerID, mID)){
										Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
										return;
									}
									mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
									// look for a visit of this contact that is still in INIT state
									String Query = " SELECT * FROM OUTBOX WHERE ( " +
											OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
											OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
											OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
											OutboxDao.Properties.CreatedAt.columnName+" desc ";
									Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
									// Record_id of that outbox row is taken as the Visit primary
									// key.
									if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
										final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
												cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
										// When the outbox row points to a Visit that no longer
										// loads, the code skips the resume dialog and goes
										// straight to category selection.
										if (mVisit != null){
											String msg = mContext.getResources().getString(R.string.creat_time)+": "+
													StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
											if(mVisit.getInTime() != null){
												msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
											}
											AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
											alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
											alertDialog.setMessage(msg);
											alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
													mContext.getResources().getString(R.string.continue_visit),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															// Continuing reopens the existing visit by its id
															// instead of creating a new one.
															startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																	mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
														}
													});
											alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
													mContext.getResources().getString(R.string.new_visit),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
															List<CustomerToContact> customerLinks = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
															long clientId = customerLinks.size() > 0
																	? customerLinks.get(0).getCustomer_id().longValue() : 0L;
															// The inner check repeats the outer one and is
															// always true here.
															if (templistCatV.size() == 1) {
																if (templistCatV.size() == 1) {
																	List<Long> cGroup = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
																	boolean hasEvent = false;
																	if(cGroup != null && cGroup.size() > 0){
																		for(int j = 0; j < cGroup.size(); j++){
																			ContactGroup mGroup = Garmetix.getDaoSession().getContactGroupDao().load(cGroup.get(j));
																			if (mGroup != null && mGroup.getType() != null
																					&& mGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)){
																				hasEvent = true;
																			}
																		}
																	}
																	// Contacts in an EVENT group must attach the new
																	// visit to a calendar event running right now. Other
																	// contacts go straight to a visit for their single
																	// category.
																	if(hasEvent) {
																		// contacts of event groups pick one of their current calendar events
																		long mCurrentTime = DateTimeUtil.getCurrentTime();
																		// BETWEEN includes both ends, so an event whose
																		// start or end equals the current time still counts.
																		String query = " SELECT * FROM CALENDER_EVENT WHERE " +
																				CalenderEventDao.Properties.Contact_id.columnName + " = " + mID +
																				" AND " + mCurrentTime + " BETWEEN " + CalenderEventDao.Properties.Start.columnName +
																				" AND " + CalenderEventDao.Properties.End.columnName;
																		Cursor cursor = DataBaseManager.instance(mContext).select(query);
																		final ArrayList<Long> item_id = new ArrayList<>();
																		String[] item;
																		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
																			item = new String[cursor.getCount()];
																			for (int j = 0; j < cursor.getCount(); j++) {
																				item[j] = cursor.getString(cursor.getColumnIndex(CalenderEventDao.Properties.Title.columnName));
																				item_id.add(cursor.getLong(cursor.getColumnIndex(CalenderEventDao.Properties.Id.columnName)));
																				cursor.moveToNext();
																			}
																		} else {
																			// With no current event the list is null. The dialog
																			// then shows only its title and buttons, and the
																			// user can still create an event.
																			item = null;
																		}
																		AlertDialog.Builder builderC = new AlertDialog.Builder(mContext);
																		TextView title = new TextView(mContext);
																		title.setText(mContext.getResources().getString(R.string.select_event));
																		title.setPadding(10, 10, 10, 10);
																		title.setGravity(Gravity.RIGHT);
																		title.setTextSize(20.0F);
																		builderC.setCustomTitle(title);
																		builderC.setItems(item, new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(DialogInterface eventDialog, int position) {
																				List<Long> templistCatEvent = Contact.findCategoiID(mID, mContext);
																				// The event visit takes the first category. This
																				// branch is only reached when exactly one category
																				// exists.
																				startActivity(new VVisitIntent(mContext, 0L, 0L, mID, addressID,
																						templistCatEvent.get(0).longValue(), "CONTACT", 0L, "CALENDER_EVENT", null,
																						0L, item_id.get(position).longValue()));
																			}
																		});
																		AlertDialog alert = builderC.create();
																		alert.setButton(AlertDialog.BUTTON_NEGATIVE,
																				mContext.getResources().getString(R.string.cancelGPS),
																				new DialogInterface.OnClickListener() {
																					@Override
																					public void onClick(DialogInterface eventDialog, int position) {
																						eventDialog.cancel();
																					}
																				});
																		// The "new event" button appears only with
																		// CALENDER_EVENT create rights. EVENTID 0 opens the
																		// event editor for a new event linked to this
																		// contact and address.
																		if (ACLUtil.getACL(mContext).isCreatable("CALENDER_EVENT")) {
																			alert.setButton(AlertDialog.BUTTON_POSITIVE,
																					mContext.getResources().getString(R.string.new_event),
																					new DialogInterface.OnClickListener() {
																						@Override
																						public void onClick(DialogInterface eventDialog, int position) {
																							Intent iEvent = new Intent(mContext, VAddEvent.class);
																							iEvent.putExtra(Parameters.EVENTID, 0);
																							iEvent.putExtra(Parameters.CONTACTID, mID);
																							iEvent.putExtra(Parameters.CONTACTADDRESSID, addressID);
																							startActivity(iEvent);
																						}
																					});
																		}
																		alert.show();
																	} else {
																		startActivity(new VVisitIntent(mContext, 0L, clientId, mID, addressID,
																				templistCatV.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
																	}
																}
															} else if (templistCatV.size() == 0) {
																Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
															} else {
																new DialogShowVisitCategory(mContext, mID, clientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																		.ShowDialogMethod(mContext);
															}
														}
													});
											alertDialog.show();
											((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										// Category count decides the flow: exactly one starts the
										// visit directly, none shows a toast, and several open the
										// category chooser.
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, 0L, mCustomerID, mID, addressID,
													templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, mCustomerID, mID, "CONTACT", "INIT", 0L, addressID, 0L)
													.ShowDialogMethod(mContext);
										}
										return;
									}
									// No pending visit was found. The event-group branch applies
									// here just as in the "new visit" choice above.
									List<Long> templistCat = Contact.findCategoiID(mID, mContext);
									if (templistCat.size() == 1){
										List<Long> cGroup = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
										boolean hasEvent = false;
										if(cGroup != null && cGroup.size() > 0){
											for(int j = 0; j < cGroup.size(); j++){
												ContactGroup mGroup = Garmetix.getDaoSession().getContactGroupDao().load(cGroup.get(j));
												if (mGroup != null && mGroup.getType() != null
														&& mGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)){
													hasEvent = true;
												}
											}
										}
										if(hasEvent) {
											long mCurrentTime = DateTimeUtil.getCurrentTime();
											String query = " SELECT * FROM CALENDER_EVENT WHERE " +
													CalenderEventDao.Properties.Contact_id.columnName + " = " + mID +
													" AND " + mCurrentTime + " BETWEEN " + CalenderEventDao.Properties.Start.columnName +
													" AND " + CalenderEventDao.Properties.End.columnName;
											Cursor cursor = DataBaseManager.instance(mContext).select(query);
											final ArrayList<Long> item_id = new ArrayList<>();
											String[] item;
											if (cursor.getCount() > 0 && cursor.moveToFirst()) {
												item = new String[cursor.getCount()];
												for (int j = 0; j < cursor.getCount(); j++) {
													item[j] = cursor.getString(cursor.getColumnIndex(CalenderEventDao.Properties.Title.columnName));
													item_id.add(cursor.getLong(cursor.getColumnIndex(CalenderEventDao.Properties.Id.columnName)));
													cursor.moveToNext();
												}
											} else {
												item = null;
											}
											AlertDialog.Builder builderC = new AlertDialog.Builder(mContext);
											TextView title = new TextView(mContext);
											title.setText(mContext.getResources().getString(R.string.select_event));
											title.setPadding(10, 10, 10, 10);
											title.setGravity(Gravity.RIGHT);
											title.setTextSize(20.0F);
											builderC.setCustomTitle(title);
											builderC.setItems(item, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int position) {
													List<Long> templistCatEvent = Contact.findCategoiID(mID, mContext);
													startActivity(new VVisitIntent(mContext, 0L, 0L, mID, addressID,
															templistCatEvent.get(0).longValue(), "CONTACT", 0L, "CALENDER_EVENT", null,
															0L, item_id.get(position).longValue()));
												}
											});
											AlertDialog alert = builderC.create();
											alert.setButton(AlertDialog.BUTTON_NEGATIVE,
													mContext.getResources().getString(R.string.cancelGPS),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.cancel();
														}
													});
											if (ACLUtil.getACL(mContext).isCreatable("CALENDER_EVENT")) {
												alert.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.new_event),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																Intent iEvent = new Intent(mContext, VAddEvent.class);
																iEvent.putExtra(Parameters.EVENTID, 0);
																iEvent.putExtra(Parameters.CONTACTID, mID);
																iEvent.putExtra(Parameters.CONTACTADDRESSID, addressID);
																startActivity(iEvent);
															}
														});
											}
											alert.show();
											return;
										}
										startActivity(new VVisitIntent(mContext, 0L, mCustomerID, mID, addressID,
												templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
									}else if (templistCat.size() == 0){
										Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
									}else{
										new DialogShowVisitCategory(mContext, mID, mCustomerID, mID, "CONTACT", "INIT", 0L, addressID, 0L)
												.ShowDialogMethod(mContext);
									}
									return;
								}
								// Reached when the address fails validation. "Continue" runs the
								// same CanStartVisit, pending-visit and category steps, without
								// the event-group branch.
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								TextView title = new TextView(mContext);
								title.setPadding(8, 8, 16, 8);
								title.setGravity(Gravity.RIGHT);
								title.setTextSize(14.0F);
								title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.please_enter_address_out)+" "+
										mContext.getResources().getString(R.string.you_can_set_visit), mContext));
								title.setTypeface(FontGarmetix.getBobyFont(mContext));
								title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
								builder.setCustomTitle(title);
								builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
								builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The dialog is closed before the new activity or dialog
										// is started from this same click.
										dialog.cancel();
										List<CustomerToContact> tempListCustomerToContact =
												DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
										final long finalClientId = tempListCustomerToContact.size() > 0
												? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
										if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
											return;
										}
										String Query = " SELECT * FROM OUTBOX WHERE ( " +
												OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
												OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
												OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
												OutboxDao.Properties.CreatedAt.columnName+" desc ";
										Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
										if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
											final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
													cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
											if (mVisit != null){
												String msg = mContext.getResources().getString(R.string.creat_time)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												if(mVisit.getInTime() != null){
													msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												}
												AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
												alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
												alertDialog.setMessage(msg);
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.continue_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																		mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
															}
														});
												alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
														mContext.getResources().getString(R.string.new_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																List<CustomerToContact> customerLinks = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
																long clientId = customerLinks.size() > 0
																		? customerLinks.get(0).getCustomer_id().longValue() : 0L;
																if (templistCatV.size() == 1) {
																	startActivity(new VVisitIntent(mContext, 0L, clientId, mID, addressID,
																			templistCatV.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
																} else if (templistCatV.size() == 0) {
																	Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																} else {
																	new DialogShowVisitCategory(mContext, mID, clientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																			.ShowDialogMethod(mContext);
																}
															}
														});
												alertDialog.show();
												((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
														templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
														.ShowDialogMethod(mContext);
											}
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
													templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
													.ShowDialogMethod(mContext);
										}
									}
								});
								builder.show();
								return;
							}
							// Reached when the job-license rule blocks the visit. The title text
							// comes from getDialogString, built from the contact and mCanVisit.
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							TextView title = new TextView(mContext);
							title.setPadding(8, 8, 16, 8);
							// This title follows the device text direction, while the address
							// dialog above always aligns right.
							if (VLockScreen.IsRightToleft(mContext)) {
								title.setGravity(Gravity.RIGHT);
							} else {
								title.setGravity(Gravity.LEFT);
							}
							title.setTextSize(14.0F);
							title.setText(Contact.getDialogString(mContext, contact, mCanVisit));
							title.setTypeface(FontGarmetix.getBobyFont(mContext));
							title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
							builder.setCustomTitle(title);
							builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									List<CustomerToContact> tempListCustomerToContact =
											DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
									final long finalClientId = tempListCustomerToContact.size() > 0
											? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
									if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
										Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
										return;
									}
									String Query = " SELECT * FROM OUTBOX WHERE ( " +
											OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
											OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
											OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
											OutboxDao.Properties.CreatedAt.columnName+" desc ";
									Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
									if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
										final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
												cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
										if (mVisit != null){
											String msg = mContext.getResources().getString(R.string.creat_time)+": "+
													StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
											if(mVisit.getInTime() != null){
												msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
											}
											AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
											alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
											alertDialog.setMessage(msg);
											alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
													mContext.getResources().getString(R.string.continue_visit),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface visitDialog, int position) {
															startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																	mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
														}
													});
											alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
													mContext.getResources().getString(R.string.new_visit),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface visitDialog, int position) {
															List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
															List<CustomerToContact> customerLinks = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
															long clientId = customerLinks.size() > 0
																	? customerLinks.get(0).getCustomer_id().longValue() : 0L;
															if (templistCatV.size() == 1) {
																startActivity(new VVisitIntent(mContext, 0L, clientId, mID, addressID,
																		templistCatV.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
															} else if (templistCatV.size() == 0) {
																Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
															} else {
																new DialogShowVisitCategory(mContext, mID, clientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																		.ShowDialogMethod(mContext);
															}
														}
													});
											alertDialog.show();
											((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
													templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
													.ShowDialogMethod(mContext);
										}
										return;
									}
									List<Long> templistCat = Contact.findCategoiID(mID, mContext);
									if (templistCat.size() == 1){
										startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
												templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
									}else if (templistCat.size() == 0){
										Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
									}else{
										new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
												.ShowDialogMethod(mContext);
									}
								}
							});
							builder.show();
							return;
						}
						// Reached when the mobile rule blocks the visit. Continuing skips the
						// job-license and address checks.
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						TextView title = new TextView(mContext);
						title.setPadding(8, 8, 16, 8);
						if (VLockScreen.IsRightToleft(mContext)) {
							title.setGravity(Gravity.RIGHT);
						} else {
							title.setGravity(Gravity.LEFT);
						}
						title.setTextSize(14.0F);
						title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.please_enter_mobile)+" "+
								mContext.getResources().getString(R.string.you_can_set_visit), mContext));
						title.setTypeface(FontGarmetix.getBobyFont(mContext));
						title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
						builder.setCustomTitle(title);
						builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								List<CustomerToContact> tempListCustomerToContact =
										DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
								final long finalClientId = tempListCustomerToContact.size() > 0
										? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
								if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
									Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
									return;
								}
								String Query = " SELECT * FROM OUTBOX WHERE ( " +
										OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
										OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
										OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
										OutboxDao.Properties.CreatedAt.columnName+" desc ";
								Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
								if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
									final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
											cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
									if (mVisit != null){
										String msg = mContext.getResources().getString(R.string.creat_time)+": "+
												StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
										if(mVisit.getInTime() != null){
											msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
													StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
										}
										AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
										alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
										alertDialog.setMessage(msg);
										alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
												mContext.getResources().getString(R.string.continue_visit),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface visitDialog, int position) {
														startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
													}
												});
										alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
												mContext.getResources().getString(R.string.new_visit),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface visitDialog, int position) {
														List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
														List<CustomerToContact> customerLinks = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
														long clientId = customerLinks.size() > 0
																? customerLinks.get(0).getCustomer_id().longValue() : 0L;
														if (templistCatV.size() == 1) {
															startActivity(new VVisitIntent(mContext, 0L, clientId, mID, addressID,
																	templistCatV.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
														} else if (templistCatV.size() == 0) {
															Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
														} else {
															new DialogShowVisitCategory(mContext, mID, clientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																	.ShowDialogMethod(mContext);
														}
													}
												});
										alertDialog.show();
										((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
										return;
									}
									List<Long> templistCat = Contact.findCategoiID(mID, mContext);
									if (templistCat.size() == 1){
										startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
												templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
									}else if (templistCat.size() == 0){
										Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
									}else{
										new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
												.ShowDialogMethod(mContext);
									}
									return;
								}
								List<Long> templistCat = Contact.findCategoiID(mID, mContext);
								if (templistCat.size() == 1){
									startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
											templistCat.get(0).longValue(), "CONTACT", mID, "CONTACT", "INIT", 0L, 0L));
								}else if (templistCat.size() == 0){
									Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
								}else{
									new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
											.ShowDialogMethod(mContext);
								}
							}
						});
						builder.show();
					}
				});
			}
			LinearLayout contactCon = (LinearLayout) findViewById(R.id.ContactAddress);
			contactCon.removeAllViews();
			contactCon.addView(content);
		}else{
			// Hiding by height 0 keeps the container in the layout. The customer and center
			// sections do the same.
			LinearLayout contactCon = (LinearLayout) findViewById(R.id.ContactAddress);
			ViewGroup.LayoutParams layoutParams = contactCon.getLayoutParams();
			layoutParams.height = 0;
			contactCon.setLayoutParams(layoutParams);
		}

		//********** show customer *********//
		List<CustomerToContact> mCTO = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
		if(mCTO.size() > 0){
			LinearLayout customerContent = new LinearLayout(mContext);
			customerContent.setOrientation(LinearLayout.VERTICAL);
			customerContent.setGravity(Gravity.END);

			for (int j = 0; j < mCTO.size(); j++) {
				RelativeLayout c_layout = new RelativeLayout(mContext);
				c_layout.setGravity(Gravity.END);
				// This is the same query as mCTO, repeated for every customer. Only its size is
				// used, to decide on the order button.
				List<CustomerToContact> mCTO_address =
						Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
				Customer customerSel = Garmetix.getDaoSession().getCustomerDao().load(mCTO.get(j).getCustomer_id());
				if (customerSel != null){
					// A customer without a loadable billing address adds no row. An empty row
					// layout is still created for it, but never attached.
					Address mAddress = Garmetix.getDaoSession().getAddressDao().load(customerSel.getBillingAddress());
					if (mAddress != null){
						final long mCustomerID = customerSel.getId();
						final long addressID = mAddress.getId();
						String province = mAddress.getCity();
						province = province == null ? "" : province + " ";
						String Label = mAddress.getLabel();
						if (Label == null){
							Label = "";
						}else{
							Label = Label+" ";
						}
						// Unlike contact rows, the label is also put into the address text,
						// followed by a space.
						String mADDresseS = province + Label + mAddress.getStreet();
						if(mAddress.getAddress_tag_id() != null){
							AddressTag mAT = Garmetix.getDaoSession().getAddressTagDao().load(mAddress.getAddress_tag_id());
							if(mAT!=null && !mAT.getLabel().equals("")){
								mADDresseS = mADDresseS+ " "+mContext.getResources().getString(R.string.tag)+" "+mContext.getResources().getString(R.string.ADDRESS)+": "+
										StringUtill.ConvertDigitsToFarsi(mAT.getLabel(), mContext);
							}
						}

						TextView address = new TextView(mContext);
						address.setText(""+addressID);
						address.setTextSize(1.0F);
						RelativeLayout.LayoutParams paramAddress = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramAddress.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							paramAddress.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}

						TextView label = new TextView(mContext);
						label.setText(Label);
						label.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
						label.setId(j + 1);
						label.setTextSize(mTextSize);
						if(mRightToLeft){
							label.setGravity(Gravity.RIGHT);
						}else{
							label.setGravity(Gravity.LEFT);
						}

						TextView mapViewcustomer = new TextView(mContext);
						mapViewcustomer.setText(mContext.getResources().getString(R.string.fa_map_marker));
						mapViewcustomer.setTypeface(FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf"));
						mapViewcustomer.setTextSize(mTextSizeicon);
						mapViewcustomer.setTextColor(Color.parseColor("#0097A7"));
						// The customer map icon uses j * 100 + 2325, e.g. j = 1 gives 2425. That
						// id is unique within the row.
						mapViewcustomer.setId((j*100)+2325);
						mapViewcustomer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								startActivity(new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CUSTOMER"));
							}
						});
						if(mAddress.getLng() == null || mAddress.getLat() == null ||
								mAddress.getLat().equals("null") ||
								mAddress.getLat().isEmpty() ||
								mAddress.getLng().equals("null") && !mAddress.getLat().equals(" ")){
							mapViewcustomer.setEnabled(true);
							mapViewcustomer.setVisibility(View.VISIBLE);
							mapViewcustomer.setTextColor(Color.LTGRAY);
							mapViewcustomer.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();
								}
							});
						}

						RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							labelParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						labelParam.setMargins(8, 8, 8, 0);

						TextView address_text = new TextView(mContext);
						int rowBase = j * 1000;
						address_text.setId(rowBase + 100);
						address_text.setText(StringUtill.ConvertDigitsToFarsi(mADDresseS, mContext));
						address_text.setTextSize(mTextSize);
						address_text.setPadding(0, 0, 4, 0);
						if(mRightToLeft){
							address_text.setGravity(Gravity.RIGHT);
						}else{
							address_text.setGravity(Gravity.LEFT);
						}

						RelativeLayout.LayoutParams paramNumCT = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramNumCT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							paramNumCT.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						paramNumCT.addRule(RelativeLayout.BELOW, label.getId());
						paramNumCT.width = (int) MAPSIZE;
						paramNumCT.height = (int) MAPSIZE;
						paramNumCT.setMargins(8, 8, 8, 0);

						ImageButton visitFromCustomerContact = new ImageButton(mContext);
						int resCFCID = getResources().getIdentifier("visit", "drawable", mContext.getPackageName());
						mBitmapVisit = BitmapFactory.decodeResource(getResources(), resCFCID);
						visitFromCustomerContact.setImageBitmap(mBitmapVisit);
						int MFCID = rowBase + 1200;
						visitFromCustomerContact.setId(MFCID);
						visitFromCustomerContact.setBackgroundColor(Color.WHITE);

						RelativeLayout.LayoutParams paramVFS = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramVFS.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}else{
							paramVFS.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}
						paramVFS.setMargins(8, 8, 0, 0);

						RelativeLayout.LayoutParams paramADD = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						paramADD.setMargins(8, 8, 8, 0);
						DisplayMetrics displayMetrics2 = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
						paramADD.width = displayMetrics2.widthPixels / 2;
						address_text.setWidth(displayMetrics2.widthPixels / 2);
						if(mRightToLeft){
							address_text.setGravity(Gravity.RIGHT);
						}else{
							address_text.setGravity(Gravity.LEFT);
						}
						// This separator View is created and colored but never added. Customer
						// rows therefore have no line, and paramLine goes unused.
						new View(mContext).setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
						RelativeLayout.LayoutParams paramLine = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						paramLine.width = displayMetrics2.widthPixels / 4 * 3;
						if(mRightToLeft){
							paramLine.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							paramLine.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						paramLine.height = 1;
						paramLine.addRule(RelativeLayout.BELOW, visitFromCustomerContact.getId());
						paramLine.setMargins(8, 16, 8, 4);

						address.setTypeface(tf);
						address_text.setTypeface(tf);
						label.setTypeface(tf);

						// The result of this call is not used.
						Contact.findCategoiID(mID, mContext);
						if (!Visit.CanStartVisit(mContext, mCustomerID, mID) || ACLUtil.canVisitNoWatch(mContext, mID, true)){
							int resCFCIDGrey = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
							mBitmapVisit = BitmapFactory.decodeResource(getResources(), resCFCIDGrey);
							visitFromCustomerContact.setImageBitmap(mBitmapVisit);
						}

						RelativeLayout.LayoutParams paramOrder = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramOrder.addRule(RelativeLayout.RIGHT_OF, MFCID);
						}else{
							paramOrder.addRule(RelativeLayout.LEFT_OF, MFCID);
						}
						paramOrder.setMargins(8, 8, 0, 0);
						ImageButton orderContactCustomer;
						if (!isAddressAdded && ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER")
								&& (mCTO_address.size() > 0 || contactOrderCap)) {
							isAddressAdded = true;
							orderContactCustomer = new ImageButton(mContext);
							int orderID = getResources().getIdentifier("order_icon", "drawable", mContext.getPackageName());
							mBitmapOrder = BitmapFactory.decodeResource(getResources(), orderID);
							orderContactCustomer.setImageBitmap(mBitmapOrder);
							orderContactCustomer.setBackgroundColor(Color.WHITE);
							orderContactCustomer.setLayoutParams(paramOrder);
							orderContactCustomer.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View mView) {
									mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
									// A customer-row order carries the customer id and no address
									// extra.
									startActivity(new VOrderIntent(mContext, 0L, mCustomerID, mID, 0L, mID, "CONTACT", "INIT"));
								}
							});
						} else {
							orderContactCustomer = null;
						}

						ImageButton anchorButton;
						if (orderContactCustomer != null) {
							anchorButton = orderContactCustomer;
						} else {
							anchorButton = visitFromCustomerContact;
						}
						if(mRightToLeft){
							// The address text spans from the map icon to the outermost button,
							// below the label.
							paramADD.addRule(RelativeLayout.LEFT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.RIGHT_OF, anchorButton.getId());
						}else{
							paramADD.addRule(RelativeLayout.RIGHT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.LEFT_OF, anchorButton.getId());
						}

						c_layout.addView(address, 0, paramAddress);
						c_layout.addView(label, 1, labelParam);
						c_layout.addView(mapViewcustomer, 2, paramNumCT);
						c_layout.addView(address_text, 3, paramADD);
						c_layout.addView(visitFromCustomerContact, 4, paramVFS);
						if (orderContactCustomer != null){
							c_layout.addView(orderContactCustomer, 5, paramOrder);
						}
						customerContent.addView(c_layout);

						visitFromCustomerContact.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View mView) {
								if(!ACLUtil.getACL(mContext).isCreatable("VISIT")) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.not_access_visit), Toast.LENGTH_LONG).show();
									return;
								}
								if(ACLUtil.canVisitNoWatch(mContext, mID, true)) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.visit_no_wathcer_access), Toast.LENGTH_LONG).show();
									return;
								}
								boolean mCanVisit;
								if (contact != null && (contact.getJob_license() == null || contact.getJob_license().equals(""))){
									mCanVisit = false;
								}else{
									mCanVisit = true;
								}
								// Customer rows skip the address validation that contact rows run.
								// Only mobile and job license are checked before CanStartVisit.
								boolean mMobile = Contact.contactHasMobile(mContext, mID);
								if (Visit.Can_Visit_no_Mobile(mContext, mID, mMobile)){
									if (Visit.Can_Visit_no_Job_License(mContext, mID, mCanVisit)){
										List<CustomerToContact> tempListCustomerToContact =
												DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
										final long finalClientId;
										if(tempListCustomerToContact.size() > 0){
											finalClientId = tempListCustomerToContact.get(0).getCustomer_id();
										}else{
											finalClientId = 0L;
										}
										if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
											return;
										}
										mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
										String Query = " SELECT * FROM OUTBOX WHERE ( " +
												OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
												OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
												OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
												OutboxDao.Properties.CreatedAt.columnName+" desc ";
										Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
										if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
											final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
													cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
											if (mVisit != null){
												String msg = mContext.getResources().getString(R.string.creat_time)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												if(mVisit.getInTime() != null){
													msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												}
												AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
												alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
												alertDialog.setMessage(msg);
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.continue_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																		mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
															}
														});
												alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
														mContext.getResources().getString(R.string.new_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																if (templistCatV.size() == 1) {
																	// Visits from a customer row are tagged "CUSTOMER"
																	// with the first linked customer as the client. The
																	// category dialog is still passed "CONTACT".
																	startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
																			templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																} else if (templistCatV.size() == 0) {
																	Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																} else {
																	new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																			.ShowDialogMethod(mContext);
																}
															}
														});
												alertDialog.show();
												TextView message = (TextView) alertDialog.findViewById(android.R.id.message);
												// Only this path null-checks the message view before
												// setting its gravity.
												if(message != null) {
													message.setGravity(Gravity.RIGHT);
												}
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
														.ShowDialogMethod(mContext);
											}
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
													templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
													.ShowDialogMethod(mContext);
										}
										return;
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									TextView title = new TextView(mContext);
									title.setPadding(8, 8, 16, 8);
									title.setGravity(Gravity.RIGHT);
									title.setTextSize(14.0F);
									title.setText(Contact.getDialogString(mContext, contact, mCanVisit));
									title.setTypeface(FontGarmetix.getBobyFont(mContext));
									title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
									builder.setCustomTitle(title);
									builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Unlike the contact-row dialogs, this one is not
											// cancelled before the next step starts.
											List<CustomerToContact> tempListCustomerToContact =
													DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
											final long finalClientId = tempListCustomerToContact.size() > 0
													? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
											if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
												return;
											}
											String Query = " SELECT * FROM OUTBOX WHERE ( " +
													OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
													OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
													OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
													OutboxDao.Properties.CreatedAt.columnName+" desc ";
											Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
											if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
												final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
														cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
												if (mVisit != null){
													String msg = mContext.getResources().getString(R.string.creat_time)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
													if(mVisit.getInTime() != null){
														msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
																StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
													}
													AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
													alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
													alertDialog.setMessage(msg);
													alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
															mContext.getResources().getString(R.string.continue_visit),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface visitDialog, int position) {
																	startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																			mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
																}
															});
													alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
															mContext.getResources().getString(R.string.new_visit),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface visitDialog, int position) {
																	List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																	if (templistCatV.size() == 1) {
																		startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
																				templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																	} else if (templistCatV.size() == 0) {
																		Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																	} else {
																		new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																				.ShowDialogMethod(mContext);
																	}
																}
															});
													alertDialog.show();
													((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
													return;
												}
												List<Long> templistCat = Contact.findCategoiID(mID, mContext);
												if (templistCat.size() == 1){
													startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
															templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
												}else if (templistCat.size() == 0){
													Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
												}else{
													new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
															.ShowDialogMethod(mContext);
												}
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
														.ShowDialogMethod(mContext);
											}
										}
									});
									builder.show();
									return;
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								TextView title = new TextView(mContext);
								title.setPadding(8, 8, 16, 8);
								title.setGravity(Gravity.RIGHT);
								title.setTextSize(14.0F);
								title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.please_enter_mobile)+" "+
										mContext.getResources().getString(R.string.you_can_set_visit), mContext));
								title.setTypeface(FontGarmetix.getBobyFont(mContext));
								title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
								builder.setCustomTitle(title);
								builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
								builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										List<CustomerToContact> tempListCustomerToContact =
												DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
										final long finalClientId = tempListCustomerToContact.size() > 0
												? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
										if (!Visit.CanStartVisit(mContext, finalClientId, mID)){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
											return;
										}
										String Query = " SELECT * FROM OUTBOX WHERE ( " +
												OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
												OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
												OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
												OutboxDao.Properties.CreatedAt.columnName+" desc ";
										Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
										if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
											final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
													cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
											if (mVisit != null){
												String msg = mContext.getResources().getString(R.string.creat_time)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												if(mVisit.getInTime() != null){
													msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												}
												AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
												alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
												alertDialog.setMessage(msg);
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.continue_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																		mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
															}
														});
												alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
														mContext.getResources().getString(R.string.new_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																if (templistCatV.size() == 1) {
																	startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
																			templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																} else if (templistCatV.size() == 0) {
																	Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																} else {
																	new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
																			.ShowDialogMethod(mContext);
																}
															}
														});
												alertDialog.show();
												((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
														.ShowDialogMethod(mContext);
											}
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, 0L, finalClientId, mID, addressID,
													templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, finalClientId, mID, "CONTACT", "INIT", 0L, addressID, 0L)
													.ShowDialogMethod(mContext);
										}
									}
								});
								builder.show();
							}
						});
					}
				}
				// This runs once per customer. removeAllViews detaches customerContent before it
				// is added again, so re-adding the same view does not fail on an existing parent.
				LinearLayout customerCon = (LinearLayout) findViewById(R.id.CustomerAddress);
				customerCon.setVisibility(View.VISIBLE);
				customerCon.removeAllViews();
				customerCon.addView(customerContent);
			}
		}else{
			LinearLayout customerCon = (LinearLayout) findViewById(R.id.CustomerAddress);
			ViewGroup.LayoutParams layoutParams = customerCon.getLayoutParams();
			layoutParams.height = 0;
			customerCon.setLayoutParams(layoutParams);
		}

		//*********** show center *************//
		List<CenterToContact> mCenters = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(mID);
		// Deleted links are dropped through the iterator. Removing from the list inside a for-each
		// loop would throw ConcurrentModificationException.
		Iterator<CenterToContact> me = mCenters.iterator();
		while (me.hasNext()){
			CenterToContact cCONcenter = me.next();
			// A null is_deleted counts as not deleted.
			if(cCONcenter.getIs_deleted() != null && cCONcenter.getIs_deleted()){
				me.remove();
			}
		}
		if(mCenters.size() > 0){
			LinearLayout centerContent = new LinearLayout(mContext);
			centerContent.setOrientation(LinearLayout.VERTICAL);
			centerContent.setGravity(Gravity.END);

			for (int j = 0; j < mCenters.size(); j++) {
				RelativeLayout c_layout = new RelativeLayout(mContext);
				c_layout.setGravity(Gravity.END);
				final Center centerSel = Garmetix.getDaoSession().getCenterDao().load(mCenters.get(j).getCenter_id());
				if (centerSel != null){
					Address mAddress = Garmetix.getDaoSession().getAddressDao().load(centerSel.getCenterAddress());
					if (mAddress != null){
						final long centerId = centerSel.getId();
						final long addressID = mAddress.getId();
						String province = mAddress.getCity();
						province = province == null ? "" : province + " ";
						String Label = mAddress.getLabel();
						if (Label == null){
							Label = "";
						}else{
							Label = Label+" ";
						}
						String mADDresseS = province + Label + mAddress.getStreet();
						if(mAddress.getAddress_tag_id() != null){
							AddressTag mAT = Garmetix.getDaoSession().getAddressTagDao().load(mAddress.getAddress_tag_id());
							if(mAT!=null && !mAT.getLabel().equals("")){
								mADDresseS = mADDresseS+ " "+mContext.getResources().getString(R.string.tag)+" "+mContext.getResources().getString(R.string.ADDRESS)+": "+
										StringUtill.ConvertDigitsToFarsi(mAT.getLabel(), mContext);
							}
						}

						// section of this contact inside the center
						SectionDao sectionDao = Garmetix.getDaoSession().getSectionDao();
						List<Section> templistSection = sectionDao.queryRaw(" LEFT JOIN SECTION_TO_CONTACT STC ON ( T."
								+ SectionDao.Properties.Id.columnName + " = STC."
								+ SectionToContactDao.Properties.Section_id.columnName
								+ " ) LEFT JOIN CENTER C ON ( T." + SectionDao.Properties.CenterId.columnName
								+ " = C." + CenterDao.Properties.Id.columnName + " AND C."
								+ CenterDao.Properties.Id.columnName + " = " + centerSel.getId() + ") WHERE STC."
								+ SectionToContactDao.Properties.Contact_id.columnName + " = " + mID);
						if(templistSection != null && !templistSection.isEmpty()){
							mADDresseS = mADDresseS.concat(" ").concat(mContext.getResources().getString(R.string.section))
									.concat(" ").concat(templistSection.get(0).getName());
						}

						TextView address = new TextView(mContext);
						address.setText(""+addressID);
						address.setTextSize(1.0F);
						RelativeLayout.LayoutParams paramAddress = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramAddress.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							paramAddress.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}

						TextView label = new TextView(mContext);
						label.setText(Label);
						label.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
						label.setId(j + 1);
						label.setTextSize(mTextSize);
						if(mRightToLeft){
							label.setGravity(Gravity.RIGHT);
						}else{
							label.setGravity(Gravity.LEFT);
						}
						RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							labelParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						labelParam.setMargins(8, 8, 8, 0);

						TextView address_text = new TextView(mContext);
						int rowBase = j * 1000;
						address_text.setId(rowBase + 100);
						address_text.setText(StringUtill.ConvertDigitsToFarsi(mADDresseS, mContext));
						address_text.setTextSize(mTextSize);
						address_text.setPadding(0, 0, 4, 0);
						if(mRightToLeft){
							address_text.setGravity(Gravity.RIGHT);
						}else{
							address_text.setGravity(Gravity.LEFT);
						}
						address_text.setTypeface(tf);
						// Center rows look the schedule up by center address, unlike contact rows,
						// which use the contact address.
						List<ContactWorkingSchedule> templistws = DataBaseManager.instance(mContext)
								.getContactWorking_center_address(mContext, mID, addressID);
						if(templistws != null && templistws.size() > 0){
							address_text.setTypeface(address_text.getTypeface(), Typeface.BOLD);
						}

						//********** set Map*************//
						TextView mapViewcustomer = new TextView(mContext);
						mapViewcustomer.setText(mContext.getResources().getString(R.string.fa_map_marker));
						mapViewcustomer.setTypeface(FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf"));
						mapViewcustomer.setTextSize(mTextSizeicon);
						mapViewcustomer.setTextColor(Color.parseColor("#0097A7"));
						// Center map icon ids are j * 100 + 23255, e.g. j = 1 gives 23355.
						mapViewcustomer.setId((j*100)+23255);
						mapViewcustomer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								startActivity(new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CENTER"));
							}
						});
						if(mAddress.getLng() == null || mAddress.getLat() == null ||
								mAddress.getLat().equals("null") ||
								mAddress.getLat().isEmpty() ||
								mAddress.getLng().equals("null") && !mAddress.getLat().equals(" ")){
							mapViewcustomer.setEnabled(true);
							mapViewcustomer.setVisibility(View.VISIBLE);
							mapViewcustomer.setTextColor(Color.LTGRAY);
							mapViewcustomer.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();
								}
							});
						}

						RelativeLayout.LayoutParams paramNumCT = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramNumCT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}else{
							paramNumCT.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						paramNumCT.addRule(RelativeLayout.BELOW, label.getId());
						paramNumCT.width = (int) MAPSIZE;
						paramNumCT.height = (int) MAPSIZE;
						paramNumCT.setMargins(8, 8, 8, 0);

						ImageButton visitFromCustomerContact = new ImageButton(mContext);
						int resCFCID = getResources().getIdentifier("visit", "drawable", mContext.getPackageName());
						visitFromCustomerContact.setImageBitmap(BitmapFactory.decodeResource(getResources(), resCFCID));
						int MFCID = rowBase + 1200;
						visitFromCustomerContact.setId(MFCID);
						visitFromCustomerContact.setBackgroundColor(Color.WHITE);

						RelativeLayout.LayoutParams paramVFSCT = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramVFSCT.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}else{
							paramVFSCT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}
						paramVFSCT.setMargins(8, 32, 0, 0);

						RelativeLayout.LayoutParams paramADD = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						// These rules are set again further down once the anchor button is known.
						// For RIGHT_OF or LEFT_OF, the later call replaces the visit-button
						// anchor.
						if(mRightToLeft){
							paramADD.addRule(RelativeLayout.LEFT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.RIGHT_OF, visitFromCustomerContact.getId());
						}else{
							paramADD.addRule(RelativeLayout.RIGHT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.LEFT_OF, visitFromCustomerContact.getId());
						}
						paramADD.setMargins(8, 8, 8, 0);
						DisplayMetrics displayMetrics2 = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
						paramADD.width = displayMetrics2.widthPixels / 2;
						address_text.setWidth(displayMetrics2.widthPixels / 2);
						if(mRightToLeft){
							address_text.setGravity(Gravity.RIGHT);
						}else{
							address_text.setGravity(Gravity.LEFT);
						}
						// As in customer rows, the separator View is never attached. Its paramLine
						// is always aligned right, whatever the text direction.
						new View(mContext).setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
						RelativeLayout.LayoutParams paramLine = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						paramLine.width = displayMetrics2.widthPixels / 4 * 3;
						paramLine.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						paramLine.height = 1;
						paramLine.addRule(RelativeLayout.BELOW, visitFromCustomerContact.getId());
						paramLine.setMargins(8, 16, 8, 4);

						address.setTypeface(tf);
						label.setTypeface(tf);

						// The result of this call is not used.
						Contact.findCategoiID(mID, mContext);
						List<CustomerToContact> mListCustomerToContactTemp = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
						long clientId = mListCustomerToContactTemp.size() > 0
								? mListCustomerToContactTemp.get(0).getCustomer_id().longValue() : 0L;
						if (!Visit.CanStartVisit(mContext, clientId, mID) || ACLUtil.canVisitNoWatch(mContext, mID, true)){
							int resCFCIDGrey = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
							mBitmapVisit = BitmapFactory.decodeResource(getResources(), resCFCIDGrey);
							visitFromCustomerContact.setImageBitmap(mBitmapVisit);
						}
						address_text.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View view) {
								if(ACLUtil.getACL(mContext).isViewable("CONTACT_WORKING_SCHEDULE")){
									// The center address goes in the third argument, while contact
									// rows pass theirs as the second.
									startActivity(new VContactWorkingIntent(mContext, mID, 0L, addressID));
								}
								return true;
							}
						});
						// The row is attached before its children are added. That is fine, because
						// RelativeLayout lays out later.
						centerContent.addView(c_layout);

						RelativeLayout.LayoutParams paramOrderCent = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(mRightToLeft){
							paramOrderCent.addRule(RelativeLayout.RIGHT_OF, MFCID);
						}else{
							paramOrderCent.addRule(RelativeLayout.LEFT_OF, MFCID);
						}
						paramOrderCent.setMargins(8, 32, 0, 0);
						ImageButton orderContactCent;
						// A center-row order needs contactOrderCap. Customer links alone are not
						// enough here.
						if (!isAddressAdded && ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER") && contactOrderCap) {
							isAddressAdded = true;
							orderContactCent = new ImageButton(mContext);
							int orderID = getResources().getIdentifier("order_icon", "drawable", mContext.getPackageName());
							mBitmapOrder = BitmapFactory.decodeResource(getResources(), orderID);
							orderContactCent.setImageBitmap(mBitmapOrder);
							orderContactCent.setBackgroundColor(Color.WHITE);
							orderContactCent.setLayoutParams(paramOrderCent);
							orderContactCent.setOnClickListener(mView -> {
								mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
								// The order carries no customer id and links the center address
								// through "address_id".
								Intent viewIt = new VOrderIntent(mContext, 0L, 0L, mID, 0L, mID, "CONTACT", "INIT");
								viewIt.putExtra("address_id", addressID);
								startActivity(viewIt);
							});
						} else {
							orderContactCent = null;
						}

						ImageButton anchorButton;
						if (orderContactCent != null) {
							anchorButton = orderContactCent;
						} else {
							anchorButton = visitFromCustomerContact;
						}
						if(mRightToLeft){
							paramADD.addRule(RelativeLayout.LEFT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.RIGHT_OF, anchorButton.getId());
						}else{
							paramADD.addRule(RelativeLayout.RIGHT_OF, mapViewcustomer.getId());
							paramADD.addRule(RelativeLayout.BELOW, label.getId());
							paramADD.addRule(RelativeLayout.LEFT_OF, anchorButton.getId());
						}

						c_layout.addView(address, 0, paramAddress);
						c_layout.addView(label, 1, labelParam);
						c_layout.addView(mapViewcustomer, 2, paramNumCT);
						c_layout.addView(address_text, 3, paramADD);
						c_layout.addView(visitFromCustomerContact, 4, paramVFSCT);
						if (orderContactCent != null){
							c_layout.addView(orderContactCent, 5, paramOrderCent);
						}

						visitFromCustomerContact.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View mView) {
								if(!ACLUtil.getACL(mContext).isCreatable("VISIT")) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.not_access_visit), Toast.LENGTH_LONG).show();
									return;
								}
								if(ACLUtil.canVisitNoWatch(mContext, mID, true)) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.visit_no_wathcer_access), Toast.LENGTH_LONG).show();
									return;
								}
								boolean mCanVisit;
								if (contact != null && (contact.getJob_license() == null || contact.getJob_license().equals(""))){
									mCanVisit = false;
								}else{
									mCanVisit = true;
								}
								// Center rows also skip address validation before CanStartVisit.
								boolean mMobile = Contact.contactHasMobile(mContext, mID);
								if (Visit.Can_Visit_no_Mobile(mContext, mID, mMobile)){
									if (Visit.Can_Visit_no_Job_License(mContext, mID, mCanVisit)){
										List<CustomerToContact> tempListCustomerToContact =
												DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
										long mCustomerID = tempListCustomerToContact.size() > 0
												? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
										if (!Visit.CanStartVisit(mContext, mCustomerID, mID)){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
											return;
										}
										mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
										String Query = " SELECT * FROM OUTBOX WHERE ( " +
												OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
												OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
												OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
												OutboxDao.Properties.CreatedAt.columnName+" desc ";
										Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
										if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
											final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
													cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
											if (mVisit != null){
												String msg = mContext.getResources().getString(R.string.creat_time)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												if(mVisit.getInTime() != null){
													msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												}
												AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
												alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
												alertDialog.setMessage(msg);
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.continue_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																		mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
															}
														});
												alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
														mContext.getResources().getString(R.string.new_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																if (templistCatV.size() == 1) {
																	// Center visits pass the center id as the first
																	// argument and 0 as the client. The category chooser
																	// gets centerId as its last argument in place of 0.
																	startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
																			templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																} else if (templistCatV.size() == 0) {
																	Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																} else {
																	new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
																			.ShowDialogMethod(mContext);
																}
															}
														});
												alertDialog.show();
												((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
														.ShowDialogMethod(mContext);
											}
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
													templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
													.ShowDialogMethod(mContext);
										}
										return;
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									TextView title = new TextView(mContext);
									title.setPadding(8, 8, 16, 8);
									title.setGravity(Gravity.RIGHT);
									title.setTextSize(14.0F);
									title.setText(Contact.getDialogString(mContext, contact, mCanVisit));
									title.setTypeface(FontGarmetix.getBobyFont(mContext));
									title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
									builder.setCustomTitle(title);
									builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											List<CustomerToContact> tempListCustomerToContact =
													DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
											long mCustomerID = tempListCustomerToContact.size() > 0
													? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
											if (!Visit.CanStartVisit(mContext, mCustomerID, mID)){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
												return;
											}
											String Query = " SELECT * FROM OUTBOX WHERE ( " +
													OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
													OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
													OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
													OutboxDao.Properties.CreatedAt.columnName+" desc ";
											Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
											if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
												final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
														cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
												if (mVisit != null){
													String msg = mContext.getResources().getString(R.string.creat_time)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
													if(mVisit.getInTime() != null){
														msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
																StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
													}
													AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
													alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
													alertDialog.setMessage(msg);
													alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
															mContext.getResources().getString(R.string.continue_visit),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface visitDialog, int position) {
																	startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																			mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
																}
															});
													alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
															mContext.getResources().getString(R.string.new_visit),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface visitDialog, int position) {
																	List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																	if (templistCatV.size() == 1) {
																		startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
																				templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																	} else if (templistCatV.size() == 0) {
																		Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																	} else {
																		new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
																				.ShowDialogMethod(mContext);
																	}
																}
															});
													alertDialog.show();
													((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
													return;
												}
												List<Long> templistCat = Contact.findCategoiID(mID, mContext);
												if (templistCat.size() == 1){
													startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
															templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
												}else if (templistCat.size() == 0){
													Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
												}else{
													new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
															.ShowDialogMethod(mContext);
												}
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
														.ShowDialogMethod(mContext);
											}
										}
									});
									builder.show();
									return;
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								TextView title = new TextView(mContext);
								title.setPadding(8, 8, 16, 8);
								title.setGravity(Gravity.RIGHT);
								title.setTextSize(14.0F);
								title.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.please_enter_mobile)+" "+
										mContext.getResources().getString(R.string.you_can_set_visit), mContext));
								title.setTypeface(FontGarmetix.getBobyFont(mContext));
								title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
								builder.setCustomTitle(title);
								builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
								builder.setPositiveButton(mContext.getResources().getString(R.string.continue_), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										List<CustomerToContact> tempListCustomerToContact =
												DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
										long mCustomerID = tempListCustomerToContact.size() > 0
												? tempListCustomerToContact.get(0).getCustomer_id().longValue() : 0L;
										if (!Visit.CanStartVisit(mContext, mCustomerID, mID)){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
											return;
										}
										String Query = " SELECT * FROM OUTBOX WHERE ( " +
												OutboxDao.Properties.Status.columnName+" = 'INIT' OR "+OutboxDao.Properties.Valid.columnName+" = 0 )  AND " +
												OutboxDao.Properties.Contact_id.columnName+ " = "+mID+" AND " +
												OutboxDao.Properties.Entity.columnName+" LIKE 'VISIT'  Order by "+
												OutboxDao.Properties.CreatedAt.columnName+" desc ";
										Cursor cursorVisitWinWinid = DataBaseManager.instance(mContext).select(Query);
										if (cursorVisitWinWinid.getCount() > 0 && cursorVisitWinWinid.moveToFirst()){
											final Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(
													cursorVisitWinWinid.getLong(cursorVisitWinWinid.getColumnIndex(OutboxDao.Properties.Record_id.columnName)));
											if (mVisit != null){
												String msg = mContext.getResources().getString(R.string.creat_time)+": "+
														StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												if(mVisit.getInTime() != null){
													msg = msg+" \n"+mContext.getResources().getString(R.string.start_time_visit)+": "+
															StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mVisit.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
												}
												AlertDialog alertDialog = new AlertDialog.Builder(VContactProfile.this).create();
												alertDialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
												alertDialog.setMessage(msg);
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
														mContext.getResources().getString(R.string.continue_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData),
																		mVisit.getId().longValue(), false, null, mID, "CONTACT", "INIT"));
															}
														});
												alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
														mContext.getResources().getString(R.string.new_visit),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface visitDialog, int position) {
																List<Long> templistCatV = Contact.findCategoiID(mID, mContext);
																if (templistCatV.size() == 1) {
																	startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
																			templistCatV.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
																} else if (templistCatV.size() == 0) {
																	Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
																} else {
																	new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
																			.ShowDialogMethod(mContext);
																}
															}
														});
												alertDialog.show();
												((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
												return;
											}
											List<Long> templistCat = Contact.findCategoiID(mID, mContext);
											if (templistCat.size() == 1){
												startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
														templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
											}else if (templistCat.size() == 0){
												Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
											}else{
												new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
														.ShowDialogMethod(mContext);
											}
											return;
										}
										List<Long> templistCat = Contact.findCategoiID(mID, mContext);
										if (templistCat.size() == 1){
											startActivity(new VVisitIntent(mContext, centerSel.getId().longValue(), 0L, mID, addressID,
													templistCat.get(0).longValue(), "CUSTOMER", mID, "CONTACT", "INIT", 0L, 0L));
										}else if (templistCat.size() == 0){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
										}else{
											new DialogShowVisitCategory(mContext, mID, 0L, mID, "CONTACT", "INIT", 0L, addressID, centerId)
													.ShowDialogMethod(mContext);
										}
									}
								});
								builder.show();
							}
						});
					}
				}
				// Like the customer container, this is refilled on every pass of the loop and ends
				// up holding centerContent.
				LinearLayout centerCon = (LinearLayout) findViewById(R.id.CenterAddress);
				centerCon.removeAllViews();
				centerCon.setVisibility(View.VISIBLE);
				centerCon.addView(centerContent);
			}
		}else{
			LinearLayout centerCon = (LinearLayout) findViewById(R.id.CenterAddress);
			ViewGroup.LayoutParams layoutParams = centerCon.getLayoutParams();
			layoutParams.height = 0;
			centerCon.setLayoutParams(layoutParams);
		}
	}

}
