package com.garmetix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.FileProvider;

import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Role;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.AuthenticationUtil;
import com.garmetix.util.GPSUtil;
import com.garmetix.util.GeoTrackUtil;
import com.garmetix.util.MyPreference;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VActivation;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VOutBoxSending;
import com.garmetix.view.VSelectCenter;
import com.garmetix.view.VSelectCenterContacts;
import com.garmetix.view.VSelectContactNone;
import com.garmetix.view.VSelectContactToCustomer;
import com.garmetix.view.VSelectContacts;
import com.garmetix.view.VSelectCustomer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.StandInServer;

/** What the tests share: a fresh database per test, an activated profile, starting from the launcher. */
public final class TestSupport {

    public static final String PIN = "2468";

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The database helper is a process-wide singleton, while Robolectric gives every test a new
     * application and data folder: drop the previous test's helper so this test gets its own database.
     */
    public static void freshDatabase() throws Exception {
        endGeoTracking();
        Field field = DataBaseManager.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        DataBaseManager previous = (DataBaseManager) field.get(null);
        if (previous != null) {
            previous.close();
        }
        field.set(null, null);
        ACLUtil.setDirty();
        GPSUtil.getInstance(context()).removeInstance();
        // FileProvider keeps the folders of the first context it saw; each test has its own folders
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        Garmetix.chat = null;
        // the sending screen of an earlier test, never destroyed, would take a late send's error toast
        Field sending = VOutBoxSending.class.getDeclaredField("activity");
        sending.setAccessible(true);
        sending.set(null, null);
        // the selection tabs keep their filters in static fields, as a running app would between screens
        VSelectContacts.clear_filter();
        VSelectCenterContacts.clear_filter();
        VSelectCenter.clear_filter();
        VSelectCustomer.clear_filter();
        VSelectContactNone.clear_filter();
        VSelectContactToCustomer.clear_filter();
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    /**
     * GeoTrackUtil collects a track on a background pool for up to a minute and a half and then saves
     * it: end what an earlier test started (interrupted, it saves at once) while that test's database
     * is still the current one.
     */
    private static void endGeoTracking() throws InterruptedException {
        for (int round = 0; round < 50 && interruptGeoTracking(); round++) {
            Thread.sleep(100);
        }
    }

    private static boolean interruptGeoTracking() {
        boolean running = false;
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(GeoTrackUtil.class.getName())) {
                    thread.getKey().interrupt();
                    running = true;
                    break;
                }
            }
        }
        return running;
    }

    /** Role rows that let the user view, create, edit, assign and delete each entity named. */
    public static void allRights(String... entities) throws Exception {
        for (String entity : entities) {
            new Role(entity, true, true, true, true, true, null, true, null, new Date(), new Date()).save(context(), false);
        }
        ACLUtil.setDirty();
    }

    /** A Wi-Fi network with internet, as the app's network checks want it. */
    public static void online() {
        ConnectivityManager manager = context().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** A new stand-in server on a free port of this machine, with the users of stubs/server/users.txt. */
    public static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer(Files.createTempDirectory("stand-in"));
        server.loadUsers(new File("stubs/server/users.txt").toPath());
        server.start(0);
        return server;
    }

    /**
     * Activates the user against the stand-in through the app's own activation code, as VLogin does
     * after the directory lookup, and stores the default lock PIN and English as the language.
     */
    public static void activatedOn(StandInServer server, String username, String password) throws Exception {
        Context context = context();
        VLockScreen.setUserProfile(context, "local", server.address(), null, null, null, null, null, null);
        String apiKey = new AuthenticationUtil(context, username, password, VActivation.getDeviceId(context, true),
                "activation", "demo").activate();
        VLockScreen.setUserProfile(context, null, null, username, password, apiKey, null, null, null);
        VLockScreen.SetUserProfileLockScreenPassword(context, PIN);
        VLockScreen.SetLocale(context, "en");
        MyPreference.setUserEnabel(true, context);
        grantHomePermissions();
    }

    /** Stores the profile that a successful activation leaves behind (the lock PIN is the default one). */
    public static void activated(String serverAddress, String username, String apiKey) {
        Context context = context();
        VLockScreen.setUserProfile(context, "local", serverAddress, username, "secret", apiKey, "Test User", "demo", null);
        VLockScreen.SetUserProfileLockScreenPassword(context, PIN);
        VLockScreen.SetLocale(context, "en");
        MyPreference.setUserEnabel(true, context);
        grantHomePermissions();
    }

    /** What VHome asks for at its start, granted, so no permission request sits among started activities. */
    public static void grantHomePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.NEARBY_WIFI_DEVICES);
    }

    /** The activity that the launcher intent of the manifest starts. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Context context = context();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Builds the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
