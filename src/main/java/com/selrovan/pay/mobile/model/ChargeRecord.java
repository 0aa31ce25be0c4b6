/*
 * Holds one top-up record as public fields set by other code; toString joins them into one
 * labelled line for logs.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

/**
 * <p/>
 * 充值记录
 */
public final class ChargeRecord implements Serializable {
  /**
   * 卡类型
   */
  public String cardType;

  /**
   * 充值的CPOprID
   */
  public String cpOprId;

  /**
   * 充值卡
   */
  public String cardNo;

  /**
   * 充值时间
   */
  public String chargeTime;

  /**
   * 充值状态
   */
  public String status;

  /**
   * 错误码
   */
  public String errCode;

  /**
   * 请求来源
   */
  public int reqSource;

  /**
   * 充值类型
   */
  public int chargeType;

  /**
   * 实际金额
   */
  public int ilAmount;

  /**
   * 支付费用
   */
  public int payFee;

  /**
   * 账户余额
   */
  public int balance;

  public int pAmount;


  @Override
  public String toString() {
    // The cpOprId value is printed twice, once after CardType and again after ChargeTime. pAmount
    // is printed under the label PAmount.
    return "CardType:" + cardType +
        " CPOprID:" + cpOprId +
        " CardNo:" + cardNo +
        " ChargeTime:" + chargeTime +
        " CPOprID:" + cpOprId +
        " Status:" + status +
        " ErrCode:" + errCode +
        " ReqSource:" + reqSource +
        " ChargeType:" + chargeType +
        " IlAmount:" + ilAmount +
        " PayFee:" + payFee +
        " Balance:" + balance +
        " PAmount:" + pAmount;
  }
}
