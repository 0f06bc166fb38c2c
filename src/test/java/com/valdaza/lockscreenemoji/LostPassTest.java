/*
 * Robolectric tests of LostPassActivitY, where a forgotten code is recovered by typing numbers of
 * recent calls into five fields with the screen's own keypad. The recorded numbers come either
 * from the "phone_number_called" preference, written as a comma-joined list, or from phone-state
 * broadcasts. A helper types each number into its field, presses OK and reports which activity
 * started. Success must open LockScreenEditActivitY; a refusal starts nothing and shows the
 * lostpass_incorrect toast. Other tests cover the entry from UnlockScreeenActivityV1's forgot
 * button, the cancel and leave paths, and closing on a ringing call.
 */
package com.valdaza.lockscreenemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** LostPassActivitY: recovering a forgotten code through the numbers of recent calls. */
@RunWith(RobolectricTestRunner.class)
public class LostPassTest {
    /**
     * KEYS is indexed by digit value, so KEYS[d - '0'] maps '0' to zero_btn and '7' to seven_btn.
     * FIELDS has five entries, so at most five numbers can be typed.
     */
    private static final int[] KEYS = {R.id.zero_btn, R.id.one_btn, R.id.two_btn, R.id.three_btn, R.id.four_btn,
            R.id.five_btn, R.id.six_btn, R.id.seven_btn, R.id.eight_btn, R.id.nine_btn};
    private static final int[] FIELDS = {R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller from the latest open(). pressAndPause pauses this controller, so it must be used
     * on the activity that open() returned last.
     */
    private ActivityController<LostPassActivitY> screen;

    @Before
    public void permissions() {
        // The overlay and the phone and media permissions are granted before every test, so the
        // screens under test start without asking.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    private SharedPreferences lockPrefs() {
        return app.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
    }

    private LostPassActivitY open() {
        Intent intent = new Intent(app, LostPassActivitY.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        screen = Robolectric.buildActivity(LostPassActivitY.class, intent).setup();
        // Runs work the activity posted during setup before any typing starts.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Focuses the field (0-4) and types the digits on the screen's keypad. */
    private static void type(LostPassActivitY a, int field, String digits) {
        // The keypad writes into the focused field, so focus has to move first. Any character
        // other than 0-9 would index past KEYS and throw.
        a.findViewById(FIELDS[field]).requestFocus();
        for (char d : digits.toCharArray()) a.findViewById(KEYS[d - '0']).performClick();
    }

    private static String text(LostPassActivitY a, int field) {
        return ((EditText) a.findViewById(FIELDS[field])).getText().toString();
    }

    /** Types the numbers into the fields in order, presses OK and returns what it opened. */
    private String recover(String... numbers) {
        LostPassActivitY a = open();
        // numbers[i] goes into field i; passing more than five numbers would overrun FIELDS.
        for (int i = 0; i < numbers.length; i++) type(a, i, numbers[i]);
        a.findViewById(R.id.ok).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // null means OK started nothing, which is how assertRefused recognises a refusal.
        return next == null ? null : next.getComponent().getClassName();
    }

    private void calls(String... numbers) {
        // For example, calls("111111", "222222") stores "111111,222222".
        lockPrefs().edit().putString("phone_number_called", String.join(",", numbers)).commit();
    }

    private void assertRefused(String opened) {
        assertNull(opened);
        assertEquals(app.getString(R.string.lostpass_incorrect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotButtonOpensRecoveryWhoseKeypadFillsTheFocusedField() {
        // A saved pattern together with style 2 puts the unlock screen in pattern mode before its
        // forgot button is pressed.
        ListCellComplexPref saved = new ListCellComplexPref();
        saved.cells = Arrays.asList(new LockPatternView.Cell(0, 0), new LockPatternView.Cell(1, 1));
        ComplexPreferences prefs = ComplexPreferences.getComplexPreferences(app, "PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY");
        prefs.putObject("PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE", saved);
        prefs.editor.apply();
        app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().putInt("style_setting_num", 2).commit();
        UnlockScreeenActivityV1 lock = Robolectric.buildActivity(UnlockScreeenActivityV1.class).setup().get();
        lock.rootView.findViewById(R.id.btnFogotPass).performClick();
        Intent forgot = shadowOf(lock).getNextStartedActivity();
        assertEquals(LostPassActivitY.class.getName(), forgot.getComponent().getClassName());
        assertTrue(lock.isFinishing());
        // Advancing the clock 600 ms checks that no delayed start follows the hand-over to
        // recovery.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(lock).getNextStartedActivity());

        LostPassActivitY a = Robolectric.buildActivity(LostPassActivitY.class, forgot).setup().get();
        // No field is focused yet, so these presses must fill field 0. Then field 1 gets "34", and
        // delete removes its last digit, leaving "3" with the cursor at 1.
        a.findViewById(R.id.one_btn).performClick();
        a.findViewById(R.id.two_btn).performClick();
        type(a, 1, "34");
        a.findViewById(R.id.delete_btn).performClick();
        assertEquals("12", text(a, 0));
        assertEquals("3", text(a, 1));
        assertEquals(1, ((EditText) a.findViewById(R.id.num2)).getSelectionStart());
    }

    @Test
    public void numbersOfRecentCallsRecoverTheCode() {
        // Each number goes through ringing, off-hook and idle. The accepted inputs below are
        // trailing digits of the numbers once spaces and '+' are dropped: "+1 555 201 1111" is
        // matched by 5552011111, "0612223333" by 612223333, and "5554445555" by 445555.
        for (String number : new String[] {"+1 555 201 1111", "0612223333", "5554445555"}) {
            for (String state : new String[] {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK,
                    TelephonyManager.EXTRA_STATE_IDLE}) {
                app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                        .putExtra(TelephonyManager.EXTRA_STATE, state)
                        .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LockScreenEditActivitY.class.getName(), recover("5552011111", "612223333", "445555"));
    }

    @Test
    public void fewerThanThreeDistinctMatchesAreRefused() {
        calls("111111", "222222", "333333");
        // The first attempt fails because 999999 was never called. The second fails because the
        // repeated 111111 counts once, leaving two distinct matches.
        assertRefused(recover("111111", "222222", "999999"));
        assertRefused(recover("111111", "111111", "222222"));
    }

    @Test
    public void listLongerThanFiveNeedsFourMatches() {
        // With six recorded numbers, three matches are refused and four are accepted.
        calls("111111", "222222", "333333", "444444", "555555", "666666");
        assertRefused(recover("111111", "222222", "333333"));
        assertEquals(LockScreenEditActivitY.class.getName(), recover("111111", "222222", "333333", "444444"));
    }

    /** Presses the button, lets the screen pause as the next one opens and returns what it opened. */
    private String pressAndPause(LostPassActivitY a, int button) {
        a.findViewById(button).performClick();
        // Pausing after the press must not add a home start: the second poll below expects
        // nothing, unlike a pause with no press.
        screen.pause();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNull(shadowOf(a).getNextStartedActivity());
        return next.getComponent().getClassName();
    }

    @Test
    public void okAndCancelOpenTheirScreenAndLeavingGoesHome() {
        calls("111111", "222222", "333333");
        LostPassActivitY a = open();
        // Cuts the string into 6-digit pieces; i = 1 takes characters 6 to 12, which is "222222".
        for (int i = 0; i < 3; i++) type(a, i, "111111222222333333".substring(6 * i, 6 * i + 6));
        assertEquals(LockScreenEditActivitY.class.getName(), pressAndPause(a, R.id.ok));
        // open() swaps the controller, so this pause applies to the new screen, where cancel
        // returns to UnlockScreeenActivityV1.
        assertEquals(UnlockScreeenActivityV1.class.getName(), pressAndPause(open(), R.id.cancel));
        a = open();
        // Leaving without pressing anything must start the home screen and finish recovery.
        screen.pause();
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(a.isFinishing());
    }

    @Test
    public void ringingCallClosesRecovery() {
        LostPassActivitY a = open();
        // The shadow reports the new call state to registered listeners once the looper runs, and
        // the screen must close in response.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
