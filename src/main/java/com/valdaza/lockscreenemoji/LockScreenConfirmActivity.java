/*
 * Handles the second step of a pattern change: the user redraws the pattern, and it is compared
 * with the one the edit screen stored under the confirm preferences file. On a match, the pattern
 * is written to the main pattern preferences, MainService is stopped and started, service_enabled
 * is set in two preference files, and the screen closes. A mismatch shows an error instead. The
 * style_setting extra, which defaults to 99, is handed back to the edit screen on back navigation,
 * and when it is not 99 it is also stored as style_setting_num.
 */
package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valdaza.lockscreenemoji.LockPatternView.Cell;
import com.valdaza.lockscreenemoji.LockPatternView.DrawingColor;
import com.valdaza.lockscreenemoji.LockPatternView.OnPatternListener;
import com.valdaza.lockscreenemoji.LockStrengthMeter.Strength;

import gueei.binding.Binder;
import gueei.binding.Observable;

import java.util.ArrayList;
import java.util.List;

public class LockScreenConfirmActivity extends Activity implements OnPatternListener  {
	public LockPatternView patternView;
	public TextView resultText;
	public Button saveButton;
	public Button backButton;
	/**
	 * Read from the style_setting extra, with 99 as the value when the extra is absent; 99 selects
	 * the plain password-update path in onPatternDetected.
	 */
	public int styleSetting;

	public SharedPreferences preferences;
	public LockStrengthMeter strengthMeter;
	/**
	 * Taken once from patternView.pattern in onCreate; savePattern stores this list, not the list
	 * handed to onPatternDetected.
	 */
	public ArrayList pattern;
	
	public LockScreenConfirmActivity() {
		new Observable<Drawable>(Drawable.class);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Binder.setAndBindContentView(this, R.layout.a_main_confirm, this);
		setTitle(R.string.lockpattern_confirm_button_text);
        
        patternView = (LockPatternView)findViewById(R.id.patternconfirm);
		resultText = (TextView)findViewById(R.id.resultconfirm);
		saveButton = (Button)findViewById(R.id.btn_save_confirm);
		backButton = (Button)findViewById(R.id.btn_save_confirm_back);
		
		strengthMeter = new LockStrengthMeter();
		
		patternView.setOnPatternListener(this);
		pattern = patternView.pattern;
		styleSetting = getIntent().getIntExtra("style_setting", 99);
		
		
		// Starts the view in red before anything is drawn, the same colour a cleared pattern gets.
		onPatternCleared();
		
		saveButton.setOnClickListener( new OnClickListener() {

			public void onClick(View v) {
				// The save button stores and restarts without the comparison against the first
				// pattern that onPatternDetected performs.
				if(pattern != null){
					savePattern(getApplicationContext(),pattern);
					restartLockService();
				}
			}
		});
		
		backButton.setOnClickListener( new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(LockScreenConfirmActivity.this,LockScreenEditActivitY.class);
				i.putExtra("style_setting", styleSetting);
				startActivity(i);
			}
		});
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();

		// Set input mode according to preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean displayPattern = preferences.getBoolean("displayPattern", true);
		// displayPattern true means the trail is visible, so setStealthMode turns stealth on only
		// when the stored value is false.
		setStealthMode(displayPattern);
		boolean tactileFeedback = preferences.getBoolean("tactileFeedback", true);
		setTactileFeedback(tactileFeedback);
	}
	
	
	@Override
	public void onPatternStart() {
		saveButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		resultText.setVisibility(View.GONE);
			
	}

	@Override
	public void onPatternDetected(List<Cell> patternNew) {
		applyStrengthColor(patternNew);
		// Reads the first pattern LockScreenEditActivitY wrote; the file key and the object key
		// must be the same strings that activity writes with.
		ListCellComplexPref listCell = (ListCellComplexPref) ComplexPreferences.getComplexPreferences(
				getApplicationContext(), PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY_2).getObject(
				 "PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE_CONFIRM");
		List<Cell> firstPattern = (listCell == null ? null : listCell.cells);
		// A match needs the same length and the same cells in the same order; see equals.
		if(equals(patternNew,firstPattern)){
			backButton.setVisibility(View.GONE);
			if(pattern != null){
				// Both branches restart the service and save the pattern; any value other than 99
				// is also written to MY_PREFS as style_setting_num.
				if (styleSetting == 99) {
					restartLockService();
					savePattern(getApplicationContext(),pattern);
					finish();
					Toast.makeText(getApplicationContext(), getString(R.string.update_password_complete), Toast.LENGTH_SHORT).show();
				} else {
					restartLockService();
					
					savePattern(getApplicationContext(),pattern);
					
					SharedPreferences.Editor lockEditor = this
							.getSharedPreferences(
									"MY_PREFS",
									Context.MODE_PRIVATE).edit();
					lockEditor.putInt("style_setting_num", styleSetting);
					finish();
					lockEditor.apply();
					Toast.makeText(getApplicationContext(), getString(R.string.update_password_complete), Toast.LENGTH_SHORT).show();
				}
				
			}
			
		}else{
			// The user stays on this screen with the error shown; onPatternStart hides it again on
			// the next attempt.
			resultText.setVisibility(View.VISIBLE);
			resultText.setText(R.string.error_password);
		}
	}

	@Override
	public void onPatternCleared() {

		patternView.setDrawingColor(DrawingColor.RED);
		
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
		applyStrengthColor(pattern);
	}
	
	
	
	/**
	 * Compares row and column position by position, so order matters: [(0,0),(0,1)] against
	 * [(0,1),(0,0)] has equal sizes and the same cells but fails at index 0.
	 */
	private boolean equals(List<Cell> list1, List<Cell> list2)
	{
		if (list1.size() != list2.size())
			return false;
		
		for (int i = 0; i < list2.size(); i++)
		{
			Cell cell = list2.get(i);
			Cell cellNew = list1.get(i);
			if (cell.column != cellNew.column || cell.row != cellNew.row) {
				return false;
			}
		}
		return true;
	}
	
	public final static String PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY = "PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY";
	public final static String PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE = "PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE";
	
	/**
	 * Wraps the cells in a ListCellComplexPref and writes it to the main pattern file under
	 * PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE, which is a different file from the confirm file the
	 * edit screen uses.
	 */
	public final void savePattern(Context context, List<Cell> passPattern) {
		ListCellComplexPref listCellAdd = new ListCellComplexPref();
		listCellAdd.cells = passPattern;
		final ComplexPreferences complexPref = ComplexPreferences.getComplexPreferences(context,
				 PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY);
		complexPref.putObject(PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE,
				listCellAdd);
		complexPref.editor.apply();
	}
	
	/**
	 * Stops and then starts MainService, sets service_enabled to true in both the named lockscreen
	 * preferences file and the default preferences, and finishes this activity; the finish calls
	 * in onPatternDetected come after this one.
	 */
	public final void restartLockService() {
		this.stopService(new Intent(this, MainService.class));
		this.startService(new Intent(new Intent(this, MainService.class)));

		SharedPreferences.Editor lockPrefsEditor = this.getSharedPreferences("com.securesolution.app.lockscreen_preferences",Context.MODE_PRIVATE).edit();
		lockPrefsEditor.putBoolean("service_enabled", true);
		lockPrefsEditor.apply();
		
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("service_enabled", true);
		edit.apply();
		
		this.finish();
	}
	
	/**
	 * A true argument shows the trail; the value is written back to the default preferences that
	 * onResume reads.
	 */
	private void setStealthMode(boolean on) {
		patternView.setInStealthMode(!on);
		preferences.edit().putBoolean("displayPattern", on).apply();
	}

	private void setTactileFeedback(boolean on) {
		patternView.setTactileFeedbackEnabled(on);
		preferences.edit().putBoolean("tactileFeedback", on).apply();
	}
	
	private final static String PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY_2 = "PREFERENCE_LIST_SHARE_CLOUD_FILE__CONFIRM_KEY";
	
	
	
	/**
	 * Each cell added and each completed pattern recolours the view; for example, a strength with
	 * ordinal 2 gives YELLOW, and an ordinal above 3 passes null to setDrawingColor.
	 */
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
		
		Intent i = new Intent(this, LockScreenEditActivitY.class);
		i.putExtra("style_setting", styleSetting);
		startActivity(i);
		finish();
	}



	
	
	
	
}
