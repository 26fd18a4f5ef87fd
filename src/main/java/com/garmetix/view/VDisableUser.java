package com.garmetix.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.intents.VActivationIntent;

/**
 * Blocking screen for a user the server has disabled (activation answered user_enable=false). It
 * says so and offers only a new activation, which lets the user in again once the server enables
 * the user. Back is swallowed so the screen cannot be left into the app.
 */
public class VDisableUser extends AppCompatActivity {

    /**
     * Back is consumed, so the only way off this screen is a new activation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_user);
        TextView description = findViewById(R.id.disable_user_label);
        Button activate = findViewById(R.id.activate_again_btn);
        description.setTypeface(FontGarmetix.getBobyFont(this));
        activate.setTypeface(FontGarmetix.getBobyFont(this));

        // Nothing here calls finish(), so this screen stays below the activation screen on the
        // stack.
        activate.setOnClickListener(view -> startActivity(new VActivationIntent(this, "AGAIN")));

        // An enabled callback with an empty body consumes back presses.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseActivity.setLocaleOnConfigureChange(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same locale step runs on every resume as well as on a configuration change.
        BaseActivity.setLocaleOnConfigureChange(this);
    }
}
