/*
 * Response with command id 33537 that carries server key material. After the base header, a
 * RetCode of 0 lets parse copy the key sequence number, public key, modulus value and version URL
 * from the body.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

/**
 * <p/>
 * 透析层公钥上报
 */
public final class SignKeyResponse extends BaseResponse {

  /**
   * 透析层公钥报文序列号
   */
  public int signKeySeq;

  /**
   * 透析层公钥
   */
  public String servPublicKey;

  /**
   * 透析层公钥模值
   */
  public String servModKey;

  /**
   * Android系统版本检测URL地址
   */
  public String versionUrl;


  public SignKeyResponse() {
    this.commandId = 33537;
  }


  @Override
  public void parse(String response) throws JSONException {
    super.parse(response);
    // When RetCode is missing or not 0, the fields keep their defaults: signKeySeq is 0 and the
    // strings are null.
    if (this.retCode == 0) {
      if (body == null)
        throw new ResponseException("body is null");
      if (!body.isNull("SignKeySeq"))
        this.signKeySeq = body.getInt("SignKeySeq");
      if (!body.isNull("ServPublicKey"))
        this.servPublicKey = body.getString("ServPublicKey");
      if (!body.isNull("ServModKey"))
        this.servModKey = body.getString("ServModKey");
      if (!body.isNull("VersionURL"))
        this.versionUrl = body.getString("VersionURL");
    }
  }
}
