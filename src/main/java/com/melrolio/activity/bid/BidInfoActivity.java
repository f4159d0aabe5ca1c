/*
 * Shows the details of one loan bid, identified by the "borrowId" string inside the "bun1" bundle
 * of the starting intent. onCreate binds the views and starts GetDataTask, which fetches the bid
 * through BidAction off the UI thread and then fills every view, picks the status icons and wires
 * the action buttons. When a screen started from here returns result code 20, isChange is set and
 * the data is fetched again. The header back button and the device back key both finish with
 * result 20 if such a reload happened, otherwise 21, so the caller can tell whether to refresh.
 */
package com.melrolio.activity.bid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrolio.activity.R;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.parent.InHeadLayOut;
import com.melrolio.activity.user.LoanInfoActivity;
import com.melrolio.api.action.BidAction;
import com.melrolio.api.response.BidDetailResponse;
import com.melrolio.api.vo.BidDetailInfo;
import com.melrolio.util.HtmlToText;

/**
 * 借款标的详情
 */
public class BidInfoActivity extends Activity {

	/**
	 * Set once any child screen returns result 20 and never cleared; decides whether this screen
	 * finishes with result 20 or 21.
	 */
	private boolean isChange = false;

	/**
	 * Sent to BidAction for the fetch and passed on to the bid and bid-record screens.
	 */
	private String borrowId;

	private ProgressBar loadBar;
	// 标的详细信息
	private BidDetailInfo bidInfo;

	// 借款人信息

	private TextView txtJk;
	private ImageView imgXinYong;

	// 借款详情

	private TextView txtJkMoney;
	private TextView txtRabates;
	private TextView txtRabatesText;
	private TextView txtJkQixian;
	private TextView txtHk;
	private ProgressBar jinduBar;
	private TextView txtJdtxt;

	// 借款标的状态

	private TextView txtMinMoney;
	private TextView txtMaxMoney;
	private TextView txtEndDate;
	private TextView bidType_syMoney;

	// 标的类型
	private ImageView bidType_tuijian;
	private ImageView bidType_danbao;
	private ImageView bidType_jingzhi;
	private ImageView bidType_renzheng;
	private ImageView bidType_diya;
	private ImageView bidType_jixi;
	private ImageView bidType_jieli;

	// 投标总数
	private TextView txtCounts;

	// 投标按钮
	private Button toubiao;

	// 标的说明

	private TextView bidDesView;

	// 投标记录
	private Button butSubBid;
	// 借款人借款信息
	private Button loanBut;

	/**
	 * Set true only on a successful fetch and never reset, so a failed reload keeps showing the
	 * previously loaded bidInfo.
	 */
	private boolean isLoad = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bidinfo);
		ExitApplication.getInstance().addActivity(this);

		InHeadLayOut inhead = (InHeadLayOut) findViewById(R.id.bidinfo_inhead);
		inhead.setHeadTitle("借款标详情");

		inhead.setBackListener(new OnClickListener() {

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

		inhead.setExitListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BidInfoActivity.this.showDialog(1);

			}
		});

		Intent intent = this.getIntent();
		Bundle bun = intent.getBundleExtra("bun1");
		// The caller must supply a "bun1" bundle; without it getBundleExtra returns null and this
		// call throws.
		borrowId = bun.getString("borrowId");

		// 获取组件
		this.loadBar = (ProgressBar) this.findViewById(R.id.bidinfo_ProgressBar);
		this.loadBar.setVisibility(View.GONE);

		// 借款人信息

		this.txtJk = (TextView) this.findViewById(R.id.bidinfo_text_jiekuan);

		this.imgXinYong = (ImageView) findViewById(R.id.bidinfo_xinyongimg);
		// 借款详情

		this.txtJkMoney = (TextView) this.findViewById(R.id.bidinfo_text_jiekuanmoney);
		this.txtRabates = (TextView) this.findViewById(R.id.bidinfo_text_rabites);
		this.txtRabatesText = (TextView) this.findViewById(R.id.bidinfo_text_rabitesbs);
		this.txtJkQixian = (TextView) this.findViewById(R.id.bidinfo_text_jiekuanqixian);
		this.txtHk = (TextView) this.findViewById(R.id.bidinfo_text_huankuant);
		this.jinduBar = (ProgressBar) this.findViewById(R.id.biditem_progress);
		this.txtJdtxt = (TextView) this.findViewById(R.id.bidinfo_jindusize);

		// 借款标的状态

		this.txtMinMoney = (TextView) this.findViewById(R.id.bidinfo_jexz);
		this.txtMaxMoney = (TextView) findViewById(R.id.bidinfo_maxMoney);
		this.txtEndDate = (TextView) this.findViewById(R.id.bidinfo_sysj);
		this.bidType_syMoney = (TextView) this.findViewById(R.id.bidinfo_symoney);

		// 标的类型

		this.bidType_tuijian = (ImageView) this.findViewById(R.id.bidinfo_bidtype_jian);
		this.bidType_danbao = (ImageView) this.findViewById(R.id.bidinfo_bidtype_dan);
		this.bidType_jingzhi = (ImageView) this.findViewById(R.id.bidinfo_bidtype_jing);
		this.bidType_renzheng = (ImageView) findViewById(R.id.bidinfo_bidtype_ren);
		this.bidType_diya = (ImageView) findViewById(R.id.bidinfo_bidtype_ya);
		this.bidType_jixi = (ImageView) findViewById(R.id.bidinfo_bidtype_xi);
		this.bidType_jieli = (ImageView) findViewById(R.id.bidinfo_bidtype_jie);
		this.txtCounts = (TextView) findViewById(R.id.bidinfo_counts);

		// 标的投标
		this.toubiao = (Button) this.findViewById(R.id.bidinfo_but_toubiao);

		// 标的说明
		this.bidDesView = (TextView) this.findViewById(R.id.bidinfo_context);

		this.loanBut = (Button) this.findViewById(R.id.bidinfo_loanbut);

		// The views are all bound above because onPostExecute writes to them.
		new GetDataTask().execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so result 20 from any screen started here triggers a
		// reload; the missing break only falls into the empty default.
		switch (resultCode) {
		case 20:
			isChange = true;
			new GetDataTask().execute();
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here rather than by the default so the result code is set before
		// finishing; the method still returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			if (isChange) {

				setResult(20, intent);

			} else {
				setResult(21, intent);
			}
			finish();
		}

		return false;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			// Only id 1, the exit confirmation opened from the header, is built; other ids get
			// null.
			return buildDialog(this);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	private Dialog buildDialog(Context context) {

		AlertDialog builder = new AlertDialog.Builder(context).create();

		builder.setTitle("确定要退出吗？");
		// "Yes" closes every activity registered with ExitApplication; "No" has an empty handler
		// and the dialog simply dismisses.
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

	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			loadBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Short pause before the network call; an interrupt only prints the trace and the
				// fetch still runs.
				Thread.sleep(100L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			BidDetailResponse res = BidAction.getBidDetailInfo(borrowId);

			// bidInfo and isLoad are written on the background thread, and AsyncTask makes these
			// writes visible to onPostExecute on the UI thread.
			if (res.isState() && res.getBidDetailInfo() != null) {
				bidInfo = res.getBidDetailInfo();
				isLoad = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			loadBar.setVisibility(View.GONE);

			// With nothing ever loaded the screen closes itself instead of showing empty fields.
			if (!isLoad) {
				BidInfoActivity.this.finish();
			} else {
				// 借款人信息
				txtJk.setText(bidInfo.getUserName());

				// 信用等级
				if (bidInfo.getUserLevel().equals("a")) {
					// Unknown credit levels fall through to the hr image; a null level would throw
					// at the first equals call.
					imgXinYong.setImageResource(R.drawable.a);
				} else if (bidInfo.getUserLevel().equals("b")) {
					imgXinYong.setImageResource(R.drawable.b);
				} else if (bidInfo.getUserLevel().equals("c")) {
					imgXinYong.setImageResource(R.drawable.c);
				} else if (bidInfo.getUserLevel().equals("d")) {
					imgXinYong.setImageResource(R.drawable.d);
				} else if (bidInfo.getUserLevel().equals("e")) {
					imgXinYong.setImageResource(R.drawable.e);
				} else if (bidInfo.getUserLevel().equals("aa")) {
					imgXinYong.setImageResource(R.drawable.aa);
				} else {
					imgXinYong.setImageResource(R.drawable.hr);
				}

				// 借款详情
				txtJkMoney.setText(bidInfo.getBidMoney());
				txtRabates.setText(bidInfo.getBidRates() + "%");

				// Only type 1 is labelled as an annual rate; every other value is treated as a
				// daily rate.
				if (bidInfo.getRatesType() == 1) {
					txtRabatesText.setText("年利率：");
				} else {
					txtRabatesText.setText("天利率：");
				}
				txtJkQixian.setText(bidInfo.getBidQiXian());
				txtHk.setText(bidInfo.getBidhkType());
				// The cast drops any fraction for the bar, while the label below shows the value
				// unchanged.
				jinduBar.setProgress((int) (bidInfo.getBidJinDu()));
				txtJdtxt.setText(bidInfo.getBidJinDu() + "%");
				// 借款状态
				bidType_syMoney.setText("剩余金额：" + bidInfo.getSurplusMoney());
				txtMinMoney.setText("最低投标额：" + bidInfo.getMinMoney());
				txtMaxMoney.setText("最高投标额：" + bidInfo.getMaxMoney());
				txtEndDate.setText("截止时间：" + bidInfo.getSurplusTime());

				// 标的说明
				bidDesView.setText(HtmlToText.HtmltoText(bidInfo.getBidDes()));
				// 标的类型
				String[] bidType = bidInfo.getBidType().split(",");
				// 信用担保
				if (bidType[0] != null && bidType[0].equals("1")) {
					// bidType must hold at least seven comma-separated flags in the order
					// guarantee, mortgage, relay, net worth, interest, certification, recommended;
					// for example "1,0,2,0,0,1,0" shows the guarantee, relay and certification
					// icons and hides the rest. split never returns null elements, but it drops
					// trailing empty strings, so "1,0,,,,," yields two elements and bidType[2]
					// throws ArrayIndexOutOfBoundsException.
					bidType_danbao.setVisibility(View.VISIBLE);
				} else {
					bidType_danbao.setVisibility(View.GONE);
				}

				// 抵押
				if (bidType[1] != null && bidType[1].equals("1")) {
					bidType_diya.setVisibility(View.VISIBLE);
				} else {
					bidType_diya.setVisibility(View.GONE);
				}

				// 借力
				if (bidType[2] != null && bidType[2].equals("1")) {
					// Relay values 1, 2 and 3 all show the same icon; anything else hides it.
					bidType_jieli.setVisibility(View.VISIBLE);
				} else if (bidType[2] != null && bidType[2].equals("2")) {
					bidType_jieli.setVisibility(View.VISIBLE);
				} else if (bidType[2] != null && bidType[2].equals("3")) {
					bidType_jieli.setVisibility(View.VISIBLE);
				} else {
					bidType_jieli.setVisibility(View.GONE);
				}

				// 净值
				if (bidType[3] != null && bidType[3].equals("1")) {
					bidType_jingzhi.setVisibility(View.VISIBLE);
				} else {
					bidType_jingzhi.setVisibility(View.GONE);
				}

				// 计息
				if (bidType[4] != null && bidType[4].equals("1")) {
					bidType_jixi.setVisibility(View.VISIBLE);
				} else {
					bidType_jixi.setVisibility(View.GONE);
				}

				// 认证
				if (bidType[5] != null && bidType[5].equals("1")) {
					bidType_renzheng.setVisibility(View.VISIBLE);
				} else {
					bidType_renzheng.setVisibility(View.GONE);
				}

				// 推荐

				if (bidType[6] != null && bidType[6].equals("1")) {
					bidType_tuijian.setVisibility(View.VISIBLE);
				} else {
					bidType_tuijian.setVisibility(View.GONE);
				}

				// 投标总数

				txtCounts.setText("投标总数：" + bidInfo.getBidCount());

				// 投标按钮
				OnClickListener listener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("borrowId", borrowId);
						Intent intent = new Intent(BidInfoActivity.this, SubBidActivity.class);
						intent.putExtra("bun1", bundle);
						// Request code 100; if the bid screen returns result 20, onActivityResult
						// reloads this page.
						startActivityForResult(intent, 100);
					}
				};

				// The listener is set before the clickable state below because setOnClickListener
				// makes a view clickable; reversing the order would leave a closed bid's button
				// active.
				toubiao.setOnClickListener(listener);

				// Event type 1 offers bidding, 2 offers a relay, and any other type shows the
				// server's status text on a disabled button.
				if (bidInfo.getEventType() == 1) {
					toubiao.setVisibility(View.VISIBLE);
					toubiao.setClickable(true);
					Drawable dr = getResources().getDrawable(R.drawable.toub_syan);
					toubiao.setBackgroundDrawable(dr);
					toubiao.setText("投标");
				} else if (bidInfo.getEventType() == 2) {
					toubiao.setVisibility(View.VISIBLE);
					toubiao.setClickable(true);
					Drawable dr = getResources().getDrawable(R.drawable.toub_syan);
					toubiao.setBackgroundDrawable(dr);
					toubiao.setText("接力");
				} else {
					toubiao.setVisibility(View.VISIBLE);
					toubiao.setClickable(false);
					Drawable dr = getResources().getDrawable(R.drawable.bidfs);
					toubiao.setBackgroundDrawable(dr);
					toubiao.setText(bidInfo.getStatusDes());
				}

				// 投标记录按钮
				butSubBid = (Button) findViewById(R.id.bidinfo_but_tb);
				butSubBid.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("borrowId", borrowId);
						Intent intent = new Intent(BidInfoActivity.this, SubBidListActivity.class);
						intent.putExtra("bun1", bundle);
						startActivity(intent);
					}
				});
				// 借款人其它信息
				loanBut.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// bidInfo is read when the button is clicked, so after a reload the latest
						// user name is passed.
						bundle.putString("userName", bidInfo.getUserName());
						Intent intent = new Intent(BidInfoActivity.this, LoanInfoActivity.class);
						intent.putExtra("bun1", bundle);
						startActivity(intent);
					}
				});

			}
		}

	}
}
