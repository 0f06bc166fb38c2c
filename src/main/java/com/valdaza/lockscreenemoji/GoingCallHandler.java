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
        // Expects the "state" extra sent with phone state changes. Any value other than the three
        // handled below writes nothing.
        String phone_state = intent.getExtras().getString("state");
        preferences = context.getSharedPreferences("com.securesolution.app.lockscreen_preferences", 0);
        // The call's number joins "phone_number_called" once, as the last 6 digits that
        // LostPassActivitY compares. The broadcast carries it only with READ_CALL_LOG.
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        number = number == null ? "" : number.replaceAll("\\D", "");
        number = number.substring(Math.max(0, number.length() - 6));
        String called = preferences.getString("phone_number_called", "");
        if (number.length() > 0 && !Arrays.asList(called.split(",")).contains(number)) {
            preferences.edit().putString("phone_number_called", called.isEmpty() ? number : called + "," + number).apply();
        }
        if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // --- get Hours minutes and Seconds ---
            final Calendar mCalendar = Calendar.getInstance();
            final int hours = mCalendar.get(Calendar.HOUR);
            final int minute = mCalendar.get(Calendar.MINUTE);
            final int sec = mCalendar.get(Calendar.SECOND);
            // Seconds since the start of the current 12-hour half, since HOUR runs 0-11. For
            // example, 3:15:20 PM gives 3*3600 + 15*60 + 20 = 11720. Values repeat every 12 hours.
            final int value = minute * 60 + hours * 3600 + sec;
            // --- Write Pref ---
            incomingCallState = true;
            // Ringing and off-hook both mark a call as in progress.
            final SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("incomming_state", incomingCallState);
            edit.putInt("incomming_recent", value);
            edit.apply();
        } else if (phone_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // --- get Hours minutes and Seconds ---
            final Calendar mCalendar2 = Calendar.getInstance();
            final int hours2 = mCalendar2.get(Calendar.HOUR);
            final int minute2 = mCalendar2.get(Calendar.MINUTE);
            final int sec2 = mCalendar2.get(Calendar.SECOND);
            final int value2 = minute2 * 60 + hours2 * 3600 + sec2;
            // --- Write Pref ---
            incomingCallState = true;
            final SharedPreferences.Editor edit2 = preferences.edit();
            edit2.putBoolean("incomming_state", incomingCallState);
            edit2.putInt("incomming_recent", value2);
            edit2.apply();
        } else if (phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // --- get Hours minutes and Seconds ---
            final Calendar mCalendar3 = Calendar.getInstance();
            final int hours3 = mCalendar3.get(Calendar.HOUR);
            final int minute3 = mCalendar3.get(Calendar.MINUTE);
            final int sec3 = mCalendar3.get(Calendar.SECOND);
            final int value3 = minute3 * 60 + hours3 * 3600 + sec3;
            // --- Write Pref ---
            incomingCallState = false;
            // Idle clears the call flag, but the time is still stored.
            final SharedPreferences.Editor edit3 = preferences.edit();
            edit3.putBoolean("incomming_state", incomingCallState);
            edit3.putInt("incomming_recent", value3);
            edit3.apply();
            final String string = preferences.getString("current_state", "");
            // Brings the unlock screen back after the call if the saved state is "lock".
            if (string.equals("lock")) {
                final Intent intent2 = new Intent(context, UnlockScreeenActivityV1.class);
                // This is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
                // receiver context.
                intent2.addFlags(268435456);
                context.startActivity(intent2);
            }
        }
    }
}
