/*
 * Robolectric tests that walk the center screens against a fresh database. Each test seeds rows
 * through the models' own save calls. It then moves from activity to activity by clicking views
 * and menu items, and checks both the stored rows and what the screens show. Screens are chained
 * with TestSupport.next, so each step needs the step before it to have started the next activity.
 * Robolectric only records a started contact picker, so the tests build it as a VSelection from
 * the recorded intent and hand its result back with receiveResult.
 */
package com.garmetix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.TestSupport;
import com.garmetix.model.Address;
import com.garmetix.model.Center;
import com.garmetix.model.CenterDao;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.SectionName;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VAddCenter;
import com.garmetix.view.VAddSection;
import com.garmetix.view.VSelection;
import com.garmetix.view.intents.VAddSectionIntent;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A center and its section with a contact, added from the center tab of VSelection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CenterJobsTest {

    /**
     * Each test starts from an empty database, so rows from earlier tests cannot change the counts
     * or break the unique() lookups.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
    }

    @Test
    public void aCenterWithASectionShowsInItsProfile() throws Exception {
        // Stores the city that the add-center form later types.
        Steps.city("Shiraz");
        // A second center already exists, so the name lookup after the save must pick out the new
        // center from more than one row.
        Center known = new Center();
        known.setName("Razi Hospital");
        known.setValid(true);
        known.save(TestSupport.context(), false);
        // Seeds the only contact, its group and the section name Cardiology. The picker and the
        // autocomplete below depend on these rows.
        Contact doctor = doctorInAGroupAndTheCardiologyName();
        Activity selection = Steps.selection(Steps.home("CUSTOMER", "CONTACT", "CENTER", "SECTION"));
        ((TabLayout) selection.findViewById(R.id.tabs)).getTabAt(0).select();
        TestSupport.idle();
        Steps.menu(selection, R.id.add_customer);
        Activity addCenter = TestSupport.next(selection);
        Steps.type(addCenter, R.id.edittext_Name, "Sina Hospital");
        Steps.type(addCenter, R.id.edittext_adress, "Main street 5");
        Steps.type(addCenter, R.id.edittext_city, "Shiraz");
        Steps.menu(addCenter, R.id.save);
        // greenDAO's unique() returns null when no row matches and throws when several match, so
        // exactly one Sina Hospital must have been stored.
        Center center = Garmetix.getDaoSession().getCenterDao().queryBuilder()
                .where(CenterDao.Properties.Name.eq("Sina Hospital")).unique();
        // Saving the center must also queue one outbox row for entity CENTER with the new record
        // id, still in status SENDING.
        assertEquals("SENDING", Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("CENTER"), OutboxDao.Properties.Record_id.eq(center.getId())).unique().getStatus());

        // The save itself opens the center's profile.
        Activity profile = TestSupport.next(addCenter);
        TestSupport.idle();
        // Only the end of the text is compared, so anything the view shows before the street does
        // not matter.
        assertTrue(((TextView) profile.findViewById(R.id.center_address_textview)).getText().toString().endsWith("Main street 5"));
        profile.findViewById(R.id.center_add_section).performClick();
        Activity addSection = TestSupport.next(profile);
        AutoCompleteTextView name = addSection.findViewById(R.id.add_section_name);
        name.setText("Cardiology");
        // Calls the listener with null views and position 0, which selects the first suggestion
        // without opening the dropdown.
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        addSection.findViewById(R.id.add_contact_to_section_iv).performClick();
        // The intent is read from Robolectric's record of the started-for-result activity. The
        // picker is then built from that same intent.
        Intent pick = shadowOf(addSection).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(VSelection.class, pick).setup().get();
        TestSupport.idle();
        // Row 0 is the doctor, the only contact seeded.
        Steps.tapRow(picker, R.id.listView_select_customer_forContact, 0);
        // The choice is confirmed in the contact detail dialog that the row tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_contact_detail_submit_btn).performClick();
        ((ComponentActivity) picker).getOnBackPressedDispatcher().onBackPressed();
        // The result must be delivered against the same request intent, or the add-section screen
        // cannot match it to its request.
        shadowOf(addSection).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Steps.menu(addSection, R.id.save);
        // greenDAO loads a to-many list on its first get, and here that happens after the save, so
        // the list holds the new section.
        assertEquals(1, center.getSections().size());
        // get(0) assumes this is the only section-to-contact link.
        assertEquals(doctor.getId(), Garmetix.getDaoSession().getSectionToContactDao().loadAll().get(0).getContact_id());

        // Saving the section opened its profile. Going back from it should reopen the center's
        // profile.
        Activity sectionProfile = TestSupport.next(addSection);
        ((ComponentActivity) sectionProfile).getOnBackPressedDispatcher().onBackPressed();
        Activity back = TestSupport.next(sectionProfile);
        TestSupport.idle();
        RecyclerView contacts = back.findViewById(R.id.center_contact_list_rec);
        // Position 0 must be the section header and must hold the section's name.
        TextView header = contacts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.center_contact_item_info_tv);
        assertEquals("Cardiology", header.getText().toString().trim());
        assertTrue(Steps.shows(back, "Reza Karimi"));
        assertEquals(3, contacts.getAdapter().getItemCount()); // the two headers and the doctor, once
        TestSupport.screenshot(back, "center_profile");
    }

    /**
     * Simulates the process ending while the picker is open. One picker saves its state, and a
     * second one is rebuilt from the same intent and that bundle.
     */
    @Test
    public void aSectionsContactPickerRestoredAfterTheProcessEndedStillAddsTheContact() throws Exception {
        Center center = new Center();
        center.setName("Sina Hospital");
        center.setValid(true);
        center.save(TestSupport.context(), false);
        Contact doctor = doctorInAGroupAndTheCardiologyName();
        Activity home = Steps.home("CONTACT", "CENTER", "SECTION");
        // The add-section screen is built directly for the stored center. The 0 and "INIT"
        // arguments are passed as they stand.
        Activity addSection = Robolectric.buildActivity(VAddSection.class, new VAddSectionIntent(home, center.getId(), 0, "INIT")).setup().get();
        AutoCompleteTextView name = addSection.findViewById(R.id.add_section_name);
        name.setText("Cardiology");
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        addSection.findViewById(R.id.add_contact_to_section_iv).performClick();
        Intent pick = shadowOf(addSection).getNextStartedActivityForResult().intent;
        Bundle state = new Bundle();
        // This first picker exists only to fill the bundle.
        Robolectric.buildActivity(VSelection.class, pick).setup().saveInstanceState(state);
        // setup(state) passes the saved bundle into the new activity's create and restore
        // callbacks.
        Activity picker = Robolectric.buildActivity(VSelection.class, pick).setup(state).get();
        TestSupport.idle();
        Steps.tapRow(picker, R.id.listView_select_customer_forContact, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_contact_detail_submit_btn).performClick();
        // The screenshot is taken while the restored picker still shows the chosen contact.
        TestSupport.screenshot(picker, "f42_center_contacts_restored");
        ((ComponentActivity) picker).getOnBackPressedDispatcher().onBackPressed();
        shadowOf(addSection).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Steps.menu(addSection, R.id.save);
        // The contact chosen in the restored picker must still be linked to the section.
        assertEquals(doctor.getId(), Garmetix.getDaoSession().getSectionToContactDao().loadAll().get(0).getContact_id());
    }

    /**
     * Checks that editing a center updates the address row it points to, instead of creating a new
     * one, and keeps the fields the form never touched.
     */
    @Test
    public void editingACenterChangesItsOwnAddress() throws Exception {
        Steps.city("Shiraz");
        Address address = new Address();
        address.setCity("Shiraz");
        address.setStreet("Main street 5");
        // The latitude is set here but never typed in the form, so it shows whether the edit keeps
        // it.
        address.setLat("29.61");
        address.setValid(true);
        address.save(TestSupport.context(), false);
        Center center = new Center();
        center.setName("Sina Hospital");
        center.setCenterAddress(address.getId());
        center.setValid(true);
        center.save(TestSupport.context(), false);
        Activity selection = Steps.selection(Steps.home("CENTER"));
        RecyclerView centers = selection.findViewById(R.id.listView_select_customer);
        // Waits until the adapter is set and holds the one center before a row is opened.
        Steps.waitFor(() -> centers.getAdapter() != null && centers.getAdapter().getItemCount() == 1);
        Activity profile = Steps.openRow(selection, R.id.listView_select_customer, 0);
        Steps.menu(profile, R.id.edit_profile_center);
        Activity edit = TestSupport.next(profile);
        Steps.type(edit, R.id.edittext_adress, "Park street 9");
        Steps.menu(edit, R.id.save);
        TestSupport.screenshot(edit, "center_edit");

        // get(0) is only meaningful together with the count of 1 that follows.
        Address saved = Garmetix.getDaoSession().getAddressDao().loadAll().get(0);
        assertEquals(1, Garmetix.getDaoSession().getAddressDao().count());
        assertEquals("Park street 9", saved.getStreet());
        // The latitude must still be 29.61, so the edit changed the street in the stored row
        // rather than replacing the row.
        assertEquals("29.61", saved.getLat());
        // The center must still point at the original address id.
        assertEquals(address.getId(), Garmetix.getDaoSession().getCenterDao().load(center.getId()).getCenterAddress());
    }

    /**
     * Steps.city is not called here, unlike the other add-center test, so no city rows exist when
     * Shiraz is typed. The save must still store the center.
     */
    @Test
    public void aCenterIsAddedWithABundledCityWhenNoCitiesAreStored() throws Exception {
        Steps.home("CENTER");
        // VAddCenter is built directly instead of being reached through the selection screen.
        Activity addCenter = Robolectric.buildActivity(VAddCenter.class).setup().get();
        Steps.type(addCenter, R.id.edittext_Name, "Sina Hospital");
        Steps.type(addCenter, R.id.edittext_adress, "Main street 5");
        Steps.type(addCenter, R.id.edittext_city, "Shiraz");
        Steps.menu(addCenter, R.id.save);
        assertEquals(1, Garmetix.getDaoSession().getCenterDao().count());
    }

    /** Dr. Reza Karimi in the contact group "Doctors", and the section name "Cardiology". */
    private static Contact doctorInAGroupAndTheCardiologyName() throws Exception {
        Contact doctor = new Contact();
        doctor.setNamePrefix("Dr.");
        doctor.setFirstName("Reza");
        doctor.setLastName("Karimi");
        doctor.setValid(true);
        doctor.save(TestSupport.context(), false);
        ContactGroup doctors = new ContactGroup();
        doctors.setName("Doctors");
        doctors.setType(ContactGroup.CONTACT_TYPE);
        doctors.setValid(true);
        doctors.save(TestSupport.context(), false);
        // Links the doctor to the group. The other constructor arguments are passed as they stand.
        new ContactToContactGroup(doctor.getId(), doctors.getId(), null, true, null, null, null).save(TestSupport.context(), false);
        SectionName cardiology = new SectionName();
        // This label is what the add-section autocomplete offers when Cardiology is typed.
        cardiology.setLabel("Cardiology");
        cardiology.setValid(true);
        cardiology.save(TestSupport.context(), false);
        return doctor;
    }
}
