/*
 * Main menu screen that registers itself with ExitApplication and wires two radio buttons:
 * radio_button0 opens HomePageActivity and radio_button2 opens AboutActivity, while other buttons
 * get no listener here.
 */
package com.melrolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.user.AboutActivity;

/**
 * 主菜单：首页和我的账户
 */
public class HomeMenu extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homemenu);
		ExitApplication.getInstance().addActivity(this);

		findViewById(R.id.radio_button0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeMenu.this, HomePageActivity.class));
			}
		});
		findViewById(R.id.radio_button2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeMenu.this, AboutActivity.class));
			}
		});
	}
}
