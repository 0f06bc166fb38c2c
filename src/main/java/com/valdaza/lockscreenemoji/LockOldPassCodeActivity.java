/*
 * Asks for the saved unlock pattern before letting the user change lock settings. While the user
 * draws, LockStrengthMeter colors the pattern. A finished pattern is compared cell by cell with
 * the one stored through ComplexPreferences: a match opens ChangeStyleActivityV1 or
 * LockScreenEditActivitY, depending on the lockstyle extra, and a mismatch shows an error. A
 * screen on/off receiver lives from onCreate to onDestroy, and display preferences are reapplied
 * on every resume.
 */
package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.valdaza.lockscreenemoji.LockPatternView.Cell;
import com.valdaza.lockscreenemoji.LockPatternView.DrawingColor;
import com.valdaza.lockscreenemoji.LockPatternView.OnPatternListener;
import com.valdaza.lockscreenemoji.receiver.ReceiverUnLockScreeN;

import gueei.binding.Binder;
import gueei.binding.Observable;

import java.util.List;

public class LockOldPassCodeActivity extends Activity implements OnPatternListener {
    // flag for lock style enable or disable
    public Boolean lockStyleEnabled = false;

    public LockPatternView patternView;
    public TextView resultText;
    public LockStrengthMeter strengthMeter;

    public SharedPreferences prefs;

    public ReceiverUnLockScreeN unlockReceiver;

    public LockOldPassCodeActivity() {
        new Observable<Drawable>(Drawable.class);
    }

    /** Called when the activity is first created. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind layout
        Binder.setAndBindContentView(this, R.layout.a_main_passwords, this);

        // set title for activity
        setTitle(R.string.old_title);

        patternView = (LockPatternView) findViewById(R.id.patternss);
        resultText = (TextView) findViewById(R.id.resultss);
        strengthMeter = new LockStrengthMeter();
        // whether a correct pattern leads to the style screen
        Intent intent = getIntent();
        // Defaults to false, so without the extra a correct pattern opens the edit screen.
        lockStyleEnabled = intent.getBooleanExtra("lockstyle", false);
        // listener from Pattern Screnn
        patternView.setOnPatternListener(this);
        // Called once up front so the view starts in the cleared state: empty text, no background
        // and red drawing color.
        onPatternCleared();

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        unlockReceiver = new ReceiverUnLockScreeN();
        // onDestroy unregisters this receiver, and that call throws if this registration has not
        // happened, so the two must stay paired.
        registerReceiver(unlockReceiver, intentFilter);

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Read on every resume so that changes made in settings apply on return. Writing the
        // values back stores the defaults the first time, so the keys exist afterwards.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Whether or not to show the drawn pattern
        boolean showPattern = prefs.getBoolean("displayPattern", true);
        // Stealth mode is the inverse of displayPattern: the drawn path is hidden when the
        // preference is false.
        patternView.setInStealthMode(!showPattern);

        // store pattern show hide state
        prefs.edit().putBoolean("displayPattern", showPattern).apply();

        // Whether or not to provide tactile feedback
        boolean tactileFeedback = prefs.getBoolean("tactileFeedback", true);
        patternView.setTactileFeedbackEnabled(tactileFeedback);

        // store pattern haptic feedback state
        prefs.edit().putBoolean("tactileFeedback", tactileFeedback).apply();
    }

    @Override
    public final void onPatternStart() {
        resultText.setText("");
    }

    @Override
    public final void onPatternCleared() {
        resultText.setText("");
        patternView.setDrawingColor(DrawingColor.RED);
        resultText.setBackgroundResource(0);
    }

    @Override
    public final void onBackPressed() {
       // Back closes this screen without checking any pattern.
       finish();
    }

    @Override
    public final void onPatternCellAdded(List<Cell> pattern) {
        updateStrengthColor(pattern);
    }

    @Override
    public final void onPatternDetected(List<Cell> pattern) {
        updateStrengthColor(pattern);
        // With no saved pattern nothing happens: no error is shown and no screen opens.
        List<Cell> oldPatern = loadSavedPattern(getApplicationContext());
        if (oldPatern != null) {
            Boolean pass;
            List<Cell> savedPattern = loadSavedPattern(getApplicationContext());
            // The size check comes first so the index loop stays in range for both lists. Order
            // counts: saved (0,0),(0,1),(1,1) against drawn (0,1),(0,0),(1,1) fails at the first
            // cell.
            if (pattern.size() == savedPattern.size()) {
                pass = true;
                for (int i = 0; i < savedPattern.size(); i++) {
                    Cell fromOldPattern = savedPattern.get(i);
                    Cell fromCurrentPattern = pattern.get(i);

                    if (fromOldPattern.column != fromCurrentPattern.column
                            || fromOldPattern.row != fromCurrentPattern.row) {
                        pass = false;
                        break;
                    }
                }
            } else {
                pass = false;
            }
            if (pass) {
                if (lockStyleEnabled) {
                    Intent i = new Intent(getApplicationContext(), ChangeStyleActivityV1.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(LockOldPassCodeActivity.this, LockScreenEditActivitY.class);
                    startActivity(i);
                }
            } else {
                // A wrong pattern leaves the user here to retry; onPatternStart and
                // onPatternCleared clear the message.
                resultText.setVisibility(View.VISIBLE);
                resultText.setText(R.string.error_password);
            }
        }
    }

    public final void updateStrengthColor(List<Cell> pattern) {
        LockStrengthMeter.Strength strength = strengthMeter.getStrength(pattern);
        DrawingColor color = null;
        // The mapping relies on the declaration order of LockStrengthMeter.Strength: ordinals 0 to
        // 3 become red, orange, yellow and green, and any other ordinal passes null to
        // setDrawingColor.
        switch (strength.ordinal()) {
        case 0:
            color = DrawingColor.RED;
            break;
        case 1:
            color = DrawingColor.ORANGE;
            break;
        case 2:
            color = DrawingColor.YELLOW;
            break;
        case 3:
            color = DrawingColor.GREEN;
            break;
        default:
            break;
        }
        patternView.setDrawingColor(color);

    }

    public final List<Cell> loadSavedPattern(Context context) {
        // The pattern is read from the ComplexPreferences file and key named here as a
        // ListCellComplexPref. Null means nothing was stored, and onPatternDetected then skips the
        // comparison.
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY");
        ListCellComplexPref listCellComplexPref = null;
        listCellComplexPref = (ListCellComplexPref) complexPreferences.getObject("PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE");
        if (listCellComplexPref == null) {
            return null;
        }
        return listCellComplexPref.cells;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(unlockReceiver);
    }

}
