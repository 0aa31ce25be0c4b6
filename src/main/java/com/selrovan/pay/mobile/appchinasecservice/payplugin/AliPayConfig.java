/*
 * Holder for the partner, seller and key strings that PayConfigManager.getAliPayConfig fills from
 * stored settings, empty when unset.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin;

public final class AliPayConfig {
    private PayConfigManager manager;
    public String partner;
    public String seller;
    public String rsaPrivateKey;
    public String alipayPublicKey;

    public AliPayConfig(PayConfigManager manager) {
        this.manager = manager;
    }
}
