package com.selrovan.pay.mobile.model;

import java.io.Serializable;

/**
 * <p/>
 * 计费信息
 */
public final class FeeInfo implements Serializable {

  /**
   * 计费ID
   */
  public String feeId;

  /**
   * 计费说明链接
   */
  public String feeUrl;

  /**
   * 计费提示，也是计费项显示的名称
   */
  public String feeTip;

  /**
   * 计费类型
   */
  public int feeType;

  /**
   * 价格（分）
   */
  public int price;

  /**
   * 次数
   */
  public int count;

  /**
   * 单位
   */
  public int unit;

  public FeeInfo() {
  }

  /**
   * The byte argument is only a marker and is not used.
   */
  public FeeInfo(byte flag) {
    this();
  }

  @Override
  public String toString() {
    return "FeeID:" + feeId +
        " FeeUrl:" + feeUrl +
        " FeeTip:" + feeTip +
        " FeeType:" + feeType +
        " Price:" + price +
        " Count:" + count +
        " Unit:" + unit;
  }
}
