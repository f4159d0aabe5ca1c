/*
 * Shows bid entries in a paged list with pull-to-refresh and a load-more button. onCreate picks a
 * page size from the screen height, wires the listeners and starts the first GetDataTask. Each
 * task run picks one of three modes from the isCreate and isButton flags: first load, next page,
 * or refresh merge. doInBackground builds its result on a copy of the static bidList.
 * onPostExecute copies that result back, then updates the adapter, the load-more button and the
 * flags.
 */
package com.melrolio.activity.bid;

import android.app.Activity;
import android.content.Context;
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
import com.melrolio.activity.parent.MyListView;
import com.melrolio.api.action.BidAction;
import com.melrolio.api.response.BidListResponse;
import com.melrolio.api.vo.BidInfo;
import com.melrolio.api.vo.PageInfo;
import com.melrolio.bidHelper.BidListViewAdapater;

import java.util.ArrayList;
import java.util.List;

public class BidListViewActivity extends Activity {
	private static Context mContext;
	private MyListView bidListView;	
	/**
	 * Static, so its contents outlive this activity instance; only onPostExecute replaces them, by
	 * clearing and refilling the list in place.
	 */
	public static List<BidInfo> bidList = new ArrayList<BidInfo>();//借款标信息列表
	public static LayoutInflater mInflater;
	private BidListViewAdapater bidAdapter;
	private ProgressBar probar;
	/**
	 * isCreate stays true until the first load finishes; isButton is set by the load-more button
	 * and cleared when that load finishes; both false means a pull-to-refresh run.
	 */
	private boolean isButton = false;
	private boolean isCreate = true;
	/**
	 * Number of rows the last refresh put above the old first row; read by the refresh toast.
	 */
	private static int newCount = 0;
	/**
	 * Set only by a first load whose response has rows; while it is null the load-more button
	 * stays hidden.
	 */
	private PageInfo pageInfo;
	private Button but_textLoad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = getApplicationContext();	
		setContentView(R.layout.bidlist);
		ExitApplication.getInstance().addActivity(this);
		//根据屏幕高度调整应显示条数
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// Example: a display 800 pixels high falls in the middle band, so each request asks for 4
		// rows.
		if(height < 500){
			pageSize = 3;
		}else if(height < 960){
			pageSize = 4;
		}else{
			pageSize = 5;
		}
		
		bidListView = (MyListView) findViewById(R.id.bidlist);	
		
		mInflater = LayoutInflater.from(mContext);
		probar = (ProgressBar) findViewById(R.id.progressBar1);
	    but_textLoad = (Button)findViewById(R.id.but_Load);
	    
		//首次加载数据
		new GetDataTask().execute();	
		//listViewItem点击监听，暂不处理
		bidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}			
		});
		//下拉刷新监听
		bidListView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With both flags false this run takes the refresh branch, which always asks for
                // page 1.
                new GetDataTask().execute();    
            }
        });
		
		//加载更多按键	
		but_textLoad.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				// Set before execute because onPreExecute reads it on the same thread to show the
				// progress bar.
				isButton = true;
				new GetDataTask().execute();
			}
		});		
	}
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        switch(resultCode)  
        {  
        // Result code 20 reattaches the existing adapter so the list redraws; the case then falls
        // into default, which only breaks.
        case 20:
        	bidListView.setAdapter(bidAdapter);
        	
        default:  
            break;  
        }  
    } 
	//分页参数
	private int pageSize = 4,pageNo = 1;
	private class GetDataTask extends AsyncTask<Void, Void, List<BidInfo>> {  
        @Override  
        protected void onPreExecute() {  
        	Log.d("BID","开始执行线程,初始化");
        	if(isButton){
        		probar.setVisibility(View.VISIBLE);
        		but_textLoad.setText("加载中...");
        	}     	
        } 
        @Override  
        protected List<BidInfo> doInBackground(Void... params) {  
        	Log.d("BID","执行doInBackground,后台程序");
             try {  
                  Thread.sleep(100);  
             } catch (InterruptedException e) {  
                  e.printStackTrace();  
             }                
             // Worked out on a copy: the list the adapter shows changes only on the main thread, in
             // onPostExecute.
             List<BidInfo> bidList = new ArrayList<BidInfo>(BidListViewActivity.bidList);
             BidListResponse response;    
             // First load: the copy is replaced by the rows of page pageNo only when the response
             // has rows; otherwise it comes back unchanged.
             if(isCreate){//生成对象
            	 response = BidAction.getBidList(pageNo, pageSize); 
            	 if(response.getCount()>0){
             		pageInfo = response.getPageInfo();
             		bidList.clear();
             		for(int i=0; i<response.getList().size(); i++){
             			BidInfo bidInfo= response.getList().get(i);
 					    bidList.add(bidInfo);
 					}
             	 }
            	 return bidList;
             }else if(isButton){//加载下一页     
            	 // Advanced before the request, so pageNo counts pages asked for, whatever the
            	 // response holds.
            	 pageNo = pageNo + 1;//所需要查找的页码       	 
            	 response = BidAction.getBidList(pageNo, pageSize);
            	if(response.getCount()>0){  
                 	for(int i=0; i<response.getCount(); i++){
 						BidInfo bidInfo= response.getList().get(i);
 						bidList.add(bidInfo);
                 	}  
            	}
             }else{//刷新
            	 // Example: the list holds A,B,C and page 1 returns X,Y,A,B; X and Y are added,
            	 // the loop stops at A, newCount is 2, then A,B,C follow, giving X,Y,A,B,C.
            	 response = BidAction.getBidList(1, pageSize);
            	 if(response.getCount()>0){
            		//备份当前列表
            		List<BidInfo> temList = new ArrayList<BidInfo>();
            		for(int i=0; i<bidList.size(); i++){
						BidInfo bidInfo= bidList.get(i);
					    temList.add(bidInfo);
					}
            		bidList.clear();
            		//取出队列中第一个借款标，列表为空时没有
            		BidInfo bidInfoTem = temList.isEmpty() ? null : temList.get(0);
            		newCount = 0;
            		//加入最新借款标，遇到原列表首条即停止
            		for(int i=0; i<response.getCount(); i++){
            			BidInfo bidInfo= response.getList().get(i);
            			if(bidInfoTem != null && bidInfo.getBorrowId().equals(bidInfoTem.getBorrowId())){
            				break;
            			}
            			bidList.add(bidInfo);
            			newCount++;                					
            		} 
            		for(int i=0; i<temList.size(); i++){
						BidInfo bidInfo= temList.get(i);
					    bidList.add(bidInfo);
					}
            	 }
            	 return bidList;
             }
             // The next-page branch returns from here.
             return bidList;             
        }
        @Override  
        protected void onPostExecute(List<BidInfo> rows) {  
        	bidList.clear();
        	bidList.addAll(rows);
        	Log.d("BID","执行onPostExecute,加载完成");
        	probar.setVisibility(View.GONE);
        	if(isCreate){
        		bidAdapter = new BidListViewAdapater(bidListView, BidListViewActivity.this);
            	Log.d("BID","开始加载Adapater,bidList条数为："+bidList.size());
	  			bidListView.setAdapter(bidAdapter);
	  			// Load-more shows while pages remain: with pageCount 3 it shows at pageNo 1 and is
	  			// hidden once pageNo reaches 3.
	  			if(pageInfo != null && pageInfo.getPageCount()>pageNo){
	  				but_textLoad.setText("加载更多");
	  				but_textLoad.setVisibility(View.VISIBLE);
	            }else{
	            	but_textLoad.setVisibility(View.GONE);
	            }
	  			// Clearing this sends every later run to the next-page or refresh branch.
	  			isCreate = false;
        	}else if(isButton){
        		bidAdapter.notifyDataSetChanged();
        		if(pageInfo != null && pageInfo.getPageCount()>pageNo){
	  				but_textLoad.setText("加载更多");
	  				but_textLoad.setVisibility(View.VISIBLE);
	            }else{
	            	but_textLoad.setVisibility(View.GONE);
	            }
        		isButton = false;
        	}else{
        		bidAdapter.notifyDataSetChanged();
        		bidListView.onRefreshComplete();
        		if(newCount>0){
        			Toast.makeText(getApplicationContext(), "有"+newCount+"条最新借款标", Toast.LENGTH_LONG).show();
        		}else{
        			Toast.makeText(getApplicationContext(), "没有最新借款标", Toast.LENGTH_LONG).show();
        		}
        	}
        }  
   }  
}
