/*
 * usedes: the SDK's own crypto behind utils.DesProxy (its 12 private static natives), on OpenSSL libcrypto.
 * - 3DES: DESede/ECB, key = the 24 bytes of the key string, plaintext zero-padded to a multiple of 8, output
 *   lowercase hex; decrypt trims, hex-decodes, decrypts and cuts at the first 0 byte.
 *   desEcb/desDec use the session key, EncLocParam/DecLocParam the local table (1..16),
 *   SignInitMsg/DecInitMsg the init table (0..7).
 * - Raw RSA on hex (exponent, modulus): SignBegMsg = hex(m^e mod n) of the bytes of s, DecSignBegMsg = the bytes of
 *   (hex s)^e mod n as text. createClientRsa = fresh 1024-bit pair, "pubExp|privExp|modulus".
 * Strings are UTF-8 (converted by java.lang.String). Any error gives "".
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/bn.h>
#include <openssl/rand.h>
#include <openssl/core_names.h>

#define JNI(name) Java_com_selrovan_pay_mobile_appchinasecservice_utils_DesProxy_##name

static const char *LOCAL_KEYS[16] = {
    "mn6FmRHVwSkeKULYqNsM3lUV", "SjUC4knq8PDPAcwE85ItaYwI", "rFUnIO02tIG8mSulkVBH5Ei0", "TzLDvstRFjg0UNczg6e9ubda",
    "8u9iivKA0Tr521SF4ymSrUkT", "7lz6DMPluYapAaOOYuWTG3id", "0QnZeq8UuB862HZc4zAs3zV0", "CZerEegEdklRv8o6j5mvwBk3",
    "b1Ntlbd42aS1qShvcLqD83s7", "cDHdmfZZ0IQtb5G9epObrnto", "aqDmW4Z4eXTL9e2feEnQ1xpb", "yTwcNHdqD5frWQjXqQUXK5W0",
    "nIo5w4VP19mvtJKAcPqoY8l2", "r5oP55WGocHdq0GPjLGV2veG", "Kj9abCUx7Pq9Yx9iN4SAZj9r", "FwxwOnZ2wVXbFERqqQ1APie6"
};
static const char *INIT_KEYS[8] = {
    "eCnWJHOY6UF2EkNqdM5QdDG2", "tXKAU6ucPQ0BKBi1MwijCFmI", "S3WTKWAdhgDoMn9HUZygx0cc", "KdWCNks0V7xiXbwkj9BClC21",
    "WECyIn7IKaezkRlTosCjxmYN", "7GLUz7raVHPhlV0laZto5L8F", "YEeqi5m4DGF95DhboL3h8hlK", "Q2qWiDLnAzfLeApNlRKURMIE"
};

/* ---- jstring <-> UTF-8 bytes, through java.lang.String so the encoding is exactly Java's ---- */

/* Returns a malloc'd, NUL-terminated copy of s's UTF-8 bytes (length in *len), or NULL. */
static unsigned char *utf8_of(JNIEnv *env, jstring s, size_t *len) {
    if (s == NULL) return NULL;
    unsigned char *out = NULL;
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID mid = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jstring cs = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray arr = (mid && cs) ? (jbyteArray)(*env)->CallObjectMethod(env, s, mid, cs) : NULL;
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    else if (arr != NULL) {
        jsize n = (*env)->GetArrayLength(env, arr);
        out = malloc((size_t)n + 1);
        if (out != NULL) {
            (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *)out);
            out[n] = 0;
            *len = (size_t)n;
        }
    }
    return out;
}

/* new String(bytes, "UTF-8"); "" on failure. */
static jstring str_of(JNIEnv *env, const unsigned char *b, size_t n) {
    jstring r = NULL;
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = cls ? (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V") : NULL;
    jbyteArray arr = (*env)->NewByteArray(env, (jsize)n);
    jstring cs = (*env)->NewStringUTF(env, "UTF-8");
    if (ctor && arr && cs) {
        (*env)->SetByteArrayRegion(env, arr, 0, (jsize)n, (const jbyte *)b);
        r = (jstring)(*env)->NewObject(env, cls, ctor, arr, cs);
    }
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); r = NULL; }
    return r != NULL ? r : (*env)->NewStringUTF(env, "");
}

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

/* Trim bytes <= ' ' at both ends (as String.trim); returns the start, sets *n. */
static const unsigned char *trim(const unsigned char *b, size_t *n) {
    while (*n > 0 && b[0] <= ' ') { b++; (*n)--; }
    while (*n > 0 && b[*n - 1] <= ' ') (*n)--;
    return b;
}

/* Lowercase hex of b into a jstring; minimal=1 drops a leading '0' nibble (as BigInteger.toString(16)). */
static jstring hex_of(JNIEnv *env, const unsigned char *b, size_t n, int minimal) {
    static const char digits[] = "0123456789abcdef";
    char *h = malloc(2 * n + 2);
    if (h == NULL) return empty(env);
    for (size_t i = 0; i < n; i++) { h[2 * i] = digits[b[i] >> 4]; h[2 * i + 1] = digits[b[i] & 15]; }
    h[2 * n] = 0;
    char *p = h;
    if (minimal) { if (n == 0) strcpy(h, "0"); else if (*p == '0') p++; }
    jstring r = (*env)->NewStringUTF(env, p);
    free(h);
    return r;
}

static int nibble(unsigned char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* ---- 3DES ---- */

/* 3DES-ECB over n bytes (a multiple of 8) of in into out; returns 1 on success. */
static int tdes(const unsigned char *key, const unsigned char *in, size_t n, unsigned char *out, int enc) {
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = 0, l1 = 0, l2 = 0;
    if (ctx != NULL && EVP_CipherInit_ex(ctx, EVP_des_ede3_ecb(), NULL, key, NULL, enc)
            && EVP_CIPHER_CTX_set_padding(ctx, 0)
            && EVP_CipherUpdate(ctx, out, &l1, in, (int)n)
            && EVP_CipherFinal_ex(ctx, out + l1, &l2))
        ok = (size_t)(l1 + l2) == n;
    EVP_CIPHER_CTX_free(ctx);
    return ok;
}

static jstring tdes_enc(JNIEnv *env, jstring js, const char *key) {
    size_t n = 0;
    unsigned char *s = utf8_of(env, js, &n);
    jstring r = NULL;
    if (s == NULL || key == NULL || strlen(key) != 24) { free(s); return empty(env); }
    size_t padded = (n + 7) / 8 * 8;
    unsigned char *buf = calloc(padded + 8, 1), *out = malloc(padded + 8);
    if (buf && out) {
        memcpy(buf, s, n);
        if (tdes((const unsigned char *)key, buf, padded, out, 1)) r = hex_of(env, out, padded, 0);
    }
    free(s); free(buf); free(out);
    return r != NULL ? r : empty(env);
}

static jstring tdes_dec(JNIEnv *env, jstring js, const char *key) {
    size_t n = 0;
    unsigned char *s = utf8_of(env, js, &n);
    jstring r = NULL;
    if (s == NULL || key == NULL || strlen(key) != 24) { free(s); return empty(env); }
    const unsigned char *h = trim(s, &n);
    if (n % 16 == 0) {
        size_t m = n / 2;
        unsigned char *bin = malloc(m + 8), *out = malloc(m + 8);
        int bad = bin == NULL || out == NULL;
        for (size_t i = 0; !bad && i < m; i++) {
            int hi = nibble(h[2 * i]), lo = nibble(h[2 * i + 1]);
            if (hi < 0 || lo < 0) bad = 1; else bin[i] = (unsigned char)(hi << 4 | lo);
        }
        if (!bad && tdes((const unsigned char *)key, bin, m, out, 0)) {
            size_t len = 0;
            while (len < m && out[len] != 0) len++;
            r = str_of(env, out, len);
        }
        free(bin); free(out);
    }
    free(s);
    return r != NULL ? r : empty(env);
}

/* The session key as a C string (its UTF-8 bytes), or NULL. */
static char *key_of(JNIEnv *env, jstring jk) {
    size_t n = 0;
    return (char *)utf8_of(env, jk, &n);
}

JNIEXPORT jstring JNICALL JNI(desEcb)(JNIEnv *env, jclass c, jstring s, jint len, jstring key) {
    char *k = key_of(env, key);
    jstring r = tdes_enc(env, s, k);
    free(k);
    return r;
}

JNIEXPORT jstring JNICALL JNI(desDec)(JNIEnv *env, jclass c, jstring s, jint len, jstring key) {
    char *k = key_of(env, key);
    jstring r = tdes_dec(env, s, k);
    free(k);
    return r;
}

JNIEXPORT jstring JNICALL JNI(EncLocParam)(JNIEnv *env, jclass c, jstring s, jint seq) {
    return (seq >= 1 && seq <= 16) ? tdes_enc(env, s, LOCAL_KEYS[seq - 1]) : empty(env);
}

JNIEXPORT jstring JNICALL JNI(DecLocParam)(JNIEnv *env, jclass c, jstring s, jint seq) {
    return (seq >= 1 && seq <= 16) ? tdes_dec(env, s, LOCAL_KEYS[seq - 1]) : empty(env);
}

JNIEXPORT jstring JNICALL JNI(SignInitMsg)(JNIEnv *env, jclass c, jstring s, jint idx) {
    return (idx >= 0 && idx <= 7) ? tdes_enc(env, s, INIT_KEYS[idx]) : empty(env);
}

JNIEXPORT jstring JNICALL JNI(DecInitMsg)(JNIEnv *env, jclass c, jstring s, jint idx) {
    return (idx >= 0 && idx <= 7) ? tdes_dec(env, s, INIT_KEYS[idx]) : empty(env);
}

/* ---- key indices ---- */

static int random_below(int n) {
    unsigned char b = 0;
    if (RAND_bytes(&b, 1) != 1) return 0;
    return b % n; /* n divides 256: no bias */
}

JNIEXPORT jstring JNICALL JNI(getLocalKeyRange)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "1|16");
}

JNIEXPORT jint JNICALL JNI(InitKey)(JNIEnv *env, jclass c) {
    return 1 + random_below(16);
}

JNIEXPORT jint JNICALL JNI(getInitEncIndex)(JNIEnv *env, jclass c) {
    return random_below(8);
}

/* ---- raw RSA ---- */

/* A non-negative BIGNUM from a hex jstring (trimmed, either case), or NULL. */
static BIGNUM *bn_of(JNIEnv *env, jstring js) {
    size_t n = 0;
    unsigned char *s = utf8_of(env, js, &n);
    BIGNUM *bn = NULL;
    if (s != NULL) {
        const unsigned char *h = trim(s, &n);
        int ok = n > 0;
        for (size_t i = 0; ok && i < n; i++) ok = nibble(h[i]) >= 0;
        if (ok) {
            char *z = strndup((const char *)h, n);
            if (z == NULL || BN_hex2bn(&bn, z) != (int)n) { BN_free(bn); bn = NULL; }
            free(z);
        }
    }
    free(s);
    return bn;
}

/* m^e mod n; NULL on a bad key (e or n missing, n zero). */
static BIGNUM *modpow(const BIGNUM *m, JNIEnv *env, jstring je, jstring jn) {
    BIGNUM *e = bn_of(env, je), *n = bn_of(env, jn), *r = BN_new();
    BN_CTX *ctx = BN_CTX_new();
    int ok = m && e && n && r && ctx && !BN_is_zero(n) && BN_mod_exp(r, m, e, n, ctx);
    BN_free(e); BN_free(n); BN_CTX_free(ctx);
    if (!ok) { BN_free(r); r = NULL; }
    return r;
}

/* The minimal unsigned big-endian bytes of bn, malloc'd (length in *len). */
static unsigned char *bytes_of(const BIGNUM *bn, size_t *len) {
    *len = (size_t)BN_num_bytes(bn);
    unsigned char *b = malloc(*len + 1);
    if (b != NULL) BN_bn2bin(bn, b);
    return b;
}

static jstring bn_hex(JNIEnv *env, const BIGNUM *bn) {
    size_t len = 0;
    unsigned char *b = bytes_of(bn, &len);
    jstring r = b != NULL ? hex_of(env, b, len, 1) : empty(env);
    free(b);
    return r;
}

JNIEXPORT jstring JNICALL JNI(SignBegMsg)(JNIEnv *env, jclass c, jstring s, jstring e, jstring n) {
    size_t len = 0;
    unsigned char *b = utf8_of(env, s, &len);
    BIGNUM *m = b != NULL ? BN_bin2bn(b, (int)len, NULL) : NULL;
    BIGNUM *r = modpow(m, env, e, n);
    jstring out = r != NULL ? bn_hex(env, r) : empty(env);
    free(b); BN_free(m); BN_free(r);
    return out;
}

JNIEXPORT jstring JNICALL JNI(DecSignBegMsg)(JNIEnv *env, jclass c, jstring s, jstring e, jstring n) {
    BIGNUM *m = bn_of(env, s);
    BIGNUM *r = modpow(m, env, e, n);
    jstring out = NULL;
    if (r != NULL) {
        size_t len = 0;
        unsigned char *b = bytes_of(r, &len);
        if (b != NULL) out = str_of(env, b, len);
        free(b);
    }
    BN_free(m); BN_free(r);
    return out != NULL ? out : empty(env);
}

JNIEXPORT jstring JNICALL JNI(createClientRsa)(JNIEnv *env, jclass c) {
    EVP_PKEY *pkey = EVP_PKEY_Q_keygen(NULL, NULL, "RSA", (size_t)1024); /* e = 65537 */
    BIGNUM *e = NULL, *d = NULL, *n = NULL;
    jstring out = NULL;
    if (pkey && EVP_PKEY_get_bn_param(pkey, OSSL_PKEY_PARAM_RSA_E, &e)
            && EVP_PKEY_get_bn_param(pkey, OSSL_PKEY_PARAM_RSA_D, &d)
            && EVP_PKEY_get_bn_param(pkey, OSSL_PKEY_PARAM_RSA_N, &n)) {
        char *he = BN_bn2hex(e), *hd = BN_bn2hex(d), *hn = BN_bn2hex(n);
        if (he && hd && hn) {
            size_t len = strlen(he) + strlen(hd) + strlen(hn) + 3;
            char *all = malloc(len);
            if (all != NULL) {
                /* BN_bn2hex is uppercase and byte-aligned: lower it and drop a leading '0' nibble */
                char *parts[3] = { he, hd, hn };
                all[0] = 0;
                for (int i = 0; i < 3; i++) {
                    char *p = parts[i];
                    if (p[0] == '0' && p[1] != 0) p++;
                    if (i > 0) strcat(all, "|");
                    strcat(all, p);
                }
                for (char *q = all; *q; q++) if (*q >= 'A' && *q <= 'F') *q = (char)(*q - 'A' + 'a');
                out = (*env)->NewStringUTF(env, all);
                free(all);
            }
        }
        OPENSSL_free(he); OPENSSL_free(hd); OPENSSL_free(hn);
    }
    BN_free(e); BN_clear_free(d); BN_free(n); EVP_PKEY_free(pkey);
    return out != NULL ? out : empty(env);
}
