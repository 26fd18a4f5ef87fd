/*
 * Shows a shift picker for one task on a fixed day, checks the chosen shift against the linked
 * contact's working schedule, and either saves the new due date or removes the task. The morning
 * and night buttons build a date at 10:00 or 17:00 and pass it to checkCanSave. A passing date is
 * saved through CalMethod.setTaskDate; a failing one opens showWorkingTimeWarning. From the
 * warning the user can save anyway (unless only working-time scheduling is allowed), remove the
 * task, or open the schedule list, whose button leads back to the warning. showDialog must run
 * first because it assigns the dialog and the typeface that the later dialogs reuse.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.task.TaskUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DialogSetClock extends View {

	Dialog dialog=null;
	Context mContext;
	/**
	 * Day, month and year of the target date, passed unchanged to
	 * CalMethod.CreateDateObjectWithTime when a shift button is pressed.
	 */
	int mThisDay, mThisMounth, mThisYear;
	Button mCancel, mNight, mMorning;
	Task mTask;
	TextView mLabel;
	/**
	 * Optional callback, run after the task is saved and also after it is removed, so a caller
	 * should refresh in either case.
	 */
	showDialogNumberListenr dialogNumberListenr=null;
	/**
	 * Body font assigned in showDialog and reused by the warning dialog.
	 */
	Typeface tf;
	
	public DialogSetClock(Context context, Task task,   int day, int mounth, int year) {
		super(context);
		mTask= task;
		mContext= context;
		mThisDay= day;
		mThisMounth= mounth;
		mThisYear= year;
	}
	/**
	 * Builds and shows the non-cancelable shift dialog and wires its three buttons; it must be
	 * called before any of the follow-up dialogs can appear.
	 */
	public void showDialog() {

		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_shift);
		// With cancel-on-outside and back disabled, the dialog only closes through its buttons, so
		// every exit either saves, warns or removes.
		dialog.setCancelable(false);
		tf= FontGarmetix.getBobyFont(mContext);
		
		mLabel = (TextView) dialog.findViewById(R.id.shift_label);
		mMorning = (Button) dialog.findViewById(R.id.shift_morning);
		mNight = (Button) dialog.findViewById(R.id.shift_night);
		mCancel = (Button) dialog.findViewById(R.id.task_cancel);

		mLabel.setTypeface(tf);
		mMorning.setTypeface(tf);
		mNight.setTypeface(tf);
		{
			mMorning.setText(mContext.getResources().getString(R.string.morning));
			mNight.setText(mContext.getResources().getString(R.string.night));
			mCancel.setText(mContext.getResources().getString(R.string.cancelGPS));
			mCancel.setTypeface(tf);
		}
		
		{
			LinearLayout layout_task_shift=(LinearLayout) dialog.findViewById(R.id.layout_task_shift);
			// Turning the container 180 degrees around the Y axis mirrors the order of the
			// buttons, and turning each button back again keeps its own text readable.
			layout_task_shift.setRotationY(180);
			
			mNight.setRotationY(180);
			mMorning.setRotationY(180);			
		}

		// The flag selects the hour: true gives 17:00 for the night button, false gives 10:00 for
		// the morning button.
		mNight.setOnClickListener(onDialogItemListener(true));
		mMorning.setOnClickListener(onDialogItemListener(false));
		
		// Cancel removes the task and notifies the listener only when a task exists; the dialog
		// closes in every case.
		mCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mTask!= null) {
					
					try {
						// A removal failure is reported to the crash reporter and the listener is
						// still notified.
						DataBaseManager.instance(mContext).clear();
						mTask.remove(mContext);
						DataBaseManager.instance(mContext).clear();
					} catch (GarmetixException e) {
						CrashReporter.saveCatchExceptions(e);
					}
					if (dialogNumberListenr!= null){
						dialogNumberListenr.onOK();
						}	
				}
				dialog.cancel();
				
			}
		});
		
		{
			if (mTask!= null && mTask.getDueDate()!= null && mTask.getDueDate().getTime()> 0) {
				Calendar mCalendar= GregorianCalendar.getInstance();
				mCalendar.setTime(mTask.getDueDate());
			}
		}
		
		dialog.show();
	}

	/**
	 * Returns a click handler that builds the shift date, saves it when checkCanSave allows,
	 * otherwise shows the warning, and closes the picker in both cases.
	 */
	private View.OnClickListener onDialogItemListener(final boolean night) {
		return (v)->{	
			int hourOfDay= 10;
			if (night) {
				hourOfDay= 17;
			}
			Date date  = CalMethod.CreateDateObjectWithTime( mThisDay,  mThisMounth, mThisYear, hourOfDay, 0);

			if (checkCanSave(night, date)) {
				CalMethod.setTaskDate(mContext, mTask.getId(), date, false, false);
				if (dialogNumberListenr!= null) {
					dialogNumberListenr.onOK();
				}	
			} else {
				showWorkingTimeWarning(date);
			}
		
			// The warning is a separate AlertDialog, so closing the picker here leaves it open.
			dialog.cancel();

		};
	}

	// Checks the chosen shift against the contact's working schedule for that day of week.
	private boolean checkCanSave( boolean night, Date date) {
		
				// Starting value for the customer check: true normally, false when only
				// working-time scheduling is allowed.
				boolean mCan = true;
				if (TaskUtil.justWorkingTimeSchedule()) {
					mCan=false;
				}
				boolean can_save_customter= mCan;
				// A task with no contact always passes.
				if (mTask.getContact_id()!= null ) {
					List<ContactGroup> list_user_group= Garmetix.getDaoSession().getContactGroupDao().queryRaw(" WHERE T."+ ContactGroupDao.Properties.Id.columnName+" IN("
							+"SELECT "+ ContactToContactGroupDao.Properties.Group_id.columnName
							+" FROM CONTACT_TO_CONTACT_GROUP C"
							+" WHERE "+ ContactToContactGroupDao.Properties.Contact_id.columnName+" = "+ mTask.getContact_id()
							+")"
							);
					// Passes when the contact belongs to no group, or when its first returned
					// group is of customer type; otherwise the result stays mCan.
					if (list_user_group!=null && !list_user_group.isEmpty()){
						if (list_user_group.get(0).getType().equals(ContactGroup.CUSTOMER_TYPE)) {
							can_save_customter=true;
						}
					}else{
						can_save_customter=true;
					}
					
					
					// The contact address is tried before the customer address; the date passes
					// only if at least one schedule entry for that weekday fits the shift, so a
					// weekday with no entries fails.
					if (mTask!= null && mTask.getContact_address_id()!= null && mTask.getContact_id()!= null) {
						List<ContactWorkingSchedule> mListContactWorking_destination= DataBaseManager.instance(mContext).getContactWorking_contact_address(mContext
								, mTask.getContact_id(), mTask.getContact_address_id());
						if (mListContactWorking_destination!= null && mListContactWorking_destination.size()> 0) {
							Calendar mCalendar= Calendar.getInstance();
							mCalendar.setTime(date);
							String dayofWeek= getDayOfWeek(mCalendar.get(Calendar.DAY_OF_WEEK));
							boolean ineshift= false;
							for (int k= 0; k< mListContactWorking_destination.size(); k++) {
								if (mListContactWorking_destination.get(k).getDayOfWeek()!= null && mListContactWorking_destination.get(k).getDayOfWeek().equals(dayofWeek)) {
									if ( checkShift(night, mListContactWorking_destination.get(k))) {
										ineshift= true;
									}
								}
							}
							if (ineshift) {
								return true;
							} else {
								return false;
							}
						} else {
							// With no schedule rows for this address the customer rule decides.
							return can_save_customter;
						}
					} else if (mTask!= null && mTask.getCustomer_address_id()!= null && mTask.getContact_id()!= null) {
						List<ContactWorkingSchedule> mListContactWorking= DataBaseManager.instance(mContext).getContactWorking_center_address(mContext
								, mTask.getContact_id(), mTask.getCustomer_address_id());
						if (mListContactWorking!= null && mListContactWorking.size()> 0) {
							Calendar mCalendar= Calendar.getInstance();
							mCalendar.setTime(date);
							String dayofWeek= getDayOfWeek(mCalendar.get(Calendar.DAY_OF_WEEK));
							boolean ineshift= false;
							for (int k= 0; k< mListContactWorking.size(); k++) {
								if (mListContactWorking.get(k).getDayOfWeek()!= null && mListContactWorking.get(k).getDayOfWeek().equals(dayofWeek)) {
									if ( checkShift(night, mListContactWorking.get(k))) {
										ineshift= true;
									}
								}
							}
							if (ineshift) {
								return true;
							} else {
								return false;
							}
						} else {
							return can_save_customter;
						}
					} else {
						return can_save_customter;
					}
				} else {
					return true;
				}
	}
	
	private boolean checkShift(boolean night, ContactWorkingSchedule mListContactWorking_contact) {
		
		if (night) {
			return check_night_shift(mListContactWorking_contact);
			
		} else {
			return check_morning_shift(mListContactWorking_contact);
		}
	}

	public showDialogNumberListenr getDialogNumberListenr() {
		return dialogNumberListenr;
	}

	/**
	 * Set before a button is clicked; a null listener just skips the callback.
	 */
	public void setDialogNumberListenr(showDialogNumberListenr dialogNumberListenr) {
		this.dialogNumberListenr = dialogNumberListenr;
	}

	public  interface showDialogNumberListenr {

		public abstract void onOK();
	}
	
	/**
	 * Maps a Calendar DAY_OF_WEEK value to the matching schedule constant; any other value yields
	 * an empty string, which matches no schedule day.
	 */
	public static String getDayOfWeek(int day_num){
		String dayofWeek="";
		//iran day of weak start from sarturd but in other day of weak start from sunday
		if (day_num==Calendar.SUNDAY) {
			dayofWeek= ContactWorkingSchedule.SUN;
		} else if (day_num==Calendar.MONDAY) {
			dayofWeek= ContactWorkingSchedule.MON;
		} else if (day_num==Calendar.TUESDAY) {
			dayofWeek= ContactWorkingSchedule.TUE;
		}
		else if (day_num==Calendar.WEDNESDAY) {
			dayofWeek= ContactWorkingSchedule.WED;
		}
		else if (day_num==Calendar.THURSDAY) {
			dayofWeek= ContactWorkingSchedule.THU;
		}
		else if (day_num==Calendar.FRIDAY) {
			dayofWeek= ContactWorkingSchedule.FRI;
		}
		else if (day_num==Calendar.SATURDAY) {
			dayofWeek= ContactWorkingSchedule.SAT;
		}
		return dayofWeek;
	}

	/**
	 * A schedule fits the night shift when it starts between 14 and 24 or ends after 14 and by 24.
	 * Missing times default to 14 and 24, so a null schedule or null times always fit.
	 */
	public static boolean check_night_shift(ContactWorkingSchedule mContactWorking) {
		int fromTimeH=14;
		if (mContactWorking!= null && mContactWorking.getFromTime()!= null) {
			Calendar mCalendar= Calendar.getInstance();
			mCalendar.setTime(mContactWorking.getFromTime());
			fromTimeH= mCalendar.get(Calendar.HOUR_OF_DAY);
		}
		
		int toTimeH= 24;
		if (mContactWorking!= null && mContactWorking.getToTime()!= null) {
			Calendar t= Calendar.getInstance();
			t.setTime(mContactWorking.getToTime());
			toTimeH= t.get(Calendar.HOUR_OF_DAY);
		}
		// For example, 08:00 to 16:00 gives from 8 and to 16, which passes on the end hour; 08:00
		// to 12:00 fails both tests. An end at midnight reads as hour 0 and only the start hour
		// can pass.
		if ((fromTimeH>= 14 &&  fromTimeH<= 24) || toTimeH> 14 &&  toTimeH<= 24)
			return true;
		else
			return false;
	}

	/**
	 * Same rule for the morning window, with 4 and 13 as the bounds and as the defaults.
	 */
	public static boolean check_morning_shift(ContactWorkingSchedule mContactWorking) {
				int fromTimeH=4;
				if (mContactWorking!= null && mContactWorking.getFromTime()!= null) {
					Calendar mCalendar= Calendar.getInstance();
					mCalendar.setTime(mContactWorking.getFromTime());
					fromTimeH= mCalendar.get(Calendar.HOUR_OF_DAY);
				}
				
				int toTimeH= 13;
				if (mContactWorking!= null && mContactWorking.getToTime()!= null) {
					Calendar t= Calendar.getInstance();
					t.setTime(mContactWorking.getToTime());
					toTimeH= t.get(Calendar.HOUR_OF_DAY);
				}
				// For example, 15:00 to 20:00 fails both tests, while 02:00 to 06:00 passes
				// because its end hour 6 lies in (4, 13].
				if ((fromTimeH>= 4 &&  fromTimeH<= 13) || toTimeH> 4 &&  toTimeH<= 13)
					return true;
				else
					return false;
			}
			
		/**
		 * Lists the contact's schedule entries for one address as cards, each with the day, a
		 * best-time mark when preferred, and the from and to times in Farsi digits; its only
		 * button returns to the warning for the same date.
		 */
		public void show_dialog_contact_working_time(Date task_due_date, Long customer_address_id, Long contact_address_id, long contact_id){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				TextView mTitle= new TextView(mContext);
				mTitle.setPadding(8, 8, 16, 8);
				mTitle.setGravity(Gravity.RIGHT);
						
				mTitle.setTextSize(18f);
				mTitle.setTypeface(tf);
				mTitle.setText(mContext.getResources().getString(R.string.show_contact_working));
				mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				
				builder.setCustomTitle(mTitle);
				
				LinearLayout child_Layout= new LinearLayout(mContext);
				ScrollView scroll_Layout= new ScrollView(mContext);
				child_Layout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams LayoutParams_child_Layout= new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
				LayoutParams_child_Layout.setMargins(16, 10, 16, 0);
				// Fixed scroll height in pixels; longer lists scroll inside it.
				LayoutParams_child_Layout.height= 350;
				scroll_Layout.setLayoutParams(LayoutParams_child_Layout);
				scroll_Layout.addView(child_Layout);
				child_Layout.setVerticalScrollBarEnabled(true);

				List<ContactWorkingSchedule> mListContactWorking= null;
				// The contact address is used when it is positive, otherwise the customer address;
				// when neither is set the list stays null and the dialog shows only its title and
				// button.
				if (contact_address_id!= null && contact_address_id> 0) {
					mListContactWorking= DataBaseManager.instance(mContext).getContactWorking_contact_address(mContext
							, contact_id, contact_address_id);
				} else {
					if (customer_address_id!=null && customer_address_id> 0) {
						mListContactWorking= DataBaseManager.instance(mContext).getContactWorking_center_address(mContext
								, contact_id, customer_address_id);
					} 
				}
				
				if (mListContactWorking!= null && mListContactWorking.size()>0) {
					
					
					for (int i= 0; i< mListContactWorking.size(); i++) {
						
						RelativeLayout.LayoutParams LayoutParams_customerNameLayout= 		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT
								, LayoutParams.WRAP_CONTENT);  

						RelativeLayout mLayout_item= new RelativeLayout(mContext);
						mLayout_item.setGravity(Gravity.END);
						
						
						long working_id= mListContactWorking.get(i).getId();
						String day= "";
						if (mListContactWorking.get(i).getDayOfWeek()!= null) {
							day= VContactWorkingTime.convert_day_english_to_farsi(mContext,mListContactWorking.get(i).getDayOfWeek());
						} 
						
						if (mListContactWorking.get(i).getIsPreferred()) {
							day+=" - "+mContext.getResources().getString(R.string.besttime);
						}
						
						
						String shift= mContext.getResources().getString(R.string.SFROM)+" ";
						if(mListContactWorking.get(i).getFromTime()!= null){
							shift+= StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mListContactWorking.get(i).getFromTime(), "hh:mm"), mContext);
						}
						shift+=" "+mContext.getResources().getString(R.string.STO)+" ";
						if(mListContactWorking.get(i).getToTime()!= null){
							shift+= StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mListContactWorking.get(i).getToTime(), "hh:mm"), mContext);
						}
						
						// Converts the pixel dimension back to a density-independent number for
						// setTextSize; for example 32 px at density 2 gives 16.
						int text_size_normal= (int)(mContext.getResources().getDimension(R.dimen.text_size_normal)/mContext.getResources().getDisplayMetrics().density);
						
						TextView customerName= new TextView(mContext);
						customerName.setSingleLine();
						customerName.setText(day);
						customerName.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
						customerName.setTextSize(text_size_normal);
						customerName.setText(day);

						TextView customer_telephone= new TextView(mContext);
						customer_telephone.setSingleLine();
						// Gives each row's time text its own id, for example 100 for the first row
						// and 2100 for the third.
						customer_telephone.setId(1000*i+ 100);
						customer_telephone.setTextColor(Color.DKGRAY);
						customer_telephone.setText(StringUtill.ConvertDigitsToFarsi(shift, mContext));
						customer_telephone.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));					
						customer_telephone.setTextSize(text_size_normal);
						
						RelativeLayout.LayoutParams LayoutParams_left= 		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT
								, LayoutParams.WRAP_CONTENT);   
						LayoutParams_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						
						LayoutParams_left.setMargins(8, 8, 8, 8);					
						
						RelativeLayout.LayoutParams LayoutParams_right= 		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT
								, LayoutParams.WRAP_CONTENT);   
						LayoutParams_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						LayoutParams_right.setMargins(8, 8, 8, 8);
						
						RelativeLayout.LayoutParams LayoutParams_bottom= 						new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT
								, LayoutParams.WRAP_CONTENT);  
						LayoutParams_bottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	
						LayoutParams_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						LayoutParams_bottom.setMargins(8, 8, 8, 8);
						
						View line= new View(mContext);
						line.setBackgroundColor(Color.LTGRAY);
						RelativeLayout.LayoutParams LayoutParams_line= 
								new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
						LayoutParams_line.height= 1;
					
						LayoutParams_line.addRule(RelativeLayout.BELOW, customer_telephone.getId());
						LayoutParams_line.setMargins(8, 8, 8, 4);
						
						
							Typeface tf= FontGarmetix.getBobyFont(mContext);
							    
								customer_telephone.setTypeface(tf);
								customerName.setTypeface(tf);
							
						
						// The day goes on the right edge and the time range on the left.
						mLayout_item.addView(customerName, 0, LayoutParams_right);
						mLayout_item.addView(customer_telephone, 1, LayoutParams_left);
												
						CardView verticalLayout= new CardView(mContext);
						verticalLayout.setUseCompatPadding(true);
						verticalLayout.setCardBackgroundColor(Color.WHITE);
						verticalLayout.setClipToPadding(false);
						verticalLayout.setRadius(4);
						verticalLayout.removeAllViews();
						verticalLayout.addView(mLayout_item, LayoutParams_customerNameLayout);
						child_Layout.addView(verticalLayout, LayoutParams_customerNameLayout);
					}
				}
		
				// The neutral button reopens the warning with the same date, so the user can move
				// between the two dialogs until a choice is made.
				final Date task_due_date_f= task_due_date;
					builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS), (dialog, whichButton)->{
							showWorkingTimeWarning(task_due_date_f);
							dialog.cancel();
					
			});
			builder.setView(scroll_Layout);
			AlertDialog mAlertDialog= builder.show();
			VSupport.doKeepDialog(mAlertDialog);
		}

	/**
	 * Shows the shift-mismatch warning with a title aligned to the layout direction. When only
	 * working-time scheduling is allowed it offers no save and labels the removal button close;
	 * otherwise a yes button saves the date anyway.
	 */
	private void showWorkingTimeWarning(Date task_due_date_f) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		TextView mTitle= new TextView(mContext);
		mTitle.setPadding(8, 8, 16, 8);
		if (VLockScreen.IsRightToleft(mContext)) {
			mTitle.setGravity(Gravity.RIGHT);
		} else {
			mTitle.setGravity(Gravity.LEFT);
		}
		mTitle.setTextSize(14f);
		String message= StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.not_correct_shift), mContext);
		
		String buttonText= mContext.getResources().getString(R.string.SNO);
		if (TaskUtil.justWorkingTimeSchedule()) {
			message= StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.not_correct_shift_force), mContext);	
			buttonText= mContext.getResources().getString(R.string.close);
		} else {
			builder.setPositiveButton( mContext.getResources().getString(R.string.SYES) ,
				(dialog, whichButton)->{
					
					CalMethod.setTaskDate(mContext, mTask.getId(), task_due_date_f, false, false);
					if (dialogNumberListenr!= null) {
						dialogNumberListenr.onOK();
					}		
					dialog.cancel();
				});
		}
		
		mTitle.setText(message);
		mTitle.setTypeface(tf);
		mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
		builder.setCustomTitle(mTitle);
		// Removes the task as the cancel button does, reports any failure, and still notifies the
		// listener.
		builder.setNegativeButton(buttonText ,(dialog, whichButton)->{
					
							try {
								DataBaseManager.instance(mContext).clear();
								mTask.remove(mContext);
								DataBaseManager.instance(mContext).clear();
							} catch (GarmetixException e) {
								CrashReporter.saveCatchExceptions(e);
							}
							if (dialogNumberListenr!= null) {
								
								dialogNumberListenr.onOK();
							}
					
					dialog.cancel();
				});
		
		// Opens the schedule list for the task's addresses and contact.
		builder.setNeutralButton(mContext.getResources().getString(R.string.show_contact_working), (dialog, whichButton)->{
					
							show_dialog_contact_working_time(task_due_date_f, mTask.getCustomer_address_id(), mTask.getContact_address_id(), mTask.getContact_id());
						
						dialog.cancel();
						
						});
						
		AlertDialog mAlertDialog= builder.show();
		VSupport.doKeepDialog(mAlertDialog);
	}
}
