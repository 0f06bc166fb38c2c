/*
 * Opens the unlock activity as a new-task launch, with overlay and phone and media access granted
 * and "current_state" set to "lock". It then presses the keypad or draws on the pattern view and
 * reads back preferences, drawables, vibration and started activities. Values in "MY_PREFS"
 * (password, style number, keypad images) must be written before build(), because the activity
 * reads them while it starts. savePattern stores a pattern under the same keys the setup screens
 * use. The main looper only advances through idle, so each wait gives posted work time to run
 * before assertions.
 */
package com.valdaza.lockscreenemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;

/** UnlockScreeenActivityV1 as the lock service opens it: the passcode keypad and the pattern. */
@RunWith(RobolectricTestRunner.class)
public class UnlockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void permissions() {
        // This runs before every test, so each activity starts locked and allowed to draw over
        // other apps.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_MEDIA_IMAGES);
        lockPrefs().edit().putString("current_state", "lock").commit();
    }

    private SharedPreferences myPrefs() {
        return app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    }

    private SharedPreferences lockPrefs() {
        return app.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
    }

    private ActivityController<UnlockScreeenActivityV1> build() {
        // FLAG_ACTIVITY_NEW_TASK matches a start from outside an activity.
        Intent intent = new Intent(app, UnlockScreeenActivityV1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<UnlockScreeenActivityV1> c = Robolectric.buildActivity(UnlockScreeenActivityV1.class, intent).setup();
        // Idling once runs work that was posted during creation.
        idle(0);
        // Keeps the unlock from ending the test's process or opening the store page.
        c.get().exitRunnable = () -> { };
        c.get().randomValue = 0;
        return c;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void press(UnlockScreeenActivityV1 a, int id) {
        // The click goes through rootView, and 100 ms then lets delayed reactions to the key run.
        a.rootView.findViewById(id).performClick();
        idle(100);
    }

    private static int image(UnlockScreeenActivityV1 a, int id) {
        // The shadow reports which resource the drawable was loaded from, so slots compare by
        // resource id.
        return shadowOf(((ImageView) a.rootView.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void savePattern(int... cells) {
        ListCellComplexPref saved = new ListCellComplexPref();
        saved.cells = new ArrayList<>();
        // A cell number maps to row n / 3 and column n % 3.
        for (int cell : cells) saved.cells.add(new LockPatternView.Cell(cell / 3, cell % 3));
        // These literal keys must match the ones the setup screens use, or the activity finds no
        // pattern.
        ComplexPreferences prefs = ComplexPreferences.getComplexPreferences(app, "PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY");
        prefs.putObject("PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE", saved);
        prefs.editor.apply();
        // Style 2 is the style under which these tests expect the pattern view instead of the
        // keypad.
        myPrefs().edit().putInt("style_setting_num", 2).commit();
    }

    /** Draws through the cells (numbered row by row from 0) with the finger. */
    private static void draw(LockPatternView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getCellX(cells[i] % 3), y = view.getCellY(cells[i] / 3);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift is at (0, 0), not on a cell; the idle afterwards lets the reaction to the
        // finished pattern run.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(0);
    }

    @Test
    public void passcodeKeypadUnlocks() {
        myPrefs().edit().putString("password", "1234").putInt("style_setting_num", 1)
                .putString("list_image_btns_emoji_passcode", R.drawable.heart + ":None:x:None:None:None:None:None:None:None").commit();
        UnlockScreeenActivityV1 a = build().get();
        assertEquals(R.drawable.heart, shadowOf(a.rootView.findViewById(R.id.one_btn).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.emoji_2, shadowOf(a.rootView.findViewById(R.id.two_btn).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.emoji_3, shadowOf(a.rootView.findViewById(R.id.three_btn).getBackground()).getCreatedFromResId());

        // After two presses, the second slot shows a filled emoji and the third is still open.
        press(a, R.id.one_btn_press);
        press(a, R.id.two_btn_press);
        assertEquals(R.drawable.emoji_0, image(a, R.id.imgpass2));
        assertEquals(R.drawable.open_pass, image(a, R.id.imgpass3));
        // A single back press clears only the last entry.
        press(a, R.id.back_btn);
        assertEquals(R.drawable.open_pass, image(a, R.id.imgpass2));
        assertEquals(R.drawable.emoji_0, image(a, R.id.imgpass1));
        // A long press clears every slot and hides the back button.
        a.rootView.findViewById(R.id.back_btn).performLongClick();
        assertEquals(R.drawable.open_pass, image(a, R.id.imgpass1));
        assertEquals(View.GONE, a.rootView.findViewById(R.id.back_btn).getVisibility());

        // The right code, 1234, unlocks and finishes, and 600 ms later no lock has been reopened.
        for (int id : new int[] {R.id.one_btn_press, R.id.two_btn_press, R.id.three_btn_press, R.id.four_btn_press}) {
            press(a, id);
        }
        assertEquals("unlock", lockPrefs().getString("current_state", ""));
        assertTrue(a.isFinishing());
        idle(600);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void batteryReadingShowsOnTheLock() {
        // The sticky broadcast is sent before build() so that the activity finds the battery
        // reading when it starts; these values must give "50%" and battery03z.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("status", 2));
        myPrefs().edit().putString("password", "1234").commit();
        UnlockScreeenActivityV1 a = build().get();

        assertEquals("50%", ((TextView) a.rootView.findViewById(R.id.txv_layout_lockscreen_bettery)).getText().toString());
        assertEquals(R.drawable.battery03z, image(a, R.id.img_layout_lockscreen_bettery));
    }

    @Test
    public void wrongFullLengthCodeShakesAndClears() {
        myPrefs().edit().putString("password", "1234").commit();
        UnlockScreeenActivityV1 a = build().get();
        // Four nines are as long as the password but do not match, and 250 ms gives the error
        // handling time to vibrate and clear.
        for (int i = 0; i < 4; i++) press(a, R.id.nine_btn_press);
        idle(250);

        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(R.drawable.open_pass, image(a, R.id.imgpass1));
        assertFalse(a.isFinishing());
        assertEquals("lock", lockPrefs().getString("current_state", ""));
        // After the error, the screen still accepts the right code.
        for (int id : new int[] {R.id.one_btn_press, R.id.two_btn_press, R.id.three_btn_press, R.id.four_btn_press}) {
            press(a, id);
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void savedPatternUnlocks() {
        savePattern(0, 3, 6, 7, 8);
        UnlockScreeenActivityV1 a = build().get();
        draw(a.patternView, 0, 3, 6, 7, 8);

        assertEquals("unlock", lockPrefs().getString("current_state", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPatternShowsErrorThenClears() {
        savePattern(0, 3, 6, 7, 8);
        UnlockScreeenActivityV1 a = build().get();
        // These four cells share only the first cell with the saved pattern.
        draw(a.patternView, 0, 1, 2, 5);

        assertEquals(app.getString(R.string.error_password), a.resultText.getText().toString());
        assertFalse(a.isFinishing());
        // The wrong drawing stays on screen with the error until, within 1600 ms, both are cleared
        // and the state is still "lock".
        assertEquals(4, a.patternView.pattern.size());
        idle(1600);
        assertEquals("", a.resultText.getText().toString());
        assertTrue(a.patternView.pattern.isEmpty());
        assertEquals("lock", lockPrefs().getString("current_state", ""));
    }

    @Test
    public void closedWithoutUnlockComesBack() {
        myPrefs().edit().putString("password", "1234").commit();
        ActivityController<UnlockScreeenActivityV1> c = build();
        // Destroying the activity without an unlock makes it start itself again within 600 ms.
        c.pause().stop().destroy();
        idle(600);

        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockScreeenActivityV1.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void withoutOverlayPermissionOpensMainScreen() {
        // Without overlay permission, the activity hands over to the main screen and finishes
        // before rootView is ever set.
        ShadowSettings.setCanDrawOverlays(false);
        myPrefs().edit().putString("password", "1234").commit();
        UnlockScreeenActivityV1 a = build().get();

        assertEquals(MainActivityNew.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull(a.rootView);
    }
}
