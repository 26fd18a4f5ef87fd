/*
 * A Fragment that inflates the user preferences page, keeps its root view and application context,
 * and retains its instance. setstyle reads both of these, so it must run after onCreateView. It
 * paints the page layout white and restyles each direct child: text views get black text on white
 * in the body font, buttons get a gray background, and edit texts get a rectangle background.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garmetix.theme.FontGarmetix;

public class VPrefenceUser extends Fragment {

    Context mContext;
    View rootView = null;

    public VPrefenceUser() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_prefence_user, container, false);
        mContext = rootView.getContext().getApplicationContext();
        this.setRetainInstance(true);
        return rootView;
    }

    public void setstyle() {
        Typeface bodytypeface = FontGarmetix.getBobyFont(mContext.getApplicationContext());

        RelativeLayout mLayout = rootView.findViewById(R.id.layout_page);

        mLayout.setBackgroundColor(Color.WHITE);

        TextView label = null;

        if (mLayout != null) {
            // Only direct children are visited, so views nested inside child groups keep their own
            // style.
            for (int i = 0; i < mLayout.getChildCount(); i++) {
                View obj = mLayout.getChildAt(i);
                obj.setBackgroundColor(Color.WHITE);

                if (obj instanceof TextView) {
                    label = (TextView) obj;
                    label.setTextColor(Color.BLACK);
                    label.setBackgroundColor(Color.WHITE);
                    label.setTypeface(bodytypeface);
                }
                // Button extends TextView, so the branch above has already run for it, and this
                // one replaces its white background with gray.
                if (obj instanceof Button) {
                    Button btn = (Button) obj;
                    btn.setTextColor(Color.BLACK);
                    label = (TextView) obj;
                    label.setBackgroundColor(Color.GRAY);
                    btn.setTypeface(bodytypeface);
                }
                // EditText also extends TextView, so its white background from the first branch is
                // replaced here by the rectangle drawable.
                if (obj instanceof EditText) {
                    EditText Edit = (EditText) obj;
                    Edit.setBackgroundResource(R.drawable.layout_rectangel);
                    Edit.setTextColor(Color.BLACK);
                }
            }
        }

    }
}
