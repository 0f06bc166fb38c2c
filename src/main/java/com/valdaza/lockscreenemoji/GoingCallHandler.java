/*
 * Receives phone-state broadcasts and mirrors each call transition into the shared lock screen
 * preferences. Every broadcast first adds the caller's last six digits to a comma-separated list.
 * It then writes incomming_state, true while ringing or off-hook and false when idle, and
 * incomming_recent, a seconds-of-day stamp. When the phone returns to idle while current_state is
 * lock, UnlockScreeenActivityV1 is started.
 */
package com.valdaza.lockscreenemoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Stores in preferences whether a call is ringing or active, the time of the last state change
 * and the numbers of the calls.
 */
public class GoingCallHandler extends BroadcastReceiver
{
    public SharedPreferences preferences;
    public Boolean incomingCallState;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // A broadcast without extras throws here; the state string is matched against the
        // TelephonyManager state constants below.
        String phone_state = intent.getExtras().getString("state");
        preferences = context.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
        // The call's number joins "phone_number_called" once, as the last 6 digits that
        // LostPassActivitY compares. The broadcast carries it only with READ_CALL_LOG.
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Example: "+1 (555) 123-4567" strips to 15551234567 and keeps 234567. Numbers under six
        // digits stay whole, and a missing number becomes empty and is skipped.
        number = number == null ? "" : number.replaceAll("\\D", "");
        number = number.substring(Math.max(0, number.length() - 6));
        String called = preferences.getString("phone_number_called", "");
        // Splitting an empty list yields one empty entry that never matches a non-empty number, so
        // the first number is stored alone and repeats are never appended.
        if (number.length() > 0 && !Arrays.asList(called.split(",")).contains(number)) {
            preferences.edit().putString("phone_number_called", called.isEmpty() ? number : called + "," + number).apply();
        }
        if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // --- get Hours minutes and Seconds ---
            final Calendar mCalendar = Calendar.getInstance();
            // Calendar.HOUR is on the 12-hour clock, so the stamp runs from 0 to 43199 and repeats
            // twice a day: 14:05:30 gives 2*3600+5*60+30 = 7530, the same as 02:05:30.
            final int hours = mCalendar.get(Calendar.HOUR);
            final int minute = mCalendar.get(Calendar.MINUTE);
            final int sec = mCalendar.get(Calendar.SECOND);
            final int currentTime = minute * 60 + hours * 3600 + sec;
            // --- Write Pref ---
            incomingCallState = true;
            final SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("incomming_state", incomingCallState);
            edit.putInt("incomming_recent", currentTime);
            edit.apply();
        } else if (phone_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // --- get Hours minutes and Seconds ---
            final Calendar mCalendar = Calendar.getInstance();
            final int hours = mCalendar.get(Calendar.HOUR);
            final int minute = mCalendar.get(Calendar.MINUTE);
            final int sec = mCalendar.get(Calendar.SECOND);
            final int currentTime = minute * 60 + hours * 3600 + sec;
            // --- Write Pref ---
            incomingCallState = true;
            // Answering or placing a call counts as active, so the same true flag as ringing is
            // written.
            final SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("incomming_state", incomingCallState);
            edit.putInt("incomming_recent", currentTime);
            edit.apply();
        } else if (phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // --- get Hours minutes and Seconds ---
            final Calendar mCalendar = Calendar.getInstance();
            final int hours = mCalendar.get(Calendar.HOUR);
            final int minute = mCalendar.get(Calendar.MINUTE);
            final int sec = mCalendar.get(Calendar.SECOND);
            final int currentTime = minute * 60 + hours * 3600 + sec;
            // --- Write Pref ---
            incomingCallState = false;
            final SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("incomming_state", incomingCallState);
            edit.putInt("incomming_recent", currentTime);
            edit.apply();
            // The unlock screen is started again after the call ends only when the stored state
            // says the device was locked.
            final String currentState = preferences.getString("current_state", "");
            if (currentState.equals("lock")) {
                final Intent unlockIntent = new Intent(context, UnlockScreeenActivityV1.class);
                // NEW_TASK is needed to start an activity from a receiver context.
                unlockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(unlockIntent);
            }
        }
    }
}
