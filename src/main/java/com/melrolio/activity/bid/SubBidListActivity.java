/*
 * Lists the bids placed on one loan, page by page, with pull-to-refresh and a load-more button.
 * One AsyncTask type serves three modes chosen by the isCreate and isButton flags. The first load
 * fetches page 1 and creates the adapter. Load-more appends the next page. Refresh, with neither
 * flag set, puts new bids from page 1 ahead of the rows already shown. Rows are kept in the static
 * subBidList, which onPostExecute replaces on the main thread before notifying the adapter. The
 * page count in pageInfo, compared with pageNo, decides whether the load-more button appears.
 */
package com.melrolio.activity.bid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melrolio.activity.R;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.parent.InHeadLayOut;
import com.melrolio.activity.parent.MyListView;
import com.melrolio.api.action.BidAction;
import com.melrolio.api.response.SubBidListResponse;
import com.melrolio.api.vo.PageInfo;
import com.melrolio.api.vo.SubBidInfo;
import com.melrolio.bidHelper.SubBidListViewAdapater;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标记录
 *
 */
public class SubBidListActivity extends Activity {
	/**
	 * Eight rows per request. pageNo is the last page fetched: load-more advances it, and refresh
	 * always asks for page 1 without changing it.
	 */
	private int pageSize = 8;
	private int pageNo = 1;
	private PageInfo pageInfo;//分页对象
	/**
	 * Counts how many rows the last refresh placed ahead of the old ones; it is used for the
	 * refresh toast.
	 */
	private int newCount = 0;
	
	private ProgressBar loadbar;// 等待提示框
	private Context mContext;
	private MyListView subBidListView;
	/**
	 * Static, so its rows outlive this activity; the first load clears them in its working copy.
	 */
	public static List<SubBidInfo> subBidList = new ArrayList<SubBidInfo>();
	private SubBidListViewAdapater subBidAdapter;
	public static LayoutInflater mInflater = null;
	private Button but_textLoad;
	private ProgressBar probar;
	
	/**
	 * Set by the load-more button and cleared in onPostExecute of that load.
	 */
	private boolean isButton = false;//判断是否为加载更多
	/**
	 * Cleared after the first onPostExecute, which is what turns later pull-downs into refreshes.
	 */
	private boolean isCreate = true;//判断是否为第一次加载
	private String borrowId;//借款标号
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = getApplicationContext();
		setContentView(R.layout.subbidlist);
		
		ExitApplication.getInstance().addActivity(this);
		InHeadLayOut inhead = (InHeadLayOut)findViewById(R.id.bidsublist_inhead);
		inhead.setHeadTitle("投标记录");
		inhead.setBackListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
        });
		inhead.setExitListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(1);
			}
        });
		
		loadbar = (ProgressBar) findViewById(R.id.subbidlist_ProgressBar);
		loadbar.setVisibility(View.GONE);
		
		subBidListView = (MyListView) findViewById(R.id.subbidlist);
		
		mInflater = LayoutInflater.from(mContext);
		probar = (ProgressBar) findViewById(R.id.progressBar1);
		but_textLoad = (Button) findViewById(R.id.but_Load);  
		
		// The calling intent must carry a bundle extra "bun1", or this line throws.
		borrowId = getIntent().getBundleExtra("bun1").getString("borrowId");
		
		
		new GetDataTask().execute();	
		
		subBidListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
			}
		});
		
		//下拉刷新
		subBidListView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down made before the first load has finished still has isCreate true, so
				// it repeats the first load.
				new GetDataTask().execute();	
			}
		});
		
		//加载更多
		but_textLoad.setOnClickListener(new OnClickListener() { 
			public void onClick(View s) { 
				isButton = true;//点击加载更多
				new GetDataTask().execute();
			} 
		});
	}
	
	/**
	 * 通迅类
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<SubBidInfo>> {
		@Override
		protected void onPreExecute() {
			Log.d("BID", "开始执行线程,初始化");
			// The full-screen bar is shown only for the first load, and the footer spinner only
			// for load-more.
			if(isCreate){
				loadbar.setVisibility(View.VISIBLE);// 开始加载
			}
			if(isButton){
				probar.setVisibility(View.VISIBLE);
				but_textLoad.setText("加载中...");// 显示加载按钮
			}
		}
		
		// 后台处理部分
		@Override
		protected List<SubBidInfo> doInBackground(Void... params) {
			Log.d("BID", "执行doInBackground,后台程序");
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Worked out on a copy: the list the adapter shows changes only on the main thread, in
			// onPostExecute.
			List<SubBidInfo> subBidList = new ArrayList<SubBidInfo>(SubBidListActivity.subBidList);
			
			if(isCreate){
				//第一次加载
				SubBidListResponse response = BidAction.getSubBidList(borrowId, pageNo,pageSize);
				// The copy is cleared before rows are added, so a response with count 0 leaves an
				// empty list and pageInfo unchanged.
				subBidList.clear();
				if(response.getCount() > 0){
					pageInfo = response.getPageInfo();
					
					for(int i=0;i<response.getList().size();i++){
						SubBidInfo subBidInfo = response.getList().get(i);
						subBidList.add(subBidInfo);
					}				
				}
			}else if(isButton){
				//加载更多数据
				pageNo++;
				SubBidListResponse response = BidAction.getSubBidList(borrowId, pageNo,pageSize);
				if(response.getCount() > 0){
					pageInfo = response.getPageInfo();
					
					for(int i=0;i<response.getCount();i++){
						SubBidInfo subBidInfo = response.getList().get(i);
						subBidList.add(subBidInfo);
					}
				}
			}else{
				//刷新
				SubBidListResponse response = BidAction.getSubBidList(borrowId, 1,pageSize);
				if(response.getCount() > 0 ){
										
					List<SubBidInfo> temList = new ArrayList<SubBidInfo>();
					for(int i=0;i<subBidList.size();i++){
						SubBidInfo subBidInfo = subBidList.get(i);
						temList.add(subBidInfo);
					}
					subBidList.clear();
					
					// 原列表为空时，所有记录都是新记录
					SubBidInfo bidInfoTem = temList.isEmpty() ? null : temList.get(0);
					newCount = 0;
					for(int i=0;i<response.getCount();i++){
						SubBidInfo subBidInfo = response.getList().get(i);
						// Rows are taken from the top of page 1 until one has the bid id of the
						// old first row. For example, with old rows B,C and a page of A,B,C, only
						// A is added, newCount is 1, and the result is A,B,C.
						if(bidInfoTem != null && subBidInfo.getBidId().equals(bidInfoTem.getBidId())){
							break;
						}else{
							subBidList.add(subBidInfo);
							newCount++;
						}
					}
					
					for(int i=0;i<temList.size();i++){
						SubBidInfo subBidInfo = temList.get(i);
						subBidList.add(subBidInfo);
					}			
				}
			}
			return subBidList;
		}

		@Override
		protected void onPostExecute(List<SubBidInfo> rows) {
			// The shared list is replaced only here on the main thread, and the adapter is
			// notified or created afterwards.
			subBidList.clear();
			subBidList.addAll(rows);
			if (isCreate) {
				Log.d("BID", "执行onPostExecute,加载完成");
				subBidAdapter = new SubBidListViewAdapater(subBidListView);
				Log.d("BID", "开始加载Adapater,bidList条数为："+subBidList.size());
				subBidListView.setAdapter(subBidAdapter);
				loadbar.setVisibility(View.GONE);
				probar.setVisibility(View.GONE);
				//判断是否显示加载更多
				if(pageInfo != null && pageInfo.getPageCount() > pageNo){
					but_textLoad.setText("加载更多"); 
					but_textLoad.setVisibility(View.VISIBLE);
				}else{
					but_textLoad.setVisibility(View.GONE);
				}
				isCreate = false;
				
				if(subBidList == null || subBidList.size() == 0)
					Toast.makeText(getApplicationContext(), "没有投标信息", Toast.LENGTH_LONG).show();
			} else {
				// Load-more updates the list and the button, then clears isButton so the next task
				// without it counts as a refresh.
				if(isButton){
					subBidAdapter.notifyDataSetChanged();
					probar.setVisibility(View.GONE);
					if(pageInfo != null && pageInfo.getPageCount() > pageNo){
						but_textLoad.setText("加载更多");
						but_textLoad.setVisibility(View.VISIBLE);//设置按扭状态
					}else{
						but_textLoad.setVisibility(View.GONE);
					}
					
					isButton = false;
				}else{
					subBidAdapter.notifyDataSetChanged();
					// This ends the list's pull-to-refresh state before the toast reports how many
					// bids were added.
					subBidListView.onRefreshComplete();
					if(newCount > 0)
						Toast.makeText(getApplicationContext(), "有" + newCount + "条最新投标", Toast.LENGTH_LONG).show();
					else
						Toast.makeText(getApplicationContext(), "没有最新投标", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1:
				dialog = this.buildDialog(SubBidListActivity.this);
				break;
			default:
				break;
		}
		return dialog;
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
}
