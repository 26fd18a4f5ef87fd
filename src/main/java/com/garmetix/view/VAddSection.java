/*
 * Shows a form for creating or editing a Section that belongs to a Center. onCreate takes the
 * center and section ids from the intent extras or from saved state and loads both records. It
 * then runs init (views, name suggestions, the section's contacts and their roles), setLabels,
 * checkReadOnly and initData, in that order. checkReadOnly needs the views built by init, and
 * initData passes its mReadOnly result on to the phone and contact layouts. Saving checks the
 * chosen name, writes the Section, marks an Outbox row as SENDING, syncs contacts and phones,
 * starts the outbox sender and opens the section profile.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.Section;
import com.garmetix.model.SectionName;
import com.garmetix.model.SectionNameDao;
import com.garmetix.model.SectionToChairman;
import com.garmetix.model.SectionToContact;
import com.garmetix.model.SectionToHeadNurse;
import com.garmetix.model.SectionToRecommender;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.section.AddSectionUtil;
import com.garmetix.util.section.GenerateSectionPhone;
import com.garmetix.util.section.SectionContactData;
import com.garmetix.util.section.SectionToContactUtil;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VSectionProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One screen serves both modes: a sectionId above zero means edit mode and zero means add mode,
 * and many branches below test that value.
 */
public class VAddSection extends BaseActivity {
    Typeface tf = null;
    Toolbar toolbar = null;
    Context context = null;
    String mOutboxStatus = null;
    AutoCompleteTextView name = null;
    EditText code = null;
    EditText capacity = null;
    EditText type = null;
    EditText turnOver = null;
    LinearLayout phonesSection = null;
    EditText description = null;
    TextView Label = null;
    /**
     * Zero means no center was supplied, because Bundle.getLong returns 0 for a missing key. In
     * that case center stays null.
     */
    long centerID;
    /**
     * Drives the whole add/edit switch: the title text, the duplicate check, loading the contacts,
     * the ACL rule used and where back navigation goes.
     */
    long sectionId;
    /**
     * Labels of all SectionName rows. They feed the autocomplete and the exact-match test in
     * nameIsValid, and the array is empty rather than null once init finishes.
     */
    String[] sectionNames;
    ImageView addContact;
    LinearLayout contactsList;
    /**
     * The working list of linked contacts, each with chairman, recommender and head-nurse flags.
     * The contact picker result rewrites it and save sends it on.
     */
    public ArrayList<SectionContactData> sectionToContacts;
    /**
     * Ids of the contacts that were linked when the form opened, filled once by convertAndAdd.
     * save passes them next to the current list so the two can be compared.
     */
    public ArrayList<Long> fSectionContacts;
    /**
     * Sizes in dp: the pixel dimension is divided by the display density, so 24 px at density 2.0
     * gives 12.
     */
    public int mTextSize, mTextSizeLabel;
    boolean mRightToLeft = true;
    /**
     * Set to true only by checkReadOnly. Once true, the save item is hidden, save does nothing and
     * back navigation skips the confirmation dialog.
     */
    boolean mReadOnly = false;
    /**
     * The SectionName picked from the dropdown, or the one that matches the stored name in edit
     * mode. While it is null the name is rejected.
     */
    SectionName sectionName;
    Center center = null;
    Section section = null;
    ActivityResultLauncher<Intent> selectContactLauncher;

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        super.onCreateOptionsMenu(m);
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu_add_contact, m);
        // The toolbar title is set 400 ms after the menu is built, on the UI thread. It reads "edit"
        // when a section id is present and "add" otherwise.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    String labelstr = context.getResources().getString(R.string.add_section);
                    if (sectionId > 0) {
                        labelstr = context.getResources().getString(R.string.edit_section);
                    }
                    Label.setText(labelstr);
                    Label.setTextColor(Color.WHITE);
                    if (mRightToLeft) {
                        Label.setGravity(Gravity.RIGHT);
                    } else {
                        Label.setGravity(Gravity.LEFT);
                    }
                });
            }
        }, 400);
        if (mReadOnly) {
            MenuItem mi2 = m.findItem(R.id.save);
            mi2.setEnabled(false);
            mi2.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {

        int id = mi.getItemId();
        if (id == R.id.save) {
            if (!mReadOnly) {
                if (name.getText().toString().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
                } else if (!nameIsValid()) {
                    Toast.makeText(context, context.getResources().getString(R.string.section_name_is_not_ok), Toast.LENGTH_LONG).show();
                } else if (hasSectionAlready()) {
                    Toast.makeText(context, context.getResources().getString(R.string.section_already_exist), Toast.LENGTH_LONG).show();
                } else {
                    save();
                }
            }
        }
        return true;
    }


    /**
     * Passes only if a SectionName has been chosen and the typed text exactly equals one of the
     * labels. The comparison is case-sensitive, so "ward" fails against "Ward". The text is
     * compared with the whole list, not with the chosen sectionName.
     */
    private boolean nameIsValid() {
        if (sectionName == null)
            return false;
        for (String s : sectionNames) {
            if (s.equals(name.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies only when adding. It compares the chosen label with the name of every existing
     * section of the center. It runs after nameIsValid has passed, so sectionName is not null
     * here.
     */
    private boolean hasSectionAlready() {
        if (sectionId > 0)
            return false;
        if (center == null || center.getSections() == null)
            return false;
        for (Section sec : center.getSections()) {
            if (sec.getName().equals(sectionName.getLabel()))
                return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_add_section);
        if (shouldBeFloatingWindow()) {
            setupFloatingWindow();
        }
        context = this;
        mRightToLeft = VLockScreen.IsRightToleft(this);
        tf = FontGarmetix.getBobyFont(context.getApplicationContext());
        mTextSize = (int) ((context.getResources().getDimension(R.dimen.text_size_mini)) / (context.getResources().getDisplayMetrics().density));
        mTextSizeLabel = (int) ((context.getResources().getDimension(R.dimen.text_size_normal)) / (context.getResources().getDisplayMetrics().density));
        // On first launch the ids come from the intent; after recreation they come from the bundle
        // that onSaveInstanceState wrote. Any missing id reads as 0.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
                centerID = getIntent().getExtras().getLong(Parameters.CENTERID);
                sectionId = getIntent().getExtras().getLong(Parameters.SECTIONID);
            }
        } else {
            centerID = savedInstanceState.getLong(Parameters.CENTERID);
            sectionId = savedInstanceState.getLong(Parameters.SECTIONID);
        }
        if (centerID > 0)
            center = Garmetix.getDaoSession().getCenterDao().load(centerID);

        if (sectionId > 0)
            section = Garmetix.getDaoSession().getSectionDao().load(sectionId);

        // The order is required: init creates the views and lists, setLabels styles them,
        // checkReadOnly disables them when needed, and initData fills them using the final
        // mReadOnly value.
        init();
        setLabels();
        checkReadOnly();
        initData();
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        LinearLayout TopContainer = findViewById(R.id.layout_rtl_parent);
        if (TopContainer != null) {
            SET_DIRECTION(TopContainer, context);
        }
    }

    /**
     * Finds and styles the views, loads the name suggestions and, in edit mode, the section's
     * active contacts with their role flags. It ends by recording the starting contact ids.
     */
    public void init() {
        toolbar = getActionBarToolbar(null);
        toolbar.setNavigationOnClickListener(v -> backPressedHandler());
        Label = (TextView) toolbar.findViewById(R.id.toolbar_title);
        int mtextSize = (int) ((context.getResources().getDimension(R.dimen.text_size_larg)) / (context.getResources().getDisplayMetrics().density));
        Label.setTextSize(mtextSize);
        Label.setTypeface(FontGarmetix.getBobyFont(context));
        // With no SectionName rows the array stays null here and is replaced by an empty array
        // below, so the adapter always receives an array.
        List<SectionName> lst = Garmetix.getDaoSession().getSectionNameDao().loadAll();
        if (!lst.isEmpty()) {
            sectionNames = new String[lst.size()];
            for (int i = 0; i < lst.size(); i++) {
                sectionNames[i] = lst.get(i).getLabel();
            }
        }
        name = (AutoCompleteTextView) findViewById(R.id.add_section_name);
        code = (EditText) findViewById(R.id.add_section_code);
        capacity = (EditText) findViewById(R.id.add_section_capacity);
        type = (EditText) findViewById(R.id.add_section_type);
        turnOver = (EditText) findViewById(R.id.add_section_turn_over);
        phonesSection = (LinearLayout) findViewById(R.id.section_phones);
        description = (EditText) findViewById(R.id.add_section_description);

        name.setTypeface(tf);
        code.setTypeface(tf);
        capacity.setTypeface(tf);
        type.setTypeface(tf);
        turnOver.setTypeface(tf);
        description.setTypeface(tf);
        TextView labelContactData = (TextView) findViewById(R.id.label_contact_data);
        addContact = (ImageView) findViewById(R.id.add_contact_to_section_iv);
        contactsList = (LinearLayout) findViewById(R.id.section_contacts_list);
        // A threshold of 1 makes suggestions appear after the first typed character, and the focus
        // listener shows the full list before any typing.
        name.setThreshold(1);
        if (sectionNames == null) {
            sectionNames = new String[]{};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, sectionNames);
        name.setAdapter(adapter);
        name.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                name.showDropDown();
            }
        });
        // The dropdown is the only place where sectionName is set in add mode. The selected text
        // is one of the loaded labels, so the query returns at least one row and the first one is
        // used.
        name.setOnItemClickListener((parent, view, position, id) -> {
            String selectedLabel = name.getText().toString();
            sectionName = Garmetix.getDaoSession().getSectionNameDao().queryBuilder()
                    .where(SectionNameDao.Properties.Label.eq(selectedLabel)).list().get(0);

        });
        labelContactData.setTypeface(tf);
        labelContactData.setText(context.getResources().getString(R.string.section_to_contact));
        if (!mRightToLeft) {
            name.setGravity(Gravity.LEFT);
            code.setGravity(Gravity.LEFT);
            capacity.setGravity(Gravity.LEFT);
            type.setGravity(Gravity.LEFT);
            turnOver.setGravity(Gravity.LEFT);
            phonesSection.setGravity(Gravity.LEFT);
            description.setGravity(Gravity.LEFT);
        }
        // The edit-mode load treats a row as active when IS_DELETED is NULL or 0. Each role flag
        // starts false and turns true if at least one matching active row exists in that role's
        // table for this contact and section.
        sectionToContacts = new ArrayList<>();
        if (sectionId > 0) {
            String sql = " WHERE T.SECTION_ID = " + sectionId + " AND (T.IS_DELETED IS NULL OR T.IS_DELETED = 0)";
            List<SectionToContact> centerToContactList = Garmetix.getDaoSession().getSectionToContactDao().queryRaw(sql);
            for (SectionToContact sectionToContact : centerToContactList) {
                SectionContactData sectionContactData = new SectionContactData();
                Contact contact = Garmetix.getDaoSession().getContactDao().load(sectionToContact.getContact_id());
                sectionContactData.setContact(contact);
                sql = " WHERE T.CONTACT_ID = " + sectionToContact.getContact_id() + " AND T.SECTION_ID = " + sectionId + " AND (T.IS_DELETED IS NULL OR T.IS_DELETED = 0)";
                List<SectionToChairman> centerToChairmanList = Garmetix.getDaoSession().getSectionToChairmanDao().queryRaw(sql);
                List<SectionToRecommender> centerToRecommenderList = Garmetix.getDaoSession().getSectionToRecommenderDao().queryRaw(sql);
                List<SectionToHeadNurse> centerToHeadNurseList = Garmetix.getDaoSession().getSectionToHeadNurseDao().queryRaw(sql);
                sectionContactData.setChairman(false);
                sectionContactData.setRecommender(false);
                sectionContactData.setHeadNurse(false);
                if (centerToChairmanList != null && !centerToChairmanList.isEmpty()) {
                    sectionContactData.setChairman(true);
                }
                if (centerToRecommenderList != null && !centerToRecommenderList.isEmpty()) {
                    sectionContactData.setRecommender(true);
                }
                if (centerToHeadNurseList != null && !centerToHeadNurseList.isEmpty()) {
                    sectionContactData.setHeadNurse(true);
                }
                sectionToContacts.add(sectionContactData);
            }
        }
        // Built after sectionToContacts is loaded, so in add mode it is empty and in edit mode it
        // holds the ids found above.
        fSectionContacts = new ArrayList<>();
        convertAndAdd();
    }

    /**
     * Copies the contact id of each loaded entry into fSectionContacts, keeping the list order.
     */
    private void convertAndAdd() {
        for (SectionContactData sectionToContact : sectionToContacts) {
            fSectionContacts.add(sectionToContact.getContact().getId());
        }
    }


    /**
     * Sets the font and the localized text of the six field captions.
     */
    public void setLabels() {
        TextView sectionLabel = (TextView) findViewById(R.id.add_section_label_name);
        TextView codeLabel = (TextView) findViewById(R.id.add_section_label_code);
        TextView capacityLabel = (TextView) findViewById(R.id.add_section_label_capacity);
        TextView typeLabel = (TextView) findViewById(R.id.add_section_label_type);
        TextView turnOverLabel = (TextView) findViewById(R.id.add_section_label_turn_over);
        TextView descriptionLabel = (TextView) findViewById(R.id.add_section_label_description);

        sectionLabel.setTypeface(tf);
        codeLabel.setTypeface(tf);
        capacityLabel.setTypeface(tf);
        typeLabel.setTypeface(tf);
        turnOverLabel.setTypeface(tf);
        descriptionLabel.setTypeface(tf);

        sectionLabel.setText(context.getResources().getString(R.string.SFIRSTNAME));
        codeLabel.setText(context.getResources().getString(R.string.code));
        capacityLabel.setText(context.getResources().getString(R.string.section_capacity));
        typeLabel.setText(context.getResources().getString(R.string.type));
        turnOverLabel.setText(context.getResources().getString(R.string.turn_over_label));
        descriptionLabel.setText(context.getResources().getString(R.string.explain));
    }

    /**
     * Fills the fields from the stored section, hiding zero numbers and empty strings, builds the
     * phone and contact layouts, and wires the contact picker.
     */
    public void initData() {
        // The phone layout is built in both modes; in add mode section is still null.
        GenerateSectionPhone.generatePhoneLayout(this, section, mReadOnly);
        if (section != null) {
            // A stored name that is no longer a SectionName label leaves sectionName null, so a
            // name must be picked from the list again before saving.
            sectionName = Garmetix.getDaoSession().getSectionNameDao().queryBuilder()
                    .where(SectionNameDao.Properties.Label.eq(section.getName())).limit(1).unique();
            name.setText(section.getName());
            if (section.getCode() != null && !section.getCode().isEmpty()) {
                code.setText(section.getCode());
            }
            if (section.getCapacity() != null && section.getCapacity() != 0) {
                capacity.setText(String.valueOf(section.getCapacity()));
            }
            if (section.getMonthlyTurnOver() != null && section.getMonthlyTurnOver() != 0) {
                turnOver.setText(String.valueOf(section.getMonthlyTurnOver()));
            }
            if (section.getSectionType() != null && !section.getSectionType().isEmpty()) {
                type.setText(section.getSectionType());
            }
            if (section.getDescription() != null && !section.getDescription().isEmpty()) {
                description.setText(section.getDescription());
            }
            AddSectionUtil.setSelectedContactList(this, getLayoutInflater(), contactsList, mReadOnly);
        }
        // The picker receives the ids of the current contacts as a string so it can show them as
        // already chosen. Its result arrives through selectContactLauncher.
        addContact.setOnClickListener(view -> {
            VSelectionIntent intent = new VSelectionIntent(context, context.getResources().getString(R.string.SContact), 0, 0, 0, false, false, 0, false, 0, true, 0, false,
                    0, 0, 0, false, false, false, false,false, 0, "", 0, 0, true, 0);
            intent.putExtra(Parameters.SEPCENTERCONTACTS, true);
            intent.putExtra(Parameters.CURRENTCONTACTS, AddSectionUtil.contactIdsToString(sectionToContacts));
            selectContactLauncher.launch(intent);
        });
        // The launcher is registered while onCreate is still running, which the Activity Result
        // API requires before the activity is started. The click listener only reads it later,
        // when a click happens.
        selectContactLauncher = getLauncherValue();
    }


    /**
     * A toolbar passed in is returned unchanged. For null it looks up the layout toolbar and, if
     * one is found, installs it as the support action bar.
     */
    public Toolbar getActionBarToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    @Override
    protected void backPressedHandler() {
        showBackDialog();
    }

    /**
     * A read-only form leaves at once. An editable form first asks for confirmation so unsaved
     * input is not dropped by accident.
     */
    private void showBackDialog() {
        if (mReadOnly) {
            goToIntent();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(context.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.confirm),
                    (dialog1, which) -> {
                        goToIntent();
                        dialog.cancel();
                    });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancelGPS),
                    (dialog12, which) -> dialog.cancel());
            dialog.show();
        }
    }

    /**
     * Returns to the section profile when a section was loaded, otherwise to the center profile,
     * and finishes this screen in both cases.
     */
    private void goToIntent() {
        if (section != null) {
            Intent intent = new VSectionProfileIntent(context, centerID, section.getId(), "", 0);
            startActivity(intent);
        } else {
            Intent intent = new VCenterProfileIntent(context, centerID, "CENTER", false, "", 0);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Sizes the window from dimension resources and dims the content behind it to 40 percent while
     * keeping the window fully opaque.
     */
    private void setupFloatingWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.session_details_floating_width);
        params.height = getResources().getDimensionPixelSize(R.dimen.session_details_floating_height);
        params.alpha = 1.0f;
        params.dimAmount = 0.4f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(params);
    }

    /**
     * True only when the theme defines isFloatingWindow and its value is not zero.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue floatVal = new TypedValue();
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, floatVal, true) && floatVal.data != 0;
    }

    /**
     * Copies the form into a new or the loaded Section and saves it. On success it queues the
     * record for sending and opens its profile; if the save throws, it shows a toast and stays
     * open.
     */
    public void save() {
        if (!mReadOnly) {
            if (section == null) {
                section = new Section();
            }
            section.setName(name.getText().toString());
            section.setCenterId(centerID);
            section.setValid(true);
            // Empty optional fields are skipped, not cleared, so in edit mode the previous code,
            // type or description remains when the field is blanked.
            if (!code.getText().toString().isEmpty()) {
                section.setCode(code.getText().toString());
            }
            if (!type.getText().toString().isEmpty()) {
                section.setSectionType(type.getText().toString());
            }
            if (!description.getText().toString().isEmpty()) {
                section.setDescription(description.getText().toString());
            }
            if (!capacity.getText().toString().isEmpty()) {
                // Text that Long.parseLong rejects, such as "12a" or a number beyond the long
                // range, is skipped silently and any earlier value is kept.
                try {
                    long capac = Long.parseLong(capacity.getText().toString());
                    section.setCapacity(capac);
                } catch (Exception e) {
                }
            }
            if (!turnOver.getText().toString().isEmpty()) {
                try {
                    long turn = Long.parseLong(turnOver.getText().toString());
                    section.setMonthlyTurnOver(turn);
                } catch (Exception e) {
                }
            }
            try {
                section.save(context, true);
            } catch (GarmetixException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                // Returning here skips finish, so the user can correct the input and try again.
                return;
            }

            // Runs after the save so that section.getId() refers to the stored record. The outbox
            // row, contact sync and phone sync all use that id.
            setStatusToSending("SECTION", section.getId(), false);
            SectionToContactUtil.checkSectionContacts(fSectionContacts, sectionToContacts, section, center, context);
            GenerateSectionPhone.checkPhones(this, section.getId());
            VOutBoxSending.startSendingThread();
            Intent intent = new VSectionProfileIntent(this, centerID, section.getId(), "", 0);
            startActivity(intent);
        }
        // Also reached in read-only mode, where the screen simply closes.
        finish();
    }

    /**
     * Reuses the Outbox row for this table and record if one exists, otherwise creates one. It
     * always sets status SENDING and action INSERT, even for an edit. A failed save of the row is
     * ignored.
     */
    public void setStatusToSending(String tablename, long recordId, boolean isDetail) {
        Outbox out = DataBaseManager.instance(context).getOutboxByTableNameAndID(tablename, recordId);
        if (out == null)
            out = new Outbox();
        out.setStatus("SENDING");
        out.setValid(true);
        out.setIsDetail(isDetail);
        out.setEntity(tablename);
        out.setRecord_id(recordId);
        out.setActointype("INSERT");
        try {
            out.save(context, false);
        } catch (GarmetixException e) {
        }
    }

    /**
     * Locks the form in three cases: editing without the SECTION edit right, creating without the
     * create right, or the section's outbox row is SENDING or RESENDING. For example, section 7
     * with an outbox row in SENDING gets every field disabled at half opacity.
     */
    public void checkReadOnly() {
        // Starts empty so the equals checks below are safe when no id or no outbox row exists.
        String mOutboxStatus = "";
        if (sectionId > 0) {
            Outbox outbox = DataBaseManager.instance(context).getOutboxByTableNameAndID("SECTION", sectionId);
            if (outbox != null) {
                mOutboxStatus = outbox.getStatus();
            }
        }
        if ((sectionId > 0 && !ACLUtil.getACL(context).isEditable("SECTION")) || (sectionId == 0 && !ACLUtil.getACL(context).isCreatable("SECTION"))
                || mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING")) {
            name.setEnabled(false);
            code.setEnabled(false);
            capacity.setEnabled(false);
            type.setEnabled(false);
            turnOver.setEnabled(false);
            phonesSection.setEnabled(false);
            description.setEnabled(false);
            addContact.setEnabled(false);
            name.setAlpha(0.5f);
            code.setAlpha(0.5f);
            capacity.setAlpha(0.5f);
            type.setAlpha(0.5f);
            turnOver.setAlpha(0.5f);
            phonesSection.setAlpha(0.5f);
            description.setAlpha(0.5f);
            addContact.setAlpha(0.5f);
            this.mReadOnly = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the two ids are stored. After recreation onCreate reloads the center and section
        // from the database using them.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putLong(Parameters.CENTERID, centerID);
        savedInstanceState.putLong(Parameters.SECTIONID, sectionId);
    }

    /**
     * Registers the handler for the contact picker. Only an OK result with data changes anything:
     * the list is rebuilt from the returned id string and redrawn. Cancelling leaves the current
     * contacts as they are.
     */
    private ActivityResultLauncher<Intent> getLauncherValue() {
        return registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            AddSectionUtil.rewriteList(sectionToContacts, data.getStringExtra(Parameters.CURRENTCONTACTS));
                            AddSectionUtil.setSelectedContactList(this, getLayoutInflater(), contactsList, mReadOnly);
                        }
                    }
                });
    }
}
