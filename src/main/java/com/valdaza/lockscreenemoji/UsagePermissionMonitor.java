/*
 * Watches one app-op for this app and opens MainActivityNew once it is granted. opListener reacts
 * to changes to that op by posting checkRunnable. checkRunnable reads the op's mode and, when it
 * is allowed or overlayRequested is set, starts MainActivityNew in a new, cleared task with
 * OVERLAY true, then stops watching. checkRunnable does nothing unless monitoring is true, and
 * opListener gets callbacks only after it is registered through AppOpsManager.startWatchingMode.
 */
package com.valdaza.lockscreenemoji;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UsagePermissionMonitor {
    public final Context context;
    @SuppressWarnings("WeakerAccess")
    public String opName;
    public final AppOpsManager appOps;
    public final Handler handler;
    public Boolean overlayRequested = false;
    public boolean monitoring;


    public UsagePermissionMonitor(Context context, String opName) {
        this.context = context;
        this.opName = opName;
        appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // new Handler() binds to the looper of the constructing thread, so every check runs on
        // that thread.
        handler = new Handler();
    }


    public final AppOpsManager.OnOpChangedListener opListener = new AppOpsManager.OnOpChangedListener() {
        @Override
        public void onOpChanged(String op, String packageName) {
// On O and later, any change to this op for this package sets overlayRequested. The next check
// then opens the main screen even if the mode read is not MODE_ALLOWED. It is set before the
// check is queued, so the check sees it.
if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
{
    if (opName.equals(op) && context.getPackageName().equals(packageName)) {
        Log.i("UsagePermissionMonitor", "Usage permission changed111111: " );
overlayRequested = true;
    }
}
            // A null packageName is also accepted here, so a change reported without a package
            // still triggers a check.
            if ((packageName == null|| context.getPackageName().equals(packageName))
                    && opName.equals(op)) {
                // Posting runs the check on the handler's looper instead of inside the callback.
                handler.post(checkRunnable);
            }

        }
    };



    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!monitoring) {
                return;
            }

            //Check isAllowed
            int mode = AppOpsManager.MODE_ERRORED;

            // unsafeCheckOpNoThrow replaces checkOpNoThrow, which is deprecated from Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                mode = appOps.unsafeCheckOpNoThrow(opName, Process.myUid(), context.getPackageName());
            } else {

                mode = appOps.checkOpNoThrow(opName, Process.myUid(), context.getPackageName());
            }
            boolean isAllowed = (mode == AppOpsManager.MODE_ALLOWED);

            Log.i("UsagePermissionMonitor", "Usage permission changed: " + mode);

            if (isAllowed || overlayRequested)
            {


                Intent starterIntent = new Intent(context, MainActivityNew.class);
                // NEW_TASK is needed to start an activity from a non-activity context, and
                // CLEAR_TASK with it removes any activities already in that task.
                starterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                starterIntent.putExtra("OVERLAY",true);
                context.startActivity(starterIntent);

                // Clearing monitoring makes any check already queued return at once.
                // overlayRequested is reset so a later session starts with it false.
                monitoring = false;
                appOps.stopWatchingMode(opListener);
                handler.removeCallbacks(checkRunnable);
                overlayRequested = false;
            }
        }
    };
}
