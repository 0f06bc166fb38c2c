/*
 * Keeps a lock screen in force while the service_enabled flag is set. onCreate checks that a
 * password or a saved pattern exists, registers a screen on/off receiver, posts a foreground
 * notification on Android O and later, and sets a repeating alarm that starts this service again.
 * onStartCommand starts two 50 ms tasks once per instance: CheckTask, and a poller that raises the
 * unlock activity's task while screenOn is true. The receiver sets screenOn and launches the
 * unlock activity, and onDestroy sets destroyed, which the poller reads to shut both executors
 * down.
 */
package com.valdaza.lockscreenemoji;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.CheckTask;

public class MainService extends Service {
    /**
     * Kept as a field so onDestroy can cancel the repeating alarm that onCreate sets.
     */
    public AlarmManager am;
    /**
     * Stays null when the service is disabled or no password or pattern is saved, which is why
     * onDestroy checks it before unregistering.
     */
    public ReceiverUnLockScreen mReceiver;
    public final static int ZERO_VALUE = 0;
    public SharedPreferences prefs;
    public SharedPreferences passwordPrefs;
    public boolean appEnable;
    /**
     * Written on the main thread in onDestroy and read on the polling thread, so volatile makes
     * the new value visible there.
     */
    public volatile boolean destroyed = false;
    /**
     * Set by the receiver on the main thread and read by the polling thread every 50 ms.
     */
    public volatile boolean screenOn = false;
    /**
     * The alarm sends a start intent every minute to the same instance, so this flag keeps
     * onStartCommand from creating a new pair of executors each time.
     */
    public boolean isStarted;
    public PendingIntent pendingIntent;

    public MainService() {
    }

    /**
     * Returns the stored pattern cells, or null when no pattern object is stored; onCreate treats
     * a non-null result as "a pattern exists".
     */
    public static List<LockPatternView.Cell> getSavedCellList(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY");
        ListCellComplexPref listCellComplexPref = (ListCellComplexPref) complexPreferences.getObject("PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE");
        if (listCellComplexPref == null)
            return null;
        else {
            return listCellComplexPref.cells;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Uses the same file name as the receiver's prefsName, so service_enabled is read from one
        // store by both.
        prefs = getSharedPreferences("com.securesolution.app.lockscreen_preferences", MODE_PRIVATE);
        passwordPrefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);

        appEnable = prefs.getBoolean("service_enabled", false);
        String password = passwordPrefs.getString("password", "");
        // A style_setting_num of 1, which is also the default when unset, means password style,
        // and any other value means pattern style. Only the matching credential is checked: in
        // style 1, an enabled service with an empty password registers no receiver, so screen
        // events never lock.
        if (passwordPrefs.getInt("style_setting_num", 1) == 1) {
            if (appEnable && password.length() > 0) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.setPriority(999);


                mReceiver = new ReceiverUnLockScreen();
                // Screen on/off broadcasts reach only receivers registered in code, so this
                // runtime registration is what delivers them.
                registerReceiver(mReceiver, filter);
            }
        } else {
            if (appEnable && getSavedCellList(this) != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.setPriority(999);
                mReceiver = new ReceiverUnLockScreen();
                registerReceiver(mReceiver, filter);
            }
        }

        if (appEnable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel;
                    String name = getString(R.string.app_name);
                    String description = getString(R.string.app_name);
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationManager notificationManager = null;
                    // The channel id "lock_screen" must match the id given to the builder below,
                    // or the notification has no channel.
                    mChannel = new NotificationChannel("lock_screen", name, importance);
                    mChannel.setDescription(description);
                    mChannel.setShowBadge(false);
                    notificationManager = getSystemService(NotificationManager.class);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }
                NotificationCompat.Builder b = new NotificationCompat.Builder(this, "lock_screen");
                b.setSmallIcon(R.drawable.logo_app);
                b.setContentTitle(getString(R.string.app_name));
                b.setContentText(getString(R.string.lock_screen_is_running));
                b.setOngoing(true);
                b.setAutoCancel(false);
                b.setPriority(NotificationCompat.PRIORITY_LOW);
                Notification notification = b.build();

                // Notification id 1 with the ongoing flag keeps the service in the foreground
                // while it is enabled.
                startForeground(1, notification);
            }
        }
        Log.d("DEV", "ád" + getSavedCellList(this));

        am = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent serviceIntent = new Intent(getApplicationContext(), MainService.class);
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT replaces any earlier intent with the same request code, and
        // FLAG_IMMUTABLE is needed from API 31. The alarm first fires 10,000 ms after creation and
        // then every 60,000 ms. ELAPSED_REALTIME does not wake the device, so an alarm that falls
        // due during sleep is delivered at the next wake.
        pendingIntent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Restart this service every minute
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 10000,
                1000*60*1, pendingIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception here is swallowed, so onDestroy always returns normally.
        try {
            // destroyed is set first so the polling task stops even if unregistering throws. A
            // receiver that was never registered is skipped, so the alarm is still cancelled.
            destroyed = true;

            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }

            if (am != null) {
                am.cancel(pendingIntent);
            }
        } catch (Exception e) {

        }


    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each later alarm delivery skips this block and only returns START_STICKY.
        if (!isStarted) {
            isStarted = true;
            final int corePoolSize = 0;
            final ScheduledExecutorService executor = Executors.newScheduledThreadPool(corePoolSize);
            final ScheduledExecutorService pollingExecutor = Executors.newSingleThreadScheduledExecutor();

            // The future is kept so the poller can cancel CheckTask once destroyed is seen.
            ScheduledFuture future = executor.scheduleAtFixedRate(CheckTask.INSTANCE, 0, 50, TimeUnit.MILLISECONDS);
            pollingExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (screenOn) {
                        ActivityManager activityManager = (ActivityManager) MainService.this.getSystemService(ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
                        // getRunningTasks lists the most recent task first, so index 0 is the one
                        // on top. For example, with tasks [launcher, unlock] the unlock task is at
                        // index 1 and is moved to the front.
                        for (int i = 0; i < tasks.size(); i++) {
                            Log.e("hnv222", "onStartCommand: " + i + " activity: " + tasks.get(i).baseActivity.toShortString());
                            // Bring the unlock screen's task to the front when it is not on top

                            if (tasks.get(i).baseActivity.toShortString().indexOf("UnlockScreeenActivityV1") > -1) {
                                if (i != 0) {

                                    activityManager.moveTaskToFront(tasks.get(i).id, 0);

                                    Log.e("hnv2224", "đổi vị trí màn hình: " + tasks.get(i).baseActivity.toShortString());

                                }
                            }
                        }

                    }

                    // Checked on every tick, so shutdown follows onDestroy within about 50 ms.
                    // Shutting down pollingExecutor from inside its own task stops all later runs.
                    if (destroyed) {
                        future.cancel(true);
                        executor.shutdown();
                        pollingExecutor.shutdown();
                    }
                }
            }, 0, 50, TimeUnit.MILLISECONDS);
        }

        // START_STICKY asks the system to recreate the service after it is killed, then call
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }


    /**
     * An inner, non-static class, so onReceive can write the enclosing service's screenOn field.
     */
    public class ReceiverUnLockScreen extends BroadcastReceiver {

        public SharedPreferences prefs;
        public String prefsName = "com.securesolution.app.lockscreen_preferences";

        /**
         * Marks the state as locked and shows the unlock screen.
         *
         * @param context
         */
        public void lockScreen(Context context) {
            SharedPreferences.Editor editor;
            editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("current_state", "lock");
            editor.apply();
            Intent unLockIntent = new Intent(context, UnlockScreeenActivityV1.class);
            unLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(unLockIntent);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Prefs are read again on every broadcast. screenOn is updated before the call check,
            // so the poller follows the screen even while incomming_state is true.
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            Boolean isCalling = prefs.getBoolean("incomming_state", false);
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
                if (isCalling) {
                    return;
                }

                int currentTime;
                int deltaTime = 3;
                int recentTime = prefs.getInt("incomming_recent", 0);


                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR);
                int minute = cal.get(Calendar.MINUTE);
                int second = cal.get(Calendar.SECOND);

                // Calendar.HOUR runs 0 to 11, so the result is seconds within the current 12-hour
                // half, 0 to 43199; 2:05:10 gives 10 + 300 + 7200 = 7510.
                currentTime = second + minute * 60 + hour * 3600;

                // Locking is skipped only within 3 seconds after incomming_recent. With recentTime
                // 7508, a currentTime of 7510 gives a difference of 2 and is skipped, 7511 gives 3
                // and locks, and any currentTime below recentTime locks.
                if ((currentTime - recentTime) < deltaTime && currentTime >= recentTime) {
                    //do nothing
                } else {
                    lockScreen(context);
                }

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen-off runs the same call and time checks, so the unlock activity is
                // launched as the screen turns off.
                screenOn = false;
                if (isCalling) {
                    return;
                }
                int currentTime;
                int deltaTime = 3;
                int recentTime = prefs.getInt("incomming_recent", 0);
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR);
                int minute = cal.get(Calendar.MINUTE);
                int second = cal.get(Calendar.SECOND);

                currentTime = second + minute * 60 + hour * 3600;

                if ((currentTime - recentTime) < deltaTime && currentTime >= recentTime) {
                    //do nothing
                } else {
                    lockScreen(context);
                }

            } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                // service_enabled is read again here, so on boot the service starts and the screen
                // locks only when it is enabled.
                Boolean appEnable = prefs.getBoolean("service_enabled", false);

                if (appEnable == true) {
                    Intent serviceIntent = new Intent(context, MainService.class);
                    serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(serviceIntent);
                    lockScreen(context);
                }
            } else if (intent.getAction().equals("lockscreen.receiver.CUSTOM_INTENT")) {
                // The custom action locks at once, with no call or time check.
                lockScreen(context);

            }
        }

    }


}
