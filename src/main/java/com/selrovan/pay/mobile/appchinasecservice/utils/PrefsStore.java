/*
 * A SharedPreferences wrapper that encrypts entry names and string values through DesProxy, using
 * the key sequence from KeyPrefs. If there is no sequence, or the native call returns empty, names
 * and values pass through unencrypted. Nine listed string keys skip encryption: three stay in
 * plain form in this file, and six key-material entries are redirected to KeyPrefs' "initkeyfile".
 * The int "local_key_seq" is redirected there too. Each write commits at once.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class PrefsStore {

    /**
     * One editor, created in the constructor and reused by every write, clear and remove.
     */
    private SharedPreferences.Editor editor;
    private Context                  context;
    private SharedPreferences        prefs;

    /**
     * Leaves context, prefs and editor null, and every other method reads them.
     */
    public PrefsStore() {
    }

    public PrefsStore(Context context) {

        this.context = context;

        prefs = context.getSharedPreferences("selrovan", Context.MODE_PRIVATE); //$NON-NLS-1$
        editor = prefs.edit();
    }

    public PrefsStore(Context context, String prefsName) {

        this.context = context;

        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Getters find an entry by encrypting its name again, so a read looks up names under whichever
     * sequence is current at read time.
     */
    private String encryptLocal(String text) {
        int seq = KeyPrefs.getLocalKeySeq(this.context);
        if (seq == -1) {
            return text;
        }
        String encStr = DesProxy.encryptLocParam(text, seq);
        if (StringUtils.isEmpty(encStr)) {
            return text;
        }
        return encStr;
    }

    private String decryptValue(String encParm) {

        int seq = KeyPrefs.getLocalKeySeq(this.context);

        // Without a key sequence the stored text is returned unchanged, matching how encryptLocal
        // stores it.
        if (seq == -1) {

            return encParm;
        }

        String decStr = DesProxy.decryptLocParam(encParm, seq);

        // A failed or empty decryption returns the stored text rather than an empty string.
        if (StringUtils.isEmpty(decStr)) {

            return encParm;
        } else {

            return decStr;
        }
    }

    // Listed keys are stored unencrypted; key material lives in the shared key file.
    public final String getString2(String key) {
        // The key must be non-null. For the six key-material names, the value read on the next
        // line is discarded and the key file's value is returned; only help_version, HelpInfo and
        // CfgVersion are read from this file in plain form.
        if (key.equals("help_version") || key.equals("HelpInfo")
                || key.equals("CfgVersion") || key.equals("ServPublicKey") || key.equals("ServModuleKey")
                || key.equals("ClientPrivateKey") || key.equals("ClientModuleKey") || key.equals("ali_alipay_public") || key.equals("ali_rsa_private")) {
            String value = this.prefs.getString(key, "");
            if ((key.equals("ServPublicKey")) || (key.equals("ServModuleKey")) || (key.equals("ClientPrivateKey")) || (key.equals("ClientModuleKey")) || (key.equals("ali_alipay_public")) || (key.equals("ali_rsa_private"))) {
                return KeyPrefs.getPrefs(this.context).getString(key, "");
            }
            return value;
        }

        String encKey = encryptLocal(key);
        String value = "";
        try {
            value = this.prefs.getString(encKey, "");
        } catch (Exception e) {
        }
        // A missing entry gives "", and a stored value that decrypts to empty also gives "".
        if (StringUtils.isEmpty(value)) {
            value = "";
        } else {
            if (this.prefs.contains(encKey)) {
                value = decryptValue(value);
            }
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
        }
        return value;
    }

    /**
     * Empties only this file; entries redirected to the key file survive.
     */
    public final void clear() {

        editor.clear();
        editor.commit();
    }

    public final void putInt(String key, int value) {

        // The sequence is written plain to the key file because encryptLocal needs that plain
        // value to encrypt anything else.
        if ((!TextUtils.isEmpty(key)) && (key.equals("local_key_seq"))) {
            SharedPreferences.Editor editor = KeyPrefs.getPrefs(this.context).edit();
            editor.putInt(key, value);
            editor.commit();
        } else {
            String encKey = encryptLocal(key);

            editor.putInt(encKey, value);
            editor.commit();
        }
    }

    public final void putString(String key, String value) {
        if (key.equals("help_version") || key.equals("HelpInfo")
                || key.equals("CfgVersion") || key.equals("ServPublicKey") || key.equals("ServModuleKey")
                || key.equals("ClientPrivateKey") || key.equals("ClientModuleKey") || key.equals("ali_alipay_public") || key.equals("ali_rsa_private")) {
            if ((key.equals("ServPublicKey")) || (key.equals("ServModuleKey")) || (key.equals("ClientPrivateKey")) || (key.equals("ClientModuleKey")) || (key.equals("ali_alipay_public")) || (key.equals("ali_rsa_private"))) {
                SharedPreferences.Editor editor = KeyPrefs.getPrefs(this.context).edit();
                editor.putString(key, value);
                editor.commit();
            } else {
                editor.putString(key, value);
                editor.commit();
            }
        } else {
            // Both name and value are encrypted; for ints and booleans only the name is.
            String encKey = encryptLocal(key);
            String encValue = encryptLocal(value);
            editor.putString(encKey, encValue);

            editor.commit();
        }
    }

    public final void putBoolean(String key, boolean value) {
        String encKey = encryptLocal(key);
        editor.putBoolean(encKey, value);
        editor.commit();
    }

    public final int getInt2(String key, int defaultValue) {
        int value;
        if ((!TextUtils.isEmpty(key)) && (key.equals("local_key_seq"))) {
            // For "local_key_seq" the caller's default is ignored and -1 is returned when absent.
            value = KeyPrefs.getPrefs(this.context).getInt(key, -1);
        } else {
            String encKey = encryptLocal(key);

            value = this.prefs.getInt(encKey, defaultValue);
        }
        return value;
    }

    public final String getStringWithDefault(String key, String defaultValue) {
        if (key.equals("help_version") || key.equals("HelpInfo")
                || key.equals("CfgVersion") || key.equals("ServPublicKey") || key.equals("ServModuleKey")
                || key.equals("ClientPrivateKey") || key.equals("ClientModuleKey") || key.equals("ali_alipay_public") || key.equals("ali_rsa_private")) {
            String value = this.prefs.getString(key, defaultValue);
            if ((key.equals("ServPublicKey")) || (key.equals("ServModuleKey")) || (key.equals("ClientPrivateKey")) || (key.equals("ClientModuleKey")) || (key.equals("ali_alipay_public")) || (key.equals("ali_rsa_private"))) {
                // For the key-material names an absent entry gives "", not defaultValue.
                return KeyPrefs.getPrefs(this.context).getString(key, "");
            }
            return value;
        }

        String encKey = encryptLocal(key);

        if (StringUtils.isEmpty(encKey)) {
            encKey = key;
        }
        String value = "";
        try {
            value = this.prefs.getString(encKey, defaultValue);
        } catch (Exception e) {
        }
        // Missing or empty values fall back to defaultValue, as do values that decrypt to empty.
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        } else {
            if (this.prefs.contains(encKey)) {
                value = decryptValue(value);
            }
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        }
        return value;
    }

    public final boolean getBoolean(String key) {
        String encKey = encryptLocal(key);
        return this.prefs.getBoolean(encKey, false);
    }

    public final void remove(String key) {
        // Removes the entry stored under the encrypted name in this file.
        String encKey = encryptLocal(key);

        editor.remove(encKey);
        editor.commit();
    }

    public final boolean contains2(String key) {
        if ((!TextUtils.isEmpty(key)) && (key.equals("local_key_seq"))) {
            return KeyPrefs.getPrefs(this.context).contains(key);
        }
        // For any other key, an invalid or missing local key sequence makes this report false
        // without looking at the file.
        if (!KeyPrefs.isLocalKeyValid(this.context)) {
            return false;
        }

        String encKey = encryptLocal(key);

        return this.prefs.contains(encKey);
    }
}
