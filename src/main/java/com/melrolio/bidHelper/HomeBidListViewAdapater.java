/*
 * Fills each row of the home bid list from the static HomePageActivity.bidList, reusing inflated
 * rows through a BidHolder kept in the row's tag. For every row it writes the bid's figures, picks
 * a credit-level badge, toggles seven feature icons from a comma-separated flag string, and starts
 * an asynchronous avatar load whose callback finds the target ImageView by its URL tag. It also
 * sets the action button's look by event type and wires the button and the title to launch
 * SubBidActivity or BidInfoActivity with the bid's borrowId. The list and the inflater are static
 * fields of HomePageActivity and must be set before the ListView asks for rows.
 */
package com.melrolio.bidHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrolio.ImgHelper.AsyncImageLoader;
import com.melrolio.activity.HomePageActivity;
import com.melrolio.activity.R;
import com.melrolio.activity.bid.BidInfoActivity;
import com.melrolio.activity.bid.SubBidActivity;
import com.melrolio.api.vo.BidInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 标列表适配器
 * 
 * 
 */
public class HomeBidListViewAdapater extends BaseAdapter{

	
    /**
     * Created once in the constructor and shared by the avatar loads of every row.
     */
    private AsyncImageLoader asyncImageLoader;//异步加载对象
    /**
     * Searched in the image callback for the ImageView whose tag equals the loaded URL, since the
     * row that asked may have been recycled by then.
     */
    private ListView bidListView;             //标列表
    /**
     * Supplies resources for the button backgrounds and starts the bid and detail screens through
     * startActivityForResult.
     */
    private Activity hActivity;
    
    /**
     * 标列表适配器构造函数
     * @param listView 标列表
     * @param ac activity对象
     */
	public HomeBidListViewAdapater(ListView listView,Activity ac){
		bidListView = listView;
		asyncImageLoader = new AsyncImageLoader();
		hActivity = ac;
	}
	
	/**
	 * Reads the shared list live, so after it changes the adapter needs notifyDataSetChanged
	 * before the ListView sees the new size.
	 */
	public int getCount() {
		return HomePageActivity.bidList.size();
	}

	public Object getItem(int position) {
		return HomePageActivity.bidList.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable when the list is reordered or trimmed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 重写getView函数，为标列表的适配器填充view对象
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		BidHolder bh = null;
		// A null convertView means there is no row to recycle: inflate one, look up its children
		// once and keep them in a BidHolder in the tag; otherwise reuse the holder from the tag.
		if(convertView == null){
			// Inflating with a null root means the item root's layout_ attributes are not resolved
			// against the list.
			convertView = HomePageActivity.mInflater.inflate(R.layout.biditem, null);
			bh = new BidHolder();
			
			bh.bidJinDuSize = (TextView)convertView.findViewById(R.id.bidqijindusize);
			bh.bidJinDuBar  = (ProgressBar)convertView.findViewById(R.id.biditem_progress);
			bh.bidMoney     = (TextView)convertView.findViewById(R.id.bidmoney);
			bh.bidQiXian    = (TextView)convertView.findViewById(R.id.bidqixian);
			
			
			bh.bidRates     = (TextView)convertView.findViewById(R.id.bidrates);
			bh.bidTitle     = (TextView)convertView.findViewById(R.id.bidtitle);
			bh.bidTouBiao   = (Button)convertView.findViewById(R.id.bit_but_toubiao);
			
			bh.bidType_danbao  = (ImageView)convertView.findViewById(R.id.bidtype_dan);
			bh.bidType_diya    = (ImageView)convertView.findViewById(R.id.bidtype_ya);
			bh.bidType_jieli   = (ImageView)convertView.findViewById(R.id.bidtype_jie);
			bh.bidType_jingzhi = (ImageView)convertView.findViewById(R.id.bidtype_jing);
			bh.bidType_jixi    = (ImageView)convertView.findViewById(R.id.bidtype_xi);
			bh.bidType_renzheng= (ImageView)convertView.findViewById(R.id.bidtype_ren);
			bh.bidType_tuijian = (ImageView)convertView.findViewById(R.id.bidtype_jian);
			bh.bidXinYong_img  = (ImageView)convertView.findViewById(R.id.bidtype_xinyongimg);
			
			bh.userImg = (ImageView)convertView.findViewById(R.id.bidimage);
			bh.bidhkType = (TextView)convertView.findViewById(R.id.bidhktype);
			bh.bidRates_size     = (TextView)convertView.findViewById(R.id.bidrates_size);
			
			
			//教type_danbao 跟其他的所有bidType隐藏
			bh.bidType_danbao.setVisibility(View.GONE);
			bh.bidType_diya.setVisibility(View.GONE);
			bh.bidType_jieli.setVisibility(View.GONE);
			bh.bidType_jingzhi.setVisibility(View.GONE);
			bh.bidType_jixi.setVisibility(View.GONE);
			bh.bidType_renzheng.setVisibility(View.GONE);
			bh.bidType_tuijian.setVisibility(View.GONE);
			
			//通过holder来返回view对象
			convertView.setTag(bh);
		}
		else{
			bh = (BidHolder)convertView.getTag();
		}
		
	    //为view对象组件元素赋值
		BidInfo bdInfo = HomePageActivity.bidList.get(position);
		// Every text and icon below is set on each bind, including the GONE branches, because a
		// recycled row still shows the previous bid's state.
		if(bdInfo != null){
			bh.bidJinDuSize.setText(bdInfo.getBidJinDu()+"%");
			// The cast drops any fraction, so a progress of 45.8 fills the bar to 45 while the
			// label beside it reads 45.8%.
			bh.bidJinDuBar.setProgress((int)bdInfo.getBidJinDu());
			bh.bidMoney.setText("金额："+bdInfo.getBidMoney());
			bh.bidQiXian.setText("期限："+bdInfo.getBidQiXian());
			// Only rate type 1 gets the annual label; every other value, including 0, gets the
			// daily label.
			if(bdInfo.getRatesType() == 1){
				bh.bidRates.setText("年利率：");
			}else{
				bh.bidRates.setText("天利率：");
			}
			bh.bidRates_size.setText(bdInfo.getBidRates()+"%");
			bh.bidTitle.setText(bdInfo.getBidTitle());
			bh.bidhkType.setText(bdInfo.getBidhkType());
			
			
			
			 // The level string must be non-null; matches are exact and case-sensitive, so "A" or
			 // "ab" falls through to the hr drawable.
			 if(bdInfo.getUserLevel().equals("a")){
				 bh.bidXinYong_img.setImageResource(R.drawable.a);
			 }
			 else if(bdInfo.getUserLevel().equals("b")){
				 bh.bidXinYong_img.setImageResource(R.drawable.b);
			 }
			 else if(bdInfo.getUserLevel().equals("c")){
				 bh.bidXinYong_img.setImageResource(R.drawable.c);
			 }
			 else if(bdInfo.getUserLevel().equals("d")){
				 bh.bidXinYong_img.setImageResource(R.drawable.d);
			 }
			 else if(bdInfo.getUserLevel().equals("e")){
				 bh.bidXinYong_img.setImageResource(R.drawable.e);
			 }
			 else if(bdInfo.getUserLevel().equals("aa")){
				 bh.bidXinYong_img.setImageResource(R.drawable.aa);
			 }
			 else{
				 bh.bidXinYong_img.setImageResource(R.drawable.hr);
			 }
			
			//设置标类型显示图片
			String[] bidType = bdInfo.getBidType().split(",");
			
			// getBidType must yield at least seven fields, indexed 0 to 6 below, or an
			// ArrayIndexOutOfBoundsException is thrown; split drops trailing empty fields, so
			// "1,1,0,0,0,0," gives only six. Split never yields null elements, so the null checks
			// always pass. For example "1,0,2,0,0,1,0" shows the danbao, jieli and renzheng icons.
			if(bidType[0] != null && bidType[0].equals("1")){
				bh.bidType_danbao.setVisibility(View.VISIBLE);
			}else{
				bh.bidType_danbao.setVisibility(View.GONE);
			}
			
			if(bidType[1] != null && bidType[1].equals("1")){
				bh.bidType_diya.setVisibility(View.VISIBLE);
			}else{
				bh.bidType_diya.setVisibility(View.GONE);
			}
			
			// Any of the values 1, 2 or 3 shows the same jieli icon; any other value hides it.
			if(bidType[2] != null && bidType[2].equals("1")){
				bh.bidType_jieli.setVisibility(View.VISIBLE);
			}else if(bidType[2] != null && bidType[2].equals("2")){
				bh.bidType_jieli.setVisibility(View.VISIBLE);
			}else if(bidType[2] != null && bidType[2].equals("3")){
				bh.bidType_jieli.setVisibility(View.VISIBLE);
			}else{
				bh.bidType_jieli.setVisibility(View.GONE);
			}
			
			if(bidType[3] != null && bidType[3].equals("1")){
				bh.bidType_jingzhi.setVisibility(View.VISIBLE);
			}else{
				bh.bidType_jingzhi.setVisibility(View.GONE);
			}
			
			if(bidType[4] != null && bidType[4].equals("1")){
				bh.bidType_jixi.setVisibility(View.VISIBLE);
			}else{
				bh.bidType_jixi.setVisibility(View.GONE);
			}
			
			if(bidType[5] != null && bidType[5].equals("1")){
				bh.bidType_renzheng.setVisibility(View.VISIBLE);
			}else{
				bh.bidType_renzheng.setVisibility(View.GONE);
			}
			
			if(bidType[6] != null && bidType[6].equals("1")){
				bh.bidType_tuijian.setVisibility(View.VISIBLE);
			}else{
				bh.bidType_tuijian.setVisibility(View.GONE);
			}
			
			//处理图片
			String imgUrl = bdInfo.getUserImg();
			try {
				// The avatar path is URL-encoded as GB2312, its '/' separators kept, before the host
				// is prefixed; if the encoding fails, the raw path is used. A bid without a path
				// shows the placeholder.
				imgUrl = imgUrl == null ? "" : URLEncoder.encode(imgUrl,"gb2312").replace("%2F", "/");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(!imgUrl.equals("")){
				 imgUrl = "http://www.p2pbid.example/" + imgUrl;
				 // The tag must be set before loadDrawable, since the callback finds this view by
				 // the same URL string through bidListView.findViewWithTag.
				 bh.userImg.setTag(imgUrl);
				 Drawable cachedImage = asyncImageLoader.loadDrawable(imgUrl, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							//当图片下下来之后会回调函数
							ImageView imageViewByTag = (ImageView) bidListView.findViewWithTag(imageUrl);
						    if (imageViewByTag != null) {
						    	imageViewByTag.setImageDrawable(imageDrawable);
						    }
						}
				    });
				    // A non-null result is shown immediately; otherwise the placeholder stays
				    // until the callback replaces it.
				    if (cachedImage == null) {
				    	bh.userImg.setImageResource(R.drawable.ic_launcher);
				    }
				    else{
				    	bh.userImg.setImageDrawable(cachedImage);
				    }
			}
			else{
				// Clearing the tag keeps a pending load for this row's previous URL from finding
				// and overwriting it.
				bh.userImg.setTag(null);
				bh.userImg.setImageResource(R.drawable.ic_launcher);
			}
		}
	



		// The listener reads bidList at click time by the captured position, so it opens whatever
		// bid sits at that index then, which may not be the one drawn.
		View.OnClickListener listener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				BidInfo bidInfo = HomePageActivity.bidList.get(position);
				Bundle bundle = new Bundle();
				// The borrowId travels in a nested Bundle under the extra key bun1, which the
				// launched activity must unpack the same way.
				bundle.putString("borrowId",bidInfo.getBorrowId());
				
				Intent intent = new Intent(hActivity,SubBidActivity.class);
				intent.putExtra("bun1",bundle);
				// Both launches here use request code 100, so a result handler cannot tell the bid
				// screen from the detail screen by code alone.
				hActivity.startActivityForResult(intent, 100);
			}
		};
		// Set before the state switch below, since setOnClickListener makes the button clickable
		// again and would undo setClickable(false) if it came after.
		bh.bidTouBiao.setOnClickListener(listener);
		
		
		
		
		//设置投标按钮的状态，空的条目没有可投的标
		if(bdInfo == null){
			bh.bidTouBiao.setVisibility(View.GONE);
		}
		else if(bdInfo.getEventType() == 1){
			// Types 1 and 2 differ only in their label; for a bid the button is always visible, and only
			// clickability, background and text change.
			bh.bidTouBiao.setVisibility(View.VISIBLE);
			bh.bidTouBiao.setClickable(true);
			
			Drawable dr = hActivity.getResources().getDrawable(R.drawable.toub_syan);  
			bh.bidTouBiao.setBackgroundDrawable(dr);
			bh.bidTouBiao.setText("投标");
		}
		else if(bdInfo.getEventType() == 2){
			bh.bidTouBiao.setVisibility(View.VISIBLE);
			bh.bidTouBiao.setClickable(true);
			Drawable dr = hActivity.getResources().getDrawable(R.drawable.toub_syan);  
			bh.bidTouBiao.setBackgroundDrawable(dr);
			bh.bidTouBiao.setText("接力");
		}
		else{
			// Any event type other than 1 or 2 leaves a disabled button that shows the bid's
			// status description on the bidfs background.
			bh.bidTouBiao.setVisibility(View.VISIBLE);
			bh.bidTouBiao.setClickable(false);
			Drawable dr = hActivity.getResources().getDrawable(R.drawable.bidfs);  
			bh.bidTouBiao.setBackgroundDrawable(dr);
			bh.bidTouBiao.setText(bdInfo.getStatusDes());
		}
		
		
		// The title opens the detail screen with the same borrowId bundle, also read from the list
		// at click time.
		bh.bidTitle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				BidInfo bidInfo = HomePageActivity.bidList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("borrowId",bidInfo.getBorrowId());
				
				Intent intent = new Intent(hActivity,BidInfoActivity.class);
				intent.putExtra("bun1",bundle);
				hActivity.startActivityForResult(intent, 100);
			}
		});
		

		
		return convertView;
	}
	

}
