/*
 * A Java wrapper over the native library "usedes". Apart from md5Hex, each public method calls a
 * private native method, either returning its result as is or turning it into null or a small
 * value object. Encryption and decryption come in several forms: with a string key, with an int
 * key index, or with an exponent and modulus. Callers take the key index from KeyPrefs and the
 * valid index range from getKeyRange.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class DesProxy {

    static {
        // The library loads once, when the class is initialised; if it cannot be found,
        // initialisation fails and no member of this class can be used.
        System.loadLibrary("usedes");
    }

    public DesProxy() {
    }

    private static native String DecInitMsg(String in, int keyIndex);

    private static native String DecLocParam(String in, int keyIndex);

    private static native String DecSignBegMsg(String in, String exponent, String modulus);

    private static native String EncLocParam(String in, int keyIndex);

    private static native int InitKey();

    private static native String SignBegMsg(String in, String exponent, String modulus);

    private static native String SignInitMsg(String in, int keyIndex);

    // The native range has the form "min|max"; an unparsable bound becomes -1.
    public static KeyRange getKeyRange() {
        String keyRangeStr = getLocalKeyRange();
        // A null or empty native result yields no range at all, not (-1, -1).
        if (keyRangeStr == null || "".equals(keyRangeStr))
            return null;
        // split drops trailing empty strings, so "5|" gives one part and returns null, while "|5"
        // gives two parts.
        String[] bounds = keyRangeStr.split("\\|");
        if (bounds == null || bounds.length != 2)
            return null;
        int min = -1;
        int max = -1;
        // If the first bound fails to parse, max is reset as well: "x|30" gives (-1, -1), while
        // "12|x" keeps min and gives (12, -1).
        try {
            min = Integer.parseInt(bounds[0]);
            max = Integer.parseInt(bounds[1]);
        } catch (NumberFormatException e) {
            max = -1;
        }
        return new KeyRange(min, max);
    }

    private static native String getLocalKeyRange();

    public static final String md5Hex(String src) {

        final char codes[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
        };

        byte[] bytes;
        try {
            // Hashes the UTF-8 bytes, so the same text gives the same hex on every platform
            // charset.
            bytes = src.getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            return null;
        }

        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");

            algorithm.update(bytes);
            byte messageDigest[] = algorithm.digest();
            // Each of the 16 digest bytes becomes two lowercase hex characters, for 32 in total.
            int n = messageDigest.length;
            char chars[] = new char[2 * n];

            for (int i = 0, k = 0; i < n; ++i) {

                byte b = messageDigest[i];

                // The byte is widened with its sign, so the shift is masked to the high nibble:
                // byte 0xA7 (-89) gives 'a' then '7'.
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

    public static String encryptEcb(String in, String key) {
        String encrypt = null;
        try {
            // The length passed is the number of UTF-16 chars, not bytes; any exception from the
            // native call is swallowed and leads to a null result.
            encrypt = desEcb(in, in.length(), key);
        } catch (Exception e) {
        }

        // Empty and null native results both become null, so callers need only a null check.
        if (encrypt == null || "".equals(encrypt))
            return null;

        return encrypt;
    }

    public static String encryptSignBegMsg(String in, String exponent, String modulus) {
        String encrypt = SignBegMsg(in, exponent, modulus);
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

    public static String decryptDes(String encrypt, String key) {
        // The input must be non-null, because its length is read before the native call; the
        // result is trimmed of leading and trailing whitespace and control characters.
        String decrypt = desDec(encrypt, encrypt.length(), key);
        if (decrypt == null || "".equals(decrypt)) {
            return null;
        }

        return decrypt.trim();
    }

    public static String signBegMsgRaw(String in, String exponent, String modulus) {
        // Same native call as encryptSignBegMsg, but an empty result comes back as is instead of
        // becoming null.
        return SignBegMsg(in, exponent, modulus);
    }

    // The native result holds three '|'-separated parts.
    public static ClientKeys getClientRsaKey() {
        String rsaKeys = createClientRsa();
        if (rsaKeys == null || "".equals(rsaKeys))
            return null;

        // Exactly three non-empty-ended parts are needed: "a|b|" splits into two and gives null.
        String[] parts = rsaKeys.split("\\|");
        if (parts == null || parts.length != 3)
            return null;

        return new ClientKeys(parts[0], parts[1], parts[2]);
    }

    private static native String createClientRsa();

    public static String signInitMsg(String in, int keyIndex) {
        return SignInitMsg(in, keyIndex);
    }

    public static String decryptSignBegMsg(String in, String exponent, String modulus) {

        return DecSignBegMsg(in, exponent, modulus);
    }

    public static int initKey() {
        return InitKey();
    }

    public static String decryptInitMsg(String in, int keyIndex) {
        return DecInitMsg(in, keyIndex);
    }

    private static native String desDec(String in, int length, String key);

    private static native String desEcb(String in, int length, String key);

    private static native int getInitEncIndex();
}
