/*
 * Checks the manifest's receivers by sending broadcasts through the application, or by handing
 * intents straight to a receiver instance when the test setup cannot route them. Results are read
 * afterwards: the next service or activity recorded by the shadow application, and flags, state
 * strings and timestamps in the lock preference file. Call timestamps are seconds within the
 * current 12-hour half, the same scale now() returns, so comparisons wrap at 43200.
 */
package com.valdaza.lockscreenemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valdaza.lockscreenemoji.receiver.PackageReceiveR;
import com.valdaza.lockscreenemoji.receiver.ReceiverUnLockScreeN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The receivers the manifest declares, sent the broadcasts they filter for. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * This action string is sent as is; one broadcast of it reaches two receivers.
     */
    private static final String CUSTOM = "com.securesolution.app.lockscreen.receiver.CUSTOM_INTENT";
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences lockPrefs() {
        // The lock preference file holds "service_enabled", "current_state" and the call keys this
        // test checks.
        return app.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
    }

    private static int now() {
        Calendar c = Calendar.getInstance();
        // Calendar.HOUR runs 0 to 11, so the result falls in 0 to 43199; for example, 3:02:05 pm
        // gives 3 * 3600 + 2 * 60 + 5 = 10925.
        return c.get(Calendar.HOUR) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // The broadcast is only queued on the main looper, so the looper is idled to run the
        // receivers before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phoneState(String state, String number) {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    private String nextActivity() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private String nextService() {
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void bootWithLockEnabledStartsServiceAndShowsLock() {
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With "service_enabled" unset, boot must start neither the service nor the lock.
        assertNull(nextService());
        assertNull(nextActivity());

        lockPrefs().edit().putBoolean("service_enabled", true).commit();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MainService.class.getName(), nextService());
        assertEquals(UnlockScreeenActivityV1.class.getName(), nextActivity());
        // The boot path must also record the "lock" state, not only open the screen.
        assertEquals("lock", lockPrefs().getString("current_state", ""));
    }

    @Test
    public void customActionOpensLockThroughBothReceivers() {
        send(new Intent(CUSTOM));
        assertEquals(UnlockScreeenActivityV1.class.getName(), nextActivity());
        // Two queued starts are expected, one from each receiver, and reading the queue twice
        // consumes both.
        assertEquals(UnlockScreeenActivityV1.class.getName(), nextActivity());
        assertEquals("lock", lockPrefs().getString("current_state", ""));
    }

    // Screen on/off reach only receivers registered at runtime, so they are handed over directly.
    @Test
    public void screenOffSavesVolumeMutesAndShowsLock() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A nonzero volume makes both the saved value and the drop to 0 observable.
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        new ReceiverUnLockScreeN().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));

        // The default of -1 tells a missing key apart from a saved volume of 0.
        assertEquals(5, app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getInt("current_volume", -1));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(UnlockScreeenActivityV1.class.getName(), nextActivity());
    }

    @Test
    public void screenOnShowsLockUnlessACallIsOnOrJustEnded() {
        // A call that ended a minute ago does not stop the screen-on lock.
        lockPrefs().edit().putInt("incomming_recent", now() - 60).commit();
        new ReceiverUnLockScreeN().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(UnlockScreeenActivityV1.class.getName(), nextActivity());
        // A call that ended later in the 12-hour half, that is nearly half a day ago.
        lockPrefs().edit().putInt("incomming_recent", now() + 60).commit();
        new ReceiverUnLockScreeN().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(UnlockScreeenActivityV1.class.getName(), nextActivity());

        // While the phone is ringing, a screen-off then screen-on pair must start no activity.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        new ReceiverUnLockScreeN().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        new ReceiverUnLockScreeN().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(nextActivity());

        // Going idle reopens the lock by itself, and a screen-on straight after it starts nothing
        // more.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(UnlockScreeenActivityV1.class.getName(), nextActivity());
        new ReceiverUnLockScreeN().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(nextActivity());
    }

    @Test
    public void packageReplacedStartsServiceOnlyWhenEnabledAndForThisApp() {
        Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED);
        // Without "service_enabled", a replaced-package broadcast starts no service.
        send(replaced);
        assertNull(nextService());

        lockPrefs().edit().putBoolean("service_enabled", true).commit();
        send(replaced);
        assertEquals(MainService.class.getName(), nextService());

        // Robolectric keeps no <data> of a manifest filter, so the package broadcast is handed over
        // as the system would deliver it.
        PackageReceiveR.LegacyUpdateReceiver legacy = new PackageReceiveR.LegacyUpdateReceiver();
        // The package name is the URI's scheme-specific part; a different package must start
        // nothing, and only this app's name starts the service.
        legacy.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        assertNull(nextService());
        legacy.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertEquals(MainService.class.getName(), nextService());
    }

    @Test
    public void callStatesMarkTheCallAndIdleReopensTheLock() {
        // A timestamp of -1 makes sure a fresh timestamp written on ringing can be detected.
        lockPrefs().edit().putString("current_state", "lock").putInt("incomming_recent", -1).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        assertTrue(lockPrefs().getBoolean("incomming_state", false));
        // Adding 43200 before the modulo gives the forward gap on the 12-hour cycle; for example,
        // now 1 and a stored 43199 give (1 - 43199 + 43200) % 43200 = 2.
        assertTrue((now() - lockPrefs().getInt("incomming_recent", -1) + 43200) % 43200 <= 2);

        // The flag is cleared first so that the off-hook state has to set it again on its own.
        lockPrefs().edit().putBoolean("incomming_state", false).commit();
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue(lockPrefs().getBoolean("incomming_state", false));
        assertNull(nextActivity());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // The default of true means only a stored false passes, so idle must actively clear the
        // flag.
        assertFalse(lockPrefs().getBoolean("incomming_state", true));
        assertEquals(UnlockScreeenActivityV1.class.getName(), nextActivity());

        // In the "unlock" state, going idle must not reopen the lock.
        lockPrefs().edit().putString("current_state", "unlock").commit();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(nextActivity());
    }
}
