/*
 * Shows a date picker in a dialog and, when the dialog is cancelled, writes the picked date into
 * the start or end time of one visit feedback record. The type string is compared with the
 * FromTime and ToTime column names of VisitFeedBackDao to decide which field is set. An end time
 * is accepted only when a start time exists and the picked date is strictly later. After a
 * successful write the owning VAddFeedBack view reloads its feedback and rebuilds itself.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.VisitFeedBack;
import com.garmetix.model.VisitFeedBackDao;
import com.garmetix.util.PersianDatePickerForContract;

public class DialogFeedbackDate extends View{
	Context mContext  ;
	Dialog dialog = null ;
	long mFeedbackID = 0 ;
	/**
	 * Must equal the FromTime or ToTime column name; any other value makes the cancel listener do
	 * nothing.
	 */
	String mType = null ;
	PersianDatePickerForContract mPersianDatePicker ;
	VAddFeedBack addFeedBack = null ;

	public DialogFeedbackDate(Context context,long id,String type ,VAddFeedBack addFeedBack) {
		super(context);
		mContext = context ;
		mFeedbackID = id ;
		mType = type ;
		this.addFeedBack = addFeedBack ;
	}

	public void ShowDialogMethod()
	{
		dialog =new Dialog(mContext); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_contract_date);
		LinearLayout layout_datepicker = (LinearLayout)dialog.findViewById(R.id.datepeekerTime);

		// Created fresh on each ShowDialogMethod call and read back only inside the cancel
		// listener.
		mPersianDatePicker = new PersianDatePickerForContract(mContext, 0, 0, 0);    	
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT) ;
		layoutParams.setMargins(4, 4, 4, 4);
		mPersianDatePicker.setLayoutParams(layoutParams);
		layout_datepicker.addView(mPersianDatePicker, layoutParams);
		dialog.show();


		// Only cancelling stores the date; no click or dismiss handler is set here, so a close
		// through dismiss() saves nothing.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				// An id of 0 or less skips the whole update, including the reload of addFeedBack.
				if(mType!=null&&mType.equals(VisitFeedBackDao.Properties.FromTime.columnName)&&mFeedbackID>0)
				{
					VisitFeedBack visitFeedBack =  Garmetix.getDaoSession().getVisitFeedBackDao().load(mFeedbackID) ;
					if(visitFeedBack!=null)
					{
						visitFeedBack.setFromTime(mPersianDatePicker.getDisplayDate());
						try {
							// DataBaseManager's state is cleared both before and after the save,
							// with true passed as the save flag.
							DataBaseManager.instance(mContext).clear();
							visitFeedBack.save(mContext, true);
							DataBaseManager.instance(mContext).clear();
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}

					// Runs even when the record was not found, refreshing the view from stored
					// data.
					addFeedBack.load_feedback() ;
					addFeedBack.init() ;

				}
				else if(mType!=null&&mType.equals(VisitFeedBackDao.Properties.ToTime.columnName)&&mFeedbackID>0)
				{
					VisitFeedBack visitFeedBack =  Garmetix.getDaoSession().getVisitFeedBackDao().load(mFeedbackID) ;
					
					// Strict after() check: with a start of 10:00, picking 10:00 or earlier is
					// rejected and only the toast is shown.
					if(visitFeedBack!=null&&visitFeedBack.getFromTime()!=null&&mPersianDatePicker.getDisplayDate().after(visitFeedBack.getFromTime()))
					{
						visitFeedBack.setToTime(mPersianDatePicker.getDisplayDate());
						try {
							DataBaseManager.instance(mContext).clear();
							visitFeedBack.save(mContext, true);
							DataBaseManager.instance(mContext).clear();
							
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
						addFeedBack.load_feedback() ;
						addFeedBack.init() ;	
					}
					else
					{
						Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_SHORT).show();
						
					}


				}
			}
		});
	}
}
