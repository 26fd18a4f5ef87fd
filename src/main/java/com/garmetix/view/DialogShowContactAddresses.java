/*
 * Shows a dialog for picking the address a task will visit. The choices come from the task's
 * contact, from the billing addresses of customers linked to that contact, and from the addresses
 * of linked centers. ShowDialogMethod styles the title and calls OnContactAddressToVisit, which
 * loads the task and contact through the DAO session and adds one row per found address through
 * addAddress. When at least one row exists, the dialog is made non-cancelable. A tap on an address
 * with working time stores its id on the task, saves the task, calls the listener and cancels the
 * dialog.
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Address;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.Task;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.util.task.AddressTaskUtil;
import com.garmetix.util.task.TaskUtil;

import java.util.List;

public class DialogShowContactAddresses extends View {
	Context mContext = null;
	Dialog dialog = null;
	/**
	 * Receives onOK after a tapped address has been saved. The tap handler calls it without a null
	 * check, so setDialogNumberListenr must run before any row is tapped.
	 */
	showDialogNumberListenr dialogNumberListenr = null;
	long mTaskId = 0;

	public DialogShowContactAddresses(Context context, long taskId) {
		super(context);
		mContext = context;
		mTaskId = taskId;
	}

	/**
	 * When rows exist, back and outside touches cannot close the dialog, so it closes only through
	 * a row tap. With zero rows it stays cancelable, so back or an outside touch closes it.
	 */
	public void ShowDialogMethod(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);

		TextView mLabel = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
		mLabel.setTypeface(FontGarmetix.getBobyFont(mContext
				.getApplicationContext()));
		float px = mContext.getResources().getDimension(
				R.dimen.text_size_xlarg);
		int dp = (int) (px / mContext.getResources().getDisplayMetrics().density);

		mLabel.setTextSize(dp);
		mLabel.setText(mContext.getResources().getString(R.string.SADDRESSLIST));
		mLabel.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		// Title gravity is set to left only for left-to-right locales; right-to-left keeps the
		// layout's own gravity.
		if (!VLockScreen.IsRightToleft(mContext)) {
			mLabel.setGravity(Gravity.LEFT);

		}
		int listSize = OnContactAddressToVisit(
				FontGarmetix.getBobyFont(mContext.getApplicationContext()),
				mTaskId);
		if (listSize > 0) {
			dialog.setCancelable(false);
		} else {
			dialog.setCancelable(true);
		}
		dialog.show();

	}

	/**
	 * Returns the number of rows added, or 0 when the contact does not load. The task with taskId
	 * must exist, because its contact id is read without a null check.
	 */
	private int OnContactAddressToVisit(Typeface typeface, long taskId) {
		int lstSize = 0;
		Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
		Contact mContact = Garmetix.getDaoSession().getContactDao()
				.load(task.getContact_id());

		if (mContact != null) {
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			boolean rightTOlefy = VLockScreen.IsRightToleft(mContext);
			VLockScreen.SetGravityLinearLayout(rightTOlefy, linearLayout);

			List<ContactAddress> list = mContact.getAddresses();
			// Counts rows drawn, so linked customers or centers without an address do not
			// raise the count or make the dialog non-cancelable.
			lstSize = list.size();
			if (!list.isEmpty()) {

				for (int i = 0; i < list.size(); i++) {

					addAddress(list.get(i).getId(), list.get(i).getCity(), list
							.get(i).getLabel(), list.get(i).getStreet(),
							typeface, linearLayout, i, taskId, 0, mContact.getId());

				}
			}
			

			// Linked customers contribute their billing address. A customer that does not load is
			// skipped, and so is one whose billing address does not load; neither raises lstSize.
			List<CustomerToContact> ctycLs = Garmetix.getDaoSession()
					.getCustomerToContactDao()
					._queryContact_CustomerToContact(mContact.getId());

			if (!ctycLs.isEmpty()) {

				for (int i = 0; i < ctycLs.size(); i++) {

					Customer mcustomer = Garmetix
							.getDaoSession()
							.getCustomerDao()
							.load(ctycLs.get(i).getCustomer_id());
					if(mcustomer == null){
						continue;
					}

					Address caddress = Garmetix.getDaoSession().getAddressDao()
							.load(mcustomer.getBillingAddress());

					if (caddress != null) {
						lstSize++;
						addAddress(caddress.getId(), caddress.getCity(),
								caddress.getLabel(), caddress.getStreet(),
								typeface, linearLayout, i, taskId, 1, mContact.getId());

					}
				}
			}

			
			// Linked centers follow the same rules, using the center's address. Customer and
			// center rows both pass aType 1, so a tap on either stores the id in the task's
			// customer address field.
			List<CenterToContact> ctoc = Garmetix
					.getDaoSession()
					.getCenterToContactDao()._queryContact_CenterToContact(mContact.getId());

			if (!ctoc.isEmpty()) {

				for (int i = 0; i < ctoc.size(); i++) {

					Center mCenter = Garmetix
							.getDaoSession()
							.getCenterDao()
							.load(ctoc.get(i).getCenter_id());
					if(mCenter == null){
						continue;
					}

					Address caddress = Garmetix
							.getDaoSession()
							.getAddressDao()
							.load(mCenter.getCenterAddress());

					if (caddress != null) {
						lstSize++;
						addAddress(caddress.getId(), caddress.getCity(),
								caddress.getLabel(), caddress.getStreet(),
								typeface, linearLayout, i, taskId, 1, mContact.getId());

					}
				}
			}

			LinearLayout dialogLayout = (LinearLayout) dialog
					.findViewById(R.id.layout);
			dialogLayout.addView(linearLayout);

		}
		return lstSize;
	}

	/**
	 * Builds one row and inserts it at child index i of linearLayout. aType 0 marks an address of
	 * the contact itself, and 1 marks one from a linked customer or center. contactId and
	 * addressId feed the working-time checks.
	 */
	private void addAddress(final long addressId, String city, String label,
			String street, Typeface typeface, LinearLayout linearLayout, int i,
			final long taskId, final int aType, final long contactId) {
		RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
		VLockScreen.SetGravityRelaytiveLayout(VLockScreen
				.IsRightToleft(mContext), mRelativeLayout);

		String name = "";
		// City and label are prefixed only when non-empty, each followed by ": ". City "Paris", no
		// label and street "Main St" give "Paris: Main St".
		if (city != null && !city.isEmpty()) {
			name = city + ": ";
		}

		if (label != null && !label.isEmpty()) {
			name = name + label + ": ";
		}

		name = name + street;

		// Tiny label that only carries the address id
		TextView mainLabse = new TextView(mContext);

		mainLabse.setText(addressId + "");
		
		mainLabse.setTextSize(1);
		TextView snumber = new TextView(mContext);
		snumber.setText(StringUtill.ConvertDigitsToFarsi(name, mContext));
		float px = mContext.getResources().getDimension(
				R.dimen.text_size_normal);
		int dp = (int) (px / mContext.getResources().getDisplayMetrics().density);
		snumber.setTextSize(dp);
		if (!VLockScreen.IsRightToleft(mContext)) {
			snumber.setGravity(Gravity.LEFT);

		}

		// These params, with their margins, are passed to linearLayout.addView for the whole row,
		// not to the text view. The padding puts the wider 15 px gap on the reading-start side:
		// left for left-to-right, right for right-to-left.
		RelativeLayout.LayoutParams numberlay = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (!VLockScreen.IsRightToleft(mContext)) {

			numberlay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mRelativeLayout.setPadding(15, 20, 10, 20);

		} else {
			numberlay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mRelativeLayout.setPadding(10, 20, 15, 20);

		}

		// Margins are given in dp and converted to pixels: 8 left, 4 top, 4 right and 8 bottom.
		numberlay.setMargins(UIUtils.convertDpToPx(8, mContext), UIUtils.convertDpToPx(4, mContext),
				UIUtils.convertDpToPx(4, mContext), UIUtils.convertDpToPx(8, mContext));
		mainLabse.setTypeface(typeface);
		
		// Bold marks an address with working time, and only when justWorkingTimeSchedule is true;
		// otherwise every row uses the regular face.
		if(TaskUtil.justWorkingTimeSchedule() && AddressTaskUtil.hasWorkingTime(mContext, contactId, addressId)) {
			snumber.setTypeface(typeface, Typeface.BOLD);
		} else {
			snumber.setTypeface(typeface);
		}
		
		mRelativeLayout.addView(mainLabse, 0);
		mRelativeLayout.addView(snumber, 1);
		linearLayout.addView(mRelativeLayout, i, numberlay);

		mRelativeLayout.setOnClickListener(v -> {
			// The working-time check runs on every tap; hasWorkingTime passes every address
			// while the working-time schedule mode is off.
			if (!AddressTaskUtil.hasWorkingTime(mContext, contactId, addressId)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.no_working_time_for_address), Toast.LENGTH_SHORT).show();
				return;
			}
			// The task is reloaded from the DAO at tap time. aType then decides whether addressId
			// goes into the contact address field or the customer address field.
			v.setBackgroundColor(Color.LTGRAY);
			Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
			if (aType == 0) {
				task.setContact_address_id(addressId);
			} else {
				task.setCustomer_address_id(addressId);
			}
			// A failed save is only reported to CrashReporter; onOK and cancel still run, so onOK
			// does not mean the save succeeded.
			try {
				task.save(mContext,false);
			} catch (GarmetixException e) {
				CrashReporter.saveCatchExceptions(e);
			}
			dialogNumberListenr.onOK();
			dialog.cancel();
		});

	}

	public showDialogNumberListenr getDialogNumberListenr() {
		return dialogNumberListenr;
	}

	public void setDialogNumberListenr(
			showDialogNumberListenr dialogNumberListenr) {
		this.dialogNumberListenr = dialogNumberListenr;
	}

	/**
	 * Single-method callback fired after a tapped address has been handled.
	 */
	public interface showDialogNumberListenr {
		public void onOK();
	}

}
