/*
 * Picks which address to open a visit for, from a contact, a customer and a center loaded through
 * the DAO session by the ids given at construction. ShowDialogMethod counts the candidate
 * addresses. With exactly one it starts a VVisitIntent activity at once, and with none it shows a
 * toast. With more it fills the dialog through OnContactAddressToVisit, which calls
 * SetBillingAddress and SetCenterAddress for rows placed around the contact's own addresses. Each
 * row's click starts VVisitIntent with that row's address id and a "CONTACT" or "CUSTOMER" tag,
 * while the isContact, isCustomer and isCenter flags and the row offset temp are instance state
 * shared between these calls.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetix.model.Address;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.Customer;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VVisitIntent;

import java.util.List;

/**
 * Holds the record ids passed at construction; the click handlers read these fields when tapped,
 * so they see whatever values the fields hold at that moment.
 */
public class DialogShowAddressEvent extends View {

    /**
     * Used for resources, fonts and starting activities; the dialog itself is built on the context
     * passed to ShowDialogMethod.
     */
    Context mContext;
    long mContactID = 0;
    long mCustomerID = 0;
    long mCenterID = 0;
    long mCategoryID = 0;
    long mEventid = 0;
    /**
     * Created anew on each ShowDialogMethod call, and OnContactAddressToVisit looks up R.id.layout
     * inside it, so it must exist and have its content set before that method runs.
     */
    Dialog dialog = null;
    /**
     * Index offset for contact address rows, bumped by one when a billing row is inserted; nothing
     * in this class resets it between calls.
     */
    int temp = 0;
    /**
     * Set while counting in ShowDialogMethod to record which source added to the count; read only
     * in the single-address branch.
     */
    boolean isContact = false;
    boolean isCustomer = false;
    boolean isCenter = false;

    /**
     * Arguments are stored in order as contact, customer, center, category and event ids.
     */
    public DialogShowAddressEvent(Context c, long mCName, long mCF, long mCCN, long mCCI, long mEID) {
        super(c);
        this.mContext = c;
        this.mContactID = mCName;
        this.mCustomerID = mCF;
        this.mCenterID = mCCN;
        this.mCategoryID = mCCI;
        mEventid = mEID;
    }

    public void ShowDialogMethod(Context context) {

        dialog = new Dialog(context);

        // Each load may yield null, so the counting below checks each record before touching it.
        Center mCentering = Garmetix.getDaoSession().getCenterDao().load(mCenterID);
        Contact mContact = Garmetix.getDaoSession().getContactDao().load(mContactID);
        Customer mCustomer = Garmetix.getDaoSession().getCustomerDao().load(mCustomerID);
        long mNumcontactsAddress = 0;
        long mAddressIdContact = 0;
        // Each contact address counts once, and the first one's id is kept for the single-address
        // case; for example, a contact with 3 addresses starts the count at 3.
        if (mContact != null && mContact.getAddresses() != null && mContact.getAddresses().size() > 0) {
            mNumcontactsAddress = mContact.getAddresses().size();
            mAddressIdContact = mContact.getAddresses().get(0).getId();
            isContact = true;
        }

        // The customer adds one to the count and sets isCustomer only when its billing address is
        // null or 0; a nonzero billing address leaves both unchanged, and the center below follows
        // the same rule.
        if (mCustomer != null) {
            if (mCustomer.getBillingAddress() != null && mCustomer.getBillingAddress() != 0) {
            } else {
                mNumcontactsAddress++;
                isCustomer = true;
            }
        }
        if (mCentering != null) {
            if (mCentering.getCenterAddress() != null && mCentering.getCenterAddress() != 0) {
            } else {
                mNumcontactsAddress++;
                isCenter = true;
            }
        }


        // With a count of exactly one, only one flag can be set: a set isContact means the contact
        // had one address and the others added nothing. So at most one of the three branches below
        // starts an activity.
        if (mNumcontactsAddress == 1) {


            if (isContact && mContact != null && mAddressIdContact > 0) {

                // The contact branch passes the first contact address id tagged "CONTACT"; the
                // center branch below uses the "CUSTOMER" tag, like the customer branch.
                mContext.startActivity(new VVisitIntent(mContext, mCenterID, mCustomerID, mContactID, mAddressIdContact, mCategoryID, "CONTACT", 0, "CALENDER_EVENT", null, 0, mEventid));

            }

            if (isCustomer && mCustomer != null && mCustomer.getBillingAddress() != null) {
                mContext.startActivity(new VVisitIntent(mContext, mCenterID, mCustomerID, mContactID, mCustomer.getBillingAddress(), mCategoryID, "CUSTOMER", 0, "CALENDER_EVENT", null, 0, mEventid));
            }
            if (isCenter && mCentering != null && mCentering.getCenterAddress() != null) {
                mContext.startActivity(new VVisitIntent(mContext, mCenterID, mCustomerID, mContactID, mCentering.getCenterAddress(), mCategoryID, "CUSTOMER", 0, "CALENDER_EVENT", null, 0, mEventid));
            }

        } else if (mNumcontactsAddress > 1) {
            // FEATURE_NO_TITLE has to be requested before setContentView, because Android rejects
            // window features requested after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout);
            final TextView mDesciption = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
            Typeface mTypeFace = FontGarmetix.getBobyFont(mContext.getApplicationContext());
            mDesciption.setTypeface(mTypeFace);
            float mFontSize = mContext.getResources().getDimension(R.dimen.text_size_larg);
            // getDimension returns pixels, and dividing by density gives dp, which setTextSize
            // then treats as sp; for example, a 16sp dimension at density 2 and default font scale
            // is 32px, giving 16.
            final int sp = (int) (mFontSize / mContext.getResources().getDisplayMetrics().density);

            mDesciption.setTextSize(sp);
            mDesciption.setText(mContext.getResources().getString(R.string.SADDRESSLIST));
            mDesciption.setTextColor(R.color.text_color);

            // The content view set above must already be in place, since this method looks up
            // R.id.layout inside the dialog.
            OnContactAddressToVisit(FontGarmetix.getBobyFont(mContext.getApplicationContext()), mContact, mCustomer, mCentering);

            dialog.show();
        } else
            Toast.makeText(mContext, mContext.getResources().getString(R.string.contact_no_address), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds one vertical LinearLayout of tappable rows and appends it to R.id.layout in the
     * dialog. Insertion goes billing at index 0 (bumping temp), then center at index 0, then
     * contact addresses at temp + i. With billing, center and two contact addresses the list grows
     * [B], [C,B], [C,A0,B], [C,A0,A1,B]. When mContact is null nothing is added and the dialog
     * shows only its heading.
     */
    private void OnContactAddressToVisit(Typeface font, Contact mContact, Customer mCustomer, Center mCenter) {
        if (mContact != null) {

            LinearLayout mCreatLinear = new LinearLayout(mContext);
            mCreatLinear.setOrientation(LinearLayout.VERTICAL);
            boolean isRightToLeft = VLockScreen.IsRightToleft(mContext);

            VLockScreen.SetGravityLinearLayout(isRightToLeft, mCreatLinear);

            // Full-width params shared by every contact row in the loop.
            RelativeLayout.LayoutParams mParmsUpChild = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            List<ContactAddress> mAddresses = mContact.getAddresses();

            // The billing row is added whenever the customer has a non-null billing id,
            // independent of the isCustomer flag set while counting.
            if (mCustomer != null && mCustomer.getBillingAddress() != null) {
                SetBillingAddress(mCustomer, mCreatLinear, font);
                temp++;
            }
            if (mCenter != null) {
                SetCenterAddress(mCenter, mCreatLinear, font);
            }

            if (mAddresses.size() > 0) {

                for (int i = 0; i < mAddresses.size(); i++) {
                    RelativeLayout mRLayout = new RelativeLayout(mContext);
                    isRightToLeft = VLockScreen.IsRightToleft(mContext);

                    VLockScreen.SetGravityRelaytiveLayout(isRightToLeft, mRLayout);

                    final long addressid = mAddresses.get(i).getId();


                    // Empty or null parts are skipped; for example, city "North", label "Home" and
                    // street "Main 5" give "North: Home: Main 5".
                    String cname = "";
                    if (mAddresses.get(i).getCity() != null && !mAddresses.get(i).getCity().isEmpty())
                        cname = mAddresses.get(i).getCity() + ": ";

                    if (mAddresses.get(i).getLabel() != null && !mAddresses.get(i).getLabel().isEmpty())
                        cname += mAddresses.get(i).getLabel() + ": ";


                    String addressText = cname + mAddresses.get(i).getStreet();

                    // mId holds the address id as text at size 1, so the row carries its id with
                    // almost no visible footprint; the click handler uses the captured addressid
                    // instead.
                    TextView mId = new TextView(mContext);
                    mId.setText(addressid + "");
                    mId.setTextSize(1);
                    TextView mTextView = new TextView(mContext);
                    mTextView.setText(StringUtill.ConvertDigitsToFarsi(addressText, mContext));

                    float mFontSize = mContext.getResources().getDimension(R.dimen.text_size_normal);
                    final int sp = (int) (mFontSize / mContext.getResources().getDisplayMetrics().density);

                    mTextView.setTextSize(sp);

                    RelativeLayout.LayoutParams mParmsInChild = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    mParmsInChild.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mParmsInChild.setMargins(8, 8, 8, 8);


                    mId.setTypeface(font);
                    mTextView.setTypeface(font);

                    mRLayout.addView(mId, 0);
                    mRLayout.addView(mTextView, 1, mParmsInChild);
                    // Inserting at temp + i keeps contact rows below the center row and above the
                    // billing row; addView throws if the index exceeds the current child count.
                    mCreatLinear.addView(mRLayout, (temp + i), mParmsUpChild);

                    mRLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The grey background marks the tapped row; the dialog is left open
                            // after the activity starts.
                            view.setBackgroundColor(Color.LTGRAY);
                            mContext.startActivity(new VVisitIntent(mContext, mCenterID, mCustomerID, mContactID, addressid, mCategoryID, "CONTACT", 0, "CALENDER_EVENT", null, 0, mEventid));

                        }
                    });

                }
            }
            // R.id.layout comes from the content view set in ShowDialogMethod, and the whole row
            // list is appended to it in one step.
            LinearLayout mLayout = (LinearLayout) dialog.findViewById(R.id.layout);
            mLayout.addView(mCreatLinear);
        }
    }

    /**
     * Inserts a billing row at index 0 of the container, unboxing getBillingAddress() to long, so
     * the caller must pass a customer whose billing id is non-null. The text is ": label: street"
     * or ": street" when the address row or its label is missing, with the street taken from the
     * customer rather than the loaded address.
     */
    public void SetBillingAddress(final Customer mCustomer, LinearLayout mCreatLinear, Typeface font) {

        RelativeLayout mRLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams mParmsCustomerAddress = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        boolean isRightToLeft;
        isRightToLeft = VLockScreen.IsRightToleft(mContext);
        VLockScreen.SetGravityRelaytiveLayout(isRightToLeft, mRLayout);


        final long addressBill = mCustomer.getBillingAddress();
        Address mAddressBillings = Garmetix.getDaoSession().getAddressDao().load(mCustomer.getBillingAddress());
        String AddressBill = "";
        if (mAddressBillings != null && mAddressBillings.getLabel() != null) {
            AddressBill = ": " + mAddressBillings.getLabel();
        }


        AddressBill = AddressBill + ": " + mCustomer.getBillingAddressStreet();

        TextView mId = new TextView(mContext);
        mId.setText(addressBill + "");
        mId.setTextSize(1);

        TextView mTextView = new TextView(mContext);
        mTextView.setText(StringUtill.ConvertDigitsToFarsi(AddressBill, mContext));

        float mFontSize = mContext.getResources().getDimension(R.dimen.text_size_normal);
        final int sp = (int) (mFontSize / mContext.getResources().getDisplayMetrics().density);

        mTextView.setTextSize(sp);


        RelativeLayout.LayoutParams mParmsInChild = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mParmsInChild.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mParmsInChild.setMargins(6, 0, 6, 0);


        mId.setTypeface(font);
        mTextView.setTypeface(font);

        mRLayout.addView(mId, 0);
        mRLayout.addView(mTextView, 1, mParmsInChild);

        mCreatLinear.addView(mRLayout, 0, mParmsCustomerAddress);


        mRLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                view.setBackgroundColor(Color.LTGRAY);
                // Unlike the other rows, this one starts an activity only when a nonzero event id
                // was given.
                if (mEventid != 0) {
                    mContext.startActivity(new VVisitIntent(mContext, mCenterID, mCustomerID, mContactID, mCustomer.getBillingAddress(), mCategoryID, "CUSTOMER", 0, "CALENDER_EVENT", null, 0, mEventid));
                }
            }
        });
    }

    /**
     * Mirrors SetBillingAddress for the center's address, but reads the street from the loaded
     * Address row and always starts the activity on click, tagged "CUSTOMER".
     */
    public void SetCenterAddress(final Center mCenter, LinearLayout mCreatLinear, Typeface font) {

        RelativeLayout mRLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams mParmsCenterAddress = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        boolean isRightToLeft;
        isRightToLeft = VLockScreen.IsRightToleft(mContext);

        VLockScreen.SetGravityRelaytiveLayout(isRightToLeft, mRLayout);


        final long addressBill = mCenter.getCenterAddress();
        Address mAddressBillings = Garmetix.getDaoSession().getAddressDao().load(mCenter.getCenterAddress());
        String AddressBill = "";
        if (mAddressBillings != null && mAddressBillings.getLabel() != null) {
            AddressBill = ": " + mAddressBillings.getLabel();
        }


        AddressBill = AddressBill + ": " + mAddressBillings.getStreet();

        TextView mId = new TextView(mContext);
        mId.setText(addressBill + "");
        mId.setTextSize(1);

        TextView mTextView = new TextView(mContext);
        mTextView.setText(StringUtill.ConvertDigitsToFarsi(AddressBill, mContext));
        float mFontSize = mContext.getResources().getDimension(R.dimen.text_size_normal);
        final int sp = (int) (mFontSize / mContext.getResources().getDisplayMetrics().density);

        mTextView.setTextSize(sp);

        RelativeLayout.LayoutParams mParmsInChild = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mParmsInChild.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mParmsInChild.setMargins(6, 0, 6, 0);


        mId.setTypeface(font);
        mTextView.setTypeface(font);

        mRLayout.addView(mId, 0);
        mRLayout.addView(mTextView, 1, mParmsInChild);

        // Also inserted at index 0, so when called after SetBillingAddress the center row sits
        // above the billing row.
        mCreatLinear.addView(mRLayout, 0, mParmsCenterAddress);


        mRLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                view.setBackgroundColor(Color.LTGRAY);
                mContext.startActivity(new VVisitIntent(mContext, mCenterID, mCustomerID, mContactID, mCenter.getCenterAddress(), mCategoryID, "CUSTOMER", 0, "CALENDER_EVENT", null, 0, mEventid));

            }
        });
    }
}
