/*
 * Shows a language chooser with three radio buttons, preselects the one matching the stored
 * locale, and on a new choice stores the code, applies it to the app resources through setLocale
 * and opens the preferences screen. setLocale maps the stored codes to Android language codes and
 * updates the resource configuration in one of two ways depending on the Android version.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.intents.VPrefenceIntent;

import java.util.Locale;

public class DialogSetLocale  extends View{

	Dialog dialog=null;
	Context mContext;
	/**
	 * Codes stored by VLockScreen.SetLocale and compared against the stored locale;
	 * SFARSI_ANDROID_8 and SUSA are used only inside setLocale.
	 */
	public static String SFARSI="IR_fa";
	public static String SFARSI_ANDROID_8="fa";
	public static String SENGLISH="en";
	public static String SUSA="US";
	public static String RUSSIAN="fas";
	public DialogSetLocale(Context context) {
        super(context);
        mContext= context;
    }
	
	public void ShowDialogMethod(final Context context ) {
		Typeface tf= FontGarmetix.getBobyFont(mContext);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_local);  
		TextView title_delete_or_edit=(TextView) dialog.findViewById(R.id.aboutus_myCompany);
        title_delete_or_edit.setTypeface(tf);
        title_delete_or_edit.setTextSize((int)(mContext.getResources().getDimension(R.dimen.text_size_larg)/mContext.getResources().getDisplayMetrics().density));
        title_delete_or_edit.setText(mContext.getResources().getString(R.string.SSELECTLANGUEG));		
        title_delete_or_edit.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        
        RadioButton rdio1= (RadioButton) dialog.findViewById(R.id.radioButton1);
        rdio1.setText(mContext.getResources().getString(R.string.SPersion));
        rdio1.setTypeface(tf);
        RadioButton rdio2= (RadioButton) dialog.findViewById(R.id.radioButton2);
        rdio2.setText(mContext.getResources().getString(R.string.SEnglish));
        rdio2.setTypeface(tf);
        
        RadioButton rdio3= (RadioButton) dialog.findViewById(R.id.radioButton3);
        rdio3.setText(mContext.getResources().getString(R.string.russian));
        rdio3.setTypeface(tf);
        
        String locale= VLockScreen.getlocle(context);
        boolean is_rtl= VLockScreen.IsRightToleft(mContext);
        RadioGroup _Layout_yes_or_no =(RadioGroup) dialog.findViewById(R.id.set_locale_radioGroup);
		if (is_rtl) 
			_Layout_yes_or_no.setGravity(Gravity.RIGHT);
		else 
			_Layout_yes_or_no.setGravity(Gravity.LEFT);
				
		// Buttons are preselected before any listener is attached, so opening the dialog does not
		// apply a locale or start the preferences screen. A stored code that matches none of the
		// three leaves every button unchecked.
		if (locale.equals(SFARSI)) {
			rdio1.setChecked(true);				
		} else if (locale.equals(SENGLISH)) {
			rdio2.setChecked(true);
		} else if (locale.equals(RUSSIAN)) {
			rdio3.setChecked(true);
		}
		
		
		
		// In the radio group, checking a new button also unchecks the old one, whose listener then
		// gets false and does nothing.
		rdio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					VLockScreen.SetLocale(mContext, SENGLISH);
					setLocale(SENGLISH, SUSA, mContext);
				} 
				// The preferences screen is started only for the checked event, so one switch
				// between buttons fires it once.
				if (isChecked) {
					mContext.startActivity(new VPrefenceIntent(mContext));
				}

			}
		});
		
		rdio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					VLockScreen.SetLocale(mContext, SFARSI);
					setLocale(SFARSI, "", mContext);				
				} 
				
				if (isChecked) {
					mContext.startActivity(new VPrefenceIntent(mContext));
				}
			}
		});
		
		rdio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					VLockScreen.SetLocale(mContext, RUSSIAN);
					setLocale(RUSSIAN, "", mContext);				
				} 
				
				if (isChecked) {
					mContext.startActivity(new VPrefenceIntent(mContext));
				}
			}
		});
		
        dialog.show();
	}
	
	/**
	 * Applies a language to the resources of the given context and then calls
	 * FontGarmetix.NuLLBodyFony on both paths.
	 */
	public static void setLocale(String langCode, String country , Context context) {
		// The RUSSIAN code is replaced with "ru" before the version check, so it applies on both
		// paths.
		if (RUSSIAN.equals(langCode)) {
			langCode= "ru";
		}
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
			
			if (langCode!= null && langCode.equals(SFARSI)) {
				langCode= SFARSI_ANDROID_8;
			} 
			
			// On Android O and later only the language is used and the country argument is
			// ignored; for example SFARSI becomes "fa" and gives Locale("fa").
			Locale locale = new Locale(langCode);
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            android.content.res.Configuration config = resources.getConfiguration();
            // The existing resource configuration is changed in place here, while the older path
            // builds a fresh Configuration.
            config.locale = locale;
            resources.updateConfiguration(config, dm);
            
            FontGarmetix.NuLLBodyFony();
           
            return; 
			
				
		} else {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			Configuration config = new Configuration();
			// On older versions the stored Farsi code is replaced with "fa" and both codes are
			// lowercased, so the English pair gives "en" and "us"; a null langCode or country throws here.
			if (SFARSI.equals(langCode)) {
				langCode= SFARSI_ANDROID_8;
			}
			config.locale = new Locale(langCode.toLowerCase(), country.toLowerCase());
			context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics());
			FontGarmetix.NuLLBodyFony();
			return;
		}
		
	}
}
