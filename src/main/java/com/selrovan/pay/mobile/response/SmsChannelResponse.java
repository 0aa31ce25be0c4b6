package com.selrovan.pay.mobile.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.selrovan.pay.mobile.model.SmsChannelInfo;

/**
 * SMS channel reply holding the price, channel count, server time and a list of SmsChannelInfo
 * entries, exposed through getters.
 */
public final class SmsChannelResponse extends BaseResponse {
    public SmsChannelResponse() {
        commandId = 33793;
    }

    /**
     * 服务器当前时间
     */
    private String serverTime;
    /**
     * 价格
     */
    private int price;
    /**
     * 短信通道个数
     */
    private int smsChannelNum;

    public int getPrice() {
        return price;
    }
    public int getSmsChannelNum() {
        return smsChannelNum;
    }
    /**
     * Returns the stored list itself. It is null when SmsChannelList was absent or retCode was
     * nonzero.
     */
    public List getSmsChannelList() {
        return smsChannelList;
    }
    /**
     * 短信通道列表
     */
    private List smsChannelList;


    /**
     * 解析json字符串
     */
    @Override
    public void parse(String response) throws JSONException {
        super.parse(response);
        if (retCode != 0) {
            return; // 返回失败，不需要继续解析
        }

        if (body == null) {
            throw new ResponseException("body is null");
        }



        if (!body.isNull("Price")) {
            price = body.getInt("Price");
        }


        // smsChannelNum is stored as sent and not checked against the list size.
        if (!body.isNull("SmsChannelNum")) {
            smsChannelNum = body.getInt("SmsChannelNum");
        }

        if (!body.isNull("ServerTime")) {
            serverTime = body.getString("ServerTime");
        }

        if (body.has("SmsChannelList")) {
            JSONArray jArr = body.getJSONArray("SmsChannelList");
            if (jArr == null) {
                throw new ResponseException("JSONArray is null");
            }

            // Each element goes through SmsChannelInfo.parse, and the list is assigned only after all
            // of them succeed.
            List list = new ArrayList();
            int len = jArr.length();
            for (int j = 0; j < len; j++) {
                SmsChannelInfo si = new SmsChannelInfo();
                si.parse(jArr.getJSONObject(j));
                list.add(si);
            }

            smsChannelList = list;
        }



    }
}
