/*
 * Withdrawal screen that loads the logged-in user's cash account summary and then lets the user
 * submit an amount and a payment password. It needs a token stored in the "kkd_user" preferences;
 * without one it launches UserLoginActivity and reacts to the outcome in onActivityResult. One
 * GetDataTask class serves both requests and picks its branch from the shared state field. Its
 * phases pass results through isLoad, isSub, errMsg and userCash. Every exit path sets result 21,
 * or 20 once a withdrawal has succeeded.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolio.activity.HomeMenu;
import com.melrolio.activity.R;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.parent.InHeadLayOut;
import com.melrolio.api.action.UserInfoAction;
import com.melrolio.api.response.PutCashResponse;
import com.melrolio.api.response.UserCashResponse;
import com.melrolio.api.vo.UserCashInfo;

public class PutCashActivity extends Activity {
	private ProgressBar loadBar;
	private ProgressDialog proDialog;
	
	private TextView t_amount;
	private TextView t_amountName;
	private TextView t_RealMoney;
	private TextView t_userTel;
	
	private EditText et_cashMoney;
	private EditText et_payPass;
	private Button but_putCash;
	
	private SharedPreferences pref;
	private String token;
	
	private UserCashInfo userCash;
	private double cashMoney;
	private String payPass;
	/**
	 * Only a successful submission sets this, and nothing clears it. It decides between result
	 * codes 20 and 21 on each exit path.
	 */
	private boolean isChange = false;
	
	/**
	 * loadHandler toasts this for what 1 and what 3. Validation, failed responses and, on success,
	 * the success text each overwrite it.
	 */
	private String errMsg = "正确消息";
	private boolean isLoad = false;
	private boolean isSub = false;
	/**
	 * All three GetDataTask phases read this, so it must be set before execute() is called. The
	 * submit button sets it to 2.
	 */
	private int state = 1;//1:获取账号信息 2:提现请求
	
	//handle处理信息用
	Handler loadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(null != proDialog) {
				proDialog.dismiss();
			}
		    // what 1 toasts errMsg and what 2 a fixed failure text. what 3 ends a submission: it
		    // sets result 20 or 21 from isChange, finishes, then toasts errMsg, which holds either
		    // the success text or the server error.
		    switch(msg.what){
		        case 1:
		        	Toast.makeText(PutCashActivity.this, errMsg, Toast.LENGTH_SHORT).show();
		        	break;
		        case 2:
		        	Toast.makeText(PutCashActivity.this, "获取信息失败 !", Toast.LENGTH_SHORT).show();
		        	break;
		        case 3:
		        	Intent intent = new Intent();
					if(!isChange)
						PutCashActivity.this.setResult(21,intent);
					else
						PutCashActivity.this.setResult(20,intent);
		        	PutCashActivity.this.finish();
		        	Toast.makeText(PutCashActivity.this, errMsg, Toast.LENGTH_SHORT).show();
		        	break;
		    }
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.putcash);
		ExitApplication.getInstance().addActivity(this);
		
		InHeadLayOut inhead = (InHeadLayOut)findViewById(R.id.putcash_inhead);
		inhead.setHeadTitle("申请提现");
		inhead.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header's back button sets the same 20 or 21 result as the hardware back key
				// before finishing.
				Intent intent = new Intent();
				if(!isChange)
					PutCashActivity.this.setResult(21,intent);
				else
					PutCashActivity.this.setResult(20,intent);
				PutCashActivity.this.finish();
			}
		});
		inhead.setExitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(1);
			}
		});
		
		//得到页面对象
		loadBar = (ProgressBar)findViewById(R.id.putcash_ProgressBar);
		t_amount = (TextView)findViewById(R.id.putcash_txamountno);
		t_amountName = (TextView)findViewById(R.id.putcash_txamountname);
		t_RealMoney = (TextView)findViewById(R.id.putcash_txkymoney);
		t_userTel = (TextView)findViewById(R.id.putcash_txtelno);
		et_cashMoney = (EditText)findViewById(R.id.putcash_edit_money);
		et_payPass = (EditText)findViewById(R.id.putcash_edit_paypass);
		but_putCash = (Button)findViewById(R.id.putcash_but);
		// The button stays hidden until the account summary loads, so a submission cannot start
		// before userCash is set.
		but_putCash.setVisibility(View.GONE);
		
		//申请提款点击事件
		but_putCash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching state to 2 first means the next GetDataTask run submits rather than
				// reloads.
				state = 2;
				cashMoney = 0;
				// A non-numeric entry leaves cashMoney at 0, which the first check below reports
				// as a format error.
				try{cashMoney = Double.parseDouble(et_cashMoney.getText().toString());
				}catch(NumberFormatException e){ e.printStackTrace(); }
                // realMoney is parsed from the loaded summary's string. For example, with 50
                // available, 60 is rejected as insufficient, while 10 to 50 pass.
                double realMoney = Double.parseDouble(userCash.getRealMoney());
                // The checks below run in order and stop at the first failure: below 1 is a format
                // error, below 10 hits the 10 minimum, above realMoney is insufficient funds, and
                // an empty password is refused. For example, 0.5 fails as format and 5 as the
                // minimum.
                payPass = et_payPass.getText().toString();
				
				//验证输入是否合法
        		if(cashMoney < 1){
        			errMsg = "金额格式不正确"; 
        			Message message = new Message();  
					message.what = 1; 
        			loadHandler.sendMessage(message);
        		}else if(cashMoney < 10){
        			errMsg = "最低提现金额为10元"; 
        			Message message = new Message();  
					message.what = 1; 
        			loadHandler.sendMessage(message);
        		}else if(cashMoney > realMoney){
        			errMsg = "余额不足";
        			Message message = new Message();  
					message.what = 1; 
        			loadHandler.sendMessage(message);
        		}else if(payPass.equals("")){
        			errMsg = "交易密码不能为空";
        			Message message = new Message();  
					message.what = 1; 
        			loadHandler.sendMessage(message);
        		}else{
        			// All checks passed, so with state 2 the task submits cashMoney and payPass.
        			new GetDataTask().execute();
        		}
			}
		});
		
		// initToken reads "kkd_userToken" from these private preferences, defaulting to empty when
		// absent. An empty token sends the user to the login screen below.
		pref = getSharedPreferences("kkd_user", Context.MODE_PRIVATE);
		initToken();
		
		//判断是否登入
		if(token != null && !token.equals("")){
			new GetDataTask().execute();
		}else{
        	Intent intent = new Intent(PutCashActivity.this,UserLoginActivity.class);
			// Request code 100. onActivityResult switches on the result code, not on this request
			// code.
			startActivityForResult(intent,100);
		}
	}
	
	//数据获取类
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        	loadBar.setVisibility(View.VISIBLE);
        	// Resets only the flag for the current state. A submit also makes the button
        	// unclickable; a failed submit restores it in onPostExecute.
        	switch(state){
	        	case 1:
	        		isLoad = false;       		
		        	break;
	        	case 2:
	        		isSub = false;     
	        		but_putCash.setClickable(false);
		        	break;
	        }  	
        }

        @Override
        protected Void doInBackground(Void... params) {  
        	try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
        	
        	switch(state){
	        	case 1:		
        			// A load succeeds only when the response is ok, carries a UserCashInfo, and
        			// that info allows cashing. Otherwise errMsg takes either the server error or
        			// the account's own cash message.
        			UserCashResponse userRes = UserInfoAction.getUserCash(token);
        			if(userRes.isState() && userRes.getUserCashInfo() != null){
        				userCash = userRes.getUserCashInfo();
        				if(userCash.isCash())
        					isLoad = true;
        				else
        					errMsg = userCash.getCashMsg();
	        		}else{
	        			errMsg = userRes.getErr();
	        		}
		        	break;
	        	case 2:
	        		// Sends the amount and password with the fixed "putcash" argument. Success
	        		// sets isChange for the result code and isSub for onPostExecute.
	        		PutCashResponse putRes = UserInfoAction.putCash(token, cashMoney, payPass, "putcash");
	        		if(putRes.isState()){
	        			isChange = true;
	        			isSub = true;
	        		}else{
	        			errMsg = putRes.getErr();
	        		}
		        	break;
		    }
        	
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	loadBar.setVisibility(View.GONE);
        	
        	switch(state){
	        	case 1:
	        		// After a good load, the four summary fields are shown and the submit button
	        		// is revealed. Otherwise the error is toasted and the screen closes.
	        		if(isLoad){
	            		t_amount.setText(userCash.getUserAmount());
	            		t_amountName.setText(userCash.getUserAmountName());
	            		t_RealMoney.setText(userCash.getRealMoney());
	            		t_userTel.setText(userCash.getUserTel());
	            		but_putCash.setVisibility(View.VISIBLE);
	            	}else{
	            		Message message = new Message();  
						message.what = 1;  
						loadHandler.sendMessage(message);
						PutCashActivity.this.finish();
	            	}
		        	break;
	        	case 2:
	        		// Success replaces errMsg with the success text. what 3 is sent in both cases,
	        		// so loadHandler finishes the screen and toasts errMsg whether or not the
	        		// submit worked.
	        		if(isSub)
	        			errMsg = "提现成功成功";
	        		else
	        			but_putCash.setClickable(true);
	        		Message message = new Message();  
					message.what = 3;  
					loadHandler.sendMessage(message);
		        	break;
	        }
        	
        }
    }
	
	//初始化TOKEN
	private void initToken(){
		token = pref.getString("kkd_userToken","");
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code alone. 20 rereads the token and runs the task again with the
		// current state. 21 goes to HomeMenu only if the token field is empty. Other codes are
		// ignored.
		switch(resultCode){
			case 20:
				initToken();
				new GetDataTask().execute();
				break;
			case 21:
				if(token == null || token.equals("")){
					Intent intent = new Intent(PutCashActivity.this,HomeMenu.class);
					startActivity(intent);
					finish();
				}
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets 20 or 21 from isChange, as the header's back button does. false is returned
		// for every key, so no key is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if(!isChange)
				PutCashActivity.this.setResult(21,intent);
			else
				PutCashActivity.this.setResult(20,intent);
			finish();
		}
		return false;	
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == 1)
			return buildDialog(PutCashActivity.this);
		else
			return null;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	private Dialog buildDialog(Context context) {
		// Same exit confirmation as in the header's exit path: yes calls ExitApplication.exit(),
		// and no only closes the dialog.
		AlertDialog builder = new AlertDialog.Builder(context).create();
	 
		builder.setTitle("确定要退出吗？");
	 
		builder.setButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ExitApplication.getInstance().exit();
			}
		});
	 
		builder.setButton2("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
	 
			}
		});
		return builder;
	}
}
