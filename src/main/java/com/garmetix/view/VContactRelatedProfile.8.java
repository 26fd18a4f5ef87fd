package com.garmetix.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.WindowManager;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.ContactToContact;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;
import java.util.List;

public class VContactRelatedProfile extends BaseActivity implements
		SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {

	private int mMode = 0;
	private DrawShadowFrameLayout mDrawShadowFrameLayout;
	long mID;
     
	private void setupFloatingWindow() {
		WindowManager.LayoutParams wparams = getWindow().getAttributes();
		final Resources res = getResources();
		wparams.width = res.getDimensionPixelSize(R.dimen.session_details_floating_width);
		wparams.height = res.getDimensionPixelSize(R.dimen.session_details_floating_height);
		wparams.alpha = 1.0f;
		// Dims what lies behind the window to 40%; FLAG_DIM_BEHIND below is required for this to
		// take effect.
		wparams.dimAmount = 0.4f;
		wparams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		getWindow().setAttributes(wparams);
	}

	/**
	 * Floating mode comes from the theme attribute; a missing theme or unresolved attribute means
	 * a normal full-screen window.
	 */
	private boolean shouldBeFloatingWindow() {
		final Resources.Theme theme = getTheme();
		if (theme == null) {
			return false;
		}
		TypedValue outValue = new TypedValue();
		return theme.resolveAttribute(R.attr.isFloatingWindow, outValue, true)
				&& outValue.data != 0;
	}

	/**
	 * Builds every profile section in a fixed order, which sets the order they appear on screen.
	 */
	public void GenerateUI() {

		onSessionQueryComplete();
		onContactNameProfileComplete();
		
		onLastVisitCompleteLayout();
		OnRelatedVisit();
		OnRelatedCustomer();
		OnContactRelatedb2bCustomerLayout();
		OnContactRelatedCenterLayout();
		OnContactAddressToVisitLayout();
		OnRelatedRecordVisit();
		
		OnContatNationalCode();
		OnContatJobLiences();
		
		OnRelatedRecordOrder();
		OnRelatedRecordContract();
		OnRelatedRecordCaseEntity();
		OnContactTocustomerLayout();
		
		OnContatBirthday();
		OnSecretaroyContatBirthday();
		OnContactPhone();
		OnContactTag();
		OnContactGroup();
		OnSubContactGroup();
		OnContatMoreDescription();

		OnContactToContactLayout();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onFinishSync() {

	}

	public void back() {

		// Parent lookup: when this contact is a sub-contact, going back opens its main contact's
		// profile instead of the selection list.
		List<ContactToContact> contactToContactParentList = DataBaseManager
				.instance(mContext).getcontact_to_contact_by_subContactId(mID);
		if (contactToContactParentList != null
				&& contactToContactParentList.size() > 0) {
			// Only the first parent row is used; a null main id falls through to the selection
			// screen.
			if (contactToContactParentList.get(0).getMain_contact_id() != null) {
				startActivity(new VContactProfileIntent(mContext,
						contactToContactParentList.get(0).getMain_contact_id().longValue(),
						"CONTACT", false, "", 0L,
						null));
				return;
			}
		}

		// Fallback when no parent link exists: open the general selection screen with all filters
		// cleared.
		startActivity(new VSelectionIntent(mContext, "", 0, 0,0, false, false, 0L, false, 0L, false,
				0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L,"", 0L, 0L, true, 0L));

	}

	@Override
	protected int getSelfNavDrawerItem() {
		// Highlights drawer item 25 only in mode 0; -1 selects no drawer item.
		return mMode == 0 ? 25 : -1;
	}

	@Override
	protected void onActionBarAutoShowOrHide(boolean shown) {
		super.onActionBarAutoShowOrHide(shown);
		// The shadow follows the action bar, so it shows only while the bar is shown.
		mDrawShadowFrameLayout.setShadowVisible(shown, shown);
	}

	/**
	 * Removes the contact's customer links and B2B links, not the contact itself. A null contact
	 * does nothing.
	 */
	public static void DeleteContactDetailById(Context context,Contact contact) {
		
		if(contact!=null){
			List<CustomerToContact> customer_to_contact_list = null;
			customer_to_contact_list = Garmetix.getDaoSession()
					.getCustomerToContactDao()._queryContact_CustomerToContact(contact.getId());
			// Each link row is removed separately; a failure is recorded and the loop moves on, so
			// one bad row does not block the rest.
			if (customer_to_contact_list.size() > 0) {
				for (int j = 0; j < customer_to_contact_list.size(); j++) {
				try {
					customer_to_contact_list.get(j).remove(context);
				} catch (GarmetixException e) {

					CrashReporter.saveCatchExceptions(e);
				}
				}
			}
			
			
			List<ContactRelatedB2B> contact_related_b2b_list = null;
			contact_related_b2b_list = Garmetix.getDaoSession().getContactRelatedB2BDao()._queryContact_ContactRelatedB2B(contact.getId());
			if (contact_related_b2b_list.size() > 0) {
				for (int j = 0; j < contact_related_b2b_list.size(); j++) {
				try {
					contact_related_b2b_list.get(j).remove(context);
				} catch (GarmetixException e) {

					CrashReporter.saveCatchExceptions(e);
				}
				}
			}

		}
		}
}
