/*
 * Stand-in for the outside Alipay client (the Alipay payment app and its SDK), which is not part of
 * this project. AlipayTaskBase hands it the signed order string; it answers with a result status
 * ("9000" paid, "6001" cancelled, "4000" failed). It answers "6001" (cancelled, i.e. unpaid) unless
 * a test has set the next result with setNextResult.
 */
package stubs.alipay;

import android.app.Activity;

public final class AlipayClient {
    private static String nextResult = null;
    private static String lastOrder = null;

    private AlipayClient() {
    }

    /**
     * Returns the next result set by a test (once), else "6001". An order without a sign fails
     * with "4000".
     */
    public static synchronized String pay(Activity activity, String orderInfo) {
        String result = nextResult == null ? "6001" : nextResult;
        nextResult = null;
        lastOrder = orderInfo;
        if (orderInfo == null || !orderInfo.contains("&sign=\"") || orderInfo.contains("&sign=\"\"")) {
            return "4000";
        }
        return result;
    }

    /**
     * For tests only: the order string of the last pay call.
     */
    public static synchronized String lastOrder() {
        return lastOrder;
    }

    /**
     * For tests only: the status the next pay call returns.
     */
    public static synchronized void setNextResult(String status) {
        nextResult = status;
    }
}
