/*
 * Lets the user enter or change one address and keeps it with its owner for upload. onCreate reads
 * the owner ids, the address id and the outbox status from the intent or the saved state. It then
 * calls init to bind and wire the views, initData to fill both spinners, and loadData to copy a
 * stored row into the form. The save action checks the fields, then save writes a ContactAddress
 * when a contact id is set or an Address otherwise, updates the owning contact, customer or
 * center, and marks each written row SENDING through CheckOutboxAndSetStatus. back then opens the
 * screen that matches the owner or the outbox status and finishes.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Address;
import com.garmetix.model.AddressTag;
import com.garmetix.model.Center;
import com.garmetix.model.City;
import com.garmetix.model.CityDao;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.GarmetixArea;
import com.garmetix.model.Outbox;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VOutboxInitIntent;
import com.garmetix.view.intents.VOutboxInvalidIntent;
import com.garmetix.view.intents.VOutboxSendingIntent;
import com.garmetix.view.intents.VOutboxSentIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that adds or edits one address: a contact's address (CONTACT_ADDRESS, owned by the
 * contact) or the ADDRESS row of a customer (its billing address) or of a center (its center
 * address; CenterProfileUtil passes the center id in the account-id extra). An address id of 0
 * adds a new address. The saved row is queued in the outbox as SENDING and the owner's profile
 * opens again, showing the address.
 */
public class VAddAddress extends BaseActivity {

    Context mContext = null;
    Typeface tf = null;
    boolean mRightToLeft = true;
    /**
     * Owner ids come from the extras. Both save and back test the contact id first, then the
     * customer id, then the center id, so the first of them above 0 decides the owner.
     */
    long mContactId = 0;
    long mCustomerId = 0;
    long mCenterId = 0;
    /**
     * Above 0 means an existing row is edited: loadData loads it and the toolbar shows the edit
     * title. With 0, mContactAddress and mAddress stay null, so save creates a new row.
     */
    long mAddressId = 0;
    /**
     * The outbox status this screen was opened from, or null or empty when it was opened from a
     * profile. It decides read-only mode and where back goes.
     */
    String mOutboxStatus = null;
    boolean mReadOnly = false;
    /**
     * City names offered by the autocomplete; init leaves this non-null.
     */
    String[] City_value;
    AutoCompleteTextView mCity = null;
    EditText mRegion = null, mStreet = null, mPostalCode = null;
    Spinner mAreaSpinner = null, mAddressTagSpinner = null;
    TextView Label = null;
    /**
     * Backing list of the area spinner. Spinner position i is list_area.get(i), and its tag is the
     * area id (0 for the placeholder), so save reads the id through the selected position.
     */
    ArrayList<com.garmetix.util.spinner.ExploreSpinnerItem> list_area = new ArrayList<>();
    /**
     * The address-tag spinner uses the same position-to-tag mapping, with 0 for its placeholder.
     */
    ArrayList<com.garmetix.util.spinner.ExploreSpinnerItem> list_address_tag = new ArrayList<>();
    /**
     * The row being edited, or null for a new contact address until save creates one.
     */
    ContactAddress mContactAddress = null;
    Address mAddress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        mContext = this;
        mRightToLeft = VLockScreen.IsRightToleft(this);
        tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        // On a first start the values come from the extras, with 0 or null for any extra that is
        // absent. After recreation they come from onSaveInstanceState, so the same owner and
        // address come back.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                mContactId = getIntent().getLongExtra(Parameters.CONTACTID, 0);
                mCustomerId = getIntent().getLongExtra(Parameters.CUSTOMERID, 0);
                mCenterId = getIntent().getLongExtra(Parameters.ACCOUNTID, 0);
                mAddressId = getIntent().getLongExtra(Parameters.ADDRESSID, 0);
                mOutboxStatus = getIntent().getStringExtra(VOutBox.OUTBOX);
            }
        } else {
            mContactId = savedInstanceState.getLong(Parameters.CONTACTID);
            mCustomerId = savedInstanceState.getLong(Parameters.CUSTOMERID);
            mCenterId = savedInstanceState.getLong(Parameters.ACCOUNTID);
            mAddressId = savedInstanceState.getLong(Parameters.ADDRESSID);
            mOutboxStatus = savedInstanceState.getString(VOutBox.OUTBOX);
        }
        // Rows already handed to the server are shown read-only.
        mReadOnly = mOutboxStatus != null && (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING")
                || mOutboxStatus.equals("SENT") || mOutboxStatus.equals("INVALID"));
        // init must run after mReadOnly is set, because it disables the fields in read-only mode.
        // It must also run before initData and loadData, which use the views it binds.
        init();
        initData();
        // loadData runs last because it selects spinner positions inside the lists that initData
        // and setAreas have built.
        loadData();
        LinearLayout root = findViewById(R.id.layout_rtl_parent);
        if (root != null) {
            SET_DIRECTION(root, mContext);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_add_contact, menu);
        MenuItem save = menu.findItem(R.id.save);
        // Read-only rows cannot be saved, so the save action is both disabled and hidden.
        if (mReadOnly) {
            save.setEnabled(false);
            save.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            String city = mCity.getText().toString().trim();
            // City and street are required; Tehran also needs its district number.
            if (city.equals("") || mStreet.getText().toString().trim().equals("")) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
            } else if (city.equals(mContext.getResources().getString(R.string.tehran)) && mRegion.getText().toString().equals("")) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.enterdistric), Toast.LENGTH_LONG).show();
            } else if (mPostalCode.getText().toString().equals("0000000000") || mPostalCode.getText().toString().length() > 0 && mPostalCode.getText().toString().length() != 10) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.invalid_postalcode), Toast.LENGTH_LONG).show();
            } else {
                // save writes the rows before back opens the next screen and finishes this one.
                // back runs even if a write failed, because save catches and reports each
                // GarmetixException itself.
                save();
                back();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the views; city suggestions come from the stored cities, or from the bundled list when
     * the table is empty, as on VAddCustomer.
     */
    public void init() {
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        toolbar.setNavigationOnClickListener(view -> backPressedHandler());
        Label = toolbar.findViewById(R.id.toolbar_title);
        Label.setTypeface(tf);
        Label.setTextColor(Color.WHITE);
        Label.setText(mContext.getResources().getString(mAddressId > 0 ? R.string.address_edit_title : R.string.address_add_title));

        CityDao cityDao = Garmetix.getDaoSession().getCityDao();
        if (cityDao.count() > 0) {
            List<City> cities = cityDao.loadAll();
            City_value = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++) {
                City_value[i] = cities.get(i).getName();
            }
        } else {
            City_value = FileUtil.getCity(mContext, mRightToLeft);
        }
        // A null result becomes an empty array, so the adapter below always gets an array.
        if (City_value == null)
            City_value = new String[0];
        mCity = findViewById(R.id.edittext_city);
        mRegion = findViewById(R.id.edittext_region);
        mStreet = findViewById(R.id.edittext_adress);
        mPostalCode = findViewById(R.id.edittext_postal_code);
        mAreaSpinner = findViewById(R.id.spinner_area);
        mAddressTagSpinner = findViewById(R.id.spinner_tag_address);

        ((TextView) findViewById(R.id.label_city)).setText(mContext.getResources().getString(R.string.city));
        ((TextView) findViewById(R.id.label_region)).setText(mContext.getResources().getString(R.string.region));
        ((TextView) findViewById(R.id.label_Customer_adress)).setText(mContext.getResources().getString(R.string.SAddress));
        ((TextView) findViewById(R.id.label_postal_code)).setText(mContext.getResources().getString(R.string.postal_code));
        ((TextView) findViewById(R.id.label_area)).setText(mContext.getResources().getString(R.string.area) + ":");
        ((TextView) findViewById(R.id.label_tag_address)).setText(mContext.getResources().getString(R.string.tag) + " " + mContext.getResources().getString(R.string.ADDRESS) + ":");

        // Suggestions appear once the user has typed one character.
        mCity.setThreshold(1);
        mCity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, City_value));
        // Picking a city rebuilds the area list from that city's areas.
        mCity.setOnItemClickListener((parent, view, position, id) -> {
            // The city is looked up by the text now in the field. An unknown name passes null,
            // which leaves only the area placeholder.
            City cityObj = DataBaseManager.instance(mContext).loadCityByName(mCity.getText().toString());
            setAreas(cityObj != null ? DataBaseManager.instance(mContext).loadAreasByCityId(cityObj.getId()) : null);
        });
        mRegion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading zero clears the field, so "05" becomes "". The setText call fires this
                // watcher again with "", and neither check below acts on that.
                String district = mRegion.getText().toString();
                if (district.startsWith("0")) {
                    mRegion.setText("");
                    return;
                }
                // Tehran districts run from 1 to 22; for Tehran the district narrows the areas.
                if (Customer.isNumeric(district) && !district.equals("")) {
                    // For example, "23" is cleared with a toast, while "7" with the city set to
                    // Tehran loads the areas of district 7. For any other city the area list is
                    // left as it is.
                    if (Integer.parseInt(district) > 22) {
                        mRegion.setText("");
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.region_not_valid), Toast.LENGTH_LONG).show();
                    } else if (mCity.getText().toString().equals(mContext.getResources().getString(R.string.tehran))) {
                        setAreas(DataBaseManager.instance(mContext).loadAreasByDistrict(mContext, district));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPostalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than 10 characters is cut back to its first 10. setText fires this
                // watcher again, which then sees 10 characters and stops.
                if (mPostalCode.getText().length() > 10)
                    mPostalCode.setText(mPostalCode.getText().subSequence(0, 10));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Left-to-right layouts get left-aligned input fields.
        if (!mRightToLeft) {
            mCity.setGravity(Gravity.LEFT);
            mRegion.setGravity(Gravity.LEFT);
            mStreet.setGravity(Gravity.LEFT);
            mPostalCode.setGravity(Gravity.LEFT);
        }
        // In read-only mode every input is disabled, but loadData still fills them, so the stored
        // address can be viewed.
        if (mReadOnly) {
            mCity.setEnabled(false);
            mRegion.setEnabled(false);
            mStreet.setEnabled(false);
            mPostalCode.setEnabled(false);
            mAreaSpinner.setEnabled(false);
            mAddressTagSpinner.setEnabled(false);
        }
    }

    /**
     * Fills the area spinner with the placeholder (tag 0) followed by the given areas.
     */
    private void setAreas(List<GarmetixArea> areas) {
        // A new list and a new adapter are made together, so list_area always matches what the
        // spinner shows and save reads the id of the item actually selected.
        list_area = new ArrayList<>();
        list_area.add(new com.garmetix.util.spinner.ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.area),
                R.color.abc_background_cache_hint_selector_material_light));
        // A null list, as passed by initData or for an unknown city, leaves only the placeholder.
        if (areas != null) {
            for (GarmetixArea area : areas) {
                list_area.add(new com.garmetix.util.spinner.ExploreSpinnerItem(false, area.getId(), area.getArea(),
                        R.color.abc_background_cache_hint_selector_material_light));
            }
        }
        mAreaSpinner.setAdapter(new com.garmetix.util.spinner.ExploreSpinnerAdapter(list_area, this, R.layout.explore_spinner_item_2));
    }

    /**
     * Fills the address-tag spinner (placeholder with tag 0 first) and an empty area list.
     */
    public void initData() {
        List<AddressTag> tags = Garmetix.getDaoSession().getAddressTagDao().loadAll();
        // list_address_tag is appended to rather than rebuilt, so this relies on initData running
        // once per onCreate.
        list_address_tag.add(new com.garmetix.util.spinner.ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.PleaseSelectOnChoise),
                R.color.abc_background_cache_hint_selector_material_light));
        if (tags != null) {
            for (AddressTag tag : tags) {
                // Tag labels are shown with Persian digits.
                list_address_tag.add(new com.garmetix.util.spinner.ExploreSpinnerItem(false, tag.getId(), StringUtill.ConvertDigitsToFarsi(tag.getLabel(), mContext),
                        R.color.abc_background_cache_hint_selector_material_light));
            }
        }
        mAddressTagSpinner.setAdapter(new com.garmetix.util.spinner.ExploreSpinnerAdapter(list_address_tag, this, R.layout.explore_spinner_item_2));
        // The area list holds only its placeholder until a city is picked or loadData loads the
        // areas of the stored city.
        setAreas(null);
    }

    /**
     * Puts an existing address into the form.
     */
    public void loadData() {
        // A new address (id 0) keeps the empty form.
        if (mAddressId <= 0)
            return;
        String city = null, district = null, street = null, postalCode = null;
        Long areaId = null, tagId = null;
        // The contact id picks the table: ContactAddress rows for contacts, Address rows for
        // customers and centers. A missing row leaves every value null and the form empty.
        if (mContactId > 0) {
            mContactAddress = Garmetix.getDaoSession().getContactAddressDao().load(mAddressId);
            if (mContactAddress != null) {
                city = mContactAddress.getCity();
                district = mContactAddress.getDistrict();
                street = mContactAddress.getStreet();
                postalCode = mContactAddress.getPostalCode();
                areaId = mContactAddress.getArea_id();
                tagId = mContactAddress.getAddress_tag_id();
            }
        } else {
            mAddress = Garmetix.getDaoSession().getAddressDao().load(mAddressId);
            if (mAddress != null) {
                city = mAddress.getCity();
                district = mAddress.getDistrict();
                street = mAddress.getStreet();
                postalCode = mAddress.getPostalCode();
                areaId = mAddress.getArea_id();
                tagId = mAddress.getAddress_tag_id();
            }
        }
        if (city != null)
            mCity.setText(city);
        // The district is shown only when it is numeric and not the text "null".
        if (district != null && !district.equals("null") && Customer.isNumeric(district))
            mRegion.setText(district);
        // Digits in the street are shown in Persian script.
        if (street != null)
            mStreet.setText(StringUtill.ConvertDigitsToFarsi(street, mContext));
        if (postalCode != null && !postalCode.equals("null"))
            mPostalCode.setText(postalCode);
        // The stored city's areas are loaded before the selection loop. Otherwise only the
        // placeholder would be there to match the stored area id.
        if (city != null) {
            City cityObj = DataBaseManager.instance(mContext).loadCityByName(city);
            if (cityObj != null)
                setAreas(DataBaseManager.instance(mContext).loadAreasByCityId(cityObj.getId()));
        }
        // Each loop selects the position whose tag equals the stored id. With no match or a null
        // id the spinner keeps position 0, the placeholder. The loop does not stop at a match, so
        // a later equal tag wins.
        for (int i = 0; i < list_area.size(); i++) {
            if (areaId != null && areaId == list_area.get(i).tag)
                mAreaSpinner.setSelection(i);
        }
        for (int i = 0; i < list_address_tag.size(); i++) {
            if (tagId != null && tagId == list_address_tag.get(i).tag)
                mAddressTagSpinner.setSelection(i);
        }
    }

    /**
     * Writes the address, links a new one to its owner, and queues the rows as SENDING.
     */
    public void save() {
        // Read-only rows are never written, even though the menu already hides save.
        if (mReadOnly)
            return;
        String city = mCity.getText().toString().trim();
        // The region is derived from the city name and is stored as both region and region text.
        String region = City.getRegion(city);
        String street = mStreet.getText().toString().trim();
        // District and postal code pass through StringUtill.arabicToDecimal before they are
        // stored; the street is stored as typed.
        String district = StringUtill.arabicToDecimal(mRegion.getText().toString());
        String postalCode = StringUtill.arabicToDecimal(mPostalCode.getText().toString());
        // A spinner with no selection reports position -1. That is treated as 0, the placeholder,
        // which gives an area or tag id of 0.
        long areaId = list_area.get(mAreaSpinner.getSelectedItemPosition() < 0 ? 0 : mAreaSpinner.getSelectedItemPosition()).tag;
        long tagId = list_address_tag.get(mAddressTagSpinner.getSelectedItemPosition() < 0 ? 0 : mAddressTagSpinner.getSelectedItemPosition()).tag;

        if (mContactId > 0) {
            // The contact is loaded first, both for the primary-address test and for updating its
            // primary-address text further down.
            Contact contact = Garmetix.getDaoSession().getContactDao().load(mContactId);
            if (mContactAddress == null) {
                mContactAddress = new ContactAddress();
                // The first address of a contact becomes its primary address.
                mContactAddress.setPrimary(contact == null || contact.getAddresses() == null || contact.getAddresses().isEmpty());
                mContactAddress.setLabel("");
            }
            // The owner and every field are set on new and edited rows alike, so an edit
            // overwrites all stored values.
            mContactAddress.setOwner_id(mContactId);
            mContactAddress.setCity(city);
            mContactAddress.setRegion(region);
            mContactAddress.setRegionText(region);
            mContactAddress.setDistrict(district);
            mContactAddress.setStreet(street);
            mContactAddress.setPostalCode(postalCode);
            mContactAddress.setArea_id(areaId);
            // A tag id of 0 from the placeholder is stored as null, while an area id of 0 is
            // stored as it is.
            mContactAddress.setAddress_tag_id(tagId == 0 ? null : tagId);
            mContactAddress.setValid(true);
            // The write sits between two DataBaseManager clear calls. A GarmetixException is only
            // reported, and the method goes on to queue the outbox row.
            try {
                DataBaseManager.instance(mContext).clear();
                mContactAddress.save(mContext, true);
                DataBaseManager.instance(mContext).clear();
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
            // The lists show the contact's primary address text, so it follows its primary address.
            if (contact != null && mContactAddress.getPrimary() != null && mContactAddress.getPrimary()) {
                // For example, city "Shiraz" and street "Zand 12" give "Shiraz- Zand 12".
                contact.setPrimaryAddress(city + "- " + street);
                try {
                    DataBaseManager.instance(mContext).clear();
                    contact.save(mContext, false);
                    DataBaseManager.instance(mContext).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
            // This is queued after the write, using the id the row has at that point, and is
            // flagged as a detail row of the contact.
            CheckOutboxAndSetStatus("CONTACT_ADDRESS", mContactAddress.getId(), true, mContactId, 0);
        } else {
            // A new Address starts with blank name and organisation fields and the country from
            // the iran string resource.
            if (mAddress == null) {
                mAddress = new Address();
                mAddress.setStreet2("");
                mAddress.setOrganization("");
                mAddress.setNamePrefix("");
                mAddress.setNameSuffix("");
                mAddress.setFirstName("");
                mAddress.setLastName("");
                mAddress.setCountry(mContext.getResources().getString(R.string.iran));
            }
            mAddress.setCity(city);
            mAddress.setRegion(region);
            mAddress.setRegionText(region);
            mAddress.setDistrict(district);
            mAddress.setStreet(street);
            mAddress.setPostalCode(postalCode);
            mAddress.setArea_id(areaId);
            mAddress.setAddress_tag_id(tagId == 0 ? null : tagId);
            mAddress.setValid(true);
            try {
                DataBaseManager.instance(mContext).clear();
                mAddress.save(mContext, true);
                DataBaseManager.instance(mContext).clear();
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
            // The address is queued before its owner. For a center address the customer id passed
            // is 0, so the outbox row gets no customer.
            CheckOutboxAndSetStatus("ADDRESS", mAddress.getId(), false, 0, mCustomerId);
            if (mCustomerId > 0) {
                // The customer keeps its billing street as text too; the profile shows that text.
                Customer customer = Garmetix.getDaoSession().getCustomerDao().load(mCustomerId);
                if (customer != null) {
                    customer.setBillingAddress(mAddress.getId());
                    customer.setBillingAddressStreet(street);
                    try {
                        DataBaseManager.instance(mContext).clear();
                        customer.save(mContext, true);
                        DataBaseManager.instance(mContext).clear();
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                    // The customer row is queued with its own id as the customer id.
                    CheckOutboxAndSetStatus("CUSTOMER", customer.getId(), false, 0, customer.getId());
                }
            } else if (mCenterId > 0) {
                Center center = Garmetix.getDaoSession().getCenterDao().load(mCenterId);
                // The center is updated and queued only when its center address does not already
                // point at this address. Re-editing a center's existing address therefore queues
                // only the ADDRESS row.
                if (center != null && (center.getCenterAddress() == null || !center.getCenterAddress().equals(mAddress.getId()))) {
                    center.setCenterAddress(mAddress.getId());
                    try {
                        DataBaseManager.instance(mContext).clear();
                        center.save(mContext, true);
                        DataBaseManager.instance(mContext).clear();
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                    CheckOutboxAndSetStatus("CENTER", center.getId(), false, 0, 0);
                }
            }
        }
        // One start of the send thread covers every row queued above; the read-only return never
        // reaches it.
        VOutBoxSending.startSendingThread();
    }

    /**
     * An existing outbox row for the record is set to SENDING and keeps its action; a missing one
     * is created as an INSERT, as on VAddCustomer. Zero ids leave the contact and customer unset.
     */
    private void CheckOutboxAndSetStatus(String entity, long record_id, boolean isDetail, long contactId, long customerId) {
        // The existing row is found by record id and entity name.
        Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, record_id, entity);
        if (outbox == null) {
            // Entity, record, action, detail flag and owner ids are set only on a new row. An
            // existing row keeps all of these, and only its valid flag and status change.
            outbox = new Outbox();
            outbox.setEntity(entity);
            outbox.setRecord_id(record_id);
            outbox.setActointype("INSERT");
            outbox.setIsDetail(isDetail);
            if (contactId != 0)
                outbox.setContact_id(contactId);
            if (customerId != 0)
                outbox.setCustomer_id(customerId);
        }
        outbox.setValid(true);
        outbox.setStatus("SENDING");
        try {
            // A failed save is reported and leaves the row unsaved; save carries on regardless.
            outbox.save(mContext, false);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * Leaving asks for confirmation, since unsaved input is dropped.
     */
    @Override
    protected void backPressedHandler() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm),
                (dialog, which) -> {
                    // Confirming leaves through back, which opens the owner or outbox screen
                    // without saving anything. Cancel only closes the dialog.
                    back();
                    alertDialog.cancel();
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS),
                (dialog, which) -> alertDialog.cancel());
        alertDialog.show();
    }

    /**
     * Opens the owner's profile again (or the outbox list the address came from) and closes.
     */
    public void back() {
        // Opened from outside the outbox, the screen returns to the owner's profile, trying
        // contact, then customer, then center. With no owner id set, nothing is opened and only
        // finish runs.
        if (mOutboxStatus == null || mOutboxStatus.equals("")) {
            if (mContactId > 0)
                startActivity(new VContactProfileIntent(mContext, mContactId, "CONTACT", false, "", 3, null));
            else if (mCustomerId > 0)
                startActivity(new VCustomerProfileIntent(mContext, mCustomerId, "CUSTOMER", false, "", 2, null));
            else if (mCenterId > 0)
                startActivity(new VCenterProfileIntent(mContext, mCenterId, "CENTER", false, "", 1));
        } else if (mOutboxStatus.equals("INIT")) {
            startActivity(new VOutboxInitIntent(mContext));
        } else if (mOutboxStatus.equals("SENDING") || mOutboxStatus.equals("RESENDING")) {
            // SENDING and RESENDING both return to the sending list.
            startActivity(new VOutboxSendingIntent(mContext));
        } else if (mOutboxStatus.equals("SENT")) {
            startActivity(new VOutboxSentIntent(mContext));
        } else if (mOutboxStatus.equals("INVALID")) {
            startActivity(new VOutboxInvalidIntent(mContext));
        }
        // A status that matches no branch opens nothing. finish always runs, so this screen leaves
        // the back stack.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ids and the status are saved. onCreate rebuilds the spinner lists and reloads
        // the row from them.
        outState.putLong(Parameters.CONTACTID, mContactId);
        outState.putLong(Parameters.CUSTOMERID, mCustomerId);
        outState.putLong(Parameters.ACCOUNTID, mCenterId);
        outState.putLong(Parameters.ADDRESSID, mAddressId);
        outState.putString(VOutBox.OUTBOX, mOutboxStatus);
    }
}
