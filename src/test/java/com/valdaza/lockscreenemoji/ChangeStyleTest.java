/*
 * Opens ChangeStyleActivityV1 against MY_PREFS and checks three things: its preview keys, the
 * radio buttons that swap the passcode and pattern groups, and what btn_select_style does. A
 * changed style starts the matching setup screen with the style in an extra. An unchanged style is
 * saved at once.
 */
package com.valdaza.lockscreenemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.valdaza.lockscreenemoji.passcode.CreatePassCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job 5 of issue 8: the lock style screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangeStyleTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    }

    /**
     * Unlike the other helpers, no extra main-looper idle follows setup.
     */
    private ChangeStyleActivityV1 open() {
        return Robolectric.buildActivity(ChangeStyleActivityV1.class, new Intent(app, ChangeStyleActivityV1.class))
                .setup().get();
    }

    private static int resourceOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void passcodeStyleShowsTheKeysWithTheirStoredImages() throws Exception {
        // A real 30 by 20 picture, so key 2 can be told apart by bitmap width.
        File picture = new File(app.getFilesDir(), "key2.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Key 4 names a picture deleted since, and shows its default.
        prefs().edit().putString("list_image_btns_emoji_passcode", R.drawable.emoji_7 + ":" + picture.getPath()
                + ":None:" + new File(app.getFilesDir(), "gone.png").getPath() + ":None:None:None:None:None:None").commit();
        ChangeStyleActivityV1 style = open();

        // With no style_setting_num stored, the screen starts on passcode, style 1.
        assertTrue(style.findViewById(R.id.group_passcode).isShown());
        assertFalse(style.findViewById(R.id.group_pattern).isShown());
        // Slot 0 holds a resource id and shows that drawable.
        assertEquals(R.drawable.emoji_7, resourceOf(style.findViewById(R.id.one_btn_lv)));
        // Slot 1 holds a file path and shows the decoded file.
        assertEquals(30, ((BitmapDrawable) style.findViewById(R.id.two_btn_lv).getBackground()).getBitmap().getWidth());
        // None and a missing file both fall back to the key's default emoji.
        assertEquals(R.drawable.emoji_3, resourceOf(style.findViewById(R.id.three_btn_lv)));
        assertEquals(R.drawable.emoji_4, resourceOf(style.findViewById(R.id.four_btn_lv)));
    }

    @Test
    public void choosingPatternShowsItAndSelectOpensPatternSetup() {
        ChangeStyleActivityV1 style = open();
        // Switching to pattern swaps the groups at once, before anything is saved.
        style.findViewById(R.id.radioStyle_2).performClick();
        assertFalse(style.findViewById(R.id.group_passcode).isShown());
        assertTrue(style.findViewById(R.id.group_pattern).isShown());

        style.findViewById(R.id.btn_select_style).performClick();
        Intent next = shadowOf(style).getNextStartedActivity();
        assertEquals(LockScreenEditActivitY.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("style_setting", 0));
        // The style is not stored yet; the extra carries 2 to the setup screen.
        assertFalse(prefs().contains("style_setting_num"));
    }

    @Test
    public void choosingPasscodeFromPatternOpensPasscodeSetup() {
        // Starting on pattern shows the pattern group first.
        prefs().edit().putInt("style_setting_num", 2).commit();
        ChangeStyleActivityV1 style = open();
        assertTrue(style.findViewById(R.id.group_pattern).isShown());
        style.findViewById(R.id.radioStyle_1).performClick();
        // No passcode list is stored, so the preview shows defaults.
        assertEquals(R.drawable.emoji_1, resourceOf(style.findViewById(R.id.one_btn_lv)));

        style.findViewById(R.id.btn_select_style).performClick();
        Intent next = shadowOf(style).getNextStartedActivity();
        assertEquals(CreatePassCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("createpasscodestyle1", 0));
        // The stored style stays 2 while the passcode setup runs.
        assertEquals(2, prefs().getInt("style_setting_num", 0));
    }

    @Test
    public void selectingTheUnchangedStyleSavesIt() {
        ChangeStyleActivityV1 style = open();
        // The default style 1 is selected unchanged, so it is written, a toast confirms it and the
        // screen finishes.
        style.findViewById(R.id.btn_select_style).performClick();
        assertEquals(1, prefs().getInt("style_setting_num", 0));
        assertEquals(app.getString(R.string.change_style_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(style.isFinishing());
    }
}
