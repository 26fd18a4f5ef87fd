/*
 * Lists the files in the backup directory as a dialog of tappable rows, one per file, sorted by
 * name, and restores the database from the tapped file. ShowDialogMethod builds the heading, reads
 * and sorts the directory, and adds one row per file with a title derived from the file name. A
 * tap cancels the dialog, greys and disables the LinearLayout passed to the constructor, and hands
 * the file and that layout to DataBaseManager.RestorDatabase. After a successful restore, a device
 * id that differs from the first stored user profile's opens a password dialog.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmetix.model.DataBaseManager;
import com.garmetix.model.UserProfile;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class DialogShowBackUpList extends View {
    Context mContext;
    Dialog dialog = null;
    /**
     * Screen layout that is dimmed and disabled during a restore; it may be null, which the click
     * handler checks.
     */
    LinearLayout mLinearLayout;

    public DialogShowBackUpList(Context c, LinearLayout mLinearLayout) {
        super(c);
        mContext = c;
        this.mLinearLayout = mLinearLayout;

    }

    public void ShowDialogMethod(final Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout);
        TextView mDesciption = dialog.findViewById(R.id.aboutus_myCompany);
        Typeface mTypeFace = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        mDesciption.setTypeface(mTypeFace);
        float mFontSize = mContext.getResources().getDimension(R.dimen.text_size_larg);
        // Same pixel-to-sp conversion as elsewhere; for example, 36px at density 1.5 gives 24.
        final int sp = (int) (mFontSize / mContext.getResources().getDisplayMetrics().density);
        mDesciption.setTextSize(sp);
        mDesciption.setText(mContext.getResources().getString(R.string.SPLEASESELECTDATEOFFILE));
        mDesciption.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));


        String mSaveDirectoryPath = FileUtil.getBackUpPath(mContext).getAbsolutePath();
        File mFile = new File(mSaveDirectoryPath);
        // listFiles returns null when the path is not a readable directory, and both checks below
        // treat that like an empty list, so the dialog then shows only its heading.
        File[] fileNames = mFile.listFiles();
        if (fileNames != null && fileNames.length > 1) {
            // Plain String order on names, so names sharing a fixed prefix sort by what follows
            // it; a single file needs no sort.
            Arrays.sort(fileNames, new Comparator<File>() {
                public int compare(File q1, File q2) {
                    return q1.getName().compareTo(q2.getName());
                }
            });
        }

        if (fileNames != null && fileNames.length > 0) {
            for (int i = 0; i < fileNames.length; i++) {
                RelativeLayout mRLayout = new RelativeLayout(mContext);
                boolean isRightToLeft = VLockScreen.IsRightToleft(mContext);
                VLockScreen.SetGravityRelaytiveLayout(isRightToLeft, mRLayout);
                RelativeLayout.LayoutParams mParmsCustomerAddress = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                String tempName = fileNames[i].getName();
                // The title joins the second and third underscore parts with "-", uses the second
                // alone when there are only two, or the whole name otherwise, then ".zip" and
                // ".back" are removed; for example, "db_a_b.zip" gives "a-b" and "db_a.back" gives
                // "a".
                String[] mOut = tempName.split("_");
                String mTitle = "";
                if (mOut.length > 1) {
                    if (mOut.length > 2) {
                        mTitle = mOut[1] + "-" + mOut[2];
                    } else
                        mTitle = mOut[1];
                } else {
                    mTitle = mOut[0];
                }

                if (mTitle.contains(".zip"))
                    mTitle = mTitle.replace(".zip", "");


                if (mTitle.contains(".back"))
                    mTitle = mTitle.replace(".back", "");
                String backupdate = mTitle;

                final File RestoreFile = fileNames[i];

                TextView mId = new TextView(mContext);
                // Ids 100, 110, 120 and so on give each title view a distinct id so the divider
                // can be placed BELOW it; the id has to be set before mParmsLine reads it.
                final int mIdtexview = (i * 10 + 100);
                mId.setId(mIdtexview);
                mId.setText(StringUtill.ConvertDigitsToFarsi(backupdate, mContext));

                mId.setTextSize(20f);

                View lineView = new View(mContext);
                lineView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));

                RelativeLayout.LayoutParams mParmsLine = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A height of 1 turns lineView into a one-pixel divider under the title.
                mParmsLine.height = 1;
                mParmsLine.addRule(RelativeLayout.BELOW, mId.getId());
                mParmsLine.setMargins(8, 8, 8, 8);


                RelativeLayout.LayoutParams mParmsId = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mParmsId.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mParmsId.setMargins(8, 8, 8, 8);

                mId.setTypeface(FontGarmetix.getBobyFont(mContext));

                mRLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        view.setBackgroundColor(Color.LTGRAY);
                        // The dialog is cancelled before the restore begins, and cancelled again
                        // afterwards on both outcomes.
                        dialog.cancel();
                        if (null != mLinearLayout) {
                            mLinearLayout.setBackgroundColor(Color.LTGRAY);
                            mLinearLayout.setEnabled(false);
                            mLinearLayout.setAlpha(0.2f);
                            mLinearLayout.invalidate();

                        }

                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();

                        // The restore runs inside this click handler, after the busy toast is
                        // requested, and its boolean result chooses between the success path and
                        // the error toast.
                        if (DataBaseManager.instance(mContext).RestorDatabase(RestoreFile, mLinearLayout, mContext)) {

                            Toast.makeText(mContext, "Database Restored successfully", Toast.LENGTH_SHORT).show();
                            String deviceIMEI = VActivation.getDeviceId(mContext, true);
                            // Only the first user profile's device id is compared, ignoring case,
                            // with the current one from VActivation; a mismatch asks for the
                            // password through DialogEntePasswod.
                            List<UserProfile> mUsers = Garmetix.getDaoSession().getUserProfileDao().loadAll();
                            String IMEI = "";
                            if (mUsers.size() > 0)
                                IMEI = mUsers.get(0).getDeviceId();
                            if (!IMEI.equalsIgnoreCase(deviceIMEI)) {

                                DialogEntePasswod enterPassWord = new DialogEntePasswod(mContext);
                                enterPassWord.ShowDialogMethod(mContext);
                            }
                            dialog.cancel();
                        } else {
                            Toast.makeText(mContext, "Error Database restoring", Toast.LENGTH_SHORT).show();
                            dialog.cancel();

                        }


                    }
                });

                mRLayout.addView(mId, 0, mParmsId);
                mRLayout.addView(lineView, 1, mParmsLine);

                // Each row is appended to R.id.layout below whatever it already holds, so rows
                // appear in sorted file order.
                LinearLayout mLayout = dialog.findViewById(R.id.layout);
                mLayout.addView(mRLayout);
            }
        }

        dialog.show();


    }


}
