/*
 * Shows a form for creating or editing a center and its address, and saves both locally before
 * queueing them for sending. onCreate reads a center id from the launching intent or from saved
 * state. init builds the city list, toolbar, field listeners and the area, address-tag and
 * center-type spinners. initData fills the fields from the stored center, and setEffect sets fonts
 * and label texts. On save, onOptionsItemSelected checks the input and backAndSave runs save,
 * marks the outbox rows SENDING, starts the sending thread and navigates away through Back.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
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
import com.garmetix.model.CenterType;
import com.garmetix.model.City;
import com.garmetix.model.CityDao;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.GarmetixArea;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.center.GenerateCenterPhone;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form widgets and the spinner lists in fields, so the listeners set up in init, the
 * filling in initData and the writes in save all work on the same objects.
 */
public class VAddCenter extends BaseActivity {

    Typeface tf = null;
    Toolbar toolbar = null;
    Context mContext = null;
    /**
     * Outbox status from the launching intent. backAndSave refuses to save while it is SENDING,
     * SENT or RESENDING. It stays null when there are no extras or the activity was recreated, and
     * null allows saving.
     */
    String mOutboxStatus = null;
    EditText mName = null;
    EditText mAddress = null;
    EditText description = null;
    EditText mRegion = null;
    EditText mPostalCode = null;

    AutoCompleteTextView mCity = null;
    Spinner mAddressTagSpinner = null;
    /**
     * Layout direction read in onCreate. It sets the title gravity, goes to FileUtil.getCity when
     * the city table is empty, and decides whether the fields and spinner rows are forced to left
     * gravity.
     */
    boolean mRightToLeft = true;
    /**
     * Sizes in dp: the pixel dimension divided by the screen density. For example, 24 px at
     * density 2.0 gives 12.
     */
    public int mTextSize;
    public int mTextSizeLabel;
    /**
     * Id of the center being edited, where 0 means a new center. After a successful save it is
     * replaced with the returned id, so Back opens that center's profile. onSaveInstanceState
     * keeps it across recreation.
     */
    long mCenterID = 0;
    boolean mEditBoolean = false;
    /**
     * Loaded in onCreate when editing. save creates it when it is null and otherwise updates this
     * same instance.
     */
    Center mCenter = null;
    /**
     * Set by initData from the center's address id. save fills it, creating it if absent, and
     * writes it before the center so the center can store its id.
     */
    Address mCenterAddress = null;
    TextView Label = null;
    /**
     * When true, the save menu item is hidden, onOptionsItemSelected ignores save, and save and
     * backAndSave write nothing. readOnly(boolean) sets it to the inverse of its argument.
     */
    boolean mReadOnly = false;
    /**
     * Known city names, taken from the city table or from FileUtil. They feed the autocomplete
     * adapter and the exact-match check done before saving.
     */
    String[] City_value;
    /**
     * Backing list for the area spinner. It is replaced whenever a city is picked from the
     * dropdown, or whenever a district is typed while the city is the tehran string. save reads
     * the tag at the spinner's selected position from it.
     */
    ArrayList<ExploreSpinnerItem> list_area = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> listCenterTypes = new ArrayList<>();
    /**
     * Backing list for the address-tag spinner. Row 0 is a placeholder with tag 0, so spinner
     * positions index it directly.
     */
    ArrayList<ExploreSpinnerItem> list_address_tag = new ArrayList<>();
    Spinner mAreaSpinner = null;
    Spinner centerTypeSpinner = null;
    /**
     * Address tag id copied from the stored address in initData. It is used there to find the
     * matching spinner row.
     */
    long address_tag_id = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_add_contact, menu);
        // Title setup is delayed 400 ms on a Timer thread, after the toolbar views exist; the view
        // work is posted back to the UI thread.
        Timer T = new Timer();
        T.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(() -> {
                    String title = mContext.getResources().getString(
                            R.string.add_center);
                    if (mCenterID > 0) {
                        title = mContext.getResources().getString(
                                R.string.edit_center);
                    }
                    Label.setText(title);
                    // Opaque white in ARGB form.
                    Label.setTextColor(0xFFFFFFFF);
                    if (mRightToLeft) {
                        Label.setGravity(Gravity.RIGHT);
                    } else {
                        Label.setGravity(Gravity.LEFT);
                    }
                });
            }
        }, 400);
        // onOptionsItemSelected also checks mReadOnly, so save is blocked even if the item were
        // shown.
        if (mReadOnly) {
            MenuItem searchItem = menu.findItem(R.id.save);
            searchItem.setEnabled(false);
            searchItem.setVisible(false);
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // The window floats only when the theme sets isFloatingWindow to a nonzero value.
        if (shouldBeFloatingWindow()) {
            setupFloatingWindow();
        }
        mContext = this;
        // Direction must be known before init, because the city fallback and the field gravity
        // depend on it.
        mRightToLeft = VLockScreen.IsRightToleft(this);

        tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());

        mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext
                .getResources().getDisplayMetrics().density);

        mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext
                .getResources().getDisplayMetrics().density);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_center);
        // A fresh launch reads both the outbox status and the center id from the extras. A
        // recreated activity restores only the id, so mOutboxStatus stays null.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                mOutboxStatus = getIntent().getExtras().getString(VOutBox.OUTBOX);
                mCenterID = getIntent().getExtras().getLong(Parameters.CUSTOMERID);
            }
        } else {
            mCenterID = savedInstanceState.getLong(Parameters.CUSTOMERID);
        }
        // A positive id means edit mode. load can still give null when no row has that id;
        // initData checks its own reload for null and save creates a center when mCenter is null.
        if (mCenterID > 0) {
            mEditBoolean = true;
            mCenter = Garmetix.getDaoSession().getCenterDao().load(mCenterID);
        }
        // Order matters. init creates the toolbar and spinner lists, initData selects spinner rows
        // by matching those lists, and the toolbar call below needs the toolbar that init
        // assigned.
        init();
        initData();
        setEffect();
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);

        // The direction parent is optional, so direction is applied only when the layout contains
        // it.
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_rtl_parent);
        if (layout != null) {
            BaseActivity.SET_DIRECTION(layout, mContext);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save && !mReadOnly) {
            if (mName.getText().toString().isEmpty() || mAddress.getText().toString().isEmpty()
                    || mCity.getText().toString().isEmpty()) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG)
                        .show();
            } else {
                // Only cities from the known list are accepted
                for (String City_value1 : City_value) {
                    // The typed city must match a name loaded in init() exactly.
                    if (City_value1.equals(mCity.getText().toString())) {
                        // The district is required only for the tehran city; other known cities
                        // may leave it empty.
                        if (mCity.getText().toString()
                                .equals(mContext.getResources().getString(R.string.tehran))
                                && (mRegion.getText().toString().isEmpty())) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.enterdistric),
                                    Toast.LENGTH_LONG).show();
                            return true;
                        }
                        // Any exception from backAndSave is shown as the regionIsnotNumber message
                        // instead of its own text.
                        try {
                            backAndSave();
                        } catch (Exception e) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.regionIsnotNumber),
                                    Toast.LENGTH_LONG).show();
                        }
                        // A matching city ends the loop whether or not the save succeeded, so the
                        // CityIsNotOk toast is skipped.
                        return true;
                    }

                }
                // Reached only when no entry matched exactly. For example, a city typed with a
                // trailing space fails equals and ends up here.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.CityIsNotOk), Toast.LENGTH_LONG)
                        .show();
            }
        }

        return true;
    }

    /**
     * Builds the toolbar title, the city source and adapter, the field listeners and the tag and
     * type spinners. It must run after setContentView and before initData.
     */
    public void init() {
        // Passing null makes getActionBarToolbar find the layout toolbar and install it as the
        // support action bar. The listener call that follows needs a non-null result.
        toolbar = getActionBarToolbar(null);
        toolbar.setNavigationOnClickListener(view -> {
            backPressedHandler();
        });

        Label = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // The same dp conversion as in onCreate, using the large text dimension.
        int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext
                .getResources().getDisplayMetrics().density);

        Label.setTextSize(textSize);

        Label.setTypeface(FontGarmetix.getBobyFont(mContext));

        // City names come from the city table when it has any, and otherwise from the bundled
        // file; the adapter and save check both rely on them.
        CityDao cityDao = Garmetix.getDaoSession().getCityDao();
        long num_city = cityDao.count();
        if (num_city > 0) {

            List<City> cities = cityDao.loadAll();
            // The array is sized to the list so indexes line up. For example, 3 loaded cities fill
            // positions 0 to 2 in load order.
            City_value = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++) {
                City_value[i] = cities.get(i).getName();
            }
        } else {
            City_value = FileUtil.getCity(mContext, mRightToLeft);
        }

        mAreaSpinner = (Spinner) findViewById(R.id.spinner_area);
        centerTypeSpinner = (Spinner) findViewById(R.id.spinner_center_type);
        mName = (EditText) findViewById(R.id.edittext_Name);
        mAddress = (EditText) findViewById(R.id.edittext_adress);
        description = (EditText) findViewById(R.id.add_center_description);
        mCity = (AutoCompleteTextView) findViewById(R.id.edittext_city);
        mRegion = (EditText) findViewById(R.id.edittext_region);
        mPostalCode = (EditText) findViewById(R.id.edittext_postal_code);
        // Suggestions appear after a single typed character.
        mCity.setThreshold(1);
        mAddressTagSpinner = (Spinner) findViewById(R.id.spinner_tag_address);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, City_value);
        mCity.setAdapter(adapter);
        // Picking a suggestion rebuilds the area rows for that city: first a placeholder with tag
        // 0, then one row per area. If no city has that name, the spinner keeps its previous
        // adapter.
        mCity.setOnItemClickListener((parent, view, position, id) -> {
            String selection = mCity.getText().toString();

            City city = DataBaseManager.instance(mContext).loadCityByName(selection);
            // A new list is assigned instead of clearing the old one, so an adapter already on the
            // spinner keeps the list it was given.
            list_area = new ArrayList<>();
            list_area.add(new ExploreSpinnerItem(false, (long) 0,
                    mContext.getResources().getString(R.string.area), true,
                    R.color.abc_background_cache_hint_selector_material_light));
            if (city != null) {
                List<GarmetixArea> areas = DataBaseManager.instance(mContext).loadAreasByCityId(
                        city.getId());

                // Both branches install the new list; with no areas the spinner shows only the
                // placeholder row.
                if (areas != null && !areas.isEmpty()) {
                    for (int i = 0; i < areas.size(); i++) {
                        list_area
                                .add(new ExploreSpinnerItem(false, areas.get(i).getId(), areas.get(i).getArea(), true,
                                        R.color.abc_background_cache_hint_selector_material_light));

                    }
                    ExploreSpinnerAdapter adapter2 = new ExploreSpinnerAdapter(list_area);
                    mAreaSpinner.setAdapter(adapter2);

                } else {
                    ExploreSpinnerAdapter adapter2 = new ExploreSpinnerAdapter(list_area);
                    mAreaSpinner.setAdapter(adapter2);
                }
            }

        });

        // Truncates the postal code to its first 10 characters. setText re-enters onTextChanged,
        // which then sees length 10 and stops, so pasting 12 digits keeps the first 10.
        mPostalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPostalCode.getText().length() > 10) {

                    mPostalCode.setText(mPostalCode.getText().subSequence(0, 10));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Keeps the district field within the accepted values. For a numeric value, and when the
        // city is the tehran string, it loads that district's areas into the area spinner.
        mRegion.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text with a leading zero is cleared outright, so both 0 and 05 are dropped.
                // setText re-enters this method with empty text, which the isEmpty check below
                // skips.
                if (mRegion.getText().toString().startsWith("0")) {
                    mRegion.setText("");
                } else if (Customer.isNumeric(mRegion.getText().toString())) {

                    String selection = mRegion.getText().toString();
                    int a;
                    if (!selection.isEmpty()) {
                        a = Integer.parseInt(selection);
                        // For example, 23 is cleared with a toast while 22 is kept.
                        if (a > 22) {
                            mRegion.setText("");
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.region_not_valid),
                                    Toast.LENGTH_LONG).show();
                        }

                        // Only for the tehran city does the district pick the areas; for other
                        // cities the areas come from the city-pick listener.
                        if (mCity.getText().toString().equals(mContext.getResources().getString(R.string.tehran))) {

                            list_area = new ArrayList<>();
                            list_area.add(new ExploreSpinnerItem(false, (long) 0,
                                    mContext.getResources().getString(R.string.area), true,
                                    R.color.abc_background_cache_hint_selector_material_light));
                            List<GarmetixArea> areas = DataBaseManager.instance(mContext).loadAreasByDistrict(mContext,
                                    selection);
                            if (areas != null && !areas.isEmpty()) {
                                for (int i = 0; i < areas.size(); i++) {
                                    list_area
                                            .add(new ExploreSpinnerItem(false, areas.get(i).getId(), areas.get(i).getArea(), true,
                                                    R.color.abc_background_cache_hint_selector_material_light));

                                }
                                ExploreSpinnerAdapter adapter1 = new ExploreSpinnerAdapter(list_area);
                                mAreaSpinner.setAdapter(adapter1);

                            } else {
                                ExploreSpinnerAdapter adapter1 = new ExploreSpinnerAdapter(list_area);
                                mAreaSpinner.setAdapter(adapter1);
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mName.requestFocus();

        // The tag spinner gets a placeholder row with tag 0, then one row per stored tag, with
        // label digits passed through ConvertDigitsToFarsi. With no stored tags no adapter is set
        // and list_address_tag stays empty, so save leaves the address tag as it was.
        List<AddressTag> tags = Garmetix.getDaoSession().getAddressTagDao().loadAll();
        if (tags != null && !tags.isEmpty()) {
            list_address_tag.add(new ExploreSpinnerItem(false, (long) 0,
                    mContext.getResources().getString(R.string.PleaseSelectOnChoise), true,
                    R.color.abc_background_cache_hint_selector_material_light));
            for (int i = 0; i < tags.size(); i++) {
                list_address_tag.add(
                        new ExploreSpinnerItem(false, tags.get(i).getId(), StringUtill.ConvertDigitsToFarsi(tags.get(i).getLabel(), mContext), true,
                                R.color.abc_background_cache_hint_selector_material_light));

            }
            ExploreSpinnerAdapter adapter1 = new ExploreSpinnerAdapter(list_address_tag);
            mAddressTagSpinner.setAdapter(adapter1);

        }

        // Built the same way as the tag spinner. Position 0, the placeholder, is selected, and
        // save treats it as "keep the current type".
        List<CenterType> center_types = Garmetix.getDaoSession().getCenterTypeDao().loadAll();
        if (center_types != null && !center_types.isEmpty()) {
            listCenterTypes.add(new ExploreSpinnerItem(false, (long) 0,
                    mContext.getResources().getString(R.string.PleaseSelectOnChoise), true,
                    R.color.abc_background_cache_hint_selector_material_light));
            for (int i = 0; i < center_types.size(); i++) {
                listCenterTypes.add(
                        new ExploreSpinnerItem(false, center_types.get(i).getId(), StringUtill.ConvertDigitsToFarsi(center_types.get(i).getLabel(), mContext), true,
                                R.color.abc_background_cache_hint_selector_material_light));

            }
            ExploreSpinnerAdapter adapter1 = new ExploreSpinnerAdapter(listCenterTypes);
            centerTypeSpinner.setAdapter(adapter1);
            centerTypeSpinner.setSelection(0);
        }
        // In right-to-left mode the fields keep their layout gravity; otherwise every text field
        // is forced to left gravity.
        if (!mRightToLeft) {
            mName.setGravity(Gravity.LEFT);
            mCity.setGravity(Gravity.LEFT);
            mRegion.setGravity(Gravity.LEFT);
            mPostalCode.setGravity(Gravity.LEFT);
            mAddress.setGravity(Gravity.LEFT);
            description.setGravity(Gravity.LEFT);

        }
    }

    /**
     * Sets the body font and localized texts on the form labels. It only looks up views from the
     * content layout, so it must run after setContentView.
     */
    public void setEffect() {
        TextView lblName = (TextView) findViewById(R.id.label_Name);
        TextView lblAddress = (TextView) findViewById(R.id.label_adress);
        TextView lblCity = (TextView) findViewById(R.id.label_city);
        TextView lblRegion = (TextView) findViewById(R.id.label_region);
        TextView lblPostalCode = (TextView) findViewById(R.id.label_postal_code);
        TextView lblAreas = (TextView) findViewById(R.id.label_area);
        TextView lblAddressTag = (TextView) findViewById(R.id.label_tag_address);
        TextView lblDescription = (TextView) findViewById(R.id.add_center_label_description);
        TextView lblCenterType = (TextView) findViewById(R.id.center_type_tag);

        lblName.setTypeface(tf);
        lblCity.setTypeface(tf);
        lblRegion.setTypeface(tf);
        lblAddress.setTypeface(tf);
        lblPostalCode.setTypeface(tf);
        lblAreas.setTypeface(tf);
        lblAddressTag.setTypeface(tf);
        lblDescription.setTypeface(tf);
        lblCenterType.setTypeface(tf);
        lblName.setText(mContext.getResources().getString(R.string.SFIRSTNAME));

        lblRegion.setText(mContext.getResources().getString(R.string.region));

        lblAddress.setText(mContext.getResources().getString(R.string.SADDRESS));
        lblCity.setText(mContext.getResources().getString(R.string.city));

        lblPostalCode.setText(mContext.getResources().getString(R.string.postal_code));
        lblAreas.setText(mContext.getResources().getString(R.string.area) + ":");
        // The label text is the tag string, a space and the ADDRESS string, followed by a colon.
        lblAddressTag.setText(mContext.getResources().getString(R.string.tag) + " "
                + mContext.getResources().getString(R.string.ADDRESS) + ":");
        lblDescription.setText(mContext.getResources().getString(R.string.explain) + ":");
        lblCenterType.setText(mContext.getResources().getString(R.string.center_type));

    }

    /**
     * Fills the form when mCenterID is positive. It reloads the center rather than using mCenter,
     * and relies on the spinner lists that init built. The phone section is generated first in
     * every case, with mCenter null for a new center.
     */
    public void initData() {
        GenerateCenterPhone.generatePhoneLayout(this, mCenter, mReadOnly);
        if (mCenterID > 0) {
            Center center = Garmetix.getDaoSession().getCenterDao().load(mCenterID);

            // Address fields, description and spinner selections are filled only when the center
            // has a positive address id. Otherwise only the name is set below.
            if (center != null && center.getCenterAddress() != null && center.getCenterAddress() > 0) {

                mCenterAddress = Garmetix.getDaoSession().getAddressDao().load(center.getCenterAddress());

                if (mCenterAddress != null && mCenterAddress.getStreet() != null) {
                    mAddress.setText(StringUtill.ConvertDigitsToFarsi(mCenterAddress.getStreet(), mContext));
                } else {
                    mAddress.setText("");
                }
                if (center.getDescription() != null) {
                    description.setText(center.getDescription());
                } else {
                    description.setText("");
                }
                // The loop does not stop at a match, so the last row whose tag equals the stored
                // id is selected.
                if (mCenterAddress != null && mCenterAddress.getAddress_tag_id() != null) {
                    address_tag_id = mCenterAddress.getAddress_tag_id();
                    for (int i = 0; i < list_address_tag.size(); i++) {
                        if (address_tag_id == list_address_tag.get(i).tag) {
                            mAddressTagSpinner.setSelection(i);
                        }
                    }
                }
                // Here the loop stops at the first row whose tag equals the stored type id.
                if (listCenterTypes != null && !listCenterTypes.isEmpty() && center.getCenterTypeId() != null) {
                    for (int i = 0; i < listCenterTypes.size(); ++i) {
                        if (listCenterTypes.get(i).tag.equals(center.getCenterTypeId())) {
                            centerTypeSpinner.setSelection(i);
                            break;
                        }
                    }
                }
                // Only a numeric district that is not the literal text null is shown. Anything
                // else leaves the field empty.
                if (mCenterAddress != null && mCenterAddress.getDistrict() != null
                        && !mCenterAddress.getDistrict().equals("null")
                        && Customer.isNumeric(mCenterAddress.getDistrict())) {
                    mRegion.setText(mCenterAddress.getDistrict());

                } else {
                    mRegion.setText("");
                }
                if (mCenterAddress != null && mCenterAddress.getCity() != null) {

                    mCity.setText(StringUtill.ConvertDigitsToFarsi(mCenterAddress.getCity(), mContext));
                } else {
                    mCity.setText("");
                }
                // A postal code stored as the text null is shown as an empty field.
                if (mCenterAddress != null && mCenterAddress.getPostalCode() != null
                        && !mCenterAddress.getPostalCode().equals("null")) {
                    mPostalCode.setText(StringUtill.ConvertDigitsToFarsi(mCenterAddress.getPostalCode(), mContext));
                } else {
                    mPostalCode.setText("");
                }
                // Selects the area row whose tag equals the stored area id. A row can only be
                // found once list_area has been filled by the city or district listener.
                if (mCenterAddress != null && mCenterAddress.getArea_id() != null && list_area != null) {
                    for (int i = 0; i < list_area.size(); i++) {
                        long tag = list_area.get(i).tag;
                        if (mCenterAddress.getArea_id().equals(tag)) {
                            mAreaSpinner.setSelection(i);

                        }
                    }

                }

            }
            if (center != null && center.getName() != null) {
                mName.setText(StringUtill.ConvertDigitsToFarsi(center.getName(), mContext));

            } else {
                mName.setText("");
            }

        }

    }

    /**
     * Returns the given toolbar unchanged when it is non-null. Otherwise it finds the layout
     * toolbar and installs it as the support action bar, returning null when the layout has none.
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

    @Override
    protected void backPressedHandler() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETEEMPTYCUSTOMEROCONTACT));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                mContext.getResources().getString(R.string.confirm), (d, which) -> {
                    Back();
                    alertDialog.cancel();

                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                mContext.getResources().getString(R.string.cancelGPS), (d, which) -> {

                    alertDialog.cancel();
                });

        alertDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupFloatingWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Specify that the window is floating
        params.width =
                getResources().getDimensionPixelSize(R.dimen.session_details_floating_width);
        params.height =
                getResources().getDimensionPixelSize(R.dimen.session_details_floating_height);
        params.alpha = 1.0f;
        // Dims what is behind the window to 40%, while alpha 1.0 keeps the window itself opaque.
        params.dimAmount = 0.4f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        getWindow().setAttributes(params);
    }

    /**
     * Returns the theme's isFloatingWindow attribute as a flag. A null theme or an attribute that
     * does not resolve gives false.
     */
    private boolean shouldBeFloatingWindow() {

        Resources.Theme theme = getTheme();
        if (theme != null) {
            TypedValue isFloatingWindowAttr = new TypedValue();
            if (theme.resolveAttribute(R.attr.isFloatingWindow, isFloatingWindowAttr, true)) {
                return isFloatingWindowAttr.data != 0;
            }
        }
        return false;
    }

    /**
     * Saves only when the form is editable and the outbox status is null or none of SENDING, SENT
     * and RESENDING. The postal code must be empty or exactly 10 characters, and ten zeros is
     * rejected. For example, 12345 fails and 1234567890 passes.
     */
    public void backAndSave() {
        if (!this.mReadOnly && (mOutboxStatus == null
                || (!mOutboxStatus.equals("SENDING") && !mOutboxStatus.equals("SENT")
                && !mOutboxStatus.equals("RESENDING")))) {
            if (!mPostalCode.getText().toString().equals("0000000000") && (mPostalCode.getText().toString().isEmpty()
                    || mPostalCode.getText().toString().length() == 10)) {
                // save() runs before the outbox update because SetStatusToSending needs the ids
                // assigned by the save; 0 means the save failed and was reported, so nothing more
                // is done.
                long savedId = save();
                if (savedId == 0)
                    return;
                mCenterID = savedId;

                SetStatusToSending();
                VOutBoxSending.startSendingThread();

                // mCenterID now holds the saved id, so Back opens that center's profile.
                Back();
            } else {
                Toast.makeText(this, getResources().getString(R.string.invalid_postalcode), Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
            return;
        }

    }

    /**
     * A nonzero mCenterID opens that center's profile with entity CENTER; 0 opens the selection
     * list titled with the SCenter string. It starts the next activity without finishing this one.
     */
    public void Back() {
        if (mCenterID != 0) {

            Intent intent = new VCenterProfileIntent(mContext, mCenterID, "CENTER", false, "",
                    0);
            startActivity(intent);

        } else {
            Intent intent = new VSelectionIntent(mContext, mContext.getResources().getString(
                    R.string.SCenter), 0, 0, 0, false, false, 0,
                    false, 0, false, 0, false, 0, 0, 0,
                    false, false, false, false, false, 0, "", 0,
                    0, true, 0);
            startActivity(intent);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Writes the address first, then the center pointing at that address id, then checks the phone
     * rows for the center. It returns the center id, or 0 when either write throws
     * GarmetixException, which is reported and shown. In read-only mode nothing is written and
     * mCenter's id is returned.
     */
    public long save() {
        if (!mReadOnly) {
            if (mCenterAddress == null) {
                mCenterAddress = new Address();
            }
            // The postal code is passed through arabicToDecimal before storing; initData shows it
            // through ConvertDigitsToFarsi.
            String Postalcode = StringUtill.arabicToDecimal(mPostalCode.getText().toString());
            String Region;
            if (list_area != null && !list_area.isEmpty()) {
                // The selected position indexes list_area; index 0 is the placeholder entry with
                // tag 0, so nothing picked stores area id 0.
                long tag = list_area.get(mAreaSpinner.getSelectedItemPosition()).tag;
                mCenterAddress.setArea_id(tag);

            }
            if (list_address_tag != null && !list_address_tag.isEmpty()) {
                // Same position lookup as the area spinner; the placeholder row at index 0
                // carries tag 0, so an unselected tag is saved as address tag 0.
                long tag = list_address_tag.get(mAddressTagSpinner.getSelectedItemPosition()).tag;
                mCenterAddress.setAddress_tag_id(tag);
            }
            // The region text comes from City.getRegion for the typed city name. The district
            // field's text is stored separately as district.
            Region = City.getRegion(mCity.getText().toString());
            mCenterAddress.setStreet(mAddress.getText().toString());
            mCenterAddress.setPostalCode(Postalcode);
            mCenterAddress.setRegionText(Region);
            mCenterAddress.setDistrict(mRegion.getText().toString());
            mCenterAddress.setCity(mCity.getText().toString());
            mCenterAddress.setLabel("");
            mCenterAddress.setValid(true);
            try {
                // DataBaseManager is cleared before and after the address write, the same pattern
                // the center write follows.
                DataBaseManager.instance(mContext).clear();
                mCenterAddress.save(mContext, true);
                DataBaseManager.instance(mContext).clear();
            } catch (GarmetixException e1) {
                CrashReporter.saveCatchExceptions(e1);
                Toast.makeText(mContext, e1.getMessage(), Toast.LENGTH_LONG).show();
                return 0;
            }

            if (mCenter == null) {
                mCenter = new Center();
            }
            // The type changes only when a non-placeholder row is selected and its tag differs
            // from the current type, so leaving the placeholder keeps the existing type.
            // getSelectedItem returns the adapter's ExploreSpinnerItem rows, which makes the cast
            // hold.
            if (listCenterTypes != null && !listCenterTypes.isEmpty()) {
                if (((ExploreSpinnerItem) centerTypeSpinner.getSelectedItem()).tag != 0) {
                    if (!((ExploreSpinnerItem) centerTypeSpinner.getSelectedItem()).tag.equals(mCenter.getCenterTypeId())) {
                        mCenter.setCenterTypeId(((ExploreSpinnerItem) centerTypeSpinner.getSelectedItem()).tag);
                    }
                }
            }
            mCenter.setName(mName.getText().toString());
            // Read after the address write, so the center links to the address just saved.
            mCenter.setCenterAddress(mCenterAddress.getId());
            mCenter.setCode("");
            mCenter.setDescription(description.getText().toString());
            mCenter.setValid(true);
            try {
                DataBaseManager.instance(mContext).clear();
                mCenter.save(mContext, true);
                DataBaseManager.instance(mContext).clear();
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                return 0;
            }
            // Runs after the center write so the phone rows are checked against the saved center's
            // id.
            GenerateCenterPhone.checkPhones(this, mCenter.getId());
        }

        return mCenter.getId();
    }

    /**
     * For the center and then for its address, looks up the outbox row by id and entity. An
     * existing row is switched to SENDING; a missing one is created as an INSERT with both record
     * id and account id set to that entity's id. A save failure is reported or printed and does
     * not stop the method.
     */
    public void SetStatusToSending() {
        if (mCenter != null) {
            Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mCenter.getId(), "CENTER");
            if (outbox != null) {
                outbox.setStatus("SENDING");

                try {
                    outbox.save(mContext, false);
                } catch (GarmetixException e) {

                    CrashReporter.saveCatchExceptions(e);
                }
            } else {
                Outbox outbox1 = new Outbox();
                outbox1.setEntity("CENTER");
                outbox1.setRecord_id(mCenter.getId());
                outbox1.setActointype("INSERT");
                outbox1.setValid(true);
                outbox1.setIsDetail(false);
                outbox1.setAccount_id(mCenter.getId());
                outbox1.setValid(true);
                outbox1.setStatus("SENDING");
                try {
                    outbox1.save(mContext, false);
                } catch (GarmetixException e) {
                    e.printStackTrace();
                }
            }
        }
        // Same handling as for the center, but with entity ADDRESS and the address id.
        if (mCenterAddress != null) {
            Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mCenterAddress.getId(), "ADDRESS");
            if (outbox != null) {
                outbox.setStatus("SENDING");

                try {
                    outbox.save(mContext, false);
                } catch (GarmetixException e) {

                    CrashReporter.saveCatchExceptions(e);
                }
            } else {
                Outbox outbox1 = new Outbox();
                outbox1.setEntity("ADDRESS");
                outbox1.setRecord_id(mCenterAddress.getId());
                outbox1.setActointype("INSERT");
                outbox1.setValid(true);
                outbox1.setIsDetail(false);
                outbox1.setAccount_id(mCenterAddress.getId());
                outbox1.setValid(true);
                outbox1.setStatus("SENDING");
                try {
                    outbox1.save(mContext, false);
                } catch (GarmetixException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Sets mReadOnly to the inverse of b. readOnly(false) makes the form read-only and disables
     * the name, address, description, city and district fields. readOnly(true) only clears the
     * flag and leaves the fields as they are.
     */
    public void readOnly(boolean b) {
        mReadOnly = !b;
        if (!b) {

            mName.setEnabled(false);
            mAddress.setEnabled(false);
            description.setEnabled(false);
            mCity.setEnabled(false);
            mRegion.setEnabled(false);

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(Parameters.CUSTOMERID, mCenterID);

    }

    /**
     * Reads city.json when persian is true and city_en.json otherwise, and decodes the bytes as
     * UTF-8. It returns null when opening or reading throws IOException.
     */
    public static String loadJSONFromAsset(Context context, boolean persian) {
        String json = null;
        try {
            InputStream is;
            if (persian) {
                is = context.getAssets().open("city.json");
            } else {
                is = context.getAssets().open("city_en.json");
            }
            // The buffer is sized from available(), and one read call fills it.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Parses the RECORDS array and returns each record's city value in order, so two records give
     * a two-element array. On a JSON error it reports the error and returns null, or a partly
     * filled array if the error came inside the loop.
     */
    public static String[] getCity(Context context, boolean persian) {
        String[] items = null;
        try {
            String mdata = loadJSONFromAsset(context, persian);
            JSONObject AddPhoneCountryObject = new JSONObject(mdata);
            JSONArray AddPhoneCountry = AddPhoneCountryObject.getJSONArray("RECORDS");
            items = new String[AddPhoneCountry.length()];

            for (int i = 0; i < AddPhoneCountry.length(); i++) {
                items[i] = AddPhoneCountry.getJSONObject(i).getString("city");

            }
        } catch (JSONException e) {
            CrashReporter.saveCatchExceptions(e);

        }
        return items;

    }

    /**
     * Adapter over an ExploreSpinnerItem list shared with an activity field, so a spinner position
     * is also an index into that list. Items flagged isHeader show as a header with a divider and
     * cannot be selected.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {

        private ArrayList<ExploreSpinnerItem> mItems;

        /**
         * Bullet size in pixels, read from resources the first time a colored row needs it and
         * then reused.
         */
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
            // The position doubles as the item id.
            return position;
        }

        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        /**
         * A single view type is declared; getView and getDropDownView tell their recycled views
         * apart by the tag string instead.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override

        public int getItemViewType(int position) {
            return 0;

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when its tag is DROPDOWN. A view tagged NON_DROPDOWN
            // by getView is inflated afresh.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }
            Typeface typeface = FontGarmetix.getBobyFont(mContext);
            TextView headerTextView = (TextView) convertView.findViewById(
                    R.id.header_text);
            View headerDivider = convertView.findViewById(R.id.divider_view);
            TextView textView = (TextView) convertView.findViewById(
                    android.R.id.text1);
            if (isHeader(position)) {
                headerTextView.setText(getTitle(position));
                headerTextView.setVisibility(View.VISIBLE);
                headerTextView.setTypeface(typeface);
                textView.setVisibility(View.GONE);
                headerDivider.setVisibility(View.VISIBLE);
            } else {
                headerTextView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setTypeface(typeface);
                headerDivider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, textView);

            }
            return convertView;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Mirrors getDropDownView: only views tagged NON_DROPDOWN are reused for the closed
            // spinner.
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getLayoutInflater().inflate(R.layout.explore_spinner_item_2,
                        parent, false);
                convertView.setTag("NON_DROPDOWN");

            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // The same dp conversion as the activity uses, with the medium text dimension.
            int textSize = (int) (mContext.getResources().getDimension(
                    R.dimen.text_size_medium) / mContext.getResources()
                    .getDisplayMetrics().density);
            textView.setTextSize(textSize);
            textView.setSingleLine();

            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            if (!VLockScreen.IsRightToleft(mContext)) {
                textView.setGravity(Gravity.LEFT);
            }
            return convertView;

        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled so they cannot be picked; areAllItemsEnabled returning
            // false lets the list ask per row.
            return !isHeader(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        private String getTitle(int position) {
            // Out-of-range positions give an empty title, and getColor gives 0 for them.
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        /**
         * Sets the row's text, size and font. In right-to-left mode it also manages a dot in the
         * right compound drawable slot: a color of 0 removes the compound drawables, otherwise a
         * dot of mDotSize is created once and recolored on each reuse.
         */
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            int textSize = (int) (mContext.getResources().getDimension(
                    R.dimen.text_size_larg) / mContext.getResources()
                    .getDisplayMetrics().density);
            textView.setTextSize(textSize);

            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            if (!VLockScreen.IsRightToleft(mContext)) {
                textView.setGravity(Gravity.LEFT);
            } else {
                // Index 2 of getCompoundDrawables is the right-hand drawable. Any drawable there
                // was set by this method, so the cast holds.
                ShapeDrawable bullet = (ShapeDrawable) textView.getCompoundDrawables()[2];
                int color = getColor(position);
                if (color == 0) {
                    if (bullet != null) {

                        textView.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    if (mDotSize == 0) {
                        mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                    }
                    if (bullet == null) {
                        bullet = new ShapeDrawable(new OvalShape());

                        bullet.setIntrinsicWidth(mDotSize);
                        bullet.setIntrinsicHeight(mDotSize);
                        bullet.getPaint().setStyle(Paint.Style.FILL);
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, bullet, null);
                    }
                    bullet.getPaint().setColor(color);
                }
            }
        }
    }

    /**
     * One spinner row. tag holds the database id, with 0 for placeholder rows; title is the shown
     * text; color is used for the dropdown bullet. The underlined argument is accepted but not
     * stored.
     */
    private class ExploreSpinnerItem {

        boolean isHeader;

        /**
         * Boxed Long. Callers compare it with equals or unbox it against a long.
         */
        Long tag;

        String title;

        int color;

        ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean underlined, int color) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = color;
        }

    }

}
