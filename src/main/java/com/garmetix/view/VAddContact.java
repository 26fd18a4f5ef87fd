/*
 * Shows a form that creates or edits a contact, either standalone or linked to a customer, a
 * center or section, or another contact. onCreate reads the ids and mode from the intent extras or
 * the saved state, then calls init, initData, setEffect and loadData in that order. The save menu
 * item runs the validations and calls backAndSave, which calls save() to write the Contact and its
 * link rows, queues them for sending and, for new contacts, also creates a Lead. Back() then opens
 * the screen chosen by the outbox status and the relation.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Address;
import com.garmetix.model.AddressTag;
import com.garmetix.model.CalMethod;
import com.garmetix.model.Capacity;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.City;
import com.garmetix.model.CityDao;
import com.garmetix.model.Config;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactPhone;
import com.garmetix.model.ContactToContact;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.ContactToSubContactGroup;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Lead;
import com.garmetix.model.Outbox;
import com.garmetix.model.GarmetixArea;
import com.garmetix.model.SectionToContact;
import com.garmetix.model.SubContactGroup;
import com.garmetix.model.SubContactGroupDao;
import com.garmetix.model.Tag;
import com.garmetix.model.TagToEntity;
import com.garmetix.model.Watcher;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.WatcherUtil;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.util.contactUtils.AddContactUtils;
import com.garmetix.util.contactUtils.AddContactValidations;
import com.garmetix.util.contactUtils.ContactJobValidation;
import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VContactRelatedProfileIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;
import com.garmetix.view.intents.VSectionProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VTaskDetailIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;

public class VAddContact extends BaseActivity {
    /**
     * Body typeface, set in onCreate before init runs, and applied to the labels, gender radios,
     * tag checkboxes and tag texts built later.
     */
    Typeface tf = null;
    /**
     * Passed as the last id argument of VContactRelatedProfileIntent in Back().
     */
    long mID = 0;
    Toolbar toolbar = null;
    Context mContext = null;
    /**
     * Outbox status string from the intent extras. SENDING, RESENDING, SENT and INVALID make the
     * form read-only. Back() switches on this value to reopen the matching outbox list.
     */
    String mOutboxStatus = null;
    /**
     * Contact group items, where tag is the group id and title is its name. Because
     * getSpinnerValue appends into list_contactGroup and returns it, this ends up as the same list
     * object as list_contactGroup.
     */
    ArrayList<ExploreSpinnerItem> ContactGroupList = new ArrayList();
    /**
     * Sub contact group items built in initData. AddContactUtils.getGroupId maps the text in
     * subContactGroupAT back to an id through this list.
     */
    ArrayList<ExploreSpinnerItem> SubContactGroupList = new ArrayList();
    /**
     * Filled by getSpinnerRankingValue, so it is the same object as list_rank_value.
     */
    ArrayList<ExploreSpinnerItem> ContactRanking = new ArrayList();
    /**
     * Filled by getSpinnerFreqValue, so it is the same object as list_freq_value.
     */
    ArrayList<ExploreSpinnerItem> VisitFreq = new ArrayList();
    EditText mFirstName = null;
    EditText mLastName = null;
    EditText mAddress = null;
    EditText mPhone = null;
    EditText nationalCodeEd = null;
    EditText mMobile = null;
    AutoCompleteTextView mCity = null;
    AutoCompleteTextView contactGroupAT = null;
    AutoCompleteTextView subContactGroupAT = null;
    EditText mRegion = null;
    EditText mJobLicense = null;
    EditText mJobTitle = null;
    EditText mPostalCode = null;
    Spinner mContactRanking = null;
    RadioGroup mGenderRadio = null;
    RadioButton maleRadio = null;
    RadioButton femaleRadio = null;
    EditText mDescription = null;
    /**
     * City names used for the city autocomplete and passed to checkCity on save. Built from the
     * City table when it has rows, otherwise loaded through FileUtil.getCity.
     */
    String[] City_value;
    Spinner mAddressTagSpinner = null;
    Spinner mVisitFreq = null;
    TextView mJob_License_prefix = null;
    ImageButton mBirthdayDel = null;
    ImageButton mSecretory_BirthdayDel = null;
    /**
     * Set from VLockScreen.IsRightToleft in onCreate. It picks the gravity of fields and titles,
     * and the order of checkbox and text in each tag row.
     */
    boolean mRightToLeft = true;
    /**
     * Static, so the birthday views and dates outlive this instance. Back() resets both dates to 0
     * so the next form does not start with a leftover value.
     */
    static TextView mBirthday;
    /**
     * Birthday in epoch milliseconds. 0 means no birthday, and save() then stores a null birthday.
     */
    public static long mBirthdayDate;
    static TextView mSecretory_Birthday;
    /**
     * Secretary birthday in epoch milliseconds, with 0 for none. The delete button resets it.
     */
    public static long mSecretory_BirthdayDate;
    /**
     * In edit mode, the id of the contact being edited. In contact-to-contact mode, the main
     * contact to which the new one is linked, which save() writes as main_contact_id. backAndSave
     * overwrites it with the id that save() returns.
     */
    long mContactID = 0;
    long mCustomerID = 0;
    long mCenterID = 0;
    long sectionId = 0;
    boolean mIsContactToContact = false;
    boolean isTaskDetail = false;
    long taskDetailId = 0;

    /**
     * In contact-to-contact mode, the id of the sub contact that loadData loads into the form.
     */
    long m2ContactID = 0;
    /**
     * Stored as contact_address_id on the ContactToContact row.
     */
    long mAddressID = 0;
    /**
     * Set in onCreate only when mContactID > 0, the mode is not contact-to-contact and m2ContactID
     * is 0. It selects edit behaviour in initData, backAndSave and Back.
     */
    boolean mEditBoolean = false;

    // entities class
    boolean isBusyForSpinner1 = false;
    /**
     * Entity holders filled by loadData from stored rows. Because save() reuses a non-null holder,
     * editing updates the existing row; a null holder leads to a new row.
     */
    public Contact mContact = null;
    ContactAddress mContactAddress = null;
    ContactPhone mContactPhone = null;
    ContactPhone mContactMobile = null;
    ContactToContactGroup mContactToContactGroup = null;
    ContactToSubContactGroup mContactToSubContactGroup = null;
    CustomerToContact mCustomerToContact = null;
    CenterToContact mCenterToContact = null;
    SectionToContact sectionToContact = null;

    /**
     * Link between the main contact (mContactID) and the contact saved here. Loaded in loadData
     * when m2ContactID is set.
     */
    ContactToContact mContactToContact = null;

    CheckBox mAddtoWatcher = null;

    /**
     * When true, the CUSTOMERID extra is read as a center id, and SECTIONID is also read.
     */
    boolean mIsCenter = false;
    long mVisitId = 0;

    /**
     * Tags offered as checkboxes. The tag type depends on the relation and is chosen in init.
     */
    List<Tag> mTags = null;

    LinearLayout mTagLayouts = null;
    /**
     * Label of the calling screen, passed to VContactProfileIntent. It defaults to the SContact
     * string.
     */
    private String mBefore;

    /**
     * Stored on the gender radio buttons as tags. save() writes the checked tag as the gender, and
     * loadData compares the stored gender against these values.
     */
    public static String MALEVALUE = "male";
    public static String FEMALEVALUE = "female";
    /**
     * Tag links of the edited contact. loadData uses them to pre-check the matching tag
     * checkboxes.
     */
    List<TagToEntity> mTagToEntities = null;
    /**
     * Lead created by backAndSave for a new contact.
     */
    Lead mLead = null;
    TextView Label = null;
    /**
     * True when the loaded contact's sync status is "synced". save() writes "synced" back when it
     * is true and null otherwise, and onCreate skips the guide hint when it is true.
     */
    public boolean isSynced;
    public boolean contactSyncedBefore;
    public ImageButton validateJobLicense;
    public AlertDialog validateDialog;
    /**
     * Set when the outbox status forbids edits. It hides the save item and makes save() and
     * backAndSave skip writing.
     */
    boolean mReadOnly = false;
    /**
     * Set by the confirm button of the back dialog. When no contact was saved in
     * contact-to-contact mode, it makes Back() open the contact profile instead of the related
     * profile.
     */
    boolean mIsBackOnContactToContact = false;
    /**
     * Pixel dimension divided by display density, giving a dp value used as a text size. For
     * example, 24px at density 2.0 gives 12.
     */
    public int mTextSize, mTextSizeLabel;
    /**
     * Category of the last tag header added. loadData adds a new header only when a tag's category
     * differs from it.
     */
    String mBeforeTagCat = null;
    ArrayList<ExploreSpinnerItem> list_contactGroup = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> list_rank_value = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> list_freq_value = new ArrayList<>();
    /**
     * Area items with a placeholder at index 0 (tag 0). Rebuilt when a city is picked, or when a
     * region is typed for the Tehran city string.
     */
    ArrayList<ExploreSpinnerItem> list_area = new ArrayList<>();
    /**
     * Address tag items, with a placeholder at index 0 that is added only when at least one
     * AddressTag exists.
     */
    ArrayList<ExploreSpinnerItem> list_address_tag = new ArrayList<>();
    Spinner mAreaSpinner = null;
    long address_tag_id = 0;

    private CheckBox isForeigner;

    private TextView foreignerLabel;

    /**
     * Id of the calling screen, passed with mBefore to VContactProfileIntent. It defaults to 0.
     */
    private Long mBeforeId;
    /**
     * Guide popup that points at the validate button. It is rebuilt in onConfigurationChanged
     * while showing.
     */
    private GuideView guideView;

    /**
     * Inflates the add-contact menu and hides and disables the save item when the form is
     * read-only. The toolbar title is set 400 ms later by a one-shot Timer, and the update is
     * moved to the UI thread because TimerTask runs on the Timer's own thread. Returning true
     * keeps the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_add_contact, menu);
        if (mReadOnly) {
            MenuItem menuItem = menu.findItem(R.id.save);
            menuItem.setEnabled(false);
            menuItem.setVisible(false);
        }

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    String stitletemp = mContext.getResources().getString(R.string.SADDCONTACT);
                    // Title rules: with no contact id it stays the add-contact text. With an id,
                    // contact-to-contact mode gives "add" plus "contact to contact", no CONTACT
                    // edit right gives "validate" plus the dr string, and otherwise the
                    // change-contact text.
                    if (mContactID > 0) {
                        if (mIsContactToContact) {
                            stitletemp = mContext.getResources().getString(R.string.add)
                                    + " " + mContext.getResources().getString(R.string.contact_to_contact);
                        } else if (!ACLUtil.getACL(mContext).isEditable("CONTACT")) {
                            stitletemp = mContext.getResources().getString(R.string.validate) + " " + mContext.getResources().getString(R.string.dr);
                        } else {
                            stitletemp = mContext.getResources().getString(R.string.changeContact);
                        }
                    }

                    Label.setText(stitletemp);
                    Label.setTextColor(Color.WHITE);

                    if (mRightToLeft) {
                        Label.setGravity(Gravity.RIGHT);
                    } else {
                        Label.setGravity(Gravity.LEFT);
                    }
                });
            }
        }, 400);

        return true;
    }




    /**
     * Order matters here. The transition and floating-window sizing are applied before
     * super.onCreate, and the ids must be read before init, because init, initData and setEffect
     * branch on mCustomerID, mCenterID and mIsContactToContact.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        if (shouldBeFloatingWindow()) setupFloatingWindow();
        mContext = this;
        mRightToLeft = VLockScreen.IsRightToleft(this);
        tf = FontGarmetix.getBobyFont(mContext);

        mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);


        // A fresh start reads ids and flags from the intent extras. After recreation the same keys
        // come from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                mContactID = getIntent().getExtras().getLong(Parameters.CONTACTID);
                m2ContactID = getIntent().getExtras().getLong(Parameters.CONTACTID2);
                mAddressID = getIntent().getExtras().getLong(Parameters.ADDRESSID);
                mVisitId = getIntent().getExtras().getLong(Parameters.VISIT_ID);
                mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
                mIsCenter = getIntent().getExtras().getBoolean(Parameters.ISCENTER);
                mIsContactToContact = getIntent().getExtras().getBoolean(Parameters.CONTACT_TO_CONTACT);
                isTaskDetail = getIntent().getExtras().getBoolean(Parameters.TASKDETAIL, false);
                taskDetailId = getIntent().getExtras().getLong(Parameters.TASKID, 0);
                // CUSTOMERID carries either a center id or a customer id. mIsCenter decides which
                // field receives it, and only centers read SECTIONID.
                if (mIsCenter) {
                    mCenterID = getIntent().getExtras().getLong(Parameters.CUSTOMERID);
                    sectionId = getIntent().getExtras().getLong(Parameters.SECTIONID, 0);
                } else {
                    mCustomerID = getIntent().getExtras().getLong(Parameters.CUSTOMERID);
                }
            }
        } else {
            mContactID = savedInstanceState.getLong(Parameters.CONTACTID);
            m2ContactID = savedInstanceState.getLong(Parameters.CONTACTID2);
            mAddressID = savedInstanceState.getLong(Parameters.ADDRESSID);
            mVisitId = savedInstanceState.getLong(Parameters.VISIT_ID);
            mIsCenter = savedInstanceState.getBoolean(Parameters.ISCENTER);
            mIsContactToContact = savedInstanceState.getBoolean(Parameters.CONTACT_TO_CONTACT);
            isTaskDetail = savedInstanceState.getBoolean(Parameters.TASKDETAIL, false);
            taskDetailId = savedInstanceState.getLong(Parameters.TASKID, 0);
            if (mIsCenter) {
                mCenterID = savedInstanceState.getLong(Parameters.CUSTOMERID);
                sectionId = savedInstanceState.getLong(Parameters.SECTIONID, 0);
            } else {
                mCustomerID = savedInstanceState.getLong(Parameters.CUSTOMERID);
            }
        }


        // Editing a plain contact means an id is present, the mode is not contact-to-contact, and
        // no second contact id is set. Such an edit looks for an existing relation so the form
        // hides the fields that relation hides.
        if (mContactID > 0 && !mIsContactToContact && m2ContactID == 0) {


            mEditBoolean = true;

            List<CustomerToContact> c2cs = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mContactID);

            // A customer link wins. For example, if contact 42 has a CustomerToContact row for
            // customer 7, mCustomerID becomes 7. A center is used only when there is no customer
            // link and the contact has no addresses.
            if (c2cs != null && !c2cs.isEmpty()) {
                mCustomerID = c2cs.get(0).getCustomer_id();
            } else {
                Contact contactObj = Garmetix.getDaoSession().getContactDao().load(mContactID);
                List<CenterToContact> cs = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(mContactID);
                List<ContactAddress> ContactAddress_list = null;
                if (contactObj != null) {
                    ContactAddress_list = contactObj.getAddresses();
                }
                if (cs != null && !cs.isEmpty() && (ContactAddress_list == null || ContactAddress_list.isEmpty())) {
                    mCenterID = cs.get(0).getCenter_id();
                }
            }
        }

        // initData must run before loadData, because loadData selects spinner items and group text
        // by searching the lists that initData fills. setEffect wires the birthday pickers that
        // loadData later fills.
        init();
        initData();
        setEffect();
        loadData();
        // These outbox states lock the form. readOnly(false) sets mReadOnly and disables the main
        // fields after loadData has filled them.
        if (mOutboxStatus != null && (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING") || mOutboxStatus.equals("SENT") || mOutboxStatus.equals("INVALID"))) {

            mReadOnly = true;
            readOnly(false);
        }

        LinearLayout layout_rtl_parent = (LinearLayout) findViewById(R.id.layout_rtl_parent);
        if (layout_rtl_parent != null) {
            SET_DIRECTION(layout_rtl_parent, mContext);
        }

        toolbar.setNavigationIcon(R.drawable.ic_ab_back);

        // The guide hint about the validate button is shown at most once per install. It is shown
        // only when the chosen group requires a job license, the form is not contact-to-contact
        // and the contact is not synced. The "a_hint" flag is written right after showGuidView is
        // posted to the UI thread.
        SharedPreferences pref = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        {
            if (AddContactValidations.getInstance(mContext, false).has_job_license(ContactGroupList, contactGroupAT, mJob_License_prefix, isForeigner) && !mIsContactToContact && !isSynced) {

                if (!pref.getBoolean("a_hint", false)) {
                    SharedPreferences.Editor editor = pref.edit();

                    Thread thread=new Thread(()-> {
                     runOnUiThread(this::showGuidView);
                        editor.putBoolean("a_hint", true);
                        editor.apply();
                    });
                    thread.start();
                }
            }
        }

        // mBefore and mBeforeId are taken from the extras without the saved-state branch. With no
        // extras they fall back to the SContact label and id 0.
        if (getIntent().getExtras() != null) {
            mBefore = getIntent().getExtras().getString(Parameters.BEFORE, mContext.getResources().getString(R.string.SContact));
            mBeforeId = getIntent().getExtras().getLong(Parameters.BEFOREID, 0);
        } else {
            mBeforeId = Long.valueOf(0);
            mBefore = mContext.getResources().getString(R.string.SContact);
        }
    }
    /**
     * If the guide is showing during a configuration change, it is dismissed and a new one is
     * built and shown against validateJobLicense.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        if(guideView!=null) {
            if (guideView.isShowing()) {
                guideView.dismiss();
                showGuidView();
            }
        }
    }

    /**
     * Builds a GuideView with the validate title and hint text, targets validateJobLicense, and
     * lets a touch outside dismiss it. The instance is kept in guideView so onConfigurationChanged
     * can check and dismiss it.
     */
    private void showGuidView() {

         guideView = new GuideView.Builder(this)
                        .setTitle(getResources().getString(R.string.validate))
                        .setContentText(getResources().getString(R.string.validate_icon_hint))
                        .setTargetView(validateJobLicense)
                        .setDismissType(DismissType.outside)
                        .build();

        guideView.show();
    }

    /**
     * The save item runs the checks in order: mandatory fields, city (standalone contacts only),
     * full job license check when the group needs one, then mobile when the group needs one. The
     * first failing check returns without saving. The method returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.save && !mReadOnly) {
            // Resolves the typed group text to its id through ContactGroupList, and passes that id
            // to the mandatory-field check.
            long mId = AddContactUtils.getGroupId(contactGroupAT.getText().toString(), ContactGroupList);
            boolean customer_related = false;
            // A contact linked to a customer, a center or another contact counts as related. That
            // flag is passed to every AddContactValidations instance, and it skips the city check.
            if (mCustomerID > 0 || mCenterID > 0 || mIsContactToContact) {
                customer_related = true;
            }
            if (AddContactValidations.getInstance(mContext, customer_related).mandatoryFieldsEmptyCheck(mFirstName, mLastName, mAddress, mCity, mId)) {
                if (!customer_related) {
                    if (!AddContactValidations.getInstance(mContext, customer_related).checkCity(City_value, mCity, mRegion)){
                        return true;
                    }
                }
                if (AddContactValidations.getInstance(mContext, false).has_job_license(ContactGroupList, contactGroupAT, mJob_License_prefix, isForeigner)) {
                    if (!AddContactValidations.getInstance(mContext, customer_related).licenseFullCheck(mJobLicense, validateJobLicense, mJob_License_prefix, mContact, ContactGroupList, contactGroupAT)) {
                        return true;
                    }
                }

                if (AddContactValidations.getInstance(mContext, customer_related).has_mobile(ContactGroupList, contactGroupAT)) {
                    if (!AddContactValidations.getInstance(mContext, customer_related).mobileValid(mMobile, mEditBoolean)) {
                        return true;
                    }
                }
                backAndSave();
            }

        }
        return true;
    }

    /**
     * Looks up the toolbar and every form view, builds the city list and the tag list, and
     * attaches input filters, length limits and the region and group listeners. It reads
     * mCustomerID and mIsContactToContact, so onCreate sets them first.
     */
    public void init() {
        toolbar = getActionBarToolbar(null);
        toolbar.setNavigationOnClickListener(v -> backPressedHandler());
        Label = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Label.setTypeface(FontGarmetix.getBobyFont(mContext));
        // Same pixel-to-dp conversion as mTextSize, using the large text dimension for the toolbar
        // title.
        int textSizeInSP2 = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);

        Label.setTextSize(textSizeInSP2);

        CityDao cityDao = Garmetix.getDaoSession().getCityDao();
        // The stored City table is preferred. FileUtil.getCity supplies names only when the table
        // is empty. A null or empty result leaves the city field without an adapter.
        if (cityDao.count() > 0) {
            List<City> city_list = cityDao.loadAll();
            City_value = new String[city_list.size()];
            for (int i = 0; i < city_list.size(); i++) {
                City_value[i] = city_list.get(i).getName();
            }
        } else {
            City_value = FileUtil.getCity(mContext, mRightToLeft);
        }
        mFirstName = (EditText) findViewById(R.id.edittext_fistName);
        mLastName = (EditText) findViewById(R.id.edittext_lastName);
        mAddress = (EditText) findViewById(R.id.edittext_adress);
        mPhone = (EditText) findViewById(R.id.edittext_phone);
        nationalCodeEd = (EditText) findViewById(R.id.edittext_national_code);
        mMobile = (EditText) findViewById(R.id.edittext_mobile);
        mCity = (AutoCompleteTextView) findViewById(R.id.edittext_city);
        mRegion = (EditText) findViewById(R.id.edittext_region);
        mJobLicense = (EditText) findViewById(R.id.edittext_job_lincense);
        mJobTitle = (EditText) findViewById(R.id.edittext_job_title);
        contactGroupAT = (AutoCompleteTextView) findViewById(R.id.contact_group_at);
        subContactGroupAT = (AutoCompleteTextView) findViewById(R.id.sub_contact_group_at);
        mPostalCode = (EditText) findViewById(R.id.edittext_postal_code);
        mContactRanking = (Spinner) findViewById(R.id.spinner_ranking);
        mVisitFreq = (Spinner) findViewById(R.id.spinner_freq);
        mGenderRadio = (RadioGroup) findViewById(R.id.radioGroup_gender);
        mTagLayouts = (LinearLayout) findViewById(R.id.layout_tag_item);

        mJob_License_prefix = (TextView) findViewById(R.id.prefix_job_title);
        mDescription = (EditText) findViewById(R.id.edittext_description);
        mDescription.setHorizontalScrollBarEnabled(true);
        mAreaSpinner = (Spinner) findViewById(R.id.spinner_area);
        mAddressTagSpinner = (Spinner) findViewById(R.id.spinner_tag_address);
        mAddtoWatcher = (CheckBox) findViewById(R.id.checkBox_add_towatcher);

        isForeigner = findViewById(R.id.checkBox_is_foreigner);
        foreignerLabel = findViewById(R.id.label_is_foreigner);
        foreignerLabel.setText(mContext.getResources().getString(R.string.foreigner));
        foreignerLabel.setTypeface(FontGarmetix.getBobyFont(mContext));

        validateJobLicense = findViewById(R.id.add_contact_validate_btn);

        // Tag type by relation: a customer link that is not contact-to-contact loads
        // customer-contact tags, contact-to-contact loads contact-contact tags, and anything else,
        // including center links, loads plain contact tags.
        if (mCustomerID > 0 && !mIsContactToContact) {
            mTags = DataBaseManager.instance(mContext).loadTagsByType(Tag.CONTACT_TO_CUSTOMER_TYPE);
        } else if (mIsContactToContact) {
            mTags = DataBaseManager.instance(mContext).loadTagsByType(Tag.CONTACT_CONTACT_TYPE);
        } else {
            mTags = DataBaseManager.instance(mContext).loadTagsByType(Tag.CONTACT_TYPE);
        }


        maleRadio = (RadioButton) findViewById(R.id.radio1);
        maleRadio.setText(mContext.getResources().getString(R.string.male));
        // The tag, not the translated button text, is what save() stores as the gender.
        maleRadio.setTag(MALEVALUE);
        maleRadio.setTypeface(tf);
        femaleRadio = (RadioButton) findViewById(R.id.radio2);
        femaleRadio.setText(mContext.getResources().getString(R.string.female));
        femaleRadio.setTypeface(tf);
        femaleRadio.setTag(FEMALEVALUE);
        mBirthday = (TextView) findViewById(R.id.edittext_birthday);
        mBirthdayDel = findViewById(R.id.birthday_del);
        mBirthdayDel.setBackgroundResource(R.drawable.layout_background_border_edittext);

        mSecretory_Birthday = (TextView) findViewById(R.id.edittext_secretory_birthday);
        mSecretory_BirthdayDel = findViewById(R.id.secretory_birthday_del);
        mSecretory_BirthdayDel.setBackgroundResource(R.drawable.layout_background_border_edittext);
        // Suggestions appear after the first typed character.
        mCity.setThreshold(1);

        if (City_value != null && City_value.length > 0) {
            ArrayAdapter adapter = new ArrayAdapter<>
                    (this, android.R.layout.simple_dropdown_item_1line, City_value);
            mCity.setAdapter(adapter);
        }
        // Accepts an inserted chunk only if every character is a letter, digit, space or
        // parenthesis. Returning "" drops the whole chunk and null keeps it. For example, pasting
        // "Ali-Reza" inserts nothing because of the '-'.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {

            for (int i = start; i < end; i++) {
                Character ch = source.charAt(i);
                if (!Character.isLetterOrDigit(ch) && !Character.isSpaceChar(ch) && source.charAt(i) != ')' && source.charAt(i) != '(') {
                    return "";
                }
            }
            return null;
        };


        // Picking a city suggestion resets list_area to just the placeholder. When the city is
        // found by name, its areas are appended and a new adapter is set on the area spinner.
        mCity.setOnItemClickListener((adapterView, view, i, l) -> {
            String nmcity = "";
            nmcity = mCity.getText().toString();
            City city = DataBaseManager.instance(mContext).loadCityByName(nmcity);
            list_area = new ArrayList<>();
            list_area.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.area), R.color.abc_background_cache_hint_selector_material_light));

            if (city != null) {

                List<GarmetixArea> Areas_list = DataBaseManager.instance(mContext).loadAreasByCityId(city.getId());
                addToListArea(Areas_list);
            }
        });
        mFirstName.setFilters(new InputFilter[]{filter});
        mLastName.setFilters(new InputFilter[]{filter});
        //Add listener for Phone when user
        // add character and try to enter more than 11 character
        // then in this case remove last character
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //nothing to be implemented here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cuts the phone text back to 11 characters. The setText call fires this listener
                // again, but the new length is 11, so it does not repeat.
                if (mPhone.getText().length() > 11) {
                    mPhone.setText(mPhone.getText().subSequence(0, 11));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing to be implemented here
            }
        });

        //Add listener for NationalCode when user
        // add character and try to enter more than 10 character
        // then in this case remove last character
        nationalCodeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //nothing to be implemented here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cuts the national code back to 10 characters, the length backAndSave requires
                // when the field is not empty.
                if (nationalCodeEd.getText().length() > 10) {
                    nationalCodeEd.setText(nationalCodeEd.getText().subSequence(0, 10));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing to be implemented here
            }
        });
        //Add listener for PostalCodeEd when user
        // add character and try to enter more than 10 character
        // then in this case remove last character
        mPostalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //nothing to be implemented here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cuts the postal code back to 10 characters, the length backAndSave requires when
                // the field is not empty.
                if (mPostalCode.getText().length() > 10) {
                    mPostalCode.setText(mPostalCode.getText().subSequence(0, 10));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing to be implemented here
            }
        });

        //Add listener for Mobile when user
        // add character and try to enter more than 11 character
        // then in this case remove last character
        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //nothing to be implemented here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cuts the mobile text back to 11 characters in the same way as the phone field.
                if (mMobile.getText().length() > 11) {
                    mMobile.setText(mMobile.getText().subSequence(0, 11));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing to be implemented here
            }
        });
        mRegion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //nothing to be implemented here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Region rules: a leading "0" clears the field, and numbers above 22 are cleared
                // with a toast. When the city text equals the Tehran string resource, the area
                // list is rebuilt from areas of that district. For example, "5" loads district 5's
                // areas and "23" is cleared.
                if (mRegion.getText().toString().startsWith("0")) {
                    mRegion.setText("");
                } else {
                    if (Customer.isNumeric(mRegion.getText().toString()) && !mRegion.getText().toString().isEmpty()) {
                        String regionNumber = mRegion.getText().toString();
                        if (Integer.parseInt(regionNumber) > 22) {
                            mRegion.setText("");
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.region_not_valid), Toast.LENGTH_LONG).show();
                        }

                        // This lookup uses regionNumber, which was read before any clearing above.
                        if (mCity.getText().toString().equals(mContext.getResources().getString(R.string.tehran))) {
                            list_area = new ArrayList<>();
                            list_area.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.area), R.color.abc_background_cache_hint_selector_material_light));

                                List<GarmetixArea> Areas_list = DataBaseManager.instance(mContext).loadAreasByDistrict(mContext, regionNumber);
                                addToListArea(Areas_list);
                        }
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing to be implemented here
            }
        });

        // Choosing a group from the dropdown runs checkContactGroup at once. Typing is debounced
        // below.
        contactGroupAT.setOnItemClickListener((parent, view, position, id) -> checkContactGroup());

        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = this::checkContactGroup;
        contactGroupAT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change removes the pending check and afterTextChanged posts it again, so
                // the check runs only 2000 ms after the last edit. For example, three keystrokes
                // 0.5 s apart give a single check 2 s after the third.
                handler.removeCallbacks(runnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.postDelayed(runnable, 2000);
            }
        });

        // The layout's default alignment is kept for right-to-left. Left-to-right locales
        // left-align every text input.
        if (!mRightToLeft) {
            mFirstName.setGravity(Gravity.LEFT);
            mLastName.setGravity(Gravity.LEFT);
            mCity.setGravity(Gravity.LEFT);
            mRegion.setGravity(Gravity.LEFT);
            mPostalCode.setGravity(Gravity.LEFT);
            mPhone.setGravity(Gravity.LEFT);
            nationalCodeEd.setGravity(Gravity.LEFT);
            mMobile.setGravity(Gravity.LEFT);
            mJobLicense.setGravity(Gravity.LEFT);
            mJobTitle.setGravity(Gravity.LEFT);
            mDescription.setGravity(Gravity.LEFT);
            mAddress.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Refreshes the job license and mobile labels for the current group, adding the forced text or
     * a "*" when the group requires the field. The first call after creation only sets
     * isBusyForSpinner1 and changes no labels.
     */
    private void checkContactGroup() {
        if (isBusyForSpinner1) {
            if (AddContactValidations.getInstance(mContext, false).has_job_license(ContactGroupList, contactGroupAT, mJob_License_prefix, isForeigner)) {
                ((TextView) findViewById(R.id.label_job_licences)).setText(mContext.getResources().getString(R.string.job_license2_forced));
            } else {
                ((TextView) findViewById(R.id.label_job_licences)).setText(mContext.getResources().getString(R.string.job_license2));
            }
            if (AddContactValidations.getInstance(mContext, false).has_mobile(ContactGroupList, contactGroupAT)) {
                ((TextView) findViewById(R.id.label_mobile)).setText(mContext.getResources().getString(R.string.sMobile) + "*" + ":");
            } else {
                ((TextView) findViewById(R.id.label_mobile)).setText(mContext.getResources().getString(R.string.SMOBILE));
            }
        }
        isBusyForSpinner1 = true;
    }

    /**
     * Appends the given areas to list_area, which the caller must already have reset with the
     * placeholder at index 0. A new adapter is then set on the area spinner. A null or empty list
     * leaves only the existing items.
     */
    private void addToListArea(List<GarmetixArea> Areas_list) {
        if (Areas_list != null && !Areas_list.isEmpty()) {
            for (int i = 0; i < Areas_list.size(); i++) {
                list_area.add(new ExploreSpinnerItem(false, Areas_list.get(i).getId(), Areas_list.get(i).getArea(), R.color.abc_background_cache_hint_selector_material_light));
            }
        }
        ExploreSpinnerAdapter adapterRank = new ExploreSpinnerAdapter(list_area, this, R.layout.explore_spinner_item_2);
        mAreaSpinner.setAdapter(adapterRank);
    }

    /**
     * Applies the typeface and texts to the labels, hides rows according to ACL, config and
     * relation, and wires both birthday pickers and their delete buttons. It also registers a
     * second region watcher beside the one from init.
     */
    public void setEffect() {
        TextView label_fistName = (TextView) findViewById(R.id.label_fistName);
        TextView label_lastName = (TextView) findViewById(R.id.label_lastName);
        TextView label_address = (TextView) findViewById(R.id.label_adress);
        TextView label_phone = (TextView) findViewById(R.id.label_phone);
        TextView label_nationalCode = (TextView) findViewById(R.id.label_national_code);
        TextView label_contactGroup = (TextView) findViewById(R.id.label_contactGroup);
        TextView label_ranking = (TextView) findViewById(R.id.label_ranking);
        TextView label_city = (TextView) findViewById(R.id.label_city);
        TextView label_region = (TextView) findViewById(R.id.label_region);
        TextView label_mobile = (TextView) findViewById(R.id.label_mobile);
        TextView label_job_license = (TextView) findViewById(R.id.label_job_licences);
        TextView label_job_title = (TextView) findViewById(R.id.label_job_title);
        TextView label_birthday = (TextView) findViewById(R.id.label_birthday);
        TextView label_gender = (TextView) findViewById(R.id.label_gender);
        TextView label_subContactGroup = (TextView) findViewById(R.id.label_SubcontactGroup);
        TextView label_postal_code = (TextView) findViewById(R.id.label_postal_code);
        TextView label_tag_entity = (TextView) findViewById(R.id.label_tag_entity);
        TextView label_secretory_Birthday = (TextView) findViewById(R.id.label_secretory_birthday);
        TextView label_area = (TextView) findViewById(R.id.label_area);
        TextView label_description_entity = (TextView) findViewById(R.id.label_description);
        TextView label_adress_tag = (TextView) findViewById(R.id.label_tag_address);
        TextView label_add_towatcher = (TextView) findViewById(R.id.label_add_towatcher);
        TextView label_freq = (TextView) findViewById(R.id.label_freq);

        label_fistName.setTypeface(tf);
        label_lastName.setTypeface(tf);
        label_address.setTypeface(tf);
        label_phone.setTypeface(tf);
        label_nationalCode.setTypeface(tf);
        label_contactGroup.setTypeface(tf);
        label_ranking.setTypeface(tf);
        label_mobile.setTypeface(tf);
        label_city.setTypeface(tf);
        label_region.setTypeface(tf);
        label_job_license.setTypeface(tf);
        label_job_title.setTypeface(tf);
        label_birthday.setTypeface(tf);
        label_gender.setTypeface(tf);
        label_subContactGroup.setTypeface(tf);
        label_postal_code.setTypeface(tf);
        label_tag_entity.setTypeface(tf);
        label_secretory_Birthday.setTypeface(tf);
        label_area.setTypeface(tf);
        label_description_entity.setTypeface(tf);
        label_adress_tag.setTypeface(tf);
        label_add_towatcher.setTypeface(tf);
        label_freq.setTypeface(tf);

        mJob_License_prefix.setTypeface(tf);
        mBirthday.setTypeface(tf);


        label_fistName.setText(mContext.getResources().getString(R.string.SFIRSTNAME));
        label_lastName.setText(mContext.getResources().getString(R.string.SLASTNAME));
        // Customer-linked contacts show the plain Address label with a colon, since initData fills
        // that field from the customer's billing street.
        if (mCustomerID > 0) {
            label_address.setText(mContext.getResources().getString(R.string.Address) + ":");
        } else {
            label_address.setText(mContext.getResources().getString(R.string.SADDRESS));
        }
        label_phone.setText(mContext.getResources().getString(R.string.SPHONE));
        label_nationalCode.setText(mContext.getResources().getString(R.string.national__code) + ":");


        // In contact-to-contact mode the group field is labelled as a role and marked required
        // with "*".
        if (mIsContactToContact) {
            label_contactGroup.setText(mContext.getResources().getString(R.string.role) + "*" + ":");
        } else {
            label_contactGroup.setText(mContext.getResources().getString(R.string.SCONTACTGROUP));
        }

        label_ranking.setText(mContext.getResources().getString(R.string.rate));
        label_mobile.setText(mContext.getResources().getString(R.string.SMOBILE));
        label_region.setText(mContext.getResources().getString(R.string.region));
        label_city.setText(mContext.getResources().getString(R.string.city));

        // The label shows the forced text when the current group needs a job license, and the
        // mobile label gains "*" when the group needs a mobile.
        if (AddContactValidations.getInstance(mContext, false).has_job_license(ContactGroupList, contactGroupAT, mJob_License_prefix, isForeigner)) {
            label_job_license.setText(mContext.getResources().getString(R.string.job_license2_forced));
        } else {
            label_job_license.setText(mContext.getResources().getString(R.string.job_license2));
        }

        if (AddContactValidations.getInstance(mContext, false).has_mobile(ContactGroupList, contactGroupAT)) {
            label_mobile.setText(mContext.getResources().getString(R.string.sMobile) + "*" + ":");
        }


        label_job_title.setText(mContext.getResources().getString(R.string.job_title));
        label_birthday.setText(mContext.getResources().getString(R.string.birthday));
        label_gender.setText(mContext.getResources().getString(R.string.gender));
        label_subContactGroup.setText(mContext.getResources().getString(R.string.sub_contact_group) + ":");
        label_postal_code.setText(mContext.getResources().getString(R.string.postal_code));
        label_tag_entity.setText(mContext.getResources().getString(R.string.tag) + ": ");
        label_secretory_Birthday.setText(mContext.getResources().getString(R.string.secretory_birthday));
        label_area.setText(mContext.getResources().getString(R.string.area) + ":");
        label_description_entity.setText(mContext.getResources().getString(R.string.SDescribtion));
        label_adress_tag.setText(mContext.getResources().getString(R.string.tag) + " " + mContext.getResources().getString(R.string.ADDRESS) + ":");
        label_add_towatcher.setText(mContext.getResources().getString(R.string.add_to_watcher) + ":");
        label_freq.setText(mContext.getResources().getString(R.string.Visit_freq) + ":");

        LinearLayout layout_address = (LinearLayout) findViewById(R.id.layout_address);
        LinearLayout layout_ranking = (LinearLayout) findViewById(R.id.layout_ranking);
        LinearLayout layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
        LinearLayout layout_national_code = (LinearLayout) findViewById(R.id.layout_national_code);
        LinearLayout layout_mobile = (LinearLayout) findViewById(R.id.layout_mobile);
        LinearLayout layout_city = (LinearLayout) findViewById(R.id.layout_city);
        LinearLayout layout_region = (LinearLayout) findViewById(R.id.layout_region);
        LinearLayout layout_job_license = (LinearLayout) findViewById(R.id.layout_job_license);
        LinearLayout layout_job_title = (LinearLayout) findViewById(R.id.layout_job_title);
        LinearLayout layout_birthday = (LinearLayout) findViewById(R.id.layout_birthday);
        LinearLayout layout_gender = (LinearLayout) findViewById(R.id.layout_gender);
        LinearLayout layout_subcontact_group = (LinearLayout) findViewById(R.id.layout_subcontactGoup);
        LinearLayout layout_postal_code = (LinearLayout) findViewById(R.id.layout_postal_code);
        LinearLayout layout_tag_entity = (LinearLayout) findViewById(R.id.layout_tag_entity);
        LinearLayout layout_secretory_birthday = (LinearLayout) findViewById(R.id.layout_secretory_birthday);
        LinearLayout layout_area = (LinearLayout) findViewById(R.id.layout_area);
        LinearLayout layout_adress_tag = (LinearLayout) findViewById(R.id.layout_tag_address);
        LinearLayout layout_add_towatcher = (LinearLayout) findViewById(R.id.layout_add_towatcher);
        LinearLayout layout_isForeigner = findViewById(R.id.layout_is_foreigner);

        //Hide mention labels 0n ACL deactivation
        if (!ACLUtil.getACL(mContext).isEditable("CONTACT") && mContactID > 0) {
            // Without the CONTACT edit right, an existing contact shows only name, contact group,
            // job license and foreigner fields. This pairs with the "validate" toolbar title set
            // in onCreateOptionsMenu.
            mAddress.setVisibility(View.GONE);
            mPhone.setVisibility(View.GONE);
            nationalCodeEd.setVisibility(View.GONE);
            mMobile.setVisibility(View.GONE);
            mCity.setVisibility(View.GONE);
            mRegion.setVisibility(View.GONE);
            mJobTitle.setVisibility(View.GONE);
            mPostalCode.setVisibility(View.GONE);
            subContactGroupAT.setVisibility(View.GONE);
            mContactRanking.setVisibility(View.GONE);
            mGenderRadio.setVisibility(View.GONE);
            maleRadio.setVisibility(View.GONE);
            femaleRadio.setVisibility(View.GONE);
            mDescription.setVisibility(View.GONE);
            mAddressTagSpinner.setVisibility(View.GONE);
            mVisitFreq.setVisibility(View.GONE);
            mBirthday.setVisibility(View.GONE);
            mBirthdayDel.setVisibility(View.GONE);
            mSecretory_Birthday.setVisibility(View.GONE);
            mSecretory_BirthdayDel.setVisibility(View.GONE);
            mAddtoWatcher.setVisibility(View.GONE);
            mAreaSpinner.setVisibility(View.GONE);
            layout_address.setVisibility(View.GONE);
            layout_ranking.setVisibility(View.GONE);
            layout_phone.setVisibility(View.GONE);
            layout_national_code.setVisibility(View.GONE);
            layout_mobile.setVisibility(View.GONE);
            layout_city.setVisibility(View.GONE);
            layout_region.setVisibility(View.GONE);
            layout_job_title.setVisibility(View.GONE);
            layout_birthday.setVisibility(View.GONE);
            layout_gender.setVisibility(View.GONE);
            layout_subcontact_group.setVisibility(View.GONE);
            layout_postal_code.setVisibility(View.GONE);
            layout_tag_entity.setVisibility(View.GONE);
            layout_secretory_birthday.setVisibility(View.GONE);
            layout_area.setVisibility(View.GONE);
            layout_adress_tag.setVisibility(View.GONE);
            layout_add_towatcher.setVisibility(View.GONE);
            label_description_entity.setVisibility(View.GONE);
            label_freq.setVisibility(View.GONE);
        }
        //Hide "add contact to watcher" option on ACL deactivation.
        // hide add to watch list if user permission is denied or watch list is hidden in setting
        if (!ACLUtil.getACL(mContext).isCreatable("WATCHER") || DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_add_to_watch_list)) {
            // The watcher row is hidden when the user cannot create watchers or when the capacity
            // lookup for add_to_watch_list returns true.
            AddContactUtils.hideLayout(layout_add_towatcher);
        }
        // National code is shown only when IS_NEW_SYSTEM is active. backAndSave checks its length
        // only under the same config.
        if (!CheckConfig.isConfigActive(Config.IS_NEW_SYSTEM)) {
            layout_national_code.setVisibility(View.GONE);
        }

        // Contacts linked to a customer, center or other contact hide the standalone address
        // details, watcher and foreigner rows. The job license row is hidden only for customer
        // links.
        if (mCustomerID > 0 || mCenterID > 0 || mIsContactToContact) {
            AddContactUtils.hideLayout(layout_city);
            AddContactUtils.hideLayout(layout_region);
            AddContactUtils.hideLayout(layout_job_title);
            AddContactUtils.hideLayout(layout_postal_code);
            AddContactUtils.hideLayout(layout_secretory_birthday);
            AddContactUtils.hideLayout(layout_area);
            AddContactUtils.hideLayout(layout_adress_tag);
            AddContactUtils.hideLayout(layout_add_towatcher);
            AddContactUtils.hideLayout(layout_isForeigner);
            if (mCustomerID > 0) {
                AddContactUtils.hideLayout(layout_job_license);
            }
        }

        // With no tags of the selected type, the tag section is hidden, and save() skips the tag
        // loop.
        if (mTags == null || mTags.isEmpty()) {
            AddContactUtils.hideLayout(layout_tag_entity);
        }


        resetBirthday(mBirthdayDel, mBirthday);

        // Right-to-left uses the Persian picker and left-to-right uses the Android picker. Both
        // store epoch milliseconds in mBirthdayDate and display the solar date with Farsi digits.
        mBirthday.setOnClickListener(v -> {


            if (VLockScreen.IsRightToleft(mContext)) {

                Activity parent = (Activity) mContext;
                //Persian Calendar
                PersianCalendar now = new PersianCalendar();

                // The picker opens on year 1350 with today's Persian month and day, and allows
                // years 1300 to 1400. The picker reports months from 0, so 1 is added before
                // building the date object.
                DatePickerDialog pdp = com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(
                        (DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) -> {
                            mBirthdayDate = CalMethod.CreateDateObject_on_day(dayOfMonth,
                                    monthOfYear + 1, year).getTime();
                            mBirthday.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mBirthdayDate, "yyyy/MM/dd"), mContext));
                            mBirthdayDel.setVisibility(View.VISIBLE);
                            mBirthdayDel.setEnabled(true);
                        }, 1350, now.getPersianMonth(), now.getPersianDay());

                pdp.setThemeDark(false);
                pdp.setCancelable(true);
                pdp.setYearRange(1300, 1400);

                pdp.show(parent.getFragmentManager(), "t");


            } else {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // The chosen date is stored at 12:00:00.000, so the stored value depends only on
                // the picked date and not on the time of picking.
                android.app.DatePickerDialog mDatePicker = new android.app.DatePickerDialog(mContext, R.style.AppBaseTheme, new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, selectedyear);
                        calendar.set(Calendar.MONTH, selectedmonth);
                        calendar.set(Calendar.DAY_OF_MONTH, selectedday);
                        calendar.set(Calendar.HOUR_OF_DAY, 12);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        mBirthdayDate = calendar.getTimeInMillis();
                        mBirthday.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mBirthdayDate, "yyyy/MM/dd"), mContext));
                        mBirthdayDel.setVisibility(View.VISIBLE);
                        mBirthdayDel.setEnabled(true);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.setTitle("Please select birthday of contact.");
                mDatePicker.show();
            }
        });
        // Clearing restores the placeholder text and hidden button and sets the date to 0, which
        // save() turns into a null birthday.
        mBirthdayDel.setOnClickListener(v -> {
            resetBirthday(mBirthdayDel, mBirthday);
            mBirthdayDate = 0;
        });


        mSecretory_Birthday.setTypeface(tf);
        resetBirthday(mSecretory_BirthdayDel, mSecretory_Birthday);

        // Opens DialogBirthdayTime for the secretary birthday. The delete button is shown as soon
        // as the dialog opens, before any date is picked.
        mSecretory_Birthday.setOnClickListener(v -> {

            DialogBirthdayTime dialogTime = new DialogBirthdayTime(
                    mContext,
                    "secretaroy");
            dialogTime.ShowDialogMethod(mContext);

            mSecretory_BirthdayDel.setVisibility(View.VISIBLE);
            mSecretory_BirthdayDel.setEnabled(true);
        });

        mSecretory_BirthdayDel.setOnClickListener(v -> {
            resetBirthday(mSecretory_BirthdayDel, mSecretory_Birthday);
            mSecretory_BirthdayDate = 0;
        });
        // The secretary birthday row is hidden here in every case, after its listeners are
        // attached.
        AddContactUtils.hideLayout(layout_secretory_birthday);

        // Runs alongside the region watcher from init, so the > 22 check and toast apply from
        // both. This one does not touch the area list.
        mRegion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //nothing to be implemented here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String regionNumber = mRegion.getText().toString();
                if (!regionNumber.isEmpty() && Customer.isNumeric(regionNumber)) {
                    if (Integer.parseInt(regionNumber) > 22) {
                        mRegion.setText("");
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.region_not_valid), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing to be implemented here
            }
        });
    }

    /**
     * Puts the "----/--/--" placeholder back at the large text size, and hides and disables the
     * delete button. The stored date is left for the caller to reset.
     */
    private void resetBirthday(ImageButton delBtn, TextView birthdayTv) {
        int textSizeInSP = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
        birthdayTv.setText("----/--/--");
        birthdayTv.setTextSize(textSizeInSP);
        delBtn.setVisibility(View.INVISIBLE);
        delBtn.setEnabled(false);
    }

    /**
     * Fills the group field, the ranking and frequency spinners, the address tag spinner and the
     * sub group field. It also pre-fills or hides the address from the linked customer or center,
     * and hides rows by relation.
     */
    public void initData() {
        long ContactGroupCount = DataBaseManager.instance(mContext).loadContactGroupsHasType();

        String sqlContactGroup = "SELECT distinct " + ContactGroupDao.Properties.Id.columnName + " , " + ContactGroupDao.Properties.Name.columnName + " FROM CONTACT_GROUP";

        // The type filter is added only when some groups have a type. No customer and
        // contact-to-contact gives CONTACT_TO_CONTACT_TYPE, no customer otherwise gives
        // CONTACT_TYPE, and a customer link gives CUSTOMER_TYPE. Center links have mCustomerID 0,
        // so they get a contact type.
        if (ContactGroupCount > 0) {


            sqlContactGroup = sqlContactGroup + " WHERE "
                    + ContactGroupDao.Properties.Type.columnName + " = '";
            if (mCustomerID == 0 && mIsContactToContact) {
                sqlContactGroup = sqlContactGroup + ContactGroup.CONTACT_TO_CONTACT_TYPE
                        + "' ";
            } else if (mCustomerID == 0 && !mIsContactToContact) {
                sqlContactGroup = sqlContactGroup + ContactGroup.CONTACT_TYPE
                        + "' ";
            } else {
                sqlContactGroup = sqlContactGroup + ContactGroup.CUSTOMER_TYPE
                        + "' ";
            }
        }

        // Names are sorted case-insensitively through SQLite's NOCASE collation. For example,
        // "alpha" sorts before "Beta".
        sqlContactGroup = sqlContactGroup
                + " ORDER BY " + ContactGroupDao.Properties.Name.columnName
                + " COLLATE NOCASE ASC ";
        Cursor c = DataBaseManager.instance(mContext).select(sqlContactGroup);
        setContactGroupValue(c);

//        Contact Ranking spinner

        ContactRanking = getSpinnerRankingValue();

        // Index 0 is the placeholder with tag 0. save() stores a ranking only when the selected
        // tag is above 0.
        ExploreSpinnerAdapter adapterRank = new ExploreSpinnerAdapter(ContactRanking, this, R.layout.explore_spinner_item_2);
        mContactRanking.setAdapter(adapterRank);
        mContactRanking.setSelection(0);

//        Visit Freq Spinner

        VisitFreq = getSpinnerFreqValue();

        // Starts on the placeholder. loadData later selects the item whose title matches the
        // stored frequency.
        ExploreSpinnerAdapter adapterFreq = new ExploreSpinnerAdapter(VisitFreq, this, R.layout.explore_spinner_item_2);
        mVisitFreq.setAdapter(adapterFreq);
        mVisitFreq.setSelection(0);
        // address_tag spinner
        List<AddressTag> address_tag_list = Garmetix.getDaoSession().getAddressTagDao().loadAll();
        // The placeholder is added only when tags exist. With no address tags, the spinner gets no
        // adapter and save() skips the address tag because the list is empty.
        if (address_tag_list != null && !address_tag_list.isEmpty()) {
            list_address_tag.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.PleaseSelectOnChoise), R.color.abc_background_cache_hint_selector_material_light));
            for (int i = 0; i < address_tag_list.size(); i++) {
                list_address_tag.add(new ExploreSpinnerItem(false, address_tag_list.get(i).getId(), StringUtill.ConvertDigitsToFarsi(address_tag_list.get(i).getLabel(), mContext), R.color.abc_background_cache_hint_selector_material_light));
            }
            ExploreSpinnerAdapter adapterAt = new ExploreSpinnerAdapter(list_address_tag, this, R.layout.explore_spinner_item_2);
            mAddressTagSpinner.setAdapter(adapterAt);
        }


        LinearLayout layout_address = (LinearLayout) findViewById(R.id.layout_address);
        LinearLayout layout_ranking = (LinearLayout) findViewById(R.id.layout_ranking);
        LinearLayout layout_city = (LinearLayout) findViewById(R.id.layout_city);
        LinearLayout layout_region = (LinearLayout) findViewById(R.id.layout_region);
        LinearLayout layout_job_license = (LinearLayout) findViewById(R.id.layout_job_license);
        LinearLayout layout_job_title = (LinearLayout) findViewById(R.id.layout_job_title);
        LinearLayout layout_subcontact_group = (LinearLayout) findViewById(R.id.layout_subcontactGoup);
        LinearLayout layout_postal_code = (LinearLayout) findViewById(R.id.layout_postal_code);
        LinearLayout layout_secretory_birthday = (LinearLayout) findViewById(R.id.layout_secretory_birthday);


        // A customer's billing street is shown disabled in the address field. Without a customer
        // or a street, the address row is hidden.
        if (mCustomerID > 0) {

            Customer customer = Garmetix.getDaoSession().getCustomerDao().load(mCustomerID);
            if (customer != null && customer.getBillingAddressStreet() != null) {
                mAddress.setText(StringUtill.ConvertDigitsToFarsi(customer.getBillingAddressStreet(), mContext));
                mAddress.setEnabled(false);
            } else {
                AddContactUtils.hideLayout(layout_address);
            }
        } else if (mCenterID > 0) {

            Center center = Garmetix.getDaoSession().getCenterDao().load(mCenterID);
            // The center's address id is loaded only for an existing center. The street is shown
            // only when that id is above 0 and the address has a street.
            Address add = center != null ? Garmetix.getDaoSession().getAddressDao().load(center.getCenterAddress()) : null;
            if (center != null && center.getCenterAddress() != null && center.getCenterAddress() > 0 && add != null && add.getStreet() != null) {
                mAddress.setText(StringUtill.ConvertDigitsToFarsi(add.getStreet(), mContext));
                mAddress.setEnabled(false);
            } else {
                AddContactUtils.hideLayout(layout_address);
            }
        }

        // Editing a related contact hides the address rows. A new contact-to-contact also hides
        // ranking, job, sub group and secretary birthday rows.
        if ((mCustomerID > 0 || mCenterID > 0 || mIsContactToContact) && mEditBoolean) {
            AddContactUtils.hideLayout(layout_address);
            AddContactUtils.hideLayout(layout_city);
            AddContactUtils.hideLayout(layout_region);
            AddContactUtils.hideLayout(layout_postal_code);
        } else if (mIsContactToContact) {
            // For contact to contact
            AddContactUtils.hideLayout(layout_address);
            AddContactUtils.hideLayout(layout_ranking);
            AddContactUtils.hideLayout(layout_city);
            AddContactUtils.hideLayout(layout_region);
            AddContactUtils.hideLayout(layout_job_license);
            AddContactUtils.hideLayout(layout_job_title);
            AddContactUtils.hideLayout(layout_subcontact_group);
            AddContactUtils.hideLayout(layout_postal_code);
            AddContactUtils.hideLayout(layout_secretory_birthday);
        }
        SubContactGroupDao subContactGroupDao = Garmetix.getDaoSession().getSubContactGroupDao();


        // Sub groups are offered only when rows exist and the mode is not contact-to-contact. A
        // threshold of 0 and showDropDown on focus show the full list without typing.
        if (subContactGroupDao.count() > 0 && !mIsContactToContact) {

            List<SubContactGroup> subContactGroupList = subContactGroupDao.loadAll();

            for (int i = 0; i < subContactGroupList.size(); i++) {
                SubContactGroupList.add(new ExploreSpinnerItem(false, subContactGroupList.get(i).getId(), subContactGroupList.get(i).getName(), R.color.abc_background_cache_hint_selector_material_light));
            }

            subContactGroupAT.setAdapter(AddContactUtils.getArrayAdapter(mContext, SubContactGroupList));
            subContactGroupAT.setSelection(0);
            subContactGroupAT.setThreshold(0);
            subContactGroupAT.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    subContactGroupAT.showDropDown();
                }
            });
        } else {
            AddContactUtils.hideLayout(layout_subcontact_group);
        }


    }

    /**
     * Looks up the toolbar only when none is passed in, and installs it as the support action bar
     * when found. The result can be null if the layout has no toolbar.
     */
    public Toolbar getActionBarToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    /**
     * Back navigation, from the toolbar or the system, goes through a confirm dialog instead of
     * leaving at once.
     */
    @Override
    protected void backPressedHandler() {
        backClickAction();
    }

    private void backClickAction() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));

        // Confirm leaves without saving: it sets mIsBackOnContactToContact, runs Back() and closes
        // the dialog. The negative button only closes it.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm),
                (dialogInterface, which) -> {
                    mIsBackOnContactToContact = true;
                    Back();
                    alertDialog.cancel();
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS),
                (dialog, which) -> alertDialog.cancel());
        alertDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sizes the window from the floating dimensions and dims what lies behind it to 40%.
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
     * True only when the theme defines isFloatingWindow with a non-zero value. A missing attribute
     * gives false.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue shouldBeFloatingWindow = new TypedValue();
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, shouldBeFloatingWindow, true) && shouldBeFloatingWindow.data != 0;
    }

    /**
     * Runs the field format checks, saves and queues the contact, creates a Lead for new contacts,
     * then calls Back(). Each failed check shows a toast and returns before anything is saved.
     * Back() runs even when nothing was saved because the form is read-only.
     */
    public void backAndSave() {
        // check to see if the phone number is valid or not
        // Null value for phone number is acceptable but "111" is not valid
        if (!mPhone.getText().toString().isEmpty() && mPhone.getText().toString().length() < 3 && ACLUtil.getACL(mContext).isEditable("CONTACT")) {
            Toast.makeText(this,
                    getResources().getString(R.string.phone_number_not_valid), Toast.LENGTH_LONG).show();
            return;
        }
        //check to see if the national code number is valid or not
        //Null value for national code is acceptable but "022344567" is not valid
        if (CheckConfig.isConfigActive(Config.IS_NEW_SYSTEM)) {
            // Under IS_NEW_SYSTEM a non-empty national code must be exactly 10 characters. For
            // example, "022344567" with 9 characters is rejected.
            if (!nationalCodeEd.getText().toString().isEmpty() && nationalCodeEd.getText().toString().length() != 10 && ACLUtil.getACL(mContext).isEditable("CONTACT")) {
                Toast.makeText(this,
                        getResources().getString(R.string.national_code_not_valid), Toast.LENGTH_LONG).show();
                return;
            }
        }

        //mobile is required for some contact groups
        if (AddContactValidations.getInstance(mContext, false).has_mobile(ContactGroupList, contactGroupAT)) {
            // Repeats the mobile check from onOptionsItemSelected, here always with the
            // non-related validation instance.
            if (!AddContactValidations.getInstance(mContext, false).mobileValid(mMobile, mEditBoolean)) {
                return;
            }
        }

        //check to see if the postal code number is valid or not
        //Empty postal code is acceptable but "0000000000" or "022344567" is not valid
        if (mPostalCode.getText().toString().equals("0000000000")
                || (mPostalCode.getText().toString().length() > 0 && mPostalCode.getText().toString().length() != 10)) {
            // A postal code is accepted when empty or 10 characters long, except "0000000000". For
            // example, "12345" is rejected. The toast and return apply only to users with the
            // CONTACT edit right.
            if (ACLUtil.getACL(mContext).isEditable("CONTACT")) {
                Toast.makeText(this,
                        getResources().getString(R.string.invalid_postalcode), Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (!mReadOnly) {
            if (mOutboxStatus == null || (!mOutboxStatus.equals("SENDING") && !mOutboxStatus.equals("SENT") && !mOutboxStatus.equals("RESENDING"))) {
                // save() returns the contact id, which replaces mContactID. SetStatusToSending
                // then queues the related rows and starts the home activity before the lead step
                // and Back() run.
                mContactID = save();
                SetStatusToSending();


                // create new Lead when user add ContactAddress and mEditBoolean==false
                if (!mEditBoolean && mContact != null && !mReadOnly) {
                    // A Lead is created only for a new contact. Its name fields, mobile and phone
                    // are copied from the rows that save() just wrote.
                    if (mOutboxStatus == null || (!mOutboxStatus.equals("SENDING") && !mOutboxStatus.equals("RESENDING") && !mOutboxStatus.equals("SENT"))) {
                        if (mLead == null) {
                            mLead = new Lead();
                        }
                        mLead.setValid(true);
                        mLead.setName(mContact.getFirstName() + " " + mContact.getLastName());
                        mLead.setContact_id(mContact.getId());
                        mLead.setFirstName(mContact.getFirstName());
                        mLead.setLastName(mContact.getLastName());
//                        Set the mobile address to Lead object
                        if (mContactMobile != null) {
                            mLead.setMobile(mContactMobile.getPhone());
                        }
//                        Set the Phone address to Lead object
                        if (mContactPhone != null) {
                            mLead.setPhoneNumber(mContactPhone.getPhone());
                        }
//                        Set the address related to the Lead to the database object
                        if (mContactAddress != null) {
                            // The address is cloned into a new Address with its region derived
                            // from the city name. It is saved and queued as ADDRESS before the
                            // lead, so the lead can carry its id.
                            String Region = City.getRegion(mContactAddress.getCity());
                            Address address = new Address();
                            address.setStreet(mContactAddress.getStreet());
                            address.setStreet2("");
                            address.setCity(mContactAddress.getCity());
                            address.setDistrict(mContactAddress.getDistrict());
                            address.setPostalCode(mPostalCode.getText().toString());
                            address.setCountry("");
                            address.setRegion(Region);
                            address.setOrganization("");
                            address.setRegionText(Region);
                            address.setNamePrefix("");
                            address.setNameSuffix("");
                            address.setFirstName("");
                            address.setLastName("");
                            address.setValid(true);

                            try {
                                address.save(mContext, true);
                            } catch (GarmetixException e) {
                                e.printStackTrace();
                            }
                            mLead.setLead_address_id(address.getId());

                            AddContactUtils.checkOutbox(mContext, address.getId(), "ADDRESS", mContact.getId(), false, false);
                        }
                        try {
                            // The lead is saved and queued as LEAD under the contact's id. The
                            // sending thread is started again so the new rows are picked up.
                            mLead.save(mContext, true);
                            AddContactUtils.checkOutbox(mContext, mLead.getId(), "LEAD", mContact.getId(), false, false);
                        } catch (GarmetixException e) {
                            e.printStackTrace();
                        }
                        VOutBoxSending.startSendingThread();
                    }
                }
            }
        }
        Back();
    }

    /**
     * Clears both static birthday dates, then opens the next screen. With no outbox status, a new
     * contact goes to the task detail, customer, section or center, related contact, or the
     * contact profile or contact list, in that order of priority. Edits go to the profile or the
     * list.
     */
    public void Back() {
        mBirthdayDate = 0;
        mSecretory_BirthdayDate = 0;
        if (mOutboxStatus == null) {
            // Add contact
            if (!mEditBoolean) {
                // Task detail wins when the form was opened from a task with a non-zero id, even
                // if a customer or center id is also set.
                if (isTaskDetail && taskDetailId != 0) {
                    startActivity(new VTaskDetailIntent(mContext, taskDetailId, "", 0, 0, 0, 0, null, 0, 0L));

                } else if (mCustomerID != 0) {

                    VCustomerProfileIntent intent = new VCustomerProfileIntent(mContext, mCustomerID, "CUSTOMER", false, mContext.getResources().getString(R.string.SCustomer), 0L, mOutboxStatus);
                    startActivity(intent);
                } else if (mCenterID > 0) {
                    if (sectionId > 0) {
                        VSectionProfileIntent intent = new VSectionProfileIntent(mContext, mCenterID, sectionId, "", 0L);
                        startActivity(intent);
                    } else {
                        VCenterProfileIntent intent = new VCenterProfileIntent(mContext, mCenterID, "CENTER", false, "", 0L);
                        startActivity(intent);
                    }
                } else if (mIsContactToContact) {
                    // A saved related contact opens its related profile. With none saved, the back
                    // dialog's flag chooses between the main contact's profile and its related
                    // profile.
                    if (mContact != null) {
                        VContactRelatedProfileIntent intent = new VContactRelatedProfileIntent(mContext, mContact.getId(), "CONTACT", false, "CONTACT", mID, "");
                        startActivity(intent);
                    } else {
                        if (mIsBackOnContactToContact) {
                            VContactProfileIntent intent = new VContactProfileIntent(mContext, mContactID, "CONTACT", false, mBefore, mBeforeId, mOutboxStatus);
                            startActivity(intent);
                        } else {
                            VContactRelatedProfileIntent intent = new VContactRelatedProfileIntent(mContext, mContactID, "CONTACT", false, "CONTACT", mID, "");
                            startActivity(intent);
                        }
                    }
                } else {

                    // With no contact loaded or saved, the contact selection list opens. The long
                    // run of zero and false arguments only fills the VSelectionIntent constructor.
                    if (mContact == null) {
                        VSelectionIntent intent = new VSelectionIntent(mContext, mContext.getResources().getString(R.string.SContact), 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L);
                        startActivity(intent);
                    } else {
                        VContactProfileIntent intent = new VContactProfileIntent(mContext, mContact.getId(), "CONTACT", false, mBefore, mBeforeId, mOutboxStatus);
                        startActivity(intent);
                    }
                }
                //Edit contact
            } else {
                if (mContact == null) {
                    VSelectionIntent intent = new VSelectionIntent(mContext, mContext.getResources().getString(R.string.SContact), 0, 0, 0, false, false, 0L, false, 0L, false, 0L, false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, 0L);
                    startActivity(intent);
                } else {
                    VContactProfileIntent intent = new VContactProfileIntent(mContext, mContact.getId(), "CONTACT", false, mBefore, mBeforeId, mOutboxStatus);
                    startActivity(intent);
                }
            }

        } else {
            // With an outbox status, control returns to the matching outbox list, or to the visit
            // screen for "VISIT". Any other value opens nothing.
            switch (mOutboxStatus) {
                case "INVALID":
                    VOutboxInvalidIntent outboxInvalidIntent = new VOutboxInvalidIntent(mContext);
                    startActivity(outboxInvalidIntent);
                    break;
                case "SENDING":
                case "RESENDING":
                    VOutboxSendingIntent outboxSendingIntent = new VOutboxSendingIntent(mContext);
                    startActivity(outboxSendingIntent);
                    break;
                case "INIT":
                    VOutboxInitIntent outboxIntitIntent = new VOutboxInitIntent(mContext);
                    startActivity(outboxIntitIntent);
                    break;
                case "SENT":
                    VOutboxSentIntent outboxSentIntent = new VOutboxSentIntent(mContext);
                    startActivity(outboxSentIntent);
                    break;
                case "VISIT":

                    VVisitIntent intent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), mVisitId, mReadOnly, null, 0L, "OUTBOX", mOutboxStatus);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the group list from the cursor and sets it as the autocomplete adapter. The dropdown
     * is shown on focus, posted so it opens only once the view is attached and its window has
     * focus.
     */
    public void setContactGroupValue(Cursor cursor) {
        ContactGroupList = getSpinnerValue(cursor);
        contactGroupAT.setAdapter(AddContactUtils.getArrayAdapter(mContext, ContactGroupList));
        contactGroupAT.setSelection(0);
        contactGroupAT.setThreshold(0);
        contactGroupAT.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.post(() -> {
                    if (v.isAttachedToWindow() && v.hasWindowFocus()) {
                        AutoCompleteTextView textView = (AutoCompleteTextView) v;
                        textView.showDropDown();
                    }
                });
            }
        });
    }

    //    Get Spinner values passing using cursor
    public ArrayList<ExploreSpinnerItem> getSpinnerValue(Cursor cursor) {
        // Appends one item per row to list_contactGroup and returns that same list, so repeated
        // calls add to it rather than replace it. An empty cursor adds nothing.
        ArrayList<ExploreSpinnerItem> list = list_contactGroup;
        for (cursor.moveToFirst(); cursor.getCount() > cursor.getPosition(); cursor
                .moveToNext()) {
            list.add(new ExploreSpinnerItem(false,
                    cursor.getLong(cursor
                            .getColumnIndex(ContactGroupDao.Properties.Id.columnName)),
                    cursor.getString(cursor
                            .getColumnIndex(ContactGroupDao.Properties.Name.columnName)), R.color.abc_background_cache_hint_selector_material_light));
        }
        return list;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Copies the form into mContact, saves it, and then saves the watcher, group and sub group
     * links, the address, the phones, the customer, center, section or contact link, and the tags.
     * The contact is saved first because every link uses its id. A read-only form skips all
     * writes.
     */
    public long save() {
        if (!mReadOnly) {
            if (mContact == null) {
                mContact = new Contact();
            }

            long visitfreq;
            String visitFreq;
            try {
                // The frequency is stored only for a real choice: the converted name must be
                // non-empty and the tag above 0. Any exception here is swallowed, leaving the
                // stored frequency unchanged. For example, the placeholder at index 0 with tag 0
                // stores nothing.
                visitfreq = VisitFreq.get((int) mVisitFreq.getSelectedItemId()).tag;
                visitFreq = VisitFreq.get(mVisitFreq.getSelectedItemPosition()).title;
                if (!AddContactUtils.convert_freq(mContext,visitFreq).isEmpty()) {
                    if (mVisitFreq.getSelectedItemId() < VisitFreq.size() && visitfreq > 0) {
                        mContact.setVisitFreq(AddContactUtils.convert_freq(mContext,visitFreq));
                    }
                }
            } catch (Exception ignored) {
            }

            // Ranking, job license, job title and primary address are written only when there is
            // no customer link. For example, selecting the item at index 4 (tag 3) stores its
            // title as the ranking and sets the segment rank from it.
            long ranking = ContactRanking.get(mContactRanking.getSelectedItemPosition()).tag;
            String rankingTitle = ContactRanking.get(mContactRanking.getSelectedItemPosition()).title;
            if (mCustomerID == 0) {
                if (ranking > 0) {
                    AddContactUtils.setContactSegRank(mContact, rankingTitle);
                    mContact.setRanking(rankingTitle);
                }
                String job_licence_value = StringUtill.arabicToDecimal(mJobLicense.getText().toString());

                mContact.setPrefix(mJob_License_prefix.getText().toString());
                mContact.setSuffix(mJobLicense.getText().toString());

                // With a prefix the license becomes prefix + "-" + digits, for example "P" and
                // "123" give "P-123". An empty prefix stores the digits alone. A checked foreigner
                // box replaces this with the fixed prefix string + "-" + the raw field text.
                String mJob_license_persian = (!mJob_License_prefix.getText().toString().isEmpty()) ? mJob_License_prefix.getText().toString().concat("-" + job_licence_value) : job_licence_value;
                mJob_license_persian = (isForeigner.isChecked()) ? "ات-" + mJobLicense.getText().toString() : mJob_license_persian;



                mContact.setJob_license(mJob_license_persian);
                mContact.setJobTitle(mJobTitle.getText().toString());
                mContact.setPrimaryAddress(mCity.getText().toString() + "- " + mAddress.getText().toString());
            }
            // An empty national code field leaves the contact's stored value unchanged rather than
            // clearing it.
            if (nationalCodeEd.getText() != null && nationalCodeEd.getText().length() != 0) {
                mContact.setNational_code(nationalCodeEd.getText().toString());
            }
            mContact.setFirstName(mFirstName.getText().toString());
            mContact.setLastName(mLastName.getText().toString());

            mContact.setDescription(mDescription.getText().toString());

            mContact.setNamePrefix("");

            boolean contact_auto = DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_auto_confirmed_contact);

            // A contact is auto-confirmed when the auto-confirm capacity is on or when it is a
            // contact-to-contact.
            mContact.setIs_confirm((contact_auto || mIsContactToContact));
            mContact.setValid(true);


            if (mBirthdayDate != 0) {
                Date bdDate = new Date();
                bdDate.setTime(mBirthdayDate);
                mContact.setBirthday(bdDate);
                // The solar date is split on "/", and parts 1 and 2 become the birthday month and
                // day. For example, "1370/05/12" gives month 5 and day 12.
                String[] solarDate = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(bdDate, "yyyy/MM/dd"), mContext).split("/");
                if (solarDate.length > 1) {
                    mContact.setMonth_birthday_int(Long.valueOf(solarDate[1]));
                    mContact.setDay_birthday_int(Long.valueOf(solarDate[2]));
                }
            } else {
                mContact.setBirthday(null);
            }


            // With no gender radio checked the id is -1, so the stored gender is left as it was.
            int selectedGGender = mGenderRadio.getCheckedRadioButtonId();
            if (selectedGGender > 0) {
                RadioButton mGRadioButton = (RadioButton) mGenderRadio.findViewById(selectedGGender);
                if (mGRadioButton != null && mGRadioButton.getTag() != null) {
                    mContact.setGender((String) mGRadioButton.getTag());
                }

            }

            if (isSynced){
                mContact.setSyncStatus("synced");
            }else{
                mContact.setSyncStatus(null);
            }
            try {
                DataBaseManager.instance(mContext).clear();
                mContact.save(mContext, true);
                DataBaseManager.instance(mContext).clear();
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }

            // The watcher is toggled only when the checkbox disagrees with the stored state. For
            // example, no watcher row with the box checked adds one, and an existing row with the
            // box checked changes nothing.
            Watcher isWatcher = DataBaseManager.instance(mContext).loadWatcherById(mContact.getId(), Watcher.CONTACTSERVERTABLENAME);
            CheckBox isWchecbox = (CheckBox) findViewById(R.id.checkBox_add_towatcher);
            if ((isWatcher == null && isWchecbox.isChecked()) || (isWatcher != null && !isWchecbox.isChecked())) {

                WatcherUtil.setWatcher(mContext, mContext.getResources().getString(R.string.SContact), mContact.getId(), null, null);
            }

            // The existing group link is reused so an edit updates it. It is saved only when the
            // typed text resolves to a group id above 0.
            if (mContactToContactGroup == null)
                mContactToContactGroup = new ContactToContactGroup();
            long objectID = AddContactUtils.getGroupId(contactGroupAT.getText().toString(),ContactGroupList);
            if (objectID > 0) {
                mContactToContactGroup.setContact_id(mContact.getId());
                mContactToContactGroup.setValid(true);
                mContactToContactGroup.setGroup_id(objectID);
                try {
                    DataBaseManager.instance(mContext).clear();
                    mContactToContactGroup.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }

            // Same pattern for the sub group. Nothing is written when the list is empty or the
            // typed text matches no item.
            if (SubContactGroupList != null && !SubContactGroupList.isEmpty()) {
                objectID = AddContactUtils.getGroupId(subContactGroupAT.getText().toString(),SubContactGroupList);
                if (objectID > 0) {
                    if (mContactToSubContactGroup == null)
                        mContactToSubContactGroup = new ContactToSubContactGroup();
                    mContactToSubContactGroup.setContact_id(mContact.getId());
                    mContactToSubContactGroup.setValid(true);
                    mContactToSubContactGroup.setSub_group_id(objectID);
                    try {
                        DataBaseManager.instance(mContext).clear();
                        mContactToSubContactGroup.save(mContext,true);
                        DataBaseManager.instance(mContext).clear();
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            }
            // Only standalone contacts get an address row. For linked contacts the address shown
            // comes from the customer or center and is not saved here.
            if (mCustomerID == 0 && mCenterID == 0 && !mIsContactToContact) {
                if (mContactAddress == null)
                    mContactAddress = new ContactAddress();

                String postalcode_value = StringUtill.arabicToDecimal(mPostalCode.getText().toString());

                // Setting address area
                if (list_area != null && list_area.size() > 0) {
                    // The area is looked up by the selected position. Index 0 is the placeholder
                    // with tag 0.
                    long id_area = list_area.get(mAreaSpinner.getSelectedItemPosition()).tag;
                    // The area id is taken by the selected position, so list_area must still match
                    // the spinner's adapter at this point.
                    mContactAddress.setArea_id(id_area);
                }
                // address meanings: is it address of job or home
                // user tag_id of address tag to determine it
                if (list_address_tag != null && !list_address_tag.isEmpty()) {
                    // The placeholder tag 0 is stored as null, meaning no address tag.
                    long at = list_address_tag.get(mAddressTagSpinner.getSelectedItemPosition()).tag;
                    if (at == 0) {
                        mContactAddress.setAddress_tag_id(null);
                    } else {
                        mContactAddress.setAddress_tag_id(at);
                    }
                }
                String Region = City.getRegion(mCity.getText().toString());
                mContactAddress.setStreet(mAddress.getText().toString());
                mContactAddress.setPrimary(true);
                mContactAddress.setPostalCode(postalcode_value);
                mContactAddress.setRegionText(Region);
                mContactAddress.setRegion(Region);
                String region_number = StringUtill.arabicToDecimal(mRegion.getText().toString());
                mContactAddress.setDistrict(region_number);
                mContactAddress.setCity(mCity.getText().toString());
                mContactAddress.setLabel("");
                mContactAddress.setValid(true);
                mContactAddress.setOwner_id(mContact.getId());
                try {
                    DataBaseManager.instance(mContext).clear();
                    mContactAddress.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
            // A non-empty phone field is saved as a non-primary, non-mobile number, reusing the
            // loaded row when there is one.
            if (mPhone.getText() != null && !mPhone.getText().toString().isEmpty()) {
                if (mContactPhone == null)
                    mContactPhone = new ContactPhone();

                mContactPhone.setOwner_id(mContact.getId());
                String mLandLone = StringUtill.arabicToDecimal(mPhone.getText().toString());
                mContactPhone.setPhone(mLandLone);
                mContactPhone.setPrimary(false);
                mContactPhone.setIs_mobile(false);
                mContactPhone.setValid(true);
                mContactPhone.setLabel("");
                try {
                    DataBaseManager.instance(mContext).clear();
                    mContactPhone.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
            // Clearing the phone field of a loaded number marks it invalid and queues a DELETE
            // outbox entry for it. Unlike the other saves, a GarmetixException here is rethrown
            // unchecked and ends save().
            if (mPhone.getText().toString().isEmpty() && mContactPhone != null) {
                mContactPhone.setValid(false);
                Outbox outBox = new Outbox();
                outBox.setEntity("CONTACT_PHONE");
                outBox.setRecord_id(mContactPhone.getId());
                outBox.setStatus("SENDING");
                outBox.setActointype("DELETE");
                outBox.setContact_id(mContactID);
                try {
                    mContactPhone.save(mContext, false);
                    outBox.save(mContext, true);
                } catch (GarmetixException e) {
                    throw new RuntimeException(e);
                }
            }
            // The mobile is saved as the primary number, flagged as mobile and labelled with the
            // mobile string.
            if (mMobile.getText() != null && !mMobile.getText().toString().isEmpty()) {
                if (mContactMobile == null)
                    mContactMobile = new ContactPhone();

                mContactMobile.setOwner_id(mContact.getId());
                String mMob = StringUtill.arabicToDecimal(mMobile.getText().toString());
                mContactMobile.setPhone(mMob);
                mContactMobile.setIs_mobile(true);
                mContactMobile.setPrimary(true);
                mContactMobile.setValid(true);
                mContactMobile.setLabel(mContext.getResources().getString(R.string.sMobile));
                try {
                    DataBaseManager.instance(mContext).clear();
                    mContactMobile.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
            // Clearing the mobile field of a loaded mobile marks it invalid and queues a DELETE in
            // the same way as the phone.
            if (mMobile.getText().toString().isEmpty() && mContactMobile != null) {
                mContactMobile.setValid(false);
                Outbox outBox = new Outbox();
                outBox.setEntity("CONTACT_PHONE");
                outBox.setRecord_id(mContactMobile.getId());
                outBox.setStatus("SENDING");
                outBox.setActointype("DELETE");
                outBox.setContact_id(mContactID);
                try {
                    mContactMobile.save(mContext, false);
                    outBox.save(mContext, true);
                } catch (GarmetixException e) {
                    throw new RuntimeException(e);
                }
            }
            // A customer-linked contact gets or updates its CustomerToContact row.
            if (mCustomerID != 0) {
                if (mCustomerToContact == null)
                    mCustomerToContact = new CustomerToContact();

                mCustomerToContact.setCustomer_id(mCustomerID);
                mCustomerToContact.setContact_id(mContact.getId());
                mCustomerToContact.setValid(true);
                try {
                    DataBaseManager.instance(mContext).clear();
                    mCustomerToContact.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }

            // Without a section, the contact is linked to the center. With a section, a new
            // SectionToContact row is created on every save. Exceptions in both branches are
            // ignored.
            if (mCenterID != 0 && sectionId == 0) {
                if (mCenterToContact == null)
                    mCenterToContact = new CenterToContact();

                mCenterToContact.setCenter_id(mCenterID);
                mCenterToContact.setContact_id(mContact.getId());
                mCenterToContact.setValid(true);
                try {
                    DataBaseManager.instance(mContext).clear();
                    mCenterToContact.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException ignored) {
                }
            } else if (mCenterID != 0 && sectionId != 0) {
                sectionToContact = new SectionToContact();

                sectionToContact.setSection_id(sectionId);
                sectionToContact.setContact_id(mContact.getId());
                sectionToContact.setValid(true);
                try {
                    DataBaseManager.instance(mContext).clear();
                    sectionToContact.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException ignored) {
                }
            }
            // The contact saved here is stored as the sub contact, with mContactID, the parent
            // from the extras, as the main contact, plus mAddressID.
            if (mIsContactToContact) {

                if (mContactToContact == null) {
                    mContactToContact = new ContactToContact();
                }
                mContactToContact.setMain_contact_id(mContactID);
                mContactToContact.setSub_contact_id(mContact.getId());
                mContactToContact.setContact_address_id(mAddressID);
                try {
                    DataBaseManager.instance(mContext).clear();
                    mContactToContact.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
            // Each tag row is a LinearLayout holding a checkbox and text. Category headers are
            // plain TextViews and are skipped. Every checkbox, checked or not, goes to
            // save_tag_to_entity.
            if (mTags != null && mTags.size() > 0) {

                for (int i = 0; i < mTagLayouts.getChildCount(); i++) {
                    if (mTagLayouts.getChildAt(i) instanceof LinearLayout) {
                        LinearLayout linearLayoutCBoxText = (LinearLayout) mTagLayouts.getChildAt(i);
                        for (int j = 0; j < linearLayoutCBoxText.getChildCount(); j++) {
                            View view = linearLayoutCBoxText.getChildAt(j);

                            if (view instanceof CheckBox) {
                                CheckBox checkBox = (CheckBox) view;
                                save_tag_to_entity(checkBox);
                            }
                        }
                    }
                }
            }
        }
        return mContact.getId();
    }

    /**
     * Reconciles one tag checkbox with its stored link, looked up by mContactID and the tag id
     * held as the checkbox's tag. Checked with no link creates one and queues it. Unchecked
     * removes a link that has no SID locally, or queues a DELETE for a link with SID > 0. Checked
     * with an existing link does nothing.
     */
    public void save_tag_to_entity(CheckBox checkBox) {

        long tag_id = 0;
        if (checkBox != null && checkBox.getTag() != null) {
            tag_id = (Long) checkBox.getTag();
        }
        TagToEntity mTagToEntity = DataBaseManager.instance(mContext).loadTagsBy_tag_id(mContactID, TagToEntity.CONTACTSERVERTABLENAME, tag_id);

        if (checkBox.isChecked()) {
            if (mTagToEntity == null) {
                mTagToEntity = new TagToEntity();
                mTagToEntity.setRelated_entity_class(TagToEntity.CONTACTSERVERTABLENAME);
                mTagToEntity.setRelated_entity_id(mContact.getId());
                mTagToEntity.setTag_id(tag_id);
                mTagToEntity.setValid(true);
                try {
                    DataBaseManager.instance(mContext).clear();
                    mTagToEntity.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
                AddContactUtils.checkOutbox(mContext, mTagToEntity.getId(), "TAG_TO_ENTITY", mContactID, false, true);
            }
        } else {
            // A link with no SID is removed locally and no outbox entry is written for it.
            if (mTagToEntity != null && mTagToEntity.getSID() == null) {

                try {
                    mTagToEntity.remove(mContext);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            } else if (mTagToEntity != null && mTagToEntity.getSID() != null && mTagToEntity.getSID() > 0) {
                mTagToEntity.setRelated_entity_class("");
                mTagToEntity.setValid(true);
                try {
                    DataBaseManager.instance(mContext).clear();
                    mTagToEntity.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }

                Outbox outboxObj = DataBaseManager.instance(mContext).getOutboxes(mContext, mTagToEntity.getId(), "TAG_TO_ENTITY");
                if (outboxObj == null) {
                    outboxObj = new Outbox();
                }
                outboxObj.setEntity("TAG_TO_ENTITY");
                outboxObj.setRecord_id(mTagToEntity.getId());
                outboxObj.setStatus("SENDING");
                outboxObj.setActointype("DELETE");
                outboxObj.setContact_id(mContactID);

                try {
                    DataBaseManager.instance(mContext).clear();
                    outboxObj.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
    }

    /**
     * Fills the form from the stored contact and its addresses, phones, groups and watcher. It
     * builds the tag checkboxes and sets the foreigner and sync state. For a new contact only the
     * watcher box, the labels, the tags and the foreigner listener are set.
     */
    public void loadData() {
        mAddtoWatcher.setChecked(true);

        if (mContactID != 0 && mContactID > 0) {
            ContactDao contactDao = Garmetix.getDaoSession().getContactDao();
            // Contact-to-contact edits load the sub contact from m2ContactID. Otherwise the
            // contact from mContactID is loaded.
            if (mIsContactToContact) {
                mContact = contactDao.load(m2ContactID);
            } else {
                mContact = contactDao.load(mContactID);
            }
            if (mContact != null) {

                mFirstName.setText(StringUtill.ConvertDigitsToFarsi(mContact.getFirstName(), mContext));
                mFirstName.setSelection(mFirstName.getText().length());
                mLastName.setText(StringUtill.ConvertDigitsToFarsi(mContact.getLastName(), mContext));
                if (mContact.getGender() != null && mContact.getGender().equals(MALEVALUE)) {
                    maleRadio.setChecked(true);
                } else if (mContact.getGender() != null && mContact.getGender().equals(FEMALEVALUE)) {
                    femaleRadio.setChecked(true);
                }

                // The ranking is matched by title. If several titles match, the last match stays
                // selected.
                for (int i=0; i<list_rank_value.size(); i++){
                    if (mContact.getRanking()!=null && mContact.getRanking().equals(list_rank_value.get(i).title)){
                        mContactRanking.setSelection(i);
                    }
                }

                if (mContact.getDescription() != null && !mContact.getDescription().isEmpty()) {
                    mDescription.setText(StringUtill.ConvertDigitsToFarsi(mContact.getDescription(), mContext));
                }
            }
        }
        if (mContact != null) {
            List<ContactAddress> Address_list = mContact.getAddresses();
            if (Address_list != null && !Address_list.isEmpty()) {
                // Only the first address is shown, and it becomes the row that save() updates.
                mContactAddress = Address_list.get(0);
                if (mContactAddress != null && mContactAddress.getStreet() != null) {
                    mAddress.setText(StringUtill.ConvertDigitsToFarsi(mContactAddress.getStreet(), mContext));
                }
                if (mContactAddress != null && mContactAddress.getCity() != null) {
                    // The city is set before the region, so the region watcher can load the Tehran
                    // area list before the area selection below.
                    mCity.setText(mContactAddress.getCity());
                }
                if (mContactAddress != null && mContactAddress.getAddress_tag_id() != null) {
                    address_tag_id = mContactAddress.getAddress_tag_id();
                    for (int i=0; i<list_address_tag.size(); i++){
                        if (address_tag_id==list_address_tag.get(i).tag){
                            mAddressTagSpinner.setSelection(i);
                        }
                    }
                }
                // The district is shown only when numeric, and the literal text "null" is skipped.
                if (mContactAddress != null && mContactAddress.getDistrict() != null && !mContactAddress.getDistrict().equals("null")) {
                    if (Customer.isNumeric(mContactAddress.getDistrict())) {
                        mRegion.setText(mContactAddress.getDistrict());
                    }
                }
                if (mContactAddress != null && mContactAddress.getPostalCode() != null && !mContactAddress.getPostalCode().equals("null")) {
                    mPostalCode.setText(StringUtill.ConvertDigitsToFarsi(mContactAddress.getPostalCode(), mContext));
                }
            }

            // The stored frequency is converted to its display title by AddContactUtils and
            // selected by title match.
            if (mContact.getVisitFreq() != null) {
                String freq_name = mContact.getVisitFreq();
                String freq_value = AddContactUtils.convert_freq(mContext,freq_name);

                for (int i=0; i<list_freq_value.size(); i++){
                    if (freq_value.equals(list_freq_value.get(i).title)){
                        mVisitFreq.setSelection(i);
                    }
                }
            }
            if (mContactAddress != null && mContactAddress.getArea_id() != null && list_area != null) {
                for (int i = 0; i < list_area.size(); i++) {
                    long area_value = list_area.get(i).tag;
                    if (mContactAddress.getArea_id().equals(area_value)) {
                        mAreaSpinner.setSelection(i);
                    }
                }
            }
            // Set watcher checkbox
            Watcher w = DataBaseManager.instance(mContext).loadWatcherById(mContact.getId(), Watcher.CONTACTSERVERTABLENAME);
            // For an existing contact the watcher box follows the stored watcher row. New contacts
            // keep the checked default set at the top.
            if (w != null) {
                mAddtoWatcher.setChecked(true);
            } else {
                mAddtoWatcher.setChecked(false);
            }

            if (mContact.getJob_license() != null && !mContact.getJob_license().isEmpty()) {
                mJobLicense.setText(AddContactUtils.fixJoblicense(mContext,mContact.getJob_license()));
            }

            if (mContact.getJobTitle() != null && !mContact.getJobTitle().isEmpty()) {
                mJobTitle.setText(StringUtill.ConvertDigitsToFarsi(mContact.getJobTitle(), mContext));
            }

            // Filling mBirthdayDate here keeps the stored birthday when the user saves without
            // touching the picker.
            if (mContact.getBirthday() != null && mContact.getBirthday().getTime() != 0) {

                mBirthdayDate = mContact.getBirthday().getTime();
                mBirthday.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mBirthdayDate, "yyyy/MM/dd"), mContext));
                mBirthdayDel.setEnabled(true);
                mBirthdayDel.setVisibility(View.VISIBLE);

            }

            // The delete button for the secretary birthday is not shown here, even when a date is
            // loaded.
            if (mContact.getSecretory_birthday() != null && mContact.getSecretory_birthday().getTime() != 0) {
                mSecretory_BirthdayDate = mContact.getSecretory_birthday().getTime();
                mSecretory_Birthday.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mSecretory_BirthdayDate, "yyyy/MM/dd"), mContext));
            }
            // When there are several phones, the last mobile and the last non-mobile in the list
            // are the ones shown and later updated.
            List<ContactPhone> contactPhones = mContact.getPhones();
            if (contactPhones != null && !contactPhones.isEmpty()) {
                for (int i = 0; i < contactPhones.size(); i++) {
                    if (contactPhones.get(i).isMobile()) {
                        mContactMobile = contactPhones.get(i);
                    } else {
                        mContactPhone = contactPhones.get(i);
                    }
                }
            }
            if (mContactMobile != null) {
                mMobile.setText(StringUtill.ConvertDigitsToFarsi(mContactMobile.getPhone(), mContext));
            }
            if (mContactPhone != null) {
                mPhone.setText(StringUtill.ConvertDigitsToFarsi(mContactPhone.getPhone(), mContext));
            }
            if (mContact != null && mContact.getNational_code() != null) {
                nationalCodeEd.setText(StringUtill.ConvertDigitsToFarsi(mContact.getNational_code(), mContext));
            }

            List<ContactToSubContactGroup> contactToSubGroupslist = DataBaseManager.instance(mContext).getContactSubGroupsByContactID(mContact.getId());
            if (contactToSubGroupslist != null && !contactToSubGroupslist.isEmpty()) {
                mContactToSubContactGroup = contactToSubGroupslist.get(0);

                // The stored sub group id is matched against the item tags to show its name.
                for (int i = 0; i < SubContactGroupList.size(); i++) {
                    if (mContactToSubContactGroup.getSub_group_id().equals(SubContactGroupList.get(i).tag)) {
                        subContactGroupAT.setText(SubContactGroupList.get(i).title);
                    }
                }
            }

            List<ContactToContactGroup> contactToGroupslist = DataBaseManager.instance(mContext).getContactGroupsByContactID(mContact.getId());
            if (contactToGroupslist != null && !contactToGroupslist.isEmpty()) {
                mContactToContactGroup = contactToGroupslist.get(0);
                for (int i = 0; i < list_contactGroup.size(); i++) {

                    // Setting the group text fires the debounced watcher from init, which calls
                    // checkContactGroup about 2 s later.
                    if (mContactToContactGroup.getGroup_id().equals(list_contactGroup.get(i).tag)) {
                        contactGroupAT.setText(list_contactGroup.get(i).title);
                    }
                }
            }

            if (mCustomerID > 0) {
                List<CustomerToContact> customerToContactList = mContact.getCustomerToContact();
                if (customerToContactList != null && !customerToContactList.isEmpty()) {
                    mCustomerToContact = customerToContactList.get(0);
                }
            }
            if (mCenterID > 0) {
                List<CenterToContact> centerToContactList = mContact.getCenterToContact();
                if (centerToContactList != null && !centerToContactList.isEmpty()) {
                    mCenterToContact = centerToContactList.get(0);
                }
            }
        }

        //for job license
        if (AddContactValidations.getInstance(mContext, false).has_job_license(ContactGroupList, contactGroupAT, mJob_License_prefix, isForeigner)) {
            ((TextView) findViewById(R.id.label_job_licences)).setText(mContext.getResources().getString(R.string.job_license2_forced));
        } else {
            ((TextView) findViewById(R.id.label_job_licences)).setText(mContext.getResources().getString(R.string.job_license2));
        }
        //for mobile
        if (AddContactValidations.getInstance(mContext, false).has_mobile(ContactGroupList, contactGroupAT)) {
            ((TextView) findViewById(R.id.label_mobile)).setText(mContext.getResources().getString(R.string.sMobile) + "*" + ":");
        } else {
            ((TextView) findViewById(R.id.label_mobile)).setText(mContext.getResources().getString(R.string.SMOBILE));
        }
        // The job license is shown again with the prefix text removed. This replaces the text set
        // above, so the field holds only the number part after the prefix view.
        if (mContact != null && mContact.getJob_license() != null) {
            String joblicense = mContact.getJob_license().replace(mJob_License_prefix.getText().toString(), "");
            mJobLicense.setText(AddContactUtils.fixJoblicense(mContext,joblicense));
        }
        // The existing link of the edited sub contact is loaded so save() updates it instead of
        // creating a new one.
        if (mIsContactToContact && m2ContactID > 0) {

            List<ContactToContact> contactToContacts = DataBaseManager.instance(mContext).getcontact_to_contact_by_subContactId(m2ContactID);
            if (contactToContacts != null && !contactToContacts.isEmpty()) {
                mContactToContact = contactToContacts.get(0);
            }
        }
        // Tags
        if (mTags != null && !mTags.isEmpty()) {
            // Existing tag links are read only when editing, so a new contact starts with every
            // tag unchecked.
            if (mEditBoolean && mContactID > 0) {
                mTagToEntities = DataBaseManager.instance(mContext).loadTagsById(mContactID, TagToEntity.CONTACTSERVERTABLENAME);
            }
            for (int i = 0; i < mTags.size(); i++) {
                String category = mTags.get(i).getCategory();

                // A header is added for the first tag and whenever the category changes. For
                // example, categories A, A, B give headers A and B. An empty category adds no
                // header and leaves mBeforeTagCat unchanged.
                if (mBeforeTagCat == null || mBeforeTagCat.isEmpty()) {
                    add_tag_category(mTagLayouts, category);
                } else if (category != null && !category.isEmpty() && !category.equals(mBeforeTagCat)) {
                    add_tag_category(mTagLayouts, category);
                }
                LinearLayout linearLayoutCBoxText = new LinearLayout(mContext);
                linearLayoutCBoxText.setOrientation(LinearLayout.HORIZONTAL);
                if (mRightToLeft) {
                    linearLayoutCBoxText.setGravity(Gravity.RIGHT);
                    linearLayoutCBoxText.setHorizontalGravity(Gravity.RIGHT);
                } else {
                    linearLayoutCBoxText.setGravity(Gravity.LEFT);
                    linearLayoutCBoxText.setHorizontalGravity(Gravity.LEFT);
                }
                CheckBox mTagCheckBox = new CheckBox(mContext);
                mTagCheckBox.setTypeface(tf);
                RelativeLayout.LayoutParams cboxParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                cboxParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                cboxParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                mTagCheckBox.setText("");
                if (mRightToLeft) {
                    cboxParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mTagCheckBox.setGravity(Gravity.RIGHT);
                } else {
                    cboxParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mTagCheckBox.setGravity(Gravity.LEFT);
                }
                // The tag id is stored as a Long on the checkbox, which save_tag_to_entity reads
                // back.
                mTagCheckBox.setTag(mTags.get(i).getId());
                if (mTagToEntities != null && mTagToEntities.size() > 0) {

                    for (int j = 0; j < mTagToEntities.size(); j++) {
                        if (mTagToEntities.get(j).getTag_id() != null && mTagToEntities.get(j).getTag_id().equals(mTags.get(i).getId())) {
                            mTagCheckBox.setChecked(true);
                        }
                    }
                }
                mTagCheckBox.setLayoutParams(cboxParam);
                TextView mTagText = new TextView(mContext);
                mTagText.setTypeface(tf);
                mTagText.setTextColor(Color.parseColor("#808080"));
                mTagText.setText(StringUtill.ConvertDigitsToFarsi(mTags.get(i).getName(), mContext));

                // Right-to-left puts the text first and the checkbox second, and left-to-right the
                // reverse.
                if (mRightToLeft) {
                    linearLayoutCBoxText.addView(mTagText, 0);
                    linearLayoutCBoxText.addView(mTagCheckBox, 1);
                } else {
                    linearLayoutCBoxText.addView(mTagCheckBox, 0);
                    linearLayoutCBoxText.addView(mTagText, 1);
                }
                linearLayoutCBoxText.setPadding(8, 0, 8, 0);
                mTagLayouts.addView(linearLayoutCBoxText, cboxParam);

            }
        }
        // The foreigner box starts checked when the stored job license contains the fixed foreign
        // prefix string.
        isForeigner.setChecked(mContact != null && mContact.getJob_license() != null && mContact.getJob_license().contains("ات") );
        // Checking the box sets the prefix view to the foreign prefix. Unchecking hands the prefix
        // view back to has_job_license for the current group.
        isForeigner.setOnCheckedChangeListener((compoundButton, b) -> {
            if (isForeigner.isChecked()) {
                mJob_License_prefix.setText("ات");
            } else {
                AddContactValidations.getInstance(mContext, false).has_job_license(ContactGroupList, contactGroupAT, mJob_License_prefix, isForeigner);
            }
        });


        // A synced contact locks name, job license and foreigner fields, hides the validate button
        // and aligns the license field to the left. Otherwise the validate button gets the
        // ContactJobValidation dialog listener.
        if (mContact!=null && mContact.getSyncStatus() != null && mContact.getSyncStatus().equals("synced")) {
            isSynced = true;
            validateJobLicense.setVisibility(View.GONE);
            mJobLicense.setEnabled(false);
            mFirstName.setEnabled(false);
            mLastName.setEnabled(false);
            isForeigner.setEnabled(false);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mJobLicense.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mJobLicense.setLayoutParams(params);
        } else {
            isSynced = false;
            validateJobLicense.setOnClickListener(ContactJobValidation.setValidateDialog(this, mJobLicense, ContactGroupList, contactGroupAT, mJob_License_prefix, isForeigner, mFirstName, mLastName));
        }

    }


    /**
     * Adds a category header above the next tag row and records its name in mBeforeTagCat. A null
     * or empty name adds nothing and leaves mBeforeTagCat unchanged.
     */
    public void add_tag_category(LinearLayout mTageLayouts, String category_name) {
        if (category_name != null && !category_name.isEmpty()) {
            TextView mTagCatText = new TextView(mContext);
            mTagCatText.setTypeface(tf);
            mTagCatText.setTextColor(Color.parseColor("#56c6d1"));
            mTagCatText.setText(StringUtill.ConvertDigitsToFarsi(category_name, mContext));
            RelativeLayout.LayoutParams TextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            TextParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            if (mRightToLeft) {
                TextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mTagCatText.setGravity(Gravity.RIGHT);
            } else {
                TextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mTagCatText.setGravity(Gravity.LEFT);
            }
            mTageLayouts.addView(mTagCatText, TextParam);
            mBeforeTagCat = category_name;
        }
    }

    /**
     * Passes the contact and every link row to AddContactUtils.relatedItemsOutbox, starts the
     * sending thread and opens the home screen. Null holders are passed unchanged.
     */
    public void SetStatusToSending() {


        AddContactUtils.relatedItemsOutbox(mContext, mContact, mContactPhone, mContactMobile, mContactAddress, mCenterID, mCustomerID, mIsContactToContact, mContactToContactGroup, mContactToSubContactGroup, mCustomerToContact, mCenterToContact, mContactToContact, sectionToContact);

        VOutBoxSending.startSendingThread();
        VHomeIntent intent = new VHomeIntent(mContext);
        startActivity(intent);
    }

    /**
     * Sets mReadOnly to the inverse of the argument. false disables the main inputs and their
     * labels. true only clears the flag and does not re-enable anything.
     */
    public void readOnly(boolean bool) {

        mReadOnly = !bool;

        if (!bool) {
            mFirstName.setEnabled(false);
            mLastName.setEnabled(false);


            mPhone.setEnabled(false);
            nationalCodeEd.setEnabled(false);
            mMobile.setEnabled(false);
            mAddress.setEnabled(false);
            contactGroupAT.setEnabled(false);
            mPostalCode.setEnabled(false);
            subContactGroupAT.setEnabled(false);

            mCity.setEnabled(false);
            mContactRanking.setEnabled(false);

            TextView label_firstName = (TextView) findViewById(R.id.label_fistName);
            TextView label_lastName = (TextView) findViewById(R.id.label_lastName);
            TextView label_phone = (TextView) findViewById(R.id.label_phone);
            TextView label_nationalCode = (TextView) findViewById(R.id.label_national_code);
            TextView label_mobile = (TextView) findViewById(R.id.label_mobile);
            TextView label_adress = (TextView) findViewById(R.id.label_adress);
            TextView label_contactgroup = (TextView) findViewById(R.id.label_contactGroup);

            label_firstName.setEnabled(false);
            label_lastName.setEnabled(false);
            label_phone.setEnabled(false);
            label_nationalCode.setEnabled(false);
            label_mobile.setEnabled(false);
            label_adress.setEnabled(false);
            label_contactgroup.setEnabled(false);
        }
    }

    /**
     * Writes the keys onCreate restores. CUSTOMERID holds the center id when mIsCenter is true and
     * the customer id otherwise.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(Parameters.CONTACTID, mContactID);
        outState.putLong(Parameters.CONTACTID2, m2ContactID);
        outState.putLong(Parameters.ADDRESSID, mAddressID);
        outState.putLong(Parameters.VISIT_ID, mVisitId);
        outState.putBoolean(Parameters.CONTACT_TO_CONTACT, mIsContactToContact);
        outState.putBoolean(Parameters.TASKDETAIL, isTaskDetail);
        outState.putLong(Parameters.TASKID, taskDetailId);

        outState.putBoolean(Parameters.ISCENTER, mIsCenter);

        if (mIsCenter) {
            outState.putLong(Parameters.CUSTOMERID, mCenterID);
        } else {
            outState.putLong(Parameters.CUSTOMERID, mCustomerID);
        }

    }

    /**
     * Index 0 is the placeholder with tag 0. The first two real items share tag 1. Since loadData
     * restores the selection by title and save() only checks that the tag is above 0, the shared
     * tag does not change which item is shown.
     */
    public ArrayList<ExploreSpinnerItem> getSpinnerRankingValue() {

        list_rank_value.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.PleaseSelectOnChoise), R.color.abc_background_cache_hint_selector_material_light));
        list_rank_value.add(new ExploreSpinnerItem(false, 1L, mContext.getResources().getString(R.string.KOL), R.color.abc_background_cache_hint_selector_material_light));
        list_rank_value.add(new ExploreSpinnerItem(false, 1L, mContext.getResources().getString(R.string.A_pluse), R.color.abc_background_cache_hint_selector_material_light));
        list_rank_value.add(new ExploreSpinnerItem(false, 2L, mContext.getResources().getString(R.string.A_), R.color.abc_background_cache_hint_selector_material_light));
        list_rank_value.add(new ExploreSpinnerItem(false, 3L, mContext.getResources().getString(R.string.B_pluse), R.color.abc_background_cache_hint_selector_material_light));
        list_rank_value.add(new ExploreSpinnerItem(false, 4L, mContext.getResources().getString(R.string.B_), R.color.abc_background_cache_hint_selector_material_light));
        list_rank_value.add(new ExploreSpinnerItem(false, 5L, mContext.getResources().getString(R.string.C_), R.color.abc_background_cache_hint_selector_material_light));

        return list_rank_value;
    }

    /**
     * Index 0 is the placeholder with tag 0, and the first two real items share tag 1. loadData
     * restores the selection by title, and save() stores a frequency only when the tag is above 0.
     */
    public ArrayList<ExploreSpinnerItem> getSpinnerFreqValue() {

        list_freq_value.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.PleaseSelectOnChoise), R.color.abc_background_cache_hint_selector_material_light));
        list_freq_value.add(new ExploreSpinnerItem(false, 1L, mContext.getResources().getString(R.string.once_on_3_mouth), R.color.abc_background_cache_hint_selector_material_light));
        list_freq_value.add(new ExploreSpinnerItem(false, 1L, mContext.getResources().getString(R.string.once_on_2_mouth), R.color.abc_background_cache_hint_selector_material_light));
        list_freq_value.add(new ExploreSpinnerItem(false, 2L, mContext.getResources().getString(R.string.once_on_mouth), R.color.abc_background_cache_hint_selector_material_light));
        list_freq_value.add(new ExploreSpinnerItem(false, 3L, mContext.getResources().getString(R.string.twice_on_mouth), R.color.abc_background_cache_hint_selector_material_light));
        list_freq_value.add(new ExploreSpinnerItem(false, 4L, mContext.getResources().getString(R.string.three_on_mouth), R.color.abc_background_cache_hint_selector_material_light));
        list_freq_value.add(new ExploreSpinnerItem(false, 5L, mContext.getResources().getString(R.string.four_on_mouth), R.color.abc_background_cache_hint_selector_material_light));

        return list_freq_value;
    }

}
