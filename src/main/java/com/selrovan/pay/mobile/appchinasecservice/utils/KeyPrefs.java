/*
 * Finds and checks the local key sequence number used by the encryption helpers. getPrefs picks
 * the "initkeyfile" preferences: it uses the pay client package's file when that package exists
 * and its file has a sequence, and otherwise uses this app's own file. isLocalKeyValid accepts the
 * stored sequence only when it lies in DesProxy's native key range.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class KeyPrefs {

    public static boolean isLocalKeyValid(Context context) {

        SharedPreferences prefs = getPrefs(context);
        // An absent sequence, a stored -1, or any exception while the range is read all lead to
        // false.
        if (prefs.contains("local_key_seq")) //$NON-NLS-1$
        {
            int index = prefs.getInt("local_key_seq", -1); //$NON-NLS-1$
            if (index == -1)
                return false;
            try {
                // A null range makes the next line throw; the catch turns that into false.
                KeyRange range = DesProxy.getKeyRange();
                int max = range.getMax();

                // Both bounds are inclusive: with range 1|50, sequence 50 is valid and 51 is not;
                // a range whose max failed to parse (-1) rejects every sequence.
                return index >= range.getMin() && index <= max;

            } catch (Exception e) {
                e.toString();
            }
        }
        return false;
    }

    // Prefers the key file of the pay client package when it holds a key sequence.
    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs;
        try {
            // The other package's context can be created only if that package is installed;
            // NameNotFoundException falls through to this app's own file.
            Context otherContext = context.createPackageContext("com.selrovan.pay.mobile.appchinapayclient",
                    Context.CONTEXT_IGNORE_SECURITY);
            prefs = otherContext.getSharedPreferences("initkeyfile", Context.MODE_PRIVATE);
            if (prefs.contains("local_key_seq"))
                return prefs;
        } catch (PackageManager.NameNotFoundException e) {
        }
        prefs = context.getSharedPreferences("initkeyfile", Context.MODE_PRIVATE);
        return prefs;
    }

    public static int getLocalKeySeq(Context context) {
        // Returns -1 when no sequence is stored, which PrefsStore treats as "store in plain text".
        return getPrefs(context).getInt("local_key_seq", -1);
    }
}
