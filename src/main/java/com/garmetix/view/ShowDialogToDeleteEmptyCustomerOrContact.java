/*
 * Shows the shared delete-confirmation layout with a message about an empty customer or contact,
 * and reports a Yes tap to a listener. Unlike the other delete dialogs, it touches no data itself;
 * the listener's onOK does whatever removal is wanted. No only closes the dialog.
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

public class ShowDialogToDeleteEmptyCustomerOrContact extends View {

    Dialog dialog = null;
    /**
     * Must be set through setDialogNumberListenr before Yes is tapped, because onOK is called on
     * it without a null check.
     */
    showDialogNumberListenrOnCC dialogNumberListenr = null;
    Context mContext;

    public ShowDialogToDeleteEmptyCustomerOrContact(Context context) {
        super(context);
        this.mContext=context;

    }

    /**
     * The dialog window comes from the passed activity context; text, sizes and font come from the
     * context given to the constructor.
     */
    public void ShowDialogMethod(Context mActivity) {

        Typeface typeface= FontGarmetix.getBobyFont(mContext.getApplicationContext());
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_to_delete);
        TextView tv = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);

        tv.setText(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
        tv.setTypeface(typeface);
        // The pixel dimension is divided by density, truncated to int and applied as sp, so 36 px
        // at density 2 gives 18.
        tv.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
        yes.setText(mContext.getResources().getString(R.string.SYES));
        yes.setTypeface(typeface);
        yes.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));
        no.setText(mContext.getResources().getString(R.string.SNO));
        no.setTypeface(typeface);
        no.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));

        LinearLayout layout=(LinearLayout)dialog.findViewById(R.id.layout_delete_question);
        // Right-to-left locales align the question to the right; otherwise the XML gravity stays.
        if(VLockScreen.IsRightToleft(mContext))
            layout.setGravity(Gravity.RIGHT);

        dialog.show();
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes, so the dialog is still showing while
                // onOK does its work.
                dialogNumberListenr.onOK();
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


    public showDialogNumberListenrOnCC getDialogNumberListenr() {
        return dialogNumberListenr;
    }

    public void setDialogNumberListenr(showDialogNumberListenrOnCC dialogNumberListenr) {
        this.dialogNumberListenr = dialogNumberListenr;
    }

    /**
     * Callback for Yes only; tapping No produces no callback.
     */
    public interface showDialogNumberListenrOnCC {
        public void onOK();

    }

}
