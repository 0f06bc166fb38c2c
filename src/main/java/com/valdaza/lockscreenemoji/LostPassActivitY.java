/*
 * Recovery screen for a lost lock-screen passcode. The user types up to five numbers into five
 * fields with an on-screen keypad, and OK checks them against a comma-separated list saved under
 * "phone_number_called" in the app's preferences. Enough distinct matches open
 * LockScreenEditActivitY; otherwise a toast reports failure, and Cancel returns to
 * UnlockScreeenActivityV1. Five Boolean flags, set by the fields' focus listeners, record which
 * field the keypad writes into and are shared by all eleven keypad handlers. HOME, BACK and MENU
 * key presses are consumed, a ringing or active call finishes the screen, and a pause that is not
 * already a finish sends the user to the home screen.
 */
package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.KeypadInput;

/**
 * The view references and focus flags are public fields so that the anonymous listeners created in
 * onCreate can read and change them after onCreate returns.
 */
public class LostPassActivitY extends Activity {

	public SharedPreferences preferences;
	/**
	 * Entry fields, one number each; OK reads their text on every click, so nothing needs to be
	 * cached between key presses.
	 */
	public EditText pinDigit1, pinDigit2, pinDigit3, pinDigit4, pinDigit5;
	public Button okButton;
	public Button cancelButton;
	/**
	 * Kept as a field so that onDestroy can unregister the same instance that onCreate registered.
	 */
	public StateListener phoneStateListener;
	public RelativeLayout oneButton, twoButton, threeButton, fourButton,
			fiveButton, sixButton, sevenButton, eightButton, nineButton,
			zeroButton, deleteButton;
	/**
	 * A new Toast is made and stored here on each failed OK click.
	 */
	public Toast incorrectToast;
	/**
	 * Starts true so that keypad presses go into the first field before any focus change has
	 * happened.
	 */
	public Boolean field1Focused = true;
	/**
	 * These stay null until a focus listener runs; after any field gains focus, its own flag is
	 * true and the other four are false.
	 */
	public Boolean field2Focused,field3Focused,field4Focused,field5Focused;

	/**
	 * Returns true for HOME and BACK on both key down and key up, so those events never reach
	 * super.dispatchKeyEvent and so never reach onKeyDown or the default back handling. Every
	 * other key and any other action falls through to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
				return true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
				event.isCanceled();
				return true;
			case KeyEvent.KEYCODE_BACK:
				event.isCanceled();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view ids looked up below must exist in this layout with these types: EditText for
		// the five fields, RelativeLayout for the keypad keys, and Button for OK and Cancel.
		setContentView(R.layout.a_lost_passcode);
		
		// The overlay dialog is created and shown only when the new OverlayHelper has no dialog set.
		OverlayHelper overlay = new OverlayHelper();
		if (overlay.overlayDialog == null) {
			overlay.overlayDialog = new OverlayHelper.OverlayDialog(this);
			overlay.overlayDialog.show();
		}
		
		// Registered for call-state changes only; StateListener finishes this screen when a call
		// rings or is answered.
		phoneStateListener = new StateListener();

		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		this.pinDigit1 = (EditText) findViewById(R.id.num1);
		this.pinDigit2 = (EditText) findViewById(R.id.num2);
		this.pinDigit3 = (EditText) findViewById(R.id.num3);
		this.pinDigit4 = (EditText) findViewById(R.id.num4);
		this.pinDigit5 = (EditText) findViewById(R.id.num5);

		this.okButton = (Button) findViewById(R.id.ok);
		
		this.oneButton = (RelativeLayout) findViewById(R.id.one_btn);
		this.twoButton = (RelativeLayout) findViewById(R.id.two_btn);
		this.threeButton = (RelativeLayout) findViewById(R.id.three_btn);
		this.fourButton = (RelativeLayout) findViewById(R.id.four_btn);
		this.fiveButton = (RelativeLayout) findViewById(R.id.five_btn);
		this.sixButton = (RelativeLayout) findViewById(R.id.six_btn);
		this.sevenButton = (RelativeLayout) findViewById(R.id.seven_btn);
		this.eightButton = (RelativeLayout) findViewById(R.id.eight_btn);
		this.nineButton = (RelativeLayout) findViewById(R.id.nine_btn);
		this.zeroButton = (RelativeLayout) findViewById(R.id.zero_btn);
		this.deleteButton = (RelativeLayout) findViewById(R.id.delete_btn);
		
		this.cancelButton = (Button) findViewById(R.id.cancel);
		
		// Each focus listener acts only when its field gains focus. Losing focus clears nothing;
		// the flag moves when the next field gains focus and its listener resets all five.
		this.pinDigit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Boolean notFocused ;
					Log.d("lost", "num1 click");
					field1Focused = true;
					notFocused = false;
					field3Focused = notFocused;
					field2Focused = notFocused;
					field4Focused = notFocused;
					field5Focused = notFocused;
				}
			}
		});
	
		// Same as the first field's listener, but for the second field.
		this.pinDigit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				Boolean notFocused ;
				Log.d("lost", "num2 click");
				notFocused = false;
				field1Focused = notFocused;
				field2Focused = true;
				field3Focused = notFocused;
				field4Focused = notFocused;
				field5Focused = notFocused;

			}
		}
	});

	// The third, fourth and fifth field listeners repeat the pattern, each setting only its own
	// flag true.
	this.pinDigit3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Boolean notFocused ;
			notFocused = false;
			field1Focused = notFocused;
			field2Focused = notFocused;
			field3Focused = true;
			field4Focused = notFocused;
			field5Focused = notFocused;

		}
	}
});
	this.pinDigit4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Boolean notFocused ;
			notFocused = false;
			field1Focused = notFocused;
			field2Focused = notFocused;
			field3Focused = notFocused;
			field4Focused = true;
			field5Focused = notFocused;

		}
	}
});
	this.pinDigit5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Boolean notFocused ;
			notFocused = false;
			field1Focused = notFocused;
			field2Focused = notFocused;
			field3Focused = notFocused;
			field4Focused = notFocused;
			field5Focused = true;

		}
	}
});
	
	
		// Cancel starts the unlock screen and finishes this one. Because finish runs before the
		// pause that follows, onPause sees isFinishing and does not launch the home screen.
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent unlockIntent = new Intent(LostPassActivitY.this,
						UnlockScreeenActivityV1.class);
				LostPassActivitY.this.startActivity(unlockIntent);
				LostPassActivitY.this.finish();
				}
		});

		
		// On OK, each field's text is cut to its last six characters and looked up in the saved
		// number list. Each distinct match scores one point, and the total decides whether to open
		// the edit screen or show the failure toast.
		this.okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String resultPass1 = "";
				String resultPass2 = "";
				String resultPass3 = "";
				String resultPass4 = "";
				String resultPass5 = "";

				int compare1 = 0;
				int compare2 = 0;
				int compare3 = 0;
				int compare4 = 0;
				int compare5 = 0;
				
				boolean succeed = false;
				

				resultPass1 = LostPassActivitY.this.pinDigit1.getText()
						.toString();
				resultPass2 = LostPassActivitY.this.pinDigit2.getText()
						.toString();
				resultPass3 = LostPassActivitY.this.pinDigit3.getText()
						.toString();
				resultPass4 = LostPassActivitY.this.pinDigit4.getText()
						.toString();
				resultPass5 = LostPassActivitY.this.pinDigit5.getText()
						.toString();

				// The preferences file name must match the one used wherever "phone_number_called"
				// is written, or getString returns the default and nothing can match.
				preferences = LostPassActivitY.this.getSharedPreferences(
						"com.securesolution.app.lockscreen_preferences",
						Context.MODE_PRIVATE);
				
				// only the last digits of each entered number are compared
				int cutlength = 6;
				// Example: "5551234567" has length 10, so substring(4, 10) keeps "234567". Text of
				// six or fewer characters is kept whole. Stored entries are not trimmed, so an
				// entry longer than six characters can never equal a cut value.
				if(resultPass1.length() > cutlength ){
					resultPass1 = resultPass1.substring(resultPass1.length()-cutlength,resultPass1.length());
				}
				if(resultPass2.length() > cutlength ){
					resultPass2 = resultPass2.substring(resultPass2.length()-cutlength,resultPass2.length());
				}
				if(resultPass3.length() > cutlength ){
					resultPass3 = resultPass3.substring(resultPass3.length()-cutlength,resultPass3.length());
				}
				if(resultPass4.length() > cutlength ){
					resultPass4 = resultPass4.substring(resultPass4.length()-cutlength,resultPass4.length());
				}
				if(resultPass5.length() > cutlength ){
					resultPass5 = resultPass5.substring(resultPass5.length()-cutlength,resultPass5.length());
				}
				
				// A missing key yields the given default instead of null, so split below always
				// has a string to work on.
				String resultset = preferences.getString("phone_number_called",
						"");

				// Splitting on commas does not trim spaces, so each entry must be typed exactly as
				// stored. The list's size decides below how many matches are needed.
				ArrayList<String> resultsetArray = new ArrayList<String>(Arrays.asList(resultset.split(",")));


				// Each later field scores only when its value is in the list and differs from
				// every earlier field, so a number typed twice counts once. Example: fields
				// "111111", "111111", "222222", with both numbers stored, give compare1=1,
				// compare2=0, compare3=1, a total of 2.
				if (resultsetArray.contains(resultPass1)) {
					compare1 = 1;
				}
				if (resultsetArray.contains(resultPass2)&&!resultPass2.equals(resultPass1)) {
					compare2 = 1;
				}
				if (resultsetArray.contains(resultPass3)&&!resultPass3.equals(resultPass1)&&!resultPass3.equals(resultPass2)) {
					compare3 = 1;
				}
				if (resultsetArray.contains(resultPass4)&&!resultPass4.equals(resultPass1)&&!resultPass4.equals(resultPass2)&&!resultPass4.equals(resultPass3)) {
					compare4 = 1;
				}
				if (resultsetArray.contains(resultPass5)&&!resultPass5.equals(resultPass1)&&!resultPass5.equals(resultPass2)&&!resultPass5.equals(resultPass3)&&!resultPass5.equals(resultPass4)) {
					compare5 = 1;
				}

				// Ranges from 0 to 5, because each compare value is 0 or 1.
				int matchResult = compare1 + compare2 + compare3 + compare4 + compare5;

				// Fewer than three distinct matches always fails, whatever the list's size.
				if (matchResult >= 3) {
					// A list of five or fewer numbers needs three matches; a longer list needs
					// four. Example: with seven stored numbers, three matches leave succeed false
					// and show the toast, while four matches succeed.
					if (resultsetArray.size()<=5 && matchResult >=3){
						succeed = true;
					}else if (matchResult >=4) {
						succeed = true;
					}
					// On success this activity finishes as it opens LockScreenEditActivitY, so
					// the pause that follows does not send the user home.
					if (succeed){

						Intent editIntent = new Intent(LostPassActivitY.this,
								LockScreenEditActivitY.class);
						LostPassActivitY.this.startActivity(editIntent);
						LostPassActivitY.this.finish();
						
					}else {
						// Shown when the total reached three but the list holds more than five
						// numbers and the total is under four. The fields keep their text for
						// another try.
						LostPassActivitY.this.incorrectToast = Toast.makeText(
								LostPassActivitY.this,
								LostPassActivitY.this.getString(R.string.lostpass_incorrect),
								Toast.LENGTH_SHORT);
						LostPassActivitY.this.incorrectToast.show();
						
					}
				} else {
					// Shown when fewer than three distinct entered numbers are in the stored list.
					LostPassActivitY.this.incorrectToast = Toast.makeText(
							LostPassActivitY.this,
							LostPassActivitY.this.getString(R.string.lostpass_incorrect),
							Toast.LENGTH_SHORT);
					LostPassActivitY.this.incorrectToast.show();
				}

			}
		});

		// Keypad key: the digit goes to the first field whose flag is true. requestFocus keeps
		// that field focused so its flag stays the true one. KeypadInput.updateCursor runs after
		// the append so the caret follows the new text.
		this.oneButton.setOnClickListener(new View.OnClickListener() {
			// The flags are checked in field order. Exactly one is true once any field has gained
			// focus, so the chain picks that field.
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					KeypadInput.appendDigit(pinDigit1.getText(), "1", pinDigit1);
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					KeypadInput.appendDigit(pinDigit2.getText(), "1", pinDigit2);
					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					KeypadInput.appendDigit(pinDigit3.getText(), "1", pinDigit3);
					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					KeypadInput.appendDigit(pinDigit4.getText(), "1", pinDigit4);
					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					KeypadInput.appendDigit(pinDigit5.getText(), "1", pinDigit5);
					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}

			}
		});
		
		// The keys two through nine and zero repeat the one-key handler with their own digit. A
		// change to how keys are routed to fields must be made in all ten.
		this.twoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					KeypadInput.appendDigit(pinDigit1.getText(), "2", pinDigit1);
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					KeypadInput.appendDigit(pinDigit2.getText(), "2", pinDigit2);
					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					KeypadInput.appendDigit(pinDigit3.getText(), "2", pinDigit3);
					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					KeypadInput.appendDigit(pinDigit4.getText(), "2", pinDigit4);
					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					KeypadInput.appendDigit(pinDigit5.getText(), "2", pinDigit5);
					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}
			}
		});
		
		// Same routing as the other digit keys, appending "3".
		this.threeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					KeypadInput.appendDigit(pinDigit1.getText(), "3", pinDigit1);
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					KeypadInput.appendDigit(pinDigit2.getText(), "3", pinDigit2);
					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					KeypadInput.appendDigit(pinDigit3.getText(), "3", pinDigit3);
					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					KeypadInput.appendDigit(pinDigit4.getText(), "3", pinDigit4);
					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					KeypadInput.appendDigit(pinDigit5.getText(), "3", pinDigit5);
					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}
			}
		});

		// Same routing as the other digit keys, appending "4".
		this.fourButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					KeypadInput.appendDigit(pinDigit1.getText(), "4", pinDigit1);
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					KeypadInput.appendDigit(pinDigit2.getText(), "4", pinDigit2);
					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					KeypadInput.appendDigit(pinDigit3.getText(), "4", pinDigit3);
					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					KeypadInput.appendDigit(pinDigit4.getText(), "4", pinDigit4);
					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					KeypadInput.appendDigit(pinDigit5.getText(), "4", pinDigit5);
					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}
			}
		});
		
		// Same routing as the other digit keys, appending "5".
		this.fiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					KeypadInput.appendDigit(pinDigit1.getText(), "5", pinDigit1);
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					KeypadInput.appendDigit(pinDigit2.getText(), "5", pinDigit2);
					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					KeypadInput.appendDigit(pinDigit3.getText(), "5", pinDigit3);
					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					KeypadInput.appendDigit(pinDigit4.getText(), "5", pinDigit4);
					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					KeypadInput.appendDigit(pinDigit5.getText(), "5", pinDigit5);
					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}
			}
		});
		
		// Same routing as the other digit keys, appending "6".
		this.sixButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					KeypadInput.appendDigit(pinDigit1.getText(), "6", pinDigit1);
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					KeypadInput.appendDigit(pinDigit2.getText(), "6", pinDigit2);
					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					KeypadInput.appendDigit(pinDigit3.getText(), "6", pinDigit3);
					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					KeypadInput.appendDigit(pinDigit4.getText(), "6", pinDigit4);
					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					KeypadInput.appendDigit(pinDigit5.getText(), "6", pinDigit5);
					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}
			}
		});
		
		// Same routing as the other digit keys, appending "7".
		this.sevenButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					KeypadInput.appendDigit(pinDigit1.getText(), "7", pinDigit1);
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					KeypadInput.appendDigit(pinDigit2.getText(), "7", pinDigit2);
					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					KeypadInput.appendDigit(pinDigit3.getText(), "7", pinDigit3);
					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					KeypadInput.appendDigit(pinDigit4.getText(), "7", pinDigit4);
					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					KeypadInput.appendDigit(pinDigit5.getText(), "7", pinDigit5);
					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}
			}
		});
		
		// Same routing as the other digit keys, appending "8".
		this.eightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					KeypadInput.appendDigit(pinDigit1.getText(), "8", pinDigit1);
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					KeypadInput.appendDigit(pinDigit2.getText(), "8", pinDigit2);
					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					KeypadInput.appendDigit(pinDigit3.getText(), "8", pinDigit3);
					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					KeypadInput.appendDigit(pinDigit4.getText(), "8", pinDigit4);
					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					KeypadInput.appendDigit(pinDigit5.getText(), "8", pinDigit5);
					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}
			}
		});
		
		// Same routing as the other digit keys, appending "9".
		this.nineButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					KeypadInput.appendDigit(pinDigit1.getText(), "9", pinDigit1);
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					KeypadInput.appendDigit(pinDigit2.getText(), "9", pinDigit2);
					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					KeypadInput.appendDigit(pinDigit3.getText(), "9", pinDigit3);
					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					KeypadInput.appendDigit(pinDigit4.getText(), "9", pinDigit4);
					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					KeypadInput.appendDigit(pinDigit5.getText(), "9", pinDigit5);
					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}
			}
		});

		// Same routing as the other digit keys, appending "0".
		this.zeroButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					KeypadInput.appendDigit(pinDigit1.getText(), "0", pinDigit1);
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					KeypadInput.appendDigit(pinDigit2.getText(), "0", pinDigit2);
					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					KeypadInput.appendDigit(pinDigit3.getText(), "0", pinDigit3);
					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					KeypadInput.appendDigit(pinDigit4.getText(), "0", pinDigit4);
					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					KeypadInput.appendDigit(pinDigit5.getText(), "0", pinDigit5);
					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}
			}
		});
		
		// Delete removes the last character of the flagged field and leaves an empty field as it
		// is. It then refocuses that field and updates the cursor, as the digit keys do.
		this.deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(field1Focused) {
					Log.d("lost", "num1 active");
					CharSequence currentString = pinDigit1.getText();
					int length = currentString.length();
					if (length >= 1)
					{
						// Example: "1234" has length 4, so substring(0, 3) gives "123". The length
						// >= 1 check keeps substring from getting an end index of -1 on empty
						// text.
						String result = currentString.toString().substring(0,length-1);
					    pinDigit1.setText(result);
					}
					LostPassActivitY.this.pinDigit1.requestFocus();
					KeypadInput.updateCursor(pinDigit1);
					
				}else if(field2Focused) {
					Log.d("lost", "num2 active");
					CharSequence currentString = pinDigit2.getText();
					int length = currentString.length();
					if (length >= 1)
					{
						String result = currentString.toString().substring(0,length-1);
					    pinDigit2.setText(result);
					}

					LostPassActivitY.this.pinDigit2.requestFocus();
					KeypadInput.updateCursor(pinDigit2);
				}else if(field3Focused) {
					CharSequence currentString = pinDigit3.getText();
					int length = currentString.length();
					if (length >= 1)
					{
						String result = currentString.toString().substring(0,length-1);
					    pinDigit3.setText(result);
					}

					LostPassActivitY.this.pinDigit3.requestFocus();
					KeypadInput.updateCursor(pinDigit3);
				}else if(field4Focused) {
					CharSequence currentString = pinDigit4.getText();
					int length = currentString.length();
					if (length >= 1)
					{
						String result = currentString.toString().substring(0,length-1);
					    pinDigit4.setText(result);
					}

					LostPassActivitY.this.pinDigit4.requestFocus();
					KeypadInput.updateCursor(pinDigit4);
				}else if(field5Focused) {
					CharSequence currentString = pinDigit5.getText();
					int length = currentString.length();
					if (length >= 1)
					{
						String result = currentString.toString().substring(0,length-1);
					    pinDigit5.setText(result);
					}

					LostPassActivitY.this.pinDigit5.requestFocus();
					KeypadInput.updateCursor(pinDigit5);
				}
			}
		});
	}

	/**
	 * Inner class, so it can finish the enclosing activity. A ringing or answered call closes the
	 * passcode screen; the idle state is ignored. Because finish runs first, the later onPause
	 * sees isFinishing and does not launch the home screen.
	 */
	public class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				LostPassActivitY.this.finish();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LostPassActivitY.this.finish();
				break;
			}
		}

	}

	/**
	 * Unregisters the call-state listener with LISTEN_NONE, so the TelephonyManager stops
	 * delivering callbacks once the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		this.finish();
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * A pause while this screen is not already finishing, such as leaving it for another app,
	 * finishes this activity and then starts the home intent. OK and Cancel finish it as they hand
	 * on, so the screen they open is not covered. It uses FLAG_ACTIVITY_NEW_TASK because the
	 * intent targets another app's task.
	 */
	@Override
	public void onPause() {
		if (!isFinishing()) {
			this.finish();

			Intent i = new Intent("android.intent.action.MAIN");
			i.addCategory("android.intent.category.HOME");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(i);
		}
		super.onPause();
	}

	/**
	 * Only logs after the superclass call; the home-screen redirect happens in onPause, before
	 * this runs.
	 */
	@Override
	public void onStop() {
		super.onStop();
		Log.d("onpause", "ok_ic");
	}

	/**
	 * HOME and BACK are consumed earlier by dispatchKeyEvent, so in practice only MENU is consumed
	 * here. Every other key returns false without calling super.onKeyDown, which reports it as not
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_HOME:
			return true;
		case KeyEvent.KEYCODE_BACK:
			Log.d("Back", "ok_ic");
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Only calls the superclass. The field text and focus flags are not reset here, so they keep
	 * whatever values they had before.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

}
