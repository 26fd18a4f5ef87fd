/*
 * Lets the user pick a new Persian-calendar date for one stored visit and applies it when the
 * dialog is cancelled. ShowDialogMethod places a PersianDatePickerForContract in the dialog. The
 * cancel listener moves the visit's clicked time, in time and out time onto the picked date,
 * keeping the hours and minutes of the in and out times, saves the visit, and then calls
 * visit_not_time on the owning VVisitInfo.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Visit;
import com.garmetix.util.PersianDatePickerForContract;

import java.util.Calendar;

public class DialogVisitDate extends View {

	Dialog dialog = null;
	Context mContext;
	long mVisit_id;
	PersianDatePickerForContract mPersianDatePicker;
	VVisitInfo mVisitInfo;

	public DialogVisitDate(Context con, long visit_id, VVisitInfo visitInfo) {
		super(con);
		this.mContext = con;
		this.mVisit_id = visit_id;
		this.mVisitInfo = visitInfo;
	}

	public void ShowDialogMethod() {
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_contract_date);

		LinearLayout parentContent = (LinearLayout) dialog.findViewById(R.id.datepeekerTime);

		mPersianDatePicker = new PersianDatePickerForContract(mContext, 0, 0, 0);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.setMargins(4, 4, 4, 4);
		mPersianDatePicker.setLayoutParams(layoutParams);
		parentContent.addView(mPersianDatePicker, layoutParams);

		dialog.show();

		// Cancel is the only path that stores the date. If the id finds no visit, it only calls
		// visit_not_time.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

				Visit visit = Garmetix.getDaoSession().getVisitDao().load(mVisit_id);
				if (visit != null) {
					// The clicked time takes the picked value as is, without the hour and minute
					// carry-over applied below.
					visit.setInClickedTime(mPersianDatePicker.getDisplayDate());

					// Example: an in time of 14:30 on one day and a picked date of another day
					// give 14:30 on the picked day; seconds and milliseconds come from the picked
					// value.
					if (visit.getInTime() != null) {
						Calendar inTime = Calendar.getInstance();
						inTime.setTime(visit.getInTime());
						int hour = inTime.get(Calendar.HOUR_OF_DAY);
						int min = inTime.get(Calendar.MINUTE);

						inTime.setTime(mPersianDatePicker.getDisplayDate());
						inTime.set(Calendar.HOUR_OF_DAY, hour);
						inTime.set(Calendar.MINUTE, min);
						visit.setInTime(inTime.getTime());
					}

					if (visit.getOutTime() != null) {
						Calendar outTime = Calendar.getInstance();
						outTime.setTime(visit.getOutTime());
						int hour = outTime.get(Calendar.HOUR_OF_DAY);
						int min = outTime.get(Calendar.MINUTE);

						outTime.setTime(mPersianDatePicker.getDisplayDate());
						outTime.set(Calendar.HOUR_OF_DAY, hour);
						outTime.set(Calendar.MINUTE, min);
						visit.setOutTime(outTime.getTime());
					}

					try {
						// The manager is cleared both before and after the save. A failed save is
						// reported, and the callback below still runs.
						DataBaseManager.instance(mContext).clear();
						visit.save(mContext, true);
						DataBaseManager.instance(mContext).clear();
					} catch (GarmetixException e) {
						CrashReporter.saveCatchExceptions(e);
					}
				}

				mVisitInfo.visit_not_time();
			}
		});

	}

}
