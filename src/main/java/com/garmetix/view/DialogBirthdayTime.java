/*
 * Shows a Persian date picker in a title-less dialog. When the dialog is cancelled, it copies the
 * picked date into static fields of VAddContact and shows it as a solar yyyy/MM/dd string with
 * converted digits. The type string chooses the target: "CONTACT" writes the contact birthday,
 * "secretaroy" writes the secretary birthday, and any other value or null writes nothing.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.PersianDatePicker;
import com.garmetix.util.StringUtill;

public class DialogBirthdayTime extends View{
	Dialog dialog=null;
	Context mContext;
	PersianDatePicker mPersianDatePicker;
	String mType;
	public DialogBirthdayTime(Context context,String type) {
		super(context);
		mContext=context;
		mType=type;
		
	}
	public void ShowDialogMethod(Context context){
		FontGarmetix.getBobyFont(this.mContext.getApplicationContext());
		// custom dialog
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_birthday_date);
		mPersianDatePicker=(PersianDatePicker)dialog.findViewById(R.id.datepeekerTime);
		
		// The date is saved only in this cancel callback, so closing with back or an outside touch
		// stores it, while a plain dismiss() does not fire this listener.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(mType!=null&&mType.equals("CONTACT"))
				{
				VAddContact.mBirthdayDate=mPersianDatePicker.getDisplayDate().getTime();
				VAddContact.mBirthday.setText(StringUtill.ConvertDigitsToFarsi(
						DateUtil.toSolarString(VAddContact.mBirthdayDate, "yyyy/MM/dd"),mContext));
				}
				else if(mType!=null&&mType.equals("secretaroy"))
				{
					VAddContact.mSecretory_BirthdayDate=mPersianDatePicker.getDisplayDate().getTime();
					VAddContact.mSecretory_Birthday.setText(StringUtill.ConvertDigitsToFarsi(
							DateUtil.toSolarString(VAddContact.mSecretory_BirthdayDate, "yyyy/MM/dd"),mContext));	
				}
			}
		});
		dialog.show();
	}

}
