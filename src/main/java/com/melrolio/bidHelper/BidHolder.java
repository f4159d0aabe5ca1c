/*
 * Caches a bid row's text, progress, button and image views, so a recycled row is refilled without
 * repeated findViewById lookups.
 */
package com.melrolio.bidHelper;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BidHolder {
	
	public TextView bidQiXian,bidMoney,bidRates,bidTitle,bidJinDuSize,bidRates_size,bidhkType;
	
	public ProgressBar bidJinDuBar;
	
	public Button bidTouBiao;
	
	public ImageView bidType_danbao,bidType_diya,bidType_jieli,bidType_jingzhi,bidType_jixi,bidType_renzheng,
					bidType_tuijian,bidXinYong_img,userImg;

}
