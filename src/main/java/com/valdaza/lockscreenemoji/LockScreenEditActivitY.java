/*
 * Handles the first step of a pattern change: the user draws a pattern whose colour follows its
 * strength, and a save button appears once the pattern is complete. Saving writes the pattern to
 * the confirm preferences file and opens LockScreenConfirmActivity, which checks a redrawn pattern
 * against it. Display and tactile options are applied in onResume, can be toggled from the options
 * menu, and are kept in the default preferences. The style_setting extra, which defaults to 99,
 * decides where back leads and is forwarded to the confirm screen.
 */
package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.valdaza.lockscreenemoji.LockPatternView.Cell;
import com.valdaza.lockscreenemoji.LockPatternView.DrawingColor;
import com.valdaza.lockscreenemoji.LockPatternView.OnPatternListener;
import com.valdaza.lockscreenemoji.LockStrengthMeter.Strength;

import gueei.binding.Binder;
import gueei.binding.Observable;

import java.util.ArrayList;
import java.util.List;

public class LockScreenEditActivitY extends Activity implements OnPatternListener   {
	public LockPatternView patternView;
	public TextView resultText;
	public Button saveButton;
	public ArrayList pattern;
	/**
	 * Read from the style_setting extra, with 99 as the value when the extra is absent.
	 */
	public int styleSetting;

	public SharedPreferences preferences;
	public LockStrengthMeter strengthMeter;
	
	public LockScreenEditActivitY() {
		new Observable<Drawable>(Drawable.class);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Binder.setAndBindContentView(this, R.layout.a_main_edit, this);
		setTitle(R.string.change_password);
        
        patternView = (LockPatternView)findViewById(R.id.patternedit);
		resultText = (TextView)findViewById(R.id.resultedit);
		saveButton = (Button)findViewById(R.id.btn_save);
		
		strengthMeter = new LockStrengthMeter();
		
		styleSetting = getIntent().getIntExtra("style_setting", 99);
		
		patternView.setOnPatternListener(this);
		// Taken once from patternView.pattern; the save button writes this list to the confirm
		// file.
		pattern = patternView.pattern;
		onPatternCleared();
		
		saveButton.setOnClickListener( new OnClickListener() {

			public void onClick(View v) {
				if(pattern != null){
					ListCellComplexPref listCellAdd = new ListCellComplexPref();
					listCellAdd.cells = (List<Cell>) pattern;
					// Stored under the file key and object key that LockScreenConfirmActivity
					// reads in onPatternDetected, so the strings on both sides have to match.
					final ComplexPreferences complexPref = ComplexPreferences.getComplexPreferences(getApplicationContext(),
							 PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY_2);
					complexPref.putObject(PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE_CONFIRM,
							listCellAdd);
					complexPref.editor.apply();
					
					// Both branches open the confirm screen, and the extra is attached only when
					// it is not 99; because the confirm screen reads 99 when the extra is absent,
					// the value arrives either way.
					if (styleSetting == 99) {
						Intent i = new Intent(LockScreenEditActivitY.this, LockScreenConfirmActivity.class);
						startActivity(i);
						finish();
					}else{
						Intent i = new Intent(LockScreenEditActivitY.this, LockScreenConfirmActivity.class);
						i.putExtra("style_setting", styleSetting);
						startActivity(i);
						finish();
					}
					
					
				}
			}
		});
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		

		
	}
	
    /**
     * These strings must stay identical to the ones LockScreenConfirmActivity uses to read the
     * first pattern.
     */
    private final static String PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE_CONFIRM = "PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE_CONFIRM";
	private final static String PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY_2 = "PREFERENCE_LIST_SHARE_CLOUD_FILE__CONFIRM_KEY";
	
	@Override
	public void onPatternStart() {
		// Hidden while drawing and shown again only by onPatternDetected, so saving needs a
		// completed pattern.
		saveButton.setVisibility(View.GONE);
	}

	@Override
	public void onPatternCleared() {
		// Clears any previous text and resets the colour to red for a new attempt.
		resultText.setText("");
		patternView.setDrawingColor(DrawingColor.RED);
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
		applyStrengthColor(pattern);
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		applyStrengthColor(pattern);
		saveButton.setVisibility(View.VISIBLE);
	}
	
    /**
     * Depends on preferences assigned in onResume, so it has to run after that; a true argument
     * turns stealth off and shows the trail.
     */
    public final void setStealthMode(boolean on) {
    	patternView.setInStealthMode(!on);
    	preferences.edit().putBoolean("displayPattern", on).apply();
    }

    public final void setTactileFeedback(boolean on) {
    	patternView.setTactileFeedbackEnabled(on);
    	preferences.edit().putBoolean("tactileFeedback", on).apply();
    }
    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_options, menu);
		return true;
	}

	public final void setMenuItemChecked(MenuItem item, boolean checked) {
		item.setChecked(checked);
		// Checked items get the platform's on indicator, unchecked items the off one.
		item.setIcon(checked
				? android.R.drawable.button_onoff_indicator_on
				: android.R.drawable.button_onoff_indicator_off);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Toggle checkable items
		boolean checked = item.isChecked();
		// Only checkable items flip; a non-checkable item passes its current state unchanged to
		// the switch below.
		if (item.isCheckable()) {
			checked = !checked;
			setMenuItemChecked(item, checked);
		}

		switch (item.getItemId()) {
		case R.id.toggle_display:
			setStealthMode(checked);
			break;
		case R.id.toggle_tactile:
			setTactileFeedback(checked);
			break;
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Mirrors the stored settings each time the menu opens, with true as the default, matching
		// onResume.
		setMenuItemChecked(menu.findItem(R.id.toggle_display), preferences.getBoolean("displayPattern", true));
		setMenuItemChecked(menu.findItem(R.id.toggle_tactile), preferences.getBoolean("tactileFeedback", true));

		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Set input mode according to preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean displayPattern = preferences.getBoolean("displayPattern", true);
		// Reapplies both stored settings to the view each time the activity comes back to the
		// foreground.
		setStealthMode(displayPattern);
		boolean tactileFeedback = preferences.getBoolean("tactileFeedback", true);
		setTactileFeedback(tactileFeedback);
	}
	
	public final void applyStrengthColor(List<Cell> pattern){
		Strength strength = strengthMeter.getStrength(pattern);
		DrawingColor drawingColor = null;
		// Colour follows the strength level's position in the enum
		switch (strength.ordinal()) {
		case 0:
			drawingColor = DrawingColor.RED;
			break;
		case 1:
			drawingColor = DrawingColor.ORANGE;
			break;
		case 2:
			drawingColor = DrawingColor.YELLOW;
			break;
		case 3:
			drawingColor = DrawingColor.GREEN;
			break;
		default:
			drawingColor = null;
				break;
		}
		patternView.setDrawingColor(drawingColor);
	}
	
	
	
	@Override
	public void onBackPressed() {
		// With 99, back just closes this screen; otherwise it opens ChangeStyleActivityV1 without
		// passing the style on.
		if (styleSetting == 99) {
			finish();
		} else {
			Intent i = new Intent(LockScreenEditActivitY.this,ChangeStyleActivityV1.class);
			startActivity(i);
			finish();
		}
	}



	
	
	
	
}
