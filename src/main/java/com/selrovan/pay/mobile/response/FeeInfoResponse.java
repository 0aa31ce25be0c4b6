/*
 * Parses the fee information reply to command 33026 into scalar fields for fee type, counts, names
 * and keys, plus three lists. FeeinfoList elements become FeeInfo objects inside parse itself.
 * PaytypeList elements go through parseCaptchaList into CaptchaInfo objects, and AccountList
 * elements go through parseAccountList into AccountInfo objects. Each field is set only when its
 * key is present and not null, so cacheFlag and syncRespFlag otherwise keep their starting value
 * of 1 and the rest keep Java defaults.
 */
package com.selrovan.pay.mobile.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.model.CaptchaInfo;
import com.selrovan.pay.mobile.model.FeeInfo;
import com.selrovan.pay.mobile.model.AccountInfo;

public final class FeeInfoResponse extends BaseResponse {
    public FeeInfoResponse() {
        commandId = 33026;
    }

    /**
     * 资费类型
     */
    public int feeType;
    /**
     * 可用次数
     */
    public int freeuseCount;
    /**
     * 到期时间
     */
    public String endTime;
    /**
     * 回复详细信息
     */
    private String tips;
    /**
     * cp交易流水号
     */
    public String transId;
    /**
     * cp名称
     */
    public String cpName;
    /**
     * 商品名称
     */
    public String waresName;
    /**
     * 计费点名称
     */
    public String chargePointName;
    /**
     * 费用信息列表
     */
    public ArrayList feeInfoList;
    /**
     * 可用支付方式数目
     */
    private int paytypeNum;
    /**
     * 支付方式列表
     */
    public ArrayList paytypeList;
    /**
     * 虚拟账户个数
     */
    private int accountNum;
    /**
     * 虚拟账户列表
     */
    public ArrayList accountList;
    /**
     * 应用回复密钥
     */
    public String appRespKey;
    /**
     * 应用模密钥
     */
    public String appModKey;
    /**
     * CP外部标志
     */
    public String exCpId;
    /**
     * 缓存标志
     */
    private int cacheFlag = 1;
    /**
     * 同步响应标志
     */
    public int syncRespFlag = 1;
    /**
     * Cp服务代码
     */
    public String cpServiceNo;


    /**
     * 解析json字符串
     */
    @Override
    public void parse(String response) throws JSONException {
        // Fields are read in a fixed order and assigned directly. A JSONException partway through
        // leaves the earlier fields updated and the later ones at their old values.
        super.parse(response);
        if (retCode != 0) {
            return; // 返回失败，不需要继续解析
        }

        if (body == null) {
            throw new ResponseException("body is null");
        }

        // This top-level FeeType goes to feeType, while each FeeinfoList element's own FeeType is
        // read into that element's FeeInfo.
        if (!body.isNull("FeeType")) {
            feeType = body.getInt("FeeType");
        }
        if (!body.isNull("FreeuseCount")) {
            freeuseCount = body.getInt("FreeuseCount");
        }
        if (!body.isNull("EndTime")) {
            endTime = body.getString("EndTime");
        }
        if (!body.isNull("Tips")) {
            tips = body.getString("Tips");
        }

        if (!body.isNull("TransID")) {
            transId = body.getString("TransID");
        }
        if (!body.isNull("CpName")) {
            cpName = body.getString("CpName");
        }
        if (!body.isNull("WaresName")) {
            waresName = body.getString("WaresName");
        }
        if (!body.isNull("ChargePointName")) {
            chargePointName = body.getString("ChargePointName");
        }


        // The key is FeeinfoList, with a lower-case i. A present but null value makes getJSONArray
        // throw JSONException, and an absent key leaves feeInfoList null.
        if (body.has("FeeinfoList")) {
            JSONArray jArr = body.getJSONArray("FeeinfoList");
            if (jArr == null) {
                throw new ResponseException("JSONArray is null");
            }

            ArrayList list = new ArrayList();
            int len = jArr.length();
            for (int j = 0; j < len; j++) {
                // Each FeeInfo is created with the byte argument 0 and then filled from the
                // element's keys; absent or null keys leave those fields as the constructor set
                // them.
                FeeInfo feeInfo = new FeeInfo((byte) 0);
                JSONObject jObj = jArr.getJSONObject(j);
                if (jObj == null) {
                    throw new ResponseException("JSONObject is null");
                }

                if (!jObj.isNull("FeeID")) {
                    feeInfo.feeId = jObj.getString("FeeID");
                }
                if (!jObj.isNull("FeeUrl")) {
                    feeInfo.feeUrl = jObj.getString("FeeUrl");
                }
                if (!jObj.isNull("FeeTip")) {
                    feeInfo.feeTip = jObj.getString("FeeTip");
                }
                if (!jObj.isNull("FeeType")) {
                    feeInfo.feeType = jObj.getInt("FeeType");
                }
                if (!jObj.isNull("Price")) {
                    // Price, Count and Unit are read with getInt, which truncates a fractional
                    // JSON number and throws JSONException on a non-numeric value.
                    feeInfo.price = jObj.getInt("Price");
                }
                if (!jObj.isNull("Count")) {
                    feeInfo.count = jObj.getInt("Count");
                }
                if (!jObj.isNull("Unit")) {
                    feeInfo.unit = jObj.getInt("Unit");
                }

                list.add(feeInfo);
            }

            // feeInfoList is replaced only after every element has parsed, so a failing element
            // leaves the earlier list in place.
            feeInfoList = list;
        }

        // paytypeNum and accountNum are stored as sent; the sizes of the lists come from the
        // arrays alone.
        if (!body.isNull("PaytypeNum")) {
            paytypeNum = body.getInt("PaytypeNum");
        }
        // parseCaptchaList turns PaytypeList elements into CaptchaInfo objects, and it throws on
        // the first element that is not an object.
        if (body.has("PaytypeList")) {
            paytypeList = parseCaptchaList(body.getJSONArray("PaytypeList"));
        }

        if (!body.isNull("AccountNum")) {
            accountNum = body.getInt("AccountNum");
        }
        if (body.has("AccountList")) {
            accountList = parseAccountList(body.getJSONArray("AccountList"));
        }
        if (!body.isNull("AppRespKey")) {
            appRespKey = body.getString("AppRespKey");
        }
        if (!body.isNull("AppModKey")) {
            appModKey = body.getString("AppModKey");
        }

        if (!body.isNull("ExCpId")) {
            exCpId = body.getString("ExCpId");
        }

        // cacheFlag and syncRespFlag start at 1, so a reply without these keys reads as 1, not 0.
        if (!body.isNull("CacheFlag")) {
            cacheFlag = body.getInt("CacheFlag");
        }
        if (!body.isNull("SyncRespFlag")) {
            syncRespFlag = body.getInt("SyncRespFlag");
        }
        if (!body.isNull("CpServiceNo")) {
            cpServiceNo = body.getString("CpServiceNo");
        }
    }

    /**
     * 转化为字符串
     */
    @Override
    public String toString() {
        // The value returned by super.toString is discarded; the result comes from buffer.
        super.toString();
        // Appends to the parent's buffer, after the base fields. ExCpId and CpServiceNo are left out.
        buffer.append(" FeeType:" + feeType);
        buffer.append(" FreeuseCount:" + freeuseCount);
        buffer.append(" EndTime:" + endTime);
        buffer.append(" Tips:" + tips);
        buffer.append(" TransID:" + transId);
        buffer.append(" CpName:" + cpName);
        buffer.append(" WaresName:" + waresName);
        buffer.append(" ChargePointName:" + chargePointName);
        buffer.append(" FeeinfoList:"
                + NetworkUtils.listToString(feeInfoList));
        buffer.append(" PaytypeList:"
                + NetworkUtils.listToString(paytypeList));
        buffer.append(" AccountList:"
                + NetworkUtils.listToString(accountList));
        buffer.append(" AppRespKey:" + appRespKey);
        buffer.append(" AppModKey:" + appModKey);
        buffer.append(" CacheFlag:" + cacheFlag);
        buffer.append(" SyncRespFlag:" + syncRespFlag);
        return buffer.toString();
    }

    /**
     * Turns each element of jArr into a CaptchaInfo, copying text fields with getString and flag
     * and amount fields with getInt. The list is returned in array order, and an empty array gives
     * an empty list.
     */
    private static ArrayList parseCaptchaList(JSONArray jArr)
            throws JSONException {
        if (jArr == null) {
            throw new ResponseException("JSONArray is null");
        }

        ArrayList arr = new ArrayList();
        int len = jArr.length();
        for (int i = 0; i < len; i++) {
            CaptchaInfo captchaInfo = new CaptchaInfo();
            JSONObject jObj = jArr.getJSONObject(i);
            if (jObj == null) {
                throw new ResponseException("JSONObject is null");
            }

            if (!jObj.isNull("CaptchaQuestion")) {
                captchaInfo.captchaQuestion = jObj.getString("CaptchaQuestion");
            }
            if (!jObj.isNull("CaptchaKey")) {
                captchaInfo.captchaKey = jObj.getString("CaptchaKey");
            }
            if (!jObj.isNull("ChargePointDesc")) {
                captchaInfo.chargePointDesc = jObj.getString("ChargePointDesc");
            }
            // PayAccount is read with getInt and PayAccountDesc with getString, so a PayAccount
            // sent as a numeric string still parses.
            if (!jObj.isNull("PayAccount")) {
                captchaInfo.payAccount = jObj.getInt("PayAccount");
            }
            if (!jObj.isNull("PayAccountDesc")) {
                captchaInfo.payAccountDesc = jObj.getString("PayAccountDesc");
            }
            if (!jObj.isNull("NeedPayPwd")) {
                captchaInfo.needPayPwd = jObj.getInt("NeedPayPwd");
            }
            if (!jObj.isNull("NeedCaptcha")) {
                captchaInfo.needCaptcha = jObj.getInt("NeedCaptcha");
            }
            if (!jObj.isNull("Discount")) {
                captchaInfo.discount = jObj.getInt("Discount");
            }
            if (!jObj.isNull("ChargePoint")) {
                captchaInfo.chargePoint = jObj.getInt("ChargePoint");
            }
            if (!jObj.isNull("ChargePointAttr")) {
                captchaInfo.chargePointAttr = jObj.getInt("ChargePointAttr");
            }
            if (!jObj.isNull("BindFlag")) {
                captchaInfo.bindFlag = jObj.getInt("BindFlag");
            }

            arr.add(captchaInfo);
        }
        return arr;
    }

    /**
     * Builds one AccountInfo per element through AccountInfo.parse, in array order. It follows the
     * same steps as AccountListResponse.parse but returns the list instead of assigning a field.
     */
    private static ArrayList parseAccountList(JSONArray jArr)
            throws JSONException {
        if (jArr == null) {
            throw new ResponseException("JSONArray is null");
        }

        ArrayList arr = new ArrayList();
        int len = jArr.length();
        for (int i = 0; i < len; i++) {
            AccountInfo accountInfo = new AccountInfo();
            // getJSONObject throws JSONException when an element is not an object, and that ends
            // the whole parse.
            accountInfo.parse(jArr.getJSONObject(i));
            arr.add(accountInfo);
        }
        return arr;
    }
}
