/*
 * Builds and shows a fresh dialog each time ShowDialogMethod runs, with a title, the current date
 * and time, and a coloured line saying whether automatic time is on, all in the app's body font.
 * The texts are filled once when the dialog opens and are not refreshed while it stays up. The
 * button closes the dialog and opens the system date settings through the constructor's context.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.calendar.BaseDateUtil;
import com.garmetix.calendar.CalendarType;
import com.garmetix.calendar.DateUtil;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

/**
 * Time setting dialog of the settings screen: shows the device's date and time, tells whether the
 * device sets them automatically (which the time-dependent screens require) and opens the system's
 * date and time settings.
 */
public class DialogSetTime extends View {

	/**
	 * Null until ShowDialogMethod runs; each call replaces it with a new Dialog, which the
	 * button's listener later dismisses.
	 */
	Dialog dialog = null;
	/**
	 * Used for fonts, resources and starting the settings screen, while the method's own parameter
	 * only creates the Dialog.
	 */
	Context mContext;

	public DialogSetTime(Context context) {
		super(context);
		mContext = context;
	}

	public void ShowDialogMethod(final Context context) {
		Typeface tf = FontGarmetix.getBobyFont(mContext);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog_set_time);

		TextView title = (TextView) dialog.findViewById(R.id.aboutus_myCompany);
		title.setTypeface(tf);
		// getDimension returns pixels, so dividing by density gives a dp number for setTextSize,
		// which reads it as sp; for example 36 px at density 2 gives 18, and the int cast drops
		// any fraction.
		title.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
		title.setText(mContext.getResources().getString(R.string.timeSetting));
		title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));

		// The date is shown in the calendar of the chosen language: solar for Farsi, Gregorian
		// otherwise.
		long now = DateTimeUtil.getCurrentTime();
		String time;
		if (VLockScreen.IsRightToleft(mContext)) {
			time = DateUtil.toSolarString(now, DateUtil.DATE_TIME_FORMAT);
		} else {
			time = BaseDateUtil.toString(now, CalendarType.Gregorian, DateUtil.DATE_TIME_FORMAT);
		}
		TextView nowText = (TextView) dialog.findViewById(R.id.set_time_now);
		nowText.setTypeface(tf);
		nowText.setText(mContext.getResources().getString(R.string.set_time_now) + " "
				+ StringUtill.ConvertDigitsToFarsi(time, mContext));

		TextView state = (TextView) dialog.findViewById(R.id.set_time_state);
		state.setTypeface(tf);
		// Green text when automatic time is on, red text otherwise.
		if (DateTimeUtil.isAutoTime(mContext.getContentResolver(), mContext)) {
			state.setText(mContext.getResources().getString(R.string.set_time_auto_on));
			state.setTextColor(Color.parseColor("#00994c"));
		} else {
			state.setText(mContext.getResources().getString(R.string.sTimeisNotCorrect));
			state.setTextColor(Color.parseColor("#FF0000"));
		}

		Button openSettings = (Button) dialog.findViewById(R.id.set_time_open_settings);
		openSettings.setTypeface(tf);
		openSettings.setText(mContext.getResources().getString(R.string.set_time_open_settings));
		openSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, because its time text would be out of date once the user
				// changes the clock.
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
				// Needed because mContext may not be an Activity, and starting an activity from
				// another kind of context without this flag throws.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		// Shown only after every view has been filled.
		dialog.show();
	}
}
