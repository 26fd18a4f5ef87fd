/*
 * Base activity with overridable hooks and a gettab helper that sets up the TabHost and adds one
 * tab whose tag and indicator are s and whose content is the view with id.
 */
package com.garmetix.view;

import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;

public abstract  class GenerallistActivity extends AppCompatActivity {

    protected boolean isEditable() {return true;}

    protected void getnamesTab(String st) {}
    protected void gettab(int id, String s, TabHost tabHost, TabHost.TabSpec tabSpec){
        tabHost.setup();
        tabSpec = tabHost.newTabSpec(s);
        tabSpec.setContent(id);
        tabSpec.setIndicator(s);
        tabHost.addTab(tabSpec);
    }

}
