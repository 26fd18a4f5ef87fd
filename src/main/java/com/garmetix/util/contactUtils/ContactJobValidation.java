/*
 * Runs the job-licence check for the add-contact screen. setValidateDialog returns a click
 * listener that checks the licence locally and opens a bottom-aligned dialog. A worker thread then
 * posts the licence and group to the server's inquiry endpoint, and the JSON reply either fills
 * and locks the name fields at once or offers them for confirmation. notValidateDialog offers to
 * save without validation or to start validation again. Both store their dialog in the activity's
 * validateDialog field. updateValidationConfig keeps the stored contact_job_licence_validate flag
 * in line with what the server reports.
 */
package com.garmetix.util.contactUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Config;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.syncutil.SyncURLs;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.Security;
import com.garmetix.util.StringUtill;
import com.garmetix.util.TrustFactory;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VActivation;
import com.garmetix.view.VAddContact;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VOutBoxSending;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers; all state lives on the VAddContact activity passed in.
 */
public class ContactJobValidation {

    //validation dialog
    public static View.OnClickListener setValidateDialog(VAddContact context, EditText mJobLicense, ArrayList<ExploreSpinnerItem> mGroups, AutoCompleteTextView mContactGroup, TextView mContactCellPrefix, CheckBox mIsForeigner, EditText mFirstName, EditText mLastName) {
        // Each click reads the fields again, so the listener can be attached once and still act on
        // the current input.
        return v -> {
            // Nothing further happens unless the licence is non-empty and the group text resolves
            // through AddContactUtils.getGroupId to a nonzero id; a result of 0 is treated as no
            // group selected.
            if (mJobLicense.getText() == null
                    || mJobLicense.getText().toString().isEmpty()
                    || AddContactUtils.getGroupId(mContactGroup.getText().toString(), mGroups) == 0) {
                context.runOnUiThread(() ->
                        Toast.makeText(context, context.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_SHORT).show()
                );
            } else {
                // A licence that the local duplicate check rejects ends the flow with an alert
                // that only dismisses; no request is sent in that case.
                if (AddContactValidations.getInstance(context, false).isDuplicateJobLicense(mJobLicense.getText().toString(), context.mContact, mContactCellPrefix)) {
                    new AlertDialog.Builder(context)
                            .setMessage(context.getResources().getString(R.string.duplicate_job_license))
                            .setPositiveButton(context.getResources().getString(R.string.confirm), (dialog, which) -> dialog.dismiss()).create().show();
                } else {
                    try {
                        // The licence must parse as a long no greater than 250000, so "250001"
                        // shows the invalid-licence toast and returns before any dialog is built.
                        if (Long.parseLong(mJobLicense.getText().toString()) > 250000l) {
                            Toast.makeText(context, context.getResources().getString(R.string.invalid_job_license), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        // Parse failures, such as letters or a value beyond the long range, end
                        // the flow with the same toast.
                        Toast.makeText(context, context.getResources().getString(R.string.invalid_job_license), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Connectivity is checked before any dialog is built, so an offline device
                    // only gets the toast at the end of this branch.
                    if (VOutBoxSending.isNetworkAvailable(context)) {
                        View validateDialogLayout = context.getLayoutInflater().inflate(R.layout.dialog_validate_job_license, null);
                        TextView validateTitle = validateDialogLayout.findViewById(R.id.dialog_validate_title_tv);
                        TextView sureTv = validateDialogLayout.findViewById(R.id.dialog_validate_sure_tv);
                        ProgressBar validateLoader = validateDialogLayout.findViewById(R.id.dialog_validate_loader_pgr);
                        Button acceptBtn = validateDialogLayout.findViewById(R.id.dialog_validate_accept_btn);
                        Button cancelBtn = validateDialogLayout.findViewById(R.id.dialog_validate_cancel_btn);
                        validateTitle.setTypeface(FontGarmetix.getBobyFont(context));
                        sureTv.setTypeface(FontGarmetix.getBobyFont(context));
                        acceptBtn.setTypeface(FontGarmetix.getBobyFont(context));
                        cancelBtn.setTypeface(FontGarmetix.getBobyFont(context));
                        // At first only the title and loader are visible; the text and both
                        // buttons are revealed once a successful reply is parsed.
                        sureTv.setVisibility(View.GONE);
                        acceptBtn.setVisibility(View.GONE);
                        cancelBtn.setVisibility(View.GONE);
                        // The group row is loaded on the UI thread by its resolved id before the
                        // worker starts; the lambda captures it, and the first row's SID is later
                        // sent as contact_group_id.
                        List<ContactGroup> contactGroups = Garmetix.getDaoSession().getContactGroupDao().queryRaw("WHERE T." + ContactGroupDao.Properties.Id.columnName + " = " + AddContactUtils.getGroupId(mContactGroup.getText().toString(), mGroups));
                        validateTitle.setText(context.getResources().getString(R.string.validate) + " " + context.getResources().getString(R.string.dr));
                        acceptBtn.setText(context.getResources().getString(R.string.confirm));
                        cancelBtn.setText(context.getResources().getString(R.string.edit_job_license));
                        // Stored on the activity so the response handlers, and other code holding
                        // the activity, close this same instance. It is not cancelable, so only
                        // the buttons or the handlers close it.
                        context.validateDialog = new AlertDialog.Builder(context)
                                .setView(validateDialogLayout).setCancelable(false)
                                .create();
                        context.validateDialog.show();

                        // The cancel button acts as "edit licence": it closes the dialog and puts
                        // focus back on the licence field for correction.
                        cancelBtn.setOnClickListener(view -> {
                            context.validateDialog.dismiss();
                            mJobLicense.requestFocusFromTouch();
                        });

                        // Gravity can only be changed through the window after show(); getWindow()
                        // may return null, hence the guard.
                        Window window = context.validateDialog.getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams layoutParams = window.getAttributes();
                            layoutParams.gravity = Gravity.BOTTOM;
                            window.setAttributes(layoutParams);
                        }

                        // Header building, body building and client setup run on a new thread, and
                        // the request itself completes through AndroidNetworking callbacks.
                        Thread thread = new Thread(() -> {
                            String url;
                            String headerValue = "";

                            try {
                                // If header generation throws, the exception is swallowed and the
                                // request is still sent with an empty X-WSSE value.
                                headerValue = Security.generateWSSEHeader(context, VLockScreen.getUsername(context), VLockScreen.getApiKey(context), VActivation.getDeviceId(context, true));
                            } catch (Exception e) {
                            }

                            // The sent licence joins the prefix view's text and the typed number
                            // with a dash; for example, prefix "12" and licence "3456" give
                            // "12-3456".
                            String jobLicense = mJobLicense.getText().toString();

                            if (mContactCellPrefix.getText() != null && !mContactCellPrefix.getText().equals(""))
                                jobLicense = mContactCellPrefix.getText().toString() + "-" + jobLicense;

                            // When the foreigner box is checked, a fixed literal prefix replaces
                            // the result above, so any cell prefix is dropped.
                            if (mIsForeigner.isChecked())
                                jobLicense = "ات" + "-" + mJobLicense.getText().toString();

                            JSONObject jsonObject = new JSONObject();
                            try {
                                // sid is sent only for an existing contact with a nonzero server
                                // id; a new contact omits the key.
                                if (context.mContact != null && context.mContact.getSID() != null && context.mContact.getSID() != 0)
                                    jsonObject.put("sid", context.mContact.getSID());
                                // JSON errors while filling the body are swallowed, so the request
                                // goes out with whatever keys were already added.
                                jsonObject.put("job_licence", jobLicense);
                                jsonObject.put("contact_group_id", contactGroups.get(0).getSID());
                            } catch (JSONException e) {
                            }

                            final JSONObject jsonBody = jsonObject;

                            if (VLockScreen.getURLLink(context).contains("https://"))
                                url = VLockScreen.getURLLink(context) + "/api/rest/latest/contact/inquiry_contact_by_job_licence";
                            else
                                url = "http://" + VLockScreen.getURLLink(context) + "/api/rest/latest/contact/inquiry_contact_by_job_licence";

                            Pair<SSLSocketFactory, X509TrustManager> sslSocketFactory = TrustFactory.getTrustFactoryManager(context);
                            // When TrustFactory returns a pair, AndroidNetworking is initialised
                            // again with an OkHttpClient that uses that socket factory and
                            // 15-second connect, read and write timeouts; otherwise the current
                            // client setup is kept.
                            if (sslSocketFactory != null) {
                                AndroidNetworking.initialize(context, new OkHttpClient().newBuilder().connectTimeout(15L, TimeUnit.SECONDS)
                                        .readTimeout(15L, TimeUnit.SECONDS)
                                        .writeTimeout(15L, TimeUnit.SECONDS)
                                        .sslSocketFactory(sslSocketFactory.first, sslSocketFactory.second)
                                        .build()
                                );
                            }

                            final String finalHeaderValue = headerValue;
                            // The URL passes through SyncURLs.addQueryParameters, and the WSSE
                            // token travels in X-WSSE next to a fixed Authorization profile
                            // header.
                            AndroidNetworking.post(SyncURLs.addQueryParameters(url))
                                    .addHeaders("Authorization", "WSSE profile=\"UsernameToken\"")
                                    .addHeaders("X-WSSE", finalHeaderValue)
                                    .addJSONObjectBody(jsonBody)
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                // Branches are tried in order: an explicit false
                                                // contact_job_licence_validate flag, then code
                                                // "not_found", then a match. A reply without code
                                                // makes getString throw, which lands in the
                                                // send-error handler below.
                                                if (response.has("contact_job_licence_validate") && !response.getBoolean("contact_job_licence_validate")) {
                                                    // When the local config still says the check is
                                                    // active, it is switched to "no" and the user is
                                                    // told that validation was deactivated. Otherwise an
                                                    // alert says the check is not active.
                                                    if (CheckConfig.isConfigActive("contact_job_licence_validate")) {
                                                        updateValidationConfig(context, false);
                                                        context.runOnUiThread(() -> {
                                                            context.validateDialog.dismiss();
                                                            Toast.makeText(context, context.getResources().getString(R.string.validate).concat(context.getResources().getString(R.string.deactivated)), Toast.LENGTH_SHORT).show();
                                                        });
                                                    } else {
                                                        context.validateDialog.dismiss();
                                                        new AlertDialog.Builder(context)
                                                                .setMessage(context.getResources().getString(R.string.contact_validation_not_active))
                                                                .setPositiveButton(context.getResources().getString(R.string.confirm), (dialog, which) -> dialog.dismiss()).create().show();
                                                    }
                                                } else if (response.getString("code").equals("not_found")) {
                                                    // A not_found reply still shows that validation is
                                                    // on, so the stored flag is set to "yes" before the
                                                    // no-result toast.
                                                    updateValidationConfig(context, true);
                                                    context.runOnUiThread(() -> {
                                                        context.validateDialog.dismiss();
                                                        Toast.makeText(context, context.getResources().getString(R.string.chat_no_item_found_search), Toast.LENGTH_SHORT).show();
                                                    });
                                                } else {
                                                    // A matching reply must carry job_licence,
                                                    // first_name and last_name. is_synced is optional
                                                    // and defaults to false, which picks the
                                                    // confirmation path below.
                                                    String jobLicenseRes = response.getString("job_licence");
                                                    String contactFlName = response.getString("first_name") + " " + response.getString("last_name");
                                                    context.contactSyncedBefore = false;
                                                    if (response.has("is_synced"))
                                                        context.contactSyncedBefore = response.getBoolean("is_synced");
                                                    SpannableString message;
                                                    String strMessage = "";
                                                    // The full-name length, which includes the joining
                                                    // space, sets the end offsets of the red spans built
                                                    // below.
                                                    int flNmLength = contactFlName.length();
                                                    strMessage = context.getResources().getString(R.string.joblicense_related_to) + "\"" + contactFlName + "\" ";

                                                    updateValidationConfig(context, true);
                                                    // Synced contact: the name fields are filled and
                                                    // locked at once. When the contact has a local id,
                                                    // it is saved with status "synced" and then reloaded
                                                    // so mContact reflects the stored row.
                                                    if (context.contactSyncedBefore) {
                                                        context.runOnUiThread(() -> {
                                                            try {
                                                                mFirstName.setText(response.getString("first_name"));
                                                                mLastName.setText(response.getString("last_name"));
                                                                mFirstName.setEnabled(false);
                                                                mLastName.setEnabled(false);
                                                                mJobLicense.setEnabled(false);
                                                                if (context.mContact != null && context.mContact.getId() != null && context.mContact.getId() != 0) {
                                                                    context.mContact.setFirstName(response.getString("first_name"));
                                                                    context.mContact.setLastName(response.getString("last_name"));
                                                                    context.mContact.setJob_license(response.getString("job_licence"));
                                                                    context.mContact.setSyncStatus("synced");
                                                                    context.mContact.save(context, false);
                                                                    context.mContact = Garmetix.getDaoSession().getContactDao().load(context.mContact.getId());
                                                                }
                                                            } catch (JSONException | GarmetixException jsonException) {
                                                                // A save or JSON failure is only printed; the layout
                                                                // changes below still run and isSynced still becomes
                                                                // true.
                                                                jsonException.printStackTrace();
                                                            }
                                                            // With the validate control hidden, the licence
                                                            // field is aligned to the parent's left edge to take
                                                            // its place.
                                                            RelativeLayout.LayoutParams editTextMoarefLayoutParams = (RelativeLayout.LayoutParams) mJobLicense.getLayoutParams();
                                                            editTextMoarefLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                                            mJobLicense.setLayoutParams(editTextMoarefLayoutParams);
                                                            context.validateJobLicense.setVisibility(View.GONE);
                                                            mIsForeigner.setEnabled(false);
                                                            // isSynced marks the contact as validated; the save
                                                            // path of notValidateDialog sets it back to false.
                                                            context.isSynced = true;
                                                        });
                                                        // The dialog turns into a warning: the title gets an
                                                        // error prefix and an icon, and only a centred
                                                        // confirm button remains, since cancel is hidden
                                                        // below.
                                                        validateTitle.setText(context.getResources().getString(R.string.error_on) + " " + validateTitle.getText());
                                                        validateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.warning, 0);
                                                        // In the validate_before template, "yy" becomes the
                                                        // quoted server name and "xx" the quoted licence,
                                                        // each followed by a space.
                                                        String validateBeforeMsg = context.getResources().getString(R.string.validate_before).replace("yy", "\"" + contactFlName + "\" ").replace("xx", "\"" + jobLicenseRes + "\" ");
                                                        acceptBtn.setText(context.getResources().getString(R.string.confirm));
                                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) acceptBtn.getLayoutParams();
                                                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                                        acceptBtn.setLayoutParams(layoutParams);
                                                        cancelBtn.setVisibility(View.GONE);
                                                        message = new SpannableString(validateBeforeMsg);
                                                        // highlight the job licence and the contact name at fixed offsets of the localized text
                                                        if (VLockScreen.getlocle(context).contains("fa")) {
                                                            int jbLcsNmLen = jobLicenseRes.length();
                                                            // Example: a four-character licence gives a first
                                                            // span of 47 to 53. With a ten-character name, the
                                                            // second span runs from 61 to 74.
                                                            message.setSpan(new ForegroundColorSpan(Color.RED), 47, jbLcsNmLen + 49, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                                            message.setSpan(new ForegroundColorSpan(Color.RED), 57 + jbLcsNmLen, 58 + flNmLength + jbLcsNmLen + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                                        } else {
                                                            int jbLcsNmLen = jobLicenseRes.length();
                                                            // The same example gives 83 to 89 and then 103 to
                                                            // 115 in non-"fa" locales.
                                                            message.setSpan(new ForegroundColorSpan(Color.RED), 83, jbLcsNmLen + 85, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                                            message.setSpan(new ForegroundColorSpan(Color.RED), 99 + jbLcsNmLen, 99 + flNmLength + jbLcsNmLen + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                                        }
                                                    } else {
                                                        // The local first and last names are joined without
                                                        // a space and compared with the server's spaced full
                                                        // name; the similarity score is scaled to a
                                                        // percentage.
                                                        String contactFlName2 = mFirstName.getText().toString() + mLastName.getText().toString();
                                                        double simPercent = StringUtill.compareNameAndSurname(contactFlName, contactFlName2) * 100;

                                                        // Below 93 percent, with local names present, a
                                                        // mismatch warning is appended. Otherwise, in "fa"
                                                        // locales only, a fixed closing phrase is added
                                                        // instead.
                                                        if (simPercent < 93 && !contactFlName2.isEmpty()) {
                                                            strMessage = strMessage.concat(context.getResources().getString(R.string.validate_name_comparison_warning));
                                                        } else if (VLockScreen.getlocle(context).contains("fa")) {
                                                            strMessage += " \u0645\u06cc \u0628\u0627\u0634\u062f.";
                                                        }
                                                        // The edit button stays visible here, so the user
                                                        // can reject the server's name before anything is
                                                        // applied.
                                                        cancelBtn.setVisibility(View.VISIBLE);
                                                        message = new SpannableString(strMessage);

                                                        if (VLockScreen.getlocle(context).contains("fa"))
                                                            message.setSpan(new ForegroundColorSpan(Color.RED), 32, 32 + flNmLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                                        else
                                                            message.setSpan(new ForegroundColorSpan(Color.RED), 25, 25 + flNmLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                                    }
                                                    // The reply has been handled, so the loader gives
                                                    // way to the message and the confirm button.
                                                    sureTv.setText(message);
                                                    validateLoader.setVisibility(View.GONE);
                                                    sureTv.setVisibility(View.VISIBLE);
                                                    acceptBtn.setVisibility(View.VISIBLE);
                                                    // Confirm applies the server's names and locks the
                                                    // fields only for contacts not synced before,
                                                    // because the synced path already did this. In both
                                                    // cases it then closes the dialog.
                                                    acceptBtn.setOnClickListener(view ->
                                                            context.runOnUiThread(() -> {
                                                                if (!context.contactSyncedBefore) {
                                                                    try {
                                                                        mFirstName.setText(response.getString("first_name"));
                                                                        mLastName.setText(response.getString("last_name"));
                                                                        mFirstName.setEnabled(false);
                                                                        mLastName.setEnabled(false);
                                                                        mJobLicense.setEnabled(false);
                                                                    } catch (JSONException ignored) {
                                                                    }
                                                                    RelativeLayout.LayoutParams editTextMoarefLayoutParams = (RelativeLayout.LayoutParams) mJobLicense.getLayoutParams();
                                                                    editTextMoarefLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                                                    mJobLicense.setLayoutParams(editTextMoarefLayoutParams);
                                                                    context.validateJobLicense.setVisibility(View.GONE);
                                                                    mIsForeigner.setEnabled(false);
                                                                    context.isSynced = true;

                                                                }
                                                                context.validateDialog.dismiss();
                                                            })
                                                    );
                                                }
                                            } catch (JSONException ignored) {
                                                // A malformed or incomplete reply closes the dialog
                                                // and shows the generic send-error toast.
                                                context.runOnUiThread(() -> {
                                                    context.validateDialog.dismiss();
                                                    Toast.makeText(context, context.getResources().getString(R.string.error_on_send_data), Toast.LENGTH_LONG).show();
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            // Errors map as follows: 423 asks the user to retry
                                            // shortly. A 500 error, a null message, or a "failed
                                            // to connect" message shows the limit toast when the
                                            // body contains both "Limit" and "Reached", and the
                                            // send error otherwise. Any other error shows its raw
                                            // message.
                                            context.runOnUiThread(() -> {
                                                context.validateDialog.dismiss();
                                                if (error.getErrorCode() == 423)
                                                    Toast.makeText(context, context.getResources().getString(R.string.try_in_few_seconds), Toast.LENGTH_LONG).show();
                                                else if (error.getErrorCode() == 500 || error.getMessage() == null || error.getMessage().toLowerCase().contains("failed to connect")) {
                                                    if (error.getErrorBody() != null && !error.getErrorBody().isEmpty() && error.getErrorBody().contains("Limit") && error.getErrorBody().contains("Reached"))
                                                        Toast.makeText(context, context.getResources().getString(R.string.validate_reach_limit), Toast.LENGTH_SHORT).show();
                                                    else
                                                        Toast.makeText(context, context.getResources().getString(R.string.error_on_send_data), Toast.LENGTH_LONG).show();
                                                } else
                                                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                                            });
                                        }
                                    });
                        });
                        thread.start();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.SInternerISOff), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    //job license not validated dialog
    public static void notValidateDialog(Context context, EditText mJobLicense, ArrayList<ExploreSpinnerItem> mGroups, AutoCompleteTextView mContactGroup) {
        // Repeats the empty-field, group and range checks of setValidateDialog, without the
        // duplicate or network checks. The context must be a VAddContact, since it is cast to one
        // below.
        if (mJobLicense.getText() == null || mJobLicense.getText().toString().isEmpty() || AddContactUtils.getGroupId(mContactGroup.getText().toString(), mGroups) == 0) {
            ((VAddContact) context).runOnUiThread(() -> Toast.makeText(context, context.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show());
        } else {
            try {
                if (Long.parseLong(mJobLicense.getText().toString()) > 250000l) {
                    Toast.makeText(context, context.getResources().getString(R.string.invalid_job_license), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(context, context.getResources().getString(R.string.invalid_job_license), Toast.LENGTH_SHORT).show();
                return;
            }
            VAddContact activity = (VAddContact) context;

            View validateDialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_validate_job_license, null);
            TextView validateTitle = validateDialogLayout.findViewById(R.id.dialog_validate_title_tv);
            TextView sureTv = validateDialogLayout.findViewById(R.id.dialog_validate_sure_tv);
            ProgressBar validateLoader = validateDialogLayout.findViewById(R.id.dialog_validate_loader_pgr);
            Button acceptBtn = validateDialogLayout.findViewById(R.id.dialog_validate_accept_btn);
            // In this dialog the layout's edit button serves as cancelBtn and is relabelled
            // "validate", while the layout's cancel button is hidden.
            Button cancelBtn = validateDialogLayout.findViewById(R.id.dialog_validate_edit_btn);
            Button okBtn = validateDialogLayout.findViewById(R.id.dialog_validate_cancel_btn);
            validateTitle.setTypeface(FontGarmetix.getBobyFont(context));
            sureTv.setTypeface(FontGarmetix.getBobyFont(context));
            acceptBtn.setTypeface(FontGarmetix.getBobyFont(context));
            cancelBtn.setTypeface(FontGarmetix.getBobyFont(context));
            validateLoader.setVisibility(View.GONE);
            okBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            validateTitle.setText(context.getResources().getString(R.string.validate) + " " + context.getResources().getString(R.string.dr));
            sureTv.setText(context.getResources().getString(R.string.job_license_not_validate));
            acceptBtn.setText(context.getResources().getString(R.string.save));
            cancelBtn.setText(context.getResources().getString(R.string.validate));
            // Unlike the validation dialog, this one keeps the default cancelable behaviour, so
            // the back button can close it without any action.
            activity.validateDialog = new AlertDialog.Builder(context)
                    .setView(validateDialogLayout).create();
            activity.validateDialog.show();

            // Saving without validation clears isSynced before backAndSave runs, so the contact is
            // stored as not validated.
            acceptBtn.setOnClickListener(view -> {
                VAddContact addContact = (VAddContact) context;
                addContact.isSynced = false;
                addContact.validateDialog.dismiss();
                addContact.backAndSave();
            });

            // Closes this dialog, then runs whatever click listener is attached to the activity's
            // validateJobLicense view.
            cancelBtn.setOnClickListener(view -> {
                VAddContact addContact = (VAddContact) context;
                addContact.validateDialog.dismiss();
                addContact.validateJobLicense.callOnClick();
            });
        }
    }

    /**
     * Writes only on a real change: a stored "yes" with false becomes "no", and a stored "no" with
     * true becomes "yes". A missing config or any other value is left alone, and save errors are
     * ignored.
     */
    private static void updateValidationConfig(Context context, boolean newValue) {
        Config contactJBLicenceValidation = DataBaseManager.instance(context).loadConfigByName("contact_job_licence_validate");
        if (contactJBLicenceValidation != null
                && ((contactJBLicenceValidation.getValue().equals("yes") && !newValue)
                || (contactJBLicenceValidation.getValue().equals("no") && newValue))) {
            contactJBLicenceValidation.setValue(newValue ? "yes" : "no");
            try {
                contactJBLicenceValidation.save(context, false);
            } catch (GarmetixException e) {
            }
        }
    }
}
