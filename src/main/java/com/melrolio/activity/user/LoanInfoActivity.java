/*
 * Screen that shows a borrower's profile fields for the user name passed in the launching intent.
 * onCreate wires the shared header, reads the name from the bundle "bun1" and starts GetDataTask.
 * The task fetches a LoanInfo off the main thread, then either fills the ten text views or queues
 * an error toast through loadHandler and closes the screen. The header's exit button opens dialog
 * id 1, which buildDialog creates to confirm before ExitApplication ends the app.
 */
package com.melrolio.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolio.activity.R;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.parent.InHeadLayOut;
import com.melrolio.api.action.UserInfoAction;
import com.melrolio.api.response.LoanInfoResponse;
import com.melrolio.api.vo.LoanInfo;

public class LoanInfoActivity extends Activity {
	private String userName;
	private ProgressBar loadBar;
	/**
	 * The background task writes this on failure and loadHandler's what 1 toast reads it. It
	 * starts empty, so a toast shown before any failure has empty text.
	 */
	private String errMsg = "";
	
	private TextView t_userName;
	private TextView t_sex;
	private TextView t_mar;
	private TextView t_edu;
	private TextView t_house;
	private TextView t_car;
	private TextView t_income;
	private TextView t_living;
	private TextView t_telmoney;
	private TextView t_addr;
	
	private ProgressDialog proDialog;
	/**
	 * Success flag shared by GetDataTask's phases: onPreExecute clears it, and doInBackground sets
	 * it only when the response succeeded with a non-null LoanInfo. onPostExecute reads it to
	 * choose between filling the fields and showing the error.
	 */
	private boolean isLoad = false;
	
	private LoanInfo loanInfo = null;
	
	/**
	 * Runs on the main thread that created the activity, so the toasts are shown there. It
	 * dismisses proDialog first if one exists. what 1 shows errMsg and what 2 a fixed failure
	 * text; any other value only dismisses.
	 */
	Handler loadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(null != proDialog) {
				proDialog.dismiss();
			}
		    switch(msg.what){
		        case 1:
		        	Toast.makeText(LoanInfoActivity.this, errMsg, Toast.LENGTH_SHORT).show();
		        	break;
		        case 2:
		        	Toast.makeText(LoanInfoActivity.this, "获取信息失败!", Toast.LENGTH_SHORT).show();
		        	break;
		    }
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loaninfo);
		// Registers this activity with the ExitApplication singleton, whose exit() the
		// confirmation dialog's yes button calls.
		ExitApplication.getInstance().addActivity(this);
		
		InHeadLayOut inhead = (InHeadLayOut)findViewById(R.id.loaninfo_inhead);
		inhead.setHeadTitle("借款人详情");
		inhead.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		inhead.setExitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Id 1 is the only id onCreateDialog builds. showDialog reuses the built dialog on
				// later calls.
				showDialog(1);
			}
		});
		
		// Precondition: the launching intent must carry a bundle under "bun1". If it does not, bun
		// is null and getString throws.
		Bundle bun = this.getIntent().getBundleExtra("bun1");
		userName = bun.getString("userName");
		
		t_userName = (TextView)findViewById(R.id.loaninfo_username);
		t_sex = (TextView)findViewById(R.id.loaninfo_sex);
		t_mar = (TextView)findViewById(R.id.loaninfo_mar);
		t_edu = (TextView)findViewById(R.id.loaninfo_edu);
		t_house = (TextView)findViewById(R.id.loaninfo_house);
		t_car = (TextView)findViewById(R.id.loaninfo_car);
		t_income = (TextView)findViewById(R.id.loaninfo_income);
		t_living = (TextView)findViewById(R.id.loaninfo_living);
		t_telmoney = (TextView)findViewById(R.id.loaninfo_telmoney);
		t_addr = (TextView)findViewById(R.id.loaninfo_addr);
		loadBar = (ProgressBar)findViewById(R.id.loaninfo_ProgressBar);
		
		// Started last so that all text views and loadBar are bound before onPreExecute and
		// onPostExecute touch them.
		new GetDataTask().execute();
	}
	
	/**
	 * Three phases: onPreExecute on the main thread shows loadBar and clears isLoad.
	 * doInBackground makes the blocking UserInfoAction call. onPostExecute, back on the main
	 * thread, hides loadBar and renders the result.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        	loadBar.setVisibility(View.VISIBLE);
        	isLoad = false;
        }

        @Override
        protected Void doInBackground(Void... params) {  
        	try {
				// Short 100 ms pause before the request. An interrupt is only logged, and the
				// request still runs.
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			LoanInfoResponse res = UserInfoAction.getLoanInfo(LoanInfoActivity.this.userName);
			// Both conditions are required. A successful state with a null LoanInfo counts as a
			// failure, and the response's err text becomes the toast.
			if(res.isState() && res.getLoanInfo() != null){
				LoanInfoActivity.this.loanInfo = res.getLoanInfo();
				isLoad = true;
			}else{
				LoanInfoActivity.this.errMsg = res.getErr();
			}
			
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	loadBar.setVisibility(View.GONE);
        	if(isLoad){
        		// Each line puts a fixed label in front of a LoanInfo getter's value. String
        		// concatenation prints "null" for a null field.
        		t_userName.setText("用户名："+LoanInfoActivity.this.loanInfo.getUserName());
        		t_sex.setText("性别："+LoanInfoActivity.this.loanInfo.getUserSex());
        		t_mar.setText("婚姻状况："+LoanInfoActivity.this.loanInfo.getUserMar());
        		t_edu.setText("学历："+LoanInfoActivity.this.loanInfo.getUserEdu());
        		t_house.setText("住房条件："+LoanInfoActivity.this.loanInfo.getUserHouse());
        		t_car.setText("是否购车："+LoanInfoActivity.this.loanInfo.getUserCar());
        		t_income.setText("月收入："+LoanInfoActivity.this.loanInfo.getUserIncome());
        		t_living.setText("生活费："+LoanInfoActivity.this.loanInfo.getUserLiving());
        		t_telmoney.setText("电话/宽带费："+LoanInfoActivity.this.loanInfo.getUserTelMoney());
        		t_addr.setText("现住址："+LoanInfoActivity.this.loanInfo.getUserAddr());
        	}else{
        		// Queues what 1 so loadHandler toasts errMsg, then closes the screen because there
        		// is nothing to display.
        		Message message = new Message();  
				message.what = 1;  
				loadHandler.sendMessage(message);
				LoanInfoActivity.this.finish();
        	}
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen. Returning false for every key, back included, reports the
		// event as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == 1)
			return buildDialog(LoanInfoActivity.this);
		else
			return null;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	private Dialog buildDialog(Context context) {
		// Uses the legacy setButton and setButton2 calls for the yes and no buttons. The no
		// listener is empty, so tapping it only closes the dialog.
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
