/*
 * Builds the rows of the bid list from the static BidListViewActivity.bidList, which is read
 * directly on each call. getView reuses a row's BidHolder through its tag and fills it with
 * progress, amount, term, rate, title and repayment type. It also sets a credit-level badge, seven
 * feature flags taken from the comma-separated bid type, and a user image fetched through a shared
 * AsyncImageLoader keyed by URL. The action button's look and label follow the event type. Both
 * the button and the title start activities for result with code 100, passing the borrow id, and
 * the hosting Activity supplies the intents' context and the drawables.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrolio.ImgHelper.AsyncImageLoader;
import com.melrolio.activity.R;
import com.melrolio.activity.bid.BidInfoActivity;
import com.melrolio.activity.bid.BidListViewActivity;
import com.melrolio.activity.bid.SubBidActivity;
import com.melrolio.activity.parent.MyListView;
import com.melrolio.api.vo.BidInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 标 的适配器
 */
public class BidListViewAdapater extends BaseAdapter {
	
	/**
	 * Searched by tag when an image arrives, so the drawable lands only on the row that still
	 * shows that URL.
	 */
	private MyListView bidListView; 
	
	/**
	 * One loader per adapter, shared by every row this adapter binds.
	 */
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * Context for the intents this adapter starts, and the source of the button backgrounds.
	 */
	private Activity hActivity;
	
	public BidListViewAdapater(MyListView bidListView,Activity ac) {
		this.bidListView = bidListView;
		asyncImageLoader = new AsyncImageLoader();
		hActivity = ac;
	}
	
	@Override
	public int getCount() {
		// The list belongs to BidListViewActivity; the adapter keeps no copy, so the count, the
		// items and the clicks all see its current contents.
		return BidListViewActivity.bidList.size();
	}

	@Override
	public Object getItem(int position) {
		return BidListViewActivity.bidList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		BidHolder bh;
		// Only a new row is inflated and has its views looked up; they are then kept in a
		// BidHolder set as the row's tag.
		if (convertView == null) {
			convertView = BidListViewActivity.mInflater.inflate(
					R.layout.biditem, null);

			bh = new BidHolder();

			bh.bidJinDuSize = (TextView) convertView.findViewById(R.id.bidqijindusize);
			bh.bidJinDuBar = (ProgressBar) convertView.findViewById(R.id.biditem_progress);
			bh.bidMoney = (TextView) convertView.findViewById(R.id.bidmoney);
			bh.bidQiXian = (TextView) convertView.findViewById(R.id.bidqixian);
			bh.bidRates = (TextView) convertView.findViewById(R.id.bidrates);
			bh.bidTitle = (TextView) convertView.findViewById(R.id.bidtitle);
			bh.bidTouBiao = (Button) convertView.findViewById(R.id.bit_but_toubiao);
			bh.bidType_danbao = (ImageView) convertView.findViewById(R.id.bidtype_dan);
			bh.bidType_diya = (ImageView) convertView.findViewById(R.id.bidtype_ya);
			bh.bidType_jieli = (ImageView) convertView.findViewById(R.id.bidtype_jie);
			bh.bidType_jingzhi = (ImageView) convertView.findViewById(R.id.bidtype_jing);
			bh.bidType_jixi = (ImageView) convertView.findViewById(R.id.bidtype_xi);
			bh.bidType_renzheng = (ImageView) convertView.findViewById(R.id.bidtype_ren);
			bh.bidType_tuijian = (ImageView) convertView.findViewById(R.id.bidtype_jian);
			bh.bidXinYong_img = (ImageView) convertView.findViewById(R.id.bidtype_xinyongimg);
			bh.userImg = (ImageView) convertView.findViewById(R.id.bidimage);
			bh.bidhkType = (TextView) convertView.findViewById(R.id.bidhktype);
			bh.bidRates_size= (TextView) convertView.findViewById(R.id.bidrates_size);
			
			// The seven feature flags start hidden, and binding then sets each flag again from the
			// bid type.
			bh.bidType_danbao.setVisibility(View.GONE);
			bh.bidType_diya.setVisibility(View.GONE);
			bh.bidType_jieli.setVisibility(View.GONE);
			bh.bidType_jingzhi.setVisibility(View.GONE);
			bh.bidType_jixi.setVisibility(View.GONE);
			bh.bidType_renzheng.setVisibility(View.GONE);
			bh.bidType_tuijian.setVisibility(View.GONE);
			
			convertView.setTag(bh);
		} else {
			bh = (BidHolder) convertView.getTag();
		}
		
		BidInfo bdInfo = BidListViewActivity.bidList.get(position);
		if(bdInfo != null){
			// The bar takes the progress cast to an int, while the text shows the value as it is,
			// followed by a percent sign.
			bh.bidJinDuSize.setText(bdInfo.getBidJinDu()+"%");
			bh.bidJinDuBar.setProgress((int)bdInfo.getBidJinDu());
			bh.bidMoney.setText("金额："+bdInfo.getBidMoney());
			bh.bidQiXian.setText("期限："+bdInfo.getBidQiXian());
			// A rate type of 1 labels the rate annual; any other value labels it daily.
			if(bdInfo.getRatesType()==1){//利率
				bh.bidRates.setText("年利率：");
			}else{
				bh.bidRates.setText("天利率：");
			}
			bh.bidRates_size.setText(bdInfo.getBidRates()+"%");
			bh.bidTitle.setText(bdInfo.getBidTitle());
			bh.bidhkType.setText(bdInfo.getBidhkType());
			//信用等级     userLevel
			if(bdInfo.getUserLevel().equals("a")){
				bh.bidXinYong_img.setImageResource(R.drawable.a);
			}else if(bdInfo.getUserLevel().equals("b")){
				bh.bidXinYong_img.setImageResource(R.drawable.b);
			}else if(bdInfo.getUserLevel().equals("c")){
				bh.bidXinYong_img.setImageResource(R.drawable.c);
			}else if(bdInfo.getUserLevel().equals("d")){
				bh.bidXinYong_img.setImageResource(R.drawable.d);
			}else if(bdInfo.getUserLevel().equals("e")){
				bh.bidXinYong_img.setImageResource(R.drawable.e);
			}else if(bdInfo.getUserLevel().equals("aa")){
				bh.bidXinYong_img.setImageResource(R.drawable.aa);
			}else{
				bh.bidXinYong_img.setImageResource(R.drawable.hr);
			}
			//bidType 为逗号分隔的七个标志位
			String[] bidType = bdInfo.getBidType().split(",");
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
			// Field 2 shows the jieli flag for 1, 2 or 3 alike, whereas every other flag shows
			// only for 1.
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
			String imgUrl = bdInfo.getUserImg();
			try {
				// The path is percent-encoded as GB2312, its '/' separators kept, before it is
				// added to the base address. A bid without a path shows the placeholder.
				imgUrl = imgUrl == null ? "" : URLEncoder.encode(imgUrl,"gb2312").replace("%2F", "/");
			} catch (UnsupportedEncodingException e) {
				// If the encoding is unsupported, imgUrl keeps the raw path and that path is used
				// unencoded.
				e.printStackTrace();
			}
			// For a path "user/a b.jpg", the encoded "user/a+b.jpg" is appended to the base
			// address.
			String userImgUrl = "http://www.lending-site.example/"+imgUrl;
			//设置图片
			if (!imgUrl.equals("")) {
				// The tag records which URL this view now waits for; the callback finds the view
				// by that tag, so a recycled view that holds another URL is skipped.
				bh.userImg.setTag(userImgUrl);
				Drawable cachedImage = asyncImageLoader.loadDrawable(userImgUrl,new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,String imageUrl) {
						ImageView imageViewByTag = (ImageView) bidListView.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
				// A non-null result is shown at once; otherwise the launcher icon stands in until
				// the callback, if it fires, finds this view.
				if (cachedImage == null) {
					bh.userImg.setImageResource(R.drawable.ic_launcher);
				} else {
					bh.userImg.setImageDrawable(cachedImage);
				}
			} else {
				// Clearing the tag keeps a load started for this view's previous row from finding
				// it and replacing the placeholder.
				bh.userImg.setTag(null);
				bh.userImg.setImageResource(R.drawable.ic_launcher);
			}
			
		}
		// The bid is fetched again at click time through the captured position, not taken from
		// bdInfo.
		View.OnClickListener listener = new View.OnClickListener() {//投标
			
			@Override
			public void onClick(View v) {
				BidInfo bidInfo = BidListViewActivity.bidList.get(position);
				Bundle bundle = new Bundle();
				// The borrow id goes inside a bundle under the extra "bun1", the same layout the
				// title click uses for the details screen.
				bundle.putString("borrowId",bidInfo.getBorrowId());
				Intent intent = new Intent(hActivity, SubBidActivity.class);
				intent.putExtra("bun1", bundle);
				hActivity.startActivityForResult(intent, 100);
			}
		};
		// Set on every bind, even for a null entry, whose button is then hidden.
		bh.bidTouBiao.setOnClickListener(listener);//投标
		
		// Every branch for a bid sets visibility, clickability, background and text, because a
		// recycled button keeps the previous row's state. A null entry has no bid to tap.
		if (bdInfo == null) {
			bh.bidTouBiao.setVisibility(View.GONE);
		}else if (bdInfo.getEventType() == 1) {//eventType:1显示投标，2显示接力，其他显示状态说明且不可点击
			bh.bidTouBiao.setVisibility(View.VISIBLE);
			bh.bidTouBiao.setClickable(true);
			Drawable dr = this.hActivity.getResources().getDrawable(R.drawable.toub_syan);
			bh.bidTouBiao.setBackgroundDrawable(dr);
			bh.bidTouBiao.setText("投标");
		}else if (bdInfo.getEventType()==2) {
			bh.bidTouBiao.setVisibility(View.VISIBLE);
			bh.bidTouBiao.setClickable(true);
			Drawable dr = this.hActivity.getResources().getDrawable(R.drawable.toub_syan);
			bh.bidTouBiao.setBackgroundDrawable(dr);
			bh.bidTouBiao.setText("接力");
		}else {
			bh.bidTouBiao.setVisibility(View.VISIBLE);
			bh.bidTouBiao.setClickable(false);
			Drawable dr = this.hActivity.getResources().getDrawable(R.drawable.bidfs);
			bh.bidTouBiao.setBackgroundDrawable(dr);
			bh.bidTouBiao.setText(bdInfo.getStatusDes());
		}
		
		// Rebound on every call, so the listener carries this row's position rather than that of
		// the row the view first showed.
		bh.bidTitle.setOnClickListener(new View.OnClickListener() {//标题，查看详情
			
			@Override
			public void onClick(View v) {
				BidInfo bidInfo = BidListViewActivity.bidList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("borrowId",bidInfo.getBorrowId());
				Intent intent = new Intent(hActivity, BidInfoActivity.class);
				intent.putExtra("bun1", bundle);
				hActivity.startActivityForResult(intent, 100);
			}
		});
		return convertView;
	}
}
