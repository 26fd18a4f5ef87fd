/*
 * Shows a dialog with the device's memory use as a percentage gauge and as used and free megabyte
 * figures. ShowDialogMethod reads these once from ActivityManager when it runs.
 */
package com.garmetix.view;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.PercentView;

public class DialogShowMemory extends View {
	Context mContext = null;
	Dialog dialog = null;
	PercentView mPercentView = null;

	public DialogShowMemory(Context context) {
		super(context);
		mContext = context;
	}

	public void ShowDialogMethod(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.memory_layout);

		
		mPercentView = (PercentView) dialog.findViewById(R.id.percentview);
		
		TextView mUse = (TextView) dialog.findViewById(R.id.use_memroy);
		TextView mFree = (TextView) dialog.findViewById(R.id.free_memroy);

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Bytes become whole MiB by integer division by 1048576. With 4096 MiB total and 1024 MiB
		// available, the free share is 1024 * 100 / 4096 = 25, so the gauge shows 75.
		long availableMegs = mi.availMem / 1048576L;
		long totalMegs = mi.totalMem / 1048576L;
		long dangerPercentResult = availableMegs * 100l / totalMegs;
		mPercentView.setPercentage(100 - dangerPercentResult);
		
		float dimen = mContext.getResources().getDimension(
				R.dimen.text_size_larg);
		int dp = (int) (dimen / mContext.getResources().getDisplayMetrics().density);

		mUse.setTextSize(dp);
		mFree.setTextSize(dp);

		mUse.setTypeface(FontGarmetix.getBobyFont(mContext));
		mFree.setTypeface(FontGarmetix.getBobyFont(mContext));
		
		// Used memory is computed from raw bytes before dividing, so it can differ by one from
		// totalMegs minus availableMegs.
		mUse.setText("use memory : " + ((mi.totalMem - mi.availMem) / 1048576L) + " Mb");
		mFree.setText("free memory : " + availableMegs + " Mb");

		dialog.show();

	}

}
