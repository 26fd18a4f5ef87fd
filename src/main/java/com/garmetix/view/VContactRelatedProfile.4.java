package com.garmetix.view;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Capacity;
import com.garmetix.model.Center;
import com.garmetix.model.CenterDao;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VAddContactIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;
import java.util.List;

	/**
	 * Profile screen listing what a contact is related to: centers, b2b main contacts and
	 * contact-to-contact entries. Each section is rebuilt from the local database. mRightToLeft
	 * picks the side rows and add buttons align to.
	 */
	public class VContactRelatedProfile extends BaseActivity implements SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {

	    long mID;
	    public int mTextSize;
		Typeface tf = null;
	    boolean mRightToLeft = true;
		boolean isSystemContact = false;

		/**
		 * Rebuilds the related-center section. The data layout is cleared first because a long
		 * click on a row calls this method again. Without the clear, every refresh would append a
		 * second copy of the list.
		 */
		private void OnContactRelatedCenterLayout() {
			LinearLayout Layout = (LinearLayout) this.findViewById(R.id.ContactRelatedCenterLayoutData);
			Layout.removeAllViews();

			TextView titleView = (TextView) this.findViewById(R.id.ContactRelatedCenter);
			titleView.setTypeface(tf);
			titleView.setText(mContext.getResources().getString(R.string.SRelatedAccount));
			titleView.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

			// system, contact-to-contact and event groups may not get new relations
			boolean isPermissivePrivacy = true;
			// Membership in even one system, contact-to-contact or event group is enough to turn
			// this off. A contact with mID of zero or less skips the check and stays permissive.
			if (mID > 0) {
				List<Long> groups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
				if (groups != null && groups.size() > 0) {
					for (int j = 0; j < groups.size(); j++) {
						ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(j));
						if (group != null && group.getType() != null) {
							if (group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)) {
								isPermissivePrivacy = false;
							}
						}

					}
				}
			}

			TextView addButtonTextView = (TextView) this.findViewById(R.id.addContactRelatedCenter);
			CenterDao mCenterDao = Garmetix.getDaoSession().getCenterDao();
			// The add button needs three things: the ACL must allow creating CONTACT, at least one
			// center must exist to pick from, and no restricting group may be present.
			if (ACLUtil.getACL(mContext).isCreatable("CONTACT") && mCenterDao.count() > 0 && isPermissivePrivacy) {
				addButtonTextView.setVisibility(View.VISIBLE);
				addButtonTextView.setEnabled(true);
				addButtonTextView.setTypeface(tf);
				addButtonTextView.setText("+");
				if (mRightToLeft) {
					addButtonTextView.setGravity(Gravity.RIGHT);
				} else {
					addButtonTextView.setGravity(Gravity.LEFT);
				}
				addButtonTextView.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
				addButtonTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
						startActivity(new VSelectionIntent(mContext, "", 0, 0, 0, false, false, 0, false, mID, false, 0, false, 0, 0, 0, true, false, false, false, false, 0, "", 0, 0, true, 0));
					}
				});
			} else {
				addButtonTextView.setVisibility(View.INVISIBLE);
				addButtonTextView.setEnabled(false);
				// INVISIBLE still reserves the view's space, so the height is also set to zero to
				// close the gap.
				ViewGroup.LayoutParams params = addButtonTextView.getLayoutParams();
				params.height = 0;
				addButtonTextView.setLayoutParams(params);
			}

			LinearLayout linearLayout1 = new LinearLayout(mContext);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			if (mRightToLeft) {
				linearLayout1.setGravity(Gravity.END);
			}

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			List<CenterToContact> list = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(mID);
			Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// One row per link. Each row holds a size-1 text with the center id and a
					// visible text with the center name.
					RelativeLayout linearLayout = new RelativeLayout(mContext);
					linearLayout.setGravity(Gravity.START);

					// Copied into a final local so the long-click listener below can capture it.
					final long center_id_clicked = list.get(i).getCenter_id();
					long center_id_to_show = list.get(i).getCenter_id();

					Center center = mCenterDao.load(list.get(i).getCenter_id());
					if (center != null) {
						String center_name = center.getName();

						TextView nameTextView = new TextView(mContext);
						// Ids are derived from the row index so they stay distinct within a row.
						// For example, i = 1 gives 1001 for the id text and 10200 for the name
						// text.
						nameTextView.setId(1000 + i);
						nameTextView.setText(center_id_to_show + "");
						nameTextView.setTextSize(1);

						TextView descriptionTextView = new TextView(mContext);
						descriptionTextView.setId(200 + i * 10000);
						descriptionTextView.setText(StringUtill.ConvertDigitsToFarsi(center_name, mContext));
						descriptionTextView.setTextSize(mTextSize);
						// the contact's current center is highlighted
						if (contact.getCenter_id() != null && contact.getCenter_id() == center_id_clicked) {
							descriptionTextView.setTextColor(ContextCompat.getColor(mContext, R.color.theme_accent_2));
						} else {
							descriptionTextView.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_2));
						}

						RelativeLayout.LayoutParams mParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (mRightToLeft) {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						} else {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						mParams3.setMargins(0, 4, 8, 0);

						nameTextView.setTypeface(tf);
						descriptionTextView.setTypeface(tf);

						linearLayout.addView(nameTextView, 0);
						linearLayout.addView(descriptionTextView, 1, mParams3);
						// a long click makes this center the contact's current one and queues it for sync
						linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
								// A center id of zero or less is never written to the contact.
								if (contact != null && center_id_clicked > 0) {
									contact.setCenter_id(center_id_clicked);
									contact.setValid(true);
									try {
										contact.save(mContext, true);
										// Redraws the section so the highlight moves to the newly
										// chosen center. This runs right after the save and before
										// the outbox is touched.
										OnContactRelatedCenterLayout();

										// An existing CONTACT outbox entry for this contact is
										// reused. Otherwise a new INSERT entry is created. Either
										// way its status is set to SENDING before it is saved.
										Outbox mOutbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mID, "CONTACT");
										if (mOutbox == null) {
											mOutbox = new Outbox();
											mOutbox.setActointype("INSERT");
											mOutbox.setContact_id(mID);
											mOutbox.setIsDetail(false);
											mOutbox.setRecord_id(mID);
											mOutbox.setEntity("CONTACT");
											mOutbox.setValid(true);
										}
										mOutbox.setStatus("SENDING");
										mOutbox.save(mContext, false);

									} catch (GarmetixException e) {
										CrashReporter.saveCatchExceptions(e);
									}
								}
								return true;
							}
						});
						// Rows are built for every link, but only links not flagged as deleted are
						// attached. A null deleted flag counts as not deleted.
						if (list.get(i) != null && (list.get(i).getIs_deleted() == null || !list.get(i).getIs_deleted())) {
							linearLayout1.addView(linearLayout);
						}
					}
				}
			} else if (list.size() == 0) {
				// With no links at all, a "not available" note is added. The whole section
				// container is then collapsed to zero height.
				TextView infoTextView1 = new TextView(mContext);
				infoTextView1.setTextSize(mTextSize);
				infoTextView1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
				infoTextView1.setId(3000);
				infoTextView1.setTypeface(tf);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_LEFT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params2.setMargins(0, 4, 8, 0);
				infoTextView1.setLayoutParams(params2);
				Layout.addView(infoTextView1, params2);
				LinearLayout ContactRelatedCenterLayout = (LinearLayout) this.findViewById(R.id.ContactRelatedCenterLayout);
				ViewGroup.LayoutParams params3 = ContactRelatedCenterLayout.getLayoutParams();
				params3.height = 0;
				ContactRelatedCenterLayout.setLayoutParams(params3);
			}

			Layout.addView(linearLayout1);
		}

		/**
		 * Rebuilds the b2b section from links where this contact is the sub contact. Each row
		 * shows the main contact it belongs to. Unlike the center section, the data layout is not
		 * cleared here first.
		 */
		private void OnContactRelatedb2bCustomerLayout() {

			LinearLayout Layout = (LinearLayout) this.findViewById(R.id.ContactRelatedb2bCustomerLayoutData);

			TextView titleView = (TextView) this.findViewById(R.id.ContactRelatedb2bCustomer);
			titleView.setTypeface(tf);
			titleView.setText(mContext.getResources().getString(R.string.related_dr));
			titleView.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

			TextView addButtonTextView = (TextView) this.findViewById(R.id.addContactRelatedb2bCustomer);

			// The b2b capacity flag is forced off when the contact's group type is unknown (null)
			// or is the customer type.
			boolean isbussiness = DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_related_b2b);
			String type = ContactGroup.getContactGroupTypeById(mContext, mID);
			if (type == null || type.equals(ContactGroup.CUSTOMER_TYPE)) {
				isbussiness = false;
			}
			boolean isPermissivePrivacy = true;
			if (mID > 0) {
				List<Long> groups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
				if (groups != null && groups.size() > 0) {
					for (int j = 0; j < groups.size(); j++) {
						ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(j));
						if (group != null && group.getType() != null) {
							if (group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)) {
								isPermissivePrivacy = false;
							}
						}

					}
				}
			}
			// The add button in this section is hidden and collapsed no matter what the capacity
			// or privacy checks found.
			addButtonTextView.setVisibility(View.INVISIBLE);
			addButtonTextView.setEnabled(false);
			ViewGroup.LayoutParams params = addButtonTextView.getLayoutParams();
			params.height = 0;
			addButtonTextView.setLayoutParams(params);

			ViewGroup.LayoutParams params0 = addButtonTextView.getLayoutParams();
			params0.height = 0;
			addButtonTextView.setLayoutParams(params0);

			LinearLayout linearLayout1 = new LinearLayout(mContext);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			if (mRightToLeft) {
				linearLayout1.setGravity(Gravity.END);
			}

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			List<ContactToContact> subContact = DataBaseManager.instance(mContext).getcontact_to_contact_by_subContactId(mID);
			if (subContact.size() > 0) {
				for (int i = 0; i < subContact.size(); i++) {
					RelativeLayout linearLayout = new RelativeLayout(mContext);
					linearLayout.setGravity(Gravity.START);

					final long main_contact_id = subContact.get(i).getMain_contact_id();

					// Links whose main contact no longer loads are skipped without a row.
					Contact subContact_local = Garmetix.getDaoSession().getContactDao().load(subContact.get(i).getMain_contact_id());
					if (subContact_local != null) {
						String typehooghooghi = "";
						typehooghooghi = subContact_local.toString();

						// The address part is optional. A missing city or street is shown as an
						// empty string, so the line still reads "Address: " followed by whatever
						// parts exist.
						if (subContact.get(i).getContact_address_id() != null) {
							ContactAddress Location = Garmetix.getDaoSession().getContactAddressDao().load(subContact.get(i).getContact_address_id());
							if (Location != null) {
								String cityStr = "";
								String Street = "";

								if (Location.getCity() != null) {
									cityStr = Location.getCity();
								}

								if (Location.getStreet() != null) {
									Street = Location.getStreet();
								}
								typehooghooghi += "\n " + mContext.getResources().getString(R.string.SAddress) + ": " + cityStr + " " + Street;
							}
						}
						TextView nameTextView = new TextView(mContext);
						nameTextView.setId(1000 + i);
						nameTextView.setText(main_contact_id + "");
						nameTextView.setTextSize(1);

						TextView descriptionTextView = new TextView(mContext);
						descriptionTextView.setId(200 + i * 10000);
						descriptionTextView.setText(StringUtill.ConvertDigitsToFarsi(typehooghooghi, mContext));
						descriptionTextView.setTextSize(mTextSize);

						RelativeLayout.LayoutParams mParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (mRightToLeft) {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						} else {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						mParams3.setMargins(0, 4, 8, 0);

						nameTextView.setTypeface(tf);
						descriptionTextView.setTypeface(tf);

						linearLayout.addView(nameTextView, 0);
						linearLayout.addView(descriptionTextView, 1, mParams3);
						linearLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping a row opens the profile of the main contact, not this
								// one.
								startActivity(new VContactProfileIntent(mContext, main_contact_id, "CONTACT", false, "", 0, null));
							}
						});
						linearLayout1.addView(linearLayout);

					}
				}
			} else if (isSystemContact || ((!isbussiness || !isPermissivePrivacy) && subContact.size() == 0)) {
				TextView infoTextView1 = new TextView(mContext);
				infoTextView1.setTextSize(mTextSize);
				infoTextView1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
				infoTextView1.setId(3000);
				infoTextView1.setTypeface(tf);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_LEFT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params2.setMargins(0, 4, 8, 0);
				infoTextView1.setLayoutParams(params2);
				Layout.addView(infoTextView1, params2);
				LinearLayout ContactRelatedb2bCustomerLayout = (LinearLayout) this.findViewById(R.id.ContactRelatedb2bCustomerLayout);
				ViewGroup.LayoutParams params3 = ContactRelatedb2bCustomerLayout.getLayoutParams();
				params3.height = 0;
				ContactRelatedb2bCustomerLayout.setLayoutParams(params3);
			}

			Layout.addView(linearLayout1);
		}

		/**
		 * Rebuilds the contact-to-contact section from links where this contact is the main one.
		 * Each row shows the sub contact. The data layout is not cleared first.
		 */
		private void OnContactToContactLayout() {
			LinearLayout Layout = (LinearLayout) this.findViewById(R.id.ContactToContactLayoutData);

			TextView titleView = (TextView) this.findViewById(R.id.ContactToContactLabel);
			titleView.setTypeface(tf);
			titleView.setText(mContext.getResources().getString(R.string.contact_to_contact));
			titleView.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

			TextView addButtonTextView = (TextView) this.findViewById(R.id.addContactToContact);

			boolean isPermissivePrivacy = true;
			if (mID > 0) {
				List<Long> groups = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
				if (groups != null && groups.size() > 0) {
					for (int j = 0; j < groups.size(); j++) {
						ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groups.get(j));
						if (group != null && group.getType() != null) {
							if (group.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
									|| group.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)) {
								isPermissivePrivacy = false;
							}
						}

					}
				}
			}
			// Unlike the other sections, this add button depends only on the group check. It is
			// hidden but not collapsed when disabled.
			if (isPermissivePrivacy) {
				addButtonTextView.setVisibility(View.VISIBLE);
				addButtonTextView.setEnabled(true);
				addButtonTextView.setTypeface(tf);
				addButtonTextView.setText("+");
				if (mRightToLeft) {
					addButtonTextView.setGravity(Gravity.RIGHT);
				} else {
					addButtonTextView.setGravity(Gravity.LEFT);
				}
				addButtonTextView.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
				addButtonTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
						// Adding a relation needs an address. With none, only a toast is shown.
						if (contact != null && contact.getAddresses().size() > 0) {
							// with a single address go straight on, otherwise let the user pick one
							if (contact.getAddresses().size() == 1) {
								startActivity(new VAddContactIntent(mContext, mID, 0, null, false, 0, 0, true, contact.getAddresses().get((0)).getId()));
							} else {
								DialogShowContactAddress_contact_to_contact mDailogBox = new DialogShowContactAddress_contact_to_contact(mContext, contact);
								mDailogBox.ShowDialogMethod(mContext);
							}
						} else {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.contact_no_address), Toast.LENGTH_LONG).show();
						}
					}
				});
			} else {
				addButtonTextView.setVisibility(View.INVISIBLE);
				addButtonTextView.setEnabled(false);
			}

			LinearLayout linearLayout1 = new LinearLayout(mContext);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			if (mRightToLeft) {
				linearLayout1.setGravity(Gravity.END);
			}

			// Links whose sub contact no longer loads produce no row.
			List<ContactToContact> list = DataBaseManager.instance(mContext).getcontact_to_contact_byContactId(mID);
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					RelativeLayout linearLayout = new RelativeLayout(mContext);
					linearLayout.setGravity(Gravity.START);
					ContactDao contactDao = Garmetix.getDaoSession().getContactDao();
					Contact contact = contactDao.load(list.get(i).getSub_contact_id());

					if (contact != null) {
						String typehooghooghi = "";
						typehooghooghi = contact.toString();
						List<Long> subContactList = DataBaseManager.instance(mContext).getContactGroupsByContact(contact.getId());
						if (subContactList != null && subContactList.size() > 0) {
							// Only the first group the sub contact belongs to supplies the role
							// shown. Any further groups are not shown.
							ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(subContactList.get(0));
							if (group != null) {
								typehooghooghi += " - " + mContext.getResources().getString(R.string.role) + ": " + group.getName();
							}
						}

						TextView nameTextView = new TextView(mContext);
						nameTextView.setId(1000 + i);
						// Here the size-1 text always holds "0" rather than an id.
						nameTextView.setText(0 + "");
						nameTextView.setTextSize(1);

						TextView descriptionTextView = new TextView(mContext);
						descriptionTextView.setId(200 + i * 10000);
						descriptionTextView.setText(StringUtill.ConvertDigitsToFarsi(typehooghooghi, mContext));
						descriptionTextView.setTextSize(mTextSize);

						RelativeLayout.LayoutParams mParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (mRightToLeft) {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						} else {
							mParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}
						mParams3.setMargins(0, 4, 8, 0);

						nameTextView.setTypeface(tf);
						descriptionTextView.setTypeface(tf);

						linearLayout.addView(nameTextView, 0);
						linearLayout.addView(descriptionTextView, 1, mParams3);
						linearLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						});
						linearLayout1.addView(linearLayout);
					}
				}
			} else if (isSystemContact || (!isPermissivePrivacy && list.size() == 0)) {
				TextView infoTextView1 = new TextView(mContext);
				infoTextView1.setTextSize(mTextSize);
				infoTextView1.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
				infoTextView1.setId(3000);
				infoTextView1.setTypeface(tf);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_LEFT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params2.setMargins(0, 4, 8, 0);
				infoTextView1.setLayoutParams(params2);
				Layout.addView(infoTextView1, params2);
				LinearLayout ContactToContactLayout = (LinearLayout) this.findViewById(R.id.ContactToContactLayout);
				ViewGroup.LayoutParams params3 = ContactToContactLayout.getLayoutParams();
				params3.height = 0;
				ContactToContactLayout.setLayoutParams(params3);
			}
			Layout.addView(linearLayout1);
		}
}
