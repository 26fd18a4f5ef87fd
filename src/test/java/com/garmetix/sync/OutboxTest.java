/*
 * Robolectric tests of the outbox. Each outbox row tracks one local record for sending, with a
 * status such as INIT for drafts, SENDING, SENT or INVALID. Records come either from screens or
 * from direct DAO inserts with hand-set outbox rows. The sending code pushes SENDING rows to the
 * local StandInServer and writes the server id back, and the tests check the server's records, the
 * row status and the sent, draft, invalid and error screens. The static helpers here reach home,
 * open drawer screens, poll with idling, read row status fresh from the database and lay out
 * lists. BackgroundTest reuses them.
 */
package com.garmetix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.TestSupport;
import com.garmetix.model.CalenderEvent;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAbsence;
import com.garmetix.model.ContactAbsenceReason;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderOutbox;
import com.garmetix.model.Notification;
import com.garmetix.model.Outbox;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitCategory;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.order.Parameters;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VEventDetail;
import com.garmetix.view.VNotification;
import com.garmetix.view.VOutBox;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.StandInServer;

/**
 * The outbox: a record saved on a screen goes to the stand-in server and comes back sent with its
 * server id; a draft stays; a record the server refuses lands in the invalid outbox; a send that
 * fails lands in the error list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OutboxTest {

    /**
     * Started in setUp and stopped in tearDown. aSendThatFailsShowsInTheErrorList stops it early,
     * before saving.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        TestSupport.online();
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        server = TestSupport.startServer();
        // Activates the profile against the started server, so sends go to it.
        TestSupport.activatedOn(server, "ali", "ali123");
        // Gives the user rights on events and contacts, the tables the screens here save to.
        TestSupport.allRights("CALENDER_EVENT", "CONTACT");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launcher, PIN, home. */
    static Activity home() throws Exception {
        // Opens the lock screen. The PIN is entered below and Enter leads to home.
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        Activity home = TestSupport.next(lock);
        // Runs the work home posted on creation, such as starting its services.
        TestSupport.idle();
        return home;
    }

    /** Clicks the drawer item with that title (a waiting count adds " [*]") and builds the screen. */
    static Activity open(Activity from, int drawerTitle) throws Exception {
        ViewGroup items = from.findViewById(R.id.navdrawer_items_list);
        String title = from.getString(drawerTitle);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = items.getChildAt(i).findViewById(R.id.title);
            // A title like "X [*]" becomes "X" after removing "[*]" and trimming, so an item that
            // shows a waiting count still matches.
            if (text != null && text.getText().toString().replace("[*]", "").trim().equals(title)) {
                items.getChildAt(i).performClick();
                // Returns the activity the click started, already built by TestSupport.next.
                return TestSupport.next(from);
            }
        }
        // No item matched, so the test fails with the title it looked for.
        throw new AssertionError("no drawer item " + title);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // At most 100 polls with 50 ms waits, about 5 seconds. Each round idles the main looper,
        // so callbacks posted by background sends run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        // Checks once more after the loop, so a timeout fails here instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The status of the table's outbox row, read fresh from the database. */
    static String statusOf(String table) {
        // Clears the session cache so the status comes from the database and not from an outbox
        // entity loaded earlier.
        Garmetix.getDaoSession().clear();
        for (Outbox outbox : Garmetix.getDaoSession().getOutboxDao().loadAll()) {
            // Returns the status of the first row for that table. null means the table has no row,
            // which is how deletion is checked.
            if (table.equals(outbox.getEntity())) {
                return outbox.getStatus();
            }
        }
        return null;
    }

    /** The list of an outbox screen, laid out; its rows read "type name". */
    static RecyclerView list(Activity outbox, int id) throws Exception {
        RecyclerView list = outbox.findViewById(id);
        // The adapter is set only once the outbox data has loaded, so this waits for it first.
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        // 720×1280 px is 360×640 dp at xhdpi (2×), the size set in @Config. RecyclerView creates
        // child rows only after a layout pass, so getChildCount counts the visible rows.
        list.layout(0, 0, 720, 1280);
        return list;
    }

    static String row(RecyclerView list, int i) {
        // The row's type text, one space, then its name text.
        return ((TextView) list.getChildAt(i).findViewById(R.id.outbox_listview_type)).getText() + " "
                + ((TextView) list.getChildAt(i).findViewById(R.id.outbox_listview_name)).getText();
    }

    static Contact contact() throws Exception {
        Contact contact = new Contact();
        contact.setFirstName("Reza");
        contact.setLastName("Amini");
        contact.setValid(true);
        // Saved with false, where the event and absence saves use true.
        contact.save(TestSupport.context(), false);
        return contact;
    }

    /** A visit of the contact, and the visit's and the contact's outbox rows, both sent. */
    public static void sentVisitOf(Contact contact) {
        Visit visit = new Visit();
        visit.setContact_id(contact.getId());
        visit.setInTime(new Date());
        visit.setCreatedAt(new Date());
        visit.setUpdatedAt(new Date());
        // Inserted through the DAO directly, so no save logic runs and the outbox rows below are
        // set by hand.
        Garmetix.getDaoSession().getVisitDao().insert(visit);
        // Both rows are INSERT rows marked SENT, valid and not detail.
        for (Outbox outbox : new Outbox[] {new Outbox("VISIT", visit.getId(), "INSERT"), new Outbox("CONTACT", contact.getId(), "INSERT")}) {
            outbox.setStatus("SENT");
            outbox.setIsDetail(false);
            outbox.setValid(true);
            outbox.setCreatedAt(new Date());
            outbox.setUpdatedAt(new Date());
            Garmetix.getDaoSession().getOutboxDao().insert(outbox);
        }
    }

    /** The event form, reached from home through the drawer's event list, filled in. */
    static Activity eventForm(Activity home, Contact contact) throws Exception {
        // The event form is reached from the event list's add menu, not from the outbox.
        Activity events = open(home, R.string.event);
        shadowOf(events).clickMenuItem(R.id.add_event);
        Activity add = TestSupport.next(events);
        ((EditText) add.findViewById(R.id.event_title)).setText("Samples");
        ((EditText) add.findViewById(R.id.event_contact)).setText(contact.toString());
        ((CheckBox) add.findViewById(R.id.event_all_day)).setChecked(true);
        // Returns the filled form without saving. Each test decides whether to save, keep a draft,
        // or fail the send.
        return add;
    }

    @Test
    public void aSavedEventIsSentAndShowsInTheSentOutboxWhichOpensIt() throws Exception {
        Activity home = home();
        Activity add = eventForm(home, contact());
        // Save from the form's menu starts the send.
        shadowOf(add).clickMenuItem(R.id.save);

        waitFor(() -> "SENT".equals(statusOf("CALENDER_EVENT")));
        Map<String, Object> record = server.records("CALENDER_EVENT").get(0);
        assertEquals("Samples", record.get("title"));
        CalenderEvent event = Garmetix.getDaoSession().getCalenderEventDao().loadAll().get(0);
        // The local event now carries the server's SID, so the server id was written back.
        assertEquals(record.get("SID"), event.getSID());

        Activity sent = open(home, R.string.navdrawer_item_sent_outbox);
        RecyclerView list = list(sent, R.id.recycleview_outbox);
        TestSupport.screenshot(sent, "outbox_sent");
        // Only the one sent event shows in the sent outbox. Its row reads the event label and the
        // contact's name.
        assertEquals(1, list.getChildCount());
        assertEquals(sent.getString(R.string.event) + " Reza Amini", row(list, 0));
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(sent).getNextStartedActivity();
        assertEquals(VEventDetail.class.getName(), opened.getComponent().getClassName());
        // getId returns a Long. The cast picks the assertEquals(long, long) overload, and 0 is the
        // default when the extra is missing.
        assertEquals((long) event.getId(), opened.getLongExtra(Parameters.EVENT, 0));
    }

    @Test
    public void theDeleteBarOfAnEmptyUnsentOutboxCloses() throws Exception {
        VOutBox unsent = (VOutBox) open(home(), R.string.navdrawer_item_unsend_outbox);
        // A long click on the empty list starts the delete action bar.
        unsent.findViewById(R.id.recycleview_outbox).performLongClick();
        Menu bar = unsent.mActionMode.getMenu();
        // Runs the bar's first action while there is nothing to delete.
        bar.performIdentifierAction(bar.getItem(0).getItemId(), 0);
        TestSupport.idle();
        // The action mode is null afterward, so the bar has closed.
        assertEquals(null, unsent.mActionMode);
    }

    @Test
    public void turningTheDraftOutboxReleasesTheListOfTheLoadBefore() throws Exception {
        Activity drafts = open(home(), R.string.navdrawer_item_draft);
        LoaderManager loaders = ((VOutBox) drafts).getSupportLoaderManager();
        // Waits until the first load has finished before its cursor is taken.
        waitFor(() -> !loaders.hasRunningLoaders());
        DataLoaderOutbox loader = (DataLoaderOutbox) loaders.<Cursor>getLoader(VOutBox.LOADER_OUTBOX);
        Cursor before = loader.GetCursor();

        // Recreating the activity makes the loader deliver a new cursor.
        drafts.recreate();
        // Waits until the cursor differs from the one taken before and no loader is running.
        waitFor(() -> loader.GetCursor() != before && !loaders.hasRunningLoaders());
        TestSupport.idle();
        // The earlier cursor is closed and the new one is open.
        assertTrue(before.isClosed());
        assertTrue(!loader.GetCursor().isClosed());
    }

    @Test
    public void aDraftStaysInTheDraftOutboxUnsentUntilDeleted() throws Exception {
        Activity home = home();
        Activity add = eventForm(home, contact());
        // Add-guest leaves the event stored as a draft, its outbox row in INIT.
        add.findViewById(R.id.event_add_guest).performClick();

        assertEquals("INIT", statusOf("CALENDER_EVENT"));
        RecyclerView list = list(open(home, R.string.navdrawer_item_draft), R.id.recycleview_outbox);
        assertEquals(home.getString(R.string.event) + " Reza Amini", row(list, 0));
        // Nothing reached the server.
        assertTrue(server.records("CALENDER_EVENT").isEmpty());

        Activity drafts = open(home, R.string.navdrawer_item_draft);
        // The delete-draft menu asks for confirmation first.
        shadowOf(drafts).clickMenuItem(R.id.delete_draft_icon);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(0, Garmetix.getDaoSession().getCalenderEventDao().count());
        // The event and its outbox row are both gone.
        assertEquals(null, statusOf("CALENDER_EVENT"));
    }

    @Test
    public void aWaitingRowWhoseRecordWasDeletedLocallyDoesNotHoldBackTheOthers() throws Exception {
        // An outbox row pointing at contact id 999, which no local contact has.
        Outbox gone = new Outbox("CONTACT", 999L, "INSERT");
        gone.setStatus("SENDING");
        gone.setValid(true);
        gone.setIsDetail(false);
        gone.setCreatedAt(new Date());
        gone.setUpdatedAt(new Date());
        Garmetix.getDaoSession().getOutboxDao().insert(gone);
        // The row is in place before home starts the sending.
        Activity home = home();
        Activity add = eventForm(home, contact());
        shadowOf(add).clickMenuItem(R.id.save);

        waitFor(() -> "SENT".equals(statusOf("CALENDER_EVENT")));
        // The event saved after it still reaches the server.
        assertEquals("Samples", server.records("CALENDER_EVENT").get(0).get("title"));
    }

    @Test
    public void sendNowOfAWaitingRecordTheServerRefusesLandsInTheInvalidOutbox() throws Exception {
        CalenderEvent event = new CalenderEvent();
        event.setTitle("Old server's event");
        event.setContact_id(contact().getId());
        // The event already carries server id 999 before its first send.
        event.setSID(999L);
        event.setStart(new Date());
        event.setEnd(new Date());
        event.setValid(true);
        event.save(TestSupport.context(), true);
        Outbox outbox = Garmetix.getDaoSession().getOutboxDao().loadAll().get(0);
        outbox.setStatus("SENDING");
        outbox.save(TestSupport.context(), false);

        // offline the unsent outbox sends nothing; "send now" sends the record once online
        ConnectivityManager network = TestSupport.context().getSystemService(ConnectivityManager.class);
        // Empty network capabilities make the device count as offline.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        Activity home = home();
        Activity unsent = open(home, R.string.navdrawer_item_unsend_outbox);
        // Gives the screen time to try a send while offline. The row is still SENDING.
        Thread.sleep(200);
        assertEquals("SENDING", statusOf("CALENDER_EVENT"));
        TestSupport.online();
        // Refresh, which the javadoc above calls "send now", sends the row once online again.
        shadowOf(unsent).clickMenuItem(R.id.refresh_outbox);
        // The server refuses the record, so the row becomes INVALID and no record is stored there.
        waitFor(() -> "INVALID".equals(statusOf("CALENDER_EVENT")));
        assertTrue(server.records("CALENDER_EVENT").isEmpty());
        Activity invalid = open(home, R.string.unvalid);
        RecyclerView list = list(invalid, R.id.recycleview_outbox);
        TestSupport.screenshot(invalid, "outbox_invalid");
        // The refused event shows in the invalid outbox under the event label and contact name.
        assertEquals(home.getString(R.string.event) + " Reza Amini", row(list, 0));
    }

    @Test
    public void theItemRowsOfASentOrderAreMarkedSentWithIt() throws Exception {
        ProductSpec spec = new ProductSpec();
        // The order item refers to this product spec, which carries server id 40.
        spec.setSID(40L);
        spec.setCreatedAt(new Date());
        spec.setUpdatedAt(new Date());
        Garmetix.getDaoSession().getProductSpecDao().insert(spec);
        WebsysOrder order = new WebsysOrder();
        order.setValid(true);
        order.save(TestSupport.context(), true);
        WebsysOrderItem item = new WebsysOrderItem();
        item.setOrder_id(order.getId());
        item.setProduct_spec_id(spec.getId());
        item.setValid(true);
        item.save(TestSupport.context(), true);
        // The order and its item each have an outbox row. All are set to SENDING.
        for (Outbox outbox : Garmetix.getDaoSession().getOutboxDao().loadAll()) {
            outbox.setStatus("SENDING");
            outbox.save(TestSupport.context(), false);
        }

        // Opening the unsent outbox is enough to start the send here.
        open(home(), R.string.navdrawer_item_unsend_outbox);
        waitFor(() -> "SENT".equals(statusOf("WEBSYS_ORDER")));
        // The item row ends up SENT together with its order.
        assertEquals("SENT", statusOf("WEBSYS_ORDER_ITEM"));
    }

    /** What VOutBoxSending runs after a server error (500): sent visits the server gave no id go back to sending. */
    @Test
    public void afterAServerErrorASentVisitWithoutServerIdIsSentAgainWhileOtherSentRecordsStaySent() throws Exception {
        Contact contact = contact();
        // Both rows are SENT, and the visit has no server id yet.
        sentVisitOf(contact);

        // Calls the database method directly instead of causing a real server error.
        DataBaseManager.instance(TestSupport.context()).OutboxsVISITSidIsNull(TestSupport.context());
        // Only the visit row goes back to SENDING. The contact row stays SENT.
        assertEquals("SENDING", statusOf("VISIT"));
        assertEquals("SENT", statusOf("CONTACT"));
    }

    @Test
    public void aSentRetailOrderNotTiedToAVisitShowsInTheSentOutbox() throws Exception {
        RetailOrder order = new RetailOrder();
        order.setCreatedAt(new Date());
        order.setUpdatedAt(new Date());
        // Inserted with no visit set.
        Garmetix.getDaoSession().getRetailOrderDao().insert(order);
        Outbox outbox = new Outbox("RETAIL_ORDER", order.getId(), "INSERT");
        outbox.setStatus("SENT");
        outbox.setIsDetail(false);
        outbox.setValid(true);
        outbox.setCreatedAt(new Date());
        outbox.setUpdatedAt(new Date());
        Garmetix.getDaoSession().getOutboxDao().insert(outbox);

        Activity sent = open(home(), R.string.navdrawer_item_sent_outbox);
        RecyclerView list = list(sent, R.id.recycleview_outbox);
        // The order shows as the only row, with the retail-order label.
        assertEquals(1, list.getChildCount());
        assertTrue(row(list, 0).startsWith(sent.getString(R.string.retail_order)));
    }

    @Test
    public void aSendThatFailsShowsInTheErrorList() throws Exception {
        Activity home = home();
        Activity add = eventForm(home, contact());
        // The server is stopped before save, so the send cannot connect.
        server.stop();
        shadowOf(add).clickMenuItem(R.id.save);

        // The failure adds a notification, and the row stays SENDING for a later try.
        waitFor(() -> Garmetix.getDaoSession().getNotificationDao().count() > 0);
        assertEquals("SENDING", statusOf("CALENDER_EVENT"));
        Activity errors = open(home, R.string.errorList);
        assertTrue(errors instanceof VNotification);
        RecyclerView list = list(errors, R.id.listView_notification_list);
        TestSupport.screenshot(errors, "error_list");
        List<Notification> notifications = Garmetix.getDaoSession().getNotificationDao().loadAll();
        // The notification's subject is the "error on send data" text.
        assertEquals(home.getString(R.string.error_on_send_data), notifications.get(0).getSubject());
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // Clears the session so the read flag is read from the database after the click.
        Garmetix.getDaoSession().clear();
        assertTrue(Garmetix.getDaoSession().getNotificationDao().loadAll().get(0).getIsRead());
    }

    @Test
    public void anEventGoesOutWithTheServerIdOfItsVisitCategory() throws Exception {
        VisitCategory category = new VisitCategory();
        category.setName("Routine");
        // The local category id differs from its server id 30.
        category.setSID(30L);
        category.setCreatedAt(new Date());
        Garmetix.getDaoSession().getVisitCategoryDao().insert(category);
        CalenderEvent event = new CalenderEvent();
        event.setTitle("Samples");
        event.setVisit_category_id(category.getId());
        event.setStart(new Date());
        event.setEnd(new Date());
        event.setValid(true);
        event.save(TestSupport.context(), true);
        Outbox outbox = Garmetix.getDaoSession().getOutboxDao().loadAll().get(0);
        outbox.setStatus("SENDING");
        outbox.save(TestSupport.context(), false);

        open(home(), R.string.navdrawer_item_unsend_outbox);
        waitFor(() -> "SENT".equals(statusOf("CALENDER_EVENT")));
        // The server record carries 30, the category's server id, not its local id.
        assertEquals(30L, server.records("CALENDER_EVENT").get(0).get("visit_category_id"));
    }

    @Test
    public void anAbsenceTheServerHoldsIsSentAgainUnderItsServerId() throws Exception {
        ContactAbsenceReason reason = new ContactAbsenceReason();
        reason.setName("Holiday");
        reason.setSID(500L);
        reason.setCreatedAt(new Date());
        Garmetix.getDaoSession().getContactAbsenceReasonDao().insert(reason);
        // The server already holds absence 70 with the description "Away".
        server.put("CONTACT_ABSENCE", "{\"SID\":70,\"reason_id\":500,\"description\":\"Away\"}");
        ContactAbsence absence = new ContactAbsence();
        absence.setReason_id(reason.getId());
        absence.setDescription("Ill");
        // The local absence has the same server id 70 but its own description.
        absence.setSID(70L);
        absence.save(TestSupport.context(), true);
        Outbox outbox = Garmetix.getDaoSession().getOutboxDao().loadAll().get(0);
        outbox.setStatus("SENDING");
        outbox.save(TestSupport.context(), false);

        open(home(), R.string.navdrawer_item_unsend_outbox);
        waitFor(() -> "SENT".equals(statusOf("CONTACT_ABSENCE")));
        // After sending, the server's first absence record carries "Ill", the local description.
        assertEquals("Ill", server.records("CONTACT_ABSENCE").get(0).get("description"));
    }
}
