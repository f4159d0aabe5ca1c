/*
 * Wraps the server's account, cash and loan endpoints as static calls that build a GET URL, read
 * the body through HttpClientUtil and map its JSON into a typed response. Signed calls join the
 * plain parameters, UrlUtil.API_VERSION and a fixed lowercase tag into one string. They pass it to
 * Md5Helper.getMac and send the result as mac, while selected parameters go through
 * DesUtil.encrypt. Token calls decrypt the token to get the login id for that string, and decrypt
 * the reply before parsing. A reply that does not parse, or that lacks err, msg or state, comes
 * back as state false with fixed text.
 */
package com.melrolio.api.action;

import com.melrolio.api.response.AboutUsResponse;
import com.melrolio.api.response.LoanInfoResponse;
import com.melrolio.api.response.PutCashResponse;
import com.melrolio.api.response.TelVercodeResponse;
import com.melrolio.api.response.UserCashResponse;
import com.melrolio.api.response.UserDetailResponse;
import com.melrolio.api.response.UserInfoResponse;
import com.melrolio.api.vo.LoanInfo;
import com.melrolio.api.vo.UserCashInfo;
import com.melrolio.api.vo.UserInfo;
import com.melrolio.api.vo.UserInfoDetail;
import com.melrolio.util.DesUtil;
import com.melrolio.util.Md5Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAction {

    /**
     * The login is signed with the trimmed user name and password in plain form, so user ' u1 '
     * and password 'p' give 'u1p1.0checklogin'. The URL carries both values encrypted instead. If
     * encrypting the name throws, desName stays empty and the request goes out with an empty
     * userName.
     */
    public static UserInfoResponse checkLogin(String userName, String password) {
        String desName = "";
        try {
            desName = DesUtil.encrypt(userName.trim());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String strUrl = UrlUtil.ACTION_URL + "api/checkLogin.aspx";
        strUrl += "?userName=" + desName;
        String str = userName.trim() + password.trim() + UrlUtil.API_VERSION + "checklogin";
        String mac = Md5Helper.getMac(str);
        strUrl += "&passWord=" + DesUtil.encrypt(password.trim());
        strUrl += "&version=" + UrlUtil.API_VERSION;
        strUrl += "&mac=" + mac;
        String returnStr = HttpClientUtil.getReturnStr(strUrl);
        // When the reply cannot be decrypted, returnStr keeps the raw body, and that raw text is
        // what gets parsed next.
        try {
            returnStr = DesUtil.decrypt(returnStr.trim());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        JSONObject json = null;
        try {
            json = new JSONObject(returnStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        UserInfoResponse res = new UserInfoResponse();
        if (null != json) {
            try {
                res.setErr(json.getString("err"));
                res.setMsg(json.getString("msg"));
                res.setState(json.getBoolean("state"));
                UserInfo userInfo = null;
                // The nested userInfo is read on its own, so a missing or non-object value leaves
                // err, msg and state intact and stores a null user.
                try {
                    JSONObject jsonInfo = json.getJSONObject("userInfo");
                    userInfo = getUserInfoByJson(jsonInfo);

                } catch (Exception e) {
                    userInfo = null;
                    e.printStackTrace();
                }
                res.setUser(userInfo);

            } catch (Exception e) {
                // Reached when err, msg or state is missing. The user is cleared along with the
                // text.
                res.setMsg("解析错误");
                res.setErr("解析错误");
                res.setState(false);
                res.setUser(null);
                e.printStackTrace();
            }
        } else {
            // json is null here when the body, decrypted or raw, did not parse as a JSON object.
            res.setErr("网络错误");
            res.setMsg("网络错误");
            res.setState(false);
            res.setUser(null);
        }
        return res;
    }

    /**
     * The token is sent unchanged, but the mac is built from its decrypted form, so a token
     * decrypting to '42' gives '421.0userdetail'. If decryption throws, loginId stays '0' and the
     * signed string becomes '01.0userdetail'.
     */
    public static UserDetailResponse getUserDetail(String token) {
        String loginId = "0";
        try {
            loginId = DesUtil.decrypt(token);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String str = loginId + UrlUtil.API_VERSION + "userdetail";
        String mac = Md5Helper.getMac(str);
        String strUrl = UrlUtil.ACTION_URL + "api/getUserDetail.aspx";
        strUrl += "?token=" + token;
        strUrl += "&version=" + UrlUtil.API_VERSION;
        strUrl += "&mac=" + mac;
        String returnStr = HttpClientUtil.getReturnStr(strUrl);
        try {
            returnStr = DesUtil.decrypt(returnStr.trim());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        JSONObject json = null;
        try {
            json = new JSONObject(returnStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        UserDetailResponse res = new UserDetailResponse();
        if (null != json) {
            try {
                res.setErr(json.getString("err"));
                res.setMsg(json.getString("msg"));
                res.setState(json.getBoolean("state"));
                UserInfoDetail detail = null;
                try {
                    JSONObject jsonInfo = json.getJSONObject("userInfoDetail");
                    detail = getUserDetailInfoByJson(jsonInfo);
                } catch (Exception e) {
                    // A missing userInfoDetail replaces err and msg with the parse-failure text
                    // but keeps the state value read from the reply. The detail is stored as null.
                    detail = null;
                    res.setMsg("解析错误");
                    res.setErr("解析错误");
                    e.printStackTrace();
                }
                res.setUserInfoDetail(detail);

            } catch (Exception e) {
                res.setMsg("解析错误");
                res.setErr("解析错误");
                res.setState(false);
                res.setUserInfoDetail(null);
                e.printStackTrace();
            }
        } else {
            res.setErr("网络错误");
            res.setMsg("网络错误");
            res.setState(false);
            res.setUserInfoDetail(null);
        }
        return res;
    }

    /**
     * The mac covers the amount as String.valueOf renders the double, so 100 becomes '100.0'. With
     * login id '42', pay password 'p' and code '9', the signed string is '42100.0p91.0putcash'.
     * The same text '100.0' is what gets encrypted into cashMoney.
     */
    public static PutCashResponse putCash(String token, double cashMoney,
                                          String payPass, String verCode) {
        String loginId = "0";
        try {
            // A failed decryption leaves '0' as the login id in the signed string, as in the other
            // token calls.
            loginId = DesUtil.decrypt(token);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String sMoney = String.valueOf(cashMoney);
        String str = loginId + sMoney + payPass + verCode + UrlUtil.API_VERSION + "putcash";
        String mac = Md5Helper.getMac(str);
        // Pay password, code and amount are each encrypted separately, after the mac has been
        // computed from their plain forms.
        String desPayPass = DesUtil.encrypt(payPass);
        String desVerCode = DesUtil.encrypt(verCode);
        String bMoney = DesUtil.encrypt(sMoney);
        String strUrl = UrlUtil.ACTION_URL + "api/putCash.aspx";
        strUrl += "?token=" + token;
        strUrl += "&cashMoney=" + bMoney;
        strUrl += "&payPass=" + desPayPass;
        strUrl += "&verCode=" + desVerCode;
        strUrl += "&version=" + UrlUtil.API_VERSION;
        strUrl += "&mac=" + mac;
        String returnStr = HttpClientUtil.getReturnStr(strUrl);
        try {
            returnStr = DesUtil.decrypt(returnStr.trim());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        JSONObject json = null;
        try {
            json = new JSONObject(returnStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        PutCashResponse res = new PutCashResponse();
        if (json != null) {
            // cashMsg is read in the same try as err, msg and state. A reply lacking it is
            // therefore reported as a parse failure even when the other three were present.
            try {
                res.setErr(json.getString("err"));
                res.setMsg(json.getString("msg"));
                res.setState(json.getBoolean("state"));
                res.setCashMsg(json.getString("cashMsg"));
            } catch (Exception e) {
                res.setMsg("解析错误");
                res.setErr("解析错误");
                res.setCashMsg("");
                res.setState(false);
                e.printStackTrace();
            }
        } else {
            res.setErr("网络错误");
            res.setMsg("网络错误");
            res.setCashMsg("");
            res.setState(false);
        }
        return res;
    }

    /**
     * Signed by user name alone, so 'u1' gives 'u11.0loaninfo', and the name is trimmed before
     * both signing and encrypting. The reply body is parsed as received, with no decryption step.
     */
    public static LoanInfoResponse getLoanInfo(String userName) {
        String str = userName.trim() + UrlUtil.API_VERSION + "loaninfo";
        String mac = Md5Helper.getMac(str);
        String dUserName = DesUtil.encrypt(userName.trim());
        String strUrl = UrlUtil.ACTION_URL + "api/getLoanInfo.aspx";
        strUrl += "?userName=" + dUserName;
        strUrl += "&version=" + UrlUtil.API_VERSION;
        strUrl += "&mac=" + mac;
        String returnStr = HttpClientUtil.getReturnStr(strUrl);
        JSONObject json = null;
        try {
            json = new JSONObject(returnStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LoanInfoResponse res = new LoanInfoResponse();
        if (json != null) {
            try {
                res.setErr(json.getString("err"));
                res.setMsg(json.getString("msg"));
                res.setState(json.getBoolean("state"));
                LoanInfo loanInfo = null;
                try {
                    JSONObject jsonInfo = json.getJSONObject("loanInfo");
                    loanInfo = getLoanInfoByJson(jsonInfo);
                } catch (Exception e) {
                    // When loanInfo is absent this sets null, and the setLoanInfo after the catch
                    // stores null again, because loanInfo was never assigned.
                    res.setLoanInfo(null);
                    e.printStackTrace();
                }
                res.setLoanInfo(loanInfo);

            } catch (Exception e) {
                // Neither failure branch in this method touches loanInfo, so it is left as a new
                // LoanInfoResponse holds it.
                res.setMsg("解析错误");
                res.setErr("解析错误");
                res.setState(false);
                e.printStackTrace();
            }
        } else {
            res.setErr("网络错误");
            res.setMsg("网络错误");
            res.setState(false);
        }
        return res;
    }

    /**
     * Same signing pattern as getUserDetail with the tag usercash, so a token decrypting to '42'
     * gives '421.0usercash'.
     */
    public static UserCashResponse getUserCash(String token) {
        String loginId = "0";
        try {
            loginId = DesUtil.decrypt(token);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String str = loginId + UrlUtil.API_VERSION + "usercash";
        String mac = Md5Helper.getMac(str);
        String strUrl = UrlUtil.ACTION_URL + "api/getUserCash.aspx";
        strUrl += "?token=" + token;
        strUrl += "&version=" + UrlUtil.API_VERSION;
        strUrl += "&mac=" + mac;
        String returnStr = HttpClientUtil.getReturnStr(strUrl);
        try {
            returnStr = DesUtil.decrypt(returnStr.trim());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        JSONObject json = null;
        try {
            json = new JSONObject(returnStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        UserCashResponse res = new UserCashResponse();
        if (json != null) {
            try {
                res.setErr(json.getString("err"));
                res.setMsg(json.getString("msg"));
                res.setState(json.getBoolean("state"));
                UserCashInfo userCashInfo = null;
                try {
                    JSONObject jsonInfo = json.getJSONObject("userCashInfo");
                    userCashInfo = getUserCashInfoByJson(jsonInfo);
                    // setUserCashInfo sits inside the inner try and runs only when userCashInfo
                    // was read. On failure the catch stores null and replaces err and msg, while
                    // state keeps the value read from the reply.
                    res.setUserCashInfo(userCashInfo);
                } catch (Exception e) {
                    res.setUserCashInfo(null);
                    res.setMsg("解析错误");
                    res.setErr("解析错误");
                    e.printStackTrace();
                }

            } catch (Exception e) {
                res.setMsg("解析错误");
                res.setErr("解析错误");
                res.setState(false);
                res.setUserCashInfo(null);
                e.printStackTrace();
            }
        } else {
            res.setErr("网络错误");
            res.setMsg("网络错误");
            res.setState(false);
            res.setUserCashInfo(null);
        }
        return res;
    }

    /**
     * codeType goes into both the URL and the signed string unencrypted, so login id '42' and
     * codeType 'c' give '42c1.0telvercode'.
     */
    public static TelVercodeResponse getTelVerCode(String token, String codeType) {
        String loginId = "0";
        try {
            loginId = DesUtil.decrypt(token);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String str = loginId + codeType + UrlUtil.API_VERSION + "telvercode";
        String mac = Md5Helper.getMac(str);
        String strUrl = UrlUtil.ACTION_URL + "api/getTelVerCode.aspx";
        strUrl += "?token=" + token;
        strUrl += "&codeType=" + codeType;
        strUrl += "&version=" + UrlUtil.API_VERSION;
        strUrl += "&mac=" + mac;
        String returnStr = HttpClientUtil.getReturnStr(strUrl);
        try {
            returnStr = DesUtil.decrypt(returnStr.trim());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        JSONObject json = null;
        try {
            json = new JSONObject(returnStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        TelVercodeResponse res = new TelVercodeResponse();
        if (json != null) {
            try {
                res.setErr(json.getString("err"));
                res.setMsg(json.getString("msg"));
                res.setState(json.getBoolean("state"));
                // codeType, des and telNo are required alongside err, msg and state. If any one is
                // missing, all six are reset and the three text fields become empty strings.
                res.setCodeType(json.getString("codeType"));
                res.setDes(json.getString("des"));
                res.setTelNo(json.getString("telNo"));
            } catch (Exception e) {
                res.setMsg("解析错误");
                res.setErr("解析错误");
                res.setCodeType("");
                res.setDes("");
                res.setTelNo("");
                res.setState(false);
                e.printStackTrace();
            }
        } else {
            res.setErr("网络错误");
            res.setMsg("网络错误");
            res.setState(false);
            res.setCodeType("");
            res.setDes("");
            res.setTelNo("");
        }

        return res;
    }

    /**
     * Unsigned: no parameters, version or mac are sent, and the reply is parsed as received.
     */
    public static AboutUsResponse getAboutUs() {
        String strUrl = UrlUtil.ACTION_URL + "api/getAboutUs.aspx";
        String returnStr = HttpClientUtil.getReturnStr(strUrl);
        JSONObject json = null;
        try {
            json = new JSONObject(returnStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        AboutUsResponse res = new AboutUsResponse();
        if (null != json) {
            try {
                res.setErr(json.getString("err"));
                res.setMsg(json.getString("msg"));
                res.setState(json.getBoolean("state"));
                res.setContent(json.getString("content"));
            } catch (Exception e) {
                res.setMsg("解析错误");
                res.setErr("解析错误");
                res.setContent("");
                res.setState(false);
                e.printStackTrace();
            }
        } else {
            res.setErr("网络错误");
            res.setMsg("网络错误");
            res.setState(false);
            res.setContent("");
        }
        return res;
    }

    /**
     * Reads lendScore with getInt and the other twelve keys as strings. A null input yields null.
     */
    private static UserInfo getUserInfoByJson(JSONObject jsonInfo) {
        UserInfo userInfo = null;
        if (null != jsonInfo) {
            try {
                userInfo = new UserInfo();
                userInfo.setCreditlevel(jsonInfo.getString("creditlevel"));
                userInfo.setCurrentRoe(jsonInfo.getString("currentRoe"));
                userInfo.setEmail(jsonInfo.getString("email"));
                userInfo.setHadDate(jsonInfo.getString("hadDate"));
                userInfo.setLendScore(jsonInfo.getInt("lendScore"));
                userInfo.setLeveScore(jsonInfo.getString("leveScore"));
                userInfo.setLoginDate(jsonInfo.getString("loginDate"));
                userInfo.setOperatePassWord(jsonInfo.getString("operatePassWord"));
                userInfo.setPassWord(jsonInfo.getString("passWord"));
                userInfo.setToken(jsonInfo.getString("token"));
                userInfo.setUserName(jsonInfo.getString("userName"));
                userInfo.setVip(jsonInfo.getString("vip"));
                userInfo.setVipPay(jsonInfo.getString("vipPay"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * Reads ten string keys into a LoanInfo. A null input yields null.
     */
    private static LoanInfo getLoanInfoByJson(JSONObject jsonInfo) {
        LoanInfo loanInfo = null;
        if (null != jsonInfo) {
            loanInfo = new LoanInfo();
            try {
                loanInfo.setUserAddr(jsonInfo.getString("userAddr"));
                loanInfo.setUserCar(jsonInfo.getString("userCar"));
                loanInfo.setUserEdu(jsonInfo.getString("userEdu"));
                loanInfo.setUserHouse(jsonInfo.getString("userHouse"));
                loanInfo.setUserIncome(jsonInfo.getString("userIncome"));
                loanInfo.setUserLiving(jsonInfo.getString("userLiving"));
                loanInfo.setUserMar(jsonInfo.getString("userMar"));
                loanInfo.setUserName(jsonInfo.getString("userName"));
                loanInfo.setUserSex(jsonInfo.getString("userSex"));
                loanInfo.setUserTelMoney(jsonInfo.getString("userTelMoney"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return loanInfo;
    }

    /**
     * isCash is read as a boolean into setCash, and the other six keys as strings.
     */
    private static UserCashInfo getUserCashInfoByJson(JSONObject jsonInfo) {
        UserCashInfo userCash = null;
        if (null != jsonInfo) {
            userCash = new UserCashInfo();
            try {
                userCash.setCash(jsonInfo.getBoolean("isCash"));
                userCash.setCashMsg(jsonInfo.getString("cashMsg"));
                userCash.setKeyStr(jsonInfo.getString("keyStr"));
                userCash.setRealMoney(jsonInfo.getString("realMoney"));
                userCash.setUserAmount(jsonInfo.getString("userAmount"));
                userCash.setUserAmountName(jsonInfo.getString("userAmountName"));
                userCash.setUserTel(jsonInfo.getString("userTel"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userCash;
    }

    /**
     * getString matches keys exactly, so stillRefilll must stay spelled the way the reply spells
     * it.
     */
    private static UserInfoDetail getUserDetailInfoByJson(JSONObject jsonInfo) {
        UserInfoDetail userInfoDetail = null;
        if (null != jsonInfo) {
            userInfoDetail = new UserInfoDetail();
            try {
                userInfoDetail.setAccountMoney(jsonInfo.getString("accountMoney"));
                userInfoDetail.setAccountTotal(jsonInfo.getString("accountTotal"));
                userInfoDetail.setChargeInter(jsonInfo.getString("chargeInter"));
                userInfoDetail.setForRecycling(jsonInfo.getString("forRecycling"));
                userInfoDetail.setFrozenAmount(jsonInfo.getString("frozenAmount"));
                userInfoDetail.setLoanMoney(jsonInfo.getString("loanMoney"));
                userInfoDetail.setLoanRealMoney(jsonInfo.getString("loanRealMoney"));
                userInfoDetail.setNetInter(jsonInfo.getString("netInter"));
                userInfoDetail.setPrincipal(jsonInfo.getString("principal"));
                userInfoDetail.setStillRefilll(jsonInfo.getString("stillRefilll"));
                userInfoDetail.setUserName(jsonInfo.getString("userName"));
                userInfoDetail.setRecentlyDate(jsonInfo.getString("recentlyDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userInfoDetail;
    }


}
