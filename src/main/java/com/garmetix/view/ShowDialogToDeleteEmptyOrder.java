/*
 * Confirms deleting a single order found by id. On Yes, it calls DataBaseManager's export, removes
 * the order and notifies a listener. The id is fixed in the constructor, ShowDialogMethod builds
 * the dialog from the shared delete layout, and the Yes handler does the work. A failed removal is
 * passed to CrashReporter and onOK still runs; No just closes the dialog.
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

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.WebsysOrder;
import com.garmetix.theme.FontGarmetix;

public class ShowDialogToDeleteEmptyOrder extends View {

    Dialog dialog = null;
    /**
     * Must be set before Yes is tapped, since onOK is called on it without a null check.
     */
    showDialogNumberListenr dialogNumberListenr = null;
    Context mContext;
    /**
     * Primary key of the WebsysOrder row that Yes removes.
     */
    long mId;
    public ShowDialogToDeleteEmptyOrder(Context context,long id) {
        super(context);
        this.mContext=context;
        this.mId=id;

    }

    public void ShowDialogMethod(Context mActivity) {

        Typeface typeface= FontGarmetix.getBobyFont(mContext.getApplicationContext());
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_to_delete);
        TextView tv = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);

        tv.setText(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYORDER));
        tv.setTypeface(typeface);
        // Converts the pixel dimension to sp-sized units, so 30 px at density 2 gives 15.
        tv.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
        yes.setText(mContext.getResources().getString(R.string.SYES));
        yes.setTypeface(typeface);
        yes.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));
        no.setText(mContext.getResources().getString(R.string.SNO));
        no.setTypeface(typeface);
        no.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));

        LinearLayout layout=(LinearLayout)dialog.findViewById(R.id.layout_delete_question);
        // Right-to-left locales right-align the question; left-to-right keeps the XML gravity.
        if(VLockScreen.IsRightToleft(mContext))
            layout.setGravity(Gravity.RIGHT);

        dialog.show();
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs before the order is loaded on every Yes, including when no order has this
                // id.
                DataBaseManager.instance(mContext).ExportDelDatabase(mContext);

                // An id with no row yields null, so removal is skipped but onOK is still called.
                WebsysOrder websysOrder = Garmetix.getDaoSession().getWebsysOrderDao().load(mId);
                if (websysOrder != null) {
                    try {
                        websysOrder.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
                // Called whether or not the order existed or its removal succeeded.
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

    public showDialogNumberListenr getDialogNumberListenr() {
        return dialogNumberListenr;
    }

    public void setDialogNumberListenr(showDialogNumberListenr dialogNumberListenr) {
        this.dialogNumberListenr = dialogNumberListenr;
    }

    /**
     * Separate from the same-named interface in ShowDialogToDelete; the two types are not
     * interchangeable.
     */
    public interface showDialogNumberListenr {
        public void onOK();
    }
}
