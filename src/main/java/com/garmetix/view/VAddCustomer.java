/*
 * Runs a form screen that either adds a customer or edits an existing one, along with the
 * customer's billing address, a primary contact, that contact's mobile, the contact's group and
 * sub-group links, and its tags. It then queues the saved records in the outbox with status
 * "SENDING". onCreate reads the customer id, visit id and outbox status, then calls init,
 * initData, setEffect and loadData in that order, because loadData matches stored values against
 * the lists and views that the earlier steps built. The save menu item goes through
 * onOptionsItemSelected, then backAndSave, then save and SetStatusToSending, and the records pass
 * between these steps in fields such as mCustomer, mContact and mAddress. Leaving the screen, with
 * or without saving, opens the screen that matches the outbox status and then finishes this
 * activity.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Address;
import com.garmetix.model.AddressTag;
import com.garmetix.model.Capacity;
import com.garmetix.model.City;
import com.garmetix.model.CityDao;
import com.garmetix.model.Config;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactPhone;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.ContactToSubContactGroup;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.CustomerGroupDao;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Lead;
import com.garmetix.model.Outbox;
import com.garmetix.model.GarmetixArea;
import com.garmetix.model.SubContactGroup;
import com.garmetix.model.Tag;
import com.garmetix.model.TagToEntity;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.util.contactUtils.AddContactUtils;
import com.garmetix.util.customer.CustomerProfile;
import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VVisitIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Relies on BaseActivity for the overridden backPressedHandler and for SET_DIRECTION, which
 * onCreate applies to the root layout.
 */
public class VAddCustomer extends BaseActivity {

    /**
     * Body font, fetched once in onCreate before init runs, and applied to every label, radio
     * button, tag checkbox and tag text built here.
     */
    Typeface tf = null;
    /**
     * City names the city field offers and accepts. init fills it from the City table, or from
     * FileUtil.getCity when that table is empty. Saving requires the typed city to equal one entry
     * exactly.
     */
    String[] City_value;
    String mType = null;
    long mID = 0;
    final String tag = getClass().getSimpleName();
    Toolbar toolbar = null;
    Context mContext = null;
    /**
     * After setContactGroupValue runs, this holds the same list object as list_contactGroup,
     * because getSpinnerValue returns that field. So save and onOptionsItemSelected resolve the
     * typed group against identical entries.
     */
    ArrayList<ExploreSpinnerItem> ContactGroupList = new ArrayList<>();
    Spinner mCustomerGoupSpinner = null, mCustomerRating = null;
    /**
     * Either the first group link loadData found for the contact or a fresh object made in save.
     * Reusing it means an edit updates the same link row instead of adding another.
     */
    ContactToContactGroup mContactToContactGroup = null;
    /**
     * Sub-group link, reused the same way. loadData sets it only when the stored sub-group id
     * matches an entry in list_sub_contactGroup.
     */
    ContactToSubContactGroup contactToScg = null;
    EditText mCustomerName = null, mCustomerAddress = null, mRegion = null, mFirstName = null
            , mLastName = null, mPhone = null, nationalCode = null, nationalId = null, mMobile = null,
            nationalCodeContact = null, mPostalCode = null;
    AutoCompleteTextView mCity = null, contactGroupAt = null, subContactGroupAt = null;
    RadioGroup mGenderRadio = null;
    RadioButton maleRadio = null, femaleRadio = null;
    Spinner mAddressTagSpinner = null, visitFreq = null;
    /**
     * Id of the customer being edited. It is 0 when adding, and it takes the saved id that save
     * returns in backAndSave.
     */
    long mCustomerId = 0;
    TextView Label = null;
    /**
     * True only when a positive customer id arrived. It selects the edit rules in validation, save
     * and SetStatusToSending.
     */
    boolean mEditBoolean = false;
    /**
     * Stays null until loadData loads the customer or save creates one. Back and backAndSave open
     * the customer selection list while it is null and the profile once it is set.
     */
    Customer mCustomer = null;
    Address mAddress = null;
    CustomerToContact mCustomerToContact = null;
    /**
     * Outbox tab or origin this screen was opened from. SENDING, RESENDING, SENT and INVALID make
     * the form read-only, and INIT and VISIT only steer where leaving goes.
     */
    String mOutboxStatus = null;
    Contact mContact = null;
    /**
     * Mobile phone record of the contact. loadData takes the last phone marked mobile, and save
     * creates one when the mobile field has text.
     */
    ContactPhone mContactMobile = null;
    LinearLayout contactToCustomerLay;
    ImageView selectContact;
    /**
     * Ids of contacts to link to a new customer. It is passed to the picker as the current
     * selection, and save appends the primary contact's id before it creates one link per id.
     */
    public ArrayList<Long> customerToContacts;
    /**
     * Registered in loadData only when adding with multi-contact selection enabled. In every other
     * case the picker icon is hidden, so its click listener cannot run.
     */
    ActivityResultLauncher<Intent> selectContactLauncher;
    boolean mRightToLeft = true;
    /**
     * Passed back to the visit screen when the outbox status is VISIT.
     */
    long mVisit_id = 0;
    Lead mLead = null;
    /**
     * Save menu item, kept so read-only mode can disable and hide it.
     */
    MenuItem item = null;
    /**
     * Text sizes in dp, worked out in onCreate as a pixel dimension divided by screen density.
     */
    public int mTextSize, mTextSizeLabel;
    /**
     * Category of the last tag header added, so a header is only written when the category changes
     * from one tag to the next.
     */
    String mBeforeTagCat = null;
    ArrayList<ExploreSpinnerItem> CustomerRating = new ArrayList<>();
    /**
     * Customer groups with no placeholder entry, so position 0 is the first real group. It stays
     * empty when the CUSTOMER_GROUP table has no rows.
     */
    ArrayList<ExploreSpinnerItem> CustomerGroups = new ArrayList<>();
    boolean mReadOnly = false;
    ArrayList<ExploreSpinnerItem> list_contactGroup = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> list_sub_contactGroup = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> list_rank_value = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> visitFreqArray = new ArrayList<>();
    /**
     * Filled by getSpinnerFreqValue, which returns this same object, so it is also what
     * visitFreqArray refers to.
     */
    ArrayList<ExploreSpinnerItem> list_freq_value = new ArrayList<>();
    List<Tag> mTags = null;
    LinearLayout mTagLayouts = null;
    /**
     * Existing tag links of an edited customer. The tag checkboxes use them to decide their
     * initial checked state.
     */
    List<TagToEntity> mTagToEntities = null;
    EditText mCodeCustomer = null;
    /**
     * Area entries for the area spinner, with the placeholder at index 0. It is rebuilt whenever a
     * city is picked, or when a district is typed for the city named by R.string.tehran.
     */
    ArrayList<ExploreSpinnerItem> list_area = new ArrayList<>();
    /**
     * Address tag entries with a placeholder at index 0. It stays empty when no AddressTag rows
     * exist, and save then skips the address tag.
     */
    ArrayList<ExploreSpinnerItem> list_address_tag = new ArrayList<>();
    Spinner mAreaSpinner = null;
    long address_tag_id = 0, mArea_id = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_add_customer, menu);
        item = menu.findItem(R.id.save);
        // The Timer runs its task on a background thread, so the label update is posted back with
        // runOnUiThread, since views may only be touched on the UI thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                VAddCustomer.this.runOnUiThread(() -> {
                    String s = mContext.getResources().getString(R.string.SADDCUSTOMER);
                    if (mCustomerId > 0)
                        s = mContext.getResources().getString(R.string.changeCustomer);
                    Label.setText(s);
                    Label.setTextColor(Color.WHITE);
                    if (mRightToLeft)
                        Label.setGravity(Gravity.RIGHT);
                    else
                        Label.setGravity(Gravity.LEFT);
                });
            }
        }, 400);
        // In read-only mode the save item is both disabled and hidden, so onOptionsItemSelected
        // cannot start a save.
        if (mReadOnly) {
            item.setEnabled(false);
            item.setVisible(false);
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The transition and floating-window setup run before super.onCreate and setContentView,
        // so the window attributes are in place before the layout is shown.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        if (shouldBeFloatingWindow()) {
            setupFloatingWindow();
        }
        mContext = this;
        mRightToLeft = VLockScreen.IsRightToleft(this);
        tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        // Pixel dimensions divided by density give dp. For example, a 24 px dimension on a screen
        // with density 2.0 gives 12.
        mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
        // super.onCreate runs after the window tweaks above and before setContentView, and init
        // depends on the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        // A fresh start reads the ids and outbox status from the intent. A recreated activity
        // restores them from the saved state.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                mCustomerId = getIntent().getExtras().getLong(Parameters.CUSTOMERID);
                mVisit_id = getIntent().getExtras().getLong(Parameters.VISIT_ID);
                mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
            }
        } else {
            mCustomerId = savedInstanceState.getLong(Parameters.CUSTOMERID);
            mVisit_id = savedInstanceState.getLong(Parameters.VISIT_ID);
            mOutboxStatus = savedInstanceState.getString(VOutBox.OUTBOX);
        }
        // A positive id switches to edit mode. A missing extra reads as 0 and leaves the screen in
        // add mode.
        if (mCustomerId > 0)
            mEditBoolean = true;

        // Order matters: init finds the views and loads mTags, initData fills the lists, setEffect
        // sets labels and hides sections, and loadData then selects stored values inside those
        // lists.
        init();
        initData();
        setEffect();
        loadData();
        // Records that are already queued or already sent are shown read-only. readOnly(false)
        // also disables the customer name, address and city fields.
        if (mOutboxStatus != null && (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals(
                "RESENDING") || mOutboxStatus.equals("SENT") || mOutboxStatus.equals(
                "INVALID"))) {
            mReadOnly = true;
            readOnly(false);
        }
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        LinearLayout root = findViewById(R.id.layout_rtl_parent);
        if (root != null) {
            // The root layout can be missing from some layout variants, so direction is only
            // applied when it is found.
            SET_DIRECTION(root, mContext);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.save) {
            // When this capacity is on, the customer code becomes mandatory. setEffect marks the
            // code label with an asterisk for the same capacity.
            boolean is_force_code =
                  DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_customer_force_code);
            // A returned id of 0 means the typed text did not resolve to a real group, which
            // includes leaving the placeholder.
            long id = AddContactUtils.getGroupId(contactGroupAt.getText().toString(), list_contactGroup);
            // When adding, a contact source is required: either a chosen contact group or at least
            // one picked contact. Editing keeps the customer's existing contact.
            boolean has_contact = mEditBoolean || id != 0 || (customerToContacts != null && !customerToContacts.isEmpty());
            // Customer name, street address and city must all be non-empty, and the contact rule
            // above must hold, before any further check runs.
            if (!mCustomerName.getText().toString().equals("")
                  && !mCustomerAddress.getText().toString().equals("")
                  && !mCity.getText().toString().equals("")
                  && has_contact) {
                if (is_force_code && mCodeCustomer.getText().toString().equals("")) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SEmptyEdittext)
                          , Toast.LENGTH_LONG)
                          .show();
                } else {
                    if (!mCity.getText().toString().equals("")) {

                        // The typed city must equal one entry of City_value exactly. If no entry
                        // matches, the loop ends and the code falls through to the CityIsNotOk
                        // toast below.
                        for (int i = 0; i < City_value.length; i++) {
                            if (City_value[i].equals(mCity.getText().toString())) {

                                // For the city named by R.string.tehran, a district number is also
                                // required. Other cities may leave the region empty.
                                if (mCity.getText().toString()
                                      .equals(mContext.getResources().getString(R.string.tehran)) && mRegion.getText()
                                      .toString()
                                      .equals("")) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.enterdistric)
                                          , Toast.LENGTH_LONG)
                                          .show();
                                    return true;
                                } else {
                                    String region = mRegion.getText().toString().trim();

                                    // The duplicate check runs only when adding and only for a
                                    // non-empty code. When editing, it is skipped, so the
                                    // customer's own stored code does not block the save.
                                    if (!mEditBoolean && !mCodeCustomer.getText().toString().equals("")
                                          && isDuplicateCode(mCodeCustomer.getText().toString())) {
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.duplicate_code)
                                              , Toast.LENGTH_LONG).show();
                                    } else {
                                        backAndSave();
                                        return true;
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                    // Reached only when the city text matched no entry of City_value.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.CityIsNotOk)
                          , Toast.LENGTH_LONG)
                          .show();
                }
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.SEmptyEdittext)
                      , Toast.LENGTH_LONG)
                      .show();
            }
        }

        return true;
    }

    /**
     * Reports whether any CUSTOMER row already holds this code, after the code is normalized with
     * StringUtill.arabicToDecimal. A null or empty code after normalizing returns false without a
     * query.
     */
    public boolean isDuplicateCode(String code) {

        code = StringUtill.arabicToDecimal(code);
        if (code != null && !code.equals("")) {
            // quotes are doubled so the code stays a single SQL literal
            String sqlQuery = " SELECT * FROM CUSTOMER"
                  + " WHERE " + CustomerDao.Properties.Code.columnName
                  + " = '" + code.replace("'", "''") + "'";
            Cursor c = DataBaseManager.instance(mContext)
                  .select(sqlQuery);
            if (c.getCount() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Finds the views and loads the city names and customer tags, then attaches the city picker,
     * the name filter, the length limits and the district rules. It must run before initData,
     * setEffect and loadData, because those use the fields it assigns.
     */
    public void init() {

        toolbar = getActionBarToolbar(null);
        // Toolbar back goes through the confirmation dialog in backPressedHandler rather than
        // closing right away.
        toolbar.setNavigationOnClickListener(view -> backPressedHandler());
        Label = toolbar.findViewById(R.id.toolbar_title);
        int size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) /
              mContext.getResources().getDisplayMetrics().density);
        Label.setTextSize(size);
        Label.setTypeface(FontGarmetix.getBobyFont(mContext));
        CityDao mCityDao = Garmetix.getDaoSession().getCityDao();
        // The City table is preferred whenever it has rows. Otherwise the list comes from
        // FileUtil.getCity, which takes the layout direction as an argument.
        if (mCityDao.count() > 0) {
            List<City> CityList = mCityDao.loadAll();
            City_value = new String[CityList.size()];

            for (int i = 0; i < CityList.size(); i++) {
                City_value[i] = CityList.get(i).getName();
            }
        } else {
            City_value = FileUtil.getCity(mContext, mRightToLeft);
        }
        mAreaSpinner = findViewById(R.id.spinner_area);
        mFirstName = findViewById(R.id.edittext_fistName);
        mLastName = findViewById(R.id.edittext_lastName);
        mPhone = findViewById(R.id.edittext_phone);
        nationalCode = findViewById(R.id.edittext_national_code);
        nationalId = findViewById(R.id.edittext_national_id);
        mMobile = findViewById(R.id.edittext_mobile);
        nationalCodeContact = findViewById(R.id.edittext_national_code_contact);
        mCustomerAddress = findViewById(R.id.edittext_Customer_adress);
        mCustomerName = findViewById(R.id.edittext_CusyomerName);
        mCity = findViewById(R.id.edittext_city);
        mRegion = findViewById(R.id.edittext_region);
        contactGroupAt = findViewById(R.id.contact_group_at);
        subContactGroupAt = findViewById(R.id.sub_contact_group_at);
        mCustomerGoupSpinner = findViewById(R.id.spinner_customerGroup);
        mCustomerRating = findViewById(R.id.spinner_ranking);
        mGenderRadio = findViewById(R.id.radioGroup_gender);
        mPostalCode = findViewById(R.id.edittext_postal_code);
        mTagLayouts = findViewById(R.id.layout_tag_item);
        // Tags of the customer type. setEffect hides the tag section when this is empty, and
        // loadData builds one checkbox row per tag.
        mTags = DataBaseManager.instance(mContext)
              .loadTagsByType(Tag.CUSTOMER_TYPE);
        mCodeCustomer = findViewById(R.id.edittext_CusyomerCode);
        mAddressTagSpinner = findViewById(R.id.spinner_tag_address);
        contactToCustomerLay = findViewById(R.id.selected_contacts_to_customer_lay);
        selectContact = findViewById(R.id.add_contact_to_customer_iv);
        visitFreq = findViewById(R.id.spinner_freq);

        maleRadio = findViewById(R.id.radio1);

        maleRadio.setText(mContext.getResources().getString(R.string.male));
        // The radio tag holds the gender value that save writes to the contact, and loadData
        // compares stored genders against the same constants.
        maleRadio.setTag(VAddContact.MALEVALUE);
        maleRadio.setTypeface(tf);

        femaleRadio = findViewById(R.id.radio2);

        femaleRadio.setText(mContext.getResources().getString(R.string.female));
        femaleRadio.setTypeface(tf);
        femaleRadio.setTag(VAddContact.FEMALEVALUE);

        // The dropdown opens after one typed character and filters City_value.
        mCity.setThreshold(1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
              android.R.layout.simple_dropdown_item_1line, City_value);
        mCity.setAdapter(adapter);

        mCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Picking a city rebuilds the area list from that city's areas, with the
                // placeholder at index 0. An unknown city gets an adapter holding only the
                // placeholder.
                String city = mCity.getText().toString();
                City cityObj = DataBaseManager.instance(mContext).loadCityByName(city);
                list_area = new ArrayList<>();
                list_area.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.area),
                      R.color.abc_background_cache_hint_selector_material_light));
                if (cityObj != null) {

                    List<GarmetixArea> area_city = DataBaseManager.instance(mContext).
                          loadAreasByCityId(cityObj.getId());

                    if (area_city != null && area_city.size() > 0) {
                        for (int i = 0; i < area_city.size(); i++) {
                            list_area.add(new ExploreSpinnerItem(false, area_city.get(i).getId(), area_city.get(i).getArea(),
                                  R.color.abc_background_cache_hint_selector_material_light));
                        }

                        ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_area, VAddCustomer.this
                              , R.layout.explore_spinner_item_2);
                        mAreaSpinner.setAdapter(adapter);

                    } else {
                        ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_area, VAddCustomer.this
                              , R.layout.explore_spinner_item_2);
                        mAreaSpinner.setAdapter(adapter);
                    }
                } else {
                    mAreaSpinner.setAdapter(new ExploreSpinnerAdapter(list_area, VAddCustomer.this
                          , R.layout.explore_spinner_item_2));
                }
            }
        });

        // Names accept only letters, digits, spaces and parentheses
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int i2, int i3) {

                for (int i = start; i < end; i++) {
                    char c = charSequence.charAt(i);
                    char open_dor = ')';
                    char close_dor = '(';
                    if (!(Character.isLetterOrDigit(c) || Character.isSpaceChar(c)) && (c != open_dor && c != close_dor)) {
                        return "";
                    }
                }
                return null;
            }
        };

        mFirstName.setFilters(new InputFilter[]{inputFilter});
        mLastName.setFilters(new InputFilter[]{inputFilter});


        // Focus starts on the customer name, the first required field.
        mCustomerName.requestFocus();

        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {


                // Text longer than 11 characters is cut back to 11. The setText call fires this
                // watcher again, but the new length is 11, so it stops there.
                if (mPhone.getText().length() > 11)
                    mPhone.setText(mPhone.getText().subSequence(0, 11));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mPostalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {


                // Cut to 10 characters, the length backAndSave requires for a non-empty postal
                // code.
                if (mPostalCode.getText().length() > 10)
                    mPostalCode.setText(mPostalCode.getText().subSequence(0, 10));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // Cut to 11 characters, the length backAndSave requires for a mobile with more
                // than one character.
                if (mMobile.getText().length() > 11)
                    mMobile.setText(mMobile.getText().subSequence(0, 11));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        nationalCodeContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // Cut to 10 characters, the length backAndSave requires for a non-empty contact
                // national code.
                if (nationalCodeContact.getText().length() > 10)
                    nationalCodeContact.setText(nationalCodeContact.getText().subSequence(0, 10));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mRegion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // A leading zero clears the field. Clearing fires this watcher again with empty
                // text, which passes through because the empty-string check below skips parsing.
                if (mRegion.getText().toString().startsWith("0")) {
                    mRegion.setText("");
                    return;
                }
                if (Customer.isNumeric(mRegion.getText().toString())) {
                    String s = mRegion.getText().toString();
                    if (!s.equals("")) {
                        // Districts above 22 are cleared with a toast. Example: typing "2" then
                        // "3" gives "23", which is over 22 and is cleared.
                        if (Integer.parseInt(s) > 22) {
                            mRegion.setText("");
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.region_not_valid)
                                  , Toast.LENGTH_LONG)
                                  .show();
                        }
                        String city = mCity.getText().toString();
                        // Only for the city named by R.string.tehran, the area list is rebuilt
                        // from the areas of the typed district, with the placeholder kept at index
                        // 0.
                        if (city.equals(mContext.getResources().getString(R.string.tehran))) {
                            list_area = new ArrayList<>();
                            list_area.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.area),
                                  R.color.abc_background_cache_hint_selector_material_light));
                            List<GarmetixArea> area_city = DataBaseManager.instance(mContext).
                                  loadAreasByDistrict(mContext, s);
                            if (area_city != null && area_city.size() > 0) {
                                for (int i1 = 0; i1 < area_city.size(); i1++) {
                                    list_area.add(new ExploreSpinnerItem(false, area_city.get(i1).getId(), area_city.get(i1).getArea(),
                                          R.color.abc_background_cache_hint_selector_material_light));
                                }

                                ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_area, VAddCustomer.this
                                      , R.layout.explore_spinner_item_2);
                                mAreaSpinner.setAdapter(adapter);

                            } else {
                                ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_area, VAddCustomer.this
                                      , R.layout.explore_spinner_item_2);
                                mAreaSpinner.setAdapter(adapter);
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // In left-to-right layouts, the input fields are left-aligned. Right-to-left keeps the
        // gravity the layout defines.
        if (!mRightToLeft) {
            mFirstName.setGravity(Gravity.LEFT);
            mLastName.setGravity(Gravity.LEFT);
            mCity.setGravity(Gravity.LEFT);
            mRegion.setGravity(Gravity.LEFT);
            mPostalCode.setGravity(Gravity.LEFT);
            mPhone.setGravity(Gravity.LEFT);
            nationalCode.setGravity(Gravity.LEFT);
            nationalId.setGravity(Gravity.LEFT);
            mMobile.setGravity(Gravity.LEFT);
            nationalCodeContact.setGravity(Gravity.LEFT);
            mCodeCustomer.setGravity(Gravity.LEFT);
            mCustomerAddress.setGravity(Gravity.LEFT);
            mCustomerName.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Applies the body font and localized text to every label. It then hides the national code and
     * national id rows unless the new-system config is active, and collapses the tag section when
     * no customer tags exist.
     */
    public void setEffect() {

        TextView firstNameLabel = findViewById(R.id.label_fistName);
        TextView lastNameLabel = findViewById(R.id.label_lastName);
        TextView phoneLabel = findViewById(R.id.label_phone);
        TextView nationalCodeLabel = findViewById(R.id.label_national_code);
        TextView nationalIdLabel = findViewById(R.id.label_national_id);
        TextView customerNameLabel = findViewById(R.id.label_CustomerName);
        TextView customerAddressLabel = findViewById(R.id.label_Customer_adress);
        TextView mobileNumberLabel = findViewById(R.id.label_mobile);
        TextView nationalCodeContactLabel = findViewById(R.id.label_national_code_contact);
        TextView rankingLabel = findViewById(R.id.label_ranking);
        TextView cityLabel = findViewById(R.id.label_city);
        TextView contactGroupLabel = findViewById(R.id.label_contactGroup);
        TextView subContactGroupLabel = findViewById(R.id.label_sub_contactGroup);
        TextView contactDataLabel = findViewById(R.id.label_contact_data);
        TextView regionLabel = findViewById(R.id.label_region);
        TextView genderLable = findViewById(R.id.label_gender);
        TextView customerGroupLabel = findViewById(R.id.label_customerGroup);
        TextView postalCodeLabel = findViewById(R.id.label_postal_code);
        TextView tagLabel = findViewById(R.id.label_tag_entity);
        TextView customerCode = findViewById(R.id.label_CustomerCode);
        TextView areaLabel = findViewById(R.id.label_area);
        TextView tagAddressLabel = findViewById(R.id.label_tag_address);
        TextView freqLabel = findViewById(R.id.label_freq);
        firstNameLabel.setTypeface(tf);
        lastNameLabel.setTypeface(tf);
        phoneLabel.setTypeface(tf);
        nationalCodeLabel.setTypeface(tf);
        nationalIdLabel.setTypeface(tf);
        mobileNumberLabel.setTypeface(tf);
        nationalCodeContactLabel.setTypeface(tf);
        rankingLabel.setTypeface(tf);
        cityLabel.setTypeface(tf);
        contactGroupLabel.setTypeface(tf);
        subContactGroupLabel.setTypeface(tf);
        contactDataLabel.setTypeface(tf);
        customerNameLabel.setTypeface(tf);
        customerAddressLabel.setTypeface(tf);
        regionLabel.setTypeface(tf);
        genderLable.setTypeface(tf);
        customerGroupLabel.setTypeface(tf);
        postalCodeLabel.setTypeface(tf);
        tagLabel.setTypeface(tf);
        customerCode.setTypeface(tf);
        areaLabel.setTypeface(tf);
        tagAddressLabel.setTypeface(tf);
        freqLabel.setTypeface(tf);

        firstNameLabel.setText(mContext.getResources().getString(R.string.SFIRSTNAMELABEL));
        lastNameLabel.setText(mContext.getResources().getString(R.string.SLASTNAMELABEL));
        phoneLabel.setText(mContext.getResources().getString(R.string.SPHONE));
        nationalCodeLabel.setText(mContext.getResources().getString(R.string.national__code) + ":");
        nationalIdLabel.setText(mContext.getResources().getString(R.string.national_id) + ":");
        mobileNumberLabel.setText(mContext.getResources().getString(R.string.SMOBILE));
        nationalCodeContactLabel.setText(mContext.getResources().getString(R.string.national__code) + ":");
        rankingLabel.setText(mContext.getResources().getString(R.string.rate));
        customerNameLabel.setText(mContext.getResources().getString(R.string.SCUSTOMERNAME));
        customerAddressLabel.setText(mContext.getResources().getString(R.string.SCUSOMEADDRESS));
        cityLabel.setText(mContext.getResources().getString(R.string.city));
        contactGroupLabel.setText(mContext.getResources().getString(R.string.SCONTACTGROUP));
        subContactGroupLabel.setText(mContext.getResources().getString(R.string.sub_contact_group));
        contactDataLabel.setText(mContext.getResources().getString(R.string.contactData));
        regionLabel.setText(mContext.getResources().getString(R.string.region));
        genderLable.setText(mContext.getResources().getString(R.string.gender));
        customerGroupLabel.setText(mContext.getResources().getString(R.string.customer_group) + ": ");
        postalCodeLabel.setText(mContext.getResources().getString(R.string.postal_code));
        tagLabel.setText(mContext.getResources().getString(R.string.tag) + ": ");
        // The asterisk marks the code as required when the force-code capacity is on, the same
        // capacity onOptionsItemSelected enforces.
        if (DataBaseManager.instance(mContext).loadCapacityByName(Capacity.capacity_customer_force_code))
            customerCode.setText(mContext.getResources().getString(R.string.code_customer) + "*: ");
        else
            customerCode.setText(mContext.getResources().getString(R.string.code_customer) + ": ");
        areaLabel.setText(mContext.getResources().getString(R.string.area) + ":");
        tagAddressLabel.setText(mContext.getResources().getString(R.string.tag) + " " +
              mContext.getResources().getString(R.string.ADDRESS) + ":");
        freqLabel.setText(mContext.getResources().getString(R.string.Visit_freq) + ":");
        LinearLayout customerNameParent = findViewById(R.id.layout_CustomerName);
        LinearLayout cityParent = findViewById(R.id.layout_city);
        LinearLayout customerAddressParent = findViewById(R.id.layout_Customer_address);
        LinearLayout rankingParent = findViewById(R.id.layout_ranking);
        LinearLayout firstNameParent = findViewById(R.id.layout_firstName);
        LinearLayout lastNameParent = findViewById(R.id.layout_lastName);
        LinearLayout phoneParent = findViewById(R.id.layout_phone);
        LinearLayout nationalCodeParent = findViewById(R.id.layout_national_code);
        LinearLayout nationalIdParent = findViewById(R.id.layout_national_id);
        LinearLayout mobileParent = findViewById(R.id.layout_mobile);
        LinearLayout nationalCodeContactParent = findViewById(R.id.layout_national_code_contact);
        LinearLayout contactGroupParent = findViewById(R.id.layout_contactGoup);
        LinearLayout regionParent = findViewById(R.id.layout_region);
        LinearLayout genderParent = findViewById(R.id.layout_gender);
        LinearLayout customerGroupParent = findViewById(R.id.layout_customerGoup);
        LinearLayout postalCodeParent = findViewById(R.id.layout_postal_code);
        LinearLayout tagLayout = findViewById(R.id.layout_tag_entity);

        // All three national-code and national-id rows are hidden together. The fields still
        // exist, and backAndSave checks them only when they are non-empty.
        if (!CheckConfig.isConfigActive(Config.IS_NEW_SYSTEM)) {
            nationalCodeParent.setVisibility(View.GONE);
            nationalIdParent.setVisibility(View.GONE);
            nationalCodeContactParent.setVisibility(View.GONE);
        }

        // The tag section is collapsed by setting its height to 0 instead of changing its
        // visibility.
        if (mTags == null || mTags.size() == 0) {
            ViewGroup.LayoutParams params = tagLayout.getLayoutParams();
            params.height = 0;
            tagLayout.setLayoutParams(params);
        }
    }

    /**
     * Builds the contact group, sub-group, rating, address tag, customer group and visit frequency
     * lists, and wires the contact picker button. loadData selects stored values in these lists,
     * so this must run first.
     */
    public void initData() {

        long size = DataBaseManager.instance(mContext).loadContactGroupsHasType();
        Cursor c = null;
        String selectionquery = "SELECT distinct " + ContactGroupDao.Properties.Id.columnName + " , " +
              ContactGroupDao.Properties.Name.columnName + " FROM CONTACT_GROUP";
        // When the count returned is positive, only groups of ContactGroup.CUSTOMER_TYPE are
        // listed. Otherwise every contact group is offered.
        if (size > 0)
            selectionquery += " WHERE " + ContactGroupDao.Properties.Type.columnName + " = '" +
                  ContactGroup.CUSTOMER_TYPE + "'";
        c = DataBaseManager.instance(mContext)
              .select(selectionquery);
        setContactGroupValue(c);
        initSubContactGroup();
        CustomerRating = getSpinnerRankingValue();
        ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(CustomerRating, this, R.layout.explore_spinner_item_2);
        mCustomerRating.setAdapter(adapter);
        mCustomerRating.setSelection(0);

        List<AddressTag> tag_address = Garmetix.getDaoSession().getAddressTagDao().loadAll();
        // The address tag spinner gets an adapter only when tags exist. Its placeholder at index 0
        // has tag 0, which save stores as the address tag id when it is left selected.
        if (tag_address != null && tag_address.size() > 0) {
            list_address_tag.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.PleaseSelectOnChoise),
                  R.color.abc_background_cache_hint_selector_material_light));
            for (int i = 0; i < tag_address.size(); i++) {
                list_address_tag.add(new ExploreSpinnerItem(false, tag_address.get(i).getId(), StringUtill.ConvertDigitsToFarsi(tag_address.get(i).getLabel(), mContext),
                      R.color.abc_background_cache_hint_selector_material_light));
            }

            ExploreSpinnerAdapter adapter1 = new ExploreSpinnerAdapter(list_address_tag, this, R.layout.explore_spinner_item_2);
            mAddressTagSpinner.setAdapter(adapter1);
        }

        String selectionGroup = "SELECT distinct " + CustomerGroupDao.Properties.Id.columnName + " , "
              + CustomerGroupDao.Properties.Name.columnName + " FROM CUSTOMER_GROUP";
        Cursor cursorGroup = DataBaseManager.instance(mContext).select(selectionGroup);
        // With no customer groups, the group row is collapsed and CustomerGroups stays empty, so
        // save sets no group id.
        if (cursorGroup.getCount() > 0) {

            setSpinnerValueGroup(mCustomerGoupSpinner, cursorGroup);
        } else {
            LinearLayout mCustomerGoupSpinnerParent = findViewById(R.id.layout_customerGoup);
            ViewGroup.LayoutParams mCustomerGoupSpinnerParams;
            mCustomerGoupSpinnerParams = mCustomerGoupSpinnerParent.getLayoutParams();
            mCustomerGoupSpinnerParams.height = 0;
            mCustomerGoupSpinnerParent.setLayoutParams(mCustomerGoupSpinnerParams);
        }
        selectContact.setOnClickListener(view -> {
            // Opens the selection screen in contact-pick mode and passes the ids already chosen,
            // so the picker can show them as selected.
            Intent startSelectionActivity = new VSelectionIntent(VAddCustomer.this, "",
                  0, 0, 0, false, false, 0L, false, 0L,
                  false, 0L, true, 0L, 0L, 0L,
                  false, false, false, false, false, 0L,
                  "", 0L, 0L, false, 0L);
            startSelectionActivity.putExtra(Parameters.ISCUSTOMERTOCONTACT, true);
            startSelectionActivity.putExtra(Parameters.CURRENTCONTACTS, CustomerProfile.contactIdsToString(customerToContacts));
            // selectContactLauncher is assigned later in loadData. The icon is hidden whenever it
            // is not registered, so this click only happens once it exists.
            selectContactLauncher.launch(startSelectionActivity);
        });

        visitFreqArray = getSpinnerFreqValue();
        ExploreSpinnerAdapter adapterFreq = new ExploreSpinnerAdapter(visitFreqArray, this, R.layout.explore_spinner_item_2);
        visitFreq.setAdapter(adapterFreq);
        visitFreq.setSelection(0);

    }

    /**
     * Appends the rating choices to list_rank_value: the placeholder with tag 0, then five grades
     * tagged 1 to 5. save stores the chosen title only when its tag is above 0, and loadData
     * reselects a stored rating by comparing titles.
     */
    public ArrayList<ExploreSpinnerItem> getSpinnerRankingValue() {

        list_rank_value.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.PleaseSelectOnChoise),
              R.color.abc_background_cache_hint_selector_material_light));

        list_rank_value.add(
              new ExploreSpinnerItem(false, 1L, mContext.getResources().getString(R.string.A_pluse),
                    R.color.abc_background_cache_hint_selector_material_light));

        list_rank_value.add(
              new ExploreSpinnerItem(false, 2L, mContext.getResources().getString(R.string.A_),
                    R.color.abc_background_cache_hint_selector_material_light));

        list_rank_value.add(
              new ExploreSpinnerItem(false, 3L, mContext.getResources().getString(R.string.B_pluse),
                    R.color.abc_background_cache_hint_selector_material_light));

        list_rank_value.add(
              new ExploreSpinnerItem(false, 4L, mContext.getResources().getString(R.string.B_),
                    R.color.abc_background_cache_hint_selector_material_light));

        list_rank_value.add(
              new ExploreSpinnerItem(false, 5L, mContext.getResources().getString(R.string.C_),
                    R.color.abc_background_cache_hint_selector_material_light));
        return list_rank_value;
    }

    /**
     * Fills list_sub_contactGroup with a placeholder and every sub-group. If there are none, the
     * sub-group row is hidden and only the placeholder stays in the list.
     */
    private void initSubContactGroup() {
        list_sub_contactGroup.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.PleaseSelectOnChoise),
              R.color.abc_background_cache_hint_selector_material_light));
        List<SubContactGroup> list_sub_contact_group = Garmetix.getDaoSession().getSubContactGroupDao().loadAll();
        if (list_sub_contact_group != null && !list_sub_contact_group.isEmpty()) {
            for (int sub = 0; sub < list_sub_contact_group.size(); sub++) {
                list_sub_contactGroup.add(new ExploreSpinnerItem(false, list_sub_contact_group.get(sub).getId(),
                      list_sub_contact_group.get(sub).getName(),
                      R.color.abc_background_cache_hint_selector_material_light));
            }

            subContactGroupAt.setAdapter(AddContactUtils.getArrayAdapter(mContext, list_sub_contactGroup));
            subContactGroupAt.setSelection(0);
            // A threshold of 0, together with showing the dropdown on focus, lets the full list
            // open without any typing.
            subContactGroupAt.setThreshold(0);
            subContactGroupAt.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    subContactGroupAt.showDropDown();
                }
            });
        } else {
            findViewById(R.id.layout_sub_contactGoup).setVisibility(View.GONE);
        }
    }

    /**
     * Returns the toolbar it is given, or finds the layout's toolbar and installs it as the
     * support action bar when given null. It returns null if the layout has no such toolbar.
     */
    public Toolbar getActionBarToolbar(Toolbar _toolbar) {

        if (_toolbar == null) {
            _toolbar = findViewById(R.id.toolbar_actionbar);
            if (_toolbar != null) {

                setSupportActionBar(_toolbar);
            }
        }
        return _toolbar;
    }

    @Override
    protected void backPressedHandler() {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm),
              (dialog, which) -> {
                    Back();
                    alertDialog.cancel();

              });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS),
              (dialog, which) -> alertDialog.cancel());
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Sizes the window from the floating dimensions and dims the content behind it with a 0.4 dim
     * amount and FLAG_DIM_BEHIND.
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
     * True only when the current theme defines isFloatingWindow with a non-zero value. A missing
     * attribute or a null theme gives false.
     */
    private boolean shouldBeFloatingWindow() {

        final Resources.Theme theme = getTheme();
        final TypedValue typedValue = new TypedValue();
        final boolean windowIsFloating = theme != null && theme.resolveAttribute(
              R.attr.isFloatingWindow,
              typedValue,
              true) && (typedValue.data != 0);
        return windowIsFloating;
    }

    /**
     * Runs the length checks that onOptionsItemSelected does not, then saves and queues the
     * records unless the screen is read-only or already sending or sent. It finally opens the
     * screen for the current outbox status. Any failed check shows a toast and returns with the
     * form still open.
     */
    public void backAndSave() {

        if (mPhone.getText().toString() != null) {
            // Lengths of 0 or 1 skip the check, and any other length must be exactly 11. For
            // example, "0912" is rejected while an empty phone passes.
            if (mPhone.getText().toString().length() > 1) {
                if (mPhone.getText().toString().length() != 11) {
                    Toast.makeText(this, getResources().getString(R.string.phone_number_not_valid)
                          , Toast.LENGTH_LONG)
                          .show();
                    return;
                }
            }
        }
        // Each national code field may be empty. If not, it must have exactly 10 characters, and
        // either field failing stops the save.
        if ((nationalCode.getText().toString() != null && !nationalCode.getText().toString().isEmpty() &&
              nationalCode.getText().toString().length() != 10) ||
              (nationalCodeContact.getText().toString() != null && !nationalCodeContact.getText().toString().isEmpty() &&
                    nationalCodeContact.getText().toString().length() != 10)) {
            Toast.makeText(this, getResources().getString(R.string.national_code_not_valid)
                  , Toast.LENGTH_LONG)
                  .show();
            return;
        }
        if (mMobile.getText().toString() != null) {
            if (mMobile.getText().toString().length() > 1) {
                if (mMobile.getText().toString().length() != 11) {
                    Toast.makeText(this, getResources().getString(R.string.mobile_number_not_valid)
                          , Toast.LENGTH_LONG)
                          .show();
                    return;
                }
            }
        }

        // The postal code is rejected when it is all zeros, or when it is non-empty but not 10
        // characters long. An empty postal code is allowed.
        if (mPostalCode.getText().toString().equals("0000000000") || mPostalCode.getText().toString().length() > 0 && mPostalCode.getText().toString().length() != 10) {
            Toast.makeText(this, getResources().getString(R.string.invalid_postalcode)
                  , Toast.LENGTH_LONG)
                  .show();
        } else {

            if (!mReadOnly && (mOutboxStatus == null || !mOutboxStatus.equals("SENDING")
                  && !mOutboxStatus.equals("RESENDING")
                  && !mOutboxStatus.equals("SENT"))) {
                // save returns the customer id, and SetStatusToSending must follow it because it
                // reads the records that save just stored in the fields.
                mCustomerId = save();
                SetStatusToSending();
                // A lead is saved and queued only for a newly added customer. It relies on save()
                // having set mCustomer and mAddress.
                if (!mEditBoolean) {
                    if (mLead == null)
                        mLead = new Lead();
                    mLead.setValid(true);
                    mLead.setName(mCustomer.getName());
                    mLead.setCustomer_id(mCustomer.getId());
                    mLead.setLead_address_id(mAddress.getId());
                    if (mContact != null) {
                        mLead.setContact_id(mContact.getId());
                        mLead.setFirstName(mContact.getFirstName());
                        mLead.setLastName(mContact.getLastName());
                        if (mContactMobile != null)
                            mLead.setMobile(mContactMobile.getPhone());
                        if (mContactMobile != null)
                            mLead.setPhoneNumber(mContactMobile.getPhone());
                    }
                    try {

                        // Each save is wrapped in DataBaseManager clear calls, the same pattern
                        // every save in this class uses.
                        DataBaseManager.instance(mContext).clear();
                        mLead.save(mContext, true);
                        DataBaseManager.instance(mContext).clear();
                    } catch (GarmetixException e) {
                        // A failed lead save is only reported. The outbox entry below is still
                        // created using the lead's id.
                        CrashReporter.saveCatchExceptions(e);
                    }
                    // The lead outbox entry carries the customer id but no contact id, because 0
                    // is passed for the contact.
                    CheckOutboxAndSetStatus("LEAD", mLead.getId(), false, 0, mCustomer.getId());
                    VOutBoxSending.startSendingThread();
                }
            }
            // Same destination choice as Back. The screen finishes in every branch, even when the
            // status matches none of them.
            if (mOutboxStatus == null) {

                if (mCustomer == null) {

                    startActivity(new VSelectionIntent(mContext
                          , mContext.getResources().getString(R.string.SCustomer), 0, 0, 0, false
                          , false, 0L, false, 0L, false, 0L, false, 0L,
                          0L, 0L, false, false, false, false, false,
                          0L, "", 0L, 0L, true, 0L));
                } else {

                    startActivity(new VCustomerProfileIntent(mContext, mCustomer.getId(), "CUSTOMER",
                          false, mContext.getResources().getString(R.string.SCustomer), 0L, mOutboxStatus));
                }
            } else if (mOutboxStatus.equals("INIT")) {

                startActivity(new VOutboxInitIntent(mContext));
            } else if (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING")) {

                startActivity(new VOutboxSendingIntent(mContext));
            } else if (mOutboxStatus.equals("SENT")) {

                startActivity(new VOutboxSentIntent(mContext));
            } else if (mOutboxStatus.equals("INVALID")) {

                startActivity(new VOutboxInvalidIntent(mContext));
            } else if (mOutboxStatus.equals("VISIT")) {

                startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), mVisit_id, mReadOnly
                      , null, 0L, "OUTBOX", mOutboxStatus));
            }
            finish();
        }
    }

    /**
     * Leaves without saving. With no outbox status, it opens the customer selection list when no
     * customer is loaded and the customer profile otherwise. INIT, SENDING or RESENDING, SENT and
     * INVALID each open their outbox tab, and VISIT returns to the visit screen with mVisit_id.
     * Any other status only finishes.
     */
    public void Back() {

        if (mOutboxStatus == null) {

            if (mCustomer == null) {

                startActivity(new VSelectionIntent(mContext
                      , mContext.getResources().getString(R.string.SCustomer), 0, 0, 0, false
                      , false, 0L, false, 0L, false, 0L, false, 0L,
                      0L, 0L, false, false, false, false, false
                      , 0L, "", 0L, 0L, true, 0L));
            } else {

                startActivity(new VCustomerProfileIntent(mContext, mCustomer.getId(), "CUSTOMER",
                      false, mContext.getResources().getString(R.string.SCustomer), 0L, mOutboxStatus));
            }
        } else if (mOutboxStatus.equals("INIT")) {

            startActivity(new VOutboxInitIntent(mContext));
        } else if (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING")) {

            startActivity(new VOutboxSendingIntent(mContext));
        } else if (mOutboxStatus.equals("SENT")) {

            startActivity(new VOutboxSentIntent(mContext));
        } else if (mOutboxStatus.equals("INVALID")) {

            startActivity(new VOutboxInvalidIntent(mContext));
        } else if (mOutboxStatus.equals("VISIT")) {

            startActivity(new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), mVisit_id, mReadOnly
                  , null, 0L, "OUTBOX", mOutboxStatus));
        }
        finish();
    }

    /**
     * Makes one tag checkbox's state match the stored tag links. The checkbox tag holds the tag id
     * that loadData set.
     */
    public void save_tag_to_entity(CheckBox item) {

        long tagId = 0;

        if (item != null && item.getTag() != null) {
            tagId = (Long) item.getTag();
        }

        TagToEntity tagToEntity = DataBaseManager.instance(mContext)
              .loadTagsBy_tag_id(mCustomerId, TagToEntity.CUSTOMERSERVERTABLENAME,
                    tagId);
        // Checked with no existing link creates the link and a SENDING outbox entry. Checked with
        // an existing link changes nothing, and the same is true for unchecked with no link.
        if (item.isChecked()) {

            if (tagToEntity == null) {

                tagToEntity = new TagToEntity();
                tagToEntity.setRelated_entity_class(TagToEntity.CUSTOMERSERVERTABLENAME);
                tagToEntity.setRelated_entity_id(mCustomer.getId());
                tagToEntity.setTag_id(tagId);
                tagToEntity.setValid(true);
                try {

                    DataBaseManager.instance(mContext).clear();
                    tagToEntity.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {

                    CrashReporter.saveCatchExceptions(e);
                }

                Outbox temp = DataBaseManager.instance(mContext).getOutboxes(mContext, tagToEntity.getId(),
                      "TAG_TO_ENTITY");
                if (temp == null) {
                    temp = new Outbox();
                }
                // mContact must be non-null here. save sets it on the contact path, or loads it
                // from the first picked contact before tags are processed.
                temp.setContact_id(mContact.getId());
                temp.setCustomer_id(mCustomer.getId());
                temp.setValid(true);
                temp.setStatus("SENDING");
                try {

                    DataBaseManager.instance(mContext).clear();
                    temp.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {

                    CrashReporter.saveCatchExceptions(e);
                }
            }
        } else {

            // Unchecked: a link never synced, with no SID, is removed locally. A synced link is
            // saved with an empty entity class and queued as a DELETE outbox action.
            if (tagToEntity != null && tagToEntity.getSID() == null) {

                try {

                    tagToEntity.remove(mContext);
                } catch (GarmetixException e) {

                    CrashReporter.saveCatchExceptions(e);
                }
            } else if (tagToEntity != null && tagToEntity.getSID() != null && tagToEntity.getSID() > 0) {

                tagToEntity.setRelated_entity_class("");
                tagToEntity.setValid(true);
                try {

                    DataBaseManager.instance(mContext).clear();
                    tagToEntity.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {

                    CrashReporter.saveCatchExceptions(e);
                }

                Outbox temp = DataBaseManager.instance(mContext).getOutboxes(mContext, tagToEntity.getId()
                      , "TAG_TO_ENTITY");
                if (temp == null) {
                    temp = new Outbox();
                }

                temp.setEntity("TAG_TO_ENTITY");
                temp.setRecord_id(tagToEntity.getId());
                temp.setStatus("SENDING");
                temp.setActointype("DELETE");

                temp.setContact_id(mContact.getId());
                temp.setCustomer_id(mCustomer.getId());

                try {

                    DataBaseManager.instance(mContext).clear();
                    temp.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {

                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
    }

    public long save() {

        // The contact is created or updated only when editing or when a real contact group was
        // typed. Otherwise the customer relies on the contacts picked in the selection screen.
        if (mEditBoolean || AddContactUtils.getGroupId(contactGroupAt.getText().toString(), list_contactGroup) != 0) {

            if (mContact == null) {

                mContact = new Contact();
            }

            // Name fallbacks: both parts set are kept as typed. Both empty becomes the default
            // name. Only the last name set puts the "Unknown" text in the first name and keeps the
            // typed last name.
            if (!mFirstName.getText().toString().isEmpty() && !mLastName.getText().toString().isEmpty()) {

                mContact.setFirstName(mFirstName.getText().toString());
                mContact.setLastName(mLastName.getText().toString());
            } else if (mFirstName.getText().toString().isEmpty() && mLastName.getText().toString().isEmpty()) {

                mContact.setFirstName(mContext.getResources().getString(R.string.default_name));
            } else if (mFirstName.getText().toString().isEmpty() && !mLastName.getText().toString().isEmpty()) {

                mContact.setFirstName(mContext.getResources().getString(R.string.Unknown));
                mContact.setLastName(mLastName.getText().toString());
            } else if (!mFirstName.getText().toString().isEmpty() && mLastName.getText().toString().isEmpty()) {

                mContact.setFirstName(mFirstName.getText().toString());
            }

            // An empty last name is filled with the customer name. Example: first name "Ali",
            // empty last name, customer "Shop" gives the contact "Ali Shop". Both names empty
            // gives the default name plus "Shop".
            if (mLastName.getText().toString().isEmpty()) {

                mContact.setLastName(mCustomerName.getText().toString());
            }

            mContact.setNamePrefix("");
            // Whether the new contact starts out confirmed comes from the auto-confirm capacity.
            boolean is_auto_confirm = DataBaseManager.instance(mContext)
                  .loadCapacityByName(Capacity.capacity_auto_confirmed_contact);
            mContact.setIs_confirm(is_auto_confirm);
            mContact.setValid(true);
            mContact.setPrimaryAddress("");
            if (nationalCodeContact.getText() != null && !nationalCodeContact.getText().toString().isEmpty()) {

                mContact.setNational_code(nationalCodeContact.getText().toString());
            }

            int id = mGenderRadio.getCheckedRadioButtonId();
            // A value of 0 or less means no gender is chosen, and the contact's stored gender is
            // then left as it was.
            if (id > 0) {

                RadioButton radioButton = mGenderRadio.findViewById(id);
                if (radioButton != null && radioButton.getTag() != null) {

                    mContact.setGender((String) radioButton.getTag());
                }
            }

            try {

                DataBaseManager.instance(mContext).clear();
                mContact.save(mContext, true);
                DataBaseManager.instance(mContext).clear();

            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }

            if (mContactToContactGroup == null) {

                mContactToContactGroup = new ContactToContactGroup();
            }

            // A result of 0 means no group, and then no link is written. An edited contact keeps
            // whatever link loadData found.
            long group_id = AddContactUtils.getGroupId(contactGroupAt.getText().toString(), ContactGroupList);

            if (group_id != 0) {

                mContactToContactGroup.setContact_id(mContact.getId());
                mContactToContactGroup.setValid(true);
                mContactToContactGroup.setGroup_id(group_id);
                try {

                    DataBaseManager.instance(mContext).clear();
                    mContactToContactGroup.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();

                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }

            if (list_sub_contactGroup != null && !list_sub_contactGroup.isEmpty()) {

                long sub_group_id = AddContactUtils.getGroupId(subContactGroupAt.getText().toString(), list_sub_contactGroup);

                // Only ids above 0 are linked, so the placeholder with tag 0 never creates a
                // sub-group link.
                if (sub_group_id > 0) {
                    if (contactToScg == null)
                        contactToScg = new ContactToSubContactGroup();
                    contactToScg.setContact_id(mContact.getId());
                    contactToScg.setValid(true);
                    contactToScg.setSub_group_id(sub_group_id);
                    try {

                        DataBaseManager.instance(mContext).clear();
                        contactToScg.save(mContext, true);
                        DataBaseManager.instance(mContext).clear();

                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            }

            // The mobile is saved as the contact's primary mobile phone only when the field has
            // text. An empty field leaves any loaded phone untouched.
            if (mMobile.getText() != null && !mMobile.getText().toString().equals("")) {

                if (mContactMobile == null) {

                    mContactMobile = new ContactPhone();
                }

                mContactMobile.setOwner_id(mContact.getId());
                mContactMobile.setPhone(mMobile.getText().toString());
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
            if (customerToContacts == null) customerToContacts = new ArrayList<>();
            // When adding, this puts the primary contact into the list that the loop below turns
            // into CustomerToContact links, next to any contacts already picked.
            customerToContacts.add(mContact.getId());
        }

        // The postal code is stored after StringUtill.arabicToDecimal, the same normalization
        // applied to the district below.
        String postalCode = StringUtill.arabicToDecimal(mPostalCode.getText().toString());
        if (mAddress == null) {

            mAddress = new Address();
        }
        if (list_area != null && list_area.size() > 0) {
            // The area is read by the selected position used as a list index. Index 0 is always the
            // "area" placeholder with tag 0, so leaving it selected stores area id 0. The list is
            // empty until a city is picked or a Tehran district is typed, and then no area is set.
            long key = list_area.get(mAreaSpinner.getSelectedItemPosition()).tag;
            mAddress.setArea_id(key);
        }
        if (list_address_tag != null && list_address_tag.size() > 0) {
            // Read by position: with entries [placeholder 0, tag 7], choosing position 1 stores 7,
            // and the placeholder stores 0.
            long key = list_address_tag.get(mAddressTagSpinner.getSelectedItemPosition()).tag;
            mAddress.setAddress_tag_id(key);
        }
        // Region comes from City.getRegion on the city name and is written to both region and
        // regionText. The typed district goes into district.
        String region = City.getRegion(mCity.getText().toString());
        mAddress.setStreet(mCustomerAddress.getText().toString());
        mAddress.setStreet2("");
        mAddress.setCity(mCity.getText().toString());
        // The country is always the R.string.iran resource text.
        mAddress.setCountry(mContext.getResources().getString(R.string.iran));
        mAddress.setPostalCode(postalCode);
        mAddress.setRegion(region);
        mAddress.setOrganization("");
        mAddress.setRegionText(region);
        mAddress.setNamePrefix("");
        mAddress.setNameSuffix("");
        mAddress.setFirstName("");
        mAddress.setLastName("");
        String district = StringUtill.arabicToDecimal(mRegion.getText().toString());
        mAddress.setDistrict(district);
        mAddress.setValid(true);
        try {

            DataBaseManager.instance(mContext).clear();
            mAddress.save(mContext, true);
            DataBaseManager.instance(mContext).clear();


        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }

        if (mCustomer == null) {

            mCustomer = new Customer();
        }

        mCustomer.setName(mCustomerName.getText().toString());
        mCustomer.setBillingAddressStreet(mCustomerAddress.getText().toString());
        // The customer's billing address points at the address just saved, so the address must be
        // saved first to have an id.
        mCustomer.setBillingAddress(mAddress.getId());
        String rankVal = CustomerRating.get((int) mCustomerRating.getSelectedItemId()).title;
        // The rating title is written only when the selected entry's tag is above 0, so keeping
        // the placeholder leaves any earlier rating unchanged.
        if (CustomerRating.get((int) mCustomerRating.getSelectedItemId()).tag > 0)
            mCustomer.setRating(rankVal);
        mCustomer.setIs_confirmed(false);
        mCustomer.setCode(mCodeCustomer.getText().toString());
        if (CustomerGroups.size() > 0) {
            // CustomerGroups has no placeholder, so whenever groups exist a real group id is
            // stored.
            long id = CustomerGroups.get(mCustomerGoupSpinner.getSelectedItemPosition()).tag;
            mCustomer.setGroup_id(id);
        }
        // With no primary contact, the first picked contact becomes the customer's contact. On the
        // add path, onOptionsItemSelected has already required either a group or at least one
        // picked contact.
        if (mContact != null)
            mCustomer.setContact_id(mContact.getId());
        else
            mCustomer.setContact_id(customerToContacts.get(0));
        mCustomer.setValid(true);

        if (mPhone.getText() != null && !mPhone.getText().toString().equals("")) {

            // The office phone field is stored in the customer's fax column, and loadData reads it
            // back from there.
            mCustomer.setFax(mPhone.getText().toString());
        }

        if (nationalCode.getText() != null && !nationalCode.getText().toString().isEmpty()) {

            mCustomer.setNationalCode(nationalCode.getText().toString());
        }

        if (nationalId.getText() != null && !nationalId.getText().toString().isEmpty()) {

            mCustomer.setNationalId(nationalId.getText().toString());
        }

        try {

            DataBaseManager.instance(mContext).clear();
            mCustomer.save(mContext, true);
            DataBaseManager.instance(mContext).clear();

        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }

        //Save CustomerToContact
        if (mEditBoolean) {
            if (mCustomerToContact == null) {
                mCustomerToContact = new CustomerToContact();
            }
            saveCustomerToContact(mCustomerToContact, mContact.getId(), mCustomer.getId());
        } else {
            for (long linkedContact : customerToContacts) {
                saveCustomerToContact(new CustomerToContact(), linkedContact, mCustomer.getId());
            }
            // Gives the tag and outbox steps a contact to reference when the customer was built
            // only from picked contacts.
            if (mContact == null && !customerToContacts.isEmpty()) {
                mContact = Garmetix.getDaoSession().getContactDao().load(customerToContacts.get(0));
            }
        }
        if (mTags != null && mTags.size() > 0) {
            // Rows are LinearLayout children holding a CheckBox and its text. Category headers are
            // plain TextViews and are skipped by the instanceof checks.
            int countChild = mTagLayouts.getChildCount();
            for (int i = 0; i < countChild; i++) {

                if (mTagLayouts.getChildAt(i) instanceof LinearLayout) {
                    LinearLayout item = (LinearLayout) mTagLayouts.getChildAt(i);
                    int item_count = item.getChildCount();
                    for (int j = 0; j < item_count; j++) {
                        View tempView = item.getChildAt(j);
                        if (tempView instanceof CheckBox) {
                            save_tag_to_entity((CheckBox) tempView);
                        }
                    }
                }
            }
        }


        // Visit frequency is saved in a second customer save. Any exception in this block is
        // swallowed, so a frequency problem never stops the save or its return value.
        try {
            long visitF_ID = visitFreqArray.get((int) visitFreq.getSelectedItemId()).tag;
            String freq = visitFreqArray.get(visitFreq.getSelectedItemPosition()).title;
            // The selected title is converted by AddContactUtils.convert_freq before it is stored.
            // An empty conversion or the placeholder, with tag 0, leaves the frequency unset.
            if (!AddContactUtils.convert_freq(mContext, freq).isEmpty()) {
                if (visitFreq.getSelectedItemId() < visitFreqArray.size() && visitF_ID > 0) {
                    mCustomer.setVisitFreq(AddContactUtils.convert_freq(mContext, freq));
                    try {
                        mCustomer.save(mContext, false);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            }
        } catch (Exception e) {

        }

        return mCustomer.getId();
    }

    /**
     * Points the link at the contact and customer ids and saves it. A GarmetixException is
     * ignored, so a failed link does not stop the rest of save.
     */
    private void saveCustomerToContact(CustomerToContact customerToContact, long contact_id, long customer_id) {
        customerToContact.setContact_id(contact_id);
        customerToContact.setCustomer_id(customer_id);
        try {

            DataBaseManager.instance(mContext).clear();
            customerToContact.save(mContext, true);
            DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException ignored) {

        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * In edit mode, fills the form from the stored customer, its first contact link, the contact's
     * phones and groups, the billing address and the visit frequency. It then builds the tag
     * checkbox rows and decides whether the contact picker is offered. Selections are made by
     * matching stored values against lists filled in initData.
     */
    public void loadData() {

        if (mCustomerId != 0 && mCustomerId > 0) {
            mCustomer = Garmetix.getDaoSession().getCustomerDao().load(mCustomerId);
            if (mCustomer != null) {
                mCustomerName.setText(StringUtill.ConvertDigitsToFarsi(mCustomer.getName(), mContext).trim());
                mCustomerName.setSelection(mCustomerName.getText().length());

                // The stored rating is matched by title, and the last matching position wins.
                for (int i = 0; i < list_rank_value.size(); i++) {
                    if (mCustomer.getRating() != null && mCustomer.getRating().equals(list_rank_value.get(i).title)) {
                        mCustomerRating.setSelection(i);
                    }
                }
                mCodeCustomer.setText(StringUtill.ConvertDigitsToFarsi(mCustomer.getCode(), mContext));
                if (mCustomer.getGroup_id() != null)
                    for (int i = 0; i < CustomerGroups.size(); i++) {
                        if (mCustomer.getGroup_id() == CustomerGroups.get(i).tag)
                            mCustomerGoupSpinner.setSelection(i);
                    }
            }

            List<CustomerToContact> customerToContacts = mCustomer.getCustomerToContact();
            // Only the first customer-to-contact link is treated as the primary contact shown in
            // the form.
            if (customerToContacts.size() > 0)
                mCustomerToContact = customerToContacts.get(0);
            if (mCustomerToContact != null) {
                if (mCustomerToContact.getContact_id() != 0L && mCustomerToContact.getContact_id() > 0) {

                    mContact = Garmetix.getDaoSession().getContactDao().load(mCustomerToContact.getContact_id());
                    mFirstName.setText(StringUtill.ConvertDigitsToFarsi(mContact.getFirstName(), mContext));
                    mLastName.setText(StringUtill.ConvertDigitsToFarsi(mContact.getLastName(), mContext));
                }
                if (mContact != null) {

                    if (mContact.getGender() != null && mContact.getGender().equals(VAddContact.MALEVALUE)) {

                        maleRadio.setChecked(true);
                    } else if (mContact.getGender() != null && mContact.getGender().equals(VAddContact.FEMALEVALUE)) {
                        femaleRadio.setChecked(true);
                    }
                    List<ContactPhone> phones = mContact.getPhones();
                    if (phones.size() > 0) {
                        // Among the contact's phones, the last one marked mobile becomes
                        // mContactMobile and is the one shown and later updated.
                        for (int i = 0; i < phones.size(); i++) {
                            if (phones.get(i).isMobile()) {
                                mContactMobile = phones.get(i);
                            }
                        }
                    }
                    List<ContactToContactGroup> mContactToContactGroups =
                          DataBaseManager.instance(mContext).getContactGroupsByContactID(mContact.getId());
                    // Only the first group link is used, and its group name is written into the
                    // dropdown text so that save can resolve it back to an id.
                    if (mContactToContactGroups.size() > 0) {
                        mContactToContactGroup = mContactToContactGroups.get(0);
                        for (int i = 0; i < list_contactGroup.size(); i++) {
                            if (mContactToContactGroup.getGroup_id().equals(list_contactGroup.get(i).tag))
                                contactGroupAt.setText(list_contactGroup.get(i).title);
                        }
                    }
                    if (mContactMobile != null)
                        mMobile.setText(StringUtill.ConvertDigitsToFarsi(mContactMobile.getPhone(), mContext));

                    if (mCustomer != null) {

                        if (mCustomer.getFax() != null)
                            mPhone.setText(StringUtill.ConvertDigitsToFarsi(mCustomer.getFax(), mContext));

                        if (mCustomer.getNationalCode() != null && !mCustomer.getNationalCode().isEmpty()) {

                            nationalCode.setText(StringUtill.ConvertDigitsToFarsi(mCustomer.getNationalCode(), mContext));
                        }

                        if (mCustomer.getNationalId() != null && !mCustomer.getNationalId().isEmpty()) {

                            nationalId.setText(StringUtill.ConvertDigitsToFarsi(mCustomer.getNationalId(), mContext));
                        }
                    }


                    List<ContactToSubContactGroup> temp = Garmetix.getDaoSession().getContactToSubContactGroupDao()
                          ._queryContact_Subgroup(mContact.getId());
                    if (temp != null && !temp.isEmpty()) {
                        for (int i = 0; i < list_sub_contactGroup.size(); i++) {
                            // The sub-group link is kept only when its id matches an entry in
                            // list_sub_contactGroup, so save then updates that same link.
                            if (list_sub_contactGroup.get(i).tag == temp.get(0).getSub_group_id()) {
                                subContactGroupAt.setText(list_sub_contactGroup.get(i).title);
                                contactToScg = temp.get(0);
                            }
                        }
                    }
                }
            }

            mAddress = Garmetix.getDaoSession().getAddressDao().load(mCustomer.getBillingAddress());

            if (mAddress != null) {

                // The city is set before the district. Setting the district fires the district
                // watcher, which rebuilds list_area for the city named by R.string.tehran before
                // the area matching below.
                mCity.setText(mAddress.getCity());
                if (mAddress.getStreet() != null)
                    mCustomerAddress.setText(StringUtill.ConvertDigitsToFarsi(mAddress.getStreet(), mContext));
                // The district is shown only when it is numeric and not the literal text "null".
                if (mAddress.getDistrict() != null && !mAddress.getDistrict().equals("null") && Customer.isNumeric(mAddress.getDistrict()))
                    mRegion.setText(mAddress.getDistrict());
                if (mAddress != null && mAddress.getPostalCode() != null && !mAddress.getPostalCode().equals("null")) {
                    mPostalCode.setText(StringUtill.ConvertDigitsToFarsi(mAddress.getPostalCode(), mContext));
                }

                if (mAddress != null && mAddress.getAddress_tag_id() != null) {

                    address_tag_id = mAddress.getAddress_tag_id();

                    for (int i = 0; i < list_address_tag.size(); i++) {
                        long key = list_address_tag.get(i).tag;
                        if (address_tag_id == key)
                            mAddressTagSpinner.setSelection(i);

                    }
                }

                // The stored area is selected only if list_area holds a matching id at this point.
                // With an empty list, the area spinner keeps its current state.
                if (mAddress != null && mAddress.getArea_id() != null && list_area != null) {
                    for (int i = 0; i < list_area.size(); i++) {
                        long key = list_area.get(i).tag;
                        if (mAddress.getArea_id().equals(key))
                            mAreaSpinner.setSelection(i);
                    }
                }

            }

            if (mCustomer.getVisitFreq() != null) {
                String tag = mCustomer.getVisitFreq();
                // The stored frequency is converted to display text and matched against the titles
                // in list_freq_value, the same list the frequency spinner uses.
                String freq = AddContactUtils.convert_freq(mContext, tag);
                for (int i = 0; i < list_freq_value.size(); i++) {
                    if (freq.equals(list_freq_value.get(i).title)) {
                        visitFreq.setSelection(i);
                    }
                }
            }


        }

        if (mTags != null && mTags.size() > 0) {

            // Existing tag links are loaded only for an edited customer, so a new customer's
            // checkboxes all start unchecked.
            if (mEditBoolean && mCustomerId > 0) {

                mTagToEntities = DataBaseManager.instance(mContext)
                      .loadTagsById(mCustomerId, TagToEntity.CUSTOMERSERVERTABLENAME);
            }

            for (int i = 0; i < mTags.size(); i++) {

                String tempCat = mTags.get(i).getCategory();
                // A header is added before the first tag that has a non-empty category, and after
                // that only when the category changes. Example: categories [A, A, B] give headers
                // A and B, and [null, A] gives a single header A.
                if (mBeforeTagCat == null || mBeforeTagCat.equals("")) {
                    add_tag_category(mTagLayouts, tempCat);
                } else if (tempCat != null && !tempCat.equals("") && !tempCat.equals(mBeforeTagCat)) {
                    add_tag_category(mTagLayouts, tempCat);
                }
                LinearLayout checkParent = new LinearLayout(mContext);
                checkParent.setOrientation(LinearLayout.HORIZONTAL);
                if (mRightToLeft) {
                    checkParent.setGravity(Gravity.RIGHT);
                    checkParent.setHorizontalGravity(Gravity.RIGHT);
                } else {
                    checkParent.setGravity(Gravity.LEFT);
                    checkParent.setHorizontalGravity(Gravity.LEFT);
                }
                CheckBox item = new CheckBox(mContext);
                item.setTypeface(tf);
                RelativeLayout.LayoutParams checkBoxParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                checkBoxParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                checkBoxParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                item.setText("");

                if (mRightToLeft) {
                    checkBoxParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    item.setGravity(Gravity.RIGHT);
                } else {
                    checkBoxParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    item.setGravity(Gravity.LEFT);
                }

                // The tag id is stored on the checkbox, and save_tag_to_entity reads it back when
                // saving.
                item.setTag(mTags.get(i).getId());
                if (mTagToEntities != null && mTagToEntities.size() > 0) {
                    for (int j = 0; j < mTagToEntities.size(); j++) {
                        if (mTagToEntities.get(j).getTag_id() != null &&
                              mTagToEntities.get(j).getTag_id().equals(mTags.get(i).getId()))
                            item.setChecked(true);
                    }
                }
                item.setLayoutParams(checkBoxParam);

                TextView mText = new TextView(mContext);
                mText.setTypeface(tf);
                mText.setTextColor(Color.parseColor("#808080"));

                mText.setText(StringUtill.ConvertDigitsToFarsi(mTags.get(i).getName(), mContext));

                // Right-to-left puts the tag name before the checkbox, so the checkbox sits on the
                // right edge. Left-to-right reverses the order.
                if (mRightToLeft) {
                    checkParent.addView(mText, 0);
                    checkParent.addView(item, 1);
                } else {
                    checkParent.addView(item, 0);
                    checkParent.addView(mText, 1);
                }
                mTagLayouts.addView(checkParent, checkBoxParam);
            }
        }

        // Picking several contacts is only offered when adding a new customer
        if (mCustomer == null && CustomerProfile.isAddMultiEnable()) {
            // registerForActivityResult must run before the activity starts, and loadData runs
            // inside onCreate, so the registration happens early enough.
            selectContactLauncher = getLauncherValue();
        } else
            selectContact.setVisibility(View.GONE);
    }

    /**
     * Adds a coloured header with the category text, aligned to the layout direction, and records
     * the category in mBeforeTagCat. A null or empty category adds nothing and leaves
     * mBeforeTagCat unchanged.
     */
    public void add_tag_category(LinearLayout mTagLayouts, String category) {

        if (category != null && !category.equals("")) {
            TextView mText = new TextView(mContext);
            mText.setTypeface(tf);
            mText.setTextColor(Color.parseColor("#56c6d1"));
            mText.setText(StringUtill.ConvertDigitsToFarsi(category, mContext));
            RelativeLayout.LayoutParams checkBoxParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkBoxParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            checkBoxParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (mRightToLeft) {
                checkBoxParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mText.setGravity(Gravity.RIGHT);
            } else {
                checkBoxParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mText.setGravity(Gravity.LEFT);
            }
            mTagLayouts.addView(mText, checkBoxParam);

            mBeforeTagCat = category;
        }
    }

    /**
     * Marks every record that save produced as SENDING in the outbox, then starts the sending
     * thread. The phone, group link, sub-group link and address entries take their contact id from
     * mContact, so these calls assume the contact is set whenever those records exist.
     */
    public void SetStatusToSending() {

        if (mContact != null)
            CheckOutboxAndSetStatus("CONTACT", mContact.getId(), false,
                  mContact.getId(), 0);
        if (mContactMobile != null)
            CheckOutboxAndSetStatus("CONTACT_PHONE", mContactMobile.getId(), true,
                  mContact.getId(), 0);
        if (mContactToContactGroup != null)
            CheckOutboxAndSetStatus("CONTACT_TO_CONTACT_GROUP",
                  mContactToContactGroup.getId(), true,
                  mContact.getId(), 0);
        if (contactToScg != null)
            CheckOutboxAndSetStatus("CONTACT_TO_SUB_CONTACT_GROUP",
                  contactToScg.getId(), true,
                  mContact.getId(), 0);
        if (mAddress != null) {
            CheckOutboxAndSetStatus("ADDRESS", mAddress.getId(), false,
                  mContact.getId(), 0);
        }
        if (mCustomer != null) {

            CheckOutboxAndSetStatus("CUSTOMER", mCustomer.getId(), false,
                  0, mCustomer.getId());
        }
        // Editing queues only the primary link. Adding queues every link stored for the customer,
        // including one for each picked contact.
        if (mEditBoolean && mCustomerToContact != null)
            createCustomerToContactOutbox(mCustomerToContact);
        else {
            List<CustomerToContact> customerToContacts = mCustomer.getCustomerToContact();
            if (customerToContacts != null) {
                for (CustomerToContact customerToContact : customerToContacts) {
                    createCustomerToContactOutbox(customerToContact);
                }
            }
        }
        VOutBoxSending.startSendingThread();
    }

    /**
     * Finds the outbox entry for this record and entity. An existing entry is only switched back
     * to SENDING. A new entry is created as an INSERT, with the contact and customer ids set only
     * when they are non-zero. Example: the CUSTOMER call passes contactId 0, so that entry gets
     * only the customer id.
     */
    private void CheckOutboxAndSetStatus(String entity, long record_id,
                                         boolean isDetail, long contactId, long customerId) {

        Outbox outbox = null;
        outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, record_id, entity);
        if (outbox != null) {
            outbox.setStatus("SENDING");
            try {

                outbox.save(mContext, false);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        } else {
            outbox = new Outbox();
            outbox.setEntity(entity);
            outbox.setRecord_id(record_id);
            outbox.setActointype("INSERT");
            outbox.setValid(true);
            outbox.setIsDetail(isDetail);
            if (contactId != 0)
                outbox.setContact_id(contactId);
            if (customerId != 0)
                outbox.setCustomer_id(customerId);
            outbox.setValid(true);
            outbox.setStatus("SENDING");
            try {

                outbox.save(mContext, false);
            } catch (GarmetixException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup-or-create pattern as CheckOutboxAndSetStatus, fixed to the CUSTOMER_TO_CONTACT
     * entity. New entries are marked as detail and carry the current customer id.
     */
    private void createCustomerToContactOutbox(CustomerToContact customerToContact) {
        Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, customerToContact.getId(),
              "CUSTOMER_TO_CONTACT");
        if (outbox != null) {
            outbox.setStatus("SENDING");
            try {

                outbox.save(mContext, false);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        } else {
            outbox = new Outbox();
            outbox.setEntity("CUSTOMER_TO_CONTACT");
            outbox.setRecord_id(customerToContact.getId());
            outbox.setActointype("INSERT");
            outbox.setValid(true);
            outbox.setIsDetail(true);
            outbox.setCustomer_id(mCustomer.getId());
            outbox.setValid(true);
            outbox.setStatus("SENDING");
            try {

                outbox.save(mContext, false);
            } catch (GarmetixException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Disables the contact, phone, national, rating, group, mobile and postal fields. With is_edit
     * false, the customer name, street address and city are disabled too.
     */
    public void readOnly(boolean is_edit) {

        if (!is_edit) {
            mCustomerName.setEnabled(false);
            mCustomerAddress.setEnabled(false);
            mCity.setEnabled(false);
        }
        mFirstName.setEnabled(false);
        mLastName.setEnabled(false);
        mPhone.setEnabled(false);
        nationalCode.setEnabled(false);
        nationalId.setEnabled(false);
        mCustomerRating.setEnabled(false);
        contactGroupAt.setEnabled(false);
        subContactGroupAt.setEnabled(false);
        mMobile.setEnabled(false);
        mPostalCode.setEnabled(false);
    }

    /**
     * Fills contact group suggestions from the cursor, with the placeholder first, and opens the
     * full list when the field gains focus, since the threshold of 0 needs no typed text.
     */
    public void setContactGroupValue(Cursor c) {

        ContactGroupList = getSpinnerValue(c);
        contactGroupAt.setAdapter(AddContactUtils.getArrayAdapter(mContext, ContactGroupList));
        contactGroupAt.setSelection(0);

        contactGroupAt.setThreshold(0);

        contactGroupAt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                contactGroupAt.showDropDown();
            }
        });
    }

    /**
     * Replaces CustomerGroups with the cursor's groups and selects the first real group, since
     * this list has no placeholder.
     */
    public void setSpinnerValueGroup(Spinner customerGroupSpinner, Cursor c) {
        CustomerGroups = getSpinnerValue_customer_group(c);
        ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(CustomerGroups, this, R.layout.explore_spinner_item_2);
        customerGroupSpinner.setAdapter(adapter);
        customerGroupSpinner.setSelection(0);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two ids and the outbox status survive recreation. The form contents are
        // reloaded from the database by id.
        outState.putLong(Parameters.CUSTOMERID, mCustomerId);
        outState.putLong(Parameters.VISIT_ID, mVisit_id);
        outState.putString(VOutBox.OUTBOX, mOutboxStatus);
    }

    /**
     * Appends the placeholder, tagged 0, and one entry per cursor row to list_contactGroup, then
     * returns that same list. Calling it again would append a second copy. An empty cursor leaves
     * only the placeholder.
     */
    public ArrayList<ExploreSpinnerItem> getSpinnerValue(Cursor c) {

        list_contactGroup.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.PleaseSelectOnChoise),
              R.color.abc_background_cache_hint_selector_material_light));
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {

            long id = c.getLong(c.getColumnIndex(ContactGroupDao.Properties.Id.columnName));
            String value = c.getString(c.getColumnIndex(ContactGroupDao.Properties.Name.columnName));
            list_contactGroup.add(
                  new ExploreSpinnerItem(false, id, value, R.color.abc_background_cache_hint_selector_material_light));
            c.moveToNext();
        }
        return list_contactGroup;
    }

    /**
     * Appends one entry per cursor row to CustomerGroups and returns that same list, so the caller
     * assigns the field to itself.
     */
    public ArrayList<ExploreSpinnerItem> getSpinnerValue_customer_group(Cursor c) {
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            long id = c.getLong(c.getColumnIndex(CustomerGroupDao.Properties.Id.columnName));
            String value = c.getString(c.getColumnIndex(CustomerGroupDao.Properties.Name.columnName));
            CustomerGroups.add(new ExploreSpinnerItem(false, id, value, R.color.abc_background_cache_hint_selector_material_light));
            c.moveToNext();
        }

        return CustomerGroups;
    }

    /**
     * On RESULT_OK with data, hands the returned contact id string, this activity and the layout
     * that shows picked contacts to CustomerProfile.setSelectedContactList. A cancel or missing
     * data changes nothing.
     */
    private ActivityResultLauncher<Intent> getLauncherValue() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
              result -> {
                  if (result.getResultCode() == Activity.RESULT_OK) {
                      Intent data = result.getData();
                      if (data != null) {
                          CustomerProfile.setSelectedContactList(this,
                                getLayoutInflater(),
                                data.getStringExtra(Parameters.CURRENTCONTACTS),
                                contactToCustomerLay);
                      }
                  }
              });
    }

    /**
     * Appends the placeholder, tagged 0, and six frequency choices to list_freq_value. save uses a
     * tag only to check that it is above 0 and stores the converted title, so two entries sharing
     * a tag still save different frequencies.
     */
    public ArrayList<ExploreSpinnerItem> getSpinnerFreqValue() {

        list_freq_value.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.PleaseSelectOnChoise),
              R.color.abc_background_cache_hint_selector_material_light));

        list_freq_value.add(
              new ExploreSpinnerItem(false, 1L, mContext.getResources().getString(R.string.once_on_3_mouth),
                    R.color.abc_background_cache_hint_selector_material_light));

        list_freq_value.add(
              new ExploreSpinnerItem(false, 1L, mContext.getResources().getString(R.string.once_on_2_mouth),
                    R.color.abc_background_cache_hint_selector_material_light));

        list_freq_value.add(
              new ExploreSpinnerItem(false, 2L, mContext.getResources().getString(R.string.once_on_mouth),
                    R.color.abc_background_cache_hint_selector_material_light));

        list_freq_value.add(
              new ExploreSpinnerItem(false, 3L, mContext.getResources().getString(R.string.twice_on_mouth),
                    R.color.abc_background_cache_hint_selector_material_light));

        list_freq_value.add(
              new ExploreSpinnerItem(false, 4L, mContext.getResources().getString(R.string.three_on_mouth),
                    R.color.abc_background_cache_hint_selector_material_light));


        list_freq_value.add(
              new ExploreSpinnerItem(false, 5L, mContext.getResources().getString(R.string.four_on_mouth),
                    R.color.abc_background_cache_hint_selector_material_light));

        return list_freq_value;
    }

}
