/*
 * Validates the add-contact form. The checking methods read widget text, show a Toast for the
 * first problem found and return false, or return true. Duplicate checks query the local CONTACT
 * and CONTACT_PHONE tables through DataBaseManager, group lookups go through the ContactGroup DAO,
 * and two Config switches tighten the job license rules. The shared instance holds the context and
 * noneContactProfile from the latest getInstance call, and every method reads them from there.
 */
package com.garmetix.util.contactUtils;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetix.model.Config;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactPhoneDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;

public class AddContactValidations {
    private static AddContactValidations instance;
    private Context context;

    private boolean noneContactProfile;

    /**
     * Context and noneContactProfile are overwritten on every call, even when the instance already
     * exists, so values from an earlier call are replaced.
     */
    public static AddContactValidations getInstance(Context context, boolean noneContactProfile){
        if (null == instance) {
            instance = new AddContactValidations();
        }
        instance.context = context ;
        instance.noneContactProfile = noneContactProfile;
        return instance ;
    }

    /**
     * First name, last name and a non-zero group are always required; job license and contact type
     * are required only when noneContactProfile is false. One generic empty-field message covers
     * every case.
     */
    public boolean mandatoryFieldsEmptyCheck(EditText firstName, EditText lastName, EditText jobLicense,
                                             EditText contactType, long groupId) {

        if (firstName.getText().toString().isEmpty() || lastName.getText().toString().isEmpty()
                 || groupId == 0
                || ((!instance.noneContactProfile) && (jobLicense.getText().toString().isEmpty() || contactType.getText().toString().isEmpty()))){

            Toast.makeText(instance.context, instance.context.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The city must equal an entry of city_arr exactly, case included; a null or empty array or
     * empty text fails. The Tehran district rule is checked separately, so an unlisted city equal
     * to the tehran string with no district shows both messages.
     */
    public boolean checkCity(String[] city_arr, AutoCompleteTextView autotxtCity,EditText edtDistrict){

        boolean valid = false;
        if(city_arr != null && city_arr.length > 0  && !autotxtCity.getText().toString().isEmpty()){

            for (String city:city_arr){
                if(city.equals(autotxtCity.getText().toString())){
                    valid = true;
                    break;
                }
            }

        }
        if(!valid){
            Toast.makeText(instance.context,
                    instance.context.getResources().getString(R.string.CityIsNotOk), Toast.LENGTH_LONG).show();
        }

        if(autotxtCity.getText().toString().equals(instance.context.getResources().getString(R.string.tehran))
                && edtDistrict.getText().toString().isEmpty()){
            Toast.makeText(instance.context, instance.context.getResources().getString(R.string.enterdistric),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        return valid;
    }

    /**
     * Returns false outright when the ACL does not allow editing CONTACT. The group is found by
     * its displayed title, a title not in the list gives id 0, and a null has_mobile counts as
     * false.
     */
    public boolean has_mobile(ArrayList<ExploreSpinnerItem> suggestSpinner, AutoCompleteTextView mAutoCompleteTextViewDvlop) {
        if(!ACLUtil.getACL(instance.context).isEditable("CONTACT")){
            return false;
        }
        long group_id = AddContactUtils.getGroupId(mAutoCompleteTextViewDvlop.getText().toString(), suggestSpinner);
        ContactGroupDao contactGroupDao = Garmetix.getDaoSession().getContactGroupDao();
        ContactGroup group = contactGroupDao.load(group_id);
        if (null != group && group.getHas_mobile() != null && group.getHas_mobile()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in the order empty, duplicate, length, so only the first failure is reported.
     * Updates skip the duplicate check, and the 11-character rule applies only when the user may
     * edit CONTACT; length is measured on the raw text, before any digit conversion.
     */
    public boolean mobileValid(EditText editPhone, boolean fromUpdate) {
        if(editPhone.getText().toString().isEmpty()){
            Toast.makeText(instance.context, instance.context.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
            return false;
        }else if(!fromUpdate && isDuplicateMobile(editPhone.getText().toString())){
            Toast.makeText(instance.context, instance.context.getResources().getString(R.string.duplicate_mobile),
                    Toast.LENGTH_LONG).show();
            return false;
        }else if(editPhone.getText().toString() != null && editPhone.getText().toString().length() != 11 &&
                ACLUtil.getACL(instance.context).isEditable("CONTACT")){
            Toast.makeText(instance.context, instance.context.getResources().getString(R.string.mobile_number_not_valid), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: empty text, a duplicate of prefix plus number, a lone zero in Latin or
     * Persian digits. Then, when editPoint is visible and JOB_LICENSE_VALIDATE is on, it opens the
     * validation dialog and returns false.
     */
    public boolean licenseFullCheck(EditText edtJoblicense, ImageButton editPoint,
                                    TextView tvJobAcronim, Contact contact,
                                    ArrayList<ExploreSpinnerItem> suggestSpinner, AutoCompleteTextView autoTextGroup) {

        if(edtJoblicense.getText().toString().isEmpty()){
            Toast.makeText(instance.context, instance.context.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
            return false;
        }else if(isDuplicateJobLicense(tvJobAcronim.getText().toString().concat(edtJoblicense.getText().toString()), contact, tvJobAcronim)){
            Toast.makeText(instance.context, instance.context.getResources().getString(R.string.duplicate_job_license), Toast.LENGTH_LONG).show();
            return false;
        }
        else if(edtJoblicense.getText().toString().equals("0") || edtJoblicense.getText().toString().equals("۰")){
            Toast.makeText(instance.context, instance.context.getResources().getString(R.string.invalid_job_license), Toast.LENGTH_LONG).show();
            return false;
        }
        else if (editPoint.getVisibility() == View.VISIBLE && CheckConfig.isConfigActive(Config.JOB_LICENSE_VALIDATE)) {
            ContactJobValidation.notValidateDialog(instance.context, edtJoblicense, suggestSpinner,
                    autoTextGroup);
            return false;
        }else {
            return true;
        }
    }

    /**
     * Also sets the prefix label to the group's prefix with digits shown in Farsi, or to empty.
     * When optCustomer is checked, the fixed customer prefix overrides the group's. The result is
     * true only when JOB_LICENSE_FORCED is on and the group's has_job_license is true.
     */
    public boolean has_job_license(ArrayList<ExploreSpinnerItem> suggestSpinner,
                                   AutoCompleteTextView mAutoCompleteTextViewCoGroups, TextView tvJobAcronim, CheckBox optCustomer) {
        long group_id = AddContactUtils.getGroupId(mAutoCompleteTextViewCoGroups.getText().toString(), suggestSpinner);
        ContactGroupDao contactGroupDao = Garmetix.getDaoSession().getContactGroupDao();
        ContactGroup group = contactGroupDao.load(group_id);
        boolean hasJobLicense = CheckConfig.isConfigActive(Config.JOB_LICENSE_FORCED) &&
                null != group && group.getHas_job_license() != null && group.getHas_job_license();
        if (null != group && null != group.getPrefix() && !group.getPrefix().isEmpty()) {
            tvJobAcronim.setText(StringUtill.ConvertDigitsToFarsi(group.getPrefix(), instance.context));
        } else {
            tvJobAcronim.setText("");
        }

        if (optCustomer.isChecked()) {
            tvJobAcronim.setText("ات");
        }
        return hasJobLicense;
    }

    /**
     * A contact with a non-zero SID is never reported as a duplicate. Digits are normalised with
     * arabicToDecimal and, when the prefix label is not empty, the label and a dash are put in
     * front before comparing with the stored job_license.
     */
    public boolean isDuplicateJobLicense(String job_license, Contact contact, TextView tvJobAcronim){
        if ((contact != null && contact.getSID() != null && contact.getSID() != 0)) {
            return false;
        }

        String jobLicense = StringUtill.arabicToDecimal(job_license);
        if (tvJobAcronim.getText() != null && !tvJobAcronim.getText().equals("")) {
            jobLicense = tvJobAcronim.getText().toString() + "-" + jobLicense;
        }
        if (jobLicense != null && !jobLicense.isEmpty()) {
            // quotes are doubled so the value stays a single SQL string literal
            String query = " SELECT * FROM CONTACT WHERE " + ContactDao.Properties.Job_license.columnName +
                    " = '" + jobLicense.replace("'", "''") + "'";

            // Leaves out the contact's own row when it has an id, so its unchanged license does
            // not count against it.
            if (null != contact && contact.getId() != null && contact.getId() != 0) {
                query += " AND " + ContactDao.Properties.Id.columnName + " != " + contact.getId();
            }

            // With JOB_LICENSE_VALIDATE on, only synced contacts count as duplicates.
            if (CheckConfig.isConfigActive(Config.JOB_LICENSE_VALIDATE)) {
                query += " AND " + ContactDao.Properties.SyncStatus.columnName + " = 'synced'";
            }
            Cursor cursor = DataBaseManager.instance(instance.context).select(query);
            // Any matching row makes the license a duplicate.
            if (cursor.getCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the normalised number exactly against every stored phone and excludes no contact;
     * mobileValid skips this check for updates.
     */
    public boolean isDuplicateMobile(String mobile){
        String phone = StringUtill.arabicToDecimal(mobile);
        if (phone != null && !phone.isEmpty()) {
            // quotes are doubled so the value stays a single SQL string literal
            String query = " SELECT * FROM CONTACT_PHONE WHERE " + ContactPhoneDao.Properties.Phone.columnName +
                    " = '" + phone.replace("'", "''") + "'";

            Cursor cursor = DataBaseManager.instance(instance.context).select(query);
            if (cursor.getCount() > 0) {
                return true;
            }
        }
        return false;
    }
}
