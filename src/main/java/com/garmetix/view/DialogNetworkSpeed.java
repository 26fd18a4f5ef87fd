/*
 * Shows a dialog with a single line that rates the current connection as good or bad. Wi-Fi is
 * checked first through Connectivity.isConnectedFast. If only mobile data is connected, the
 * TelephonyManager network type decides. With neither connection the result stays false and the
 * line reads as bad.
 */
package com.garmetix.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.Connectivity;

public class DialogNetworkSpeed extends View{
	Context mContext;
	Dialog dialog = null ;

	public DialogNetworkSpeed(Context context) {
		super(context);
		mContext = context ;
	}

	@SuppressLint("ResourceAsColor")
	public void ShowDialogMethod(Context context)
	{
		Typeface font = FontGarmetix.getBobyFont(mContext.getApplicationContext()) ;
		dialog =new Dialog(context); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);
		TextView newname=(TextView) dialog.findViewById(R.id.aboutus_myCompany);
		newname.setTypeface(font);
		Resources r = mContext.getResources();
		float px = r.getDimension(R.dimen.text_size_larg);  
		DisplayMetrics metrics = r.getDisplayMetrics();     
		// getDimension gives pixels and setTextSize expects sp, so the value is divided by
		// density; e.g. 36px at density 3.0 gives 12.
		float  pizels = px / metrics.density;     
		int  sizeInPixels = (int) pizels;
		newname.setTextSize(sizeInPixels);   
		newname.setTextColor(R.color.text_color);
		newname.setPadding(20, 32, 20, 32);
		boolean is3g = Connectivity.isConnectedMobile(context);
		boolean isWifi = Connectivity.isConnectedWifi(context);
		boolean speedy = false ; 
		// When both Wi-Fi and mobile report connected, the Wi-Fi check wins and the mobile network
		// type is never read.
		if (isWifi) {
			speedy = Connectivity.isConnectedFast(context);
		} else if (is3g) {
			TelephonyManager telephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
			int s = telephonyManager.getNetworkType();
			// The rating comes from the network type code; the first argument is passed as the
			// constant 0.
			speedy = Connectivity.isConnectionFast(0, s);

		}    
		// The label is rendered through Html.fromHtml in black, followed by the rating in green
		// when fast or red otherwise.
		if(speedy)
			newname.setText(Html.fromHtml("<font color=#000>"+mContext.getResources().getString(R.string.sPosition)+" </font>"+" <font color=#7abf57> "+mContext.getResources().getString(R.string.SGOOD)+"</font>"));
		else
			newname.setText(Html.fromHtml("<font color=#000>"+mContext.getResources().getString(R.string.sPosition)+" </font>"+" <font color=#FF0000> "+mContext.getResources().getString(R.string.SBAD)+"</font>"));

		dialog.show();
	}

}
