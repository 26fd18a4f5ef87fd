/*
 * Robolectric tests of the rules VAddContact applies when a contact is saved, and of the
 * working-hours editor reached from a contact profile. ContactJobsTest.prepare sets each test up
 * and returns the StandInServer that tearDown stops. Each test first stores its groups, phones,
 * configs, cities or areas directly. It then opens the add-contact screen, fills it through
 * standalone and presses save from the menu. Afterwards it checks the latest toast and the
 * contact, address or schedule DAO.
 */
package com.garmetix.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.garmetix.TestSupport;
import com.garmetix.model.City;
import com.garmetix.model.Config;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactPhone;
import com.garmetix.model.GarmetixArea;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VAddContact;
import com.garmetix.view.VAddContactWorkingTime;
import com.garmetix.view.VContactProfile;
import com.garmetix.view.VContactWorkingTime;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The rules that saving a contact on VAddContact rests on (mobile, licence, address area) and its working hours. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactRulesTest {

    /**
     * Returned by ContactJobsTest.prepare in setUp and stopped after each test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContactJobsTest.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGroupThatNeedsAMobileRefusesAMobileAnotherContactHas() throws Exception {
        ContactGroup nurse = ContactJobsTest.group("Nurse", ContactGroup.CONTACT_TYPE);
        // Turning on has_mobile for the group brings the mobile number into the save checks.
        nurse.setHas_mobile(true);
        nurse.save(TestSupport.context(), false);
        // A valid stored phone with the same number makes the first save a duplicate.
        ContactPhone taken = new ContactPhone();
        taken.setPhone("09121234567");
        taken.setValid(true);
        taken.save(TestSupport.context(), false);

        VAddContact add = ContactJobsTest.openAddContact();
        standalone(add, "Nurse");
        EditText mobile = add.findViewById(R.id.edittext_mobile);
        mobile.setText("09121234567");
        shadowOf(add).clickMenuItem(R.id.save);
        assertEquals(add.getString(R.string.duplicate_mobile), ShadowToast.getTextOfLatestToast());
        // The refused save must write no contact.
        assertEquals(0, Garmetix.getDaoSession().getContactDao().count());

        // A different number passes the check, and the same save now writes one contact.
        mobile.setText("09127654321");
        shadowOf(add).clickMenuItem(R.id.save);
        assertEquals(1, Garmetix.getDaoSession().getContactDao().count());
    }

    @Test
    public void aForcedLicenceIsRequiredAndAnUnvalidatedOneIsSavedAsNotSynced() throws Exception {
        // The first stored group gets the licence flag and the prefix "MC", which the saved
        // licence must carry.
        ContactGroup physician = Garmetix.getDaoSession().getContactGroupDao().loadAll().get(0);
        physician.setHas_job_license(true);
        physician.setPrefix("MC");
        physician.save(TestSupport.context(), false);
        // Both configs are set to "yes": an empty licence must be refused, and a typed one must go
        // through the validation dialog.
        new Config(Config.JOB_LICENSE_FORCED, "yes", null, true, null, null, null).save(TestSupport.context(), false);
        new Config(Config.JOB_LICENSE_VALIDATE, "yes", null, true, null, null, null).save(TestSupport.context(), false);

        VAddContact add = ContactJobsTest.openAddContact();
        standalone(add, "Physician");
        shadowOf(add).clickMenuItem(R.id.save);
        // With the licence field empty, the save is refused with SEmptyEdittext.
        assertEquals(add.getString(R.string.SEmptyEdittext), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.edittext_job_lincense)).setText("777");
        shadowOf(add).clickMenuItem(R.id.save);
        // Typing "777" does not save at once; a dialog comes first and nothing is stored yet.
        assertEquals(0, Garmetix.getDaoSession().getContactDao().count());
        AlertDialog notValidated = (AlertDialog) ShadowDialog.getLatestDialog();
        notValidated.findViewById(R.id.dialog_validate_accept_btn).performClick();
        Contact saved = Garmetix.getDaoSession().getContactDao().loadAll().get(0);
        // The stored licence is the group prefix, a dash and the typed text: "MC" and "777" give
        // "MC-777".
        assertEquals("MC-777", saved.getJob_license());
        // A null sync status is how the accepted but unvalidated licence shows up on the saved
        // contact.
        assertNull(saved.getSyncStatus());
    }

    @Test
    public void theAreaPickedForTheCityIsStoredOnTheAddress() throws Exception {
        Date now = new Date();
        // The city's insert returns its row id, which both areas use as their city.
        long city = Garmetix.getDaoSession().getCityDao().insert(new City("Shiraz", "Fars", null, null, null, true, null, now, now));
        Garmetix.getDaoSession().getGarmetixAreaDao().insert(new GarmetixArea("Eram", city, null, null, 57L, true, null, now, now));
        Garmetix.getDaoSession().getGarmetixAreaDao().insert(new GarmetixArea("Zand", city, null, null, 58L, true, null, now, now));

        VAddContact add = ContactJobsTest.openAddContact();
        standalone(add, "Physician");
        AutoCompleteTextView cityView = add.findViewById(R.id.edittext_city);
        // Calls the city field's item listener for position 0 directly, as picking the first
        // suggestion would, so the area spinner fills for that city.
        cityView.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((Spinner) add.findViewById(R.id.spinner_area)).setSelection(2);
        shadowOf(add).clickMenuItem(R.id.save);
        // Saving starts another screen; building it comes before the stored address is read.
        TestSupport.next(add);
        ContactAddress address = Garmetix.getDaoSession().getContactAddressDao().loadAll().get(0);
        assertEquals(Long.valueOf(58), address.getArea_id());
    }

    @Test
    public void workingHoursWithoutTimesOrEndingBeforeTheyStartAreRefused() throws Exception {
        VContactProfile profile = ContactJobsTest.save(ContactJobsTest.openAddContact(), "Reza");
        // A long press on the contact's address row opens the working-hours list for that address.
        ContactJobsTest.withText(profile.findViewById(R.id.ContactAddress), "Vali Asr 12").performLongClick();
        VContactWorkingTime hours = TestSupport.next(profile);
        hours.findViewById(R.id.add_new_working_time).performClick();
        VAddContactWorkingTime add = TestSupport.next(hours);
        // Saving with no times chosen is refused with the same message as an end before the start.
        add.findViewById(R.id.working_save).performClick();
        assertEquals(add.getString(R.string.event_finish_before_start), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.working_from_time).performClick();
        ContactJobsTest.pickTime(14, 0);
        add.findViewById(R.id.working_to_time).performClick();
        // From 14:00 to 09:00 ends before it starts.
        ContactJobsTest.pickTime(9, 0);
        // Clearing the toasts makes sure the next check sees a new toast and not the first refusal
        // again.
        ShadowToast.reset();
        add.findViewById(R.id.working_save).performClick();
        assertEquals(add.getString(R.string.event_finish_before_start), ShadowToast.getTextOfLatestToast());
        // Neither refusal writes a schedule row.
        assertEquals(0, Garmetix.getDaoSession().getContactWorkingScheduleDao().count());
    }

    /** Names, group, street and city of a standalone contact. */
    private static void standalone(VAddContact add, String group) {
        // The names "Reza Ahmadi" and the group come from ContactJobsTest.fill; street and city
        // are only typed here, not picked.
        ContactJobsTest.fill(add, "Reza", "Ahmadi", group);
        ((EditText) add.findViewById(R.id.edittext_adress)).setText("Vali Asr 12");
        ((EditText) add.findViewById(R.id.edittext_city)).setText("Shiraz");
    }
}
