/*
 * Builds an explicit intent that opens the VAboutus screen and carries no extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VAboutus;

public class VAboutUsIntent extends Intent {

	public VAboutUsIntent(Context from) {
		// The context only supplies the package for the target component; the class names the
		// activity to start.
		super(from, VAboutus.class);
	}

	

}
