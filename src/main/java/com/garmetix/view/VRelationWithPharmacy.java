/*
 * An activity that lists five fixed sample report rows in a ListView. onCreate sets the layout,
 * picks the toolbar navigation icon from a theme attribute, resolves the session color, registers
 * a header view and binds the sample rows through ListviewReportAdopter. The toolbar navigation
 * button finishes the activity, while the back handler starts the home screen through VHomeIntent.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VHomeIntent;

import java.util.ArrayList;

public class VRelationWithPharmacy extends BaseActivity {

    private View mButterBar;

    /**
     * Set to this activity at the start of onCreate, so it is non-null for the color lookup and
     * the adapter built later in onCreate.
     */
    Context mContext;

    private int mSessionColor;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_with_pharmacy);

        mContext = this;


        // A floating window gets the close icon and a full-screen one gets the up arrow. Either
        // way, a tap on the icon finishes the activity.
        boolean shouldBeFloatingWindow = shouldBeFloatingWindow();

        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(shouldBeFloatingWindow
                ? R.drawable.ic_ab_close
                : R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // mSessionColor is still 0 here, so this call loads the default session color.
        onSessionQueryComplete();


        registerHideableHeaderView(mButterBar);



        ArrayList<ModelListViewReport> ListArray = new ArrayList<ModelListViewReport>();

        // Builds five rows (i = 0 to 4) that share the same date, name and amount. Only the brand
        // text changes, taking the index as a suffix, so i = 3 ends in "3".
        for(int i=0;i<5;i++)
           {

               ModelListViewReport obj=new ModelListViewReport();
               obj.setOne("1393/06/12");
               obj.setTwo("برند "+i);
               obj.setThree("اقای نمونه");
               obj.setFour("");
               obj.setFive("20000");

               ListArray.add(obj);

            }

        ListviewReportAdopter listviewAdopter=new ListviewReportAdopter(mContext,ListArray);
        ((ListView) findViewById(R.id.listView)).setAdapter(listviewAdopter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_relation_with_pharmacy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }



    /**
     * True only when a theme exists, isFloatingWindow resolves (references followed) and its data
     * is nonzero. A missing attribute gives false and so the up icon.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue outValue = new TypedValue();
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, outValue, true)
                && outValue.data != 0;
    }


    private void onSessionQueryComplete() {
        // The int field starts at 0, so the first call takes the color resource. A nonzero color
        // is passed to UIUtils.setColorAlpha with 255 as the alpha.
        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0F);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @Override
    protected void backPressedHandler() {

        // Back starts the home activity with an intent built on this activity's context.
        startActivity(new VHomeIntent(mContext));

    }

}
