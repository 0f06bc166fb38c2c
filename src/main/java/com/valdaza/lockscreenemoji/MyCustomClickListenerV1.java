/*
 * Handles clicks in a custom-text dialog. The ten colour buttons store a colour and tint only the
 * EditText as a preview. visible_cb flips the saved visibility flag. done saves the colour and
 * text, closes the dialog, and applies the text, saved visibility, colour and size to textView.
 */
package com.valdaza.lockscreenemoji;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class MyCustomClickListenerV1 extends GeneralListenerV1 {

    /**
     * Starts as white, so pressing done without picking a colour saves white.
     */
    public int selectedColor = Color.WHITE;
    /**
     * Derived from the saved flag, not from the checkbox's own checked state.
     */
    public boolean visibleChecked;
    public EditText editText;
    public Dialog dialog;
    public TextView textView;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public MyCustomClickListenerV1(TextView tv, EditText et, Dialog d, SharedPreferences p, SharedPreferences.Editor e) {
        this.textView = tv;
        this.dialog = d;
        this.editText = et;
        this.prefs = p;
        this.editor = e;
    }

    @Override
    public void onClick(View v) {
        // The outer switch groups the ten colour ids so the tint below runs only for them;
        // done_btn and visible_cb fall through to the second switch.
        switch(v.getId()) {
            case R.id.black_btn: case R.id.gray_btn:
            case R.id.white_btn:case R.id.yellow_btn:
            case R.id.fuchsia_btn:case R.id.purple_btn:
            case R.id.blue_btn: case R.id.green_btn:
            case R.id.orange_btn: case R.id.red_btn: {
                switch (v.getId()) {
                    case R.id.black_btn:
                        selectedColor = Color.BLACK;
                        break;
                    case R.id.gray_btn:
                        selectedColor = Color.GRAY;
                        break;
                    case R.id.white_btn:
                        selectedColor = Color.parseColor("#ffffff");
                        break;
                    case R.id.yellow_btn:
                        selectedColor = Color.YELLOW;
                        break;
                    case R.id.fuchsia_btn:
                        selectedColor = Color.parseColor("#FF00FF");
                        break;
                    case R.id.purple_btn:
                        selectedColor = Color.parseColor("#800080");
                        break;
                    case R.id.blue_btn:
                        selectedColor = Color.BLUE;
                        break;
                    case R.id.green_btn:
                        selectedColor = Color.GREEN;
                        break;
                    case R.id.orange_btn:
                        selectedColor = -347303;
                        break;
                    case R.id.red_btn:
                        selectedColor = Color.RED;
                        break;
                }
                // Only the EditText is tinted here; textView changes only when done is pressed.
                editText.setTextColor(selectedColor);
                break;
            }
        }

        switch (v.getId()) {
            case R.id.done_btn:
                dialog.dismiss();
                editor.putInt("KEY_CUSTOM_TEXT_COLOR", selectedColor);
                editor.apply();

                // The text is read at done time, so edits made after the last colour click are
                // saved too.
                String content = editText.getText().toString();
                editor.putString("KEY_CUSTOM_TEXT_CONTENT", content);
                editor.apply();

                textView.setText(content);

                // Visibility follows the saved flag, which defaults to true and is flipped by each
                // visible_cb click.
                if (prefs.getBoolean("KEY_CUSTOM_TEXT_VISIBLE", true)) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }

                // Read back through prefs after apply; the size defaults to 25 when
                // KEY_CUSTOM_TEXT_SIZE is unset.
                textView.setTextColor(prefs.getInt("KEY_CUSTOM_TEXT_COLOR", Color.WHITE));
                textView.setTextSize(prefs.getInt("KEY_CUSTOM_TEXT_SIZE", 25));
                break;
            case R.id.visible_cb:
                // Toggles the saved value: true, or unset, becomes false, and false becomes true.
                // The view's checked state is not read.
                if (prefs.getBoolean("KEY_CUSTOM_TEXT_VISIBLE", true)) {
                    visibleChecked = false;
                } else {
                    visibleChecked = true;
                }
                editor.putBoolean("KEY_CUSTOM_TEXT_VISIBLE", visibleChecked);
                editor.apply();
                break;
        }
    }
}
