/*
 * Robolectric tests for MainService. Each test first writes the two preference files the service
 * reads: the lock file with the switch and call values, and MY_PREFS with the credential and
 * style. It then creates the service and checks what follows: ReceiverUnLockScreen registrations,
 * the foreground notification, the repeating alarm, and the lock screen started on screen
 * broadcasts. Nothing passes between the helpers except the application's preferences and shadow,
 * so preferences must be written before create(). Broadcasts reach their receivers only when the
 * main looper is idled.
 */
package com.valdaza.lockscreenemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.Calendar;

/** MainService, the lock service that MainActivityNew starts once the lock is enabled. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences lockPrefs() {
        // Holds service_enabled, the incomming_* call values and current_state, which the service
        // sets to "lock" when it opens the lock screen.
        return app.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
    }

    /** The lock enabled with a passcode and style, the last call ended a minute ago. */
    private void enable(boolean enabled, String password, int style) {
        Calendar c = Calendar.getInstance();
        // Seconds into the current 12-hour half (Calendar.HOUR, not HOUR_OF_DAY). For example,
        // 3:04:05 gives 3*3600 + 4*60 + 5 = 11045, and the stored recent-call time is then 10985.
        int now = c.get(Calendar.HOUR) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        // commit() writes synchronously, so the service created right after reads these values.
        lockPrefs().edit().putBoolean("service_enabled", enabled).putInt("incomming_recent", now - 60).commit();
        // In these tests style 1 goes with a passcode and style 2 with a saved pattern; an empty
        // password means no passcode.
        app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit()
                .putString("password", password).putInt("style_setting_num", style).commit();
    }

    /**
     * Counts registered receivers of the service's ReceiverUnLockScreen type. The tests expect
     * exactly one when the lock is armed and none otherwise.
     */
    private int lockReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof MainService.ReceiverUnLockScreen) n++;
        }
        return n;
    }

    /**
     * An opened lock is checked two ways: current_state reads "lock", and UnlockScreeenActivityV1
     * was started. FLAG_ACTIVITY_NEW_TASK is required because Android needs it for an activity
     * started from a non-activity context.
     */
    private void assertLockOpened() {
        assertEquals("lock", lockPrefs().getString("current_state", ""));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockScreeenActivityV1.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Robolectric queues sendBroadcast on the main looper, so idling delivers the broadcast
        // before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passcodeLockGoesForegroundAndLocksOnScreenOff() {
        enable(true, "1234", 1);
        // create() runs onCreate only; no start command is sent, so everything asserted below
        // happens at creation.
        MainService service = Robolectric.buildService(MainService.class).create().get();

        assertEquals(1, lockReceivers());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The service must go foreground with notification id 1 on channel "lock_screen", flagged
        // as ongoing.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("lock_screen", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The repeating alarm uses elapsed real time with a 60000 ms interval, which is one
        // minute.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertEquals(60000, alarm.getIntervalMs());

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertLockOpened();
    }

    @Test
    public void savedPatternArmsPatternStyleAndScreenOnLocks() {
        // The passcode is empty, so in this test only the saved pattern can arm the service.
        enable(true, "", 2);
        ListCellComplexPref saved = new ListCellComplexPref();
        saved.cells = Arrays.asList(new LockPatternView.Cell(0, 0), new LockPatternView.Cell(1, 1),
                new LockPatternView.Cell(2, 2));
        // The pattern is stored in the complex-preferences file under the key pair the service
        // reads; apply() makes it visible to the service created next.
        ComplexPreferences prefs = ComplexPreferences.getComplexPreferences(app, "PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY");
        prefs.putObject("PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE", saved);
        prefs.editor.apply();
        Robolectric.buildService(MainService.class).create();

        assertEquals(1, lockReceivers());
        // With pattern style, screen-on opens the lock as well, just as screen-off does in the
        // passcode test.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertLockOpened();
    }

    @Test
    public void noReceiverWithoutCredentialOrWhenDisabled() {
        // Three services are created in a row and none may register a receiver: passcode style
        // with no passcode, pattern style with only a passcode and no saved pattern, and the
        // switch off.
        enable(true, "", 1);
        Robolectric.buildService(MainService.class).create();
        enable(true, "1234", 2);
        Robolectric.buildService(MainService.class).create();
        enable(false, "1234", 1);
        MainService disabled = Robolectric.buildService(MainService.class).create().get();

        assertEquals(0, lockReceivers());
        // Only the disabled service is checked for the missing foreground notification.
        assertNull(shadowOf(disabled).getLastForegroundNotification());
    }

    @Test
    public void callInProgressHoldsTheLockBack() {
        enable(true, "1234", 1);
        Robolectric.buildService(MainService.class).create();
        // The in-call flag is set after creation, so the receiver reads it when each broadcast
        // arrives rather than at creation.
        lockPrefs().edit().putBoolean("incomming_state", true).commit();

        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(shadowOf(app).getNextStartedActivity());
        // current_state was never written, so the default "" shows that neither screen event
        // locked.
        assertEquals("", lockPrefs().getString("current_state", ""));
    }

    @Test
    public void destroyUnregistersReceiverAndCancelsAlarm() {
        enable(true, "1234", 1);
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create();
        // Destroying must undo what create() set up: the receiver, the alarm, and the destroyed
        // field that the service exposes.
        controller.destroy();

        assertEquals(0, lockReceivers());
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertTrue(controller.get().destroyed);

        // With the lock off no receiver was registered, and the alarm still goes.
        enable(false, "1234", 1);
        Robolectric.buildService(MainService.class).create().destroy();
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }
}
