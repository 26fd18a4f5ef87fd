/*
 * Shows and edits one customer request (a CaseEntity) and queues it in the outbox for sending.
 * onCreate resolves the case, visit and contact ids from the intent or saved state and decides
 * read-only mode from the READONLY extra, the CASE_ENTITY ACL, and the case's outbox record and
 * status. It then runs init, initData and LoadData in that order, because LoadData selects spinner
 * positions whose adapters the first two install. When no case id arrives, initData persists a new
 * blank case at once, so every later step works on a stored record with an id. SaveData copies the
 * widgets back into the case; the save menu item, reminder checkbox, back handling and DeleteData
 * each read or write the case's CASE_ENTITY outbox entry, and back() picks the next screen from
 * the type and id extras.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.CaseType;
import com.garmetix.model.CaseTypeDao;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VRequestListIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VCustomerRequest extends BaseActivity
{

    /**
     * Source screen kind from the "type" extra; back() switches on it to choose where to return,
     * passing mSourceId along as the related record.
     */
    String mSourceType;
    long mSourceId;
    /**
     * Nothing in this class sets it before onSessionQueryComplete runs, so that method takes the
     * default session color.
     */
    private int mSessionColor;
    Context mContext;
    /**
     * Case being shown; after initData it is non-null, because initData creates and saves one when
     * none was loaded, and the later methods rely on that.
     */
    CaseEntity mCase;
    Visit mVisit;
    EditText mExplan;
    private Handler mHandler = new Handler();
    private boolean mIsKeynote = false;
    EditText mContactName;
    Toolbar toolbar;
    Spinner mLevel, mType, mState;
    /**
     * When true, the main fields are disabled, back skips the delete prompt, and SaveData and the
     * reminder checkbox may move the outbox entry to SENDING.
     */
    boolean mReadOnly = false;
    /**
     * Contact chosen by the caller; when positive, a new case is linked to it and the contact
     * field is locked.
     */
    long mContactId = 0;
    CheckBox mReminder;
    TextView mLastUpdate, mNote;
    Boolean mRightToLeft = true;
    /**
     * Outbox status passed in by the caller; SENDING or RESENDING forces read-only, and back()
     * forwards it to the visit screen.
     */
    String mOutboxStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_customer_request);
        UIUtils.fitScreen(VCustomerRequest.this);
        mContext = this;
        // The floating-window flag only picks the navigation icon: a close icon for a floating
        // window, an up arrow otherwise.
        boolean isFloatingWindow = shouldBeFloatingWindow();
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(isFloatingWindow ? R.drawable.ic_ab_close : R.drawable.ic_up);
        // Toolbar navigation routes through backPressedHandler, so it gets the same save,
        // read-only or delete-confirm handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backPressedHandler();
            }
        });
        mRightToLeft = VLockScreen.IsRightToleft(mContext);


        long caseId = 0;
        long visitId = 0;

        // On first launch the ids come from the intent; on recreation they come from
        // onSaveInstanceState, which stores the id of the case already persisted, so a restart
        // reloads it instead of creating a second blank case.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                caseId = getIntent().getExtras().getLong(Parameters.CASEID);
                visitId = getIntent().getExtras().getLong(Parameters.VISIT_ID);
                mContactId = getIntent().getExtras().getLong(Parameters.CONTACTID);
            }
        }
        else {
            caseId = savedInstanceState.getLong(Parameters.CASEID);
            visitId = savedInstanceState.getLong(Parameters.VISIT_ID);
            mContactId = savedInstanceState.getLong(Parameters.CONTACTID);
        }

        // An id of 0 means no existing case; mCase then stays null and initData creates one.
        if (caseId != 0)
            mCase = Garmetix.getDaoSession().getCaseEntityDao().load(caseId);

        // When the caller gave no visit but the case belongs to one, the case's own visit is
        // loaded, so visit-bound behaviour (locked contact, hidden save item, save on back)
        // follows the record rather than the caller.
        if (visitId == 0 && mCase != null && mCase.getVisit_id() != null)
            visitId = mCase.getVisit_id();

        if (visitId > 0)
            mVisit = Garmetix.getDaoSession().getVisitDao().load(visitId);

        // These flags are always read from the intent, even when the ids came from saved state.
        mReadOnly = getIntent().getExtras().getBoolean(Parameters.READONLY);
        mSourceId = getIntent().getExtras().getLong("id");
        mSourceType = getIntent().getExtras().getString("type");
        mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
        // Edit permission on CASE_ENTITY clears the READONLY extra, but the two checks below run
        // afterwards and can still force read-only.
        if (ACLUtil.getACL(mContext).isEditable("CASE_ENTITY"))
            mReadOnly = false;

        // An existing case with no outbox record is shown read-only; a brand-new case is still
        // null here, so this check does not touch it.
        if (mCase != null) {
            Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mCase.getId(), "CASE_ENTITY");
            if (outbox == null) {
                mReadOnly = true;
            }
        }

        if (mOutboxStatus != null && (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING"))) {
            mReadOnly = true;
        }

        // Order matters: init binds the views and the state adapter, initData creates the case if
        // needed and sets the type and level adapters, LoadData then selects positions in those
        // spinners, and ReadOnly needs the bound views.
        onSessionQueryComplete();
        init();
        initData();
        LoadData();
        if (mReadOnly)
            ReadOnly();

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.layout_case);
        if (relativeLayout != null)
            SET_DIRECTION(relativeLayout, mContext);

        // Mirror the right-to-left layout for left-to-right languages
        if (!VLockScreen.IsRightToleft(mContext)) {
            // Flipping the container mirrors the whole right-to-left layout; each child is then
            // flipped again so its own text is not drawn backwards, and its gravity is moved to
            // the left.
            relativeLayout.setRotationY(180);
            mExplan.setRotationY(180);
            mContactName.setRotationY(180);
            mType.setRotationY(180);
            mLevel.setRotationY(180);
            mReminder.setRotationY(180);
            mState.setRotationY(180);
            mExplan.setGravity(Gravity.LEFT);
            mContactName.setGravity(Gravity.LEFT);
            mType.setGravity(Gravity.LEFT);
            mLevel.setGravity(Gravity.LEFT);
            TextView text1 = (TextView) findViewById(R.id.customerReq_text1);
            TextView text2 = (TextView) findViewById(R.id.customerReq_text2);
            TextView text3 = (TextView) findViewById(R.id.customerReq_text3);
            TextView name = (TextView) findViewById(R.id.customerReq_select_name);
            TextView state = (TextView) findViewById(R.id.customerReq_state);
            TextView last_update = (TextView) findViewById(R.id.customerReq_last_updated);
            TextView notetxt = (TextView) findViewById(R.id.customerReq_note);
            TextView reminder = (TextView) findViewById(R.id.customerReq_reminder);

            text1.setRotationY(180);
            text2.setRotationY(180);
            text3.setRotationY(180);
            name.setRotationY(180);
            state.setRotationY(180);
            last_update.setRotationY(180);
            notetxt.setRotationY(180);
            reminder.setRotationY(180);

            text1.setGravity(Gravity.LEFT);
            text2.setGravity(Gravity.LEFT);
            text3.setGravity(Gravity.LEFT);
            name.setGravity(Gravity.LEFT);
            state.setGravity(Gravity.LEFT);
            last_update.setGravity(Gravity.LEFT);
            notetxt.setGravity(Gravity.LEFT);
            reminder.setGravity(Gravity.LEFT);
        }

    }

    /**
     * Disables and dims the description, contact, type and level fields; the state spinner and
     * reminder checkbox follow their own rules in init and LoadData.
     */
    private void ReadOnly() {
        mExplan.setEnabled(false);
        mContactName.setEnabled(false);
        mType.setEnabled(false);
        mLevel.setEnabled(false);
        mLevel.setAlpha(0.8f);
        mType.setAlpha(0.8f);
        mContactName.setAlpha(0.8f);
        mExplan.setAlpha(0.8f);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer_request, menu);
        final MenuItem checkBox = menu.findItem(R.id.save);
        Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mCase.getId(), "CASE_ENTITY");
        if (outbox != null && outbox.getStatus() != null && (outbox.getStatus().equals("SENDING") || outbox.getStatus().equals("RESENDING") || outbox.getStatus().equals("SENT"))) {
            checkBox.setEnabled(false);
            checkBox.setVisible(false);
            mReadOnly = true;
        }
        if (ACLUtil.getACL(mContext).isEditable("CASE_ENTITY")) {
            checkBox.setEnabled(true);
            checkBox.setVisible(true);
        }
        if (mCase != null && mCase.getVisit_id() != null) {
            checkBox.setEnabled(false);
            checkBox.setVisible(false);
            mReadOnly = true;
        }
        return true;
    }

    /**
     * Up navigation always targets VLockScreen.
     */
    public Intent getParentActivityIntent() {
        return new Intent(this, VLockScreen.class);
    }
    /**
     * Resolves the theme's isFloatingWindow attribute; any non-zero data counts as true, and a
     * missing theme or unresolved attribute gives false.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        if (theme != null) {
            TypedValue floatingWindowAttr = new TypedValue();
            if (theme.resolveAttribute(R.attr.isFloatingWindow, floatingWindowAttr, true)) {
                return floatingWindowAttr.data != 0;
            }
        }
        return false;
    }

    /**
     * Picks the session color, either the default resource color or the current one made fully
     * opaque with alpha 255, and resets keynote mode.
     */
    private void onSessionQueryComplete() {
        // Handle session color
        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255);
        }

        // Handle keynote mode
        mIsKeynote = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Binds the widgets, sets fonts and sizes, wires the reminder checkbox and fills the state
     * spinner; it must run before initData and LoadData, which use these fields.
     */
    public void init() {
        Typeface typeface = FontGarmetix.getBobyFont(mContext);

        mLevel = (Spinner) findViewById(R.id.customerReq_level);
        mType = (Spinner) findViewById(R.id.customerReq_type);
        mExplan = (EditText) findViewById(R.id.customerReq_expla);
        mExplan.setBackgroundResource(R.drawable.layout_background_border_edittext);

        mState = (Spinner) findViewById(R.id.customerReq_state_text);
        mNote = (TextView) findViewById(R.id.customerReq_note_text);
        mLastUpdate = (TextView) findViewById(R.id.customerReq_last_updated_text);


        mContactName = (EditText) findViewById(R.id.customerReq_select_name_edittext);
        mContactName.setBackgroundResource(R.drawable.layout_background_border_edittext);

        mReminder = (CheckBox) findViewById(R.id.customerReq_reminder_checkbox);
        mReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only cases already known to the server (SID set) react, and only when the new
                // check state differs from the stored reminder; this keeps LoadData's setChecked,
                // which matches the stored value, from triggering a save.
                if (mCase != null && mCase.getSID() != null && !Boolean.valueOf(isChecked).equals(mCase.getReminder()))
                {
                    String subject = mCase.getSubject();
                    // The reminder text is appended to or cut out of the subject with a " - "
                    // separator, so toggling on and then off turns subject S into S plus the
                    // suffix and back into S.
                    if (isChecked) {
                        mCase.setSubject(subject + " - " + mContext.getResources().getString(R.string.reminder));
                        mCase.setReminder(true);
                        try {
                            DataBaseManager.instance(mContext).clear();
                            mCase.save(mContext, true);
                            DataBaseManager.instance(mContext).clear();
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }

                    } else {
                        subject = subject.replace(" - " + mContext.getResources().getString(R.string.reminder), "");
                        mCase.setSubject(subject);
                        mCase.setReminder(false);
                        try {
                            DataBaseManager.instance(mContext).clear();
                            mCase.save(mContext, true);
                            DataBaseManager.instance(mContext).clear();
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }

                    }

                    // Reuses the case's outbox record or builds a new INSERT record for it, then
                    // resets the status to INIT so the change is queued again.
                    Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mCase.getId(), "CASE_ENTITY");
                    if (outbox == null) {
                        outbox = new Outbox();
                        outbox.setEntity("CASE_ENTITY");
                        outbox.setRecord_id(mCase.getId());
                        outbox.setActointype("INSERT");
                        outbox.setValid(true);
                        outbox.setIsDetail(false);
                    }

                    outbox.setStatus("INIT");
                    // A read-only case not tied to a visit goes straight to SENDING instead of
                    // INIT.
                    if (mCase.getVisit_id() == null && mReadOnly)
                        outbox.setStatus("SENDING");

                    try {
                        DataBaseManager.instance(mContext).clear();
                        outbox.save(mContext, false);
                        DataBaseManager.instance(mContext).clear();
                    } catch (GarmetixException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        TextView text1 = (TextView) findViewById(R.id.customerReq_text1);
        TextView text2 = (TextView) findViewById(R.id.customerReq_text2);
        TextView text3 = (TextView) findViewById(R.id.customerReq_text3);
        TextView name = (TextView) findViewById(R.id.customerReq_select_name);
        TextView state = (TextView) findViewById(R.id.customerReq_state);
        TextView last_update = (TextView) findViewById(R.id.customerReq_last_updated);
        TextView notetxt = (TextView) findViewById(R.id.customerReq_note);
        TextView reminder = (TextView) findViewById(R.id.customerReq_reminder);
        mExplan.setTypeface(typeface);
        mContactName.setTypeface(typeface);
        text1.setTypeface(typeface);
        text2.setTypeface(typeface);
        text3.setTypeface(typeface);
        name.setTypeface(typeface);
        state.setTypeface(typeface);
        last_update.setTypeface(typeface);
        notetxt.setTypeface(typeface);
        reminder.setTypeface(typeface);
        mLastUpdate.setTypeface(typeface);
        mNote.setTypeface(typeface);

        // Converts the pixel dimension back to a dp count, truncated to int, which setTextSize
        // then takes as sp; e.g. 24px at density 2.0 gives 12.
        int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
        mContactName.setTextSize(textSize);
        mExplan.setTextSize(textSize);

        // Only users with CASE_ENTITY edit permission may change the state; LoadData repeats this
        // check and locks the spinner again for closed or done cases.
        if (ACLUtil.getACL(mContext).isEditable("CASE_ENTITY")) {
            mState.setEnabled(true);
            mState.setAlpha(1);
        } else {
            mState.setEnabled(false);
            mState.setAlpha((float) 0.95);
        }

        // Tags 1 to 4 in list order map to open, in_progress, close and done in SaveData, and
        // LoadData selects positions 0 to 3 for the same states, so order and tags must stay
        // aligned; list_state is filled only here, once per onCreate.
        list_state.add(new ExploreSpinnerItem(false, 1l, mContext.getResources().getString(R.string.open_state), true, R.color.abc_background_cache_hint_selector_material_light));
        list_state.add(new ExploreSpinnerItem(false, 2l, mContext.getResources().getString(R.string.Sonprogress), true, R.color.abc_background_cache_hint_selector_material_light));
        list_state.add(new ExploreSpinnerItem(false, 3l, mContext.getResources().getString(R.string.close_state), true, R.color.abc_background_cache_hint_selector_material_light));
        list_state.add(new ExploreSpinnerItem(false, 4l, mContext.getResources().getString(R.string.Sclose), true, R.color.abc_background_cache_hint_selector_material_light));
        ExploreSpinnerAdapter spinnerState = new ExploreSpinnerAdapter(list_state);

        mState.setAdapter(spinnerState);

    }

    /**
     * Creates and persists a blank open case for a new request, so the screen always edits a
     * stored record. The contact comes from mContactId, but a visit, when present, overrides it
     * and also supplies the account and visit id; without a visit the first stored case type is
     * preselected.
     */
    public void save() {
        mCase = new CaseEntity();
        mCase.setSubject("");
        mCase.setValid(true);
        mCase.setState("open");
        mCase.setNote("");
        if (mContactId > 0)
            mCase.setContact_id(mContactId);
        if (mVisit != null) {
            mCase.setAccount_id(mVisit.getAccount_id());
            mCase.setContact_id(mVisit.getContact_id());
            mCase.setVisit_id(mVisit.getId());
        } else {
            CaseTypeDao caseTypeDao = Garmetix.getDaoSession().getCaseTypeDao();
            if (caseTypeDao.count() > 0) {
                List<CaseType> list = caseTypeDao.loadAll();
                if (list != null && list.size() > 0)
                    mCase.setCaseType_id(list.get(0).getId());
            }
        }
        // The reminder follows the checkbox, which at this point still holds its layout state
        // because LoadData has not run yet.
        if (mReminder.isChecked()) {
            mCase.setReminder(true);
        }
        else
            mCase.setReminder(false);
        try {
            DataBaseManager.instance(mContext).clear();
            mCase.save(mContext, true);
            DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }

        // Visit-bound cases skip this; for others, an outbox record already found for the new id
        // is marked valid and saved.
        if (mVisit == null) {
            Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mCase.getId(), "CASE_ENTITY");
            if (outbox != null) {
                outbox.setValid(true);
                try {
                    DataBaseManager.instance(mContext).clear();
                    outbox.save(mContext, false);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
    }

    /**
     * Copies the case into the widgets; does nothing when mCase is null.
     */
    public void LoadData() {
        if (mCase != null) {
            mExplan.setText(mCase.getDescription());

            String level = mCase.getPriority();
            // Priority strings map to level positions 0, 1 and 2, the order in which initData adds
            // low, medium and high; any other value leaves the default selection.
            if (level != null) {
                if (level.equals("low"))
                    mLevel.setSelection(0);
                if (level.equals("normal"))
                    mLevel.setSelection(1);
                if (level.equals("high"))
                    mLevel.setSelection(2);

            }
            if (mCase.getNote() != null)
                mNote.setText(StringUtill.ConvertDigitsToFarsi(mCase.getNote(), mContext));
            else mNote.setText("");

            // A zero epoch time is treated like a missing date and shows an empty field.
            if (mCase.getLastUpdatedState() != null && mCase.getLastUpdatedState().getTime() != 0)
                mLastUpdate.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mCase.getLastUpdatedState(), "yyyy/MM/dd hh:mm"), mContext));
            else mLastUpdate.setText("");


            if (!ACLUtil.getACL(mContext).isEditable("CASE_ENTITY")) {
                mState.setEnabled(false);
                mState.setAlpha((float) 0.9);
            } else {
                mState.setEnabled(true);
                mState.setAlpha((float) 1);
            }

            // States map to positions matching list_state: open 0, in_progress 1, close 2, done 3,
            // with null or unknown states falling back to open. Closed and done cases lock the
            // spinner even for users with edit permission.
            if (mCase.getState() != null && mCase.getState().equals("open"))
                mState.setSelection(0);

            else if (mCase.getState() != null && mCase.getState().equals("in_progress")) {
                mState.setSelection(1);
            } else if (mCase.getState() != null && mCase.getState().equals("close")) {
                mState.setSelection(2);
                mState.setEnabled(false);
                mState.setAlpha((float) 0.9);
            } else if (mCase.getState() != null && mCase.getState().equals("done")) {
                mState.setSelection(3);
                mState.setEnabled(false);
                mState.setAlpha((float) 0.9);
            } else
                mState.setSelection(0);

            if (mCase.getReminder() != null && mCase.getReminder() == true)
                mReminder.setChecked(true);
            else
                mReminder.setChecked(false);

            // The name is display only; picking a contact goes through the selection screen opened
            // on focus in initData.
            if (mCase.getContact_id() != null) {
                ContactDao contactDao = Garmetix.getDaoSession().getContactDao();
                Contact contact = contactDao.load(mCase.getContact_id());
                mContactName.setText(contact.getFirstName().toString() + " " + contact.getLastName().toString());
            }
            else
                mContactName.setText("");

            // The contact is fixed when the case belongs to a visit or the caller supplied a
            // contact.
            if ((mCase.getVisit_id() != null && mCase.getVisit_id() > 0) || mContactId > 0)
                mContactName.setEnabled(false);
        }
    }

    /**
     * Ensures a case exists via save() before anything reads it, then fills the type and level
     * spinners and turns the contact field into a launcher for the selection screen.
     */
    public void initData() {
        if (mCase == null)
            save();
        CaseTypeDao caseTypeDao = Garmetix.getDaoSession().getCaseTypeDao();
        List<CaseType> list = caseTypeDao.loadAll();
        long selected = 0;
        if (mCase != null && mCase.getCaseType_id() != null)
            selected = mCase.getCaseType_id();

        // With no stored case types the type spinner gets no adapter; SaveData guards its read of
        // the selection with the matching count check.
        if (list.size() > 0) {
            ArrayList<ModelSpinnerItem> listSpinnerCaseType = new ArrayList<>();
            int select = 0;
            // Finds the position of the case's type id, keeping position 0 when none matches; e.g.
            // type ids 5, 7, 9 with stored type 7 select position 1.
            for (int i = 0; i < list.size(); i++) {
                if (selected == list.get(i).getId()) {
                    select = i;
                }
                ModelSpinnerItem caseType = new ModelSpinnerItem();
                caseType.setItem(list.get(i).getLabel());
                listSpinnerCaseType.add(caseType);
            }
            SpinnerAdopter adopter = new SpinnerAdopter(listSpinnerCaseType, mContext, false);
            mType.setAdapter(adopter);
            mType.setSelection(select);
        }

        // Level order low, medium, high must match the positions LoadData selects; SaveData maps
        // them back by comparing label text.
        ArrayList<ModelSpinnerItem> listLevel = new ArrayList<>();
        ModelSpinnerItem level1 = new ModelSpinnerItem();
        level1.setItem(mContext.getResources().getString(R.string.SLow));
        listLevel.add(level1);
        ModelSpinnerItem level2 = new ModelSpinnerItem();
        level2.setItem(mContext.getResources().getString(R.string.SMeduim));
        listLevel.add(level2);
        ModelSpinnerItem level3 = new ModelSpinnerItem();
        level3.setItem(mContext.getResources().getString(R.string.SHigh));
        listLevel.add(level3);

        SpinnerAdopter adopter = new SpinnerAdopter(listLevel, mContext, false);
        mLevel.setAdapter(adopter);

        mContactName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the keyboard, saves the current edits so they survive
                // leaving the screen, and opens the selection screen with this case's id instead
                // of allowing typed input.
                if (hasFocus) {
                    hideKeyboard((Activity) mContext, mContactName);
                    hideKeyboard(mContactName);
                    SaveData();
                    startActivity(new VSelectionIntent(mContext, "", 0, 0, 0, false, true, mCase.getId(), false, 0, false, 0, false, 0, 0, 0, false, false, false, false, false, 0, "", 0, 0, true, 0));

                }
            }
        });
    }

    /**
     * State options built by init; SaveData indexes it with the state spinner's item id, which the
     * adapter returns as the position.
     */
    ArrayList<ExploreSpinnerItem> list_state = new ArrayList<>();

    /**
     * Writes the widgets back into mCase and saves it. Priority is recovered by matching the
     * selected label against the three level strings, so those labels must be distinct.
     */
    public void SaveData() {
        mCase.setDescription(mExplan.getText().toString());
        ModelSpinnerItem it=((ModelSpinnerItem)mLevel.getSelectedItem());
        String level = it.getItem();
        if (level.equals(mContext.getResources().getString(R.string.SLow)))
            mCase.setPriority("low");
        if (level.equals(mContext.getResources().getString(R.string.SMeduim)))
            mCase.setPriority("normal");
        if (level.equals(mContext.getResources().getString(R.string.SHigh)))
            mCase.setPriority("high");
        // The reminder suffix built here is appended to the subject when the case type is matched
        // below.
        String reminder = "";
        if (mReminder.isChecked()) {
            mCase.setReminder(true);
            reminder = " - " + mContext.getResources().getString(R.string.reminder);
        }
        else
            mCase.setReminder(false);

        CaseTypeDao caseTypeDao = Garmetix.getDaoSession().getCaseTypeDao();
        if (caseTypeDao.count() > 0) {
            String CaseType = ((ModelSpinnerItem)mType.getSelectedItem()).getItem();
            List<CaseType> list = caseTypeDao.loadAll();
            // The selected type is found by label; a match sets the type id and rebuilds the
            // subject as label, contact prefix, first and last name, then the suffix. The contact
            // comes from the case, else from the visit; with neither, the subject is the label
            // plus suffix. If two types share a label, the last one wins.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLabel().equals(CaseType)) {
                    mCase.setCaseType_id(list.get(i).getId());
                    ContactDao contactDao = Garmetix.getDaoSession().getContactDao();
                    Contact contact = null;
                    if (mCase.getContact_id() != null) {
                        contact = contactDao.load(mCase.getContact_id());
                    }
                    else if (mVisit != null && mVisit.getContact_id() != null) {
                        contact = contactDao.load(mVisit.getContact_id());
                    }
                    if (contact != null)
                        mCase.setSubject(list.get(i).getLabel() + " " + contact.getNamePrefix() + " " + contact.getFirstName() + " " + contact.getLastName() + reminder);
                    else mCase.setSubject(list.get(i).getLabel() + reminder);
                    mCase.setValid(true);
                }
            }
        }

        // getSelectedItemId returns the position, which indexes list_state to read its tag; e.g.
        // position 2 gives tag 3 and state close.
        long id = list_state.get((int) mState.getSelectedItemId()).tag;
        if (id == 1)
            mCase.setState("open");
        else if (id == 2)
            mCase.setState("in_progress");
        else if (id == 3)
            mCase.setState("close");
        else if (id == 4)
            mCase.setState("done");

        try {
            DataBaseManager.instance(mContext).clear();
            mCase.save(mContext, true);
            DataBaseManager.instance(mContext).clear();
            // For read-only cases, an existing INIT outbox entry for this case may be promoted to
            // SENDING; only the first matching entry is changed.
            if (mReadOnly) {
                QueryBuilder<Outbox> queryBuilder = Garmetix.getDaoSession().getOutboxDao().queryBuilder();
                List<Outbox> outboxList = queryBuilder.where(queryBuilder.and(OutboxDao.Properties.Entity.eq("CASE_ENTITY"), OutboxDao.Properties.Record_id.eq(mCase.getId()), OutboxDao.Properties.Status.eq("INIT"))).list();
                if (!outboxList.isEmpty()) {
                    if (mCase != null) {
                        // A case tied to a visit is only sent once the visit itself has a server id
                        if (mCase.getVisit_id() == null || mCase.getVisit_id() == 0 ||
                                (mCase.getVisit_id() > 0 && mVisit != null && mVisit.getSID() != null && mVisit.getSID() > 0)) {
                            // Example: a case on a visit whose visit has no server id keeps its
                            // entry at INIT until the visit gets one.
                            Outbox outbox = outboxList.get(0);
                            outbox.setStatus("SENDING");
                            outbox.save(mContext, false);
                        }
                    }

                }
            }
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Leaves for the screen named by mSourceType: the request list (filtered to visit mSourceId
     * when positive) for CASE_ENTITY and OUTBOX, the case's visit for VISIT, the contact profile
     * for CONTACT, and home for any other value.
     */
    public void back() {
        switch (mSourceType) {
            case "CASE_ENTITY":
            case "OUTBOX":
                if (mSourceId > 0) {
                    startActivity(new VRequestListIntent(mContext, 0, mSourceId, "VISIT"));
                    break;
                } else {
                    startActivity(new VRequestListIntent(mContext, 0,0 , ""));
                    break;
                }
            case "VISIT":
                // If the case's visit no longer loads, the outbox screen opens instead; the visit
                // title depends on the "from" extra, which defaults to "req".
                Visit visit = Garmetix.getDaoSession().getVisitDao().load(mCase.getVisit_id());
                if (visit != null) {
                    String title = mContext.getResources().getString(R.string.SRElatedRecord);
                    if (getIntent().getExtras() != null && getIntent().getExtras().getString("from", "req").equals("main"))
                        title = mContext.getResources().getString(R.string.SVisitData);
                    startActivity(new VVisitIntent(mContext, title, mCase.getVisit_id(), mReadOnly, "CONTACT", mSourceId, "OUTBOX", mOutboxStatus));
                } else
                    startActivity(new VOutboxInitIntent(mContext));
                break;
            case "CONTACT":
                startActivity(new VContactProfileIntent(mContext, mCase.getContact_id() , "CONTACT" , false, null , 0 , "INIT"));
                break;
            default:
                startActivity(new VHomeIntent(mContext));
                break;
        }
    }

    @Override
    protected void backPressedHandler() {
        if (mCase.getVisit_id() != null) {
            SaveData();
            back();
        } else if (mReadOnly) {
            back();
        } else
        {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), (DialogInterface.OnClickListener) (dialog, which) -> {
                DeleteData();
                back();
                dialog.cancel();
            });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), (DialogInterface.OnClickListener) (dialog, which) -> dialog.cancel());
            alertDialog.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(Parameters.CASEID, mCase.getId());

        if (mCase.getVisit_id() != null)
            outState.putLong(Parameters.VISIT_ID, mCase.getVisit_id());

        if (mContactId > 0)
            outState.putLong(Parameters.CONTACTID, mContactId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item writes the fields, queues the case as SENDING and navigates back; every
        // item returns true.
        if (item.getItemId() == R.id.save) {
            SaveData();
            SetStatusToSending();
            back();
        }
        return true;
    }

    /**
     * Finds the case's outbox record or builds a new INSERT record carrying the contact and
     * customer ids, sets it to SENDING, saves it and starts the sending thread. Unlike the other
     * outbox saves in this class, it passes true as the save flag.
     */
    public void SetStatusToSending() {
        Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mCase.getId(), "CASE_ENTITY");
        if (outbox == null) {
            outbox = new Outbox();
            if (mCase.getContact_id() != null)
                outbox.setContact_id(mCase.getContact_id());
            if (mCase.getCustomer_id() != null)
                outbox.setCustomer_id(mCase.getCustomer_id());
            outbox.setRecord_id(mCase.getId());
            outbox.setEntity("CASE_ENTITY");
            outbox.setActointype("INSERT");
            outbox.setValid(true);
            outbox.setIsDetail(false);
        }
        outbox.setStatus("SENDING");
        try {
            outbox.save(mContext, true);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        VOutBoxSending.startSendingThread();
    }

    /**
     * With a view, hides the soft keyboard for its window and reports any failure; with a null
     * view, sets the window's soft input mode to always hidden; a null activity does nothing.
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
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Removes the case; its outbox record is removed first only when the case has no server id, so
     * a case known to the server keeps its outbox entry.
     */
    public void DeleteData() {
        if (mCase != null && mCase.getSID() == null) {
            Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mCase.getId(), "CASE_ENTITY");
            if (outbox != null) {
                try {
                    outbox.remove(mContext);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
        try {
            mCase.remove(mContext);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * One state option: tag is the value SaveData maps to a state string, title the shown label,
     * color the value for the dropdown dot, and isHeader marks a non-selectable header row.
     */
    private class ExploreSpinnerItem {
        boolean isHeader;
        String title;
        Long tag;
        int color;

        ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean showTitle, int color) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = color;
        }
    }

    /**
     * Adapter for the state spinner; item ids are positions, which SaveData relies on to index
     * list_state.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter
    {

        private ArrayList<ExploreSpinnerItem> mItems;
        private int mDotSize;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Out-of-range positions count as non-header rows.
         */
        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown and closed views use different layouts, so a recycled view is reused only
            // when its tag says DROPDOWN; otherwise a fresh dropdown view is inflated and tagged.
            View cv = convertView;
            if (cv == null || !cv.getTag().toString().equals("DROPDOWN")) {
                cv = getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                cv.setTag("DROPDOWN");
            }
            Typeface typeface = FontGarmetix.getBobyFont(mContext);

            TextView headerTextView = (TextView) cv.findViewById(R.id.header_text);
            View dividerView = cv.findViewById(R.id.divider_view);
            TextView plainTextView = (TextView) cv.findViewById(android.R.id.text1);
            // Header rows show the header text and divider; normal rows show text1, filled by
            // setUpNormalDropdownView.
            if (isHeader(position)) {
                headerTextView.setText(getTitle(position));
                headerTextView.setVisibility(View.VISIBLE);
                headerTextView.setTypeface(typeface);
                plainTextView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                headerTextView.setVisibility(View.GONE);
                plainTextView.setVisibility(View.VISIBLE);
                plainTextView.setTypeface(typeface);
                dividerView.setVisibility(View.GONE);
                setUpNormalDropdownView(position, plainTextView);
            }
            return cv;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cv = convertView;

            // Same tag check as the dropdown, with NON_DROPDOWN marking the closed-spinner layout.
            if (cv == null || !cv.getTag().toString().equals("NON_DROPDOWN")) {
                cv = getLayoutInflater().inflate(R.layout.explore_spinner_item_2, parent, false);
                cv.setTag("NON_DROPDOWN");
            }

            TextView tv = (TextView) cv.findViewById(android.R.id.text1);
            tv.setText(getTitle(position));
            // Same px-to-dp conversion as in init, using the medium size.
            int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density);
            tv.setTextSize(textSize);
            tv.setSingleLine();
            tv.setTypeface(FontGarmetix.getBobyFont(mContext));
            if (!VLockScreen.IsRightToleft(mContext))
                tv.setGravity(Gravity.LEFT);
            return cv;
        }

        private String getTitle(int position) {
            // Out-of-range positions give an empty title.
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            // Out-of-range positions give color 0, which means no dot.
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        @SuppressWarnings("deprecation")
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(textSize);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            if (!VLockScreen.IsRightToleft(mContext)) {
                textView.setGravity(Gravity.LEFT);
                return;
            }

            // Index 2 of getCompoundDrawables is the right-hand drawable, where a dot from an
            // earlier bind of this recycled view would sit.
            ShapeDrawable dotDrawable = (ShapeDrawable) textView.getCompoundDrawables()[2];
            int color = getColor(position);
            // Color 0 removes any existing dot.
            if (color == 0) {
                if (dotDrawable != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                // The dot size is read from resources once and cached in mDotSize.
                if (mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                }

                // A new filled oval is created only when the view has none; an existing one just
                // gets its paint color updated.
                if (dotDrawable == null) {
                    dotDrawable = new ShapeDrawable(new OvalShape());
                    dotDrawable.setIntrinsicWidth(mDotSize);
                    dotDrawable.setIntrinsicHeight(mDotSize);
                    dotDrawable.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dotDrawable, null);
                }

                dotDrawable.getPaint().setColor(color);
            }
        }

    }
}
