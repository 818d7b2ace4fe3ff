/*
 * Hides the action bar, shows the splash layout, and after 1500 ms opens the main activity and
 * finishes itself, so pressing back never returns here.
 */
package com.message.mm.eywio.master;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.braralia.ghki.adkit.BaseActivity;

/**
 * The splash: the app's name and icon, then the main screen.
 */
public class SphActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that provides one.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SphActivity.this, MnActivity.class));
                finish();
            }
        }, 1500);
    }
}
