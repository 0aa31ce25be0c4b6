package com.selrovan.pay.mobile.appchinasecservice.activity;

import static com.selrovan.pay.mobile.appchinasecservice.activity.PayFlow.text;
import static com.selrovan.pay.mobile.appchinasecservice.activity.PayFlow.waitForAlert;
import static com.selrovan.pay.mobile.appchinasecservice.activity.PayFlow.waitUntil;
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
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The secure session from the start to the pay dialog, the client update, the already-paid state, the login password and the exit. */
@RunWith(RobolectricTestRunner.class)
public class SecureSessionTest {
    private final PayFlow flow = new PayFlow();

    @After
    public void stopServer() {
        flow.server.stop();
    }

    /** Ends the activity and waits for the exit's answer to drop the session key, so that it cannot drop the next. */
    private void leave() {
        PrefsStore tmp = new PrefsStore(flow.controller.get(), "tmpkeyfile");
        flow.controller.pause().stop().destroy();
        waitUntil(() -> flow.server.requestCount(2) > 0 && tmp.getString2("DES_Random_Key").isEmpty());
    }

    @Test
    public void firstAndSecondRunEndInThePayDialog() {
        flow.startToPayDialog();
        Dialog pay = PayFlow.latestDialog();
        assertEquals("示例游戏工作室", text(pay, R.id.tv_cpname));
        assertTrue(text(pay, R.id.tv_content).contains("商品1"));
        assertTrue(text(pay, R.id.tv_content).contains("计费点1"));
        assertTrue(text(pay, R.id.tv_price).startsWith("1.00"));
        assertEquals("账户余额支付", ((Spinner) pay.findViewById(R.id.sp_pay)).getSelectedItem().toString());
        assertEquals("4008001234", text(pay, R.id.pay_phone_num));
        assertEquals(1, flow.server.requestCount(769));
        assertEquals(1, flow.server.requestCount(17));
        assertEquals(1, flow.server.requestCount(6));
        assertEquals(0, flow.server.requestCount(7));

        leave();
        flow.startToPayDialog();
        assertEquals(1, flow.server.requestCount(769));
        assertEquals(2, flow.server.requestCount(1));
        assertEquals(1, flow.server.requestCount(6));
        assertEquals(1, flow.server.requestCount(7));
    }

    @Test
    public void refusedOrUnreachableRegistrationFinishes() {
        flow.server.setRefuseRegistration(true);
        PayActivity activity = flow.start();
        waitUntil(activity::isFinishing);
        assertEquals(0, flow.server.requestCount(1));
        flow.server.stop();
        PayActivity unreachable = flow.start();
        waitUntil(unreachable::isFinishing);
    }

    @Test
    public void leavingSendsExitAndDropsSessionKeyAndToken() {
        PayActivity activity = flow.startToPayDialog();
        PrefsStore tmp = new PrefsStore(activity, "tmpkeyfile");
        assertFalse(tmp.getString2("DES_Random_Key").isEmpty());
        leave();
        assertTrue(tmp.getString2("DES_Random_Key").isEmpty());
        assertEquals("", new PrefsStore(activity).getStringWithDefault("token_id", ""));
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() {
        flow.server.setVersionUrl(flow.server.baseUrl() + "client.apk", true);
        PayActivity activity = flow.start();
        AlertDialog update = waitForAlert();
        assertEquals(activity.getString(R.string.client_update), shadowOf(update).getTitle().toString());
        assertFalse(shadowOf(update).isCancelable());
        assertFalse(update.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("已下载 100%", shadowOf(PayFlow.latestAlert()).getMessage().toString());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(8192, new java.io.File(install.getData().getPath()).length());
    }

    @Test
    public void optionalUpdateCancelGoesOnAndFailedDownloadAlerts() {
        flow.server.setVersionUrl(flow.server.baseUrl() + "missing.apk", false);
        flow.start();
        waitForAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PayFlow.waitForView(R.id.tv_cpname);

        leave();
        PayActivity activity = flow.start();
        AlertDialog update = waitForAlert();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !update.isShowing() && !(PayFlow.latestAlert() instanceof ProgressDialog));
        AlertDialog failed = waitForAlert();
        assertEquals(activity.getString(R.string.download_fail), shadowOf(failed).getMessage().toString());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);
    }

    @Test
    public void alreadyPaidWaresNeedNoPaymentWhileTheStateHolds() {
        flow.server.setPreviouslyPaid("1", 1, 6);
        PayActivity activity = flow.start();
        Dialog tip = PayFlow.waitForView(R.id.rb_tip);
        assertTrue(text(tip, R.id.tv_msg).contains("包次数"));
        tip.findViewById(R.id.btn_sure).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ORDER1&-1",
                flow.server.verifyAppSign(shadowOf(activity).getResultIntent().getStringExtra("signvalue")));

        // the next starts use the stored count without the server, until it runs out
        int logins = flow.server.requestCount(1);
        for (int use = 0; use < 3; use++) {
            leave();
            activity = flow.start();
            Dialog again = PayFlow.latestDialog();
            assertTrue(again.isShowing() && again.findViewById(R.id.rb_tip) != null);
            ((CheckBox) again.findViewById(R.id.rb_tip)).setChecked(use == 2);
            again.findViewById(R.id.btn_sure).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
        assertEquals(logins, flow.server.requestCount(1));
        flow.server.setPreviouslyPaid("1", 1, -1);
        leave();
        flow.startToPayDialog();
        assertEquals(logins + 1, flow.server.requestCount(1));
    }

    @Test
    public void timeTrialHoldsOnlyWithinTheHourItWasStored() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is 15:xx now, so that twelve hours ago (03:xx) is the same day
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((15 - utcHour + 36) % 24 - 12)));
        try {
            flow.server.setPreviouslyPaid("1", 1, 101);
            PayActivity activity = flow.start();
            PayFlow.waitForView(R.id.rb_tip).findViewById(R.id.btn_sure).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

            // the trial as stored twelve hours ago: the next start asks the server again
            PrefsStore prefs = new PrefsStore(activity);
            String[] stored = prefs.getString2("1|1").split("\\|");
            stored[4] = new SimpleDateFormat("yyyyMMddHH").format(new Date(System.currentTimeMillis() - 12 * 3600000L));
            prefs.putString("1|1", String.join("|", stored));
            int logins = flow.server.requestCount(1);
            leave();
            flow.start();
            waitUntil(() -> flow.server.requestCount(1) > logins);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void loginPasswordIsCheckedAndReachesTheServer() {
        flow.startToPayDialog();
        leave();
        flow.server.setPasswordRequired("abc123");
        flow.start();
        String[] typed = {"abc", "abc12!", "abc123"};
        String[] refused = {"error_password2", "error_password4", null};
        for (int i = 0; i < typed.length; i++) {
            AlertDialog ask = waitForAlert();
            ((EditText) ask.findViewById(R.id.et_pwd)).setText(typed[i]);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ask.dismiss();
            if (refused[i] != null) {
                int id = ask.getContext().getResources().getIdentifier(refused[i], "string",
                        ask.getContext().getPackageName());
                String message = ask.getContext().getString(id);
                waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        PayFlow.waitForView(R.id.tv_cpname);
        assertEquals("abc123", flow.server.sessionDecrypt(
                flow.server.lastRequest(7).optJSONObject("Body").optString("Password")));
        assertNull(PayFlow.latestAlert().isShowing() ? "password dialog still open" : null);
    }
}
