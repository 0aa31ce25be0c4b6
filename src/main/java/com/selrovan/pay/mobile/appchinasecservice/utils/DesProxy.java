package com.selrovan.pay.mobile.appchinasecservice.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class DesProxy {

    static {
        System.loadLibrary("usedes");
    }

    public DesProxy() {
    }

    private static native String DecInitMsg(String s, int i);

    private static native String DecLocParam(String s, int i);

    private static native String DecSignBegMsg(String s, String s1, String s2);

    private static native String EncLocParam(String s, int i);

    private static native int InitKey();

    private static native String SignBegMsg(String s, String s1, String s2);

    private static native String SignInitMsg(String s, int i);

    // The native range has the form "min|max"; an unparsable bound becomes -1.
    public static KeyRange getKeyRange() {
        String keyRangeStr = getLocalKeyRange();
        if (keyRangeStr == null || "".equals(keyRangeStr))
            return null;
        String[] tmpAry = keyRangeStr.split("\\|");
        if (tmpAry == null || tmpAry.length != 2)
            return null;
        int scope0 = -1;
        int scope1 = -1;
        try {
            scope0 = Integer.parseInt(tmpAry[0]);
            scope1 = Integer.parseInt(tmpAry[1]);
        } catch (NumberFormatException e) {
            scope1 = -1;
        }
        return new KeyRange(scope0, scope1);
    }

    private static native String getLocalKeyRange();

    public static final String md5Hex(String src) {

        final char codes[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
        };

        byte[] bytes;
        try {
            bytes = src.getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            return null;
        }

        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");

            algorithm.update(bytes);
            byte messageDigest[] = algorithm.digest();
            int n = messageDigest.length;
            char chars[] = new char[2 * n];

            for (int i = 0, k = 0; i < n; ++i) {

                byte b = messageDigest[i];

                chars[k++] = codes[(b >>> 4) & 0x0f];
                chars[k++] = codes[b & 0x0f];
            }

            return new String(chars);
        } catch (final Exception e) {
            return null;
        }
    }

    public static String encryptLocParam(String src, int keyIndex) {
        return EncLocParam(src, keyIndex);
    }

    public static String encryptEcb(String in, String keyId) {
        String encrypt = null;
        try {
            encrypt = desEcb(in, in.length(), keyId);
        } catch (Exception e) {
        }

        if (encrypt == null || "".equals(encrypt))
            return null;

        return encrypt;
    }

    public static String encryptSignBegMsg(String in, String clientPriKeyIndex, String serverPubKeyIndex) {
        String encrypt = SignBegMsg(in, clientPriKeyIndex, serverPubKeyIndex);
        if (encrypt == null || "".equals(encrypt))
            return null;

        return encrypt;
    }

    public static int initEncIndex() {
        return getInitEncIndex();
    }

    public static String decryptLocParam(String encrypt, int keyIndex) {
        return DecLocParam(encrypt, keyIndex);
    }

    public static String decryptDes(String encrypt, String keyId) {
        String decrypt = desDec(encrypt, encrypt.length(), keyId);
        if (decrypt == null || "".equals(decrypt)) {
            String message = "decrypt failed!, in = " + encrypt;

            return null;
        }

        return decrypt.trim();
    }

    public static String signBegMsgRaw(String in, String clientPriKeyIndex, String serverPubKeyIndex) {
        return SignBegMsg(in, clientPriKeyIndex, serverPubKeyIndex);
    }

    // The native result holds three '|'-separated parts.
    public static ClientKeys getClientRsaKey() {
        String rsaKeys = createClientRsa();
        if (rsaKeys == null || "".equals(rsaKeys))
            return null;

        String[] tmpAry = rsaKeys.split("\\|");
        if (tmpAry == null || tmpAry.length != 3)
            return null;

        return new ClientKeys(tmpAry[0], tmpAry[1], tmpAry[2]);
    }

    private static native String createClientRsa();

    public static String signInitMsg(String sIn, int clientPriKeyIndex) {
        return SignInitMsg(sIn, clientPriKeyIndex);
    }

    public static String decryptSignBegMsg(String in, String clientPriKeyIndex, String serverPubKeyIndex) {

        return DecSignBegMsg(in, clientPriKeyIndex, serverPubKeyIndex);
    }

    public static int initKey() {
        return InitKey();
    }

    public static String decryptInitMsg(String in, int clientPriKeyIndex) {
        return DecInitMsg(in, clientPriKeyIndex);
    }

    private static native String desDec(String s, int i, String s1);

    private static native String desEcb(String s, int i, String s1);

    private static native int getInitEncIndex();
}
