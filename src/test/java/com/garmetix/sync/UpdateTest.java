/*
 * Robolectric tests that check how data downloaded from a local test server is written into the
 * app database. The data comes in four ways: straight through HandleFetchedData.processTableFile,
 * through SyncManager.tableUpdate for one table, through SyncManager._doInBackground, and through
 * the update screen opened from the home screen. Before each test, setUp gives a fresh database,
 * online state, automatic time switched on, a running server and an activated user, and tearDown
 * stops that server. Tests queue rows with server.put and then check DAO counts and fields,
 * usually after clearing the DAO session so that values come from the database and not from cached
 * entities. The helpers started, finished and sendThenUpdate drive activities, wait for the update
 * screen to end, and push the outbox before an update.
 */
package com.garmetix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.model.BaseInfoAnswer;
import com.garmetix.model.CalenderEvent;
import com.garmetix.model.CalenderEventReport;
import com.garmetix.model.City;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactPhone;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.Customer;
import com.garmetix.model.GTIN;
import com.garmetix.model.InventoryLine;
import com.garmetix.model.Outbox;
import com.garmetix.model.Product;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.Role;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.Visit;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.UpdateViewUtil;
import com.garmetix.util.update.HandleFetchedData;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VUpdate;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Downloads from the stand-in server: the full update and the one-table update of the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateTest {

    /**
     * Created in setUp and stopped in tearDown. put queues a row for a table and returns a long
     * that tests use as that row's server id (SID), and records lists the rows the server holds.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The database is reset first so that no rows or outbox entries from an earlier test
        // affect the counts asserted here.
        TestSupport.freshDatabase();
        TestSupport.online();
        // Writes the automatic time global setting through the context's content resolver, so app
        // code that reads Settings.Global sees it switched on.
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // The server has to be running before activatedOn, because activation is done against it.
        server = TestSupport.startServer();
        TestSupport.activatedOn(server, "ali", "ali123");
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failed ones, so each test's setUp can start
        // its own server.
        server.stop();
    }

    /** Builds the activity of that class among those the given one started (home also asks for permissions). */
    static Activity started(Activity from, Class<? extends Activity> type) {
        // Each getNextStartedActivity call removes an intent from the shadow's queue, so intents
        // for other classes are consumed and skipped. A later call looking for the same class will
        // not find an activity already returned here.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents without a component are passed over. Only an exact match on the class name
            // counts.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                // The matching intent is reused so its extras reach the new activity, and setup
                // runs it through create, start and resume.
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        // Reached when the queue runs dry without a match.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** Waits for the end the screen's one-second timer shows: the start button is enabled again. */
    static void finished(Activity update) throws Exception {
        // The start button is disabled while an update runs, so its enabled state marks the end.
        Button start = update.findViewById(R.id.startUpdate);
        // At most 100 rounds. Each round sleeps 50 ms of real time so background work can go on,
        // then advances the main looper by one second so the screen's timer can tick. That comes
        // to about 5 seconds of wall time and 100 seconds of looper time in the worst case.
        for (int i = 0; i < 100 && !start.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Fails the test if the button is still disabled after the last round.
        assertTrue(start.isEnabled());
    }

    /** The user's own info read from a downloaded file where other tables follow it: its SID is kept and no error is reported. */
    @Test
    public void theUsersOwnInfoFollowedByOtherTablesLoadsWithoutAnError() throws Exception {
        File file = new File(TestSupport.context().getCacheDir(), "self_user_info.json");
        // SELF_USER_INFO comes first with SID 77, and a CITY array follows it in the same object.
        // That second table is what the file must get past without an error.
        Files.write(file.toPath(), "{\"SELF_USER_INFO\":[{\"SID\":77}],\"CITY\":[{\"name\":\"Tabriz\"}]}".getBytes(StandardCharsets.UTF_8));
        List<String> errors = new ArrayList<>();
        // The callback ignores progress and keeps every error message, so the assertions can check
        // exactly what was reported.
        HandleFetchedData.processTableFile(DataBaseManager.instance(TestSupport.context()).getWritableDatabase(), file,
                "SELF_USER_INFO", TestSupport.context(), new HandleFetchedData.ProgressCallback() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onError(String message) {
                        errors.add(message);
                    }
                });

        // List.equals compares elements, so an empty ArrayList equals List.of(). Any reported
        // message fails this check.
        assertEquals(List.of(), errors);
        // The SID is read back through the lock screen's user profile. The 77 from the file must
        // come out as 77L.
        assertEquals(77L, (long) VLockScreen.getUserProfile(TestSupport.context()).getSID());
    }

    /** A row whose insert fails (a server id twice) is reported and skipped; other rows and tables stay. */
    @Test
    public void aRowThatCannotBeInsertedLeavesTheOtherRowsAndTables() throws Exception {
        TestSupport.allRights("CONTACT");
        File file = new File(TestSupport.context().getCacheDir(), "city.json");
        // The first and second rows both carry SID 5, so the second insert fails. SID 6 still
        // follows, which gives 1 error and 2 stored cities as the expected result.
        Files.write(file.toPath(), "{\"CITY\":[{\"SID\":5,\"name\":\"Tabriz\"},{\"SID\":5,\"name\":\"Tabriz\"},{\"SID\":6,\"name\":\"Shiraz\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        List<String> errors = new ArrayList<>();
        HandleFetchedData.processTableFile(DataBaseManager.instance(TestSupport.context()).getWritableDatabase(), file,
                "CITY", TestSupport.context(), new HandleFetchedData.ProgressCallback() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onError(String message) {
                        errors.add(message);
                    }
                });

        assertEquals(1, errors.size());
        assertEquals(2, Garmetix.getDaoSession().getCityDao().count());
        // A role count of 1 after processing checks that a table other than CITY was left as it
        // was when a city row failed.
        assertEquals(1, Garmetix.getDaoSession().getRoleDao().count());
    }

    @Test
    public void theFirstRunOffersTheFullUpdateWhichFillsTheEmptyTables() throws Exception {
        // Rows are put without a SID, so the server assigns ids.
        server.put("CITY", "{\"name\":\"Tabriz\"}");
        server.put("CITY", "{\"name\":\"Shiraz\"}");
        server.put("ROLE", "{\"entityName\":\"CONTACT\",\"viewable\":true,\"creatable\":true,\"editable\":true,"
                + "\"assignable\":true,\"deletable\":true}");
        // On this first run the home screen shows a dialog offering the full update, and it
        // becomes the latest AlertDialog.
        Activity home = OutboxTest.home();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.SDOYOUWANTTOUPDATE), shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work run, so the update activity has been started before started
        // looks for it.
        TestSupport.idle();
        Activity update = started(home, VUpdate.class);

        finished(update);
        // Saved under the name full_update. The class-level NATIVE graphics mode lets Robolectric
        // render real pixels.
        TestSupport.screenshot(update, "full_update");
        // One UpdateInfo row is expected for each table in getReceiveTables, so every table the
        // screen receives leaves a record.
        assertEquals(UpdateViewUtil.getReceiveTables().length, Garmetix.getDaoSession().getUpdateInfoDao().count());
        List<City> cities = Garmetix.getDaoSession().getCityDao().loadAll();
        assertEquals(2, cities.size());
        // The first loaded city is expected to be the one put first.
        assertEquals("Tabriz", cities.get(0).getName());
        assertEquals(1, Garmetix.getDaoSession().getRoleDao().count());
    }

    @Test
    public void theFullUpdateRunByTheSyncManagerFillsTheTables() throws Exception {
        server.put("CITY", "{\"name\":\"Tabriz\"}");
        SyncManager manager = new SyncManager(TestSupport.context());
        // The update sync type chooses the full download. _doInBackground is then called directly
        // on the test thread, with no screen involved.
        manager.setSyncType(SyncManager.SYNCTYPE_UPDATE);

        // The test expects an empty string back from a successful run.
        assertEquals("", SyncManager._doInBackground(manager));
        assertEquals("Tabriz", Garmetix.getDaoSession().getCityDao().loadAll().get(0).getName());
    }

    @Test
    public void anAbsenceWhoseReasonIsNotHeldYetIsStoredByTheFullUpdate() throws Exception {
        // reason_id 99 names a reason the fresh database does not hold. The row must be stored
        // anyway.
        server.put("CONTACT_ABSENCE", "{\"reason_id\":99,\"createdAt\":1700000000000}");
        // Opens home, then the entry labelled with the Update string, which gives the update
        // screen.
        Activity update = OutboxTest.open(OutboxTest.home(), R.string.Update);
        update.findViewById(R.id.startUpdate).performClick();
        finished(update);
        assertEquals(1, Garmetix.getDaoSession().getContactAbsenceDao().count());
    }

    @Test
    public void aProductWithoutBatchNumberOrGuarantyIsStoredByTheFullUpdate() throws Exception {
        // The row has a serial number and timestamps only, with no batch number or guaranty
        // fields.
        server.put("PRODUCT", "{\"serialNumber\":\"SN-1\",\"createdAt\":1700000000000,\"updatedAt\":1700000000000}");
        Activity update = OutboxTest.open(OutboxTest.home(), R.string.Update);
        update.findViewById(R.id.startUpdate).performClick();
        finished(update);
        List<Product> products = Garmetix.getDaoSession().getProductDao().loadAll();
        assertEquals(1, products.size());
        assertEquals("SN-1", products.get(0).getSerialNumber());
    }

    @Test
    public void aFormAnswerWhoseFormIsNotHeldYetIsStoredByTheFullUpdate() throws Exception {
        // form 99 names a form the database does not hold.
        server.put("FORM_DATA", "{\"data\":\"[]\",\"form\":99}");
        Activity update = OutboxTest.open(OutboxTest.home(), R.string.Update);
        update.findViewById(R.id.startUpdate).performClick();
        finished(update);
        assertEquals(1, Garmetix.getDaoSession().getFormDataDao().count());
    }

    @Test
    public void aStockCountLineKeepsItsAmountThroughTheFullUpdate() throws Exception {
        server.put("INVENTORY_LINE", "{\"quantity\":3,\"amount\":12.5,\"createdAt\":1700000000000,\"updatedAt\":1700000000000}");
        Activity update = OutboxTest.open(OutboxTest.home(), R.string.Update);
        update.findViewById(R.id.startUpdate).performClick();
        finished(update);
        List<InventoryLine> lines = Garmetix.getDaoSession().getInventoryLineDao().loadAll();
        assertEquals(1, lines.size());
        // getAmount returns a Float, hence Float.valueOf. 12.5 is exact in binary floating point,
        // so equality is safe to test.
        assertEquals(Float.valueOf(12.5f), lines.get(0).getAmount());
    }

    @Test
    public void aCustomerTheServerChangedIsUpdatedEvenWithoutADescription() throws Exception {
        // The %s is filled with a name. Both puts use id 901, so the second update has to change
        // the existing row instead of adding one. The row has no description field.
        String customer = "{\"id\":901,\"name\":\"%s\",\"account_id\":0,\"contact_id\":0,\"billingAddress\":0,"
                + "\"shippingAddress\":0,\"billingAddressStreet\":\"Zand\",\"shippingAddressStreet\":\"Zand\","
                + "\"createdAt\":1700000000000,\"updatedAt\":1700000000000}";
        server.put("CUSTOMER", String.format(customer, "Sara Pharmacy"));
        SyncManager.tableUpdate(TestSupport.context(), "CUSTOMER");
        server.put("CUSTOMER", String.format(customer, "Sara Drugstore"));
        SyncManager.tableUpdate(TestSupport.context(), "CUSTOMER");
        // Clearing the session drops cached entities, so loadAll reads the row the second update
        // wrote.
        Garmetix.getDaoSession().clear();
        List<Customer> customers = Garmetix.getDaoSession().getCustomerDao().loadAll();
        assertEquals(1, customers.size());
        assertEquals("Sara Drugstore", customers.get(0).getName());
    }

    @Test
    public void aPlannedMarketingProductKeepsItsServerIdThroughTheFullUpdate() throws Exception {
        // The SID the server assigned is kept so it can be compared with the one stored locally.
        long sid = server.put("TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM", "{\"createdAt\":1700000000000}");
        Activity update = OutboxTest.open(OutboxTest.home(), R.string.Update);
        update.findViewById(R.id.startUpdate).performClick();
        finished(update);
        assertEquals(Long.valueOf(sid), Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao().loadAll().get(0).getSID());
    }

    @Test
    public void theFullUpdateIsRefusedWhileTheOutboxHoldsUnsentRecords() throws Exception {
        TestSupport.allRights("CONTACT");
        // An outbox entry for CONTACT in SENDING status counts as unsent work. The false flag is
        // passed to save as it stands.
        Outbox waiting = new Outbox("CONTACT", 1L, "INSERT");
        waiting.setStatus("SENDING");
        waiting.save(TestSupport.context(), false);
        Activity update = OutboxTest.open(OutboxTest.home(), R.string.Update);

        Button start = update.findViewById(R.id.startUpdate);
        // With that entry waiting, the screen opens with the start button disabled and shows the
        // not-empty outbox message in the progress text.
        assertFalse(start.isEnabled());
        assertEquals(update.getString(R.string.sOutBoxisNotEmpty),
                ((TextView) update.findViewById(R.id.update_progress_insert_item)).getText().toString());
        // The role count is still 1, so nothing was downloaded.
        assertEquals(1, Garmetix.getDaoSession().getRoleDao().count());
    }

    @Test
    public void theOfferedUpdateIsRefusedWhileTheOutboxHoldsARecordBeingResent() throws Exception {
        server.put("CITY", "{\"name\":\"Tabriz\"}");
        Outbox waiting = new Outbox("CONTACT", 1L, "INSERT");
        // RESENDING is the status under test here, taken through the path where the update is
        // offered on home.
        waiting.setStatus("RESENDING");
        waiting.save(TestSupport.context(), false);
        Activity home = OutboxTest.home();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Activity update = started(home, VUpdate.class);

        // A fixed 20 rounds, not finished, because the start button is expected to stay disabled.
        // That is about 1 second of wall time and 20 seconds of looper time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(update.getString(R.string.sOutBoxisNotEmpty),
                ((TextView) update.findViewById(R.id.update_progress_insert_item)).getText().toString());
        // No city was stored even though the server holds one, and the waiting outbox row is still
        // there.
        assertEquals(0, Garmetix.getDaoSession().getCityDao().count());
        assertTrue(Garmetix.getDaoSession().getOutboxDao().load(waiting.getId()) != null);
    }

    @Test
    public void homeFetchesTheTaskListsTheServerChangedInTheLastMinute() throws Exception {
        TestSupport.allRights("CONTACT");
        // Timestamps are set to now so the row counts as changed in the last minute, which is what
        // the home screen's fetch picks up.
        long now = System.currentTimeMillis();
        server.put("TASK_LIST", "{\"name\":\"Weekly visits\",\"createdAt\":" + now + ",\"updatedAt\":" + now + "}");
        OutboxTest.home();
        // Polls until the background fetch has stored the row.
        OutboxTest.waitFor(() -> Garmetix.getDaoSession().getTaskListDao().count() == 1);
        assertEquals("Weekly visits", Garmetix.getDaoSession().getTaskListDao().loadAll().get(0).getName());
    }

    @Test
    public void aPhoneTheServerChangedReplacesTheStoredNumber() throws Exception {
        Contact owner = new Contact();
        owner.setFirstName("Sara");
        // The contact gets SID 7. The phone below stores the contact's local id as owner, while
        // the server row names owner 7, the server id.
        owner.setSID(7L);
        owner.setCreatedAt(new Date());
        Garmetix.getDaoSession().getContactDao().insert(owner);
        ContactPhone phone = new ContactPhone();
        phone.setPhone("09121234567");
        phone.setPrimary(true);
        phone.setIs_mobile(true);
        phone.setOwner_id(owner.getId());
        phone.setSID(80L);
        phone.setCreatedAt(new Date());
        Garmetix.getDaoSession().getContactPhoneDao().insert(phone);
        // Same SID 80 as the stored phone, with a new number, so the update must change that row.
        server.put("CONTACT_PHONE", "{\"SID\":80,\"phone\":\"09350000000\",\"primary\":true,\"is_mobile\":true,\"owner_id\":7}");

        SyncManager.tableUpdate(TestSupport.context(), "CONTACT_PHONE");
        Garmetix.getDaoSession().clear();
        // Loading by the phone's local id checks that the existing row was updated and no new one
        // was added.
        assertEquals("09350000000", Garmetix.getDaoSession().getContactPhoneDao().load(phone.getId()).getPhone());
    }

    @Test
    public void aReportTheServerChangedReplacesTheStoredDescription() throws Exception {
        Visit visit = new Visit();
        visit.setSID(40L);
        visit.setCreatedAt(new Date());
        Garmetix.getDaoSession().getVisitDao().insert(visit);
        CalenderEvent event = new CalenderEvent();
        event.setTitle("Samples");
        event.setSID(50L);
        event.setCreatedAt(new Date());
        Garmetix.getDaoSession().getCalenderEventDao().insert(event);
        CalenderEventReport report = new CalenderEventReport();
        report.setEvent_id(event.getId());
        report.setVisit_id(visit.getId());
        report.setDescription("Planned");
        report.setSID(90L);
        report.setCreatedAt(new Date());
        Garmetix.getDaoSession().getCalenderEventReportDao().insert(report);
        // event_id 50 and visit_id 40 are the server ids of the event and visit inserted above.
        // SID 90 matches the stored report.
        server.put("CALENDER_EVENT_REPORT", "{\"SID\":90,\"event_id\":50,\"visit_id\":40,\"description\":\"Done\"}");

        SyncManager.tableUpdate(TestSupport.context(), "CALENDER_EVENT_REPORT");
        Garmetix.getDaoSession().clear();
        assertEquals("Done", Garmetix.getDaoSession().getCalenderEventReportDao().load(report.getId()).getDescription());
    }

    @Test
    public void anAnswerWithoutSectionTheServerChangedReplacesTheStoredAnswer() throws Exception {
        BaseInfoAnswer answer = new BaseInfoAnswer();
        answer.setAnswer("Yes");
        answer.setSID(60L);
        answer.setCreatedAt(new Date(1700000000000L));
        Garmetix.getDaoSession().getBaseInfoAnswerDao().insert(answer);
        // The server row uses answer_str and has no section. Its createdAt equals the stored one,
        // which the last assertion checks for.
        server.put("BASE_INFO_ANSWER", "{\"SID\":60,\"answer_str\":\"No\",\"createdAt\":1700000000000,\"updatedAt\":1700000000000}");

        SyncManager.tableUpdate(TestSupport.context(), "BASE_INFO_ANSWER");
        Garmetix.getDaoSession().clear();
        BaseInfoAnswer back = Garmetix.getDaoSession().getBaseInfoAnswerDao().load(answer.getId());
        assertEquals("No", back.getAnswer());
        assertEquals(1700000000000L, back.getCreatedAt().getTime());
    }

    @Test
    public void homeAppliesTheServersChangeToATaskListThatHasNoDescription() throws Exception {
        TestSupport.allRights("CONTACT");
        long now = System.currentTimeMillis();
        // The returned SID is sent back in the second put, so the server's change applies to the
        // same task list. The row has no description.
        long sid = server.put("TASK_LIST", "{\"name\":\"Weekly visits\",\"createdAt\":" + now + ",\"updatedAt\":" + now + "}");
        OutboxTest.home();
        OutboxTest.waitFor(() -> Garmetix.getDaoSession().getTaskListDao().count() == 1);
        server.put("TASK_LIST", "{\"SID\":" + sid + ",\"name\":\"Monthly visits\",\"createdAt\":" + now + ",\"updatedAt\":" + now + "}");
        // Home is opened again so that it fetches the changed row.
        OutboxTest.home();
        OutboxTest.waitFor(() -> {
            // Cleared on each poll so that every check reads the database and not a cached entity.
            Garmetix.getDaoSession().clear();
            return "Monthly visits".equals(Garmetix.getDaoSession().getTaskListDao().loadAll().get(0).getName());
        });
        // Still one row, so the change updated the list instead of adding a second one.
        assertEquals(1, Garmetix.getDaoSession().getTaskListDao().count());
    }

    @Test
    public void aBarcodeTheServerChangedKeepsItsCreationTime() throws Exception {
        ProductSpec spec = new ProductSpec();
        spec.setSID(40L);
        spec.setCreatedAt(new Date());
        spec.setUpdatedAt(new Date());
        Garmetix.getDaoSession().getProductSpecDao().insert(spec);
        // The stored barcode points at the local spec id and carries server id 80 and fixed
        // timestamps.
        GTIN gtin = new GTIN("6260000000017", spec.getId(), null, true, 80L, new Date(1700000000000L), new Date(1700000000000L));
        Garmetix.getDaoSession().getGTINDao().insert(gtin);
        // The server row has no createdAt. The test expects the stored creation time to stay after
        // the barcode changes.
        server.put("GTIN", "{\"SID\":80,\"spec_id\":40,\"gtin\":\"6260000000024\"}");

        SyncManager.tableUpdate(TestSupport.context(), "GTIN");
        Garmetix.getDaoSession().clear();
        GTIN back = Garmetix.getDaoSession().getGTINDao().load(gtin.getId());
        assertEquals("6260000000024", back.getGtin());
        assertEquals(1700000000000L, back.getCreatedAt().getTime());
    }

    @Test
    public void aGroupLinkTheServerSentCountsAsNotValidForSending() throws Exception {
        Contact owner = new Contact();
        owner.setFirstName("Sara");
        owner.setSID(7L);
        owner.setCreatedAt(new Date());
        Garmetix.getDaoSession().getContactDao().insert(owner);
        ContactGroup group = new ContactGroup("Physician", ContactGroup.CONTACT_TYPE, false, false, false, false, false, null, null, true, null, 3L, new Date(), new Date());
        Garmetix.getDaoSession().getContactGroupDao().insert(group);
        // The link names contact 7 and group 3 by server id. The assertion expects the stored link
        // to hold the group's local id.
        server.put("CONTACT_TO_CONTACT_GROUP", "{\"contact_id\":7,\"group_id\":3}");

        SyncManager.tableUpdate(TestSupport.context(), "CONTACT_TO_CONTACT_GROUP");
        Garmetix.getDaoSession().clear();
        ContactToContactGroup link = Garmetix.getDaoSession().getContactToContactGroupDao().loadAll().get(0);
        assertEquals(group.getId(), link.getGroup_id());
        // A link received from the server is expected to report itself as not sendable.
        assertFalse(link.isSendable(TestSupport.context()));
    }

    @Test
    public void aRightTheServerGrantsReplacesTheStoredRole() throws Exception {
        // A stored role for CONTRACT with server id 70, which the server row below updates with
        // every right set to true.
        new Role("CONTRACT", true, true, false, true, false, null, true, 70L, new Date(), new Date()).save(TestSupport.context(), false);
        server.put("ROLE", "{\"SID\":70,\"entityName\":\"CONTRACT\",\"viewable\":true,\"creatable\":true,"
                + "\"editable\":true,\"assignable\":true,\"deletable\":true}");

        SyncManager.tableUpdate(TestSupport.context(), "ROLE");
        Garmetix.getDaoSession().clear();
        // Called before getACL so the check does not use ACL state built before the update.
        ACLUtil.setDirty();
        // One role row, so the server's row replaced the stored role instead of being added beside
        // it.
        assertEquals(1, Garmetix.getDaoSession().getRoleDao().count());
        assertTrue(ACLUtil.getACL(TestSupport.context()).isEditable("CONTRACT"));
    }

    /** Sends the waiting outbox as the sending service does, then runs the full update from home. */
    private void sendThenUpdate(String table) throws Exception {
        // Every outbox row is moved to SENDING, the status the sync picks up, and saved again.
        for (Outbox outbox : Garmetix.getDaoSession().getOutboxDao().loadAll()) {
            outbox.setStatus("SENDING");
            outbox.save(TestSupport.context(), false);
        }
        SyncManager.sync();
        // The table's outbox entry must be SENT before the update starts, or the update screen
        // refuses to run.
        assertEquals("SENT", OutboxTest.statusOf(table));
        Activity update = OutboxTest.open(OutboxTest.home(), R.string.Update);
        update.findViewById(R.id.startUpdate).performClick();
        finished(update);
        // Cleared so the caller's loads read what the update wrote.
        Garmetix.getDaoSession().clear();
    }

    @Test
    public void aSegmentationAnswerTheAppSentComesBackWithTheFullUpdate() throws Exception {
        SegmentationAnswerData answer = new SegmentationAnswerData();
        answer.setAnswerStr("Twice a week");
        answer.setValid(true);
        // Saved with the true flag, which leaves an outbox row for sendThenUpdate to send.
        answer.save(TestSupport.context(), true);

        sendThenUpdate("SEGMENTATION_ANSWER_DATA");
        List<SegmentationAnswerData> answers = Garmetix.getDaoSession().getSegmentationAnswerDataDao().loadAll();
        // One row after the update, so the copy the server sent back took the place of the local
        // row and did not duplicate it.
        assertEquals(1, answers.size());
        assertEquals("Twice a week", answers.get(0).getAnswerStr());
    }

    @Test
    public void anOrderTheAppSentComesBackWithTheFullUpdate() throws Exception {
        // The order item needs a spec to point at, so one is inserted with server id 40.
        ProductSpec spec = new ProductSpec();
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

        sendThenUpdate("WEBSYS_ORDER");
        List<WebsysOrder> orders = Garmetix.getDaoSession().getWebsysOrderDao().loadAll();
        assertEquals(1, orders.size());
        // The order stored after the update carries the SID that the server gave the order it
        // received.
        assertEquals(server.records("WEBSYS_ORDER").get(0).get("SID"), orders.get(0).getSID());
    }
}
