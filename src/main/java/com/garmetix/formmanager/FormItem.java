/*
 * Base for generated form fields: each reports whether its input is acceptable and its value as
 * JSON, and carries the RelativeLayout holding its widgets.
 */
package com.garmetix.formmanager;

import android.content.Context;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public abstract class FormItem extends RelativeLayout {
	RelativeLayout relativeLayout = null;

	public abstract boolean isValid();

	public abstract JSONObject getJson();

	public FormItem(Context context) {
		super(context);
	}

	public RelativeLayout getRelativeLayout() {
		return relativeLayout;
	}

	public void setRelativeLayout(RelativeLayout rLayout) {
		this.relativeLayout = rLayout;
	}
}
