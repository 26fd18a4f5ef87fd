/*
 * Robolectric tests for the customer screens, each run against a freshly emptied database.
 * Customers, contacts, groups and sales rows are seeded, mostly through Steps.customer and the
 * local group helper. The tests then drive search, sorting, adding, profiles, maps and the RFM
 * screens by clicks and menu items. Results are checked in three places: the stored rows, the
 * outbox rows queued with status SENDING, and the text on the screens. Search and sort use static
 * fields of VSelection and VSelectCustomer. Lists that fill asynchronously are polled with
 * Steps.waitFor, and firstName lays out the list so its rows can be read.
 */
package com.garmetix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.TestSupport;
import com.garmetix.model.AccountRFM;
import com.garmetix.model.Address;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.CustomerRFM;
import com.garmetix.model.Lead;
import com.garmetix.model.OutboxDao;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VContactProfile;
import com.garmetix.view.VCustomerProfile;
import com.garmetix.view.VRFM;
import com.garmetix.view.VSelection;
import com.garmetix.view.VSelectCustomer;
import com.garmetix.view.intents.VRFMIntent;
import com.google.android.material.tabs.TabLayout;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Find, add and open customers, their addresses, the map and sales figures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerJobsTest {

    /**
     * Context used by every save in the class. JUnit builds a new instance for each test, so the
     * field is read again each time.
     */
    private final Context context = TestSupport.context();

    @Before
    public void setUp() throws Exception {
        // Clears the database so each test's counts and unique() lookups see only the rows that
        // test seeded.
        TestSupport.freshDatabase();
    }

    @Test
    public void anAddedCustomerIsFoundBySearchAndOpensItsProfile() throws Exception {
        // The form later types this group's name, so the group must exist first.
        group("Pharmacies", ContactGroup.CUSTOMER_TYPE);
        // An existing customer, so the list holds two rows after the add and the search has
        // something to filter out.
        Steps.customer("Razi Drugstore", "Park lane 2", null, null, null);
        Activity home = Steps.home("CUSTOMER", "CONTACT");
        Activity selection = Steps.selection(home);
        Steps.menu(selection, R.id.add_customer);
        Activity add = TestSupport.next(selection);

        Steps.menu(add, R.id.save);
        // Saving the empty form must show the SEmptyEdittext toast and store nothing, so the count
        // stays at the one seeded customer.
        assertEquals(add.getString(R.string.SEmptyEdittext), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Garmetix.getDaoSession().getCustomerDao().count());

        Customer saved = saveSinaPharmacy(add);
        // The new customer must be queued in the outbox under entity CUSTOMER, with status
        // SENDING.
        assertEquals("SENDING", Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("CUSTOMER"), OutboxDao.Properties.Record_id.eq(saved.getId())).unique().getStatus());
        assertTrue(TestSupport.next(add) instanceof VCustomerProfile);

        // A new selection screen is opened from the same home screen, so the list is loaded again
        // and includes the new customer.
        Activity search = Steps.selection(home);
        RecyclerView list = search.findViewById(R.id.listView_select_customer);
        assertEquals(2, list.getAdapter().getItemCount());
        // mSearchview is static. The query is set without submitting, and the list filters as the
        // text changes.
        VSelection.mSearchview.setQuery("Sina", false);
        // The count drops from 2 to 1 once only Sina Pharmacy matches.
        Steps.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Activity profile = Steps.openRow(search, R.id.listView_select_customer, 0);
        assertEquals("Sina Pharmacy", ((TextView) profile.findViewById(R.id.toolbar_title_profile_name)).getText().toString());
        assertEquals("Main street 5", ((TextView) profile.findViewById(R.id.customer_address_textview)).getText().toString());
    }

    /**
     * Saving a customer must also create exactly one lead that points at the new customer's id,
     * contact and billing address, and must queue that lead in the outbox.
     */
    @Test
    public void anAddedCustomerIsQueuedAsALeadWithItsContactAndAddress() throws Exception {
        group("Pharmacies", ContactGroup.CUSTOMER_TYPE);
        Activity selection = Steps.selection(Steps.home("CUSTOMER", "CONTACT"));
        Steps.menu(selection, R.id.add_customer);
        Activity add = TestSupport.next(selection);
        Customer saved = saveSinaPharmacy(add);
        // unique() with no filter throws if more than one lead exists, so the save must create
        // just one.
        Lead lead = Garmetix.getDaoSession().getLeadDao().queryBuilder().unique();
        assertEquals(saved.getId(), lead.getCustomer_id());
        assertEquals(saved.getContact_id(), lead.getContact_id());
        assertEquals(saved.getBillingAddress(), lead.getLead_address_id());
        assertEquals("SENDING", Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("LEAD"), OutboxDao.Properties.Record_id.eq(lead.getId())).unique().getStatus());
    }

    @Test
    public void theSortDialogOrdersTheCustomersByName() throws Exception {
        Steps.customer("Alborz Pharmacy", "Park lane 2", null, null, null);
        Steps.customer("Zagros Pharmacy", "Main street 5", null, null, null);
        Activity selection = Steps.selection(Steps.home("CUSTOMER"));
        RecyclerView list = selection.findViewById(R.id.listView_select_customer);
        // Before any sort is chosen, Alborz comes first.
        assertEquals("Alborz Pharmacy", firstName(list));

        Steps.menu(selection, R.id.sorting_customer);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sort_Name_Z_A).performClick();
        // Both the count and the first name are checked in one poll, so a list that is only half
        // reloaded does not pass.
        Steps.waitFor(() -> list.getAdapter().getItemCount() == 2 && "Zagros Pharmacy".equals(firstName(list)));
        Steps.menu(selection, R.id.sorting_customer);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sort_Name_A_Z).performClick();
        Steps.waitFor(() -> list.getAdapter().getItemCount() == 2 && "Alborz Pharmacy".equals(firstName(list)));
        // After A to Z is chosen, the static sort id ends up at 1.
        assertEquals(1, VSelectCustomer.mCustomerSortID);
    }

    @Test
    public void aSearchOfOnlySpacesListsAllTheCustomersAgain() throws Exception {
        Steps.customer("Alborz Pharmacy", "Park lane 2", null, null, null);
        Steps.customer("Zagros Pharmacy", "Main street 5", null, null, null);
        Activity selection = Steps.selection(Steps.home("CUSTOMER"));
        RecyclerView list = selection.findViewById(R.id.listView_select_customer);
        // The filter is first narrowed to a single match, so the next step shows whether the list
        // widens again.
        VSelection.mSearchview.setQuery("Zagros", false);
        Steps.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A query of only a space must bring back both customers instead of matching none.
        VSelection.mSearchview.setQuery(" ", false);
        Steps.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theProfileShowsTheLastSaleAndOpensRfmAndSixMonthSales() throws Exception {
        // The last argument, 501L, is the same id that both RFM rows below carry, which ties the
        // sales figures to this customer.
        Steps.customer("Sina Pharmacy", "Main street 5", null, null, 501L);
        Date now = new Date();
        new CustomerRFM(501L, null, null, 9L, "Sina Pharmacy", null, "Pills", 3L, "Acme", 3L, 500.0, 1500.0, now, null,
                null, true, null, now, now).save(context, false);
        new AccountRFM(null, null, null, null, null, null, null, null, 501L, null, null, 9L, "Sina Pharmacy", 3L, "Acme",
                3L, 500.0, 1500.0, now, null, null, null, true, null, now, now).save(context, false);
        Activity selection = Steps.selection(Steps.home("CUSTOMER"));
        Activity profile = Steps.openRow(selection, R.id.listView_select_customer, 0);
        // The stored 1500.0 must show with grouping, as "1,500".
        assertTrue(Steps.shows(profile, "1,500"));

        // The third child of the first row in the last-visit layout is the view that opens the RFM
        // screen.
        ViewGroup lastSale = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.layout_lastVisit_temp)).getChildAt(0);
        lastSale.getChildAt(2).performClick();
        Activity rfm = TestSupport.next(profile);
        TestSupport.idle();
        TabLayout tabs = rfm.findViewById(R.id.tabs);
        // The RFM screen must show two tabs.
        assertEquals(2, tabs.getTabCount());
        assertTrue(Steps.shows(rfm, "Acme"));

        // The six-month sales screen is opened from the same profile, which is still alive behind
        // the RFM screen.
        Steps.menu(profile, R.id.sales_chart_customer);
        Activity sixMonths = TestSupport.next(profile);
        assertTrue(Steps.shows(sixMonths, sixMonths.getString(R.string.sale_six_month_total)));
        assertTrue(Steps.shows(sixMonths, "1,500"));
    }

    /**
     * The RFM screen is rebuilt from a saved bundle, as after the process ends, and must still
     * load the seeded sales.
     */
    @Test
    public void theRfmTabsRestoredAfterTheProcessEndedStillShowTheCustomersSales() throws Exception {
        Customer customer = Steps.customer("Sina Pharmacy", "Main street 5", null, null, 501L);
        Date now = new Date();
        new CustomerRFM(501L, null, null, 9L, "Sina Pharmacy", null, "Pills", 3L, "Acme", 3L, 500.0, 1500.0, now, null,
                null, true, null, now, now).save(context, false);
        new AccountRFM(null, null, null, null, null, null, null, null, 501L, null, null, 9L, "Sina Pharmacy", 3L, "Acme",
                3L, 500.0, 1500.0, now, null, null, null, true, null, now, now).save(context, false);
        // The same TestSupport.activated call comes before every VRFM build in this class.
        TestSupport.activated("127.0.0.1:1", "ali", "key");
        VRFMIntent intent = new VRFMIntent(context, customer.getId());
        Bundle state = new Bundle();
        // This first instance exists only to fill the bundle that the second one is restored from.
        Robolectric.buildActivity(VRFM.class, intent).setup().saveInstanceState(state);
        VRFM rfm = Robolectric.buildActivity(VRFM.class, intent).setup(state).get();
        TestSupport.idle();
        TestSupport.screenshot(rfm, "rfm-restored");
        assertTrue(Steps.shows(rfm, "Acme"));
        // The SDATAISNOTAVALAIBLE text must not be shown once the restore is done.
        assertFalse(Steps.shows(rfm, rfm.getString(R.string.SDATAISNOTAVALAIBLE)));
    }

    @Test
    public void backFromRfmOpenedWithoutACustomerClosesIt() throws Exception {
        TestSupport.activated("127.0.0.1:1", "ali", "key");
        // An id of 0 is passed instead of a stored customer's id.
        VRFM rfm = Robolectric.buildActivity(VRFM.class, new VRFMIntent(context, 0)).setup().get();
        rfm.getOnBackPressedDispatcher().onBackPressed();
        // Back must finish the activity instead of leaving it open.
        assertTrue(rfm.isFinishing());
    }

    @Test
    public void theProfileMapShowsTheAddressAndAnEditedAddressShowsInTheProfile() throws Exception {
        // Both coordinates are given, so the profile's map can place a marker.
        Customer customer = Steps.customer("Sina Pharmacy", "Main street 5", "29.61", "52.53", null);
        Activity selection = Steps.selection(Steps.home("CUSTOMER"));
        Activity profile = Steps.openRow(selection, R.id.listView_select_customer, 0);

        profile.findViewById(R.id.show_on_map).performClick();
        MapView map = TestSupport.next(profile).findViewById(R.id.map_view);
        // The customer's marker must be the first overlay.
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals("Sina Pharmacy", marker.getTitle());
        // The latitude string "29.61" must come through as a double, compared within 1e-9.
        assertEquals(29.61, marker.getPosition().getLatitude(), 1e-9);
        // The tile source's base URL must come from the map_tile_url resource.
        assertEquals(context.getString(R.string.map_tile_url),
                ((OnlineTileSourceBase) map.getTileProvider().getTileSource()).getBaseUrl());

        profile.findViewById(R.id.edit_address_image).performClick();
        Activity edit = TestSupport.next(profile);
        Steps.type(edit, R.id.edittext_adress, "Hafez street 12");
        Steps.menu(edit, R.id.save);
        // The edit must change the same billing-address row the customer points to.
        Address address = Garmetix.getDaoSession().getAddressDao().load(customer.getBillingAddress());
        assertEquals("Hafez street 12", address.getStreet());
        // The changed address is queued in the outbox under entity ADDRESS, with status SENDING.
        assertEquals("SENDING", Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("ADDRESS"), OutboxDao.Properties.Record_id.eq(address.getId())).unique().getStatus());
        Activity back = TestSupport.next(edit);
        TestSupport.idle();
        // Back on the profile, the address view must hold exactly the new street.
        assertEquals("Hafez street 12", ((TextView) back.findViewById(R.id.customer_address_textview)).getText().toString());
    }

    @Test
    public void anAddressAddedFromAContactProfileShowsThere() throws Exception {
        Contact contact = new Contact();
        contact.setFirstName("Reza");
        contact.setLastName("Karimi");
        contact.setValid(true);
        contact.save(context, false);
        // The contact is put in a CONTACT_TYPE group. The group helper returns the id that the
        // link uses.
        new ContactToContactGroup(contact.getId(), group("Doctors", ContactGroup.CONTACT_TYPE), null, true, null, null, null)
                .save(context, false);
        Activity selection = Steps.selection(Steps.home("CONTACT"));
        RecyclerView list = selection.findViewById(R.id.listView_select_customer_forContact);
        // Waits until the contact list's adapter is set and holds the one contact.
        Steps.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Activity profile = Steps.openRow(selection, R.id.listView_select_customer_forContact, 0);
        assertTrue(profile instanceof VContactProfile);

        profile.findViewById(R.id.addAddressRelated).performClick();
        Activity add = TestSupport.next(profile);
        Steps.type(add, R.id.edittext_city, "Shiraz");
        Steps.type(add, R.id.edittext_adress, "Hafez street 12");
        Steps.menu(add, R.id.save);
        List<ContactAddress> addresses = Garmetix.getDaoSession().getContactAddressDao().loadAll();
        assertEquals(1, addresses.size());
        // The new address row must be owned by the contact whose profile it was added from.
        assertEquals(contact.getId(), addresses.get(0).getOwner_id());
        Activity back = TestSupport.next(add);
        TestSupport.idle();
        // The profile shows city and street joined by a space, as "Shiraz Hafez street 12".
        assertTrue(Steps.shows(back, "Shiraz Hafez street 12"));
    }

    @Test
    public void theMapOfTheCustomerTabShowsTheCustomersWithCoordinates() throws Exception {
        Steps.customer("Sina Pharmacy", "Main street 5", "29.61", "52.53", null);
        Steps.customer("Razi Drugstore", "Park lane 2", "29.62", "52.54", null);
        // This customer has no coordinates, so the map must leave it out.
        Steps.customer("Hafez Pharmacy", "Hafez street 12", null, null, null);
        Activity selection = Steps.selection(Steps.home("CUSTOMER"));
        Steps.menu(selection, R.id.showOnMap);
        MapView map = TestSupport.next(selection).findViewById(R.id.map_view);
        // Three customers were stored, but only the two with coordinates get an overlay.
        assertEquals(2, map.getOverlays().size());
        // Overlay 1 is Razi Drugstore, the second customer stored with coordinates.
        assertEquals("Razi Drugstore", ((Marker) map.getOverlays().get(1)).getTitle());
    }

    /** Fills the add-customer form with Sina Pharmacy of the group "Pharmacies", saves it and returns the stored customer. */
    private static Customer saveSinaPharmacy(Activity add) throws Exception {
        Steps.type(add, R.id.edittext_CusyomerName, "Sina Pharmacy");
        Steps.type(add, R.id.edittext_Customer_adress, "Main street 5");
        Steps.type(add, R.id.edittext_city, "Shiraz");
        Steps.type(add, R.id.contact_group_at, "Pharmacies");
        Steps.menu(add, R.id.save);
        // unique() returns null if the save stored nothing, which makes the callers' later id
        // lookups fail.
        return Garmetix.getDaoSession().getCustomerDao().queryBuilder()
                .where(CustomerDao.Properties.Name.eq("Sina Pharmacy")).unique();
    }

    /**
     * Stores a valid contact group with the given name and type, and returns its id for the caller
     * to link against.
     */
    private long group(String name, String type) throws Exception {
        ContactGroup group = new ContactGroup();
        group.setName(name);
        group.setType(type);
        group.setValid(true);
        group.save(context, false);
        // getId is read only after the save.
        return group.getId();
    }

    private static String firstName(RecyclerView list) {
        // The list is measured and laid out by hand, because findViewHolderForAdapterPosition
        // finds only rows that have been laid out. The 720 pixel width is the configured 360dp at
        // xhdpi, which is 360 times 2.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Returns null while no row is at position 0, so a waitFor that compares names keeps
        // polling instead of failing.
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.CustomerListName)).getText().toString();
    }
}
