/*
 * Robolectric tests drive the ticket and support screens through the Chat helpers and check what
 * the user and the server see. Before each test the database is reset, a server is started and a
 * user is signed in on it. Each test then looks at toasts, dialogs, started services or
 * activities, local rows and the records the server holds. The test that sets the mail port puts
 * the old value back in a finally block because the field is static.
 */
package com.garmetix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.garmetix.TestSupport;
import com.garmetix.model.Ticket;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VSupport;
import com.garmetix.view.VTicket;
import com.garmetix.view.VTuterial;

import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import services.SendingEmailService;
import standin.MailReceiver;
import standin.StandInServer;

/** The rules of the support jobs: what a ticket needs, the list's type filter, the report's phone number and mail errors, tutorials. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SupportRulesTest {

    /**
     * Set in setUp and stopped in tearDown; tests read what the app sent through server.records
     * and seed data through server.put.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The database is reset before the server starts and the user signs in, so counts such as
        // the zero tickets in the report test see no rows from earlier tests.
        TestSupport.freshDatabase();
        server = TestSupport.startServer();
        Chat.signedIn(server, "ali", "ali123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTicketWithoutUrgencyIsRefused() throws Exception {
        VTicket tickets = Chat.fromDrawer(R.string.ticket);
        // Each step that starts work on the screen is followed by Chat.answered() before its
        // result is read.
        Chat.answered();
        tickets.findViewById(R.id.add_ticket_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_new_ticket_title)).setText("Sync stops");
        ((EditText) dialog.findViewById(R.id.add_new_ticket_content)).setText("The outbox stays full");
        ((Spinner) dialog.findViewById(R.id.add_new_ticket_level_sp)).setSelection(1);
        // Title, content and the level spinner are filled, but no urgency is chosen, so the send
        // has to be refused.
        dialog.findViewById(R.id.add_new_ticket_send).performClick();
        Chat.answered();
        // A refusal shows three things: the fill-all-fields toast, the dialog stays open and no
        // SUPPORT_TICKET record reaches the server.
        assertEquals(tickets.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(server.records("SUPPORT_TICKET").isEmpty());
    }

    @Test
    public void theNewTicketFormOpensBeforeTheTicketTypesArrive() throws Exception {
        // With the server stopped before the screen opens, ticket types cannot arrive, yet the
        // form must open with a single spinner entry.
        server.stop();
        VTicket tickets = Chat.fromDrawer(R.string.ticket);
        Chat.answered();
        tickets.findViewById(R.id.add_ticket_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.add_new_ticket_level_sp)).getCount());
    }

    @Test
    public void theSendingItemStartsTheTicketSenderWhileATicketIsSending() throws Exception {
        VTicket tickets = Chat.fromDrawer(R.string.ticket);
        Chat.answered();
        // A ticket in SENDING state is stored directly, so the sending menu item has something to
        // send.
        Garmetix.getDaoSession().getTicketDao().insert(new Ticket(null, "-", "Printer", "SENDING", null, null, true, null, new Date(), new Date()));
        // Services the screen started while opening are cleared, so the next started service can
        // only come from the menu click.
        shadowOf(tickets).clearStartedServices();
        shadowOf(tickets).clickMenuItem(R.id.sending);
        Intent started = shadowOf(tickets).getNextStartedService();
        assertNotNull(started);
        assertEquals(SendingEmailService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theTypeFilterShowsOnlyThatTypesTickets() throws Exception {
        // The two tickets have type ids 1 and 2; the test expects the filter labelled Data to keep
        // only the type-2 ticket.
        ticket("Printer", 1);
        ticket("Wrong prices", 2);
        VTicket tickets = Chat.fromDrawer(R.string.ticket);
        Chat.answered();
        ListView list = tickets.findViewById(R.id.layout_ticket_list_list);
        assertEquals(2, list.getAdapter().getCount());
        Chat.withText(tickets.findViewById(R.id.layout_ticket_list_filters), "Data").performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Chat.texts(Chat.row(list, 0)).contains("Wrong prices"));
    }

    @Test
    public void aReportAsksAgainForAWrongPhoneAndTellsWhenTheMailServerIsDown() throws Exception {
        // The receiver starts on port 0, which takes any free port. That port goes into
        // VSupport.port_smpt and the receiver is stopped, so nothing listens there and the mail
        // send fails.
        MailReceiver closed = new MailReceiver(Files.createTempDirectory("mail"));
        String port = VSupport.port_smpt;
        try {
            VSupport.port_smpt = String.valueOf(closed.start(0));
            closed.stop();
            VSupport support = openSupport();
            support.findViewById(R.id.support_other).performClick();
            Chat.answer("The map stays empty");
            // A five-digit number is refused with a toast and the report asks again; the
            // eleven-digit one that follows is accepted.
            Chat.answer("12345");
            assertEquals(support.getString(R.string.please_enter_mobile_correctly), ShadowToast.getTextOfLatestToast());
            Chat.answer("09121234567");
            // The latest dialog's text is polled until the ERROR500 message appears. After the
            // failed send no ticket is stored locally.
            Chat.waitFor(() -> Chat.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(support.getString(R.string.ERROR500)));
            assertEquals(0, Garmetix.getDaoSession().getTicketDao().count());
        } finally {
            // port_smpt is static, so the saved value is put back even when an assertion fails.
            VSupport.port_smpt = port;
        }
    }

    @Test
    public void theStopTutorialWalksItsPagesBackToSupport() throws Exception {
        VSupport support = openSupport();
        // The stop entry asks for confirmation; the positive button opens the tutorial.
        support.findViewById(R.id.support_stop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        VTuterial tutorial = TestSupport.next(support);
        TestSupport.screenshot(tutorial, "tutorial");
        // Two clicks on next change its label to finish, so the tutorial has three pages; the
        // third click starts VSupport again.
        tutorial.findViewById(R.id.next).performClick();
        tutorial.findViewById(R.id.next).performClick();
        assertEquals(tutorial.getString(R.string.finish), ((android.widget.Button) tutorial.findViewById(R.id.next)).getText().toString());
        tutorial.findViewById(R.id.next).performClick();
        assertEquals(VSupport.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The ticket screen's add_ticket menu item starts VSupport, and TestSupport.next returns that
     * started activity.
     */
    private static VSupport openSupport() throws Exception {
        VTicket tickets = Chat.fromDrawer(R.string.ticket);
        shadowOf(tickets).clickMenuItem(R.id.add_ticket);
        return TestSupport.next(tickets);
    }

    /** A ticket of ali's (chat id 1) already on the server. */
    private void ticket(String subject, int type) throws Exception {
        // The same timestamp is used for createdAt and updatedAt. The subject is put into the JSON
        // unescaped, so callers pass text without quotes.
        long now = System.currentTimeMillis();
        server.put("SUPPORT_TICKET", "{\"subject\":\"" + subject + "\",\"description\":\"-\",\"typeId\":" + type
                + ",\"urgencyLevel\":\"Low\",\"status\":\"New\",\"userId\":1,\"createdAt\":" + now + ",\"updatedAt\":" + now + "}");
    }
}
