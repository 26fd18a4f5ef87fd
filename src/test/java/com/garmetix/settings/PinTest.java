/*
 * Drives the change-password screen under Robolectric and checks what it does to the lock screen.
 * Each test reaches the screen through the settings path, types a PIN twice and presses save, then
 * launches the app again and types a PIN into the lock screen to see whether home opens. The
 * helpers share no fields: state passes through the database reset in setUp and through
 * Robolectric's queue of started activities, which unlockWith empties before it launches.
 */
package com.garmetix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garmetix.TestSupport;
import com.garmetix.view.R;
import com.garmetix.view.VChangePassword;
import com.garmetix.view.VHome;
import com.garmetix.view.VLockScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Settings → change password: a new lock PIN, or no lock screen at all. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PinTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        // Automatic time is switched on for every test, before activation and before any screen is
        // started.
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // Activation happens before each test, and the lock PIN starts as TestSupport.PIN, as the
        // refused-PIN test confirms after its refusals.
        TestSupport.activated("127.0.0.1:1", "ali", "key");
    }

    /**
     * Settings is reached the same way SettingsTest does it; TestSupport.next returns the activity
     * that the row click started, so the caller gets the live change-password screen.
     */
    private static VChangePassword changePassword() throws Exception {
        Activity settings = SettingsTest.settings();
        settings.findViewById(R.id.layout_changPassword).performClick();
        return TestSupport.next(settings);
    }

    /**
     * Both fields are filled and save is clicked; the outcome shows only as a toast, so callers
     * read ShadowToast right after.
     */
    private static void type(VChangePassword screen, String first, String second) {
        ((EditText) screen.findViewById(R.id.newpassword1)).setText(first);
        ((EditText) screen.findViewById(R.id.newpassword2)).setText(second);
        screen.findViewById(R.id.changpasswrod_prefrence).performClick();
    }

    /** Starts the app again and types the PIN; the intent the lock screen started, or null. */
    private static Intent unlockWith(String pin) throws Exception {
        // The queue of started intents is emptied first, so a null returned below means the lock
        // screen itself started nothing.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the screens before started
        }
        // A fresh launch goes through the lock screen again, so the PIN it checks is the one most
        // recently stored.
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(pin);
        lock.findViewById(R.id.lock_enter).performClick();
        // Null means the PIN was refused: the lock screen started no activity.
        return shadowOf(lock).getNextStartedActivity();
    }

    @Test
    public void theNewPinOpensTheLockAndTheOldOneFails() throws Exception {
        // Both entries match, so the change is saved and the success toast is shown.
        type(changePassword(), "1357", "1357");
        assertEquals(TestSupport.context().getString(R.string.SCHANGEPASSWORDISOKAY), ShadowToast.getTextOfLatestToast());
        // Once the change is saved, the PIN from before the test opens nothing.
        assertEquals(null, unlockWith(TestSupport.PIN));
        assertEquals(VHome.class.getName(), unlockWith("1357").getComponent().getClassName());
    }

    @Test
    public void aPinStartingWithZeroOpensTheLock() throws Exception {
        // A leading zero must survive: if the PIN were stored or compared as a number, "0246"
        // would lose its first digit and this unlock would fail.
        type(changePassword(), "0246", "0246");
        assertEquals(TestSupport.context().getString(R.string.SCHANGEPASSWORDISOKAY), ShadowToast.getTextOfLatestToast());
        assertEquals(VHome.class.getName(), unlockWith("0246").getComponent().getClassName());
    }

    @Test
    public void pinsThatDifferOrAreShortAreRefused() throws Exception {
        VChangePassword screen = changePassword();
        // The entries differ first, then match at only three digits; each refusal has its own
        // toast.
        type(screen, "1357", "1358");
        assertEquals(TestSupport.context().getString(R.string.SChangePasswordIsnotconfirim), ShadowToast.getTextOfLatestToast());
        type(screen, "135", "135");
        assertEquals(TestSupport.context().getString(R.string.SPasswordISforuCha), ShadowToast.getTextOfLatestToast());
        // After both refusals, the stored PIN is still the one set up before the test.
        assertEquals(TestSupport.PIN, VLockScreen.getLockScreenPassword(screen));
    }

    @Test
    public void turningTheLockOffOpensHomeWithoutThePin() throws Exception {
        ((CheckBox) changePassword().findViewById(R.id.checkbox_remove_lock_screen)).setChecked(true);
        // Ticking the box takes effect at once, with no save click; the next launch finishes the
        // lock screen and goes straight to home.
        Activity lock = TestSupport.launch();
        assertTrue(lock.isFinishing());
        Intent home = shadowOf(lock).getNextStartedActivity();
        assertEquals(VHome.class.getName(), home.getComponent().getClassName());
        // The default of false passed here makes a missing fromLock extra fail the check.
        assertTrue(home.getBooleanExtra("fromLock", false));
    }
}
