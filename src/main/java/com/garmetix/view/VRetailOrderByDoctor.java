/*
 * Edits the prescribing-doctor details of one retail order: a spinner picks a contact related to
 * the visit's customer or "none" for a typed doctor name and license, a camera button attaches a
 * prescription photo, and checkboxes mark which of the order's products are prescribed.
 * onCreateView calls setEffect to bind every view field, then initSpinner, then initData, then
 * ReadOnly when read-only. The spinner list and the spinner position share one index, because the
 * adapter reports each position as its item id. Checkbox changes save products at once, while the
 * spinner choice and text fields are written back by Save in onPause.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AttachmentFile;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Product;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.RetailOrderDao;
import com.garmetix.model.Visit;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The three-argument constructor supplies the order, visit and read-only flag; the no-arg
 * constructor leaves the order and visit null, so initData, initSpinner and Save skip their
 * order-specific work.
 */
public class VRetailOrderByDoctor extends Fragment
{
    View rootView;
    Context mContext;
    /**
     * Replaced in onCreateView by the locale direction check; it decides checkbox alignment,
     * gravity and typeface.
     */
    boolean mRightToLeft = true;
    /**
     * Position 0 is the prompt with tag -1, then one entry per related contact with its contact
     * id, and last the "none" entry with tag 0; Save and the spinner listener read tags by spinner
     * position.
     */
    ArrayList<ExploreSpinnerItem> list_related_contact = new ArrayList<>();
    Spinner mRelatedDrSpinner;
    LinearLayout mDoctorName, mDoctorJobLicense, mPhotoPaper, mRelatedDrLayout, mPreseribedLayout, mPreseribedCheckBoxLayout;
    EditText mDocorNameEdittext, mDoctorJobLicenseEdittext;
    Typeface tf;
    ImageButton mAddPhoto, mDelPhoto;
    RetailOrder mRetailOrder;
    Visit mVisit;
    boolean mReadOnly = false;
    /**
     * Set each time a camera capture starts; the retry path replaces the file URI with a content
     * URI for the same file.
     */
    private Uri outputFileUri;
    /**
     * Static, so the captured file's location can be read without this fragment instance.
     */
    public static File outputFile;

    /**
     * Skips super and writes nothing; with the instance retained (see onCreateView), the
     * constructor fields stay on the same object across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public VRetailOrderByDoctor() {
    }

    public VRetailOrderByDoctor(RetailOrder _RetailOrder, Visit _Visit, Boolean _readOnly) {
        super();
        this.mRetailOrder = _RetailOrder;
        this.mVisit = _Visit;
        this.mReadOnly = _readOnly;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps the order, visit and read-only flag, which were passed only
        // through the constructor.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_order_by_doctor, container, false);
        mContext = rootView.getContext();
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        tf = FontGarmetix.getBobyFont(mContext);
        // setEffect must run first, because initSpinner and initData dereference the view fields
        // it binds.
        setEffect();
        initSpinner();
        initData();
        // Runs last so its disabled states are not overwritten by the enabling done in initData.
        if (mReadOnly == true)
            ReadOnly();
        return rootView;
    }

    /**
     * Reloads the order, sets the photo buttons, fills the text fields, builds the
     * prescribed-product checkboxes and installs both photo listeners; the delete listener calls
     * it again to redraw, and each call replaces the earlier listeners.
     */
    public void initData() {
        RetailOrderDao _RetailOrderDao = Garmetix.getDaoSession().getRetailOrderDao();
        // A row that is missing from the database makes mRetailOrder null, which every later
        // branch treats as having no order.
        if (mRetailOrder != null)
            mRetailOrder = _RetailOrderDao.load(mRetailOrder.getId());
        // photo
        if (mRetailOrder != null && mRetailOrder.getAttachment_file_id() != null && mRetailOrder.getAttachment_file_id() > 0) {
            // An attachment id above 0 means a photo is attached: show the paperclip and enable
            // delete; otherwise show the camera and hide delete.
            mAddPhoto.setImageResource(R.drawable.paperclip);
            mAddPhoto.setBackgroundColor(Color.WHITE);
            mDelPhoto.setEnabled(true);
            mDelPhoto.setVisibility(View.VISIBLE);
        } else {
            mAddPhoto.setImageResource(R.drawable.camera);
            mDelPhoto.setEnabled(false);
            mDelPhoto.setVisibility(View.INVISIBLE);
        }
        // doctor name
        if (mRetailOrder != null && mRetailOrder.getRelated_contact_str() != null)
            mDocorNameEdittext.setText(StringUtill.ConvertDigitsToFarsi(mRetailOrder.getRelated_contact_str(), mContext));
        // job license
        if (mRetailOrder != null && mRetailOrder.getJob_license() != null)
            mDoctorJobLicenseEdittext.setText(StringUtill.ConvertDigitsToFarsi(mRetailOrder.getJob_license(), mContext));
        // chose prodacts
        if (mRetailOrder != null && mRetailOrder.getAttachment_file_id() != null && mRetailOrder.getAttachment_file_id() > 0) {
            // The product list is shown only while a photo is attached; removeAllViews keeps
            // repeated initData calls from duplicating boxes.
            mPreseribedLayout.setEnabled(true);
            mPreseribedLayout.setVisibility(View.VISIBLE);
            mPreseribedCheckBoxLayout.removeAllViews();
            // get products
            List<Product> products = mRetailOrder.getProducts(mContext);
            if (products != null && products.size() > 0) {
                // Counts products already flagged 1 and is compared with products.size() to
                // pre-check the ALL box; for example, 3 products all flagged gives 3 == 3, so ALL
                // starts checked.
                int countOfCheckd = 0;
                // Holds only the product boxes, not the ALL box, so the ALL listener toggles
                // exactly these.
                final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
                for (int i = 0; i < products.size(); i++) {
                    // A product gets a box only when it is non-null and its spec row loads; the
                    // box label is the spec name.
                    if (products.get(i) != null) {
                        if (products.get(i).getSpec_id() != null) {
                            ProductSpec _ProductSpec = Garmetix.getDaoSession().getProductSpecDao().load(products.get(i).getSpec_id());
                            if (_ProductSpec != null) {
                                // create check box
                                final CheckBox checkBox = new CheckBox(mContext);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                // Width is forced to MATCH_PARENT after construction; the
                                // alignment rule follows the text direction.
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                if (mRightToLeft) {
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                    checkBox.setTypeface(tf);
                                } else {
                                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                                }
                                // setMargins takes pixels, so this is 8 px above and below, not
                                // scaled by density.
                                params.setMargins(0, 8, 0, 8);
                                if (mRightToLeft)
                                    checkBox.setGravity(Gravity.RIGHT);
                                else
                                    checkBox.setGravity(Gravity.LEFT);
                                checkBox.setText(StringUtill.ConvertDigitsToFarsi(_ProductSpec.getName(), mContext));
                                checkBox.setTag("");
                                checkBox.setLayoutParams(params);
                                checkBoxes.add(checkBox);
                                // add check listener
                                if (products.get(i).getGuarantyDuration() != null && products.get(i).getGuarantyDuration() == 1) {
                                    checkBox.setChecked(true);
                                    countOfCheckd++;
                                } else
                                    checkBox.setChecked(false);

                                // Captured by the listener so each box saves its own product.
                                final Product product = products.get(i);
                                // Attached after the initial setChecked, so drawing the saved
                                // state does not trigger a save.
                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // Each toggle writes 1 or 0 and saves the product
                                        // immediately, independently of Save in onPause; a failed
                                        // save is passed to CrashReporter and the box keeps its
                                        // new state.
                                        if (isChecked) {
                                            product.setGuarantyDuration(1);
                                            try {
                                                product.save(mContext, true);
                                            } catch (GarmetixException e) {
                                                CrashReporter.saveCatchExceptions(e);
                                            }
                                        } else {
                                            product.setGuarantyDuration(0);
                                            try {
                                                product.save(mContext, true);
                                            } catch (GarmetixException e) {
                                                CrashReporter.saveCatchExceptions(e);
                                            }
                                        }
                                    }
                                });
                                // In read-only mode each product box is disabled but still shows
                                // its saved state.
                                if (mReadOnly == true)
                                    checkBox.setEnabled(false);
                                // add check list
                                mPreseribedCheckBoxLayout.addView(checkBox, params);
                            }
                        }
                    }
                }
                // add ALL check box
                final CheckBox checkBox = new CheckBox(mContext);
                // Built with the same layout rules as the product boxes so it lines up with them.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (mRightToLeft) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    checkBox.setTypeface(tf);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                }
                params.setMargins(0, 8, 0, 8);
                if (mRightToLeft)
                    checkBox.setGravity(Gravity.RIGHT);
                else
                    checkBox.setGravity(Gravity.LEFT);
                checkBox.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.all), mContext));
                checkBox.setTag("");
                checkBox.setLayoutParams(params);
                if (countOfCheckd == products.size())
                    checkBox.setChecked(true);
                // Sets every product box; CompoundButton only calls a listener when its state
                // changes, so checking ALL with 2 of 3 boxes already checked saves only the third
                // product.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        for (int i = 0; i < checkBoxes.size(); i++) {
                            if (isChecked) {
                                checkBoxes.get(i).setChecked(true);
                            } else {
                                checkBoxes.get(i).setChecked(false);
                            }
                        }
                    }
                });
                // add ALL check list
                mPreseribedCheckBoxLayout.addView(checkBox, params);
            }
        } else {
            // With no photo, any product still flagged 1 is reset to 0 and saved, so prescribed
            // marks do not outlive the photo.
            mPreseribedLayout.setEnabled(false);
            mPreseribedLayout.setVisibility(View.INVISIBLE);
            if (mRetailOrder != null) {
                List<Product> products = mRetailOrder.getProducts(mContext);
                if (products != null && products.size() > 0) {
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).getGuarantyDuration() != null && products.get(i).getGuarantyDuration() == 1) {
                            products.get(i).setGuarantyDuration(0);
                            // The database manager's clear is called just before and just after
                            // each save, the same pattern used by every save in this fragment.
                            DataBaseManager.instance(mContext).clear();
                            try {
                                products.get(i).save(mContext, true);
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                            DataBaseManager.instance(mContext).clear();
                        }
                    }
                }
            }
        }
        // on delete photo click
        mDelPhoto.setOnClickListener(view -> {
            // Removes the File record and its disk file, then the AttachmentFile record, then
            // clears the order's id, saves it and calls initData, whose no-photo branch resets the
            // product flags.
            if (mRetailOrder.getAttachment_file_id() != null && mRetailOrder.getAttachment_file_id() > 0) {
                AttachmentFile attachmentFile = Garmetix.getDaoSession().getAttachmentFileDao().load(mRetailOrder.getAttachment_file_id());
                if (attachmentFile != null && attachmentFile.getFile_id() != null) {
                    com.garmetix.model.File file = Garmetix.getDaoSession().getFileDao().load(attachmentFile.getFile_id());
                    if (file != null) {
                        String filename = file.getOrginalFileName();
                        try {
                            file.remove(mContext);
                            // The disk name here is the original name plus "." plus the extension,
                            // for example "scan" and "jpeg" giving "<attachment dir>/scan.jpeg".
                            File fileOnDisk = new File(FileUtil.getAttachmentPath(mContext).getAbsolutePath() + "/" + filename + "." + file.getExtention());
                            if (fileOnDisk.exists()) {
                                fileOnDisk.delete();
                            }
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                }
                // The AttachmentFile is removed even when its File record is missing.
                if (attachmentFile != null) {
                    try {
                        attachmentFile.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            }
            // Cleared whether or not the earlier lookups found records, so the order always ends
            // with no attachment.
            mRetailOrder.setAttachment_file_id(null);
            DataBaseManager.instance(mContext).clear();
            try {
                mRetailOrder.save(mContext, true);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
            DataBaseManager.instance(mContext).clear();
            // Redraws with the cleared attachment: camera icon, delete hidden and the product list
            // hidden.
            initData();
            DataBaseManager.instance(mContext).clear();
        });
        // on add photo click
        mAddPhoto.setOnClickListener(view -> {
            // With an attachment id, the button opens the existing file in a viewer; without one
            // it starts a new camera capture.
            if (mRetailOrder != null && mRetailOrder.getAttachment_file_id() != null) {
                AttachmentFile attachmentFile = Garmetix.getDaoSession().getAttachmentFileDao().load(mRetailOrder.getAttachment_file_id());
                if (attachmentFile != null && attachmentFile.getFile_id() != null && attachmentFile.getFile_id() > 0) {
                    com.garmetix.model.File file = Garmetix.getDaoSession().getFileDao().load(attachmentFile.getFile_id());
                    if (file != null) {
                        // The viewer path uses the stored file name, not the original-name form
                        // used when deleting.
                        File fileOnDisk = new File(FileUtil.getAttachmentPath(mContext) + "/" + file.getFileName());
                        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                        // The content URI uses the package name plus ".provider" as authority, and
                        // the read grant lets the chosen app open it.
                        Uri fileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", fileOnDisk);
                        String extension = MimeTypeMap.getFileExtensionFromUrl(fileOnDisk.getName());
                        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        if (extension.equalsIgnoreCase("") || mimetype == null) {
                            i.setDataAndType(fileUri, "text/*");
                        } else {
                            i.setDataAndType(fileUri, mimetype);
                        }
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(Intent.createChooser(i, "Choose an Application:"));
                        // Returns after the viewer starts; if the attachment or File record does
                        // not load, the click does nothing, since the capture branch is the else.
                        return;
                    }
                }
            } else {
                // A capture needs an order to attach to, so without one the user is asked to enter
                // a product first.
                if (mRetailOrder == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.pleaseEnterProduct), Toast.LENGTH_SHORT).show();
                    return;
                }
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                // createTempFile places random digits between this prefix and ".jpeg", so each
                // capture gets a new file in the attachment directory.
                String fileName = com.garmetix.view.ChooseFile.getFileName();
                File newfile = null;
                try {
                    newfile = File.createTempFile(fileName, ".jpeg", FileUtil.getAttachmentPath(mContext));
                } catch (IOException e) {

                }
                outputFileUri = Uri.fromFile(newfile);
                outputFile = newfile;
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    // Started from the activity, so the result goes to the activity's
                    // onActivityResult with this request code rather than to this fragment.
                    getActivity().startActivityForResult(cameraIntent, com.garmetix.view.ChooseFile.YOUR_SELECT_PICTURE_REQUEST_CODE);
                } catch (Exception ex) {
                    // file:// URIs are rejected, retry with a content URI
                    outputFileUri = FileProvider.getUriForFile(getActivity(), "com.garmetix.view.provider", newfile);
                    // The retry uses a fixed provider authority string rather than the
                    // package-name form used for viewing.
                    Intent intitall = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intitall.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

                    intitall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intitall.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    getActivity().startActivityForResult(intitall, com.garmetix.view.ChooseFile.YOUR_SELECT_PICTURE_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * Hides both photo buttons and disables and fades the name field, the license row and the
     * spinner; the product boxes are disabled in initData.
     */
    public void ReadOnly() {
        mDelPhoto.setEnabled(false);
        mDelPhoto.setVisibility(View.INVISIBLE);
        mAddPhoto.setEnabled(false);
        mAddPhoto.setVisibility(View.INVISIBLE);

        mDocorNameEdittext.setEnabled(false);
        mDocorNameEdittext.setAlpha(0.2f);

        mDoctorJobLicense.setEnabled(false);
        mDoctorJobLicense.setAlpha(0.2f);

        mRelatedDrSpinner.setEnabled(false);
        mRelatedDrSpinner.setAlpha(0.2f);
    }

    public void initSpinner() {
        // Stays 0 when no related contact is stored, so no contact entry can match.
        long selectedContactId = 0;
        if (mRetailOrder != null && mRetailOrder.getRelated_contact_id() != null)
            selectedContactId = mRetailOrder.getRelated_contact_id();
        int selectedPos = 0;
        list_related_contact.clear();
        // The prompt entry at position 0 carries tag -1, which Save treats as no doctor.
        list_related_contact.add(new ExploreSpinnerItem(false, (Long) (long) -1, mContext.getResources().getString(R.string.PleaseSelectOnChoise), true, R.color.abc_background_cache_hint_selector_material_light));
        // is contact for this customer
        if (mVisit != null && mVisit.getCustomer_id() != null) {
            // Only contacts linked to the visit's customer are offered; without a visit or
            // customer id the list is just the prompt and "none".
            List<ContactRelatedB2B> relatedB2bCustomerbyCustomerId = DataBaseManager.instance(mContext).getRelatedB2bCustomerbyCustomerId((long) mVisit.getCustomer_id());
            if (relatedB2bCustomerbyCustomerId.size() > 0) {
                for (int i = 0; i < relatedB2bCustomerbyCustomerId.size(); i++) {
                    if (relatedB2bCustomerbyCustomerId.get(i).getContact_id() != null) {
                        Contact _con = Garmetix.getDaoSession().getContactDao().load(relatedB2bCustomerbyCustomerId.get(i).getContact_id());
                        if (_con != null) {
                            // The offset of 1 skips the prompt, so a match at relation index 2
                            // selects spinner position 3.
                            if (_con.getId() == selectedContactId)
                                selectedPos = i + 1;
                            list_related_contact.add(new ExploreSpinnerItem(false, relatedB2bCustomerbyCustomerId.get(i).getContact_id(), _con.toString(), true, R.color.abc_background_cache_hint_selector_material_light));
                        }
                    }
                }
            }
        }
        // none
        list_related_contact.add(new ExploreSpinnerItem(false, (Long) (long) 0, mContext.getResources().getString(R.string.none), true, R.color.abc_background_cache_hint_selector_material_light));
        // A stored job license means the doctor was typed in, so selection moves to "none" at the
        // last index, overriding any contact match.
        if (mRetailOrder != null && mRetailOrder.getJob_license() != null && !mRetailOrder.getJob_license().equals("")) {
            selectedPos = list_related_contact.size() - 1;
        }
        ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_related_contact);
        mRelatedDrSpinner.setAdapter(adapter);
        // This selection later triggers onItemSelected, whose first call is skipped through
        // isBusyForSpinner1.
        mRelatedDrSpinner.setSelection(selectedPos);
        if (mRetailOrder != null && mRetailOrder.getJob_license() != null && !mRetailOrder.getJob_license().equals("")) {
            ViewGroup.LayoutParams layoutParams = mDoctorName.getLayoutParams();
            // Density is cast to int before multiplying, so at density 2.75 this gives 2 * 90 =
            // 180 px.
            layoutParams.height = (int) mContext.getResources().getDisplayMetrics().density * 90;
            mDoctorName.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = mDoctorJobLicense.getLayoutParams();
            layoutParams2.height = (int) mContext.getResources().getDisplayMetrics().density * 90;
        } else {
            ViewGroup.LayoutParams layoutParams = mDoctorName.getLayoutParams();
            // Height 0 hides the typed-doctor rows, and their text is cleared so Save does not
            // write stale values.
            layoutParams.height = 0;
            mDoctorName.setLayoutParams(layoutParams);
            mDocorNameEdittext.setText("");
            ViewGroup.LayoutParams layoutParams2 = mDoctorJobLicense.getLayoutParams();
            layoutParams2.height = 0;
            mDoctorJobLicense.setLayoutParams(layoutParams2);
            mDoctorJobLicenseEdittext.setText("");
        }
        mRelatedDrSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first call comes from the initial selection and is skipped
                if (isBusyForSpinner1 == true) {
                    // getSelectedItemId equals the position, so it indexes the list directly; a
                    // tag other than 0 (prompt or contact) hides and clears the typed fields,
                    // while "none" shows them at 90 dp.
                    if (list_related_contact.get((int) mRelatedDrSpinner.getSelectedItemId()).tag != 0) {
                        // می بایست فیلدهای اسم و شناسه نظام‌پزشکی وجود نداشته باشد
                        ViewGroup.LayoutParams params = mDoctorName.getLayoutParams();
                        params.height = 0;
                        mDoctorName.setLayoutParams(params);
                        mDocorNameEdittext.setText("");
                        ViewGroup.LayoutParams params2 = mDoctorJobLicense.getLayoutParams();
                        params2.height = 0;
                        mDoctorJobLicense.setLayoutParams(params2);
                        mDoctorJobLicenseEdittext.setText("");
                    } else {
                        ViewGroup.LayoutParams layoutParams = mDoctorName.getLayoutParams();
                        layoutParams.height = (int) mContext.getResources().getDisplayMetrics().density * 90;
                        mDoctorName.setLayoutParams(layoutParams);
                        ViewGroup.LayoutParams layoutParams2 = mDoctorJobLicense.getLayoutParams();
                        layoutParams2.height = (int) mContext.getResources().getDisplayMetrics().density * 90;
                        mDoctorJobLicense.setLayoutParams(layoutParams2);
                    }
                }
                // Set after the first call so that every later selection resizes the fields.
                isBusyForSpinner1 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * False until the spinner's first onItemSelected call, which comes from the initial
     * setSelection.
     */
    boolean isBusyForSpinner1 = false;

    /**
     * One spinner row: its tag is a contact id, -1 for the prompt or 0 for "none", with a title
     * and a dot colour.
     */
    private class ExploreSpinnerItem {
        boolean isHeader;
        Long tag;
        String title;
        int color;

        ExploreSpinnerItem(boolean isHeader, Long _tag, String title, boolean isSelectable, int color) {
            this.isHeader = isHeader;
            this.tag = _tag;
            this.title = title;
            this.color = color;
        }

    }

    /**
     * Serves list_related_contact to the spinner, with separate selected and dropdown layouts told
     * apart by view tags.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {
        private ArrayList<ExploreSpinnerItem> mItems;
        private int mDotSize;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int pos) {
            return mItems.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The position is returned as the id, which lets the spinner listener and Save index
            // the list from getSelectedItemId.
            return pos;
        }

        private boolean isHeader(int position) {
            // Out-of-range positions count as non-headers; every item built here has isHeader
            // false, so every row is enabled.
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        // Header items aren't selectable, so not every item is reported as enabled.
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        // Returns false if the header is being requested.
        @Override
        public boolean isEnabled(int pos) {
            return !isHeader(pos);
        }

        // Return the view for the normal (non-dropdown) selected view.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled view is reused only if it was tagged NON_DROPDOWN, so dropdown views with
            // a different layout are never rebound here.
            if (v == null || !v.getTag().toString().equals("NON_DROPDOWN")) {
                v = getActivity().getLayoutInflater()
                        .inflate(R.layout.explore_spinner_item_2, parent, false);
                v.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) v.findViewById(android.R.id.text1);
            textView.setBackgroundColor(Color.LTGRAY);

            textView.setText(getTitle(position));
            // The dimension in pixels divided by density gives the value passed to setTextSize in
            // sp; 24 px at density 1.5 gives 16.
            int sizeTextTmp = (int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(sizeTextTmp);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            View v = convertView;
            // The DROPDOWN tag keeps selected-view layouts from being reused as dropdown rows.
            if (v == null || !v.getTag().toString().equals("DROPDOWN")) {
                v = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_dropdown_2, parent, false);
                v.setTag("DROPDOWN");
            }
            TextView tv = (TextView) v.findViewById(R.id.header_text);
            View divider = v.findViewById(R.id.divider_view);
            TextView list_text = (TextView) v.findViewById(android.R.id.text1);
            // Header rows show only the header text and divider; normal rows show the list text
            // with its colour dot.
            if (isHeader(position)) {
                tv.setText(getTitle(position));
                tv.setVisibility(View.VISIBLE);
                list_text.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
                return v;
            } else {
                tv.setVisibility(View.GONE);
                list_text.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, list_text );
                return v;
            }
        }

        private void setUpNormalDropdownView(int position, TextView textView ) {

            textView.setText(getTitle(position));
            int sizeTextTmp = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(sizeTextTmp);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            // Index 2 of the compound drawables is the right-hand one, where the colour dot is
            // kept between binds.
            ShapeDrawable cd = (ShapeDrawable) textView.getCompoundDrawables()[2];
            int x = getColor(position);
            // A colour of 0 means no dot, so any dot left on a recycled view is removed.
            if (x == 0) {
                if (cd != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            // The dot size is read once and cached in mDotSize.
            if (mDotSize == 0) {
                mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
            }
            if (cd == null) {
                cd = new ShapeDrawable(new OvalShape());
                cd.setIntrinsicWidth(mDotSize);
                cd.setIntrinsicHeight(mDotSize);
                cd.getPaint().setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, cd, null);
            }
            // The colour is set on every bind, because a recycled dot may carry another row's
            // colour.
            cd.getPaint().setColor(x);
        }
    }

    /**
     * Binds the view fields used by the other methods, applies the body font and label texts, and
     * sets the layout direction.
     */
    public void setEffect() {
        mRelatedDrLayout = rootView.findViewById(R.id.layout_related_contact);
        mPhotoPaper = rootView.findViewById(R.id.layout_photo_paper);
        mDoctorJobLicense = rootView.findViewById(R.id.layout_doctor_job_license);
        mDoctorName = rootView.findViewById(R.id.layout_doctor_name);
        mPreseribedCheckBoxLayout = rootView.findViewById(R.id.layout_checkbox_preserbed);
        mPreseribedLayout = rootView.findViewById(R.id.layout_preserbed);

        TextView label_related_contact = rootView.findViewById(R.id.label_related_contact);
        TextView label_photo_paper = rootView.findViewById(R.id.label_photo_paper);
        TextView label_doctor_name = rootView.findViewById(R.id.label_doctor_name);
        TextView label_doctor_job_license = rootView.findViewById(R.id.label_doctor_job_license);
        TextView label_preserbed = rootView.findViewById(R.id.label_preserbed);
        mRelatedDrSpinner = rootView.findViewById(R.id.spinner_related_contact);
        mAddPhoto = rootView.findViewById(R.id.image_photo_paper);
        mDelPhoto = rootView.findViewById(R.id.delete_photo_paper);
        mDocorNameEdittext = rootView.findViewById(R.id.edittext_doctor_name);
        mDoctorJobLicenseEdittext = rootView.findViewById(R.id.edittext_job_license);

        label_related_contact.setTypeface(tf);
        label_photo_paper.setTypeface(tf);
        label_doctor_name.setTypeface(tf);
        label_doctor_job_license.setTypeface(tf);
        label_preserbed.setTypeface(tf);
        mDocorNameEdittext.setTypeface(tf);
        mDoctorJobLicenseEdittext.setTypeface(tf);

        // The asterisk marks the doctor selection as required.
        label_related_contact.setText(mContext.getResources().getString(R.string.doctor_name) + "*" + ":");
        label_photo_paper.setText(mContext.getResources().getString(R.string.photo_paper) + ":");
        label_doctor_name.setText(mContext.getResources().getString(R.string.doctor_name) + ":");
        label_doctor_job_license.setText(mContext.getResources().getString(R.string.job_license2_forced));
        label_preserbed.setText(mContext.getResources().getString(R.string.preseribed));
        LinearLayout linearLayout = rootView.findViewById(R.id.layout);
        if (linearLayout != null)
            BaseActivity.SET_DIRECTION(linearLayout, mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        // The order is saved on every pause, so spinner and text edits persist without an explicit
        // save action.
        Save();
        super.onPause();
    }

    /**
     * A tag above 0 stores the contact id and clears the typed fields, tag 0 ("none") stores the
     * typed name and license, and tag -1 (prompt) clears both; the order is then marked valid and
     * saved.
     */
    public void Save() {
        if (mRetailOrder != null) {
            // getSelectedItemId is the position, which indexes list_related_contact directly.
            long selectedPos = list_related_contact.get((int) mRelatedDrSpinner.getSelectedItemId()).tag;
            if (selectedPos > 0) {
                mRetailOrder.setRelated_contact_id((Long) selectedPos);
                mRetailOrder.setRelated_contact_str("");
                mRetailOrder.setJob_license("");
            } else {
                mRetailOrder.setRelated_contact_id(null);
                if (selectedPos == 0) {
                    mRetailOrder.setJob_license(mDoctorJobLicenseEdittext.getText().toString());
                    mRetailOrder.setRelated_contact_str(mDocorNameEdittext.getText().toString());
                } else {
                    mRetailOrder.setRelated_contact_str("");
                    mRetailOrder.setJob_license("");
                }
            }
            mRetailOrder.setValid(true);
            DataBaseManager.instance(mContext).clear();
            try {
                mRetailOrder.save(mContext, true);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
            DataBaseManager.instance(mContext).clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, marking each menu selection as handled here.
        return true;
    }
}
