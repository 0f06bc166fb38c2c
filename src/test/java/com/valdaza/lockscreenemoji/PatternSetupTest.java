/*
 * Drives pattern setup the way a user would. A helper sends touch events to an activity's pattern
 * view. The edit screen's save button starts the confirm screen, and the second drawing there
 * either stores the pattern through ComplexPreferences or shows an error. Tests then read back the
 * stored cells, the style number in "MY_PREFS", the service started through the application and
 * the screen that the old-pattern check forwards to. State passes between screens only through
 * application preferences, so oldPatternScreen must save a pattern before it opens the check
 * screen.
 */
package com.valdaza.lockscreenemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valdaza.lockscreenemoji.LockPatternView.Cell;
import com.valdaza.lockscreenemoji.LockStrengthMeter.Strength;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/** Jobs 3 and 4 of issue 8: a new pattern (edit, confirm, menu toggles) and checking the old one. */
@RunWith(RobolectricTestRunner.class)
public class PatternSetupTest {
    /**
     * Every helper writes and reads preferences through this application context, which is also
     * what the activities under test read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Draws through the cells given as row*3+column with real touch events. */
    private static void draw(LockPatternView view, int... cells) {
        // All events share one down time, and each event time adds one millisecond, so the view
        // receives them in order as a single gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Only the first cell is a press; the rest are moves, so the whole list is one
            // continuous stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // A cell number maps to column n % 3 and row n / 3; for example, 5 is column 2, row 1.
            float x = view.getCellX(cells[i] % 3), y = view.getCellY(cells[i] / 3);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        // The lift is placed on the last cell and timed after the final move, so the gesture ends
        // where the drawing stopped.
        int last = cells[cells.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP,
                view.getCellX(last % 3), view.getCellY(last / 3), 0));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through creation and resume, so its views exist and are laid
        // out before drawing.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String next(Activity from) {
        // Each call takes the intent off the shadow's queue, so a second call returns the next
        // started activity, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private List<Cell> savedPattern() {
        // This reads the list under the confirm activity's own key constants; null means nothing
        // was stored, which tests keep apart from a stored pattern.
        ListCellComplexPref saved = (ListCellComplexPref) ComplexPreferences.getComplexPreferences(app,
                LockScreenConfirmActivity.PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY)
                .getObject(LockScreenConfirmActivity.PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE);
        return saved == null ? null : saved.cells;
    }

    private static String text(List<Cell> cells) {
        StringBuilder b = new StringBuilder();
        for (Cell c : cells) {
            // This writes each cell back as row * 3 + column, so a stored pattern compares as a
            // string; for example, top row then right column gives "01258".
            b.append(c.row * 3 + c.column);
        }
        return b.toString();
    }

    /** Edit (from the style screen, style 2) then confirm with the same drawing. */
    private LockScreenConfirmActivity drawTwice(int[] first, int[] second) {
        // Style 2 is passed in the way the style screen would pass it; the tests later expect 2 in
        // "style_setting_num".
        return drawTwice(open(LockScreenEditActivitY.class,
                new Intent(app, LockScreenEditActivitY.class).putExtra("style_setting", 2)), first, second);
    }

    private LockScreenConfirmActivity drawTwice(LockScreenEditActivitY edit, int[] first, int[] second) {
        draw(edit.patternView, first);
        View save = edit.findViewById(R.id.btn_save);
        // The save button must be visible once the first drawing is done, and clicking it has to
        // finish the edit screen.
        assertTrue(save.isShown());
        save.performClick();
        assertTrue(edit.isFinishing());
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(LockScreenConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The confirm screen is opened with the exact intent the edit screen started, so any
        // extras the edit screen put in it reach the confirm screen.
        LockScreenConfirmActivity confirm = open(LockScreenConfirmActivity.class, next);
        // Before the second drawing, the confirm screen keeps its own save button hidden.
        assertFalse(confirm.findViewById(R.id.btn_save_confirm).isShown());
        draw(confirm.patternView, second);
        return confirm;
    }

    @Test
    public void samePatternTwiceIsSavedWithTheStyleAndRestartsTheService() {
        LockScreenConfirmActivity confirm = drawTwice(new int[] {0, 1, 2, 5, 8}, new int[] {0, 1, 2, 5, 8});

        assertEquals("01258", text(savedPattern()));
        // The default of 0 makes the assertion fail if the style was never written.
        assertEquals(2, app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getInt("style_setting_num", 0));
        assertEquals(MainService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aDifferentPatternIsNotSaved() {
        // The two drawings share their start and end cells but take different paths, so they must
        // not match.
        LockScreenConfirmActivity confirm = drawTwice(new int[] {0, 1, 2, 5, 8}, new int[] {0, 3, 6, 7, 8});

        assertNull(savedPattern());
        TextView result = confirm.findViewById(R.id.resultconfirm);
        assertEquals(app.getString(R.string.error_password), result.getText().toString());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void redrawKeepsTheChosenStyle() {
        LockScreenConfirmActivity confirm = drawTwice(new int[] {0, 1, 2}, new int[] {0, 4, 8});
        // The back button starts the edit screen again, and that intent is reused here; the final
        // style check shows that style 2 survives the round trip.
        confirm.findViewById(R.id.btn_save_confirm_back).performClick();
        Intent again = shadowOf(confirm).getNextStartedActivity();
        drawTwice(open(LockScreenEditActivitY.class, again), new int[] {0, 4, 8}, new int[] {0, 4, 8});

        assertEquals("048", text(savedPattern()));
        assertEquals(2, app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getInt("style_setting_num", 0));
    }

    @Test
    public void jumpingOverACellTakesTheCellBetween() {
        // The first drawing jumps 0 to 2, 2 to 8 and 8 to 6, passing over 1, 5 and 7, so the
        // stored pattern is 0125876 and the second drawing must trace all seven cells to match.
        LockScreenConfirmActivity confirm = drawTwice(new int[] {0, 2, 8, 6}, new int[] {0, 1, 2, 5, 8, 7, 6});
        assertEquals("0125876", text(savedPattern()));
    }

    @Test
    public void menuTogglesHideTheDrawingAndVibrationAndAreRemembered() {
        LockScreenEditActivitY edit = open(LockScreenEditActivitY.class, new Intent(app, LockScreenEditActivitY.class));
        // The window's options panel calls these three as a device would.
        Menu menu = new PopupMenu(edit, edit.patternView).getMenu();
        // Calls run in a device's order: create, then prepare, then select; each toggle is
        // selected once.
        edit.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        edit.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        edit.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.toggle_display));
        edit.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.toggle_tactile));
        assertTrue(edit.patternView.inStealthMode);
        assertFalse(edit.patternView.tactileFeedbackEnabled);

        // A different screen is opened to show that both toggles were persisted rather than held
        // only on the edit screen's view.
        LockOldPassCodeActivity old = open(LockOldPassCodeActivity.class, new Intent(app, LockOldPassCodeActivity.class));
        assertTrue(old.patternView.inStealthMode);
        assertFalse(old.patternView.tactileFeedbackEnabled);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("displayPattern", true));
    }

    private LockOldPassCodeActivity oldPatternScreen(boolean lockstyle) {
        // The full edit and confirm flow stores 6-4-2, so the check screen has a real saved
        // pattern to compare against.
        drawTwice(new int[] {6, 4, 2}, new int[] {6, 4, 2});
        return open(LockOldPassCodeActivity.class,
                new Intent(app, LockOldPassCodeActivity.class).putExtra("lockstyle", lockstyle));
    }

    @Test
    public void savedPatternOpensTheEditScreen() {
        LockOldPassCodeActivity old = oldPatternScreen(false);
        draw(old.patternView, 6, 4, 2);
        assertEquals(LockScreenEditActivitY.class.getName(), next(old));
    }

    @Test
    public void savedPatternWithLockstyleOpensTheStyleScreen() {
        LockOldPassCodeActivity old = oldPatternScreen(true);
        draw(old.patternView, 6, 4, 2);
        assertEquals(ChangeStyleActivityV1.class.getName(), next(old));
    }

    @Test
    public void oldPatternScreenLetsGoOfItsScreenReceiver() {
        LockOldPassCodeActivity old = Robolectric.buildActivity(LockOldPassCodeActivity.class,
                new Intent(app, LockOldPassCodeActivity.class)).setup().destroy().get();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Receivers are compared by identity, so any leftover registration of this activity's
            // receiver fails the test.
            assertFalse(w.broadcastReceiver == old.unlockReceiver);
        }
    }

    @Test
    public void wrongOldPatternShowsAnError() {
        LockOldPassCodeActivity old = oldPatternScreen(false);
        // These are the same cells in reverse order, so order alone has to make the check fail and
        // start nothing.
        draw(old.patternView, 2, 4, 6);
        assertNull(next(old));
        assertEquals(app.getString(R.string.error_password), old.resultText.getText().toString());
    }

    @Test
    public void strengthGrowsWithCellsAndTurns() {
        LockStrengthMeter meter = new LockStrengthMeter();
        // Expected grades: three cells in a line are WEAK; five cells with one turn are MEDIUM;
        // six cells with two turns (at 2 and 5) are STRONG; eight cells with four turns are
        // VERY_STRONG.
        assertEquals(Strength.WEAK, meter.getStrength(cells(0, 1, 2)));
        assertEquals(Strength.MEDIUM, meter.getStrength(cells(0, 1, 2, 5, 8)));
        assertEquals(Strength.STRONG, meter.getStrength(cells(0, 1, 2, 5, 4, 3)));
        assertEquals(Strength.VERY_STRONG, meter.getStrength(cells(0, 1, 2, 5, 4, 3, 6, 7)));
    }

    private static List<Cell> cells(int... ids) {
        List<Cell> list = new ArrayList<>();
        for (int id : ids) {
            // Cells come from the shared GRID, indexed [row][column], instead of being
            // constructed.
            list.add(Cell.GRID[id / 3][id % 3]);
        }
        return list;
    }
}
