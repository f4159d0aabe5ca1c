/*
 * Shows one collection record for a bid and links to its borrow details and to the advance screen.
 * onCreate needs a stored token, else it opens the login screen; otherwise it reads Id and
 * UserName from the "BidAmountInfo" bundle extra and starts GetDataTask. That task fills
 * bidAmountInfo, which both buttons build their requests from. Apply opens AdvanceActivity for a
 * result; result code 20 sets isChange and reloads, and back passes 20 or 21 on to this screen's
 * own caller.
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
import com.melrolio.api.action.BidAction;
import com.melrolio.api.response.BidAmountInfoResponse;
import com.melrolio.api.vo.BidAmountInfo;

public class BidAmountInfoActivity extends Activity implements View.OnClickListener {
	private static final String TAG = BidAmountInfoActivity.class.getSimpleName();
	
	private TextView tvTime;
	private TextView tvMoney;
	private TextView tvDateline;
	private TextView tvStatus;
	private TextView tvBorrowUser;
	private Button btnApply;
	private Button btnDetails;
	private ProgressBar loadBar;
	
	//收款记录
	private BidAmountInfo bidAmountInfo;	

	//是否改变
	private boolean isChange = false;
	private String token;
	//ID
	private int id;
	
	private String userName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bidamountinfo);
		ExitApplication.getInstance().addActivity(this);

		InHeadLayOut inhead = (InHeadLayOut) this.findViewById(R.id.bidamountinfo_inhead);
		inhead.setHeadTitle("收款详情");

		inhead.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (isChange) {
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
				showDialog(1);
			}
		});

		tvTime = (TextView) findViewById(R.id.bidamount_time);
		tvMoney = (TextView) findViewById(R.id.bidamount_money);
		tvDateline = (TextView) findViewById(R.id.bidamount_dateline);
		tvStatus = (TextView) findViewById(R.id.bidamount_status);
		tvBorrowUser = (TextView) findViewById(R.id.bidamount_borrowUser);
		loadBar = (ProgressBar) findViewById(R.id.bidamountinfo_ProgressBar);
		
		btnApply = (Button) findViewById(R.id.btnBidAmountApply);
		// Both buttons go to this class's onClick, which dispatches on the view id.
		btnApply.setOnClickListener(this);
		
		btnDetails = (Button) findViewById(R.id.btnBidAmountBorrowDetails);
		btnDetails.setOnClickListener(this);

		// 判断是否有缓存到userToken 没有 页面跳转至登录页面
		SharedPreferences pref = this.getSharedPreferences(
				"kkd_user", Context.MODE_PRIVATE);
		token = pref.getString("kkd_userToken", "");

		if (token == null || token.equals("")) {
			Intent intent = new Intent(this, UserLoginActivity.class);
			intent.putExtra("loginType", "about");
			startActivity(intent);
			finish();
			// Nothing is requested without a login: the record needs the user name.
			return;
		} else {
			Bundle bundle = getIntent().getBundleExtra("BidAmountInfo");
			// A missing Id reads as 0; the bundle itself must be present.
			id = bundle.getInt("Id", 0);
			userName = bundle.getString("UserName");
		}
		
		new GetDataTask().execute();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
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
				ExitApplication.getInstance().exit();
			}
		});
		builder.setButton2("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		return builder;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBidAmountApply:
			advance();
			break;
		case R.id.btnBidAmountBorrowDetails:
			presentActivity();
			break;
		}
		
	}
	
	private void advance() {
		Bundle bundle = new Bundle();
		// BorrowId, Month and Username are the keys AdvanceActivity reads; getBidQishu supplies
		// the "n/m" installment text it parses.
		bundle.putString("BorrowId", bidAmountInfo.getBorrowId());
		bundle.putString("Month", bidAmountInfo.getBidQishu());
		bundle.putString("Username", userName);
		bundle.putInt("Id", id);
		
		Intent intent = new Intent(this, AdvanceActivity.class);
		intent.putExtra("AdvanceInfo", bundle);
		// onActivityResult checks only the result code, not this request code 100.
		startActivityForResult(intent, 100);	
	}

	
	/**
	 * 功能：显示详情
	 */
	private void presentActivity() {
		// Until a load has brought the record there is no bid to show.
		if (bidAmountInfo == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// BidInfoActivity receives the lowercase "borrowId" key inside a bundle named "bun1".
		bundle.putString("borrowId", bidAmountInfo.getBorrowId());

		Intent intent = new Intent(this, BidInfoActivity.class);
		intent.putExtra("bun1", bundle);
		startActivity(intent);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 20, an advance made, triggers a reload; 21 or a back-key cancel (RESULT_CANCELED,
		// 0) changes nothing.
		switch (resultCode) {
		case 20:
			// Setting isChange makes this screen's own back button return 20, so its caller also
			// learns of the change.
			isChange = true;
			new GetDataTask().execute();
			break;
		default:
			break;
		}
	}
	
	private class GetDataTask extends
			AsyncTask<Void, Void, BidAmountInfoResponse> {

		@Override
		protected void onPreExecute() {
			loadBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected BidAmountInfoResponse doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Log.i(TAG, String.format("请求收款明细,用户名：%s, id:%d", userName, id));
			
			// The response is used without a null check in onPostExecute, so the action must not
			// return null.
			return BidAction.getBidAmountInfo(userName, id);
		}

		@Override
		protected void onPostExecute(BidAmountInfoResponse response) {
			loadBar.setVisibility(View.GONE);

			if (!response.isState()) {
				Toast.makeText(BidAmountInfoActivity.this, response.getErr(),
						Toast.LENGTH_SHORT).show();
			} else {
				// Assigned before the null check, so a reply with a true state but no record
				// clears the earlier one, and the details button then does nothing.
				bidAmountInfo = response.getAmountInfo();
				if (bidAmountInfo == null) {
					Toast.makeText(BidAmountInfoActivity.this, "记录不存在",
							Toast.LENGTH_SHORT).show();
				} else {
					tvTime.setText(bidAmountInfo.getbDate());
					tvMoney.setText(bidAmountInfo.getBidMoney() + "元");
					tvDateline.setText(bidAmountInfo.getBidQishu());
					tvStatus.setText(bidAmountInfo.getBidState());
					tvBorrowUser.setText(bidAmountInfo.getbUserName());
				
					// isDf decides whether apply is offered, so a reload after an advance can hide
					// it again.
					btnApply.setVisibility(bidAmountInfo.isDf() ? Button.VISIBLE : Button.INVISIBLE);
				}
			}

		}
	}
}
