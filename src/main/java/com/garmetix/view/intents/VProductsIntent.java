/*
 * Builds the explicit intent that opens the VProduct screen, carrying three category IDs and a
 * filter string as extras under keys from Parameters.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VProduct;

public class VProductsIntent extends Intent {

    public VProductsIntent(Context packageContext,long cat1ID,long cat2ID,long cat3ID , String filter) {
        super(packageContext, VProduct.class);
        putExtra(Parameters.Cat1ID,cat1ID);
        putExtra(Parameters.Cat2ID,cat2ID);
        putExtra(Parameters.Cat3ID,cat3ID);
        putExtra(Parameters.FILTER,filter);
    }
}
