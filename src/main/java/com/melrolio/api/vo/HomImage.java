package com.melrolio.api.vo;

import android.graphics.Bitmap;

public class HomImage
{
	/**
	 * 请求url
	 * String
	 */
	private String advUrl;
	private String title;
	/**
	 * Holds a decoded Bitmap in memory, so every HomImage kept around keeps its bitmap alive too.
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

	public Bitmap getImgmap() {
		return imgmap;
	}
	public void setImgmap(Bitmap imgmap) {
		this.imgmap = imgmap;
	}
	

}
