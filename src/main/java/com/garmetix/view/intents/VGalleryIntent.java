/*
 * Opens VGalley with three category ids, a product id and two strings.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VGalley;

public class VGalleryIntent extends Intent {

	public VGalleryIntent(Context from,long cat1id,long cat2id,long cat3id,String gaLLERY,String tabhost,long product) {
		super(from, VGalley.class);

		 putExtra(Parameters.Cat1ID, cat1id);
		 putExtra(Parameters.Cat2ID, cat2id);
		 putExtra(Parameters.Cat3ID, cat3id);
		 // gaLLERY is stored under the FILTER key and tabhost under the GaLLERY key. The screen
		 // sees each value by its key, not by the parameter name.
		 putExtra(Parameters.FILTER, gaLLERY);
		 putExtra(Parameters.GaLLERY, tabhost);
	     putExtra(Parameters.PRODUCT, product);
	}

}
