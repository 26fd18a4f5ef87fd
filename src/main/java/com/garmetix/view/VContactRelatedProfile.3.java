package com.garmetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.Address;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Visit;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VAddAddressIntent;
import com.garmetix.view.intents.VContactWorkingIntent;
import com.garmetix.view.intents.VMapsIntent;
import com.garmetix.view.intents.VOrderIntent;
import com.garmetix.view.intents.VVisitIntent;
import java.util.List;

/**
 * Profile screen that lists every address reachable from one contact: the contact's own addresses,
 * the billing address of each customer linked to it, and the address of each center linked to it.
 * Each row can offer a map pin, an edit pencil, a visit button and an order button, depending on
 * ACL rights and on the data.
 */
public class VContactRelatedProfile extends BaseActivity implements
        SyncManager.PartialUpdateListener
        , ObservableScrollView.Callbacks {

    /**
     * Id of the contact shown. Every query, intent and outbox lookup below is keyed on it, so it
     * must be set before the address sections are built.
     */
    long mID;

    public int mTextSize = 0;

    Typeface tf = null;
    public int mTextSizeicon = 0;
    boolean mRightToLeft = true;
    /**
     * Width and height in pixels given to the map pin and the edit pencil. It is cast to int
     * wherever it is used, so fractional values are truncated.
     */
    public float MAPSIZE = 25;
    /**
     * Holds the most recently decoded visit icon. Each row overwrites it, so after a build it
     * refers only to the last row's bitmap.
     */
    Bitmap mBitmapVisit = null;

    Bitmap mBitmapOrder = null;

    /**
     * Rebuilds the three address sections (contact, related customers, related centers) from the
     * database. Every section calls removeAllViews on its container before adding, so calling this
     * again replaces the rows rather than appending to them. Nothing is built when the contact row
     * cannot be loaded, although the add-address button is still configured.
     */
    private void OnContactAddressToVisitLayout() {


        final Contact con = Garmetix.getDaoSession().getContactDao().load(mID);
        // Addresses of contacts in system, contact-to-contact or event groups are not editable
        boolean Editable = true;
        // An id of zero or below skips the group lookup, so such a contact stays editable.
        if (mID > 0) {
            List<Long> CgroupsEx = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
            if (CgroupsEx != null && CgroupsEx.size()>0) {
                // One group of a blocked type is enough to lock editing. Later groups can only
                // keep Editable false and never set it back to true.
                for (int gcount = 0; gcount < CgroupsEx.size(); gcount++) {
                    ContactGroup cg = Garmetix.getDaoSession().getContactGroupDao().load(CgroupsEx.get(gcount));
                    if (cg != null && cg.getType() != null) {
                        if (cg.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE)
                                || cg.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE)
                                || cg.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)) {
                            Editable = false;
                        }
                    }
                }
            }
        }


        //Add new Address Button
        TextView addAddressRelated = (TextView) findViewById(R.id.addAddressRelated);
        // The add button needs both the ACL create right on CONTACT and an editable contact.
        // Failing either one hides it with GONE, so it takes no space in the header.
        if (ACLUtil.getACL(mContext).isCreatable("CONTACT") && Editable) {
            addAddressRelated.setTypeface(tf);
            addAddressRelated.setText("+");
            addAddressRelated.setPadding(8, 0, 8, 0);
            if (mRightToLeft) {
                addAddressRelated.setGravity(Gravity.RIGHT);
            } else {
                addAddressRelated.setGravity(Gravity.LEFT);
            }

            addAddressRelated.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

            addAddressRelated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing zero as the address id opens the address screen in create mode for
                    // this contact. The edit pencil below passes the real address id instead.
                    Intent viewIntent = new VAddAddressIntent(mContext, mID, 0, 0, 0, null, 0, "");
                    startActivity(viewIntent);
                }
            });
        } else {
            addAddressRelated.setVisibility(View.GONE);
        }

        if (con != null) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.END);

            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The list comes from the contact entity. When it is empty the contact-address
            // container is collapsed to zero height further down instead of being left empty.
            List<ContactAddress> addresses = con.getAddresses();
            if (addresses.size() > 0) {
                // One row per address of the contact
                for (int counter = 0; counter < addresses.size(); counter++) {

                    final RelativeLayout relative = new RelativeLayout(mContext);
                    relative.setGravity(Gravity.END);

                    // Loaded again for every row, although it depends only on mID. Its size alone
                    // decides whether this row gets an order button.
                    List<CustomerToContact> customerRelated = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);

                    // Captured as final so each row's click listeners keep their own address id,
                    // not the id of the last row built.
                    final long addressID = addresses.get(counter).getId();
                    // The displayed line is "city street". The space is added only when a city
                    // exists, so a missing city gives just the street with no leading blank.
                    String addressStreet = addresses.get(counter).getCity();
                    if (addressStreet == null) addressStreet = "";
                    else addressStreet = addressStreet + " ";
                    addressStreet += addresses.get(counter).getStreet();

                    // The label is shown on its own line above the street. A null label becomes an
                    // empty string so setText never receives null.
                    String addressType = addresses.get(counter).getLabel();

                    if (addressType == null) {
                        addressType = "";
                    }

                    TextView map_icon = new TextView(mContext);

                    map_icon.setText(mContext.getResources().getString(R.string.fa_map_marker));
                    Typeface font = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
                    map_icon.setTypeface(font);
                    map_icon.setTextSize(mTextSizeicon);
                    map_icon.setTextColor(Color.parseColor("#0097A7"));
                    // View ids only have to be unique inside one row's RelativeLayout, because
                    // each row gets a new layout. For counter 0 the ids are label 1, map 232,
                    // address 100, pencil 1212 and visit 1200. For counter 1 they are 2, 332,
                    // 1100, 1312 and 2200, still distinct inside the row.
                    map_icon.setId( 100 * counter + 232);

                    map_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The last argument tells the map screen which kind of owner the
                            // address belongs to. The customer and center sections pass "CUSTOMER"
                            // and "CENTER" here instead.
                            Intent viewIntent = new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CONTACT");
                            startActivity(viewIntent);

                        }
                    });


                    // Addresses without usable coordinates keep the pin visible but grey it out.
                    // The listener is replaced, so a tap shows a toast instead of opening the map.
                    if (addresses.get(counter).getLng() == null || addresses.get(counter).getLat() == null || addresses.get(counter).getLat().equals("null") || addresses.get(counter).getLng().equals("null") && !addresses.get(counter).getLat().equals(" ")) {
                        map_icon.setEnabled(true);
                        map_icon.setVisibility(View.VISIBLE);
                        map_icon.setTextColor(0xffCCCCCC);
                        // This listener replaces the map listener set above. A view holds only one
                        // OnClickListener, so the map screen is never reached for this row.
                        map_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();

                            }
                        });


                    }
                    TextView edit_icon = new TextView(mContext);
                    edit_icon.setText(mContext.getResources().getString(R.string.fa_pencil_square_o));
                    edit_icon.setTypeface(font);
                    edit_icon.setTextSize(mTextSizeicon);
                    // The pencil is placed beside the map pin by id, so its id must differ from
                    // the pin id in the same row.
                    edit_icon.setId(100 * counter + 1212);
                    edit_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent viewIntent = new VAddAddressIntent(mContext, mID, 0, 0, addressID, null, 0, "");
                            startActivity(viewIntent);
                        }
                    });
                    // INVISIBLE rather than GONE is used here. The pencil keeps its space, and the
                    // address text, which is laid out relative to the pencil's id, stays at the
                    // same position.
                    if (!ACLUtil.getACL(mContext).isEditable("CONTACT") || !Editable) {
                        edit_icon.setEnabled(false);
                        edit_icon.setVisibility(View.INVISIBLE);
                    }

                    // Tiny text holding the address id
                    TextView ID = new TextView(mContext);
                    ID.setText(addressID + "");
                    ID.setTextSize(1);
                    RelativeLayout.LayoutParams IDParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft)
                        IDParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        IDParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    TextView AddressLable = new TextView(mContext);
                    AddressLable.setText(addressType);
                    AddressLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
                    // The label id is the row index plus one, which keeps it from ever being zero.
                    // Several rules below place views BELOW this id.
                    AddressLable.setId(counter + 1);
                    AddressLable.setTextSize(mTextSize);
                    if (mRightToLeft) AddressLable.setGravity(Gravity.RIGHT);
                    else AddressLable.setGravity(Gravity.LEFT);

                    RelativeLayout.LayoutParams addressLableParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    addressLableParam.setMargins(8, 8, 8, 0);

                    TextView Address = new TextView(mContext);
                    Address.setId(1000 * counter + 100);
                    Address.setText(StringUtill.ConvertDigitsToFarsi(addressStreet, mContext));
                    Address.setTextSize(mTextSize);
                    Address.setPadding(0, 0, 4, 0);
                    if (mRightToLeft) {
                        Address.setGravity(Gravity.RIGHT);
                    } else {
                        Address.setGravity(Gravity.LEFT);
                    }

                    RelativeLayout.LayoutParams addressParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) addressParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else addressParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    int id = AddressLable.getId();
                    addressParam.addRule(RelativeLayout.BELOW, id);
                    // Despite its name, this is the layout for the map pin (see addView at index
                    // 2): a square of MAPSIZE by MAPSIZE under the label.
                    addressParam.width = (int) MAPSIZE;
                    addressParam.height = (int) MAPSIZE;
                    addressParam.setMargins(8, 8, 8, 0);

                    RelativeLayout.LayoutParams param_edit_icon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // In right-to-left mode the pencil sits to the left of the pin, in
                    // left-to-right mode to its right, so the pin is always the outermost icon on
                    // the reading side.
                    if (mRightToLeft)
                        param_edit_icon.addRule(RelativeLayout.LEFT_OF, map_icon.getId());
                    else param_edit_icon.addRule(RelativeLayout.RIGHT_OF, map_icon.getId());
                    param_edit_icon.addRule(RelativeLayout.BELOW, AddressLable.getId());
                    param_edit_icon.width = (int) MAPSIZE;
                    param_edit_icon.height = (int) MAPSIZE;
                    param_edit_icon.setMargins(8, 8, 8, 0);



                    ImageButton btnVisit = new ImageButton(mContext);
                    // The drawable is looked up by name at runtime. If no resource named "visit"
                    // exists, getIdentifier returns 0.
                    int resVisitImage = getResources().getIdentifier("visit", "drawable", mContext.getPackageName());
                    mBitmapVisit = BitmapFactory.decodeResource(getResources(),resVisitImage);
                    btnVisit.setImageBitmap(mBitmapVisit);
                    btnVisit.setId(1000 * counter + 1200);
                    btnVisit.setBackgroundColor(0xFFFFFFFF);// Color.White

                    RelativeLayout.LayoutParams paramBtnVisit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The visit button is anchored to the side opposite the text. In right-to-left
                    // mode that is the left edge.
                    if (mRightToLeft) {
                        paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    paramBtnVisit.setMargins(8, 32, 0, 0);

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                    RelativeLayout.LayoutParams paramaddress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // The address text is squeezed between the pencil and the visit button. If the
                    // visit button is not added, the rule naming its id has no view in the row to
                    // refer to.
                    if (mRightToLeft) {
                        paramaddress.addRule(RelativeLayout.LEFT_OF, edit_icon.getId());
                        paramaddress.addRule(RelativeLayout.RIGHT_OF, btnVisit.getId());
                    } else {
                        paramaddress.addRule(RelativeLayout.RIGHT_OF, edit_icon.getId());
                        paramaddress.addRule(RelativeLayout.LEFT_OF, btnVisit.getId());
                    }
                    paramaddress.addRule(RelativeLayout.BELOW, AddressLable.getId());
                    paramaddress.setMargins(8, 8, 8, 0);
                    // The text width is half the screen. On a 1080-pixel-wide display the address
                    // gets 540 px.
                    paramaddress.width = (displaymetrics.widthPixels / 2);
                    Address.setWidth(displaymetrics.widthPixels / 2);
                    // Division runs before multiplication. At 1080 px this gives 1080 / 4 = 270,
                    // then 270 * 3 = 810. At 1081 px it gives 270 * 3 = 810 as well, because the
                    // remainder is dropped.
                    int DevideWidth = displaymetrics.widthPixels / 4 * 3;
                    // Divider line below the row
                    View v = new View(mContext);
                    v.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                    RelativeLayout.LayoutParams paramDevide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramDevide.width = DevideWidth;
                    if (mRightToLeft) {
                        paramDevide.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        paramDevide.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    // A one-pixel-high view drawn in the light grey background color acts as the
                    // divider line. It is anchored below the visit button's id.
                    paramDevide.height = 1;
                    paramDevide.addRule(RelativeLayout.BELOW, btnVisit.getId());
                    paramDevide.setMargins(8, 16, 8, 4);


                    ID.setTypeface(tf);
                    Address.setTypeface(tf);
                    AddressLable.setTypeface(tf);

                    // When the contact has no linked customer, customer_id stays 0. That 0 is what
                    // CanStartVisit receives.
                    List<CustomerToContact> ctcList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                    long customer_id = 0;
                    if (ctcList.size() > 0)
                        customer_id = ctcList.get(0).getCustomer_id();

                    List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                    // The grey icon is only a visual state. It is shown when a visit cannot be
                    // started now, or when canVisitNoWatch reports true. The button still gets a
                    // click listener below, and that listener repeats these checks.
                    if (!Visit.CanStartVisit(mContext, customer_id, mID)
                            || ACLUtil.canVisitNoWatch(mContext, mID, true)) {
                        int resVisitGrayImage = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
                        mBitmapVisit = BitmapFactory.decodeResource(getResources(),resVisitGrayImage);
                        btnVisit.setImageBitmap(mBitmapVisit);
                    }


                    // Children are added at explicit indexes 0 to 4, then 5 and 6 for the optional
                    // buttons. ViewGroup.addView throws when the index is greater than the current
                    // child count, so the optional indexes below have to follow what was actually
                    // added.
                    relative.addView(ID, 0, IDParam);
                    relative.addView(AddressLable, 1, addressLableParam);
                    relative.addView(map_icon, 2, addressParam);
                    relative.addView(edit_icon, 3, param_edit_icon);
                    relative.addView(Address, 4, paramaddress);
                    // A visit button appears only when VISIT is creatable and the contact has at
                    // least one visit category. With no category there would be nothing to start.
                    if (ACLUtil.getACL(mContext).isCreatable("VISIT") && visitCat.size() > 0) {
                        relative.addView(btnVisit, 5, paramBtnVisit);
                    }
                    // A long press on the address opens the working schedule for this contact and
                    // this address, and only with the view right. It always returns true, so the
                    // press is consumed even when nothing opens.
                    Address.setOnLongClickListener(new View.OnLongClickListener() {


                        @Override
                        public boolean onLongClick(View v) {
                            if (ACLUtil.getACL(mContext).isViewable("CONTACT_WORKING_SCHEDULE")) {
                                Intent viewIntent = new VContactWorkingIntent(mContext, mID, addressID, 0);
                                startActivity(viewIntent);
                            }
                            return true;
                        }
                    });
                    // Index used for the order button. It is 6 when the visit button occupies
                    // index 5, and otherwise drops to 5 so addView never skips past the child
                    // count.
                    int position = 6;
                    // An order button needs the WEBSYS_ORDER create right and at least one
                    // customer linked to the contact.
                    if (ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER") && customerRelated.size() > 0) {
                        ImageButton btnOrder = new ImageButton(mContext);
                        int resImage = getResources().getIdentifier("order_icon", "drawable", mContext.getPackageName());
                        mBitmapOrder = BitmapFactory.decodeResource(getResources(),resImage);
                        btnOrder.setImageBitmap(mBitmapOrder);
                        btnOrder.setBackgroundColor(0xFFFFFFFF);
                        RelativeLayout.LayoutParams paramOrder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        if (mRightToLeft) {
                            paramOrder.addRule(RelativeLayout.RIGHT_OF, btnVisit.getId());
                        } else {
                            paramOrder.addRule(RelativeLayout.LEFT_OF, btnVisit.getId());
                        }
                        paramOrder.setMargins(8, 8, 0, 0);
                        btnOrder.setLayoutParams(paramOrder);
                        // Mirrors the condition under which the visit button was added. If that
                        // button is absent the row has 5 children, so index 6 would be out of
                        // range.
                        if (!ACLUtil.getACL(mContext).isCreatable("VISIT") || visitCat.size() == 0) {
                            position = 5;
                        }
                        relative.addView(btnOrder, position, paramOrder);
                        btnOrder.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                                List<CustomerToContact> customerToContactList = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
                                // An order starts only when the contact is linked to exactly one
                                // customer. With zero or several links the tap only plays the
                                // shake animation.
                                if (customerToContactList.size() == 1) {
                                    Intent viewIntent1 = new VOrderIntent(mContext, 0, ((CustomerToContact) Contact.findCustomerID(mID, mContext).get(0)).getCustomer_id(), mID, 0, mID, "CONTACT", "INIT");
                                    startActivity(viewIntent1);
                                }

                            }
                        });
                    } else {
                        // With no order button the divider goes at index 5. That is valid whether
                        // the row has 5 children (no visit button) or 6.
                        position = 5;
                    }
                    // The last row gets no divider, so the list ends without a trailing line.
                    if (counter != addresses.size() - 1)
                        relative.addView(v, position, paramDevide);
                    linearLayout.addView(relative);

                    final Contact contact = con;
                    // The listener is attached after the row has been added. That order is
                    // harmless because it only affects clicks, not layout.
                    btnVisit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // canVisitNoWatch blocks the visit with a toast before any other
                            // check. This matches the grey icon shown for the same condition.
                            if (ACLUtil.canVisitNoWatch(mContext, mID, true)) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.visit_no_wathcer_access), Toast.LENGTH_LONG).show();
                                return;
                            }
                            boolean job_license = true;
                            if (contact != null) {
                                // A null or empty job license counts as missing. When the contact
                                // itself is null the flag keeps its initial true.
                                if (contact.getJob_license() == null || contact.getJob_license().equals(""))
                                    job_license = false;
                                else job_license = true;

                            }
                            // A false result does not end the flow. The else branch shows a
                            // dialog, and its continue button runs the same start-visit steps.
                            boolean canVisit = Visit.Can_Visit_no_Job_License(mContext, mID, job_license);
                            if (canVisit) {

                                List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                long final_customer_id = 0;
                                if (customerToContactList.size() > 0)
                                    final_customer_id = customerToContactList.get(0).getCustomer_id();

                                // CanStartVisit is checked again at tap time, because the state
                                // may have changed since the icon color was chosen.
                                if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {
                                    v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                                    // Latest unsent visit of this contact in the outbox
                                    String query = " SELECT * FROM OUTBOX WHERE ( "
                                            + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                            + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                            + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                            + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                            + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                    // Rows match when their status is INIT or valid is 0, for this
                                    // contact, with entity VISIT. Ordering by creation time
                                    // descending makes moveToFirst land on the newest pending
                                    // visit.
                                    Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                    // A pending visit found in the outbox leads to a choice:
                                    // resume it, or start a new one. With no row, or when the
                                    // record no longer loads, a new visit starts directly.
                                    if (cursor.getCount() > 0) {
                                        if (cursor.moveToFirst()) {
                                            long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                            final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                            // The outbox row can point to a visit that is no
                                            // longer in the Visit table. In that case the code
                                            // falls through to starting a new visit, as if nothing
                                            // were pending.
                                            if (visitE != null) {

                                                // Creation and start times are formatted as solar
                                                // dates in the "yyyy/MM/dd hh:mm" pattern, and their
                                                // digits are converted to Farsi. The start time is
                                                // shown only when the visit has one.
                                                String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                if (visitE.getInTime() != null) {
                                                    message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                }

                                                final AlertDialog dialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                dialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                dialog.setMessage(message);

                                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Reopens the existing visit by its id instead of
                                                                // creating a new record.
                                                                Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                startActivity(viewIntent);

                                                            }
                                                        });
                                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                // Categories and the customer link are read again
                                                                // when the button is pressed. The dialog may stay
                                                                // open while the data changes underneath it.
                                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                                                long final_customer_id = 0;
                                                                if (customerToContactList.size() > 0)
                                                                    final_customer_id = customerToContactList.get(0).getCustomer_id();

                                                                // Exactly one category starts the visit with that
                                                                // category. None shows a toast. Several open a
                                                                // chooser that receives the same contact, customer
                                                                // and address ids.
                                                                if (visitCat.size() == 1) {
                                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                                    startActivity(viewIntent);
                                                                } else {
                                                                    if (visitCat.size() == 0) {
                                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                    } else {

                                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                        vCategory.ShowDialogMethod(mContext);
                                                                    }
                                                                }


                                                            }
                                                        });
                                                dialog.show();

                                                ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);

                                            } else {
                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                if (visitCat.size() == 1) {
                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                    startActivity(viewIntent);
                                                } else {
                                                    if (visitCat.size() == 0) {
                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                    } else {

                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                        vCategory.ShowDialogMethod(mContext);
                                                    }
                                                }
                                            }
                                        } else {
                                            List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                            if (visitCat.size() == 1) {
                                                Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                startActivity(viewIntent);
                                            } else {
                                                if (visitCat.size() == 0) {
                                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                } else {

                                                    DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                    vCategory.ShowDialogMethod(mContext);
                                                }
                                            }
                                        }
                                    } else {
                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                        if (visitCat.size() == 1) {
                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                            startActivity(viewIntent);
                                        } else {
                                            if (visitCat.size() == 0) {
                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                            } else {

                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                vCategory.ShowDialogMethod(mContext);
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                }
                            } else {


                                // This dialog is reached when Can_Visit_no_Job_License refuses.
                                // Its title text comes from the contact and the license flag, and
                                // its continue button still lets the user start the visit.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                TextView tv = new TextView(mContext);
                                tv.setPadding(8, 8, 16, 8);
                                tv.setGravity(Gravity.RIGHT);
                                tv.setTextSize(14);

                                tv.setText(Contact.getDialogString(mContext, contact, job_license));
                                tv.setTypeface(FontGarmetix.getBobyFont(mContext));
                                tv.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
                                alertDialogBuilder.setCustomTitle(tv);

                                alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.continue_),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The dialog is dismissed first. The outbox check
                                                // and the intents below then run on their own.
                                                dialog.cancel();
                                                List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                                long final_customer_id = 0;
                                                if (customerToContactList.size() > 0)
                                                    final_customer_id = customerToContactList.get(0).getCustomer_id();

                                                // This repeats the same start-visit decision as the
                                                // direct path above, so the two paths have to be
                                                // changed together.
                                                if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {

                                                    String query = " SELECT * FROM OUTBOX WHERE ( "
                                                            + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                                            + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                                            + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                                            + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                                            + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                                    Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                                    if (cursor.getCount() > 0) {
                                                        if (cursor.moveToFirst()) {

                                                            long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                                            final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                                            if (visitE != null) {

                                                                String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                if (visitE.getInTime() != null) {
                                                                    message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                }

                                                                final AlertDialog dialog1 = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                                dialog1.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                                dialog1.setMessage(message);

                                                                dialog1.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog2, int which) {
                                                                                Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                                startActivity(viewIntent);

                                                                            }
                                                                        });
                                                                dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog2, int which) {

                                                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                                List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                                                                long final_customer_id = 0;
                                                                                if (customerToContactList.size() > 0)
                                                                                    final_customer_id = customerToContactList.get(0).getCustomer_id();

                                                                                if (visitCat.size() == 1) {
                                                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                                                    startActivity(viewIntent);
                                                                                } else {
                                                                                    if (visitCat.size() == 0) {
                                                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                                    } else {

                                                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                                        vCategory.ShowDialogMethod(mContext);
                                                                                    }
                                                                                }


                                                                            }
                                                                        });
                                                                dialog1.show();

                                                                ((TextView) dialog1.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);

                                                            } else {
                                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                if (visitCat.size() == 1) {
                                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                                    startActivity(viewIntent);
                                                                } else {
                                                                    if (visitCat.size() == 0) {
                                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                    } else {

                                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                        vCategory.ShowDialogMethod(mContext);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                            if (visitCat.size() == 1) {
                                                                Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                                startActivity(viewIntent);
                                                            } else {
                                                                if (visitCat.size() == 0) {
                                                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                } else {

                                                                    DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                    vCategory.ShowDialogMethod(mContext);
                                                                }
                                                            }
                                                        }
                                                    } else {

                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                        if (visitCat.size() == 1) {
                                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CONTACT", mID, "CONTACT", "INIT", 0, 0);
                                                            startActivity(viewIntent);
                                                        } else {
                                                            if (visitCat.size() == 0) {
                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                            } else {

                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                vCategory.ShowDialogMethod(mContext);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                alertDialogBuilder.show();

                            }
                        }

                    });
                }

                // The container is cleared before the new rows are added, so rebuilding never
                // duplicates them.
                LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.ContactAddress);
                ContactAddress.removeAllViews();
                ContactAddress.addView(linearLayout);
            } else {

                LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.ContactAddress);
                // An empty section is collapsed to zero height, not hidden. It stays in the
                // layout, and a later call that finds addresses does not restore its height.
                ViewGroup.LayoutParams LayoutHeightParam = ContactAddress.getLayoutParams();
                LayoutHeightParam.height = 0;
                ContactAddress.setLayoutParams(LayoutHeightParam);
            }

            // customerAdress
            List<CustomerToContact> customerTocontact = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);

            if (customerTocontact.size() > 0) {

                // One row per billing address of the related customers
                LinearLayout linearLayout2 = new LinearLayout(mContext);
                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                linearLayout2.setGravity(Gravity.END);
                for (int counter = 0; counter < customerTocontact.size(); counter++) {
                    final RelativeLayout relative = new RelativeLayout(mContext);
                    relative.setGravity(Gravity.END);


                    List<CustomerToContact> customerRelated = Garmetix.getDaoSession().getCustomerToContactDao()
                            ._queryContact_CustomerToContact(mID);
                    // Customers that cannot be loaded, or that have no billing address row,
                    // produce no row at all. The counter still advances, so ids and divider
                    // decisions follow the link index, not the number of rows shown.
                    Customer custo = Garmetix.getDaoSession().getCustomerDao().load(customerTocontact.get(counter).getCustomer_id());

                    if (custo != null) {
                        Address address = Garmetix.getDaoSession().getAddressDao().load(custo.getBillingAddress());

                        if (address != null) {
                            // The customer id is captured per row. The order button uses this
                            // customer, while the visit flow resolves the customer from the
                            // contact's first link.
                            final long customerID = custo.getId();
                            final long addressID = address.getId();
                            String addressStreet = address.getCity();
                            if (addressStreet == null) addressStreet = "";
                            else addressStreet = addressStreet + " ";
                            String addressType = address.getLabel();

                            if (addressType == null) {
                                addressType = "";
                            } else {
                                addressType = addressType + " ";
                            }
                            // Here the label is also put into the address text: "city label
                            // street". For example, city "A", label "B" and street "C" give "A B
                            // C". The label TextView shows "B " as well.
                            addressStreet += addressType + address.getStreet();


                            TextView ID = new TextView(mContext);
                            ID.setText(addressID + "");
                            ID.setTextSize(1);
                            RelativeLayout.LayoutParams IDParam = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft)
                                IDParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else
                                IDParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            TextView AddressLable = new TextView(mContext);
                            AddressLable.setText(addressType);
                            AddressLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
                            AddressLable.setId(counter + 1);
                            AddressLable.setTextSize(mTextSize);
                            if (mRightToLeft) AddressLable.setGravity(Gravity.RIGHT);
                            else AddressLable.setGravity(Gravity.LEFT);


                            TextView map_icon = new TextView(mContext);

                            map_icon.setText(mContext.getResources().getString(R.string.fa_map_marker));
                            Typeface font = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
                            map_icon.setTypeface(font);
                            map_icon.setTextSize(mTextSizeicon);
                            map_icon.setTextColor(Color.parseColor("#0097A7"));
                            // These map pin ids (100 * counter + 2325) follow a different formula
                            // from the contact section. They only have to be distinct from the
                            // other ids inside the same row.
                            map_icon.setId(100 * counter + 2325);

                            map_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The owner kind "CUSTOMER" makes the map screen resolve the
                                    // address as a customer's billing address.
                                    Intent viewIntent = new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CUSTOMER");
                                    startActivity(viewIntent);

                                }
                            });


                            if (address.getLng() == null || address.getLat() == null || address.getLat().equals("null") || address.getLng().equals("null") && !address.getLat().equals(" ")) {
                                map_icon.setEnabled(true);
                                map_icon.setVisibility(View.VISIBLE);
                                map_icon.setTextColor(0xffCCCCCC);
                                map_icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();

                                    }
                                });


                            }


                            RelativeLayout.LayoutParams addressLableParam = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                            addressLableParam.setMargins(8, 8, 8, 0);

                            TextView Address = new TextView(mContext);
                            Address.setId(1000 * counter + 100);
                            Address.setText(StringUtill.ConvertDigitsToFarsi(addressStreet, mContext));
                            Address.setTextSize(mTextSize);
                            Address.setPadding(0, 0, 4, 0);
                            if (mRightToLeft) {
                                Address.setGravity(Gravity.RIGHT);
                            } else {
                                Address.setGravity(Gravity.LEFT);
                            }


                            RelativeLayout.LayoutParams addressParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) addressParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else addressParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            addressParam.addRule(RelativeLayout.BELOW, AddressLable.getId());
                            addressParam.width = (int) MAPSIZE;
                            addressParam.height = (int) MAPSIZE;
                            addressParam.setMargins(8, 8, 8, 0);


                            ImageButton btnVisit = new ImageButton(mContext);
                            int resVisitImage = getResources().getIdentifier("visit", "drawable", mContext.getPackageName());
                            mBitmapVisit = BitmapFactory.decodeResource(getResources(),resVisitImage);
                            btnVisit.setImageBitmap(mBitmapVisit);
                            btnVisit.setId(1000 * counter + 1200);
                            btnVisit.setBackgroundColor(0xFFFFFFFF);// Color.White

                            RelativeLayout.LayoutParams paramBtnVisit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) {
                                paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            } else {
                                paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            }
                            // The top margin is 8 here, while the contact and center rows use 32,
                            // so the visit button sits higher in customer rows.
                            paramBtnVisit.setMargins(8, 8, 0, 0);

                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                            RelativeLayout.LayoutParams paramaddress = null;
                            paramaddress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) {
                                // Customer rows have no edit pencil. The address text is placed
                                // directly beside the map pin.
                                paramaddress.addRule(RelativeLayout.LEFT_OF, map_icon.getId());
                                paramaddress.addRule(RelativeLayout.BELOW, AddressLable.getId());
                                paramaddress.addRule(RelativeLayout.RIGHT_OF, btnVisit.getId());
                            } else {
                                paramaddress.addRule(RelativeLayout.RIGHT_OF, map_icon.getId());
                                paramaddress.addRule(RelativeLayout.BELOW, AddressLable.getId());
                                paramaddress.addRule(RelativeLayout.LEFT_OF, btnVisit.getId());
                            }
                            paramaddress.setMargins(8, 8, 8, 0);

                            paramaddress.width = (displaymetrics.widthPixels / 2);
                            Address.setWidth(displaymetrics.widthPixels / 2);
                            if (mRightToLeft)
                                Address.setGravity(Gravity.RIGHT);
                            else Address.setGravity(Gravity.LEFT);
                            int DevideWidth = displaymetrics.widthPixels / 4 * 3;
                            View v = new View(mContext);
                            v.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                            RelativeLayout.LayoutParams paramDevide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            paramDevide.width = DevideWidth;
                            if (mRightToLeft) {
                                paramDevide.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            } else {
                                paramDevide.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            }
                            paramDevide.height = 1;
                            paramDevide.addRule(RelativeLayout.BELOW, btnVisit.getId());
                            paramDevide.setMargins(8, 16, 8, 4);


                            ID.setTypeface(tf);
                            Address.setTypeface(tf);
                            AddressLable.setTypeface(tf);


                            List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                            // The grey-icon check uses this row's customer id. The tap handler
                            // instead uses the first customer linked to the contact.
                            if (!Visit.CanStartVisit(mContext, customerID, mID)
                                    || ACLUtil.canVisitNoWatch(mContext, mID, true)) {
                                int resVisitGrayImage = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
                                mBitmapVisit = BitmapFactory.decodeResource(getResources(),resVisitGrayImage);
                                btnVisit.setImageBitmap(mBitmapVisit);
                            }


                            // Only indexes 0 to 3 are fixed here, because customer rows have one
                            // view fewer than contact rows.
                            relative.addView(ID, 0, IDParam);
                            relative.addView(AddressLable, 1, addressLableParam);
                            relative.addView(map_icon, 2, addressParam);
                            relative.addView(Address, 3, paramaddress);

                            // Next free index. It is 5 after a visit button and 4 without one.
                            int position;
                            if (ACLUtil.getACL(mContext).isCreatable("VISIT") && visitCat.size() > 0) {
                                relative.addView(btnVisit, 4, paramBtnVisit);
                                position = 5;
                            } else {
                                position = 4;
                            }
                            if (ACLUtil.getACL(mContext).isCreatable("WEBSYS_ORDER")
                                    && customerRelated.size() > 0) {
                                ImageButton btnOrder = new ImageButton(mContext);

                                int resImage = getResources().getIdentifier("order_icon", "drawable", mContext.getPackageName());
                                mBitmapOrder = BitmapFactory.decodeResource(getResources(),resImage);
                                btnOrder.setImageBitmap(mBitmapOrder);
                                btnOrder.setBackgroundColor(0xFFFFFFFF);

                                RelativeLayout.LayoutParams paramOrder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                if (mRightToLeft) {
                                    paramOrder.addRule(RelativeLayout.RIGHT_OF, btnVisit.getId());
                                } else {
                                    paramOrder.addRule(RelativeLayout.LEFT_OF, btnVisit.getId());
                                }
                                paramOrder.setMargins(8, 8, 0, 0);
                                btnOrder.setLayoutParams(paramOrder);
                                // Without the VISIT right the visit button was not added and the
                                // count is 4. When VISIT is allowed but there are no categories,
                                // position is already 4 from the branch above.
                                if (!ACLUtil.getACL(mContext).isCreatable("VISIT")) {
                                    position = 4;
                                }
                                relative.addView(btnOrder, position, paramOrder);

                                btnOrder.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));


                                        // Unlike the contact section, this order button does not
                                        // check how many customers are linked. It always orders
                                        // for this row's customer.
                                        Intent viewIntent = new VOrderIntent(mContext, 0, customerID, mID, 0, mID, "CONTACT", "INIT");
                                        startActivity(viewIntent);
                                    }
                                });
                            } else position--;
                            // With an order button the divider index goes from 5 to 6 (count 6),
                            // or from 4 to 5 (count 5). Either way it is appended at the end.
                            if (counter != customerTocontact.size() - 1) {
                                position++;
                                relative.addView(v, position, paramDevide);
                            }
                            linearLayout2.addView(relative);

                            final Contact contact = con;
                            btnVisit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // This handler has no canVisitNoWatch guard. That check only
                                    // sets the icon color for customer rows.
                                    boolean job_license = true;
                                    if (contact != null) {
                                        if (contact.getJob_license() == null || contact.getJob_license().equals(""))
                                            job_license = false;
                                        else job_license = true;

                                    }
                                    boolean canVisit = Visit.Can_Visit_no_Job_License(mContext, mID, job_license);
                                    if (canVisit) {

                                        List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                        // The customer is resolved again at tap time, defaulting
                                        // to 0L when there is no link. It is final because the
                                        // nested dialog listeners capture it.
                                        final long final_customer_id = customerToContactList.size() > 0
                                                ? customerToContactList.get(0).getCustomer_id() : 0L;

                                        if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {
                                            v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                                            String query = " SELECT * FROM OUTBOX WHERE ( "
                                                    + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                                    + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                                    + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                                    + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                                    + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                            Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                            if (cursor.getCount() > 0) {
                                                if (cursor.moveToFirst()) {

                                                    long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                                    final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                                    if (visitE != null) {

                                                        String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        if (visitE.getInTime() != null) {
                                                            message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        }

                                                        final AlertDialog dialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                        dialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                        dialog.setMessage(message);

                                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                        startActivity(viewIntent);

                                                                    }
                                                                });
                                                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                        if (visitCat.size() == 1) {
                                                                            // The entity type passed here is "CUSTOMER" and the
                                                                            // address is the customer's billing address, while
                                                                            // the owner passed is still the contact.
                                                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                            startActivity(viewIntent);
                                                                        } else {
                                                                            if (visitCat.size() == 0) {
                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                            } else {

                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                                vCategory.ShowDialogMethod(mContext);
                                                                            }
                                                                        }


                                                                    }
                                                                });
                                                        dialog.show();

                                                        ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
                                                    } else {
                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                        if (visitCat.size() == 1) {
                                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                            startActivity(viewIntent);
                                                        } else {
                                                            if (visitCat.size() == 0) {
                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                            } else {

                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                vCategory.ShowDialogMethod(mContext);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                    if (visitCat.size() == 1) {
                                                        Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                        startActivity(viewIntent);
                                                    } else {
                                                        if (visitCat.size() == 0) {
                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                        } else {

                                                            DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                            vCategory.ShowDialogMethod(mContext);
                                                        }
                                                    }
                                                }
                                            } else {
                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                if (visitCat.size() == 1) {
                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                    startActivity(viewIntent);
                                                } else {
                                                    if (visitCat.size() == 0) {
                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                    } else {

                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                        vCategory.ShowDialogMethod(mContext);
                                                    }
                                                }
                                            }

                                        } else {
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {


                                        // The refusal dialog for customer rows. Unlike the contact
                                        // version, its continue button does not cancel the dialog
                                        // before it proceeds.
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                        TextView tv = new TextView(mContext);
                                        tv.setPadding(8, 8, 16, 8);
                                        tv.setGravity(Gravity.RIGHT);
                                        tv.setTextSize(14);

                                        tv.setText(Contact.getDialogString(mContext, contact, job_license));
                                        tv.setTypeface(FontGarmetix.getBobyFont(mContext));
                                        tv.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
                                        alertDialogBuilder.setCustomTitle(tv);

                                        alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.continue_),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                                        final long final_customer_id = customerToContactList.size() > 0
                                                                ? customerToContactList.get(0).getCustomer_id() : 0L;

                                                        if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {

                                                            String query = " SELECT * FROM OUTBOX WHERE ( "
                                                                    + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                                                    + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                                                    + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                                                    + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                                                    + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                                            Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                                            if (cursor.getCount() > 0) {
                                                                if (cursor.moveToFirst()) {

                                                                    long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                                                    final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                                                    if (visitE != null) {

                                                                        String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                        if (visitE.getInTime() != null) {
                                                                            message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                        }

                                                                        final AlertDialog dialog1 = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                                        dialog1.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                                        dialog1.setMessage(message);

                                                                        dialog1.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog2, int which) {
                                                                                        Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                                        startActivity(viewIntent);

                                                                                    }
                                                                                });
                                                                        dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog2, int which) {

                                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                                        if (visitCat.size() == 1) {
                                                                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                                            startActivity(viewIntent);
                                                                                        } else {
                                                                                            if (visitCat.size() == 0) {
                                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                                            } else {

                                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                                                vCategory.ShowDialogMethod(mContext);
                                                                                            }
                                                                                        }


                                                                                    }
                                                                                });
                                                                        dialog1.show();

                                                                        ((TextView) dialog1.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
                                                                    } else {
                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                        if (visitCat.size() == 1) {
                                                                            Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                            startActivity(viewIntent);
                                                                        } else {
                                                                            if (visitCat.size() == 0) {
                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                            } else {

                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                                vCategory.ShowDialogMethod(mContext);
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                    if (visitCat.size() == 1) {
                                                                        Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                        startActivity(viewIntent);
                                                                    } else {
                                                                        if (visitCat.size() == 0) {
                                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                        } else {

                                                                            DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                            vCategory.ShowDialogMethod(mContext);
                                                                        }
                                                                    }
                                                                }
                                                            } else {

                                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                if (visitCat.size() == 1) {
                                                                    Intent viewIntent = new VVisitIntent(mContext, 0, final_customer_id, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                    startActivity(viewIntent);
                                                                } else {
                                                                    if (visitCat.size() == 0) {
                                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                    } else {

                                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, final_customer_id, mID, "CONTACT", "INIT", 0, addressID, 0);
                                                                        vCategory.ShowDialogMethod(mContext);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                        alertDialogBuilder.show();

                                    }
                                }

                            });

                        }
                    }
                    LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.CustomerAddress);
                    // The section is made visible explicitly. The collapsed branch below only sets
                    // its height and never changes visibility.
                    ContactAddress.setVisibility(View.VISIBLE);
                    ContactAddress.removeAllViews();
                    ContactAddress.addView(linearLayout2);

                }
            } else {

                LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.CustomerAddress);
                ViewGroup.LayoutParams LayoutHeightParam = ContactAddress.getLayoutParams();
                LayoutHeightParam.height = 0;
                ContactAddress.setLayoutParams(LayoutHeightParam);
            }
            //centerAdress
            List<CenterToContact> cetCenterCon = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(mID);

            if (cetCenterCon.size() > 0) {

                // One row per address of the related centers
                LinearLayout linearLayout3 = new LinearLayout(mContext);
                linearLayout3.setOrientation(LinearLayout.VERTICAL);
                linearLayout3.setGravity(Gravity.END);
                for (int counter = 0; counter < cetCenterCon.size(); counter++) {
                    RelativeLayout relative = new RelativeLayout(mContext);
                    relative.setGravity(Gravity.END);


                    // Centers that cannot be loaded, or that have no address row, are skipped
                    // silently.
                    Center center = Garmetix.getDaoSession().getCenterDao().load(cetCenterCon.get(counter).getCenter_id());

                    if (center != null) {
                        Address address = Garmetix.getDaoSession().getAddressDao().load(center.getCenterAddress());

                        if (address != null) {
                            // The center id is captured per row and handed to the category chooser
                            // as its last argument.
                            final long centerIDC = center.getId();
                            final long addressID = address.getId();
                            String addressStreet = address.getCity();
                            if (addressStreet == null) addressStreet = "";
                            else addressStreet = addressStreet + " ";
                            String addressType = address.getLabel();

                            if (addressType == null) {
                                addressType = "";
                            } else {
                                addressType = addressType + " ";
                            }
                            addressStreet += addressType + address.getStreet();


                            TextView ID = new TextView(mContext);
                            ID.setText(addressID + "");
                            ID.setTextSize(1);
                            RelativeLayout.LayoutParams IDParam = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft)
                                IDParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else
                                IDParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            TextView AddressLable = new TextView(mContext);
                            AddressLable.setText(addressType);
                            AddressLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
                            AddressLable.setId(counter + 1);
                            AddressLable.setTextSize(mTextSize);
                            if (mRightToLeft) AddressLable.setGravity(Gravity.RIGHT);
                            else AddressLable.setGravity(Gravity.LEFT);


                            RelativeLayout.LayoutParams addressLableParam = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else addressLableParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                            addressLableParam.setMargins(8, 8, 8, 0);

                            TextView Address = new TextView(mContext);
                            Address.setId(1000 * counter + 100);
                            Address.setText(StringUtill.ConvertDigitsToFarsi(addressStreet, mContext));
                            Address.setTextSize(mTextSize);
                            Address.setPadding(0, 0, 4, 0);
                            if (mRightToLeft) {
                                Address.setGravity(Gravity.RIGHT);
                            } else {
                                Address.setGravity(Gravity.LEFT);
                            }


                            TextView map_icon = new TextView(mContext);


                            map_icon.setText(mContext.getResources().getString(R.string.fa_map_marker));
                            Typeface font = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
                            map_icon.setTypeface(font);
                            map_icon.setTextSize(mTextSizeicon);
                            map_icon.setTextColor(Color.parseColor("#0097A7"));
                            // Another offset (100 * counter + 23255) keeps the pin id apart from
                            // the address and visit ids of the same row.
                            map_icon.setId(100 * counter + 23255);
                            map_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The owner kind "CENTER" tells the map screen which table the
                                    // address id belongs to.
                                    Intent viewIntent = new VMapsIntent(mContext, "", "CONTACT", addressID, mID, "CENTER");
                                    startActivity(viewIntent);

                                }
                            });


                            if (address.getLng() == null || address.getLat() == null || address.getLat().equals("null") || address.getLng().equals("null") && !address.getLat().equals(" ")) {
                                map_icon.setEnabled(true);
                                map_icon.setVisibility(View.VISIBLE);
                                map_icon.setTextColor(0xffCCCCCC);
                                map_icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();

                                    }
                                });


                            }

                            RelativeLayout.LayoutParams addressParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) addressParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            else addressParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            addressParam.addRule(RelativeLayout.BELOW, AddressLable.getId());
                            addressParam.width = (int) MAPSIZE;
                            addressParam.height = (int) MAPSIZE;
                            addressParam.setMargins(8, 8, 8, 0);

                            ImageButton btnVisit = new ImageButton(mContext);
                            Resources res = getResources();
                            String pack = mContext.getPackageName();
                            int resId = res.getIdentifier("visit", "drawable", pack);
                            btnVisit.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
                            btnVisit.setId(1000 * counter + 1200);
                            btnVisit.setBackgroundColor(0xFFFFFFFF);// Color.White

                            RelativeLayout.LayoutParams paramBtnVisit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) {
                                paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            } else {
                                paramBtnVisit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            }
                            paramBtnVisit.setMargins(8, 32, 0, 0);

                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                            RelativeLayout.LayoutParams paramaddress = null;
                            paramaddress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (mRightToLeft) {
                                paramaddress.addRule(RelativeLayout.LEFT_OF, map_icon.getId());
                                paramaddress.addRule(RelativeLayout.BELOW, AddressLable.getId());
                                paramaddress.addRule(RelativeLayout.RIGHT_OF, btnVisit.getId());
                            } else {
                                paramaddress.addRule(RelativeLayout.RIGHT_OF, map_icon.getId());
                                paramaddress.addRule(RelativeLayout.BELOW, AddressLable.getId());
                                paramaddress.addRule(RelativeLayout.LEFT_OF, btnVisit.getId());
                            }
                            paramaddress.setMargins(8, 8, 8, 0);

                            paramaddress.width = (displaymetrics.widthPixels / 2);
                            Address.setWidth(displaymetrics.widthPixels / 2);
                            if (mRightToLeft)
                                Address.setGravity(Gravity.RIGHT);
                            else Address.setGravity(Gravity.LEFT);
                            int DevideWidth = displaymetrics.widthPixels / 4 * 3;
                            // Divider is prepared but center rows are added without it
                            View v = new View(mContext);
                            v.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                            RelativeLayout.LayoutParams paramDevide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            paramDevide.width = DevideWidth;
                            paramDevide.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            paramDevide.height = 1;
                            paramDevide.addRule(RelativeLayout.BELOW, btnVisit.getId());
                            paramDevide.setMargins(8, 16, 8, 4);


                            ID.setTypeface(tf);
                            Address.setTypeface(tf);
                            AddressLable.setTypeface(tf);

                            // The grey-icon check for center rows uses the contact's first linked
                            // customer, not the center.
                            List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                            List<CustomerToContact> ctcList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                            long customer_id = 0;
                            if (ctcList.size() > 0)
                                customer_id = ctcList.get(0).getCustomer_id();

                            if (!Visit.CanStartVisit(mContext, customer_id, mID)
                                    || ACLUtil.canVisitNoWatch(mContext, mID, true)) {
                                int resVisitGrayImage = getResources().getIdentifier("visit_gray_icon", "drawable", mContext.getPackageName());
                                mBitmapVisit = BitmapFactory.decodeResource(getResources(),resVisitGrayImage);
                                btnVisit.setImageBitmap(mBitmapVisit);
                            }


                            // Added without layout params, so the RelativeLayout's defaults apply
                            // to the id text.
                            relative.addView(ID, 0);
                            relative.addView(AddressLable, 1, addressLableParam);
                            relative.addView(map_icon, 2, addressParam);
                            relative.addView(Address, 3, paramaddress);
                            // Center rows have no order button and no divider. The visit button,
                            // when present, is the last child at index 4.
                            if (ACLUtil.getACL(mContext).isCreatable("VISIT")) {
                                if (visitCat.size() > 0) {
                                    relative.addView(btnVisit, 4, paramBtnVisit);
                                }
                            }
                            Address.setOnLongClickListener(new View.OnLongClickListener() {


                                @Override
                                public boolean onLongClick(View v) {
                                    if (ACLUtil.getACL(mContext).isViewable("CONTACT_WORKING_SCHEDULE")) {
                                        // The schedule screen gets the address id in the last slot
                                        // here. Contact rows pass it in the slot before, which
                                        // separates center addresses from contact addresses.
                                        Intent viewIntent = new VContactWorkingIntent(mContext, mID, 0, addressID);
                                        startActivity(viewIntent);
                                    }
                                    return true;
                                }
                            });

                            linearLayout3.addView(relative);

                            final Contact contact = con;
                            // Captured as final so the nested listeners can read the center id
                            // when they are tapped.
                            final Center center2 = center;
                            btnVisit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    boolean job_license = true;
                                    if (contact != null) {
                                        if (contact.getJob_license() == null || contact.getJob_license().equals(""))
                                            job_license = false;
                                        else job_license = true;

                                    }
                                    boolean canVisit = Visit.Can_Visit_no_Job_License(mContext, mID, job_license);
                                    if (canVisit) {

                                        List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                        long final_customer_id = 0;
                                        if (customerToContactList.size() > 0)
                                            final_customer_id = customerToContactList.get(0).getCustomer_id();

                                        if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {
                                            v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                                            String query = " SELECT * FROM OUTBOX WHERE ( "
                                                    + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                                    + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                                    + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                                    + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                                    + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                            Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                            if (cursor.getCount() > 0) {
                                                if (cursor.moveToFirst()) {

                                                    long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                                    final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                                    if (visitE != null) {

                                                        String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        if (visitE.getInTime() != null) {
                                                            message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                        }

                                                        final AlertDialog dialog = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                        dialog.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                        dialog.setMessage(message);

                                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                        startActivity(viewIntent);

                                                                    }
                                                                });
                                                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                        if (visitCat.size() == 1) {
                                                                            // For center rows the center id goes in the first id
                                                                            // slot and the customer is 0. The entity string
                                                                            // passed is still "CUSTOMER".
                                                                            Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                            startActivity(viewIntent);
                                                                        } else {
                                                                            if (visitCat.size() == 0) {
                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                            } else {
                                                                                // The chooser receives customer 0 and the center id,
                                                                                // mirroring the single-category intent above.
                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                                vCategory.ShowDialogMethod(mContext);
                                                                            }
                                                                        }


                                                                    }
                                                                });
                                                        dialog.show();

                                                        ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
                                                    } else {
                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                        if (visitCat.size() == 1) {
                                                            Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                            startActivity(viewIntent);
                                                        } else {
                                                            if (visitCat.size() == 0) {
                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                            } else {

                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                vCategory.ShowDialogMethod(mContext);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                    if (visitCat.size() == 1) {
                                                        Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                        startActivity(viewIntent);
                                                    } else {
                                                        if (visitCat.size() == 0) {
                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                        } else {

                                                            DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                            vCategory.ShowDialogMethod(mContext);
                                                        }
                                                    }
                                                }
                                            } else {

                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                if (visitCat.size() == 1) {
                                                    Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                    startActivity(viewIntent);
                                                } else {
                                                    if (visitCat.size() == 0) {
                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                    } else {

                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                        vCategory.ShowDialogMethod(mContext);
                                                    }
                                                }
                                            }

                                        } else {
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        // The refusal dialog for center rows. Its continue button
                                        // resolves the customer but starts visits with customer 0
                                        // and the center id.
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                        TextView tv = new TextView(mContext);
                                        tv.setPadding(8, 8, 16, 8);
                                        tv.setGravity(Gravity.RIGHT);
                                        tv.setTextSize(14);

                                        tv.setText(Contact.getDialogString(mContext, contact, job_license));
                                        tv.setTypeface(FontGarmetix.getBobyFont(mContext));
                                        tv.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
                                        alertDialogBuilder.setCustomTitle(tv);

                                        alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.continue_),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        List<CustomerToContact> customerToContactList = DataBaseManager.instance(mContext).getCustomerToContactFromcontactID(mID);
                                                        long final_customer_id = 0;
                                                        if (customerToContactList.size() > 0)
                                                            final_customer_id = customerToContactList.get(0).getCustomer_id();

                                                        if (Visit.CanStartVisit(mContext, final_customer_id, mID)) {

                                                            String query = " SELECT * FROM OUTBOX WHERE ( "
                                                                    + OutboxDao.Properties.Status.columnName + " = 'INIT' OR "
                                                                    + OutboxDao.Properties.Valid.columnName + " = " + 0 + " ) "
                                                                    + " AND " + OutboxDao.Properties.Contact_id.columnName + " = " + mID
                                                                    + " AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + "VISIT" + "' "
                                                                    + " Order by " + OutboxDao.Properties.CreatedAt.columnName + " desc ";
                                                            Cursor cursor = DataBaseManager.instance(mContext).select(query);
                                                            if (cursor.getCount() > 0) {
                                                                if (cursor.moveToFirst()) {

                                                                    long c = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Record_id.columnName));
                                                                    final Visit visitE = Garmetix.getDaoSession().getVisitDao().load(c);

                                                                    if (visitE != null) {

                                                                        String message = mContext.getResources().getString(R.string.creat_time) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getCreatedAt().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                        if (visitE.getInTime() != null) {
                                                                            message += " \n" + mContext.getResources().getString(R.string.start_time_visit) + ": " + StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(visitE.getInTime().getTime(), "yyyy/MM/dd hh:mm"), mContext);
                                                                        }

                                                                        final AlertDialog dialog1 = new AlertDialog.Builder(VContactRelatedProfile.this).create();
                                                                        dialog1.setTitle(mContext.getResources().getString(R.string.visit_in_init));
                                                                        dialog1.setMessage(message);

                                                                        dialog1.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.continue_visit),
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog2, int which) {
                                                                                        Intent viewIntent = new VVisitIntent(mContext, mContext.getResources().getString(R.string.SVisitData), visitE.getId(), false, null, mID, "CONTACT", "INIT");
                                                                                        startActivity(viewIntent);

                                                                                    }
                                                                                });
                                                                        dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.new_visit),
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog2, int which) {

                                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                                        if (visitCat.size() == 1) {
                                                                                            Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                                            startActivity(viewIntent);
                                                                                        } else {
                                                                                            if (visitCat.size() == 0) {
                                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                                            } else {

                                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                                                vCategory.ShowDialogMethod(mContext);
                                                                                            }
                                                                                        }


                                                                                    }
                                                                                });
                                                                        dialog1.show();

                                                                        ((TextView) dialog1.findViewById(android.R.id.message)).setGravity(Gravity.RIGHT);
                                                                    } else {
                                                                        List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                        if (visitCat.size() == 1) {
                                                                            Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                            startActivity(viewIntent);
                                                                        } else {
                                                                            if (visitCat.size() == 0) {
                                                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                            } else {

                                                                                DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                                vCategory.ShowDialogMethod(mContext);
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                    if (visitCat.size() == 1) {
                                                                        Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                        startActivity(viewIntent);
                                                                    } else {
                                                                        if (visitCat.size() == 0) {
                                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                        } else {

                                                                            DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                            vCategory.ShowDialogMethod(mContext);
                                                                        }
                                                                    }
                                                                }
                                                            } else {

                                                                List<Long> visitCat = Contact.findCategoiID(mID, mContext);
                                                                if (visitCat.size() == 1) {
                                                                    Intent viewIntent = new VVisitIntent(mContext, center2.getId(), 0, mID, addressID, visitCat.get(0), "CUSTOMER", mID, "CONTACT", "INIT", 0, 0);
                                                                    startActivity(viewIntent);
                                                                } else {
                                                                    if (visitCat.size() == 0) {
                                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.SVISICATEGORYISNULL), Toast.LENGTH_SHORT).show();
                                                                    } else {

                                                                        DialogShowVisitCategory vCategory = new DialogShowVisitCategory(mContext, mID, 0, mID, "CONTACT", "INIT", 0, addressID, centerIDC);
                                                                        vCategory.ShowDialogMethod(mContext);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.SCANNOT_startVisit), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                        alertDialogBuilder.show();

                                    }
                                }

                            });

                        }
                    }
                    LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.CenterAddress);
                    // This container is cleared before visibility is set. The customer section
                    // does the same two steps in the opposite order, with the same result.
                    ContactAddress.removeAllViews();
                    ContactAddress.setVisibility(View.VISIBLE);
                    ContactAddress.addView(linearLayout3);

                }
            } else {

                LinearLayout ContactAddress = (LinearLayout) findViewById(R.id.CenterAddress);
                // With no linked centers the section is collapsed to zero height, like the other
                // two empty cases.
                ViewGroup.LayoutParams LayoutHeightParam = ContactAddress.getLayoutParams();
                LayoutHeightParam.height = 0;
                ContactAddress.setLayoutParams(LayoutHeightParam);
            }

        }

    }
}
