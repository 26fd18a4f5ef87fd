/*
 * Shows a title-less dialog that lists a contact's addresses as tappable rows and opens the
 * contact editor for the address that is tapped. The constructor stores the context and the
 * contact. ShowDialogMethod builds the dialog from R.layout.layout and styles its title, then
 * calls OnContactAddress. OnContactAddress needs the dialog to exist already, because it appends
 * its rows to the dialog's R.id.layout container. Each row's click listener starts
 * VAddContactIntent with the contact id and that row's address id.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VAddContactIntent;

import java.util.List;

public class DialogShowContactAddress_contact_to_contact extends View {
	Context mContext = null;
	Dialog dialog = null;
	Contact mContact = null;

	public DialogShowContactAddress_contact_to_contact(Context context,
			Contact contact) {
		super(context);
		mContext = context;
		mContact = contact;
	}

	/**
	 * The Dialog is built on the argument context, while fonts, dimensions, colours and strings
	 * come from the context given to the constructor.
	 */
	public void ShowDialogMethod(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);

		TextView mLabel = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
		mLabel.setTypeface(FontGarmetix.getBobyFont(mContext
				.getApplicationContext()));
		// The title size is a pixel dimension divided by screen density and truncated to int: 36
		// px at density 2.0 gives 18, which setTextSize reads as scaled pixels.
		float px = mContext.getResources().getDimension(
				R.dimen.text_size_larg);
		int dp = (int) (px / mContext.getResources().getDisplayMetrics().density);

		mLabel.setTextSize(dp);
		mLabel.setText(mContext.getResources().getString(R.string.SADDRESSLIST));
		mLabel.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));

		OnContactAddress(FontGarmetix.getBobyFont(mContext), mContact);
		
		dialog.show();

	}

	/**
	 * For a null contact it returns without adding anything, so the dialog shows only its title.
	 * Otherwise it adds one row per address, in list order, to a vertical container. That
	 * container is then appended to R.id.layout, which exists only after ShowDialogMethod has set
	 * the content view.
	 */
	private void OnContactAddress(Typeface typeface, Contact mContact) {
		if(mContact == null){return;}
		
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		boolean rightTOlefy = VLockScreen.IsRightToleft(mContext);
		VLockScreen.SetGravityLinearLayout(rightTOlefy, linearLayout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		
		List<ContactAddress> list = mContact.getAddresses();
		
		// A locale string containing "fa" forces right-to-left layout direction on the container,
		// on top of the gravity already set from IsRightToleft.
		if (VLockScreen.getlocle(mContext).contains("fa")) {
			linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

		}
		
		if (list.size()>0) {
			for (int i= 0;i<list.size();i++) {
				
				RelativeLayout mRelativeLayout = new RelativeLayout(mContext);

				// Padding is in raw pixels (50 left and right, 10 top and bottom), so it does not
				// scale with screen density.
				mRelativeLayout.setPadding(50, 10, 50, 10);
				if (VLockScreen.getlocle(mContext).contains("fa")) {
					mRelativeLayout
							.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
							mRelativeLayout.setGravity(Gravity.RIGHT);
				}
				VLockScreen.SetGravityRelaytiveLayout(VLockScreen
						.IsRightToleft(mContext), mRelativeLayout);
				// The id is copied into a final local because the click listener created below can
				// only capture final or effectively final values.
				final long addressid = list.get(i).getId();
				String name;
				String mCity = "";
				// City and label are prefixed only when they are non-empty, each followed by ": ".
				// City "Paris", label "Home" and street "Main St" give "Paris: Home: Main St"; an
				// empty city gives "Home: Main St". A null street is concatenated as "null".
				if (list.get(i).getCity() != null
						&& !list.get(i).getCity().isEmpty()) {
					mCity = list.get(i).getCity() + ": ";
				}
				

				if(list.get(i).getLabel() != null
						&& !list.get(i).getLabel().isEmpty()){
					mCity = mCity +list.get(i).getLabel() + ": ";
				}
				
				name = mCity + list.get(i).getStreet();
				

				// Tiny label that only carries the address id
				TextView mainLabse = new TextView(mContext);
				
				mainLabse.setText(addressid+"");
				mainLabse.setTextSize(1);
				TextView snumber = new TextView(mContext);
				snumber.setText(StringUtill.ConvertDigitsToFarsi(name, mContext));
				float px = mContext.getResources().getDimension(
						R.dimen.text_size_normal);
				int dp = (int) (px / mContext.getResources()
						.getDisplayMetrics().density);
				snumber.setTextSize(dp);

				
					// The address text is pinned to the parent's right edge whatever the layout
					// direction, with an 8 px margin on each side.
					RelativeLayout.LayoutParams numberlay = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					numberlay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					
				
				numberlay.setMargins(8, 8, 8, 8);
				mainLabse.setTypeface(typeface);
				snumber.setTypeface(typeface);
				mRelativeLayout.addView(mainLabse, 0);
				mRelativeLayout.addView(snumber, 1, numberlay);
				linearLayout.addView(mRelativeLayout, i, layoutParams);

				// A tap opens the contact editor intent for this contact and the row's address id;
				// the listener does not dismiss the dialog.
				mRelativeLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						mContext.startActivity(new VAddContactIntent(mContext, mContact.getId(), 0, null, false, 0, 0,true,addressid));

					}
				});
			}
		}

		LinearLayout dialogLayout = (LinearLayout) dialog
				.findViewById(R.id.layout);
		dialogLayout.addView(linearLayout);

	}

}
