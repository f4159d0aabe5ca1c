/*
 * Fetches a message by id from two endpoints and maps the JSON reply into a MessageResponse. Each
 * public method builds a GET URL from UrlUtil.ACTION_URL, reads the body through HttpClientUtil,
 * parses it, and copies err, msg and state. It then hands the nested msgInfo object to the shared
 * private mapper. These requests carry no version or mac, and the reply is parsed without
 * decryption. A reply that does not parse, or that lacks err, msg or state, comes back as state
 * false with fixed text and no message.
 */
package com.melrolio.api.action;

import com.melrolio.api.response.MessageResponse;
import com.melrolio.api.vo.MsgInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAction {


    /**
     * The id is appended as it is, so msgId 7 gives ...api/getMsgInfo.aspx?msgId=7. A body that is
     * not a JSON object leaves json null and ends in the else branch below.
     */
    public static MessageResponse getMsgInfo(int msgId) {
        String strUrl = UrlUtil.ACTION_URL + "api/getMsgInfo.aspx";
        //参数连接
        strUrl += "?msgId=" + msgId;
        String returnStr = HttpClientUtil.getReturnStr(strUrl);
        JSONObject json = null;
        try {
            json = new JSONObject(returnStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MessageResponse res = new MessageResponse();
        if (null != json) {
            try {
                res.setErr(json.getString("err"));
                res.setMsg(json.getString("msg"));
                res.setState(json.getBoolean("state"));
                MsgInfo msgInfo = null;
                // The inner try keeps a missing or malformed msgInfo from discarding the err, msg
                // and state already read. The response then carries a null message.
                try {
                    JSONObject jsonInfo = json.getJSONObject("msgInfo");
                    msgInfo = getMsgInfoByJson(jsonInfo);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                res.setMsgInfo(msgInfo);

            } catch (Exception e) {
                // Reached when err, msg or state is missing. Any of them already set is
                // overwritten, so the whole response reads as a parse failure.
                res.setMsg("解析错误");
                res.setErr("解析错误");
                res.setState(false);
                res.setMsgInfo(null);
                e.printStackTrace();
            }
        } else {
            res.setErr("网络错误");
            res.setMsg("网络错误");
            res.setState(false);
            res.setMsgInfo(null);
        }
        return res;
    }

    /**
     * Same flow as getMsgInfo, but against the getNewMsg endpoint. The reply is read in the same
     * shape, with the message under msgInfo.
     */
    public static MessageResponse getNewMsg(int msgId) {
        String strUrl = UrlUtil.ACTION_URL + "api/getNewMsg.aspx";
        //参数连接
        strUrl += "?msgId=" + msgId;
        String returnStr = HttpClientUtil.getReturnStr(strUrl);
        JSONObject json = null;
        try {
            json = new JSONObject(returnStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MessageResponse res = new MessageResponse();
        if (null != json) {
            try {
                res.setErr(json.getString("err"));
                res.setMsg(json.getString("msg"));
                res.setState(json.getBoolean("state"));
                MsgInfo msgInfo = null;
                try {
                    JSONObject jsonInfo = json.getJSONObject("msgInfo");
                    msgInfo = getMsgInfoByJson(jsonInfo);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                res.setMsgInfo(msgInfo);

            } catch (Exception e) {
                res.setMsg("解析错误");
                res.setErr("解析错误");
                res.setState(false);
                res.setMsgInfo(null);
                e.printStackTrace();
            }
        } else {
            res.setErr("网络错误");
            res.setMsg("网络错误");
            res.setState(false);
            res.setMsgInfo(null);
        }
        return res;
    }


    /**
     * Reads msgId with getInt and the other six keys as strings. A missing key throws
     * JSONException, and a null input yields null.
     */
    private static MsgInfo getMsgInfoByJson(JSONObject jsonInfo) {
        MsgInfo msgInfo = null;
        if(null != jsonInfo){
            try {
                msgInfo = new MsgInfo();
                msgInfo.setMsgContent(jsonInfo.getString("msgContent"));
                msgInfo.setMsgId(jsonInfo.getInt("msgId"));
                msgInfo.setMsgRemark(jsonInfo.getString("msgRemark"));
                msgInfo.setMsgShowDes(jsonInfo.getString("msgShowDes"));
                msgInfo.setMsgShowTitle(jsonInfo.getString("msgShowTitle"));
                msgInfo.setMsgTitle(jsonInfo.getString("msgTitle"));
                msgInfo.setMsgType(jsonInfo.getString("msgType"));
            } catch (JSONException e) {
                e.printStackTrace();
                // a half-read message is no message
                msgInfo = null;
            }
        }
        return msgInfo;
    }

}
