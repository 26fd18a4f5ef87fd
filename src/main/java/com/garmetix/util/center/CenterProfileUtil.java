/*
 * Static helpers fill the center profile screen from the DAO session. They build the header with
 * the name and watch star, the address block (chairman, phones, description, map and edit icons),
 * the related contact and customer lists, a section filter with delayed search, and the base-info
 * form button. Each public entry point loads the Center by id itself and casts the Context to
 * VCenterProfile, so only that activity can be passed in. generateContacts hands CenterContactData
 * rows to initAdapter, and filterAndSearch later reads the same rows back through getItems and
 * toggles their visibility, so the list must be built before any filtering.
 */
package com.garmetix.util.center;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmetix.model.Address;
import com.garmetix.model.AddressTag;
import com.garmetix.model.Capacity;
import com.garmetix.model.Center;
import com.garmetix.model.CenterPhone;
import com.garmetix.model.CenterToChairman;
import com.garmetix.model.CenterToChairmanDao;
import com.garmetix.model.Contact;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Section;
import com.garmetix.model.Watcher;
import com.garmetix.theme.FontManager;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.WatcherUtil;
import com.garmetix.util.baseinfo.BaseInfoData;
import com.garmetix.util.customer.RelatedContactDialog;
import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VCenterProfile;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.intents.VAddAddressIntent;
import com.garmetix.view.intents.VAddSectionIntent;
import com.garmetix.view.intents.VMapsIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CenterProfileUtil
{

    /**
     * Static, so one pending delayed search exists across every call to onFilterContacts; each
     * keystroke cancels the previous timer and replaces it.
     */
    private static  Timer searchDelay;

    /**
     * Casts the context to VCenterProfile and styles that activity's contact title view.
     */
    public static void setEffect (Context context,Typeface typeface,int size){
        TextView contact = (TextView) ((VCenterProfile) context).findViewById(R.id.contact);
        contact.setTypeface(typeface);
        contact.setTextSize(size);
    }


    public static void onAccountNameProfileComplete (final View header,final long centerId,final TextView centerNameTv,boolean isRightToLeft,final ImageView star,int textsize,final Context context){
        header.setBackgroundColor(Color.parseColor("#56c6d1"));

        // load returns null for an unknown id; the name then stays empty and the header still
        // renders.
        Center center = Garmetix.getDaoSession().getCenterDao().load(centerId);
        String centerName = "";
        if (center !=null)
            centerName = center.getName();

        RelativeLayout lay_toolbar = (RelativeLayout) ((VCenterProfile) context).findViewById(R.id.layout_toolbar_profile);
        centerNameTv.setText(StringUtill.ConvertDigitsToFarsi(centerName,context));
        centerNameTv.setTextColor(Color.WHITE);
        centerNameTv.setTextSize(textsize);
        centerNameTv.setGravity(Gravity.RIGHT);
        centerNameTv.setPadding(16, 16, 16, 16);
        // For left-to-right locales the toolbar is turned 180 degrees, and the name and star are
        // turned 180 degrees as well, so the layout is mirrored by rotation instead of by layout
        // direction.
        if (!isRightToLeft) {
            lay_toolbar.setRotation(180);
            centerNameTv.setRotation(180);
            star.setRotation(180);
        }
        // The star is filled when a watcher record exists for this center id in the center watcher
        // table, and white otherwise.
        if(DataBaseManager.instance(context).loadWatcherById(centerId,Watcher.CENTERSERVERTABLENAME) !=null )
        {
            star.setImageResource(R.drawable.star);
        }else
        {
            star.setImageResource(R.drawable.star_white);
        }
        // Toggling is delegated to WatcherUtil, which receives the star view so it can update the
        // icon itself.
        star.setOnClickListener(v -> {
            WatcherUtil.setWatcher(context, context.getResources().getString(R.string.SCenter), centerId, star, null);
        });
    }



    public static void onCenterAddress (final long centerId,Typeface typeface,VCenterProfile context,int textSize,boolean isRtl){

        Center center = Garmetix.getDaoSession().getCenterDao().load(centerId);

        // Both labels are set before the null check below, so they appear even when the center
        // cannot be loaded.
        getLabelTv(context, typeface, R.id.center_address_lable, StringUtill.ConvertDigitsToFarsi(context.getResources().getString(R.string.SCENTERADDRESS),context));
        getLabelTv(context, typeface, R.id.center_chairman_label, context.getResources().getString(R.string.center_to_chairman));

        if (center == null)
            return;

        TextView center_mainboss = (TextView) context.findViewById(R.id.center_chairman);
        center_mainboss.setTypeface(typeface);
        // The chairman text comes from its own query on the chairman link table, not from the
        // center entity.
        center_mainboss.setText(getChairmanString(centerId));


        TextView center_phones = (TextView) context.findViewById(R.id.center_phones);
        center_phones.setTypeface(typeface);
        center_phones.setText(getCenterPhonesString(center,context));

        TextView centerDes = (TextView) context.findViewById(R.id.center_description);
        centerDes.setTypeface(typeface);
        // Shows "-" after the label when the description is null or empty.
        centerDes.setText(context.getResources().getString(R.string.explain)
                + " : " + ((center.getDescription() == null || center.getDescription().isEmpty()) ? "-" : center.getDescription()));

        LinearLayout addressLayout = (LinearLayout)context.findViewById(R.id.layout_address_inner);

        String fullAddres = "";
        TextView centerAddress = (TextView) context.findViewById(R.id.center_address_textview);
        centerAddress.setTypeface(typeface);
        // The address is assembled as "city: label: street", skipping null parts; for example city
        // "A", null label and street "B" give "A: B".
        Address address = Garmetix.getDaoSession().getAddressDao().load(center.getCenterAddress());

        if(address != null) {
            if (address.getCity() != null)
                fullAddres += address.getCity() + ": ";
            if (address.getLabel() != null)
                fullAddres += address.getLabel() + ": ";
            if (address.getStreet() != null)
                fullAddres += address.getStreet();
        }

        // When the address has a tag with a non-empty label, a suffix naming the tag is appended,
        // with its digits converted.
        if (address!=null && address.getAddress_tag_id() != null) {
            AddressTag tag = Garmetix.getDaoSession().getAddressTagDao().load(address.getAddress_tag_id());
            if (tag != null && !tag.getLabel().isEmpty())
                fullAddres += (" "+context.getResources().getString(R.string.tag) + " " +context.getResources().getString(R.string.ADDRESS)+ ": "+ StringUtill.ConvertDigitsToFarsi(tag.getLabel(),context));
        }

        centerAddress.setText(StringUtill.ConvertDigitsToFarsi(fullAddres,context));
        centerAddress.setTextColor(ContextCompat.getColor(context,R.color.light_text_color));
        centerAddress.setGravity(Gravity.BOTTOM);

        TextView showOnMap = (TextView) context.findViewById(R.id.show_on_map);
        showOnMap.setText(context.getResources().getString(R.string.fa_map_marker));
        Typeface type=  FontManager.getTypeface(context.getApplicationContext(), "fonts/fontawesome-webfont.ttf");
        showOnMap.setTypeface(type);
        showOnMap.setTextSize(textSize);
        showOnMap.setTextColor(Color.parseColor("#0097A7"));

        // The map link is live only when both coordinates are non-null and not the literal text
        // "null", and the latitude is not a single space.
        if(address != null && address.getLat() != null && address.getLng() != null && ! address.getLat().equals("null") && ! address.getLng().equals("null") && !address.getLat().equals(" "))
        {
            showOnMap.setEnabled(true);
            showOnMap.setVisibility(View.VISIBLE);
            showOnMap.setOnClickListener((View v) -> {
                // Saves the profile's current state before leaving for the map screen.
                context.updateAndSave();
                context.startActivity(new VMapsIntent(context,"","CENTER",address.getId(),centerId,"CENTER"));
            });
        }
        else
        {
            // Without usable coordinates the icon stays visible and clickable but is grayed, and a
            // click only shows a toast.
            showOnMap.setEnabled(true);
            showOnMap.setVisibility(View.VISIBLE);
            showOnMap.setTextColor(Color.LTGRAY);
            showOnMap.setOnClickListener((View v) -> {
                Toast.makeText(context, context.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();
            });
        }


        TextView editAddress = (TextView) context.findViewById(R.id.edit_address_image);
        editAddress.setText(context.getResources().getString(R.string.fa_pencil_square_o));
        editAddress.setTypeface(type);
        editAddress.setTextSize(textSize);
        // Without edit permission on CENTER the pencil is disabled and invisible, so the click
        // listener attached below cannot fire from it.
        if(! ACLUtil.getACL(context).isEditable("CENTER"))
        {
            editAddress.setEnabled(false);
            editAddress.setVisibility(View.INVISIBLE);
        }
        editAddress.setOnClickListener((View v) -> {
            context.updateAndSave();
            // Passes the address id when one exists and 0 otherwise, so the address screen can
            // tell editing from creating.
            context.startActivity(new VAddAddressIntent(context,0, 0, centerId, address != null ? address.getId() : 0, null, 0, ""));
        });
        LinearLayout addressEditLayout = (LinearLayout) context.findViewById(R.id.layout_address_label_edit);

        // Right-to-left turns the whole address row and three of its views; left-to-right turns
        // only the label/edit row and the address text.
        if(VLockScreen.IsRightToleft(context))
        {
            addressLayout.setRotation(180);
            showOnMap.setRotation(180);
            centerAddress.setRotation(180);
            editAddress.setRotation(180);
        }else
        {
            addressEditLayout.setRotation(180);
            centerAddress.setRotation(180);
        }


    }

    /**
     * Builds a raw WHERE clause for the center's chairman links that are not deleted (flag 0 or
     * NULL). The id is a long concatenated directly, so it needs no quoting.
     */
    private static String getChairmanString (long centerId){
        CenterToChairmanDao dao = Garmetix.getDaoSession().getCenterToChairmanDao();
        String q = " WHERE T."+CenterToChairmanDao.Properties.Center_id.columnName+
                " = "+centerId+
                " AND (T."+CenterToChairmanDao.Properties.Is_deleted.columnName+
                " = 0 OR T."+CenterToChairmanDao.Properties.Is_deleted.columnName+" IS NULL)";
        List<CenterToChairman> chairmans = dao.queryRaw(q);
        // Returns "-" when no live chairman link exists.
        if (chairmans==null || chairmans.isEmpty())
            return "-";

        String string = "";
        for (int i = 0; i < chairmans.size(); i++) {
            CenterToChairman centerToChairman = chairmans.get(i);
            String name = "";
            // A link with no contact or no first name contributes an empty name but still gets a
            // separator; for example, links "Ali Reza" and one without a contact give "Ali Reza -
            // ".
            if(centerToChairman.getContact() != null && centerToChairman.getContact().getFirstName() != null) {
                name = centerToChairman.getContact().getFirstName();
                if(centerToChairman.getContact().getLastName() != null)
                    name = name.concat(" ").concat(centerToChairman.getContact().getLastName());
            }
            // The separator " - " goes after every name except the last.
            if (i==chairmans.size()-1)
                string = string.concat(name);
            else
                string = string.concat(name).concat(" - ");
        }
        return string;
    }

    /**
     * Starts from the localized phone label followed by " :", and returns only that label when the
     * center is null.
     */
    private static String getCenterPhonesString (Center center,Context context){
        StringBuilder builder = new StringBuilder(context.getResources().getString(R.string.phone)+" :");

        if (center == null)
            return builder.toString();

        List<CenterPhone> phones = center.getPhones();
        // An empty or null phone list yields the label plus " - ".
        if (phones==null || phones.isEmpty())
            builder.append(" - ");
        else
        {
            for (int i = 0; i < phones.size(); i++) {
                CenterPhone phone = phones.get(i);
                // Deleted phones add no number, but the separator is still written. For example,
                // phones a, a deleted b, and c give "label :a -  - c".
                if(phone.getDeleted() == null || phone.getDeleted().equals(false))
                    builder.append(phone.getPhone());
                if (i<phones.size()-1) builder.append(" - ");
            }
        }
        return builder.toString();
    }

    /**
     * Styles a label view with the given font and the title color. Callers ignore the returned
     * view.
     */
    private static TextView getLabelTv (VCenterProfile context,Typeface typeface,int tvId,String label){
        TextView labelTv = (TextView) context.findViewById(tvId);
        labelTv.setTypeface(typeface);
        labelTv.setText(label);
        labelTv.setTextColor(ContextCompat.getColor(context,R.color.title_color));
        return labelTv;
    }


    /**
     * Wires the contacts and customers section: titles, the add-contact button, the
     * permission-gated add-section button, and both lists.
     */
    public static void OnCenterToVisitLayout (final long centerId,Typeface typeface,VCenterProfile context,String title){
        Center center = Garmetix.getDaoSession().getCenterDao().load(centerId);

        TextView contact_title = (TextView)context.findViewById(R.id.contact);
        contact_title.setTypeface(typeface);
        contact_title.setText(context.getResources().getString(R.string.RelatedContact));
        contact_title.setTextColor(ContextCompat.getColor(context,R.color.title_color));

        ImageButton addContactBtn = (ImageButton) context.findViewById(R.id.center_add_contact);
        addContactBtn.setVisibility(View.VISIBLE);
        addContactBtn.setOnClickListener((View v) -> {
            // Opens the related-contact dialog for this center, passing the center id and the
            // fixed arguments shown.
            RelatedContactDialog.show(context, centerId, 0, true, 0);
        });

        // The add-section button is shown only when the ACL allows creating SECTION; otherwise its
        // visibility is left as the layout defines it.
        if(ACLUtil.getACL(context).isCreatable("SECTION")) {
            ImageButton addSectionBtn = (ImageButton) context.findViewById(R.id.center_add_section);
            addSectionBtn.setVisibility(View.VISIBLE);
            addSectionBtn.setOnClickListener((View v) -> {
                context.updateAndSave();
                context.startActivity(new VAddSectionIntent(context, centerId, 0,title));
            });
        }

        if(center != null) {
            // Section id 0 means all sections plus the no-section block, with no search key, and
            // the result goes straight into the adapter.
            generateContacts(context, center, title, true, 0, "");
            generateCustomers(context, center, title, "");
        }

        TextView center_customer_title= (TextView) context.findViewById(R.id.center_customer_title);
        center_customer_title.setTypeface(typeface);
        center_customer_title.setText(context.getResources().getString(R.string.contactRelatedTob2b));
        center_customer_title.setTextColor(ContextCompat.getColor(context,R.color.title_color));

        TextView add_center_to_customer = (TextView) context.findViewById(R.id.add_center_to_customer);
        // The customer-selection listener is built even when center is null, because this line
        // sits outside the null check above.
        add_center_to_customer.setOnClickListener(CenterToCustomerActions.showSelectionCustomer(context, center));

        add_center_to_customer.setTypeface(typeface);
        add_center_to_customer.setText("+");
        add_center_to_customer.setTextColor(ContextCompat.getColor(context,R.color.title_color));

    }



    // sectionIdSelected: -1 = only contacts without section, 0 = all sections, >0 = that section only
    private static void generateContacts(Context context, Center center, String center_title, boolean setContacts, long sectionIdSelected, String searckKeySelected) {
        // Rows are ordered as header followed by its contacts, once per included section.
        List<CenterContactData> items=new ArrayList<>();

        // Read once and passed to every row builder; it defaults to false when the capacity is
        // absent.
        boolean isWatcher = DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_visit_just_watcher);

        List<Section> sections = center.getSections();
        // With id 0 and sections S1 and S2, the rows are: S1 header, S1 contacts, S2 header, S2
        // contacts, then the no-section block. With id 5 only section 5's block is built. With -1
        // this loop is skipped.
        if (sections != null && !sections.isEmpty() && sectionIdSelected!=-1) {


            for (Section section : sections) {
                boolean isSectionExist = false;

                if(sectionIdSelected > 0) {
                    if(section.getId()==sectionIdSelected ) {
                        isSectionExist = true;// if section is selected
                    }
                }

                if(sectionIdSelected == 0 || isSectionExist) {
                    List<Contact> contacts = section.getSectionContacts();
                    // The header row carries the section id, so filterAndSearch can match headers
                    // and contacts by the same id.
                    items.add(new CenterContactData(section.getName(), null, true, section.getId()));

                    items.addAll(CenterContactData.prepareItem(context, isWatcher, section, true, center, center_title, contacts, searckKeySelected));
                }
            }
        }

        // The no-section block uses section id 0, which is why the spinner's "without section"
        // entry carries tag 0.
        if(sectionIdSelected == -1 || sectionIdSelected == 0)
        {
            items.add(new CenterContactData(context.getResources().getString(R.string.without_section), null, true, 0));
            items.addAll(CenterContactData.prepareItem(context, isWatcher, null, false, center, center_title, center.getCenterContactsNoSection(), searckKeySelected));
        }

        // When setContacts is false the rows are built but not handed to the adapter.
        if (setContacts)
            ((VCenterProfile) context).initAdapter(items);
    }




    public static void onFilterContacts (VCenterProfile context,EditText searchContact,Spinner filterSection,long centerId,String ti){
        Center center = Garmetix.getDaoSession().getCenterDao().load(centerId);
        // Spinner position 0 is the -1 placeholder, so the initial selection means no section
        // filter.
        ArrayList<ExploreSpinnerItem> spinnerItems = getSpinnerSectionValue(context, center);
        filterSection.setAdapter(new ExploreSpinnerAdapter(spinnerItems, context,R.layout.explore_spinner_item_2));
        filterSection.setSelection(0);

        filterSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reapplies the filter with the selected section's tag and the current search
                // text.
                filterAndSearch(context, spinnerItems.get(position).tag, searchContact.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // debounce: search only after typing pauses
                if (searchDelay != null) {
                    // Cancels the previous timer and drops its pending task, so only the latest
                    // edit triggers a search.
                    searchDelay.cancel();
                    searchDelay.purge();
                }
                searchDelay = new Timer();
                // The task runs on the Timer's own thread 900 ms after the last edit, not on the
                // UI thread.
                searchDelay.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Reads the spinner position when the task fires, not when the key was
                        // typed, so a later section change is respected.
                        filterAndSearch(context, spinnerItems.get(filterSection.getSelectedItemPosition()).tag, searchContact.getText().toString());
                    }
                }, 900);
            }
        });
    }




    /**
     * Changes visibility on the activity's existing rows in place, then pushes them back through
     * updateContactsList.
     */
    public static void filterAndSearch(Context context, long sectionId, String key) {
        VCenterProfile centerProfile = (VCenterProfile)context;
        List<CenterContactData> items = centerProfile.getItems();
        // An empty key with no section filter (tag -1 or lower) shows every row, headers included.
        if (key.isEmpty() && sectionId<=-1) {
            for (CenterContactData centerContactData : items) {
                    centerContactData.setVisible(true);
            }
        }else{
            for (CenterContactData centerContactData : items) {

                // With a section filter, only rows with that section id can show. With an empty
                // key the header and all its contacts show; otherwise only contacts whose name
                // matches show, and the header is hidden. For example, tag 0 with an empty key
                // shows just the no-section block.
                if (sectionId>-1) {
                    if (centerContactData.getSectionId()==sectionId)
                    {
                        if(key.isEmpty())
                            centerContactData.setVisible(true);
                        else                           // on search in contacts name
                            centerContactData.setVisible(!centerContactData.isHeader()&& StringUtill.hasSearchConditions(key,centerContactData.getName()));
                    }else
                        centerContactData.setVisible(false);
                }else {
                        // Without a section filter but with a key, all headers stay visible and
                        // only matching contacts show.
                        centerContactData.setVisible(centerContactData.isHeader() || (StringUtill.hasSearchConditions(key, centerContactData.getName())));
                }
            }
        }

        centerProfile.updateContactsList(items);
    }

    /**
     * The center must not be null here, since its contacts and sections are read directly.
     */
    private static ArrayList<ExploreSpinnerItem> getSpinnerSectionValue(Context context, Center center) {
        ArrayList<ExploreSpinnerItem> items = new ArrayList<>();

        // first item
        items.add(new ExploreSpinnerItem(false, (long) -1, context.getResources().getString(R.string.section), R.color.abc_background_cache_hint_selector_material_light));

        // The "without section" entry is added when the center has any contacts at all;
        // getCenterContacts is tested, not the no-section list.
        if(! center.getCenterContacts().isEmpty())
        {
            items.add(new ExploreSpinnerItem(false, (long) 0, context.getResources().getString(R.string.without_section), R.color.abc_background_cache_hint_selector_material_light));
        }

        for (Section section : center.getSections()) {
            // Each section entry uses the section id as its tag, matching the ids on the header
            // and contact rows.
            items.add(new ExploreSpinnerItem(false, section.getId(), section.getName(),R.color.abc_background_cache_hint_selector_material_light));
        }

        return items;
    }


    public static void OnBaseForm(VCenterProfile context, Typeface typeface, long centerSelected){
        Button baseForm = (Button) context.findViewById(R.id.center_base_info_form_btn);

        // With access to the form, the button opens the base-info dialog for this center. Without
        // it, the parent, which must be a RelativeLayout, is hidden.
        if (BaseInfoData.hasAccessToBaseForm(context, "form")) {
            baseForm.setTypeface(typeface);
            baseForm.setText(context.getResources().getString(R.string.show_base_form));
            baseForm.setOnClickListener(BaseInfoData.showDialog(context, "center", 0, centerSelected));
        } else {
            ((RelativeLayout) baseForm.getParent()).setVisibility(View.GONE);
        }
    }



    private static void generateCustomers(Context context, Center center, String center_title, String searckKeySelected) {
        // initCustomerAdapter is always called, with an empty list when there are no customers, so
        // stale rows are replaced.
        List<Customer> customers = center.getCenterCustomers();
        List<CenterCustomerData> items=new ArrayList<>();
        if (customers != null && !customers.isEmpty()) {
            items.addAll(CenterCustomerData.prepareItem(context, center, center_title, customers,searckKeySelected));
        }

        ((VCenterProfile) context).initCustomerAdapter(items);
    }

    /**
     * Rebuilds the chairman line from the loaded contact rows flagged as center boss, rather than
     * querying the chairman table as getChairmanString does.
     */
    public static void updateCenterChairman(VCenterProfile profile) {

        TextView centerChairman = (TextView) profile.findViewById(R.id.center_chairman);

        StringBuilder value = new StringBuilder();
        List<CenterContactData> items = profile.getItems();
        for (int i = 0; i < items.size(); i++) {
            CenterContactData data = items.get(i);
            if (!data.isHeader() && data.isCenterBoss()){
                // A first name gets a trailing space; for example first "Ali" with no last name
                // gives "Ali ".
                String name=((data.getContact().getFirstName() != null)? "".concat(data.getContact().getFirstName()).concat(" "):"");
                name=name.concat((data.getContact().getLastName() != null)? data.getContact().getLastName():"");
                // Duplicates are removed by substring test. A name already contained in the text,
                // including any empty name, which every string contains, is skipped, so "Ali Reza"
                // then "Ali" appends nothing for the second.
                if (!value.toString().contains(name)) {
                    if (value.length() > 0)
                        value.append(" - ");

                    value.append(name);
                }
            }
        }
        // Shows "-" when no boss contact contributed a name.
        if (value.toString().isEmpty())
            centerChairman.setText("-");
        else
            centerChairman.setText(value);
    }
}
