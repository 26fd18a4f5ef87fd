/*
 * Confirms wiping all table records and, on Yes, keeps the first stored user profile's login
 * details across the wipe. It reads the profile, calls SyncManager.removeAllTablesRecords, writes
 * the saved values back through VLockScreen.setUserProfile, restores the locale and shows a toast.
 * The profile is read before the wipe so that its values survive it.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetix.model.UserProfile;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;

import java.util.List;

public class ShowDialogToresetDb  extends View {
    Dialog dialog =null;
    Context mContext;
    public ShowDialogToresetDb(Context context) {
        super(context);
        this.mContext = context;
    }

    public void ShowDialogMethod(Context mActivity) {

        Typeface typeface = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_to_delete);
        TextView tv = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);

        tv.setText(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEALLTABLE));
        tv.setTypeface(typeface);
        // The pixel dimension divided by density becomes the sp size, so 27 px at density 1.5
        // gives 18.
        tv.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
        yes.setText(mContext.getResources().getString(R.string.SYES));
        yes.setTypeface(typeface);
        yes.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));
        no.setText(mContext.getResources().getString(R.string.SNO));
        no.setTypeface(typeface);
        no.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));

        LinearLayout layout=(LinearLayout)dialog.findViewById(R.id.layout_delete_question);
        if(VLockScreen.IsRightToleft(mContext))
            layout.setGravity(Gravity.RIGHT);

        dialog.show();
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // These start as null, so an empty profile table passes nulls to setUserProfile
                // and SetLocale.
                String company=null;
                String serverUrl=null;
                String userName=null;
                String password=null;
                String apikey=null;
                String lockscpassword=null;
                String locale=null;
                String FullName=null;

                List<UserProfile> userProfiles= Garmetix.getDaoSession().getUserProfileDao().loadAll();
                UserProfile userProfile=null;
                // Only the first profile in load order is kept; any others are not carried over
                // the wipe.
                int count=userProfiles.size();
                if(count>0){
                    userProfile=userProfiles.get(0);
                }

                if(userProfile!=null){
                    company=userProfile.getCompany();
                    serverUrl=userProfile.getServerURL();
                    userName=userProfile.getUserName();
                    password=userProfile.getPassword();
                    apikey=userProfile.getAPIkey();
                    lockscpassword=userProfile.getLockScreenPassword();
                    locale=userProfile.getLocale();
                    FullName=userProfile.getFullName();
                }

                // Must come after the profile values are copied into locals and before they are
                // written back.
                SyncManager.removeAllTablesRecords(mContext);
                // Arguments go in this order: company, server URL, user name, password, API key,
                // full name, then two nulls.
                VLockScreen.setUserProfile(mContext, company, serverUrl, userName, password, apikey, FullName, null, null);
                // Restores the saved locale, which is null when no profile existed.
                VLockScreen.SetLocale(mContext, locale);
                // The toast shows before the dialog closes, and no listener is told of the reset.
                Toast.makeText(mContext,mContext.getResources().getString(R.string.SresetIsok) , Toast.LENGTH_SHORT).show();

                dialog.cancel();

            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
}
