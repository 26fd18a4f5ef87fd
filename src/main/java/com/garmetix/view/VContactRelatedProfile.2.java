package com.garmetix.view;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CaseEntityDao;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.Contract;
import com.garmetix.model.ContractDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.ProductGroup;
import com.garmetix.model.SubContactGroup;
import com.garmetix.model.VisitDao;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.ui.widget.ObservableScrollView;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VContractViewIntent;

import java.util.List;

public class VContactRelatedProfile extends BaseActivity implements SyncManager.PartialUpdateListener, ObservableScrollView.Callbacks {
    long mID;
    ImageButton mShowRelateRecordButtomContract;
    //used to set text size dynamically
    public int mTextSize;
    //typeface applied to the views of this screen
    Typeface tf = null;

    int mCursorCountVisit = 0;
    int mCursorCountOrder = 0;
    int mCursorCountCaseEntity = 0;

    boolean mRightToLeft = true;

    boolean mShowRelateRecordVisit = false;
    boolean mShowRelateRecordOrder = false;
    boolean mShowRelateRecordCaseEntity = false;
    boolean mShowRelateRecordContract = false;

    boolean mReadOnly = false;

    LinearLayout mRelateRecordItemContract = null;

    private void OnSubContactGroup() {
        TextView contactSubGroupLabel = (TextView) findViewById(R.id.SubContactGoupText);
        contactSubGroupLabel.setTypeface(this.tf);
        contactSubGroupLabel.setText(mContext.getResources().getString(R.string.sub_contact_group));
        contactSubGroupLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        List<Long> contactGroupsId = DataBaseManager.instance(mContext).getContactGroupsByContact(mID);
        ContactGroup contactGroup = null;
        if (contactGroupsId != null && contactGroupsId.size() > 0) {
            for (int i = 0; i < contactGroupsId.size(); i++) {
                contactGroup = Garmetix.getDaoSession().getContactGroupDao().load(contactGroupsId.get(i));
                // Groups that are missing, have no type, or have a type other than system, contact
                // to contact or event are skipped; only those three types hide the section.
                if (contactGroup == null || contactGroup.getType() == null || (!contactGroup.getType().equalsIgnoreCase(ContactGroup.SYSTEM_TYPE) && !contactGroup.getType().equalsIgnoreCase(ContactGroup.CONTACT_TO_CONTACT_TYPE) && !contactGroup.getType().equalsIgnoreCase(ContactGroup.EVENT_TYPE)))
                    continue;

                //the contact belongs to a system, contact to contact or event group, so this item is hidden
                LinearLayout parentLayout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
                ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
                // The section is hidden by forcing its height to 0, so it keeps its place in the
                // layout but takes no space. Later code may still fill its children.
                params.height = 0;
                parentLayout.setLayoutParams(params);
            }
        }

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null) {
            List<Long> mListSubGroups = DataBaseManager.instance(mContext).getSubContactGroupsByContact(mID);
            // This assumes getSubContactGroupsByContact never returns null for an existing
            // contact, since size() is called without a check.
            if (mListSubGroups.size() > 0) {
                LinearLayout linearLayoutM = new LinearLayout(mContext);
                linearLayoutM.setOrientation(LinearLayout.VERTICAL);

                if (mRightToLeft)
                    linearLayoutM.setGravity(Gravity.END);

                for (int row = 0; row < mListSubGroups.size(); row++) {
                    RelativeLayout linearLayoutB = new RelativeLayout(mContext);
                    linearLayoutB.setGravity(Gravity.START);
                    RelativeLayout.LayoutParams layoutparamsB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);


                    SubContactGroup currentGroup = Garmetix.getDaoSession().getSubContactGroupDao().load(mListSubGroups.get(row));
                    // An unknown sub group id still gets a row, showing an empty name.
                    String subContactGroupName = "";
                    if (currentGroup != null)
                        subContactGroupName = currentGroup.getName();

                    TextView textViewName = new TextView(mContext);
                    //view id is unique per row: 100, 110, 120...
                    textViewName.setId(row * 10 + 100);
                    textViewName.setText(StringUtill.ConvertDigitsToFarsi("" + subContactGroupName, mContext));
                    textViewName.setTextSize(mTextSize);

                    View line = new View(mContext);
                    line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
                    RelativeLayout.LayoutParams layoutparamsL = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // A height of 1 makes this view a thin divider line below the name, but it is
                    // never added to the row.
                    layoutparamsL.height = 1;
                    layoutparamsL.addRule(RelativeLayout.BELOW, textViewName.getId());
                    layoutparamsL.setMargins(8, 4, 8, 8);

                    RelativeLayout.LayoutParams layoutparamsTN = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (mRightToLeft) {
                        layoutparamsTN.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        layoutparamsTN.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    layoutparamsTN.setMargins(8, 4, 8, 8);

                    textViewName.setTypeface(this.tf);

                    linearLayoutB.addView(textViewName, 0, layoutparamsTN);

                    linearLayoutM.addView(linearLayoutB);
                }

                //replace the sub group list with the new rows
                LinearLayout subGroupLayout = (LinearLayout) findViewById(R.id.SubGroupLayout);
                // Old rows are removed first so that calling this again does not show each sub
                // group twice.
                subGroupLayout.removeAllViews();
                subGroupLayout.addView(linearLayoutM);
            } else {
                LinearLayout parentLayout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
                ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
                params.height = 0;
                parentLayout.setLayoutParams(params);
            }
        } else {
            LinearLayout parentLayout = (LinearLayout) findViewById(R.id.SubContactGroupLayout);
            ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
            params.height = 0;
            parentLayout.setLayoutParams(params);
        }
    }

    private void OnContatNationalCode() {
        TextView contactLabel = (TextView) findViewById(R.id.ContactNationalCodeLabel);
        contactLabel.setTypeface(this.tf);
        contactLabel.setText(mContext.getResources().getString(R.string.national__code));
        contactLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        // An empty national code is treated the same as a missing one, and the row is hidden.
        if (contact != null && contact.getNational_code() != null && !contact.getNational_code().equals("")) {
            TextView contactView = (TextView) findViewById(R.id.ContactNationalCodeText);
            contactView.setTypeface(this.tf);
            contactView.setText(StringUtill.ConvertDigitsToFarsi(contact.getNational_code(), mContext));
            contactView.setTextSize(mTextSize);
            if (mRightToLeft)
                contactView.setGravity(Gravity.RIGHT);
            else
                contactView.setGravity(Gravity.LEFT);
        } else {
            LinearLayout view = (LinearLayout) findViewById(R.id.ContactNationalCodeLayout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
    }

    private void OnContatMoreDescription() {
        TextView contactLabel = (TextView) findViewById(R.id.ContactDescription_label);
        contactLabel.setTypeface(this.tf);
        contactLabel.setText(mContext.getResources().getString(R.string.SDescribtion).replace(":", ""));
        contactLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null && contact.getDescription() != null && !contact.getDescription().equals("")) {
            TextView contactView = (TextView) findViewById(R.id.ContactDescription);
            contactView.setTypeface(this.tf);
            contactView.setText(StringUtill.ConvertDigitsToFarsi(contact.getDescription(), mContext));
            contactView.setTextSize(mTextSize);
            if (mRightToLeft)
                contactView.setGravity(Gravity.RIGHT);
            else
                contactView.setGravity(Gravity.LEFT);
        } else {
            LinearLayout view = (LinearLayout) findViewById(R.id.ContactDescription_layout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
    }

    private void OnContatJobLiences() {
        TextView jobLicensesLabel = (TextView) findViewById(R.id.ContactJobLiecensLabel);
        jobLicensesLabel.setTypeface(this.tf);
        jobLicensesLabel.setText(mContext.getResources().getString(R.string.job_license));
        jobLicensesLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        if (contact != null && contact.getJob_license() != null && !contact.getJob_license().equals("")) {
            TextView JobLicenseText = (TextView) findViewById(R.id.ContactJobLiecensText);
            JobLicenseText.setTypeface(this.tf);
            JobLicenseText.setText(StringUtill.ConvertDigitsToFarsi(contact.getJob_license(), mContext));
            JobLicenseText.setTextSize(mTextSize);
            if (mRightToLeft)
                JobLicenseText.setGravity(Gravity.RIGHT);
            else
                JobLicenseText.setGravity(Gravity.LEFT);
        } else {
            LinearLayout view = (LinearLayout) findViewById(R.id.ContactJobLiecensLayout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
    }

    private void OnContatBirthday() {
        TextView birthdayLabel = (TextView) findViewById(R.id.ContactBirthdayLabel);
        birthdayLabel.setTypeface(this.tf);
        birthdayLabel.setText(mContext.getResources().getString(R.string.birthday).replace(":", ""));
        birthdayLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        // A birthday of epoch 0 counts as unset, so the row is hidden instead of showing that
        // date.
        if (contact != null && contact.getBirthday() != null && contact.getBirthday().getTime() != 0) {
            TextView birthdayView = (TextView) findViewById(R.id.ContactBirthdayText);
            birthdayView.setTypeface(this.tf);
            //convert date to Shamsi
            birthdayView.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(contact.getBirthday(), "yyyy/MM/dd"), mContext));
            birthdayView.setTextSize(mTextSize);
            if (mRightToLeft)
                birthdayView.setGravity(Gravity.RIGHT);
            else
                birthdayView.setGravity(Gravity.LEFT);
        } else {
            LinearLayout view = (LinearLayout) findViewById(R.id.ContactBirthdayLayout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
    }

    private void OnSecretaroyContatBirthday() {
        TextView birthdayLabel = (TextView) findViewById(R.id.Contact_secretary_BirthdayLabel);
        birthdayLabel.setTypeface(this.tf);
        birthdayLabel.setText(mContext.getResources().getString(R.string.secretory_birthday).replace(":", ""));
        birthdayLabel.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        Contact contact = Garmetix.getDaoSession().getContactDao().load(mID);
        // As with the contact's own birthday, a time of 0 means no secretary birthday and the row
        // is collapsed.
        if (contact != null && contact.getSecretory_birthday() != null && contact.getSecretory_birthday().getTime() != 0) {
            TextView birthdayView = (TextView) findViewById(R.id.Contact_secretary_BirthdayText);
            birthdayView.setTypeface(this.tf);
            //convert date to Shamsi
            birthdayView.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(contact.getSecretory_birthday(), "yyyy/MM/dd"), mContext));
            birthdayView.setTextSize(mTextSize);
            if (mRightToLeft)
                birthdayView.setGravity(Gravity.RIGHT);
            else
                birthdayView.setGravity(Gravity.LEFT);
        } else {
            LinearLayout view = (LinearLayout) findViewById(R.id.Contact_secretary_BirthdayLayout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
    }

    private void OnRelatedRecordVisit() {
        TextView relateRecordLable = (TextView) findViewById(R.id.relate_record_lable_visit);
        relateRecordLable.setTypeface(this.tf);
        relateRecordLable.setText(mContext.getResources().getString(R.string.relatedvisit));
        relateRecordLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        if (mShowRelateRecordVisit) {
            initDataVisitRecord();
        }

        String selectNullSQL = " SELECT * FROM " + "VISIT" + " WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID + " AND " + VisitDao.Properties.InTime.columnName + " IS NULL ";
        mCursorCountVisit = DataBaseManager.instance(mContext).select(selectNullSQL).getCount();

        selectNullSQL = " SELECT * FROM " + "VISIT" + " WHERE " + VisitDao.Properties.Contact_id.columnName + " = " + mID + " AND " + VisitDao.Properties.InTime.columnName + " IS NOT NULL " + " ORDER BY " + VisitDao.Properties.InTime.columnName + " Desc";

        // Visits without an InTime and visits with one are counted in two queries and summed; the
        // ORDER BY has no effect on the count.
        mCursorCountVisit += DataBaseManager.instance(mContext).select(selectNullSQL).getCount();

        if (mCursorCountVisit == 0) {
            LinearLayout view = (LinearLayout) findViewById(R.id.session_relate_record_visit);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The section is collapsed to a height of 1 rather than 0 when the contact has no
            // visits.
            params.height = 1;
            view.setLayoutParams(params);
        } else {
            // A nonzero visit count is reset to zero after use, so the next call starts from the
            // fresh query result rather than a stale total.
            mCursorCountVisit = 0;
        }
    }

    private void OnRelatedRecordOrder() {

        TextView relateRecordLable = (TextView) findViewById(R.id.relate_record_lable_order);
        relateRecordLable.setTypeface(this.tf);
        relateRecordLable.setText(mContext.getResources().getString(R.string.relatedorder));
        relateRecordLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        if (mShowRelateRecordOrder) {
            initDataOrderRecord();
        }

        String selectNullSQL = " SELECT * FROM " + "WEBSYS_ORDER" + " WHERE " + WebsysOrderDao.Properties.Contact_id.columnName + " = " + mID + " ORDER BY " + WebsysOrderDao.Properties.CreatedAt.columnName + " Desc";
        Cursor cursor = DataBaseManager.instance(mContext).select(selectNullSQL);

        // The count is added to mCursorCountOrder, which relies on the field being zero on entry;
        // it is zeroed again below whenever the section stays visible.
        mCursorCountOrder += cursor.getCount();

        if (mCursorCountOrder == 0) {
            LinearLayout view = (LinearLayout) findViewById(R.id.session_relate_record_order);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Collapsed to a height of 1 rather than 0 when there are no orders for this contact.
            params.height = 1;
            view.setLayoutParams(params);
        } else {
            // Resetting here keeps the += above from piling up counts across repeated calls.
            mCursorCountOrder = 0;
        }
    }

    private void OnRelatedRecordContract() {
        TextView relateRecordLable = (TextView) findViewById(R.id.relate_record_lable_contract);
        relateRecordLable.setTypeface(this.tf);
        relateRecordLable.setText(mContext.getResources().getString(R.string.relatedcontract));
        relateRecordLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        String selectNullSQL = " SELECT * FROM " + "CONTRACT" + " WHERE " + ContractDao.Properties.Contact_id.columnName + " = " + mID;

        Cursor cursor = DataBaseManager.instance(mContext).select(selectNullSQL);

        if (cursor.getCount() == 0) {
            LinearLayout view = (LinearLayout) findViewById(R.id.session_relate_record_contract);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The contract header is collapsed to a height of 1 when there are no contracts, but
            // the click listeners below are still attached.
            params.height = 1;
            view.setLayoutParams(params);
        }

        LinearLayout contractTitle = (LinearLayout) findViewById(R.id.session_relate_record_contract);

        mShowRelateRecordButtomContract = (ImageButton) findViewById(R.id.show_relateRecord_contract);
        mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);

        // The header row and the arrow button toggle the same expanded state, so either one opens
        // or closes the contract list.
        contractTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mShowRelateRecordContract) {
                    mShowRelateRecordContract = false;

                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);
                    // This relies on mRelateRecordItemContract already having been set by
                    // initDataContractRecord when the list was expanded, since collapsing only
                    // follows an expand.
                    mRelateRecordItemContract.removeAllViews();
                } else {
                    mShowRelateRecordContract = true;

                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.bottom);
                    initDataContractRecord();
                }
            }
        });

        mShowRelateRecordButtomContract.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mShowRelateRecordContract) {
                    mShowRelateRecordContract = false;

                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.right);
                    mRelateRecordItemContract.removeAllViews();
                } else {
                    mShowRelateRecordContract = true;

                    mShowRelateRecordButtomContract.setBackgroundResource(R.drawable.bottom);
                    initDataContractRecord();
                }
            }
        });

    }

    private void OnRelatedRecordCaseEntity() {
        TextView relateRecordLable = (TextView) findViewById(R.id.relate_record_lable_case_entity);
        relateRecordLable.setTypeface(this.tf);
        relateRecordLable.setText(mContext.getResources().getString(R.string.relatedcaseEntity));
        relateRecordLable.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));

        if (mShowRelateRecordCaseEntity) {
            initDataCaseEntityRecord();
        }

        String selectNullSQL = " SELECT * FROM " + "CASE_ENTITY" + " WHERE " + CaseEntityDao.Properties.Contact_id.columnName + " = " + mID + " ORDER BY " + CaseEntityDao.Properties.CreatedAt.columnName + " Desc";
        Cursor cursor = DataBaseManager.instance(mContext).select(selectNullSQL);

        // Same accumulate-then-reset pattern as the order count; the field must be zero when this
        // method starts.
        mCursorCountCaseEntity += cursor.getCount();

        if (mCursorCountCaseEntity == 0) {
            LinearLayout view = (LinearLayout) findViewById(R.id.session_relate_record_case_entity);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Collapsed to a height of 1 rather than 0 when there are no case entities.
            params.height = 1;
            view.setLayoutParams(params);
        } else {
            // Zeroed so the next call counts only its own query result.
            mCursorCountCaseEntity = 0;
        }
    }

    public void initDataContractRecord() {
        mRelateRecordItemContract = (LinearLayout) findViewById(R.id.session_relate_record_item_contract);
        // The container is cleared before it is rebuilt, so expanding the list again does not add
        // a second copy of the rows.
        mRelateRecordItemContract.removeAllViews();

        String selectNullSQL = " SELECT * FROM " + "CONTRACT" + " WHERE " + ContractDao.Properties.Contact_id.columnName + " = " + mID;

        Cursor cursor = DataBaseManager.instance(mContext).select(selectNullSQL);

        showOutboxListContract(cursor);
    }

    public void showOutboxListContract(Cursor cursor) {
        // The cursor is moved to the first row because it is read row by row with moveToNext at
        // the end of each loop pass.
        cursor.moveToFirst();

        LinearLayout linearLayoutM = new LinearLayout(mContext);
        linearLayoutM.setOrientation(LinearLayout.VERTICAL);
        VLockScreen.SetGravityLinearLayout(mRightToLeft, linearLayoutM);

        RelativeLayout.LayoutParams layoutparamsM = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (cursor.getCount() > 0) {
            for (int row = 0; row < cursor.getCount(); row++) {
                RelativeLayout linearLayoutB = new RelativeLayout(mContext);
                VLockScreen.SetGravityRelaytiveLayout(mRightToLeft, linearLayoutB);
                linearLayoutB.setBackgroundColor(Color.WHITE);

                //TextView id
                TextView textViewID = new TextView(mContext);
                // The row offset keeps ids unique within each of the 1000, 2000, 3000 and 4000
                // bands, as long as there are fewer than 1000 contracts.
                textViewID.setId(row + 1000);
                // A text size of 1 keeps the id view nearly invisible; it is there so the name has
                // something to sit beside in the layout.
                textViewID.setTextSize(1);

                RelativeLayout.LayoutParams layoutparamsID = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                if (mRightToLeft) {
                    layoutparamsID.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutparamsID.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                layoutparamsID.setMargins(8, 4, 8, 0);
                textViewID.setLayoutParams(layoutparamsID);

                //TextView Name
                TextView textViewName = new TextView(mContext);
                textViewName.setTextSize(mTextSize);
                textViewName.setId(row + 2000);
                textViewName.setTypeface(this.tf);

                RelativeLayout.LayoutParams layoutparamsN = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (mRightToLeft) {
                    // In right-to-left mode the name sits to the left of the id view, which is
                    // pinned to the right edge.
                    layoutparamsN.addRule(RelativeLayout.LEFT_OF, textViewID.getId());
                } else {
                    layoutparamsN.addRule(RelativeLayout.RIGHT_OF, textViewID.getId());
                }
                layoutparamsN.setMargins(8, 4, 8, 0);
                textViewName.setLayoutParams(layoutparamsN);

                //TextView productGroup
                TextView textViewProductGroup = new TextView(mContext);
                textViewProductGroup.setTextSize(mTextSize);
                textViewProductGroup.setId(row + 3000);
                textViewProductGroup.setTypeface(this.tf);

                //layoutparamsTPG for product group
                RelativeLayout.LayoutParams layoutparamsTPG = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutparamsTPG.addRule(RelativeLayout.BELOW, textViewName.getId());
                if (mRightToLeft) {
                    layoutparamsTPG.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutparamsTPG.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                layoutparamsTPG.setMargins(8, 4, 8, 0);
                textViewProductGroup.setLayoutParams(layoutparamsTPG);

                //TextView start date
                TextView textViewStart = new TextView(mContext);
                textViewStart.setTextSize(mTextSize);
                textViewStart.setId(row + 4000);
                textViewStart.setTypeface(this.tf);

                //layoutparamsTP for start date
                RelativeLayout.LayoutParams layoutparamsTP = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (mRightToLeft) {
                    // The start date is placed on the side opposite the id and name, and that side
                    // flips with text direction.
                    layoutparamsTP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    layoutparamsTP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                layoutparamsTP.setMargins(8, 4, 8, 0);
                textViewStart.setLayoutParams(layoutparamsTP);

                // The id is captured as a final Long so each row's click listener opens its own
                // contract rather than whichever row the cursor ended on.
                final Long id = cursor.getLong(cursor.getColumnIndex(ContractDao.Properties.Id.columnName));

                textViewID.setText(id + "");
                textViewName.setText(cursor.getString(cursor.getColumnIndex(ContractDao.Properties.Name.columnName)));

                // getLong returns 0 for a SQL NULL, so the zero check is what actually catches
                // contracts with no group; the null test on the boxed value never fires.
                Long group_id = cursor.getLong(cursor.getColumnIndex(ContractDao.Properties.Group_id.columnName));
                String productGroupName = null;
                if (group_id != null && group_id != 0) {
                    ProductGroup productGroup = Garmetix.getDaoSession().getProductGroupDao().load(group_id);
                    if (productGroup != null && productGroup.getName() != null)
                        productGroupName = productGroup.getName();

                }

                // With no product group the group view stays empty, but it still holds its place
                // in the row.
                if (productGroupName != null)
                    textViewProductGroup.setText(mContext.getResources().getString(R.string.contract_group) + " " + productGroupName);

                String fromDate = cursor.getString(cursor.getColumnIndex(ContractDao.Properties.FromDate.columnName));
                if (fromDate != null) {
                    // FromDate is read as a string and parsed as epoch milliseconds; a value that
                    // is not a number will throw a NumberFormatException here.
                    textViewStart.setText(StringUtill.ConvertDigitsToFarsi("" + DateUtil.toSolarString(Long.valueOf(fromDate).longValue(), "yyyy/MM/dd hh:mm"), mContext));
                }

                linearLayoutB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Contract contractView = Garmetix.getDaoSession().getContractDao().load(id);
                        if (contractView != null) {
                            // Once any clicked contract has a SID, mReadOnly stays true for every
                            // later click on this screen, because nothing here resets it to false.
                            if (contractView.getSID() != null)
                                mReadOnly = true;

                            startActivity(new VContractViewIntent(mContext, id.longValue(), mReadOnly, mID, "CUSTOMER", "INIT"));
                        }
                    }
                });

                linearLayoutB.addView(textViewID, 0, layoutparamsID);
                linearLayoutB.addView(textViewName, 1, layoutparamsN);
                linearLayoutB.addView(textViewProductGroup, 2, layoutparamsTPG);
                linearLayoutB.addView(textViewStart, 3, layoutparamsTP);

                CardView orderCard = new CardView(mContext);
                orderCard.setClipToPadding(false);
                orderCard.setCardElevation((float) 4.0);
                orderCard.setUseCompatPadding(true);
                // The card reuses the product group's layout params, which carry BELOW and ALIGN
                // rules that only a RelativeLayout parent acts on.
                orderCard.addView(linearLayoutB, layoutparamsTPG);

                // Each card is inserted at index row, so cards keep the cursor's order, which has
                // no ORDER BY.
                linearLayoutM.addView(orderCard, row);

                cursor.moveToNext();
            }
        }

        // The field is looked up again so that calling this method directly, without
        // initDataContractRecord, still finds the container.
        mRelateRecordItemContract = (LinearLayout) findViewById(R.id.session_relate_record_item_contract);
        mRelateRecordItemContract.addView(linearLayoutM);
    }
}
