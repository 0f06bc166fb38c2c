/*
 * Drives ChangeImageActivity through the real picker and crop screens and checks what lands in
 * MY_PREFS and on the keys. Key images are stored as ten colon-separated slots: keys 1 to 9 at
 * slots 0 to 8, key 0 at slot 9, and None for an unset slot. open builds each screen to resumed
 * and runs queued main-looper work. pick chains key, picker and reopened screen, and crop chains a
 * picked image, UCropActivity and its result.
 */
package com.valdaza.lockscreenemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Job 6 of issue 8: key images, the clock and custom-text dialogs, make-default, cropped key images. */
@RunWith(RobolectricTestRunner.class)
public class ChangeImageTest {
    /**
     * This is the same application the activities use, so prefs() reads exactly what they write to
     * MY_PREFS.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ChangeImageActivity open() {
        return open(ChangeImageActivity.class, new Intent(app, ChangeImageActivity.class));
    }

    /**
     * Compares keys by the drawable resource a background came from instead of by pixels.
     */
    private static int resourceOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Taps a key, then the emoji at the given place of the picker, and opens the screen the picker starts. */
    private ChangeImageActivity pick(ChangeImageActivity screen, int key, int place) {
        screen.findViewById(key).performClick();
        // Each hop is asserted, so a failure names the step that broke.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialogSelectEmoji.class.getName(), next.getComponent().getClassName());
        DialogSelectEmoji picker = open(DialogSelectEmoji.class, next);
        RecyclerView list = picker.findViewById(R.id.rv_emoji);
        // findViewHolderForAdapterPosition gives null for a holder not laid out, which would fail
        // here with NullPointerException.
        list.findViewHolderForAdapterPosition(place).itemView.performClick();
        next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChangeImageActivity.class.getName(), next.getComponent().getClassName());
        // The picker starts a new ChangeImageActivity, and that new screen is returned; the one
        // passed in stays open.
        return open(ChangeImageActivity.class, next);
    }

    @Test
    public void pickedEmojiIsStoredInTheKeySlotAndShown() {
        ChangeImageActivity screen = pick(open(), R.id.three_btn, 5);

        // Key 3 maps to slot 2, so the string reads None, None, the emoji_5 id, then seven more
        // None.
        assertEquals("None:None:" + R.drawable.emoji_5 + ":None:None:None:None:None:None:None",
                prefs().getString("list_image_btns_emoji_passcode", null));
        assertEquals(R.drawable.emoji_5, resourceOf(screen.findViewById(R.id.three_btn)));
        // A key with no pick shows its default emoji: key 1 shows emoji_1.
        assertEquals(R.drawable.emoji_1, resourceOf(screen.findViewById(R.id.one_btn)));
        // A second pick keeps the first one.
        pick(screen, R.id.zero_btn, 1);
        // Key 0 is the last slot, index 9.
        assertEquals("None:None:" + R.drawable.emoji_5 + ":None:None:None:None:None:None:" + R.drawable.emoji_1,
                prefs().getString("list_image_btns_emoji_passcode", null));
    }

    @Test
    public void patternStyleStoresPicksInThePatternList() {
        // Style 2 makes the screen read and write the pattern list instead of the passcode one.
        prefs().edit().putInt("style_setting_num", 2).commit();
        ChangeImageActivity screen = pick(open(), R.id.one_btn, 9);

        assertEquals(R.drawable.emoji_9 + ":None:None:None:None:None:None:None:None:None",
                prefs().getString("list_image_btns_emoji_pattern", null));
        // The screen loads the pattern list when it opens, so what it saves keeps the pick.
        assertEquals(prefs().getString("list_image_btns_emoji_pattern", null), prefs().getString("list_image_btns", null));
        assertFalse(prefs().contains("list_image_btns_emoji_passcode"));
        assertEquals(R.drawable.emoji_9, resourceOf(screen.findViewById(R.id.one_btn)));
    }

    @Test
    public void makeDefaultAsksThenResetsImagesTextAndColours() {
        // Every slot and each text setting starts off non-default, so each reset can be seen.
        prefs().edit().putString("list_image_btns_emoji_passcode", "1:2:3:4:5:6:7:8:9:0")
                .putString("KEY_CUSTOM_TEXT_CONTENT", "hi").putInt("KEY_CLOCK_TEXT_COLOR", Color.RED)
                .putBoolean("KEY_CUSTOM_TEXT_VISIBLE", false).commit();
        ChangeImageActivity screen = open();
        screen.findViewById(R.id.make_default).performClick();
        // Nothing is reset until the positive button is pressed, as the unchanged passcode list
        // shows.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("1:2:3:4:5:6:7:8:9:0", prefs().getString("list_image_btns_emoji_passcode", null));

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Make-default leaves an empty string rather than removing the key. The custom text is
        // removed, the clock colour becomes -1 (the int value of Color.WHITE), and visibility
        // returns to true.
        assertEquals("", prefs().getString("list_image_btns_emoji_passcode", null));
        assertNull(prefs().getString("KEY_CUSTOM_TEXT_CONTENT", null));
        assertEquals(-1, prefs().getInt("KEY_CLOCK_TEXT_COLOR", 0));
        assertTrue(prefs().getBoolean("KEY_CUSTOM_TEXT_VISIBLE", false));
        // The screen then starts a new ChangeImageActivity.
        assertEquals(ChangeImageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clockDialogSavesItsColourAndAppliesIt() {
        ChangeImageActivity screen = open();
        screen.findViewById(R.id.digitalClock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Red is chosen, then done saves and dismisses.
        dialog.findViewById(R.id.red_btn).performClick();
        dialog.findViewById(R.id.done_btn).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(Color.RED, prefs().getInt("KEY_CLOCK_TEXT_COLOR", 0));
        assertEquals(Color.RED, screen.clockView.getCurrentTextColor());
        assertEquals(Color.RED, screen.dateTimeView.getCurrentTextColor());
        // A freshly opened screen applies the saved colour on start.
        assertEquals(Color.RED, open().clockView.getCurrentTextColor());
    }

    @Test
    public void customTextDialogSavesTextColourAndVisibility() {
        ChangeImageActivity screen = open();
        screen.findViewById(R.id.custom_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.customText);
        // The dialog's field starts with the i_love_you string when no custom text is stored.
        assertEquals(app.getString(R.string.i_love_you), text.getText().toString());
        text.setText("Hello");
        dialog.findViewById(R.id.blue_btn).performClick();
        // One tap turns the default visible state off, as the stored false shows.
        dialog.findViewById(R.id.visible_cb).performClick();
        dialog.findViewById(R.id.done_btn).performClick();

        assertEquals("Hello", prefs().getString("KEY_CUSTOM_TEXT_CONTENT", null));
        assertEquals(Color.BLUE, prefs().getInt("KEY_CUSTOM_TEXT_COLOR", 0));
        assertFalse(prefs().getBoolean("KEY_CUSTOM_TEXT_VISIBLE", true));
        assertEquals(View.GONE, screen.customTextView.getVisibility());
        // A new screen loads the stored text and colour.
        TextView reopened = open().customTextView;
        assertEquals("Hello", reopened.getText().toString());
        assertEquals(Color.BLUE, reopened.getCurrentTextColor());
    }

    @Test
    public void dateDialogLabelsTheFormatButtonsAndKeepsTheColourNames() {
        ChangeImageActivity screen = open();
        // Built directly with mode 2 instead of through a screen click; it is never shown, and
        // only its views are read.
        Dialog dialog = new CustomTextDialogV1(screen, 2, prefs(), prefs().edit(), screen.clockView, screen.dateTimeView);
        // The expected label is today's date in the default locale: day name, two-digit day, month
        // name and four-digit year.
        String sample = new SimpleDateFormat("EEE, dd MMM yyyy").format(new Date());

        assertEquals(sample, ((TextView) dialog.findViewById(R.id.date_format3_btn)).getText().toString());
        assertEquals("Orange", ((TextView) dialog.findViewById(R.id.orange_btn)).getText().toString());
    }

    private Uri picture() throws Exception {
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 120 by 80 PNG in the cache directory, handed over as a file Uri.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Feeds a picked image for key 3 to the screen and returns the crop's answer to it. */
    private ShadowActivity crop(ChangeImageActivity screen, Uri picked) {
        // Request 3 with a picked Uri must make the screen start the cropper with request 13.
        screen.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(13, started.requestCode);
        // UCropActivity runs for real on that intent, and the result it sets is fed back under
        // request 13.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        ShadowActivity answer = shadowOf(cropper);
        screen.onActivityResult(13, answer.getResultCode(), answer.getResultIntent());
        return answer;
    }

    @Test
    public void croppedImageIsStoredAsHeartAndCircleCopiesForAShapeStyle() throws Exception {
        prefs().edit().putInt("style_setting_num", 2).commit();
        ChangeImageActivity screen = open();
        crop(screen, picture());

        // Both copies go to highsecure_love under FileUtil.storagePath, as lockscreen_13.png and
        // lockscreen_3.png.
        String folder = FileUtil.storagePath + "/highsecure_love/";
        Bitmap heart = decode(folder + "lockscreen_13.png");
        Bitmap circle = decode(folder + "lockscreen_3.png");
        Bitmap heartBorder = BitmapFactory.decodeResource(app.getResources(), R.drawable.heart_border);
        Bitmap circleBorder = BitmapFactory.decodeResource(app.getResources(), R.drawable.circle_border);
        // Matching widths show each copy was sized to its border drawable.
        assertEquals(heartBorder.getWidth(), heart.getWidth());
        assertEquals(circleBorder.getWidth(), circle.getWidth());
        // Only the heart path is listed, in slot 2 for key 3.
        assertEquals("None:None:" + folder + "lockscreen_13.png:None:None:None:None:None:None:None",
                prefs().getString("list_image_btns_shape_heart", null));
    }

    private static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            // decodeStream gives null for unreadable data, so a bad file fails later at getWidth.
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void anImageThatCannotBeReadStoresNothing() throws Exception {
        prefs().edit().putInt("style_setting_num", 2).commit();
        ChangeImageActivity screen = open();
        // gone.png is never written, so UCrop cannot read its source.
        ShadowActivity answer = crop(screen, Uri.fromFile(new File(app.getCacheDir(), "gone.png")));

        assertEquals(com.yalantis.ucrop.UCrop.RESULT_ERROR, answer.getResultCode());
        // On RESULT_ERROR, no list is stored and no heart copy is written.
        assertFalse(prefs().contains("list_image_btns_shape_heart"));
        assertFalse(new File(FileUtil.storagePath + "/highsecure_love/lockscreen_13.png").exists());
    }
}
