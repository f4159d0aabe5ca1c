/*
 * Wraps a set of bid-related HTTP endpoints: each static method builds a GET URL, fetches the body
 * through HttpClientUtil.getReturnStr, and maps the returned JSON into a response object carrying
 * err, msg and state plus any payload. Signed calls join plain parameter values,
 * UrlUtil.API_VERSION and a fixed per-endpoint suffix, pass that string to Md5Helper.getMac, and
 * send the result as mac next to values run through DesUtil.encrypt. getSubBidList,
 * getBidDetailInfo and getBidList send plain parameters and no mac. The private ...ByJson helpers
 * each turn one JSON object into a value object. No state is shared, so calls can come in any
 * order.
 */
package com.melrolio.api.action;

import com.melrolio.api.response.BidAmountInfoResponse;
import com.melrolio.api.response.BidAmountListResponse;
import com.melrolio.api.response.BidDetailResponse;
import com.melrolio.api.response.BidListResponse;
import com.melrolio.api.response.DisinvestmentResponse;
import com.melrolio.api.response.JieLiAmountListResponse;
import com.melrolio.api.response.RevokeBidResponse;
import com.melrolio.api.response.SubBidListResponse;
import com.melrolio.api.response.SubBidResponse;
import com.melrolio.api.vo.BidAmountInfo;
import com.melrolio.api.vo.BidDetailInfo;
import com.melrolio.api.vo.BidInfo;
import com.melrolio.api.vo.DisinvestmentInfo;
import com.melrolio.api.vo.JieLiAmountInfo;
import com.melrolio.api.vo.PageInfo;
import com.melrolio.api.vo.SubBidInfo;
import com.melrolio.util.DesUtil;
import com.melrolio.util.Md5Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财相关接口
 * 
 */
public class BidAction {
	
	/**
	 * 撤回投标接口
	 * @param borrowId 借款编号
	 * @param token
	 * @param reciveId 投标编号
	 * @param revokeMoney 撤销金额
	 * @return
	 */
	public static RevokeBidResponse revokeBid(String borrowId, String token, String reciveId,
			double revokeMoney){
		// Stays "0" if DesUtil.decrypt throws, and that "0" then leads the mac string, so the
		// request still goes out.
		String userId = "0";
		try {
			userId = DesUtil.decrypt(token);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// String.valueOf on a double always has a decimal part, so 100 becomes "100.0". The same
		// text is used both in the mac string and as the encrypted revokeMoney value, so the two
		// stay in step.
		String strMoney = String.valueOf(revokeMoney);
		// Field order matters because the server must rebuild the same string. For example, userId
		// "12", borrowId " 5 ", reciveId "7" and money 100 give "1257100.0", then the version,
		// then "revokebid".
		String str = userId + borrowId.trim() + reciveId.trim() + strMoney + 
				UrlUtil.API_VERSION + "revokebid";
		//对一下参数进行md5加密
		String mac = Md5Helper.getMac(str);
		String strUrl = "http://www.loan-platform.example/api/revokeBid.aspx";
		// The token is appended as received. The ids and money are trimmed and encrypted, the
		// version goes in plain, and the mac is appended last.
		strUrl = strUrl + "?" + "token" + "=" + token;
		strUrl = strUrl + "&" + "borrowId" + "=" +DesUtil.encrypt(borrowId.trim());
		strUrl = strUrl + "&" + "reciveId" + "=" + DesUtil.encrypt(reciveId.trim());
		strUrl = strUrl + "&" + "revokeMoney" + "=" + DesUtil.encrypt(strMoney);
		strUrl = strUrl + "&" + "version" + "=" + UrlUtil.API_VERSION  ;
		
		strUrl = strUrl + "&" + "mac" + "=" + mac;
		
		//获取服务器返回的结果
		String returnStr = HttpClientUtil.getReturnStr(strUrl);
		
		//解析
		JSONObject json = null;
		try {
			json = new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		RevokeBidResponse res = new RevokeBidResponse();
		
		// json is null only when the JSONObject constructor threw a JSONException, for example on
		// an empty or malformed body. That case is reported as 网络错误 rather than 解析错误.
		if(json != null){
			//请求成功
			try {
				// If any of err, msg or state is missing or has the wrong type, the catch below
				// overwrites all three, including values already set from earlier keys.
				res.setErr(json.getString("err"));
				res.setMsg(json.getString("msg"));
				res.setState(json.getBoolean("state"));
			} catch (Exception e) {
				res.setMsg("解析错误");
				res.setErr("解析错误");
				res.setState(false);
				e.printStackTrace();
			}
		}else{
			//请求失败
			res.setErr("网络错误");
			res.setMsg("网络错误");
			res.setState(false);
		}
		
		return res;
	}
	
	
	/**
	 * 提取返利金额列表接口
	 * @param userName 用户名
	 * @param pageNo 当前页码
	 * @param pageSize 页面大小
	 * @return
	 */
	public static JieLiAmountListResponse getJieLiAmountList(String userName, int pageNo, int pageSize){
		// Stays empty if encryption throws, so the request then carries an empty userName.
		String desName = "";
		try {
			desName = DesUtil.encrypt(userName.trim());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		String strUrl = "http://www.loan-platform.example/api/getJieLiAmountList.aspx";
		strUrl = strUrl + "?" + "userName" + "=" + desName;
		// The mac covers only the trimmed user name, version and "jieliamount". pageNo and
		// pageSize go in the URL as plain numbers and are not part of it.
		String str = userName.trim() + UrlUtil.API_VERSION + "jieliamount";
		String mac = Md5Helper.getMac(str);
		
		strUrl = strUrl + "&" + "pageNo" + "=" + pageNo;
		strUrl = strUrl + "&" + "pageSize" + "=" + pageSize;
		
		strUrl = strUrl + "&" +"version" + "=" + UrlUtil.API_VERSION;
		strUrl = strUrl + "&" + "mac" + "=" + mac;
		
		//获取返回的结果
		String returnStr = HttpClientUtil.getReturnStr(strUrl);
		
		//解析
		JSONObject json = null;
		try {
			json = new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		JieLiAmountListResponse res = new JieLiAmountListResponse();
		if(json != null){
			//解析成功
			try {
				res.setErr(json.getString("err"));
				res.setMsg(json.getString("msg"));
				res.setState(json.getBoolean("state"));
				// count gates the list parse further down. A missing or non-numeric count sends
				// control to the outer catch, so no list is read.
				res.setCount(json.getInt("count"));
				
				try {
					// A missing or malformed pageInfo only leaves pageInfo null. err, msg, state
					// and count keep the values already read, and nothing is printed.
					JSONObject jsonPageInfo = json.getJSONObject("pageInfo");
					res.setPageInfo(PageJsonHelper.getPageInfoByJson(jsonPageInfo));
					
				} catch (Exception e) {
					res.setPageInfo(null);
				}
				
				try {
					// The list has its own try, so a missing "list" key nulls only the list and
					// leaves the header fields as the server sent them.
					JSONArray jsonArr = json.getJSONArray("list");
					List<JieLiAmountInfo> list = null;
					// The list stays null, not empty, when count is 0 or the array is empty. For
					// example, count 3 with an empty array still yields null, so callers must
					// check for null.
					if(res.getCount() > 0 && jsonArr.length() > 0){
						list = new ArrayList<JieLiAmountInfo>();
						for(int i = 0; i < jsonArr.length(); i++){
							JSONObject jsonInfo = jsonArr.getJSONObject(i);
							// getJSONObject(i) throws on a non-object entry, which drops the whole
							// list. A returned element is never null but may be only partly
							// filled.
							JieLiAmountInfo jieLiAmountInfo = getJieLiAmountInfoByJson(jsonInfo);
							list.add(jieLiAmountInfo);
						}
					}
					res.setList(list);
				} catch (Exception e) {
					res.setList(null);
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				// Reached only when err, msg, state or count cannot be read. pageInfo is left as
				// it was, which is unset at this point.
				res.setMsg("解析错误");
				res.setErr("解析错误");
				res.setState(false);
				res.setList(null);
				e.printStackTrace();
			}
			
		}else{
			//解析失败
			res.setErr("网络错误");
			res.setMsg("网络错误");
			res.setState(false);
			res.setList(null);
		}
		
		return res;
	}
	
	/**
	 * 获取某借款标的投标列表接口
	 * @param borrowId 借款编号
	 * @param pageNo 当前页码
	 * @param pageSize 页面大小
	 * @return
	 */
	public static SubBidListResponse getSubBidList(String borrowId, int pageNo, int pageSize){
		
		// borrowId goes in untrimmed and unencrypted, and neither a version nor a mac is sent.
		String strUrl = "http://www.loan-platform.example/api/getSubBidList.aspx" + "?" +
						"borrowId" + "=" + borrowId + "&" +
						"pageNo" + "=" + pageNo + "&" + 
						"pageSize" + "=" + pageSize;
		
		//获取返回的结果
		String returnStr = HttpClientUtil.getReturnStr(strUrl);
		
		//解析返回的json串
		JSONObject json = null;
		try {
			json = new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		SubBidListResponse res = new SubBidListResponse();
		
		if(json != null){
			//解析成功
			try {
				res.setErr(json.getString("err"));
				res.setMsg(json.getString("msg"));
				res.setState(json.getBoolean("state"));
				res.setCount(json.getInt("count"));
				
				//分页信息
				try {
					JSONObject jsonPageInfo = json.getJSONObject("pageInfo");
					res.setPageInfo(PageJsonHelper.getPageInfoByJson(jsonPageInfo));
					
				} catch (Exception e) {
					res.setPageInfo(null);
				}
				//投标信息
				JSONArray jsonArr = json.getJSONArray("list");
				List<SubBidInfo> list = null;
				if(res.getCount() > 0 && jsonArr.length() > 0){
					list = new ArrayList<SubBidInfo>();
					for(int i = 0; i < jsonArr.length(); i++){
						JSONObject jsonInfo = jsonArr.getJSONObject(i);
						SubBidInfo subBidInfo = getSubBidInfoByJson(jsonInfo);
						list.add(subBidInfo);
					}
				}
				res.setList(list);
			} catch (Exception e) {
				res.setMsg("解析错误");
				res.setErr("解析错误");
				// Header fields read before the failure are overwritten here, so a failed parse
				// never reports state true.
				res.setCount(0);
				res.setState(false);
				res.setList(null);
				res.setPageInfo(null);
				e.printStackTrace();
			}
			
		}else{
			//解析错误
			res.setErr("网络错误");
			res.setMsg("网络错误");
			res.setCount(0);
			res.setState(false);
			res.setList(null);
			res.setPageInfo(null);
		}
		
		return res;
	}
	
	/**
	 * 投标接口
	 * @param borrowId	借款编号
	 * @param token	
	 * @param borrowMoney 投标金额
	 * @param isAnonymous 是否匿名投标
	 * @return
	 */
	public static SubBidResponse subBid(String borrowId, String token, double borrowMoney, int isAnonymous){
		String strUrl = "http://www.loan-platform.example/api/subBid.aspx";
		strUrl = strUrl + "?" + "token" + "=" + token;
		// borrowId is trimmed but sent unencrypted here, and isAnonymous goes as a bare int. Only
		// borrowMoney is encrypted.
		strUrl = strUrl + "&" + "borrowId" + "=" + borrowId.trim();
		strUrl = strUrl + "&" + "isAnonymous" + "=" + isAnonymous;
		
		String strMoney = String.valueOf(borrowMoney);
		// For example, 500 becomes "500.0". The encrypted form goes in the URL, while the plain
		// form feeds the mac string.
		String bMoney = DesUtil.encrypt(strMoney);
		
		int userId = 0;
		try {
			// userId is parsed to an int, so a decrypted "0012" contributes "12" to the mac
			// string. If decryption or parsing fails, it contributes "0".
			userId = Integer.parseInt(DesUtil.decrypt(token));
		} catch (NumberFormatException e2) {
			e2.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// For userId 12, borrowId "88" and money 500, this yields "1288500.0", then the version,
		// then "subbid".
		String str = userId + borrowId.trim() + strMoney + UrlUtil.API_VERSION + "subbid";
		String mac = Md5Helper.getMac(str);
		
		strUrl = strUrl + "&" + "borrowMoney" + "=" + bMoney;
		strUrl = strUrl + "&" + "version" + "=" + UrlUtil.API_VERSION;
		strUrl = strUrl + "&" + "mac" + "=" + mac;
		
		//获取服务器的返回结果
		String returnStr = HttpClientUtil.getReturnStr(strUrl);
		
		//解析
		JSONObject json = null;
		try {
			json = new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SubBidResponse res = new SubBidResponse();
		if(json != null){
			//解析成功
			try {
				res.setErr(json.getString("err"));
				res.setMsg(json.getString("msg"));
				res.setState(json.getBoolean("state"));
			} catch (Exception e) {
				//解析失败
				res.setMsg("解析错误");
				res.setErr("解析错误");
				res.setState(false);
				e.printStackTrace();
			}
		}else{
			//解析失败
			res.setErr("网络错误");
			res.setMsg("网络错误");
			res.setState(false);
		}
		
		return res;
	}
	
	
	/**
	 * 投标详情接口,根据borrowId获取详情信息
	 * @param borrowId
	 * @return
	 */
	public static BidDetailResponse getBidDetailInfo(String borrowId){
		// borrowId is appended as received, without trimming or encoding.
		String strUrl = "http://www.loan-platform.example/api/getBidInfo.aspx?borrowId=" + borrowId;
		
		//获取服务器返回的结果
		String returnStr = HttpClientUtil.getReturnStr(strUrl);
		
		//解析
		JSONObject json = null;
		try {
			json = new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		BidDetailResponse res = new BidDetailResponse();
		BidDetailInfo bidInfo = null;
		
		if(json != null){
			//解析
			try {
				res.setErr(json.getString("err"));
				res.setMsg(json.getString("msg"));
				res.setState(json.getBoolean("state"));
				
				// A missing or non-object "bidDetailInfo" leaves bidInfo null while keeping the
				// err, msg and state already read.
				try {
					JSONObject jsonInfo = json.getJSONObject("bidDetailInfo");
					bidInfo = getBidDetailInfoByJson(jsonInfo);
				} catch (Exception e) {
					res.setBidDetailInfo(null);
					e.printStackTrace();
				}
				// bidInfo is null here if the nested object was absent. It may be only partly
				// filled if a field inside it failed.
				res.setBidDetailInfo(bidInfo);
				
			} catch (Exception e) {
				res.setMsg("解析错误");
				res.setErr("解析错误");
				res.setState(false);
				res.setBidDetailInfo(null);
				
				e.printStackTrace();
			}
		}else{
			res.setErr("网络错误");
			res.setMsg("网络错误");
			res.setState(false);
			res.setBidDetailInfo(null);
		}
		
		return res;
	}
	/**
	 * 退出借款
	 * @param borrowId 标编号
	 * @param receiveId 投标编号
	 * @param username 用户名
	 * @return
	 */
	public static DisinvestmentResponse getDisinvestmentInfo(String borrowId,String receiveId,String username){
		System.out.println("getDisinvestmentInfo方法的原始参数："+"borrowId-->"+borrowId+"receiveId-->"
		+receiveId+"username-->"+username);
		// The mac is built from the trimmed plain values. It must come before the three
		// reassignments below, which replace the parameters with their encrypted forms.
		String str=username.trim()+borrowId.trim()+receiveId.trim()+UrlUtil.API_VERSION+"GetDisinvestmentInfo";
		String mac= Md5Helper.getMac(str);
		username=DesUtil.encrypt(username.trim());
		borrowId=DesUtil.encrypt(borrowId.trim());
		receiveId=DesUtil.encrypt(receiveId.trim());
		// From here on, borrowId, receiveId and username hold the encrypted values, which are the
		// ones placed in the URL.
		String strUrl = "http://www.loan-platform.example/api/getDisinvestmentInfo.aspx?borrowId="+borrowId;
		strUrl +="&receiveId="+receiveId;
		strUrl +="&username="+username;
		strUrl +="&version="+UrlUtil.API_VERSION;
		strUrl +="&mac="+mac;
		
		//获取返回的结果
		String returnStr = HttpClientUtil.getReturnStr(strUrl);
		System.out.println("getDisinvestmentInfo构造后的URL:"+strUrl);
		System.out.println("getDisinvestmentInfo获取响应的String"+returnStr);
		
		//解析
		JSONObject json = null;
		try {
			json = new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		DisinvestmentResponse res = new DisinvestmentResponse();
		DisinvestmentInfo disinvestmentInfo=null;
		if(json != null){
			//解析成功
			try {
				res.setErr(json.getString("err"));
				res.setMsg(json.getString("msg"));
				res.setState(json.getBoolean("state"));
				try {
					// Same handling as getBidDetailInfo: a missing "disinvestmentInfo" leaves the
					// payload null but keeps err, msg and state.
					JSONObject jsonInfo = json.getJSONObject("disinvestmentInfo");
					disinvestmentInfo = getDisinvestmentInfoByJson(jsonInfo);
				} catch (Exception e) {
					res.setDisinvestmentInfo(disinvestmentInfo);
					e.printStackTrace();
				}
				res.setDisinvestmentInfo(disinvestmentInfo);
			} catch (Exception e) {
				//解析失败
				res.setMsg("解析错误");
				res.setErr("解析错误");
				res.setState(false);
				res.setDisinvestmentInfo(null);
				e.printStackTrace();
			}
		}else{
			//解析失败
			res.setErr("网络错误");
			res.setMsg("网络错误");
			res.setState(false);
			res.setDisinvestmentInfo(null);
		}
		
		return res; 
	}
	
	/**
	 * 从json中获取退出借款信息内容
	 * @param jsonInfo
	 * @return
	 */
	private static DisinvestmentInfo getDisinvestmentInfoByJson(JSONObject jsonInfo) {
		DisinvestmentInfo disinvestmentInfo = null;
		// A null input returns null without touching any key.
		if(jsonInfo != null){
			try {
				// The object is created before any key is read. A JSONException partway through
				// therefore returns it with the earlier fields set and the later ones at their
				// defaults.
				disinvestmentInfo = new DisinvestmentInfo();
				disinvestmentInfo.setBidhkType(jsonInfo.getString("bidhkType"));
				// getDouble accepts a number or numeric text. Anything else throws and stops the
				// fill at this field.
				disinvestmentInfo.setBidJinDu(jsonInfo.getDouble("bidJinDu"));
				disinvestmentInfo.setBidMoney(jsonInfo.getString("bidMoney"));
				disinvestmentInfo.setBidQiXian(jsonInfo.getString("bidQiXian"));
				disinvestmentInfo.setBidRates(jsonInfo.getString("bidRates"));
				disinvestmentInfo.setEventType(jsonInfo.getInt("eventType"));
				disinvestmentInfo.setBidTitle(jsonInfo.getString("bidTitle"));
				disinvestmentInfo.setBidType(jsonInfo.getString("bidType"));
				disinvestmentInfo.setBorrowId(jsonInfo.getString("borrowId"));
				disinvestmentInfo.setRatesType(jsonInfo.getInt("ratesType"));
				disinvestmentInfo.setUserImg(jsonInfo.getString("userImg"));
				disinvestmentInfo.setUserLevel(jsonInfo.getString("userLevel"));
				disinvestmentInfo.setMaxMoney(jsonInfo.getString("maxMoney"));
				disinvestmentInfo.setMinMoney(jsonInfo.getString("minMoney"));
				disinvestmentInfo.setSurplusMoney(jsonInfo.getString("surplusMoney"));
				disinvestmentInfo.setSurplusTime(jsonInfo.getString("surplusTime"));
				disinvestmentInfo.setUserId(jsonInfo.getString("userId"));
				disinvestmentInfo.setUserName(jsonInfo.getString("userName"));
				disinvestmentInfo.setBidCount(jsonInfo.getInt("bidCount"));
				disinvestmentInfo.setStatusDes(jsonInfo.getString("statusDes"));
				disinvestmentInfo.setBidDes(jsonInfo.getString("bidDes"));
				// This is set directly on the field rather than through a setter, and it is the
				// one key this helper reads beyond those read by getBidDetailInfoByJson.
				disinvestmentInfo.disinvestmentDescription=jsonInfo.getString("disinvestmentDescription");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return disinvestmentInfo;
	}
	
	/**
	 * 投标金额信息接口
	 * @param userName 用户名
	 * @param rid 投标编号
	 * @return
	 */
	public static BidAmountInfoResponse getBidAmountInfo(String userName, int rid){
		String desName = "";
		try {
			desName = DesUtil.encrypt(userName.trim());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// Stays empty if encryption throws, while the mac below still uses the plain rid.
		String ridStr = "";
		try {
			ridStr = DesUtil.encrypt(String.valueOf(rid));
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		String strUrl = "http://www.loan-platform.example/api/getBidAmountInfo.aspx";
		strUrl = strUrl + "?" + "userName" + "=" + desName;
		// For user "u1" and rid 42, this gives "u142", then the version, then "bidamount".
		// getBidAmountList uses the same suffix but leaves out the rid.
		String str = userName.trim() + String.valueOf(rid) + UrlUtil.API_VERSION + "bidamount";
		String mac = Md5Helper.getMac(str);
		
		strUrl = strUrl + "&" + "rid" + "=" + ridStr;
		strUrl = strUrl + "&" + "version" + "=" +UrlUtil.API_VERSION;
		strUrl = strUrl + "&" + "mac" + "=" +mac;
		
		//获取服务器返回的结果
		String returnStr = HttpClientUtil.getReturnStr(strUrl);
		
		//解析
		JSONObject json = null;
		try {
			json = new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		BidAmountInfoResponse res = new BidAmountInfoResponse();
		
		if(json != null){
			try {
				res.setErr(json.getString("err"));
				res.setMsg(json.getString("msg"));
				res.setState(json.getBoolean("state"));
				
				try {
					// The payload is parsed by the same helper that fills each element of
					// getBidAmountList.
					JSONObject jsonInfo = json.getJSONObject("amountInfo");
					BidAmountInfo bidAmountInfo = getBidAmountInfoByJson(jsonInfo);
					res.setAmountInfo(bidAmountInfo);
				} catch (Exception e) {
					res.setAmountInfo(null);
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				//解析失败
				res.setMsg("解析错误");
				res.setErr("解析错误");
				res.setState(false);
				res.setAmountInfo(null);
				e.printStackTrace();
			}
		}else{
			//解析失败
			res.setErr("网络错误");
			res.setMsg("网络错误");
			res.setState(false);
			res.setAmountInfo(null);
		}
		
		return res;
	}
	
	/**
	 * 投标金额列表接口
	 * @param userName
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public static BidAmountListResponse getBidAmountList(String userName, int pageNo, int pageSize){
		String desName = "";
		try {
			desName = DesUtil.encrypt(userName.trim());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		String strUrl = "http://www.loan-platform.example/api/getBidAmountList.aspx";
		strUrl = strUrl + "?" + "userName" + "=" + desName;
		// The mac covers only the trimmed name, version and "bidamount". The paging numbers go in
		// plain.
		String str = userName.trim() + UrlUtil.API_VERSION + "bidamount";
		String mac = Md5Helper.getMac(str);
		
		strUrl = strUrl + "&" + "pageNo" + "=" + pageNo;
		strUrl = strUrl + "&" + "pageSize" + "=" + pageSize;
		
		strUrl = strUrl + "&" +"version" + "=" + UrlUtil.API_VERSION;
		strUrl = strUrl + "&" + "mac" + "=" + mac;
		
		//获取服务器返回的结果
		String returnStr = HttpClientUtil.getReturnStr(strUrl);
		
		//解析
		JSONObject json = null;
		try {
			json = new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		BidAmountListResponse res = new BidAmountListResponse();
		
		if(json != null){
			//解析成功
			try {
				res.setErr(json.getString("err"));
				res.setMsg(json.getString("msg"));
				res.setState(json.getBoolean("state"));
				res.setCount(json.getInt("count"));
				
				try {
					JSONObject jsonPageInfo = json.getJSONObject("pageInfo");
					// A missing pageInfo only nulls that field, as in the other paged calls.
					res.setPageInfo(PageJsonHelper.getPageInfoByJson(jsonPageInfo));
					
				} catch (Exception e) {
					res.setPageInfo(null);
				}
				
				try {
					JSONArray jsonArr = json.getJSONArray("list");
					List<BidAmountInfo> list = null;
					// Same rule as the other lists: null unless count is positive and the array
					// has entries.
					if(res.getCount() > 0 && jsonArr.length() > 0){
						list = new ArrayList<BidAmountInfo>();
						for(int i = 0; i < jsonArr.length(); i++){
							JSONObject jsonInfo = jsonArr.getJSONObject(i);
							BidAmountInfo bidAmountInfo = getBidAmountInfoByJson(jsonInfo);
							list.add(bidAmountInfo);
						}
					}
					res.setList(list);
				} catch (Exception e) {
					res.setList(null);
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				res.setMsg("解析错误");
				res.setErr("解析错误");
				res.setState(false);
				res.setList(null);
				e.printStackTrace();
			}
			
		}else{
			//解析失败
			res.setErr("网络错误");
			res.setMsg("网络错误");
			res.setState(false);
			res.setList(null);
		}
		
		return res;
	}
	
	
	/**
	 * 投标列表的接口， 从服务器获取借款标的列表信息
	 * 
	 * @param pageNo			当前页码
	 * @param pageSize			每页显示条目数
	 * @return
	 */
	public static BidListResponse getBidList(int pageNo, int pageSize){
		// Paging values are sent as plain numbers, with no user, version or mac.
		String strUrl = "http://www.loan-platform.example/api/getBidList.aspx?pageNo=" + 
								pageNo + "&pageSize=" + pageSize;
		
		//获取服务器返回的结果
		String returnStr = HttpClientUtil.getReturnStr(strUrl);
		
		//解析返回的json串
		JSONObject json = null;
		try {
			json = new JSONObject(returnStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		BidListResponse res = new BidListResponse();
		JSONArray jsonArr;
		if(json != null){
			//解析成功
			try {
				res.setErr(json.getString("err"));
				res.setMsg(json.getString("msg"));
				res.setState(json.getBoolean("state"));
				res.setCount(json.getInt("count"));
				
				//分页信息
				try {
					JSONObject jsonPageInfo = json.getJSONObject("pageInfo");
					PageInfo page = PageJsonHelper.getPageInfoByJson(jsonPageInfo);
					res.setPageInfo(page);
				} catch (Exception e) {
					res.setPageInfo(null);
				}
				
				//理财信息
				jsonArr = json.getJSONArray("list");
				List<BidInfo> list = null;
				if(res.getCount() > 0 && jsonArr.length() > 0){
					list = new ArrayList<BidInfo>();
					for(int i = 0; i < jsonArr.length(); i++){
						JSONObject jsonInfo = jsonArr.getJSONObject(i);
						BidInfo bidInfo = getBidInfoByJson(jsonInfo);
						list.add(bidInfo);
					}
				}
				res.setList(list);
				
			} catch (Exception e) {
				res.setMsg("解析错误");
				res.setErr("解析错误");
				res.setCount(0);
				res.setState(false);
				res.setList(null);
				res.setPageInfo(null);
				e.printStackTrace();
			}
		}else{
			//解析失败
			res.setErr("网络错误");
			res.setMsg("网络错误");
			res.setCount(0);
			res.setState(false);
			res.setList(null);
			res.setPageInfo(null);
		}
		return res;
	}

	
	/**
	 * 从json中获取SubBidInfo对象的内容，只能是某个借款标的投标信息
	 * @param jsonInfo
	 * @return
	 */
	private static SubBidInfo getSubBidInfoByJson(JSONObject jsonInfo){
		SubBidInfo subBidInfo = null;
		// A null input returns null. Otherwise the object exists before the reads, so a
		// JSONException leaves the remaining fields unset.
		if(jsonInfo != null){
			try {
				subBidInfo = new SubBidInfo();
				subBidInfo.setBidDate(jsonInfo.getString("bidDate"));
				subBidInfo.setBidId(jsonInfo.getString("bidId"));
				subBidInfo.setBidMoney(jsonInfo.getString("bidMoney"));
				subBidInfo.setBidStatus(jsonInfo.getString("bidStatus"));
				subBidInfo.setRealMoney(jsonInfo.getString("realMoney"));
				subBidInfo.setUserName(jsonInfo.getString("userName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return subBidInfo;
	}
	
	/**
	 * 从json中获取JieLiAmountInfo对象
	 * @param jsonInfo
	 * @return
	 */
	private static JieLiAmountInfo getJieLiAmountInfoByJson(JSONObject jsonInfo){
		JieLiAmountInfo jieliAmountInfo = null; 
		if(jsonInfo != null){
			try {
				jieliAmountInfo = new JieLiAmountInfo();
				// getString throws for a missing key. Keys after the first missing one are left
				// unset in the returned object.
				jieliAmountInfo.setJlDate(jsonInfo.getString("jlDate"));
				jieliAmountInfo.setJlId(jsonInfo.getString("jlId"));
				jieliAmountInfo.setJlMoney(jsonInfo.getString("jlMoney"));
				jieliAmountInfo.setJlStatus(jsonInfo.getString("jlStatus"));
				jieliAmountInfo.setUserName(jsonInfo.getString("userName"));
				jieliAmountInfo.setBorrowId(jsonInfo.getString("borrowId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jieliAmountInfo;
	}
	
	/**
	 * 从json中获取BidAmountInfo对象的内容,金额列表
	 * @param jsonInfo
	 * @return
	 */
	private static BidAmountInfo getBidAmountInfoByJson(JSONObject jsonInfo){
		BidAmountInfo bidAmountInfo = null;
		if(jsonInfo != null){
			try {
				bidAmountInfo = new BidAmountInfo();
				
				bidAmountInfo.setbDate(jsonInfo.getString("bDate"));
				bidAmountInfo.setBidDf(jsonInfo.getString("bidDf"));
				bidAmountInfo.setBidMoney(jsonInfo.getString("bidMoney"));
				bidAmountInfo.setbUserName(jsonInfo.getString("bUserName"));
				bidAmountInfo.setBaId(jsonInfo.getString("baId"));
				bidAmountInfo.setBidState(jsonInfo.getString("bidState"));
				// The JSON key "isDf" feeds setDf. getBoolean throws on anything other than a
				// boolean or the text true/false, which leaves borrowId and bidQishu unset.
				bidAmountInfo.setDf(jsonInfo.getBoolean("isDf"));
				bidAmountInfo.setBorrowId(jsonInfo.getString("borrowId"));
				bidAmountInfo.setBidQishu(jsonInfo.getString("bidQishu"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bidAmountInfo;
	}
	
	/**
	 * 从json中获取BidDetailInfo对象
	 * @param jsonInfo
	 * @return
	 */
	private static BidDetailInfo getBidDetailInfoByJson(JSONObject jsonInfo){
		BidDetailInfo bidInfo = null;
		if(jsonInfo != null){
			try {
				bidInfo = new BidDetailInfo();
				bidInfo.setBidhkType(jsonInfo.getString("bidhkType"));
				// This reads the same 21 keys as getDisinvestmentInfoByJson, without
				// disinvestmentDescription.
				bidInfo.setBidJinDu(jsonInfo.getDouble("bidJinDu"));
				bidInfo.setBidMoney(jsonInfo.getString("bidMoney"));
				bidInfo.setBidQiXian(jsonInfo.getString("bidQiXian"));
				bidInfo.setBidRates(jsonInfo.getString("bidRates"));
				bidInfo.setEventType(jsonInfo.getInt("eventType"));
				bidInfo.setBidTitle(jsonInfo.getString("bidTitle"));
				bidInfo.setBidType(jsonInfo.getString("bidType"));
				bidInfo.setBorrowId(jsonInfo.getString("borrowId"));
				bidInfo.setRatesType(jsonInfo.getInt("ratesType"));
				bidInfo.setUserImg(jsonInfo.getString("userImg"));
				bidInfo.setUserLevel(jsonInfo.getString("userLevel"));
				bidInfo.setMaxMoney(jsonInfo.getString("maxMoney"));
				bidInfo.setMinMoney(jsonInfo.getString("minMoney"));
				bidInfo.setSurplusMoney(jsonInfo.getString("surplusMoney"));
				bidInfo.setSurplusTime(jsonInfo.getString("surplusTime"));
				bidInfo.setUserId(jsonInfo.getString("userId"));
				bidInfo.setUserName(jsonInfo.getString("userName"));
				// bidCount must be numeric for getInt. If it is not, statusDes and bidDes stay
				// unset.
				bidInfo.setBidCount(jsonInfo.getInt("bidCount"));
				bidInfo.setStatusDes(jsonInfo.getString("statusDes"));
				bidInfo.setBidDes(jsonInfo.getString("bidDes"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bidInfo;
	}
	
	/**
	 * 从json中获取BidInfo对象的内容
	 * @param jsonInfo
	 * @return
	 */
	private static BidInfo getBidInfoByJson(JSONObject jsonInfo){
		BidInfo bidInfo = null;
		if(jsonInfo != null){
			try {
				bidInfo = new BidInfo();
				// This reads 13 keys, fewer than the detail helpers: no money limits, surplus,
				// user id or name, bid count or bid description.
				bidInfo.setBidhkType(jsonInfo.getString("bidhkType"));
				bidInfo.setBidJinDu(jsonInfo.getDouble("bidJinDu"));
				bidInfo.setBidMoney(jsonInfo.getString("bidMoney"));
				bidInfo.setBidQiXian(jsonInfo.getString("bidQiXian"));
				bidInfo.setBidRates(jsonInfo.getString("bidRates"));
				bidInfo.setEventType(jsonInfo.getInt("eventType"));
				bidInfo.setBidTitle(jsonInfo.getString("bidTitle"));
				bidInfo.setBidType(jsonInfo.getString("bidType"));
				bidInfo.setBorrowId(jsonInfo.getString("borrowId"));
				bidInfo.setRatesType(jsonInfo.getInt("ratesType"));
				bidInfo.setUserImg(jsonInfo.getString("userImg"));
				bidInfo.setUserLevel(jsonInfo.getString("userLevel"));
				// statusDes is read last, so any earlier failure leaves it unset, while the partly
				// filled BidInfo is still added to the list.
				bidInfo.setStatusDes(jsonInfo.getString("statusDes"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bidInfo;
	}
}
