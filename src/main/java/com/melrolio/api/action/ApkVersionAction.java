/*
 * Downloads the newest app package to a file and asks the server for the current version name and
 * download URL. getApk passes the progress dialog through to HttpClientUtil.getFileFromServer.
 * getVersionName parses the JSON reply and falls back to version 1.0 with an empty URL and state
 * false when the reply cannot be read.
 */
package com.melrolio.api.action;

import android.app.ProgressDialog;

import com.melrolio.api.response.VersionResponse;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	得到实际最新版本操作类
 *
 */
public class ApkVersionAction {

	/**
	 * 	获取最新版本
	 * @return
	 */
	
	public static File getApk(ProgressDialog pd){
		File returnFile=null;
		String strUrl="http://www.loanportal.example/getapk.aspx";
		try {
			// Exceptions thrown here, including one from closing the output file, are caught, so
			// the caller gets null.
			returnFile = HttpClientUtil.getFileFromServer(strUrl,pd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnFile;
		
	}
	
	public static VersionResponse getVersionName(){
		String strUrl="http://www.loanportal.example/api/getversion.aspx?type=1"; 
		String returnStr=HttpClientUtil.getReturnStr(strUrl);
		JSONObject json=null;
		try {
			json=new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		VersionResponse response=new VersionResponse();
		if(json!=null){
			try {
				response.setErr(json.getString("err"));
				response.setMsg(json.getString("msg"));
				response.setState(json.getBoolean("state"));
				response.setVersionName(json.getString("versionName"));
				response.setVersionUrl(json.getString("versionUrl"));
			} catch (Exception e) {
				response.setErr("解析数据包错误");
				response.setVersionName("1.0");
				response.setVersionUrl("");
				response.setMsg("解析数据包错误");
				response.setState(false);
				e.printStackTrace();
			}
		}else{
			// The fallback values match the catch branch above, so an unreadable body and a
			// missing field look the same to callers.
			response.setErr("解析数据包错误");
			response.setVersionName("1.0");
			response.setVersionUrl("");
			response.setMsg("解析数据包错误");
			response.setState(false);
		}
		return response;
	}
}
