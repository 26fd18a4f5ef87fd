package com.garmetix.view;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactPhone;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.SubContactGroup;
import com.garmetix.model.Tag;
import com.garmetix.model.TagToEntity;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.StringUtill;
import com.garmetix.util.contactUtils.AddContactUtils;
import java.util.List;

/**
 * Activity that shows one contact's profile. Each On... method fills one section from the database
 * for mID, or hides that section by setting its container height to 0.
 */
public class VContactProfile extends BaseActivity implements SyncManager.PartialUpdateListener,
		ObservableScrollView.Callbacks { 

	long mID;
	public int mTextSize;
	Typeface tf = null;
	/**
	 * Defaults to right-to-left. It decides both the gravity and the left or right parent rule for
	 * every section.
	 */
	boolean mRightToLeft = true;
	/**
	 * The simple class name, kept for use as a log tag.
	 */
	final String tag = getClass().getSimpleName();
	boolean isSystemContact = false;


	private void OnContactTag() {
		// Fill the contact's tag section
		TextView hdrText = (TextView) findViewById(R.id.TagText);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.tag));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		DataBaseManager dm = DataBaseManager.instance(mContext);
		List<TagToEntity> lstTag = dm.loadTagsById(mID, TagToEntity.CONTACTSERVERTABLENAME);

		if (lstTag!=null && lstTag.size()>0) {
			RelativeLayout.LayoutParams params;
			String tagCat = "";
			LinearLayout layout = new LinearLayout(mContext);

			layout.setOrientation(LinearLayout.VERTICAL);
			if (mRightToLeft)
				layout.setGravity(Gravity.END);

			for (int i = 0; i < lstTag.size(); i++) {
				RelativeLayout layoutTypeDate = new RelativeLayout(mContext);
				if (mRightToLeft) {
					layoutTypeDate.setGravity(Gravity.END);
				}else{
					layoutTypeDate.setGravity(Gravity.START);
				}
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Entries with no tag id, or whose tag no longer loads, are skipped, so the list
				// can hold fewer rows than lstTag.
				if (lstTag.get(i) != null && lstTag.get(i).getTag_id()!=null) {

					Tag tags = Garmetix.getDaoSession().getTagDao().load(lstTag.get(i).getTag_id());
					if (tags != null) {
						tagCat = tags.getName();

						//set name to tag
						TextView txt = new TextView(mContext);
						// Each row's text gets its own id from its index, so 0 gives 100, 1 gives
						// 110 and 2 gives 120. A relative rule can then refer to one row's text
						// without clashing with the other rows.
						txt.setId(100 + i * 10);
						// Concatenating with "" turns a null name into the text "null" instead of
						// throwing. Digits are converted for display in every section.
						txt.setText(StringUtill.ConvertDigitsToFarsi("" + tagCat,mContext));
						txt.setTextSize(mTextSize);

						int color = ContextCompat.getColor(mContext, R.color.light_gray_background);
						View view2 = new View(mContext);
						view2.setBackgroundColor(color);
						params = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						params.height = 1;
						params.addRule(RelativeLayout.BELOW, txt.getId());
						params.setMargins(8, 8, 8, 8);

						params = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						if (mRightToLeft) {
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						} else {
							params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						params.setMargins(8, 8, 8, 8);
						txt.setTypeface(tf);

						// Index 0 puts the text first in its row's RelativeLayout. Left or right
						// alignment comes from the parent rule chosen above by mRightToLeft.
						layoutTypeDate.addView(txt, 0, params);

						layout.addView(layoutTypeDate);
					}
				}
			}
			LinearLayout laypro = (LinearLayout) findViewById(R.id.TagLayout);
			// Old children are cleared before the new list is added, so calling this again
			// replaces the rows instead of stacking duplicates.
			laypro.removeAllViews();
			laypro.addView(layout);
		} else {
			TextView textView = new TextView(mContext);
			textView.setTextSize(mTextSize);
			textView.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
			textView.setId(4000);
			textView.setTypeface(tf);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 4, 8, 0);
			textView.setLayoutParams(params);


			LinearLayout laypro = (LinearLayout) findViewById(R.id.TagLayout);
			laypro.removeAllViews();
			// collapse the whole section when there is nothing to show
			LinearLayout layout = (LinearLayout) findViewById(R.id.ContactTagLayout);
			ViewGroup.LayoutParams params1 = layout.getLayoutParams();
			// The section is collapsed by setting its height to 0 rather than by changing
			// visibility. This needs the container to already have layout params from its inflated
			// layout.
			params1.height = 0;
			layout.setLayoutParams(params1);

		}
	}

	private void OnContactPhone() {
		// Fill the contact's phone section
		TextView hdrText = (TextView) findViewById(R.id.PhoneText);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.Sphone));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		// If the contact row cannot be loaded, neither branch runs and the phone section stays as
		// it was.
		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);

		if (contact != null) {
			List<ContactPhone> phone = contact.getPhones();

			// Phones are listed only for non-system contacts. A system contact takes the else
			// branch, so its phone section is collapsed even when it has numbers.
			if (phone.size() > 0 && isSystemContact == false) {
				RelativeLayout.LayoutParams params;
				LinearLayout layout = new LinearLayout(mContext);

				layout.setOrientation(LinearLayout.VERTICAL);
				if (mRightToLeft)
					layout.setGravity(Gravity.END);

				for (int i = 0; i < phone.size(); i++) {
					RelativeLayout layoutTypeDate = new RelativeLayout(mContext);
					layoutTypeDate.setGravity(Gravity.START);

					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					String phones;
					// A label that is present wins, even when it is empty: an empty label means no
					// prefix at all. Only when the label is null does isMobile add the mobile
					// caption. For example, label "Work" with phone 0912 gives "Work: 0912", and a
					// null label on a mobile number gives "<sMobile>: 0912".
					if (phone.get(i).getLabel() != null) {
						if (!phone.get(i).getLabel().equals(""))
							phones = phone.get(i).getLabel() + ": ";
						else
							phones = "";
					} else {
						if (phone.get(i).isMobile())
							phones = mContext.getResources().getString(R.string.sMobile) + ": ";
						else
							phones = "";
					}

					phones = phones + phone.get(i).getPhone();

					phone.get(i).isMobile();
					phone.get(i).getPhone();
					int color;

					TextView txt = new TextView(mContext);
					txt.setId(100 + i * 10);
					txt.setText(StringUtill.ConvertDigitsToFarsi("" + phones, mContext));
					txt.setTextSize(mTextSize);

					color = ContextCompat.getColor(mContext, R.color.light_gray_background);
					View view2 = new View(mContext);
					view2.setBackgroundColor(color);
					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.height = 1;
					params.addRule(RelativeLayout.BELOW, txt.getId());
					params.setMargins(8, 8, 8, 8);

					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					if (mRightToLeft) {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}
					params.setMargins(8, 8, 8, 8);
					txt.setTypeface(tf);
					txt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					layoutTypeDate.addView(txt, 0, params);

					layout.addView(layoutTypeDate);
				}


				LinearLayout laypro = (LinearLayout) findViewById(R.id.PhoneLayout);
				laypro.removeAllViews();
				laypro.addView(layout);
			} else {

				TextView textView = new TextView(mContext);
				textView.setTextSize(mTextSize);
				textView.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
				textView.setId(4000);
				textView.setTypeface(tf);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, 4, 8, 0);
				textView.setLayoutParams(params);


				LinearLayout laypro = (LinearLayout) findViewById(R.id.PhoneLayout);
				laypro.removeAllViews();
				LinearLayout layout = (LinearLayout) findViewById(R.id.ContactPhoneLayout);
				ViewGroup.LayoutParams params1 = layout.getLayoutParams();
				params1.height = 0;
				layout.setLayoutParams(params1);

			}
		}

	}


	private void OnVisitFreq() {
		// Fill the contact's visit frequency section
		TextView hdrText = (TextView) findViewById(R.id.VisitFreqText);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.Visit_freq));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
		String freq;
		// A missing contact, a null frequency or an empty frequency all hide the whole
		// VisitFreqLayout_main block.
		if (contact != null && contact.getVisitFreq() != null && ! contact.getVisitFreq().equals("")) {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			if (mRightToLeft)
				layout.setGravity(Gravity.END);

			RelativeLayout layoutTypeDate = new RelativeLayout(mContext);
			layoutTypeDate.setGravity(Gravity.START);
			RelativeLayout.LayoutParams params;
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			int color;

			freq = contact.getVisitFreq();
			// The stored frequency value goes through AddContactUtils.convert_freq before it is
			// shown.
			freq = AddContactUtils.convert_freq(mContext, freq);

			TextView txt = new TextView(mContext);
			txt.setText(StringUtill.ConvertDigitsToFarsi("" + freq, mContext));
			txt.setTextSize(mTextSize);

			color = ContextCompat.getColor(mContext, R.color.light_gray_background);
			View view2 = new View(mContext);
			view2.setBackgroundColor(color);
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.height = 1;
			params.addRule(RelativeLayout.BELOW, txt.getId());
			params.setMargins(8, 4, 8, 8);

			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (mRightToLeft) {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			params.setMargins(8, 4, 8, 8);
			txt.setTypeface(tf);

			layoutTypeDate.addView(txt, 0, params);

			layout.addView(layoutTypeDate);


			LinearLayout laypro = (LinearLayout) findViewById(R.id.VisitFreqLayout);
			laypro.removeAllViews();
			laypro.addView(layout);
		} else {


			LinearLayout layout = (LinearLayout) findViewById(R.id.VisitFreqLayout_main);
			ViewGroup.LayoutParams params1 = layout.getLayoutParams();
			params1.height = 0;
			layout.setLayoutParams(params1);

		}

	}


	private void OnContactGroup() {

		// Fill the contact's group section
		TextView hdrText = (TextView) findViewById(R.id.ContactGoupText);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.ContactGroup));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		DataBaseManager dataBaseManager = DataBaseManager.instance(mContext);
		List<Long> groups = dataBaseManager.getContactGroupsByContact(mID);

		if (groups != null && groups.size() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				ContactGroup new_group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(i));
				// If any of the contact's groups is of system or event type, the header shows the
				// ProductCat1 caption instead of the group caption. Every match sets the same
				// string, so the order of groups does not matter.
				if (new_group != null && new_group.getType() != null && (new_group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) || new_group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))){

					hdrText.setText(mContext.getResources().getString(R.string.ProductCat1));
				}

			}
		}

		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);

		if (contact != null) {
			// When the contact exists but has no groups, nothing is written here, so GroupLayout
			// keeps whatever it already held.
			if (groups.size() > 0) {
				RelativeLayout.LayoutParams params;
				LinearLayout layout = new LinearLayout(mContext);

				layout.setOrientation(LinearLayout.VERTICAL);
				if (mRightToLeft)
					layout.setGravity(Gravity.END);

				for (int i = 0; i < groups.size(); i++) {
					RelativeLayout layoutTypeDate = new RelativeLayout(mContext);
					layoutTypeDate.setGravity(Gravity.START);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					final ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(i));
					// A group id with no stored row still gets a row, but that row is blank.
					String tagCat = group != null ? group.getName() : "";


					TextView txt = new TextView(mContext);
					txt.setId(100 + i * 10);
					txt.setText(StringUtill.ConvertDigitsToFarsi("" + tagCat, mContext));
					txt.setTextSize(mTextSize);

					int color = ContextCompat.getColor(mContext, R.color.light_gray_background);
					View view2 = new View(mContext);
					view2.setBackgroundColor(color);
					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.height = 1;
					params.addRule(RelativeLayout.BELOW, txt.getId());
					params.setMargins(8, 4, 8, 8);

					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					if (mRightToLeft) {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}
					params.setMargins(8, 4, 8, 8);
					txt.setTypeface(tf);

					layoutTypeDate.addView(txt, 0, params);

					layout.addView(layoutTypeDate);
				}
				LinearLayout laypro = (LinearLayout) findViewById(R.id.GroupLayout);
				laypro.removeAllViews();
				laypro.addView(layout);
			}
		} else {

			TextView textView = new TextView(mContext);
			textView.setTextSize(mTextSize);
			textView.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
			textView.setId(4000);
			textView.setTypeface(tf);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 4, 8, 0);
			textView.setLayoutParams(params);


			// The not-available text is shown only when the contact row itself is missing. Unlike
			// the other sections, this one is not collapsed in that case.
			LinearLayout layout = (LinearLayout) findViewById(R.id.GroupLayout);
			layout.removeAllViews();
			layout.addView(textView, params);

		}

	}

	private void OnSubContactGroup() {

		// Fill the contact's sub-group section
		TextView hdrText = (TextView) findViewById(R.id.SubContactGoupText);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.sub_contact_group));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		DataBaseManager dataBaseManager = DataBaseManager.instance(mContext);
		List<Long> groups = dataBaseManager.getContactGroupsByContact(mID);

		if (groups != null && groups.size() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				ContactGroup new_group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(i));
				// Any system or event group collapses the whole sub-group container. The sub-group
				// rows below may still be filled into SubGroupLayout, but they are not seen inside
				// a zero-height container.
				if (new_group != null && new_group.getType() != null && (new_group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) || new_group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))){

					LinearLayout layout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
					ViewGroup.LayoutParams params1 = layout.getLayoutParams();
					params1.height = 0;
					layout.setLayoutParams(params1);
				}

			}
		}

		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);

		// Sub-groups are looked up only for a contact that exists. A missing contact or an empty
		// sub-group list collapses SubContactGroupLayout.
		if (contact != null) {
			List<Long> sgroups = DataBaseManager.instance(mContext).getSubContactGroupsByContact(mID);
			if (sgroups.size() > 0) {
				RelativeLayout.LayoutParams params;
				LinearLayout layout = new LinearLayout(mContext);

				layout.setOrientation(LinearLayout.VERTICAL);
				if (mRightToLeft)
					layout.setGravity(Gravity.END);

				for (int i = 0; i < sgroups.size(); i++) {
					RelativeLayout layoutTypeDate = new RelativeLayout(mContext);
					layoutTypeDate.setGravity(Gravity.START);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					final SubContactGroup group = Garmetix.getDaoSession().getSubContactGroupDao().load(sgroups.get(i));
					String tagCat = group != null ? group.getName() : "";


					TextView txt = new TextView(mContext);
					txt.setId(100 + i * 10);
					txt.setText(StringUtill.ConvertDigitsToFarsi("" + tagCat, mContext));
					txt.setTextSize(mTextSize);

					int color = ContextCompat.getColor(mContext, R.color.light_gray_background);
					View view2 = new View(mContext);
					view2.setBackgroundColor(color);
					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.height = 1;
					params.addRule(RelativeLayout.BELOW, txt.getId());
					params.setMargins(8, 4, 8, 8);

					params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					if (mRightToLeft) {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}
					params.setMargins(8, 4, 8, 8);
					txt.setTypeface(tf);

					layoutTypeDate.addView(txt, 0, params);

					layout.addView(layoutTypeDate);
				}
				LinearLayout laypro = (LinearLayout) findViewById(R.id.SubGroupLayout);
				laypro.removeAllViews();
				laypro.addView(layout);
			} else {
				LinearLayout layout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
				ViewGroup.LayoutParams params1 = layout.getLayoutParams();
				params1.height = 0;
				layout.setLayoutParams(params1);


			}
		}else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
			ViewGroup.LayoutParams params1 = layout.getLayoutParams();
			params1.height = 0;
			layout.setLayoutParams(params1);

		}

	}





	private void OnContatNationalCode() {
		// Fill the contact's national code section
		TextView hdrText = (TextView) findViewById(R.id.ContactNationalCodeLabel);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.national__code));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact accountCode = Garmetix.getDaoSession().getContactDao().load(mID);

		// A missing or empty national code hides the block. Otherwise the text fills the TextView
		// that already exists in the layout.
		if (accountCode != null && accountCode.getNational_code() != null && ! accountCode.getNational_code().equals("")) {

			TextView txt = (TextView) findViewById(R.id.ContactNationalCodeText);

			txt.setTypeface(tf);

			txt.setText(StringUtill.ConvertDigitsToFarsi(accountCode.getNational_code(),mContext));
			txt.setTextSize(mTextSize);
			if (mRightToLeft)
				txt.setGravity(Gravity.RIGHT);
			else
				txt.setGravity(Gravity.LEFT);

		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ContactNationalCodeLayout);
			ViewGroup.LayoutParams params2 = layout.getLayoutParams();
			params2.height = 0;
			layout.setLayoutParams(params2);

		}
	}

	private void OnContatMoreDescription() {


		// Fill the contact's description section
		TextView hdrText = (TextView) findViewById(R.id.ContactDescription_label);
		hdrText.setTypeface(tf);

		// The colon is stripped from the shared resource string so it can serve as a header.
		hdrText.setText(mContext.getResources().getString(R.string.SDescribtion).replace(":", ""));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact description = Garmetix.getDaoSession().getContactDao().load(mID);

		TextView txt = (TextView) findViewById(R.id.ContactDescription);
		txt.setTypeface(tf);

		txt.setTextSize(mTextSize);
		if (mRightToLeft)
			txt.setGravity(Gravity.RIGHT);
		else
			txt.setGravity(Gravity.LEFT);
		String value = "";


			// The main description comes first, followed by "  \n " so that the extra description
			// starts on a new line. For example, "A" and "B" give "A  \n  B", and with only "B"
			// the result is " B".
			if (description!=null && description.getDescription() != null && ! description.getDescription().equals("") )
			{
				value += description.getDescription() + "  \n ";
			}

		if (description != null && description.getExtraDescription() != null && !description.getExtraDescription().equals("")) {
			value += " " + description.getExtraDescription();
		}
		// value is never null here. Only an empty result, with neither description present,
		// collapses the section.
		if(value != null && ! value.equals("")) {
			txt.setText(StringUtill.ConvertDigitsToFarsi(value, mContext));
		}else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ContactDescription_layout);
			ViewGroup.LayoutParams params2 = layout.getLayoutParams();
			params2.height = 0;
			layout.setLayoutParams(params2);

		}
	}


	private void OnContatJobLiences() {
		// Fill the contact's job license section
		TextView hdrText = (TextView) findViewById(R.id.ContactJobLiecensLabel);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.job_license));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact accountCode = Garmetix.getDaoSession().getContactDao().load(mID);

		if (accountCode != null && accountCode.getJob_license() != null && ! accountCode.getJob_license().equals("")) {

			TextView txt = (TextView) findViewById(R.id.ContactJobLiecensText);

			txt.setTypeface(tf);

			txt.setText(StringUtill.ConvertDigitsToFarsi(accountCode.getJob_license(),mContext));
			txt.setTextSize(mTextSize);
			if (mRightToLeft)
				txt.setGravity(Gravity.RIGHT);
			else
				txt.setGravity(Gravity.LEFT);

		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ContactJobLiecensLayout);
			ViewGroup.LayoutParams params2 = layout.getLayoutParams();
			params2.height = 0;
			layout.setLayoutParams(params2);

		}
	}

	private void OnContatBirthday() {
		/*birthday layout*/

		TextView hdrText = (TextView) findViewById(R.id.ContactBirthdayLabel);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.birthday).replace(":", ""));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
		// A birthday whose time is 0 counts as unset, the same as null.
		if (contact != null && contact.getBirthday()!=null  && contact.getBirthday().getTime()!=0L){

			TextView txt = (TextView) findViewById(R.id.ContactBirthdayText);

			txt.setTypeface(tf);

			// The birthday is shown as a solar calendar date in yyyy/MM/dd form, with its digits
			// converted.
			txt.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(contact.getBirthday(),"yyyy/MM/dd"),mContext));
			txt.setTextSize(mTextSize);
			if (mRightToLeft)
				txt.setGravity(Gravity.RIGHT);
			else
				txt.setGravity(Gravity.LEFT);
		}else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ContactBirthdayLayout);
			ViewGroup.LayoutParams params2 = layout.getLayoutParams();
			params2.height = 0;
			layout.setLayoutParams(params2);
		}
	}


	private void OnSecretaroyContatBirthday() {
		/*birthday layout*/

		TextView hdrText = (TextView) findViewById(R.id.Contact_secretary_BirthdayLabel);
		hdrText.setTypeface(tf);

		hdrText.setText(mContext.getResources().getString(R.string.secretory_birthday).replace(":", ""));
		hdrText.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

		Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);

		// the secretary birthday section is always hidden
		LinearLayout secret_layout = (LinearLayout) findViewById(R.id.Contact_secretary_BirthdayLayout);
		ViewGroup.LayoutParams params2 = secret_layout.getLayoutParams();
		params2.height = 0;
		secret_layout.setLayoutParams(params2);
	}

}
