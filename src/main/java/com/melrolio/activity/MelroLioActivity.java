/*
 * Launcher with no layout: starts MessageService, opens HomeMenu and finishes itself, so Back from
 * the menu does not return here.
 */
package com.melrolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrolio.service.MessageService;

/**
 * 启动页：开启消息服务，进入主菜单
 */
public class MelroLioActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, MessageService.class));
		startActivity(new Intent(this, HomeMenu.class));
		finish();
	}
}
