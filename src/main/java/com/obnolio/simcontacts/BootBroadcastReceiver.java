/*
 * Starts RemindService on any broadcast it receives, but only when Utils.loadOptionFalse reports
 * the "incoming_calls_to_remind" option as true.
 */
package com.obnolio.simcontacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Boot Broadcast Receiver
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Utils.loadOptionFalse(context, "incoming_calls_to_remind")) {
			Intent i = new Intent(context, RemindService.class);
			context.startService(i);
		}
	}
}
