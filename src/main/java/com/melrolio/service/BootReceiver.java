/*
 * Starts MessageService on any broadcast this receiver gets, whatever its action, so the periodic
 * message check begins running.
 */
package com.melrolio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent appIntent = new Intent(context, MessageService.class);
		
		appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startService(appIntent);
		
	}
}
