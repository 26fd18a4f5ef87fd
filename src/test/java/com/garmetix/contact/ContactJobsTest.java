/*
 * Robolectric tests walk the contact screens from the launcher: PIN lock, home, contact selection,
 * add form, profile, related profile, working hours, licence check, sorting and the rank filter.
 * prepare() builds the shared state: database, server, activated user, automatic time, location
 * permission, online state, rights and two contact groups. It must run before any screen opens.
 * openAddContact, fill and save move through the screens in the order the app needs. texts and
 * withText search view trees, and waitFor polls for work that finishes later.
 */
package com.garmetix.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.TestSupport;
import com.garmetix.model.Capacity;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContact;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.Lead;
import com.garmetix.model.SegmentationContactRank;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VAddContact;
import com.garmetix.view.VAddContactWorkingTime;
import com.garmetix.view.VContactProfile;
import com.garmetix.view.VContactRelatedProfile;
import com.garmetix.view.VContactWorkingTime;
import com.garmetix.view.VSelectContacts;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The contact jobs, from the launcher: add a contact, its profile, a related contact, working hours
 * and the licence check (native graphics: the profile marks an address with hours in bold).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactJobsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // prepare is static so the same setup can be called from outside this class; the server it
        // returns is the one tearDown stops.
        server = prepare();
    }

    /** A fresh database, an activated user on a new stand-in, the rights and the contact groups. */
    static StandInServer prepare() throws Exception {
        TestSupport.freshDatabase();
        StandInServer server = TestSupport.startServer();
        TestSupport.activatedOn(server, "ali", "ali123");
        // Automatic time is switched on and fine location is granted before any screen launches,
        // so the screens opened later find both already set.
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.online();
        TestSupport.allRights("CONTACT", "CONTACT_WORKING_SCHEDULE");
        // Physician has CONTACT_TYPE and is the group fill uses for standalone contacts. Secretary
        // has CONTACT_TO_CONTACT_TYPE and is used for the related contact.
        group("Physician", ContactGroup.CONTACT_TYPE);
        group("Secretary", ContactGroup.CONTACT_TO_CONTACT_TYPE);
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAddedContactOpensInItsProfileWithItsPhone() throws Exception {
        VAddContact add = openAddContact();
        // The first name is left empty, so save is refused with the empty-field toast and no
        // contact row is written.
        fill(add, "", "Ahmadi", "Physician");
        shadowOf(add).clickMenuItem(R.id.save);
        assertEquals(add.getString(R.string.SEmptyEdittext), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Garmetix.getDaoSession().getContactDao().count());

        // The same form is reused: save() refills it with a first name and saves again, this time
        // successfully.
        VContactProfile profile = save(add, "Reza");
        assertTrue(texts(profile.findViewById(R.id.PhoneLayout)).contains("02188776655"));
        // The contact reaches the server after the local save, so the test polls until a CONTACT
        // record arrives.
        waitFor(() -> !server.records("CONTACT").isEmpty());
        assertEquals("Ahmadi", server.records("CONTACT").get(0).get("lastName"));
    }

    @Test
    public void anAddedContactIsKeptAndSentAsALead() throws Exception {
        save(openAddContact(), "Reza");
        List<Lead> leads = Garmetix.getDaoSession().getLeadDao().loadAll();
        assertEquals(1, leads.size());
        // The lead's name is the first and last name joined by one space.
        assertEquals("Reza Ahmadi", leads.get(0).getName());
        waitFor(() -> !server.records("LEAD").isEmpty());
        assertEquals("02188776655", server.records("LEAD").get(0).get("phoneNumber"));
    }

    @Test
    public void theStarPutsTheContactOnTheWatchListOnlyForAUserWithTheWatcherRight() throws Exception {
        VContactProfile profile = save(openAddContact(), "Reza");
        profile.findViewById(R.id.watcher_profile_icon).performClick();
        // Without the WATCHER right the star only shows a denial toast and adds no watcher row.
        assertEquals(profile.getString(R.string.change_watcher_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Garmetix.getDaoSession().getWatcherDao().count());

        TestSupport.allRights("WATCHER");
        // The right is granted while the profile is still open, and the same click now adds one
        // watcher row without reopening the screen.
        profile.findViewById(R.id.watcher_profile_icon).performClick();
        assertEquals(1, Garmetix.getDaoSession().getWatcherDao().count());
    }

    @Test
    public void aRelatedContactOpensInTheRelatedProfile() throws Exception {
        // A capacity flag is saved before the profile opens, so the related-contact flow below
        // runs with it set.
        new Capacity(Capacity.capacity_secretory_birthday, true, null, true, null, null, null).save(TestSupport.context(), false);
        VContactProfile profile = save(openAddContact(), "Reza");
        profile.findViewById(R.id.addContactToContact).performClick();
        VAddContact add = TestSupport.next(profile);
        fill(add, "Sima", "Nouri", "Secretary");
        shadowOf(add).clickMenuItem(R.id.save);
        // Saving a contact added from a profile opens the related profile rather than a plain
        // profile.
        VContactRelatedProfile related = TestSupport.next(add);
        TestSupport.idle();
        List<ContactToContact> links = Garmetix.getDaoSession().getContactToContactDao().loadAll();
        assertEquals(1, links.size());
        // The link's sub_contact_id points at the newly added contact, which is loaded to check
        // its first name.
        Contact sub = Garmetix.getDaoSession().getContactDao().load(links.get(0).getSub_contact_id());
        assertEquals("Sima", sub.getFirstName());
        assertTrue(texts(related.getWindow().getDecorView()).contains("Sima Nouri"));
    }

    @Test
    public void aWorkingHoursEntryShowsOnTheProfile() throws Exception {
        VContactProfile profile = save(openAddContact(), "Reza");
        TextView address = withText(profile.findViewById(R.id.ContactAddress), "Vali Asr 12");
        // The typeface can be null, so the check guards against null before asking isBold; the
        // address starts non-bold because it has no hours yet.
        assertFalse(address.getTypeface() != null && address.getTypeface().isBold());
        // A long click on the address opens its working hours.
        address.performLongClick();
        VContactWorkingTime hours = TestSupport.next(profile);
        hours.findViewById(R.id.add_new_working_time).performClick();
        VAddContactWorkingTime add = TestSupport.next(hours);
        add.findViewById(R.id.working_from_time).performClick();
        pickTime(8, 30);
        add.findViewById(R.id.working_to_time).performClick();
        pickTime(13, 0);
        add.findViewById(R.id.working_save).performClick();
        hours = TestSupport.next(add);
        List<ContactWorkingSchedule> rows = Garmetix.getDaoSession().getContactWorkingScheduleDao().loadAll();
        assertEquals(1, rows.size());
        // 8:30 is shown as 08:30, zero-padded to two digits.
        assertTrue(texts(hours.findViewById(R.id.layout_working_time)).contains("08:30"));

        // Going back from the hours list opens the profile again, and the address is now bold
        // because it has hours.
        hours.getOnBackPressedDispatcher().onBackPressed();
        profile = TestSupport.next(hours);
        assertTrue(withText(profile.findViewById(R.id.ContactAddress), "Vali Asr 12").getTypeface().isBold());
    }

    @Test
    public void theLicenceCheckReportsALicenceTheServerKnowsAndOneItDoesNot() throws Exception {
        // The server is seeded with a contact carrying licence 12345, so checking that licence
        // finds a match.
        server.put("CONTACT", "{\"firstName\":\"Maryam\",\"lastName\":\"Karimi\",\"job_license\":\"12345\"}");
        VAddContact add = openAddContact();
        fill(add, "Maryam", "Karimi", "Physician");
        EditText licence = add.findViewById(R.id.edittext_job_lincense);
        licence.setText("12345");
        add.findViewById(R.id.add_contact_validate_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.dialog_validate_sure_tv);
        // The message stays hidden until the answer arrives, so the test waits for it to become
        // visible.
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertTrue(message.getText().toString().contains("Maryam Karimi"));
        dialog.findViewById(R.id.dialog_validate_accept_btn).performClick();
        TestSupport.idle();
        // Accepting the match disables the licence field.
        assertFalse(licence.isEnabled());

        add = openAddContact();
        EditText other = add.findViewById(R.id.edittext_job_lincense);
        fill(add, "Ali", "Samadi", "Physician");
        other.setText("54321");
        add.findViewById(R.id.add_contact_validate_btn).performClick();
        // For an unknown licence the test waits for the latest dialog to close, then expects the
        // no-item toast and a still-editable field.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(add.getString(R.string.chat_no_item_found_search), ShadowToast.getTextOfLatestToast());
        assertTrue(other.isEnabled());
    }

    @Test
    public void theNearestFirstSortStillListsTheContactsWhenNoLocationIsKnown() throws Exception {
        // The physician has no rank, and no location is known.
        Activity home = homeWithAPhysician(null);
        shadowOf(home).clickMenuItem(R.id.select_customer_menu_icon);
        Activity selection = TestSupport.next(home);
        RecyclerView list = selection.findViewById(R.id.listView_select_customer_forContact);
        // The contact list fills later, so the test waits for exactly one item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        try {
            shadowOf(selection).clickMenuItem(R.id.sorting_customer);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sort_Get_near).performClick();
            // Choosing nearest-first empties the list at once; the wait below shows the contact
            // comes back even without a location.
            assertEquals(0, list.getAdapter().getItemCount());
            waitFor(() -> list.getAdapter().getItemCount() == 1);
        } finally {
            // mContactSortID is static and outlives the activity, so it is set back to 3 whatever
            // the test's outcome.
            VSelectContacts.mContactSortID = 3;
        }
    }

    @Test
    public void aSavedSegmentationRankFilterIsShownWhenTheContactListOpensAgain() throws Exception {
        // Two valid ranks are saved so that the rank spinner has entries to build.
        for (String name : new String[]{"A", "B"}) {
            SegmentationContactRank rank = new SegmentationContactRank();
            rank.setSeg_ranking(name);
            rank.setValid(true);
            rank.save(TestSupport.context(), false);
        }
        Activity home = homeWithAPhysician("B");
        shadowOf(home).clickMenuItem(R.id.select_customer_menu_icon);
        Activity selection = TestSupport.next(home);
        waitFor(() -> rankSpinner(selection) != null);
        // Position 3 is chosen; after the screen is reopened the spinner must show the same
        // position, so the choice outlives the activity.
        rankSpinner(selection).setSelection(3);
        TestSupport.idle();

        shadowOf(home).clickMenuItem(R.id.select_customer_menu_icon);
        Activity again = TestSupport.next(home);
        waitFor(() -> rankSpinner(again) != null);
        assertEquals(3, rankSpinner(again).getSelectedItemPosition());
    }

    /** Saves the physician Maryam Karimi with the given segmentation rank, unlocks the app and returns home. */
    private static Activity homeWithAPhysician(String segRanking) throws Exception {
        Contact contact = new Contact();
        contact.setFirstName("Maryam");
        contact.setLastName("Karimi");
        contact.setSeg_ranking(segRanking);
        contact.setValid(true);
        contact.save(TestSupport.context(), false);
        ContactToContactGroup link = new ContactToContactGroup();
        link.setContact_id(contact.getId());
        // unique() expects exactly one group named Physician, and prepare creates exactly one.
        link.setGroup_id(Garmetix.getDaoSession().getContactGroupDao().queryBuilder()
                .where(ContactGroupDao.Properties.Name.eq("Physician")).unique().getId());
        link.setValid(true);
        link.save(TestSupport.context(), false);
        // The launcher opens on the PIN lock; entering TestSupport.PIN leads to the home activity,
        // which is returned.
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        return TestSupport.next(lock);
    }

    /** The contacts tab's rank filter once its entries are built, or null. */
    private static Spinner rankSpinner(Activity selection) {
        // The first VSelectContacts fragment that has a view decides the result. Its spinner is
        // returned only once an adapter is set; otherwise null is returned, which keeps waitFor
        // polling.
        for (Fragment tab : ((FragmentActivity) selection).getSupportFragmentManager().getFragments()) {
            if (tab instanceof VSelectContacts && tab.getView() != null) {
                Spinner rank = tab.getView().findViewById(R.id.Spinner_select_contact_rank);
                return rank.getAdapter() != null ? rank : null;
            }
        }
        return null;
    }

    // ---- helpers ----

    static ContactGroup group(String name, String type) throws Exception {
        // The group is saved as valid with the given name and type, then returned.
        ContactGroup group = new ContactGroup();
        group.setName(name);
        group.setType(type);
        group.setValid(true);
        group.save(TestSupport.context(), false);
        return group;
    }

    /** Launcher, PIN, home, the home toolbar's selection icon, then "+" on the contacts tab. */
    static VAddContact openAddContact() throws Exception {
        // Each call launches the app again from the lock screen, so several add forms can be
        // opened in one test.
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        Activity home = TestSupport.next(lock);
        shadowOf(home).clickMenuItem(R.id.select_customer_menu_icon);
        Activity selection = TestSupport.next(home);
        shadowOf(selection).clickMenuItem(R.id.add_customer);
        return TestSupport.next(selection);
    }

    static void fill(Activity add, String first, String last, String group) {
        ((EditText) add.findViewById(R.id.edittext_fistName)).setText(first);
        ((EditText) add.findViewById(R.id.edittext_lastName)).setText(last);
        ((EditText) add.findViewById(R.id.contact_group_at)).setText(group);
        // The main looper is idled after the edits, so work queued by them runs before the caller
        // saves.
        TestSupport.idle();
    }

    /** Fills a standalone contact (address, city, phone) and saves it: the profile opens. */
    static VContactProfile save(VAddContact add, String first) throws Exception {
        // The last name and group are fixed, and address, city and phone are set, so only the
        // first name varies between callers.
        fill(add, first, "Ahmadi", "Physician");
        ((EditText) add.findViewById(R.id.edittext_adress)).setText("Vali Asr 12");
        ((EditText) add.findViewById(R.id.edittext_city)).setText("Shiraz");
        ((EditText) add.findViewById(R.id.edittext_phone)).setText("02188776655");
        shadowOf(add).clickMenuItem(R.id.save);
        // After a successful save the next started activity is the profile; a refused save would
        // leave none to return.
        VContactProfile profile = TestSupport.next(add);
        TestSupport.idle();
        return profile;
    }

    static void pickTime(int hour, int minute) {
        // The cast fails unless the latest dialog is a time picker, so call this right after
        // clicking a time field.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /**
     * Text is gathered depth-first: each TextView adds its text and a newline, and other leaves
     * add nothing. For example, a layout holding text views showing a and b yields "a\nb\n".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The first text view under the view whose text contains the given text, or null. */
    static TextView withText(View view, String text) {
        // A TextView is a leaf here: it matches or returns null without searching any further.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text) ? (TextView) view : null;
        }
        // The loop condition also checks for ViewGroup, so any other non-text view returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of idling and a 50 ms sleep, about 5 seconds. The condition is tested
        // before each round, so one that is already true skips the loop.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestSupport.idle();
            Thread.sleep(50);
        }
        TestSupport.idle();
        // A final idle and check; a condition still false at this point fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
