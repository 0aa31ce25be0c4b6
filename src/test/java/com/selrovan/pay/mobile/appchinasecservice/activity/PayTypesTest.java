package com.selrovan.pay.mobile.appchinasecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfigManager;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.alipay.AlipayClient;
import stubs.carrier.Carrier;

/** Each pay type and the free item, from the pay dialog to the result the host app gets. */
@RunWith(RobolectricTestRunner.class)
public class PayTypesTest {

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        PayFlow.waitUntil(() -> true);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void press(AlertDialog alert, int which) {
        alert.getButton(which).performClick();
        PayFlow.waitUntil(() -> true);
    }

    /** The host's view of the end: the result code and what the signvalue extra opens to. */
    private static String result(PayFlow f, PayActivity a) {
        PayFlow.waitUntil(a::isFinishing);
        String sign = shadowOf(a).getResultIntent().getStringExtra("signvalue");
        return shadowOf(a).getResultCode() + " " + f.server.verifyAppSign(sign);
    }

    /** Runs the pay-result poll n times (3 s apart); each answer leads to the next poll, a new alert or the end. */
    private static void polls(PayFlow f, PayActivity a, int n) {
        for (int i = 0; i < n; i++) {
            int before = f.server.requestCount(272);
            AlertDialog shown = PayFlow.latestAlert();
            PayFlow.advance(2);
            assertEquals(before, f.server.requestCount(272));
            PayFlow.advance(1);
            PayFlow.waitUntil(() -> {
                AlertDialog latest = PayFlow.latestAlert();
                return f.server.requestCount(272) == before + 1 && (a.payHandler.hasMessages(3) || a.isFinishing()
                        || latest != shown && !(latest instanceof ProgressDialog));
            });
        }
    }

    private static JSONObject body(PayFlow f, int cmd) {
        return f.server.lastRequest(cmd).optJSONObject("Body");
    }

    @Test
    public void balancePaysWithThePasswordTheOrderAsksFor() {
        PayFlow f = new PayFlow();
        f.server.setAccount(true, 10000, "abc123");
        PayActivity a = f.startToPayDialog();
        Dialog pay = PayFlow.waitForView(R.id.tv_cpname);
        assertEquals("￥  100.00", PayFlow.text(pay, R.id.tv_balance));
        String[][] refused = {{"", a.getString(R.string.input_password)}, {"abc12", a.getString(R.string.error_password2)}};
        for (String[] c : refused) {
            type(pay, R.id.et_password, c[0]);
            click(pay, R.id.btn_left);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, f.server.requestCount(513));

        type(pay, R.id.et_password, "abc123");
        click(pay, R.id.btn_left);
        PayFlow.waitUntil(() -> "支付未完成，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());
        assertEquals("abc123", f.server.sessionDecrypt(body(f, 513).optString("PayPwd")));

        // paid, but the balance is below the fee; then enough
        f.server.setPaymentsPaid(true);
        f.server.setAccount(true, 99, "abc123");
        click(pay, R.id.btn_left);
        PayFlow.waitUntil(() -> "账户余额不足，支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());
        f.server.setAccount(true, 10000, "abc123");
        click(pay, R.id.btn_left);
        assertEquals("-1 ORDER1&-1", result(f, a));
        assertEquals(-1, body(f, 513).optInt("PayAccount"));
        assertEquals(9900, f.server.balance());
    }

    @Test
    public void discountHoldsOnResumeAndAShortBalanceIsAskedAgainNotPaid() {
        PayFlow f = new PayFlow();
        f.server.setDiscount(80);
        f.server.setAccount(true, 50, "abc123");
        f.startToPayDialog();
        Dialog pay = PayFlow.waitForView(R.id.tv_cpname);
        assertEquals("0.80  元 \n(享受原价80%折扣)", PayFlow.text(pay, R.id.tv_price));
        f.controller.pause().resume();
        assertEquals("0.80  元 \n(享受原价80%折扣)", PayFlow.text(pay, R.id.tv_price));

        // the balance of 0.50 does not cover 0.80: the pay button sends the pay result query, not the payment
        type(pay, R.id.et_password, "abc123");
        click(pay, R.id.btn_left);
        PayFlow.waitUntil(() -> f.server.requestCount(259) + f.server.requestCount(513) > 0);
        assertEquals(0, f.server.requestCount(513));
        assertEquals(-1, body(f, 259).optInt("PayAccount"));
    }

    @Test
    public void alipaySignsTheOrderAndThePaidResultIsPolled() throws Exception {
        PayFlow f = new PayFlow();
        f.server.setPayTypes(-1, 1);
        PayActivity a = f.startToPayDialog();
        Dialog pay = PayFlow.waitForView(R.id.tv_cpname);
        ((Spinner) pay.findViewById(R.id.sp_pay)).setSelection(1);
        PayFlow.waitUntil(() -> a.payType == 1);
        AlipayClient.setNextResult("9000");
        click(pay, R.id.btn_left);
        PayFlow.waitUntil(() -> a.payHandler.hasMessages(3));

        String order = AlipayClient.lastOrder();
        assertTrue(order, order.startsWith("partner=\"2088000000000001\"&seller=\"pay@store.example\"&out_trade_no=\""
                + a.orderInfo.transId + "F1_1\"&subject=\"商品1\"&body=\"计费点1\"&total_fee=\"1.00\"&sign=\""));
        int at = order.indexOf("&sign=\"");
        String sign = URLDecoder.decode(order.substring(at + 7, order.indexOf('"', at + 7)), "UTF-8");
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(
                PayConfigManager.getInstance(a).getAliPayConfig().alipayPublicKey, Base64.DEFAULT))));
        verifier.update(order.substring(0, at).getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));

        f.server.setPaymentsPaid(true);
        polls(f, a, 1);
        assertEquals("-1 ORDER1&-1", result(f, a));
    }

    @Test
    public void payResultPollRetriesThenAsksAndEndsOnTheServersResult() {
        PayFlow f = new PayFlow();
        f.server.setPayTypes(1);
        // cancelled in the Alipay client: the result is polled all the same; 99 six times, then the retry dialog
        PayActivity a = f.startToPayDialog();
        click(PayFlow.waitForView(R.id.tv_cpname), R.id.btn_left);
        PayFlow.waitUntil(() -> a.payHandler.hasMessages(3));
        polls(f, a, 6);
        AlertDialog retry = PayFlow.waitForAlert();
        assertEquals(a.getString(R.string.query_payresult_time_out), shadowOf(retry).getMessage().toString());
        assertFalse(a.payHandler.hasMessages(3));
        press(retry, DialogInterface.BUTTON_POSITIVE);
        polls(f, a, 5);
        f.server.setPaymentsPaid(true);
        polls(f, a, 1);
        assertEquals(12, f.server.requestCount(272));
        assertEquals("-1 ORDER1&-1", result(f, a));

        // another result: its message, then the failure result
        f.server.setPaymentsPaid(false);
        f.server.setPayResult(2);
        PayActivity b = f.startToPayDialog();
        click(PayFlow.waitForView(R.id.tv_cpname), R.id.btn_left);
        PayFlow.waitUntil(() -> b.payHandler.hasMessages(3));
        polls(f, b, 1);
        AlertDialog failed = PayFlow.waitForAlert();
        assertEquals("支付未成功，请选择其他支付方式", shadowOf(failed).getMessage().toString());
        press(failed, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_CANCELED + " ORDER1&0", result(f, b));

        // syncRespFlag 0: no poll, "submitted" and RESULT_OK
        f.server.setSyncRespFlag(0);
        PayActivity c = f.startToPayDialog();
        int polled = f.server.requestCount(272);
        click(PayFlow.waitForView(R.id.tv_cpname), R.id.btn_left);
        assertEquals("-1 ORDER1&-1", result(f, c));
        assertEquals("支付请求已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(polled, f.server.requestCount(272));
    }

    @Test
    public void smsChannelsSendTheSmsAndReportThem() {
        PayFlow f = new PayFlow();
        Carrier.start();
        f.server.setPayTypes(-2);
        f.server.setSmsChannelsOpen(false);
        PayActivity a = f.startToPayDialog();
        Dialog pay = PayFlow.waitForView(R.id.tv_cpname);
        click(pay, R.id.btn_left);
        AlertDialog none = PayFlow.waitForAlert();
        assertTrue(shadowOf(none).getMessage().toString().startsWith("无法从话费账户扣费，请选择"));
        press(none, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pay.isShowing());

        f.server.setSmsChannelsOpen(true);
        click(pay, R.id.btn_left);
        Dialog sms = PayFlow.waitForView(R.id.btn_smspay);
        assertEquals("1  示例信息技术有限公司提供的[游戏点播]业务，费用  1.00  元\n", PayFlow.text(sms, R.id.tv_smslist));
        f.server.setPaymentsPaid(true);
        click(sms, R.id.btn_smspay);
        assertEquals("1066916501", Carrier.lastSms().getDestinationAddress());
        assertEquals("PAY1#1", Carrier.lastSms().getText());
        assertEquals("-1 ORDER1&-1", result(f, a));
        JSONObject record = body(f, 1026).optJSONArray("SmsPayList").optJSONObject(0);
        assertEquals(a.orderInfo.transId + " 1 100", record.optString("TransID") + " " + record.optInt("ChannelID")
                + " " + record.optInt("Price"));
        assertEquals(-2, body(f, 259).optInt("PayAccount"));
    }

    @Test
    public void prepaidCardIsCheckedPerTypeThenPaid() {
        PayFlow f = new PayFlow();
        f.server.setPayTypes(2);
        f.server.setConfig("shenzhoufu_pay_unicom", "200#500");
        PayActivity a = f.startToPayDialog();
        click(PayFlow.waitForView(R.id.tv_cpname), R.id.btn_left);
        Dialog card = PayFlow.waitForView(R.id.szf_card_no);
        Spinner types = (Spinner) card.findViewById(R.id.szf_card_type);
        assertEquals("移动 电信", types.getAdapter().getItem(0) + " " + types.getAdapter().getItem(1));
        assertEquals(2, types.getAdapter().getCount());

        String[][] cases = { // card type position, number, password, message
            {"0", "", "", a.getString(R.string.pleast_input_id)},
            {"0", "1234567890", "", a.getString(R.string.pleast_input_pwd)},
            {"0", "123456789012", "12345678", a.getString(R.string.error_cardno)},
            {"0", "1234567890", "12345678901234567", a.getString(R.string.error_pwd_to_cardno)},
            {"0", "123456789O", "12345678", a.getString(R.string.card_input_error, "卡号")},
            {"1", "ABCD567890123456789", "1234567", a.getString(R.string.error_cardpassword)},
            {"1", "ABCD567890123456789", "12345678901234567X", a.getString(R.string.card_input_error, "密码")}};
        for (String[] c : cases) {
            types.setSelection(Integer.parseInt(c[0]));
            PayFlow.waitUntil(() -> true);
            type(card, R.id.szf_card_no, c[1]);
            type(card, R.id.szf_card_psd, c[2]);
            click(card, R.id.submit);
            assertEquals(c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, f.server.requestCount(533));

        types.setSelection(0);
        PayFlow.waitUntil(() -> true);
        type(card, R.id.szf_card_no, "12345678901234567");
        type(card, R.id.szf_card_psd, "123456789012345678");
        click(card, R.id.submit);
        PayFlow.waitUntil(() -> a.payHandler.hasMessages(3));
        JSONObject sent = body(f, 533);
        assertEquals("0 12345678901234567 100", sent.optInt("CardType") + " " + sent.optString("CardID") + " "
                + sent.optInt("Fee"));
        assertEquals("123456789012345678", f.server.sessionDecrypt(sent.optString("CardPwd")));
        f.server.setPaymentsPaid(true);
        polls(f, a, 1);
        assertEquals("-1 ORDER1&-1", result(f, a));
    }

    @Test
    public void liandongSendsTheCarriersCheckCodeBack() throws Exception {
        PayFlow f = new PayFlow();
        Carrier.start();
        f.server.setPayTypes(3, -1);
        f.server.setAccount(true, 10000, null);
        PayActivity a = f.startToPayDialog();
        Dialog pay = PayFlow.waitForView(R.id.tv_cpname);
        click(pay, R.id.btn_left);
        Dialog first = PayFlow.waitForView(R.id.ld_sure);
        assertEquals(a.getString(R.string.liandong_first_send_sms, "10658008", "01100", "1.00"),
                PayFlow.text(first, R.id.ld_tip));
        click(first, R.id.ld_sure);
        assertEquals("10658008 LD100#" + a.orderInfo.transId + "F1_1",
                Carrier.lastSms().getDestinationAddress() + " " + Carrier.lastSms().getText());
        Carrier.reportSent(true);
        PayFlow.advance(1);
        Carrier.reply("10658008", "您将订购01100业务，回复数字357确认支付。");
        PayFlow.advance(3);
        Dialog second = PayFlow.waitForView(R.id.ld_sure);
        assertEquals(a.getString(R.string.liandong_second_send_sms, "10658008", "01100", "1.00"),
                PayFlow.text(second, R.id.ld_tip));
        click(second, R.id.ld_sure);
        assertEquals("10658008 357", Carrier.lastSms().getDestinationAddress() + " " + Carrier.lastSms().getText());
        Carrier.reportSent(true);
        PayFlow.advance(1);
        assertTrue(a.payHandler.hasMessages(3));
        f.server.setPaymentsPaid(true);
        polls(f, a, 1);
        assertEquals("-1 ORDER1&-1", result(f, a));

        // not China Mobile: Liandong is not offered, and the pay button pays with the option shown
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSubscriberId("460011234567890");
        Carrier.start();
        PayActivity b = f.startToPayDialog();
        pay = PayFlow.waitForView(R.id.tv_cpname);
        assertEquals(View.GONE, pay.findViewById(R.id.sp_pay).getVisibility());
        assertEquals("账户余额支付", PayFlow.text(pay, R.id.tv_pay));
        click(pay, R.id.btn_left);
        assertEquals("-1 ORDER1&-1", result(f, b));
        assertEquals(-1, body(f, 513).optInt("PayAccount"));
        assertNull(Carrier.lastSms());
    }

    @Test
    public void huajianSendsTheChannelSmsThenPolls() throws Exception {
        PayFlow f = new PayFlow();
        Carrier.start();
        f.server.setPayTypes(4);
        PayActivity a = f.startToPayDialog();
        Dialog pay = PayFlow.waitForView(R.id.tv_cpname);
        // no answer to the transaction id request: its message, no SMS, the pay dialog stays
        System.setProperty("pay.server.url", "http://127.0.0.1:1/");
        click(pay, R.id.btn_left);
        PayFlow.waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());
        assertFalse(PayFlow.latestAlert().isShowing());
        System.setProperty("pay.server.url", f.server.baseUrl());
        click(pay, R.id.btn_left);
        AlertDialog confirm = PayFlow.waitForAlert();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("商品1计费点1\n资费：1.00元"));
        assertEquals(4, body(f, 534).optInt("PayAccount"));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals("10655123", Carrier.lastSms().getDestinationAddress());
        assertTrue(Carrier.lastSms().getText(), Carrier.lastSms().getText().contains("HJU100#21100#P"));
        assertFalse(a.payHandler.hasMessages(3));
        Carrier.reportSent(true);
        PayFlow.waitUntil(() -> a.payHandler.hasMessages(3));
        f.server.setPaymentsPaid(true);
        polls(f, a, 1);
        assertEquals("-1 ORDER1&-1", result(f, a));
    }

    @Test
    public void freeItemsHideThePayTypesAndFinishOk() {
        PayFlow f = new PayFlow();
        f.server.setFeeTypes(1);
        PayActivity a = f.start();
        assertEquals("-1 ORDER1&-1", result(f, a));

        int[][] free = {{100}, {101}, {}};
        for (int[] fees : free) {
            f.server.setFeeTypes(fees);
            PayActivity b = f.startToPayDialog();
            Dialog pay = PayFlow.waitForView(R.id.tv_cpname);
            for (int id : new int[] {R.id.sp_pay, R.id.tv_pay, R.id.tv_price, R.id.et_password}) {
                assertEquals(View.GONE, pay.findViewById(id).getVisibility());
            }
            assertEquals(fees.length == 0 ? "本商品暂时免费" : "免费试用", PayFlow.text(pay, R.id.tv_fee));
            click(pay, R.id.btn_left);
            assertEquals("-1 ORDER1&-1", result(f, b));
            assertEquals(0, body(f, 259).optInt("Price"));
        }
    }
}
