package com.garmetix.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the "url" extra in whatever app handles ACTION_VIEW for it.
 */
public class VTest extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vtest);

        // Without an extras bundle or "url" nothing is opened and the screen closes.
        Bundle extras = getIntent().getExtras();
        String url = extras != null ? extras.getString("url") : null;
        if (url == null) {
            finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A url that no installed app opens (one without a scheme, too) also only closes the screen.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            finish();
        }

    }
}
