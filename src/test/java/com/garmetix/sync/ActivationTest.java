/*
 * Robolectric tests of device activation typed into VLogin. Each test gets a fresh database,
 * TestSupport.online and its own StandInServer. typeAndActivate launches the app, takes the VLogin
 * the launcher opens, fills company as "ip:" plus the server address along with user and password,
 * and clicks sign-in. waitForAnswer then polls until the screen either starts another activity or
 * sets an error on the username field. Success is judged by the stored API key, link and PIN and
 * by the server's DEVICE_INFO record. Failure is judged by the error text and by no key being
 * issued.
 */
package com.garmetix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garmetix.TestSupport;
import com.garmetix.exeptions.InvalidUsernameorPassword;
import com.garmetix.view.R;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VLogin;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/** Activation typed into VLogin (reached from the launcher) against the stand-in company server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivationTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        TestSupport.online();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the form of the activation screen the launcher opens and clicks "activate". */
    private VLogin typeAndActivate(String company, String user, String password) throws Exception {
        // TestSupport.next builds the activity the launched one started, which must be VLogin.
        VLogin login = TestSupport.next(TestSupport.launch());
        ((EditText) login.findViewById(R.id.company)).setText(company);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    /** Waits (at most a few seconds) until the activation thread posted its answer to the screen. */
    private Intent waitForAnswer(VLogin login) throws Exception {
        EditText username = login.findViewById(R.id.username);
        // Up to 100 rounds of 50 ms, about five seconds; each round runs the main looper first so
        // a posted answer can land.
        for (int i = 0; i < 100; i++) {
            TestSupport.idle();
            Intent next = shadowOf(login).getNextStartedActivity();
            // A started screen means success and an error on the username field means refusal; a
            // refusal returns null.
            if (next != null || username.getError() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer from activation");
    }

    @Test
    public void theRightPasswordActivatesAndOpensTheLockScreen() throws Exception {
        VLogin login = typeAndActivate("ip:" + server.address(), "ali", "ali123");
        Intent next = waitForAnswer(login);
        assertNotNull(next);
        assertEquals(VLockScreen.class.getName(), next.getComponent().getClassName());
        // The stored API key must be the one the server issued to ali, and the stored link is the
        // bare address without "ip:".
        assertEquals(server.apiKeyOf("ali"), VLockScreen.getApiKey(login));
        assertEquals(server.address(), VLockScreen.getURLLink(login));
        assertEquals(TestSupport.PIN, VLockScreen.getLockScreenPassword(login));
        // the activation also reports the device to the server
        OutboxTest.waitFor(() -> !server.records("DEVICE_INFO").isEmpty());
        assertEquals("test-device", server.records("DEVICE_INFO").get(0).get("device_id"));
        // The app version is sent as a single "1.0/1" string.
        assertEquals("1.0/1", server.records("DEVICE_INFO").get(0).get("app_version"));
    }

    @Test
    public void aWrongPasswordStaysWithAnError() throws Exception {
        VLogin login = typeAndActivate("ip:" + server.address(), "ali", "wrong1");
        assertNull(waitForAnswer(login));
        TestSupport.screenshot(login, "activation_wrong_password");
        assertEquals(new InvalidUsernameorPassword(login).getMessage(),
                ((EditText) login.findViewById(R.id.username)).getError().toString());
        // The server issued no key, and the stored key must be null or empty; the conditional
        // turns null into "".
        assertNull(server.apiKeyOf("ali"));
        assertEquals("", VLockScreen.getApiKey(login) == null ? "" : VLockScreen.getApiKey(login));
    }

    @Test
    public void aUserBoundToAnotherDeviceIsRefused() throws Exception {
        // First activates ali from another imei directly over HTTP, so the app's later activation
        // finds the user bound to a different device.
        HttpURLConnection other = (HttpURLConnection) new URL("http://" + server.address() + "/rest/garmetix/activate").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write("{\"username\":\"ali\",\"pass\":\"ali123\",\"imei\":\"other-device\"}".getBytes(StandardCharsets.UTF_8));
        // A 200 here confirms the first binding was accepted before the app tries.
        assertEquals(200, other.getResponseCode());

        VLogin login = typeAndActivate("ip:" + server.address(), "ali", "ali123");
        assertNull(waitForAnswer(login));
        // The refusal shows SMACISINCORRECT on the username field, not the wrong-password message.
        assertEquals(login.getString(R.string.SMACISINCORRECT), ((EditText) login.findViewById(R.id.username)).getError().toString());
    }
}
