/*
 * Builds the support and preferences screen as a fragment. onCreateView inflates one layout and
 * gives each row its label, body typeface, text size and icon. It then attaches a click listener
 * that either opens another screen, shows a dialog, or runs a backup or reset task. The backup
 * rows first call DataBaseManager.ExportDatabase, then take the newest file in the backup
 * directory and hand it to another app, either as a file URI in an ACTION_SEND intent or zipped
 * together with the attachment directory. The fields rootView, mcontext, tf and mLinearLayout are
 * set at the top of onCreateView and read later by the listeners, so the listeners rely on that
 * method having run first.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.ChatConversationDao;
import com.garmetix.model.ChatMessagesDao;
import com.garmetix.model.ChatParticipantsDao;
import com.garmetix.model.ChatParticipantsToConversationDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.UserProfile;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.FileUtil;
import com.garmetix.util.chat.ChatNetwork;
import com.garmetix.view.intents.VActivationIntent;
import com.garmetix.view.intents.VChangePasswordIntent;
import com.garmetix.view.intents.VSupportIntent;
import com.garmetix.view.intents.VUpdateIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipOutputStream;

public class VPrefenceSuppurt extends Fragment {
    /**
     * Overwritten in onCreateView with the result of VLockScreen.IsRightToleft, so the initial
     * true only holds until the view is built.
     */
    boolean mRightToLeft = true;
    /**
     * Root container of the page, found by the layout_page id. The backup listeners grey it out,
     * disable it and pass it to ExportDatabase. The null checks cover a layout that lacks this id.
     */
    LinearLayout mLinearLayout;
    /**
     * Body font, loaded once per view build from the application context and applied to every
     * label set up below.
     */
    Typeface tf;
    View rootView;
    /**
     * Path of compressed.zip in the app's external files directory. Each zip-share click assigns
     * it before the archive is written, and the worker thread in onCreateView reads it afterwards.
     */
    public File zippedBackup;
    Context mcontext;
    /**
     * Static, so the product sort choice outlives this fragment and is shared by every instance in
     * the process. True labels the row with name_product and false with code_product.
     */
    public static boolean isORderbyName = true;
    /**
     * Wait dialog built by either zip-share row. Each click builds a new dialog and the field
     * keeps only the latest one.
     */
    public AlertDialog dialogWait;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Inflating with true would add it twice.
        rootView = inflater.inflate(R.layout.activity_preference_support, container, false);
        // The inflated view's context is the one the listeners later use for resources, toasts,
        // dialogs and intents.
        mcontext = rootView.getContext();
        // Clears the static VSupport error text, issue number and force flag every time this view
        // is built, before any row can open the support screen.
        VSupport.ErrorTxt = "";
        VSupport.issue_number = 0;
        VSupport.SupportForce = false;
        // Sets all seven static VLockScreen crash flags to true on each view build.
        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHCALENDAR = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHPETTY = true;
        VLockScreen.CRASHRETAIL = true;
        VLockScreen.CRASHSUPPORT = true;
        mRightToLeft = VLockScreen.IsRightToleft(mcontext);
        tf = FontGarmetix.getBobyFont(mcontext.getApplicationContext());
        mLinearLayout = (LinearLayout) rootView.findViewById(R.id.layout_page);
        // getDimension returns pixels. Dividing by density gives a density-independent number,
        // which is passed to setTextSize as sp. For example, 24 px at density 1.5 gives 16. The
        // int cast truncates, so 25 px at 1.5 (16.67) also gives 16.
        float dimension = this.mcontext.getResources().getDimension(R.dimen.text_size_normal);
        float density = this.mcontext.getResources().getDisplayMetrics().density;
        int text_size_normal = (int) (dimension / density);
        // The direction is applied only when the page container was found.
        if (mLinearLayout != null) {
            com.garmetix.view.BaseActivity.SET_DIRECTION(mLinearLayout, mcontext);
        }


        TextView textView = (TextView) rootView.findViewById(R.id.support_label);
        textView.setText(mcontext.getResources().getString(R.string.support));
        textView.setTypeface(tf);
        textView.setTextSize(text_size_normal);

        ImageView img = (ImageView) rootView.findViewById(R.id.support_icon);
        // getIdentifier returns 0 when no drawable has that name. decodeResource then yields null,
        // and setImageBitmap(null) leaves the icon empty instead of failing.
        int resID = mcontext.getResources().getIdentifier("support", "drawable", getActivity().getPackageName());
        img.setImageBitmap(BitmapFactory.decodeResource(mcontext.getResources(),
                resID));


        LinearLayout linearLayout = rootView.findViewById(R.id.layout_support);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the support screen with a zero id, a null third argument and the PREFRENCE
                // constant as its origin.
                startActivity(new VSupportIntent(mcontext, 0L, null, Parameters.PREFRENCE));
            }
        });


        TextView time_choose_label = (TextView) rootView.findViewById(R.id.timeChoose_label);
        time_choose_label.setText(mcontext.getResources().getString(R.string.timeSetting));
        time_choose_label.setTypeface(tf);
        time_choose_label.setTextSize(text_size_normal);

        ImageView TimeChoose_icon = (ImageView) rootView.findViewById(R.id.TimeChoose_icon);
        int TimeChoose_resID = mcontext.getResources().getIdentifier("clock", "drawable", getActivity().getPackageName());
        TimeChoose_icon.setImageBitmap(BitmapFactory.decodeResource(mcontext.getResources(),
                TimeChoose_resID));


        LinearLayout layout_setlocale_time = rootView.findViewById(R.id.layout_TimeChoose);
        layout_setlocale_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap plays the shake animation on the tapped row, then builds a fresh time
                // dialog bound to this context.
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                DialogSetTime DialogSettime = new DialogSetTime(mcontext);
                DialogSettime.ShowDialogMethod(mcontext);
            }
        });

        TextView memory_label = (TextView) rootView.findViewById(R.id.memory_label);
        memory_label.setText(mcontext.getResources().getString(R.string.memoryAnalyze));
        memory_label.setTypeface(tf);
        memory_label.setTextSize(text_size_normal);


        ImageView memory_icon = (ImageView) rootView.findViewById(R.id.memory_icon);
        int memory_resID = getResources().getIdentifier("memory", "drawable", getActivity().getPackageName());
        memory_icon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                memory_resID));


        LinearLayout layout_memory = rootView.findViewById(R.id.layout_memory);
        layout_memory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the other rows: shake the row, then start the memory analysis
                // activity with an explicit intent.
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                Intent intent = new Intent(mcontext, VMemoryAnalyze.class);
                startActivity(intent);
            }
        });


        TextView change_password_label = (TextView) rootView.findViewById(R.id.ChangPasswordLabel);
        change_password_label.setText(mcontext.getResources().getString(R.string.changepassword));
        change_password_label.setTypeface(tf);
        change_password_label.setTextSize(text_size_normal);

        TextView update_label = (TextView) rootView.findViewById(R.id.update_label);
        update_label.setText(mcontext.getResources().getString(R.string.Update));
        update_label.setTypeface(tf);
        update_label.setTextSize(text_size_normal);

        ImageView update_icon = (ImageView) rootView.findViewById(R.id.update_icon);
        int update_resID = getResources().getIdentifier("update_data", "drawable", getActivity().getPackageName());
        update_icon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                update_resID));

        LinearLayout layout_update = rootView.findViewById(R.id.layout_update);
        layout_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                // The update screen is opened with its boolean argument set to false.
                startActivity(new VUpdateIntent(mcontext, false));

            }
        });


        ImageView img_change_pass = (ImageView) rootView.findViewById(R.id.changPasswordPic);
        int resID_change_pass = getResources().getIdentifier("password", "drawable", getActivity().getPackageName());
        img_change_pass.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                resID_change_pass));

        LinearLayout layout_change_pass = rootView.findViewById(R.id.layout_changPassword);
        layout_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                // Opens the change-password screen. No data from this fragment is passed beyond
                // the context.
                startActivity(new VChangePasswordIntent(mcontext));

            }
        });


        TextView RestoreLabel = (TextView) rootView.findViewById(R.id.RestoreLabel);
        RestoreLabel.setText(mcontext.getResources().getString(R.string.Restore));
        RestoreLabel.setTypeface(tf);
        RestoreLabel.setTextSize(text_size_normal);


        TextView BackUpLabel = (TextView) rootView.findViewById(R.id.BackUpLabel);
        BackUpLabel.setText(mcontext.getResources().getString(R.string.BackUpFile));
        BackUpLabel.setTypeface(tf);
        BackUpLabel.setTextSize(text_size_normal);

        // The same TextView is looked up twice. The second block replaces the activate_again text
        // with SSETLocal, so this row ends up showing SSETLocal. The activate_again text is set on
        // its own label further down.
        TextView sett_local = (TextView) rootView.findViewById(R.id.textView_setlocal);
        sett_local.setTypeface(tf);
        sett_local.setTextSize(text_size_normal);
        sett_local.setText(mcontext.getResources().getString(R.string.activate_again));

        sett_local = (TextView) rootView.findViewById(R.id.textView_setlocal);
        sett_local.setTypeface(tf);
        sett_local.setTextSize(text_size_normal);
        sett_local.setText(mcontext.getResources().getString(R.string.SSETLocal));


        LinearLayout layout_settlocale = rootView.findViewById(R.id.layout_setlocale);
        layout_settlocale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                // A new locale dialog is created on every tap, so no dialog state is kept between
                // taps.
                DialogSetLocale DialogSettLocale = new DialogSetLocale(mcontext);
                DialogSettLocale.ShowDialogMethod(mcontext);
            }
        });

        // Keeps this fragment instance when the activity is recreated after a configuration
        // change, so fields such as zippedBackup and dialogWait survive that recreation.
        setRetainInstance(true);
        LinearLayout layout_backup = rootView.findViewById(R.id.layout_backup);
        layout_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                // Greys, disables and fades the page to alpha 0.2 before the export. The same
                // layout is handed to ExportDatabase. This listener does not restore the page
                // itself.
                if (mLinearLayout != null) {
                    mLinearLayout.setBackgroundColor(Color.LTGRAY);
                    mLinearLayout.setEnabled(false);
                    mLinearLayout.setAlpha(0.2f);
                    mLinearLayout.invalidate();
                }
                Toast.makeText(mcontext, mcontext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();
                // The export runs synchronously on the main thread inside the click handler.
                DataBaseManager MDatabase = DataBaseManager.instance(mcontext);
                // The success toast appears only when ExportDatabase returns true. A false result
                // gives no message from this listener.
                if (MDatabase.ExportDatabase(mLinearLayout, mcontext))
                    Toast.makeText(mcontext, "Database Backuped successfully", Toast.LENGTH_SHORT).show();

            }
        });


        LinearLayout layout_restore = rootView.findViewById(R.id.layout_restore);
        layout_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                // The restore dialog receives the page container along with the context.
                DialogShowBackUpList DialogBackUpList = new DialogShowBackUpList(mcontext, mLinearLayout);
                DialogBackUpList.ShowDialogMethod(mcontext);
            }
        });

        TextView SendBavkUpLabel = (TextView) rootView.findViewById(R.id.SendBavkUpLabel);
        SendBavkUpLabel.setText(mcontext.getResources().getString(R.string.SendBackUP_old));
        SendBavkUpLabel.setTypeface(tf);
        SendBavkUpLabel.setTextSize(text_size_normal);

        LinearLayout layout_share_backUp = rootView.findViewById(R.id.layout_share_backUp);
        layout_share_backUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                // Opens the separate share-backups screen. No export runs on this path.
                Intent intent = new Intent(mcontext, VShareBackups.class);
                startActivity(intent);
            }
        });

        TextView SendBavkUpLabelByEmail = (TextView) rootView.findViewById(R.id.SendBavkUpLabelByEmail);
        SendBavkUpLabelByEmail.setText(mcontext.getResources().getString(R.string.SendBackUPByEmail));
        SendBavkUpLabelByEmail.setTypeface(tf);
        SendBavkUpLabelByEmail.setTextSize(text_size_normal);

        LinearLayout layout_email_backup = rootView.findViewById(R.id.layout_email_backup);
        layout_email_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                // Same busy-state dimming as the backup row, done before the export so the page
                // looks disabled while it runs.
                if (mLinearLayout != null) {
                    mLinearLayout.setBackgroundColor(Color.LTGRAY);
                    mLinearLayout.setEnabled(false);
                    mLinearLayout.setAlpha(0.2f);
                    mLinearLayout.invalidate();
                }
                Toast.makeText(mcontext, mcontext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();
                DataBaseManager MDatabase = DataBaseManager.instance(mcontext);
                // The export result is not checked here. The code below sends whatever newest file
                // the backup directory holds at that moment.
                MDatabase.ExportDatabase(mLinearLayout, mcontext);
                String path = FileUtil.getBackUpPath(mcontext).getAbsolutePath();
                File dir = new File(path);
                // listFiles returns null if the path is not a readable directory, and an empty
                // array if it holds nothing. Both cases reach the error toast below.
                File[] files = dir.listFiles();
                // Sorting is by file name, ascending and lexicographic, and only happens when
                // there are two or more files. The last element after sorting is the one chosen.
                // For names a1 and a2 it picks a2. Because the comparison is textual, a10 sorts
                // before a9, so name order matches age only if the names are built to sort that
                // way.
                if (files != null && files.length > 1) {
                    Arrays.sort(files, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            return f1.getName().compareTo(f2.getName());
                        }
                    });

                }

                File lastModified = null;
                if (files != null && files.length > 0) {
                    // An empty or null listing leaves lastModified null, and nothing is sent.
                    lastModified = files[files.length - 1];
                }
                if (lastModified == null) {
                    // Shown when the directory listing is null or empty. The return stops before
                    // any intent is built.
                    Toast.makeText(mcontext, "Error Database Exporting", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
                // A plain file URI, not a content URI. The receiving app reads the file path
                // directly.
                final Uri U = Uri.fromFile(lastModified);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // EXTRA_EMAIL expects a String array. Here it holds the single address from the
                // AdminEmAil resource.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mcontext.getResources().getString(R.string.AdminEmAil)});
                // The subject is the SBACKUP text, then the user's full name, a dash, and the
                // company, all read through VLockScreen.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, mcontext.getResources().getString(R.string.SBACKUP)
                        + " " + VLockScreen.getFullName(mcontext)
                        + " - " + VLockScreen.getCompany(mcontext));
                emailIntent.putExtra(Intent.EXTRA_TEXT, mcontext.getResources().getString(R.string.SBACKUPFile));
                // NEW_TASK is added before the stream extra. The email app then starts in its own
                // task.
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent.putExtra(Intent.EXTRA_STREAM, U);
                startActivity(emailIntent);
            }

        });

        TextView SendBavkUpLabelByTelegram = (TextView) rootView.findViewById(R.id.SendBavkUpLabelByTelegram);
        SendBavkUpLabelByTelegram.setText(mcontext.getResources().getString(R.string.SendBackUPByTelegram));
        SendBavkUpLabelByTelegram.setTypeface(tf);
        SendBavkUpLabelByTelegram.setTextSize(text_size_normal);


        TextView SendBavkUpLabelBy_new = (TextView) rootView.findViewById(R.id.SendBavkUpLabelBy_new);
        SendBavkUpLabelBy_new.setText(mcontext.getResources().getString(R.string.SendBackUP));
        SendBavkUpLabelBy_new.setTypeface(tf);
        SendBavkUpLabelBy_new.setTextSize(text_size_normal);


        TextView activate_again_Label = (TextView) rootView.findViewById(R.id.activate_again_Label);
        activate_again_Label.setText(mcontext.getResources().getString(R.string.activate_again));
        activate_again_Label.setTypeface(tf);
        activate_again_Label.setTextSize(text_size_normal);


        LinearLayout layout_telegram_backup = rootView.findViewById(R.id.layout_telegram_backup);
        layout_telegram_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                if (mLinearLayout != null) {
                    mLinearLayout.setBackgroundColor(Color.LTGRAY);
                    mLinearLayout.setEnabled(false);
                    mLinearLayout.setAlpha(0.2f);
                    mLinearLayout.invalidate();
                }
                Toast.makeText(mcontext, mcontext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();
                DataBaseManager MDatabase = DataBaseManager.instance(mcontext);
                // Everything below runs only when the export succeeds. A failed export gives no
                // message on this path.
                if (MDatabase.ExportDatabase(mLinearLayout, mcontext)) {
                    // The file is sent only when DateTimeUtil.isAutoTime returns true. Otherwise
                    // the sTimeisNotCorrect toast is shown and nothing is shared.
                    if (DateTimeUtil.isAutoTime(mcontext.getContentResolver(), mcontext)) {
                        String path = FileUtil.getBackUpPath(mcontext).getAbsolutePath();
                        File dir = new File(path);
                        File[] files = dir.listFiles();
                        // Same name-ordered sort as the email path. The last entry after sorting
                        // is the one sent.
                        if (files != null && files.length > 1) {
                            Arrays.sort(files, new Comparator<File>() {
                                public int compare(File f1, File f2) {
                                    return f1.getName().compareTo(f2.getName());
                                }
                            });
                        }

                        File lastModified = null;
                        // Only a null listing is checked here before the last element is taken.
                        if (files != null) {
                            lastModified = files[files.length - 1];
                        }

                        // The share is pinned to this one package with setPackage. isAppAvailable
                        // checks first so the user gets a toast instead of a chooser with no
                        // target.
                        String packageName = "org.telegram.messenger";
                        if (isAppAvailable(mcontext, packageName)) {
                            Uri uri = Uri.fromFile(lastModified);
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            // The wildcard MIME type lets the target accept the file whatever its
                            // extension.
                            shareIntent.setType("*/*");
                            shareIntent.setPackage(packageName);
                            // The caption text uses the same SBACKUP, full name and company format
                            // as the email subject.
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, mcontext.getResources().getString(R.string.SBACKUP)
                                    + " " + VLockScreen.getFullName(mcontext)
                                    + " - " + VLockScreen.getCompany(mcontext));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The chooser wraps the pinned intent, so only the pinned package can
                            // appear as a target.
                            startActivity(Intent.createChooser(shareIntent, "Garmetix Back"));
                        } else {
                            Toast.makeText(mcontext, "Telegram not Installed", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mcontext, mcontext.getResources().getString(R.string.sTimeisNotCorrect), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        //layout_share_new_backup
        LinearLayout layout_share_new_backup = rootView.findViewById(R.id.layout_share_new_backup);
        layout_share_new_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                if (mLinearLayout != null) {
                    mLinearLayout.setBackgroundColor(Color.LTGRAY);
                    mLinearLayout.setEnabled(false);
                    mLinearLayout.setAlpha(0.2f);
                    mLinearLayout.invalidate();
                }
                Toast.makeText(mcontext, mcontext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();
                DataBaseManager MDatabase = DataBaseManager.instance(mcontext);
                // Unlike the email row, a failed export here shows the error toast at the end
                // instead of sending an old file.
                if (MDatabase.ExportDatabase(mLinearLayout, mcontext)) {
                    // The same automatic-time check gates this share as on the previous row.
                    if (DateTimeUtil.isAutoTime(mcontext.getContentResolver(), mcontext)) {
                        String path = FileUtil.getBackUpPath(mcontext).getAbsolutePath();
                        File dir = new File(path);
                        File[] files = dir.listFiles();
                        if (files != null && files.length > 1) {
                            Arrays.sort(files, new Comparator<File>() {
                                public int compare(File f1, File f2) {
                                    return f1.getName().compareTo(f2.getName());
                                }
                            });
                        }

                        File lastModified = null;
                        if (files != null) {
                            lastModified = files[files.length - 1];
                        }

                        Intent share = new Intent(Intent.ACTION_SEND);
                        // The file-URI check fires when the intent is sent, not when the Uri is
                        // built, so creating the Uri before the reflection call below still works.
                        Uri pdfFileUri = Uri.fromFile(lastModified);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                        }
                        // The wildcard type with no target package lets any app that accepts a
                        // stream be offered in the chooser.
                        share.setType("*/*");
                        // Add the URI with the attachment

                        share.putExtra(Intent.EXTRA_STREAM, pdfFileUri);

                        // Started through mcontext rather than the fragment, using the view's
                        // context as the caller.
                        mcontext.startActivity(Intent.createChooser(share, "Share image using"));

                    } else {
                        Toast.makeText(mcontext, mcontext.getResources().getString(R.string.sTimeisNotCorrect), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mcontext, "Error Database Exporting", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Views of the share-with-images row. Its label text and icon are set here, before its
        // listener is attached.
        LinearLayout layoutShareBackupWithTextImages = rootView.findViewById(R.id.layout_share_new_backup_images);
        TextView shareBackupImagesTexView = rootView.findViewById(R.id.send_backup_tv);
        ImageView shareImageImageView = rootView.findViewById(R.id.send_backup_iv);
        shareBackupImagesTexView.setText(R.string.send_backup_with_images);


        int iconRid = getResources().getIdentifier("share_", "drawable", getActivity().getPackageName());
        shareImageImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                iconRid));

        // The database export runs on the main thread. Building the zip and the share call run on
        // a new Thread, so the wait dialog shows while the attachments are zipped.
        layoutShareBackupWithTextImages.setOnClickListener(v -> {

            // The builder is made per click. The dialog cannot be cancelled by back or an outside
            // touch, so its negative button is the way to close it from this listener.
            final AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);

            dialogWait = builder.setView(inflater.inflate(R.layout.dialog_wait, null))
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancelGPS, (dialog, id) -> dialog.dismiss())
                    .create();
            dialogWait.show();

            // The subject is built on the main thread before the worker starts, because getContext
            // and getResources are read while the fragment is still attached.
            String subject = VLockScreen.getFullName(getContext()) + " - " + getResources().getString(R.string.SCOMPANY) + " " + VLockScreen.getCompany(getContext());
            List<File> filesForZip = new ArrayList<>();
            DataBaseManager MDatabase = DataBaseManager.instance(mcontext);
            // The export itself is synchronous. Only the zip step further down moves to a worker
            // thread.
            if (MDatabase.ExportDatabase(mLinearLayout, mcontext)) {
                File backup_file_path = new File(FileUtil.getBackUpPath(mcontext).getAbsolutePath());
                // Picks the file with the greatest lastModified time, not the greatest name as the
                // rows above do. For times 100, 300 and 200 it keeps 300. On equal times the
                // earlier file in listing order stays.
                if (backup_file_path.exists()) {
                    if (backup_file_path.list() != null && backup_file_path.list().length > 0) {
                        File latestFile = null;
                        for (File f : backup_file_path.listFiles()) {
                            if (latestFile == null) {
                                latestFile = f;
                            } else if (latestFile.lastModified() < f.lastModified()) {
                                latestFile = f;
                            }
                        }
                        if (latestFile != null) {
                            filesForZip.add(latestFile);
                        }
                    }
                }
                // The archive name is fixed, so each click overwrites the previous compressed.zip
                // in the app's external files root.
                zippedBackup = new File(this.getActivity().getExternalFilesDir("").getAbsolutePath(), "compressed.zip");
                // The attachment path is added after the backup file. Directories are zipped
                // recursively under their own name as the entry prefix, and plain files are added
                // as single entries.
                filesForZip.add(FileUtil.getAttachmentPath(Garmetix.getAppContext()));
                // The screen is taken now, as the user may leave it while the zip is built.
                Activity activity = getActivity();
                // The worker writes the archive, then shares it. An IOException while zipping is
                // logged and the share call still runs, with whatever the archive holds.
                new Thread(() -> {
                    try {
                        FileOutputStream fos = new FileOutputStream(zippedBackup);
                        ZipOutputStream zipOut = new ZipOutputStream(fos);
                        for (File fileToZip : filesForZip) {
                            if (fileToZip.isDirectory()) {
                                ShareFileThread.zipDirectory(fileToZip, fileToZip.getName(), zipOut);
                            } else {
                                ShareFileThread.zipFile(zipOut, fileToZip);
                            }

                        }

                        // Closing the ZipOutputStream writes the zip's central directory, which is
                        // needed before the file can be read as an archive. It also closes fos,
                        // and the second close on a FileOutputStream returns without error.
                        zipOut.close();
                        fos.close();
                    } catch (IOException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }

                    // These ShareFileThread fields are static, so the values set here from the
                    // worker thread are shared across the process. Type is set to 2 right before
                    // ShareBackups is called with the subject and the zip path.
                    ShareFileThread.type = 2;
                    ShareFileThread.activity = activity;
                    ShareFileThread.ShareBackups(subject, zippedBackup.getAbsolutePath());

                }).start();
            } else {
                // This branch already runs on the main thread, so runOnUiThread executes the toast
                // immediately.
                getActivity().runOnUiThread(() -> Toast.makeText(mcontext, "خطا در تهیه فایل پشتیبان", Toast.LENGTH_SHORT).show());

            }
        });
        // Wires the third backup route, which zips on the main thread and shares through a content
        // URI. The inflater is passed in for its wait dialog.
        initShareBackup(inflater);

        // the same params object hides both the time and the telegram rows
        ViewGroup.LayoutParams time_params = layout_setlocale_time.getLayoutParams();
        // A height of 0 collapses both rows while they stay in the view hierarchy, so their
        // listeners remain attached but the rows cannot be tapped.
        time_params.height = 0;
        layout_setlocale_time.setLayoutParams(time_params);
        layout_telegram_backup.setLayoutParams(time_params);

        TextView sync_calendar_Label = (TextView) rootView.findViewById(R.id.syncCalendeLabel);
        // The label reflects the static choice at build time, so a choice made in another instance
        // shows up the next time the view is built.
        if (isORderbyName) {
            sync_calendar_Label.setText(
                    mcontext.getResources().getString(R.string.order_by_product)
                            + ": " +
                            mcontext.getResources().getString(R.string.name_product));
        } else {
            sync_calendar_Label.setText(
                    mcontext.getResources().getString(R.string.order_by_product)
                            + ": " +
                            mcontext.getResources().getString(R.string.code_product));
        }
        sync_calendar_Label.setTypeface(tf);
        sync_calendar_Label.setTextSize(text_size_normal);


        LinearLayout layout_sync_calender = rootView.findViewById(R.id.layout_sync_calender);
        layout_sync_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(mcontext);

                TextView myMsg = new TextView(mcontext);
                // Padding values are raw pixels, while the text size below is in sp.
                myMsg.setPadding(8, 8, 16, 8);
                if (VLockScreen.IsRightToleft(mcontext)) {
                    myMsg.setGravity(Gravity.RIGHT);
                } else {
                    myMsg.setGravity(Gravity.LEFT);
                }
                myMsg.setTextSize(18);
                if (isORderbyName) {
                    myMsg.setText(mcontext.getResources().getString(R.string.order_by_product));
                } else {
                    myMsg.setText(mcontext.getResources().getString(R.string.order_by_product));
                }
                myMsg.setTextColor(ContextCompat.getColor(mcontext, R.color.text_color));
                alertDialog.setCustomTitle(myMsg);
                // The positive button selects ordering by name and the negative button ordering by
                // code. Each sets the static flag, looks up the label again through rootView and
                // rewrites it in the same "title: choice" format as above.
                alertDialog.setPositiveButton(mcontext.getResources().getString(R.string.name_product), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        isORderbyName = true;
                        TextView sync_calendar_Label = (TextView) rootView.findViewById(R.id.syncCalendeLabel);
                        sync_calendar_Label.setText(
                                mcontext.getResources().getString(R.string.order_by_product)
                                        + ": " +
                                        mcontext.getResources().getString(R.string.name_product));
                        // cancel closes the dialog after the flag and label are updated, so the
                        // new label is already set when it disappears.
                        dialog.cancel();
                    }
                });

                alertDialog.setNegativeButton(mcontext.getResources().getString(R.string.code_product), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        isORderbyName = false;
                        TextView sync_calendar_Label = (TextView) rootView.findViewById(R.id.syncCalendeLabel);
                        sync_calendar_Label.setText(
                                mcontext.getResources().getString(R.string.order_by_product)
                                        + ": " +
                                        mcontext.getResources().getString(R.string.code_product));
                        dialog.cancel();
                    }
                });

                AlertDialog dialog = alertDialog.show();
                // The shown dialog is handed to VSupport.doKeepDialog right after it is displayed.
                VSupport.doKeepDialog(dialog);
            }
        });

        TextView reset_db_Label = (TextView) rootView.findViewById(R.id.resetDatabaseLabel);
        reset_db_Label.setText(mcontext.getResources().getString(R.string.resetdb));
        reset_db_Label.setTypeface(tf);
        reset_db_Label.setTextSize(text_size_normal);

        LinearLayout layout_reset_db = rootView.findViewById(R.id.layout_reset_db);
        layout_reset_db.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                // Built from the hosting activity rather than mcontext, and created directly so
                // both buttons can be set with setButton.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setMessage(mcontext.getResources().getString(R.string.resetDB_warning));
                alertDialog.setTitle(mcontext.getResources().getString(R.string.warning));
                alertDialog.setIcon(R.drawable.warning);

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mcontext.getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the first stored profile is read. When none exists, every
                                // local below stays null and null is what gets written back.
                                List<UserProfile> userProfiles = Garmetix.getDaoSession().getUserProfileDao().loadAll();
                                UserProfile userProfile1 = userProfiles.size() > 0 ? userProfiles.get(0) : null;
                                String company = null;
                                String serverURL = null;
                                String userName = null;
                                String password = null;
                                String APIKey = null;
                                String pass = null;
                                String locale = null;
                                String fullName = null;
                                // The profile values are copied into locals before
                                // removeAllTablesRecords runs, so they are still available to
                                // write back through setUserProfile after the records are removed.
                                if (userProfile1 != null) {
                                    company = userProfile1.getCompany();
                                    serverURL = userProfile1.getServerURL();
                                    userName = userProfile1.getUserName();
                                    password = userProfile1.getPassword();
                                    APIKey = userProfile1.getAPIkey();
                                    pass = userProfile1.getLockScreenPassword();
                                    locale = userProfile1.getLocale();
                                    fullName = userProfile1.getFullName();
                                }
                                SyncManager.removeAllTablesRecords(mcontext);
                                // Restores company, server, user name, password, API key and full
                                // name. The last two arguments are passed as null.
                                VLockScreen.setUserProfile(mcontext, company, serverURL, userName, password, APIKey, fullName, null, null);
                                // The locale is written back separately after the profile, using
                                // the value read before the wipe.
                                VLockScreen.SetLocale(mcontext, locale);
                                Toast.makeText(mcontext, mcontext.getResources().getString(R.string.SresetIsok),
                                        Toast.LENGTH_SHORT).show();
                                // cancel is followed by dismiss on the same dialog. The second
                                // call has no further effect once the dialog is gone.
                                alertDialog.cancel();
                                alertDialog.dismiss();
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mcontext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });


        TextView reset_db_chat_Label = (TextView) rootView.findViewById(R.id.resetDatabaseChatLabel);
        reset_db_chat_Label.setText(mcontext.getResources().getString(R.string.chat_delete_db));
        reset_db_chat_Label.setTypeface(tf);
        reset_db_chat_Label.setTextSize(text_size_normal);

        LinearLayout layout_reset_chat_db = rootView.findViewById(R.id.layout_reset_chat_db);
        layout_reset_chat_db.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setMessage(mcontext.getResources().getString(R.string.resetChatDB_warning));
                alertDialog.setTitle(mcontext.getResources().getString(R.string.warning));
                alertDialog.setIcon(R.drawable.warning);

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mcontext.getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears all four chat tables, resets the user id, closes the chat
                                // socket with code 4001 and reason reauth, then blanks the
                                // profile's chat token, ticket and ids and saves it.
                                try {
                                    ChatConversationDao chatConversationDao = Garmetix.getDaoSession().getChatConversationDao();
                                    ChatParticipantsDao chatParticipantsDao = Garmetix.getDaoSession().getChatParticipantsDao();
                                    ChatMessagesDao chatMessagesDao = Garmetix.getDaoSession().getChatMessagesDao();

                                    ChatParticipantsToConversationDao chatParticipantsToConversationDao = Garmetix.getDaoSession().getChatParticipantsToConversationDao();


                                    // The order matters for the catch below: if ChatNetwork.socket
                                    // is null, the close call throws NullPointerException. The
                                    // tables are then already empty, but the profile's chat fields
                                    // stay unchanged because the lines after it are skipped.
                                    chatConversationDao.deleteAll();
                                    chatParticipantsDao.deleteAll();
                                    chatMessagesDao.deleteAll();
                                    chatParticipantsToConversationDao.deleteAll();
                                    VLockScreen.resetUserId(getContext());
                                    ChatNetwork.socket.close(4001, "reauth");

                                    UserProfile up = VLockScreen.getUserProfile(getActivity());
                                    up.setChatToken(null);
                                    up.setChatTicket(null);
                                    // Both ids are reset to 0L, not null, while the token and
                                    // ticket become null.
                                    up.setUserChatId(0L);
                                    up.setGarmetixSupportId(0L);
                                    // Saved through the hosting activity with the boolean argument
                                    // false. A GarmetixException from these calls is logged by the
                                    // catch below.
                                    up.save(getActivity(),false);


                                } catch (NullPointerException | IllegalStateException e) {
                                    //i dont want show error in here

                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mcontext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        LinearLayout layout_activate_again = rootView.findViewById(R.id.layout_activate_again);
        layout_activate_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens activation with the AGAIN mode string. Unlike most rows, this one plays no
                // shake animation.
                startActivity(new VActivationIntent(mcontext, "AGAIN"));

            }
        });


        TextView check_network_Label = (TextView) rootView.findViewById(R.id.check_network_Label);
        check_network_Label.setText(mcontext.getResources().getString(R.string.checkNetworkSpeed));
        check_network_Label.setTypeface(tf);
        check_network_Label.setTextSize(text_size_normal);

        LinearLayout layout_check_netwrok = rootView.findViewById(R.id.layout_check_netwrok);
        layout_check_netwrok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                // A new network-check dialog is built for each tap.
                DialogCheckNetwork DialogNetwork = new DialogCheckNetwork(mcontext);
                DialogNetwork.ShowDialogMethod(mcontext);
            }
        });


        TextView check_gps_Label = (TextView) rootView.findViewById(R.id.check_gps_Label);
        check_gps_Label.setText(mcontext.getResources().getString(R.string.gpsTest));
        check_gps_Label.setTypeface(tf);
        check_gps_Label.setTextSize(text_size_normal);

        LinearLayout layout_check_gps = rootView.findViewById(R.id.layout_check_gps);
        layout_check_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.shake));
                // Opens the GPS check screen with an explicit intent.
                Intent intent = new Intent(mcontext, VCheckGPS.class);
                startActivity(intent);
            }
        });


        ImageView check_gps_img = (ImageView) rootView.findViewById(R.id.check_gps_icon);
        int check_gps_resID = getResources().getIdentifier("gps", "drawable", getActivity().getPackageName());
        check_gps_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                check_gps_resID));


        ImageView restore_img = (ImageView) rootView.findViewById(R.id.RestorePic);
        int restore_resID = getResources().getIdentifier("restore", "drawable", getActivity().getPackageName());
        restore_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                restore_resID));


        ImageView backup_img = (ImageView) rootView.findViewById(R.id.BackUpPic);
        int backup_resID = getResources().getIdentifier("backup", "drawable", getActivity().getPackageName());
        backup_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                backup_resID));

        ImageView local_img = (ImageView) rootView.findViewById(R.id.LocalPic);
        int local_resID = getResources().getIdentifier("locale", "drawable", getActivity().getPackageName());
        local_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                local_resID));

        ImageView share_img = (ImageView) rootView.findViewById(R.id.SharePic);
        int share_resID = getResources().getIdentifier("share", "drawable", getActivity().getPackageName());
        share_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                share_resID));

        ImageView Email_img = (ImageView) rootView.findViewById(R.id.EmailPic);
        int Email_resID = getResources().getIdentifier("email", "drawable", getActivity().getPackageName());
        Email_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                Email_resID));

        ImageView Telegram_img = (ImageView) rootView.findViewById(R.id.TelegramPic);
        int Telegram_resID = getResources().getIdentifier("telegram", "drawable", getActivity().getPackageName());
        Telegram_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                Telegram_resID));


        ImageView share_new_img = (ImageView) rootView.findViewById(R.id.share_new_Pic);
        int share_new_resID = getResources().getIdentifier("share_", "drawable", getActivity().getPackageName());
        share_new_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                share_new_resID));

        ImageView syn_img = (ImageView) rootView.findViewById(R.id.syncCalenderPic);
        int syn_resID = getResources().getIdentifier("task_done", "drawable", getActivity().getPackageName());
        syn_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                syn_resID));

        ImageView reset_db = rootView.findViewById(R.id.reset_database_icon);
        int reset_db_resID = getResources().getIdentifier("reset", "drawable", getActivity().getPackageName());
        // The reset bitmap is decoded once and set on two image views, so the database reset and
        // chat reset rows show the same icon.
        Bitmap resetIcon = BitmapFactory.decodeResource(getResources(), reset_db_resID);
        reset_db.setImageBitmap(resetIcon);

        ImageView reset_db_chat = rootView.findViewById(R.id.reset_database_chat_icon);
        reset_db_chat.setImageBitmap(resetIcon);


        ImageView check_network = rootView.findViewById(R.id.check_network_icon);
        int check_network_resID = getResources().getIdentifier("wifi", "drawable", getActivity().getPackageName());
        check_network.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                check_network_resID));


        ImageView activate_again_img = rootView.findViewById(R.id.activate_again_icon);
        int activate_again_resID = getResources().getIdentifier("active", "drawable", getActivity().getPackageName());
        activate_again_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                activate_again_resID));


        // On API 30 and above, the email row and the file-URI share row are collapsed to zero
        // height. On those versions only the other backup routes can be tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewGroup.LayoutParams params = layout_email_backup.getLayoutParams();
            params.height = 0;
            layout_email_backup.setLayoutParams(params);
            ViewGroup.LayoutParams params_new_back = layout_share_new_backup.getLayoutParams();
            params_new_back.height = 0;
            layout_share_new_backup.setLayoutParams(params_new_back);
        }
        return rootView;
    }

    /**
     * When path contains "Back Up Saved", clears the conversation, participant and message tables,
     * closes the chat socket and blanks the profile's chat fields, then deletes the zip passed in.
     * The parameter shadows the zippedBackup field. A null path or any other text leaves
     * everything as it is. The delete runs after the try, so the zip is removed even when clearing
     * the chat data stops early on a caught exception.
     */
    private void checkResult(String path, File zippedBackup) {
        if (path != null) {
            if (path.contains("Back Up Saved")) {
                try {
                    ChatConversationDao chatConversationDao = Garmetix.getDaoSession().getChatConversationDao();
                    ChatParticipantsDao chatParticipantsDao = Garmetix.getDaoSession().getChatParticipantsDao();
                    ChatMessagesDao chatMessagesDao = Garmetix.getDaoSession().getChatMessagesDao();
                    chatConversationDao.deleteAll();
                    chatParticipantsDao.deleteAll();
                    chatMessagesDao.deleteAll();

                    VLockScreen.resetUserId(getContext());
                    // If the socket is null, the NullPointerException skips the profile update
                    // below but is caught, and the zip delete still runs.
                    ChatNetwork.socket.close(4001, "reauth");
                    UserProfile up = VLockScreen.getUserProfile(getActivity());
                    up.setChatToken(null);
                    up.setChatTicket(null);
                    up.setUserChatId(0L);
                    up.setGarmetixSupportId(0L);
                    up.save(getActivity(),false);


                } catch (NullPointerException | IllegalStateException ex) {
                    //i dont want show error in here
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
                zippedBackup.delete();
            }
        }
    }

    /**
     * Asks PackageManager for the package's info. A NameNotFoundException means no package with
     * that name is visible, and false is returned. GET_ACTIVITIES only widens what the returned
     * info contains and does not affect the result.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Wires the share-with-application row. It uses the same export and newest-by-time selection
     * as the zip row in onCreateView, but writes the zip on the main thread. It then shares the
     * zip through a FileProvider content URI instead of ShareFileThread.
     */
    private void initShareBackup(LayoutInflater inflater) {
        LinearLayout layoutShareBackupWithTextImages = rootView.findViewById(R.id.layout_share_backup_with_application);
        TextView shareBackupImagesTexView = rootView.findViewById(R.id.share_backup_tv);
        ImageView shareImageImageView = rootView.findViewById(R.id.share_backup_iv);
        shareBackupImagesTexView.setText(R.string.get_backup_and_share);


        // The same share_ drawable is used by the other zip row, decoded separately here.
        int iconRid = getResources().getIdentifier("share_", "drawable", getActivity().getPackageName());
        shareImageImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                iconRid));

        layoutShareBackupWithTextImages.setOnClickListener(v -> {

            final AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);

            // Same non-cancelable wait dialog as the other zip row, stored in the shared
            // dialogWait field so it replaces any earlier one.
            dialogWait = builder.setView(inflater.inflate(R.layout.dialog_wait, null))
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancelGPS, (dialog, id) -> dialog.dismiss())
                    .create();
            dialogWait.show();

            String subject = VLockScreen.getFullName(getContext()) + " - " + getResources().getString(R.string.SCOMPANY) + " " + VLockScreen.getCompany(getContext());
            List<File> filesForZip = new ArrayList<>();
            DataBaseManager MDatabase = DataBaseManager.instance(mcontext);
            // The export, the file scan and the zipping all run inside this click handler on the
            // main thread. The wait dialog shown above is not redrawn until the handler returns.
            if (MDatabase.ExportDatabase(mLinearLayout, mcontext)) {
                File backup_file_path = new File(FileUtil.getBackUpPath(mcontext).getAbsolutePath());
                if (backup_file_path.exists()) {
                    // list() null or empty means no backup file is added. The zip then holds only
                    // the attachment path.
                    if (backup_file_path.list() != null && backup_file_path.list().length > 0) {
                        File latestFile = null;
                        for (File f : backup_file_path.listFiles()) {
                            if (latestFile == null) {
                                latestFile = f;
                            } else if (latestFile.lastModified() < f.lastModified()) {
                                latestFile = f;
                            }
                        }
                        if (latestFile != null) {
                            filesForZip.add(latestFile);
                        }
                    }
                }
                // Writes to the same compressed.zip path as the other zip row, so the two routes
                // overwrite each other's archive.
                zippedBackup = new File(this.getActivity().getExternalFilesDir("").getAbsolutePath(), "compressed.zip");
                filesForZip.add(FileUtil.getAttachmentPath(Garmetix.getAppContext()));
                // An IOException while zipping is logged, and the code continues to share the
                // archive as it stands.
                try {
                    FileOutputStream fos = new FileOutputStream(zippedBackup);
                    ZipOutputStream zipOut = new ZipOutputStream(fos);
                    for (File fileToZip : filesForZip) {
                        if (fileToZip.isDirectory()) {
                            ShareFileThread.zipDirectory(fileToZip, fileToZip.getName(), zipOut);
                        } else {
                            ShareFileThread.zipFile(zipOut, fileToZip);
                        }

                    }

                    // The archive must be closed before the URI is handed out, so the receiving
                    // app sees a complete zip file.
                    zipOut.close();
                    fos.close();
                } catch (IOException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
                // The authority is the package name plus .provider. getUriForFile throws
                // IllegalArgumentException if no provider with that authority is configured to
                // cover the zip's directory.
                Uri attachURI = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", zippedBackup);
                Intent wpIntent = new Intent(Intent.ACTION_SEND);
                wpIntent.setType("application/zip");
                wpIntent.putExtra(Intent.EXTRA_STREAM, attachURI);
                // Grants the receiving app temporary read access to the content URI, which it
                // needs to open a file under this app's storage.
                wpIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(wpIntent, "Share Via"));

            } else {
                // Already on the main thread here, so the error toast runs immediately. It appears
                // only when ExportDatabase returns false.
                getActivity().runOnUiThread(() -> Toast.makeText(mcontext, "خطا در تهیه فایل پشتیبان", Toast.LENGTH_SHORT).show());

            }
        });
    }
}
