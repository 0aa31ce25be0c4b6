package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class NetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connMgr == null ? null : connMgr.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 设备IMEI，取不到时返回15个0
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
        }
        return StringUtils.isEmpty(imei) ? "000000000000000" : imei;
    }

    /**
     * SIM卡IMSI，取不到时返回空串
     */
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
        }
        return imsi == null ? "" : imsi;
    }

    /**
     * 终端名称即设备IMEI
     */
    public static String getClientName(Context context) {
        return getImei(context);
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * yyyyMMddHHmmss -> yyyy-MM-dd，格式不符时原样返回
     */
    public static String formatDate(String time) {
        if (time == null || time.length() < 8) {
            return time == null ? "" : time;
        }
        return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
    }

    /**
     * yyyyMMddHHmmss -> HH:mm:ss，格式不符时返回空串
     */
    public static String formatTime(String time) {
        if (time == null || time.length() < 14) {
            return "";
        }
        return time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);
    }

    /**
     * List/Map的内容拼成字符串，供toString使用
     */
    public static String listToString(Object list) {
        if (list == null) {
            return "null";
        }
        Iterator it;
        if (list instanceof Map) {
            it = ((Map) list).entrySet().iterator();
        } else if (list instanceof Collection) {
            it = ((Collection) list).iterator();
        } else {
            return list.toString();
        }
        StringBuffer sb = new StringBuffer("[");
        while (it.hasNext()) {
            sb.append(String.valueOf(it.next()));
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.append("]").toString();
    }
}
