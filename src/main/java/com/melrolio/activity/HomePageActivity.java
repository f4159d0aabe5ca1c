/*
 * Home screen that fetches the newest bids and the advert list in one background task, then fills
 * a ListView and a ViewFlipper on the UI thread. doInBackground does all the network work,
 * including downloading each advert's bitmap into its HomImg, so onPostExecute only builds views
 * from data already in memory. Each advert becomes a TextView with its image above its title, and
 * clicking it opens ShowAdvActivity with the advert URL in a bundle under "bunAdv".
 */
package com.melrolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrolio.activity.bid.BidListViewActivity;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.api.action.BidAction;
import com.melrolio.api.action.ImageAction;
import com.melrolio.api.response.BidListResponse;
import com.melrolio.api.vo.BidInfo;
import com.melrolio.api.vo.HomImg;
import com.melrolio.bidHelper.HomeBidListViewAdapater;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：顶部轮换广告，下面是最新借款标
 */
public class HomePageActivity extends Activity {
	/**
	 * Static, so it outlives this activity and is shared by every instance; each run of the task
	 * clears and refills it on the background thread.
	 */
	public static List<BidInfo> bidList = new ArrayList<BidInfo>();//最新借款标
	/**
	 * Overwritten from the application context on every onCreate.
	 */
	public static LayoutInflater mInflater;
	private List<HomImg> imgList;//广告
	private ListView bidListView;
	private ViewFlipper advFlipper;
	/**
	 * The only size this screen passes to BidAction.getBidList, together with 1.
	 */
	private int pageSize = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homepage);
		ExitApplication.getInstance().addActivity(this);

		mInflater = LayoutInflater.from(getApplicationContext());
		bidListView = (ListView) findViewById(R.id.hom_bidListView);
		advFlipper = (ViewFlipper) findViewById(R.id.vp);
		//更多借款标
		findViewById(R.id.home_bidMoreBut).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePageActivity.this, BidListViewActivity.class));
			}
		});
		// All loading starts here; until onPostExecute runs, the list has no adapter and the
		// flipper has no pages.
		new GetDataTask().execute();
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			BidListResponse response = BidAction.getBidList(1, pageSize);
			// Cleared before the count check, so a response with count 0 leaves the list empty
			// instead of keeping the previous load.
			bidList.clear();
			if (response.getCount() > 0) {
				bidList.addAll(response.getList());
			}
			imgList = ImageAction.getImageList().getList();
			if (imgList != null) {
				for (HomImg homImg : imgList) {
					// Downloads run one after another and block, so the task ends only after every
					// advert image has been fetched.
					homImg.setImgmap(ImageAction.getImgByShopLogo(homImg.getImageUrl()));
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bidListView.setAdapter(new HomeBidListViewAdapater(bidListView, HomePageActivity.this));
			// The adapter is set first, so bids still show when the advert list came back null;
			// the flipper then stays empty.
			if (imgList == null) {
				return;
			}
			// homImg is final so each click listener captures its own advert and opens that
			// advert's URL.
			for (final HomImg homImg : imgList) {
				TextView advView = new TextView(HomePageActivity.this);
				advView.setText(homImg.getTitle());
				advView.setCompoundDrawablesWithIntrinsicBounds(null,
						new BitmapDrawable(getResources(), homImg.getImgmap()), null, null);
				//点击广告，显示广告页面
				advView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("advUrl", homImg.getAdvUrl());
						Intent intent = new Intent(HomePageActivity.this, ShowAdvActivity.class);
						intent.putExtra("bunAdv", bundle);
						startActivity(intent);
					}
				});
				advFlipper.addView(advView);
			}
		}
	}
}
