/*
 * Builds and shows a dialog that lists the addresses a contact can be visited at: the customer's
 * billing address, a linked center's address and each of the contact's own addresses, one tappable
 * row apiece. ShowDialogMethod must run first, because it creates the Dialog whose R.id.layout
 * container OnContactAddressToVisit fills. Each row shows a label built from the address parts and
 * carries the address id in a TextView of size 1. Tapping a row checks the contact's visit
 * categories. Exactly one category marks the given task in_progress and starts a VVisitIntent;
 * otherwise a DialogShowVisitCategory opens, or for contact rows with no category a toast is
 * shown.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Address;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VVisitIntent;

import java.util.List;

/**
 * this dialog will use for select address in contact
 * if contact have more than one address we will show all of this
 * on a list and user select one of theme
 */
public class DialogShowAddress extends View {

/**
 * Created by ShowDialogMethod; OnContactAddressToVisit looks up its R.id.layout container, so it
 * must not run before a dialog exists.
 */
Dialog dialog = null;
Context mContext;

/**
 * Number of rows placed ahead of the contact's own addresses. It is raised by one when a billing
 * row is added and is then used as the insert offset for contact rows.
 */
int temp=0;
/**
 * Set to true when the contact has no addresses of its own or the customer has no billing address.
 */
boolean IsOnAddress=false;

/**
 * Source id, type, outbox status and task id pass unchanged into the VVisitIntent from contact
 * rows; billing and center rows send their own id and type as the source instead.
 */
long mSourceId;
String mSourceType;
String mOutboxStatus;
long mTaskId;
Contact mContact;
Customer	mCustomer;

    /**
     * Only stores its arguments; nothing is loaded from the DAO session or shown until
     * ShowDialogMethod runs.
     */
    public DialogShowAddress(Context context,
                             Contact contact,
                             Customer customer,
                             long mSourceId,
                             String mSourceType,
                             String mOutboxStatus,
                             long mTaskId) {
        super(context);
        this.mContext = context;
        this.mContact = contact;
        this.mCustomer = customer;
        this.mSourceId = mSourceId;
        this.mSourceType = mSourceType;
        this.mOutboxStatus = mOutboxStatus;
        this.mTaskId = mTaskId;

    }


    /**
     * The context given here creates the Dialog, while the stored mContext supplies resources,
     * fonts and the activity start.
     */
    public void ShowDialogMethod(Context context){

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout);
        TextView mMainTitle = (TextView) dialog.findViewById(R.id.aboutus_myCompany);

        mMainTitle.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
        // The dimension is in pixels and is divided by density to get the number setTextSize reads
        // as sp; for example, 24px at density 1.5 gives 16.
        mMainTitle.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg)
                / mContext.getResources().getDisplayMetrics().density));

        mMainTitle.setText(mContext.getResources().getString(R.string.SADDRESSLIST));
        mMainTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));





        Center mCenter = null;
        // The center is taken first from the source itself, but only when the source type is
        // exactly CENTER and a center with that id exists.
        if (mSourceType != null &&
            mSourceType.equals("CENTER")) {
            mCenter = Garmetix.getDaoSession().getCenterDao().load(mSourceId);
        }
        // Falls back to the first CenterToContact link of the contact when the source gave no
        // center; without any link, no center row is shown.
        if (mCenter == null &&
           mContact != null &&
           mContact.getId() != null) {
            List<CenterToContact> list = Garmetix.getDaoSession().getCenterToContactDao()
                    ._queryContact_CenterToContact(mContact.getId());
            if (list != null && list.size() > 0) {
                mCenter = Garmetix.getDaoSession().getCenterDao().load(list.get(0).getCenter_id());
            }
        }


        // The rows are added to the dialog before show() is called, so the dialog opens with its
        // full list.
        OnContactAddressToVisit(FontGarmetix.getBobyFont(mContext.getApplicationContext()), mContact, mCustomer, mCenter);





        dialog.show();



    }




        //get contact and view thers address
        private void OnContactAddressToVisit(Typeface typeface, final Contact contact, Customer customer, Center center) {


            // A null contact adds no rows, and the dialog shows only its title.
            if (contact != null) {


                final LinearLayout alladdress_layout = new LinearLayout(mContext);
                alladdress_layout.setOrientation(LinearLayout.VERTICAL);

                // Row gravity follows the right-to-left check from VLockScreen, so rows line up
                // with the reading direction of the locale.
                VLockScreen.SetGravityLinearLayout(VLockScreen.IsRightToleft(mContext), alladdress_layout);

                // One params object is shared by every contact row: full width and as tall as the
                // row's content.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);


                List<ContactAddress> contactaddress = contact.getAddresses();

                if (contactaddress.size() == 0) {
                    IsOnAddress = true;
                }

                // The billing row is built only when the customer has a billing address id; temp
                // then shifts the contact rows by one slot.
                if (customer != null) {
                    if (customer.getBillingAddress() != null) {
                        SetBillingAddress(customer, alladdress_layout, typeface);
                        temp++;
                    } else {
                        IsOnAddress = true;

                    }
                }
                // The billing and center rows are both inserted at index 0, and the center is
                // inserted later, so it ends up above the billing row.
                if (center != null) {
                    SetCenterAddress(center, alladdress_layout, typeface);

                }


                if (contactaddress.size() > 0) {
                    for (int i = 0; i < contactaddress.size(); i++) {

                        final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                        VLockScreen.SetGravityRelaytiveLayout(VLockScreen.IsRightToleft(mContext), relativeLayout);

                        // Captured as a final local so that the click listener of this row uses
                        // its own address id, not the loop index.
                        final long addressid = contactaddress.get(i).getId();


                        // Parts present are joined with ": " in city, label, street order; for
                        // example, city Tehran, label Home and street Main St give "Tehran: Home:
                        // Main St". A missing city or label is left out with its separator.
                        String addresscity = "";
                        if (contactaddress.get(i).getCity() != null && !contactaddress.get(i).getCity().isEmpty()) {
                            addresscity = contactaddress.get(i).getCity() + ": ";
                        }
                        if (contactaddress.get(i).getLabel() != null && !contactaddress.get(i).getLabel().isEmpty()) {
                            addresscity += contactaddress.get(i).getLabel() + ": ";
                        }


                        addresscity += contactaddress.get(i).getStreet();

                        // Carries the address id inside the row at text size 1, so it takes almost
                        // no space on screen.
                        TextView tv_id = new TextView(mContext);
                        tv_id.setText(addressid + "");
                        tv_id.setTextSize(1);

                        final TextView tv2 = new TextView(mContext);
                        // The finished label is passed through StringUtill.ConvertDigitsToFarsi
                        // before it is displayed.
                        addresscity = StringUtill.ConvertDigitsToFarsi(addresscity, mContext);
                        tv2.setText(addresscity);
                        tv2.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal)
                                / mContext.getResources().getDisplayMetrics().density));


                        RelativeLayout.LayoutParams body = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The address text is pinned to the right edge of the row with an 8-unit
                        // margin on each side.
                        body.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        body.setMargins(8, 8, 8, 8);

                        tv_id.setTypeface(typeface);
                        tv2.setTypeface(typeface);

                        relativeLayout.addView(tv_id, 0);
                        relativeLayout.addView(tv2, 1, body);

                        // Inserted at temp + i. With center and billing rows present, the list [C,
                        // B] becomes [C, A0, B] and then [C, A0, A1, B]. With only a billing row,
                        // it becomes [B, A0, A1].
                        alladdress_layout.addView(relativeLayout, temp + i, params);

                        relativeLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Greys the tapped row to show the selection; the colour is never
                                // reset in this dialog.
                                v.setBackgroundColor(Color.LTGRAY);

                                // Both ids stay 0 when the contact has no account or customer
                                // link; otherwise the first match is used.
                                long AccountId=0;
                                long CustomerId=0;
                                if(Contact.findAccountID(mContact.getId(),mContext).size() >0){
                                    AccountId = Contact.findAccountID(mContact.getId(), mContext).get(0).getAccount_id();
                                }


                                if(Contact.findCustomerID(mContact.getId(),mContext).size() >0){
                                    CustomerId = Contact.findCustomerID(mContact.getId(), mContext).get(0).getCustomer_id();
                                }


                                // The category count decides the path: one starts the visit
                                // directly, none shows a toast, and more than one asks the user to
                                // choose.
                                List<Long> Categories=Contact.findCategoiID(contact.getId(),
                                        mContext);

                                if(Categories.size()==1) {

                                    // A task id of 0 means there is no task, so nothing is loaded
                                    // or saved.
                                    if(mTaskId!=0) {
                                        Task task = Garmetix.getDaoSession().getTaskDao().load(mTaskId);
                                        task.setStatus("in_progress");
                                        // The chosen contact address id is recorded on the task
                                        // before the save.
                                        task.setContact_address_id(addressid);
                                        try {
                                            task.save(mContext, false);
                                            // After a successful save, DataBaseManager's instance
                                            // is cleared. A GarmetixException from the save is
                                            // only reported, and the visit still starts.
                                            DataBaseManager.instance(mContext).clear();
                                        } catch (GarmetixException e) {
                                            CrashReporter.saveCatchExceptions(e);
                                        }
                                    }

                                    // The single category is fetched again and its first entry is
                                    // passed, together with the chosen address and the original
                                    // source fields.
                                    mContext.startActivity(new VVisitIntent(mContext,
                                            AccountId,
                                            CustomerId,
                                            mContact.getId(),
                                            addressid,
                                            Contact.findCategoiID(mContact.getId(),
                                                    mContext).get(0),
                                            "CONTACT",
                                            mSourceId,
                                            mSourceType,
                                            mOutboxStatus,
                                            mTaskId,
                                            0L));

                                }
                                else if(Categories.size()==0){
                                   // No visit category exists for the contact, so no visit can
                                   // start; the user gets a short toast.
                                   Toast.makeText(mContext ,mContext.getResources().getString(R.string.SVISICATEGORYISNULL),Toast.LENGTH_SHORT).show();
                                }else{

                                    // The contact id is passed in two argument slots, with
                                    // customer id, source type CONTACT, mode INIT and the chosen
                                    // address id.
                                    DialogShowVisitCategory dialogshowvisitcategory=new DialogShowVisitCategory(mContext,
                                            contact.getId(),
                                            CustomerId
                                            ,contact.getId(),
                                            "CONTACT",
                                            "INIT",
                                            0L,
                                            addressid,
                                            0L);
                                    dialogshowvisitcategory.ShowDialogMethod(mContext);

                                }

                            }
                        });

                    }
                }

                // The whole list is appended to the layout's container at the end, after all rows
                // have been built.
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layout);
                linearLayout.addView(alladdress_layout);


            }


        }


    /**
     * Builds one row for the customer's billing address and places it at the top of the given
     * list. Its listener starts a customer-sourced visit.
     */
    public void SetBillingAddress(Customer customer,
                                  LinearLayout allid,
                                  Typeface typeface){

        final RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        VLockScreen.SetGravityRelaytiveLayout(VLockScreen.IsRightToleft(mContext), relativeLayout);


       // The caller calls this only when getBillingAddress() is non-null, so reading it into a
       // long is safe in that path.
       final long addressid= customer.getBillingAddress();
        Address address = Garmetix.getDaoSession().getAddressDao().load(customer.getBillingAddress());
        String addresscity="";
        if(address!=null && address.getLabel()!=null){
            addresscity+=address.getLabel();
        }
        // The label, if the Address record exists and has one, comes before ": " and the street;
        // with no label, the text starts with ": ", as in ": 12 Main St".
        addresscity+=": "+customer.getBillingAddressStreet();

        TextView tv_id = new TextView(mContext);
        tv_id.setText(addressid + "");
        tv_id.setTextSize(1);

        TextView tv2 = new TextView(mContext);
        addresscity = StringUtill.ConvertDigitsToFarsi(addresscity, mContext);
        tv2.setText(addresscity);
        tv2.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal)
                / mContext.getResources().getDisplayMetrics().density));


        RelativeLayout.LayoutParams body = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        body.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Margins here are 6 on the sides and 0 at top and bottom, tighter than the 8 used for
        // contact rows.
        body.setMargins(6, 0, 6, 0);



        tv_id.setTypeface(typeface);
        tv2.setTypeface(typeface);

        relativeLayout.addView(tv_id, 0);
        relativeLayout.addView(tv2, 1, body);

        // Index 0 puts this row before any rows already in the list.
        allid.addView(relativeLayout,0, params);


        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Color.LTGRAY);

                long AccountId=0;
                long CustomerId=0;
                if(Contact.findAccountID(mContact.getId(),mContext).size() >0){
                    AccountId = Contact.findAccountID(mContact.getId(), mContext).get(0).getAccount_id();
                }


                if(Contact.findCustomerID(mContact.getId(),mContext).size() >0){
                    CustomerId = Contact.findCustomerID(mContact.getId(), mContext).get(0).getCustomer_id();
                }


                List<Long> Categories=Contact.findCategoiID(mContact.getId(),
                        mContext);

                // Any count other than one, including zero, opens the category dialog here; unlike
                // contact rows, there is no toast.
                if(Categories.size()==1) {
                    if(mTaskId!=0) {
                        Task task = Garmetix.getDaoSession().getTaskDao().load(mTaskId);
                        task.setStatus("in_progress");
                        // The task records the billing id as its customer address, not as its
                        // contact address.
                        task.setCustomer_address_id(customer.getBillingAddress());
                        try {
                            task.save(mContext, false);
                            DataBaseManager.instance(mContext).clear();
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }

                    // The source becomes the customer itself, with type CUSTOMER, in place of the
                    // dialog's stored source id and type.
                    mContext.startActivity(new VVisitIntent(mContext,
                            AccountId,
                            CustomerId,
                            mContact.getId(),
                            customer.getBillingAddress(),
                            Contact.findCategoiID(mContact.getId(),
                                    mContext).get(0),
                            "CUSTOMER",
                            customer.getId(),
                            "CUSTOMER",
                            mOutboxStatus,
                            mTaskId,
                            0L));

                }
                else{
                    // Account id takes the slot where contact rows pass the contact id a second
                    // time.
                    DialogShowVisitCategory dialogshowvisitcategory=new DialogShowVisitCategory(mContext,
                            mContact.getId(),
                            CustomerId,
                            AccountId
                            ,"CUSTOMER",
                            "INIT",
                            0L,
                            customer.getBillingAddress(),
                            0L);
                    dialogshowvisitcategory.ShowDialogMethod(mContext);

                }

            }
        });






    }


    /**
     * Builds one row for a center's address and inserts it at index 0. Its listener starts a visit
     * sourced from the center and sends no account or customer ids.
     */
    public void SetCenterAddress(final Center center,
                                 LinearLayout allid,
                                 Typeface typeface){

        final RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        VLockScreen.SetGravityRelaytiveLayout(VLockScreen.IsRightToleft(mContext), relativeLayout);

        // Reads the center's address id into a long; the label text is built only from the Address
        // record this id loads.
        final long addressid= center.getCenterAddress();
        Address address = Garmetix.getDaoSession().getAddressDao().load(center.getCenterAddress());
        // Each present part gets a leading ": ", so label Depot and street 5 Park Rd give ":
        // Depot: 5 Park Rd". With no Address record, the text is empty.
        String addresscity="";
        if(address!=null && address.getLabel()!=null){
            addresscity+=": "+address.getLabel();
        }
        // The street is read from the loaded address only when that address exists.
        if(address!=null){
            addresscity+=": "+address.getStreet();
        }

        TextView tv_id = new TextView(mContext);
        tv_id.setText(addressid + "");
        tv_id.setTextSize(1);

        TextView tv2 = new TextView(mContext);
        addresscity = StringUtill.ConvertDigitsToFarsi(addresscity, mContext);
        tv2.setText(addresscity);
        tv2.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal)
                / mContext.getResources().getDisplayMetrics().density));


        RelativeLayout.LayoutParams body = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        body.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        body.setMargins(6, 0, 6, 0);



        tv_id.setTypeface(typeface);
        tv2.setTypeface(typeface);

        relativeLayout.addView(tv_id, 0);
        relativeLayout.addView(tv2, 1, body);


        allid.addView(relativeLayout,0, params);


        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Color.LTGRAY);


                // The listener looks up only categories; account and customer ids are never looked
                // up for center rows.
                List<Long> Categories=Contact.findCategoiID(mContact.getId(),
                        mContext);

                if(Categories.size()==1) {
                    if(mTaskId!=0) {
                        //update task
                        Task task = Garmetix.getDaoSession().getTaskDao().load(mTaskId);
                        // Only the status is updated; no address id is written to the task for a
                        // center.
                        task.setStatus("in_progress");
                        try {
                            task.save(mContext, false);
                            DataBaseManager.instance(mContext).clear();
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }

                    // Account and customer ids are passed as 0, and the source is the center id
                    // with type CENTER.
                    mContext.startActivity(new VVisitIntent(mContext,
                            0L,
                            0L,
                            mContact.getId(),
                            center.getCenterAddress(),
                            Contact.findCategoiID(mContact.getId(),
                                    mContext).get(0),
                            "CUSTOMER",
                            center.getId(),
                            "CENTER",
                            mOutboxStatus,
                            mTaskId,
                            0L));

                }
                else{
                    // Both ids stay 0 because no lookup is done for center rows.
                    long AccountId=0;
                    long CustomerId=0;

                    // The final argument carries the center id, where the other rows pass 0.
                    DialogShowVisitCategory dialogshowvisitcategory=new DialogShowVisitCategory(mContext,
                            mContact.getId(),
                            CustomerId,
                            AccountId
                            ,"CUSTOMER",
                            "INIT",
                            0L,
                            center.getCenterAddress(),
                            center.getId());
                    dialogshowvisitcategory.ShowDialogMethod(mContext);

                }

            }
        });




    }














}
