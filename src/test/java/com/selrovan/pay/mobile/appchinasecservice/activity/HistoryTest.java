package com.selrovan.pay.mobile.appchinasecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab 2's consume and charge history pages, paged on scrolling, with their detail dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Taps the menu entry of tab 2 at this position; gives its label. */
    private static String tapMenu(PayActivity activity, int position) {
        activity.tab2Button.performClick();
        ListView menu = (ListView) activity.viewFlipper.findViewById(R.id.chargecard_list);
        PayFlow.waitUntil(() -> menu.getChildCount() > position);
        View item = menu.getChildAt(position);
        String label = ((TextView) item.findViewById(R.id.listname)).getText().toString();
        menu.performItemClick(item, position, menu.getItemIdAtPosition(position));
        return label;
    }

    /** Waits for the history page to slide in; gives its list. */
    private static ListView page(PayActivity activity) {
        PayFlow.waitUntil(() -> activity.viewFlipper.getDisplayedChild() == 1
                && activity.secondPage.findViewById(R.id.pay_list) != null);
        return (ListView) activity.secondPage.findViewById(R.id.pay_list);
    }

    /** The list's scroll listener called as a scroll to the end calls it; false when none is set. */
    private static boolean scrollToEnd(ListView list) {
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        if (listener == null) return false;
        int total = list.getAdapter().getCount();
        listener.onScroll(list, total - 4, 4, total);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return true;
    }

    private static View footerSpinner(ListView list) {
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    private static String row(ListView list, int position, int viewId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static Dialog tapRecord(ListView list, int position) {
        list.performItemClick(null, position, 0);
        return PayFlow.latestDialog();
    }

    private static void assertRequest(PayFlow flow, int cmd, int start) {
        JSONObject body = flow.server.lastRequest(cmd).optJSONObject("Body");
        assertEquals(start, body.optInt("StartSequence"));
        assertEquals(10, body.optInt("RecordNum"));
    }

    @Test
    public void consumeHistoryPagesToTheEnd() throws Exception {
        PayFlow flow = new PayFlow();
        flow.server.setHistory(15, 0);
        PayActivity activity = flow.startToPayDialog();
        assertEquals("消费查询", tapMenu(activity, 0));
        ListView list = page(activity);
        assertRequest(flow, 262, 0);
        assertEquals("消费查询", ((TextView) activity.secondPage.findViewById(R.id.pay_input_title)).getText().toString());
        assertEquals(10, rows(list));
        assertEquals("历史道具15", row(list, 0, R.id.charge_name));
        assertEquals("1.0 元", row(list, 0, R.id.charge_num));
        assertTrue(row(list, 0, R.id.charge_date).matches("\\d{4}-\\d\\d-\\d\\d"));

        // the next page on scrolling to the end, with the footer spinner while it loads
        assertTrue(scrollToEnd(list));
        assertEquals(View.VISIBLE, footerSpinner(list).getVisibility());
        PayFlow.waitUntil(() -> rows(list) == 15);
        assertRequest(flow, 262, 10);
        assertEquals(View.GONE, footerSpinner(list).getVisibility());
        // the server has no more: one more request, then scrolling loads nothing
        assertTrue(scrollToEnd(list));
        PayFlow.waitUntil(() -> flow.server.requestCount(262) == 3 && footerSpinner(list).getVisibility() == View.GONE);
        assertRequest(flow, 262, 20);
        assertFalse(scrollToEnd(list));
        assertEquals(15, rows(list));
        assertEquals(3, flow.server.requestCount(262));

        // a record of the second page opens its detail dialog; a tap closes it
        Dialog detail = tapRecord(list, 12);
        assertEquals("历史道具3计费点1", PayFlow.text(detail, R.id.waresname));
        assertEquals("3.00  元", PayFlow.text(detail, R.id.price));
        assertEquals("示例游戏工作室", PayFlow.text(detail, R.id.cpname));
        assertTrue(PayFlow.text(detail, R.id.paytype).endsWith("资金账户"));
        assertTrue(PayFlow.text(detail, R.id.transid).endsWith("-3"));
        assertEquals("CPO9003", PayFlow.text(detail, R.id.extransid));
        assertTrue(PayFlow.text(detail, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d:\\d\\d"));
        detailContent(detail).performClick();
        assertFalse(detail.isShowing());

        activity.secondPage.findViewById(R.id.pay_back_btn).performClick();
        assertEquals(0, activity.viewFlipper.getDisplayedChild());
        assertEquals(0, activity.pageState);
    }

    /** The view handed to setContentView: the one the dismiss listener is on. */
    private static View detailContent(Dialog dialog) {
        View v = dialog.findViewById(R.id.waresname) != null ? dialog.findViewById(R.id.waresname)
                : dialog.findViewById(R.id.ReqSource);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    @Test
    public void chargeHistoryFromItsMenuEntry() throws Exception {
        PayFlow flow = new PayFlow();
        flow.server.setAccount(false, 5000, null);
        flow.server.setHistory(0, 12);
        PayActivity activity = flow.startToPayDialog();
        assertEquals("充值查询", tapMenu(activity, 1));
        ListView list = page(activity);
        assertRequest(flow, 516, 0);
        assertEquals(0, flow.server.requestCount(262));
        assertEquals(10, rows(list));
        assertEquals("SZX", row(list, 0, R.id.charge_name));
        assertEquals("成功", row(list, 0, R.id.charge_status));
        assertTrue(scrollToEnd(list));
        PayFlow.waitUntil(() -> rows(list) == 12);
        assertRequest(flow, 516, 10);

        // success: balance, no error row; failure: the error text; pending: the gateway message
        Dialog detail = tapRecord(list, 0);
        assertEquals("手机客户端", PayFlow.text(detail, R.id.ReqSource));
        assertEquals("SZX", PayFlow.text(detail, R.id.CardType));
        assertEquals("123456780012", PayFlow.text(detail, R.id.CardNo));
        assertEquals("10.00  元", PayFlow.text(detail, R.id.PAmount));
        assertEquals("50.00  元", PayFlow.text(detail, R.id.Balance));
        assertTrue(PayFlow.text(detail, R.id.ChargeTime).matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("成功", PayFlow.text(detail, R.id.Status));
        assertEquals(View.GONE, detail.findViewById(R.id.ErrRow).getVisibility());
        detailContent(detail).performClick();
        assertFalse(detail.isShowing());
        detail = tapRecord(list, 10);
        assertEquals("失败", PayFlow.text(detail, R.id.Status));
        assertEquals("---", PayFlow.text(detail, R.id.Balance));
        assertEquals("E1002 卡密错误", PayFlow.text(detail, R.id.ErrDesc));
        detailContent(detail).performClick();
        detail = tapRecord(list, 11);
        assertEquals("未到账", PayFlow.text(detail, R.id.Status));
        assertTrue(PayFlow.text(detail, R.id.ErrDesc).startsWith("充值网关未返回结果"));
        detailContent(detail).performClick();

        activity.secondPage.findViewById(R.id.pay_back_btn).performClick();
        assertEquals(0, activity.viewFlipper.getDisplayedChild());
    }

    @Test
    public void noRecordsShowTheEmptyMessageAndOfflineTheNetworkAlert() {
        PayFlow flow = new PayFlow();
        PayActivity activity = flow.startToPayDialog();
        int[] empty = {R.string.no_consume_history, R.string.no_charge_history};
        for (int position = 0; position < 2; position++) {
            tapMenu(activity, position);
            ListView list = page(activity);
            assertEquals(View.GONE, list.getVisibility());
            TextView message = (TextView) activity.secondPage.findViewById(R.id.pay_list_null);
            assertEquals(View.VISIBLE, message.getVisibility());
            assertEquals(activity.getString(empty[position]), message.getText().toString());
            activity.secondPage.findViewById(R.id.pay_back_btn).performClick();
            assertEquals(0, activity.viewFlipper.getDisplayedChild());
        }

        // offline: the network alert and no request; its button closes it (consume) or ends the activity (charge)
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int position = 0; position < 2; position++) {
            tapMenu(activity, position);
            AlertDialog alert = PayFlow.latestAlert();
            assertTrue(alert.isShowing());
            assertEquals(activity.getString(R.string.network_unconnent), shadowOf(alert).getMessage().toString());
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            PayFlow.waitUntil(() -> !alert.isShowing());
            assertEquals(position == 1, activity.isFinishing());
            assertEquals(0, activity.viewFlipper.getDisplayedChild());
        }
        assertEquals(1, flow.server.requestCount(262));
        assertEquals(1, flow.server.requestCount(516));
    }
}
