package com.garmetix.view;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.garmetix.model.Capacity;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactToContact;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.FloatingActionButtonClass;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VAddContactIntent;
import com.garmetix.view.intents.VContactRelatedProfileIntent;
import com.garmetix.view.intents.VContractIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import java.util.List;

/**
 * Profile screen for one contact. It builds the contact-to-contact, customer and segmentation-rank
 * sections at runtime and sets up the contract floating button. mID is the contact being shown.
 */
public class VContactProfile  extends BaseActivity implements SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {

    public int mTextSize;

    long mID;
    Typeface tf = null;
    boolean mRightToLeft = true;
    String mOutboxStatus =null;
    String mBefore="";
    /**
     * mBefore and mBeforeID are passed on as Parameters.BEFORE and Parameters.BEFOREID when the
     * add-related-contact screen is opened.
     */
    long mBeforeID = 0 ;

    /**
     * Fills the contact-to-contact section with one clickable row per linked sub-contact. It shows
     * the "+" add button only when the capacity flag is on and the contact belongs to none of the
     * blocking group types.
     */
    private void OnContactToContactLayout() {
        LinearLayout defLayoutMainProductDetails = (LinearLayout) findViewById(R.id.ContactToContactLayoutData);
        TextView defContactToContact = (TextView) findViewById(R.id.ContactToContactLabel);
        defContactToContact.setTypeface(tf);
        defContactToContact.setText(mContext.getResources().getString(R.string.contact_to_contact));
        defContactToContact.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        TextView mAddContactToContact = (TextView) findViewById(R.id.addContactToContact);
        boolean flagSend = true;


        // The add button needs this capacity flag. Its name means it defaults to false when no
        // value is stored.
        boolean capacity = DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_secretory_birthday);
        // The group check runs only for a stored contact (mID > 0). For mID 0 or less, flagSend
        // stays true and only the capacity flag decides.
        if (mID > 0) {

            List<Long> contactGroupIds = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
            if (contactGroupIds != null && contactGroupIds.size() > 0) {
                for (int index=0; index < contactGroupIds.size(); ++index) {
                    ContactGroup groups = Garmetix.getDaoSession().getContactGroupDao().load(contactGroupIds.get(index));
                    // One group of system, contact-to-contact, customer or event type is enough to
                    // hide the add button. The match ignores case, and a group with a null type
                    // never blocks.
                    if (groups != null && groups.getType() != null && (groups.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) || groups.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE) || groups.getType().equalsIgnoreCase(ContactGroup.CUSTOMER_TYPE) || groups.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE))) {
                        flagSend = false;
                    }
                }
            }
        }

        if (flagSend && capacity) {

            mAddContactToContact.setVisibility(View.VISIBLE);
            mAddContactToContact.setEnabled(true);
            mAddContactToContact.setTypeface(tf);
            mAddContactToContact.setText("+");
            if (mRightToLeft)
                mAddContactToContact.setGravity(Gravity.RIGHT);
            else
                mAddContactToContact.setGravity(Gravity.LEFT);
            mAddContactToContact.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

            // The listener reloads the contact on each click, so the address list it reads is
            // current at click time.
            mAddContactToContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contact contact;
                    ContactDao contactDao_from_Contact = Garmetix.getDaoSession().getContactDao();
                    contact = contactDao_from_Contact.load(mID);
                    if (contact != null && contact.getAddresses().size() > 0){
                        // With exactly one address, the add screen opens directly with that
                        // address id. With more than one, a dialog lets the user choose first.
                        if ( contact.getAddresses().size() == 1){
                            VAddContactIntent intent = new VAddContactIntent(mContext, mID,  0 , null, false , 0, 0 , true , contact.getAddresses().get(0).getId());
                            intent.putExtra(Parameters.BEFORE,mBefore);
                            intent.putExtra(Parameters.BEFOREID,mBeforeID);
                            startActivity(intent);

                        }else {
                            DialogShowContactAddress_contact_to_contact dialogShowAddressLine = new DialogShowContactAddress_contact_to_contact(mContext, contact);
                            dialogShowAddressLine.ShowDialogMethod(mContext);
                        }
                    }else {
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.contact_no_address),Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {

            // INVISIBLE keeps the button's space in the layout, unlike GONE. Disabling it also
            // blocks clicks.
            mAddContactToContact.setVisibility(View.INVISIBLE);
            mAddContactToContact.setEnabled(false);
        }
        LinearLayout mpor_product_table_details = new LinearLayout(mContext);
        mpor_product_table_details.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft)
            mpor_product_table_details.setGravity(Gravity.END);

        // Rows follow the order of this list. A sub_contact_id whose contact no longer loads is
        // skipped without a row.
        List<ContactToContact> contacts = DataBaseManager.instance(mContext).getcontact_to_contact_byContactId(mID);

        if(contacts.size() > 0){

            for(int index=0; index < contacts.size(); ++index){
                RelativeLayout row_por_products = new RelativeLayout(mContext);
                row_por_products.setGravity(Gravity.START);
                ContactDao daoCustomer = Garmetix.getDaoSession().getContactDao();
                final Contact contact = daoCustomer.load(contacts.get(index).getSub_contact_id());

                if (contact != null){

                    String contactName = contact.toString();
                    final long id = contact.getId();

                    List<Long> contactGroupIds = DataBaseManager.instance(mContext).getContactGroupsByContact(contact.getId());

                    if(contactGroupIds != null && contactGroupIds.size() > 0){

                        // Only the first group of the sub-contact is shown as its role, even if it
                        // has several.
                        ContactGroup groups = Garmetix.getDaoSession().getContactGroupDao().load(contactGroupIds.get(0));
                        if(groups != null){
                            contactName = contactName + " - " + mContext.getResources().getString(R.string.role) + ": " +  groups.getName();
                        }
                    }
                    TextView txtcustomerIdPhone = new TextView(mContext);
                    // A text of size 1 holds the row's contact id, so it is effectively hidden.
                    // Ids are derived from the row index: row 2 gets 1002 here and 20200 for the
                    // name below.
                    txtcustomerIdPhone.setId(index + 1000);
                    txtcustomerIdPhone.setText("" + id);
                    txtcustomerIdPhone.setTextSize(1);

                    TextView txtcontact_name = new TextView(mContext);
                    txtcontact_name.setId(index * 10000 + 200);
                    // Digits in the label are converted by ConvertDigitsToFarsi before display.
                    txtcontact_name.setText(StringUtill.ConvertDigitsToFarsi(contactName, mContext));
                    txtcontact_name.setTextSize(mTextSize);

                    RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft)
                        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    else
                        param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // The name is pinned to the right edge in right-to-left mode and to the left
                    // edge otherwise.
                    param2.setMargins(0, 4, 8, 0);

                    txtcustomerIdPhone.setTypeface(tf);
                    txtcontact_name.setTypeface(tf);
                    row_por_products.addView(txtcustomerIdPhone, 0);
                    row_por_products.addView(txtcontact_name, 1, param2);
                    row_por_products.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the related profile for the clicked sub-contact. The current
                            // contact mID is passed as the origin.
                            Intent intent = new VContactRelatedProfileIntent(mContext, id, "CONTACT", false, "CONTACT", mID, "");
                            startActivity(intent);
                        }
                    });

                    mpor_product_table_details.addView(row_por_products);
                }
            }
        }
        else if (!flagSend || !capacity){

            if( contacts.size() == 0) {
                TextView txtMessage = new TextView(mContext);
                txtMessage.setTextSize(mTextSize);
                txtMessage.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                txtMessage.setId(3000);
                txtMessage.setTypeface(tf);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.ALIGN_LEFT);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param.setMargins(0, 4, 8, 0);
                txtMessage.setLayoutParams(param);
                defLayoutMainProductDetails.addView(txtMessage, param);

                LinearLayout defLayoutMainProductDetails1 = (LinearLayout) findViewById(R.id.ContactToContactLayout);
                ViewGroup.LayoutParams param1 = defLayoutMainProductDetails1.getLayoutParams();
                // A height of 0 collapses the whole contact-to-contact block, so the message added
                // above is not seen either.
                param1.height = 0;
                defLayoutMainProductDetails1.setLayoutParams(param1);
            }
        }
        // The row container is always attached, even when it holds no rows.
        defLayoutMainProductDetails.addView(mpor_product_table_details);

    }

           /**
            * Fills the customer section with the customers linked to this contact. If the contact
            * itself cannot be loaded, only the section title is set and no rows or message are
            * added.
            */
           private void OnContactTocustomerLayout() {
        Contact contact;
        ContactDao contactDao_from_Contact = Garmetix.getDaoSession().getContactDao();
        contact = contactDao_from_Contact.load(mID);

        LinearLayout customerdata = (LinearLayout) findViewById(R.id.ContactCustomer);
        TextView customer = (TextView) findViewById(R.id.Customers);
        customer.setTypeface(tf);
        customer.setText(mContext.getResources().getString(R.string.SCustomer));
        customer.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        if (contact != null) {

            LinearLayout mpor_product_table_details = new LinearLayout(mContext);
            mpor_product_table_details.setOrientation(LinearLayout.VERTICAL);
            if (mRightToLeft)
                mpor_product_table_details.setGravity(Gravity.END);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            List<CustomerToContact> customerToContact_series = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(contact.getId());

            if (customerToContact_series.size() > 0) {

                for (int index = 0; index < customerToContact_series.size(); ++index) {
                    RelativeLayout row_por_products = new RelativeLayout(mContext);
                    row_por_products.setGravity(Gravity.START);
                    // customerid is captured per row so each click handler opens its own customer.
                    long customerid = customerToContact_series.get(index).getCustomer_id();
                    Customer Customers = Garmetix.getDaoSession().getCustomerDao().load(customerToContact_series.get(index).getCustomer_id());

                    // A link whose customer no longer loads is skipped without a row, so the
                    // number of rows can be less than the number of links.
                    if (Customers != null) {

                        String customerName = Customers.getName();

                        TextView txtcustomerIdPhone = new TextView(mContext);
                        // Same id scheme as the contact rows: the hidden text gets index + 1000
                        // and the name gets index * 10000 + 200.
                        txtcustomerIdPhone.setId(index + 1000);
                        txtcustomerIdPhone.setText("" + customerid);
                        txtcustomerIdPhone.setTextSize(1);

                        TextView txtcustomer_name = new TextView(mContext);
                        txtcustomer_name.setId(index * 10000 + 200);
                        txtcustomer_name.setText(StringUtill.ConvertDigitsToFarsi(customerName, mContext));
                        txtcustomer_name.setTextSize(mTextSize);

                        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        if (mRightToLeft)
                            param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        else
                            param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        param2.setMargins(0, 4, 8, 0);

                        txtcustomerIdPhone.setTypeface(tf);
                        txtcustomer_name.setTypeface(tf);
                        row_por_products.addView(txtcustomerIdPhone, 0);
                        row_por_products.addView(txtcustomer_name, 1, param2);
                        row_por_products.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes mOutboxStatus and the current contact id on to the
                                // customer profile.
                                VCustomerProfileIntent intent = new VCustomerProfileIntent(mContext, customerid, "CUSTOMER", false, mContext.getResources().getString(R.string.SCustomer), mID, mOutboxStatus);
                                startActivity(intent);
                            }
                        });

                        mpor_product_table_details.addView(row_por_products);
                    }
                }
            } else {
                TextView txtMessage = new TextView(mContext);
                txtMessage.setTextSize(mTextSize);
                txtMessage.setText(mContext.getResources().getString(R.string.SDATAISNOTAVALAIBLE));
                txtMessage.setId(3000);
                txtMessage.setTypeface(tf);
                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param1.addRule(RelativeLayout.ALIGN_LEFT);
                param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param1.setMargins(0, 4, 8, 0);
                txtMessage.setLayoutParams(param1);
                customerdata.addView(txtMessage, param1);

                LinearLayout customerDataParent = (LinearLayout) findViewById(R.id.ContactCustomer);

                ViewGroup.LayoutParams param2 = customerDataParent.getLayoutParams();
                param2.height = 0;

                customerDataParent.setLayoutParams(param2);

            }

            customerdata.addView(mpor_product_table_details);
        }
    }

    /**
     * Fills the segmentation-rank section with one row per SEGMENTATION_CONTACT_RANK record for
     * this contact. The left joins keep a record even when its product group or campaign is
     * missing, and the name columns are then null.
     */
    private void On_Seg_rank_Layout(){
        LinearLayout ldata = (LinearLayout) findViewById(R.id.Contact_rank_seg_data_Layout);
        TextView rankTitel = (TextView) findViewById(R.id.Contact_rank_seg_Text);
        rankTitel.setTypeface(tf);
        rankTitel.setText(mContext.getResources().getString(R.string.seg_contact_rank));
        rankTitel.setTextColor(ContextCompat.getColor(mContext,R.color.title_color));

        String sql = "select g.NAME as group_label , s.SEG_RANKING ,  c.NAME as CAMPAIGN_NAME , s.RANK , s.RANK_VALUE" +
                " from SEGMENTATION_CONTACT_RANK s left join PRODUCT_GROUP g on ( s.PRODUCT_GROUP_ID = g._id )" +
                " left join CAMPAIGN c on ( s.CAMPIGN_ID = c._id) where s.CONTACT_ID = " +  mID;

        Cursor cursor = DataBaseManager.instance(mContext).select(sql);
        LinearLayout rankLayout = new LinearLayout(mContext);
        rankLayout.setOrientation(LinearLayout.VERTICAL);
        if (mRightToLeft)
            rankLayout.setGravity(Gravity.END);

        // moveToFirst positions the cursor before the loop. Each pass reads the current row, and
        // moveToNext at the end advances it, so the loop runs exactly getCount() times.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            for (int index = 0; index < cursor.getCount(); ++index) {
                RelativeLayout row_data_seg_borderProductCategoryProgram = new RelativeLayout(mContext);
                row_data_seg_borderProductCategoryProgram.setBackgroundColor(Color.WHITE);
                if (mRightToLeft)
                    row_data_seg_borderProductCategoryProgram.setGravity(Gravity.END);
                else
                    row_data_seg_borderProductCategoryProgram.setGravity(Gravity.START);

                // Row view ids are offset by 1000 per role (1000, 2000, 3000, 4000, 5000 plus the
                // index). The BELOW and LEFT_OF rules inside a row refer to these ids.
                TextView txthfiddenvalue = new TextView(mContext);
                txthfiddenvalue.setId(index + 1000);
                txthfiddenvalue.setTextSize(1);

                RelativeLayout.LayoutParams paramhfiddenvalue = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramhfiddenvalue.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramhfiddenvalue.setMargins(0, 4, 8, 0);
                txthfiddenvalue.setLayoutParams(paramhfiddenvalue);

                TextView contact_rank = new TextView(mContext);
                contact_rank.setTextSize(mTextSize);
                contact_rank.setId(index + 2000);
                contact_rank.setTypeface(tf);
                RelativeLayout.LayoutParams paramContactSegRank = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramContactSegRank.addRule(RelativeLayout.LEFT_OF, txthfiddenvalue.getId());
                paramContactSegRank.setMargins(0, 4, 8, 0);
                contact_rank.setLayoutParams(paramContactSegRank);

                TextView contract_group = new TextView(mContext);
                contract_group.setTextSize(mTextSize);
                contract_group.setId(index + 3000);
                contract_group.setTypeface(tf);
                RelativeLayout.LayoutParams paramContractGroup = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramContractGroup.addRule(RelativeLayout.BELOW, contact_rank.getId());
                paramContractGroup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramContractGroup.setMargins(0, 4, 8, 0);
                contract_group.setLayoutParams(paramContractGroup);

                TextView txtcampaign = new TextView(mContext);
                txtcampaign.setTextSize(mTextSize);
                txtcampaign.setId(index + 4000);
                txtcampaign.setTypeface(tf);
                RelativeLayout.LayoutParams paramtxtcampaign = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramtxtcampaign.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                paramtxtcampaign.setMargins(0, 4, 8, 0);
                txtcampaign.setLayoutParams(paramtxtcampaign);

                // This text view never receives text. It only adds a line of space under the
                // campaign text.
                TextView empty = new TextView(mContext);
                empty.setTextSize(mTextSize);
                empty.setId(index + 5000);
                empty.setTypeface(tf);
                RelativeLayout.LayoutParams emptyrLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                emptyrLayoutParams.addRule(RelativeLayout.BELOW, txtcampaign.getId());
                emptyrLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                emptyrLayoutParams.setMargins(0, 4, 8, 0);
                empty.setLayoutParams(emptyrLayoutParams);

                String SEG_RANKING= cursor.getString(cursor.getColumnIndex("SEG_RANKING"));
                String group_label = cursor.getString(cursor.getColumnIndex("group_label"));
                String campaign_name = cursor.getString(cursor.getColumnIndex("CAMPAIGN_NAME"));

                String rank = cursor.getString(cursor.getColumnIndex("RANK"));
                // A non-empty SEG_RANKING shows that ranking and the campaign only, leaving the
                // group line blank. Otherwise RANK and the product group label are shown. A null
                // column value appears as the text "null".
                if(SEG_RANKING != null && !SEG_RANKING.equals("")) {
                    contact_rank.setText(mContext.getResources().getString(R.string.rank) + ": " + SEG_RANKING);
                    txtcampaign.setText(mContext.getResources().getString(R.string.campign) + ": " + campaign_name);

                }else{
                    contact_rank.setText(mContext.getResources().getString(R.string.rank) + ": " + rank );
                    contract_group.setText(mContext.getResources().getString(R.string.contract_group) + " " + group_label );
                    txtcampaign.setText(mContext.getResources().getString(R.string.campign) + ": " + campaign_name  );

                }

                View linedivider = new View(mContext);
                linedivider.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
                RelativeLayout.LayoutParams paramline = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramline.height = 1;
                // The divider sits below the group line. Its height of 1 makes it a thin rule
                // between rows.
                paramline.addRule(RelativeLayout.BELOW, contract_group.getId());
                paramline.setMargins(8, 8, 8, 8);

                row_data_seg_borderProductCategoryProgram.addView(txthfiddenvalue, 0, paramhfiddenvalue);
                row_data_seg_borderProductCategoryProgram.addView(contact_rank, 1, paramContactSegRank);
                row_data_seg_borderProductCategoryProgram.addView(contract_group, 2, paramContractGroup);
                row_data_seg_borderProductCategoryProgram.addView(txtcampaign, 3, paramtxtcampaign);
                row_data_seg_borderProductCategoryProgram.addView(empty, 4, emptyrLayoutParams);
                row_data_seg_borderProductCategoryProgram.addView(linedivider, 5, paramline);
                cursor.moveToNext();
                rankLayout.addView(row_data_seg_borderProductCategoryProgram);
            }
        } else {

            // With no rank rows, the whole rank section is collapsed to height 0 instead of
            // showing a message.
            LinearLayout rank_layout = (LinearLayout) findViewById(R.id.Contact_rank_seg_Layout);

            ViewGroup.LayoutParams param2 = rank_layout.getLayoutParams();
            param2.height = 0;

            rank_layout.setLayoutParams(param2);

        }

        // The rank container is attached even when empty.
        ldata.addView(rankLayout);
    }

    /**
     * Sets up the floating button that opens a new contract for this contact. It is hidden and
     * disabled when the ACL does not allow creating contracts.
     */
    public void handleFab(){
        final FloatingActionButtonClass fabone = (FloatingActionButtonClass) findViewById(R.id.fab_one);

        // The icon is looked up by the drawable name "contract" at run time, not through a
        // generated R field.
        int id = mContext.getResources().getIdentifier(  "contract", "drawable", mContext.getPackageName());

        fabone.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), id));
        fabone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Customer links are re-queried on each click. The contract is tied to the first
                // linked customer, or to customer id 0 when there is none.
                List<CustomerToContact> customerToContact_series = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(mID);
                if (customerToContact_series.size() > 0) {

                    VContractIntent intent = new VContractIntent(mContext, 0, 0, false ,  mID , "CONTACT" , "INIT" , mID, customerToContact_series.get(0).getCustomer_id());
                    startActivity(intent);
                } else {
                    VContractIntent intent = new VContractIntent(mContext, 0, 0, false ,  mID , "CONTACT" , "INIT" , mID, 0);
                    startActivity(intent);
                }
            }
        });

        // The click listener is set before this check. Disabling the button is what stops clicks
        // when creation is not allowed.
        if(!ACLUtil.getACL(mContext).isCreatable("CONTRACT")){
            fabone.setVisibility(View.INVISIBLE);
            fabone.setEnabled(false);
        }

    }
}
