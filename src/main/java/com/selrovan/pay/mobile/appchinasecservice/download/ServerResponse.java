/*
 * Holds a response body and an optional signature header, and checks the signature in verify. The
 * header constructor makes the header end with a space, and setMode picks which check verify runs.
 * Each check compares an MD5 hex of the content with a value taken from the header, using DesProxy
 * and keys from PrefsStore.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.net.ParseException;
import android.text.TextUtils;

import com.selrovan.pay.mobile.response.SignKeyResponse;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;

import org.json.JSONException;

public final class ServerResponse {
    private String header;
    private String content;
    private int mode = 0;

    /**
     * Leaves header null; verify needs a response built with the header constructor.
     */
    public ServerResponse(String content) {
        this.content = content;
    }

    public ServerResponse(String header, String content) {
        // For example, "ab12" becomes "ab12 " while "ab12 " is kept as it is; the default verify
        // branch trims the space off again. A null header throws here.
        if (header.endsWith(" ")) {
            this.header = header;
        } else {
            this.header = header + " ";
        }
        this.content = content;
    }

    public final String getContent() {
        return content;
    }

    /**
     * requestMode
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Verifies the response signature according to the request mode.
     */
    public final boolean verify(String desKey, PrefsStore store) {
        // Mode 32769 decrypts the header with the stored server public and module keys and
        // compares the result with the MD5 of the content.
        if (32769 == this.mode) {
            // 服务端公钥签名校验
            String localHex = DesProxy.md5Hex(this.content);
            String servPublicKey = store.getString2("ServPublicKey");
            String servModKey = store.getString2("ServModuleKey");

            String servHex = DesProxy.decryptSignBegMsg(this.header, servPublicKey, servModKey);
            return localHex.equals(servHex);
        } else if (33537 == this.mode) {
            // 按签名密钥序号校验
            SignKeyResponse resp = new SignKeyResponse();
            try {
                resp.parse(this.content);
                int signKeySeq = resp.signKeySeq;
                String servHex = DesProxy.decryptInitMsg(this.header, signKeySeq);
                String localHex = DesProxy.md5Hex(this.content);

                return !TextUtils.isEmpty(localHex) && localHex.equals(servHex);
            } catch (ParseException e) {
                e.toString();
                return false;
            } catch (JSONException e) {
                e.toString();
                return false;
            }
        } else {
            // Any other mode, including the default 0, hashes the content wrapped in desKey on
            // both sides and compares the result with the trimmed header.
            String localHex = DesProxy.md5Hex(desKey + this.content + desKey);
            return localHex.equals(this.header.trim());
        }
    }
}
