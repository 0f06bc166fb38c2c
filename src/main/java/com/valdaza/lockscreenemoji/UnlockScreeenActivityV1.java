/*
 * Shows a lock screen as a full-screen window overlay, unlocked either by drawing a saved pattern
 * or by entering a numeric passcode on emoji buttons, chosen by the stored style setting. onCreate
 * first checks permissions on API 23 and above and hands off to the main screen if any is missing;
 * otherwise it inflates one of two layouts into rootView, wires the inputs, adds rootView through
 * the WindowManager, loads a background bitmap and may show an ad banner. A correct passcode
 * (checkPasswordRunnable) or pattern (onPatternDetected) records the unlock in a second
 * preferences file, restores the screen-off timeout saved by onCreate, sets isExiting and
 * finishes. onDestroy removes the overlay and, unless isExiting was set by then, relaunches the
 * activity 500 ms later, so every deliberate exit must set that flag before the delayed check
 * runs. Phone-state listeners update the network icon and close the lock on a call, and a battery
 * receiver updates the battery icon once per registration.
 */
package com.valdaza.lockscreenemoji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.valdaza.lockscreenemoji.LockPatternView.Cell;
import com.valdaza.lockscreenemoji.LockPatternView.OnPatternListener;
import com.rate.lib.AppSelfLib;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

@SuppressWarnings("deprecation")
public class UnlockScreeenActivityV1 extends Activity implements
        OnPatternListener {
    /**
     * Replaced in the passcode layout by the stored password's length; appendDigit refuses digits
     * beyond it, and checkPasswordRunnable treats an entry of exactly this length that does not
     * match as a wrong attempt.
     */
    public int passwordLength = 6;
    public TextView backButtonView;
    /**
     * Points at "MY_PREFS" once onCreate has built the lock; it is reassigned to the same file in
     * several places, and StateListener reads the saved timeout through it.
     */
    public SharedPreferences prefs;
    /**
     * Cleared when a required permission is missing, so onCreate skips building the overlay after
     * it has already called finish and started the main screen; finish does not end onCreate by
     * itself.
     */
    public boolean shouldShowLock = true;
    /**
     * Receives signal-strength changes for the network icon; it and the call listener below are
     * detached with LISTEN_NONE in onDestroy.
     */
    public CustomPhoneStateListener signalListener;
    public TelephonyManager telephonyManager;
    public StateListener phoneStateListener;
    /**
     * Separate handle to the same telephony service, used only to register and later detach the
     * call-state listener.
     */
    public TelephonyManager callTelephonyManager;
    /**
     * Read from count_unlock when the pattern layout opens, and by the passcode check on unlock.
     */
    public int unlockCount = 0;
    /**
     * The img_unlock view present in both layouts; it receives the decoded background and the
     * system UI flags applied on focus gain.
     */
    public ImageView backgroundImage;
    public TextView dateView;
    /**
     * Bitmap decoded for the background; any earlier one is recycled before a new decode.
     */
    public Bitmap backgroundBitmap = null;
    public TextView resultText;
    public LockPatternView patternView;
    /**
     * Cap for the pattern path: count_unlock is written while the loaded count is at most 100, so
     * 100 becomes 101 and 101 stays. The passcode path uses its own limit of 50.
     */
    public int maxUnlockCount = 100;
    /**
     * Root of the overlay, inflated from a_unlock_pattern or a_unlock_passcode; almost every view
     * lookup goes through it, it is added to windowManager at the end of onCreate and removed in
     * onDestroy.
     */
    public ViewGroup rootView;
    public WindowManager windowManager;
    /**
     * Six slot indicators for the passcode; updatePasscodeDots fills the first n of them, and the
     * fifth and sixth are made visible only when the stored password has five or six characters.
     */
    public ImageView pass1Image;
    public ImageView pass2Image;
    public ImageView pass3Image;
    public ImageView pass4Image;
    public ImageView pass5Image;
    public ImageView pass6Image;

    /**
     * The count is raised first and rolled back when it passes passwordLength, so with a length of
     * 4 a fifth press leaves the count at 4 and the entry unchanged. The dots are redrawn before
     * the digit is appended; the caller then schedules the check.
     */
    public final void appendDigit(String str) {
        this.enteredCount++;
        if (this.enteredCount > this.passwordLength) {
            this.enteredCount--;
            return;
        }
        updatePasscodeDots(this.enteredCount);
        this.passcodeBuilder.append(str);
    }

    /**
     * The ten button image ids start as "None", meaning the default emoji drawable; in style 1
     * they are overwritten from the colon-separated config, with the tenth entry belonging to the
     * zero button.
     */
    public String image10Id = "None";
    public String image1Id = "None";
    public String image2Id = "None";
    public String image3Id = "None";
    public String image4Id = "None";
    public String image5Id = "None";
    public String image6Id = "None";
    public String image7Id = "None";
    public String image8Id = "None";
    public String image9Id = "None";
    /**
     * Colon-separated list of ten image ids read from "list_image_btns_emoji_passcode".
     */
    public String emojiConfig;
    /**
     * Set from 0 to 9 at the end of onCreate; the value 5, one case in ten, makes an unlock call
     * AppSelfLib.show.
     */
    public int randomValue;
    public RelativeLayout oneButton;
    public RelativeLayout twoButton;
    public RelativeLayout threeButton;
    public RelativeLayout fourButton;
    public RelativeLayout fiveButton;
    public RelativeLayout sixButton;
    public RelativeLayout sevenButton;
    public RelativeLayout eightButton;
    public RelativeLayout nineButton;
    public RelativeLayout zeroButton;
    /**
     * Holds the digits entered so far; it exists only in the passcode layout and is emptied by
     * clearPasswordRunnable or replaced by a long press on back.
     */
    public StringBuilder passcodeBuilder;
    /**
     * Value 2 selects the pattern layout and any other value the passcode layout. Inside
     * updatePasscodeDots, 1 fills slots with emoji_0 while other values use feel_pass and show the
     * digit labels.
     */
    public int styleSetting = 1;
    /**
     * Marks a deliberate close; the delayed runnable posted by onDestroy reads it 500 ms later and
     * relaunches the lock only when it is still false.
     */
    public boolean isExiting;
    /**
     * Ends the whole process; posted 300 ms after an unlock when the heap is close to its limit.
     */
    public Runnable exitRunnable = new Runnable() {
        @Override
        public final void run() {
            System.exit(0);
        }
    };
    /**
     * Empties the entry, redraws all slots as empty through the count-0 branch of
     * updatePasscodeDots, which also hides the back button and digit labels, and resets the
     * counter, so all three stay in step.
     */
    public Runnable clearPasswordRunnable = new Runnable() {
        @Override
        public final void run() {
            UnlockScreeenActivityV1.this.passcodeBuilder.setLength(0);
            UnlockScreeenActivityV1.this.updatePasscodeDots(Integer.valueOf(0));
            UnlockScreeenActivityV1.this.enteredCount = 0;
        }
    };
    /**
     * Runs 80 ms after each digit. It reads the stored password again on every run, so a changed
     * password takes effect without reopening the lock. An entry shorter than passwordLength that
     * does not match does nothing and waits for more digits.
     */
    public Runnable checkPasswordRunnable = new Runnable() {
        @Override
        public final void run() {
            Vibrator vibrator = (Vibrator) UnlockScreeenActivityV1.this
                    .getSystemService(Context.VIBRATOR_SERVICE);
            UnlockScreeenActivityV1.this.prefs = UnlockScreeenActivityV1.this
                    .getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
            String passcode = UnlockScreeenActivityV1.this.prefs
                    .getString("password", "");
            // On a match the unlock is recorded in the lock-state file before the timeout is
            // restored and the activity closes.
            if (UnlockScreeenActivityV1.this.passcodeBuilder.toString().equals(passcode)) {
                SharedPreferences securePrefs = UnlockScreeenActivityV1.this
                        .getSharedPreferences(
                                "com.securesolution.app.lockscreen_preferences",
                                Context.MODE_PRIVATE);
                Editor editor = securePrefs.edit();
                editor.putString("current_state", "unlock");
                editor.putBoolean("incomming_state", false);
                // The count is reloaded from the file rather than taken from the field, and it
                // only climbs while below 50, so 49 becomes 50 and 50 stays.
                UnlockScreeenActivityV1.this.unlockCount = securePrefs.getInt("count_unlock", 0);
                if (UnlockScreeenActivityV1.this.unlockCount < 50) {
                    editor.putInt(
                            "count_unlock",
                            UnlockScreeenActivityV1.this.unlockCount + 1);
                }
                editor.apply();
                // 12000 ms is the timeout onCreate forces, so a missing key or a saved 12000 means
                // there is nothing to restore. For example, a saved 60000 puts the user's
                // one-minute timeout back; putInt throws without the write-settings permission,
                // and that is ignored.
                int turnOffTime = UnlockScreeenActivityV1.this.prefs.getInt(
                        "system_turn_off_time", 12000);
                if (turnOffTime != 12000) {
                    try {
                        Settings.System.putInt(
                                UnlockScreeenActivityV1.this
                                        .getContentResolver(),
                                "screen_off_timeout", turnOffTime);
                    } catch (Exception e) {
                    }
                }
                // isExiting must be true before onDestroy posts its relaunch check; calling
                // onDestroy directly removes the overlay at once instead of waiting for the
                // framework's callback, and its try blocks absorb the repeated teardown when the
                // framework calls it again.
                UnlockScreeenActivityV1.this.isExiting = true;
                UnlockScreeenActivityV1.this.finish();
                UnlockScreeenActivityV1.this.onDestroy();
                // Example: max 256 MB gives maxHeapMb/6 = 42; with 220 MB allocated,
                // 256 - 220 = 36 < 42, so the process is ended 300 ms later. totalMemory counts
                // heap the runtime has allocated, not only live objects.
                Long maxHeapMb = (Runtime.getRuntime().maxMemory() / 1024) / 1024;
                if ((maxHeapMb-(((Runtime.getRuntime().totalMemory()) / 1024) / 1024))< (maxHeapMb/6) ) {
                    new Handler().postDelayed(exitRunnable, 300);
                } else if (randomValue == 5) {
                    try {
                        AppSelfLib.show(UnlockScreeenActivityV1.this.activityRef);
                    } catch (Exception e) {
                    }
                }
            } else if (UnlockScreeenActivityV1.this.passcodeBuilder.length() == UnlockScreeenActivityV1.this.passwordLength) {
                // Vibrates for 200 ms as feedback for the wrong code.
                vibrator.vibrate(200);
                Handler handler = new Handler();
                // The entry is cleared 220 ms later, so the full row of dots is still visible
                // while the shake animation starts.
                handler.postDelayed(
                        clearPasswordRunnable,
                        220);
                // Shakes the row of slot indicators using the shake animation resource.
                UnlockScreeenActivityV1.this.rootView.findViewById(R.id.lout_dot).startAnimation(
                        AnimationUtils.loadAnimation(
                                UnlockScreeenActivityV1.this, R.anim.shake));
            }
        }
    };
    /**
     * Registered in onResume for the sticky BATTERY_CHANGED broadcast, so onReceive fires at once
     * with the current state. It unregisters itself after one update, giving one icon refresh per
     * registration.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            boolean isCharging = true;
            // The level extra is used as given, defaulting to 0 when absent; a missing status
            // defaults to -1 and counts as not charging.
            int level = intent.getIntExtra("level", 0);
            int status = intent.getIntExtra("status", -1);
            // Charging and full both show the charging icon; anything else shows the plain one.
            if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
                isCharging = status == BatteryManager.BATTERY_STATUS_FULL;
            }
            // updateBatteryIcons throws if a battery view is missing from the overlay. The
            // exception is dropped so the unregister below still runs.
            try {
                UnlockScreeenActivityV1.this.updateBatteryIcons(level,
                        isCharging);
            } catch (Exception e) {
            }
            UnlockScreeenActivityV1.this
                    .unregisterReceiver(UnlockScreeenActivityV1.this.batteryReceiver);
        }
    };
    public Button forgotPassButton;
    public TextView backButton;
    public int enteredCount;
    public OverlayHelper overlayHelper;
    /**
     * Each time it fires it registers batteryReceiver again, which triggers another single icon
     * update; onDestroy unregisters it and ignores the exception thrown if it was not registered.
     */
    public BroadcastReceiver resumeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            UnlockScreeenActivityV1.this.registerReceiver(
                    UnlockScreeenActivityV1.this.batteryReceiver, new IntentFilter(
                            "android.intent.action.BATTERY_CHANGED"));
        }
    };
    /**
     * Same effect as resumeReceiver: any broadcast it receives re-registers the battery receiver
     * for one more update.
     */
    public BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            UnlockScreeenActivityV1.this.registerReceiver(
                    UnlockScreeenActivityV1.this.batteryReceiver, new IntentFilter(
                            "android.intent.action.BATTERY_CHANGED"));
        }
    };
    /**
     * Set to this in onCreate; used as the context for AppSelfLib and for the status bar colour
     * lookup.
     */
    public UnlockScreeenActivityV1 activityRef;

    /**
     * The check runs 80 ms later on the main thread, after the tap handler has returned and the
     * new dot has been set, so a wrong code shows the full row of dots before the shake.
     */
    public final void checkPassword() {
        new Handler().postDelayed(this.checkPasswordRunnable,
                80);
    }

    /**
     * getGsmSignalStrength returns an ASU value from 0 to 31, with 99 for unknown. Bands: 0 or 99
     * give network_0, 1-2 network_1, 3-5 network_2, 6-9 network_3, 10-23 network_4, and 24 or more
     * network_5. For example, ASU 12 shows network_4.
     */
    public class CustomPhoneStateListener extends PhoneStateListener {
        @Override
        public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
            ImageView imgNet;
            super.onSignalStrengthsChanged(signalStrength);
            int asu = signalStrength.getGsmSignalStrength();
            try {
                // The overlay's icon is set before the activity-window lookup is used, so if the
                // second lookup fails the overlay is still updated; the exception is only logged.
                imgNet = (ImageView) UnlockScreeenActivityV1.this.rootView.findViewById(R.id.img_layout_lockscreen_network);
                ImageView imgNet2 = (ImageView) UnlockScreeenActivityV1.this.findViewById(R.id.img_layout_lockscreen_network);
                if (asu == 99 || asu == 0) {
                    imgNet.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                                R.drawable.network_0));
                    imgNet2.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                                R.drawable.network_0));
                }else if (asu < 3) {
                    imgNet.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                            R.drawable.network_1));
                    imgNet2.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                            R.drawable.network_1));
                }else if (asu < 6) {
                    imgNet.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                            R.drawable.network_2));
                    imgNet2.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                            R.drawable.network_2));
                }else if (asu < 10) {
                    imgNet.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                            R.drawable.network_3));
                    imgNet2.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                            R.drawable.network_3));
                }else if (asu < 24) {
                    imgNet.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                            R.drawable.network_4));
                    imgNet2.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                            R.drawable.network_4));
                }else {
                    imgNet.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                            R.drawable.network_5));
                    imgNet2.setImageDrawable(UnlockScreeenActivityV1.this.getResources().getDrawable(
                            R.drawable.network_5));
                }
            } catch (Exception e) {
                Log.d("ex", "set img_network");
            }
        }
    }

    /**
     * Sets the percent text and battery icon on both the overlay view and the activity's own view;
     * the activity sets no content view of its own, so the overlay's views stand in for it.
     * Bands: 0-15, 16-35, 36-55, 56-80, 81-95, above 95. The "z" drawables are the charging
     * variants. A view missing from the overlay throws out of this method.
     */
    public final void updateBatteryIcons(int level, boolean isCharging) {
        ImageView imgBat;
        ImageView imgbat2;
        TextView text = (TextView) this.rootView
                .findViewById(R.id.txv_layout_lockscreen_bettery);
        TextView text2=(TextView) findViewById(R.id.txv_layout_lockscreen_bettery);
        // When the activity's own window has no such view, the overlay's view is used twice, so
        // both calls below update the same view.
        if (text2 == null) text2 = text;
        text.setText(level + "%");
        text2.setText(level + "%");
        imgBat = (ImageView) this.rootView.findViewById(R.id.img_layout_lockscreen_bettery);
        imgbat2= (ImageView) findViewById(R.id.img_layout_lockscreen_bettery);
        if (imgbat2 == null) imgbat2 = imgBat;
        // Each band has a charging variant. For example, level 50 while charging falls in the
        // 36-55 band and shows battery03z; level 96 shows battery06.
        if (level <= 15) {
            if (isCharging) {
                imgBat
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery01z));
                imgbat2.setImageDrawable(getResources().getDrawable(
                        R.drawable.battery01z));
            } else {
                imgBat.setImageDrawable(getResources().getDrawable(
                        R.drawable.battery01));
                imgbat2.setImageDrawable(getResources().getDrawable(
                        R.drawable.battery01));
            }
        } else if (level <= 35) {
            if (isCharging) {
                imgBat
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery02z));
                imgbat2
                 		.setImageDrawable(getResources().getDrawable(
                                R.drawable.battery02z));
            } else {
                imgBat
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery02));
                imgbat2
                .setImageDrawable(getResources().getDrawable(
                        R.drawable.battery02));
            }
        } else if (level <= 55) {
            if (isCharging) {
                imgBat
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery03z));
                imgbat2
                .setImageDrawable(getResources().getDrawable(
                        R.drawable.battery03z));
            } else {
                imgBat
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery03));
                imgbat2
                .setImageDrawable(getResources().getDrawable(
                        R.drawable.battery03));
            }
        } else if (level <= 80) {
            if (isCharging) {
                imgBat
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery04z));
                imgbat2
                 .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery04z));
            } else {
                imgBat
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery04));
                imgbat2
                 .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery04));
            }
        } else if (level <= 95) {
            if (isCharging) {
                imgBat
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery05z));
                imgbat2
                 .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery05z));
            } else {
                imgBat
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery05));
                imgbat2
                .setImageDrawable(getResources().getDrawable(
                               R.drawable.battery05));
            }
        } else {
            if (isCharging) {
                imgBat
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery06z));
                imgbat2
                 .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery06z));
            } else {
                imgBat.setImageDrawable(getResources().getDrawable(
                        R.drawable.battery06));
                imgbat2
                 .setImageDrawable(getResources().getDrawable(
                                R.drawable.battery06));
            }
        }
    }

    /**
     * Counts 1 to 6 fill the first count slots and leave the rest as open_pass, with the back
     * button shown; any other count, including 0 after a clear, resets all six, hides back and
     * hides the digit labels. For example, count 3 in style 2 gives three feel_pass, three
     * open_pass and visible digit labels.
     */
    public final void updatePasscodeDots(Integer count) {
        if (count.intValue() == 1) {
            if (this.styleSetting == 1) {
                this.pass1Image.setImageResource(R.drawable.emoji_0);
                this.pass2Image.setImageResource(R.drawable.open_pass);
                this.pass3Image.setImageResource(R.drawable.open_pass);
                this.pass4Image.setImageResource(R.drawable.open_pass);
                this.backButtonView.setVisibility(View.VISIBLE);
            } else {
                this.pass1Image.setImageResource(R.drawable.feel_pass);
                this.pass2Image.setImageResource(R.drawable.open_pass);
                this.pass3Image.setImageResource(R.drawable.open_pass);
                this.pass4Image.setImageResource(R.drawable.open_pass);
                this.backButtonView.setVisibility(View.VISIBLE);
                showDigitButtons();
            }
            this.pass5Image.setImageResource(R.drawable.open_pass);
            this.pass6Image.setImageResource(R.drawable.open_pass);
            return;
        }
        if (count.intValue() == 2) {
            // Style 1 marks filled slots with the emoji_0 drawable and leaves the digit labels as
            // they are.
            if (this.styleSetting == 1) {
                this.pass1Image.setImageResource(R.drawable.emoji_0);
                this.pass2Image.setImageResource(R.drawable.emoji_0);
                this.pass3Image.setImageResource(R.drawable.open_pass);
                this.pass4Image.setImageResource(R.drawable.open_pass);
                this.backButtonView.setVisibility(View.VISIBLE);
            } else {
                this.pass1Image.setImageResource(R.drawable.feel_pass);
                this.pass2Image.setImageResource(R.drawable.feel_pass);
                this.pass3Image.setImageResource(R.drawable.open_pass);
                this.pass4Image.setImageResource(R.drawable.open_pass);
                this.backButtonView.setVisibility(View.VISIBLE);
                showDigitButtons();
            }
            this.pass5Image.setImageResource(R.drawable.open_pass);
            this.pass6Image.setImageResource(R.drawable.open_pass);
            return;
        }
        if (count.intValue() == 3) {
            if (this.styleSetting == 1) {
                this.pass1Image.setImageResource(R.drawable.emoji_0);
                this.pass2Image.setImageResource(R.drawable.emoji_0);
                this.pass3Image.setImageResource(R.drawable.emoji_0);
                this.pass4Image.setImageResource(R.drawable.open_pass);
                this.backButtonView.setVisibility(View.VISIBLE);
            } else {
                this.pass1Image.setImageResource(R.drawable.feel_pass);
                this.pass2Image.setImageResource(R.drawable.feel_pass);
                this.pass3Image.setImageResource(R.drawable.feel_pass);
                this.pass4Image.setImageResource(R.drawable.open_pass);
                this.backButtonView.setVisibility(View.VISIBLE);
                showDigitButtons();
            }
            this.pass5Image.setImageResource(R.drawable.open_pass);
            this.pass6Image.setImageResource(R.drawable.open_pass);
            return;
        }
        if (count.intValue() == 4) {
            if (this.styleSetting == 1) {
                this.pass1Image.setImageResource(R.drawable.emoji_0);
                this.pass2Image.setImageResource(R.drawable.emoji_0);
                this.pass3Image.setImageResource(R.drawable.emoji_0);
                this.pass4Image.setImageResource(R.drawable.emoji_0);
                this.backButtonView.setVisibility(View.VISIBLE);
            } else {
                this.pass1Image.setImageResource(R.drawable.feel_pass);
                this.pass2Image.setImageResource(R.drawable.feel_pass);
                this.pass3Image.setImageResource(R.drawable.feel_pass);
                this.pass4Image.setImageResource(R.drawable.feel_pass);
                this.backButtonView.setVisibility(View.VISIBLE);
                showDigitButtons();
            }
            this.pass5Image.setImageResource(R.drawable.open_pass);
            this.pass6Image.setImageResource(R.drawable.open_pass);
            return;
        }
        // Counts 5 and 6 set all six slots inside each style branch and return there, unlike
        // counts 1 to 4, which set the last two after the branch.
        if (count.intValue() == 5) {
            if (this.styleSetting == 1) {
                this.pass1Image.setImageResource(R.drawable.emoji_0);
                this.pass2Image.setImageResource(R.drawable.emoji_0);
                this.pass3Image.setImageResource(R.drawable.emoji_0);
                this.pass4Image.setImageResource(R.drawable.emoji_0);
                this.pass5Image.setImageResource(R.drawable.emoji_0);
                this.pass6Image.setImageResource(R.drawable.open_pass);
                this.backButtonView.setVisibility(View.VISIBLE);
                return;
            } else {
                this.pass1Image.setImageResource(R.drawable.feel_pass);
                this.pass2Image.setImageResource(R.drawable.feel_pass);
                this.pass3Image.setImageResource(R.drawable.feel_pass);
                this.pass4Image.setImageResource(R.drawable.feel_pass);
                this.pass5Image.setImageResource(R.drawable.feel_pass);
                this.pass6Image.setImageResource(R.drawable.open_pass);
                this.backButtonView.setVisibility(View.VISIBLE);
                showDigitButtons();
                return;
            }
        }
        if (count.intValue() == 6) {
            if (this.styleSetting == 1) {
                this.pass1Image.setImageResource(R.drawable.emoji_0);
                this.pass2Image.setImageResource(R.drawable.emoji_0);
                this.pass3Image.setImageResource(R.drawable.emoji_0);
                this.pass4Image.setImageResource(R.drawable.emoji_0);
                this.pass5Image.setImageResource(R.drawable.emoji_0);
                this.pass6Image.setImageResource(R.drawable.emoji_0);
                this.backButtonView.setVisibility(View.VISIBLE);
                return;
            } else {
                this.pass1Image.setImageResource(R.drawable.feel_pass);
                this.pass2Image.setImageResource(R.drawable.feel_pass);
                this.pass3Image.setImageResource(R.drawable.feel_pass);
                this.pass4Image.setImageResource(R.drawable.feel_pass);
                this.pass5Image.setImageResource(R.drawable.feel_pass);
                this.pass6Image.setImageResource(R.drawable.feel_pass);
                this.backButtonView.setVisibility(View.VISIBLE);
                showDigitButtons();
                return;
            }
        }
        // Reached for a count of 0 or any value outside 1-6; it is the only branch that hides the
        // back button and the digit labels.
        this.pass1Image.setImageResource(R.drawable.open_pass);
        this.pass2Image.setImageResource(R.drawable.open_pass);
        this.pass3Image.setImageResource(R.drawable.open_pass);
        this.pass4Image.setImageResource(R.drawable.open_pass);
        this.pass5Image.setImageResource(R.drawable.open_pass);
        this.pass6Image.setImageResource(R.drawable.open_pass);
        this.backButtonView.setVisibility(View.GONE);
        TextView tv1 = (TextView) this.rootView.findViewById(R.id.txt_num1);
        tv1.setVisibility(View.GONE);
        TextView tv2 = (TextView) this.rootView.findViewById(R.id.txt_num2);
        tv2.setVisibility(View.GONE);
        TextView tv3 = (TextView) this.rootView.findViewById(R.id.txt_num3);
        tv3.setVisibility(View.GONE);
        TextView tv4 = (TextView) this.rootView.findViewById(R.id.txt_num4);
        tv4.setVisibility(View.GONE);
        TextView tv5 = (TextView) this.rootView.findViewById(R.id.txt_num5);
        tv5.setVisibility(View.GONE);
        TextView tv6 = (TextView) this.rootView.findViewById(R.id.txt_num6);
        tv6.setVisibility(View.GONE);
        TextView tv7 = (TextView) this.rootView.findViewById(R.id.txt_num7);
        tv7.setVisibility(View.GONE);
        TextView tv8 = (TextView) this.rootView.findViewById(R.id.txt_num8);
        tv8.setVisibility(View.GONE);
        TextView tv9 = (TextView) this.rootView.findViewById(R.id.txt_num9);
        tv9.setVisibility(View.GONE);
        TextView tv0 = (TextView) this.rootView.findViewById(R.id.txt_num0);
        tv0.setVisibility(View.GONE);
    }

    /**
     * Makes the labels txt_num0 to txt_num9 visible; updatePasscodeDots calls it only for
     * non-emoji styles, and its reset branch hides them again.
     */
    public final void showDigitButtons() {
        TextView tv1 = (TextView) this.rootView.findViewById(R.id.txt_num1);
        tv1.setVisibility(View.VISIBLE);
        TextView tv2 = (TextView) this.rootView.findViewById(R.id.txt_num2);
        tv2.setVisibility(View.VISIBLE);
        TextView tv3 = (TextView) this.rootView.findViewById(R.id.txt_num3);
        tv3.setVisibility(View.VISIBLE);
        TextView tv4 = (TextView) this.rootView.findViewById(R.id.txt_num4);
        tv4.setVisibility(View.VISIBLE);
        TextView tv5 = (TextView) this.rootView.findViewById(R.id.txt_num5);
        tv5.setVisibility(View.VISIBLE);
        TextView tv6 = (TextView) this.rootView.findViewById(R.id.txt_num6);
        tv6.setVisibility(View.VISIBLE);
        TextView tv7 = (TextView) this.rootView.findViewById(R.id.txt_num7);
        tv7.setVisibility(View.VISIBLE);
        TextView tv8 = (TextView) this.rootView.findViewById(R.id.txt_num8);
        tv8.setVisibility(View.VISIBLE);
        TextView tv9 = (TextView) this.rootView.findViewById(R.id.txt_num9);
        tv9.setVisibility(View.VISIBLE);
        TextView tv0 = (TextView) this.rootView.findViewById(R.id.txt_num0);
        tv0.setVisibility(View.VISIBLE);
    }

    /**
     * The date pattern gives an abbreviated weekday, year, abbreviated month and day, formatted in
     * the default locale. The saved clock colour is applied to date and clock only when it differs
     * from white, so white leaves the layout's own colours.
     */
    public final void updateDateTime() {
        this.dateView = (TextView) this.rootView
                .findViewById(R.id.datetime);
        Calendar c = Calendar.getInstance();
        String str = new SimpleDateFormat("EEE, yyyy MMM dd").format(c
                .getTime());
        this.dateView.setText(str);
        DigitalClock clock = (DigitalClock) this.rootView.findViewById(R.id.digitalClock);
        this.prefs.getString("KEY_CUSTOM_TEXT_CONTENT", null);
        int clockColor = this.prefs.getInt("KEY_CLOCK_TEXT_COLOR", Color.WHITE);
        if (clockColor != Color.WHITE) {
            this.dateView.setTextColor(clockColor);
            clock.setTextColor(clockColor);
        }
        this.prefs.getBoolean("KEY_CUSTOM_TEXT_VISIBLE", true);
    }

    @Override
    @SuppressLint("NewApi")
    public final void onCreate(Bundle savedInstanceState) {
        // activityRef is set before any early exit so later code can use it as a context.
        super.onCreate(savedInstanceState);
        this.activityRef = this;
        Log.d("LCK3456", "onCreate: ");
        // On API 23 and above both write-settings and overlay permission are needed; without them
        // the main screen is brought forward with CLEAR_TOP and this activity finishes. Execution
        // continues into the next check, and shouldShowLock keeps the overlay from being built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(Settings.System.canWrite(this) && Settings.canDrawOverlays(this))) {
                // An existing main screen in the task comes
                // to the top and activities above it are closed.
                Intent i = new Intent(this, MainActivityNew.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                this.isExiting = true;
                this.shouldShowLock = false;
                finish();
                Log.d("LCK3456", "onCreate:2 ");
            }
            int imagePermissionResult;
            String permissionString;
            // The image permission depends on the API level: READ_MEDIA_IMAGES from 33,
            // WRITE_EXTERNAL_STORAGE below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionString = android.Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                permissionString = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            int phonePermissionResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
            imagePermissionResult = ContextCompat.checkSelfPermission(this, permissionString);
            // Both permissions are required.
            if (!(phonePermissionResult == PackageManager.PERMISSION_GRANTED
                    && imagePermissionResult == PackageManager.PERMISSION_GRANTED)) {
                Intent i = new Intent(this, MainActivityNew.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                this.isExiting = true;
                this.shouldShowLock = false;
                finish();
            }
        }
        if (this.shouldShowLock) {
            this.signalListener = new CustomPhoneStateListener();
            this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Signal strength drives the network icon.
            this.telephonyManager.listen(this.signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            this.phoneStateListener = new StateListener();
            this.callTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // An incoming or active call closes the lock screen.
            this.callTelephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            // The current timeout is saved unless it is unreadable (-1) or already the forced
            // 12000. Skipping 12000 keeps a relaunch while locked from overwriting the user's real
            // value. For example, 60000 is saved and the system is set to 12000 until unlock.
            this.prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
            int currentTimeout = Settings.System.getInt(getContentResolver(),
                    "screen_off_timeout", -1);
            Editor prefEditor = this.prefs.edit();
            if (currentTimeout != -1 && currentTimeout != 12000) {
                prefEditor.putInt("system_turn_off_time", currentTimeout);
                prefEditor.apply();
            }
            // putInt throws without the write-settings permission; the failure is ignored and the
            // timeout stays as it was.
            if (currentTimeout != -1) {
                try {
                    Settings.System.putInt(getContentResolver(),
                            "screen_off_timeout", 12000);
                } catch (Exception e) {
                }
            }
            // A missing key gives style 1, the emoji passcode.
            this.styleSetting = this.prefs.getInt("style_setting_num", 1);
            Editor prefsEditor2 = this.prefs.edit();
            // Reset to false every time the lock screen opens.
            prefsEditor2.putBoolean("show_image_style", false);
            prefsEditor2.apply();
            if (this.styleSetting == 2) {
                this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                // Inflated with no parent because the view is later added straight to the
                // WindowManager rather than to the activity.
                this.rootView = (ViewGroup) LayoutInflater
                        .from(this)
                        .inflate(R.layout.a_unlock_pattern,
                                null);
                this.patternView = (LockPatternView) this.rootView
                        .findViewById(R.id.pattern);
                this.resultText = (TextView) this.rootView
                        .findViewById(R.id.result);
                this.backgroundImage = (ImageView) this.rootView
                        .findViewById(R.id.img_unlock);
                this.forgotPassButton = (Button) this.rootView
                        .findViewById(R.id.btnFogotPass);
                // The activity is the pattern listener; calling onPatternCleared here starts with
                // an empty message and the red drawing colour.
                this.patternView.setOnPatternListener(this);
                this.patternView.setVisibility(View.VISIBLE);
                onPatternCleared();
                updateDateTime();
                SharedPreferences sharePref = getSharedPreferences(
                        "com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
                // Loaded here because onPatternDetected uses the field to cap count_unlock.
                this.unlockCount = sharePref.getInt("count_unlock", 0);
                // Touching the background makes the pattern view visible; returning false leaves
                // the touch unconsumed for other handlers.
                this.backgroundImage.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent event) {
                        UnlockScreeenActivityV1.this.patternView
                                .setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                // isExiting is set before finish so the delayed relaunch in onDestroy does not
                // cover the recovery screen.
                this.forgotPassButton
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(
                                        UnlockScreeenActivityV1.this,
                                        LostPassActivitY.class);
                                // NEW_TASK starts the recovery screen in its own task, and
                                // isExiting is set before finish so the relaunch in onDestroy does
                                // not cover it.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                UnlockScreeenActivityV1.this.startActivity(i);
                                UnlockScreeenActivityV1.this.isExiting = true;
                                UnlockScreeenActivityV1.this.finish();
                                UnlockScreeenActivityV1.this.onDestroy();
                            }
                        });
                // A second listener with the same behaviour; it replaces the one set above, as a
                // view keeps one touch listener.
                this.backgroundImage.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent event) {
                        UnlockScreeenActivityV1.this.patternView
                                .setVisibility(View.VISIBLE);
                        return false;
                    }
                });
            } else {
                this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                this.rootView = (ViewGroup) LayoutInflater
                        .from(this)
                        .inflate(R.layout.a_unlock_passcode,
                                null);
                this.backgroundImage = (ImageView) this.rootView
                        .findViewById(R.id.img_unlock);
                // Created only in this layout; the pattern layout leaves it null.
                this.passcodeBuilder = new StringBuilder();
                // Each digit has a display layout, here one_btn, whose background shows the emoji,
                // and a separate press layout, one_btn_press, that takes the tap.
                this.oneButton = (RelativeLayout) this.rootView
                        .findViewById(R.id.one_btn);
                ((RelativeLayout) this.rootView
                        .findViewById(R.id.one_btn_press))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Every digit button appends its digit and then schedules the
                                // delayed check.
                                appendDigit("1");
                                checkPassword();
                            }
                        });
                this.twoButton = (RelativeLayout) this.rootView
                        .findViewById(R.id.two_btn);
                ((RelativeLayout) this.rootView
                        .findViewById(R.id.two_btn_press))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                appendDigit("2");
                                checkPassword();
                            }
                        });
                this.threeButton = (RelativeLayout) this.rootView
                        .findViewById(R.id.three_btn);
                ((RelativeLayout) this.rootView
                        .findViewById(R.id.three_btn_press))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                appendDigit("3");
                                checkPassword();
                            }
                        });
                this.fourButton = (RelativeLayout) this.rootView
                        .findViewById(R.id.four_btn);
                ((RelativeLayout) this.rootView
                        .findViewById(R.id.four_btn_press))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                appendDigit("4");
                                checkPassword();
                            }
                        });
                this.fiveButton = (RelativeLayout) this.rootView
                        .findViewById(R.id.five_btn);
                ((RelativeLayout) this.rootView
                        .findViewById(R.id.five_btn_press))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                appendDigit("5");
                                checkPassword();
                            }
                        });
                this.sixButton = (RelativeLayout) this.rootView
                        .findViewById(R.id.six_btn);
                ((RelativeLayout) this.rootView
                        .findViewById(R.id.six_btn_press))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                appendDigit("6");
                                checkPassword();
                            }
                        });
                this.sevenButton = (RelativeLayout) this.rootView
                        .findViewById(R.id.seven_btn);
                ((RelativeLayout) this.rootView
                        .findViewById(R.id.seven_btn_press))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                appendDigit("7");
                                checkPassword();
                            }
                        });
                this.eightButton = (RelativeLayout) this.rootView
                        .findViewById(R.id.eight_btn);
                ((RelativeLayout) this.rootView
                        .findViewById(R.id.eight_btn_press))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                appendDigit("8");
                                checkPassword();
                            }
                        });
                this.nineButton = (RelativeLayout) this.rootView
                        .findViewById(R.id.nine_btn);
                ((RelativeLayout) this.rootView
                        .findViewById(R.id.nine_btn_press))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                appendDigit("9");
                                checkPassword();
                            }
                        });
                this.zeroButton = (RelativeLayout) this.rootView
                        .findViewById(R.id.zero_btn);
                ((RelativeLayout) this.rootView
                        .findViewById(R.id.zero_btn_press))
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                appendDigit("0");
                                checkPassword();
                            }
                        });
                this.backButton = (TextView) this.rootView
                        .findViewById(R.id.back_btn);
                // Removes the last digit and lowers the count so both stay equal; a press on an
                // empty entry does nothing.
                this.backButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UnlockScreeenActivityV1.this.passcodeBuilder
                                .length() > 0) {
                            UnlockScreeenActivityV1.this.enteredCount--;
                            UnlockScreeenActivityV1.this.passcodeBuilder
                                    .deleteCharAt(UnlockScreeenActivityV1.this.passcodeBuilder
                                            .length() - 1);
                            UnlockScreeenActivityV1.this
                                    .updatePasscodeDots(Integer
                                            .valueOf(UnlockScreeenActivityV1.this.enteredCount));
                        }
                    }
                });
                // Clears the whole entry. Returning false leaves the long press unconsumed, so the
                // click handler may still run on release, and it then sees an empty entry and does
                // nothing.
                this.backButton
                        .setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public final boolean onLongClick(View view) {
                                UnlockScreeenActivityV1.this.enteredCount = 0;
                                UnlockScreeenActivityV1.this.passcodeBuilder = new StringBuilder();
                                UnlockScreeenActivityV1.this
                                        .updatePasscodeDots(Integer
                                                .valueOf(UnlockScreeenActivityV1.this.enteredCount));
                                return false;
                            }
                        });
                this.prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
                // An empty string means no emoji images have been chosen yet.
                this.emojiConfig = this.prefs.getString("list_image_btns_emoji_passcode", "");
                if (this.styleSetting == 1) {
                    if (this.emojiConfig.equals("")) {
                        // With no saved config the string is rebuilt from the defaults, giving ten
                        // "None" entries.
                        this.emojiConfig = this.image1Id + ":" + this.image2Id + ":" + this.image3Id + ":" + this.image4Id + ":" + this.image5Id + ":" + this.image6Id + ":" + this.image7Id + ":" + this.image8Id + ":" + this.image9Id + ":" + this.image10Id;
                    }
                    String[] imageStr = this.emojiConfig.split(":");
                    // At least ten parts are required; a shorter list such as "a:b" keeps all
                    // defaults. String.split drops trailing empty parts, so a config ending in
                    // empty entries can fall short of ten.
                    if (imageStr.length > 9) {
                        this.image1Id = imageStr[0];
                        this.image2Id = imageStr[1];
                        this.image3Id = imageStr[2];
                        this.image4Id = imageStr[3];
                        this.image5Id = imageStr[4];
                        this.image6Id = imageStr[5];
                        this.image7Id = imageStr[6];
                        this.image8Id = imageStr[7];
                        this.image9Id = imageStr[8];
                        this.image10Id = imageStr[9];
                    }
                }
                Log.d("AAA", "image_1:" + this.image1Id);
                // "None" selects the bundled emoji for that digit; any other value is parsed as a
                // drawable resource id. A non-numeric value throws NumberFormatException and an
                // unknown id throws from setBackgroundResource, and both fall back to the bundled
                // emoji.
                if (this.image1Id.equals("None") || this.image1Id == null) {
                    this.oneButton.setBackgroundResource(R.drawable.emoji_1);
                } else {
                    try {
                        this.oneButton.setBackgroundResource(Integer
                                .parseInt(this.image1Id));
                    } catch (Exception e) {
                        this.oneButton.setBackgroundResource(R.drawable.emoji_1);
                    }
                }
                if (this.image2Id.equals("None") || this.image2Id == null) {
                    this.twoButton.setBackgroundResource(R.drawable.emoji_2);
                } else {
                    try {
                        this.twoButton.setBackgroundResource(Integer
                                .parseInt(this.image2Id));
                    } catch (Exception e) {
                        this.twoButton.setBackgroundResource(R.drawable.emoji_2);
                    }
                }
                if (this.image3Id.equals("None") || this.image3Id == null) {
                    this.threeButton.setBackgroundResource(R.drawable.emoji_3);
                } else {
                    try {
                        this.threeButton.setBackgroundResource(Integer
                                .parseInt(this.image3Id));
                    } catch (Exception e) {
                        this.threeButton.setBackgroundResource(R.drawable.emoji_3);
                    }
                }
                if (this.image4Id.equals("None") || this.image4Id == null) {
                    this.fourButton.setBackgroundResource(R.drawable.emoji_4);
                } else {
                    try {
                        this.fourButton.setBackgroundResource(Integer
                                .parseInt(this.image4Id));
                    } catch (Exception e) {
                        this.fourButton.setBackgroundResource(R.drawable.emoji_4);
                    }
                }
                if (this.image5Id.equals("None") || this.image5Id == null) {
                    this.fiveButton.setBackgroundResource(R.drawable.emoji_5);
                } else {
                    try {
                        this.fiveButton.setBackgroundResource(Integer
                                .parseInt(this.image5Id));
                    } catch (Exception e) {
                        this.fiveButton.setBackgroundResource(R.drawable.emoji_5);
                    }
                }
                if (this.image6Id.equals("None") || this.image6Id == null) {
                    this.sixButton.setBackgroundResource(R.drawable.emoji_6);
                } else {
                    try {
                        this.sixButton
                                .setBackgroundResource(Integer.parseInt(this.image6Id));
                    } catch (Exception e) {
                        this.sixButton.setBackgroundResource(R.drawable.emoji_6);
                    }
                }
                if (this.image7Id.equals("None") || this.image7Id == null) {
                    this.sevenButton.setBackgroundResource(R.drawable.emoji_7);
                } else {
                    try {
                        this.sevenButton.setBackgroundResource(Integer
                                .parseInt(this.image7Id));
                    } catch (Exception e) {
                        this.sevenButton
                                .setBackgroundResource(R.drawable.emoji_7);
                    }
                }
                if (this.image8Id.equals("None") || this.image8Id == null) {
                    this.eightButton.setBackgroundResource(R.drawable.emoji_8);
                } else {
                    try {
                        this.eightButton
                                .setBackgroundResource(Integer.parseInt(this.image8Id));
                    } catch (Exception e) {
                        this.eightButton
                                .setBackgroundResource(R.drawable.emoji_8);
                    }
                }
                if (this.image9Id.equals("None") || this.image9Id == null) {
                    this.nineButton.setBackgroundResource(R.drawable.emoji_9);
                } else {
                    try {
                        this.nineButton
                                .setBackgroundResource(Integer.parseInt(this.image9Id));
                    } catch (Exception e) {
                        this.nineButton
                                .setBackgroundResource(R.drawable.emoji_9);
                    }
                }
                // The zero button takes the tenth config entry, image10Id, and defaults to
                // emoji_0.
                if (this.image10Id.equals("None") || this.image10Id == null) {
                    this.zeroButton.setBackgroundResource(R.drawable.emoji_0);
                } else {
                    try {
                        this.zeroButton
                                .setBackgroundResource(Integer.parseInt(this.image10Id));
                    } catch (Exception e) {
                        this.zeroButton
                                .setBackgroundResource(R.drawable.emoji_0);
                    }
                }
                this.pass1Image = (ImageView) this.rootView
                        .findViewById(R.id.imgpass1);
                this.pass2Image = (ImageView) this.rootView
                        .findViewById(R.id.imgpass2);
                this.pass3Image = (ImageView) this.rootView
                        .findViewById(R.id.imgpass3);
                this.pass4Image = (ImageView) this.rootView
                        .findViewById(R.id.imgpass4);
                this.pass5Image = (ImageView) this.rootView
                        .findViewById(R.id.imgpass5);
                this.pass6Image = (ImageView) this.rootView
                        .findViewById(R.id.imgpass6);
                this.prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
                String storedPassword = this.prefs.getString("password", "");
                // Only the fifth and sixth slots depend on the stored length: five characters show
                // the fifth, six show both.
                if (storedPassword.length() == 5) {
                    this.pass5Image.setVisibility(View.VISIBLE);
                } else if (storedPassword.length() == 6) {
                    this.pass5Image.setVisibility(View.VISIBLE);
                    this.pass6Image.setVisibility(View.VISIBLE);
                }
                // For example, a stored "1234" gives 4, so appendDigit refuses a fifth digit and
                // the check treats four wrong digits as a failed attempt.
                this.passwordLength = storedPassword.length();
                this.backButtonView = (TextView) this.rootView
                        .findViewById(R.id.back_btn);
                updateDateTime();
                // A missing custom text keeps the layout's own text, while the colour is always
                // applied and defaults to white.
                TextView customText = (TextView) this.rootView.findViewById(R.id.custom_text);
                String strCusTextContent = this.prefs.getString(
                        "KEY_CUSTOM_TEXT_CONTENT", null);
                if (strCusTextContent != null) {
                    customText.setText(strCusTextContent);
                }
                int cusTextColor = this.prefs.getInt("KEY_CUSTOM_TEXT_COLOR",
                        Color.WHITE);
                customText.setTextColor(cusTextColor);
                int clockColor = this.prefs.getInt("KEY_CLOCK_TEXT_COLOR",
                        Color.WHITE);
                boolean isCusTextVisible = this.prefs.getBoolean(
                        "KEY_CUSTOM_TEXT_VISIBLE", true);
                // The text keeps its space in the layout.
                if (!Boolean.valueOf(isCusTextVisible)) {
                    customText.setVisibility(View.INVISIBLE);
                }
            }
            // These are applied to the activity's own window first; the same object is then
            // reworked for the overlay.
            LayoutParams localLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.TYPE_SYSTEM_ALERT,
                    LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

            // The application-context WindowManager replaces the one fetched in the branches; the
            // overlay is added through it here and removed through it in onDestroy.
            this.windowManager = (WindowManager) getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            // Applies the first form of these params to the activity's own window before the
            // object is changed.
            getWindow().setAttributes(localLayoutParams);

            // OPAQUE replaces the translucent format for the overlay.
            localLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            localLayoutParams.width = LayoutParams.MATCH_PARENT;
            localLayoutParams.height = LayoutParams.MATCH_PARENT;
            localLayoutParams.format = PixelFormat.OPAQUE;
            // Overlay type by API level: TYPE_SYSTEM_ALERT before 21, TYPE_PHONE for 21-25, and
            // TYPE_APPLICATION_OVERLAY from 26, the only overlay type apps may use there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                localLayoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

					localLayoutParams.type = LayoutParams.TYPE_PHONE;
				} else {
					localLayoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
				}
			}

            // From API 21 the flags are replaced outright with FLAG_LAYOUT_IN_SCREEN, which drops
            // the two touch flags set above. Before 21 they are kept and translucent status
            // is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                localLayoutParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            } else {
                localLayoutParams.flags |= LayoutParams.FLAG_TRANSLUCENT_STATUS;
                getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Below API 21 the status and navigation bars are tinted through
                // SystemBarTintManager.
                SystemBarTintManager tintManager = new SystemBarTintManager(
                        this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
            }
            // Adding the view needs overlay permission on API 23 and above, which the start of
            // onCreate checked.
            this.windowManager.addView(this.rootView, localLayoutParams);
            // Sets system UI visibility flags on the overlay; onWindowFocusChanged applies its own
            // flag value to the activity window and background when focus returns.
            rootView.setSystemUiVisibility(5890);
			
			// On API 21 and above the activity window draws its own status bar background in the
			// transfer colour.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(ContextCompat.getColor(activityRef,R.color.transfer));
			}

            // The background is chosen in order: a bundled asset named by "imagebackground", then
            // a device file path from "deviceimagebackground", then the bundled
            // "imagebackground/1.jpg". Each decode is sampled to the screen size in pixels.
            final String imgBackgroundId = this.prefs.getString("imagebackground", "");
            final String deviceImageBackground = this.prefs.getString("deviceimagebackground", "");
            try {
                // Any bitmap still held is released before a new one is decoded.
                if (this.backgroundBitmap != null) {
                    this.backgroundBitmap.recycle();
                    this.backgroundBitmap = null;
                }
                if (!imgBackgroundId.equals("")) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(
                            metrics);
                    int height = metrics.heightPixels;
                    int width = metrics.widthPixels;
                    this.backgroundBitmap= FileUtil.decodeSampledBitmapFromAsset(
                            UnlockScreeenActivityV1.this, "imagebackground/"
                                    + imgBackgroundId, width, height);
                } else if (!deviceImageBackground.equals("")) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(
                            metrics);
                    int height2 = metrics.heightPixels;
                    int width2 = metrics.widthPixels;
                    // A device file that cannot be decoded falls back to the bundled default
                    // image.
                    try {
                        this.backgroundBitmap = FileUtil
                                .decodeSampledBitmapFromUri(
                                        UnlockScreeenActivityV1.this, Uri
                                                .fromFile(new File(
                                                        deviceImageBackground)),
                                        width2, height2);
                    } catch (Exception e) {
                        this.backgroundBitmap = FileUtil
                                .decodeSampledBitmapFromAsset(
                                        UnlockScreeenActivityV1.this,
                                        "imagebackground/1.jpg", width2, height2);
                    }
                } else {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(
                            metrics);
                    int height3 = metrics.heightPixels;
                    int width3 = metrics.widthPixels;
                    this.backgroundBitmap= FileUtil.decodeSampledBitmapFromAsset(
                            UnlockScreeenActivityV1.this,
                            "imagebackground/1.jpg", width3, height3);
                }
                // A null decode leaves the image view as the layout set it; exceptions and
                // OutOfMemoryError are swallowed for the same result.
                if (this.backgroundBitmap != null) {
                    this.backgroundImage.setImageBitmap(this.backgroundBitmap);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
            // The date text is set again here without the clock colour logic of updateDateTime, so
            // colours set there are kept.
            this.dateView = (TextView) this.rootView
                    .findViewById(R.id.datetime);
            Calendar c = Calendar.getInstance();
            String str = new SimpleDateFormat("EEE, yyyy MMM dd")
                    .format(c.getTime());
            this.dateView.setText(str);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            // The banner is added only on screens of at least 480 by 800 pixels; smaller screens
            // leave the ad container as the layout defines it.
            if (widthPixels >= 480 && heightPixels >= 800) {
                final FrameLayout adContainer = (FrameLayout) rootView.findViewById(R.id.adView);
                final AdView adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.admob_banner_id));
                adContainer.removeAllViews();
                adContainer.addView(adView);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float widthPixels2 = outMetrics.widthPixels;
                float density = outMetrics.density;
                // Ad width in dp. For example, 1080 pixels at density 2.625 gives 411.
                int adWidth = (int) (widthPixels2 / density);
                AdSize adSize = AdSize.BANNER;
                Context context = getApplicationContext();
                if (context == null) {
                    context = this;
                }
                Resources r = context.getResources();
                int adHeight = -1;
                if (!(r == null || r.getDisplayMetrics() == null || r.getConfiguration() == null)) {
                    // Screen height in dp, used for the height cap; it stays -1 only when
                    // resources or their metrics are unavailable, which selects AdSize.INVALID.
                    adHeight = (int) Math.round(((double) (r.getDisplayMetrics().heightPixels / r.getDisplayMetrics().density)));
                }
                if (adHeight == -1) {
                    adSize = AdSize.INVALID;
                } else {
                    // The height cap is 15% of the screen height, at most 90. For example, 891 dp
                    // gives 134, capped to 90.
                    int heightCap = Math.min(90, Math.round(((float) adHeight) * 0.15f));
                    int maxHeight;
                    // The width tiers set the preferred banner height. For example, a width of 411
                    // falls in the last tier: 411/320*50 rounds to 64, min(64, 90) is 64 and
                    // max(64, 50) keeps 64, so the size is 411 by 64.
                    if (adWidth > 655) {
                        maxHeight = Math.round((((float) adWidth) / 728.0f) * 90.0f);
                    } else if (adWidth > 632) {
                        maxHeight = 81;
                    } else if (adWidth > 526) {
                        maxHeight = Math.round((((float) adWidth) / 468.0f) * 60.0f);
                    } else if (adWidth > 432) {
                        maxHeight = 68;
                    } else {
                        maxHeight = Math.round((((float) adWidth) / 320.0f) * 50.0f);
                    }
                    adSize = new AdSize(adWidth, Math.max(Math.min(maxHeight, heightCap), 50));
                }
                adSize.d = true;
                adView.setAdSize(adSize);
                AdRequest.Builder b = new AdRequest.Builder();
                adView.loadAd(b.build());
                // The container is shown when an ad loads and hidden when loading fails.
                adView.setAdListener(new AdListener() {

                    @Override
                    public final void onAdFailedToLoad(LoadAdError error) {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onAdLoaded() {
                        adContainer.setVisibility(View.VISIBLE);
                    }

                });

            }
        }
        // OverlayHelper's dialog is created and shown only if none exists; onDestroy dismisses it and
        // clears the field.
        this.overlayHelper = new OverlayHelper();
        // Any exception from creating or showing the dialog is ignored, and the lock stays up
        // without it.
        try {
            if (this.overlayHelper.overlayDialog == null) {
                this.overlayHelper.overlayDialog = new OverlayHelper.OverlayDialog(this);
                this.overlayHelper.overlayDialog.show();
            }
        } catch (Exception e) {
        }
        // Drawn last so each launch gets a new value from 0 to 9.
        this.randomValue = new Random().nextInt(10);
    }

    /**
     * Closes the lock screen when a call rings or is active. It marks the activity as
     * exiting so the relaunch in onDestroy is skipped.
     */
    public class StateListener extends PhoneStateListener {
        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // The user's screen timeout is put back, as on unlock.
                    int turnOffTime = UnlockScreeenActivityV1.this.prefs.getInt(
                            "system_turn_off_time", 12000);
                    // As on unlock, a saved 12000 or a missing key means there is nothing to
                    // restore.
                    if (turnOffTime != 12000) {
                        try {
                            Settings.System.putInt(getContentResolver(),
                                    "screen_off_timeout", turnOffTime);
                        } catch (Exception e) {
                        }
                    }
                    // isExiting is set after onDestroy here, which still works because onDestroy
                    // only posts the relaunch check and reads the flag 500 ms later.
                    UnlockScreeenActivityV1.this.finish();
                    UnlockScreeenActivityV1.this.onDestroy();
                    UnlockScreeenActivityV1.this.isExiting = true;
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onDestroy() {
        Log.d("LCK3456", "onDestroy: ");
        // Each teardown step has its own try block, so one failure does not skip the rest; this
        // also lets the method run twice, once called directly on unlock and once by the
        // framework.
        try {
            if (this.signalListener != null) {
                this.telephonyManager
                        .listen(this.signalListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.phoneStateListener != null) {
                this.callTelephonyManager
                        .listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.windowManager != null && this.rootView != null) {
                // Removing the overlay throws when it is not attached, for instance on the second
                // call; that exception is printed and ignored.
                this.windowManager.removeView(this.rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that is ignored here.
            unregisterReceiver(this.resumeReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(this.restartReceiver);
        } catch (Exception e) {
        }
        try {
            // Dismisses the OverlayHelper dialog and clears the field, so a later call skips it.
            Dialog dialog = this.overlayHelper.overlayDialog;
            if (dialog != null) {
                dialog.dismiss();
                this.overlayHelper.overlayDialog = null;
            }
        } catch (Exception e) {
        }
        // Relaunch the lock screen unless it was closed on purpose
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restarts with the same launch intent and no transition animation, so a lock
                // screen closed by the system or the user reappears half a second later.
                if (!UnlockScreeenActivityV1.this.isExiting) {
                    UnlockScreeenActivityV1.this
                            .startActivity(UnlockScreeenActivityV1.this
                                    .getIntent());
                    UnlockScreeenActivityV1.this.overridePendingTransition(
                            0, 0);
                }
            }
        },
                500);
        super.onDestroy();
    }

    /**
     * HOME, BACK and MENU are consumed so they do nothing on the lock screen. Other
     * keys pass through.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each consumed key is reported as handled by returning true; only HOME and BACK are
        // logged.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.d("HOME", "ok");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("BACK", "ok");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onPause() {
        // Tries to bring this task back to the front whenever the activity pauses; moveTaskToFront
        // needs the reorder-tasks permission, and failures are printed.
        super.onPause();
        try {
            ActivityManager am = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.moveTaskToFront(getTaskId(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("LCK3456", "onResume: ");
        // Overlay permission can be revoked while the lock is running; in that case the main
        // screen is shown and this activity exits on purpose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent i = new Intent(this, MainActivityNew.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            this.isExiting = true;
            Log.d("LCK3456", "onCreate:2 ");
        } else {
            // The sticky BATTERY_CHANGED broadcast is delivered straight away, so each resume
            // gives one icon update before the receiver unregisters itself.
            registerReceiver(this.batteryReceiver, new IntentFilter(
                    "android.intent.action.BATTERY_CHANGED"));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.d("LCK3456", "ononStop: ");
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("lockdebug9488", "focus");
        // On losing focus, for example when the notification shade opens,
        // StatusBarManager.collapse is called through reflection to close it; any failure is
        // ignored.
        if (!hasFocus) {
            try {
                Object statusbarService = getSystemService("status_bar");
                Method collapse = Class.forName("android.app.StatusBarManager").getMethod(
                        "collapse");
                collapse.setAccessible(true);
                collapse.invoke(statusbarService);
            } catch (Exception e) {
            }
        }
        if (hasFocus) {
            // On regaining focus the same flag value is applied to the activity's decor view and
            // the background image.
            getWindow().getDecorView().setSystemUiVisibility(5894);
            this.backgroundImage.setSystemUiVisibility(5894);
        }
    }

    /**
     * Reads the saved pattern object from the complex preferences file; it returns its cell list,
     * or null when nothing was saved.
     */
    public final List<Cell> loadSavedPattern(Context context) {

        List<Cell> cellList = null;
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context,
                "PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY");
        ListCellComplexPref listCellComplexPref = (ListCellComplexPref) complexPreferences
                .getObject("PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE");

        if (listCellComplexPref != null) {
            cellList = listCellComplexPref.cells;
        }
        return cellList;
    }

    @Override
    public final void onPatternStart() {
        // Clears any error message as soon as a new pattern begins.
        resultText.setText("");
    }

    @Override
    public final void onPatternDetected(List<Cell> pattern) {
        // A missing saved pattern skips the check below and closes the lock.
        List<Cell> savedPattern = loadSavedPattern(this.getApplicationContext());
        Context context = this.getApplicationContext();
        if (savedPattern != null) {

            // isRightPattern loads the saved pattern again and compares it cell by cell.
            if (isRightPattern(context, pattern)) {
                patternView.setDrawingColor(LockPatternView.DrawingColor.YELLOW);

                prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
                Calendar c = Calendar.getInstance();
                int hours = c.get(Calendar.HOUR);
                int minutes = c.get(Calendar.MINUTE);
                int sec = c.get(Calendar.SECOND);
                // Calendar.HOUR is 0-11, so the stored value counts seconds within the current
                // half day. For example, 3:25:10 PM gives 3*3600 + 25*60 + 10 = 12310.
                int recent_unlock = hours * 3600 + minutes * 60 + sec;
                SharedPreferences securePrefs = getSharedPreferences(
                        "com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
                Editor ed = securePrefs.edit();
                ed.putString("current_state", "unlock");
                ed.putBoolean("incomming_state", false);
                ed.putInt("recent_unlock", recent_unlock);
                // The count is written while it is at most maxUnlockCount, so it stops at 101.
                if (unlockCount <= maxUnlockCount) {
                    ed.putInt("count_unlock", unlockCount + 1);
                }
                ed.apply();
                // Cai dat lai tg sleep cua he thong :
                int systemTurnOffTime = prefs.getInt("system_turn_off_time",
                        12000);
                // Restores the timeout saved by onCreate, as the passcode path does.
                if (systemTurnOffTime != 12000) {
                    try {
                        Settings.System.putInt(getContentResolver(),
                                Settings.System.SCREEN_OFF_TIMEOUT,
                                systemTurnOffTime);
                    } catch (Exception e) {
                    }
                }

                // isExiting must be set before onDestroy posts its relaunch check.
                isExiting = true;
                finish();
                onDestroy();
                // Unlike the passcode path, the prompt here is shown regardless of memory and
                // before the low-memory check.
                if (this.randomValue == 5) {
                    try {
                        AppSelfLib.show(context);
                    } catch (Exception e) {
                    }
                }

                // Same low-memory rule as the passcode path: when free heap is below a sixth of
                // the maximum, the process ends 300 ms later.
                Long maxHeapMb = (Runtime.getRuntime().maxMemory() / 1024) / 1024;
                if ((maxHeapMb-(((Runtime.getRuntime().totalMemory()) / 1024) / 1024))< (maxHeapMb/6) ) {
                    new Handler().postDelayed(exitRunnable, 300);
                }
            } else {
                // A wrong pattern shows the error text, and the reset runs 1.5 s later.
                new Handler().postDelayed(clearErrorRunnable, 1500);
                resultText
                        .setText(R.string.error_password);

            }
        } else {
            // Neu pattern chua duoc cai dat
            finish();
            // The lock is closed without a check when no pattern exists; isExiting is set after
            // onDestroy, which is still in time for the delayed relaunch check.
            onDestroy();
            isExiting = true;
        }

    }

    /**
     * Clears the drawn pattern and the error message 1.5 s after a wrong attempt, so the user can
     * try again.
     */
    public Runnable clearErrorRunnable = new Runnable() {
        @Override
        public void run() {
            if ((String) resultText.getText() != "") {
                patternView.resetPattern();
                resultText.setText("");
            }
        }
    };

    @Override
    public final void onPatternCleared() {
        // Also called from onCreate, so each new attempt starts with an empty message and the red
        // drawing colour.
        this.resultText.setText("");
        this.patternView.setDrawingColor(LockPatternView.DrawingColor.RED);
    }

    /**
     * The saved pattern must be non-null, which onPatternDetected checks first. Patterns match
     * only with equal length and the same row and column at each index, so order matters. For
     * example, saved (0,0),(0,1),(1,1) against drawn (0,0),(1,1),(0,1) fails at the second cell.
     */
    private boolean isRightPattern(Context context, List<Cell> drawnPattern) {
        List<Cell> savedPattern = loadSavedPattern(context);
        if (drawnPattern.size() == savedPattern.size()) {
            for (int i = 0; i < savedPattern.size(); i++) {
                if (savedPattern.get(i).column != drawnPattern.get(i).column
                        || savedPattern.get(i).row != drawnPattern.get(i).row) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cells added while drawing need no handling; only the finished pattern is checked.
     */
    @Override
    public final void onPatternCellAdded(List<Cell> pattern) {
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

}
