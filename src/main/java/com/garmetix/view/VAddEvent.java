/*
 * Fills an event form, writes it as a CalenderEvent and queues it with its guests for sending.
 * onCreate takes the event, contact and address ids from the intent or the saved state, and loads
 * a draft when the event id finds one. init builds the views and the contact suggestions, and
 * initData fills them from the draft or from defaults. saveEvent is the only writer: the guest
 * button calls it before leaving for VSelection, and the save menu item calls it after its own
 * checks and then calls setStatusToSending. backPressedHandler and deleteDraft undo an unsaved
 * draft, and mEvent and mEventId carry the draft between these steps.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.calendar.PersianCalendarUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalenderEvent;
import com.garmetix.model.CalenderEventToGuest;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.PersianDatePicker;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VSelectionIntent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Writes a new calendar event (a meeting with a contact): title, description, the day, start and
 * finish time or all day, the contact and the guests. Opened from the event list (no contact
 * yet), from a contact's profile (with its contact and address) and back from the guest
 * selection (with the draft event). Guests are picked on VSelection in event mode, so the event
 * is kept as a draft before going there. Save queues the event and its guests for sending and
 * opens the event list; leaving without saving deletes the draft.
 */
public class VAddEvent extends BaseActivity {

    Toolbar toolbar;
    Typeface tf;
    /**
     * Id of the draft event, 0 until saveEvent first writes it; onSaveInstanceState stores it so a
     * recreated screen reloads the same draft.
     */
    long mEventId = 0;
    long mContactId = 0;
    long mContactAddressId = 0;
    /**
     * Null while nothing has been written; backPressedHandler uses this to leave without asking.
     */
    CalenderEvent mEvent = null;

    EditText mTitle;
    EditText mDescription;
    AutoCompleteTextView mContact;
    CheckBox mAllDay;
    LinearLayout mDateLayout;
    PersianDatePicker mDatePicker;
    TimePicker mStartTime;
    TimePicker mFinishTime;
    Button mAddGuest;
    TextView mGuests;
    /**
     * All contacts sorted by last and then first name; saveEvent matches the typed text against
     * them in this order.
     */
    List<Contact> mContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_add_event);
        mContext = this;
        tf = FontGarmetix.getBobyFont(mContext);

        if (savedInstanceState == null) {
            // The callers put a new event's id as an int 0, which reads as the default 0 here.
            mEventId = getIntent().getLongExtra(Parameters.EVENTID, 0);
            mContactId = getIntent().getLongExtra(Parameters.CONTACTID, 0);
            mContactAddressId = getIntent().getLongExtra(Parameters.CONTACTADDRESSID, 0);
        } else {
            // After recreation the saved ids, including a draft id set by saveEvent, replace the
            // intent's values.
            mEventId = savedInstanceState.getLong(Parameters.EVENTID);
            mContactId = savedInstanceState.getLong(Parameters.CONTACTID);
            mContactAddressId = savedInstanceState.getLong(Parameters.CONTACTADDRESSID);
        }
        // An id that no longer loads leaves mEvent null, and the form starts as a new event.
        if (mEventId != 0)
            mEvent = Garmetix.getDaoSession().getCalenderEventDao().load(mEventId);
        // A contact given by the caller wins over the draft's contact.
        if (mEvent != null && mEvent.getContact_id() != null && mContactId == 0)
            mContactId = mEvent.getContact_id();

        toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow goes through the same question as back, so a draft is not left
                // behind unasked.
                backPressedHandler();
            }
        });
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(mContext.getResources().getString(R.string.new_event));
        title.setTypeface(tf);
        title.setTextColor(Color.WHITE);

        init();
        // init must run first, because initData fills the views that init finds.
        initData();
    }

    public void init() {
        mTitle = (EditText) findViewById(R.id.event_title);
        mDescription = (EditText) findViewById(R.id.event_description);
        mContact = (AutoCompleteTextView) findViewById(R.id.event_contact);
        mAllDay = (CheckBox) findViewById(R.id.event_all_day);
        mDateLayout = (LinearLayout) findViewById(R.id.event_date_layout);
        mStartTime = (TimePicker) findViewById(R.id.event_start_time);
        mFinishTime = (TimePicker) findViewById(R.id.event_finish_time);
        mAddGuest = (Button) findViewById(R.id.event_add_guest);
        mGuests = (TextView) findViewById(R.id.event_guests);
        mTitle.setTypeface(tf);
        mDescription.setTypeface(tf);
        mContact.setTypeface(tf);
        mAllDay.setTypeface(tf);
        mAddGuest.setTypeface(tf);
        mGuests.setTypeface(tf);
        mStartTime.setIs24HourView(true);
        mFinishTime.setIs24HourView(true);

        mAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With all day checked, the time pickers keep their values but saveEvent ignores
                // them.
                mStartTime.setEnabled(!isChecked);
                mFinishTime.setEnabled(!isChecked);
            }
        });

        // The contact is picked by typing part of its name.
        mContacts = Garmetix.getDaoSession().getContactDao().queryBuilder()
                .orderAsc(ContactDao.Properties.LastName, ContactDao.Properties.FirstName).list();
        final ArrayAdapter<Contact> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, mContacts);
        mContact.setAdapter(adapter);
        // Suggestions appear after the first typed character.
        mContact.setThreshold(1);
        mContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked id is checked again in saveEvent, since the text may be edited after
                // picking.
                mContactId = ((Contact) parent.getItemAtPosition(position)).getId();
            }
        });

        mAddGuest.setText(getString(R.string.SAdd) + " " + getString(R.string.new_guest));
        mAddGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest selection needs the event's id, so the form is saved as a draft first;
                // without a contact nothing is saved and the screen stays.
                if (saveEvent()) {
                    startActivity(new VSelectionIntent(mContext, getString(R.string.SContact), 0, 0, 0, false, false, 0,
                            false, 0, false, 0, false, 0, 0, 0, false, false, false, false, true, mEvent.getId(),
                            "ADD_EVENT", mContactId, mContactAddressId, true, 0));
                    // The form is closed here and rebuilt from the draft when it is opened again.
                    finish();
                }
            }
        });
    }

    /** Shows the draft event (back from the guest selection), or a new event starting now. */
    public void initData() {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(DateTimeUtil.getCurrentTime());
        Calendar finish = Calendar.getInstance();
        // The default finish is one hour after the start, 60 * 60 * 1000 = 3,600,000 ms; a start
        // at 23:30 thus gives a default finish of 00:30, which the save check refuses until it is
        // changed.
        finish.setTimeInMillis(start.getTimeInMillis() + 60L * 60 * 1000);
        if (mEvent != null) {
            if (mEvent.getTitle() != null)
                mTitle.setText(mEvent.getTitle());
            if (mEvent.getDescription() != null)
                mDescription.setText(mEvent.getDescription());
            mAllDay.setChecked(mEvent.getAll_day());
            // Stored times replace the defaults only where the draft has them.
            if (mEvent.getStart() != null)
                start.setTime(mEvent.getStart());
            if (mEvent.getEnd() != null)
                finish.setTime(mEvent.getEnd());
        }
        // The first three elements, taken from the start time, set the date picker's initial day.
        int[] day = PersianCalendarUtil.get().getDateTimeElements(start.getTimeInMillis());
        mDatePicker = new PersianDatePicker(mContext, day[0], day[1], day[2]) {
        };
        mDateLayout.addView(mDatePicker);
        mStartTime.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
        mStartTime.setCurrentMinute(start.get(Calendar.MINUTE));
        mFinishTime.setCurrentHour(finish.get(Calendar.HOUR_OF_DAY));
        mFinishTime.setCurrentMinute(finish.get(Calendar.MINUTE));

        // Only a caller's or the draft's contact is shown and locked; a contact that is not found
        // leaves the field free.
        if (mContactId != 0) {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(mContactId);
            if (contact != null) {
                mContact.setText(contact.toString(), false);
                // A contact given by the caller stays the event's contact.
                mContact.setEnabled(false);
            }
        }

        String guests = getString(R.string.guest) + " \n ";
        if (mEvent != null) {
            List<CalenderEventToGuest> guestInEvent = Garmetix.getDaoSession().getCalenderEventToGuestDao()
                    ._queryCalenderEvent_EventToContact(mEvent.getId());
            for (CalenderEventToGuest guest : guestInEvent) {
                // Guest rows without a contact id, or whose contact no longer loads, are left out
                // of the list.
                if (guest.getContact_id() == null)
                    continue;
                Contact contact = Garmetix.getDaoSession().getContactDao().load(guest.getContact_id());
                if (contact != null)
                    guests += contact.toString() + " \n ";
            }
        }
        mGuests.setText(guests);
    }

    /**
     * Writes the event from the form (a new event gets its outbox row, waiting in INIT). Returns
     * false, writing nothing, without a contact.
     */
    public boolean saveEvent() {
        // A name typed in full without picking it from the suggestions counts as picked.
        // The contact is always the one whose name the field shows.
        if (mContact.isEnabled()) {
            String typed = mContact.getText().toString().trim();
            long picked = mContactId;
            mContactId = 0;
            for (Contact contact : mContacts) {
                // Worked example: contacts 7 and 9 share the typed name and 7 comes first. If 9
                // was picked, 7 is set first and then replaced by 9; if nothing was picked, 7
                // stays. A name that matches no contact leaves 0.
                if (contact.toString().trim().equals(typed) && (mContactId <= 0 || contact.getId() == picked))
                    mContactId = contact.getId();
            }
        }
        // With the field locked the matching above is skipped, and the given contact id is used as
        // it is.
        if (mContactId <= 0) {
            Toast.makeText(mContext, getString(R.string.event_contact_is_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        Calendar day = Calendar.getInstance();
        // Only the date of the picker is kept; the hour and minute are set below.
        day.setTime(mDatePicker.getDisplayDate());
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Date start, finish;
        if (mAllDay.isChecked()) {
            // An all-day event spans 00:00 to 23:59 of the picked day.
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            start = day.getTime();
            day.set(Calendar.HOUR_OF_DAY, 23);
            day.set(Calendar.MINUTE, 59);
            finish = day.getTime();
        } else {
            // Both times go on the picked day; their order is checked by the save menu item, not
            // here.
            day.set(Calendar.HOUR_OF_DAY, mStartTime.getCurrentHour());
            day.set(Calendar.MINUTE, mStartTime.getCurrentMinute());
            start = day.getTime();
            day.set(Calendar.HOUR_OF_DAY, mFinishTime.getCurrentHour());
            day.set(Calendar.MINUTE, mFinishTime.getCurrentMinute());
            finish = day.getTime();
        }

        if (mEvent == null) {
            // The creation time is set once, by the save that makes the event; later saves change
            // only the update time.
            mEvent = new CalenderEvent();
            mEvent.setCreatedAt(DateTimeUtil.getCurrentDate());
        }
        mEvent.setTitle(mTitle.getText().toString().trim());
        mEvent.setDescription(mDescription.getText().toString().trim());
        mEvent.setContact_id(mContactId);
        mEvent.setAll_day(mAllDay.isChecked());
        mEvent.setStart(start);
        mEvent.setEnd(finish);
        mEvent.setValid(true);
        mEvent.setUpdatedAt(DateTimeUtil.getCurrentDate());
        try {
            DataBaseManager.instance(mContext).clear();
            mEvent.save(mContext, true);
            DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
            // On a failed write the caller stays on the form.
            return false;
        }
        // Kept so that onSaveInstanceState stores the draft id.
        mEventId = mEvent.getId();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // The title is required only for the final save, not for a draft saved before choosing
            // guests.
            if (mTitle.getText().toString().trim().isEmpty()) {
                Toast.makeText(mContext, getString(R.string.event_title_is_empty), Toast.LENGTH_SHORT).show();
                return true;
            }
            // Times compare as minutes of the day: 09:30 gives 570, so a finish of 09:30 is
            // refused and 10:00 (600) passes. A finish after midnight cannot pass, since both
            // times lie on one day.
            if (!mAllDay.isChecked() && (mFinishTime.getCurrentHour() * 60 + mFinishTime.getCurrentMinute()
                    <= mStartTime.getCurrentHour() * 60 + mStartTime.getCurrentMinute())) {
                Toast.makeText(mContext, getString(R.string.event_finish_before_start), Toast.LENGTH_SHORT).show();
                return true;
            }
            if (saveEvent()) {
                // The rows are marked only after saveEvent has written the event.
                setStatusToSending();
                Toast.makeText(mContext, getString(R.string.SaveIsokay), Toast.LENGTH_SHORT).show();
                // The event list is opened anew.
                startActivity(new Intent(mContext, VEventList.class));
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Marks the event's outbox row and its guests' rows for sending and starts sending. */
    public void setStatusToSending() {
        // The event's outbox row is found by its table name and id; a missing row is skipped by
        // the overload below.
        setStatusToSending(DataBaseManager.instance(mContext).getOutboxByTableNameAndID(mEvent.getTableName(), mEvent.getId()));
        List<CalenderEventToGuest> guests = Garmetix.getDaoSession().getCalenderEventToGuestDao()
                ._queryCalenderEvent_EventToContact(mEvent.getId());
        for (CalenderEventToGuest guest : guests)
            setStatusToSending(DataBaseManager.instance(mContext).getOutboxByTableNameAndID(guest.getTableName(), guest.getId()));
        // Sending starts once, after all rows are marked.
        VOutBoxSending.startSendingThread();
    }

    private void setStatusToSending(Outbox outbox) {
        if (outbox == null)
            return;
        try {
            DataBaseManager.instance(mContext).clear();
            outbox.setStatus("SENDING");
            outbox.save(mContext, false);
            DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * Leaving without saving asks first; confirming deletes the draft event and its guests.
     */
    @Override
    protected void backPressedHandler() {
        // Nothing has been written, so there is nothing to delete or ask about.
        if (mEvent == null) {
            startActivity(new Intent(mContext, VEventList.class));
            finish();
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface clickedDialog, int which) {
                deleteDraft();
                // The dialog is dismissed before the screen is left.
                dialog.cancel();
                startActivity(new Intent(mContext, VEventList.class));
                finish();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface clickedDialog, int which) {
                // Cancel keeps the form open with the draft as it is.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /** Deletes the draft event and its guests with their outbox rows, unless the server has it. */
    public void deleteDraft() {
        // A non-null, non-zero SID means the server has the event, so the draft is kept.
        if (mEvent == null || (mEvent.getSID() != null && mEvent.getSID() != 0))
            return;
        try {
            // Guests are removed before the event they point to.
            for (CalenderEventToGuest guest : Garmetix.getDaoSession().getCalenderEventToGuestDao()
                    ._queryCalenderEvent_EventToContact(mEvent.getId()))
                guest.remove(mContext);
            mEvent.remove(mContext);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ids are stored; onCreate reloads the draft and the contact from them, and
        // initData refills the form from the draft.
        outState.putLong(Parameters.EVENTID, mEventId);
        outState.putLong(Parameters.CONTACTID, mContactId);
        outState.putLong(Parameters.CONTACTADDRESSID, mContactAddressId);
    }
}
