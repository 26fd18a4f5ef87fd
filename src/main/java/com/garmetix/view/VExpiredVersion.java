/*
 * Blocks use of an expired app version with a single button that backs up local data and then
 * sends the user to the update address. A click asks DataBaseManager.ExportDatabase for a backup.
 * On success, the newest file in the backup folder and the attachment folder are written into one
 * zip in the app's external files directory, named after the version with its dots removed.
 * Whether or not the export worked, the update URL from the user profile is then opened with
 * ACTION_VIEW. Back presses are consumed by an enabled no-op callback, and the locale is reapplied
 * on resume and on configuration changes.
 */
package com.garmetix.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.DataBaseManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

public class VExpiredVersion extends AppCompatActivity {
    private Button download;
    private TextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vexpired_version);
        // Pads the root view by the system-bar insets so the content is not drawn under the status
        // or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        download = findViewById(R.id.download_btn);
        description = findViewById(R.id.expired_version_label);
        download.setTypeface(FontGarmetix.getBobyFont(this));
        description.setTypeface(FontGarmetix.getBobyFont(this));

        download.setOnClickListener(view -> {
            List<File> listfiles = new ArrayList<>();
            DataBaseManager dbm = DataBaseManager.instance(this);
            if (dbm.ExportDatabase(null, this)) {
                File BackUpFile = new File(FileUtil.getBackUpPath(this).getAbsolutePath());
                if (BackUpFile.exists()) {
                    if (BackUpFile.list() != null && BackUpFile.list().length > 0) {
                        // Pick the most recent backup file
                        File file = null;
                        // Keeps the entry with the largest lastModified. Only a strictly newer
                        // entry replaces the current pick, so on a tie the file listed first wins.
                        for (File files : BackUpFile.listFiles()) {
                            if (file == null) {
                                file = files;
                            } else if (file.lastModified() < files.lastModified()) {
                                file = files;
                            }
                        }
                        if (file != null)
                            listfiles.add(file);
                    }
                }

                PackageManager manager = this.getPackageManager();
                PackageInfo info = null;
                String version = "";

                try {
                    info = manager.getPackageInfo(
                            this.getPackageName(), 0);
                    // The dots are stripped from versionName, so "3.10.2" names the archive
                    // "version_update3102.zip". An empty versionName, or a failed package lookup,
                    // gives "version_update.zip".
                    if (info.versionName != null && !info.versionName.isEmpty()) {
                         version = info.versionName;
                         version = version.replace(".","");
                    }
                } catch (PackageManager.NameNotFoundException ex) {

                }


                File ziFile = new File(this.getExternalFilesDir("").getAbsolutePath(),
                        "version_update" + version +".zip");
                File zipFile = ziFile;

                // The attachment folder is added after any backup file, so it is zipped even when
                // the backup folder held nothing.
                File CurrentpicFolder = FileUtil.getAttachmentPath(Garmetix.getAppContext());
                listfiles.add(CurrentpicFolder);

                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(zipFile);
                    // Create a ZIP output stream to compress multiple
                    // files into a single ZIP file
                    ZipOutputStream zos = new ZipOutputStream(fos);

                    // Directories and plain files go through different ShareFileThread helpers;
                    // the zip stream is closed before the underlying file stream.
                    for (File file : listfiles) {
                        if (file.isDirectory()) {
                            ShareFileThread.zipDirectory(file, file.getName(), zos);
                        } else {
                            ShareFileThread.zipFile(zos, file);
                        }
                    }
                    zos.close();
                    fos.close();

                } catch (IOException ex) {
                    // An IOException while zipping is only reported; the update page is still
                    // opened afterwards.
                    CrashReporter.saveCatchExceptions(ex);
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VExpiredVersion.this, "خطا در تهیه فایل پشتیبان", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Runs after both branches, so even a failed export leads to the update page.
            Uri uri =  Uri.parse(VLockScreen.getUserProfile(VExpiredVersion.this).getUpdateUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Maps a result code to a dialog: "2" shows the done message, "0" shows the ERROR500 message,
     * and any other code shows nothing. The switch runs on a new thread, but each dialog is posted
     * back to the UI thread.
     */
    public void showSendBackupResult(final String result) {
        final Thread mThread = new Thread() {
            @Override
            public void run() {
                switch (result) {
                    case "2":
                        VExpiredVersion.this.runOnUiThread(() -> VSupport.show_dialoge_public(VExpiredVersion.this.getResources().getString(R.string.done),
                                VExpiredVersion.this));
                        break;
                    case "0":
                        VExpiredVersion.this.runOnUiThread(() -> VSupport.show_dialoge_public(VExpiredVersion.this.getResources().getString(R.string.ERROR500),
                                VExpiredVersion.this));
                        break;
                }
            }
        };
        mThread.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is reapplied both here and in onResume, so the screen's language follows the
        // app setting after rotation and on return.
        BaseActivity.setLocaleOnConfigureChange(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivity.setLocaleOnConfigureChange(this);
    }
}
