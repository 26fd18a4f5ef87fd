/*
 * Opens VGalleryView with three category ids, an id and type, a read-only flag, an order id, a
 * product id and a filter string.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VGalleryView;

public class VGalleryViewIntent extends Intent {

	

	public VGalleryViewIntent(Context from,long cat1id,long cat2id,long cat3id,boolean readonly,long id,String type,String orderid,long orderidlong,long productID,String filter) {
		super(from, VGalleryView.class);

		 putExtra(Parameters.Cat1ID, cat1id);
		 putExtra(Parameters.Cat2ID, cat2id);
		 putExtra(Parameters.Cat3ID, cat3id);
		 putExtra("type", type);
		 putExtra("id",id);
		 putExtra("type", type);
		 putExtra(Parameters.READONLY, readonly);
		 // The order id travels as a long under ORDERID.
		 putExtra(Parameters.ORDERID, orderidlong);
		 putExtra(Parameters.PRODUCT, productID);
		 putExtra(Parameters.FILTER, filter);
		 
	}


	/**
	 * Returns the constant -1 and reads none of the stored extras.
	 */
	public long getID() {
		return -1;
	}

	
}
