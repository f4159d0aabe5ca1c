/*
 * Shows one loan's figures and the user's balance, then submits a bid on that loan. A single
 * AsyncTask type runs in two modes chosen by the shared state field. In mode 1 it fetches the loan
 * detail and then the user detail with the stored token; in mode 2 it submits the bid.
 * onPostExecute reads the same fields the background step filled, then fills the views or posts a
 * message to loginHandler. Without a stored token the login screen opens first, and loading starts
 * only when it returns result 20. Every exit reports result 20 after a successful bid and 21
 * otherwise.
 */
package com.melrolio.activity.bid;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolio.activity.HomeMenu;
import com.melrolio.activity.R;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.parent.InHeadLayOut;
import com.melrolio.activity.user.UserLoginActivity;
import com.melrolio.api.action.BidAction;
import com.melrolio.api.action.UserInfoAction;
import com.melrolio.api.response.BidDetailResponse;
import com.melrolio.api.response.SubBidResponse;
import com.melrolio.api.response.UserDetailResponse;
import com.melrolio.api.vo.BidDetailInfo;

/**
 * 投标
 *
 */
public class SubBidActivity extends Activity{
	
	/**
	 * Filled by initToken from shared preferences; it is an empty string when nothing is stored.
	 */
	private String token;//用户登录标识
	
	private String borrowId;//借款标Id
	
	private TextView txtBidMoney;//标金额
	private TextView txtManBiaoMoney;//余额
	private TextView txtMinMoney;//最小投标额
	private TextView txtMaxMoney;//最大投标额
	private TextView txtUserMoney;//我的余额
	private TextView txtEndDate;//截止时间

	private Button subBut;//提交按钮
	
	private EditText eMoney;//投标金额
	private ProgressBar feeBar;//进度条
	
	private ProgressDialog proDialog;//等待提示框
	
	private BidDetailInfo bidInfo;//借款标详情内
	private String amountTotal;//我的余额
	private CheckBox checkBox;
	private double bMoney;//用户投标金额
	
	/**
	 * Becomes true only when BidAction.subBid reports success, and it decides between result 20
	 * and 21 on every exit path.
	 */
	private boolean isChange = false;
	/**
	 * Set true only when the loan detail and the user detail both came back with data; while
	 * false, onPostExecute in mode 1 closes the screen.
	 */
	private boolean isLoad = false;
	
	/**
	 * Read both in doInBackground and in onPostExecute, so it must not change while a task runs.
	 * The submit button sets it to 2, and a result of 20 from the login screen resets it to 1.
	 */
	private int state = 1;//当前操作 1-加载参数 2-投标

	/**
	 * Passed as the last argument of BidAction.subBid.
	 */
	private int isAnonymous = 0;//是否匿名

	/**
	 * Holds the server's error text or the load-failure text, which loginHandler shows for
	 * messages 1 and 3.
	 */
	private String errMsg = "";//错误信息
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subbid);
		
		ExitApplication.getInstance().addActivity(this);
		InHeadLayOut inhead = (InHeadLayOut)findViewById(R.id.subbid_inhead);
		inhead.setHeadTitle("我要投标");
		// The header back button reports the same result codes as the hardware back key.
		inhead.setBackListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(isChange){
					setResult(20, intent);// 数据发生改变
				}else{
					setResult(21, intent);// 数据没有改变
				}
				finish();
			}
        });
		inhead.setExitListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(1);
			}
        });
		
		// The calling intent must carry a bundle extra "bun1"; otherwise getBundleExtra returns
		// null and this line throws.
		borrowId = getIntent().getBundleExtra("bun1").getString("borrowId");
		
		subBut = (Button)findViewById(R.id.subbid_but);
		eMoney = (EditText)findViewById(R.id.subbid_edit_money);
		
		feeBar = (ProgressBar)findViewById(R.id.subbid_ProgressBar);
		feeBar.setVisibility(View.GONE);
		
		this.txtBidMoney = (TextView)findViewById(R.id.subbid_bidmoney);
		this.txtManBiaoMoney = (TextView)findViewById(R.id.subbid_manbiao);
		this.txtMinMoney = (TextView)findViewById(R.id.subbid_min);
		this.txtMaxMoney = (TextView)findViewById(R.id.subbid_max);
		this.txtUserMoney = (TextView)findViewById(R.id.subbid_amountky);
		this.txtEndDate = (TextView)findViewById(R.id.subbid_enddate);
		
		checkBox = (CheckBox)findViewById(R.id.subbid_cb);
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isAnonymous = 1;
				}else{
					isAnonymous = 0;
				}
			}
		
        });
		
		subBut.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				
				String editStr = eMoney.getText().toString().trim();
				
				// Reset first so empty or unparsable text stays 0 and fails the check below. For
				// example "abc" gives 0 and a toast, "0.5" gives a toast, and "100" is submitted.
				bMoney = 0;
				try{
					bMoney = Double.parseDouble(editStr);
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				
				if(bMoney < 1){
					Toast.makeText(getApplicationContext(), "金额格式不正确！", Toast.LENGTH_LONG).show();
				}else{
					// Switches the task to bid mode before it starts; the amount is not compared
					// with the loan's minimum or maximum here.
					state = 2;
					new GetDataTask().execute();	
				}
			}
        });
		
		//检测是否登录，没有的话跳转到登陆页面
		initToken();
		// A missing token sends the user to login with request code 100, and the first load waits
		// for onActivityResult.
		if(token == null || token.equals("")){
			Intent intent = new Intent(SubBidActivity.this, UserLoginActivity.class);  
			startActivityForResult(intent,100);
		}else{
			new GetDataTask().execute();	
		}
	}
	/**
	 * 读取本地缓存
	 */
	private void initToken(){
		SharedPreferences share = getSharedPreferences("kkd_user", Context.MODE_PRIVATE);
		token = share.getString("kkd_userToken", "");
	}
	
	/**
	 * onPreExecute hides the submit button while the task runs, so a second submission cannot
	 * start until onPostExecute shows it again.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			feeBar.setVisibility(View.VISIBLE);
			subBut.setVisibility(View.GONE);
		}

		// 后台处理部分
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(state == 1){	//加载借款标详情
				// The user detail is requested only after the loan detail succeeds and carries
				// data, so a loan failure skips the second call and leaves isLoad false.
				BidDetailResponse res = BidAction.getBidDetailInfo(borrowId);
				if(res.isState()){
					if(res.getBidDetailInfo()!= null){
						bidInfo = res.getBidDetailInfo();
						
						UserDetailResponse userRes = UserInfoAction.getUserDetail(token);
						if(userRes.isState()){
							if(userRes.getUserInfoDetail()!=null){
								amountTotal = userRes.getUserInfoDetail().getAccountTotal();
								
								isLoad = true;
							}
						}
					}
				}

			}else{	//投标
				// A failed submission keeps the server's error text for the toast sent from
				// onPostExecute.
				SubBidResponse response = BidAction.subBid(borrowId, token, bMoney,isAnonymous);
				if(response.isState()){
					isChange = true;
				}else{
					errMsg = response.getErr();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			feeBar.setVisibility(View.GONE);
			// Mode 1 either fills the six labels and shows the button, or sets the failure text
			// and sends message 3, which closes the screen.
			if(state == 1){
				if(isLoad){
					if(bidInfo != null){
						txtBidMoney.setText("借款总额："+bidInfo.getBidMoney());
						txtManBiaoMoney.setText("剩余金额："+bidInfo.getSurplusMoney());
						txtMinMoney.setText("最低投标额："+bidInfo.getMinMoney());
						txtMaxMoney.setText("最高投标额："+ bidInfo.getMaxMoney());
						txtUserMoney.setText("我的余额："+ amountTotal);
						txtEndDate.setText("截止时间："+ bidInfo.getSurplusTime());
						subBut.setVisibility(View.VISIBLE);
					}else{
						errMsg = "借款标加载失败";
						Message message = new Message();
				        message.what = 3;
				        loginHandler.sendMessage(message);
					}
				}else{
					errMsg = "借款标加载失败";
					Message message = new Message();
			        message.what = 3;
			        loginHandler.sendMessage(message);
				}
			}else{
				if(isChange){
					// The incoming intent is returned with result 20. Message 2 is queued before
					// finish, so the success toast is handled after this method returns.
					Intent intent = getIntent();// 用setResult方法可以回传的参数
					setResult(20, intent);
					
					Message message = new Message();
			        message.what = 2;
			        loginHandler.sendMessage(message);
			        
					finish();
				}else{
					// After a failed bid the button comes back and state stays 2, so the next
					// press submits again.
					subBut.setVisibility(View.VISIBLE);
					Message message = new Message();
			        message.what = 1;
			        loginHandler.sendMessage(message);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the back key the same way as the header back button; false is returned for
		// every key, including back.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			if(isChange){
				setResult(20, intent);// 数据发生改变
			}else{
				setResult(21, intent);// 数据没有改变
			}
			finish();
		}
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1:
				dialog = this.buildDialog(SubBidActivity.this);
				break;
			default:
				break;
		}
		return dialog;
	}
	
	/**
	 * 登陆之后回调事件
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
        // Switches on the result code alone. 20 resets the mode and the load flag, re-reads the
        // token and reloads. 21 with still no token goes to HomeMenu and closes this screen. Other
        // codes do nothing.
        switch(resultCode){ 
	        case 20:
				state = 1;
				isLoad = false;
				initToken();
	    		new GetDataTask().execute();	
	    		break;
	        case 21:
	    		if(token == null || token.equals("")){
	    			Intent intent = new Intent(SubBidActivity.this, HomeMenu.class);  
	    			startActivity(intent);
	    			finish();
	    		}
	    		break;
		}
	}
	
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	 
	//提退出提示框
	private Dialog buildDialog(Context context) {

		// Choosing "是" ends the app through ExitApplication; "否" only closes the dialog.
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
	
	// 处理提示消息
	Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Each message first dismisses the wait dialog if one exists.
			if(proDialog != null)
				proDialog.dismiss();
			switch (msg.what) {
				case 1:
					Toast.makeText(SubBidActivity.this, errMsg, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(SubBidActivity.this, "投标成功!", Toast.LENGTH_SHORT).show();
					break;
				// Message 3 handles a load failure: it sets the result, finishes, and then shows
				// errMsg.
				case 3:
					Intent intent = new Intent();
					if(isChange){
						setResult(20, intent);// 数据发生改变
					}else{
						setResult(21, intent);// 数据没有改变
					}
					finish();
					Toast.makeText(SubBidActivity.this, errMsg, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
