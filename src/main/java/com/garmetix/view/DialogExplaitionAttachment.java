/*
 * Opens a free-text dialog for the comment of one stored attachment file, found by id, and saves
 * the typed text whenever the dialog closes. The attachment is loaded once into a field after the
 * dialog shows, and the OK handler and both listeners write to that same instance. The OK button
 * is hidden and disabled, so saving runs through the cancel and dismiss listeners.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.AttachmentFile;
import com.garmetix.theme.FontGarmetix;

public class DialogExplaitionAttachment extends View{
	Context mContext;
	Dialog dialog = null ;
	/**
	 * Key passed in at construction; ShowDialogMethod loads the row for it into mAttachmentFile.
	 */
	long mAttachmentFileId = 0 ;
	AttachmentFile mAttachmentFile = null ;

	public DialogExplaitionAttachment(Context context,long id) {
		super(context);
		mContext = context ;
		mAttachmentFileId = id ;
	}

	public void ShowDialogMethod(Context context)
	{
		dialog =new Dialog(context); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_secuirt_password);
		TextView newname=(TextView) dialog.findViewById(R.id.aboutus_myCompany);

		newname.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
		Resources r = mContext.getResources();
		// Medium size here; getDimension returns pixels, so dividing by density gives the sp value
		// setTextSize expects, e.g. 24px at density 2.0 gives 12.
		float px = r.getDimension(R.dimen.text_size_medium);  
		DisplayMetrics metrics = r.getDisplayMetrics();     
		float  pizels = px / metrics.density;     
		int  sizeInPixels = (int) pizels;
		newname.setTextSize(sizeInPixels);
		newname.setText(mContext.getResources().getString(R.string.EnterExplainAttachment));
		newname.setTextColor(R.color.text_color);
		dialog.show();

		final EditText editText_Edite_passwod=(EditText) dialog.findViewById(R.id.passwod_seciuity_for_restore);
		// The password layout is reused as a note box: taller field and bordered background.
		editText_Edite_passwod.setHeight(200) ;
		editText_Edite_passwod.setBackgroundResource(R.drawable.layout_background_border_edittext);

		Button ok_editext = (Button)dialog.findViewById(R.id.ok_passwod_seciuity_for_restore);
		ok_editext.setText(mContext.getResources().getString(R.string.Sok));
		// Disabled and invisible, so its click handler cannot be triggered from the screen.
		ok_editext.setEnabled(false);
		ok_editext.setVisibility(View.INVISIBLE);
		
		 // Loaded after show() and kept for the listeners; if no row has this id the field is null
		 // and every handler skips the save.
		 mAttachmentFile =  Garmetix.getDaoSession().getAttachmentFileDao().load(mAttachmentFileId) ;
	
		 ok_editext.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {


					if(mAttachmentFile!=null)
					{
						mAttachmentFile.setComment(editText_Edite_passwod.getText().toString());
						try {
							mAttachmentFile.save(mContext, false);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}

					dialog.cancel();
				}
			});
	 

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			
				
					if(mAttachmentFile!=null)
					{
						// The editor is not prefilled with the stored comment, so closing without
						// typing saves an empty string as the comment.
						mAttachmentFile.setComment(editText_Edite_passwod.getText().toString());
						try {
							 mAttachmentFile.save(mContext, false);	
						} catch (GarmetixException e) {

							CrashReporter.saveCatchExceptions(e);
						}
					}
				

			}
		});

		// cancel() ends in a dismiss, so a cancelled dialog runs the cancel listener and then this
		// one, saving the same text twice.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			
				

					if(mAttachmentFile!=null)
					{
						mAttachmentFile.setComment(editText_Edite_passwod.getText().toString());
						try {
							 mAttachmentFile.save(mContext, false);	
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}
				

			
			}
		});


	}

}
