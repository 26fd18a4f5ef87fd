package com.garmetix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.garmetix.TestSupport;
import com.garmetix.model.ChatMessages;
import com.garmetix.model.ChatParticipants;
import com.garmetix.model.Ticket;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VChatList;
import com.garmetix.view.VChatMain;
import com.garmetix.view.VChatSearch;
import com.garmetix.view.VSupport;
import com.garmetix.view.VTicket;
import com.garmetix.view.VTicketMessages;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.MailReceiver;
import standin.StandInServer;

/** The chat, support ticket and problem report jobs, from the launcher and the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatJobsTest {

    /**
     * Started anew in setUp and stopped in tearDown, so no records carry over from one test to the
     * next.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs even after a failed test, so the server never outlives the test that started it.
        server.stop();
    }

    @Test
    public void aMessageReachesTheServerAndTheOtherParticipantsList() throws Exception {
        Chat.signedIn(server, "ali", "ali123");
        VChatList list = Chat.fromDrawer(R.string.online_chat);
        // Lets the requests the list sent on opening finish before the search screen opens.
        Chat.answered();
        list.findViewById(R.id.chat_list_search_btn).performClick();
        VChatSearch search = TestSupport.next(list);
        ((EditText) search.findViewById(R.id.chat_search_search_edt)).setText("Sara");
        ListView found = search.findViewById(R.id.chat_search_list_rec);
        // The search answers through the chat client, so this polls through waitFor, up to 100
        // rounds of 50 ms, until exactly one row named Sara Karimi shows.
        Chat.waitFor(() -> found.getAdapter().getCount() == 1
                && "Sara Karimi".equals(((ChatParticipants) found.getAdapter().getItem(0)).getName()));
        Chat.tapRow(found, 0);
        VChatMain chat = TestSupport.next(search);
        EditText text = chat.findViewById(R.id.chat_main_message_edt);
        text.setText("Salam Sara ");
        // Puts the cursor at the end so the emoji picked next goes after the text, which the exact
        // body checked below depends on.
        text.setSelection(text.length());
        chat.findViewById(R.id.chat_main_emoji_btn).performClick();
        GridView emoji = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picks the first emoji of the popup grid; the expected body ends with the two-char
        // surrogate pair this pick adds.
        emoji.performItemClick(null, 0, 0);
        chat.findViewById(R.id.chat_main_send_btn).performClick();
        Chat.answered();
        // Waits out the reply bar's one-second timer so it fires within this test.
        Chat.replyBarClosed();

        List<Map<String, Object>> sent = server.records("CHATSRV_MESSAGE");
        assertEquals(1, sent.size());
        assertEquals("Salam Sara \uD83D\uDE00", sent.get(0).get("body"));
        ChatMessages mine = Garmetix.getDaoSession().getChatMessagesDao().loadAll().get(0);
        assertNotNull(mine.getSID());

        // Signing in as the second user starts from an empty database, so the list below can only
        // show the message as fetched from the server.
        Chat.signedIn(server, "sara", "sara123");
        VChatList theirs = Chat.fromDrawer(R.string.online_chat);
        Chat.answered();
        TestSupport.screenshot(theirs, "chat-list");
        String shown = Chat.texts(theirs.findViewById(R.id.chat_list_list_rec));
        // The shown text goes into the assertion message so a failure prints what the list held.
        assertTrue(shown, shown.contains("Ali Rahimi") && shown.contains("Salam Sara"));
    }

    @Test
    public void aTicketWithABackupShowsInTheListAndAReplyWithAPictureUnderIt() throws Exception {
        Chat.signedIn(server, "ali", "ali123");
        VTicket tickets = Chat.fromDrawer(R.string.ticket);
        Chat.answered();
        tickets.findViewById(R.id.add_ticket_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_new_ticket_title)).setText("Sync stops");
        ((EditText) dialog.findViewById(R.id.add_new_ticket_content)).setText("The outbox stays full");
        ((Spinner) dialog.findViewById(R.id.add_new_ticket_level_sp)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.add_new_ticket_type_sp)).setSelection(2);
        dialog.findViewById(R.id.add_new_ticket_send).performClick();
        Chat.answered();

        Map<String, Object> ticket = server.records("SUPPORT_TICKET").get(0);
        assertEquals("Medium", ticket.get("urgencyLevel"));
        // The ticket points at a file the server's chat part stored; non-empty content shows the
        // backup was uploaded with the ticket.
        assertTrue(server.chat().fileContent(((Number) ticket.get("backupFileId")).longValue()).length > 0);
        ListView list = tickets.findViewById(R.id.layout_ticket_list_list);
        assertTrue(Chat.texts(Chat.row(list, 0)).contains("Sync stops"));

        Chat.tapRow(list, 0);
        VTicketMessages messages = TestSupport.next(tickets);
        Chat.answered();
        ListView lines = messages.findViewById(R.id.layout_ticket_messages_list);
        // Row 1's reply button followed by send, with no text typed, must add exactly one line on
        // the server.
        Chat.row(lines, 1).findViewById(R.id.ticketline_item_sender_rep_btn).performClick();
        messages.findViewById(R.id.ticket_message_send_btn).performClick();
        Chat.answered();
        assertEquals(1, server.records("SUPPORT_TICKET_LINE").size());
        messages.findViewById(R.id.ticket_message_attachment_btn).performClick();
        Chat.pick(messages, Chat.picture());
        ((EditText) messages.findViewById(R.id.ticket_message_content_edt)).setText("Here is the screen");
        messages.findViewById(R.id.ticket_message_send_btn).performClick();
        Chat.answered();

        assertEquals(2, server.records("SUPPORT_TICKET_LINE").size());
        // Row 2 must show both the new reply and the ticket's first content.
        String shown = Chat.texts(Chat.row(lines, 2));
        assertTrue(shown, shown.contains("Here is the screen") && shown.contains("The outbox stays full"));
    }

    @Test
    public void aProblemReportWithABackupReachesTheSupportMailbox() throws Exception {
        MailReceiver mailbox = new MailReceiver(Files.createTempDirectory("mail"));
        // The SMTP port is a static field, so the old value is kept here and restored in finally;
        // otherwise later tests would send to a stopped receiver.
        String port = VSupport.port_smpt;
        try {
            // Starts the receiver on a free port and points the support screen at the port it
            // returns.
            VSupport.port_smpt = String.valueOf(mailbox.start(0));
            Chat.signedIn(server, "ali", "ali123");
            VTicket tickets = Chat.fromDrawer(R.string.ticket);
            // The menu item, not the add button, opens the support screen.
            shadowOf(tickets).clickMenuItem(R.id.add_ticket);
            VSupport support = TestSupport.next(tickets);
            support.findViewById(R.id.support_other).performClick();
            // Two dialogs come in turn: first the problem text, then a phone number.
            Chat.answer("The map stays empty");
            Chat.answer("09121234567");
            // Polls, up to about five seconds, until a ticket row exists.
            Chat.waitFor(() -> !Garmetix.getDaoSession().getTicketDao().loadAll().isEmpty());

            Ticket sent = Garmetix.getDaoSession().getTicketDao().loadAll().get(0);
            assertEquals("SENT", sent.getStatus());
            assertEquals(1, mailbox.received().size());
            String mail = mailbox.received().get(0).text();
            // The mail must carry the typed problem and the backup file's name.
            assertTrue(mail.contains("The map stays empty") && mail.contains(new File(sent.getBackUpAddress()).getName()));
            // The last dialog shown must hold the done_ticket text.
            assertTrue(Chat.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(support.getString(R.string.done_ticket)));
        } finally {
            VSupport.port_smpt = port;
            mailbox.stop();
        }
    }
}
