/*
 * Builds the parameter list for an account request. toJsonArray emits one {ParamName, ParamValue}
 * object per field that has a value, in a fixed order, and adds one to paramCount for each;
 * getParamCount then reports that count. Only questionId, pwdAns and payPwd are public, and the
 * private string fields are read here but assigned nowhere in this class.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 账户参数
 */
public final class AccountParams implements Serializable {
  /**
   * 注册来源
   */
  private String regSource;

  /**
   * 手机号码
   */
  private String msisdn;

  /**
   * 电子邮箱
   */
  private String email;

  /**
   * 用户名
   */
  private String userName;

  /**
   * 密码
   */
  private String password;

  /**
   * 是否短信通知
   */
  private String ifSmsNotify;

  /**
   * 参数个数
   */
  private int paramCount;

  /**
   * 密码问题ID
   */
  public int questionId;

  /**
   * 问题答案
   */
  public String pwdAns;

  /**
   * 支付密码
   */
  public String payPwd;

  /**
   * 获取paramCount
   *
   * @return paramCount
   */
  public int getParamCount() {
    // Reflects only calls already made to toJsonArray, so it is 0 before the first call.
    return this.paramCount;
  }


  /**
   * paramCount is never reset, so each call adds to the previous total. For example, with three
   * set fields, two calls give a count of 6 while each returned array holds 3 entries. The count
   * matches the array length only after a single call.
   */
  public JSONArray toJsonArray() throws JSONException {
    JSONArray jArray = new JSONArray();


    // A string counts as set when it is non-null and not empty; a value of only whitespace is
    // still sent.
    if (regSource != null && !"".equals(regSource)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "RegSource");
      json.put("ParamValue", regSource);
      jArray.put(json);
      this.paramCount++;
    }
    if (msisdn != null && !"".equals(msisdn)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "Msisdn");
      json.put("ParamValue", msisdn);
      jArray.put(json);
      this.paramCount++;
    }
    if (email != null && !"".equals(email)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "Email");
      json.put("ParamValue", email);
      jArray.put(json);
      this.paramCount++;
    }
    if (userName != null && !"".equals(userName)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "UserName");
      json.put("ParamValue", userName);
      jArray.put(json);
      this.paramCount++;
    }
    if (password != null && !"".equals(password)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "Password");
      json.put("ParamValue", password);
      jArray.put(json);
      this.paramCount++;
    }
    if (payPwd != null && !"".equals(payPwd)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "PayPwd");
      json.put("ParamValue", payPwd);
      jArray.put(json);
      this.paramCount++;
    }
    if (ifSmsNotify != null && !"".equals(ifSmsNotify)) {
      JSONObject json = new JSONObject();
      // This name is sent with a lowercase first letter, unlike the other keys in this method.
      json.put("ParamName", "ifSmsNotify");
      json.put("ParamValue", ifSmsNotify);
      jArray.put(json);
      this.paramCount++;
    }

    // questionId is an int that defaults to 0, so it passes this test on any new instance.
    // QuestionID is therefore sent unless the field holds a negative number, such as -1.
    if (questionId >= 0) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "QuestionID");
      json.put("ParamValue", questionId);
      jArray.put(json);
      this.paramCount++;
    }

    if (pwdAns != null && !"".equals(pwdAns)) {
      JSONObject json = new JSONObject();
      json.put("ParamName", "PwdAns");
      json.put("ParamValue", pwdAns);
      jArray.put(json);
      this.paramCount++;
    }

    return jArray;
  }
}
