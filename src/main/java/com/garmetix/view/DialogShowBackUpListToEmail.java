/*
 * Lists the backup files as a dialog of rows sorted by name and, on a tap, hands the chosen file
 * to an e-mail app. ShowDialogMethod builds the heading, reads the backup directory, and adds one
 * row per file with a title taken from its name. Each row's click handler wraps that file in a
 * FileProvider content Uri and starts an ACTION_SENDTO intent addressed to the R.string.AdminEmAil
 * string, with the file attached and read access granted.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class DialogShowBackUpListToEmail extends View {
    Context mContext;
    Dialog dialog = null;

    public DialogShowBackUpListToEmail(Context c) {
        super(c);
        mContext = c;

    }

    public void ShowDialogMethod(final Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout);
        TextView mDesciption = dialog.findViewById(R.id.aboutus_myCompany);
        Typeface mTypeFace = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        mDesciption.setTypeface(mTypeFace);
        float mFontSize = mContext.getResources().getDimension(R.dimen.text_size_larg);
        // getDimension gives pixels, and dividing by density yields the sp value passed on; for
        // example, 36px at density 1.5 gives 24.
        final int sp = (int) (mFontSize / mContext.getResources().getDisplayMetrics().density);
        mDesciption.setTextSize(sp);
        mDesciption.setText(mContext.getResources().getString(R.string.SPLEASESELECTDATEOFFILETOSHARE));
        mDesciption.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));


        String mSaveDirectoryPath = FileUtil.getBackUpPath(mContext).getAbsolutePath();
        File mFile = new File(mSaveDirectoryPath);
        // listFiles returns null for a missing or unreadable directory, and the checks below then
        // skip both the sort and the rows, leaving only the heading.
        File[] fileNames = mFile.listFiles();
        if (fileNames != null && fileNames.length > 1) {
            // Names are compared as plain Strings, and a single file skips the sort.
            Arrays.sort(fileNames, new Comparator<File>() {
                public int compare(File q1, File q2) {
                    return q1.getName().compareTo(q2.getName());
                }
            });
        }

        final File[] mFileNames = fileNames;
        if (mFileNames != null && mFileNames.length > 0) {
            for (int i = 0; i < mFileNames.length; i++) {
                RelativeLayout mRLayout = new RelativeLayout(mContext);
                boolean isRightToLeft = VLockScreen.IsRightToleft(mContext);
                VLockScreen.SetGravityRelaytiveLayout(isRightToLeft, mRLayout);
                RelativeLayout.LayoutParams mParmsCustomerAddress = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                final File file = mFileNames[i];
                // Only the second underscore part is used, and only ".back" is stripped; for
                // example, "db_a_b.zip" gives "a", while "db.zip", having no underscore, is shown
                // whole.
                String[] mOut = file.getName().split("_");
                String mTitle = "";
                if (mOut.length > 1) {
                    mTitle = mOut[1];
                } else {
                    mTitle = mOut[0];
                }
                if (mTitle.contains(".back"))
                    mTitle = mTitle.replace(".back", "");
                String backupdate = mTitle;

                TextView mId = new TextView(mContext);
                // Ids 100, 110, 120 and so on let each divider be placed BELOW its own title view;
                // the id has to be set before mParmsLine reads it.
                final int mIdtexview = (i * 10 + 100);
                mId.setId(mIdtexview);
                mId.setText(StringUtill.ConvertDigitsToFarsi(backupdate, mContext));


                mId.setTextSize(20f);

                View lineView = new View(mContext);
                lineView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));

                RelativeLayout.LayoutParams mParmsLine = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A height of 1 makes lineView a one-pixel divider under the title.
                mParmsLine.height = 1;
                mParmsLine.addRule(RelativeLayout.BELOW, mId.getId());
                mParmsLine.setMargins(8, 8, 8, 8);


                RelativeLayout.LayoutParams mParmsId = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mParmsId.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mParmsId.setMargins(8, 8, 8, 8);

                mId.setTypeface(FontGarmetix.getBobyFont(mContext));

                // The handler captures this row's file; the dialog is not cancelled here, so it
                // stays open when the mail app starts.
                mRLayout.setOnClickListener(v -> {
                    v.setBackgroundColor(Color.LTGRAY);
                    // A content Uri of the app's FileProvider, which the mail app may read.
                    Uri myUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
                    // ACTION_SENDTO with a mailto: data URI targets e-mail apps. The file travels
                    // as EXTRA_STREAM, and as the clip data that the read grant covers.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/plain");
                    // The subject appends the user's full name from VLockScreen to the backup
                    // string.
                    intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.SBACKUP) + " " + VLockScreen.getFullName(mContext));
                    intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.SBACKUPFile));
                    intent.setData(Uri.parse("mailto:" + mContext.getResources().getString(R.string.AdminEmAil)));

                    // NEW_TASK lets startActivity work when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, myUri);
                    intent.setClipData(ClipData.newRawUri("", myUri));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                });

                mRLayout.addView(mId, 0, mParmsId);
                mRLayout.addView(lineView, 1, mParmsLine);

                // Each row is appended to R.id.layout, so rows appear in sorted file order below
                // the layout's existing children.
                LinearLayout mLayout = dialog.findViewById(R.id.layout);
                mLayout.addView(mRLayout);
            }
        }

        dialog.show();


    }


}
