/*
 * Collects device and client details and turns them into a request parameter list. toJsonArray
 * appends a {ParamName, ParamValue} object for each field that is set, in field order, and counts
 * each one in paramCount, which getParamCount reports. String fields start as empty strings and
 * are skipped while empty. osType starts as "2", so it is sent by default. Only osType, osVersion,
 * imsi, smsc, clientVersion, terminalType and resolution are public; the private fields are not
 * assigned in this class.
 */
package com.selrovan.pay.mobile.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 设备信息
 */
public final class DeviceInfo implements Serializable {

  /**
   * 操作系统类型
   */
  public String osType = "2";

  /**
   * 操作系统版本
   */
  public String osVersion = "";

  /**
   * IMSI
   */
  public String imsi = "";

  /**
   * 短信中心
   */
  public String smsc = "";

  /**
   * CPID
   */
  private String cpId = "";

  /**
   * 项目ID
   */
  private String projectId = "";

  /**
   * 市场项目ID
   */
  private String storeProjectId = "";

  /**
   * 应用程序类型
   */
  private String appType = "";

  /**
   * 芯片类型
   */
  private String chipType = "";

  /**
   * 像素
   */
  private String pixel = "";

  /**
   * 是否是触摸屏
   */
  private String isTouchScreen = "";

  /**
   * 运行环境信息
   */
  private String runTimeEnv = "";

  /**
   * 中间件
   */
  private String middleWare = "";

  /**
   * WAP版本
   */
  private String wapVersion = "";

  /**
   * SIM卡编号
   */
  private String simCardNum = "";

  /**
   * RAM内存信息
   */
  private double ramSize;

  /**
   * 客户端版本[可选]
   */
  public String clientVersion = "";

  /**
   * 终端型号
   */
  public String terminalType = "";

  /**
   * 分辨率
   */
  public String resolution = "";

  /**
   * Number of entries added by toJsonArray so far; it grows with every call and is not reset here.
   */
  private int paramCount;


  /**
   * Returns the running total from toJsonArray. It is 0 before the first call, and after repeated
   * calls on unchanged fields it is a multiple of the array size.
   */
  public int getParamCount() {
    return this.paramCount;
  }

  /**
   * Walks the fields in a fixed order and emits only those that have a value, so both the order
   * and the length of the array depend on which fields are set. With the defaults only OSType is
   * present: the result is [{"ParamName":"OSType","ParamValue":"2"}] and paramCount rises by 1. A
   * string counts as set when it is non-null and not empty; ramSize counts when it is not exactly
   * 0.0.
   */
  public JSONArray toJsonArray() throws JSONException {
    JSONArray jArray = new JSONArray();

    // osType defaults to "2", so this entry is sent unless the field is set to null or "".
    if (osType != null && !"".equals(osType)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "OSType");
      json.put("ParamValue", osType);
      jArray.put(json);
      this.paramCount++;
    }
    if (osVersion != null && !"".equals(osVersion)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "OSVersion");
      json.put("ParamValue", osVersion);
      jArray.put(json);
      this.paramCount++;
    }
    if (imsi != null && !"".equals(imsi)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "IMSI");
      json.put("ParamValue", imsi);
      jArray.put(json);
      this.paramCount++;
    }
    if (smsc != null && !"".equals(smsc)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "SMSC");
      json.put("ParamValue", smsc);
      jArray.put(json);
      this.paramCount++;
    }
    if (cpId != null && !"".equals(cpId)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "CPID");
      json.put("ParamValue", cpId);
      jArray.put(json);
      this.paramCount++;
    }
    if (projectId != null && !"".equals(projectId)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "ProjectID");
      json.put("ParamValue", projectId);
      jArray.put(json);
      this.paramCount++;
    }
    if (storeProjectId != null && !"".equals(storeProjectId)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "StoreProjectID");
      json.put("ParamValue", storeProjectId);
      jArray.put(json);
      this.paramCount++;
    }
    if (appType != null && !"".equals(appType)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "AppType");
      json.put("ParamValue", appType);
      jArray.put(json);
      this.paramCount++;
    }
    if (chipType != null && !"".equals(chipType)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "ChipType");
      json.put("ParamValue", chipType);
      jArray.put(json);
      this.paramCount++;
    }
    if (pixel != null && !"".equals(pixel)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "Pixel");
      json.put("ParamValue", pixel);
      jArray.put(json);
      this.paramCount++;
    }
    if (isTouchScreen != null && !"".equals(isTouchScreen)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "IsTouchScreen");
      json.put("ParamValue", isTouchScreen);
      jArray.put(json);
      this.paramCount++;
    }
    if (runTimeEnv != null && !"".equals(runTimeEnv)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "RunTimeEnv");
      json.put("ParamValue", runTimeEnv);
      jArray.put(json);
      this.paramCount++;
    }
    if (middleWare != null && !"".equals(middleWare)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "MiddleWare");
      json.put("ParamValue", middleWare);
      jArray.put(json);
      this.paramCount++;
    }
    if (wapVersion != null && !"".equals(wapVersion)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "WapVersion");
      json.put("ParamValue", wapVersion);
      jArray.put(json);
      this.paramCount++;
    }
    if (simCardNum != null && !"".equals(simCardNum)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "SimCardNum");
      json.put("ParamValue", simCardNum);
      jArray.put(json);
      this.paramCount++;
    }
    // ramSize is a double and goes into the JSON as a number, while every other value here is a
    // string. It is private and not assigned in this class, so on a new instance it stays 0.0 and
    // is skipped.
    if (this.ramSize != 0d) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "RamSize");
      json.put("ParamValue", ramSize);
      jArray.put(json);
      this.paramCount++;
    }
    // From here on, TextUtils.isEmpty does the same null-or-empty test as the explicit checks
    // above. It comes from the Android framework, so this method needs the Android runtime or a
    // test stub.
    if (!TextUtils.isEmpty(clientVersion)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "ClientVersion");
      json.put("ParamValue", clientVersion);
      jArray.put(json);
      this.paramCount++;
    }
    if (!TextUtils.isEmpty(terminalType)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "TerminalType");
      json.put("ParamValue", terminalType);
      jArray.put(json);
      this.paramCount++;
    }
    if (!TextUtils.isEmpty(resolution)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "Resolution");
      json.put("ParamValue", resolution);
      jArray.put(json);
      this.paramCount++;
    }
    return jArray;
  }
}
