package com.garmetix.view;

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

        // A missing extras bundle or "url" makes parsing fail before any activity starts.
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);

    }
}
