package com.selrovan.pay.mobile.appchinasecservice.utils;

/**
 * 客户端RSA密钥：公钥指数、私钥指数、模数（十六进制），与createClientRsa的"pub|pri|mod"顺序一致
 */
public final class ClientKeys {

    private final String publicKey;
    private final String privateKey;
    private final String moduleKey;

    public ClientKeys(String publicKey, String privateKey, String moduleKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.moduleKey = moduleKey;
    }

    public final String getPublicKey() {
        return publicKey;
    }

    public final String getPrivateKey() {
        return privateKey;
    }

    public final String getModuleKey() {
        return moduleKey;
    }
}
