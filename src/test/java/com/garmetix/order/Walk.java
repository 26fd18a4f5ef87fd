/*
 * Static helpers that drive the app under Robolectric the way a user would, for the UI tests.
 * home() and activated() set up an activated user. unlock() launches the app and types the PIN on
 * the lock screen. open() and drawer() then move on to further screens, each returning the
 * activity that TestSupport.next builds. until() polls the main looper while background work
 * finishes, and quantity(), row(), text() and tap() act on dialogs, list rows and text found in
 * the view tree. Every hop starts from a screen that is already built, so a caller reaches a
 * screen through unlock() or home() first.
 */
package com.garmetix.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.view.R;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The way in for the order tests: launcher, PIN, home, and the hops from there. */
public final class Walk {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private Walk() {
    }

    /** An activated user behind the lock screen, offline: types the PIN and returns the home screen. */
    public static Activity home() throws Exception {
        TestSupport.activated("127.0.0.1:1", "ali", "key");
        return unlock();
    }

    /**
     * Activates on the stand-in server, online. Activation empties the tables, so data for the
     * test is stored after this and before unlock().
     */
    public static void activated(StandInServer server) throws Exception {
        // The online switch comes before activatedOn, so the activation itself runs in online mode
        // against the given server.
        TestSupport.online();
        TestSupport.activatedOn(server, "ali", "ali123");
    }

    /** Launches the app, types the PIN and returns the home screen. */
    public static Activity unlock() throws Exception {
        // Automatic time and the location, notification and nearby Wi-Fi grants are put in place
        // before launch, so the lock screen and the home screen after it are built with them
        // already set.
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.NEARBY_WIFI_DEVICES);
        // launch() yields the lock screen. The PIN is typed into its password field and enter is
        // clicked, and next() then builds the activity that the click started.
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        return TestSupport.next(lock);
    }

    /** Starts, from the given screen, what its caller starts (a profile or visit button) and builds it. */
    public static <T extends Activity> T open(Activity from, Intent intent) throws Exception {
        from.startActivity(intent);
        return TestSupport.next(from);
    }

    /** Clicks the drawer entry with the given title and builds the screen it starts. */
    public static <T extends Activity> T drawer(Activity from, int title) throws Exception {
        // The first drawer row whose title contains the resource string wins, so a title that is
        // part of a longer one can match the longer one first.
        ViewGroup items = from.findViewById(R.id.navdrawer_items_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = items.getChildAt(i).findViewById(R.id.title);
            if (text != null && text.getText().toString().contains(from.getString(title))) {
                items.getChildAt(i).performClick();
                // The looper is idled before next() so the work posted by the click runs and the
                // start of the screen is recorded.
                TestSupport.idle();
                return TestSupport.next(from);
            }
        }
        // fail() throws, so the null return below is never reached.
        fail("no drawer entry " + from.getString(title));
        return null;
    }

    /** Runs the main looper until the condition holds (background loaders and senders), at most 5 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 100 rounds of idling and a 50 ms sleep, about 5 s in all. On
        // timeout it returns without an error, so the caller's own assertion reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestSupport.idle();
            Thread.sleep(50);
        }
        // One more idle runs whatever the last round posted, even when the condition held at once.
        TestSupport.idle();
    }

    /** Presses the digits and the OK key of the quantity dialog (ShowDialogNumber) that is showing. */
    public static void quantity(int... digits) {
        // The keys array is indexed by digit, so quantity(1, 2) presses the one key and then the
        // two key before OK. A digit outside 0–9 throws ArrayIndexOutOfBoundsException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] keys = {R.id.zero_btn, R.id.one_btn, R.id.two_btn, R.id.three_btn, R.id.four_btn,
                R.id.five_btn, R.id.six_btn, R.id.seven_btn, R.id.eight_btn, R.id.nine_btn};
        for (int digit : digits) {
            dialog.findViewById(keys[digit]).performClick();
        }
        dialog.findViewById(R.id.ok).performClick();
        TestSupport.idle();
    }

    /** The row view of a list position, as the list's adapter draws it. */
    public static View row(ListView list, int position) {
        // Passing null as the convert view makes the adapter inflate a fresh row, which is
        // separate from any row the list is showing.
        return list.getAdapter().getView(position, null, list);
    }

    /** The first text view under root whose text holds this text, or null. */
    public static TextView text(View root, String text) {
        // The search is depth first in child order and matches by contains, so searching for "5"
        // also finds a view that shows "15".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row that shows this text (the text itself or the first clickable view around it). */
    public static void tap(Activity activity, String text) {
        // From the matching text the walk climbs through the parents until it reaches a view with
        // a click listener. It stops with null at the root, and that case fails the test.
        View view = text(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            fail("nothing to tap shows " + text);
        }
        view.performClick();
        TestSupport.idle();
    }
}
