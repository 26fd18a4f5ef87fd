/*
 * Shows a titleless dialog of sort buttons for one of three list screens, chosen by comparing
 * mTabChoises with the SContact, SCenter and SCustomer strings. Each button writes a numeric code
 * into a static sort field of VSelectContacts, VSelectCenter or VSelectCustomer, calls ResetModel
 * and ResetLoader on the matching screen, then cancels the dialog. The contact tab uses its own
 * layout with two extra family-name buttons, giving six codes: name 1 and 2, family 3 and 4, geo 5
 * and 6. Center and customer have four codes: name 1 and 2, geo 3 and 4. Before the dialog is
 * shown, the button matching the current static code switches to its gray image.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmetix.theme.FontGarmetix;

public class DialogSort extends View
{

	Dialog dialog = null;
	Context mContext;
	/**
	 * Of these list screens, a click only touches the one whose tab matches mTabChoises.
	 */
	VSelectContacts contacts;
	VSelectCustomer customer;
	VSelectCenter center;
	VSelectCenterContacts centerContacts;
	/**
	 * Compared with resource strings through equals. Null or unmatched text selects the generic
	 * layout; clicks then change no sort code, reset nothing and leave the dialog open.
	 */
	String mTabChoises;

	public DialogSort(Context con, String tabChoises, VSelectCenter center, VSelectCustomer customer, VSelectContacts contacts, VSelectCenterContacts centerContacts)
	{
		super(con);

		this.mContext = con;
		this.mTabChoises = tabChoises;
		this.center = center;
		this.customer = customer;
		this.contacts = contacts;
		this.centerContacts = centerContacts;
	}

	public void ShowDialogMethod(Context con)
	{
		Typeface font = FontGarmetix.getBobyFont(mContext.getApplicationContext());
		dialog = new Dialog(con);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only the contact tab gets the layout with family-name views, and the family lookups
		// further down run only for that tab.
		if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SContact)))
			dialog.setContentView(R.layout.layout_dialog_sort_contact);
		else
			dialog.setContentView(R.layout.layout_dialog_sort);

		// Pixels divided by density and truncated; e.g. 21px at density 2 gives 10. The same size
		// is shared by every label.
		int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_small) / mContext.getResources().getDisplayMetrics().density);
		TextView geoLabel = (TextView) dialog.findViewById(R.id.dialog_sort_Geo);
		geoLabel.setTypeface(font);
		geoLabel.setTextSize(textSize);
		geoLabel.setText(mContext.getResources().getString(R.string.sortingByGeo));
		ImageButton sortGet_near_Btn = (ImageButton) dialog.findViewById(R.id.dialog_sort_Get_near);
		// Default images are set first, because the graying block near the end replaces the one
		// for the active sort.
		sortGet_near_Btn.setBackgroundResource(R.drawable.sort_n_1_9);
		sortGet_near_Btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Geo ascending: code 5 for contacts, 3 for center and customer. The code is
				// static, so it outlives this dialog and decides the grayed button the next time
				// the dialog opens.
				if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SContact)))
				{
					VSelectContacts.mContactSortID = 5;
					contacts.ResetModel();
					contacts.ResetLoader();
					dialog.cancel();
				}
				else if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SCenter)))
				{
					VSelectCenter.mCenterSortID = 3;
					center.ResetModel();
					center.ResetLoader();
					dialog.cancel();
				}
				else if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SCustomer)))
				{
					VSelectCustomer.mCustomerSortID = 3;
					customer.ResetModel();
					customer.ResetLoader();
					dialog.cancel();
				}

			}
		});

		// sort Get near ended

		ImageButton sortGet_Last_Btn = (ImageButton) dialog.findViewById(R.id.dialog_sort_Get_Last);
		sortGet_Last_Btn.setBackgroundResource(R.drawable.sort_n_9_1);
		// Geo descending: code 6 for contacts, 4 for center and customer.
		sortGet_Last_Btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SContact)))
				{
					VSelectContacts.mContactSortID = 6;
					contacts.ResetModel();
					contacts.ResetLoader();
					dialog.cancel();
				}
				else if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SCenter)))
				{
					VSelectCenter.mCenterSortID = 4;
					center.ResetModel();
					center.ResetLoader();
					dialog.cancel();
				}
				else if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SCustomer)))
				{
					VSelectCustomer.mCustomerSortID = 4;
					customer.ResetModel();
					customer.ResetLoader();
					dialog.cancel();
				}
			}
		});

		/////////////////// ended / sort Get Last

		////////////////////////////////////////// Name
		TextView nameLabel = (TextView) dialog.findViewById(R.id.dialog_sort_Name);
		nameLabel.setTypeface(font);
		nameLabel.setTextSize(textSize);
		nameLabel.setText(mContext.getResources().getString(R.string.sortingByName));
		ImageButton sortByName_A_Z_Btn = (ImageButton) dialog.findViewById(R.id.dialog_sort_Name_A_Z);
		sortByName_A_Z_Btn.setBackgroundResource(R.drawable.sort_a_a_z);
		// Name A-Z is code 1 on every tab.
		sortByName_A_Z_Btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SContact)))
				{
					VSelectContacts.mContactSortID = 1;
					contacts.ResetModel();
					contacts.ResetLoader();
					dialog.cancel();
				}
				else if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SCenter)))
				{
					VSelectCenter.mCenterSortID = 1;
					center.ResetModel();
					center.ResetLoader();
					dialog.cancel();
				}
				else if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SCustomer)))
				{
					VSelectCustomer.mCustomerSortID = 1;
					customer.ResetModel();
					customer.ResetLoader();
					dialog.cancel();
				}
			}
		});

		// sort Name AZ ended

		ImageButton sortByName_Z_A_Btn = (ImageButton) dialog.findViewById(R.id.dialog_sort_Name_Z_A);
		sortByName_Z_A_Btn.setBackgroundResource(R.drawable.sort_a_z_a);
		// Name Z-A is code 2 on every tab.
		sortByName_Z_A_Btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SContact)))
				{
					VSelectContacts.mContactSortID = 2;
					contacts.ResetModel();
					contacts.ResetLoader();
					dialog.cancel();
				}
				else if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SCenter)))
				{
					VSelectCenter.mCenterSortID = 2;
					center.ResetModel();
					center.ResetLoader();
					dialog.cancel();
				}
				else if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SCustomer)))
				{
					VSelectCustomer.mCustomerSortID = 2;
					customer.ResetModel();
					customer.ResetLoader();
					dialog.cancel();
				}
			}
		});

		/////////////// Name Z_A ended 

		/////////////////////////// Add for contact
		ImageButton SortByFamily_A_Z_Btn = null;
		ImageButton SortByFamily_Z_A_Btn = null;

		if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SContact)))
		{

			TextView familyLabel = (TextView) dialog.findViewById(R.id.dialog_sort_Family);
			familyLabel.setTypeface(font);
			familyLabel.setTextSize(textSize);
			familyLabel.setText(mContext.getResources().getString(R.string.sortingByFamily));
			SortByFamily_A_Z_Btn = (ImageButton) dialog.findViewById(R.id.dialog_sort_Family_A_Z);
			SortByFamily_A_Z_Btn.setBackgroundResource(R.drawable.sort_a_a_z);
			SortByFamily_A_Z_Btn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Family A-Z is code 3; these listeners exist only on the contact tab.
					if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SContact)))
					{
						VSelectContacts.mContactSortID = 3;
						contacts.ResetModel();
						contacts.ResetLoader();
						dialog.cancel();
					}
				}
			});

			// sort By Name Family ended

			SortByFamily_Z_A_Btn = (ImageButton) dialog.findViewById(R.id.dialog_sort_Family_Z_A);
			SortByFamily_Z_A_Btn.setBackgroundResource(R.drawable.sort_a_z_a);
			SortByFamily_Z_A_Btn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SContact)))
					{
						// Family Z-A is code 4, contacts only.
						VSelectContacts.mContactSortID = 4;
						contacts.ResetModel();
						contacts.ResetLoader();
						dialog.cancel();
					}
				}
			});
		}//////////////// sort By Family Z_A ended
		////////////// End Add for contact

		///////////////// disable / enable

		if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SContact)))
		{
			// Graying marks the active sort. E.g. contacts with code 4 gray the family Z-A button,
			// and a code outside 1 to 6 grays nothing.
			if (VSelectContacts.mContactSortID == 1)
			{
				sortByName_A_Z_Btn.setBackgroundResource(R.drawable.sort_a_a_z_gray);
			}
			else if (VSelectContacts.mContactSortID == 2)
			{
				sortByName_Z_A_Btn.setBackgroundResource(R.drawable.sort_a_z_a_gray);
			}
			else if (VSelectContacts.mContactSortID == 3)
			{
				SortByFamily_A_Z_Btn.setBackgroundResource(R.drawable.sort_a_a_z_gray);
			}
			else if (VSelectContacts.mContactSortID == 4)
			{
				SortByFamily_Z_A_Btn.setBackgroundResource(R.drawable.sort_a_z_a_gray);
			}
			else if (VSelectContacts.mContactSortID == 5)
			{
				sortGet_near_Btn.setBackgroundResource(R.drawable.sort_n_1_9_gray);
			}
			else if (VSelectContacts.mContactSortID == 6)
			{
				sortGet_Last_Btn.setBackgroundResource(R.drawable.sort_n_9_1_gray);
			}
		}
		else if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SCenter)))
		{
			// For center, codes 3 and 4 map to the geo buttons, while for contacts the same
			// numbers mean a family sort.
			if (VSelectCenter.mCenterSortID == 1)
			{
				sortByName_A_Z_Btn.setBackgroundResource(R.drawable.sort_a_a_z_gray);
			}
			else if (VSelectCenter.mCenterSortID == 2)
			{
				sortByName_Z_A_Btn.setBackgroundResource(R.drawable.sort_a_z_a_gray);
			}
			else if (VSelectCenter.mCenterSortID == 3)
			{
				sortGet_near_Btn.setBackgroundResource(R.drawable.sort_n_1_9_gray);
			}
			else if (VSelectCenter.mCenterSortID == 4)
			{
				sortGet_Last_Btn.setBackgroundResource(R.drawable.sort_n_9_1_gray);
			}
		}
		else if (mTabChoises != null && mTabChoises.equals(mContext.getResources().getString(R.string.SCustomer)))
		{

			// Customer uses the same mapping as center: 1 and 2 for name, 3 and 4 for geo.
			if (VSelectCustomer.mCustomerSortID == 1)
			{
				sortByName_A_Z_Btn.setBackgroundResource(R.drawable.sort_a_a_z_gray);
			}
			else if (VSelectCustomer.mCustomerSortID == 2)
			{
				sortByName_Z_A_Btn.setBackgroundResource(R.drawable.sort_a_z_a_gray);
			}
			else if (VSelectCustomer.mCustomerSortID == 3)
			{
				sortGet_near_Btn.setBackgroundResource(R.drawable.sort_n_1_9_gray);
			}
			else if (VSelectCustomer.mCustomerSortID == 4)
			{
				sortGet_Last_Btn.setBackgroundResource(R.drawable.sort_n_9_1_gray);
			}
		}

		dialog.show();

	}
}
