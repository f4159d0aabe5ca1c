/*
 * Shows one message fetched from the server, with its title in a TextView and its body rendered as
 * HTML in a WebView. onCreate reads the message id and type from the "kkd_user" preferences and
 * either starts GetDataTask or redirects to MelroLioActivity. GetDataTask does the fetch in the
 * background and leaves its outcome in the isLoad, title, content and errMsg fields, which its
 * onPostExecute then reads on the UI thread. On failure it posts what=1 to loadHandler, which
 * toasts errMsg, and closes the screen.
 */
package com.melrolio.activity.Message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolio.activity.MelroLioActivity;
import com.melrolio.activity.R;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.api.action.MessageAction;
import com.melrolio.api.response.MessageResponse;

public class MessageActivity extends Activity {

	private ProgressDialog proDialog;
	private TextView t_title;
	private WebView t_context;
	private ProgressBar loadBar;
	/**
	 * Placeholder text until a failed fetch overwrites it with the response's getErr();
	 * loadHandler's case 1 toasts whatever it holds.
	 */
	private String errMsg = "正确消息";
	private int msgId = 0;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order, so the
	 * UI thread sees the background writes.
	 */
	private boolean isLoad = false;

	private String content = "";
	private String title = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messageinfo);
		// Registration lets ExitApplication.exit(), called from the back key, close this screen
		// with the rest.
		ExitApplication.getInstance().addActivity(this);

		SharedPreferences pref = this.getSharedPreferences(
				"kkd_user", Context.MODE_PRIVATE);

		String msgType = pref.getString("kkd_msgType", "bid");
		msgId = pref.getInt("kkd_msgId", 0);

		t_context = (WebView) findViewById(R.id.message_context);
		loadBar = (ProgressBar) findViewById(R.id.message_ProgressBar);
		t_title = (TextView) findViewById(R.id.message_title);

		// Only a positive id stored under type "msg" is fetched. Any other pair, including the
		// defaults 0 and "bid", opens MelroLioActivity and closes this screen.
		if (msgId > 0 && msgType.equals("msg")) {
			new GetDataTask().execute();
		} else {

			Intent intent = new Intent(MessageActivity.this,
					MelroLioActivity.class);
			startActivity(intent);
			finish();
		}

	}

	// Handler加载框
	Handler loadHandler = new Handler() {
		// what 1 toasts errMsg and what 2 a fixed failure text; any other value only dismisses the
		// dialog if one exists.
		public void handleMessage(Message msg) {
			if (proDialog != null) {
				proDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(MessageActivity.this, errMsg, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(MessageActivity.this, "获取信息失败!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole app through ExitApplication rather than stepping back; returning
		// false without calling super reports no key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApplication.getInstance().exit();
		}
		return false;
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			loadBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A 100 ms pause precedes the request; an interrupt is only printed and the
				// request still runs.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// The response is used without a null check, so getMsgInfo must always return an
			// object.
			MessageResponse msgRes = MessageAction.getMsgInfo(msgId);

			// Success needs both a true state and non-null info; a true state with null info falls
			// into the else branch and copies getErr().
			if (msgRes.isState() && msgRes.getMsgInfo() != null) {
				isLoad = true;
				title = msgRes.getMsgInfo().getMsgTitle();
				content = msgRes.getMsgInfo().getMsgContent();
			} else {
				errMsg = msgRes.getErr();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadBar.setVisibility(View.GONE);
			if (isLoad) {
				t_context.getSettings().setDefaultTextEncodingName("utf-8");
				// A null base URL gives the HTML no base for relative links; the text is decoded
				// as UTF-8 as set on the line above.
				t_context.loadDataWithBaseURL(null, content, "text/html",
						"utf-8", null);
				t_title.setText(title);

			} else {
				// finish() follows right after posting, so on failure the screen closes and only
				// the toast of errMsg remains.
				Message message = new Message();
				message.what = 1;
				loadHandler.sendMessage(message);
				finish();
			}
		}
	}

}
