/*
 * Fragment that inflates the home layout, looks up its two card views and returns the root view.
 * It retains its instance across configuration changes and reports every options menu selection as
 * handled.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

public class VHome_ALL extends Fragment {

    View rootView;
    Context mContext;

    Typeface tf;

    public VHome_ALL() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        setHasOptionsMenu(true);


        rootView = inflater.inflate(R.layout.activity_home_all, container, false);
        mContext = rootView.getContext();

        CardView card1=(CardView)rootView.findViewById(R.id.card_view_1);
        CardView card2=(CardView)rootView.findViewById(R.id.card_view_2);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true for every item marks each menu selection as consumed by this fragment.
        return true;
    }


}
