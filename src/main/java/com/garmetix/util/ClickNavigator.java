/*
 * Click listener that starts the activity class given at construction, from the given context, on
 * every click.
 */
package com.garmetix.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class ClickNavigator implements View.OnClickListener {

	protected Context context;
	protected Class<?> className;

	public ClickNavigator(Context ctx, Class<?> clsName) {
		context = ctx;
		className = clsName;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(context, className);
		context.startActivity(intent);
	}

}
