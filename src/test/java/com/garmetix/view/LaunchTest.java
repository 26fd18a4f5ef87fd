/*
 * Starts the launcher through TestSupport.launch and checks where it leads. Without activation it
 * hands over to VLogin and finishes. Once activated it shows VLockScreen, whose enter button keeps
 * the user there on an empty or wrong PIN and opens VHome on the right one.
 */
package com.garmetix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garmetix.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher that the manifest names, through the real Garmetix application. This is
 * also the README's start command (it saves target/screenshots/launcher.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from an empty database, which is the unactivated state the first test
        // checks.
        TestSupport.freshDatabase();
    }

    @Test
    public void withoutActivationTheLauncherOpensActivation() throws Exception {
        Activity lock = TestSupport.launch();
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(VLogin.class.getName(), next.getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void thePinOpensHomeAndAWrongOrEmptyPinStays() throws Exception {
        TestSupport.activated("127.0.0.1:1", "ali", "key");
        Activity lock = TestSupport.launch();
        assertTrue(lock instanceof VLockScreen);
        // Native graphics and the fixed 360x640 dp xhdpi screen set on the class give the saved
        // picture a stable size.
        TestSupport.screenshot(lock, "launcher");
        EditText pin = lock.findViewById(R.id.lock_password);
        TextView message = lock.findViewById(R.id.lock_message);

        lock.findViewById(R.id.lock_enter).performClick();
        // An empty PIN only gets the request to enter the password.
        assertEquals(lock.getString(R.string.lock_enter_password), message.getText().toString());
        pin.setText("1111");
        lock.findViewById(R.id.lock_enter).performClick();
        assertEquals(lock.getString(R.string.lock_wrong_password), message.getText().toString());
        // A wrong PIN starts no activity and leaves the lock screen open.
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());

        pin.setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        Intent home = shadowOf(lock).getNextStartedActivity();
        assertEquals(VHome.class.getName(), home.getComponent().getClassName());
        // VHome is told through the fromLock extra that the lock screen opened it.
        assertTrue(home.getBooleanExtra("fromLock", false));
    }
}
