/*
 * Holds one SMS payment record that is filled through setters and serialised for requests.
 * toJsonObject writes only the fields that are set, and SmsPayListWrapper gathers many of these
 * objects into an array.
 */
package com.selrovan.pay.mobile.model;

import android.text.TextUtils;

import com.selrovan.pay.mobile.json.JsonBody;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsPaySchema implements JsonBody, Serializable {

  /**
   * 交易ID
   */
  private String transId;

  /**
   * 道具ID
   */
  private String waresId;

  /**
   * 计费点
   */
  private Integer chargePoint;

  /**
   * 价格
   */
  private Integer price;


  private Integer channelId;

  private String chargeTime;


  @Override
  public JSONObject toJsonObject() throws JSONException {
    JSONObject json = new JSONObject();
    if (!TextUtils.isEmpty(transId)) {
      json.put("TransID", transId);
    }
    if (!TextUtils.isEmpty(waresId)) {
      json.put("WaresID", waresId);
    }
    if (chargePoint != null) {
      json.put("ChargePoint", chargePoint);
    }
    if (price != null) {
      json.put("Price", price);
    }
    if (channelId != null) {
      json.put("ChannelID", channelId);
    }
    if (!TextUtils.isEmpty(chargeTime)) {
      json.put("ChargeTime", chargeTime);
    }
    return json;
  }

  /**
   * Takes an int, so once this is called chargePoint can no longer be null and ChargePoint is
   * always written; setPrice behaves the same way for Price.
   */
  public void setChargePoint(int chargePoint) {
    this.chargePoint = chargePoint;
  }

  /**
   * Unlike the int setters, this accepts null, which takes ChannelID out of the JSON again.
   */
  public void setChannelId(Integer channelId) {
    this.channelId = channelId;
  }

  public void setTransId(String transId) {
    this.transId = transId;
  }

  public void setPrice(int price) {
    this.price = price;
  }

  public void setWaresId(String waresId) {
    this.waresId = waresId;
  }

  public void setChargeTime(String chargeTime) {
    this.chargeTime = chargeTime;
  }

  @Override
  public String toString() {
    return "SmsPaySchema [transID=" + transId + ", waresID=" + waresId
        + ", chargePoint=" + chargePoint + ", price=" + price + ", channelID="
        + channelId + ", chargeTime=" + chargeTime + "]";
  }
}
