/*
 * Shows the relay detail records for the user named in the launching intent, in a paged list with
 * pull-to-refresh and load-more. It uses the same three-mode GetDataTask as the bid list: first
 * load, next page and refresh merge, chosen by isCreate and isButton. Unlike that list, a first
 * load also clears the rows it starts from. It reports back to its caller through result codes: 20
 * if a child screen returned 20 while this one was open, otherwise 21. A child's 20 also resets
 * paging and reloads from page 1. The header's exit button opens a confirmation dialog that can
 * close every activity through ExitApplication.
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
import android.view.KeyEvent;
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
import com.melrolio.api.response.JieLiAmountListResponse;
import com.melrolio.api.vo.JieLiAmountInfo;
import com.melrolio.api.vo.PageInfo;
import com.melrolio.bidHelper.JieLiAmountListViewAdapater;

import java.util.ArrayList;
import java.util.List;

public class JieLiAmountListActivity extends Activity {
	public static Context mContext;
	private MyListView jieLiAmountListView;	
	/**
	 * Static and shared; onPostExecute refills it in place from each task's result.
	 */
	public static List<JieLiAmountInfo> jieLiAmountList = new ArrayList<JieLiAmountInfo>();//接力标明细列表
	public static LayoutInflater mInflater;
	private JieLiAmountListViewAdapater jieLiAmountAdapter;
	private ProgressBar probar,loadbar;
	private boolean isButton = false;
	private boolean isCreate = true;
	/**
	 * Becomes true only in onActivityResult and is never cleared, so once a child reports 20 this
	 * screen always returns 20.
	 */
	private boolean isChange = false;
	/**
	 * Static; read from the "bun1" bundle extra in onCreate and passed to every request.
	 */
	public static String userName;
	private int newCount = 0;
	
	private PageInfo pageInfo;
	private Button but_textLoad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = getApplicationContext();	
		setContentView(R.layout.jieliamountlist);	
		ExitApplication.getInstance().addActivity(this);
		InHeadLayOut inhead = (InHeadLayOut)findViewById(R.id.jieliamountlist_inhead);
		inhead.setHeadTitle("接力标明细账");
		inhead.setBackListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same result logic as the back key in onKeyDown, so both ways out report the same
				// code.
				Intent intent = new Intent();  
                if(isChange){
                	JieLiAmountListActivity.this.setResult(20, intent);    
                }else{
                	JieLiAmountListActivity.this.setResult(21, intent); 
                }
                JieLiAmountListActivity.this.finish();
			}			
		});
		inhead.setExitListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Dialog id 1 is the only id onCreateDialog builds, giving the exit confirmation.
				showDialog(1);
			}
		});
		
		jieLiAmountListView = (MyListView) findViewById(R.id.jieliamountlistview);	
		
		mInflater = LayoutInflater.from(mContext);
		// Shown only while a first load runs; onPreExecute and onPostExecute toggle it.
		loadbar = (ProgressBar) findViewById(R.id.jieliamountlist_ProgressBar);
		loadbar.setVisibility(View.GONE);
		probar = (ProgressBar) findViewById(R.id.progressBar1);
	    but_textLoad = (Button)findViewById(R.id.but_Load);
	    
	    // The activity must be started with a "bun1" bundle extra holding "userName";
	    // getBundleExtra returns null when the extra is absent.
	    Bundle bunJiLi = getIntent().getBundleExtra("bun1");
	    userName = bunJiLi.getString("userName");
		//首次加载数据
		new GetDataTask().execute();	
		//listViewItem点击监听，暂不处理
		jieLiAmountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}			
		});
		//下拉刷新监听
		jieLiAmountListView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetDataTask().execute();    
            }
        });		
		//加载更多按键	
		but_textLoad.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				isButton = true;
				new GetDataTask().execute();
			}
		});		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id yields no dialog.
		if(id == 1){
			return buildDialog(this);
		}
		return null;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	private Dialog buildDialog(Context context){
		    // The positive button calls ExitApplication.exit; the negative button has an empty
		    // handler, so it only lets the dialog close.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        switch(resultCode)  
        {  
        // A child reported a change. isChange is set so this screen passes 20 back in turn, and
        // the data is reloaded as a first load from page 1, which clears the list and rebuilds the
        // adapter. The case then falls into default, which only breaks.
        case 20:
			isChange = true;
			isCreate = true;
        	isButton = false;
        	pageNo = 1;
        	new GetDataTask().execute();
        default:  
            break;  
        }  
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key it sets the same 20 or 21 result as the header button and finishes;
		// every key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			Intent intent = new Intent();  
			if(isChange){
				JieLiAmountListActivity.this.setResult(20, intent);    
            }else{
            	JieLiAmountListActivity.this.setResult(21, intent); 
            }	   
			JieLiAmountListActivity.this.finish();  
	    }
		
		return false;
	}
	//分页参数
	private int pageSize = 8,pageNo = 1;
	private class GetDataTask extends AsyncTask<Void, Void, List<JieLiAmountInfo>> {  
        @Override  
        protected void onPreExecute() {  
        	Log.d("BID","开始执行线程,初始化");
        	// First loads show the full-screen bar; next-page loads show the small bar and relabel
        	// the button.
        	if(isCreate){
        		loadbar.setVisibility(View.VISIBLE);		
        	}  
        	if(isButton){
        		probar.setVisibility(View.VISIBLE);
        		but_textLoad.setText("加载中...");
        	}  
        	
        } 
        @Override  
        protected List<JieLiAmountInfo> doInBackground(Void... params) {  
        	Log.d("BID","执行doInBackground,后台程序");
             try {  
                  Thread.sleep(100);  
             } catch (InterruptedException e) {  
                  e.printStackTrace();  
             }                
             // Worked out on a copy: the list the adapter shows changes only on the main thread, in
             // onPostExecute.
             List<JieLiAmountInfo> jieLiAmountList = new ArrayList<JieLiAmountInfo>(
                     JieLiAmountListActivity.jieLiAmountList);
             JieLiAmountListResponse response;    
             if(isCreate){//生成对象
            	 // Cleared before the request, so an empty response yields an empty list and the
            	 // toast in onPostExecute.
            	 jieLiAmountList.clear();
            	 response = BidAction.getJieLiAmountList(userName,pageNo, pageSize); 
            	 if(response.getCount()>0){
             		// Only first loads refresh pageInfo; next-page loads keep comparing against
             		// this page count.
             		pageInfo = response.getPageInfo();
             		for(int i=0; i<response.getList().size(); i++){
             			JieLiAmountInfo jieLiAmountInfo= response.getList().get(i);
 					    jieLiAmountList.add(jieLiAmountInfo);
 					}
             	 }
            	 return jieLiAmountList;
             }else if(isButton){//加载下一页     
            	 // Incremented before the request, so pageNo counts pages asked for even if this
            	 // one comes back empty.
            	 pageNo = pageNo + 1;//所需要查找的页码       	 
            	 response = BidAction.getJieLiAmountList(userName,pageNo, pageSize);
            	if(response.getCount()>0){  
                 	for(int i=0; i<response.getCount(); i++){
 						JieLiAmountInfo jieLiAmountInfo= response.getList().get(i);
 						jieLiAmountList.add(jieLiAmountInfo);
                 	}  
            	}
             }else{//刷新
            	 // Refresh asks for page 1 and merges by getJlId: rows before the old first record
            	 // are prepended and counted in newCount, then the old list follows.
            	 response = BidAction.getJieLiAmountList(userName,1, pageSize);
            	 if(response.getCount()>0){
            		//备份当前列表
            		List<JieLiAmountInfo> temList = new ArrayList<JieLiAmountInfo>();
            		for(int i=0; i<jieLiAmountList.size(); i++){
						JieLiAmountInfo jieLiAmountInfo= jieLiAmountList.get(i);
					    temList.add(jieLiAmountInfo);
					}
            		jieLiAmountList.clear();
            		//取出队列中第一条记录，列表为空时没有
            		JieLiAmountInfo jieLiAmountInfoTem = temList.isEmpty() ? null : temList.get(0);
            		newCount = 0;
            		//加入最新流水，遇到原列表首条即停止
            		for(int i=0; i<response.getCount(); i++){
            			JieLiAmountInfo jieLiAmountInfo= response.getList().get(i);
            			if(jieLiAmountInfoTem != null && jieLiAmountInfo.getJlId().equals(jieLiAmountInfoTem.getJlId())){
            				break;
            			}
            			jieLiAmountList.add(jieLiAmountInfo);
            			newCount++;                					
            		} 
            		for(int i=0; i<temList.size(); i++){
            			JieLiAmountInfo jieLiAmountInfo= temList.get(i);
            			jieLiAmountList.add(jieLiAmountInfo);
					}
            	 }
            	 return jieLiAmountList;
             }
             // The next-page branch returns from here, with the new rows appended.
             return jieLiAmountList;             
        }
        @Override  
        protected void onPostExecute(List<JieLiAmountInfo> rows) {  
        	// The shared list changes here, on the main thread, before the adapter is attached or
        	// notified.
        	jieLiAmountList.clear();
        	jieLiAmountList.addAll(rows);
        	Log.d("BID","执行onPostExecute,加载完成");
        	if(isCreate){
        		jieLiAmountAdapter = new JieLiAmountListViewAdapater(jieLiAmountListView, JieLiAmountListActivity.this);
        		Log.d("BID","开始加载Adapater,bidList条数为："+jieLiAmountList.size());
                jieLiAmountListView.setAdapter(jieLiAmountAdapter);
        		probar.setVisibility(View.GONE);
        		isCreate = false;
	  			loadbar.setVisibility(View.GONE);
	  			// Load-more stays visible while pageInfo reports more pages than pageNo.
	  			if(pageInfo != null && pageInfo.getPageCount()>pageNo){
	  				but_textLoad.setText("加载更多");
	  				but_textLoad.setVisibility(View.VISIBLE);
	            }else{
	            	but_textLoad.setVisibility(View.GONE);
	            }
	  			// Only after a first load does an empty list bring this toast.
	  			if(jieLiAmountList == null || jieLiAmountList.size() == 0){
	  				Toast.makeText(getApplicationContext(), "没有明细记录", Toast.LENGTH_LONG).show();
	  			}
        	}else if(isButton){
        		jieLiAmountAdapter.notifyDataSetChanged();
        		probar.setVisibility(View.GONE);
        		if(pageInfo != null && pageInfo.getPageCount()>pageNo){
	  				but_textLoad.setText("加载更多");
	  				but_textLoad.setVisibility(View.VISIBLE);
	            }else{
	            	but_textLoad.setVisibility(View.GONE);
	            }
        		isButton = false;
        	}else{
        		jieLiAmountAdapter.notifyDataSetChanged();
        		// Ends the list's pull-to-refresh; this runs only in refresh mode.
        		jieLiAmountListView.onRefreshComplete();
        		if(newCount>0){
        			Toast.makeText(getApplicationContext(), "有"+newCount+"条最新流水", Toast.LENGTH_LONG).show();
        		}else{
        			Toast.makeText(getApplicationContext(), "没有最新流水", Toast.LENGTH_LONG).show();
        		}
        	}
        }  
   }  
}
