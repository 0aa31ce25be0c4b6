package com.selrovan.pay.mobile.appchinasecservice.activity;

import static com.selrovan.pay.mobile.appchinasecservice.activity.PayFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Bind the account and set the pay password, recharge by phone card, game card and online banking, refresh the balance. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    // ------------------------------------------------------------------ account binding and the pay password

    @Test
    public void bindPollsWhileBindingThenShowsTheBalance() throws Exception {
        PayFlow f = new PayFlow();
        f.server.setAccount(false, 5000, null);
        f.server.setBindCode(113, 113, 0);
        PayActivity a = f.startToPayDialog();
        bind(f, a, PayFlow.latestDialog());
        pollTo(f, a, 3);
        PayFlow.waitUntil(() -> "￥  50.00".equals(a.balanceView.getText().toString()));
        assertEquals(View.VISIBLE, a.balanceView.getVisibility());
        assertEquals(1, f.server.lastRequest(532).getJSONObject("Body").getInt("AccountType"));
    }

    @Test
    public void bindTimesOutToTheRetryDialogAndReportsOtherCodes() {
        PayFlow f = new PayFlow();
        f.server.setAccount(false, 5000, null);
        f.server.setBindCode(113, 113, 113, 113, 113, 113, 120);
        PayActivity a = f.startToPayDialog();
        bind(f, a, PayFlow.latestDialog());
        pollTo(f, a, 6);
        AlertDialog timeout = waitForAlert(a.getString(R.string.bind_account_time_out));
        assertFalse(a.payHandler.hasMessages(2));
        timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pollTo(f, a, 7);
        waitForAlert(a.getString(R.string.bind_system_error));
        assertFalse(a.hasBalance);
    }

    @Test
    public void registrationSetsThePayPasswordAfterItsChecks() throws Exception {
        PayFlow f = new PayFlow();
        f.server.setAccount(false, 0, null);
        PayActivity a = f.startToPayDialog();
        Dialog pay = PayFlow.latestDialog();
        bind(f, a, pay);
        Dialog d = PayFlow.waitForView(R.id.snr_question_list);
        assertEquals(1, f.server.requestCount(22));
        int sent = f.server.requestCount(6);
        String[][] refused = {{"", "北京", a.getString(R.string.error_password1)},
            {"abc12", "北京", a.getString(R.string.error_password2)},
            {"abc_123", "北京", a.getString(R.string.error_password4)},
            {"abc123", "", a.getString(R.string.ans_pwdq_tip)},
            {"abc123", "京", a.getString(R.string.ans_pwdq_errinfo)}};
        for (String[] r : refused) {
            setPassword(d, r[0], r[1]);
            assertEquals(r[0] + "/" + r[1], r[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(sent, f.server.requestCount(6));
        ((Spinner) d.findViewById(R.id.snr_question_list)).setSelection(2);
        setPassword(d, "abc123", "北京");
        PayFlow.waitUntil(() -> !d.isShowing());
        JSONArray params = f.server.lastRequest(6).getJSONObject("Body").getJSONArray("ParamList");
        assertEquals("abc123", f.server.sessionDecrypt(params.getJSONObject(0).getString("ParamValue")));
        assertEquals(3, params.getJSONObject(1).getInt("ParamValue"));
        assertEquals("北京", f.server.sessionDecrypt(params.getJSONObject(2).getString("ParamValue")));
        assertEquals("abc123", f.server.payPassword());

        f.server.setBindCode(118);
        f.server.setQuestionsOffered(false);
        bind(f, a, pay);
        PayFlow.waitUntil(() -> a.getString(R.string.no_question_list).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ phone card recharge

    @Test
    public void phoneCardRechargeShowsTheNewBalance() throws Exception {
        PayFlow f = new PayFlow();
        PayActivity a = toRechargeList(f);
        assertEquals(a.getString(R.string.pay_not_enough), ShadowToast.getTextOfLatestToast());
        assertEquals(0, f.server.requestCount(259));
        View page = openPage(a, 0);
        Spinner operator = spinner(page, R.id.operator);
        Spinner amount = spinner(page, R.id.denomination);
        assertEquals(3, operator.getCount());
        assertEquals("神州行充值卡", operator.getItemAtPosition(0));
        assertEquals("充值手续费为  4%。", ((TextView) page.findViewById(R.id.rate_text)).getText().toString());
        assertEquals(a.getResources().getStringArray(R.array.rechargeCard_SZX).length, amount.getCount());
        select(amount, 2);
        submit(page, digits(17), digits(18));
        Dialog confirm = PayFlow.waitForView(R.id.input_fact_price);
        assertEquals("神州行充值卡|" + digits(17) + "|" + digits(18) + "|30 元|28.80  元", text(confirm, R.id.input_type)
                + "|" + text(confirm, R.id.input_id) + "|" + text(confirm, R.id.input_pwd) + "|"
                + text(confirm, R.id.input_price) + "|" + text(confirm, R.id.input_fact_price));
        confirm.findViewById(R.id.submit).performClick();
        PayFlow.waitUntil(() -> f.server.requestCount(515) == 1);
        JSONObject body = f.server.lastRequest(515).getJSONObject("Body");
        assertEquals("SZX|" + digits(17) + "|" + digits(18) + "|30", body.getString("CardType") + "|"
                + body.getString("CardID") + "|" + body.getString("CardPwd") + "|" + body.getInt("Denomination"));
        assertEquals("ORDER1|1|1", body.optString("CPOrderID") + "|" + body.optString("WaresID") + "|"
                + body.getInt("ChargePoint"));

        AlertDialog noStatus = queryStatus(a);
        f.server.setRechargesPaid(true);
        int toasts = ShadowToast.shownToastCount();
        noStatus.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PayFlow.waitUntil(() -> a.payHandler.hasMessages(1));
        PayFlow.advance(5);
        PayFlow.waitUntil(() -> "￥  28.80".equals(a.balanceView.getText().toString()));
        assertEquals(2, f.server.requestCount(520));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.card_charge_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneCardNumberAndPasswordAreCheckedPerOperator() {
        PayFlow f = new PayFlow();
        PayActivity a = toRechargeList(f);
        View page = openPage(a, 0);
        Spinner operator = spinner(page, R.id.operator);
        select(operator, 1);
        assertEquals(a.getResources().getStringArray(R.array.rechargeCard_UNICOM)[0] + "  元",
                spinner(page, R.id.denomination).getItemAtPosition(0));
        assertRefused(page, "", digits(19), a.getString(R.string.pleast_input_id));
        assertRefused(page, digits(15), "", a.getString(R.string.pleast_input_pwd));
        assertRefused(page, digits(14), digits(19), a.getString(R.string.error_cardno));
        assertRefused(page, digits(15), digits(18), a.getString(R.string.error_cardpassword));
        assertRefused(page, digits(14) + "a", digits(19), a.getString(R.string.card_input_error, "卡号"));
        select(operator, 0);
        assertRefused(page, digits(11), digits(8), a.getString(R.string.error_cardno));
        assertRefused(page, digits(17), digits(8), a.getString(R.string.error_pwd_to_cardno));
        select(operator, 2);
        assertRefused(page, "a" + digits(18), digits(17) + "a", a.getString(R.string.card_input_error, "密码"));
        assertEquals(0, f.server.requestCount(515));
    }

    // ------------------------------------------------------------------ game card recharge

    @Test
    public void gameCardRechargeChecksItsOwnLimits() throws Exception {
        PayFlow f = new PayFlow();
        PayActivity a = toRechargeList(f);
        View page = openPage(a, 1);
        Spinner type = spinner(page, R.id.operator);
        assertEquals(5, type.getCount());
        assertEquals("充值手续费为  10%。", ((TextView) page.findViewById(R.id.rate_text)).getText().toString());
        select(type, 2);
        assertEquals(a.getResources().getStringArray(R.array.rechargeCard_NETEASE).length,
                spinner(page, R.id.denomination).getCount());
        assertRefused(page, digits(12), digits(9), a.getString(R.string.error_cardno));
        assertRefused(page, digits(13), digits(8), a.getString(R.string.error_cardpassword));
        select(type, 3);
        assertRefused(page, digits(11), digits(10), a.getString(R.string.error_cardno));
        assertRefused(page, digits(10), digits(15), a.getString(R.string.error_pwd_to_cardno));
        select(type, 4);
        select(spinner(page, R.id.denomination), 1);
        submit(page, digits(9), digits(12));
        Dialog confirm = PayFlow.waitForView(R.id.input_fact_price);
        assertEquals("QQ币充值卡|10 元|9.00  元", text(confirm, R.id.input_type) + "|"
                + text(confirm, R.id.input_price) + "|" + text(confirm, R.id.input_fact_price));
        confirm.findViewById(R.id.submit).performClick();
        PayFlow.waitUntil(() -> f.server.requestCount(515) == 1);
        JSONObject body = f.server.lastRequest(515).getJSONObject("Body");
        assertEquals("QQCARD|" + digits(9) + "|10", body.getString("CardType") + "|" + body.getString("CardID")
                + "|" + body.getInt("Denomination"));
        queryStatus(a).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PayFlow.waitUntil(() -> a.viewFlipper.getDisplayedChild() == 1);
    }

    // ------------------------------------------------------------------ online banking recharge

    @Test
    public void onlineBankingOpensTheReturnedPage() throws Exception {
        PayFlow f = new PayFlow();
        PayActivity a = f.startToPayDialog();
        a.tab2Button.performClick();
        ListView menu = (ListView) a.viewFlipper.findViewById(R.id.chargecard_list);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 0);
        PayFlow.waitUntil(() -> a.viewFlipper.getDisplayedChild() == 1);
        View page = openPage(a, 2);
        Spinner bank = spinner(page, R.id.obr_bank_type);
        assertEquals(3, bank.getCount());
        EditText yuan = (EditText) page.findViewById(R.id.obr_amount).findViewById(R.id.EditText1);
        EditText fen = (EditText) page.findViewById(R.id.obr_amount).findViewById(R.id.EditText2);
        String[][] refused = {{"", "", a.getString(R.string.input_amount_null_error)},
            {"05", "", a.getString(R.string.input_amount_format_error)},
            {"100", "01", a.getString(R.string.input_amount_big_error)},
            {"0", "0", a.getString(R.string.input_amount_small_error)}};
        for (String[] r : refused) {
            yuan.setText(r[0]);
            fen.setText(r[1]);
            page.findViewById(R.id.submit).performClick();
            assertEquals(r[0] + "." + r[1], r[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, f.server.requestCount(528));
        select(bank, 1);
        yuan.setText("12");
        fen.setText("5");
        page.findViewById(R.id.submit).performClick();
        PayFlow.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        JSONObject body = f.server.lastRequest(528).getJSONObject("Body");
        assertEquals("CMB|1250", body.getString("BankCode") + "|" + body.getInt("amount"));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url")
                .startsWith(f.server.baseUrl() + "bankpay?BankCode=CMB&Amount=1250&ChargeTransID=C"));
        assertEquals(a.getString(R.string.paywap_title), web.getStringExtra("title"));
    }

    @Test
    public void onlineBankingWithoutBanksAlerts() {
        PayFlow f = new PayFlow();
        f.server.setConfig("banknum", "0");
        PayActivity a = toRechargeList(f);
        openPage(a, 2);
        waitForAlert(a.getString(R.string.recharge_no_thistype)).getButton(DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        PayFlow.waitUntil(a::isFinishing);
    }

    // ------------------------------------------------------------------ balance refresh

    @Test
    public void refreshShowsTheBalanceOrTheNetworkAlert() {
        PayFlow f = new PayFlow();
        f.server.setAccount(true, 5000, null);
        PayActivity a = f.startToPayDialog();
        View refresh = PayFlow.latestDialog().findViewById(R.id.pay_fresh_btn);
        assertEquals("￥  50.00", a.balanceView.getText().toString());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        f.server.setAccount(true, 8000, null);
        int queries = f.server.requestCount(514);
        refresh.performClick();
        PayFlow.waitUntil(() -> "￥  80.00".equals(a.balanceView.getText().toString()));
        assertEquals(queries + 1, f.server.requestCount(514));

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        refresh.performClick();
        waitForAlert(a.getString(R.string.network_unconnent));
        assertEquals(queries + 1, f.server.requestCount(514));
    }

    // ------------------------------------------------------------------ helpers

    /** The pay button of an unbound account opens the bind tip; its confirm button sends AccountRequest. */
    private static void bind(PayFlow f, PayActivity a, Dialog pay) {
        int sent = f.server.requestCount(532);
        pay.findViewById(R.id.btn_left).performClick();
        PayFlow.waitForView(R.id.tv_tip).findViewById(R.id.btn_sure).performClick();
        PayFlow.waitUntil(() -> f.server.requestCount(532) == sent + 1);
    }

    /** Lets the 3 s bind polling run until the server has had n account requests. */
    private static void pollTo(PayFlow f, PayActivity a, int n) {
        while (f.server.requestCount(532) < n) {
            int sent = f.server.requestCount(532);
            PayFlow.waitUntil(() -> a.payHandler.hasMessages(2));
            PayFlow.advance(3);
            PayFlow.waitUntil(() -> f.server.requestCount(532) == sent + 1);
        }
    }

    /** A new account whose balance is 0: binding it finds the balance short and opens the recharge list. */
    private static PayActivity toRechargeList(PayFlow f) {
        f.server.setAccount(false, 0, null);
        f.server.setBindCode(0);
        PayActivity a = f.startToPayDialog();
        bind(f, a, PayFlow.latestDialog());
        PayFlow.waitUntil(() -> a.tab2Layout.getVisibility() == View.VISIBLE && a.viewFlipper.getDisplayedChild() == 1);
        return a;
    }

    /** Taps an entry of the recharge list: 0 phone card, 1 game card, 2 online banking. */
    private static View openPage(PayActivity a, int position) {
        ListView list = (ListView) a.secondPage.findViewById(R.id.pay_chargecard_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        PayFlow.waitUntil(() -> a.viewFlipper.getDisplayedChild() == 2);
        return a.thirdPage;
    }

    /** The status query runs 5 s after the charge is accepted; the stand-in has no result yet. */
    private static AlertDialog queryStatus(PayActivity a) {
        PayFlow.waitUntil(() -> a.payHandler.hasMessages(1));
        PayFlow.advance(5);
        return waitForAlert(a.getString(R.string.card_charge_no_status));
    }

    private static AlertDialog waitForAlert(String message) {
        PayFlow.waitUntil(() -> {
            AlertDialog d = PayFlow.latestAlert();
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        return PayFlow.latestAlert();
    }

    private static void setPassword(Dialog d, String password, String answer) {
        ((EditText) d.findViewById(R.id.et_password)).setText(password);
        ((EditText) d.findViewById(R.id.et_pwdq_ans)).setText(answer);
        d.findViewById(R.id.btn_sure).performClick();
        PayFlow.waitUntil(() -> true);
    }

    private static Spinner spinner(View page, int row) {
        return (Spinner) page.findViewById(row).findViewById(R.id.Spinner);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        PayFlow.waitUntil(() -> true);
    }

    private static void submit(View page, String cardId, String cardPwd) {
        ((EditText) page.findViewById(R.id.cardid).findViewById(R.id.EditText)).setText(cardId);
        ((EditText) page.findViewById(R.id.cardpsd).findViewById(R.id.EditText)).setText(cardPwd);
        page.findViewById(R.id.submit).performClick();
        PayFlow.waitUntil(() -> true);
    }

    private static void assertRefused(View page, String cardId, String cardPwd, String message) {
        ShadowToast.reset();
        submit(page, cardId, cardPwd);
        assertEquals(cardId + "/" + cardPwd, message, ShadowToast.getTextOfLatestToast());
    }

    private static String digits(int n) {
        return "12345678901234567890".substring(0, n);
    }
}
