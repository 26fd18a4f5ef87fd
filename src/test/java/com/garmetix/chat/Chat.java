package com.garmetix.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.util.chat.ChatNetwork;
import com.garmetix.view.R;
import com.garmetix.view.VLockScreen;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The chat and support tests' way in: a user activated on the stand-in, the PIN, home and the drawer. */
final class Chat {

    private Chat() {
    }

    /**
     * A fresh database (a phone of its own) with the user activated on the server, company code
     * "demo" (the chat login is demo-USER), online, with automatic time, and the chat client
     * as a new process would have it.
     */
    static void signedIn(StandInServer server, String username, String password) throws Exception {
        TestSupport.freshDatabase();
        // freshDatabase only drops the helper. The file named "database" is removed too, so a
        // second signedIn in the same test starts empty.
        TestSupport.context().deleteDatabase("database");
        // The chat client is a singleton that outlives the previous sign-in. Its socket, flags,
        // queues and progress count are reset by hand.
        ChatNetwork network = ChatNetwork.getInstanceToStop();
        if (ChatNetwork.socket != null) {
            ChatNetwork.socket.cancel();
        }
        ChatNetwork.socket = null;
        network.isSocketConnect = false;
        network.isRunning = false;
        network.requests.clear();
        network.requestsBefore.clear();
        network.loaderProgressCount = 0;
        TestSupport.activatedOn(server, username, password);
        // Only the company code is given here. The other fields are passed as null.
        VLockScreen.setUserProfile(TestSupport.context(), null, null, null, null, null, null, "demo", null);
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        TestSupport.online();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // the system creates the manifest's providers when the process starts; Robolectric on first use only
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Launcher, PIN, home, then the drawer item with the given title: the screen it opens. */
    static <T extends Activity> T fromDrawer(int title) throws Exception {
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        Activity home = TestSupport.next(lock);
        ViewGroup items = home.findViewById(R.id.navdrawer_items_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = items.getChildAt(i).findViewById(R.id.title);
            // Titles match by prefix, so a title with more text after the string matches too. The
            // first match in drawer order wins.
            if (text != null && text.getText().toString().startsWith(home.getString(title))) {
                items.getChildAt(i).performClick();
                return TestSupport.next(home);
            }
        }
        // No item matched, so the failure names the title that was looked for.
        throw new AssertionError("no drawer item " + home.getString(title));
    }

    /** Until the chat client has no request left (answers come on OkHttp's threads). */
    static void answered() throws InterruptedException {
        ChatNetwork network = ChatNetwork.getInstanceToStop();
        // Answers arrive on OkHttp's threads, so the condition is polled while the main looper is
        // idled in between.
        waitFor(() -> !network.isRunning && network.requests.isEmpty());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This polls at most 100 rounds of 50 ms, about five seconds, then idles once more and
        // checks a last time. The assertion fails if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestSupport.idle();
            Thread.sleep(50);
        }
        TestSupport.idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks the list's row at the position, as a tap does. */
    static void tapRow(ListView list, int position) {
        // The row view is built first, so the item click gets a view. The id comes from the
        // adapter.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** The view the list shows for the position. */
    static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        // With no view to reuse, getView builds a new view for the position, not the one on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** A small picture in the app's cache, as the picker would hand over. */
    static Uri picture() throws Exception {
        File file = new File(TestSupport.context().getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 40 by 30 pixels keeps the file small.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the picture picker the activity opened with the picture. */
    static void pick(Activity activity, Uri picture) {
        // This fails with a NullPointerException if the activity started nothing for a result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        TestSupport.idle();
    }

    /** A chat screen hides its reply bar by a timer a second after a send: let that run in this test. */
    static void replyBarClosed() throws InterruptedException {
        // 1100 ms is the one-second timer plus a margin. The idle then runs whatever the timer
        // left for the main thread.
        Thread.sleep(1100);
        TestSupport.idle();
    }

    /** Types the text into the latest dialog's field and confirms it. */
    static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private static EditText field(View view) {
        // The search is depth first: the first EditText in child order wins, and null comes back
        // when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /** The first text view under the view whose text is the given one. */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // The view itself is checked before its children, so an outer match wins over an inner
        // one.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text under the view, one a line. */
    static String texts(View view) {
        if (view instanceof TextView) {
            // Any TextView subclass, such as EditText or Button, counts as text.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
