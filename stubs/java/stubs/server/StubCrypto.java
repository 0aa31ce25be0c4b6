/*
 * The crypto of the stand-in payment server (see StubPayServer): the server's side of the SDK's wire contract,
 * written in plain JDK code. 3DES-ECB with a 24-character key and zero padding, raw RSA on (exponent, modulus)
 * hex strings, lowercase MD5 hex, and the shared init key table.
 */
package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class StubCrypto {
    /** The init key table shared by client and server, indices 0..7. */
    static final String[] INIT = {
        "eCnWJHOY6UF2EkNqdM5QdDG2", "tXKAU6ucPQ0BKBi1MwijCFmI", "S3WTKWAdhgDoMn9HUZygx0cc", "KdWCNks0V7xiXbwkj9BClC21",
        "WECyIn7IKaezkRlTosCjxmYN", "7GLUz7raVHPhlV0laZto5L8F", "YEeqi5m4DGF95DhboL3h8hlK", "Q2qWiDLnAzfLeApNlRKURMIE"
    };

    private StubCrypto() {
    }

    static String md5Hex(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 3DES-ECB, key = the 24 ASCII bytes of the key string, zero padding; lowercase hex, or "" on error. */
    static String desEnc(String key, String plain) {
        try {
            byte[] in = plain.getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(in, (in.length + 7) / 8 * 8);
            return hex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(padded));
        } catch (Exception e) {
            return "";
        }
    }

    /** The inverse of desEnc, cut at the first 0 byte; null on error. */
    static String desDec(String key, String hexText) {
        try {
            byte[] in = unhex(hexText.trim());
            if (in == null || in.length == 0 || in.length % 8 != 0) {
                return null;
            }
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(in);
            int end = 0;
            while (end < out.length && out[end] != 0) {
                end++;
            }
            return new String(out, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** SignInitMsg: 3DES with INIT[index]. */
    static String initEnc(int index, String plain) {
        return index >= 0 && index < INIT.length ? desEnc(INIT[index], plain) : "";
    }

    /** DecInitMsg. */
    static String initDec(int index, String hexText) {
        return index >= 0 && index < INIT.length ? desDec(INIT[index], hexText) : null;
    }

    /** SignBegMsg: hex(BigInteger(bytes of s).modPow(e, n)). */
    static String rsa(String s, BigInteger exp, BigInteger mod) {
        return new BigInteger(1, s.getBytes(StandardCharsets.UTF_8)).modPow(exp, mod).toString(16);
    }

    /** DecSignBegMsg: the minimal unsigned bytes of hex^e mod n as a UTF-8 string; null on error. */
    static String rsaOpen(String hexText, BigInteger exp, BigInteger mod) {
        try {
            byte[] b = new BigInteger(hexText.trim(), 16).modPow(exp, mod).toByteArray();
            int start = b.length > 1 && b[0] == 0 ? 1 : 0;
            return new String(b, start, b.length - start, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static BigInteger hexNum(String s) {
        try {
            return s == null ? null : new BigInteger(s.trim(), 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        }
        return sb.toString();
    }

    private static byte[] unhex(String s) {
        if (s.length() % 2 != 0) {
            return null;
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            b[i] = (byte) (hi << 4 | lo);
        }
        return b;
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.US_ASCII);
        if (k.length != 24) {
            throw new IllegalArgumentException("key must be 24 characters");
        }
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(k, "DESede"));
        return c;
    }
}
