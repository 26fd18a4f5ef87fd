/*
 * Builds and shows a modal form for creating or editing a petty cash batch, with a petty cash
 * chosen from a spinner, start and end dates from Jalali date pickers, and an optional reference
 * document number. The constructor shows the form at once. Widgets are wired up first, a missing
 * batch is then replaced by a new open one, and saved values fill the form. Saving stores the
 * batch, records an outbox row that queues it for sending, and asks the hosting VPetyList to
 * reload. The context must be a VPetyList, because the date pickers and the save handler cast it.
 */
package com.garmetix.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.garmetix.calendar.BaseDateUtil;
import com.garmetix.calendar.CalendarType;
import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.PettyCash;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VPetyList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends View to use its Context constructor, OnClickListener and layout-direction constant; the
 * instance itself is not added to any layout here.
 */
public class PettyCashBatchDialog extends View {
    /**
     * Assigned at the end of showDialog; the cancel and save handlers dismiss it, and they can run
     * only after it has been shown.
     */
    private Dialog dialog;
    private Context context;
    /**
     * May be null on entry; showDialog replaces null with a fresh batch, and the date and save
     * handlers write into whichever batch this field holds.
     */
    private PettyCashBatch batch;
    private Spinner pettyCashes;
    /**
     * Kept so the save handler can map the spinner's selected name back to a PettyCash; spinner
     * positions follow this list's order.
     */
    private List<PettyCash> pettyCashList;
    private EditText pettycashRefEdt;
    private Button chooseStart;
    private Button chooseEnd;

    public PettyCashBatchDialog(Context context, PettyCashBatch batch) {
        super(context);
        this.batch = batch;
        this.context = context;
        // The dialog is built and shown during construction, so callers only create the object.
        showDialog();
    }

    private void showDialog() {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pettycashbatch_dialog, null);
        // Forces right-to-left layout whatever the device locale.
        view.setLayoutDirection(LAYOUT_DIRECTION_RTL);

        TextView pettycashTiltleTV = (TextView) view.findViewById(R.id.petty_cash_title_tv);
        TextView pettycashRefNumTv = (TextView) view.findViewById(R.id.petty_cash_ref_num_tv);
        pettycashRefEdt = (EditText) view.findViewById(R.id.petty_cash_ref_num_edt);
        Button save = (Button) view.findViewById(R.id.save_btn);
        Button cancel = (Button) view.findViewById(R.id.cancel_btn);

        chooseStart = (Button) view.findViewById(R.id.start_date_btn);
        chooseEnd = (Button) view.findViewById(R.id.end_date_btn);
        pettyCashes = (Spinner) view.findViewById(R.id.petty_cash_sp);
        pettycashTiltleTV.setTypeface(FontGarmetix.getBobyFont(context));
        pettycashRefNumTv.setTypeface(FontGarmetix.getBobyFont(context));
        pettycashRefEdt.setTypeface(FontGarmetix.getBobyFont(context));
        save.setTypeface(FontGarmetix.getBobyFont(context));
        cancel.setTypeface(FontGarmetix.getBobyFont(context));
        chooseStart.setTypeface(FontGarmetix.getBobyFont(context));
        chooseEnd.setTypeface(FontGarmetix.getBobyFont(context));


        pettycashTiltleTV.setText(context.getResources().getString(R.string.pettyCash) + "*: ");
        pettycashRefNumTv.setText(context.getResources().getString(R.string.petty_cash_batch_ref_doc_number) + ": ");
        // A stored reference number of 0 counts as unset and leaves the field empty.
        if (batch != null && batch.getRefDocNumber() != null && batch.getRefDocNumber() != 0) {
            pettycashRefEdt.setText(batch.getRefDocNumber().toString());
        }

        pettycashRefNumTv.setText(context.getResources().getString(R.string.petty_cash_batch_ref_doc_number) + ": ");

        chooseStart.setText(context.getResources().getString(R.string.contract_from_date));
        chooseEnd.setText(context.getResources().getString(R.string.contract_to_date));
        save.setText(context.getResources().getString(R.string.save));
        cancel.setText(context.getResources().getString(R.string.mdtp_cancel));


        // fill spinner with available pettyCash!

        pettyCashList = Garmetix.getDaoSession().getPettyCashDao().loadAll();
        // With no petty cash rows the method returns after the toast, so no dialog is created and
        // none of the listeners below are attached.
        if (pettyCashList.size() == 0) {
            Toast.makeText(context, getResources().getString(R.string.not_access_petty), Toast.LENGTH_LONG).show();
            return;
        } else {
            List<String> spinnerArray = new ArrayList<String>();
            for (PettyCash cash : pettyCashList) {
                spinnerArray.add(cash.getName());
            }
            // Adapter positions match pettyCashList indices, which the selection step near the end
            // relies on.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    context, android.R.layout.simple_spinner_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pettyCashes.setAdapter(adapter);
        }

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }

        });

        chooseStart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A fresh PersianCalendar opens the picker on today's Jalali date, not on the
                // batch's stored start date.
                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so one is added; for example, picking
                        // month index 0 passes month 1. The picker is Jalali in every language.
                        Date date = new Date(BaseDateUtil.getTime(CalendarType.Persian, year, monthOfYear + 1, dayOfMonth));
                        chooseStart.setText(context.getResources().getString(R.string.contract_from_date) + " " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(Long.valueOf(date.getTime()), "yyyy/MM/dd"), context));
                        // Only the in-memory batch changes here; nothing is stored until Save is
                        // pressed.
                        batch.setStartDate(date);
                    }
                }, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
                datePickerDialog.setThemeDark(false);
                datePickerDialog.setCancelable(true);
                // The cast requires the context to be a VPetyList activity; the string resource
                // serves as the fragment tag.
                datePickerDialog.show(((VPetyList) context).getFragmentManager(), context.getResources().getString(R.string.SFROM));
            }
        });

        chooseEnd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        Date date = new Date(BaseDateUtil.getTime(CalendarType.Persian, year, monthOfYear + 1, dayOfMonth));
                        chooseEnd.setText(context.getResources().getString(R.string.contract_to_date) + " " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(Long.valueOf(date.getTime()), "yyyy/MM/dd"), context));
                        // Set the same way as the start date, but save does not require it, so a
                        // batch can be stored without an end date.
                        batch.setEndDate(date);

                    }
                }, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
                datePickerDialog.setThemeDark(false);
                datePickerDialog.setCancelable(true);
                datePickerDialog.show(((VPetyList) context).getFragmentManager(), context.getResources().getString(R.string.STO));
            }
        });

        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date is the only field checked; without it a toast appears and nothing
                // is saved.
                if (batch.getStartDate() == null) {
                    Toast.makeText(context, getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
                    return;
                }
                PettyCash selectedPettyCash = null;
                // With a single petty cash it is taken directly; otherwise the first PettyCash
                // whose name equals the spinner's selected text is used, so with duplicate names
                // the earliest in the list wins.
                if (pettyCashList.size() == 1) {
                    selectedPettyCash = pettyCashList.get(0);
                } else {
                    for (PettyCash cash : pettyCashList) {
                        if (cash.getName().equals(pettyCashes.getSelectedItem())) {
                            selectedPettyCash = cash;
                            break;
                        }
                    }
                }
                // An empty field keeps the batch's earlier reference number instead of clearing
                // it.
                if (!pettycashRefEdt.getText().toString().isEmpty()) {
                    batch.setRefDocNumber(Long.valueOf(pettycashRefEdt.getText().toString()));
                }
                batch.setPettyCashID(selectedPettyCash.getId());
                // Every save marks the batch valid and open, including edits of an existing batch.
                batch.setValid(true);
                batch.setOpen(true);
                try {
                    // Saved before the outbox step, which looks up its row and the batch's entries
                    // by batch.getId().
                    batch.save(context, true);

                    Outbox outbox = DataBaseManager.instance(context).getOutboxByTableNameAndID("PETTY_CASH_BATCH", batch.getId());
                    String actionType = "INSERT";
                    String status = "INIT";
                    // A batch that already has a server id (SID) is queued as an UPDATE with
                    // status SENDING; otherwise it starts as an INSERT in INIT.
                    if (batch.getSID() != null) {
                        status = "SENDING";
                        actionType = "UPDATE";
                    }

                    // a new batch that already has entries is sent right away
                    List<PettyCashEntry> checkEmpty = DataBaseManager.instance(context).loadPettyEntryByPettyID(batch.getId());
                    // For example, a batch with no SID and two stored entries ends up as INSERT
                    // with SENDING, while one with no entries stays INSERT with INIT.
                    if (batch.getSID() == null && checkEmpty != null && !checkEmpty.isEmpty())
                        status = "SENDING";
                    // Only one outbox row per batch is used: an existing row gets its status and
                    // action overwritten, otherwise a new header row (not a detail row) is
                    // inserted with its created and updated times set to now.
                    if (outbox == null) {
                        Outbox outbox1 = new Outbox("PETTY_CASH_BATCH", batch.getId(), actionType);
                        outbox1.setStatus(status);
                        outbox1.setIsDetail(false);
                        outbox1.setValid(true);
                        outbox1.setCreatedAt(DateTimeUtil.getCurrentDate());
                        outbox1.setUpdatedAt(DateTimeUtil.getCurrentDate());
                        Garmetix.getDaoSession().getOutboxDao().insert(outbox1);
                    } else {
                        outbox.setStatus(status);
                        outbox.setActointype(actionType);
                        outbox.save(context,false);
                    }
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }

                // Dismisses first, then the host reloads its data so the list shows the saved
                // batch.
                dialog.dismiss();
                ((VPetyList) context).initData();
            }
        });

        // Runs after the listeners are attached but before any of them can fire, so the handlers
        // always see a non-null batch.
        if (batch == null) {
            batch = new PettyCashBatch();
            batch.setDocStatus("open");
            batch.setDeleted(false);
            // the column is NOT NULL; the server gives the number (0 until then)
            batch.setDocNumber(0L);
        }

        // Pre-fills the date buttons of an edited batch with the same label and Farsi-digit date
        // that the pickers produce.
        if (batch.getStartDate() != null) {
            chooseStart.setText(context.getResources().getString(R.string.contract_from_date) + " " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(batch.getStartDate().getTime(), "yyyy/MM/dd"), context));
        }

        if (batch.getEndDate() != null) {
            chooseEnd.setText(context.getResources().getString(R.string.contract_to_date) + " " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(batch.getEndDate().getTime(), "yyyy/MM/dd"), context));
        }

        // Moves the spinner to the batch's petty cash; if no id matches, the spinner stays on its
        // first item.
        if (batch.getPettyCashID() != null) {
            // select petty cash in spinner
            for (PettyCash cash : pettyCashList) {
                if (batch.getPettyCashID().equals(cash.getId())) {
                    pettyCashes.setSelection(pettyCashList.indexOf(cash));
                }
            }
        }

        // Created last, after every view is set up; the cancel and save handlers read this field
        // when clicked.
        dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
    }
}
