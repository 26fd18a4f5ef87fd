/*
 * Shows a titleless dialog that lists the entries of the app's backup folder as tappable rows,
 * sorted by name. In main-folder mode each row names a sub folder. Tapping that row cancels this
 * dialog and opens a new instance of the same class for that sub folder. In sub-folder mode each
 * row names a backup file, shown without ".back". Tapping it, on API levels below 30, sends the
 * file to a share chooser as a file URI. The constructor only stores the mode and sub-folder name;
 * ShowDialogMethod builds and shows the dialog each time it is called.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.crash.CrashReporter;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.FileUtil;
import com.garmetix.util.StringUtill;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

public class DialogShowBackUpListToShare extends View {

	Context mContext;
	/**
	 * Assigned by ShowDialogMethod; the row click handlers cancel it, so they depend on that call
	 * having run first.
	 */
	Dialog dialog = null;
	/**
	 * True lists the root backup folder; false lists sub_folder inside it.
	 */
	boolean is_main_folder;
	String sub_folder;
	
	public DialogShowBackUpListToShare(Context context,boolean is_main_folder,String sub_folder) {
		super(context);
		mContext = context;
		this.is_main_folder = is_main_folder;
		this.sub_folder = sub_folder;
	}

	
	public void ShowDialogMethod(Context context) {
			
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout);

			TextView txtMyCompany = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
			txtMyCompany.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
			// getDimension returns pixels, and dividing by density turns that back into dp, which
			// setTextSize treats as sp. For example, 18dp on a density-2 screen gives 36 px, 36 /
			// 2 = 18. The int cast drops any fraction.
			txtMyCompany.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg)
					/ mContext.getResources().getDisplayMetrics().density));
			txtMyCompany.setPadding(16, 8, 16, 8);
			txtMyCompany.setText(mContext.getResources().getString(R.string.SPLEASESELECTDATEOFFILETOSHARE));
			txtMyCompany.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
			
			
			final String path ;	
			// Sub-folder mode appends sub_folder, which in practice is the name a main-folder row
			// passed in.
			if(is_main_folder)
				path = FileUtil.getGarmetixPath(mContext, true).getAbsolutePath(); 
			else
				path = FileUtil.getGarmetixPath(mContext, true).getAbsolutePath()+"/"+sub_folder;
			
			// listFiles returns null when the path is not a readable directory, so both checks
			// below test for null.
			File[] files = new File(path).listFiles();
			// Sorting is skipped for zero or one entry. Names compare by character code, so "b"
			// and "a" become "a", "b", and "10" sorts before "9".
			if (files != null && files.length > 1) {
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File f1, File f2) {
						return (f1.getName().compareTo(f2.getName()));
					}
				});
			}
			
			// With no entries, no rows are added and the dialog shows only its header.
			if(files != null && files.length > 0){
				for (int i=0; i<files.length; i++) {
				
			     	final RelativeLayout relLayout = new RelativeLayout(mContext);
			     	
					VLockScreen.SetGravityRelaytiveLayout(VLockScreen.IsRightToleft(mContext), relLayout);
					
					final RelativeLayout.LayoutParams relLayoutParams_para1= new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					// Captured as finals so the click handler shares this exact file and name
					// after the loop has moved on.
					final File fileToShared = files[i];
					final String sub_file_name = files[i].getName();
					String backUpName = files[i].getName(); 
					
					// Only the label is changed; fileToShared and sub_file_name keep the full
					// name. replace removes every ".back" in the name, not only a trailing one.
					if(!is_main_folder)
						backUpName = backUpName.replace(".back", "");
					
					final TextView txtBackUpName = new TextView(mContext);
					// Row 0 gets 100, row 3 gets 130. The id only has to be unique within its own
					// row, where the divider's BELOW rule refers to it.
					txtBackUpName.setId(i * 10 + 100);
					txtBackUpName.setText(StringUtill.ConvertDigitsToFarsi(backUpName,mContext));
					txtBackUpName.setTextSize(20);
					txtBackUpName.setPadding(16, 8, 16, 8);
					
					
					View line=new View(mContext);
					line.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray_background));
					RelativeLayout.LayoutParams paramLine = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					// A 1-pixel-high view placed below the name acts as the row divider.
					paramLine.height=1;
					paramLine.addRule(RelativeLayout.BELOW,txtBackUpName.getId());
					paramLine.setMargins(8, 8, 8, 8);
					
					RelativeLayout.LayoutParams relLayoutParams_txtBackUp= new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					relLayoutParams_txtBackUp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					relLayoutParams_txtBackUp.setMargins(8, 8, 8, 8);
					
					txtBackUpName.setTypeface(FontGarmetix.getBobyFont(mContext));
					
					relLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							view.setBackgroundColor(Color.LTGRAY);
							
							if(is_main_folder){
								// This still refers to the field, because the local variable of
								// the same name is declared on the next line.
								dialog.cancel();
								DialogShowBackUpListToShare dialog = new DialogShowBackUpListToShare(mContext,false, sub_file_name);
								dialog.ShowDialogMethod(mContext);
							}
							else{


								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
									// file URIs are not shared on API 30 and above
								}else {
									Intent sendIntent = new Intent(Intent.ACTION_SEND);
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
										try {
											// Any exception from looking up or calling this method
											// is logged, and the share still goes ahead.
											Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
											m.invoke(null);
										} catch (Exception e) {
											CrashReporter.saveCatchExceptions(e);
										}
									}
									Uri uri = Uri.fromFile(fileToShared);
									sendIntent.setType("*/*");

									sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
									mContext.startActivity(Intent.createChooser(sendIntent, "Share backup via"));
								}
							}
						}
					});
					
					
					relLayout.addView(txtBackUpName, 0, relLayoutParams_txtBackUp);
					relLayout.addView(line, 1, paramLine);
					// The container is looked up in the dialog each time, and rows are appended in
					// sorted order.
					LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.layout);
					ll.addView(relLayout);
				}
			}
 
			
			// The dialog is shown even when no rows were added.
			dialog.show();
	 }
	
	
	
}
