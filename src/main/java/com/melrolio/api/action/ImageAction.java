/*
 * Loads the home-screen carousel list and single images from the server. getImageList fetches JSON
 * through HttpClientUtil.getReturnStr and turns each list entry into a HomImg with
 * getHomImgByJson. getImgByShopLogo builds an image URL from a relative path and fetches it as a
 * Bitmap. A body that does not parse gives state false with a network error, and a missing field
 * gives a parse error with count 0 and a null list.
 */
package com.melrolio.api.action;

import android.graphics.Bitmap;

import com.melrolio.api.response.ImageListResponse;
import com.melrolio.api.vo.HomImg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	大图轮换操作类
 *
 */
public class ImageAction {
	
	/**
	 * 	获取图片列表
	 * @return
	 */
	public static ImageListResponse getImageList(){ 
		String strUrl="http://www.loanportal.example/api/getHomeImgList.aspx";
		String returnStr=HttpClientUtil.getReturnStr(strUrl);
		JSONObject json=null;
		try {
			json=new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		ImageListResponse res=new ImageListResponse();
		if(json!=null){
			try {
				res.setErr(json.getString("err"));
				res.setMsg(json.getString("msg"));
				res.setState(json.getBoolean("state"));
				res.setCount(json.getInt("count"));
				// A missing list key throws even when count is 0, so the whole reply becomes a
				// parse error.
				JSONArray jsonArr=json.getJSONArray("list");
				List<HomImg> list=null;
				// The list is built only when count and the array length are both positive,
				// otherwise it stays null. Once built, it takes every entry: count 2 with 3
				// entries gives 3 items.
				if((res.getCount()>0)&&(jsonArr.length()>0)){
					list=new ArrayList<HomImg>();
					for(int i=0;i<jsonArr.length();i++)
					{
						JSONObject jsonInfo=jsonArr.getJSONObject(i);
						// An entry with a missing field still yields a partly filled HomImg.
						HomImg homImg=ImageAction.getHomImgByJson(jsonInfo);
						list.add(homImg);
					}
				}
				res.setList(list);
			} catch (Exception e) {
				res.setMsg("解析错误");
				res.setErr("解析错误");
				res.setCount(0);
				res.setState(false);
				res.setList(null);
				e.printStackTrace();
			}
		}else{
			res.setErr("网络错误");
			res.setMsg("网络错误");
			res.setCount(0);
			res.setState(false);
			res.setList(null);
		}
		return res;
	}
	
	/**
	 * 	获取店铺中的Logo
	 * @param imgUrl
	 * @return
	 */
	public static Bitmap getImgByShopLogo(String imgUrl){
		String strUrl="http://www.loanportal.example/"+imgUrl;
		try {
			// GB2312 URL-encodes the path, then puts encoded slashes back so directory separators
			// stay; e.g. a/b c.png becomes a/b+c.png. If the charset is unsupported, the unencoded
			// URL from above is used.
			strUrl = "http://www.loanportal.example/"+URLEncoder.encode(imgUrl,"gb2312").replace("%2F", "/");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return HttpClientUtil.getBitMap(strUrl);
	}
	
	/**
	 * 解析JSON数据包得到HomImg
	 * @param jsonInfo
	 * @return
	 */
	private static HomImg getHomImgByJson(JSONObject jsonInfo) {
		// Returns null only for null input.
		HomImg homImg=null;
		if(jsonInfo!=null){
			try {
				homImg=new HomImg();
				homImg.setAdvUrl(jsonInfo.getString("advUrl"));
				homImg.setContext(jsonInfo.getString("context"));
				homImg.setId(jsonInfo.getInt("id"));
				homImg.setImageUrl(jsonInfo.getString("imageUrl"));
				homImg.setOrderid(jsonInfo.getInt("orderid"));
				homImg.setTitle(jsonInfo.getString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return homImg;
	}
}
