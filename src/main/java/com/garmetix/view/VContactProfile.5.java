package com.garmetix.view;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Address;
import com.garmetix.model.Capacity;
import com.garmetix.model.Center;
import com.garmetix.model.CenterDao;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.contactUtils.ContactProfileUtils;
import com.garmetix.util.contactUtils.ProductCountSalesUtils;
import com.garmetix.util.selection.ProductSalesUtils;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;
import java.util.List;

public class VContactProfile extends BaseActivity implements
        SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {
	Typeface tf = null;
	long mID;
	boolean mRightToLeft = true;
	String mOutboxStatus = null;
	boolean isSystemContact = false;
public int mTextSize;
	private void OnContactRelatedCenterLayout() {
		// a contact in a customer group shows no related accounts
		List<Long> contactGroups = DataBaseManager.instance(mContext)
				.getContactGroupsByContact(mID);
		boolean isCustomerGroup = true;
		if (contactGroups != null && contactGroups.size() > 0) {
			for (int i = 0; i < contactGroups.size(); i++) {
				ContactGroup myContactGroup = Garmetix.getDaoSession()
						.getContactGroupDao().load(contactGroups.get(i));
				if (myContactGroup != null && myContactGroup.getType() != null
						&& myContactGroup.getType().equalsIgnoreCase(ContactGroup.CUSTOMER_TYPE)) {
					isCustomerGroup = false;
				}

			}
		}
		// layout data impementation
		LinearLayout ll = (LinearLayout) findViewById(R.id.ContactRelatedCenterLayoutData);
		// Clearing first lets this method be called again (after a long-click save) without
		// stacking old rows.
		ll.removeAllViews();
		TextView tvLable = (TextView) findViewById(R.id.ContactRelatedCenter);
		tvLable.setTypeface(tf);
		tvLable.setText(mContext.getResources().getString(
				R.string.SRelatedAccount));
		tvLable.setTextColor(ContextCompat.getColor(mContext,
				R.color.title_color));
        boolean isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup = true;
        if (mID > 0) {
            List<Long> groups = DataBaseManager.instance(mContext)
                    .getContactGroupsByContact(mID);
            if (groups != null && groups.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    ContactGroup myGroup = Garmetix.getDaoSession()
                            .getContactGroupDao().load(groups.get(i));
                    if (myGroup != null && myGroup.getType() != null
                            && (myGroup.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
                            || myGroup.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
                            || myGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                        isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup = false;
                    }

                }
            }
        }

		// add + button
		TextView addCenter = (TextView) findViewById(R.id.addContactRelatedCenter);
		CenterDao centerDao = Garmetix.getDaoSession().getCenterDao();
		// The + button needs CONTACT edit rights, at least one center in the database, and no
		// group of system, contact-to-contact or event type.
		if (ACLUtil.getACL(mContext).isEditable("CONTACT")
				&& centerDao.count() > 0 && isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup) {
			addCenter.setVisibility(View.VISIBLE);
			addCenter.setEnabled(true);
			addCenter.setTypeface(tf);
			addCenter.setText("+");
			if (mRightToLeft) {
				addCenter.setGravity(Gravity.RIGHT);
			} else {
				addCenter.setGravity(Gravity.LEFT);
			}
			addCenter.setTextColor(ContextCompat.getColor(mContext,
					R.color.title_color));
			addCenter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Contact contact = Garmetix
							.getDaoSession().getContactDao().load(mID);
					// Opens selection for this contact to link a center; passing mID in that
					// position ties the picked center to this contact.
					startActivity(new VSelectionIntent(
                            mContext,
                            "",
                            0,
                            0,
                            0,
                            false,
                            false,
                            0,
                            false,
                            mID,
                            false,
                            0,
                            false,
                            0,
                            0,
                            0,
                            true,
                            false,
                            false,
                            false,
                            false,
                            0L, "", 0L, 0L, true, 0L));


				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the header row height the same whether or not the
			// button is shown.
			addCenter.setVisibility(View.INVISIBLE);
			addCenter.setEnabled(false);
		}

		LinearLayout centerList;
		centerList = new LinearLayout(mContext);
		centerList.setOrientation(LinearLayout.VERTICAL);
		if (mRightToLeft) {
			centerList.setGravity(Gravity.END);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		List<CenterToContact> centerToContactList = Garmetix
				.getDaoSession().getCenterToContactDao()
				._queryContact_CenterToContact(mID);
		Contact contact = Garmetix
				.getDaoSession().getContactDao().load(mID);
		// centerToContactList is used without a null check, so the query must return an empty list
		// rather than null when there are no links.
		if (centerToContactList.size() > 0 && !isSystemContact) {
			for (int i = 0; i < centerToContactList.size(); i++) {
				RelativeLayout relContainer = new RelativeLayout(mContext);
				relContainer.setGravity(Gravity.START);
                // center_id is final so the click and long-click listeners can capture it for this
                // row.
                final long center_id = centerToContactList.get(i).getCenter_id();
                long idText = centerToContactList.get(i).getCenter_id();
                Center center = centerDao.load(centerToContactList
                        .get(i).getCenter_id());
                if (center != null) {
                    String centerText = center.getName();
					TextView id = new TextView(mContext);
					// Child ids are offset by row index (1000 + i for the hidden id text, i *
					// 10000 + 200 for the name) so views in different rows do not share an id; the
					// name view of row 0 is 200, of row 1 is 10200.
					id.setId(i + 1000);
					id.setText("" + idText);
					// The center id is kept in a 1-size text view so each row carries its id
					// without showing it.
					id.setTextSize(1);
					TextView descriptionTextView = new TextView(mContext);
					descriptionTextView.setId(i * 10000 + 200);
					descriptionTextView.setText(StringUtill.ConvertDigitsToFarsi(
                            centerText, mContext));
					descriptionTextView.setTextSize(mTextSize);
                    // this select primary account and style it
					if (contact.getCenter_id() != null
							&& contact.getCenter_id() == center_id) {
						descriptionTextView.setTextColor(ContextCompat
								.getColor(mContext, R.color.theme_accent_2));
					} else {
						descriptionTextView.setTextColor(ContextCompat
								.getColor(mContext, R.color.body_text_2));
					}
					LayoutParams newParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					if (mRightToLeft) {
						newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}
					newParams.setMargins(0, 4, 8, 0);
					id.setTypeface(tf);
					descriptionTextView.setTypeface(tf);
					relContainer.addView(id, 0);
					relContainer.addView(descriptionTextView, 1, newParams);
					relContainer.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
                            startActivity(new VCenterProfileIntent(
                                    mContext,
                                    center_id,
                                    "CENTER",
                                    false, mContext.getResources().getString(
									R.string.SContact), mID));
						}
					});
					// long click makes this center the contact's primary one
					relContainer
							.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									Contact c = Garmetix
											.getDaoSession().getContactDao().load(mID);
									// Ids of zero or below are not written as the primary center,
									// and a contact that can no longer be loaded is left
									// untouched.
									if (c != null && center_id > 0) {
										c.setCenter_id(center_id);
										c.setValid(true);
										try {
											c.save(mContext, true);
											// The section is rebuilt right after the save so the
											// new primary center gets the accent color;
											// ll.removeAllViews() at the start keeps the rebuild
											// from duplicating rows.
											OnContactRelatedCenterLayout();
											// save contact to outbox to do sync
											// contact
											Outbox ob = DataBaseManager.instance(
                                                    mContext).getOutboxes(
                                                    mContext,
													mID,
													"CONTACT");
											// An existing CONTACT outbox entry is reused rather
											// than duplicated; only a fresh one gets the INSERT
											// action, and either way its status becomes SENDING so
											// the next sync sends the changed primary center.
											if (ob == null) {
												ob = new Outbox();
												ob.setActointype("INSERT");
												ob.setContact_id(mID);
												ob.setIsDetail(false);
												ob.setRecord_id(mID);
												ob.setEntity("CONTACT");
												ob.setValid(true);
											}
											ob.setStatus("SENDING");
											ob.save(mContext, false);
										} catch (GarmetixException e) {
											CrashReporter.saveCatchExceptions(e);
										}
									}
									// Returning true consumes the long press, so the plain click
									// that opens the center profile does not also fire.
									return true;
								}
							});

                    // Links flagged as deleted are still built with listeners but never added, so
                    // they do not appear; a null is_deleted counts as not deleted.
                    if (centerToContactList.get(i) != null && (centerToContactList.get(i).getIs_deleted() == null || !centerToContactList.get(i).getIs_deleted())) {
                        centerList.addView(relContainer);
                    }
                }
			}
		} else {
			// The placeholder is shown and the whole module collapsed to zero height when the
			// contact belongs to a customer-type group, is a system contact, or has no links and
			// either lacks CONTACT edit rights or there are no centers; with links present but
			// isSystemContact true, only this branch runs, so the list stays empty.
			if (!isCustomerGroup ||isSystemContact || (centerToContactList.size() == 0
					&& (!ACLUtil.getACL(mContext).isEditable(
							"CONTACT") || centerDao.count() == 0))) {
				TextView descriptionTextView = new TextView(mContext);
				descriptionTextView.setTextSize(mTextSize);
				descriptionTextView.setText(mContext.getResources().getString(
						R.string.SDATAISNOTAVALAIBLE));
				descriptionTextView.setId(3000);
				descriptionTextView.setTypeface(tf);
				LayoutParams newParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				newParams.addRule(RelativeLayout.ALIGN_LEFT);
				newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				newParams.setMargins(0, 4, 8, 0);
				descriptionTextView.setLayoutParams(newParams);
				ll.addView(descriptionTextView, newParams);
				LinearLayout moduleLayout = (LinearLayout) findViewById(R.id.ContactRelatedCenterLayout);
				ViewGroup.LayoutParams moduleParam = moduleLayout
						.getLayoutParams();
				// Setting height to 0 hides the whole related-account module while it stays in the
				// layout; nothing here restores the height, so a later rebuild in the same
				// activity does not bring it back.
				moduleParam.height = 0;
				moduleLayout.setLayoutParams(moduleParam);

			}
		}
		ll.addView(centerList);

	}

	/**
	 * Builds the list of B2B customers linked to this contact, with an optional + button to add
	 * one; rows show the customer name and, if linked, the city and street of the contact or
	 * center address.
	 */
	private void OnContactRelatedb2bCustomerLayout() {
		// layout data impementation
		LinearLayout ll = (LinearLayout) findViewById(R.id.ContactRelatedb2bCustomerLayoutData);
        TextView tvLable = (TextView) findViewById(R.id.ContactRelatedb2bCustomer);
		tvLable.setTypeface(tf);
		tvLable.setText(mContext.getResources().getString(
				R.string.contactRelatedTob2b));
		tvLable.setTextColor(ContextCompat.getColor(mContext,
				R.color.title_color));
		// add + button
		TextView addCustomerB2b = (TextView) findViewById(R.id.addContactRelatedb2bCustomer);
        boolean enableCustomerShow = DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_related_b2b);
        String groupType = ContactGroup.getContactGroupTypeById(mContext, mID);
        // A contact with no group type, or whose group type is customer or contact-to-contact,
        // never gets the + button even when the related-B2B capacity is enabled; equals here is
        // case-sensitive, unlike the equalsIgnoreCase checks below.
        if(groupType == null || groupType.equals(ContactGroup.CUSTOMER_TYPE) || groupType.equals(ContactGroup.CONTACT_TO_CONTACT_TYPE)) {
            enableCustomerShow = false;
        }
        boolean isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup = true;
        if (mID > 0) {
            List<Long> groups = DataBaseManager.instance(mContext)
                    .getContactGroupsByContact(mID);
            if (groups != null && groups.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    ContactGroup myGroup = Garmetix.getDaoSession()
                            .getContactGroupDao().load(groups.get(i));
                    if (myGroup != null && myGroup.getType() != null
                            && (myGroup.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
                            || myGroup.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
                            || myGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                        isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup = false;
                    }

                }
            }
        }
        CustomerDao customerDao = Garmetix.getDaoSession().getCustomerDao();
        // With no customers stored there is nothing to link, so the + button is suppressed.
        if (customerDao.count() == 0){
            isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup = false;
        }

        if ( enableCustomerShow && isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup ) {
			addCustomerB2b.setVisibility(View.VISIBLE);
			addCustomerB2b.setEnabled(true);
			addCustomerB2b.setTypeface(tf);
			addCustomerB2b.setText("+");
			if (mRightToLeft) {
				addCustomerB2b.setGravity(Gravity.RIGHT);
			} else {
				addCustomerB2b.setGravity(Gravity.LEFT);
			}
			addCustomerB2b.setTextColor(ContextCompat.getColor(mContext,
					R.color.title_color));
			addCustomerB2b.setOnClickListener(new OnClickListener() {

                @Override
				public void onClick(View arg0) {

					Contact contact = Garmetix
							.getDaoSession().getContactDao().load(mID);
                    List<ContactAddress> addressesesOfContact = contact.getAddresses();
                    List<CenterToContact> centerToContactList = Garmetix
                            .getDaoSession()
                            .getCenterToContactDao()
                            ._queryContact_CenterToContact(mID);
                    // The count adds the contact's own addresses and its linked centers; exactly
                    // one goes straight to the insert form, more than one opens a picker dialog,
                    // and none shows a toast.
                    int totlaAddressCount = addressesesOfContact.size()
                            + centerToContactList.size();
                    if (totlaAddressCount > 0) {
                        if (totlaAddressCount == 1) {// call the insert form
							// with address
							if (contact.getAddresses() != null
									&& contact.getAddresses().size() > 0) {
                                startActivity(new VSelectionIntent(
                                        mContext,
										"",
										0,
										0,
										0,
										false,
										false,
										0,
										true,
										mID,
										false,
										0,
										false,
										0,
										0,
										contact.getAddresses().get(0).getId(),
										false, false, false, false, false, 0L, "", 0L, 0L, true, 0L));
							} else if (centerToContactList != null
									&& centerToContactList.size() > 0) {
								Center center = Garmetix
										.getDaoSession()
										.getCenterDao()
										.load(centerToContactList.get(0)
												.getCenter_id());
								// If the single linked center has no center address, nothing is
								// opened and no message is shown.
								if (center != null
										&& center.getCenterAddress() != null) {
                                    // Here the address is passed in the last parameter as a center
                                    // address, while the contact-address case above passes its id
                                    // in the sixteenth parameter.
                                    startActivity(new VSelectionIntent(
                                            mContext,
											"",
											0,
											0,
											0,
											false,
											false,
											0,
											true,
											mID,
											false,
											0,
											false,
											0,
											0,
											0,
											false, false, false, false, false, 0L, "", 0L, 0L, true, center.getCenterAddress()));

								}

							}

                        } else {// more than one address: let the user pick one
                            DialogShowContactAddress_B2b addContactAddressDialog = new DialogShowContactAddress_B2b(
                                    mContext, contact, true,0L,null);
                            addContactAddressDialog
                                    .ShowDialogMethod(mContext);
                        }

                    } else {
                        Toast.makeText(mContext,
                                mContext.getResources().getString(R.string.contact_no_address),
                                Toast.LENGTH_LONG).show();
                    }

				}
			});
		} else {
			addCustomerB2b.setVisibility(View.INVISIBLE);

			addCustomerB2b.setEnabled(false);
		}

		LinearLayout centerList;
		centerList = new LinearLayout(mContext);
		centerList.setOrientation(LinearLayout.VERTICAL);
		if (mRightToLeft) {
			centerList.setGravity(Gravity.END);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		List<ContactRelatedB2B> relatedB2bCutomerList = DataBaseManager
				.instance(mContext).getRelatedB2bCustomerbyContactId(mID);
		if ( relatedB2bCutomerList.size() > 0 ) {
            // The sales info icon is only filled when both the contact-level flag and a sales
            // configuration exist.
            if(ProductCountSalesUtils.showRelatedB2BSalesInfo(mID) && ProductSalesUtils.hasSalesConfig()) {
                final ImageView relatedB2BInfoView = (ImageView) findViewById(R.id.related_b2b_sales_info_iv);
                ContactProfileUtils.addRelatedB2BInfo(mContext, relatedB2BInfoView, mID);
            }

            for (int i = 0; i < relatedB2bCutomerList.size(); i++) {
				RelativeLayout relContainer = new RelativeLayout(mContext);
				relContainer.setGravity(Gravity.START);
				relContainer.setLayoutParams(layoutParams);
				final long customerId = relatedB2bCutomerList.get(i)
						.getCustomer_id();
                String description = null;
                Long contactAddressId = relatedB2bCutomerList.get(i).getContact_address_id();
                Address address = null;
                ContactAddress contactAddress = null;
                // A contact address takes priority; the center address is only looked up when no
                // positive contact address id is set.
                if (contactAddressId != null && contactAddressId > 0) {
                    contactAddress = Garmetix.
                            getDaoSession().getContactAddressDao().load(contactAddressId);
                } else if (relatedB2bCutomerList.get(i).getCenter_address_id() != null && relatedB2bCutomerList.get(i).getCenter_address_id() > 0) {
                    address = Garmetix.getDaoSession().getAddressDao().load
                            (relatedB2bCutomerList.get(i).getCenter_address_id());
                }
				Customer myCustomer = customerDao
						.load(relatedB2bCutomerList.get(i).getCustomer_id());
				// Links whose customer no longer loads are skipped entirely, so row indices and
				// view ids can have gaps.
				if (myCustomer != null) {
					String cutomerName = myCustomer.getName();
                    description = cutomerName;
                    if (contactAddress != null) {
                        // Missing city or street becomes an empty string, so the text stays
                        // readable, for example "• Name - City " when street is null.
                        description += " - "  + (contactAddress.getCity() != null ? contactAddress.getCity() : "") + " " +
                                (contactAddress.getStreet() != null ? contactAddress.getStreet() : "");
                    }else if(address != null) {
                        description += " - "  + (address.getCity() != null ? address.getCity() : "") + " " +
                                (address.getStreet() != null ? address.getStreet() : "");
                    }
                    description = "\u2022 " + description;
					TextView id = new TextView(mContext);
					id.setId(i + 1000);
					id.setText("" + customerId);
					id.setTextSize(1);
					TextView descriptionTextView = new TextView(mContext);
					descriptionTextView.setId(i * 10000 + 200);
					descriptionTextView.setText(StringUtill.ConvertDigitsToFarsi(
							description, mContext));
					descriptionTextView.setTextSize(mTextSize);
					LayoutParams newParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					if (mRightToLeft) {
						newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}
					newParams.setMargins(0, 4, 8, 0);
					id.setTypeface(tf);
					descriptionTextView.setTypeface(tf);
					relContainer.addView(id, 0);
					relContainer.addView(descriptionTextView, 1, newParams);
					// Only the text view is clickable here, unlike the center rows where the whole
					// container is.
					descriptionTextView
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

                                    startActivity(new VCustomerProfileIntent(mContext,
                                            customerId, "CUSTOMER",
                                            false, mContext.getResources()
                                            .getString(R.string.SContact), mID, mOutboxStatus));
								}
							});

					centerList.addView(relContainer);
				}

			}

		} else {
            // The placeholder and the zero-height collapse apply to system contacts or when the +
            // button is unavailable; if the button is available but no links exist, the empty
            // section stays open so the user can add one.
            if (isSystemContact || ((!enableCustomerShow || !isCustomerOrSystemOrCONTACT_TO_CONTACTOrEventGroup) &&
                    relatedB2bCutomerList.size() == 0)) {
                TextView descriptionTextView = new TextView(mContext);
                descriptionTextView.setTextSize(mTextSize);
                descriptionTextView.setText(mContext.getResources().getString(
                        R.string.SDATAISNOTAVALAIBLE));
                descriptionTextView.setId(3000);
                descriptionTextView.setTypeface(tf);
                LayoutParams newParams = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                newParams.addRule(RelativeLayout.ALIGN_LEFT);
                newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                newParams.setMargins(0, 4, 8, 0);
                descriptionTextView.setLayoutParams(newParams);
                ll.addView(descriptionTextView, newParams);
                LinearLayout moduleLayout = (LinearLayout) findViewById(R.id.ContactRelatedb2bCustomerLayout);
                ViewGroup.LayoutParams moduleParam = moduleLayout
                        .getLayoutParams();
                moduleParam.height = 0;
                moduleLayout.setLayoutParams(moduleParam);

            }
		}
		// centerList is added even when empty, after any placeholder, so the placeholder stays
		// above it.
		ll.addView(centerList);
	}



}
