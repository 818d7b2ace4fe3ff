/*
 * Base activity that locks every screen to portrait and colors the status bar from a resource that
 * subclasses may override. It reports entry, resume/pause and page start/end through
 * AnalyticsHelper. It also keeps one count, shared by all subclasses, of started-but-not-stopped
 * instances.
 */
package com.braralia.ghki.adkit;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.adlib.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * Raised in onStart and lowered in onStop, so it's above zero while any subclass instance sits
     * between those two calls.
     */
    protected static int activeCount = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        applyStatusBarColor(getResources().getColor(getStatusBarColorRes()));
        AnalyticsHelper.trackActivityEntry(getClass());
    }

    @Override
    protected void onStart() {
        super.onStart();

        activeCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();

        activeCount--;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.onResume(this);
        AnalyticsHelper.onPageStart(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPause(this);
        AnalyticsHelper.onPageEnd(getClass());
    }

    private void applyStatusBarColor(int applyColor) {
        // A resolved color of 0 skips coloring. setStatusBarColor needs API 21, so older devices
        // keep their default bar.
        if (applyColor != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // Clear translucent status bar
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Set status bar to color.
                window.setStatusBarColor(applyColor);
            }
        }
    }

    /**
     * Override to pick another color resource; onCreate resolves it and passes the value to
     * applyStatusBarColor.
     */
    public int getStatusBarColorRes() {
        return R.color.colorPrimaryDark;
    }
}
