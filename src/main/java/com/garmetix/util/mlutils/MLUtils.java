/*
 * Click handlers that let the user pick a mission's arrival and departure dates and save them. A
 * listener opens a Persian date picker when the user profile locale contains "fa", and the
 * platform picker otherwise. Either picker seeds itself from the mission's current date and passes
 * the chosen day to a private setter. The setter reloads the stored mission, checks the arrival
 * date is not after the departure date, saves, and writes the date back onto the button label in
 * solar format. Picking a departure is refused until the stored mission has an arrival date.
 */
package com.garmetix.util.mlutils;

import android.widget.DatePicker;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.garmetix.calendar.DateUtil;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.HMission;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds no state; each returned listener captures its activity, button and mission, and every pick
 * is checked against the database copy of the mission.
 */
public class MLUtils {

    /**
     * Builds the arrival button's click listener; the captured mission may be null, in which case
     * the picker opens on today and the pick is dropped after the date check.
     */
    public static android.view.View.OnClickListener getArrivalDateListener(final android.app.Activity act, final android.widget.Button arrivalDateButton, final HMission mHMission){
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // The locale is read from the user profile on every click, so a locale change
                // takes effect without rebuilding the listener.
                if (VLockScreen.getUserProfile(act).getLocale().contains("fa")) {
                    PersianCalendar now = new PersianCalendar();

                    // Without a stored arrival date the picker opens on the current day.
                    if (mHMission != null && mHMission.getArrival_date() != null) {
                        now.setTime(mHMission.getArrival_date());
                    }

                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    setArrivalDate(act, arrivalDateButton,mHMission, year, monthOfYear, dayOfMonth);
                                }
                            },
                            now.getPersianYear(),
                            now.getPersianMonth(),
                            now.getPersianDay()
                    );

                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setCancelable(true);
                    // The fragment-based picker needs the activity's fragment manager; the arrival
                    // title string is passed as its tag.
                    datePickerDialog.show(act.getFragmentManager(),act.getResources().getString(R.string.arrival_date));

                }else{

                    Calendar c = Calendar.getInstance();

                    if (mHMission != null && mHMission.getArrival_date() != null) {
                        c.setTime(mHMission.getArrival_date());
                    }

                    // Calendar.MONTH is zero-based, so March gives 2, which is the form the
                    // platform picker expects.
                    int year =  c.get(Calendar.YEAR);
                    int month =  c.get(Calendar.MONTH);
                    int day =  c.get(Calendar.DAY_OF_MONTH);

                    android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(act, new android.app.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            setArrivalDate(act, arrivalDateButton,mHMission, year, monthOfYear, dayOfMonth);
                        }
                    }, year,month ,day);
                    datePickerDialog.setTitle(act.getResources().getString(R.string.arrival_date));
                    datePickerDialog.show();
                }
            }
        };
    }

    /**
     * Takes the picker's zero-based month, validates the arrival against the departure, then
     * persists and relabels the button.
     */
    private static void setArrivalDate(android.app.Activity act, android.widget.Button arrivalDateButton, HMission mHMission, int year, int monthOfYear, int dayOfMonth){
        // Reloading by id means the departure check uses the saved departure, not a stale
        // in-memory copy; an id of null or 0 keeps the passed object.
        if (mHMission != null && mHMission.getId() != null && mHMission.getId() != 0l) {
            mHMission = Garmetix.getDaoSession().getHMissionDao().load(mHMission.getId());
        }

        // The increment turns the picker's zero-based month into a one-based one, so a pick of
        // month 0 day 15 becomes day 15 of month 1.
        Date arrivalDate = CalMethod.CreateDateObject(dayOfMonth, ++monthOfYear, year);

        if (mHMission!= null && mHMission.getDeparture_date() != null) {
            // The comparison is strict, so an arrival on the same instant as the departure is
            // accepted.
            if (mHMission.getDeparture_date().before(arrivalDate)) {
                android.widget.Toast.makeText(act, act.getResources().getString(R.string.arrival_greater_than_departure), android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A null mission still reaches this point because the departure check above guards against
        // null; nothing is saved for it.
        if (mHMission == null) {
            return;
        }

        mHMission.setArrival_date(arrivalDate);

        DataBaseManager.instance(act).clear();

        try {
            mHMission.save(act,false);
            // The label becomes the arrival title, a colon, and the date as a yyyy/MM/dd solar
            // string with its digits converted for the user's locale.
            arrivalDateButton.setText(act.getResources().getString(R.string.arrival_date) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(arrivalDate.getTime(), "yyyy/MM/dd"),act));
        }catch (GarmetixException e){
            // on a failed save the label keeps its previous date
        }

    }

    /**
     * Builds the departure button's click listener, which refuses to open a picker until an
     * arrival date has been saved.
     */
    public static android.view.View.OnClickListener getDepartureDateListener(final android.app.Activity act, final android.widget.Button departureDateButton, final HMission mHMission){

        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // the stored mission is only consulted for the arrival date check
                HMission storedMission = mHMission;
                // Only a mission with a real id is reloaded; otherwise the captured object itself
                // is checked.
                if (mHMission != null && mHMission.getId()!= null && mHMission.getId() != 0l) {
                    storedMission = Garmetix.getDaoSession().getHMissionDao().load(mHMission.getId());

                }

                // A missing mission or arrival date shows a warning toast and returns before any
                // dialog appears, which is what lets the setter read the arrival date without a
                // null check.
                if(storedMission == null || storedMission.getArrival_date() == null){
                    android.widget.Toast.makeText(act, act.getResources().getString(R.string.arrival_date_warning), android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }

                if(VLockScreen.getUserProfile(act).getLocale().contains("fa")) {
                    PersianCalendar now = new PersianCalendar();

                    // The picker is seeded from the captured object's departure date, not the
                    // reloaded one.
                    if (mHMission != null && mHMission.getDeparture_date() != null) {
                        now.setTime(mHMission.getDeparture_date());
                    }

                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    setDepartureDate(act, departureDateButton, mHMission, year, monthOfYear, dayOfMonth);
                                }
                            },
                            now.getPersianYear(),
                            now.getPersianMonth(),
                            now.getPersianDay()
                    );

                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setCancelable(true);
                    datePickerDialog.show(act.getFragmentManager(), act.getResources().getString(R.string.departure_date));
                }else{
                    Calendar c = Calendar.getInstance();

                    if (mHMission != null && mHMission.getDeparture_date() != null) {
                        c.setTime(mHMission.getDeparture_date());
                    }

                    int year =  c.get(Calendar.YEAR);
                    int month =  c.get(Calendar.MONTH);
                    int day =  c.get(Calendar.DAY_OF_MONTH);

                    android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(act, new android.app.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            setDepartureDate(act, departureDateButton, mHMission, year, monthOfYear, dayOfMonth);
                        }
                    },year,month ,day);
                    datePickerDialog.setTitle(act.getResources().getString(R.string.departure_date));
                    datePickerDialog.show();
                }
            }
        };
    }

    /**
     * Expects a mission with an arrival date, as checked by the listener when the dialog was
     * opened; the month arrives zero-based as in the arrival setter.
     */
    private static void setDepartureDate(android.app.Activity act, android.widget.Button departureDateButton, HMission mHMission, int year, int monthOfYear, int dayOfMonth){

        if (mHMission != null && mHMission.getId() != null && mHMission.getId() != 0l) {
            mHMission = Garmetix.getDaoSession().getHMissionDao().load(mHMission.getId());
        }

        Date departureDate = CalMethod.CreateDateObject(dayOfMonth, ++monthOfYear, year);

        // after() is strict, so a departure equal to the arrival is allowed, while any earlier
        // departure is rejected with a toast.
        if (mHMission.getArrival_date().after(departureDate)) {
            android.widget.Toast.makeText(act, act.getResources().getString(R.string.arrival_greater_than_departure), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }

        mHMission.setDeparture_date(departureDate);

        // The three hotel flags are filled with false when unset, so the saved record carries
        // false rather than null for them.
        if (mHMission.getStayed_at_hotel() == null) {
            mHMission.setStayed_at_hotel(false);
        }
        if (mHMission.getEarly_checkin() == null) {
            mHMission.setEarly_checkin(false);
        }
        if (mHMission.getLate_checkout() == null) {
            mHMission.setLate_checkout(false);
        }

        DataBaseManager.instance(act).clear();

        try {
            mHMission.save(act,false);
            // On success the label is rebuilt in the same title, colon and solar date form as the
            // arrival button.
            departureDateButton.setText(act.getResources().getString(R.string.departure_date) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(departureDate.getTime(), "yyyy/MM/dd"),act));
        }catch (GarmetixException e){
            // on a failed save the label keeps its previous date
        }
    }

}
