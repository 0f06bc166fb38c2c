/*
 * Confirms a passcode by having the user type it again on a ten-key pad and comparing it with the
 * value handed in through the "password" intent extra. Each key press goes through appendDigit,
 * which grows the enteredPasscode buffer and the passcodeLength counter together and redraws the
 * indicator images through updateDots. The press then schedules checkPasscodeTask. A match stores
 * the passcode, restarts MainService, turns on "service_enabled" in two preference stores and
 * opens MainActivityNew. A full-length mismatch vibrates, shakes the dots and queues resetTask to
 * clear the entry. Back navigation returns to CreatePassCodeActivity and carries the received
 * style number with it.
 */
package com.valdaza.lockscreenemoji.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdaza.lockscreenemoji.MainActivityNew;
import com.valdaza.lockscreenemoji.MainService;
import com.valdaza.lockscreenemoji.R;

public class ConfirmPassCodeActivity extends Activity {
	/**
	 * Digits typed so far; it must stay in step with passcodeLength, because the indicators are
	 * drawn from the counter while the comparison uses this buffer.
	 */
	public StringBuilder enteredPasscode;
	public TextView backButton;
	public SharedPreferences prefs;
	/**
	 * Number of digits accepted so far; appendDigit, the delete button, the long press and
	 * resetTask each adjust it together with enteredPasscode.
	 */
	public int passcodeLength;
	/**
	 * Upper bound on typed digits; the default of six only holds until onCreate replaces it with
	 * the length of the passcode being confirmed.
	 */
	public int maxLength = 6;
	public int passwordLength;
	/**
	 * Keypad look read from "style_setting_num"; 1 selects emoji keys and emoji_0 indicators, and
	 * any other value uses feel_pass indicators and shows the number labels.
	 */
	public int styleSetting = 1;
	/**
	 * Style number received as "createpasscodestyle2"; 99 is the value used when the extra is
	 * absent, and it fails the createStyle<6 test on a match, so no style is saved then.
	 */
	public int createStyle = 99;

	/**
	 * The passcode typed on the previous screen, which the entry must equal exactly.
	 */
	public String password;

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
	 * Indicator images in layout order; onCreate removes those beyond the passcode length from
	 * shakelayout, but the fields still hold the detached views.
	 */
	public ImageView passImage1;
	public ImageView passImage2;
	public ImageView passImage3;
	public ImageView passImage4;
	public ImageView passImage5;
	public ImageView passImage6;
	public ImageView passImage7;
	public ImageView passImage8;
	/**
	 * Both this field and backButton are found by R.id.back_btn and so refer to the same delete
	 * view; updateDots shows it while digits are entered and shows backLabel otherwise.
	 */
	public TextView backBtnText;
	public TextView backLabel;

	/**
	 * Colon-separated key backgrounds; slots 0 to 8 hold keys 1 to 9 and slot 9 holds key 0.
	 */
	public String emojiList;
	/**
	 * "None" in any of these fields means the key keeps its default emoji drawable.
	 */
	public String bgImage1 = "None";
	public String bgImage2 = "None";
	public String bgImage3 = "None";
	public String bgImage4 = "None";
	public String bgImage5 = "None";
	public String bgImage6 = "None";
	public String bgImage7 = "None";
	public String bgImage8 = "None";
	public String bgImage9 = "None";
	public String bgImage0 = "None";

	/**
	 * Counts the digit first and rolls the count back if it exceeds maxLength. For example, with a
	 * four-digit passcode a fifth press raises the count to 5, fails the test, returns it to 4 and
	 * drops the digit. updateDots reads the counter, not the buffer, so calling it before append
	 * still draws the new count.
	 */
	public final void appendDigit(String digit) {
		if (++passcodeLength <= maxLength) {
			updateDots(passcodeLength);
			enteredPasscode.append(digit);
		} else {
			--passcodeLength;
		}
	}

	/**
	 * Posts the check 80 ms after the press on a Handler created on the calling thread, so the
	 * indicator for the pressed digit has already been set when the comparison runs.
	 */
	public final void scheduleCheck() {
		new Handler().postDelayed(checkPasscodeTask, 80);
	}

	/**
	 * Runs after every key press, so it sees partial entries as well. A shorter entry that does
	 * not match falls through both branches and nothing happens.
	 */
	public Runnable checkPasscodeTask = new Runnable() {
		public final void run() {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

			// Exact string comparison; "1234" against "1234" succeeds, but "123" does nothing yet.
			if (enteredPasscode.toString().equals(password)) {
				String pass = enteredPasscode.toString();
				// This editor belongs to the "MY_PREFS" store; it is captured before prefs is
				// reassigned below, so the later style write also lands in "MY_PREFS".
				Editor editor = prefs.edit();
				editor.putString("password", pass);
				Log.d("H", passwordLength + "");
				editor.apply();
				Toast.makeText(getApplicationContext(), getString(R.string.update_password_complete), Toast.LENGTH_SHORT).show();
				// Stopping and then starting MainService makes the service start again after the
				// stored password has changed.
				stopService(new Intent(ConfirmPassCodeActivity.this, MainService.class));
				startService(new Intent(new Intent(ConfirmPassCodeActivity.this, MainService.class)));
				// Reassigns the prefs field to a second store; from here on, prefs no longer
				// points at "MY_PREFS" for the rest of this activity's life.
				prefs = getSharedPreferences("com.securesolution.app.lockscreen_preferences",
						Context.MODE_PRIVATE);
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean("service_enabled", true);
				prefsEditor.apply();

				// The same "service_enabled" flag is also written to the app's default
				// preferences, so both stores read true.
				Editor defaultEditor = PreferenceManager.getDefaultSharedPreferences(
						ConfirmPassCodeActivity.this).edit();
				defaultEditor.putBoolean("service_enabled", true);
				defaultEditor.apply();

				Intent intent = new Intent(getApplication(), MainActivityNew.class);
				// NEW_TASK together with CLEAR_TASK removes the existing task, including the
				// passcode screens, so back from MainActivityNew does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				// Only style numbers below 6 are stored, which excludes the default of 99. This
				// runs after finish(), and it only works because the editor and createStyle are
				// still reachable once finish() has been called.
				if(createStyle<6){
					editor.putInt("style_setting_num", createStyle);
					editor.apply();
				}

			} else if (enteredPasscode.length() >= passwordLength && enteredPasscode.length() >= maxLength) {
				// Reached only when the entry fills the whole passcode and differs from it. Since
				// maxLength equals passwordLength, for "4821" an entry of "4822" lands here, while
				// "482" does not.
				Log.d("pwd_length","pwd_length: "+passwordLength);
				vibrator.vibrate(200);
				Handler handler = new Handler();
				Animation animation = AnimationUtils.loadAnimation(ConfirmPassCodeActivity.this, R.anim.shake);
				findViewById(R.id.lout_dot).startAnimation(animation);
				// The reset waits 220 ms, so the 200 ms vibration and the shake animation start
				// before the dots and buffer clear.
				handler.postDelayed(resetTask, 220); 
				Toast.makeText(getApplicationContext(), getString(R.string.password_try_again), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Clears the buffer, the indicators and the counter together, restoring the empty-entry state
	 * that appendDigit expects.
	 */
	public Runnable resetTask = new Runnable() {
		public final void run() {
			enteredPasscode.setLength(0);
			updateDots(0);
			passcodeLength = 0;
		}
	};



	/**
	 * Returns to the creation screen instead of simply closing. The style received as
	 * "createpasscodestyle2" is passed back under "createpasscodestyle1".
	 */
	@Override
	public final void onBackPressed() {
		Intent intent = new Intent(ConfirmPassCodeActivity.this, CreatePassCodeActivity.class);
		intent.putExtra("createpasscodestyle1", createStyle);
		startActivity(intent);
		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_confirm_passcode);
		prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
		Intent i = getIntent();
		// The "password" extra is required: getStringExtra returns null when it is missing, and
		// the length() call on the next line would then throw.
		password = i.getStringExtra("password");
		passwordLength = password.length();
		// Limits input to exactly the passcode's length, so the mismatch branch fires as soon as
		// the last digit is typed.
		maxLength = passwordLength;
		
		styleSetting = prefs.getInt("style_setting_num", 1);
		// The extra name differs from the one sent back on the way out ("createpasscodestyle1");
		// each screen reads the name the other one writes.
		createStyle = getIntent().getIntExtra("createpasscodestyle2", 99);
		Log.d("HNV","number"+createStyle);
		
		oneBtnLayout = (RelativeLayout) findViewById(R.id.one_btn_lv);
		RelativeLayout oneBtnPress = (RelativeLayout) findViewById(R.id.one_btn_press);
		// Each of the ten keys follows the same pattern: append its digit, then schedule the
		// asynchronous check. The "_press" view receives the tap, while the "_lv" view holds the
		// background image.
		oneBtnPress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appendDigit("1");
				scheduleCheck();
			}
		});

		twoBtnLayout = (RelativeLayout) findViewById(R.id.two_btn_lv);
		RelativeLayout twoBtnPress = (RelativeLayout) findViewById(R.id.two_btn_press);
		twoBtnPress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appendDigit("2");
				scheduleCheck();
			}
		});

		threeBtnLayout = (RelativeLayout) findViewById(R.id.three_btn_lv);
		RelativeLayout threeBtnPress = (RelativeLayout) findViewById(R.id.three_btn_press);
		threeBtnPress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appendDigit("3");
				scheduleCheck();
			}
		});

		fourBtnLayout = (RelativeLayout) findViewById(R.id.four_btn_lv);
		RelativeLayout fourBtnPress = (RelativeLayout) findViewById(R.id.four_btn_press);
		fourBtnPress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appendDigit("4");
				scheduleCheck();
			}
		});

		fiveBtnLayout = (RelativeLayout) findViewById(R.id.five_btn_lv);
		RelativeLayout fiveBtnPress = (RelativeLayout) findViewById(R.id.five_btn_press);
		fiveBtnPress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appendDigit("5");
				scheduleCheck();
			}
		});

		sixBtnLayout = (RelativeLayout) findViewById(R.id.six_btn_lv);
		RelativeLayout sixBtnPress = (RelativeLayout) findViewById(R.id.six_btn_press);
		sixBtnPress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appendDigit("6");
				scheduleCheck();
			}
		});

		sevenBtnLayout = (RelativeLayout) findViewById(R.id.seven_btn_lv);
		RelativeLayout sevenBtnPress = (RelativeLayout) findViewById(R.id.seven_btn_press);
		sevenBtnPress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appendDigit("7");
				scheduleCheck();
			}
		});

		eightBtnLayout = (RelativeLayout) findViewById(R.id.eight_btn_lv);
		RelativeLayout eightBtnPress = (RelativeLayout) findViewById(R.id.eight_btn_press);
		eightBtnPress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appendDigit("8");
				scheduleCheck();
			}
		});

		nineBtnLayout = (RelativeLayout) findViewById(R.id.nine_btn_lv);
		RelativeLayout nineBtnPress = (RelativeLayout) findViewById(R.id.nine_btn_press);
		nineBtnPress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appendDigit("9");
				scheduleCheck();
			}
		});

		zeroBtnLayout = (RelativeLayout) findViewById(R.id.zero_btn_lv);
		RelativeLayout zeroBtnPress = (RelativeLayout) findViewById(R.id.zero_btn_press);
		zeroBtnPress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appendDigit("0");
				scheduleCheck();
			}
		});

		backButton = (TextView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the last digit and lowers the counter; when nothing has been typed the
				// press is ignored, so the counter cannot go negative.
				if (enteredPasscode.length() > 0) {
					--passcodeLength;
					enteredPasscode.deleteCharAt(enteredPasscode.length() - 1);
					updateDots(passcodeLength);
				}
			}
		});
		backButton.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The long press discards the whole entry by replacing the buffer and zeroing the
				// counter, which resets the indicators.
				passcodeLength = 0;
				enteredPasscode = new StringBuilder();
				updateDots(passcodeLength);
				// Returning false leaves the long press unconsumed; a click that may follow finds
				// an empty buffer and does nothing.
				return false;
			}
		});

		// Custom key images are read from "MY_PREFS"; an empty string means no list has been
		// saved.
		emojiList = prefs.getString("list_image_btns_emoji_passcode", "");
		styleSetting = prefs.getInt("style_setting_num", 1);
		if (styleSetting == 1) {
			// Builds ten "None" entries, so the split below still yields ten slots and every key
			// falls back to its default drawable.
			if (emojiList.equals("")) {
				emojiList = bgImage1 + ":" + bgImage2 + ":" + bgImage3 + ":" + bgImage4 + ":" + bgImage5
						+ ":" + bgImage6 + ":" + bgImage7 + ":" + bgImage8 + ":" + bgImage9 + ":"
						+ bgImage0;
			}
			String str[] = emojiList.split(":");
			// A list with fewer than ten parts is ignored as a whole, and all keys keep "None".
			// Any part beyond the tenth is unused.
			if (str.length > 9) {
				bgImage1 = str[0];
				bgImage2 = str[1];
				bgImage3 = str[2];
				bgImage4 = str[3];
				bgImage5 = str[4];
				bgImage6 = str[5];
				bgImage7 = str[6];
				bgImage8 = str[7];
				bgImage9 = str[8];
				bgImage0 = str[9];
			}
		}

		Log.d("AAA", "image_1:" + bgImage1);
		// A non-"None" value is treated as a drawable resource id. Text that is not a number
		// throws NumberFormatException, and an unknown id makes setBackgroundResource throw; both
		// are caught, and the key gets its default emoji instead. The same rule repeats for keys 2
		// to 0.
		if (bgImage1.equals("None") == false && bgImage1 != null) {
			try {
				oneBtnLayout.setBackgroundResource(Integer.parseInt(bgImage1));
			} catch (Exception ex) {
				oneBtnLayout.setBackgroundResource(R.drawable.emoji_1);
			}
		} else {
			oneBtnLayout.setBackgroundResource(R.drawable.emoji_1);
		}

		if (bgImage2.equals("None") == false && bgImage2 != null) {
			try {
				twoBtnLayout.setBackgroundResource(Integer.parseInt(bgImage2));
			} catch (Exception ex) {
				twoBtnLayout.setBackgroundResource(R.drawable.emoji_2);
			}
		} else {
			twoBtnLayout.setBackgroundResource(R.drawable.emoji_2);
		}

		if (bgImage3.equals("None") == false && bgImage3 != null) {
			try {
				threeBtnLayout.setBackgroundResource(Integer.parseInt(bgImage3));
			} catch (Exception ex) {
				threeBtnLayout.setBackgroundResource(R.drawable.emoji_3);
			}
		} else {
			threeBtnLayout.setBackgroundResource(R.drawable.emoji_3);
		}

		if (bgImage4.equals("None") == false && bgImage4 != null) {
			try {
				fourBtnLayout.setBackgroundResource(Integer.parseInt(bgImage4));
			} catch (Exception ex) {
				fourBtnLayout.setBackgroundResource(R.drawable.emoji_4);
			}
		} else {
			fourBtnLayout.setBackgroundResource(R.drawable.emoji_4);
		}

		if (bgImage5.equals("None") == false && bgImage5 != null) {
			try {
				fiveBtnLayout.setBackgroundResource(Integer.parseInt(bgImage5));
			} catch (Exception ex) {
				fiveBtnLayout.setBackgroundResource(R.drawable.emoji_5);
			}
		} else {
			fiveBtnLayout.setBackgroundResource(R.drawable.emoji_5);
		}

		if (bgImage6.equals("None") == false && bgImage6 != null) {
			try {
				sixBtnLayout.setBackgroundResource(Integer.parseInt(bgImage6));
			} catch (Exception ex) {
				sixBtnLayout.setBackgroundResource(R.drawable.emoji_6);
			}
		} else {
			sixBtnLayout.setBackgroundResource(R.drawable.emoji_6);
		}

		if (bgImage7.equals("None") == false && bgImage7 != null) {
			try {
				sevenBtnLayout.setBackgroundResource(Integer.parseInt(bgImage7));
			} catch (Exception ex) {
				sevenBtnLayout.setBackgroundResource(R.drawable.emoji_7);
			}
		} else {
			sevenBtnLayout.setBackgroundResource(R.drawable.emoji_7);
		}

		if (bgImage8.equals("None") == false && bgImage8 != null) {
			try {
				eightBtnLayout.setBackgroundResource(Integer.parseInt(bgImage8));
			} catch (Exception ex) {
				eightBtnLayout.setBackgroundResource(R.drawable.emoji_8);
			}
		} else {
			eightBtnLayout.setBackgroundResource(R.drawable.emoji_8);
		}

		if (bgImage9.equals("None") == false && bgImage9 != null) {
			try {
				nineBtnLayout.setBackgroundResource(Integer.parseInt(bgImage9));
			} catch (Exception ex) {
				nineBtnLayout.setBackgroundResource(R.drawable.emoji_9);
			}
		} else {
			nineBtnLayout.setBackgroundResource(R.drawable.emoji_9);
		}

		if (bgImage0.equals("None") == false && bgImage0 != null) {
			try {
				zeroBtnLayout.setBackgroundResource(Integer.parseInt(bgImage0));
			} catch (Exception ex) {
				zeroBtnLayout.setBackgroundResource(R.drawable.emoji_0);
			}
		} else {
			zeroBtnLayout.setBackgroundResource(R.drawable.emoji_0);
		}

		// The buffer is created after the listeners are attached; this is fine because no tap can
		// be delivered before onCreate returns.
		enteredPasscode = new StringBuilder();
		Log.d("sb", enteredPasscode.toString());

		passImage1 = (ImageView) findViewById(R.id.imgpass1);
		passImage2 = (ImageView) findViewById(R.id.imgpass2);
		passImage3 = (ImageView) findViewById(R.id.imgpass3);
		passImage4 = (ImageView) findViewById(R.id.imgpass4);
		passImage5 = (ImageView) findViewById(R.id.imgpass5);
		passImage6 = (ImageView) findViewById(R.id.imgpass6);
		passImage7 = (ImageView) findViewById(R.id.imgpass7);
		passImage8 = (ImageView) findViewById(R.id.imgpass8);

		backBtnText = (TextView) findViewById(R.id.back_btn);
		backLabel = (TextView) findViewById(R.id.txtv_back);
		// At zero digits the back label is shown in place of the delete view; updateDots swaps the
		// two as soon as a digit is typed.
		backBtnText.setVisibility(View.GONE);
		backLabel.setVisibility(View.VISIBLE);
		// The label gives the same exit as onBackPressed, returning the style number to
		// CreatePassCodeActivity.
		backLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(), CreatePassCodeActivity.class);
				intent.putExtra("createpasscodestyle1", createStyle);
				startActivity(intent);
				finish();
			}
		});

		// Holds the indicator images. Removal keeps one image per passcode digit with a minimum of
		// four: length 3 or 4 keeps images 1 to 4, length 6 keeps 1 to 6, and length 8 or more
		// keeps all eight.
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.shakelayout);

		// Drop the indicator images beyond the password's length
		if (passwordLength < 5) {
			Log.d("pwd_length","<5");
			layout.removeView(passImage5);
			layout.removeView(passImage6);
			layout.removeView(passImage7);
			layout.removeView(passImage8);
		} else if (passwordLength < 6) {
			Log.d("pwd_length","<6");
			layout.removeView(passImage6);
			layout.removeView(passImage7);
			layout.removeView(passImage8);
		} else if (passwordLength < 7) {
			Log.d("pwd_length","<7");
			layout.removeView(passImage7);
			layout.removeView(passImage8);
		} else if (passwordLength < 8) {
			Log.d("pwd_length","<8");
			layout.removeView(passImage8);
		}

	}

	/**
	 * Redraws the indicators from a digit count. For a count n from 1 to 6 it fills images 1 to n
	 * and empties the rest up to image 6. It shows the delete view and, for styles other than 1,
	 * the number labels.
	 */
	public final void updateDots(Integer length) {
		Log.d("setButtonState", "length: " + length);

		// At counts 1 to 4, images 5 and 6 are reset after the style branch. At counts 5 and 6,
		// every one of images 1 to 6 is set inside the branch.
		if (length == 1) {
			if (styleSetting == 1) {
				passImage1.setImageResource(R.drawable.emoji_0);
				passImage2.setImageResource(R.drawable.open_pass);
				passImage3.setImageResource(R.drawable.open_pass);
				passImage4.setImageResource(R.drawable.open_pass);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);
			} else {
				passImage1.setImageResource(R.drawable.feel_pass);
				passImage2.setImageResource(R.drawable.open_pass);
				passImage3.setImageResource(R.drawable.open_pass);
				passImage4.setImageResource(R.drawable.open_pass);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);

				showNumberLabels();
			}
			passImage5.setImageResource(R.drawable.open_pass);
			passImage6.setImageResource(R.drawable.open_pass);
		} else if (length == 2) {
			if (styleSetting == 1) {
				passImage1.setImageResource(R.drawable.emoji_0);
				passImage2.setImageResource(R.drawable.emoji_0);
				passImage3.setImageResource(R.drawable.open_pass);
				passImage4.setImageResource(R.drawable.open_pass);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);
			} else {
				passImage1.setImageResource(R.drawable.feel_pass);
				passImage2.setImageResource(R.drawable.feel_pass);
				passImage3.setImageResource(R.drawable.open_pass);
				passImage4.setImageResource(R.drawable.open_pass);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);

				showNumberLabels();
			}

			passImage5.setImageResource(R.drawable.open_pass);
			passImage6.setImageResource(R.drawable.open_pass);
		} else if (length == 3) {
			if (styleSetting == 1) {
				passImage1.setImageResource(R.drawable.emoji_0);
				passImage2.setImageResource(R.drawable.emoji_0);
				passImage3.setImageResource(R.drawable.emoji_0);
				passImage4.setImageResource(R.drawable.open_pass);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);
			} else {
				passImage1.setImageResource(R.drawable.feel_pass);
				passImage2.setImageResource(R.drawable.feel_pass);
				passImage3.setImageResource(R.drawable.feel_pass);
				passImage4.setImageResource(R.drawable.open_pass);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);

				showNumberLabels();
			}
			passImage5.setImageResource(R.drawable.open_pass);
			passImage6.setImageResource(R.drawable.open_pass);
		} else if (length == 4) {
			if (styleSetting == 1) {
				passImage1.setImageResource(R.drawable.emoji_0);
				passImage2.setImageResource(R.drawable.emoji_0);
				passImage3.setImageResource(R.drawable.emoji_0);
				passImage4.setImageResource(R.drawable.emoji_0);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);
			} else {
				passImage1.setImageResource(R.drawable.feel_pass);
				passImage2.setImageResource(R.drawable.feel_pass);
				passImage3.setImageResource(R.drawable.feel_pass);
				passImage4.setImageResource(R.drawable.feel_pass);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);

				showNumberLabels();
			}
			passImage5.setImageResource(R.drawable.open_pass);
			passImage6.setImageResource(R.drawable.open_pass);
		} else if (length == 5) {
			if (styleSetting == 1) {
				passImage1.setImageResource(R.drawable.emoji_0);
				passImage2.setImageResource(R.drawable.emoji_0);
				passImage3.setImageResource(R.drawable.emoji_0);
				passImage4.setImageResource(R.drawable.emoji_0);
				passImage5.setImageResource(R.drawable.emoji_0);
				passImage6.setImageResource(R.drawable.open_pass);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);
			} else {
				passImage1.setImageResource(R.drawable.feel_pass);
				passImage2.setImageResource(R.drawable.feel_pass);
				passImage3.setImageResource(R.drawable.feel_pass);
				passImage4.setImageResource(R.drawable.feel_pass);
				passImage5.setImageResource(R.drawable.feel_pass);
				passImage6.setImageResource(R.drawable.open_pass);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);

				showNumberLabels();
			}

		} else if (length == 6) {
			if (styleSetting == 1) {
				passImage1.setImageResource(R.drawable.emoji_0);
				passImage2.setImageResource(R.drawable.emoji_0);
				passImage3.setImageResource(R.drawable.emoji_0);
				passImage4.setImageResource(R.drawable.emoji_0);
				passImage5.setImageResource(R.drawable.emoji_0);
				passImage6.setImageResource(R.drawable.emoji_0);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);
			} else {
				passImage1.setImageResource(R.drawable.feel_pass);
				passImage2.setImageResource(R.drawable.feel_pass);
				passImage3.setImageResource(R.drawable.feel_pass);
				passImage4.setImageResource(R.drawable.feel_pass);
				passImage5.setImageResource(R.drawable.feel_pass);
				passImage6.setImageResource(R.drawable.feel_pass);
				backBtnText.setVisibility(View.VISIBLE);
				backLabel.setVisibility(View.GONE);

				showNumberLabels();
			}

		} else {
			// Any other count, including 0 after a reset and counts above six, empties images 1 to
			// 6 and leaves images 7 and 8 untouched. It also brings back the back label and hides
			// the number labels that showNumberLabels made visible.
			passImage1.setImageResource(R.drawable.open_pass);
			passImage2.setImageResource(R.drawable.open_pass);
			passImage3.setImageResource(R.drawable.open_pass);
			passImage4.setImageResource(R.drawable.open_pass);
			passImage5.setImageResource(R.drawable.open_pass);
			passImage6.setImageResource(R.drawable.open_pass);
			backBtnText.setVisibility(View.GONE);
			backLabel.setVisibility(View.VISIBLE);

			TextView txtNum1 = (TextView) findViewById(R.id.txt_num1);
			txtNum1.setVisibility(View.GONE);

			TextView txtNum2 = (TextView) findViewById(R.id.txt_num2);
			txtNum2.setVisibility(View.GONE);

			TextView txtNum3 = (TextView) findViewById(R.id.txt_num3);
			txtNum3.setVisibility(View.GONE);

			TextView txtNum4 = (TextView) findViewById(R.id.txt_num4);
			txtNum4.setVisibility(View.GONE);

			TextView txtNum5 = (TextView) findViewById(R.id.txt_num5);
			txtNum5.setVisibility(View.GONE);

			TextView txtNum6 = (TextView) findViewById(R.id.txt_num6);
			txtNum6.setVisibility(View.GONE);

			TextView txtNum7 = (TextView) findViewById(R.id.txt_num7);
			txtNum7.setVisibility(View.GONE);

			TextView txtNum8 = (TextView) findViewById(R.id.txt_num8);
			txtNum8.setVisibility(View.GONE);

			TextView txtNum9 = (TextView) findViewById(R.id.txt_num9);
			txtNum9.setVisibility(View.GONE);

			TextView txtNum0 = (TextView) findViewById(R.id.txt_num0);
			txtNum0.setVisibility(View.GONE);
		}

	}

	/**
	 * Makes the ten key digit labels visible. updateDots calls it on every count from 1 to 6
	 * outside style 1, and they stay visible until updateDots reaches its empty-entry branch.
	 */
	public final void showNumberLabels() {
		TextView txtNum1 = (TextView) findViewById(R.id.txt_num1);
		txtNum1.setVisibility(View.VISIBLE);

		TextView txtNum2 = (TextView) findViewById(R.id.txt_num2);
		txtNum2.setVisibility(View.VISIBLE);

		TextView txtNum3 = (TextView) findViewById(R.id.txt_num3);
		txtNum3.setVisibility(View.VISIBLE);

		TextView txtNum4 = (TextView) findViewById(R.id.txt_num4);
		txtNum4.setVisibility(View.VISIBLE);

		TextView txtNum5 = (TextView) findViewById(R.id.txt_num5);
		txtNum5.setVisibility(View.VISIBLE);

		TextView txtNum6 = (TextView) findViewById(R.id.txt_num6);
		txtNum6.setVisibility(View.VISIBLE);

		TextView txtNum7 = (TextView) findViewById(R.id.txt_num7);
		txtNum7.setVisibility(View.VISIBLE);

		TextView txtNum8 = (TextView) findViewById(R.id.txt_num8);
		txtNum8.setVisibility(View.VISIBLE);

		TextView txtNum9 = (TextView) findViewById(R.id.txt_num9);
		txtNum9.setVisibility(View.VISIBLE);

		TextView txtNum0 = (TextView) findViewById(R.id.txt_num0);
		txtNum0.setVisibility(View.VISIBLE);
	}

}
