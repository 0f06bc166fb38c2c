package com.valdaza.lockscreenemoji;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component (policy res/xml/device_admin.xml, force-lock only) that lets
 * DevicePolicyManager.lockNow() turn the screen off.
 */
public class LockScreenDeviceAdminReceiver extends DeviceAdminReceiver {
}
