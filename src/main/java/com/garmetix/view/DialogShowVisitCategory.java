/*
 * Shows a titleless dialog listing the visit categories linked to one contact, and starts a visit
 * screen when a row is tapped. The constructor only stores ids and status strings.
 * ShowDialogMethod builds the dialog, styles its title and calls OnContactToVisitCategory. That
 * method loads the contact, customer and center, adds one clickable row per category id, then
 * appends the rows to the dialog's layout. A tap works out which source type and id the visit
 * belongs to, marks the stored task in progress when there is one, and launches VVisitIntent with
 * the stored ids.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.model.VisitCategory;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VVisitIntent;

import java.util.List;

public class DialogShowVisitCategory extends View {

	/**
	 * Created in ShowDialogMethod and null until then; OnContactToVisitCategory finds its target
	 * layout through it, so rows can only be built after the dialog exists.
	 */
	Dialog dialog = null;
	Context mContext;
	/**
	 * All of these are handed unchanged to VVisitIntent on a tap. An mTaskId of 0 means no task is
	 * touched, and addressId goes onto the task as either the contact or the customer address,
	 * depending on the resolved source type.
	 */
	long mContactId, mCustomerId, mSourceId, mTaskId, addressId, mCenterId;
	String mSourceType, mOutboxStatus;
	/**
	 * Offset added to each row's index when it is inserted into the vertical container; it stays 0
	 * here, so row i lands at position i.
	 */
	int temp = 0;
	boolean IsOnAddress = false;

	public DialogShowVisitCategory(Context con, long contactId, long customerId, long sourceId, String sourceType, String outboxStatus, long taskId, long addressId, long centerId) {
		super(con);
		this.mContext = con;
		this.mContactId = contactId;
		this.mCustomerId = customerId;
		this.mSourceId = sourceId;
		this.mSourceType = sourceType;
		this.mOutboxStatus = outboxStatus;
		this.mTaskId = taskId;
		this.addressId = addressId;
		this.mCenterId = centerId;
	}

	@SuppressWarnings( "deprecation" )
	public void ShowDialogMethod(Context con) {
		dialog = new Dialog(con);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);

		TextView messageTitle = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
		messageTitle.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
		// Converts a pixel dimension to scaled units by dividing by density and truncating; e.g.
		// 24px at density 1.5 gives 16.
		messageTitle.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
		messageTitle.setText(mContext.getResources().getString(R.string.SVISTTYPELIST));
		// Left gravity is set only for left-to-right; otherwise the layout's own gravity is kept.
		if (!VLockScreen.IsRightToleft(mContext))
			messageTitle.setGravity(Gravity.LEFT);
		messageTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));

		// Must run after setContentView, because the rows are attached to R.id.layout inside this
		// dialog.
		OnContactToVisitCategory(FontGarmetix.getBobyFont(mContext.getApplicationContext()), mContactId, mCustomerId, mCenterId);

		dialog.show();

	}

	@SuppressWarnings( "deprecation" )
	private void OnContactToVisitCategory(Typeface font, long contactId, long customerId, long centerId) {

		// The customer and center may load as null; the click listener falls through to the
		// contact-based branches in that case.
		Contact contact = Garmetix.getDaoSession().getContactDao().load(contactId);
		final Customer customer = Garmetix.getDaoSession().getCustomerDao().load(customerId);
		final Center center = Garmetix.getDaoSession().getCenterDao().load(centerId);
		// Without a contact nothing is added, and the dialog shows only its title.
		if (contact == null)
			return;

		LinearLayout ln = new LinearLayout(mContext);
		ln.setOrientation(LinearLayout.VERTICAL);
		VLockScreen.SetGravityLinearLayout(VLockScreen.IsRightToleft(mContext), ln);
		// One params object is shared by every row: full width, height wrapping the content.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Category ids for the contact; an empty list still attaches the empty container below.
		List<Long> arrayADD = Contact.findCategoiID(contact.getId(), mContext);
		if (VLockScreen.getlocle(mContext).contains("fa")) {
			// A "fa" locale forces right-to-left even if IsRightToleft says otherwise.
			ln.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		if (arrayADD.size() > 0) {
			for (int i = 0; i < arrayADD.size(); i++) {
				LinearLayout ll = new LinearLayout(mContext);
				ll.setPadding(50, 10, 50, 10);
				ll.setOrientation(LinearLayout.HORIZONTAL);

				if (VLockScreen.getlocle(mContext).contains("fa")) {
					ll.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
					ll.setGravity(Gravity.RIGHT);
				}
				// This overrides the RIGHT gravity set for a fa locale whenever IsRightToleft is
				// false.
				if (VLockScreen.IsRightToleft(mContext)) {
					ll.setGravity(Gravity.RIGHT);
				} else {
					ll.setGravity(Gravity.LEFT);

				}

				// Final so that each row's listener keeps its own category id.
				final long CategoryId = arrayADD.get(i);

				String categoryName = "";
				// A missing category still gets a row, with an empty name.
				VisitCategory category = Garmetix.getDaoSession().getVisitCategoryDao().load(arrayADD.get(i));
				if (category != null)
					categoryName = category.getName();

				// tiny label carrying the category id
				TextView PostalCode = new TextView(mContext);
				PostalCode.setText(CategoryId + "");
				PostalCode.setTextSize(1);

				TextView addressString = new TextView(mContext);
				// Digits in the name are converted through StringUtill before display.
				addressString.setText(StringUtill.ConvertDigitsToFarsi(categoryName, mContext));

				int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
				addressString.setTextSize(textSize);

				PostalCode.setTypeface(font);
				addressString.setTypeface(font);

				ll.addView(PostalCode, 0);
				ll.addView(addressString, 1);

				ln.addView(ll, temp + i, layoutParams);

				ll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Customer cust = null;
						String sourceTypee;
						long sourceIDD;

						// Gray marks the tapped row; nothing resets it afterwards.
						v.setBackgroundColor(Color.LTGRAY);

						// Resolution order: a loaded customer or a CUSTOMER source type comes
						// first, then a loaded center or a CENTER source type, then the contact's
						// first customer link, and otherwise the contact itself. E.g. with no
						// customer, no center and the contact linked to customer 42, the result is
						// CUSTOMER and 42.
						if (customer != null || (mSourceType != null && mSourceType.equals("CUSTOMER"))) {
							cust = customer;
							sourceTypee = "CUSTOMER";
							// A CUSTOMER source type without a loaded customer yields id 0.
							sourceIDD = cust != null ? cust.getId() : 0;

						} else if (center != null || (mSourceType != null && mSourceType.equals("CENTER"))) {
							sourceTypee = "CUSTOMER";
							sourceIDD = 0;

						} else if (Contact.findCustomerID(contact.getId(), mContext).size() > 0) {
							sourceTypee = "CUSTOMER";
							sourceIDD = Contact.findCustomerID(contact.getId(), mContext).get(0).getCustomer_id();

						} else {
							sourceTypee = "CONTACT";
							sourceIDD = 0;

						}

						// Only when there is a task: its address slot follows the resolved source
						// type, its status becomes in_progress, and the database manager is
						// cleared after a successful save. A failed save is reported, and the
						// visit still starts.
						if (mTaskId != 0) {
							Task t = Garmetix.getDaoSession().getTaskDao().load(mTaskId);

							if (sourceTypee.equals("CONTACT")) {
								t.setContact_address_id(addressId);
							} else if (sourceTypee.equals("CUSTOMER")) {
								t.setCustomer_address_id(addressId);
							}

							t.setStatus("in_progress");
							try {
								t.save(mContext, false);
								DataBaseManager.instance(mContext).clear();
							} catch (GarmetixException e) {
								CrashReporter.saveCatchExceptions(e);
							}
						}

						// Passes both the resolved source (sourceTypee, sourceIDD) and the
						// original mSourceId and mSourceType; the last argument is fixed at 0.
						VVisitIntent intent = new VVisitIntent(mContext, mCenterId, sourceIDD, contact.getId(), addressId, CategoryId, sourceTypee, mSourceId, mSourceType, mOutboxStatus, mTaskId, 0);
						mContext.startActivity(intent);

					}
				});
			}
		}

		LinearLayout layout_first = (LinearLayout) dialog.findViewById(R.id.layout);
		layout_first.addView(ln);
	}
}
