/*
 * A RecyclerView adapter that shows outbox rows (id, type, name, date, validation) and turns a tap
 * into opening the screen for the record behind that row. On a tap, the click handler parses the
 * row's id text, loads the Outbox entry and branches on its entity string. Many branches resolve a
 * related visit and open it on the tab held in mTabSelectedTag. A long press flips the static
 * isNormalAction flag to false, and from then on taps toggle the row's delete checkbox instead.
 * The checkbox listener decides whether the row may be marked and keeps idsForDel and
 * checkboxPosition in step. mReadOnly and mTabSelectedTag are fields that the click handler sets
 * before the Start methods read them.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.AttachmentFile;
import com.garmetix.model.CalenderEventReport;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.File;
import com.garmetix.model.HLeaving;
import com.garmetix.model.HMission;
import com.garmetix.model.Inventory;
import com.garmetix.model.Lead;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitAttachments;
import com.garmetix.model.VisitFormData;
import com.garmetix.model.WebsysOrder;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.view.intents.VAddMLDayIntent;
import com.garmetix.view.intents.VAddMLHourIntent;
import com.garmetix.view.intents.VCalenderDetailIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VContactRelatedProfileIntent;
import com.garmetix.view.intents.VContactWorkingIntent;
import com.garmetix.view.intents.VContractViewIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VCustomerRequestIntent;
import com.garmetix.view.intents.VFootworkIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VPetyIntent;
import com.garmetix.view.intents.VTaskDetailIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.List;

public class OutboxRecycleAdoptor extends
		RecyclerView.Adapter<OutboxRecycleAdoptor.ViewHolder> {

	/**
	 * Caches the row's views. The delete checkbox starts hidden and disabled, and only
	 * onBindViewHolder shows and enables it again, once mShowCheckbox is true.
	 */
	public  static class ViewHolder extends RecyclerView.ViewHolder {
		TextView id;
		TextView type;
		TextView name;
		TextView date;
		TextView validation;
		CheckBox checkBox;
		RelativeLayout layout;

		public ViewHolder(View listViewItemView) {
			super(listViewItemView);

			id = (TextView) listViewItemView.findViewById(R.id.outbox_listview_id);
			type = (TextView) listViewItemView.findViewById(R.id.outbox_listview_type);
			name = (TextView) listViewItemView.findViewById(R.id.outbox_listview_name);
			date = (TextView) listViewItemView.findViewById(R.id.outbox_listview_date);
			validation = (TextView) listViewItemView.findViewById(R.id.outbox_listview_valid);
			checkBox = (CheckBox) listViewItemView.findViewById(R.id.checkBoxdelete);
			checkBox.setVisibility(View.INVISIBLE);
			checkBox.setEnabled(false);
			layout=(RelativeLayout) listViewItemView.findViewById(R.id.outtbox_general_layout);

		}
	}
	/**
	 * Static, so one value is shared by every adapter instance and outlives any of them. True
	 * means a tap opens the record; false means a tap toggles the delete checkbox. In this class
	 * only onLongClick changes it, setting it to false.
	 */
	public static boolean isNormalAction = true;
	/**
	 * Row models indexed by adapter position. getItemCount returns this list's size, and the list
	 * is the caller's own object.
	 */
	ArrayList<ModelOutboxListview> mgListItems = null;
	public Context mContext;
	/**
	 * Outbox ids the user has checked. The checkbox listener adds an id on check and removes it on
	 * uncheck.
	 */
	public ArrayList<Long> idsForDel = new ArrayList<Long>();
	/**
	 * Becomes true on the first checkbox click. Every bind after that shows and enables the
	 * checkbox.
	 */
	boolean mShowCheckbox = false;
	/**
	 * Checked state per adapter position. The listener indexes it by pos, so it needs one entry
	 * for each item in mgListItems.
	 */
	boolean[] checkboxPosition;
	/**
	 * The outbox status this list shows. "SENDING", "RESENDING" and "SENT" open screens read-only,
	 * "SENDING" also turns off the long press, and "INIT" turns on the delete checks. Every intent
	 * receives it.
	 */
	String mOutboxStatus;
	RecyclerView mRecyclerView;
	/**
	 * Tab title that startVISITActivityById passes to the visit screen. Branches that don't set it
	 * leave the value from the previous click in place.
	 */
	String mTabSelectedTag = "";
	/**
	 * Set to true on click when the status is one of the sent states. Nothing here sets it back,
	 * and since the status is fixed in the constructor the value stays consistent.
	 */
	boolean mReadOnly = false;

	public ArrayList<Long> getIdsForDel() {
		return idsForDel;
	}

	public void setIdsForDel(ArrayList<Long> idsForDel) {
		this.idsForDel = idsForDel;
	}

	/**
	 * Stores the given list, checkbox array, RecyclerView and status by reference.
	 */
	public OutboxRecycleAdoptor(Context context, ArrayList<ModelOutboxListview> ListItems2,boolean[] checkboxPosition2, RecyclerView mRecyclerView2, String status) {
		mContext = context;
		mgListItems = ListItems2;
		this.checkboxPosition=checkboxPosition2;
		this.mRecyclerView=mRecyclerView2;
		this.mOutboxStatus = status;
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// attachToRoot is false because the RecyclerView attaches the row itself. The layout
		// params are then replaced so the row fills the width and wraps its height.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_outbox_listview, parent , false);
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);

		// The listener is set once per created view, not once per bind. It finds its record by
		// reading the id TextView, which each bind refills for the recycled row.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isNormalAction) {
					// The id text comes from bind as "" + getId(), so a row showing "42" loads
					// outbox 42.
					Long id = Long.valueOf(
							(((TextView) v.findViewById(R.id.outbox_listview_id)).getText()).toString());

					Outbox outbox = Garmetix.getDaoSession().getOutboxDao().load(id);

					// These three statuses mean the item is already leaving or gone, so the opened
					// screens are read-only.
					if (mOutboxStatus != null && (mOutboxStatus.equals("SENDING") ||
							mOutboxStatus.equals("RESENDING") || mOutboxStatus.equals("SENT"))) {
						mReadOnly = true;
					}
					// The entity string chooses the target screen. An entity that no branch
					// matches opens nothing.
					if (outbox.getEntity().equals("VISIT")) {
						mTabSelectedTag = mContext.getResources().getString(R.string.SVisitData);
						startVISITActivityById(outbox.getRecord_id());
					} else if (outbox.getEntity().equals("WEBSYS_ORDER")) {
						StartORDERActivtyById(outbox.getRecord_id());
					} else if (outbox.getEntity().equals("CONTACT")) {
						// If the contact's first group has type "contact_contact", the
						// related-profile screen opens. Any exception, such as no groups or a
						// missing contact or group, falls back to the plain contact profile.
						try {
							Contact contact = Garmetix.getDaoSession().getContactDao().load(outbox.getRecord_id());
							ContactToContactGroup contactToGroup = contact.getGroup().get(0);
							if(Garmetix.getDaoSession().getContactGroupDao().load(contactToGroup.getGroup_id()).getType().equals("contact_contact")){
								mContext.startActivity(new VContactRelatedProfileIntent(mContext, outbox.getRecord_id(), "CONTACT", false,
										"CONTACT", 0, ""));
							}else{
								StartcontactActivityByid(outbox.getRecord_id());
							}
						} catch (Exception ex) {
							StartcontactActivityByid(outbox.getRecord_id());

						}
					} else if (outbox.getEntity().equals("CUSTOMER")) {
						StartCustomerActivityByid(outbox.getRecord_id());
					} else if (outbox.getEntity().equals("LEAD")) {


						// A lead opens its customer profile when it has a customer id, otherwise
						// its contact profile. A lead with neither opens nothing.
						Lead lead = Garmetix.getDaoSession().getLeadDao().load(outbox.getRecord_id());

						if (lead != null && lead.getCustomer_id() != null) {
							StartCustomerActivityByid(lead.getCustomer_id());
						} else if (lead != null && lead.getContact_id() != null) {
							StartcontactActivityByid(lead.getContact_id());
						}
					} else if (outbox.getEntity().equals("TASK")) {
						StartTaskActivityByid(outbox.getRecord_id());
					} else if (outbox.getEntity().equals("FORM_DATA")) {

						// FORM_DATA is looked up through DataBaseManager by form-data id, while
						// VISIT_FORM_DATA below is loaded by primary key. Both open the form tab
						// of the owning visit.
						VisitFormData visitFormData =
								DataBaseManager.instance(mContext).getVisitFormDataByFormDataID(outbox.getRecord_id());

						if (visitFormData!=null) {
							mTabSelectedTag = mContext.getResources().getString(R.string.SVisitForm);
							startVISITActivityById(visitFormData.getVisit_id());
						}


					} else if (outbox.getEntity().equals("VISIT_FORM_DATA")) {

						VisitFormData visitFormData = Garmetix.getDaoSession().getVisitFormDataDao().load(outbox.getRecord_id());

						if (visitFormData!=null) {
							mTabSelectedTag = mContext.getResources().getString(R.string.SVisitForm);
							startVISITActivityById(visitFormData.getVisit_id());
						}


					} else if (outbox.getEntity().equals("CALENDER_EVENT_REPORT")) {


						CalenderEventReport calenderEventReport = Garmetix.getDaoSession().getCalenderEventReportDao().load(outbox.getRecord_id());
						if (calenderEventReport != null) {
							mTabSelectedTag = mContext.getResources().getString(R.string.SVisitForm);
							startVISITActivityById(calenderEventReport.getVisit_id());
						}
					} else if (outbox.getEntity().equals("MARKETING_MSG_DATA")) {

						MarketingMsgData marketingMsgData = Garmetix.getDaoSession().getMarketingMsgDataDao().load(outbox.getRecord_id());

						if(marketingMsgData!=null && marketingMsgData.getVisit_id()!=null){
							mTabSelectedTag = mContext.getResources().getString(R.string.SVisitForm);
							startVISITActivityById(marketingMsgData.getVisit_id());
						}
					} else if (outbox.getEntity().equals("SEGMENTATION_ANSWER_DATA")) {

						SegmentationAnswerData segmentationAnswerData =  Garmetix.getDaoSession().getSegmentationAnswerDataDao().load(outbox.getRecord_id());
						if(segmentationAnswerData!=null && segmentationAnswerData.getVisit_id()!=null){
							mTabSelectedTag = mContext.getResources().getString(R.string.SVisitForm);
							startVISITActivityById(segmentationAnswerData.getVisit_id());
						}

					} else if (outbox.getEntity().equals("MIN_OUT")) {

						// MIN_OUT and MIN_OUT_LINE open the Sintance tab, and INVENTORY opens the
						// inventory tab, each on the record's visit.
						MInOut minOut = Garmetix.getDaoSession().getMInOutDao().load(outbox.getRecord_id());
						if (minOut != null) {
							mTabSelectedTag = mContext.getResources().getString(R.string.Sintance);
							startVISITActivityById(minOut.getVisit_id());
						}
					}else if (outbox.getEntity().equals("INVENTORY")) {

						Inventory inventory = Garmetix.getDaoSession().getInventoryDao().load(outbox.getRecord_id());
						if (inventory != null) {
							mTabSelectedTag = mContext.getResources().getString(R.string.inventory);
							startVISITActivityById(inventory.getVisit_id());
						}
					} else if (outbox.getEntity().equals("MIN_OUT_LINE")) {

						MInOutLine minOutLine = Garmetix.getDaoSession().getMInOutLineDao().load(outbox.getRecord_id());
						if (minOutLine != null) {
							mTabSelectedTag = mContext.getResources().getString(R.string.Sintance);

							// The line's MInOut is loaded, and its visit opens only when that
							// MInOut exists.
							MInOut minOut = Garmetix.getDaoSession().getMInOutDao().load(minOutLine.getMInOutID());

							if (minOut != null) {
								startVISITActivityById(minOut.getVisit_id());
							}
						}
					} else if (outbox.getEntity().equals("RETAIL_ORDER")) {


						RetailOrder retailOrder = Garmetix.getDaoSession().getRetailOrderDao().load(outbox.getRecord_id());

						if (retailOrder != null && retailOrder.getVisit_id() != null) {

							// Opens the related-record tab directly instead of through
							// startVISITActivityById, so mTabSelectedTag keeps its previous value.
							mContext.startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SRElatedRecord),
									retailOrder.getVisit_id(), mReadOnly, null, 0, "OUTBOX", mOutboxStatus));

						}
					} else if (outbox.getEntity().equals("CASE_ENTITY")) {
						StartCASEActivtyById(outbox.getRecord_id());
					} else if (outbox.getEntity().equals("HIN_OUT")) {
						// This screen is opened without any record id.
						mContext.startActivity(new VFootworkIntent(mContext));
					} else if (outbox.getEntity().equals("HMISSION")) {
						StartMissionActivityByid(outbox.getRecord_id());
					} else if (outbox.getEntity().equals("HLEAVING")) {
						StartLeaveActivityByid(outbox.getRecord_id());
					} else if (outbox.getEntity().equals("PETTY_CASH_BATCH")) {
						// For a batch the record id is already the batch id. For an entry, the
						// entry's batch id is used.
						mContext.startActivity(new VPetyIntent(mContext, outbox.getRecord_id()));
					} else if (outbox.getEntity().equals("PETTY_CASH_ENTRY")) {
						PettyCashEntry pettyCashEntry = Garmetix.getDaoSession().getPettyCashEntryDao().load(outbox.getRecord_id());
						if (pettyCashEntry != null) {
							mContext.startActivity(new VPetyIntent(mContext, pettyCashEntry.getPettyCashBatchID()));
						}
					}
					 else if (outbox.getEntity().equals("FILE")) {

						// Walks file → first attachment → first petty cash entry. The entry is
						// reloaded by id to read its batch id, and that batch opens. If there is
						// no attachment or no entry, nothing opens.
						File file = Garmetix.getDaoSession().getFileDao().load(outbox.getRecord_id());
						List<AttachmentFile> listAttachmentFile = file.getAttachmentFile();
						if(listAttachmentFile.size()>0) {
							List<PettyCashEntry> listPettyCashEntry =  listAttachmentFile.get(0).getEntryAttachment();
							if( listPettyCashEntry.size()>0) {
								PettyCashEntry pettyCashEntry = Garmetix.getDaoSession().getPettyCashEntryDao().load(listPettyCashEntry.get(0).getId());
								mContext.startActivity(new VPetyIntent(mContext, pettyCashEntry.getPettyCashBatchID()));
							}
						}
					}else if (outbox.getEntity().equals("CALENDER_EVENT")) {
						StartEventActivityByid(outbox.getRecord_id());
					}else if (outbox.getEntity().equals("CONTACT_WORKING_SCHEDULE")) {
						ContactWorkingSchedule contactWorkingSchedule = Garmetix.getDaoSession().getContactWorkingScheduleDao().load(outbox.getRecord_id());

						if(contactWorkingSchedule!=null){

							// Missing ids become 0 before they are passed to the intent.
							long contactID = contactWorkingSchedule.getContact_id()!=null? contactWorkingSchedule.getContact_id():0;
							long contactAddressID = contactWorkingSchedule.getContact_address_id()!=null?contactWorkingSchedule.getContact_address_id():0;
							long centraAddressID = contactWorkingSchedule.getCenter_address_id()!=null?contactWorkingSchedule.getCenter_address_id():0;

							mContext.startActivity(new VContactWorkingIntent(mContext,  contactID,contactAddressID,centraAddressID));
						}
					}
					else if (outbox.getEntity().equals("CONTRACT")) {
						mContext.startActivity(new VContractViewIntent(mContext,  outbox.getRecord_id(),false,0,"OUTBOX",mOutboxStatus));
					}
				}else{
					// In selection mode the tap shows the checkbox. CompoundButton.performClick
					// toggles the checked state and then runs the listener set in
					// onBindViewHolder.
					CheckBox checkBox=(CheckBox)v.findViewById(R.id.checkBoxdelete);

					checkBox.setVisibility(View.VISIBLE);

					// trigger the checkbox click handler
					checkBox.performClick();
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The long press is ignored when the status is null or "SENDING". Returning true
				// consumes it either way, so no click follows.
				if(mOutboxStatus!=null && !mOutboxStatus.equals("SENDING")) {

					// Hands the long press on to the RecyclerView's own long-click handling before
					// the row is toggled.
					mRecyclerView.performLongClick();
					CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBoxdelete);
					checkBox.setVisibility(View.VISIBLE);

					// trigger the checkbox click handler
					checkBox.performClick();

					// Set only after the first toggle, so later taps go through the checkbox
					// branch of the click handler.
					isNormalAction = false;
				}
				return true;
			}
		});
		// Set the layout direction of the row
		RelativeLayout recorderContainer = (RelativeLayout) view.findViewById(R.id.outtbox_general_layout);

		// The container is looked up by id and only adjusted for direction when it is found.
		if (recorderContainer != null)
			BaseActivity.SET_DIRECTION(recorderContainer,mContext);

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int pos ) {

		// Views are recycled, so colors, fonts and the background are reset on every bind before
		// item data is applied.
		holder.id.setTextColor(Color.BLACK);
		holder.type.setTextColor(Color.BLACK);
		holder.name.setTextColor(Color.BLACK);
		holder.date.setTextColor(Color.BLACK);
		holder.validation.setTextColor(Color.BLACK);

		Typeface nonDirectionFont = FontGarmetix.getBobyFont(mContext.getApplicationContext());
		holder.id.setTypeface(nonDirectionFont);
		holder.type.setTypeface(nonDirectionFont);
		holder.name.setTypeface(nonDirectionFont);
		holder.date.setTypeface(nonDirectionFont);
		holder.validation.setTypeface(nonDirectionFont);

		boolean isRightToLeft = VLockScreen.IsRightToleft(mContext);
		holder.layout.setBackgroundResource(R.drawable.layout_background_border);

		if (mgListItems.get(pos) != null) {

			holder.id.setText("" + mgListItems.get(pos).getId());
			// For example, a 19-character type is drawn at text size 12.
			if(mgListItems.get(pos).getType().length()>18){
				holder.type.setTextSize(12);

			}
			holder.type.setText(mgListItems.get(pos).getType());
			holder.name.setText(mgListItems.get(pos).getName());
			holder.date.setText(mgListItems.get(pos).getDate());
			holder.validation.setText(mgListItems.get(pos).getValidation());
			// Restores the checked state saved for this position. The array is consulted only when
			// it was supplied.
			if(checkboxPosition!=null){
				holder.checkBox.setChecked(checkboxPosition[pos]);
			}
			if(mShowCheckbox){
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setEnabled(true);

			}
			// A new listener is created on each bind and captures this bind's pos.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Whether this row may be marked. The blocking checks run only for "INIT"; any
					// other status allows marking.
					boolean shouldRemove = true;
					if(mOutboxStatus!=null &&  mOutboxStatus.equals("INIT")){
						OutboxDao outboxDao=Garmetix.getDaoSession().getOutboxDao();

						Outbox outbox=Garmetix.getDaoSession().getOutboxDao().load(mgListItems.get(pos).getId());

						// A visit row whose visit has an in-time cannot be marked while the
						// INSTANTVISITSEND config is active. Both ids must be positive for this
						// check to run.
						if(mgListItems.get(pos).getType()!=null &&
								mgListItems.get(pos).getType().equals(mContext.getResources().getString(R.string.visit))
								&& mgListItems.get(pos).getId()>0 && outbox!=null
								&& outbox.getRecord_id()>0){

							Visit visit=Garmetix.getDaoSession().getVisitDao().load(outbox.getRecord_id());

							if(visit!=null && visit.getInTime()!=null && CheckConfig.isConfigActive(DataBaseManager.INSTANTVISITSEND))  {
								shouldRemove = false;
							}

						}
						// Outbox rows of the visit that owns this attachment
						List<Outbox> outboxList=null;
						// For attachment and file rows, this finds the outbox rows of type VISIT
						// whose record id is the owning visit. A NullPointerException along the
						// way yields an empty list, which leaves marking allowed.
						try{
							if(outbox.getEntity().equals("VISIT_ATTACHMENTS")) {
								VisitAttachments visitAttachments = Garmetix.getDaoSession().getVisitAttachmentsDao().loadByRowId(outbox.getRecord_id());
								outboxList = outboxDao.queryRaw("WHERE T." + OutboxDao.Properties.Entity.columnName + "="
										+ "'VISIT'" + " AND " + "T." + OutboxDao.Properties.Record_id.columnName
										+ "=" + visitAttachments.getVisit_aid());
							}
							if(outbox.getEntity().equals("FILE")){
								List<AttachmentFile> listAttachmentFile = Garmetix.getDaoSession().getAttachmentFileDao()._queryFile_AttachmentFile(outbox.getRecord_id());
								AttachmentFile attachmentFile = null;
								if(listAttachmentFile.size()>0){
									attachmentFile = listAttachmentFile.get(0);
								}
								if(attachmentFile!=null) {
									outboxList = outboxDao.queryRaw("WHERE T." + OutboxDao.Properties.Entity.columnName + "="
											+ "'VISIT'" + " AND " + "T." + OutboxDao.Properties.Record_id.columnName
											+ "=" + attachmentFile.getVisit_id());
								}
							}
						}catch (NullPointerException e){
							outboxList = new ArrayList<Outbox>();
						}
						// Any owning-visit row whose status is neither "INVALID" nor "INIT" blocks
						// marking. With statuses INIT and SENT, the SENT row sets shouldRemove to
						// false.
						if(outboxList !=null && outboxList.size() > 0){
							for (Outbox tempOutbox : outboxList) {
								if(tempOutbox.getStatus().equals("INVALID")){
									continue;
								}else if(tempOutbox.getStatus().equals("INIT")){
									continue;
								}
								shouldRemove = false;
								break;
							}
						}
					}
					mShowCheckbox=true;

					if(shouldRemove) {

						// The checked state already reflects the toggle made by the click. On
						// check, the position, the model and idsForDel are updated; on uncheck,
						// the position is cleared and the id is dropped from idsForDel.
						if (((CheckBox) v).isChecked()) {
							checkboxPosition[pos]=true;
							mgListItems.get(pos).setChecked(true);
							idsForDel.add(mgListItems.get(pos).getId());

						} else {
							checkboxPosition[pos]=false;
							for(int i=0;i<idsForDel.size();i++){
								if(idsForDel.get(i)==mgListItems.get(pos).getId()){
									idsForDel.remove(i);
								}
							}

						}
					}else {
						// Marking is refused, so the toggle is undone and a message is shown.
						// Attachment and file rows get the attachment message; the rest get the
						// unfinished-visit one.
						mgListItems.get(pos).setChecked(false);
						checkboxPosition[pos] = false;
						((CheckBox) v).setChecked(false);

						Outbox tempOutbox = Garmetix.getDaoSession().getOutboxDao().load(mgListItems.get(pos).getId());
						String tobasteText = mContext.getResources().getString(R.string.can_not_delet_unfinish_visit);
						if(tempOutbox.getEntity().equals("VISIT_ATTACHMENTS") || tempOutbox.getEntity().equals("FILE")){
							tobasteText = mContext.getResources().getString(R.string.visit_attachment_delete);
						}
						Toast.makeText(mContext, tobasteText, Toast.LENGTH_SHORT).show();
					}

				}
			});
			// Background codes 2 and 3 use the selected drawable and 1 uses the border. Any other
			// code keeps the border set earlier in this bind.
			if(mgListItems.get(pos).getBackground()==2){
				holder.layout.setBackgroundResource(R.drawable.layout_background_list_selected);
			}else if(mgListItems.get(pos).getBackground()==1){
				holder.layout.setBackgroundResource(R.drawable.layout_background_border);
			}else if(mgListItems.get(pos).getBackground()==3){
				holder.layout.setBackgroundResource(R.drawable.layout_background_list_selected);
			}

			// Mirror the row when the layout is left to right
			if (!isRightToLeft) {
				// Flipping the container mirrors where its children sit. Each child is flipped
				// back so its own content reads normally and is aligned left.
				holder.layout.setRotationY(180);
				holder.id.setRotationY(180);
				holder.type.setRotationY(180);
				holder.name.setRotationY(180);
				holder.checkBox.setRotationY(180);
				holder.date.setRotationY(180);
				holder.validation.setRotationY(180);

				holder.id.setGravity(Gravity.LEFT);
				holder.type.setGravity(Gravity.LEFT);
				holder.name.setGravity(Gravity.LEFT);
				holder.checkBox.setGravity(Gravity.LEFT);
				holder.date.setGravity(Gravity.LEFT);
				holder.validation.setGravity(Gravity.LEFT);
			}
		} // end if
	}

	/**
	 * Uses mTabSelectedTag and mReadOnly as they stand, so callers set the tag first.
	 */
	public void startVISITActivityById(long recordId) {

		mContext.startActivity(new VVisitIntent(mContext, mTabSelectedTag,
				recordId, mReadOnly, null, 0, "OUTBOX", mOutboxStatus));

	}

	/**
	 * An order with a visit opens that visit on the related-record tab. Otherwise, including when
	 * the order is missing, the order screen opens with this id.
	 */
	public void StartORDERActivtyById(long id) {

		WebsysOrder websysOrder = Garmetix.getDaoSession().getWebsysOrderDao().load(id);

		if (websysOrder != null && websysOrder.getVisit_id()!=null) {

			mContext.startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SRElatedRecord),
					websysOrder.getVisit_id(), mReadOnly, null, 0, "OUTBOX",mOutboxStatus));
		} else {
			mContext.startActivity(new VOrderIntent(mContext, id, 0, mReadOnly, 0,
					"OUTBOX", mOutboxStatus, false, 0, 0, 0, null));
		}

	}
	/**
	 * Works like StartORDERActivtyById: the case's visit opens if there is one, otherwise the
	 * customer request screen.
	 */
	public void StartCASEActivtyById(long id) {

		CaseEntity caseEntity = Garmetix.getDaoSession().getCaseEntityDao().load(id);

		if (caseEntity != null && caseEntity.getVisit_id()!=null) {

			mContext.startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SRElatedRecord),
					caseEntity.getVisit_id(), mReadOnly, null, 0, "OUTBOX",mOutboxStatus));
		} else {
			mContext.startActivity(new VCustomerRequestIntent(mContext, id, 0, mReadOnly, 0,
					"OUTBOX", mOutboxStatus, 0));
		}

	}
	/**
	 * The record id and outbox status are passed on, with the remaining arguments fixed at 0 or
	 * null.
	 */
	public void StartTaskActivityByid(long id) {
		mContext.startActivity(new VTaskDetailIntent(mContext, id, mOutboxStatus, 0, 0, 0, 0, null, 0, 0));

	}

	public void StartcontactActivityByid(long id) {

		// Plain contact profile, used for contacts and as the fallback for leads and contact
		// errors.
		mContext.startActivity(new VContactProfileIntent(mContext, id,
				"CONTACT", false, "", 0, mOutboxStatus));

	}

	public void StartCustomerActivityByid(long id) {
		mContext.startActivity(new VCustomerProfileIntent(mContext, id,
				"CUSTOMER", false, "", 0, mOutboxStatus));

	}
	public void StartEventActivityByid(long id) {
		// Opens the calendar event detail for this record id.
		mContext.startActivity(new VCalenderDetailIntent(mContext, id,
				"CALENDER_EVENT", 0, 0, 0,mOutboxStatus));

	}


	/**
	 * The from-date is formatted as "yyyy/MM/dd" and split, so "1400/07/15" gives year 1400, month
	 * 7 and day 15. A mission with a SID counts as in-out. The mission type chooses the day or
	 * hour screen; a missing mission or any other type opens nothing, and a missing date leaves
	 * the values at 0.
	 */
	public void StartMissionActivityByid(long id) {
		String type =null;
		int day = 0,month = 0, year = 0;
		HMission mission = Garmetix.getDaoSession().getHMissionDao().load(id);

		boolean isInOut=false;
		if(mission!=null && mission.getSID()!=null){
			isInOut=true;
		}
		if (mission != null && mission.getFromDate() != null) {
			long date = mission.getFromDate().getTime();
			String dateString = DateUtil.toSolarString(date, "yyyy/MM/dd");
			String[] splitedDate = dateString.split("/");
			day = Integer.parseInt(splitedDate[2]);
			month = Integer.parseInt(splitedDate[1]);
			year = Integer.parseInt(splitedDate[0]);
			type = mission.getMissionType();
		}

		if (type != null && type.equals(VMission.DAYMISSION)) {
			mContext.startActivity(new VAddMLDayIntent(mContext, day, month,
					year, "HMISSION", id, isInOut,mOutboxStatus));

		} else if (type != null && type.equals(VMission.HOURMISSION)) {

			mContext.startActivity(new VAddMLHourIntent(mContext, day, month,
					year, "HMISSION", id, isInOut, mOutboxStatus));
		}
	}

	/**
	 * Mirrors StartMissionActivityByid for leaves, choosing the screen by leaving type and passing
	 * "HLEAVING".
	 */
	public void StartLeaveActivityByid(long id) {

		String type;
		boolean isInOut=false;
		HLeaving leaving = Garmetix.getDaoSession().getHLeavingDao().load(id);

		type = leaving != null ? leaving.getLeavingType() : null;

		if(leaving!=null && leaving.getSID()!=null){
			isInOut=true;
		}

		int day = 0, month = 0, year = 0;

		if (leaving != null && leaving.getFromDate() != null) {
			long date = leaving.getFromDate().getTime();
			String dateString = DateUtil.toSolarString(date, "yyyy/MM/dd");
			String[] splitedDate = dateString.split("/");
			day = Integer.parseInt(splitedDate[2]);
			month = Integer.parseInt(splitedDate[1]);
			year = Integer.parseInt(splitedDate[0]);
		}

		if (type != null && type.equals(VLeave.DAYLEAVE)) {
			mContext.startActivity(new VAddMLDayIntent(mContext, day, month,
					year, "HLEAVING", id, isInOut, mOutboxStatus));

		} else if (type != null && type.equals(VLeave.HOURLEAVE)) {
			mContext.startActivity(new VAddMLHourIntent(mContext, day, month,
					year, "HLEAVING", id, isInOut, mOutboxStatus));
		}

	}


	@Override
	public int getItemCount() {
		// One row per list entry, including null entries, which bind leaves unfilled.
		return mgListItems.size();
	}



}
