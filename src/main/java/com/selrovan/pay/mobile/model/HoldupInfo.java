package com.selrovan.pay.mobile.model;

import com.selrovan.pay.mobile.response.ResponseException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 业务数据
 */
public final class HoldupInfo implements Serializable {
  /**
   * 匹配类型
   */
  private Integer type;

  /**
   * 端口
   */
  private String accessnoRule;

  /**
   * 指令
   */
  private String featurestrRule;

  /**
   * 响应内容类型
   */
  private Integer respType;

  private String respContent;


  /**
   * Null json throws ResponseException. Absent or null keys leave the field as it was, which is
   * null on a new instance. Returns this for chaining, as SmsChannelInfo uses it.
   */
  public HoldupInfo parse(JSONObject json) throws JSONException {
    if (json == null)
      throw new ResponseException("JSONObject is null");
    if (!json.isNull("Type")) {
      this.type = json.getInt("Type");
    }
    if (!json.isNull("AccessnoRule")) {
      this.accessnoRule = json.getString("AccessnoRule");
    }
    if (!json.isNull("FeaturestrRule")) {
      this.featurestrRule = json.getString("FeaturestrRule");
    }
    if (!json.isNull("RespType")) {
      this.respType = json.getInt("RespType");
    }
    if (!json.isNull("RespContent")) {
      this.respContent = json.getString("RespContent");
    }
    return this;
  }


  @Override
  public String toString() {
    return "HoldupInfoSchema [type=" + type + ", accessnoRule=" + accessnoRule
        + ", featurestrRule=" + featurestrRule + ", respType=" + respType
        + ", respContent=" + respContent + "]";
  }
}
