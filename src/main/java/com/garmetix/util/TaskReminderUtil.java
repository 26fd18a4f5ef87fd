package com.garmetix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAbsence;
import com.garmetix.model.ContactAbsenceDao;
import com.garmetix.model.HMission;
import com.garmetix.model.HMissionDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Raises reminders in the app's notification list (SyncManager.setNotifacationLog) for contacts'
 * birthdays, contacts' absences and today's missions. Each reminder is raised once: the last
 * reminded record value is kept in a private preferences file, so building a screen again or a
 * later sync does not repeat it.
 */
public class TaskReminderUtil {

    private static final String PREFS_NAME = "TaskReminder";
    private static final String BIRTHDAY = "birthday_";
    private static final String ABSENCE = "absence_";
    private static final String MISSION = "mission_";

    /**
     * A birthday is reminded again only after this long, so one yearly occurrence inside the
     * caller's window of a few days is reminded once.
     */
    private static final long BIRTHDAY_REPEAT_MS = 30L * 24 * 60 * 60 * 1000;

    private TaskReminderUtil() {
    }

    /**
     * Reminds the birthday of every contact in the list (the caller's window around today) that
     * has one, giving the contact's name and the day and month of the birthday.
     */
    public static void birthdayReminder(List<Contact> contacts, Context context) {
        // Return before the preferences file is opened when there is nothing to remind.
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        SharedPreferences preferences = getPreferences(context);
        long now = DateTimeUtil.getCurrentTime();
        // Any colon in the birthday label is dropped so the label reads as a subject, not a form
        // label.
        String subject = subject(context, context.getResources().getString(R.string.birthday).replace(":", ""));
        for (Contact contact : contacts) {
            if (contact == null || contact.getBirthday() == null) {
                continue;
            }
            Long contactId = contact.getId();
            // The preference key is built from the id, so a contact without one cannot be tracked
            // and is skipped.
            if (contactId == null) {
                continue;
            }
            String key = BIRTHDAY + contactId;
            // A contact never reminded reads 0, so the check passes at once. BIRTHDAY_REPEAT_MS is
            // 30 days, which is 2,592,000,000 ms.
            if (now - preferences.getLong(key, 0L) < BIRTHDAY_REPEAT_MS) {
                continue;
            }
            String description = contact.toString() + " " + solar(context, contact.getBirthday(), "MM/dd");
            SyncManager.setNotifacationLog(context, subject, description, 0, "");
            // The time is stored only after the reminder is raised, so an exception in between
            // leads to one more try later rather than a lost reminder.
            preferences.edit().putLong(key, now).apply();
        }
    }

    /**
     * Reminds each contact absence that still runs (its end date is in the future), so that no
     * visit is planned for an absent contact. Runs after absences arrive from the server; an
     * absence is reminded again only when its end date changes.
     */
    public static void checkContactAbsence(Context context) {
        long now = DateTimeUtil.getCurrentTime();
        // The query only keeps absences that end after now. A row with a null end date fails the
        // comparison in SQL, so getTo_date is never null below.
        List<ContactAbsence> absences = Garmetix.getDaoSession().getContactAbsenceDao().queryBuilder()
                .where(ContactAbsenceDao.Properties.To_date.gt(new Date(now)))
                .list();
        if (absences.isEmpty()) {
            return;
        }
        SharedPreferences preferences = getPreferences(context);
        String subject = subject(context, context.getResources().getString(R.string.contact_absence));
        for (ContactAbsence absence : absences) {
            String key = ABSENCE + absence.getId();
            long toDate = absence.getTo_date().getTime();
            // The key is the absence id and the stored value is its end date. Extending an
            // absence, which means a new To_date, raises it again; an unchanged absence never
            // does.
            if (preferences.getLong(key, 0L) == toDate) {
                continue;
            }
            Contact contact = absence.getContact();
            // The contact is optional. Without one, the description starts at the end date.
            String description = (contact != null ? contact.toString() + " " : "")
                    + solar(context, absence.getTo_date(), DateUtil.DATE_FORMAT);
            if (absence.getDescription() != null && !absence.getDescription().isEmpty()) {
                description = description + " - " + absence.getDescription();
            }
            SyncManager.setNotifacationLog(context, subject, description, 0, "");
            preferences.edit().putLong(key, toDate).apply();
        }
    }

    /**
     * Reminds the valid missions that start today, with their type and their start and end times.
     */
    public static void missionReminder(Context context) {
        // The window runs from local midnight today to local midnight tomorrow.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(DateTimeUtil.getCurrentTime());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // Adding a day, rather than 24 hours, keeps the end at midnight on days when daylight
        // saving shifts the clock.
        end.add(Calendar.DAY_OF_MONTH, 1);

        List<HMission> missions = Garmetix.getDaoSession().getHMissionDao().queryBuilder()
                .where(HMissionDao.Properties.FromDate.ge(start.getTime()),
                        HMissionDao.Properties.FromDate.lt(end.getTime()))
                .list();
        if (missions.isEmpty()) {
            return;
        }
        SharedPreferences preferences = getPreferences(context);
        String subject = subject(context, context.getResources().getString(R.string.mission));
        for (HMission mission : missions) {
            // Only an explicit FALSE skips a mission. A null valid flag counts as valid.
            if (Boolean.FALSE.equals(mission.getValid())) {
                continue;
            }
            String key = MISSION + mission.getId();
            long fromDate = mission.getFromDate().getTime();
            // A mission moved to another start time today is reminded again with its new time.
            if (preferences.getLong(key, 0L) == fromDate) {
                continue;
            }
            String description = solar(context, mission.getFromDate(), DateUtil.DATE_TIME_FORMAT);
            if (mission.getToDate() != null) {
                description = description + " - " + solar(context, mission.getToDate(), DateUtil.DATE_TIME_FORMAT);
            }
            if (mission.getMissionType() != null && !mission.getMissionType().isEmpty()) {
                // The mission type goes in front of the time range.
                description = mission.getMissionType() + " " + description;
            }
            SyncManager.setNotifacationLog(context, subject, description, 0, "");
            preferences.edit().putLong(key, fromDate).apply();
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String subject(Context context, String label) {
        return label + " - " + context.getResources().getString(R.string.reminder);
    }

    /**
     * A date in the calendar of the app's layout direction, with Farsi digits where the locale
     * asks for them.
     */
    private static String solar(Context context, Date date, String format) {
        return StringUtill.ConvertDigitsToFarsi(
                DateUtil.toSolarString(DateTimeUtil.changeDate(date.getTime()), format), context);
    }
}
