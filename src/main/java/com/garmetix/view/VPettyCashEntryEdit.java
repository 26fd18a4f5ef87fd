/*
 * Loads the entry in onCreate, then its batch and, through the batch, its petty cash. The petty
 * cash decides whether the project field is shown and whether the credit is checked. initForm
 * fills the form from the entry and wires the buttons, while pickDate and the camera callbacks
 * only change the shared state (mDate, mReceiptFile, mReceiptTaken) and redraw. save reads that
 * state back with the form fields and rejects bad input before anything is written. Only then does
 * it write the receipt rows, the entry, the outbox statuses and the credit, in that order. The
 * toolbar, the cancel button, the back key and a successful save all leave through back().
 */
package com.garmetix.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AttachmentFile;
import com.garmetix.model.CalMethod;
import com.garmetix.model.Charge;
import com.garmetix.model.CostCenter;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.PettyCash;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.model.Project;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VPetyIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Edits one petty-cash entry of an open batch (opened from the batch's entry list with the entry
 * id in the "PETTY_CASH" extra): its date, project, cost center, amount and description, and a
 * photo of its receipt taken with the camera. Saving applies the change of amount to the petty
 * cash's credit, stores the receipt as File and AttachmentFile rows linked to the entry, queues
 * the entry (and the receipt) for sending and goes back to the batch.
 */
public class VPettyCashEntryEdit extends AppCompatActivity {

    /**
     * Request code of the camera intent; onActivityResult only reacts to results carrying it.
     */
    private static final int TAKE_RECEIPT = 5252;
    /**
     * Request code of the camera permission request, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION = 2;

    PettyCashEntry mEntry = null;
    PettyCashBatch mBatch = null;
    /**
     * Reached only through the batch, so it stays null when the batch or its petty cash id is
     * missing; then no project is asked for and no credit is checked.
     */
    PettyCash mPettyCash = null;
    /**
     * save maps the typed text back to a row by exact name match against these lists, so an edited
     * or partial name matches nothing.
     */
    List<Project> mProjects = new ArrayList<>();
    List<CostCenter> mCostCenters = new ArrayList<>();
    /**
     * Starts as the entry's stored date and changes only through the pickers; save refuses to run
     * while it is null.
     */
    Date mDate = null;
    /** The receipt photo being taken, in the attachment folder; kept only when saved. */
    File mReceiptFile = null;
    /**
     * Set only after the camera returns RESULT_OK and the file exists; it makes showReceipt prefer
     * the new photo and makes save store it.
     */
    boolean mReceiptTaken = false;

    Button mDateBtn;
    AutoCompleteTextView mProjectAuto;
    AutoCompleteTextView mCostCenterAuto;
    EditText mAmountEdt;
    EditText mDescriptionEdt;
    ImageView mReceiptImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView so the transition is applied to this
        // activity's opening.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        BaseActivity.setLocaleOnConfigureChange(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petty_cash_entry_edit);
        UIUtils.fitScreen(this);

        if (getIntent().getExtras() != null)
            mEntry = Garmetix.getDaoSession().getPettyCashEntryDao().load(getIntent().getExtras().getLong("PETTY_CASH"));
        // Without an entry there is nothing to edit, and the rest of the screen assumes mEntry is
        // non-null, so the activity closes before any view is set up.
        if (mEntry == null) {
            finish();
            return;
        }
        mBatch = Garmetix.getDaoSession().getPettyCashBatchDao().load(mEntry.getPettyCashBatchID());
        if (mBatch != null && mBatch.getPettyCashID() != null)
            mPettyCash = Garmetix.getDaoSession().getPettyCashDao().load(mBatch.getPettyCashID());
        mDate = mEntry.getDate();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        toolbar.setNavigationOnClickListener(view -> back());
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(FontGarmetix.getBobyFont(this));
        // The dimension is read in pixels and divided by the density, giving the dp figure that
        // setTextSize then takes as sp: 40 px on a density of 2 gives 20.
        title.setTextSize(getResources().getDimension(R.dimen.text_size_larg) / getResources().getDisplayMetrics().density);
        title.setTextColor(Color.WHITE);
        Charge charge = mEntry.getChargeID() == null ? null : Garmetix.getDaoSession().getChargeDao().load(mEntry.getChargeID());
        // The charge's name becomes the title, with the generic petty-cost label when the entry
        // has no charge or it cannot be loaded.
        title.setText(charge != null ? charge.getName() : getResources().getString(R.string.petyCost));
        toolbar.setLayoutDirection(VLockScreen.IsRightToleft(this) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        findViewById(R.id.petty_entry_form).setLayoutDirection(
                VLockScreen.IsRightToleft(this) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        initForm();

        // Routes the system back key through back() as well, so it returns to the batch list like
        // the toolbar arrow and cancel button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        });
    }

    private void initForm() {
        TextView projectTitle = (TextView) findViewById(R.id.project_title_tv);
        TextView costCenterTitle = (TextView) findViewById(R.id.cost_center_title_tv);
        TextView amountTitle = (TextView) findViewById(R.id.amount_title_tv);
        mProjectAuto = (AutoCompleteTextView) findViewById(R.id.project_auto);
        mCostCenterAuto = (AutoCompleteTextView) findViewById(R.id.cost_center_auto);
        mAmountEdt = (EditText) findViewById(R.id.amount_edt);
        mDescriptionEdt = (EditText) findViewById(R.id.description_edt);
        mDateBtn = (Button) findViewById(R.id.date_btn);
        mReceiptImage = (ImageView) findViewById(R.id.receipt_image_iv);
        Button receiptBtn = (Button) findViewById(R.id.take_receipt_btn);
        Button saveBtn = (Button) findViewById(R.id.save_btn);
        Button cancelBtn = (Button) findViewById(R.id.cancel_btn);

        // All labels, inputs and buttons get the same app font; any new field added to the form
        // must be listed here to match.
        TextView[] texts = {projectTitle, costCenterTitle, amountTitle, mProjectAuto, mCostCenterAuto, mAmountEdt,
                mDescriptionEdt, mDateBtn, receiptBtn, saveBtn, cancelBtn};
        for (TextView text : texts)
            text.setTypeface(FontGarmetix.getBobyFont(this));

        projectTitle.setText(getResources().getString(R.string.project) + "*: ");
        costCenterTitle.setText(getResources().getString(R.string.costCenter) + ": ");
        amountTitle.setText(getResources().getString(R.string.Samount) + "*");
        mDescriptionEdt.setHint(getResources().getString(R.string.explain));

        // projects are asked for only when the petty cash requires one
        boolean projectRequired = mPettyCash != null && mPettyCash.getProjectRequire() != null && mPettyCash.getProjectRequire();
        mProjects = Garmetix.getDaoSession().getProjectDao().loadAll();
        ArrayList<String> projectNames = new ArrayList<>();
        for (Project project : mProjects)
            projectNames.add(project.getName());
        // Suggestions drop down after a single typed character.
        mProjectAuto.setThreshold(1);
        mProjectAuto.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, projectNames));
        // Hiding the field is what save later reads as 'no project required', so the visibility
        // doubles as that flag.
        if (!projectRequired) {
            projectTitle.setVisibility(View.GONE);
            mProjectAuto.setVisibility(View.GONE);
        } else if (mEntry.getProject() != null) {
            mProjectAuto.setText(mEntry.getProject().getName());
        }

        mCostCenters = Garmetix.getDaoSession().getCostCenterDao().loadAll();
        ArrayList<String> costCenterNames = new ArrayList<>();
        for (CostCenter costCenter : mCostCenters)
            costCenterNames.add(costCenter.getName());
        mCostCenterAuto.setThreshold(1);
        mCostCenterAuto.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, costCenterNames));
        // An entry without a cost center is prefilled with the first one loaded, so the required
        // field is never empty when any cost center exists.
        if (mEntry.getCostCenter() != null)
            mCostCenterAuto.setText(mEntry.getCostCenter().getName());
        else if (!mCostCenters.isEmpty())
            mCostCenterAuto.setText(mCostCenters.get(0).getName());

        if (mEntry.getAmount() != null)
            mAmountEdt.setText(String.valueOf(mEntry.getAmount().longValue()));
        if (mEntry.getDescription() != null)
            mDescriptionEdt.setText(mEntry.getDescription());
        showDate();
        showReceipt();

        mDateBtn.setOnClickListener(v -> pickDate());
        receiptBtn.setOnClickListener(v -> takeReceipt());
        saveBtn.setOnClickListener(v -> save());
        cancelBtn.setOnClickListener(v -> back());
    }

    private void showDate() {
        if (mDate == null) {
            mDateBtn.setText(getResources().getString(R.string.date) + "*");
        } else {
            // The date is formatted as a solar yyyy/MM/dd string and its digits are converted for
            // display; an unset date shows the label with a '*' instead.
            mDateBtn.setText(getResources().getString(R.string.date) + " "
                    + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mDate.getTime(), "yyyy/MM/dd"), this));
        }
    }

    /** Shows the receipt just taken, or the one already stored for the entry. */
    private void showReceipt() {
        File shown = null;
        // A photo taken in this session takes precedence over the stored attachment, so the
        // preview shows what save would store.
        if (mReceiptTaken) {
            shown = mReceiptFile;
        } else if (mEntry.getAttachment_file_id() != null && mEntry.getAttachment_file_id() > 0) {
            AttachmentFile attachment = Garmetix.getDaoSession().getAttachmentFileDao().load(mEntry.getAttachment_file_id());
            if (attachment != null && attachment.getFile_id() != null) {
                com.garmetix.model.File dbFile = Garmetix.getDaoSession().getFileDao().load(attachment.getFile_id());
                if (dbFile != null)
                    shown = dbFile.getStoredFile(this);
            }
        }
        // The file is decoded at full size; a missing file or a failed decode hides the image view
        // instead of showing a stale one.
        Bitmap bitmap = shown != null && shown.exists() ? BitmapFactory.decodeFile(shown.getAbsolutePath()) : null;
        if (bitmap != null) {
            mReceiptImage.setImageBitmap(bitmap);
            mReceiptImage.setVisibility(View.VISIBLE);
        } else {
            mReceiptImage.setVisibility(View.GONE);
        }
    }

    /** Picks the entry's day: the Persian picker in right-to-left layouts, the platform one otherwise. */
    private void pickDate() {
        if (VLockScreen.IsRightToleft(this)) {
            PersianCalendar now = new PersianCalendar();
            if (mDate != null)
                now.setTime(mDate);
            DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // Both pickers feed day, month plus one and year into the same helper; the
                    // platform picker was started with Calendar.MONTH, which is zero-based, so the
                    // +1 is needed there.
                    mDate = CalMethod.CreateDateObject(dayOfMonth, monthOfYear + 1, year);
                    showDate();
                }
            }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
            dialog.setThemeDark(false);
            dialog.setCancelable(true);
            // Passes the fragment manager from getFragmentManager() to the Persian picker's show
            // call.
            dialog.show(getFragmentManager(), getResources().getString(R.string.date));
        } else {
            Calendar now = Calendar.getInstance();
            if (mDate != null)
                now.setTime(mDate);
            new android.app.DatePickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    mDate = CalMethod.CreateDateObject(dayOfMonth, monthOfYear + 1, year);
                    showDate();
                }
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    private void takeReceipt() {
        // Without the camera permission it only asks for it; a grant re-enters this method from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
            return;
        }
        File folder = FileUtil.getAttachmentPath(this);
        // No attachment folder means nowhere for the camera to write, so the user is asked to try
        // again.
        if (folder == null) {
            Toast.makeText(this, getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            return;
        }
        // The name has no dot before the extension, so the File row can keep it as its name.
        mReceiptFile = new File(folder, "receipt-" + mEntry.getId() + "-" + System.currentTimeMillis() + ".jpeg");
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes straight into mReceiptFile through the FileProvider URI, so the
        // result intent's data is not read afterwards.
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", mReceiptFile));
        startActivityForResult(takePicture, TAKE_RECEIPT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result array leaves the form unchanged; only a grant restarts the
        // capture.
        if (requestCode == CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takeReceipt();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the camera, or a capture that produced no file, leaves any earlier photo and
        // the stored attachment as they were.
        if (requestCode == TAKE_RECEIPT && resultCode == Activity.RESULT_OK
                && mReceiptFile != null && mReceiptFile.exists()) {
            mReceiptTaken = true;
            showReceipt();
        }
    }

    /**
     * Checks the form as the new-entry dialog does (amount of at least 1, a date, a known project
     * when one is required, a cost center, and the petty cash's credit), then saves.
     */
    private void save() {
        double amount = 0;
        // Digits are converted to English and thousands separators removed, so '1,200' becomes
        // 1200.0; unparsable text becomes 0 and is then rejected by the amount < 1 check.
        String amountText = StringUtill.convertDigitsToEnglish(mAmountEdt.getText().toString()).toString().replaceAll(",", "");
        if (amountText.length() > 0) {
            try {
                amount = Double.parseDouble(amountText);
            } catch (NumberFormatException e) {
                amount = 0;
            }
        }
        double previousAmount = mEntry.getAmount() == null ? 0 : mEntry.getAmount();
        // A max credit of 0 or a missing current credit means the petty cash is unlimited, so
        // neither the check nor the later credit update applies.
        boolean creditLimited = mPettyCash != null && mPettyCash.getMaxCredit() != null && mPettyCash.getMaxCredit() != 0
                && mPettyCash.getCurrentCredit() != null;
        // the entry's present amount is still taken from the credit, so it counts as available
        if (creditLimited && amount - previousAmount > mPettyCash.getCurrentCredit()) {
            Toast.makeText(this, getResources().getString(R.string.amount_is_larger_than_credit), Toast.LENGTH_LONG).show();
            return;
        }
        // A visible project field is the sign that the petty cash requires a project.
        boolean projectRequired = mProjectAuto.getVisibility() == View.VISIBLE;
        if (amount < 1 || mDate == null
                || (projectRequired && mProjectAuto.getText().toString().length() < 1)
                || mCostCenterAuto.getText().toString().length() < 1) {
            Toast.makeText(this, getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
            return;
        }
        // An unknown project name stops the save before anything is written, so no partial change
        // reaches the entry.
        if (projectRequired) {
            Project project = null;
            for (Project candidate : mProjects) {
                if (candidate.getName() != null && candidate.getName().equals(mProjectAuto.getText().toString())) {
                    project = candidate;
                    break;
                }
            }
            if (project == null) {
                Toast.makeText(this, getResources().getString(R.string.invalid_project), Toast.LENGTH_LONG).show();
                return;
            }
            mEntry.setProjectID(project.getId());
        }
        // A cost center name that matches nothing leaves the entry's existing cost center id in
        // place.
        for (CostCenter costCenter : mCostCenters) {
            if (costCenter.getName() != null && costCenter.getName().equals(mCostCenterAuto.getText().toString())) {
                mEntry.setCostCenterID(costCenter.getId());
                break;
            }
        }

        mEntry.setDate(mDate);
        mEntry.setAmount(amount);
        mEntry.setDescription(mDescriptionEdt.getText().toString());
        mEntry.setValid(true);
        try {
            // The receipt is saved first so the new attachment id is set on mEntry before the
            // entry itself is saved and queued.
            if (mReceiptTaken)
                saveReceipt();
            DataBaseManager.instance(this).clear();
            mEntry.save(this, true);
            DataBaseManager.instance(this).clear();
            // The entry's outbox row is moved to SENDING after it is saved, so the sending thread
            // started below picks it up.
            markSending("PETTY_CASH_ENTRY", mEntry.getId());

            // The credit moves by the change of amount: 500 edited down to 300 gives 200 back.
            if (creditLimited) {
                mPettyCash.setCurrentCredit(mPettyCash.getCurrentCredit() + previousAmount - amount);
                mPettyCash.save(this, false);
            }
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
            Toast.makeText(this, getResources().getString(R.string.error_on_creating_batch_entry), Toast.LENGTH_SHORT).show();
            return;
        }
        // The sending thread is started only after every row is stored and marked, right before
        // leaving.
        VOutBoxSending.startSendingThread();
        back();
    }

    /** Stores the photo taken as a File row and an AttachmentFile row, and links it to the entry. */
    private void saveReceipt() throws GarmetixException {
        String name = mReceiptFile.getName();
        // Drops the extension: 'receipt-12-99.jpeg' becomes 'receipt-12-99', which serves as both
        // the stored and the original name.
        name = name.substring(0, name.lastIndexOf('.'));
        com.garmetix.model.File dbFile = new com.garmetix.model.File();
        dbFile.setFileName(name);
        dbFile.setOrginalFileName(name);
        dbFile.setExtention("jpeg");
        dbFile.setMineType("image/jpeg");
        dbFile.setFileSize((double) mReceiptFile.length());
        dbFile.setValid(true);
        // The File row must be saved first because the AttachmentFile below needs its generated
        // id.
        dbFile.save(this, true);
        markSending("FILE", dbFile.getId());

        AttachmentFile attachment = new AttachmentFile();
        attachment.setFile_id(dbFile.getId());
        // The attachment's comment is the entry's description as typed when saving.
        attachment.setComment(mDescriptionEdt.getText().toString());
        attachment.setValid(true);
        attachment.save(this, true);
        markSending("ATTACHMENT_FILE", attachment.getId());

        // This only sets the link on mEntry; it is persisted when save() stores the entry next.
        mEntry.setAttachment_file_id(attachment.getId());
    }

    /** Moves the record's outbox row on to SENDING. */
    private void markSending(String entity, Long recordId) throws GarmetixException {
        // Saving a record is expected to create its outbox row; when none is found for that table
        // name and id, nothing is changed.
        Outbox outbox = DataBaseManager.instance(this).getOutboxByTableNameAndID(entity, recordId);
        if (outbox != null) {
            outbox.setStatus("SENDING");
            outbox.setValid(true);
            outbox.save(this, false);
        }
    }

    /** Back to the entries of the batch, shown from local data. */
    private void back() {
        // Without a batch there is no list to return to, so the activity only closes.
        if (mBatch != null) {
            Intent intent = new VPetyIntent(this, mBatch.getId());
            // Passes a 'from' flag of true with the batch id to the batch screen.
            intent.putExtra("from", true);
            startActivity(intent);
        }
        finish();
    }
}
