/*
 * Shows one user's BidAmountInfo records as a paged list, with pull-to-refresh, a load-more button
 * and an exit dialog. onCreate reads the user name, wires the listeners and starts a GetDataTask
 * for page 1, and every later fetch is another GetDataTask. The task picks its mode from the
 * isCreate and isButton flags, so callers must set them before execute, because onPreExecute,
 * doInBackground and onPostExecute all read them. Rows are built on a copy in the background. They
 * are then copied into the static bidAmountList on the main thread, after which the adapter is
 * created or told to refresh.
 */
package com.melrolio.activity.bid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melrolio.activity.R;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.parent.InHeadLayOut;
import com.melrolio.activity.parent.MyListView;
import com.melrolio.api.action.BidAction;
import com.melrolio.api.response.BidAmountListResponse;
import com.melrolio.api.vo.BidAmountInfo;
import com.melrolio.api.vo.PageInfo;
import com.melrolio.bidHelper.BidAmountListViewAdapater;

import java.util.ArrayList;
import java.util.List;

public class BidAmountListActivity extends Activity {
	/**
	 * Page metadata from the latest first-page load that returned rows; only the first-load path
	 * sets it. The load-more button stays visible while its page count exceeds pageNo.
	 */
	private PageInfo pageInfo;
	private int pageSize = 8;
	/**
	 * Last page fetched by the first-load or load-more path. Load-more increments it before
	 * fetching; pull-to-refresh always asks for page 1 and leaves it unchanged.
	 */
	private int pageNo = 1;
	/**
	 * Rows pull-to-refresh placed ahead of the old first row; written in doInBackground and read
	 * in onPostExecute for the toast.
	 */
	private int newCount=0;
	/**
	 * Task mode flags: isCreate is checked first, then isButton, and with both false the task
	 * refreshes. isCreate is cleared when a first load finishes, and isButton when a load-more
	 * finishes.
	 */
	private boolean isButton = false;
	private boolean isCreate=true;
	
	private MyListView bidAmountListView;
	private BidAmountListViewAdapater bidAmountAdapter;
	private ProgressBar loadbar;
	private Button but_textLoad;
	private ProgressBar probar;
	public static Context mContext;
	public static LayoutInflater mInflater; 
	/**
	 * Static, so its rows outlive this activity instance and are shared by every instance; the
	 * task replaces its contents only in onPostExecute.
	 */
	public static List<BidAmountInfo> bidAmountList=new ArrayList<BidAmountInfo>();
	public static String userName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext=getApplicationContext();
		setContentView(R.layout.bidamountlist);
		// Registers this activity with ExitApplication, whose exit() is called by the exit
		// dialog's 是 button.
		ExitApplication.getInstance().addActivity(this);
		
		InHeadLayOut inhead=(InHeadLayOut)findViewById(R.id.bidamountlist_inhead);
		inhead.setHeadTitle("收款明细账");
		inhead.setBackListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		inhead.setExitListener(new Button.OnClickListener() {
			@Override
            public void onClick(View v)
			{
				// Id 1 is the only id onCreateDialog builds; the Activity creates that dialog on
				// first show and reuses it afterwards.
				showDialog(1);	
			}
		}
        );
        
        
		bidAmountListView=(MyListView)findViewById(R.id.bidamountlist);
		mInflater = LayoutInflater.from(mContext); 
		
		//初始化加载块
		loadbar=(ProgressBar)findViewById(R.id.bidamountlist_ProgressBar);
		loadbar.setVisibility(View.GONE);
		probar=(ProgressBar)findViewById(R.id.progressBar1);
	    but_textLoad=(Button)findViewById(R.id.but_Load);
        
	    //获取intent传递过来的值
        userName=this.getIntent().getBundleExtra("bun1").getString("userName");
		
		//执行线程，默认开始的线程就是第一页的数据
        new GetDataTask().execute();
        
        //设置列表项的监听事件
        bidAmountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//稍微了解下getAdapter方法，得到是自己setADapter的那个参数
				BidAmountInfo bidAmountInfo = (BidAmountInfo) parent.getAdapter().getItem(position); 
				Bundle b=new Bundle();
				// getBaId() must hold a decimal integer string, or parseInt throws
				// NumberFormatException.
				b.putInt("Id", Integer.parseInt(bidAmountInfo.getBaId()));
				b.putString("UserName",userName);
				Intent intent=new Intent(BidAmountListActivity.this,BidAmountInfoActivity.class);
				intent.putExtra("BidAmountInfo", b);
		        // Request code 100 is not checked on return; onActivityResult switches only on the
		        // result code.
		        startActivityForResult(intent,100);
			}
		});
        
        //下拉刷新监听监事
        bidAmountListView.setonRefreshListener(new MyListView.OnRefreshListener() 
        {
            // Takes the refresh path only after the first load has cleared isCreate; before that
            // it repeats the first-page load.
            @Override
            public void onRefresh() {
                //实现下拉刷新数据加载
                new GetDataTask().execute();
            }
        });
        
        //实现翻页监听事件
        but_textLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//将按钮事件设置为true再执行线程
				isButton=true;
				// isButton must be set before execute, because the task reads it in onPreExecute
				// and doInBackground. While isCreate is still true, the first-load path wins and
				// pageNo does not advance.
				new GetDataTask().execute();
			}
		});
	}
	
	@Override
	 protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		 // Any id other than 1 yields null.
		 switch (id) {
		 case 1:
		  dialog=buildDialog(BidAmountListActivity.this);
		  break;
		 }	 
		 return dialog;
		 }
	@Override
	 protected void onPrepareDialog(int id, Dialog dialog) {
		 super.onPrepareDialog(id, dialog);
	}
	private Dialog buildDialog(Context context) {		
		AlertDialog builder=new AlertDialog.Builder(context).create();   
        builder.setTitle("确定要退出吗？");   
        
        builder.setButton("是", new DialogInterface.OnClickListener() { 
           public void onClick(DialogInterface dialog, int which) {   
             ExitApplication.getInstance().exit();
           }
        });   
        // AlertDialog buttons dismiss the dialog after their listener runs, so the empty 否
        // listener only closes it.
        builder.setButton2("否", new DialogInterface.OnClickListener() {   
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            };   
         });           
        return builder;   
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, List<BidAmountInfo>> {
		// 执行前显示加载状态
		@Override
		protected void onPreExecute() {
			// Only the first-load and load-more modes show a progress indicator here; a refresh
			// changes nothing before the fetch.
			Log.d("BID", "开始执行线程,初始化");
			if (isCreate==true)
			{
				loadbar.setVisibility(View.VISIBLE);
			}
			if (isButton==true)
			{
				probar.setVisibility(View.VISIBLE);
				but_textLoad.setText("加载中...");
			}
		}

		// 后台处理部分
		@Override
		protected List<BidAmountInfo> doInBackground(Void... params) {		
			Log.d("BID", "执行doInBackground,后台程序");
			try {
				// An interrupt during this 100 ms pause is only printed, and the fetch still runs.
				Thread.sleep(100);
			} catch (InterruptedException e) {	
				e.printStackTrace();
			}
			// Worked out on a copy: the list the adapter shows changes only on the main thread, in
			// onPostExecute.
			List<BidAmountInfo> bidAmountList = new ArrayList<BidAmountInfo>(BidAmountListActivity.bidAmountList);

			BidAmountListResponse bidAmountResponse=null;
			if (isCreate==true)
			{
				// Fetches page pageNo, which is 1 on a fresh start or a reload. The copy is
				// replaced only when the count is positive; with a zero count the previous rows
				// and pageInfo stay as they were.
				bidAmountResponse=BidAction.getBidAmountList(userName,pageNo,pageSize);
				if(bidAmountResponse.getCount()>0)
				{
				pageInfo=bidAmountResponse.getPageInfo();
				bidAmountList.clear();
				for (int i = 0; i < bidAmountResponse.getList().size(); i++) {// 循环向bidAmountList中添加数据
					BidAmountInfo bidAmountInfo = bidAmountResponse.getList().get(i);
					bidAmountList.add(bidAmountInfo);
				}
				
				}
			}
			//按钮事件
			else if (isButton == true) 
			{// 判断按钮事件是否为true，如果为true，则为按钮按下的线程进行加载
				// pageNo advances before the fetch, so the first press asks for page 2. Its rows
				// go after the existing ones, and the loop reads getList() by index for getCount()
				// indexes.
				pageNo=pageNo+1;
				bidAmountResponse=BidAction.getBidAmountList(userName,pageNo,pageSize);
				
				if (bidAmountResponse.getCount()>0) {// 将取到的数据追加在bidAmountList后
					for (int i = 0; i < bidAmountResponse.getCount(); i++) {// 循环向bidAmountList中添加数据
						BidAmountInfo bidAmountInfo = bidAmountResponse.getList().get(i);
						bidAmountList.add(bidAmountInfo);
					}
				} 
			}
			else// 下拉刷新
			{
				// 获取第一页最新数据
				bidAmountResponse=BidAction.getBidAmountList(userName,1,pageSize);
				
				// 判断是否有新的数据
				if (bidAmountResponse.getCount()>0) {
					// 创建buf，用于存放bidAmountList中的数据
					List<BidAmountInfo> temList=new ArrayList<BidAmountInfo>() ;
					// 转存数据
					for (int i = 0; i < bidAmountList.size(); i++) {// 循环向temList中添加数据
						BidAmountInfo bidAmountInfo = bidAmountList.get(i);
						temList.add(bidAmountInfo);
					}	
					// 清空bidAmountList
					bidAmountList.clear();
					// 取出列表第一条数据，和服务器最新取下的数据进行比较
					BidAmountInfo bidAmountInfoTem = temList.isEmpty() ? null : temList.get(0);
					// 定义变量，用来标识bidAmountList里是否有新数据，需要加载多少条
					newCount = 0;
					// 循环和bidAmountList记录比较,取出新数据
					for (int i = 0; i < bidAmountResponse.getCount(); i++) {// 循环向bidAmountList中添加数据
						// Walks the fresh page 1 from the top until a row's baId equals the old
						// first row's baId; the rows before it are new. Example: an old list A,B,C
						// and a response X,Y,A,B add X and Y, then stop at A, so newCount is 2.
						// After the old rows are appended, the list is X,Y,A,B,C. With an empty
						// old list, every response row counts as new.
						BidAmountInfo bidAmountInfoTemp = bidAmountResponse.getList().get(i);
						if (bidAmountInfoTem == null || !bidAmountInfoTemp.getBaId().equals(
								bidAmountInfoTem.getBaId())) {
							
							bidAmountList.add(bidAmountInfoTemp);
							newCount += 1;
						} else {
							break;
						}
					}
					// 追加之前的数据到bidAmountList中
					for (int i = 0; i < temList.size(); i++) {// 循环向bidAmountList中添加数据
						// All old rows follow the new ones, so rows loaded from later pages keep
						// their place.
						BidAmountInfo bidAmountInfoTem1 = temList.get(i);
						bidAmountList.add(bidAmountInfoTem1);
					}
				}
			}
		     return bidAmountList;
			
		}

		// 耗时操作完成后更新主界面
		@Override
		protected void onPostExecute(List<BidAmountInfo> rows) {
			// Runs on the main thread and fills the static list before the adapter below is built
			// or notified.
			bidAmountList.clear();
			bidAmountList.addAll(rows);
			Log.d("BID", "执行onPostExecute,加载完成");
			// 创建一个adapter对象
			if (isCreate==true)
			{
				// A new adapter is built on every first load, reloads included; it receives the
				// view and the activity, not the list.
				bidAmountAdapter = new BidAmountListViewAdapater(bidAmountListView,BidAmountListActivity.this);
	        	Log.d("BID", "开始加载Adapater,bidList条数为："+bidAmountList.size());
	        	//加载adpater到bidAmountListView组件里
	        	bidAmountListView.setAdapter(bidAmountAdapter);	
	        	probar.setVisibility(View.GONE);
	        	// Clearing isCreate lets later refresh and load-more runs take their own paths.
	        	isCreate=false;
	        	loadbar.setVisibility(View.GONE);
	        	// Example: a page count of 3 with pageNo 1 shows 加载更多; once pageNo reaches 3 the
	        	// button hides. A null pageInfo, left when no first load returned rows, also hides
	        	// it.
	        	if (pageInfo!=null&&pageInfo.getPageCount()>pageNo)
	        	{
	        		but_textLoad.setText("加载更多");
	        		but_textLoad.setVisibility(View.VISIBLE);
	        	}
	        	else
	        	{
	        		but_textLoad.setVisibility(View.GONE);
	        	}
	        	if (bidAmountList==null||bidAmountList.size()==0)
	        	{
	        		Toast.makeText(BidAmountListActivity.this.getApplicationContext(), "没有明细记录", Toast.LENGTH_LONG).show(); 
	        	}
			}
			// 判断按钮事件是否为true
			else if (isButton == true) {	
				//通知程序刷新adapter
				bidAmountAdapter.notifyDataSetChanged();
    			//隐藏小圆点
    			probar.setVisibility(View.GONE);
	        	// pageInfo is not refreshed on load-more, so the new pageNo is compared with the
	        	// page count from the last first load.
	        	if (pageInfo!=null&&pageInfo.getPageCount()>pageNo)
	        	{
	        		but_textLoad.setText("加载更多");
	        		but_textLoad.setVisibility(View.VISIBLE);
	        	}
	        	else
	        	{
	        		but_textLoad.setVisibility(View.GONE);
	        	}
	            //设置button事件为false
				isButton = false;
			}
			else {
				//通知程序刷新adapter
				bidAmountAdapter.notifyDataSetChanged();
				//调用设置好的方法，加载刷新完成标记
				bidAmountListView.onRefreshComplete();
				//根据判断情况，提示不同信息
				if (newCount>0)
					Toast.makeText(BidAmountListActivity.this.getApplicationContext(), "有"+newCount+"条最新流水", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(BidAmountListActivity.this.getApplicationContext(), "没有最新流水", Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override 
	protected void onActivityResult(int requestCode,int resultCode,Intent data) 
	{ 
	   // 根据返回的结果码来区别 
	 super.onActivityResult(requestCode, resultCode, data);
	   
	 // A result code of 20 from the detail screen reloads the list through the first-load path,
	 // from page 1. Other codes leave the list unchanged.
	 switch(resultCode) 
	 {
	 case 20:
		// Setting isCreate also makes onPreExecute show loadbar again and makes onPostExecute
		// build a new adapter.
		isButton = false;
		isCreate=true;
		pageNo = 1;
		new GetDataTask().execute();
		break;
	} 
	}
}
