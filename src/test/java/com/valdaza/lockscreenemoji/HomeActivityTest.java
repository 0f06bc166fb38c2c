/*
 * Robolectric tests that start HomeActivity in each of its two ways. With the "icon_turn_off"
 * extra it must lock the device, vibrate and start the launcher's home screen. Without the extra
 * it must start MainActivityNew. Either way it must finish.
 */
package com.valdaza.lockscreenemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HomeActivity: the lock-now entry and its hand-over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lockNowLocksVibratesAndGoesHome() {
        // Registers LockScreenDeviceAdminReceiver as an active admin before setup(), because the
        // lock path runs while the activity is being created.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, LockScreenDeviceAdminReceiver.class));
        // The extra carries an empty value; in this test that is enough to select the lock path.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("icon_turn_off", "");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();

        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked());
        // The vibrator shadow records the length of the last vibration, and the lock path must ask
        // for 50 ms.
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // getNextStartedActivity removes the intent from the shadow's queue, so this is the first
        // activity started after the lock.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutTheExtraOpensMainScreen() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), main.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
