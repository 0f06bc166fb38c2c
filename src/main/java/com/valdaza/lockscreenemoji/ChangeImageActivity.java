/*
 * Lets the user pick an image for each of ten digit buttons and saves the choices in the
 * "MY_PREFS" shared preferences, where each list of ten slot values is one string joined with ":".
 * onCreate reads "style_setting_num" to choose the layout and which stored list to load, applies
 * any slot given in the starting intent, writes the joined list back, and makes every button open
 * DialogSelectEmoji after storing its digit under "number". onResume reloads the slots and turns
 * each one into a button background. onActivityResult passes a picked image to UCrop, then frames
 * the crop as heart and circle PNGs and saves the path that suits the current style.
 */
package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The ten emojiSlot fields are the working copy of the slot list that onCreate, onResume and
 * onActivityResult all read and rewrite, so any new slot logic has to keep them in step with the
 * joined preference string.
 */
public class ChangeImageActivity extends Activity{
    /**
     * Button views for digits one to nine and zero, found in onCreate and given backgrounds in
     * onResume; buttonZero is looked up twice because the style branch in onCreate needs it before
     * the button wiring runs.
     */
    public RelativeLayout buttonOne, buttonTwo, buttonThree, buttonFour, buttonFive,
            buttonSix, buttonSeven, buttonEight, buttonNine, buttonZero;
    public RelativeLayout digitalLayout, customTextLayout;
    public TextView dateTimeView, customTextView;
    public DigitalClock clockView;
    public TextView customTextLabel;
    public TextView firstLabel;
    public TextView secondLabel;
    /**
     * Raw colon-joined passcode list as last read from preferences; onResume reads it again each
     * time so changes saved by other screens show up.
     */
    public String passcodeEmojiList;
    /**
     * Opened in onCreate before any listener or result handler uses it, so prefs and prefsEditor
     * are non-null only after onCreate has run.
     */
    public SharedPreferences prefs;

    /**
     * Results of the last crop in onActivityResult; both are reset to null before each crop is
     * processed, and a slot is updated only when the matching path is non-null.
     */
    public String circleImagePath;
    public String heartImagePath;

    public static final int ZERO_INDEX = 0;

    /**
     * Holds this activity so the anonymous callbacks and onActivityResult can reach its resources;
     * it is set at the start of onCreate.
     */
    public ChangeImageActivity activity;
    /**
     * Shared editor for all writes in this class; each change is followed by apply(), which
     * commits asynchronously without blocking the UI thread.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * "None" marks a slot with no chosen image; onResume shows the default emoji drawable for that
     * digit when a slot is "None" or null.
     */
    public String emojiSlot1 = "None";
    public String emojiSlot2 = "None";
    public String emojiSlot3 = "None";
    public String emojiSlot4 = "None";
    public String emojiSlot5 = "None";
    public String emojiSlot6 = "None";
    public String emojiSlot7 = "None";
    public String emojiSlot8 = "None";
    public String emojiSlot9 = "None";
    public String emojiSlot0 = "None";
    /**
     * Read once in onCreate and never updated afterwards. Value 1 selects the passcode layout and
     * list; other values select the pattern list, and 2, 3, 5 and 6 also decide which framed image
     * onActivityResult stores.
     */
    public int styleSetting;

    /**
     * Asks for confirmation and, on OK, resets the stored emoji lists and custom text settings,
     * then restarts this activity so onCreate reloads everything from the cleared values.
     */
    public final void showMakeDefaultDialog() {
        // The dialog buttons only run the Runnables held by this handler, so replacing
        // positiveAction or negativeAction changes what the buttons do without touching the dialog
        // setup.
        final DialogHandler dialogHandler = new DialogHandler();
        String title = getResources().getString(R.string.make_default_header);
        String message = getResources().getString(R.string.make_default_content);
        String negative = getResources().getString(R.string.cancel);
        String positive = getResources().getString(R.string.ok);

        dialogHandler.positiveAction = new Runnable() {
            @Override
            public void run() {
                prefs = getSharedPreferences("MY_PREFS",
                        MODE_PRIVATE);
                prefsEditor = prefs.edit();
                // An empty list splits into a single element, which fails the length check in
                // onCreate and onResume, so the slots keep their "None" defaults and the buttons
                // fall back to the default emoji drawables.
                prefsEditor.putString("list_image_btns_emoji_pattern",
                        ""); prefsEditor.putString(
                        "list_image_btns_emoji_passcode", "");
                // In SharedPreferences, putting a null string removes the key, so the next
                // getString with a null default returns null and the custom text view keeps its
                // layout text.
                prefsEditor.putString("KEY_CUSTOM_TEXT_CONTENT", null);
                // -1 is the "no colour set" sentinel that onCreate checks for; a stored colour
                // equal to -1 (opaque white in ARGB) reads the same as unset.
                prefsEditor.putInt("KEY_CUSTOM_TEXT_COLOR", -1);
                prefsEditor.putInt("KEY_CLOCK_TEXT_COLOR", -1);
                prefsEditor.putBoolean("KEY_CUSTOM_TEXT_VISIBLE", true);
                prefsEditor.apply(); //save
                prefsEditor.apply();
                // The activity restarts itself, so fields such as styleSetting and the slot values
                // are rebuilt from the reset preferences instead of keeping values loaded earlier.
                Intent intent = new Intent(getBaseContext(), ChangeImageActivity.class);
                startActivity(intent);
                finish();

            }
        };

        dialogHandler.negativeAction = new Runnable() {
            @Override
            public void run() {
                Log.d("Test", "This from B proc");
            }
        };

        // The dialog is built directly from this activity's context, so it can only be shown while
        // the activity is alive.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // With cancelling turned off, the back key and outside touches cannot dismiss the dialog;
        // only the two buttons close it.
        alertDialog.setCancelable(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogHandler.positiveAction.run();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogHandler.negativeAction.run();
            }
        });
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    /**
     * Handles two stages. A result below request code 10 with a data URI starts a square UCrop
     * crop whose request code is the original plus 10. A result at 10 or above is a finished crop:
     * it is framed into heart and circle images and stored in slot requestCode - 10. For example,
     * pick code 3 starts crop 13, whose result updates emojiSlot3.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The URI is required because it is the crop source, and the bound keeps this branch apart
        // from crop results, which always arrive at 10 or above.
        if (data != null && data.getData() != null
                && resultCode == RESULT_OK && requestCode < 10 && data.getData() != null) {
            Uri selectImageUri = data.getData();

            // Creates the folder that the crop output path below points into; mkdirs returns false
            // without failing when the folder already exists.
            File sd = new File(Environment.getExternalStorageDirectory() + "/highsecure_love");
            sd.mkdirs();

            // The heart drawable is decoded here only to read its height, which caps the crop at a
            // square that size.
            Bitmap heartShapeBmp = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.heart);

            // The crop is written to lockscreen_<requestCode>.png, so with code 3 the output file
            // is lockscreen_3.png and the crop result comes back with code 13.
            UCrop.of(selectImageUri, Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                            + "/highsecure_love/lockscreen_" + requestCode + ".png")))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(heartShapeBmp.getHeight(), heartShapeBmp.getHeight())
                    .start(this, requestCode + 10);

            Log.d("startCropActivity", "startCropActivity 3333333333333333");
        }

        // Uses the same URI that UCrop.getOutput returns for both the heart and circle images, so
        // the crop file must still exist when this branch runs.
        if (resultCode == RESULT_OK && requestCode >= 10) {
            // UCrop stores the output URI in the result intent; the getPath call after it discards
            // its value.
            final Uri imageCropUri = UCrop.getOutput(data);
            imageCropUri.getPath();

            Bitmap croppedBitmap = null;
            // Cleared first, so a crop that cannot be read or written leaves the slots unchanged
            // instead of storing the image of an earlier crop.
            heartImagePath = circleImagePath = null;
            try {
                InputStream cropIn = getContentResolver().openInputStream(imageCropUri);
                croppedBitmap = BitmapFactory.decodeStream(cropIn);
                cropIn.close();
                Bitmap heartShapeBmp = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.heart);
                Bitmap heartBorderBmp = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.heart_border);
                // Both sides come from the border width, so the photo and mask are square and
                // leave a 1-pixel margin. For example, a 202-pixel-wide border gives a 200 by 200
                // photo drawn at (1,1).
                int widthHeart = heartBorderBmp.getWidth() - 2;
                int heightHeart = heartBorderBmp.getWidth() - 2;
                // The crop is stretched to the square without keeping its aspect ratio; filtering
                // smooths the scaling.
                Bitmap profileBitmap = Bitmap.createScaledBitmap(croppedBitmap, widthHeart, heightHeart, true);
                Bitmap heartBmp = Bitmap.createScaledBitmap(heartShapeBmp, widthHeart, heightHeart, true);

                int width = heartBorderBmp.getWidth();
                int height = heartBorderBmp.getHeight();
                // getConfig can return null for some bitmap formats, and createBitmap needs a
                // config, so ARGB_8888 is used as the fallback.
                Bitmap.Config conf = profileBitmap.getConfig();
                if (conf == null) {
                    conf = Bitmap.Config.ARGB_8888;
                }
                // The canvas matches the full border size, which is 2 pixels wider and taller than
                // the photo in the square case, so the border drawn at (0,0) surrounds the photo.
                Bitmap newBitmap = Bitmap.createBitmap(width, height, conf);
                Canvas newCanvas = new Canvas(newBitmap);
                // The photo must be drawn before the mask because DST_ATOP treats what is already
                // on the canvas as the destination.
                newCanvas.drawBitmap(profileBitmap, 1, 1, null);
                Paint paint = new Paint();
                // DST_ATOP takes its alpha from the heart mask and keeps the photo's colour where
                // the photo is opaque, so the photo is cut to the heart outline. Drawing in the
                // other order would put the mask over the photo.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                newCanvas.drawBitmap(heartBmp, 1, 1, paint);
                Paint paint2 = new Paint();
                // ADD sums the border's colour and alpha with the masked photo, so the border
                // outline stays on top without a separate clipping step.
                paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                newCanvas.drawBitmap(heartBorderBmp, 0, 0, paint2);

                // The heart image is saved under the crop request code itself, so code 13 writes
                // lockscreen_13.png under FileUtil.storagePath.
                FileOutputStream out = new FileOutputStream(FileUtil.storagePath +
                        "/highsecure_love/" +
                        "lockscreen_"
                        + requestCode
                        + ".png");
                // PNG is lossless, so the quality argument of 100 has no effect but keeps the
                // heart's transparent areas.
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // The path is set only after the file is written. If any open above throws, this
                // and circleImagePath stay null.
                heartImagePath = FileUtil.storagePath +
                        "/highsecure_love/" +
                        "lockscreen_"
                        + requestCode +
                        ".png";

                /*Circle-shaped copy, saved under requestCode - 10*/
                cropIn = getContentResolver().openInputStream(imageCropUri);
                // The crop is decoded again because the first bitmap was replaced by a scaled
                // copy; this read happens before the circle file below is written.
                profileBitmap = BitmapFactory.decodeStream(cropIn);
                cropIn.close();
                Bitmap circleShapeBmp = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.circle);
                Bitmap circleBorderBmp = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.circle_border);
                // Same sizing as the heart: a square 2 pixels smaller than the circle border's
                // width, drawn at (1,1).
                int width_circle = circleBorderBmp.getWidth() - 2;
                int height_circle = circleBorderBmp.getWidth() - 2;
                profileBitmap = Bitmap.createScaledBitmap(profileBitmap, width_circle, height_circle, true);
                heartBmp = Bitmap.createScaledBitmap(circleShapeBmp, width_circle, height_circle, true);

                int width2 = circleBorderBmp.getWidth();
                int height2 = circleBorderBmp.getHeight();
                Bitmap.Config conf2 = profileBitmap.getConfig();
                if (conf2 == null) {
                    conf2 = Bitmap.Config.ARGB_8888;
                }
                Bitmap newBitmap2 = Bitmap.createBitmap(width2, height2, conf2);
                Canvas newCanvas2 = new Canvas(newBitmap2);
                newCanvas2.drawBitmap(profileBitmap, 1, 1, null);
                Paint paint3 = new Paint();
                paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                newCanvas2.drawBitmap(heartBmp, 1, 1, paint3);
                Paint paint4 = new Paint();
                paint4.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                newCanvas2.drawBitmap(circleBorderBmp, 0, 0, paint4);

                // The circle image is saved under the original pick code, so crop 13 writes
                // lockscreen_3.png.
                out = new FileOutputStream(FileUtil.storagePath +
                        "/highsecure_love/" +
                        "lockscreen_"
                        + (requestCode - 10)
                        + ".png");
                newBitmap2.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                circleImagePath = FileUtil.storagePath +
                        "/highsecure_love/" +
                        "lockscreen_"
                        + (requestCode - 10) +
                        ".png";

            } catch (IOException e) {
                // An IOException only gets logged here; any path not yet set stays null, so the
                // slot update below skips that slot but still saves the joined list.
                e.printStackTrace();
            }

            /*Cap nhat gia tri cac emoji*/
            if (styleSetting == 3 || styleSetting == 6) {
                // The slot digit comes back from the crop code, for example 13 - 10 = 3.
                int number = requestCode - 10;
                String afterCrop = circleImagePath;
                Log.d("HIEN1", "afterCrop1:" + afterCrop);
                // Digits 0 to 9 map to slots; 10 passes the bound but reaches the default case, so
                // nothing changes.
                if (afterCrop != null && number < 11) {
                    switch (number) {
                        case 0:
                            emojiSlot0 = afterCrop;
                            break;
                        case 1:
                            emojiSlot1 = afterCrop;
                            break;
                        case 2:
                            emojiSlot2 = afterCrop;
                            break;
                        case 3:
                            emojiSlot3 = afterCrop;
                            break;
                        case 4:
                            emojiSlot4 = afterCrop;
                            break;
                        case 5:
                            emojiSlot5 = afterCrop;
                            break;
                        case 6:
                            emojiSlot6 = afterCrop;
                            break;
                        case 7:
                            emojiSlot7 = afterCrop;
                            break;
                        case 8:
                            emojiSlot8 = afterCrop;
                            break;
                        case 9:
                            emojiSlot9 = afterCrop;
                            break;
                        default:
                            break;
                    }
                }
                // The order is slots 1 to 9 followed by slot 0, matching the index order onCreate
                // and onResume use when they split the list.
                String listImage = emojiSlot1 + ":" +
                        emojiSlot2 + ":" +
                        emojiSlot3 + ":" +
                        emojiSlot4 + ":" +
                        emojiSlot5 + ":" +
                        emojiSlot6 + ":" +
                        emojiSlot7 + ":" +
                        emojiSlot8 + ":" +
                        emojiSlot9 + ":" +
                        emojiSlot0;

                // Style 3 and style 6 save the same circle list under different keys.
                if (styleSetting == 3) {
                    prefsEditor.putString("list_image_btns_shape_circle", listImage);
                    prefsEditor.apply();
                } else if (styleSetting == 6) {
                    prefsEditor.putString("list_image_btns_shape_circle_pattern", listImage);
                    prefsEditor.apply();
                }
            } else if (styleSetting == 2 || styleSetting == 5) {
                // Same slot mapping as the circle branch, but the heart path is used for styles 2
                // and 5.
                int number = requestCode - 10;
                String afterCrop = heartImagePath;
                Log.d("HIEN1", "afterCrop2:" + afterCrop);
                if (afterCrop != null && number < 11) {
                    switch (number) {
                        case 0:
                            emojiSlot0 = afterCrop;
                            break;
                        case 1:
                            emojiSlot1 = afterCrop;
                            break;
                        case 2:
                            emojiSlot2 = afterCrop;
                            break;
                        case 3:
                            emojiSlot3 = afterCrop;
                            break;
                        case 4:
                            emojiSlot4 = afterCrop;
                            break;
                        case 5:
                            emojiSlot5 = afterCrop;
                            break;
                        case 6:
                            emojiSlot6 = afterCrop;
                            break;
                        case 7:
                            emojiSlot7 = afterCrop;
                            break;
                        case 8:
                            emojiSlot8 = afterCrop;
                            break;
                        case 9:
                            emojiSlot9 = afterCrop;
                            break;
                        default:
                            break;
                    }
                }
                String listImage = emojiSlot1 + ":" +
                        emojiSlot2 + ":" +
                        emojiSlot3 + ":" +
                        emojiSlot4 + ":" +
                        emojiSlot5 + ":" +
                        emojiSlot6 + ":" +
                        emojiSlot7 + ":" +
                        emojiSlot8 + ":" +
                        emojiSlot9 + ":" +
                        emojiSlot0;
                // Style 2 and style 5 save the heart list under their own keys; any other style
                // leaves the crop result unsaved.
                if (styleSetting == 2) {
                    prefsEditor.putString("list_image_btns_shape_heart", listImage);
                    prefsEditor.apply();
                } else if (styleSetting == 5) {
                    prefsEditor.putString("list_image_btns_shape_heart_pattern", listImage);
                    prefsEditor.apply();
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // When a crop fails, UCrop puts the failure in the result intent, and it is logged
            // together with its stack trace.
            Log.e("UCrop", "crop failed", UCrop.getError(data));
        }
    }

    /**
     * Leaves through MainActivityNew instead of the previous screen: the flags clear the existing
     * task before starting it, and the extra tells it where the user came from.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(getApplication(),MainActivityNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CLICKCHANGEIMAGE", true);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the screen for the stored style, loads the ten slots, applies any slot passed in the
     * intent, saves the merged list under "list_image_btns", and wires the digit buttons and the
     * make-default button.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.d("HANV", "VAO unlock ic_password code");
        super.onCreate(savedInstanceState);
        activity = this;
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        setContentView(R.layout.a_change_button__image);

        customTextLayout = findViewById(R.id.rl_custom_text);
        digitalLayout = findViewById(R.id.digital);
        buttonZero = findViewById(R.id.zero_btn);
        firstLabel = findViewById(R.id.view_1);
        secondLabel = findViewById(R.id.view_2);
        RelativeLayout backgroundpasscode = findViewById(R.id.backgroundpasscode);

        prefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // With no stored value, the default of 1 selects the passcode layout.
        styleSetting = prefs.getInt("style_setting_num", 1); //PASSCODE by default
        // Style 1 shows the clock, custom text and the zero button and hides the two labels; every
        // other style does the reverse and reads only the clock colour.
        if (styleSetting == 1) {
            digitalLayout.setVisibility(View.VISIBLE);
            customTextLayout.setVisibility(View.VISIBLE);
            buttonZero.setVisibility(View.VISIBLE);
            firstLabel.setVisibility(View.GONE);
            secondLabel.setVisibility(View.GONE);
            // Both fields point to the same view, so changes made through customTextLabel by the
            // dialog also affect customTextView.
            customTextLabel = customTextView = findViewById(R.id.custom_text);
            customTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the editor and both views, so it can save and show its
                    // changes directly; the custom text uses mode 3, while the date and clock use
                    // mode 1.
                    new CustomTextDialogV1(ChangeImageActivity.this, 3, prefs, prefsEditor, clockView, customTextLabel);
                }
            });
            dateTimeView = findViewById(R.id.datetime);
            Calendar cal = Calendar.getInstance();
            // The date text is formatted once with the default locale, as weekday, year, month and
            // day, and is not refreshed while the screen stays open.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, yyyy MMM dd");
            String d = sdf.format(cal.getTime());
            dateTimeView.setText(d);
            clockView = findViewById(R.id.digitalClock);

            dateTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomTextDialogV1(ChangeImageActivity.this, 1, prefs, prefsEditor, clockView, dateTimeView);
                }
            });
            clockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomTextDialogV1(ChangeImageActivity.this, 1, prefs, prefsEditor, clockView, dateTimeView);
                }
            });
            // A stored null or a missing key keeps the text from the layout; a stored colour
            // applies only when it is not the -1 sentinel.
            String customTextContent = prefs.getString("KEY_CUSTOM_TEXT_CONTENT", null);
            if (customTextContent != null) {
                customTextView.setText(customTextContent);
            }
            int colorValue = prefs.getInt("KEY_CUSTOM_TEXT_COLOR", -1);
            if (colorValue != -1) {
                customTextView.setTextColor(colorValue);
            }
            colorValue = prefs.getInt("KEY_CLOCK_TEXT_COLOR", -1);
            if (colorValue != -1) {
                dateTimeView.setTextColor(colorValue);
                clockView.setTextColor(colorValue);
            }
            customTextView.setVisibility(View.VISIBLE);
            Button makeDefaultBtn = findViewById(R.id.make_default);
            makeDefaultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMakeDefaultDialog();
                }
            });
        } else {
            // INVISIBLE keeps the zero button's space in the layout, while GONE removes the custom
            // text area entirely.
            customTextLayout.setVisibility(View.GONE);
            buttonZero.setVisibility(View.INVISIBLE);
            firstLabel.setVisibility(View.VISIBLE);
            secondLabel.setVisibility(View.VISIBLE);
            dateTimeView = findViewById(R.id.datetime);
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, yyyy MMM dd");
            String d = sdf.format(cal.getTime());
            dateTimeView.setText(d);
            clockView = findViewById(R.id.digitalClock);

            dateTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomTextDialogV1(ChangeImageActivity.this, 1, prefs, prefsEditor, clockView, dateTimeView);
                }
            });
            clockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomTextDialogV1(ChangeImageActivity.this, 1, prefs, prefsEditor, clockView, dateTimeView);
                }
            });
            // The returned text is discarded in this branch because the custom text area is
            // hidden.
            prefs.getString("KEY_CUSTOM_TEXT_CONTENT", null);

            int colorValue = prefs.getInt("KEY_CLOCK_TEXT_COLOR", -1);
            if (colorValue != -1) {
                dateTimeView.setTextColor(colorValue);
                clockView.setTextColor(colorValue);
            }
            Button makeDefaultBtn = findViewById(R.id.make_default);
            makeDefaultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMakeDefaultDialog();
                }
            });
        }
        // Both lists are read here, but only the one for the current style is used below.
        passcodeEmojiList = prefs.getString("list_image_btns_emoji_passcode", "");
        String patternEmojiList = prefs.getString("list_image_btns_emoji_pattern", "");

        if (styleSetting == 1) {
            // split drops trailing empty strings, so a list whose last field is empty yields only
            // nine parts and is skipped as a whole; at least ten parts are needed before any slot
            // is replaced.
            String[] list_image = passcodeEmojiList.split(":");
            if (list_image.length > 9) {
                emojiSlot1 = list_image[0];
                emojiSlot2 = list_image[1];
                emojiSlot3 = list_image[2];
                emojiSlot4 = list_image[3];
                emojiSlot5 = list_image[4];
                emojiSlot6 = list_image[5];
                emojiSlot7 = list_image[6];
                emojiSlot8 = list_image[7];
                emojiSlot9 = list_image[8];
                emojiSlot0 = list_image[9];
            }
        } else {
            String[] list_image = patternEmojiList.split(":");
            if (list_image.length > 9) {
                emojiSlot1 = list_image[0];
                emojiSlot2 = list_image[1];
                emojiSlot3 = list_image[2];
                emojiSlot4 = list_image[3];
                emojiSlot5 = list_image[4];
                emojiSlot6 = list_image[5];
                emojiSlot7 = list_image[6];
                emojiSlot8 = list_image[7];
                emojiSlot9 = list_image[8];
                emojiSlot0 = list_image[9];
            }
        }

        // getIntent returns the intent that created this activity, so these extras are applied
        // only on creation.
        Intent intent = this.getIntent();
        // The default of 99 fails the bound below, so a missing extra leaves every slot unchanged.
        int numberBtnAfterCrop = intent.getIntExtra("number_btn_crop", 99);
        String imageAfterCrop = intent.getStringExtra("img_direction_after_crop");

        // The slot chosen from the intent replaces the value just loaded from preferences, and the
        // merged list is written back below.
        if (imageAfterCrop != null && numberBtnAfterCrop < 11) {
            switch (numberBtnAfterCrop) {
                case 0:
                    emojiSlot0 = imageAfterCrop;
                    break;
                case 1:
                    emojiSlot1 = imageAfterCrop;
                    break;
                case 2:
                    emojiSlot2 = imageAfterCrop;
                    break;
                case 3:
                    emojiSlot3 = imageAfterCrop;
                    break;
                case 4:
                    emojiSlot4 = imageAfterCrop;
                    break;
                case 5:
                    emojiSlot5 = imageAfterCrop;
                    break;
                case 6:
                    emojiSlot6 = imageAfterCrop;
                    break;
                case 7:
                    emojiSlot7 = imageAfterCrop;
                    break;
                case 8:
                    emojiSlot8 = imageAfterCrop;
                    break;
                case 9:
                    emojiSlot9 = imageAfterCrop;
                    break;
                default:
                    break;
            }
        }

        String listImage = emojiSlot1 + ":" +
                emojiSlot2 + ":" +
                emojiSlot3 + ":" +
                emojiSlot4 + ":" +
                emojiSlot5 + ":" +
                emojiSlot6 + ":" +
                emojiSlot7 + ":" +
                emojiSlot8 + ":" +
                emojiSlot9 + ":" +
                emojiSlot0;

        // Saved under a key shared by both styles, regardless of which list the slots were loaded
        // from.
        prefsEditor.putString("list_image_btns", listImage);
        prefsEditor.apply();

        buttonOne = findViewById(R.id.one_btn);
        // Each digit button opens DialogSelectEmoji and saves its digit under "number"; the zero
        // button saves 0, not 10.
        buttonOne.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectEmoji.class);
                startActivity(intent);
                // The digit is written after startActivity returns. apply() updates the in-memory
                // preferences at once, so later reads in this process see the new value.
                prefsEditor.putInt("number", 1);
                prefsEditor.apply();

            }
        });

        buttonTwo = findViewById(R.id.two_btn);
        buttonTwo.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectEmoji.class);
                startActivity(intent);
                prefsEditor.putInt("number", 2);
                prefsEditor.apply();
            }
        });

        buttonThree = findViewById(R.id.three_btn);
        buttonThree.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectEmoji.class);
                startActivity(intent);
                prefsEditor.putInt("number", 3);
                prefsEditor.apply();
            }
        });

        buttonFour = findViewById(R.id.four_btn);
        buttonFour.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectEmoji.class);
                startActivity(intent);
                prefsEditor.putInt("number", 4);
                prefsEditor.apply();
            }
        });

        buttonFive = findViewById(R.id.five_btn);
        buttonFive.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectEmoji.class);
                startActivity(intent);
                prefsEditor.putInt("number", 5);
                prefsEditor.apply();
            }
        });

        buttonSix = findViewById(R.id.six_btn);
        buttonSix.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectEmoji.class);
                startActivity(intent);
                prefsEditor.putInt("number", 6);
                prefsEditor.apply();

            }
        });

        buttonSeven = findViewById(R.id.seven_btn);
        buttonSeven.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectEmoji.class);
                startActivity(intent);
                prefsEditor.putInt("number", 7);
                prefsEditor.apply();
            }
        });

        buttonEight = findViewById(R.id.eight_btn);
        buttonEight.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectEmoji.class);
                startActivity(intent);
                prefsEditor.putInt("number", 8);
                prefsEditor.apply();
            }
        });

        buttonNine = findViewById(R.id.nine_btn);
        buttonNine.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectEmoji.class);
                startActivity(intent);
                prefsEditor.putInt("number", 9);
                prefsEditor.apply();
            }
        });

        // Looked up again to wire its click listener; this finds the same view stored in
        // onCreate's style branch.
        buttonZero = findViewById(R.id.zero_btn);
        buttonZero.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectEmoji.class);
                startActivity(intent);
                prefsEditor.putInt("number", 0);
                prefsEditor.apply();
            }
        });

        // Sets the same listener again, so the button works whichever style branch ran above.
        Button makeDefaultBtn = findViewById(R.id.make_default);
        makeDefaultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMakeDefaultDialog();
            }
        });

    }

    /**
     * Reloads the list for the style read in onCreate and sets each button's background. A slot
     * holding a drawable resource id in decimal is used as is; "None", null, or anything that
     * fails to parse or load falls back to that digit's emoji drawable.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Log.d("HNV","+=+"+styleSetting);
        // If the stored list has fewer than ten parts, the slots keep their current values,
        // including any changes made by onActivityResult.
        if (styleSetting ==1){
            passcodeEmojiList = prefs.getString("list_image_btns_emoji_passcode", "");
            String[] list_image = passcodeEmojiList.split(":");
            if (list_image.length > 9) {
                emojiSlot1 = list_image[0];
                emojiSlot2 = list_image[1];
                emojiSlot3 = list_image[2];
                emojiSlot4 = list_image[3];
                emojiSlot5 = list_image[4];
                emojiSlot7=list_image[6];
                emojiSlot6 = list_image[5];
                emojiSlot8 = list_image[7];
                emojiSlot9 = list_image[8];
                emojiSlot0 = list_image[9];
            }
        }else{

            String patternEmojiList = prefs.getString("list_image_btns_emoji_pattern", "");
            String[] list_image = patternEmojiList.split(":");
            if (list_image.length > 9) {
                emojiSlot1 = list_image[0];
                emojiSlot2 = list_image[1];
                emojiSlot3 = list_image[2];
                emojiSlot4 = list_image[3];
                emojiSlot5 = list_image[4];
                emojiSlot7=list_image[6];
                emojiSlot6 = list_image[5];
                emojiSlot8 = list_image[7];
                emojiSlot9 = list_image[8];
                emojiSlot0 = list_image[9];
            }
        }

        Log.d("AAA","onresume"+passcodeEmojiList+emojiSlot1+":"+emojiSlot2);
        // A cropped image path is not a number, so parseInt throws and the button shows the
        // default emoji; the catch also covers an integer that is not a valid resource.
        if (emojiSlot1 != null && !emojiSlot1.equals("None")) {
            try {
                buttonOne.setBackgroundResource(Integer.parseInt(emojiSlot1));
            } catch (Exception e) {
                buttonOne.setBackgroundResource(R.drawable.emoji_1);
            }
        } else {
            buttonOne.setBackgroundResource(R.drawable.emoji_1);
        }
        if (emojiSlot2 != null && !emojiSlot2.equals("None")) {
            try {
                buttonTwo.setBackgroundResource(Integer.parseInt(emojiSlot2));
            } catch (Exception e) {
                buttonTwo.setBackgroundResource(R.drawable.emoji_2);
            }
        } else {
            buttonTwo.setBackgroundResource(R.drawable.emoji_2);
        }
        if (emojiSlot3 != null && !emojiSlot3.equals("None")) {
            try {
                buttonThree.setBackgroundResource(Integer.parseInt(emojiSlot3));
            } catch (Exception e) {
                buttonThree.setBackgroundResource(R.drawable.emoji_3);
            }
        } else {
            buttonThree.setBackgroundResource(R.drawable.emoji_3);
        }
        if (emojiSlot4 != null && !emojiSlot4.equals("None")) {
            try {
                buttonFour.setBackgroundResource(Integer.parseInt(emojiSlot4));
            } catch (Exception e) {
                buttonFour.setBackgroundResource(R.drawable.emoji_4);
            }
        } else {
            buttonFour.setBackgroundResource(R.drawable.emoji_4);
        }
        if (emojiSlot5 != null && !emojiSlot5.equals("None")) {
            try {
                buttonFive.setBackgroundResource(Integer.parseInt(emojiSlot5));
            } catch (Exception e) {
                buttonFive.setBackgroundResource(R.drawable.emoji_5);
            }
        } else {
            buttonFive.setBackgroundResource(R.drawable.emoji_5);
        }
        if (emojiSlot6 != null && !emojiSlot6.equals("None")) {
            try {
                buttonSix.setBackgroundResource(Integer.parseInt(emojiSlot6));
            } catch (Exception e) {
                buttonSix.setBackgroundResource(R.drawable.emoji_6);
            }
        } else {
            buttonSix.setBackgroundResource(R.drawable.emoji_6);
        }
        if (emojiSlot7 != null && !emojiSlot7.equals("None")) {
            try {
                buttonSeven.setBackgroundResource(Integer.parseInt(emojiSlot7));
            } catch (Exception e) {
                buttonSeven.setBackgroundResource(R.drawable.emoji_7);
            }
        } else {
            buttonSeven.setBackgroundResource(R.drawable.emoji_7);
        }
        if (emojiSlot8 != null && !emojiSlot8.equals("None")) {
            try {
                buttonEight.setBackgroundResource(Integer.parseInt(emojiSlot8));
            } catch (Exception e) {
                buttonEight.setBackgroundResource(R.drawable.emoji_8);
            }
        } else {
            buttonEight.setBackgroundResource(R.drawable.emoji_8);
        }
        if (emojiSlot9 != null && !emojiSlot9.equals("None")) {
            try {
                buttonNine.setBackgroundResource(Integer.parseInt(emojiSlot9));
            } catch (Exception e) {
                buttonNine.setBackgroundResource(R.drawable.emoji_9);
            }
        } else {
            buttonNine.setBackgroundResource(R.drawable.emoji_9);
        }
        if (emojiSlot0 != null && !emojiSlot0.equals("None")) {
            try {
                buttonZero.setBackgroundResource(Integer.parseInt(emojiSlot0));
            } catch (Exception e) {
                buttonZero.setBackgroundResource(R.drawable.emoji_0);
            }
        } else {
            buttonZero.setBackgroundResource(R.drawable.emoji_0);
        }
    }

    /**
     * Collapses the status bar whenever the window loses focus, such as when the notification
     * shade is pulled down over this screen.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        Log.d("hanv9488", "focus");
        if (!hasFocus) {

            // Collapse the status bar through the hidden StatusBarManager API
            try {
                // The manager class and its collapse method are found by name at run time; any
                // failure is ignored, so where they are missing or not allowed nothing happens.
                Object statusBarService = getSystemService("status_bar");
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                Method collapse = statusbarManager.getMethod("collapse");
                collapse.setAccessible(true);
                collapse.invoke(statusBarService);
            } catch(Exception ex) {
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * setIntent is not called here, so getIntent still returns the original intent and the crop
     * extras in a new intent are not read.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public final void onPause() {

        super.onPause();
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();

    }

}
