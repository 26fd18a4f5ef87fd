package com.garmetix.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.TestSupport;
import com.garmetix.model.Address;
import com.garmetix.model.City;
import com.garmetix.model.Customer;
import com.garmetix.view.R;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Steps the customer tests share: unlocking into VHome, opening VSelection, rows the server would have sent. */
final class Steps {

    private Steps() {
    }

    /** An activated user with the given rights, automatic time and location: launcher, PIN, VHome. */
    static Activity home(String... rights) throws Exception {
        Context context = TestSupport.context();
        // Automatic time and fine location are set before launch, as the unlock path expects them.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.activated("127.0.0.1:1", "ali", "key");
        TestSupport.allRights(rights);
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        return TestSupport.next(lock);
    }

    /** The home toolbar's customer icon. */
    static Activity selection(Activity home) throws Exception {
        // The menu item is fed to the activity directly, not tapped in a toolbar.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.select_customer_menu_icon));
        Activity selection = TestSupport.next(home);
        TestSupport.idle();
        return selection;
    }

    static void menu(Activity activity, int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds (background loaders, search delay), at most 5 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms bound the wait at 5 s. A condition already true returns at once, and
        // the final assert fails the test on timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A customer with its billing address, as a sync would store it. */
    static Customer customer(String name, String street, String lat, String lng, Long sid) throws Exception {
        Context context = TestSupport.context();
        Address address = new Address();
        address.setCity("Shiraz");
        address.setStreet(street);
        address.setLat(lat);
        address.setLng(lng);
        address.setValid(true);
        address.save(context, false);
        Customer customer = new Customer();
        customer.setName(name);
        customer.setBillingAddress(address.getId());
        customer.setBillingAddressStreet(street);
        customer.setSID(sid);
        customer.setValid(true);
        customer.save(context, false);
        return customer;
    }

    static void city(String name) throws Exception {
        City city = new City();
        city.setName(name);
        city.setValid(true);
        city.save(TestSupport.context(), false);
    }

    /** Whether a shown TextView of the activity's window holds the text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // Views not VISIBLE are skipped with all their children, for INVISIBLE as well as GONE.
        if (view.getVisibility() != View.VISIBLE)
            return false;
        // contains, so text inside a longer label also counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
            }
        }
        return false;
    }

    /** Lays the list out as the screen would and taps its row. */
    static void tapRow(Activity list, int listId, int position) throws InterruptedException {
        RecyclerView recycler = list.findViewById(listId);
        // Wait until the list holds more rows than position.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > position);
        // measure(0, 0) passes UNSPECIFIED specs. The layout at 720 px wide, 360dp at xhdpi, binds
        // the visible rows.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 720, 1000);
        // The click goes to layout_customer_recycle inside the row, not to itemView itself.
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_customer_recycle).performClick();
    }

    /** Taps the row and builds the profile it opens. */
    static Activity openRow(Activity list, int listId, int position) throws Exception {
        tapRow(list, listId, position);
        Activity next = TestSupport.next(list);
        TestSupport.idle();
        return next;
    }
}
