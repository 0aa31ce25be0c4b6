/*
 * Response to the transaction history query, with command id 33030. After the base header, a
 * RetCode of 0 leads to reading the totals and turning each SubHisList entry into a
 * TransactionItem. toString adds the totals and the list, which NetworkUtils.listToString renders.
 */
package com.selrovan.pay.mobile.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.model.TransactionItem;

/**
 * <p/>
 * 获取交易纪录响应消息
 */
public final class ConsumeHistoryResponse extends BaseResponse {

  /**
   * 交易纪录总数
   */
  private int totalNum;

  /**
   * 本次结果集中包含交易纪录个数
   */
  private int recordNum;

  /**
   * 交易纪录列表
   */
  public ArrayList subHisList;


  public ConsumeHistoryResponse() {
    this.commandId = 33030;
  }


  @Override
  public void parse(String response) throws JSONException {
    super.parse(response);
    if (this.retCode == 0) {
      if (body == null)
        throw new ResponseException("body is null");

      // totalNum and recordNum are stored as given and are not checked against each other or
      // against the length of the array.
      if (!body.isNull("TotalNum"))
        this.totalNum = body.getInt("TotalNum");
      if (!body.isNull("RecordNum"))
        this.recordNum = body.getInt("RecordNum");
      // has() is true even when the value is JSON null, and in that case getJSONArray throws
      // JSONException. When the key is missing, subHisList stays null.
      if (body.has("SubHisList")) {
        JSONArray jsonArray = body.getJSONArray("SubHisList");
        if (jsonArray == null)
          throw new ResponseException("JSONArray is null");
        ArrayList list = new ArrayList();
        // len is read once. Each element must be a JSON object or getJSONObject throws
        // JSONException. Fields missing from an entry keep the TransactionItem defaults: null
        // strings and 0 ints.
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
          TransactionItem item = new TransactionItem();
          JSONObject json = jsonArray.getJSONObject(i);
          if (json == null)
            throw new ResponseException("JSONObject is null");
          if (!json.isNull("TransID"))
            item.transId = json.getString("TransID");
          if (!json.isNull("CPOprID"))
            item.cpOprId = json.getString("CPOprID");
          if (!json.isNull("TransTime"))
            item.transTime = json.getString("TransTime");
          if (!json.isNull("CpName"))
            item.cpName = json.getString("CpName");
          if (!json.isNull("WaresName"))
            item.waresName = json.getString("WaresName");
          if (!json.isNull("ChrPointName"))
            item.chrPointName = json.getString("ChrPointName");
          if (!json.isNull("Price"))
            item.price = json.getInt("Price");
          if (!json.isNull("PayAccount"))
            item.payAccount = json.getInt("PayAccount");
          list.add(item);
        }
        // Assigned only after the whole array is converted, so a failure partway through leaves
        // subHisList as it was rather than holding a partial list.
        this.subHisList = list;
      }
    }
  }

  @Override
  public String toString() {
    super.toString();
    return buffer.append(" TotalNum:" + totalNum)
        .append(" RecordNum:" + recordNum)
        .append(" SubHisList:" + NetworkUtils.listToString(subHisList)).toString();
  }
}
