/*
 * Robolectric UI tests that drive the settings screen, reached through the home drawer, and the
 * about screen. Each test starts from a fresh database with automatic time switched on and an
 * activated profile. The static settings() helper walks lock screen, home and drawer to the
 * settings activity. The tests then click its rows and check the shown dialogs, the started
 * intents, the task table and the backup folder that FileUtil.getBackUpPath points to. The network
 * test replaces the JVM-wide ProxySelector and puts the old one back in a finally block.
 */
package com.garmetix.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.home.DrawerTest;
import com.garmetix.home.HomeTest;
import com.garmetix.hr.Walk;
import com.garmetix.util.FileUtil;
import com.garmetix.util.GPSUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VAboutus;
import com.garmetix.view.VHome;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VLogin;
import com.garmetix.view.VPrefrence;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

/** Settings (drawer → VPrefrence, tab VPrefenceSuppurt) and the about screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    /**
     * Only theNetworkTestReachesTheServer starts a server, so in every other test this stays null,
     * and tearDown must check for that.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Starting from an empty database makes the task counts below exact: one task saved means
        // a count of exactly 1.
        TestSupport.freshDatabase();
        // Automatic time is on in every test, which is what
        // theTimeSettingTellsThatTheTimeIsAutomatic reads back as the "auto on" state.
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // The api key "key" set here is checked in the reset test to show that resetting the
        // database keeps the activation.
        TestSupport.activated("127.0.0.1:1", "ali", "key");
    }

    @After
    public void tearDown() {
        // Null when the test never started a server.
        if (server != null) server.stop();
    }

    /** Launcher, PIN, home, then the drawer's settings item. */
    public static Activity settings() throws Exception {
        // Passes the lock screen and reaches home, which the drawer click below needs.
        VHome home = HomeTest.home();
        DrawerTest.item(home, R.string.navdrawer_item_prefrence).performClick();
        // TestSupport.next takes the activity that home started from the drawer click.
        Activity settings = TestSupport.next(home);
        // Runs the work posted while the screen was created, so its rows are in place before the
        // caller clicks them.
        TestSupport.idle();
        return settings;
    }

    private static long tasks() {
        // Counts rows in the task table through the DAO, so it shows what reset and restore
        // actually did to the database.
        return Garmetix.getDaoSession().getTaskDao().count();
    }

    private static File[] backups(Context context) {
        // File.listFiles gives null, not an empty array, when the path is not a directory, so
        // callers expect the backup folder to exist.
        return FileUtil.getBackUpPath(context).listFiles();
    }

    /** Restore, then the first (only) backup of the list. */
    private static void restoreFirst(Activity settings) {
        // Opens the restore dialog, which lists the backups as children of its LinearLayout
        // "layout".
        settings.findViewById(R.id.layout_restore).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.layout)).getChildAt(0).performClick();
        // Lets the restore started by the click finish before the caller counts tasks.
        TestSupport.idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void aBackupRestoresIntoTheDatabaseThatResetCleared() throws Exception {
        // One task is saved before the backup, so the backup has something to restore.
        HomeTest.task("Kept", 0);
        Activity settings = settings();
        settings.findViewById(R.id.layout_backup).performClick();
        // One backup file is expected after the single backup click.
        assertEquals(1, backups(settings).length);

        settings.findViewById(R.id.layout_reset_db).performClick();
        confirm();
        assertEquals(0, tasks());
        // Reset empties the tasks but keeps the stored api key, so the device stays activated.
        assertEquals("key", VLockScreen.getApiKey(settings));

        restoreFirst(settings);
        // The restore brings back exactly the one task that reset removed, with its subject
        // unchanged.
        assertEquals(1, tasks());
        assertEquals("Kept", Garmetix.getDaoSession().getTaskDao().loadAll().get(0).getSubject());
    }

    @Test
    public void aBackupOfAnotherDeviceWithAWrongPasswordWipesTheData() throws Exception {
        HomeTest.task("Foreign", 0);
        Activity settings = settings();
        settings.findViewById(R.id.layout_backup).performClick();
        // The ANDROID_ID is changed only after the backup is written, so on restore the backup
        // carries a different device id than the phone.
        Settings.Secure.putString(settings.getContentResolver(), Settings.Secure.ANDROID_ID, "other-device");

        restoreFirst(settings);
        // A backup from another device asks for a password in its own dialog before restoring.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.passwod_seciuity_for_restore)).setText("wrong");
        password.findViewById(R.id.ok_passwod_seciuity_for_restore).performClick();
        // The wrong password leaves no tasks at all, not even the restored one.
        assertEquals(0, tasks());
        // The profile also falls back: the company reads "local" again.
        assertEquals("local", VLockScreen.getCompany(settings));
    }

    @Test
    public void theNewestBackupGoesByEmailToTheAdminOrToASharedApp() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.layout_email_backup).performClick();
        // The email row starts an ACTION_SEND addressed only to the admin address from resources.
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{settings.getString(R.string.AdminEmAil)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The attachment is a plain file URI of the first file in the backup folder.
        assertEquals(Uri.fromFile(backups(settings)[0]), email.getParcelableExtra(Intent.EXTRA_STREAM));

        settings.findViewById(R.id.layout_share_new_backup).performClick();
        // The share row starts a chooser, and the real ACTION_SEND is nested in its EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream's path points at a file that exists on disk.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
    }

    @Test
    public void aBackupWithImagesIsZippedWhileTheWaitDialogShows() throws Exception {
        Activity settings = settings();
        // a receipt photo the camera is still writing: reading it waits until the camera has it open
        File photo = new File(FileUtil.getAttachmentPath(settings), "receipt.jpg");
        // mkfifo must exit with 0, so this test needs a host with a POSIX shell and mkfifo.
        // Opening a FIFO for reading blocks until some writer opens it.
        assertEquals(0, new ProcessBuilder("mkfifo", photo.getPath()).start().waitFor());
        AtomicBoolean written = new AtomicBoolean();
        Thread camera = new Thread(() -> {
            try {
                // After three seconds the thread marks the photo as written and opens the FIFO for
                // writing, which unblocks the reader.
                Thread.sleep(3000);
                written.set(true);
                // In sh -c, "$0" is the first argument after the script, here the photo path. ":
                // >" opens it for writing and writes nothing. timeout 10 ends the writer if no
                // reader ever opens the FIFO.
                new ProcessBuilder("timeout", "10", "sh", "-c", ": > \"$0\"", photo.getPath()).start().waitFor();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        camera.start();
        try {
            settings.findViewById(R.id.layout_share_new_backup_images).performClick();
            // Checked right after the click: the photo is still blocked, so the click has returned
            // while the zip job waits on the FIFO, and the zipping is not done on the main thread.
            assertFalse(written.get());
            Dialog wait = ShadowDialog.getLatestDialog();
            // The wait dialog is already showing while the zip job is blocked.
            assertTrue(wait.isShowing());
            TestSupport.screenshot(settings, "f40_settings_backup_images");
            // Waits the three seconds until the writer has opened the FIFO and the zip can read
            // it.
            camera.join();
            // the mail's outcome closes the wait dialog
            Walk.until(() -> !wait.isShowing());
            assertFalse(wait.isShowing());
        } finally {
            // Joining again in finally makes sure the thread has ended before the FIFO is deleted,
            // even when an assertion failed. A join on a thread that has already ended returns at
            // once.
            camera.join();
            photo.delete();
        }
    }

    @Test
    public void aBackupPickedForEmailInTheShareScreenGoesAsAUriTheMailAppMayRead() throws Exception {
        Activity settings = settings();
        // A backup is made first so the share screen has one to list.
        settings.findViewById(R.id.layout_backup).performClick();
        settings.findViewById(R.id.layout_share_backUp).performClick();
        Activity share = TestSupport.next(settings);
        share.findViewById(R.id.share_backups_email).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.layout)).getChildAt(0).performClick();
        Intent email = shadowOf(share).getNextStartedActivity();
        Uri stream = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is a content URI, not a file URI.
        assertEquals("content", stream.getScheme());
        // The same URI is also in the intent's ClipData, next to the read-grant flag checked on
        // the next line.
        assertEquals(stream, email.getClipData().getItemAt(0).getUri());
        assertTrue((email.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // InputStream.read gives -1 only at end of stream, so a value of 0 or more shows that at
        // least one byte can be read through the content resolver.
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void choosingFarsiShowsTheSettingsInFarsi() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.layout_setlocale).performClick();
        // radioButton1 is the Farsi choice in the language dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButton1).performClick();
        Intent again = null;
        // Goes through all activities started after the choice and keeps only the last one, which
        // must be the settings screen started again.
        for (Intent next; (next = shadowOf(settings).getNextStartedActivity()) != null; ) again = next;
        assertEquals(VPrefrence.class.getName(), again.getComponent().getClassName());
        // The new settings screen is built from that same intent, so it picks up the locale the
        // choice stored.
        Activity farsi = Robolectric.buildActivity(VPrefrence.class, again).setup().get();
        TestSupport.idle();
        // The backup label is compared with its Farsi text.
        assertEquals("تهیه پشتیبان", ((TextView) farsi.findViewById(R.id.BackUpLabel)).getText().toString());
        // The stored locale value is "IR_fa".
        assertEquals("IR_fa", VLockScreen.getlocle(farsi));
    }

    @Test
    public void choosingRussianShowsTheSettingsInRussian() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.layout_setlocale).performClick();
        // radioButton3 is the Russian choice. The last started intent is used the same way as in
        // the Farsi test.
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButton3).performClick();
        Intent again = null;
        for (Intent next; (next = shadowOf(settings).getNextStartedActivity()) != null; ) again = next;
        Activity russian = Robolectric.buildActivity(VPrefrence.class, again).setup().get();
        TestSupport.idle();
        assertEquals("Создать копию", ((TextView) russian.findViewById(R.id.BackUpLabel)).getText().toString());
    }

    @Test
    public void activateAgainOpensTheActivationOfTypeAgain() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.layout_activate_again).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(VLogin.class.getName(), login.getComponent().getClassName());
        // The login screen is opened with the extra "type" set to "AGAIN".
        assertEquals("AGAIN", login.getStringExtra("type"));
    }

    @Test
    public void theNetworkTestReachesTheServer() throws Exception {
        server = TestSupport.startServer();
        // Only the server address of the profile is set to the running server. All other profile
        // fields are passed as null.
        VLockScreen.setUserProfile(TestSupport.context(), null, server.address(), null, null, null, null, null, null);
        TestSupport.online();
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new OnlyThisMachine());
        try {
            Activity settings = settings();
            settings.findViewById(R.id.layout_check_netwrok).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView toServer = dialog.findViewById(R.id.text1);
            TextView toInternet = dialog.findViewById(R.id.text2);
            // Polls up to 100 times with 100 ms waits, about 10 seconds, until the server line has
            // text. Idling runs the main-looper updates posted by the check.
            for (int i = 0; i < 100 && toServer.getText().length() == 0; i++) {
                Thread.sleep(100);
                TestSupport.idle();
            }
            // The server line names the server and does not end with the "cut" string, so it was
            // reached. The internet line does end with it.
            assertTrue(toServer.getText().toString(), toServer.getText().toString().contains(settings.getString(R.string.server)));
            assertFalse(toServer.getText().toString(), toServer.getText().toString().endsWith(settings.getString(R.string.cut)));
            assertTrue(toInternet.getText().toString(), toInternet.getText().toString().endsWith(settings.getString(R.string.cut)));
        } finally {
            // ProxySelector is JVM-wide, so the old one must come back or later tests in the same
            // JVM would keep the closed proxy.
            ProxySelector.setDefault(previous);
        }
    }

    /** Hosts other than 127.0.0.1 go through a proxy port on this machine that nobody listens on. */
    private static final class OnlyThisMachine extends ProxySelector {
        /**
         * An HTTP proxy on a local port that was free when the selector was built.
         */
        private final Proxy closed;

        OnlyThisMachine() throws IOException {
            // Port 0 makes the OS pick a free port. try-with-resources closes the socket before
            // the constructor returns, so the port number is kept but the socket is released.
            try (ServerSocket socket = new ServerSocket(0)) {
                closed = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", socket.getLocalPort()));
            }
        }

        @Override
        public List<Proxy> select(URI uri) {
            return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY : closed);
        }

        /**
         * ProxySelector requires this method. A failed connection needs no further handling here.
         */
        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    @Test
    public void theGpsTestAsksToTurnOnAnOffGps() throws Exception {
        Context context = TestSupport.context();
        // Location permissions are granted, so the check reaches the provider state instead of
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Called after the provider is switched off, so an instance created earlier is not carried
        // into the screen.
        GPSUtil.getInstance(context).removeInstance();
        Activity settings = settings();
        settings.findViewById(R.id.layout_check_gps).performClick();
        Activity gps = TestSupport.next(settings);
        gps.findViewById(R.id.check_gps).performClick();
        // The alert shown by the GPS check carries the "GPS is off" message.
        assertEquals(context.getString(R.string.sGpsISoff),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void theMemoryScreenShowsFreeSpaceAndDeletesTheBackups() throws Exception {
        // Registers 256000 blocks in total with 64000 free and 64000 available for the data
        // directory. With Robolectric's 4096-byte block, 64000 × 4096 = 262144000 bytes = 250 MB,
        // and 64000 / 256000 = 25%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 256000, 64000, 64000);
        Activity settings = settings();
        settings.findViewById(R.id.layout_backup).performClick();
        // A backup exists before the memory screen opens, so the delete below has a file to
        // remove.
        settings.findViewById(R.id.layout_memory).performClick();
        Activity memory = TestSupport.next(settings);
        String free = ((TextView) memory.findViewById(R.id.free_memroy)).getText().toString();
        // The free-space line is the label, then ": 250 MB", three spaces, and "25%".
        assertEquals(memory.getString(R.string.memory_free) + ": 250 MB   25%", free);
        memory.findViewById(R.id.handle_memory).performClick();
        confirm();
        // After confirming, the backup folder is empty.
        assertEquals(0, backups(memory).length);
    }

    @Test
    public void theTimeSettingTellsThatTheTimeIsAutomatic() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.layout_TimeChoose).performClick();
        TextView state = ShadowDialog.getLatestDialog().findViewById(R.id.set_time_state);
        // The time dialog reads the AUTO_TIME value set in setUp and shows the "automatic time on"
        // text.
        assertEquals(settings.getString(R.string.set_time_auto_on), state.getText().toString());
    }

    @Test
    public void aboutShowsTheLicenseeAndTheVersion() throws Exception {
        VHome home = HomeTest.home();
        DrawerTest.item(home, R.string.navdrawer_item_about_us).performClick();
        VAboutus about = TestSupport.next(home);
        // The company field shows "local".
        assertEquals("local", ((TextView) about.findViewById(R.id.aboutus_yourcompany)).getText().toString());
        // The licence label, two spaces, then the licensee name.
        assertEquals(about.getString(R.string.userlicence) + "  Test User",
                ((TextView) about.findViewById(R.id.userlicence)).getText().toString());
        // The version label, a colon with no space after it, then "1.0/1".
        assertEquals(about.getString(R.string.version) + ":1.0/1", ((TextView) about.findViewById(R.id.aboutus_version)).getText().toString());
        TestSupport.screenshot(about, "about");
    }
}
