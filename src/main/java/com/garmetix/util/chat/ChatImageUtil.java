package com.garmetix.util.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garmetix.crash.CrashReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picking a picture for a chat message or a ticket, and turning the picked content address into a
 * file the app can send. The screens handle the results: the photo picker through their launcher,
 * the older gallery picker through onActivityResult with request code 101, and its storage
 * permission through onRequestPermissionsResult with request code 102.
 */
public class ChatImageUtil {

    public static final int LEGACY_PICK_REQUEST = 101;
    public static final int STORAGE_PERMISSION_REQUEST = 102;

    /**
     * Opens the system photo picker where the device has one; otherwise the gallery, after asking
     * for the storage permission where that is needed (below Android 13).
     */
    public static void pickImage(Activity activity, ActivityResultLauncher<PickVisualMediaRequest> launcher) {
        // The photo picker needs no storage permission, so it is preferred whenever present.
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(activity)) {
            launcher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The screen opens the picker itself with launchLegacyPicker once the permission is
            // granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
        } else {
            launchLegacyPicker(activity);
        }
    }

    /** Opens the gallery to pick one picture; the result comes back with request code 101. */
    public static void launchLegacyPicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits the choice to content that openInputStream can read.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, null), LEGACY_PICK_REQUEST);
    }

    /**
     * A file holding the content: the file itself for a file address, otherwise a copy made in the
     * app's cache (content addresses cannot be read as files). Null when the content cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        // A file address is already a readable path, so no copy is made.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        File folder = new File(context.getCacheDir(), "chat");
        folder.mkdirs();
        // Characters that are not allowed in file names are replaced, so a display name cannot
        // point outside the folder.
        String name = getDisplayName(context, uri.toString()).replaceAll("[\\\\/:*?\"<>|]", "_");
        // The timestamp prefix keeps two picks with the same name from overwriting each other.
        File copy = new File(folder, System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null)
                return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        } catch (IOException | SecurityException e) {
            CrashReporter.saveCatchExceptions(e);
            copy.delete();
            return null;
        }
        return copy.getAbsolutePath();
    }

    /** The name the content goes by (its display name, or else the last part of its address). */
    public static String getDisplayName(Context context, String uriString) {
        Uri uri = Uri.parse(uriString);
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                // DISPLAY_NAME may be missing or null; the last path segment is used then.
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0))
                    return cursor.getString(0);
            } catch (RuntimeException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
        String last = uri.getLastPathSegment();
        // Falls back to "image" so the copy's name is never empty.
        return last != null && !last.isEmpty() ? last : "image";
    }
}
