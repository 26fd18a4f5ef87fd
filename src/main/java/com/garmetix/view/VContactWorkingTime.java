/*
 * Shows one contact's working-time schedule for either a contact address or a center address, and
 * lets the user add or delete entries. onCreate reads three ids from the launch intent or from
 * saved state and loads the matching entities. It then calls init to build the header and add
 * button, and init_shift to build one card per schedule row. The ids are the shared state:
 * init_shift picks its query from them, the add button passes them to the add screen, and
 * onSaveInstanceState writes them back under the same keys. Deleting a row either queues a remote
 * delete through an outbox entry or removes it locally, and then rebuilds the list.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Address;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VAddContactWorkingIntent;
import com.garmetix.view.intents.VContactProfileIntent;

import java.util.List;

public class VContactWorkingTime extends BaseActivity {
	private static final int 			MODE_EXPLORE=0;
	/**
	 * The only value this class ever assigns to mMode is MODE_EXPLORE.
	 */
	private int 						mMode=MODE_EXPLORE;
	Typeface 							tf;
	Context								mContext=null;
	Toolbar toolbar;
	/**
	 * An id of 0 means it was not supplied. onCreate loads an entity only for a positive id, so
	 * mContact, mContactAddress and mAddress can each stay null.
	 */
	long								mContact_id=0,
										mContact_address_id=0,
										mCenter_address_id=0;
	Contact								mContact=null;
	Address								mAddress=null;
	ContactAddress						mContactAddress=null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		 
		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		setContentView(R.layout.activity_contact_working_time);
		mContext=this;
		toolbar = null;
		tf=FontGarmetix.getBobyFont(this);		
		// On first start the ids come from the intent extras. On recreation they come from the
		// bundle that onSaveInstanceState wrote, so a rotation keeps the same contact and address.
		if(savedInstanceState==null) {
			mContact_id=getIntent().getExtras().getLong(Parameters.CONTACTID);
			mContact_address_id= getIntent().getExtras().getLong(Parameters.CONTACTADDRESSID);
			mCenter_address_id = getIntent().getExtras().getLong(Parameters.ADDRESSID);
		}else {
			mContact_id=savedInstanceState.getLong(Parameters.CONTACTID);
			mContact_address_id=savedInstanceState.getLong(Parameters.CONTACTADDRESSID);
			mCenter_address_id=savedInstanceState.getLong(Parameters.ADDRESSID);
		}
		if(mContact_id>0) {
			mContact=Garmetix.getDaoSession().getContactDao().load(mContact_id);
		}
		if(mContact_address_id>0) {
			mContactAddress=Garmetix.getDaoSession().getContactAddressDao().load(mContact_address_id);
		}
		if(mCenter_address_id>0) {
			mAddress=Garmetix.getDaoSession().getAddressDao().load(mCenter_address_id);
		}
		// These calls must come after the loads above, because init reads the loaded entities and
		// init_shift reads the ids.
		init();
		init_shift();
		boolean isFloatingWindow = shouldBeFloatingWindow();
		toolbar = getActionBarToolbar();
		if (isFloatingWindow) {
			toolbar.setNavigationIcon(R.drawable.ic_ab_close);
		}
		else {
			toolbar.setNavigationIcon(R.drawable.ic_up);
		}
		// Finishes this screen and then opens the contact profile through backPressedHandler.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				backPressedHandler();
			}
		});
		TextView titleTextView = (TextView)toolbar.findViewById(R.id.toolbar_title);
		titleTextView.setText(mContext.getResources().getString(R.string.contact_working));
		titleTextView.setTypeface(FontGarmetix.getBobyFont(mContext));
		// getDimension returns pixels, and dividing by density undoes the scaling before
		// setTextSize treats the number as sp. For example, 36 px at density 3.0 gives 12.
		int fonts_size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) /
				mContext.getResources().getDisplayMetrics().density);
		titleTextView.setTextSize(fonts_size);
		
	}
	
	
	
	/**
	 * Builds the header text from the contact's toString and a newline, then the contact address's
	 * city and street, then the center address's city and street. Each part is skipped when its
	 * entity is null. For example, contact "A" with a contact address of city "C" and street "S"
	 * gives "A \nC S".
	 */
	public void init() {
		//set contact information
		TextView			contact_name_text=(TextView) findViewById(R.id.contact_working_name);
		String address="";
		if(mContact!=null) {
			address=address+mContact.toString()+ " \n";
		}
		if(mContactAddress!=null) {
			if(mContactAddress.getCity()!=null) {
				address=address+mContactAddress.getCity()+ " ";
			}
			address=address+mContactAddress.getStreet();
		}
		if(mAddress!=null) {
			if(mAddress.getCity()!=null) {
				address=address+mAddress.getCity()+ " ";
			}
			address=address+mAddress.getStreet();
		}
		
		contact_name_text.setText(address);
		contact_name_text.setTypeface(tf);
		// In a left-to-right locale the header is aligned left; otherwise the layout's own gravity
		// is kept.
		if(!VLockScreen.IsRightToleft(mContext)) {
			contact_name_text .setGravity(Gravity.LEFT);
		}
		Button new_shift_btn=(Button)findViewById(R.id.add_new_working_time);
		new_shift_btn.setTypeface(tf);
		new_shift_btn.setText(mContext.getResources().getString(R.string.SAdd));
		new_shift_btn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The add screen opens only when the ACL allows creating
						// CONTACT_WORKING_SCHEDULE; otherwise the tap does nothing.
						if(ACLUtil.getACL(mContext).isCreatable("CONTACT_WORKING_SCHEDULE")) {
							Intent callNewShift=new VAddContactWorkingIntent(mContext,mContact_id, mContact_address_id,mCenter_address_id);
							startActivity(callNewShift);	
						}
						
					}
				});
		
		
	}
	
	/**
	 * Rebuilds the list of schedule cards from the database. It is called from onCreate and again
	 * after each confirmed delete.
	 */
	public void init_shift() {
		LinearLayout working_time_layout=(LinearLayout)findViewById(R.id.layout_working_time);
		// Removing the old views first keeps repeated calls from stacking duplicate cards.
		working_time_layout.removeAllViews();
		List<ContactWorkingSchedule> working_time_list=null;
		// A contact address id takes precedence, and the center address query runs only without
		// one. With neither id the list stays null and no card is shown.
		if(mContact_address_id>0) {
			working_time_list =DataBaseManager.instance(mContext).getContactWorking_contact_address(mContext,mContact_id,mContact_address_id);
		}else if(mCenter_address_id>0){
			working_time_list =DataBaseManager.instance(mContext).getContactWorking_center_address(mContext,mContact_id,mCenter_address_id);
		}
		
		
		
		if (working_time_list!=null && 	working_time_list.size() > 0) {
		
			for (int i = 0; i < working_time_list.size(); i++) {
				RelativeLayout.LayoutParams mSubLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout shift_layout = new RelativeLayout(mContext);
				shift_layout.setGravity(Gravity.END);
				// The row's id is kept as a local so the delete listener can reload the row later,
				// after the list itself is gone.
				long final_shift_id=working_time_list.get(i).getId();
				String strday_of_week="";
				if(working_time_list.get(i).getDayOfWeek()!=null)	{
					strday_of_week=convert_day_english_to_farsi(mContext,working_time_list.get(i).getDayOfWeek());
				}
				// A preferred row gets the "best time" label appended after a dash, for example
				// "<day> - <best time>".
				if(working_time_list.get(i).getIsPreferred()) {
					strday_of_week=strday_of_week+" - "+mContext.getResources().getString(R.string.besttime);
				}
				String sfrom=mContext.getResources().getString(R.string.SFROM)+" ";
				if(working_time_list.get(i).getFromTime()!=null) {
					sfrom=sfrom+StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(working_time_list.get(i).getFromTime(), "hh:mm"),mContext);
				}
				// sto holds the whole range: the from label and from time, then the to label and
				// to time. A missing time leaves only its label.
				String sto=sfrom+" "+mContext.getResources().getString(R.string.STO)+" ";
				if(working_time_list.get(i).getToTime()!=null) {
					sto=sto+StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(working_time_list.get(i).getToTime(), "hh:mm"),mContext);
				}
				int fonts_size = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) /
						mContext.getResources().getDisplayMetrics().density);
				
				TextView day_name_text = new TextView(mContext);
				day_name_text.setSingleLine();
				day_name_text.setText(strday_of_week);
				day_name_text.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
				day_name_text.setTextSize(fonts_size);
				day_name_text.setText(strday_of_week);
				
				TextView time_text = new TextView(mContext);
				time_text.setSingleLine();
				// Gives each row's time view its own id: row 0 gets 100, row 1 gets 1100, row 2
				// gets 2100.
				time_text.setId(100 + (i * 1000));
				time_text.setTextColor(Color.DKGRAY);
				time_text.setText(StringUtill.ConvertDigitsToFarsi(sto,mContext));
				time_text.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
				time_text.setTextSize(fonts_size);
				
				RelativeLayout.LayoutParams time_txt_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The time is pinned to the row's left edge and the day name to its right edge,
				// which suits right-to-left reading.
				time_txt_layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				time_txt_layout.setMargins(8, 8, 8, 8);
				
				RelativeLayout.LayoutParams day_name_txt_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				day_name_txt_layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				day_name_txt_layout.setMargins(8, 8, 8, 8);
				
				RelativeLayout.LayoutParams last_used_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				last_used_layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				last_used_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				last_used_layout.setMargins(8, 8, 8, 8);
				
				View line = new View(mContext);
				line.setBackgroundColor(Color.LTGRAY);
				RelativeLayout.LayoutParams line_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				line_layout.height=1;
				line_layout.addRule(RelativeLayout.BELOW,time_text.getId());
				line_layout.setMargins(8, 8, 8, 4);
				
				
				Typeface tf = FontGarmetix.getBobyFont(mContext);
				time_text.setTypeface(tf);
				day_name_text.setTypeface(tf);
				 
				shift_layout.addView(day_name_text, 0, day_name_txt_layout);
				shift_layout.addView(time_text, 1, time_txt_layout);
				
				
				CardView cardView = new CardView(mContext);
				cardView.setUseCompatPadding(true);
			    cardView.setCardBackgroundColor(Color.WHITE);
			    cardView.setClipToPadding(false);	
			    cardView.setRadius(4);        
			    cardView.removeAllViews();
		        cardView.addView(shift_layout,mSubLayoutParam);

				working_time_layout.addView(cardView, mSubLayoutParam);
				// For left-to-right locales the row is mirrored with rotationY 180, which swaps
				// its two sides. Each text view is mirrored again so its text reads normally,
				// leaving the day on the left and the time on the right.
				if (!VLockScreen.IsRightToleft(mContext)) {
					shift_layout.setRotationY(180);
					day_name_text.setRotationY(180);
					time_text.setRotationY(180);
				}
				// A long press asks for confirmation before deleting this row. Cancel only closes
				// the dialog.
				shift_layout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						final AlertDialog ad = new AlertDialog.Builder(VContactWorkingTime.this).create();
						ad.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
						ad.setButton(DialogInterface.BUTTON_POSITIVE,mContext.getResources().getString(R.string.confirm),  new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int which) {
			                	   ContactWorkingSchedule final_schedule=Garmetix.getDaoSession().getContactWorkingScheduleDao().load(final_shift_id);
			                	   // A row with an SID is not removed here. Its address links are
			                	   // cleared and it is saved, then an outbox entry with action
			                	   // DELETE and status SENDING is written for it. A row without an
			                	   // SID is removed from the local database directly.
			                	   if(final_schedule.getSID()!=null) {
			                		   final_schedule.setContact_address_id(null);
			                		   final_schedule.setCenter_address_id(null);
			                		   try {
											 DataBaseManager.instance(mContext).clear();
											final_schedule.save(mContext,true);
											 DataBaseManager.instance(mContext).clear();
										}catch (GarmetixException exe){
											 CrashReporter.saveCatchExceptions(exe);
										}
			                		   
			                		   // Reuses any existing outbox entry for this record and
			                		   // entity, so deleting again updates that entry instead of
			                		   // adding another.
			                		   Outbox outbox_row=DataBaseManager.instance(mContext).getOutboxes(mContext, final_schedule.getId(), "CONTACT_WORKING_SCHEDULE");
			               				if(outbox_row==null) {
			               					 outbox_row=new Outbox();
			               				}
			               				outbox_row.setEntity("CONTACT_WORKING_SCHEDULE");
			               				outbox_row.setRecord_id(final_schedule.getId());
			               				outbox_row.setActointype("DELETE");
			               				outbox_row.setValid(true);
			               				outbox_row.setIsDetail(false);
			               				
			               				// The contact id is copied only when the schedule has one;
			               				// otherwise the outbox row keeps whatever it already held.
			               				if(final_schedule.getContact_id()!=null) {
			               					outbox_row.setContact_id(final_schedule.getContact_id());
			               				}
			               				outbox_row.setStatus("SENDING");
			               				try {
			               					 DataBaseManager.instance(mContext).clear();
			               					outbox_row.save(mContext, false);
			               					 DataBaseManager.instance(mContext).clear();
			   							} catch (GarmetixException e) {
			   								e.printStackTrace();
			   							}
			                		   
			                		   
			                		   
			                	   }else {
			                		   try {
											final_schedule.remove(mContext);
										}catch (GarmetixException e1){
											 CrashReporter.saveCatchExceptions(e1);
										}
			                		   
			                	   }
			                	   
			                	   // The list is rebuilt after either branch. Failures in save or
			                	   // remove are caught above, so the rebuild runs even when they
			                	   // occur.
			                	   init_shift();	  
			                	   ad.cancel();
			                   }
			               });
						ad.setButton(DialogInterface.BUTTON_NEGATIVE,mContext.getResources().getString(R.string.cancelGPS),  new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int which) {		                	  
			                	  ad.cancel();
			                   }
			               });
						ad.show();
						return true;
					}
				});
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_aboutus, menu);
		return true;
	}

	@Override
	protected int getSelfNavDrawerItem() {
		// Since mMode only ever holds MODE_EXPLORE here, this returns 25.
		return mMode == MODE_EXPLORE ? 25 : -1;
	}


	@Override
	protected void backPressedHandler() {
		// Opens the contact profile for mContact_id. Both the toolbar's navigation button and the
		// back handling lead here.
		Intent home_intend = new VContactProfileIntent(mContext, mContact_id, "CONTACT", false, "", 0, "INIT");
		startActivity(home_intend);
	}

	@Override
	public void onStop() {
		super.onStop();
		mMode = MODE_EXPLORE;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isFinishing();
	}

	/**
	 * Looks up the layout's toolbar and installs it as the support action bar only when the
	 * argument is null. A non-null argument is returned unchanged.
	 */
	public Toolbar getActionBarToolbar(Toolbar toolbar) {
	    if(toolbar == null) {
	        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
	        if(toolbar != null) {
	            setSupportActionBar(toolbar);
	        }
	    }
	    return toolbar;
	}

	/**
	 * Returns true only when the theme resolves isFloatingWindow and its data is nonzero. A
	 * missing theme or attribute gives false. onCreate uses the result to choose the close icon or
	 * the up icon.
	 */
	private boolean shouldBeFloatingWindow() {
		int floatingWindowTypeId = R.attr.isFloatingWindow;
		TypedValue outValue = new TypedValue();
		Resources.Theme theme = getTheme();
		boolean wasFound = theme != null &&
			theme.resolveAttribute(floatingWindowTypeId, outValue, true);
		return wasFound && (outValue.data != 0);
	}
	
	
	/**
	 * Maps a schedule day constant to its name from the app's string resources. Null or
	 * unrecognized values give an empty string.
	 */
	public static String convert_day_english_to_farsi(Context mContext,String day_of_week) {
		String strday_of_week="";
		
		if(day_of_week!=null && day_of_week.equals(ContactWorkingSchedule.SAT)) {
			strday_of_week=mContext.getResources().getString(R.string.saturday);
		}
		else if(day_of_week!=null && day_of_week.equals(ContactWorkingSchedule.SUN)) {
			strday_of_week=mContext.getResources().getString(R.string.sunday);
		}
		else if(day_of_week!=null && day_of_week.equals(ContactWorkingSchedule.MON)) {
			strday_of_week=mContext.getResources().getString(R.string.monday);
		}
		else if(day_of_week!=null && day_of_week.equals(ContactWorkingSchedule.TUE)) {
			strday_of_week=mContext.getResources().getString(R.string.tuesday);
		}
		else if(day_of_week!=null && day_of_week.equals(ContactWorkingSchedule.WED)) {
			strday_of_week=mContext.getResources().getString(R.string.wednsday);
		}
		else if(day_of_week!=null && day_of_week.equals(ContactWorkingSchedule.THU)) {
			strday_of_week=mContext.getResources().getString(R.string.thursday);
		}
		else if(day_of_week!=null && day_of_week.equals(ContactWorkingSchedule.FRI)) {
			strday_of_week=mContext.getResources().getString(R.string.friday);
		}
		return strday_of_week;
	}
	
	/**
	 * The reverse mapping compares against the strings of the current resources. A name from
	 * another locale, or null, gives an empty string.
	 */
	public static String convert_day_farsi_to_english(Context mContext,String day_of_week) {
		String strday_of_week="";
		if(day_of_week!=null && day_of_week.equals(mContext.getResources().getString(R.string.saturday))) {
			strday_of_week=ContactWorkingSchedule.SAT;
		}
		else if(day_of_week!=null && day_of_week.equals(mContext.getResources().getString(R.string.sunday))) {
			strday_of_week=ContactWorkingSchedule.SUN;
		}
		else if(day_of_week!=null && day_of_week.equals( mContext.getResources().getString(R.string.monday))) {
			strday_of_week=ContactWorkingSchedule.MON;
		}
		else if(day_of_week!=null && day_of_week.equals(mContext.getResources().getString(R.string.tuesday))) {
			strday_of_week=ContactWorkingSchedule.TUE;
		}
		else if(day_of_week!=null && day_of_week.equals(mContext.getResources().getString(R.string.wednsday))) {
			strday_of_week=ContactWorkingSchedule.WED;
		}
		else if(day_of_week!=null && day_of_week.equals(mContext.getResources().getString(R.string.thursday))) {
			strday_of_week=ContactWorkingSchedule.THU;
		}
		else if(day_of_week!=null && day_of_week.equals(mContext.getResources().getString(R.string.friday))) {
			strday_of_week=ContactWorkingSchedule.FRI;
		}
		return strday_of_week;
	}
	
	
	/**
	 * Writes the three ids under the same keys that onCreate reads when the activity is recreated.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(Parameters.CONTACTID,mContact_id);
		outState.putLong(Parameters.CONTACTADDRESSID,mContact_address_id);
		outState.putLong(Parameters.ADDRESSID,mCenter_address_id);
	        
	}
}
