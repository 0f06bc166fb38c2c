/*
 * Dialog for editing one lock-screen text element; styleId selects which: 1 for the clock, 2 for
 * the date, 3 for custom text. The constructor hides and shows sections of the shared
 * color_pickerdialog layout, fills the previews with the values stored in prefs, and wires the
 * color, done and visibility controls. For styles 1 and 3, those clicks go to
 * MyClockClickListenerV1 or MyCustomClickListenerV1, which receive the prefs, the editor and the
 * preview views. The dialog shows itself at the end of construction, and any styleId outside 1 to
 * 3 shows the layout without changes.
 */
package com.valdaza.lockscreenemoji;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class CustomTextDialogV1 extends Dialog {
    public TextView previewText;
    public CustomTextDialogV1(Context context, int styleId, SharedPreferences prefs, SharedPreferences.Editor ed, DigitalClock clock, TextView previewText) {
        super(context);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_pickerdialog);
        this.previewText = previewText;

        Button date1Btn = (Button) findViewById(R.id.date_format1_btn);
        Button date2Btn = (Button) findViewById(R.id.date_format2_btn);
        Button date3Btn = (Button) findViewById(R.id.date_format3_btn);
        Button date4Btn = (Button) findViewById(R.id.date_format4_btn);
        Button doneBtn = (Button) findViewById(R.id.done_btn);
        TextView dateTV = (TextView) findViewById(R.id.datetime);
        DigitalClock clockTV = (DigitalClock) findViewById(R.id.digitalClock);
        EditText editText = (EditText) findViewById(R.id.customText);
        Button grayBtn = (Button) findViewById(R.id.gray_btn);
        Button whiteBtn = (Button) findViewById(R.id.white_btn);
        Button yellowBtn = (Button) findViewById(R.id.yellow_btn);
        Button purpleBtn = (Button) findViewById(R.id.purple_btn);
        Button fuchsiaBtn = (Button) findViewById(R.id.fuchsia_btn);
        Button blueBtn = (Button) findViewById(R.id.blue_btn);
        Button greenBtn = (Button) findViewById(R.id.green_btn);
        Button orangeBtn = (Button) findViewById(R.id.orange_btn);
        Button redBtn = (Button) findViewById(R.id.red_btn);
        Log.d("AA", "â");
        // Each case hides the sections that belong to the other elements, so the dialog shows only
        // the controls for the chosen one.
        switch (styleId) {
            case 1: {
                editText.setVisibility(View.GONE);
                View text4 = findViewById(R.id.text_label4);
                text4.setVisibility(View.GONE);
                View linearLayout = findViewById(R.id.ll_format3);
                linearLayout.setVisibility(View.GONE);
                dateTV.setVisibility(TextView.GONE);
                clockTV.setVisibility(DigitalClock.VISIBLE);
                View text3 = findViewById(R.id.text_label3);
                text3.setVisibility(View.GONE);
                View linearLayout1 = findViewById(R.id.ll_format1);
                linearLayout1.setVisibility(View.GONE);
                View linearLayout2 = findViewById(R.id.ll_format2);
                linearLayout2.setVisibility(View.GONE);

                // The dialog's clock preview starts from the stored color and size, white and 35
                // by default. setTextSize treats the number as scaled pixels.
                clockTV.setTextColor(prefs.getInt("KEY_CLOCK_TEXT_COLOR", Color.WHITE));
                clockTV.setTextSize(prefs.getInt("KEY_CLOCK_TEXT_SIZE", 35));
                // One listener serves every color button and Done. It receives both the caller's
                // clock and this dialog's preview, so a choice can affect both.
                MyClockClickListenerV1 listener = new MyClockClickListenerV1(clock, clockTV, previewText, this, prefs, ed);

                grayBtn.setOnClickListener(listener);
                whiteBtn.setOnClickListener(listener);
                yellowBtn.setOnClickListener(listener);
                fuchsiaBtn.setOnClickListener(listener);
                purpleBtn.setOnClickListener(listener);
                blueBtn.setOnClickListener(listener);
                greenBtn.setOnClickListener(listener);
                orangeBtn.setOnClickListener(listener);
                redBtn.setOnClickListener(listener);
                doneBtn.setOnClickListener(listener);
                // The black button is only looked up inside the cases that use it.
                Button blackBtn = (Button) findViewById(R.id.black_btn);
                blackBtn.setOnClickListener(listener);
                Log.d("AA", "vaoo day");
                break;
            }
            case 2: {
                editText.setVisibility(View.GONE);
                View text4 = findViewById(R.id.text_label4);
                text4.setVisibility(View.GONE);
                View linearLayout = findViewById(R.id.ll_format3);
                linearLayout.setVisibility(View.GONE);
                // The four date format buttons are labelled with their samples. This case attaches
                // no click listeners.
                dateTV.setVisibility(TextView.VISIBLE);
                clockTV.setVisibility(DigitalClock.GONE);
                Calendar c = Calendar.getInstance();
                // The preview date uses the stored pattern, formatted with SimpleDateFormat's
                // default locale. The default pattern is the same as the first choice below.
                SimpleDateFormat df = new SimpleDateFormat(prefs.getString("KEY_DATE_FORMAT_TEXT", "EEE, yyyy MMM dd"));
                String formattedDateTime = df.format(c.getTime());
                dateTV.setText(formattedDateTime);
                dateTV.setTextColor(prefs.getInt("KEY_DATE_TEXT_COLOR", Color.WHITE));
                dateTV.setTextSize(prefs.getInt("KEY_DATE_TEXT_SIZE", 20));
                // The four fixed patterns differ only in the order of year, month and day after
                // the weekday.
                SimpleDateFormat df1 = new SimpleDateFormat("EEE, yyyy MMM dd");
                SimpleDateFormat df2 = new SimpleDateFormat("EEE, yyyy dd MMM");
                SimpleDateFormat df3 = new SimpleDateFormat("EEE, dd MMM yyyy");
                SimpleDateFormat df4 = new SimpleDateFormat("EEE, MMM dd yyyy");
                String formatteddate1 = df1.format(c.getTime());
                String formatteddate2 = df2.format(c.getTime());
                String formatteddate3 = df3.format(c.getTime());
                String formatteddate4 = df4.format(c.getTime());

                date1Btn.setText(formatteddate1);
                date2Btn.setText(formatteddate2);
                date3Btn.setText(formatteddate3);
                date4Btn.setText(formatteddate4);

                break;
            }
            case 3: {
                // Custom text counts as visible unless it has been switched off and saved.
                boolean textVisible = prefs.getBoolean("KEY_CUSTOM_TEXT_VISIBLE", true);
                findViewById(R.id.text_label4).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_format3).setVisibility(View.VISIBLE);
                dateTV.setVisibility(TextView.GONE);
                clockTV.setVisibility(DigitalClock.GONE);
                findViewById(R.id.text_label3).setVisibility(View.GONE);
                findViewById(R.id.ll_format1).setVisibility(View.GONE);
                findViewById(R.id.ll_format2).setVisibility(View.GONE);

                MyCustomClickListenerV1 listener = new MyCustomClickListenerV1(previewText, editText, this, prefs, ed);

                // The edit box starts with the stored text, or the i_love_you string when none is
                // saved, in the stored color and size (white and 25 by default).
                editText.setText(prefs.getString("KEY_CUSTOM_TEXT_CONTENT", context.getString(R.string.i_love_you)));
                editText.setTextColor(prefs.getInt("KEY_CUSTOM_TEXT_COLOR", Color.WHITE));
                editText.setTextSize(prefs.getInt("KEY_CUSTOM_TEXT_SIZE", 25));

                final CheckBox chk_boxVisible = (CheckBox) findViewById(R.id.visible_cb);
                chk_boxVisible.setChecked(textVisible);
                chk_boxVisible.setOnClickListener(listener);
                doneBtn.setOnClickListener(listener);
                grayBtn.setOnClickListener(listener);
                whiteBtn.setOnClickListener(listener);
                yellowBtn.setOnClickListener(listener);
                fuchsiaBtn.setOnClickListener(listener);
                purpleBtn.setOnClickListener(listener);
                blueBtn.setOnClickListener(listener);
                greenBtn.setOnClickListener(listener);
                orangeBtn.setOnClickListener(listener);
                redBtn.setOnClickListener(listener);
                // Setting the same listener again on the gray and white buttons replaces it with
                // itself, so each click is still handled once.
                grayBtn.setOnClickListener(listener);
                whiteBtn.setOnClickListener(listener);
                Button blackBtn = (Button) findViewById(R.id.black_btn);
                blackBtn.setOnClickListener(listener);
                break;
            }
        }

        // Constructing the dialog displays it, so callers do not call show() themselves.
        this.show();
    }
}
