/*
 * Home advert record holding a title, the advert URL, the image URL and the Bitmap downloaded from
 * that image URL. HomePageActivity fills imgmap in the background and later wraps it in a
 * BitmapDrawable. context, id and orderid can be set but have no getters in this class.
 */
package com.melrolio.api.vo;

import android.graphics.Bitmap;

public class HomImg
{
	/**
	 * 请求url
	 * String
	 */
	private String advUrl;
	private String title;
	private String context;
	private int id;
	private String imageUrl;
	private int orderid;
	/**
	 * Holds a decoded Bitmap in memory, so every HomImg kept around keeps its bitmap alive too.
	 */
	private Bitmap imgmap;
	
	public String getAdvUrl() {
		return advUrl;
	}
	public void setAdvUrl(String advUrl) {
		this.advUrl = advUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public void setContext(String context) {
		this.context = context;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public Bitmap getImgmap() {
		return imgmap;
	}
	public void setImgmap(Bitmap imgmap) {
		this.imgmap = imgmap;
	}
	

}
