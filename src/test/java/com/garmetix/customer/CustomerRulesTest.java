/*
 * Robolectric tests that drive the customer, center, section and address forms through their save
 * menus. Each refusal must show its own toast and leave the stored row count unchanged, and valid
 * input must save. Every test starts from a fresh database holding one valid customer-type contact
 * group. customerForm opens the customer form with everything but the city filled in.
 * assertRefused then types a city, saves, and checks both the toast and that only one customer is
 * stored.
 */
package com.garmetix.customer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.TestSupport;
import com.garmetix.model.Center;
import com.garmetix.model.CityDao;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.GarmetixArea;
import com.garmetix.model.Section;
import com.garmetix.model.SectionName;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The checks the customer, center, section and address forms make before they save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerRulesTest {

    private final Context context = TestSupport.context();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        // customerForm types this group's name, "Pharmacies", into the group field, so the
        // customer form always has a matching valid customer group to accept.
        ContactGroup group = new ContactGroup();
        group.setName("Pharmacies");
        group.setType(ContactGroup.CUSTOMER_TYPE);
        group.setValid(true);
        group.save(context, false);
    }

    @Test
    public void theCustomerFormRefusesAnUnknownCityATehranWithoutDistrictAndATakenCode() throws Exception {
        // This customer already holds code C-100 before the form opens, so it is the one row every
        // refused save must leave alone.
        Customer known = Steps.customer("Razi Drugstore", "Park lane 2", null, null, null);
        known.setCode("C-100");
        known.save(context, false);
        Activity add = customerForm();
        // The taken code stays typed through all three refusals below. The unknown city and the
        // Tehran cases still get their own messages, so those checks run before the code check.
        Steps.type(add, R.id.edittext_CusyomerCode, "C-100");

        assertRefused(add, "Atlantis", R.string.CityIsNotOk);
        // Tehran is read from the app's own string, so the check matches the name the form
        // compares against in any locale.
        assertRefused(add, add.getString(R.string.tehran), R.string.enterdistric);
        // Shiraz passes the city check here, which leaves only the taken code to refuse the save.
        assertRefused(add, "Shiraz", R.string.duplicate_code);
        // With a fresh code the same form saves, and the count becomes two: the earlier customer
        // plus this one.
        Steps.type(add, R.id.edittext_CusyomerCode, "C-101");
        Steps.menu(add, R.id.save);
        assertEquals(2, Garmetix.getDaoSession().getCustomerDao().count());
    }

    @Test
    public void thePickedAreaIsStoredOnTheNewCustomersAddress() throws Exception {
        Steps.city("Shiraz");
        // The area rows below need the city's local id, so the id is looked up by name right after
        // Steps.city stores it.
        long cityId = Garmetix.getDaoSession().getCityDao().queryBuilder().where(CityDao.Properties.Name.eq("Shiraz")).unique().getId();
        java.util.Date now = new java.util.Date();
        // server ids, which are not the rows' places in the area list
        Garmetix.getDaoSession().getGarmetixAreaDao().insert(new GarmetixArea("Zand", cityId, null, null, 40L, true, null, now, now));
        Garmetix.getDaoSession().getGarmetixAreaDao().insert(new GarmetixArea("Eram", cityId, null, null, 41L, true, null, now, now));
        Activity add = customerForm();
        AutoCompleteTextView city = add.findViewById(R.id.edittext_city);
        city.setText("Shiraz");
        // This calls the listener that a tap on the first city suggestion would reach, since
        // setText alone does not pick a suggestion.
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((Spinner) add.findViewById(R.id.spinner_area)).setSelection(2);
        Steps.menu(add, R.id.save);
        // "Sina Pharmacy" is the name customerForm typed, so exactly one customer matches.
        Customer saved = Garmetix.getDaoSession().getCustomerDao().queryBuilder()
                .where(CustomerDao.Properties.Name.eq("Sina Pharmacy")).unique();
        // The area is reached through the customer's billing address, so this also checks that the
        // form stored the area on that address.
        GarmetixArea area = Garmetix.getDaoSession().getGarmetixAreaDao().load(
                Garmetix.getDaoSession().getAddressDao().load(saved.getBillingAddress()).getArea_id());
        assertEquals("Eram", area.getArea());
    }

    @Test
    public void aSectionNameMustComeFromTheListAndNotRepeat() throws Exception {
        Center center = new Center();
        center.setName("Sina Hospital");
        center.setValid(true);
        center.save(context, false);
        Section section = new Section();
        section.setName("Cardiology");
        section.setCenterId(center.getId());
        section.setValid(true);
        section.save(context, false);
        // Only these two labels are in the section name list that the form accepts names from.
        for (String label : new String[]{"Cardiology", "Surgery"}) {
            SectionName name = new SectionName();
            name.setLabel(label);
            name.setValid(true);
            name.save(context, false);
        }
        Activity selection = Steps.selection(Steps.home("CENTER", "SECTION"));
        // Row 0 is the only center stored, Sina Hospital, so its profile opens.
        Activity profile = Steps.openRow(selection, R.id.listView_select_customer, 0);
        profile.findViewById(R.id.center_add_section).performClick();
        Activity add = TestSupport.next(profile);
        AutoCompleteTextView name = add.findViewById(R.id.add_section_name);

        // "Surgery ward" is not in the list, so it is refused even though it begins with a listed
        // label.
        name.setText("Surgery ward");
        Steps.menu(add, R.id.save);
        assertEquals(add.getString(R.string.section_name_is_not_ok), ShadowToast.getTextOfLatestToast());
        name.setText("Cardiology");
        // A listed name that is picked from the suggestions is still refused, because this center
        // already has a Cardiology section.
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Steps.menu(add, R.id.save);
        assertEquals(add.getString(R.string.section_already_exist), ShadowToast.getTextOfLatestToast());
        // Neither refused save added a section, so only the one saved above remains.
        assertEquals(1, Garmetix.getDaoSession().getSectionDao().count());
    }

    @Test
    public void aSectionWhoseNameLeftTheListOpensForEditingAndTakesANameFromTheList() throws Exception {
        Center center = new Center();
        center.setName("Sina Hospital");
        center.setValid(true);
        center.save(context, false);
        Section section = new Section();
        // "Old ward" is missing from the name list, which holds only "Surgery".
        section.setName("Old ward");
        section.setCenterId(center.getId());
        section.setValid(true);
        section.save(context, false);
        SectionName surgery = new SectionName();
        surgery.setLabel("Surgery");
        surgery.setValid(true);
        surgery.save(context, false);
        Activity selection = Steps.selection(Steps.home("CENTER", "SECTION"));
        Activity profile = Steps.openRow(selection, R.id.listView_select_customer, 0);
        RecyclerView sections = profile.findViewById(R.id.center_contact_list_rec);
        // The list needs a measure and layout pass before findViewHolderForAdapterPosition can
        // return a holder for row 0. Without it that call gives null.
        sections.measure(0, 0);
        sections.layout(0, 0, 720, 1000);
        sections.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity sectionProfile = TestSupport.next(profile);
        Steps.menu(sectionProfile, R.id.edit_profile_center);
        Activity edit = TestSupport.next(sectionProfile);
        AutoCompleteTextView name = edit.findViewById(R.id.add_section_name);
        // The edit form shows the stored name even though it is no longer in the list.
        assertEquals("Old ward", name.getText().toString());

        // Saving the unchanged, unlisted name is refused like a new one would be.
        Steps.menu(edit, R.id.save);
        assertEquals(edit.getString(R.string.section_name_is_not_ok), ShadowToast.getTextOfLatestToast());
        name.setText("Surgery");
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Steps.menu(edit, R.id.save);
        // Loading by the original id shows that the existing section was renamed in place.
        assertEquals("Surgery", Garmetix.getDaoSession().getSectionDao().load(section.getId()).getName());
    }

    @Test
    public void theCenterFormRefusesAMissingNameAndAnUnknownCity() throws Exception {
        // Steps.city stores Shiraz, so the first save fails only on the missing name.
        Steps.city("Shiraz");
        Center known = new Center();
        known.setName("Razi Hospital");
        known.setValid(true);
        known.save(context, false);
        Activity selection = Steps.selection(Steps.home("CENTER"));
        Steps.menu(selection, R.id.add_customer);
        Activity add = TestSupport.next(selection);
        Steps.type(add, R.id.edittext_adress, "Main street 5");
        Steps.type(add, R.id.edittext_city, "Shiraz");
        Steps.menu(add, R.id.save);
        assertEquals(add.getString(R.string.SEmptyEdittext), ShadowToast.getTextOfLatestToast());
        Steps.type(add, R.id.edittext_Name, "Sina Hospital");
        // With the name now filled in, the unknown city is the only reason left to refuse.
        Steps.type(add, R.id.edittext_city, "Atlantis");
        Steps.menu(add, R.id.save);
        assertEquals(add.getString(R.string.CityIsNotOk), ShadowToast.getTextOfLatestToast());
        // Only the center saved before the form opened is stored.
        assertEquals(1, Garmetix.getDaoSession().getCenterDao().count());
    }

    @Test
    public void theAddressFormRefusesAMissingStreetAndABadPostalCode() throws Exception {
        Steps.customer("Sina Pharmacy", "Main street 5", null, null, null);
        Activity selection = Steps.selection(Steps.home("CUSTOMER"));
        Activity profile = Steps.openRow(selection, R.id.listView_select_customer, 0);
        profile.findViewById(R.id.edit_address_image).performClick();
        Activity address = TestSupport.next(profile);
        // The address form opens with the stored street filled in, so it is cleared here to test
        // the empty case.
        Steps.type(address, R.id.edittext_adress, "");
        Steps.menu(address, R.id.save);
        assertEquals(address.getString(R.string.SEmptyEdittext), ShadowToast.getTextOfLatestToast());
        Steps.type(address, R.id.edittext_adress, "Hafez street 12");
        // The street is valid now, so the five-digit postal code alone causes the refusal.
        Steps.type(address, R.id.edittext_postal_code, "12345");
        Steps.menu(address, R.id.save);
        assertEquals(address.getString(R.string.invalid_postalcode), ShadowToast.getTextOfLatestToast());
        // The stored street is still the original, so neither refused save wrote the address.
        assertEquals("Main street 5", Garmetix.getDaoSession().getAddressDao().loadAll().get(0).getStreet());
    }

    @Test
    public void aLastNameTypedAloneIsStoredOnTheNewCustomersContact() throws Exception {
        Activity add = customerForm();
        Steps.type(add, R.id.edittext_city, "Shiraz");
        // Only a last name is typed for the contact, and a contact row must still be stored with
        // it.
        Steps.type(add, R.id.edittext_lastName, "Karimi");
        Steps.menu(add, R.id.save);
        assertEquals(1, Garmetix.getDaoSession().getContactDao().queryBuilder()
                .where(ContactDao.Properties.LastName.eq("Karimi")).count());
    }

    /** VAddCustomer from the home screen, with every required field but the city filled in. */
    private Activity customerForm() throws Exception {
        // The CUSTOMER and CONTACT rights passed to Steps.home open the selection screen whose add
        // menu leads to this form.
        Activity selection = Steps.selection(Steps.home("CUSTOMER", "CONTACT"));
        Steps.menu(selection, R.id.add_customer);
        Activity add = TestSupport.next(selection);
        Steps.type(add, R.id.edittext_CusyomerName, "Sina Pharmacy");
        Steps.type(add, R.id.edittext_Customer_adress, "Main street 5");
        // The group must be typed as the name saved in setUp.
        Steps.type(add, R.id.contact_group_at, "Pharmacies");
        return add;
    }

    /**
     * The city typed here replaces any earlier one. The count of one holds at every call site
     * because the customer saved before the form opened is the only row.
     */
    private void assertRefused(Activity add, String city, int message) {
        Steps.type(add, R.id.edittext_city, city);
        Steps.menu(add, R.id.save);
        assertEquals(add.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Garmetix.getDaoSession().getCustomerDao().count());
    }
}
