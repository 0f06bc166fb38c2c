/*
 * Drives the passcode screens under Robolectric by clicking their digit keys, then checks the
 * "MY_PREFS" shared preferences and which activity or service each screen starts next. type
 * presses keys and then advances the main looper, open builds a fully started activity, and follow
 * chains screens by rebuilding the next one from the exact intent the last one started, so extras
 * carry over. Every test reads and seeds the same preference file through prefs().
 */
package com.valdaza.lockscreenemoji.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.valdaza.lockscreenemoji.ChangeStyleActivityV1;
import com.valdaza.lockscreenemoji.MainActivityNew;
import com.valdaza.lockscreenemoji.MainService;
import com.valdaza.lockscreenemoji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1 and 2 of issue 8: a new passcode (create, confirm) and changing it (old passcode). */
@RunWith(RobolectricTestRunner.class)
public class PasscodeSetupTest {
    /**
     * Indexed by digit, so KEYS[d] is the key for digit d; type turns the character '7' into index
     * 7 with c - '0'.
     */
    private static final int[] KEYS = {R.id.zero_btn_press, R.id.one_btn_press, R.id.two_btn_press,
            R.id.three_btn_press, R.id.four_btn_press, R.id.five_btn_press, R.id.six_btn_press,
            R.id.seven_btn_press, R.id.eight_btn_press, R.id.nine_btn_press};

    /**
     * The Robolectric application, used to build intents and to reach the same preference file the
     * activities write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Looked up on each call; the assertions read the keys "password" and "style_setting_num" from
     * it.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Only '0' to '9' are valid here; any other character gives an index outside KEYS and
            // throws. Example: "123456" clicks one, two, three, four, five and six in that order.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
        // Moves the paused main-looper clock one second, so work the screens post or delay after
        // the last press has run before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the oldest intent started from the screen; if none was started it is null, and the
        // next line fails with a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    @Test
    public void sixDigitsTwiceSaveThePasscodeAndRestartTheService() {
        CreatePassCodeActivity create = open(CreatePassCodeActivity.class, new Intent(app, CreatePassCodeActivity.class));
        // Six digits leave the create screen with no Next press.
        type(create, "123456");
        assertTrue(create.isFinishing());
        ConfirmPassCodeActivity confirm = follow(create, ConfirmPassCodeActivity.class);
        type(confirm, "123456");

        // The confirmed code is stored, and with no style extra in the first intent no style
        // number is written.
        assertEquals("123456", prefs().getString("password", null));
        assertFalse(prefs().contains("style_setting_num"));
        // The service start is read from the application's shadow, not the activity's.
        assertEquals(MainService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivityNew.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void nextButtonSendsAShortCodeAndTheStyleSurvivesGoingBack() {
        // Style 1 in this extra is the value expected in preferences at the end, replacing the 2
        // seeded below.
        Intent start = new Intent(app, CreatePassCodeActivity.class).putExtra("createpasscodestyle1", 1);
        prefs().edit().putInt("style_setting_num", 2).commit();
        CreatePassCodeActivity create = open(CreatePassCodeActivity.class, start);
        // Four digits alone do not leave the screen; btn_next_confirm sends the shorter code on.
        type(create, "9999");
        create.findViewById(R.id.btn_next_confirm).performClick();
        ConfirmPassCodeActivity confirm = follow(create, ConfirmPassCodeActivity.class);
        // Back on the confirm screen starts the create screen again, which follow checks.
        confirm.onBackPressed();
        create = follow(confirm, CreatePassCodeActivity.class);
        type(create, "4321");
        View next = create.findViewById(R.id.btn_next_confirm);
        assertTrue(next.isShown());
        next.performClick();
        confirm = follow(create, ConfirmPassCodeActivity.class);
        type(confirm, "4321");

        assertEquals("4321", prefs().getString("password", null));
        // The style 1 from the very first intent is still stored after the trip back to the create
        // screen.
        assertEquals(1, prefs().getInt("style_setting_num", 0));
    }

    @Test
    public void aDifferentCodeIsRefusedAndTheEntryCleared() {
        // Opened directly, with the code to match in the "password" extra, the same extra the
        // create screen sends.
        ConfirmPassCodeActivity confirm = open(ConfirmPassCodeActivity.class,
                new Intent(app, ConfirmPassCodeActivity.class).putExtra("password", "1111"));
        type(confirm, "1112");

        // A mismatch stores nothing and starts no screen.
        assertNull(prefs().getString("password", null));
        assertEquals(app.getString(R.string.password_try_again), ShadowToast.getTextOfLatestToast());
        // The activity's enteredPasscode is read directly; it is empty, so the next try starts
        // from zero.
        assertEquals(0, confirm.enteredPasscode.length());
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // After the reset the right code is accepted.
        type(confirm, "1111");
        assertEquals("1111", prefs().getString("password", null));
    }

    @Test
    public void deleteKeyTakesBackTheLastDigit() {
        CreatePassCodeActivity create = open(CreatePassCodeActivity.class, new Intent(app, CreatePassCodeActivity.class));
        type(create, "98");
        // Removes only the '8', so 9 followed by 76543 gives "976543", six digits, which starts
        // the confirm screen.
        create.findViewById(R.id.back_btn).performClick();
        type(create, "76543");
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals("976543", next.getStringExtra("password"));
    }

    @Test
    public void oldPasscodeOpensCreateScreen() {
        // The stored code the old-passcode screen compares against.
        prefs().edit().putString("password", "2580").commit();
        OldPassCodeActivity old = open(OldPassCodeActivity.class, new Intent(app, OldPassCodeActivity.class));
        type(old, "2580");
        assertEquals(CreatePassCodeActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        assertTrue(old.isFinishing());
    }

    @Test
    public void oldPasscodeWithLockstyleOpensStyleScreen() {
        prefs().edit().putString("password", "2580").commit();
        OldPassCodeActivity old = open(OldPassCodeActivity.class,
                new Intent(app, OldPassCodeActivity.class).putExtra("lockstyle", true));
        type(old, "2580");
        assertEquals(ChangeStyleActivityV1.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongOldPasscodeIsRefused() {
        prefs().edit().putString("password", "2580").commit();
        OldPassCodeActivity old = open(OldPassCodeActivity.class, new Intent(app, OldPassCodeActivity.class));
        type(old, "2581");
        assertNull(shadowOf(old).getNextStartedActivity());
        // A wrong code keeps the screen open with its input emptied for another try.
        assertFalse(old.isFinishing());
        assertEquals(0, old.input.length());
    }
}
