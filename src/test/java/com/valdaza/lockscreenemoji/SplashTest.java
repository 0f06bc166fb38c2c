/*
 * Launches the splash the way the launcher does and checks when it starts MainActivityNew with
 * SHOW_ADS set to true and then finishes. Overlay permission and granted runtime permissions
 * decide the timing: if either is missing, the main screen opens during setup. With everything
 * granted it waits, and the tests pin the handover after 2400 ms but no later than 2500 ms.
 */
package com.valdaza.lockscreenemoji;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The launcher's splash: its text and when it hands over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        // The package's launch intent is used so the splash receives what a launcher tap delivers.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private void assertOpensMain(SplashActivity splash) {
        // This consumes the queued start, so it can only be checked once per launch.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("SHOW_ADS", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingOverlayOpensMainAtOnce() {
        SplashActivity splash = launch();
        // The loading text is set even on the path that leaves at once.
        assertEquals("Loading...", ((TextView) splash.findViewById(R.id.txt_loading)).getText().toString());
        assertOpensMain(splash);
    }

    @Test
    public void allGrantedOpensMainAfterTheDelay() {
        ShadowSettings.setCanDrawOverlays(true);
        // The permissions the main screen asks for on this API level.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_PHONE_STATE, READ_CALL_LOG);
        SplashActivity splash = launch();
        // At 2400 ms nothing has started, and a back press must neither finish nor skip the wait;
        // 100 ms later the main screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpensMain(splash);
    }

    @Test
    public void missingPhonePermissionOpensMainAtOnce() {
        ShadowSettings.setCanDrawOverlays(true);
        // Media access is granted but phone state is not, which counts as a missing permission.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        assertOpensMain(launch());
    }
}
