/*
 * Robolectric tests of the chat screens against a StandInServer. Each test gets a fresh database,
 * a server of its own and the user "ali" signed in, and tearDown stops that server. A test moves
 * through the activities with clicks and typed text, using TestSupport.next to build each screen
 * that gets started. It then checks toasts, view text, local DAO counts or the records the server
 * kept. A second user's traffic comes from postAs, which signs in over HTTP and posts to the
 * server's chat API without going through the app's screens.
 */
package com.garmetix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.model.ChatParticipants;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VChatList;
import com.garmetix.view.VChatMain;
import com.garmetix.view.VChatSearch;
import com.garmetix.view.VLockScreen;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The rules the chat and support jobs rest on: events while a chat is open, refused sign-in and input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatRulesTest {

    /**
     * Created anew in setUp and stopped in tearDown; tests read its socket counts and stored
     * records.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        server = TestSupport.startServer();
        // Comes after the server has started, so the sign-in reaches this test's server; the third
        // test then overwrites a stored profile field before it opens the list.
        Chat.signedIn(server, "ali", "ali123");
    }

    @After
    public void tearDown() {
        // Stopping the server after every test, passed or failed, keeps one test's server from
        // answering the next.
        server.stop();
    }

    @Test
    public void aMessageArrivingWhileANewChatIsStillEmptyLandsInTheList() throws Exception {
        VChatList list = Chat.fromDrawer(R.string.online_chat);
        Chat.answered();
        // Waits until the server counts one socket for "ali", so the message posted below is sent
        // while the app's connection is open.
        Chat.waitFor(() -> server.chat().socketsOf("ali") == 1);
        Chat.tapRow(list.findViewById(R.id.chat_list_list_rec), 0);
        VChatMain support = TestSupport.next(list);
        // The receiver id put into the posted JSON is ali's chat id as the stored profile holds
        // it.
        long ali = VLockScreen.getUserProfile(support).getUserChatId();

        // conversationId 0 with a receiverId is the request another user's phone sends to start a
        // chat with ali.
        postAs("sara", "sara123", "{\"conversationId\":0,\"receiverId\":" + ali + ",\"body\":\"Are you free?\"}");
        // One row in the chat messages DAO shows the app received and stored the message.
        Chat.waitFor(() -> Garmetix.getDaoSession().getChatMessagesDao().count() == 1);
        // Though it is stored, the message must not show in the open chat; it has to reach the
        // list instead.
        assertFalse(Chat.texts(support.findViewById(R.id.chat_main_messages_rec)).contains("Are you free?"));
        support.findViewById(R.id.chat_main_back_btn).performClick();
        VChatList again = TestSupport.next(support);
        Chat.answered();
        // Going back builds a new VChatList, whose rows must show both the sender's name and the
        // message text.
        String shown = Chat.texts(again.findViewById(R.id.chat_list_list_rec));
        assertTrue(shown, shown.contains("Sara Karimi") && shown.contains("Are you free?"));
    }

    @Test
    public void aGroupIsMadeWithAValidNameAndTakesAPicture() throws Exception {
        VChatList list = Chat.fromDrawer(R.string.online_chat);
        Chat.answered();
        list.findViewById(R.id.chat_list_search_btn).performClick();
        VChatSearch search = TestSupport.next(list);
        search.findViewById(R.id.chat_search_create_group_btn).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_create_chat_name_edt)).setText("abc");
        name.findViewById(R.id.dialog_create_chat_accept_btn).performClick();
        // "abc" is refused; idling lets the toast post before its text is read.
        TestSupport.idle();
        assertEquals(search.getString(R.string.group_name_not_valid), ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.dialog_create_chat_name_edt)).setText("Sales team");
        name.findViewById(R.id.dialog_create_chat_accept_btn).performClick();
        ((EditText) search.findViewById(R.id.chat_search_search_edt)).setText("Sara");
        ListView found = search.findViewById(R.id.chat_search_list_rec);
        // The search is asynchronous, so the adapter is polled until it holds exactly one
        // participant and that one is "Sara Karimi".
        Chat.waitFor(() -> found.getAdapter().getCount() == 1
                && "Sara Karimi".equals(((ChatParticipants) found.getAdapter().getItem(0)).getName()));
        Chat.tapRow(found, 0);
        search.findViewById(R.id.chat_search_send_group_btn).performClick();
        Chat.answered();

        VChatMain group = TestSupport.next(search);
        assertEquals("Sales team", ((TextView) group.findViewById(R.id.chat_main_contact_name_tv)).getText().toString());
        group.findViewById(R.id.chat_main_attachment_btn).performClick();
        Chat.pick(group, Chat.picture());
        group.findViewById(R.id.chat_main_send_btn).performClick();
        Chat.answered();
        Chat.replyBarClosed();
        // The first conversation the server stored must be a group with two participants.
        Map<String, Object> conversation = server.records("CHATSRV_CONVERSATION").get(0);
        assertEquals("group", conversation.get("type"));
        assertEquals(2, ((List<?>) conversation.get("participants")).size());
        // The picture is the second message record the server kept, and its attachment type must
        // be "image".
        Map<String, Object> picture = server.records("CHATSRV_MESSAGE").get(1);
        assertEquals("image", ((Map<?, ?>) picture.get("attachment")).get("type"));
    }

    @Test
    public void aPasswordTheChatServerRefusesIsToldAndNothingElseIsAsked() throws Exception {
        // Overwrites one stored profile field with "changed", so the sign-in the chat list makes
        // is refused by the server.
        VLockScreen.setUserProfile(TestSupport.context(), null, null, null, "changed", null, null, null, null);
        VChatList list = Chat.fromDrawer(R.string.online_chat);
        Chat.answered();
        assertEquals(list.getString(R.string.invalid_credentials), ShadowToast.getTextOfLatestToast());
        // After the refusal the loader must be hidden and no chat token stored.
        assertEquals(View.GONE, list.findViewById(R.id.chat_loader_view_lay).getVisibility());
        assertEquals(null, VLockScreen.getUserProfile(list).getChatToken());
    }

    /** What another user's phone sends the chat server: sign in, then the request. */
    private void postAs(String user, String password, String message) throws Exception {
        // The user name is prefixed with "demo-", so postAs("sara", ...) signs in as "demo-sara";
        // the token is the reply's access_token field.
        String token = new JSONObject(post("/chat/oauth/token", null,
                "{\"username\":\"demo-" + user + "\",\"password\":\"" + password + "\"}")).getString("access_token");
        post("/chat/api/messages", token, message);
    }

    /**
     * Posts a JSON body to a path on the server and returns the whole reply body; a null token
     * sends no Authorization header, as the token request needs.
     */
    private String post(String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server.address() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return in.useDelimiter("\\A").next();
        }
    }
}
