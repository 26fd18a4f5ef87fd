/*
 * Asks whether to update and, on Yes, starts the update screen through VUpdateIntent, then closes
 * the dialog. It reuses the delete dialog layout with a different message and has no listener; No
 * only closes the dialog.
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

import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.intents.VUpdateIntent;

public class ShowDialogToUpdate extends View {

    Dialog dialog = null;

    Context mContext;
    public ShowDialogToUpdate(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The dialog is built on the passed activity context, while resources and fonts come from the
     * constructor's context, which is also what starts the activity.
     */
    public void ShowDialogMethod(Context mActivity) {

        Typeface typeface = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_to_delete);
        TextView tv = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);

        tv.setText(mContext.getResources().getString(R.string.SDOYOUWANTTOUPDATE));
        tv.setTypeface(typeface);
        // The pixel size is divided by density and truncated, so 42 px at density 3 gives 14 sp.
        tv.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
        yes.setText(mContext.getResources().getString(R.string.SYES));
        yes.setTypeface(typeface);
        yes.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));
        no.setText(mContext.getResources().getString(R.string.SNO));
        no.setTypeface(typeface);
        no.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));

        LinearLayout layout=(LinearLayout)dialog.findViewById(R.id.layout_delete_question);
        // Only right-to-left locales move the question to the right.
        if(VLockScreen.IsRightToleft(mContext))
            layout.setGravity(Gravity.RIGHT);

        dialog.show();
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The true flag is handed to VUpdateIntent as given, and the activity is started
                // from mContext before the dialog is cancelled.
                VUpdateIntent intent= new VUpdateIntent(mContext,true);
                mContext.startActivity(intent);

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
