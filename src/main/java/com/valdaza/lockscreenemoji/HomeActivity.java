/*
 * Dispatches and finishes at once. With the icon_turn_off extra it locks the device through
 * DevicePolicyManager, which throws SecurityException unless the app is an active device admin. It
 * then vibrates for 50 ms and brings the home screen forward; otherwise it opens MainActivityNew.
 */
package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

public class HomeActivity extends Activity
{
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a__home);
        if (getIntent().getStringExtra("icon_turn_off") != null) {
            final DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Lock Screen;
            devicePolicyManager.lockNow();
            // Short vibration
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50L);
            final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
        }
        else {

            final Intent mainIntent = new Intent(this, MainActivityNew.class);
            // CLEAR_TOP removes activities above an existing MainActivityNew in the task instead
            // of stacking a new copy on top of them.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
        }
    }
}
