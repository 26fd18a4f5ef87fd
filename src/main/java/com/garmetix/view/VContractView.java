/*
 * Shows one contract from the local DAO session: its name, description, solar-formatted dates,
 * product group and attached comments, and lets the user add comments. onCreate takes the
 * contract, visit, contact and customer ids from the saved state or the launch extras, loads the
 * contract and visit, and settles the read-only flag from extras, server id, ACL and outbox
 * status. It then styles the toolbar and calls init, which binds views and wires the add-comment
 * dialog, before LoadData fills them. A new comment is saved, linked to the contract, its outbox
 * rows are set to SENDING, and the list is rebuilt. The toolbar and back handling both go through
 * back(), which picks the next screen from the "type" and outbox-status extras.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Comment;
import com.garmetix.model.Contract;
import com.garmetix.model.ContractToComment;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.ProductGroup;
import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VContractIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.List;

public class VContractView extends BaseActivity {

	/**
	 * Read from the "type" and VOutBox.OUTBOX launch extras; back() switches on both to choose the
	 * return screen, and the status can also force read-only mode.
	 */
	String mSourceType, mOutboxStatus;
	long mSourceId;
	Visit mVisit;
	/**
	 * Starts from the READONLY extra but is overwritten in onCreate, then passed on to the visit
	 * and contract-edit intents.
	 */
	boolean mReadOnly = false;
	LinearLayout mCommentLayout;
	Contract mContract;
	TextView mName,mFromDate,mToDate,mGroup,mExplan;
	/**
	 * Round-trip through the saved state; a missing key reads back as 0, which here means "none".
	 */
	long mContactId = 0, mCustomerId = 0;
	long mVisitID = 0;
	Context mContext;
	/**
	 * Zero until onSessionQueryComplete replaces it with the default session colour.
	 */
	private int mSessionColor;
	private Handler mHandler = new Handler();
	private boolean mIsKeynote = false;
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		setContentView(R.layout.activity_contract_view);

		mContext = this;
		boolean isFloatingWindow = shouldBeFloatingWindow();
		toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(isFloatingWindow ? R.drawable.ic_ab_close : R.drawable.ic_up);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backPressedHandler();
			}
		});
		// Zero means no contract id was supplied, so no load is tried and mContract stays null.
		long ContractID = 0;

		// On first launch ids come from the intent; after recreation they come from the bundle
		// written by onSaveInstanceState.
		if(savedInstanceState == null){

			if (getIntent().getExtras() != null) {
				ContractID = getIntent().getExtras().getLong(Parameters.CONTRACTID);
				mVisitID= getIntent().getExtras().getLong(Parameters.VISIT_ID);
				mContactId= getIntent().getExtras().getLong(Parameters.CONTACTID);
				mCustomerId= getIntent().getExtras().getLong(Parameters.CUSTOMERID);
			}
		}else{
			ContractID = savedInstanceState.getLong(Parameters.CONTRACTID);
			mVisitID= savedInstanceState.getLong(Parameters.VISIT_ID);
			mContactId=savedInstanceState.getLong(Parameters.CONTACTID);
			mCustomerId= savedInstanceState.getLong(Parameters.CUSTOMERID);

		}

		// These extras are read from the launch intent on both paths because onSaveInstanceState
		// does not store them, so the intent must carry extras here.
		mReadOnly = getIntent().getExtras().getBoolean(Parameters.READONLY);
		mSourceId= getIntent().getExtras().getLong("id");
		mSourceType = getIntent().getExtras().getString("type");
		mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
		if(ContractID != 0){
			mContract = Garmetix.getDaoSession().getContractDao().load(ContractID);
		}
		// A contract that was not found or has no SID is editable; one with a SID is made editable
		// when the ACL allows "CONTRACT". Example: READONLY true, SID set, ACL editable, status
		// SENDING gives false here and true again below.
		if(mContract== null || mContract.getSID()==null){
			mReadOnly = false;
		}else if (mContract.getSID()!=null){
			if(ACLUtil.getACL(mContext).isEditable("CONTRACT")){
				mReadOnly = false;
			}
		}
		// An outbox item that is SENDING or RESENDING is shown read-only whatever was decided
		// above.
		if(mOutboxStatus!=null){
			if(mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING")){
				mReadOnly = true;
			}
		}

		// Checked last, so an ACL that denies "CONTRACT" editing on a contract with a SID wins
		// over every earlier rule.
		if(mContract!= null && mContract.getSID()!=null){
			if(!ACLUtil.getACL(mContext).isEditable("CONTRACT")){
				mReadOnly = true;
			}
		}

		// Falls back to the contract's own visit id when no visit id was supplied.
		if(mVisitID==0){
			if (mContract != null) {
				if(mContract.getVisit_id()!= null){
					mVisitID=mContract.getVisit_id();
				}
			}
		}
		// Only positive ids are loaded; otherwise mVisit stays null.
		if(mVisitID > 0){
			mVisit = Garmetix.getDaoSession().getVisitDao().load(mVisitID);
		}
		TextView toolbar_title=(TextView)toolbar.findViewById(R.id.toolbar_title);
		Typeface font= FontGarmetix.getBobyFont(mContext);
		toolbar_title.setTypeface(font);

		// Pixel dimension divided by density gives a dp value that setTextSize treats as sp. For
		// example, 36 px at density 2 gives 18, and the int cast drops any fraction.
		float size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
		toolbar_title.setTextSize(size);
		toolbar_title.setText(mContext.getResources().getString(R.string.show_contract));
		// init must run before LoadData, which writes into the views that init binds.
		onSessionQueryComplete();
		init();
		LoadData(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_customer_profile, menu);
		menu.findItem(R.id.edit_profile_customer);

		return true;
	}

	@Override
	public Intent getParentActivityIntent() {
		// Up navigation always targets VLockScreen.
		return new Intent(this, VLockScreen.class);
	}

	/**
	 * True only when the theme defines isFloatingWindow with non-zero data; onCreate uses it to
	 * choose the close icon over the up arrow.
	 */
	private boolean shouldBeFloatingWindow() {
		Resources.Theme theme = getTheme();
		if (theme != null) {
			TypedValue value = new TypedValue();
			return theme.resolveAttribute(R.attr.isFloatingWindow, value, true) && value.data != 0;
		}
		return false;
	}

	/**
	 * Posts an empty runnable, then sets the colour. Because mSessionColor starts at 0, the first
	 * call takes the default resource colour; a non-zero colour would be given full alpha 255.
	 */
	private void onSessionQueryComplete() { mHandler.post(new Runnable() {
		@Override
		public void run() {

		}
	});

		if (this.mSessionColor == 0) {
			mSessionColor = ContextCompat.getColor(mContext,R.color.default_session_color);
		}
		else {
			mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255);
		}
		mIsKeynote = false;

	}

	/**
	 * Binds the label and value views, applies the body font and sizes, and attaches the "+"
	 * button that opens the comment dialog.
	 */
	public void init(){
		Typeface font= FontGarmetix.getBobyFont(mContext);
		mGroup = (TextView) findViewById(R.id.contract_type);
		mExplan = (TextView) findViewById(R.id.contract_expla);
		mName= (TextView) findViewById(R.id.contract_name);
		mFromDate=(TextView) findViewById(R.id.contract_from_date);
		mToDate= (TextView) findViewById(R.id.contract_To_Date);

		TextView name_label= (TextView) findViewById(R.id.contract_name_label);
		TextView type_label= (TextView) findViewById(R.id.contract_group_label);
		TextView from_date_label= (TextView) findViewById(R.id.contract_from_date_label);
		// replace removes every asterisk from the resource string before it is shown as a label.
		from_date_label.setText(mContext.getResources().getString(R.string.contract_from_date).replace("*", ""));
		name_label.setText(mContext.getResources().getString(R.string.contract_name).replace("*", ""));
		TextView to_date_label= (TextView) findViewById(R.id.contract_to_date_label);
		TextView explan_label= (TextView) findViewById( R.id.contract_explain_label);
		TextView comment_label= (TextView) findViewById(R.id.contract_comment_label);
		mExplan.setTypeface(font);
		name_label.setTypeface(font);
		type_label.setTypeface(font);
		from_date_label.setTypeface(font);
		to_date_label.setTypeface(font);
		explan_label.setTypeface(font);
		comment_label.setTypeface(font);
		mCommentLayout = (LinearLayout) findViewById(R.id.layout_comment);

		TextView mAddCommrnt = (TextView)findViewById(R.id.contract_comment_create);
		mAddCommrnt.setGravity(Gravity.RIGHT);
		mAddCommrnt.setTextSize(30);
		mAddCommrnt.setText("+");

		mAddCommrnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialog with a bordered EditText; confirm persists the comment and cancel only
				// dismisses it.
				AlertDialog.Builder alert = new AlertDialog.Builder(VContractView.this);
				alert.setTitle(mContext.getResources().getString(R.string.set_comment));
				alert.setMessage(mContext.getResources().getString(R.string.enter_comment));

				final EditText input = new EditText(mContext);
				input.setBackgroundResource(R.drawable.layout_background_border);
				alert.setView(input);

				alert.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int whichButton) {

						// Without a loaded contract there is nothing to link to, so the dialog
						// closes without saving.
						if(mContract == null){
							return;
						}
						// Author is the full name from VLockScreen and the comment is marked valid
						// before saving.
						Comment comment = new Comment();
						comment.setMessage(input.getText().toString());
						comment.setUpdatedBy(VLockScreen.getFullName(mContext));
						comment.setValid(true);

						try {
							// The comment is saved first because the link row below needs the id
							// that saving assigns; a save failure is reported and the flow
							// continues.
							DataBaseManager.instance(mContext).clear();
							comment.save(mContext, true);
							DataBaseManager.instance(mContext).clear();
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}

						// Join row tying the new comment's id to this contract's id.
						ContractToComment item = new ContractToComment();
						item.setComment_id(comment.getId());
						item.setContract_id(mContract.getId());
						try {
							DataBaseManager.instance(mContext).clear();
							item.save(mContext, true);
							DataBaseManager.instance(mContext).clear();
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}

						// The comment's outbox entry is looked up by its id and type "COMMENT" and
						// queued as SENDING; the link's "CONTRACT_TO_COMMENT" entry is updated
						// only when the comment's entry was found.
						Outbox out = DataBaseManager.instance(mContext).getOutboxes(mContext, comment.getId(), "COMMENT");
						if(out!=null){
							out.setValid(true);
							out.setStatus("SENDING");
							try {
								out.save(mContext, true);
							} catch (GarmetixException e) {
								CrashReporter.saveCatchExceptions(e);
							}

							Outbox out1 = DataBaseManager.instance(mContext).getOutboxes(mContext, item.getId(), "CONTRACT_TO_COMMENT");
							if(out1!=null){
								out1.setValid(true);
								out1.setStatus("SENDING");
								try {
									out1.save(mContext, true);
								} catch (GarmetixException e) {
									CrashReporter.saveCatchExceptions(e);
								}
							}

						}



						// LoadData appends views, so the layout is cleared first to avoid showing
						// each comment twice.
						mCommentLayout.removeAllViews();
						LoadData(true);
					}
				});

				alert.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				alert.show();
			}
		});

		RelativeLayout comment_title_layout = (RelativeLayout) findViewById(R.id.comment_title_layout);
		comment_title_layout.setBackgroundResource(R.drawable.layout_background_border_corner);
		comment_title_layout.setBackgroundColor(Color.parseColor("#99dce3"));

		mName.setTypeface(font);
		mFromDate.setTypeface(font);
		mToDate.setTypeface(font);
		mGroup.setTypeface(font);

		// Same px-to-dp conversion as the toolbar title, applied to every label and value view.
		int titlesize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
		name_label.setTextSize(titlesize);
		type_label.setTextSize(titlesize);
		from_date_label.setTextSize(titlesize);
		to_date_label.setTextSize(titlesize);
		explan_label.setTextSize(titlesize);
		comment_label.setTextSize(titlesize);

		mName.setTextSize(titlesize);
		mFromDate.setTextSize(titlesize);
		mToDate.setTextSize(titlesize);
		mGroup.setTextSize(titlesize);
		mExplan.setTextSize(titlesize);

	}

	/**
	 * With isRefresh the contract is re-read by id, which needs mContract to be non-null; only the
	 * dialog passes true, after its null check. Null dates, a missing group or missing comments
	 * leave their views unchanged.
	 */
	public void LoadData(boolean isRefresh){

		if(isRefresh){
			Long contractId=mContract.getId();
			mContract =Garmetix.getDaoSession().getContractDao().load(contractId);
		}
		Typeface font= FontGarmetix.getBobyFont(mContext);
		if(mContract !=null){
			mExplan.setText(mContract.getDescription());
			mName.setText(mContract.getName());
			// Dates are rendered with DateUtil.toSolarString in "yyyy/MM/dd" form and then passed
			// through StringUtill.ConvertDigitsToFarsi.
			if(mContract.getFromDate()!= null)
				mFromDate.setText(StringUtill.ConvertDigitsToFarsi(
						DateUtil.toSolarString(mContract.getFromDate(), "yyyy/MM/dd") + "", mContext));
			if(mContract.getToDate()!= null)
				mToDate.setText(StringUtill.ConvertDigitsToFarsi(
						DateUtil.toSolarString(mContract.getToDate(), "yyyy/MM/dd") + "", mContext));
			if(mContract.getGroup_id()!=null){
				Long groupId =mContract.getGroup_id();
				ProductGroup productGroup=Garmetix.getDaoSession().getProductGroupDao().load(groupId);
				if(productGroup != null)
					mGroup.setText(productGroup.getName());
			}
			// Link rows for this contract; each comment is then loaded by its id, and missing
			// comments are skipped.
			List<ContractToComment> contractToComment= Garmetix.getDaoSession().getContractToCommentDao()._queryComment_ContractToComment(mContract.getId()) ;
			if(!(contractToComment.size() > 0)){

			}else{
				for(int i=0; i < contractToComment.size();i ++){
					Comment contactComment= Garmetix.getDaoSession().getCommentDao().load(contractToComment.get(i).getComment_id());
					if(contactComment!= null){

						// The separator depends on the index, not on what was drawn. With three
						// links where the second comment is missing: comment 1, then a separator
						// and comment 3.
						if(!(i == 0)){
							View line=new View(mContext);
							line.setBackgroundColor(Color.LTGRAY);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							// A fixed height of 2 px makes the full-width view a thin divider
							// line.
							params.height = 2;
							mCommentLayout.addView(line, params);
						}
						TextView comment=new TextView(mContext);
						comment.setGravity(Gravity.RIGHT);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						params.setMargins(8, 8, 8, 8);
						comment.setTypeface(font);
						comment.setTextSize(14);
						comment.setLayoutParams(params);
						// Each comment is shown as "author: message".
						comment.setText(contactComment.getUpdatedBy()+": "+contactComment.getMessage());
						mCommentLayout.addView(comment, params);

					}

				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * A String switch on null throws, so the "type" extra must be present. VISIT reopens the
	 * contract's visit if it still exists and otherwise falls back to the initial outbox list;
	 * CONTACT and CUSTOMER open the profile linked to the contract.
	 */
	public void back(){

		switch (mSourceType){
			case "VISIT":
				Visit visit = Garmetix.getDaoSession().getVisitDao().load(mContract.getVisit_id());
				if(visit != null ){
					startActivity(new VVisitIntent(mContext,mContext.getResources().getString(R.string.SVisitData),mContract.getVisit_id(),mReadOnly,"CONTACT",mSourceId,"OUTBOX",mOutboxStatus));
					break;
				}else{
					startActivity(new VOutboxInitIntent(mContext));
					break;
				}

			case "CONTACT":
				startActivity(new VContactProfileIntent(mContext,mContract.getContact_id(),"CONTACT",false,null,0L,"INIT"));
				break;

			case "CUSTOMER":
				startActivity(new VCustomerProfileIntent(mContext,mContract.getCustomer_id(),"CUSTOMER",false,"",0,"INIT"));
				break;

			// Returns to the outbox list matching the status; any other status starts nothing.
			case "OUTBOX":switch (mOutboxStatus){
				case "SENDING":case "RESENDING":
				startActivity(new VOutboxSendingIntent(mContext));
				break;
				case "SENT":
					startActivity(new VOutboxSentIntent(mContext));
					break;
				case "INVALID":
					startActivity(new VOutboxInvalidIntent(mContext));
					break;
				case "INIT":
					startActivity(new VOutboxInitIntent(mContext));
					break;
			}
				break;

			// Any unrecognised source type returns to the home screen.
			default:
				startActivity(new VHomeIntent(mContext));
				break;

		}

	}
	/**
	 * Stores the contract id, its visit id when set, the contact id only when positive, and the
	 * customer id always; onCreate reads these back after recreation.
	 */
	protected void onSaveInstanceState(Bundle bundleSave){
		super.onSaveInstanceState(bundleSave);
		if(mContract!= null){
			bundleSave.putLong(Parameters.CONTRACTID, mContract.getId());
			if(mContract.getVisit_id()!= null ){
				bundleSave.putLong(Parameters.VISIT_ID,mContract.getVisit_id());
			}
		}

		if(mContactId>0){
			bundleSave.putLong(Parameters.CONTACTID, mContactId);
		}
		bundleSave.putLong(Parameters.CUSTOMERID, mCustomerId);

	}

	/**
	 * Toolbar navigation and back presses both go through back().
	 */
	@Override
	protected void backPressedHandler(){
		back();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			// Opens the contract editor for this contract, passing on the current read-only flag
			// with "CUSTOMER" and "INIT" as source and status.
			case R.id.edit_profile_customer:
				startActivity(new VContractIntent(mContext,mContract.getId(),mReadOnly,mContract.getCustomer_id(),"CUSTOMER","INIT"));
				return true;
			// Any other item is still reported as handled.
			default:
				return true;
		}
	}

	/**
	 * With a view, the keyboard is hidden through that view's window token and any exception is
	 * reported; with a null view, the activity window's soft-input mode is set to always hidden; a
	 * null activity does nothing.
	 */
	public void hideKeyboard(Activity act, View v){
		if(act != null){
			if(v != null){
				try {
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow((v.getWindowToken()), 0);
				}
				catch (Exception e) {
					CrashReporter.saveCatchExceptions(e);
				}
			}else
				act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

	}

	/**
	 * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
	 */
	public void hideKeyboard(View v){
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow((v.getWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
