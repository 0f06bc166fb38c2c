// Stand-in for a rate / more-apps service: a plain rate prompt and a store search.
package com.rate.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppSelfLib {
    /**
     * Shows the rate prompt and returns true, unless the rate button was pressed before. The rate
     * button records rate_kick_btn and opens the app's store page.
     */
    public static boolean showRateDialog(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("PRE_SHARING_CLICKED_MORE_APP", Context.MODE_PRIVATE);
        if (prefs.getBoolean("rate_kick_btn", false)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    prefs.edit().putBoolean("rate_kick_btn", true).apply();
                    open(activity, "market://details?id=" + activity.getPackageName());
                })
                .setNegativeButton("Later", null)
                .show();
        return true;
    }

    /** The more-apps screen: the store's search for the publisher's apps. */
    public static void show(Context context) {
        open(context, "market://search?q=pub:Example+Apps");
    }

    private static void open(Context context, String uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
        }
    }
}
