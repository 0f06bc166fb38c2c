// Stand-in for TedPermission's own screen: it requests the missing permissions of the one pending
// check. If some are denied it shows the message with the close and settings buttons; back from
// the settings it checks again. It then reports to the listener and closes.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Arrays;

public class TedPermissionActivity extends Activity {
    static TedPermission.Builder pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(pending.missing(), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            report(true);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(pending.deniedMessage)
                .setCancelable(false)
                .setNegativeButton(pending.closeText, (dialog, which) -> report(false))
                .setPositiveButton(pending.settingText, (dialog, which) -> startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName())), 2))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        report(pending.missing().length == 0);
    }

    private void report(boolean granted) {
        PermissionListener listener = pending.listener;
        String[] missing = pending.missing();
        pending = null;
        finish();
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(Arrays.asList(missing));
        }
    }
}
