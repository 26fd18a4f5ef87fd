/*
 * Shows a dialog holding a Persian date picker and, when the dialog is cancelled, writes the
 * picked date into one date field of a stored contract. The constructor fixes which contract and
 * which column, the FromDate or ToDate column name, are edited. ShowDialogMethod builds the dialog
 * and installs the cancel listener that performs the save; after a successful path the owning
 * VContract is asked to reload.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Contract;
import com.garmetix.model.ContractDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.util.PersianDatePickerForContract;

public class DialogContractFromDate extends View {
	Context mContext;
	Dialog dialog =null;

	long mContractId;
	String mType= null;
	PersianDatePickerForContract mPersianDatePicker=null;
	VContract VContractObject;


	public DialogContractFromDate(Context context, long mContractId, String type, VContract theVContractObject) {
		super(context);
		this.mContext=context;
		this.mContractId = mContractId;
		mType = type;
		VContractObject = theVContractObject;

	}
	public void ShowDialogMethod(){
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_contract_date);

		LinearLayout mdatepeekerTime = (LinearLayout) dialog.findViewById(R.id.datepeekerTime);
		mPersianDatePicker = new PersianDatePickerForContract(mContext, 0,0,0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(4, 4, 4, 4);
		mPersianDatePicker.setLayoutParams(params);
		mdatepeekerTime.addView(mPersianDatePicker, params);

		dialog.show();

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Only a cancel triggers the save. The type must equal one of the two column names
				// and the id must be positive; otherwise nothing happens.
				if(mType != null && mType.equals(ContractDao.Properties.FromDate.columnName) && mContractId >0 ) {

					Contract mContract = Garmetix.getDaoSession().getContractDao().load(mContractId);
					if (mContract != null) {
						// The from date is stored without being compared to any existing to date.
						mContract.setFromDate( mPersianDatePicker.getDisplayDate() );

						try{
 DataBaseManager.instance(mContext).clear();
							mContract.save(mContext, true);
 DataBaseManager.instance(mContext).clear();
}catch(GarmetixException se){
							CrashReporter.saveCatchExceptions(se);

						}

					}
					// The reload runs even when no contract was loaded for the id.
					VContractObject.LoadData(true);

				}else if(mType != null && mType.equals( ContractDao.Properties.ToDate.columnName) && mContractId >0 ){
					Contract mContract = Garmetix.getDaoSession().getContractDao().load(mContractId);
					//check to and from date
					if(mContract != null && mContract.getFromDate() != null && mPersianDatePicker.getDisplayDate().after(mContract.getFromDate()) ){
						mContract.setToDate( mPersianDatePicker.getDisplayDate() );
						try{
 DataBaseManager.instance(mContext).clear();
							mContract.save(mContext,true);
 DataBaseManager.instance(mContext).clear();
}catch(GarmetixException se){
							CrashReporter.saveCatchExceptions(se);

						}
						VContractObject.LoadData(true);

					}else{
						Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_SHORT).show();
					}


				}


			}
		});



	}

}
