/*
 * Shows a themed full-screen splash layout, then after a fixed delay starts the next screen and
 * finishes itself. The "OnAppTrial" preference that picks the target is read when the delay ends,
 * not when the splash is created.
 */
package com.syvonia.filemanager.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvonia.file.manager.R;
import com.syvonia.filemanager.application.AppConfig;
import com.syvonia.filemanager.ui.theme.AppTheme;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Delay before showSplash moves on, 1500 milliseconds or 1.5 seconds.
     */
    private static final long SPLASH_DELAY_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide the status bar
        setContentView(R.layout.activity_splashscreen);
        TextView splashTextView = findViewById(R.id.tvSplash);
        // BLACK and DARK get a dark background with white splash text; any other theme uses a
        // white background and the layout's text color.
        if (AppConfig.getInstance().getUtilsProvider().getAppTheme().equals(AppTheme.BLACK)) {
            getWindow().setBackgroundDrawableResource(android.R.color.black);
            splashTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        } else if (AppConfig.getInstance().getUtilsProvider().getAppTheme().equals(AppTheme.DARK)) {
            getWindow().setBackgroundDrawableResource(R.color.holo_dark_background);
            splashTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            getWindow().setBackgroundDrawableResource(R.color.colorWhite);
        }
        showSplash();
    }

    /**
     * After a short delay, opens the premium screen until PremiumActivity has written
     * "OnAppTrial", else MainActivity, and leaves the splash.
     */
    public void showSplash(){
        // Created during onCreate on the main thread, this Handler posts to that thread's looper,
        // so the Runnable runs on the UI thread.
        Handler handler= new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean onAppTrial = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this)
                        .getBoolean("OnAppTrial", false);
                startActivity(new Intent(SplashScreenActivity.this,
                        onAppTrial ? MainActivity.class : PremiumActivity.class));
                // Finishing removes the splash, so pressing back on the next screen does not
                // return here.
                finish();
            }
        }, SPLASH_DELAY_MILLIS);
    }
}
