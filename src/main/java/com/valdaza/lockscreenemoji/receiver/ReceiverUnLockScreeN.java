/*
 * Shows the unlock activity on screen on, screen off, boot and a custom broadcast, each time
 * through showLockScreen. Screen on and screen off do nothing while incomming_state is true.
 * Screen on also holds off for 30 seconds after the time stored in incomming_recent. Screen off
 * first saves the system stream volume to MY_PREFS and mutes that stream. Boot locks only when
 * service_enabled is set, and starts the main service first.
 */
package com.valdaza.lockscreenemoji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.valdaza.lockscreenemoji.MainService;
import com.valdaza.lockscreenemoji.UnlockScreeenActivityV1;

import java.util.Calendar;

public class ReceiverUnLockScreeN extends BroadcastReceiver {
	/**
	 * Reassigned on each use, pointing at the main preferences file or at MY_PREFS depending on
	 * which path runs.
	 */
	public SharedPreferences prefs;
	/**
	 * Level of the system stream read at the last screen off, copied to MY_PREFS under
	 * current_volume.
	 */
	public int savedVolume;

	public SharedPreferences prefs_incomming;
	@Override
	public final void onReceive(Context context, Intent intent) {
		prefs_incomming  = context.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
		// A missing key reads as false, so by default the screen paths are not skipped.
		Boolean incomming = prefs_incomming.getBoolean("incomming_state", false);
		Log.d("DEVLOG", "Screen on 000: " + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
			if (incomming) {
				return;
			}
			
			
			int recent = prefs_incomming.getInt("incomming_recent",0);
			Calendar now = Calendar.getInstance();
			// HOUR is the 12-hour field, 0 to 11, so currentTime spans 0 to 43199 and starts again
			// each half day. At 10:15:20 it is 10*3600 + 15*60 + 20 = 36920. A stored 36900 gives
			// a gap of 20, under 30, so the screen is not locked.
			int hour = now.get(Calendar.HOUR);
			int minute = now.get(Calendar.MINUTE);
			int second = now.get(Calendar.SECOND);
			int currentTime = hour * 3600+minute * 60 +second;
			// No lock screen within 30 seconds after the time stored in "incomming_recent". A
			// stored time later than now, as after the half-day wraps, locks.
			if (currentTime - recent < 30 && currentTime >= recent) {
				return ;
			}
			
			
			showLockScreen(context);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			if (incomming) {
				return;
			}
			prefs =  context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
			AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Read before the stream is muted, so current_volume holds the level in use rather
			// than 0.
			savedVolume = manager.getStreamVolume(AudioManager.STREAM_SYSTEM);

         SharedPreferences.Editor editor = prefs.edit();
         editor.putInt("current_volume", savedVolume);
         // commit writes synchronously, so the saved level is stored before the stream is muted.
         editor.commit();

         // Flags of 0 silence the system stream without showing the volume panel or playing a
         // sound.
         manager.setStreamVolume(AudioManager.STREAM_SYSTEM,0, 0);

			 
			 showLockScreen(context);
			}else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
		      Log.d("ACTION", "BOOT_COMPLETED");
		      
		      
		      prefs = context.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
		      Boolean serviceEnabled = prefs.getBoolean("service_enabled", false);
		      if (serviceEnabled) {

		         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		        	 Intent serviceIntent = new Intent(context, MainService.class);
					  serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  context.startForegroundService(serviceIntent);

		        	 showLockScreen(context);
		         } else {
		        	 Intent serviceIntent = new Intent(context, MainService.class);
					  serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  context.startService(serviceIntent);
		        	 showLockScreen(context);
		         }
		      }
		   }else if (intent.getAction().equals("com.securesolution.app.lockscreen.receiver.CUSTOM_INTENT")){
			 
			  showLockScreen(context);

		}
	}
	
	/**
	 * Commits current_state as lock synchronously before starting the activity, so the stored
	 * state already reads lock when the activity opens.
	 */
	public final void showLockScreen(Context context){
		prefs = context.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
		
		String typeLock = prefs.getString("typelock", "");
		 SharedPreferences.Editor editor = prefs.edit();

         editor.putString("current_state", "lock");
         editor.commit();
         
		  Intent unlockIntent = new Intent(context, UnlockScreeenActivityV1.class);
		  unlockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  context.startActivity(unlockIntent);
         
	}

}
