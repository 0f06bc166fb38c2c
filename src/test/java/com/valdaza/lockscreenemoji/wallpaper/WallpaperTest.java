/*
 * Walks the wallpaper screens end to end under Robolectric: from the list screen either to a
 * gallery and an image pager, or through the system chooser and the crop screen, then checks the
 * "MY_PREFS" keys, the toast, and that the lock and style screens draw the chosen bitmap. Each hop
 * reads the intent the previous activity started and builds the next screen from it, and open
 * drains the main looper after every start. Bundled images are read from the "imagebackground/"
 * assets to compare pixels. A WallpaperManager shadow, enabled only in the home-screen test,
 * captures the bitmap set as system wallpaper.
 */
package com.valdaza.lockscreenemoji.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.valdaza.lockscreenemoji.ChangeStyleActivityV1;
import com.valdaza.lockscreenemoji.ChangeWallpaper;
import com.valdaza.lockscreenemoji.R;
import com.valdaza.lockscreenemoji.UnlockScreeenActivityV1;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Job 7 of issue 8: bundled and device wallpapers for the lock screen, and the home-screen wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Drains work the activity posts while starting, so views it fills afterwards are ready
        // for the test.
        idle();
        return activity;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Rebuilds the next screen from the exact started intent so its extras carry over; fails
        // if nothing or another class was started.
        return open(type, next);
    }

    private static Bitmap asset(String name) throws Exception {
        // The try closes the asset stream; decodeStream gives null for data it cannot decode.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("imagebackground/" + name)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The "set wallpaper" button of the page the pager shows. */
    private static View setButtonOfShownPage(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // false skips the smooth scroll, so the jump is immediate and idle settles the layout.
        pager.setCurrentItem(page, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children too, in no fixed order; the shown one
            // starts where the pager has scrolled to. Example: with pages side by side, page 1
            // starts one page width in, which is scrollX after setCurrentItem(1).
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.setwallpaper);
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * The lock screen shows the expected background and the style screen one of its size (the
     * style screen's file decode keeps no pixels under Robolectric); returns the latter.
     */
    private Bitmap assertBackgroundShown(Bitmap expected) {
        // Overlay drawing and the two runtime permissions are granted before the lock screen
        // opens, so its permission checks pass.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_MEDIA_IMAGES);
        UnlockScreeenActivityV1 lock = open(UnlockScreeenActivityV1.class,
                new Intent(app, UnlockScreeenActivityV1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // sameAs compares size, configuration and every pixel of the lock screen's background.
        assertTrue(((BitmapDrawable) lock.backgroundImage.getDrawable()).getBitmap().sameAs(expected));
        ChangeStyleActivityV1 style = open(ChangeStyleActivityV1.class, new Intent(app, ChangeStyleActivityV1.class));
        Bitmap shown = ((BitmapDrawable) ((ImageView) style.findViewById(R.id.img_unlock)).getDrawable()).getBitmap();
        // Compared as "WIDTHxHEIGHT" strings, so a failure shows both sizes at once, such as
        // "200x100" against "100x200".
        assertEquals(expected.getWidth() + "x" + expected.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        return shown;
    }

    /** Lets the images of the pages the pager holds load; then no page still shows its spinner. */
    private static void assertSpinnersHideOnceLoaded(Activity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.pager);
        // More than one child shows neighbouring pages were built as well, not only the shown one.
        assertTrue(pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Polls each page up to 200 times, 25 ms apart (about five seconds), until its image
            // has a drawable; each round idles so results posted to the main looper are applied. A
            // page that never loads just ends its polling and the GONE check below fails.
            for (int tries = 0; tries < 200 && ((ImageView) pager.getChildAt(i).findViewById(R.id.image)).getDrawable() == null; tries++) {
                Thread.sleep(25);
                idle();
            }
        }
        // One last drain, so work posted after the last image arrived, such as hiding a spinner,
        // has run.
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.loading).getVisibility());
        }
    }

    @Test
    public void bundledImageChosenInTheGalleryBecomesTheLockBackground() throws Exception {
        ChangeWallpaper wallpaper = open(ChangeWallpaper.class, new Intent(app, ChangeWallpaper.class));
        ListView list = wallpaper.getListView();
        // Row 0 leads to the bundled gallery; clicking a freshly built row view fires the list's
        // item handler for that position.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        GalleryBackground_N gallery = follow(wallpaper, GalleryBackground_N.class);
        SimpleImageActivity pager = follow(gallery, SimpleImageActivity.class);
        assertSpinnersHideOnceLoaded(pager);
        // Page 1 holds the bundled "2.jpg", as the asserts below expect.
        setButtonOfShownPage(pager, 1).performClick();

        // A bundled choice is stored by its asset file name.
        assertEquals("2.jpg", prefs().getString("imagebackground", null));
        assertEquals(app.getString(R.string.set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertTrue(pager.isFinishing());
        // For a bundled image the style screen's bitmap must match pixel for pixel, not just in
        // size.
        assertTrue(assertBackgroundShown(asset("2.jpg")).sameAs(asset("2.jpg")));
    }

    private Uri picture() throws Exception {
        File file = new File(app.getCacheDir(), "picked.png");
        // 200 by 100, wider than tall, so a crop coming back taller than wide shows the crop
        // reshaped it.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // An opaque fill, so the picture is not blank; PNG is lossless and ignores the quality of
        // 100.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the screen's image pick with a picture, runs the crop it starts and hands the crop back. */
    private void pickAndCrop(Activity screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        // The screen must have asked for the image with a result, through a chooser.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Delivers RESULT_OK with the picture's Uri to the screen, which is then expected to start
        // the crop for a result.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop activity really runs here; its result code and intent are handed back to the
        // screen unchanged.
        UCropActivity cropper = open(UCropActivity.class, crop.intent);
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    private Bitmap assertDeviceImageIsTheLockBackground() throws Exception {
        // Defaults to "", so a missing path fails when the file is opened below.
        String path = prefs().getString("deviceimagebackground", "");
        // Picking a device image sets the bundled key to "" rather than removing it.
        assertEquals("", prefs().getString("imagebackground", null));
        assertEquals(app.getString(R.string.set_wallpaper), ShadowToast.getTextOfLatestToast());
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(path)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        // Checks the lock screen's pixels and the style screen's size against the decoded crop.
        assertBackgroundShown(cropped);
        return cropped;
    }

    @Test
    public void deviceImagePickedInChangeWallpaperIsCroppedAndBecomesTheLockBackground() throws Exception {
        // A bundled background is seeded first, so the test proves the device pick replaces it.
        prefs().edit().putString("imagebackground", "2.jpg").commit();
        ChangeWallpaper wallpaper = open(ChangeWallpaper.class, new Intent(app, ChangeWallpaper.class));
        ListView list = wallpaper.getListView();
        // Row 1 is the device-image entry, which opens the chooser.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        pickAndCrop(wallpaper);

        Bitmap cropped = assertDeviceImageIsTheLockBackground();
        // Cropped to the screen's shape: the wide picture comes back tall.
        assertTrue(cropped.getWidth() < cropped.getHeight());
        assertTrue(wallpaper.isFinishing());
    }

    /**
     * Robolectric 4.18.1's ShadowWallpaperManager names android.app.wallpaper.WallpaperDescription
     * (API 36), which the SDK 35 jar lacks, so WallpaperManager cannot even load with it; this
     * shadow only keeps the bitmap the app hands over.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowSystemWallpaper {
        /**
         * Static, so the test can read the bitmap without reaching the shadow instance.
         */
        static Bitmap system;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            system = bitmap;
            // A nonzero id, which WallpaperManager returns on success.
            return 1;
        }
    }

    @Test
    @Config(shadows = ShadowSystemWallpaper.class)
    public void homeScreenImageIsSetAsTheSystemWallpaper() throws Exception {
        // Cleared first so a bitmap left from an earlier test cannot satisfy the check.
        ShadowSystemWallpaper.system = null;
        HomeScreenBg start = open(HomeScreenBg.class, new Intent(app, HomeScreenBg.class));
        WallpaperHomeImageActivity pager = follow(start, WallpaperHomeImageActivity.class);
        assertSpinnersHideOnceLoaded(pager);
        // Page 0 holds the bundled "3.jpg", the image expected as system wallpaper.
        setButtonOfShownPage(pager, 0).performClick();

        assertTrue(ShadowSystemWallpaper.system.sameAs(asset("3.jpg")));
        assertEquals(app.getString(R.string.set_wallpaper_home), ShadowToast.getTextOfLatestToast());
        assertTrue(pager.isFinishing());
    }
}
