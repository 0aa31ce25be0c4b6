/*
 * Holds one account record read from a server JSON object: parse copies the AccountID, Status,
 * AccountDesc, AccountType and Amount keys into the fields, and toString renders them as labelled
 * text for logs.
 */
package com.selrovan.pay.mobile.model;

import com.selrovan.pay.mobile.response.ResponseException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 账户信息
 */
public final class AccountInfo implements Serializable {
  /**
   * 账户ID
   */
  public String accountId;

  /**
   * 账户状态
   */
  public String status;

  /**
   * 账户描述
   */
  private String accountDesc;

  /**
   * 账户类型
   */
  public int accountType;

  /**
   * 账户金额
   */
  public int amount;


  /**
   * Null json throws ResponseException, an unchecked IllegalArgumentException. A key that is
   * absent or JSON null leaves its field untouched, so a new instance keeps null strings and 0
   * ints. A value that getInt cannot turn into a number throws JSONException. Returns this so the
   * call can follow the constructor.
   */
  public AccountInfo parse(JSONObject json) throws JSONException {
    if (json == null)
      throw new ResponseException("JSONObject is null");

    if (!json.isNull("AccountID")) {
      this.accountId = json.getString("AccountID");
    }
    if (!json.isNull("Status")) {
      this.status = json.getString("Status");
    }
    if (!json.isNull("AccountDesc")) {
      this.accountDesc = json.getString("AccountDesc");
    }
    if (!json.isNull("AccountType")) {
      this.accountType = json.getInt("AccountType");
    }
    if (!json.isNull("Amount")) {
      this.amount = json.getInt("Amount");
    }
    return this;
  }


  @Override
  public String toString() {
    return "AccountID:" + accountId +
        " Status:" + status +
        " AccountDesc:" + accountDesc +
        " AccountType:" + accountType +
        " Amount:" + amount;
  }
}
