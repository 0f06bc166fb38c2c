/*
 * Robolectric tests of MainActivityNew's buttons, with every permission granted in setUp. Where
 * each button leads depends on MY_PREFS at the moment of the click. With no style stored or style
 * 1 it uses the passcode, and with style 2 a saved pattern; no credential leads to the create
 * screens, while a stored one leads to the old-code check. The lock switch writes service_enabled
 * and starts or stops MainService. With an interstitial loaded, each press shows the ad first, and
 * the target opens only after the looper runs. Other tests cover the wallpaper dialog's two rows,
 * including the pick, crop and save of a device image, and the three links.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.Switch;

import com.google.android.gms.ads.AdRequest;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.valdaza.lockscreenemoji.passcode.CreatePassCodeActivity;
import com.valdaza.lockscreenemoji.passcode.OldPassCodeActivity;
import com.valdaza.lockscreenemoji.wallpaper.GalleryBackground_N;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The main screen's buttons, their ad routing, the wallpaper dialog and the links. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final SharedPreferences myPrefs = app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    /**
     * Kept so a test can pause and resume the same screen, which makes it reread the stored
     * credential and switch state.
     */
    private ActivityController<MainActivityNew> controller;
    private MainActivityNew main;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowApp.grantPermissions(READ_MEDIA_IMAGES, READ_PHONE_STATE, READ_CALL_LOG);
    }

    @After
    public void tearDown() {
        AdRequest.testFill = false;
        AdsUtils.instance = null;
        AdsExit.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivityNew.class, new Intent(app, MainActivityNew.class)).setup();
        main = controller.get();
        // Runs work posted during start-up, such as ad callbacks, before any button is pressed.
        idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private Intent next() {
        return shadowApp.getNextStartedActivity();
    }

    private void assertOpens(Class<? extends Activity> screen) {
        // Each call takes one intent off the shared queue, so the calls must match the order in
        // which screens are started.
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    private void savePattern() {
        ComplexPreferences prefs = ComplexPreferences.getComplexPreferences(app, "PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY");
        ListCellComplexPref pattern = new ListCellComplexPref();
        // Uses the shared GRID cells; a two-cell pattern is enough for the screen to count as
        // having a pattern.
        pattern.cells = Arrays.asList(LockPatternView.Cell.GRID[0][0], LockPatternView.Cell.GRID[1][1]);
        prefs.putObject("PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE", pattern);
        prefs.editor.apply();
    }

    private boolean serviceEnabled() {
        // The switch's state lives in the lock preferences file, not in MY_PREFS.
        return app.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE)
                .getBoolean("service_enabled", false);
    }

    private Dialog wallpaperDialog() {
        click(R.id.set_wallpaper);
        // The button shows the dialog; getLatestDialog returns it so its rows can be clicked.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lockSwitchTurnsTheLockOnAndOff() {
        myPrefs.edit().putString("password", "1234").apply();
        start();
        Switch lock = main.findViewById(R.id.group_enable_lock);
        // Takes the stop that the resume issued, so the stop checked below is the one caused by
        // the switch.
        shadowApp.getNextStoppedService(); // the resume found the lock off
        lock.performClick();
        assertTrue(serviceEnabled());
        assertTrue(lock.isChecked());
        assertEquals(MainService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        lock.performClick();
        assertFalse(serviceEnabled());
        assertFalse(lock.isChecked());
        assertEquals(MainService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void passcodeStyleButtonsFollowTheStoredPasscode() {
        start();
        // With no passcode, the switch opens passcode creation and leaves the lock off.
        click(R.id.group_enable_lock);
        assertOpens(CreatePassCodeActivity.class);
        assertFalse(serviceEnabled());
        click(R.id.btn_password_1);
        assertOpens(CreatePassCodeActivity.class);
        click(R.id.btn_change_style);
        assertOpens(ChangeStyleActivityV1.class);

        // apply() updates the in-memory preferences at once, so the next click already sees the
        // passcode.
        myPrefs.edit().putString("password", "1234").apply();
        click(R.id.btn_password_1);
        assertOpens(OldPassCodeActivity.class);
        click(R.id.btn_change_style);
        Intent style = next();
        assertEquals(OldPassCodeActivity.class.getName(), style.getComponent().getClassName());
        // The "lockstyle" extra tells the old-passcode check that it was reached from the style
        // button.
        assertTrue(style.getBooleanExtra("lockstyle", false));
        click(R.id.btn_change_photo);
        assertOpens(ChangeImageActivity.class);
        // Back from creating the passcode, the switch turns the lock on.
        controller.pause().resume();
        click(R.id.group_enable_lock);
        assertTrue(serviceEnabled());
    }

    @Test
    public void patternStyleButtonsFollowTheStoredPattern() {
        // Style 2 with no saved pattern sends each credential button to the pattern editor.
        myPrefs.edit().putInt("style_setting_num", 2).apply();
        start();
        click(R.id.group_enable_lock);
        assertOpens(LockScreenEditActivitY.class);
        click(R.id.btn_password_1);
        assertOpens(LockScreenEditActivitY.class);
        click(R.id.btn_change_style);
        assertOpens(ChangeStyleActivityV1.class);

        // The pattern screens save a pattern and turn the lock on, then return here.
        savePattern();
        // Writes what the pattern screens leave behind, so the resume must show the switch as
        // checked.
        app.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("service_enabled", true).apply();
        controller.pause().resume();
        Switch lock = main.findViewById(R.id.group_enable_lock);
        assertTrue(lock.isChecked());
        click(R.id.btn_password_1);
        assertOpens(LockOldPassCodeActivity.class);
        click(R.id.btn_change_style);
        Intent style = next();
        assertEquals(LockOldPassCodeActivity.class.getName(), style.getComponent().getClassName());
        assertTrue(style.getBooleanExtra("lockstyle", false));
        // With a pattern saved, the switch only toggles service_enabled and opens no screen.
        lock.performClick();
        assertFalse(serviceEnabled());
        assertFalse(lock.isChecked());
        lock.performClick();
        assertTrue(serviceEnabled());
        assertTrue(lock.isChecked());
    }

    /** Each press shows the loaded ad first; its screen opens once the ad is dismissed. */
    private void clickThroughAd(Runnable press, Class<? extends Activity> screen) {
        // The ad has to be loaded first. The press itself starts nothing; idling runs the ad's
        // dismissal, which opens the target screen.
        assertNotNull(main.interstitialAd);
        press.run();
        assertNull(next());
        idle();
        Intent landed = next();
        assertEquals(screen.getName(), landed.getComponent().getClassName());
    }

    @Test
    public void withAnAdLoadedEachButtonLandsAfterTheAd() {
        AdRequest.testFill = true;
        myPrefs.edit().putString("password", "1234").apply();
        start();
        clickThroughAd(() -> click(R.id.btn_password_1), OldPassCodeActivity.class);
        // With a passcode stored, the style button also leads to OldPassCodeActivity.
        clickThroughAd(() -> click(R.id.btn_change_style), OldPassCodeActivity.class);
        clickThroughAd(() -> click(R.id.btn_change_photo), ChangeImageActivity.class);
        clickThroughAd(() -> wallpaperDialog().findViewById(R.id.li_wallpaper).performClick(), GalleryBackground_N.class);

        assertNotNull(main.interstitialAd);
        // The gallery row also waits for the ad. Because media permission is held, it then opens
        // the chooser directly.
        wallpaperDialog().findViewById(R.id.li_gallery).performClick();
        assertNull(next());
        idle();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The style is read when each button is clicked, so changing it mid-test sends the press
        // to the pattern editor.
        myPrefs.edit().putInt("style_setting_num", 2).apply();
        clickThroughAd(() -> click(R.id.btn_password_1), LockScreenEditActivitY.class);
    }

    @Test
    public void wallpaperDialogFirstRowOpensTheBundledGallery() {
        start();
        Dialog dialog = wallpaperDialog();
        dialog.findViewById(R.id.li_wallpaper).performClick();
        // Picking a row closes the dialog before the gallery opens.
        assertFalse(dialog.isShowing());
        assertOpens(GalleryBackground_N.class);
    }

    private TedPermissionActivity askMediaPermission() {
        start();
        // The denial comes after start-up, so only the gallery row's request is affected.
        shadowApp.denyPermissions(READ_MEDIA_IMAGES);
        wallpaperDialog().findViewById(R.id.li_gallery).performClick();
        Intent ask = next();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        TedPermissionActivity ted = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();
        assertEquals(Arrays.asList(READ_MEDIA_IMAGES),
                Arrays.asList(shadowOf(ted).getLastRequestedPermission().requestedPermissions));
        // The queue is shared, so clearing it leaves the next poll with whatever the main screen
        // starts after the result.
        shadowApp.clearNextStartedActivities(); // the system's permission prompt
        return ted;
    }

    @Test
    public void wallpaperFromTheDevicePicksAndCropsIt() throws Exception {
        TedPermissionActivity ted = askMediaPermission();
        shadowApp.grantPermissions(READ_MEDIA_IMAGES);
        ted.onRequestPermissionsResult(1, new String[]{READ_MEDIA_IMAGES}, new int[]{PERMISSION_GRANTED});
        idle();

        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a GET_CONTENT request for any image type.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A real 60x40 PNG is written so the cropper has an image it can decode.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the chooser intent to the screen's pending request and delivers
        // the picked file's Uri.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();

        Intent crop = next();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // In this setup the cropper finishes with RESULT_OK as soon as it is built, and its result
        // intent is passed back to the main screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        idle();

        // The crop must be saved as a file of nonzero size, its path stored as the device
        // wallpaper, and the bundled-wallpaper key set to "".
        File cropped = new File(app.getExternalFilesDir(null), "wallpaper_gallery_.png");
        assertTrue(cropped.length() > 0);
        assertEquals(cropped.getAbsolutePath(), myPrefs.getString("deviceimagebackground", null));
        assertEquals("", myPrefs.getString("imagebackground", null));
        assertEquals(app.getString(R.string.set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedMediaPermissionPicksNothingAndKeepsTheScreen() {
        TedPermissionActivity ted = askMediaPermission();
        ted.onRequestPermissionsResult(1, new String[]{READ_MEDIA_IMAGES}, new int[]{PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the denial, no chooser may open and the main screen must stay, unlike the startup
        // denial, which finishes it.
        idle();
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        assertFalse(main.isFinishing());
    }

    @Test
    public void linksOpenTheirPages() {
        start();
        // The options menu is filled into a PopupMenu's menu so its privacy item can be selected
        // directly.
        PopupMenu popup = new PopupMenu(main, main.findViewById(R.id.btn_policy));
        main.onCreateOptionsMenu(popup.getMenu());
        main.onOptionsItemSelected(popup.getMenu().findItem(R.id.privacy_policy));
        Intent policyMenu = next();
        click(R.id.btn_more_app);
        Intent moreApps = next();
        click(R.id.btn_policy);
        Intent policy = next();
        // All three links open a web page by ACTION_VIEW; the more-apps link must go to
        // play.google.com.
        for (Intent page : new Intent[]{policyMenu, moreApps, policy}) {
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getData().getScheme().startsWith("http"));
        }
        assertEquals("play.google.com", moreApps.getData().getHost());
    }
}
