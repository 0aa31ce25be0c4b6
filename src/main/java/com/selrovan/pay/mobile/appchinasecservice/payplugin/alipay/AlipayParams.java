package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

/**
 * 支付宝订单参数：商品名称、描述、金额（元）和商户订单号
 */
public final class AlipayParams {
    public String subject;
    public String body;
    public String price;
    public String outTradeNo;

    public AlipayParams() {
    }
}
