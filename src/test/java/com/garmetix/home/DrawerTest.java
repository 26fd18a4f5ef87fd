/*
 * Robolectric tests of the home screen's navigation drawer. They check which items show for the
 * granted rights, that each item starts a screen which builds without being destroyed, and the
 * taps that open nothing: a time screen with automatic time off and an empty error list. They also
 * cover VTest with no link or with an unopenable link, and the sent outbox's kind filter surviving
 * recreation. item and shows are public static so HomeTest can reuse them. setUp turns automatic
 * time on, grants fine location, and activates the app with a local server address.
 */
package com.garmetix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.model.Contact;
import com.garmetix.model.Notification;
import com.garmetix.order.Walk;
import com.garmetix.sync.OutboxTest;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VHome;
import com.garmetix.view.VOutBoxSent;
import com.garmetix.view.VTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The navigation drawer that BaseActivity fills from the rights and the stored data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        // Automatic time is on by default here. One test turns it off to show that the time
        // screens then refuse to open.
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.activated("127.0.0.1:1", "ali", "key");
    }

    /** The drawer row whose title is the given string (the outbox marker aside). */
    public static View item(Activity activity, int title) {
        // Titles are matched by prefix because a row's title may carry the outbox marker after its
        // text. The first row whose title starts with the string wins.
        ViewGroup items = activity.findViewById(R.id.navdrawer_items_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = items.getChildAt(i).findViewById(R.id.title);
            if (text != null && text.getText().toString().startsWith(activity.getString(title))) {
                return items.getChildAt(i);
            }
        }
        // Failing with the missing title lets a test stop right where a drawer item is absent.
        throw new AssertionError("no drawer item " + activity.getString(title));
    }

    /** Whether a text view below the given view shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        ViewGroup items = activity.findViewById(R.id.navdrawer_items_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = items.getChildAt(i).findViewById(R.id.title);
            // Rows without a title view are left out. The "[*]" marker is removed so the titles
            // compare equal to the plain strings.
            if (text != null) titles.add(text.getText().toString().replace("[*]", "").trim());
        }
        return titles;
    }

    @Test
    public void everyDrawerItemOpensItsScreen() throws Exception {
        TestSupport.allRights("CONTACT", "VISIT_FEED_BACK", "CALENDER_EVENT", "TASK", "CASE_ENTITY",
                "HIN_OUT", "HMISSION", "HLEAVING", "PETTY_CASH");
        // An invalid TASK notification makes the error list non-empty, which the empty-list test
        // shows it must be for its item to open a screen.
        new Notification("Refused", "bad row", 1L, "TASK", false, null, true, null, new Date(), new Date())
                .save(TestSupport.context(), false);
        VHome home = HomeTest.home();
        List<String> opened = new ArrayList<>();
        ViewGroup items = home.findViewById(R.id.navdrawer_items_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Exit is skipped because it leaves the app instead of starting a screen.
            if (item.findViewById(R.id.title) == null || item == item(home, R.string.exit)) continue;
            item.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // screen started by its own click.
            Intent next = shadowOf(home).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            assertFalse(screen.getSimpleName(), Robolectric.buildActivity(screen, next).setup().get().isDestroyed());
            opened.add(screen.getSimpleName());
        }
        // The list follows drawer order. The home item comes first and reopens VHome.
        assertEquals(Arrays.asList("VHome", "VChatList", "VTicket", "VSelection", "VNotification", "VReports",
                "VFeedbackList", "VEventList", "VCalenderWithList", "VRequestList", "VOutBoxInit", "VOutBoxSending",
                "VOutBoxSent", "VOutBoxInvalid", "VFootwork", "VMission", "VLeave", "VPetyList", "VUpdate",
                "VPrefrence", "VAboutus"), opened);
    }

    @Test
    public void withoutRightsOnlyTheGeneralItemsAreShown() throws Exception {
        // Without granted rights, only the general items and exit are left.
        VHome home = HomeTest.home();
        assertEquals(Arrays.asList(home.getString(R.string.home), home.getString(R.string.online_chat),
                home.getString(R.string.ticket), home.getString(R.string.errorList), home.getString(R.string.reports),
                home.getString(R.string.Update), home.getString(R.string.navdrawer_item_prefrence),
                home.getString(R.string.navdrawer_item_about_us), home.getString(R.string.exit)), titles(home));
    }

    @Test
    public void timeScreensStayClosedWithoutAutomaticTime() throws Exception {
        TestSupport.allRights("CALENDER_EVENT");
        VHome home = HomeTest.home();
        // Automatic time is turned off after home is already open, so the check happens when the
        // item is tapped.
        Settings.Global.putInt(home.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        item(home, R.string.event).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.sTimeisNotCorrect)));
    }

    @Test
    public void theLinkScreenWithoutALinkClosesAndOpensNothing() throws Exception {
        // Without a url extra, the screen finishes at once and starts nothing.
        VTest screen = Robolectric.buildActivity(VTest.class, new Intent(TestSupport.context(), VTest.class)).setup().get();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theLinkScreenWithALinkThatNoAppOpensCloses() throws Exception {
        // checkActivities(true) makes Robolectric fail a start that no activity resolves. The
        // screen must then still finish, given a link with no scheme.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VTest screen = Robolectric.buildActivity(VTest.class,
                new Intent(TestSupport.context(), VTest.class).putExtra("url", "www.example.com")).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyErrorListDoesNotOpen() throws Exception {
        // A fresh database has no notifications, so the error list item starts nothing.
        VHome home = HomeTest.home();
        item(home, R.string.errorList).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aKindChosenInTheSentOutboxIsShownAndKeptAfterRotation() throws Exception {
        TestSupport.allRights("CONTACT");
        Contact contact = new Contact();
        contact.setFirstName("Reza");
        contact.save(TestSupport.context(), false);
        // The sent visit row gives the filter something to hide once contacts are chosen.
        OutboxTest.sentVisitOf(contact);
        VHome home = HomeTest.home();
        item(home, R.string.navdrawer_item_sent_outbox).performClick();
        ActivityController<VOutBoxSent> sent = Robolectric.buildActivity(VOutBoxSent.class, shadowOf(home).getNextStartedActivity()).setup();
        // all kinds, visits, contacts: chosen as a tap does, the row then laid out
        ((Spinner) sent.get().findViewById(R.id.Spinner_outbox_type)).setSelection(2, false);
        TestSupport.idle();
        View rows = sent.get().findViewById(R.id.recycleview_outbox);
        // The list fills asynchronously, so the test waits for the contact row before asserting.
        Walk.until(() -> shows(rows, home.getString(R.string.Contact)));
        assertTrue(shows(rows, home.getString(R.string.Contact)));
        assertFalse(shows(rows, home.getString(R.string.visit)));

        // the spinner's own saved state brings the choice back with the restored filter
        sent.recreate();
        TestSupport.idle();
        assertTrue(shows(((Spinner) sent.get().findViewById(R.id.Spinner_outbox_type)).getSelectedView(), home.getString(R.string.Contact)));
    }
}
