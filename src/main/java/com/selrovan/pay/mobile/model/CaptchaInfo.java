/*
 * Plain holder for the values of a captcha or payment check step. Other code fills its public
 * fields, and toString lists every field with its label.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

/**
 * <p/>
 * 验证码信息
 */
public final class CaptchaInfo implements Serializable {
  public String captchaQuestion;
  public String captchaKey;
  public String chargePointDesc;
  public int payAccount;
  public String payAccountDesc;
  public int needPayPwd;
  public int needCaptcha;
  /**
   * Starts at 100 rather than 0, so an instance whose discount is never assigned reports 100; the
   * other int fields start at 0.
   */
  public int discount = 100;
  public int chargePoint;
  public int chargePointAttr;
  public int bindFlag;

  @Override
  public String toString() {
    return "CaptchaQuestion:" + captchaQuestion +
        " CaptchaKey:" + captchaKey +
        " ChargePointDesc:" + chargePointDesc +
        " PayAccount:" + payAccount +
        " PayAccountDesc:" + payAccountDesc +
        " NeedPayPwd:" + needPayPwd +
        " NeedCaptcha:" + needCaptcha +
        " Discount:" + discount +
        " ChargePoint:" + chargePoint +
        " ChargePointAttr:" + chargePointAttr +
        " BindFlag:" + bindFlag;
  }
}
