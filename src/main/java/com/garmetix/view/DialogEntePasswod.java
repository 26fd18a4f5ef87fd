/*
 * Shows a password prompt in a dialog and, unless the typed text matches a fixed restore password,
 * clears all local table records and rewrites the user profile with only the company and server
 * URL of the first stored profile. The OK handler and the cancel listener share the isDeleted
 * flag. OK sets it first, so when its own cancel() fires the cancel listener, the wipe does not
 * run a second time. Leaving the dialog by back press or outside touch never sets the flag, so the
 * cancel listener wipes then too. Only a matching entry, closed through dismiss(), keeps the data.
 */
package com.garmetix.view;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.garmetix.model.UserProfile;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;

import java.util.List;

public class DialogEntePasswod extends View{
	
	Context mContext ;
	Dialog dialog = null ;
	/**
	 * Set by the OK handler and read by the cancel listener. It is never reset, so a later
	 * ShowDialogMethod call on the same instance starts with the value the earlier one left.
	 */
	boolean isDeleted = false ;
	
	public DialogEntePasswod(Context context) {
		super(context);
		mContext = context ;
	}
	@SuppressLint("ResourceAsColor")
	public void ShowDialogMethod(Context context)
	{
		dialog =new Dialog(context); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_secuirt_password);
		TextView newname=(TextView) dialog.findViewById(R.id.aboutus_myCompany);

		newname.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
		Resources r = mContext.getResources();
		float px = r.getDimension(R.dimen.text_size_larg);  
		DisplayMetrics metrics = r.getDisplayMetrics();     
		// getDimension returns pixels and setTextSize reads its argument as sp, so the value is
		// divided by density first; the int cast truncates, e.g. 25px at density 1.5 gives 16.67,
		// then 16.
		float  pizels = px / metrics.density;     
		int  sizeInPixels = (int) pizels;
		newname.setTextSize(sizeInPixels); 
		newname.setText(mContext.getResources().getString(R.string.PLEASEENTESECUITYPASSWORD));
		newname.setTextColor(R.color.text_color);
		dialog.show();

		final EditText editText_Edite_passwod=(EditText) dialog.findViewById(R.id.passwod_seciuity_for_restore);
		Button ok_editext = (Button)dialog.findViewById(R.id.ok_passwod_seciuity_for_restore);
		ok_editext.setText(mContext.getResources().getString(R.string.Sok));
		ok_editext.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				isDeleted = true ;
				// any input other than the restore password wipes the local data
				if(!editText_Edite_passwod.getText().toString().equals("sayehback"))
				{
					// Only the first loaded profile is used; with an empty table, company and
					// serverurl stay null and the rewritten profile carries nulls there.
					List<UserProfile> userlist = Garmetix.getDaoSession().getUserProfileDao().loadAll() ;
					UserProfile userprof = null ;
					if(userlist.size()>0)userprof = userlist.get(0) ; 
					String company = null ;
					String serverurl = null ;
					if(userprof!=null)
					{
						company = userprof.getCompany() ; 
						serverurl = userprof.getServerURL() ;
					}
					// The steps run in this order: capture company and server URL, clear every
					// table, then write the profile back with those two values and null for the
					// six remaining fields.
					SyncManager.removeAllTablesRecords(mContext) ;
					VLockScreen.setUserProfile(mContext, company, serverurl, null, null, null, null, null, null) ;
					Toast.makeText(mContext, mContext.getResources().getString(R.string.SresetIsok) , Toast.LENGTH_SHORT).show();
					dialog.cancel();
				}
				else
					dialog.dismiss() ;

			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Reached on back press or outside touch with no OK press, and also from OK's
				// cancel() after a mismatch; the flag tells these two cases apart.
				if(!isDeleted)
				{
					List<UserProfile> userlist = Garmetix.getDaoSession().getUserProfileDao().loadAll() ;
					UserProfile userprof = null ;
					if(userlist.size()>0)userprof = userlist.get(0) ; 
					String company = null ;
					String serverurl = null ;
					if(userprof!=null)
					{
						company = userprof.getCompany() ; 
						serverurl = userprof.getServerURL() ;
					}
					SyncManager.removeAllTablesRecords(mContext) ;
					VLockScreen.setUserProfile(mContext, company, serverurl, null, null, null, null, null, null) ;
					Toast.makeText(mContext, mContext.getResources().getString(R.string.SresetIsok) , Toast.LENGTH_SHORT).show();
				}
			
			}
		});

	}

}
