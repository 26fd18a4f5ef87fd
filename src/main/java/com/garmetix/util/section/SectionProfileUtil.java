/*
 * Fills the section profile screen of a VSectionProfile from the database and wires up its
 * controls. setInfo sets the toolbar title from the center and section names, builds an address
 * line from the center's stored Address and its tag, sets up a map button and a permission-gated
 * add-contact button, and writes the section detail rows. It then attaches a search watcher that
 * waits for a pause in typing before loadContacts switches the screen's contact items between
 * visible and hidden. The one static Timer is shared by every watcher, so each keystroke cancels
 * whatever search is still pending. updateSectionHeadInfo rebuilds the head-nurse row from the
 * screen's current contact items instead of the database query that getSectionHeads runs.
 */
package com.garmetix.util.section;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmetix.model.Address;
import com.garmetix.model.AddressTag;
import com.garmetix.model.Capacity;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Section;
import com.garmetix.model.SectionToHeadNurse;
import com.garmetix.model.SectionToHeadNurseDao;
import com.garmetix.theme.FontManager;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.center.CenterContactData;
import com.garmetix.util.customer.RelatedContactDialog;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VSectionProfile;
import com.garmetix.view.intents.VMapsIntent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.greendao.query.QueryBuilder;

public class SectionProfileUtil {
    /**
     * Single static debounce timer shared by every search field this class wires up; it is
     * replaced on each text change and is null until the first one.
     */
    private static Timer searchDelay;

    /**
     * The search field's text at call time becomes the initial filter given to prepareItem, and
     * initAdapter runs last, after every view and the text watcher are set up.
     */
    public static void setInfo(VSectionProfile context, Center center, Section section, boolean rightToLeft, Typeface typeface, String text, EditText searchFiled){
        // header
        int normalTextSize = (int) (context.getResources().getDimension(R.dimen.text_size_normal) / context.getResources().getDisplayMetrics().density);
        View headerSession = context.findViewById(R.id.header_session);
        TextView toolbarTitle = context.findViewById(R.id.toolbar_title_profile_name);
        toolbarTitle.setTypeface(typeface);
        headerSession.setBackgroundColor(Color.parseColor("#56c6d1"));
        final String centerName = center.getName() + " - " + section.getName();
        RelativeLayout linearLayout = context.findViewById(R.id.layout_toolbar_profile);
        toolbarTitle.setText(StringUtill.ConvertDigitsToFarsi(centerName, context));
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setTextSize(normalTextSize);
        toolbarTitle.setGravity(Gravity.RIGHT);
        toolbarTitle.setPadding(16, 16, 16, 16);
        // Rotating the container 180 degrees flips its layout, and rotating the title by another
        // 180 degrees turns its text upright again while its position stays mirrored.
        if (!rightToLeft) {
            linearLayout.setRotation(180);
            toolbarTitle.setRotation(180);
        }

        TextView addressLabel = context.findViewById(R.id.center_address_lable);
        addressLabel.setTypeface(typeface);
        addressLabel.setText(StringUtill.ConvertDigitsToFarsi(context.getResources().getString(R.string.SCENTERADDRESS), context));
        addressLabel.setTextColor(ContextCompat.getColor(context, R.color.title_color));

        LinearLayout addressLL = context.findViewById(R.id.layout_address_inner);
        TextView addressTextView = context.findViewById(R.id.center_address_textview);
        addressTextView.setTypeface(typeface);

        // The address may be absent, and then the line stays empty; otherwise city, label and
        // street are each added only when non-null, so city "A", label "B" and street "C" give "A:
        // B: C".
        Address address = Garmetix.getDaoSession().getAddressDao().load(center.getCenterAddress());
        String textViewAddress = "";
        if (address != null) {
            if (address.getCity() != null)
                textViewAddress += address.getCity() + ": ";
            if (address.getLabel() != null)
                textViewAddress += address.getLabel() + ": ";
            if (address.getStreet() != null)
                textViewAddress += address.getStreet();

        }
        // The tag suffix is added only when the address has a tag id and the loaded tag exists
        // with a non-empty label.
        if (address != null && address.getAddress_tag_id() != null) {
            //load address_tag
            AddressTag addressTag = Garmetix.getDaoSession().getAddressTagDao().load(address.getAddress_tag_id());
            if (addressTag != null && !addressTag.getLabel().isEmpty()) {
                textViewAddress += " " + context.getResources().getString(R.string.tag) + " " + context.getResources().getString(R.string.ADDRESS) + ": " + StringUtill.ConvertDigitsToFarsi(addressTag.getLabel(), context);
            }
        }
        addressTextView.setText(StringUtill.ConvertDigitsToFarsi(textViewAddress, context));
        addressTextView.setTextColor(ContextCompat.getColor(context, R.color.light_text_color));
        addressTextView.setGravity(Gravity.BOTTOM);

        // Same px-to-dp conversion as normalTextSize, for the larger map icon.
        int xlargeTextSize = (int) (context.getResources().getDimension(R.dimen.text_size_xlarge) / context.getResources().getDisplayMetrics().density);

        TextView showOnMap = context.findViewById(R.id.show_on_map);
        showOnMap.setText(context.getResources().getString(R.string.fa_map_marker));
        // The marker glyph comes from a string resource and only renders as an icon with this icon
        // font applied.
        showOnMap.setTypeface(FontManager.getTypeface(context.getApplicationContext(), "fonts/fontawesome-webfont.ttf"));
        showOnMap.setTextSize(xlargeTextSize);
        showOnMap.setTextColor(Color.parseColor("#0097A7"));

        // Coordinates count as usable only when lat and lng are both non-null, neither is the
        // literal text "null", and lat is not a single space.
        if (address != null && address.getLat() != null && address.getLng() != null && !address.getLat().equals("null") && !address.getLng().equals("null") && !address.getLat().equals(" ")) {
            showOnMap.setEnabled(true);
            showOnMap.setVisibility(View.VISIBLE);

            // The screen's state is saved before the map intent starts, and the address id and
            // center id are passed along so the map can locate this center.
            showOnMap.setOnClickListener(v -> {
                context.updateAndSave();
                context.startActivity(new VMapsIntent(context, "", "CENTER", address.getId(), center.getId(), "CENTER"));
            });
        } else {
            // Without usable coordinates the button stays visible and clickable but is greyed out,
            // and a tap only shows a toast explaining that coordinates are missing.
            showOnMap.setEnabled(true);
            showOnMap.setVisibility(View.VISIBLE);
            showOnMap.setTextColor(Color.LTGRAY);
            showOnMap.setOnClickListener(v -> {
                Toast.makeText(context, context.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();
            });

        }

        TextView contactLabel = context.findViewById(R.id.contact);
        contactLabel.setTypeface(typeface, Typeface.BOLD);
        contactLabel.setTextSize(normalTextSize);
        // The add-contact button is shown only when the ACL allows creating or editing CONTACT;
        // otherwise its visibility is left as the layout defines it.
        if (ACLUtil.getACL(context).isCreatable("CONTACT") || ACLUtil.getACL(context).isEditable("CONTACT")) {
            ImageButton addContact = context.findViewById(R.id.section_add_contact);
            addContact.setVisibility(View.VISIBLE);
            addContact.setOnClickListener(v -> RelatedContactDialog.show(context, center.getId(), 0L, true, section.getId()));
        }


        TextView sectionCapacity = context.findViewById(R.id.section_capacity);
        TextView sectionCode = context.findViewById(R.id.section_code);
        TextView sectionType = context.findViewById(R.id.section_type);
        TextView sectionPhone = context.findViewById(R.id.section_phones);
        TextView sectionTurnOver = context.findViewById(R.id.section_monthly_turn_over);
        TextView sectionHeadNurse = context.findViewById(R.id.section_head_nurse);
        TextView sectionDescription = context.findViewById(R.id.section_description);

        sectionCapacity.setTypeface(typeface);
        sectionCode.setTypeface(typeface);
        sectionType.setTypeface(typeface);
        sectionPhone.setTypeface(typeface);
        sectionTurnOver.setTypeface(typeface);
        sectionHeadNurse.setTypeface(typeface);
        sectionDescription.setTypeface(typeface);

        // Capacity and monthly turnover show "-" when they are null or zero; code, type and
        // description show "-" when they are null or empty.
        String capacity = context.getResources().getString(R.string.section_capacity) + " : " + (section.getCapacity() != null && section.getCapacity() != 0 ? section.getCapacity() : "-");
        String code = context.getResources().getString(R.string.code) + (section.getCode() != null && !section.getCode().isEmpty() ? section.getCode() : "-");
        String sectype = context.getResources().getString(R.string.type) + " : " + (section.getSectionType() != null && !section.getSectionType().isEmpty() ? section.getSectionType() : "-");
        String turn_over = context.getResources().getString(R.string.turn_over_label) + " : " + (section.getMonthlyTurnOver() != null && section.getMonthlyTurnOver() != 0 ? section.getMonthlyTurnOver() : "-");
        String description = context.getResources().getString(R.string.explain) + " : " + (section.getDescription() != null && !section.getDescription().isEmpty() ? section.getDescription() : "-");

        sectionCapacity.setText(capacity);
        sectionCode.setText(code);
        sectionType.setText(sectype);
        sectionTurnOver.setText(turn_over);
        sectionPhone.setText(getSectionPhones(section, context));
        sectionHeadNurse.setText(getSectionHeads(section, context));
        sectionDescription.setText(description);

        // The result is passed to prepareItem as its hasManager argument.
        boolean hasManager = DataBaseManager.instance(context).loadCapacityByNameDefaultFalse(Capacity.capacity_visit_just_watcher);

        searchFiled.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // With no contact items loaded there is nothing to filter, so no search is
                // scheduled.
                if (context.getItems().isEmpty()) {
                    return;
                }

                // delay the search until typing pauses for 900 ms
                if (searchDelay != null) {
                    searchDelay.cancel();
                    searchDelay.purge();
                }
                searchDelay = new Timer();
                searchDelay.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        SectionProfileUtil.loadContacts(context, editable.toString());
                    }
                }, 900);
            }
        });
        context.initAdapter(CenterContactData.prepareItem(context, hasManager, section, true, center, text, section.getSectionContacts(), searchFiled.getText().toString()));
    }

    /**
     * Changes the visibility flags of the screen's own item list in place and hands that same list
     * back to the screen.
     */
    private static void loadContacts(final VSectionProfile context, String newText) {
        List<CenterContactData> filteredList = context.getItems();
        // An empty query shows every item, headers included; a non-empty query hides all headers
        // and shows only items whose name meets StringUtill.hasSearchConditions.
        if (newText.isEmpty()) {
            for (CenterContactData model : filteredList) {
                model.setVisible(true);
            }
        } else {
            for (CenterContactData model : filteredList) {
                model.setVisible(!model.isHeader() && StringUtill.hasSearchConditions(newText, model.getName()));
            }
        }
        context.updateContactsList(filteredList);
    }

    /**
     * Builds "label :" followed by each phone not flagged deleted, with " - " after each one, so
     * phones p1 and p2 give "label :p1 - p2 - ". A null or empty phone list adds a single " - ",
     * and a null section returns the label alone.
     */
    private static String getSectionPhones(Section section, Context context) {
        StringBuilder result = new StringBuilder(context.getResources().getString(R.string.phone) + " :");
        if (section != null) {
            List<com.garmetix.model.SectionPhone> secPhones = section.getPhones();
            if (secPhones != null && !secPhones.isEmpty()) {
                for (com.garmetix.model.SectionPhone secphone : secPhones) {
                    // A null deleted flag counts as not deleted.
                    if (secphone.getDeleted() == null || secphone.getDeleted().equals(false)) {
                        String iPhone = secphone.getPhone();
                        result.append(iPhone);
                        result.append(" - ");
                    }

                }
            } else {
                result.append(" - ");
            }
        }
        return result.toString();
    }

    /**
     * Queries head-nurse links for this section whose deletion flag is null or false, then loads
     * each linked Contact to build its name.
     */
    private static String getSectionHeads(Section section, Context context) {
        StringBuilder result = new StringBuilder(context.getResources().getString(R.string.head_nurse_label) + " : ");
        if (section != null) {
            QueryBuilder<com.garmetix.model.SectionToHeadNurse> queryBuilder = Garmetix.getDaoSession().getSectionToHeadNurseDao().queryBuilder();
            List<SectionToHeadNurse> sectionToHeadNurse = queryBuilder.where(SectionToHeadNurseDao.Properties.Section_id.eq(section.getId()),
                    queryBuilder.or(
                            SectionToHeadNurseDao.Properties.Is_deleted.isNull(),
                            SectionToHeadNurseDao.Properties.Is_deleted.eq(false)
                    )).list();
            if (sectionToHeadNurse != null && !sectionToHeadNurse.isEmpty()) {
                for (int j = 0; j < sectionToHeadNurse.size(); j++) {
                    SectionToHeadNurse secToHead = sectionToHeadNurse.get(j);

                    // Repeats the deletion check already made by the query, so only live links are
                    // written.
                    if (secToHead.getIs_deleted() == null || secToHead.getIs_deleted().equals(false)) {
                        Contact contact = Garmetix.getDaoSession().getContactDao().load(secToHead.getContact_id());

                        // The name is written as first name, then prefix, then last name, each
                        // part only when non-empty and the later two led by a space.
                        if (contact.getFirstName() != null && !contact.getFirstName().isEmpty()) {
                            result.append(contact.getFirstName());
                        }
                        if (contact.getNamePrefix() != null && !contact.getNamePrefix().isEmpty()) {
                            result.append(" ");
                            result.append(contact.getNamePrefix());
                        }
                        if (contact.getLastName() != null && !contact.getLastName().isEmpty()) {
                            result.append(" ");
                            result.append(contact.getLastName());
                        }
                    }
                    // The separator goes by list position, so two heads give "label : A X - B Y"
                    // with no trailing separator.
                    if (j < sectionToHeadNurse.size() - 1) {
                        result.append(" - ");
                    }
                }
            } else {
                result.append(" - ");
            }
        }
        return result.toString();
    }

    /**
     * Rebuilds the head-nurse row from the in-memory items flagged as section heads with a
     * non-zero section id, without querying the database.
     */
    public static void updateSectionHeadInfo(VSectionProfile context){
        TextView textView = context.findViewById(R.id.section_head_nurse);
        StringBuilder result = new StringBuilder(context.getResources().getString(R.string.head_nurse_label) + " : ");

        if (context.getItems() != null && !context.getItems().isEmpty()) {
            for (int j = 0; j < context.getItems().size(); j++) {
                CenterContactData centerContactData = context.getItems().get(j);

                if (centerContactData.getSectionId() != 0L && centerContactData.isSectionHead()) {
                    // " - " is added before a name only once the builder is longer than 11
                    // characters.
                    if (result.length() > 11)
                    result.append(" - ");

                    Contact contact = centerContactData.getContact();

                    if (contact.getFirstName() != null && !contact.getFirstName().isEmpty()) {
                        result.append(contact.getFirstName());
                    }
                    if (contact.getNamePrefix() != null && !contact.getNamePrefix().isEmpty()) {
                        result.append(" ");
                        result.append(contact.getNamePrefix());
                    }
                    if (contact.getLastName() != null && !contact.getLastName().isEmpty()) {
                        result.append(" ");
                        result.append(contact.getLastName());
                    }
                }
            }
        } else {
            result.append(" - ");
        }
        textView.setText(result);
    }
}
