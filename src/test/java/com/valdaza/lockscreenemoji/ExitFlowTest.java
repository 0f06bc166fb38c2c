/*
 * Drives MainActivityNew.onBackPressed with randomChoice fixed after setup: 0 takes the exit path,
 * and 1 shows a rate prompt unless rating was already done. On the exit path, a loaded AdsExit
 * interstitial is shown first, and the warning dialog follows once it closes. The ad singletons
 * and the fill flag are static, so tearDown clears them; otherwise a loaded ad would carry into
 * the next test.
 */
package com.valdaza.lockscreenemoji;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** Back on the main screen: the rate prompt, the exit ad and the warning dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivityNew> controller;
    private MainActivityNew main;

    @Before
    public void setUp() {
        // Overlay and the three runtime permissions are granted before each activity is built.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_PHONE_STATE, READ_CALL_LOG);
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

    private void start(int randomChoice) {
        controller = Robolectric.buildActivity(MainActivityNew.class, new Intent(app, MainActivityNew.class)).setup();
        main = controller.get();
        idle();
        // Set after setup, so it steers only the back presses that follow.
        main.randomChoice = randomChoice;
    }

    private void back() {
        // onBackPressed is called directly, and idle lets dialogs and posted work settle.
        main.onBackPressed();
        idle();
    }

    @Test
    public void backShowsTheWarningDialogWhoseNoKeepsAndYesCloses() {
        start(0);
        back();
        assertTrue(main.warningDialog.isShowing());
        // With no ad loaded, the native ad frame is GONE.
        assertEquals(View.GONE, main.warningDialog.findViewById(R.id.native_ads).getVisibility());
        main.warningDialog.findViewById(R.id.tv_no).performClick();
        assertFalse(main.warningDialog.isShowing());
        assertFalse(main.isFinishing());
        // No only dismisses, so a second Back shows the same dialog again.
        back();
        assertTrue(main.warningDialog.isShowing());
        main.warningDialog.findViewById(R.id.tv_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loadedExitAdComesFirstThenTheDialogWithItsNativeAd() {
        // With testFill true, the load succeeds and AdsExit holds an interstitial.
        AdRequest.testFill = true;
        AdsExit.getInstance().loadAd(app);
        idle();
        assertNotNull(AdsExit.getInstance().interstitialAd);
        start(0);
        main.onBackPressed();
        // Right after Back the ad is up, not the dialog.
        assertFalse(main.warningDialog.isShowing());
        // Idling lets the ad close; once spent it is cleared from AdsExit, and onAdClosed shows
        // the dialog.
        idle();
        assertNull(AdsExit.getInstance().interstitialAd);
        assertTrue(main.warningDialog.isShowing());

        FrameLayout frame = main.warningDialog.findViewById(R.id.native_ads);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The loaded native ad is inflated as one child; its icon is GONE and its price INVISIBLE.
        assertEquals(1, frame.getChildCount());
        assertEquals("Test ad", ((TextView) frame.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Open", ((TextView) frame.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals(View.GONE, frame.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.INVISIBLE, frame.findViewById(R.id.ad_price).getVisibility());
    }

    @Test
    public void ratePromptDefersTheExitUntilRated() {
        start(1);
        back();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertFalse(main.warningDialog.isShowing());
        // Declining the rating and returning does not finish the screen.
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        controller.pause().resume();
        assertFalse(main.isFinishing());

        back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Rating starts an ACTION_VIEW intent, and on return from it the screen finishes.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        controller.pause().resume();
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterRatingBackGoesStraightToTheWarningDialog() {
        // rate_kick_btn in the PRE_SHARING_CLICKED_MORE_APP file marks the rating as done, so
        // randomChoice 1 skips the prompt.
        app.getSharedPreferences("PRE_SHARING_CLICKED_MORE_APP", Context.MODE_PRIVATE)
                .edit().putBoolean("rate_kick_btn", true).apply();
        start(1);
        back();
        assertTrue(main.warningDialog.isShowing());
    }
}
