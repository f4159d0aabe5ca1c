/*
 * Shows the advance-payment details for one repayment and lets the user request the advance.
 * onCreate needs a stored user token, else it opens the login screen; otherwise it reads BorrowId,
 * Month and Username from the "AdvanceInfo" bundle extra. GetDataTask loads the details and
 * reveals the advance button only when a record comes back; pressing it runs AdvanceTask, which on
 * success finishes with result code 20. Back finishes with 20 or 21 depending on isChange, and
 * BidAmountInfoActivity reloads only on 20.
 */
package com.melrolio.activity.bid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolio.activity.R;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.parent.InHeadLayOut;
import com.melrolio.activity.user.UserLoginActivity;
import com.melrolio.api.action.AdvanceAction;
import com.melrolio.api.response.AdvanceInfoResponse;
import com.melrolio.api.response.ClassResponse;
import com.melrolio.api.vo.AdvanceInfo;

/**
 * 申请垫付页面
 *
 */
public class AdvanceActivity extends Activity {
	private static final String TAG = AdvanceActivity.class.getSimpleName();
	
	private TextView usernameTextView;
	private TextView isVIPTextView;
	private TextView moneyTextView;
	private Button advanceButton;
	private ProgressBar loadBar;
	//是否改变
	private boolean isChange = false;
	private String username;
	private String token;
	
	private String borrowId;
	/**
	 * Installment text in the form "n/m"; both tasks turn it into a count, "1/1" giving 0 and
	 * otherwise the number before the slash, so "3/12" gives 3.
	 */
	private String month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.advance_activity);
		ExitApplication.getInstance().addActivity(this);
		
		InHeadLayOut inhead = (InHeadLayOut)this.findViewById(R.id.putcash_inhead);
		inhead.setHeadTitle("申请垫付");
		
		inhead.setBackListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (isChange) {
					// Code 20 tells the caller an advance was made and 21 that nothing changed.
					setResult(20, intent);
				} else {
					setResult(21, intent);
				}		
				finish();
			}
		});
		
		inhead.setExitListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dialog id 1 is built by onCreateDialog on first use and reused by the framework
				// afterwards.
				showDialog(1);
			}
		});

		usernameTextView = (TextView) findViewById(R.id.advance_username);
		isVIPTextView = (TextView) findViewById(R.id.advance_isvip);
		moneyTextView = (TextView) findViewById(R.id.advance_money);
		loadBar = (ProgressBar) findViewById(R.id.advance_ProgressBar);
		advanceButton = (Button) findViewById(R.id.btn_advance);
		// Kept hidden until GetDataTask brings a record, so no advance is sent for details that
		// were never loaded.
		advanceButton.setVisibility(View.INVISIBLE);
		
		// 判断是否有缓存到userToken 没有 页面跳转至登录页面
		SharedPreferences pref = this.getSharedPreferences(
				"kkd_user", Context.MODE_PRIVATE);
		token = pref.getString("kkd_userToken", "");

		// A missing token reads as the "" default, which counts as logged out.
		if (token == null || token.equals("")) {
			Intent intent = new Intent(this, UserLoginActivity.class);
			intent.putExtra("loginType", "about");
			startActivity(intent);
			finish();
			// Returning here skips GetDataTask, so nothing is requested without a login.
			return;
		} else {
			// The caller must supply this bundle; BidAmountInfoActivity.advance puts it with these
			// three keys.
			Bundle bundle = getIntent().getBundleExtra("AdvanceInfo");
			borrowId = bundle.getString("BorrowId");
			month = bundle.getString("Month");
			username = bundle.getString("Username");
		}
		
		new GetDataTask().execute();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 yields a dialog; any other id gets null.
		return id == 1 ? this.buildDialog(this) : null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

	}
	
	private Dialog buildDialog(Context context) {
		AlertDialog builder = new AlertDialog.Builder(context).create();
		builder.setTitle("确定要退出吗？");
		builder.setButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// "是" ends every registered activity; the "否" listener is empty, so that button
				// only closes the dialog.
				ExitApplication.getInstance().exit();
			}
		});
		builder.setButton2("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		return builder;
	}
	
	/**
	 * Has the public (View) signature that a layout onClick attribute calls; nothing in this class
	 * registers it.
	 */
	public void advancedButtonOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_advance:
			advance();
			break;
		}
	}
	
	private void advance() {
		new AdvanceTask().execute();
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, AdvanceInfoResponse> {

		@Override
		protected void onPreExecute() {
			loadBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected AdvanceInfoResponse doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			int months;
			// Worked example: "1/1" gives 0 and "6/12" gives 6. Integer.parseInt throws if the
			// part before the slash is not a number, so month must be non-null and start with
			// digits.
			if (month.equalsIgnoreCase("1/1")) {
				months = 0;
			} else {
				months = Integer.parseInt(month.split("/")[0]);
			}
			//判断是单月还是多月
			
			Log.i(TAG, String.format("请求垫付明细,用户名：%s, borrowId:%s, month:%s, months:%d", username, borrowId, month, months));
			
			// onPostExecute calls isState() at once, so the action must not return null.
			return AdvanceAction.getAdvaceInfo(username, borrowId, months);
		}

		@Override
		protected void onPostExecute(AdvanceInfoResponse response) {
			loadBar.setVisibility(View.GONE);
			
			
			// On failure the button stays hidden, so the advance cannot be requested from this
			// load.
			if (!response.isState()) {
				Toast.makeText(AdvanceActivity.this, response.getErr(), Toast.LENGTH_SHORT).show();
			} else {
				AdvanceInfo advanceInfo = response.getAdvanceInfo();
				if (advanceInfo == null) {
					Toast.makeText(AdvanceActivity.this, "记录不存在", Toast.LENGTH_SHORT).show();
				} else {
					usernameTextView.setText(advanceInfo.getUsername());
					isVIPTextView.setText(advanceInfo.getIsVIP());
					moneyTextView.setText(advanceInfo.getAdvanceMoney() + "元");
					
					advanceButton.setVisibility(View.VISIBLE);
					
				}
			}
			
		}
	}
	
	private class AdvanceTask extends AsyncTask<Void, Void, ClassResponse> {
		@Override
		protected void onPreExecute() {
			// Hiding the button while the request runs stops a second tap from sending another
			// advance.
			advanceButton.setVisibility(View.INVISIBLE);
			loadBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ClassResponse doInBackground(Void... params) {
			// Must compute months exactly as GetDataTask does, so that the advance matches the
			// details shown.
			int months;
			if (month.equalsIgnoreCase("1/1")) {
				months = 0;
			} else {
				months = Integer.parseInt(month.split("/")[0]);
			}
			//判断是单月还是多月
			
			Log.i(TAG, String.format("执行垫付,用户名：%s, borrowId:%s, month:%s, months:%d", username, borrowId, month, months));
			
			return AdvanceAction.advance(username, borrowId, months);
		}

		@Override
		protected void onPostExecute(ClassResponse response) {
			// The button comes back so a failed request can be retried; on success finish() closes
			// the screen anyway.
			advanceButton.setVisibility(View.VISIBLE);
			loadBar.setVisibility(View.GONE);
			
			if (!response.isState()) {
				Toast.makeText(AdvanceActivity.this, response.getErr(), Toast.LENGTH_SHORT).show();
			} else {
				
				isChange = true;
				Intent intent = new Intent();
				// isChange was just set, so this branch always returns code 20.
				if (isChange) {
					setResult(20, intent);
				} else {
					setResult(21, intent);
				}		
				finish();
			}
			
			
		}
	}
}
