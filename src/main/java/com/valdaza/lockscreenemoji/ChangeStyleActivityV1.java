/*
 * Lets the user choose between two lock styles and previews each one over the current lock-screen
 * wallpaper before the choice is kept. onCreate reads the stored style and wallpaper settings from
 * the MY_PREFS preferences, shows the matching preview group, and draws the background from either
 * a bundled asset or a device image path. A radio-group listener keeps selectedStyle and the
 * visible group in step. Whenever the passcode group is shown, it calls applyButtonBackgrounds to
 * dress the ten digit buttons with the saved emoji. onClickSelectStyle compares selectedStyle with
 * savedStyle and either stores the unchanged style and closes, or opens the setup screen for the
 * newly chosen style.
 */
package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valdaza.lockscreenemoji.passcode.CreatePassCodeActivity;

import java.io.File;

public class ChangeStyleActivityV1 extends Activity {
    /**
     * Bitmap decoded from an asset for the preview background. It stays null when a device image
     * path is used instead, since that image is set on the view directly.
     */
    public Bitmap backgroundBitmap;
    public RelativeLayout oneBtnLayout;
    public RelativeLayout twoBtnLayout;
    public RelativeLayout threeBtnLayout;
    public RelativeLayout fourBtnLayout;
    public RelativeLayout fiveBtnLayout;
    public RelativeLayout sixBtnLayout;
    public RelativeLayout sevenBtnLayout;
    public RelativeLayout eightBtnLayout;
    public RelativeLayout nineBtnLayout;
    public RelativeLayout zeroBtnLayout;
    /**
     * Each button field holds "None", an image file path, or a decimal resource id as text.
     * applyButtonBackgrounds overwrites them from the stored list, and when nothing is stored it
     * rebuilds the list from their current values.
     */
    public String buttonOneBackground = "None";
    public String buttonTwoBackground = "None";
    public String buttonThreeBackground = "None";
    public String buttonFourBackground = "None";
    public String buttonFiveBackground = "None";
    public String buttonSixBackground = "None";
    public String buttonSevenBackground = "None";
    public String buttonEightBackground = "None";
    public String buttonNineBackground = "None";
    public String buttonZeroBackground = "None";

    public SharedPreferences prefs;
    public RelativeLayout passcodeGroup;
    public RelativeLayout patternGroup;

    public RadioButton btnStyle_1;
    public RadioButton btnStyle_2;
    public RadioButton btnStyle_3;
    public RadioGroup radioStyle;
    /**
     * Style the user has picked on this screen. It stays 0 until onCreate or the radio listener
     * sets it to 1 or 2.
     */
    public int selectedStyle;
    /**
     * Style currently stored under "style_setting_num", with 1 as the default. onCreate and
     * applyButtonBackgrounds each re-read it, and onClickSelectStyle compares selectedStyle
     * against it.
     */
    public int savedStyle;
    /**
     * Colon-separated list of ten button backgrounds, in the order shown by the format comment in
     * applyButtonBackgrounds.
     */
    public String savedEmojiList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_change__style);
        passcodeGroup = (RelativeLayout) findViewById(R.id.group_passcode);
        patternGroup = (RelativeLayout) findViewById(R.id.group_pattern);
        prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

        // The stored style defaults to 1 when nothing has been saved, so a first launch previews
        // the passcode group.
        savedStyle = prefs.getInt("style_setting_num", 1);


        String imagebackground = prefs.getString("imagebackground", "");
        String deviceBackground = prefs.getString("deviceimagebackground", "");
        btnStyle_1 = (RadioButton) findViewById(R.id.radioStyle_1);
        btnStyle_2 = (RadioButton) findViewById(R.id.radioStyle_2);
        btnStyle_3 = (RadioButton) findViewById(R.id.radioStyle_3);
        radioStyle = (RadioGroup) findViewById(R.id.radioStyle);

        // Only the values 1 and 2 are matched here. For any other stored value, selectedStyle
        // keeps its default of 0 and both groups keep the visibility the layout gives them.
        if (savedStyle == 1) {
            btnStyle_2.setChecked(false);
            btnStyle_1.setChecked(true);
            btnStyle_3.setChecked(false);
            passcodeGroup.setVisibility(View.VISIBLE);
            patternGroup.setVisibility(View.GONE);
            // The emoji backgrounds are only needed for the passcode group, so the pattern branch
            // below does not load them.
            applyButtonBackgrounds();
            selectedStyle = 1;
        }

        if (savedStyle == 2) {
            passcodeGroup.setVisibility(View.GONE);
            patternGroup.setVisibility(View.VISIBLE);
            btnStyle_2.setChecked(true);
            btnStyle_1.setChecked(false);
            btnStyle_3.setChecked(false);
            selectedStyle = 2;
        }

        if (backgroundBitmap != null) {
            // do not forget to recycle Bitmap
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        // A bundled background takes precedence over a device image: the device path is only
        // consulted when "imagebackground" is empty.
        if (!imagebackground.equals("")) {
            // if default backgound was selected.
            Display display = ((WindowManager) getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width_img = display.getWidth();
            int height_img = display.getHeight();
            // The asset is decoded sampled to the display's width and height. A stored name N
            // resolves to the asset path "imagebackground/N".
            backgroundBitmap = FileUtil.decodeSampledBitmapFromAsset(ChangeStyleActivityV1.this, "imagebackground" + "/" + imagebackground, width_img, height_img);
        } else {
            // if device background was selected.
            if (!deviceBackground.equalsIgnoreCase("") && imagebackground.equals("")) {
                // The device image is set straight onto the view and backgroundBitmap stays null,
                // so the check below does not replace it.
                Drawable bkg = Drawable.createFromPath(deviceBackground);
                ((ImageView) findViewById(R.id.img_unlock)).setImageDrawable(bkg);
                Log.d("HHH", "aa" + deviceBackground);
            } else {
                Display display = ((WindowManager) getSystemService(
                        Context.WINDOW_SERVICE)).getDefaultDisplay();
                int width_img = display.getWidth();
                int height_img = display.getHeight();
                // When neither preference is set, the first bundled asset,
                // "imagebackground/1.jpg", is used as the preview wallpaper.
                backgroundBitmap = FileUtil.decodeSampledBitmapFromAsset(ChangeStyleActivityV1.this, "imagebackground" + "/" + "1.jpg", width_img, height_img);
            }
        }
        if (backgroundBitmap != null) {
            ((ImageView) findViewById(R.id.img_unlock)).setImageBitmap(backgroundBitmap);
        }

        // Registered after the initial checked state is set, so the setChecked calls above do not
        // reach this listener. Checking the third radio button matches neither branch, which
        // leaves selectedStyle and the visible group unchanged.
        radioStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cheklist for no item selected (Id = -1)
                if (checkedId == -1) {
                    return;
                }

                // The id is looked up within the group, so it resolves to one of the group's own
                // radio buttons.
                RadioButton btn = (RadioButton) group.findViewById(checkedId);

                // Cheklist for button state!
                if (btn.isChecked()) {
                    if (R.id.radioStyle_1 == checkedId) {
                        selectedStyle = 1;
                        passcodeGroup.setVisibility(View.VISIBLE);
                        patternGroup.setVisibility(View.GONE);
                        // Each switch back to style 1 calls applyButtonBackgrounds again, which
                        // re-reads the stored emoji list and reapplies all ten backgrounds.
                        applyButtonBackgrounds();
                    } else if (R.id.radioStyle_2 == checkedId) {
                        selectedStyle = 2;
                        passcodeGroup.setVisibility(View.GONE);
                        patternGroup.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    /**
     * Finds the ten digit layouts, reads the stored emoji list, copies its entries into the button
     * fields, and then sets each layout's background. When nothing is stored, the list is built
     * from the fields themselves. On the first call every field is "None", so the list becomes
     * "None:None:...:None", and each button gets its emoji_N drawable.
     */
    public final void applyButtonBackgrounds() {
        oneBtnLayout = (RelativeLayout) findViewById(R.id.one_btn_lv);
        twoBtnLayout = (RelativeLayout) findViewById(R.id.two_btn_lv);
        threeBtnLayout = (RelativeLayout) findViewById(R.id.three_btn_lv);
        fourBtnLayout = (RelativeLayout) findViewById(R.id.four_btn_lv);
        fiveBtnLayout = (RelativeLayout) findViewById(R.id.five_btn_lv);
        sixBtnLayout = (RelativeLayout) findViewById(R.id.six_btn_lv);
        sevenBtnLayout = (RelativeLayout) findViewById(R.id.seven_btn_lv);
        eightBtnLayout = (RelativeLayout) findViewById(R.id.eight_btn_lv);
        nineBtnLayout = (RelativeLayout) findViewById(R.id.nine_btn_lv);
        zeroBtnLayout = (RelativeLayout) findViewById(R.id.zero_btn_lv);
        // <One>:<Two>:<Three>:<Four>:<Five>:<Six>:<Seven>:<Eight>:<Nine>:<Zero>
        savedEmojiList = prefs.getString("list_image_btns_emoji_passcode", "");
        prefs.getString("list_image_btns_emoji_pattern", "");

        // Refreshes savedStyle from preferences, so the comparison in onClickSelectStyle uses the
        // value stored when the backgrounds were last applied.
        savedStyle = prefs.getInt("style_setting_num", 1);
        Log.d("AAA", "A:" + savedEmojiList);
        if (savedEmojiList.equals("")) {
            savedEmojiList = buttonOneBackground + ":"
                    + buttonTwoBackground + ":"
                    + buttonThreeBackground + ":"
                    + buttonFourBackground + ":"
                    + buttonFiveBackground + ":"
                    + buttonSixBackground + ":"
                    + buttonSevenBackground + ":"
                    + buttonEightBackground + ":"
                    + buttonNineBackground + ":"
                    + buttonZeroBackground;
        }
        // String.split drops trailing empty entries, and entries beyond the tenth are ignored. A
        // list such as "a:b:c" splits into 3 parts and fails the check below, so the fields keep
        // their previous values.
        String[] savedImagesStyle1 = savedEmojiList.split(":");
        // if there is emoji setting before.
        if (savedImagesStyle1.length > 9) {
            buttonOneBackground = savedImagesStyle1[0];
            buttonTwoBackground = savedImagesStyle1[1];
            buttonThreeBackground = savedImagesStyle1[2];
            buttonFourBackground = savedImagesStyle1[3];
            buttonFiveBackground = savedImagesStyle1[4];
            buttonSixBackground = savedImagesStyle1[5];
            buttonSevenBackground = savedImagesStyle1[6];
            buttonEightBackground = savedImagesStyle1[7];
            buttonNineBackground = savedImagesStyle1[8];
            buttonZeroBackground = savedImagesStyle1[9];
        }
        /**
         * BUTTON 1
         */
        if (!buttonOneBackground.equals("None") && buttonOneBackground != null) {
            // A value that names an existing file is loaded as an image. Any other value is read as
            // a decimal resource id; one that is not, such as the path of a file deleted since,
            // falls back to the default. The same rule repeats for each button below, each with
            // its own emoji_N default.
            File file = new File(buttonOneBackground);
            if (file.exists()) {
                Drawable bkg = Drawable.createFromPath(buttonOneBackground);
                oneBtnLayout.setBackgroundDrawable(bkg);
            } else {
                try {
                    oneBtnLayout.setBackgroundResource(Integer.parseInt(buttonOneBackground));
                } catch (NumberFormatException e) {
                    oneBtnLayout.setBackgroundResource(R.drawable.emoji_1);
                }
            }
        } else {
            // The "None" placeholder falls here. Every slot holds it in a freshly built list, so
            // an empty preference always shows the default emoji set.
            oneBtnLayout.setBackgroundResource(R.drawable.emoji_1);
        }
        /**
         * BUTTON 2
         */
        if (!buttonTwoBackground.equals("None") && buttonTwoBackground != null) {
            File file = new File(buttonTwoBackground);
            if (file.exists()) {
                Drawable bkg = Drawable.createFromPath(buttonTwoBackground);
                twoBtnLayout.setBackgroundDrawable(bkg);
            } else {
                try {
                    twoBtnLayout.setBackgroundResource(Integer.parseInt(buttonTwoBackground));
                } catch (NumberFormatException e) {
                    twoBtnLayout.setBackgroundResource(R.drawable.emoji_2);
                }
            }
        } else {
            twoBtnLayout.setBackgroundResource(R.drawable.emoji_2);
        }
        /**
         * BUTTON 3
         */
        if (!buttonThreeBackground.equals("None") && buttonThreeBackground != null) {
            File file = new File(buttonThreeBackground);
            if (file.exists()) {
                Drawable bkg = Drawable.createFromPath(buttonThreeBackground);
                threeBtnLayout.setBackgroundDrawable(bkg);
            } else {
                try {
                    threeBtnLayout.setBackgroundResource(Integer.parseInt(buttonThreeBackground));
                } catch (NumberFormatException e) {
                    threeBtnLayout.setBackgroundResource(R.drawable.emoji_3);
                }
            }
        } else {
            threeBtnLayout.setBackgroundResource(R.drawable.emoji_3);
        }
        /**
         * BUTTON 4
         */
        if (!buttonFourBackground.equals("None") && buttonFourBackground != null) {
            File file = new File(buttonFourBackground);
            if (file.exists()) {
                Drawable bkg = Drawable.createFromPath(buttonFourBackground);
                fourBtnLayout.setBackgroundDrawable(bkg);
            } else {
                try {
                    fourBtnLayout.setBackgroundResource(Integer.parseInt(buttonFourBackground));
                } catch (NumberFormatException e) {
                    fourBtnLayout.setBackgroundResource(R.drawable.emoji_4);
                }
            }
        } else {
            fourBtnLayout.setBackgroundResource(R.drawable.emoji_4);
        }
        /**
         * BUTTON 5
         */
        if (!buttonFiveBackground.equals("None") && buttonFiveBackground != null) {
            File file = new File(buttonFiveBackground);
            if (file.exists()) {
                Drawable bkg = Drawable.createFromPath(buttonFiveBackground);
                fiveBtnLayout.setBackgroundDrawable(bkg);
            } else {
                try {
                    fiveBtnLayout.setBackgroundResource(Integer.parseInt(buttonFiveBackground));
                } catch (NumberFormatException e) {
                    fiveBtnLayout.setBackgroundResource(R.drawable.emoji_5);
                }
            }
        } else {
            fiveBtnLayout.setBackgroundResource(R.drawable.emoji_5);
        }
        /**
         * BUTTON 6
         */
        if (!buttonSixBackground.equals("None") && buttonSixBackground != null) {
            File file = new File(buttonSixBackground);
            if (file.exists()) {
                Drawable bkg = Drawable.createFromPath(buttonSixBackground);
                sixBtnLayout.setBackgroundDrawable(bkg);
            } else{
                try {
                    sixBtnLayout.setBackgroundResource(Integer.parseInt(buttonSixBackground));
                } catch (NumberFormatException e) {
                    sixBtnLayout.setBackgroundResource(R.drawable.emoji_6);
                }
            }
        } else {
            sixBtnLayout.setBackgroundResource(R.drawable.emoji_6);
        }
        /**
         * BUTTON 7
         */
        if (!buttonSevenBackground.equals("None") && buttonSevenBackground != null) {
            File file = new File(buttonSevenBackground);
            if (file.exists()) {
                Drawable bkg = Drawable.createFromPath(buttonSevenBackground);
                sevenBtnLayout.setBackgroundDrawable(bkg);
            } else {
                try {
                    sevenBtnLayout.setBackgroundResource(Integer.parseInt(buttonSevenBackground));
                } catch (NumberFormatException e) {
                    sevenBtnLayout.setBackgroundResource(R.drawable.emoji_7);
                }
            }
        } else {
            sevenBtnLayout.setBackgroundResource(R.drawable.emoji_7);
        }
        /**
         * BUTTON 8
         */
        if (!buttonEightBackground.equals("None") && buttonEightBackground != null) {
            File file = new File(buttonEightBackground);
            if (file.exists()) {
                Drawable bkg = Drawable.createFromPath(buttonEightBackground);
                eightBtnLayout.setBackgroundDrawable(bkg);
            } else {
                try {
                    eightBtnLayout.setBackgroundResource(Integer.parseInt(buttonEightBackground));
                } catch (NumberFormatException e) {
                    eightBtnLayout.setBackgroundResource(R.drawable.emoji_8);
                }
            }
        } else {
            eightBtnLayout.setBackgroundResource(R.drawable.emoji_8);
        }
        /**
         * BUTTON 9
         */
        if (!buttonNineBackground.equals("None") && buttonNineBackground != null) {
            File file = new File(buttonNineBackground);
            if (file.exists()) {
                Drawable bkg = Drawable.createFromPath(buttonNineBackground);
                nineBtnLayout.setBackgroundDrawable(bkg);
            } else {
                try {
                    nineBtnLayout.setBackgroundResource(Integer.parseInt(buttonNineBackground));
                } catch (NumberFormatException e) {
                    nineBtnLayout.setBackgroundResource(R.drawable.emoji_9);
                }
            }
        } else {
            nineBtnLayout.setBackgroundResource(R.drawable.emoji_9);
        }
        /**
         * BUTTON 0
         */
        if (!buttonZeroBackground.equals("None") && buttonZeroBackground != null) {
            File file = new File(buttonZeroBackground);
            if (file.exists()) {
                Drawable bkg = Drawable.createFromPath(buttonZeroBackground);
                zeroBtnLayout.setBackgroundDrawable(bkg);
            } else {
                try {
                    zeroBtnLayout.setBackgroundResource(Integer.parseInt(buttonZeroBackground));
                } catch (NumberFormatException e) {
                    zeroBtnLayout.setBackgroundResource(R.drawable.emoji_0);
                }
            }
        } else {
            zeroBtnLayout.setBackgroundResource(R.drawable.emoji_0);
        }
    }

    /**
     * Closes the screen without writing anything. A style picked here but not confirmed is
     * dropped.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * When the style is unchanged, it is written back, a confirmation toast is shown, and the
     * screen closes. A different style is not stored here: the screen for that style is opened
     * instead, and this activity stays open. For example, with savedStyle 1 and selectedStyle 2,
     * LockScreenEditActivitY is started with "style_setting" set to 2, while the preference still
     * holds 1.
     */
    public void onClickSelectStyle(View v) {
        SharedPreferences.Editor editor = prefs.edit();
        if (selectedStyle == savedStyle) {
            editor.putInt("style_setting_num", selectedStyle);
            editor.apply();
            Toast.makeText(getApplicationContext(), getString(R.string.change_style_complete), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (selectedStyle == 1) {
                // Style 1 goes through passcode creation, and the chosen style is passed under the
                // "createpasscodestyle1" extra.
                Intent startIntent = new Intent(getApplicationContext(), CreatePassCodeActivity.class);
                startIntent.putExtra("createpasscodestyle1", selectedStyle);
                startActivity(startIntent);
            } else {
                // Any style other than 1 goes to the edit screen, including the default 0 when no
                // branch in onCreate matched.
                Intent startIntent = new Intent(getApplicationContext(), LockScreenEditActivitY.class);
                startIntent.putExtra("style_setting", selectedStyle);
                startActivity(startIntent);
            }

        }
    }
}
