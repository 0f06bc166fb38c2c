/*
 * Starts the main service after a broadcast, but only while the stored service_enabled flag is
 * true. The outer receiver does this for any broadcast it gets. The nested legacy receiver first
 * checks that the intent's data names this app's own package. Both go through the static
 * startServiceIfEnabled, which picks the start call by Android version.
 */
package com.valdaza.lockscreenemoji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.valdaza.lockscreenemoji.MainService;

public class PackageReceiveR extends BroadcastReceiver {

	public static class LegacyUpdateReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// For a package URI the scheme-specific part is the bare package name, so only
			// broadcasts about this app go on.
			if (intent != null && intent.getData() != null
					&& context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
				startServiceIfEnabled(context);
			}
		}

	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		startServiceIfEnabled(context);
	}

	public static void startServiceIfEnabled(Context context) {
		Log.d("update_version", "check for start");
		SharedPreferences pref = context.getSharedPreferences("com.securesolution.app.lockscreen_preferences",
				Context.MODE_PRIVATE);
		// A missing key reads as false, so nothing starts until the flag has been saved.
		Boolean serviceEnabled = pref.getBoolean("service_enabled", false);
		if (serviceEnabled) {
			Log.d("update_version", "start service");
			// From API 26 on, a background start must go through startForegroundService; earlier
			// versions use plain startService.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				Log.d("update_version", "start service < 8");
				Intent serviceIntent = new Intent(context, MainService.class);
				serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(serviceIntent);
			} else {
				Log.d("update_version", "start service  8");
				Intent serviceIntent = new Intent(context, MainService.class);
				serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startForegroundService(serviceIntent);
			}
		}
	}
}
