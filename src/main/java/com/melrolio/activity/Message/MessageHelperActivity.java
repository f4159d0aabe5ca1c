/*
 * Routes to the right screen by the "kkd_msgType" value in the "kkd_user" preferences, starts
 * either MessageActivity or MelroLioActivity, and finishes at once without showing a layout.
 */
package com.melrolio.activity.Message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.melrolio.activity.MelroLioActivity;
import com.melrolio.activity.parent.ExitApplication;

public class MessageHelperActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered so that ExitApplication.exit() can reach it, even though it finishes within
		// onCreate.
		ExitApplication.getInstance().addActivity(this);
		
		Intent intent;
		SharedPreferences pref = this.getSharedPreferences(
				"kkd_user", Context.MODE_PRIVATE);

		// MessageActivity reads this key again and also needs a positive "kkd_msgId", so "msg"
		// with no id still ends at MelroLioActivity.
		String msgType = pref.getString("kkd_msgType", "bid");
		
		// This screen has no layout and only routes. "msg" opens MessageActivity, while "bid", the
		// default, and any unknown type open MelroLioActivity.
		if (msgType.equals("bid")) {
			intent = new Intent(MessageHelperActivity.this, MelroLioActivity.class);

		} else if (msgType.equals("msg")) {
			intent = new Intent(MessageHelperActivity.this, MessageActivity.class);
		} else {
			intent = new Intent(MessageHelperActivity.this, MelroLioActivity.class);
		}
		
		startActivity(intent);
		// Finishing after the start keeps this router off the back stack, so back from the target
		// never returns here.
		finish();
	}
}
