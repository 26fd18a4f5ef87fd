/*
 * Takes a photo for a visit with the device camera app and stores it as a visit attachment.
 * onCreate creates an empty temp file and, once camera permission is granted, starts the camera so
 * it writes the full image into that file. onActivityResult decodes the file into a preview. The
 * discard button starts the camera again on the same file. Save asks for a comment, compresses the
 * image and writes three linked records in order. It finishes with RESULT_OK only when all three
 * saves succeed, and a back press finishes with RESULT_CANCELED.
 */
package com.garmetix.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AttachmentFile;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.VisitAttachments;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;
import com.garmetix.util.UIUtils;
import com.garmetix.util.chat.ChatCompressionUtil;

import java.io.File;
import java.io.IOException;

public class VTakeVisitAttachment extends AppCompatActivity {
    /**
     * String extra that is only used in the temp file name.
     */
    private String count;
    private Long visitId;
    private ImageView takenImage;
    /**
     * Stays null until a capture succeeds, and while it is null the save button does nothing.
     */
    private Bitmap imageBitmap;
    /**
     * Output target for every capture, so each retake overwrites the same file.
     */
    private File previewFile;
    private TextView dialogTitle;
    private EditText comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_take_visit_attachment);
        UIUtils.fitScreen(this);
        // If the "visit_id" extra is absent, visitId becomes 0.
        visitId = getIntent().getExtras().getLong("visit_id",0);
        count = getIntent().getExtras().getString("count","");
        ImageButton saveBtn = (ImageButton) findViewById(R.id.save_attachment_btn);
        ImageButton discardBtn = (ImageButton) findViewById(R.id.discard_attachment_btn);
        takenImage = (ImageView) findViewById(R.id.taken_attachment_image_iv);
        saveBtn.setOnClickListener(v -> {
            // Asks for a comment only after a photo has been decoded; the comment EditText is a
            // new one each time the button is pressed.
            if (imageBitmap != null) {
                comment = new EditText(VTakeVisitAttachment.this);
                dialogTitle = new TextView(this);
                dialogTitle.setPadding(8, 8, 16, 8);
                // The dialog title is aligned right for right-to-left locales and left otherwise.
                if (VLockScreen.IsRightToleft(this))
                    dialogTitle.setGravity(Gravity.RIGHT);
                else
                    dialogTitle.setGravity(Gravity.LEFT);

                dialogTitle.setTextSize(14);
                dialogTitle.setText(getResources().getString(R.string.EnterExplainAttachment));
                dialogTitle.setTypeface(FontGarmetix.getBobyFont(this));
                dialogTitle.setTextColor(ContextCompat.getColor(this,R.color.text_color));
                AlertDialog.Builder alertDialogBuilder = new
                        AlertDialog.Builder(this).setCustomTitle(dialogTitle);
                // The dialog is not cancelable, so it can only be closed with its two buttons.
                // Confirm passes the typed comment to saveFile, and cancel keeps the photo so the
                // user can try again.
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.confirm), new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        saveFile(comment.getText().toString());
                                    }
                                })

                        .setNegativeButton(getResources().getString(R.string.mdtp_cancel), new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).setView(comment);

                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        });
        try {
            // The file must exist before any capture intent is built, because its content Uri is
            // passed to the camera as EXTRA_OUTPUT.
            previewFile = createImageFile();
        } catch (IOException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        // Despite the button's name, it retakes the photo: it launches the camera again into the
        // same previewFile.
        discardBtn.setOnClickListener(v -> {
            if (!checkPermission()) {
                requestPermission();
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority string must match a FileProvider declared for this app; the camera
                // then writes the full-size image into previewFile instead of returning a
                // thumbnail.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.garmetix.view.provider", previewFile));
                startActivityForResult(takePictureIntent, 5151);
            }
        });
        // When permission is already granted, the camera opens as soon as the activity is created;
        // otherwise onRequestPermissionsResult opens it after the grant.
        if (!checkPermission()) {
            requestPermission();
        }else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.garmetix.view.provider", previewFile));
            startActivityForResult(takePictureIntent, 5151);
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent();
                setResult( Activity.RESULT_CANCELED, intent);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private File createImageFile() throws IOException {
        // createTempFile adds a random number between the prefix and the ".jpeg" suffix. For
        // example, visitId 42, count "3" and 1000 ms give a name like "42-3-1000" plus digits plus
        // ".jpeg", in the attachment directory.
        return File.createTempFile(visitId+"-"+count+"-"+System.currentTimeMillis(), ".jpeg", FileUtil.getAttachmentPath(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The locale is applied again after returning from the camera. "fas" is checked first
        // because it also contains "fa" and would otherwise fall into the second branch.
        if (VLockScreen.IsRightToleft(this)) {

            if (VLockScreen.getlocle(this).equals("fas"))
                DialogSetLocale.setLocale(DialogSetLocale.RUSSIAN,"",this);
            else if (VLockScreen.getlocle(this).contains("fa"))
                DialogSetLocale.setLocale("IR_fa","",this);
        }
        // A cancelled capture leaves the previous bitmap, or null, unchanged.
        if (requestCode == 5151 && resultCode == Activity.RESULT_OK) {
            // decodeFile yields null if the file holds no decodable image, which keeps saving
            // disabled.
            imageBitmap = BitmapFactory.decodeFile(previewFile.getAbsolutePath());
            takenImage.setImageBitmap(imageBitmap);
        }
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Request code 1 is the one matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, as for an interrupted request, is ignored with no capture and
            // no message.
            if (grantResults.length > 0) {
                boolean camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (camera) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.garmetix.view.provider", previewFile));
                    startActivityForResult(takePictureIntent, 5151);
                }
                else {
                    // On denial, the OK button opens this app's settings page on Android M and
                    // later; on older versions it does nothing.
                    showMessageOKCancel(getResources().getString(R.string.chat_permission_message),
                            (dialog, which) -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Intent intent = new
                                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                }
            }
        }
    }

    /**
     * The negative button has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.mdtp_ok), okListener)
                .setNegativeButton(getResources().getString(R.string.mdtp_cancel),null)
                .create()
                .show();
    }

    private void saveFile(String comment) {
        // The name up to the first '.' serves as both the stored and the original file name; for
        // example "42-3-1000123.jpeg" becomes "42-3-1000123".
        File file = ChatCompressionUtil.compressImage(previewFile.getAbsolutePath(),this);
        String fileName = file.getName().substring(0,file.getName().indexOf('.'));
        com.garmetix.model.File dbFile = new com.garmetix.model.File();
        dbFile.setFileName(fileName);
        dbFile.setExtention("jpeg");
        // Size in bytes, stored as a double.
        dbFile.setFileSize((double) file.length());
        dbFile.setMineType("image/jpeg");
        dbFile.setOrginalFileName(fileName);
        dbFile.setValid(true);
        try {

            // The records are saved in order because each one needs the id of the one before it. A
            // failed save here stops the chain, so no later record is saved without a valid id.
            dbFile.save(VTakeVisitAttachment.this,true);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
            return;
        }
        // The attachment record refers to the file record through the id assigned by the save just
        // above.
        AttachmentFile aAttachmentFile = new AttachmentFile();
        aAttachmentFile.setFile_id(dbFile.getId());
        aAttachmentFile.setValid(true);
        aAttachmentFile.setVisit_id(visitId);
        aAttachmentFile.setComment(comment);
        try {

            aAttachmentFile.save(VTakeVisitAttachment.this,true);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
            return;
        }
        // Links the visit to the attachment record's id and keeps the compressed file's absolute
        // path.
        VisitAttachments aVisitAttachments = new VisitAttachments();
        aVisitAttachments.setVisit_aid(visitId);
        aVisitAttachments.setValid(true);
        aVisitAttachments.setAttachment_aid(aAttachmentFile.getId());
        aVisitAttachments.setPath(file.getAbsolutePath());
        try {
            aVisitAttachments.save(VTakeVisitAttachment.this,true);
        } catch (GarmetixException e) {
            e.printStackTrace();
            CrashReporter.saveCatchExceptions(e);
            return;
        }
        // Runs only after all three records have been saved.
        DataBaseManager.instance(this).clear();
        // Any failed save returns early, so the activity stays open and no result is set.
        setResult(RESULT_OK,new Intent());
        finish();
    }
}
