/*
 * An activity that shows the visit report layout. onCreate picks the toolbar navigation icon from
 * the isFloatingWindow theme attribute, makes that icon finish the activity and resolves the
 * session color. The back handler starts the home screen through VHomeIntent.
 */
package com.garmetix.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VHomeIntent;

public class VReportVisit extends BaseActivity   {

    private int mSessionColor;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_visit);

        // Selects the close icon for a floating window and the up arrow otherwise.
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

        onSessionQueryComplete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_report_visit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }



    /**
     * Returns true only when a theme exists, the attribute resolves and its data is nonzero.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue outValue = new TypedValue();
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, outValue, true)
                && outValue.data != 0;
    }


    private void onSessionQueryComplete() {
        // The field starts at 0, so the first call loads the default color resource. A nonzero
        // color is passed to UIUtils.setColorAlpha with 255 as the alpha.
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

        // Back launches the home activity using an intent built from mContext.
        startActivity(new VHomeIntent(mContext));


    }
}
