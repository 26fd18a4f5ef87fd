/*
 * Shows one calendar event, loaded from the local DAO session by the id passed in the launching
 * intent: its title, the name of its linked contact, customer or center, its start and finish
 * times as solar dates, its description and its guest list. onCreate sets up the toolbar, then
 * init reads the views and intent extras, initData loads the event and fills the views, and
 * handleFabs sets up the start-visit button. The add-guest button opens the selection screen for
 * this event. The floating button opens the address dialog when the current time falls inside the
 * event. Leaving the screen reopens the screen it came from, chosen by the outbox status or source
 * type extras.
 */
package com.garmetix.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.model.CalenderEvent;
import com.garmetix.model.CalenderEventToGuest;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.Customer;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.FloatingActionButtonClass;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VTASKSIntent;

import java.util.Date;
import java.util.List;

public class VEventDetail extends BaseActivity {

    TextView mSubject;
    TextView mContactName;
    TextView mStartTime;
    TextView mFinishTime;
    TextView mDescribe;
    TextView mEventGuest;
    TextView mvisitorName;
    TextView mCompanyName;
    /**
     * Event id from the EVENT extra; 0 means none was given, and initData then leaves every view
     * at its layout default.
     */
    long mCalenderEventId = 0;
    /**
     * Outbox status extra; when it is non-empty it takes priority over mSourceType in back().
     */
    String mOutboxStatus = "";
    /**
     * Set by initData only when the id loads; otherwise it stays null, which hides the floating
     * button and makes the add-guest click do nothing.
     */
    CalenderEvent mCalenderEvent = null;
    /**
     * Contact linked to the event, filled only when the event has a contact id; when it is
     * nonzero, guest adding depends on the contact's group.
     */
    long ContactId = 0;
    Toolbar toolbar;
    RelativeLayout mLayout = null;

    /**
     * Date extras, each defaulting to 0, passed back to the task list when the screen was opened
     * from it.
     */
    int mDay = 0;
    int mMounth = 0;
    int mYear = 0;

    /**
     * Origin of the screen ("TASK", "CALENDER_EVENT" or "VISIT"), read from the "type" extra and
     * used by back() when no outbox status is set.
     */
    String mSourceType = null;
    Button mAddNewGuest = null;
    Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_event_detail);
        mContext = this;
        boolean isTransparent = shouldBeFloatingWindow();
        toolbar = getActionBarToolbar();
        // Floating-window themes show a close icon and others an up arrow; either way the listener
        // runs the back navigation before finishing.
        toolbar.setNavigationIcon(isTransparent ? R.drawable.ic_ab_close : R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(v -> {
            backPressedHandler();
            finish();
        });
        // init must run first, because initData needs the views and the event id it reads, and
        // handleFabs needs the event that initData loads.
        init();
        initData();
        handleFabs();
    }

    public void init() {
        mSubject = (TextView) findViewById(R.id.Event_subject);
        mContactName = (TextView) findViewById(R.id.Event_contact);
        mDescribe = (TextView) findViewById(R.id.Event_descibtion);
        mStartTime = (TextView) findViewById(R.id.Event_start_time);
        mFinishTime = (TextView) findViewById(R.id.Event_finish_time);
        mEventGuest = (TextView) findViewById(R.id.Event_guest);
        mLayout = (RelativeLayout) findViewById(R.id.layout_page);
        mAddNewGuest = (Button) findViewById(R.id.add_new_guest);

        mvisitorName = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // getDimension returns pixels; dividing by density and truncating gives a whole number
        // that setTextSize then treats as sp, so 24px at density 1.5 becomes 16.
        float font_size_medium = mContext.getResources().getDimension(R.dimen.text_size_medium);
        float font_size_in_sp_medium = font_size_medium / mContext.getResources().getDisplayMetrics().density;
        int fint_Size_in_pix_medium = (int) font_size_in_sp_medium;
        float font_size_large = mContext.getResources().getDimension(R.dimen.text_size_larg);
        float font_size_in_sp_large = font_size_large / mContext.getResources().getDisplayMetrics().density;
        int fint_Size_in_pix_large = (int) font_size_in_sp_large;
        mvisitorName.setTextSize(fint_Size_in_pix_large);
        mCompanyName = (TextView) toolbar.findViewById(R.id.company);

        tf = FontGarmetix.getBobyFont(mContext);
        mSubject.setTypeface(tf);
        mDescribe.setTypeface(tf);
        mContactName.setTypeface(tf);
        mStartTime.setTypeface(tf);
        mFinishTime.setTypeface(tf);
        mAddNewGuest.setTypeface(tf);
        mvisitorName.setTypeface(tf);
        mCompanyName.setTypeface(tf);
        mEventGuest.setTypeface(tf);

        mSubject.setTextSize(fint_Size_in_pix_medium);
        mContactName.setTextSize(fint_Size_in_pix_medium);
        mDescribe.setTextSize(fint_Size_in_pix_medium);
        mStartTime.setTextSize(fint_Size_in_pix_medium);
        mFinishTime.setTextSize(fint_Size_in_pix_medium);
        mEventGuest.setTextSize(fint_Size_in_pix_medium);
        mvisitorName.setTextSize(fint_Size_in_pix_medium);
        mCompanyName.setTextSize(fint_Size_in_pix_medium);
        mAddNewGuest.setTextSize(fint_Size_in_pix_medium);


        mCompanyName.setVisibility(View.VISIBLE);

        mvisitorName.setTextColor(Color.WHITE);
        mCompanyName.setTextColor(Color.WHITE);

        mAddNewGuest.setText(mContext.getResources().getString(R.string.SAdd) + " " + mContext.getResources().getString(R.string.new_guest));
        mAddNewGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event id and the "CALENDER_EVENT_REPORT_TO_GUEST" mode tell the selection
                // screen to add the chosen contacts as guests of this event; the button does
                // nothing when the event failed to load.
                if (mCalenderEvent == null) {
                    return;
                }
                startActivity(new VSelectionIntent(mContext, "", 0, 0, 0, false, false, 0, false, 0, false, 0, false, 0, 0, 0,
                        false, false, false, false, true, mCalenderEvent.getId(), "CALENDER_EVENT_REPORT_TO_GUEST", 0, 0, true, 0));
            }
        });

        // The event id and outbox status are read from the extras bundle, while the date values
        // use getIntExtra, so a missing key gives 0.
        mCalenderEventId = getIntent().getExtras().getLong(Parameters.EVENT);
        mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);

        mDay = getIntent().getIntExtra(Parameters.DAY, 0);
        mMounth = getIntent().getIntExtra(Parameters.MOUNTH, 0);
        mYear = getIntent().getIntExtra(Parameters.YEAR, 0);

        mSourceType = getIntent().getExtras().getString("type");
    }

    public void initData() {
        //init visitorName
        mvisitorName.setText(VLockScreen.getFullName(mContext));
        mCompanyName.setText(VLockScreen.getCompany(mContext));
        if (mCalenderEventId != 0) {
            mCalenderEvent = Garmetix.getDaoSession().getCalenderEventDao().load(mCalenderEventId);
            if (mCalenderEvent != null) {

                // The button starts enabled only when the event has an end time still in the
                // future; an event without an end, or one that is already over, gets a dimmed,
                // disabled button.
                Date date = DateTimeUtil.getCurrentDate();
                if (mCalenderEvent.getEnd() != null && date.before(mCalenderEvent.getEnd())) {
                    mAddNewGuest.setEnabled(true);
                    mAddNewGuest.setAlpha(1);
                } else {
                    mAddNewGuest.setEnabled(false);
                    mAddNewGuest.setAlpha(0.7f);

                }

                // Only one of contact, customer and center is shown, in that order of priority,
                // even if the event carries several; StartVisit, by contrast, passes all three.
                long customerId = 0;
                long centerId = 0;
                if (mCalenderEvent.getContact_id() != null) {
                    ContactId = mCalenderEvent.getContact_id();
                } else if (mCalenderEvent.getCustomer_id() != null) {
                    customerId = mCalenderEvent.getCustomer_id();
                } else if (mCalenderEvent.getCenter_id() != null) {
                    centerId = mCalenderEvent.getCenter_id();
                }


                // For a contact event the button state is decided again here from the contact's
                // group: it is enabled only when that group's has_guest flag is true, and
                // otherwise disabled and dimmed to 0.6, whatever the date check above chose.
                if (ContactId != 0) {
                    Contact contact = Garmetix.getDaoSession().getContactDao().load(ContactId);
                    if (contact != null) {
                        mContactName.setText(contact.getNamePrefix() + " " + contact.getFirstName() + " " + contact.getLastName());
                    }
                    // Only the first group link is consulted; a contact with no links keeps the
                    // button disabled.
                    List<ContactToContactGroup> Contact_Group = Garmetix.getDaoSession().getContactToContactGroupDao()._queryContact_Group(ContactId);
                    if (Contact_Group != null && Contact_Group.size() > 0 && Contact_Group.get(0) != null && Contact_Group.get(0).getGroup_id() != null) {
                        ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(Contact_Group.get(0).getGroup_id());
                        if (group != null && group.getHas_guest() != null && group.getHas_guest()) {
                            mAddNewGuest.setEnabled(true);
                            mAddNewGuest.setAlpha(1);
                        } else {
                            mAddNewGuest.setEnabled(false);
                            mAddNewGuest.setAlpha(0.6f);
                        }
                    } else {
                        mAddNewGuest.setEnabled(false);
                        mAddNewGuest.setAlpha(0.6f);
                    }
                } else if (customerId != 0) {

                    Customer customer = Garmetix.getDaoSession().getCustomerDao().load(customerId);
                    if (customer != null) {
                        mContactName.setText(customer.getName());

                    }

                } else if (centerId != 0) {

                    Center center = Garmetix.getDaoSession().getCenterDao().load(centerId);
                    if (center != null) {
                        mContactName.setText(center.getName());

                    }

                }


                // A null start or end, or one at epoch zero, shows as an empty string; otherwise
                // it is formatted as a solar date, with its digits converted for display.
                String start = mCalenderEvent.getStart() != null && mCalenderEvent.getStart().getTime() != 0 ? StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mCalenderEvent.getStart(), "yyyy/MM/dd hh:mm"), mContext) : "";
                String end = mCalenderEvent.getEnd() != null && mCalenderEvent.getEnd().getTime() != 0 ? StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mCalenderEvent.getEnd(), "yyyy/MM/dd hh:mm"), mContext) : "";

                if (mCalenderEvent.getTitle() != null) {
                    String sub = StringUtill.ConvertDigitsToFarsi(mCalenderEvent.getTitle(), mContext);
                    mSubject.setText(sub);
                }

                mStartTime.setText(mContext.getResources().getString(R.string.start) + ": " + start);
                mFinishTime.setText(mContext.getResources().getString(R.string.finish) + ": " + end);

                // The label is shown alone when the description is null or empty, and is followed
                // by the text otherwise.
                mDescribe.setText(mContext.getResources().getString(R.string.SDescribtion));
                if (mCalenderEvent.getDescription() != null && !mCalenderEvent.getDescription().equals("")) {
                    mDescribe.setText(mContext.getResources().getString(R.string.SDescribtion) + " " + mCalenderEvent.getDescription());
                }
                // The guest text is the label plus one line per guest contact. Links without a
                // contact id, or whose contact no longer loads, are skipped, so an event with no
                // guests shows just the label.
                List<CalenderEventToGuest> guestInEvent = Garmetix.getDaoSession().getCalenderEventToGuestDao()._queryCalenderEvent_EventToContact(mCalenderEvent.getId());
                String guest = mContext.getResources().getString(R.string.guest) + " \n ";
                if (guestInEvent != null && guestInEvent.size() > 0) {
                    for (int i = 0; i < guestInEvent.size(); i++) {
                        if (guestInEvent.get(i).getContact_id() != null) {
                            Contact contact = Garmetix.getDaoSession().getContactDao().load(guestInEvent.get(i).getContact_id());
                            if (contact != null) {
                                guest += contact.toString() + " \n ";
                            }
                        }
                    }
                }
                mEventGuest.setText(guest);

            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses the screen to reopen. A non-empty outbox status wins and maps to its outbox list,
     * with RESENDING sharing the sending list and any other status starting nothing. Otherwise the
     * source type picks either the task list for the saved day, month and year, or the event list
     * for CALENDER_EVENT and VISIT; anything else returns home.
     */
    public void back() {
        if (mOutboxStatus != null && !mOutboxStatus.isEmpty()) {

            switch (mOutboxStatus) {

                case "INIT":
                    startActivity(new VOutboxInitIntent(mContext));
                    break;
                case "INVALID":
                    startActivity(new VOutboxInvalidIntent(mContext));
                    break;
                case "SENDING":
                    startActivity(new VOutboxSendingIntent(mContext));
                    break;
                case "SENT":
                    startActivity(new VOutboxSentIntent(mContext));
                    break;
                case "RESENDING":
                    startActivity(new VOutboxSendingIntent(mContext));
                    break;

            }
        } else if (mSourceType != null && mSourceType.equals("TASK")) {
            startActivity(new VTASKSIntent(mContext, mDay, mMounth, mYear));
        } else if (mSourceType != null && mSourceType.equals("CALENDER_EVENT")) {
            startActivity(new Intent(mContext, VEventList.class));
        } else if (mSourceType != null && mSourceType.equals("VISIT")) {
            startActivity(new Intent(mContext, VEventList.class));
        } else {
            startActivity(new VHomeIntent(mContext));
        }
    }

    @Override
    protected void backPressedHandler() {
        back();
    }

    /**
     * True only when the theme resolves isFloatingWindow to a nonzero value; a missing theme or
     * attribute counts as false.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue tv = new TypedValue();
        return (theme != null
                && theme.resolveAttribute(R.attr.isFloatingWindow, tv, true)
                && (tv.data != 0));
    }

    public void handleFabs() {
        // Without a loaded event the button is disabled and hidden, but it keeps its layout space
        // because INVISIBLE is used rather than GONE.
        if (mCalenderEvent != null) {
            FloatingActionButtonClass fab = (FloatingActionButtonClass) findViewById(R.id.fab_one);
            // The icon is looked up by resource name at runtime rather than through a generated
            // id.
            int resID = mContext.getResources().getIdentifier("start_task", "drawable", mContext.getPackageName());
            fab.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), resID));
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Date date = DateTimeUtil.getCurrentDate();
                    // A visit can start only strictly between start and end. An event missing
                    // either time, not yet begun, or already over shows a toast instead.
                    if (mCalenderEvent.getStart() != null && mCalenderEvent.getEnd() != null && date.after(mCalenderEvent.getStart()) && date.before(mCalenderEvent.getEnd())) {
                        StartVisit();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.you_can_not_run_event), Toast.LENGTH_LONG).show();
                    }
                }
            });

        } else {
            FloatingActionButtonClass fab = (FloatingActionButtonClass) findViewById(R.id.fab_one);
            fab.setEnabled(false);
            fab.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Collects the event's contact, customer, center and category ids, using 0 for each one that
     * is null, and hands them with the event id to the address dialog, which takes over from
     * there.
     */
    public void StartVisit() {
        long contactId = 0, customerId = 0, centerId = 0, visitCategoryId = 0;
        if (mCalenderEvent.getContact_id() != null) {
            contactId = mCalenderEvent.getContact_id();
        }
        if (mCalenderEvent.getCustomer_id() != null) {
            customerId = mCalenderEvent.getCustomer_id();
        }
        if (mCalenderEvent.getCenter_id() != null) {
            centerId = mCalenderEvent.getCenter_id();
        }
        if (mCalenderEvent.getVisit_category_id() != null) {
            visitCategoryId = mCalenderEvent.getVisit_category_id();
        }
        // When the event has no category, the first category found for the contact is used; if
        // none is found, the dialog gets 0.
        if (visitCategoryId == 0) {
            List<Long> categoryIds = Contact.findCategoiID(contactId, mContext);
            if (categoryIds != null && categoryIds.size() > 0) {
                visitCategoryId = categoryIds.get(0);
            }
        }
        DialogShowAddressEvent dialogShowAddressEvent = new DialogShowAddressEvent(mContext, contactId, customerId, centerId, visitCategoryId, mCalenderEvent.getId());
        dialogShowAddressEvent.ShowDialogMethod(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when the activity is really finishing, not on a configuration change; any
        // Throwable thrown is passed to the crash reporter rather than propagated.
        if (isFinishing()) {
            try {
                finalize();
            } catch (Throwable e) {

                CrashReporter.saveCatchExceptions(e);
            }
        }
    }

}
