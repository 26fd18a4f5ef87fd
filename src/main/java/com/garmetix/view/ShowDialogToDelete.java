/*
 * Asks the user to confirm deleting one stored record and, on Yes, removes it through the DAO
 * session and notifies a listener. The constructor fixes the row id and a type string,
 * ShowDialogMethod builds and shows the dialog, and the Yes handler uses that string to pick the
 * table. For "OUTBOX" it removes both the outbox row and the entity that row points to. Errors
 * from each removal go to CrashReporter and never stop the flow, so the listener gets onOK even
 * when a removal failed.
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
import com.garmetix.model.CaseEntity;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.FormData;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.Outbox;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitFormData;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.theme.FontGarmetix;

public class ShowDialogToDelete  extends View {

    Dialog dialog = null;
    /**
     * Receives onOK after the Yes path. It stays null until setDialogNumberListenr is called, and
     * it must be set before Yes is tapped because onOK is called without a null check.
     */
    showDialogNumberListenr dialogNumberListenr = null;

    Context mContext;
    /**
     * Primary key passed to the DAO load for the chosen table. With type "OUTBOX" it is the outbox
     * id, and the linked entity is also found from it.
     */
    long mId;
    /**
     * Selects the table: "VISIT", "WEBSYS_ORDER", "CASE_ENTITY" or "OUTBOX". Any other value
     * deletes nothing but still runs the export, onOK and cancel. It must not be null, since
     * equals is called on it.
     */
    String Type;

    public showDialogNumberListenr getDialogNumberListenr() {
        return dialogNumberListenr;
    }

    public void setDialogNumberListenr(showDialogNumberListenr dialogNumberListenr) {
        this.dialogNumberListenr = dialogNumberListenr;
    }


    public ShowDialogToDelete(Context context,long mId,String type) {
        super(context);
        this.mContext=context;
        this.mId=mId;
        this.Type=type;
    }

    /**
     * The dialog window is built on the passed activity context, while strings, dimensions and the
     * typeface come from the constructor's context. Each call replaces the dialog field.
     */
    public void ShowDialogMethod(Context mActivity) {

        Typeface typeface = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_to_delete);
        TextView tv = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);

        tv.setText(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
        tv.setTypeface(typeface);
        // getDimension returns pixels, so dividing by density gives density-independent units,
        // which are truncated to int and read by setTextSize as sp. For example, 27 px at density
        // 1.5 gives 18.
        tv.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
        yes.setText(mContext.getResources().getString(R.string.SYES));
        yes.setTypeface(typeface);
        yes.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));
        no.setText(mContext.getResources().getString(R.string.SNO));
        no.setTypeface(typeface);
        no.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));

        LinearLayout layout=(LinearLayout)dialog.findViewById(R.id.layout_delete_question);
        // Only right-to-left locales change the gravity; otherwise the layout keeps the gravity
        // set in its XML.
        if(VLockScreen.IsRightToleft(mContext))
            layout.setGravity(Gravity.RIGHT);

        dialog.show();
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs on every Yes before any lookup, even when the id matches no row or the type
                // is unknown.
                DataBaseManager.instance(mContext).ExportDelDatabase(mContext);

                if(Type.equals("VISIT")) {
                    // load returns null for an id with no row; then nothing is removed and the
                    // flow still reaches onOK.
                    Visit visit = Garmetix.getDaoSession().getVisitDao().load(mId);
                    if (visit != null) {
                        try {
                            // Visits selected directly use removeCompletely, while the outbox
                            // branch below calls plain remove on a linked visit.
                            visit.removeCompletely(mContext);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }
                else if (Type.equals("WEBSYS_ORDER")){
                    WebsysOrder websysOrder = Garmetix.getDaoSession().getWebsysOrderDao().load(mId);
                    if (websysOrder != null) {
                        try {
                            websysOrder.remove(mContext);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }
                else if (Type.equals("CASE_ENTITY")){
                    CaseEntity caseEntity = Garmetix.getDaoSession().getCaseEntityDao().load(mId);
                    if (caseEntity != null) {
                        try {
                            caseEntity.remove(mContext);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }
                else if (Type.equals("OUTBOX")){
                    // Looked up before the outbox row is removed, so the lookup by outbox id runs
                    // while that row is still stored.
                    GarmetixEntity garmetixEntity=DataBaseManager.instance(mContext).getEntityByOutboxId(mId);

                    Outbox outbox= Garmetix.getDaoSession().getOutboxDao().load(mId);
                    if (outbox != null) {
                        try {
                            outbox.remove(mContext);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                    // entity referenced by the outbox record
                    if(garmetixEntity!=null){

                        try {
                            // The generic remove runs first. The instanceof chain below then calls
                            // remove again through the matching concrete type, and an entity of a
                            // type outside the chain gets only this call.
                            garmetixEntity.remove(mContext);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }

                        if (garmetixEntity instanceof Visit) {
                            Visit visit=(Visit)garmetixEntity;
                            if (visit != null) {
                                try {
                                    visit.remove(mContext);
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        }
                        else if (garmetixEntity instanceof WebsysOrder){
                            WebsysOrder websysOrder=(WebsysOrder)garmetixEntity;
                            if (websysOrder != null) {
                                try {
                                    websysOrder.remove(mContext);
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        }
                        else if (garmetixEntity instanceof FormData){
                            FormData formData=(FormData)garmetixEntity;
                            if (formData != null) {
                                try {
                                    formData.remove(mContext);
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        }
                        else if (garmetixEntity instanceof WebsysOrderItem){
                            WebsysOrderItem websysOrderItem=(WebsysOrderItem)garmetixEntity;
                            if (websysOrderItem != null) {
                                try {
                                    websysOrderItem.remove(mContext);
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        }
                        else if (garmetixEntity instanceof VisitFormData){
                            VisitFormData visitFormData=(VisitFormData)garmetixEntity;
                            if (visitFormData != null) {
                                try {
                                    visitFormData.remove(mContext);
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        }
                        else if (garmetixEntity instanceof MInOut){
                            MInOut minOut=(MInOut)garmetixEntity;
                            if (minOut != null) {
                                try {
                                    minOut.remove(mContext);
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        }
                        else if (garmetixEntity instanceof MInOutLine){
                            MInOutLine inOutLine=(MInOutLine)garmetixEntity;
                            if (inOutLine != null) {
                                try {
                                    inOutLine.remove(mContext);
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        }
                        else if (garmetixEntity instanceof CaseEntity){
                            CaseEntity caseEntity=(CaseEntity)garmetixEntity;
                            if (caseEntity != null) {
                                try {
                                    caseEntity.remove(mContext);
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                        }

                    }
                }

                // Called after every branch whether or not anything was found or removed, so the
                // caller should reload its data rather than assume a deletion happened.
                dialogNumberListenr.onOK();


                // cancel closes the dialog; the No handler does the same without touching data or
                // calling the listener.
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

    /**
     * Callback for the Yes outcome. It carries no result, so the listener can't tell whether a row
     * was actually deleted.
     */
    public interface showDialogNumberListenr {
        public void onOK();

    }
}
