/*
 * Wraps two early-repayment server calls: one fetches the repayment amount and account details for
 * a loan and month count, the other submits the repayment. Each DES-encrypts the username and loan
 * id for the query string and signs the plain values with an MD5 MAC from Md5Helper. It then
 * fetches the body through HttpClientUtil.getReturnStr and maps the JSON onto a response object. A
 * body that does not parse as JSON yields state false with a network-error text, and a missing
 * field yields state false with a parse-error text.
 */
package com.melrolio.api.action;

import android.util.Log;

import com.melrolio.api.response.AdvanceInfoResponse;
import com.melrolio.api.response.ClassResponse;
import com.melrolio.api.vo.AdvanceInfo;
import com.melrolio.util.DesUtil;
import com.melrolio.util.Md5Helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	提前还款操作类
 *
 */
public class AdvanceAction {
	// 打印调试log的 TAG
	private static final String TAG = AdvanceAction.class.getSimpleName();

	/**
	 * 获取提前还款信息
	 * @param username
	 * @param borrowId
	 * @param months
	 * @return
	 */
	public static AdvanceInfoResponse getAdvaceInfo(String username,String borrowId,int months){
		// 对username加密
		String uname = "";
		try {
			// If encryption fails, uname stays empty and the request is still sent.
			uname = DesUtil.encrypt(username);
		} catch (Exception e2) {
			Log.i(TAG, "username加密失败");
			e2.printStackTrace();
		}
		
		// 对borrowId加密
		String bId = "";
		try {
			bId = DesUtil.encrypt(borrowId);
		} catch (Exception e2) {
			Log.i(TAG, "borrowId加密失败");
			e2.printStackTrace();
		}
		// The MAC covers the plain username and borrowId, not the encrypted ones, then the
		// version, months and a fixed label; e.g. username a, borrowId 7, months 3 gives a7, the
		// version, then 3AdvanceInfo. advance() orders these parts differently.
		String mac=Md5Helper.getMac(username+borrowId+UrlUtil.API_VERSION+String.valueOf(months)+"AdvanceInfo");
		
		String strUrl="http://www.loanportal.example/api/getAdvanceInfo.aspx?"; 
		strUrl+="borrowId="+bId;
		strUrl+="&username="+uname;
		strUrl+="&months="+months;
		strUrl+="&version="+UrlUtil.API_VERSION;
		strUrl+="&mac="+mac;
		
		//调试日志，打印url链接
		Log.d(TAG, "GetAdvanceInfo_URL:"+strUrl);
		// Returns an empty string on a non-200 status or any exception, and that empty body
		// becomes the network-error response below.
		String returnStr=HttpClientUtil.getReturnStr(strUrl);
		
		////调试日志，打印response字符串
		Log.d(TAG, "GetAdvanceInfo_Response:"+returnStr);
		
		JSONObject json=null;
		try {
			// An empty or non-JSON body throws here and leaves json null.
			json=new JSONObject(returnStr);
		} catch (JSONException e1) {
			Log.i(TAG, "Response JSON 解析异常");
			e1.printStackTrace();
		}
		AdvanceInfoResponse response=new AdvanceInfoResponse();
		if(json!=null){
			try {
				// err, msg and state are required; if any is missing the outer catch turns the
				// whole response into a parse error.
				response.setErr(json.getString("err"));
				response.setMsg(json.getString("msg"));
				response.setState(json.getBoolean("state"));
				// The AdvanceInfo block is optional: if it is absent, the fields read above are
				// kept and only advanceInfo is null.
				try {
					JSONObject jsonInfo=json.getJSONObject("AdvanceInfo");
					AdvanceInfo advanceInfo=AdvanceAction.getAdvanceInfoByJson(jsonInfo);
					response.setAdvanceInfo(advanceInfo);
				} catch (Exception e) {
					response.setAdvanceInfo(null);
					e.printStackTrace();
				}
			} catch (Exception e) {
				response.setMsg("解析错误");
				response.setErr("解析错误");
				response.setState(false);
				response.setAdvanceInfo(null);
				e.printStackTrace();
			}
		}else{
			response.setErr("网络错误");
			response.setMsg("网络错误");
			response.setState(false);
			response.setAdvanceInfo(null);
		}
		return response;
	}

	/**
	 * 解析JSON数据包得到AdvanceInfo
	 * @param jsonInfo
	 * @return
	 */
	private static AdvanceInfo getAdvanceInfoByJson(JSONObject jsonInfo) {
		// Returns null only for null input; if a key is missing, the partly filled object is
		// returned.
		AdvanceInfo advanceInfo=null;
		if(jsonInfo!=null){
			try {
				advanceInfo=new AdvanceInfo();
				advanceInfo.setAdvanceMoney(jsonInfo.getString("Money"));
				advanceInfo.setIsVIP(jsonInfo.getString("VIP"));
				advanceInfo.setUsername(jsonInfo.getString("UserName"));
			} catch (JSONException e) {
				Log.i(TAG, "AdvanceInfo JSON 解析异常");
				e.printStackTrace();
			}
		}
		return advanceInfo;
	}
	
	/**
	 * 提前还款
	 * @param username
	 * @param borrowId
	 * @param months
	 * @return
	 */
	public static ClassResponse advance(String username,String borrowId,int months){
		// 对username加密
		String uname = "";
		try {
			uname = DesUtil.encrypt(username);
		} catch (Exception e2) {
			Log.i(TAG, "username加密失败");
			e2.printStackTrace();
		}
		
		// 对borrowId加密
		String bId = "";
		try {
			bId = DesUtil.encrypt(borrowId);
		} catch (Exception e2) {
			Log.i(TAG, "borrowId加密失败");
			e2.printStackTrace();
		}
		// Same scheme as getAdvaceInfo, but months comes before the version and a different fixed
		// suffix ends the string; e.g. username a, borrowId 7, months 3 starts with a73.
		String mac=Md5Helper.getMac(username+borrowId+String.valueOf(months)+UrlUtil.API_VERSION+"yuqidf");
		
		String strUrl="http://www.loanportal.example/api/advance.aspx?"; 
		strUrl+="borrowId="+bId;
		strUrl+="&username="+uname;
		strUrl+="&months="+months;
		strUrl+="&version="+UrlUtil.API_VERSION;
		strUrl+="&mac="+mac;
		
		//调试日志，打印url链接
		Log.d(TAG, "Advance_URL:"+strUrl);
		String returnStr=HttpClientUtil.getReturnStr(strUrl);
		
		////调试日志，打印response字符串
		Log.d(TAG, "Advance_Response:"+returnStr);
		
		JSONObject json=null;
		try {
			json=new JSONObject(returnStr);
		} catch (JSONException e1) {
			Log.i(TAG, "Response JSON 解析异常");
			e1.printStackTrace();
		}
		ClassResponse response=new ClassResponse();
		// Only err, msg and state are read, because this call returns no payload.
		if(json!=null){
			try {
				response.setErr(json.getString("err"));
				response.setMsg(json.getString("msg"));
				response.setState(json.getBoolean("state"));
			} catch (Exception e) {
				response.setMsg("解析错误");
				response.setErr("解析错误");
				response.setState(false);
				e.printStackTrace();
			}
		}else{
			response.setErr("网络错误");
			response.setMsg("网络错误");
			response.setState(false);
		}
		return response;
	}
}
