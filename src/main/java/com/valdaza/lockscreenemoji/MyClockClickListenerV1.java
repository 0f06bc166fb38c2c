/*
 * Handles clicks in a clock colour dialog. A colour button stores its colour in selectedColor and
 * tints the preview clock. The done button saves that colour under KEY_CLOCK_TEXT_COLOR, closes
 * the dialog, and applies the colour to textView and, through prefs, the colour and saved size to
 * the real clock.
 */
package com.valdaza.lockscreenemoji;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.DigitalClock;
import android.widget.TextView;

public final class MyClockClickListenerV1 extends GeneralListenerV1 {

    /**
     * Starts as white, so pressing done without picking a colour saves white.
     */
    public int selectedColor = Color.WHITE;
    public TextView textView;
    public DigitalClock clock;
    public DigitalClock previewClock;
    public Dialog dialog;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public MyClockClickListenerV1(DigitalClock c, DigitalClock pc, TextView tv, Dialog d, SharedPreferences p, SharedPreferences.Editor e) {
        this.clock = c;
        this.dialog = d;
        this.previewClock = pc;
        this.prefs = p;
        this.editor = e;
        this.textView = tv;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed, including done_btn, leave selectedColor unchanged.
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

        // Runs on every click, done included, so the preview always shows the current selection.
        previewClock.setTextColor(selectedColor);

        switch(v.getId()) {
            case R.id.done_btn:
                dialog.dismiss();
                // apply updates the in-memory values at once, so when editor belongs to prefs the
                // getInt below already returns the new colour.
                editor.putInt("KEY_CLOCK_TEXT_COLOR", selectedColor);
                editor.apply();

                textView.setTextColor(selectedColor);
                clock.setTextColor(prefs.getInt("KEY_CLOCK_TEXT_COLOR", Color.WHITE));
                // Uses a size of 35 when KEY_CLOCK_TEXT_SIZE is unset.
                clock.setTextSize(prefs.getInt("KEY_CLOCK_TEXT_SIZE", 35));
                break;
        }
    }
}
