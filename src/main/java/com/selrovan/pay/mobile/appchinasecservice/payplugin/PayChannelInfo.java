package com.selrovan.pay.mobile.appchinasecservice.payplugin;

public final class PayChannelInfo {
    private PayConfigManager manager;
    public String name;
    public String value;
    public String price;
    public String sendNum;

    public PayChannelInfo(PayConfigManager manager) {
        this.manager = manager;
    }
}
