/*
 * Reads one SMS billing channel from a server JSON object. parse fills the channel fields, then
 * builds a list of HoldupInfo objects from the nested HoldupList array, parsing each one with
 * HoldupInfo.parse. The getters expose the scalar fields; holdupNum and holdupList have no getters
 * here.
 */
package com.selrovan.pay.mobile.model;

import com.selrovan.pay.mobile.response.ResponseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 业务数据
 */
public final class SmsChannelInfo implements Serializable {


  /**
   * 计费渠道
   */
  private Integer channelId;

  /**
   * 服务端口
   */
  private String accessNo;

  /**
   * 指令
   */
  private String featureStr;

  /**
   * 费用
   */
  private Integer fee;

  /**
   * 服务商名称
   */
  private String spName;

  /**
   * 服务名称
   */
  private String serviceName;

  /**
   * 次数
   */
  private Integer count = 1;

  /**
   * holdup
   */
  private Integer holdupNum;
  /**
   * Raw List that holds HoldupInfo objects. It is null until parse runs, and each parse call
   * replaces it with a new list.
   */
  private List holdupList;


  /**
   * A key that is absent or JSON null leaves its field unchanged, so count stays 1 unless Count is
   * given, and the other Integer fields stay null. Null json throws ResponseException.
   */
  public SmsChannelInfo parse(JSONObject json) throws JSONException {
    if (json == null)
      throw new ResponseException("JSONObject is null");
    if (!json.isNull("ChannelID")) {
      this.channelId = json.getInt("ChannelID");
    }
    if (!json.isNull("AccessNO")) {
      this.accessNo = json.getString("AccessNO");
    }
    if (!json.isNull("FeatureStr")) {
      this.featureStr = json.getString("FeatureStr");
    }
    if (!json.isNull("Fee")) {
      this.fee = json.getInt("Fee");
    }
    if (!json.isNull("SPName")) {
      this.spName = json.getString("SPName");
    }
    if (!json.isNull("ServiceName")) {
      this.serviceName = json.getString("ServiceName");
    }
    if (!json.isNull("Count")) {
      this.count = json.getInt("Count");
    }
    if (!json.isNull("HoldupNum")) {
      this.holdupNum = json.getInt("HoldupNum");
    }

    // The list is replaced before the key is checked. A second parse therefore drops the holdup
    // entries from the first, and a response without HoldupList yields an empty list rather than
    // null.
    this.holdupList = new ArrayList();
    if (!json.isNull("HoldupList")) {
      JSONObject holdupJson = null;
      // holdupNum is not compared with the array length; the size of the list comes only from the
      // array.
      JSONArray holdupArray = json.getJSONArray("HoldupList");
      for (int i = 0; i < holdupArray.length(); i++) {
        // Each element must be a JSON object; any other element fails the cast with
        // ClassCastException.
        holdupJson = (JSONObject) holdupArray.get(i);
        HoldupInfo holdupSchema = new HoldupInfo().parse(holdupJson);
        this.holdupList.add(holdupSchema);
      }
    }

    return this;
  }

  public Integer getChannelId() {
    return channelId;
  }


  public String getAccessNo() {
    return accessNo;
  }

  public String getFeatureStr() {
    return featureStr;
  }

  public Integer getFee() {
    return fee;
  }

  public String getSpName() {
    return spName;
  }

  public String getServiceName() {
    return serviceName;
  }

  public Integer getCount() {
    return count;
  }

}
