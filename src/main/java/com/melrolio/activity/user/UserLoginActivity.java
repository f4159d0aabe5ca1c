/*
 * Shows the login screen, runs the credential check on a background thread and reports the outcome
 * through a Handler on the UI thread. The login click copies the typed account and password into
 * fields, opens a progress dialog and starts LoginRunnable, which reads those fields. On success
 * it stores the returned token in the kkd_user preferences, sets result code 20 and finishes.
 * loginHandler dismisses the progress dialog and shows a toast chosen by message code. The back
 * key returns result 21, while the header back button opens HomeMenu and the exit button asks for
 * confirmation before calling ExitApplication's exit.
 */
package com.melrolio.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melrolio.activity.HomeMenu;
import com.melrolio.activity.R;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.parent.InHeadLayOut;
import com.melrolio.api.action.UserInfoAction;
import com.melrolio.api.response.UserInfoResponse;

public class UserLoginActivity extends Activity {
	
	/**
	 * Written on the UI thread by the login click just before LoginRunnable starts, then read from
	 * that thread.
	 */
	private String userName;
	private String userPass;
	/**
	 * Filled by LoginRunnable from the server's err text when state is false, and shown by
	 * loginHandler for code 1.
	 */
	private String errMsg;
	private String loginType;
	private SharedPreferences pref;
	/**
	 * Replaced on every login click and dismissed by loginHandler before any toast is shown.
	 */
	private ProgressDialog proDialog;//进度条组件
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread; code 1
	 * shows errMsg, 2 a success toast, 3 a failure toast.
	 */
	Handler loginHandler=new Handler(){
		
		public void handleMessage(Message msg) {
			// proDialog is still null if no login has been started yet.
			if(proDialog!=null){
				proDialog.dismiss();//销毁进度条
			}
			
			switch(msg.what){
				case 1:
					Toast.makeText(UserLoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(UserLoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(UserLoginActivity.this, "登陆失败!", Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView or the call fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.userlogin);
		// Registers this activity with ExitApplication's shared instance, whose exit() the quit
		// confirmation calls.
		ExitApplication.getInstance().addActivity(this); 
		InHeadLayOut inhead=(InHeadLayOut)findViewById(R.id.userlogin_inhead);
		inhead.setHeadTitle("用户登录");
		Intent intentLogin=this.getIntent();
		// Private preferences file in which LoginRunnable stores the session token under
		// kkd_userToken.
		pref =this.getSharedPreferences("kkd_user", MODE_PRIVATE);
		loginType=intentLogin.getStringExtra("loginType");

		//返回
		inhead.setBackListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Goes to HomeMenu and finishes without setting a result, unlike the hardware back
				// key.
				Intent intent = new Intent();
				intent.setClass(UserLoginActivity.this, HomeMenu.class);
				startActivity(intent);
				finish();
			}
		});
		
		//退出
		inhead.setExitListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Id 1 is the only id onCreateDialog builds; after the first call showDialog
				// reuses the cached dialog.
				showDialog(1);
			}
			
		});
		
		Button subBut=(Button)findViewById(R.id.login_btn_login);
		
		subBut.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				EditText editUserName=(EditText)findViewById(R.id.login_edit_account);
				EditText editPassword=(EditText)findViewById(R.id.login_edit_pwd);
				
				userName=editUserName.getText().toString();
				userPass=editPassword.getText().toString();
				
				// Indeterminate and cancelable by the user.
				proDialog=ProgressDialog.show(UserLoginActivity.this, "通讯中..", "通讯中..请稍后....", true,true);//进度条
				// The network call runs off the UI thread; its outcome returns as a message to
				// loginHandler.
				Thread loginThread=new Thread(new LoginRunnable());
				loginThread.start();
			}
			
		});
	}
	
	//捕获返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = this.getIntent();
			// Result 21 lets the caller tell a back-out apart from the success code 20 set by
			// LoginRunnable.
			this.setResult(21, intent);
			this.finish();
		}
		return false;
	}
	
	//创建dialog
	@Override 
	protected Dialog onCreateDialog(int id) { 
		// Any id other than 1 returns null.
		Dialog dialog=null;
		switch(id){
		case 1:
			dialog = buildDialog(UserLoginActivity.this);
			break;
		}
		return dialog;
	}
	
	@Override //初始化dialog
	protected void onPrepareDialog(int id, Dialog dialog) { 
		super.onPrepareDialog(id, dialog); 
	}
	
	//退出确认对话框
	private Dialog buildDialog(Context context) { 
		// create() builds the dialog first, so the title and buttons are set on the AlertDialog
		// itself.
		AlertDialog builder = new AlertDialog.Builder(context).create(); 
		builder.setTitle("确定要退出吗？");
		DialogInterface.OnClickListener l=new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				ExitApplication.getInstance().exit();//关闭所有Activity
			}
		};
		
		// setButton is the positive button and setButton2 the negative one; the empty negative
		// listener leaves only the default dismiss.
		builder.setButton("是",l);
		builder.setButton2("否",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		return builder;
		
	}
	
	/**
	 * Runs on the worker thread and reads userName and userPass, which the click handler sets
	 * before start().
	 */
	class LoginRunnable implements Runnable {
		@Override
		public void run() {
			String username=UserLoginActivity.this.userName;
			String password=UserLoginActivity.this.userPass;
			// Blocking call; the response's state flag picks between the token path and the errMsg
			// path.
			UserInfoResponse res=UserInfoAction.checkLogin(username,password);
			if(res.isState()){
				if(res.getUser()!=null){
	    			// commit() writes synchronously, so the token is saved before the result is
	    			// set and the activity finishes.
	    			pref.edit().putString("kkd_userToken", res.getUser().getToken()).commit();
	    			Intent intent = UserLoginActivity.this.getIntent();
	    			UserLoginActivity.this.setResult(20, intent);
	    			Message m=new Message();
					m.what=2;
					UserLoginActivity.this.loginHandler.sendMessage(m);
					UserLoginActivity.this.finish();
				}else{
					Message m=new Message();
					// A true state with no user object is still reported with code 1, showing
					// errMsg as it currently stands.
					m.what=1;
					UserLoginActivity.this.loginHandler.sendMessage(m);
				}
			}else{
				UserLoginActivity.this.errMsg=res.getErr();
				Message m=new Message();
				m.what=1;
				UserLoginActivity.this.loginHandler.sendMessage(m);
			}
		}
	}
}
