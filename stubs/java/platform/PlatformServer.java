/*
 * Stand-in for the lending platform's server, which can't be had here. It answers the app's API
 * hosts (www.loan-platform.example, www.loanportal.example) and its image hosts
 * (www.lending-site.example, www.p2pbid.example) on 127.0.0.1:80; stubs/hosts points those names
 * here. Its data is stubs/seed.json, loaded at start and then changed by requests; images and the
 * apk are the files under stubs/files. Requests are read as the client writes them: encrypted
 * parameters are DES-decrypted and the mac recomputed with the app's own DesUtil and Md5Helper.
 */
package platform;

import com.melrolio.util.DesUtil;
import com.melrolio.util.Md5Helper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformServer {
	private static final String VERSION = "1.0";
	private final File dir;
	private final JSONObject data;

	private PlatformServer(File dir) throws Exception {
		this.dir = dir;
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()),
				StandardCharsets.UTF_8));
	}

	/** Starts the stand-in once per JVM, on the data in stubs/. */
	public static synchronized void start() throws Exception {
		if (System.getProperty("platform.server") != null) {
			return;
		}
		final PlatformServer platform = new PlatformServer(new File("stubs"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> platform.handle(exchange));
		server.start();
		System.setProperty("platform.server", "started");
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("lending platform stand-in listening on 127.0.0.1:80");
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "GB2312");
			Map<String, String> q = new HashMap<String, String>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			File file = new File(dir, "files" + (path.equals("/getapk.aspx") ? "/melrolio.apk" : path));
			byte[] body = null;
			if (path.startsWith("/api/")) {
				body = api(path.substring(5).replace(".aspx", ""), q).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			} else if (file.isFile() && !exchange.getRequestURI().getRawPath().toUpperCase().contains("%2F")) {
				// as on a web server, an encoded '/' separates no folders
				body = Files.readAllBytes(file.toPath());
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private String api(String name, Map<String, String> q) throws Exception {
		JSONObject res = new JSONObject().put("err", "").put("msg", "成功").put("state", true);
		switch (name) {
		case "getBidList":
			JSONArray bids = new JSONArray();
			for (JSONObject bid : rows("bids", null, null)) {
				bids.put(bidDetail(bid));
			}
			return page(res, bids, q).toString();
		case "getSubBidList":
			return page(res, array(rows("subBids", "borrowId", q.get("borrowId"))), q).toString();
		case "getBidInfo":
			JSONObject bid = find("bids", "borrowId", q.get("borrowId"));
			return (bid == null ? fail(res, "借款标不存在") : res.put("bidDetailInfo", bidDetail(bid))).toString();
		case "getHomeImgList":
			return res.put("count", data.getJSONArray("adverts").length())
					.put("list", data.getJSONArray("adverts")).toString();
		case "getAboutUs":
			return res.put("content", data.getString("aboutUs")).toString();
		case "getversion":
			return res.put("versionName", data.getJSONObject("version").getString("versionName"))
					.put("versionUrl", data.getJSONObject("version").getString("versionUrl")).toString();
		case "getMsgInfo":
			JSONObject msg = find("messages", "msgId", q.get("msgId"));
			return (msg == null ? fail(res, "消息不存在") : res.put("msgInfo", msg)).toString();
		case "getNewMsg":
			// the oldest message newer than msgId
			JSONObject newMsg = null;
			for (JSONObject row : rows("messages", null, null)) {
				if (row.getInt("msgId") > Integer.parseInt(q.get("msgId"))
						&& (newMsg == null || row.getInt("msgId") < newMsg.getInt("msgId"))) {
					newMsg = row;
				}
			}
			return (newMsg == null ? res.put("msg", "没有新消息") : res.put("msgInfo", newMsg)).toString();
		case "checkLogin":
			return DesUtil.encrypt(checkLogin(res, dec(q, "userName"), dec(q, "passWord"), q).toString());
		case "getUserDetail":
		case "getUserCash":
		case "putCash":
		case "getTelVerCode":
			return DesUtil.encrypt(account(name, res, q).toString());
		case "getLoanInfo":
			String borrower = dec(q, "userName");
			if (refused(res, q, borrower + VERSION + "loaninfo")) {
				return res.toString();
			}
			JSONObject loanInfo = find("loanInfos", "userName", borrower);
			return (loanInfo == null ? fail(res, "借款人不存在") : res.put("loanInfo", loanInfo)).toString();
		default:
			return records(name, res, q).toString();
		}
	}

	private JSONObject checkLogin(JSONObject res, String userName, String passWord,
			Map<String, String> q) throws Exception {
		if (refused(res, q, userName + passWord + VERSION + "checklogin")) {
			return res;
		}
		JSONObject user = find("users", "userName", userName);
		if (user == null || !user.getString("passWord").equals(passWord)) {
			return fail(res, "用户名或密码错误");
		}
		JSONObject userInfo = pick(user, "creditlevel", "currentRoe", "email", "hadDate", "lendScore",
				"leveScore", "loginDate", "userName", "vip", "vipPay");
		return res.put("userInfo", userInfo.put("token", DesUtil.encrypt(user.getString("userId")))
				.put("passWord", "").put("operatePassWord", ""));
	}

	/** The calls made with a login token; their answers are encrypted. */
	private JSONObject account(String name, JSONObject res, Map<String, String> q) throws Exception {
		res.put("cashMsg", "").put("codeType", "").put("des", "").put("telNo", "");
		JSONObject user = userOf(q);
		if (user == null) {
			return fail(res, "请先登录");
		}
		String userId = user.getString("userId");
		if (name.equals("getUserDetail")) {
			if (refused(res, q, userId + VERSION + "userdetail")) {
				return res;
			}
			JSONObject detail = pick(user, "userName", "accountMoney", "frozenAmount", "forRecycling",
					"netInter", "loanMoney", "loanRealMoney", "stillRefilll", "chargeInter", "principal",
					"recentlyDate");
			return res.put("userInfoDetail", detail.put("accountTotal", money(money(user, "accountMoney")
					+ money(user, "frozenAmount") + money(user, "forRecycling"))));
		}
		if (name.equals("getUserCash")) {
			if (refused(res, q, userId + VERSION + "usercash")) {
				return res;
			}
			return res.put("userCashInfo", pick(user, "isCash", "cashMsg")
					.put("keyStr", "").put("realMoney", user.getString("accountMoney"))
					.put("userAmount", user.getString("bankNo"))
					.put("userAmountName", user.getString("realName"))
					.put("userTel", user.getString("phone")));
		}
		if (name.equals("getTelVerCode")) {
			String codeType = q.get("codeType");
			if (refused(res, q, userId + codeType + VERSION + "telvercode")) {
				return res;
			}
			return res.put("codeType", codeType).put("telNo", user.getString("phone"))
					.put("des", "验证码已发送至" + user.getString("phone"));
		}
		String cashMoney = dec(q, "cashMoney");
		String payPass = dec(q, "payPass");
		if (refused(res, q, userId + cashMoney + payPass + dec(q, "verCode") + VERSION + "putcash")) {
			return res;
		}
		if (!user.getString("payPass").equals(payPass)) {
			return fail(res, "交易密码错误");
		}
		if (Double.parseDouble(cashMoney) > money(user, "accountMoney")) {
			return fail(res, "可提现金额不足");
		}
		user.put("accountMoney", money(money(user, "accountMoney") - Double.parseDouble(cashMoney)));
		return res.put("cashMsg", "提现申请已提交");
	}

	/** Bids placed and taken back, receipts, advances and relay records. */
	private JSONObject records(String name, JSONObject res, Map<String, String> q) throws Exception {
		if (name.equals("subBid") || name.equals("revokeBid")) {
			JSONObject user = userOf(q);
			return user == null ? fail(res, "请先登录")
					: name.equals("subBid") ? subBid(res, user, q) : revokeBid(res, user, q);
		}
		if (name.equals("getAdvanceInfo") || name.equals("advance")) {
			return advance(name, res, q);
		}
		if (name.equals("getDisinvestmentInfo")) {
			String userName = dec(q, "username");
			String borrowId = dec(q, "borrowId");
			String receiveId = dec(q, "receiveId");
			if (refused(res, q, userName + borrowId + receiveId + VERSION + "GetDisinvestmentInfo")) {
				return res;
			}
			JSONObject relay = relay(userName, borrowId, receiveId);
			if (relay == null) {
				return fail(res, "投资记录不存在");
			}
			return res.put("disinvestmentInfo", bidDetail(find("bids", "borrowId", borrowId))
					.put("disinvestmentDescription", "可撤资金额：" + relay.getString("jlMoney") + "元"));
		}
		String userName = dec(q, "userName");
		res.put("count", 0).put("list", new JSONArray());
		if (name.equals("getBidAmountInfo")) {
			String rid = dec(q, "rid");
			if (refused(res, q, userName + rid + VERSION + "bidamount")) {
				return res;
			}
			for (JSONObject receipt : rows("receipts", "userName", userName)) {
				if (receipt.getString("baId").equals(rid)) {
					return res.put("amountInfo", receipt);
				}
			}
			return fail(res, "收款记录不存在");
		}
		boolean receipts = name.equals("getBidAmountList");
		if (refused(res, q, userName + VERSION + (receipts ? "bidamount" : "jieliamount"))) {
			return res;
		}
		return page(res, array(rows(receipts ? "receipts" : "relays", "userName", userName)), q);
	}

	private JSONObject subBid(JSONObject res, JSONObject user, Map<String, String> q) throws Exception {
		String borrowId = q.get("borrowId");
		String strMoney = dec(q, "borrowMoney");
		if (refused(res, q, user.getString("userId") + borrowId + strMoney + VERSION + "subbid")) {
			return res;
		}
		JSONObject bid = find("bids", "borrowId", borrowId);
		double amount = Double.parseDouble(strMoney);
		if (bid == null || bid.getInt("eventType") > 2) {
			return fail(res, "该借款标不能投标");
		} else if (amount < money(bid, "minMoney")) {
			return fail(res, "投标金额不能低于最低投标额");
		} else if (amount > money(bid, "maxMoney")) {
			return fail(res, "投标金额不能高于最高投标额");
		} else if (amount > money(bid, "surplusMoney")) {
			return fail(res, "投标金额超过剩余金额");
		} else if (amount > money(user, "accountMoney")) {
			return fail(res, "账户余额不足");
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONArray subBids = data.getJSONArray("subBids");
		insertFirst(subBids, new JSONObject().put("bidId", String.valueOf(subBids.length() + 1))
				.put("borrowId", borrowId).put("bidStatus", "成功").put("bidDate", now)
				.put("userName", "1".equals(q.get("isAnonymous")) ? "匿名" : user.getString("userName"))
				.put("bidMoney", money(amount)).put("realMoney", money(amount)));
		bid.put("surplusMoney", money(money(bid, "surplusMoney") - amount));
		if (money(bid, "surplusMoney") == 0) {
			bid.put("eventType", 3).put("statusDes", "已满标");
		}
		move(user, "accountMoney", "frozenAmount", amount);
		user.put("recentlyDate", now);
		return res;
	}

	private JSONObject revokeBid(JSONObject res, JSONObject user, Map<String, String> q) throws Exception {
		String borrowId = dec(q, "borrowId");
		String reciveId = dec(q, "reciveId");
		String strMoney = dec(q, "revokeMoney");
		if (refused(res, q, user.getString("userId") + borrowId + reciveId + strMoney + VERSION + "revokebid")) {
			return res;
		}
		JSONObject relay = relay(user.getString("userName"), borrowId, reciveId);
		if (relay == null) {
			return fail(res, "投资记录不存在");
		}
		// relay type 3 takes back the amount asked for, the others the whole record
		double amount = money(relay, "jlMoney");
		if (find("bids", "borrowId", borrowId).getString("bidType").split(",")[2].equals("3")) {
			amount = Double.parseDouble(strMoney);
			if (amount <= 0 || amount > money(relay, "jlMoney")) {
				return fail(res, "撤资金额不正确");
			}
		}
		relay.put("jlMoney", money(money(relay, "jlMoney") - amount));
		if (money(relay, "jlMoney") == 0) {
			JSONArray relays = data.getJSONArray("relays");
			for (int i = 0; i < relays.length(); i++) {
				if (relays.get(i) == relay) {
					relays.remove(i);
				}
			}
		}
		move(user, "forRecycling", "accountMoney", amount);
		return res;
	}

	/** The amount for the months asked is the receipt's amount for each month, one month for 0. */
	private JSONObject advance(String name, JSONObject res, Map<String, String> q) throws Exception {
		String username = dec(q, "username");
		String borrowId = dec(q, "borrowId");
		String months = q.get("months");
		boolean info = name.equals("getAdvanceInfo");
		if (refused(res, q, info ? username + borrowId + VERSION + months + "AdvanceInfo"
				: username + borrowId + months + VERSION + "yuqidf")) {
			return res;
		}
		for (JSONObject receipt : rows("receipts", "userName", username)) {
			if (receipt.getString("borrowId").equals(borrowId) && receipt.getBoolean("isDf")) {
				double amount = money(receipt, "bidMoney") * Math.max(1, Integer.parseInt(months));
				JSONObject user = find("users", "userName", username);
				if (info) {
					return res.put("AdvanceInfo", new JSONObject().put("UserName", username)
							.put("VIP", user.getString("vip")).put("Money", money(amount)));
				}
				receipt.put("isDf", false).put("bidState", "已垫付");
				move(user, "forRecycling", "accountMoney", amount);
				return res;
			}
		}
		return fail(res, "没有可垫付的收款");
	}

	/** The user whose login token the request carries, or null. */
	private JSONObject userOf(Map<String, String> q) {
		try {
			return find("users", "userId", DesUtil.decrypt(q.get("token")));
		} catch (Exception e) {
			return null; // not a token of this platform
		}
	}

	/** Moves an amount between two of the user's figures; only a withdrawal lowers their total. */
	private static void move(JSONObject user, String from, String to, double amount) throws Exception {
		user.put(from, money(money(user, from) - amount)).put(to, money(money(user, to) + amount));
	}

	private JSONObject relay(String userName, String borrowId, String jlId) throws Exception {
		for (JSONObject relay : rows("relays", "userName", userName)) {
			if (relay.getString("borrowId").equals(borrowId) && relay.getString("jlId").equals(jlId)) {
				return relay;
			}
		}
		return null;
	}

	/** A bid with its progress and number of bids worked out from its records. */
	private JSONObject bidDetail(JSONObject bid) throws Exception {
		double total = money(bid, "bidMoney");
		double jinDu = Math.round((total - money(bid, "surplusMoney")) * 1000 / total) / 10.0;
		return new JSONObject(bid.toString()).put("bidJinDu", jinDu)
				.put("bidCount", rows("subBids", "borrowId", bid.getString("borrowId")).length);
	}

	/** One page of rows, newest first, with pageInfo; count is the number of rows in the page. */
	private JSONObject page(JSONObject res, JSONArray rows, Map<String, String> q) throws Exception {
		int pageNo = Integer.parseInt(q.get("pageNo"));
		int pageSize = Integer.parseInt(q.get("pageSize"));
		JSONArray list = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.length(), pageNo * pageSize); i++) {
			list.put(rows.get(i));
		}
		return res.put("count", list.length()).put("list", list).put("pageInfo", new JSONObject()
				.put("currentPage", pageNo).put("pageSize", pageSize).put("totalCount", rows.length())
				.put("pageCount", Math.max(1, (rows.length() + pageSize - 1) / pageSize)));
	}

	/** Refuses a request whose version or mac is not the one the client computes. */
	private boolean refused(JSONObject res, Map<String, String> q, String macParam) throws Exception {
		if (!VERSION.equals(q.get("version"))) {
			fail(res, "版本号错误");
		} else if (!Md5Helper.getMac(macParam).equals(q.get("mac"))) {
			fail(res, "mac校验失败");
		} else {
			return false;
		}
		return true;
	}

	private static JSONObject fail(JSONObject res, String err) throws Exception {
		return res.put("err", err).put("msg", err).put("state", false);
	}

	private static String dec(Map<String, String> q, String key) throws Exception {
		return DesUtil.decrypt(q.get(key));
	}

	private JSONObject[] rows(String table, String key, String value) throws Exception {
		JSONArray all = data.getJSONArray(table);
		java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (key == null || all.getJSONObject(i).getString(key).equals(value)) {
				rows.add(all.getJSONObject(i));
			}
		}
		return rows.toArray(new JSONObject[0]);
	}

	private JSONObject find(String table, String key, String value) throws Exception {
		JSONObject[] rows = rows(table, key, value);
		return rows.length == 0 ? null : rows[0];
	}

	private static JSONArray array(JSONObject[] rows) {
		JSONArray array = new JSONArray();
		for (JSONObject row : rows) {
			array.put(row);
		}
		return array;
	}

	private static void insertFirst(JSONArray array, JSONObject row) throws Exception {
		for (int i = array.length(); i > 0; i--) {
			array.put(i, array.get(i - 1));
		}
		array.put(0, row);
	}

	private static JSONObject pick(JSONObject from, String... keys) throws Exception {
		JSONObject picked = new JSONObject();
		for (String key : keys) {
			picked.put(key, from.get(key));
		}
		return picked;
	}

	private static double money(JSONObject row, String key) throws Exception {
		return Double.parseDouble(row.getString(key));
	}

	private static String money(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}
}
