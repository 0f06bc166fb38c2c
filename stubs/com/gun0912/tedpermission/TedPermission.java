// Stand-in for TedPermission: check() reports at once when every permission is already granted,
// else TedPermissionActivity asks for the missing ones.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {
    public static class Builder {
        /** The message shown when some permissions are denied. */
        CharSequence deniedMessage;
        final Context context;
        PermissionListener listener;
        CharSequence closeText, settingText;
        private String[] permissions = {};

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(CharSequence message) {
            deniedMessage = message;
            return this;
        }

        public Builder setDeniedCloseButtonText(CharSequence text) {
            closeText = text;
            return this;
        }

        public Builder setGotoSettingButtonText(CharSequence text) {
            settingText = text;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        String[] missing() {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            return missing.toArray(new String[0]);
        }

        /**
         * With no permissions set this stub reports granted at once, while the library throws when
         * setPermissions or setPermissionListener was never called.
         */
        public void check() {
            if (missing().length == 0) {
                listener.onPermissionGranted();
            } else {
                TedPermissionActivity.pending = this;
                context.startActivity(new Intent(context, TedPermissionActivity.class));
            }
        }
    }
}
