package com.selrovan.pay.mobile.appchinasecservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native library behind DesProxy (run in the one Robolectric sandbox that loads it). */
@RunWith(RobolectricTestRunner.class)
public class DesProxyTest {
    private static final String KEY = "0123456789abcdefghijklmn";

    @Test
    public void sessionDesIsTripleDesEcbWithZeroPadding() throws Exception {
        String cipher = DesProxy.encryptEcb("abc123", KEY);
        Cipher des = Cipher.getInstance("DESede/ECB/NoPadding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "DESede"));
        byte[] plain = new byte[8];
        System.arraycopy("abc123".getBytes(StandardCharsets.US_ASCII), 0, plain, 0, 6);
        assertEquals(String.format("%016x", new BigInteger(1, des.doFinal(plain))), cipher);
        assertEquals("abc123", DesProxy.decryptDes(cipher, KEY));
        assertNull(DesProxy.decryptDes("not hex", KEY));
        assertNull(DesProxy.encryptEcb("abc123", "short key"));
    }

    @Test
    public void keyTablesAreDeterministicAndInRange() {
        KeyRange range = DesProxy.getKeyRange();
        int seq = DesProxy.initKey();
        assertTrue(seq >= range.getMin() && seq <= range.getMax());
        String name = DesProxy.encryptLocParam("device_dc", seq);
        assertEquals(name, DesProxy.encryptLocParam("device_dc", seq));
        assertNotEquals(name, DesProxy.encryptLocParam("device_dc", seq == range.getMin() ? seq + 1 : seq - 1));
        assertEquals("device_dc", DesProxy.decryptLocParam(name, seq));
        int init = DesProxy.initEncIndex();
        String md5 = DesProxy.md5Hex("{}");
        assertEquals(md5, DesProxy.decryptInitMsg(DesProxy.signInitMsg(md5, init) + " ", init));
    }

    @Test
    public void rawRsaSignsWithThePrivateKeyAndOpensWithThePublicKey() {
        ClientKeys keys = DesProxy.getClientRsaKey();
        String md5 = DesProxy.md5Hex("body");
        String sign = DesProxy.encryptSignBegMsg(md5, keys.getPrivateKey(), keys.getModuleKey());
        assertEquals(md5, DesProxy.decryptSignBegMsg(sign + " ", keys.getPublicKey(), keys.getModuleKey()));
        BigInteger m = new BigInteger(1, md5.getBytes(StandardCharsets.US_ASCII));
        assertEquals(m.modPow(new BigInteger(keys.getPrivateKey(), 16), new BigInteger(keys.getModuleKey(), 16))
                .toString(16), sign);
        assertNull(DesProxy.encryptSignBegMsg(md5, "", keys.getModuleKey()));
    }
}
