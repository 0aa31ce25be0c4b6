/*
 * Holds one matched name:value:price entry that PayConfigManager.getLiandongPayItem picks from the
 * "liandong_pay" setting.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin;

public final class LianDongPayItem {
    private PayConfigManager manager;
    public String name;
    public String value;
    public String price;

    public LianDongPayItem(PayConfigManager manager) {
        this.manager = manager;
    }
}
