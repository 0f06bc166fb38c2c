/*
 * Shows a loading label and then hands off to MainActivityNew with SHOW_ADS set to true. On
 * Android M and later, it opens the next screen at once if the app lacks write-settings, overlay,
 * phone-state or the storage permission for its API level. Otherwise, and always below M, it opens
 * the next screen after 2500 ms.
 */
package com.valdaza.lockscreenemoji;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class SplashActivity extends Activity {

    /**
     * Passed as both animation resources, 0 means the transition plays no animation.
     */
    public final static int ZERO_VALUE = 0;

    public void openMainActivity() {
        Intent i = new Intent(SplashActivity.this, MainActivityNew.class);
        i.putExtra("SHOW_ADS", true);
        startActivity(i);
        overridePendingTransition(ZERO_VALUE, ZERO_VALUE);
        // Finishing removes the splash from the back stack, so back from MainActivityNew does not
        // return here.
        finish();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        TextView tvLoading = (TextView) findViewById(R.id.txt_loading);
        tvLoading.setText(getString(R.string.loading) + "...");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The two special permissions are checked first, and missing either one skips the
            // delay.
            if (!Settings.System.canWrite(this)
                    || !Settings.canDrawOverlays(this)) {
                openMainActivity();
            } else {
                // The storage permission MainActivityNew asks for: from API 33 the media one.
                String storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, storage) != PackageManager.PERMISSION_GRANTED) {
                    openMainActivity();
                } else {
                    // new Handler() binds to the looper of the thread running onCreate, the main
                    // thread, so openMainActivity runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openMainActivity();
                        }
                    }, 2500);
                }
            }
        } else {
            // Below M there are no runtime permission checks, so the full delay always applies.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMainActivity();
                }
            }, 2500);
        }
    }

    /**
     * Left empty so the back button is ignored while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }

}
