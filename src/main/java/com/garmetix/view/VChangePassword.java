/*
 * Lets the user set a new four-digit lock-screen code and choose whether the lock screen is shown.
 * onCreate sets up the toolbar and calls init, which styles the views, ties the checkbox to
 * MyPreference and wires the confirm button. The button checks that both fields are filled, then
 * passes four-digit pairs to changPassword. changPassword compares the two values again, writes
 * the code into the first stored UserProfile, clears the fields and opens the preferences screen.
 * Back navigation from the toolbar or the back handler also leads to the preferences screen
 * through back().
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.UserProfile;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.MyPreference;
import com.garmetix.view.intents.VPrefenceIntent;

import java.util.List;

public class VChangePassword extends BaseActivity {
    EditText mNewpassword1;
    EditText mNewpassword2;
    /**
     * Body font, loaded once in init and applied to the header, checkbox label, button and both
     * entry fields.
     */
    Typeface tf = null;
    CheckBox mShowLockScreen;
    TextView mShowLockScreenLabel;
    Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mcontext = this;
        Toolbar actionBarToolbar = getActionBarToolbar();
        // A theme whose isFloatingWindow attribute resolves to a non-zero value gets a close icon;
        // any other theme gets an up arrow.
        if (shouldBeFloatingWindow()) {
            actionBarToolbar.setNavigationIcon(R.drawable.ic_ab_close);
        } else {
            actionBarToolbar.setNavigationIcon(R.drawable.ic_up);
        }

        // backPressedHandler opens the preferences screen through back(), and finish then removes
        // this screen so it is not left underneath.
        actionBarToolbar.setNavigationOnClickListener(

                view -> {
                    backPressedHandler();
                    finish();
                });

        // Runs after the floating-window choice above, so this back icon replaces whichever icon
        // was picked there.
        actionBarToolbar.setNavigationIcon(R.drawable.ic_ab_back);
        init();
    }

    public void init() {
        tf = FontGarmetix.getBobyFont(mcontext);
        mNewpassword1 = (EditText) findViewById(R.id.newpassword1);
        mNewpassword1.setBackgroundResource(R.drawable.layout_rectangel);
        mNewpassword2 = (EditText) findViewById(R.id.newpassword2);
        mNewpassword2.setBackgroundResource(R.drawable.layout_rectangel);

        mShowLockScreen=(CheckBox) findViewById(R.id.checkbox_remove_lock_screen);
        mShowLockScreenLabel=(TextView)findViewById(R.id.checkbox_label);
        mShowLockScreenLabel.setTypeface(tf);
        TextView header = (TextView) findViewById(R.id.messageslog);
        header.setText(mcontext.getResources().getString(R.string.changepassword));
        header.setTypeface(tf);
        // Converts the larger text dimension from pixels to a whole density-independent number,
        // for example 36 px at density 2.0 gives 18. setTextSize then reads that number as sp.
        float textSize = Integer.parseInt("" + (int) (mcontext.getResources().getDimension(R.dimen.text_size_larg) / mcontext.getResources().getDisplayMetrics().density));
        header.setTextSize(textSize);

        Button sokbtn = (Button) findViewById(R.id.changpasswrod_prefrence);
        sokbtn.setText(mContext.getResources().getString(R.string.Sok));
        sokbtn.setTypeface(tf);
        sokbtn.setBackgroundColor(Color.parseColor("#ebf0e4"));
        sokbtn.setTextSize(textSize);
        mShowLockScreenLabel.setTextSize(textSize);
        mShowLockScreenLabel.setText(mContext.getResources().getString(R.string.remove_lock_screen));
        // The checkbox means "remove lock screen", so it is ticked when the preference says the
        // lock screen is not shown.
        if(MyPreference.ShowLockScreen(mContext))
            mShowLockScreen.setChecked(false);
        else
            mShowLockScreen.setChecked(true);
        mShowLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Stores the opposite of the tick state, which keeps the preference in line with
                // the inverted display above.
                if(isChecked)
                    MyPreference.setShowingLockScreen(false,mcontext);
                else
                    MyPreference.setShowingLockScreen(true,mcontext);
            }
        });

        sokbtn.setTypeface(tf);
        mNewpassword1.setTypeface(tf);
        mNewpassword2.setTypeface(tf);

        sokbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when either field is empty, and no message is shown in that
                // case.
                if (!mNewpassword1.getText().toString().equals("") && !mNewpassword2.getText().toString().equals("")) {
                    int pass1 = Integer.parseInt(mNewpassword1.getText().toString());
                    int pass2 = Integer.parseInt(mNewpassword2.getText().toString());
                    // A mismatch only shows a toast and does not stop here. If both entries have
                    // four digits, changPassword still runs but checks equality again and does
                    // nothing, so this toast is the only response.
                    if (pass1 != pass2) {
                        Toast.makeText(mcontext, mContext.getResources().getString(R.string.SChangePasswordIsnotconfirim), Toast.LENGTH_LONG).show();
                    }
                    if (mNewpassword1 == null || mNewpassword2 == null) {
                        Toast.makeText(mcontext, mContext.getResources().getString(R.string.SEmptyEdittext), Toast.LENGTH_LONG).show();
                    }
                    // Only four-digit entries reach changPassword, and they must also match
                    // there. Anything else shows the length message.
                    if (mNewpassword1.getText().toString().length() == 4 && mNewpassword2.getText().toString().length() == 4)
                        changPassword();
                    else
                        Toast.makeText(mcontext, mContext.getResources().getString(R.string.SPasswordISforuCha), Toast.LENGTH_LONG).show();
                }
            }
        });
        mNewpassword1.requestFocus();
    }

    @Override
    public Intent getParentActivityIntent() {
        // Up navigation resolves to the preferences screen.
        return new Intent(this, VPrefrence.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_change_password, menu);
        return true;
    }

    /**
     * Both fields are parsed and compared again, so a caller that skips the button's checks still
     * cannot save mismatched codes. On a mismatch the method returns without any message.
     */
    private void changPassword() {
        int pass1 = Integer.parseInt(mNewpassword1.getText().toString());
        int pass2 = Integer.parseInt(mNewpassword2.getText().toString());


        if (pass1 == pass2) {

                // Only the first stored profile is updated. With no stored profile the save is
                // skipped and the success steps below still run.
                List<UserProfile> liste = Garmetix.getDaoSession().getUserProfileDao().loadAll();

                if (liste.size() > 0) {
                    DataBaseManager.instance(mContext).clear();
                    UserProfile uprofile = liste.get(0);
                    // The code is saved as the typed text, not the parsed int, so an entry such as
                    // "0123" keeps its leading zero even though the comparison above treated it as
                    // 123.
                    uprofile.setLockScreenPassword(mNewpassword1.getText().toString());
                    try {


                        DataBaseManager.instance(mContext).clear();

                        uprofile.save(mcontext,false);
                        DataBaseManager.instance(mcontext).clear();
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                        return;
                    }
                }


                DataBaseManager.instance(mcontext).clear();
                VLockScreen.getLockScreenPassword(mcontext);
                try {
                    // Each field is cleared inside its own try block, so a failure while clearing
                    // the first field does not stop the second from being cleared.
                    mNewpassword1.setText("", TextView.BufferType.EDITABLE);

                } catch (Exception e) {

                }
                try {
                    mNewpassword2.setText("", TextView.BufferType.EDITABLE);
                } catch (Exception e) {

                }

                Toast.makeText(mcontext, mContext.getResources().getString(R.string.SCHANGEPASSWORDISOKAY), Toast.LENGTH_LONG).show();
                // Opens the preferences screen without finishing this activity.
                startActivity(new VPrefenceIntent(mcontext));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, which marks each menu selection as handled without taking
        // any action.
        return true;
    }

    @Override
    protected void backPressedHandler() {
         back();
    }
    /**
     * Shared target of the toolbar navigation and the back handler. It only starts the preferences
     * screen, and callers that need this screen closed call finish themselves.
     */
    public void back() {


        startActivity(new VPrefenceIntent(mcontext));


    }
    private boolean shouldBeFloatingWindow() {
        Resources.Theme t = getTheme();
        android.util.TypedValue typedValue = new android.util.TypedValue();
        // True only when a theme exists, the attribute resolves, and its data is non-zero.
        boolean r = t != null && t.resolveAttribute(R.attr.isFloatingWindow,
                typedValue, true) && (typedValue.data != 0);
        return r;
    }

}
