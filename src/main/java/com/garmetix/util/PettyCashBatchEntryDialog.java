/*
 * Shows a right-to-left form in an AlertDialog for adding one entry to a petty cash batch, with
 * fields for project, cost center, amount, Jalali date and description. The constructor stores the
 * batch and charge ID, creates a fresh PettyCashEntry and builds the dialog at once. All the
 * listeners in showDialog share that entry and the PettyCash fund loaded for the batch. On save,
 * the amount is checked against the fund's current credit and the entry is filled and saved.
 * Outbox rows for the batch and the entry are then marked SENDING, the credit is reduced, and the
 * hosting VPety screen is told to reload before the dialog closes.
 */
package com.garmetix.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.garmetix.calendar.BaseDateUtil;
import com.garmetix.calendar.CalendarType;
import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CostCenter;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.PettyCash;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.model.Project;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VPety;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends View so that it can use the View's getResources() for several messages; the form itself
 * is shown in the AlertDialog, not in this view.
 */
public class PettyCashBatchEntryDialog extends View {
    /**
     * Assigned only at the end of showDialog. It stays null when showDialog returns early for an
     * empty project or cost center list, and in that case no dialog appears.
     */
    private Dialog             dialog;
    private Button             chooseStart;
    private EditText           amountEdt;
    private Context            context;
    private PettyCashBatch       batch;
    private AutoCompleteTextView projects;
    private AutoCompleteTextView costCenterSp;
    private List<Project>      projectsList;
    private List<CostCenter>   costCenterList;
    /**
     * One entry per dialog. The date picker sets its date, and the save button fills every other
     * field before saving it.
     */
    private PettyCashEntry       entry;
    /**
     * Copied unchanged onto the entry at save; as a Long it may be null.
     */
    private Long              chargeID;
    
    /**
     * Creating the object shows the dialog right away. The context must be a VPety, since the date
     * picker and the save button cast it to VPety.
     */
    public PettyCashBatchEntryDialog (Context context, PettyCashBatch batch, Long chargeID) {
        super (context);
        this.batch   = batch;
        this.context = context;
        this.entry = new PettyCashEntry();
        this.chargeID = chargeID;
        showDialog ();
    }
    
    /**
     * Steps run in this order: inflate, load the fund, load the lists (returning early if either
     * is empty), wire the listeners, pre-fill the cost center, then build and show the dialog.
     */
    private void showDialog () {
        
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from (context);
        View mView = layoutInflaterAndroid.inflate (R.layout.pettycashbatchentry_dialog, null);
        // Forces right-to-left layout whatever the device locale is.
        mView.setLayoutDirection (mView.LAYOUT_DIRECTION_RTL);
        
        TextView projectTitleTv = (TextView) mView.findViewById (R.id.project_title_tv);
        projects = (AutoCompleteTextView) mView.findViewById (R.id.project_auto);
        // Tapping the field selects its whole text, so typing replaces the current project name
        // rather than appending to it.
        projects.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                projects.selectAll ();
            }
        });
        
        TextView costCenterTitleTv = (TextView) mView.findViewById (R.id.cost_center_title_tv);
        costCenterSp = (AutoCompleteTextView) mView.findViewById (R.id.cost_center_auto);
        
        TextView amountTitleTv = (TextView) mView.findViewById (R.id.amount_title_tv);
        amountEdt = (EditText) mView.findViewById (R.id.amount_edt);
        final EditText description = (EditText) mView.findViewById (R.id.description_edt);
        
        final Button   button    = (Button) mView.findViewById (R.id.save_btn);
        Button   cancelBtn = (Button) mView.findViewById (R.id.cancel_btn);
        
        chooseStart = (Button) mView.findViewById (R.id.date_btn);
        // set everything with bobyFont
        
        projectTitleTv.setTypeface (FontGarmetix.getBobyFont (context));
        costCenterTitleTv.setTypeface (FontGarmetix.getBobyFont (context));
        amountTitleTv.setTypeface (FontGarmetix.getBobyFont (context));
        amountEdt.setTypeface (FontGarmetix.getBobyFont (context));
        description.setTypeface (FontGarmetix.getBobyFont (context));
        button.setTypeface (FontGarmetix.getBobyFont (context));
        cancelBtn.setTypeface (FontGarmetix.getBobyFont (context));
        chooseStart.setTypeface (FontGarmetix.getBobyFont (context));
        
        projectTitleTv.setText (context.getResources ().getString (R.string.project) + "*: ");
        costCenterTitleTv.setText (context.getResources ().getString (R.string.costCenter) + ": ");
        // The fund is looked up by the batch's pettyCashID. Its ProjectRequire flag drives the
        // project field and its check, and its MaxCredit drives the credit checks. The same
        // instance is changed and saved after a successful save.
        final PettyCash pettycash = Garmetix.getDaoSession().getPettyCashDao().load(batch.getPettyCashID());
        // When no project is required, the project row is hidden. Save then skips the project
        // lookup and leaves the entry's projectID unset.
        if(pettycash.getProjectRequire() == false)
        {
            projectTitleTv.setVisibility(View.GONE);
            projects.setVisibility(View.GONE);
        }
        chooseStart.setText (context.getResources ().getString (R.string.date).concat ("*"));
        amountTitleTv.setText (context.getResources ().getString (R.string.Samount) + "*");
        description.setHint (context.getResources ().getString (R.string.explain));
        button.setText (context.getResources ().getString (R.string.save));
        cancelBtn.setText (context.getResources ().getString (R.string.mdtp_cancel));
        
        // Projects are loaded even when the project row is hidden. An empty list ends setup with a
        // toast and no dialog, even for a fund that requires no project.
        projectsList = Garmetix.getDaoSession ().getProjectDao ().loadAll ();
        if (projectsList.size () == 0) {
            Toast toast = Toast.makeText (context, getResources ().getString (R.string.not_access_project), Toast.LENGTH_LONG);
            toast.show ();
            return;
        }
        
        ArrayList<String> projectList = new ArrayList<> ();
        for (Project project : projectsList)
            projectList.add (project.getName ());
        // Suggestions appear after one typed character.
        projects.setThreshold (1);
        ArrayAdapter<String> projectAdapter = new ArrayAdapter<> (context, android.R.layout.simple_dropdown_item_1line, projectList);
        projects.setAdapter (projectAdapter);
        
        projects.addTextChangedListener (new TextWatcher () {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                if (s.length () != 0) {
                    // When the converted text differs from the typed text, the field is replaced
                    // with the converted text. That replace fires this watcher again, and on that
                    // pass the equality check stops the loop.
                    if (!s.toString ().equals (StringUtill.convertDigitsToEnglish (s).toString ())) {
                        projects.getEditableText ().replace (0, s.length (),
                                                             StringUtill.convertDigitsToEnglish (s));
                    }
                }
            }
            
            @Override
            public void afterTextChanged (Editable s) {
            
            }
        });
        
        // An empty cost center list ends setup the same way as an empty project list.
        costCenterList = Garmetix.getDaoSession ().getCostCenterDao ().loadAll ();
        if (costCenterList.size () == 0) {
            Toast toast = Toast.makeText (context, getResources ().getString (R.string.not_access_cost_center), Toast.LENGTH_LONG);
            toast.show ();
            return;
        }
        ArrayList<String> costCenterNames = new ArrayList<> ();
        for (CostCenter costc : costCenterList)
            costCenterNames.add (costc.getName ());
        costCenterSp.setThreshold (1);
        ArrayAdapter<String> costCenterAdapter = new ArrayAdapter<> (context, android.R.layout.simple_dropdown_item_1line, costCenterNames);
        costCenterSp.setAdapter (costCenterAdapter);
        
        cancelBtn.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                dialog.dismiss ();
            }
        });
        
        chooseStart.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                
                // The picker opens on today's Persian date.
                final PersianCalendar now = new PersianCalendar ();
                DatePickerDialog dp = DatePickerDialog.newInstance (
                        new DatePickerDialog.OnDateSetListener () {
                            @Override
                            public void onDateSet (DatePickerDialog dialog, int year, int month, int day) {
                                // The picker's month gets +1; the picker is Jalali in every
                                // language. The chosen date is kept on the entry, and save
                                // checks it is non-null.
                                Date d = new Date (BaseDateUtil.getTime (CalendarType.Persian, year, month + 1, day));
                                chooseStart.setText (context.getResources ().getString (R.string.date) + " " +
                                                             StringUtill.ConvertDigitsToFarsi (DateUtil.toSolarString (d.getTime (), "yyyy/MM/dd"), context));
                                entry.setDate (d);
                            }
                        },
                        now.getPersianYear (),
                        now.getPersianMonth (),
                        now.getPersianDay ()
                                                                         );
                dp.setThemeDark (false);
                dp.setCancelable (true);
                // The cast needs the context to be a VPety so its fragment manager can host the
                // picker. The SFROM string is only the fragment tag.
                dp.show (((VPety) context).getFragmentManager (), context.getResources ().getString (R.string.SFROM));
            }
        });
        
        
        button.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // An empty field gives 0. Commas added by the amount watcher are stripped before
                // parsing, so "12,500" becomes 12500.0.
                Double amount = 0.0;
                if (amountEdt.getText ().length () > 0) {
                    amount = Double.parseDouble (amountEdt.getText ().toString ().replaceAll (",", ""));
                }
                // A MaxCredit of 0 means the fund has no credit limit, and both this check and the
                // later credit deduction are skipped.
                if(pettycash.getMaxCredit() != 0)
                {
                    // For example, with a current credit of 10000 an amount of 12500 shows a toast
                    // and returns with nothing saved.
                    if (amount > pettycash.getCurrentCredit())
                    {
                        Toast.makeText (context, context.getResources ().getString (R.string.amount_is_larger_than_credit), Toast.LENGTH_LONG).show ();
                        return ;
                    }
                }
                // Rejects an amount below 1, a missing date, an empty project field when a project
                // is required, and an empty cost center field. In each case the dialog stays open.
                if (amount < 1
                        || amount == 0
                        || entry.getDate() == null
                        || (pettycash.getProjectRequire() && projects.getText ().toString ().length () < 1)
                        || costCenterSp.getText ().toString ().length () < 1)
                {
                    Toast.makeText (context, getResources ().getString (R.string.SEmptyEdittext), Toast.LENGTH_LONG).show ();
                } else {
                    Project projectRes = null;
                    if(pettycash.getProjectRequire())
                    {
                        // With exactly one project, that project is used whatever the field holds.
                        // Otherwise the field must match a project name exactly, and no match
                        // shows a toast and stops the save.
                        if (projectsList.size () == 1)
                            projectRes = projectsList.get (0);
                        else
                            for (Project proj : projectsList) {
                                if (proj.getName ().equals (projects.getText ().toString ())) {
                                    projectRes = proj;
                                    break;
                                }
                            }
                        if (projectRes == null) {
                            Toast.makeText (context, getResources ().getString (R.string.invalid_project), Toast.LENGTH_LONG).show ();
                            return;
                        }
    
                        entry.setProjectID (projectRes.getId ());
                    }
                    
                    // When the typed text matches no cost center name, the first cost center in
                    // the list is used.
                    CostCenter costCenterRes = costCenterList.get(0);
                    for (CostCenter costc : costCenterList) {
                        if (costc.getName ().equals (costCenterSp.getText ().toString ())) {
                            costCenterRes = costc;
                            break;
                        }
                    }
                    entry.setCostCenterID(costCenterRes.getId());
                    entry.setPettyCashBatchID(batch.getId());
                    entry.setDescription(description.getText().toString());
                    entry.setChargeID(chargeID);
                    entry.setDeleted(false);
                    
                    if (entry.getDate () == null)
                        entry.setDate (DateTimeUtil.getCurrentDate ());
                    entry.setValid (true);
                    entry.setAmount (amount);
                    // A batch whose ID is null or 0 blocks the save with a toast, and the dialog
                    // stays open.
                    if(entry.getPettyCashBatchID() == null || entry.getPettyCashBatchID() == 0) {
                        Toast.makeText (context, context.getResources().getString(R.string.error_on_creating_batch_entry), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // The entry is saved before the outbox lookups below, because they key
                            // on entry.getId().
                            entry.save(context, true);
                            // If the batch has an outbox row and no SID, that row is set to
                            // SENDING so the batch goes out along with its entry.
                            Outbox out = DataBaseManager.instance (context).getOutboxByTableNameAndID ("PETTY_CASH_BATCH", batch.getId ());
                            if (out != null && batch.getSID () == null) {
                                out.setStatus ("SENDING");
                                out.save (context, false);
                            }
                            // The entry gets a new INSERT outbox row marked SENDING, or its
                            // existing row is reset to SENDING with action INSERT.
                            out = DataBaseManager.instance (context).getOutboxByTableNameAndID ("PETTY_CASH_ENTRY", entry.getId ());
                            if (out == null) {
                                out = new Outbox ("PETTY_CASH_ENTRY", entry.getId (), "INSERT");
                                out.setStatus ("SENDING");
                                out.setIsDetail (false);
                                out.setValid (true);
                                out.setCreatedAt (DateTimeUtil.getCurrentDate ());
                                out.setUpdatedAt (DateTimeUtil.getCurrentDate ());
                                Garmetix.getDaoSession ().getOutboxDao ().insert (out);
                            
                            } else {
                                out.setStatus ("SENDING");
                                out.setActointype ("INSERT");
                                out.save (context, false);
                            
                            }
                            // For example, a credit of 10000 and an amount of 2500 leave 7500. The
                            // fund is saved whether or not it has a limit.
                            if(pettycash.getMaxCredit() != 0)
                            {
                                pettycash.setCurrentCredit(pettycash.getCurrentCredit() - amount);
                            }
                            pettycash.save(context, false);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                        // reloads the entry list and the batch total above it
                        ((VPety) context).orderchanged (0, null, null, null);
                        dialog.dismiss ();
                    }
                }
            }
        });
        
        amountEdt.addTextChangedListener (new TextWatcher () {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
            
            }
            
            @Override
            public void afterTextChanged (Editable s) {
                
                // Text of one character is left as typed; formatting starts from the second
                // character.
                if (amountEdt.getText ().toString ().length () > 1) {
                    // The listener is removed so that the setText calls below do not fire it
                    // again, and it is re-added once formatting is done.
                    amountEdt.removeTextChangedListener (this);
                    String value = amountEdt.getText ().toString ();
                    
                    String valueWithoutComma = value.replaceAll (",", "");
                    // Going over the credit drops the last typed character. For example, with a
                    // credit of 5000, typing a 1 after "5,000" gives "50001", which is over the
                    // limit, so the text returns to "5,000".
                    if (pettycash.getMaxCredit () != 0 && pettycash.getCurrentCredit () < Double.parseDouble (valueWithoutComma)) {
                        Toast.makeText (context, getResources ().getString (R.string.amount_is_larger_than_credit), Toast.LENGTH_LONG).show ();
                        value = value.substring (0, value.length () - 1);
                        valueWithoutComma = value.replaceAll (",", "");
                    }
                    // More than three digits are regrouped, so "12345" becomes "12,345". Three or
                    // fewer lose any comma left over, so deleting from "1,234" gives "1,23", which
                    // becomes "123".
                    if (valueWithoutComma.length () > 3) {
                        amountEdt.setText (thousandSeparator (valueWithoutComma));
                    } else {
                        if (value.contains (",")) {
                            amountEdt.setText (valueWithoutComma);
                        }
                    }
                    
                    // Puts the cursor back at the end, since setText would otherwise leave it at
                    // the start.
                    amountEdt.setSelection (amountEdt.length ());
                    amountEdt.addTextChangedListener (this);
                }
            }
        });
        
        // The first cost center is pre-filled in the field; at save the entry takes the cost center
        // whose name matches the field.
        if (costCenterList.size () > 0)
            costCenterSp.setText (costCenterList.get (0).getName ());
        
        
        // The dialog is built only after every listener is wired; this is the only place the
        // dialog field is set.
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder (context)
                .setView (mView);
        dialog = alertdialogbuilder.create ();
        dialog.show ();
    }
    
    // inserts a comma before every group of three digits, counted from the right
    private String thousandSeparator (String str) {
        // The input must hold no commas. Example "1234567": the length is 7, so quo is 2 and rem
        // is 1. With count 2 a comma goes in at 7-6=1, giving "1,234567". With count 1 the length
        // is 8, so a comma goes in at 8-3=5, giving "1,234,567". Each pass counts from the end, so
        // commas already added sit to the left and do not shift it.
        int value = str.length ();
        int quo, rem;
        quo = value / 3;
        rem = value % 3;
        // When the length is a multiple of three, one group fewer is needed: "123456" gets only
        // one comma, giving "123,456", with no leading comma.
        if (rem == 0)
            quo--;
        String separator = ",";
        
        for (int count = quo; count >= 1; count--) {
            str = str.substring (0, str.length () - (count * 3)) + separator + str.substring (str.length () - (count * 3));
        }
        
        return str;
        
    }
    
    
}
