package com.garmetix.hr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.garmetix.TestSupport;
import com.garmetix.view.R;

/** The user's way to a screen: the lock screen's PIN, home, then a drawer item. */
public final class Walk {

    private Walk() {
    }

    /** Home, reached from the launcher with the PIN (an activated profile must be stored). */
    public static Activity home() throws Exception {
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        return TestSupport.next(lock);
    }

    /** Taps the drawer item with the given title and builds the screen it starts. */
    public static <T extends Activity> T drawer(Activity from, int title) throws Exception {
        ViewGroup items = from.findViewById(R.id.navdrawer_items_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = items.getChildAt(i).findViewById(R.id.title);
            if (text != null && text.getText().toString().startsWith(from.getString(title))) {
                items.getChildAt(i).performClick();
                return TestSupport.next(from);
            }
        }
        throw new AssertionError("no drawer item " + from.getString(title));
    }

    /** Back from a screen that goes home on back, and the drawer item with the given title again. */
    public static <T extends Activity> T again(ComponentActivity screen, int title) throws Exception {
        screen.getOnBackPressedDispatcher().onBackPressed();
        return drawer(TestSupport.next(screen), title);
    }

    /** The screens the activity started since the last look (permission requests left out). */
    public static java.util.List<String> opened(Activity activity) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                names.add(i.getComponent().getClassName());
            }
        }
        return names;
    }

    /** Runs the main looper until the condition holds (at most five seconds). */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            TestSupport.idle();
        }
    }
}
