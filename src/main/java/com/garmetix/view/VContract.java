/*
 * Edits one contract record. onCreate takes the contract id and the linked contact, customer and
 * visit ids from the saved state or the launching intent, loads the contract and decides read-only
 * mode from its SID, the "CONTRACT" ACL entry and the outbox status. It then builds the form with
 * init, fills the group spinner with initData and shows the record with LoadData. A screen opened
 * without a stored contract saves an empty Contract at once, so the date dialogs and the save
 * paths always have a record id to work with. The save menu item checks the form, saves it, queues
 * the outbox entry when no visit is linked, and back() opens the screen named by the "type" extra
 * and the outbox status.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Contract;
import com.garmetix.model.ContractDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.ProductGroup;
import com.garmetix.model.ProductGroupDao;
import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.List;

public class VContract extends BaseActivity {

    /**
     * Starts at 0 and nothing shown assigns it before onSessionQueryComplete, so the call from
     * onCreate takes the default-colour branch.
     */
    private int mSessionColor;
    EditText mExplan;
    EditText mName;
    EditText mFromDate;
    EditText mToDate;
    Toolbar toolbar;
    Spinner mGroupSpinner;
    Context mContext;
    private Handler mHandler = new Handler();
    private boolean mIsKeynote = false;
    /**
     * When true, ReadOnly disables the form, the save item is hidden and a back press skips the
     * delete-draft prompt.
     */
    boolean mReadOnly = false;
    /**
     * The record being edited. It is null only until onCreate either loads it or calls save() to
     * create one.
     */
    Contract mContract;
    /**
     * Zero means no id was supplied. save() copies only ids above zero onto a new contract.
     */
    long mContactId = 0;
    long mCustomerId = 0;
    long mVisitID = 0;
    /**
     * Source id and type come from the "id" and "type" extras. back() switches on the type, and on
     * mOutboxStatus, to pick the screen to return to.
     */
    long mSourceId;
    String mSourceType;
    String mOutboxStatus;
    ImageButton mDelFromDate;
    ImageButton mDelToDate;
    /**
     * Loaded when a visit id is known. SaveData then copies the visit's contact, customer and own
     * id onto the contract.
     */
    Visit mVisit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_contract);
        mContext = this;
        // A theme marked as a floating window gets a close icon in place of the up arrow.
        final boolean isFloatingWindow = shouldBeFloatingWindow();
        final Toolbar toolbar = getActionBarToolbar();

        toolbar.setNavigationIcon(isFloatingWindow ? R.drawable.ic_ab_close : R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation press goes through the same handler as the back key, so
                // the delete-draft prompt applies to it as well.
                backPressedHandler();
            }
        });
        long contractId = 0;
        // A fresh launch reads the ids from the intent extras. A recreated screen reads the bundle
        // written by onSaveInstanceState. A missing key reads as 0.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                contractId = getIntent().getExtras().getLong(Parameters.CONTRACTID);
                mVisitID = getIntent().getExtras().getLong(Parameters.VISIT_ID);
                mContactId = getIntent().getExtras().getLong(Parameters.CONTACTID);
                mCustomerId = getIntent().getExtras().getLong(Parameters.CUSTOMERID);
            }
        } else {
            contractId = savedInstanceState.getLong(Parameters.CONTRACTID);
            mVisitID = savedInstanceState.getLong(Parameters.VISIT_ID);
            mContactId = savedInstanceState.getLong(Parameters.CONTACTID);
            mCustomerId = savedInstanceState.getLong(Parameters.CUSTOMERID);
        }
        // The read-only flag, source id, source type and outbox status are always read from the
        // intent, even after recreation.
        mReadOnly = getIntent().getExtras().getBoolean(Parameters.READONLY);
        mSourceId = getIntent().getExtras().getLong("id");
        mSourceType = getIntent().getExtras().getString("type");
        mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);

        // An id of 0 means a new contract, and mContract stays null here.
        if (contractId != 0) {
            mContract = Garmetix.getDaoSession().getContractDao().load(contractId);
        }
        // The flag is first cleared for a new or unsynced contract, or for a synced one the ACL
        // marks editable. The two checks after it can set it again, so the order decides the
        // result. For example, an intent asking for read-only on an unsynced contract ends
        // editable unless the outbox status is SENDING or RESENDING.
        if (mContract == null || mContract.getSID() == null ||
                (mContract.getSID() != null && ACLUtil.getACL(mContext).isEditable("CONTRACT")))
            mReadOnly = false;
        if (mOutboxStatus != null && (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING")))
            mReadOnly = true;
        if (mContract != null && mContract.getSID() != null &&
                !ACLUtil.getACL(mContext).isEditable("CONTRACT"))
            mReadOnly = true;
        // If no visit id was passed, the stored contract's visit id is used, so mVisit can be
        // loaded and SaveData keeps the visit links.
        if (mVisitID == 0 && mContract != null && mContract.getVisit_id() != null) {
            mVisitID = mContract.getVisit_id();
        }
        if (mVisitID > 0) mVisit = Garmetix.getDaoSession().getVisitDao().load(mVisitID);
        TextView tx = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tx.setTypeface(FontGarmetix.getBobyFont(mContext));
        // getDimension returns pixels, and setTextSize takes scaled units, so the value is divided
        // by density. For example, 36 px at density 3 gives 12.
        tx.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
        if (mContract == null)
            tx.setText(mContext.getResources().getString(R.string.create_contract));
        else tx.setText(mContext.getResources().getString(R.string.edit_contract));
        // init must run first because initData and LoadData use the widgets it binds. initData
        // fills the spinner before LoadData selects the contract's group in it.
        onSessionQueryComplete();
        init();
        initData();
        LoadData(false);
        // Disabling comes after LoadData so the read-only fields still show the stored values.
        if (mReadOnly) {
            ReadOnly();
        }
        // Creating and saving the record now gives the listeners a non-null mContract with an id
        // to pass to the date dialog.
        if (mContract == null) save();
    }

    /**
     * Replaces mContract with a fresh Contract that carries only the linked ids above zero, then
     * stores it. A save failure is reported to CrashReporter and mContract stays as an unsaved
     * object.
     */
    public void save() {
        mContract = new Contract();
        if (mContactId > 0) mContract.setContact_id(mContactId);
        if (mCustomerId > 0) mContract.setCustomer_id(mCustomerId);
        if (mVisitID > 0) mContract.setVisit_id(mVisitID);
        try {
            mContract.save(mContext,true);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * Removes the contract's "CONTRACT" outbox entry first and then the contract itself. A failure
     * in either step is reported and does not stop the other step.
     */
    public void deleteRecord() {
        if (mContract != null) {
            Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mContract.getId(), "CONTRACT");
            if (outbox != null) {
                try {
                    outbox.remove(mContext);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
            try {
                mContract.remove(mContext);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
    }

    /**
     * Disables and dims every editable control. The save menu item is hidden separately in
     * onCreateOptionsMenu.
     */
    private void ReadOnly() {
        mExplan.setEnabled(false);
        mExplan.setAlpha(0.7f);
        mGroupSpinner.setEnabled(false);
        mGroupSpinner.setAlpha(0.7f);
        mName.setEnabled(false);
        mName.setAlpha(0.7f);
        mFromDate.setEnabled(false);
        mFromDate.setAlpha(0.7f);
        mToDate.setEnabled(false);
        mToDate.setAlpha(0.7f);
        mDelFromDate.setEnabled(false);
        mDelFromDate.setAlpha(0.7f);
        mDelToDate.setEnabled(false);
        mDelToDate.setAlpha(0.7f);
    }

    /**
     * Reuses the customer-request menu resource and touches only its save item. mReadOnly is
     * already settled by onCreate when this runs.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer_request, menu);
        final MenuItem itemSave = menu.findItem(R.id.save);
        if (mReadOnly) {
            itemSave.setEnabled(false);
            itemSave.setVisible(false);
        }
        return true;
    }

    /**
     * Up navigation always targets VLockScreen. The toolbar's own navigation click goes to
     * backPressedHandler instead.
     */
    @Override
    public Intent getParentActivityIntent() {
        return new Intent(this, VLockScreen.class);
    }

    /**
     * Resolves the isFloatingWindow theme attribute. Non-zero data means true. A missing theme or
     * attribute gives false.
     */
    private boolean shouldBeFloatingWindow() {
        final Resources.Theme theme = getTheme();
        if (theme != null) {
            final TypedValue typedValue = new TypedValue();
            if (theme.resolveAttribute(R.attr.isFloatingWindow, typedValue, true)) {
                return typedValue.data != 0;
            }
        }
        return false;
    }

    /**
     * At 0, the session colour gets the default session colour resource. Any other value is made
     * fully opaque by setting alpha to 255.
     */
    private void onSessionQueryComplete() {
        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255);
        }
        mIsKeynote = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Binds the form widgets, gives them the bordered background, body font and small text size,
     * and wires the date and clear-date buttons.
     */
    public void init() {
        final Typeface bodyTypeface = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        mGroupSpinner = (Spinner) findViewById(R.id.contract_type);
        mExplan = (EditText) findViewById(R.id.contract_expla);
        mExplan.setBackgroundResource(R.drawable.layout_background_border_edittext);
        mName = (EditText) findViewById(R.id.contract_name);
        mName.setBackgroundResource(R.drawable.layout_background_border_edittext);
        mFromDate = (EditText) findViewById(R.id.contract_from_date);
        mFromDate.setBackgroundResource(R.drawable.layout_background_border_edittext);
        mToDate = (EditText) findViewById(R.id.contract_To_Date);
        mToDate.setBackgroundResource(R.drawable.layout_background_border_edittext);
        // Saving before the dialog opens stores the current text and gives the contract an id. The
        // dialog then works on the stored record by id and column name.
        mFromDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SaveData();
                    new DialogContractFromDate(mContext, mContract.getId(), ContractDao.Properties.FromDate.columnName, VContract.this).ShowDialogMethod();
                }

            }
        });
        // Focus on the end date saves the same way and opens the same dialog for the ToDate column.
        mToDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SaveData();
                    new DialogContractFromDate(mContext, mContract.getId(), ContractDao.Properties.ToDate.columnName, VContract.this).ShowDialogMethod();
                }

            }
        });
        // A tap on a date field that already has focus raises no focus change, so the click
        // listener repeats the same save-and-open path.
        mFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveData();
                new DialogContractFromDate(mContext, mContract.getId(), ContractDao.Properties.FromDate.columnName, VContract.this).ShowDialogMethod();
            }
        });
        mToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveData();
                new DialogContractFromDate(mContext, mContract.getId(), ContractDao.Properties.ToDate.columnName, VContract.this).ShowDialogMethod();
            }
        });
        mDelFromDate = (ImageButton) findViewById(R.id.from_date_del);
        mDelFromDate.setBackgroundResource(R.drawable.layout_background_border_edittext);
        mDelToDate = (ImageButton) findViewById(R.id.to_date_del);
        mDelToDate.setBackgroundResource(R.drawable.layout_background_border_edittext);
        // Clearing a date sets it to null in the model, empties the field and saves at once. Focus
        // then moves to the explanation field, so the next tap on a date field fires its focus
        // listener again.
        mDelFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContract != null) {
                    mContract.setFromDate(null);
                    mFromDate.setText("");
                    try {
                        mContract.save(mContext,true);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
                mExplan.requestFocus();
            }
        });
        // Clears the end date the same way as the start-date clear button above.
        mDelToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContract != null) {
                    mContract.setToDate(null);
                    mToDate.setText("");
                    try {
                        mContract.save(mContext,true);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
                mExplan.requestFocus();
            }
        });
        final TextView labelName = (TextView) findViewById(R.id.contract_name_label);
        final TextView labelType = (TextView) findViewById(R.id.contract_group_label);
        final TextView labelFromDate = (TextView) findViewById(R.id.contract_from_date_label);
        final TextView labelToDate = (TextView) findViewById(R.id.contract_to_date_label);
        final TextView labelExplan = (TextView) findViewById(R.id.contract_explain_label);
        mExplan.setTypeface(bodyTypeface);
        labelName.setTypeface(bodyTypeface);
        labelType.setTypeface(bodyTypeface);
        labelFromDate.setTypeface(bodyTypeface);
        labelToDate.setTypeface(bodyTypeface);
        labelExplan.setTypeface(bodyTypeface);
        mName.setTypeface(bodyTypeface);
        mFromDate.setTypeface(bodyTypeface);
        mToDate.setTypeface(bodyTypeface);

        // Uses the same pixel-to-scaled conversion as the toolbar title, but with the small text
        // dimension.
        int i = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
        mExplan.setTextSize(i);
        labelName.setTextSize(i);
        labelType.setTextSize(i);
        labelFromDate.setTextSize(i);
        labelToDate.setTextSize(i);
        labelExplan.setTextSize(i);
        mName.setTextSize(i);
        mFromDate.setTextSize(i);
        mToDate.setTextSize(i);


    }

    /**
     * With reLoad true, the contract is read again from the DAO by id, which drops any unsaved
     * changes in mContract. This path needs mContract to be non-null.
     */
    public void LoadData(boolean reLoad) {
        if (reLoad) {
            mContract = Garmetix.getDaoSession().getContractDao().load(mContract.getId());
        }
        // Clearing focus means the next focus on a date field fires its listener and opens the
        // dialog again.
        mFromDate.clearFocus();
        mToDate.clearFocus();
        if (mContract != null) {
            mExplan.setText(mContract.getDescription());
            mName.setText(mContract.getName());
            // Dates are shown through DateUtil.toSolarString with the pattern yyyy/MM/dd, and
            // their digits pass through StringUtill.ConvertDigitsToFarsi. A null date leaves the
            // field's text unchanged.
            if (mContract.getFromDate() != null)
                mFromDate.setText(StringUtill.ConvertDigitsToFarsi("" + DateUtil.toSolarString(mContract.getFromDate(), "yyyy/MM/dd"), mContext));
            if (mContract.getToDate() != null)
                mToDate.setText(StringUtill.ConvertDigitsToFarsi("" + DateUtil.toSolarString(mContract.getToDate(), "yyyy/MM/dd"), mContext));
            if (mContract.getGroup_id() != null) {
                Long groupID = mContract.getGroup_id();
                List<ProductGroup> productGroups = Garmetix.getDaoSession().getProductGroupDao().loadAll();
                // initData fills the spinner in loadAll order, so the group's position there is
                // its position in the spinner. A group no longer stored leaves the selection as is.
                for (int i = 0; i < productGroups.size(); i++)
                    if (productGroups.get(i).getId().equals(groupID)) mGroupSpinner.setSelection(i);
            }
        }
    }

    /**
     * Spinner items hold only group names, in loadAll order. SaveData and LoadData depend on that
     * name and order. With no groups stored, no adapter is set.
     */
    public void initData() {
        List<ProductGroup> mProductGroup = Garmetix.getDaoSession().getProductGroupDao().loadAll();
        if (mProductGroup.size() > 0) {
            ArrayList<ModelSpinnerItem> list = new ArrayList<ModelSpinnerItem>();
            for (int i = 0; i < mProductGroup.size(); i++) {
                ModelSpinnerItem model = new ModelSpinnerItem();
                model.setItem(mProductGroup.get(i).getName());
                list.add(model);
            }
            SpinnerAdopter adapter = new SpinnerAdopter(list, mContext, false);
            mGroupSpinner.setAdapter(adapter);
        }
    }

    /**
     * Copies the form into mContract and stores it, creating a Contract first if none exists.
     */
    public void SaveData() {
        if (mContract == null) mContract = new Contract();
        mContract.setDescription(mExplan.getText().toString());
        ProductGroupDao productGroupDao = Garmetix.getDaoSession().getProductGroupDao();
        // The spinner holds no ids, so the selected name is matched against every stored group. If
        // names repeat, the last match wins. If no name matches, the previous group id is kept.
        if (productGroupDao.count() > 0) {
            ModelSpinnerItem modelSpinnerItem = (ModelSpinnerItem) mGroupSpinner.getSelectedItem();
            String name = modelSpinnerItem.getItem();
            List<ProductGroup> productGroups = productGroupDao.loadAll();
            for (int i = 0; i < productGroups.size(); i++) {
                if (productGroups.get(i).getName().equals(name)) {
                    mContract.setGroup_id(productGroups.get(i).getId());
                }
            }
        }
        mContract.setName(mName.getText().toString());
        // Every save marks the contract as a valid Draft and stamps the document date with the
        // current date.
        mContract.setDocStatus("Draft");
        mContract.setDocDate(DateTimeUtil.getCurrentDate());
        mContract.setValid(true);
        // When a visit is linked, its contact and customer override any ids set earlier.
        if (mVisit != null) {
            mContract.setContact_id(mVisit.getContact_id());
            mContract.setCustomer_id(mVisit.getCustomer_id());
            mContract.setVisit_id(mVisit.getId());
        }
        try {
            DataBaseManager.instance(mContext).clear();
            mContract.save(mContext,true);
            DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts the screen named by mSourceType but does not finish this one. An OUTBOX source with a
     * status not listed starts nothing.
     */
    public void back() {
        Intent intent;
        switch (mSourceType) {
            case "CUSTOMER":
                intent = new VCustomerProfileIntent(mContext, mContract.getCustomer_id(), "CUSTOMER", false, "", 0, "INIT");
                startActivity(intent);
                break;
            case "CONTACT":
                intent = new VContactProfileIntent(mContext, mContract.getContact_id(), "CONTACT", false, null, 0, "INIT");
                startActivity(intent);
                break;
            case "VISIT":
                // This local variable hides the mVisit field. It is loaded again by the contract's
                // visit id, and the outbox init list is used when that visit is not stored.
                Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(mContract.getVisit_id());
                if (mVisit != null)
                    intent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), mContract.getVisit_id(), mReadOnly, "CONTACT", mSourceId, "OUTBOX", mOutboxStatus);
                else intent = new VOutboxInitIntent(mContext);
                startActivity(intent);
                break;
             case "OUTBOX":
                switch (mOutboxStatus) {
                    case "INIT":
                        intent = new VOutboxInitIntent(mContext);
                        startActivity(intent);
                        break;
                    case "SENT":
                        intent = new VOutboxSentIntent(mContext);
                        startActivity(intent);
                        break;
                    case "INVALID":
                        intent = new VOutboxInvalidIntent(mContext);
                        startActivity(intent);
                        break;
                    case "SENDING":
                    case "RESENDING":
                        intent = new VOutboxSendingIntent(mContext);
                        startActivity(intent);
                        break;
                }
                break;
            default:
                intent = new VHomeIntent(mContext);
                startActivity(intent);
        }
    }

    @Override
    protected void backPressedHandler() {
        // An editable contract that was never synced (no SID) is treated as an abandoned draft.
        // Confirming deletes it, navigates back and closes this screen.
        if (!mReadOnly && (mContract == null || mContract.getSID() == null)) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
            // The record is deleted before navigating, and the screen is finished after the next
            // screen starts. Cancelling keeps both the draft and the screen.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), (dialog, which) -> {
                deleteRecord();
                back();
                finish();
                alertDialog.cancel();
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), (dialog, which) -> alertDialog.cancel());
            alertDialog.show();
        } else {
            // A read-only or synced contract returns without a prompt and is not deleted.
            back();
        }
    }

    /**
     * Stores the contract id and its visit id, the contact id only when it is above zero, and the
     * customer id always. onCreate reads any missing key as 0.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mContract != null) {
            outState.putLong(Parameters.CONTRACTID, mContract.getId());
            if (mContract.getVisit_id() != null)
                outState.putLong(Parameters.VISIT_ID, mContract.getVisit_id());
        }
        if (mContactId > 0)
            outState.putLong(Parameters.CONTACTID, mContactId);
        outState.putLong(Parameters.CUSTOMERID, mCustomerId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The checks run in order: empty name, missing start date, then a start date later than
        // the end date. A missing end date is allowed. The date checks read mContract, not the
        // text fields.
        if (id == R.id.save) {
            if (mName.getText().toString().equals("")) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
            }

            else if (mContract.getFromDate() == null) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
            } else if (mContract.getToDate() != null && mContract.getFromDate().after(mContract.getToDate())) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
            } else {
                SaveData();
                // Only a contract without a visit is queued for sending here.
                if (mContract.getVisit_id() == null) SetStatusToSending();
                back();
            }

        }
        // Reports every item as handled, including items other than save.
        return true;
    }

    /**
     * Marks the contract's outbox entry valid with status SENDING and saves it, then starts the
     * VOutBoxSending thread even when no entry was found.
     */
    public void SetStatusToSending() {
        Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mContract.getId(), "CONTRACT");
        if (outbox != null) {
            outbox.setValid(true);
            outbox.setStatus("SENDING");
            try {
                outbox.save(mContext,true);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
        VOutBoxSending.startSendingThread();
    }

    /**
     * With a view, hides the keyboard for that view's window and reports any exception. Without a
     * view, sets the window's soft input mode to always hidden. A null activity does nothing.
     */
    public void hideKeyboard(Activity activity, View view) {
        if (activity != null) {
            if (view != null) {
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            } else activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * For an unsynced contract, first removes the outbox entry found under the "CASE_ENTITY" type.
     * The contract itself is then removed whether or not it has an SID.
     */
    public void DeleteData() {
        if (mContract != null && mContract.getSID() == null) {
            Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mContract.getId(), "CASE_ENTITY");
            if (outbox != null) {
                try {
                    outbox.remove(mContext);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
        try {
            mContract.remove(mContext);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }
}
