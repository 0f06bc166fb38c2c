/*
 * Robolectric tests of how MainActivityNew starts up and asks for permissions. When the runtime
 * permissions are missing, it starts TedPermissionActivity for images, phone state and call log.
 * The tests build that activity from the started intent and give it a permission result. A grant
 * keeps the main screen and loads or shows an interstitial; a denial followed by the dialog's
 * negative button shows a toast and finishes the main screen. With the runtime permissions held,
 * the screen sends the user first to the overlay page, then to the write-settings page, and an
 * app-ops watch reopens it when each is allowed. AdRequest.testFill and the ad singletons are
 * static, so tearDown clears them after each test.
 */
package com.valdaza.lockscreenemoji;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The main screen's start: runtime permissions through TedPermission, then the special ones. */
@RunWith(RobolectricTestRunner.class)
public class MainPermissionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Changing modes here simulates the user allowing or refusing a special permission, which the
     * main screen's watcher reacts to.
     */
    private final AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
    private MainActivityNew main;

    @After
    public void tearDown() {
        // Static state that would otherwise carry one test's ad over into the next.
        AdRequest.testFill = false;
        AdsUtils.instance = null;
        AdsExit.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivityNew start(Intent intent) {
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, intent).setup().get();
        idle();
        return main;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the main screen without permissions and opens TedPermission's request as a device does. */
    private TedPermissionActivity askOnStart() {
        // Overlay is allowed, so only the runtime permissions are missing and TedPermission is the
        // first thing started.
        ShadowSettings.setCanDrawOverlays(true);
        main = start(new Intent(app, MainActivityNew.class).putExtra("SHOW_ADS", true));
        Intent ask = next();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // Robolectric does not launch a started activity by itself, so TedPermissionActivity is
        // built from the captured intent.
        TedPermissionActivity ted = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();
        // The request must ask for exactly these three permissions, in this order.
        assertEquals(Arrays.asList(READ_MEDIA_IMAGES, READ_PHONE_STATE, READ_CALL_LOG),
                Arrays.asList(shadowOf(ted).getLastRequestedPermission().requestedPermissions));
        return ted;
    }

    @Test
    public void grantedPermissionsLoadTheInterstitial() {
        // With testFill set, ad loads succeed in these tests, so a missing ad means no load was
        // made.
        AdRequest.testFill = true;
        TedPermissionActivity ted = askOnStart();
        // No interstitial exists before the permissions are granted.
        assertNull(AdsUtils.getInstance().interstitialAd);
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_PHONE_STATE, READ_CALL_LOG);
        // Plays back the system's answer to the request TedPermission made; the request code used
        // is 1.
        ted.onRequestPermissionsResult(1, new String[]{READ_MEDIA_IMAGES, READ_PHONE_STATE, READ_CALL_LOG},
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        idle();
        assertTrue(ted.isFinishing());
        assertNotNull(AdsUtils.getInstance().interstitialAd);
        // Granting must leave the main screen running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void grantedPermissionsShowTheLoadedInterstitial() {
        AdRequest.testFill = true;
        // An ad is loaded before the screen starts, so the start with permissions held can show it
        // right away.
        AdsUtils.getInstance().loadAd(app);
        idle();
        InterstitialAd first = AdsUtils.getInstance().interstitialAd;
        assertNotNull(first);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_PHONE_STATE, READ_CALL_LOG);
        start(new Intent(app, MainActivityNew.class));
        // The shown ad is spent once dismissed and a new one is loaded in its place.
        assertNotNull(AdsUtils.getInstance().interstitialAd);
        // A different instance proves the shown ad was replaced, not merely kept.
        assertNotSame(first, AdsUtils.getInstance().interstitialAd);
    }

    @Test
    public void deniedPermissionsCloseTheScreen() {
        TedPermissionActivity ted = askOnStart();
        ted.onRequestPermissionsResult(1, new String[]{READ_MEDIA_IMAGES, READ_PHONE_STATE, READ_CALL_LOG},
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void overlayThenWriteSettingsAreAskedAndWatched() {
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_PHONE_STATE, READ_CALL_LOG);
        String pkg = app.getPackageName();
        int uid = Process.myUid();
        // Overlay is not allowed in this test and write-settings is refused, so both special pages
        // are still to be asked for.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, uid, pkg, AppOpsManager.MODE_ERRORED);

        start(new Intent(app, MainActivityNew.class));
        Intent overlay = next();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + pkg, overlay.getDataString());
        // Only one settings page is opened at a time; write-settings waits until overlay is
        // allowed.
        assertNull(next());

        // The user allows the overlay in the settings screen: the monitor reopens the main screen once.
        ShadowSettings.setCanDrawOverlays(true);
        // Allowing the overlay op triggers the watcher; idling delivers the callback that reopens
        // the main screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, uid, pkg, AppOpsManager.MODE_ALLOWED);
        idle();
        Intent reopen = next();
        assertEquals(MainActivityNew.class.getName(), reopen.getComponent().getClassName());
        assertTrue(reopen.getBooleanExtra("OVERLAY", false));
        // A later change to the same op must start nothing, so the watch reopens the screen only
        // once.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, uid, pkg, AppOpsManager.MODE_IGNORED);
        idle();
        assertNull(next());

        // Starting from the reopen intent, with its OVERLAY extra, moves on to the write-settings
        // page.
        start(reopen);
        Intent write = next();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.getAction());
        assertEquals("package:" + pkg, write.getDataString());
        // Allowing write-settings must bring the main screen back once more.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, uid, pkg, AppOpsManager.MODE_ALLOWED);
        idle();
        assertEquals(MainActivityNew.class.getName(), next().getComponent().getClassName());

        // Both granted: a resume asks for nothing more.
        start(new Intent(app, MainActivityNew.class));
        assertNull(next());
    }
}
