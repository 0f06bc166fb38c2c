// Stand-in for TedPermission's PermissionListener: onPermissionGranted() when every permission is
// granted, b() when some are denied.
package com.gun0912.tedpermission;

public interface PermissionListener {
    void onPermissionGranted();

    void b();
}
