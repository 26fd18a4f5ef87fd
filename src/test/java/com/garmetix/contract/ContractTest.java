/*
 * Tests of the contract screens opened from a customer profile. setUp resets the database, starts
 * a server, activates a user through Walk, grants rights, stores a customer linked to a contact,
 * unlocks the app and opens that customer's profile into the profile field. The tests start from
 * that profile: they create contracts with the floating button, save through onOptionsItemSelected
 * and check the stored rows, the server records, the outbox status, the comments, the validation
 * toasts, read-only mode, deleting on back and the group spinner.
 */
package com.garmetix.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.garmetix.TestSupport;
import com.garmetix.model.Comment;
import com.garmetix.model.Contact;
import com.garmetix.model.Contract;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.ProductGroup;
import com.garmetix.model.Role;
import com.garmetix.model.RoleDao;
import com.garmetix.order.Walk;
import com.garmetix.util.ACLUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.ModelSpinnerItem;
import com.garmetix.view.R;
import com.garmetix.view.VContract;
import com.garmetix.view.VContractView;
import com.garmetix.view.VCustomerProfile;
import com.garmetix.view.intents.VContractIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import standin.StandInServer;

/** A contract made from a customer's profile, sent, listed there and given a comment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContractTest {

    private StandInServer server;
    /**
     * Opened in setUp; newContract and the intents in several tests start from it.
     */
    private VCustomerProfile profile;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        server = TestSupport.startServer();
        Walk.activated(server);
        TestSupport.allRights("CONTRACT", "CUSTOMER", "CONTACT", "COMMENT");
        Customer customer = new Customer();
        customer.setName("Acme");
        customer.save(TestSupport.context(), false);
        Contact contact = new Contact();
        contact.setFirstName("Reza");
        contact.setLastName("Nouri");
        contact.save(TestSupport.context(), false);
        // Links the customer to the contact; this test class does not assert on the link.
        CustomerToContact link = new CustomerToContact();
        link.setCustomer_id(customer.getId());
        link.setContact_id(contact.getId());
        link.save(TestSupport.context(), false);
        // The customer list opens this profile.
        android.app.Activity home = Walk.unlock();
        profile = Walk.open(home, new VCustomerProfileIntent(home, customer.getId(), "CUSTOMER", false, "", 0, "INIT"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The floating button opens a new contract form and the name is typed in, but nothing is
     * saved, so callers decide whether to save or leave.
     */
    private VContract newContract(String name) throws Exception {
        profile.findViewById(R.id.fab_one).performClick();
        VContract contract = TestSupport.next(profile);
        ((EditText) contract.findViewById(R.id.contract_name)).setText(name);
        return contract;
    }

    @Test
    public void aContractIsSentListedOnTheProfileAndTakesAComment() throws Exception {
        VContract contract = newContract("Supply 2027");
        // The start date: the date dialog keeps the date shown (today) when it is closed.
        contract.findViewById(R.id.contract_from_date).performClick();
        ShadowDialog.getLatestDialog().cancel();
        TestSupport.idle();
        // Save is invoked directly with a RoboMenuItem rather than through a menu click.
        contract.onOptionsItemSelected(new RoboMenuItem(R.id.save));

        Contract saved = Garmetix.getDaoSession().getContractDao().loadAll().get(0);
        assertEquals("Supply 2027", saved.getName());
        assertNotNull(saved.getFromDate());
        // The server record arrives after the local save, so Walk.until polls for it.
        Walk.until(() -> server.records("CONTRACT").size() > 0);
        assertEquals("Supply 2027", server.records("CONTRACT").get(0).get("name"));

        // After saving, the profile is the next activity; its related-contracts section lists the
        // contract by name, and tapping the name opens the read view.
        VCustomerProfile shown = TestSupport.next(contract);
        shown.findViewById(R.id.show_relateRecord_contract).performClick();
        Walk.tap(shown, "Supply 2027");
        VContractView view = TestSupport.next(shown);
        view.findViewById(R.id.contract_comment_create).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("Prices fixed for a year");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        Comment comment = Garmetix.getDaoSession().getCommentDao().loadAll().get(0);
        assertEquals("Prices fixed for a year", comment.getMessage());
        // unique() expects exactly one COMMENT outbox row, and its status must be SENDING.
        assertEquals("SENDING", Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("COMMENT")).unique().getStatus());
        // A comment is shown as its updatedBy value, a colon and a space, then the message.
        assertNotNull(Walk.text(view.getWindow().getDecorView(), comment.getUpdatedBy() + ": Prices fixed for a year"));
        TestSupport.screenshot(view, "contract_view");
    }

    @Test
    public void aContractNeedsANameAStartDateAndAnEndAfterIt() throws Exception {
        VContract contract = newContract("");
        contract.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(contract.getString(R.string.SEmptyEdittext), ShadowToast.getTextOfLatestToast());
        ((EditText) contract.findViewById(R.id.contract_name)).setText("Supply 2027");
        contract.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // The count of two shows the second refusal raised a new toast with the same text, rather
        // than the first toast being read again.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(contract.getString(R.string.SEmptyEdittext), ShadowToast.getTextOfLatestToast());

        contract.findViewById(R.id.contract_from_date).performClick();
        ShadowDialog.getLatestDialog().cancel();
        TestSupport.idle();
        contract.findViewById(R.id.contract_To_Date).performClick();
        Dialog toDate = ShadowDialog.getLatestDialog();
        // The year picker is found by position: the third child of the first child of
        // datepeekerTime. Lowering it by one puts the end before the start.
        NumberPicker year = (NumberPicker) ((ViewGroup) ((ViewGroup) toDate.findViewById(R.id.datepeekerTime)).getChildAt(0)).getChildAt(2);
        year.setValue(year.getValue() - 1);
        toDate.cancel();
        TestSupport.idle();
        // Cancelling the date dialog applies the date shown, as it does for the start date, so the
        // earlier end date is refused with this toast.
        assertEquals(contract.getString(R.string.TASKISNOTSITUATION), ShadowToast.getTextOfLatestToast());
        // A contract row exists by this point even though saving was refused; its end date stays
        // null and no SENDING outbox row exists for CONTRACT.
        assertNull(Garmetix.getDaoSession().getContractDao().loadAll().get(0).getToDate());
        assertEquals(0, Garmetix.getDaoSession().getOutboxDao().queryBuilder()
                .where(OutboxDao.Properties.Entity.eq("CONTRACT"), OutboxDao.Properties.Status.eq("SENDING")).count());
    }

    @Test
    public void aSyncedContractOpensReadOnlyWithoutTheRightToEditContracts() throws Exception {
        Contract synced = new Contract();
        synced.setName("Supply 2026");
        synced.setSID(7L);
        synced.save(TestSupport.context(), false);
        Role role = Garmetix.getDaoSession().getRoleDao().queryBuilder().where(RoleDao.Properties.EntityName.eq("CONTRACT")).unique();
        role.setEditable(false);
        role.save(TestSupport.context(), false);
        // Called after the role change so the editable flag set to false is in effect when the
        // form opens.
        ACLUtil.setDirty();

        VContract contract = Walk.open(profile, new VContractIntent(profile, synced.getId(), true, 0, "CUSTOMER", "INIT"));
        assertFalse(contract.findViewById(R.id.contract_name).isEnabled());
        // A contract with a SID opened without the edit right shows its name and date controls
        // disabled.
        assertFalse(contract.findViewById(R.id.from_date_del).isEnabled());
    }

    @Test
    public void leavingANewContractDeletesItAndClosesTheForm() throws Exception {
        VContract contract = newContract("Supply 2027");
        contract.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertEquals(0, Garmetix.getDaoSession().getContractDao().count());
        assertEquals(VCustomerProfile.class.getName(), org.robolectric.Shadows.shadowOf(contract).getNextStartedActivity().getComponent().getClassName());
        // Leaving starts the customer profile and finishes the form.
        assertTrue(contract.isFinishing());
    }

    @Test
    public void aContractOpensOnItsOwnGroupAndOneWhoseGroupIsGoneStillOpens() throws Exception {
        Garmetix.getDaoSession().getProductGroupDao().insert(new ProductGroup("Pills", 5L, true, 50L, new Date(), new Date()));
        Garmetix.getDaoSession().getProductGroupDao().insert(new ProductGroup("Syrups", 9L, true, 90L, new Date(), new Date()));
        Contract stored = new Contract();
        stored.setName("Supply 2026");
        // Group id 9 selects Syrups, the row whose second constructor argument is 9.
        stored.setGroup_id(9L);
        stored.save(TestSupport.context(), false);

        VContract contract = Walk.open(profile, new VContractIntent(profile, stored.getId(), false, 0, "CUSTOMER", "INIT"));
        Spinner groups = contract.findViewById(R.id.contract_type);
        assertEquals("Syrups", ((ModelSpinnerItem) groups.getSelectedItem()).getItem());

        // No group has id 7, yet the form must still open and show the contract's name.
        stored.setGroup_id(7L);
        stored.save(TestSupport.context(), false);
        contract = Walk.open(profile, new VContractIntent(profile, stored.getId(), false, 0, "CUSTOMER", "INIT"));
        assertEquals("Supply 2026", ((EditText) contract.findViewById(R.id.contract_name)).getText().toString());
    }
}
