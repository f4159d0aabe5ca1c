/*
 * Account screen that loads the signed-in user's balances with a token from the "kkd_user"
 * preferences and shows them when GetDataTask returns. With no token it first starts
 * UserLoginActivity for a result. Any child started for a result (login, the two detail lists,
 * withdrawal) can bring it back through onActivityResult, where result code 20 re-reads the token
 * and reloads. The detail and withdrawal buttons get their listener only after a successful load,
 * because openList needs userDetail. The exit header button shows dialog 1.
 */
package com.melrolio.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolio.activity.HomeMenu;
import com.melrolio.activity.R;
import com.melrolio.activity.bid.BidAmountListActivity;
import com.melrolio.activity.bid.JieLiAmountListActivity;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.parent.InHeadLayOut;
import com.melrolio.api.action.UserInfoAction;
import com.melrolio.api.response.UserDetailResponse;
import com.melrolio.api.vo.UserInfoDetail;

/**
 * 我的账户：账户金额，收款明细、接力明细、提现和注销
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	private SharedPreferences pref;
	/**
	 * An empty string means not logged in; after a login result it is read again from preferences
	 * rather than from the returned intent.
	 */
	private String token;
	private ProgressBar loadBar;
	private UserInfoDetail userDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		ExitApplication.getInstance().addActivity(this);

		InHeadLayOut inhead = (InHeadLayOut) findViewById(R.id.about_inhead);
		inhead.setHeadTitle("我的账户");
		inhead.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		inhead.setExitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(1);
			}
		});
		loadBar = (ProgressBar) findViewById(R.id.about_ProgressBar);
		// Logout works before any data loads; the other three buttons are wired only in
		// onPostExecute.
		findViewById(R.id.about_but_loginout).setOnClickListener(this);

		pref = getSharedPreferences("kkd_user", Context.MODE_PRIVATE);
		token = pref.getString("kkd_userToken", "");
		// 没有登录先登录，登录成功（20）后加载
		if (token.equals("")) {
			Intent intent = new Intent(this, UserLoginActivity.class);
			intent.putExtra("loginType", "about");
			// Every child uses request code 100, and onActivityResult looks only at the result
			// code. Any result other than 20, such as a cancelled login, leaves the screen without
			// data.
			startActivityForResult(intent, 100);
		} else {
			new GetDataTask().execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 20: 登录成功、提现成功或明细里有撤资，重新加载
		if (resultCode == 20) {
			token = pref.getString("kkd_userToken", "");
			new GetDataTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_but_bidamount:
			openList(BidAmountListActivity.class);
			break;
		case R.id.about_but_jieamount:
			openList(JieLiAmountListActivity.class);
			break;
		case R.id.about_but_tx:
			startActivityForResult(new Intent(this, PutCashActivity.class), 100);
			break;
		case R.id.about_but_loginout:
			// commit() writes at once, so the token is gone before the menu opens and the next
			// visit here goes to login.
			pref.edit().remove("kkd_userToken").commit();
			startActivity(new Intent(this, HomeMenu.class));
			finish();
			break;
		}
	}

	private void openList(Class<?> listActivity) {
		Bundle bundle = new Bundle();
		// Reads userDetail from the last successful load; this is reachable only after one,
		// because the list buttons are wired there.
		bundle.putString("userName", userDetail.getUserName());
		Intent intent = new Intent(this, listActivity);
		intent.putExtra("bun1", bundle);
		startActivityForResult(intent, 100);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog keeps the dialog it gets for an id, so buildDialog runs once per activity
		// instance.
		return id == 1 ? buildDialog(this) : null;
	}

	private Dialog buildDialog(Context context) {
		AlertDialog builder = new AlertDialog.Builder(context).create();
		builder.setTitle("确定要退出吗？");
		builder.setButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Finishes every registered screen, including this one, which registered itself in
				// onCreate.
				ExitApplication.getInstance().exit();
			}
		});
		// The negative button does nothing extra, because AlertDialog dismisses itself on any
		// button click.
		builder.setButton2("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		return builder;
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private class GetDataTask extends AsyncTask<Void, Void, UserDetailResponse> {
		@Override
		protected void onPreExecute() {
			loadBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected UserDetailResponse doInBackground(Void... params) {
			// Runs off the UI thread with the token as it stood when the task was started.
			return UserInfoAction.getUserDetail(token);
		}

		@Override
		protected void onPostExecute(UserDetailResponse response) {
			// Hidden before the result is checked, so the bar also disappears on failure.
			loadBar.setVisibility(View.GONE);
			// On failure the server's err text is shown, and the previous values and button state
			// stay as they were.
			if (!response.isState() || response.getUserInfoDetail() == null) {
				Toast.makeText(AboutActivity.this, response.getErr(), Toast.LENGTH_SHORT).show();
				return;
			}
			userDetail = response.getUserInfoDetail();
			setText(R.id.about_username, userDetail.getUserName());
			setText(R.id.about_zichanmoney_value, userDetail.getAccountTotal());
			setText(R.id.about_keyongmoney_value, userDetail.getAccountMoney());
			setText(R.id.about_dongjiemoney, "冻结金额：" + userDetail.getFrozenAmount());
			setText(R.id.about_daishoumoney, "待收金额：" + userDetail.getForRecycling());
			setText(R.id.about_shouyimoney, "累计收益：" + userDetail.getNetInter());
			setText(R.id.about_newdatetime, "最近投资：" + userDetail.getRecentlyDate());
			setText(R.id.about_jkmoney, "累计借款：" + userDetail.getLoanMoney());
			setText(R.id.about_jkdhmoney, "待还金额：" + userDetail.getLoanRealMoney());
			// 加载成功后按钮才可用
			findViewById(R.id.about_but_bidamount).setOnClickListener(AboutActivity.this);
			findViewById(R.id.about_but_jieamount).setOnClickListener(AboutActivity.this);
			findViewById(R.id.about_but_tx).setOnClickListener(AboutActivity.this);
		}
	}
}
