package com.selrovan.pay.mobile.model;

import java.io.Serializable;

/**
 * <p/>
 * 交易记录
 */
public final class TransactionItem implements Serializable {

  /**
   * 交易ID
   */
  public String transId;

  /**
   * 业务流水号
   */
  public String cpOprId;

  /**
   * 交易时间
   */
  public String transTime;

  /**
   * 开发商名称
   */
  public String cpName;

  /**
   * 道具名称
   */
  public String waresName;

  /**
   * 计费点名称
   */
  public String chrPointName;

  /**
   * 支付金额
   */
  public int price;

  /**
   * 支付账户
   */
  public int payAccount;


  /**
   * Filled by ConsumeHistoryResponse.parse; fields missing from a record stay null or 0.
   */
  @Override
  public String toString() {
    return "TransID:" + transId +
        " CPOprID:" + cpOprId +
        " TransTime:" + transTime +
        " CpName:" + cpName +
        " WaresName:" + waresName +
        " ChrPointName:" + chrPointName +
        " Price:" + price +
        " PayAccount:" + payAccount;
  }
}
