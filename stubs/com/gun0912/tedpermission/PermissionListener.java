// Stand-in for TedPermission's PermissionListener: onPermissionGranted() when every permission is
// granted, onPermissionDenied() with the refused ones when some are denied.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
