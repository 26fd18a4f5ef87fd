/*
 * Collects one working-hours entry for a contact and saves it as a ContactWorkingSchedule.
 * onCreate reads the contact and address ids from the intent, or from the saved state after
 * recreation, loads their rows for the header and calls init to build the views. The time buttons
 * open pickers that fill mFromTime and mToTime, and setTimeTexts shows them. save checks the
 * times, writes the row, queues it and returns. onSaveInstanceState and onCreate carry the ids and
 * times from one instance to the next.
 */
package com.garmetix.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Address;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.DataBaseManager;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.contactUtils.AddContactUtils;
import com.garmetix.view.intents.VContactWorkingIntent;

import java.util.Calendar;
import java.util.Date;

/**
 * Form that adds one working-hours entry (day of week, from and to time, best time) of a contact at
 * one of its own addresses or at a center address. Saving writes the ContactWorkingSchedule row and
 * its outbox row, starts the sending thread and returns to VContactWorkingTime.
 */
public class VAddContactWorkingTime extends BaseActivity {
	/** Day codes in the order of the day spinner; position + 1 is stored as the description, as setJSON does. */
	private static final String[] DAYS = {ContactWorkingSchedule.SAT, ContactWorkingSchedule.SUN,
			ContactWorkingSchedule.MON, ContactWorkingSchedule.TUE, ContactWorkingSchedule.WED,
			ContactWorkingSchedule.THU, ContactWorkingSchedule.FRI};
	Typeface 							tf;
	Context								mContext=null;
	Toolbar 							toolbar;
	/**
	 * The three ids, where 0 means absent; when both address ids are set, the contact address id
	 * takes precedence in save.
	 */
	long								mContact_id=0,
										mContact_address_id=0,
										mCenter_address_id=0;
	Contact								mContact=null;
	Address								mAddress=null;
	ContactAddress						mContactAddress=null;
	Spinner								mDaySpinner;
	Button								mFromButton, mToButton;
	CheckBox							mPreferred;
	/**
	 * The chosen times, null until picked; only their hour and minute matter.
	 */
	Date								mFromTime=null, mToTime=null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
		setContentView(R.layout.activity_add_contact_working_time);
		mContext=this;
		tf=FontGarmetix.getBobyFont(this);
		// The ids come under the same keys as for VContactWorkingTime: the contact address id under
		// CONTACTADDRESSID and the center address id under ADDRESSID. An id of 0 means absent.
		if(savedInstanceState==null) {
			// Precondition: the intent carries extras, since a null bundle here throws.
			mContact_id=getIntent().getExtras().getLong(Parameters.CONTACTID);
			mContact_address_id= getIntent().getExtras().getLong(Parameters.CONTACTADDRESSID);
			mCenter_address_id = getIntent().getExtras().getLong(Parameters.ADDRESSID);
		}else {
			mContact_id=savedInstanceState.getLong(Parameters.CONTACTID);
			mContact_address_id=savedInstanceState.getLong(Parameters.CONTACTADDRESSID);
			mCenter_address_id=savedInstanceState.getLong(Parameters.ADDRESSID);
			// A time is restored only if it had been chosen; otherwise it stays null and its
			// button shows just its label.
			if(savedInstanceState.containsKey("from_time")) {
				mFromTime=new Date(savedInstanceState.getLong("from_time"));
			}
			if(savedInstanceState.containsKey("to_time")) {
				mToTime=new Date(savedInstanceState.getLong("to_time"));
			}
		}
		// Each row is loaded only for a positive id, so the header shows only the parts that
		// exist.
		if(mContact_id>0) {
			mContact=Garmetix.getDaoSession().getContactDao().load(mContact_id);
		}
		if(mContact_address_id>0) {
			mContactAddress=Garmetix.getDaoSession().getContactAddressDao().load(mContact_address_id);
		}
		if(mCenter_address_id>0) {
			mAddress=Garmetix.getDaoSession().getAddressDao().load(mCenter_address_id);
		}
		init();

		toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_up);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleTextView = (TextView)toolbar.findViewById(R.id.toolbar_title);
		titleTextView.setText(mContext.getResources().getString(R.string.working_time_add_title));
		titleTextView.setTypeface(tf);
		// getDimension gives pixels, and dividing by density turns them into the number
		// setTextSize reads as sp; for example, 32 px at density 2 gives 16.
		int fonts_size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) /
				mContext.getResources().getDisplayMetrics().density);
		titleTextView.setTextSize(fonts_size);
	}

	public void init() {
		// The header names the contact and the address, as on VContactWorkingTime.
		TextView contact_name_text=(TextView) findViewById(R.id.working_add_contact_name);
		String address="";
		if(mContact!=null) {
			// The contact's name is followed by a line break, so the address goes on the second
			// line.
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
		// Only left-to-right locales get left alignment; right-to-left ones keep the layout's
		// gravity.
		if(!VLockScreen.IsRightToleft(mContext)) {
			contact_name_text.setGravity(Gravity.LEFT);
		}

		String[] day_names=new String[DAYS.length];
		for(int i=0;i<DAYS.length;i++) {
			// Labels are made in DAYS order, so a spinner position indexes DAYS directly in save.
			day_names[i]=VContactWorkingTime.convert_day_english_to_farsi(mContext, DAYS[i]);
		}
		mDaySpinner=(Spinner) findViewById(R.id.spinner_working_day);
		ArrayAdapter<String> dayAdapter=new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, day_names);
		dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDaySpinner.setAdapter(dayAdapter);

		mPreferred=(CheckBox) findViewById(R.id.checkbox_working_preferred);
		mPreferred.setTypeface(tf);

		mFromButton=(Button) findViewById(R.id.working_from_time);
		mFromButton.setTypeface(tf);
		mFromButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(true);
			}
		});
		mToButton=(Button) findViewById(R.id.working_to_time);
		mToButton.setTypeface(tf);
		mToButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(false);
			}
		});
		// Called once here so that times restored in onCreate show before any pick.
		setTimeTexts();

		Button save_btn=(Button) findViewById(R.id.working_save);
		save_btn.setTypeface(tf);
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Opens a 24-hour time picker that sets the from time (true) or the to time (false) of today's
	 * date; only the hour and minute are used.
	 */
	private void showTimePicker(final boolean from) {
		Calendar calendar=Calendar.getInstance();
		Date current=from ? mFromTime : mToTime;
		// With no time chosen yet, the picker opens at the current hour and minute.
		if(current!=null) {
			calendar.setTime(current);
		}
		TimePickerDialog picker=new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
				if(from) {
					// The picked time replaces the whole value with today's date, so both times
					// share one date and compare by time of day.
					mFromTime=makeTime(hourOfDay, minute);
				}else {
					mToTime=makeTime(hourOfDay, minute);
				}
				setTimeTexts();
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		picker.show();
	}

	/**
	 * Today's date at the given hour and minute, with seconds cleared.
	 */
	public static Date makeTime(int hourOfDay, int minute) {
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		// Clearing seconds and milliseconds keeps two picks of the same minute equal, so save
		// refuses them as not ordered.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	private void setTimeTexts() {
		String sfrom=mContext.getResources().getString(R.string.SFROM)+" ";
		if(mFromTime!=null) {
			// The hh:mm text is added only after a time is chosen.
			sfrom=sfrom+DateUtil.toSolarString(mFromTime, "hh:mm");
		}
		String sto=mContext.getResources().getString(R.string.STO)+" ";
		if(mToTime!=null) {
			sto=sto+DateUtil.toSolarString(mToTime, "hh:mm");
		}
		mFromButton.setText(StringUtill.ConvertDigitsToFarsi(sfrom, mContext));
		mToButton.setText(StringUtill.ConvertDigitsToFarsi(sto, mContext));
	}

	/**
	 * Refuses an entry without both times or whose end is not after its start, as VAddMLHours does.
	 * Saves the entry for the contact address when one is given, otherwise for the center address,
	 * queues it in the outbox as SENDING and returns to the contact's working hours.
	 */
	public void save() {
		// Equal times are refused too, so a 09:00 to 09:00 entry is not saved.
		if(mFromTime==null || mToTime==null || !mFromTime.before(mToTime)) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.event_finish_before_start), Toast.LENGTH_LONG).show();
			return;
		}
		int position=mDaySpinner.getSelectedItemPosition();
		// A spinner with no selection gives -1, which falls back to the first day in DAYS.
		if(position<0) {
			position=0;
		}
		ContactWorkingSchedule schedule=new ContactWorkingSchedule();
		schedule.setContact_id(mContact_id);
		// Only one address id is stored; with neither id the entry has no address.
		if(mContact_address_id>0) {
			schedule.setContact_address_id(mContact_address_id);
		}else if(mCenter_address_id>0) {
			schedule.setCenter_address_id(mCenter_address_id);
		}
		schedule.setDayOfWeek(DAYS[position]);
		// The description is the one-based position; for example, MON at index 2 is stored as "3".
		schedule.setDescription(String.valueOf(position+1));
		schedule.setIsPreferred(mPreferred.isChecked());
		schedule.setFromTime(mFromTime);
		schedule.setToTime(mToTime);
		schedule.setValid(true);
		try {
			DataBaseManager.instance(mContext).clear();
			schedule.save(mContext, true);
			DataBaseManager.instance(mContext).clear();
		}catch (GarmetixException e){
			CrashReporter.saveCatchExceptions(e);
		}
		// The outbox row is made after the save so it can name the new row's id, and then the
		// sending thread is started.
		AddContactUtils.checkOutbox(mContext, schedule.getId(), "CONTACT_WORKING_SCHEDULE", mContact_id, false, true);
		VOutBoxSending.startSendingThread();

		// The working-hours list is opened again with the same ids, so it shows the same contact
		// and address.
		startActivity(new VContactWorkingIntent(mContext, mContact_id, mContact_address_id, mCenter_address_id));
		finish();
	}

	/**
	 * Saves the ids and the chosen times so onCreate can restore the form after recreation.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(Parameters.CONTACTID,mContact_id);
		outState.putLong(Parameters.CONTACTADDRESSID,mContact_address_id);
		outState.putLong(Parameters.ADDRESSID,mCenter_address_id);
		if(mFromTime!=null) {
			outState.putLong("from_time", mFromTime.getTime());
		}
		if(mToTime!=null) {
			outState.putLong("to_time", mToTime.getTime());
		}
	}
}
