/*
 * Builds one fixed-size button inside a RelativeLayout and wraps it in a FormItem that is always
 * valid and whose getJson returns null. The button shows theType as its text, takes viewID as its
 * ID, uses the body font and the large text size, and is disabled when readOnly is set.
 */
package com.garmetix.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;
import com.garmetix.view.VLockScreen;

import org.json.JSONObject;

public class GenerateButton extends AppCompatActivity{
	public GenerateButton() {
	}
	public FormItem GenerateView(final long viewID, final Context context,
			final String displayValue, String theType,
			final String theMax, final String[] valuesKey,
			final String[] valuesDisplay, final boolean isValueRtl,
			final boolean isHintRtl, final String[] proposedPatterns, final String theHintNoPersian, boolean readOnly) {

		Typeface tf = FontGarmetix.getBobyFont(context.getApplicationContext());
		RelativeLayout relaytivlayout=new RelativeLayout(context);
		final Button button = new Button(context);
		button.setText(theType);
		RelativeLayout.LayoutParams relaytiv = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relaytiv.addRule(RelativeLayout.CENTER_VERTICAL);
		// These pixel sizes replace the WRAP_CONTENT values given to the constructor, so the
		// button is always 50 by 200 pixels.
		relaytiv.height = 50;
		relaytiv.width = 200;
		button.setLayoutParams(relaytiv);
		button.setTypeface(tf);
		button.setId((int) viewID);
		Log.d("formdebug button=",""+button.getId());
		// getDimension returns pixels, and dividing by density gives the number that setTextSize
		// reads as sp; for example, 36 px at density 3 gives 12.
		float pixels = context.getResources().getDimension(R.dimen.text_size_larg);
		float den = context.getResources().getDisplayMetrics().density;
		float sp = pixels / den;

		button.setTextSize((int)sp);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(R.drawable.layout_background_list_selected);
		relaytivlayout.addView(button, 0, relaytiv);


		final boolean rightToleft = VLockScreen.IsRightToleft(context);

		VLockScreen.SetGravityRelaytiveLayout(rightToleft,
				relaytivlayout);

		FormItem item = new FormItem(context) {

			@Override
			public boolean isValid() {
				return true;
			}

			@Override
			public JSONObject getJson() {
				return null;
			}
		};
		item.setRelativeLayout(relaytivlayout);
		if(readOnly)
		{
			button.setEnabled(false);
		}
		return item;
	}
}
