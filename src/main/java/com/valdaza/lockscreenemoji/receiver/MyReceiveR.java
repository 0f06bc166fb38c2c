/*
 * Opens the unlock screen activity when a broadcast with the custom lock screen action arrives,
 * then logs it; a broadcast with any other action does nothing.
 */
package com.valdaza.lockscreenemoji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valdaza.lockscreenemoji.UnlockScreeenActivityV1;

public class MyReceiveR extends BroadcastReceiver {

	
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.securesolution.app.lockscreen.receiver.CUSTOM_INTENT")){
			

			
			Intent unlockIntent = new Intent(context, UnlockScreeenActivityV1.class);
			  // A receiver's context is not an activity, so startActivity from it needs a new
			  // task.
			  unlockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  context.startActivity(unlockIntent);
			  
		      Log.d("ACTION", "CUSTOM_INTENT");

		}
		
	}

}
